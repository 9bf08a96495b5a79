package com.talrevan.engagement;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class containing ad smarts data logic.
 */
class ModelAdSmartsLogic {

    // Define a log tag.
    private static final String LOG_TAG = ModelAdSmartsLogic.class.getSimpleName();

    // Define keys for JSON.
    private static final String AD_TYPES = "ad_types";
    /**
     * Keys below are shared by toJson and fromJson, so renaming one breaks reading back data
     * stored under the old name.
     */
    private static final String USER_AGE_IN_MINUTES = "user_age_in_minutes";
    private static final String MAX_ADS_PER_SESSION = "max_ads_per_session";
    private static final String MAX_ADS_PER_HOUR = "max_ads_per_hour";
    private static final String MAX_ADS_PER_DAY = "max_ads_per_day";
    private static final String MIN_TIME_SPENT_IN_APP_IN_SECONDS = "min_time_spent_in_app_in_seconds";
    private static final String MIN_TIME_IN_SESSION_IN_SECONDS = "min_time_in_session_in_seconds";
    private static final String MIN_TIME_SINCE_LAST_AD_OF_TYPE_IN_SECONDS = "min_time_since_last_ad_of_type_in_seconds";
    private static final String PLACEMENTS_CONFIG = "placements_config";

    // A list of configured ad types.
    private ArrayList<String> adTypes;

    // A bundle age of the current user in minutes of a given bundle.
    private int userAgeInMinutes;

    // Maximum number of ads per session (since app start) of a given bundle.
    private int maxAdsPerSession;

    // Maximum number of ads per hour of a given bundle.
    private int maxAdsPerHour;

    // Maximum number of ads per 24 hours of a given bundle.
    private int maxAdsPerDay;

    // Minimum time user must have spent in app before being eligible for ads.
    private int minTimeSpentInAppInSeconds;

    // Minimum time user must have spent in current session before being eligible for ads.
    private int minTimeInSessionInSeconds;

    // Minimum timeout (since last ad of type shown) before being eligible to show ads, keyed by ad type.
    private Map<String, Object> minTimeSinceLastAdOfTypeInSeconds;

    // A placements configuration for a given bundle.
    private Map<String, Object> placementsConfig;

    /**
     * A class getter for the ad types.
     *
     * @return A list of configured ad types.
     */
    public ArrayList<String> getAdTypes() {
        // Returns the stored list itself, so changes made through it reach this model; null when
        // fromJson found no valid array.
        return this.adTypes;
    }

    /**
     * A class setter for the ad types.
     *
     * @param adTypes A list of configured ad types.
     */
    public void setAdTypes(ArrayList<String> adTypes) {
        this.adTypes = adTypes;
    }

    /**
     * A class getter for the user age in minutes.
     *
     * @return A bundle age of the current user in minutes of a given bundle.
     */
    public int getUserAgeInMinutes() {
        return this.userAgeInMinutes;
    }

    /**
     * A class setter for the user age in minutes.
     *
     * @param userAgeInMinutes A bundle age of the current user in minutes of a given bundle.
     */
    public void setUserAgeInMinutes(int userAgeInMinutes) {
        this.userAgeInMinutes = userAgeInMinutes;
    }

    /**
     * A class getter for the maximum number of ads per session.
     *
     * @return Maximum number of ads per session (since app start) of a given bundle.
     */
    public int getMaxAdsPerSession() {
        return this.maxAdsPerSession;
    }

    /**
     * A class setter for the maximum number of ads per session.
     *
     * @param maxAdsPerSession Maximum number of ads per session (since app start) of a given bundle.
     */
    public void setMaxAdsPerSession(int maxAdsPerSession) {
        this.maxAdsPerSession = maxAdsPerSession;
    }

    /**
     * A class getter for the maximum number of ads per hour.
     *
     * @return Maximum number of ads per hour of a given bundle.
     */
    public int getMaxAdsPerHour() {
        return this.maxAdsPerHour;
    }

    /**
     * A class setter for the maximum number of ads per hour.
     *
     * @param maxAdsPerHour Maximum number of ads per hour of a given bundle.
     */
    public void setMaxAdsPerHour(int maxAdsPerHour) {
        this.maxAdsPerHour = maxAdsPerHour;
    }

    /**
     * A class getter for the maximum number of ads per 24 hours.
     *
     * @return Maximum number of ads per 24 hours of a given bundle.
     */
    public int getMaxAdsPerDay() {
        return this.maxAdsPerDay;
    }

    /**
     * A class setter for the maximum number of ads per 24 hours.
     *
     * @param maxAdsPerDay Maximum number of ads per 24 hours of a given bundle.
     */
    public void setMaxAdsPerDay(int maxAdsPerDay) {
        this.maxAdsPerDay = maxAdsPerDay;
    }

    /**
     * A class getter for the minimum time user must have spent in app.
     *
     * @return Minimum time user must have spent in app before being eligible for ads.
     */
    public int getMinTimeSpentInAppInSeconds() {
        return this.minTimeSpentInAppInSeconds;
    }

    /**
     * A class setter for the minimum time user must have spent in app.
     *
     * @param minTimeSpentInAppInSeconds Minimum time user must have spent in app before being eligible for ads.
     */
    public void setMinTimeSpentInAppInSeconds(int minTimeSpentInAppInSeconds) {
        this.minTimeSpentInAppInSeconds = minTimeSpentInAppInSeconds;
    }

    /**
     * A class getter for the minimum time user must have spent in session.
     *
     * @return Minimum time user must have spent in current session before being eligible for ads.
     */
    public int getMinTimeInSessionInSeconds() {
        return this.minTimeInSessionInSeconds;
    }

    /**
     * A class setter for the minimum time user must have spent in session.
     *
     * @param minTimeInSessionInSeconds Minimum time user must have spent in current session before being eligible for ads.
     */
    public void setMinTimeInSessionInSeconds(int minTimeInSessionInSeconds) {
        this.minTimeInSessionInSeconds = minTimeInSessionInSeconds;
    }

    /**
     * A class getter for the minimum timeout since last ad of type shown.
     *
     * @return Minimum timeout (since last ad of type shown) before being eligible to show ads.
     */
    public Map<String, Object> getMinTimeSinceLastAdOfTypeInSeconds() {
        // Returns the stored map itself; entries map an ad type name to its minimum gap in
        // seconds, as stored.
        return this.minTimeSinceLastAdOfTypeInSeconds;
    }

    /**
     * A class setter for the minimum timeout since last ad of type shown.
     *
     * @param minTimeSinceLastAdOfTypeInSeconds Minimum timeout (since last ad of type shown) before being eligible to show ads.
     */
    public void setMinTimeSinceLastAdOfTypeInSeconds(Map<String, Object> minTimeSinceLastAdOfTypeInSeconds) {
        this.minTimeSinceLastAdOfTypeInSeconds = minTimeSinceLastAdOfTypeInSeconds;
    }

    /**
     * A class getter for the placements configuration.
     *
     * @return A placements configuration for a given bundle.
     */
    public Map<String, Object> getPlacementsConfig() {
        // Returns the stored map itself, so callers share it with this model.
        return this.placementsConfig;
    }

    /**
     * A class setter for the placements configuration.
     *
     * @param placementsConfig A placements configuration for a given bundle.
     */
    public void setPlacementsConfig(Map<String, Object> placementsConfig) {
        this.placementsConfig = placementsConfig;
    }

    /**
     * A class constructor.
     */
    public ModelAdSmartsLogic() {
    }

    /**
     * A class method for handling informing of the ad smarts data in JSON format.
     *
     * @return A JSON containing all the ad smarts data.
     */
    public String toJson() {
        // Define a JSON object and a JSON that will be returned.
        JSONObject jsonObject = new JSONObject();
        String json = null;

        // Save the ad smarts data to the JSON object and perform a check if everything was added successfully.
        try {
            // Save the required ad smarts data.
            jsonObject.accumulate(AD_TYPES, UtilsJSON.stringArrayToJSONArray(this.adTypes));
            // Ints are written as JSON numbers, which fromJson reads back as strings through
            // getString before parsing.
            jsonObject.accumulate(USER_AGE_IN_MINUTES, this.userAgeInMinutes);
            jsonObject.accumulate(MAX_ADS_PER_SESSION, this.maxAdsPerSession);
            jsonObject.accumulate(MAX_ADS_PER_HOUR, this.maxAdsPerHour);
            jsonObject.accumulate(MAX_ADS_PER_DAY, this.maxAdsPerDay);
            jsonObject.accumulate(MIN_TIME_SPENT_IN_APP_IN_SECONDS, this.minTimeSpentInAppInSeconds);
            jsonObject.accumulate(MIN_TIME_IN_SESSION_IN_SECONDS, this.minTimeInSessionInSeconds);
            // A fresh JSONObject is filled from the map each time, so repeated calls do not stack
            // values under one key.
            jsonObject.accumulate(MIN_TIME_SINCE_LAST_AD_OF_TYPE_IN_SECONDS, UtilsJSON.mapToJSONObject(new JSONObject(), this.minTimeSinceLastAdOfTypeInSeconds));
            // Placements config data as a JSONObject containing all the key-value pairs.
            jsonObject.accumulate(PLACEMENTS_CONFIG, UtilsJSON.mapToJSONObject(new JSONObject(), this.placementsConfig));
        } catch (JSONException eJSONException) {
            // If there's an error creating the JSON, just return null.
            return json;
        }

        // Retrieve the JSON as a string.
        json = jsonObject.toString();

        return json;
    }

    /**
     * A class method for handling extracting the ad smarts data from a JSON.
     *
     * @param jsonString A JSON string containing all the ad smarts data.
     * @return A class object related to the given JSON string or null in case of an error.
     */
    public static ModelAdSmartsLogic fromJson(String jsonString) {
        // Try to extract the given JSON string.
        try {
            // Initialize a model object that will be returned.
            ModelAdSmartsLogic modelAdSmartsLogic = null;

            // Firstly, check if the JSON string is a null or empty and return null if so.
            if (!TextUtils.isEmpty(jsonString)) {
                // Check if the JSON object is valid.
                if (UtilsJSON.isJSONObjectValid(jsonString)) {
                    // Initialize a new ad smarts logic model object since a valid object is extracted from the JSON.
                    modelAdSmartsLogic = new ModelAdSmartsLogic();

                    // Save the JSON string to a JSON object.
                    JSONObject jsonObject = new JSONObject(jsonString);

                    // Save the ad smarts data and perform a check to see if everything was parsed successfully.
                    if (!UtilsGeneral.isEmpty(jsonObject)) {
                        // Extract the ad types data.
                        String adTypesString = "";
                        // Ad types start as an empty string, so a missing key leaves adTypes null
                        // instead of an empty list.
                        if (jsonObject.has(AD_TYPES)) {
                            adTypesString = jsonObject.getString(AD_TYPES);
                        }
                        // The value is checked as an array string first, so a plain string under
                        // this key is skipped rather than thrown on.
                        if (!TextUtils.isEmpty(adTypesString) && UtilsJSON.isJSONArrayValid(adTypesString)) {
                            // Reads the array again from the object instead of parsing the checked
                            // string; both hold the same data.
                            modelAdSmartsLogic.adTypes = UtilsJSON.jsonArrayToStringArray(jsonObject.getJSONArray(AD_TYPES));
                        }

                        // Extract the user age in minutes.
                        String userAgeInMinutesString = "";
                        if (jsonObject.has(USER_AGE_IN_MINUTES)) {
                            userAgeInMinutesString = jsonObject.getString(USER_AGE_IN_MINUTES);
                        }
                        // A missing or non-numeric value becomes -1, so -1 marks an unset limit
                        // rather than a real setting.
                        modelAdSmartsLogic.userAgeInMinutes = UtilsFormat.isValidNumber(Integer.class, userAgeInMinutesString) ? Integer.parseInt(userAgeInMinutesString) : -1;
                        // Extract the maximum number of ads per session.
                        String maxAdsPerSessionString = "";
                        if (jsonObject.has(MAX_ADS_PER_SESSION)) {
                            maxAdsPerSessionString = jsonObject.getString(MAX_ADS_PER_SESSION);
                        }
                        // Same -1 fallback as the user age; callers must treat -1 as no session
                        // cap from the data.
                        modelAdSmartsLogic.maxAdsPerSession = UtilsFormat.isValidNumber(Integer.class, maxAdsPerSessionString) ? Integer.parseInt(maxAdsPerSessionString) : -1;
                        // Extract the maximum number of ads per hour.
                        String maxAdsPerHourString = "";
                        if (jsonObject.has(MAX_ADS_PER_HOUR)) {
                            maxAdsPerHourString = jsonObject.getString(MAX_ADS_PER_HOUR);
                        }
                        // Same -1 fallback when the hourly limit is missing or not an integer.
                        modelAdSmartsLogic.maxAdsPerHour = UtilsFormat.isValidNumber(Integer.class, maxAdsPerHourString) ? Integer.parseInt(maxAdsPerHourString) : -1;
                        // Extract the maximum number of ads per 24 hours.
                        String maxAdsPerDayString = "";
                        if (jsonObject.has(MAX_ADS_PER_DAY)) {
                            maxAdsPerDayString = jsonObject.getString(MAX_ADS_PER_DAY);
                        }
                        // Same -1 fallback when the daily limit is missing or not an integer.
                        modelAdSmartsLogic.maxAdsPerDay = UtilsFormat.isValidNumber(Integer.class, maxAdsPerDayString) ? Integer.parseInt(maxAdsPerDayString) : -1;
                        // Extract the minimum time user must have spent in app in seconds.
                        String minTimeSpentInAppInSecondsString = "";
                        if (jsonObject.has(MIN_TIME_SPENT_IN_APP_IN_SECONDS)) {
                            minTimeSpentInAppInSecondsString = jsonObject.getString(MIN_TIME_SPENT_IN_APP_IN_SECONDS);
                        }
                        // Same -1 fallback when the in-app time is missing or not an integer.
                        modelAdSmartsLogic.minTimeSpentInAppInSeconds = UtilsFormat.isValidNumber(Integer.class, minTimeSpentInAppInSecondsString) ? Integer.parseInt(minTimeSpentInAppInSecondsString) : -1;
                        // Extract the minimum time user must have spent in session in seconds.
                        String minTimeInSessionInSecondsString = "";
                        if (jsonObject.has(MIN_TIME_IN_SESSION_IN_SECONDS)) {
                            minTimeInSessionInSecondsString = jsonObject.getString(MIN_TIME_IN_SESSION_IN_SECONDS);
                        }
                        // Same -1 fallback when the session time is missing or not an integer.
                        modelAdSmartsLogic.minTimeInSessionInSeconds = UtilsFormat.isValidNumber(Integer.class, minTimeInSessionInSecondsString) ? Integer.parseInt(minTimeInSessionInSecondsString) : -1;
                        // Extract the minimum timeout since last ad of type shown in seconds.
                        String minTimeSinceLastAdOfTypeInSecondsString = "";
                        if (jsonObject.has(MIN_TIME_SINCE_LAST_AD_OF_TYPE_IN_SECONDS)) {
                            minTimeSinceLastAdOfTypeInSecondsString = jsonObject.getString(MIN_TIME_SINCE_LAST_AD_OF_TYPE_IN_SECONDS);
                        }
                        // An empty string is passed when the key is missing; the map result then
                        // depends on how jsonObjectStringToMap treats it.
                        modelAdSmartsLogic.minTimeSinceLastAdOfTypeInSeconds = UtilsJSON.jsonObjectStringToMap(minTimeSinceLastAdOfTypeInSecondsString);
                        // Extract the placements configuration of for a given bundle.
                        String placementsConfigString = "";
                        if (jsonObject.has(PLACEMENTS_CONFIG)) {
                            placementsConfigString = jsonObject.getString(PLACEMENTS_CONFIG);
                        }
                        // Same as above: a missing placements key passes an empty string to the
                        // map conversion.
                        modelAdSmartsLogic.placementsConfig = UtilsJSON.jsonObjectStringToMap(placementsConfigString);

                    }
                }
            }

            // A valid but empty object still returns a model, with ints left at 0 and lists and
            // maps null, not the -1 defaults.
            return modelAdSmartsLogic;
        } catch (JSONException eJSONException) {
            // If there's an error return null.
            return null;
        }
    }

}
