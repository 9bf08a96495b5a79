/*
 * Holds one definition read from a JSON object: its text and its HighFreq flag; a missing key
 * makes the constructor throw JSONException.
 */
package com.evvofen.android.app.object;

import org.json.JSONException;
import org.json.JSONObject;

public class Defs
{
	public String def = "";
	public boolean highFreq = false;
	
	public Defs(JSONObject aObj) throws JSONException
	{
		def	= aObj.getString("Def");
		highFreq = aObj.getBoolean("HighFreq");
	}
}
