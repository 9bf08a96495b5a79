package com.talrevan.engagement;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class that holds data on the application.
 */
class ModelApplicationData {

    // Define a log tag.
    private static final String LOG_TAG = ModelApplicationData.class.getSimpleName();

    // Instantiate variables that contain values for certain application data fields.
    // Define all private variables.
    private String mAppPackageName;
    /**
     * Stays 0 when the stored id is missing or not a number, see parseAppPackageId.
     */
    private long mAppPackageId;
    private String mAppPackageVersion;
    private String mAppPackageComparableVersion;
    /**
     * Fixed in code, so it changes only with a new build of this class.
     */
    private String mSDKVersion;
    private String mSDKComparableVersion;
    /**
     * Seconds since the epoch; the platform gives milliseconds, which init converts, e.g.
     * 1500000000123 ms becomes 1500000000 s.
     */
    private long mAppFirstInstallTime;
    private long mAppLastUpdateTime;
    /**
     * Any exception in init stops the remaining steps, so later fields such as this one can stay
     * null.
     */
    private String mToken;

    /**
     * A class getter for the application package name.
     *
     * @return The application package name.
     */
    public String getAppPackageName() {
        // Can be null after a failed init; isEqual then compares it as null.
        return this.mAppPackageName;
    }

    /**
     * A class getter for the application package id.
     *
     * @return The application package id.
     */
    public long getAppPackageId() {
        return this.mAppPackageId;
    }

    /**
     * A class getter for the application package version (major.minor.patch.revision).
     *
     * @return The application package version.
     */
    public String getAppPackageVersion() {
        return this.mAppPackageVersion;
    }

    /**
     * A class getter for the application package comparable version (major.minor.patch.revision).
     *
     * @return The application package comparable version.
     */
    public String getAppPackageComparableVersion() {
        return this.mAppPackageComparableVersion;
    }

    /**
     * A class getter for the SDK version (major.minor.patch.revision).
     *
     * @return The application SDK version.
     */
    public String getSDKVersion() {
        return mSDKVersion;
    }

    /**
     * A class getter for the SDK comparable version (major.minor.patch.revision).
     *
     * @return The application SDK comparable version.
     */
    public String getSDKComparableVersion() {
        return mSDKComparableVersion;
    }

    /**
     * A class getter for the first app install time in seconds since EPOCH.
     *
     * @return The first app install time in seconds since EPOCH.
     */
    public long getAppFirstInstallTime() {
        return this.mAppFirstInstallTime;
    }

    /**
     * A class getter for the last app update time in seconds since EPOCH.
     *
     * @return The last app update time in seconds since EPOCH.
     */
    public long getAppLastUpdateTime() {
        return this.mAppLastUpdateTime;
    }

    /**
     * A class getter for the application token.
     *
     * @return The application token.
     */
    public String getToken() {
        // Can be null if loading the registration id failed; isEqual then compares it as null.
        return this.mToken;
    }

    /**
     * A class setter for the application token.
     *
     * @param token The application token.
     */
    public void setToken(String token) {
        this.mToken = token;
    }

    /**
     * A class constructor.
     */
    public ModelApplicationData() {
    }

    /**
     * A class constructor.
     *
     * @param context The application context.
     */
    public ModelApplicationData(Context context) {
        // Initialize the fields.
        init(context);
    }

    /**
     * A class method that handles initializing the fields.
     *
     * @param context The application context.
     */
    private void init(Context context) {
        // Load and parse all the required data and perform a check to see if everything was parsed successfully.
        try {
            // Parse the application package name.
            this.mAppPackageName = UtilsData.getAppPackageName(context);

            // Parse the application package id.
            this.mAppPackageId = parseAppPackageId();

            // Parse the application package version.
            this.mAppPackageVersion = UtilsData.getAppPackageVersion(context);

            // Parse the application package comparable version.
            this.mAppPackageComparableVersion = UtilsFormat.getVersionWithLeadingZeros(this.mAppPackageVersion);

            // Parse the SDK version.
            this.mSDKVersion = "1.0.28.512";

            // Parse the SDK comparable version.
            this.mSDKComparableVersion = UtilsFormat.getVersionWithLeadingZeros(this.mSDKVersion);

            // Parse the first application install time in seconds since EPOCH.
            this.mAppFirstInstallTime = TimeUnit.MILLISECONDS.toSeconds(UtilsData.getAppFirstInstallTime(context));

            // Parse the last application update time in seconds since EPOCH.
            this.mAppLastUpdateTime = TimeUnit.MILLISECONDS.toSeconds(UtilsData.getAppLastUpdateTime(context));

            // Parse the application token.
            this.mToken = FactoryManager.getInstance().getManager(ManagerData.class).loadRegistrationId(context);
        } catch (Exception eException) {
            // Do nothing.
        }
    }

    /**
     * A class method that handles parsing the application package id.
     *
     * @return The application package id or 0 in case this value is invalid.
     */
    private long parseAppPackageId() {
        // Parse the application package id as a string.
        String appPackageId = FactoryManager.getInstance().getManager(ManagerData.class).loadAppPackageId();

        // Check if the parsed application package id is a valid number and return it in case it is and return 0 if it's not.
        return UtilsFormat.isValidNumber(Long.class, appPackageId) ? Long.parseLong(appPackageId) : 0;
    }

    /**
     * A class method that helps in checking if two ModelApplicationData objects are equal.
     *
     * @param modelApplicationData The class object to check for.
     *
     * @return True if both objects are equal and false otherwise.
     */
    public boolean isEqual(ModelApplicationData modelApplicationData) {
        // Perform a check if all values are equal to one another and return true if so and false if they're not.
        return (
            // Check if the app package name values are equal.
            UtilsGeneral.equalsIgnoreCase(this.mAppPackageName, modelApplicationData.getAppPackageName()) &&

            // Check if the app package id values are equal.
            (this.mAppPackageId == modelApplicationData.getAppPackageId()) &&

            // Check if the app package version values are equal.
            UtilsGeneral.equalsIgnoreCase(this.mAppPackageVersion, modelApplicationData.getAppPackageVersion()) &&

            // Check if the app package comparable version values are equal.
            UtilsGeneral.equalsIgnoreCase(this.mAppPackageComparableVersion, modelApplicationData.getAppPackageComparableVersion()) &&

            // Check if the SDK version values are equal.
            UtilsGeneral.equalsIgnoreCase(this.mSDKVersion, modelApplicationData.getSDKVersion()) &&

            // Check if the SDK comparable version values are equal.
            UtilsGeneral.equalsIgnoreCase(this.mSDKComparableVersion, modelApplicationData.getSDKComparableVersion()) &&

            // Check if the app first install time values are equal.
            (this.mAppFirstInstallTime == modelApplicationData.getAppFirstInstallTime()) &&

            // Check if the app last update time values are equal.
            (this.mAppLastUpdateTime == modelApplicationData.getAppLastUpdateTime()) &&

            // Check if the app token values are equal.
            UtilsGeneral.equalsIgnoreCase(this.mToken, modelApplicationData.getToken())
        );
    }

    /**
     * A class method for handling informing of the class data in JSON format.
     *
     * @return A JSON containing all the class data.
     */
    public String toJson() {
        // Define a JSON object that will be returned as a string.
        JSONObject jsonObject = new JSONObject();

        // Save the class data to the JSON object and perform a check if everything was added successfully.
        try {
            // Save the required data.
            jsonObject.accumulate("appPackageName", this.mAppPackageName);
            // The id is written as a number and read back with getLong, so the type must stay
            // numeric on both sides.
            jsonObject.accumulate("appPackageId", this.mAppPackageId);
            jsonObject.accumulate("appPackageVersion", this.mAppPackageVersion);
            jsonObject.accumulate("appPackageComparableVersion", this.mAppPackageComparableVersion);
            jsonObject.accumulate("sdkVersion", this.mSDKVersion);
            jsonObject.accumulate("sdkComparableVersion", this.mSDKComparableVersion);
            jsonObject.accumulate("appFirstInstallTime", this.mAppFirstInstallTime);
            jsonObject.accumulate("appLastUpdateTime", this.mAppLastUpdateTime);
            // A null token makes accumulate store nothing, so fromJson later fails on
            // getString("token").
            jsonObject.accumulate("token", this.mToken);
        } catch (JSONException eJSONException) {
            // Do nothing.
        }

        // Still returns whatever was added before a JSONException, never null.
        return jsonObject.toString();
    }

    /**
     * A class method for handling extracting the class data from a JSON.
     *
     * @param jsonString A JSON string containing all the class data.
     *
     * @return A class object related to the given JSON string or null in case of an empty string.
     */
    public static ModelApplicationData fromJson(String jsonString) {
        // Define a class object that will be returned.
        ModelApplicationData modelApplicationData = null;

        // Try to extract the given JSON string.
        try {
            // Firstly, check if the JSON string is a null or empty and return null if so.
            if (!TextUtils.isEmpty(jsonString)) {
                // Initialize a new class object.
                modelApplicationData = new ModelApplicationData();

                // Save the JSON string to a JSON object.
                JSONObject jsonObject = new JSONObject(jsonString);

                // Save the application data.
                // Extract the appPackageName data.
                modelApplicationData.mAppPackageName = jsonObject.getString("appPackageName");
                // Extract the appPackageId data.
                modelApplicationData.mAppPackageId = jsonObject.getLong("appPackageId");
                // Extract the appPackageVersion data.
                modelApplicationData.mAppPackageVersion = jsonObject.getString("appPackageVersion");
                // Extract the appPackageComparableVersion data.
                modelApplicationData.mAppPackageComparableVersion = jsonObject.getString("appPackageComparableVersion");
                // Extract the sdkVersion data.
                modelApplicationData.mSDKVersion = jsonObject.getString("sdkVersion");
                // Extract the sdkComparableVersion data.
                modelApplicationData.mSDKComparableVersion = jsonObject.getString("sdkComparableVersion");
                // Extract the appFirstInstallTime data.
                modelApplicationData.mAppFirstInstallTime = jsonObject.getLong("appFirstInstallTime");
                // Extract the appLastUpdateTime data.
                modelApplicationData.mAppLastUpdateTime = jsonObject.getLong("appLastUpdateTime");
                // Extract the application token data.
                modelApplicationData.mToken = jsonObject.getString("token");
            }
        } catch (JSONException eJSONException) {
            // Do nothing.
        }

        // A missing key throws inside the try, leaving a partly filled object with later fields
        // unset rather than null.
        return modelApplicationData;
    }

}
