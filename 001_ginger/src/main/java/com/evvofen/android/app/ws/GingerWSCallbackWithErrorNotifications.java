/*
 * Callback base that reacts to any failure by showing a long centered no-internet toast.
 */
package com.evvofen.android.app.ws;

import android.content.Context;
import android.widget.Toast;

import catalinc.games.pong.R;

import com.evvofen.android.internal.lib.ws.GingerWSCallback;
import com.evvofen.android.internal.utils.ToastCentered;

public abstract class GingerWSCallbackWithErrorNotifications extends GingerWSCallback
{
	private Context iContext;

	public GingerWSCallbackWithErrorNotifications(Context aContext)
	{
	    if (aContext != null)
	    {
	    	// Holding the application context keeps the callback from retaining the passed
	    	// Activity.
	    	iContext = aContext.getApplicationContext();
		}
	}

	@Override
	public void onFailure(Throwable aThrowable)
	{
		// With a null context, failures are silently ignored.
		if (iContext == null)
		{
			return;
		}

		ToastCentered.makeText(iContext, iContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_LONG).show();
	}
}
