/*
 * Parses a favorites list reply; the favorites array is read and turned into Favorite objects only
 * when success is true.
 */
package com.evvofen.android.app.ws.result;

import com.evvofen.android.app.object.Favorite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFavoritesResult
{
    public boolean success;
    public Favorite[] favorites = new Favorite[0];

    static public GetFavoritesResult resultFromJSON(String jsonStr) throws JSONException
    {
        JSONObject json   =  new JSONObject(jsonStr);
        GetFavoritesResult result    =  new GetFavoritesResult();

        result.success  = json.getBoolean("success");
        // On failure favorites stays an empty array rather than null, so it can be looped over
        // without a check.
        if(result.success == true)
        {
            JSONArray favoritesJSONs  = json.getJSONArray("favorites");
            result.favorites        =   new Favorite[favoritesJSONs.length()];

            for (int i =0; i <  favoritesJSONs.length(); i++)
            {
                // Every element must be a JSON object; its fields are read by the Favorite
                // constructor.
                JSONObject favoriteJSON =    (JSONObject) favoritesJSONs.get(i);
                result.favorites[i] =   new Favorite(favoriteJSON);
            }
        }

        return result;
    }
}
