// Stand-in for the StartApp ad SDK (com.startapp.android.publish): no ad network is reachable, so
// every load fails ("NO_FILL") on the main thread and nothing is shown.
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
