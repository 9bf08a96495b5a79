/*
 * Keeps the required "name" string of a provider JSON object; construction throws JSONException
 * when it is missing.
 */
package com.evvofen.android.internal.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class AdProvider {
	private String iName = "";

	public AdProvider(JSONObject aJsonObject) throws JSONException {
		iName = aJsonObject.getString("name");
	}

	public String getName() {
		return iName;
	}
}
