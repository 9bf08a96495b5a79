// Stand-in for Google Play Billing (com.android.billingclient:billing): no Play Store on the device.
// The connection is made, but nothing can be bought: no purchases are owned, a purchase flow
// answers BILLING_UNAVAILABLE. Only a test may record an owned purchase (BillingClient.ownForTest).
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
