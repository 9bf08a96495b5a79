// Stand-in for the StartApp ad SDK (com.startapp.android.publish): no ad network is reachable, so
// every load fails ("NO_FILL") on the main thread and nothing is shown.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd extends Ad {
    public enum AdMode {
        AUTOMATIC, FULLPAGE, OFFERWALL, REWARDED_VIDEO, VIDEO
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode) {
        setNotDisplayedReason(NotDisplayedReason.NO_FILL);
    }

    /** Nothing was loaded: the listener hears that the ad was not displayed. */
    public boolean showAd(String tag, final AdDisplayListener listener) {
        setNotDisplayedReason(NotDisplayedReason.NO_FILL);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.adNotDisplayed(StartAppAd.this);
                }
            });
        }
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
