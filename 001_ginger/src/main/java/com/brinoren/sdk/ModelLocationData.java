/*
 * Takes a one-time snapshot of device location state: whether GPS is on, GPS quality, latitude and
 * longitude, satellite counts, GMT offset, local time and Bluetooth availability. The Context
 * constructor gathers it from ManagerGPSData, UtilsFormat and UtilsData. The no-argument
 * constructor leaves the fields at zero or null for fromJson to fill. toJson and fromJson carry
 * the nine fields through one JSON object, and isEqual compares two snapshots field by field.
 */
package com.brinoren.sdk;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds location data
 */
class ModelLocationData {

    private static final String LOG_TAG = ModelLocationData.class.getSimpleName();

    /**
     * Booleans are stored as 1 or 0 so that they serialize as integers; the same holds for
     * mIsBluetoothAvailable.
     */
    private int mIsGpsEnabled;
    private String mGPSQuality;
    private double mLatitude;
    private double mLongitude;
    /**
     * Satellite counts are kept as decimal strings of the integers ManagerGPSData reports, so 7
     * becomes "7".
     */
    private String mSatellitesTotal;
    private String mSatellitesUsed;
    private int mGMTOffset;
    private long mLocalTime;
    private int mIsBluetoothAvailable;

    public int isGpsEnabled() {
        return mIsGpsEnabled;
    }

    public String getGPSQuality() {
        return mGPSQuality;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getSatellitesTotal() {
        return mSatellitesTotal;
    }

    public String getSatellitesUsed() {
        return mSatellitesUsed;
    }

    public int getGMTOffset() {
        return mGMTOffset;
    }

    public long getLocalTime() {
        return mLocalTime;
    }

    public int isBluetoothAvailable() {
        return mIsBluetoothAvailable;
    }

    public ModelLocationData() {
    }

    /**
     * Gathers all fields at once; no method refreshes them afterwards.
     */
    public ModelLocationData(Context context) {
        init(context);
    }

    /**
     * The GPS status listener is started and stopped only when ManagerData lists
     * ACCESS_FINE_LOCATION. Without that permission the same readings are still taken, just with
     * no listener running around them.
     */
    private void init(Context context) {
        // start listening for gps status only for : ACCESS_FINE_LOCATION
        ManagerData managerData = FactoryManager.getInstance().getManager(ManagerData.class);
        if (managerData.isAppPermissionNameExists(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // started before reading any gps informations
            ManagerGPSData.getInstance(context).startGPSStatusListener(context);
        }

        // All six GPS readings sit between the start and stop calls; moving one of them outside
        // would read it without the listener active.
        this.mIsGpsEnabled = ManagerGPSData.getInstance(context).isGpsEnabled() ? 1 : 0;
        this.mGPSQuality = ManagerGPSData.getInstance(context).getGpsQuality();
        this.mLatitude = ManagerGPSData.getInstance(context).getLatitude();
        this.mLongitude = ManagerGPSData.getInstance(context).getLongitude();
        this.mSatellitesTotal = Integer.toString(ManagerGPSData.getInstance(context).getSatellitesTotal());
        this.mSatellitesUsed = Integer.toString(ManagerGPSData.getInstance(context).getSatellitesUsed());

        // stop listening for gps status only for : ACCESS_FINE_LOCATION
        if (managerData.isAppPermissionNameExists(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // stopped after reading all the gps informations
            ManagerGPSData.getInstance(context).stopGPSStatusListener();
        }

        this.mGMTOffset = UtilsFormat.getGMTOffset();
        this.mLocalTime = UtilsFormat.getEpochLocalTime("yyyy-MM-dd'T'HH:mm:ss'Z'");
        this.mIsBluetoothAvailable = UtilsData.isBluetoothAvailable() ? 1 : 0;
    }

    /**
     * compare two model objects
     * @param modelLocationData
     * @return true if they are equal, otherwise false
     */
    public boolean isEqual(ModelLocationData modelLocationData) {
        // Numbers compare exactly and strings without regard to case. Latitude and longitude use
        // ==, so two snapshots that both hold NaN there never count as equal, and the argument
        // must not be null.
        return (this.mIsGpsEnabled == modelLocationData.isGpsEnabled() &&
                UtilsGeneral.equalsIgnoreCase(this.mGPSQuality, modelLocationData.getGPSQuality()) &&
                this.mLatitude == modelLocationData.getLatitude() &&
                this.mLongitude == modelLocationData.getLongitude() &&
                UtilsGeneral.equalsIgnoreCase(this.mSatellitesTotal, modelLocationData.getSatellitesTotal()) &&
                UtilsGeneral.equalsIgnoreCase(this.mSatellitesUsed, modelLocationData.getSatellitesUsed()) &&
                this.mGMTOffset == modelLocationData.getGMTOffset() &&
                this.mLocalTime == modelLocationData.getLocalTime() &&
                this.mIsBluetoothAvailable == modelLocationData.isBluetoothAvailable());
    }

    /**
     * serialize current location data object
     * @return serialized location data
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        // The org.json library rejects NaN and infinite doubles, so such a latitude or longitude
        // throws here. The catch then returns only the keys added before it, and fromJson of that
        // text yields null. A null gpsQuality or satellite string leaves its key out, with the
        // same result.
        try {
            jsonObject.accumulate("isGpsEnabled", this.mIsGpsEnabled);
            jsonObject.accumulate("gpsQuality", this.mGPSQuality);
            jsonObject.accumulate("latitude", this.mLatitude);
            jsonObject.accumulate("longitude", this.mLongitude);
            jsonObject.accumulate("satellitesTotal", this.mSatellitesTotal);
            jsonObject.accumulate("satellitesUsed", this.mSatellitesUsed);
            jsonObject.accumulate("gmtOffset", this.mGMTOffset);
            jsonObject.accumulate("localTime", this.mLocalTime);
            jsonObject.accumulate("isBluetoothAvailable", this.mIsBluetoothAvailable);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * deserialize new location data object
     * @param jsonString
     * @return new deserialized object
     */
    public static ModelLocationData fromJson(String jsonString) {
        // Returns null for a null or empty string, unparsable text, or any missing or mistyped
        // key; the catch discards the partly filled instance.
        ModelLocationData modelLocationData = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                modelLocationData = new ModelLocationData();
                JSONObject jsonObject = new JSONObject(jsonString);
                modelLocationData.mIsGpsEnabled = jsonObject.getInt("isGpsEnabled");
                modelLocationData.mGPSQuality = jsonObject.getString("gpsQuality");
                modelLocationData.mLatitude = jsonObject.getDouble("latitude");
                modelLocationData.mLongitude = jsonObject.getDouble("longitude");
                modelLocationData.mSatellitesTotal = jsonObject.getString("satellitesTotal");
                modelLocationData.mSatellitesUsed = jsonObject.getString("satellitesUsed");
                modelLocationData.mGMTOffset = jsonObject.getInt("gmtOffset");
                modelLocationData.mLocalTime = jsonObject.getLong("localTime");
                modelLocationData.mIsBluetoothAvailable = jsonObject.getInt("isBluetoothAvailable");
            }
        } catch (JSONException e) {
            modelLocationData = null;
        }
        return modelLocationData;
    }
}
