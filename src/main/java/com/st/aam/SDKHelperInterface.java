/*
 * Declares the hooks an SDK helper receives: init with the game activity, then the same Android
 * callbacks that AppActivity forwards to SDKManager.
 */
package com.st.aam;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public interface SDKHelperInterface {
    void init(Cocos2dxActivity activity);

    void onNewIntent(Intent newIntent);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle data);
}
