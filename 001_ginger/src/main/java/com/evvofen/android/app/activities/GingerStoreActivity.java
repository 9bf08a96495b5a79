/*
 * Order matters here: the manager is given this activity and its status listener before billing
 * starts, and onDestroy clears both and stops billing, so the manager keeps no reference to a
 * finished screen. Products appear only after the billing connection answers. On success the
 * manager loads them; on a load or billing failure the list falls back to the products the manager
 * already holds. The adapter is the only list state, and a status change just redraws it.
 */
package com.evvofen.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.evvofen.android.billing.BillingManager;
import com.evvofen.android.billing.StartBillingListener;
import com.evvofen.android.internal.lib.ws.response.objects.StoreProductEx;
import com.evvofen.android.internal.store.BillingServiceIsNotAvailableException;
import com.evvofen.android.internal.store.GingerStoreManager;
import com.evvofen.android.internal.store.IdInStoreIsNotAvailableException;
import com.evvofen.android.internal.store.StoreLoadingTimeMeasure;
import com.evvofen.android.keyboard.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The store (keyboard themes, upgrades): starts billing, loads the store's products through
 * GingerStoreManager and lists their titles with their status (or price). A tapped product is got
 * through the manager: bought (a free one is only registered), then downloaded; the manager makes a
 * downloaded theme the keyboard's theme. Callers may pass "arrived_from_settings"; asked for
 * "openThemeSelection" (the keyboard settings' Keyboard theme), it shows the keyboard themes screen instead.
 */
public class GingerStoreActivity extends Activity implements AdapterView.OnItemClickListener,
        GingerStoreManager.OnPurcahseProductListener, GingerStoreManager.OnProductStatusChangedListener {

    /**
     * Created with the activity and stopped in onDestroy. The same instance is passed to every
     * load and purchase, so they all share one billing connection.
     */
    private final BillingManager iBillingManager = new BillingManager();
    /**
     * Still null when the activity forwards to the themes screen, since onCreate returns before
     * creating it.
     */
    private ArrayAdapter<StoreProductEx> iProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands off and finishes before any store setup. onDestroy still runs its clean-up for
        // this short-lived instance.
        if (getIntent().getBooleanExtra("openThemeSelection", false)) {
            startActivity(new Intent(this, KeyboardThemesActivity.class));
            finish();
            return;
        }
        setTitle(R.string.store_title);
        setContentView(R.layout.store_screen);
        iProducts = new ArrayAdapter<StoreProductEx>(this, android.R.layout.simple_list_item_2, android.R.id.text1,
                new ArrayList<StoreProductEx>()) {
            @Override
            public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
                // super.getView fills text1 from the product's toString. The lines below then
                // replace it with the title and put the price or status in text2.
                View row = super.getView(aPosition, aConvertView, aParent);
                StoreProductEx product = getItem(aPosition);
                ((TextView) row.findViewById(android.R.id.text1)).setText(product.productTitle);
                ((TextView) row.findViewById(android.R.id.text2)).setText(statusOf(product));
                return row;
            }
        };
        ListView list = findViewById(R.id.storeProducts);
        list.setAdapter(iProducts);
        list.setOnItemClickListener(this);
        // Both registrations are undone in onDestroy, in reverse order.
        GingerStoreManager.getInstance(this).setCurrentStoreActivity(this);
        GingerStoreManager.getInstance(this).setOnProductStatusChangedListener(this);
        // Tags the load-time measurement with where the user came from: settings when
        // arrived_from_settings is set, otherwise store.
        final StoreLoadingTimeMeasure timeMeasure = new StoreLoadingTimeMeasure(
                getIntent().getBooleanExtra("arrived_from_settings", false) ? "settings" : "store");
        iBillingManager.startBillingService(this, new StartBillingListener() {
            @Override
            public void onSuccess() {
                GingerStoreManager.getInstance(GingerStoreActivity.this).loadStoreProducts(iBillingManager, timeMeasure,
                        new GingerStoreManager.OnLoadProductsListener() {
                            @Override
                            public void onLoad(boolean aLoading) {
                            }

                            @Override
                            public void onLoadStoreProductsOnSuccess(Hashtable<String, List<StoreProductEx>> aProducts) {
                                // Replaces whatever the list held with the freshly loaded
                                // products.
                                showProducts(aProducts);
                            }

                            @Override
                            public void onLoadStoreProductsOnFailure(int aErrorCode, Throwable aEx) {
                                // A failed load shows the products the manager already holds. That
                                // table may be null, which leaves the list empty.
                                showProducts(GingerStoreManager.getInstance(GingerStoreActivity.this).getExistingStoreProducts());
                            }
                        });
            }

            @Override
            public void onFail() {
                // Billing could not start, so the same fallback as a failed load applies.
                showProducts(GingerStoreManager.getInstance(GingerStoreActivity.this).getExistingStoreProducts());
            }

            @Override
            public void onSynchronizePurchases(List<Purchase> purchasesList) {
            }
        });
    }

    private void showProducts(Hashtable<String, List<StoreProductEx>> aProducts) {
        // Clearing first makes each call replace the list rather than append to it. Rows come in
        // the Hashtable's iteration order, not the order the products were added.
        iProducts.clear();
        if (aProducts == null) {
            return;
        }
        for (List<StoreProductEx> products : aProducts.values()) {
            for (StoreProductEx product : products) {
                iProducts.add(product);
            }
        }
    }

    /** A product for sale shows its price ("Free" when free), any other its status. */
    private String statusOf(StoreProductEx aProduct) {
        if (aProduct.statusInStore == StoreProductEx.STATUS_READY_FOR_PURCHASE) {
            return aProduct.isFree ? getString(R.string.store_free) : aProduct.price;
        }
        // Any other status indexes store_statuses directly, so status n shows entry n and the
        // array's order must match the STATUS_ values.
        return getResources().getStringArray(R.array.store_statuses)[aProduct.statusInStore];
    }

    /** A product for sale is bought (a free one only registered), a bought one downloaded. */
    @Override
    public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
        StoreProductEx product = iProducts.getItem(aPosition);
        try {
            // STATUS_PAID goes through purchaseProduct just as a product for sale does. This
            // activity also serves as the purchase listener, so results come back through its
            // onPurcahseProduct callbacks.
            if (product.statusInStore == StoreProductEx.STATUS_READY_FOR_PURCHASE || product.statusInStore == StoreProductEx.STATUS_PAID) {
                GingerStoreManager.getInstance(this).purchaseProduct(iBillingManager, product.productId, this, true, this);
            } else if (product.statusInStore == StoreProductEx.STATUS_PURCHASED) {
                // Any other status ignores the tap.
                GingerStoreManager.getInstance(this).downloadPurchasedProduct(product.productId);
            }
        } catch (BillingServiceIsNotAvailableException | IdInStoreIsNotAvailableException e) {
            // Either exception is shown as its message in a long toast; nothing is retried.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPurcahseProductSuccess(StoreProductEx aProduct) {
        // A successful purchase leads straight to the download, just as a tap on a purchased
        // product does.
        GingerStoreManager.getInstance(this).downloadPurchasedProduct(aProduct.productId);
    }

    @Override
    public void onPurcahseProductFailure(int aErrorCode, Throwable aEx) {
        // The manager turns the error code and exception into user-facing text.
        Toast.makeText(this, GingerStoreManager.getInstance(this).getFriendlyErrorMessage(aErrorCode, aEx), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPurcahseProductCancelled() {
    }

    @Override
    public void onLoad(boolean aLoading) {
    }

    @Override
    public void onProductStatusChanged(int aOldStatus, StoreProductEx aProduct) {
        // Redraws every row so each one reads its product's status again.
        iProducts.notifyDataSetChanged();
    }

    @Override
    public void onProductDownloadFinished(StoreProductEx aProduct) {
    }

    @Override
    public void onProductPurchased(StoreProductEx aProduct) {
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the manager stops calling into this activity. This
        // also runs when onCreate forwarded to the themes screen.
        GingerStoreManager.getInstance(this).setOnProductStatusChangedListener(null);
        GingerStoreManager.getInstance(this).setCurrentStoreActivity(null);
        iBillingManager.stopBillingService();
        super.onDestroy();
    }
}
