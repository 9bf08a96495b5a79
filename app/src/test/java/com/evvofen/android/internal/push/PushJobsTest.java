package com.evvofen.android.internal.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.keyboard.RetentionManager;
import com.evvofen.android.keyboard.ui.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /** X4: a push with an in-app message: receiver, job service, notification; its tap opens the message screen. */
    @Test
    public void pushNotificationOpensItsInAppMessage() {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("title", "New themes")
                .putExtra("msg", "Free this week")
                .putExtra("CUSTOM_PAYLOAD_PARAMETER",
                        "{\"CampaignName\":\"spring\",\"IAM\":{\"title\":\"New themes\",\"button0text\":\"Open\"}}");
        // the system hands the push to the receivers registered for it
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        boolean registered = false;
        for (ResolveInfo receiver : receivers) {
            registered |= receiver.activityInfo.name.equals(PushReceiver.class.getName());
        }
        assertTrue(registered);
        new PushReceiver().onReceive(app, push);

        // the receiver enqueued the job; the system then runs the job service with the work
        JobInfo job = shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(PushService.JOB_ID);
        assertEquals(PushService.class.getName(), job.getService().getClassName());
        Robolectric.buildService(PushService.class).create().get().onHandleWork(push);

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PushService.JOB_ID);
        assertEquals("New themes", shadowOf(shown).getContentTitle().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushIntentLauncherActivity.class, tap).setup();

        Intent message = shadowOf(app).getNextStartedActivity();
        assertEquals("com.evvofen.android.app.activities.BrinoRenIAMActivity", message.getComponent().getClassName());
        assertEquals("spring", message.getStringExtra("campaign_name"));
        assertTrue(message.getStringExtra("payload").contains("button0text"));
    }

    /** X4: the retention notification (posted when the wizard is left with this keyboard not yet the default); its tap opens the app. */
    @Test
    public void retentionNotificationOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        RetentionManager.showRetentionNotificationIfNeeded(app, true);

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1002);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        NotificationActivity opened = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opened.isFinishing());
    }
}
