/*
 * Shows pages from the spelling site inside a WebView and records each finished page as a Google
 * App Indexing view action when the fragment was opened from a link. setUrl converts the custom
 * page scheme to http, checks the host, and stores the URL. loadUrl then loads it, either right
 * away or once onViewCreated supplies the view. The client callbacks toggle WebView visibility and
 * a loading dialog, and the finished-page callback starts the indexing action. The lifecycle
 * methods connect that action's client and end the action. A delayed check shows a banner while
 * the app's keyboard is not the default input method.
 */
package com.evvofen.android.app.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.keyboard.R;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Locale;

public class SpellingBookFragment extends BaseFragment {
	
	private static final String TAG = "SpellingBookFragment";
	/**
	 * Invisible until a page finishes or the delayed banner check finds the fragment opened from a
	 * link while the keyboard is not default.
	 */
	private View iBanner;
	/**
	 * Set only by setUrl after the host check passes; while null, loadUrl does nothing and the
	 * fragment does not count as opened from a link.
	 */
	private String iUrl;
	private WebView iWebView;
	private final String URL_MISSPELLED_IDENTIFIER = "misspelling/";
	private final String URL_CONFUSING_IDENTIFIER = "confusing-words/";
	/** Used for Google App Indexing of the viewed page. */
	private GoogleApiClient iGoogleApiClient;
	/**
	 * Set in onPageFinished and ended in onStop, so the action started for the most recent page is
	 * the one closed.
	 */
	private Action iGoogleApiViewAction;
	/**
	 * Set to false by showNotificationIfNeeded the first time that method runs while the keyboard
	 * is not the default.
	 */
	private boolean isNotificationDidNotShowYet = true;
		
	/**
	 * Passes the activity to the base class, which keeps it in iMainActivity for the banner click
	 * handler.
	 */
	public SpellingBookFragment(MainActivity mainActivity){
		super(mainActivity);
	}
	
	/**
	 * Android recreates fragments through a public no-argument constructor, so this one leaves
	 * iMainActivity unset.
	 */
	public SpellingBookFragment(){ }
	
	/**
	 * Null is ignored, and so is any URL that fails the host check; in both cases the current page
	 * stays loaded.
	 */
	public void setUrl(String url){
        if (url == null) {
            return;
        }
        if(url.toLowerCase().startsWith("gingerpage://")) {
            StringBuilder builder = new StringBuilder(url);
            builder.replace(0, 13, "http://www.spellingsite.example/");
            url = builder.toString();
        }

        if (!isSpellingSiteUrl(url)) {
            Log.w(TAG, "Ignoring url outside of the spelling site");
            return;
        }
				
		iUrl = url;
		loadUrl();
	}

    /**
     * Accepts only http or https URLs without user info or backslashes whose host is the site
     * domain or one of its subdomains. The leading dot in the suffix test means a host such as
     * "notspellingsite.example" fails.
     */
    private static boolean isSpellingSiteUrl(String url) {
        if (url.indexOf('\\') >= 0) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null || uri.getUserInfo() != null) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device language before the exact
        // comparisons below.
        scheme = scheme.toLowerCase(Locale.US);
        host = host.toLowerCase(Locale.US);
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return false;
        }
        return host.equals("spellingsite.example") || host.endsWith(".spellingsite.example");
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The indexing client is built only when the fragment was opened from a link, so every
		// later indexing step checks it for null.
		if (isSpellingBookOpenedFromLink()) {
			iGoogleApiClient = new GoogleApiClient.Builder(iContext).addApi(AppIndex.API).build();
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

        // These analytics events are sent on every call, before the reuse check below.
        GingerAnalytics.getInstance().setScreenName("/spellingbook");
        GingerAnalytics.getInstance().sendEvent("spellingbook", "open", "");

		// When the base class returns a view it already built, that view is returned as is and the
		// banner listener is not attached again.
		View reusedView = reuseContentView();
		if(reusedView != null){
			return reusedView;
		}

		iContentView = inflater.inflate(R.layout.fragment_spelling_book, container, false);
		iBanner = iContentView.findViewById(R.id.banner);
		iBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // Falls back to the activity's static instance when the fragment was created
                // through the no-argument constructor.
                if(iMainActivity == null){
                    iMainActivity = MainActivity.getInstance();
                }

				iMainActivity.setIgnoreOnboardingAndEnableKeyboard(false);
                iMainActivity.redirectToAnotherScreenIfNeeded();

				GingerAnalytics.getInstance().sendEvent("spellingbook", "BannerType", "SetAsDefault");
                GingerAnalytics.getInstance().sendEvent("PageDeepLink", "SpellingBook", "", null);
			}
		});

		return iContentView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (iGoogleApiClient != null) {
			iGoogleApiClient.connect();
		}
	}
 	
	@Override
	public void onStop() {
		super.onStop();
		if (iGoogleApiClient != null) {
            if(iGoogleApiViewAction != null) {
                AppIndex.AppIndexApi.end(iGoogleApiClient, iGoogleApiViewAction);
            }
			iGoogleApiClient.disconnect();
			iGoogleApiClient = null;
		}
	}

    @Override
    protected int getFragmentStyle(boolean hasActionBar) {
        // Both overrides return constants without checking their arguments or the fragment's
        // state.
        return 1;
    }

    public boolean shouldOpenInFullscreen(){
        return true;
    }

	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

		// setUrl may run before the view exists, and loadUrl then returns early, so the stored URL
		// is loaded here once the content view is ready.
		loadUrl();
		showOrHideBanner();
	}
		
	@Override
	public void onResume() {
		super.onResume();
		showOrHideBanner();
	}
	
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        showNotificationIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
        showNotificationIfNeeded();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        showOrHideBanner();
    }
		
    /**
     * The check is posted with a 500 ms delay and reads the input-method state when it runs, not
     * when it is scheduled.
     */
    private void showOrHideBanner() {
        if(iContentView == null)
            return;
        iContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSpellingBookOpenedFromLink() && !InputMethodUtils.isDefault(iContext)) {
                    if (iBanner.getVisibility() != View.VISIBLE) {
                        iBanner.setVisibility(View.VISIBLE);
                    }
                } else {
                    iBanner.setVisibility(View.GONE);
                }
            }
        }, 500);
    }
	
	/**
	 * Does nothing until the content view, the URL and the activity are all present. The first
	 * call sets up the WebView, and later calls blank the current page before loading the new one.
	 */
	private void loadUrl(){
		if(iContentView == null || iUrl == null || getActivity() == null)
			return;

        if(iWebView == null) {
            iWebView = (WebView) findViewById(R.id.webView);
            iWebView.getSettings().setJavaScriptEnabled(true);
            // JavaScript and plugins are enabled before any page loads, so the first page already
            // runs with these settings.
            iWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            iWebView.setHorizontalScrollBarEnabled(false);

            iWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    iContentView.findViewById(R.id.webView).setVisibility(View.VISIBLE);
                    hideLoadingDialog();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The WebView stays hidden with the loading dialog up until onPageFinished or
                    // onReceivedError shows it again.
                    iContentView.findViewById(R.id.webView).setVisibility(View.INVISIBLE);
                    showLoadingDialog();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    iContentView.findViewById(R.id.webView).setVisibility(View.VISIBLE);
                    iContentView.findViewById(R.id.webView).startAnimation(AnimationUtils.loadAnimation(iContext, android.R.anim.fade_in));
                    hideLoadingDialog();
                    if (isSpellingBookOpenedFromLink() && !InputMethodUtils.isDefault(iContext)) {
                        iBanner.setVisibility(View.VISIBLE);
                    }

                    if (iGoogleApiClient != null) {
                        String word = "";
                        // Pulls the indexed word from the path. For a URL ending in
                        // "misspelling/teh-the", substring and replace leave "teh-the" and the
                        // split on "-" keeps "teh". Confusing-word URLs keep the whole rest of the
                        // path. A URL with neither marker gets an empty word.
                        if (iUrl.contains(URL_MISSPELLED_IDENTIFIER)) {
                            int index = iUrl.indexOf(URL_MISSPELLED_IDENTIFIER);
                            word = iUrl.substring(index);
                            word = word.replace(URL_MISSPELLED_IDENTIFIER, "");
                            String[] split = word.split("-");
                            word = split[0];
                        } else if (iUrl.contains(URL_CONFUSING_IDENTIFIER)) {
                            int index = iUrl.indexOf(URL_CONFUSING_IDENTIFIER);
                            word = iUrl.substring(index);
                            word = word.replace(URL_CONFUSING_IDENTIFIER, "");
                        }
                        String appUrl = iUrl.replace("http://", "android-app://").replace("https://", "android-app://");
                        if (appUrl.contains("www.spellingsite.example")) {
                            appUrl = appUrl.replace("www.spellingsite.example", iContext.getApplicationContext().getPackageName() + "/gingerpage://www.spellingsite.example");
                        } else if (appUrl.contains("spellingsite.example")) {
                            appUrl = appUrl.replace("spellingsite.example", iContext.getApplicationContext().getPackageName() + "/gingerpage://spellingsite.example");
                        }
                        iGoogleApiViewAction = Action.newAction("http://schema.org/ViewAction", word, Uri.parse(iUrl), Uri.parse(appUrl));
                        AppIndex.AppIndexApi.start(iGoogleApiClient, iGoogleApiViewAction);
                    }
                }
            });

            // Pins every later event of a touch to the x position where it began, so the page
            // cannot scroll sideways. Returning false lets the WebView handle the adjusted event
            // as well.
            iWebView.setOnTouchListener(new View.OnTouchListener() {
                private float m_downX;

                @Override
                public boolean onTouch(View view, MotionEvent e) {
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            m_downX = e.getX();
                            break;
                        }

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE: {
                            // Lock horizontal position to the touch-down point
                            e.setLocation(m_downX, e.getY());
                            if (!view.hasFocus()) {
                                view.requestFocus();
                            }

                            break;
                        }
                    }
                    return false;
                }
            });
        }
        else{
            iWebView.clearView();
            iWebView.loadUrl("about:blank");
        }

        // When there is no network a toast is shown and nothing is loaded, so after the first call
        // the WebView is left on the blank page from the branch above.
        iWebView.requestFocus(View.FOCUS_DOWN);

        if(!NetworkUtils.isOnline(iContext)) {
            ToastCentered.makeText(getActivity(), getActivity().getString(catalinc.games.pong.R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        // A media=android query parameter is appended to the stored URL on every load, and iUrl
        // itself is not changed.
        String loadUrl = iUrl + "?media=android";
        iWebView.loadUrl(loadUrl);
	}

    @Override
    public boolean onBackPressed() {
        // Steps back through the WebView history first; only when there is none does the base
        // class handle the back press.
        if(iWebView.canGoBack()) {
            iWebView.goBack();
            return true;
        }
        else {
            return super.onBackPressed();
        }
    }

	/**
	 * On a load error it goes back in the WebView history when it can, or otherwise blanks the
	 * fragment's WebView, and then shows a no-connection toast.
	 */
	public class WebViewEx extends WebViewClient {

        boolean isInPhraseContentPage = false;
        String innerPageTitle = null;
        String innerPageUrl = null;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if(view.canGoBack()) {
                view.goBack();
            }
            else{
                iWebView.loadUrl("about:blank");
            }

            // Anything thrown while showing the toast, for example when getActivity() returns null
            // after the fragment has been detached, is only logged.
            try{
                ToastCentered.makeText(getActivity(), getActivity().getString(catalinc.games.pong.R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            }
            catch(Throwable e){
                Log.w(TAG, "Unable to show connection error toast !", e);
            }
        }


    }

    /**
     * True only when a URL has been set and it differs from the fixed main spelling-book page, so
     * opening that main page never counts as a link.
     */
    private boolean isSpellingBookOpenedFromLink(){
        return iUrl != null && !iUrl.equals("https://www.spellingsite.example/english-online/spelling-book");
    }

    /**
     * Called from both onPause and onDestroy, but the flag lets the body run only once while the
     * keyboard is not default.
     */
    private void showNotificationIfNeeded(){
        if(isNotificationDidNotShowYet && !InputMethodUtils.isDefault(iContext)){
            isNotificationDidNotShowYet = false;
        }
    }
}
