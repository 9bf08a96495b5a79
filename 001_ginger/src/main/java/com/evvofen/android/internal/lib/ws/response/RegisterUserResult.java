/*
 * Parses the user registration reply into a user id and an optional list of licensed feature
 * names, and lets the id travel between Android components as a Parcelable. resultFromJSON checks
 * the reply with GingerServerException.checkForException and reads
 * RegisterUserResult.UserIdentifier. It then walks LicenseInfo.LicensePolicy.Features.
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

public class RegisterUserResult implements Parcelable {

	protected String userID;
	/**
	 * Null unless the reply had a Features array. An empty array gives an empty list, and
	 * hasFeatures is false in both cases.
	 */
	protected List<String> features;

	public String getUserID() {
		return userID;
	}

	// ----------------
	// factory method
	// ----------------
	public static RegisterUserResult resultFromJSON(String aJsonString) throws JSONException, GingerServerException {

		JSONObject jo = new JSONObject(aJsonString);

		// server exception
		GingerServerException.checkForException(jo);

		jo = jo.getJSONObject("RegisterUserResult");

		RegisterUserResult userResult = new RegisterUserResult();
		userResult.userID = jo.getString("UserIdentifier");
		
		// Each level is optional: a missing LicenseInfo, LicensePolicy or Features leaves features
		// null. A missing UserIdentifier, by contrast, throws JSONException.
		JSONObject licenseInfo = jo.optJSONObject("LicenseInfo");
		if(licenseInfo!=null){
			JSONObject licensePolicy = licenseInfo.optJSONObject("LicensePolicy");
			if(licensePolicy!=null){
				JSONArray arr = licensePolicy.optJSONArray("Features");
				if(arr!=null){
					userResult.features = new ArrayList<String>();
					for(int i=0 ;i<arr.length(); i++){
						// toString also keeps non-string entries, so a numeric entry 7 becomes
						// "7".
						userResult.features.add(arr.get(i).toString());
					}
				}
			}
		}

		return userResult;
	}

	// ----------------
	// Parcalable stuff
	// ----------------
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only userID is written, so an instance rebuilt through CREATOR has null features and
		// hasFeatures returns false.
		dest.writeString(this.userID);
	}

	public static final Parcelable.Creator<RegisterUserResult> CREATOR = new Parcelable.Creator<RegisterUserResult>() {
		public RegisterUserResult createFromParcel(Parcel in) {
			return new RegisterUserResult(in);
		}

		public RegisterUserResult[] newArray(int size) {
			return new RegisterUserResult[size];
		}
	};

	/**
	 * Reads back the single string writeToParcel wrote; the two must stay in the same order.
	 */
	public RegisterUserResult(Parcel in) {
		this.userID = in.readString();
	}

	public RegisterUserResult() {
	}

	public boolean hasFeatures() {
		return features!=null && features.size()>0;
	}

}
