/* Stand-in for the billing helper's inventory (see IabHelper): the store's purchases. */
package com.example.android.trivialdrivesample.util;

public class Inventory {
    public Purchase getPurchase(String sku) {
        return IabHelper.sOwned.get(sku);
    }
}
