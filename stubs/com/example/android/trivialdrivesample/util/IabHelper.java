/*
 * Stand-in for the Google Play in-app billing helper: no Play Store here, so nothing is paid.
 * One static store holds the purchases not yet consumed. A purchase flow answers at once:
 * 7 (item already owned) when the store holds the sku, else 3 (billing unavailable). Only a
 * paid result handed to handleActivityResult, as Play's activity would send it, adds to the
 * store. Queries and consumes answer later, on the calling thread's Looper. No signature check.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    static final Map<String, Purchase> sOwned = Collections.synchronizedMap(new HashMap<String, Purchase>());

    private int mRequestCode = -1;
    private OnIabPurchaseFinishedListener mPurchaseListener = null;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        if (sOwned.containsKey(sku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned: " + sku), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(3, "Billing unavailable: no Play Store here"), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        int response = data.getIntExtra("RESPONSE_CODE", 0);
        if (resultCode != Activity.RESULT_OK || response != 0) {
            mPurchaseListener.onIabPurchaseFinished(new IabResult(response, "Purchase failed"), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
            sOwned.put(purchase.getSku(), purchase);
            mPurchaseListener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        } catch (JSONException e) {
            mPurchaseListener.onIabPurchaseFinished(new IabResult(-1002, "Bad purchase data"), null);
        }
        return true;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        new Handler(Looper.myLooper()).post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory());
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Handler(Looper.myLooper()).post(new Runnable() {
            public void run() {
                if (sOwned.remove(purchase.getSku()) != null) {
                    listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
                } else {
                    listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned: " + purchase.getSku()));
                }
            }
        });
    }

    /** No asynchronous operation is tracked here, so there is none to end. */
    public void flagEndAsync() {
    }

    public void dispose() {
        mPurchaseListener = null;
    }
}
