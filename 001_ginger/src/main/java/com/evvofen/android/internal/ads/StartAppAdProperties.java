/*
 * Wraps one StartApp native ad as AdProperties, taking title, image URL and description from the
 * ad and using fixed call-to-action, provider and domain text. Impressions and clicks are
 * forwarded to the ad together with the context given at construction.
 */
package com.evvofen.android.internal.ads;

import android.content.Context;

import com.startapp.android.publish.nativead.NativeAdDetails;

import java.util.ArrayList;

public class StartAppAdProperties extends AdProperties {

    private final NativeAdDetails nativeAd;
    private final Context context;
    private static final String TAG = StartAppAdProperties.class.getSimpleName();
    private static final boolean DBG = false;

    public StartAppAdProperties(Context aContext, NativeAdDetails nativeAd){
        super(nativeAd.getTitle(), nativeAd.getImageUrl(), null, nativeAd.getDescription(), "Install",
                new ArrayList<String>(), "Startapp", "Apps");
        this.nativeAd = nativeAd;
        context = aContext;
    }

    @Override
    protected void onSendImpression() {
        nativeAd.sendImpression(context);
    }

    @Override
    protected void onSendClick() {
        nativeAd.sendClick(context);
    }
}
