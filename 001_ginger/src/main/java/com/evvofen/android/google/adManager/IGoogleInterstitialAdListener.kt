/*
 * A narrower listener for interstitial load results only, notified alongside
 * IGoogleAdManagerListener.
 */
package com.evvofen.android.google.adManager

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd

interface IGoogleInterstitialAdListener {
    fun onInterstitialLoaded(interstitialAd: AdManagerInterstitialAd)

    fun onInterstitialFailedToLoad(error: LoadAdError)
}
