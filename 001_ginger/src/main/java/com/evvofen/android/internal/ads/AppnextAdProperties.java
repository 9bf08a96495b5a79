/*
 * Wraps one loaded Appnext native ad as AdProperties. Title, icon URL and description come from
 * the ad, while call-to-action text, provider name and domain are fixed. The impression and click
 * hooks do nothing here. The ad counts as finished once its wrapper has been destroyed.
 */
package com.evvofen.android.internal.ads;

import com.appnext.nativeads.NativeAd;

import java.util.ArrayList;

public class AppnextAdProperties extends AdProperties {

    private static final String TAG = AppnextAdProperties.class.getSimpleName();
    private static final boolean DBG = false;

    private final AppnextAdsProvider.NativeAdEx nativeAd;

    public NativeAd getNativeAd(){
        return nativeAd;
    }

    public AppnextAdProperties(AppnextAdsProvider.NativeAdEx nativeAd){

        super(nativeAd.getAdTitle(), nativeAd.getIconURL(),
                null, nativeAd.getAdDescription(), AppnextAdsProvider.CALL_TO_ACTION,
                new ArrayList<String>(), "Appnext", AppnextAdsProvider.DOMAIN);
        this.nativeAd = nativeAd;
    }

    @Override
    protected void onSendImpression() {
    }

    @Override
    protected void onSendClick() {
    }

    @Override
    protected boolean beenFinished(){
        return nativeAd.isDestroyed();
    }
}
