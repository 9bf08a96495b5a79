/*
 * Extends the store product with purchase state and price fields. Both constructors set the same
 * defaults: status STATUS_READY_FOR_PURCHASE, price "Buy", an empty micro price and currency, and
 * isAd false. The JSON constructor parses only the base fields and reads none of these from JSON.
 * PrintProduct logs the base fields and then the purchase fields.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreProductEx extends StoreProduct {
    private final String TAG = "StoreProductEx";
    public int statusInStore;
    public String price;
    public String priceInMicro;
    public String currency;
    public boolean isAd;

    /**
     * These are the values for statusInStore; both constructors start at 0.
     */
    public final static int STATUS_READY_FOR_PURCHASE = 0;
    public final static int STATUS_PURCHASING = 1;
    public final static int STATUS_PAID = 2;
    public final static int STATUS_PURCHASED = 3;
    public final static int STATUS_DOWNLOADING = 4;
    public final static int STATUS_PURCHASED_AND_DOWNLOADED = 5;


    public StoreProductEx() {
        super();
        statusInStore = STATUS_READY_FOR_PURCHASE;
        price = "Buy";
        priceInMicro = "";
        currency = "";
        isAd = false;
    }


    public StoreProductEx(JSONObject jsonProduct) throws JSONException {
        super(jsonProduct);
        statusInStore = STATUS_READY_FOR_PURCHASE;
        price = "Buy";
        priceInMicro = "";
        currency = "";
        isAd = false;

    }

    @Override
    public void PrintProduct() {
        super.PrintProduct();
        Log.d(TAG, "statusInStore:  " + statusInStore);
        Log.d(TAG, "price:  " + price);
        Log.d(TAG, "priceInMicro:  " + priceInMicro);
        Log.d(TAG, "currency:  " + currency);
    }

}
