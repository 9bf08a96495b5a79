/*
 * Turns push intents into a single status-bar notification and reports each displayed push to BI.
 * onHandleIntent reads the "push-type" extra into iPushType, then sends remote pushes down the
 * Batch path and local pushes down the JSON campaign path. Both paths collect a title, text, icon
 * and picture URLs, a custom payload and a deep link. They download the images, prefetch every
 * "image_url" found in the payload into a DataLoader, and pass everything to setupNotification.
 * iPushType is shared state that must be set before setupNotification copies it into the tap
 * intent.
 */
package com.evvofen.android.app;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import catalinc.games.pong.R;

import com.batch.android.Batch;
import com.batch.android.BatchPushData;
import com.evvofen.android.bi.BIEvents;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.utils.DataLoader;
import com.evvofen.android.internal.utils.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends IntentService {

	private static final boolean DBG = false;

	private final String TAG = PushService.class.getSimpleName();

	/**
	 * Written at the start of each onHandleIntent and read later by setupNotification as the
	 * "push-provider" extra; IntentService handles intents one at a time on its worker thread, so
	 * it holds the current push's type throughout.
	 */
	private Definitions.PushType iPushType;
	
	public PushService() { super("MyPushService"); }

	@Override
	protected void onHandleIntent(Intent aIntent) {

		try {

			// A missing or unknown "push-type" matches neither branch, so the intent is dropped
			// without a notification.
			iPushType = (Definitions.PushType) aIntent.getSerializableExtra("push-type");

			if (iPushType == Definitions.PushType.remote) {
				onHandleIntentFromBatch(aIntent);
			}
			else if (iPushType == Definitions.PushType.local){
				onHandleIntentFromLocal(aIntent);
			}

		} finally {
			// In finally so the wakeful intent is completed whether handling returns early,
			// throws, or skips both branches.
			PushReceiver.completeWakefulIntent(aIntent);
		}
	}
	
	

	private void onHandleIntentFromLocal(Intent aIntent) {

		String localCampaignData = aIntent.getStringExtra("local-campagin-data");
		
		// Without this extra there is nothing to show, so no notification is posted and no BI
		// event is sent.
		if (localCampaignData == null) {
			Log.i(TAG, "Unable to handle local push. local-campagin-data extra is missing!");
			return;
		}

		JSONObject json;
		try {
			json = new JSONObject(localCampaignData);
		} 
		catch (JSONException e) {
			Log.e(TAG, "Unable to handle local push. json format is invalid", e);
			return;
		}

		// optString yields an empty string, never null, for a missing field, which is why
		// emptiness is tested here; the same holds for the fields read below, so a missing title
		// or body becomes empty text.
		String campaignName = json.optString("campaign_name");
		if (Utils.isEmpty(campaignName)) {
			Log.e(TAG, "Unable to handle local push. \"campaign_name\" field is missing form the json");
			return;		
		}
		
		String title = null;
		String message = null;
		String largeIconURL = null;
		String bigPictureURL = null;
		String customPayload = null;
		String deepLinkData = "";
		

		try {
			title = json.optString("push_title");
			message = json.optString("push_body_text");
			largeIconURL = json.optString("push_custom_icon");
			bigPictureURL = json.optString("push_custom_body_image");
			deepLinkData = json.optString("push_deeplink");
			// push_iam is itself a JSON string; when present it is parsed and wrapped, so push_iam
			// {"image_url":"u"} yields customPayload {"IAM":{"image_url":"u"}}, from which
			// getImageUrls later collects "u".
			String push_iam = json.optString("push_iam");
			if (Utils.hasContent(push_iam))
			{
				JSONObject iam = new JSONObject(push_iam);
				
				JSONObject payload = new JSONObject();
				payload.put("IAM", iam);
				
				customPayload = payload.toString();
			}
			
			
		}
		catch (JSONException e) {
			// Only the push_iam parse can throw here, and a malformed value aborts the whole push
			// rather than showing it without the payload.
			Log.e(TAG, "Unable to handle local push. \"push_iam\" field is not a json valid format", e);
			return;	
		}
				
		List<String> payloadImages = null;
		// Returns a list even when customPayload is null (then empty), so the prefetch loop below
		// never iterates null.
		payloadImages = getImageUrls(customPayload, payloadImages);

		Bitmap bmpLargeIcon = null;
		// Downloads run synchronously on the worker thread, each bounded by the 15 second timeouts
		// in downloadImageData; a failed download leaves the bitmap null and setupNotification
		// falls back.
		if (Utils.hasContent(largeIconURL)) {
			bmpLargeIcon = downloadBitmap(largeIconURL);
		}

		Bitmap bmpBigPicture = null;
		if (Utils.hasContent(bigPictureURL)) {
			bmpBigPicture = downloadBitmap(bigPictureURL);
		}
		
		if (Utils.hasContent(customPayload)) {
			
			// Each payload image is downloaded and stored through the loader under its URL before
			// the notification is posted; a failure for one URL is logged and the loop moves to
			// the next.
			DataLoader loader = new DataLoader(this);
			loader.setEnableCaching(false);
			
			//prefetch images in the payload
			for(String imageUrl : payloadImages) {
				try {
					byte[] images = downloadImageData(imageUrl);
					if (images != null) {
						loader.cashDataToFileManually(imageUrl, images);
					}
				}
				catch (Throwable e) {
					Log.e(TAG, "Unable to prefetch custom payload image from: " + imageUrl);
				}
			}		
		}

		setupNotification(title, message, bmpLargeIcon, bmpBigPicture, campaignName, customPayload, deepLinkData, null);		
		BIEvents.sendPushReceived(BIEvents.PushProvider.local, campaignName);
	}


	private void onHandleIntentFromBatch(Intent aIntent) {
		// Batch decides whether this push is shown; when it says no, nothing is displayed and no
		// BI event is sent.
		if (!Batch.Push.shouldDisplayPush(this, aIntent)) {
			return;
		}

		String title = aIntent.getStringExtra("title");
		String message = aIntent.getStringExtra("msg");
		String customPayload = aIntent.getStringExtra("CUSTOM_PAYLOAD_PARAMETER");

		// Gives null when the payload is missing or not JSON, and an empty string when it lacks
		// "CampaignName"; either is passed on as is.
		String campaignName = getCampaignName(customPayload);

		List<String> payloadImages = null;
		payloadImages = getImageUrls(customPayload, payloadImages);

		BatchPushData pushData = new BatchPushData(this,aIntent);

		String deepLinkData = "";
		if (pushData.hasDeeplink()) {
			deepLinkData = pushData.getDeeplink();
		}

		Bitmap bmpLargeIcon = null;
		if (pushData.hasCustomLargeIcon()) {
			String largeIconURL = pushData.getCustomLargeIconURL();
			if (Utils.hasContent(largeIconURL)) {
				bmpLargeIcon = downloadBitmap(largeIconURL);
			}
		}

		Bitmap bmpBigPicture = null;
		if (pushData.hasBigPicture()) {
			String bigPictureURL = pushData.getBigPictureURL();
			if (Utils.hasContent(bigPictureURL)) {
				bmpBigPicture = downloadBitmap(bigPictureURL);
			}
		}


		if (customPayload != null && customPayload.length()>0) {

			DataLoader loader = new DataLoader(this);
			loader.setEnableCaching(false);

			//prefetch images in the payload
			for(String imageUrl : payloadImages) {
				try {
					byte[] images = downloadImageData(imageUrl);
					if (images != null) {
						loader.cashDataToFileManually(imageUrl, images);
					}
				}
				catch (Throwable e) {
					Log.e(TAG, "Unable to prefetch custom payload image from: " + imageUrl);
				}
			}		
		}


		// The notification is posted before Batch is told it was displayed, and the original
		// intent is passed so its Batch data can be copied into the tap intent.
		setupNotification(title, message, bmpLargeIcon, bmpBigPicture, campaignName, customPayload, deepLinkData, aIntent);		
		Batch.Push.onNotificationDisplayed(this, aIntent);		
		BIEvents.sendPushReceived(BIEvents.PushProvider.batch, campaignName);
	}

	private void setupNotification(CharSequence aTitle, CharSequence aMessage,
			Bitmap bmpLargeIcon, Bitmap bpmBigPicture, String campaignName, String customPayload, String deepLinkData, Intent aIntentForBatch) {
		
		// Falls back to the launcher icon when no custom large icon was downloaded.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_notification_bar)
		.setLargeIcon(bmpLargeIcon == null ? BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher) : bmpLargeIcon)
		.setContentTitle(aTitle)
		.setContentText(aMessage);

		//set default sound
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);

		//set custom led
		int ledColor = Color.BLUE;
		// Blue LED, on for 1000 ms and off for 3000 ms.
		mBuilder.setLights(ledColor, 1000, 3000);

		mBuilder.setAutoCancel(true);

		// A downloaded big picture fills the expanded view; otherwise the expanded view shows the
		// full message text.
		if (bpmBigPicture != null) {
			mBuilder.setStyle(new NotificationCompat.BigPictureStyle().
					bigPicture(bpmBigPicture).
					setBigContentTitle(aTitle));
		} else {
			mBuilder.setStyle(new NotificationCompat.BigTextStyle().
					bigText(aMessage).
					setBigContentTitle(aTitle));
		}

		// Tapping opens PushIntentLauncherActivity in a new task kept out of recents, carrying
		// campaign name, provider, payload and deep link as extras.
		Intent resultIntent = new Intent(this,PushIntentLauncherActivity.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		Bundle extras = new Bundle();
		extras.putString("campaign-name", campaignName);
		extras.putSerializable("push-provider", iPushType);
		extras.putString("custom-payload", customPayload);
		extras.putString("deeplink", deepLinkData);
		resultIntent.putExtras(extras);
		if ( aIntentForBatch != null ) {
			Batch.Push.appendBatchData(aIntentForBatch, resultIntent);
		}

		// Request code 0 with FLAG_UPDATE_CURRENT makes every push share one pending intent whose
		// extras are replaced by the latest push, and the fixed id below makes each new
		// notification replace the previous one.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		// Sets an ID for the notification
		int mNotificationId = 1002;

		// Gets an instance of the NotificationManager service
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// remove any existing push
		mNotifyMgr.cancel(mNotificationId);

		//show the new push		
		mNotifyMgr.notify(mNotificationId, mBuilder.build());
	}	

	/**
	 * Any parse failure, including a null payload, is swallowed and yields null.
	 */
	private String getCampaignName(String customPayload) {
		String campaignName = null;
		try {
			JSONObject jObj  = new JSONObject(customPayload);
			campaignName = jObj.optString("CampaignName");
		} catch (Throwable ignore) {}
		return campaignName;
	}

	/**
	 * Walks the payload JSON recursively through nested objects, not arrays, adding each distinct
	 * string under an "image_url" key to aUrls, which all recursive calls share. Example:
	 * {"IAM":{"image_url":"a","b":{"image_url":"a"}}} gives ["a"]. Any exception, such as invalid
	 * JSON or a non-string image_url value, ends the scan of that object and keeps the URLs
	 * already found.
	 */
	private List<String> getImageUrls(
			String customPayload, List<String> aUrls) {
		if (aUrls == null) {
			aUrls = new ArrayList<String>();
		}

		if (!Utils.isEmpty(customPayload)) {
			try {
				JSONObject jObj  = new JSONObject(customPayload);
				Iterator<?> keys = jObj.keys();

				while (keys.hasNext()) {
					String key = (String)keys.next();
					Object value = jObj.get(key);
					if (value instanceof JSONObject) {
						getImageUrls (value.toString(), aUrls);
					} else if (key.equals("image_url") && !aUrls.contains(value)) {
						aUrls.add((String)value);
					}
				}
			} catch (Throwable ignore) {}
		}
		return aUrls;
	}

	/**
	 * Returns null when the download fails or the bytes cannot be decoded; BitmapFactory returns
	 * null for undecodable data, and thrown errors are logged and also leave null.
	 */
	private Bitmap downloadBitmap(String aURL) {
		byte[] bmpData = downloadImageData(aURL);
		Bitmap retVal = null;

		if (bmpData == null) {
			 retVal = null;
		}
		else {
			try {
				retVal = BitmapFactory.decodeByteArray(bmpData, 0, bmpData.length);
			}
			catch (Throwable ex) {
				Log.w(TAG, "Unable to decode image data that need downloaded from " + aURL, ex);
			}			
		}
		return retVal;		
	}

	/**
	 * Fetches the URL with 15 second connect and read timeouts and returns the body only for HTTP
	 * 200; any other status or any exception gives null.
	 */
	private byte[] downloadImageData(String aURL) {

		URL url;
		InputStream inputStream = null;
		HttpURLConnection connection = null;
		Throwable error = null;
		int responseCode = -1;
		byte[] retVal = null;

		try {
			url = new URL(aURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setConnectTimeout(15000); // wait up to 15 seconds for connection
			connection.setReadTimeout(15000);

			responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = connection.getInputStream();
				retVal = Utils.inputStreamToByteArray(inputStream);
			}
		}
		catch (Throwable ex) {
			error = ex;
		}
		finally {
			// Runs on every path so the stream and connection are released even after an
			// exception.
			Utils.closeStream(inputStream);
			if (connection != null) {
				connection.disconnect();
			}
		}

		// For a non-200 status no exception was caught, so the warning is logged with a null
		// throwable.
		if (retVal == null) {
			Log.w(TAG, "Unable to download the bitmap from " + aURL, error);
		}

		return retVal;
	}


}
