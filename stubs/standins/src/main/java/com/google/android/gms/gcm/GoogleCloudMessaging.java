// Stand-in for Google Cloud Messaging / GCM Network Manager (com.google.android.gms:play-services-gcm):
// the device has no Play services, so registration fails (SERVICE_NOT_AVAILABLE) and tasks cannot
// be scheduled (callers fall back to their own alarms).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private static GoogleCloudMessaging sInstance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    public String register(String... senderIds) throws IOException {
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }

    /** The "message_type" extra of a received GCM intent; a plain message has none. */
    public String getMessageType(Intent intent) {
        // The action goes unchecked; the library gives null for an intent that is not a GCM
        // receive.
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
