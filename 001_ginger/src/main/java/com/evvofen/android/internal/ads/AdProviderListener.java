package com.evvofen.android.internal.ads;

/**
 * Callbacks for a single ad request's outcome.
 */
public interface AdProviderListener {
	void onAdError(String aErrorMsg);
	void onAdLoaded(AdProperties aAdProperties);
	void onAdClicked(int aOriginY);
}
