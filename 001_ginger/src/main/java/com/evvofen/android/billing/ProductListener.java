/*
 * Callbacks for product queries: product details, optionally with the queried item, purchased
 * products, and failures reported with an error code and throwable.
 */
package com.evvofen.android.billing;

import java.util.List;

public interface ProductListener {

	void onRecievedProductData(List<BillingProduct> theItems);

	void onRecievedProductData(List<BillingProduct> theItems, String theQueriedItem);

	void onRecievedProductDataFailed(int error, Throwable throwable);

	void onRecievedPurchasedProducts(List<BillingProduct> theItems);

	void onRecievedPurchasedProductsFailed(int error, Throwable throwable);
}
