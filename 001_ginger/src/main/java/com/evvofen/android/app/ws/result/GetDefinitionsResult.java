/*
 * Parses a definitions reply into the original word, its part of speech in context and one
 * DefsByWord per array element, keeping array order.
 */
package com.evvofen.android.app.ws.result;

import com.evvofen.android.app.object.DefsByWord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDefinitionsResult {
    public String origWord         =   "";
    public String posInContext     =   "";
    public DefsByWord[] defsByWord =   new DefsByWord[0];

    static public GetDefinitionsResult resultFromJSON(String jsonStr) throws JSONException {
        JSONObject json   =  new JSONObject(jsonStr);
        GetDefinitionsResult result    =  new GetDefinitionsResult();

        result.origWord         = json.getString("OrigWord");
        result.posInContext     = json.getString("PosInContext");
        JSONArray defByWordJsons  = json.getJSONArray("DefsByWord");
        // All three keys are required and a missing one throws JSONException; each element must be
        // a JSON object or the cast fails, and an empty array yields an empty result array.
        result.defsByWord       =   new DefsByWord[defByWordJsons.length()];

        for (int i =0; i <  defByWordJsons.length(); i++)
        {
            JSONObject defsjson =    (JSONObject) defByWordJsons.get(i);
            result.defsByWord[i] =   new DefsByWord(defsjson);
        }

        return result;
    }

}
