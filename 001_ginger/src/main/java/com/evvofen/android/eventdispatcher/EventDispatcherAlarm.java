/*
 * Sets and cancels one-shot wake-up alarms per dispatcher ID through AlarmManager, and when an
 * alarm fires it asks the matching EventDispatcher to send its stored events.
 */
package com.evvofen.android.eventdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EventDispatcherAlarm extends BroadcastReceiver {

    private static final String TAG = "EventDispatcherAlarm";
    private static final boolean DBG = false;

    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        // A missing extra yields 0, which dispatchEventsForId ignores.
        int dispatcherId = aIntent.getIntExtra("dispatcherId", 0);
        EventDispatcher.dispatchEventsForId(dispatcherId, "OnAlarm");
    }

    public static boolean setAlarm(Context aContext, long aTime, int aDispatcherId) {
        try {
            AlarmManager lAlarmMgr = (AlarmManager) aContext.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(aContext, EventDispatcherAlarm.class);
            intent.putExtra("dispatcherId", aDispatcherId);
            // The dispatcher ID is also the request code, so each dispatcher gets its own
            // PendingIntent, and setting again for the same ID replaces the earlier alarm.
            PendingIntent lPendingIntent = PendingIntent.getBroadcast(aContext, aDispatcherId, intent, 0);

            long scheduleTime = System.currentTimeMillis() + aTime;
            // RTC_WAKEUP fires at wall-clock time now plus aTime and wakes the device; any failure
            // makes the method return false.
            lAlarmMgr.set(AlarmManager.RTC_WAKEUP, scheduleTime, lPendingIntent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void cancelAlarm(Context aContext, int aDispatcherId) {
        try {
            Intent intent = new Intent(aContext, EventDispatcherAlarm.class);
            intent.putExtra("dispatcherId", aDispatcherId);
            // Rebuilds the same component and request code as setAlarm, so the PendingIntent
            // matches the scheduled one and cancel finds it.
            PendingIntent lPendingIntent = PendingIntent.getBroadcast(aContext, aDispatcherId, intent, 0);
        
            AlarmManager lAlarmMgr = (AlarmManager) aContext.getSystemService(Context.ALARM_SERVICE);
            lAlarmMgr.cancel(lPendingIntent);
        } catch (Throwable e) {}
    }
}
