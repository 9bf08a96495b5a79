/*
 * Keeps the SDK's state in one private SharedPreferences file, one key per value, and turns stored
 * JSON back into model objects through ManagerSettings parsers and the models' fromJson factories.
 * Reads go through mSPData and writes through the single mSPEditor that construct derives from it.
 * Most values follow a save/load/exists/delete pattern: saves stage a put and call apply, loads
 * return a default (empty string, 0, -1 or true) when the key is absent, exists checks test for
 * that default or for a null parse, and most deletes remove the key only after exists passes. A
 * few methods combine these steps: config URL rotation, the advertising ID fallback, registration
 * expiry and write-once attribution.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.UtilsLogger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ManagerSharedPreferences extends ModelManager {

    // Constants

    private static final String LOG_TAG = ManagerSharedPreferences.class.getSimpleName();

    // Static keys

    public static final String FILE_NAME_SHARED_PREFERENCES = "application_shared_preferences";

    /**
     * These strings are the names written on disk, so renaming any of them leaves values saved
     * under the old name unreadable rather than migrated.
     */
    public static final String SHARED_PREFERENCES_KEY_IS_FIRST_RUN = "shared_preferences_key_is_first_run";
    public static final String SHARED_PREFERENCES_KEY_IS_APP_DESTROYED = "shared_preferences_key_is_app_destroyed";
    public static final String SHARED_PREFERENCES_KEY_CONFIG_URL = "shared_preferences_key_config_url";
    public static final String SHARED_PREFERENCES_KEY_SETTINGS = "shared_preferences_key_settings";
    public static final String SHARED_PREFERENCES_KEY_SETTINGS_TIME_STAMP = "shared_preferences_key_settings_time_stamp";
    public static final String SHARED_PREFERENCES_KEY_DATABASE = "shared_preferences_key_database";
    public static final String SHARED_PREFERENCES_KEY_DATABASE_USAGE = "shared_preferences_key_database_usage";
    public static final String SHARED_PREFERENCES_KEY_APP_PERMISSIONS = "shared_preferences_key_app_permissions";
    public static final String SHARED_PREFERENCES_KEY_APP_PACKAGE_NAME = "shared_preferences_key_app_package_name";
    public static final String SHARED_PREFERENCES_KEY_APP_PACKAGE_ID = "shared_preferences_key_app_package_id";
    public static final String SHARED_PREFERENCES_KEY_BRINOREN_API_KEY = "shared_preferences_key_brinoren_api_key";
    /**
     * Unlike its neighbours this key literal is upper case; the literal as written is what is
     * stored, so it must stay exactly as it is to find existing sender IDs.
     */
    public static final String SHARED_PREFERENCES_KEY_SENDER_ID = "SHARED_PREFERENCES_KEY_SENDER_ID";
    public static final String SHARED_PREFERENCES_KEY_CUSTOMER_USER_ID = "shared_preferences_key_customer_user_id";
    public static final String SHARED_PREFERENCES_KEY_CUSTOMER_DEVICE_ID = "shared_preferences_key_customer_device_id";
    public static final String SHARED_PREFERENCES_KEY_SDK_VERSION_TYPE = "shared_preferences_key_sdk_version_type";
    public static final String SHARED_PREFERENCES_KEY_ADVERTISING_ID = "shared_preferences_key_advertising_id";
    public static final String SHARED_PREFERENCES_KEY_APP_SESSION_TIME = "shared_preferences_key_app_session_time";
    public static final String SHARED_PREFERENCES_KEY_SERVICE_SESSION_TIME = "shared_preferences_key_service_session_time";

    // FCM related keys.

    // Store our FCM registration ID in the app's SharedPreferences.
    public static final String SHARED_PREFERENCES_KEY_REGISTRATION_ID = "shared_preferences_key_registration_id";

    // When checking if our app was updated since our registration ID was (re)generated.
    public static final String SHARED_PREFERENCES_KEY_APP_VERSION = "shared_preferences_key_app_version";

    // Store the assumed expiration time of the registration ID.
    public static final String SHARED_PREFERENCES_KEY_ON_SERVER_EXPIRATION_TIME_MS = "shared_preferences_key_on_server_expiration_time_ms";

    // After how long we want to get a new registration ID.
    public static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;

    /**
     * Holds an int where -1 is treated as absent by loadNotificationId and isNotificationIdExists.
     */
    public static final String SHARED_PREFERENCES_KEY_NOTIFICATION_ID = "shared_preferences_key_notification_id";
    /**
     * Holds the JSON from ModelCommunicationChannelsAttribution.toJson, written once by
     * saveCommunicationChannelsAttribution and kept until deleteCommunicationChannelsAttribution.
     */
    public static final String SHARED_PREFERENCES_KEY_COMMUNICATION_CHANNELS_ATTRIBUTION = "shared_preferences_key_communication_channels_attribution";

    // Members

    // The storage shared preferences for all our keys.
    private SharedPreferences   mSPData;
    // Editor class for our Shared Preferences.
    private SharedPreferences.Editor mSPEditor;

    // Constructor

    ManagerSharedPreferences(Context _context) {

        // The type tag goes to ModelManager first; construct then opens the preference file so
        // both fields are set before any getter or setter runs.
        super(EnumTBSdkClassType.SHARED_PREFERENCES);
        construct(_context);
    }

    // ModelManager Interface

    @Override
    protected void construct(Context _context) {

        // MODE_PRIVATE keeps the file readable only by this app; every key in this class lives in
        // this one file.
        mSPData = _context.getSharedPreferences(FILE_NAME_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // SharedPreference editor interface.
        mSPEditor = mSPData.edit();
    }

    // Setters

    public void setSPData(SharedPreferences _mSPData) {

        // Replaces only the reader; the editor still writes to whatever store it came from, so a
        // replacement store needs a matching setSPEditor call for saves to show up in loads.
        this.mSPData = _mSPData;
    }

    public void setSPEditor(SharedPreferences.Editor _mSPEditor) {

        // Replaces only the writer; reads keep using mSPData, so the two should come from the same
        // SharedPreferences.
        this.mSPEditor = _mSPEditor;
    }

    // Get or set logic functions

    // first run

    public void saveFirstRun(boolean _firstRun) {

        // Save our data to SharedPreferences.
        mSPEditor.putBoolean(SHARED_PREFERENCES_KEY_IS_FIRST_RUN, _firstRun);
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no result, so a following isFirstRun already sees the new flag.
        mSPEditor.apply();
    }

    public boolean isFirstRun() {

        // The default is true, so an install that has never saved the flag, or whose data was
        // cleared, reads as a first run until saveFirstRun(false) is called.
        return mSPData.getBoolean(SHARED_PREFERENCES_KEY_IS_FIRST_RUN, true);
    }

    // app destroyed

    public void saveAppDestroyedState(boolean _appDestroyedState) {

        // Save our data to SharedPreferences.
        mSPEditor.putBoolean(SHARED_PREFERENCES_KEY_IS_APP_DESTROYED, _appDestroyedState);
        mSPEditor.apply();
    }

    public boolean isAppDestroyed() {

        // An absent flag also reads as true, so the app counts as destroyed until a false value is
        // saved.
        return mSPData.getBoolean(SHARED_PREFERENCES_KEY_IS_APP_DESTROYED, true);
    }

    // config url

    public void saveConfigUrl(String _configUrlJSON) {

        // The string is stored as given; it is only checked when loadConfigUrl parses it.
        mSPEditor.putString(SHARED_PREFERENCES_KEY_CONFIG_URL, _configUrlJSON);
        mSPEditor.apply();
    }

    public void updateConfigUrl() {
        // Runs only when both the stored settings and the stored config URL parse to non-null
        // models, so the first config URL entry has to be written through saveConfigUrl before
        // this method can rotate it.
        if(isSettingsExists() && isConfigUrlExists()) {
            ModelSettings modelSettings = loadSettings();
            ModelConfigUrl modelConfigUrl = loadConfigUrl();
            // The settings' URL is the candidate new value; an empty one leaves the stored entry
            // untouched.
            String configUrl = modelSettings.getConfigUrl();
            if(!TextUtils.isEmpty(configUrl)) {
                boolean UpdateDB = false;
                String configUrlCurr = modelConfigUrl.getConfigUrlCurr();
                if(!TextUtils.isEmpty(configUrlCurr)) {
                    // compareTo returns 0 only for equal strings, so this marks an update exactly
                    // when the URL changed: stored current "A" and settings "B" save current "B",
                    // previous "A".
                    if(configUrl.compareTo(configUrlCurr)!=0) {
                        UpdateDB = true;
                    }
                } else {
                    // With no current URL recorded, the previous slot is filled with the new URL
                    // too, so "B" on an empty entry saves current "B" and previous "B".
                    configUrlCurr = configUrl;
                    UpdateDB = true;
                }
                if(UpdateDB) {
                    // If building the JSON throws, the exception is swallowed and nothing is
                    // saved.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("config_server_url_curr", configUrl);
                        object.put("config_server_url_prev", configUrlCurr);
                        // The whole entry is replaced, so the old previous URL is dropped each
                        // time the current one moves.
                        saveConfigUrl(object.toString());
                    } catch (JSONException _e) {
                    }
                }
            }
        }
    }

    public ModelConfigUrl loadConfigUrl() {

        String configUrlJSON = mSPData.getString(SHARED_PREFERENCES_KEY_CONFIG_URL, ConfigGeneral.STR_EMPTY);
        // Parsing is delegated to ManagerSettings fetched from FactoryManager; a null result is
        // what the exists and delete methods read as no config URL.
        return FactoryManager.getInstance().getManager(ManagerSettings.class).parseConfigUrlJson(configUrlJSON);
    }
    public boolean isConfigUrlExists() {

        ModelConfigUrl modelConfigUrl = loadConfigUrl();
        // Existence means the stored text parses to a model, so text the parser rejects counts as
        // absent and deleteConfigUrl leaves it in place.
        return modelConfigUrl != null;
    }

    public void deleteConfigUrl() {

        if(isConfigUrlExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_CONFIG_URL);
            mSPEditor.apply();
        }
    }

    // settings

    public void saveSettings(String _settingsJSON) {

            // Stored unvalidated; loadSettings re-parses it on every call, and no parsed copy is
            // cached here.
            mSPEditor.putString(SHARED_PREFERENCES_KEY_SETTINGS, _settingsJSON);
            mSPEditor.apply();

    }

    public String loadSettingsJSON() {

        // Returns the raw JSON, or the empty default when nothing was saved.
        return mSPData.getString(SHARED_PREFERENCES_KEY_SETTINGS, ConfigGeneral.STR_EMPTY);
    }

    public ModelSettings loadSettings() {

        String settingsJSON = mSPData.getString(SHARED_PREFERENCES_KEY_SETTINGS, ConfigGeneral.STR_EMPTY);
        // Each call re-reads and re-parses; isSettingsExists, deleteSettings and updateConfigUrl
        // each trigger their own parse.
        return FactoryManager.getInstance().getManager(ManagerSettings.class).parseSettingsJson(settingsJSON);
    }
    public boolean isSettingsExists() {

        ModelSettings modelSettings = loadSettings();
        return modelSettings != null;
    }

    public void deleteSettings() {

        // Like the config URL, the key is removed only when its JSON parses, so an unparsable
        // settings string survives this call.
        if(isSettingsExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_SETTINGS);
            mSPEditor.apply();
        }
    }

    // database

    public void saveDatabase(String _databaseJSON) {

        // The JSON describes the database, including the name that deleteDatabase passes to
        // Context.deleteDatabase.
        mSPEditor.putString(SHARED_PREFERENCES_KEY_DATABASE, _databaseJSON);
        mSPEditor.apply();
    }

    public PersistentDataModelDatabase loadDatabase() {

        String databaseJSON = mSPData.getString(SHARED_PREFERENCES_KEY_DATABASE, ConfigGeneral.STR_EMPTY);
        // A null from fromJson is taken as no database by isDatabaseExists.
        return PersistentDataModelDatabase.fromJson(databaseJSON);
    }

    public boolean isDatabaseExists() {

        PersistentDataModelDatabase persistentDataModelDatabase = loadDatabase();
        return persistentDataModelDatabase != null;
    }

    public void deleteDatabase(Context _context) {

        // The descriptor is loaded before the key is removed, because the database name is needed
        // to delete the file.
        if(isDatabaseExists()) {
            PersistentDataModelDatabase persistentDataModelDatabase = loadDatabase();
            String persistentDataModelDatabaseName = persistentDataModelDatabase.getName();
            // An empty name skips deleting a file, but the descriptor key is still removed below.
            if(!TextUtils.isEmpty(persistentDataModelDatabaseName))
                _context.deleteDatabase(persistentDataModelDatabaseName);
            // Removing the key after the file deletion keeps the name available until the file is
            // gone.
            mSPEditor.remove(SHARED_PREFERENCES_KEY_DATABASE);
            mSPEditor.apply();
        }
    }

    // database usage size

    public void saveDatabaseUsageSize(float _byteCount) {

        // Kept as a float, which holds whole byte counts exactly only up to 16,777,216; above
        // that, small increments can be rounded away.
        mSPEditor.putFloat(SHARED_PREFERENCES_KEY_DATABASE_USAGE, _byteCount);
        mSPEditor.apply();
    }

    public float loadDatabaseUsageSize() {

        // Returns 0 when no usage was recorded, so the first update starts from zero.
        return mSPData.getFloat(SHARED_PREFERENCES_KEY_DATABASE_USAGE, 0.0F);
    }

    public void updateDatabaseUsageSize(float _byteCount) {

        // Read-modify-write: stored 1024 plus 512 saves 1536, and a negative argument lowers the
        // total.
        float updatedDatabaseUsage = loadDatabaseUsageSize();
        updatedDatabaseUsage += _byteCount;
        saveDatabaseUsageSize(updatedDatabaseUsage);
    }

    public void deleteDatabaseUsageSize() {

        // Removed without an exists check, which matches the load default: afterwards usage reads
        // as 0.
        mSPEditor.remove(SHARED_PREFERENCES_KEY_DATABASE_USAGE);
        mSPEditor.apply();
    }

    // App permissions

    public void saveAppPermissions(String _appPermissionsJSON) {

        // Expected to be a JSON object whose "declaredPermissions" and "requestedPermissions"
        // entries are lists of permission names, as isAppPermissionNameExists reads them.
        mSPEditor.putString(SHARED_PREFERENCES_KEY_APP_PERMISSIONS, _appPermissionsJSON);
        mSPEditor.apply();
    }

    public String loadAppPermissions() {

        return mSPData.getString(SHARED_PREFERENCES_KEY_APP_PERMISSIONS, ConfigGeneral.STR_EMPTY);
    }

    public boolean isAppPermissionNameExists(String _name) {

        // Stays false when no permissions are stored, when the JSON gives an empty map, or when
        // neither list holds the name.
        boolean exists = false;
        if(isAppPermissionsExists()) {
            String appPermissions = loadAppPermissions();
            Map<String, Object> appPermissionsMap = UtilsJSON.jsonObjectStringToMap(appPermissions);
            if (!UtilsGeneral.isEmpty(appPermissionsMap)) {
                // Both entries are cast to ArrayList, so the stored JSON must hold them as arrays;
                // a missing key comes back as null and is screened by the isEmpty check before
                // contains.
                ArrayList<String> declaredPermissions = (ArrayList<String>) appPermissionsMap.get("declaredPermissions");
                ArrayList<String> requestedPermissions = (ArrayList<String>) appPermissionsMap.get("requestedPermissions");
                // Matching is exact and case-sensitive: with requestedPermissions
                // ["android.permission.INTERNET"], that full string returns true but "INTERNET"
                // returns false.
                if ((!UtilsGeneral.isEmpty(declaredPermissions) && declaredPermissions.contains(_name)) || (!UtilsGeneral.isEmpty(requestedPermissions) && requestedPermissions.contains(_name))) {
                    exists = true;
                }
            }
        }
        return exists;
    }

    public boolean isAppPermissionsExists() {

        String appPermissions = loadAppPermissions();
        // The empty-string default stands for never saved; saving an empty string makes this
        // report absent as well.
        return !TextUtils.isEmpty(appPermissions);
    }

    public void deleteAppPermissions() {

        if(isAppPermissionsExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_APP_PERMISSIONS);
            mSPEditor.apply();
        }
    }

    // app package name

    public void saveAppPackageName(String _appPackageName) {

        // Like the other string values below, an empty save is indistinguishable from never
        // saving, since exists tests TextUtils.isEmpty.
        mSPEditor.putString(SHARED_PREFERENCES_KEY_APP_PACKAGE_NAME, _appPackageName);
        mSPEditor.apply();
    }

    public String loadAppPackageName() {

        return mSPData.getString(SHARED_PREFERENCES_KEY_APP_PACKAGE_NAME, ConfigGeneral.STR_EMPTY);
    }

    public boolean isAppPackageNameExists() {

        String appPackageName = loadAppPackageName();
        return !TextUtils.isEmpty(appPackageName);
    }

    public void deleteAppPackageName() {

        // The exists check only avoids a redundant write; removing an absent key would leave the
        // same state.
        if(isAppPackageNameExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_APP_PACKAGE_NAME);
            mSPEditor.apply();
        }
    }

    // app package id

    public void saveAppPackageId(String _appPackageId) {

        mSPEditor.putString(SHARED_PREFERENCES_KEY_APP_PACKAGE_ID, _appPackageId);
        mSPEditor.apply();
    }

    public String loadAppPackageId() {

        return mSPData.getString(SHARED_PREFERENCES_KEY_APP_PACKAGE_ID, ConfigGeneral.STR_EMPTY);
    }

    public boolean isAppPackageIdExists() {

        String appPackageId = loadAppPackageId();
        return !TextUtils.isEmpty(appPackageId);
    }

    public void deleteAppPackageId() {

        if(isAppPackageIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_APP_PACKAGE_ID);
            mSPEditor.apply();
        }
    }

    // brinoren api key

    public void saveBrinorenApiKey(String _brinorenApiKey) {

        // Stored as plain text in the private preference file and returned unchanged by
        // loadBrinorenApiKey.
        mSPEditor.putString(SHARED_PREFERENCES_KEY_BRINOREN_API_KEY, _brinorenApiKey);
        mSPEditor.apply();
    }

    public String loadBrinorenApiKey() {

        return mSPData.getString(SHARED_PREFERENCES_KEY_BRINOREN_API_KEY, ConfigGeneral.STR_EMPTY);
    }

    public boolean isBrinorenApiKeyExists() {

        String brinorenApiKey = loadBrinorenApiKey();
        return !TextUtils.isEmpty(brinorenApiKey);
    }

    public void deleteBrinorenApiKey() {

        if(isBrinorenApiKeyExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_BRINOREN_API_KEY);
            mSPEditor.apply();
        }
    }

    // sender id

    public void saveSenderId(String _senderId) {

        // Written under the upper-case key, so loadSenderId must use the same constant.
        mSPEditor.putString(SHARED_PREFERENCES_KEY_SENDER_ID, _senderId);
        mSPEditor.apply();
    }

    public String loadSenderId() {

        return mSPData.getString(SHARED_PREFERENCES_KEY_SENDER_ID, ConfigGeneral.STR_EMPTY);
    }

    public boolean isSenderIdExists() {

        String senderId = loadSenderId();
        return !TextUtils.isEmpty(senderId);
    }

    public void deleteSenderId() {

        if(isSenderIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_SENDER_ID);
            mSPEditor.apply();
        }
    }

    // customer user id

    public void saveCustomerUserId(String _customerUserId) {

        // Overwrites any previous user ID; there is no merge or history.
        mSPEditor.putString(SHARED_PREFERENCES_KEY_CUSTOMER_USER_ID, _customerUserId);
        mSPEditor.apply();
    }

    public String loadCustomerUserId() {

        return mSPData.getString(SHARED_PREFERENCES_KEY_CUSTOMER_USER_ID, ConfigGeneral.STR_EMPTY);
    }

    public boolean isCustomerUserIdExists() {

        String customerUserId = loadCustomerUserId();
        return !TextUtils.isEmpty(customerUserId);
    }

    public void deleteCustomerUserId() {

        if(isCustomerUserIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_CUSTOMER_USER_ID);
            mSPEditor.apply();
        }
    }

    // customer device id

    public void saveCustomerDeviceId(String _customerDeviceId) {

        // Stored independently of the advertising ID; deleting one leaves the other.
        mSPEditor.putString(SHARED_PREFERENCES_KEY_CUSTOMER_DEVICE_ID, _customerDeviceId);
        mSPEditor.apply();
    }

    public String loadCustomerDeviceId() {

        return mSPData.getString(SHARED_PREFERENCES_KEY_CUSTOMER_DEVICE_ID, ConfigGeneral.STR_EMPTY);
    }

    public boolean isCustomerDeviceIdExists() {

        String customerDeviceId = loadCustomerDeviceId();
        return !TextUtils.isEmpty(customerDeviceId);
    }

    public void deleteCustomerDeviceId() {

        if(isCustomerDeviceIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_CUSTOMER_DEVICE_ID);
            mSPEditor.apply();
        }
    }

    // sdk version type

    public void saveSdkVersionType(String _sdkVersionType) {

        // Free text chosen by the caller; this class only checks that it is non-empty.
        mSPEditor.putString(SHARED_PREFERENCES_KEY_SDK_VERSION_TYPE, _sdkVersionType);
        mSPEditor.apply();
    }

    public String loadSdkVersionType() {

        return mSPData.getString(SHARED_PREFERENCES_KEY_SDK_VERSION_TYPE, ConfigGeneral.STR_EMPTY);
    }

    public boolean isSdkVersionTypeExists() {

        String sdkVersionType = loadSdkVersionType();
        return !TextUtils.isEmpty(sdkVersionType);
    }

    public void deleteSdkVersionType() {

        if(isSdkVersionTypeExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_SDK_VERSION_TYPE);
            mSPEditor.apply();
        }
    }

    // Advertising id

    public void saveAdvertisingId(String _advertisingId) {

        // Saves without checks; updateAdvertisingId is the path that adds the generated fallback.
        mSPEditor.putString(SHARED_PREFERENCES_KEY_ADVERTISING_ID, _advertisingId);
        mSPEditor.apply();
    }

    /**
     * A non-empty ID is always saved. An empty one keeps any stored ID, real or generated, and
     * creates one such as "<guid>_tBsDk" only when none is stored.
     */
    public void updateAdvertisingId(String _advertisingId) {

        if(!TextUtils.isEmpty(_advertisingId)) {
            saveAdvertisingId(_advertisingId);
        } else {
            if (TextUtils.isEmpty(loadAdvertisingId())) {
                // The suffix is what isAdvertisingIdExists looks for to tell a generated ID from
                // one passed in.
                String customGuid = UtilsData.createGuid() + "_tBsDk";
                saveAdvertisingId(customGuid);
            }
        }
    }

    public String loadAdvertisingId() {

        // Returns either a real ID, a generated one ending in "_tBsDk", or empty if none was ever
        // saved.
        return mSPData.getString(SHARED_PREFERENCES_KEY_ADVERTISING_ID, ConfigGeneral.STR_EMPTY);
    }

    public boolean isAdvertisingIdExists() {

        String advertisingId = loadAdvertisingId();
        // True only for a generated ID: "abc_tBsDk" returns true, while a stored real ID such as
        // "abc" returns false even though one is present.
        return !TextUtils.isEmpty(advertisingId) && advertisingId.endsWith("_tBsDk");
    }

    public void deleteAdvertisingId() {

        // Because of that check, only a generated ID is ever removed here; a real ID stays stored.
        if(isAdvertisingIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_ADVERTISING_ID);
            mSPEditor.apply();
        }
    }

    // FCM related

    /**
     * Saves the id of the GCM registration.
     * @param _context application's context.
     * @param _registrationId registration ID
     */
    public void saveRegistrationId(Context _context, String _registrationId) {
        // Our GCM registration ID is tied to this version of the app. If the app updated,
        // the registration ID has also probably changed, so we'll want to generate a
        // new one.
        int appVersion = UtilsData.getApplicationVersionCode(_context);
        // The version code is read first so the ID and the version it belongs to are saved
        // together.
        UtilsLogger.i(LOG_TAG, "Saving regId on app version " + appVersion);

        // Save our data to SharedPreferences.
        mSPEditor.putString(SHARED_PREFERENCES_KEY_REGISTRATION_ID, _registrationId);
        // loadRegistrationId compares this against the running app's version code and discards the
        // ID on any mismatch.
        mSPEditor.putInt(SHARED_PREFERENCES_KEY_APP_VERSION, appVersion);

        // Save the assumed expiration time of the registration ID. After it'll expire -
        // we'll want to generate a new ID.
        long assumedExpirationTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;
        UtilsLogger.v(LOG_TAG, "Setting registration expiry time to " + new Timestamp(assumedExpirationTime));
        // REGISTRATION_EXPIRY_TIME_MS is 7 days, 604,800,000 ms, computed in int and below 2^31;
        // saving at time T sets expiry to T plus that amount.
        mSPEditor.putLong(SHARED_PREFERENCES_KEY_ON_SERVER_EXPIRATION_TIME_MS, assumedExpirationTime);
        // One apply commits the ID, version and expiry together, so they are written as a set.
        mSPEditor.apply();
    }

    /**
     * Check if a registration exists.
     * @param _context The contexts.
     * @return registration id if it exists, empty string ("") if not.
     */
    public String loadRegistrationId(Context _context) {

        String registrationId = mSPData.getString(SHARED_PREFERENCES_KEY_REGISTRATION_ID, ConfigGeneral.STR_EMPTY);
        // The default is empty, so an ID that was never saved ends up here.
        if (registrationId.isEmpty()) {
            UtilsLogger.i(LOG_TAG, "Registration not found.");
            registrationId = ConfigGeneral.STR_EMPTY;
        } else {
            // Check if our app version has changed since this registration ID was generated
            // or if the registration ID has expired.
            int registeredVersion = mSPData.getInt(SHARED_PREFERENCES_KEY_APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = UtilsData.getApplicationVersionCode(_context);
            // An ID from an older app version or past its expiry is reported as empty, but the
            // stored values are not removed here; saveRegistrationId overwrites them.
            if (registeredVersion != currentVersion || isRegistrationExpired()) {
                UtilsLogger.i(LOG_TAG, "App version changed or registration expired.");
                // Don't use the stored registration ID.
                registrationId = ConfigGeneral.STR_EMPTY;
            }
        }
        return registrationId;
    }

    /**
     * Check whether the current time has passed the assumed expiration time.
     * @return <code>true</code> if the assumed expiration already passed.
     */
    private boolean isRegistrationExpired() {

        // A missing expiry reads as -1, which any current time exceeds, so an ID without a saved
        // expiry counts as expired.
        long assumedExpirationTime = mSPData.getLong(SHARED_PREFERENCES_KEY_ON_SERVER_EXPIRATION_TIME_MS, -1);
        return  System.currentTimeMillis() > assumedExpirationTime;
    }

    public boolean isRegistrationIdExists(Context _context) {

        // True only for an ID that is non-empty, from the current app version and not yet expired.
        String registrationId = loadRegistrationId(_context);
        return !TextUtils.isEmpty(registrationId);
    }

    // notification id

    public void saveNotificationId(int _notificationId) {

        // Save our data to SharedPreferences.
        mSPEditor.putInt(SHARED_PREFERENCES_KEY_NOTIFICATION_ID, _notificationId);
        // Saving -1 is stored, but loads and exists checks then treat it as no notification ID.
        mSPEditor.apply();
    }

    public int loadNotificationId() {

        // -1 is the absent marker, so an actual ID of -1 cannot be told apart from none.
        return mSPData.getInt(SHARED_PREFERENCES_KEY_NOTIFICATION_ID, -1);
    }

    public boolean isNotificationIdExists() {

        int _notificationId = loadNotificationId();
        return _notificationId != -1;
    }

    public void deleteNotificationId() {

        if(isNotificationIdExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_NOTIFICATION_ID);
            mSPEditor.apply();
        }
    }

    // communication channels attribution

    public void saveCommunicationChannelsAttribution(Map<String, Object> data) {
        // All three keys must be present; otherwise the call writes nothing.
        if (data.containsKey("campaign_id")
                && data.containsKey("variant_id")
                && data.containsKey("experiment_id")) {
            // Write-once: an existing attribution is never replaced, so a new campaign only takes
            // effect after deleteCommunicationChannelsAttribution.
            if (!isCommunicationChannelsAttributionExists()) {
                // Each value is cast to String and parsed when UtilsFormat.isValidNumber accepts
                // it as an Integer; otherwise -1 is stored, so "42" gives 42 and "abc" gives -1.
                int campaignId =  UtilsFormat.isValidNumber(Integer.class, (String) data.get("campaign_id")) ? Integer.parseInt((String) data.get("campaign_id")) : -1;
                int experimentId =  UtilsFormat.isValidNumber(Integer.class, (String) data.get("experiment_id")) ? Integer.parseInt((String) data.get("experiment_id")) : -1;
                int variantId =  UtilsFormat.isValidNumber(Integer.class, (String) data.get("variant_id")) ? Integer.parseInt((String) data.get("variant_id")) : -1;

                // Create a new ModelCommunicationChannelsAttribution from the notification's campaign, experiment and variant IDs.
                ModelCommunicationChannelsAttribution communicationChannelsAttribution = new ModelCommunicationChannelsAttribution(campaignId, experimentId, variantId);

                // Save the ModelCommunicationChannelsAttribution's Json representation to the application's shared preferences.
                mSPEditor.putString(SHARED_PREFERENCES_KEY_COMMUNICATION_CHANNELS_ATTRIBUTION, communicationChannelsAttribution.toJson());
                mSPEditor.apply();
            }
        }
    }

    public String loadCommunicationChannelsAttributionJSON() {

        // Returns the raw JSON, empty when none was saved.
        return mSPData.getString(SHARED_PREFERENCES_KEY_COMMUNICATION_CHANNELS_ATTRIBUTION, ConfigGeneral.STR_EMPTY);
    }

    public ModelCommunicationChannelsAttribution loadCommunicationChannelsAttribution() {

        String communicationChannelsAttributionJSON = mSPData.getString(SHARED_PREFERENCES_KEY_COMMUNICATION_CHANNELS_ATTRIBUTION, ConfigGeneral.STR_EMPTY);
        // A null from fromJson means no attribution and lets the next save go through.
        return ModelCommunicationChannelsAttribution.fromJson(communicationChannelsAttributionJSON);
    }

    public boolean isCommunicationChannelsAttributionExists() {

        ModelCommunicationChannelsAttribution modelCommunicationChannelsAttribution = loadCommunicationChannelsAttribution();
        return modelCommunicationChannelsAttribution != null;
    }

    public void deleteCommunicationChannelsAttribution() {

        if(isCommunicationChannelsAttributionExists()) {
            mSPEditor.remove(SHARED_PREFERENCES_KEY_COMMUNICATION_CHANNELS_ATTRIBUTION);
            mSPEditor.apply();
        }
    }

    // app session time


    public void saveAppSessionTime(long _time_msec) {

        // Milliseconds, stored as given; loadAppSessionTime returns 0 when nothing was saved.
        mSPEditor.putLong(SHARED_PREFERENCES_KEY_APP_SESSION_TIME, _time_msec);
        mSPEditor.apply();
    }

    public long loadAppSessionTime() {
        return mSPData.getLong(SHARED_PREFERENCES_KEY_APP_SESSION_TIME, 0L);
    }

    public void deleteAppSessionTime() {
        // Removed without an exists check, so afterwards loads read 0.
        mSPEditor.remove(SHARED_PREFERENCES_KEY_APP_SESSION_TIME);
        mSPEditor.apply();
    }

    // service session time


    public void saveServiceSessionTime(long _time_msec) {

        // Kept under its own key, separate from the app session time.
        mSPEditor.putLong(SHARED_PREFERENCES_KEY_SERVICE_SESSION_TIME, _time_msec);
        mSPEditor.apply();
    }

    public long loadServiceSessionTime() {
        return mSPData.getLong(SHARED_PREFERENCES_KEY_SERVICE_SESSION_TIME, 0L);
    }

    public void deleteServiceSessionTime() {
        // Removed unconditionally; the next loadServiceSessionTime returns 0.
        mSPEditor.remove(SHARED_PREFERENCES_KEY_SERVICE_SESSION_TIME);
        mSPEditor.apply();
    }
}
