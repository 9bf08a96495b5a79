/*
 * Keeps the app's settings, flags and usage counters in one process-wide object backed by the
 * private preferences file GSCS_PREFS, with a separate purchases preferences file and a small
 * account file under the app's files directory. init creates the single instance, loads every
 * persisted field into memory and saves them straight back. getPref hands out that instance
 * afterwards and fails if init never ran. Most setters change memory only, and their values reach
 * disk on the next savePreferences call; others, such as the dialog flags, widget list, geo
 * locale, country code and TTS speed, read or commit the file directly on each call. The three
 * nested enums map states to the ints stored on disk.
 */
package com.evvofen.android.internal.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class Pref {

    private final static String TAG = Pref.class.getName();

    /**
     * Name of the preferences file behind every GSCS_PREFS read and write in this class; changing
     * it would leave all previously stored values unreachable.
     */
    private static final String GSCS_PREFS = "GSCS_PREFS";

    /**
     * Key under which savePreferences stores PREF_VERSION on every save; loadPreferences does not
     * read it back.
     */
    private static final String KEY_PREFVERSION = "prefVersion";

    private static final String KEY_IS_FIRST_LANG_LOAD = "isFirstLangLoad";

    private static final String KEY_ISFIRST_RUN = "isFirstRun";

    private static final String KEY_GINGERUSERID = "gingerUserId";

    private static final String KEY_ANONYMOUSUSERID = "anonymousUserID";

    private static final String KEY_USERTOKEN = "userToken";

    private static final String KEY_UUID = "uuid";

    private static final String KEY_APPSTATE = "appState";

    private static final String KEY_PRESENCEMAINSTATE = "presenceMainState";

    private static final String KEY_LAST_FACEBOOK_ADS_PREFETCH_TIME = "LastFacebookAdsPrefetchTime";
    private static final String KEY_KEYBOARDSTATE = "keyboardState";

    /**
     * Login latch key, written only by loadPreferences and never by savePreferences, so once set
     * it stays true even if the user token is later cleared.
     */
    private static final String KEY_DID_USER_EVER_LOGGED_IN = "GingerKeyboardUserEverLoggedIn";

    /**
     * The first four category names are what getCurrentPresenceMainTrackCategory returns, one for
     * each PresenceMainState entry.
     */
    public static final String TRACK_CAT_APPFIRSTLAUNCH = "AppFirstLaunch";
    public static final String TRACK_CAT_AINSTALLATIONNOTCOMPLETE = "InstallationNotComplete";
    public static final String TRACK_CAT_GINGERISENABLED = "GingerIsEnabled";
    public static final String TRACK_CAT_GINGERNOTENABLED = "GingerNotEnabled";

    public static final String TRACK_CAT_GINGERKEYBOARDFIRSTOPENED = "GingerKeyboardFirstOpened";
    public static final String TRACK_CAT_GINGERKEYBOARDUSAGE = "GingerKeyboardUsage";
    public static final String TRACK_CAT_GINGERKEYBOARDREGISTER = "GingerKeyboardRegistration";

    private static final String KEY_LAST_APP_VERSION_CODE = "lastVerCode";

    private static final String KEY_LAST_APP_VERSION_NAME = "lastVerName";

    private static final String KEY_UserEmail = "userEmail";

    private static final String KEY_RegisterSource = "registerSource";

    private static final String KEY_CurrentMessage = "currentMessage";

    private static final String KEY_APID = "APID";

    private static final String KEY_UsersEmailHistory = "usersEmailHistory";

    private static final String KEY_PopupPresentationData = "popupPresentationData";

    private static final String KEY_CONFIREMED_FTUE_REPHRASE_DIALOG = "isConfirmedFTUERephraseDialog";

    private static final String KEY_USER_SKIPPED_REG = "userSkippedReg";

    private static final String KEY_BrinorenBasketId = "brinorenBasketId";

    /**
     * Schema number written with every save under KEY_PREFVERSION.
     */
    private static final int PREF_VERSION = 1;

    private static final String KEY_TELL_A_FRIEND_POPUP_COUNTER = "TellAFriendPopupCounter";

    private static final String KEY_LAST_TIME_SPEED_DIAL_ANIMATION_HAPPENED = "lastTimeSpeedDialAnimationHappened";

    private static final String KEY_COUNTRY_CODE = "countryCode";
    private static final String KEY_GEO_LOCALE = "geoLocale";

    /**
     * Loaded with default true, so a fresh install reports a first run until a caller sets it
     * false and saves.
     */
    private boolean firstRun;

    private String gingerUserID;

    private String anonymousUserID;

    private String userToken;

    private String uuid;

    /**
     * Held only in memory; savePreferences does not write it, so it is false again on every
     * process start.
     */
    private boolean afterUpgrade;

    /**
     * Non-null after loadPreferences, because fromInt maps any stored int to an entry;
     * savePreferences calls getValue on it, so it must not be set to null. presenceMainState and
     * keyboardState follow the same rule.
     */
    private AppState appState;

    /**
     * Held only in memory and never written to the preferences file.
     */
    private String currentApp;

    private KeyboardState keyboardState;

    private PresenceMainState presenceMainState;

    /**
     * Held only in memory, like currentApp.
     */
    private boolean orientationChange;

    private boolean isUserAddingWordFirstTime = true;
    private boolean sodaUserProfileWasSent = false;

    /**
     * -1 is both the field initializer and the load default, so it reads -1 until a count has been
     * stored.
     */
    private int rephraseWeeklyApprovalsLeft = -1;

    /**
     * Stays "0.0.0" and 0 for the code below when the package lookup in the constructor fails;
     * appVersion also forms part of the start-writing key.
     */
    private String appVersion = "0.0.0";

    private int appVersionCode = 0;

    private String geoLocale;

    private String countryCode;

    private boolean dontShowNoRephraseSuggestionsFound = false;

    private boolean dontShowDisableSpellChecker = false;

    private boolean isFirstInstall = true;

    private boolean showIntroPopup = true;

    private boolean getStartedClicked = false;

    private boolean showGingerPageUpgradeDialog = true;

    private boolean showEditorFTUEDialog = true;

    private boolean mobileRegisterBeenSent = false;

    private String apid = null;

    /**
     * In memory only: neither savePreferences nor loadPreferences touches it, so it is null after
     * every restart until set again.
     */
    private String dialectLaguage = null;

    /**
     * Space-separated list built by addUserEmailToHistory; loaded with default empty string, so
     * appends after init never start from null.
     */
    private String usersEmailHistory;

    private String popupPresentationData;

    private int tellAFriendPopupCounter;

    private boolean isConfirmedFTUERephraseDialog = false;

    private boolean userSkippedReg = false;

    private long lastTimeSpeedDialAnimationHappened;

    private boolean shareAppNotificationShowed;

    private boolean showCreateThemeFtue = true;

    /**
     * Per-version flag: its key is suffixed with appVersion, so each app version starts with it
     * false.
     */
    private boolean startWritingBeenSent;

    private boolean shouldStartFromOnboarding;

    /**
     * Wall-clock milliseconds of the first load; 0 means not yet set, and loadPreferences replaces
     * it with the current time.
     */
    private long installTime = 0;

    private long iLastFacebookAdsPrefetchTime;

    private long sumOfCorrectionsCount;

    private String lastAppVersionName = "";

    private int lastAppVersionCode;

    private String recentSignedInUserID;

    private int brinorenBasketId;

    private boolean firstLangLoad;

    private int adsWindowEnableStatus;

    private boolean adsWindowSettingsTurnedOffBefore;

    private String userEmail = "";

    private String registerSource = "";

    private int rephraseFTUEClickedCount;

    /**
     * Loaded with its own null initializer as the default, so it stays null until a message is
     * set.
     */
    private String currentMessage;

    private boolean isLicenseFileWritten = false;

    private int featureUsageCount;

    private int translationsCount;

    private int rephraseCount;

    private int accessGrammarCount;

    /**
     * The single instance; null until init runs, and getPref throws while it is null.
     */
    private static Pref self = null;

    /**
     * Becomes true once a non-empty user token has been seen at load time, and stays true on disk
     * afterwards.
     */
    private boolean userEverLoggedIn;

    /**
     * Operating mode for the preferences. We don't use the public modes.
     */
    private static final int preferencesMode = Context.MODE_PRIVATE;

    /**
     * debug logging switch
     */
    private static final boolean DBG = 0 != 0;

    /**
     * Value getDidOverShowedCpFTUE returns while nothing is stored under its key.
     */
    private final int MAX_AMOUNT_OF_SHOWS_CP_FTUE = 2;

    /**
     * In-memory guard for changeUpgradingUserPrefs; once it becomes false, later calls in the same
     * process return without reading the file.
     */
    private boolean changeUpgradingUserPrefs = true;

    /**
     * Private so that the only instance comes from init. brinorenBasketId starts at 1, the same
     * value loadPreferences falls back to for a missing key.
     */
    private Pref(Context aContext) {

        brinorenBasketId = 1;

        try {
            // Flag 0 is enough because only versionName and versionCode are read from the returned
            // PackageInfo.
            PackageInfo packageInfo = aContext.getPackageManager().getPackageInfo(aContext.getApplicationContext().getPackageName(), 0);
            appVersion = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            // On failure appVersion and appVersionCode keep their field initializers, "0.0.0" and
            // 0.
            Log.e(TAG, "Failed to get version information", ex);
        }

    }

    /**
     * Writes every persisted in-memory field into GSCS_PREFS through one editor and commits
     * synchronously, so the caller waits for the disk write. It must run after loadPreferences,
     * since appState, presenceMainState and keyboardState are dereferenced here and are null until
     * loaded. geoLocale, countryCode, startWritingBeenSent and the login latch are not written
     * here; their own methods commit them.
     */
    public synchronized void savePreferences(Context context) {

        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(KEY_PREFVERSION, PREF_VERSION);
        editor.putInt(KEY_TELL_A_FRIEND_POPUP_COUNTER, tellAFriendPopupCounter);
        editor.putBoolean(KEY_ISFIRST_RUN, firstRun);
        editor.putBoolean(KEY_IS_FIRST_LANG_LOAD, firstLangLoad);
        // Editor.putString with a null value removes the key, so a null string field such as apid
        // or currentMessage loads back as its default rather than as stored text.
        editor.putString(KEY_GINGERUSERID, gingerUserID);
        editor.putString(KEY_GINGERUSERID_RECENT, recentSignedInUserID);
        editor.putString(KEY_ANONYMOUSUSERID, anonymousUserID);
        editor.putString(KEY_USERTOKEN, userToken);

        editor.putString(KEY_UUID, uuid);

        editor.putInt(KEY_APPSTATE, appState.getValue());

        editor.putInt(KEY_PRESENCEMAINSTATE, presenceMainState.getValue());

        editor.putInt(KEY_KEYBOARDSTATE, keyboardState.getValue());

        editor.putInt(KEY_LAST_APP_VERSION_CODE, lastAppVersionCode);

        editor.putString(KEY_LAST_APP_VERSION_NAME, lastAppVersionName);

        editor.putBoolean(KEY_IsUserAddingWordFirstTime, isUserAddingWordFirstTime);
        editor.putBoolean(KEY_SodaUserProfileWasSent, sodaUserProfileWasSent);

        editor.putInt(KEY_RephraseWeeklyApprovalsLeft, rephraseWeeklyApprovalsLeft);

        editor.putString(KEY_UserEmail, userEmail);

        editor.putString(KEY_RegisterSource, registerSource);

        editor.putInt(KEY_RephraseFTUEClickedCount, rephraseFTUEClickedCount);

        editor.putString(KEY_CurrentMessage, currentMessage);

        editor.putBoolean(KEY_DontShowNoRephraseSuggestionsFound, dontShowNoRephraseSuggestionsFound);

        editor.putBoolean(KEY_DontShowDisableSpellChecker, dontShowDisableSpellChecker);

        editor.putBoolean(KEY_IsFirstInstall, isFirstInstall);

        editor.putBoolean(KEY_ShowIntroPopup, showIntroPopup);

        editor.putBoolean(KEY_GetStartedClicked, getStartedClicked);

        editor.putBoolean(KEY_IsLicenseFileWritten, isLicenseFileWritten);

        editor.putInt(KEY_FeatureUsageCount, featureUsageCount);

        editor.putBoolean(KEY_ShowGingerPageUpgradeDialog, showGingerPageUpgradeDialog);

        editor.putBoolean(KEY_MobileRegisterBeenSent, mobileRegisterBeenSent);

        editor.putString(KEY_APID, apid);

        editor.putString(KEY_UsersEmailHistory, usersEmailHistory);

        editor.putString(KEY_PopupPresentationData, popupPresentationData);

        editor.putBoolean(KEY_CONFIREMED_FTUE_REPHRASE_DIALOG, isConfirmedFTUERephraseDialog);

        editor.putBoolean(KEY_USER_SKIPPED_REG, userSkippedReg);

        editor.putLong(KEY_LAST_TIME_SPEED_DIAL_ANIMATION_HAPPENED, lastTimeSpeedDialAnimationHappened);

        editor.putInt(KEY_BrinorenBasketId, brinorenBasketId);

        editor.putBoolean(KEY_shareAppNotificationShowed, shareAppNotificationShowed);

        editor.putBoolean(KEY_SHOW_CREATE_THEME_FTUE, showCreateThemeFtue);

        editor.putBoolean(KEY_SHOULD_START_ONBOARDING, shouldStartFromOnboarding);

        editor.putBoolean(KEY_ShowEditorFTUEDialog, showEditorFTUEDialog);

        editor.putLong(KEY_SUM_OF_CORRECTIONS_COUNT, sumOfCorrectionsCount);

        editor.putLong(KEY_LAST_FACEBOOK_ADS_PREFETCH_TIME, iLastFacebookAdsPrefetchTime);

        editor.putInt(KEY_adsWindowEnableStatus, adsWindowEnableStatus);

        editor.putBoolean(KEY_adsWindowSettingsTurnedOffBefore, adsWindowSettingsTurnedOffBefore);

        editor.putInt(KEY_translationsCount, translationsCount);

        editor.putInt(KEY_rephraseCount, rephraseCount);

        editor.putInt(KEY_AccessGrammarCount, accessGrammarCount);

        editor.putLong(KEY_installTime, installTime);

        editor.commit();
    }

    /**
     * Writes the text "false", not a boolean, into the separate pref-purchases-manager file,
     * because isUserPremium reads that key back with getString and parses it.
     */
    public void removeUserPremium(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref-purchases-manager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("is-ginger-user-premium", "false");
        editor.commit();
    }

    /**
     * Throws NullPointerException until init has run once, so calls made before application
     * start-up fail loudly instead of returning null.
     */
    public static Pref getPref() {
        if (null == self) {

            Log.e(TAG, "Pref not initialized - did you forget to call init()?");
            throw new NullPointerException("Pref not initialized - did you forget to call init()?");
        }
        return self;
    }

    /**
     * Boolean.parseBoolean gives true only for the text "true" in any letter case; a missing key
     * (default "false") or any other text gives false.
     */
    public boolean isUserPremium(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref-purchases-manager", Context.MODE_PRIVATE);
        return Boolean.parseBoolean(pref.getString("is-ginger-user-premium", "false"));
    }

    /**
     * A second call returns at once and ignores its context. The save right after the load writes
     * back values the load derived, such as a newly generated uuid and an install time set to now,
     * so they stay fixed across restarts.
     */
    public static void init(Context aContext) {
        if (null != self) {
            return;
        }

        self = new Pref(aContext);
        self.loadPreferences(aContext);
        self.savePreferences(aContext);
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public boolean isFirstLangLoad() {
        return firstLangLoad;
    }

    public void setFirstLangLoad(boolean firstlangLoad) {
        this.firstLangLoad = firstlangLoad;
    }

    public boolean isAfterUpgrade() {
        return afterUpgrade;
    }

    public void setAfterUpgrade(boolean afterUpgrade) {
        this.afterUpgrade = afterUpgrade;
    }

    public int getLastAppVersionCode() {
        return lastAppVersionCode;
    }

    public void setLastAppVersionCode(int aLastAppVersionCode) {
        this.lastAppVersionCode = aLastAppVersionCode;
    }

    public String getLastAppVersion() {
        return lastAppVersionName;
    }

    public void setLastAppVersion(String aLastAppVersionName) {
        this.lastAppVersionName = aLastAppVersionName;
    }

    /**
     * Reads each field from GSCS_PREFS, using a default when a key is missing, then fills in
     * derived values. Several reads pass the field's own initializer as the default, so that
     * initializer is what a fresh install sees. Calling it again overwrites any in-memory changes
     * not yet saved with what is on disk.
     */
    public synchronized void loadPreferences(Context context) {

        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);

        firstRun = settings.getBoolean(KEY_ISFIRST_RUN, true);
        firstLangLoad = settings.getBoolean(KEY_IS_FIRST_LANG_LOAD, true);
        gingerUserID = settings.getString(KEY_GINGERUSERID, "");
        recentSignedInUserID = settings.getString(KEY_GINGERUSERID_RECENT, "");
        anonymousUserID = settings.getString(KEY_ANONYMOUSUSERID, "");
        userToken = settings.getString(KEY_USERTOKEN, "");

        userEverLoggedIn = settings.getBoolean(KEY_DID_USER_EVER_LOGGED_IN, false);

        // Latches the login flag the first time a non-empty token is loaded; a later empty token
        // leaves it true.
        if ((userToken.length() > 0) && !userEverLoggedIn) {

            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(KEY_DID_USER_EVER_LOGGED_IN, true);

            // Committed here at once because savePreferences never writes this key, so this is the
            // only place it is persisted.
            editor.commit();

            userEverLoggedIn = true;
        }

        uuid = settings.getString(KEY_UUID, "");

        // fromInt returns the first entry for any unknown int, so an unexpected stored value still
        // yields a non-null state; a fresh install starts at Unprovisioned, AppFirstLaunch and
        // GingerKeyboardFirstOpened.
        appState = AppState.fromInt(settings.getInt(KEY_APPSTATE, AppState.Unprovisioned.getValue()));

        presenceMainState = PresenceMainState.fromInt(settings.getInt(KEY_PRESENCEMAINSTATE, PresenceMainState.AppFirstLaunch.getValue()));

        keyboardState = KeyboardState.fromInt(settings.getInt(KEY_KEYBOARDSTATE, KeyboardState.GingerKeyboardFirstOpened.getValue()));

        lastAppVersionCode = settings.getInt(KEY_LAST_APP_VERSION_CODE, 0);

        lastAppVersionName = settings.getString(KEY_LAST_APP_VERSION_NAME, "");

        // These reads fall back to the current field values, i.e. the declaration initializers, on
        // a fresh install: true, false, -1, empty strings and null.
        isUserAddingWordFirstTime = settings.getBoolean(KEY_IsUserAddingWordFirstTime, isUserAddingWordFirstTime);
        sodaUserProfileWasSent = settings.getBoolean(KEY_SodaUserProfileWasSent, sodaUserProfileWasSent);

        rephraseWeeklyApprovalsLeft = settings.getInt(KEY_RephraseWeeklyApprovalsLeft, rephraseWeeklyApprovalsLeft);

        userEmail = settings.getString(KEY_UserEmail, userEmail);

        registerSource = settings.getString(KEY_RegisterSource, registerSource);

        rephraseFTUEClickedCount = settings.getInt(KEY_RephraseFTUEClickedCount, rephraseFTUEClickedCount);

        currentMessage = settings.getString(KEY_CurrentMessage, currentMessage);

        dontShowNoRephraseSuggestionsFound = settings.getBoolean(KEY_DontShowNoRephraseSuggestionsFound, dontShowNoRephraseSuggestionsFound);

        dontShowDisableSpellChecker = settings.getBoolean(KEY_DontShowDisableSpellChecker, dontShowDisableSpellChecker);

        isFirstInstall = settings.getBoolean(KEY_IsFirstInstall, true);

        showIntroPopup = settings.getBoolean(KEY_ShowIntroPopup, true);

        getStartedClicked = settings.getBoolean(KEY_GetStartedClicked, false);

        isLicenseFileWritten = settings.getBoolean(KEY_IsLicenseFileWritten, false);

        featureUsageCount = settings.getInt(KEY_FeatureUsageCount, 0);

        showGingerPageUpgradeDialog = settings.getBoolean(KEY_ShowGingerPageUpgradeDialog, true);

        showEditorFTUEDialog = settings.getBoolean(KEY_ShowEditorFTUEDialog, true);

        mobileRegisterBeenSent = settings.getBoolean(KEY_MobileRegisterBeenSent, false);

        // null default, so getAPID returns null until an id is set, and a saved null removes the
        // key again.
        apid = settings.getString(KEY_APID, null);

        usersEmailHistory = settings.getString(KEY_UsersEmailHistory, "");

        popupPresentationData = settings.getString(KEY_PopupPresentationData, "");

        tellAFriendPopupCounter = settings.getInt(KEY_TELL_A_FRIEND_POPUP_COUNTER, 0);

        isConfirmedFTUERephraseDialog = settings.getBoolean(KEY_CONFIREMED_FTUE_REPHRASE_DIALOG, false);

        userSkippedReg = settings.getBoolean(KEY_USER_SKIPPED_REG, false);

        // Missing key gives 1, matching the constructor's starting value.
        brinorenBasketId = settings.getInt(KEY_BrinorenBasketId, 1);

        lastTimeSpeedDialAnimationHappened = settings.getLong(KEY_LAST_TIME_SPEED_DIAL_ANIMATION_HAPPENED, 0);

        shareAppNotificationShowed = settings.getBoolean(KEY_shareAppNotificationShowed, false);

        // The key includes appVersion, so the flag is read per version: with a failed package
        // lookup the key is "StartWritingBeenSent0.0.0", and a new version name reads a different
        // key that defaults to false.
        startWritingBeenSent = settings.getBoolean(KEY_START_WRITING_BEEN_SENT + appVersion, false);

        showCreateThemeFtue = settings.getBoolean(KEY_SHOW_CREATE_THEME_FTUE, true);

        shouldStartFromOnboarding = settings.getBoolean(KEY_SHOULD_START_ONBOARDING, false);

        // Both stay null until their setters run; those setters commit directly, since
        // savePreferences does not write these keys.
        geoLocale = settings.getString(KEY_GEO_LOCALE, null);

        countryCode = settings.getString(KEY_COUNTRY_CODE, null);

        sumOfCorrectionsCount = settings.getLong(KEY_SUM_OF_CORRECTIONS_COUNT, 0);

        iLastFacebookAdsPrefetchTime = settings.getLong(KEY_LAST_FACEBOOK_ADS_PREFETCH_TIME, 0);

        adsWindowEnableStatus = settings.getInt(KEY_adsWindowEnableStatus, 0);

        adsWindowSettingsTurnedOffBefore = settings.getBoolean(KEY_adsWindowSettingsTurnedOffBefore, false);

        translationsCount = settings.getInt(KEY_translationsCount, 0);

        rephraseCount = settings.getInt(KEY_rephraseCount, 0);

        accessGrammarCount = settings.getInt(KEY_AccessGrammarCount, 0);

        installTime = settings.getLong(KEY_installTime, 0);

        // First load on a device: the current time becomes the install time, held in memory until
        // the save that init performs right after loading.
        if (0 == installTime) {
            installTime = System.currentTimeMillis();
        }

        // The generated id is stored only in memory here and becomes permanent with the next save;
        // a non-empty stored uuid is never regenerated.
        if (Utils.isEmpty(uuid)) {
            setUUID(generateDeviceUUID(context));
        }
    }

    /**
     * Increments in memory and persists only this one key with apply, which returns before the
     * disk write finishes, unlike the commit used by the other writers.
     */
    public void appendAccessGrammarCount(Context context) {

        ++accessGrammarCount;

        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);

        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(KEY_AccessGrammarCount, accessGrammarCount);

        editor.apply();
    }

    /**
     * Private: the uuid is set only by loadPreferences when none is stored.
     */
    private void setUUID(String aSessionID) {
        uuid = aSessionID;
    }

    public String getUUID() {
        return uuid;
    }

    protected void setGingerUserID(String gingerUserID) {
        this.gingerUserID = gingerUserID;
    }

    public String getGingerUserID() {
        return gingerUserID;
    }

    /**
     * True only for a non-null, non-empty id; the load default of "" counts as not created.
     */
    public boolean isUserCreated() {
        return ((null != gingerUserID) && (gingerUserID.length() > 0));
    }

    public AppState getAppState() {
        return appState;
    }

    public void setAppState(AppState aAppState) {
        this.appState = aAppState;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppVersionCode() {
        return this.appVersionCode;
    }

    public PresenceMainState getPresenceMainState() {
        return presenceMainState;
    }

    public void setPresenceMainState(PresenceMainState state) {
        this.presenceMainState = state;
    }

    public KeyboardState getKeyboardState() {
        return keyboardState;
    }

    public void setKeyboardState(KeyboardState state) {
        this.keyboardState = state;
    }

    /**
     * Every one of the four PresenceMainState entries has a branch, so the result is null only if
     * presenceMainState itself has no matching value. Comparing getValue ints gives the same
     * result as comparing the enum entries.
     */
    public String getCurrentPresenceMainTrackCategory() {
        String res = null;

        if (presenceMainState.getValue() == PresenceMainState.AppFirstLaunch.getValue()) {
            res = TRACK_CAT_APPFIRSTLAUNCH;
        } else if (presenceMainState.getValue() == PresenceMainState.InstallationNotComplete.getValue()) {
            res = TRACK_CAT_AINSTALLATIONNOTCOMPLETE;
        } else if (presenceMainState.getValue() == PresenceMainState.GingerIsEnabled.getValue()) {
            res = TRACK_CAT_GINGERISENABLED;
        } else if (presenceMainState.getValue() == PresenceMainState.GingerNotEnabled.getValue()) {
            res = TRACK_CAT_GINGERNOTENABLED;
        }

        return res;
    }

    public String getCurrentApp() {
        return currentApp;
    }

    public void setCurrentApp(String aCurrentApp) {
        currentApp = aCurrentApp;
    }

    public boolean isOrientationChange() {
        return orientationChange;
    }

    public void setOrientationChange(boolean orientationChange) {
        this.orientationChange = orientationChange;
    }

    /**
     * Utility method to generate a device UUID from the Android ID (or a random value when it is not available)
     * and hashes of the device's build properties.
     *
     * @param ctx context
     *
     * @return UUID
     */
    private String generateDeviceUUID(Context ctx) {

        // lIdx becomes the UUID's high 64 bits; zero means no usable Android ID has been found
        // yet.
        long lIdx = 0;

        // The hashes of idx and midx form the low 64 bits, so two devices whose Android IDs give
        // the same high bits still differ when their build properties differ.
        String idx = Build.BOARD + ";" + Build.BRAND + ";" + Build.DEVICE + ";" + Build.HARDWARE + ";" + Build.HOST + ";" + Build.PRODUCT + ";"
                + Build.SERIAL;
        String midx = Build.MODEL + ";" + Build.MANUFACTURER;

        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (Utils.hasContent(androidId)) {
            try {
                // BigInteger.longValue keeps only the low 64 bits, so a hex ID longer than 16
                // digits is truncated rather than rejected; non-hex text throws and leaves lIdx at
                // zero.
                lIdx = new BigInteger(androidId, 16).longValue();
            } catch (Throwable thr) {
                Log.e(TAG, "Unable to convert androidId to long!", thr);
            }
        }

        // Covers a missing ID, an unparsable one and one whose low 64 bits are zero. The random
        // fallback differs on every call, but loadPreferences only generates an id while uuid is
        // empty.
        if (0 == lIdx) {
            UUID uuid = UUID.randomUUID();
            lIdx = uuid.getLeastSignificantBits();
        }

        int mIndexTemp = midx.hashCode();
        // Keep the model hash non-negative
        if (mIndexTemp < 0) {
            // Needed because the int is widened to long in the OR below, and a negative int
            // sign-extends, setting all upper 32 bits and wiping the shifted idx hash. Example: -1
            // masks to 2147483647, and the modulo then turns it into 0; other masked values are
            // below Integer.MAX_VALUE and pass through unchanged.
            mIndexTemp = (mIndexTemp & 0x7fffffff);
            mIndexTemp = mIndexTemp % Integer.MAX_VALUE;
        }

        // idx's hash fills the upper half of the low word and the model hash the lower half.
        // Example: idx hash 1 and model hash 5 give (1L << 32) | 5 = 0x0000000100000005. toString
        // gives the usual 36-character hyphenated form.
        UUID deviceUUID = new UUID(lIdx, ((long) idx.hashCode() << 32) | mIndexTemp);
        return deviceUUID.toString();
    }

    public boolean isSodaUserProfileWasSent() {
        return sodaUserProfileWasSent;
    }

    public void setSodaUserProfileWasSent(boolean aVal) {
        sodaUserProfileWasSent = aVal;
    }

    public boolean isUserAddingWordFirstTime() {
        return isUserAddingWordFirstTime;
    }

    public void setUserAddingWordFirstTime(boolean aVal) {
        isUserAddingWordFirstTime = aVal;
    }

    /**
     * Updates memory only; the context argument is not read, and the value reaches disk on the
     * next savePreferences.
     */
    public void setRephraseWeeklyApprovalsLeft(Context aContext, int aLeft) {
        rephraseWeeklyApprovalsLeft = aLeft;
    }

    public int getRephraseWeeklyApprovalsLeft() {
        return rephraseWeeklyApprovalsLeft;
    }

    public void setUserEmail(String aUserEmail) {
        userEmail = aUserEmail;
    }

    public void setRegisterSource(String aRegisterSource) {
        registerSource = aRegisterSource;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getRegisterSource() {
        return registerSource;
    }

    public int getRephraseFTUEClickedCount() {
        return rephraseFTUEClickedCount;
    }

    /**
     * Memory-only increment, persisted with the other fields on the next savePreferences.
     */
    public void increaseRephraseFTUEClickedCount() {
        ++rephraseFTUEClickedCount;
    }

    public String getCurrentMessage() {
        return currentMessage;
    }

    public void setCurrentMessage(String aCurrentMessage) {
        currentMessage = aCurrentMessage;
    }

    public void setAnonymousUserID(String anonymousUserID) {
        this.anonymousUserID = anonymousUserID;
    }

    public void setUserToken(String aToken) {
        userToken = aToken;
    }

    public String getAnonymousUserID() {
        return anonymousUserID;
    }

    public boolean getUserEverLoggedIn() {
        return userEverLoggedIn;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * Signed in means any non-empty token; the token's content is not checked.
     */
    public boolean isUserSignedIn() {
        return ((null != userToken) && (userToken.length() > 0));
    }

    public void setDontShowNoRephraseSuggestionsFound(boolean aVal) {
        dontShowNoRephraseSuggestionsFound = aVal;
    }

    public boolean getDontShowNoRephraseSuggestionsFound() {
        return dontShowNoRephraseSuggestionsFound;
    }

    public void setDontShowDisableSpellChecker(boolean aVal) {
        dontShowDisableSpellChecker = aVal;
    }

    public boolean getDontShowDisableSpellChecker() {
        return dontShowDisableSpellChecker;
    }

    /**
     * Reads the account file and joins its lines with no separator, so a file holding "a" and "b"
     * on two lines returns "ab". A missing file gives "", and a read failure returns what was read
     * before it.
     */
    public String loadResellForPackageEmailAccount(Context context) {
        String filePath = getAccountFilePath(context);
        File fl = new File(filePath);
        if (false == fl.exists()) {
            return "";
        }

        FileInputStream fin = null;
        BufferedReader bin = null;

        StringBuilder ret = new StringBuilder("");

        try {
            fin = new FileInputStream(fl);
            bin = new BufferedReader(new InputStreamReader(fin));

            while (true) {
                String newline = bin.readLine();
                if (null == newline) {
                    break;
                }

                ret.append(newline);
            }

        } catch (Throwable thr) {
            // Return whatever was read so far
        } finally {

            // Each stream is closed in its own try, so a failure closing the reader still lets the
            // raw stream be closed, and fin is released even if bin was never created.
            try {
                if (null != bin) {
                    bin.close();
                }
            } catch (IOException e) {
                Log.w(TAG, e);
            }

            try {
                if (null != fin) {
                    fin.close();
                }
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }

        return ret.toString();
    }

    /**
     * Fixed location GK/data.dat inside the app's private files directory, shared by the load and
     * save methods.
     */
    private String getAccountFilePath(Context context) {
        return context.getFilesDir() + "/GK/data.dat";
    }

    /**
     * Overwrites the whole file with the given text; null is written as an empty file. The parent
     * GK directory is created when missing, getBytes uses the platform default charset, and write
     * failures are swallowed.
     */
    public void saveResellForPackageEmailAccount(String aEmail, Context context) {
        if (null == aEmail) {
            aEmail = "";
        }

        String filePath = getAccountFilePath(context);
        File fl = new File(filePath);

        File parentFl = new File(fl.getParent());
        if (false == parentFl.exists()) {
            parentFl.mkdirs();
        }

        FileOutputStream fout = null;

        try {
            fout = new FileOutputStream(fl);
            fout.write(aEmail.getBytes());

        } catch (Throwable thr) {
            // Write failures are ignored
        } finally {
            try {
                if (null != fout) {
                    fout.close();
                }
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }

    }

    public void setIsLicenseFileWritten(boolean aYes) {
        isLicenseFileWritten = aYes;
    }

    public void setIsFirstInstall(boolean aYes) {
        isFirstInstall = aYes;
    }

    public boolean isFirstInstall() {
        return isFirstInstall;
    }

    /**
     * Stored inverted: passing true, meaning the popup was shown, makes shouldShowIntroPopup
     * return false.
     */
    public void setIntroPopupShowed(boolean aYes) {
        showIntroPopup = !aYes;
    }

    public boolean shouldShowIntroPopup() {
        return showIntroPopup;
    }

    public void setGetStartedClicked(boolean aYes) {
        getStartedClicked = aYes;
    }

    public boolean isGetStartedClicked() {
        return getStartedClicked;
    }

    public boolean isLicenseFileWritten() {
        return isLicenseFileWritten;
    }

    /**
     * Registered only when the in-memory state is exactly AppState.Registered; the earlier
     * Registering stage counts as not registered.
     */
    public boolean isUserRegistered() {
        return (getAppState() == AppState.Registered);
    }

    public boolean getShowGingerPageUpgradeDialog() {
        return showGingerPageUpgradeDialog;
    }

    public void setShowEditorFTUEDialog(boolean aValue) {
        showEditorFTUEDialog = aValue;
    }

    public boolean showEditorFTUEDialog() {
        return showEditorFTUEDialog;
    }

    public void setShowGingerPageUpgradeDialog(boolean aValue) {
        showGingerPageUpgradeDialog = aValue;
    }

    public boolean isMobileRegisterBeenSent() {
        return mobileRegisterBeenSent;
    }

    /**
     * Can only set the flag to true; nothing in this class clears it except a load of stored data.
     */
    public void setMobileRegisterBeenSent() {
        mobileRegisterBeenSent = true;
    }

    public String getAPID() {
        return apid;
    }

    public void setAPID(String aApid) {
        apid = aApid;
    }

    public String getUsersEmailHistory() {
        return usersEmailHistory;
    }

    /**
     * Empty or null input is ignored, and a space is added only between entries. Example: "" plus
     * "alpha" gives "alpha", then adding "beta" gives "alpha beta". Repeated entries are appended
     * again.
     */
    public void addUserEmailToHistory(String aEmail) {
        if (Utils.hasContent(aEmail)) {
            if (Utils.hasContent(usersEmailHistory)) {
                usersEmailHistory += " ";
            }

            usersEmailHistory += aEmail;
        }
    }

    public String getPopupPresentationData() {
        return popupPresentationData;
    }

    public void setPopupPresentationData(String aData) {
        popupPresentationData = aData;
    }

    public int getFeatureUsageCount() {
        return featureUsageCount;
    }

    public void setFeatureUsageCount(int aCount) {
        featureUsageCount = aCount;
    }

    /**
     * Persists just this counter so a caller need not rewrite every field through savePreferences.
     */
    public synchronized void saveFeatureUsageCount(Context aContext) {

        SharedPreferences settings = aContext.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(KEY_FeatureUsageCount, featureUsageCount);
        editor.commit();
    }

    public String getPreferedGingerLaguage() {
        return dialectLaguage;
    }

    public void setPreferedGingerLaguage(String aDialectLaguage) {
        dialectLaguage = aDialectLaguage;
    }

    public int getTellAFriendPopupCounter() {
        return tellAFriendPopupCounter;
    }

    public void setTellAFriendPopupCounter(int aTellAFriendPopupCounter) {
        tellAFriendPopupCounter = aTellAFriendPopupCounter;
    }

    public boolean getIsConfirmedRephraseDialog() {
        return isConfirmedFTUERephraseDialog;
    }

    public void setConfirmedFTUERephraseDialog(boolean aFlag) {
        isConfirmedFTUERephraseDialog = aFlag;
    }

    /**
     * Each number has its own key "upgradeDialog_v" plus the number, with three states: absent,
     * "on" (armed) and "off" (shown). Registering is skipped once the key is "off", so a dialog
     * already shown is never re-armed. Example: register(ctx, 3) stores "on" under
     * upgradeDialog_v3, setUpgradeDialogWasShown(ctx, 3) stores "off", and a second register(ctx,
     * 3) does nothing.
     */
    public void registerToTriggerUpgradeDialog(Context context, int afterUpdate) {

        if (isUpgradeDialogWasShown(context, afterUpdate)) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("upgradeDialog_v" + afterUpdate, "on");
        editor.commit();
    }

    /**
     * True only when the global upgrade popup switch is on and this number's key holds "on"; an
     * absent key or "off" both give false.
     */
    public boolean shouldTriggerUpgradeDialog(Context context, int aAfterXDays) {
        if (Definitions.ENABLE_UPGRADE_POPUP == false) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        String val = settings.getString("upgradeDialog_v" + aAfterXDays, "");
        if (val.equals("on")) {
            return true;
        }

        return false;
    }

    /**
     * Marks the dialog as shown; after this, registerToTriggerUpgradeDialog for the same number
     * returns early.
     */
    public void setUpgradeDialogWasShown(Context context, int aAfterXDays) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("upgradeDialog_v" + aAfterXDays, "off");
        editor.commit();
    }

    /**
     * Only "off" counts as shown; "on" or an absent key gives false.
     */
    public boolean isUpgradeDialogWasShown(Context context, int aAfterXDays) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        String val = settings.getString("upgradeDialog_v" + aAfterXDays, "");
        if (val.equals("off")) {
            return true;
        }

        return false;
    }

    /**
     * Committed straight to the file; there is no in-memory copy of this flag.
     */
    public void setFtueStartDialogWasShown(Context context, boolean wasShown) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("startSliderFtueShown", wasShown);
        editor.commit();
    }

    public boolean isFtueStartDialogWasShown(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        return settings.getBoolean("startSliderFtueShown", false);
    }

    public boolean userSkippedReg() {
        return userSkippedReg;
    }

    public void setUserSkippedReg(boolean aSkipped) {
        userSkippedReg = aSkipped;
    }

    /**
     * Defaults to true, so the hint shows until setShouldShowCpFTUEToFalse has stored false; no
     * method here sets it back to true.
     */
    public boolean getShouldShowCpFTUE(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        return settings.getBoolean("ShouldShowCpFTUE", true);
    }

    public void setShouldShowCpFTUEToFalse(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("ShouldShowCpFTUE", false);
        editor.commit();
    }

    /**
     * Stored under "DidOverClickedCpFTUE"; returns 2 while nothing has been stored.
     */
    public int getDidOverShowedCpFTUE(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        return settings.getInt("DidOverClickedCpFTUE", MAX_AMOUNT_OF_SHOWS_CP_FTUE);
    }

    public void setDidOverShowedCpFTUE(Context context, int newAmount) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("DidOverClickedCpFTUE", newAmount);
        editor.commit();
    }

    /**
     * Returns the value just stored so a caller can assign and use it in one expression; memory
     * only until savePreferences.
     */
    public String setRecentSignedInUserID(String aID) {
        recentSignedInUserID = aID;
        return recentSignedInUserID;
    }

    /**
     * Falls back to the current user id when no recent id is stored, so an empty recent id never
     * hides a signed-in user.
     */
    public String getRecentSignedInUserID() {
        if (Utils.hasContent(recentSignedInUserID)) {
            return recentSignedInUserID;
        }
        return getGingerUserID();
    }

    /**
     * Test-and-clear: the first call on an install returns true and commits false, and every later
     * call returns false.
     */
    public boolean isFirstKeyboardOpen(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        if (settings.getBoolean("BIFirstKeyboardOpen", true)) {
            settings.edit().putBoolean("BIFirstKeyboardOpen", false).commit();
            return true;
        }
        return false;
    }

    /**
     * One-time settings migration, run at most once per install. The persisted marker is committed
     * as false before the default preferences are changed. The in-memory flag keeps its true value
     * after the migration, so the next call rereads the stored false and from then on returns
     * early.
     */
    public void changeUpgradingUserPrefs(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        if (changeUpgradingUserPrefs == false) {
            return;
        }

        changeUpgradingUserPrefs = settings.getBoolean("changeUpgradingUserPrefs1", true);
        if (changeUpgradingUserPrefs) {
            settings.edit().putBoolean("changeUpgradingUserPrefs1", false).commit();

            // Turns on auto space only when auto replace is on or has never been set, since the
            // read defaults to true.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs.getBoolean("smart_writing_auto_replace", true)) {
                prefs.edit().putBoolean("smart_writing_auto_space", true).commit();
            }
        }

    }

    public void setShareDialogWasShownAfterXHours(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("ShareDialogWasShownAfterXHours1", true);
        editor.commit();
    }

    public boolean isShareDialogWasShownAfterXHours(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        return settings.getBoolean("ShareDialogWasShownAfterXHours1", false);
    }

    /**
     * Shorthand for recording the rate-us dialog as displayed.
     */
    public void setRateUsDialogWasShownAfterXHours(Context context) {
        setRateUsDialogWasShownAfterXHours(context, true);
    }

    /**
     * Committed directly to the file; passing false clears the flag.
     */
    public void setRateUsDialogWasShownAfterXHours(Context context, boolean displayed) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("RateUsDialogWasShownAfterXHours", displayed);
        editor.commit();
    }

    public boolean isRateUsDialogWasShownAfterXHours(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        return settings.getBoolean("RateUsDialogWasShownAfterXHours", false);
    }

    /**
     * A one-shot request for the next start; the caller clears it by passing false.
     */
    public void setShowRateUsDialogOnNextStartup(Context context, boolean showRateUsDialog) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("showRateUsDialogOnNextStartup", showRateUsDialog);
        editor.commit();
    }

    public boolean shouldShowRateUsDialogOnNextStartup(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        return settings.getBoolean("showRateUsDialogOnNextStartup", false);
    }

    public void setShowShareGingerDialogOnNextStartup(Context context, boolean showShareGingerDialog) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("showShareGingerDialogOnNextStartup", showShareGingerDialog);
        editor.commit();
    }

    public boolean shouldShowShareGignerDialogOnNextStartup(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        return settings.getBoolean("showShareGingerDialogOnNextStartup", false);
    }

    /**
     * Checks against the current wall-clock time.
     */
    public boolean isTimePassedSinceInstall(long aMillies) {
        return isTimePassedSinceInstall(aMillies, System.currentTimeMillis());
    }

    /**
     * Strictly after installTime plus the interval. Example: installTime 1000 and aMillies 500
     * give false at 1500 and true at 1501.
     */
    public boolean isTimePassedSinceInstall(long aMillies, long aFromTime) {
        if (aFromTime > (installTime + aMillies)) {
            return true;
        }

        return false;
    }

    public long getInstallTime(){
        return installTime;
    }

    /**
     * One key per day count; for example 7 gives the key "InstalledAtLeast7Days", so each
     * threshold is recorded only once.
     */
    public void setInstalledDaysSent(Context context, int aDays) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(String.format(INSTALLED_AT_LEAST_N_DAYS, aDays), true);
        editor.commit();
    }


    public boolean getInstalledDaysSent(Context context, int aDays) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        return settings.getBoolean(String.format(INSTALLED_AT_LEAST_N_DAYS, aDays), false);
    }


    public int getBrinorenBasketId() {
        return brinorenBasketId;
    }

    public void setBrinorenBasketId(int aNewBasketId) {
        brinorenBasketId = aNewBasketId;
    }

    public void setLastTimeSpeedDialAnimationHappened(long aTime) {
        lastTimeSpeedDialAnimationHappened = aTime;
    }

    public long getLastTimeSpeedDialAnimationHappened() {
        return lastTimeSpeedDialAnimationHappened;
    }
 
    /**
     * Returns null, not an empty list, when no widget ids are stored. The stored form is
     * comma-terminated, such as "3,7,"; split drops the trailing empty piece, giving [3, 7] in a
     * mutable list.
     */
    public List<String> getWidgetId(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        String widgetsStr = settings.getString("widgetId", "");
        if (widgetsStr.length() == 0) {
            return null;
        }

        String[] widgets = widgetsStr.split(",");
        return new ArrayList<String>(Arrays.asList(widgets));
    }

    /**
     * Appends the id plus a trailing comma with no duplicate check, so adding the same id twice
     * stores it twice.
     */
    public void addWidgetId(Context context, String aWidgetId) {
        String widgetsStr = context.getSharedPreferences(GSCS_PREFS, preferencesMode).getString("widgetId", "");
        widgetsStr += aWidgetId + ",";

        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor edit = settings.edit();

        edit.putString("widgetId", widgetsStr);
        edit.commit();
    }

    /**
     * Removes the first whole-token match only. Example: "3,7,9," without "7": no "7," prefix;
     * ",7," is found at index 1, first is "3", second is ",9,", giving "3,9,". An id not present
     * leaves the string unchanged, but it is still committed.
     */
    public void removeWidgetId(Context context, String aWidgetId) {
        String widgetsStr = context.getSharedPreferences(GSCS_PREFS, preferencesMode).getString("widgetId", "");
        if (widgetsStr.length() == 0) {
            return;
        }

        if (widgetsStr.startsWith(aWidgetId + ",")) {
            widgetsStr = widgetsStr.substring(aWidgetId.length() + 1);
        } else {
            if (widgetsStr.contains("," + aWidgetId + ",")) {
                int index = widgetsStr.indexOf("," + aWidgetId + ",");
                String first = widgetsStr.substring(0, index);
                String second = widgetsStr.substring(index + 1 + aWidgetId.length());
                widgetsStr = first + second;
            }
        }

        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor edit = settings.edit();

        edit.putString("widgetId", widgetsStr);
        edit.commit();
    }

    /**
     * Stores the empty string, so getWidgetId returns null afterwards.
     */
    public void removeAllWidgets(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor edit = settings.edit();

        edit.putString("widgetId", "");
        edit.commit();
    }

    public void setWPSuggestionPromptAlreadyBeenClicked(Context context, boolean hasBeenClicked) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor edit = settings.edit();

        edit.putBoolean("hasWPSuggestionPromptAlreadyBeenClicked", hasBeenClicked);
        edit.commit();
    }

    public boolean hasWPSuggestionPromptAlreadyBeenClicked(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        return settings.getBoolean("hasWPSuggestionPromptAlreadyBeenClicked", false);
    }

    public void setWPExternalDictionariesCopied(Context context, boolean copied) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor edit = settings.edit();

        edit.putBoolean("hasWPExternalDictionariesCopied", copied);
        edit.commit();
    }

    public boolean hasWPExternalDictionariesCopied(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GSCS_PREFS, preferencesMode);
        return settings.getBoolean("hasWPExternalDictionariesCopied", false);
    }

    public void setShareAppNotificationShowed(boolean aFlag) {
        shareAppNotificationShowed = aFlag;
    }

    public boolean getShareAppNotificationShowed() {
        return shareAppNotificationShowed;
    }

    public boolean isStartWritingBeenSent() {
        return startWritingBeenSent;
    }
    
    /**
     * Sets the flag in memory and commits it under the key for the current appVersion only; a
     * different app version reads it as false again.
     */
    public void setStartWritingBeenSent(Context aContext) {
        startWritingBeenSent = true;
        
        SharedPreferences settings = aContext.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(KEY_START_WRITING_BEEN_SENT + appVersion, true);

        editor.commit();
    }

    public boolean isShowCreateThemeFtue() {
        return showCreateThemeFtue;
    }

    public void setIsShowCreateThemeFtue(boolean aVal) {
        showCreateThemeFtue = aVal;
    }

    /**
     * Setter and getter share one name and differ only in their parameters; the value is persisted
     * by savePreferences.
     */
    public void shouldStartFromOnboarding(boolean aYes) {
        shouldStartFromOnboarding = aYes;
    }

    public boolean shouldStartFromOnboarding() {
        return shouldStartFromOnboarding;
    }

    public String getGeoLocale() {
        return geoLocale;
    }

    /**
     * Commits immediately because savePreferences does not write this key; countryCode is handled
     * the same way below.
     */
    public void setGeoLocale(Context aContext, String aGeoLocale) {
        geoLocale = aGeoLocale;

        SharedPreferences settings = aContext.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(KEY_GEO_LOCALE, geoLocale);

        editor.commit();

    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(Context aContext, String aCountryCode) {
        countryCode = aCountryCode;

        SharedPreferences settings = aContext.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(KEY_COUNTRY_CODE, countryCode);

        editor.commit();
    }

    public long getSumOfCorrectionsCount() {
        return sumOfCorrectionsCount;
    }

    public void setSumOfCorrectionsCount(long aCount) {
        sumOfCorrectionsCount = aCount;
    }

    public long getLastFacebookAdsPrefetchTime() {
        return iLastFacebookAdsPrefetchTime;
    }

    public void setLastFacebookAdsPrefetchTime(long aTime) {
        iLastFacebookAdsPrefetchTime = aTime;
    }

    public int getAdsWindowEnableStatus() {
        return adsWindowEnableStatus;
    }

    public void setAdsWindowEnableStatus(int aStatus) {
        this.adsWindowEnableStatus = aStatus;
    }

    public boolean getAdsWindowSettingsTurnedOffBefore() {
        return adsWindowSettingsTurnedOffBefore;
    }

    public void setAdsWindowSettingsTurnedOffBefore(boolean adsWindowSettingsTurnedOffBefore) {
        this.adsWindowSettingsTurnedOffBefore = adsWindowSettingsTurnedOffBefore;
    }

    public int getTranslationsCount() {
        return translationsCount;
    }

    public void setTranslationsCount(int aCount) {
        translationsCount = aCount;
    }

    public int getRephraseCount() {
        return rephraseCount;
    }

    public void setRephraseCount(int aCount) {
        rephraseCount = aCount;
    }

    public int getAccessGrammarCount() {
        return accessGrammarCount;
    }

    /**
     * Committed directly; getTtsSpeed returns 1.0 until a speed has been stored.
     */
    public void setTtsSpeed(Context contenxt, float speed) {
        SharedPreferences settings = contenxt.getSharedPreferences(GSCS_PREFS, preferencesMode);
        SharedPreferences.Editor editor = settings.edit();

        editor.putFloat(KEY_ttsSpeed, speed);
        editor.commit();
    }

    public float getTtsSpeed(Context contenxt) {
        SharedPreferences settings = contenxt.getSharedPreferences(GSCS_PREFS, preferencesMode);
        return settings.getFloat(KEY_ttsSpeed, 1.0f);
    }

    /**
     * The string values, not the constant names, are what is on disk, and some differ from their
     * names (asFirstInstall, asLicenseFileWritten, installationTime); changing any value makes
     * existing stored data unreachable.
     */
    private static final String KEY_IsUserAddingWordFirstTime = "isUserAddingWordFirstTime";
    private static final String KEY_SodaUserProfileWasSent = "sodaUserProfileWasSent";
    private static final String KEY_AccessGrammarCount = "accessGrammarCount";
    private static final String KEY_RephraseWeeklyApprovalsLeft = "rephraseWeeklyApprovalsLeft";
    private static final String KEY_DontShowNoRephraseSuggestionsFound = "dontShowNoRephraseSuggestionsFound";
    private static final String KEY_DontShowDisableSpellChecker = "dontShowDisableSpellChecker";
    private static final String KEY_IsFirstInstall = "asFirstInstall";
    private static final String KEY_ShowIntroPopup = "showIntroPopup";
    private static final String KEY_GetStartedClicked = "getStartedClicked";
    private static final String KEY_IsLicenseFileWritten = "asLicenseFileWritten";
    private static final String KEY_FeatureUsageCount = "featureUsageCount";
    private static final String KEY_ShowGingerPageUpgradeDialog = "showGingerPageUpgradeDialog";
    private static final String KEY_ShowEditorFTUEDialog = "showEditorFTUEDialog";
    private static final String KEY_MobileRegisterBeenSent = "mobileRegisterBeenSent";
    private static final String KEY_GINGERUSERID_RECENT = "recentGingerUserId";

    private static final String KEY_RephraseFTUEClickedCount = "rephraseFTUEClickedCount";
    private static final String KEY_translationsCount = "translationsCount";
    private static final String KEY_rephraseCount = "rephraseCount";
    private static final String KEY_installTime = "installationTime";
    private static final String KEY_shareAppNotificationShowed = "KEY_shareAppNotificationShowed1";
    private static final String KEY_SHOW_CREATE_THEME_FTUE = "showCreateThemeFTUE";
    private static final String KEY_SHOULD_START_ONBOARDING = "shouldStartOnboarding";
    private static final String KEY_START_WRITING_BEEN_SENT = "StartWritingBeenSent";
    private static final String KEY_SUM_OF_CORRECTIONS_COUNT = "SumOfCorrectionsCount";
    private static final String KEY_adsWindowEnableStatus = "adsWindowEnableStatus";
    private static final String KEY_adsWindowSettingsTurnedOffBefore = "adsWindowSettingsTurnedOffBefore";
    private static final String KEY_ttsSpeed = "ttsSpeed";

    /**
     * Format for the per-day install keys; %s is replaced by the day count.
     */
    private static final String INSTALLED_AT_LEAST_N_DAYS = "InstalledAtLeast%sDays";

    /**
     * The ints passed to each entry are what is stored on disk, so they must stay stable.
     */
    public static enum KeyboardState {
        /**
         * Marks he first time user opens keyboard.
         */
        GingerKeyboardFirstOpened(1),

        /**
         * Marks ongoing keyboard usage.
         */
        GingerKeyboardUsage(2);

        private final int id;

        private KeyboardState(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }

        /**
         * Converts integers to entries of KeyboardState.
         *
         * @param id is the id to be converted
         * @return the KeyboardState corresponding to <code>id</code>
         */
        static public KeyboardState fromInt(int id) {
            // Unknown ints fall back to GingerKeyboardFirstOpened, which keeps the loaded state
            // non-null.
            switch (id) {
                case 1:
                    return GingerKeyboardFirstOpened;

                case 2:
                    return GingerKeyboardUsage;

                default:
                    return GingerKeyboardFirstOpened;
            }
        }
    }

    /**
     * Each entry's int is persisted, and each entry maps to one tracking category in
     * getCurrentPresenceMainTrackCategory.
     */
    public static enum PresenceMainState {
        /**
         * Marks he first installation of App.
         */
        AppFirstLaunch(1),

        /**
         * Marks when Installation of App is Not Complete.
         */
        InstallationNotComplete(2),

        /**
         * Marks when Ginger is Enabled .
         */
        GingerIsEnabled(3),

        /**
         * Marks Whe Ginger is Not Enabled.
         */
        GingerNotEnabled(4);

        // Value
        private final int id;

        private PresenceMainState(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }

        /**
         * Converts integers to entries of PresenceMainState.
         *
         * @param id is the id to be converted
         * @return the PresenceMainState corresponding to <code>id</code>
         */
        static public PresenceMainState fromInt(int id) {
            PresenceMainState state;
            // Any int outside 1 to 4 falls back to AppFirstLaunch, the same value used for a
            // missing key.
            switch (id) {
                case 1:
                    state = AppFirstLaunch;
                    break;
                case 2:
                    state = InstallationNotComplete;
                    break;
                case 3:
                    state = GingerIsEnabled;
                    break;
                case 4:
                    state = GingerNotEnabled;
                    break;
                default:
                    state = AppFirstLaunch;
                    break;
            }

            return state;
        }
    }

    /**
     * Stored as ints 1 to 4; Unprovisioned is the load default and Registered is what
     * isUserRegistered checks for.
     */
    public static enum AppState {
        Unprovisioned(1), Provisioned(2), Registering(3), Registered(4);

        // Value
        private final int id;

        private AppState(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }

        /**
         * Converts integers to entries of AppState.
         *
         * @param id is the id to be converted
         * @return the AppState corresponding to <code>id</code>
         */
        static public AppState fromInt(int id) {
            AppState state;
            // Unknown ints map to Unprovisioned, so an unexpected stored value reads as the
            // starting state.
            switch (id) {
                case 1:
                    state = Unprovisioned;
                    break;
                case 2:
                    state = Provisioned;
                    break;
                case 3:
                    state = Registering;
                    break;
                case 4:
                    state = Registered;
                    break;
                default:
                    state = Unprovisioned;
                    break;
            }

            return state;
        }
    }
}
