/*
 * Checks that a BI event and an alert created while offline are stored and later delivered once
 * the network returns. Static singletons are reset before each test so the process starts fresh.
 * The test then initialises the controller and alerts, cuts the network, and records one event and
 * one alert under a unique tool name. It waits for their two dispatcher alarms and fires them with
 * no network, then restores the connection, broadcasts the change and polls both services until
 * each reports the tool name.
 */
package com.evvofen.android.eventdispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.bi.BI;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsJobsTest {

    /**
     * A fresh process: the dispatchers and the app's controller are per process, but Robolectric keeps
     * static fields from the tests before (with those tests' contexts and network state).
     */
    @Before
    public void freshProcess() throws Exception {
        // Each row holds a class, a static field name and the value to store. Instances go back to
        // null and flags to false, so the next init builds new ones with this test's application.
        Object[][] fields = {{AppController.class, "self", null}, {BI.class, "sInstance", null},
                {SplunkAlert.class, "sInstance", null}, {EventDispatcherNetworkChangeReceiver.class, "isInitiated", false},
                {EventDispatcherNetworkChangeReceiver.class, "isEnabled", false},
                {EventDispatcherNetworkChangeReceiver.class, "sDynamicConnectionChangeReceiver", null}};
        for (Object[] field : fields) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, field[2]);
        }
    }

    /** Offline, a BI event and an alert wait in their databases; their alarms find no network; back online, both reach their services. */
    @Test
    public void storedEventsReachTheServersWhenTheNetworkComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the keyboard's start: the app's controller (with BI) and the alerts
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        SplunkAlert.init(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how offline appears to code that queries the connectivity
        // manager.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // A name unique to this run keeps events from earlier runs from matching on the servers.
        String tool = "events-test-" + System.nanoTime();
        BI.getInstance().sendEvent("AppToolsUsage", "1.0", Collections.singletonMap("tool", tool));
        SplunkAlert.getInstance().sendAlert(tool, Collections.singletonMap("reason", "offline"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<PendingIntent> dispatchers = new ArrayList<>();
        // Storing and scheduling happen asynchronously, so the alarm list is rebuilt every 50 ms,
        // for up to 100 rounds. It keeps only alarms aimed at the dispatcher alarm receiver and
        // stops once there are two.
        for (int wait = 0; wait < 100 && dispatchers.size() < 2; wait++) {
            Thread.sleep(50);
            dispatchers.clear();
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (EventDispatcherAlarm.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                    dispatchers.add(alarm.operation);
                }
            }
        }
        assertEquals(2, dispatchers.size());
        for (PendingIntent alarm : dispatchers) {
            // the alarm goes off: its broadcast reaches the dispatchers' alarm receiver
            alarm.send();
        }
        ShadowLooper.idleMainLooper();
        // With no network, the fired alarms must not send anything, so the BI service still lacks
        // the tool name.
        assertFalse(get("https://bi.service.example/events").contains(tool));

        // A connected Wi-Fi network is installed before the change broadcast, so receivers that
        // check connectivity find the device online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        boolean bi = false, alert = false;
        // Both services are polled every 100 ms for up to 100 rounds, about 10 seconds, until each
        // page contains the tool name.
        for (int wait = 0; wait < 100 && !(bi && alert); wait++) {
            Thread.sleep(100);
            bi = get("https://bi.service.example/events").contains(tool);
            alert = get("https://splunk.example/services/receivers/simple").contains(tool);
        }
        assertTrue(bi);
        assertTrue(alert);
    }

    /**
     * Reads the whole response body as UTF-8 text; an unreachable service throws, which fails the
     * test.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
