// Stand-in for Google Play Billing (com.android.billingclient:billing): no Play Store on the device.
// The connection is made, but nothing can be bought: no purchases are owned, a purchase flow
// answers BILLING_UNAVAILABLE. Only a test may record an owned purchase (BillingClient.ownForTest).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final List<Purchase> sOwned = new ArrayList<Purchase>();

    /** For tests only: records a purchase as owned on this device. */
    public static void ownForTest(Purchase purchase) {
        synchronized (sOwned) {
            sOwned.add(purchase);
        }
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports OK at once, on the calling thread; the real library instead binds to the Play Store
     * service and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Answers OK for any feature name once connected, where the real library can answer
     * FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED, "");
    }

    /** The purchases owned on this device: none, unless a test recorded one. */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> owned;
        synchronized (sOwned) {
            owned = new ArrayList<Purchase>(sOwned);
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned);
    }

    /** No Play Store: nothing can be bought. */
    public BillingResult launchBillingFlow(Activity activity, String productId) {
        BillingResult result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available on this device");
        if (listener != null) {
            listener.onPurchasesUpdated(result, null);
        }
        return result;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
