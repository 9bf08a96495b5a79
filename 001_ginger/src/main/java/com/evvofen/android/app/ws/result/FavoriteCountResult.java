/*
 * Parses a favorite-count reply: success is required, and count is read only when success is true,
 * staying 0 otherwise; a missing success key throws JSONException.
 */
package com.evvofen.android.app.ws.result;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteCountResult {
    public boolean success;
    public int count;

    static public FavoriteCountResult resultFromJSON(String jsonStr) throws JSONException {
        JSONObject json   =  new JSONObject(jsonStr);
        FavoriteCountResult result    =  new FavoriteCountResult();

        result.success  = json.getBoolean("success");
        if(result.success)
            result.count = json.getInt("count");


        return result;
    }
}
