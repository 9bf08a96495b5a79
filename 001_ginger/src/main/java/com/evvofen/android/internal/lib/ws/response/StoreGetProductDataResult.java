/*
 * Reads the two required strings "productDataUrl" and "productDataString" from a store reply, and
 * either key missing throws from the constructor. The error constructor leaves both fields null
 * and lets StoreResult set the error code.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;

import org.json.JSONObject;

public class StoreGetProductDataResult extends StoreResult
{
     public String productDataUrl;
     public String productDataString;

     public StoreGetProductDataResult(ServerHttpException aHttpException) throws ServerHttpException
     {
          super(aHttpException);
     }

     public StoreGetProductDataResult(String getProductResult) throws Throwable
     {
          super((com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException) null);

          JSONObject rootObject = new JSONObject(getProductResult);

          productDataUrl = rootObject.getString("productDataUrl");
          productDataString = rootObject.getString("productDataString");
     }

}
