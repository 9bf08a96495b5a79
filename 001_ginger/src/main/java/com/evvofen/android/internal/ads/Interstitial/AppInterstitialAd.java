/*
 * Wraps an InterstitialAdContainer made from an ad and a BI record, both named after the app part,
 * so one enum constant selects the placement. Only the load request is gated on
 * Definitions.ENABLE_ADS.
 */
package com.evvofen.android.internal.ads.Interstitial;

import android.content.Context;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.ads.InterstitialAdContainer;
import com.facebook.ads.InterstitialAd;

/**
 * An interstitial ad for one part of the app: the part names the ad's placement and its BI
 * location. Loading and showing go through InterstitialAdContainer.
 */
public class AppInterstitialAd {

    public enum AppPart {
        ThemeScreen,
        SpeedDialLinks
    }

    private final InterstitialAdContainer iContainer;

    public AppInterstitialAd(Context aContext, AppPart aAppPart) {
        // The placement id and the BI location are both the constant's name, e.g. "ThemeScreen"
        // for AppPart.ThemeScreen.
        iContainer = new InterstitialAdContainer(new InterstitialAd(aContext, aAppPart.name()),
                new InterstitialAdContainer.BI(aAppPart.name()));
    }

    public void loadAd() {
        if (Definitions.ENABLE_ADS)
            iContainer.loadAd();
    }

    public static AppInterstitialAd loadAndShow(Context aContext, AppPart aAppPart) {
        AppInterstitialAd ad = new AppInterstitialAd(aContext, aAppPart);
        ad.loadAd();
        // Asks the container to show straight after the load request, on the same instance.
        ad.iContainer.show(true);
        return ad;
    }
}
