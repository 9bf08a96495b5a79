/*
 * Static facade: each public method wraps its work in a Call lambda and hands it to call, which
 * checks UtilsGeneral.isGMEClassesInitialized, fetches ManagerGME from the FactoryManager
 * singleton and logs any exception under the method's name. init must succeed first, since it
 * validates its arguments and stores the context every later guard is given. Getters capture their
 * results in one-element arrays and return null when the guard fails or the call throws.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * The SDK's public entry points. Each call goes to ManagerGME once every manager is built;
 * before that, and on any exception, the error is logged and nothing is done.
 */
public class GME {

    /**
     * Messages logged when init rejects its arguments.
     */
    private static final String ERROR_INIT_CONTEXT_WITH_NULL = "GME cannot be initialized with null context.";
    private static final String ERROR_INIT_NO_API_KEY = "Customer must supply a valid GME api key to initialize the SDK";
    private static final String ERROR_INIT_NO_SENDER_ID = "Customer must supply a gcm sender id to initialize the SDK";

    /** Set by ManagerGME once it listens to the application's life cycle. */
    public static boolean sIsAppLifeCycleListenerInitialized = false;

    /**
     * Set only by an init that passes validation, to the context FactoryManager.init returns; null
     * until then.
     */
    private static Context mContext;

    /**
     * One action against ManagerGME, written as a lambda or method reference by each entry point.
     */
    private interface Call {
        void on(ManagerGME manager);
    }

    /**
     * Every entry point funnels through here: the manager is looked up on each call, and an
     * exception is logged with the method name instead of reaching the caller.
     */
    private static void call(String method, Call call) {
        if (UtilsGeneral.isGMEClassesInitialized(mContext, method)) {
            try {
                call.on(FactoryManager.getInstance().getManager(ManagerGME.class));
            } catch (Exception e) {
                new ExceptionLoggerBase().Log(mContext, e, method, true, false, null);
            }
        }
    }

    public static void init(final Context context, final String apiKey, final String senderId) {
        // Checks run in order and the first failure wins: a null context, then the api key, then
        // the sender id; an empty sender id with a valid key gives ERROR_INIT_NO_SENDER_ID.
        String error = context == null ? ERROR_INIT_CONTEXT_WITH_NULL
                : !UtilsGeneral.validateGMEApiKey(context, apiKey) ? ERROR_INIT_NO_API_KEY
                : TextUtils.isEmpty(senderId) ? ERROR_INIT_NO_SENDER_ID : null;
        if (error != null) {
            // Logged with the caller's context, which is null when the first check fails; mContext
            // is left untouched.
            new ExceptionLoggerBase().Log(context, new IllegalArgumentException(error), error, true, false, null);
            return;
        }
        // mContext must be set before call, because call passes it to the guard.
        mContext = FactoryManager.getInstance().init(context);
        call("init", m -> m.init(context, apiKey, senderId));
    }

    public static void initLauncherActivity(Class<?> launcherActivity) {
        call("initLauncherActivity", m -> m.initLauncherActivity(launcherActivity));
    }

    public static void Hook(Context context) {
        call("Hook", m -> m.Hook(context));
    }

    public static void UnHook(Context context) {
        call("UnHook", m -> m.UnHook(context));
    }

    public static void setCustomerUserId(String customerUserId) {
        call("setCustomerUserId", m -> m.setCustomerUserId(customerUserId));
    }

    public static void setCustomerDeviceId(String customerDeviceId) {
        call("setCustomerDeviceId", m -> m.setCustomerDeviceId(customerDeviceId));
    }

    public static void setApplicationVersionType(String applicationVersionType) {
        call("setApplicationVersionType", m -> m.setApplicationVersionType(applicationVersionType));
    }

    public static void setNotificationSmallIconResource(String name, String defType) {
        call("setNotificationSmallIconResource", m -> m.setNotificationSmallIconResource(name, defType));
    }

    public static void setNotificationSmallIconResource(int resId) {
        call("setNotificationSmallIconResource", m -> m.setNotificationSmallIconResource(resId));
    }

    public static void setNotificationLargeIconResource(String name, String defType) {
        call("setNotificationLargeIconResource", m -> m.setNotificationLargeIconResource(name, defType));
    }

    public static void setNotificationLargeIconResource(int resId) {
        call("setNotificationLargeIconResource", m -> m.setNotificationLargeIconResource(resId));
    }

    public static void setFontFamily(String typefaceName, boolean defaultTypeface) {
        call("setFontFamily", m -> m.setFontFamily(typefaceName, defaultTypeface));
    }

    public static void addGMEInitializationListener(IGMEInitializationListener listener) {
        call("addGMEInitializationListener", m -> m.addGMEInitializationListener(listener));
    }

    public static void addGMEReportResponseListener(IGMEReportResponseListener listener) {
        call("addGMEReportResponseListener", m -> m.addGMEReportResponseListener(listener));
    }

    public static void addGMEMessageListener(IGMEMessageListener listener) {
        call("addGMEMessageListener", m -> m.addGMEMessageListener(listener));
    }

    public static String getGMEVersion() {
        // Read directly with no guard, so it works before init.
        return UtilsData.SDK_VERSION;
    }

    public static String getGcmRegistrationId() {
        String[] id = {null};
        // A lambda can't assign a local variable, so the result goes through a one-element array;
        // it stays null if the guard fails or the manager throws.
        call("getGcmRegistrationId", m -> id[0] = m.getGcmRegistartionId());
        return id[0];
    }

    public static String getDeviceId() {
        String[] id = {null};
        call("getDeviceId", m -> id[0] = m.getDeviceId());
        return id[0];
    }

    /** Keeps the given GCM sender id and registers with it. */
    public static void register(String senderId) {
        call("register", m -> {
            // The sender id is saved before registration starts; both run inside the same try, so
            // a failure while saving skips the registration.
            FactoryManager.getInstance().getManager(ManagerData.class).saveSenderId(senderId);
            m.GcmRegistartion(mContext);
        });
    }

    public static GMEResult setUserData(Map<String, Object> userData) {
        GMEResult[] result = {null};
        call("setUserData", m -> result[0] = m.setUserData(userData, false));
        // null when not initialized or on an exception.
        return result[0];
    }

    public static void setLogging(boolean enabled) {
        call("setLogging", m -> m.setLogging(enabled));
    }

    public static void GcmRegistartion(Context context) {
        call("GcmRegistartion", m -> m.GcmRegistartion(context));
    }

    public static void reportServiceSessionStart() {
        // Method references fit Call directly, since these take no arguments.
        call("reportServiceSessionStart", ManagerGME::reportServiceSessionStart);
    }

    public static void reportServiceSessionEnd() {
        call("reportServiceSessionEnd", ManagerGME::reportServiceSessionEnd);
    }

    public static void reportCustomEvent(ReportEvent reportEvent) {
        call("reportCustomEvent", m -> m.reportCustomEvent(reportEvent));
    }

    public static void reportInAppPurchaseEvent(ReportIAPEvent reportIAPEvent) {
        call("reportInAppPurchaseEvent", m -> m.reportInAppPurchaseEvent(reportIAPEvent));
    }

    public static void showMessage(String eventName) {
        call("showMessage", m -> m.showMessage(eventName));
    }
}
