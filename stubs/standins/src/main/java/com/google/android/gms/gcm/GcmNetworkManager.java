// Stand-in for Google Cloud Messaging / GCM Network Manager (com.google.android.gms:play-services-gcm):
// the device has no Play services, so registration fails (SERVICE_NOT_AVAILABLE) and tasks cannot
// be scheduled (callers fall back to their own alarms).
package com.google.android.gms.gcm;

import android.content.Context;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 2;

    private static GcmNetworkManager sInstance;

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GcmNetworkManager();
        }
        return sInstance;
    }

    public void schedule(Task task) {
        throw new IllegalStateException("Google Play services are not available: cannot schedule " + task.getTag());
    }

    /** Nothing is ever scheduled, so there is nothing to cancel. */
    public void cancelTask(String tag, Class<? extends GcmTaskService> service) {
    }
}
