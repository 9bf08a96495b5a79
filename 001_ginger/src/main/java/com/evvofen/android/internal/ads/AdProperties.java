/*
 * Holds the display data and tracking URLs of one ad, built either from Ginger server JSON or
 * through the MediaContent constructor that GoogleAdProperties uses.
 * getAdPropertiesFromJsonForGinger turns the server's JSON array into instances, and
 * getAdSizeFromWidthForGinger maps a width to a "WIDTHx0" size string. sendImpression and
 * sendClick are the final entry points: they refuse finished ads through the overridable
 * beenFinished hook, then delegate to onSendImpression or onSendClick, which subclasses may
 * replace. The public adImpressionSent flag is the only state that limits how many impressions go
 * out.
 */
package com.evvofen.android.internal.ads;

import android.content.Context;
import android.util.Log;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;
import com.google.android.gms.ads.MediaContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdProperties {
	private final static String TAG = AdProperties.class.getSimpleName();
	private static final boolean DBG = false;

	public String title = "";
	public String imageUrl = "";
	public String callToActionUrl = "";
	private MediaContent mediaContent = null;
	public String bodyText = "";
	/**
	 * Left null by the no-argument and MediaContent constructors; only the eight-argument
	 * constructor assigns it, and the JSON parser always gives it two entries.
	 */
	public ArrayList<String> impressionUrlList;
	public String providerType = "";
	public String domain = "";
	public String BIadType = "";
	public String adCallForActionText = "";

	/**
	 * Passed as the timeout of each asynchronous impression GET.
	 */
	private static final int IMPESSION_CALL_TIMEOUT = 5000;
	
	/**
	 * Kept in descending order, because getAdSizeFromWidthForGinger returns the entry just before
	 * the first one the width exceeds.
	 */
	static final int[] adImageSizesForGinger = { 320, 160, 120 };

	/**
	 * Set before onSendImpression runs, so later sendImpression calls return at once even if the
	 * requests fail.
	 */
	public boolean adImpressionSent = false;
	
	public AdProperties() {
	}

	/**
	 * Leaves imageUrl and domain as empty strings and impressionUrlList null.
	 */
	public AdProperties(MediaContent mediaContent, String title,
						String callToActionUrl, String bodyText,
						String aAdCallForActionText,
						String providerType) {
		this.title = title;
		this.mediaContent = mediaContent;
		this.callToActionUrl = callToActionUrl;
		this.bodyText = bodyText;
		this.providerType = providerType;
		this.adCallForActionText = aAdCallForActionText;
	}

	public AdProperties(String title, String imageUrl,
						String callToActionUrl,	String bodyText,
						String aAdCallForActionText,
						ArrayList<String> impressionUrlList,
						String providerType, String domain) {
		this.title = title;
		this.imageUrl = imageUrl;
		this.callToActionUrl = callToActionUrl;
		this.bodyText = bodyText;
		this.impressionUrlList = impressionUrlList;
		this.providerType = providerType;
		this.domain = domain;
		this.adCallForActionText = aAdCallForActionText;
	}

	/**
	 * Parses a JSON array of ad objects into instances tagged with provider "Ginger" and BIadType
	 * "UserIntrest". Missing optional keys become empty strings, but a missing adCallForActionText
	 * makes getString throw, which aborts the whole parse instead of skipping that one ad.
	 */
	public static List<AdProperties> getAdPropertiesFromJsonForGinger(
			String json) throws JSONException {
		List<AdProperties> res = new ArrayList<AdProperties>();

		JSONArray ads = new JSONArray(json);

		for (int i = 0; i < ads.length(); ++i) {
			JSONObject jsonObj = ads.getJSONObject(i);

			String title = jsonObj.optString("adTitle", "");
			String imageUrl = jsonObj.optString("adIcon", "");
			String callToActionUrl = jsonObj.optString("adCallForAction", "");
			String bodyText = jsonObj.optString("adBody", "");
			// optString without a default yields an empty string for an absent key; both
			// impression URLs are added regardless, and onSendImpression skips the ones without
			// content.
			String adImpressionURL = jsonObj.optString("adImpressionURL");
			String adCallForActionText = jsonObj.getString("adCallForActionText");
			String impressionURL = jsonObj.optString("impressionURL");
			ArrayList<String> impressionUrlList = new ArrayList<String>();
			impressionUrlList.add(adImpressionURL);
			impressionUrlList.add(impressionURL);
			String domain = jsonObj.optString("domain", "");

			AdProperties adData = new AdProperties(title, imageUrl,
					callToActionUrl, bodyText, adCallForActionText,
					impressionUrlList,
					"Ginger", domain);

			adData.BIadType = "UserIntrest";
			res.add(adData);
		}

		return res;
	}

	/**
	 * Picks the listed size just above the width and appends "x0". Worked: 400 exceeds 320 at i=0,
	 * giving "320x0"; 200 first exceeds 160 at i=1 and takes the previous 320; 130 first exceeds
	 * 120 at i=2, giving "160x0"; 100 exceeds none and is below the last entry, giving "120x0".
	 */
	public static String getAdSizeFromWidthForGinger(int width) {
		int size = adImageSizesForGinger[0];

		for (int i = 0; i < adImageSizesForGinger.length; ++i) {
			if (i == 0 && width > adImageSizesForGinger[i]) {
				size = adImageSizesForGinger[i];
				break;
			}

			if ((i > 0) && (i < adImageSizesForGinger.length)
					&& (width > adImageSizesForGinger[i])) {
				size = adImageSizesForGinger[i - 1];
				break;
			}

			if ((i == (adImageSizesForGinger.length - 1))
					&& (width < adImageSizesForGinger[i])) {
				size = adImageSizesForGinger[i];
				break;
			}
		}

		return String.valueOf(size) + "x0";
	}

	public final void sendImpression(String aAppPart, int aOriginY) {
		if (DBG) Log.d(TAG, "Sending impression for ad of type: " + getClass().getSimpleName());
		
		// prevent sending two impressions for same ad
		if (adImpressionSent) return;
		
		// A finished ad is reported as a caught exception and skipped without setting
		// adImpressionSent, so a later call can still send if beenFinished turns false.
		if (beenFinished()) {
			Exception e = new Exception("Warning! Note that sendImpression is triggered for ad that been finished");
			Log.w(TAG, "Warning for Ad type: " + getClass().getSimpleName(), e);
			SplunkAlert.getInstance().reportCaughtException(e, "Just a warning we need to measure. Should not happen a lot.");
			return;
		}
		
		adImpressionSent = true;
		onSendImpression();
	}

	protected void onSendImpression() {
		// Fires one asynchronous GET for each URL that has content; the calls are not awaited, so
		// this returns before any response arrives.
		for (String adUrl : impressionUrlList) {
			if (Utils.hasContent(adUrl)) {
				if (DBG) Log.d(TAG, String.format("Sending Impression %s Url: %s", getClass().getSimpleName(), adUrl));
				NetworkUtils.doGetAsync(adUrl, IMPESSION_CALL_TIMEOUT);
			}
		}
	}

	/**
	 * Unlike sendImpression there is no once-only flag: every call on an unfinished ad reaches
	 * onSendClick, which does nothing in this class.
	 */
	public final void sendClick(Context aContext, String aAppPart, int aOriginY) {
		if (DBG) Log.d(TAG, "Sending click for ad of type: " + getClass().getSimpleName());
		
		if (beenFinished()) {
			Exception e = new Exception("Warning! Note that sendClick is triggered for ad that been finished");
			Log.w(TAG, "Warning for Ad type: " + getClass().getSimpleName(), e);
			SplunkAlert.getInstance().reportCaughtException(e, "Just a warning we need to measure. Should not happen a lot.");
			return;
		}
		onSendClick();
	}

	/**
	 * Returning true makes both sendImpression and sendClick log, report and stop.
	 */
	protected boolean beenFinished() {
		// default implementation. sub classes can override this 
		return false;
	}

	protected void onSendClick() {
		// empty
	}
}
