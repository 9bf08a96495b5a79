/*
 * Keeps one process-wide record of GPS state. After startGPSStatusListener registers the instance
 * with the LocationManager, status callbacks set the enabled and fix flags and the satellite
 * counts. Location callbacks set the position and a rolling average of accuracy. getGpsQuality
 * turns the flags and averaged accuracy into a label. stopGPSStatusListener unregisters and clears
 * the manager, after which status callbacks are ignored.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

class ManagerGPSData implements GpsStatus.Listener, LocationListener {

    private static final String LOG_TAG = ManagerGPSData.class.getSimpleName();

    /**
     * Zero time and zero distance ask the provider for every update it produces.
     */
    private static final long MINIMUM_UPDATE_TIME = 0L; // ms
    private static final float MINIMUM_UPDATE_DISTANCE = 0F; // meter
    /**
     * On a satellite status event the fix counts as lost if the last location is older than this.
     */
    private static final long DURATION_TO_FIX_LOST_MS = 10 * 1000L;  // ms => 10 seconds


    private double mLatitude;
    private double mLongitude;

    private int mSatellitesTotal;
    private int mSatellitesUsed;

    private float mAccuracy;
    private boolean mIsGpsFix;
    private boolean mIsGpsEnabled;
    /**
     * Stays 0 until the first location arrives, so satellite events before then report no fix.
     */
    private long mLocationTime = 0L;

    private LocationManager mLocationManager;
    /**
     * Holds at most the last 10 accuracy readings, in meters, oldest first.
     */
    private List<Float> mRollingAverageData;

    private static volatile ManagerGPSData sInstance = null;

    private Context mContext;

    private ManagerGPSData(Context context) {
        mRollingAverageData = new LinkedList<>();
        mContext = context;
    }

    public boolean isGpsEnabled() {
        return mIsGpsEnabled;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }


    public int getSatellitesTotal() {
        return mSatellitesTotal;
    }

    public int getSatellitesUsed() {
        return mSatellitesUsed;
    }


    /**
     * Double-checked creation on the volatile field; only the first caller's context is kept and
     * later contexts are ignored.
     */
    public static ManagerGPSData getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ManagerLocationData.class) {
                if (sInstance == null) {
                    sInstance = new ManagerGPSData(context);
                }
            }
        }

        return sInstance;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        if (mLocationManager != null) {
            GpsStatus status = mLocationManager.getGpsStatus(null);

            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    mIsGpsEnabled = true;
                    mIsGpsFix = false;
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    mIsGpsEnabled = false;
                    mIsGpsFix = false;
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    mIsGpsEnabled = true;
                    mIsGpsFix = true;
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    mIsGpsEnabled = true;
                    // For example, a location 4 s old keeps the fix and one 12 s old drops it; the
                    // device clock is compared with the location's own timestamp.
                    mIsGpsFix = (System.currentTimeMillis() - mLocationTime) < DURATION_TO_FIX_LOST_MS;
                    break;
                default:
                    UtilsLogger.w(LOG_TAG, "Unknown GpsStatus event type. " + event);
                    // Unknown events return before the satellite counts are refreshed.
                    return;
            }

            initSatellitesData(status);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocationTime = location.getTime();
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();

        // Readings without accuracy leave the average unchanged.
        if (location.hasAccuracy()) {
            updateRollingAverage(location.getAccuracy());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Must run before any status callback has effect, because onGpsStatusChanged does nothing
     * while mLocationManager is null.
     */
    public void startGPSStatusListener(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mLocationManager.addGpsStatusListener(this);
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_UPDATE_TIME, MINIMUM_UPDATE_DISTANCE, this);
    }

    public void stopGPSStatusListener() {
        if (mLocationManager != null) {
            mLocationManager.removeGpsStatusListener(this);
            mLocationManager.removeUpdates(this);

            mLocationManager = null;
        }
    }

    /**
     * Uses the averaged accuracy, so 25 m gives "Fair" and exactly 10 m gives "Good". Before any
     * accuracy reading mAccuracy is 0, which reads as "Good" once a fix is reported.
     */
    public String getGpsQuality() {
        if (!mIsGpsEnabled) {
            return "Disabled";
        } else if (!mIsGpsFix) {
            return "Waiting for Fix";
        } else {
            if (mAccuracy <= 10F) {
                return "Good";
            } else if (mAccuracy <= 30F) {
                return "Fair";
            } else if (mAccuracy <= 100F) {
                return "Bad";
            } else {
                return "Unusable";
            }
        }
    }

    private void initSatellitesData(GpsStatus status) {
        int sattelitesUsed = 0, sattelites = 0;
        for (GpsSatellite satellite : status.getSatellites()) {
            sattelites++;
            if (satellite.usedInFix()) {
                sattelitesUsed++;
            }
        }

        mSatellitesTotal = sattelites;
        mSatellitesUsed = sattelitesUsed;
    }

    /**
     * Once an eleventh reading arrives the oldest is dropped. For example, readings of 5 and 15
     * average to 10, which is "Good".
     */
    private void updateRollingAverage(float data) {
        mRollingAverageData.add(data);

        if (mRollingAverageData.size() > 10) {
            mRollingAverageData.remove(0);
        }

        float sum = 0;
        for (float value : mRollingAverageData) {
            sum += value;
        }
        mAccuracy = sum / mRollingAverageData.size();
    }
}
