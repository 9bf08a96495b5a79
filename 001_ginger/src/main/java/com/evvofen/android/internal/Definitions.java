/*
 * Collects the program's shared settings as static fields in one class that other code reads
 * directly, without creating an instance. It holds command codes, preference keys, server hosts,
 * notification channel names and IDs, time and timeout values, and many on/off feature, debug,
 * optimization and test switches. Most fields are final. A few, such as the ads, campaigns,
 * discover and widget switches, the registration source labels and the store host, are plain
 * static fields that any code can reassign while the app runs, and every reader then sees the last
 * value written. The class declares no methods of its own.
 */
package com.evvofen.android.internal;

/**
 * Every member is static, so the class works only as a namespace; an instance would add nothing.
 */
public class Definitions {

    /**
     * Both request codes are not final, so any code may reassign them at runtime. They start at
     * different values (1000 and 1001) and stay distinct only as long as neither is set to the
     * other's value.
     */
    public static int ACTIVITY_RESULT_CODE_INSTALL_KB = 1000;
    public static int ACTIVITY_RESULT_CODE_BILLING = 1001;
    
    public static final String GINGER_STORE_API_VERSION = "1.0.0";
    public static final boolean GINGER_STORE_DL_TO_SHARE_WITH_MACHINE_ID = true;

    /**
     * The constants are lowercase, so name() gives "remote" and "local" exactly. Enum valueOf is
     * case-sensitive, so parsing "Remote" throws IllegalArgumentException.
     */
    public static enum PushType { remote, local }

    // app commands
    public static final int APP_CMD_OPEN_EDITOR = 0;
    /**
     * The command codes run without gaps from 0 (the editor command just above) to 26, and each
     * value is used once. A new command takes 27 to keep them unique and contiguous.
     */
    public static final int APP_CMD_OPEN_FAVORITS = 1;
    public static final int APP_CMD_OPEN_SYNONYMS = 2;
    public static final int APP_CMD_OPEN_DICTIONARY = 3;
    public static final int APP_CMD_OPEN_TRANSLATE = 4;
    public static final int APP_CMD_OPEN_GINGER_STORE = 5;
    public static final int APP_CMD_OPEN_KEYBOARD_THEMES = 6;
    public static final int APP_CMD_OPEN_PHRASE_OF_THE_DAY = 7;
    public static final int APP_CMD_OPEN_SPREAD_THE_WORD = 8;
    public static final int APP_CMD_OPEN_PERSONAL_DICTIONARY = 9;
    public static final int APP_CMD_OPEN_SETTINGS = 10;
    public static final int APP_CMD_OPEN_SEND_FEEDBACK = 11;
    public static final int APP_CMD_OPEN_WEB_PAGE = 12;
    public static final int APP_CMD_OPEN_QUICK_TOUR = 13;
    public static final int APP_CMD_OPEN_TTS = 14;
    public static final int APP_CMD_OPEN_REPHRASE = 15;
    public static final int APP_CMD_OPEN_EMOJI = 16;
    public static final int APP_CMD_OPEN_KEYBOARD_SETTINGS = 17;
    public static final int APP_CMD_OPEN_REVIEW = 18;
    public static final int APP_CMD_OPEN_SIGNIN = 19;
    public static final int APP_CMD_OPEN_KEYBOARD_LANGUAGES = 20;
    public static final int APP_CMD_OPEN_KEYBOARD_SMART_TYPING = 21;
    public static final int APP_CMD_OPEN_RESIZE_WINDOW = 22;
    public static final int APP_CMD_OPEN_SPELLING_BOOK = 23;
    public static final int APP_CMD_OPEN_CREATE_THEME = 24;
    public static final int APP_CMD_OPEN_UPGRADES = 25;
    public static final int APP_CMD_OPEN_GINGER_EVERYWHERE = 26;

    // interest types
    public final static int INTENT_INTEREST_TYPE_SHOPPING = 0x0001;
    /**
     * These are bit flags, shopping 1 and traveling 2, so they can be OR-ed into one int. For
     * example, 1 | 2 = 3 means both. A further type would use 0x0001 << 2 = 4 so that no bits
     * overlap.
     */
    public final static int INTENT_INTEREST_TYPE_TRAVELING = 0x0001 << 1;

    /**
     * The preference keys come in pairs: one key for a value chosen from a list and one for a
     * value typed as free text, for the user ID, home location and current location.
     */
    public static final String USER_ID_FROM_LIST = "pref_interests_user_id";
    public static final String CUSTOM_KEYWORD = "custom";
    public static final String USER_ID_FROM_FREE_TEXT = "pref_custom_id_editor";

    public static final String HOME_LOCATION_FROM_LIST = "pref_interests_home_location";
    public static final String HOME_LOCATION_FREE_TEXT = "pref_custom_home_location_editor";

    public static final String CURRENT_LOCATION_FROM_LIST = "pref_interests_current_location";
    public static final String CURRENT_LOCATION_FREE_TEXT = "pref_custom_current_location_editor";

    /**
     * These service switches are final, so changing one needs a new build, unlike the non-final
     * flags further down.
     */
    public static final boolean ENABLE_BI_POST = true;
    public static final boolean ENABLE_INTERSTS_SERVICE = false;
    public static final boolean ENABLE_NEWS_FEED = false;

    public static final String YAHOO_SEARCH_APPID = "YOUR_YAHOO_APP_ID";

    public static final String PREF_KEY_INTEREST_USE_CLIENT_DEV = "pref_interest_use_client_dev";

    /**
     * All three action strings begin with the same prefix as GINGER_TEST_KEYBOARD_PACKAGE_NAME,
     * not with the keyboard package name, so a receiver must match these exact strings.
     */
    public static final String DOWNLOAD_LANGUAGE = "org.draterio.pckeyboard.download_language";
    public static final String STOP_DOWNLOAD_LANGUAGE = "org.draterio.pckeyboard.stop_download_language";
    public static final String UPDATE_AVAILABLE_LANGUAGES = "org.draterio.pckeyboard.update_languages";

    public static final String GINGER_KEYBOARD_PACKAGE_NAME = "com.evvofen.android.keyboard";
    /**
     * Class names are kept as plain strings, so renaming or moving one of these classes is not
     * caught by type checking; the string must be updated by hand.
     */
    public static final String GINGER_KEYBOARD_CLASS_NAME = "com.evvofen.android.keyboard.GingerLatinIMEAdapter";
    public static final String GINGER_KEYBOARD_THEMES_CLASS_NAME = "com.evvofen.android.app.activities.GingerStoreActivity";
    public static final String GINGER_TEST_KEYBOARD_PACKAGE_NAME = "org.draterio.pckeyboard";

    /**
     * It starts with the same value as GINGER_KEYBOARD_PACKAGE_NAME but, unlike it, is not final,
     * so code can point it at another package at runtime.
     */
    public static String GINGER_APP_PACKAGE_NAME = "com.evvofen.android.keyboard";
    public static final String GINGER_APP_ACTIVITY_NAME = "com.evvofen.android.app.activities.MainActivity";
    public static final String GINGER_APP_UPGRADES_ACTIVITY_NAME = "com.evvofen.android.app.activities.UpgradesActivity";
    public static final String GINGER_APP_PERSONAL_DICTIONARY_ACTIVITY_NAME = "com.evvofen.android.app.activities.PersonalDictionaryActivity";
    public static final String GINGER_APP_CREATE_THEME_ACTIVITY_NAME = "com.evvofen.android.app.activities.CreateThemeActivity";

    public static final String TB_IAM_CLASS_NAME = "com.evvofen.android.app.activities.BrinoRenIAMActivity";
    /**
     * It holds the same class name as GINGER_KEYBOARD_THEMES_CLASS_NAME, so both constants refer
     * to one activity.
     */
    public static final String GINGER_STORE_CLASS_NAME = "com.evvofen.android.app.activities.GingerStoreActivity";
    public static final String GINGER_SIGNIN_ACTIVITY_NAME = "com.evvofen.android.app.activities.SigninActivity";
    public static final String GINGER_SIGNIN_ACTIVITY_POPUP_PHONE_NAME = "com.evvofen.android.app.activities.SigninActivityPopupPhoneStyle";
    public static final String GINGER_SIGNIN_ACTIVITY_POPUP_TABLET_NAME = "com.evvofen.android.app.activities.SigninActivityPopupTabletStyle";

    public static final String GINGER_PAGE_PACKAGE_NAME = "com.evvofen.android.page";

    public static final String DBG_DEVELOPER_ACCOUNT = "qa.developer@mail.example";
    public static final String DBG_DEVELOPER_ACCOUNT2 = "qa.tester@mail.example";
    public static final String DEVELOPER_ACCOUNT = "store.tester@mail.example";

    public static final String TIME_COUNTER_KEYBOARD_WINDOW = "KEYBOARD_WINDOW";
    public static final String TIME_COUNTER_KEYBOARD_SERVICE = "KEYBOARD_SERVICE";

    /**
     * Every duration here is in milliseconds. For example, MINUTE is 60,000 and DAY is 86,400,000.
     */
    public static final long SECOND = 1000;
    public static final long MINUTE = 1000 * 60;
    public static final long HOUR = 1000 * 60 * 60;
    public static final long DAY = 1000 * 60 * 60 * 24;
    /**
     * The product is computed in int arithmetic before it is widened to long. WEEK, 604,800,000,
     * stays below the int maximum of 2,147,483,647, but 30 days written the same way
     * (2,592,000,000) would wrap around. Longer spans need a long literal such as 1000L.
     */
    public static final long WEEK = 1000 * 60 * 60 * 24 * 7;

    /**
     * 1024 * 10 evaluates to 10,240.
     */
    public static final int CACHE_SIZE = 1024 * 10;
    public static final int MAX_EVENTS_TO_KEEP_IN_DB = 100;
    /**
     * The flush count, 50, is half of the 100 events kept, so the kept events never fall below one
     * full flush batch.
     */
    public static final int MAX_EVENTS_TO_FLASH_DB = 50;

    /**
     * The scheme, host and port are joined from literals, so the result is still a compile-time
     * constant string.
     */
    public static final String AD_MANAGER_SERVER_DEV = "http://" + "clientdev.service.example" + ":8083";

    public static final boolean IGNORE_BILLING_SERVICE = false;
    public static final boolean HANDLE_MEMORY_LEAKS = true;

    /**
     * Not final, so reporting can be switched on at runtime.
     */
    public static boolean REPORT_INSTALL_AND_UPGRADE_TO_SPLUNK = false;
    public static final boolean COPY_EN_DICTIONARY_FROM_ASSETS = false;

    public static final boolean DBG = false;
    public static final boolean DBG_KB_ADD_COUNTER_STAMP = true;
    public static final boolean DBG_FB_EMAIL = false;
    public static final boolean DBG_BI = false;

    public static final boolean ENABLE_ACTION_BAR = true;
    public static final boolean ENABLE_SPEED_DIAL_ANIMATION = true;
    public static final boolean ENABLE_ACTION_BAR_ANIMATION = false;
    public static final boolean ENABLE_ACTION_BAR_PRECHOSEN_APPS = false;
    public static final boolean ENABLE_FTUE_START_TUTORIAL = true;
    public static final boolean ENABLE_AD_PIC_ON_LONGPRESS = false;
    public static final boolean ENABLE_SPEED_DIAL_ADS = false;
    public static final boolean DBG_GINGER_STORE = false;
    public static boolean ENABLE_ADS = true;
    public static boolean ENABLE_CAMPAIGNS = true;
    public static boolean ALL_PRODUCTS_FREE = false;
    public static final boolean ENABLE_BRINOREN = true;
    public static final boolean ENABLE_BRINOREN_SILENT_CAMPAIGN = false;
    public static final boolean ENABLE_DEV_MODE = false;
    public static boolean ENABLE_DISCOVER = false;
    public static boolean ENABLE_DISCOVER_IN_SMART_BAR = false;
    public static final boolean ENABLE_SHARE_GINGER_AFTER_23_HOURS = false;
    public static final boolean ENABLE_KEYBOARD_RATE_US_VIA_PUSH_AFTER_X_HOURS = false;
    public static final boolean ENABLE_SWIPE_BACKSPACE = true;
    public static final boolean ENABLE_BATCH = true;
    public static final boolean SYNC_KB_WITH_WP = true;
    public static final boolean ENABLE_KEYBOARD_RESIZE = true;
    public static final boolean ENABLE_INPUT_VIA_SWIPE = true;
    public static final boolean ENABLE_GINGER_ZONE_BUTTON = true;
    public static final boolean ENABLE_CORRECTIONS_WINDOW = true;
    public static final boolean ENABLE_IGNORE_FEATURE = true;
    public static boolean ENABLE_STARTAPP = true;
    public static final boolean ENABLE_CACHE = true;
    public static boolean SHOW_WIDGET_PANEL = false;
    public static final boolean ENABLE_WEBVIEW_DIALOG_SUPPORT = false;
    public static final boolean ENABLE_RUN_GC_KEYWOARD = false;
    public static final boolean ENABLE_WHATSAPP_EMOJIS = false;
    public static final boolean ENABLE_GINGER_WP = true;
    public static final boolean ENABLE_UPGRADE_NOTIFICTION = false;
    public static final boolean ENABLE_GINGER_INTERSTS_PANEL = false;
    /**
     * It has no initializer, so it holds false until some code assigns it.
     */
    public static boolean ENABLE_UPGRADE_POPUP;

    public final static int UPGRADE_DIALOG_VER = 13;
    public final static boolean SHOW_UPGRADE_POPUP_FROM_KB_TOO = true;
    public final static boolean UPGRADE_DIALOG_FOR_NEW_USERS_TOO = false;

    /**
     * Not final and true by default, so code may clear it at runtime.
     */
    public static boolean HAS_KEYBOARD = true;

    public static final boolean ENABLE_GA_POST = true;
    public static final boolean ENABLE_SPLUNK_POST = true;

    public static final boolean TME_ENABLED = true;

    public static final boolean CHECK_DISCOVER_INIT_LIB_FAILURE = false;

    public static String REG_SOURCE_APP = "NavMenu";
    public static String REG_SOURCE_APP_SETTINGS = "PageSettings";
    public static String REG_SOURCE_CORRECTION_WINDOW = "CorrectionWindow";
    public static String REG_SOURCE_STORE = "MobileStore";
    public static String REG_SOURCE_INSTALL = "InstallationPage";
    public static String REG_SOURCE_HUB = "KeyboardMenu";
    public static String REG_SOURCE_DICT = "AddToDictionary";
    public static String REG_SOURCE_PERSONAL_DICT = "PersonalDictionary";
    public static String REG_SOURCE_FAV = "Favorites";
    public static String REG_SOURCE_SETTINGS = "KeyboardSettings";

    /**
     * The popup type codes are 0 for share and 1 for rate-us. The entries of PopupTypes below use
     * these codes.
     */
    public final static int POPUP_TYPE_SHARE_APP = 0;
    public final static int POPUP_TYPE_RATE_US = 1;

    /**
     * It differs from RATEUS_NOTIFICATIONS_ID (1003). On Android, posting a notification with an
     * ID already in use replaces the earlier one, so the two IDs must stay different to appear
     * side by side.
     */
    public final static int SINGLE_NOTIFICATIONS_ID = 1002;

    /**
     * The three values rise: 60, then 120, then 200. The array is final, but only the reference is
     * fixed, so code can still overwrite its elements.
     */
    public final static int[] ShowAfter = new int[]{
            60,
            120,
            200
    };

    /**
     * It has three entries, the same count as ShowAfter, and each is 1, which equals
     * POPUP_TYPE_RATE_US. Adding a share popup would mean using 0 in one entry.
     */
    public final static int[] PopupTypes = new int[]{
            1, //Rate us
            1, //Rate us
            1  //Rate us
    };

    public final static boolean USE_FRESCO = true;

    public static String SPLUNK_SOURCE_TYPE = "GingerPageAndroid";

    public static final String SPLUNK_ALERT_SOURCE = "prod";

    public static final int REPHRASE_FTUE_SHOWING_COUNT = 1;
    public static final int REPHRASE_MIN_WORDS_COUNT = 2;

    public static final boolean SHOW_DATE_INSTEAD_OF_SUBTITLE = true;

    /**
     * These three web addresses are kept as constants so every caller uses the same one.
     */
    public static final String SPELLING_BOOK_WEB_URL = "https://www.service.example/english-online/spelling-book";
    /**
     * It ends in an empty media parameter, so the string is complete only once a value is
     * appended.
     */
    public static final String PHRASE_OF_THE_DAY_WEB_URL = "https://www.service.example/content/phrase-of-the-day/?media=";
    /**
     * It contains a literal <token> segment, so the string is a template that is not usable as is
     * until that segment is replaced.
     */
    public static final String PERSONAL_DICTIONARY_WEB_URL = "https://www.service.example/PersonalDictionary/<token>/?media=";

    public static final int CHANGE_PREFS_FOR_UPGRADING_USERS_COUNTER = 1;

    /**
     * This is a standard charset name that Java's charset lookup accepts.
     */
    public static final String WS_TEXT_ENCODING = "UTF-8";

    /**
     * Unlike the millisecond values in this class, this one is in seconds: 10 * 60 = 600 seconds,
     * which is ten minutes.
     */
    public static final long BI_EXECTION_WINDOW_TIME_SEC = 10 * 60;

    public static final boolean BI_TEST_ALART = false;
    public static final boolean BI_SHOW_EVENT_DISPATCHING_REASON = false;

    public static final String PREFERENCE_DEFAULT_PROVIDER_KEY = "Yahoo!";

    public static final String PREFERENCE_SEARCH_PROVIDER_KEY = "keys_search_provider";

    public static final boolean AUTO_SPACE_AFTER_PUNCUATION = false;
    public static final boolean BACKSPACE_FIX = true;
    public static final boolean SPACEBAR_FIX = true;
    public static final boolean EXCLUDE_JAPANESE_AND_CHINESE = true;
    public static final boolean SWIPE_FOR_ALL_LANGUAGES = false;

    public static final boolean FAIL_SAFE_STORE = true;

    public static final String API_KEY = "YOUR_API_KEY";

    public static final String GINGER_AUTH_SERVER = "https://auth.service.example";
    public static final String GINGER_FAVORITES_SERVER = "https://favorites.service.example";
    public static final String GINGER_TRANSLATE_SERVER = "https://translate.service.example/Translation/jsonSecured";
    public static final String GINGER_REPHRASE_SERVER = "https://rephrase.service.example";
    public static final String GINGER_UNS_SEVER = "https://uns.service.example";
    public static final String GINGER_CORRECTION_SERVER = "https://spell.correction.example";
    public static final String GINGER_LS_SERVER = "http://learnsink.service.example";
    public static final String GINGER_STORE_SERVER_DEV = "http://clientdev.service.example";
    public static final String GINGER_STORE_SERVER_INTEGRATION = "http://integration.service.example";
    public static final String GINGER_STORE_SERVER_PROD_STAGING = "https://store-staging.service.example";
    /** The store host; GingerStoreWS.setDeveloperModeFlags switches it for the store test account. */
    public static String GINGER_STORE_SERVER = "https://store-server.example";
    public static final String SODA_EVENTS_SERVER = "https://soda.events.example";

    public static final String GINGER_ACTIVATION_SERVER = "https://" + "activation.service.example";

    public static final String GINGER_UM_SERVER = "https://um.service.example";

    public static final String INTERESTS_SERVER_DEV = "https://clientdev.service.example";

    public static final String CONTENT_FEED_SERVER = "https://newsfeed.feed.example";


    public static final String NOTIFICATIONS_LOCAL_CHANNEL_NAME_DEFAULT = "Ginger Local Notifications";
    /**
     * On Android, a notification channel is identified by its ID string. Every channel below
     * reuses either "100" or "500", so they all collapse into these two channels.
     */
    public static final String NOTIFICATIONS_LOCAL_CHANNEL_ID_DEFAULT = "100";

    public static final String NOTIFICATIONS_CHANNEL_NAME_DEFAULT       = "Ginger Notifications";
    public static final String NOTIFICATIONS_CHANNEL_ID_DEFAULT         = "500";

    public static final String NOTIFICATIONS_CHANNEL_BATCH_TYPE_NAME = "Ginger Notifications";
    /**
     * The batch channel has the same name and ID as the default channel ("500"), so it is that
     * channel.
     */
    public static final String NOTIFICATIONS_CHANNEL_BATCH_TYPE_ID = "500";

    public static final String NOTIFICATIONS_CHANNEL_TELL_A_FRIEND_TYPE_NAME = "Ginger Local Notifications";
    /**
     * The tell-a-friend, rate-us and retention channels all reuse the local default channel
     * ("100") and its name.
     */
    public static final String NOTIFICATIONS_CHANNEL_TELL_A_FRIEND_TYPE_ID = "100";

    public static final String NOTIFICATIONS_CHANNEL_RATE_US_TYPE_NAME = "Ginger Local Notifications";
    public static final String NOTIFICATIONS_CHANNEL_RATE_US_TYPE_ID = "100";

    public static final String NOTIFICATIONS_CHANNEL_RETENTION_TYPE_NAME = "Ginger Local Notifications";
    public static final String NOTIFICATIONS_CHANNEL_RETENTION_TYPE_ID = "100";

    /**
     * Kept apart from SINGLE_NOTIFICATIONS_ID (1002) so that a rate-us notification does not
     * replace the other one.
     */
    public static final int RATEUS_NOTIFICATIONS_ID = 1003;

    /**
     * 23 hours is 23 * 3,600,000 = 82,800,000 ms. It is computed in int arithmetic, but the result
     * stays in range.
     */
    public static final long RATE_US_TIME_IN_MS = 23 * 60 * 60 * 1000;
    /**
     * 47 hours is 169,200,000 ms, also within int range before it is widened to long.
     */
    public static final long SHARE_GINGER_TIME_IN_MS = 47 * 60 * 60 * 1000;
    public static final int SHARE_GINGER_VERSION = 1;

    public static final String STARTAPP_GINGER_APP_ID = "YOUR_STARTAPP_APP_ID";
    public static final String STARTAPP_TAG = "StartApp";
    public static final boolean STARTAPP_RETURN_ADS = true;

    public final static String EXTRA_PUSH_TYPE = "push-type";
    public static final String EXTRA_LOCAL_CAMPAGIN_DATA = "local-campagin-data";

    public static final String DISCOVER_DEV_HASH = "YOUR_DISCOVER_DEV_HASH";


    //######################################
    // Network
    //######################################
    public static final int POST_REQUEST_TIMEOUT = 15 * 1000;
    /**
     * The network timeouts are int milliseconds. 15 * 1000 gives 15 seconds for both the request
     * and the connect phase.
     */
    public static final int POST_CONNECT_TIMEOUT = 15 * 1000;

    public static final int REQUEST_TIMEOUT = 12 * 1000;

    public static final int GINGER_THE_TEXT_REQUEST_TIMEOUT_WIFI = 12 * 1000;
    /**
     * The cellular timeout, 24,000 ms, is double the Wi-Fi value of 12,000 ms.
     */
    public static final int GINGER_THE_TEXT_REQUEST_TIMEOUT_3G = 24 * 1000;

    /**
     * Ad requests get the shortest limits: 2 seconds on Wi-Fi and 3 seconds on cellular.
     */
    public static final int ADS_POST_REQUEST_TIMEOUT_WIFI = 2 * 1000;
    public static final int ADS_POST_CONNECT_TIMEOUT_WIFI = 2 * 1000;

    public static final int ADS_POST_REQUEST_TIMEOUT_3G = 3 * 1000;
    public static final int ADS_POST_CONNECT_TIMEOUT_3G = 3 * 1000;

    /**
     * The event dispatcher allows 30 seconds for both phases, the longest limit here.
     */
    public static final int EVENT_DISPATCHER_REQUEST_TIMEOUT = 30 * 1000;
    public static final int EVENT_DISPATCHER_CONNECT_TIMEOUT = 30 * 1000;

    /**
     * Written as a plain 12000, it matches REQUEST_TIMEOUT's 12 * 1000.
     */
    public static final int REPHRASE_TIMEOUT_MS = 12000;

    public static final int TRANSLATION_CAPACITY = 50;

    public static final int WP_CONTEXT_TEXT_MAX_LEN = 30;
    public static final boolean WP_NATIVE_ENABLED = false;

    public static final boolean WP_USE_MULTI_THREAD = true;
    public static final boolean NLP_USE_LAST_TOKEN = true;

    //####################################
    // Optimizations
    //####################################
    public static final boolean OPTIMIZATION_USE_URL_CONNECTION = true;
    /**
     * The optimization switches are final, so turning one on or off needs a new build.
     */
    public static final boolean OPTIMIZATION_FRESCO_SHUTDOWN = true;
    public static final boolean OPTIMIZATION_INPUT_VIEW_DRAWING_VIA_BACK_BUFFER = true;
    public static final boolean OPTIMIZATION_INPUT_VIEW_CREATION = true;
    public static final boolean OPTIMIZATION_START_INPUT_VIEW = true;
    public static final boolean OPTIMIZATION_KEYBOARD_BG_CREATION = true;
    public static final boolean OPTIMIZATION_REUSE_WP_VIEWS = true;
    public static final boolean OPTIMIZATION_INPUT_CONNECTION_CALLS = true;
    public static final boolean OPTIMIZATION_UPDATE_KEY_POPUP = true;
    public static final boolean OPTIMIZATION_INPUT_VIEW_CREATION_USING_INIT_INTERFACE_CALLBACK = true;
    public static final boolean OPTIMIZATION_INPUT_VIEW_CREATION_EMOJI_PANE_IN_BG = false;
    public static final boolean OPTIMIZATION_GINGER_THE_TEXT_AFTER_DELAY_ONLY = true;
    public static final boolean OPTIMIZATION_DISABLE_TB_DURING_TYPING = false;
    public static final boolean OPTIMIZATION_SINGLE_LINE = false;
    public static final boolean OPTIMIZATION_DONT_SAVE_WORD_FOR_HACKERS_DICT = true;
    public static final boolean REORDERING_TB_HOOK_AND_START_SESSION = true;

    // test mode (default: false)
    public static final boolean TEST_HIDE_KEYBOARD_DRAW = false;
    /**
     * Every test switch starts as false; setting one to true changes normal behavior, as each name
     * describes.
     */
    public static final boolean TEST_HIDE_KEY_POPUP = false;
    public static final boolean TEST_STOP_CP_LINE = false;
    public static final boolean TEST_STORE_LOADING_TIME = false;
    public static final boolean TEST_DO_NOT_CALL_TO_GINGER_THE_TEXT = false;
    public static final boolean TEST_DO_NOT_CALL_TO_PREDICT = false;
    public static final boolean TEST_MEMORY_CONSUPTION = false;
    public static final boolean TEST_UPGRADE_DIALOG = false;
    public static final boolean TEST_KEYBOARD_RATE_US_BAR = false;
    public static final boolean TEST_KEYBOARD_TELL_A_FRIEND_BAR = false;
    public static final boolean TEST_HIDE_SUGGESTIONS = false;

    /**
     * 20 * 1000 = 20,000 ms, which is 20 seconds.
     */
    public static final long RETENTION_MGR_SHOW_NOTIFICATION_DELAY_MS = 20 * 1000;

}
