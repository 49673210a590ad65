/*
 * Checks under Robolectric that AppActivity's lifecycle and the static calls of ENGOOGLEHelper and
 * AdjustHelper reach billing, Adjust and Unity Ads. Results are judged only by the log lines the
 * stubs write: Adjust calls appear under Adjust.TAG, and Lua callbacks appear as "lua HANDLE <-
 * VALUE" under the bridge's tag. Every test first calls start(), which launches the activity and
 * registers handles 1, 2 and 3. Billing answers that are posted to a Looper are awaited by lua(),
 * which polls the log.
 */
package com.st.aam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.adjust.sdk.Adjust;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKJobsTest {
    private static final int LOGIN = 1, PAY = 2, ADS = 3;
    /**
     * This is the prefix of the first Adjust line; the environment and log level that follow it
     * differ between release and debuggable apps.
     */
    private static final String START = "start token=YOUR_ADJUST_APP_TOKEN environment=";
    /**
     * start() sets this, so a test can drive later lifecycle steps such as newIntent, pause and
     * destroy.
     */
    private ActivityController<AppActivity> mController;

    /** Starts the game as the launcher does, then registers Lua's callbacks. */
    private AppActivity start(String deepLink) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.st.aam");
        // Passing null clears the data, which gives a plain launcher start with no deep link.
        launch.setData(deepLink == null ? null : Uri.parse(deepLink));
        mController = Robolectric.buildActivity(AppActivity.class, launch).create().start().resume();
        // The handles for login, pay and ads are 1, 2 and 3; lua() matches log lines by these
        // numbers.
        ENGOOGLEHelper.registerHandler(LOGIN, PAY, ADS);
        return mController.get();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages keep log order, which lets tests check the last Adjust line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the Lua callback got, once it got count values or the billing threads had 5 s. */
    private static List<String> lua(int handle, int count) throws InterruptedException {
        List<String> values = new ArrayList<>();
        // Polls up to 500 rounds of 10 ms, about 5 s, and stops early once count values are seen.
        // If time runs out it returns what it has, so assertEquals fails and shows the values that
        // did arrive.
        for (int i = 0; i < 500 && values.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // The list is rebuilt from the whole log each round, so it holds every callback to
            // this handle, oldest first, not just the new ones.
            values.clear();
            for (String msg : logs(Cocos2dxLuaJavaBridge.TAG)) {
                // The trailing space in the prefix keeps handle 1 from matching lines for handle
                // 10 or higher.
                if (msg.startsWith("lua " + handle + " <- ")) {
                    values.add(msg.substring(("lua " + handle + " <- ").length()));
                }
            }
        }
        return values;
    }

    private static String purchaseJson(String sku) {
        // The Purchase stub reads productId as the sku; gem_60 gives
        // {"productId":"gem_60","developerPayload":"0"}.
        return "{\"productId\":\"" + sku + "\",\"developerPayload\":\"0\"}";
    }

    /** Play's activity result for a paid purchase. */
    private static Intent paid(String sku) {
        // RESPONSE_CODE 0 together with RESULT_OK is what makes the IabHelper stub store the
        // purchase and report success.
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchaseJson(sku))
                .putExtra("INAPP_DATA_SIGNATURE", "signature-" + sku);
    }

    /** An unpaid try at gem_60, then a paid gem_300 that stays unconsumed in the store. */
    private static void ownGem300(AppActivity activity) throws InterruptedException {
        // This unpaid try is needed, because it makes the stub remember the request code and
        // listener; without them handleActivityResult ignores the paid result.
        ENGOOGLEHelper.onPayForGoogle("gem_60");
        assertEquals(Arrays.asList("3"), lua(PAY, 1));
        // 10001 is the request code the flow was launched with, as the ignored code 42 in another
        // test shows.
        activity.onActivityResult(10001, Activity.RESULT_OK, paid("gem_300"));
    }

    @Test
    public void startAndLifeCycleReachBillingAdjustAndUnityAds() {
        start("aam://promo?id=7");
        assertEquals("AAM_EN_GOOGLE", SDKManager.getInstance().getBroadcastChanellID());
        // Before any purchase, the getter returns this error text rather than an empty string.
        assertEquals("Error PurchaseDat", ENGOOGLEHelper.getPurchaseData());
        // The UnityAds stub is ready once initialize has run, so "true" shows that startup reached
        // Unity Ads.
        assertEquals("true", ENGOOGLEHelper.isUnityAdsIsReady());
        // The order matters: SDK start, purchase verification init, the launch deep link, then the
        // resume line. logLevel=null shows that no level was set for a non-debuggable app.
        assertEquals(Arrays.asList(START + "production logLevel=null",
                "purchase verification token=YOUR_ADJUST_APP_TOKEN environment=production",
                "deep link aam://promo?id=7", "session resumed"), logs(Adjust.TAG));

        // newIntent delivers a second deep link to the running activity through onNewIntent.
        mController.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("aam://gift")));
        mController.pause();
        List<String> adjust = logs(Adjust.TAG);
        assertTrue(adjust.contains("deep link aam://gift"));
        // The pause must be the last Adjust line, so nothing may log to Adjust after onPause.
        assertEquals("session paused", adjust.get(adjust.size() - 1));

        mController.stop().destroy();
        // After destroy the purchase data reads as empty, not as the error text seen before any
        // purchase.
        assertEquals("", ENGOOGLEHelper.getPurchaseData());
    }

    @Test
    public void debuggableAppStartsAdjustInSandboxWithVerboseLog() {
        // Setting FLAG_DEBUGGABLE before start is what switches startup to sandbox with verbose
        // logging.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        start(null);
        List<String> adjust = logs(Adjust.TAG);
        // Index 0 requires the start line to come before every other Adjust line.
        assertEquals(START + "sandbox logLevel=VERBOSE", adjust.get(0));
        assertTrue(adjust.contains("purchase verification token=YOUR_ADJUST_APP_TOKEN environment=sandbox"));
    }

    @Test
    public void buyAnswersUnpaidThenConsumesPlaysPaidResult() throws Exception {
        AppActivity activity = start(null);
        // Before any paid purchase, the signature getter returns its own error text.
        assertEquals("Error SignatureData", ENGOOGLEHelper.getSignatureData());
        ENGOOGLEHelper.onPayForGoogle("gem_60");
        // 3 is the stub's "billing unavailable" answer for a sku that is not in its store.
        assertEquals(Arrays.asList("3"), lua(PAY, 1));

        // 42 is not the flow's request code, so the stub returns false and the purchase data stays
        // unchanged.
        activity.onActivityResult(42, Activity.RESULT_OK, paid("gem_60"));
        assertEquals("Error PurchaseDat", ENGOOGLEHelper.getPurchaseData());

        activity.onActivityResult(10001, Activity.RESULT_OK, paid("gem_60"));
        // The second value, 1, arrives only after the posted consume runs, which is why lua()
        // polls for it.
        assertEquals(Arrays.asList("3", "1"), lua(PAY, 2));
        assertEquals(purchaseJson("gem_60"), ENGOOGLEHelper.getPurchaseData());
        // The signature extra comes back Base64-encoded with NO_WRAP, that is, without line
        // breaks.
        assertEquals(Base64.encodeToString("signature-gem_60".getBytes(), Base64.NO_WRAP),
                ENGOOGLEHelper.getSignatureData());
    }

    @Test
    public void buyingAnOwnedProductConsumesIt() throws Exception {
        AppActivity activity = start(null);
        ownGem300(activity);
        ENGOOGLEHelper.onPayForGoogle("gem_300");
        // The values are 3 from the unpaid gem_60 try, then 7 because gem_300 is already owned in
        // the stub's store, then 1 once that purchase is consumed.
        assertEquals(Arrays.asList("3", "7", "1"), lua(PAY, 3));
    }

    @Test
    public void unfinishedTransactionsOfTheListAreConsumed() throws Exception {
        AppActivity activity = start(null);
        // With an empty id list no inventory query runs, as the absent log line checked below
        // shows.
        ENGOOGLEHelper.setGBProductIDList("");
        ENGOOGLEHelper.checkUnfinishedTransactions();
        // gem_300 is bought after the first check, so only the second check can find it.
        ownGem300(activity);
        assertFalse(logs("GoogleBilling").contains("Query inventory finished."));

        ENGOOGLEHelper.setGBProductIDList("gem_60,gem_300");
        ENGOOGLEHelper.checkUnfinishedTransactions();
        // The values are 3 from ownGem300's unpaid try, then 1 from consuming gem_300, which the
        // listed ids now include.
        assertEquals(Arrays.asList("3", "1"), lua(PAY, 2));
    }

    @Test
    public void rewardedAdReportsItsFinishStateToLua() throws Exception {
        start(null);
        assertEquals("true", ENGOOGLEHelper.isUnityAdsIsReady());
        ENGOOGLEHelper.onUnityAdsClick();
        // SKIPPED is the only finish state the UnityAds stub reports, and Lua receives it as the
        // enum name.
        assertEquals(Arrays.asList("SKIPPED"), lua(ADS, 1));
    }

    @Test
    public void trackingReachesAdjustWithTokensRevenueAndParameters() {
        start(null);
        AdjustHelper.trackRevenueEventWithParams("tok1", "0.99", "USD");
        AdjustHelper.onInAppPurchase("4.99", "EUR", "order-7", "u1", "DE");
        AdjustHelper.onLevelUp("u1", "lvl10");
        AdjustHelper.trackEventWithNoParams("tok2");
        AdjustHelper.onCommonEvent("u2", "tok3");
        List<String> adjust = logs(Adjust.TAG);
        // The five events are the last five Adjust lines, in call order.
        List<String> events = adjust.subList(adjust.size() - 5, adjust.size());
        assertTrue(events.get(0).startsWith("event token=tok1 revenue=0.99 USD orderId=null callback={}"));
        assertTrue(events.get(1).startsWith(
                "event token=fosgcg revenue=4.99 EUR orderId=order-7 callback={userId=u1, userDistrict=DE}"));
        // onLevelUp uses its second argument as the event token, sets no revenue or currency, and
        // puts userId into the session parameters.
        assertTrue(events.get(2).startsWith("event token=lvl10 revenue=null null orderId=null callback={} session={userId=u1"));
        assertTrue(events.get(3).startsWith("event token=tok2 "));
        // contains() accepts userId u2 either as a callback parameter or as a session parameter.
        assertTrue(events.get(4).startsWith("event token=tok3 ") && events.get(4).contains("userId=u2"));
    }

    @Test
    public void simulationSignatureDecodesBackToItsData() {
        // Decoding with NO_WRAP must give back text with these fixed ends; only the ends are
        // compared.
        String data = new String(Base64.decode(ENGOOGLEHelper.getSimulationSignature(), Base64.NO_WRAP));
        assertTrue(data.startsWith("X1ZsUbYoni+T5TT7") && data.endsWith("DTvqDiPv6chg=="));
    }
}
