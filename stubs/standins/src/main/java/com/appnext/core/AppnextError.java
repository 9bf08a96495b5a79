// Stand-in for the Appnext native ads SDK (com.appnext.nativeads): no ad network is reachable, so
// every load reports an error ("No Ads") on the main thread.
package com.appnext.core;

public class AppnextError {
    public static final String NO_ADS = "No Ads";
    private final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
