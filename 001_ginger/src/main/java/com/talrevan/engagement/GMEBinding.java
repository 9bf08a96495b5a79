package com.talrevan.engagement;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Thin facade forwarding every call to the static GME API, giving bindings an instance to call
 * through.
 */
@SuppressWarnings("unused")
public class GMEBinding {

	private static final String LOG_TAG = GMEBinding.class.getSimpleName();

	private static volatile GMEBinding sInstance = null;

	/**
	 * Singleton method, to get an instance of the current GMEBinding class
	 *
	 * @return a GMEBinding instance
	 */
	public static GMEBinding getInstance() {
		// Double-checked locking on the volatile field, same as FactoryManager.
		if (sInstance == null) {
			synchronized (GMEBinding.class) {
				if (sInstance == null) {
					sInstance = new GMEBinding();
				}
			}
		}

		return sInstance;
	}

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/*
	 * Initializes the engine with the API Key and Sender ID of the host application
	 *
	 * @param context on which the current method must be initialized
	 *
	 * @param apiKey of the host application
	 *
	 * @param senderId of the host application
	 */
	public void init(Context context, String apiKey, String senderId) {
		// Same entry point GMEApplication uses; calling both initializes twice.
		GME.init(context, apiKey, senderId);
	}

	/**
	 * Registers the launcher activity class of the current client app
	 *
	 * @param activityType, the current activity id, possibly extracted from "getClass()"
	 */
	public void initLauncherActivity(Class<?> activityType) {
		GME.initLauncherActivity(activityType);
	}

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Public APIs
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Hook method, used to start recording Android events on GME
	 *
	 * @param context on which GME must start listening for Android events
	 */
	public void Hook(Context context) {
		GME.Hook(context);
	}

    /**
     * Un-Hook method, used to stop recording Android events on GME
     *
     * @param context on which GME must stop listening for Android events
     */
    public void UnHook(Context context) {
        GME.UnHook(context);
    }

    /**
     * Registers a new customer user id to the current GME analytics instance.
     *
     * @param customerUserId of the host application
     */
    public void setCustomerUserId(String customerUserId) {
        GME.setCustomerUserId(customerUserId);
    }

	/**
	 * Registers a new customer device id to the current GME analytics instance.
	 *
	 * @param phoneNumber of the host application
	 */
	public void setCustomerDeviceId(String phoneNumber) {
		// The value is forwarded as the customer device id, despite the parameter name.
		GME.setCustomerDeviceId(phoneNumber);
	}

	/**
	 * Registers a new application version type to the current GME analytics instance.
	 *
	 * @param applicationVersionType of the host application
	 */
	public void setApplicationVersionType(String applicationVersionType) {
		GME.setApplicationVersionType(applicationVersionType);
	}

    //////////////////////////////////////////////
    // Notification Small Icon Resource
    //////////////////////////////////////////////

	/**
	 * Registers a new notification small icon to all notifications delivered from the current API Key
	 *
	 * @param smallIconName of the indicated resource, the name must exist in the host application in order to work and
	 * not cause a crash
	 * @param smallIconDefType of application, it is used by the native Resources getIdentifier, it should receive
	 * something like "drawable" or "mipmap"
	 */
	public void setNotificationSmallIconResource(String smallIconName, String smallIconDefType) {
		GME.setNotificationSmallIconResource(smallIconName, smallIconDefType);
	}

	/**
	 * Registers a new notification small icon to all notifications delivered from the current API Key
	 *
	 * @param smallIconResource of application, it should be declared or otherwise the Gradle command will fail
	 */
	public void setNotificationSmallIconResource(int smallIconResource) {
		GME.setNotificationSmallIconResource(smallIconResource);
	}

    //////////////////////////////////////////////
    // Notification Large Icon Resource
    //////////////////////////////////////////////

	/**
	 * Registers a new notification large icon to all notifications delivered from the current API Key
	 *
	 * @param largeIconName of the indicated resource, the name must exist in the host application in order to work and
	 * not cause a crash
	 * @param largeIconDefType of application, it is used by the native Resources getIdentifier, it should receive
	 * something like "drawable" or "mipmap"
	 */
	public void setNotificationLargeIconResource(String largeIconName, String largeIconDefType) {
		GME.setNotificationLargeIconResource(largeIconName, largeIconDefType);
	}

	/**
	 * Registers a new notification large icon to all notifications delivered from the current API Key
	 *
	 * @param largeIconResource of application, it should be declared or otherwise the Gradle command will fail
	 */
	public void setNotificationLargeIconResource(int largeIconResource) {
		GME.setNotificationLargeIconResource(largeIconResource);
	}

	/**
	 * Sets the font family used by GME
	 *
	 * @param typefaceName name of the typeface
	 * @param defaultTypeface whether the default typeface must be used
	 */
	public static void setFontFamily(String typefaceName, boolean defaultTypeface) {
		// Static, unlike most methods here, so it can be called without getInstance.
		GME.setFontFamily(typefaceName, defaultTypeface);
	}

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Listener related APIs, to initialize listeners
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Used to add a new initialization listener, used on the host application level to detect a failed GME
	 * initialization
	 *
	 * @param initializationListener listener, responsible for detecting an initialization success or failure
	 */
	public void addGMEInitializationListener(IGMEInitializationListener initializationListener) {
		GME.addGMEInitializationListener(initializationListener);
	}

	/**
	 * Used to add a new event report listener, used on the host application level to detect an event report
	 * success or failure
	 *
	 * @param reportResponseListener listener, responsible for detecting an event report success or failure
	 */
	public void addGMEReportResponseListener(IGMEReportResponseListener reportResponseListener) {
		GME.addGMEReportResponseListener(reportResponseListener);
	}

	/**
	 * Adds a GME message listener, to be called when implementing the interface "IGMEMessageListener"
	 *
	 * @param messageListener listener, responsible for receiving GME messages
	 */
	public void addGMEMessageListener(IGMEMessageListener messageListener) {
		GME.addGMEMessageListener(messageListener);
	}

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Getter APIs, to be used by the customer host application
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Retrieves the GME Version
	 *
	 * @return current GME version as a String value
	 */
	public String getGMEVersion() {
		return GME.getGMEVersion();
	}

	/**
	 * Gets the device registration id from GCM
	 *
	 * @return the device's registration id
	 */
	public String getGcmRegistrationId() {
		return GME.getGcmRegistrationId();
	}

    /**
     * Gets the device's unique identifier
     *
     * @return the device's unique identifier
     */
    public String getDeviceId() {
        return GME.getDeviceId();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Setter Methods
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Registration type public API, used for GCM registrations
	 *
	 * @param GCMSenderID key of the host application
	 */
	public void register(String GCMSenderID) {
		GME.register(GCMSenderID);
	}

	/**
	 * Setter method used to register all user data
	 *
	 * @param userDataJson JSONObject converted to String containing all user data optional information
	 */
	public void setUserData(String userDataJson) {
		try {
			// The JSON string becomes a map first; an empty or unparsable result returns without
			// calling GME.
			Map<String, Object> attributes = UtilsJSON.jsonObjectStringToMap(userDataJson);

			if (UtilsGeneral.isEmpty(attributes)) { return; }

			GMEResult gmeResult = GME.setUserData(attributes);

			// Only a non-empty result is logged; a successful call with no result stays silent.
			if (UtilsGeneral.isEmpty(gmeResult)) { return; }

			UtilsLogger.e(LOG_TAG, gmeResult.getMessage());
		} catch (Exception e) {
			// Any exception, parse errors included, is logged and swallowed so the host app never
			// sees it.
			UtilsLogger.e(LOG_TAG, (e != null ? e.getMessage() : "Exception"));
		}
	}

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Other Public Setup APIs
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Setup usage method, based on a 'true' or 'false' it enables or disables logging for GME
	 *
	 * @param isLoggingActive is referent to the log status
	 */
	public void setLogging(boolean isLoggingActive) {
		GME.setLogging(isLoggingActive);
	}

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Other GCM Methods
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Method used to attempt to register GCM functionality for the application
	 *
	 * @param context on which GCM may be registered
	 */
	public void GcmRegistartion(Context context) {
		// The method name is spelled as it appears in GME and must match it.
		GME.GcmRegistartion(context);
	}

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Event Report APIs
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Sends the EventSessionStart event
	 */
	public void reportServiceSessionStart() {
		GME.reportServiceSessionStart();
	}

	/**
	 * Sends the EventSessionEnd event
	 */
	public static void reportServiceSessionEnd() { GME.reportServiceSessionEnd(); }

	/**
	 * Send customer event
	 *
	 * @param eventName the name of the event
	 * @param customerEventTypeName type name, it will set the ReportEvent Event_Type_Name value
	 * @param valueName event value name, it will set the ReportEvent Value_Name value
	 * @param valueUnit event value unit, it will set the ReportEvent Value_Unit value
	 * @param numericValue event numeric value, it will set the ReportEvent Numeric_Value value
	 * @param textValue event text value, it will set the ReportEvent Text_Value value
	 */
	public void reportCustomEvent(String eventName, String customerEventTypeName, String valueName, String valueUnit,
		double numericValue, String textValue) {
		// Every custom event gets a new empty attributes map, so no caller attributes are sent
		// from this entry point.
		com.talrevan.engagement.ReportEvent reportEvent = new com.talrevan.engagement.ReportEvent(eventName);

		reportEvent.setCustomerEventTypeName(customerEventTypeName);
		reportEvent.setValueName(valueName);
		reportEvent.setValueUnit(valueUnit);
		reportEvent.setNumericValue(numericValue);
		reportEvent.setTextValue(textValue);
		reportEvent.setAttributes(new HashMap<String, Object>());
		GME.reportCustomEvent(reportEvent);
	}

	/**
	 * Dispatches an In App Purchase event
	 *
	 * @param eventName the name of the event
	 * @param customerEventTypeName, internal, category type name related to the event
	 * @param valueName, internal, value name related to the event
	 * @param valueUnit, internal, value unit related to the event
	 * @param textValue, internal, text value related to the event
	 * @param basketId which the services wants to attach to the reported event
	 * @param itemQuantity of the selected product
	 * @param itemPrice, internal, item price value related to the event
	 * @param incentiveId related to the event
	 */
	public void reportInAppPurchaseEvent(String eventName, String customerEventTypeName, String valueName,
		String valueUnit, String textValue, String basketId, int itemQuantity, double itemPrice, String incentiveId) {
		// The numeric value is not set here, so it keeps whatever default ReportIAPEvent gives it.
		com.talrevan.engagement.ReportIAPEvent reportIAPEvent = new com.talrevan.engagement.ReportIAPEvent(eventName);

		reportIAPEvent.setCustomerEventTypeName(customerEventTypeName);
		reportIAPEvent.setValueName(valueName);
		reportIAPEvent.setValueUnit(valueUnit);
		reportIAPEvent.setTextValue(textValue);
		// Attributes are always a fresh empty map.
		reportIAPEvent.setAttributes(new HashMap<String, Object>());

		reportIAPEvent.setBasketId(basketId);
		reportIAPEvent.setItemQuantity(itemQuantity);
		reportIAPEvent.setItemPrice(itemPrice);
		reportIAPEvent.setIncentiveId(incentiveId);
		GME.reportInAppPurchaseEvent(reportIAPEvent);
	}

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Show Messages
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Shows in-app message
	 *
	 * @param message incoming In App Message message attributes
	 */
	public void showMessage(final String message) {
		GME.showMessage(message);
	}

}
