// Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk): no ad
// network is reachable, so every load ends with AdError NO_FILL on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Reports NO_FILL for an ad to its listener on the main thread. */
final class NoFill {
    private NoFill() {
    }

    static void report(final Ad ad, final AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ad, AdError.NO_FILL);
                }
            });
        }
    }
}
