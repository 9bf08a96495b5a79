/*
 * Keeps an ordered list of ModelStat buckets and a separately held current bucket, and round-trips
 * the list through JSON under the key buckets. Each bucket is stored as its own JSON text, a
 * string element of the array rather than a nested object. fromJson reads those strings back one
 * at a time through ModelStat.fromJson. The current bucket is not serialized.
 */
package com.talrevan.engagement;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ModelStats {

    private static final String LOG_TAG = ModelStats.class.getSimpleName();

    private ArrayList<ModelStat> buckets;

    private ModelStat currentBucket;

    public ArrayList<ModelStat> getBuckets() {
        return this.buckets;
    }

    public void setBuckets(ArrayList<ModelStat> buckets) {
        this.buckets = buckets;
    }

    public ModelStat getCurrentBucket() {
        return this.currentBucket;
    }

    public void setCurrentBucket(ModelStat currentBucket) {
        this.currentBucket = currentBucket;
    }

    public ModelStats() {
        // A fresh instance starts with an empty, non-null list.
        this.buckets = new ArrayList<>();
    }

    public String toJson() {

        JSONObject modelStats = new JSONObject();

        try {
            JSONArray jsonBucketsArray = new JSONArray();

            for (ModelStat bucket : buckets) {
                jsonBucketsArray.put(bucket.toJson());
            }

            modelStats.accumulate("buckets", jsonBucketsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return modelStats.toString();
    }

    public static ModelStats fromJson(String json) {
        ModelStats modelStats = null;

        try {
            if (!TextUtils.isEmpty(json)) {
                // Created before parsing, so text that is malformed or has no buckets array still
                // returns an instance with an empty list once the JSONException is caught. Null
                // comes back only for null or empty input.
                modelStats = new ModelStats();

                JSONObject jobject = new JSONObject(json);

                ArrayList<ModelStat> buckets = new ArrayList<>();

                JSONArray jsonArray = jobject.getJSONArray("buckets");

                if (!UtilsGeneral.isEmpty(jsonArray)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String filterString = jsonArray.getString(i);
                        // An empty string element yields a null ModelStat, which is still added,
                        // so the list can hold null entries.
                        ModelStat modelStat = ModelStat.fromJson(filterString);
                        buckets.add(modelStat);
                    }
                }
                modelStats.buckets = buckets;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return modelStats;
    }
}
