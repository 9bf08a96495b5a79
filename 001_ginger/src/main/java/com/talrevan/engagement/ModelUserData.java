/*
 * Captures an API key, a customer user id, a customer device id, an application version type and a
 * vendor string, and converts them to and from JSON. The constructor that takes a Context fills
 * the first four from the ManagerData manager obtained through FactoryManager and sets the vendor
 * to a fixed literal. The no-argument constructor leaves every field null for fromJson to fill.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ModelUserData {

    private static final String LOG_TAG = ModelUserData.class.getSimpleName();

    private String mApiKey;
    private String mCustomerUserId;
    private String mCustomerDeviceId;
    private String mApplicationVersionType;
    private String mVendor;

    public String getApiKey() {
        return this.mApiKey;
    }

    public String getCustomerUserId() {
        return this.mCustomerUserId;
    }

    public String getCustomerDeviceId() {
        return this.mCustomerDeviceId;
    }

    public String getApplicationVersionType() {
        return this.mApplicationVersionType;
    }

    public String getVendor() {
        return this.mVendor;
    }

    public ModelUserData() {
    }

    public ModelUserData(Context context) {
        init(context);
    }

    private void init(Context context) {
        try {
            // The loads run in this order and any exception silently skips the rest. For example,
            // if loadCustomerUserId throws, mApiKey is set but the device id, the version type and
            // the vendor all stay null, since the vendor literal is assigned only after all four
            // loads succeed.
            mApiKey = FactoryManager.getInstance().getManager(ManagerData.class).loadApiKey();
            mCustomerUserId = FactoryManager.getInstance().getManager(ManagerData.class).loadCustomerUserId();
            mCustomerDeviceId = FactoryManager.getInstance().getManager(ManagerData.class).loadCustomerDeviceId();
            mApplicationVersionType = FactoryManager.getInstance().getManager(ManagerData.class).loadApplicationVersionType();
            mVendor = "samplevendor";
        } catch (Exception e) {
        }
    }

    /**
     * All five comparisons ignore case; a null field only matches a null field.
     */
    public boolean isEqual(ModelUserData other) {
        return UtilsGeneral.equalsIgnoreCase(this.mApiKey, other.getApiKey()) && UtilsGeneral.equalsIgnoreCase(this.mCustomerUserId, other.getCustomerUserId()) &&
                UtilsGeneral.equalsIgnoreCase(this.mCustomerDeviceId, other.getCustomerDeviceId()) && UtilsGeneral.equalsIgnoreCase(this.mApplicationVersionType, other.getApplicationVersionType())
                && UtilsGeneral.equalsIgnoreCase(this.mVendor, other.getVendor());
    }

    public String toJson() {
        JSONObject eventObject = new JSONObject();
        try {
            // Each field goes under its own key. A JSONException is swallowed and the object built
            // so far is returned, so the result is JSON text in every case, at least {}.
            eventObject.accumulate("apiKey", mApiKey);
            eventObject.accumulate("customerUserId", mCustomerUserId);
            eventObject.accumulate("customerDeviceId", mCustomerDeviceId);
            eventObject.accumulate("applicationVersionType", mApplicationVersionType);
            eventObject.accumulate("vendor", mVendor);
        } catch (JSONException e) {
        }

        return eventObject.toString();
    }

    /**
     * A key that toJson left out for a null field is read back as null, and malformed JSON leaves
     * every field null. Returns null only for null or empty input.
     */
    public static ModelUserData fromJson(String json) {
        ModelUserData userData = null;

        try {
            if (!TextUtils.isEmpty(json)) {
                userData = new ModelUserData();
                JSONObject jobject = new JSONObject(json);

                userData.mApiKey = jobject.optString("apiKey", null);
                userData.mCustomerUserId = jobject.optString("customerUserId", null);
                userData.mCustomerDeviceId = jobject.optString("customerDeviceId", null);
                userData.mApplicationVersionType = jobject.optString("applicationVersionType", null);
                userData.mVendor = jobject.optString("vendor", null);
            }
        } catch (JSONException e) {

            // nothing is done: malformed JSON leaves every field null.
        }

        return userData;
    }

}
