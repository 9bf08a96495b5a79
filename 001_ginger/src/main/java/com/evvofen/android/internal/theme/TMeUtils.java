/*
 * Defines the intent action names, extra keys, a source label and a theme-fetch URL prefix used
 * when themes are received and applied. It also provides one helper that reports a theme outcome
 * as an analytics alert.
 */
package com.evvofen.android.internal.theme;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.utils.Utils;

import java.util.HashMap;

public class TMeUtils {
	
	public static final String TME_REC_THEME_INTENT = "com.evvofen.android.keyboard.TME_THEME_RECEIVED";
	public static final String TME_SEND_THEME_INTENT = "com.evvofen.android.keyboard.TME_THEME_APPLIED";

	public static final String TME_SOURCE_NAME_FOR_BI = "T-ME";
	
	/**
	 * The theme id is appended directly after the trailing id= to form the request.
	 */
	public static final String TME_API = "http://themecdn.timmystudios.com/get_ginger_theme?id=";
	
	/** Extra key for the theme id. */
	public static final String TME_THEME_ID_EXTRA = "TmeThemeId";
	
	/** Extra key for whether the theme was applied. */
	public static final String TME_THEME_APPLIED_EXTRA = "TmeThemeApplied";
	
	/** Extra key for the theme apply error. */
	public static final String TME_THEME_APPLIED_ERROR_EXTRA = "TmeThemeAppliedError";
	
	/**
	 * Builds a flat string map where success is always present and each other argument becomes a
	 * key only when non-null. The throwable becomes JSON text through Utils, and the size is
	 * stringified, so 1024L becomes "1024".
	 */
	public static void sendSplunkReport(boolean aSuccess, String aReason, String aTmeId, Throwable aStackTrace, Long aZipSize, String aZipUrl) {
		HashMap<String, String> tmeSplunkDetails		= new HashMap<String, String>();
		String 					iSplunkEventName		= "tmeReport";
		
		tmeSplunkDetails.put("success", (aSuccess ? "true" : "false"));
		if (aReason != null) {
			tmeSplunkDetails.put("reason", aReason);
		}
		if (aTmeId != null) {
			tmeSplunkDetails.put("tmeId", aTmeId);
		}
		if (aStackTrace != null) {
			tmeSplunkDetails.put("stackTrace", Utils.getExceptionStackTraceInsideJson(aStackTrace, "stackTraceData").toString());
		}
		if (aZipSize != null) {
			tmeSplunkDetails.put("zipSize", "" + aZipSize);
		}
		if (aZipUrl != null) {
			tmeSplunkDetails.put("zipUrl", aZipUrl);
		}

		// Sent through the shared alert singleton under the fixed event name tmeReport.
		SplunkAlert.getInstance().sendAlert(iSplunkEventName, tmeSplunkDetails);		
	}
}
