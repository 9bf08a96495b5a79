/*
 * Turns an in-app message from the engagement SDK into a custom Android notification.
 * onInAppMessage flattens the message with getIAMMap. triggerLocalPush then parses the sub title
 * text as JSON notification fields, bundles them in a BrinorenNotificationData and asks a
 * DataLoader for the image. Only when the image arrives does createNotification build collapsed
 * and expanded RemoteViews and post them. Each action is a comma-separated string that
 * BrinorenNotificationData splits into text, icon type and deep link, and getImageResFotNotAction
 * maps the icon type to a drawable. A failure in getIAMMap, in the JSON parsing or in the image
 * load ends the chain without a notification.
 */
package com.evvofen.android.internal.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.evvofen.android.bi.BIEvents;
import com.evvofen.android.internal.R;
import com.talrevan.engagement.ModelInAppMessageExternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrinorenUtils {
    private static final String TAG = BrinorenUtils.class.getSimpleName();

    public static final String OPEN_STORE_KEY = "open_store";

    /**
     * Builds one quoted JSON key/value pair without surrounding braces: true gives
     * "open_store":"true" and false gives "open_store":"false", with the value as a quoted string
     * rather than a JSON boolean.
     */
    public static String createIsShopString(boolean value) {
        return "\"" + OPEN_STORE_KEY + "\"" + ":" + "\"" + (value ? "true" : "false") + "\"";
    }

    /**
     * Converts the data of a {@link ModelInAppMessageExternal} to a
     * {@link Map} with title, sub title, image url and buttons.
     * Returns null if the data can't be read.
     */
    public static Map<String, Object> getIAMMap(ModelInAppMessageExternal messageExternal) {
        // Every cast and lookup below assumes this exact nested shape. A missing key gives a
        // NullPointerException and a wrong type gives a ClassCastException; both are caught below,
        // so the method returns null.
        try {
            Map<String, Object> data = messageExternal.getData();
            Map<String, Object> message = (Map<String, Object>) data.get("message");
            String title = (String) ((Map<String, Object>) message.get("title")).get("text");
            String subTitle = (String) ((Map<String, Object>) message.get("body")).get("text");

            Map<String, Object> actions = (Map<String, Object>) data.get("actions");
            ArrayList<Object> buttons = (ArrayList<Object>) actions.get("buttons");
            // Only the first button is read, and an empty buttons list throws
            // IndexOutOfBoundsException, which also ends in null.
            Map<String, Object> button = (Map<String, Object>) buttons.get(0);
            String buttonText = (String) ((Map<String, Object>) button.get("title")).get("text");

            Map<String, Object> deepLinks = (Map<String, Object>) button.get("deeplinks");
            String address = (String) deepLinks.get("android");
            // The buttons entry is a two-element list: the first button's text, then its Android
            // deep link.
            ArrayList<String> list = new ArrayList<>();
            list.add(buttonText);
            list.add(address);
            // The image URL comes from the "ios" deep link, not from a separate image field. It is
            // passed through Html.fromHtml so that HTML entities such as &amp; are unescaped.
            String imageUrl = Html.fromHtml((String) deepLinks.get("ios")).toString();

            Map<String, Object> map = new HashMap<>();
            map.put("title", title);
            map.put("sub_title", subTitle);
            map.put("image_url", imageUrl);
            map.put("buttons", list);

            return map;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void onInAppMessage(final Context c, ModelInAppMessageExternal messageExternal) {
        final Map<String, Object> map = getIAMMap(messageExternal);

        // A null map means the message could not be read, so neither a notification nor a campaign
        // event follows.
        if (map != null) {
            try {
                String messageId = String.valueOf(messageExternal.getCampaignId());
                triggerLocalPush(map, messageId, c);
                // Runs only if triggerLocalPush returned without throwing, so a message whose sub
                // title fails JSON parsing is not reported as received.
                BIEvents.sendCampaignReceived("BrinoRen", messageId, "", c);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the notification fields from the sub title and starts the image load; the notification
     * itself is posted later, from the loader callback.
     */
    private static void triggerLocalPush(Map<String, Object> map, final String messageId, Context context) throws JSONException {
        String subTitle = (String) map.get("sub_title");
        // The sub title holds the notification fields as a JSON body without braces
        subTitle = "{" + subTitle + "}";
        JSONObject object = new JSONObject(subTitle);
        String popupTitle = object.getString("popup_title");
        String popupText = object.getString("popup_text");
        String promoText = object.getString("promo_text");
        String useActionBIcon = object.optString("use_action_b_icon", "false");
        // Only the exact string "true" sets the flag; "TRUE" or "1" leave it false.
        boolean isUseActionBIcon = "true".equals(useActionBIcon);
        String backgroundColor = object.getString("background_color");
        String actionA = object.getString("action_a");
        String actionB = object.optString("action_b", "");

        // promo_text fills the ticker slot of the data holder.
        final BrinorenNotificationData tbData = new BrinorenNotificationData(popupTitle, popupText, promoText, backgroundColor, actionA, actionB, isUseActionBIcon);

        DataLoader loader = new DataLoader(context);
        String url = (String) map.get("image_url");
        // The failure callback and onDataLoaded do nothing, so only onImageLoaded leads to
        // createNotification and a failed image load shows nothing.
        loader.load(url, new DataLoader.ImageLoaderListener() {
            @Override
            public void onDataLoadFailure(String url, Throwable error) {
            }

            @Override
            public void onImageLoaded(String url, BitmapDrawable image) {
                createNotification(context, image.getBitmap(), tbData);
            }

            @Override
            public void onDataLoaded(String url, byte[] data) {
            }
        });
    }

    private static void createNotification(Context context, Bitmap imageBitmap, BrinorenNotificationData tbData) {
        String popupTitle = tbData.popupTitle;
        String popupBody = tbData.popupBody;
        String ticker = tbData.ticker;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without the leading #, and this method does not catch it.
        int bgColor = Color.parseColor(tbData.backColor);
        String actionA = tbData.actionA;
        String actionB = tbData.actionB;
        // An empty action_b selects the single-action expanded layout, and action B's text, deep
        // link and icon then stay as empty strings and 0.
        boolean hasSingleAction = Utils.isEmpty(actionB);
        boolean useActionBIcon = tbData.useActionBIcon;

        String actionAText = BrinorenNotificationData.getActionText(actionA);
        String actionADeepLink = BrinorenNotificationData.getActionDeeplink(actionA);
        // The resource id is 0 when the icon type is not get, share or reward, or when actionA
        // does not split into exactly three parts.
        int actionARes = getImageResFotNotAction(BrinorenNotificationData.getActionImageType(actionA));

        int actionBRes = 0;
        String actionBDeepLink = "";
        String actionBText = "";
        if (!hasSingleAction) {
            actionBText = BrinorenNotificationData.getActionText(actionB);
            actionBDeepLink = BrinorenNotificationData.getActionDeeplink(actionB);
            actionBRes = getImageResFotNotAction(BrinorenNotificationData.getActionImageType(actionB));
        }

        // Creating notification object
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // Tapping the notification body opens action A's deep link, the same target as the action
        // A button.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionADeepLink));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pending);
        mBuilder.setTicker(ticker);
        mBuilder.setSmallIcon(R.drawable.ab_g_icon);
        mBuilder.setAutoCancel(true);

        // The notification is built first, and its contentView and bigContentView fields are then
        // replaced with the custom layouts.
        Notification mNotification = mBuilder.build();

        // Apply remote layout for the collapsed state
        RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed);
        collapsedView.setInt(R.id.notification_collapsed_main_view, "setBackgroundColor", bgColor);
        collapsedView.setTextViewText(R.id.notification_collapsed_text_title, popupTitle);
        collapsedView.setTextViewText(R.id.notification_collapsed_text_body, popupBody);
        // Action B's icon is used only when the flag is set and action B resolved to a real
        // drawable; otherwise action A's icon is shown.
        if (useActionBIcon && actionBRes != 0) {
            collapsedView.setImageViewResource(R.id.notification_collapsed_lower_bottom_icon, actionBRes);
        } else {
            collapsedView.setImageViewResource(R.id.notification_collapsed_lower_bottom_icon, actionARes);
        }
        mNotification.contentView = collapsedView;

        // Apply remote layout for the expanded state
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // bigContentView, and so the expanded layout, is used from Jelly Bean (API 16) on;
            // older devices get only the collapsed view.
            RemoteViews expandedView = null;
            PendingIntent expandedIntent = null;

            if (hasSingleAction) {
                expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_expanded_single_action);
            } else {
                expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_expanded_double_action);
            }
            expandedView.setTextViewText(R.id.notification_expanded_text_title, popupTitle);
            expandedView.setTextViewText(R.id.notification_expanded_text_body, popupBody);

            expandedView.setImageViewBitmap(R.id.notification_expanded_main_image, imageBitmap);
            expandedView.setInt(R.id.notification_expanded_main_view, "setBackgroundColor", bgColor);

            if (hasSingleAction) {
                expandedView.setTextViewText(R.id.notification_single_action_text, actionAText);
                expandedView.setImageViewResource(R.id.notification_single_action_image, actionARes);
                expandedIntent = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(actionADeepLink)), PendingIntent.FLAG_UPDATE_CURRENT);
                expandedView.setOnClickPendingIntent(R.id.notification_single_action, expandedIntent);
            } else {

                expandedView.setTextViewText(R.id.notification_action_left_text, actionAText);
                expandedView.setImageViewResource(R.id.notification_action_left_image, actionARes);
                expandedIntent = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(actionADeepLink)), PendingIntent.FLAG_UPDATE_CURRENT);
                expandedView.setOnClickPendingIntent(R.id.notification_action_left, expandedIntent);

                expandedView.setTextViewText(R.id.notification_action_right_text, actionBText);
                expandedView.setImageViewResource(R.id.notification_action_right_image, actionBRes);
                // expandedIntent is reassigned for the right button after the left button has
                // already received its own PendingIntent, so the left button keeps action A's
                // target.
                expandedIntent = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(actionBDeepLink)), PendingIntent.FLAG_UPDATE_CURRENT);
                expandedView.setOnClickPendingIntent(R.id.notification_action_right, expandedIntent);

            }
            mNotification.bigContentView = expandedView;
        }

        // Notifying the notification manager
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android replaces a notification posted again with the same id, so with a fixed id of 0
        // each new notification from this code replaces the previous one.
        mNotificationManager.notify(0, mNotification);
    }

    /**
     * Maps an icon type to a drawable by exact, case-sensitive match; any other value, including
     * an empty one, yields 0.
     */
    private static int getImageResFotNotAction(String action) {
        int res = 0;
        if (!Utils.isEmpty(action)) {
            if (action.equals("get")) {
                res = R.drawable.notification_get_icon;
            } else if (action.equals("share")) {
                res = R.drawable.notification_share_icon;
            } else if (action.equals("reward")) {
                res = R.drawable.notification_reward_icon;
            }
        }
        return res;
    }

    /**
     * Holds the parsed fields while the image loads, so the callback can build the notification;
     * ticker carries promo_text.
     */
    private static class BrinorenNotificationData {
        String popupTitle;
        String popupBody;
        String ticker;
        String backColor;
        String actionA;
        String actionB;
        boolean useActionBIcon;

        public BrinorenNotificationData(String popupTitle, String popupBody,
                                         String ticker, String backColor, String actionA, String actionB, boolean useActionBIcon) {
            this.popupTitle = popupTitle;
            this.popupBody = popupBody;
            this.ticker = ticker;
            this.backColor = backColor;
            this.actionA = actionA;
            this.actionB = actionB;
            this.useActionBIcon = useActionBIcon;
        }

        // An action is written as "text,image type,deeplink"
        private static String getActionById(String actionContainer, int id) {
            if (!Utils.isEmpty(actionContainer)) {
                String[] actionSplit = actionContainer.split(",");
                if (actionSplit.length == 3) {
                    return actionSplit[id];
                } else {
                    return "";
                }
            }
            return "";
        }

        public static String getActionText(String actionContainer) {
            return getActionById(actionContainer, 0);
        }

        public static String getActionImageType(String actionContainer) {
            return getActionById(actionContainer, 1);
        }

        public static String getActionDeeplink(String actionContainer) {
            return getActionById(actionContainer, 2);
        }
    }
}
