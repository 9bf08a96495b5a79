// Stand-in for the Appnext native ads SDK (com.appnext.nativeads): no ad network is reachable, so
// every load reports an error ("No Ads") on the main thread.
package com.appnext.nativeads;

import com.appnext.core.AppnextError;

public abstract class NativeAdListener {
    public void onAdLoaded(NativeAd ad) {
    }

    public void onError(NativeAd ad, AppnextError error) {
    }

    public void adImpression(NativeAd ad) {
    }

    public void onAdClicked(NativeAd ad) {
    }
}
