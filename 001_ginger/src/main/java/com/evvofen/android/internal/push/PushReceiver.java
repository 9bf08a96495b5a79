package com.evvofen.android.internal.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvofen.android.internal.Definitions;

/**
 * Once a new push message is received, it is marked as a remote push
 * and handed to PushService, which shows the native Android push notification to the user.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Tags the intent so PushService routes it to the remote handler rather than the local
		// one.
		intent.putExtra("push-type", Definitions.PushType.remote);
		PushService.enqueueWork(context, intent);
	}
}
