/*
 * Builds a JSON error report and sends it to the error-report server without blocking the caller.
 * The public Log starts an empty JSONObject, and the private Log fills it in three steps: device
 * and SDK identity fields, then the caller's extra data, then the exception details. It then hands
 * the serialized text to ReportErrorTask. That task picks the report URL from saved settings, or
 * from the built-in defaults when none are saved, and posts the body over HTTP on a background
 * thread. Shared SDK state is read only through the ManagerData manager that FactoryManager
 * returns, and only when that manager is registered.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.ModelToggle;
import com.talrevan.engagement.UtilsLogger;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that can report errors to our server
 *
 */
class UtilsExceptionLogger {
    private static final String LOG_TAG = UtilsData.class.getSimpleName();


    /**
     * log new exception to brinoren server
     */
    void Log(Context context, Exception e, String category, boolean critical, boolean throwExc, Map<String, Object> extraData) {
        // Each report starts from a fresh empty JSONObject, so nothing carries over between calls;
        // the post happens asynchronously and this method returns before any network work.
        Log(context, e, new JSONObject(), category, critical, throwExc, extraData);

    }

    /**
     * log new exception to brinoren server with exceptionExtraData
     */
    private void Log(Context context, Exception e, JSONObject exceptionExtraData, String category, boolean critical, boolean throwExc, Map<String, Object> extraData) {
        // The three add steps write into the same object in this order, so a key in extraData
        // replaces a device field with the same name, such as "category", while "exception_data"
        // is written last and always holds the exception details. Any exception while building the
        // report or starting the task is swallowed, so the report is then silently dropped and the
        // caller never sees a failure.
        try {
            addExceptionDeviceData(context, exceptionExtraData, category, critical);
            addExceptionExtraData(exceptionExtraData, extraData);
            addExceptionData(e, exceptionExtraData);
            // The task takes no real parameters, and the empty array only satisfies the varargs of
            // execute. The body is serialized here, so later changes to the JSONObject cannot
            // reach the request.
            new ReportErrorTask(exceptionExtraData.toString(), throwExc, category).execute(new Boolean[0]);

        } catch (Exception ex) {
        }
    }


    /**
     * async task that execute send exception to brinoren server
     */
    class ReportErrorTask extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * Already-serialized JSON body, posted unchanged.
         */
        private String postBodyJson;
        /**
         * When true, onPostExecute throws after the post attempt, whatever the post's result was.
         */
        private boolean throwExc;
        private String category;

        public ReportErrorTask(String postBodyJson, boolean throwExc, String category) {
            this.postBodyJson = postBodyJson;
            this.throwExc = throwExc;
            this.category = category;
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // Built-in defaults are the fallback, replaced only when the ManagerData manager is
            // registered and reports that saved settings exist; this runs on the background
            // thread, so the post below never blocks the main thread.
            ModelSettings settings = initDefaultSettings();
            if (FactoryManager.getInstance().getManager(ManagerData.class) != null) {
                boolean isSettingsExists = FactoryManager.getInstance().getManager(ManagerData.class).isSettingsExists();
                if (isSettingsExists) {
                    settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();
                }
            }
            // The returned flag becomes the result handed to onPostExecute.
            return postData(postBodyJson, settings.getErrorsReportUrl());
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // onPostExecute runs on the main thread, so this exception is raised there with the
            // category as its message, after the background post has finished and long after Log
            // returned. It fires even when the post failed.
            if (throwExc) {
                throw new IllegalArgumentException(category);
            }
        }
    }


    /**
     * set to users map data exception device data
     */
    private static void addExceptionDeviceData(Context context, JSONObject exceptionDeviceData, String category, boolean critical) throws JSONException {
        exceptionDeviceData.put("sdk_version", "1.0.22.179");
        exceptionDeviceData.put("device_os", "android");
        exceptionDeviceData.put("device_os_version", UtilsData.getOSVersion());
        exceptionDeviceData.put("device_os_full_name", "android " + UtilsData.getOSVersion());
        exceptionDeviceData.put("manufacturer", UtilsData.getManufacturer());
        exceptionDeviceData.put("model", UtilsData.getModel());
        // Context-based fields are left out entirely when no context is given, so such reports
        // still carry the basic device fields.
        if (context != null) {
            exceptionDeviceData.put("device_uuid", UtilsData.getDeviceUUID(context));
            exceptionDeviceData.put("android_id", UtilsData.getAndroidId(context));
            exceptionDeviceData.put("device_language", UtilsData.getDeviceLanguage(context));
            exceptionDeviceData.put("app_package_name", UtilsData.getAppPackageName(context));
            exceptionDeviceData.put("app_package_version", UtilsData.getAppPackageVersion(context));
            exceptionDeviceData.put("operator", UtilsData.getNetworkOperatorName(context));
        }
        // Identity fields are added only when the ManagerData manager is registered, and both
        // device_id and advertise_id get the stored advertising id. With org.json a null value
        // removes its key, so ids that were never stored do not appear.
        if (FactoryManager.getInstance().getManager(ManagerData.class) != null) {
            exceptionDeviceData.put("api_key", FactoryManager.getInstance().getManager(ManagerData.class).loadBrinorenApiKey());
            exceptionDeviceData.put("customerUserId", FactoryManager.getInstance().getManager(ManagerData.class).loadCustomerUserId());
            exceptionDeviceData.put("customerDeviceId", FactoryManager.getInstance().getManager(ManagerData.class).loadCustomerDeviceId());
            exceptionDeviceData.put("device_id", FactoryManager.getInstance().getManager(ManagerData.class).loadAdvertisingId());
            exceptionDeviceData.put("advertise_id", FactoryManager.getInstance().getManager(ManagerData.class).loadAdvertisingId());
        }
        exceptionDeviceData.put("category", category);
        exceptionDeviceData.put("critical", critical);
    }

    /**
     * set to users map data exception extra data
     */
    private static void addExceptionExtraData(JSONObject newData, Map<String, Object> extraData) throws JSONException {
        // Entries whose value is null or whose text is blank are skipped. The check uses the
        // Object overload of isEmpty, so an empty ArrayList, whose text is "[]", is kept and
        // becomes an empty JSON array.
        if (!UtilsGeneral.isEmpty(extraData)) {
            Set<Map.Entry<String, Object>> set = extraData.entrySet();
            for (Map.Entry<String, Object> exdEntry : set) {
                String key = exdEntry.getKey();
                Object value = exdEntry.getValue();
                if (!UtilsGeneral.isEmpty(value)) {
                    // Only ArrayList values are wrapped in a JSONArray; every other value,
                    // including maps and other collection types, is put as it is.
                    if (value instanceof ArrayList) {
                        JSONArray mJSONArray = new JSONArray((ArrayList) value);
                        newData.put(key, mJSONArray);
                    } else {
                        newData.put(key, value);
                    }
                }
            }
        }
    }

    /**
     * set to users map data exception data
     */
    private static void addExceptionData(Exception e, JSONObject newData) throws JSONException {
        JSONObject exceptionData = getExceptionData(e);
        newData.put("exception_data", exceptionData);
    }

    /**
     * get exception data
     */
    private static JSONObject getExceptionData(Exception e) throws JSONException {

        JSONObject exceptionData = new JSONObject();
        try {
            // A null exception still yields an exception_data object that holds only a placeholder
            // message.
            if (e == null) {
                exceptionData.put("message", "no exception data");
            } else {
                // toString gives the exception class name, plus its message when it has one.
                exceptionData.put("message", e.toString());

                StackTraceElement[] stackTrace = e.getStackTrace();
                if (stackTrace != null && stackTrace.length > 0) {
                    // The first frame is where the exception was created; for an Exception built
                    // only to be reported, as in UtilsGeneral.isBrinorenInitialized, it points at
                    // the reporting method.
                    StackTraceElement traceElementOfException = stackTrace[0];
                    exceptionData.put("line_number", traceElementOfException.getLineNumber());
                    exceptionData.put("file_name", traceElementOfException.getFileName());
                    exceptionData.put("method_name", traceElementOfException.getMethodName());
                    exceptionData.put("declaring_class", traceElementOfException.getClassName());

                    // The whole trace is kept as one string per frame, with the top frame first.
                    ArrayList<String> stack = new ArrayList<String>();
                    for (int iy = 0; iy < stackTrace.length; iy++) {
                        stack.add(stackTrace[iy].toString());
                    }

                    exceptionData.put("stack_trace", new JSONArray(stack));
                }
            }

        } catch (Exception ex) {

        }
        // A failure part way through returns the fields filled so far instead of throwing, so
        // addExceptionData always gets an object.
        return exceptionData;
    }

    /**
     * get default settings
     */
    private ModelSettings initDefaultSettings() {
        // A new settings object is built on every call; in this class only its error report URL is
        // read, but every field is filled so the object is complete.
        ArrayList<String> weps = new ArrayList<String>();
        weps.add("http://events-proxy.sdk-vendor.example");

        String configUrl = "http://config.sdk-vendor.example/settings";
        String errorsReportUrl = "http://config.sdk-vendor.example/report_exception";
        // Batch limits are in kilobytes: 15 KB per batch and 200 KB offline.
        int maxBatchSizeInKB = 15;
        int maxOfflineBatchSizeInKB = 200;
        ArrayList<String> flushEvents = new ArrayList<String>();
        flushEvents.add("doflush");
        flushEvents.add("doregister");
        String version = "1.1";

        ArrayList<ModelToggle> toggles = new ArrayList<ModelToggle>();
        ModelToggle toggle = new ModelToggle();
        toggle.setName("dummy.feature.bit");
        toggle.setConditions(new ArrayList<>());
        toggle.setStatus("inactive");
        toggles.add(toggle);

        ModelSettings settings = new ModelSettings();
        settings.setWeps(weps);
        settings.setConfigUrl(configUrl);
        settings.setErrorsReportUrl(errorsReportUrl);
        settings.setMaxBatchSizeInKB(maxBatchSizeInKB);
        settings.setMaxOfflineBatchSizeInKB(maxOfflineBatchSizeInKB);
        settings.setFlushEvents(flushEvents);
        settings.setVersion(version);
        settings.setToggles(toggles);
        return settings;
    }

    /**
     * post error report to brinoren server
     *
     * @return true if the server answered with status 200
     */
    private boolean postData(String postBodyJson, String url) {
        try {

            // An empty or null URL skips the request and falls through to the failure log.
            if (!TextUtils.isEmpty(url)) {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                httppost.addHeader("Content-Type", "application/json");
                StringEntity se = new StringEntity(postBodyJson);

                httppost.setEntity(se);

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                // Only an exact 200 counts as success; any other status, a missing status line, or
                // an exception during the request logs a failure and returns false.
                if (response != null &&
                        response.getStatusLine() != null &&
                        response.getStatusLine().getStatusCode() == 200) {
                    UtilsLogger.i(LOG_TAG, "Response succeed for error report");
                    return true;
                }
            }
        } catch (Exception e) {
        }
        UtilsLogger.i(LOG_TAG, "Response fail for error report.");
        return false;
    }

}
