/*
 * A single receiver instance is registered at runtime on the application context for the three
 * notification actions. A broadcast is dropped unless it carries a notification_id and the SDK is
 * already initialized. Handling goes through managers from FactoryManager: ManagerBrinoren reports
 * the event and names the launcher, ManagerData keeps a clicked id, and ManagerPersistentData
 * removes a deleted message. Registering and unregistering are synchronized on the instance and
 * guarded by mIsRegistered, so repeated calls do nothing extra and the two stay paired.
 */
package com.brinoren.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the broadcasts of this SDK's push notifications (clicked, action clicked, deleted).
 * A click reports push_launched and keeps the notification id, so that the next Hook handles the
 * message; an action click reports push_action and a deletion push_deleted.
 */
class BrinorenBroadcastReceiver extends BroadcastReceiver {

    static final String ACTION_NOTIFICATION_CLICKED = "com.brinoren.sdk.action_notification_clicked";
    static final String ACTION_NOTIFICATION_ACTION_CLICKED = "com.brinoren.sdk.action_notification_action_clicked";
    static final String ACTION_NOTIFICATION_DELETED = "com.brinoren.sdk.action_notification_deleted";

    private static final String ERROR_RECEIVER_ACTION = "Brinoren receiver action";

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile BrinorenBroadcastReceiver sInstance;
    /**
     * Guarded by this object's lock. It stops a second registration and an unregister of a
     * receiver that is not registered, which Android rejects with IllegalArgumentException.
     */
    private boolean mIsRegistered;

    static BrinorenBroadcastReceiver getInstance() {
        if (sInstance == null) {
            synchronized (BrinorenBroadcastReceiver.class) {
                if (sInstance == null) {
                    sInstance = new BrinorenBroadcastReceiver();
                }
            }
        }
        return sInstance;
    }

    synchronized void registerTBSdkReceiver(Context context) {
        if (!mIsRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_NOTIFICATION_CLICKED);
            filter.addAction(ACTION_NOTIFICATION_ACTION_CLICKED);
            filter.addAction(ACTION_NOTIFICATION_DELETED);
            // Registered on the application context so the registration does not depend on the
            // caller's lifecycle. Unregister uses the application context too, so the two calls
            // match.
            context.getApplicationContext().registerReceiver(this, filter);
            mIsRegistered = true;
        }
    }

    synchronized void unregisterTBSdkReceiver(Context context) {
        if (mIsRegistered) {
            context.getApplicationContext().unregisterReceiver(this);
            mIsRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        // -1 stands for a missing extra, so a notification whose real id is -1 would also be
        // ignored.
        int notificationId = intent != null ? intent.getIntExtra("notification_id", -1) : -1;
        // A null intent, an empty action, a missing id or an uninitialized SDK all return here
        // with nothing reported.
        if (TextUtils.isEmpty(action) || notificationId == -1 || !UtilsGeneral.isBrinorenInitialized(context, ERROR_RECEIVER_ACTION.toLowerCase())) {
            return;
        }
        try {
            ManagerBrinoren manager = FactoryManager.getInstance().getManager(ManagerBrinoren.class);
            Map<String, Object> extraData = new HashMap<>();
            extraData.put("notification_id", notificationId);
            if (action.equals(ACTION_NOTIFICATION_CLICKED) || action.equals(ACTION_NOTIFICATION_ACTION_CLICKED)) {
                // Both kinds of click share the reporting, the id saving and the launch; only the
                // event type differs.
                manager.reportSdkEventByType(action.equals(ACTION_NOTIFICATION_CLICKED) ? EnumEventType.PUSH_LAUNCHED : EnumEventType.PUSH_ACTION, extraData);
                FactoryManager.getInstance().getManager(ManagerData.class).saveNotificationId(notificationId);
                Class<?> launcher = manager.getLauncherActivity();
                if (launcher != null) {
                    Intent launch = new Intent(context, launcher);
                    // NEW_TASK is needed to start an activity from a receiver's context.
                    // SINGLE_TOP reuses the launcher if it is already on top instead of stacking a
                    // second copy.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(launch);
                }
            } else if (action.equals(ACTION_NOTIFICATION_DELETED)) {
                manager.reportSdkEventByType(EnumEventType.PUSH_DELETED, extraData);
                // The stored message for a deleted notification is removed by its id.
                FactoryManager.getInstance().getManager(ManagerPersistentData.class).deletePushMessage(notificationId);
            }
        } catch (Exception e) {
            // Any failure in the managers is logged rather than thrown, so it does not propagate
            // out of onReceive.
            new UtilsExceptionLogger().Log(context, e, ERROR_RECEIVER_ACTION, true, false, null);
        }
    }
}
