// Stand-in for the Batch SDK's bundled JSON library (com.batch.android.json, a copy of org.json).
package com.batch.android.json;

public class JSONException extends Exception {
    public JSONException(String message) {
        super(message);
    }
}
