/*
 * Picks ad providers for each named app part and fills views that callers supply with ads, moving
 * down the provider list when one fails or returns too few. A public getAd call resets the
 * per-request counters and report, then resolves the provider list. Some parts have a fixed list;
 * for the others the list is read from SharedPreferences and the offline fallback is appended. The
 * private getAd then asks one provider at a time through a new AdProviderListener kept in a field,
 * and the Google Ad Manager callbacks this class receives reach whichever listener was stored
 * last. onStartUsing must run before managed bitmaps are loaded, since it creates the list that
 * onStopUsing later recycles.
 */
package com.evvofen.android.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.google.adManager.GoogleAdManagerController;
import com.evvofen.android.google.adManager.IGoogleAdManagerListener;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.AdvertisingID;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.lib.ui.SingleLineTextView;
import com.evvofen.android.internal.lib.ws.UnsWS;
import com.evvofen.android.internal.utils.DataLoader;
import com.evvofen.android.internal.utils.FrescoUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.view.GingerShareTextDialogListener;
import com.evvofen.android.internal.view.ShareUsingBottomSheet;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;

public class AdsManager implements IGoogleAdManagerListener {

    private static final String TAG = AdsManager.class.getSimpleName();
    private static final boolean DBG = false;
    /**
     * Offline ad types. getOfflineAd uses them both to choose a layout and as the tag its click
     * listener compares against, so they must stay distinct and fall within the
     * 1..NUM_OF_OFFLINE_ADS range drawn in getAdOffline.
     */
    final static int GINGER_AD_INVITE_A_FRIEND = 1;
    final static int GINGER_AD_RATE_US = 2;
    /**
     * Set by onStartUsing, cleared by onStopUsing and returned by isUsing.
     */
    private boolean iIsInitUsing = false;
    public static final String AD_PROVIDER_GINGER = "Ginger";
    public static final String AD_PROVIDER_APPNEXT = "Appnext";
    public static final String AD_PROVIDER_FACEBOOK = "Facebook";
    public static final String AD_PROVIDER_GOOGLE_AD_MANAGER = "GoogleAdManager";
    public static final String AD_PROVIDER_OFFLINE = "Offline";
    public static final String APP_PART_FEEDS_LIST = "FEEDS_LIST";
    public static final String APP_PART_THEMES_AND_STORE = "THEMES_AND_STORE";
    public static final String APP_PART_GAMES = "GAMES";
    public static final String APP_PART_GAMES_ON_RESTART = "GAMES_ON_RESTART";
    public static final String APP_PART_MINI_BROWSER = "FEED_MINI_BROWSER";
    public static final String APP_PART_LINKS_PANEL = "LINKS";
    public static final String APP_PART_ADS_WINDOW = "ADS_WINDOW";
    /**
     * App parts that never get the offline provider appended in getAdProvidersForAppPart.
     */
    private static final Set<String> excludeFromOfflineAds = new HashSet<>(Arrays.asList(APP_PART_GAMES_ON_RESTART));
    /**
     * Minimum gap between provider refreshes for one app part: 3 * 60 * 60 * 1000 = 10,800,000 ms,
     * which is three hours.
     */
    private static final long AD_PROVIDERS_CHECK_INTERVAL = 3 * 60 * 60 * 1000;
    /**
     * The constructor walks this list, so each part's provider list is resolved once at creation,
     * and parts without a predefined list may be refreshed and stamped.
     */
    private static final String[] APP_PARTS_WITH_ADS = new String[]{APP_PART_FEEDS_LIST, APP_PART_THEMES_AND_STORE, APP_PART_GAMES, APP_PART_MINI_BROWSER, APP_PART_GAMES_ON_RESTART, APP_PART_LINKS_PANEL,APP_PART_ADS_WINDOW}; // should be updated with the names of all ginger app parts which use ads
    private static final boolean ENABLE_OFFLINE_ADS = true;
    /**
     * Shared result for parts with no stored providers. The shown callers only read its size, so
     * the same instance is returned each time.
     */
    private static final List<String> EMTPY_LIST = new ArrayList<>();
    private DataLoader iImageLoader;
    private Context iContext;
    /**
     * Listener for the provider currently being asked. It is replaced on every private getAd call
     * and is the target of onNativeAdLoaded and onNativeAdError.
     */
    private AdProviderListener adProviderListener;
    private int iAdImageMaxWidth;
    private int iAdImageHeight;
    /**
     * Running 1-based index given to each built or offline ad. The public getAd resets it to 1, so
     * the ads of one request are numbered 1, 2, 3 in build order.
     */
    private int adCountIndex = 1;
    /**
     * Bitmaps loaded into plain ImageViews that this manager sized itself. It stays null until the
     * first releaseImageResources call, which onStartUsing makes.
     */
    private ArrayList<BitmapDrawable> iImageViewDrawables;
    /**
     * Counters for the current public getAd request; each such call replaces it.
     */
    private DataReporter iDataReporter = null;
    /**
     * Guards initFresco and releaseFresco so Fresco is set up and torn down at most once per
     * start/stop pair.
     */
    private boolean iFrescoInitiated = false;
    private List<AdProperties> adPropertiesList = new ArrayList<>();
    /**
     * Number of offline ad types; getAdOffline draws a type from 1 up to this value.
     */
    static final int NUM_OF_OFFLINE_ADS = 2;

    /**
     * Turns off image caching for the DataLoader and resolves the provider list of every app part
     * in APP_PARTS_WITH_ADS, which may refresh and stamp parts without a fixed list. It then
     * starts the Google Ad Manager SDK with this instance as its listener.
     */
    public AdsManager(Context aContext) {
        iContext = aContext;
        iImageLoader = new DataLoader(iContext);
        iImageLoader.setEnableCaching(false);

        for (String appPart : APP_PARTS_WITH_ADS) {
            getAdProvidersForAppPart(appPart);
        }
        GoogleAdManagerController.Companion.getInstance().initializeSDK(iContext, this);
    }

    /**
     * Wraps a Google native ad and passes it to the current provider listener. If no listener has
     * been set yet, or the ad is null, the ad is dropped.
     */
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if(adProviderListener != null && nativeAd != null){
            GoogleAdProperties properties = new GoogleAdProperties(nativeAd, AdsManager.AD_PROVIDER_GOOGLE_AD_MANAGER);
            adProviderListener.onAdLoaded(properties);
        }
    }

    /**
     * Forwards a Google native ad failure so the current listener can move on to the next
     * provider.
     */
    @Override
    public void onNativeAdError(String errorMessage) {
        if(adProviderListener != null){
            adProviderListener.onAdError(errorMessage);
        }
    }

    /**
     * Interstitial callbacks are accepted but start no action here.
     */
    @Override
    public void onInterstitialShowedFullScreenContent() {

    }

    @Override
    public void onInterstitialDismissedFullScreenContent() {

    }

    @Override
    public void onErrorDisplayInterstitial() {

    }

    @Override
    public void onInterstitialLoaded(AdManagerInterstitialAd interstitialAd) {

    }

    @Override
    public void onInterstitialFailedToLoad(LoadAdError error) {

    }

    @Override
    public void onInterstitialFailedToShowFullScreenContent(AdError adError) {

    }

    /**
     * Sets up Fresco, then either creates the drawable list (on the first call) or recycles and
     * clears bitmaps left from earlier use.
     */
    public void onStartUsing() {
        initFresco();
        releaseImageResources();
        iIsInitUsing = true;
    }

    /**
     * Releases Fresco before recycling tracked bitmaps, then marks the manager as not in use.
     */
    public void onStopUsing() {
        releaseFresco();
        releaseImageResources();
        iIsInitUsing = false;
    }

    /**
     * Releases Fresco if this instance is collected while still holding it.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        releaseFresco();
    }

    public boolean isUsing() {
        return iIsInitUsing;
    }

    /**
     * Recycles each tracked bitmap that is not yet recycled and empties the list. On the first
     * call it only creates the list, which must exist before buildViewFromProperties adds managed
     * drawables.
     */
    public void releaseImageResources() {
        if (iImageViewDrawables == null) {
            iImageViewDrawables = new ArrayList<BitmapDrawable>();
            return;
        }

        for (BitmapDrawable drawable : iImageViewDrawables) {
            if (drawable != null && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
                drawable.getBitmap().recycle();
            }
        }
        iImageViewDrawables.clear();
    }

    /**
     * Resolves providers with a request count of 0, because the constructor and
     * isAdsAvailableForAppPart have no count to pass.
     */
    private List<String> getAdProvidersForAppPart(String aAppPart) {
        return getAdProvidersForAppPart(aAppPart, 0);
    }

    /**
     * Returns the predefined list when the part has one. Otherwise it may refresh the stored list
     * and then reads comma-separated names from preferences. Example: the stored string
     * "Ginger,Facebook," splits into Ginger and Facebook, since split drops the trailing empty
     * entry. If AdvertisingID reports opt-out, Ginger is skipped, and Offline is appended, giving
     * Facebook, Offline. A missing or empty string returns the shared empty list.
     */
    private List<String> getAdProvidersForAppPart(String aAppPart, int aRequestCount) {
        List<String> providers = hasPredefineProviders(aAppPart, aRequestCount);
        if (providers != null) {
            return providers;
        }
        considerUpdateAdProviders(aAppPart);
        String listString = getSharedPref().getString("ads-providers-list-for-" + aAppPart, null);

        if (Utils.isEmpty(listString)) {
            return EMTPY_LIST;
        }
        String[] providersNames = listString.split(",");
        List<String> providersList = new ArrayList<String>();
        for (int i = 0; i < providersNames.length; i++) {
            String adProviderName = providersNames[i];
            if (adProviderName.equals(AD_PROVIDER_GINGER) && AdvertisingID.getInstance().isOptOut()) {
                continue;
            }

            providersList.add(adProviderName);
        }

        // Offline is appended last so it is asked only after the online providers before it. It is
        // never added to an empty result.
        if (ENABLE_OFFLINE_ADS && providersList.size() > 0 && !excludeFromOfflineAds.contains(aAppPart)) {
            providersList.add(AD_PROVIDER_OFFLINE);

        }

        return providersList;
    }

    /**
     * Fixed lists that bypass preferences and refresh. The links panel and games get Google Ad
     * Manager then Offline; games-on-restart, ads window and themes-and-store get Google Ad
     * Manager alone. Other parts return null. Arrays.asList gives a fixed-size list, so callers
     * must not add to it.
     */
    private List<String> hasPredefineProviders(String aAppPart, int aReqestCount) {
        List<String> list = null;
        if (aAppPart.equals(AdsManager.APP_PART_LINKS_PANEL)) {
            list = Arrays.asList(AD_PROVIDER_GOOGLE_AD_MANAGER,AD_PROVIDER_OFFLINE);
        }
        if (aAppPart.equals(AdsManager.APP_PART_GAMES)) {
            list = Arrays.asList(AD_PROVIDER_GOOGLE_AD_MANAGER,AD_PROVIDER_OFFLINE);
        }
        if (aAppPart.equals(AdsManager.APP_PART_GAMES_ON_RESTART)) {
            list = Arrays.asList(AD_PROVIDER_GOOGLE_AD_MANAGER);
        }
        if (aAppPart.equals(AdsManager.APP_PART_ADS_WINDOW)) {
            list = Arrays.asList(AD_PROVIDER_GOOGLE_AD_MANAGER);
        }
        if (aAppPart.equals(AdsManager.APP_PART_THEMES_AND_STORE)) {
            list = Arrays.asList(AD_PROVIDER_GOOGLE_AD_MANAGER);
        }
        return list;
    }

    /**
     * Refreshes when the last check plus three hours is already in the past. With no stored time
     * the default of 0 makes this true on the first call, and the current time is saved after
     * updateAdProviders returns.
     */
    public void considerUpdateAdProviders(String aAppPart) {
        long currTime = System.currentTimeMillis();
        long recentCheckTime = getLastAdProvidersCheckTime(aAppPart);
        if (recentCheckTime + AD_PROVIDERS_CHECK_INTERVAL < currTime) {
            updateAdProviders(aAppPart);
            setLastAdProvidersCheckTime(aAppPart, currTime);
        }
    }

    /**
     * Stores the names joined with a trailing comma, so Ginger and Offline become
     * "Ginger,Offline,". getAdProvidersForAppPart reads this back by splitting on commas.
     */
    private void setAdProviders(String aAppPart, List<AdProvider> aProvidersList) {
        StringBuilder result = new StringBuilder();
        for (AdProvider provider : aProvidersList) {
            result.append(provider.getName()).append(",");
        }

        getSharedPref().edit().putString("ads-providers-list-for-" + aAppPart, result.toString()).apply();
    }

    /**
     * Writes to the same preferences file that getSharedPref opens.
     */
    private void setLastAdProvidersCheckTime(String aAppPart, long currTime) {
        SharedPreferences.Editor editor = iContext.getSharedPreferences("ads-manager-pref", Context.MODE_PRIVATE).edit();
        editor.putLong("recent-check-for-" + aAppPart, currTime);
        editor.apply();
    }

    private long getLastAdProvidersCheckTime(String aAppPart) {
        SharedPreferences prefs = getSharedPref();
        long recentCheckTime = prefs.getLong("recent-check-for-" + aAppPart, 0);
        return recentCheckTime;
    }

    private SharedPreferences getSharedPref() {
        return iContext.getSharedPreferences("ads-manager-pref", Context.MODE_PRIVATE);
    }

    public void updateAdProviders(final String aAppPart) {
    }


    /**
     * True when at least one provider name resolves, including a predefined list. This call may
     * also trigger a provider refresh.
     */
    public boolean isAdsAvailableForAppPart(String appPart) {
        List<String> providers = getAdProvidersForAppPart(appPart);
        if (providers.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Starts a new request with a fresh DataReporter and ad numbering back at 1. It then resolves
     * providers with the part's request count and asks from index 0. The count is stored under
     * countOf_ plus the part name, starts at 1 and is increased after each request, so the first
     * call passes 1 and stores 2.
     */
    public void getAd(String aAppPart, final List<AdsRequestObject> aViewList, int aImageWidth, boolean aRequestBigImage) {
        if (aViewList == null || aViewList.size() == 0) {
            for (AdsRequestObject adsRequestObject : aViewList) {
                adsRequestObject.adListener.onError(adsRequestObject.view, "no views - array size 0");
            }
            return;
        }

        iDataReporter = new DataReporter();
        iDataReporter.numOfRequestedAds = aViewList.size();
        adCountIndex = 1;

        String countPrefKey = "countOf_" + aAppPart;
        SharedPreferences pref = getSharedPref();
        int count = pref.getInt(countPrefKey, 1);

        List<String> providers = getAdProvidersForAppPart(aAppPart, count);
        getAd(providers, aAppPart, aViewList, 0, aImageWidth, aRequestBigImage);

        pref.edit().putInt(countPrefKey, ++count).apply();
    }

    /**
     * Asks the provider at aProviderIndex for ads for aViewList. With an empty provider list or an
     * index past its end, every view gets onError. The listener built here matches received ads to
     * views and, from its callbacks, recurses with the next index.
     */
    private void getAd(final List<String> aProviders, final String aAppPart, final List<AdsRequestObject> aViewList, final int aProviderIndex, final int aImageWidth, final boolean aRequestBigImage) {
        if (aProviders.size() == 0 || aProviderIndex >= aProviders.size()) {
            for (AdsRequestObject adsRequestObject : aViewList) {
                adsRequestObject.adListener.onError(adsRequestObject.view, "No Providers to be found...");
            }
            return;
        }

        // Ad size is derived from the requested image width and sent to Ginger with the part, the
        // big-image flag and the view count.
        String adSize = AdProperties.getAdSizeFromWidthForGinger(aImageWidth);
        final AdsRequestInfo adsRequestInfo = new AdsRequestInfo(aAppPart, adSize, aRequestBigImage, aViewList.size());
        final String currAdProvider = aProviders.get(aProviderIndex);
        adProviderListener = new AdProviderListener() {

            // Ads received so far from this provider call. Entry i belongs to aViewList entry i,
            // so arrival order decides which view is filled.
            private List<AdProperties> adPropertiesList = new ArrayList<>();

            @Override
            public void onAdLoaded(AdProperties adProperties) {
                onAdLoaded(Collections.singletonList(adProperties));
            }

            @Override
            public void onAdLoaded(List<AdProperties> aAdPropertiesList) {
                int previousCount = adPropertiesList.size();
                adPropertiesList.addAll(aAdPropertiesList);

                int numOfAdsReceived = adPropertiesList.size() - previousCount;
                iDataReporter.numOfReceivedAds += numOfAdsReceived;
                // Records this provider's running total, not just the size of this batch.
                iDataReporter.providerAdsCount.put(aProviders.get(aProviderIndex), adPropertiesList.size());

                // More ads than views is reported through SplunkAlert and trimmed; four ads for
                // three views keeps the first three, so the loop below stays within aViewList.
                if (adPropertiesList.size() > aViewList.size()) {
                    String message = "returned adPropertiesList contains  " + adPropertiesList.size() + " entries while the amout of views is " + aViewList.size();
                    String list = currAdProvider;
                    String appPart = aAppPart;
                    HashMap<String, String> values = new HashMap<>();
                    values.put("message", message);
                    values.put("adProvider", list);
                    values.put("appPart", appPart);
                    SplunkAlert.getInstance().sendAlert("adsAmountOverflow", values);
                    adPropertiesList = adPropertiesList.subList(0, aViewList.size());
                }

                // Only entries added by this batch are built and handed to their views, so earlier
                // views are not rebuilt.
                for (int i = previousCount; i < adPropertiesList.size(); i++) {
                    AdsRequestObject adsRequestObject = aViewList.get(i);
                    final View viewFromProperties = buildViewFromProperties(iContext, adPropertiesList.get(i), adsRequestObject, aAppPart);
                    adsRequestObject.adListener.onSuccess(viewFromProperties, adPropertiesList.get(i));
                }

                // Views left without an ad are retried with the next provider, except for Google
                // Ad Manager, whose other ads are still loading. When no provider is left, those
                // views get no callback.
                if(adPropertiesList.size() < aViewList.size()){
                    if (currAdProvider.equals(AD_PROVIDER_GOOGLE_AD_MANAGER)) {
                        return;
                    }
                    ArrayList<AdsRequestObject> missingAds = new ArrayList<AdsRequestObject>();
                    for (int i = adPropertiesList.size(); i < aViewList.size(); i++) {
                        AdsRequestObject requestObject = aViewList.get(i);
                        missingAds.add(requestObject);
                    }

                    if(aProviderIndex + 1 < aProviders.size()){
                        getAd(aProviders, aAppPart, missingAds, aProviderIndex + 1, aImageWidth, aRequestBigImage);
                    }
                } else {
                    iDataReporter.reportToSplunk();
                }
            }

            @Override
            public void onAdError(String errorMessage) {

                if(aProviderIndex + 1 < aProviders.size()){
                    getAd(aProviders, aAppPart, aViewList, aProviderIndex + 1, aImageWidth, aRequestBigImage);
                } else {
                    for (AdsRequestObject adsRequestObject : aViewList) {
                        adsRequestObject.adListener.onError(adsRequestObject.view, "Could not load offline ad");
                        iDataReporter.reportToSplunk();
                    }
                }
            }

            @Override
            public void onAdClicked(int aIndex) {
                if((aIndex - 1) < aViewList.size()){
                  final  AdsRequestObject adsRequestObject = aViewList.get(aIndex - 1);
                  if(adsRequestObject.adListener instanceof AdsListenerEx){
                      AdsListenerEx adsListenerEx = (AdsListenerEx) adsRequestObject.adListener;
                      adsListenerEx.onAdClicked(aViewList.get(aIndex - 1).view, null);
                  }
                }
            }
        };

        // Dispatches by provider name. Ginger posts an asynchronous web request; Offline fills the
        // views at once and reports right away. Google Ad Manager loads one native ad per view, so
        // each view must be a NativeAdView. Other names start no request.
        if (currAdProvider.equals(AD_PROVIDER_GINGER)) {
            getAdFromGinger(adsRequestInfo, adProviderListener);
        } else if (currAdProvider.equals(AD_PROVIDER_OFFLINE)) {
            getAdOffline(aViewList, adsRequestInfo, adProviderListener);
            iDataReporter.reportToSplunk();
        } else if (currAdProvider.equals(AD_PROVIDER_GOOGLE_AD_MANAGER)) {
            if(aViewList.size() > 1){
                for (AdsRequestObject adsRequestObject : aViewList) {
                    getAdFromGoogleAdManager((NativeAdView) adsRequestObject.view);
                }
            }else {
                getAdFromGoogleAdManager((NativeAdView) aViewList.get(0).view);
            }
        }

    }

    /**
     * Creates a new GingerAdsWS for each request; results come back on the given listener.
     */
    private void getAdFromGinger(AdsRequestInfo aAdsRequestInfo, AdProviderListener adProviderListener) {
        GingerAdsWS gingerAdsWS = new GingerAdsWS(iContext);
        gingerAdsWS.postAdRequestAsync(aAdsRequestInfo, adProviderListener);
    }

    private void getAdFromGoogleAdManager( NativeAdView nativeAdView) {
        GoogleAdManagerController.Companion.getInstance().loadNativeAd(nativeAdView);
    }

    /**
     * Places offline ads view by view, and each view draws its own random type.
     */
    private void getAdOffline(List<AdsRequestObject> aViewList, AdsRequestInfo adsRequestInfo, AdProviderListener adProviderListener) {
        for (AdsRequestObject adsRequestObject : aViewList) {
            getAdOffline(adsRequestObject.view, adsRequestInfo, adProviderListener, adsRequestObject.adListener);
        }
    }

    /**
     * Draws type 1 or 2 (nextInt(2) + 1), inflates the banner for the app part, hides the view's
     * load indicator and adds the banner to its adOfflineView container. Success goes straight to
     * the view's own AdsListener with null properties; the provider listener hears only about a
     * missing banner. A view without the container gets onError.
     */
    private void getAdOffline(View aView, AdsRequestInfo adsRequestInfo, AdProviderListener adProviderListener, AdsListener aAdListener) {
        int type = new Random().nextInt(NUM_OF_OFFLINE_ADS) + 1;
        View adView = getOfflineAd(type, adsRequestInfo.appPart, aAdListener);
        if (adView == null) {
            adProviderListener.onAdError("could not find add");
            return;
        }

        View adLoadView = aView.findViewById(R.id.adLoadView);
        if (adLoadView != null) {
            adLoadView.setVisibility(View.INVISIBLE);
        }

        ViewGroup adParentLayout = (ViewGroup) aView.findViewById(R.id.adOfflineView);
        if (adParentLayout != null) {
            adParentLayout.addView(adView);
            adParentLayout.setVisibility(View.VISIBLE);
            aAdListener.onSuccess(aView, null);
        } else {
            aAdListener.onError(aView, "cannot place offline ad in view");
        }
    }

    /**
     * Maps an offline type to a label. Unknown types give the text "null", not a null reference.
     */
    private String getStringForOfflineAdType(int type) {
        switch (type) {
            case GINGER_AD_RATE_US:
                return "RateUs";
            case GINGER_AD_INVITE_A_FRIEND:
                return "TellAFriend";
            default:
                return "null";
        }
    }

    /**
     * Chooses a layout by type and app part; the mini browser reuses the feed layouts. The
     * inflated viewParent carries the type as its tag plus the shared click listener, and its
     * title shrinks to 4 dp and truncates at the end.
     */
    private View getOfflineAd(final int aType, final String aBannerPosition, final AdsListener aAdListener) {
        LayoutInflater vi = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String auxString = getStringForOfflineAdType(aType);
        final int adIndex = adCountIndex++;
        int layout = 0;

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag holds the boxed type set below, so equals against the int constant
                // compares Integer values.
                if (v.getTag().equals(GINGER_AD_INVITE_A_FRIEND)) {
                    shareApp();
                    // Counts the invite in the user's usage data.
                    AppController.getInstance().getUserUsageData().onInviteAFriend.append(1.0F);
                } else if (v.getTag().equals(GINGER_AD_RATE_US)) {
                    Utils.showRateUsDialog(iContext);
                }

                // Callers that implement AdsListenerEx are also told of the click, with null ad
                // properties.
                if(aAdListener instanceof AdsListenerEx){
                    AdsListenerEx adsListenerEx = (AdsListenerEx) aAdListener;
                    adsListenerEx.onAdClicked(v, null);
                }
            }
        };

        if (aType == GINGER_AD_INVITE_A_FRIEND) {
            if (aBannerPosition.equals(APP_PART_FEEDS_LIST)) {
                layout = R.layout.ad_feed_invite_a_friend_layout;
            } else if (aBannerPosition.equals(APP_PART_THEMES_AND_STORE)) {
                layout = R.layout.ad_store_invite_a_friend;
            } else if (aBannerPosition.equals(APP_PART_GAMES)) {
                layout = R.layout.ad_game_view_invite_a_friend;
            } else if (aBannerPosition.equals(APP_PART_LINKS_PANEL)){
                layout = R.layout.ad_links_view_invite_a_friend;
            } else if (aBannerPosition.equals(APP_PART_MINI_BROWSER)){
                layout = R.layout.ad_feed_invite_a_friend_layout;
            }
        } else if (aType == GINGER_AD_RATE_US) {
            if (aBannerPosition.equals(APP_PART_FEEDS_LIST)) {
                layout = R.layout.ad_feed_rate_us_layout;
            } else if (aBannerPosition.equals(APP_PART_THEMES_AND_STORE)) {
                layout = R.layout.ad_store_rate_us;
            } else if (aBannerPosition.equals(APP_PART_GAMES)) {
                layout = R.layout.ad_game_view_rate_us;
            } else if (aBannerPosition.equals(APP_PART_LINKS_PANEL)){
                layout = R.layout.ad_links_view_rate_us;
            }else if(aBannerPosition.equals(APP_PART_MINI_BROWSER)){
                layout = R.layout.ad_feed_rate_us_layout;
            }

        }

        // Inflated without a parent; getAdOffline's addView later supplies the layout parent.
        View view = vi.inflate(layout, null);
        final View adParentView = view.findViewById(R.id.viewParent);
        if (adParentView != null) {
            adParentView.setTag(aType);
            adParentView.setOnClickListener(onClickListener);

            SingleLineTextView singleLineTextView = (SingleLineTextView) view.findViewById(R.id.lblAdTitle);
            if (singleLineTextView != null) {
                singleLineTextView.setMinFontSizeDP(4);
                singleLineTextView.setTruncateAt(TextUtils.TruncateAt.END);
            }
        }

        // The impression flag is set on the first draw, and later draws return early once it is
        // set.
        final AdProperties adProperties = new AdProperties();
        if (view != null) {
            ViewUtils.notifyWhenViewIsGoingToBeDrawn(view, new Runnable() {

                @Override
                public void run() {

                    if (adProperties.adImpressionSent) {
                        return;
                    }

                    adProperties.adImpressionSent = true;
                }
            });

        }

        return view;
    }

    /**
     * Fills the caller's view in place from adProperties and returns that same view. Text fields
     * are set only when the view has them and the value is non-empty, so other fields keep what
     * the layout had. The click index comes from adCountIndex, so the first ad built in a request
     * gets 1.
     */
    public View buildViewFromProperties(final Context context, final AdProperties adProperties, final AdsRequestObject aAdsRequestObject, final String aAppPart) {
        // Ad height and maximum width are read from resources on each call, for the ImageView
        // sizing below.
        iAdImageHeight = (int) context.getResources().getDimension(R.dimen.feeds_ad_height);
        iAdImageMaxWidth = (int) context.getResources().getDimension(R.dimen.feeds_ad_max_width);
        final int adIndex = adCountIndex++;
        final View adView = aAdsRequestObject.view;

        TextView txtTitie = (TextView) adView.findViewById(R.id.adTitle);
        if (txtTitie != null && !Utils.isEmpty(adProperties.title)) {
            txtTitie.setText(adProperties.title);
        }

        TextView txtBody = (TextView) adView.findViewById(R.id.adBody);
        if (txtBody != null && !Utils.isEmpty(adProperties.bodyText)) {
            txtBody.setText(adProperties.bodyText);
        }

        TextView txtButtonText = (TextView) adView.findViewById(R.id.adButtonText);
        if (txtButtonText != null && !Utils.isEmpty(adProperties.adCallForActionText)) {
            // Call-to-action text is shown in upper case.
            txtButtonText.setText(adProperties.adCallForActionText.toUpperCase());
        }

        View adImageButton = adView.findViewById(R.id.adButton);
        View adImageView = adView.findViewById(R.id.adImage);
        if (!Utils.isEmpty(adProperties.imageUrl) && adImageView != null) {
            if (adImageView instanceof SimpleDraweeView) {
                SimpleDraweeView imageView = (SimpleDraweeView) adImageView;
                // Starts the download early when the caller asks for it and the view is not yet
                // attached to a window.
                if (aAdsRequestObject.prefetchAdImageBeforeViewAttachToWindow && !imageView.isAttachedToWindow()) {
                    FrescoUtils.prefetchFrescoImageFromUrl(iContext, adProperties.imageUrl);
                }
                FrescoUtils.loadFrescoImageFromUrl(adProperties.imageUrl, imageView);
            } else if (adImageView instanceof ImageView) {
                final ImageView imageView = (ImageView) adImageView;
                iImageLoader.load(adProperties.imageUrl, new DataLoader.ImageLoaderListener() {

                    @Override
                    public void onDataLoadFailure(String aUrl, Throwable aException) {

                    }

                    @Override
                    public void onDataLoadCancel(String aUrl) {

                    }

                    @Override
                    public void onImageLoaded(String aUrl, BitmapDrawable aDrawable) {
                        // Unmanaged bitmaps are shown as given and are not tracked for recycling.
                        if (aAdsRequestObject.unmanagedBitmap) {
                            imageView.setImageDrawable(aDrawable);
                        } else {
                            // width-to-height ratio, so the image keeps its aspect at the fixed ad height
                            double imageRatio = (double) aDrawable.getBitmap().getWidth() / aDrawable.getBitmap().getHeight();
                            // Example: an ad height of 100 px and a 300 by 200 bitmap give a ratio
                            // of 1.5 and a width of 150. With a maximum width of 120, the width is
                            // capped at 120 while the height stays 100.
                            int imageWidth = (int) (iAdImageHeight * imageRatio);

                            if (imageWidth > iAdImageMaxWidth) {
                                imageWidth = iAdImageMaxWidth;
                            }

                            imageView.setImageDrawable(aDrawable);
                            imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, iAdImageHeight));
                            // Tracked so releaseImageResources can recycle it; the list must
                            // already exist, which onStartUsing ensures.
                            iImageViewDrawables.add(aDrawable);
                        }
                    }
                });
            }
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {

            // Time of the last accepted click, kept per listener.
            long lastCilckedTime = 0;

            @Override
            public void onClick(View v) {
                try {
                    // ignore repeated clicks within half a second
                    if (System.currentTimeMillis() <= (lastCilckedTime + 500)) {
                        return;
                    }

                    lastCilckedTime = System.currentTimeMillis();
                    // The click is sent with the app part and this ad's 1-based index before any
                    // URL is opened.
                    adProperties.sendClick(context, aAppPart, adIndex);

                    if (Utils.hasContent(adProperties.callToActionUrl))
                        Utils.openWebUrl(context, adProperties.callToActionUrl);

                    if(aAdsRequestObject.adListener instanceof AdsListenerEx){
                        AdsListenerEx adsListenerEx = (AdsListenerEx) aAdsRequestObject.adListener;
                        adsListenerEx.onAdClicked(adView, adProperties);
                    }

                } catch (Throwable e) {

                }
            }
        };

        // The button takes clicks when the layout has one; otherwise the whole ad view does.
        if (adImageButton != null) {
            adImageButton.setOnClickListener(onClickListener);
        } else {
            adView.setOnClickListener(onClickListener);
        }
       return adView;
    }

    /**
     * When aShowItem is true, itemVisibilityBlock is shown and progressBar hidden; false does the
     * reverse. Missing views are skipped.
     */
    public static void setViewPlaceholder(View aFeedView, boolean aShowItem) {
        if (aFeedView != null) {

            View view = aFeedView.findViewById(R.id.itemVisibilityBlock);
            if (view != null) {
                view.setVisibility(aShowItem ? View.VISIBLE : View.GONE);
            }

            view = aFeedView.findViewById(R.id.progressBar);
            if (view != null) {
                view.setVisibility(aShowItem ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Sets the ad image's width and height on its existing layout parameters. Nothing happens if
     * the view has no adImage.
     */
    public static void setImageSize(View aView, Context context, int aHeight, int aWidth) {
        View imageView = aView.findViewById(R.id.adImage);
        if (imageView != null) {
            if (imageView instanceof SimpleDraweeView) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
                ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
                params.width = aWidth;
                params.height = aHeight;
                simpleDraweeView.setLayoutParams(params);
            } else if (imageView instanceof ImageView) {
                ImageView image = (ImageView) imageView;
                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.width = aWidth;
                params.height = aHeight;
                image.setLayoutParams(params);

            }
        }
    }

    /**
     * Resizes itemVisibilityBlock only when it is a RelativeLayout, and only in height.
     */
    public static void setPlaceHolderHeight(View aView, int aHeight) {
        View placeHolderImageView = aView.findViewById(R.id.itemVisibilityBlock);

        if (placeHolderImageView != null && placeHolderImageView instanceof RelativeLayout) {
            RelativeLayout image = (RelativeLayout) placeHolderImageView;
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = aHeight;
            image.setLayoutParams(params);
        }
    }

    /**
     * Shows a share sheet in share-app mode, using the app's message, subject and link from
     * resources. An invite is reported through UnsWS only when text is actually shared via an app.
     */
    private void shareApp() {
        GingerShareTextDialogListener gingerShareTextDialogListener = new GingerShareTextDialogListener() {

            @Override
            public void TextSharedViaApp(String AppName, String aPresentingTool) {
                UnsWS.sendMobileInviteFriend();
            }

            @Override
            public void TextSharedViaAppLater() {

            }
        };
        String shareMessege = iContext.getString(R.string.share_app_meassege);
        String shareSubject = iContext.getString(R.string.share_app_subject);
        String shareLink = iContext.getString(R.string.share_app_url);

        ShareUsingBottomSheet shareUsingBottomSheet = new ShareUsingBottomSheet.Builder(iContext).setGingerShareTextDialogListener(gingerShareTextDialogListener).setText(shareMessege).setSubject(shareSubject)
                .setThemeUrl(shareLink).setShareJustLinkToFacebook(true).setInShareAppMode(true).create();

        shareUsingBottomSheet.show();
    }

    /**
     * Initializes Fresco with the application context, once until releaseFresco clears the flag.
     */
    private void initFresco() {
        if (!iFrescoInitiated) {
            FrescoUtils.initInstance(iContext.getApplicationContext());
            iFrescoInitiated = true;
        }
    }

    private void releaseFresco() {
        if (iFrescoInitiated) {
            FrescoUtils.releaseInstance();
            iFrescoInitiated = false;
        }
    }

    /**
     * Per-request tally of requested and received ads plus per-provider counts, sent as one
     * adsReport alert.
     */
    private class DataReporter {
        int numOfRequestedAds = 0;
        int numOfReceivedAds = 0;
        boolean receivedAllAds = false;
        HashMap<String, Integer> providerAdsCount = new HashMap<>();

        /**
         * receivedAllAds is true only when received equals requested, for example 3 of 3. Provider
         * counts are removed as they are written, so a later report from the same request sends an
         * empty provider list.
         */
        public void reportToSplunk() {
            receivedAllAds = numOfReceivedAds == numOfRequestedAds;
            HashMap<String, String> data = new HashMap<>();
            data.put("numOfRequestedAds", String.valueOf(numOfRequestedAds));
            data.put("numOfReceivedAds", String.valueOf(numOfReceivedAds));
            data.put("receivedAllAds", String.valueOf(receivedAllAds));
            JSONArray arr = new JSONArray();
            for (Iterator<Map.Entry<String, Integer>> it = providerAdsCount.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Integer> entry = it.next();
                arr.put(entry.getKey() + " : " + entry.getValue());
                it.remove(); // avoids a ConcurrentModificationException
            }
            data.put("providerAdsCount", arr.toString());
            SplunkAlert.getInstance().sendAlert("adsReport", data);
        }
    }

}
