/*
 * Parses a store product from a JSON object and answers pack-membership questions. Required keys
 * are read with getString or getBoolean, so the constructor throws JSONException when one is
 * missing. Optional keys use opt* calls with empty or false defaults. The three id lists become
 * String arrays that are never null after JSON parsing, and isPack and isPartOfaPack test whether
 * they are non-empty. The badge string is mapped to a BADGE_TYPE_* constant, and PrintProduct
 * writes the fields to the debug log.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StoreProduct {
	private final String TAG = "StoreProduct";
	public String productId;
	public String productShortId;
	public String productType;
	public String productVersion;
	public String productTitle;
	public String productDescription;
	public String productImageUrl;
	public boolean isFree;
	public boolean isNew;
	public boolean unlockOnShareApp;
	public boolean isConsumable;
	public String idInStore;
	public String[] productPreviewGallery;
	public String[] packsContainingThis;
	public String[] productsContainedInThis;
	public boolean hiddenReward;
	public boolean isPackOnly;

	/**
	 * Holds one of the BADGE_TYPE_* values below, set by readBadgeTypeAsInt.
	 */
	public int badgeType;
	public final static int BADGE_TYPE_NONE = 0;
	public final static int BADGE_TYPE_NEW = 1;
	public final static int BADGE_TYPE_SALE = 2;
	public final static int BADGE_TYPE_REWARD = 3;
	public final static int BADGE_TYPE_FREE = 4;

	public boolean showDownloadCompletionToast = true; // default is to show toast

	public StoreProduct() {
	}

	public StoreProduct(JSONObject jsonProduct) throws JSONException {

		this.productId = jsonProduct.getString("productId");
		// optString gives "" when shortId is absent.
		this.productShortId = jsonProduct.optString("shortId"); //optional
		this.productType = jsonProduct.getString("productType");
		this.productVersion = jsonProduct.getString("productVersion");
		this.productTitle = jsonProduct.getString("productTitle");
		this.productDescription = jsonProduct.getString("productDescription");
		this.productImageUrl = jsonProduct.getString("productImageUrl");
		this.isFree = jsonProduct.getBoolean("isFree");
		this.isNew = jsonProduct.getBoolean("isNew");
		this.unlockOnShareApp = jsonProduct.getBoolean("unlockOnShareApp");
		this.isConsumable = jsonProduct.getBoolean("isConsumable");
		this.idInStore = jsonProduct.getString("idInStore");
		// Absent arrays become empty arrays through toStringArr.
		this.productPreviewGallery = toStringArr(jsonProduct.optJSONArray("productPreviewGallery"));
		this.packsContainingThis = toStringArr(jsonProduct.optJSONArray("packsContainingThis"));
		this.productsContainedInThis = toStringArr(jsonProduct.optJSONArray("productsContainedInThis"));
		
		this.hiddenReward = jsonProduct.optBoolean("isHiddenReward",false);
		this.isPackOnly = jsonProduct.optBoolean("isPackOnly",false);

		this.badgeType = readBadgeTypeAsInt(jsonProduct, "badgeType");
		
		Log.i(TAG, "hiddenReward: " + this.hiddenReward );

	}

	/**
	 * The match ignores case, so "sale" or "SALE" gives BADGE_TYPE_SALE. An absent key reads as ""
	 * and, like any unknown text, gives BADGE_TYPE_NONE.
	 */
	private int readBadgeTypeAsInt(JSONObject aObject, String aName) {
		String type = aObject.optString(aName, "");

		if (type.equalsIgnoreCase("New")) {
			return StoreProduct.BADGE_TYPE_NEW;
		}
		else if (type.equalsIgnoreCase("Sale")) {
			return StoreProduct.BADGE_TYPE_SALE;
		}
		else if (type.equalsIgnoreCase("Reward")) {
			return StoreProduct.BADGE_TYPE_REWARD;
		}
		else if (type.equalsIgnoreCase("Free")) {
			return StoreProduct.BADGE_TYPE_FREE;
		}

		return StoreProduct.BADGE_TYPE_NONE;
	}

	/**
	 * A null array, which optJSONArray returns for an absent or non-array key, yields a
	 * zero-length array. Elements are read with optString, which does not throw.
	 */
	private String[] toStringArr(JSONArray jsonArray) {
		if(jsonArray == null){
			return new String[0];
		}
		
		Log.d(TAG, "jsonArray size: " + jsonArray.length()  );
		
		String[] res = new String[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); i++) {
			res[i] = jsonArray.optString(i);
			Log.d(TAG, "    child: " + res[i]);
		}
		return res;

	}

	/**
	 * The null check covers the no-argument constructor, which leaves the arrays null.
	 */
	public boolean isPack(){
		return productsContainedInThis != null && productsContainedInThis.length > 0;
	}
	
	public boolean isPartOfaPack(){
		return packsContainingThis != null && packsContainingThis.length > 0;
	}
	
	public boolean isHiddenReward(){
		return hiddenReward;
	}
	
	public boolean isPackOnly(){
		return isPackOnly;
	}
	
	public void PrintProduct() {

		Log.d(TAG, "productId:  " + productId);
		Log.d(TAG, "shortId:  " + productShortId);
		Log.d(TAG, "productType:  " + productType);
		Log.d(TAG, "productVersion:  " + productVersion);
		Log.d(TAG, "productTitle:  " + productTitle);
		Log.d(TAG, "productDescription:\t" + productDescription);
		Log.d(TAG, "productImageUrl:  " + productImageUrl);
		Log.d(TAG, "isFree:  " + isFree);
		Log.d(TAG, "isNew:  " + isNew);
		Log.d(TAG, "isHidden:  " + hiddenReward);
		Log.d(TAG, "unlockOnShareApp:  " + unlockOnShareApp);

		PrintStrinArr(productPreviewGallery, "productPreviewGallery");
		PrintStrinArr(packsContainingThis, "packsContainingThis");
		PrintStrinArr(productsContainedInThis, "productsContainedInThis");
	}

	/**
	 * Logs "is Empty" for a null or zero-length array, and otherwise one line per element.
	 */
	private void PrintStrinArr(String[] arr, String arrName) {
		if (arr == null || arr.length == 0) {
			Log.d(TAG, arrName + ":  is Empty");
		}
		else {
			for (int i = 0; i < arr.length; i++) {
				Log.d(TAG, arrName + "[" + i + "]:  " + arr[i]);
			}
		}
	}

}
