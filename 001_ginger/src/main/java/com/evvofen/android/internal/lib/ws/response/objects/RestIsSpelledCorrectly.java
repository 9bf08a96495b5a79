/*
 * Parses a spell-check reply string into isCorrect, read from IsSpelledCorrectlyResult.IsCorrect;
 * malformed JSON or a missing key throws JSONException.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class RestIsSpelledCorrectly {
	public boolean isCorrect;
	
	public static RestIsSpelledCorrectly resultFromJSON(String aJsonString) throws JSONException, ServerException{
		RestIsSpelledCorrectly restIsSpelledCorrectly = new RestIsSpelledCorrectly();
		JSONObject jsonObject = new JSONObject(aJsonString);
		
		// This check runs on the whole reply before the nested result is read.
		ServerException.checkForException(jsonObject);
		
		jsonObject = jsonObject.getJSONObject("IsSpelledCorrectlyResult");
		restIsSpelledCorrectly.isCorrect = jsonObject.getBoolean("IsCorrect");
		return restIsSpelledCorrectly;
	}
}
