/*
 * Holds one platform helper and forwards each activity lifecycle call to it. init selects the
 * helper, here always ENGOOGLEHelper, and initializes it with the activity. Every forwarding
 * method checks for a helper first, so calls made before init do nothing. It also reports a fixed
 * channel ID.
 */
package com.st.aam;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SDKManager {
    private static SDKManager sSDKManager = null;
    private Cocos2dxActivity mActivity = null;
    private SDKHelperInterface mSDKHelper = null;
    private String channelID = "AAM_EN_GOOGLE";

    /**
     * Lazily created shared instance.
     */
    public static SDKManager getInstance() {
        if (null == sSDKManager) {
            sSDKManager = new SDKManager();
        }

        return sSDKManager;
    }

    public void init(Cocos2dxActivity activity) {
        mActivity = activity;

        // The channel is fixed, so this is the only helper that can be chosen.
        mSDKHelper = ENGOOGLEHelper.getInstance();

        if (null != mSDKHelper) {
            mSDKHelper.init(mActivity);
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (null != mSDKHelper) {
            mSDKHelper.onNewIntent(newIntent);
        }
    }

    public void onStart() {
        if (null != mSDKHelper) {
            mSDKHelper.onStart();
        }
    }

    public void onRestart() {
        if (null != mSDKHelper) {
            mSDKHelper.onRestart();
        }
    }

    public void onResume() {
        if (null != mSDKHelper) {
            mSDKHelper.onResume();
        }
    }

    public void onPause() {
        if (null != mSDKHelper) {
            mSDKHelper.onPause();
        }
    }

    public void onStop() {
        if (null != mSDKHelper) {
            mSDKHelper.onStop();
        }
    }

    public void onDestroy() {
        if (null != mSDKHelper) {
            mSDKHelper.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != mSDKHelper) {
            mSDKHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (null != mSDKHelper) {
            mSDKHelper.onSaveInstanceState(outState);
        }
    }

    /**
     * Returns the constant channel identifier held in channelID.
     */
    public String getBroadcastChanellID() {
        return this.channelID;
    }
}
