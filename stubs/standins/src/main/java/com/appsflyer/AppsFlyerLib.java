// Stand-in for the AppsFlyer attribution SDK (com.appsflyer:af-android-sdk): no AppsFlyer server;
// the key, the user id and the tracked events are kept on the device.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppsFlyerLib {
    private static String sKey;
    private static String sCustomerUserId;
    private static final List<String[]> sEvents = new ArrayList<String[]>();

    public static void setAppsFlyerKey(String key) {
        sKey = key;
    }

    public static void setCustomerUserId(String id) {
        sCustomerUserId = id;
    }

    /** Records the app's launch (an empty event). */
    public static void sendTracking(Context context) {
        sendTrackingWithEvent(context, "", "");
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        synchronized (sEvents) {
            sEvents.add(new String[]{sCustomerUserId, eventName, eventValue});
        }
    }

    /**
     * The AppsFlyer SDK has no such getter; this one returns a copy of the events recorded here.
     */
    public static List<String[]> getTrackedEvents() {
        synchronized (sEvents) {
            return new ArrayList<String[]>(sEvents);
        }
    }
}
