/*
 * Snapshot of network state: operator name, MCC and MNC codes, current connection type, and Wi-Fi,
 * mobile and roaming flags. It is read from device helpers at construction and round-tripped
 * through a flat JSON string. Flags are stored as 1 or 0 ints and strings may be null, and isEqual
 * compares a stored snapshot with another field by field.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Model associated to network and connection data.
 */
class ModelNetworkAndConnectionData {
    /**
     * String fields may stay null when init fails.
     */
    private static final String LOG_TAG = ModelNetworkAndConnectionData.class.getSimpleName();
    /*********************************************************************************************** fields

     *********************************************************************************************************/
    private String mOperator;
    private String mMCC;
    private String mMNC;
    /**
     * Holds whatever UtilsNetwork.getCurrentConnection returns and is compared ignoring case.
     */
    private String mCurrentConnection;
    private int mIsWifiConnected;
    private int mIsMobileConnected;
    private int mIsRoaming;




    /********************************************************************************************** get

     *********************************************************************************************************/
    public String getOperator() {
        return mOperator;
    }

    public String getMCC() {
        return mMCC;
    }

    public String getMNC() {
        return mMNC;
    }

    public String getCurrentConnection() {
        return mCurrentConnection;
    }

    public int isWifiConnected() {
        return mIsWifiConnected;
    }

    public int isMobileConnected() {
        return mIsMobileConnected;
    }

    public int isRoaming() {
        return mIsRoaming;
    }


    /************************************************************************************************* parse

     *********************************************************************************************************/
    public ModelNetworkAndConnectionData() {

    }

    public ModelNetworkAndConnectionData(Context context) {
        init(context);
    }

    /**
     * Fields are read in order, and an exception stops the rest. For example, a failure in getMCC
     * leaves the operator set, but MCC, MNC and the connection stay null and all three flags stay
     * 0.
     */
    private void init(Context context) {
        try {
            mOperator = UtilsData.getNetworkOperatorName(context);
            mMCC = UtilsData.getMCC(context);
            mMNC = UtilsData.getMNC(context);
            mCurrentConnection = UtilsNetwork.getCurrentConnection(context);
            mIsWifiConnected = UtilsNetwork.isWifiConnected(context) ? 1 : 0;
            mIsMobileConnected = UtilsNetwork.isMobileConnected(context)? 1 : 0;
            mIsRoaming = UtilsData.isRoaming(context) ? 1 : 0;
        } catch (Exception exp) {
            //Do nothing
        }
    }


    /*************************************************************************************************** equals

     *********************************************************************************************************/
    public boolean isEqual(ModelNetworkAndConnectionData input) {
        // String fields compare ignoring case. A null field only matches a null field.
        return UtilsGeneral.equalsIgnoreCase(mOperator, input.getOperator()) && UtilsGeneral.equalsIgnoreCase(mMCC, input.getMCC()) && UtilsGeneral.equalsIgnoreCase(mMNC, input.getMNC())
                && UtilsGeneral.equalsIgnoreCase(mCurrentConnection, input.getCurrentConnection()) && mIsWifiConnected == input.isWifiConnected()
                && mIsMobileConnected == input.isMobileConnected() && mIsRoaming == input.isRoaming();
    }


    /********************************************************************************************* from / to json

     *********************************************************************************************************/
    public String toJson() {
        // Flag fields are ints and are written every time. Only the string fields can be missing
        // from the output.
        JSONObject obj = new JSONObject();
        try {
            // accumulate drops null values, so a null string field is left out of the JSON.
            // fromJson then reads that key back as null.
            obj.accumulate("operator", mOperator);
            obj.accumulate("mcc", mMCC);
            obj.accumulate("mnc", mMNC);
            obj.accumulate("currentConnection", mCurrentConnection);
            obj.accumulate("isWifiConnected", mIsWifiConnected);
            obj.accumulate("isMobileConnected", mIsMobileConnected);
            obj.accumulate("isRoaming", mIsRoaming);
        } catch(JSONException jsonExp) {
            //Do nothing
        }
        return obj.toString();
    }

    public static ModelNetworkAndConnectionData fromJson(String input) {
        // Null comes back only for null or empty input. The object is created before parsing, so
        // malformed JSON or a missing flag key returns it partly filled.
        ModelNetworkAndConnectionData res = null;
        try {
            if(!TextUtils.isEmpty(input)) {
                res = new ModelNetworkAndConnectionData();
                JSONObject obj = new JSONObject(input);
                // Strings use optString, so a missing key is not an error. The flags below use
                // getInt, so a missing flag key throws and ends parsing at that point.
                res.mOperator = obj.optString("operator", null);
                res.mMCC = obj.optString("mcc", null);
                res.mMNC = obj.optString("mnc", null);
                res.mCurrentConnection = obj.optString("currentConnection", null);
                // getInt also accepts a flag stored as a numeric string such as "1", because it
                // converts strings that parse as numbers.
                res.mIsWifiConnected = obj.getInt("isWifiConnected");
                res.mIsMobileConnected = obj.getInt("isMobileConnected");
                res.mIsRoaming = obj.getInt("isRoaming");
            }
        } catch (JSONException jsonExp) {
            //Do nothing
        }
        return res;
    }
}
