/*
 * Wraps either a platform Notification.Builder or a support-library NotificationCompat.Builder
 * behind one set of methods, picking the kind once in the constructor from
 * UtilsData.hasJellyBean(). Every public method first checks isDataInitialized(), then switches on
 * mBuilderType and forwards its arguments to whichever builder exists; invalid arguments are
 * dropped and any exception is swallowed, so a call that does nothing gives no sign of it.
 * setStyle fills one of the style objects created with the builder, using text, lines or a
 * downloaded image from a ModelGMENotification's push message. Callers set fields in any order,
 * then call build(), which returns the result as Object so both builder kinds share one signature.
 */
package com.talrevan.engagement;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

class ModelNotification {

    /**
     * Tag for the UtilsLogger.e call made when URL encoding fails in buildImageUrl.
     */
    private static final String LOG_TAG = ModelNotification.class.getSimpleName();
    /**
     * Label passed to ExceptionLoggerBase so failures of buildImageUrl can be told apart in its
     * reports.
     */
    private static final String ERROR_BUILD_IMAGE_URL = "Build image url";

    //|/////////////////////// BUILDER TYPE ////////////////////////|
    enum BuilderType {
        /**
         * REGULAR is chosen when hasJellyBean() is true and routes every call to the
         * android.app.Notification types; COMPAT routes them to the NotificationCompat types.
         */
        REGULAR,
        COMPAT
    }

    //|/////////////////////// STYLE TYPE //////////////////////////|
    enum StyleType {
        /**
         * Picks the branch taken in setStyle; CUSTOM matches a case with an empty body, so it
         * changes nothing.
         */
        BIG_TEXT_STYLE,
        BIG_PICTURE_STYLE,
        INBOX_STYLE,
        CUSTOM
    }

    //|/////////////////////// VARIABLES ///////////////////////////|
    private BuilderType mBuilderType;

    /**
     * Platform builder and its styles; assigned only when the type is REGULAR, and left null for
     * COMPAT.
     */
    private Notification.Builder mBuilder;
    private Notification.BigPictureStyle mBigPictureStyle;
    private Notification.BigTextStyle mBigTextStyle;
    private Notification.InboxStyle mInboxStyle;

    /**
     * Support-library builder and its styles; assigned only when the type is COMPAT, and left null
     * for REGULAR.
     */
    private NotificationCompat.Builder mBuilderCompat;
    private NotificationCompat.BigPictureStyle mBigPictureStyleCompat;
    private NotificationCompat.BigTextStyle mBigTextStyleCompat;
    private NotificationCompat.InboxStyle mInboxStyleCompat;


    /**
     * The type must be set before initializeBuilder, because that method builds nothing while
     * mBuilderType is null. With a null context no builder is made, isDataInitialized stays false,
     * every setter does nothing and build() returns null.
     */
    public ModelNotification(Context context){
        initializeBuilderType();
        initializeBuilder(context);
    }

    /**
     * Called only from the constructor and never changed afterwards, so every switch in the class
     * takes the same branch for the life of the object.
     */
    private void initializeBuilderType(){
        mBuilderType = UtilsData.hasJellyBean() ? BuilderType.REGULAR : BuilderType.COMPAT;
    }

    /**
     * Creates the builder together with all three style objects of the matching kind. The style
     * objects live as long as this instance, so repeated setStyle calls keep reusing them; for
     * example, two INBOX_STYLE calls append both sets of lines to the same InboxStyle.
     */
    private void initializeBuilder(Context context){
        if (context != null && mBuilderType != null){
            switch (mBuilderType){
                case REGULAR:
                    mBuilder = new Notification.Builder(context);
                    mBigTextStyle = new Notification.BigTextStyle();
                    mBigPictureStyle = new Notification.BigPictureStyle();
                    mInboxStyle = new Notification.InboxStyle();
                    break;
                case COMPAT:
                    mBuilderCompat = new NotificationCompat.Builder(context);
                    mBigTextStyleCompat = new NotificationCompat.BigTextStyle();
                    mBigPictureStyleCompat = new NotificationCompat.BigPictureStyle();
                    mInboxStyleCompat = new NotificationCompat.InboxStyle();
                    break;
            }
        }
    }

    /**
     * Guard used by every public method. It is true only when the type is set and the builder and
     * all three styles for that type are non-null, which keeps the switch branches from
     * dereferencing null fields.
     */
    private boolean isDataInitialized(){
        boolean dataInitialized = false;
        try{
            if (mBuilderType != null){
                switch (mBuilderType){
                    case REGULAR:
                        dataInitialized = ((mBuilder                != null) &&
                                (mBigTextStyle                      != null) &&
                                (mBigPictureStyle                   != null) &&
                                (mInboxStyle                        != null) );
                        break;
                    case COMPAT:
                        dataInitialized = ((mBuilderCompat          != null) &&
                                (mBigTextStyleCompat                != null) &&
                                (mBigPictureStyleCompat             != null) &&
                                (mInboxStyleCompat                  != null) );
                                break;
                }
            }
        } catch (Exception ignored){

        }
        return dataInitialized;
    }

    /**
     * Builds the big-picture image address: it loads settings through FactoryManager, and only
     * when both the settings and their getBgIamUrl() base are non-empty does it append the
     * URL-encoded id and ".png". It returns null when the settings are empty, the base is empty or
     * encoding fails. Only UnsupportedEncodingException is caught here, so any other exception
     * reaches the caller.
     */
    private String buildImageUrl(Context context, String uuid) {

        String imageUrl = null;

        try{
            ModelSettings modelSettings = FactoryManager.getInstance()
                    .getManager(ManagerData.class).loadSettings();

            if (!UtilsGeneral.isEmpty(modelSettings)){

                String encodeImage  = "";
                // The base is used exactly as stored, so it must already end with whatever
                // separator the address needs before the id.
                String imageUrlBase = modelSettings.getBgIamUrl();

                if(!TextUtils.isEmpty(imageUrlBase)) {
                    //Build the url image
                    encodeImage = URLEncoder.encode(uuid, "UTF-8");
                    // URLEncoder uses form encoding; with base "base/" and id "a b/c" the result
                    // is "base/a+b%2Fc.png".
                    imageUrl    = imageUrlBase + encodeImage + ".png";
                }
            }

        } catch (UnsupportedEncodingException e){

            // Logs the exception message locally first, then reports the exception with its label
            // through ExceptionLoggerBase; the method still returns null afterwards.
            String errorMsg = e != null ? e.getMessage() : "Can't execute () method";

            UtilsLogger.e(LOG_TAG, errorMsg);

            new ExceptionLoggerBase().Log(context, e, ERROR_BUILD_IMAGE_URL, true, false, null);
        }

        return imageUrl;
    }

    //|/////////////////////////////////////////////////////////////////////////////////////////////////////////|
    //| NOTIFICATION BUILDER METHODS                                                                            |
    //|/////////////////////////////////////////////////////////////////////////////////////////////////////////|

    public void addAction(Object action){
        try{
            // The action is cast to the action class of the current builder kind. An object of the
            // other kind throws ClassCastException, which is swallowed, so the action is silently
            // dropped.
            if (isDataInitialized() && !UtilsGeneral.isEmpty(action)){

                    switch (mBuilderType){
                        case REGULAR: {
                            mBuilder.addAction((Notification.Action) action);
                        } break;

                        case COMPAT: {
                            mBuilderCompat.addAction((NotificationCompat.Action) action);
                        } break;
                    }

            }
        } catch (Exception ignored){}
    }

    public void addAction(int icon, CharSequence text, PendingIntent action){
        try{
            // The action is added only when the label is non-empty and the PendingIntent is
            // non-null; the icon id is passed unchecked.
            if (isDataInitialized() && !TextUtils.isEmpty(text) && action != null){

                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.addAction(icon, text, action);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.addAction(icon, text, action);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void addExtras(Bundle extras){
        try{
            // A null or empty bundle is skipped. Non-empty bundles are merged into the builder's
            // existing extras rather than replacing them; see setExtras for replacing.
            if (isDataInitialized() && extras != null && !extras.isEmpty()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.addExtras(extras);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.addExtras(extras);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void addPerson(String uri){
        try{
            // An empty or null person URI is skipped.
            if (isDataInitialized() && !TextUtils.isEmpty(uri)){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.addPerson(uri);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.addPerson(uri);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    /**
     * Both branches yield the builder's Notification, typed as Object. The result is null when the
     * builder was never created or when building throws.
     */
    public Object build(){
        Object builtNotification = null;
        try{
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        builtNotification = mBuilder.build();
                    } break;

                    case COMPAT: {
                        builtNotification = mBuilderCompat.build();
                    } break;
                }
            }
        } catch (Exception ignored){}
        return builtNotification;
    }

    public void extend(Object extender){
        try{
            // Same casting rule as addAction(Object): an extender of the other builder kind is
            // cast, fails and is ignored.
            if (isDataInitialized() && !UtilsGeneral.isEmpty(extender)){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.extend((Notification.Extender) extender);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.extend((NotificationCompat.Extender) extender);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    /**
     * Returns the live extras of the current builder, or null when no builder exists or the call
     * throws.
     */
    public Bundle getExtras(){
        Bundle extras = null;
        try{
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        extras = mBuilder.getExtras();
                    } break;

                    case COMPAT: {
                        extras = mBuilderCompat.getExtras();
                    } break;
                }
            }
        } catch (Exception ignored){}
        return extras;
    }

    public void setAutoCancel(boolean autoCancel){
        try{
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setAutoCancel(autoCancel);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setAutoCancel(autoCancel);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    /**
     * An empty category is ignored, so this method cannot clear a category that was already set.
     */
    public void setCategory(String category){
        try{
            if (isDataInitialized() && !TextUtils.isEmpty(category)){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setCategory(category);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setCategory(category);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    /**
     * On the platform builder the color is applied only from Lollipop on, so between Jelly Bean
     * and Lollipop the call does nothing; the compat builder always receives it.
     */
    public void setColor(int color){
        try{
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mBuilder.setColor(color);
                        }
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setColor(color);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    /**
     * A null RemoteViews is skipped, so any custom content already set stays in place.
     */
    public void setContent(RemoteViews views){
        try{
            if (isDataInitialized() && views != null){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setContent(views);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setContent(views);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setContentInfo(CharSequence charSequence){
        try{
            // Empty text is ignored, so existing content info is never cleared through this
            // method.
            if (isDataInitialized() && !TextUtils.isEmpty(charSequence)){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setContentInfo(charSequence);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setContentInfo(charSequence);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setContentIntent(PendingIntent intent){
        try{
            // A null PendingIntent is skipped; the click intent set earlier stays.
            if (isDataInitialized() && intent != null){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setContentIntent(intent);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setContentIntent(intent);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setContentText(CharSequence text){
        try{
            // Empty or null text is skipped, leaving any earlier value on the builder.
            if (isDataInitialized() && !TextUtils.isEmpty(text)){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setContentText(text);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setContentText(text);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setContentTitle(CharSequence title){
        try{
            // The title follows the same rule as setContentText: empty input never overwrites an
            // existing title.
            if (isDataInitialized() && !TextUtils.isEmpty(title)){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setContentTitle(title);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setContentTitle(title);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setDefaults(int defaultMask){
        try{
            // The mask is forwarded unchecked to the builder.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setDefaults(defaultMask);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setDefaults(defaultMask);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setDeleteIntent(PendingIntent intent){
        try{
            // A null delete intent is ignored, so one set earlier cannot be removed here.
            if (isDataInitialized() && intent != null){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setDeleteIntent(intent);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setDeleteIntent(intent);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setExtras(Bundle bundle){
        try{
            // Replaces the builder's extras, unlike addExtras, which merges them. An empty bundle
            // is skipped, so extras cannot be cleared this way.
            if (isDataInitialized() && bundle != null && !bundle.isEmpty()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setExtras(bundle);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setExtras(bundle);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setFullScreenIntent(PendingIntent intent, boolean highPriority){
        try{
            // Both arguments go to the builder only when the intent is non-null; highPriority is
            // passed through unchanged.
            if (isDataInitialized() && intent != null){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setFullScreenIntent(intent, highPriority);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setFullScreenIntent(intent, highPriority);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setGroup(String groupKey){
        try{
            // An empty group key is ignored.
            if (isDataInitialized() && !TextUtils.isEmpty(groupKey)){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setGroup(groupKey);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setGroup(groupKey);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setGroupSummary(boolean isGroupSummary){
        try{
            // Forwarded unchanged; it is meaningful together with a key given to setGroup.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setGroupSummary(isGroupSummary);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setGroupSummary(isGroupSummary);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    /**
     * The Icon overload is applied only to the platform builder; the COMPAT case is empty, so on
     * the compat path the call has no effect. The Bitmap overload below works for both kinds.
     */
    public void setLargeIcon(Icon icon){
        try{
            if (isDataInitialized() && icon != null){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setLargeIcon(icon);
                    } break;

                    case COMPAT: {
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setLargeIcon(Bitmap icon){
        try{
            // A null bitmap is skipped; otherwise it goes to whichever builder is active.
            if (isDataInitialized() && icon != null){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setLargeIcon(icon);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setLargeIcon(icon);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setLights(int argb, int onMs, int offMs){
        try{
            // Color and timings are forwarded without range checks.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setLights(argb, onMs, offMs);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setLights(argb, onMs, offMs);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setLocalOnly(boolean localOnly){
        try{
            // The boolean is forwarded unchanged to the active builder.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setLocalOnly(localOnly);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setLocalOnly(localOnly);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setNumber(int number){
        try{
            // The number is forwarded unchanged; zero and negative values are not filtered.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setNumber(number);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setNumber(number);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setOngoing(boolean ongoing){
        try{
            // The ongoing flag goes to the active builder unchanged.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setOngoing(ongoing);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setOngoing(ongoing);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setOnlyAlertOnce(boolean onlyAlertOnce){
        try{
            // The boolean is forwarded unchanged.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setOnlyAlertOnce(onlyAlertOnce);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setOnlyAlertOnce(onlyAlertOnce);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setPriority(int priority){
        try{
            // The priority value is passed through unchecked.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setPriority(priority);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setPriority(priority);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setProgress(int max, int progress, boolean indeterminate){
        try{
            // The three values are forwarded as given, with no check that progress lies between 0
            // and max.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setProgress(max, progress, indeterminate);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setProgress(max, progress, indeterminate);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setPublicVersion(Notification n){
        try{
            // A null public notification is skipped.
            if (isDataInitialized() && n != null){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setPublicVersion(n);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setPublicVersion(n);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setShowWhen(boolean show) {
        try {
            // The boolean is forwarded unchanged to the active builder.
            if (isDataInitialized()) {
                switch (mBuilderType) {
                    case REGULAR: {
                        mBuilder.setShowWhen(show);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setShowWhen(show);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setSmallIcon(int icon, int level){
        try{
            // The resource id and level are forwarded without validation.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setSmallIcon(icon, level);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setSmallIcon(icon, level);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setSmallIcon(int icon){
        try{
            // The resource id is forwarded unchecked; a zero id is not filtered here.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setSmallIcon(icon);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setSmallIcon(icon);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    /**
     * As with the Icon large-icon overload, only the platform builder receives this, and the
     * COMPAT case does nothing.
     */
    public void setSmallIcon(Icon icon){
        try{
            if (isDataInitialized() && icon != null){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setSmallIcon(icon);
                    } break;

                    case COMPAT: {
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setSortKey(String sortKey){
        try{
            // An empty sort key is ignored.
            if (isDataInitialized() && !TextUtils.isEmpty(sortKey)){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setSortKey(sortKey);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setSortKey(sortKey);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setSound(Uri sound, AudioAttributes attributes){
        try{
            // Needs both a sound URI and AudioAttributes, and is applied only on the platform
            // builder; on the compat path, or when either argument is null, nothing changes.
            if (isDataInitialized() && sound != null && attributes != null){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setSound(sound, attributes);
                    } break;

                    case COMPAT: {
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setSound(Uri sound){
        try{
            // A null URI is skipped rather than clearing the sound.
            if (isDataInitialized() && sound != null){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setSound(sound);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setSound(sound);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setSound(Uri sound, int streamType){
        try{
            // The stream type is passed unchecked; only the URI is tested for null.
            if (isDataInitialized() && sound != null){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setSound(sound, streamType);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setSound(sound, streamType);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    /**
     * The switch is on the requested style type, not on the builder type, so a null type throws
     * and is swallowed. Every branch reads the push message from the notification; if reading it
     * throws, no style is applied. The context is used only by BIG_PICTURE_STYLE.
     */
    public void setStyle(Context context, ModelGMENotification notification, StyleType type){
        try{
            if (isDataInitialized() && !UtilsGeneral.isEmpty(notification)){
                switch (type){
                    case BIG_TEXT_STYLE: {

                        // The whole message body becomes the expanded big-text content.
                        String bigTextStyleBody = notification.getPushMessage().getMessage();
                        if (mBuilderType == BuilderType.REGULAR){
                            mBigTextStyle.bigText(bigTextStyleBody);
                            mBuilder.setStyle(mBigTextStyle);
                        } else if (mBuilderType == BuilderType.COMPAT){
                            mBigTextStyleCompat.bigText(bigTextStyleBody);
                            mBuilderCompat.setStyle(mBigTextStyleCompat);
                        }

                    } break;

                    case BIG_PICTURE_STYLE: {

                        // The large icon comes from the notification's resource id, and the
                        // picture is fetched from the address that buildImageUrl builds from the
                        // push message's image id. If that address is null, the loader still
                        // receives it.
                        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), notification.getLargeIcon());
                        Bitmap bigPicture = UtilsResources.loadImageFromWebOperations(buildImageUrl(context, notification.getPushMessage().getImageUrl()));
                        String bigTitle   = notification.getPushMessage().getTitle();
                        String bigSummary = notification.getPushMessage().getMessage();

                        // The same four values are set on whichever big-picture style matches the
                        // builder, and then that style is attached.
                        if (mBuilderType == BuilderType.REGULAR) {
                            mBigPictureStyle.bigLargeIcon(iconBitmap);
                            mBigPictureStyle.bigPicture(bigPicture);
                            mBigPictureStyle.setBigContentTitle(bigTitle);
                            mBigPictureStyle.setSummaryText(bigSummary);
                            mBuilder.setStyle(mBigPictureStyle);
                        } else if (mBuilderType == BuilderType.COMPAT) {
                            mBigPictureStyleCompat.bigLargeIcon(iconBitmap);
                            mBigPictureStyleCompat.bigPicture(bigPicture);
                            mBigPictureStyleCompat.setBigContentTitle(bigTitle);
                            mBigPictureStyleCompat.setSummaryText(bigSummary);
                            mBuilderCompat.setStyle(mBigPictureStyleCompat);
                        }

                    } break;

                    case INBOX_STYLE: {

                        // Summary and lines are read once and shared by both branches.
                        String inboxStyleSummary      = notification.getPushMessage().getSummary();
                        ArrayList<String> inboxStyleLines = notification.getPushMessage().getLines();

                        if (mBuilderType == BuilderType.REGULAR) {
                            mInboxStyle.setSummaryText(inboxStyleSummary);
                            // Only non-empty lines are added; for example, lines "a", "" and "b"
                            // add "a" and "b".
                            if (!UtilsGeneral.isEmpty(inboxStyleLines)) {
                                for (String iteratorString : inboxStyleLines) {
                                    if (!TextUtils.isEmpty(iteratorString)) {
                                        mInboxStyle.addLine(iteratorString);
                                    }
                                }
                            }
                            // The style is attached even when no line was added, so the summary
                            // text alone can still be shown.
                            mBuilder.setStyle(mInboxStyle);
                        } else if (mBuilderType == BuilderType.COMPAT){
                            mInboxStyleCompat.setSummaryText(inboxStyleSummary);
                            if (!UtilsGeneral.isEmpty(inboxStyleLines)) {
                                for (String iteratorString : inboxStyleLines) {
                                    if (!TextUtils.isEmpty(iteratorString)) {
                                        mInboxStyleCompat.addLine(iteratorString);
                                    }
                                }
                            }
                            mBuilderCompat.setStyle(mInboxStyleCompat);
                        }

                    } break;

                    // CUSTOM leaves the builder's current style untouched.
                    case CUSTOM:{
                    }
                }
            }
        } catch (Exception ignored){}
    }

    public void setSubText(CharSequence text){
        try{
            // Empty sub-text is ignored.
            if (isDataInitialized() && !TextUtils.isEmpty(text)){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setSubText(text);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setSubText(text);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setTicker(CharSequence ticker, RemoteViews views){
        try{
            // Both a non-empty ticker text and non-null views are required; if either is missing,
            // nothing is set.
            if (isDataInitialized() && !TextUtils.isEmpty(ticker) && views != null){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setTicker(ticker, views);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setTicker(ticker, views);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setTicker(CharSequence tickerText){
        try{
            // Empty ticker text is skipped.
            if (isDataInitialized() && !TextUtils.isEmpty(tickerText)){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setTicker(tickerText);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setTicker(tickerText);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setUsesChronometer(boolean b){
        try{
            // The flag is forwarded unchanged to the active builder.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setUsesChronometer(b);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setUsesChronometer(b);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setVibrate(long[] pattern){
        try{
            // A null or zero-length pattern is skipped; for example, new long[0] leaves any
            // earlier pattern in place.
            if (isDataInitialized() && pattern != null && pattern.length > 0){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setVibrate(pattern);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setVibrate(pattern);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setVisibility(int visibility){
        try{
            // The visibility value is passed through unchecked.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setVisibility(visibility);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setVisibility(visibility);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }

    public void setWhen(long when){
        try{
            // The timestamp is forwarded as given; zero or negative values are not filtered.
            if (isDataInitialized()){
                switch (mBuilderType){
                    case REGULAR: {
                        mBuilder.setWhen(when);
                    } break;

                    case COMPAT: {
                        mBuilderCompat.setWhen(when);
                    } break;
                }
            }
        } catch (Exception ignored){}
    }
}
