/*
 * Bundles five data sections built from an Android Context: user data plus physical, location,
 * network-and-connection and application data. Each section is serialized by its own toJson into a
 * string value under a fixed key. fromJson reverses this by handing each string to that section's
 * fromJson. Equality requires all five sections to match.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ModelUserProfile {

    private static final String LOG_TAG = ModelUserProfile.class.getSimpleName();

    private ModelUserData mPUserData;
    private ModelPhysicalData mPhysicalData;
    private ModelLocationData mLocationData;
    private ModelNetworkAndConnectionData mNetworkAndConnectionData;
    private ModelApplicationData mApplicationData;

    public ModelUserData getPUserData() {
        return this.mPUserData;
    }

    public void setPUserData(ModelUserData pUserData) {
        this.mPUserData = pUserData;
    }

    public ModelPhysicalData getPhysicalData() {
        return this.mPhysicalData;
    }

    public void setPhysicalData(ModelPhysicalData physicalData) {
        this.mPhysicalData = physicalData;
    }

    public ModelLocationData getLocationData() {
        return this.mLocationData;
    }

    public void setLocationData(ModelLocationData locationData) {
        this.mLocationData = locationData;
    }

    public ModelNetworkAndConnectionData getNetworkAndConnectionData() {
        return this.mNetworkAndConnectionData;
    }

    public void setNetworkAndConnectionData(ModelNetworkAndConnectionData networkAndConnectionData) {
        this.mNetworkAndConnectionData = networkAndConnectionData;
    }

    public ModelApplicationData getApplicationData() {
        return mApplicationData;
    }

    public void setApplicationData(ModelApplicationData applicationData) {
        this.mApplicationData = applicationData;
    }

    public ModelUserProfile() {
    }

    public ModelUserProfile(Context context) {
        init(context);
    }

    private void init(Context context) {
        // The sections are built in this order with no try around them, so an exception thrown by
        // any section constructor propagates out of the ModelUserProfile constructor.
        mPUserData = new ModelUserData(context);
        mPhysicalData = new ModelPhysicalData(context);
        mLocationData = new ModelLocationData(context);
        mNetworkAndConnectionData = new ModelNetworkAndConnectionData(context);
        mApplicationData = new ModelApplicationData(context);
    }

    public boolean isEqual(ModelUserProfile other) {
        // Calls each section's isEqual in turn and stops at the first mismatch. Each section of
        // this profile is called directly, so all five must be non-null.
        return mPUserData.isEqual(other.getPUserData()) && mPhysicalData.isEqual(other.getPhysicalData()) && mLocationData.isEqual(other.getLocationData()) &&
                mNetworkAndConnectionData.isEqual(other.getNetworkAndConnectionData()) && mApplicationData.isEqual(other.getApplicationData());
    }

    public String toJson() {
        JSONObject eventObject = new JSONObject();
        try {
            // Each section's toJson returns a String, so the output stores every section as
            // escaped JSON text under its key rather than as a nested object.
            eventObject.accumulate("pUserData", mPUserData.toJson());
            eventObject.accumulate("physicalData", mPhysicalData.toJson());
            eventObject.accumulate("locationData", mLocationData.toJson());
            eventObject.accumulate("networkAndConnectionData", mNetworkAndConnectionData.toJson());
            eventObject.accumulate("applicationData", mApplicationData.toJson());
        } catch (JSONException e) {
        }

        return eventObject.toString();
    }

    public static ModelUserProfile fromJson(String json) {
        ModelUserProfile userProfile = null;

        if (!TextUtils.isEmpty(json)) {
            // Returns null for text that UtilsJSON.isJSONObjectValid rejects, whereas
            // ModelUserData.fromJson returns an all-null object for malformed input.
            if (UtilsJSON.isJSONObjectValid(json)) //verify json
            {
                userProfile = new ModelUserProfile();
                try {
                    JSONObject jobject = new JSONObject(json);

                    if (!UtilsGeneral.isEmpty(jobject)) {
                        // Sections are read in this order, and a missing key throws at getString.
                        // The catch keeps the profile, so text with pUserData and physicalData but
                        // no locationData returns a profile with the first two sections set and
                        // the last three null.
                        userProfile.mPUserData = ModelUserData.fromJson(jobject.getString("pUserData"));
                        userProfile.mPhysicalData = ModelPhysicalData.fromJson(jobject.getString("physicalData"));
                        userProfile.mLocationData = ModelLocationData.fromJson(jobject.getString("locationData"));
                        userProfile.mNetworkAndConnectionData = ModelNetworkAndConnectionData.fromJson(jobject.getString("networkAndConnectionData"));
                        userProfile.mApplicationData = ModelApplicationData.fromJson(jobject.getString("applicationData"));
                    }
                } catch (JSONException e) {

                    // nothing is done as every field might not be present.
                }
            }
        }
        return userProfile;
    }
}
