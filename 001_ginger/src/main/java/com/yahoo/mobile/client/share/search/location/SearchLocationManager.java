package com.yahoo.mobile.client.share.search.location;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.util.PermissionUtils;

/**
 * This class is responsible for getting the user's location using the device's location providers. By default,
 * high accuracy is not required to get the user's location.
 */
public class SearchLocationManager implements ISearchLocationManager, LocationListener {

    /**
     * Coarse permission is enough because updateBestProvider asks only for ACCURACY_COARSE. Every
     * location lookup and update here is gated on this permission.
     */
    public static final String REQUIRED_LOCATION_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * Static and overwritten by each constructor call, so it holds the rationale string from the
     * context of the most recently built instance.
     */
    public static String RATIONALE_TEXT;

    private Context context;

    private Location lastKnownLocation;

    private LocationManager locationManager;

    private Criteria criteria;

    private LocationListener locationListener;

    private String bestProvider;

    public SearchLocationManager(Context context) {
        this(context, (LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    public SearchLocationManager(Context context, LocationManager locationManager) {
        this.context = context;
        RATIONALE_TEXT = context.getString(R.string.yssdk_location_rationale_message);

        // With a null manager, no last-known location is loaded here, and requestUpdates does
        // nothing.
        if (locationManager != null) {
            this.locationManager = locationManager;
            setLastKnownLocation();
        }
    }

    /**
     * Call getLocation() to get this value.
     */
    public void setLastKnownLocation() {
        // Without the permission, the cached location is left as it was, not cleared.
        if (PermissionUtils.hasPermission(context, REQUIRED_LOCATION_PERMISSION)) {
            updateBestProvider();
            if (bestProvider != null) {
                lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
            }
        }
    }

    /**
     * Rebuilds the criteria (low power, coarse accuracy) on every call, so a value passed to
     * setCriteria is replaced before any lookup uses it.
     */
    private void updateBestProvider() {
        criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // enabledOnly is true, so only providers currently switched on are considered. The result
        // is null when none match, and callers check for that.
        bestProvider = locationManager != null ? locationManager.getBestProvider(criteria, true) : null;
    }

    /**
     * Set your listener if you want to hear about location changes.
     */
    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    /**
     * Make sure to call removeUpdates() on your listener when you're done listening.
     *
     * This is the lower-level version of requestLocationUpdates(), and should only be used internally.
     * Clients should use requestLocationUpdates().
     */
    public void requestUpdates() {
        if (locationManager != null) {
            if (PermissionUtils.hasPermission(context, REQUIRED_LOCATION_PERMISSION)) {
                updateBestProvider();
                if (bestProvider != null) {
                    // Zero minimum time and distance mean updates arrive as often as the provider
                    // sends them. This instance is the registered listener, so removeUpdates
                    // unregisters it.
                    locationManager.requestLocationUpdates(bestProvider, 0, 0, this);
                }
            }
        }
    }

    /**
     * This is the lower-level version of removeUpdates(), and should only be used internally.
     * Clients should use removeLocationUpdateListener().
     */
    public void removeUpdates() {
        if (locationManager != null && PermissionUtils.hasPermission(context, REQUIRED_LOCATION_PERMISSION)) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public Location getLocation() {
        // A null cache (no permission or no provider earlier) triggers a fresh lookup on each
        // call, which may still return null.
        if (lastKnownLocation == null) {
            setLastKnownLocation();
        }
        return lastKnownLocation;
    }

    @Override
    public void updateLastKnownLocation() {
        setLastKnownLocation();
    }

    @Override
    public void requestLocationUpdates() {
        requestUpdates();
    }

    @Override
    public void removeLocationUpdateListener() {
        removeUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The new fix is cached first, so getLocation returns it even when no client listener is
        // set.
        lastKnownLocation = location;
        if (locationListener != null) {
            locationListener.onLocationChanged(location);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (locationListener != null) {
            locationListener.onProviderEnabled(provider);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (locationListener != null) {
            locationListener.onProviderDisabled(provider);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (locationListener != null) {
            locationListener.onStatusChanged(provider, status, extras);
        }
    }
}
