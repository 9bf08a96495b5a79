/*
 * Holds the SDK's runtime settings: endpoint URLs, batch size limits, event lists, a silent flag
 * and feature toggles. It converts them to and from a flat JSON object whose key names are the
 * constants below. fromJson and toJson are the persistence path, and each toggle is delegated to
 * ModelToggle's own JSON methods. initDefaultSettings picks one of four built-in JSON templates
 * from a version suffix and hands it to ManagerData to save. Parsing is lenient: missing or
 * invalid values fall back to empty strings, -1 or null rather than failing, and only a string
 * that cannot be read at all yields null.
 */
package com.talrevan.engagement;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ModelSettings {

    private static final String LOG_TAG = ModelSettings.class.getSimpleName();

    //REQUIRED JSON KEYS
    private static final String WEPS = "weps";
    private static final String CONFIG_URL = "config_url";
    private static final String ERRORS_REPORT_URL = "errors_report_url";
    private static final String MAX_BATCH_SIZE_IN_KB = "max_batch_size_in_kb";
    private static final String MAX_OFFLINE_BATCH_SIZE_IN_KB = "max_offline_batch_size_in_kb";
    private static final String BG_IAM_URL = "bg_iam_url";
    private static final String OUT_MESSAGES_URL = "out_messages_url";
    private static final String USER_COMMUNICATION_URL = "user_communication_url";
    private static final String DEVICE_ID_ENDPOINT = "get_device_id_endpoint";
    private static final String IAM_AUTH = "iam_auth";
    private static final String IAM_WEB_SOCKETS = "iam_web_sockets";
    private static final String DATA_ENRICHMENT_URL = "data_enrichment_url";
    private static final String EVENTS_STATISTICS_URL = "events_statistics_url";
    private static final String INBOX_TRIGGER_QUEUE_SIZE = "inbox_trigger_queue_size";
    private static final String FLUSH_EVENTS = "flush_events";
    private static final String VERSION = "version";
    private static final String IS_SILENT = "isSilent";
    private static final String TOGGLES = "toggles";

    /**
     * Stays null when the stored JSON has no valid array for this key, and the same holds for
     * flushEvents and toggles.
     */
    private ArrayList<String> weps;

    private String configUrl;

    private String errorsReportUrl;

    /**
     * Set to -1 by fromJson when the stored value is missing or not a valid integer, as are
     * maxOfflineBatchSizeInKB and inboxTriggerQueueSize.
     */
    private int maxBatchSizeInKB;

    private int maxOfflineBatchSizeInKB;

    private String bgIamUrl;

    private String outMessagesUrl;

    private String userCommunicationUrl;

    private String deviceIdEndpoint;

    private String iamAuth;

    private String iamWebSockets;

    private String dataEnrichmentUrl;

    private String eventsStatisticsUrl;

    private int inboxTriggerQueueSize;

    private ArrayList<String> flushEvents;

    private String version;

    /**
     * fromJson sets this to true when the key is absent, so missing data means silent.
     */
    private boolean isSilent;

    private ArrayList<ModelToggle> toggles;

    public ModelSettings() {
    }

    public ArrayList<String> getWeps() {

        return weps;
    }

    public void setWeps(ArrayList<String> weps) {

        this.weps = weps;
    }

    public String getConfigUrl() {

        return configUrl;
    }

    public void setConfigUrl(String configUrl) {

        this.configUrl = configUrl;
    }

    public String getErrorsReportUrl() {

        return errorsReportUrl;
    }

    public void setErrorsReportUrl(String errorsReportUrl) {

        this.errorsReportUrl = errorsReportUrl;
    }

    public int getMaxBatchSizeInKB() {

        return maxBatchSizeInKB;
    }

    public void setMaxBatchSizeInKB(int maxBatchSizeInKB) {

        this.maxBatchSizeInKB = maxBatchSizeInKB;
    }

    public int getMaxOfflineBatchSizeInKB() {

        return maxOfflineBatchSizeInKB;
    }

    public void setMaxOfflineBatchSizeInKB(int maxOfflineBatchSizeInKB) {

        this.maxOfflineBatchSizeInKB = maxOfflineBatchSizeInKB;
    }

    public String getBgIamUrl() {

        return bgIamUrl;
    }

    public void setBgIamUrl(String bgIamUrl) {

        this.bgIamUrl = bgIamUrl;
    }

    public String getOutMessagesUrl() {

        return outMessagesUrl;
    }

    public void setOutMessagesUrl(String outMessagesUrl) {

        this.outMessagesUrl = outMessagesUrl;
    }

    public String getUserCommunicationUrl() {

        return userCommunicationUrl;
    }

    public void setUserCommunicationUrl(String userCommunicationUrl) {

        this.userCommunicationUrl = userCommunicationUrl;
    }

    public String getEventsStatisticsUrl() {

        return eventsStatisticsUrl;
    }

    public void setEventsStatisticsUrl(String eventsStatisticsUrl) {

        this.eventsStatisticsUrl = eventsStatisticsUrl;
    }

    public String getDeviceIdEndpoint() {

        return deviceIdEndpoint;
    }

    public void setDeviceIdEndpoint(String deviceIdEndpoint) {

        this.deviceIdEndpoint = deviceIdEndpoint;
    }

    public String getIamAuth() {

        return iamAuth;
    }

    public void setIamAuth(String iamAuth) {

        this.iamAuth = iamAuth;
    }

    public String getIamWebSockets() {

        return iamWebSockets;
    }

    public void setIamWebSockets(String iamWebSockets) {

        this.iamWebSockets = iamWebSockets;
    }

    public String getDataEnrichmentUrl() {

        return dataEnrichmentUrl;
    }

    public void setDataEnrichmentUrl(String dataEnrichmentUrl) {

        this.dataEnrichmentUrl = dataEnrichmentUrl;
    }

    public int getInboxTriggerQueueSize() {

        return inboxTriggerQueueSize;
    }

    public void setInboxTriggerQueueSize(int inboxTriggerQueueSize) {

        this.inboxTriggerQueueSize = inboxTriggerQueueSize;
    }

    public ArrayList<String> getFlushEvents() {

        return flushEvents;
    }

    public void setFlushEvents(ArrayList<String> flushEvents) {

        this.flushEvents = flushEvents;
    }

    public String getVersion() {

        return version;
    }

    public void setVersion(String version) {

        this.version = version;
    }

    public boolean isSilent() {

        return isSilent;
    }

    public void setSilent(boolean isSilent) {

        this.isSilent = isSilent;
    }

    public ArrayList<ModelToggle> getToggles() {

        return toggles;
    }

    public void setToggles(ArrayList<ModelToggle> toggles) {

        this.toggles = toggles;
    }

    /**
     * Returns null if building the JSON throws. Nested lists go through the helpers, so the weps,
     * flush_events and toggles keys hold arrays rather than strings.
     */
    public String toJson() {

        String jsonString = null;

        try {

            JSONObject jsonObj = new JSONObject();

            // Each key is added only once to a new object, so accumulate works the same as put
            // here. Adding a key a second time would turn its value into an array.
            jsonObj.accumulate(WEPS, UtilsJSON.stringArrayToJSONArray(this.weps));
            jsonObj.accumulate(CONFIG_URL, this.configUrl);
            jsonObj.accumulate(ERRORS_REPORT_URL, this.errorsReportUrl);
            jsonObj.accumulate(MAX_BATCH_SIZE_IN_KB, this.maxBatchSizeInKB);
            jsonObj.accumulate(MAX_OFFLINE_BATCH_SIZE_IN_KB, this.maxOfflineBatchSizeInKB);
            jsonObj.accumulate(BG_IAM_URL, this.bgIamUrl);
            jsonObj.accumulate(OUT_MESSAGES_URL, this.outMessagesUrl);
            jsonObj.accumulate(USER_COMMUNICATION_URL, this.userCommunicationUrl);
            jsonObj.accumulate(EVENTS_STATISTICS_URL, this.eventsStatisticsUrl);
            jsonObj.accumulate(DEVICE_ID_ENDPOINT, this.deviceIdEndpoint);
            jsonObj.accumulate(IAM_AUTH, this.iamAuth);
            jsonObj.accumulate(IAM_WEB_SOCKETS, this.iamWebSockets);
            jsonObj.accumulate(DATA_ENRICHMENT_URL, this.dataEnrichmentUrl);
            jsonObj.accumulate(INBOX_TRIGGER_QUEUE_SIZE, this.inboxTriggerQueueSize);
            jsonObj.accumulate(FLUSH_EVENTS, UtilsJSON.stringArrayToJSONArray(this.flushEvents));
            jsonObj.accumulate(VERSION, this.version);
            jsonObj.accumulate(IS_SILENT, this.isSilent);
            // A null or empty toggle list is written as [] because togglesToJSONArray always
            // returns an array.
            jsonObj.accumulate(TOGGLES, togglesToJSONArray(this.toggles));

            jsonString = jsonObj.toString();
        }

        catch (JSONException ex) {

        }

        return jsonString;
    }

    /**
     * Returns null for empty or invalid JSON and for any JSONException during reading, so callers
     * must check for null before use.
     */
    public static ModelSettings fromJson(String jsonString) {

        ModelSettings settings = null;

        try {

            if (!TextUtils.isEmpty(jsonString) && UtilsJSON.isJSONObjectValid(jsonString)) {

                // Only handed out once parsing has fully succeeded.
                ModelSettings newSettings = new ModelSettings();

                JSONObject jsonObj = new JSONObject(jsonString);

                // An empty object still produces a settings instance, but all its fields keep
                // their Java defaults (null, 0, false). This differs from a missing key inside a
                // non-empty object, which gives "", -1 or true.
                if (!UtilsGeneral.isEmpty(jsonObj)) {

                    // The value is read as text first so it can be checked as a JSON array before
                    // being converted, and an invalid value leaves weps null instead of throwing.
                    String strWeps = jsonObj.has(WEPS) ? jsonObj.getString(WEPS) : "";
                    if (!TextUtils.isEmpty(strWeps) && UtilsJSON.isJSONArrayValid(strWeps))
                        newSettings.setWeps(UtilsJSON.jsonArrayToStringArray(jsonObj.getJSONArray(WEPS)));

                    newSettings.setConfigUrl(jsonObj.has(CONFIG_URL) ? jsonObj.getString(CONFIG_URL) : "");

                    newSettings.setErrorsReportUrl(jsonObj.has(ERRORS_REPORT_URL) ? jsonObj.getString(ERRORS_REPORT_URL) : "");

                    String strMaxBatchSizeInKB = jsonObj.has(MAX_BATCH_SIZE_IN_KB) ? jsonObj.getString(MAX_BATCH_SIZE_IN_KB) : "";
                    // The number is read as text and then checked. For example, a stored 5 reads
                    // as "5" and parses to 5, while a missing key gives "" and "abc" fails the
                    // check, and both of those store -1.
                    newSettings.setMaxBatchSizeInKB(UtilsFormat.isValidNumber(Integer.class, strMaxBatchSizeInKB) ? Integer.parseInt(strMaxBatchSizeInKB) : -1);

                    String strMaxOfflineBatchSizeInKB = jsonObj.has(MAX_OFFLINE_BATCH_SIZE_IN_KB) ? jsonObj.getString(MAX_OFFLINE_BATCH_SIZE_IN_KB) : "";
                    newSettings.setMaxOfflineBatchSizeInKB(UtilsFormat.isValidNumber(Integer.class, strMaxOfflineBatchSizeInKB) ? Integer.parseInt(strMaxOfflineBatchSizeInKB) : -1);

                    newSettings.setBgIamUrl(jsonObj.has(BG_IAM_URL) ? jsonObj.getString(BG_IAM_URL) : "");

                    newSettings.setOutMessagesUrl(jsonObj.has(OUT_MESSAGES_URL) ? jsonObj.getString(OUT_MESSAGES_URL) : "");

                    newSettings.setUserCommunicationUrl(jsonObj.has(USER_COMMUNICATION_URL) ? jsonObj.getString(USER_COMMUNICATION_URL) : "");

                    newSettings.setEventsStatisticsUrl(jsonObj.has(EVENTS_STATISTICS_URL) ? jsonObj.getString(EVENTS_STATISTICS_URL) : "");

                    newSettings.setDeviceIdEndpoint(jsonObj.has(DEVICE_ID_ENDPOINT) ? jsonObj.getString(DEVICE_ID_ENDPOINT) : "");

                    newSettings.setIamAuth(jsonObj.has(IAM_AUTH) ? jsonObj.getString(IAM_AUTH) : "");

                    newSettings.setIamWebSockets(jsonObj.has(IAM_WEB_SOCKETS) ? jsonObj.getString(IAM_WEB_SOCKETS) : "");

                    newSettings.setDataEnrichmentUrl(jsonObj.has(DATA_ENRICHMENT_URL) ? jsonObj.getString(DATA_ENRICHMENT_URL) : "");

                    String strInboxTriggerQueueSize = jsonObj.has(INBOX_TRIGGER_QUEUE_SIZE) ? jsonObj.getString(INBOX_TRIGGER_QUEUE_SIZE) : "";
                    newSettings.setInboxTriggerQueueSize(UtilsFormat.isValidNumber(Integer.class, strInboxTriggerQueueSize) ? Integer.parseInt(strInboxTriggerQueueSize) : -1);

                    String strFlushEvents = jsonObj.has(FLUSH_EVENTS) ? jsonObj.getString(FLUSH_EVENTS) : "";
                    if (!TextUtils.isEmpty(strFlushEvents) && UtilsJSON.isJSONArrayValid(strFlushEvents))
                        newSettings.setFlushEvents(UtilsJSON.jsonArrayToStringArray(jsonObj.getJSONArray(FLUSH_EVENTS)));

                    newSettings.setVersion(jsonObj.has(VERSION) ? jsonObj.getString(VERSION) : "");

                    // getBoolean throws if the value is present but not a boolean, and that
                    // JSONException makes the whole method return null.
                    newSettings.setSilent(jsonObj.has(IS_SILENT) ? jsonObj.getBoolean(IS_SILENT) : true);

                    String strToggles = jsonObj.has(TOGGLES) ? jsonObj.getString(TOGGLES) : "";
                    if (!TextUtils.isEmpty(strToggles) && UtilsJSON.isJSONArrayValid(strToggles))
                        newSettings.setToggles(togglesFromJSONArray(jsonObj.getJSONArray(TOGGLES)));
                }

                // Assigned only after every field above has been read, so a failure partway
                // through returns null instead of partly filled settings.
                settings = newSettings;
            }
        }

        catch (JSONException ex) {

        }

        return settings;
    }

    /**
     * Null and empty toggles are skipped, and each remaining toggle is added as the output of its
     * own toJson.
     */
    private static JSONArray togglesToJSONArray(ArrayList<ModelToggle> toggles) {

        JSONArray jsonArray = new JSONArray();

        if (!UtilsGeneral.isEmpty(toggles)) {

            for (ModelToggle toggle : toggles) {

                if (!UtilsGeneral.isEmpty(toggle))
                    jsonArray.put(toggle.toJson());
            }
        }

        return jsonArray;
    }

    /**
     * Each element is read as text and parsed by ModelToggle.fromJson, and results that are null
     * or empty are dropped. If reading an element throws, the toggles gathered so far are
     * returned.
     */
    private static ArrayList<ModelToggle> togglesFromJSONArray(JSONArray jsonArray) {

        ArrayList<ModelToggle> arrToggles = new ArrayList<ModelToggle>();

        try {

            if (!UtilsGeneral.isEmpty(jsonArray)) {

                for (int arrElementCount = 0; arrElementCount < jsonArray.length(); arrElementCount++) {

                    ModelToggle toggle = ModelToggle.fromJson(jsonArray.getString(arrElementCount));

                    if (!UtilsGeneral.isEmpty(toggle))
                        arrToggles.add(toggle);
                }
            }
        }

        catch (JSONException ex) {

        }

        return arrToggles;
    }

    /**
     * Chooses a template from the version string and saves it through ManagerData. A null version,
     * or a suffix that matches none of the cases, saves nothing at all.
     */
    public static void initDefaultSettings(String strVersion) {

        if (strVersion != null) {

            // An empty version string selects the production template.
            if (strVersion.compareTo("") == 0)//Production.
                FactoryManager.getInstance().getManager(ManagerData.class).saveSettings(initProdDefaultSettings());

            else {

                // The first character is dropped before matching, so "-dev" and "_dev" both select
                // the development template. A one-character version becomes an empty string and
                // matches nothing.
                String strSub = strVersion.substring(1);

                if (strSub.compareTo("preprod") == 0)//Preprod.
                    FactoryManager.getInstance().getManager(ManagerData.class).saveSettings(initPreprodDefaultSettings());

                else if (strSub.compareTo("dev") == 0)//Development.
                    FactoryManager.getInstance().getManager(ManagerData.class).saveSettings(initDevDefaultSettings());

                else if (strSub.compareTo("automation") == 0)//Automation.
                    FactoryManager.getInstance().getManager(ManagerData.class).saveSettings(initAutoDefaultSettings());
            }
        }
    }

    /**
     * Each template builds its JSON with put, and any JSONException makes it return null. That
     * null is passed on to saveSettings unchanged.
     */
    private static String initProdDefaultSettings() {

        String jsonString = null;

        try {

            JSONObject jsonObj = new JSONObject();

            JSONArray arrWeps = new JSONArray();
            arrWeps.put("http://proxy-prod.example");

            JSONArray arrFlushEvents = new JSONArray();
            arrFlushEvents.put("doflush");

            jsonObj.put(WEPS, arrWeps);
            jsonObj.put(CONFIG_URL, "http://config.example/settings");
            jsonObj.put(ERRORS_REPORT_URL, "http://config.example/report_exception");
            jsonObj.put(MAX_BATCH_SIZE_IN_KB, 5);//IN KB
            jsonObj.put(MAX_OFFLINE_BATCH_SIZE_IN_KB, 200);//IN KB
            jsonObj.put(BG_IAM_URL, "http://res.cloudinary.com/demo-account/image/upload/");
            jsonObj.put(OUT_MESSAGES_URL, "http://out-messages.example");
            jsonObj.put(USER_COMMUNICATION_URL, "http://validator-prod.example/v1/customer/user_communication");
            jsonObj.put(DEVICE_ID_ENDPOINT, "http://proxy-prod.example/get_device_id");
            jsonObj.put(INBOX_TRIGGER_QUEUE_SIZE, 10);
            jsonObj.put(FLUSH_EVENTS, arrFlushEvents);
            // Stored as a number, but fromJson reads it back with getString, so the version field
            // ends up holding the text "1.1".
            jsonObj.put(VERSION, 1.1);
            jsonObj.put(IS_SILENT, false);
            jsonObj.put(TOGGLES, new JSONArray());

            jsonString = jsonObj.toString();
        }

        catch (JSONException ex) {

        }

        return jsonString;
    }

    /**
     * This template has no device-id endpoint and no inbox queue size. Once read by fromJson it
     * therefore gives "" for the endpoint and -1 for the queue size.
     */
    private static String initPreprodDefaultSettings() {

        String jsonString = null;

        try {

            JSONObject jsonObj = new JSONObject();

            JSONArray arrWeps = new JSONArray();
            arrWeps.put("http://proxy-preprod.example");

            JSONArray arrFlushEvents = new JSONArray();
            arrFlushEvents.put("doflush");

            jsonObj.put(WEPS, arrWeps);
            jsonObj.put(CONFIG_URL, "http://config-preprod.example/settings");
            jsonObj.put(ERRORS_REPORT_URL, "http://config-preprod.example/report_exception");
            jsonObj.put(MAX_BATCH_SIZE_IN_KB, 1);
            jsonObj.put(MAX_OFFLINE_BATCH_SIZE_IN_KB, 200);//IN KB
            jsonObj.put(BG_IAM_URL, "http://res.cloudinary.com/demo-account/image/upload/");
            jsonObj.put(OUT_MESSAGES_URL, "http://out-messages.example");
            jsonObj.put(USER_COMMUNICATION_URL, "http://validator-preprod.example/v1/customer/user_communication");
            jsonObj.put(FLUSH_EVENTS, arrFlushEvents);
            jsonObj.put(VERSION, 1.1);
            jsonObj.put(IS_SILENT, false);
            jsonObj.put(TOGGLES, new JSONArray());

            jsonString = jsonObj.toString();
        }

        catch (JSONException ex) {

        }

        return jsonString;
    }

    /**
     * Has the same keys as production and differs only in its URLs and a larger maximum batch
     * size.
     */
    private static String initDevDefaultSettings() {

        String jsonString = null;

        try {

            JSONObject jsonObj = new JSONObject();

            JSONArray arrWeps = new JSONArray();
            arrWeps.put("http://proxy-dev.example");

            JSONArray arrFlushEvents = new JSONArray();
            arrFlushEvents.put("doflush");

            jsonObj.put(WEPS, arrWeps);
            jsonObj.put(CONFIG_URL, "http://config-dev.example/settings");
            jsonObj.put(ERRORS_REPORT_URL, "http://config-dev.example/report_exception");
            jsonObj.put(MAX_BATCH_SIZE_IN_KB, 15);
            jsonObj.put(MAX_OFFLINE_BATCH_SIZE_IN_KB, 200);//IN KB
            jsonObj.put(BG_IAM_URL, "http://res.cloudinary.com/demo-account/image/upload/");
            jsonObj.put(OUT_MESSAGES_URL, "http://out-messages.example");
            jsonObj.put(USER_COMMUNICATION_URL, "http://validator-staging.example/v1/customer/user_communication");
            jsonObj.put(DEVICE_ID_ENDPOINT, "http://proxy-dev.example/get_device_id");
            jsonObj.put(INBOX_TRIGGER_QUEUE_SIZE, 10);
            jsonObj.put(FLUSH_EVENTS, arrFlushEvents);
            jsonObj.put(VERSION, 1.1);
            jsonObj.put(IS_SILENT, false);
            jsonObj.put(TOGGLES, new JSONArray());

            jsonString = jsonObj.toString();
        }

        catch (JSONException ex) {

        }

        return jsonString;
    }

    /**
     * The only template that sets the events statistics URL, so in the other environments fromJson
     * leaves that URL as "".
     */
    private static String initAutoDefaultSettings() {

        String jsonString = null;

        try {

            JSONObject jsonObj = new JSONObject();

            JSONArray arrWeps = new JSONArray();
            arrWeps.put("http://proxy-auto.example");

            JSONArray arrFlushEvents = new JSONArray();
            arrFlushEvents.put("doflush");

            jsonObj.put(WEPS, arrWeps);
            jsonObj.put(CONFIG_URL, "http://config-automation.example/settings");
            jsonObj.put(ERRORS_REPORT_URL, "http://config-automation.example/report_exception");
            jsonObj.put(MAX_BATCH_SIZE_IN_KB, 150);
            jsonObj.put(MAX_OFFLINE_BATCH_SIZE_IN_KB, 200);//IN KB
            jsonObj.put(BG_IAM_URL, "http://res.cloudinary.com/demo-account/image/upload/");
            jsonObj.put(OUT_MESSAGES_URL, "http://out-messages.example");
            jsonObj.put(USER_COMMUNICATION_URL, "http://validator-automation.example/v1/customer/user_communication");
            jsonObj.put(EVENTS_STATISTICS_URL, "http://config-automation.example/report_event_stats");
            jsonObj.put(DEVICE_ID_ENDPOINT, "http://proxy-auto.example/get_device_id");
            jsonObj.put(INBOX_TRIGGER_QUEUE_SIZE, 10);
            jsonObj.put(FLUSH_EVENTS, arrFlushEvents);
            jsonObj.put(VERSION, 1.1);
            jsonObj.put(IS_SILENT, false);
            jsonObj.put(TOGGLES, new JSONArray());

            jsonString = jsonObj.toString();
        }

        catch (JSONException ex) {

        }

        return jsonString;
    }
}
