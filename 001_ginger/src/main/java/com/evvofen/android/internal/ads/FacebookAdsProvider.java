/*
 * Loads a batch of Facebook native ads for an app part and reports them to an AdProviderListener
 * as FacebookAdProperties. getAds resets the shared batch state and starts one load per requested
 * ad through getAd. That method's listener marks the matching FacebookAd as loaded or failed, then
 * checks whether the whole batch has answered. Once every entry has a result, the ads that did not
 * fail get touch handlers and consecutive click indexes and are published together. The listener,
 * request info, list and next index are held in fields, so they describe only the latest getAds
 * call.
 */
package com.evvofen.android.internal.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.evvofen.android.bi.BIEvents;

import java.util.ArrayList;

public class FacebookAdsProvider {

    private static final String TAG = FacebookAdsProvider.class.getSimpleName();
    private static final boolean DBG = false;

    /**
     * Holds one entry per requested ad of the current batch; it is cleared at the start of each
     * getAds.
     */
    private ArrayList<FacebookAd> nativeAdsList = new ArrayList<FacebookAd>();
    private Context iContext;
    AdProviderListener iAdProviderListener;
    AdsRequestInfo iAdsRequestInfo;
    /**
     * Holds the next click index to hand to a successful ad. It starts from the caller's
     * adCountIndex and rises by one per published ad.
     */
    int iAdCountIndex = 1;

    public static final String PLACEMENT_ID_GAMES_ON_RESTART    = "YOUR_FACEBOOK_PLACEMENT_ID_GAMES_ON_RESTART";
    public static final String PLACEMENT_ID_MINI_BROWSER        = "YOUR_FACEBOOK_PLACEMENT_ID_MINI_BROWSER";
    public static final String PLACEMENT_ID_THEMES_AND_STORE    = "YOUR_FACEBOOK_PLACEMENT_ID_THEMES_AND_STORE";
    public static final String PLACEMENT_ID_KEYBOARD_THEMES_PANEL_BANNER = "YOUR_FACEBOOK_PLACEMENT_ID_KEYBOARD_THEMES_PANEL_BANNER";
    public static final String PLACEMENT_ID_KEYBOARD_SETTINGS_PANEL_BANNER="YOUR_FACEBOOK_PLACEMENT_ID_KEYBOARD_SETTINGS_PANEL_BANNER";
    public static final String PLACEMENT_ID_INTERSTITAL_THEME_SCREEN="YOUR_FACEBOOK_PLACEMENT_ID_INTERSTITAL_THEME_SCREEN";
    public static final String PLACEMENT_ID_FEEDS               = "YOUR_FACEBOOK_PLACEMENT_ID_FEEDS";
    public static final String PLACEMENT_ID_ADS_WINDOW          = "YOUR_FACEBOOK_PLACEMENT_ID_ADS_WINDOW";
    public static final String PLACEMENT_ID_TRANSLATE_PAGE_BANNER = "YOUR_FACEBOOK_PLACEMENT_ID_TRANSLATE_PAGE_BANNER";
    public static final String PLACEMENT_ID_LINKS_PANEL = "YOUR_FACEBOOK_PLACEMENT_ID_LINKS_PANEL";
    public static final String PLACEMENT_ID_GAMES               = "YOUR_FACEBOOK_PLACEMENT_ID_GAMES";

    public FacebookAdsProvider(Context aContext){
        iContext = aContext;
    }

    public void getAds(AdsRequestInfo aAdsRequestInfo, AdProviderListener aAdProviderListener, int adCountIndex) {

        iAdProviderListener = aAdProviderListener;
        iAdsRequestInfo = aAdsRequestInfo;
        nativeAdsList.clear();
        iAdCountIndex = adCountIndex;

        int numOfNativeAds = aAdsRequestInfo.numOfAds;

        for (int i =0; i< numOfNativeAds; i++){
            FacebookAd nativeAd;
            // getAd starts loading before it returns, and the entry is added afterwards.
            // setAdSuccess and setAdError find entries by object identity.
            nativeAd = new FacebookAd(getAd(iContext, aAdsRequestInfo, aAdProviderListener));
            nativeAdsList.add(nativeAd);

        }
    }

    public NativeAd getAd(final Context aContext, AdsRequestInfo aAdsRequestInfo, final AdProviderListener aAdProviderListener){

        // For an app part not mapped below, the id is null and is passed to the NativeAd as is.
        String placementId = getPlacementIdForAppPart(aAdsRequestInfo.appPart);
        final NativeAd nativeAd = new NativeAd(aContext, placementId);
        final long start = System.currentTimeMillis();

        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                long end = System.currentTimeMillis();
                // A callback for any other ad object is ignored.
                if (ad != nativeAd) return;
                setAdSuccess(ad);
                checkForAllAdsLoaded();

            }

            @Override
            public void onAdClicked(Ad ad) {
                // After a click, the ad's view is unregistered from the ad.
                nativeAd.unregisterView();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed ad counts as answered, so one error does not hold back the batch.
                setAdError(ad);
                checkForAllAdsLoaded();
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        };

        // Loading starts here with the listener attached, and results come back later through the
        // callbacks above.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
        return nativeAd;
    }


    private void setAdError(Ad ad){

        // Callbacks for anything other than a NativeAd are ignored.
        if (!(ad instanceof NativeAd)) {
            return;
        }

        NativeAd nativeAd = (NativeAd)ad;

        for (FacebookAd adEx : nativeAdsList){
            if (adEx.nativeAd == nativeAd){
                // Setting loaded as well as failed lets checkForAllAdsLoaded treat the error as a
                // finished load, while onFinishLoadingAds skips the ad.
                adEx.loaded = true;
                adEx.failed = true;
            }
        }
    }

    private void setAdSuccess(Ad ad){
        if (!(ad instanceof NativeAd)) {
            return;
        }

        NativeAd nativeAd = (NativeAd)ad;

        for (FacebookAd adEx : nativeAdsList){
            if (adEx.nativeAd == nativeAd){
                adEx.loaded = true;
            }
        }
    }

    /**
     * Returns at the first entry still waiting, so the ads are published only when every entry has
     * answered.
     */
    private void checkForAllAdsLoaded(){
        for (FacebookAd adEx : nativeAdsList){
            if (!adEx.loaded){
                return;
            }
        }
        onFinishLoadingAds();
    }

    private void onFinishLoadingAds() {
        ArrayList<AdProperties> adPropertiesList = new ArrayList<AdProperties>();

        for (FacebookAd facebookAd : nativeAdsList){
            // Only ads that loaded get an index, so indexes stay consecutive. For example,
            // starting at 5 with three ads and the middle one failed, the first gets 5, the third
            // gets 6, and iAdCountIndex ends at 7.
            if (!facebookAd.failed)  {

                setOnClickListener(facebookAd.nativeAd, iAdCountIndex++);
                // The image is the cover image when the request asks for a big image, otherwise
                // the icon. The advertiser name serves as the title, and the source URL and domain
                // are empty.
                AdProperties adProperties = new FacebookAdProperties (
                        facebookAd.nativeAd.getAdvertiserName(),
                        iAdsRequestInfo.useBigImage ? facebookAd.nativeAd.getAdCoverImage().getUrl() : facebookAd.nativeAd.getAdIcon().getUrl(),
                        "",
                        facebookAd.nativeAd.getAdBodyText(),
                        facebookAd.nativeAd.getAdCallToAction(),
                        new ArrayList<String>(),
                        "Facebook",
                        "",
                        facebookAd.nativeAd);
                adPropertiesList.add(adProperties);
            }
        }

        // The list is published even when empty. A batch where every ad failed therefore reaches
        // onAdLoaded with no entries rather than onAdError.
        iAdProviderListener.onAdLoaded(adPropertiesList);

    }

    /**
     * Matching is exact on seven app part names, and anything else yields null. A null part throws
     * NullPointerException from equals.
     */
    private static String getPlacementIdForAppPart(String appPart){
        String placementId = null;
        if(appPart.equals("FEEDS_LIST")){
            placementId = PLACEMENT_ID_FEEDS;

        } else if (appPart.equals("THEMES_AND_STORE")){
            placementId = PLACEMENT_ID_THEMES_AND_STORE;

        } else if (appPart.equals("GAMES")){
            placementId = PLACEMENT_ID_GAMES;

        } else if (appPart.equals("FEED_MINI_BROWSER")){
            placementId = PLACEMENT_ID_MINI_BROWSER;

        } else if (appPart.equals("GAMES_ON_RESTART")){
            placementId = PLACEMENT_ID_GAMES_ON_RESTART;

        } else if (appPart.equals("LINKS")){
            placementId = PLACEMENT_ID_LINKS_PANEL;

        } else if (appPart.equals("ADS_WINDOW")){
            placementId = PLACEMENT_ID_ADS_WINDOW;
        }

        return placementId;
    }

    /**
     * Holds per-ad load state: loaded means a result arrived, and failed means that result was an
     * error.
     */
    private class FacebookAd {
        boolean loaded = false;
        boolean failed = false;
        NativeAd nativeAd;

        public FacebookAd(NativeAd nativeAd){
            this.nativeAd = nativeAd;
        }
    }

    /**
     * The index is captured per ad, so each touch reports the position fixed when the batch was
     * published. The listener and appPart are read from the fields at touch time.
     */
    private void setOnClickListener(final NativeAd ad, final int aIndex){
        ad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the end of a tap is reported; the ad view is unregistered once the ad
                // itself reports the click.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                BIEvents.sendClickOnAd("Facebook",
                        "",
                        "",
                        iAdsRequestInfo.appPart,
                        aIndex);

                iAdProviderListener.onAdClicked(aIndex);

                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });
    }
}
