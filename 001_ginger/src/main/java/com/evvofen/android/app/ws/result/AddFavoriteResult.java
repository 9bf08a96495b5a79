/*
 * Parses a favorite-add server reply: success is always read, while id is read only when success
 * is true, so a failed reply leaves id null.
 */
package com.evvofen.android.app.ws.result;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFavoriteResult {
    public boolean success;
    public String id;

    static public AddFavoriteResult resultFromJSON(String jsonStr) throws JSONException {
        JSONObject json   =  new JSONObject(jsonStr);
        AddFavoriteResult result    =  new AddFavoriteResult();

        result.success  = json.getBoolean("success");
        if(result.success)
            result.id = json.getString("id");


        return result;
    }

}
