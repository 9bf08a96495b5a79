/*
 * Sends the app's analytics events to the AppsFlyer SDK. init must run first: it keeps a weak
 * reference to the application context, sets the SDK key and customer user id from Pref, then
 * reports a session start and the device, user and sign-in data. Every public send method gets the
 * context through getContext and drops its event, after a warning log, when init never ran or the
 * reference was cleared.
 */
package com.evvofen.android.app;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.Utils;

import java.lang.ref.WeakReference;

public class AppsFlyerEvents
{
	private static final String TAG = AppsFlyerEvents.class.getSimpleName();
	private static final boolean DBG = false;
	private static final String APPS_FLAYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
	private static WeakReference<Context> sContext;

	
	public static void init(Context aContext)
	{
		// Only the application context is kept, and only weakly, so once it is released later
		// sends are skipped.
		sContext = new WeakReference<Context>(aContext.getApplicationContext());

		AppsFlyerLib.setAppsFlyerKey(APPS_FLAYER_DEV_KEY);
		Pref.init(aContext);
		Pref prefs = Pref.getPref();
		AppsFlyerLib.setCustomerUserId(prefs.getUUID());
		// This depends on sContext being assigned above; called before that assignment, getContext
		// would return null and no session would be sent.
		sendStartSession();
		sendInitiationData(aContext);
	}
	
	private static void sendInitiationData(Context aContext)
	{
		Pref.init(aContext);
		Pref prefs = Pref.getPref();
		AppsFlyerLib.sendTrackingWithEvent(aContext, "DeviceID", prefs.getUUID());
		
		// The user id event goes out only when Pref holds non-empty content for it, and the
		// registration event only for a signed-in user.
		if (Utils.hasContent(prefs.getGingerUserID()))
			AppsFlyerLib.sendTrackingWithEvent(aContext, "UserID", prefs.getGingerUserID()); // Ginger user id
		
		if (prefs.isUserSignedIn())
			AppsFlyerLib.sendTrackingWithEvent(aContext, "DidRegister", "true");
	}
	
	public static void sendDidSetAsDefault()
	{
		Context context = getContext();
		if(context != null)
			AppsFlyerLib.sendTrackingWithEvent(context, "DidSetAsDefault", "");
	}
	public static void sendDidUnsetAsDefault()
	{
		Context context = getContext();
		if(context != null)
			AppsFlyerLib.sendTrackingWithEvent(context, "DidUnsetAsDefault", "");
	}

	public static void sendStartSession()
	{
		Context context = getContext();
		if(context != null)
			AppsFlyerLib.sendTracking(sContext.get());
	}
	public static void sendDidAccessStore()
	{
		Context context = getContext();
		if(context != null)
			AppsFlyerLib.sendTrackingWithEvent(context, "DidAccessStore", "true");
	}
	public static void sendDidDownloadTheme()
	{
		Context context = getContext();
		if(context != null)
			AppsFlyerLib.sendTrackingWithEvent(context, "DidDownloadTheme", "true");
	}
	
	public static void sendDidDownloadPack()
	{
		Context context = getContext();
		if(context != null)
			AppsFlyerLib.sendTrackingWithEvent(context, "DidDownloadPack", "true");
	}
	
	public static void sendDidPurchaseTheme(String aPrice)
	{
		Context context = getContext();
		if(context != null)
			AppsFlyerLib.sendTrackingWithEvent(context, "DidPurchaseTheme", aPrice);
	}
	
	public static void sendDidPurchasePack(String aPrice)
	{
		Context context = getContext();
		if(context != null)
			AppsFlyerLib.sendTrackingWithEvent(context, "DidPurchasePack", aPrice);
	}
	
	public static void sendInstalledTime(int daysCount)
	{
		Context context = getContext();
		if(context != null)
		{
			// For example, a daysCount of 7 gives the event name InstalledAtLeast7Days.
			String eventName = "InstalledAtLeast" + daysCount + "Days";
			AppsFlyerLib.sendTrackingWithEvent(context, eventName, "");
		}
	}
	
	/**
	 * Returns null in two cases, each with its own warning: init has not run, or the weak
	 * reference has been cleared.
	 */
	private static Context getContext()
	{
		Context result = null;		
		if (sContext == null)
			Log.w(TAG, "Unable to send events to AppsFlyer because sContext is null. Did you call init ?");
		else
		{
			result = sContext.get();
			if (result == null)
				Log.w(TAG, "Unable to send events to AppsFlyer because sContext weak reference is released.");
		}
		
		return result;
	}

}
