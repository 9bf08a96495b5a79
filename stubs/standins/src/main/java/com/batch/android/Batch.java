// Stand-in for the Batch push and engagement SDK (com.batch.android:batch-sdk): no Batch server;
// events and user data are kept on the device, pushes the app receives are shown unless turned off.
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class Batch {
    /** The extra under which Batch keeps its own data in a push intent. */
    public static final String EXTRA_PAYLOAD = "com.batch";

    private static final List<String[]> sTrackedEvents = new ArrayList<String[]>();

    private Batch() {
    }

    /**
     * These lifecycle calls do nothing here, while in the Batch SDK they start and stop its
     * session and handle the incoming intent.
     */
    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onServiceCreate(Context context, boolean start) {
    }

    public static void onServiceDestroy(Context context) {
    }

    public static final class Push {
        private static boolean sDisabled;

        public static void setNotificationsEnabled(boolean enabled) {
            sDisabled = !enabled;
        }

        public static boolean shouldDisplayPush(Context context, Intent intent) {
            return !sDisabled && intent != null;
        }

        public static void onNotificationDisplayed(Context context, Intent intent) {
        }

        /** Copies Batch's data from the push intent to the intent the notification opens. */
        public static void appendBatchData(Intent from, Intent to) {
            if (from != null && to != null && from.hasExtra(EXTRA_PAYLOAD)) {
                to.putExtra(EXTRA_PAYLOAD, from.getStringExtra(EXTRA_PAYLOAD));
            }
        }
    }

    public static final class User {
        public static void trackEvent(String event, String label) {
            synchronized (sTrackedEvents) {
                sTrackedEvents.add(new String[]{event, label});
            }
        }

        /**
         * The Batch SDK has no such getter; this one returns a copy of the events kept on the
         * device.
         */
        public static List<String[]> getTrackedEvents() {
            synchronized (sTrackedEvents) {
                return new ArrayList<String[]>(sTrackedEvents);
            }
        }

        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }
    }
}
