/*
 * Snapshot of location-related device state: GPS on or off, coordinates, UTC offset and Bluetooth
 * availability. It is read from device helpers at construction and turned to and from a flat JSON
 * string. Booleans are kept as 1 or 0 ints, both in the fields and in the JSON.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Model associated to location data.
 */
class ModelLocationData {
    private static final String LOG_TAG = ModelLocationData.class.getSimpleName();

    /*********************************************************************************************** fields

     *********************************************************************************************************/
    private int mIsGpsEnabled;
    private double mLatitude;
    private double mLongitude;
    /**
     * Offset from UTC, exactly as returned by UtilsFormat.getOffsetFromUtc.
     */
    private int mGMTOffset;
    private int mIsBluetoothAvailable;


    /********************************************************************************************** get

     *********************************************************************************************************/
    public int isGpsEnabled() {
        return mIsGpsEnabled;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public int getGMTOffset() {
        return mGMTOffset;
    }

    public int isBluetoothAvailable() {
        return mIsBluetoothAvailable;
    }


    /************************************************************************************************* parse

     *********************************************************************************************************/
    public ModelLocationData() {

    }

    public ModelLocationData(Context context) {
        init(context);
    }

    /**
     * Fields are filled in order. An exception at any step leaves that field and every later one
     * at 0, so a partly filled snapshot is possible.
     */
    private void init(Context context) {
        try {
            mIsGpsEnabled = ManagerGPSData.getInstance(context).isGpsEnabled() ? 1 : 0;
            mLatitude = ManagerGPSData.getInstance(context).getLatitude();
            mLongitude = ManagerGPSData.getInstance(context).getLongitude();
            mGMTOffset = UtilsFormat.getOffsetFromUtc();
            mIsBluetoothAvailable = UtilsData.isBluetoothAvailable() ? 1 : 0;
        } catch(Exception exp) {
            //Do nothing
        }
    }


    /*************************************************************************************************** equals

     *********************************************************************************************************/
    public boolean isEqual(ModelLocationData input) {
        // Exact comparison of all five fields. Input must be non-null, since its getters are
        // called directly. The doubles use ==, so latitude 1.0 against 1.0000001 counts as
        // different.
        return mIsGpsEnabled == input.isGpsEnabled() && mLatitude == input.getLatitude() && mLongitude == input.getLongitude() && mGMTOffset == input.getGMTOffset() && mIsBluetoothAvailable == input.isBluetoothAvailable();
    }


    /********************************************************************************************* from / to json

     *********************************************************************************************************/
    public String toJson() {
        // Each field is a primitive, so none is dropped the way a null string would be.
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("isGpsEnabled", mIsGpsEnabled);
            obj.accumulate("latitude", mLatitude);
            obj.accumulate("longitude", mLongitude);
            obj.accumulate("gmtOffset", mGMTOffset);
            obj.accumulate("isBluetoothAvailable", mIsBluetoothAvailable);
        } catch(JSONException jsonExp) {
            //Do nothing
        }
        return obj.toString();
    }

    public static ModelLocationData fromJson(String input) {
        // Returns null only for null or empty input. The result object exists before parsing, so
        // malformed JSON or a missing key returns it with the fields read up to the failure and 0
        // for the rest. For example, JSON lacking gmtOffset keeps GPS and coordinates, but the
        // offset and Bluetooth stay 0.
        ModelLocationData res = null;
        try {
            if(!TextUtils.isEmpty(input)) {
                res = new ModelLocationData();
                JSONObject obj = new JSONObject(input);
                res.mIsGpsEnabled = obj.getInt("isGpsEnabled");
                res.mLatitude = obj.getDouble("latitude");
                res.mLongitude = obj.getDouble("longitude");
                res.mGMTOffset = obj.getInt("gmtOffset");
                res.mIsBluetoothAvailable = obj.getInt("isBluetoothAvailable");
            }
        } catch (JSONException jsonExp) {
            //Do nothing
        }
        return res;
    }
}
