/*
 * Schedules and cancels one broadcast alarm per event name with AlarmManager and, as the receiver
 * of those broadcasts, passes the event name on to UserUsageData. setAlarm and cancelAlarm both
 * build their PendingIntent in createIntent, because a cancel matches only an identical one.
 */
package com.evvofen.android.internal.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The alarms of UserUsageData's install timers: one per event name, going off the given interval
 * after the app was installed, then handing the event name to UserUsageData.onTimer.
 */
public class UserUsageAlarm extends BroadcastReceiver {

    private static final String EXTRA_EVENT_NAME = "user-usage-event-name";

    public static void setAlarm(Context aContext, long aIntervalFromInstall, String aEventName) {
        AlarmManager alarmManager = (AlarmManager) aContext.getSystemService(Context.ALARM_SERVICE);
        // The alarm time is absolute: install time plus the interval. RTC uses wall-clock time and
        // does not wake the device, and a time already past fires soon after it is set.
        long at = Pref.getPref().getInstallTime() + aIntervalFromInstall;
        alarmManager.set(AlarmManager.RTC, at, createIntent(aContext, aEventName));
    }

    public static void cancelAlarm(Context aContext, String aEventName) {
        AlarmManager alarmManager = (AlarmManager) aContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createIntent(aContext, aEventName));
    }

    private static PendingIntent createIntent(Context aContext, String aEventName) {
        Intent intent = new Intent(aContext, UserUsageAlarm.class);
        intent.putExtra(EXTRA_EVENT_NAME, aEventName);
        // The request code is the event name's hash, which gives each event its own PendingIntent.
        // FLAG_UPDATE_CURRENT lets a repeated setAlarm replace the extras of the existing one.
        return PendingIntent.getBroadcast(aContext, aEventName.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        AppController.getInstance().getUserUsageData().onTimer(aIntent.getStringExtra(EXTRA_EVENT_NAME));
    }
}
