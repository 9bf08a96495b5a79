// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): no Facebook app or
// server can be reached; nobody is logged in (no current access token), logins end with an error
// and Graph requests complete with a FacebookRequestError, all on the main thread.
package com.facebook;

import java.util.Collections;
import java.util.Set;

public final class AccessToken {
    private static AccessToken sCurrent;

    private final String token;
    private final Set<String> permissions;

    /**
     * The Facebook SDK's constructor also takes an app id, a user id and more; this one keeps only
     * two.
     */
    public AccessToken(String token, Set<String> permissions) {
        this.token = token;
        this.permissions = Collections.unmodifiableSet(permissions);
    }

    /** Nobody can log in here, so there is no current token. */
    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
