/*
 * Collects application alerts and exception reports and turns each into one flat JSON event with
 * device, user, keyboard, purchase and geo fields added. The event is passed to the inherited
 * EventDispatcher, which is built with this class's own database file name. Call init once before
 * getInstance. Every sendAlert variant goes through sendAlertImpl and prepareEventForSending; the
 * dispatcher later calls getBatchPayloadFromEvents or getPayloadFromEvents and
 * getEventDispatcherWS to build request bodies and the client. Static setters let drawing and
 * swipe code record their latest state, so a crash report with thread info can include it along
 * with elapsed times.
 */
package com.evvofen.android.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import androidx.collection.ArrayMap;

import com.evvofen.android.billing.FeatureCapacityManager;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.eventdispatcher.EventDispatcher;
import com.evvofen.android.eventdispatcher.EventErrorReporter;
import com.evvofen.android.eventdispatcher.db.GenericDBEvent;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.keyboard.EditingUtils;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.lib.ws.EventDispatcherWS;
import com.evvofen.android.internal.lib.ws.SplunkAlertWS;
import com.evvofen.android.internal.location.IP2GeoProvider;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.Utils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends alerts from the application to a fixed Splunk URL.
 */
public class SplunkAlert extends EventDispatcher {

	/**
	 * Created only by init and returned by getInstance; it stays null until init runs.
	 */
	private static SplunkAlert sInstance;
	public static final boolean INCLUDE_IP_TO_SPLUNK_ALERT = false;

	private final static String DATABASE_NAME = "splunk_events.db";

	/**
	 * Alert names that callers pass as aAlertName. prepareEventForSending writes the chosen name
	 * under the eventType key, and getAlertFromString reads it back from there.
	 */
	public static final String USER_LOGIN 		    			= "userLogin";
	public static final String USER_REGISTRATION		  	= "userRegistration";
	public static final String TELL_A_FRIEND_BAR_CLICKED	= "tellAFriendBarClicked";
	public static final String RATE_US_BAR_CLICKED			= "rateUsBarClicked";
	public static final String STARTAPP_FAILURE  		   	= "startAppFailure";
	public static final String WP_LOAD_FAILURE 		   	= "wpLoadFailure";
	public static final String SHOW_WINDOW_FAILURE			= "showWindowFailure";
  public static final String LONG_POPUP_RETRY_SUCCESS = "longPopupRetrySuccess";
	public static final String DICTIOARY_DOWNLOAD_SUCCESS	= "dictionaryDownloadSuccess";
	public static final String DICTIOARY_DOWNLOAD_FAILURE 	= "dictionaryDownloadFailure";
	public static final String APP_INSTALL 					= "appInstall";
	public static final String APP_UPGRADE 					= "appUpgrade";
	public static final String CROP_LOAD_EVENT 				= "cropLoadEvent";
	public static final String GEO_COUNTRY_EVENT 			= "geoCountryEvent";
	public static final String FACEBOOK_SIGNIN_SUCCESS		= "facebookSigninSuccess";
	public static final String FACEBOOK_SIGNIN_FAILED		= "facebookSigninFailure";
	public static final String GOOLE_PLUS_SIGNIN_SUCCESS	= "googlePlusSigninSuccess";
	public static final String GOOLE_PLUS_SIGNIN_FAILED		= "googlePlusSigninFailure";
	public static final String COPY_DICTIONARIES_FROM_EXT_STORAGE_SUCCESS = "copyDicFromExternalStorageSuccess";
	public static final String COPY_DICTIONARIES_FROM_EXT_STORAGE_FAILURE = "copyDicFromExternalStorageFailure";

	public static final String ALERT_NAME_NOT_FOUND 	 = "notFoundAlertName";

	public static final String CREATE_THEME_RESULT   	    = "createThemeResult";
	public static final String ENABLE_GINGER_ALERT          = "enableGingerAlert";
	public static final String STORE_OPERATION_FAILURE 		= "storeOperationFailure";
	public static final String STORE_OPERATION_SUCCESS 		= "storeOperationSuccess";
	public static final String STORE_OPERATION_CANCEL       = "storeOperationCancel";
	public static final String FEED_PANEL_OPERATION_FAILURE = "feedPanelOperationFailure";
	public static final String FEED_PANEL_OPERATION_SUCCESS = "feedPanelOperationSuccess";
	public static final String AD_MARKETPLACE_AD_CLICKED 	= "adMarketPlaceAdClicked";
	public static final String AD_MARKETPACE_BAR_SHOWING_ERROR 	= "adMarketPlaceBarShowingError";
	public static final String AD_MARKETPLACE_AD_CLICKED_FAILED 	= "adMarketPlaceAdClickedFailed";
	public static final String AD_MARKETPLACE_START_FAILURE = "adMarketStartFailure";
	public static final String AD_MARKETPLACE_START_SUCCESS = "adMarketStartSuccess";
	public static final String EVENTDISPATCHER_SEND_ERRORS	= "BIeventSendError";
	public static final String ADS_REPORT					= "adsReport";
	private static final String CRASH_REPORT					= "crashReport";
	public static final String ADS_AMOUT_OVERFLOW			= "adsAmountOverflow";
	public static final String EVENTDISPATCHER_OVERFLOW		= "BIeventOverflow";
	public static final String EMOJI_REPORT					= "emojiReport";
	public static final String KEY_LONG_EMOJI_SEARCH		= "LongEmojiSearch";
	public static final String REMOVE_OLD_EVENTS			= "removeOldEventsReport";
	public static final String PURCHASE_FEATURE_RESULT		= "purchaseFeatureResult";
	public static final String KEY_PERIODIC_CALL			= "keyCall";
	public static final String KEY_CONSEC_SLOW_CALLS		= "keyConsecSlowCalls";
	public static final String KEY_VERY_SLOW_CALL			= "keyVerySlowCall";
	public static final String TME_REPORT					= "tmeReport";
	public static final String UPDATE_KEYBOARD_WINDOW_FULL_SCREEN_SUCCEED = "updateKeyboardWindowFullScreenSucceed";
	public static final String OPEN_KEYBOARD_SLOWLY			= "openKeyboardSlowly";
	public static final String LOCK_PREDICT_TIMEOUT			= "LockPredictTimeout";
	public static final String FEEDS_LOADING_ALERT  		= "feedsLoadingAlert";
	public static final String BOARDING_NOT_NOW_ALERT		= "boardingNotNowAlert";
	public static final String EDITOR_INFO_REPORT			= "editorInfoReport";
	private static final String CAUGHT_EXCEPTION_REPORT		= "caughtExceptionReport";
	public static final String EVENT_DISPATCHER_OVERFLOW_OLD= "eventDispatcherOverflow_old";

	public static final String GEOLOCALE					= "geoLocaleEvent";

	/**
	 * JSON keys for the fields that the report builders and prepareEventForSending add to each
	 * event.
	 */
	private static final String HOST_APP     	 			= "hostApp";
	private static final String ADDITIONAL_INFO 	    	= "additionalInfo";
	private static final String APP_VERSION   	     		= "appVersion";
	private static final String DEVICE_ID    	     		= "deviceId";
	private static final String USER_ID    	     			= "userId";
	private static final String PROCESSOR_ARCH     	 		= "ProcessorArch";
	private static final String CLIENT_IP 		     		= "clientIP";
	private static final String GEO_LOCALE 		     		= "geoLocale";
	private static final String FROM_IP         			= "fromIP";
	private static final String FROM_COUNTRY    			= "fromCountry";
	private static final String FROM_COUNTRY_NAME			= "fromCountryName";
	private static final String FROM_WP_SERVICE 			= "fromWPService";
	private static final String IS_GRAMMAR_PURCHASED        = "grammarPurchased";
	private static final String ACCESS_GRAMMAR_COUNT        = "accessGrammarCount";
	private static final String LEFT_CORRECTIOS_COUNT       = "leftCorrectionsCount";

  	private static final String APP_STATE                   = "appState";
  	private static final String MAIN_ACTIVITY_STATE         = "mainActivityState";
  	private static final String LAST_FRAGMENT_COMMAND       = "lastFragmentCommand";
  	private static final String KB_STATE                    = "kbState";
  	private static final String KEYBOARD_CREATED            = "keyboardCreated";
  	private static final String KEYBOARD_IS_DEFAULT         = "KeyboardIsDefault";
  	private static final String CURRENT_THREADS_INFO        = "currentThreadsInfo";
  	private static final String CURRENT_DRAWING_INFO        = "currentDrawingInfo";
  	private static final String KEYBOARD_SERVICE_USAGE_TIME = "KeyboardServiceUsageHours";
  	private static final String KEYBOARD_WINDOW_USAGE_TIME  = "KeyboardWindowUsageHours";
  	private static final String DEVICE_MODEL                = "deviceModel";
  	private static final String DEVICE_BRAND                = "deviceBrand";
  	private static final String OS                          = "OS";
  	private static final String STACK_TRACE                 = "stackTrace";
  	private static final String ALERT_NAME_FIELD			= "eventType";

  	/**
  	 * Both timeouts are in milliseconds. getClientIp adds 4000 to each, so its connect and read
  	 * limits are 12000 ms apiece.
  	 */
  	private static final int TIMEOUT_CONNECTION 			= 8000;
	private static final int TIMEOUT_SOCKET 				= 8000;

	public static final String USERNAME 		= "report";
	public static final String PASSWORD 		= "YOUR_SPLUNK_PASSWORD";

	private final static boolean DBG = false;
	private final static String TAG = "SplunkAlert";

	/** Creates the singleton instance. */
	private SplunkAlert(Context aContext) {
		// Hands the database file name and fixed dispatcher settings to EventDispatcher, so queued
		// alerts are kept apart from other dispatchers' events.
		super(aContext, DATABASE_NAME, 1001, false, true, false);
	}

	/**
	 * Later calls do nothing, so the Context from the first call is the one kept. The check is not
	 * synchronized.
	 */
	public static void init(Context aContext) {
		if(sInstance == null) {
			sInstance = new SplunkAlert(aContext);
		}
	}

	/**
	 * Throws instead of returning null, so a missing init call shows up at the first use.
	 */
	public static SplunkAlert getInstance() {
		if(sInstance == null) {
			throw new NullPointerException("Splunk alert instance is null. Did you forget to call SplunkAlert.init() ?");
		}

		return sInstance;
	}

	/**
	 * Builds a Basic authorization header value from login and password. For example, "u" and "p"
	 * give the source "u:p", which encodes to "dTpw", so the result is "Basic dTpw". URL_SAFE
	 * swaps + and / for - and _, and NO_WRAP keeps the result on one line.
	 */
	public static String getB64Auth (String login, String pass) {
        String source=login+":"+pass;
        return "Basic "+Base64.encodeToString(source.getBytes(),Base64.URL_SAFE|Base64.NO_WRAP);
    }


	/**
	 * Asks an external lookup service for the device's public IP and reads the "ip" field of its
	 * JSON reply. Any failure, including a timeout, bad JSON or a missing field, gives an empty
	 * string instead of an exception.
	 */
	private String getClientIp() {
		String res = "";
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		try {
			URL url = new URL("http://ip2country.sourceforge.net/ip2c.php?format=JSON");
			// The connection is wrapped by the Firebase performance library so the request is
			// measured. The wrapper is still cast to HttpURLConnection.
			urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
			urlConnection.setConnectTimeout(TIMEOUT_CONNECTION + 4000);
		    urlConnection.setReadTimeout(TIMEOUT_SOCKET + 4000);
		    urlConnection.connect();
		                         
		    //read server response
		    in = urlConnection.getInputStream();
		    String response = readFully(in);
			JSONObject jObject = new JSONObject(response);
			res = jObject.getString("ip");
		} catch (Throwable e) {
			res = "";
		} finally {
			// Runs on both success and failure; each resource is released only if it was opened
			// before the error.
			if (in != null) {
				Utils.closeStream(in);
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		
		return res;
	}
	
	/**
	 * Reads the stream to its end in 4096-byte chunks, then decodes all the bytes at once as
	 * UTF-8. Decoding once at the end keeps a multi-byte character whole even if it spans two
	 * chunks.
	 */
	private String readFully(final InputStream in) throws IOException
    {
        final byte[] buffer = new byte[4096];
        int bytesRead = 0;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((bytesRead = in.read(buffer)) != -1)
            baos.write(buffer, 0, bytesRead);

        byte[] data = baos.toByteArray();
        baos.close();

        return new String(data, "UTF-8");
     }

	// add alert to events list so it would be sent on the background thread
    public void sendAlert(final String aAlertName, final Map<String, String> aPayload) {
		sendAlertImpl(aAlertName, aPayload, false);
	}

	/**
	 * Copies every Bundle entry into a string map by way of String.valueOf, so a null value
	 * becomes the text "null" and numbers become their decimal text. The alert is queued, not sent
	 * at once.
	 */
	public void sendAlert(final String aAlertName, final Bundle aPayloadAsBundle) {
		Map<String, String> payloadAsMap = new ArrayMap<>();
		for (String key : aPayloadAsBundle.keySet()) {
			payloadAsMap.put(key, String.valueOf(aPayloadAsBundle.get(key)));
		}
		sendAlertImpl(aAlertName, payloadAsMap, false);
	}

	public void sendAlertImmediately(final String aAlertName, final Map<String, String> aPayload) {
		sendAlertImpl(aAlertName, aPayload, true);
	}

	/**
	 * Each of the public sendAlert methods ends up here. If prepareEventForSending hits a
	 * JSONException it returns null, and that null is what reaches sendEvent.
	 */
	public void sendAlertImpl(final String aAlertName, final Map<String, String> aPayload, boolean aSendImmediately) {
		String eventStr = prepareEventForSending(new SplunkEvent(aAlertName, aPayload));
		sendEvent(eventStr, aSendImmediately);
	}

	/**
	 * Builds a crash report and sends it at once rather than leaving it in the queue. The
	 * hasThreadsInfo flag records whether thread and drawing snapshots were gathered, so the
	 * receiver can tell "not requested" from "empty".
	 */
	public void reportUncaughtException(Throwable aEx, boolean aWithThreadsInfo) {
		JSONObject jsonExceptionWodject = Utils.getExceptionStackTraceInsideJson(aEx, "stackTraceData");
		String fromWPService = String.valueOf(Utils.isOnWpService(iContext));

		Map<String, String> alertFields = new ArrayMap<>();
		alertFields.put(STACK_TRACE, jsonExceptionWodject.toString());
		alertFields.put(FROM_WP_SERVICE, fromWPService);
		// Adds geo fields only when IP2GeoProvider is initialized; otherwise the report has none.
		addGeoDetails(alertFields);
		alertFields.put("hasThreadsInfo", String.valueOf(aWithThreadsInfo));
		if (aWithThreadsInfo) {
			alertFields.put(CURRENT_THREADS_INFO, getCurrentThreadsInfo().toString());
			alertFields.put(CURRENT_DRAWING_INFO, getCurrentDrawingInfo().toString());
		}

		alertFields.put(APP_STATE, getAppState().toString());
		alertFields.put(KB_STATE, getKBState().toString());

		sendAlertImmediately(CRASH_REPORT, alertFields);
	}

	/**
	 * Builds a report for a handled exception and sends it at once. A null aAdditionalInfo becomes
	 * "", so the field is always present. OS and deviceModel set here get overwritten with the
	 * same values by prepareEventForSending.
	 */
	public void reportCaughtException(Throwable aEx, String aAdditionalInfo) {
		JSONObject jsonExceptionWodject = Utils.getExceptionStackTraceInsideJson(aEx, "stackTraceData");
		String os = "Android " + Build.VERSION.RELEASE;
		String deviceModel = Build.MODEL;
		String fromWPService = String.valueOf(Utils.isOnWpService(iContext));
		aAdditionalInfo = aAdditionalInfo == null ? "" : aAdditionalInfo;

		Map<String, String> alertFields = new ArrayMap<>();
		alertFields.put(STACK_TRACE, jsonExceptionWodject.toString());
		alertFields.put(OS, os);
		alertFields.put(DEVICE_MODEL, deviceModel);
		alertFields.put(FROM_WP_SERVICE, fromWPService);
		alertFields.put(ADDITIONAL_INFO, aAdditionalInfo);
		alertFields.put(APP_STATE, getAppState().toString());
		alertFields.put(KB_STATE, getKBState().toString());

		sendAlertImmediately(CAUGHT_EXCEPTION_REPORT, alertFields);
	}

	@Override
	protected void reportError(EventErrorReporter eventErrorReporter, GenericDBEvent event, String errorMsg, int batchCount) {
	}

	// build the JSON event string sent to Splunk, with details on the user and device
	private String prepareEventForSending(SplunkEvent splunkEvent) {
		try {
			JSONObject jsonEvent_obj = new JSONObject();
			jsonEvent_obj.put(ALERT_NAME_FIELD, splunkEvent.alertName);

			for(String key : splunkEvent.payload.keySet()) {
				jsonEvent_obj.put(key, splunkEvent.payload.get(key));
			}

			jsonEvent_obj.put(DEVICE_ID,  	   Pref.getPref().getUUID());
			jsonEvent_obj.put(USER_ID, 	       Pref.getPref().getGingerUserID());
			jsonEvent_obj.put(APP_VERSION,     Pref.getPref().getAppVersion());
			jsonEvent_obj.put(PROCESSOR_ARCH,  System.getProperty("os.arch"));

			// Reported as default when the keyboard controller exists, even if InputMethodUtils
			// would say otherwise.
			boolean keyboardDefault = KeyboardController.isCreated() || InputMethodUtils.isDefault(iContext);
			jsonEvent_obj.put(KEYBOARD_IS_DEFAULT, String.valueOf(keyboardDefault));

			jsonEvent_obj.put(KEYBOARD_SERVICE_USAGE_TIME, String.valueOf(KeyboardController.getKeyboardServiceUsageTime(iContext).getHours()));

			jsonEvent_obj.put(KEYBOARD_WINDOW_USAGE_TIME, String.valueOf(KeyboardController.getKeyboardWindowUsageTime(iContext).getHours()));

			// Purchase and grammar fields need AppController. The remaining-corrections count also
			// needs FeatureCapacityManager to be initialized, so any of these may be missing from
			// an event.
			if (AppController.isInstanceCreated()) {
				boolean isLiveVersion = PurchasesManager.checkIfPurchased(iContext, "com.evvofen.keyboard.correction_bar.");

				jsonEvent_obj.put(IS_GRAMMAR_PURCHASED, String.valueOf(isLiveVersion));
				jsonEvent_obj.put(ACCESS_GRAMMAR_COUNT, String.valueOf(Pref.getPref().getAccessGrammarCount()));

				if (FeatureCapacityManager.beenInit()) {
					jsonEvent_obj.put(LEFT_CORRECTIOS_COUNT, FeatureCapacityManager.getInstance().correctionBarFeature.getLeftCapacity());
				}
			}

			addGeoDetails(jsonEvent_obj);

			String os = "Android " + Build.VERSION.RELEASE;
			String deviceModel = Build.MODEL;
			String deviceBrand = Build.BRAND;

			jsonEvent_obj.put(OS, 			   	 os);
			jsonEvent_obj.put(DEVICE_MODEL,    	 deviceModel);
			jsonEvent_obj.put(DEVICE_BRAND,    	 deviceBrand);

	  		String jsonEvent = jsonEvent_obj.toString();
	  		// The cleaned string is what gets stored and sent, and getAlertFromString cleans the
	  		// same way before parsing.
	  		jsonEvent = Utils.getCleanedJsonString(jsonEvent);

			return jsonEvent;
	  	}catch(JSONException ex) {
	  		ex.printStackTrace();
	  	}

	  	return null;
	}

	/**
	 * Reads the alert name back from a stored event string. It returns ALERT_NAME_NOT_FOUND when
	 * the input is null, is not valid JSON, or has no eventType field, because getString throws
	 * and the Throwable is caught.
	 */
	public static String getAlertFromString(String aEvent) {
		try {
			if(aEvent != null) {
				aEvent = Utils.getCleanedJsonString(aEvent);
				JSONObject jSONEvent = new JSONObject(aEvent);
				return jSONEvent.getString(ALERT_NAME_FIELD);
			}
		}catch(Throwable th) {
			//There is nothing here, just ignore the exception.
		}

		return ALERT_NAME_NOT_FOUND;
	}

	public void onAlertSent(String aAlertName, int aHttpStatusCode) { }

	/**
	 * The main activity state is "started" when it is started, else "created" when it is alive,
	 * else "dead". The started check comes first, so a started activity is never reported as only
	 * created. The object stays empty if AppController was never created.
	 */
	private JSONObject getAppState() {
		JSONObject appState = new JSONObject();
		try {
			if (AppController.isInstanceCreated()) {
				String mainActivityState = "dead";
				if (AppController.getInstance().isMainActivityStarted()) {
					mainActivityState = "started";
				} else if (AppController.getInstance().isMainActivityAlive()) {
					mainActivityState = "created";
				}
				appState.put(MAIN_ACTIVITY_STATE, mainActivityState);
				appState.put(LAST_FRAGMENT_COMMAND, String.valueOf(AppController.getInstance().getLastFragmentCommand()));
			}
		} catch (JSONException e) {
			appState = new JSONObject();
		}
		return appState;
	}

	/**
	 * Takes a snapshot of the live keyboard. If any step throws, the whole snapshot is thrown away
	 * and an empty object is returned, so fields never show up partly filled.
	 */
	private JSONObject getKBState() {
		JSONObject kbState = new JSONObject();
		long now = System.currentTimeMillis();
		try {
  			kbState.put(KEYBOARD_CREATED, String.valueOf(KeyboardController.isCreated()));

  			if (KeyboardController.isCreated()) {
  				kbState.put(HOST_APP, String.valueOf(KeyboardController.getInstance().getEditorInfo().getPackageName()));
		  		kbState.put("isShown", String.valueOf(KeyboardController.getInstance().isInputWindowShown()));
		  		kbState.put("inputLanguage", String.valueOf(KeyboardController.getInstance().getInputLanguageParams().getInputLanguage()));
		  		kbState.put("lastUserInteractionCode", String.valueOf(KeyboardController.getInstance().getEditingUtils().getLastUserInteraction()));
		  		kbState.put("currentKeyboardLayout", String.valueOf(KeyboardController.getInstance().getCurrentKeyboardLayoutName()));
		  		kbState.put("lastKeyboardLayout", String.valueOf(KeyboardController.getInstance().getLastKeyboardLayoutName()));

				EditingUtils editingUtils = KeyboardController.getInstance().getEditingUtils();
				int lastTouchEventAction = editingUtils.getLastTouchEventAction();
				// A last touch action of -1 is treated as no recorded touch, so both touch fields
				// are left out. touchEventHappenBeforeMS is the age of that touch: a touch at 1000
				// with now at 1500 gives "500".
				if (lastTouchEventAction != -1) {
					kbState.put("lastTouchEvent", "action=" + String.valueOf(lastTouchEventAction) + ", xy=[" + String.valueOf(editingUtils.getLastTouchEventX()) + "," + String.valueOf(editingUtils.getLastTouchEventY()) + ")");
					kbState.put("touchEventHappenBeforeMS", String.valueOf(now - KeyboardController.getInstance().getEditingUtils().getLastTouchEventTime()));
				}
                kbState.put("swipeStarted", String.valueOf(sSwipeStarted));
                // A time of 0 means no swipe has started since the process began. A later
                // setSwipeStarted(false) keeps the old time, so this is the age of the latest
                // swipe start.
                if (sSwipeStartedTime != 0) {
                    kbState.put("swipeStartedTime", String.valueOf(now - sSwipeStartedTime));
                }
			}
		} catch (Throwable e) {
			kbState = new JSONObject();
		}
		return kbState;
	}

	/**
	 * Each stack trace or draw level is reported with its age in milliseconds, now minus the time
	 * its setter recorded. The buffer draw time comes from setOnBufferDrawTime, not from
	 * setOnBufferDrawLevel.
	 */
	private JSONObject getCurrentDrawingInfo() {
		JSONObject drawingInfo = new JSONObject();
		long now = System.currentTimeMillis();
		try {
			if (sPostInvalidateStackTrace != null) {
				drawingInfo.put("postInvalidateStackTrace", sPostInvalidateStackTrace);
				drawingInfo.put("postInvalidateStackTraceBefore", (now - sPostInvalidateStackTraceTime));
			}
			if (sInvalidateStackTrace != null) {
				drawingInfo.put("invalidateStackTrace", sInvalidateStackTrace);
				drawingInfo.put("invalidateStackTraceBefore", (now - sInvalidateStackTraceTime));
			}
			if (sBufferDrawLevel != null) {
				drawingInfo.put("bufferDrawLevel", sBufferDrawLevel);
				drawingInfo.put("bufferDrawBefore", (now - sOnBufferDrawTime));
			}
			drawingInfo.put("useBackBuffer", sUseBackBuffer);
			drawingInfo.put("bufferCreated", sBufferCreated);
		} catch (Throwable e) {
			drawingInfo = new JSONObject();
		}
		return drawingInfo;
	}

	/**
	 * Lists every active thread with its state and a short stack. Each frame's text is cut to its
	 * first two dot-separated parts, so "java.lang.Thread.sleep(Native Method)" becomes
	 * "java.lang". A repeat of the entry just before it is dropped, so two java.lang frames in a
	 * row show once.
	 */
	private JSONObject getCurrentThreadsInfo() {
		JSONObject threadsInfo = new JSONObject();
		try {
			int numberOfThreads = Thread.activeCount();

			threadsInfo.put("threadsCount", 			String.valueOf(numberOfThreads));

			JSONObject threadsList = new JSONObject();
			Thread[] lstThreads = new Thread[numberOfThreads];
			// The array is sized from activeCount at that moment; enumerate fills it in order, and
			// the loop reads exactly that many slots.
			Thread.enumerate(lstThreads);
			for (int i=0;i<numberOfThreads;i++) {
				Thread t = lstThreads[i];

				JSONObject threadInfo = new JSONObject();
				threadInfo.put("threadState", 	String.valueOf(t.getState()));
				ArrayList<String> tempStackTrace = new ArrayList<String>();
				StackTraceElement[] fullStackTrace = t.getStackTrace();
				for (StackTraceElement st : fullStackTrace) {
					String stString = st.toString();
					String[] lstStackLevel = stString.split("\\.");
					if (lstStackLevel != null && lstStackLevel.length > 1) {
						stString = lstStackLevel[0] + "." + lstStackLevel[1];
						if(tempStackTrace.isEmpty() || !tempStackTrace.get(tempStackTrace.size() - 1).equals(stString)) {
							tempStackTrace.add(stString);
						}
					}
				}

				JSONArray jSONstackTraceArray = new JSONArray();
				for (String stString : tempStackTrace) {
					jSONstackTraceArray.put(stString);
				}

                threadInfo.put("threadStackTrace", 	jSONstackTraceArray);

				// Keys are numbered from 1 so threads with the same name stay separate, for
				// example "#1 main".
				threadsList.put("#" + (i + 1) + " " + t.getName(), threadInfo);
			}

			threadsInfo.put("threadsList", threadsList);
		} catch (Throwable e) {
			threadsInfo = new JSONObject();
		}
		return threadsInfo;
	}

	/**
	 * Process-wide records of the latest invalidate calls, buffer drawing and swipe state, written
	 * by the static setters below. Only getCurrentDrawingInfo and getKBState read them, and only
	 * while building a report.
	 */
	private static String sInvalidateStackTrace;
	private static long sInvalidateStackTraceTime;
	private static String sPostInvalidateStackTrace;
	private static long sPostInvalidateStackTraceTime;
	private static String sBufferDrawLevel;
	private static long sOnBufferDrawTime;
	private static boolean sUseBackBuffer;
	private static boolean sBufferCreated;
	private static boolean sSwipeStarted;
	private static long sSwipeStartedTime;

	public static void setOnBufferDrawLevel(String aBufferDrawLevel) {
		sBufferDrawLevel = aBufferDrawLevel;
	}

	public static void setInvalidateStackTrace(String aInvalidateStackTrace) {
		sInvalidateStackTrace = aInvalidateStackTrace;
		sInvalidateStackTraceTime = System.currentTimeMillis();
	}

	public static void setPostInvalidateStackTrace(String aPostInvalidateStackTrace) {
		sPostInvalidateStackTrace = aPostInvalidateStackTrace;
		sPostInvalidateStackTraceTime = System.currentTimeMillis();
	}

	/**
	 * Kept apart from setOnBufferDrawLevel, so the time marks the latest draw even when the level
	 * does not change.
	 */
	public static void setOnBufferDrawTime() {
		sOnBufferDrawTime = System.currentTimeMillis();
	}

	/**
	 * Keeps only whether a back buffer object exists, not the object itself.
	 */
	public static void setUseBackBuffer(boolean aUseBackBuffer, Object aBackBuffer) {
		sUseBackBuffer = aUseBackBuffer;
		sBufferCreated = aBackBuffer != null;
	}

	public static void setSwipeStarted(boolean aSwipeStarted) {
		sSwipeStarted = aSwipeStarted;
		if (aSwipeStarted) {
			sSwipeStartedTime = System.currentTimeMillis();
		}
	}

	/**
	 * Asks the inherited dispatcher to send queued events, passing a label that names the trigger.
	 */
	public void onProcessStarted() {
		dispatchEvents("onProcessStarted");
	}

	@Override
	protected String getBatchPayloadFromEvents(List<GenericDBEvent> aEvents) {
		JSONArray jSonArr = new JSONArray();
		try {
			for(int i = 0; i < aEvents.size(); i++) {
				jSonArr.put(i, aEvents.get(i).getData());
			}
		}catch(JSONException e) {
			return null;
		}

		String body = Utils.getCleanedJsonString(jSonArr.toString());

		return body;
	}

	@Override
	protected List<String> getPayloadFromEvents(List<GenericDBEvent> aEvents) {
		List<String> payloads = new Vector<String>();
		for (int i = 0; i < aEvents.size(); i++) {
			payloads.add(aEvents.get(i).getData());
		}

		return payloads;
	}

	@Override
	protected EventDispatcherWS getEventDispatcherWS() {
		return new SplunkAlertWS(URL);
	}

	/**
	 * Fills a temporary map through the Map overload, then copies the entries into the JSON
	 * object. A key that fails to write is skipped and the rest are still added.
	 */
	private void addGeoDetails(JSONObject aJsonObject) {
		ArrayMap<String, String> geoDetails = new ArrayMap<>();
		addGeoDetails(geoDetails);
		if (geoDetails.isEmpty()) return;

		for(Map.Entry<String, String> entry: geoDetails.entrySet()){
			try {
				aJsonObject.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				//Ignore
			}
		}
	}

	/**
	 * Does nothing until IP2GeoProvider is initialized. After that it always adds the three
	 * fields, using "unknown" when there is no geo data, and also for the country name when it has
	 * no content.
	 */
	private void addGeoDetails(Map<String, String> aAlertFields) {
		if (IP2GeoProvider.isInitilaized()) {
			IP2GeoProvider.IP2GeoData geoData = IP2GeoProvider.getInstance().getGeoData();
			String countryCode = geoData != null ? geoData.getCountryCode() : "unknown";
			String countryName = geoData != null && Utils.hasContent(geoData.getCountryName()) ? geoData.getCountryName() : "unknown";

			aAlertFields.put(FROM_COUNTRY, countryCode);
			aAlertFields.put(FROM_COUNTRY_NAME, countryName);
			aAlertFields.put(FROM_IP, geoData != null ? geoData.getIP() : "unknown");
		}
	}

	/**
	 * The collector endpoint for alerts. It is built from a constant source type and used by
	 * getEventDispatcherWS.
	 */
	public final String URL = "https://splunk.example/services/receivers/simple?source=prod&sourcetype=" + Definitions.SPLUNK_SOURCE_TYPE;
}
