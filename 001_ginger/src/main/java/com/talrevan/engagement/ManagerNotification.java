/*
 * Turns an incoming push payload Bundle into a posted Android status-bar notification.
 * initializeNotification builds a push message from the bundle's "meta_data" and "operable_data"
 * strings, stores it through ManagerPersistentData, wraps it together with the
 * "brinoren_identifier" value, and then picks a builder method by the message's notification type.
 * Every styled path starts from the same default builder (title, text, icons, intents, sound,
 * auto-cancel, button actions) and ends in notify, which posts under the push message's
 * notification id. Each step catches its own exceptions, logs them and passes them to
 * ExceptionLoggerBase, so a failure gives a null result or no notification rather than reaching
 * the caller.
 */
package com.talrevan.engagement;

import com.brinoren.sdk.EnumNotificationType;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Manager registered under EnumManagerType.NOTIFICATION; its only state is the Context stored by
 * construct, which is used for resources, the system notification service, the package name and
 * PendingIntents.
 */
class ManagerNotification extends ModelManager {

    /**
     * Labels passed to ExceptionLoggerBase so each logged exception names the step that failed.
     */
    private final static String ERROR_INITIALIZE_NOTIFICATION = "Initialize notification";
    private final static String ERROR_BUILD_GME_NOTIFICATION_OBJECT = "Build GME notification object";
    private final static String ERROR_BUILD_PUSH_MESSAGE_OBJECT = "Build push message object";
    private final static String ERROR_CREATE_NOTIFICATION = "Create notification";
    private final static String ERROR_BUILD_BASIC_NOTIFICATION = "Build basic notification";
    private final static String ERROR_BUILD_BIG_TEXT_STYLE_NOTIFICATION = "Build big text style notification";
    private final static String ERROR_BUILD_BIG_PICTURE_STYLE_NOTIFICATION = "Build big picture style notification";
    private final static String ERROR_BUILD_INBOX_STYLE_NOTIFICATION = "Build inbox style notification";
    private final static String ERROR_BUILD_CUSTOM_VIEW_STYLE_NOTIFICATION = "Build custom view style notification";
    private final static String ERROR_BUILD_DEFAULT_NOTIFICATION_BUILDER = "Build default notification builder";
    private final static String ERROR_BUILD_NOTIFICATION_ACTIONS = "Build notification actions";
    private final static String ERROR_NOTIFY = "Notify";

    private final static String LOG_TAG = ManagerNotification.class.getSimpleName();
    private Context mContext;

    ManagerNotification(Context context) {
        super(EnumManagerType.NOTIFICATION);
        construct(context);
    }

    @Override
    protected void construct(Context context) {
        mContext = context;
    }

    /**
     * Entry point for a received push bundle. Nothing is shown unless both the wrapper and its
     * push message are non-empty, and the push message is null when building or saving it threw.
     * The broadcast receiver is registered before the notification is posted, so it is in place by
     * the time the user can tap an action button.
     */
    public void initializeNotification(Bundle bundle) {
        UtilsLogger.i(LOG_TAG, "createNotification() method called.");
        try {
            ModelGMENotification gmeNotification = buildGMENotificationObject(mContext, bundle);
            if (!UtilsGeneral.isEmpty(gmeNotification)) {
                if (!UtilsGeneral.isEmpty(gmeNotification.getPushMessage())) {
                    GMEBroadcastReceiver.getInstance().registerGMEBroadcastReceiver(mContext);
                    createNotification(gmeNotification);
                }
            }
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, (e != null) ? e.getMessage() :
                    "Can't execute initializeNotification() method");
            new ExceptionLoggerBase().Log(mContext, e, ERROR_INITIALIZE_NOTIFICATION, true, false, null);
        }
    }

    /**
     * Returns null when the push message cannot be built or saved, or when the bundle is null. A
     * missing "brinoren_identifier" key leaves the identifier null rather than failing; a
     * non-String value under that key makes the cast throw, which is caught here.
     */
    private ModelGMENotification buildGMENotificationObject(Context context, Bundle buneleData) {
        ModelGMENotification gmeNotification = null;
        try {
            // The push message is saved before the identifier is read, so a bad identifier value
            // still leaves the message stored even though no notification follows.
            ModelPushMessage pushMessage = buildPushMessageObjectAndSaveItToDB(buneleData);
            String gmeIdentifier = (String) buneleData.get("brinoren_identifier");
            gmeNotification = new ModelGMENotification(context, pushMessage, gmeIdentifier);
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, (e != null) ? e.getMessage() :
                    "Can't execute buildGMENotificationObject() method");
            new ExceptionLoggerBase().Log(mContext, e, ERROR_BUILD_GME_NOTIFICATION_OBJECT, true, false, null);
        }
        return gmeNotification;
    }

    private ModelPushMessage buildPushMessageObjectAndSaveItToDB(Bundle buneleData) {
        ModelPushMessage pushMessage = null;
        try {
            // The millisecond clock is cut to its low 32 bits and used as notification id, storage
            // key and PendingIntent request code; for example 4294967297 ms becomes 1, and the
            // value can come out negative. Two messages in the same millisecond get the same id,
            // so the later notify replaces the earlier notification.
            int notificationId = (int) System.currentTimeMillis();
            // A missing key yields null, which is passed on to ModelPushMessage as is; a
            // non-String value makes the cast throw and the catch returns null.
            String metaData = (String) buneleData.get("meta_data");
            String operableData = (String) buneleData.get("operable_data");
            ModelPushMessage newPushMessage = new ModelPushMessage(mContext, notificationId, metaData, operableData);
            FactoryManager factoryManager = FactoryManager.getInstance();
            ManagerPersistentData persistentDataManager = factoryManager.getManager(ManagerPersistentData.class);
            // addPushMessage returns false without storing when the persistence helper is still
            // null; its result is not checked, so the message is returned and shown anyway.
            persistentDataManager.addPushMessage(newPushMessage);
            pushMessage = newPushMessage;
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, (e != null) ? e.getMessage() :
                    "Can't execute buildPushMessageObjectAndSaveItToDB() method");
            new ExceptionLoggerBase().Log(mContext, e, ERROR_BUILD_PUSH_MESSAGE_OBJECT, true, false, null);
        }
        return pushMessage;
    }


    private void createNotification(ModelGMENotification gmeNotification) {
        try {
            // A null type would make the switch throw, which the catch logs; enum values other
            // than the four handled fall to default and post nothing.
            EnumNotificationType notificationType = gmeNotification.loadNotificationType();
            switch (notificationType) {
                case BASIC:
                    buildBasicNotification(gmeNotification);
                    break;

                case BIG_TEXT_STYLE:
                    buildBigTextStyleNotification(gmeNotification);
                    break;

                case BIG_PICTURE_STYLE:
                    buildBigPictureStyleNotification(gmeNotification);
                    break;

                case INBOX_STYLE:
                    buildInboxStyleNotification(gmeNotification);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, (e != null) ? e.getMessage() :
                    "Can't execute createNotification() method");
            new ExceptionLoggerBase().Log(mContext, e, ERROR_CREATE_NOTIFICATION, true, false, null);
        }
    }

    /**
     * Plain notification: the default builder is posted with no style and no priority change.
     */
    private void buildBasicNotification(ModelGMENotification gmeNotification) {
        try {
            ModelNotification builder = buildDefaultNotificationBuilder(gmeNotification);
            notify(gmeNotification, builder);
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, (e != null) ? e.getMessage() :
                    "Can't execute buildBasicNotification() method");
            new ExceptionLoggerBase().Log(mContext, e, ERROR_BUILD_BASIC_NOTIFICATION, true, false, null);
        }
    }

    private void buildBigTextStyleNotification(ModelGMENotification gmeNotification) {
        try {
            ModelNotification builder = buildDefaultNotificationBuilder(gmeNotification);
            // The three styled paths differ only in the StyleType passed here, and each raises
            // priority to PRIORITY_HIGH. If the default builder came back null, this call throws
            // and the catch logs it, so no notification is posted.
            builder.setStyle(mContext, gmeNotification, ModelNotification.StyleType.BIG_TEXT_STYLE);
            builder.setPriority(Notification.PRIORITY_HIGH);
            notify(gmeNotification, builder);
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, (e != null) ? e.getMessage() :
                    "Can't execute buildBigTextStyleNotification() method");
            new ExceptionLoggerBase().Log(mContext, e, ERROR_BUILD_BIG_TEXT_STYLE_NOTIFICATION, true, false, null);
        }
    }

    private void buildBigPictureStyleNotification(ModelGMENotification gmeNotification) {
        try {
            ModelNotification builder = buildDefaultNotificationBuilder(gmeNotification);
            builder.setStyle(mContext, gmeNotification, ModelNotification.StyleType.BIG_PICTURE_STYLE);
            builder.setPriority(Notification.PRIORITY_HIGH);
            notify(gmeNotification, builder);
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, (e != null) ? e.getMessage() :
                    "Can't execute buildBigPictureStyleNotification() method");
            new ExceptionLoggerBase().Log(mContext, e, ERROR_BUILD_BIG_PICTURE_STYLE_NOTIFICATION, true, false, null);
        }
    }

    private void buildInboxStyleNotification(ModelGMENotification gmeNotification) {
        try {
            ModelNotification builder = buildDefaultNotificationBuilder(gmeNotification);
            builder.setStyle(mContext, gmeNotification, ModelNotification.StyleType.INBOX_STYLE);
            builder.setPriority(Notification.PRIORITY_HIGH);
            notify(gmeNotification, builder);
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, (e != null) ? e.getMessage() :
                    "Can't execute buildInboxStyleNotification() method");
            new ExceptionLoggerBase().Log(mContext, e, ERROR_BUILD_INBOX_STYLE_NOTIFICATION, true, false, null);
        }
    }

    /**
     * Returns null when any step throws, for example on a null push message; callers then fail at
     * their first use of the builder and log that too.
     */
    private ModelNotification buildDefaultNotificationBuilder(ModelGMENotification gmeNotification) {
        ModelNotification builder = null;
        try {
            ModelNotification newBuilder = new ModelNotification(mContext);
            newBuilder.setContentTitle(gmeNotification.getPushMessage().getTitle());
            newBuilder.setContentText(gmeNotification.getPushMessage().getMessage());
            newBuilder.setSmallIcon(gmeNotification.getSmallIcon());
            newBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), gmeNotification.getLargeIcon()));
            newBuilder.setContentIntent(gmeNotification.getContentIntent());
            newBuilder.setDeleteIntent(gmeNotification.getDeleteIntent());
            newBuilder.setSound(gmeNotification.getPushMessage().getSoundUri());
            // Auto-cancel removes the notification when the user taps its body.
            newBuilder.setAutoCancel(true);
            // Actions are added last; an exception inside buildNotificationActions is caught
            // there, so this builder is still returned, keeping whatever buttons were added before
            // the failure.
            buildNotificationActions(gmeNotification, newBuilder);
            builder = newBuilder;
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, (e != null) ? e.getMessage() :
                    "Can't execute buildDefaultNotificationBuilder() method");
            new ExceptionLoggerBase().Log(mContext, e, ERROR_BUILD_DEFAULT_NOTIFICATION_BUILDER, true, false, null);
        }
        return builder;
    }

    private void buildNotificationActions(ModelGMENotification gmeNotification, ModelNotification builder) {
        try {
            // With no buttons the notification simply gets no actions.
            if (!UtilsGeneral.isEmpty(gmeNotification.getPushMessage().getButtons())) {
                ArrayList<ModelPushMessage.Button> buttons = gmeNotification.getPushMessage().getButtons();
                int notificationId = gmeNotification.getPushMessage().getNotificationId();
                if (!UtilsGeneral.isEmpty(buttons)) {
                    for (int buttonIndex = 0; buttonIndex < buttons.size(); buttonIndex++) {
                        ModelPushMessage.Button button = buttons.get(buttonIndex);
                        if (!UtilsGeneral.isEmpty(button)) {
                            // 0 stands for no icon when the button names none; otherwise the
                            // drawable is looked up by its resource name.
                            int actionIcon = 0;
                            if (!TextUtils.isEmpty(button.getActionIcon())) {
                                actionIcon = UtilsResources.getIdentifier(mContext, button.getActionIcon(), "drawable");
                            }

                            // Each button gets its own action string by list position, e.g. index
                            // 1 gives "..._action_1_clicked". Because the actions differ, each
                            // button's PendingIntent stays distinct even though all of them share
                            // the notification id as request code.
                            String actionName = "com.talrevan.engagement.action_notification_action_" + buttonIndex
                                    + "_clicked";
                            Intent buttonActionIntent = new Intent(actionName);
                            // setPackage limits delivery of the broadcast to this app's own
                            // receivers.
                            buttonActionIntent.setPackage(mContext.getPackageName());
                            // These extras let the receiver tie a tap back to the notification id,
                            // the message identifier, the button title and its deep link.
                            buttonActionIntent.putExtra("notification_id", notificationId);
                            buttonActionIntent.putExtra("brinoren_identifier",
                                    gmeNotification.getGmeIdentifier());
                            buttonActionIntent.putExtra("title", button.getTitle());
                            buttonActionIntent.putExtra("deeplink", button.getDeeplink());

                            // FLAG_IMMUTABLE stops the PendingIntent's contents from being changed
                            // by whoever fires it.
                            PendingIntent pendingActionIntent = PendingIntent.getBroadcast(mContext,
                                    notificationId, buttonActionIntent, PendingIntent.FLAG_IMMUTABLE);
                            builder.addAction(actionIcon, button.getTitle(), pendingActionIntent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, (e != null) ? e.getMessage() :
                    "Can't execute buildNotificationActions() method");
            new ExceptionLoggerBase().Log(mContext, e, ERROR_BUILD_NOTIFICATION_ACTIONS, true, false, null);
        }
    }

    /**
     * Posts under the push message's notification id, the same id carried in the button intents'
     * extras, so a later notify with that id replaces the shown notification.
     */
    private void notify(ModelGMENotification gmeNotification, ModelNotification builder) {
        try {
            NotificationManager notificationManager = (NotificationManager)
                    mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // A null builder or a null service makes this line throw; the catch logs it and
            // nothing is shown.
            notificationManager.notify(gmeNotification.getPushMessage().getNotificationId(), (Notification) builder.build());
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, (e != null) ? e.getMessage() :
                    "Can't execute notify() method (Post a notification to be shown in the status bar)");
            new ExceptionLoggerBase().Log(mContext, e, ERROR_NOTIFY, true, false, null);
        }
    }
}
