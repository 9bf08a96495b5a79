/*
 * Adapts a Google NativeAd to AdProperties, using its call-to-action text as both the action URL
 * and its label.
 */
package com.evvofen.android.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public class GoogleAdProperties extends AdProperties {
	
	private final NativeAd nativeAd;

	public GoogleAdProperties(NativeAd ad, String providerType) {
		super(ad.getMediaContent(),
			  ad.getHeadline(), 
			  ad.getCallToAction(), 
			  ad.getBody(),
			  ad.getCallToAction(),
			  providerType);
		
		nativeAd = ad;
	}
}
