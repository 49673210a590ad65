/*
 * Stand-in for the Unity Ads SDK: no ad network here. A placement is ready once the SDK is
 * initialized, and a shown ad ends at once as SKIPPED through the listener.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    private static IUnityAdsListener sListener = null;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
        Log.d("UnityAds", "initialized game " + gameId);
    }

    public static boolean isReady(String placementId) {
        return sListener != null;
    }

    public static void show(Activity activity, String placementId) {
        sListener.onUnityAdsFinish(placementId, FinishState.SKIPPED);
    }
}
