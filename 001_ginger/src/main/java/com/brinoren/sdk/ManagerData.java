/*
 * Gives one entry point to the SDK's stored values: every accessor below forwards its arguments
 * unchanged to the ManagerSharedPreferences delegate and returns whatever that call returns. It
 * adds no checks, caching or conversion of its own. The constructor passes the DATA class type to
 * ModelManager and then calls construct, which takes both delegates from the FactoryManager
 * singleton; the setters can replace them afterwards. ManagerEvent reads settings and the database
 * usage size through this class to pick batching limits and report endpoints, and raises, lowers
 * and resets that size as events are stored, dropped or flushed.
 */
package com.brinoren.sdk;

import android.content.Context;

import java.util.Map;

/* package */ class ManagerData extends ModelManager {

    private static final String LOG_TAG = ManagerData.class.getSimpleName();

    /**
     * Read on every call, so a replacement passed to setSharedPreferencesManager takes effect for
     * all later calls on this instance.
     */
    private ManagerSharedPreferences mSharedPreferencesManager;
    private ManagerPersistentData mPersistentDataManager;

    ManagerData(final Context context) {

        // construct runs inside this constructor, right after the type tag is handed up, so both
        // delegates are looked up while the object is still being built.
        super(EnumTBSdkClassType.DATA);

        construct(context);
    }

    @Override
    protected void construct(final Context context) {

        // Each delegate is looked up once, by class; a different instance registered in
        // FactoryManager later is not seen here unless a setter passes it in.
        mSharedPreferencesManager = FactoryManager.getInstance().getManager(ManagerSharedPreferences.class);
        mPersistentDataManager = FactoryManager.getInstance().getManager(ManagerPersistentData.class);
    }

    //###################### Setters ######################

    public void setSharedPreferencesManager(final ManagerSharedPreferences sharedPreferencesManager) {

        // No null check: a null delegate makes the next forwarding call throw
        // NullPointerException.
        mSharedPreferencesManager = sharedPreferencesManager;
    }

    public void setPersistentDataManager(final ManagerPersistentData persistentDataManager) {

        mPersistentDataManager = persistentDataManager;
    }

    //###################### Shared Preferences ####################

    //Application First Run Flag
    public void saveFirstRun(final boolean isFirstRun) {

        // Nothing in this class changes the flag by itself; it changes only when a caller passes a
        // new value here.
        mSharedPreferencesManager.saveFirstRun(isFirstRun);
    }

    public boolean isFirstRun() {

        return mSharedPreferencesManager.isFirstRun();
    }

    //Is Application Destroyed
    public void saveAppDestroyedState(final boolean isAppDestroyed) {

        mSharedPreferencesManager.saveAppDestroyedState(isAppDestroyed);
    }

    public boolean isAppDestroyed() {

        return mSharedPreferencesManager.isAppDestroyed();
    }

    //Config Url
    public void saveConfigUrl(final String json) {

        // Takes raw JSON text while loadConfigUrl returns a ModelConfigUrl, so any conversion
        // between the two forms happens in the delegate, not here.
        mSharedPreferencesManager.saveConfigUrl(json);
    }

    public ModelConfigUrl loadConfigUrl() {

        return mSharedPreferencesManager.loadConfigUrl();
    }

    public void updateConfigUrl() {

        // Takes no argument; what gets refreshed is decided entirely by the delegate.
        mSharedPreferencesManager.updateConfigUrl();
    }

    public boolean isConfigUrlExists() {

        return mSharedPreferencesManager.isConfigUrlExists();
    }

    public void deleteConfigUrl() {

        mSharedPreferencesManager.deleteConfigUrl();
    }

    //Settings
    public void saveSettings(final String json) {

        mSharedPreferencesManager.saveSettings(json);
    }

    /**
     * Raw JSON form of the stored settings, next to loadSettings, which returns the ModelSettings
     * that ManagerEvent reads for its batch-size limits and report URLs.
     */
    public String loadSettingsJSON() {

        return mSharedPreferencesManager.loadSettingsJSON();
    }

    public ModelSettings loadSettings() {

        return mSharedPreferencesManager.loadSettings();
    }

    public boolean isSettingsExists() {

        return mSharedPreferencesManager.isSettingsExists();
    }

    public void deleteSettings() {

        mSharedPreferencesManager.deleteSettings();
    }

    //Database
    public void saveDatabase(final String json) {

        // Same pairing as the settings: text goes in through saveDatabase and a
        // PersistentDataModelDatabase comes out of loadDatabase.
        mSharedPreferencesManager.saveDatabase(json);
    }

    public PersistentDataModelDatabase loadDatabase() {

        return mSharedPreferencesManager.loadDatabase();
    }

    public boolean isDatabaseExists() {

        return mSharedPreferencesManager.isDatabaseExists();
    }

    public void deleteDatabase(final Context context) {

        // One of the few calls here that needs a Context, which is passed through untouched.
        mSharedPreferencesManager.deleteDatabase(context);
    }

    //Database usage size
    public void saveDatabaseUsageSize(final float byteCount) {

        // A float total in the units ManagerEvent computes for each event: JSON character count
        // divided by 1000.
        mSharedPreferencesManager.saveDatabaseUsageSize(byteCount);
    }

    public float loadDatabaseUsageSize() {

        return mSharedPreferencesManager.loadDatabaseUsageSize();
    }

    /**
     * Takes a change, not a total: ManagerEvent passes a stored event's size to grow it and the
     * dropped oldest event's size times -1 to shrink it.
     */
    public void updateDatabaseUsageSize(final float byteCount) {

        mSharedPreferencesManager.updateDatabaseUsageSize(byteCount);
    }

    public void deleteDatabaseUsageSize() {

        // ManagerEvent calls this right after copying the current total into a flush request's
        // extra data, so counting restarts once stored events are handed to a flush.
        mSharedPreferencesManager.deleteDatabaseUsageSize();
    }

    //App Permissions
    public void saveAppPermissions(final String json) {

        // All permissions are saved as one JSON string; isAppPermissionNameExists below asks the
        // delegate about a single permission name, and a null name is passed on unchecked.
        mSharedPreferencesManager.saveAppPermissions(json);
    }

    public String loadAppPermissions() {

        return mSharedPreferencesManager.loadAppPermissions();
    }

    public boolean isAppPermissionsExists() {

        return mSharedPreferencesManager.isAppPermissionsExists();
    }

    public boolean isAppPermissionNameExists(final String permission) {

        return mSharedPreferencesManager.isAppPermissionNameExists(permission);
    }

    public void deleteAppPermissions() {

        mSharedPreferencesManager.deleteAppPermissions();
    }

    //App package name
    public void saveAppPackageName(final String appPackageName) {

        mSharedPreferencesManager.saveAppPackageName(appPackageName);
    }

    public String loadAppPackageName() {

        return mSharedPreferencesManager.loadAppPackageName();
    }

    public boolean isAppPackageNameExists() {

        return mSharedPreferencesManager.isAppPackageNameExists();
    }

    public void deleteAppPackageName() {

        mSharedPreferencesManager.deleteAppPackageName();
    }

    //App package id
    public void saveAppPackageId(final String appPackage) {

        // Stored through its own delegate methods, separate from the package name above, though
        // both are plain strings.
        mSharedPreferencesManager.saveAppPackageId(appPackage);
    }

    public String loadAppPackageId() {

        return mSharedPreferencesManager.loadAppPackageId();
    }

    public boolean isAppPackageIdExists() {

        return mSharedPreferencesManager.isAppPackageIdExists();
    }

    public void deleteAppPackageId() {

        mSharedPreferencesManager.deleteAppPackageId();
    }

    //API Key
    public void saveBrinorenApiKey(final String brinorenApiKey) {

        // Passed through exactly as given; this layer does not validate or transform the key.
        mSharedPreferencesManager.saveBrinorenApiKey(brinorenApiKey);
    }

    public String loadBrinorenApiKey() {

        return mSharedPreferencesManager.loadBrinorenApiKey();
    }

    public boolean isBrinorenApiKeyExists() {

        return mSharedPreferencesManager.isBrinorenApiKeyExists();
    }

    public void deleteBrinorenApiKey() {

        mSharedPreferencesManager.deleteBrinorenApiKey();
    }

    //Sender ID
    public void saveSenderId(final String senderId) {

        mSharedPreferencesManager.saveSenderId(senderId);
    }

    public String loadSenderId() {

        return mSharedPreferencesManager.loadSenderId();
    }

    public boolean isSenderIdExists() {

        return mSharedPreferencesManager.isSenderIdExists();
    }

    public void deleteSenderId() {

        mSharedPreferencesManager.deleteSenderId();
    }

    //Customer User ID
    public void saveCustomerUserId(final String userId) {

        // The user and device ids set by the host app follow the same forward-only pattern; use
        // the exists check to tell whether a value was ever saved instead of relying on what load
        // returns.
        mSharedPreferencesManager.saveCustomerUserId(userId);
    }

    public String loadCustomerUserId() {

        return mSharedPreferencesManager.loadCustomerUserId();
    }

    public boolean isCustomerUserIdExists() {

        return mSharedPreferencesManager.isCustomerUserIdExists();
    }

    public void deleteCustomerUserId() {

        mSharedPreferencesManager.deleteCustomerUserId();
    }

    //Customer Device ID
    public void saveCustomerDeviceId(final String deviceId) {

        mSharedPreferencesManager.saveCustomerDeviceId(deviceId);
    }

    public String loadCustomerDeviceId() {

        return mSharedPreferencesManager.loadCustomerDeviceId();
    }

    public boolean isCustomerDeviceIdExists() {

        return mSharedPreferencesManager.isCustomerDeviceIdExists();
    }

    public void deleteCustomerDeviceId() {

        mSharedPreferencesManager.deleteCustomerDeviceId();
    }

    //SDK Version Type
    public void saveSdkVersionType(final String sdkVersionType) {

        mSharedPreferencesManager.saveSdkVersionType(sdkVersionType);
    }

    public String loadSdkVersionType() {

        return mSharedPreferencesManager.loadSdkVersionType();
    }

    public boolean isSdkVersionTypeExists() {

        return mSharedPreferencesManager.isSdkVersionTypeExists();
    }

    public void deleteSdkVersionType() {

        mSharedPreferencesManager.deleteSdkVersionType();
    }

    //Advertising ID
    public void saveAdvertisingId(final String advertisingId) {

        mSharedPreferencesManager.saveAdvertisingId(advertisingId);
    }

    /**
     * Both save and update only forward the id; how they differ is decided entirely by the
     * delegate.
     */
    public void updateAdvertisingId(final String advertisingId) {

        mSharedPreferencesManager.updateAdvertisingId(advertisingId);
    }

    public String loadAdvertisingId() {

        return mSharedPreferencesManager.loadAdvertisingId();
    }

    public boolean isAdvertisingIdExists() {

        return mSharedPreferencesManager.isAdvertisingIdExists();
    }

    public void deleteAdvertisingId() {

        mSharedPreferencesManager.deleteAdvertisingId();
    }

    //Push Notification Registration ID
    public void saveRegistrationId(final Context context, final String registrationId) {

        // Apart from deleteDatabase, the registration-id calls are the only ones here that need a
        // Context, and this group has no delete method.
        mSharedPreferencesManager.saveRegistrationId(context, registrationId);
    }

    public String loadRegistrationId(final Context context) {

        return mSharedPreferencesManager.loadRegistrationId(context);
    }

    public boolean isRegistrationIdExists(final Context context) {

        return mSharedPreferencesManager.isRegistrationIdExists(context);
    }

    //Push Notification ID
    public void saveNotificationId(final int notificationId) {

        // Held as an int; the value loadNotificationId gives when nothing is stored comes from the
        // delegate, so call isNotificationIdExists first if that case matters.
        mSharedPreferencesManager.saveNotificationId(notificationId);
    }

    public int loadNotificationId() {

        return mSharedPreferencesManager.loadNotificationId();
    }

    public boolean isNotificationIdExists() {

        return mSharedPreferencesManager.isNotificationIdExists();
    }

    public void deleteNotificationId() {

        mSharedPreferencesManager.deleteNotificationId();
    }

    //Communication Channels Attribution
    public void saveCommunicationChannelsAttribution(final Map<String, Object> operableDataExtras) {

        // Takes a map of extras but reads back either as JSON text or as a
        // ModelCommunicationChannelsAttribution; the map-to-JSON step happens in the delegate.
        mSharedPreferencesManager.saveCommunicationChannelsAttribution(operableDataExtras);
    }

    public String loadCommunicationChannelsAttributionJSON() {

        return mSharedPreferencesManager.loadCommunicationChannelsAttributionJSON();
    }

    public ModelCommunicationChannelsAttribution loadCommunicationChannelsAttribution() {

        return mSharedPreferencesManager.loadCommunicationChannelsAttribution();
    }

    public boolean isCommunicationChannelsAttributionExists() {

        return mSharedPreferencesManager.isCommunicationChannelsAttributionExists();
    }

    public void deleteCommunicationChannelsAttribution() {

        mSharedPreferencesManager.deleteCommunicationChannelsAttribution();
    }

    //App Session
    public void saveAppSessionTime(final long applicationSessionLength) {

        mSharedPreferencesManager.saveAppSessionTime(applicationSessionLength);
    }

    /**
     * The public name says length while the delegate call says time; both refer to the long
     * written by saveAppSessionTime.
     */
    public long loadAppSessionLength() {

        return mSharedPreferencesManager.loadAppSessionTime();
    }

    public void deleteAppSessionLength() {

        // Clears the value written by saveAppSessionTime, despite the Length in this method's
        // name.
        mSharedPreferencesManager.deleteAppSessionTime();
    }

    //Service Session
    public void saveServiceSessionTime(final long serviceSessionLength) {

        // The same long-value pattern as the app session, kept apart from it through distinct
        // delegate methods.
        mSharedPreferencesManager.saveServiceSessionTime(serviceSessionLength);
    }

    public long loadServiceSessionTime() {

        return mSharedPreferencesManager.loadServiceSessionTime();
    }

    public void deleteServiceSessionTime() {

        mSharedPreferencesManager.deleteServiceSessionTime();
    }

}
