/*
 * Captures the device's carrier name and codes, current connection, Wi-Fi and mobile state,
 * roaming and MAC address through UtilsData when built with a Context, and turns that snapshot to
 * and from a flat JSON object. The no-argument constructor leaves every field null or 0 so that
 * fromJson can fill the fields directly. Yes/no states are kept as 1 or 0 ints, which toJson
 * writes as numbers and fromJson reads back with getInt.
 */
package com.brinoren.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ModelNetworkAndConnectionData
{
	private static final String LOG_TAG = ModelNetworkAndConnectionData.class.getSimpleName();

	private String mOperator;
	private String mMCC;
	private String mMNC;
	private String mCurrentConnection;

	/**
	 * Each yes/no state below holds 1 for true and 0 for false, so an object from the empty
	 * constructor reads as all false.
	 */
	private int mIsWifiAvailable;
	private int mIsWifiConnected;

	private int mIsMobileAvailable;
	private int mIsMobileConnected;

	private int mIsRoaming;

	private String mMACAddress;

	public String getOperator() { return mOperator; }
	public String getMCC() { return mMCC; }
	public String getMNC() { return mMNC; }
	public String getCurrentConnection() { return mCurrentConnection; }

	public int isWifiAvailable() { return mIsWifiAvailable; }
	public int isWifiConnected() { return mIsWifiConnected; }
	public int isMobileAvailable() { return mIsMobileAvailable; }
	public int isMobileConnected() { return mIsMobileConnected; }

	public int isRoaming() { return mIsRoaming; }

	public String getMACAddress() {
		return mMACAddress;
	}
	
	public ModelNetworkAndConnectionData() {
	}
	
	public ModelNetworkAndConnectionData(Context context)
	{
		init(context);
	}
	
	/**
	 * Every value is read afresh from UtilsData with the given Context, so two objects built at
	 * different moments can differ.
	 */
	private void init(Context context) {
		mOperator = UtilsData.getNetworkOperatorName(context);
		mMCC = UtilsData.getMCC(context);
		mMNC = UtilsData.getMNC(context);

		mCurrentConnection = UtilsData.getCurrentConnection(context);

		mIsWifiAvailable = (UtilsData.isWifiAvailable(context) ? 1 : 0);
		mIsWifiConnected = (UtilsData.isWifiConnected(context) ? 1 : 0);

		mIsMobileAvailable = (UtilsData.isMobileAvailable(context) ? 1 : 0);
		mIsMobileConnected = (UtilsData.isMobileConnected(context) ? 1 : 0);

		mIsRoaming = (UtilsData.isRoaming(context) ? 1 : 0);

		mMACAddress = UtilsData.getMACAddress(context);
	}
	
	/**
	 * Field-by-field comparison; text fields ignore case and the flag fields must match exactly.
	 * A null text field only matches a null field; a null argument throws NullPointerException.
	 */
	public boolean isEqual(ModelNetworkAndConnectionData netAndConData) {
		boolean isEquel = false;

		// The && chain stops at the first differing field. Flags compare as ints, so a 2 read back
		// by fromJson does not match a 1.
		isEquel = (
			UtilsGeneral.equalsIgnoreCase(mOperator, netAndConData.getOperator()) &&
			UtilsGeneral.equalsIgnoreCase(mMCC, netAndConData.getMCC()) && 
			UtilsGeneral.equalsIgnoreCase(mMNC, netAndConData.getMNC()) &&
			UtilsGeneral.equalsIgnoreCase(mCurrentConnection, netAndConData.getCurrentConnection()) &&
			(mIsWifiAvailable == netAndConData.isWifiAvailable()) &&
			(mIsWifiConnected == netAndConData.isWifiConnected()) &&
			(mIsMobileAvailable == netAndConData.isMobileAvailable()) &&
			(mIsMobileConnected == netAndConData.isMobileConnected()) &&
			(mIsRoaming == netAndConData.isRoaming()) &&
			UtilsGeneral.equalsIgnoreCase(mMACAddress, netAndConData.getMACAddress())
		);

		return isEquel;
	}

    public String toJson() {
		JSONObject json = new JSONObject();
		try
		{
        	// Each key is written once into a new object, so accumulate acts like put and yields a
        	// plain value, not an array. The key names must stay in step with those fromJson
        	// reads.
        	json.accumulate("operator", mOperator);
			json.accumulate("mcc", mMCC);
			json.accumulate("mnc", mMNC);
			json.accumulate("currentConnection", mCurrentConnection);
			json.accumulate("isWifiAvailable", mIsWifiAvailable);
			json.accumulate("isWifiConnected", mIsWifiConnected);
			json.accumulate("isMobileAvailable", mIsMobileAvailable);
			json.accumulate("isMobileConnected", mIsMobileConnected);
			json.accumulate("isRoaming", mIsRoaming);
			json.accumulate("macAddress", mMACAddress);
		}
		catch (JSONException e)
		{
		}

		return json.toString();
	}

	/**
	 * Returns null for a null or empty string. A text key that toJson left out for a null field is
	 * read back as null. On malformed JSON or a missing flag the exception is swallowed and a
	 * partly filled object is returned, with later fields left null or 0.
	 */
	public static ModelNetworkAndConnectionData fromJson(String strClassJson)
	{
		ModelNetworkAndConnectionData netAndConData = null;
		try
		{
			// The object is created before parsing, so unparseable non-empty text returns an
			// object with null texts and 0 flags instead of null.
			if (!TextUtils.isEmpty(strClassJson)) {
				netAndConData = new ModelNetworkAndConnectionData();
				
				JSONObject json = new JSONObject(strClassJson);
				netAndConData.mOperator = json.optString("operator", null);
				netAndConData.mMCC = json.optString("mcc", null);
				netAndConData.mMNC = json.optString("mnc", null);
				netAndConData.mCurrentConnection = json.optString("currentConnection", null);
				// getInt also accepts a numeric string such as "1". A missing key throws and stops
				// the reads that follow, so a missing isRoaming leaves mIsRoaming 0 and
				// mMACAddress null.
				netAndConData.mIsWifiAvailable = json.getInt("isWifiAvailable");
				netAndConData.mIsWifiConnected = json.getInt("isWifiConnected");
				netAndConData.mIsMobileAvailable = json.getInt("isMobileAvailable");
				netAndConData.mIsMobileConnected = json.getInt("isMobileConnected");
				netAndConData.mIsRoaming = json.getInt("isRoaming");
				netAndConData.mMACAddress = json.optString("macAddress", null);
			}
		}
		catch (JSONException e)
		{
		}

		return netAndConData;
	}
}
