/*
 * Requests a batch of Appnext native ads for a named app part and hands them to an
 * AdProviderListener as AdProperties. getAds maps the part to a placement id and starts a
 * NativeAdsLoader. The loader creates one NativeAdEx per requested ad, counts load and error
 * callbacks, and publishes once every request has answered. Every created ad is also kept in
 * iCreatedAds, so finish can destroy the ones never clicked. Clicks are reported back through each
 * ad's AppnextAdProperties.
 */
package com.evvofen.android.internal.ads;

import android.content.Context;

import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;

import java.util.ArrayList;
import java.util.List;

public class AppnextAdsProvider {

    private static final boolean DBG = false;
    private static final String TAG = AppnextAdsProvider.class.getSimpleName();

    public static final String DOMAIN = "Apps";
    public static final String CALL_TO_ACTION = "Install";

    private final Context iContext;

    /**
     * Ads from every getAds call accumulate here until finish. Each ad is added as soon as it is
     * created, before any load result arrives.
     */
    private ArrayList<NativeAdEx> iCreatedAds = new ArrayList<NativeAdEx>();

    public AppnextAdsProvider(Context aContext){
        iContext = aContext;
    }

    static public final String PLACEMENT_ID_ADS_WINDOW          = "YOUR_APPNEXT_PLACEMENT_ID_ADS_WINDOW";
    static public final String PLACEMENT_ID_GAMES               = "YOUR_APPNEXT_PLACEMENT_ID_GAMES";
    static public final String PLACEMENT_ID_KEYBOARD_LINKS_PANEL="YOUR_APPNEXT_PLACEMENT_ID_KEYBOARD_LINKS_PANEL";
    static public final String PLACEMENT_ID_INTERSTITAL_MORE_APPS_KEYBOARD_PANEL="YOUR_APPNEXT_PLACEMENT_ID_INTERSTITAL_MORE_APPS_KEYBOARD_PANEL";
    static public final String PLACEMENT_ID_INTERSTITAL_THEME_SCREEN="YOUR_APPNEXT_PLACEMENT_ID_INTERSTITAL_THEME_SCREEN";
    static public final String PLACEMENT_ID_GAMES_ON_RESTART    = "YOUR_APPNEXT_PLACEMENT_ID_GAMES_ON_RESTART";

    public void finish(){
        releaseAllAds();
    }

    /**
     * Clicked ads are left alive and unclicked ones are destroyed. The whole list is then cleared,
     * so a clicked ad is no longer tracked and a second finish does nothing.
     */
    private void releaseAllAds(){
        for (NativeAdEx ad : iCreatedAds){
            if (!ad.beenClicked){
                ad.destroy();
            }
        }
        iCreatedAds.clear();
    }

    public void getAds(final AdsRequestInfo aAdsRequestInfo, final AdProviderListener adProviderListener){
        String placementId = getPlacementIdForAppPart(aAdsRequestInfo.appPart);
        // Only the four parts mapped below are accepted; any other part fails here, before any ad
        // is created.
        if (placementId == null){
            throw new RuntimeException("The current app part is not mapped to a placement id, please define a placement id for this app part, in the Appnext dashboard under Edit app.");
        }
        // The choice compares placement ids, not app part names, so it follows whatever
        // GAMES_ON_RESTART maps to. The value reaches each ad through createAndLoadAd.
        int privacyPolicyIconPosition = placementId.equals(PLACEMENT_ID_GAMES_ON_RESTART)?0:1;  //privacy icon position 0 for games on restart, 1 otherwise

        new NativeAdsLoader(aAdsRequestInfo, adProviderListener, placementId, privacyPolicyIconPosition).start();
    }

    /**
     * Matching is exact and case-sensitive. A null part throws NullPointerException from equals,
     * and an unmatched part returns null, which getAds turns into an exception.
     */
    private String getPlacementIdForAppPart(String appPart){
        if(appPart.equals("GAMES_ON_RESTART")){
            return PLACEMENT_ID_GAMES_ON_RESTART;
        } else if (appPart.equals("ADS_WINDOW")){
            return PLACEMENT_ID_ADS_WINDOW;
        } else if (appPart.equals("GAMES")){
            return PLACEMENT_ID_GAMES;
        } else if (appPart.equals("LINKS")) {
            return PLACEMENT_ID_KEYBOARD_LINKS_PANEL;
        } else {
            return null;
        }
    }

    /**
     * Adds a 0-based request position, a clicked flag and a destroyed flag to the Appnext ad.
     * props is filled only when the loader publishes, and the clicked flag keeps releaseAllAds
     * from destroying the ad.
     */
    class NativeAdEx extends NativeAd {

        private boolean beenClicked;
        private boolean destroied;
        final int index;
        AppnextAdProperties props;


        public NativeAdEx(Context context, String placementId, int aIndex) {
            super(context, placementId);
            index = aIndex;
        }

        @Override
        public void loadAd(NativeAdRequest ad) {
            super.loadAd(ad);
            // Reloading clears the destroyed flag, so beenFinished in AppnextAdProperties reports
            // false again.
            destroied = false;
        }

        @Override
        public void destroy() {
            super.destroy();
            destroied = true;
        }

        public boolean isDestroyed(){
            return destroied;
        }
    }

    /**
     * There is one loader per getAds call. It is the listener for every ad it creates, so its
     * counters gather the results of that one batch only.
     */
    private class NativeAdsLoader extends NativeAdListener{

        final private AdsRequestInfo aAdsRequestInfo;
        private ArrayList<NativeAdEx> loadedAds = new ArrayList<NativeAdEx>();
        private final AdProviderListener adProviderListener;
        private final int privacyPolicyIconPosition;
        /**
         * Successes and failures are counted together. For example, with 3 requested, 2 loaded and
         * 1 failed, the count reaches 3 on the last callback, whichever kind that callback is.
         */
        private int loadResultCount;                        //once we got load result, or error result, from all the requested ads, we should publish to the adProviderListener
        private final String placementId;


        public NativeAdsLoader(AdsRequestInfo aAdsRequestInfo, AdProviderListener adProviderListener, String placementId, int privacyPolicyIconPosition){
            this.aAdsRequestInfo = aAdsRequestInfo;
            this.adProviderListener = adProviderListener;
            this.placementId = placementId;
            this.privacyPolicyIconPosition = privacyPolicyIconPosition;
        }

        public void start(){
            // Each ad takes its loop index as its position. With numOfAds zero, no ad is created,
            // no callback arrives and the listener is never called.
            for (int i=0; i<aAdsRequestInfo.numOfAds; i++){
                iCreatedAds.add(createAndLoadAd(i, placementId, this));
            }
        }

        private NativeAdEx createAndLoadAd(int aIndex, String aPlacementId, NativeAdListener aNativeAdListener){
            final NativeAdEx interstitialAd= new NativeAdEx(iContext, aPlacementId, aIndex);
            interstitialAd.setAdListener(aNativeAdListener);
            interstitialAd.setPrivacyPolicyColor(0);
            interstitialAd.setPrivacyPolicyPosition(privacyPolicyIconPosition);
            // The request asks for static creatives only, both in the caching policy and in the
            // creative type.
            interstitialAd.loadAd(new NativeAdRequest().setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY).setCreativeType(NativeAdRequest.CreativeType.STATIC_ONLY));

            return interstitialAd;
        }

        @Override
        public void onAdLoaded(NativeAd aAd) {
            super.onAdLoaded(aAd);

            // Ads are collected in the order their load callbacks arrive, which may differ from
            // index order; index keeps the original request position.
            loadedAds.add((NativeAdEx) aAd);
            loadResultCount ++;

            if (isLoadOver()){
                publishLoadedAds();
            }
        }

        @Override
        public void onError(NativeAd aAd, AppnextError aError) {
            super.onError(aAd, aError);
            loadResultCount ++;

            // When the final callback is an error, the batch still publishes if any ad loaded.
            // Only when all ads failed is this last error's message reported.
            if (isLoadOver()){
                if (loadedAds.size() == 0){      //not a single ad were retrieved
                    adProviderListener.onAdError(aError.getErrorMessage());
                }else{
                    publishLoadedAds();
                }
            }

        }

        @Override
        public void adImpression(NativeAd aAd) {
            super.adImpression(aAd);
        }

        @Override
        public void onAdClicked(NativeAd aAd) {
            super.onAdClicked(aAd);

            NativeAdEx adEx = (NativeAdEx)aAd;

            // Marking the ad clicked keeps finish from destroying it.
            adEx.beenClicked = true;
            String iAppPart = aAdsRequestInfo.appPart;
            // Positions are reported 1-based, so the ad created at index 0 reports 1 both here and
            // to the listener.
            adEx.props.sendClick(iContext, iAppPart, adEx.index + 1);
            adProviderListener.onAdClicked(adEx.index + 1);

        }

        private void publishLoadedAds() {
            // Each loaded ad gets a fresh AppnextAdProperties. The back-reference stored in props
            // is what onAdClicked later uses to report the click.
            List<AdProperties> adsProperties = new ArrayList<AdProperties>(loadedAds.size());
            for (NativeAdEx nativeAd : loadedAds){
                AppnextAdProperties newAdProperties = new AppnextAdProperties(nativeAd);
                adsProperties.add(newAdProperties);
                nativeAd.props = newAdProperties;
            }
            adProviderListener.onAdLoaded(adsProperties);
        }

        private boolean isLoadOver(){
            return loadResultCount == aAdsRequestInfo.numOfAds;
        }
    }

}
