/*
 * Receives every outcome from GoogleAdManagerController: interstitial loading, showing, dismissal
 * and display errors, plus native ad results. It is registered through the matching initializeSDK
 * overload.
 */
package com.evvofen.android.google.adManager

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.nativead.NativeAd

interface IGoogleAdManagerListener {

    /**
     * Called when showInterstitial finds no loaded ad to show.
     */
    fun onErrorDisplayInterstitial()

    fun onInterstitialLoaded(interstitialAd: AdManagerInterstitialAd)

    fun onInterstitialShowedFullScreenContent()

    fun onInterstitialFailedToShowFullScreenContent(adError: AdError)

    fun onInterstitialDismissedFullScreenContent()

    fun onInterstitialFailedToLoad(error: LoadAdError)

    fun onNativeAdError(errorMessage: String)

    /**
     * Nullable because the controller passes its stored field.
     */
    fun onNativeAdLoaded(nativeAd: NativeAd?)
}
