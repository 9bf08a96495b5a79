/*
 * Parses the anonymous-user creation reply, reading UserName from CreateAnonymousUserResult
 * instead of CreateUserResult. It reuses the parent's userID field and parcel writing; its static
 * resultFromJSON hides the parent's, so the class named at the call decides which runs.
 */
package com.evvofen.android.internal.lib.ws.response;

import android.os.Parcelable;

import com.evvofen.android.internal.lib.ws.response.objects.GingerServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class RestCreateAnonymousUserResult extends RestCreateUserResult implements Parcelable {

	// ----------------
	//  factory method
	// ----------------
	public static RestCreateUserResult resultFromJSON(
			String aJsonString) throws JSONException, GingerServerException {
		
		JSONObject jo = new JSONObject(aJsonString);

		// server exception
		GingerServerException.checkForException(jo);

		jo = jo.getJSONObject("CreateAnonymousUserResult");
		
		// Built as the subclass even though the declared return type is RestCreateUserResult.
		RestCreateAnonymousUserResult userResult = new RestCreateAnonymousUserResult();
		userResult.userID = jo.getString("UserName");

		return userResult;
	}
}
