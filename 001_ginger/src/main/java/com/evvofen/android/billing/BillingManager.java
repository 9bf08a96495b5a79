/*
 * Wraps one BillingClient. startBillingService builds and connects it, records in iStarted whether
 * setup succeeded, then fetches owned in-app purchases and subscriptions one after the other.
 * Every other call first checks iStarted and reports SERVICE_DISCONNECTED when the connection is
 * not up. getPurchasedProducts chains the INAPP and SUBS queries the same way and turns each
 * purchased product id into a bare BillingProduct. A purchase keeps its listener, id and type
 * until onPurchasesUpdated answers, and the subscriptions from the latest query feed
 * getSubscriptionRenewingDate.
 */
package com.evvofen.android.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's side of Play Billing: one connection (start/stop), the products the user owns, and the
 * purchase flow, reported through StartBillingListener, ProductListener and PurchaseListener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * 365 days in milliseconds: 365 × 24 × 60 × 60 × 1000 = 31,536,000,000. The long literal keeps
     * the product from overflowing int.
     */
    private static final long YEAR_MS = 365L * 24 * 60 * 60 * 1000;

    /**
     * Null until startBillingService runs, and replaced by a new client on each start.
     */
    private BillingClient iBillingClient;
    /**
     * True only between a successful setup and a disconnect or stop. Every public billing call
     * checks it first.
     */
    private boolean iStarted;
    /**
     * Set by purchaseProduct and cleared by onPurchasesUpdated, so one answer reaches the listener
     * at most once.
     */
    private PurchaseListener iPurchaseListener;
    private String iPurchaseProductId;
    private String iPurchaseProductType;
    /**
     * The subscriptions from the latest SUBS query. Each query replaces the whole list.
     */
    private final List<Purchase> iOwnedSubscriptions = new ArrayList<Purchase>();

    /** Billing response codes that are failures (all but OK). */
    public static boolean isBillingErrorCode(int aErrorCode) {
        return aErrorCode != BillingClient.BillingResponseCode.OK;
    }

    public void startBillingService(Context aContext, final StartBillingListener aListener) {
        // Pending purchases are enabled for one-time products, and this manager is registered as
        // the listener for purchase updates.
        iBillingClient = BillingClient.newBuilder(aContext)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this)
                .build();
        iBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult aResult) {
                // Only OK counts as started. Any other code leaves later calls refusing with
                // SERVICE_DISCONNECTED.
                iStarted = aResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (!iStarted) {
                    aListener.onFail();
                    return;
                }
                // onSuccess is called before the purchase sync, so callers may start other queries
                // while the sync runs.
                aListener.onSuccess();
                // Collects both product types across the two nested callbacks. The SUBS query
                // starts only after the INAPP answer arrives, so onSynchronizePurchases receives
                // the in-app purchases first, then the subscriptions.
                final List<Purchase> all = new ArrayList<Purchase>();
                iBillingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult aInappResult, List<Purchase> aInapp) {
                        all.addAll(aInapp);
                        iBillingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult aSubsResult, List<Purchase> aSubs) {
                                iOwnedSubscriptions.clear();
                                iOwnedSubscriptions.addAll(aSubs);
                                all.addAll(aSubs);
                                aListener.onSynchronizePurchases(all);
                            }
                        });
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing here reconnects. Calls keep refusing until startBillingService runs
                // again.
                iStarted = false;
            }
        });
    }

    public void stopBillingService() {
        if (iBillingClient != null) {
            iBillingClient.endConnection();
        }
        // Cleared even when no client exists, so isStarted is false after any stop.
        iStarted = false;
    }

    public boolean isStarted() {
        return iStarted;
    }

    /** 0 (OK) when the product type ("inapp", "subs") can be bought, else the billing response code. */
    public int isBillingSupported(String aType) {
        if (!iStarted) {
            return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
        }
        // The subs type maps to the feature name subscriptions. Any other type string, such as
        // inapp, is passed on unchanged as the feature name.
        String feature = BillingClient.ProductType.SUBS.equals(aType) ? "subscriptions" : aType;
        return iBillingClient.isFeatureSupported(feature).getResponseCode();
    }

    /** The owned products, reported both as the products' data and as the purchases. */
    public void getPurchasedProducts(final ProductListener aListener) {
        if (!iStarted) {
            aListener.onRecievedPurchasedProductsFailed(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                    new ServiceNotStartedException("The billing service is not started"));
            return;
        }
        final List<BillingProduct> owned = new ArrayList<BillingProduct>();
        // The SUBS query is made only when the INAPP query succeeds. A failure in either query
        // reports its code and stops, so the listener never gets a partial list.
        iBillingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult aResult, List<Purchase> aInapp) {
                if (isBillingErrorCode(aResult.getResponseCode())) {
                    aListener.onRecievedPurchasedProductsFailed(aResult.getResponseCode(), null);
                    return;
                }
                addProducts(owned, aInapp, BillingClient.ProductType.INAPP);
                iBillingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult aSubsResult, List<Purchase> aSubs) {
                        if (isBillingErrorCode(aSubsResult.getResponseCode())) {
                            aListener.onRecievedPurchasedProductsFailed(aSubsResult.getResponseCode(), null);
                            return;
                        }
                        iOwnedSubscriptions.clear();
                        iOwnedSubscriptions.addAll(aSubs);
                        // Each product id in a purchase becomes one entry, so a purchase with two
                        // ids adds two.
                        addProducts(owned, aSubs, BillingClient.ProductType.SUBS);
                        // billing's details are those of the owned products: the store and the
                        // purchase choice read them as the products' data
                        aListener.onRecievedProductData(owned);
                        aListener.onRecievedPurchasedProducts(owned);
                    }
                });
            }
        });
    }

    private static void addProducts(List<BillingProduct> aOut, List<Purchase> aPurchases, String aType) {
        for (Purchase purchase : aPurchases) {
            for (String id : purchase.getProducts()) {
                // Only the id and type are known here; the other five fields are null.
                aOut.add(new BillingProduct(id, aType, null, null, null, null, null));
            }
        }
    }

    /** The renewal date of the newest owned subscription (a year after it was bought), or null. */
    public String getSubscriptionRenewingDate() {
        // Stays zero when no subscription is owned, and the method then returns null.
        long newest = 0;
        for (Purchase purchase : iOwnedSubscriptions) {
            newest = Math.max(newest, purchase.getPurchaseTime());
        }
        // For example, a subscription bought at time T shows the date of T plus 365 days,
        // formatted in the default locale's date style.
        return newest == 0 ? null : DateFormat.getDateInstance().format(new Date(newest + YEAR_MS));
    }

    public void purchaseProduct(Activity aActivity, String aProductId, boolean aIsConsumable, PurchaseListener aListener) {
        purchaseProduct(aActivity, aProductId, BillingClient.ProductType.INAPP, aIsConsumable, aListener);
    }

    public void purchaseProduct(Activity aActivity, String aProductId, String aProductType, boolean aIsConsumable,
                                PurchaseListener aListener) {
        if (!iStarted) {
            aListener.onPurchaseFailed(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, new ServiceNotStartedException("The billing service is not started"));
            return;
        }
        // Kept for onPurchasesUpdated. A second purchase started before the first one answers
        // replaces these values.
        iPurchaseListener = aListener;
        iPurchaseProductId = aProductId;
        iPurchaseProductType = aProductType;
        iBillingClient.launchBillingFlow(aActivity, aProductId);
    }

    @Override
    public void onPurchasesUpdated(BillingResult aResult, List<Purchase> aPurchases) {
        // The listener is read and cleared first, so an update that arrives when no purchase is
        // pending returns at once.
        PurchaseListener listener = iPurchaseListener;
        iPurchaseListener = null;
        if (listener == null) {
            return;
        }
        // A null list counts as a failure even when the code is OK.
        if (isBillingErrorCode(aResult.getResponseCode()) || aPurchases == null) {
            listener.onPurchaseFailed(aResult.getResponseCode(), null);
            return;
        }
        // The success reports the remembered id and type, not the contents of aPurchases.
        listener.onPurchaseSuccess(new BillingProduct(iPurchaseProductId, iPurchaseProductType, null, null, null, null, null));
    }
}
