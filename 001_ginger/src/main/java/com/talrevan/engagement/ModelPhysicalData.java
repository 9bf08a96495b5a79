/*
 * Snapshot of device identity and hardware: OS type and version, device and advertising ids,
 * Android id, maker, model, screen size, default language and a rooted flag. It is gathered once
 * at construction and turned to and from a flat JSON string. init derives some fields from others.
 * fromJson reads back the same keys toJson writes; a missing string key becomes null and a missing
 * int key ends the parse. Instances built either way are compared with isEqual.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Model associated to physical data.
 */
class ModelPhysicalData {
    private static final String LOG_TAG = ModelPhysicalData.class.getSimpleName();

    /*********************************************************************************************** fields

     *********************************************************************************************************/
    private String mDeviceOsType;
    private String mDeviceOsVersion;
    /**
     * Version form produced by UtilsFormat.getVersionWithLeadingZeros from mDeviceOsVersion.
     */
    private String mDeviceOsComparableVersion;
    /**
     * Type and version joined by one space, for example "android 9" for OS version "9".
     */
    private String mDeviceOSFullName;
    /**
     * Device id and advertising id are loaded from stored values through ManagerData, not read
     * from the system here.
     */
    private String mDeviceID;
    private String mAdvertisingId;
    private String mAndroidId;
    private String mManufacturer;
    private String mDeviceModel;
    /**
     * Screen dimensions as UtilsData reports them, or 0 when the reported string is not a valid
     * integer.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private String mDeviceDefaultLanguage;
    /**
     * 1 if UtilsData reports the device as rooted, otherwise 0.
     */
    private int mIsRooted;


    /********************************************************************************************** get

     *********************************************************************************************************/
    public String getDeviceOsType() {
        return mDeviceOsType;
    }

    public String getDeviceOsVersion() {
        return mDeviceOsVersion;
    }

    public String getDeviceOsComparableVersion() {
        return mDeviceOsComparableVersion;
    }

    public String getDeviceOSFullName() {
        return mDeviceOSFullName;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public String getAdvertisingId() {
        return mAdvertisingId;
    }

    public String getAndroidId() {
        return mAndroidId;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public String getDeviceDefaultLanguage() {
        return mDeviceDefaultLanguage;
    }

    public int IsRooted() {
        return mIsRooted;
    }


    /************************************************************************************************* parse

     *********************************************************************************************************/
    public ModelPhysicalData() {

    }

    public ModelPhysicalData(Context context) {
        init(context);
    }

    /**
     * Order matters: the comparable version and full name are built from mDeviceOsVersion, so it
     * must be set first. An exception at any step leaves that field and all later ones unset: null
     * for strings and 0 for ints.
     */
    private void init(Context context) {
        try {
            mDeviceOsType = "android";
            mDeviceOsVersion = UtilsData.getOSVersion();
            mDeviceOsComparableVersion = UtilsFormat.getVersionWithLeadingZeros(mDeviceOsVersion);
            mDeviceOSFullName = mDeviceOsType + " " + mDeviceOsVersion;
            mDeviceID = FactoryManager.getInstance().getManager(ManagerData.class).loadDeviceId();
            mAdvertisingId = FactoryManager.getInstance().getManager(ManagerData.class).loadAdvertisingId();
            mAndroidId = UtilsData.getAndroidId(context);
            mManufacturer = UtilsData.getManufacturer();
            mDeviceModel = UtilsData.getModel();
            mScreenWidth = getScreenWidht(context);
            mScreenHeight = getScreenHeight(context);
            mDeviceDefaultLanguage = UtilsData.getDeviceDefaultLanguage();
            mIsRooted = UtilsData.isRooted() ? 1 : 0;
        } catch (Exception exp) {
            //Do nothing
        }
    }

    /**
     * Parses the reported width only when UtilsFormat.isValidNumber accepts it as an Integer;
     * otherwise returns 0.
     */
    private int getScreenWidht(Context context) {
        String screenWidthString = UtilsData.getScreenWidth(context);
        if(UtilsFormat.isValidNumber(Integer.class, screenWidthString)) {
            return Integer.parseInt(screenWidthString);
        } else {
            return 0;
        }
    }

    /**
     * Same rule as the width: a string that fails the Integer check gives 0.
     */
    private int getScreenHeight(Context context) {
        String screenHeightString = UtilsData.getScreenHeight(context);
        if(UtilsFormat.isValidNumber(Integer.class, screenHeightString)) {
            return Integer.parseInt(screenHeightString);
        } else {
            return 0;
        }
    }


    /*************************************************************************************************** equals

     *********************************************************************************************************/
    public boolean isEqual(ModelPhysicalData input) {
        // The OS version is compared with TextUtils.equals; every other string field is compared
        // ignoring case. All string fields are compared null-tolerantly.
        return UtilsGeneral.equalsIgnoreCase(mDeviceOsType, input.getDeviceOsType()) && TextUtils.equals(mDeviceOsVersion, input.getDeviceOsVersion()) && UtilsGeneral.equalsIgnoreCase(mDeviceOsComparableVersion, input.getDeviceOsComparableVersion())
                && UtilsGeneral.equalsIgnoreCase(mDeviceOSFullName, input.getDeviceOSFullName()) && UtilsGeneral.equalsIgnoreCase(mDeviceID, input.getDeviceID()) && UtilsGeneral.equalsIgnoreCase(mAdvertisingId, input.getAdvertisingId())
                && UtilsGeneral.equalsIgnoreCase(mAndroidId, input.getAndroidId()) && UtilsGeneral.equalsIgnoreCase(mManufacturer, input.getManufacturer()) && UtilsGeneral.equalsIgnoreCase(mDeviceModel, input.getDeviceModel())
                && mScreenWidth == input.getScreenWidth() && mScreenHeight == input.getScreenHeight() && UtilsGeneral.equalsIgnoreCase(mDeviceDefaultLanguage, input.getDeviceDefaultLanguage())
                && mIsRooted == input.IsRooted();
    }


    /********************************************************************************************* from / to json

     *********************************************************************************************************/
    public String toJson() {
        // Key names here must match those read in fromJson. If only one side is renamed, that
        // string field comes back null, or for an int key parsing ends with an error.
        JSONObject obj = new JSONObject();
        try {
            // Null strings such as an unavailable advertising id are left out by accumulate, and
            // fromJson reads them back as null.
            obj.accumulate("deviceOsType", mDeviceOsType);
            obj.accumulate("deviceOsVersion", mDeviceOsVersion);
            obj.accumulate("deviceOsComparableVersion", mDeviceOsComparableVersion);
            obj.accumulate("deviceOSFullName", mDeviceOSFullName);
            obj.accumulate("deviceID", mDeviceID);
            obj.accumulate("advertisingId", mAdvertisingId);
            obj.accumulate("androidId", mAndroidId);
            obj.accumulate("manufacturer", mManufacturer);
            obj.accumulate("deviceModel", mDeviceModel);
            obj.accumulate("screenWidth", mScreenWidth);
            obj.accumulate("screenHeight", mScreenHeight);
            obj.accumulate("deviceDefaultLanguage", mDeviceDefaultLanguage);
            obj.accumulate("isRooted", mIsRooted);
        } catch(JSONException jsonExp) {
            //Do nothing
        }
        return obj.toString();
    }

    public static ModelPhysicalData fromJson(String input) {
        // Null is returned only for null or empty input. Otherwise the object exists before
        // parsing, so a parse error returns it with only the fields read so far.
        ModelPhysicalData res = null;
        try {
            if(!TextUtils.isEmpty(input)) {
                res = new ModelPhysicalData();
                JSONObject obj = new JSONObject(input);
                res.mDeviceOsType = obj.optString("deviceOsType", null);
                res.mDeviceOsVersion = obj.optString("deviceOsVersion", null);
                res.mDeviceOsComparableVersion = obj.optString("deviceOsComparableVersion", null);
                res.mDeviceOSFullName = obj.optString("deviceOSFullName", null);
                res.mDeviceID = obj.optString("deviceID", null);
                res.mAdvertisingId = obj.optString("advertisingId", null);
                res.mAndroidId = obj.optString("androidId", null);
                res.mManufacturer = obj.optString("manufacturer", null);
                res.mDeviceModel = obj.optString("deviceModel", null);
                // Width and height use getInt, so a missing screen key throws. That key and every
                // later field, including language and the rooted flag, then stay at their
                // defaults.
                res.mScreenWidth = obj.getInt("screenWidth");
                res.mScreenHeight = obj.getInt("screenHeight");
                res.mDeviceDefaultLanguage = obj.optString("deviceDefaultLanguage", null);
                res.mIsRooted = obj.getInt("isRooted");
            }
        } catch (JSONException jsonExp) {
            //Do nothing
        }
        return res;
    }
}
