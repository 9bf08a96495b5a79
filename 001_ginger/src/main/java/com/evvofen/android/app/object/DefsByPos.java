/*
 * Parses one JSON object into its "Pos" string and an array of Defs, one per element of its "Defs"
 * array, in the same order.
 */
package com.evvofen.android.app.object;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The definitions of a word for one part of speech (an element of "DefsByPos"). */
public class DefsByPos
{
	public String pos = "";
	public Defs[] defs = new Defs[0];

	public DefsByPos(JSONObject aObj) throws JSONException
	{
		// getString and getJSONArray throw JSONException when a key is missing, so a partial
		// object fails the whole parse.
		pos = aObj.getString("Pos");

		JSONArray lJsonArr = aObj.getJSONArray("Defs");
		defs = new Defs[lJsonArr.length()];
		for (int i = 0 ; i < lJsonArr.length() ; i++)
		{
			defs[i] = new Defs((JSONObject) lJsonArr.get(i));
		}
	}
}
