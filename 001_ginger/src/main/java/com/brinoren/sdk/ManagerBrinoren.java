/*
 * Sets up and runs the SDK inside a host app. init starts a background InitTask that stores the
 * package name, API key, config server URL, permissions and advertising id; it then requests
 * settings, reports a first-run session event and starts GCM registration. Foreground, background,
 * Hook and UnHook become session events: each is built as a ModelEvent and handed to ManagerEvent,
 * with this manager passed as the network listener. Settings, register and flush results go to
 * per-type handlers and then to the IBrinorenListener. Push payloads saved under a notification id
 * are read on Hook and turned into deep links, browser launches or listener messages.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.EnumRequestType;
import com.talrevan.engagement.UtilsLogger;
import com.talrevan.engagement.EnumResponseType;
import com.talrevan.engagement.InfraAppLifeCycle;
import com.talrevan.engagement.ReportEvent;
import com.talrevan.engagement.ReportIAPEvent;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talrevan.engagement.common.GMEDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the network listener for ManagerEvent, ManagerSettings and ManagerGcm, and as the app
 * life cycle listener once addInfraAppLifeSycleListener registers it. Most persistent state lives
 * in ManagerData, reached through FactoryManager, rather than in these fields.
 */
class ManagerBrinoren extends ModelManager implements INetworkRequestListener, InfraAppLifeCycle.Listener {
	
	private static final String			LOG_TAG								= ManagerBrinoren.class.getSimpleName();
	
	//Brinoren string formats
	private static final String			BASE_CONFIG_SERVER_URL				= "http://config-server%s.analytics-vendor.example";
	/**
	 * Appended after the base URL has been formatted with its suffix, so the path never depends on
	 * the suffix.
	 */
	private static final String			SETTINGS_URL						= "/settings";
	/**
	 * Formatted with the app package name at check time. GcmRegistartion needs this permission and
	 * the three listed below before it tries to register.
	 */
	private static final String			APPLICATION_PACKAGE_PERMISSION_C2D_MESSAGE	= "%s.permission.C2D_MESSAGE";
	private static final String			ANDROID_PERMISSION_WAKE_LOCK		= "android.permission.WAKE_LOCK";
	private static final String			ANDROID_PERMISSION_GET_ACCOUNTS		= "android.permission.GET_ACCOUNTS";
	private static final String			COM_GOOGLE_ANDROID_C2DM_PERMISSION_RECEIVE	= "com.google.android.c2dm.permission.RECEIVE";
	/**
	 * Splits the raw API key into a config server part and a package id in initBrinorenApiKey.
	 */
	private static final String			AMPERSAND_CHAR						= "&";
	/**
	 * Inside the config server part, separates an optional server suffix from the real API key in
	 * initConfigServerUrl.
	 */
	private static final String			HASH_CHAR							= "#";
	
	//Brinoren error messages initialization keys
	private static final String			ERROR_INIT_CONFIG_SERVER_URL		= "Init config server url";
	/**
	 * These strings only tag UtilsExceptionLogger entries, so each failure site can be told apart
	 * in the logs.
	 */
	private static final String			ERROR_INIT_APPLICATION_PERMISSION	= "Init application permission";
	private static final String			ERROR_INIT_ADVERTISING_ID_UNSUPPORTED_DEVICE = "Init advertising id unsupported device";
	private static final String			ERROR_INIT_ADVERTISING_ID_UNKOWN_ERROR = "Init advertising id unkown error";
	private static final String			ERROR_INIT_GCM_CHECK_PLAY_SERVICES	= "Init gcm check play services";
	private static final String			ERROR_PUSH_LAUNCHED_ACTION			= "Push launched action";
	/**
	 * Added to every map sent to the listener on success and on failure, so the host can tell
	 * which request finished.
	 */
	private static final String			RESPONSE_TYPE_NAME					= "responseTypeName";
	/**
	 * Request code passed to the Play Services error dialog that checkPlayServices shows for
	 * recoverable errors.
	 */
	private static final int            PLAY_SERVICES_RESOLUTION_REQUEST    = 9000;

	private static final String			ERROR_BRINOREN_IN_APP_MESSAGE_DATA_MISSING	= "Error brinoren in app message data missing";

	//Brinoren error messages responses
	private static final String			ERROR_ON_RESPONSE					= "Error: ";

	//Object's listener
	private IBrinorenListener			mBrinorenListener;
	
	//Brinoren Launcher activity
	private Class<?> mLauncherActivity;
	
	//Notification icons
	private int mNotificationSmallIconResource;
	/**
	 * Resource ids kept for notification building elsewhere. They stay 0 until the matching setter
	 * is called.
	 */
	private int mNotificationLargeIconResource;
	
	/**
	 * Gates foreground settings requests: onBecameForeground sends one only while this is false.
	 * init, that request itself and a successful settings response all set it true. It is volatile
	 * so a write made on one thread is visible on others.
	 */
	private volatile boolean mIsSettingsRequestBlocked;
	 
	/**
	 * Context given at construction. It is used for settings requests, reading the registration
	 * id, deep link launches and building in-app message objects.
	 */
	private Context mContext;
	//holder of the currently shown dialog
	private WeakReference<GMEDialog> mCurrentDialog;
	
	//holder of the activity content
	private Context	mActivityContext;
	
	/**
	 * Passes TB_SDK to ModelManager first, then stores the context through the overridden
	 * construct.
	 */
	ManagerBrinoren(Context context) {
		super(EnumTBSdkClassType.TB_SDK);
		this.construct(context);
	}
	
	@Override
	protected void construct(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Returns the Activity stored by Hook, or null when Hook has only ever received a non-Activity
	 * context. Hook stores only Activity instances, so the cast holds.
	 */
	private Activity getActivityContext() {
		if (this.mActivityContext != null) {
			Activity activity = (Activity) this.mActivityContext;
			if (activity != null) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * Gets the Launcher activity
	 */
	public Class<?> getLauncherActivity() {
		return mLauncherActivity;
	}
	
	/**
	 * Gets the notification small icon resource
	 */
	public int getNotificationSmallIconResource() {
		return mNotificationSmallIconResource;
	}
	
	/**
	 * Gets the notification large icon resource
	 */
	public int getNotificationLargeIconResource() {
		return mNotificationLargeIconResource;
	}

	/**
	 * InfraAppLifeCycle.Listener interface implementation
	 */
	@Override
	public void onBecameForeground() {
		//Reset request blocked
		if(!mIsSettingsRequestBlocked){
			// Set before the request is sent, so a second foreground callback does not start a
			// parallel settings request.
			mIsSettingsRequestBlocked = true;
			this.initConfigServerSettings(new HashMap<String, Object>(), true);
		}
		// Session start events are skipped until InitTask has cleared first run; that first run
		// reports SESSION_NEW instead.
		boolean isFirstRun = FactoryManager.getInstance().getManager(ManagerData.class).isFirstRun();
		if (!isFirstRun) {
			//check if app was destroyed before
			boolean isFreshSession = FactoryManager.getInstance().getManager(ManagerData.class).isAppDestroyed();
			if (isFreshSession) {
				reportSdkEventByType(EnumEventType.SESSION_START_FRESH, null);
				// Clears the flag so that later foreground events count as background returns
				// until the next UnHook.
				FactoryManager.getInstance().getManager(ManagerData.class).saveAppDestroyedState(false);
			} else {
				reportSdkEventByType(EnumEventType.SESSION_START_BG, null);
			}
		}
	}

	@Override
	public void onBecameBackground() {
		// saveSessionLength turns this event into an app session length, measured from the stored
		// app session time.
		reportSdkEventByType(EnumEventType.SESSION_END_BG, null);
	}

	/**
	 * INetworkRequestListener interface implementation
	 */
	@Override
	public <T> void onResponseSuccess(Map<String, Object> extraData, EnumRequestType requestType, T object) {
		// Per-type handling runs before the listener is told, so settings are already saved when
		// the host hears of them.
		switch (requestType) {
			case SETTINGS: {
				onResponseSuccessSettingsAction(extraData, object);
				break;
			}
			case REGISTER: {
				onResponseSuccessRegisterAction(extraData, object);
				break;
			}
			case FLUSH: {
				onResponseSuccessFlushAction(extraData);
				break;
			}
			default:
				break;
		}
		// pass data to enclosing app
		if (this.mBrinorenListener != null) {
			// A null map is replaced so the response type can always be added before forwarding.
			if (extraData == null) {
				extraData = new HashMap<String, Object>();
			}
			// add settings response
			if (requestType.getRequestTypeName().compareTo("settings") == 0) {
				extraData.put("settings_info", ((NetworkResponse) object).getResponseString());
			}
			// add request type
			extraData.put(RESPONSE_TYPE_NAME, requestType.getRequestTypeName());
			//send data to enclosing application
			this.mBrinorenListener.onReportResponseSuccess(extraData);
		}
	}

	/**
	 * Partial-success and unknown-error results are neither handled nor forwarded to the listener.
	 */
	@Override
	public <T> void onResponseSuccessWithErrors(Map<String, Object> extraData, EnumRequestType requestType, T object, int errorCode, String errorMessage) {

	}

	@Override
	public <T> void onResponseSuccessWithUnknownError(Map<String, Object> extraData, EnumRequestType requestType, T object, int errorCode, String errorMessage) {

	}

	@Override
	public void onResponseFail(Map<String, Object> extraData, EnumRequestType requestType, int errorCode, String errorMessage) {
		// Mirrors onResponseSuccess: the per-type failure handler runs first, then the listener
		// gets the map and the error message.
		switch (requestType) {
			case SETTINGS: {
				onResponseFailSettingsAction(extraData);
				break;
			}
			case REGISTER: {
				onResponseFailRegisterAction(extraData, errorMessage);
				break;
			}
			case FLUSH: {
				onResponseFailFlushAction(extraData);
				break;
			}
			default:
				break;
		}
		// pass data to enclosing app
		if (this.mBrinorenListener != null) {
			if (extraData == null) {
				extraData = new HashMap<String, Object>();
			}
			// add settings response
			if (requestType.getRequestTypeName().compareTo("settings") == 0) {
				// The key is present but null, so the listener sees the same keys on failure as on
				// success.
				extraData.put("settings_info", null);
			}
			// add request type
			extraData.put(RESPONSE_TYPE_NAME, requestType.getRequestTypeName());
			//send data to enclosing application
			this.mBrinorenListener.onReportResponseFail(extraData, errorMessage);
		}
	}
	
	/**
	 * Initialize all Brinoren required settings for the first time
	 */
	public void init(Context context, String brinorenApiKey, String senderId) {
		// Set before InitTask starts so the first foreground callback sends no settings request of
		// its own; InitTask.onPostExecute sends it instead.
		mIsSettingsRequestBlocked = true;
		//Add general data to the Local Persistance
		this.addInfraAppLifeSycleListener(context, brinorenApiKey);
		// The sender id must be stored now, because GcmRegistartion reads it back with
		// loadSenderId when no registration id exists yet.
		FactoryManager.getInstance().getManager(ManagerData.class).saveSenderId(senderId);
		//Pre Fetch Brinoren SDK data before starting
		new InitTask(context, brinorenApiKey).execute();
	}
	
	/**
	 * Set the Enclosing Activity
	 */
	public void initLauncherActivity(Class<?> launcher) {
		// Stored for use elsewhere, for example when building a notification that launches the
		// app.
		this.mLauncherActivity = launcher;
	}
	
	/**
	 * Set the customer userId to the manager
	 */
	public void setCustomerUserId(String customerUserId) {
		//Save the customer user id
		FactoryManager.getInstance().getManager(ManagerData.class).saveCustomerUserId(customerUserId);
	}

	/**
	 * Set the customer deviceId to the manager
	 */
	public void setCustomerDeviceId(String customerDeviceId) {
		//Save the customer device id
		FactoryManager.getInstance().getManager(ManagerData.class).saveCustomerDeviceId(customerDeviceId);
	}

	/**
	 * Set the customer Sdk Version Type to the manager
	 */
	public void setSdkVersionType(String sdkVersionType) {
		//Save the customer sdk version type
		FactoryManager.getInstance().getManager(ManagerData.class).saveSdkVersionType(sdkVersionType);
	}
	
	/**
	 * Set the Notification small icon resource
	 */
	public void setNotificationSmallIconResource(int notificationSmallIconResource) {
		this.mNotificationSmallIconResource = notificationSmallIconResource;
	}

	/**
	 * Set the Notification large icon resource
	 */
	public void setNotificationLargeIconResource(int notificationLargeIconResource) {
		this.mNotificationLargeIconResource = notificationLargeIconResource;
	}
	
	/**
	 * Add the Enclosing Activity as a listener to the respond from the Brinoren SDK
	 */
	public void addBrinorenListener(IBrinorenListener listener) {
		// Only the first listener is kept. Later calls leave the existing listener in place.
		if (this.mBrinorenListener == null) {
			this.mBrinorenListener = listener;
		}
	}
	
	/**
	 * GcmRegistration and registration Id handling to/from Brinoren
	 */
	public void GcmRegistartion(final Context context) {
		UtilsLogger.i(LOG_TAG, "GcmRegistartion() method called!");
		// Registration needs a network connection, all four permissions and Play Services. If any
		// check fails, the method returns quietly after at most a log line.
		if(UtilsNetwork.isConnected(context)){
			ManagerData managerData = FactoryManager.getInstance().getManager(ManagerData.class);
			// Permissions are checked against those saved by initApplicationPermission, so this
			// only succeeds after InitTask's background step has run.
			boolean permissionsResult = false;
			//Check for the necessary permissions
			permissionsResult = managerData.isAppPermissionNameExists(ANDROID_PERMISSION_GET_ACCOUNTS) && managerData.isAppPermissionNameExists(ANDROID_PERMISSION_WAKE_LOCK) && managerData.isAppPermissionNameExists(COM_GOOGLE_ANDROID_C2DM_PERMISSION_RECEIVE)
					&& managerData.isAppPermissionNameExists(String.format(APPLICATION_PACKAGE_PERMISSION_C2D_MESSAGE, UtilsData.getAppPackageName(context)));
			if (permissionsResult) {
				UtilsLogger.i(LOG_TAG, "GcmRegistartion() method, permissions OK!");
				// Check device for Play Services APK. If check succeeds, proceed with
				// GcmRegistration.
				if (checkPlayServices(context)) {
					UtilsLogger.i(LOG_TAG, "GcmRegistartion() method, This device support google play services.");
					
					// An empty stored id means the app is not registered yet. ManagerGcm is
					// created with the sender id and this manager as its listener. A stored id is
					// only logged.
					String regId = FactoryManager.getInstance().getManager(ManagerData.class).loadRegistrationId(context);
					
					if (regId.isEmpty()) {
						new ManagerGcm(context, FactoryManager.getInstance().getManager(ManagerData.class).loadSenderId(), GoogleCloudMessaging.getInstance(context), this);
					} else {
						UtilsLogger.i(LOG_TAG, " Registration ID is: " + regId);
					}
					
				} else {
					UtilsLogger.i(LOG_TAG, "No valid Google Play Services APK found or device is not supported");
				}
			}
		}
	}

	/**
	 * Gets the current GcmRegistartion id
	 */
	public String getGcmRegistartionId() {
		return FactoryManager.getInstance().getManager(ManagerData.class).loadRegistrationId(mContext);
	}

	/**
	 * Hook Brinoren functionality
	 */
	public void Hook(Context context) {
		//Set the enclosing Activity instance
		if (context instanceof Activity) {
			// Only an Activity is kept, so getActivityContext and the dialog code can cast it. A
			// non-Activity context leaves any earlier Activity in place.
			mActivityContext = context;
		}
		//Handle Brinoren message(In Case app was launched from PUSH notification)
		handleBrinorenMessageIfExists(context);
		//Register to the receive the broadcast message when the Dialog activity is hooked
		BrinorenBroadcastReceiver.getInstance().registerTBSdkReceiver(context);
		// Runs after the push message check and the receiver registration.
		UtilsLogger.i(LOG_TAG, "Hook() method called!");	
	}
	
	/**
	 * UnHook Brinoren functionality
	 */
	public void UnHook(Context context) {
		// The terminate event is reported before the destroyed flag is saved. That flag makes the
		// next foreground event a SESSION_START_FRESH.
		reportSdkEventByType(EnumEventType.SESSION_END_TERMINATE, null);
		FactoryManager.getInstance().getManager(ManagerData.class).saveAppDestroyedState(true);
		BrinorenBroadcastReceiver.getInstance().unregisterTBSdkReceiver(context);
		//Remove current dialog
		removeCurrentDialog();
		UtilsLogger.i(LOG_TAG, "UnHook() method called!");
	}
	
	/**
	 * A service session reports its own start event and requests settings directly, bypassing the
	 * foreground gate. It then retries GCM registration with the stored context.
	 */
	public void reportServiceSessionStart(){
		reportSdkEventByType(EnumEventType.SERVICE_SESSION_START, null);
		initConfigServerSettings(new HashMap<String, Object>(), true);
		GcmRegistartion(mContext);
	}
	
	public void reportServiceSessionEnd(){
		reportSdkEventByType(EnumEventType.SERVICE_SESSION_END, null);
	}

	/**
	 * Builds a ModelEvent from the enum's ids plus a new GUID message id, attaches extra data,
	 * sets the session length and attribution, and hands the event to ManagerEvent. A non-empty
	 * map with neither meta_data nor inAppMessage attaches no extra data.
	 */
	public void reportSdkEventByType(EnumEventType eventType, Map<String, Object> extraData) {
		//create new ModelEvent
		ModelEvent modelEvent = new ModelEvent(eventType.getEventName());
		modelEvent.setEventTypeId(eventType.getEventTypeId());
		modelEvent.setEventTypeName(eventType.getEventTypeName());
		modelEvent.setEventId(eventType.getEventId());
		modelEvent.setMessageId(UtilsData.createGuid());
		//set extra data  if available
		if (!UtilsGeneral.isEmpty(extraData)) {
			//set operable data
			if (extraData.containsKey("meta_data")) {
				// The nested meta_data map becomes the extra data; no other keys are copied unless
				// inAppMessage is also present.
				modelEvent.setExtraData((Map<String, Object>) extraData.get("meta_data"));
			}
			// The inAppMessage marker makes the whole map the payload. textValue moves to the
			// event's text value, both keys are removed from the caller's own map, and the rest
			// replaces any extra data set above. Example: {inAppMessage, textValue:"hi", id:5}
			// gives text "hi" and extra {id:5}.
			if (extraData.containsKey("inAppMessage")) {
				if(extraData.containsKey("textValue") && !TextUtils.isEmpty((String)extraData.get("textValue"))){
					modelEvent.setTextValue((String)extraData.get("textValue"));
					extraData.remove("textValue");
				}
				extraData.remove("inAppMessage");
				modelEvent.setExtraData(extraData);
				
			}
		} else {
			// A null or empty map clears the extra data explicitly.
			modelEvent.setExtraData(null);
		}
		//save session length properties
		saveSessionLength(eventType, modelEvent);
		//save communication channels attribution properties
		saveCommunicationChannelsAttribution(eventType, modelEvent, extraData);
		//Handle Brinoren SDK event
		reportSdkEvent(modelEvent);
		// The log is written only after the event has been handed to ManagerEvent.
		UtilsLogger.i(LOG_TAG, "Preparing SDK event name: [ " + modelEvent.getEventName() + " ] for report");
	}

	/**
	 * Handle the Brinoren SDK event
	 */
	public void reportSdkEvent(ModelEvent modelEvent) {
		// Events pass through ManagerEvent as REGULAR reports, with this manager as the network
		// listener.
		FactoryManager.getInstance().getManager(ManagerEvent.class).handleEvent(ManagerEvent.ReportType.REGULAR, modelEvent, this);
	}
	
	/**
	 * Use this method to report a custom event
	 */
	public void reportCustomEvent(ReportEvent reportEvent) {
		//create new ModelEvent
		ModelEvent modelEvent = new ModelEvent(reportEvent.getEventName());
		modelEvent.setEventTypeId(EnumEventType.CUSTOM.getEventTypeId());
		modelEvent.setEventTypeName(EnumEventType.CUSTOM.getEventTypeName());
		// Custom events get their id from UtilsGeneral.doHash of the event name, not from the
		// enum. The type id and type name are fixed to CUSTOM.
		modelEvent.setEventId(Long.toString(UtilsGeneral.doHash(reportEvent.getEventName())));
		modelEvent.setCustomerEventTypeName(reportEvent.getCustomerEventTypeName());
		modelEvent.setValueName(reportEvent.getValueName());
		modelEvent.setValueUnit(reportEvent.getValueUnit());
		modelEvent.setNumericValue(reportEvent.getNumericValue());
		modelEvent.setTextValue(reportEvent.getTextValue());
		modelEvent.setAttributes(reportEvent.getAttributes());
		// Each event gets a fresh GUID, so two events with the same name still have different
		// message ids.
		modelEvent.setMessageId(UtilsData.createGuid());
		//Init direct attribution data
		modelEvent.setDirectAttributionData();
		//Handle Brinoren SDK event
        FactoryManager.getInstance().getManager(ManagerEvent.class).handleEvent(ManagerEvent.ReportType.REGULAR, modelEvent, this);
        UtilsLogger.i(LOG_TAG, "Preparing custom event name: [ " + modelEvent.getEventName() + " ] for report");
	}

	/**
	 * Use this method to report a inapppurchase event
	 */
	public void reportInAppPurchaseEvent(ReportIAPEvent reportIAPEvent) {
		//create new ModelEvent
		ModelEvent modelEvent = new ModelEvent(reportIAPEvent.getEventName());
		modelEvent.setEventTypeId(EnumEventType.IAP.getEventTypeId());
		modelEvent.setEventTypeName(EnumEventType.IAP.getEventTypeName());
		modelEvent.setEventId(Long.toString(UtilsGeneral.doHash(reportIAPEvent.getEventName())));
		modelEvent.setCustomerEventTypeName(reportIAPEvent.getCustomerEventTypeName());
		modelEvent.setValueName(reportIAPEvent.getValueName());
		modelEvent.setValueUnit(reportIAPEvent.getValueUnit());
		// The reported value is quantity times price; for example, 3 items at 1.99 give about
		// 5.97. The quantity is also stored on its own below.
		double numericValue = reportIAPEvent.getItemQuantity() * reportIAPEvent.getItemPrice();
		modelEvent.setNumericValue(numericValue);
		modelEvent.setTextValue(reportIAPEvent.getTextValue());
		modelEvent.setAttributes(reportIAPEvent.getAttributes());
		modelEvent.setBasketId(reportIAPEvent.getBasketId());
		modelEvent.setItemQuantity(reportIAPEvent.getItemQuantity());
		modelEvent.setIncentiveId(reportIAPEvent.getIncentiveId());
		modelEvent.setMessageId(UtilsData.createGuid());
		//Init direct attribution data
		modelEvent.setDirectAttributionData();
		//Handle Brinoren SDK event
		FactoryManager.getInstance().getManager(ManagerEvent.class).handleEvent(ManagerEvent.ReportType.REGULAR, modelEvent, this);
		UtilsLogger.i(LOG_TAG, "Preparing IAP event name: [ " + modelEvent.getEventName() + " ] for report");
	}
	
	/**
	 * Use this method to flush all of the sdk events that are exists in the local persistance if available
	 */
	public void flushEvents() {
		//check for a valid settings file
		ModelSettings settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();
		// Without stored settings, no flush is tried. Instead, settings are requested with
		// settingsMissingState set, and the settings success handler calls flushEvents again once
		// they are saved.
		if (!UtilsGeneral.isEmpty(settings)) {
			FactoryManager.getInstance().getManager(ManagerEvent.class).handleEvent(ManagerEvent.ReportType.CONNECTIVITY_CHANGES, null, this);
		}
		else{
			//restart get settings operation
			Map<String, Object> extraData = new HashMap<String, Object>();
			extraData.put("settingsMissingState", true);
			initConfigServerSettings(extraData, true);
		}
	}

	/**
	 * @param context
	 * @param brinorenApiKey
	 */
	private void addInfraAppLifeSycleListener(Context context, String brinorenApiKey) {
		// add Infra App Life Cycle Listener
		if (!Brinoren.sIsAppLifeCycleListenerAdded) {
			// A static flag on Brinoren keeps repeated init calls from registering the life cycle
			// listener twice.
			InfraAppLifeCycle.get(context).addListener(this);
			Brinoren.sIsAppLifeCycleListenerAdded = true;
		}
	}
	
	/**
	 * App session events read the stored app time and replace it with now; service session events
	 * do the same with the service time. Empty case blocks fall through to the case that does the
	 * work.
	 */
	private void saveSessionLength(EnumEventType eventType, ModelEvent modelEvent) {
		// Stays -1 for event types that use neither time slot.
		long previousTime = -1;
		// The current time is taken in the given ISO-like pattern and expressed as epoch
		// milliseconds.
		long currentTime = UtilsFormat.getEpochLocalTimeInMilliseconds("yyyy-MM-dd'T'HH:mm:ss'Z'");
		switch (eventType) {
			case SESSION_NEW: {
			}
			case SESSION_START_BG: {
			}
			case SESSION_START_FRESH: {
			}
			case SESSION_END_BG: {
				previousTime = FactoryManager.getInstance().getManager(ManagerData.class).loadAppSessionLength();
				FactoryManager.getInstance().getManager(ManagerData.class).saveAppSessionTime(currentTime);
				break;
			}
			case SERVICE_SESSION_START: {
			}
			case SERVICE_SESSION_END: {
				previousTime = FactoryManager.getInstance().getManager(ManagerData.class).loadServiceSessionTime();
				FactoryManager.getInstance().getManager(ManagerData.class).saveServiceSessionTime(currentTime);
				break;
			}
			default: {
			}
		}
		// Only types flagged isSessionLength get a numeric value. For example, a previous time of
		// 10:00:00 and a current time of 10:05:30 give 330 seconds.
		if (eventType.isSessionLength()) {
			//convert to seconds
			double sessionLengthInSeconds = UtilsFormat.getTimeDiffInGivenType(previousTime, currentTime, UtilsFormat.TimeType.SECONDS);
			modelEvent.setNumericValue(sessionLengthInSeconds);
		}
	}
	
	private void saveCommunicationChannelsAttribution(EnumEventType eventType, ModelEvent modelEvent, Map<String, Object> extraData) {
		if (eventType.isCommChannelAttr()) {
			// Channel attribution comes from operable_data, and is set only when campaign, variant
			// and experiment ids are all present.
			if (!UtilsGeneral.isEmpty(extraData) && extraData.containsKey("operable_data")) {
				Map<String, Object> operableDataExtras = (Map<String, Object>) extraData.get("operable_data");
				if (!UtilsGeneral.isEmpty(operableDataExtras) && operableDataExtras.containsKey("campaign_id") && operableDataExtras.containsKey("variant_id")
						&& operableDataExtras.containsKey("experiment_id")) {
					// Each id falls back to -1 when its string is not a valid Integer. For
					// example, campaign "42", experiment "x" and variant "7" give 42, -1 and 7.
					int campaignId = (UtilsFormat.isValidNumber(Integer.class, (String) operableDataExtras.get("campaign_id"))) ? Integer.parseInt((String) operableDataExtras
							.get("campaign_id")) : -1;
					int experimentId = (UtilsFormat.isValidNumber(Integer.class, (String) operableDataExtras.get("experiment_id"))) ? Integer.parseInt((String) operableDataExtras
							.get("experiment_id")) : -1;
					int variantId = (UtilsFormat.isValidNumber(Integer.class, (String) operableDataExtras.get("variant_id"))) ? Integer.parseInt((String) operableDataExtras
							.get("variant_id")) : -1;
					modelEvent.setCampaignId(campaignId);
					modelEvent.setExperimentId(experimentId);
					modelEvent.setVariantId(variantId);
				}
			}
		} else {
			// Event types not flagged for channel attribution use direct attribution data instead.
			modelEvent.setDirectAttributionData();
		}
		//delete communication channels attribution when a session ends
		switch (eventType) {
			// Any session end, whether background, terminate or service, deletes the stored
			// channel attribution, so the next session starts without it.
			case SESSION_END_BG: {
			}
			case SESSION_END_TERMINATE: {
			}
			case SERVICE_SESSION_END: {
				FactoryManager.getInstance().getManager(ManagerData.class).deleteCommunicationChannelsAttribution();
				break;
			}
			default: {
			}
		}
	}
	
	private void removeCurrentDialog() {
		if (this.mCurrentDialog != null) {
			final GMEDialog dialog = this.mCurrentDialog.get();
			if (dialog != null && dialog.isShowing()) {
				// The dialog's own activity is preferred; the Activity stored by Hook is the
				// fallback.
				Activity dialogOwner = dialog.getOwnerActivity();
				if (dialogOwner == null) {
					dialogOwner = this.getActivityContext();
				}
				if (dialogOwner != null) {
					// Dismissal is posted to the UI thread, since Android dialog operations belong
					// there and this method may be reached from UnHook on any thread.
					dialogOwner.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
				}
				// just in case
				else {
					dialog.dismiss();
				}
			}
			// The reference is dropped even when the dialog was already gone or not showing, so a
			// later call does nothing.
			this.mCurrentDialog = null;
		}
	}
	
	/**
	 * @param context
	 */
	private void upgradeDatabaseIfNeeded(Context context) {
		//Local Persistence Manager handles upgrading the database
		FactoryManager.getInstance().getManager(ManagerPersistentData.class).upgradeDatabase(context);
	}

	/**
	 * @param context
	 * @param brinorenApiKey
	 */
	private void initBrinorenApiKey(Context context, String brinorenApiKey) {
		// Expects "<config part>&<package id>". For example, "s1#k1&pkg" gives config part "s1#k1"
		// and package id "pkg", while "k1&" gives package id "". Without an ampersand nothing is
		// stored, not even the API key.
		if (brinorenApiKey.contains(AMPERSAND_CHAR)) {
			String[] splitApiKey = brinorenApiKey.split(AMPERSAND_CHAR);
			if (splitApiKey.length > 0) {
				//init config server url
				initConfigServerUrl(context, splitApiKey[0]);
				//init application package id
				String packageId = "";
				if (splitApiKey.length > 1) {
					packageId = splitApiKey[1];
				}
				FactoryManager.getInstance().getManager(ManagerData.class).saveAppPackageId(packageId);
			}
		}
	}
	
	/**
	 * @param context
	 * @param configServerPattern
	 */
	private void initConfigServerUrl(Context context, String configServerPattern) {
		try {
			//check if we have a specific hash Tag (Use it for changing config server url\s
			String configServerURL = String.format(BASE_CONFIG_SERVER_URL, "") + SETTINGS_URL;
			String brinorenApiKey = configServerPattern;
			// A "#" splits the part into a server suffix and the API key. For example, "s1#k1"
			// inserts "-s1" into the URL and stores "k1", while "s1#" stores an empty API key.
			if (configServerPattern.contains(HASH_CHAR)) {
				String[] splitHash = configServerPattern.split(HASH_CHAR);
				if (splitHash.length > 0) {
					//config server
					String configServerSuffix = "";
					if (splitHash.length > 0) {
						configServerSuffix = "-" + splitHash[0];
					}
					configServerURL = String.format(BASE_CONFIG_SERVER_URL, configServerSuffix) + SETTINGS_URL;
					//Brinoren api key
					brinorenApiKey = "";
					if (splitHash.length > 1) {
						brinorenApiKey = splitHash[1];
					}
				}
			}
			//Init Brinoren Api Key
			FactoryManager.getInstance().getManager(ManagerData.class).saveBrinorenApiKey(brinorenApiKey);
			//Init config server url if it's not initialized now
			boolean isConfigUrlExists = FactoryManager.getInstance().getManager(ManagerData.class).isConfigUrlExists();
			// On the first save, the current and previous URLs are both set. Later saves rewrite
			// the pair only when both URLs are non-empty and the stored current URL differs from
			// the new one.
			if (!isConfigUrlExists) {
				JSONObject json = initializeConfigUrlJson(configServerURL);
				FactoryManager.getInstance().getManager(ManagerData.class).saveConfigUrl(json.toString());
			} else {
				//change config server url if required
				ModelConfigUrl modelConfigUrl = FactoryManager.getInstance().getManager(ManagerData.class).loadConfigUrl();
				String curConfigUrl = modelConfigUrl.getConfigUrlCurr();
				if (!TextUtils.isEmpty(curConfigUrl) && !TextUtils.isEmpty(configServerURL) && (curConfigUrl.compareTo(configServerURL) != 0)) {
					JSONObject json = initializeConfigUrlJson(configServerURL);
					FactoryManager.getInstance().getManager(ManagerData.class).saveConfigUrl(json.toString());
				}
			}
		} catch (Exception e) {
			(new UtilsExceptionLogger()).Log(context, e, ERROR_INIT_CONFIG_SERVER_URL, true, false, null);
		}
	}

	/**
	 * @param configServerURL
	 */
	private JSONObject initializeConfigUrlJson(String configServerURL) {
		// The current and previous entries start out equal; a put failure is ignored and leaves
		// the object partly filled.
		JSONObject json = new JSONObject();
		try {
			json.put("config_server_url_curr", configServerURL);
			json.put("config_server_url_prev", configServerURL);
		} catch (JSONException ignored) {
		}
		return json;
	}

	/**
	 * @param context
	 */
	private void initApplicationPermission(Context context) {
		try {
			PackageInfo pkgInfo;
			String packageName = UtilsData.getAppPackageName(context);
			// GET_PERMISSIONS makes the returned PackageInfo carry the permission arrays that the
			// helpers below read.
			pkgInfo = context.getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_PERMISSIONS);
			// get application defined permissions
			ArrayList<String> declaredPermissions = UtilsData.getAppDeclaredPermissions(packageName, pkgInfo);
			// get application permissions
			ArrayList<String> requestedPermissions = UtilsData.getAppRequestedPermissions(packageName, pkgInfo);
			// Both lists must be non-empty; otherwise ConfigGeneral.STR_EMPTY is saved in place of
			// any earlier value.
			if (!UtilsGeneral.isEmpty(declaredPermissions) && !UtilsGeneral.isEmpty(requestedPermissions)) {
				// load application permissions to a key-value format
				Map<String, Object> permissions = new HashMap<String, Object>();
				permissions.put("declaredPermissions", declaredPermissions);
				permissions.put("requestedPermissions", requestedPermissions);
				// convert permissions to JSONObject format
				JSONObject json = new JSONObject();
				UtilsJSON.mapToJSONObject(json, permissions);
				// mSave the application permission
				FactoryManager.getInstance().getManager(ManagerData.class).saveAppPermissions(json.toString());
				UtilsLogger.i(LOG_TAG, "Application permissions successfully initialized.");
			} else {
				FactoryManager.getInstance().getManager(ManagerData.class).saveAppPermissions(ConfigGeneral.STR_EMPTY);
				UtilsLogger.i(LOG_TAG, "Failed to initialize application permissions.");
			}
		} catch (Exception e) {
			(new UtilsExceptionLogger()).Log(context, e, ERROR_INIT_APPLICATION_PERMISSION, true, false, null);
		}
	}

	/**
	 * @param context
	 */
	private void initAdvertisingId(Context context) {
		// Starts empty so that a device without Play Services stores an empty id rather than
		// keeping an old one.
		String advertisingId = "";
		try {
			if (checkPlayServices(context)) {
				// getAdvertisingIdInfo blocks and must not run on the main thread; here it runs
				// from InitTask.doInBackground.
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				advertisingId = adInfo.getId();
			}
			FactoryManager.getInstance().getManager(ManagerData.class).updateAdvertisingId(advertisingId);
		} catch (IOException e) {
			(new UtilsExceptionLogger()).Log(context, e, ERROR_INIT_ADVERTISING_ID_UNSUPPORTED_DEVICE, true, false, null);
			// Every failure path also stores an empty id, so the saved value never outlives a
			// failed lookup.
			FactoryManager.getInstance().getManager(ManagerData.class).updateAdvertisingId("");
			UtilsLogger.e(LOG_TAG, "UNSUPPORTED ADVERTISING ID DEVICE ID");
		} catch (Exception e) {
			(new UtilsExceptionLogger()).Log(context, e, ERROR_INIT_ADVERTISING_ID_UNKOWN_ERROR, true, false, null);
			FactoryManager.getInstance().getManager(ManagerData.class).updateAdvertisingId("");
			UtilsLogger.e(LOG_TAG, "UNKNOWN ADVERTISING ID");
		}
	}
	
	/**
	 * @param extraData
	 * @param isConfigServerResponsive
	 */
	private void initConfigServerSettings(Map<String, Object> extraData, boolean isConfigServerResponsive) {
		// ManagerSettings runs the request with this manager as listener. The flag is false only
		// for the fallback retry after a failed settings request.
		FactoryManager.getInstance().getManager(ManagerSettings.class).executeConfigServerSettingsTask(this.mContext, extraData, isConfigServerResponsive, this);
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * the error is recoverable and the context is an Activity, an error dialog is shown.
	 */
	private boolean checkPlayServices(Context context) {
		// Returns true only on SUCCESS. On failure with an Activity context, a recoverable error
		// shows Google's resolution dialog and any other error is logged. A non-Activity context
		// gets neither.
		boolean isPlayServicesAvailable = false;
		try {
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
			if (resultCode != ConnectionResult.SUCCESS) {
				if (context instanceof Activity) {
					if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
						GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) context, PLAY_SERVICES_RESOLUTION_REQUEST).show();
					} else {
						UtilsLogger.i(LOG_TAG, "GooglePlayServices: This device is not supported.");
					}
				}
			} else {
				isPlayServicesAvailable = true;
			}
		} catch (Exception e) {
			(new UtilsExceptionLogger()).Log(context, e, ERROR_INIT_GCM_CHECK_PLAY_SERVICES, true, false, null);
		}
		return isPlayServicesAvailable;
	}
	
	/**
	 * @param context
	 */
	private void handleBrinorenMessageIfExists(Context context) {
		// A stored notification id marks a launch from a push. The saved payload's operable data
		// is parsed from JSON and handled as a message.
		boolean isNotificationIdExists = FactoryManager.getInstance().getManager(ManagerData.class).isNotificationIdExists();
		if (isNotificationIdExists) {
			int notificationId = FactoryManager.getInstance().getManager(ManagerData.class).loadNotificationId();
			ModelPushMessage pushMessageModel = FactoryManager.getInstance().getManager(ManagerPersistentData.class).loadPushMessage(notificationId);
			// The saved push message is deleted afterwards even when it was missing or handling
			// threw, so a bad payload is not parsed again on the next Hook.
			if (pushMessageModel != null) {
				try {
					Map<String, Object> operableDataExtras = UtilsJSON.jsonObjectStringToMap(pushMessageModel.getOperableData());
					handleBrinorenMessage(operableDataExtras);
				} catch (Exception e) {
					(new UtilsExceptionLogger()).Log(context, e, ERROR_PUSH_LAUNCHED_ACTION, true, false, null);
				}
			}
			//delete push message from the local persistence
			FactoryManager.getInstance().getManager(ManagerPersistentData.class).deletePushMessage(notificationId);
		}
	}

	/**
	 * @param operableDataExtras
	 */
	public void handleBrinorenMessage(Map<String, Object> operableDataExtras) {
		// A non-empty push.deep_link is handled as a deep link, and the payload is not sent to the
		// listener directly. Otherwise the whole payload goes to the listener, which also happens
		// later when URL validation fails.
		if (!UtilsGeneral.isEmpty(operableDataExtras)) {
			//check for deep linking type if available
			boolean isIncludeData = false;
			if (operableDataExtras.containsKey("push")) {
				Map<String, Object> pushExtras = (Map<String, Object>) operableDataExtras.get("push");
				if (pushExtras.containsKey("deep_link") && !TextUtils.isEmpty((String) pushExtras.get("deep_link"))) {
					handleDeepLink(operableDataExtras, (String) pushExtras.get("deep_link"));
					isIncludeData = true;
				}
			}
			//Send tb message to enclosing app if not included previously
			if (!isIncludeData) {
				// Click through
				sendBrinorenMessageToEnclosingApplication(operableDataExtras);
			}
		}
	}

	/**
	 * @param operableDataExtras
	 * @param deepLinkingType
	 */
	private void handleDeepLink(Map<String, Object> operableDataExtras, String deepLinkingType) {
		//if deeplinking is internal activity
		if (deepLinkingType.startsWith("com.")) {
			// A value starting with "com." is taken as an activity class name inside this app;
			// anything else is checked as a URL in the background before a browser is opened.
			openActivity(mContext, deepLinkingType);
		}
		//determine if deeplinking type is internal activity wrong implementation or external url as required
		else {
			// if type is an invalid of simple internal activity then
			// we apply additional url validation
			// external url
			new URLValidationTask(operableDataExtras, deepLinkingType).execute();
		}
	}

	/**
	 * Queries activities for a bare VIEW intent. If any resolved activity name contains
	 * BrowserActivity, the stock browser component is targeted explicitly; otherwise the system
	 * resolves the intent with the URL set.
	 */
	private void openBrowser(Context context, String url) {
		final Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW);
		final List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(browserIntent, 0);
		boolean isBrowserActivity = false;
		for (ResolveInfo resolveInfo : resolveInfoList) {
			if (resolveInfo.activityInfo.name.contains("BrowserActivity")) {
				isBrowserActivity = true;
				break;
			}
		}
		if (isBrowserActivity) {
			openDefaultBrowser(context, browserIntent, Uri.parse(url));
		} else {
			openUserChoiceBrowser(context, browserIntent, Uri.parse(url));
		}
	}
	
	/**
	 * Handle the case when defualt browser doesn't have open from external caller flag
	 */
	private void openDefaultBrowser(Context context, Intent browserIntent, Uri uri) {
		// The explicit component skips any chooser. NEW_TASK is needed because the context passed
		// in is not necessarily an Activity.
		final String packageName = "com.android.browser";
		final String activityName = packageName + ".BrowserActivity";
		//Open Default Android Browser
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		browserIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		browserIntent.setClassName(packageName, activityName);
		browserIntent.setData(uri);
		context.startActivity(browserIntent);
	}
	
	/**
	 * Handle the case when the phone type make the user get a dialog for selecting a browser type
	 */
	private void openUserChoiceBrowser(Context context, Intent browserIntent, Uri uri) {
		// NEW_TASK allows the start from a non-Activity context such as mContext; with several
		// handlers, the system may ask the user to pick one.
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		browserIntent.setData(uri);
		context.startActivity(browserIntent);
	}

	/**
	 * The component combines this app's package with the deep link value as the class name, so
	 * only activities in this app can be targeted.
	 */
	private void openActivity(Context context, String deepLinkingType) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName(UtilsData.getAppPackageName(context), deepLinkingType));
		context.startActivity(intent);
	}

	/**
	 * @param operableDataExtras
	 */
	private void sendBrinorenMessageToEnclosingApplication(Map<String, Object> operableDataExtras) {
		// Copies only campaign_id, user_data and push, each only when present and non-empty. For
		// example, {campaign_id:"7", push:{}} sends {campaign_id:"7"}.
		if (this.mBrinorenListener != null && !UtilsGeneral.isEmpty(operableDataExtras)) {
			Map<String, Object> extraData = new HashMap<String, Object>();
			//collect campaign id
			if (operableDataExtras.containsKey("campaign_id")) {
				String campaignId = (String) operableDataExtras.get("campaign_id");
				if (!UtilsGeneral.isEmpty(campaignId)) {
					extraData.put("campaign_id", campaignId);
				}
			}
			//collect user data if available
			if (operableDataExtras.containsKey("user_data")) {
				Map<String, Object> userData = (Map<String, Object>) operableDataExtras.get("user_data");
				if (!UtilsGeneral.isEmpty(userData)) {
					extraData.put("user_data", userData);
				}
			}
			//collect push data if available
			if (operableDataExtras.containsKey("push")) {
				Map<String, Object> pushData = (Map<String, Object>) operableDataExtras.get("push");
				if (!UtilsGeneral.isEmpty(pushData)) {
					extraData.put("push", pushData);
				}
			}
			//send data to enclosing application
			this.mBrinorenListener.onBrinorenMessage(extraData);
		}
	}

	/**
	 * @param operableDataExtras
	 */
	public void handleBrinorenInAppMessage(Map<String, Object> operableDataExtras) {
		//if in app data exists then handle the brinoren in in app messages
		if (!UtilsGeneral.isEmpty(operableDataExtras) && operableDataExtras.containsKey("iam")) {
			// The iam map picks the kind. external_iam data is wrapped with campaign ids and
			// passed to the listener. internal_iam is looked at only when external_iam is absent,
			// and nothing is done with it.
			Map<String, Object> inAppMessagesExtras = (Map<String, Object>) operableDataExtras.get("iam");
			if (!UtilsGeneral.isEmpty(inAppMessagesExtras)) {
				BrinorenInAppMessage brinorenInAppMessage;
				//external messages are passed to the enclosing app
				if (inAppMessagesExtras.containsKey("external_iam")) {
					Map<String, Object> iamData = (Map<String, Object>) inAppMessagesExtras.get("external_iam");
					if (!UtilsGeneral.isEmpty(iamData)) {
						brinorenInAppMessage = initializeBrinorenInAppMessageObject(operableDataExtras, iamData, EnumIAMType.EXTERNAL, this.mBrinorenListener);
						executeBrinorenInAppMessageAction(EnumIAMType.EXTERNAL, brinorenInAppMessage);
					}
				}
				//internal messages are not handled
				else if (inAppMessagesExtras.containsKey("internal_iam")) {
				}
			}
		}
	}

	/**
	 * @param operableDataExtras
	 * @param iamData
	 * @param type
	 * @return
	 */
	private BrinorenInAppMessage initializeBrinorenInAppMessageObject(Map<String, Object> operableDataExtras, Map<String, Object> iamData, EnumIAMType type, IBrinorenListener listener) {
		//create message object
		BrinorenInAppMessage brinorenInAppMessage = new BrinorenInAppMessage(this.mContext, iamData, type, listener);
		//append the campaign id data
		if (operableDataExtras.containsKey("campaign_id") && operableDataExtras.containsKey("variant_id") && operableDataExtras.containsKey("experiment_id")) {
			// As with channel attribution, the ids are set only when all three keys exist, and
			// each invalid number becomes -1.
			int campaignId = (UtilsFormat.isValidNumber(Integer.class, (String) operableDataExtras.get("campaign_id"))) ? Integer.parseInt((String) operableDataExtras
					.get("campaign_id")) : -1;
			int experimentId = (UtilsFormat.isValidNumber(Integer.class, (String) operableDataExtras.get("experiment_id"))) ? Integer.parseInt((String) operableDataExtras
					.get("experiment_id")) : -1;
			int variantId = (UtilsFormat.isValidNumber(Integer.class, (String) operableDataExtras.get("variant_id"))) ? Integer.parseInt((String) operableDataExtras
					.get("variant_id")) : -1;
			brinorenInAppMessage.setCampaignId(campaignId);
			brinorenInAppMessage.setExperimentId(experimentId);
			brinorenInAppMessage.setVariantId(variantId);
		}
		return brinorenInAppMessage;
	}

	/**
	 * Use this method to show the received Brinoren SDK In APP message
	 * @param brinorenInAppMessage
	 */
	private void executeBrinorenInAppMessageAction(EnumIAMType iamType, BrinorenInAppMessage brinorenInAppMessage) {
		// A message with empty data is dropped before either branch.
		if (brinorenInAppMessage != null && !UtilsGeneral.isEmpty(brinorenInAppMessage.getData())) {
			switch (iamType) {
				case EXTERNAL: {
					//Send in app message to the enclosing activity
					sendBrinorenInAppMessageToEnclosingApplication(brinorenInAppMessage);
					break;
				}
				case INTERNAL: {
					showBrinorenInAppMessageDialog(brinorenInAppMessage);
					break;
				}
			}
		}
	}
	
	/**
	 * @param brinorenInAppMessage
	 */
	private void sendBrinorenInAppMessageToEnclosingApplication(BrinorenInAppMessage brinorenInAppMessage) {
		if (this.mBrinorenListener != null) {
			Map<String, Object> data = new HashMap<String, Object>();
			// The message object itself goes under the iam key, whereas push messages reach the
			// listener as plain maps.
			data.put("iam", brinorenInAppMessage);
			//send data to enclosing application
			this.mBrinorenListener.onBrinorenMessage(data);
		}

	}

	/**
	 * Checks whether the UI library and an Activity context are available for showing a message;
	 * the message itself is not displayed.
	 *
	 * @param brinorenInAppMessage
	 */
	private void showBrinorenInAppMessageDialog(BrinorenInAppMessage brinorenInAppMessage) {

		if (!UtilsGeneral.isClassExists("com.brinoren.sdk.common.BrinorenMessage") || !UtilsGeneral.isClassExists("com.brinoren.sdk.common.RunnableDisplayMessage")) {
			UtilsLogger.e(LOG_TAG, "Can't display a message, no UI library");
		} else if (this.mActivityContext != null) {
			Activity activity = (Activity) this.mActivityContext;
			if (activity == null) {
				UtilsLogger.e(LOG_TAG, "Can't display a message with a non-Activity context");
			}
		}
	}
	
	/**
	 * @param data
	 * @return
	 */
	private boolean isBrinorenInAppMessageDataMissing(Context context, Map<String, Object> data) {
		// Collects every listed key that UtilsGeneral.isDataExists reports absent. Any missing key
		// logs a synthetic exception with the list under missingData, and the method returns true.
		boolean isMissingData = false;
		ArrayList<String> keyList = new ArrayList<String>();
		keyList.add("image_meta_data");
		keyList.add("body");
		keyList.add("message");
		keyList.add("actions");
		keyList.add("inbox_trigger");
		keyList.add("close_button");
		keyList.add("appearance");
		keyList.add("disappearance");
		ArrayList<String> missingDataKyes = getMissingData(data, keyList);
		if (!UtilsGeneral.isEmpty(missingDataKyes)) {
			isMissingData = true;
			Map<String, Object> extraData = new HashMap<String, Object>();
			extraData.put("missingData", missingDataKyes);
			(new UtilsExceptionLogger()).Log(this.mContext, new Exception(), ERROR_BRINOREN_IN_APP_MESSAGE_DATA_MISSING, true, false, extraData);
		}
		return isMissingData;
	}
	
	/**
	 * Keeps the order of keyList; an empty result means every key exists.
	 */
	private ArrayList<String> getMissingData(Map<String, Object> data, ArrayList<String> keyList) {
		ArrayList<String> missingKyes = new ArrayList<String>();
		for (String key : keyList) {
			if (!UtilsGeneral.isDataExists(data, key)) {
				missingKyes.add(key);
			}
		}
		return missingKyes;
	}

	////////////////////////////////////////////////////////////////////////
	//						event callbacks on response					  //
	////////////////////////////////////////////////////////////////////////

	/**
	 * @param extraData
	 * @param object
	 */
	private <T> void onResponseSuccessSettingsAction(Map<String, Object> extraData, T object) {
		// Stores the raw response, updates the config URL and re-runs flushEvents when the request
		// came from missing settings. It then closes the foreground request gate.
		try {
			UtilsLogger.i(LOG_TAG, "Response succeed for settings");
			//save settings
			FactoryManager.getInstance().getManager(ManagerData.class).saveSettings(((NetworkResponse) object).getResponseString());
			//Update the config url if required
			FactoryManager.getInstance().getManager(ManagerData.class).updateConfigUrl();
			//check if we had to flush data or not
			if (!UtilsGeneral.isEmpty(extraData)) {
				// Only requests started by flushEvents carry this key. When it is true, the
				// repeated flush now finds the settings just saved.
				boolean isSettingsMissing = (boolean) extraData.get("settingsMissingState");
				if(isSettingsMissing){
					flushEvents();
				}
			}
			this.mIsSettingsRequestBlocked = true;
		} catch (Exception e) {
			(new UtilsExceptionLogger()).Log(this.mContext, e, ERROR_ON_RESPONSE + "Response succeed for settings", true, false, null);
		}
	}
	
	/**
	 * @param extraData
	 * @param object
	 */
	private <T> void onResponseSuccessRegisterAction(Map<String, Object> extraData, T object) {
		try {
			// Requires a non-empty regId. The REGISTER event is reported before the id is stored,
			// and the object is read as an android.os.Message whose data bundle holds
			// success_message.
			if (!UtilsGeneral.isEmpty(extraData) && !TextUtils.isEmpty((String) extraData.get("regId"))) {
				//Report a register SDK event
				reportSdkEventByType(EnumEventType.REGISTER, null);
				//mSave registration id.
				FactoryManager.getInstance().getManager(ManagerData.class).saveRegistrationId(this.mContext, (String) extraData.get("regId"));
				//Log success Message
				String message = ((Message) object).getData().getString("success_message");
				// A missing success message logs a newline instead.
				UtilsLogger.i(LOG_TAG, TextUtils.isEmpty(message) ? "\n" : message);
			}
		} catch (Exception e) {
			(new UtilsExceptionLogger()).Log(this.mContext, e, ERROR_ON_RESPONSE + "Response succeed for register", true, false, null);
		}
	}
	
	/**
	 * Runs package, database, API key, permission and advertising id setup off the main thread.
	 * Then, on the main thread, it requests settings, reports SESSION_NEW on first run and starts
	 * GCM registration.
	 */
	class InitTask extends AsyncTask<Void, Void, Void> {

		//Objects members
		private Context context;
		private String brinorenApiKey;

		public InitTask(Context context, String brinorenApiKey) {
			this.context = context;
			this.brinorenApiKey = brinorenApiKey;
		}

		/**
		 * The order matters: the API key step saves the config URL and key used by the settings
		 * request in onPostExecute, and the permission step saves what GcmRegistartion checks.
		 */
		protected Void doInBackground(Void... params) {
			//Get application package name
			FactoryManager.getInstance().getManager(ManagerData.class).saveAppPackageName(UtilsData.getAppPackageName(this.context));
			//upgrade database if needed
			upgradeDatabaseIfNeeded(this.context);
			//append the apikey
			initBrinorenApiKey(this.context, this.brinorenApiKey);
			//save the application permission
			initApplicationPermission(this.context);
			//Initialize device advertising id
			initAdvertisingId(this.context);
			return null;
		}

		protected void onPostExecute(Void arg0) {
			//Init config Server Settings
			initConfigServerSettings(new HashMap<String, Object>(), true);
			//add session new event only for the first time
			boolean isFirstRun = FactoryManager.getInstance().getManager(ManagerData.class).isFirstRun();
			if(isFirstRun){
				//Report a SESSION_NEW SDK event
				reportSdkEventByType(EnumEventType.SESSION_NEW, null);
				//Mark first run as done
				FactoryManager.getInstance().getManager(ManagerData.class).saveFirstRun(false);
			}
			// Registration uses the context given to init, not mContext.
			GcmRegistartion(this.context);
		}
	}
	
	/**
	 * Probes the deep link by opening a stream to it in the background. If a stream opens, a
	 * browser is launched on the main thread; otherwise the payload goes to the listener as a
	 * normal message.
	 */
	class URLValidationTask extends AsyncTask<Void, Void, Void> {

		//Members
		private boolean isSuccess = false;
		private Map<String, Object> operableDataExtras;
		private String deepLinkingType;

		public URLValidationTask(Map<String, Object> operableDataExtras, String deepLinkingType) {
			this.operableDataExtras = operableDataExtras;
			this.deepLinkingType = deepLinkingType;
		}

		protected Void doInBackground(Void... params) {
			try {
				// A string that is not a valid URL, such as "promo", throws MalformedURLException
				// and leaves isSuccess false.
				final URL url = new URL(this.deepLinkingType);
				InputStream inputStream = null;
				try {
					inputStream = url.openStream();
				} catch (IOException e) {
					this.isSuccess = false;
				}
				//if input stream is not null means that connection to url is successfully established
				if (inputStream != null) {
					// The stream only proves the URL is reachable, so it is closed without being
					// read.
					this.isSuccess = true;
					try {
						inputStream.close();
					} catch (IOException ignored) {
					}
				}
			} catch (MalformedURLException e) {
				this.isSuccess = false;
			}
			return null;
		}

		protected void onPostExecute(Void arg0) {
			if (this.isSuccess) {
				// open browser
				openBrowser(mContext, this.deepLinkingType);
			} else {
				// Send brinoren message to enclosing application
				sendBrinorenMessageToEnclosingApplication(this.operableDataExtras);
			}
		}
	}
	
	/**
	 * @param extraData
	 */
	private <T> void onResponseSuccessFlushAction(Map<String, Object> extraData) {
		// sented_events lists the events in the batch that was sent. They are deleted from local
		// storage and each name is logged.
		try {
			if (!UtilsGeneral.isEmpty(extraData)) {
				ArrayList<ModelEvent> modelEventsList = (ArrayList<ModelEvent>) extraData.get("sented_events");
				if (!UtilsGeneral.isEmpty(modelEventsList)) {
					//delete all successfully sented events
					FactoryManager.getInstance().getManager(ManagerPersistentData.class).deleteAllSentedEvents(modelEventsList);
					UtilsLogger.i(LOG_TAG, "\n================================================");
					UtilsLogger.i(LOG_TAG, "\n" + modelEventsList.size() + " events was successfully flushed");
					UtilsLogger.i(LOG_TAG, "\n================================================");
					for (ModelEvent modelEvent : modelEventsList) {
						UtilsLogger.i(LOG_TAG, "\nEvent name: " + modelEvent.getEventName() + " was flushed");
					}
					UtilsLogger.i(LOG_TAG, "\n================================================");
				}
			}
		} catch (Exception e) {
			(new UtilsExceptionLogger()).Log(this.mContext, e, ERROR_ON_RESPONSE + "Response succeed for database flush", true, false, null);
		}
	}
	
	////////////////////////////////////////////////////////////////////////
	//						event callbacks on fail						  //
	////////////////////////////////////////////////////////////////////////
	
	/**
	 * @param extraData
	 */
	private <T> void onResponseFailSettingsAction(Map<String, Object> extraData) {
		// Only a request made with an empty map triggers the fallback retry, with fallback=true
		// and the server marked unresponsive. That retry's map is non-empty, as is flushEvents'
		// map, so neither is retried after failing.
		UtilsLogger.i(LOG_TAG, "Response fail for settings");
		//if extra data is null or empty then fallback is required
		if(UtilsGeneral.isEmpty(extraData)){
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("fallback", true);
			this.initConfigServerSettings(data, false);
		}
	}
	
	/**
	 * @param extraData
	 * @param errorMessage
	 */
	private <T> void onResponseFailRegisterAction(Map<String, Object> extraData, String errorMessage) {
		// responseType picks the logging: FAILED logs only the message, FAILED_WITH_EXCEPTION also
		// passes the stored exception, and other types are ignored.
		try {
			if (!UtilsGeneral.isEmpty(extraData)) {
				// Get current exception type
				EnumResponseType type = (EnumResponseType) extraData.get("responseType");
				switch (type) {
					case FAILED: {
						//logging exception data
						(new UtilsExceptionLogger()).Log(this.mContext, null, errorMessage, true, false, null);
						break;
					}
					case FAILED_WITH_EXCEPTION: {
						//logging exception data
						(new UtilsExceptionLogger()).Log(this.mContext, (Exception) extraData.get("exception"), errorMessage, true, false, null);
						break;
					}
				}
			}
		} catch (Exception e) {
			(new UtilsExceptionLogger()).Log(this.mContext, e, ERROR_ON_RESPONSE + "Response fail for GCM registration", true, false, null);
		}
	}
	
	/**
	 * @param extraData
	 */
	private <T> void onResponseFailFlushAction(Map<String, Object> extraData) {
		// Failed events stay stored with their status updated, and the reported database usage
		// size is saved. The float cast needs the map value to be a Float.
		try {
			UtilsLogger.i(LOG_TAG, "Response fail for database flush");
			if (!UtilsGeneral.isEmpty(extraData)) {
				ArrayList<ModelEvent> modelEventsList = (ArrayList<ModelEvent>) extraData.get("sented_events");
				//update sented events status
				FactoryManager.getInstance().getManager(ManagerPersistentData.class).updateSentedEventsStatus(modelEventsList);
				//save the current database usage size
				float databaseUsageSize = (float) extraData.get("database_usage_size");
				FactoryManager.getInstance().getManager(ManagerData.class).updateDatabaseUsageSize(databaseUsageSize);
			}
		} catch (Exception e) {
			(new UtilsExceptionLogger()).Log(this.mContext, e, ERROR_ON_RESPONSE + "Response fail for database flush", true, false, null);
		}
	}
}
