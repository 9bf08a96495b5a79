/*
 * Parses a synonyms reply into the original word and one SynsByPos per element of the SynsByPos
 * array, keeping array order.
 */
package com.evvofen.android.app.ws.result;

import com.evvofen.android.app.object.SynsByPos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSynonymsResult {
    public String origWord     = "";
    public SynsByPos[] synsByPos   = new SynsByPos[0];

    static public GetSynonymsResult resultFromJSON(String jsonStr) throws JSONException {
        JSONObject json             =  new JSONObject(jsonStr);
        GetSynonymsResult result    =  new GetSynonymsResult();

        result.origWord     = json.getString("OrigWord");

        JSONArray synByPosJsons  = json.getJSONArray("SynsByPos");
        // Both keys are required and missing ones throw JSONException; elements must be JSON
        // objects or the cast fails, and an empty array yields an empty result.
        result.synsByPos      =   new SynsByPos[synByPosJsons.length()];

        for (int i =0; i <  synByPosJsons.length(); i++)
        {
            JSONObject synsjson =    (JSONObject) synByPosJsons.get(i);
            result.synsByPos[i] =   new SynsByPos(synsjson);
        }

        return result;
    }
}
