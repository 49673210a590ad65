/* Stand-in for the Adjust purchase SDK's settings (see AdjustPurchase). */
package com.adjust.sdk.purchase;

public class ADJPConfig {
    final String appToken;
    final String environment;

    public ADJPConfig(String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }
}
