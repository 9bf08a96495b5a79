/*
 * Posts and clears local notifications that prompt the user to finish keyboard setup, sign in, or
 * notice an upgrade. The delayed entry point queues a RetentionRunnable on a shared static Handler
 * for 20 seconds. When the runnable fires and another app's screen is on top, it calls the
 * immediate entry point. That entry point first retires any pending runnable, then picks at most
 * one message based on the install flag and on whether the keyboard is enabled and default. Every
 * notification uses id 1002 on one channel, so a new one replaces the previous one, and clearing
 * cancels that same id.
 */
package com.evvofen.android.keyboard;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.evvofen.android.installer.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.ui.NotificationActivity;

import java.util.List;

public class RetentionManager {

    /**
     * Mutable switch read only by the two retention entry points; when it is false they do
     * nothing. showUpgradeNotification and clearRetentionNotification ignore it.
     */
    public static boolean ENABLE_RETENTION_MANAGER = true;

    private static final String NOTIFICATION_CHANNEL_NAME = "Ginger Local Notifications";
    private static final String NOTIFICATION_CHANNEL_ID = "100";
    private static final int NOTIFICATION_IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;

    /**
     * Holds the most recently queued delayed runnable, so the immediate path can kill it and
     * remove it from the queue.
     */
    private static RetentionRunnable mRetentionRunnable;
    /**
     * Created on the first delayed call, so it is bound to the Looper of that calling thread; all
     * later posts and removals go to that queue.
     */
    private static Handler handler;

    /**
     * Shows a retention notification after a delay, if the app was brought to the background
     * and the Ginger keyboard is not yet enabled or set as default by the user
     */
    public static void showRetentionNotificationIfNeededDelayed(Context context, boolean isFirstInstall) {

        if (ENABLE_RETENTION_MANAGER) {
            if (handler == null)
                handler = new Handler();
            mRetentionRunnable = new RetentionRunnable(context, isFirstInstall);
            // 20000 ms is the 20-second wait before the background check runs.
            handler.postDelayed(mRetentionRunnable, 20000);
        }

    }

    public static void showRetentionNotificationIfNeeded(Context context, boolean isFirstInstall) {

        if (ENABLE_RETENTION_MANAGER) {

            // Setting the kill flag makes the runnable return even if it is already running or
            // dequeued, and removeCallbacks drops it from the queue. When this is reached from
            // that runnable's own run, it simply retires it.
            if (handler != null && mRetentionRunnable != null) {
                mRetentionRunnable.killRunnable();
                handler.removeCallbacks(mRetentionRunnable);
                mRetentionRunnable = null;
            }

            Pref.init(context);

            // A fresh install has one possible reason to notify: the keyboard not being the
            // default. Otherwise the branches are tried in order and the first true one wins. For
            // example, a user who must sign in gets only the register message even if the keyboard
            // is also disabled. If none applies, nothing is posted.
            if (isFirstInstall) {

                // Show the notification only if Ginger is not the default keyboard
                if (!InputMethodUtils.isDefault(context)) {
                    setNotification(context, true, R.string.notification_user_retention_run_title,
                            R.string.notification_user_retention_run_message, true, false, 1002);
                }

            } else {

                // The user should sign in
                if (AppController.getInstance().shouldSignin()) {
                    setNotification(context, true, R.string.notification_user_retention_register_title,
                            R.string.notification_user_retention_register_message, true, false, 1002);
                    // Ginger keyboard is not enabled
                } else if (!InputMethodUtils.isEnabled(context)) {
                    // The enable and set-as-default messages pass openMainActivity as false,
                    // unlike the install and register messages.
                    setNotification(context, true, R.string.notification_user_retention_enable_title,
                            R.string.notification_user_retention_enable_message, false,  false, 1002);
                    // Ginger keyboard is not set as default
                } else if (!InputMethodUtils.isDefault(context)) {
                    setNotification(context, true, R.string.notification_user_retention_set_as_default_title,
                            R.string.notification_user_retention_set_as_default_message, false, false, 1002);
                }
            }
        }
    }

    public static void showUpgradeNotification(Context context) {

        // Pref must be initialised before the getPref call on the next line.
        Pref.init(context);
        // Marks the upgrade dialog to be shown; GingerKeyboardService checks
        // shouldTriggerUpgradeDialog with the same value 13.
        Pref.getPref().registerToTriggerUpgradeDialog(context, 13);
        setNotification(context, true, R.string.notification_user_retention_app_upgraded_title,
                                        R.string.notification_user_retention_app_upgraded_message, true, false, 1002);

    }


    /**
     * Clears the retention notification that was previously shown to the user
     */
    public static void clearRetentionNotification(Context context) {
        // null cannot be an int, so this call resolves to the String overload. With
        // showNotification false, that overload only cancels id 1002.
        setNotification(context, false, null, null, false, false, 1002);

    }

    private static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is fetched. An empty list means the app is not treated as
        // backgrounded.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (!taskList.isEmpty()) {
            ComponentName topActivity = taskList.get(0).topActivity;
            // Counts as backgrounded only when the top activity belongs to another package and is
            // not the system input-method settings screen.
            if (!topActivity.getPackageName().equals(context.getPackageName())
                    && !topActivity.toString().equals("ComponentInfo{com.android.settings/com.android.settings.Settings$InputMethodAndLanguageSettingsActivity}")) {
                return true;
            }
        }
        return false;
    }

    private static void setNotification(Context context, boolean showNotification, int titleResId, int messageResId,
                                 boolean openMainActivity, boolean linkToUpgradignUrl, int notificationId) {
        // Resolves both string resources with context.getString, then delegates to the String
        // overload.
        setNotification(context, showNotification, context.getString(titleResId), context.getString(messageResId), openMainActivity, linkToUpgradignUrl, notificationId);
    }

    private static void setNotification(Context context, boolean showNotification, String title, String message,
                                 boolean openMainActivity, boolean linkToUpgradignUrl, int notificationId) {

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // From Android Oreo on, a notification needs an existing channel to be shown. The channel
        // is created only when showing, and creating it again with the same id does not add a
        // second channel.
        if (Utils.isAndroidOreoAndAbove()) {
            if (showNotification) {
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NOTIFICATION_IMPORTANCE);
                // Configure the notification channel.
                channel.setDescription(NOTIFICATION_CHANNEL_NAME);
                notificationManager.createNotificationChannel(channel);
            }

        }

        if (showNotification) {

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_notification_bar)
                            .setLargeIcon(BitmapFactory.decodeResource(context
                                    .getResources(), R.drawable.ic_launcher))
                            .setContentTitle(title)
                            .setContentText(message)
                            .setTicker(title);
            // Uses the default sound, a blue light that is on for 1000 ms and off for 3000 ms, and
            // removes the notification when it is tapped.
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setLights(Color.BLUE, 1000, 3000);
            builder.setAutoCancel(true);

            Intent resultIntent;

            // With the URL flag set, the tap opens the upgrading-user URL in a viewer. Otherwise
            // it opens NotificationActivity.
            if (linkToUpgradignUrl) {
                String url = context.getString(R.string.upgrading_user_url);
                resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // Creates an explicit intent for an Activity in your app
                resultIntent = new Intent(context, NotificationActivity.class);
                // The extra passes openMainActivity to NotificationActivity under the key
                // "open-main-activity".
                resultIntent.putExtra("open-main-activity", openMainActivity);
            }

    // The stack builder object will contain an artificial back stack for the started Activity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(resultIntent);
    // Gets a PendingIntent containing the entire back stack
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            builder.setContentIntent(resultPendingIntent);

            // Removes any earlier notification with the same id before posting the new one.
            notificationManager.cancel(notificationId);
            notificationManager.notify(notificationId, builder.build());

        } else {
            notificationManager.cancel(notificationId);
        }
    }

    private static class RetentionRunnable implements Runnable {
        final Context context;
        final boolean triggeredFromInstallation;
        /**
         * Set by killRunnable; once true, run returns without checking or notifying.
         */
        private boolean killed = false;

        public RetentionRunnable(Context context, boolean triggeredFromInstallation) {
            this.context = context;
            this.triggeredFromInstallation = triggeredFromInstallation;
        }

        public void run() {
            if (killed)
                return;
            // Posts nothing while the app or the input-method settings screen is still in front.
            // The install flag captured when the runnable was queued is passed through unchanged.
            if (RetentionManager.isApplicationBroughtToBackground(context)) {
                RetentionManager.showRetentionNotificationIfNeeded(context, triggeredFromInstallation);
            }
        }

        private void killRunnable() {
            killed = true;
        }
    }

}
