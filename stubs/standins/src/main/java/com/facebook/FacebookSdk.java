// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): no Facebook app or
// server can be reached; nobody is logged in (no current access token), logins end with an error
// and Graph requests complete with a FacebookRequestError, all on the main thread.
package com.facebook;

public final class FacebookSdk {
    public static String getSdkVersion() {
        // This is a fixed string, whereas the Facebook SDK gives its own version.
        return "4.0.0-standin";
    }
}
