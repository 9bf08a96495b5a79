/*
 * Static helpers that turn user actions into AppsFlyer events: each public send method passes a
 * fixed event name, and at most one parameter name and value, to the private
 * sendTrackingWithEvent. The only shared state is a weak reference to a context, which getContext
 * reads before use and which yields null, with a logged warning, when it is unset or already
 * collected.
 */
package com.evvofen.android.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.evvofen.android.billing.BillingProduct;

import java.lang.ref.WeakReference;

public class AppsFlyerEvents
{
	private static final String APPS_FLAYER_DEV_KEY = "APPSFLYER_DEV_KEY_PLACEHOLDER";

	private static final String TAG = "AppsFlyerEvents";
	/**
	 * Held weakly so this static field does not keep the context alive; it can be cleared at any
	 * time, so callers go through getContext rather than reading it directly.
	 */
	private static WeakReference<Context> sContext;
    private static final boolean DBG = false;
    private static final boolean ENABLED = false;
	
	public static void sendRegister()
	{
        sendTrackingWithEvent("Register", null, null);
	}
	
	public static void sendSetAsDefault()
	{
        sendTrackingWithEvent("SetAsDefault", null, null);
	}
	
	public static void sendUnsetAsDefault()
	{
        sendTrackingWithEvent("UnSetAsDefault", null, null);
	}
	
	public static void sendGamesPlay()
	{
        sendTrackingWithEvent("GamesPlay", null, null);
	}
	
	public static void sendCreateTheme()
	{
        sendTrackingWithEvent("CreateTheme", null, null);
	}
	
	public static void sendFirststartWriting()
	{
        sendTrackingWithEvent("FirststartWriting", null, null);
	}
	
	public static void sendEmojiSelected()
	{
        sendTrackingWithEvent("EmojiSelected", null, null);
	}
	
	public static void sendOpenPush()
	{
        sendTrackingWithEvent("OpenPush", null, null);
	}
	
	public static void sendBlockEvent()
	{
        sendTrackingWithEvent("BlockEvent", null, null);
	}
	
	public static void sendKeyboardKeepAlive()
	{
        sendTrackingWithEvent("KeyboardKeepAlive", null, null);
	}
	
	public static void sendAccessThemeStore()
	{
        sendTrackingWithEvent("AccessThemeStore", null, null);
	}
	
	public static void sendDidDownloadTheme()
	{
        // Unlike the plain events above, this one attaches a single parameter, here
        // didDownloadTheme set to the string "true" rather than a boolean.
        sendTrackingWithEvent("DidDownloadTheme", "didDownloadTheme", "true");
	}
	
	public static void sendDidDownloadPack()
	{
        sendTrackingWithEvent("DidDownloadPack", "downloadPack", "true");
	}
	
	public static void sendDidPurchaseTheme(String aPrice)
	{
	}
	
	public static void sendDidPurchasePack(String aPrice)
	{
	}
	
	public static void sendPurchase(BillingProduct aProduct, String orderId)
	{
	}
	
	public static void sendStartSession()
	{
	}
	
	public static void init(Application aApp)
	{
	}
	
	private static void sendTrackingWithEvent(String aEventName, String aParamName, String aParamValue)
	{
	}
	
	/**
	 * Returns the live context or null; there are two null cases, a reference never set and a
	 * referent already collected, each logged separately so the cause is visible.
	 */
	private static Context getContext()
	{
		// Return if not initialized
		if (sContext == null) {
			Log.w("TAG", "Unable to send events to AppsFlyer because sContext is null. Did you call init ?");
			return null;
		}
		
		Context context = sContext.get();
		if (context == null) {
			Log.w("TAG", "Unable to send events to AppsFlyer because sContext weak reference is released.");
			return null;
		}
		
		return context;
	}
}
