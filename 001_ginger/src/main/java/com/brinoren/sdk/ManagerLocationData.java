/*
 * Keeps the most recent location from any enabled provider as one shared, lazily created instance.
 * startLocationService registers for updates on each enabled provider and seeds the current
 * location from their last known fixes. onLocationChanged then replaces it, and
 * stopLocationService unregisters.
 */
package com.brinoren.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class ManagerLocationData implements LocationListener {
	
  private static final String        LOG_TAG                = ManagerLocationData.class.getSimpleName();
  private static final long          MINIMUM_UPDATE_TIME    = 0;
  private static final float         MINIMUM_UPDATE_DISTANCE = 0;

  private static volatile ManagerLocationData	sInstance        = null;
  private Location                       mCurrentLocation = null;
  private LocationManager                mLocationManager = null;
  private Context                        mContext         = null;
  
	private ManagerLocationData(Context context) {
		mContext = context;
	}  
  
	/**
	 * Only the first call's context is stored; later calls return the same instance.
	 */
	public static ManagerLocationData getInstance(Context context) {
    if (sInstance == null) {
      synchronized (ManagerLocationData.class) {
        if (sInstance == null)
          sInstance = new ManagerLocationData(context);
      }
    }
    return sInstance;
  }
  
  @Override
  public void onLocationChanged(Location location) {
  	mCurrentLocation = location;
  }

  @Override
  public void onProviderDisabled(String provider) {
  }

  @Override
  public void onProviderEnabled(String provider) {
	  // Relies on startLocationService having set the manager; GPS is re-registered with no
	  // minimum time or distance.
	  if(provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)){
		  mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_UPDATE_TIME, MINIMUM_UPDATE_DISTANCE, this);
	  }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  public void startLocationService(Context context){
    mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    // Each pass overwrites the seed, so the last enabled provider's last known location wins, even
    // when it is null.
    for (String provider : mLocationManager.getProviders(true)) {
    	mLocationManager.requestLocationUpdates(provider, 1000 /* minTime */, 0 /* minDistance */, this);
    	mCurrentLocation = mLocationManager.getLastKnownLocation(provider);
    }
  }

  public Location getCurrentLocation() {
		return mCurrentLocation;
	}
  
	public void stopLocationService(){
		if(mLocationManager != null){
			// mLocationManager stays set, so a GPS provider that is enabled after stopping can
			// still re-register updates.
			mLocationManager.removeUpdates(this);
		}
	}
	
	 
}
