/*
 * Keeps the user's purchases on the device and decides when the correction bar must be paid for.
 * Purchased ids are stored as a string set in private preferences; checkIfPurchased matches them
 * by prefix, and isPayingUser also counts the premium flag from Pref. onLogin replaces the set
 * with what billing reports, then stops billing and tells the static callback; onLogout clears
 * both the flag and the set. billCorrectionBar counts correction-bar uses in
 * FeatureCapacityManager and opens PaymentChoiceDialog once the allowance is spent. The purchase
 * methods run BillingActivityHelper and add the id to the set when the flow ends as bought or
 * already owned.
 */
package com.evvofen.android.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.evvofen.android.internal.controller.Pref;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the user has bought: the premium flag (kept by Pref) and the purchased product ids, in the
 * "pref-purchases-manager" preferences. A product group is an id prefix ending with a dot, e.g.
 * "com.evvofen.keyboard.correction_bar.". Purchases are offered through PaymentChoiceDialog.
 */
public class PurchasesManager {

    private static final String PREFS = "pref-purchases-manager";
    private static final String KEY_PURCHASED = "purchased-products";
    /**
     * A group prefix. The monthly and yearly ids are built by appending to it, so checkIfPurchased
     * with this prefix matches either one.
     */
    private static final String CORRECTION_BAR = "com.evvofen.keyboard.correction_bar.";

    /** Told when a premium check (after a login) has finished. */
    public interface Callback {
        void onPremiumCheckCompleted();
    }

    /**
     * Static, so one listener is shared by all instances. finishCheck calls it on every outcome of
     * onLogin.
     */
    public static Callback callback;

    /** The fields of the billing BI events (BIEvents). */
    public static class BIParams {
        public String action;
        public String productType;
        public String productId;
        public String productName;
        public String failureReason;
        public String location;
        public String trigger;
        public long numOfApprovals;
        public long numOfCorrection;
        public long hoursFromBeginCounting;
    }

    private final Context iContext;
    /**
     * The activity PaymentChoiceDialog is shown over. It stays null until setHostActivity is
     * called.
     */
    private Activity iHostActivity;

    public PurchasesManager(Context aContext) {
        iContext = aContext;
    }

    public void setHostActivity(Activity aHostActivity) {
        iHostActivity = aHostActivity;
    }

    public static boolean isUserPremium(Context aContext) {
        return Pref.getPref().isUserPremium(aContext);
    }

    public static void removeUserPremium(Context aContext) {
        Pref.getPref().removeUserPremium(aContext);
    }

    public static boolean checkIfPurchased(Context aContext, String aProductGroup) {
        for (String id : getPurchased(aContext)) {
            // A prefix match: with the group CORRECTION_BAR, a stored id ending in monthly or in
            // yearly after the dot counts.
            if (id.startsWith(aProductGroup)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPayingUser(Context aContext) {
        // Any stored id counts, whatever its group.
        return isUserPremium(aContext) || !getPurchased(aContext).isEmpty();
    }

    /** After a login the purchases are read again from billing, then the callback is told. */
    public static void onLogin(final Context aContext) {
        // A fresh manager used only for this check. finishCheck stops it whatever the outcome.
        final BillingManager billingManager = new BillingManager();
        billingManager.startBillingService(aContext, new StartBillingListener() {
            @Override
            public void onSuccess() {
                billingManager.getPurchasedProducts(new ProductListener() {
                    @Override
                    public void onRecievedProductData(List<BillingProduct> theItems) {
                    }

                    @Override
                    public void onRecievedProductData(List<BillingProduct> theItems, String theQueriedItem) {
                    }

                    @Override
                    public void onRecievedProductDataFailed(int error, Throwable throwable) {
                    }

                    @Override
                    public void onRecievedPurchasedProducts(List<BillingProduct> theItems) {
                        // The stored set is replaced by exactly what billing reports, so products
                        // the user no longer owns drop out.
                        Set<String> ids = new HashSet<String>();
                        for (BillingProduct item : theItems) {
                            ids.add(item.id);
                        }
                        savePurchased(aContext, ids);
                        finishCheck(billingManager);
                    }

                    @Override
                    public void onRecievedPurchasedProductsFailed(int error, Throwable throwable) {
                        // On failure the stored set is left unchanged, but the callback is still
                        // told.
                        finishCheck(billingManager);
                    }
                });
            }

            @Override
            public void onFail() {
                finishCheck(billingManager);
            }

            @Override
            public void onSynchronizePurchases(List<com.android.billingclient.api.Purchase> purchasesList) {
            }
        });
    }

    private static void finishCheck(BillingManager aBillingManager) {
        // The connection is closed before the callback runs, on success and failure alike.
        aBillingManager.stopBillingService();
        if (callback != null) {
            callback.onPremiumCheckCompleted();
        }
    }

    public static void onLogout(Context aContext) {
        removeUserPremium(aContext);
        // Saves an empty set rather than removing the key, so later reads find no purchases.
        savePurchased(aContext, new HashSet<String>());
    }

    /**
     * Called before a correction-bar action: true when billing takes over (the free uses are spent,
     * so the purchase choice is shown instead), false when the action may go on.
     */
    public boolean billCorrectionBar(int aAppendCount, long aAppliedCorrectionsOnAccount, String aTriggerLocation,
                                     IBinder aWindowToken, int aDialogY) {
        // Premium users and owners of any correction-bar product continue without being counted.
        if (isUserPremium(iContext) || checkIfPurchased(iContext, CORRECTION_BAR)) {
            return false;
        }
        FeatureCapacityManager.Feature feature = FeatureCapacityManager.getInstance().correctionBarFeature;
        // The count is raised before the check, so this call's own uses decide whether the limit
        // is reached.
        feature.append(aAppendCount);
        if (!feature.isReachedLimit()) {
            return false;
        }
        // Returning true after opening the dialog tells the caller to hold the action while the
        // choice is shown.
        openCorrectionBarPaymentChoiceDialog(aAppliedCorrectionsOnAccount, aTriggerLocation, aTriggerLocation, feature,
                aWindowToken, aDialogY, null);
        return true;
    }

    /** Offers the correction bar by the month or by the year. */
    public void openCorrectionBarPaymentChoiceDialog(long aNumOfCorrections, String aLocation, String aTrigger,
                                                     FeatureCapacityManager.Feature aFeature, IBinder aWindowToken,
                                                     int aDialogY, CharSequence aTitle) {
        PaymentChoiceDialog.Params params = new PaymentChoiceDialog.Params();
        params.dialogTitle = aTitle;
        params.windowToken = aWindowToken;
        params.dialogXY.y = aDialogY;
        // Dimming is forced only when a window token is given.
        params.forceDimmedBackground = aWindowToken != null;
        // Two subscription offers. The yearly one names the monthly id as the price to compare
        // against, and the yearly one is preselected.
        params.products = new PaymentChoiceDialog.Product[]{
                product(CORRECTION_BAR + "monthly", PaymentChoiceDialog.Product.BillingType.Monthly, null),
                product(CORRECTION_BAR + "yearly", PaymentChoiceDialog.Product.BillingType.Yearly, CORRECTION_BAR + "monthly")};
        params.defaultProductId = CORRECTION_BAR + "yearly";
        new PaymentChoiceDialog(iContext).show(params, iHostActivity);
    }

    private static PaymentChoiceDialog.Product product(String aId, PaymentChoiceDialog.Product.BillingType aType,
                                                       String aCompareWith) {
        PaymentChoiceDialog.Product product = new PaymentChoiceDialog.Product();
        product.iabID = aId;
        // Every product built here is a subscription.
        product.type = "subs";
        product.billingType = aType;
        product.comparePriceWithId = aCompareWith;
        return product;
    }

    /** One-time removal of ads; aLocation names where the offer was made. */
    public void purchaseAdsFreeOnetime(String aLocation) {
        purchase("com.evvofen.keyboard.ads_free.onetime", "inapp", aLocation);
    }

    public void purchaseUnlimitedThemesYearlySubscription(String aLocation) {
        purchase("com.evvofen.keyboard.themes_free.yearly", "subs", aLocation);
    }

    public void purchaseAllFeaturesYearlySubscription(String aLocation) {
        purchase("com.evvofen.keyboard.all_features.yearly", "subs", aLocation);
    }

    public void purchaseAllFeaturesMothlySubscription(String aLocation) {
        purchase("com.evvofen.keyboard.all_features.monthly", "subs", aLocation);
    }

    /** Runs the purchase in BillingActivity; a bought product is recorded as purchased. */
    private void purchase(final String aProductId, String aProductType, String aLocation) {
        BillingActivityHelper.purchase(iContext, aProductId, aProductType, new BillingActivityHelper.OnResult() {
            @Override
            public void OnResult(BillingActivity.FinishParams aFinishParams) {
                // AlreadyOwned is recorded as well, so a product the store reports as already
                // owned is stored too.
                if (aFinishParams.reason == BillingActivity.FinishParams.Reason.Done
                        || aFinishParams.reason == BillingActivity.FinishParams.Reason.AlreadyOwned) {
                    // A copy is made because the set returned by getStringSet must not be changed
                    // in place. The copy gets the new id and replaces the stored set.
                    Set<String> ids = new HashSet<String>(getPurchased(iContext));
                    ids.add(aProductId);
                    savePurchased(iContext, ids);
                }
            }
        });
    }

    /**
     * Returns an empty set when nothing has been saved.
     */
    private static Set<String> getPurchased(Context aContext) {
        return aContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(KEY_PURCHASED, new HashSet<String>());
    }

    private static void savePurchased(Context aContext, Set<String> aIds) {
        SharedPreferences.Editor editor = aContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putStringSet(KEY_PURCHASED, aIds);
        // commit writes synchronously, so a read right after this sees the new set.
        editor.commit();
    }
}
