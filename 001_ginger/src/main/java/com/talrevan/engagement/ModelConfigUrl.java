package com.talrevan.engagement;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class containing configuration server URL logic.
 */
class ModelConfigUrl {

    // Define a log tag.
    private static final String LOG_TAG = ModelConfigUrl.class.getSimpleName();

    // Define keys for JSON.
    public static final String CONFIG_SERVER_URL_DEFAULT = "config_server_url_default";
    /**
     * These keys are public, so other code may read or write stored data under the same names.
     */
    public static final String CONFIG_SERVER_URL_CURRENT = "config_server_url_current";

    // A default URL to the configuration server.
    private String configUrlDefault;

    // A current URL to the configuration server.
    private String configUrlCurrent;

    /**
     * A class getter for the default URL to the configuration server.
     *
     * @return Default URL to the configuration server.
     */
    public String getConfigUrlDefault() {
        return this.configUrlDefault;
    }

    /**
     * A class setter for the default URL to the configuration server.
     *
     * @param configUrlDefault Default URL to the configuration server.
     */
    public void setConfigUrlDefault(String configUrlDefault) {
        this.configUrlDefault = configUrlDefault;
    }

    /**
     * A class getter for the current URL to the configuration server.
     *
     * @return Current URL to the configuration server.
     */
    public String getConfigUrlCurrent() {
        return this.configUrlCurrent;
    }

    /**
     * A class setter for the current URL to the configuration server.
     *
     * @param configUrlCurrent Current URL to the configuration server.
     */
    public void setConfigUrlCurrent(String configUrlCurrent) {
        this.configUrlCurrent = configUrlCurrent;
    }

    /**
     * A class constructor.
     */
    public ModelConfigUrl() {

    }

    /**
     * A class method for handling informing of the configuration URL data in JSON format.
     *
     * @return A JSON containing all the configuration URL data.
     */
    public String toJson() {
        // Define a JSON object and a JSON that will be returned.
        JSONObject jsonObject = new JSONObject();
        // Starts null so a JSONException returns null instead of a partial string.
        String json = null;

        // Save the configuration URL data to the JSON object and perform a check if everything was added successfully.
        try {
            // Save the required data for the new configuration URL object.
            jsonObject.accumulate(CONFIG_SERVER_URL_DEFAULT, this.configUrlDefault);
            // A null URL is skipped by accumulate, and fromJson then reads it back as an empty
            // string.
            jsonObject.accumulate(CONFIG_SERVER_URL_CURRENT, this.configUrlCurrent);
        } catch (JSONException eJSONException) {
            // If there's an error creating the JSON, just return null.
            return json;
        }

        // Retrieve the JSON as a string.
        json = jsonObject.toString();

        return json;
    }

    /**
     * A class method for handling extracting the configuration URL data from a JSON.
     *
     * @param jsonString A JSON string containing all the configuration URL data.
     *
     * @return A class object related to the given JSON string or null in case of an error.
     */
    public static ModelConfigUrl fromJson(String jsonString) {
        // Try to extract the given JSON string.
        try {
            // Initialize a model object that will be returned.
            ModelConfigUrl modelConfigUrl = null;

            // Firstly, check if the JSON string is a null or empty and return null if so.
            if (!TextUtils.isEmpty(jsonString)) {
                // Check if the JSON object is valid.
                if (UtilsJSON.isJSONObjectValid(jsonString)) {
                    // Initialize a new configuration URL model object since a valid object is extracted from the JSON.
                    modelConfigUrl = new ModelConfigUrl();

                    // Save the JSON string to a JSON object.
                    JSONObject jsonObject = new JSONObject(jsonString);

                    // Save the configuration URL data and perform a check to see if everything was parsed successfully.
                    if (!UtilsGeneral.isEmpty(jsonObject)) {
                        // Extract the default configuration URL data.
                        modelConfigUrl.configUrlDefault = jsonObject.has(CONFIG_SERVER_URL_DEFAULT) ? jsonObject.getString(CONFIG_SERVER_URL_DEFAULT) : "";
                        // Extract the current configuration URL data.
                        modelConfigUrl.configUrlCurrent = jsonObject.has(CONFIG_SERVER_URL_CURRENT) ? jsonObject.getString(CONFIG_SERVER_URL_CURRENT) : "";
                    }
                }
            }

            // Missing keys become empty strings, so neither URL is null once a non-empty object is
            // parsed.
            return modelConfigUrl;
        } catch (JSONException eJSONException) {
            // If there's an error return null.
            return null;
        }
    }

}
