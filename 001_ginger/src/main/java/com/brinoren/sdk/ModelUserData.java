package com.brinoren.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User and SDK identity taken from ManagerData, with the vendor set to a fixed value.
 */
class ModelUserData
{
	private static final String LOG_TAG = ModelUserData.class.getSimpleName();

	private String mBrinorenApiKey; //Brinoren API key	
	private String mCustomerUserId; //Customer user id
	private String mCustomerDeviceId; //Customer device id
	private String mSdkVersionType;
	private String mVendor; //Vendor name

	public String getBrinorenApiKey() {
		return mBrinorenApiKey;
	}

	public String getCustomerUserId() {
		return mCustomerUserId;
	}

	public String getCustomerDeviceId() {
		return mCustomerDeviceId;
	}

	public String getSdkVersionType() {
		return mSdkVersionType;
	}

	public String getVendor() {
		return mVendor;
	}

	public ModelUserData()
	{
	}
	
	public ModelUserData(Context context)
	{
		init(context);
	}
	
	private void init(Context context) 
	{
		mBrinorenApiKey = FactoryManager.getInstance().getManager(ManagerData.class).loadBrinorenApiKey();
		mCustomerUserId = FactoryManager.getInstance().getManager(ManagerData.class).loadCustomerUserId();
		mCustomerDeviceId = FactoryManager.getInstance().getManager(ManagerData.class).loadCustomerDeviceId();
		mSdkVersionType = FactoryManager.getInstance().getManager(ManagerData.class).loadSdkVersionType();
		// Fixed value, so two snapshots built on the same device always agree on the vendor.
		mVendor = "examplevendor";
	}

	/**
	 * Every field is compared ignoring case; a null field only matches a null field. A null
	 * argument throws NullPointerException.
	 */
	public boolean isEqual(ModelUserData userData)
	{
		boolean isEquel = false;

		isEquel = (
			UtilsGeneral.equalsIgnoreCase(mBrinorenApiKey, userData.getBrinorenApiKey()) &&
			UtilsGeneral.equalsIgnoreCase(mCustomerUserId, userData.getCustomerUserId()) && 
			UtilsGeneral.equalsIgnoreCase(mCustomerDeviceId, userData.getCustomerDeviceId()) &&
			UtilsGeneral.equalsIgnoreCase(mSdkVersionType, userData.getSdkVersionType()) &&
			UtilsGeneral.equalsIgnoreCase(mVendor, userData.getVendor())
		);

		return isEquel;
	}

    public String toJson() {
		JSONObject json = new JSONObject();
		try
		{
        	json.accumulate("brinorenApiKey", mBrinorenApiKey);
			json.accumulate("customerUserId", mCustomerUserId);
			json.accumulate("customerDeviceId", mCustomerDeviceId);
			json.accumulate("sdkVersionType", mSdkVersionType);
			json.accumulate("vendor", mVendor);
		}
		catch (JSONException e)
		{
		}

		return json.toString();
	}

	/**
	 * Returns null for a null or empty string; a key that toJson left out for a null field is read
	 * back as null, and a parse error leaves an empty object.
	 */
	public static ModelUserData fromJson(String strClassJson)
	{
		ModelUserData userData = null;
		try
		{
			if (!TextUtils.isEmpty(strClassJson)) {
				userData = new ModelUserData();
				
				JSONObject json = new JSONObject(strClassJson);
				userData.mBrinorenApiKey = json.optString("brinorenApiKey", null);
				userData.mCustomerUserId = json.optString("customerUserId", null);
				userData.mCustomerDeviceId = json.optString("customerDeviceId", null);
				userData.mSdkVersionType = json.optString("sdkVersionType", null);
				userData.mVendor = json.optString("vendor", null);
			}
		}
		catch (JSONException e)
		{
		}

		return userData;
	}
}
