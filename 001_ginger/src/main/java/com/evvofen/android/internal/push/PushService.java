/*
 * Runs push work items on a background queue and turns each one into a single posted notification.
 * handleIntent reads the "push-type" extra and stores it in iPushType. It then sends remote pushes
 * to the Batch path and local pushes to the JSON path. Both paths gather a title, text, deep link,
 * custom payload and optional images, and prefetch every image_url found in the payload. Both then
 * call setupNotification, which reads iPushType when it builds the intent that opens
 * PushIntentLauncherActivity.
 */
package com.evvofen.android.internal.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.batch.android.Batch;
import com.batch.android.BatchPushData;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.utils.DataLoader;
import com.evvofen.android.internal.utils.Utils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Given that we need to perform some (usually) lengthy tasks like
 * pulling images form the image URL to show them in the final✌️ push notification,
 * we should run these tasks in the background, that's exactly what this class
 * do. It handles all the logic needed to process and show the final native push notification
 * to the user.
 */
public class PushService extends JobIntentService {

    /**
     * This value also serves as the notification id, so each new push replaces the one shown
     * before it.
     */
    static final int JOB_ID = 1002;
    private static final boolean DBG = false;
    private final String TAG = "PushService";
    private final static String NOTIFICATION_CHANNEL_ID = "500";
    private final static String NOTIFICATION_CHANNEL_NAME = "Ginger Notifications";
    private final static int NOTIFICATION_IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;
    /**
     * iPushType is set per work item in handleIntent and read later in setupNotification, so it
     * must be assigned before any notification is built.
     */
    private Definitions.PushType iPushType;

    /**
     * PushReceiver calls this after tagging the intent as remote, and the fixed JOB_ID places
     * every push in the same JobIntentService queue.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, PushService.class, JOB_ID, work);
    }

    /**
     * onHandleWork runs on JobIntentService's background thread, which is why the blocking image
     * downloads below are allowed here.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        // A missing or unknown push type matches neither branch, so the intent is dropped
        // silently.
        iPushType = (Definitions.PushType) intent.getSerializableExtra("push-type");

        if (iPushType == Definitions.PushType.remote) {
            onHandleIntentFromBatch(intent);
        } else if (iPushType == Definitions.PushType.local) {
            onHandleIntentFromLocal(intent);
        }
    }

    private void onHandleIntentFromLocal(Intent intent) {
        String campData = intent.getStringExtra("local-campagin-data");

        if (campData == null) {
            Log.i(TAG, "Unable to handle local push. local-campagin-data extra is missing!");
            return;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(campData);
        } catch (JSONException e) {
            Log.e(TAG, "Unable to handle local push. json format is invalid", e);
            return;
        }

        // optString returns "" for a missing key, so isEmpty catches both an absent and a blank
        // campaign name.
        String campName = json.optString("campaign_name");
        if (Utils.isEmpty(campName)) {
            Log.e(TAG, "Unable to handle local push. \"campaign_name\" field is missing form the json");
            return;
        }

        String title = json.optString("push_title");
        String body = json.optString("push_body_text");
        String iconURL = json.optString("push_custom_icon");
        String bodyImageURL = json.optString("push_custom_body_image");
        String deeplink = json.optString("push_deeplink");

        String customPayload = null;
        // push_iam holds JSON text that is wrapped under "IAM" so it matches what
        // PushIntentLauncherActivity.handlePayload expects. For example, {"a":1} becomes
        // {"IAM":{"a":1}}.
        String iam = json.optString("push_iam");
        if (Utils.hasContent(iam)) {
            try {
                JSONObject iamObj = new JSONObject(iam);
                JSONObject obj = new JSONObject();
                obj.put("IAM", iamObj);
                customPayload = obj.toString();
            } catch (JSONException e) {
                Log.e(TAG, "Unable to handle local push. \"push_iam\" field is not a json valid format", e);
                return;
            }
        }

        // Without push_iam the payload is null, and the list comes back empty.
        List<String> imageUrls = getImageUrls(customPayload, null);

        if (Utils.hasContent(deeplink)) {
        }

        // A failed download leaves the bitmap null, and setupNotification then uses the default
        // icon or big-text style instead.
        Bitmap iconBitmap = null;
        if (Utils.hasContent(iconURL)) {
            iconBitmap = downloadBitmap(iconURL);
        }

        Bitmap bodyBitmap = null;
        if (Utils.hasContent(bodyImageURL)) {
            bodyBitmap = downloadBitmap(bodyImageURL);
        }

        // Each image_url is downloaded and handed to the loader under its own URL. A failure is
        // logged and skipped, so the remaining URLs are still fetched.
        if (Utils.hasContent(customPayload)) {
            DataLoader loader = new DataLoader(this);
            loader.setEnableCaching(false);
            for (String imageUrl : imageUrls) {
                try {
                    byte[] data = downloadImageData(imageUrl);
                    if (data != null) {
                        loader.cashDataToFileManually(imageUrl, data);
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "Unable to prefetch custom payload image from: " + imageUrl);
                }
            }
        }

        setupNotification(title, body, iconBitmap, bodyBitmap, campName, customPayload, deeplink, null);
    }

    private void onHandleIntentFromBatch(Intent intent) {
        // Batch decides whether this push is shown, and when it says no, nothing is downloaded or
        // posted.
        boolean shouldDisplayPush = Batch.Push.shouldDisplayPush(this, intent);
        // If push notifications are disabled just return
        if (!shouldDisplayPush) {
            return;
        }

        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("msg");
        String customPayload = intent.getStringExtra("CUSTOM_PAYLOAD_PARAMETER");

        // A payload that fails to parse gives a null name. A parsed payload without "CampaignName"
        // gives "".
        String campName = getCampaignName(customPayload);

        List<String> imageUrls = getImageUrls(customPayload, null);

        BatchPushData data = new BatchPushData(this, intent);

        // The deep link defaults to "" so the launcher's hasContent check skips it.
        String deeplink = "";
        if (data.hasDeeplink())
            deeplink = data.getDeeplink();

        Bitmap iconBitmap = null;
        if (data.hasCustomLargeIcon()) {
            String urlStr = data.getCustomLargeIconURL();
            if (Utils.hasContent(urlStr))
                iconBitmap = downloadBitmap(urlStr);
        }

        Bitmap bodyBitmap = null;
        if (data.hasBigPicture()) {
            String urlStr = data.getBigPictureURL();
            if (Utils.hasContent(urlStr))
                bodyBitmap = downloadBitmap(urlStr);
        }

        if (customPayload != null && customPayload.length() > 0) {
            DataLoader loader = new DataLoader(this);
            loader.setEnableCaching(false);
            for (String imageUrl : imageUrls) {
                try {
                    byte[] imgData = downloadImageData(imageUrl);
                    if (imgData != null) {
                        loader.cashDataToFileManually(imageUrl, imgData);
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "Unable to prefetch custom payload image from: " + imageUrl, e);
                }
            }
        }

        setupNotification(title, message, iconBitmap, bodyBitmap, campName, customPayload, deeplink, intent);
        // Batch is told about the display only after notify has posted the notification.
        Batch.Push.onNotificationDisplayed(this, intent);
    }

    private void setupNotification(CharSequence title, CharSequence message,
                                   Bitmap bmpLargeIcon, Bitmap bmpBigPicture,
                                   String campaignName, String customPayload, String deepLinkData, Intent intent_Batch) {

        // Will display the notification in the notification bar
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing is posted, and the Batch path still reports the
        // push as displayed.
        if (notificationManager == null) {
            return;
        }

        // On Oreo and later the channel must exist before notify. Re-creating the same id on every
        // push does not make a duplicate channel.
        if (Utils.isAndroidOreoAndAbove()) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NOTIFICATION_IMPORTANCE);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_NAME);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_bar)
                .setLargeIcon((bmpLargeIcon == null) ? BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_bar) : bmpLargeIcon)
                .setContentTitle(title)
                .setContentText(message);

        int defaults = Notification.DEFAULT_SOUND;
        builder.setDefaults(defaults);
        // The light is blue, staying on for 1000 ms and then off for 3000 ms.
        builder.setLights(Color.BLUE, 1000, 3000);
        builder.setAutoCancel(true); //Remove the notification once the user clicks on it
        // A downloaded body image takes over the expanded view, and otherwise the full message
        // text is shown.
        if (bmpBigPicture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(bmpBigPicture)
                    .setBigContentTitle(title)
            );
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(message)
                    .setBigContentTitle(title)
            );
        }

        Intent launchIntent = new Intent(this, PushIntentLauncherActivity.class);

        // NEW_TASK is needed to start an activity from a service context. EXCLUDE_FROM_RECENTS
        // keeps the short-lived launcher out of the recents list.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        Bundle bundle = new Bundle();
        bundle.putString(PushIntentLauncherActivity.EXTRA_CAMPAIGN_NAME, campaignName);
        bundle.putSerializable(PushIntentLauncherActivity.EXTRA_PUSH_PROVIDER, iPushType);
        // A null payload or deep link is stored as null, which the launcher's getString(key, "")
        // reads back as "".
        bundle.putString(PushIntentLauncherActivity.EXTRA_CUSTOM_PAYLOAD, customPayload);
        bundle.putString(PushIntentLauncherActivity.EXTRA_DEEPLINK, deepLinkData);

        launchIntent.putExtras(bundle);

        // If this intent is from batch, let's append it's data as well
        if (intent_Batch != null) {
            // Only the remote path passes its original intent, so local pushes carry just the
            // bundle above.
            Batch.Push.appendBatchData(intent_Batch, launchIntent);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent whose extras are
        // overwritten by the latest push, which matches the single notification id.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        // Displays the push notification. ID is used to differentiate it from the
        // rest of the notifications we display, and to update/replace it later if needed.
        notificationManager.cancel(JOB_ID);
        notificationManager.notify(JOB_ID, builder.build());
    }

    private String getCampaignName(String customPayload) {
        // Every exception, including a parse failure, is swallowed and leaves the name null.
        String name = null;
        try {
            JSONObject json = new JSONObject(customPayload);
            name = json.optString("CampaignName");
        } catch (Throwable e) {
            //Ignore..
        }

        return name;
    }

    /**
     * Scans the custom payload string for a JSONObject and extracts the image urls
     * and returns an array of them.
     *
     * @param customPayload the JSON payload to scan
     * @param aUrls list to add the found urls to, or null to create a new one
     * @return the list of found image urls
     */
    private List<String> getImageUrls(String customPayload, List<String> aUrls) {
        if (aUrls == null)
            aUrls = new ArrayList<>();

        if (Utils.isEmpty(customPayload))
            return aUrls;

        try {
            JSONObject obj = new JSONObject(customPayload);
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object o = obj.get(key);
                if (o instanceof JSONObject) {
                    getImageUrls(o.toString(), aUrls);
                } else if (key.equals("image_url")) {
                    if (!aUrls.contains(o))
                        aUrls.add((String) o);
                }
            }
        } catch (Throwable e) {
            //do nothing we are not that interested at this point..
        }

        return aUrls;
    }

    /**
     * The result is null when either the download fails or decodeByteArray cannot decode the
     * bytes.
     */
    private Bitmap downloadBitmap(String aURL) {

        byte[] imageData = downloadImageData(aURL);

        if (imageData == null)
            return null;

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        } catch (Throwable e) {
            Log.w(TAG, "Unable to decode image data that need downloaded from " + aURL, e);
        }


        return bitmap;
    }

    /**
     * The connection is wrapped for Firebase performance monitoring, with 15-second connect and
     * read timeouts. Only an HTTP 200 body is read. The finally block closes the stream and
     * disconnects on both the success and the exception path.
     */
    private byte[] downloadImageData(String aURL) {
        InputStream is = null;
        byte[] imageData = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(aURL);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = urlConnection.getInputStream();
                imageData = Utils.inputStreamToByteArray(is);
            }
        } catch (Throwable e) {
            Log.w(TAG, "Unable to download the bitmap from " + aURL, e);
            return imageData;
        } finally {
            Utils.closeStream(is);
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        // This logs non-200 responses, which leave imageData null without throwing.
        if (imageData == null)
            Log.w(TAG, "Unable to download the bitmap from " + aURL, null);

        return imageData;
    }
}
