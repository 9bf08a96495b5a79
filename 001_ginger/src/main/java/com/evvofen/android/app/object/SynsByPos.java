/*
 * Parses one JSON object into its "Pos" string and an array of Syns, one per element of its "Syns"
 * array, in the same order.
 */
package com.evvofen.android.app.object;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The synonyms of a word for one part of speech (an element of "SynsByPos"). */
public class SynsByPos
{
	public String pos = "";
	public Syns[] syns = new Syns[0];

	public SynsByPos(JSONObject aObj) throws JSONException
	{
		// A missing "Pos" or "Syns" key throws JSONException, failing the whole object.
		pos = aObj.getString("Pos");

		JSONArray lJsonArr = aObj.getJSONArray("Syns");
		syns = new Syns[lJsonArr.length()];
		for (int i = 0 ; i < lJsonArr.length() ; i++)
		{
			syns[i] = new Syns((JSONObject) lJsonArr.get(i));
		}
	}
}
