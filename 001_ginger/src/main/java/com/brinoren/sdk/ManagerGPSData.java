/*
 * Tracks the GPS receiver's state and fix quality as one shared, lazily created instance that
 * listens to both GPS status events and GPS location updates. startGPSStatusListener registers it.
 * From then on, onGpsStatusChanged updates the enabled and fix flags and the satellite counts,
 * while onLocationChanged records the latest position and feeds its accuracy into a rolling
 * average. getGpsQuality combines the flags with that average into a text label.
 * stopGPSStatusListener unregisters the instance and drops the manager, after which status events
 * are ignored.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.UtilsLogger;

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
  private static final String        LOG_TAG                = ManagerGPSData.class.getSimpleName();
  private static final long          MINIMUM_UPDATE_TIME    = 0;
  private static final float         MINIMUM_UPDATE_DISTANCE = 0;
  /**
   * A fix counts as lost once the last location's time is this many milliseconds (10 s) behind the
   * current clock.
   */
  private static final long          DURATION_TO_FIX_LOST_MS = 10000;

  private static volatile ManagerGPSData sInstance        = null;
  private LocationManager                mLocationManager = null;
  private Context                        mContext         = null;
  private boolean                        mIsGpsEnabled    = false;
  private boolean                        mIsGpsFix        = false;
  private long                           mLocationTime    = 0;
  private double                         mLatitude        = 0;
  private double                         mLongitude       = 0;
  private float                          mAccuracy        = 0;
  private int                            mSatellitesUsed  = 0;
  private int                            mSatellitesTotal = 0;
  /**
   * Holds up to the last 10 accuracy readings, oldest first; mAccuracy is their mean.
   */
  private List<Float>                    mRollingAverageData = new LinkedList<Float>();

  private ManagerGPSData(Context context) {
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
   * Double-checked lazy creation: only the first caller's context is stored, and later calls
   * return that instance and ignore their argument.
   */
  public static ManagerGPSData getInstance(Context context) {
    if (sInstance == null) {
      synchronized (ManagerLocationData.class) {
        if (sInstance == null)
          sInstance = new ManagerGPSData(context);
      }
    }
    return sInstance;
  }

  @Override
  public void onGpsStatusChanged(int event) {
    // Events that arrive before start or after stop, while the manager is null, leave every field
    // unchanged.
    if (mLocationManager != null) {
      GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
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
          // Satellite updates keep the fix only while the latest location is fresh. With
          // mLocationTime at 50000 and the clock at 61000, the gap of 11000 ms reaches the limit
          // and the fix is marked lost.
          mIsGpsFix = System.currentTimeMillis() - mLocationTime >= DURATION_TO_FIX_LOST_MS ? false : true;
          break;
        default:
          UtilsLogger.w(LOG_TAG, "Unknown GpsStatus event type. " + event);
          // Returning here skips the satellite refresh, so unknown events keep the previous
          // counts.
          return;
      }
      initSatellitesData(gpsStatus);
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    mLocationTime = location.getTime();
    mLatitude = location.getLatitude();
    mLongitude = location.getLongitude();
    // Readings without an accuracy still move the position but leave the average as it was.
    if (location.hasAccuracy())
      updateRollingAverage(location.getAccuracy());
  }

  @Override
  public void onProviderDisabled(String provider) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  public void startGPSStatusListener(Context context) {
    mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    mLocationManager.addGpsStatusListener(this);
    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_UPDATE_TIME, MINIMUM_UPDATE_DISTANCE, this);
  }

  @SuppressWarnings("deprecation") public void stopGPSStatusListener() {
    if (mLocationManager != null) {
      mLocationManager.removeGpsStatusListener(this);
      mLocationManager.removeUpdates(this);
      // Clearing the reference makes a second stop do nothing and makes onGpsStatusChanged ignore
      // any late events.
      mLocationManager = null;
    }
  }

  public String getGpsQuality() {
    String gpsQulity = "Waiting for Fix";
    // The checks run in order, so "Disabled" wins over a missing fix, and the accuracy bands apply
    // only with a fix. The bounds are inclusive: an average of 25 gives "Fair" and 150 gives
    // "Unusable".
    if (!mIsGpsEnabled)
      gpsQulity = "Disabled";
    else if (!mIsGpsFix)
      gpsQulity = "Waiting for Fix";
    else if (mAccuracy <= 10)
      gpsQulity = "Good";
    else if (mAccuracy <= 30)
      gpsQulity = "Fair";
    else if (mAccuracy <= 100)
      gpsQulity = "Bad";
    else
      gpsQulity = "Unusable";
    return gpsQulity;
  }

  private void initSatellitesData(GpsStatus gpsStatus) {
    int satTotal = 0;
    int satUsed = 0;
    // Counts every satellite the status reports; the used ones are those flagged as contributing
    // to the current fix.
    for (GpsSatellite sat : gpsStatus.getSatellites()) {
      ++satTotal;
      if (sat.usedInFix())
        ++satUsed;
    }
    mSatellitesTotal = satTotal;
    mSatellitesUsed = satUsed;
  }

  private void updateRollingAverage(float accuracy) {
    mRollingAverageData.add(accuracy);
    // When the 11th reading arrives, the oldest is dropped, keeping a window of 10. For example,
    // readings of 8 and 12 give a mean of 10, which still rates "Good".
    if (mRollingAverageData.size() > 10)
      mRollingAverageData.remove(0);
    float total = 0;
    for (float floatValue : mRollingAverageData)
      total += floatValue;
    total /= mRollingAverageData.size();
    mAccuracy = total;
  }

}
