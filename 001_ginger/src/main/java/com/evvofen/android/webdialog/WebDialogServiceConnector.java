/*
 * Client helper that opens a web dialog through an IWebDialogService binder, waiting for a
 * connection when none is ready. initialize builds a BillingClient with this object as purchase
 * listener and starts its connection. A successful setup calls onServiceReady, which runs any
 * pending open request at once, and a disconnect clears the stored binder. openDialog either calls
 * the binder directly or parks a retry runnable on the handler for the given timeout, reporting
 * the outcome to a RemoteServiceResultListener.
 */
package com.evvofen.android.webdialog;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class WebDialogServiceConnector implements PurchasesUpdatedListener {

	protected final static String TAG = "WebDialogServiceConnector";
	protected static final boolean DBG = false;

	private Context iContext;
	private boolean iIsBound;
	private Handler iHandler;
	private IWebDialogService iWebDialogServiceBinder;
	private Runnable iOpenDialogRunnable;
	private BillingClient billingClient;

	public interface RemoteServiceResultListener {
		public void onSuccess(Object aData);

		public void onFailure(String aError);
	}

	public WebDialogServiceConnector(Context aCtx) {
		iHandler = new Handler();
		iContext = aCtx;
	}

	public void initialize() {
		 billingClient = BillingClient.newBuilder(iContext)
				.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
				.setListener(this)
				.build();
		 billingClient.startConnection(new BillingClientStateListener() {
               @Override
               public void onBillingSetupFinished(BillingResult billingResult) {
					// Any response code other than OK leaves a pending request to fire on its own
					// timeout.
					if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
						onServiceReady();
					}
               }
               @Override
               public void onBillingServiceDisconnected() {
					iWebDialogServiceBinder = null;
					onServiceLost();
				}
           });
	}

	/**
	 * Returns true whether or not it was already bound; when not bound, it starts a new billing
	 * connection.
	 */
	private synchronized boolean bindService() {
		if (iIsBound) {
			return true;
		}
		initialize();

		return true;
	}

	private synchronized void unbindService() {
		if (!iIsBound) {
			return;
		}

		// Detach our existing connection.
		billingClient.endConnection();
		iIsBound = false;
		iWebDialogServiceBinder = null;
	}

	private Context getContext() {
		return iContext;
	}


	protected void onServiceReady() {
		// Cancels the delayed posting and runs the request now, so a ready connection doesn't wait
		// out the full timeout.
		if (iOpenDialogRunnable != null) {
			iHandler.removeCallbacks(iOpenDialogRunnable);
			iOpenDialogRunnable.run();
		}
	}

	protected void onServiceLost() {

	}

	public void prepareService() {
		bindService();
	}

	public void openDialog(final String aUrl, final String aTitle, final IBinder aWindowToken,
			final long aConnectTimeout, final RemoteServiceResultListener aListener) {
		// Both a URL and a window token are required; the exception is thrown before any binding
		// starts.
		if (aUrl == null) {
			throw new NullPointerException("aUrl is null!");
		}

		if (aWindowToken == null) {
			throw new NullPointerException("aWindowToken is null!");
		}

		bindService();

		if (!isBound()) {
			if (aListener != null) {
				aListener.onFailure("Unable to bind service");
			}
			return;
		}

		// When not connected, the runnable waits aConnectTimeout ms and then retries the whole
		// call if a binder has appeared; otherwise it calls unbindService and reports failure. For
		// example, a timeout of 3000 gives "Unable to connect to service. Timeout is: 3000ms".
		if (!isConnected()) {
			final Runnable connectRunnable = new Runnable() {
				@Override
				public void run() {
					iOpenDialogRunnable = null;
					if (isConnected()) {
						openDialog(aUrl, aTitle, aWindowToken, aConnectTimeout, aListener);
					} else {
						unbindService();
						if (aListener != null) {
							aListener.onFailure("Unable to connect to service. Timeout is: " + aConnectTimeout + "ms");
						}
					}
				}
			};

			iOpenDialogRunnable = connectRunnable;
			iHandler.postDelayed(connectRunnable, aConnectTimeout);
			return;
		}

		try {
			iWebDialogServiceBinder.openDialog(aUrl, aTitle, aWindowToken);
			if (aListener != null) {
				aListener.onSuccess(null);
			}
		} catch (Throwable tr) {
			// A failed IPC call drops the binding so the next openDialog starts a fresh
			// connection.
			unbindService();
			if (aListener != null) {
				aListener.onFailure("Unable to execute openDialog IPC call!\nError: " + tr.toString());
			}
		}
	}

	private boolean isConnected() {
		return iWebDialogServiceBinder != null;
	}

	private boolean isBound() {
		return iIsBound;
	}

	public boolean closeDialog(boolean aCloseService) {
		boolean result = false;

		// Returns false and calls unbindService when there is nothing to call; an exception from
		// the remote close leaves the result false.
		if (!isBound() || !isConnected()) {
			unbindService();
			return false;
		}

		try {
			result = iWebDialogServiceBinder.closeDialog();
		} catch (Throwable tr) {
		}

		if (aCloseService) {
			unbindService();
		}

		return result;
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

	}
}
