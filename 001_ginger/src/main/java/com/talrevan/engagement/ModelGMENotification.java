package com.talrevan.engagement;

import com.brinoren.sdk.EnumNotificationType;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

/**
 * Model object that holds all the data related to Push Notification creation.
 */
class ModelGMENotification {

    //region Members
    private ModelPushMessage pushMessage;
    private String gmeIdentifier;
    private int smallIcon;
    private int largeIcon;
    private PendingIntent contentIntent;
    private PendingIntent deleteIntent;
    //endregion

    //region Constructor
    public ModelGMENotification(Context context, ModelPushMessage pushMessage, String gmeIdentifier) {
        this.pushMessage        = pushMessage;
        this.gmeIdentifier      = gmeIdentifier;
        // Icons are read once at construction, so later changes in ManagerGME do not reach an
        // existing instance unless the setters are used.
        this.smallIcon          = FactoryManager.getInstance().getManager(ManagerGME.class).getNotificationSmallIconResource();
        this.largeIcon          = FactoryManager.getInstance().getManager(ManagerGME.class).getNotificationLargeIconResource();

        // Runs after the icon lookups; both intents carry the same notification id and identifier
        // extras and differ only in action.
        initializePendingIntentData(context, pushMessage, gmeIdentifier);
    }
    //endregion

    //region Private Methods

    /**
     * Initialize the pending intents for clicking and for deleting the notification.
     *
     * @param context The application context.
     */
    private void initializePendingIntentData(Context context, ModelPushMessage pushMessage, String gmeId) {

        //Pending intent for the content part of the notification.
        this.contentIntent = createPendingIntent(context, "com.talrevan.engagement.action_notification_clicked", pushMessage, gmeId);

        //Pending intent for the delete pressed action.
        this.deleteIntent = createPendingIntent(context, "com.talrevan.engagement.action_notification_deleted", pushMessage, gmeId);
    }

    /**
     * Creates and defines a custom pending intent, with all the required data.
     *
     * @param context The application context.
     * @param action The pending intent 's action
     * @param pushMessage The Push Message data.
     * @param gmeId The GME id.
     * @return A valid pending intent.
     */
    private PendingIntent createPendingIntent(Context context, String action, ModelPushMessage pushMessage, String gmeId){
        // An implicit broadcast with only an action string; the receiver must register a filter
        // for these exact action names.
        Intent intent = new Intent (action);
        intent.putExtra("notification_id", pushMessage.getNotificationId());
        intent.putExtra("brinoren_identifier", gmeId);
        // The notification id doubles as the request code, so each notification gets its own
        // PendingIntent; without an update flag an existing match keeps its original extras.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        return PendingIntent.getBroadcast(context, pushMessage.getNotificationId(), intent, flags);
    }
    //endregion

    //region Getters / Setters
    public ModelPushMessage getPushMessage() { return pushMessage; }
    public void setPushMessage(ModelPushMessage pushMessage) { this.pushMessage = pushMessage; }

    public String getGmeIdentifier() { return gmeIdentifier; }
    public void setGmeIdentifier(String gmeIdentifier) { this.gmeIdentifier = gmeIdentifier; }

    public int getSmallIcon() { return smallIcon; }
    public void setSmallIcon(int smallIcon) { this.smallIcon = smallIcon; }

    public int getLargeIcon() { return largeIcon; }
    public void setLargeIcon(int largeIcon) { this.largeIcon = largeIcon; }

    public PendingIntent getContentIntent() { return contentIntent; }
    public void setContentIntent(PendingIntent contentIntent) { this.contentIntent = contentIntent; }

    public PendingIntent getDeleteIntent() { return deleteIntent; }
    public void setDeleteIntent(PendingIntent deleteIntent) { this.deleteIntent = deleteIntent; }
    //endregion

    //region Public Methods

    /**
     * Read the push message data, to determine push notification type.
     *
     * @return The supported notification type.
     */
    public EnumNotificationType loadNotificationType(){
        // Only a non-empty image URL selects the big-picture layout; a missing push message or
        // blank URL falls back to big text.
        return (!UtilsGeneral.isEmpty(this.pushMessage) && !TextUtils.isEmpty(this.pushMessage.getImageUrl())) ?
                EnumNotificationType.BIG_PICTURE_STYLE : EnumNotificationType.BIG_TEXT_STYLE;
    }
    //endregion
}
