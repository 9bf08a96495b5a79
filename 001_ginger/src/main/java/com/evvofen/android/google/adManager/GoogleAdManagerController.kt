/*
 * Drives Ad Manager banner, interstitial and native ads through the Google Mobile Ads SDK from one
 * shared instance. One of the initializeSDK overloads must run first, because it stores the
 * context and builds the request that the banner reuses; the loaders read these lateinit fields
 * and throw if they are unset. Loaded ads are kept in fields, so showInterstitial and the
 * lifecycle methods act on the most recent one. Results go back through two optional listener
 * interfaces.
 */
package com.evvofen.android.google.adManager

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.evvofen.android.internal.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class GoogleAdManagerController {

    companion object {

        const val PROVIDER: String = "GoogleAdManager"

        const val PLACEMENT_ID_TRANSLATE_PAGE_BANNER = "PLACEMENT_ID_TRANSLATE_PAGE_BANNER"
        const val PLACEMENT_ID_KEYBOARD_THEMES_PANEL_BANNER = "PLACEMENT_ID_KEYBOARD_THEMES_PANEL_BANNER"
        const val PLACEMENT_ID_KEYBOARD_SETTINGS_PANEL_BANNER = "KEYBOARD_SETTINGS_PANEL_BANNER"

        const val AD_BANNER_UNIT_ID = "/YOUR_NETWORK_CODE/YOUR_BANNER_AD_UNIT"
        const val AD_INTERSTITIAL_UNIT_ID = "/YOUR_NETWORK_CODE/YOUR_INTERSTITIAL_AD_UNIT"
        const val AD_NATIVE_UNIT_ID = "/YOUR_NETWORK_CODE/YOUR_NATIVE_AD_UNIT"

        /**
         * Created eagerly with the class, so getInstance always returns this same object and its
         * fields are shared by every caller.
         */
        private val instance = GoogleAdManagerController()
        fun getInstance(): GoogleAdManagerController {
            return instance
        }
    }

    /**
     * Set when an interstitial loads and cleared on dismissal or show failure, so each loaded ad
     * can be shown at most once.
     */
    private var interstitialAd: AdManagerInterstitialAd? = null
    private var nativeAd: NativeAd? = null
    private var adManagerView: AdManagerAdView? = null
    private var googleAdManagerListener: IGoogleAdManagerListener? = null
    private var interstitialListener: IGoogleInterstitialAdListener? = null
    lateinit var context: Context
    private lateinit var adRequest: AdManagerAdRequest

    /**
     * Sets only the full listener; an interstitial listener stored by the other overload stays in
     * place, since the instance is shared.
     */
    fun initializeSDK(context: Context, googleAdManagerListener: IGoogleAdManagerListener) {
        this.googleAdManagerListener = googleAdManagerListener
        this.context = context
        // The completion callback is empty, so loads issued right after this call do not wait for
        // initialization to finish.
        MobileAds.initialize(context) {}
        adRequest = AdManagerAdRequest.Builder().build()

    }

    fun initializeSDK(context: Context, interstitialListener: IGoogleInterstitialAdListener) {
        this.interstitialListener = interstitialListener
        this.context = context
        MobileAds.initialize(context) {}
        adRequest = AdManagerAdRequest.Builder().build()
    }

    /**
     * Builds a fixed 320 by 50 banner that the caller must add to its layout. Only the latest
     * banner is kept in adManagerView, so pause, resume and destroy reach that one alone.
     */
    fun loadSmallBannerAd(context: Context): AdManagerAdView {
        val adManagerAdView = AdManagerAdView(context)
        adManagerAdView.setAdSize(AdSize(320, 50))
        adManagerAdView.adUnitId = AD_BANNER_UNIT_ID
        adManagerView = adManagerAdView
        adManagerAdView.loadAd(adRequest)
        return adManagerAdView
    }

    fun loadInterstitialAds() {
        val adRequest = AdManagerAdRequest.Builder().build()
        AdManagerInterstitialAd.load(
            context,
            AD_INTERSTITIAL_UNIT_ID,
            adRequest,
            object : AdManagerInterstitialAdLoadCallback() {
                // Both listeners are notified, and either may be null, so an error can go unheard.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    googleAdManagerListener?.onInterstitialFailedToLoad(adError)
                    interstitialListener?.onInterstitialFailedToLoad(adError)
                }

                override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                    // The qualified this is needed because the callback parameter shadows the
                    // field of the same name.
                    this@GoogleAdManagerController.interstitialAd = interstitialAd
                    googleAdManagerListener?.onInterstitialLoaded(interstitialAd)
                    interstitialListener?.onInterstitialLoaded(interstitialAd)
                }
            })
    }

    fun loadNativeAd(adView: NativeAdView) {
        val builder = AdLoader.Builder(context, AD_NATIVE_UNIT_ID)
        // The view is filled as soon as the SDK delivers the ad, and the ad is also kept so
        // onDestroy can release it.
        builder.forNativeAd { nativeAdInner: NativeAd ->
            nativeAd = nativeAdInner
            populateNativeAdView(nativeAd!!, adView)
        }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                googleAdManagerListener?.onNativeAdError(loadAdError.message)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // The listener gets the stored field, which the forNativeAd callback sets.
                googleAdManagerListener?.onNativeAdLoaded(nativeAd)
            }
        }).build()

        adLoader.loadAd(AdManagerAdRequest.Builder().build())
    }

    /**
     * Binds the layout's asset views by id, then fills each one from the ad. Every text or media
     * assignment sits in its own try block, so a missing or wrongly typed view skips just that
     * asset. A missing body or call to action hides its view as INVISIBLE, keeping its space. A
     * missing icon uses GONE, which removes the space. For example, an ad with a headline and body
     * but no icon shows both texts and collapses the icon slot.
     */
    private fun populateNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView
    ) {

        // Set the media view.
        adView.mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        // These views must be registered on the NativeAdView before setNativeAd, so the SDK knows
        // which views to track.
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        try {
            if (adView.headlineView != null) {
                (adView.headlineView as TextView?)!!.text = nativeAd.headline
            }
        } catch (ignored: Exception) {
        }
        try {
            if (adView.mediaView != null) {
                adView.mediaView?.setMediaContent(nativeAd.mediaContent)
            }
        } catch (ignored: Exception) {
        }

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            if (adView.bodyView != null) {
                adView.bodyView?.visibility = View.INVISIBLE
            }
        } else {
            try {
                if (adView.bodyView != null) {
                    adView.bodyView?.visibility = View.VISIBLE
                    (adView.bodyView as TextView?)!!.text = nativeAd.body
                }
            } catch (ignored: Exception) {
            }
        }
        if (nativeAd.callToAction == null) {
            if (adView.callToActionView != null) {
                adView.callToActionView?.visibility = View.INVISIBLE
            }
        } else {
            try {
                if (adView.callToActionView != null) {
                    adView.callToActionView?.visibility = View.VISIBLE
                    (adView.callToActionView as Button?)!!.text = nativeAd.callToAction
                }
            } catch (ignored: Exception) {
            }
        }
        if (nativeAd.icon == null) {
            if (adView.iconView != null) {
                adView.iconView?.visibility = View.GONE
            }
        } else {
            try {
                if (adView.iconView != null) {
                    (adView.iconView as ImageView).setImageDrawable(
                        nativeAd.icon?.drawable
                    )
                    adView.iconView?.visibility = View.VISIBLE
                }
            } catch (ignored: Exception) {
            }
        }

        // Tells the Google Mobile Ads SDK that the native ad view is populated.
        adView.setNativeAd(nativeAd)
    }

    /**
     * The full screen events go only to googleAdManagerListener. After a dismissal or show failure
     * the field is cleared, so a second call without reloading reports onErrorDisplayInterstitial.
     */
    fun showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd?.setFullScreenContentCallback(object :
                FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    interstitialAd=null
                    googleAdManagerListener?.onInterstitialDismissedFullScreenContent()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    interstitialAd=null
                    googleAdManagerListener?.onInterstitialFailedToShowFullScreenContent(adError)
                }

                override fun onAdShowedFullScreenContent() {
                    googleAdManagerListener?.onInterstitialShowedFullScreenContent()
                }
            })
            // Showing needs an Activity. With any other context nothing is shown, no listener is
            // called, and the ad stays stored.
            if(context is Activity)
                interstitialAd?.show(context as Activity)

        } else {
            googleAdManagerListener?.onErrorDisplayInterstitial()
        }
    }

    /**
     * Forwards lifecycle to the latest banner only, and does nothing if no banner was loaded.
     */
    fun onPause() {
        adManagerView?.pause()
    }

    fun onResume() {
        adManagerView?.resume()
    }

    /**
     * Releases the stored native ad and banner; the interstitial is not touched here.
     */
    fun onDestroy() {
        nativeAd?.destroy()
        adManagerView?.destroy()
    }
}
