/*
 * Holds ad request parameters; GingerAdsWS.postAdRequest copies appPart, imageSize and numOfAds
 * into its page_url, ad_size and num_ad fields.
 */
package com.evvofen.android.internal.ads;

public class AdsRequestInfo {

	String appPart;
	String imageSize;
	boolean useBigImage;
	int numOfAds;
	
	public AdsRequestInfo(String appPart,
			String imageSize, boolean useBigImage, int numOfAds) {
		this.appPart = appPart;
		this.imageSize = imageSize;
		this.useBigImage = useBigImage;
		this.numOfAds = numOfAds;
	}
}
