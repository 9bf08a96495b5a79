/*
 * Parses a sign-in JSON reply into a result whose fields are set only by resultFromJSON. On
 * success it keeps the token and user identifier. On failure it keeps the error type, the error
 * description and any existing authentication providers.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.GingerServerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInResult {
	protected String userID,tokenID;
	protected String errorType, errorDescription;
	protected String existingAuthenticationProviders;
	protected boolean success;
	
	public boolean success(){
		return success;
	}
	
	public String getUserID(){
		return userID;
	}
	
	public String getTokenID() {
		return tokenID;
	}

	public String getErrorType() {
		return errorType;
	}

	public String getErrorDescription() {
		return errorDescription;
	}
	
	public String getExistingAuthenticationProviders(){
		return existingAuthenticationProviders;
	}

	public static SignInResult resultFromJSON(String aJsonString) throws JSONException,GingerServerException{
		JSONObject response = new JSONObject(aJsonString);
		
		SignInResult result = new SignInResult();
		result.success = response.getBoolean("success");
		if (result.success){
			result.tokenID = response.getString("token");
			JSONObject userInfo = response.getJSONObject("userInfo");
			
			// The user identifier may sit one level deeper, under "AuthenticateResult"; when that
			// key is present the lookup descends into it first.
			if (userInfo.has("AuthenticateResult"))
				userInfo = userInfo.getJSONObject("AuthenticateResult");
			
			result.userID = userInfo.getString("UserIdentifier");
		}
		else{
			result.errorType = response.optString("errorType", "");
			result.errorDescription = response.optString("errorDescription", "");
			// If the providers array is absent, the exception is caught and logged, and the error
			// fields are still returned with existingAuthenticationProviders left null.
			try {
				JSONArray existingAuthenticationProvidersJSON = response.getJSONArray("existingAuthenticationProviders");
				result.existingAuthenticationProviders = existingAuthenticationProvidersJSON.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
