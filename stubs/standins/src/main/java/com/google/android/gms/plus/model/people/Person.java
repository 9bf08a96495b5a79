// Stand-in for Google Play services (com.google.android.gms:play-services-*): the device has no
// Play services, so availability checks answer SERVICE_MISSING, clients never connect (their
// connection-failed listener hears SERVICE_MISSING) and sign-in ends without an account.
package com.google.android.gms.plus.model.people;

public interface Person {
    String getId();

    String getDisplayName();

    Name getName();

    interface Name {
        String getGivenName();

        String getFamilyName();
    }
}
