// Stand-in for Google Play services (com.google.android.gms:play-services-*): the device has no
// Play services, so availability checks answer SERVICE_MISSING, clients never connect (their
// connection-failed listener hears SERVICE_MISSING) and sign-in ends without an account.
package com.google.android.gms.common.api;

public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public String getScopeUri() {
        return uri;
    }
}
