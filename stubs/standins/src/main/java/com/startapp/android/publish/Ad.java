// Stand-in for the StartApp ad SDK (com.startapp.android.publish): no ad network is reachable, so
// every load fails ("NO_FILL") on the main thread and nothing is shown.
package com.startapp.android.publish;

public class Ad {
    public enum NotDisplayedReason {
        NO_FILL
    }

    private NotDisplayedReason notDisplayedReason;

    protected void setNotDisplayedReason(NotDisplayedReason reason) {
        notDisplayedReason = reason;
    }

    public NotDisplayedReason getNotDisplayedReason() {
        return notDisplayedReason;
    }
}
