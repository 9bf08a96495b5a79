/*
 * Gives the rest of the engagement package one manager, registered under EnumManagerType.DATA, for
 * saving, reading, checking and removing a long list of stored values: flags, identifiers,
 * configuration, settings, timings, statistics and user data. Each public method looks up
 * ManagerSharedPreferences through FactoryManager.getInstance().getManager(...) on that call and
 * forwards its arguments and result unchanged. This class holds no state and does no validation,
 * conversion or error handling. Callers therefore depend on the factory being able to supply the
 * delegate at the time of each call, not at construction. Most values come as
 * save/load/is...Exists/delete groups, alongside a few bare boolean flag pairs and update methods.
 */
package com.talrevan.engagement;

import android.content.Context;

import java.util.Map;

/**
 * Package-private, so only code in com.talrevan.engagement can create it. No method catches
 * anything, so an exception thrown by the factory or by a ManagerSharedPreferences method reaches
 * the caller unchanged. A null result from getManager would surface as a NullPointerException at
 * the chained call.
 */
class ManagerData extends ModelManager {

    private static final String LOG_TAG = ManagerData.class.getSimpleName();

    /**
     * Passes EnumManagerType.DATA to the ModelManager constructor, which Java requires before any
     * other statement, then calls construct. Because construct is empty here, the Context is not
     * kept. That is why deleteDatabase and the registration-id methods take a Context parameter on
     * every call.
     */
    ManagerData(Context context) {
        super(EnumManagerType.DATA);
        construct(context);
    }

    /**
     * The empty override means building a ManagerData has no effect beyond the base constructor
     * and does not depend on the Context passed in. Any setup added here would run inside the
     * constructor, before the object is returned to whoever created it.
     */
    @Override
    protected void construct(Context context) {
        // Nothing to set up; every call is delegated to ManagerSharedPreferences.
    }

    /**
     * The delegate is resolved on every call instead of being cached in a field. If the factory
     * were to hand back a different ManagerSharedPreferences between calls, a save and a later
     * read could reach different objects, and nothing here reconciles them.
     */
    public void saveActionModeStatus(boolean actionMode) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveActionModeStatus(actionMode);
    }

    /**
     * Returns the delegate's boolean as it comes. No default is applied here when nothing was
     * saved; that case is decided by ManagerSharedPreferences.
     */
    public boolean isActionMode() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isActionMode();
    }

    /**
     * Nothing in this class clears the first-run flag after isFirstRun is read. Changing it always
     * takes an explicit saveFirstRun call from elsewhere.
     */
    public void saveFirstRun(boolean firstRun) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveFirstRun(firstRun);
    }

    public boolean isFirstRun() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isFirstRun();
    }

    /**
     * This is one of three independent task-completion flags, alongside the IDs task and the
     * update-config-URL task. Each has its own save/is pair, and nothing here links them, orders
     * them or sets one from another.
     */
    public void saveInitTaskExecutionStatus(boolean status) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveInitTaskExecutionStatus(status);
    }

    public boolean isInitTaskExecuted() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isInitTaskExecuted();
    }

    public void saveIDsTaskExecutionStatus(boolean status) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveIDsTaskExecutionStatus(status);
    }

    public boolean isIDsTaskExecuted() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isIDsTaskExecuted();
    }

    public void saveUpdateConfigUrlTaskExecutionStatus(boolean status) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveUpdateConfigUrlTaskExecutionStatus(status);
    }

    public boolean isUpdateConfigUrlTaskExecuted() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isUpdateConfigUrlTaskExecuted();
    }

    /**
     * The logging flag is stored and read like the other booleans. This class does not consult it,
     * so switching it has no effect on ManagerData itself.
     */
    public void saveLogging(boolean logging) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveLogging(logging);
    }

    public boolean isLogging() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isLogging();
    }

    /**
     * The app-destroyed and flush-blocked flags below follow the same save/is shape, with no
     * existence check or delete method. A caller can only overwrite them, not remove them, through
     * this class.
     */
    public void saveAppDestroyedState(boolean appDestroyed) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveAppDestroyedState(appDestroyed);
    }

    public boolean isAppDestroyed() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isAppDestroyed();
    }

    public void saveFlushBlockedState(boolean flushBlocked) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveFlushBlockedState(flushBlocked);
    }

    public boolean isFlushBlocked() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isFlushBlocked();
    }

    /**
     * The config URL is saved as a String but read back as a ModelConfigUrl. Any translation
     * between the two happens entirely in the delegate, since this method passes the String
     * through untouched.
     */
    public void saveConfigUrl(String configUrl) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveConfigUrl(configUrl);
    }

    public ModelConfigUrl loadConfigUrl() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadConfigUrl();
    }

    /**
     * Takes no argument here, so whatever value the update uses is chosen by the delegate, not by
     * the caller of this method.
     */
    public void updateConfigUrl() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).updateConfigUrl();
    }

    /**
     * Lets callers tell a stored config URL from a missing one before calling loadConfigUrl. What
     * loadConfigUrl returns when nothing is stored is not decided in this class.
     */
    public boolean isConfigUrlExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isConfigUrlExists();
    }

    public void deleteConfigUrl() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteConfigUrl();
    }

    /**
     * Settings go in as a String and come out two ways: loadSettingsJSON returns a String and
     * loadSettings returns a ModelSettings. Both read through the delegate, so they reflect the
     * same stored entry only as far as ManagerSharedPreferences makes them.
     */
    public void saveSettings(String settings) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveSettings(settings);
    }

    public String loadSettingsJSON() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadSettingsJSON();
    }

    public ModelSettings loadSettings() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadSettings();
    }

    public boolean isSettingsExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isSettingsExists();
    }

    public void deleteSettings() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteSettings();
    }

    /**
     * The IAM server entry is saved as a String and read as a ModelIamServer. Unlike settings, it
     * has no String-returning load here.
     */
    public void saveIamServer(String iamServer) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveIamServer(iamServer);
    }

    public ModelIamServer loadIamServer() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadIamServer();
    }

    public boolean isIamServerExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isIamServerExists();
    }

    public void deleteIamServer() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteIamServer();
    }

    /**
     * The device id and the retry flag below are separate entries. deleteDeviceId does not touch
     * the retry flag here, so clearing both needs two calls.
     */
    public void saveDeviceId(String deviceId) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveDeviceId(deviceId);
    }

    public String loadDeviceId() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadDeviceId();
    }

    public boolean isDeviceIdExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isDeviceIdExists();
    }

    public void deleteDeviceId() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteDeviceId();
    }

    /**
     * A plain boolean pair with no delete. Resetting the flag means saving false.
     */
    public void saveDeviceIdRetry(boolean deviceIdRetry) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveDeviceIdRetry(deviceIdRetry);
    }

    public boolean isDeviceIdRetry() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isDeviceIdRetry();
    }

    /**
     * The database entry is saved as a String and loaded as a PersistentDataModelDatabase.
     * deleteDatabase is the only member of this group that needs a Context, which the caller must
     * supply because none is kept.
     */
    public void saveDatabase(String database) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveDatabase(database);
    }

    public PersistentDataModelDatabase loadDatabase() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadDatabase();
    }

    public boolean isDatabaseExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isDatabaseExists();
    }

    public void deleteDatabase(Context context) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteDatabase(context);
    }

    /**
     * The usage size is a float with save, load, update and delete but no existence check. Since
     * loadDatabaseUsageSize returns a primitive, absence cannot show up as null; the value
     * reported then comes from the delegate.
     */
    public void saveDatabaseUsageSize(float size) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveDatabaseUsageSize(size);
    }

    public float loadDatabaseUsageSize() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadDatabaseUsageSize();
    }

    /**
     * Both save and update take a float and go to different delegate methods. How an update
     * combines with the stored size is defined there, not here.
     */
    public void updateDatabaseUsageSize(float databaseUsageSize) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).updateDatabaseUsageSize(databaseUsageSize);
    }

    public void deleteDatabaseUsageSize() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteDatabaseUsageSize();
    }

    /**
     * The permissions are saved and loaded as one String.
     */
    public void saveAppPermissions(String permissions) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveAppPermissions(permissions);
    }

    public String loadAppPermissions() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadAppPermissions();
    }

    public boolean isAppPermissionsExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isAppPermissionsExists();
    }

    /**
     * Unlike the other existence checks, this one takes an argument and forwards it as given.
     * Matching rules, case handling and null handling all belong to the delegate.
     */
    public boolean isAppPermissionNameExists(String name) {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isAppPermissionNameExists(name);
    }

    public void deleteAppPermissions() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteAppPermissions();
    }

    /**
     * The package name, package id, API key and sender id groups that follow share one four-call
     * shape: save a String, load it back as a String, check for it and delete it. None of them
     * adds logic in this class.
     */
    public void saveAppPackageName(String packageName) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveAppPackageName(packageName);
    }

    public String loadAppPackageName() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadAppPackageName();
    }

    public boolean isAppPackageNameExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isAppPackageNameExists();
    }

    public void deleteAppPackageName() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteAppPackageName();
    }

    public void saveAppPackageId(String appPackageId) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveAppPackageId(appPackageId);
    }

    public String loadAppPackageId() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadAppPackageId();
    }

    public boolean isAppPackageIdExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isAppPackageIdExists();
    }

    public void deleteAppPackageId() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteAppPackageId();
    }

    public void saveApiKey(String apiKey) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveApiKey(apiKey);
    }

    public String loadApiKey() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadApiKey();
    }

    public boolean isApiKeyExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isApiKeyExists();
    }

    public void deleteApiKey() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteApiKey();
    }

    public void saveSenderId(String senderId) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveSenderId(senderId);
    }

    public String loadSenderId() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadSenderId();
    }

    public boolean isSenderIdExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isSenderIdExists();
    }

    public void deleteSenderId() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteSenderId();
    }

    /**
     * The customer user id and customer device id are stored apart from the device id above, so
     * deleting one leaves the others in place.
     */
    public void saveCustomerUserId(String customerUserId) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveCustomerUserId(customerUserId);
    }

    public String loadCustomerUserId() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadCustomerUserId();
    }

    public boolean isCustomerUserIdExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isCustomerUserIdExists();
    }

    public void deleteCustomerUserId() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteCustomerUserId();
    }

    public void saveCustomerDeviceId(String customerDeviceId) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveCustomerDeviceId(customerDeviceId);
    }

    public String loadCustomerDeviceId() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadCustomerDeviceId();
    }

    public boolean isCustomerDeviceIdExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isCustomerDeviceIdExists();
    }

    public void deleteCustomerDeviceId() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteCustomerDeviceId();
    }

    /**
     * The application version type is another String group with the same four calls and no
     * interpretation of the value here.
     */
    public void saveApplicationVersionType(String applicationVersionType) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveApplicationVersionType(applicationVersionType);
    }

    public String loadApplicationVersionType() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadApplicationVersionType();
    }

    public boolean isApplicationVersionTypeExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isApplicationVersionTypeExists();
    }

    public void deleteApplicationVersionType() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteApplicationVersionType();
    }

    /**
     * The advertising id has both save and update, each taking a String and reaching a different
     * delegate method. Any difference between them, such as handling of an existing value, is
     * defined in ManagerSharedPreferences.
     */
    public void saveAdvertisingId(String advertisingId) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveAdvertisingId(advertisingId);
    }

    public void updateAdvertisingId(String advertisingId) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).updateAdvertisingId(advertisingId);
    }

    public String loadAdvertisingId() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadAdvertisingId();
    }

    public boolean isAdvertisingIdExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isAdvertisingIdExists();
    }

    public void deleteAdvertisingId() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteAdvertisingId();
    }

    /**
     * Every registration-id call takes a Context and hands it on, unlike the other String groups.
     * Callers must have one available even just to check or delete the entry.
     */
    public void saveRegistrationId(Context context, String regId) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveRegistrationId(context, regId);
    }

    public String loadRegistrationId(Context context) {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadRegistrationId(context);
    }

    public boolean isRegistrationIdExists(Context context) {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isRegistrationIdExists(context);
    }

    public void deleteRegistrationId(Context context) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteRegistrationId(context);
    }

    /**
     * The notification id is an int, and loadNotificationId returns a primitive. Callers that need
     * to tell "never saved" from a real id should use isNotificationIdExists, because load cannot
     * return null.
     */
    public void saveNotificationId(int notificationId) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveNotificationId(notificationId);
    }

    public int loadNotificationId() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadNotificationId();
    }

    public boolean isNotificationIdExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isNotificationIdExists();
    }

    public void deleteNotificationId() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteNotificationId();
    }

    /**
     * The appearance event name is saved and loaded as a plain String with the usual existence
     * check and delete.
     */
    public void saveAppearanceEventName(String appearanceEventName) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveAppearanceEventName(appearanceEventName);
    }

    public String loadAppearanceEventName() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadAppearanceEventName();
    }

    public boolean isAppearanceEventNameExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isAppearanceEventNameExists();
    }

    public void deleteAppearanceEventName() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteAppearanceEventName();
    }

    /**
     * The attribution is handed over as a Map<String, Object>, and the same map reference is
     * forwarded without copying here. It is read back either as a JSON String or as a
     * ModelCommunicationChannelsAttribution.
     */
    public void saveCommunicationChannelsAttribution(Map<String, Object> communicationChannelsAttribution) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveCommunicationChannelsAttribution(communicationChannelsAttribution);
    }

    public String loadCommunicationChannelsAttributionJSON() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadCommunicationChannelsAttributionJSON();
    }

    public ModelCommunicationChannelsAttribution loadCommunicationChannelsAttribution() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadCommunicationChannelsAttribution();
    }

    public boolean isCommunicationChannelsAttributionExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isCommunicationChannelsAttributionExists();
    }

    public void deleteCommunicationChannelsAttribution() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteCommunicationChannelsAttribution();
    }

    /**
     * The session-time group has no existence check. Its load and delete methods here are named
     * Length, but they call the delegate's loadAppSessionTime and deleteAppSessionTime. So after
     * saveAppSessionTime(5000L), loadAppSessionLength returns what loadAppSessionTime reports for
     * that stored value.
     */
    public void saveAppSessionTime(long appSessionTime) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveAppSessionTime(appSessionTime);
    }

    /**
     * The Length name maps onto the delegate's Time method. Renaming either side without the other
     * would break the link between this and saveAppSessionTime.
     */
    public long loadAppSessionLength() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadAppSessionTime();
    }

    public void deleteAppSessionLength() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteAppSessionTime();
    }

    /**
     * Time spent in the app is kept as a double of seconds, with save, load and delete but no
     * existence check. loadTimeSpentInAppInSeconds returns a primitive, so absence is not
     * signalled by null.
     */
    public void saveTimeSpentInAppInSeconds(double timeSpentInAppInSeconds) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveTimeSpentInAppInSeconds(timeSpentInAppInSeconds);
    }

    public double loadTimeSpentInAppInSeconds() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadTimeSpentInAppInSeconds();
    }

    public void deleteTimeSpentInAppInSeconds() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteTimeSpentInAppInSeconds();
    }

    /**
     * The service session time is a long, like the app session time but stored through separate
     * delegate methods. Saving one never changes the other here.
     */
    public void saveServiceSessionTime(long serviceSessionTime) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveServiceSessionTime(serviceSessionTime);
    }

    public long loadServiceSessionTime() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadServiceSessionTime();
    }

    public void deleteServiceSessionTime() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteServiceSessionTime();
    }

    /**
     * Events statistics are saved as a String and loaded as a ModelEventsStatistics. Parsing or
     * failure on malformed input is the delegate's concern.
     */
    public void saveEventsStatistics(String eventsStatistics) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveEventsStatistics(eventsStatistics);
    }

    public ModelEventsStatistics loadEventsStatistics() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadEventsStatistics();
    }

    public boolean isEventsStatisticsExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isEventsStatisticsExists();
    }

    public void deleteEventsStatistics() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteEventsStatistics();
    }

    /**
     * The override flag is forwarded unchanged. Whether an existing font family is kept when
     * override is false is decided by the delegate.
     */
    public void saveFontFamily(String fontFamily, boolean override) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveFontFamily(fontFamily, override);
    }

    public String loadFontFamily() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadFontFamily();
    }

    public boolean isFontFamilyExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isFontFamilyExists();
    }

    public void deleteFontFamily() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteFontFamily();
    }

    /**
     * updateUserData takes an override flag, while saveUserData below does not. Both pass the
     * caller's map reference straight through, and loadUserData returns whatever Map the delegate
     * produces.
     */
    public void updateUserData(Map<String, Object> userData, boolean override) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).updateUserData(userData, override);
    }

    public void saveUserData(Map<String, Object> userData) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveUserData(userData);
    }

    public Map<String, Object> loadUserData() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadUserData();
    }

    public boolean isUserDataExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isUserDataExists();
    }

    public void deleteUserData() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteUserData();
    }

    /**
     * Push action data is kept as a plain String with the usual save, load, check and delete.
     */
    public void savePushActionData(String pushActionData) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).savePushActionData(pushActionData);
    }

    public String loadPushActionData() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadPushActionData();
    }

    public boolean isPushActionDataExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isPushActionDataExists();
    }

    public void deletePushActionData() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deletePushActionData();
    }

    /**
     * The ad logics entry is saved as a String under a plural name and loaded as a single
     * ModelAdSmartsLogic object.
     */
    public void saveAdSmartsLogics(String adSmartsLogics) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveAdSmartsLogics(adSmartsLogics);
    }

    public ModelAdSmartsLogic loadAdSmartsLogics() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadAdSmartsLogics();
    }

    public boolean isAdSmartsLogicsExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isAdSmartsLogicsExists();
    }

    public void deleteAdSmartsLogics() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteAdSmartsLogics();
    }

    /**
     * The ad history entry follows the same pattern: a String in, a ModelAdSmartsHistory out.
     * Delete removes it through the delegate alone, leaving the logics entry above in place.
     */
    public void saveAdSmartsHistory(String adSmartsHistory) {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveAdSmartsHistory(adSmartsHistory);
    }

    public ModelAdSmartsHistory loadAdSmartsHistory() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadAdSmartsHistory();
    }

    public boolean isAdSmartsHistoryExists() {
        return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isAdSmartsHistoryExists();
    }

    public void deleteAdSmartsHistory() {
        FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).deleteAdSmartsHistory();
    }
}
