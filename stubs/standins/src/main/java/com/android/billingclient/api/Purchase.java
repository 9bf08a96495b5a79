// Stand-in for Google Play Billing (com.android.billingclient:billing): no Play Store on the device.
// The connection is made, but nothing can be bought: no purchases are owned, a purchase flow
// answers BILLING_UNAVAILABLE. Only a test may record an owned purchase (BillingClient.ownForTest).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String productId;
    private final String purchaseToken;
    private final long purchaseTime;

    /**
     * The real library's Purchase is built from JSON and a signature, not from these three fields.
     */
    public Purchase(String productId, String purchaseToken, long purchaseTime) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
