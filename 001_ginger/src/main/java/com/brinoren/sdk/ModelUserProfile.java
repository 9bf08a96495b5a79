/*
 * Groups five parts of a device and user profile, each built from a Context in init or restored
 * from JSON. toJson writes each part's own JSON text under a fixed key, and fromJson hands each of
 * those strings to that part's fromJson, so the keys in both methods must stay the same. isEqual
 * compares the profiles part by part.
 */
package com.brinoren.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ModelUserProfile
{
	private static final String LOG_TAG = ModelUserProfile.class.getSimpleName();

	private ModelUserData mPUserData;

	private ModelPhysicalData mPhysicalData;
	private ModelLocationData mLocationData;
	private ModelNetworkAndConnectionData mNetworkAndConnectionData;
	private ModelApplicationData mApplicationData;

	public ModelUserData getPUserData() {
		return mPUserData;
	}

	public void setPUserData(ModelUserData pUserData) {
		this.mPUserData = pUserData;
	}

	public ModelPhysicalData getPhysicalData() {
		return mPhysicalData;
	}

	public void setPhysicalData(ModelPhysicalData physicalData) {
		this.mPhysicalData = physicalData;
	}

	public ModelLocationData getLocationData() {
		return mLocationData;
	}

	public void setLocationData(ModelLocationData locationData) {
		this.mLocationData = locationData;
	}

	public ModelNetworkAndConnectionData getNetworkAndConnectionData() {
		return mNetworkAndConnectionData;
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
	
	public ModelUserProfile(Context context)
	{
		init(context);
	}
	
	private void init(Context context) 
	{
		// Each part gathers its own data in its constructor; ModelUserData reads saved values from
		// ManagerData and sets a fixed vendor string.
		mPUserData = new ModelUserData(context);
		mPhysicalData = new ModelPhysicalData(context);
		mLocationData = new ModelLocationData(context);
		mNetworkAndConnectionData = new ModelNetworkAndConnectionData(context);
		mApplicationData = new ModelApplicationData(context);
	}

	public boolean isEqual(ModelUserProfile userProfile)
	{
		boolean isEquel = false;

		// Stops at the first part that differs. Every part of this profile must be set, and a null
		// part of the other profile is passed on; ModelUserData.isEqual throws
		// NullPointerException for it.
		isEquel = (
			mPUserData.isEqual(userProfile.getPUserData()) &&
			mPhysicalData.isEqual(userProfile.getPhysicalData()) &&
			mLocationData.isEqual(userProfile.getLocationData()) &&
			mNetworkAndConnectionData.isEqual(userProfile.getNetworkAndConnectionData()) &&
			mApplicationData.isEqual(userProfile.getApplicationData())
		);

		return isEquel;
	}

	public String toJson() {
		// Every part must be set: a null part throws NullPointerException, which the JSONException
		// catch does not handle.
		JSONObject json = new JSONObject();
		try
		{
			//each part is stored as its own JSON string
			json.accumulate("pUserData", mPUserData.toJson());
        	json.accumulate("physicalData", mPhysicalData.toJson());
			json.accumulate("locationData", mLocationData.toJson());
			json.accumulate("networkAndConnectionData", mNetworkAndConnectionData.toJson());
			json.accumulate("applicationData", mApplicationData.toJson());
		}
		catch (JSONException e)
		{
		}

		return json.toString();
	}

	public static ModelUserProfile fromJson(String strClassJson)
	{
		ModelUserProfile userProfile = null;

		// Empty text, or text failing UtilsJSON.isJSONObjectValid, returns null; past this point a
		// profile is returned even if no part could be read.
		if (!TextUtils.isEmpty(strClassJson) && UtilsJSON.isJSONObjectValid(strClassJson))
		{
			userProfile = new ModelUserProfile();
			
			try {
				JSONObject jsonObject = new JSONObject(strClassJson);
				if(!UtilsGeneral.isEmpty(jsonObject)) {
					// getString throws for a missing key and skips the later parts. Without
					// "locationData", user and physical data are set, but location, network and
					// application data stay null.
					userProfile.setPUserData(ModelUserData.fromJson(jsonObject.getString("pUserData")));
					userProfile.setPhysicalData(ModelPhysicalData.fromJson(jsonObject.getString("physicalData")));
					userProfile.setLocationData(ModelLocationData.fromJson(jsonObject.getString("locationData")));
					userProfile.setNetworkAndConnectionData(ModelNetworkAndConnectionData.fromJson(jsonObject.getString("networkAndConnectionData")));
					userProfile.setApplicationData(ModelApplicationData.fromJson(jsonObject.getString("applicationData")));
				}
			}
			catch (JSONException e) {
			}
		}

		return userProfile;
	}
}
