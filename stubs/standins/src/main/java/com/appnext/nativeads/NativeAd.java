// Stand-in for the Appnext native ads SDK (com.appnext.nativeads): no ad network is reachable, so
// every load reports an error ("No Ads") on the main thread.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.AppnextError;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;
    private int privacyPolicyColor;
    private int privacyPolicyPosition;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setPrivacyPolicyColor(int color) {
        privacyPolicyColor = color;
    }

    public void setPrivacyPolicyPosition(int position) {
        privacyPolicyPosition = position;
    }

    public void loadAd(NativeAdRequest request) {
        final NativeAdListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    current.onError(NativeAd.this, new AppnextError(AppnextError.NO_ADS));
                }
            });
        }
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public String getIconURL() {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
