/*
 * Collects product ids from a purchases reply. Each element of the "purchases" array must be an
 * object with a string "productId", which is appended in array order. A missing array or key
 * throws from the constructor. The error constructor leaves the list empty, and StoreResult sets
 * the code.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreGetMachinePurchasesResult extends StoreResult
{

	public List<String> productsIds = new ArrayList<String>();

	public StoreGetMachinePurchasesResult(ServerHttpException aHttpException) throws ServerHttpException
	{
		super(aHttpException);
	}

	public StoreGetMachinePurchasesResult(String getPurchasesResult) throws Throwable
	{
		super((com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException) null);

		JSONObject rootObject = new JSONObject(getPurchasesResult);

		JSONArray purchasesArray = rootObject.getJSONArray("purchases");

		for (int i = 0; i < purchasesArray.length(); i++)
		{
			JSONObject element = purchasesArray.getJSONObject(i);

			String productId = element.getString("productId");

			this.productsIds.add(productId);
		}
	}

}
