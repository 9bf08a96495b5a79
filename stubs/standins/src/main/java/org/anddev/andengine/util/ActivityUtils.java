// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.anddev.andengine.util.progress.IProgressListener;
import org.anddev.andengine.util.progress.ProgressCallable;

import java.util.concurrent.Callable;

/** Runs the work on a background thread and the callbacks on the main thread; no progress dialog. */
public class ActivityUtils {
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static <T> void doAsync(Context pContext, int pTitleResID, int pMessageResID, final Callable<T> pCallable, final Callback<T> pCallback, final Callback<Exception> pExceptionCallback) {
		doProgressAsync(pContext, pTitleResID, new ProgressCallable<T>() {
			@Override
			public T call(IProgressListener pProgressListener) throws Exception {
				return pCallable.call();
			}
		}, pCallback, pExceptionCallback);
	}

	public static <T> void doProgressAsync(Context pContext, int pTitleResID, final ProgressCallable<T> pCallable, final Callback<T> pCallback, final Callback<Exception> pExceptionCallback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final T result = pCallable.call(new IProgressListener() {
						@Override
						public void onProgressChanged(int pProgress) {
						}
					});
					sHandler.post(new Runnable() {
						@Override
						public void run() {
							pCallback.onCallback(result);
						}
					});
				} catch (final Exception e) {
					if (pExceptionCallback != null) {
						sHandler.post(new Runnable() {
							@Override
							public void run() {
								pExceptionCallback.onCallback(e);
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * Runs the call at once on the caller's thread and passes both callbacks through unchanged,
	 * while AndEngine's version shows a progress dialog and dismisses it when a callback fires.
	 */
	public static <T> void doAsync(Context pContext, int pTitleResID, int pMessageResID, AsyncCallable<T> pAsyncCallable, Callback<T> pCallback, Callback<Exception> pExceptionCallback) {
		pAsyncCallable.call(pCallback, pExceptionCallback);
	}
}
