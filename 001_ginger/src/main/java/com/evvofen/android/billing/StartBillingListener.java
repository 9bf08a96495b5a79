/*
 * Callbacks for the outcome of billing startup and for a list of Purchase objects to synchronize.
 */
package com.evvofen.android.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface StartBillingListener {

	void onSuccess();

	void onFail();

	void onSynchronizePurchases(List<Purchase> purchasesList);
}
