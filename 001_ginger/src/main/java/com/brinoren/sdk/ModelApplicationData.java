/*
 * Captures a snapshot of the host app's package name, stored package id and version, the SDK's own
 * version, install and update times in seconds, and the stored registration token. The Context
 * constructor fills every field at once from UtilsData and the ManagerData instance held by
 * FactoryManager. The no-argument constructor leaves the fields empty for fromJson to fill. Each
 * version is also kept in a zero-padded form, toJson and fromJson carry all nine fields through
 * one JSON object, and isEqual compares two snapshots field by field.
 */
package com.brinoren.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all the application data relevant informations, such as:
 *  - package informations
 *  - installation/last update time
 *  - registration id
 */
class ModelApplicationData {

    private static final String LOG_TAG = ModelApplicationData.class.getSimpleName();

    private String mAppPackageName;
    /**
     * Zero when no valid numeric id is stored; see parseAppPackageId.
     */
    private long mAppPackageId;
    private String mAppPackageVersion;
    /**
     * Padded copy of mAppPackageVersion from getVersionWithLeadingZeros; it stays null or empty
     * when that version is null or empty.
     */
    private String mAppPackageComparableVersion;
    private String mSDKVersion;
    private String mSDKComparableVersion;
    /**
     * Seconds, not milliseconds: init truncates the millisecond values UtilsData returns, so 1500
     * ms is stored as 1.
     */
    private long mAppFirstInstallTime;
    private long mAppLastUpdateTime;
    /**
     * Registration id loaded through ManagerData; it can be replaced through setToken and is
     * optional in the JSON form.
     */
    private String mToken;

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public long getAppPackageId() {
        return mAppPackageId;
    }

    public String getAppPackageVersion() {
        return mAppPackageVersion;
    }

    public String getAppPackageComparableVersion() {
        return mAppPackageComparableVersion;
    }

    public String getSDKVersion() {
        return mSDKVersion;
    }

    public String getSDKComparableVersion() {
        return mSDKComparableVersion;
    }

    public long getAppFirstInstallTime() {
        return mAppFirstInstallTime;
    }

    public long getAppLastUpdateTime() {
        return mAppLastUpdateTime;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * The only field that can change after construction or fromJson.
     */
    public void setToken(String token) {
        this.mToken = token;
    }

    /**
     * Leaves every field null or zero; fromJson uses it and then assigns each field from the
     * parsed JSON.
     */
    public ModelApplicationData() {
    }

    public ModelApplicationData(Context context) {
        init(context);
    }

    private void init(Context context) {
        // app package data
        this.mAppPackageName = UtilsData.getAppPackageName(context);
        this.mAppPackageId = parseAppPackageId();
        this.mAppPackageVersion = UtilsData.getAppPackageVersion(context);
        // Must follow the previous line, since the padded form is derived from the raw version
        // just read.
        this.mAppPackageComparableVersion = getVersionWithLeadingZeros(this.mAppPackageVersion);
        // sdk data
        this.mSDKVersion = "1.0.22.179";
        this.mSDKComparableVersion = getVersionWithLeadingZeros(this.mSDKVersion);
        // installation data
        this.mAppFirstInstallTime = TimeUnit.MILLISECONDS.toSeconds(UtilsData.getAppFirstInstallTime(context));
        this.mAppLastUpdateTime = TimeUnit.MILLISECONDS.toSeconds(UtilsData.getAppLastUpdateTime(context));
        // special data
        this.mToken = FactoryManager.getInstance().
                getManager(ManagerData.class).
                loadRegistrationId(context);
    }

    /**
     * Reads the id string ManagerData has stored and parses it as a long, falling back to 0 when
     * UtilsFormat.isValidNumber rejects it, so a rejected value is never parsed.
     */
    private long parseAppPackageId() {

        long appPackageId = 0;

        ManagerData managerData = FactoryManager.getInstance().getManager(ManagerData.class);
        String sApkPackageId = managerData.loadAppPackageId();
        if (UtilsFormat.isValidNumber(Long.class, sApkPackageId)) {
            appPackageId = Long.parseLong(sApkPackageId);
        }

        return appPackageId;
    }

    /**
     * Pads each dot-separated part that UtilsFormat.isValidNumber accepts as an Integer to eight
     * digits and rejoins them with dots, so "2.10.3" becomes "00000002.00000010.00000003".
     * Compared as plain text, "00000002.00000010" sorts after "00000002.00000009", which matches
     * numeric order, while the raw "2.10" and "2.9" do not; this holds while each part fits in
     * eight digits. Null or empty input is returned unchanged.
     */
    private String getVersionWithLeadingZeros(String version) {
        if (!TextUtils.isEmpty(version)) {
            StringBuilder builder = new StringBuilder();
            // A limit of 0 drops trailing empty strings, so "1.2." yields two parts.
            String[] numbers = version.split("\\.", 0);
            for (String number : numbers) {
                // Parts the check rejects are skipped rather than padded, so they vanish from the
                // result.
                if (UtilsFormat.isValidNumber(Integer.class, number)) {
                    String leadingZeros = String.format("%08d", Integer.parseInt(number));
                    builder.append(leadingZeros).append(".");
                }
            }
            // drop the trailing dot; no numeric part leaves an empty version
            version = builder.length() > 0 ? builder.toString().substring(0, builder.toString().length() - 1) : "";
        }
        return version;
    }

    /**
     * compare two model objects
     * @param modelApplicationData
     * @return true if they are equal, otherwise false
     */
    public boolean isEqual(ModelApplicationData modelApplicationData) {
        // String fields compare without regard to case and numeric fields exactly; the argument
        // must not be null, since its getters are called directly.
        return (UtilsGeneral.equalsIgnoreCase(this.mAppPackageName, modelApplicationData.getAppPackageName()) &&
                this.mAppPackageId == modelApplicationData.getAppPackageId() &&
                UtilsGeneral.equalsIgnoreCase(this.mAppPackageVersion, modelApplicationData.getAppPackageVersion()) &&
                UtilsGeneral.equalsIgnoreCase(this.mAppPackageComparableVersion, modelApplicationData.getAppPackageComparableVersion()) &&
                UtilsGeneral.equalsIgnoreCase(this.mSDKVersion, modelApplicationData.getSDKVersion()) &&
                UtilsGeneral.equalsIgnoreCase(this.mSDKComparableVersion, modelApplicationData.getSDKComparableVersion()) &&
                this.mAppFirstInstallTime == modelApplicationData.getAppFirstInstallTime() &&
                this.mAppLastUpdateTime == modelApplicationData.getAppLastUpdateTime() &&
                UtilsGeneral.equalsIgnoreCase(this.mToken, modelApplicationData.getToken()));
    }

    /**
     * serialize current application data object
     * @return serialized application data
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        // Any JSONException is swallowed, so the returned string holds whatever keys were added
        // before it.
        try {
            // Each key is added once to a fresh object, so accumulate behaves like put here. A
            // null string value leaves its key out, and fromJson then fails on that missing key,
            // except for the token, which is read back as null.
            jsonObject.accumulate("appPackageName", this.mAppPackageName);
            jsonObject.accumulate("appPackageId", this.mAppPackageId);
            jsonObject.accumulate("appPackageVersion", this.mAppPackageVersion);
            jsonObject.accumulate("appPackageComparableVersion", this.mAppPackageComparableVersion);
            jsonObject.accumulate("sdkVersion", this.mSDKVersion);
            jsonObject.accumulate("sdkComparableVersion", this.mSDKComparableVersion);
            jsonObject.accumulate("appFirstInstallTime", this.mAppFirstInstallTime);
            jsonObject.accumulate("appLastUpdateTime", this.mAppLastUpdateTime);
            jsonObject.accumulate("token", this.mToken);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * deserialize new application data object
     * @param jsonString
     * @return new deserialized object
     */
    public static ModelApplicationData fromJson(String jsonString) {
        // Returns null for a null or empty string, for text that is not a JSON object, and for any
        // missing or mistyped required key.
        ModelApplicationData modelApplicationData = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                modelApplicationData = new ModelApplicationData();
                JSONObject jsonObject = new JSONObject(jsonString);
                modelApplicationData.mAppPackageName = jsonObject.getString("appPackageName");
                modelApplicationData.mAppPackageId = jsonObject.getLong("appPackageId");
                modelApplicationData.mAppPackageVersion = jsonObject.getString("appPackageVersion");
                modelApplicationData.mAppPackageComparableVersion = jsonObject.getString("appPackageComparableVersion");
                modelApplicationData.mSDKVersion = jsonObject.getString("sdkVersion");
                modelApplicationData.mSDKComparableVersion = jsonObject.getString("sdkComparableVersion");
                modelApplicationData.mAppFirstInstallTime = jsonObject.getLong("appFirstInstallTime");
                modelApplicationData.mAppLastUpdateTime = jsonObject.getLong("appLastUpdateTime");
                modelApplicationData.mToken = jsonObject.optString("token", null);
            }
        } catch (JSONException e) {
            // Discards the instance created above, so callers get either a fully read object or
            // null.
            modelApplicationData = null;
        }
        return modelApplicationData;
    }
}
