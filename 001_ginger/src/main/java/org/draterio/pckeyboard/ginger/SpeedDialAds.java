/*
 * Downloads a gzip-compressed JSON file of sponsored shortcut tiles and remote settings on a
 * worker thread, caches it in app storage and keeps its download time in preferences so it is
 * fetched again only after the configured TTL. loadData turns the JSON into a Settings object and
 * a list of AdEntry tiles, restoring each tile's persisted click and direct-navigation counts.
 * When the keyboard serves a supported editor, showInPopup places a horizontal bar above the
 * keyboard whose tiles are sorted by use and filtered by the prefix of the typed text. Tapping a
 * tile, or pressing the IME search key on an exact direct-navigation keyword, writes the tile's
 * URL into the editor through EditTextInterface and bumps a persisted counter. Dismissing the
 * popup reports impression URLs for tiles that were bound since the bar was last shown. The worker
 * thread replaces iSettings and iAllAds wholesale while UI calls read them, and iStarting keeps
 * canOperate false during a start.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.location.IP2GeoProvider;
import com.evvofen.android.internal.utils.FrescoUtils;
import com.evvofen.android.internal.utils.KeyboardPopupUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.draterio.pckeyboard.LatinIME;
import org.draterio.pckeyboard.R;

/**
 * Registers itself as the popup's dismiss listener, so every way the bar closes, including hide()
 * and drag-to-close, leads to reportImpressions.
 */
public class SpeedDialAds implements PopupWindow.OnDismissListener {
	public static final String TAG = SpeedDialAds.class.getSimpleName();

	private static final String AD_PROVIDER_ADMARKETPLACE = "AdMarketplace";
	private static final String ADMARKETPLACE_SPEED_DIAL_AD = "SpeedDialAd";
	private static final String GOOGLE_QUICK_SEARCHBOX_PACKAGE_ID = "com.google.android.googlequicksearchbox";
	private static final String GOOGLE_QUICK_SEARCHBOX_APP_NAME = "Google quick search box";
	private static final String URL_DOWNLOAD_DATA_FILE = "https://cdn.speeddial.example/mobile/ads/ad_marketplace/ad_marketplace_ads_with_settings.gz";
	private static final String URL_DOWNLOAD_DATA_FILE_STAGING = "https://cdn.speeddial.example/mobile/ads/ad_marketplace/ad_marketplace_ads_with_settings_staging.gz";
	/**
	 * One hour in milliseconds; isDataExpired multiplies it by Settings.ttlHours, so the default
	 * 24 gives 86,400,000 ms.
	 */
	private static final long TTL_UNITS = 60 * 60 * 1000L;
	/**
	 * Fractional tile counts make each tile panel width / count wide, so the last visible tile is
	 * cut part-way; on a 1080 px panel, 1080 / 4.7 gives tiles of about 229 px, four full tiles
	 * plus 0.7 of a fifth.
	 */
	private static final float ADS_DISPLAY_COUNT = 4.7f;
	private static final float ADS_DISPLAY_COUNT_FOR_TABLETS = 7.7f;
	private static final float ADS_DISPLAY_COUNT_FOR_TABLETS_AND_LANDSCAPE = 10.7f;
	/**
	 * Per-request timeout in milliseconds for each impression GET.
	 */
	private static final int IMPRESSION_REPORT_TIMEOUT = 8 * 1000;
	private static final String PREF_KEY_DEVICE_ID = "device-id";
	private boolean DBG = false;
	
	private String URL = URL_DOWNLOAD_DATA_FILE;
	/**
	 * The cache file name and the download-time key both embed the URL hash, so production and
	 * staging data never share a file or a timestamp; the constructor recomputes both once the URL
	 * is chosen.
	 */
	private String DATA_FILENAME = "speed_dial_data_" + URL.hashCode() + ".zip";
	private String PREF_KEY_DATA_DOWNLOAD_TIME = "data-download-time-" + URL.hashCode();
	
	private boolean iEnabledByUserAndByApp = true;
	private Settings iSettings = new Settings();
	private boolean iStagingEnv = false;

	private final Context iContext;
	private final EditTextInterface iEditTextInterface;

	/**
	 * Read by the adapter; it holds either iAllAds itself or the reused iListForSearches, so it
	 * aliases one of those two lists and changes when they do.
	 */
	private List<AdEntry> iAdsToDisplay = new ArrayList<AdEntry>();
	private List<AdEntry> iAllAds = new ArrayList<AdEntry>();

	private final File iDataFile;
	private long iDownloadTime;

	private View iLayout;
	private PopupWindow iPopWindow;
	private RecyclerView iRecycler;
	private float iPanelWidth;
	private float iAdsDisplayCount;

	/**
	 * Set by loadData; lets start() read the cached file only once per instance.
	 */
	private boolean iDataBeenInit;
	private boolean iStartedOnce;
	/**
	 * Set on the calling thread before the worker starts and cleared in its finally block; while
	 * it is true, canOperate returns false and startAsync does nothing.
	 */
	private boolean iStarting;
	private boolean iFrescoInitaited;
	private String iDeviceId;
	private String iDefaultWebBrowserName;
	private String iDefaultWebBrowserPackageName;
	private boolean iShown;
	private String iSearchedKeyword;
    private String iAppName = "";
    private String iAdMarketplaceUpdatedTime;
	private String iTasksDuringStart = "";

	/**
	 * The constant names appear verbatim in preference keys, e.g. "ad_12_click", so renaming one
	 * would orphan every stored count.
	 */
	enum CountType {
		click, direct_nav,
	}

	/**
	 * Throws NullPointerException for a null context or interface, then resolves the device id,
	 * the cache file path and the last download time before any data is loaded.
	 */
	public SpeedDialAds(Context context, EditTextInterface editTextInterface, boolean enableByUser) {
		if (context == null) {
			throw new NullPointerException("context can not be null.");
		}
		if (editTextInterface == null) {
			throw new NullPointerException("editTextInterface can not be null.");
		}

		URL = URL_DOWNLOAD_DATA_FILE;
		
		// A super user runs against the staging data file with debug logging on.
		if (isSuperUser()) {
			iStagingEnv = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ad_marketplace_staging_env", false);
			iStagingEnv = true;
			URL = iStagingEnv ? URL_DOWNLOAD_DATA_FILE_STAGING : URL;
			DBG = true;
		}

		// Recomputed here because the field initializers used the production URL before the
		// staging switch above.
		DATA_FILENAME = "speed_dial_data_" + URL.hashCode() + ".zip";
		PREF_KEY_DATA_DOWNLOAD_TIME = "data-download-time-" + URL.hashCode();	

		Log.i(TAG, "SpeedDialAds init. StagingEnv=" + iStagingEnv + ". " + (iStagingEnv ? "Logs always-on in staging env" : ""));
		if (DBG) {
			Log.i(TAG, "Data url is: " + URL);
		}
			
		iContext = context;
		iEditTextInterface = editTextInterface;
        iEnabledByUserAndByApp = false;

		iDeviceId = getDeviceId();
		iDataFile = new File(iContext.getFilesDir(), DATA_FILENAME);
		iDownloadTime = getPref().getLong(PREF_KEY_DATA_DOWNLOAD_TIME, 0);

		if (!iEnabledByUserAndByApp) {
			return;
		}
		
		startAsync();
	}

	public void setEnableByUser(boolean enabled) {
	}
	
	/**
	 * Does nothing unless the feature is enabled and the cached data has passed its TTL; otherwise
	 * it hands off to startAsync.
	 */
	public void refreshDataIfExpired() {
		if (!iEnabledByUserAndByApp) {
			return;
		}
		
		if (!isDataExpired()) {
			if (DBG) {
				Log.i(TAG, "Data file is up to date.");
			}
			return;
		}
		
		if (DBG) {
			Log.i(TAG, "Going to refresh the data file");
		}
		
		startAsync();
	}
	
	/**
	 * Refuses to start outside a supported country, and ignores the call while a previous start is
	 * still running; the actual work runs on a named background thread.
	 */
	private void startAsync() {
		if (!isCountrySupported()) {
			if (DBG) {
				Log.i(TAG, "Prevent from starting since the country is not supported");				
			}
			return;
		}
		
		if (iStarting) {
			return;
		}
		
		iStarting = true;
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					start();

					// If start() only loaded the cached file, the task log equals exactly that one
					// sentence and no success alert is sent; an empty log means nothing was done,
					// so alerts fire only when a download happened.
					if (!TextUtils.isEmpty(iTasksDuringStart) && !iTasksDuringStart.equals("Current data been init. ")) {
						Map<String, String> dimensions = new ArrayMap<>();
						dimensions.put("tasksDuringStart", iTasksDuringStart);
                        dimensions.put("adMarketplaceFileUpdatedTime", iAdMarketplaceUpdatedTime);
						SplunkAlert.getInstance().sendAlert("adMarketStartSuccess", dimensions);
					}

				} catch (Throwable ex) {
					if (DBG) {
						Log.w(TAG, "Unable to start SpeedDialAds component.", ex);	
					}
					// Any failure, including a parse error of the downloaded file, is reported as
					// an analytics alert with the task log so far and the exception text.
					Map<String, String> dimensions = new ArrayMap<>();
					dimensions.put("tasksDuringStart", iTasksDuringStart);
                    dimensions.put("adMarketplaceFileUpdatedTime", iAdMarketplaceUpdatedTime);
					dimensions.put("error", ex.toString());
					SplunkAlert.getInstance().sendAlert("adMarketStartFailure", dimensions);
					final String err = "Unable to start SpeedDialAds component. Tasks during start = " + iTasksDuringStart;
					SplunkAlert.getInstance().reportCaughtException(ex, err);

				} finally {
					// Runs on success and failure alike, so a failed start never leaves canOperate
					// blocked.
					iStarting = false;
					iStartedOnce = true;
				}
			}
		});
		thread.setName("SpeedDialAdsStarter");
		thread.start();
	}
	
	/**
	 * Resolves the default browser once, loads the cached file if not loaded yet, then downloads
	 * when expired; each step appends to iTasksDuringStart, which the caller uses to pick the
	 * alert.
	 */
	private void start() throws Throwable {
		iTasksDuringStart = "";

		if (iDefaultWebBrowserPackageName == null) {
			// Resolving a plain http VIEW intent with MATCH_DEFAULT_ONLY gives the app the system
			// would open links with, which isCurrentAppSupported compares to the editor's package.
			final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
			final ResolveInfo defaultWebBrowserApp = iContext.getPackageManager().resolveActivity(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (defaultWebBrowserApp != null) {
				iDefaultWebBrowserPackageName = defaultWebBrowserApp.activityInfo.packageName;
				// Falls back to "(unknown)" when the name can't be read; the result becomes
				// iAppName in click alerts.
				iDefaultWebBrowserName = "Default" + Utils.getInstalledApplicationName(iContext, iDefaultWebBrowserPackageName, "(unknown)");
				if (DBG) {
					Log.i(TAG, "Default browser app is: " + iDefaultWebBrowserName + ", packageName=" + iDefaultWebBrowserPackageName);					
				}
			}
		}
		
		if (!iDataBeenInit && iDataFile.exists()) {
			loadData(null);
			if (DBG) {
				Log.i(TAG, "Data file exists and data members have been initialized.");				
			}
			iTasksDuringStart += "Current data been init. ";
		}
		// Uses iSettings from the just-loaded cache, so the cached file's own TTL decides whether
		// it is replaced.
		if (isDataExpired()) {
			final boolean firstDownload = iDownloadTime == 0;
			if (firstDownload) {
				if (DBG) {
					Log.i(TAG, "Data file is going to be downloaded for the first time.");	
				}
			} else {
				if (DBG) {
					Log.i(TAG, "The current data file expired. Going to download a new one.");	
				}
			}
			// The timestamp is saved before downloading, so a failed download still counts as
			// fresh until the TTL elapses again.
			iDownloadTime = System.currentTimeMillis();
			getPref().edit().putLong(PREF_KEY_DATA_DOWNLOAD_TIME, iDownloadTime).apply();
			downloadDataFile();
			if (DBG) {
				Log.i(TAG, "Data file been downloaded and initiated successfully.");		
			}
			iTasksDuringStart += firstDownload ? "The first data file been downloaded and init." : "Updated data file been downloaded and init.";
		}
	}
	
	/**
	 * Example with ttlHours 24 and a download at time T: the data expires once now exceeds T +
	 * 86,400,000 ms; in staging a nonzero ttlSecondsForStagingEnv such as 300 replaces this with
	 * 300,000 ms, and a download time of zero always counts as expired.
	 */
	private boolean isDataExpired() {
		long ttl = iSettings.ttlHours * TTL_UNITS;
		if (iStagingEnv && iSettings.ttlSecondsForStagingEnv != 0) {
			ttl = iSettings.ttlSecondsForStagingEnv * 1000;
		}
		return iDownloadTime == 0 || iDownloadTime + ttl < System.currentTimeMillis();
	}

	private void downloadDataFile() throws Throwable {
		try {
			// Parsing happens before writing, so a payload that fails to parse is never cached and
			// the previous file stays in place.
			final byte[] downloadedContent = (byte[]) NetworkUtils.doGet(URL, 30000, NetworkUtils.DataType.Bytes);
			loadData(downloadedContent);
			writeBytesToFile(downloadedContent, iDataFile);
		} catch (Throwable ex) {
			if (DBG) {
				Log.e(TAG, "Something went wrong during downloading, parsing and saving the data file.", ex);	
			}
			throw ex;
		}
	}
	
	/**
	 * Returns without change if the bar is already showing or canShow refuses; the popup is
	 * non-focusable so key input keeps going to the editor.
	 */
	public void showInPopup(View parentView, int width) {
		if (iPopWindow != null && iPopWindow.isShowing()) {
			return;
		}
		
		if (!canShow()) {
			return;
		}

		final int height = (int) iContext.getResources().getDimension(R.dimen.admarketplace_bar_height);
		final PopupWindow popup = new PopupWindow(iContext.getApplicationContext());
		popup.setTouchable(true);
		popup.setFocusable(false);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(0);
		popup.setOnDismissListener(this);
		popup.setWidth(width);
		popup.setHeight(height);
		ViewGroup layout = new FrameLayoutDragToClose(iContext);
		ViewUtils.setLayoutParams(layout, width, height);
		popup.setContentView(layout);

		show(layout, width, height);
		
		popup.setClippingEnabled(false);
		// The negative y offset of one bar height places the popup directly above the parent's top
		// edge, which is why clipping is disabled just before.
		KeyboardPopupUtils.showAtLocation(popup, parentView, Gravity.TOP | Gravity.LEFT, 0, -height);
		iPopWindow = popup;
		iShown = true;
		if (DBG) {
			Log.i(TAG, "SpeedDialAds is shown in the app: " + iAppName);	
		}
	}

	/**
	 * Builds the layout once, refuses when it is still attached or the parent is null, then picks
	 * the tile count for the device, sorts, resets impression markers, starts the image loader and
	 * attaches a fresh adapter filtered by the editor's current text.
	 */
	private void show(ViewGroup parent, int width, int height) {
		prepareTheLayout();

		if (iLayout.getParent() != null) {
			if (DBG) {
				Log.w(TAG, "Unable to show. View already attached to a parent.");	
			}			
			return;
		}
		if (parent == null) {
			if (DBG) {
				Log.w(TAG, "Unable to show. Parent is null.");	
			}			
			return;
		}

		ViewUtils.setLayoutParams(iLayout, width, height);
		iPanelWidth = width;

		if (Utils.isTabletLarge(iContext)) {
			iAdsDisplayCount = Utils.isLandsacpeMode(iContext) ? ADS_DISPLAY_COUNT_FOR_TABLETS_AND_LANDSCAPE : ADS_DISPLAY_COUNT_FOR_TABLETS;
		} else {
			iAdsDisplayCount = ADS_DISPLAY_COUNT;
		}
		if (DBG) {
			Log.d(TAG, "Before sort: " + iAllAds);
		}
		Collections.sort(iAllAds, new Comparator<AdEntry>() {
			@Override
			public int compare(AdEntry lhs, AdEntry rhs) { // Sort by number of clicks and initial order
				// Sorts descending by uses * 100 + baseOrder; for A (baseOrder 5, no uses) and B
				// (baseOrder 3, one click), compare(A, B) = (3 - 5) + (1 - 0) * 100 = 98, so B
				// comes first, since one use outweighs up to 99 positions of base order.
				return (rhs.baseOrder - lhs.baseOrder) + ((rhs.clickCount + rhs.directNavCount) - (lhs.clickCount + lhs.directNavCount)) * 100;
			}
		});
		if (DBG) {
			Log.d(TAG, "After sort (by clicks): " + iAllAds);			
		}

		// Resetting the value (needed for impressions)
		for (AdEntry ad : iAllAds) {
			// onBindViewHolder later sets this to position + 1, so after this reset only tiles
			// bound during the coming showing are reported.
			ad.shownPos = -1;
		}
		
		// Initialized once per showing and released again in hide().
		if (!iFrescoInitaited) {
			iFrescoInitaited = true;
			final long time = System.currentTimeMillis();
			FrescoUtils.initInstance(iContext.getApplicationContext()); 
			long initTime = System.currentTimeMillis() - time;
			if (DBG) {
				Log.d(TAG, "FrescoUtils.initInstance: time=" + initTime + "ms");
			}
		}
		
		parent.addView(iLayout);
		final EmojiListAdapter adapter = new EmojiListAdapter();
		iRecycler.setAdapter(adapter);
		search(iEditTextInterface.getText());
	}

	/**
	 * Checks run in a fixed order and the first failure wins; checkAnswer false skips only the
	 * enabled check, as onImeSearchClicked does; the final app check also sets iAppName, which the
	 * click alerts read.
	 */
	public boolean canOperate(boolean checkAnswer) {
		if (checkAnswer && !iEnabledByUserAndByApp) {
			if (DBG) {
				Log.i(TAG, "canOperate? The feature is disabled by the user.");	
			}
			return false;
		}

		if (iStarting) {
			if (DBG) {
				Log.i(TAG, "canOperate? SpeedDialAds object is currently starting... operate/show is temporary ignored.");	
			}
			return false;
		}		
		
		if (!iSettings.enable) {
			if (DBG) {
				Log.i(TAG, "canOperate? The feature is remotely disabled.");	
			}
			return false;
		}
		if (!isKeyboardLanguageSupported()) {
			if (DBG) {
				Log.i(TAG, "canOperate? Keyboard language not supported.");	
			}
			return false;
		}
		if (!isCountrySupported()) {
			if (DBG) {
				Log.i(TAG, "canOperate? Installation country not supported.");	
			}
			return false;
		}
		if (iAllAds.isEmpty()) {
			if (DBG) {
				Log.i(TAG, "canOperate? No ads to show.");	
			}
			return false;
		}
		if (!isCurrentAppSupported()) {
			if (DBG) {
				Log.i(TAG, "canOperate? Current app " + iEditTextInterface.getCurrentAppPackageId() + " is not supported showing the speed dial.");	
			}
			return false;
		}
		if (DBG) {
			Log.w(TAG, "canOperate? YES.");	
		}
		return true;
	}

	/**
	 * Adds one rule to canOperate: phones in landscape never show the bar, while tablets do.
	 */
	public boolean canShow() {
		if (!canOperate(true)) {
			return false;
		}
		if (Utils.isLandsacpeMode(iContext) && Utils.isPhone(iContext)) {
			if (DBG) {
				Log.w(TAG, "canShow? Unable to show. Phone is currently on landscape mode.");	
			}			
			return false;
		}
		if (DBG) {
			Log.w(TAG, "canShow? YES.");	
		}
		return true;
	}
	
	/**
	 * A null language counts as unsupported; every Chinese locale is excluded.
	 */
	private boolean isKeyboardLanguageSupported() {
		String lang = iEditTextInterface.getCurrentKeyboardLanguage();
		if (lang == null) {
			return false;
		}

		return !LatinIME.isChineseLocale(lang);
	}

	/**
	 * Stays false until the geo provider is initialized and reports a country code; only "US",
	 * compared case-insensitively, passes.
	 */
	public static boolean isCountrySupported() {
		if (!IP2GeoProvider.isInitilaized()) {
			return false;
		}

		IP2GeoProvider.IP2GeoData geoData = IP2GeoProvider.getInstance().getGeoData();
		if (geoData == null) {
			return false;
		}
		String countryCode = geoData.getCountryCode();
		if (countryCode == null) {
			return false;
		}
		
		return countryCode.equalsIgnoreCase("US");
	}

	/**
	 * The quick-search-box case is checked first and skips both the browser-search-bar check and
	 * disabledApps; otherwise the editor must be a browser search bar and the app must be the
	 * default browser or a listed additional app not in disabledApps. Each match also sets
	 * iAppName.
	 */
	private boolean isCurrentAppSupported() {
		final String currentAppPackageId = iEditTextInterface.getCurrentAppPackageId();
		if (TextUtils.isEmpty(currentAppPackageId)) {
			return false;
		}
		
		if (iSettings.showInGoogleQuickSearchBox && currentAppPackageId.equals(GOOGLE_QUICK_SEARCHBOX_PACKAGE_ID) && iEditTextInterface.isGoogleQuickSearchBoxEditor()) {
			iAppName = GOOGLE_QUICK_SEARCHBOX_APP_NAME;
			return true;
		}
		
		if (!iEditTextInterface.isBrowserSearchBarEditor()) {
			return false;
		}
		
		if (iSettings.showInDefaultBrowsers && iDefaultWebBrowserPackageName != null && currentAppPackageId.equals(iDefaultWebBrowserPackageName) && !iSettings.disabledApps.contains(currentAppPackageId)) {
			iAppName = iDefaultWebBrowserName;
			return true;
		}
		for (Settings.App app : iSettings.additionalApps) {
			if (app.packageId.equals(currentAppPackageId) && !iSettings.disabledApps.contains(currentAppPackageId)) {
				iAppName = app.name;
				return true;
			}			
		}
		return false;
	}

	/**
	 * Inflates the bar once and keeps it in iLayout and iRecycler for every later showing.
	 */
	private void prepareTheLayout() {
		if (iLayout != null) {
			return;
		}

		View v = getLayoutInflater().inflate(R.layout.layout_admarketplace_bar, null);
		iLayout = v;

		RecyclerView recycler = (RecyclerView) v.findViewById(R.id.recyclerView);
		iRecycler = recycler;

		LinearLayoutManager layoutManager = new LinearLayoutManager(iContext, LinearLayoutManager.HORIZONTAL, false);
		recycler.setLayoutManager(layoutManager);
	}

	/**
	 * Each step checks its own state, so repeated calls do nothing extra; dismissing the popup
	 * calls onDismiss and so reports impressions, and errors from dismiss are ignored so cleanup
	 * continues.
	 */
	public void hide() {
		if (iPopWindow != null) {
			try {
				iPopWindow.dismiss();
			} catch (Throwable ignored) {
			}
			iPopWindow = null;
		}
		if (iLayout != null) {
			ViewUtils.removeFromParent(iLayout);
		}
		if (iFrescoInitaited) {
			iFrescoInitaited = false;
			FrescoUtils.releaseInstance();
		}
		iShown = false;
	}

	/**
	 * Returns false when nothing is attached so the touch is not consumed; the actual hide() runs
	 * when the animation ends.
	 */
	private boolean hideWithAnim() {
		if (iLayout == null || iLayout.getParent() == null) {
			if (DBG) {
				Log.w(TAG, "Unable to hide. View previously has not attached to a parent.");	
			}
			return false;
		}
		
		final View layoutToHide = iLayout;
		Animation anim = AnimationUtils.loadAnimation(iContext, R.anim.admarketplace_bar_drag_to_hide_anim);
		anim.setAnimationListener(new ViewUtils.AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				hide();
			}
		});
		layoutToHide.startAnimation(anim);
		return true;
	}

	/**
	 * A remote setting decides whether direct navigation needs the bar to be visible or only
	 * canOperate(false); returns true whenever a keyword match exists, even if openUrl then fails,
	 * and the count rises only when opening succeeded.
	 */
	public boolean onImeSearchClicked() {
		if (iSettings.operateDirectNavOnlyWhenPanelIsShown) {
			if (!isShown()) {
				return false;
			}
		} else if (!canOperate(false)) {
			return false;
		}
		final String text = iEditTextInterface.getText();
		final AdEntry ad = directSearchImpl(text);
		if (ad == null) {
			return false;
		}
		if (DBG) {
			Log.i(TAG, "Direct nav url was found for: " + ad);	
		}
		// Passing false writes the URL into the editor without sending a search command.
		if (openUrl(ad, ad.directNavUrl, "DirectNav", false)) {
			setCount(ad, CountType.direct_nav, ++ad.directNavCount);
		}
		return true;
	}

	private LayoutInflater getLayoutInflater() {
		return (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private Resources getResources() {
		return iContext.getResources();
	}
	
	/**
	 * Does nothing before the layout exists and when the text equals the previous search; a null
	 * previous keyword never matches, so the first call always filters.
	 */
	public void search(String text) {
		if (iRecycler == null) {
			return;
		}
		final String prevSearch = iSearchedKeyword;
		if (prevSearch != null && TextUtils.equals(prevSearch, text)) {
			Log.i(TAG, "Same keyword. Nothing to update");	
			return;
		}
		
		final List<AdEntry> data = searchImpl(text);
		iAdsToDisplay = data;
		iSearchedKeyword = text;
		iRecycler.getAdapter().notifyDataSetChanged();
	}
	
	public boolean isShown() {
		return iShown;
	}

	/**
	 * Reused by every search; a returned filtered list is this same object and is cleared by the
	 * next search.
	 */
	private List<AdEntry> iListForSearches = new ArrayList<AdEntry>(100);
	/**
	 * Lower-cases and trims the text, then keeps each ad with any tile keyword that starts with
	 * it, adding each ad at most once; typing "sh" keeps an ad with the keyword "shoes". No match,
	 * or empty text, yields the full list.
	 */
	private List<AdEntry> searchImpl(String search) {
		if (TextUtils.isEmpty(search)) {
			return iAllAds;
		}
		search = search.toLowerCase().trim();
		iListForSearches.clear();
		final long startTime = DBG ? System.currentTimeMillis() : 0L;
		for (AdEntry e : iAllAds) {
			for (String tileKeyword : e.tileKeywords) {
				if (tileKeyword.startsWith(search)) {
					iListForSearches.add(e);
					break;
				}
			}
		}
		if (DBG) {
			final long time = System.currentTimeMillis() - startTime;		
			Log.i(TAG, "Search for '" + search + "' took: " + time + "ms");
		}
		return iListForSearches.size() > 0 ? iListForSearches : iAllAds;
	}

	/**
	 * Needs an exact match of the lower-cased, trimmed text and a non-empty directNavUrl; the
	 * first such ad in iAllAds order wins, which after show() is the sorted order.
	 */
	private AdEntry directSearchImpl(String search) {
		if (TextUtils.isEmpty(search)) {
			return null;
		}
		search = search.toLowerCase().trim();
		for (AdEntry e : iAllAds) {
			for (String directNavTile : e.directNavKeywords) {
				if (directNavTile.equals(search) && !TextUtils.isEmpty(e.directNavUrl)) {
					return e;
				}
			}
		}
		return null;
	}

	/**
	 * Returns an empty list when the section or its "advertisers" array is missing; one malformed
	 * entry throws and fails the whole load.
	 */
	private List<AdEntry> readAds(JSONObject adMarketplaceData) throws JSONException {
		List<AdEntry> data = new ArrayList<AdEntry>();
		if (adMarketplaceData == null) {
			return data;
		}

		final JSONArray ads = adMarketplaceData.optJSONArray("advertisers");
		if (ads == null) {
			return data;
		}

		for (int i=0; i<ads.length(); i++) {
			final JSONObject adJson = ads.getJSONObject(i);
			final AdEntry ad = new AdEntry(adJson);
			data.add(ad);
		}
		return data;
	}

	/**
	 * Null input reads the cached gzip file; otherwise the downloaded bytes are decompressed.
	 * Fields are replaced only after the whole file has parsed, so a failure keeps the previous
	 * settings and ads.
	 */
	private void loadData(byte[] compressedBytes) throws IOException, JSONException {
		final byte[] bytes = compressedBytes == null ? readBytesFromFile(iDataFile) : Utils.extractZippedBytes(compressedBytes);
		final JSONObject json = new JSONObject(new String(bytes));
		final Settings settings = new Settings(json.optJSONObject("gingerSettings"));

		final JSONObject adMarketplaceData = json.optJSONObject("adMarketplaceData");
		final List<AdEntry> data = readAds(adMarketplaceData);

        iAdMarketplaceUpdatedTime = "updated-time field not provided";
        if (adMarketplaceData != null) {
            iAdMarketplaceUpdatedTime = adMarketplaceData.optString("updated-time", "updated-time field not provided");
        }

		for (AdEntry e : data) {
			e.clickCount = getCount(e, CountType.click);
			e.directNavCount = getCount(e, CountType.direct_nav);
			// The first entry gets the highest base order: with 10 ads the first gets 10 and the
			// last gets 1.
			e.baseOrder = data.size() - data.indexOf(e);
		}

		iSettings = settings;
		iAllAds = data;
		iDataBeenInit = true;
		if (DBG) {
			Log.i(TAG, iAllAds.size() + " ads been loaded and ready for display.");
			Log.i(TAG, "Ads are: " + iAllAds);	
		}
	}

	/**
	 * Counts live under "ad_<id>_click" and "ad_<id>_direct_nav", so they survive data refreshes
	 * as long as an ad keeps its id; missing keys read as 0.
	 */
	private int getCount(AdEntry ae, CountType countType) {
		return getPref().getInt(getClickCountKey(ae, countType), 0);
	}

	private void setCount(AdEntry ae, CountType countType, int count) {
		getPref().edit().putInt(getClickCountKey(ae, countType), count).apply();
	}

	private String getClickCountKey(AdEntry ae, CountType countType) {
		return "ad_" + ae.id + "_" + countType.toString();
	}

	/**
	 * The same private preferences file also holds the download time and the stored device id.
	 */
	private SharedPreferences getPref() {
		return iContext.getSharedPreferences("pref-speed-dial-ads", Context.MODE_PRIVATE);
	}

	/**
	 * Overwrites the whole file with the raw gzip bytes as downloaded, which readBytesFromFile
	 * decompresses again.
	 */
	private void writeBytesToFile(byte[] bytes, File file) throws IOException {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(bytes);
		} finally {
			Utils.closeStream(out);
		}
	}

	private byte[] readBytesFromFile(File file) throws IOException {
		InputStream in = null;
		try {
			// in points at the file stream before it is wrapped, so if reading the gzip header
			// throws, the finally block still closes the file.
			final FileInputStream fileStream = new FileInputStream(file);
			in = fileStream;
			in = new GZIPInputStream(fileStream);
			return Utils.inputStreamToByteArray(in);
		} finally {
			Utils.closeStream(in);
		}
	}
	
	@Override
	public void onDismiss() {
		reportImpressions();
	}

	/**
	 * Collects the impression URL of every ad bound since the last reset, clears its marker, and
	 * sends the GETs one by one on a background thread; a failed request is logged and skipped
	 * without retry.
	 */
	private void reportImpressions() {
		final List<String> impressionUrls = new ArrayList<String>();
		for (AdEntry ad : iAllAds) {
			if (ad.shownPos != -1) {
				if (!TextUtils.isEmpty(ad.impressionUrl)) {
					impressionUrls.add(ad.impressionUrl);
					ad.shownPos = -1;
				}
			}
		}
		if (impressionUrls.isEmpty()) {
			return;
		}

		if (DBG) {
			Log.i(TAG, "Going to report " + impressionUrls.size() + " impressions...");	
		}
		
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				int count = 1;
				for (String url : impressionUrls) {
					try {
						NetworkUtils.doGet(url, IMPRESSION_REPORT_TIMEOUT);
						if (DBG) {
							Log.i(TAG, "Impression report #" + count + " successfully sent.");	
						}
					} catch (Throwable ex) {
						if (DBG) {
							Log.w(TAG, "Impression report #" + count + " been failed. Url is: " + url, ex);	
						}
					}
					count++;
				}
			}
		});
		thread.setName("SpeedDialAds.ImpressionsReporter");
		thread.start();
	}

	/**
	 * On success the URL is in the editor, a tile click has also sent the search, a click alert is
	 * sent and the bar is hidden; each failure sends a failure alert with its reason and returns
	 * false, so no count is stored.
	 */
	private boolean openUrl(AdEntry ad, String url, String origin, boolean setAdUrlLast) {
		if (DBG) {
			Log.i(TAG, "Open url for " + ad + ". Url is: " + url);	
		}

		if (!NetworkUtils.isOnline(iContext)) {
			Toast.makeText(iContext, "Device is offline", Toast.LENGTH_SHORT).show();
			sendAdClickedEventFailed(ad, origin, "Device is offline");
			return false;
		}

		if (!iEditTextInterface.setText(url)) {
			sendAdClickedEventFailed(ad, origin, "Unable to set text in the search bar");
			return false;
		}
		if (setAdUrlLast && !iEditTextInterface.sendSearch()) {
			sendAdClickedEventFailed(ad, origin, "Unable to send search command");
			return false;
		}

		sendAdClickedEvent(ad, origin);

		hide();

		return true;
	}

	/**
	 * Prefers the stored id, then ANDROID_ID, then a UUID that is persisted; the empty-string
	 * fallback keeps fillPlaceholders from passing null to String.replace, which would throw.
	 */
	private String getDeviceId() {
		if (iDeviceId == null) {
            iDeviceId = getPref().getString(PREF_KEY_DEVICE_ID, null);
			if (iDeviceId == null) {
				iDeviceId = Secure.getString(iContext.getContentResolver(), Secure.ANDROID_ID);				
				if (iDeviceId == null) {
					iDeviceId = Pref.getPref().getUUID();
					getPref().edit().putString(PREF_KEY_DEVICE_ID, iDeviceId).apply();
				}
			}
			if (iDeviceId == null) {
				iDeviceId = "";
			}
		}
		return iDeviceId;
	}

	/**
	 * Requires the controller instance to exist already, so early calls return false rather than
	 * creating it.
	 */
	private boolean isSuperUser() {
		return AppController.isInstanceCreated() && AppController.getInstance().getIsSuperUser();
	}
	
	/**
	 * Sums move distances since the last down event; offsets reset on up or cancel. With a bar 120
	 * px high the threshold is 60, so moving 70 px down and 10 px sideways hides the bar, and
	 * returning true takes the gesture from the tiles.
	 */
	private class FrameLayoutDragToClose extends FrameLayout {
		float touchX;
		float touchY;
		float touchOffsetX;
		float touchOffsetY;

		public FrameLayoutDragToClose(Context context) {
			super(context);
		}

		// Hides the bar once it is dragged down by more than half of its height
		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			final float x = event.getX();
			final float y = event.getY();
			final int action = event.getAction();

			if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
				touchOffsetX = touchOffsetY = 0;
				return false;
			}

			if (action == MotionEvent.ACTION_DOWN) {
				touchX = x;
				touchY = y;
				touchOffsetX = touchOffsetY = 0;
				return false;
			}

			touchOffsetX += x - touchX;
			touchOffsetY += y - touchY;
			touchX = x;
			touchY = y;

			final int threshold = iLayout.getHeight() / 2;

			if (touchOffsetY > threshold && touchOffsetX < threshold) {
				return hideWithAnim();
			}

			return false;
		}
	}
	
	/**
	 * Opens the tapped tile's click URL with a search command and stores the incremented click
	 * count only if that succeeds.
	 */
	class EmojiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private final View viewItem;
		private final TextView lblTitle;
		private final ImageView imageIcon;

		public EmojiViewHolder(View itemView) {
			super(itemView);
			viewItem = itemView;
			lblTitle = (TextView) itemView.findViewById(R.id.lblTitle);
			imageIcon = (ImageView) itemView.findViewById(R.id.imageIcon);
			viewItem.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int pos = getAdapterPosition();
			AdEntry ae = iAdsToDisplay.get(pos);
			if (openUrl(ae, ae.clickUrl, "AdClick", true)) {
				setCount(ae, CountType.click, ++ae.clickCount);
			}
		}
	}
	
	/**
	 * Item width is panel width / display count, e.g. 1080 / 4.7 ≈ 229 px; marking shownPos as
	 * position + 1 keeps it 1-based, so it never collides with the -1 "not shown" value.
	 */
	class EmojiListAdapter extends RecyclerView.Adapter<EmojiViewHolder> {

		@Override
		public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated without a parent, so layout params may be absent and are created before the
			// width is overridden.
			View v = getLayoutInflater().inflate(R.layout.layout_admarketplace_bar_ad_entry, null);
			if (v.getLayoutParams() == null) {
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			v.getLayoutParams().width = (int) (iPanelWidth / iAdsDisplayCount);
			return new EmojiViewHolder(v);
		}

		@Override
		public void onBindViewHolder(EmojiViewHolder holder, int position) {
			final AdEntry item = iAdsToDisplay.get(position);
			holder.lblTitle.setText(item.name);

			// Remote icons need imageIcon to be a SimpleDraweeView for this cast; entries without
			// a URL use the resource id.
			if (item.iconUrl != null) {
				final Uri uri = Uri.parse(item.iconUrl);
				((SimpleDraweeView)holder.imageIcon).setImageURI(uri);				
			} else {
				holder.imageIcon.setImageResource(item.icon);
			}
			item.shownPos = position + 1;
		}

		@Override
		public int getItemCount() {
			return iAdsToDisplay.size();
		}
	}
	
	/**
	 * The quick-search flag is derived from iAppName, which isCurrentAppSupported set during the
	 * last canOperate check.
	 */
	private void sendAdClickedEvent(AdEntry entry, String origin) {
		final Map<String, String> dimensions = new ArrayMap<>();
		dimensions.put("adId", String.valueOf(entry.id));
		dimensions.put("adName", entry.name);
		dimensions.put("currentApp", iAppName);
		dimensions.put("location", origin);
		dimensions.put("googleQuickSearch", iAppName.equals(GOOGLE_QUICK_SEARCHBOX_APP_NAME) ? "true" : "false");
		SplunkAlert.getInstance().sendAlert("adMarketPlaceAdClicked", dimensions);
	}

	private void sendAdClickedEventFailed(AdEntry entry, String origin, String error) {
		final Map<String, String> dimensions = new ArrayMap<>();
		dimensions.put("adId", String.valueOf(entry.id));
		dimensions.put("adName", entry.name);
		dimensions.put("currentApp", iAppName);
		dimensions.put("location", origin);
		dimensions.put("error", error == null ? "none" : error);
		dimensions.put("googleQuickSearch", iAppName.equals(GOOGLE_QUICK_SEARCHBOX_APP_NAME) ? "true" : "false");
		SplunkAlert.getInstance().sendAlert("adMarketPlaceAdClickedFailed", dimensions);
	}
	
	/**
	 * Bridge to the focused editor; setText and sendSearch return false when the action fails,
	 * which openUrl turns into failure alerts.
	 */
	public interface EditTextInterface {
		boolean setText(String text);
		String getText();
		String getCurrentAppPackageId();
		boolean isBrowserSearchBarEditor();
		boolean isGoogleQuickSearchBoxEditor();
		String getCurrentKeyboardLanguage();
		boolean sendSearch();
	}

	/**
	 * The JSON constructor requires name, image_url, tile_url, impression_url and id and throws if
	 * any is missing; direct_nav_url is optional and becomes an empty string, which
	 * directSearchImpl then skips.
	 */
	class AdEntry {
		int id;
		String name;
		String clickUrl;
		String directNavUrl;
		String impressionUrl;
		List<String> tileKeywords = new ArrayList<String>();
		List<String> directNavKeywords = new ArrayList<String>();
		List<Integer> otherTiles = new ArrayList<Integer>();
		private int clickCount;
		private int directNavCount;
		private int baseOrder;
		/**
		 * -1 means not bound since the last reset; onBindViewHolder sets it and reportImpressions
		 * clears it after collecting the URL.
		 */
		private int shownPos = -1;
		int icon;
		String iconUrl;

		/**
		 * Uses the click URL for direct navigation and impressions too.
		 */
		public AdEntry(int id, int icon, String name, String clickUrl) {
			this.id = id;
			this.icon = icon;
			this.name = name;
			this.clickUrl = clickUrl;
			this.directNavUrl = clickUrl;
			this.impressionUrl = clickUrl;
		}

		public AdEntry(JSONObject json) throws JSONException {
			this.name = json.getString("name");
			this.iconUrl = json.getString("image_url");
			this.clickUrl = json.getString("tile_url");
			this.directNavUrl = json.optString("direct_nav_url");
			this.impressionUrl = json.getString("impression_url");

			this.clickUrl = fillPlaceholders(clickUrl);
			this.directNavUrl = fillPlaceholders(directNavUrl);
			this.impressionUrl = fillPlaceholders(impressionUrl);

			this.id = json.getInt("id");
			this.tileKeywords = Utils.jsonArrayToStringList(json.optJSONArray("tile_keywords"), true);
			this.directNavKeywords = Utils.jsonArrayToStringList(json.optJSONArray("direct_nav_keywords"), true);
			this.otherTiles = Utils.jsonArrayToIntList(json.optJSONArray("other_tiles"));
		}

		// Replaces the device id placeholders in both supported notations
		private String fillPlaceholders(String urlTemplate) {
			if (urlTemplate == null) {
				return urlTemplate;
			}

			final String deviceIdParamNameJson = "[DEVICE_ID_PARAM_NAME]";
			final String deviceIdParamValJson = "[DEVICE_ID_PARAM_VALUE]";
			final String deviceIdParamNameSimple = "%DEVICE_ID_PARAM_NAME%";
			final String deviceIdParamValSimple = "%DEVICE_ID_PARAM_VALUE%";
			final String givenDeviceIdName = "m-aaid";
			final String givenDeviceIdValue = getDeviceId();
			
			// Each replace covers all occurrences, so a template
			// "?[DEVICE_ID_PARAM_NAME]=[DEVICE_ID_PARAM_VALUE]" becomes "?m-aaid=" followed by the
			// device id.
			urlTemplate = urlTemplate.replace(deviceIdParamNameJson, givenDeviceIdName);
			urlTemplate = urlTemplate.replace(deviceIdParamValJson, givenDeviceIdValue);

			urlTemplate = urlTemplate.replace(deviceIdParamNameSimple, givenDeviceIdName);
			urlTemplate = urlTemplate.replace(deviceIdParamValSimple, givenDeviceIdValue);

			return urlTemplate;
		}

		@Override
		public String toString() {
			return name + " (" + id + ")";
		}
	}

	/**
	 * The default constructor leaves enable false, so canOperate reports the feature as remotely
	 * disabled until a data file has been loaded.
	 */
	private class Settings {
		private static final long DEFAULT_TTL_HOURS = 24;
		private boolean enable;
		private boolean showInDefaultBrowsers = true;
		private boolean showInGoogleQuickSearchBox = true;
		private boolean operateDirectNavOnlyWhenPanelIsShown = false;
		private long ttlHours = DEFAULT_TTL_HOURS;
		private long ttlSecondsForStagingEnv = 0;
		
		/**
		 * Both fields are required; a missing one throws and fails the whole load.
		 */
		class App {
			String name;
			String packageId;
			
			public App(JSONObject json) throws JSONException {
				this.name = json.getString("name");
				this.packageId = json.getString("packageId");
			}
		}
		
		private List<App> additionalApps = new ArrayList<App>();
		private Set<String> disabledApps = new HashSet<String>();
		
		public Settings() {
		}
		
		/**
		 * enable defaults to true but is forced false when there are no additional apps and both
		 * showInDefaultBrowsers and showInGoogleQuickSearchBox are false; additional apps are read
		 * only when enabled, disabledApps always, and ttlSecondsForStagingEnv 0 means the hourly
		 * TTL applies.
		 */
		public Settings(JSONObject gingerSettingsJson) throws JSONException {
			this.enable = gingerSettingsJson.optBoolean("enable", true);
			this.showInDefaultBrowsers = gingerSettingsJson.optBoolean("showInDefaultBrowsers", true);
			this.showInGoogleQuickSearchBox = gingerSettingsJson.optBoolean("showInGoogleQuickSearchBox", true);
			this.operateDirectNavOnlyWhenPanelIsShown = gingerSettingsJson.optBoolean("operateDirectNavOnlyWhenPanelIsShown", false);
			this.ttlHours = gingerSettingsJson.optLong("ttlHours", DEFAULT_TTL_HOURS);
			this.ttlSecondsForStagingEnv = gingerSettingsJson.optLong("ttlSecondsForStagingEnv", 0);
					
			final JSONArray additionalAppsJson = gingerSettingsJson.optJSONArray("additionalApps");
			this.enable = this.enable && ((additionalAppsJson != null && additionalAppsJson.length() > 0)
					? true 
					: this.showInDefaultBrowsers || this.showInGoogleQuickSearchBox);
			
			if (this.enable && additionalAppsJson != null) {
				for (int i=0; i<additionalAppsJson.length(); i++) {
					this.additionalApps.add(new App(additionalAppsJson.getJSONObject(i)));
				}
			}
			final JSONArray disabledAppsJson = gingerSettingsJson.optJSONArray("disabledApps");
			if (disabledAppsJson != null) {
				for (int i=0; i<disabledAppsJson.length(); i++) {
					this.disabledApps.add(disabledAppsJson.getString(i));
				}
			}
		}
	}
}
