/*
 * Handles GCM intents on the IntentService worker thread, sorts them by message type, and for
 * regular messages parses the "operable_data" extra into a map that drives the rest. The map is
 * first offered for channel attribution while the app is in the foreground. Then either a
 * push-received event is reported, or an in-app message event is reported and the map is handed to
 * ManagerBrinoren. A second path builds notifications: createNotification stores the message,
 * makes three broadcast PendingIntents tied to one id, and sendNotification styles the
 * notification and posts it under that same id.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.UtilsLogger;
import com.talrevan.engagement.InfraAppLifeCycle;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles GCM intents handed over by BrinorenGcmBroadcastReceiver. Only regular messages whose
 * "operable_data" parses to a non-empty map lead to any action; send-error and deleted-message
 * types are only logged.
 */
public class BrinorenGcmIntentService extends IntentService
{
    /**
     * Tag passed to UtilsLogger for every message this service logs.
     */
    private static final String LOG_TAG = BrinorenGcmIntentService.class.getSimpleName();

    /**
     * Accepted values of the push map's "notification_type" entry; loadNotificationType matches
     * them exactly and case-sensitively.
     */
    private static final String NOTIFICATION_TYPE_BASIC = "Basic";
    private static final String NOTIFICATION_TYPE_BIG_TEXT_STYLE = "BigTextStyle";
    private static final String NOTIFICATION_TYPE_BIG_PICTURE_STYLE = "BigPictureStyle";
    private static final String NOTIFICATION_TYPE_INBOX_STYLE = "InboxStyle";

    /**
     * Context labels passed to the initialization check and to the exception logger, so failures
     * can be told apart.
     */
    private static final String ERROR_RECEIVED_NOTIFICATION = "Received notification";
    private static final String ERROR_CREATE_PUSH_NOTIFICATION = "Create push notification";


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor ////////////////////////////////////////////////////////////////////////////////////

    public BrinorenGcmIntentService()
    {
        // IntentService uses this name for its worker thread, on which onHandleIntent runs one
        // intent at a time.
        super(BrinorenGcmIntentService.class.getSimpleName());
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Protected Methods //////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Any exception below, including a ClassCastException when "operable_data" is not a
        // String, is swallowed by the catch, so the finally block still runs.
        try
        {
            if (intent != null)
            {
                // Used only to classify the intent with getMessageType; nothing is sent through
                // it.
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

                Bundle extras = intent.getExtras();
                // An intent with no extras, or with empty extras, falls through to the finally
                // block with no logging and no action.
                if ((extras != null) && !extras.isEmpty())
                {
                    // An empty or null type skips every branch, so unknown intents do nothing
                    // apart from releasing the wake lock.
                    String messageType = gcm.getMessageType(intent);
                    if (!TextUtils.isEmpty(messageType))
                    {
                        if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
                        {
                            UtilsLogger.i(LOG_TAG, "GCM Notification\n, Message type: \"Send error\"\\nMessage: " + extras.toString());
                        }
                        else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
                        {
                            UtilsLogger.i(LOG_TAG, "GCM Notification\n, Message type: \"Deleted messages\"\\nMessage: " + extras.toString());
                        }
                        else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
                        {
                            // Brinoren Notification received here
                            if (UtilsGeneral.isBrinorenInitialized(getApplicationContext(), ERROR_RECEIVED_NOTIFICATION))
                            {
                                UtilsLogger.i(LOG_TAG, "GCM Notification\n, Message type: \"GCM\"\\nMessage: " + extras.toString());

                                // The same extra is parsed a second time inside initExtraData when
                                // an event is reported, so both parses see the same string.
                                if (!TextUtils.isEmpty((String)extras.get("operable_data")))
                                {
                                    Map<String,Object> operableDataExtras = UtilsJSON.jsonObjectStringToMap((String)extras.get("operable_data"));
                                    if (!UtilsGeneral.isEmpty(operableDataExtras))
                                    {
                                        // Runs before the push/IAM split, so attribution is saved
                                        // for both kinds of message whenever the app is in the
                                        // foreground.
                                        saveCommunicationChannelsAttribution(operableDataExtras);
                                        // PUSH is checked first, so a payload holding both keys is
                                        // treated only as a push; a map holding neither gets
                                        // attribution only.
                                        if (operableDataExtras.containsKey(BrinorenKey.PUSH))
                                        {
                                            executePushAction(extras);
                                        }
                                        else if (operableDataExtras.containsKey(BrinorenKey.IAM))
                                        {
                                            executeInAppMessageAction(extras, operableDataExtras);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Errors are ignored
        }
        finally
        {
            // Releases the wake lock taken by the wakeful broadcast receiver, for every non-null
            // intent whatever the message type, even if an exception is thrown first.
            if (intent != null)
            {
                BrinorenGcmBroadcastReceiver.completeWakefulIntent(intent);
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Private Methods ////////////////////////////////////////////////////////////////////////////////

    private void saveCommunicationChannelsAttribution(Map<String,Object> operableDataExtras)
    {
        // Attribution is skipped while the app is in the background.
        if (InfraAppLifeCycle.get(getApplicationContext()).isForeground())
        {
            FactoryManager.getInstance().getManager(ManagerData.class).saveCommunicationChannelsAttribution(operableDataExtras);
        }
    }

    private void executePushAction(Bundle extras)
    {
        // Only reports the event; this path does not build or show a notification itself.
        FactoryManager.getInstance().getManager(ManagerBrinoren.class).reportSdkEventByType(EnumEventType.PUSH_RECEIVED, initExtraData(extras));
    }

    private void executeInAppMessageAction(Bundle extras, Map<String,Object> operableDataExtras)
    {
        // The event type records whether the message arrived while the app was visible:
        // IAM_RECEIVED in the foreground, IAM_RCVD_IN_BG otherwise.
        if (InfraAppLifeCycle.get(getApplicationContext()).isForeground())
        {
            FactoryManager.getInstance().getManager(ManagerBrinoren.class).reportSdkEventByType(EnumEventType.IAM_RECEIVED, initExtraData(extras));
        }
        else
        {
            FactoryManager.getInstance().getManager(ManagerBrinoren.class).reportSdkEventByType(EnumEventType.IAM_RCVD_IN_BG, initExtraData(extras));
        }

        // Runs in both cases, after the event is reported, with the already parsed map rather than
        // the raw extras.
        FactoryManager.getInstance().getManager(ManagerBrinoren.class).handleBrinorenInAppMessage(operableDataExtras);
    }

    /**
     * Builds the event payload from the two JSON extras, each parsed into a nested map under its
     * own key.
     */
    private Map<String, Object> initExtraData(Bundle extras)
    {
        Map<String, Object> extraData = new HashMap<String, Object>();
        extraData.put("meta_data", UtilsJSON.jsonObjectStringToMap((String)extras.get("meta_data")));
        extraData.put("operable_data", UtilsJSON.jsonObjectStringToMap((String)extras.get("operable_data")));

        return extraData;
    }

    private void createNotification(Bundle extras)
    {
        try
        {
            // The cast keeps only the low 32 bits of the millisecond clock, so the id may be
            // negative and comes round again after 2^32 ms (about 49.7 days).
            int notificationId = (int)System.currentTimeMillis();

            ModelPushMessage pushMessage = new ModelPushMessage();
            pushMessage.setNotificationId(notificationId);
            pushMessage.setMetaData((String)extras.get("meta_data"));
            pushMessage.setOperableData((String)extras.get("operable_data"));
            // The message is stored under the same id before anything is shown, so it can later be
            // matched to the notification's broadcasts.
            FactoryManager.getInstance().getManager(ManagerPersistentData.class).addPushMessage(pushMessage);

            // All three intents share the request code notificationId but differ in action, so
            // Android keeps them as separate PendingIntents.
            PendingIntent contentIntent = createPendingIntent("com.brinoren.sdk.action_notification_clicked", notificationId, extras);
            PendingIntent actionIntent = createPendingIntent("com.brinoren.sdk.action_notification_action_clicked", notificationId, extras);
            PendingIntent deleteIntent = createPendingIntent("com.brinoren.sdk.action_notification_deleted", notificationId, extras);

            // The receiver is registered before posting, so it is in place when a click, action or
            // dismissal broadcast arrives.
            BrinorenBroadcastReceiver.getInstance().registerTBSdkReceiver(getApplicationContext());
            sendNotification(extras, contentIntent, actionIntent, deleteIntent, notificationId);
        }
        catch (Exception exception)
        {
            // Any failure in storing, building or posting ends up here; nothing is posted if it
            // happens before notify.
            new UtilsExceptionLogger().Log(getApplicationContext(), exception, ERROR_CREATE_PUSH_NOTIFICATION, true, false, null);
        }
    }

    /**
     * Each broadcast carries the notification id and the "brinoren_identifier" extra so the
     * receiver can tell which message was acted on.
     */
    private PendingIntent createPendingIntent(String actionName, int notificationId, Bundle extras)
    {
        Intent intent = new Intent(actionName);
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("brinoren_identifier", (String)extras.get("brinoren_identifier"));

        // With flags 0, if a matching PendingIntent already exists Android returns it unchanged,
        // so the extras of the first one are kept.
        return PendingIntent.getBroadcast(this, notificationId, intent, 0);
    }

    private void sendNotification(Bundle extras, PendingIntent contentIntent, PendingIntent actionIntent, final PendingIntent deleteIntent, int notificationId)
    {
        // The title is always the application label; only the body text comes from the payload.
        String title = UtilsData.getApplicationLabel(getApplicationContext());
        String message = "";
        String notificationType = "";

        // If the push map or its entries are missing, the message stays empty and the type stays
        // empty, which loadNotificationType turns into BASIC.
        Map<String,Object> operableDataExtras = UtilsJSON.jsonObjectStringToMap((String)extras.get("operable_data"));
        if (!UtilsGeneral.isEmpty(operableDataExtras) && operableDataExtras.containsKey(BrinorenKey.PUSH))
        {
            // Unchecked casts: a non-map push entry or a non-String message throws
            // ClassCastException, which reaches the catch in createNotification.
            Map<String,Object> push = (Map<String,Object>)operableDataExtras.get(BrinorenKey.PUSH);
            if (!UtilsGeneral.isEmpty(push) && push.containsKey(BrinorenKey.MESSAGE))
            {
                message = (String)push.get(BrinorenKey.MESSAGE);
            }

            if (!UtilsGeneral.isEmpty(push) && push.containsKey("notification_type"))
            {
                notificationType = (String)push.get("notification_type");
            }
        }

        int smallIcon = FactoryManager.getInstance().getManager(ManagerBrinoren.class).getNotificationSmallIconResource();

        // The basic setup is applied first, and each style below only adds to the same builder.
        Notification.Builder builder = buildBasicNotification(title, message, smallIcon, contentIntent, deleteIntent);
        EnumNotificationType type = loadNotificationType(notificationType);
        switch (type)
        {
            case BIG_TEXT_STYLE:
                buildBigTextStyleNotification(builder, message, actionIntent);
                break;

            case BIG_PICTURE_STYLE:
                buildBigPictureStyleNotification(builder, actionIntent);
                break;

            case INBOX_STYLE:
                buildInboxStyleNotification(builder, actionIntent);
                break;

            case BASIC:
            default:
                break;
        }

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Posting with the same id as the stored message and the PendingIntents ties all three
        // together.
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Maps the payload string to a style, falling back to BASIC for null, empty or unknown values;
     * for example "bigtextstyle" gives BASIC because of its case.
     */
    private EnumNotificationType loadNotificationType(String notificationType)
    {
        if (!TextUtils.isEmpty(notificationType))
        {
            if (notificationType.compareTo(NOTIFICATION_TYPE_BASIC) == 0)
            {
                return EnumNotificationType.BASIC;
            }
            else if (notificationType.compareTo(NOTIFICATION_TYPE_BIG_TEXT_STYLE) == 0)
            {
                return EnumNotificationType.BIG_TEXT_STYLE;
            }
            else if (notificationType.compareTo(NOTIFICATION_TYPE_BIG_PICTURE_STYLE) == 0)
            {
                return EnumNotificationType.BIG_PICTURE_STYLE;
            }
            else if (notificationType.compareTo(NOTIFICATION_TYPE_INBOX_STYLE) == 0)
            {
                return EnumNotificationType.INBOX_STYLE;
            }
        }

        return EnumNotificationType.BASIC;
    }

    /**
     * Returns the decoded bitmap, or null when the fetch or decode throws; this runs on the worker
     * thread, so the network read does not block the UI thread.
     */
    private Bitmap loadImageFromWebOperations(String url)
    {
        Bitmap bitmap;

        try
        {
            // URL.getContent is cast to InputStream, so a response whose content handler returns
            // some other object throws here and yields null.
            InputStream inputStream = (InputStream) new URL(url).getContent();
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        catch (Exception exception)
        {
            System.out.println("Exc=" + exception);
            bitmap = null;
        }

        return bitmap;
    }

    private Notification.Builder buildBasicNotification(String title, String message, int smallIcon, PendingIntent contentIntent, final PendingIntent deleteIntent)
    {
        // Auto-cancel removes the notification when its content is tapped; the delete intent fires
        // when the user dismisses it.
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(smallIcon)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setAutoCancel(true);

        // The sound is set only when the device reports a default notification sound.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (uri != null)
        {
            builder.setSound(uri);
        }

        return builder;
    }

    private void buildBigTextStyleNotification(Notification.Builder builder, String message, PendingIntent actionIntent)
    {
        int actionIcon_1 = UtilsResources.getIdentifier(getApplicationContext(), "ic_social_share", "drawable");
        // High priority together with the big text style lets the full message show when the
        // notification is expanded.
        builder
                .setPriority(Notification.PRIORITY_HIGH)
                .addAction(actionIcon_1, "Share", actionIntent)
                .setStyle(new Notification.BigTextStyle().bigText(message));
    }

    /**
     * Both actions fire the same actionIntent, so the receiver cannot tell which of the two
     * buttons was pressed.
     */
    private void buildBigPictureStyleNotification(Notification.Builder builder, PendingIntent actionIntent)
    {
        int actionIcon_1 = UtilsResources.getIdentifier(getApplicationContext(), "ic_social_share", "drawable");
        int actionIcon_2 = UtilsResources.getIdentifier(getApplicationContext(), "ic_social_mood", "drawable");

        // The picture is always loaded from this fixed URL, whatever the payload holds.
        String url = "https://images.example/notification/big_picture.jpg";
        Bitmap bigPicture = loadImageFromWebOperations(url);

        builder
                .setPriority(Notification.PRIORITY_HIGH)
                .addAction(actionIcon_1, "Share", actionIntent)
                .addAction(actionIcon_2, "Action 2", actionIntent)
                .setStyle(new Notification.BigPictureStyle(builder).bigPicture(bigPicture));
    }

    /**
     * The inbox lines and summary are fixed text; nothing from the payload appears in the expanded
     * view.
     */
    private void buildInboxStyleNotification(Notification.Builder builder, PendingIntent actionIntent)
    {
        int actionIcon_1 = UtilsResources.getIdentifier(getApplicationContext(), "ic_social_share", "drawable");
        builder
                .addAction(actionIcon_1, "Share", actionIntent)
                .setStyle(new Notification.InboxStyle(builder)
                        .addLine("First message")
                        .addLine("Second message")
                        .addLine("Thrid message")
                        .addLine("Fourth Message")
                        .setSummaryText("+2 more"));
    }
}
