/*
 * Runs one scripted session against AppActivity under Robolectric. It launches with a deep link,
 * registers the three Lua handles, buys through billing, shows a rewarded ad, sends Adjust events
 * and then tears the activity down. It asserts nothing; the results are only printed.
 */
package com.st.aam;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the part of the game's Lua scripts on the Android host (Robolectric).
 * Run with `mvn -q test -Dtest=LuaSideExample`; the log it prints shows what Lua got back
 * ("lua HANDLE <- VALUE") and what Adjust was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaSideExample {
    /**
     * These are arbitrary Lua function handles, and the printed log lines name them by number.
     */
    private static final int LOGIN = 1, PAY = 2, ADS = 3;

    private static void letThreadsAnswer() throws InterruptedException {
        // Twenty rounds of 20 ms give posted billing answers about 400 ms to arrive; idling the
        // main looper on each round lets Handler posts run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playTheLuaSide() throws Exception {
        ShadowLog.stream = System.out;
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and
        // setData would then throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.st.aam");
        launch.setData(Uri.parse("aam://promo?id=7"));
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, launch).create().start().resume();

        System.out.println("channel: " + SDKManager.getInstance().getBroadcastChanellID());
        ENGOOGLEHelper.registerHandler(LOGIN, PAY, ADS);
        ENGOOGLEHelper.setGBProductIDList("gem_60,gem_300");
        ENGOOGLEHelper.checkUnfinishedTransactions();
        // The billing stub answers at once with 3, unless gem_60 is already unconsumed in its
        // static store.
        ENGOOGLEHelper.onPayForGoogle("gem_60");
        letThreadsAnswer();
        System.out.println("purchase data: " + ENGOOGLEHelper.getPurchaseData());

        System.out.println("rewarded ad ready: " + ENGOOGLEHelper.isUnityAdsIsReady());
        ENGOOGLEHelper.onUnityAdsClick();
        letThreadsAnswer();

        AdjustHelper.onRegistr("u1", "Hero", "DE");
        AdjustHelper.onLevelUp("u1", "lvl10");
        AdjustHelper.onInAppPurchase("4.99", "EUR", "order-7", "u1", "DE");
        // Runs the remaining lifecycle steps, so onPause, onStop and onDestroy reach SDKManager
        // too.
        game.pause().stop().destroy();
    }
}
