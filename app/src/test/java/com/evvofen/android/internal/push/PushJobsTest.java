/*
 * Robolectric tests that follow a notification from its source to the screen it opens: a cloud
 * push handed to PushReceiver, the retention notification, and the fresh install's store campaign
 * fired from an alarm. Each test sets up Pref and AppController, then plays the system's part by
 * hand. It runs PushService's onHandleWork with the work, reads the posted notification from the
 * shadow NotificationManager, and starts the activity its content intent names. A @Before resets
 * the static state that those singletons and JobIntentService keep between tests. A shadow job
 * scheduler records the work items so the third test can hand the campaign's push to the service.
 */
package com.evvofen.android.internal.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.core.app.JobIntentService;

import com.evvofen.android.app.activities.GingerStoreActivity;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.activities.ShareActivity;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.UserUsageAlarm;
import com.evvofen.android.keyboard.RetentionManager;
import com.evvofen.android.keyboard.ui.NotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /** A fresh process: the tests before leave their settings, controller and job schedulers in these statics. */
    @Before
    public void freshProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[]{Pref.class, AppController.class}) {
            // Setting each class's self field to null makes the next init build a new instance for
            // this test's application instead of returning an earlier test's.
            Field self = singleton.getDeclaredField("self");
            self.setAccessible(true);
            self.set(null, null);
        }
        // JobIntentService caches one work enqueuer per component; clearing the map makes the next
        // enqueue bind to this test's job scheduler.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** A push with an in-app message: receiver, job service, notification; its tap opens the message screen. */
    @Test
    public void pushNotificationOpensItsInAppMessage() {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        // A push in delivered form: the RECEIVE action, the app's package as category, title and
        // message extras, and a JSON payload with a campaign name and an in-app message.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("title", "New themes")
                .putExtra("msg", "Free this week")
                .putExtra("CUSTOM_PAYLOAD_PARAMETER",
                        "{\"CampaignName\":\"spring\",\"IAM\":{\"title\":\"New themes\",\"button0text\":\"Open\"}}");
        // the system hands the push to the receivers registered for it
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        // OR-ing over every receiver passes as long as any one of them is PushReceiver.
        boolean registered = false;
        for (ResolveInfo receiver : receivers) {
            registered |= receiver.activityInfo.name.equals(PushReceiver.class.getName());
        }
        assertTrue(registered);
        // Called directly, as the system would after the manifest match checked above.
        new PushReceiver().onReceive(app, push);

        // the receiver enqueued the job; the system then runs the job service with the work
        JobInfo job = shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(PushService.JOB_ID);
        assertEquals(PushService.class.getName(), job.getService().getClassName());
        // The push intent itself is handed in as the job's work.
        Robolectric.buildService(PushService.class).create().get().onHandleWork(push);

        // The notification is posted under the same id as the job.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PushService.JOB_ID);
        assertEquals("New themes", shadowOf(shown).getContentTitle().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // setup() takes the launcher through create, start and resume, where it reads the tap
        // intent and starts the message screen.
        Robolectric.buildActivity(PushIntentLauncherActivity.class, tap).setup();

        Intent message = shadowOf(app).getNextStartedActivity();
        assertEquals("com.evvofen.android.app.activities.BrinoRenIAMActivity", message.getComponent().getClassName());
        // campaign_name carries the payload's CampaignName, and payload keeps the in-app message
        // JSON.
        assertEquals("spring", message.getStringExtra("campaign_name"));
        assertTrue(message.getStringExtra("payload").contains("button0text"));
    }

    /** The retention notification (posted when the wizard is left with this keyboard not yet the default); its tap opens the app. */
    @Test
    public void retentionNotificationOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        // Posts under id 1002; its tap goes through NotificationActivity, which starts
        // MainActivity and finishes.
        RetentionManager.showRetentionNotificationIfNeeded(app, true);

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1002);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        NotificationActivity opened = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opened.isFinishing());
    }

    /** The first start after a fresh install arms the store campaign's timer; when it goes off, its local push opens the store. */
    @Test
    @Config(shadows = WorkKeepingJobScheduler.class)
    public void freshInstallsStoreCampaignOpensTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        PendingIntent timer = null;
        // Scans every scheduled alarm for the one whose intent targets UserUsageAlarm; timer stays
        // null if none matches, and send() below then throws.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (UserUsageAlarm.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                // The alarm is due one hour after the install time: 60 * 60 * 1000 = 3,600,000 ms.
                assertEquals(Pref.getPref().getInstallTime() + 60 * 60 * 1000, alarm.triggerAtTime);
                timer = alarm.operation;
            }
        }
        // The list is static and survives between tests, so it is emptied here to make index 0 the
        // work the alarm enqueues.
        WorkKeepingJobScheduler.work.clear();
        timer.send();
        // Delivers the alarm's broadcast, whose handling enqueues the campaign's push as job work.
        ShadowLooper.idleMainLooper();
        // the campaign's local push, handed to the push job service, is shown
        Robolectric.buildService(PushService.class).create().get().onHandleWork(WorkKeepingJobScheduler.work.get(0));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PushService.JOB_ID);
        assertEquals("New keyboard themes", shadowOf(shown).getContentTitle().toString());

        Robolectric.buildActivity(PushIntentLauncherActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        Intent link = shadowOf(app).getNextStartedActivity();
        // The tap starts an implicit link; resolving it shows that it lands on ShareActivity,
        // which is then created and starts the store.
        assertEquals(ShareActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(ShareActivity.class, link).create();
        assertEquals(GingerStoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The system's job scheduler, keeping the work handed in with a job (Robolectric's keeps the job alone). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so it keeps filling across tests until cleared.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // Records the work's intent before delegating, so the base shadow still keeps the
            // pending job.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }
}
