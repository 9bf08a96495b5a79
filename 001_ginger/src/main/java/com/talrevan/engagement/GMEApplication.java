/*
 * Runs SDK setup from the application's onCreate. It reads the API key, sender id and notification
 * icon settings from the manifest meta-data, then hands them to GME.init and the two icon setters.
 * Without meta-data the values stay empty strings, and a key missing from existing meta-data gives
 * null from Bundle.getString.
 */
package com.talrevan.engagement;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class GMEApplication extends Application {

	// Generic Constants
	private static final String LOG_TAG = GMEApplication.class.getSimpleName();

	@Override
	public void onCreate() {
		// The framework's own onCreate completes before any SDK setup starts.
		super.onCreate();

		initializeOnCreateData();

		// GME logic initialization
		initializeGME();
	}

	private void initializeOnCreateData() {
		UtilsLogger.e(LOG_TAG, "GME application class called.");
	}

	private void initializeGME() {
		// These empty strings are what reach GME.init when the package manager or the meta-data
		// bundle is unavailable.
		String apiKey = "", senderId = "", notificationSmallIcon = "", notificationLargeIcon = "",
			notificationDefType = "";

		try {
			ApplicationInfo applicationInfo = null;
			if (getPackageManager() != null) {
				applicationInfo = getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(),
					PackageManager.GET_META_DATA);
			}

			if (applicationInfo != null) {
				Bundle packageMetaData = applicationInfo.metaData;

				if (packageMetaData != null) {
					apiKey = packageMetaData.getString("api_key");

					// The sender id is stored with a prefix, only the part after the first "_" is kept
					senderId = packageMetaData.getString("sender_id");
					if (!TextUtils.isEmpty(senderId)) {
						// Keeps the text after the first underscore: "abc_123" becomes "123" and
						// "a_b_c" becomes "b_c". A value with no underscore stays whole, since
						// indexOf returns -1 and the start index becomes 0.
						senderId = senderId.substring(senderId.indexOf("_") + 1, senderId.length());
					}

					notificationSmallIcon = packageMetaData.getString("notification_small_icon_name");

					notificationLargeIcon = packageMetaData.getString("notification_large_icon_name");

					notificationDefType = packageMetaData.getString("notification_icon_def_type");
				}
			}

			// Runs whether or not meta-data was found, so GME is initialized from onCreate unless
			// an exception is thrown earlier in the try block.
			initializeGME(getApplicationContext(), apiKey, senderId, notificationSmallIcon, notificationLargeIcon,
				notificationDefType);

			// Test logs to show-off the loaded values of the above variables
			UtilsLogger.e(LOG_TAG, "Api Key: " + (TextUtils.isEmpty(apiKey) ? "missing" : "set"));
			UtilsLogger.e(LOG_TAG, "Sender Id: " + senderId);
			UtilsLogger.e(LOG_TAG, "Notification Small Icon Name: " + notificationSmallIcon);
			UtilsLogger.e(LOG_TAG, "Notification Icon Def Type: " + notificationDefType);

		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
			// Either caught exception ends the try block, and a NullPointerException raised inside
			// the GME calls is caught here too. If the exception comes before the GME call,
			// initialization is skipped and only this log line remains.
			UtilsLogger.e(LOG_TAG, "Failed to load meta-data, NameNotFound: " + nameNotFoundException.getMessage());
		} catch (NullPointerException nullPointerException) {
			UtilsLogger.e(LOG_TAG, "Failed to load meta-data, NullPointer: " + nullPointerException.getMessage());
		}
	}

	/**
	 * Both icon setters receive their own icon name plus the single def type shared by the small
	 * and large icons.
	 */
	private void initializeGME(Context context, String apiKey, String senderId, String notificationSmallIcon,
		String notificationLargeIcon, String notificationDefType) {

		// GME's internal init
		GME.init(context, apiKey, senderId);

		// Dynamic section, set the notification small icons with a variable resource
		GME.setNotificationSmallIconResource(notificationSmallIcon, notificationDefType);

		// Dynamic section, set the notification large icons with a variable resource
		GME.setNotificationLargeIconResource(notificationLargeIcon, notificationDefType);
	}

}
