/*
 * Holds one statistics bucket: a date, counts of collected and dropped items, and an active flag.
 * The counts rise through the increase methods. Only the two counts round-trip through JSON, so a
 * parsed bucket comes back with a null date and isActive false.
 */
package com.talrevan.engagement;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

class ModelStat implements Serializable{

    private static final long serialVersionUID = 1L;
    private static final String LOG_TAG = ModelStat.class.getSimpleName();

    private String date;
    private int collected;
    private int dropped;
    private boolean isActive;

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCollected() {
        return this.collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public int getDropped() {
        return this.dropped;
    }

    public void setDropped(int dropped) {
        this.dropped = dropped;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public ModelStat() {
    }

    public ModelStat(String date) {
        super();
        this.date = date;
    }

    public void increaseCollected() {
        this.collected++;
    }

    public void increaseDropped() {
        this.dropped++;
    }

    /**
     * Two buckets match when their dates are equal ignoring case and both counts are equal;
     * isActive takes no part in the comparison.
     */
    public boolean isEqual(ModelStat other) {
        return this.date.compareToIgnoreCase(other.getDate()) == 0 && this.collected == other.getCollected()
                && this.dropped == other.getDropped();
    }

    /**
     * Writes only the counts; for example collected 3 and dropped 1 give
     * {"collected":3,"dropped":1}. A JSONException is swallowed and the object built so far is
     * returned.
     */
    public String toJson() {
        JSONObject eventObject = new JSONObject();

        try {
            eventObject.accumulate("collected", this.collected);
            eventObject.accumulate("dropped", this.dropped);
        } catch (JSONException e) {
        }

        return eventObject.toString();
    }

    public static ModelStat fromJson(String json) {
        ModelStat stat = null;

        try {
            if (!TextUtils.isEmpty(json)) {
                // The instance exists before parsing, so malformed text or a missing key returns a
                // ModelStat that keeps any count already read, with the rest left at zero. Null
                // comes back only for null or empty input.
                stat = new ModelStat();
                JSONObject jobject = new JSONObject(json);

                stat.collected = jobject.getInt("collected");
                stat.dropped = jobject.getInt("dropped");
            }
        } catch (JSONException e) {
        }

        return stat;
    }
}
