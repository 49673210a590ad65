/*
 * Wires the Adjust attribution SDK into a cocos2d-x activity and exposes static methods that turn
 * game moments into Adjust events. init picks sandbox or production from the APK's debuggable
 * flag, starts Adjust and its purchase module, and hands over the launching deep link. After that,
 * onNewIntent, onResume and onPause keep Adjust in step with the activity, while the other
 * lifecycle hooks do nothing. The static tracking methods never use mActivity, but they rely on
 * init having already started Adjust. Most of them store userId and other values as session
 * callback parameters, which Adjust keeps attaching to later events, rather than on the single
 * event.
 */
package com.st.aam;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.purchase.ADJPConfig;
import com.adjust.sdk.purchase.AdjustPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdjustHelper implements SDKHelperInterface
{
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static AdjustHelper adjustHelper = null;

    /**
     * Set by init from the debuggable flag; it stays false until init runs.
     */
    public static boolean APP_DBG = false;
    /**
     * App token passed to both the Adjust config and the purchase-module config.
     */
    private final String appToken = "YOUR_ADJUST_APP_TOKEN";
    /**
     * Kept from init so onNewIntent can reach the application context; it is null until init runs.
     */
    private Cocos2dxActivity mActivity = null;

    public AdjustHelper() {
    }

    public static AdjustHelper getInstance() {
        if (null == adjustHelper) {
            adjustHelper = new AdjustHelper();
        }
        return adjustHelper;
    }

    @Override
    public void init(Cocos2dxActivity activity) {
        mActivity = activity;
        AdjustConfig config;
        ADJPConfig adjpConfig;

        // Debuggable builds report to the sandbox environment with verbose logging, and every
        // other build reports to production. A release APK that still carries the debuggable flag
        // would therefore send its events to sandbox.
        APP_DBG = isApkDebugable(activity);
        if (APP_DBG) {
            Log.d("Adjust_java", "#######debug#########");
            config = new AdjustConfig(mActivity, appToken, "sandbox");
            adjpConfig = new ADJPConfig(appToken, "sandbox");
            config.setLogLevel(LogLevel.VERBOSE);
        } else {
            Log.d("Adjust_java", "#######release#########");
            config = new AdjustConfig(mActivity, appToken, "production");
            adjpConfig = new ADJPConfig(appToken, "production");
        }
        // Starts the Adjust SDK with the chosen config; the static tracking methods below depend
        // on this having run.
        Adjust.onCreate(config);
        AdjustPurchase.init(adjpConfig);

        // Passes the launch intent's URI, which is null for an ordinary launch, so Adjust can
        // attribute launches that came from a deep link.
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            Adjust.appWillOpenUrl(data, activity.getApplicationContext());
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        // Does the same deep-link forwarding as init, for intents delivered to an already running
        // activity; it needs init to have set mActivity first.
        Uri data = newIntent.getData();
        Adjust.appWillOpenUrl(data, mActivity.getApplicationContext());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        // Together with onPause below, tells Adjust when the app enters and leaves the foreground,
        // which Adjust uses to measure sessions.
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Bundle data) {

    }

    /**
     * Sends a bare event identified only by its token, then logs the token.
     */
    public static void trackEventWithNoParams(String eventToken) {
        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
        Log.d("AdjsutHelper_Java", "++++++eventToken:" + eventToken);
    }

    public static void trackRevenueEventWithParams(String eventToken, String revenueStr, String currencyCode) {
        // Revenue arrives as text, so "4.99" becomes 4.99. A non-numeric string throws
        // NumberFormatException before any event is built or sent.
        double revenue = Double.parseDouble(revenueStr);
        AdjustEvent event = new AdjustEvent(eventToken);
        event.setRevenue(revenue, currencyCode);
        Adjust.trackEvent(event);
        Log.d("AdjsutHelper_Java", "eventToken:" + eventToken + ",revenue:" + revenueStr + ",currencyCode:" + currencyCode);
    }


    /**
     * Tests the FLAG_DEBUGGABLE bit of the app's flags, which comes from the manifest's debuggable
     * attribute. Any exception while reading it counts as a release build.
     */
    public static boolean isApkDebugable(Cocos2dxActivity activity) {
        try {
            ApplicationInfo info = activity.getApplicationInfo();
            return (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {

        }
        return false;

    }

    /**
     * 内购成功事件
     *
     * @Param price          支付金额
     * @Param currency       货币单位
     * @Param transactionId  订单id
     * @Param userId         角色id
     * @Param userDistrict   用户所在国家或地区
     */
    public static void onInAppPurchase(String price, String currency, String transactionId,
                                       String userId, String userDistrict) {
        // Revenue, order id and user values go on this one event as event callback parameters, so
        // unlike the session parameters used elsewhere they do not carry over to later events.
        AdjustEvent adjustEvent = new AdjustEvent("fosgcg");
        adjustEvent.setRevenue(Double.parseDouble(price), currency);
        adjustEvent.setOrderId(transactionId);
        adjustEvent.addCallbackParameter("userId", userId);
        adjustEvent.addCallbackParameter("userDistrict", userDistrict);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 第一次内购成功事件
     *
     * @Param price          支付金额
     * @Param currency       货币单位
     * @Param transactionId  订单id
     * @Param userId         角色id
     * @Param userDistrict   用户所在国家或地区
     */
    public static void onFirstAppPurchase(String price, String currency, String transactionId,
                                          String userId, String userDistrict) {
        // Records userId as a session callback parameter before tracking, so it also rides on
        // events sent after this one.
        AdjustEvent adjustEvent = new AdjustEvent("1aekgr");
        Adjust.addSessionCallbackParameter("userId", userId);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 注册成功事件
     */
    public static void onRegistr(String userId, String roleName, String userDistrict) {
        // Sets user id, role name and district as session parameters, so events later fired by
        // other methods in this class also carry them.
        AdjustEvent adjustEvent = new AdjustEvent("4vntur");

        Adjust.addSessionCallbackParameter("userId", userId);
        Adjust.addSessionCallbackParameter("roleName", roleName);
        Adjust.addSessionCallbackParameter("userDistrict", userDistrict);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 等级升级事件
     *
     * @Param userId     用户id
     * @Param levelToken 玩家升级后等级的token
     */
    public static void onLevelUp(String userId, String levelToken) {
        // The event token comes from the caller, so each level maps to its own Adjust event rather
        // than one event carrying a level value.
        AdjustEvent adjustEvent = new AdjustEvent(levelToken);
        Adjust.addSessionCallbackParameter("userId", userId);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 下载事件
     *
     * @Param userId 用户id
     */
    public static void onDownLoad(String userId) {
        AdjustEvent adjustEvent = new AdjustEvent("ry2xkd");
        Adjust.addSessionCallbackParameter("userId", userId);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 创建角色事件
     *
     * @Param userId       用户id
     * @Param roleName     角色名称
     * @Param userDistrict 用户所在国家或地区
     */
    public static void onCreateRole(String userId, String roleName, String userDistrict) {
        AdjustEvent adjustEvent = new AdjustEvent("bj844f");
        Adjust.addSessionCallbackParameter("userId", userId);
        Adjust.addSessionCallbackParameter("roleName", roleName);
        Adjust.addSessionCallbackParameter("userDistrict", userDistrict);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 打开支付弹框事件
     *
     * @Param userId     用户id
     * @Param serverName 服务器id
     */
    public static void onOpenPay(String userId, String serverName) {
        AdjustEvent adjustEvent = new AdjustEvent("5our8f");
        Adjust.addSessionCallbackParameter("userId", userId);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 关闭支付弹框事件
     *
     * @Param userId     用户id
     * @Param serverName 服务器名称
     */
    public static void onClosePay(String userId, String serverName) {
        AdjustEvent adjustEvent = new AdjustEvent("3yxlqz");
        Adjust.addSessionCallbackParameter("userId", userId);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 点击支付按钮事件
     *
     * @Param userId     用户id
     * @Param serverName 服务器名称
     *
     */
    public static void onClickedPay(String userId, String serverName) {
        AdjustEvent adjustEvent = new AdjustEvent("ob9ll8");
        Adjust.addSessionCallbackParameter("userId", userId);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 通用事件
     *
     * @Param userId    用户id
     * @Param eventName 事件token
     * */
    public static void onCommonEvent(String userId, String eventName) {
        // The caller supplies the event token directly, so any configured Adjust event can be
        // fired without adding a dedicated method here.
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        Adjust.addSessionCallbackParameter("userId", userId);
        Adjust.trackEvent(adjustEvent);
    }
}
