/*
 * Groups store products by type. In the reply, "applicationProductsByType" maps each type key to
 * an object whose "applicationProducts" array is turned, entry by entry, into StoreProductEx
 * instances. Each list is stored in productsHashtable under its type key. Both constructors create
 * the table, so it is empty rather than null after an error reply.
 */
package com.evvofen.android.internal.lib.ws.response;

import android.util.Log;

import com.evvofen.android.internal.lib.ws.response.objects.StoreProductEx;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreGetProductsResult extends StoreResult
{

     private final String TAG = "StoreGetProductsResult";
     public Hashtable<String, List<StoreProductEx>> productsHashtable;

     public StoreGetProductsResult(ServerHttpException aHttpException) throws ServerHttpException
     {
          super(aHttpException);

          productsHashtable = new Hashtable<String, List<StoreProductEx>>();
     }

     public StoreGetProductsResult(String getProductResult) throws Throwable
     {
          super((com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException) null);

          productsHashtable = new Hashtable<String, List<StoreProductEx>>();

          JSONObject rootObject = new JSONObject(getProductResult);

          JSONObject applicationProductsByType = rootObject.getJSONObject("applicationProductsByType");

          // The JSON key order is not kept, because Hashtable does not preserve insertion order.
          Iterator<?> keys = applicationProductsByType.keys();

          while (keys.hasNext())
          {
               String key = (String) keys.next();

               JSONObject productsInfo = applicationProductsByType.getJSONObject(key);
               JSONArray products = productsInfo.getJSONArray("applicationProducts");

               // An empty products array skips the type entirely, so a type with no products has
               // no key in the table rather than an empty list.
               if (products == null || products.length() == 0)
                    continue;
               
               List<StoreProductEx> categoryProductList = new ArrayList<StoreProductEx>();

               for (int index = 0; index < products.length(); index++)
               {
                    JSONObject product = (JSONObject) products.getJSONObject(index);
                    
                    StoreProductEx productObj = new StoreProductEx(product);
                    categoryProductList.add(productObj);
               }

               productsHashtable.put(key, categoryProductList);
          }
     }
     
     /**
      * Logs each type key with its product count and every product id, reading the table as the
      * constructor built it.
      */
     private void printProductHash()
     {
          Log.d(TAG, "---------Received Product Hashtable:--------- ");
          
          for (Map.Entry<String, List<StoreProductEx>> entry : productsHashtable.entrySet()) {
              Log.d(TAG, "- type: " + entry.getKey());
              
              Log.d(TAG, "- number of products inside: " + entry.getValue().size());
              for (int i = 0; i < entry.getValue().size(); i++)
              {
                   Log.d(TAG, "    -products id: " + entry.getValue().get(i).productId);
              }
          }
     }

}
