/*
 * Handles notification clicks, action-button clicks, notification dismissals and connectivity
 * changes, but only once the SDK classes report that they are initialized. For the notification
 * actions, onReceive checks that the intent belongs to the hosting app and reads notification_id.
 * It then loads the stored push message for that id and hands it to one handler. Both click paths
 * end in executePushAction, which reports the message and deletes it if the app is in the
 * foreground, or otherwise launches the app and saves attribution data. Connectivity changes go to
 * flushEvents, which uses the static sIsFlushBlocked flag so that a flush runs on the first online
 * broadcast and again only after an offline broadcast has cleared the flag. The one shared
 * instance is registered through LocalBroadcastManager, and sIsRegistered guards that
 * registration.
 */
package com.talrevan.engagement;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GMEBroadcastReceiver extends BroadcastReceiver {

	// Actions defined to listen
	public static final String ACTION_NOTIFICATION_CLICKED = "com.talrevan.engagement.action_notification_clicked";
	public static final String ACTION_NOTIFICATION_ACTION_0_CLICKED = "com.talrevan.engagement.action_notification_action_0_clicked";
	public static final String ACTION_NOTIFICATION_ACTION_1_CLICKED = "com.talrevan.engagement.action_notification_action_1_clicked";
	public static final String ACTION_NOTIFICATION_DELETED = "com.talrevan.engagement.action_notification_deleted";
	/**
	 * The receiver is registered through LocalBroadcastManager, so this action reaches it only
	 * when it is sent through that same manager inside the app process.
	 */
	public static final String ACTION_ANDROID_NET_CONN_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    // Errors
	private static final String ERROR_GME_RECEIVER_NOTIFICATION_ACTION = "GME receiver notification action";
	/**
	 * These titles are passed to UtilsGeneral.isGMEClassesInitialized, depending on which kind of
	 * action arrived.
	 */
	private static final String ERROR_GME_RECEIVER_NO_CONNECTIVITY_ACTION = "GME receiver no connectivity action";
	private static final String ERROR_GME_RECEIVER_UNKNOWN_ACTION = "GME receiver unknown action";

	private static final String LOG_TAG = GMEBroadcastReceiver.class.getSimpleName();
	/**
	 * volatile makes the double-checked lock in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile GMEBroadcastReceiver sInstance = null;
	/**
	 * Shared by every caller, so a second register call is a no-op until unregister resets it.
	 */
	private static boolean sIsRegistered = false;
	private static boolean sIsReconnectIamServerBlocked = false;
	/**
	 * True after a flush has started while online, and false again after an offline broadcast, so
	 * repeated online broadcasts do not trigger repeated flushes.
	 */
	private static boolean sIsFlushBlocked = false;

	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from creating two instances.
	 */
	public static GMEBroadcastReceiver getInstance() {
		if (sInstance == null) {
			synchronized (GMEBroadcastReceiver.class) {
				if (sInstance == null) {
					sInstance = new GMEBroadcastReceiver();
				}
			}
		}
		
		return sInstance;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
		// Any exception from a handler is caught here, so onReceive always returns normally and
		// the broadcast is dropped without a result.
		try {
			if (intent == null) {
				UtilsLogger.i(LOG_TAG, " error ");
				return;
			}

			// Get intent action
			final String intentAction = intent.getAction();
			if (TextUtils.isEmpty(intentAction)) {
				UtilsLogger.i(LOG_TAG, " error ");
				return;
			}

			// Check if GME is initialized
			if (!isGMEInitialized(context, intentAction)) {
				return;
			}

			// The same package name is used for the hosting-app check on notification actions and
			// for the saved-name comparison in flushEvents.
			String hostingApplicationPackageName = UtilsData.getAppPackageName(context);
			if (intentAction.equals(ACTION_NOTIFICATION_CLICKED)
					|| intentAction.equals(ACTION_NOTIFICATION_ACTION_0_CLICKED)
					|| intentAction.equals(ACTION_NOTIFICATION_ACTION_1_CLICKED)
					|| intentAction.equals(ACTION_NOTIFICATION_DELETED)) {

				if (!UtilsGeneral.isHostingApplicationMessage(context, hostingApplicationPackageName, intent)) {
					return;
				}

				// -1 is the default when the extra is missing, and it stops processing because no
				// stored message can match it.
				final int notificationId = intent.getIntExtra("notification_id", -1);
				if (notificationId == -1) {
					return;
				}

				ModelPushMessage pushMessage = FactoryManager.getInstance()
						.getManager(ManagerPersistentData.class)
						.loadPushMessage(notificationId);
				// An empty result means nothing is stored for this id, for example after an
				// earlier foreground click or a dismissal deleted it.
				if (UtilsGeneral.isEmpty(pushMessage)) {
					return;
				}

				if (intentAction.equals(ACTION_NOTIFICATION_CLICKED)) {
					executeActionNotificationClicked(context, pushMessage, notificationId);
				} else if (intentAction.equals(ACTION_NOTIFICATION_ACTION_0_CLICKED)
						|| intentAction.equals(ACTION_NOTIFICATION_ACTION_1_CLICKED)) {
					executeActionNotificationActionClicked(context, intent, pushMessage, notificationId);
				} else if (intentAction.equals(ACTION_NOTIFICATION_DELETED)) {
					executeActionNotificationDeleted(context, intent, pushMessage, notificationId);
				}
			} else if (intentAction.equals(ACTION_ANDROID_NET_CONN_CONNECTIVITY_CHANGE)) {
				executeActionConnectivityChange(context, hostingApplicationPackageName);
			}
			
		} catch (Exception ex) {
			// Errors are ignored
		}
    }

	/**
	 * Picks the error title that matches the action group, keeping the unknown-action title for
	 * anything else, then delegates the actual check to UtilsGeneral.
	 */
	private boolean isGMEInitialized(Context context, String intentAction) {
		String errorTitle = ERROR_GME_RECEIVER_UNKNOWN_ACTION;
		if (intentAction.equals(ACTION_NOTIFICATION_CLICKED)
				|| intentAction.equals(ACTION_NOTIFICATION_ACTION_0_CLICKED)
				|| intentAction.equals(ACTION_NOTIFICATION_ACTION_1_CLICKED)
				|| intentAction.equals(ACTION_NOTIFICATION_DELETED)) {
			errorTitle = ERROR_GME_RECEIVER_NOTIFICATION_ACTION;
		} else if (intentAction.equals(ACTION_ANDROID_NET_CONN_CONNECTIVITY_CHANGE)) {
			errorTitle = ERROR_GME_RECEIVER_NO_CONNECTIVITY_ACTION;
		}

		return UtilsGeneral.isGMEClassesInitialized(context, errorTitle);
	}

	private void executeActionNotificationClicked(Context context, ModelPushMessage pushMessage, int notificationId) {
		UtilsLogger.i(LOG_TAG, "Notification clicked!");
		// A null actionData marks a plain tap on the notification body, as opposed to an action
		// button, which passes JSON.
		executePushAction(context, pushMessage, notificationId, null);
	}

	/**
	 * For an action button, this collapses the notification shade and cancels the notification by
	 * its id before reporting. It passes a JSON object with keys title and deeplink, built from
	 * the intent extras, as actionData.
	 */
	private void executeActionNotificationActionClicked(Context context, Intent intent, ModelPushMessage pushMessage,
			int notificationId) {
		UtilsLogger.i(LOG_TAG, "Notification action " + intent.getStringExtra("title")
				+ " with deeplink " + intent.getStringExtra("deeplink") + " clicked!");

		UtilsGeneral.collapsePanels(context);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);

		Map<String, Object> bundle = new HashMap<String, Object>();
		bundle.put("title", intent.getStringExtra("title"));
		bundle.put("deeplink", intent.getStringExtra("deeplink"));

		String actionData = UtilsJSON.mapToJSONObject(new JSONObject(), bundle).toString();
		executePushAction(context, pushMessage, notificationId, actionData);
	}

	/**
	 * Reports PUSH_DELETED using the message that is already loaded, and only then removes it from
	 * storage, so the report still has the message contents.
	 */
	private void executeActionNotificationDeleted(Context context, Intent intent, ModelPushMessage pushMessage,
			int notificationId) {
		UtilsLogger.i(LOG_TAG, "Notification deleted!");
		FactoryManager.getInstance()
				.getManager(ManagerGME.class)
				.executePushMessageAction(ManagerPushMessage.ActionType.REPORT, pushMessage, EnumEventType.PUSH_DELETED);

		// Delete the message from persistent storage
		FactoryManager.getInstance()
				.getManager(ManagerPersistentData.class)
				.deletePushMessage(notificationId);
	}

	/**
	 * Saves actionData first, even when it is null, and then branches on whether the app is in the
	 * foreground.
	 */
	private void executePushAction(Context context, ModelPushMessage pushMessage, int notificationId,
			String actionData) {
		FactoryManager.getInstance()
				.getManager(ManagerData.class)
				.savePushActionData(actionData);

		// In the foreground, the click is reported and the stored message is deleted at once. In
		// the background, the app is launched, PUSH_LAUNCHED is reported, and the attribution from
		// the message's operable data and the notification id are saved. The stored message is
		// kept on the background path.
		if (InfraAppLifeCycle.get(context.getApplicationContext()).isForeground()) {
			FactoryManager.getInstance()
					.getManager(ManagerGME.class)
					.executePushMessageAction(ManagerPushMessage.ActionType.CLICKED, pushMessage, null);

			FactoryManager.getInstance()
					.getManager(ManagerPersistentData.class)
					.deletePushMessage(notificationId);
		} else {
			launchApplication(context);

			FactoryManager.getInstance()
					.getManager(ManagerGME.class)
					.executePushMessageAction(ManagerPushMessage.ActionType.REPORT, pushMessage, EnumEventType.PUSH_LAUNCHED);

			Map<String, Object> operableData = UtilsJSON.jsonObjectStringToMap(pushMessage.getOperableData());
			FactoryManager.getInstance()
					.getManager(ManagerData.class)
					.saveCommunicationChannelsAttribution(operableData);

			FactoryManager.getInstance()
					.getManager(ManagerData.class)
					.saveNotificationId(notificationId);
		}
	}

	/**
	 * Starts the launcher activity returned by ManagerGME using a MAIN/LAUNCHER intent.
	 */
	private void launchApplication(Context context) {
		// Get launcher activity
		Class launcherActivity = FactoryManager.getInstance()
				.getManager(ManagerGME.class)
				.getLauncherActivity();

        Intent launcherIntent = new Intent(context, launcherActivity);
        launcherIntent.setAction(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Required because the context here is not an Activity, and starting an activity from such
		// a context needs a new task.
		launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Brings an existing instance of the activity to the front instead of stacking a new copy.
		launcherIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(launcherIntent);
	}
	
	private void executeActionConnectivityChange(Context context, String hostingApplicationPackageName) {
		flushEvents(context, hostingApplicationPackageName);
	}
	
	/**
	 * Only proceeds when the saved package name equals the current one. An empty value on either
	 * side is treated as the application not being initialized yet.
	 */
	private void flushEvents(Context context, String hostingApplicationPackageName) {
		String packageNameSaved = FactoryManager.getInstance()
				.getManager(ManagerData.class)
				.loadAppPackageName();

		// Start the flush task only if the application is initialized
		if (TextUtils.isEmpty(packageNameSaved)
				|| TextUtils.isEmpty(hostingApplicationPackageName)
				|| packageNameSaved.compareTo(hostingApplicationPackageName) != 0) {
			return;
		}

		// Online and not blocked: sets the block and flushes. Offline and blocked: clears the
		// block so the next online broadcast flushes again. The other two combinations do nothing.
		if (UtilsNetwork.isConnected(context)) {
			if (!sIsFlushBlocked) {
				UtilsLogger.i(LOG_TAG, "Device in On-Line, flush existing events!");
				sIsFlushBlocked = true;

				FactoryManager.getInstance()
						.getManager(ManagerGME.class)
						.flushEvents();
			}
		} else {
			if (sIsFlushBlocked) {
				UtilsLogger.i(LOG_TAG, "Device in Off-Line, events will flushed when connection returns!");
				sIsFlushBlocked = false;
			}
		}
	}

	/**
	 * Register this SDK's broadcast receiver, for listening to specific
	 * actions. It listens for {@link GMEBroadcastReceiver#ACTION_NOTIFICATION_CLICKED},
	 * {@link GMEBroadcastReceiver#ACTION_NOTIFICATION_ACTION_0_CLICKED},
	 * {@link GMEBroadcastReceiver#ACTION_NOTIFICATION_ACTION_1_CLICKED},
	 * {@link GMEBroadcastReceiver#ACTION_NOTIFICATION_DELETED} and
	 * {@link GMEBroadcastReceiver#ACTION_ANDROID_NET_CONN_CONNECTIVITY_CHANGE} signaling.
	 * 
	 * @param context
	 *            a context of the activity that wants to register this
	 *            broadcast receiver.
	 */
	public void registerGMEBroadcastReceiver(Context context) {
		// Builds the filter and registers only on the first call. Later calls return without doing
		// anything until unregister resets the flag.
		if (!sIsRegistered) {
			IntentFilter intentFilter = initializeReciverFilters();
			LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
			sIsRegistered = true;
		}
	}

	/**
	 * Unregister this SDK's broadcast receiver.
	 * 
	 * @param context
	 *            a context of the activity that wants to unregister this
	 *            broadcast receiver.
	 */
	public void unregisterGMEBroadcastReceiver(Context context) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
		// The flag is cleared unconditionally, so registering again afterwards adds the receiver
		// anew.
		sIsRegistered = false;
	}

	// Private methods
	/**
	 * This method will initialize the broadcast receiver filters. The used
	 * broadcast:
	 * <ul>
	 * <li>{@link GMEBroadcastReceiver#ACTION_NOTIFICATION_CLICKED} is used to denote that a notification was clicked.
	 * <li>{@link GMEBroadcastReceiver#ACTION_NOTIFICATION_ACTION_0_CLICKED} and
	 * {@link GMEBroadcastReceiver#ACTION_NOTIFICATION_ACTION_1_CLICKED} are used to denote that a notification action was clicked.
	 * <li>{@link GMEBroadcastReceiver#ACTION_NOTIFICATION_DELETED} is used to denote that a notification was deleted.
	 * <li>{@link GMEBroadcastReceiver#ACTION_ANDROID_NET_CONN_CONNECTIVITY_CHANGE} indicate a connectivity change that can be of this device network
	 * connection.
	 * </ul>
	 * 
	 * @return an {@link IntentFilter} class with the above actions initialized.
	 */
	private IntentFilter initializeReciverFilters() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GMEBroadcastReceiver.ACTION_NOTIFICATION_CLICKED);
		intentFilter.addAction(GMEBroadcastReceiver.ACTION_NOTIFICATION_ACTION_0_CLICKED);
		intentFilter.addAction(GMEBroadcastReceiver.ACTION_NOTIFICATION_ACTION_1_CLICKED);
		intentFilter.addAction(GMEBroadcastReceiver.ACTION_NOTIFICATION_DELETED);
		intentFilter.addAction(GMEBroadcastReceiver.ACTION_ANDROID_NET_CONN_CONNECTIVITY_CHANGE);

		return intentFilter;
	}
}
