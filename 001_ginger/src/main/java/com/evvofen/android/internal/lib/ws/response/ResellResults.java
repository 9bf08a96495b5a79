/*
 * Parses a resell reply into a success flag and, on failure, the server's list of reasons.
 */
package com.evvofen.android.internal.lib.ws.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResellResults {

	public boolean success = false;
	public String  successInfo  = "";
	public String[] failReasons  = new String[0];
			
	public static ResellResults resultFromString(String aRes) throws JSONException{
		ResellResults result = new ResellResults();
		JSONObject jo = new JSONObject(aRes);
		result.successInfo = jo.getString("SuccessInfo");
		// The match ignores case, so "SUCCESS" and "success" both count. A missing SuccessInfo key
		// throws JSONException.
		result.success = result.successInfo.equalsIgnoreCase("Success");
		if(!result.success && jo.has("FailReasons")){
			JSONArray fails = jo.getJSONArray("FailReasons");
			// An empty FailReasons array, or a successful reply, keeps the zero-length default,
			// never null.
			if(fails.length()>0){
				result.failReasons = new String[fails.length()];
				for(int i=0;i<result.failReasons.length;i++){
					result.failReasons[i] = fails.getString(i);
				}
			}
		}
		return result;
	}
}
