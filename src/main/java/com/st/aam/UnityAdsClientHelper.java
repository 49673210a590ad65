/*
 * Wraps the rewarded video placement of Unity Ads in a singleton that is created lazily. init
 * registers this object as the SDK's listener, and it must run before onShow, because show needs
 * mActivity. When an ad ends, its finish state goes to the Lua handle stored by setCallBackFun,
 * through ENGOOGLEHelper.callLua.
 */
package com.st.aam;

import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UnityAdsClientHelper implements IUnityAdsListener {
    private static final String TAG = "UnityAdsClientHelper";
    private static UnityAdsClientHelper unityAdsClientHelper = null;

    private final String gameId = "YOUR_UNITY_GAME_ID";
    private final String placementId = "rewardedVideo";
    private Cocos2dxActivity mActivity = null;
    /**
     * Holds -1 until setCallBackFun stores a Lua handle; onUnityAdsFinish passes on whatever is
     * stored at that moment.
     */
    private int mLuaCallback = -1;

    public static UnityAdsClientHelper getInstance() {
        if (null == unityAdsClientHelper) {
            unityAdsClientHelper = new UnityAdsClientHelper();
        }
        return unityAdsClientHelper;
    }

    public void init(Cocos2dxActivity activity) {
        mActivity = activity;
        UnityAds.initialize(mActivity, gameId, this);
    }

    public void setCallBackFun(int callback) {
        mLuaCallback = callback;
    }

    public void onShow() {
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(mActivity, placementId);
        } else {
            Log.d(TAG, "onShow: " + placementId + " is not ready");
        }
    }

    public String isReady() {
        // Lua receives the text "true" or "false", not a boolean.
        return String.valueOf(UnityAds.isReady(placementId));
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        // The parameter shadows the field, so the log shows the placement that actually finished.
        Log.d(TAG, "onUnityAdsFinish: " + placementId + ", result: " + result);
        // FinishState.toString() gives the enum name, so Lua gets, for example, the string
        // SKIPPED.
        ENGOOGLEHelper.getInstance().callLua(mLuaCallback, result.toString());
    }
}
