/*
 * Schedules, cancels and runs one-off Google Play services network tasks that dispatch events for
 * a numeric dispatcher id. scheduleOneTime stores the id in the task extras and in the tag;
 * onRunTask reads it back and calls EventDispatcher.dispatchEventsForId; cancelOneTime rebuilds
 * the same tag to cancel the task.
 */
package com.evvofen.android.eventdispatcher;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;

public class EventDispatcherGcmTaskService extends GcmTaskService {
    private static final String TAG = EventDispatcherGcmTaskService.class.getSimpleName();
    private static final boolean DBG = false;

    /**
     * The trailing space separates prefix and id: dispatcher 7 gets tag "oneoff 7".
     */
    public static final String GCM_ONEOFF_TAG = "oneoff ";

    public EventDispatcherGcmTaskService() {
    }

    @Override
    public void onInitializeTasks() {
        super.onInitializeTasks();
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        Bundle extras = taskParams.getExtras();
        // A missing id reads as 0, Bundle.getInt's default.
        int id = extras.getInt("dispatcherId");
        EventDispatcher.dispatchEventsForId(id, "GcmTaskService");
        // Always reports success, so the task is never rescheduled, whatever dispatching did.
        return GcmNetworkManager.RESULT_SUCCESS;
    }

    public static boolean isGcmApiAvailable(Context context) {
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // Any other status, such as missing or outdated Play services, gives false.
        return result == ConnectionResult.SUCCESS;
    }

    public static boolean scheduleOneTime(Context context, long delayFrom, long delayTo, int dispatcherId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("dispatcherId", dispatcherId);
            String oneOfTag = GCM_ONEOFF_TAG+dispatcherId;

            // Runs between delayFrom and delayTo seconds from now once a network is connected;
            // setUpdateCurrent replaces a pending task with the same tag, so each dispatcher has
            // at most one queued task.
            OneoffTask task = new OneoffTask.Builder()
                    .setService(EventDispatcherGcmTaskService.class)
                    .setTag(oneOfTag)
                    .setExecutionWindow(delayFrom, delayTo)
                    .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                    .setRequiresCharging(false)
                    .setExtras(bundle)
                    .setUpdateCurrent(true)
                    .build();
            GcmNetworkManager.getInstance(context).schedule(task);
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "Unable to scheduleOneTime", t);
        }
        return false;
    }

    public static void cancelOneTime(Context context, int dispatcherId) {
        try {
            // Must match the tag scheduleOneTime builds, or the scheduled task is not found.
            String oneOfTag = GCM_ONEOFF_TAG+dispatcherId;
            GcmNetworkManager.getInstance(context).cancelTask(oneOfTag,EventDispatcherGcmTaskService.class);
        } catch (Throwable t) {
            Log.e(TAG, "Unable to cancelOneTime", t);
        }
    }


}
