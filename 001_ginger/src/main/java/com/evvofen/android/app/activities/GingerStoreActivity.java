package com.evvofen.android.app.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.billingclient.api.Purchase;
import com.evvofen.android.billing.BillingManager;
import com.evvofen.android.billing.StartBillingListener;
import com.evvofen.android.internal.lib.ws.response.objects.StoreProductEx;
import com.evvofen.android.internal.store.GingerStoreManager;
import com.evvofen.android.internal.store.StoreLoadingTimeMeasure;
import com.evvofen.android.keyboard.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The store (keyboard themes, upgrades): starts billing, loads the store's products through
 * GingerStoreManager and lists their titles. Callers may pass "arrived_from_settings" and
 * "openThemeSelection".
 */
public class GingerStoreActivity extends Activity {

    private final BillingManager iBillingManager = new BillingManager();
    private ArrayAdapter<String> iProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.store_title);
        setContentView(R.layout.store_screen);
        iProducts = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.storeProducts)).setAdapter(iProducts);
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
                                showProducts(aProducts);
                            }

                            @Override
                            public void onLoadStoreProductsOnFailure(int aErrorCode, Throwable aEx) {
                                showProducts(GingerStoreManager.getInstance(GingerStoreActivity.this).getExistingStoreProducts());
                            }
                        });
            }

            @Override
            public void onFail() {
                showProducts(GingerStoreManager.getInstance(GingerStoreActivity.this).getExistingStoreProducts());
            }

            @Override
            public void onSynchronizePurchases(List<Purchase> purchasesList) {
            }
        });
    }

    private void showProducts(Hashtable<String, List<StoreProductEx>> aProducts) {
        iProducts.clear();
        if (aProducts == null) {
            return;
        }
        for (List<StoreProductEx> products : aProducts.values()) {
            for (StoreProductEx product : products) {
                iProducts.add(product.productTitle);
            }
        }
    }

    @Override
    protected void onDestroy() {
        iBillingManager.stopBillingService();
        super.onDestroy();
    }
}
