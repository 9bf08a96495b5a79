/*
 * Persists SDK state in one private SharedPreferences file: boolean flags, ids, counters and JSON
 * strings that model classes parse. Most stored values have a save/load/exists/delete group: saves
 * go through one shared editor followed by apply, loads read mSPData with a default, and the
 * exists and delete methods build on the load. JSON-backed values are parsed by the model's
 * fromJson on each model load, so such an entry counts as present only when that parse gives a
 * non-null model. A few methods go beyond one key. updateConfigUrl checks a settings URL over the
 * network before storing it, updateAdvertisingId compares the old and new ids and calls ManagerGME
 * through FactoryManager, and the registration id is tied to the app version code and a seven-day
 * expiry.
 */
package com.talrevan.engagement;

import com.brinoren.sdk.ConfigGeneral;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ManagerSharedPreferences extends ModelManager {
    /**
     * Tag for the UtilsLogger calls made by the registration methods.
     */
    private static final String LOG_TAG = ManagerSharedPreferences.class.getSimpleName();

    /**
     * Name of the single private preferences file behind every key below. Renaming it starts from
     * an empty store, because values saved under the old name are no longer read.
     */
    private static final String FILE_NAME_SHARED_PREFERENCES = "com.talrevan.engagement.application_shared_preferences";

    /**
     * Each key string is the stored name of one entry, so editing a value makes existing installs
     * read the default instead of what they saved before. Each key is always written and read with
     * one typed call, and reading an entry with a different type than it was written with makes
     * SharedPreferences throw.
     */
    private static final String SHARED_PREFERENCES_KEY_FIRST_RUN = "shared_preferences_key_first_run";
    private static final String SHARED_PREFERENCES_KEY_LOGGING = "shared_preferences_key_logging";
    private static final String SHARED_PREFERENCES_KEY_ACTION_MODE = "shared_preferences_key_action_mode";
    private static final String SHARED_PREFERENCES_KEY_IS_APP_DESTROYED = "shared_preferences_key_is_app_destroyed";
    private static final String SHARED_PREFERENCES_KEY_FLUSH_BLOCKED = "shared_preferences_key_flush_blocked";
    private static final String SHARED_PREFERENCES_KEY_INIT_TASK_EXECUTION = "shared_preferences_key_init_task_execution";
    private static final String SHARED_PREFERENCES_KEY_IDS_TASK_EXECUTION = "shared_preferences_key_ids_task_execution";
    private static final String SHARED_PREFERENCES_KEY_UPDATE_CONFIG_URL_TASK_EXECUTION = "shared_preferences_key_update_config_url_task_execution";
    private static final String SHARED_PREFERENCES_KEY_DATABASE = "shared_preferences_key_database";
    private static final String SHARED_PREFERENCES_KEY_DATABASE_USAGE = "shared_preferences_key_database_usage";
    private static final String SHARED_PREFERENCES_KEY_CONFIG_URL = "shared_preferences_key_config_url";
    private static final String SHARED_PREFERENCES_KEY_SETTINGS = "shared_preferences_key_settings";
    private static final String SHARED_PREFERENCES_KEY_IAM_SERVER = "shared_preferences_key_iam_server";
    private static final String SHARED_PREFERENCES_KEY_USER_DATA = "shared_preferences_key_user_data";
    private static final String SHARED_PREFERENCES_KEY_EVENTS_STATISTICS = "shared_preferences_key_events_statistics";
    private static final String SHARED_PREFERENCES_KEY_APP_PACKAGE_ID = "shared_preferences_key_app_package_id";
    private static final String SHARED_PREFERENCES_KEY_APP_PACKAGE_NAME = "shared_preferences_key_app_package_name";
    private static final String SHARED_PREFERENCES_KEY_APP_PERMISSIONS = "shared_preferences_key_app_permissions";
    private static final String SHARED_PREFERENCES_KEY_DEVICE_ID = "shared_preferences_key_device_id";
    private static final String SHARED_PREFERENCES_KEY_DEVICE_ID_RETRY = "shared_preferences_key_device_id_retry";
    private static final String SHARED_PREFERENCES_KEY_API_KEY = "shared_preferences_key_api_key";
    private static final String SHARED_PREFERENCES_KEY_SENDER_ID = "shared_preferences_key_sender_id";
    private static final String SHARED_PREFERENCES_KEY_CUSTOMER_USER_ID = "shared_preferences_key_customer_user_id";
    private static final String SHARED_PREFERENCES_KEY_CUSTOMER_DEVICE_ID = "shared_preferences_key_customer_device_id";
    private static final String SHARED_PREFERENCES_KEY_APPLICATION_VERSION_TYPE = "shared_preferences_key_application_version_type";
    private static final String SHARED_PREFERENCES_KEY_ADVERTISING_ID = "shared_preferences_key_advertising_id";
    private static final String SHARED_PREFERENCES_KEY_REGISTRATION_ID = "shared_preferences_key_registration_id";
    private static final String SHARED_PREFERENCES_KEY_APP_VERSION = "shared_preferences_key_app_version";
    private static final String SHARED_PREFERENCES_KEY_ON_SERVER_EXPIRATION_TIME_MS = "shared_preferences_key_on_server_expiration_time_ms";
    private static final String SHARED_PREFERENCES_KEY_APP_SESSION_TIME = "shared_preferences_key_app_session_time";
    private static final String SHARED_PREFERENCES_KEY_SERVICE_SESSION_TIME = "shared_preferences_key_service_session_time";
    private static final String SHARED_PREFERENCES_KEY_TIME_SPENT_IN_APP_IN_SECONDS = "shared_preferences_key_time_spent_in_app_in_seconds";
    private static final String SHARED_PREFERENCES_KEY_NOTIFICATION_ID = "shared_preferences_key_notification_id";
    private static final String SHARED_PREFERENCES_KEY_APPEARANCE_EVENT_NAME = "shared_preferences_key_appearance_event_name";
    private static final String SHARED_PREFERENCES_KEY_COMMUNICATION_CHANNELS_ATTRIBUTION = "shared_preferences_key_communication_channels_attribution";
    private static final String SHARED_PREFERENCES_KEY_FONT_FAMILY = "shared_preferences_key_font_family";
    private static final String SHARED_PREFERENCES_KEY_PUSH_ACTION_DATA = "shared_preferences_key_push_action_data";
    private static final String SHARED_PREFERENCES_KEY_AD_SMARTS_LOGICS = "shared_preferences_key_ad_smarts_logics";
    private static final String SHARED_PREFERENCES_KEY_AD_SMARTS_HISTORY = "shared_preferences_key_ad_smarts_history";

    /**
     * Seven days in milliseconds: 1000 × 3600 × 24 × 7 = 604,800,000, which still fits in int
     * arithmetic before it is widened to long.
     */
    private static final long REGISTRATION_EXPIRY_TIME_MS = (1000 * 3600 * 24 * 7);

    private Context mContext;
    /**
     * Read side of the store; every load and exists check goes through it.
     */
    private SharedPreferences mSPData;
    /**
     * One editor is obtained at construction and reused for every write. Each write calls apply(),
     * which updates the in-memory preferences at once and persists to disk in the background, so a
     * load right after a save already sees the new value.
     */
    private SharedPreferences.Editor mSPEditor;

    /**
     * Registers as the SHARED_PREFERENCES manager type and then opens the store through construct,
     * so both preference fields are set before any other method runs.
     */
    ManagerSharedPreferences(Context context) {
        super(EnumManagerType.SHARED_PREFERENCES);

        construct(context);
    }

    /**
     * Binds the store to the private preferences file of the given context and takes its editor.
     * Calling it again rebinds both fields to the store of that context.
     */
    @Override
    protected void construct(Context context) {
        mContext = context;

        mSPData = context.getSharedPreferences(FILE_NAME_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        mSPEditor = mSPData.edit();
    }

    /**
     * Replaces only the read side. Loads use this object while saves keep using mSPEditor, so a
     * save shows up in a later load only while the editor was obtained from these same
     * preferences.
     */
    public void setSPData(SharedPreferences spData) {
        mSPData = spData;
    }

    /**
     * Replaces only the write side; see setSPData on keeping both fields pointed at the same
     * store.
     */
    public void setSPEditor(SharedPreferences.Editor spEditor) {
        mSPEditor = spEditor;
    }

    public void saveActionModeStatus(boolean actionMode) {
        mSPEditor.putBoolean(SHARED_PREFERENCES_KEY_ACTION_MODE, actionMode);
        mSPEditor.apply();
    }

    public boolean isActionMode() {
        return mSPData.getBoolean(SHARED_PREFERENCES_KEY_ACTION_MODE, false);
    }

    public void saveFirstRun(boolean firstRun) {
        mSPEditor.putBoolean(SHARED_PREFERENCES_KEY_FIRST_RUN, firstRun);
        mSPEditor.apply();
    }

    /**
     * Defaults to true, so a fresh install with no stored flag counts as a first run until
     * saveFirstRun(false) is called.
     */
    public boolean isFirstRun() {
        return mSPData.getBoolean(SHARED_PREFERENCES_KEY_FIRST_RUN, true);
    }

    /**
     * The three task flags default to false, so each task counts as not yet executed until its
     * save method records true.
     */
    public void saveInitTaskExecutionStatus(boolean init) {
        mSPEditor.putBoolean(SHARED_PREFERENCES_KEY_INIT_TASK_EXECUTION, init);
        mSPEditor.apply();
    }

    public boolean isInitTaskExecuted() {
        return mSPData.getBoolean(SHARED_PREFERENCES_KEY_INIT_TASK_EXECUTION, false);
    }

    public void saveIDsTaskExecutionStatus(boolean init) {
        mSPEditor.putBoolean(SHARED_PREFERENCES_KEY_IDS_TASK_EXECUTION, init);
        mSPEditor.apply();
    }

    public boolean isIDsTaskExecuted() {
        return mSPData.getBoolean(SHARED_PREFERENCES_KEY_IDS_TASK_EXECUTION, false);
    }

    public void saveUpdateConfigUrlTaskExecutionStatus(boolean init) {
        mSPEditor.putBoolean(SHARED_PREFERENCES_KEY_UPDATE_CONFIG_URL_TASK_EXECUTION, init);
        mSPEditor.apply();
    }

    public boolean isUpdateConfigUrlTaskExecuted() {
        return mSPData.getBoolean(SHARED_PREFERENCES_KEY_UPDATE_CONFIG_URL_TASK_EXECUTION, false);
    }

    public void saveLogging(boolean logging) {
        mSPEditor.putBoolean(SHARED_PREFERENCES_KEY_LOGGING, logging);
        mSPEditor.apply();
    }

    public boolean isLogging() {
        return mSPData.getBoolean(SHARED_PREFERENCES_KEY_LOGGING, false);
    }

    public void saveAppDestroyedState(boolean state) {
        mSPEditor.putBoolean(SHARED_PREFERENCES_KEY_IS_APP_DESTROYED, state);
        mSPEditor.apply();
    }

    /**
     * Defaults to true: with no stored state, the app is treated as destroyed.
     */
    public boolean isAppDestroyed() {
        return mSPData.getBoolean(SHARED_PREFERENCES_KEY_IS_APP_DESTROYED, true);
    }

    public void saveFlushBlockedState(boolean state) {
        mSPEditor.putBoolean(SHARED_PREFERENCES_KEY_FLUSH_BLOCKED, state);
        mSPEditor.apply();
    }

    public boolean isFlushBlocked() {
        return mSPData.getBoolean(SHARED_PREFERENCES_KEY_FLUSH_BLOCKED, false);
    }

    /**
     * Stores the serialized config URL model as given; loadConfigUrl parses it back with
     * ModelConfigUrl.fromJson.
     */
    public void saveConfigUrl(String url) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_CONFIG_URL, url);
        mSPEditor.apply();
    }

    /**
     * Replaces the current config URL with the one from the stored settings,
     * provided that URL can be opened.
     */
    public void updateConfigUrl() {
        // Nothing is written unless a config URL model is already stored, because only its current
        // URL field is replaced and the whole model is then serialized again.
        ModelConfigUrl configUrl = loadConfigUrl();
        if (!UtilsGeneral.isEmpty(configUrl)) {
            ModelSettings settings = loadSettings();
            if (!UtilsGeneral.isEmpty(settings)) {
                String url = settings.getConfigUrl();
                // The settings URL must be non-empty before any connection is tried.
                if (!TextUtils.isEmpty(url)) {
                    boolean validUrl = false;
                    try {
                        // Here a URL counts as valid when it parses and a stream can be opened on
                        // it, which makes a network connection on the calling thread. Either
                        // caught exception leaves validUrl false and the stored model unchanged.
                        URL aux = new URL(url);
                        if (aux.openStream() != null) {
                            validUrl = true;
                        }
                    } catch (MalformedURLException mex) {
                        // corrupted url
                    } catch (IOException io) {
                        // server is not available
                    }
                    if (validUrl) {
                        // Only the current URL is changed; the other fields of the loaded model
                        // are written back as they were through toJson.
                        configUrl.setConfigUrlCurrent(url);
                        saveConfigUrl(configUrl.toJson());
                    }
                }
            }
        }
    }

    /**
     * Parses the stored JSON. When nothing is stored, fromJson receives STR_EMPTY, and whatever it
     * returns then decides isConfigUrlExists.
     */
    public ModelConfigUrl loadConfigUrl() {
        return ModelConfigUrl.fromJson(mSPData.getString(SHARED_PREFERENCES_KEY_CONFIG_URL, ConfigGeneral.STR_EMPTY));
    }

    /**
     * Exists means fromJson gave a non-null model, so a stored string that parses to null counts
     * as absent.
     */
    public boolean isConfigUrlExists() {
        return loadConfigUrl() != null;
    }

    /**
     * The key is removed only when the parsed model is non-null, so a stored string that fromJson
     * rejects stays under its key. The settings, IAM server, events statistics, attribution and ad
     * smarts deletes below follow the same rule.
     */
    public void deleteConfigUrl() {
        if (isConfigUrlExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_CONFIG_URL);
            mSPEditor.apply();
        }
    }

    public void saveSettings(String settings) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_SETTINGS, settings);
        mSPEditor.apply();
    }

    /**
     * Returns the raw settings JSON, unlike loadSettings, which parses it into ModelSettings.
     */
    public String loadSettingsJSON() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_SETTINGS, ConfigGeneral.STR_EMPTY);
    }

    public ModelSettings loadSettings() {
        return ModelSettings.fromJson(mSPData.getString(SHARED_PREFERENCES_KEY_SETTINGS, ConfigGeneral.STR_EMPTY));
    }

    public boolean isSettingsExists() {
        return loadSettings() != null;
    }

    public void deleteSettings() {
        if (isSettingsExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_SETTINGS);
            mSPEditor.apply();
        }
    }

    /**
     * Same save, parse, exists and delete pattern as the config URL, here for the stored
     * ModelIamServer JSON.
     */
    public void saveIamServer(String iamServer) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_IAM_SERVER, iamServer);
        mSPEditor.apply();
    }

    public ModelIamServer loadIamServer() {
        return ModelIamServer.fromJson(mSPData.getString(SHARED_PREFERENCES_KEY_IAM_SERVER, ConfigGeneral.STR_EMPTY));
    }

    public boolean isIamServerExists() {
        return loadIamServer() != null;
    }

    public void deleteIamServer() {
        if (isIamServerExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_IAM_SERVER);
            mSPEditor.apply();
        }
    }


    public void saveDeviceId(String deviceId) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_DEVICE_ID, deviceId);
        mSPEditor.apply();
    }

    public String loadDeviceId() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_DEVICE_ID, ConfigGeneral.STR_EMPTY);
    }

    /**
     * Uses TextUtils.isEmpty, so a stored empty string counts as no device id, and deleteDeviceId
     * then leaves it in place. The other string-valued exists checks here behave the same way.
     */
    public boolean isDeviceIdExists() {
        return !TextUtils.isEmpty(loadDeviceId());
    }

    public void deleteDeviceId() {
        if (isDeviceIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_DEVICE_ID);
            mSPEditor.apply();
        }
    }

    /**
     * This boolean flag is kept apart from the device id itself. It defaults to false and is not
     * cleared by deleteDeviceId.
     */
    public void saveDeviceIdRetry(boolean isDeviceIdRetry) {
        mSPEditor.putBoolean(SHARED_PREFERENCES_KEY_DEVICE_ID_RETRY, isDeviceIdRetry);
        mSPEditor.apply();
    }

    public boolean isDeviceIdRetry() {
        return mSPData.getBoolean(SHARED_PREFERENCES_KEY_DEVICE_ID_RETRY, false);
    }


    public void saveDatabase(String database) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_DATABASE, database);
        mSPEditor.apply();
    }

    /**
     * Parses the stored database descriptor; deleteDatabase uses its name to drop the actual
     * database file.
     */
    public PersistentDataModelDatabase loadDatabase() {
        return PersistentDataModelDatabase.fromJson(mSPData.getString(SHARED_PREFERENCES_KEY_DATABASE, ConfigGeneral.STR_EMPTY));
    }

    public boolean isDatabaseExists() {
        return loadDatabase() != null;
    }

    /**
     * Drops the database file through Context.deleteDatabase when the descriptor has a non-empty
     * name, then removes the descriptor key in either case, so a descriptor with no name is still
     * cleared. The usage size lives under a separate key and is not reset here.
     */
    public void deleteDatabase(Context context) {
        if (isDatabaseExists()) {
            String name = loadDatabase().getName();
            if (!TextUtils.isEmpty(name)) {
                context.deleteDatabase(name);
            }
            mSPEditor.remove(SHARED_PREFERENCES_KEY_DATABASE);
            mSPEditor.apply();
        }
    }

    public void saveDatabaseUsageSize(float databaseUsage) {
        mSPEditor.putFloat(SHARED_PREFERENCES_KEY_DATABASE_USAGE, databaseUsage);
        mSPEditor.apply();
    }

    public float loadDatabaseUsageSize() {
        return mSPData.getFloat(SHARED_PREFERENCES_KEY_DATABASE_USAGE, 0.f);
    }

    /**
     * Read-modify-write on one float: with 10.5 stored and an addSize of 2.0, it saves 12.5. With
     * nothing stored, the base is 0, and a negative addSize lowers the total. The sum is a float,
     * so very large totals lose precision.
     */
    public void updateDatabaseUsageSize(float addSize) {
        saveDatabaseUsageSize(loadDatabaseUsageSize() + addSize);
    }

    public void deleteDatabaseUsageSize() {
        mSPEditor.remove(SHARED_PREFERENCES_KEY_DATABASE_USAGE);
        mSPEditor.apply();
    }


    public void saveAppPermissions(String appPermissions) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_APP_PERMISSIONS, appPermissions);
        mSPEditor.apply();
    }

    public String loadAppPermissions() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_APP_PERMISSIONS, ConfigGeneral.STR_EMPTY);
    }

    /**
     * Looks the name up in the stored permissions JSON after converting it to a map. The map is
     * expected to hold the lists under declaredPermissions and requestedPermissions, and either
     * list may be missing or empty. The declared list is checked first, then the requested one,
     * and a match in either returns true. With nothing stored, or an empty map, the result is
     * false.
     */
    public boolean isAppPermissionNameExists(String permissionName) {
        boolean result = false;
        if (isAppPermissionsExists()) {
            Map<String, Object> appPermissionsMap = UtilsJSON.jsonObjectStringToMap(loadAppPermissions());
            if (!UtilsGeneral.isEmpty(appPermissionsMap)) {
                // These are raw casts, so a value of another type makes them throw
                // ClassCastException. A missing key gives null, which goes to UtilsGeneral.isEmpty
                // before contains is ever called.
                ArrayList<String> declared = (ArrayList) appPermissionsMap.get("declaredPermissions");
                ArrayList<String> requested = (ArrayList) appPermissionsMap.get("requestedPermissions");
                if (!UtilsGeneral.isEmpty(declared) && declared.contains(permissionName)) {
                    result = true;
                } else if (!UtilsGeneral.isEmpty(requested) && requested.contains(permissionName)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public boolean isAppPermissionsExists() {
        return !TextUtils.isEmpty(loadAppPermissions());
    }

    public void deleteAppPermissions() {
        if (isAppPermissionsExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_APP_PERMISSIONS);
            mSPEditor.apply();
        }
    }


    public void saveAppPackageName(String appPackageName) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_APP_PACKAGE_NAME, appPackageName);
        mSPEditor.apply();
    }

    public String loadAppPackageName() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_APP_PACKAGE_NAME, ConfigGeneral.STR_EMPTY);
    }

    public boolean isAppPackageNameExists() {
        return !TextUtils.isEmpty(loadAppPackageName());
    }

    public void deleteAppPackageName() {
        if (isAppPackageNameExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_APP_PACKAGE_NAME);
            mSPEditor.apply();
        }
    }

    public void saveAppPackageId(String appPackageId) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_APP_PACKAGE_ID, appPackageId);
        mSPEditor.apply();
    }

    public String loadAppPackageId() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_APP_PACKAGE_ID, ConfigGeneral.STR_EMPTY);
    }

    public boolean isAppPackageIdExists() {
        return !TextUtils.isEmpty(loadAppPackageId());
    }

    public void deleteAppPackageId() {
        if (isAppPackageIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_APP_PACKAGE_ID);
            mSPEditor.apply();
        }
    }

    public void saveApiKey(String apiKey) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_API_KEY, apiKey);
        mSPEditor.apply();
    }

    public String loadApiKey() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_API_KEY, ConfigGeneral.STR_EMPTY);
    }

    public boolean isApiKeyExists() {
        return !TextUtils.isEmpty(loadApiKey());
    }

    public void deleteApiKey() {
        if (isApiKeyExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_API_KEY);
            mSPEditor.apply();
        }
    }

    public void saveSenderId(String senderId) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_SENDER_ID, senderId);
        mSPEditor.apply();
    }

    public String loadSenderId() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_SENDER_ID, ConfigGeneral.STR_EMPTY);
    }

    public boolean isSenderIdExists() {
        return !TextUtils.isEmpty(loadSenderId());
    }

    public void deleteSenderId() {
        if (isSenderIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_SENDER_ID);
            mSPEditor.apply();
        }
    }


    public void saveCustomerUserId(String customerUserId) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_CUSTOMER_USER_ID, customerUserId);
        mSPEditor.apply();
    }

    public String loadCustomerUserId() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_CUSTOMER_USER_ID, ConfigGeneral.STR_EMPTY);
    }

    public boolean isCustomerUserIdExists() {
        return !TextUtils.isEmpty(loadCustomerUserId());
    }

    public void deleteCustomerUserId() {
        if (isCustomerUserIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_CUSTOMER_USER_ID);
            mSPEditor.apply();
        }
    }

    public void saveCustomerDeviceId(String customerDeviceId) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_CUSTOMER_DEVICE_ID, customerDeviceId);
        mSPEditor.apply();
    }

    public String loadCustomerDeviceId() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_CUSTOMER_DEVICE_ID, ConfigGeneral.STR_EMPTY);
    }

    public boolean isCustomerDeviceIdExists() {
        return !TextUtils.isEmpty(loadCustomerDeviceId());
    }

    public void deleteCustomerDeviceId() {
        if (isCustomerDeviceIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_CUSTOMER_DEVICE_ID);
            mSPEditor.apply();
        }
    }

    public void saveApplicationVersionType(String applicationVersionType) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_APPLICATION_VERSION_TYPE, applicationVersionType);
        mSPEditor.apply();
    }

    public String loadApplicationVersionType() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_APPLICATION_VERSION_TYPE, ConfigGeneral.STR_EMPTY);
    }

    public boolean isApplicationVersionTypeExists() {
        return !TextUtils.isEmpty(loadApplicationVersionType());
    }

    public void deleteApplicationVersionType() {
        if (isApplicationVersionTypeExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_APPLICATION_VERSION_TYPE);
            mSPEditor.apply();
        }
    }

    public void saveAdvertisingId(String advertisingId) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_ADVERTISING_ID, advertisingId);
        mSPEditor.apply();
    }

    /**
     * Stores a new advertising id and tells ManagerGME about it. A non-empty argument always
     * overwrites the stored id, while an empty or null one leads to a generated id only when none
     * is stored yet.
     */
    public void updateAdvertisingId(final String advertisingId) {
        // This is read before any save, so the comparison below uses the previous id and not the
        // one just written. Moving it after saveAdvertisingId would make both ids equal and skip
        // the device id handling.
        String loadIFA = loadAdvertisingId();
        if (!TextUtils.isEmpty(advertisingId)) {
            saveAdvertisingId(advertisingId);
        } else {
            // An empty incoming id never overwrites a stored id. A generated GUID with the suffix
            // is created only when no id is stored yet, so a real id that is already stored is
            // kept.
            if (!isAdvertisingIdExists()) {
                saveAdvertisingId(UtilsData.createGuid() + "_tBsDk");
            }
        }
        // Runs only when a previous id existed and a different non-empty id arrived. Example: with
        // 'abc' stored, an incoming 'xyz' reaches this block, while another 'abc' skips it.
        if (!TextUtils.isEmpty(loadIFA) && !TextUtils.isEmpty(advertisingId) && loadIFA.compareTo(advertisingId) != 0) {
            // A previous id carrying the suffix came from the fallback above, so ManagerGME gets
            // AUTO_GENERATED plus the old generated id in params. Example: a stored 'g1_tBsDk'
            // replaced by 'xyz' takes this branch, while a stored 'abc' replaced by 'xyz' takes
            // the DEFAULT branch with no params.
            if (loadIFA.endsWith("_tBsDk")) {
                Map<String, Object> params = new HashMap<>();
                params.put("task_type", ManagerDeviceId.TaskType.AUTO_GENERATED);
                params.put("generated_advertise_id", loadIFA);
                FactoryManager.getInstance().getManager(ManagerGME.class)
                        .handleDeviceIdAction(ManagerDeviceId.TaskType.AUTO_GENERATED, params);
            } else {
                FactoryManager.getInstance().getManager(ManagerGME.class)
                        .handleDeviceIdAction(ManagerDeviceId.TaskType.DEFAULT, null);
            }
        }
        // The broadcast is sent on every call with the argument as passed, so an empty argument is
        // broadcast as empty even when a generated id was just saved.
        FactoryManager.getInstance().getManager(ManagerGME.class).sendAdvertiseIdUpdateBroadcast(advertisingId);
    }

    public String loadAdvertisingId() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_ADVERTISING_ID, ConfigGeneral.STR_EMPTY);
    }

    /**
     * True when the stored id ends with the suffix that updateAdvertisingId appends to the ids it
     * generates.
     */
    public boolean isGeneratedAdvertisingIdExists() {
        String advertisingId = loadAdvertisingId();
        return !TextUtils.isEmpty(advertisingId) && advertisingId.endsWith("_tBsDk");
    }

    public boolean isAdvertisingIdExists() {
        return !TextUtils.isEmpty(loadAdvertisingId());
    }

    public void deleteAdvertisingId() {
        if (isAdvertisingIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_ADVERTISING_ID);
            mSPEditor.apply();
        }
    }

    /**
     * Saves the id together with the current app version code and an expiry seven days from now in
     * one apply. loadRegistrationId can then reject the id after an app update or once it has
     * expired.
     */
    public void saveRegistrationId(Context context, String registrationId) {
        int appVersion = UtilsData.getApplicationVersionCode(context);
        UtilsLogger.i(LOG_TAG, "Saving regId on app version " + appVersion);
        mSPEditor.putString(SHARED_PREFERENCES_KEY_REGISTRATION_ID, registrationId);
        mSPEditor.putInt(SHARED_PREFERENCES_KEY_APP_VERSION, appVersion);

        // Example: saving at time T ms stores T + 604,800,000, and from T + 604,800,001 onward the
        // registration reads as expired.
        long expirationTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;
        UtilsLogger.v(LOG_TAG, "Setting registration expiry time to " + new Timestamp(expirationTime));
        mSPEditor.putLong(SHARED_PREFERENCES_KEY_ON_SERVER_EXPIRATION_TIME_MS, expirationTime);
        mSPEditor.apply();
    }

    /**
     * Returns the stored id only while it is non-empty, was saved under the current version code
     * and has not expired. Otherwise it returns STR_EMPTY without removing anything.
     */
    public String loadRegistrationId(Context context) {
        String registrationId = mSPData.getString(SHARED_PREFERENCES_KEY_REGISTRATION_ID, ConfigGeneral.STR_EMPTY);
        if (registrationId.isEmpty()) {
            UtilsLogger.i(LOG_TAG, "Registration not found.");
            return ConfigGeneral.STR_EMPTY;
        }
        // Integer.MIN_VALUE stands for no stored version, so the comparison below fails unless the
        // current version code is that same value.
        int registeredVersion = mSPData.getInt(SHARED_PREFERENCES_KEY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = UtilsData.getApplicationVersionCode(context);
        if (registeredVersion != currentVersion || isRegistrationExpired()) {
            UtilsLogger.i(LOG_TAG, "App version changed or registration expired.");
            return ConfigGeneral.STR_EMPTY;
        }
        return registrationId;
    }

    /**
     * A missing expiry reads as -1, and the current time is larger than that, so a registration
     * with no stored expiry always counts as expired.
     */
    private boolean isRegistrationExpired() {
        long expirationTime = mSPData.getLong(SHARED_PREFERENCES_KEY_ON_SERVER_EXPIRATION_TIME_MS, -1);
        return System.currentTimeMillis() > expirationTime;
    }

    public boolean isRegistrationIdExists(Context context) {
        return !TextUtils.isEmpty(loadRegistrationId(context));
    }

    /**
     * Only the expiry key is removed. With it gone, isRegistrationExpired reads -1, so
     * loadRegistrationId then returns STR_EMPTY while the id and the version stay stored. Nothing
     * is removed when the id is already missing, stale or expired.
     */
    public void deleteRegistrationId(Context context) {
        if (isRegistrationIdExists(context)) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_ON_SERVER_EXPIRATION_TIME_MS);
            mSPEditor.apply();
        }
    }

    public void saveNotificationId(int notificationId) {
        mSPEditor.putInt(SHARED_PREFERENCES_KEY_NOTIFICATION_ID, notificationId);
        mSPEditor.apply();
    }

    /**
     * -1 marks that no id is stored, so a notification id of -1 saved on purpose is reported as
     * absent by isNotificationIdExists and is not removed by deleteNotificationId.
     */
    public int loadNotificationId() {
        return mSPData.getInt(SHARED_PREFERENCES_KEY_NOTIFICATION_ID, -1);
    }

    public boolean isNotificationIdExists() {
        return loadNotificationId() != -1;
    }

    public void deleteNotificationId() {
        if (isNotificationIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_NOTIFICATION_ID);
            mSPEditor.apply();
        }
    }


    public void saveAppearanceEventName(String appearanceEventName) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_APPEARANCE_EVENT_NAME, appearanceEventName);
        mSPEditor.apply();
    }

    public String loadAppearanceEventName() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_APPEARANCE_EVENT_NAME, ConfigGeneral.STR_EMPTY);
    }

    public boolean isAppearanceEventNameExists() {
        return !TextUtils.isEmpty(loadAppearanceEventName());
    }

    public void deleteAppearanceEventName() {
        if (isAppearanceEventNameExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_APPEARANCE_EVENT_NAME);
            mSPEditor.apply();
        }
    }


    /**
     * Records attribution only once: all three id keys must be present and nothing may be stored
     * yet, so later calls never replace the first stored attribution. The map must be non-null,
     * and the three values must be Strings, because they are cast before parsing.
     */
    public void saveCommunicationChannelsAttribution(final Map<String, Object> attribution) {
        if (attribution.containsKey("campaign_id") &&
                attribution.containsKey("variant_id") &&
                attribution.containsKey("experiment_id") &&
                !isCommunicationChannelsAttributionExists()) {
            // Each id that fails UtilsFormat.isValidNumber stays -1 instead of stopping the save.
            // Example: campaign '12', experiment '3' and variant 'abc' store campaign 12,
            // experiment 3 and variant -1.
            int campaignId = -1;
            int experimentId = -1;
            int variantId = -1;
            if (UtilsFormat.isValidNumber(Integer.class, (String) attribution.get("campaign_id"))) {
                campaignId = Integer.parseInt((String) attribution.get("campaign_id"));
            }
            if (UtilsFormat.isValidNumber(Integer.class, (String) attribution.get("experiment_id"))) {
                experimentId = Integer.parseInt((String) attribution.get("experiment_id"));
            }
            if (UtilsFormat.isValidNumber(Integer.class, (String) attribution.get("variant_id"))) {
                variantId = Integer.parseInt((String) attribution.get("variant_id"));
            }
            // The constructor takes campaign, experiment and variant in that order, which is not
            // the order the keys are checked above.
            ModelCommunicationChannelsAttribution communicationChannelsAttribution =
                    new ModelCommunicationChannelsAttribution(campaignId, experimentId, variantId);
            mSPEditor.putString(SHARED_PREFERENCES_KEY_COMMUNICATION_CHANNELS_ATTRIBUTION, communicationChannelsAttribution.toJson());
            mSPEditor.apply();
        }
    }

    public String loadCommunicationChannelsAttributionJSON() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_COMMUNICATION_CHANNELS_ATTRIBUTION, ConfigGeneral.STR_EMPTY);
    }

    /**
     * Unlike loadCommunicationChannelsAttributionJSON, this parses the stored string. The exists
     * check, and through it the once-only guard in the save, depend on it returning non-null.
     */
    public ModelCommunicationChannelsAttribution loadCommunicationChannelsAttribution() {
        return ModelCommunicationChannelsAttribution.fromJson(mSPData.getString(SHARED_PREFERENCES_KEY_COMMUNICATION_CHANNELS_ATTRIBUTION,
                ConfigGeneral.STR_EMPTY));
    }

    public boolean isCommunicationChannelsAttributionExists() {
        return loadCommunicationChannelsAttribution() != null;
    }

    public void deleteCommunicationChannelsAttribution() {
        if (isCommunicationChannelsAttributionExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_COMMUNICATION_CHANNELS_ATTRIBUTION);
            mSPEditor.apply();
        }
    }


    public void saveAppSessionTime(long appSessionTime) {
        mSPEditor.putLong(SHARED_PREFERENCES_KEY_APP_SESSION_TIME, appSessionTime);
        mSPEditor.apply();
    }

    public long loadAppSessionTime() {
        return mSPData.getLong(SHARED_PREFERENCES_KEY_APP_SESSION_TIME, 0);
    }

    /**
     * Session times default to 0 when absent and are removed without any exists check, unlike the
     * keyed values above.
     */
    public void deleteAppSessionTime() {
        mSPEditor.remove(SHARED_PREFERENCES_KEY_APP_SESSION_TIME);
        mSPEditor.apply();
    }

    /**
     * SharedPreferences has no double type, so the value is kept as its raw IEEE 754 bits in a
     * long and restored bit for bit by loadTimeSpentInAppInSeconds. Storing it through putFloat
     * instead would lose precision.
     */
    public void saveTimeSpentInAppInSeconds(double totalTimeSpentInAppInSeconds) {
        mSPEditor.putLong(SHARED_PREFERENCES_KEY_TIME_SPENT_IN_APP_IN_SECONDS, Double.doubleToRawLongBits(totalTimeSpentInAppInSeconds));
        mSPEditor.apply();
    }

    public double loadTimeSpentInAppInSeconds() {
        // The default is the bit pattern of 0.0F widened to double, so an absent entry reads back
        // as 0.0.
        return Double.longBitsToDouble(mSPData.getLong(SHARED_PREFERENCES_KEY_TIME_SPENT_IN_APP_IN_SECONDS,
                Double.doubleToLongBits(0.0F)));
    }

    public void deleteTimeSpentInAppInSeconds() {
        mSPEditor.remove(SHARED_PREFERENCES_KEY_TIME_SPENT_IN_APP_IN_SECONDS);
        mSPEditor.apply();
    }

    /**
     * Uses the same long storage as the app session time but under its own key; the parameter name
     * does not change which key is written.
     */
    public void saveServiceSessionTime(long appSessionTime) {
        mSPEditor.putLong(SHARED_PREFERENCES_KEY_SERVICE_SESSION_TIME, appSessionTime);
        mSPEditor.apply();
    }

    public long loadServiceSessionTime() {
        return mSPData.getLong(SHARED_PREFERENCES_KEY_SERVICE_SESSION_TIME, 0);
    }

    public void deleteServiceSessionTime() {
        mSPEditor.remove(SHARED_PREFERENCES_KEY_SERVICE_SESSION_TIME);
        mSPEditor.apply();
    }

    /**
     * Stores the statistics JSON as given; loadEventsStatistics parses it into
     * ModelEventsStatistics.
     */
    public void saveEventsStatistics(String settings) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_EVENTS_STATISTICS, settings);
        mSPEditor.apply();
    }

    public ModelEventsStatistics loadEventsStatistics() {
        return ModelEventsStatistics.fromJson(mSPData.getString(SHARED_PREFERENCES_KEY_EVENTS_STATISTICS, ConfigGeneral.STR_EMPTY));
    }

    public boolean isEventsStatisticsExists() {
        return loadEventsStatistics() != null;
    }

    public void deleteEventsStatistics() {
        if (isEventsStatisticsExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_EVENTS_STATISTICS);
            mSPEditor.apply();
        }
    }


    /**
     * Custom fonts are marked with a prefix in the stored value: ('Roboto', true) stores
     * 'gme_custom:Roboto', while ('Roboto', false) stores 'Roboto'. loadFontFamily returns the
     * value with the prefix, so callers see it and have to handle it.
     */
    public void saveFontFamily(final String fontName, final boolean customFont) {
        String fontFamily = fontName;
        if (customFont) {
            fontFamily = "gme_custom:" + fontFamily;
        }
        mSPEditor.putString(SHARED_PREFERENCES_KEY_FONT_FAMILY, fontFamily);
        mSPEditor.apply();
    }

    public String loadFontFamily() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_FONT_FAMILY, ConfigGeneral.STR_EMPTY);
    }

    public boolean isFontFamilyExists() {
        return !TextUtils.isEmpty(loadFontFamily());
    }

    public void deleteFontFamily() {
        if (isFontFamilyExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_FONT_FAMILY);
            mSPEditor.apply();
        }
    }

    /**
     * Does nothing when canBeMerged is false. Otherwise the new entries are merged into the stored
     * map and the result is saved, and when the stored map is empty, the incoming map is saved as
     * it is.
     */
    public void updateUserData(final Map<String, Object> userDataMap, boolean canBeMerged) {
        if (canBeMerged) {
            Map<String, Object> currentUserData = loadUserData();
            if (!UtilsGeneral.isEmpty(currentUserData)) {
                for (Map.Entry<String, Object> userDataEntry : userDataMap.entrySet()) {
                    String key = userDataEntry.getKey();
                    Object value = userDataEntry.getValue();
                    // During a merge, entries with an empty key or an empty value are skipped, and
                    // an accepted value replaces the stored one under the same key. Example:
                    // stored {a:1, b:2} merged with {b:3, c:4} saves {a:1, b:3, c:4}.
                    if (!TextUtils.isEmpty(key) && !UtilsGeneral.isEmpty(value)) {
                        currentUserData.put(key, value);
                    }
                }
                saveUserData(currentUserData);
            } else {
                // This path skips the key and value filter above, so the incoming map is written
                // whole.
                saveUserData(userDataMap);
            }
        }
    }

    /**
     * Converts the map into a fresh JSONObject through UtilsJSON and stores its string form,
     * replacing the stored user data entirely.
     */
    public void saveUserData(final Map<String, Object> userDataMap) {
        JSONObject userDataJsonObject = UtilsJSON.mapToJSONObject(new JSONObject(), userDataMap);
        String userDataToSave = userDataJsonObject.toString();
        mSPEditor.putString(SHARED_PREFERENCES_KEY_USER_DATA, userDataToSave);
        mSPEditor.apply();
    }

    /**
     * Parses the stored JSON string back into a map through UtilsJSON. isUserDataExists treats an
     * empty result as no user data, and deleteUserData then removes nothing.
     */
    public Map<String, Object> loadUserData() {
        return UtilsJSON.jsonObjectStringToMap(mSPData.getString(SHARED_PREFERENCES_KEY_USER_DATA, ConfigGeneral.STR_EMPTY));
    }

    public boolean isUserDataExists() {
        return !UtilsGeneral.isEmpty(loadUserData());
    }

    public void deleteUserData() {
        if (isUserDataExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_USER_DATA);
            mSPEditor.apply();
        }
    }

    public void savePushActionData(final String pushActionData) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_PUSH_ACTION_DATA, pushActionData);
        mSPEditor.apply();
    }

    public String loadPushActionData() {
        return mSPData.getString(SHARED_PREFERENCES_KEY_PUSH_ACTION_DATA, ConfigGeneral.STR_EMPTY);
    }

    public boolean isPushActionDataExists() {
        return !TextUtils.isEmpty(loadPushActionData());
    }

    public void deletePushActionData() {
        if (isPushActionDataExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_PUSH_ACTION_DATA);
            mSPEditor.apply();
        }
    }


    /**
     * Stores the raw configuration string; loadAdSmartsLogics parses it with
     * ModelAdSmartsLogic.fromJson on each call.
     */
    public void saveAdSmartsLogics(String configurationSetup) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_AD_SMARTS_LOGICS, configurationSetup);
        mSPEditor.apply();
    }

    public ModelAdSmartsLogic loadAdSmartsLogics() {
        return ModelAdSmartsLogic.fromJson(mSPData.getString(SHARED_PREFERENCES_KEY_AD_SMARTS_LOGICS, ConfigGeneral.STR_EMPTY));
    }

    public boolean isAdSmartsLogicsExists() {
        return loadAdSmartsLogics() != null;
    }

    public void deleteAdSmartsLogics() {
        if (isAdSmartsLogicsExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_AD_SMARTS_LOGICS);
            mSPEditor.apply();
        }
    }

    /**
     * Stores the raw history string under its own key; loadAdSmartsHistory parses it with
     * ModelAdSmartsHistory.fromJson, and the exists and delete methods depend on that parse.
     */
    public void saveAdSmartsHistory(String configurationSetup) {
        mSPEditor.putString(SHARED_PREFERENCES_KEY_AD_SMARTS_HISTORY, configurationSetup);
        mSPEditor.apply();
    }

    public ModelAdSmartsHistory loadAdSmartsHistory() {
        return ModelAdSmartsHistory.fromJson(mSPData.getString(SHARED_PREFERENCES_KEY_AD_SMARTS_HISTORY, ConfigGeneral.STR_EMPTY));
    }

    public boolean isAdSmartsHistoryExists() {
        return loadAdSmartsHistory() != null;
    }

    public void deleteAdSmartsHistory() {
        if (isAdSmartsHistoryExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_AD_SMARTS_HISTORY);
            mSPEditor.apply();
        }
    }

}
