/*
 * Parses a reply that carries only a success flag; a missing success key makes the parser throw
 * JSONException instead of returning a result.
 */
package com.evvofen.android.app.ws.result;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteSuccessResult {
    public boolean success;

    public static FavoriteSuccessResult resultFromJSON(String jsonStr) throws JSONException {
        JSONObject json   =  new JSONObject(jsonStr);
        FavoriteSuccessResult result    =  new FavoriteSuccessResult();

        result.success  = json.getBoolean("success");


        return result;
    }
}
