/*
 * Callbacks for purchase and consume outcomes, with an error code and throwable on failure.
 */
package com.evvofen.android.billing;

public interface PurchaseListener {

	void onPurchaseSuccess(BillingProduct theItem);

	void onPurchaseFailed(int error, Throwable throwable);

	void onConsumeSuccess(BillingProduct theItem);

	void onConsumeFailed(int error, Throwable throwable);
	
}
