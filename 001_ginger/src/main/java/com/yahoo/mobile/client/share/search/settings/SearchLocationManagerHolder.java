package com.yahoo.mobile.client.share.search.settings;

import com.yahoo.mobile.client.share.search.location.ISearchLocationManager;

/**
 * Holder for the ISearchLocationManager that will provide the user's location to the SDK.
 * Consuming apps can set their own implementation of ISearchLocationManager here, or use
 * SearchLocationManager, a basic implementation provided by this library.
 */
public final class SearchLocationManagerHolder {

    /**
     * Volatile so a manager set on one thread is seen by readers on other threads. It stays null
     * until an app sets one.
     */
    private static volatile ISearchLocationManager locationManager;

    public static void setLocationManager(ISearchLocationManager locationMgr) {
        locationManager = locationMgr;
    }

    public static ISearchLocationManager getLocationManager() {
        return locationManager;
    }
}
