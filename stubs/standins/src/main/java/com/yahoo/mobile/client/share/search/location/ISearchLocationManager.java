// Stand-in for the Yahoo Search SDK's location provider interface (com.yahoo.mobile.client.share.search):
// the members the project's SearchLocationManager implements.
package com.yahoo.mobile.client.share.search.location;

import android.location.Location;

public interface ISearchLocationManager {
    Location getLocation();

    void updateLastKnownLocation();

    void requestLocationUpdates();

    void removeLocationUpdateListener();
}
