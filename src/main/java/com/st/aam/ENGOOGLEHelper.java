/*
 * Acts as the single SDK helper for this channel. init creates the Google billing wrapper and
 * starts Adjust and the Unity Ads helper; most lifecycle callbacks are then forwarded to
 * AdjustHelper, and billing also receives activity results and is torn down in onDestroy. The
 * static methods form the surface the Lua side calls into, and results flow back through callLua
 * on the GL thread. Because the billing object lives in a static field, the guarded static calls
 * do nothing or return an empty string before init or after onDestroy, while the unguarded ones
 * require init to have run.
 */
package com.st.aam;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ENGOOGLEHelper implements SDKHelperInterface {
    private static final String TAG = "ENGOOGLEHelper";
    /**
     * Key string passed to GoogleBilling.init and on to IabHelper.
     */
    private static String base64Key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuaA1KhQgRcpW27RTrtjyKVbJ3YaFESDoCSm1NGcEKISVDxlx8S8/DdeQma0vSF0DuJ8dqgLjDxz3ISyCw/VCbhd98kV0q4rpX5ebqFGaxIE/7YN+Xa4iv0Lw6rVV9E2xgrqVCbB5GfgBfG0bL0beQCjYScOvOfuQ3orqOpkwkOfFvHUAGeOQzqvzti+Pr58/++lFYFle4gmHnt6XVvSkWtABoL4ZhhVMwHs/ffUUuAk/976/3fFcu7vELzUzyGj88VrqU6Kxdh01BzqtDcnezrou0ZMW0V5NWqjPWK+0Ms6tr+vGDUcA2gVY8tch8RGTaVLlLqpyeKbDGa70yf054QIDAQAB";
    private static ENGOOGLEHelper enGoogleHelper = null;
    /**
     * Kept static so the static Lua-facing methods can reach it; it is created in init and cleared
     * in onDestroy.
     */
    private static GoogleBilling googleBilling = null;
    public Cocos2dxActivity mActivity = null;

    public static ENGOOGLEHelper getInstance() {
        if (null == enGoogleHelper) {
            enGoogleHelper = new ENGOOGLEHelper();
        }
        return enGoogleHelper;
    }

    public void init (Cocos2dxActivity activity) {
        mActivity = activity;
        // Billing is set up first, then Adjust and Unity Ads; each helper keeps its own reference
        // to the activity.
        googleBilling = new GoogleBilling();
        googleBilling.init(mActivity, base64Key);
        AdjustHelper.getInstance().init(activity);
        UnityAdsClientHelper.getInstance().init(activity);
    }

    public static void initSDK() {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        AdjustHelper.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void onStart() {
        AdjustHelper.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        AdjustHelper.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        AdjustHelper.getInstance().onResume();
    }

    @Override
    public void onPause() {
        AdjustHelper.getInstance().onPause();
    }

    @Override
    public void onStop() {
        AdjustHelper.getInstance().onStop();

    }

    @Override
    public void onDestroy() {
        if (googleBilling != null) {
            googleBilling.onDestroy();
            googleBilling = null;
        }

        AdjustHelper.getInstance().onDestroy();

    }

    /**
     * The Lua call is queued with runOnGLThread so it runs on the game's GL thread instead of the
     * billing or UI thread that produced the result. It reads mActivity through getInstance, so
     * init must have run first.
     */
    public void callLua(final int luaFunc, final String v) {
        getInstance().mActivity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, v);
            }
        });
    }

    public static String getSimulationSignature() {
        String data = "X1ZsUbYoni+T5TT7fIb5tRC6GNfW0Yr3ZfP3LfRSGwn2IIUHZ+W0gY7na6erOnrf5jVfbtZRDWlOx51oSEVAOWwsOMCPUpXwM6koO+YG8RYtBIMG1cE8Wd8/O6Wp3N0pCqdn5pv2B5xp+EeaedxecGfyfTkbJaQxQK1m+O4dNZ8qOn4oRLI9ZJV1fK4zf8pQ+4CF4xPFmmCs09cj5LBXK5/xurfPk4PTdVn/TdmZCliHutuScBb4YtHZUxH5rCf3X0GDg2s7TIMCTBDVuJ8c0fpOYtl+zG57MJYLSDIqv8asYTS7i1MgILleOHQgMRpWbubWENjVNwDTvqDiPv6chg==";
        // Returns the Base64 form, on a single line because of NO_WRAP, of the fixed string's
        // bytes in the platform default charset.
        String base64Code = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        Log.d(TAG, "base64Code:" + base64Code);
        return base64Code;
    }

    public static void onPayForGoogle(String productSKU) {
        if (googleBilling != null) {
            googleBilling.payForGoogleBilling(productSKU);
        }
    }

    public static String getPurchaseData() {
        // An empty string means billing is unavailable, whereas GoogleBilling itself returns an
        // error text when no purchase data has been captured yet.
        return (googleBilling != null) ? googleBilling.getPurchaseData() : "";
    }

    public static String getSignatureData() {
        return (googleBilling != null) ? googleBilling.getSignatureData() : "";
    }

    public static void onFbLogout() {

    }

    /**
     * Needs init first, because googleBilling is only created there. The pay and ads handles are
     * Lua function references that are later passed to callLua.
     */
    public static void registerHandler(int loginCallback, int payCallback, int unityAdsCallback) {
        googleBilling.setCallBackFun(payCallback);
        UnityAdsClientHelper.getInstance().setCallBackFun(unityAdsCallback);
    }

    public static void onFBLogin() {
    }

    public static void setGBProductIDList(String listStr) {
        googleBilling.setGBProductIDList(listStr);
    }

    public static void checkUnfinishedTransactions() {
        googleBilling.checkUnfinishedTransactions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode + ", resultCode: " + resultCode);
        // Billing sees the result before Adjust, so it can capture purchase data for its request
        // code first.
        googleBilling.onActivityResult(requestCode, resultCode, data);
        AdjustHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    //adsUnity
    public static void onUnityAdsClick() {
        UnityAdsClientHelper.getInstance().onShow();
    }

    public static String isUnityAdsIsReady() {
        return UnityAdsClientHelper.getInstance().isReady();
    }
}
