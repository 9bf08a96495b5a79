/*
 * Manages a bottom banner slot identified by R.id.adPlaceholder, and that id is the only state
 * linking these methods. addBannerPlaceholder must run first: it wraps the screen content in a
 * RelativeLayout, pins the placeholder to the bottom and lays the content out above it. putAd
 * later finds the placeholder by id and fills it with a small Google Ad Manager banner, removeAd
 * detaches and destroys that banner, and removePlaceholder does that teardown before removing the
 * slot itself. With ads disabled no placeholder is created, so the other methods return without
 * doing anything.
 */
package com.evvofen.android.internal.ads;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdListener;
import com.evvofen.android.google.adManager.GoogleAdManagerController;
import com.evvofen.android.google.adManager.IGoogleAdManagerListener;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdsUtils {
	private static final String TAG = AdsUtils.class.getSimpleName();
	private static final boolean DBG = false;

	/**
	 * Pixel floor for the placeholder height, used when the 50 dp conversion comes out smaller.
	 */
	private static double MIN_BANNER_HIGHT_PIXELS = 50.0;

	public static View addBannerPlaceholder(View aScreenContent) {
		// -1 as an ARGB color int is 0xFFFFFFFF, so the default placeholder is opaque white.
		return addBannerPlaceholder(aScreenContent, -1);
	}

	public static View addBannerPlaceholder(View aScreenContent, int aPlaceholderColor) {
		// Returns the content unwrapped; since no view then carries the placeholder id, putAd and
		// removePlaceholder return early.
		if (!Definitions.ENABLE_ADS) {
			return aScreenContent;
		}

		RelativeLayout mainLayout = new RelativeLayout(aScreenContent.getContext());
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		FrameLayout adPlaceholder = new FrameLayout(aScreenContent.getContext());
		adPlaceholder.setBackgroundColor(aPlaceholderColor);
		adPlaceholder.setId(R.id.adPlaceholder);

		// Takes the larger of 50 pixels and Utils.getPixelsFromDps for 50 dp: a conversion of 37.5
		// gives 50 and one of 100 gives 100, which is then truncated to int for the layout params.
		double placeholderHeight = Math.max(MIN_BANNER_HIGHT_PIXELS, Utils.getPixelsFromDps(aScreenContent.getContext(), 50.0f));
		RelativeLayout.LayoutParams placeholderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , (int)placeholderHeight);
		placeholderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adPlaceholder.setLayoutParams(placeholderParams);
		mainLayout.addView(adPlaceholder);
		
		// The content keeps its own width and height, or MATCH_PARENT for both when it has no
		// layout params yet.
		int width = aScreenContent.getLayoutParams() != null ? aScreenContent.getLayoutParams().width : ViewGroup.LayoutParams.MATCH_PARENT;
		int height = aScreenContent.getLayoutParams() != null ? aScreenContent.getLayoutParams().height : ViewGroup.LayoutParams.MATCH_PARENT;
		
		RelativeLayout.LayoutParams contentParamsAboveAd = new RelativeLayout.LayoutParams(width, height);
		// Anchoring above the placeholder's id keeps the content from being drawn under the
		// banner; the placeholder is added first so that the anchor is a sibling in the same
		// layout.
		contentParamsAboveAd.addRule(RelativeLayout.ABOVE, R.id.adPlaceholder);
		mainLayout.addView(aScreenContent, contentParamsAboveAd);
		
		return mainLayout;
	}

	/**
	 * Adds a banner only when the placeholder exists and is still empty, so repeated calls leave a
	 * single ad in place.
	 */
	public static void putAd(View aView, String aPlacmentId, String appPart, int aOriginY, AdListener aAdListener) {
		ViewGroup placeholder = (ViewGroup)aView.findViewById(R.id.adPlaceholder);
		if (placeholder == null) return;

		if (placeholder.getChildCount() > 0) {
			if (DBG) Log.d(TAG, "ad placeholder already has an ad, ignoring");
			return;
		}

		if (DBG) Log.d(TAG, "ad put called");

		// Every callback is empty, so SDK events raised through this listener are ignored here.
		IGoogleAdManagerListener adListener = new IGoogleAdManagerListener() {
            @Override
            public void onInterstitialLoaded(AdManagerInterstitialAd ad) {

			}

            @Override
            public void onInterstitialFailedToLoad(LoadAdError loadAdError) {

			}

            @Override
            public void onErrorDisplayInterstitial() {
            }

            @Override
            public void onInterstitialDismissedFullScreenContent() {
            }

            @Override
            public void onNativeAdLoaded(NativeAd ad) {

			}

            @Override
            public void onNativeAdError(String msg) {

			}

            @Override
            public void onInterstitialFailedToShowFullScreenContent(AdError adError) {

			}

            @Override
            public void onInterstitialShowedFullScreenContent() {

			}
        };

		// The SDK is initialised before the banner is requested, on each call that gets this far.
		GoogleAdManagerController.Companion.getInstance().initializeSDK(aView.getContext(), adListener);
		AdManagerAdView adView = GoogleAdManagerController.Companion.getInstance().loadSmallBannerAd(aView.getContext());

		placeholder.addView(adView);
	}

	public static void removeAd(View aView) {
		ViewGroup placeholder = (ViewGroup)aView.findViewById(R.id.adPlaceholder);
		if (placeholder == null) return;

		if (placeholder.getChildCount() < 1) {
			if (DBG) Log.d(TAG, "ad placeholder has no added ad");
			return;
		}

		// Treats the first child as the banner that putAd added; it is removed before destroy so
		// that the placeholder never holds a destroyed view.
		AdManagerAdView adView = (AdManagerAdView)placeholder.getChildAt(0);
		placeholder.removeView(adView);
		adView.destroy();
	}

	public static void removePlaceholder(View aView) {
		if (aView == null) return;
		ViewGroup placeholder = (ViewGroup)aView.findViewById(R.id.adPlaceholder);
		if (placeholder == null) return;

		// Destroys the banner through removeAd before the placeholder leaves the hierarchy; the
		// wrapped content stays where it is.
		removeAd(aView);
		ViewUtils.removeFromParent(placeholder);
	}
}
