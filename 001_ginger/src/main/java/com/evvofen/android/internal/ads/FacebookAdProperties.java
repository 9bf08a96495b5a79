/*
 * Holds the display fields built from one loaded Facebook native ad, plus that ad object itself.
 * All text fields are passed unchanged to the AdProperties constructor.
 */
package com.evvofen.android.internal.ads;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class FacebookAdProperties extends AdProperties{

    NativeAd nativeAd;

    public FacebookAdProperties(String title, String imageUrl, String sourceUrl, String description,
            String actionBtnText, ArrayList<String> topics, String providerName, String domainName,
            NativeAd nativeAd) {
        super(title, imageUrl, sourceUrl, description, actionBtnText, topics, providerName, domainName);
        this.nativeAd = nativeAd;
    }
}
