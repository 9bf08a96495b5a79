/*
 * Parses a user-details reply into a user id and an optional list of feature names, and makes the
 * result Parcelable. resultFromJSON first lets GingerServerException.checkForException inspect the
 * reply, then reads from the nested "GetUserDetailsResult" object. writeToParcel and the Parcel
 * constructor must keep the same order: user id first, then the feature list.
 */
package com.evvofen.android.internal.lib.ws.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvofen.android.internal.lib.ws.response.objects.GingerServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsResult implements Parcelable {
	protected String userID;
	protected List<String> features;
	
	public String getUserID(){
		return userID;
	}
	
	public static UserDetailsResult resultFromJSON(String aJsonString) throws JSONException,GingerServerException{
		JSONObject response = new JSONObject(aJsonString);
		GingerServerException.checkForException(response);
			
		response = response.getJSONObject("GetUserDetailsResult");
			
		UserDetailsResult result = new UserDetailsResult();
		result.userID = response.getString("UserIdentifier");
		JSONObject licenseInfo = response.optJSONObject("LicenseInfo");
		// Each of LicenseInfo, LicensePolicy and Features is optional. If any is missing, features
		// stays null, which hasFeatures treats the same as an empty list.
		if (licenseInfo != null){
			JSONObject licensePolicy = licenseInfo.optJSONObject("LicensePolicy");
			if (licensePolicy != null){
				JSONArray jsonFeatures = licensePolicy.optJSONArray("Features");
				if (jsonFeatures != null){
					result.features = new ArrayList<String>();
					for(int i = 0 ; i < jsonFeatures.length() ; i++){
						// get(i).toString() turns any element type, numbers included, into text.
						result.features.add(jsonFeatures.get(i).toString());
					}
				}
			}
		}
		
		return result;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userID);
		dest.writeStringList(features);
		
	}
	
	public static final Parcelable.Creator<UserDetailsResult> CREATOR = new Parcelable.Creator<UserDetailsResult>() {
		@Override
		public UserDetailsResult createFromParcel(Parcel in) {
			return new UserDetailsResult(in);
		}

		@Override
		public UserDetailsResult[] newArray(int size) {
			return new UserDetailsResult[size];
		}
	};
	
	public UserDetailsResult(Parcel in) {
		userID = in.readString();
		features = in.createStringArrayList();
	}
	
	public UserDetailsResult() {
		
	}
	
	public boolean hasFeatures(){
		return features != null && features.size() > 0;
	}

}
