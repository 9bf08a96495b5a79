// Stand-in for Google Play services (com.google.android.gms:play-services-*): the device has no
// Play services, so availability checks answer SERVICE_MISSING, clients never connect (their
// connection-failed listener hears SERVICE_MISSING) and sign-in ends without an account.
package com.google.android.gms.common.api;

/** One Play services API a client can be built with. */
public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
