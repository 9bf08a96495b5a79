/*
 * Measures how long named activities run and keeps running totals in the private SharedPreferences
 * file pref-time-counters. startCounting records a start time in memory. endCounting, backup and
 * endAll add the elapsed time to the stored total for that name; backup restarts each session at
 * the moment it saved, while endAll stops them. getCounter adds any open session to the stored
 * total without saving, and totals come back as TimeCounter values that express milliseconds in
 * larger units.
 */
package com.evvofen.android.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.ArrayList;

public class UsageTimeCounters {
    private final Context context;

    /**
     * Holds only running sessions: a name is present from startCounting until it is ended,
     * cancelled or deleted, so null means not running.
     */
    private final ArrayMap<String, Long> counters = new ArrayMap<>(); // value is the session start time stamp

    public UsageTimeCounters(Context context) {
        this.context = context;
    }

    public void startCounting(@NonNull String counterName) {
        // Starting a counter that is already running keeps the first start time, so repeated calls
        // do not reset the session.
        if (counters.get(counterName) == null) {
            counters.put(counterName, System.currentTimeMillis());
        }
    }

    public void endCounting(@NonNull String counterName) {
        if (counters.get(counterName) == null) {
            return; // the counter is not running.
        }

        SharedPreferences pref = getPref();
        // apply true saves this single entry at once; restart false leaves the counter stopped
        // afterwards.
        endCount(counterName, pref, pref.edit(), true, false);
    }

    @NonNull
    public TimeCounter getCounter(@NonNull String counterName) {
        SharedPreferences pref = getPref();
        // A counter that was never saved reads as 0.
        long totalTimeMillis = pref.getLong(counterName, 0L);

        Long currentSessionBegin = counters.get(counterName);
        if (currentSessionBegin == null) {
            return new TimeCounter(totalTimeMillis);
        }
        // For example a stored 60000 ms plus a session begun 5000 ms ago gives 65000; nothing is
        // written.
        long currentSessionTimeMillis = System.currentTimeMillis() - currentSessionBegin;

        return new TimeCounter(totalTimeMillis + currentSessionTimeMillis);
    }

    /**
     * The session is not closed and the built time is not saved to preferences.
     */
    public void cancelCounting(@NonNull String counterName) {
        counters.remove(counterName);
    }

    public void deleteCounter(@NonNull String counterName) {
        // Stopping the session first means a later endCounting returns early and cannot write the
        // name back.
        cancelCounting(counterName);
        getPref().edit().remove(counterName).apply();
    }

    /**
     * Saves the current time of each active counter and resets the counters' active sessions.
     */
    public void backup() {
        saveAll(true);
    }

    /**
     * Close all the counters and saves thair data.
     */
    public void endAll() {
        saveAll(false);
    }

    private void saveAll(boolean isBackupNotEnd) {
        // With no running counters there is nothing to add, so no editor is opened.
        if (counters.isEmpty()) {
            return;
        }

        SharedPreferences pref = getPref();
        SharedPreferences.Editor edit = pref.edit();

        // A clone is needed to avoid concurrent modifications of the key set
        ArrayList<String> keys = new ArrayList<>(counters.keySet());
        // All entries share one editor that is applied once at the end, so endCount is told not to
        // apply for each one.
        for (String counterName : keys) {
            endCount(counterName, pref, edit, false, isBackupNotEnd);
        }

        edit.apply();
    }

    // end counter
    private void endCount(String counterName, SharedPreferences pref, SharedPreferences.Editor editor, boolean apply, boolean restart) {
        // remove both reads and stops the session, so a counter ended twice adds its time only
        // once.
        Long currentSessionBegin = counters.remove(counterName);
        if (currentSessionBegin == null) {
            return;
        }

        long currentSessionEnd = System.currentTimeMillis();
        long currentSessionTimeMillis = currentSessionEnd - currentSessionBegin;
        // The old total is read from pref, not from the editor; each name comes up once per
        // saveAll, so pending edits never need to be read back.
        long totalBefore = pref.getLong(counterName, 0L);
        editor.putLong(counterName, totalBefore + currentSessionTimeMillis);
        if (apply) {
            editor.apply();
        }

        if (restart) {
            // The new session begins at the same instant used as the end, so no time is lost or
            // counted twice between backups.
            counters.put(counterName, currentSessionEnd);
        }
    }

    private SharedPreferences getPref() {
        return context.getSharedPreferences("pref-time-counters", Context.MODE_PRIVATE);
    }

    /**
     * Immutable total in milliseconds; isEmpty is true only for exactly zero.
     */
    public class TimeCounter {
        private final long time;

        public TimeCounter(long time) {
            this.time = time;
        }

        public boolean isEmpty() {
            return time == 0;
        }

        public long getTime() {
            return time;
        }

        /**
         * Every unit getter truncates toward zero; for example 119999 ms gives 119 seconds and 1
         * minute.
         */
        public long getSecconds() {
            return time / 1000;
        }

        public long getMinutes() {
            return time / 1000 / 60;
        }

        public long getHours() {
            return time / 1000 / 60 / 60;
        }

        public long getDays() {
            return time / 1000 / 60 / 60 / 24;
        }

        @Override
        public String toString() {
            final String timeStr;
            // Picks the largest unit with at least two whole units, and seconds from one second
            // up; for example 7200000 ms reads 2 hours, while 7199999 ms reads 119 minutes.
            if (time >= 48 * 60 * 60 * 1000) {
                timeStr = String.format("%d days", getDays());
            } else if (time >= 2 * 60 * 60 * 1000) {
                timeStr = String.format("%d hours", getHours());
            } else if (time >= 2 * 60 * 1000) {
                timeStr = String.format("%d minutes", getMinutes());
            } else if (time >= 1000) {
                timeStr = String.format("%d seconds", getSecconds());
            } else {
                timeStr = String.format("%d miliseconds", getTime());
            }
            return timeStr;
        }
    }
}
