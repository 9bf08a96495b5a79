/*
 * Exposes the SDK as static methods that each forward one call to the ManagerBrinoren instance
 * from FactoryManager.getInstance().getManager. init must run first. After checking its arguments,
 * init calls FactoryManager.getInstance().init, keeps the returned Context in the static mContext,
 * and only then starts the manager. Most later calls give mContext and their lowercased label to
 * UtilsGeneral.isBrinorenInitialized and skip the forward when it returns false. GcmRegistration,
 * Hook and UnHook give the caller's context instead.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.ReportEvent;
import com.talrevan.engagement.ReportIAPEvent;

import android.content.Context;
import android.text.TextUtils;

/**
 * Static entry point of the SDK. Every public call except init and getBrinorenVersion first
 * passes through UtilsGeneral.isBrinorenInitialized with its lowercased operation name.
 * Exceptions are caught and logged so they never reach the host app.
 */
public class Brinoren {
	
	private static final String LOG_TAG = Brinoren.class.getSimpleName();
	
	// Public validation errors
	private static final String ERROR_INIT_CONTEXT_WITH_NULL = "Brinoren cannot be initialized with null context.";
	/**
	 * Each validation message is used twice: as the text of the IllegalArgumentException and as
	 * the label given to UtilsExceptionLogger.Log.
	 */
	private static final String ERROR_INIT_LAUNCHER_WITH_NULL = "Brinoren cannot be initialized with null launcher.";
	private static final String ERROR_INIT_NO_GCM_SENDER_ID = "Customer must supply an gcm sender id to initialize the SDK";
	/**
	 * Also used by addBrinorenListener when it receives a null listener, not only by init.
	 */
	private static final String ERROR_INIT_BRINOREN_LISTENER_WITH_NULL = "Brinoren cannot be initialized with null listener.";
	private static final String ERROR_INIT_NO_BRINOREN_API_KEY = "Customer must supply a valide brinoren api key to initialize the SDK (brinoren api key is received by Brinoren system on registration), For example: \"TB1928tb46i&3345264\"";
	
	// Public methods errors
	private static final String ERROR_INIT = "Init";
	/**
	 * Each operation label has two uses. It is passed unchanged to UtilsExceptionLogger.Log when
	 * that call throws. It is also lowercased as the operation name for
	 * UtilsGeneral.isBrinorenInitialized, so "Set customer user id" becomes "set customer user
	 * id".
	 */
	private static final String ERROR_INIT_LAUNCHER_ACTIVITY = "Init launcher activity";
	private static final String ERROR_SET_SDK_VERSION_TYPE = "Set sdk version type";
	private static final String ERROR_SET_CUSTOMER_USER_ID = "Set customer user id";
	private static final String ERROR_SET_CUSTOMER_DEVICE_ID = "Set customer device id";
	private static final String ERROR_SET_NOTIFICATION_SMALL_ICON_RESOURCE = "Set notification small icon resource";
	private static final String ERROR_SET_NOTIFICATION_LATGE_ICON_RESOURCE = "Set notification large icon resource";
	private static final String ERROR_GCM_REGISTRATION = "Gcm registration";
	private static final String ERROR_GET_GCM_REGISTRATION_ID = "Get Gcm registration id";
	private static final String ERROR_ADD_BRINOREN_LISTENER = "Add Brinoren listener";
	private static final String ERROR_HOOK = "Hook";
	private static final String ERROR_UN_HOOK = "UnHook";
	private static final String ERROR_REPORT_SERVICE_SESSION_START = "Report service session start";
	private static final String ERROR_REPORT_SERVICE_SESSION_END = "Report service session end";
	private static final String ERROR_REPORT_CUSTOM_EVENT = "Report custom event";
	private static final String ERROR_REPORT_IN_APP_PURCHASE_EVENT = "Report in app purchase event";
	
	/**
	 * Set only by init, from the value FactoryManager.getInstance().init returns. It stays null
	 * until that line succeeds, and every method that gates on mContext passes that null to the
	 * initialization check.
	 */
	private static Context mContext;
	
	public static boolean sIsAppLifeCycleListenerAdded = false;
	
	/**
	 * The checks run in a fixed order, so only one bad argument is reported per call. A null
	 * context is logged before the API key is validated, and the API key before the sender id.
	 * With a null context, brinorenApiKey and gcmSenderId are never examined.
	 */
	public static void init(Context context, String brinorenApiKey, String gcmSenderId) {
		
		if (context == null) {
			new UtilsExceptionLogger().Log(context, new IllegalArgumentException(ERROR_INIT_CONTEXT_WITH_NULL), ERROR_INIT_CONTEXT_WITH_NULL, true, true, null);
		}
		else if (!UtilsGeneral.validateBrinorenApiKey(brinorenApiKey)) {
			new UtilsExceptionLogger().Log(context, new IllegalArgumentException(ERROR_INIT_NO_BRINOREN_API_KEY), ERROR_INIT_NO_BRINOREN_API_KEY, true, true, null);
		}
		else if (TextUtils.isEmpty(gcmSenderId)) {
			new UtilsExceptionLogger().Log(context, new IllegalArgumentException(ERROR_INIT_NO_GCM_SENDER_ID), ERROR_INIT_NO_GCM_SENDER_ID, true, true, null);
		}
		else {
			try {
				// mContext is assigned before the initialization check below, so that check and
				// all later calls see the factory's context. If this line throws, mContext keeps
				// its earlier value and the catch logs under "Init".
				mContext = FactoryManager.getInstance().init(context);
				// The check receives the caller's context with the name "init". The manager is
				// started only when it returns true, after FactoryManager has been initialized on
				// the line above.
				if(UtilsGeneral.isBrinorenInitialized(context, ERROR_INIT.toLowerCase())) {
					FactoryManager.getInstance().getManager(ManagerBrinoren.class).init(context, brinorenApiKey, gcmSenderId);
				}
			}
			catch (Exception e) {
				new UtilsExceptionLogger().Log(context, e, ERROR_INIT, true, false, null);
			}
		}
	}
	
	/**
	 * Gates on mContext, so a call before a successful init reaches isBrinorenInitialized with
	 * null. The null-class test runs only after that check passes.
	 */
	public static void initLauncherActivity(Class<?> launcherClass) {
		if(UtilsGeneral.isBrinorenInitialized(mContext, ERROR_INIT_LAUNCHER_ACTIVITY.toLowerCase())) {
			if (launcherClass == null) {
				new UtilsExceptionLogger().Log(mContext, new IllegalArgumentException(ERROR_INIT_LAUNCHER_WITH_NULL), ERROR_INIT_LAUNCHER_WITH_NULL, true, false, null);
			}
			else {
				try {
					FactoryManager.getInstance().getManager(ManagerBrinoren.class).initLauncherActivity(launcherClass);
				}
				catch (Exception e) {
					new UtilsExceptionLogger().Log(mContext, e, ERROR_INIT_LAUNCHER_ACTIVITY, true, false, null);
				}
			}
		}
	}
	
	/**
	 * The setters and report methods below share this shape: gate on mContext, forward the
	 * argument unchanged to the manager, and log any exception under the method's own label. A
	 * null userId is not tested here and goes straight to the manager.
	 */
	public static void setCustomerUserId(String userId) {
		if(UtilsGeneral.isBrinorenInitialized(mContext, ERROR_SET_CUSTOMER_USER_ID.toLowerCase())) {
			try {
				FactoryManager.getInstance().getManager(ManagerBrinoren.class).setCustomerUserId(userId);
			}
			catch (Exception e) {
				new UtilsExceptionLogger().Log(mContext, e, ERROR_SET_CUSTOMER_USER_ID, true, false, null);
			}
		}
	}
	
	public static void setCustomerDeviceId(String deviceId) {
		if(UtilsGeneral.isBrinorenInitialized(mContext, ERROR_SET_CUSTOMER_DEVICE_ID.toLowerCase())) {
			try {
				FactoryManager.getInstance().getManager(ManagerBrinoren.class).setCustomerDeviceId(deviceId);
			}
			catch (Exception e) {
				new UtilsExceptionLogger().Log(mContext, e, ERROR_SET_CUSTOMER_DEVICE_ID, true, false, null);
			}
		}
	}
	
	public static void setSdkVersionType(String sdkVersionType) {
		if(UtilsGeneral.isBrinorenInitialized(mContext, ERROR_SET_SDK_VERSION_TYPE.toLowerCase())) {
			try {
				FactoryManager.getInstance().getManager(ManagerBrinoren.class).setSdkVersionType(sdkVersionType);
			}
			catch (Exception e) {
				new UtilsExceptionLogger().Log(mContext, e, ERROR_SET_SDK_VERSION_TYPE, true, false, null);
			}
		}
	}
	
	public static void setNotificationSmallIconResource(int notificationSmallIconResource) {
		if(UtilsGeneral.isBrinorenInitialized(mContext, ERROR_SET_NOTIFICATION_SMALL_ICON_RESOURCE.toLowerCase())) {
			try {
				FactoryManager.getInstance().getManager(ManagerBrinoren.class).setNotificationSmallIconResource(notificationSmallIconResource);
			}
			catch (Exception e) {
				new UtilsExceptionLogger().Log(mContext, e, ERROR_SET_NOTIFICATION_SMALL_ICON_RESOURCE, true, false, null);
			}
		}
	}
	
	public static void setNotificationLargeIconResource(int notificationLargeIconResource) {
		if(UtilsGeneral.isBrinorenInitialized(mContext, ERROR_SET_NOTIFICATION_LATGE_ICON_RESOURCE.toLowerCase())) {
			try {
				FactoryManager.getInstance().getManager(ManagerBrinoren.class).setNotificationLargeIconResource(notificationLargeIconResource);
			}
			catch (Exception e) {
				new UtilsExceptionLogger().Log(mContext, e, ERROR_SET_NOTIFICATION_LATGE_ICON_RESOURCE, true, false, null);
			}
		}
	}
	
	/**
	 * Only non-null listeners reach the manager. A null one is logged with
	 * ERROR_INIT_BRINOREN_LISTENER_WITH_NULL and a last flag of true, where initLauncherActivity
	 * passes false for its null class.
	 */
	public static void addBrinorenListener(IBrinorenListener brinorenListener) {
		if(UtilsGeneral.isBrinorenInitialized(mContext, ERROR_ADD_BRINOREN_LISTENER.toLowerCase())) {
			if (brinorenListener == null) {
				new UtilsExceptionLogger().Log(mContext, new IllegalArgumentException(ERROR_INIT_BRINOREN_LISTENER_WITH_NULL), ERROR_INIT_BRINOREN_LISTENER_WITH_NULL, true, true, null);
			}
			else {
				try {
					FactoryManager.getInstance().getManager(ManagerBrinoren.class).addBrinorenListener(brinorenListener);
				}
				catch (Exception e) {
					new UtilsExceptionLogger().Log(mContext, e, ERROR_ADD_BRINOREN_LISTENER, true, false, null);
				}
			}
		}
	}
	
	public static String getBrinorenVersion() {
		// Needs no initialization check, so it can be called before init()
		return "1.0.22.179";
	}
	
	/**
	 * The initialization check receives activityContext itself, so a null value reaches
	 * isBrinorenInitialized before the null test here. Caught exceptions are logged with
	 * mContext, not activityContext.
	 */
	public static void GcmRegistration(Context activityContext) {
		if(UtilsGeneral.isBrinorenInitialized(activityContext, ERROR_GCM_REGISTRATION.toLowerCase())) {
			if (activityContext == null) {
				new UtilsExceptionLogger().Log(activityContext, new IllegalArgumentException(ERROR_INIT_CONTEXT_WITH_NULL), ERROR_INIT_CONTEXT_WITH_NULL, true, true, null);
			}
			else {
				try {
					FactoryManager.getInstance().getManager(ManagerBrinoren.class).GcmRegistartion(activityContext);
				}
				catch (Exception e) {
					new UtilsExceptionLogger().Log(mContext, e, ERROR_GCM_REGISTRATION, true, false, null);
				}
			}
		}
	}
	
	/**
	 * Returns null in three cases: the initialization check fails, the manager throws, or the
	 * manager itself returns null. The caller gets the same value in each case.
	 */
	public static String getGcmRegistrationId() {
		String gcmRegistrationId = null;
		if(UtilsGeneral.isBrinorenInitialized(mContext, ERROR_GET_GCM_REGISTRATION_ID.toLowerCase())) {
			try {
				gcmRegistrationId = FactoryManager.getInstance().getManager(ManagerBrinoren.class).getGcmRegistartionId();
			}
			catch (Exception e) {
				new UtilsExceptionLogger().Log(mContext, e, ERROR_GET_GCM_REGISTRATION_ID, true, false, null);
			}
		}
		return gcmRegistrationId;
	}
	
	/**
	 * As in GcmRegistration, the caller's context rather than mContext goes to the initialization
	 * check before its null test, while a caught exception is logged with mContext.
	 */
	public static void Hook(Context context) {
		if(UtilsGeneral.isBrinorenInitialized(context, ERROR_HOOK.toLowerCase())) {
			if (context == null) {
				new UtilsExceptionLogger().Log(context, new IllegalArgumentException(ERROR_INIT_CONTEXT_WITH_NULL), ERROR_INIT_CONTEXT_WITH_NULL, true, true, null);
			}
			else {
				try {
					FactoryManager.getInstance().getManager(ManagerBrinoren.class).Hook(context);
				}
				catch (Exception e) {
					new UtilsExceptionLogger().Log(mContext, e, ERROR_HOOK, true, false, null);
				}
			}
		}
	}
	
	/**
	 * Mirrors Hook and forwards to the manager's UnHook under the same context rules.
	 */
	public static void UnHook(Context context) {
		if(UtilsGeneral.isBrinorenInitialized(context, ERROR_UN_HOOK.toLowerCase())) {
			if (context == null) {
				new UtilsExceptionLogger().Log(context, new IllegalArgumentException(ERROR_INIT_CONTEXT_WITH_NULL), ERROR_INIT_CONTEXT_WITH_NULL, true, true, null);
			}
			else {
				try {
					FactoryManager.getInstance().getManager(ManagerBrinoren.class).UnHook(context);
				}
				catch (Exception e) {
					new UtilsExceptionLogger().Log(mContext, e, ERROR_UN_HOOK, true, false, null);
				}
			}
		}
	}
	
	/**
	 * Nothing here tracks whether a session is open, so no start-before-end order is enforced in
	 * this class. Any such rule lies in the manager.
	 */
	public static void reportServiceSessionStart() {
		if(UtilsGeneral.isBrinorenInitialized(mContext, ERROR_REPORT_SERVICE_SESSION_START.toLowerCase())) {
			try {
				FactoryManager.getInstance().getManager(ManagerBrinoren.class).reportServiceSessionStart();
			}
			catch (Exception e) {
				new UtilsExceptionLogger().Log(mContext, e, ERROR_REPORT_SERVICE_SESSION_START, true, false, null);
			}
		}
	}
	
	public static void reportServiceSessionEnd() {
		if(UtilsGeneral.isBrinorenInitialized(mContext, ERROR_REPORT_SERVICE_SESSION_END.toLowerCase())) {
			try {
				FactoryManager.getInstance().getManager(ManagerBrinoren.class).reportServiceSessionEnd();
			}
			catch (Exception e) {
				new UtilsExceptionLogger().Log(mContext, e, ERROR_REPORT_SERVICE_SESSION_END, true, false, null);
			}
		}
	}
	
	/**
	 * The event object is forwarded as given, null included. Any checks on its content happen in
	 * the manager.
	 */
	public static void reportCustomEvent(ReportEvent reportEvent) {
		if(UtilsGeneral.isBrinorenInitialized(mContext, ERROR_REPORT_CUSTOM_EVENT.toLowerCase())) {
			try {
				FactoryManager.getInstance().getManager(ManagerBrinoren.class).reportCustomEvent(reportEvent);
			}
			catch (Exception e) {
				new UtilsExceptionLogger().Log(mContext, e, ERROR_REPORT_CUSTOM_EVENT, true, false, null);
			}
		}
	}
	
	/**
	 * Like reportCustomEvent, this passes reportIAPEvent through without checks and logs failures
	 * under the in-app purchase label.
	 */
	public static void reportInAppPurchaseEvent(ReportIAPEvent reportIAPEvent) {
		if(UtilsGeneral.isBrinorenInitialized(mContext, ERROR_REPORT_IN_APP_PURCHASE_EVENT.toLowerCase())) {
			try {
				FactoryManager.getInstance().getManager(ManagerBrinoren.class).reportInAppPurchaseEvent(reportIAPEvent);
			}
			catch (Exception e) {
				new UtilsExceptionLogger().Log(mContext, e, ERROR_REPORT_IN_APP_PURCHASE_EVENT, true, false, null);
			}
		}
	}
	
}
