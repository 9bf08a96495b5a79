/*
 * Loads StartApp native ads in a single request and delivers them to an AdProviderListener. Each
 * getAds call builds a new StartAppNativeAd and preferences for the requested count. The load
 * callback then either wraps every returned ad in StartAppAdProperties or reports why the ad was
 * not shown.
 */
package com.evvofen.android.internal.ads;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;
import java.util.List;

public class StartAppAdsProvider {

    private final Context iContext;
    private static final String TAG = StartAppAdsProvider.class.getSimpleName();
    private static final boolean DBG = false;

    private StartAppNativeAd startAppNativeAd;

    public StartAppAdsProvider(Context aContext){
        iContext = aContext;
        // The SDK is initialised in each provider's constructor, using the application context
        // rather than the given one.
        StartAppUtils.init(aContext.getApplicationContext());
    }

    public void getAds(final AdsRequestInfo aAdsRequestInfo, final AdProviderListener adProviderListener){
        // This field is replaced on each call, and onReceiveAd reads it only when it runs, so it
        // sees the most recent request's ad object.
        startAppNativeAd = new StartAppNativeAd(iContext);

        NativeAdPreferences prefs = new NativeAdPreferences();
        //images are not downloaded automatically
        prefs.setAutoBitmapDownload(false);
        // The whole batch is asked for in this one request rather than one load per ad.
        prefs.setAdsNumber(aAdsRequestInfo.numOfAds);
        prefs.setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE340X340);
        AdEventListener adListener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
                List<AdProperties> adPropeties = new ArrayList<AdProperties>(nativeAdsList.size());
                for (NativeAdDetails details : nativeAdsList){
                    adPropeties.add(new StartAppAdProperties(iContext, details));
                }
                adProviderListener.onAdLoaded(adPropeties);
            }
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // A missing reason is reported as the text none, so the listener always receives a
                // non-null message.
                String errorMessage = ad.getNotDisplayedReason() == null ? "none" : ad.getNotDisplayedReason().toString();
                adProviderListener.onAdError(errorMessage);
            }
        };
        startAppNativeAd.loadAd(prefs, adListener);
    }

}
