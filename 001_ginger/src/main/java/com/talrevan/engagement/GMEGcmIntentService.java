/*
 * Handles GCM intents passed on by the wakeful receiver, on the worker thread that IntentService
 * provides. Only regular messages are acted on, and only when the SDK classes are initialized and
 * the operable_data JSON passes the authorization check. In that case attribution is saved if the
 * app is in the foreground. A push key then leads to a report and possibly a notification, while
 * an iam_url key leads to an in-app message report and a request for the message body. Send-error
 * and deleted message types are only logged. The finally block releases the wake lock for any
 * non-null intent, even after an exception.
 */
package com.talrevan.engagement;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Map;

public class GMEGcmIntentService extends IntentService {

    private static final String LOG_TAG = GMEGcmIntentService.class.getSimpleName();

    private static final String ERROR_RECEIVED_NOTIFICATION = "Received notification";
    
    public GMEGcmIntentService() {
    	// IntentService uses this string to name its worker thread.
    	super(GMEGcmIntentService.class.getSimpleName());
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
		try {
			if (intent == null) {
				return;
			}
			
			GoogleCloudMessaging googleCloudMessaging = GoogleCloudMessaging.getInstance(this);
			Bundle extras = intent.getExtras();
			if (extras != null && !extras.isEmpty()) {
				String messageType = googleCloudMessaging.getMessageType(intent);
				if (!TextUtils.isEmpty(messageType)) {
					if(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
						UtilsLogger.i(LOG_TAG, "GCM Notification\n, Message type: \"Send error\"\\nMessage: " + extras.toString());
					} else if(GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
						UtilsLogger.i(LOG_TAG, "GCM Notification\n, Message type: \"Deleted messages\"\\nMessage: " + extras.toString());
					} else if(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)
							&& UtilsGeneral.isGMEClassesInitialized(getApplicationContext(), ERROR_RECEIVED_NOTIFICATION)) {
						UtilsLogger.i(LOG_TAG, "GCM Notification\n, Message type: \"GCM\"\\nMessage: " + extras.toString());

						// A missing or empty operable_data string ends processing after the
						// message has been logged.
						if (!TextUtils.isEmpty((String)extras.get("operable_data"))) {
				            Map<String, Object> operableData = UtilsJSON.jsonObjectStringToMap((String)extras.get("operable_data"));

				            // Extra step for permission check
				            if (UtilsGeneral.isMessageAuthorized(getApplicationContext(), operableData)) {
					            // Store the campaign and channel id in shared preferences
								saveCommunicationChannelsAttribution(operableData);

					            // When both keys are present, push wins, and the in-app message
					            // path is skipped.
					            if (operableData.containsKey(GMEMessageKey.PUSH)) {
									executePushAction(extras);
								} else if (operableData.containsKey("iam_url")) {
									executeInAppMessageAction(extras, operableData);
								}
							}
						}
					}
				}
			}
			
	    } catch (Exception exception) {
			// Errors are ignored
		} finally {
	    	// Releases the wakelock taken by the receiver, even if an exception is thrown first.
			if (intent != null) {
				// Must run on every path once the intent is known, or the wake lock taken by the
				// receiver stays held.
				GMEGcmBroadcastReceiver.completeWakefulIntent(intent);
			}
		}
    }
    
	/**
	 * Attribution is stored only while the app is in the foreground. For background messages it is
	 * saved later, from the notification click path.
	 */
	private void saveCommunicationChannelsAttribution(Map<String, Object> operableData) {
		if (InfraAppLifeCycle.get(getApplicationContext()).isForeground()) {
			FactoryManager.getInstance()
					.getManager(ManagerData.class)
					.saveCommunicationChannelsAttribution(operableData);
		}
	}

	private void executePushAction(Bundle extras) {
		// First of all report the event to the backend
		FactoryManager.getInstance()
				.getManager(ManagerGME.class)
				.executePushMessageAction(ManagerPushMessage.ActionType.REPORT, extras, EnumEventType.PUSH_RECEIVED);

		// The received event is reported before this check, so it is reported even in silent mode.
		// Only building the notification depends on silent mode and canBuildNotification.
		boolean isSilentMode = FactoryManager.getInstance()
				.getManager(ManagerGME.class)
				.isSilentMode();

		// Initialize notification if not in silent mode and allowed
		if (!isSilentMode && UtilsGeneral.canBuildNotification(getApplicationContext())) {
			FactoryManager.getInstance()
					.getManager(ManagerNotification.class)
					.initializeNotification(extras);
		}

		UtilsLogger.i(LOG_TAG, "Silent mode status: " + (isSilentMode ? "TRUE" : "FALSE"));
	}
	
	private void executeInAppMessageAction(Bundle extras, Map<String, Object> operableData) {
        Map<String, Object> extraData = UtilsGeneral.initExtraData(extras);

		// First report the in-app message received event
        if (InfraAppLifeCycle.get(getApplicationContext()).isForeground()) {
			FactoryManager.getInstance()
					.getManager(ManagerGME.class)
					.reportSdkEventByType(EnumEventType.IAM_RECEIVED, extraData);
		} else {
			FactoryManager.getInstance()
					.getManager(ManagerGME.class)
					.reportSdkEventByType(EnumEventType.IAM_RCVD_IN_BG, extraData);
		}

		// Now send the request
		FactoryManager.getInstance()
				.getManager(ManagerGME.class)
				.performInAppMessageBodyRequest(operableData);
	}
}
