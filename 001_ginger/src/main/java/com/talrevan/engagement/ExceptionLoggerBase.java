/*
 * Builds a JSON error report from an exception, device and account data, and caller-supplied
 * extras, then sends it to a URL taken from settings. Log assembles the report on the calling
 * thread. ReportErrorTask then loads or initializes settings in the background under a shared
 * lock, and its onPostExecute hands the body to performExceptionLoggerRequest. The HTTP result
 * comes back through the INetworkRequestListener callbacks, which only log for the
 * exception-logger request type. The lock must exist before any task runs, and the private Log
 * ensures this by creating it before executing the task.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own network listener: performExceptionLoggerRequest passes this instance, so the
 * response to each report arrives in the callbacks below.
 */
class ExceptionLoggerBase implements INetworkRequestListener  {

    // #region Members

    private static final String LOG_TAG = ExceptionLoggerBase.class.getSimpleName();

    /**
     * Created on the first Log call and shared by every ReportErrorTask of this instance, so the
     * settings check and initialization in doInBackground run for one task at a time.
     */
    private InfraLock mReportErrorTaskLock;

    /**
     * Serves as the fallback log message in doInBackground and, lowercased, as the second argument
     * to isGMEClassesInitialized.
     */
    private static final String ERROR_EXECUTE_REPORT_ERROR_TASK = "Execute report error task";
    private static final String ERROR_NO_CONNECTION = "No connection";
    private static final String ERROR_NO_SETTINGS = "No settings";

    // #endregion Members

    // #region C'tor

    public ExceptionLoggerBase() {

    }

    // #endregion C'tor

    // #region INetworkRequestListener

    public <T> void onResponseSuccess(Map<String, Object> responseInitialization, EnumRequestType requestType, T response) {
        // Only EXCEPTION_LOGGER responses are logged; other request types fall through the switch
        // with no effect.
        switch (requestType) {
            case EXCEPTION_LOGGER:
                UtilsLogger.i(LOG_TAG, "Response succeed for exception logger request");
                break;
        }
    }

    /**
     * Success with errors, unknown error and outright failure all log the same message; errorCode,
     * errorMessage and the response body are not used.
     */
    public <T> void onResponseSuccessWithErrors(Map<String, Object> responseInitialization, EnumRequestType requestType, T response, int errorCode, String errorMessage) {
        switch (requestType) {
            case EXCEPTION_LOGGER:
                UtilsLogger.i(LOG_TAG, "Response fail for exception logger request");
                break;
        }
    }

    public <T> void onResponseSuccessWithUnknownError(Map<String, Object> responseInitialization, EnumRequestType requestType, T response, int errorCode, String errorMessage) {
        switch (requestType) {
            case EXCEPTION_LOGGER:
                UtilsLogger.i(LOG_TAG, "Response fail for exception logger request");
                break;
        }
    }

    public <T> void onResponseFail(Map<String, Object> responseInitialization, EnumRequestType requestType, int responseStatus, T response, String errorMessage) {
        switch (requestType) {
            case EXCEPTION_LOGGER:
                UtilsLogger.i(LOG_TAG, "Response fail for exception logger request");
                break;
        }
    }

    // #endregion INetworkRequestListener

    // #region Protected Methods

    /***
     * Report exception to the server via API call.
     *
     * @param appContext
     *            - android Application context.
     * @param exception
     *            - throw by exception.
     * @param category
     *            - category of failure.
     * @param critical
     *            - is critical failure.
     * @param throwExc
     *            - throw exception after handling it.
     * @param additionalData
     *            - any additional user defined data for the exception.
     */
    void Log(Context appContext,
             Exception exception,
             String category,
             boolean critical,
             boolean throwExc,
             Map<String, Object> additionalData) {
        // Each report starts from a new JSONObject, so repeated calls never share fields.
        JSONObject json = new JSONObject();
        this.Log(appContext,
                exception,
                json,
                category,
                critical,
                throwExc,
                additionalData);
    }

    // #endregion Protected Methods

    // #region Private Methods

    private void Log(final Context appContext,
                     final Exception exception,
                     final JSONObject json,
                     final String category,
                     final boolean critical,
                     final boolean throwExc,
                     final Map<String, Object> additionalData) {
        // Any exception while building the JSON or starting the task is swallowed here. In that
        // case no task runs, nothing is sent, and throwExc has no effect, because the rethrow
        // happens only in onPostExecute.
        try {

            // Create the report task lock on first use
            if (null == mReportErrorTaskLock) {
                // This must run before the task is executed, because doInBackground calls lock()
                // on this field.
                mReportErrorTaskLock = new InfraLock();
            }

            // Get and add device data
            addExceptionDeviceData(appContext, json, category, critical);

            // Add extra data if exists
            addExceptionExtraData(json, additionalData);

            // Get and add exception data
            addExceptionData(exception, json);

            // Send async task to manually report the exception to
            // server
            new ReportErrorTask(appContext,
                    json.toString(),
                    throwExc,
                    category).execute();
        } catch (Exception ex) {
            // errors while logging are ignored
        }
    }

    /**
     * Fields are written in a fixed order: constant SDK and OS fields first, then context-derived
     * fields only when appContext is non-null, then account fields only when a ManagerData is
     * registered, and finally category and critical. The extras and exception_data are written
     * after this method returns and can replace any of these keys.
     */
    private static void addExceptionDeviceData(Context appContext,
                                               JSONObject json,
                                               String category,
                                               boolean critical) throws JSONException {
        // device data
        json.put("sdk_version",
                "1.0.28.512");
        json.put("device_os",
                "android");
        json.put("device_os_version",
                UtilsData.getOSVersion());
        // Built from the literal "android", a space and the OS version; for example, version "13"
        // gives "android 13".
        json.put("device_os_full_name",
                "android " + UtilsData.getOSVersion());
        json.put("manufacturer",
                UtilsData.getManufacturer());
        json.put("model",
                UtilsData.getModel());

        if (appContext != null) {
            json.put("android_id",
                    UtilsData.getAndroidId(appContext));
            json.put("device_language",
                    UtilsData.getDeviceDefaultLanguage());
            json.put("app_package_name",
                    UtilsData.getAppPackageName(appContext));
            json.put("app_package_version",
                    UtilsData.getAppPackageVersion(appContext));
            json.put("operator",
                    UtilsData.getNetworkOperatorName(appContext));
        }

        if (FactoryManager.getInstance().getManager(ManagerData.class) != null) {
            json.put("api_key",
                    FactoryManager.getInstance().getManager(ManagerData.class).loadApiKey());
            json.put("customerUserId",
                    FactoryManager.getInstance().getManager(ManagerData.class).loadCustomerUserId());
            json.put("customerDeviceId",
                    FactoryManager.getInstance().getManager(ManagerData.class).loadCustomerDeviceId());
            // device_id and advertise_id both receive loadAdvertisingId().
            json.put("device_id",
                    FactoryManager.getInstance().getManager(ManagerData.class).loadAdvertisingId());
            json.put("advertise_id",
                    FactoryManager.getInstance().getManager(ManagerData.class).loadAdvertisingId());
            json.put("app_package_id",
                    FactoryManager.getInstance().getManager(ManagerData.class).loadAppPackageId());
        }

        // error data
        json.put("category",
                category);
        json.put("critical",
                critical);
    }

    private static void addExceptionExtraData(JSONObject json,
                                              Map<String, Object> additionalData) throws JSONException {
        // Entries are copied only when the map and each value pass the isEmpty checks. Because
        // this runs after addExceptionDeviceData, an extra key such as "category" replaces the
        // device value, while an extra key named "exception_data" is later replaced by
        // addExceptionData.
        if (!UtilsGeneral.isEmpty(additionalData)) {
            Iterator iterator = additionalData.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Object> pairs = (Map.Entry<String, Object>) iterator.next();

                String keyValue = pairs.getKey();
                Object valueObj = pairs.getValue();

                if (!UtilsGeneral.isEmpty(valueObj)) {
                    // Only ArrayList values become a JSONArray; any other value, including other
                    // collection types, is passed to put unchanged.
                    if (valueObj instanceof ArrayList<?>) {

                        @SuppressWarnings("unchecked")
                        ArrayList<Object> valueArray = (ArrayList<Object>) valueObj;
                        JSONArray jsonArr = new JSONArray(valueArray);
                        json.put(keyValue,
                                jsonArr);
                    } else {
                        json.put(keyValue,
                                valueObj);
                    }
                }
            }
        }
    }

    private static void addExceptionData(final Exception exception, JSONObject json) throws JSONException {
        // This is written last, so exception_data always holds the exception summary even when
        // additionalData used the same key.
        json.put("exception_data",
                ExceptionLoggerBase.getExceptionData(exception));
    }

    private static JSONObject getExceptionData(final Exception exception) throws JSONException {
        JSONObject jsonObj = new JSONObject();

        // A failure while reading the exception is caught below, and the fields already put are
        // returned, so the caller always receives an object.
        try {

            // A null exception yields only {"message":"no exception data"}, with no stack fields.
            if (null == exception) {
                jsonObj.put("message",
                        "no exception data");
                return jsonObj;
            }

            jsonObj.put("message",
                    exception.toString());

            StackTraceElement[] arrStack = exception.getStackTrace();

            if (arrStack != null
                    && arrStack.length > 0) {
                // The location fields come from the top frame at index 0. For example, a
                // three-frame trace gives line_number, file_name, method_name and declaring_class
                // of frame 0, plus a stack_trace array of three strings, one per frame via
                // toString().
                StackTraceElement element = arrStack[0];

                jsonObj.put("line_number",
                        element.getLineNumber());
                jsonObj.put("file_name",
                        element.getFileName());
                jsonObj.put("method_name",
                        element.getMethodName());
                jsonObj.put("declaring_class",
                        element.getClassName());

                ArrayList<String> stackTrace = new ArrayList<String>();

                for (int i = 0; i < arrStack.length; i++) {
                    stackTrace.add(arrStack[i].toString());
                }

                jsonObj.put("stack_trace",
                        new JSONArray(stackTrace));
            }
        } catch (Exception ex) {
            // return whatever data was collected
        }

        return jsonObj;
    }

    // #endregion Private Methods

    // #region Async Tasks

    private void performExceptionLoggerRequest(ModelSettings modelSettings, String jsonPostBody) {

        // The request is built only when the settings are non-empty and both the report URL and
        // the body are non-empty. A missing URL or body is skipped without logging, while missing
        // settings log a message. Passing this as the listener routes the response to the
        // callbacks above.
        UtilsLogger.i(LOG_TAG, "performExceptionLoggerRequest() method called");

        if (!UtilsGeneral.isEmpty(modelSettings)) {

            String errorReportUrl = modelSettings.getErrorsReportUrl();
            if (!TextUtils.isEmpty(errorReportUrl) && !TextUtils.isEmpty(jsonPostBody)) {
                NetworkHttpRequest request = FactoryNetworkRequest.buildExceptionLoggerRequest(
                        errorReportUrl,
                        jsonPostBody);
                if (null != request) {
                    FactoryManager.getInstance().getManager(ManagerHttpRequest.class).executeRequest(request, this);
                }
            }
        } else {
            UtilsLogger.i(LOG_TAG, "No settings");
        }
    }

    // #endregion Async Tasks

    // #region Async Handlers

    /***
     * Task that loads the settings in the background and then sends the error
     * request to the server.
     *
     */
    class ReportErrorTask extends AsyncTask<ModelSettings, Void, ModelSettings> {

        /**
         * Captured at construction so both the background step and the main-thread step see the
         * values from the Log call. jsonPostBody is already a string, so it no longer depends on
         * the JSONObject it came from.
         */
        private Context context;
        private String jsonPostBody;
        private boolean throwExc;
        private String category;

        public ReportErrorTask(Context context,
                               String jsonPostBody,
                               boolean throwExc,
                               String category) {
            super();
            this.context = context;
            this.jsonPostBody = jsonPostBody;
            this.throwExc = throwExc;
            this.category = category;
        }

        /**
         * Under the shared lock, ensures settings exist before reading them. When
         * isGMEClassesInitialized is true, defaults are created only if ManagerData reports no
         * settings; otherwise defaults are always created. The loaded settings become the task
         * result, and on any exception the message is logged and null is returned instead.
         */
        protected ModelSettings doInBackground(ModelSettings... s) {

            mReportErrorTaskLock.lock();
            try {
                if (UtilsGeneral.isGMEClassesInitialized(context, ERROR_EXECUTE_REPORT_ERROR_TASK.toLowerCase())) {
                    // Init settings in case the manager is not initialized
                    // yet
                    if (!FactoryManager.getInstance().getManager(ManagerData.class).isSettingsExists()) {
                        ModelSettings.initDefaultSettings("");
                    }
                } else {
                    // Init settings in case the manager is not initialized
                    // yet
                    ModelSettings.initDefaultSettings("");
                }

                return FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();

            } catch (Exception ex) {
                String msg = ex != null ? ex.getMessage() : ERROR_EXECUTE_REPORT_ERROR_TASK;
                UtilsLogger.e(LOG_TAG, msg);
            } finally {
                // Unlocking in finally keeps a failing settings load from leaving later tasks
                // blocked in lock().
                mReportErrorTaskLock.unlock();
            }

            return null;
        }

        /**
         * Runs on the main thread with the result of doInBackground, which may be null. Without a
         * connection the report is only logged as not sent, and the body is not kept for a later
         * attempt.
         */
        protected void onPostExecute(ModelSettings modelSettings) {

            // Check if connected to network
            if (!UtilsNetwork.isConnected(context)) {
                UtilsLogger.i(LOG_TAG, ERROR_NO_CONNECTION);
            } else {
                // Send the error report to the server
                performExceptionLoggerRequest(modelSettings, jsonPostBody);
            }

            // This runs after the report has been handed off for sending.
            // The exception is raised on the main thread, outside Log's try block, and carries
            // only the category as its message.
            if (throwExc) {
                throw new IllegalArgumentException(category);
            }
        }
    }
    // #endregion Async Handlers
}
