/*
 * Wraps the IabHelper in-app billing flow for one activity. init starts setup asynchronously and
 * marks billing ready on success, payForGoogleBilling launches a purchase, and the result returns
 * through onActivityResult and the purchase listener. A successful purchase of the requested SKU
 * is consumed, and a successful consume reports "1" to the registered Lua callback once the
 * activity result has stored purchase data and signature. Inventory queries, started after an
 * already-owned error or by checkUnfinishedTransactions, consume leftover purchases of the current
 * SKU or of the configured product list. mProductSKU, mPurchaseData and mSignatureData are shared
 * across these callbacks.
 */
package com.st.aam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBilling {
    private Context mContext;
    private IabHelper mHelper = null;
    private String TAG = "GoogleBilling";
    /**
     * Lua function handle. The value -1 means none is registered, and the consume path checks for
     * this with a greater-than-zero test.
     */
    private int mLuaCallback = -1;

    private String mPurchaseData;
    private String mSignatureData;
    private String mProductSKU;

    /**
     * Status strings sent to Lua: "-1" when a purchase could not start and "1" after a successful
     * consume. Failed purchases send the numeric billing response code instead.
     */
    private String PAY_TIMEOUT = "-1";
    private String PAY_SUCCESS = "1";

    /**
     * Request code given to launchPurchaseFlow and matched again in onActivityResult.
     */
    private int RC_REQUEST = 10001;
    /**
     * Set only by a successful setup callback; it gates checkUnfinishedTransactions.
     */
    private boolean initBilling = false;
    private String[] mProductIDList = null;

    public void init(Cocos2dxActivity activity, String base64Key) {

        mContext = activity;

        mHelper = new IabHelper(mContext, base64Key);

        // Setup finishes asynchronously, so an inventory check made right after init can find
        // initBilling still false and do nothing.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                    return;
                }
                initBilling = true;
            }
        });

    }

    public String getSignatureData() {
        // The signature is Base64-encoded again with NO_WRAP before it leaves this class. Missing
        // data yields a fixed error text instead of null.
        return (mSignatureData != null) ? Base64.encodeToString(mSignatureData.getBytes(), Base64.NO_WRAP) : "Error SignatureData";
    }

    public String getPurchaseData() {
        return (mPurchaseData != null) ? mPurchaseData : "Error PurchaseDat";
    }

    public void setCallBackFun(int callback) {
        mLuaCallback = callback;

    }

    public void payForGoogleBilling(String productSKU) {
        // Stored so the purchase listener can match the returned SKU and the inventory listener
        // can look it up.
        this.mProductSKU = productSKU;

        complain("payForGoogleBilling" + productSKU);

        if (mHelper != null) {
            try {
                // On API 23 and above, the flow is launched from a new thread that prepares its
                // own Looper, so handlers created during the flow have a message queue. Older
                // versions launch directly on the calling thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    Thread payThread = new Thread() {
                        public void run() {
                            Looper.prepare();
                            mHelper.launchPurchaseFlow((Activity)mContext, mProductSKU, RC_REQUEST,
                                    mPurchaseFinishedListener, "0");
                            Looper.loop();
                        }
                    };
                    payThread.start();
                }else{
                    mHelper.launchPurchaseFlow((Activity)mContext, mProductSKU, RC_REQUEST,
                            mPurchaseFinishedListener, "0");
                }
            } catch (IllegalStateException e) {
                // On IllegalStateException, Lua receives the "-1" status and flagEndAsync clears
                // the helper's in-progress marker so a later attempt can start.
                complain("Please retry in a few seconds.");
                ENGOOGLEHelper.getInstance().callLua(mLuaCallback, PAY_TIMEOUT);
                mHelper.flagEndAsync();
            }

        }
    }

    public void complain(String message) {
        Log.d(TAG, "**** complain Error: " + message);
    }

    public void setGBProductIDList(String listStr) {
        // Null or empty input keeps the previous list. Otherwise "gem1,gem2" becomes two IDs, and
        // split drops trailing empty entries, so "gem1," yields one.
        if (listStr == null || listStr.length() <= 0){

        }else {
            mProductIDList = listStr.split(",");
        }
    }

    public void checkUnfinishedTransactions() {
        // Runs only after successful setup and once a non-empty product list has been set;
        // otherwise it does nothing.
        if (initBilling && mProductIDList != null && mProductIDList.length > 0) {
            Thread t = new Thread() {
                public void run() {
                    Looper.prepare();
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                    Looper.loop();
                }

            };
            t.start();
        }
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */
            boolean isConsume = false;

            // The SKU of the last purchase attempt is checked first. Only if nothing was consumed
            // for it does the loop below consume every owned item in the product list.
            if (mProductSKU != null && !mProductSKU.isEmpty()) {
                Purchase ownedPurchase = inventory.getPurchase(mProductSKU);
                if (ownedPurchase != null && verifyDeveloperPayload(ownedPurchase)) {
                    isConsume = true;
                    Log.d(TAG, "We have productID. Consuming it:" + mProductSKU);
                    mHelper.consumeAsync(inventory.getPurchase(mProductSKU), mConsumeFinishedListener);
                }
            }

            // Each owned product starts its own consume, so several consume callbacks may follow a
            // single query.
            if (!isConsume && mProductIDList != null && mProductIDList.length > 0){
                for (int i = 0; i < mProductIDList.length; i++) {
                    String productID = mProductIDList[i];
                    Purchase ownedPurchase = inventory.getPurchase(productID);
                    if (ownedPurchase != null && verifyDeveloperPayload(ownedPurchase)) {
                        Log.d(TAG, "We have productID. Consuming it:" + i);
                        mHelper.consumeAsync(inventory.getPurchase(productID), mConsumeFinishedListener);
                    }
                }
            }
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // mHelper is null after onDestroy, so callbacks that arrive late stop here.
            if(mHelper == null){
                return;
            }

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                // Success is reported only if onActivityResult has already stored purchase data
                // and signature. Clearing mProductSKU ends the current purchase.
                if (mPurchaseData != null && mSignatureData != null) {
                    mProductSKU = null;

                    if (mLuaCallback > 0){
                        ENGOOGLEHelper.getInstance().callLua(mLuaCallback, PAY_SUCCESS);
                    } else {
                        complain("mLuaCallback is Null ");
                    }
                }
            }
            else {
                complain("Error while consuming: " + result);
            }

            Log.d(TAG, "End consumption flow.");
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;

            if (result.isFailure()) {
                // For an already-owned item, an inventory query is started so the leftover
                // purchase gets consumed; Lua still receives the failure response code.
                if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                    Log.d(TAG, "Setup successful. Querying inventory.");
                }

                ENGOOGLEHelper.getInstance().callLua(mLuaCallback, "" + result.getResponse());
                complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful.");
            // Only the SKU requested in payForGoogleBilling is consumed here; any other SKU is
            // left for an inventory check.
            if (purchase.getSku().equals(mProductSKU)) {
                Log.d(TAG, "Purchase is Product. Starting Procut consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        };
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(mHelper == null){
            return;
        }

        // The result goes to IabHelper first, which drives mPurchaseFinishedListener; the raw
        // extras are captured afterwards below.
        Log.d(TAG, "onActivityResult: " + requestCode + ", resultCode: " + resultCode);
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
        }

        if (requestCode == RC_REQUEST) {//支付结果
            data.getIntExtra("RESPONSE_CODE", 0);

            // The raw purchase JSON and its signature are kept for getPurchaseData and
            // getSignatureData. The consume callback checks them before reporting success.
            mPurchaseData =  data.getStringExtra("INAPP_PURCHASE_DATA");
            mSignatureData =  data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Parsing only confirms that the purchase data is JSON with a productId; the
                    // value itself is not kept.
                    new JSONObject(mPurchaseData).getString("productId");
                } catch (JSONException e) {
                    complain("Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    /**
     * Releases the helper and nulls it, which the listeners and onActivityResult treat as the
     * signal to stop.
     */
    public void onDestroy() {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }
}
