/*
 * Wraps one GIF entry from a JSON response and picks image URLs from its images object.
 * getPreviewUrl returns the preview_gif URL unless the preview size times the original frame count
 * exceeds MAX_DATA_ALLOWED. getShareUrl prefers the downsized URL and falls back to the preview.
 * toJsonString packs both URLs into a small JSON string.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GiphyObject {

    private final String TAG = "GiphyObject";

    /* data scheme */
    public String type; // "gif",
    public String id; // "g0abdjc8akc2",
    public String url; // "http://giphy.com/gifs/animation-clock-neon-g0abdjc8akc2",
    public String embed_url; // "http://giphy.com/embed/g0abdjc8akc2",
    public String rating; // "g",
    public String import_datetime; // "2013-02-15 16:13:50",
    public String trending_datetime; // "0000-00-00 00:00:00",
    public JSONObject images;

    private final int MAX_SIZE_ALLOWED = 800//kb
                                    * 1024; //bytes
    /**
     * 6000 * 3 * 150 = 2,700,000.
     */
    private final int MAX_DATA_ALLOWED = 6000 //pixels (width x height)
                                         * 3 //RGB
                                               * 150; //150 frames max
    public GiphyObject() {

    }

    /**
     * Each field is read with getString, which throws on a missing key; the catch then leaves that
     * field and all later ones null.
     */
    public GiphyObject(JSONObject jsonObject) {
        try {
            this.type = jsonObject.getString("type");
            this.id = jsonObject.getString("id");
            this.url = jsonObject.getString("url");
            this.embed_url = jsonObject.getString("embed_url");
            this.rating = jsonObject.getString("rating");
            this.import_datetime = jsonObject.getString("import_datetime");
            this.trending_datetime = jsonObject.getString("trending_datetime");
            this.images = jsonObject.getJSONObject("images");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    public void log() {

    }

    /**
     * A missing downsized entry or url falls back to getPreviewUrl, so the result can be null.
     */
    public String getShareUrl() {

        try {
            JSONObject imgObj = images.getJSONObject("downsized");
            return imgObj.getString("url");
        }
        catch (JSONException ex) {
            // use preview gif instead
            return getPreviewUrl();
        }

    }

    public String getPreviewUrl() {

        try {
            JSONObject imgObj = images.getJSONObject("preview_gif");
            JSONObject original = images.getJSONObject("original");
            // The frame count comes from original, while width and height come from preview_gif.
            int frames = Integer.parseInt(original.getString("frames"));
            int width = Integer.parseInt(imgObj.getString("width"));
            int height = Integer.parseInt(imgObj.getString("height"));
            // E.g. 100 x 100 with 200 frames is 2,000,000, within 2,700,000, so the URL is
            // returned; 150 x 100 with 200 frames is 3,000,000, so null is returned.
            if ((width * height * frames) > MAX_DATA_ALLOWED){
                Log.w(TAG, "getPreviewUrl failed (MAX_DATA_ALLOWED) . frames: " + frames + ", width: " + width + ", height: " + height);
                return null;
            }
            else{
                String url = imgObj.getString("url");
                Log.d(TAG, "getPreviewUrl success. url: " + url);
                return url;
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            Log.w(TAG, "getPreviewUrl failed (JSONObject not found)");
            return null;
        }

    }

    /**
     * On a JSONException the bare preview URL is returned instead of JSON.
     */
    public String toJsonString() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", getPreviewUrl());
            jsonObject.put("shareUrl", getShareUrl());
            return jsonObject.toString();
        }
        catch (JSONException ex) {
            return getPreviewUrl();
        }

    }
}
