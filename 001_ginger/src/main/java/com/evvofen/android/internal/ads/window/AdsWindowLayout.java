/*
 * An overlay view that holds one native ad. loadAd asks AdsManager for an ad as wide as the screen
 * and swaps it in on success, while attachWindow and dismiss add and remove the view through the
 * WindowManager given at construction. iAdStatus follows the request, and iAttached guards every
 * removal so that a tap and the timer can both call dismiss without removing twice. The shown
 * state, timeout and listener are read when the window is attached or dismissed, so they must be
 * set before attachWindow.
 */
package com.evvofen.android.internal.ads.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.evvofen.android.internal.ads.AdProperties;
import com.evvofen.android.internal.ads.AdsListener;
import com.evvofen.android.internal.ads.AdsManager;
import com.evvofen.android.internal.ads.AdsRequestObject;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads window AdsWindowService shows over other apps: it requests one ad for the ADS_WINDOW
 * part, attaches to the window manager once the ad is ready, and detaches on a tap or after the
 * auto-finish timeout (0 = stays until tapped), then runs the dismiss listener.
 */
public class AdsWindowLayout extends NativeAdView {

	public enum AdStatus { RequestingAd, AdUnavailable, AdExpired, AdReady }

	private final WindowManager iWindowManager;
	/**
	 * AdUnavailable until loadAd runs, and again after a failed request.
	 */
	private AdStatus iAdStatus = AdStatus.AdUnavailable;
	private boolean iAttached;
	private boolean iDefaultShownState;
	private long iAutoFinishTimeout;
	private Runnable iOnDismissLayoutListener;
	private AdsManager iAdsManager;

	public AdsWindowLayout(Context aContext, WindowManager aWindowManager) {
		super(aContext);
		iWindowManager = aWindowManager;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setDefaultShownState(boolean aShown) {
		iDefaultShownState = aShown;
	}

	public void setAutoFinishTimeout(long aTimeout) {
		iAutoFinishTimeout = aTimeout;
	}

	public void setOnDismissLayoutListener(Runnable aListener) {
		iOnDismissLayoutListener = aListener;
	}

	public boolean isAttached() {
		return iAttached;
	}

	public AdStatus getAdStatus() {
		return iAdStatus;
	}

	public void loadAd() {
		iAdStatus = AdStatus.RequestingAd;
		// The manager is created and started once per view, and later loads reuse it.
		if (iAdsManager == null) {
			iAdsManager = new AdsManager(getContext());
			iAdsManager.onStartUsing();
		}
		List<AdsRequestObject> views = new ArrayList<AdsRequestObject>();
		views.add(new AdsRequestObject(this, new AdsListener() {
			@Override
			public void onSuccess(View view, AdProperties adProperties) {
				// The new ad view replaces whatever an earlier load put into this layout.
				removeAllViews();
				addView(view);
				iAdStatus = AdStatus.AdReady;
			}

			@Override
			public void onError(View view, String msg) {
				iAdStatus = AdStatus.AdUnavailable;
			}
		}));
		// The requested ad width is the full display width in pixels.
		iAdsManager.getAd(AdsManager.APP_PART_ADS_WINDOW, views, getResources().getDisplayMetrics().widthPixels, true);
	}

	/** Adds the window; false when the window manager refuses it (e.g. no overlay permission). */
	public boolean attachWindow() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.CENTER;
		// Visibility is set before the window is added, so the first frame already shows or hides
		// the ad.
		setVisibility(iDefaultShownState ? VISIBLE : INVISIBLE);
		try {
			iWindowManager.addView(this, params);
		} catch (RuntimeException e) {
			return false;
		}
		iAttached = true;
		// A timeout of 0 or less schedules nothing. If a tap has already removed the window, the
		// delayed dismiss returns at the iAttached check.
		if (iAutoFinishTimeout > 0) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			}, iAutoFinishTimeout);
		}
		return true;
	}

	private void dismiss() {
		if (!iAttached) {
			return;
		}
		iWindowManager.removeView(this);
		iAttached = false;
		if (iAdsManager != null) {
			iAdsManager.onStopUsing();
		}
		// The listener runs only after the window is removed and the manager stopped, so
		// isAttached() already answers false inside it.
		if (iOnDismissLayoutListener != null) {
			iOnDismissLayoutListener.run();
		}
	}
}
