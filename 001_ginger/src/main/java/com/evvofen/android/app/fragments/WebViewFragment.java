/*
 * Shows a web page inside the fragment and catches special trigger links so that phrase pages can
 * be added to favorites or shared from native code. Both setUrl and onViewCreated call loadUrl,
 * which sets up the WebView on first use and otherwise blanks it, then loads the stored URL if the
 * device is online. The WebViewEx client watches finished pages. On a phrase content page it saves
 * the title and URL; on the all-phrases page it injects script that passes the page HTML to
 * MyJavaScriptInterface, which stores it in iPhrasesHTML. Share clicks from the list parse data
 * attributes out of that stored HTML, so they only work after that callback has run.
 */
package com.evvofen.android.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.HTMLUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.view.FBGingerOpenGraphObject;
import com.evvofen.android.keyboard.R;

public class WebViewFragment extends BaseFragment {
	
	private static final String TAG = "WebViewFragment";
	/**
	 * URL to show. loadUrl returns early while it is null, so setUrl and view creation can happen
	 * in either order and the later of the two starts the load.
	 */
	private String iUrl;
	private WebView iWebView;
    /**
     * Full HTML of the all-phrases page, set by MyJavaScriptInterface.processHTML. It stays null
     * until that page finishes and reports back, and share clicks from the list are refused until
     * then.
     */
    private String 	iPhrasesHTML;
	
    /**
     * Action, object type and description given to every Open Graph object this fragment builds
     * when sharing.
     */
    public final String FB_OPEN_GRAPH_ACTION = "learn";
    public final String FB_OPEN_GRAPH_OBJECT = "phrase";
    public final String FB_OPEN_GRAPH_DESCRIPTION = "My Phrase of the Day";
    
	public WebViewFragment(MainActivity aContext) {
		super(aContext);
	}
	
	/**
	 * Stores the URL and tries to load it at once. If the view isn't inflated yet, loadUrl returns
	 * and onViewCreated loads it later.
	 */
	public void setUrl(String aUrl) {
		iUrl = aUrl;
		loadUrl();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// An existing content view from BaseFragment is returned as is, which skips inflation and
		// the screen-name report.
		View content = reuseContentView();
		if (content != null)
			return content;
		iContentView = inflater.inflate(R.layout.fragment_webview, container, false);
		
		RelativeLayout controlParent = (RelativeLayout) findViewById(R.id.parent);
		// On tablets the parent's left and right margins are set to 0, and -1 is passed for the
		// other two.
		if (controlParent != null && AppController.getInstance().isTablet()) {
			ViewUtils.setRelativeLayoutMargin(controlParent, 0, -1, 0, -1);
		}
		
		if(isOnPhraseOfTheDayScreen()){
			GingerAnalytics.getInstance().setScreenName("/phraseoftheday");						
		}
		
		return iContentView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		loadUrl();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl() {
		// Needs an inflated view, a URL and an attached activity, because setUrl may run before
		// any of these exist.
		if (iContentView == null || iUrl == null || getActivity() == null)
			return;

		
		// The WebView is set up only once. Later calls reuse it, so the client, the script
		// interface and the touch listener are never added twice.
		if (iWebView == null) {                              
			iWebView = (WebView) findViewById(R.id.webView);
			iWebView.getSettings().setJavaScriptEnabled(true);
			iWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		    // Exposes MyJavaScriptInterface to page script as window.HTMLOUT, which the script
		    // injected in onPageFinished calls.
		    iWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
			
			iWebView.setHorizontalScrollBarEnabled(false);
			iWebView.setWebViewClient(new WebViewEx());
			
			// keep the touch X fixed at the down position to block horizontal scrolling
			iWebView.setOnTouchListener(new View.OnTouchListener() {

				@SuppressWarnings("static-access")
				private float m_downX;

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					  switch (event.getAction()) 
					  {
					  case MotionEvent.ACTION_DOWN: 
						  m_downX = event.getX();
						  break;
					  case MotionEvent.ACTION_MOVE:
					  	case MotionEvent.ACTION_CANCEL:
					  	case MotionEvent.ACTION_UP: 
					  		// Moves the event back to the X recorded on ACTION_DOWN, so the
					  		// WebView only sees vertical motion. For example, a finger going down
					  		// at x=120 and dragging to x=300 is still reported at x=120.
					  		event.setLocation(m_downX, event.getY());
					  		if (!view.hasFocus())
							  view.requestFocus();
					  	break;
					  }

					  // Returning false lets the WebView handle the adjusted event itself.
					  return false; // pass on to other listeners. 
					
				}
		    });
		} else {
			// A reused WebView is cleared and sent to about:blank first, so the old page doesn't
			// stay visible during the new load or when offline.
			iWebView.clearView();
			iWebView.loadUrl("about:blank");
		}
		iWebView.requestFocus(WebView.FOCUS_DOWN);
		
		// When offline, only a toast is shown and no page is loaded.
		if (NetworkUtils.isOnline(iContext))
			iWebView.loadUrl(iUrl);
		else {
			ToastCentered.makeText(getActivity(), getActivity().getString(R.string.toast_no_internet_connection),
				Toast.LENGTH_SHORT).show();
		}
	}

	
	public class WebViewEx extends WebViewClient {
		boolean isInPhraseContentPage = false;
		String innerPageTitle = null,
			   innerPageUrl =  null;

		@Override
		public void onPageFinished(WebView view, String url) {
		    super.onPageFinished(view, url);
		    
		    // Trigger URLs are handled in shouldOverrideUrlLoading. Skipping them here keeps the
		    // saved phrase page title, URL and flag from being overwritten.
		    if (isFavLink(url) || isShareLink(url))
		    	return;
		    
		    // Recomputed on every finished page. The share branch reads this flag to choose
		    // between the phrase-page path and the list path.
		    isInPhraseContentPage = isPhraseContentPage(url);
		    if (isInPhraseContentPage) {
		    	 // save the page title & url
		    	innerPageTitle = view.getTitle();
		    	innerPageUrl = url;
		    	// let the page know the user is not registered
	        	if (!Pref.getPref().isUserRegistered())
	        		setUserNotRegistered();
		    	return;
		    }

		    if (isAllPhrasesPage(url)) {// Phrase Of The Day page
		    	// The injected script wraps the html element's innerHTML in html tags and passes
		    	// it to HTMLOUT.processHTML, which fills iPhrasesHTML.
		    	view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
		    } 
		}		
		
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	
	    	// While offline, every navigation, trigger links included, is cancelled with a toast.
	    	if (!NetworkUtils.isOnline(iContext)) {
				ToastCentered.makeText(getActivity(), getActivity().getString(R.string.toast_no_internet_connection),
					Toast.LENGTH_SHORT).show();
				return true;
			}
	    	
	    	if (url == null)
	    		return false;

	    	if (isPhraseContentPage(url))
	    		trackBI_EnterPhraseOfTheDay();

	    	// Uses the title saved when the phrase page finished loading. Without one, it reports
	    	// the problem and cancels the navigation.
	    	if (isFavLink(url)) {	
	    		if(innerPageTitle == null) {
	    			ToastCentered.makeText(iContext, "Unable to add. Page title is missing", Toast.LENGTH_SHORT).show();
	    			return true;
	    		}
	    		String delimiter = iContext.getString(R.string.phrase_of_the_day_title_delimiter);
                
                // Cuts the title at the first delimiter and trims it. With a delimiter of "|",
                // "Break a leg | Phrases" becomes "Break a leg".
                if (innerPageTitle.contains(delimiter)) {
                	int idx = innerPageTitle.indexOf(delimiter);
                	innerPageTitle = innerPageTitle.substring(0, idx);
                	innerPageTitle = innerPageTitle.trim();
                }
                	
                
                
                // Returning true keeps the WebView on the current page instead of opening the
                // trigger URL.
                AppLogic.getInstance().addToFavorites(getActivity(), null, innerPageTitle, "phraseOfTheDay", "DailyPhrase", null, null);
	    		return true;
	    	}
	    	if (isShareLink(url)) {
	    		String pageUrl;
	    		String pageTitle;
	    		// From a phrase content page, the title and URL come from that page. Otherwise the
	    		// link is looked up in the stored list HTML.
	    		if (isInPhraseContentPage) {
	    			if(innerPageTitle == null) {
		    			ToastCentered.makeText(iContext, "Unable to add. Page title is missing", Toast.LENGTH_SHORT).show();
		    			return true;
		    		}
	    			String delimiter = iContext.getString(R.string.phrase_of_the_day_title_delimiter);
	                if (innerPageTitle.contains(delimiter)) {
	                	int idx = innerPageTitle.indexOf(delimiter);
	                	innerPageTitle = innerPageTitle.substring(0, idx);
	                	innerPageTitle = innerPageTitle.trim();
	                }
	    			
	    			pageTitle = innerPageTitle;
	    			
	    			pageUrl = view.getUrl();
	    			if (pageUrl == null) {
	    				ToastCentered.makeText(iContext, "Unable to share. Page url is missing", Toast.LENGTH_SHORT).show();
		    			return true;
	    			} else {
	    				// Strips the media query suffix, so ".../phrases/x/?media=android" is
	    				// shared as ".../phrases/x".
	    				if (pageUrl.contains("/?media=android"))
	    					pageUrl = pageUrl.substring(0, pageUrl.indexOf("/?media=android")).trim();
	    				else if (pageUrl.contains("/?media=kindle"))
	    					pageUrl = pageUrl.substring(0, pageUrl.indexOf("/?media=kindle")).trim();
	    			}
	    			
	    			String htmlBody = HTMLUtils.removeHtmlFromString(url);
	    			
    				String imgUrl = "";
    				int fromIdx = htmlBody.indexOf("data-img");
    				if (fromIdx != -1) {
    					fromIdx = fromIdx + 9;
    					imgUrl = htmlBody.substring(fromIdx);
    			
    				} else {
    					// default preview image for FB posts when the page has no image
    					imgUrl = "http://cdn.phrasebook.example/images/facebook-like-image-2013.png";
    				}
    				FBGingerOpenGraphObject openGraphObj = new FBGingerOpenGraphObject(pageTitle, pageUrl, imgUrl, FB_OPEN_GRAPH_ACTION, FB_OPEN_GRAPH_OBJECT, FB_OPEN_GRAPH_DESCRIPTION);
					AppLogic.shareText(iContext, pageUrl, pageTitle, "SharePhraseOfTheDay", true, openGraphObj);
	    			return true;
	    		} else { // Phrase Of The Day
	    			// The list path needs the HTML reported by processHTML. Until it arrives, the
	    			// user is asked to wait.
	    			if (iPhrasesHTML == null) {
	    				ToastCentered.makeText(iContext, "Please wait a moment...", Toast.LENGTH_LONG).show();
	    				return true;
	    			}
	    			// The trigger URL must appear verbatim in the stored HTML. Its position is
	    			// where the attribute search starts.
	    			int pos = iPhrasesHTML.indexOf(url);
	    			if (pos == -1) {
	    				ToastCentered.makeText(iContext, "Link not found!", Toast.LENGTH_SHORT).show();
	    				return true;
	    			}
	    			
					String pageURL = url.substring(url.indexOf("?link=") + 6);
					String imgUrl;
					String descr;
					// When the linked URL is itself a share trigger, the current page URL without
					// "/?media=android" is used as the anchor and shared instead.
					if (pageURL.contains("mobileVersionShareTrigger")) {
	    				String clearedUrl = view.getUrl().replace("/?media=android", "");
	    				
	    				// look up the phrase data in the page source by the current page url
						pageTitle = getDataFromLink("data-title=\"", iPhrasesHTML, iPhrasesHTML.indexOf(clearedUrl));
						imgUrl = getDataFromLink("data-img=\"", iPhrasesHTML, iPhrasesHTML.indexOf(clearedUrl));
						descr = getDataFromLink("data-description=\"", iPhrasesHTML, iPhrasesHTML.indexOf(clearedUrl));
						descr = HTMLUtils.removeHtmlFromString(descr);
						
						pageUrl = clearedUrl; 
					} else {
						// Each attribute is read from its first occurrence at or after the link's
						// position in the stored HTML.
						pageTitle = getDataFromLink("data-title=\"", iPhrasesHTML, pos);
						imgUrl = getDataFromLink("data-img=\"", iPhrasesHTML, pos);
						descr = getDataFromLink("data-description=\"", iPhrasesHTML, pos);
						descr = HTMLUtils.removeHtmlFromString(descr);
						
						pageUrl = pageURL;
					}
					FBGingerOpenGraphObject openGraphObj = new FBGingerOpenGraphObject(pageTitle, pageUrl, imgUrl, FB_OPEN_GRAPH_ACTION, FB_OPEN_GRAPH_OBJECT, FB_OPEN_GRAPH_DESCRIPTION);
					
					AppLogic.shareText(iContext, pageUrl, pageTitle, "SharePhraseOfTheDay", true, openGraphObj);
	    			return true;
	    		}
	    	}
	    	return super.shouldOverrideUrlLoading(view, url);
	    }

		
	    @Override
		 public void onReceivedError(WebView webView, int errorCode,	String description, String urlToLoad) {
			super.onReceivedError(webView, errorCode, description, urlToLoad);
			
			// After a load error, the WebView goes back one page if it can and otherwise shows a
			// blank page.
			if(webView.canGoBack())
				webView.goBack();
			else
				iWebView.loadUrl("about:blank");
			
			// Any throwable from showing the toast is logged instead of escaping the WebView
			// callback.
			try {
				ToastCentered.makeText(getMainActivity(), getMainActivity().getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
			} catch (Throwable t) {
				Log.w(TAG, "Unable to show connection error toast !", t);
			}
		}
	}
	
	/**
	 * All four URL tests below are substring checks, not exact matches.
	 */
	private boolean isShareLink(String url) {
		return url.contains("mobileVersionShareTrigger");
	}
	
	private boolean isFavLink(String url) {
		return url.contains("mobileVersionAddToFavoriteTrigger");
	}

	private boolean isPhraseContentPage(String aUrl) {
		return aUrl.contains("www.phrasebook.example/content/phrases");
	}
	
	private boolean isAllPhrasesPage(String aUrl) {
		return aUrl.contains("www.phrasebook.example/content/phrase-of-the-day");
	}

	/**
	 * Finds dataKind at or after fromPos and returns the text up to the next double quote, or ""
	 * if the key isn't found. With dataKind data-title=" and HTML containing data-title="Hello",
	 * it returns Hello. A negative fromPos, such as a failed indexOf at the callers above, makes
	 * String.indexOf search from the start.
	 */
	private String getDataFromLink(String dataKind, String fullHTML, int fromPos) {
		int pos1 = fullHTML.indexOf(dataKind, fromPos);  
		if (pos1 != -1)
			pos1 += dataKind.length();
		else
			return "";
		
        int pos2 = fullHTML.indexOf('\"', pos1);
		return fullHTML.substring(pos1, pos2);
	}
	
	private void setUserNotRegistered() {
		// Calls the function defined by the page script. This does nothing before the WebView has
		// been created.
		if (iWebView != null)
			iWebView.loadUrl("javascript:setUserNotRegistered()");
	}
	
	@Override
	public boolean onBackPressed() {
		// The back tap is reported to analytics only on the phrase-of-the-day screen.
		if(isOnPhraseOfTheDayScreen()){
			GingerAnalytics.getInstance().sendEvent("phrase", "back", "tap");
		}		
		return super.onBackPressed();
	}
	
	private boolean isOnPhraseOfTheDayScreen() {
		// True when the stored URL contains the https phrase-of-the-day address followed by a
		// media query.
		if(iUrl != null)
			return iUrl.contains("https://www.phrasebook.example/content/phrase-of-the-day/?media=");
		else
			return false;
	}
		
	private void trackBI_EnterPhraseOfTheDay() {
		
	}
		
	class MyJavaScriptInterface
	{
	    @JavascriptInterface
	    public void processHTML(String html)
	    {
	    	// this is the full HTML source of the "All Phrases" page
	    	iPhrasesHTML = html;
	    }
	}
}
