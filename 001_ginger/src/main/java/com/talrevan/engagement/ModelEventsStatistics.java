package com.talrevan.engagement;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class containing all events' statistics by date for a given API key.
 */
class ModelEventsStatistics implements Serializable {

    // Necessary for this class since it's a serializable class.
    private static final long serialVersionUID = 1L;

    // Define a log tag.
    private static final String LOG_TAG = ModelEventsStatistics.class.getSimpleName();

    // Define all private variables.
    // A map for saving the statistics for each date.
    private Map<String, ModelStat> stats = new HashMap<>();
    /**
     * Field names differ from the snake_case JSON keys written in toJson; keep both in step when
     * renaming.
     */
    private String sdkVersion;
    private String sdkComparableVersion;
    private String deviceOS;
    private String apiKey;
    private String appPackageId;
    private String deviceId;
    /**
     * Milliseconds since the epoch; 0 means not yet set, see getReportTime.
     */
    private long reportTime;

    /**
     * A class constructor.
     */
    public ModelEventsStatistics() {
    }

    /**
     * A class getter for the statistics map.
     *
     * @return The events' statistics map.
     */
    public Map<String, ModelStat> getStats() {
        // Returns the live map, so callers share its entries with this model.
        return this.stats;
    }

    /**
     * A class setter for the statistics map.
     *
     * @param stats The events' statistics map.
     */
    public void setStats(Map<String, ModelStat> stats) {
        // May be set to null; addStat then ignores new stats and toJson stops on the null map.
        this.stats = stats;
    }

    /**
     * A class getter for the sdk version.
     *
     * @return The sdk version.
     */
    public String getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * A class setter for the sdk version.
     *
     * @param sdkVersion The sdk version.
     */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * A class getter for the sdk comparable version.
     *
     * @return The sdk comparable version.
     */
    public String getSdkComparableVersion() {
        return this.sdkComparableVersion;
    }

    /**
     * A class setter for the sdk comparable version.
     *
     * @param sdkComparableVersion The sdk comparable version.
     */
    public void setSdkComparableVersion(String sdkComparableVersion) {
        this.sdkComparableVersion = sdkComparableVersion;
    }

    /**
     * A class getter for the device operating system.
     *
     * @return The device operating system.
     */
    public String getDeviceOS() {
        return this.deviceOS;
    }

    /**
     * A class setter for the device operating system.
     *
     * @param deviceOS The device operating system.
     */
    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    /**
     * A class getter for the API key.
     *
     * @return The API key.
     */
    public String getApiKey() {
        return this.apiKey;
    }

    /**
     * A class setter for the API key.
     *
     * @param apiKey The API key.
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * A class getter for the application package ID.
     *
     * @return The application package ID.
     */
    public String getAppPackageId() {
        return this.appPackageId;
    }

    /**
     * A class setter for the application package ID.
     *
     * @param appPackageId The application package ID.
     */
    public void setAppPackageId(String appPackageId) {
        this.appPackageId = appPackageId;
    }

    /**
     * A class getter for the device ID.
     *
     * @return The device ID.
     */
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * A class setter for the device ID.
     *
     * @param deviceId The device ID.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * A class getter for the time of the last report.
     *
     * @param context A context of the given application.
     *
     * @return The time of the last report.
     */
    public long getReportTime(Context context) {
        // Check if the report time is not set yet.
        if (this.reportTime == 0) {
            // Fall back to the first application install time.
            this.reportTime = UtilsData.getAppFirstInstallTime(context);
        }

        // The first call with reportTime 0 stores the install time, so later calls return that
        // value.
        return this.reportTime;
    }

    /**
     * A class setter for the time of the last report.
     *
     * @param reportTime The time of the last report.
     */
    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * A class method for adding model stat to the statistics map.
     *
     * @param stat A model stat object to be added.
     */
    public void addStat(ModelStat stat) {
        // Check if both the map for saving the statistics and the model stat are valid.
        if (this.stats != null && !UtilsGeneral.isEmpty(stat)) {
            // Add the given model stat object to the statistics given its date.
            stats.put(stat.getDate(), stat);
        }
    }

    /**
     * A class method for retrieving the stat of a given date from the statistics map.
     *
     * @param date A date to be used for the current stat to be retrieved.
     *
     * @return The stat of the given date.
     */
    public ModelStat getCurrentStat(String date) {
        // Check if both the map for saving the statistics and the date are valid.
        if (!UtilsGeneral.isEmpty(stats) && !TextUtils.isEmpty(date)) {
            // Return the model stat object given its date.
            return stats.get(date);
        }

        return null;
    }

    /**
     * A class method for handling extending the next report time in milliseconds.
     */
    public void setNewReportTime() {
        // Extract the difference between the old and current timestamp in hours.
        double timeDiffInGivenType = UtilsFormat.getTimeDiffInGivenType(this.reportTime, UtilsFormat.getUtcEpochTimeInMilliseconds(), UtilsFormat.TimeType.HOURS);

        // Add the whole number of elapsed hours to the old timestamp.
        this.reportTime += TimeUnit.HOURS.toMillis((long) timeDiffInGivenType);
    }

    /**
     * A class method for handling informing of the events' statistics in JSON format.
     *
     * @return A JSON containing all the events' statistics.
     */
    public String toJson() {
        // Define a JSON object that will be returned as a string.
        JSONObject jsonObject = new JSONObject();

        // Save the event data to the JSON object and perform a check if everything was added successfully.
        try {
            // Create a JSON array in which the individual statistics will be added.
            JSONArray jsonArray = new JSONArray();
            // Loop through all different statistics by date.
            for (Map.Entry<String, ModelStat> statEntry : this.stats.entrySet()) {
                // Save the current date and stat as a string.
                String currentDate = statEntry.getKey();
                // Each stat is turned into JSON twice, once to check and once to nest, so both
                // calls must agree.
                ModelStat currentStat = statEntry.getValue();

                // Check if the given statistics are valid.
                if (UtilsJSON.isJSONObjectValid(currentStat.toJson())) {
                    // Create a new statistics object and put the current statistics under the date value.
                    JSONObject statsJsonObject = new JSONObject();
                    // Each entry is a one-key object under its date, e.g. {"2020-01-01": {...}},
                    // which fromJson reads back key by key.
                    statsJsonObject.put(currentDate, new JSONObject(currentStat.toJson()));
                    // Add the current statistics to the JSON array.
                    jsonArray.put(statsJsonObject);
                }
            }
            // Save the required data.
            jsonObject.accumulate("stats", jsonArray);
            // Null fields are skipped by accumulate, so fromJson then fails at that key.
            jsonObject.accumulate("sdk_version", this.sdkVersion);
            jsonObject.accumulate("sdk_comparable_version", this.sdkComparableVersion);
            jsonObject.accumulate("device_os", this.deviceOS);
            jsonObject.accumulate("api_key", this.apiKey);
            jsonObject.accumulate("app_package_id", this.appPackageId);
            jsonObject.accumulate("device_id", this.deviceId);
            // Written as a number so fromJson can read it with getLong.
            jsonObject.accumulate("report_time", this.reportTime);
        } catch (JSONException eJSONException) {
            // If there's an error creating the JSON, print it and return what was added so far.
            eJSONException.printStackTrace();
        }

        // Returns the fields added before any JSONException, never null.
        return jsonObject.toString();
    }

    /**
     * A class method for handling extracting the events' statistics from a JSON.
     *
     * @param jsonString A JSON string containing all the event statistics.
     *
     * @return A class object related to the given JSON string or null in case of an empty string.
     */
    public static ModelEventsStatistics fromJson(String jsonString) {
        // Define a class object that will be returned.
        ModelEventsStatistics modelEventsStatistics = null;

        // Try to extract the given JSON string.
        try {
            // Firstly, check if the JSON string is a null or empty and return null if so.
            if (!TextUtils.isEmpty(jsonString)) {
                // Initialize a new class object.
                modelEventsStatistics = new ModelEventsStatistics();

                // Save the JSON string to a JSON object.
                JSONObject jsonObject = new JSONObject(jsonString);

                // Save the statistics data by extracting all the individual statistics.
                Map<String, ModelStat> statsMap = new HashMap<>();
                // Extract the statistics array.
                JSONArray statsArray = jsonObject.getJSONArray("stats");
                // Check if the statistics array is not null or empty.
                if (!UtilsGeneral.isEmpty(statsArray)) {
                    // Loop through all the statistics.
                    for (int statsIndex = 0; statsIndex < statsArray.length(); statsIndex++) {
                        // Check if the current stat is a valid JSON object.
                        if (UtilsJSON.isJSONObjectValid(statsArray.getString(statsIndex))) {
                            // Create a new JSON object for the current statistics entry.
                            JSONObject statsStatJsonObject = new JSONObject(statsArray.getString(statsIndex));
                            // Save an iterator for the keys of the current statistics object and loop through the iterations.
                            Iterator<String> statsIterator = statsStatJsonObject.keys();
                            // Each array element is expected to hold one date key, but every key
                            // found is read.
                            while (statsIterator.hasNext()) {
                                // Save the date and the statistics values.
                                String currentDate = statsIterator.next();
                                // The date is taken from the key and set on the stat, so it need
                                // not be inside the stat JSON.
                                ModelStat currentStat = ModelStat.fromJson(statsStatJsonObject.getString(currentDate));
                                // Set the value of the date to the stat.
                                currentStat.setDate(currentDate);
                                // Add the current date stat to the map.
                                statsMap.put(currentDate, currentStat);
                            }
                        }
                    }
                }
                // Replaces the default map, so stats from an empty array yield an empty map, not
                // null.
                modelEventsStatistics.stats = statsMap;
                // Extract the sdkVersion data.
                modelEventsStatistics.sdkVersion = jsonObject.getString("sdk_version");
                // Extract the sdkComparableVersion data.
                modelEventsStatistics.sdkComparableVersion = jsonObject.getString("sdk_comparable_version");
                // Extract the deviceOS data.
                modelEventsStatistics.deviceOS = jsonObject.getString("device_os");
                // Extract the apiKey data.
                modelEventsStatistics.apiKey = jsonObject.getString("api_key");
                // Extract the appPackageId data.
                modelEventsStatistics.appPackageId = jsonObject.getString("app_package_id");
                // Extract the deviceId data.
                modelEventsStatistics.deviceId = jsonObject.getString("device_id");
                // Extract the reportTime data.
                modelEventsStatistics.reportTime = jsonObject.getLong("report_time");
            }
        } catch (JSONException eJSONException) {
            // If there's an error, print it.
            eJSONException.printStackTrace();
        }

        return modelEventsStatistics;
    }

}
