/*
 * Builds one word's dictionary entry from a JSON object. It keeps the defined word, one DefsByPos
 * per element of the DefsByPos array in array order, and the Word string of each SeeAlso element.
 * A missing key or a missing Word inside a SeeAlso element makes the constructor throw.
 */
package com.evvofen.android.app.object;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefsByWord
{
	public String definedWord 	= "";
	public DefsByPos[] defsByPos = new DefsByPos[0];
	public ArrayList<String> seeAlso = new ArrayList<String>();
	
	public DefsByWord(JSONObject aObj) throws JSONException
	{
		definedWord = aObj.getString("DefinedWord");
		
		JSONArray lJsonArr = aObj.getJSONArray("DefsByPos");
		defsByPos = new DefsByPos[lJsonArr.length()];
		
		for (int i = 0 ; i < lJsonArr.length() ; i++)
		{
			// The cast assumes every element is a JSON object; any other value fails with a
			// ClassCastException rather than a JSONException.
			JSONObject item = (JSONObject) lJsonArr.get(i);
			defsByPos[i] = new DefsByPos(item);
		}
		
		JSONArray lSeeAlsoArr = aObj.getJSONArray("SeeAlso");
		for (int i = 0 ; i < lSeeAlsoArr.length() ; i++)
		{
			JSONObject item = (JSONObject) lSeeAlsoArr.get(i);
			seeAlso.add(item.getString("Word"));
		}
	}
}
