/*
 * Represents a named toggle with a list of condition strings and a status, and converts it to and
 * from JSON. fromJson filters as well as parses. It returns an object only when the name starts
 * with the sdk.android prefix and both name and status are present; otherwise it returns null.
 */
package com.talrevan.engagement;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelToggle {

    private static final String LOG_TAG = ModelToggle.class.getSimpleName();

    private static final String SDK_ANDROID_PREFIX = "sdk.android";

    private static final String NAME = "name";
    private static final String CONDITIONS = "conditions";
    private static final String STATUS = "status";

    private String name;
    private ArrayList<String> conditions;
    private String status;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getConditions() {
        return this.conditions;
    }

    public void setConditions(ArrayList<String> conditions) {
        this.conditions = conditions;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ModelToggle() {
    }

    public String toJson() {

        // Stays null if building the JSON throws, so a caller gets null rather than a partial
        // string.
        String modelToggleStr = null;
        JSONObject modelToggleJson = new JSONObject();

        try {
            modelToggleJson.accumulate(NAME, this.name);
            modelToggleJson.accumulate(CONDITIONS, UtilsJSON.stringArrayToJSONArray(this.conditions));
            modelToggleJson.accumulate(STATUS, this.status);

            modelToggleStr = modelToggleJson.toString();
        } catch (JSONException e) {
        }

        return modelToggleStr;
    }

    public static ModelToggle fromJson(String json) {
        ModelToggle modelToggle = null;

        try {
            if (!TextUtils.isEmpty(json)) {

                JSONObject jobject = new JSONObject(json);

                // The name is checked before any other field is parsed. For example, a name of
                // web.x returns null even when conditions and status are valid.
                String name = jobject.getString(NAME);

                //return null object if the name is not an SDK toggle
                if (!TextUtils.isEmpty(name) && name.startsWith(SDK_ANDROID_PREFIX)) {
                    modelToggle = new ModelToggle();
                    modelToggle.name = jobject.getString(NAME);

                    // Conditions are optional: if the key is absent, or UtilsJSON.isJSONArrayValid
                    // rejects the value's text, conditions stays null.
                    String jsonConditions = "";

                    if (jobject.has(CONDITIONS)) {
                        jsonConditions = jobject.getString(CONDITIONS);
                    }

                    if (!TextUtils.isEmpty(jsonConditions) && UtilsJSON.isJSONArrayValid(jsonConditions)) {
                        modelToggle.conditions = UtilsJSON.jsonArrayToStringArray(jobject.getJSONArray(CONDITIONS));
                    }

                    // Status is required. A missing key throws here, and the catch below discards
                    // the half-filled toggle; for example {"name":"sdk.android.x"} with no status
                    // returns null.
                    modelToggle.status = jobject.getString(STATUS);
                }
            }
        } catch (JSONException e) {
            modelToggle = null;
        }

        return modelToggle;
    }
}
