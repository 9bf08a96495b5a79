/*
 * Collects purchased product ids from the "purchasedProductIds" array, reading each element
 * directly as a string rather than from an object, in array order. A missing array throws from the
 * constructor. The error constructor leaves the list empty.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreGetUserPurchasesResult extends StoreResult
{

	public List<String> productsIds = new ArrayList<String>();

	public StoreGetUserPurchasesResult(ServerHttpException aHttpException) throws ServerHttpException
	{
		super(aHttpException);
	}

	public StoreGetUserPurchasesResult(String getPurchasesResult) throws Throwable
	{
		super((com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException) null);

		JSONObject rootObject = new JSONObject(getPurchasesResult);

		JSONArray purchasesArray = rootObject.getJSONArray("purchasedProductIds");

		for (int i = 0; i < purchasesArray.length(); i++)
		{
			String productId = purchasesArray.getString(i);

			this.productsIds.add(productId);
		}
	}

}
