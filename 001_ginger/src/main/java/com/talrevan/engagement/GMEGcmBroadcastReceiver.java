package com.talrevan.engagement;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

public class GMEGcmBroadcastReceiver extends WakefulBroadcastReceiver {

	// Argument defined by Google
	public static final String ACTION_COM_GOOGLE_ANDROID_C2DM_INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String LOG_TAG = GMEGcmBroadcastReceiver.class.getSimpleName();

	@Override
    public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		// First check if this an action can be processed
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)
				|| !action.equals(ACTION_COM_GOOGLE_ANDROID_C2DM_INTENT_RECEIVE)) {
			return;
		}

		Bundle bundle = intent.getExtras();
		if (bundle == null || bundle.isEmpty()) {
			return;
		}
		
		// First check if the message come from GME or it's another type from Google
		if (!bundle.containsKey("brinoren_identifier")) {
			UtilsLogger.i(LOG_TAG, "This push message is not a GME message.");
			setResultCode(Activity.RESULT_OK);
			return;
		}

		// Next check if the message is related to this application or not
		String packageNameFromBundle = (String)bundle.get("brinoren_identifier");
		String packageName = UtilsData.getAppPackageName(context);
		// A push whose identifier names a different package, or either name empty, is ignored.
		if (TextUtils.isEmpty(packageNameFromBundle)
				|| TextUtils.isEmpty(packageName)
				|| packageNameFromBundle.compareTo(packageName) != 0) {
			return;
		}

		UtilsLogger.i(LOG_TAG, "This push message is a GME message and it's related to application package name: " + packageName);

		// The component is set on the same intent so the wakelock started by startWakefulService
		// follows it into the service.
		ComponentName componentName = new ComponentName(context.getPackageName(), GMEGcmIntentService.class.getName());
		startWakefulService(context, intent.setComponent(componentName));

		// For ordered broadcasts the message is consumed here so later receivers do not also show
		// it.
		if (isOrderedBroadcast()) {
			// Drop the message if GME was the intended receiver
			abortBroadcast();
		} else {
			// If not an ordered broadcast it will be handled normally
			setResult(Activity.RESULT_OK, null, null);
		}
    }
}
