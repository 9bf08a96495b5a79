/*
 * Wraps the StartApp SDK with a one-time setup guarded by a static flag, shared ad constants, and
 * a failure reporter that sends a Splunk alert recording where the failure happened and whether
 * the device was online.
 */
package com.evvofen.android.internal.ads;

import android.content.Context;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.HashMap;

public class StartAppUtils {
	private static final String TAG = StartAppUtils.class.getSimpleName();
	private static final boolean DBG = false;

	private static boolean sdkBeenInit = false;
	public static final StartAppAd.AdMode AD_MODE_IN_GAMES = StartAppAd.AdMode.OFFERWALL;
	public static final StartAppAd.AdMode AD_MODE_IN_HUB = StartAppAd.AdMode.OFFERWALL;
	public static final String CALL_TO_ACTION = "Install";
	public static final String PROVIDER = "Startapp";
	public static final String DOMAIN = "Apps";

	public static void init(Context aApplicationContext) {
		if (!sdkBeenInit) {
			// The flag is set before the SDK call, so any later init call skips setup.
			sdkBeenInit = true;
			StartAppSDK.init(aApplicationContext, null, "YOUR_STARTAPP_APP_ID", false);
		}
	}

	public static void reportFailure(Context aContext, String aWhere, String error) {
		final HashMap<String, String> extras = new HashMap<>();
		extras.put("where", aWhere);
		extras.put("error", error);
		// Online state is stored as the text "true" or "false" because the extras map holds only
		// strings.
		extras.put("deviceOnline", NetworkUtils.isOnline(aContext) ? "true" : "false");
		SplunkAlert.getInstance().sendAlertImmediately("startAppFailure", extras);
	}
}
