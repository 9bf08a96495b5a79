/*
 * Runs an engagement SDK's main flow on Android. It turns host-app calls and app foreground and
 * background changes into reported events, network requests and listener callbacks. init starts
 * InitTask, which splits the key into an API key, a package id and a config URL, records the app's
 * permissions and the advertising id, then starts push registration and asks ManagerSettings for
 * settings. Server replies come back through the INetworkRequestListener methods, which dispatch
 * by EnumRequestType to per-type handlers and then pass a filtered data packet to the
 * initialization or report-response listener. Shared state lives in ManagerData, reached through
 * FactoryManager, including the flags that stop the init, IDs and config-URL tasks from starting
 * while one is marked as running. Hook and UnHook bracket the host's session, and the lifecycle
 * callbacks turn foreground and background changes into session start and end events.
 */
package com.talrevan.engagement;

import com.brinoren.sdk.ConfigGeneral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talrevan.engagement.common.GMEDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ManagerGME extends ModelManager implements INetworkRequestListener, InfraAppLifeCycle.Listener {

	private static final String								LOG_TAG													= ManagerGME.class.getSimpleName();
	/**
	 * Text values attached to session events; saveSessionLength and
	 * saveCommunicationChannelsAttribution compare an event's text value against these four
	 * strings to decide what to store or clear.
	 */
	public static final String								SESSION_TEXT_VALUE_FIRST								= "first";
	private static final String								SESSION_TEXT_VALUE_FRESH								= "fresh";
	private static final String								SESSION_TEXT_VALUE_BG									= "bg";
	private static final String								SESSION_TEXT_VALUE_TERMINATE							= "terminate";

	/**
	 * Push registration in GcmRegistartion runs only when all three of these permissions are
	 * found. The package one is formatted with the app package name, so for package a.b it becomes
	 * a.b.permission.C2D_MESSAGE.
	 */
	private static final String								COM_GOOGLE_ANDROID_C2DM_PERMISSION_RECEIVE				= "com.google.android.c2dm.permission.RECEIVE";
	private static final String								ANDROID_PERMISSION_WAKE_LOCK							= "android.permission.WAKE_LOCK";
	private static final String								APPLICATION_PACKAGE_PERMISSION_C2D_MESSAGE				= "%s.permission.C2D_MESSAGE";
	public static final String								ANDROID_PERMISSION_EXPAND_STATUS_BAR					= "android.permission.EXPAND_STATUS_BAR";

	private static final String								ERROR_INIT_APPLICATION_PERMISSION						= "Init application permission";
	private static final String								ERROR_PARSE_BY_AMPERSAND								= "Parse by ampersand";
	private static final String								ERROR_PARSE_BY_HASH										= "Parse by hash";
	private static final String								ERROR_INIT_CONFIGURATION_DATA							= "Init configuration data";
	private static final String								ERROR_INIT_ADVERTISING_ID_UNSUPPORTED_DEVICE			= "Init advertising id unsupported device";
	private static final String								ERROR_INIT_ADVERTISING_ID_UNKOWN_ADVERTISING_ID			= "Init advertising id unknown advertising id";
	private static final String								ERROR_ON_RESPONSE										= "Error: ";
	private static final String								ERROR_INIT_GCM_CHECK_PLAY_SERVICES						= "Init gcm check play services";

	private static final String								ERROR_NO_NETWORK										= "Check your network.";
	private static final String								ERROR_SET_USER_DATA_NO_SETTINGS							= "No settings (Set user data method)";
	private static final String								ERROR_SET_USER_DATA_NO_DATA_ENRICHMENT_URL				= "No data enrichment URL (Set user data method)";
	private static final String								ERROR_SET_USER_DATA_BUILD_REQUEST						= "Build request problem (Set user data method)";
	private static final String								ERROR_SAVED_DATA_MESSAGE								= " ,your data was saved and will be handled later.";
	/**
	 * The %s slot is filled with ERROR_SAVED_DATA_MESSAGE in setUserData, giving "Sorry, GME
	 * internal error was found ,your data was saved and will be handled later."
	 */
	private static final String								ERROR_GME_INTERNAL_ERROR								= "Sorry, GME internal error was found%s";

	private static final String								ERROR_BUILD_USER_DATA_POST_BODY							= "Can't build user data post body";
	private static final String								ERROR_BUILD_USER_DATA_POST_BODY_NO_API_KEY				= "No api key (Build user data post body method)";
	private static final String								ERROR_BUILD_USER_DATA_POST_BODY_NO_APP_IDS				= "No app ids (Build user data post body method)";
	private static final String								ERROR_BUILD_USER_DATA_POST_BODY_PROP_JSON				= "Can't create properties json object";
	private static final String								ERROR_HANDLE_USER_DATA									= "Handle user data";

	private static final String								HASH_CHAR												= "#";
	private static final String								AMPERSAND_CHAR											= "&";
	/**
	 * The %s slot takes an optional server suffix: parseByHash fills it with "" by default, or
	 * with "-" plus the part of the key before '#', and then appends SETTINGS_URL.
	 */
	private static final String								BASE_CONFIG_SERVER_URL									= "https://config-server%s.sdk-backend.example";
	private static final String								SETTINGS_URL											= "/settings";
	private static final String								INITIALIZATION											= "initialization";
	private static final String								KEY_REASON												= "reason";
	private static final String								KEY_RES													= "res";

	/**
	 * When the running app's package equals this name, or the name is empty, the listener reports
	 * pass the full data packet instead of the filtered subset; sendAdvertiseIdUpdateBroadcast
	 * also fires only for this package.
	 */
	private static final String								PACKAGE_NAME_TESTAPP									= "com.talrevan.engagement.testapp";

	/**
	 * Request code handed to the Play Services error dialog, so the activity's result callback can
	 * tell this resolution apart from other requests.
	 */
	private static final int								PLAY_SERVICES_RESOLUTION_REQUEST						= 9000;

	private int												mNotificationSmallIconResource;
	private int												mNotificationLargeIconResource;
	/**
	 * Weak reference to the in-app message dialog currently shown, so holding it does not keep a
	 * dialog or its activity alive. It is passed to ManagerInAppMessage for showing, and
	 * removeCurrentDialog dismisses it and clears it.
	 */
	private WeakReference<GMEDialog>						mCurrentDialog;
	/**
	 * Volatile because it is written from AsyncTask callbacks and response handlers and read in
	 * onBecameForeground. Only this class writes it, and it only ever sets it to true, so at most
	 * one settings request starts from the foreground callback.
	 */
	private volatile boolean								mIsSettingsRequestBlocked;
	/**
	 * Held around the advertising id lookup in IDsTask so that two IDs tasks on the thread pool do
	 * not query and store the id at the same time.
	 */
	private InfraLock										mIDsTaskLock;
	/**
	 * Held around ManagerData.updateConfigUrl in UpdateConfigUrlTask, so overlapping config-URL
	 * tasks run one after another.
	 */
	private InfraLock										mUpdateConfigUrlTaskLock;
	private Context											mContext;
	/**
	 * Holds a context only when it is an Activity (see setActivityContext). In-app dialogs are
	 * shown against it, and removeCurrentDialog falls back to it.
	 */
	private Context											mActivityContext;
	private IGMEInitializationListener						mIGMEInitializationListener;
	private IGMEReportResponseListener						mIGMEReportResponseListener;
	private IGMEMessageListener								mIGMEMessageListener;
	/**
	 * Activity class resolved by initLauncherActivity; exposed through getLauncherActivity for
	 * other components.
	 */
	private Class<?>										mLauncherActivity;
	
	ManagerGME (Context context) {

		super(EnumManagerType.GME);

		construct(context);
	}

	@Override
	protected void construct (Context context) {

		mContext = context;

		
		mIDsTaskLock = new InfraLock();
		mUpdateConfigUrlTaskLock = new InfraLock();
	}
	
	/**
	 * Returns the stored activity, or null when none was set. The cast is safe because
	 * setActivityContext stores only Activity instances.
	 */
	public Activity getActivityContext () {

	    Activity      res = null;

        if (mActivityContext != null) {
            
            res = (Activity)mActivityContext;
        }
        
        return (res);
    }

    /**
     * A plain Context, such as an application context, is silently ignored and keeps any earlier
     * activity.
     */
    public void setActivityContext (Context activityCtx) {

        if (activityCtx instanceof Activity) {
            
            mActivityContext = activityCtx;
        }
    }
    
    public WeakReference<GMEDialog> getCurrentDialog() {
    	
    	return mCurrentDialog;
	}
    
    public Class<?> getLauncherActivity() {
    	
    	return mLauncherActivity;
	}
    
    public int getNotificationSmallIconResource() {
		return mNotificationSmallIconResource;
	}
    
    public int getNotificationLargeIconResource() {
		return mNotificationLargeIconResource;
	}
    
    public IGMEMessageListener getIGMEMessageListener() {
		return mIGMEMessageListener;
	}

	@Override
	public void onBecameForeground () {

		if (!mIsSettingsRequestBlocked) {
			
			mIsSettingsRequestBlocked = true;
			
			initSettings();
		}

		if (!FactoryManager.getInstance().getManager(ManagerData.class).isFirstRun()) {

			if (FactoryManager.getInstance().getManager(ManagerData.class).isAppDestroyed()) {
				
				// Clearing the destroyed state right after reporting means the next foreground
				// change without an UnHook in between is reported as "bg".
				reportSdkEventByType(EnumEventType.init(EnumEventType.SESSION_START, SESSION_TEXT_VALUE_FRESH), null);
				
				FactoryManager.getInstance().getManager(ManagerData.class).saveAppDestroyedState(false);
			} else {

				if (FactoryManager.getInstance().getManager(ManagerData.class).isInitTaskExecuted()) {
					
					reportSdkEventByType(EnumEventType.init(EnumEventType.SESSION_START, SESSION_TEXT_VALUE_FRESH), null);
				} else {
					reportSdkEventByType(EnumEventType.init(EnumEventType.SESSION_START, SESSION_TEXT_VALUE_BG), null);
				}
			}
		}
	}

	@Override
	public void onBecameBackground () {

		reportSdkEventByType(EnumEventType.init(EnumEventType.SESSION_END, SESSION_TEXT_VALUE_BG), null);
	}

	@Override
	public <T> void onResponseSuccess (Map<String, Object> dataPacket, EnumRequestType requestType, T data) {

		logResponseMessage("succeed", requestType, null);

		switch (requestType) {

			case SETTINGS:
				onResponseSuccessSettingsAction(dataPacket, data);
				break;

			case DEVICE_ID:
				onResponseSuccessDeviceIdAction(dataPacket, data);
				break;

			case REGISTER:
				onResponseSuccessRegisterAction(dataPacket, data);
				break;

			case EVENTS_STATISTICS:
				onResponseSuccessEventsStatisticsAction(dataPacket);
				break;

			case FLUSH:
				onResponseSuccessFlushAction(dataPacket);
				break;

			case EMAIL_REGISTRATION:
				onResponseSuccessEmailRegistrationAction(dataPacket, data);
				break;

			case USER_DATA:
			    onResponseSuccessUserDataAction(dataPacket, data);
			    break;

			case IN_APP_MESSAGE_BODY:
			    onResponseSuccessIamBodyAction(dataPacket, data);
			    break;

			default:
				break;
		}

		// Every request type is forwarded as a success, including ones with no case here.
		// reportDataToHostingApplication then picks the listener by request type.
		reportDataToHostingApplication(EnumInitializationResult.SUCCESS, EnumResponseType.SUCCESS, requestType, dataPacket);
	}

	@Override
	public <T> void onResponseSuccessWithErrors (Map<String, Object> dataPacket, EnumRequestType requestType, T data, int errorCode, String errorMessage) {

		// Only email registration extracts extra data here; every other type is simply reported to
		// the host as a failure.
		logResponseMessage("succeed with error", requestType, errorMessage);

		switch (requestType) {

			case EMAIL_REGISTRATION:
				onResponseSuccessWithErrorsEmailRegistrationAction(dataPacket, errorMessage);
				break;

			default:
				break;
		}

		reportDataToHostingApplication(EnumInitializationResult.FAIL, EnumResponseType.FAILED, requestType, dataPacket);
	}

	@Override
	public <T> void onResponseSuccessWithUnknownError (Map<String, Object> dataPacket, EnumRequestType requestType, T data, int errorCode, String errorMessage) {

	}

	@Override
	public <T> void onResponseFail (Map<String, Object> dataPacket, EnumRequestType requestType, int responseCode, T data, String errorMessage) {

		logResponseMessage("fail", requestType, errorMessage);

		if (UtilsGeneral.isEmpty(dataPacket)) {
			dataPacket = new HashMap<String, Object>();
		}

		dataPacket.put("general_error_message", errorMessage);

		switch (requestType) {

		case SETTINGS:
			onResponseFailSettingsAction(dataPacket, errorMessage);
			break;

		case DEVICE_ID:
			onResponseFailDeviceIdAction(dataPacket, errorMessage);
			break;

		case REGISTER:
			onResponseFailRegisterAction(dataPacket, errorMessage);
			break;

		case EVENTS_STATISTICS:
			onResponseFailEventsStatisticsAction(dataPacket, errorMessage);
			break;

		case FLUSH:
			onResponseFailFlushAction(dataPacket, errorMessage);
			break;

		case EMAIL_REGISTRATION:
			onResponseFailEmailRegistrationAction(errorMessage);
			break;

		case USER_DATA:
		    onResponseFailUserDataAction(dataPacket, data, errorMessage);
		    break;

		case IN_APP_MESSAGE_BODY:
		    onResponseFailIamBodyAction(errorMessage);
		    break;

		default:
			break;
		}

		reportDataToHostingApplication(EnumInitializationResult.FAIL, EnumResponseType.FAILED, requestType, dataPacket);
	}

	/**
	 * Runs InitTask on the thread pool. A second call while an init task is marked as running does
	 * nothing (see executeInitTask).
	 */
	public void init (Context context, String key, String senderId) {

		executeInitTask(context, key, senderId, true);
	}
	
	public void initLauncherActivity(Class<?> systemLauncherActivity) {
    	
    	mLauncherActivity = systemLauncherActivity;
	}
	
	/**
	 * Resolves the class from its name through UtilsData using the stored context, and may store
	 * whatever that lookup returns.
	 */
	public void initLauncherActivity(String systemLauncherActivityClassName) {
    	
    	mLauncherActivity = UtilsData.getClassForActivityClassName(mContext, systemLauncherActivityClassName);
	}

	public void setCustomerUserId (String customerUserId) {

		FactoryManager.getInstance().getManager(ManagerData.class).saveCustomerUserId(customerUserId);
	}

	public void setCustomerDeviceId (String customerDeviceId) {

		FactoryManager.getInstance().getManager(ManagerData.class).saveCustomerDeviceId(customerDeviceId);
	}

	public void setApplicationVersionType (String applicationVersionType) {

		FactoryManager.getInstance().getManager(ManagerData.class).saveApplicationVersionType(applicationVersionType);
	}

	/**
	 * Resolves a resource id from a locator and a name through UtilsResources, using the stored
	 * context, and keeps it for notifications.
	 */
	public void setNotificationSmallIconResource (String locator, String name) {

		mNotificationSmallIconResource = UtilsResources.getIdentifier(mContext, locator, name);
	}

	public void setNotificationSmallIconResource (int resId) {

		mNotificationSmallIconResource = resId;
	}

	public void setNotificationLargeIconResource (String locator, String name) {

		mNotificationLargeIconResource = UtilsResources.getIdentifier(mContext, locator, name);
	}

	public void setNotificationLargeIconResource (int resId) {

		mNotificationLargeIconResource = resId;
	}

	public void setFontFamily (String font, boolean bold) {

		FactoryManager.getInstance().getManager(ManagerData.class).saveFontFamily(font, bold);
	}

	/**
	 * Only the first listener is kept; later calls are ignored while one is set. Passing null
	 * leaves the slot empty, so a later call can still register one. The two methods below follow
	 * the same rule.
	 */
	public void addGMEInitializationListener (IGMEInitializationListener listener) {

		if (null == mIGMEInitializationListener) {

			UtilsLogger.i(LOG_TAG, "IGMEInitializationListener initialized");

			mIGMEInitializationListener = listener;
		}
	}

	public void addGMEReportResponseListener (IGMEReportResponseListener listener) {

		if (null == mIGMEReportResponseListener) {

			UtilsLogger.i(LOG_TAG, "IGMEReportResponseListener initialized");

			mIGMEReportResponseListener = listener;
		}
	}

	public void addGMEMessageListener (IGMEMessageListener listener) {

		if (null == mIGMEMessageListener) {

			UtilsLogger.i(LOG_TAG, "IGMEMessageListener initialized");

			mIGMEMessageListener = listener;
		}
	}

	/**
	 * Reads the stored push registration id from ManagerData. GcmRegistartion checks this value to
	 * decide whether to register again.
	 */
	public String getGcmRegistartionId () {

		return FactoryManager.getInstance().getManager(ManagerData.class).loadRegistrationId(mContext);
	}

	public String getDeviceId () {

		return FactoryManager.getInstance().getManager(ManagerData.class).loadDeviceId();
	}

	/**
	 * The request is sent only when settings exist, the settings carry a user-communication URL,
	 * and a post body can be built. If any of these is missing, nothing is sent and nothing is
	 * reported to the caller.
	 */
	public void emailRegistration (String email) {

		ModelSettings settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();

		if (!UtilsGeneral.isEmpty(settings)) {

			String baseUrl = settings.getUserCommunicationUrl();

			if (!TextUtils.isEmpty(baseUrl)) {

				String postBody = buildEmailRegistrationPostBody(email);

				if (!TextUtils.isEmpty(postBody)) {

					NetworkHttpRequest request = FactoryNetworkRequest.buildUserCommunicationRequest(baseUrl, postBody);

					if(request == null) {
						return;
					}

					FactoryManager.getInstance().getManager(ManagerHttpRequest.class).executeRequest(request, this);
				}
			}
		}
	}

	/**
	 * Builds a body shaped like
	 * {"request_type":"EMAIL_REGISTRATION","users":[{"email":e,"app_package_id":p,"device_id":a}]}.
	 * The device_id field carries the stored advertising id. It returns null when the package id
	 * or advertising id is empty, or when JSON building fails.
	 */
	private String buildEmailRegistrationPostBody (String email) {

		String ret = null;

		try {

			String packageId = FactoryManager.getInstance().getManager(ManagerData.class).loadAppPackageId();
			String advertisingId = FactoryManager.getInstance().getManager(ManagerData.class).loadAdvertisingId();

			if (!TextUtils.isEmpty(packageId) && !TextUtils.isEmpty(advertisingId)) {

				JSONArray users = new JSONArray();

				JSONObject json = new JSONObject();
				json.put("email", email);
				json.put("app_package_id", packageId);
				json.put("device_id", advertisingId);

				users.put(json);

				json = new JSONObject();
				json.put("request_type", "EMAIL_REGISTRATION");
				json.put("users", users);

				ret = json.toString();
			}
		} catch (JSONException e) {

			UtilsLogger.e(LOG_TAG, (null != e ? e.getMessage() : "Can't build email registration post body"));
		}

		return (ret);
	}

	/**
	 * Re-submits user data stored by an earlier setUserData call, for example one made offline or
	 * one whose request failed. It is called from Hook. It is synchronized so that two such
	 * re-sends on this manager do not overlap. Any exception is logged and swallowed.
	 */
	public synchronized void handleUserDataAction() {

		try {

		    Map<String, Object> userData = FactoryManager.getInstance().getManager(ManagerData.class).loadUserData();

		    if(!UtilsGeneral.isEmpty(userData)) {

		        setUserData(userData, false);
		    }
		} catch(Exception ex){

			UtilsLogger.e(LOG_TAG, ERROR_HANDLE_USER_DATA);

			new ExceptionLoggerBase().Log(mContext, new Exception(), ERROR_HANDLE_USER_DATA, true, false, null);
		}
	}

	/**
	 * The data is merged into storage before any check, so on every failure path the caller is
	 * told the data was saved. Storage is cleared only once the request has succeeded.
	 */
	public GMEResult setUserData(Map<String, Object> userData, boolean overWrite) {

	    // Every branch assigns ret, so the method returns a result object on every path. Only the
	    // last branch reports SUCCESS, and that means the request was queued, not that the server
	    // accepted it.
	    GMEResult     ret = null;

		// The caller's map is merged into stored data first; overWrite is passed to ManagerData to
		// decide how the existing entries are combined. The merged map, not the argument, is what
		// gets sent.
		FactoryManager.getInstance().getManager(ManagerData.class).updateUserData(userData, overWrite);

		Map<String, Object> mergedUserData = FactoryManager.getInstance().getManager(ManagerData.class).loadUserData();

		if(!UtilsNetwork.isConnected(mContext)) {

		    UtilsLogger.e(LOG_TAG, ERROR_NO_NETWORK);

		    new ExceptionLoggerBase().Log(mContext, new Exception(), ERROR_NO_NETWORK, true, false, null);

		    ret = UtilsGeneral.gmeResult(mContext, GMEResult.GME_GENERAL_ERROR, ERROR_NO_NETWORK);
		} else {

    		ModelSettings settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();

    		if(UtilsGeneral.isEmpty(settings)) {

    		    UtilsLogger.e(LOG_TAG, ERROR_SET_USER_DATA_NO_SETTINGS);

    		    new ExceptionLoggerBase().Log(mContext, new Exception(), ERROR_SET_USER_DATA_NO_SETTINGS, true, false, null);

    		    ret = UtilsGeneral.gmeResult(mContext, GMEResult.GME_INTERNAL_ERROR, String.format(ERROR_GME_INTERNAL_ERROR, ERROR_SAVED_DATA_MESSAGE));

    		} else {

        		String enrichmentBaseUrl = settings.getDataEnrichmentUrl();

        		if(TextUtils.isEmpty(enrichmentBaseUrl)) {

        		    UtilsLogger.e(LOG_TAG, ERROR_SET_USER_DATA_NO_DATA_ENRICHMENT_URL);

        		    new ExceptionLoggerBase().Log(mContext, new Exception(), ERROR_SET_USER_DATA_NO_DATA_ENRICHMENT_URL, true, false, null);

        		    ret = UtilsGeneral.gmeResult(mContext, GMEResult.GME_INTERNAL_ERROR, String.format(ERROR_GME_INTERNAL_ERROR, ERROR_SAVED_DATA_MESSAGE));
        		} else {

        		    String userDataPostBody = buildUserDataPostBody(mergedUserData);

        		    if(TextUtils.isEmpty(userDataPostBody)) {

        		        ret = UtilsGeneral.gmeResult(mContext, GMEResult.GME_INTERNAL_ERROR, String.format(ERROR_GME_INTERNAL_ERROR, ERROR_SAVED_DATA_MESSAGE));
        		    } else {

        		        if(!UtilsGeneral.isEmpty(mergedUserData)) {

        		            // The JSON body is also stored in the merged map under postBodyJson
        		            // before that map is handed to the request builder alongside the body
        		            // string.
        		            mergedUserData.put("postBodyJson", userDataPostBody);
        		        }

        		        NetworkHttpRequest request = FactoryNetworkRequest.buildUserDataRequest(enrichmentBaseUrl, userDataPostBody, mergedUserData);

        		        if(request == null) {

        		            UtilsLogger.e(LOG_TAG, ERROR_SET_USER_DATA_BUILD_REQUEST);

        		            new ExceptionLoggerBase().Log(mContext, new Exception(), ERROR_SET_USER_DATA_BUILD_REQUEST, true, false, null);

        		            ret = UtilsGeneral.gmeResult(mContext, GMEResult.GME_INTERNAL_ERROR, "");
        		        } else {

        		            // The stored data is deleted only when the request succeeds, so after a
        		            // failed send handleUserDataAction sends it again.
        		            FactoryManager.getInstance().getManager(ManagerHttpRequest.class).executeRequest(request, this);

        		            ret = UtilsGeneral.gmeResult(mContext, GMEResult.SUCCESS, "");
        		        }
        		    }
        		}
    		}
		}


		return (ret);
	}

	/**
	 * Builds {"apiKey":k,"apps":[packageId],"customerId":c,"properties":{...}}, with properties
	 * converted from userData by UtilsJSON. It returns null and logs when the API key or package
	 * id is empty, when the properties object comes out empty, or on a JSONException. setUserData
	 * treats that null as an internal error.
	 */
	private String buildUserDataPostBody(Map<String, Object> userData) {

	    String ret = null;

	    try {
            String apiKey = FactoryManager.getInstance().getManager(ManagerData.class).loadApiKey();

            if(TextUtils.isEmpty(apiKey)) {

                UtilsLogger.e(LOG_TAG, ERROR_BUILD_USER_DATA_POST_BODY_NO_API_KEY);

                new ExceptionLoggerBase().Log(mContext, new Exception(), ERROR_BUILD_USER_DATA_POST_BODY_NO_API_KEY, true, false, null);
            } else {

                String packageId = FactoryManager.getInstance().getManager(ManagerData.class).loadAppPackageId();

                if(TextUtils.isEmpty(packageId)) {

                    UtilsLogger.e(LOG_TAG, ERROR_BUILD_USER_DATA_POST_BODY_NO_APP_IDS);

                    new ExceptionLoggerBase().Log(mContext, new Exception(), ERROR_BUILD_USER_DATA_POST_BODY_NO_APP_IDS, true, false, null);
                } else {

                    JSONObject props = UtilsJSON.mapToJSONObject(new JSONObject(), userData);

                    if(UtilsGeneral.isEmpty(props)) {

                        UtilsLogger.e(LOG_TAG, ERROR_BUILD_USER_DATA_POST_BODY_PROP_JSON);

                        new ExceptionLoggerBase().Log(mContext, new Exception(), ERROR_BUILD_USER_DATA_POST_BODY_PROP_JSON, true, false, null);
                    } else {

                        JSONArray appsArr = new JSONArray();
                        appsArr.put(packageId);

                        JSONObject postBody = new JSONObject();
                        postBody.put("apiKey", apiKey);
                        postBody.put("apps", appsArr);
                        postBody.put("customerId", FactoryManager.getInstance().getManager(ManagerData.class).loadCustomerUserId());
                        postBody.put("properties", props);

                        ret = postBody.toString();
                    }
                }
            }
        } catch (JSONException e) {

            UtilsLogger.e(LOG_TAG, ERROR_BUILD_USER_DATA_POST_BODY);

            new ExceptionLoggerBase().Log(mContext, new Exception(), ERROR_BUILD_USER_DATA_POST_BODY, true, false, null);
        }

		return ret;
	}

	public void setLogging (boolean enabled) {

		FactoryManager.getInstance().getManager(ManagerData.class).saveLogging(enabled);
	}

	/**
	 * Registration needs a network connection, the wake-lock, c2dm receive and package C2D_MESSAGE
	 * permissions, and Play Services available. If any check fails, the method stops with no
	 * callback. A new ManagerGcm is created only when no registration id is stored yet, and it
	 * receives the stored sender id and this class as listener. Called from the end of both
	 * InitTask and IDsTask.
	 */
	public void GcmRegistartion (Context context) {

		UtilsLogger.i(LOG_TAG, "GcmRegistartion() method called!");

		if (UtilsNetwork.isConnected(context)) {

			UtilsLogger.i(LOG_TAG, "App package name is: " + UtilsData.getAppPackageName(context));

			ManagerData manager = FactoryManager.getInstance().getManager(ManagerData.class);

			if (!manager.isAppPermissionNameExists(ANDROID_PERMISSION_WAKE_LOCK)) {

			} else {

				if (!manager.isAppPermissionNameExists(COM_GOOGLE_ANDROID_C2DM_PERMISSION_RECEIVE)) {

				} else {

					if (!manager.isAppPermissionNameExists(String.format(APPLICATION_PACKAGE_PERMISSION_C2D_MESSAGE, UtilsData.getAppPackageName(context)))) {

					} else {

						UtilsLogger.i(LOG_TAG, "GcmRegistartion() method, permissions OK!");

						if (checkPlayServices(context)) {

							UtilsLogger.i(LOG_TAG, "GcmRegistartion() method, This device support google play services.");

							String regid = FactoryManager.getInstance().getManager(ManagerData.class).loadRegistrationId(context);

							if (regid.isEmpty()) {

								new ManagerGcm(context, FactoryManager.getInstance().getManager(ManagerData.class).loadSenderId(), GoogleCloudMessaging.getInstance(context), this);
							} else {

								UtilsLogger.i(LOG_TAG, " Registration ID is: " + regid);
							}
						} else {

							UtilsLogger.i(LOG_TAG, "No valid Google Play Services APK found or device is not supported");
						}
					}
				}
			}
		}
	}

	/**
	 * Sets up a host session in this order: fetch IDs when no task is running, re-send stored user
	 * data, retry the device id, run push-message lifecycle handling, show any in-app message
	 * deferred by a "fresh" appearance, and register the broadcast receiver.
	 */
	public void Hook (Context context) {

		executeIDsTask(context, true);

		handleUserDataAction();

		handleDeviceIdAction(ManagerDeviceId.TaskType.RETRY, null);

		executePushMessageAction(ManagerPushMessage.ActionType.LIFE_CYCLE, null, null);
		
		handleInAppMessageMessage();
		
		GMEBroadcastReceiver.getInstance().registerGMEBroadcastReceiver(context);

		UtilsLogger.i(LOG_TAG, "Hook() method called!");
	}

	/**
	 * The terminate session end is reported before the destroyed state is saved. Saving that state
	 * is what makes the next onBecameForeground report a "fresh" session start instead of "bg".
	 * Any showing dialog is dismissed so it does not outlive the host.
	 */
	public void UnHook (Context context) {

		reportSdkEventByType(EnumEventType.init(EnumEventType.SESSION_END, SESSION_TEXT_VALUE_TERMINATE), null);

		FactoryManager.getInstance().getManager(ManagerData.class).saveAppDestroyedState(true);

		GMEBroadcastReceiver.getInstance().unregisterGMEBroadcastReceiver(context);
		
		removeCurrentDialog();
		
		UtilsLogger.i(LOG_TAG, "UnHook() method called!");
	}

	/**
	 * Unlike Hook, the IDs task here runs with plain execute, not on the thread pool. It still
	 * starts only when the action-mode, IDs and init flags allow it.
	 */
	public void reportServiceSessionStart () {

		reportSdkEventByType(EnumEventType.SERVICE_SESSION_START, null);

		initSettings();

		executeIDsTask(mContext, false);
	}

	public void reportServiceSessionEnd () {

		reportSdkEventByType(EnumEventType.SERVICE_SESSION_END, null);
	}

	/**
	 * The extras map is changed in place: textValue and the in-app attribution keys are removed
	 * from it. When both meta_data and inAppMessage are present, the remaining extras replace the
	 * meta_data as the event's extra data. Session text value, session length and attribution are
	 * then applied in that order before ManagerEvent receives the event with this class as
	 * response listener.
	 */
	public void reportSdkEventByType (EnumEventType eventType, Map<String, Object> extras) {

		ModelEvent event = new ModelEvent(eventType.getEventName());
		event.setEventTypeId(eventType.getEventTypeId());
		event.setEventTypeName(eventType.getEventTypeName());
		event.setEventId(eventType.getEventId());
		event.setMessageId(UtilsData.createGuid());

		if (!UtilsGeneral.isEmpty(extras)) {

			if (extras.containsKey("meta_data")) {

				Map<String, Object> attributes = (Map) extras.get("meta_data");			
				event.setExtraData(attributes);
			}

			// A caller-supplied text value is used only for in-app or push message events, and
			// only when it is non-empty. For event types that carry their own text value,
			// saveSessionTextValue later overwrites it.
			if ((extras.containsKey("inAppMessage") || extras.containsKey("pushMessage")) && extras.containsKey("textValue") && !TextUtils.isEmpty((String) (extras.get("textValue")))) {

				event.setTextValue((String) (extras.get("textValue")));
				extras.remove("textValue");
			}

			if (extras.containsKey("inAppMessage")) {

				// For in-app message events, attribution ids are read straight from extras before
				// those keys are stripped. For example, campaign_id "7" gives campaign id 7 on the
				// event.
				saveCommunicationChannelsAttribution(event, extras);

				extras.remove("inAppMessage");
				extras.remove("campaign_id");
				extras.remove("experiment_id");
				extras.remove("variant_id");

				event.setExtraData(extras);
			}
		} else {

			// Null or empty extras explicitly clear the event's extra data.
			event.setExtraData(null);
		}

		saveSessionTextValue(eventType, event);

		saveSessionLength(eventType, event);

		// This runs even when extras is null; the three-argument overload checks for emptiness
		// before it reads operable_data.
		saveCommunicationChannelsAttribution(eventType, event, extras);

		FactoryManager.getInstance().getManager(ManagerEvent.class).handleEvent(ManagerEvent.ReportType.REGULAR, event, mIGMEReportResponseListener, this);

		UtilsLogger.i(
				LOG_TAG,
				new StringBuilder().append("Preparing SDK event name: [ ").append(event.getEventName()).append(!TextUtils.isEmpty(event.getTextValue()) ? " - " + event.getTextValue() : "").append(" ] for report")
						.toString());
	}

	/**
	 * The event id is the decimal string of UtilsGeneral.doHash over the event name, so every
	 * report with the same name gets the same event id. The message id is a fresh GUID for each
	 * call.
	 */
	public void reportCustomEvent (ReportEvent reportEvent) {

		ModelEvent event = new ModelEvent(reportEvent.getEventName());
		event.setEventTypeId(EnumEventType.CUSTOM.getEventTypeId());
		event.setEventTypeName(EnumEventType.CUSTOM.getEventTypeName());
		event.setEventId(Long.toString(UtilsGeneral.doHash(reportEvent.getEventName())));
		event.setCustomerEventTypeName(reportEvent.getCustomerEventTypeName());
		event.setValueName(reportEvent.getValueName());
		event.setValueUnit(reportEvent.getValueUnit());
		event.setNumericValue(reportEvent.getNumericValue());
		event.setTextValue(reportEvent.getTextValue());
		event.setAttributes(reportEvent.getAttributes());
		event.setMessageId(UtilsData.createGuid());
		event.setDirectAttributionData();

		FactoryManager.getInstance().getManager(ManagerEvent.class).handleEvent(ManagerEvent.ReportType.REGULAR, event, mIGMEReportResponseListener, this);

		UtilsLogger.i(LOG_TAG, "Preparing custom event name: [ " + event.getEventName() + " ] for report");
	}

	public void reportInAppPurchaseEvent (ReportIAPEvent reportEvent) {

		ModelEvent event = new ModelEvent(reportEvent.getEventName());
		event.setEventTypeId(EnumEventType.IAP.getEventTypeId());
		event.setEventTypeName(EnumEventType.IAP.getEventTypeName());
		event.setEventId(Long.toString(UtilsGeneral.doHash(reportEvent.getEventName())));
		event.setCustomerEventTypeName(reportEvent.getCustomerEventTypeName());
		event.setValueName(reportEvent.getValueName());
		event.setValueUnit(reportEvent.getValueUnit());
		// The numeric value is the basket total, quantity times unit price; for example, 3 items
		// at price 2 give 6. The quantity is also stored on its own.
		event.setNumericValue(reportEvent.getItemQuantity() * reportEvent.getItemPrice());
		event.setTextValue(reportEvent.getTextValue());
		event.setAttributes(reportEvent.getAttributes());
		event.setBasketId(reportEvent.getBasketId());
		event.setItemQuantity(reportEvent.getItemQuantity());
		event.setIncentiveId(reportEvent.getIncentiveId());
		event.setMessageId(UtilsData.createGuid());
		event.setDirectAttributionData();

		FactoryManager.getInstance().getManager(ManagerEvent.class).handleEvent(ManagerEvent.ReportType.REGULAR, event, mIGMEReportResponseListener, this);

		UtilsLogger.i(LOG_TAG, "Preparing IAP event name: [ " + event.getEventName() + " ] for report");
	}

	/**
	 * Asks ManagerEvent to send stored events, using the connectivity-change report type and no
	 * new event.
	 */
	public void flushEvents () {

		FactoryManager.getInstance().getManager(ManagerEvent.class).handleEvent(ManagerEvent.ReportType.CONNECTIVITY_CHANGES, null, mIGMEReportResponseListener, this);
	}

	/**
	 * Looks up the inbox trigger message stored for this event name and shows it through the
	 * private showMessage, which does nothing when nothing is stored.
	 */
	public void showMessage (String eventName) {

		showMessage(FactoryManager.getInstance().getManager(ManagerPersistentData.class).loadInboxTriggerMessage(eventName));
	}

	/**
	 * Starts only while the init-task flag is clear. InitTask sets that flag in onPreExecute and
	 * clears it in onPostExecute. With parallel true on Honeycomb or later, the task goes to
	 * THREAD_POOL_EXECUTOR so other AsyncTasks do not queue behind it. Otherwise it uses
	 * execute(), which on those versions runs tasks one at a time.
	 */
	private void executeInitTask (Context context, String key, String senderId, boolean parallel) {

		if (!FactoryManager.getInstance().getManager(ManagerData.class).isInitTaskExecuted()) {

			UtilsLogger.i(
					LOG_TAG,
					new StringBuilder().append("Execute INIT task with THREAD_POOL_EXECUTOR = ").append(parallel)
							.toString());

			if (parallel) {

				if (UtilsData.hasHoneycomb()) {

					new InitTask(context, key, senderId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {

					new InitTask(context, key, senderId).execute();
				}
			} else {

				new InitTask(context, key, senderId).execute();
			}
		}
	}

	private void executeIDsTask (Context context, boolean parallel) {

		// Skipped in action mode, while an IDs task is marked running, and while InitTask is
		// running, since InitTask fetches the advertising id itself.
		if (!FactoryManager.getInstance().getManager(ManagerData.class).isActionMode() && !FactoryManager.getInstance().getManager(ManagerData.class).isIDsTaskExecuted() && !FactoryManager.getInstance().getManager(ManagerData.class).isInitTaskExecuted()) {

			UtilsLogger.i(
					LOG_TAG,
					new StringBuilder().append("Execute ID'S task with THREAD_POOL_EXECUTOR = ").append(parallel)
							.toString());

			if (parallel) {

				if (UtilsData.hasHoneycomb()) {

					new IDsTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {

					new IDsTask(context).execute();
				}
			} else {

				new IDsTask(context).execute();
			}
		}
	}

	/**
	 * Called with parallel false from the settings reply, so it runs through plain execute(); the
	 * flag check prevents a second start while one is marked as running.
	 */
	private void executeUpdateConfigUrlTask (boolean parallel) {

		if (!FactoryManager.getInstance().getManager(ManagerData.class).isUpdateConfigUrlTaskExecuted()) {

			UtilsLogger.i(
					LOG_TAG,
					new StringBuilder().append("Execute UPDATE_CONFIG_URL task with THREAD_POOL_EXECUTOR = ").append(parallel)
							.toString());

			if (parallel) {

				if (UtilsData.hasHoneycomb()) {

					new UpdateConfigUrlTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {

					new UpdateConfigUrlTask().execute();
				}
			} else {

				new UpdateConfigUrlTask().execute();
			}
		}
	}

	/**
	 * Fetches the advertising id off the main thread, then starts push registration. The execution
	 * flag is set on the main thread before the background work and cleared afterwards, which is
	 * what executeIDsTask checks.
	 */
	class IDsTask extends AsyncTask<Boolean, Void, Boolean> {

		private Context	context;

		public IDsTask (Context context) {

			this.context = context;
		}

		@Override
		protected void onPreExecute () {

			FactoryManager.getInstance().getManager(ManagerData.class).saveIDsTaskExecutionStatus(true);
		}

		@Override
		protected Boolean doInBackground (Boolean... params) {

			boolean ret = false;

			// The lock is taken before the try and released in finally, so it is released even
			// when initAdvertisingId throws. An exception leaves the result false but still
			// reaches onPostExecute.
			mIDsTaskLock.lock();

			try {

				initAdvertisingId();

				ret = true;
			} catch (Exception e) {

			} finally {

				mIDsTaskLock.unlock();
			}

			return (ret);
		}

		@Override
		protected void onPostExecute (Boolean result) {

			FactoryManager.getInstance().getManager(ManagerData.class).saveIDsTaskExecutionStatus(false);

			// Push registration runs whether or not the advertising id lookup succeeded.
			GcmRegistartion(context);
		}
	}

	/**
	 * Carries out SDK initialization once per run of init. The main-thread preparation blocks
	 * duplicate settings requests and registers for lifecycle callbacks. The background work
	 * stores package data, the key parts, permissions and the advertising id. The final step
	 * either requests settings or reports initialization failure.
	 */
	class InitTask extends AsyncTask<Boolean, Void, Boolean> {

		private Context	context;
		private String	key;
		private String	senderId;

		public InitTask (Context context, String key, String senderId) {

			this.context = context;
			this.key = key;
			this.senderId = senderId;
		}

		@Override
		protected void onPreExecute () {

			// Blocking here stops onBecameForeground from sending its own settings request,
			// because onPostExecute sends one when initialization succeeds.
			mIsSettingsRequestBlocked = true;

			FactoryManager.getInstance().getManager(ManagerData.class).saveInitTaskExecutionStatus(true);

			FactoryManager.getInstance().getManager(ManagerData.class).saveSenderId(senderId);

			// The lifecycle listener is added on the main thread before any background work, so
			// foreground and background changes during init are already observed.
			addAppLifeCycleListener(context);
		}

		@Override
		protected Boolean doInBackground (Boolean... params) {

			boolean ret = false;

			try {

				// The package name is saved before the remaining steps, which run in this order;
				// initAdvertisingId runs last and blocks through its retries.
				FactoryManager.getInstance().getManager(ManagerData.class).saveAppPackageName(UtilsData.getAppPackageName(context));

				upgradeDatabaseIfNeeded(context);

				initConfigurationData(key);

				initApplicationPermission(context);

				initAdvertisingId();

				ret = true;
			} catch (Exception e) {

			}

			return (ret);
		}

		@Override
		protected void onPostExecute (Boolean result) {

			// The flag is cleared before push registration and settings, so executeIDsTask and
			// onBecameForeground treat init as finished from here on.
			FactoryManager.getInstance().getManager(ManagerData.class).saveInitTaskExecutionStatus(false);

			GcmRegistartion(context);

			if (result) {

				initSettings();
			} else {

				Map<String, Object> dataPacket = new HashMap<String, Object>();
				dataPacket.put(INITIALIZATION, "Failed to initializa SDK");

				// A null request type makes reportDataToHostingApplication send this packet to the
				// initialization listener's failure callback, unfiltered.
				reportDataToHostingApplication(EnumInitializationResult.FAIL, EnumResponseType.FAILED, null, dataPacket);
			}
		}
	}

	/**
	 * The static flag on GME makes this a once-per-process registration, even if several init
	 * tasks run.
	 */
	private void addAppLifeCycleListener (Context context) {

		if (!GME.sIsAppLifeCycleListenerInitialized) {

			GME.sIsAppLifeCycleListenerInitialized = true;

			InfraAppLifeCycle.get(context).addListener(this);
		}
	}

	private void upgradeDatabaseIfNeeded (Context context) {

		FactoryManager.getInstance().getManager(ManagerPersistentData.class).upgradeDatabase(context);
	}

	// Key format: [serverSuffix#]apiKey&appPackageId
	private void initConfigurationData (String key) {

		// A key without '&' makes parseByAmpersand return null, so parseByHash is not called and
		// neither the API key nor the config URL is saved. Example: "eu#abc&p.q" stores package id
		// "p.q", then parseByHash gets "eu#abc".
		try {

			key = parseByAmpersand(key);

			if (!TextUtils.isEmpty(key)) {

				parseByHash(key);

				return;
			}
		} catch (Exception e) {

			UtilsLogger.i(LOG_TAG, ERROR_INIT_CONFIGURATION_DATA);

			new ExceptionLoggerBase().Log(mContext, e, ERROR_INIT_CONFIGURATION_DATA, true, false, null);
		}
	}

	/**
	 * Returns the part before the first '&' and saves the part after it as the app package id. A
	 * key ending in '&' splits into one element, because Pattern.split drops trailing empty
	 * strings, so no package id is saved. It returns null when the key has no '&' or when parsing
	 * throws.
	 */
	private String parseByAmpersand (String key) {

		String ret = null;

		try {

			if (key.contains(AMPERSAND_CHAR)) {

				// The backslash makes the pattern match the character literally.
				Pattern ampersand = Pattern.compile("\\" + AMPERSAND_CHAR);

				if (!UtilsGeneral.isEmpty(ampersand)) {

					String[] values = ampersand.split(key);

					if (!UtilsGeneral.isEmpty(values)) {

						if (values.length > 1) {

							FactoryManager.getInstance().getManager(ManagerData.class).saveAppPackageId(values[1]);
						}

						// Concatenating with "" turns a null element into the text "null" instead
						// of passing null on; split itself never yields null elements.
						ret = "" + values[0];
					}
				}
			}
		} catch (Exception e) {

			UtilsLogger.i(LOG_TAG, ERROR_PARSE_BY_AMPERSAND);

			new ExceptionLoggerBase().Log(mContext, e, ERROR_PARSE_BY_AMPERSAND, true, false, null);
		}

		return (ret);
	}

	/**
	 * Splits "suffix#apiKey". For "eu#abc", the API key becomes "abc" and the config URL is built
	 * with "-eu" in the server slot. Without '#', the whole string is the API key and the URL
	 * keeps an empty suffix. Both values are saved only after parsing succeeds.
	 */
	private void parseByHash (String key) {

		try {

			String configUrl = new StringBuilder().append(String.format(BASE_CONFIG_SERVER_URL, "")).append(SETTINGS_URL).toString();

			if (key.contains(HASH_CHAR)) {

				Pattern hash = Pattern.compile("\\" + HASH_CHAR);

				if (!UtilsGeneral.isEmpty(hash)) {

					String[] values = hash.split(key);

					if (!UtilsGeneral.isEmpty(values)) {

						if (values.length > 1) {

							key = values[1];
						}

						configUrl = new StringBuilder().append(String.format(BASE_CONFIG_SERVER_URL, ("" + "-" + values[0]))).append(SETTINGS_URL).toString();
					} else {

						return;
					}
				} else {

					return;
				}
			}

			FactoryManager.getInstance().getManager(ManagerData.class).saveApiKey(key);

			// The URL is stored as JSON holding a default and an empty current entry;
			// UpdateConfigUrlTask later calls ManagerData.updateConfigUrl to act on it.
			FactoryManager.getInstance().getManager(ManagerData.class).saveConfigUrl(initializeConfigUrlJson(configUrl).toString());
		} catch (Exception e) {

			UtilsLogger.i(LOG_TAG, ERROR_PARSE_BY_HASH);

			new ExceptionLoggerBase().Log(mContext, e, ERROR_PARSE_BY_HASH, true, false, null);
		}
	}

	private JSONObject initializeConfigUrlJson (String configUrlForTesting) {

		JSONObject ret = new JSONObject();

		try {

			ret.put("config_server_url_default", configUrlForTesting);
			ret.put("config_server_url_current", "");
		} catch (JSONException e) {

		}

		return (ret);
	}

	/**
	 * Stores a JSON object with declaredPermissions and requestedPermissions lists. If either list
	 * is empty, an empty string is stored in its place. GcmRegistartion later checks individual
	 * permission names through ManagerData.
	 */
	private void initApplicationPermission(Context context) {

		try {

            String packageName = UtilsData.getAppPackageName(context);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

            ArrayList<String> declaredPermissions = UtilsData.getAppDeclaredPermissions(packageName, packageInfo);
            ArrayList<String> requestedPermissions = UtilsData.getAppRequestedPermissions(packageName, packageInfo);

            if(UtilsGeneral.isEmpty(declaredPermissions) || UtilsGeneral.isEmpty(requestedPermissions)) {

                FactoryManager.getInstance().getManager(ManagerData.class).saveAppPermissions(ConfigGeneral.STR_EMPTY);
                UtilsLogger.i(LOG_TAG, "Failed to initialize application permissions.");
            } else {

                Map<String, Object> permissions = new HashMap<String, Object>();
                permissions.put("declaredPermissions", declaredPermissions);
                permissions.put("requestedPermissions", requestedPermissions);

                JSONObject jsonPermissions = new JSONObject();
                UtilsJSON.mapToJSONObject(jsonPermissions, permissions);

                FactoryManager.getInstance().getManager(ManagerData.class).saveAppPermissions(jsonPermissions.toString());

                UtilsLogger.i(LOG_TAG, "Application permissions successfully initialized.");
            }
		} catch(Exception e) {

            new ExceptionLoggerBase().Log(context, e, ERROR_INIT_APPLICATION_PERMISSION, true, false, null);
		}
	}

	/**
	 * Loops while InfraRetryStrategy allows it. Each pass either gets a non-empty id and stops, or
	 * records an error with the strategy. An empty id, missing Play Services, an IOException or
	 * any other exception all count as errors. Whatever ret holds when the loop ends, the id or
	 * "", is stored. The Play Services lookup must run off the main thread, which is why only the
	 * two AsyncTasks call this.
	 */
	private void initAdvertisingId () {

		String ret = "";

		InfraRetryStrategy retryStrategy = new InfraRetryStrategy();

		while (retryStrategy.shouldRetry()) {

			try {

				if (checkPlayServices(mContext)) {

					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);

					if (adInfo != null) {

						ret = adInfo.getId();
					} else {

						ret = "";
					}
				}

				if (TextUtils.isEmpty(ret)) {

					retryStrategy.errorOccured(mContext);
				} else {

					break;
				}
			} catch (IOException e) {

				retryStrategy.errorOccured(mContext);

				UtilsLogger.e(LOG_TAG, ERROR_INIT_ADVERTISING_ID_UNSUPPORTED_DEVICE);
			} catch (Exception e) {

				retryStrategy.errorOccured(mContext);

				UtilsLogger.e(LOG_TAG, ERROR_INIT_ADVERTISING_ID_UNKOWN_ADVERTISING_ID);
			}
		}

		FactoryManager.getInstance().getManager(ManagerData.class).updateAdvertisingId(ret);
	}

	/**
	 * Hands settings fetching to ManagerSettings with this class as response listener; the reply
	 * arrives as a SETTINGS request type.
	 */
	private void initSettings () {

		FactoryManager.getInstance().getManager(ManagerSettings.class).executeConfigServerSettingsTask(this);
	}

	public void handleDeviceIdAction (ManagerDeviceId.TaskType taskType, Map<String, Object> extras) {

		FactoryManager.getInstance().getManager(ManagerDeviceId.class).handleDeviceIdAction(taskType, extras, this);
	}

	/**
	 * Returns true only for ConnectionResult.SUCCESS. When the context is an Activity and the
	 * error is user-recoverable, it also shows the Play Services dialog. With a non-Activity
	 * context a failure is silent. Exceptions are logged and give false.
	 */
	private boolean checkPlayServices (Context context) {

		boolean ret = false;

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

				ret = true;
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(context, e, ERROR_INIT_GCM_CHECK_PLAY_SERVICES, true, false, null);
		}

		return (ret);
	}

	public void executePushMessageAction(ManagerPushMessage.ActionType actionType, Object actionData, EnumEventType eventType) {

		// Passes the message listener so ManagerPushMessage can notify the host; the third
		// argument is always null from here.
		FactoryManager.getInstance().getManager(ManagerPushMessage.class).executePushMessageAction(actionType, actionData, null, eventType, mIGMEMessageListener);
	}
	
	/**
	 * Shows the message stored for an appearance event deferred by executeAppearanceAction. The
	 * stored name is deleted before the message is shown, so each deferred message is shown at
	 * most once, even if showing fails.
	 */
	public void handleInAppMessageMessage() {
		
		if (FactoryManager.getInstance().getManager(ManagerData.class).isAppearanceEventNameExists()) {
			
			String eventName = FactoryManager.getInstance().getManager(ManagerData.class).loadAppearanceEventName();
			FactoryManager.getInstance().getManager(ManagerData.class).deleteAppearanceEventName();
			showMessage(FactoryManager.getInstance().getManager(ManagerPersistentData.class).loadDelayedMessage(eventName));
		}
	}
	
	/**
	 * Builds the URL as outMessagesUrl + "/" + iam_url; for example, base "b" and path "x/1" give
	 * "b/x/1". Nothing is sent when the body, the path, the settings or the base URL is missing.
	 * The reply is handled by onResponseSuccessIamBodyAction.
	 */
	public void performInAppMessageBodyRequest(Map<String, Object> body) {
		
		UtilsLogger.i(LOG_TAG, "performInAppMessageBodyRequest() method called");
		
		if (!UtilsGeneral.isEmpty(body)) {
			
			if (body.containsKey("iam_url")) {
				
				String iamUrlPath = (String)body.get("iam_url");
				
				if (!TextUtils.isEmpty(iamUrlPath)) {
					
					ModelSettings settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();

					if (!UtilsGeneral.isEmpty(settings)) {
						
						String iamBaseUrl = settings.getOutMessagesUrl();
						
						if (!TextUtils.isEmpty(iamBaseUrl)) {
							
							StringBuilder iamUrlBuilder = new StringBuilder();
							iamUrlBuilder.append(iamBaseUrl).append("/").append(iamUrlPath);
							
							NetworkHttpRequest request = FactoryNetworkRequest.buildInAppMessageBodyRequest(body, iamUrlBuilder.toString());
							
							if(request != null) {
								
								FactoryManager.getInstance().getManager(ManagerHttpRequest.class).executeRequest(request, this);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Parses the body JSON into a map and passes it, together with the response packet as headers,
	 * the current activity and the dialog reference, to ManagerInAppMessage.
	 */
	private void handleInAppMessage(Map<String, Object> iamHeaders, String iamBody) {
		
		try {
			
			Map<String, Object> iamBodyMap = UtilsJSON.jsonObjectStringToMap(iamBody);
			
			
			FactoryManager.getInstance().getManager(ManagerInAppMessage.class).
            	handleInAppMessage(mActivityContext, mCurrentDialog, iamHeaders, iamBodyMap, mIGMEMessageListener);
		} catch(Exception e) {
			
		}
	}
	
	public void executeAppearanceAction(ModelEvent event) {
		
		try {
			
			UtilsLogger.i(LOG_TAG, "Appearance action execution");
			
			if ((mContext != null) && (event != null)) {
				
				String eventName = event.getEventName();

				if (!TextUtils.isEmpty(eventName)) {
					
					// An event named like the "fresh" session value is not shown now; its name is
					// stored, and the next Hook shows it through handleInAppMessageMessage. Any
					// other event name shows its stored delayed message right away.
					if (eventName.compareTo(SESSION_TEXT_VALUE_FRESH) == 0) {
						
						UtilsLogger.i(LOG_TAG, "Session start fresh appearance action execution");
						
						FactoryManager.getInstance().getManager(ManagerData.class).saveAppearanceEventName(eventName);
					} else {
						
						UtilsLogger.i(LOG_TAG, "Regular appearance action execution");
						
						showMessage(FactoryManager.getInstance().getManager(ManagerPersistentData.class).loadDelayedMessage(eventName));
					}
				}
			}
		} catch(Exception e) {
			
		}
	}
	
	public void executeDisappearanceAction(ModelEvent event) {
		
		try {
			
			if ((mContext != null) && (event != null)) {
				
				String eventName = event.getEventName();
				
				if (!TextUtils.isEmpty(eventName)) {
					
					// Sends a local broadcast carrying the event name, so only receivers inside
					// this app process see it.
					Intent intent = new Intent("com.talrevan.engagement.action_internal_iam_disappearance");
					intent.putExtra("com.talrevan.engagement.extra_internal_iam_event_name", eventName);

					LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
				}
			}
		} catch(Exception e) {
			
		}
	}
	
	private void showMessage(ModelInAppMessageBase message) {
		
		try {
			
			if (!UtilsGeneral.isEmpty(message)) {
				
				if (!UtilsGeneral.isEmpty(message.getData())) {
					
					// A new message is built from the stored one's id, data and type, and the cast
					// assumes FactoryMessage returns the internal type. Any exception, including a
					// failed cast, is swallowed and nothing is shown.
					message = FactoryMessage.buildInAppMessage(mContext, message.getMessageId(), message.getData(), message.getIamType(), mIGMEMessageListener);
					
					FactoryManager.getInstance().getManager(ManagerInAppMessage.class).
						showInAppMessageDialog(mActivityContext, mCurrentDialog, (ModelInAppMessageInternal)message);
				}
			}
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * Dismissal runs on the UI thread of the dialog's owner activity, or the stored activity when
	 * there is no owner. Only when neither exists is it dismissed on the calling thread. The
	 * reference is cleared whether or not a dialog was showing.
	 */
	private void removeCurrentDialog() {
		
		if (mCurrentDialog != null) {
			
			GMEDialog dialog = mCurrentDialog.get();
			
			if ((dialog != null) && dialog.isShowing()) {
				
				Activity activity = dialog.getOwnerActivity();
				
				if (activity == null) {
					
					activity = getActivityContext();
				}
				
				if (activity != null) {
					
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							dialog.dismiss();
						}
					});
				} else {
					
					dialog.dismiss();
				}
			}
			
			mCurrentDialog = null;
		}
	}

	/**
	 * Uses the event type's own text value, if it has one, and overwrites any text value taken
	 * from extras.
	 */
	private void saveSessionTextValue (EnumEventType eventType, ModelEvent event) {

		if (!TextUtils.isEmpty(eventType.getTextValue())) {

			event.setTextValue(eventType.getTextValue());
		}
	}

	/**
	 * sessionLength holds the stored start timestamp, not a duration, and stays -1 for other event
	 * types. For SESSION_START or SESSION_END with a text value, the stored app session time is
	 * read. Every value except terminate replaces it with now. "first" and terminate switch the
	 * type's session-length output off. Trace: a bg start at time t1 saves t1. A bg end at t2
	 * reads t1, saves t2, and adds the t1-to-t2 gap in seconds to the total time in app.
	 */
	private void saveSessionLength (EnumEventType eventType, ModelEvent event) {

		long sessionLength = -1;
		long currentSessionEnd = UtilsFormat.getUtcEpochTimeInMilliseconds();

		switch (eventType) {

			case SESSION_START:
			case SESSION_END: {

				String textValue = eventType.getTextValue();

				if (!TextUtils.isEmpty(textValue)) {

					sessionLength = FactoryManager.getInstance().getManager(ManagerData.class).loadAppSessionLength();

					if (textValue.compareTo(SESSION_TEXT_VALUE_FIRST) == 0 || textValue.compareTo(SESSION_TEXT_VALUE_TERMINATE) == 0) {

						eventType.setSessionLength(false);
					}

					if (textValue.compareTo(SESSION_TEXT_VALUE_TERMINATE) != 0) {

						FactoryManager.getInstance().getManager(ManagerData.class).saveAppSessionTime(currentSessionEnd);
					}

					if (textValue.compareTo(SESSION_TEXT_VALUE_BG) == 0) {

						UtilsFormat.TimeType timeType = UtilsFormat.TimeType.SECONDS;
						double currentSession = UtilsFormat.getTimeDiffInGivenType(sessionLength, currentSessionEnd, timeType);
						double existing = FactoryManager.getInstance().getManager(ManagerData.class).loadTimeSpentInAppInSeconds();
						double totalTimeSpent = currentSession + existing;
						FactoryManager.getInstance().getManager(ManagerData.class).saveTimeSpentInAppInSeconds(totalTimeSpent);
					}
				}
			}
				break;

			case SERVICE_SESSION_START:
			case SERVICE_SESSION_END:

				// Service sessions keep their own timestamp, separate from app sessions; each
				// service start or end reports the gap since the previous one and saves the
				// current time.
				sessionLength = FactoryManager.getInstance().getManager(ManagerData.class).loadServiceSessionTime();

				FactoryManager.getInstance().getManager(ManagerData.class).saveServiceSessionTime(currentSessionEnd);
				break;

			default:
				break;
		}

		// Both the flag and the numeric value come from the shared computation above; with the -1
		// default the difference is taken from -1.
		if (eventType.isSessionLength()) {

			event.setNumericValue(UtilsFormat.getTimeDiffInGivenType(sessionLength, currentSessionEnd, UtilsFormat.TimeType.SECONDS));
		}
	}

	/**
	 * Channel-attribution types take campaign, experiment and variant ids from the operable_data
	 * map in extras. Other types get direct attribution data. Stored attribution is deleted only
	 * after the event has taken its data: on bg or terminate session ends, and on every service
	 * session end.
	 */
	private void saveCommunicationChannelsAttribution (EnumEventType eventType, ModelEvent event, Map<String, Object> extras) {

		if (eventType.isCommChannelAttr()) {

			if (!UtilsGeneral.isEmpty(extras) && extras.containsKey("operable_data")) {

				Map<String, Object> operableData = (Map<String, Object>) (extras.get("operable_data"));

				if (!UtilsGeneral.isEmpty(operableData)) {

					saveCommunicationChannelsAttribution(event, operableData);
				}
			}
		} else {

			event.setDirectAttributionData();
		}

		switch (eventType) {

			case SESSION_END: {

				String textValue = eventType.getTextValue();

				if (!TextUtils.isEmpty(textValue)) {

					if (textValue.compareTo(SESSION_TEXT_VALUE_BG) == 0 || textValue.compareTo(SESSION_TEXT_VALUE_TERMINATE) == 0) {

						FactoryManager.getInstance().getManager(ManagerData.class).deleteCommunicationChannelsAttribution();
					}
				}
			}
				break;

			case SERVICE_SESSION_END:

				FactoryManager.getInstance().getManager(ManagerData.class).deleteCommunicationChannelsAttribution();
				break;

			default:
				break;
		}
	}

	/**
	 * All three keys must be present or nothing is set. Each value is parsed if UtilsFormat says
	 * it is a valid integer, else -1. For example, "12", "x" and "3" give campaign 12, experiment
	 * -1 and variant 3.
	 */
	private void saveCommunicationChannelsAttribution (ModelEvent event, Map<String, Object> operableData) {

		if (operableData.containsKey("campaign_id") && operableData.containsKey("variant_id") && operableData.containsKey("experiment_id")) {

			int campaignId = UtilsFormat.isValidNumber(Integer.class, (String) operableData.get("campaign_id")) ? Integer.parseInt((String) operableData.get("campaign_id")) : -1;
			int experimentId = UtilsFormat.isValidNumber(Integer.class, (String) operableData.get("experiment_id")) ? Integer.parseInt((String) operableData.get("experiment_id")) : -1;
			int variantId = UtilsFormat.isValidNumber(Integer.class, (String) operableData.get("variant_id")) ? Integer.parseInt((String) operableData.get("variant_id")) : -1;

			event.setCampaignId(campaignId);
			event.setExperimentId(experimentId);
			event.setVariantId(variantId);
		}
	}

	/**
	 * Returns true when no settings are stored yet; otherwise it returns the settings' own silent
	 * flag.
	 */
	public boolean isSilentMode() {

	    boolean ret = true;

	    ModelSettings settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();

	    if(!UtilsGeneral.isEmpty(settings)) {

	        ret = settings.isSilent();
	    }

	    return ret;
	}

	/**
	 * Stores the raw settings text and starts the config-URL update task. On the first run it
	 * reports the "first" session start here before clearing the first-run flag, because
	 * onBecameForeground skips session events until that flag is cleared. The advertising id and
	 * settings text are added to the packet for the host.
	 */
	private <T> void onResponseSuccessSettingsAction (Map<String, Object> dataPacket, T data) {

		try {

			UtilsLogger.i(LOG_TAG, "Settings data: " + ((NetworkHttpResponse) data).getResponseString());

			mIsSettingsRequestBlocked = true;

			FactoryManager.getInstance().getManager(ManagerData.class).saveSettings(((NetworkHttpResponse) data).getResponseString());

			executeUpdateConfigUrlTask(false);

			if (FactoryManager.getInstance().getManager(ManagerData.class).isFirstRun()) {

				reportSdkEventByType(EnumEventType.init(EnumEventType.SESSION_START, SESSION_TEXT_VALUE_FIRST), null);

				FactoryManager.getInstance().getManager(ManagerData.class).saveFirstRun(false);
			}

			if (!UtilsGeneral.isEmpty(dataPacket)) {

				dataPacket.put("advertise_id", FactoryManager.getInstance().getManager(ManagerData.class).loadAdvertisingId());
				dataPacket.put("settings_info", ((NetworkHttpResponse) data).getResponseString());
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response succeed for settings"), true, false, null);
		}
	}

	private <T> void onResponseSuccessDeviceIdAction (Map<String, Object> dataPacket, T data) {

		try {

			UtilsLogger.i(LOG_TAG, "Device id: " + ((NetworkHttpResponse) data).getResponseString());

			// Saving the id, clearing the retry flag and unblocking flush come before the events,
			// so DEVICE_ID_INITIALIZED and any DEVICE_ID_UPDATED are handled with the new id in
			// place.
			FactoryManager.getInstance().getManager(ManagerData.class).saveDeviceId(((NetworkHttpResponse) data).getResponseString());
			FactoryManager.getInstance().getManager(ManagerData.class).saveDeviceIdRetry(false);
			FactoryManager.getInstance().getManager(ManagerData.class).saveFlushBlockedState(false);

			reportSdkEventByType(EnumEventType.DEVICE_ID_INITIALIZED, null);

			if (UtilsGeneral.isDataExists(dataPacket, "task_type")) {

				ManagerDeviceId.TaskType taskType = (ManagerDeviceId.TaskType) dataPacket.get("task_type");

				switch (taskType) {

					case AUTO_GENERATED:

						reportSdkEventByType(EnumEventType.DEVICE_ID_UPDATED, null);
						break;

					case RETRY:
					case DEFAULT:
					default:
						break;
				}
			}

			if (!UtilsGeneral.isEmpty(dataPacket)) {

				dataPacket.put("device_id", ((NetworkHttpResponse) data).getResponseString());
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response succeed for settings"), true, false, null);
		}
	}

	private <T> void onResponseSuccessRegisterAction (Map<String, Object> dataPacket, T data) {

		try {

			// Nothing happens unless the packet carries regId. The REGISTER event is reported, the
			// id is stored, and then a device id request follows. The data object is expected to
			// be a Message whose bundle may hold success_message.
			if (UtilsGeneral.isDataExists(dataPacket, "regId")) {

				reportSdkEventByType(EnumEventType.REGISTER, null);

				FactoryManager.getInstance().getManager(ManagerData.class).saveRegistrationId(mContext, (String) dataPacket.get("regId"));

				handleDeviceIdAction(ManagerDeviceId.TaskType.DEFAULT, null);

				String message = ((Message) data).getData().getString("success_message");

				UtilsLogger.i(LOG_TAG, TextUtils.isEmpty(message) ? "\n" : message);
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response succeed for register"), true, false, null);
		}
	}

	private <T> void onResponseSuccessEventsStatisticsAction (Map<String, Object> dataPacket) {

		try {

			if (UtilsGeneral.isDataExists(dataPacket, "current_events_statistics")) {

				ModelEventsStatistics eventsStatistics = (ModelEventsStatistics) dataPacket.get("current_events_statistics");

				// Passes the statistics that were just sent to ManagerEventsStatistics'
				// removePaloadData, and stores the next report time for the host packet; the
				// failure path restores the same data instead.
				FactoryManager.getInstance().getManager(ManagerEventsStatistics.class).removePaloadData(eventsStatistics);

				dataPacket.put("next_report_time", eventsStatistics.getReportTime(mContext));
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response succeed for register"), true, false, null);
		}
	}

	private <T> void onResponseSuccessFlushAction (Map<String, Object> dataPacket) {

		try {

			if (!UtilsGeneral.isEmpty(dataPacket)) {

				// The flushed events travel in the packet under sented_events; only those rows are
				// deleted from storage.
				ArrayList<ModelEvent> sentedEvents = (ArrayList<ModelEvent>) dataPacket.get("sented_events");

				if (!UtilsGeneral.isEmpty(sentedEvents)) {

					FactoryManager.getInstance().getManager(ManagerPersistentData.class).deleteAllSentedEvents(sentedEvents);

					UtilsLogger.i(LOG_TAG, "\n================================================");
					UtilsLogger.i(LOG_TAG, new StringBuilder().append("\n").append(sentedEvents.size()).append(" events was successfully flushed").toString());
					UtilsLogger.i(LOG_TAG, "\n================================================");

					for (ModelEvent event : sentedEvents) {

						UtilsLogger.i(
								LOG_TAG,
								new StringBuilder().append("\nEvent name: ").append(event.getEventName()).append(!TextUtils.isEmpty(event.getTextValue()) ? " - " + event.getTextValue() : "")
										.append(" was flushed").toString());
					}

					UtilsLogger.i(LOG_TAG, "\n================================================");
				}
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response succeed for database flush"), true, false, null);
		}
	}

	private <T> void onResponseSuccessEmailRegistrationAction (Map<String, Object> dataPacket, T data) {

		try {

			if (!UtilsGeneral.isEmpty(dataPacket)) {

				// The reply body is parsed as JSON, and its res value is forwarded to the host as
				// email_registration_success.
				Map<String, Object> map = UtilsJSON.jsonObjectStringToMap(((NetworkHttpResponse) data).getResponseString());

				String emailReg = (String) map.get(KEY_RES);

				dataPacket.put("email_registration_success", emailReg);
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response succeed for email registration"), true, false, null);
		}
	}

	private <T> void onResponseSuccessUserDataAction (Map<String, Object> dataPacket, T data) {

		try {

			// Stored user data is deleted on any success. The packet, when present, is marked with
			// user_data_success true for the report listener.
			FactoryManager.getInstance().getManager(ManagerData.class).deleteUserData();

			if (!UtilsGeneral.isEmpty(dataPacket)) {

				dataPacket.put("user_data_success", true);
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response succeed for email registration"), true, false, null);
		}
	}

	private <T> void onResponseSuccessIamBodyAction (Map<String, Object> dataPacket, T data) {

	    try {

	        if(!UtilsGeneral.isEmpty(dataPacket)) {

	            // The response packet doubles as the in-app message headers passed on to
	            // ManagerInAppMessage.
	            handleInAppMessage(dataPacket, ((NetworkHttpResponse)data).getResponseString());
	        }
	    } catch(Exception e) {

	        new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response succeed for iam body"), true, false, null);
	    }
	}

	private <T> void onResponseSuccessWithErrorsEmailRegistrationAction (Map<String, Object> dataPacket, String errorMessage) {

		try {

			if (!TextUtils.isEmpty(errorMessage)) {

				// Here the server's error text is itself the JSON body, and its res value is
				// copied the same way as on success.
				Map<String, Object> map = UtilsJSON.jsonObjectStringToMap(errorMessage);

				String emailReg = (String) map.get(KEY_RES);

				dataPacket.put("email_registration_success", emailReg);
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response succeed for email registration"), true, false, null);
		}
	}

	private <T> void onResponseFailSettingsAction (Map<String, Object> dataPacket, String errorMessage) {

		try {

			if (!UtilsGeneral.isEmpty(dataPacket)) {

				// Sends the key with a null value, so a host receiving the full packet sees that
				// no settings arrived.
				dataPacket.put("settings_info", null);
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response fail for settings"), true, false, null);
		}
	}

	private <T> void onResponseFailDeviceIdAction (Map<String, Object> dataPacket, String errorMessage) {

		try {

			// Setting the retry flag lets Hook's RETRY device-id action try again. Flush is
			// unblocked either way, so stored events are not held back by a failed id request.
			FactoryManager.getInstance().getManager(ManagerData.class).saveDeviceIdRetry(true);
			FactoryManager.getInstance().getManager(ManagerData.class).saveFlushBlockedState(false);

			if (UtilsGeneral.isDataExists(dataPacket, "task_type")) {

				ManagerDeviceId.TaskType taskType = (ManagerDeviceId.TaskType) dataPacket.get("task_type");

				switch (taskType) {

					case AUTO_GENERATED:

						if (UtilsGeneral.isDataExists(dataPacket, "generated_advertise_id")) {

							FactoryManager.getInstance().getManager(ManagerData.class).saveAdvertisingId((String) dataPacket.get("generated_advertise_id"));

							sendAdvertiseIdUpdateBroadcast((String) dataPacket.get("generated_advertise_id"));
						}

						break;

					case RETRY:
					case DEFAULT:
					default:
						break;
				}
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response succeed for settings"), true, false, null);
		}
	}

	private <T> void onResponseFailRegisterAction (Map<String, Object> dataPacket, String errorMessage) {

		try {

			if (!UtilsGeneral.isEmpty(dataPacket)) {

				EnumResponseType responseType = (EnumResponseType) dataPacket.get("responseType");

				// The response type is read from the packet and decides whether an exception is
				// logged with the message. In every case the device id is then requested, so
				// registration failure does not stop the device id flow.
				switch (responseType) {

					case FAILED:

						new ExceptionLoggerBase().Log(mContext, null, errorMessage, true, false, null);
						break;

					case FAILED_WITH_EXCEPTION:

						new ExceptionLoggerBase().Log(mContext, (Exception) dataPacket.get("exception"), errorMessage, true, false, null);
						break;

					default:
						break;
				}

				handleDeviceIdAction(ManagerDeviceId.TaskType.DEFAULT, null);
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response fail for GCM registration"), true, false, null);
		}
	}

	private <T> void onResponseFailEventsStatisticsAction (Map<String, Object> dataPacket, String errorMessage) {

		try {

			if (UtilsGeneral.isDataExists(dataPacket, "current_events_statistics")) {

				ModelEventsStatistics eventsStatistics = (ModelEventsStatistics) dataPacket.get("current_events_statistics");

				// The statistics removed for sending are restored so they are reported again, and
				// the next report time is stored for the host.
				FactoryManager.getInstance().getManager(ManagerEventsStatistics.class).restoreEventsStatisticsData(eventsStatistics);

				dataPacket.put("next_report_time", eventsStatistics.getReportTime(mContext));
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response fail for GCM registration"), true, false, null);
		}
	}

	private <T> void onResponseFailFlushAction (Map<String, Object> dataPacket, String errorMessage) {

		try {

			if (!UtilsGeneral.isEmpty(dataPacket)) {

				ArrayList<ModelEvent> sentedEvents = (ArrayList<ModelEvent>) dataPacket.get("sented_events");

				if (!UtilsGeneral.isEmpty(sentedEvents)) {

					// Events sent in the failed batch are marked "batched" in storage, not
					// deleted, and the stored database usage size is updated from the packet's
					// float value.
					FactoryManager.getInstance().getManager(ManagerPersistentData.class).updateEventsStatus(sentedEvents, "batched");

					float databaseUsageSize = (Float) dataPacket.get("database_usage_size");

					FactoryManager.getInstance().getManager(ManagerData.class).updateDatabaseUsageSize(databaseUsageSize);
				}
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response fail for database flush"), true, false, null);
		}
	}

	private <T> void onResponseFailEmailRegistrationAction (String errorMessage) {

	}

	private <T> void onResponseFailUserDataAction (Map<String, Object> dataPacket, T data, String errorMessage) {

		try {

			if(!UtilsGeneral.isEmpty(dataPacket)) {

			    // When the reply JSON has both res and reason, the reason replaces the transport
			    // error message shown to the host.
			    Map<String, Object> responseMap = UtilsJSON.jsonObjectStringToMap(((NetworkHttpResponse)data).getResponseString());

			    if(UtilsGeneral.isDataExists(responseMap, KEY_RES) && UtilsGeneral.isDataExists(responseMap, KEY_REASON)) {

			        String res = (String)responseMap.get(KEY_RES);
			        errorMessage = (String)responseMap.get(KEY_REASON);
			    }

			    dataPacket.put("user_data_success", false);
			    dataPacket.put("user_data_message", errorMessage);
			}
		} catch (Exception e) {

			new ExceptionLoggerBase().Log(mContext, e, (ERROR_ON_RESPONSE + "Response succeed for email registration"), true, false, null);
		}
	}

	private <T> void onResponseFailIamBodyAction (String errorMessage) {

	}

	/**
	 * Builds lines such as "Response succeed for SETTINGS request." at info level, or "Response
	 * fail for ... request, the error message is:" followed by the message at error level. The
	 * request type name is upper-cased.
	 */
	private void logResponseMessage (String message, EnumRequestType requestType, String errorMessage) {

		StringBuilder response = new StringBuilder();
		response.append("Response ").append(message).append(" for ").append(requestType.getRequestTypeName().toUpperCase()).append(" request");

		if (message.compareTo("succeed") != 0) {

			response.append(", the error message is:\n").append(TextUtils.isEmpty(errorMessage) ? "" : errorMessage);

			UtilsLogger.e(LOG_TAG, response.toString());
		} else {

			UtilsLogger.i(LOG_TAG, response.append(".").toString());
		}
	}

	/**
	 * A null request type means InitTask itself failed and goes to the initialization listener.
	 * Settings, device id, register and email registration replies also go there, while
	 * statistics, flush, user data and in-app body replies go to the report-response listener.
	 * Other types are not reported.
	 */
	private void reportDataToHostingApplication (EnumInitializationResult initializationResultType, EnumResponseType responseType, EnumRequestType requestType, Map<String, Object> dataPacket) {

		if (null == requestType) {

			reportGMEInitializationDataToHostingApplication(initializationResultType, requestType, dataPacket);
		} else {

			switch (requestType) {

				case SETTINGS:
				case DEVICE_ID:
				case REGISTER:
				case EMAIL_REGISTRATION:

					reportGMEInitializationDataToHostingApplication(initializationResultType, requestType, dataPacket);
					break;

				case EVENTS_STATISTICS:
				case FLUSH:
				case USER_DATA:
				case IN_APP_MESSAGE_BODY:

					reportResponseDataToHostingApplication(requestType, responseType, dataPacket);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Outside the test app, the host gets only response_type_name plus regId for REGISTER or
	 * email_registration_success for EMAIL_REGISTRATION. The test app, an empty package name or a
	 * null request type gets the whole packet. general_error_message is always present, with ""
	 * when absent. SUCCESS and WS_CONNECTED map to the success callback; FAIL, WS_CONNECT_ERROR
	 * and WS_DISCONNECTED map to the failure callback.
	 */
	private void reportGMEInitializationDataToHostingApplication (EnumInitializationResult initializationResult, EnumRequestType requestType, Map<String, Object> dataPacket) {

		if (null != mIGMEInitializationListener) {

			Map<String, Object> modifiedDataPacket = new HashMap<String, Object>();
			String packageName = UtilsData.getAppPackageName(mContext);

			if (TextUtils.isEmpty(packageName) || packageName.compareTo(PACKAGE_NAME_TESTAPP) == 0 || requestType == null) {

				modifiedDataPacket.putAll(dataPacket);
			} else {

				if (!UtilsGeneral.isEmpty(dataPacket)) {

					modifiedDataPacket.put("response_type_name", UtilsGeneral.isDataExists(dataPacket, "response_type_name") ? (String) dataPacket.get("response_type_name") : "");

					switch (requestType) {

						case REGISTER:
							modifiedDataPacket.put("regId", UtilsGeneral.isDataExists(dataPacket, "regId") ? (String) dataPacket.get("regId") : "");
							break;

						case EMAIL_REGISTRATION:
							modifiedDataPacket.put("email_registration_success", UtilsGeneral.isDataExists(dataPacket, "email_registration_success") ? (String) dataPacket.get("email_registration_success")
									: "");
							break;

						default:
							break;
					}
				}
			}

			modifiedDataPacket.put("general_error_message", UtilsGeneral.isDataExists(dataPacket, "general_error_message") ? (String) dataPacket.get("general_error_message") : "");

			switch (initializationResult) {

				case SUCCESS:
				case WS_CONNECTED:

					mIGMEInitializationListener.onInitializationSuccess(modifiedDataPacket);
					break;

				case FAIL:
				case WS_CONNECT_ERROR:
				case WS_DISCONNECTED:

					mIGMEInitializationListener.onInitializationFail(modifiedDataPacket);
					break;
			}
		}
	}

	/**
	 * Uses the same filtering as the initialization report, except that only FLUSH adds an extra
	 * key, eventName. SUCCESS calls the success callback, and both failure types call the failure
	 * callback.
	 */
	private void reportResponseDataToHostingApplication (EnumRequestType requestType, EnumResponseType responseType, Map<String, Object> dataPacket) {

		if (null != mIGMEReportResponseListener) {

			Map<String, Object> modifiedDataPacket = new HashMap<String, Object>();
			String packageName = UtilsData.getAppPackageName(mContext);

			if (TextUtils.isEmpty(packageName) || packageName.compareTo(PACKAGE_NAME_TESTAPP) == 0) {

				modifiedDataPacket.putAll(dataPacket);
			} else {

				if (!UtilsGeneral.isEmpty(dataPacket)) {

					modifiedDataPacket.put("response_type_name", UtilsGeneral.isDataExists(dataPacket, "response_type_name") ? (String) dataPacket.get("response_type_name") : "");

					switch (requestType) {

						case FLUSH:
							modifiedDataPacket.put("eventName", UtilsGeneral.isDataExists(dataPacket, "eventName") ? (String) dataPacket.get("eventName") : "");
							break;

						default:
							break;
					}
				}
			}

			modifiedDataPacket.put("general_error_message", UtilsGeneral.isDataExists(dataPacket, "general_error_message") ? (String) dataPacket.get("general_error_message") : "");

			switch (responseType) {

				case SUCCESS:
					mIGMEReportResponseListener.onReportResponseSuccess(modifiedDataPacket);
					break;

				case FAILED:
				case FAILED_WITH_EXCEPTION:
					mIGMEReportResponseListener.onReportResponseFail(modifiedDataPacket);
					break;
			}
		}
	}

	/**
	 * Sends the broadcast only when the running package is the test app and action mode is on; it
	 * is a local broadcast carrying the id under advertise_id.
	 */
	public void sendAdvertiseIdUpdateBroadcast(String advertiseId) {

		String packageName = UtilsData.getAppPackageName(mContext);

		if (!TextUtils.isEmpty(packageName) && packageName.compareTo(PACKAGE_NAME_TESTAPP) == 0) {

			if (FactoryManager.getInstance().getManager(ManagerData.class).isActionMode()) {

				Intent intent = new Intent("com.talrevan.engagement.testapp.action_key_adverise_id_update");
				intent.putExtra("advertise_id", advertiseId);

				LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
			}
		}
	}

	/**
	 * Runs ManagerData.updateConfigUrl in the background after settings arrive. The execution flag
	 * brackets the work on the main thread, and the lock serializes the update itself. Errors are
	 * swallowed and the flag is still cleared.
	 */
	class UpdateConfigUrlTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute () {

			FactoryManager.getInstance().getManager(ManagerData.class).saveUpdateConfigUrlTaskExecutionStatus(true);
		}

		@Override
		protected Object doInBackground (Object... params) {

			mUpdateConfigUrlTaskLock.lock();

			try {

				FactoryManager.getInstance().getManager(ManagerData.class).updateConfigUrl();
			} catch (Exception e) {

			} finally {

				mUpdateConfigUrlTaskLock.unlock();
			}

			return (null);
		}

		@Override
		protected void onPostExecute (Object result) {

			FactoryManager.getInstance().getManager(ManagerData.class).saveUpdateConfigUrlTaskExecutionStatus(false);
		}
	}
}
