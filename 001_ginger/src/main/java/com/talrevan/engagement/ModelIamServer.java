/*
 * Holds a token, its lifetime in seconds and an expiration time, and converts them to and from a
 * JSON string keyed by the TOKEN, DURATION_SEC and EXPIRATION_TIME constants. A string made by
 * toJson parses back through fromJson into the same three values, so the object can be stored as
 * text and restored.
 */
package com.talrevan.engagement;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bean object for holding the data related to the current I*AM token retrieved from the backend.
 */
class ModelIamServer  implements Serializable{

    private static final long serialVersionUID = 1L;

    private static final String LOG_TAG = ModelIamServer.class.getSimpleName();

    //region Members
    public static final String TOKEN = "token";
    public static final String DURATION_SEC = "duration_sec";
    public static final String EXPIRATION_TIME = "expiration_time";

    private String token;
    private int durationSec;
    private long expirationTime;
    //endregion

    //region Getters / Setters
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    public int getDurationSec() { return durationSec; }
    public void setDurationSec(int durationSec) { this.durationSec = durationSec; }

    public long getExpirationTime() { return expirationTime; }
    public void setExpirationTime(long expirationTime) { this.expirationTime = expirationTime; }
    //endregion

    //region Ctor
    public ModelIamServer(){}
    //endregion

    //region Public Methods
    public String toJson() {
        String result = null;

        JSONObject j = new JSONObject();

        try {
            j.accumulate(TOKEN, this.token);
            j.accumulate(DURATION_SEC, this.durationSec);
            j.accumulate(EXPIRATION_TIME, this.expirationTime);


            result = j.toString();

        } catch (JSONException e) {
        }

        // Stays null only when building the JSON object throws JSONException, which the empty
        // catch swallows, so callers must handle a null result.
        return result;
    }

    public static ModelIamServer fromJson(String jData) {
        ModelIamServer data = null;

        try {
            // Null or empty input skips parsing and returns null.
            if (!TextUtils.isEmpty(jData)) {
                data = new ModelIamServer();
                JSONObject j = new JSONObject(jData);
                // A missing key, or a duration or expiration value that is not numeric, throws
                // here; the catch then drops the partly filled object, so the result carries all
                // three fields or is null.
                data.token = j.getString(TOKEN);
                data.durationSec = j.getInt(DURATION_SEC);
                data.expirationTime = j.getLong(EXPIRATION_TIME);
            }
        } catch (JSONException e) {
            data = null;
        }

        return data;
    }
    //endregion
}
