/*
 * Stand-in for the Adjust purchase verification SDK: no Adjust server here, so init only logs
 * under tag "Adjust" the environment it would verify in.
 */
package com.adjust.sdk.purchase;

import android.util.Log;

public class AdjustPurchase {
    public static void init(ADJPConfig config) {
        Log.d("Adjust", "purchase verification token=" + config.appToken + " environment=" + config.environment);
    }
}
