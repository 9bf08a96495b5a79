// Stand-in for Google Cloud Messaging / GCM Network Manager (com.google.android.gms:play-services-gcm):
// the device has no Play services, so registration fails (SERVICE_NOT_AVAILABLE) and tasks cannot
// be scheduled (callers fall back to their own alarms).
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public void onInitializeTasks() {
    }

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
