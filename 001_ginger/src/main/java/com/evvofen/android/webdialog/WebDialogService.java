/*
 * Bound service that serves IWebDialogService. openDialog calls from the binder are posted to the
 * Handler created in onCreate, which builds and shows a new WebDialog on that thread unless one is
 * already showing. closeDialog dismisses the current dialog, and unbinding closes it and ends the
 * process.
 */
package com.evvofen.android.webdialog;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

public class WebDialogService extends Service {

	private final static String TAG = "WebDialogService";

	private static final boolean DBG = false;

	private Handler iHandler;

	private WebDialog iWebBrowserDialog;

	@Override
	public void onCreate() {
		super.onCreate();

		iHandler = new Handler();
	}

	@Override
	public IBinder onBind(final Intent aIntent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(final Intent aIntent) {

		// Kill service
		closeWebBrowserDialog();
		// Ends the whole process once the client unbinds, after the dialog has been dismissed.
		killServiceProcess();

		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeWebBrowserDialog();
	}

	private final IWebDialogService.Stub mBinder = new IWebDialogService.Stub() {
		@Override
		public int getPid() {
			return android.os.Process.myPid();
		}

		@Override
		public void openDialog(final String aUrl, final String aTitle, final IBinder aWindowToken)
				throws RemoteException {
			openWebBrowserDialog(aUrl, aTitle, aWindowToken);
		}

		@Override
		public boolean closeDialog() throws RemoteException {
			return WebDialogService.this.closeWebBrowserDialog();
		}
	};

	private Runnable iOnDialogDetachedFromWindowListener = new Runnable() {
		@Override
		public void run() {
			stopService("Dialog detached from window.");
		}
	};

	private void openWebBrowserDialog(final String aUrl, final String aTitle, final IBinder aWindowToken) {
		iHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only one dialog is shown at a time; an openDialog that arrives while one is
				// visible is dropped.
				if (iWebBrowserDialog != null && iWebBrowserDialog.isShowing()) {
					return;
				}

				iWebBrowserDialog = new WebDialog(WebDialogService.this);

				iWebBrowserDialog.show(aUrl, aTitle, aWindowToken, iOnDialogDetachedFromWindowListener);
			}
		});
	}

	private boolean closeWebBrowserDialog() {
		// Returns true only if a visible dialog was dismissed; the reference is cleared in both
		// cases.
		if ((iWebBrowserDialog != null) && iWebBrowserDialog.isShowing()) {
			iWebBrowserDialog.dismiss();
			iWebBrowserDialog = null;
			return true;
		}

		iWebBrowserDialog = null;
		return false;
	}

	private void killServiceProcess() {
		System.exit(0);
	}

	private void stopService(String aStopResone) {
	}
}
