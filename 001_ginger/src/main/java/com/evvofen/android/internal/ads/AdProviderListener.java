/*
 * Receives ad load outcomes; GingerAdsWS reports through onAdError and the list overload of
 * onAdLoaded.
 */
package com.evvofen.android.internal.ads;

import java.util.List;

public interface AdProviderListener {
	void onAdError(String aErrorMsg);
	void onAdLoaded(AdProperties aAdProperties);
	void onAdLoaded(List<AdProperties> aAdPropertiesList);
	void onAdClicked(int aOriginY);
}
