/*
 * Runs every callback's workToDo in order on the background thread, then every onComplete on the
 * main thread.
 */
package com.yourname.copterclassic;

import android.os.AsyncTask;

/**
 * Runs each callback's work off the main thread, then each onComplete on the main thread.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean> {

	private IAsyncCallback[] iCallbacks;

	@Override
	protected Boolean doInBackground(IAsyncCallback... callbacks) {
		// Kept in a field because onPostExecute receives only the result, which is always true.
		iCallbacks = callbacks;
		for (IAsyncCallback callback : callbacks) {
			callback.workToDo();
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		for (IAsyncCallback callback : iCallbacks) {
			callback.onComplete();
		}
	}
}
