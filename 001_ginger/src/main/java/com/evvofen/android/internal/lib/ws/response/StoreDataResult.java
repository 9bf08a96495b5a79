/*
 * Splits one combined store reply into products, purchases and banner sub-results. The constructor
 * hands the same string to three helpers. Each helper re-parses the root JSON, walks to its own
 * branch and returns that branch as text for the matching result class. Any missing key throws out
 * of the constructor, so the caller never receives a partly filled object.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDataResult extends StoreResult
{

	private final String TAG = "StoreDataResult";
	private StoreGetProductsResult getProductResult;
	private StoreGetPurchasesResult getPurchasesResult;
	private StoreGetBannerResult getBannerResult;

	public StoreDataResult(ServerHttpException aHttpException) throws ServerHttpException
	{
		super(aHttpException);

	}

	public StoreDataResult(String getProductsResult) throws Throwable
	{
		// Passing a null exception makes the StoreResult constructor return at once, so hasError
		// stays false.
		super((com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException) null);

		getProductResult = new StoreGetProductsResult(this.getGetProductsResultJson(getProductsResult));
		getPurchasesResult = new StoreGetPurchasesResult(this.getGetPurchasesJson(getProductsResult));
		getBannerResult = new StoreGetBannerResult(this.getGetBannerJson(getProductsResult));
	}
	
	public String getGetProductsResultJson(String getProductsResult) throws Throwable
	{
		JSONObject rootObject = new JSONObject(getProductsResult);

		// Products and purchases share the "userProductInformation" parent, while the banner lives
		// under a separate top-level key.
		rootObject = rootObject.getJSONObject("userProductInformation");
		rootObject = rootObject.getJSONObject("productInformation");
		
		return rootObject.toString();
	}
	
	public String getGetPurchasesJson(String getPurchasesResult) throws Throwable
	{
		JSONObject rootObject = new JSONObject(getPurchasesResult);

		rootObject = rootObject.getJSONObject("userProductInformation");
		rootObject = rootObject.getJSONObject("purchaseInformation");
		
		return rootObject.toString();
	}
	
	public String getGetBannerJson(String getBannerResult) throws Throwable
	{
		JSONObject rootObject = new JSONObject(getBannerResult);

		rootObject = rootObject.getJSONObject("bannerInformation");
		JSONArray banners = rootObject.getJSONArray("banners");
		
		// Only the first banner in the array is used; an empty "banners" array makes
		// getJSONObject(0) throw.
		rootObject = banners.getJSONObject(0);
		
		return rootObject.toString();
	}

	public StoreGetProductsResult getGetProductResult()
	{
		return getProductResult;
	}

	public StoreGetPurchasesResult getGetPurchasesResult()
	{
		return getPurchasesResult;
	}

	public StoreGetBannerResult getGetBannerResult()
	{
		return getBannerResult;
	}

}
