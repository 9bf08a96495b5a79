/*
 * Full-screen dialog that loads a page in a WebView inside a window attached to a caller-supplied
 * token. It has a title bar, a back button and a menu popup offering share, copy link and open in
 * browser. onCreate, run by the first super.show(), builds the views, the loader and the WebView,
 * and either requests a bottom banner ad or hides the ad area; show(url, title, token, listener)
 * then sets the window parameters, displays the dialog and starts loading. The inner WebViewClient
 * drives the loader and, once the first page has finished, sends later link navigations out to
 * other apps. When the window detaches, the WebView is torn down and the caller's listener runs.
 */
package com.evvofen.android.webdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.ads.AdProperties;
import com.evvofen.android.internal.ads.AdsListener;
import com.evvofen.android.internal.ads.AdsManager;
import com.evvofen.android.internal.ads.AdsRequestObject;
import com.evvofen.android.internal.panel.ginger.objects.CustomViewProgressBar;
import com.evvofen.android.internal.utils.Utils;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class WebDialog extends Dialog {

	private final static String TAG = "WebDialog";
	private static final boolean DBG = false;
	/**
	 * Fallback delay of 7000 ms, after which a loader that is still running is hidden even if the
	 * page has reported neither finish nor error.
	 */
	private static final long LOADING_TIME_OFFSET = 7 * 1000;
	private static final int LOADER_SIZE = 45;

	private Context iContext;
	private WebView iWebView;

	private String iUrl;
	private String iTitle;

	private View iPopupLayout;

	private LinearLayout iWebViewDialogLoaderLayout;
	private CustomViewProgressBar iLoader;

	private Runnable iOnDetachedFromWindowListener;

	private AdsManager iAdsManager = null;

	private boolean iAdsOn;

	public WebDialog(Context aContext) {
		super(aContext, R.style.WebDialogTheme);
		this.iContext = aContext;
		iAdsOn = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_dialog_container);

		iWebViewDialogLoaderLayout = (LinearLayout) findViewById(R.id.webViewDialogLoaderLayout);

		iLoader = new CustomViewProgressBar(iContext, true, 12,
				iContext.getResources().getColor(R.color.primary_color));
		// The 45 dp side is converted to pixels for the current screen density, giving a square
		// loader.
		iLoader.setLayoutParams(new LinearLayout.LayoutParams(Utils.getPixelsFromDps(iContext, LOADER_SIZE),
				Utils.getPixelsFromDps(iContext, LOADER_SIZE)));

		iWebViewDialogLoaderLayout.addView(iLoader);

		findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {

				String url = iUrl;
				// With a title, the shared text becomes "T - U" (title, dash, URL); without one,
				// only the URL is shared.
				if (Utils.hasContent(iTitle)) {
					url = iTitle + " - " + iUrl;
				}

				Utils.shareText(iContext, url, null);

				// Share and copy only close the popup and leave the page open, while open in
				// browser dismisses the whole dialog.
				hidePopup();
			}
		});

		findViewById(R.id.btnCopyLink).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View aView) {

				Utils.copyTextIntoClipboard(iContext, iUrl, true,
						getContext().getString(R.string.toast_the_link_has_been_copied_to_the_clipboard));

				hidePopup();
			}
		});

		findViewById(R.id.btnOpenInBrowser).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View aView) {
				Utils.openWebUrl(getContext(), iUrl);
				dismiss();
			}
		});

		iPopupLayout = findViewById(R.id.popupLayout);
		iPopupLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View aV) {
				hidePopup();
			}
		});

		iWebView = new WebView(iContext);
		iWebView.setWebViewClient(new UrlHandlerWebViewClient());
		ViewGroup.LayoutParams tlp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		iWebView.setLayoutParams(tlp2);
		iWebView.setBackgroundColor(Color.TRANSPARENT);
		iWebView.getSettings().setJavaScriptEnabled(true);
		iWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

		LinearLayout webViewContainer = (LinearLayout) findViewById(R.id.webviewContainer);
		webViewContainer.addView(iWebView);

		findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View aView) {
				showPopup();
			}
		});

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View aV) {
				if (isShowing()) {
					dismiss();
				}
			}
		});

		// With ads on, the ad manager is started here and stopped in onDetachedFromWindow;
		// otherwise the ad view and its shadow are removed from the layout.
		if (iAdsOn) {
			iAdsManager.onStartUsing();

			setAds();
		} else {
			View articleAdView = findViewById(R.id.articleAdView);
			View adUpperShadow = findViewById(R.id.adUpperShadow);
			articleAdView.setVisibility(View.GONE);
			adUpperShadow.setVisibility(View.GONE);
		}
	}

	public void show(final String aUrl, final String aTitle, IBinder aIBinder, Runnable aOnDetachedFromWindowListener) {

		// Window parameters must be set before super.show(), which also runs onCreate the first
		// time, so the views used below exist only after it returns.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.token = aIBinder;
		// The dialog attaches as a sub-window of the caller's token, and because the flags are
		// replaced by FLAG_NOT_FOCUSABLE alone it does not take key focus.
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		try {
			super.show();
		} catch (Throwable tr) {
			// If the window cannot be added, for example because the token is invalid, a toast is
			// shown and no URL is loaded or listener stored.
			showUnableToShowWebViewWindow(tr);
			return;
		}

		iTitle = aTitle;
		iUrl = aUrl;
		TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
		lblTitle.setText(iTitle);

		iOnDetachedFromWindowListener = aOnDetachedFromWindowListener;
		iWebView.loadUrl(iUrl);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (iAdsOn) {
			iAdsManager.onStopUsing();
		}

		// The loader may still be spinning if the page never finished; stopping it here leaves no
		// animation running after detach.
		if (iLoader.isRunning()) {
			hideLoader();
		}

		if (iWebView == null) {
			return;
		}

		// The following commands are done to ensure that this component and all
		// of its descendant components will be completely released from memory
		iWebView.removeAllViews();
		iWebView.stopLoading();
		iWebView.freeMemory();
		iWebView.destroyDrawingCache();
		iWebView.destroy();
		// After destroy, the WebView is also removed from its container so the container no longer
		// holds it.
		ViewParent parent = iWebView.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			ViewGroup parentViewGroup = (ViewGroup) parent;
			parentViewGroup.removeView(iWebView);
		}

		// Runs last, after the WebView is released; the service passes its stop callback here.
		if (iOnDetachedFromWindowListener != null) {
			iOnDetachedFromWindowListener.run();
		}
	}

	private void showUnableToShowWebViewWindow(Throwable aEx) {
		try {
			// Toast failures are swallowed so a failed show never raises a second exception.
			Toast.makeText(iContext, R.string.toast_unable_to_open_web_dialog, Toast.LENGTH_SHORT).show();
		} catch (Throwable exX) {
		}
	}

	private void showPopup() {
		iPopupLayout.setVisibility(View.VISIBLE);
		Animation a = AnimationUtils.loadAnimation(iContext, android.R.anim.fade_in);
		a.setDuration(150);
		iPopupLayout.startAnimation(a);
	}

	private void hidePopup() {
		iPopupLayout.setVisibility(View.GONE);
		Animation a = AnimationUtils.loadAnimation(iContext, android.R.anim.fade_out);
		a.setDuration(150);
		iPopupLayout.startAnimation(a);
	}

	private void showLoader() {
		iWebViewDialogLoaderLayout.setVisibility(View.VISIBLE);
		iLoader.setVisibility(View.VISIBLE);
		iLoader.start();
	}

	private void hideLoader() {
		iWebViewDialogLoaderLayout.setVisibility(View.GONE);
		iLoader.setVisibility(View.GONE);
		iLoader.stop();
	}

	private void setAds() {
		setBottomBannerAd();
	}

	private void setBottomBannerAd() {
		int adHeightDimen = (int) iContext.getResources().getDimension(R.dimen.article_ad_height);
		ArrayList<AdsRequestObject> adRequests = new ArrayList<AdsRequestObject>(1);
		final View articleAdView = findViewById(R.id.articleAdView);

		AdsListener adsListener = new AdsListener() {

			@Override
			public void onSuccess(View aView, AdProperties aAdProperties) {
				// A banner that arrives after the dialog has closed is ignored rather than placed
				// into a detached view.
				if (!isShowing()) {
					return;
				}
				AdsManager.setViewPlaceholder(aView, false);
			}

			@Override
			public void onError(View aView, String aError) {
			}
		};
		adRequests.add(new AdsRequestObject(articleAdView, adsListener));

		int adHeight = Utils.getPixelsFromDps(iContext, adHeightDimen);

		// One request, for the bottom ad view, is sent under the FEED_MINI_BROWSER placement.
		iAdsManager.getAd("FEED_MINI_BROWSER", adRequests, adHeight, DBG);
	}

	class UrlHandlerWebViewClient extends WebViewClient {
		private final String TAG = UrlHandlerWebViewClient.class.getSimpleName();

		/**
		 * Stays false until the first page finishes, so redirects during the initial load stay
		 * inside the WebView.
		 */
		private boolean iPageLoaded;
		private final boolean DBG = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView aView, String aUrl) {

			if (!iPageLoaded) {
				return false;
			}

			String action = Intent.ACTION_VIEW;
			// tel: links open the dialer with the number filled in; every other URL is sent as a
			// generic view intent.
			if (aUrl.startsWith("tel:")) {
				action = Intent.ACTION_DIAL;
			}

			try {
				Intent i = new Intent(action, Uri.parse(aUrl));
				// NEW_TASK is required because the context can be a Service, which cannot start an
				// activity into an existing task.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				aView.getContext().startActivity(i);
				// Returning true stops the WebView from loading the URL itself; if no activity can
				// take the intent, the false below lets the WebView load it.
				return true;
			} catch (Throwable tr) {
			}

			return false;
		}

		@Override
		public void onPageStarted(WebView aView, String aUrl, Bitmap aFavicon) {
			super.onPageStarted(aView, aUrl, aFavicon);

			showLoader();
			// Each page start schedules its own check on the WebView's handler, and that check
			// acts only if the loader is still running at that point.
			aView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (iLoader.isRunning()) {
						hideLoader();
					}
				}
			}, LOADING_TIME_OFFSET);
		}

		@Override
		public void onReceivedError(WebView aView, WebResourceRequest aRequest, WebResourceError aError) {
			super.onReceivedError(aView, aRequest, aError);

			// Any reported load error stops the loader at once instead of waiting for the 7 s
			// fallback.
			hideLoader();
		}

		@Override
		public void onPageFinished(WebView aView, String aUrl) {
			super.onPageFinished(aView, aUrl);

			hideLoader();
			iPageLoaded = true;
		}
	}

}
