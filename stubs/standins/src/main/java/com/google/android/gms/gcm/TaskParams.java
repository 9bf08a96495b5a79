// Stand-in for Google Cloud Messaging / GCM Network Manager (com.google.android.gms:play-services-gcm):
// the device has no Play services, so registration fails (SERVICE_NOT_AVAILABLE) and tasks cannot
// be scheduled (callers fall back to their own alarms).
package com.google.android.gms.gcm;

import android.os.Bundle;

public class TaskParams {
    private final String tag;
    private final Bundle extras;

    public TaskParams(String tag, Bundle extras) {
        this.tag = tag;
        this.extras = extras;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getExtras() {
        return extras;
    }
}
