// Stand-in for the StartApp ad SDK (com.startapp.android.publish): no ad network is reachable, so
// every load fails ("NO_FILL") on the main thread and nothing is shown.
package com.startapp.android.publish;

public interface AdDisplayListener {
    void adDisplayed(Ad ad);

    void adHidden(Ad ad);

    void adClicked(Ad ad);

    void adNotDisplayed(Ad ad);
}
