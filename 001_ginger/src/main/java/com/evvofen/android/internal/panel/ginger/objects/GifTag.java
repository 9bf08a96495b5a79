/*
 * Describes one GIF by its url, an optional share url and a category, and converts to and from a
 * single stored string. toString writes the bare url when the other two fields are empty and a
 * JSON object otherwise, and the String constructor reads back either form, so the two round-trip.
 */
package com.evvofen.android.internal.panel.ginger.objects;

import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.evvofen.android.internal.utils.Utils;

import java.util.ArrayList;

public class GifTag {
    private String iUrl = "", iShareUrl = "", iCategory = "";

    /**
     * Only url and category are copied; the share url keeps its empty start value, so getShareUrl
     * on the copy returns the url.
     */
    public GifTag(GifTag gif) {
        iUrl = gif.getUrl();
        iCategory = gif.getCategory();
    }

    public GifTag(Object obj) {
        if (obj != null && obj instanceof GifTag) {
            GifTag gif = (GifTag) obj;
            iUrl = gif.getUrl();
            iCategory = gif.getCategory();
        } else {
            iUrl = "";
            iCategory = "";
        }
    }

    @Override
    public String toString() {
        if (iShareUrl.isEmpty() && iCategory.isEmpty()) {
            return iUrl;
        } else {
            try {
                org.json.JSONObject obj = new org.json.JSONObject();
                obj.put("url", iUrl);
                obj.put("shareUrl", iShareUrl);
                obj.put("category", iCategory);
                return obj.toString();
            } catch (org.json.JSONException e) {
                return iUrl;
            }
        }
    }

    /**
     * A JSON object without a url key also lands in the catch, because getString throws, and the
     * whole string then becomes the url.
     */
    public GifTag(String urlUnknown) {
        try {
            JSONObject obj = new JSONObject(urlUnknown);
            iUrl = obj.getString("url");
            iShareUrl = obj.optString("shareUrl", "");
            iCategory = obj.optString("category", "");
        } catch (JSONException e) {
            // Not JSON: the whole string is the url
            iUrl = urlUnknown;
            iShareUrl = "";
            iCategory = "";
        }
    }

    public GifTag(String url, String shareUrl, String category) {
        iUrl = url;
        iShareUrl = shareUrl;
        iCategory = category;
    }

    public String getUrl() {
        return iUrl;
    }

    /**
     * Falls back to the url when Utils.hasContent rejects the share url, as for a tag parsed from
     * a bare url.
     */
    public String getShareUrl() {
        return Utils.hasContent(iShareUrl) ? iShareUrl : iUrl;
    }

    public String getCategory() {
        return iCategory;
    }

    public static ArrayList<GifTag> createTagList(ArrayList<String> giphyUrls) {
        ArrayList<GifTag> gifList = new ArrayList<GifTag>();

        for (String url : giphyUrls) {
            gifList.add(new GifTag(url));
        }

        return gifList;
    }

    /**
     * Equality compares category and url only, the same fields the copy constructors carry over.
     */
    @Override
    public boolean equals(Object ourObject) {
        if (!(ourObject instanceof GifTag))
            return false;

        GifTag ourObj = (GifTag) ourObject;

        if (!ourObj.getCategory().equals(iCategory))
            return false;

        if (!ourObj.getUrl().equals(iUrl))
            return false;

        return true;
    }
}
