/*
 * Parses the server's reply to an add-to-personal-dictionary request into one status code.
 * resultFromJSON passes the parsed reply to ServerException.checkForException and then reads
 * DictionaryStatus from the AddToPersonalDictionaryResult object.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToPersonalDictionaryResult extends Response {

	// Server dictionary status codes
	public static final int ExistsInDictionary=0;
	public static final int ExistsInPersonalDictionary=1;
	public static final int AddedToPersonalDictionary=2;
	public static final int AddingToPersonalDictionaryFailed=3;
	
	// Local
	public static final int Unknown=-1;
	
	/**
	 * Stays Unknown (-1) only on an instance not built by resultFromJSON. That factory overwrites
	 * it, or throws JSONException when the object or key is missing.
	 */
	private int responseCode = Unknown;

	// ----------------
	//  factory method
	// ----------------
	public static AddToPersonalDictionaryResult resultFromJSON(
			String aJsonString) throws JSONException, ServerException {
		
		AddToPersonalDictionaryResult result = new AddToPersonalDictionaryResult();
	
		JSONObject jo = new JSONObject(aJsonString);

		// server exception
		ServerException.checkForException(jo);
		
		result.responseCode = jo.getJSONObject("AddToPersonalDictionaryResult").getInt("DictionaryStatus");

		return result;
	}

	// -----
	//  get
	// -----
	public int getResponseCode(){
		return this.responseCode;
	}
}
