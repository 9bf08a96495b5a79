/*
 * Wraps a Facebook interstitial ad and registers itself as the ad's listener, so each SDK event is
 * first reported through BIEvents with the BI ad location and then passed to an optional outside
 * listener. Flags make loading happen once, showing happen once, and block showing after
 * destruction. A show request made before the ad has loaded is remembered and carried out in
 * onAdLoaded. An error or a dismissal destroys the ad.
 */
package com.evvofen.android.internal.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evvofen.android.bi.BIEvents;

public class InterstitialAdContainer implements InterstitialAdListener {
    public static final String PROVIDER = "Facebook";
    public static final String AD_TYPE = "Interstitial";
    private final InterstitialAd iAd;
    private boolean iDestroyed;
    private boolean iShowWhenLoaded;
    private boolean iStarted;
    private boolean iShown;
    private InterstitialAdListener iAdListener;
    private final BI iBI;

    public InterstitialAdContainer(InterstitialAd aAd, BI aBI) {
        iAd = aAd;
        iBI = aBI;
        // Every SDK callback below depends on this registration, so it is done before any call to
        // loadAd.
        iAd.setAdListener(this);
    }

    public void setAdListener(InterstitialAdListener aListener) {
        iAdListener = aListener;
    }

    public static class BI {
        private String adLocation;

        public BI(String aAdLocation) {
            adLocation = aAdLocation;
        }
    }

    public void loadAd() {
        if (!iStarted) {
            iAd.loadAd();
            iStarted = true;
        }
    }

    /**
     * If the ad is not loaded yet, the flag is overwritten, so a later call with false cancels an
     * earlier pending request.
     */
    public void show(boolean aIfNotReadyShowWhenLoaded) {
        if (iDestroyed || iShown)
            return;
        if (!iAd.isAdLoaded()) {
            iShowWhenLoaded = aIfNotReadyShowWhenLoaded;
        } else {
            iAd.show();
            iShown = true;
        }
    }

    public void destroy() {
        if (!iDestroyed) {
            iAd.destroy();
            iDestroyed = true;
        }
    }

    /**
     * True only after loadAd has run and before destroy has run.
     */
    public boolean isInActive() {
        return iStarted && !iDestroyed;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        BIEvents.sendAdImpression(PROVIDER, AD_TYPE, "", iBI.adLocation, 0);
        if (iAdListener != null)
            iAdListener.onLoggingImpression(ad);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Errors are reported through the impression event, with the SDK error message added as an
        // extra argument.
        BIEvents.sendAdImpression(PROVIDER, AD_TYPE, "", iBI.adLocation, 0, adError.getErrorMessage());
        if (iAdListener != null)
            iAdListener.onError(ad, adError);
        // Destroying after forwarding lets the outside listener see the ad first; any later show
        // call then returns early.
        destroy();
    }

    @Override
    public void onAdClicked(Ad ad) {
        BIEvents.sendClickOnAd(PROVIDER, AD_TYPE, "", iBI.adLocation, 0);
        if (iAdListener != null)
            iAdListener.onAdClicked(ad);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        if (iAdListener != null)
            iAdListener.onInterstitialDisplayed(ad);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (iAdListener != null)
            iAdListener.onInterstitialDismissed(ad);
        destroy();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (iAdListener != null)
            iAdListener.onAdLoaded(ad);
        // The flag is passed as true, so if the ad still reports not loaded, the request stays
        // pending instead of being dropped.
        if (iShowWhenLoaded)
            show(true);
    }
}
