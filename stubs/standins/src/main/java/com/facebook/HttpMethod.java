// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): no Facebook app or
// server can be reached; nobody is logged in (no current access token), logins end with an error
// and Graph requests complete with a FacebookRequestError, all on the main thread.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
