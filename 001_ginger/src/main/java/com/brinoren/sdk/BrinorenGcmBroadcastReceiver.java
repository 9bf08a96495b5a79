package com.brinoren.sdk;

import com.talrevan.engagement.UtilsLogger;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

/**
 * Forwards GCM receive intents to BrinorenGcmIntentService when their brinoren_identifier equals
 * this app's package name. startWakefulService holds a wake lock while the service starts.
 */
public class BrinorenGcmBroadcastReceiver extends WakefulBroadcastReceiver {

	private static final String LOG_TAG = BrinorenGcmBroadcastReceiver.class.getSimpleName();
	public static final String ACTION_COM_GOOGLE_ANDROID_C2DM_INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent != null) {
			final String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(ACTION_COM_GOOGLE_ANDROID_C2DM_INTENT_RECEIVE)) {
					Bundle extras = intent.getExtras();
					if (extras != null && !extras.isEmpty()) {
						if (extras.containsKey("brinoren_identifier")) {
							String brinorenIdentifier = (String) extras.get("brinoren_identifier");
							String appPackageName = UtilsData.getAppPackageName(context);
							// Only messages addressed to this app's package are handled here
							if (!TextUtils.isEmpty(brinorenIdentifier) && !TextUtils.isEmpty(appPackageName)
									&& brinorenIdentifier.compareTo(appPackageName) == 0) {
								UtilsLogger.i(LOG_TAG, "This push message is a Brinoren message and it's related to application package name: " + appPackageName);
								// The incoming intent is redirected to the service, so the service
								// gets the original extras.
								ComponentName comp = new ComponentName(context.getPackageName(), BrinorenGcmIntentService.class.getName());
								startWakefulService(context, (intent.setComponent(comp)));
								// An ordered broadcast is aborted so receivers after this one do
								// not also handle it. A normal broadcast can only get a result.
								if (isOrderedBroadcast()) {
									abortBroadcast();
								}
								else {
									setResult(Activity.RESULT_OK, null	, null);
								}
							}
						}
						else {
							// Only messages without brinoren_identifier get RESULT_OK here. Ones
							// addressed to another package fall through with no result set.
							UtilsLogger.i(LOG_TAG, "This push message is not a Brinoren message.");
							setResultCode(Activity.RESULT_OK);
						}
					}
				}
			}
		}
	}
}
