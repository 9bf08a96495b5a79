/*
 * Reads a country code from a geolocation JSON reply.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoLocationResults {

	public boolean success = false;
	public String  countryCode  = "";
			
	public static GeoLocationResults resultFromString(String aRes) throws JSONException{
		GeoLocationResults result = new GeoLocationResults();
		JSONObject jo             = new JSONObject(aRes);
		// A missing key, or a value Utils.isEmpty rejects, leaves success false and countryCode
		// empty. Unparsable input throws JSONException instead.
		result.success            = jo.has("country_code") && !Utils.isEmpty(jo.getString("country_code"));
		if(result.success){
			result.countryCode    = jo.getString("country_code");
		}
		return result;
	}
}
