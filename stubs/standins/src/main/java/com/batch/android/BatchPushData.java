// Stand-in for the Batch SDK's BatchPushData (com.batch.android:batch-sdk): reads the push's Batch
// payload, the JSON object under the intent's "com.batch" extra ("deeplink", "largeIcon",
// "bigPicture").
package com.batch.android;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchPushData {
    private final JSONObject payload;

    public BatchPushData(Context context, Intent intent) {
        JSONObject parsed;
        try {
            String json = intent.getStringExtra(Batch.EXTRA_PAYLOAD);
            parsed = json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        payload = parsed;
    }

    public boolean hasDeeplink() {
        return payload.has("deeplink");
    }

    public String getDeeplink() {
        return payload.optString("deeplink", null);
    }

    public boolean hasCustomLargeIcon() {
        return payload.has("largeIcon");
    }

    public String getCustomLargeIconURL() {
        return payload.optString("largeIcon", null);
    }

    public boolean hasBigPicture() {
        return payload.has("bigPicture");
    }

    public String getBigPictureURL() {
        return payload.optString("bigPicture", null);
    }
}
