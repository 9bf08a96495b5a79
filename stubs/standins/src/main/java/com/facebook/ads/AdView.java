// Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk): no ad
// network is reachable, so every load ends with AdError NO_FILL on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    /**
     * The Audience Network AdView also takes a placement id and an AdSize.
     */
    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        NoFill.report(this, listener);
    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
