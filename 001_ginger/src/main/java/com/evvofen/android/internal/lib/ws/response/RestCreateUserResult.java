/*
 * Parses the user creation reply into a user name kept as userID, and lets that id travel in a
 * Parcel. resultFromJSON checks the reply with GingerServerException.checkForException before
 * reading CreateUserResult.UserName; a missing key throws JSONException.
 */
package com.evvofen.android.internal.lib.ws.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvofen.android.internal.lib.ws.response.objects.GingerServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class RestCreateUserResult implements Parcelable {

	/**
	 * Protected so RestCreateAnonymousUserResult can set it from its own factory.
	 */
	protected String userID;

	public String getUserID(){
		return this.userID;
	}

	// ----------------
	//  factory method
	// ----------------
	public static RestCreateUserResult resultFromJSON(String aJsonString) throws JSONException, GingerServerException {

		JSONObject jo = new JSONObject(aJsonString);

		// server exception
		GingerServerException.checkForException(jo);

		jo = jo.getJSONObject("CreateUserResult");

		RestCreateUserResult userResult = new RestCreateUserResult();
		userResult.userID = jo.getString("UserName");

		return userResult;
	}

	// --------------------
	//  Parcelable members
	// --------------------
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeToParcel and the Parcel constructor must handle the same fields in the same order.
		// Today that is the single userID string, which may be null.
		dest.writeString(this.userID);
	}

	public static final Parcelable.Creator<RestCreateUserResult> CREATOR = new Parcelable.Creator<RestCreateUserResult>() {
		public RestCreateUserResult createFromParcel(Parcel in) {
			return new RestCreateUserResult(in);
		}

		public RestCreateUserResult[] newArray(int size) {
			return new RestCreateUserResult[size];
		}
	};

	public RestCreateUserResult(Parcel in) {
		this.userID = in.readString();
	}

	/**
	 * Both factories create the object with this empty constructor before setting userID.
	 */
	public RestCreateUserResult(){
	}
}
