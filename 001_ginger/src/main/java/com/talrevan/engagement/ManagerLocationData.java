package com.talrevan.engagement;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

/**
 * Process-wide singleton caching the latest fix from any enabled provider; it receives its own
 * updates as listener.
 */
class ManagerLocationData implements LocationListener {

    //region Constants
    private static final String LOG_TAG = ManagerLocationData.class.getSimpleName();
    private static final long MINIMUM_UPDATE_TIME = 0;
    private static final float MINIMUM_UPDATE_DISTANCE = 0;
    //endregion

    //region Fields

    private Context mContext;
    private Location mCurrentLocation; //the current location {latitude, longitude}
    private LocationManager mLocationManager;
    /**
     * Volatile is required for the double-checked locking in getInstance to publish a fully
     * constructed instance.
     */
    private static volatile ManagerLocationData sInstance = null;

    //endregion

    //region Constructor
    private ManagerLocationData(Context context) {
        this.mContext = context;
    }
    //endregion

    //region Public Methods
    // Double-checked locking ensures that multiple threads interact correctly with the singleton instance.
    public static ManagerLocationData getInstance(Context context) {
        // This check is necessary for performance reasons.
        // We would go through the synchronized(class) every time if we didn't check for sInstance == null.
        // So, the first check is done outside the synchronized block, and the second one is done inside
        // the synchronized block.
        if (sInstance == null) {
            synchronized (ManagerLocationData.class) {
                if (sInstance == null) {
                    // The context from the first call is kept for the life of the process; later
                    // calls' contexts are ignored.
                    sInstance = new ManagerLocationData(context);
                }
            }
        }
        return sInstance;
    }
    //endregion

    //region LocationListener Overrides
    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // Assumes startLocationService ran first; otherwise mLocationManager is null and this
        // throws. Re-enabled GPS requests updates with no time or distance threshold.
        if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER))
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_UPDATE_TIME, MINIMUM_UPDATE_DISTANCE, this);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }
    //endregion

    //region Public Methods
    public void startLocationService(Context appContext) {

        mLocationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> enabledProviders = mLocationManager.getProviders(true);

        for (String provider : enabledProviders) {
            // Requests every second from each enabled provider; the last provider's cached fix
            // overwrites the others, possibly with null.
            mLocationManager.requestLocationUpdates(provider, 1000L, 0F, this);
            mCurrentLocation = mLocationManager.getLastKnownLocation(provider);
        }
    }

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    public void stopLocationService() {
        if (mLocationManager != null)
            mLocationManager.removeUpdates(this);
    }
    //endregion
}
