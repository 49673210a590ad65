/*
 * Stand-in for the Adjust SDK: no Adjust server here, so each call logs under tag "Adjust"
 * what it would send. Only the members that AdjustHelper calls.
 */
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Adjust {
    public static final String TAG = "Adjust";
    /**
     * This stub keeps session parameters in memory for the life of the process, while the real SDK
     * persists them across launches.
     */
    private static final Map<String, String> sSessionCallbackParameters = new LinkedHashMap<String, String>();

    public static void onCreate(AdjustConfig config) {
        Log.d(TAG, "start token=" + config.appToken + " environment=" + config.environment
                + " logLevel=" + config.logLevel);
    }

    public static void appWillOpenUrl(Uri url, Context context) {
        Log.d(TAG, "deep link " + url);
    }

    public static void onResume() {
        Log.d(TAG, "session resumed");
    }

    public static void onPause() {
        Log.d(TAG, "session paused");
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sSessionCallbackParameters.put(key, value);
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        Log.d(TAG, "event token=" + event.eventToken + " revenue=" + event.revenue + " " + event.currency
                + " orderId=" + event.orderId + " callback=" + event.callbackParameters
                + " session=" + sSessionCallbackParameters);
    }
}
