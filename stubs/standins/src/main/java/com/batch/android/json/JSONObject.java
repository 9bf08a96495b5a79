// Stand-in for the Batch SDK's bundled JSON library (com.batch.android.json, a copy of org.json):
// the members called, over Android's org.json.
package com.batch.android.json;

public class JSONObject {
    private final org.json.JSONObject object;

    public JSONObject(String json) throws JSONException {
        try {
            object = new org.json.JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public String getString(String name) throws JSONException {
        try {
            return object.getString(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public String optString(String name, String fallback) {
        return object.optString(name, fallback);
    }

    public Object opt(String name) {
        return object.opt(name);
    }

    public boolean has(String name) {
        return object.has(name);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
