/*
 * Builds, stores and edits the row of app shortcuts shown by an input view, and the tap actions
 * each shortcut offers. init() either seeds a default row or rebuilds it from ACTION_BAR_APPS_SP.
 * In that store each key is an entry title (a placeholder such as Tasks, or a package name) and
 * each value is its position as a decimal string. ACTION_BAR_STATE_SP maps the Tasks or Notes
 * placeholder to the package assigned to it. getActionForApp turns a title into an ActionBarApp
 * with role-specific or generic actions. Edit methods change iActionBarApps first and then rewrite
 * the stored entries so both keep the same order.
 */
package com.evvofen.android.internal.view.ab;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.Telephony;
import android.util.Log;
import android.util.LruCache;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.AppItem;
import com.evvofen.android.internal.view.CommandHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GingerABCandidateLogic {

    /**
     * Canonical class name, exposed as a log tag; the logging calls in this class pass the literal
     * "ActionBar" instead.
     */
    public static final String TAG = GingerABCandidateLogic.class.getCanonicalName();

    /**
     * Gates every debug Log call in this class; it starts false and nothing here assigns it, so
     * those lines do nothing unless the value is changed.
     */
    private static boolean DBG = false;

    /**
     * Placeholder titles for built-in entries. They share one key space with package names in
     * ACTION_BAR_APPS_SP, so getActionForApp checks them before treating a title as a package, and
     * removeUninstalledApps skips all seven before asking the package manager about a title.
     */
    public static final String KNOWN_APP_NOTES = "Notes";
    public static final String KNOWN_APP_TASKS = "Tasks";
    public static final String KNOWN_APP_CALENDAR = "Calendar";
    public static final String KNOWN_APP_SEARCH = "Search";
    public static final String KNOWN_APP_GINGER = "GingerLauncher";
    public static final String KNOWN_APP_GET_NEW_APPS = "GetApps";
    public static final String KNOWN_APP_GAMES = "GamesLauncher";



    /**
     * Tasks
     */
    public static final String PACKAGE_NAME_ANY_DO = "com.anydo";
    public static final String PACKAGE_NAME_WUNDER_LIST = "com.wunderkinder.wunderlistandroid";
    public static final String PACKAGE_NAME_GTASKS = "org.dayup.gtask";
    public static final String PACKAGE_NAME_TODOIST = "com.todoist";
    public static final String PACKAGE_NAME_ULTIMATE_TODO_LIST = "com.customsolutions.android.utl";
    public static final String PACKAGE_NAME_GOOGLE_KEEP = "com.google.android.keep";
    public static final String PACKAGE_NAME__TODO_LIST = "com.splendapps.splendo";
    public static final String PACKAGE_NAME_REMEMBER_THE_MILK = "com.rememberthemilk.MobileRTM";
    public static final String PACKAGE_NAME_MY_FINANCE = "dsme.myfinance";
    public static final String PACKAGE_NAME_TICKTICK = "com.ticktick.task";
    public static final String PACKAGE_NAME_DO_IT_TOMMOROW = "com.adylitica.android.DoItTomorrow";
    public static final String PACKAGE_NAME_EVERYDAY = "com.evrdy";
    public static final String PACKAGE_NAME_LG_TASK = "com.lge.task";
    public static final String PACKAGE_NAME_TODO_FOR_SLOTHT = "net.miyamoulo.ToDoQuitter";
    public static final String PACKAGE_NAME_TODO_REMINDER = "com.ToDoReminder.gen";
    public static final String PACKAGE_NAME_TODO = "com.mitrahsoft.todo";
    public static final String PACKAGE_NAME_HABITRPG = "com.ocdevel.habitrpg";

    /**
     * Notes
     */
    public static final String PACKAGE_NAME_EVERNOTE = "com.evernote";
    public static final String PACKAGE_NAME_COLOR_NOTE = "com.socialnmobile.dictapps.notepad.color.note";

    public static final String PACKAGE_NAME_GNOTES = "org.dayup.gnotes";
    public static final String PACKAGE_NAME_FIINOTE = "com.fiistudio.fiinote";
    public static final String PACKAGE_NAME_FAST_NOTEPAD = "com.taxaly.noteme";
    public static final String PACKAGE_NAME_SIMPLENOTE = "com.automattic.simplenote";
    public static final String PACKAGE_NAME_NOTE_EVERYTHING = "de.softxperience.android.noteeverything";
    public static final String PACKAGE_NAME_SOMENOTE = "com.somcloud.somnote";
    public static final String PACKAGE_NAME_FETCHNOTES = "com.fetchnotes.notes";
    public static final String PACKAGE_NAME_AUDIO_NOTE = "com.luminant.audionote.lite";
    public static final String PACKAGE_NAME_NOTEPAD_FREE = "com.apalon.notepad.free";
    public static final String PACKAGE_NAME_FREENOTE_7 = "com.suishouxie.freenote";
    public static final String PACKAGE_NAME_INKPAD_NOTEPAD = "com.workpail.inkpad.notepad.notes";
    public static final String PACKAGE_NAME_ONE_DRIVE = "com.microsoft.office.onenote";
    public static final String PACKAGE_NAME_PAPYRUS = "com.steadfastinnovation.android.projectpapyrus";
    public static final String PACKAGE_NAME_HTC_SCRIBBLE = "com.htc.lucy";
    public static final String PACKAGE_NAME_SNOTE = "com.samsung.android.snote";
    public static final String PACKAGE_NAME_SMEMO = "com.sec.android.widgetapp.diotek.smemo";
    public static final String PACKAGE_NAME_LG_RICHTONE = "com.lge.app.richnote";
    public static final String PACKAGE_NAME_LG_QUICK_MEMO = "com.lge.qmemoplus";
    public static final String PACKAGE_NAME_SAMSUNG_MEMO = "com.samsung.android.app.memo";
    public static final String PACKAGE_NAME_QUICK_MEMO = "com.asus.quickmemo";
    public static final String PACKAGE_NAME_SUPER_NOTE = "com.asus.supernote";
    public static final String PACKAGE_NAME_NOTES = "com.android.demo.notepad3";
    public static final String PACKAGE_NAME_NOTEPAD = "ru.andrey.notepad";

    /*
     * HTC apps
     */
    public static final String PACKAGE_NAME_HTC_MMS = "htc.sense.mms";

    /**
     * Packages given task-style actions by getKnownTasksActions and offered by getAppList for the
     * Tasks role. PACKAGE_NAME_GOOGLE_KEEP and PACKAGE_NAME_ANY_DO also appear in knownNoteApps;
     * getActionForApp(String) tests this array first, so those two are built as task apps unless a
     * role is passed explicitly.
     */
    public static final String[] knownTaskApps = new String[]{PACKAGE_NAME_ANY_DO,
            PACKAGE_NAME_WUNDER_LIST,
            PACKAGE_NAME_GTASKS,
            PACKAGE_NAME_TODOIST,
            PACKAGE_NAME_ULTIMATE_TODO_LIST,
            PACKAGE_NAME_GOOGLE_KEEP, PACKAGE_NAME__TODO_LIST,
            PACKAGE_NAME_REMEMBER_THE_MILK, PACKAGE_NAME_EVERYDAY, PACKAGE_NAME_LG_TASK};


    /**
     * Packages offered for the Notes role and given note-style actions. Membership in this array
     * decides the action style, not the group the constant is declared in above, so
     * PACKAGE_NAME_MY_FINANCE is treated as a note app.
     */
    public static final String[] knownNoteApps = new String[]{PACKAGE_NAME_EVERNOTE,
            PACKAGE_NAME_COLOR_NOTE,
            PACKAGE_NAME_ONE_DRIVE,
            PACKAGE_NAME_GOOGLE_KEEP,
            PACKAGE_NAME_ANY_DO,
            PACKAGE_NAME_NOTE_EVERYTHING,
            PACKAGE_NAME_GNOTES, PACKAGE_NAME_FIINOTE,
            PACKAGE_NAME_FAST_NOTEPAD,
            PACKAGE_NAME_SOMENOTE,
            PACKAGE_NAME_SIMPLENOTE,
            PACKAGE_NAME_HTC_SCRIBBLE,
            PACKAGE_NAME_SNOTE,
            PACKAGE_NAME_SMEMO, PACKAGE_NAME_LG_QUICK_MEMO,
            PACKAGE_NAME_LG_RICHTONE, PACKAGE_NAME_SAMSUNG_MEMO,
            PACKAGE_NAME_QUICK_MEMO,
            PACKAGE_NAME_SUPER_NOTE,
            PACKAGE_NAME_MY_FINANCE};

    /*
     * Special apps
     */
    public static final String PACKAGE_NAME_WHATSAPP = "com.whatsapp";
    public static final String PACKAGE_NAME_FACEBOOK = "com.facebook.katana";
    public static final String PACKAGE_NAME_GMAIL = "com.google.android.gm";
    public static final String PACKAGE_NAME_HANGOUTS = "com.google.android.talk";
    public static final String PACKAGE_NAME_GOSMS = "com.jb.gosms";
    public static final String PACKAGE_NAME_FACEBOOK_MESSENGER = "com.facebook.orca";
    public static final String PACKAGE_NAME_SKYPE = "com.skype.raider";
    public static final String PACKAGE_NAME_TWITTER = "com.twitter.android";
    public static final String PACKAGE_NAME_VIBER = "com.viber.voip";
    public static final String PACKAGE_NAME_SNAPCHAT = "com.snapchat.android";
    public static final String PACKAGE_NAME_INSTAGRAM = "com.instagram.android";
    public static final String PACKAGE_NAME_LINE = "jp.naver.line.android";
    public static final String PACKAGE_NAME_BBM = "com.bbm";
    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqqi";
    public static final String PACKAGE_NAME_KIK = "kik.android";

    /**
     * Packages with dedicated builders in getKnownSpecialActions. A package reaches that
     * dispatcher from getActionForApp(String) only through this array and only when it is not in
     * the task or note arrays; otherwise it gets the generic Open action.
     */
    public static final String[] knownSpecialApps = new String[]{PACKAGE_NAME_WHATSAPP,
            PACKAGE_NAME_FACEBOOK, PACKAGE_NAME_HANGOUTS, PACKAGE_NAME_GOSMS,
            PACKAGE_NAME_FACEBOOK_MESSENGER, PACKAGE_NAME_SKYPE, PACKAGE_NAME_TWITTER,
            PACKAGE_NAME_VIBER, PACKAGE_NAME_SNAPCHAT, PACKAGE_NAME_INSTAGRAM, PACKAGE_NAME_LINE, PACKAGE_NAME_BBM, PACKAGE_NAME_QQ};

    /*
    * Pre installed apps
    */
    public static final String PACKAGE_NAME_CHROME = "com.android.chrome";
    public static final String PACKAGE_NAME_KAKO_TALK = "kakao.talk";
    public static final String PACKAGE_NAME_KAKO_STORY = "kakao.story";
    public static final String PACKAGE_NAME_SBROWSER = "sec.android.app.sbrowser";
    public static final String PACKAGE_NAME_ANDROID_BROWSER = "android.browser";
    public static final String PACKAGE_NAME_CONTACTS = "android.contacts";
    public static final String PACKAGE_NAME_VK = "vkontakte.android";
    public static final String PACKAGE_NAME_VERIZON_MSG = "verizon.messaging.vzmsgs";
    public static final String PACKAGE_NAME_YOUTUBE = "google.android.youtube";
    public static final String PACKAGE_NAME_WAZE = "com.waze";
    public static final String PACKAGE_NAME_TENCENT = "tencent.mm";
    public static final String PACKAGE_NAME_SYSTEMUI = "android.systemui";
    public static final String PACKAGE_NAME_GOOGLE_QUICK_SEARCH = "google.android.googlequicksearchbox";


    /* Countries */
    public static final String[] preInstalledCountryCodes = new String[]{"US", "IL"};

    /* Pre installed apps */
    public static final String preInstalledAppsUS[] = new String[]{PACKAGE_NAME_WHATSAPP,
            PACKAGE_NAME_FACEBOOK, PACKAGE_NAME_CHROME, PACKAGE_NAME_KIK,
            PACKAGE_NAME_SNAPCHAT, PACKAGE_NAME_INSTAGRAM, PACKAGE_NAME_VK, PACKAGE_NAME_YOUTUBE,
            PACKAGE_NAME_SBROWSER, PACKAGE_NAME_CONTACTS, PACKAGE_NAME_KAKO_TALK, PACKAGE_NAME_TENCENT, PACKAGE_NAME_KAKO_STORY, PACKAGE_NAME_SYSTEMUI};

    /**
     * Seed list used by initOnFirstTimeFromPreInstalled for the IL country code. Order matters,
     * because only the first numOfAdditionalPreInstalledApps entries that are installed are added.
     */
    public static final String preInstalledAppsIsrael[] = new String[]{PACKAGE_NAME_WHATSAPP,
            PACKAGE_NAME_FACEBOOK, PACKAGE_NAME_CHROME,
            PACKAGE_NAME_INSTAGRAM, PACKAGE_NAME_YOUTUBE, PACKAGE_NAME_GMAIL,
            PACKAGE_NAME_SBROWSER, PACKAGE_NAME_ANDROID_BROWSER, PACKAGE_NAME_VIBER, PACKAGE_NAME_WAZE};


    /* Certified apps */
    public static final String certifiedTaskApps[] = new String[]{PACKAGE_NAME_TODOIST};

    /**
     * Empty, so getAppList never flags a note app as certified.
     */
    public static final String certifiedNoteApps[] = new String[]{};

    /* Promoted apps */
    public static final String promotedTaskApps[] = new String[]{PACKAGE_NAME_TODOIST, PACKAGE_NAME_WUNDER_LIST};

    /**
     * getAppList lists promoted note apps even when they are not installed. The installed flag is
     * passed along, so the picker can tell installed entries from suggested ones.
     */
    public static final String promotedNoteApps[] = new String[]{PACKAGE_NAME_EVERNOTE,
            PACKAGE_NAME_COLOR_NOTE};


    /**
     * Keys
     */
    public static final String ACTION_BAR_APPS_SP = "action_bar_apps";
    /**
     * Preferences file mapping the Tasks or Notes placeholder to the package currently assigned to
     * that role. replaceAppFromSharedPrefs writes it, removeAppFromSharedPrefs clears an app from
     * it, and getDefaultAppFromSharedPrefs reads it.
     */
    public static final String ACTION_BAR_STATE_SP = "action_bar_state";


    /**
     * Upper bound on the apps from the country list that initOnFirstTimeFromPreInstalled adds
     * after its fixed entries. Only installed packages count toward it.
     */
    private static final int numOfAdditionalPreInstalledApps = 2;
    private GingerABCandidateView iGingerABCandidateView;
    private Context iContext;
    private CommandHandler iCommandHandler;
    /**
     * The in-memory row. Its list order is the display order, and it must match the indices stored
     * in ACTION_BAR_APPS_SP, which every edit method rewrites after changing the list.
     */
    public ActionBarApps iActionBarApps;
    /**
     * Static, yet initOnBoardApps rebuilds it on every constructor call. The static name and icon
     * fallbacks read whichever list the latest instance created.
     */
    public static List<InHouseApp> inHouseApps;

    /**
     * inHouseApps is filled first so that the icon and name fallbacks can use it. iActionBarApps
     * and mMemoryCache are created here empty, and init() must run afterwards to fill the row;
     * getActionForApp reads mMemoryCache, so it cannot run before this constructor finishes.
     */
    public GingerABCandidateLogic(Context aContext, GingerABCandidateView aGingerABCandidateView, CommandHandler commandHandler) {
        super();
        iContext = aContext;
        iGingerABCandidateView = aGingerABCandidateView;
        iCommandHandler = commandHandler;

        initOnBoardApps();

        new InHouseApp("Evernote", PACKAGE_NAME_EVERNOTE, R.drawable.ab_menu_new_event_icon);
        iActionBarApps = new ActionBarApps();

        // Use 2% of the available memory for this memory cache.
        final int cacheSize = Math.round(Runtime.getRuntime().maxMemory() * 0.02f / 1024.0f);

        // Capacity is in kilobytes, the same unit sizeOf reports. For a 256 MB maximum heap the
        // capacity is 268435456 * 0.02 / 1024 = 5242.88, rounded to 5243 KB. Keys are entry
        // titles, so the Calendar placeholder's resolved icon is cached under "Calendar" and not
        // under the calendar app's package.
        mMemoryCache = new LruCache<String, BitmapDrawable>(cacheSize) {
            // Integer division rounds each bitmap down to whole kilobytes; for example, a
            // 4096-byte bitmap counts as 4 against the capacity.
            @Override
            protected int sizeOf(String key, BitmapDrawable bitmapDrawable) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmapDrawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Declared after the constructor but assigned in it. Only BitmapDrawable icons are stored, so
     * other drawable types are loaded again on each call.
     */
    private LruCache<String, BitmapDrawable> mMemoryCache;


    /**
     * A missing GingerLauncher key is taken to mean the row was never saved, so the defaults are
     * seeded. Otherwise the steps run in a fixed order. First the legacy swapped positions are
     * repaired, then the row is loaded. Next, entries whose package is gone are dropped, which
     * also rewrites prefs. Only then are newer built-ins inserted, because pushNewActionsOnUpgrade
     * checks the loaded row against the limit.
     */
    public void init() {
        SharedPreferences lAppsSP = iContext.getSharedPreferences(ACTION_BAR_APPS_SP, 0);
        String lGingerApp = lAppsSP.getString(KNOWN_APP_GINGER, null);
        if (lGingerApp == null) {
            // first time --- must push ginger action
            Pref.getPref().getCountryCode();
            initOnFirstTime();
        } else {
            fixOldVersionPlaces(lAppsSP);
            addAppsFromSharedPrefs(lAppsSP);
            removeUninstalledApps();
            pushNewActionsOnUpgrade(lAppsSP);
        }
    }

    /**
     * Linear scan by exact, case-sensitive title; returns the first match, or null when nothing
     * matches.
     */
    private ActionBarApps.ActionBarApp getExistingActionBarAppByTitle(final String aTitle) {
        for (ActionBarApps.ActionBarApp app : iActionBarApps.actionBarAppsList) {
            if (app.title.equals(aTitle)) {
                return app;
            }
        }
        return null;
    }

    /**
     * Seeds six entries in order: GingerLauncher, GamesLauncher, GetApps when both discover flags
     * are set, Calendar, Tasks, Notes when GetApps was skipped, and Search. With the flags on, the
     * row is Ginger 0, Games 1, GetApps 2, Calendar 3, Tasks 4, Search 5. With them off, Notes
     * takes slot 4 and Calendar and Tasks move to 2 and 3. addAppsListToSharedPref then stores
     * positions 0 to 5.
     */
    private void initOnFirstTime() {
        if (DBG) Log.d("ActionBar", "initOnFirstTime");
        boolean lShowGetAppsApp = Definitions.ENABLE_DISCOVER && Definitions.ENABLE_DISCOVER_IN_SMART_BAR;

        addAppAction(getActionForApp(KNOWN_APP_GINGER));
        addAppAction(getActionForApp(KNOWN_APP_GAMES));
        if (lShowGetAppsApp) {
            addAppAction(getActionForApp(KNOWN_APP_GET_NEW_APPS));
        }
        addAppAction(getActionForApp(KNOWN_APP_CALENDAR));
        addAppAction(getActionForApp(KNOWN_APP_TASKS));
        if (!lShowGetAppsApp) {
            addAppAction(getActionForApp(KNOWN_APP_NOTES));
        }
        addAppAction(getActionForApp(KNOWN_APP_SEARCH));
        addAppsListToSharedPref();
    }

    /**
     * Repairs rows saved with GingerLauncher at "1" and GamesLauncher at "0" by writing them back
     * as 0 and 1. Any other combination, including either key missing, is left untouched. This
     * must run before addAppsFromSharedPrefs reads the positions.
     */
    private void fixOldVersionPlaces(final SharedPreferences aAppsSP) {
        String lGAPPIndex = aAppsSP.getString(KNOWN_APP_GINGER, null);
        String lGamesIndex = aAppsSP.getString(KNOWN_APP_GAMES, null);
        if (lGAPPIndex != null && lGAPPIndex.equals("1") && lGamesIndex != null && lGamesIndex.equals("0")) {
            addAppToSharedPrefs(KNOWN_APP_GINGER, 0);
            addAppToSharedPrefs(KNOWN_APP_GAMES, 1);
        }
    }

    /**
     * Inserts GamesLauncher at position 1 for stored rows that lack it, shifting later entries
     * right, and then rewrites every position. It is skipped when the row already holds
     * GingerABCandidateView.iAppLimit entries, so the upgrade cannot push the row past the limit.
     */
    private void pushNewActionsOnUpgrade(final SharedPreferences aAppsSP) {
        if (isAppLimitReached()) return;
        String lGamesIndex = aAppsSP.getString(KNOWN_APP_GAMES, null);
        if (lGamesIndex == null) {
            addAppAction(1, getActionForApp(KNOWN_APP_GAMES));
            addAppsListToSharedPref();
        }
    }


    /**
     * Writes each entry's list position as its stored index, overwriting earlier values for the
     * same titles. Keys whose titles are no longer in the list are not touched here.
     */
    private void addAppsListToSharedPref() {
        for (int i = 0; i < iActionBarApps.actionBarAppsList.size(); i++) {
            addAppToSharedPrefs(iActionBarApps.actionBarAppsList.get(i).title, i);
        }
    }

    /**
     * Seed that reads the device instead of using only fixed placeholders. It adds GingerLauncher,
     * GamesLauncher and Search, then the default SMS package if one exists, then installed apps
     * from the country list. Example with the IL list on a device without PACKAGE_NAME_WHATSAPP
     * but with PACKAGE_NAME_FACEBOOK and PACKAGE_NAME_CHROME: those two are added, and the loop
     * stops because j reaches 2.
     */
    private void initOnFirstTimeFromPreInstalled() {
        if (DBG) Log.d("ActionBar", "initOnFirstTimeFromPreInstalled");


        addAppAction(getActionForApp(KNOWN_APP_GINGER));
        addAppAction(getActionForApp(KNOWN_APP_GAMES));
        addAppAction(getActionForApp(KNOWN_APP_SEARCH));


        String smsApp = getDefaultSMSPackage(iContext);
        if (!Utils.isEmpty(smsApp)) {
            addAppAction(getActionForApp(smsApp));
        }
        String currentCountryCode = Pref.getPref().getCountryCode();

        String[] preInstalledAppsPerCountry = getAppListFromCountryCode(currentCountryCode);

        int j = 0;
        for (String aAppsPreInstalledAppsPerCountry : preInstalledAppsPerCountry) {
            if (j >= numOfAdditionalPreInstalledApps)
                break;
            if (appInstalledOnDevice(aAppsPreInstalledAppsPerCountry, iContext)) {
                addAppAction(getActionForApp(aAppsPreInstalledAppsPerCountry));
                j++;
            }
        }
        addAppsListToSharedPref();
    }

    /**
     * Null entries are dropped silently, so getActionForApp results can be passed straight in.
     * addAppsFromSharedPrefs relies on this to skip empty array slots.
     */
    private void addAppAction(final ActionBarApps.ActionBarApp aAppAction) {
        if (aAppAction == null)
            return;
        iActionBarApps.actionBarAppsList.add(aAppAction);
    }

    /**
     * Positional insert used by the upgrade path; aIndex must lie in 0..size, or List.add throws
     * IndexOutOfBoundsException.
     */
    private void addAppAction(int aIndex, final ActionBarApps.ActionBarApp aAppAction) {
        if (aAppAction == null)
            return;
        iActionBarApps.actionBarAppsList.add(aIndex, aAppAction);
    }

    /**
     * Bundled titles and icons for packages that may not be installed. getAppName and getAppIcon
     * use them when the package manager has no entry, so promoted apps in getAppList still get a
     * label and an icon.
     */
    private void initOnBoardApps() {
        inHouseApps = new Vector<InHouseApp>();
        inHouseApps.add(new InHouseApp("Evernote", PACKAGE_NAME_EVERNOTE, R.drawable.app_evernote_app_icon));
        inHouseApps.add(new InHouseApp("Wunderlist", PACKAGE_NAME_WUNDER_LIST, R.drawable.app_wunderlist_app_icon));
        inHouseApps.add(new InHouseApp("AnyDo", PACKAGE_NAME_ANY_DO, R.drawable.app_anydo_app_icon));
        inHouseApps.add(new InHouseApp("ColorNote", PACKAGE_NAME_COLOR_NOTE, R.drawable.app_colornote_app_icon));
        inHouseApps.add(new InHouseApp("Todoist", PACKAGE_NAME_TODOIST, R.drawable.app_todoist));
    }

    /**
     * Rebuilds the row from stored positions. Each entry goes into the array slot equal to its
     * index, and the array has one slot per stored entry. A later duplicate index overwrites an
     * earlier one, and empty slots are skipped on append. Example: stored Search=2,
     * GingerLauncher=0 and a package at 1 become GingerLauncher, package, Search, whatever the map
     * order. Stored values must be non-negative integers, or Integer.valueOf or the array store
     * throws.
     */
    private void addAppsFromSharedPrefs(SharedPreferences aAppsSP) {
        if (DBG) Log.d("ActionBar", "addAppsFromSharedPrefs");
        iActionBarApps.actionBarAppsList.clear();
        Map<String, ?> lAllPrefs = aAppsSP.getAll();
        // Role assignments come from the separate state file. A stored package that matches one is
        // rebuilt with that role's actions, so an assigned task or note app keeps its role across
        // restarts.
        String lDefaultTaskApp = getDefaultAppFromSharedPrefs(KNOWN_APP_TASKS);
        String lDefaultNoteApp = getDefaultAppFromSharedPrefs(KNOWN_APP_NOTES);
        if (DBG) Log.d("ActionBar", "defaultTaskApp: " + lDefaultTaskApp);
        if (DBG) Log.d("ActionBar", "defaultNoteApp: " + lDefaultNoteApp);
        int size = lAllPrefs.size();
        ActionBarApps.ActionBarApp[] lActionsArray = new ActionBarApps.ActionBarApp[size];
        for (Map.Entry<String, ?> entry : lAllPrefs.entrySet()) {
            String lAppName = entry.getKey().toString();
            Integer lIndex = Integer.valueOf(entry.getValue().toString());
            if (DBG) Log.d("ActionBar", "got app: " + lAppName + ", index: " + lIndex);

            ActionBarApps.ActionBarApp lActionForApp = null;
            // Compared case-insensitively. If the same package is assigned to both roles, the task
            // role wins because it is checked first.
            if (lDefaultTaskApp != null && lDefaultTaskApp.equalsIgnoreCase(lAppName)) {
                //The app is the assigned task app
                lActionForApp = getActionForApp(lAppName, KNOWN_APP_TASKS);
            } else if (lDefaultNoteApp != null && lDefaultNoteApp.equalsIgnoreCase(lAppName)) {
                //The app is the assigned note app
                lActionForApp = getActionForApp(lAppName, KNOWN_APP_NOTES);
            } else {
                //The app is neither the assigned task app nor the assigned note app
                lActionForApp = getActionForApp(lAppName);
            }

            // Guard for stale or gapped indices. With three stored entries there are slots 0 to 2,
            // so an entry stored at 3 or higher is left out of the row, and its stored key
            // remains.
            if (lIndex >= size) {
                continue;
            }
            lActionsArray[lIndex] = lActionForApp;
        }
        for (int i = 0; i < lActionsArray.length; i++) {
            addAppAction(lActionsArray[i]);
        }
    }

    /**
     * check if the app exist - in case of uninstalling
     */
    private void removeUninstalledApps() {
        // Without a row there is nothing to check. Placeholders and built-ins are skipped below
        // because they are titles, not packages, and asking the package manager about them would
        // report them as missing.
        if (iActionBarApps == null)
            return;
        for (int i = 0; i < iActionBarApps.actionBarAppsList.size(); i++) {
            if (iActionBarApps.actionBarAppsList.get(i) == null) continue;
            String lAppName = iActionBarApps.actionBarAppsList.get(i).title;
            if (lAppName.equals(KNOWN_APP_GAMES) || lAppName.equals(KNOWN_APP_GINGER) || lAppName.equals(KNOWN_APP_SEARCH) || lAppName.equals(KNOWN_APP_GET_NEW_APPS)) {
                continue;
            }
            //inner apps
            if (isKnownAppToBeSet(lAppName)) {
                continue;
            }
            // removeApp shrinks the list, so i steps back to revisit the element that slid into
            // this slot. Example: for row A, B, C with B uninstalled, B is removed at i=1, C moves
            // to 1, i drops to 0, and the loop increment checks C at 1.
            if (!appInstalledOnDevice(lAppName, iContext)) {
                if (DBG) Log.d("ActionBar", "app not installed: " + lAppName);
                removeApp(lAppName);
                i--; //when removing an app index is changing.
            }
        }
    }

    /**
     * Main methods
     */

    public ActionBarApps.ActionBarApp addApp(String aPackageName) {
        // Returns null for a null or contentless name, or for a title already on the row, so
        // adding the same package twice has no effect. The new entry is appended and stored at
        // size - 1; in a row of four it lands at index 4. The return value is looked up again by
        // title. The row limit is not checked here.
        if (aPackageName == null || (!Utils.hasContent(aPackageName))) return null;
        if (iActionBarApps.getActionAppByTitle(aPackageName) != null) {
            //ActionBar already has the app
            if (DBG) Log.d("ActionBar", "ActionBar already has: " + aPackageName);
            return null;
        }
        addAppAction(getActionForApp(aPackageName));
        addAppToSharedPrefs(aPackageName, iActionBarApps.actionBarAppsList.size() - 1);
        return iActionBarApps.getActionAppByTitle(aPackageName);
    }

    /**
     * Removes from the row first to learn the entry's position. That position is then passed on,
     * so stored indices above it shift down by one and the role state that pointed at the app is
     * cleared.
     */
    public void removeApp(String aAppName) {
        int lAppIndex = iActionBarApps.removeActionAppByTitle(aAppName);
        removeAppFromSharedPrefs(aAppName, lAppIndex);
    }


    /**
     * Counts every entry, placeholders included, against GingerABCandidateView.iAppLimit. With no
     * row yet, it reports the limit as reached.
     */
    public boolean isAppLimitReached() {
        if (iActionBarApps == null) return true;
        return (iActionBarApps.actionBarAppsList.size() >= GingerABCandidateView.iAppLimit);
    }

    /**
     * Swaps the Tasks or Notes placeholder for a real package built with that role's actions,
     * keeping the same slot. Prefs are updated only after the in-memory swap succeeds.
     * replaceAppFromSharedPrefs then renames the stored key and records the package for the role.
     */
    public void setAssignedApp(String aKnownApp, String aPackageName) {
        //Replace the place of the tasks/notes
        ActionBarApps.ActionBarApp lReplaceApp = getActionForApp(aPackageName, aKnownApp);
        // updateActionApp returns false when no entry carries the title aKnownApp. Stored prefs
        // are then left alone, so the row and storage stay in step.
        if (!iActionBarApps.updateActionApp(aKnownApp, lReplaceApp)) {
            if (DBG) Log.e("ActionBar", "Can't find app: " + aKnownApp);
            return;
        }
        if (!replaceAppFromSharedPrefs(aKnownApp, aPackageName)) {
            if (DBG) Log.e("ActionBar", "Can't update app: " + aKnownApp);
        }
    }


    //Reset actionbar app to default
    public boolean resetDefaultApp(String aDefaultApp) {
        // Reverses setAssignedApp. It finds the package assigned to the role, puts the placeholder
        // back in the same slot and renames the stored key. Because the new title is a
        // placeholder, replaceAppFromSharedPrefs also drops the role's state entry. Returns false
        // when the role has no assignment, when the assigned package is not on the row, or when
        // the in-memory swap fails.
        if (DBG) Log.d("ActionBar", "resetDefaultApp");
        String lActionBarApp = getDefaultAppFromSharedPrefs(aDefaultApp);
        if (lActionBarApp == null) {
            return false;
        }
        ActionBarApps.ActionBarApp showAppInActionBarApp = iActionBarApps.getActionAppByTitle(lActionBarApp);
        if (showAppInActionBarApp == null) {
            return false;
        }
        ActionBarApps.ActionBarApp lReplaceApp = getActionForApp(aDefaultApp);
        if (!iActionBarApps.updateActionApp(lActionBarApp, lReplaceApp)) {
            if (DBG) Log.d("ActionBar", "Can't find app: " + lActionBarApp);
            return false;
        }
        replaceAppFromSharedPrefs(lActionBarApp, aDefaultApp);
        return true;
    }

    /**
     * Recreates the action list of the existing GingerLauncher entry in place, so its custom
     * actions are rebuilt without moving the entry. Returns false if the entry is absent.
     */
    public boolean resetGingerApp() {
        ActionBarApps.ActionBarApp lReplaceApp = iActionBarApps.getActionAppByTitle(KNOWN_APP_GINGER);
        if (lReplaceApp == null)
            return false;
        List<ActionBarApps.AppAction> listActions = getGButtonActions();
        if (listActions != null) {
            lReplaceApp.actionsList = listActions;
            return true;
        }
        return false;
    }

    /**
     * Clears both preference files and the row. init() then finds no GingerLauncher key and seeds
     * the defaults again, so role assignments and added apps are lost.
     */
    public void reset() {
        removeAppsFromSharedPrefs();
        iActionBarApps.actionBarAppsList.clear();
        init();
    }

    /**
     * End actions
     */

    /**
     * Specific actions
     */

    private List<ActionBarApps.AppAction> getGenericActions(String aPackageName) {
        // A single Open action from the package's launch intent. The intent stays null for
        // packages without a launcher activity, and canAddApp relies on that to refuse such
        // packages.
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        int lIcon = R.drawable.ab_menu_open_icon;
        Intent lIntent = getLaunchIntent(aPackageName);
        if (lIntent != null) {
            lIntent.setFlags(343932928);
        }
        ActionBarApps.AppAction lOpenAction = new ActionBarApps.AppAction(lIcon, "Open", lIntent, false, null);
        lActions.add(lOpenAction);
        return lActions;
    }


    /**
     * Actions to be remove
     */
    public List<ActionBarApps.AppAction> getRemoveActions() {
        // Carries no intent and no custom action, so it launches nothing by itself.
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        int lIcon = R.drawable.ab_menu_open_icon;
        ActionBarApps.AppAction lOpenAction = new ActionBarApps.AppAction(lIcon, "Remove", null, false, null);
        lActions.add(lOpenAction);
        return lActions;
    }

    /**
     * Discover entry. The intent carries location=SmartBar as an extra and is started by the
     * custom action below, not directly.
     */
    private List<ActionBarApps.AppAction> getGetNewAppsActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        int lIcon = R.drawable.ab_discovery_icon;
        Intent lIntent = new Intent("com.evvofen.android.keyboard.LAUNCH_DISCOVER");
        lIntent.putExtra("location", "SmartBar");
        lIntent.setFlags(343932928);
        AppCustomAction lOpenCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                // Outside the host app, a local broadcast asking activities to finish is sent
                // before the activity starts. LocalBroadcastManager delivers only to receivers
                // registered in this process.
                if (!iGingerABCandidateView.isInsideGingerApp()) {
                    Intent lFinishActivitiesIntent = new Intent();
                    lFinishActivitiesIntent.setAction("com.gingerkeyboard.FINISH_ACTIVITIES");
                    LocalBroadcastManager.getInstance(iContext).sendBroadcast(lFinishActivitiesIntent);
                }

                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {

                }
            }
        };
        ActionBarApps.AppAction lOpenAction = new ActionBarApps.AppAction(lIcon, "Open", lIntent, true, lOpenCustomAction);
        lActions.add(lOpenAction);
        return lActions;
    }

    /**
     * Builds five actions for the GingerLauncher entry: Open, Translate, Rephrase, Define and
     * Themes. All except Rephrase target the same MainActivity class in
     * Definitions.GINGER_APP_PACKAGE_NAME and differ only in the cmd extra (0, 4, 3 and 5).
     * Rephrase has a null intent, so canAddApp returns false for this entry.
     */
    private List<ActionBarApps.AppAction> getGButtonActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();

        AppCustomAction lOpenCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                // Selection bounds are read when the user taps, not when the action is built, so
                // each tap sees the current editor state. A start of -1 makes both helpers return
                // empty results.
                int lStart = iGingerABCandidateView.iABInterface.getSelectionStartText();
                int lEnd = iGingerABCandidateView.iABInterface.getSelectionEndText();
                ContextualElement lContextualElement = getContextualElement(aCurrentText, lStart, lEnd);
                String lText = getFocusedTextOrCursorWord(aCurrentText, false, lStart, lEnd);

                // The selected text or the word at the caret replaces the full text only when it
                // has content; otherwise the whole current text is sent.
                if (Utils.hasContent(lText)) {
                    aCurrentText = lText;
                }

                if (DBG) Log.d("ActionBar", "getGButtonActions, start:" + lStart);
                if (DBG) Log.d("ActionBar", "getGButtonActions, end:" + lEnd);
                // The same Intent object is reused on every tap. putExtra overwrites these six
                // keys each time, so earlier values under them do not carry over.
                aIntent.putExtra("text", aCurrentText);
                aIntent.putExtra("contextual-element", lContextualElement);
                aIntent.putExtra("text-selection-start", lStart);
                aIntent.putExtra("text-selection-end", lEnd);
                aIntent.putExtra("source-app-package", iGingerABCandidateView.iABInterface.getCurrentPackage());
                aIntent.putExtra("source-editor-id", iGingerABCandidateView.iABInterface.getCurrentEditorId());
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {

                }
            }
        };

        int lOpenIcon = R.drawable.ab_menu_open_icon;
        String lGGinerAppPackageName = Definitions.GINGER_APP_PACKAGE_NAME;
        Intent lOpenIntent = new Intent();
        lOpenIntent.setClassName(lGGinerAppPackageName, "com.evvofen.android.app.activities.MainActivity");

        lOpenIntent.putExtra("cmd", 0);
        lOpenIntent.setFlags(343932928);
        ActionBarApps.AppAction lOpenAction = new ActionBarApps.AppAction(lOpenIcon, "Open", lOpenIntent, true, lOpenCustomAction);
        lActions.add(lOpenAction);


        int lTranslateIcon = R.drawable.ab_menu_translate_icon;

        Intent lTranslateIntent = new Intent();
        lTranslateIntent.setClassName(lGGinerAppPackageName, "com.evvofen.android.app.activities.MainActivity");
        lTranslateIntent.putExtra("cmd", 4);
        lTranslateIntent.setFlags(343932928);

        AppCustomAction lTranslateCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                int lStart = iGingerABCandidateView.iABInterface.getSelectionStartText();
                int lEnd = iGingerABCandidateView.iABInterface.getSelectionEndText();
                ContextualElement lContextualElement = getContextualElement(aCurrentText, lStart, lEnd);
                String lText = getFocusedTextOrCursorWord(aCurrentText, false, lStart, lEnd);

                if (Utils.hasContent(lText)) {
                    aCurrentText = lText;
                }

                aIntent.putExtra("text", aCurrentText);
                aIntent.putExtra("contextual-element", lContextualElement);
                aIntent.putExtra("text-selection-start", lStart);
                aIntent.putExtra("text-selection-end", lEnd);
                aIntent.putExtra("source-app-package", iGingerABCandidateView.iABInterface.getCurrentPackage());
                aIntent.putExtra("source-editor-id", iGingerABCandidateView.iABInterface.getCurrentEditorId());

                // Translate first offers command 4 to iCommandHandler. Only when there is no
                // handler, or it returns false, is the activity launched. Define and Themes do the
                // same with 3 and 5, which match their cmd extras.
                if (iCommandHandler != null) {
                    boolean isHandled = iCommandHandler.onHandleCommand(4, aCurrentText, lContextualElement);
                    if (isHandled) { //Only when handled by the keyboard
                        return;
                    }
                }

                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {

                }

            }
        };
        ActionBarApps.AppAction lTranslateAction = new ActionBarApps.AppAction(lTranslateIcon, "Translate", lTranslateIntent, true, lTranslateCustomAction);
        lActions.add(lTranslateAction);

        int lRephraseIcon = R.drawable.ab_menu_rephrase_icon;
        AppCustomAction lRephraseCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                // Handled entirely by the input interface; this action ignores the text and intent
                // it is given.
                iGingerABCandidateView.iABInterface.openRephrase();
            }
        };
        ActionBarApps.AppAction lRephraseAction = new ActionBarApps.AppAction(lRephraseIcon, "Rephrase", null, true, lRephraseCustomAction);
        lActions.add(lRephraseAction);


        int lDefineIcon = R.drawable.ab_menu_define_icon;
        Intent lDefineIntent = new Intent();
        lDefineIntent.setClassName(lGGinerAppPackageName, "com.evvofen.android.app.activities.MainActivity");
        lDefineIntent.putExtra("cmd", 3);
        lDefineIntent.setFlags(343932928);
        AppCustomAction lDefineCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                int lStart = iGingerABCandidateView.iABInterface.getSelectionStartText();
                int lEnd = iGingerABCandidateView.iABInterface.getSelectionEndText();
                ContextualElement lContextualElement = getContextualElement(aCurrentText, lStart, lEnd);
                String lText = getFocusedTextOrCursorWord(aCurrentText, false, lStart, lEnd);

                if (Utils.hasContent(lText)) {
                    aCurrentText = lText;
                }

                aIntent.putExtra("text", aCurrentText);
                aIntent.putExtra("contextual-element", lContextualElement);
                aIntent.putExtra("text-selection-start", lStart);
                aIntent.putExtra("text-selection-end", lEnd);
                aIntent.putExtra("source-app-package", iGingerABCandidateView.iABInterface.getCurrentPackage());
                aIntent.putExtra("source-editor-id", iGingerABCandidateView.iABInterface.getCurrentEditorId());
                if (iCommandHandler != null) {
                    boolean isHandled = iCommandHandler.onHandleCommand(3, aCurrentText, lContextualElement);
                    if (isHandled) { //Only when handled by the keyboard
                        return;
                    }
                }
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    //can't start activity ignore for now
                }
            }
        };
        ActionBarApps.AppAction lDefineAction = new ActionBarApps.AppAction(lDefineIcon, "Define", lDefineIntent, true, lDefineCustomAction);
        lActions.add(lDefineAction);

        int lThemesIcon = R.drawable.ab_menu_themes_icon;
        Intent lThemesIntent = new Intent();
        lThemesIntent.setClassName(lGGinerAppPackageName, "com.evvofen.android.app.activities.MainActivity");
        lThemesIntent.putExtra("cmd", 5);
        lThemesIntent.setFlags(343932928);
        AppCustomAction lThemesCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                int lStart = iGingerABCandidateView.iABInterface.getSelectionStartText();
                int lEnd = iGingerABCandidateView.iABInterface.getSelectionEndText();
                ContextualElement lContextualElement = getContextualElement(aCurrentText, lStart, lEnd);
                String lText = getFocusedTextOrCursorWord(aCurrentText, false, lStart, lEnd);
                if (Utils.hasContent(lText)) {
                    aCurrentText = lText;
                }
                aIntent.putExtra("text", aCurrentText);
                aIntent.putExtra("contextual-element", lContextualElement);
                aIntent.putExtra("text-selection-start", lStart);
                aIntent.putExtra("text-selection-end", lEnd);
                aIntent.putExtra("source-app-package", iGingerABCandidateView.iABInterface.getCurrentPackage());
                aIntent.putExtra("source-editor-id", iGingerABCandidateView.iABInterface.getCurrentEditorId());
                if (iCommandHandler != null) {
                    boolean isHandled = iCommandHandler.onHandleCommand(5, aCurrentText, lContextualElement);
                    if (isHandled) { //Only when handled by the keyboard
                        return;
                    }
                }
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    //can't start activity ignore for now
                }
            }
        };
        ActionBarApps.AppAction lThemesAction = new ActionBarApps.AppAction(lThemesIcon, "Themes", lThemesIntent, true, lThemesCustomAction);
        lActions.add(lThemesAction);
        return lActions;
    }

    /**
     * Open views the calendar provider's time URI, and New Event inserts into
     * CalendarContract.Events. Neither intent names a package, so whichever calendar app resolves
     * them handles the tap.
     */
    private List<ActionBarApps.AppAction> getDefaultCalendarActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        getDefaultCalendarPackage(iContext);
        int lIcon = R.drawable.ab_menu_open_icon;
        Intent lIntent = new Intent(Intent.ACTION_VIEW);
        lIntent.setFlags(343932928);
        final Uri uri = Uri.parse("content://com.android.calendar/time");
        lIntent.setData(uri);
        ActionBarApps.AppAction lOpenAction = new ActionBarApps.AppAction(lIcon, "Open", lIntent, false, null);
        lActions.add(lOpenAction);

        int lEventIcon = R.drawable.ab_menu_new_event_icon;
        Intent lEventIntent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        lEventIntent.setFlags(343932928);
        ActionBarApps.AppAction lNewEvent = new ActionBarApps.AppAction(lEventIcon, "New Event", lEventIntent, false, null);
        lActions.add(lNewEvent);
        return lActions;
    }

    /**
     * Open views a fixed web search URL with an empty query. Search sends ACTION_WEB_SEARCH with
     * the current text as SearchManager.QUERY, added at tap time.
     */
    private List<ActionBarApps.AppAction> getSearchActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        int lIcon = R.drawable.ab_menu_open_icon;
        Uri lBrowseSearch = Uri.parse("http://www.google.com/#q=");
        Intent lIntent = new Intent(Intent.ACTION_VIEW, lBrowseSearch);
        lIntent.setFlags(343932928);
        ActionBarApps.AppAction lOpenAction = new ActionBarApps.AppAction(lIcon, "Open", lIntent, false, null);
        lActions.add(lOpenAction);

        int lSearchIcon = R.drawable.ab_menu_search_icon;
        Intent lSearchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
        lSearchIntent.setFlags(343932928);
        AppCustomAction lSearchCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                aIntent.putExtra(SearchManager.QUERY, aCurrentText);
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    //can't start activity ignore for now
                }
            }
        };
        ActionBarApps.AppAction lSearchAction = new ActionBarApps.AppAction(lSearchIcon, "Search", lSearchIntent, true, lSearchCustomAction);
        lActions.add(lSearchAction);
        return lActions;
    }


    /**
     * Notes
     */
    private List<ActionBarApps.AppAction> getKnownNotesActions(String aPackageName) {
        // Two note apps get tailored sets. Every other package gets Open from its launch intent
        // plus a New Note send action, and so does the Notes placeholder that getActionForApp
        // passes in. For the placeholder, the string "Notes" itself is looked up as a package
        // name.
        if (aPackageName.equals(PACKAGE_NAME_EVERNOTE)) {
            return getEverNoteActions();
        }
        if (aPackageName.equals(PACKAGE_NAME_COLOR_NOTE)) {
            return getColorNoteActions();
        }

        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        int lIcon = R.drawable.ab_menu_open_icon;
        Intent lIntent = getLaunchIntent(aPackageName);

        if (lIntent != null) {
            lIntent.setFlags(343932928);
        }
        ActionBarApps.AppAction lOpenAction = new ActionBarApps.AppAction(lIcon, "Open", lIntent, false, null);
        lActions.add(lOpenAction);

        ActionBarApps.AppAction lSendAction = getAppSendAction(aPackageName, "New Note", R.drawable.ab_menu_new_note_icon, false);
        lActions.add(lSendAction);

        return lActions;
    }

    /**
     * Open and New Note come first, then three actions addressed by package-scoped action strings:
     * snapshot, voice note and search. Only search carries the current text, as
     * SearchManager.QUERY, and it shows a centered toast when nothing resolves.
     */
    private List<ActionBarApps.AppAction> getEverNoteActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_EVERNOTE));

        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_EVERNOTE, "New Note", R.drawable.ab_menu_new_note_icon, false);
        lActions.add(lSendAction);

        String lSnapShotActionName = "com.evernote.action.NEW_SNAPSHOT";
        int lSnapShotIcon = R.drawable.ab_menu_snapshot_icon;
        Intent lSnapshotIntent = new Intent(lSnapShotActionName);
        lSnapshotIntent.setFlags(343932928);
        lSnapshotIntent.setPackage(PACKAGE_NAME_EVERNOTE);
        ActionBarApps.AppAction lSnapShotAction = new ActionBarApps.AppAction(lSnapShotIcon, "Snapshot", lSnapshotIntent, false, null);
        lActions.add(lSnapShotAction);

        String lVoiceActionName = "com.evernote.action.NEW_VOICE_NOTE";
        int lVoiceIcon = R.drawable.ab_menu_voice_icon;
        Intent lVoiceIntent = new Intent(lVoiceActionName);
        lVoiceIntent.setFlags(343932928);
        lVoiceIntent.setPackage(PACKAGE_NAME_EVERNOTE);
        ActionBarApps.AppAction lVoiceAction = new ActionBarApps.AppAction(lVoiceIcon, "Voice", lVoiceIntent, false, null);
        lActions.add(lVoiceAction);

        String lSearchActionName = "com.evernote.action.SEARCH_NOTES";
        int lSearchIcon = R.drawable.ab_menu_search_icon;
        Intent lSearchIntent = new Intent(lSearchActionName);
        lSearchIntent.setFlags(343932928);
        lSearchIntent.setPackage(PACKAGE_NAME_EVERNOTE);
        AppCustomAction lSearchCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                aIntent.putExtra(SearchManager.QUERY, aCurrentText);
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    ToastCentered.makeText(iContext, "Evernote is not installed on device", Toast.LENGTH_LONG).show();
                }
            }
        };
        ActionBarApps.AppAction lSearchAction = new ActionBarApps.AppAction(lSearchIcon, "Search", lSearchIntent, true, lSearchCustomAction);
        lActions.add(lSearchAction);

        return lActions;
    }

    /**
     * Six actions, each limited to PACKAGE_NAME_COLOR_NOTE with setPackage: Open, a send labelled
     * New Task, New Note through the TODAY action with the text as EXTRA_TEXT, Notes, Calendar,
     * and Search with the text as SearchManager.QUERY. The two custom ones show a toast when
     * nothing resolves.
     */
    private List<ActionBarApps.AppAction> getColorNoteActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_COLOR_NOTE));

        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_COLOR_NOTE, "New Task", R.drawable.ab_menu_new_task_icon, false);
        lActions.add(lSendAction);

        String lTodayActionName = "note.socialnmobile.intent.action.TODAY";
        int lTodayIcon = R.drawable.ab_menu_new_note_icon;
        Intent lTodayIntent = new Intent(lTodayActionName);
        lTodayIntent.setFlags(343932928);
        lTodayIntent.setPackage(PACKAGE_NAME_COLOR_NOTE);
        AppCustomAction lTodayCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                aIntent.putExtra(Intent.EXTRA_TEXT, aCurrentText);
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    ToastCentered.makeText(iContext, "Color Note is not installed on device", Toast.LENGTH_LONG).show();
                }
            }
        };
        ActionBarApps.AppAction lTodayAction = new ActionBarApps.AppAction(lTodayIcon, "New Note", lTodayIntent, true, lTodayCustomAction);
        lActions.add(lTodayAction);

        String lNotesActionName = "note.socialnmobile.intent.action.VIEW_NOTES";
        int lNotesIcon = R.drawable.ab_menu_notes_icon;
        Intent lNotesIntent = new Intent(lNotesActionName);
        lNotesIntent.setFlags(343932928);
        lNotesIntent.setPackage(PACKAGE_NAME_COLOR_NOTE);
        ActionBarApps.AppAction lNotesAction = new ActionBarApps.AppAction(lNotesIcon, "Notes", lNotesIntent, false, null);
        lActions.add(lNotesAction);

        String lCalendarActionName = "note.socialnmobile.intent.action.VIEW_TODAY_CALENDAR";
        int lCalendarIcon = R.drawable.ab_menu_new_event_icon;
        Intent lCalendarIntent = new Intent(lCalendarActionName);
        lCalendarIntent.setFlags(343932928);
        lCalendarIntent.setPackage(PACKAGE_NAME_COLOR_NOTE);
        ActionBarApps.AppAction lCalendarAction = new ActionBarApps.AppAction(lCalendarIcon, "Calendar", lCalendarIntent, false, null);
        lActions.add(lCalendarAction);

        String lSearchActionName = "android.intent.action.SEARCH";
        int lSearchIcon = R.drawable.ab_menu_search_icon;
        Intent lSearchIntent = new Intent(lSearchActionName);
        lSearchIntent.setFlags(343932928);
        lSearchIntent.setPackage(PACKAGE_NAME_COLOR_NOTE);
        AppCustomAction lSearchCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                aIntent.putExtra(SearchManager.QUERY, aCurrentText);
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    ToastCentered.makeText(iContext, "Color Note is not installed on device", Toast.LENGTH_LONG).show();
                }
            }
        };
        ActionBarApps.AppAction lSearchAction = new ActionBarApps.AppAction(lSearchIcon, "Search", lSearchIntent, true, lSearchCustomAction);
        lActions.add(lSearchAction);

        return lActions;
    }


    /**
     * Tasks
     */
    private List<ActionBarApps.AppAction> getKnownTasksActions(String aPackageName) {
        // Five packages have tailored sets; others get Open plus a New Task action.
        // PACKAGE_NAME_EVERYDAY is the one exception on the generic path: its send action puts the
        // text in EXTRA_SUBJECT. The Tasks placeholder title also falls through to this generic
        // path.
        if (aPackageName.equals(PACKAGE_NAME_ANY_DO)) {
            return getAnyDoActions();
        }
        if (aPackageName.equals(PACKAGE_NAME_GTASKS)) {
            return getGTasksActions();
        }
        if (aPackageName.equals(PACKAGE_NAME_WUNDER_LIST)) {
            return getWunderListActions();
        }
        if (aPackageName.equals(PACKAGE_NAME_LG_TASK)) {
            return getLGTaskActions();
        }
        if (aPackageName.equals(PACKAGE_NAME_TODOIST)) {
            return getTodoistActions();
        }

        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        int lIcon = R.drawable.ab_menu_open_icon;
        Intent lIntent = getLaunchIntent(aPackageName);
        if (lIntent != null) {
            lIntent.setFlags(343932928);
        }
        ActionBarApps.AppAction lOpenAction = new ActionBarApps.AppAction(lIcon, "Open", lIntent, false, null);
        lActions.add(lOpenAction);
        if (aPackageName.equals(PACKAGE_NAME_EVERYDAY)) {
            ActionBarApps.AppAction lSendAction = getEveryDaySendAction("New Task", R.drawable.ab_menu_new_task_icon);
            lActions.add(lSendAction);
        } else {
            ActionBarApps.AppAction lSendAction = getAppSendAction(aPackageName, "New Task", R.drawable.ab_menu_new_task_icon, false);
            lActions.add(lSendAction);
        }

        return lActions;
    }

    /**
     * Whether the keyboard add-task action resolves is checked once, when the list is built, and
     * the result is captured by the custom action. If it resolves, that intent is sent without
     * text. If not, an explicit ACTION_SEND to the app's main activity carries the text as
     * plain-text EXTRA_TEXT.
     */
    private List<ActionBarApps.AppAction> getAnyDoActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_ANY_DO));

        String lAddTaskWithKeyboardActionName = "anydo.intent.action.ADD_TASK_WITH_KEYBOARD";
        boolean isKeyboardIntentAvailabe = isIntentAvailable(iContext, PACKAGE_NAME_ANY_DO, lAddTaskWithKeyboardActionName);
        Intent lAddTaskWithKeyboardIntent;
        if (isKeyboardIntentAvailabe) {
            lAddTaskWithKeyboardIntent = new Intent(lAddTaskWithKeyboardActionName);
        } else {
            lAddTaskWithKeyboardIntent = new Intent(Intent.ACTION_SEND);
            lAddTaskWithKeyboardIntent.setComponent(new ComponentName(PACKAGE_NAME_ANY_DO, "com.anydo.activity.Main"));
        }
        lAddTaskWithKeyboardIntent.setFlags(343932928);
        // The explicit component set in the fallback branch still decides the target activity;
        // setPackage only narrows resolution for intents that name no component.
        lAddTaskWithKeyboardIntent.setPackage(PACKAGE_NAME_ANY_DO);
        AppCustomAction lAddTaskWithKeyboardCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                if (!isKeyboardIntentAvailabe) {
                    aIntent.putExtra(Intent.EXTRA_TEXT, aCurrentText);
                    aIntent.setType("text/plain");
                }
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    ToastCentered.makeText(iContext, "AnyDo is not installed on device", Toast.LENGTH_LONG).show();
                }

            }
        };
        ActionBarApps.AppAction lAddTaskWithKeyboardAction = new ActionBarApps.AppAction(R.drawable.ab_menu_new_task_icon, "New Task", lAddTaskWithKeyboardIntent, true, lAddTaskWithKeyboardCustomAction);
        lActions.add(lAddTaskWithKeyboardAction);

        String lAddTaskWithVoiceActionName = "anydo.intent.action.ADD_TASK_WITH_VOICE";
        Intent lAddTaskWithVoiceIntent = new Intent(lAddTaskWithVoiceActionName);
        lAddTaskWithVoiceIntent.setFlags(343932928);
        lAddTaskWithVoiceIntent.setPackage(PACKAGE_NAME_ANY_DO);
        // Checked when the list is built. Dictate Task, and Moment below, are left out on devices
        // where their action does not resolve, so the number of actions varies.
        if (isIntentAvailable(iContext, PACKAGE_NAME_ANY_DO, lAddTaskWithVoiceActionName)) {
            ActionBarApps.AppAction lAddTaskWithVoiceAction = new ActionBarApps.AppAction(R.drawable.ab_menu_voice_icon, "Dictate Task", lAddTaskWithVoiceIntent, false, null);
            lActions.add(lAddTaskWithVoiceAction);
        }

        String lDailyPannerActionName = "anydo.intent.action.OPEN_ANYDO_MOMENT";
        Intent lDailyPannerIntent = new Intent(lDailyPannerActionName);
        lDailyPannerIntent.setFlags(343932928);
        lDailyPannerIntent.setPackage(PACKAGE_NAME_ANY_DO);
        if (isIntentAvailable(iContext, PACKAGE_NAME_ANY_DO, lDailyPannerActionName)) {
            ActionBarApps.AppAction lDailyPannerAction = new ActionBarApps.AppAction(R.drawable.ab_menu_anydo_dailypanner_icon, "Moment", lDailyPannerIntent, false, null);
            lActions.add(lDailyPannerAction);
        }

        return lActions;
    }

    /**
     * Two New Task entries target different explicit activities, a batched-add receiver and a
     * share receiver, and both receive the text as EXTRA_TEXT. Search passes the text as
     * SearchManager.QUERY to a search result activity. All three show a toast when the target is
     * missing.
     */
    private List<ActionBarApps.AppAction> getGTasksActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_GTASKS));

        Intent lSendIntent = new Intent(Intent.ACTION_SEND);
        lSendIntent.setFlags(343932928);
        lSendIntent.setPackage(PACKAGE_NAME_GTASKS);
        lSendIntent.setComponent(new ComponentName(PACKAGE_NAME_GTASKS, "org.dayup.gtask.activity.BatchedAddReceiveActivity"));
        lSendIntent.setType("text/plain");

        AppCustomAction lSendCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                aIntent.putExtra(Intent.EXTRA_TEXT, aCurrentText);
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    ToastCentered.makeText(iContext, "GTasks is not installed on device", Toast.LENGTH_LONG).show();
                }
            }
        };
        ActionBarApps.AppAction lSendAction = new ActionBarApps.AppAction(R.drawable.ab_menu_new_task_icon, "New Task", lSendIntent, true, lSendCustomAction);
        lActions.add(lSendAction);

        Intent lShareIntent = new Intent(Intent.ACTION_SEND);
        lShareIntent.setFlags(343932928);
        lShareIntent.setPackage(PACKAGE_NAME_GTASKS);
        lShareIntent.setComponent(new ComponentName(PACKAGE_NAME_GTASKS, "org.dayup.gtask.activity.ShareReceiveActivity"));
        lShareIntent.setType("text/plain");

        AppCustomAction lShareCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                aIntent.putExtra(Intent.EXTRA_TEXT, aCurrentText);
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    ToastCentered.makeText(iContext, "GTasks is not installed on device", Toast.LENGTH_LONG).show();
                }
            }
        };
        ActionBarApps.AppAction lShareAction = new ActionBarApps.AppAction(R.drawable.ab_menu_new_task_icon, "New Task", lShareIntent, true, lShareCustomAction);
        lActions.add(lShareAction);

        Intent lSearchIntent = new Intent(Intent.ACTION_SEARCH);
        lSearchIntent.setFlags(343932928);
        lSearchIntent.setPackage(PACKAGE_NAME_GTASKS);
        lSearchIntent.setComponent(new ComponentName(PACKAGE_NAME_GTASKS, "org.dayup.gtask.GTaskSearchResult"));
        AppCustomAction lSearchCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                aIntent.putExtra(SearchManager.QUERY, aCurrentText);
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    ToastCentered.makeText(iContext, "GTasks is not installed on device", Toast.LENGTH_LONG).show();
                }
            }
        };
        ActionBarApps.AppAction lSearchAction = new ActionBarApps.AppAction(R.drawable.ab_menu_search_icon, "Search", lSearchIntent, true, lSearchCustomAction);
        lActions.add(lSearchAction);

        return lActions;
    }

    private List<ActionBarApps.AppAction> getWunderListActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_WUNDER_LIST));

        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_WUNDER_LIST, "New Task", R.drawable.ab_menu_new_task_icon, false);
        lActions.add(lSendAction);

        return lActions;
    }

    private List<ActionBarApps.AppAction> getLGTaskActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_LG_TASK));
        return lActions;
    }

    /**
     * Both intents start with only a package and get their data URI at tap time, because the URI
     * embeds the current text. Uri.encode escapes the text, so "buy milk" becomes
     * content=buy%20milk in the addtask URI, followed by date=today&priority=0.
     */
    private List<ActionBarApps.AppAction> getTodoistActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_TODOIST));
        Intent lSendIntent = new Intent();
        lSendIntent.setFlags(343932928);
        lSendIntent.setPackage(PACKAGE_NAME_TODOIST);
        AppCustomAction lSendCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                aIntent.setData(Uri.parse("todoist://addtask?content=" + Uri.encode(aCurrentText) + "&date=today&priority=0"));
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    ToastCentered.makeText(iContext, "Todoist is not installed on device", Toast.LENGTH_LONG).show();
                }
            }
        };
        ActionBarApps.AppAction lSendAction = new ActionBarApps.AppAction(R.drawable.ab_menu_new_task_icon, "New Task", lSendIntent, true, lSendCustomAction);
        lActions.add(lSendAction);

        Intent lSearcIntent = new Intent();
        lSearcIntent.setFlags(343932928);
        lSearcIntent.setPackage(PACKAGE_NAME_TODOIST);
        AppCustomAction lSearchCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                aIntent.setData(Uri.parse("todoist://search?query=" + Uri.encode(aCurrentText)));
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    ToastCentered.makeText(iContext, "Todoist is not installed on device", Toast.LENGTH_LONG).show();
                }
            }
        };
        ActionBarApps.AppAction lSearchAction = new ActionBarApps.AppAction(R.drawable.ab_menu_search_icon, "Search", lSearcIntent, true, lSearchCustomAction);
        lActions.add(lSearchAction);

        return lActions;

    }

    /**
     * Dispatch for knownSpecialApps. It returns null for unmatched names, getActionForApp stores
     * that null as the entry's action list, and canAddApp treats a null list as not addable.
     */
    private List<ActionBarApps.AppAction> getKnownSpecialActions(String aPackageName) {
        if (aPackageName.equals(PACKAGE_NAME_WHATSAPP)) {
            return getWhatsappActions();
        }
        if (aPackageName.equals(PACKAGE_NAME_FACEBOOK)) {
            return getFacebookActions();

        }
        if (aPackageName.equals(PACKAGE_NAME_HANGOUTS)) {
            return getHangoutsActions();

        }
        if (aPackageName.equals(PACKAGE_NAME_GOSMS)) {
            return getGoSmsActions();

        }
        if (aPackageName.equals(PACKAGE_NAME_FACEBOOK_MESSENGER)) {
            return getFacebookMessengerActions();

        }
        if (aPackageName.equals(PACKAGE_NAME_SKYPE)) {
            return getSkypeActions();
        }
        if (aPackageName.equals(PACKAGE_NAME_TWITTER)) {
            return getTwitterActions();
        }
        if (aPackageName.equals(PACKAGE_NAME_VIBER)) {
            return getViberActions();
        }
        if (aPackageName.equals(PACKAGE_NAME_SNAPCHAT)) {
            return getSnapChatActions();
        }
        if (aPackageName.equals(PACKAGE_NAME_INSTAGRAM)) {
            return getInstagramActions();
        }
        if (aPackageName.equals(PACKAGE_NAME_LINE)) {
            return getLineActions();
        }
        if (aPackageName.equals(PACKAGE_NAME_BBM)) {
            return getBBMActions();
        }

        if (aPackageName.equals(PACKAGE_NAME_KIK)) {
            return null;
        }

        if (aPackageName.equals(PACKAGE_NAME_QQ)) {
            return getQQActions();
        }

        return null;
    }

    private List<ActionBarApps.AppAction> getFacebookActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_FACEBOOK));
        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_FACEBOOK, "Update Status", R.drawable.ab_menu_status_icon, false);
        lActions.add(lSendAction);

        return lActions;

    }

    /**
     * Besides the IM send, the SMS action views the sms: URI limited to this package and passes
     * the text under the sms_body extra.
     */
    private List<ActionBarApps.AppAction> getHangoutsActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_HANGOUTS));
        final ActionBarApps.AppAction lAction = getAppSendAction(PACKAGE_NAME_HANGOUTS, "IM", R.drawable.ab_menu_send_icon, false);
        lActions.add(lAction);

        String lSMSIntentName = "android.intent.action.VIEW";
        int lSMSIcon = R.drawable.ab_menu_sms_icon;
        Intent lSMSIntent = new Intent();
        lSMSIntent.setFlags(343932928);
        lSMSIntent.setAction(lSMSIntentName);
        lSMSIntent.setData(Uri.parse("sms:"));
        lSMSIntent.setPackage(PACKAGE_NAME_HANGOUTS);
        AppCustomAction lSMSCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                aIntent.putExtra("sms_body", aCurrentText);
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    //can't start activity ignore for now
                }
            }
        };
        ActionBarApps.AppAction lSMSAction = new ActionBarApps.AppAction(lSMSIcon, "SMS", lSMSIntent, true, lSMSCustomAction);
        lActions.add(lSMSAction);

        return lActions;

    }

    /**
     * Open and SMS send, plus a Themes action that views the app's own gotheme URI; the Themes
     * action takes no text.
     */
    private List<ActionBarApps.AppAction> getGoSmsActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_GOSMS));
        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_GOSMS, "SMS", R.drawable.ab_menu_sms_icon, false);
        lActions.add(lSendAction);

        String lThemesActionName = "android.intent.action.VIEW";
        int lThemesIcon = R.drawable.ab_menu_themes_icon;
        Intent lThemesIntent = new Intent();
        lThemesIntent.setFlags(343932928);
        lThemesIntent.setAction(lThemesActionName);
        lThemesIntent.setData(Uri.parse("gosms://gotheme"));
        lThemesIntent.setPackage(PACKAGE_NAME_GOSMS);
        ActionBarApps.AppAction lThemesAction = new ActionBarApps.AppAction(lThemesIcon, "Themes", lThemesIntent, false, null);
        lActions.add(lThemesAction);

        return lActions;

    }

    private List<ActionBarApps.AppAction> getFacebookMessengerActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_FACEBOOK_MESSENGER));
        return lActions;
    }

    private List<ActionBarApps.AppAction> getSkypeActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_SKYPE));
        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_SKYPE, "Message", R.drawable.ab_menu_send_icon, false);
        lActions.add(lSendAction);
        return lActions;
    }

    /**
     * Open, Tweet and Search always. A Tweets action is added only when an account is found whose
     * type contains the searched literal. contains is case-sensitive, and each match overwrites
     * username, so the last matching account's name goes into the timeline URI. The account scan
     * runs every time this list is built.
     */
    private List<ActionBarApps.AppAction> getTwitterActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_TWITTER));
        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_TWITTER, "Tweet", R.drawable.ab_menu_send_icon, false);
        lActions.add(lSendAction);

        String lSearchIntentName = "android.intent.action.SEARCH";
        int lSearchIcon = R.drawable.ab_menu_search_icon;
        Intent lSearchIntent = new Intent(lSearchIntentName);
        lSearchIntent.setFlags(343932928);
        lSearchIntent.setPackage(PACKAGE_NAME_TWITTER);
        AppCustomAction lSearchCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                aIntent.putExtra(SearchManager.QUERY, aCurrentText);
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    ToastCentered.makeText(iContext, "Tweeter is not installed on device", Toast.LENGTH_LONG).show();
                }
            }
        };
        ActionBarApps.AppAction lSearchAction = new ActionBarApps.AppAction(lSearchIcon, "Search", lSearchIntent, true, lSearchCustomAction);
        lActions.add(lSearchAction);

        AccountManager manager = AccountManager.get(iContext);
        Account[] accounts = manager.getAccounts();
        String username = null;

        for (Account account : accounts) {
            if (account.type.contains("twitter")) {
                username = account.name;
            }
        }

        if (username != null) {
            //Username found
            String lHomeIntentName = "android.intent.action.VIEW";
            int lHomeIcon = R.drawable.ab_menu_home_icon;
            Intent lHomeIntent = new Intent();
            lHomeIntent.setFlags(343932928);
            lHomeIntent.setAction(lHomeIntentName);
            lHomeIntent.setData(Uri.parse("twitter://user_timeline/intent/user?screen_name=" + username));
            lHomeIntent.setPackage(PACKAGE_NAME_TWITTER);

            ActionBarApps.AppAction lHomeAction = new ActionBarApps.AppAction(lHomeIcon, "Tweets", lHomeIntent, false, null);
            lActions.add(lHomeAction);
        }


        return lActions;
    }

    /**
     * Open and IM send, then Dialer, Contacts and Messages. Each of these three is a
     * package-scoped action string with no data and no custom action.
     */
    private List<ActionBarApps.AppAction> getViberActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_VIBER));
        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_VIBER, "IM", R.drawable.ab_menu_send_icon, false);
        lActions.add(lSendAction);

        String lDialerActionName = "com.viber.voip.action.DIALER";
        int lDialerIcon = R.drawable.ab_menu_call_icon;
        Intent lDialerIntent = new Intent(lDialerActionName);
        lDialerIntent.setFlags(343932928);
        lDialerIntent.setPackage(PACKAGE_NAME_VIBER);
        ActionBarApps.AppAction lDialerAction = new ActionBarApps.AppAction(lDialerIcon, "Dialer", lDialerIntent, false, null);
        lActions.add(lDialerAction);

        String lContactsActionName = "com.viber.voip.action.CONTACTS";
        int lContactsIcon = R.drawable.ab_menu_contacts_icon;
        Intent lContactsIntent = new Intent(lContactsActionName);
        lContactsIntent.setFlags(343932928);
        lContactsIntent.setPackage(PACKAGE_NAME_VIBER);
        ActionBarApps.AppAction lContactsAction = new ActionBarApps.AppAction(lContactsIcon, "Contacts", lContactsIntent, false, null);
        lActions.add(lContactsAction);

        String lMessagesActionName = "com.viber.voip.action.MESSAGES";
        int lMessagesIcon = R.drawable.ab_menu_messages_icon;
        Intent lMessagesIntent = new Intent(lMessagesActionName);
        lMessagesIntent.setFlags(343932928);
        lMessagesIntent.setPackage(PACKAGE_NAME_VIBER);
        ActionBarApps.AppAction lMessagesAction = new ActionBarApps.AppAction(lMessagesIcon, "Messages", lMessagesIntent, false, null);
        lActions.add(lMessagesAction);

        return lActions;
    }

    private List<ActionBarApps.AppAction> getSnapChatActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_SNAPCHAT));
        return lActions;
    }

    private List<ActionBarApps.AppAction> getInstagramActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_INSTAGRAM));
        return lActions;
    }

    private List<ActionBarApps.AppAction> getLineActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_LINE));
        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_LINE, "Message", R.drawable.ab_menu_send_icon, false);
        lActions.add(lSendAction);
        return lActions;
    }

    private List<ActionBarApps.AppAction> getBBMActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_BBM));
        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_BBM, "Message", R.drawable.ab_menu_send_icon, false);
        lActions.add(lSendAction);
        return lActions;
    }


    private List<ActionBarApps.AppAction> getKikActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_KIK));
        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_KIK, "Message", R.drawable.ab_menu_send_icon, false);
        lActions.add(lSendAction);
        return lActions;
    }

    /**
     * Uses the send variant that requires text, so empty text shows a toast instead of opening an
     * empty share.
     */
    private List<ActionBarApps.AppAction> getQQActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_QQ));
        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_QQ, "Message", R.drawable.ab_menu_send_icon, true);
        lActions.add(lSendAction);
        return lActions;
    }


    /**
     * Shared ACTION_SEND builder limited to one package. The text and the text/plain type are
     * added only at tap time. With requiretext set, text that Utils.isEmpty flags stops the action
     * with a short toast; otherwise empty text is sent as it is. A missing activity is ignored
     * silently here, while several app-specific builders show a toast.
     */
    private ActionBarApps.AppAction getAppSendAction(final String packageName, final String title, final int icon, final boolean requiretext) {
        Intent lSendIntent = new Intent();
        lSendIntent.setFlags(343932928);
        lSendIntent.setAction(Intent.ACTION_SEND);
        lSendIntent.setPackage(packageName);

        AppCustomAction lSendCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                if (requiretext && Utils.isEmpty(aCurrentText)) {
                    Toast.makeText(iContext, "Please add text to send", Toast.LENGTH_SHORT).show();
                    return;
                }
                aIntent.putExtra(Intent.EXTRA_TEXT, aCurrentText);
                aIntent.setType("text/plain");

                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    //can't start activity ignore for now
                }
            }
        };
        return new ActionBarApps.AppAction(icon, title, lSendIntent, true, lSendCustomAction);
    }

    /**
     * Same shape as getAppSendAction without the empty-text check, but the text goes into
     * EXTRA_SUBJECT instead of EXTRA_TEXT.
     */
    private ActionBarApps.AppAction getEveryDaySendAction(final String title, final int icon) {
        Intent lSendIntent = new Intent();
        lSendIntent.setFlags(343932928);
        lSendIntent.setAction(Intent.ACTION_SEND);
        lSendIntent.setPackage(PACKAGE_NAME_EVERYDAY);

        AppCustomAction lSendCustomAction = new AppCustomAction() {
            @Override
            public void startCustomAction(String aCurrentText, Context aContext, Intent aIntent) {
                aIntent.putExtra(Intent.EXTRA_SUBJECT, aCurrentText);
                aIntent.setType("text/plain");
                try {
                    iContext.startActivity(aIntent);
                } catch (ActivityNotFoundException ex) {
                    //can't start activity ignore for now
                }
            }
        };
        return new ActionBarApps.AppAction(icon, title, lSendIntent, true, lSendCustomAction);
    }

    /**
     * Flags are set only when a launch intent exists. A null intent is kept in the action, which
     * makes canAddApp refuse the package.
     */
    private ActionBarApps.AppAction getAppLaunchAction(final String packageName) {
        int lOpenIcon = R.drawable.ab_menu_open_icon;
        Intent lOpenIntent = getLaunchIntent(packageName);
        if (lOpenIntent != null) {
            lOpenIntent.setFlags(343932928);
        }
        return new ActionBarApps.AppAction(lOpenIcon, "Open", lOpenIntent, false, null);
    }


    /**
     * The send action requires text, so an empty editor gives a toast instead of a share.
     */
    private List<ActionBarApps.AppAction> getWhatsappActions() {
        List<ActionBarApps.AppAction> lActions = new Vector<ActionBarApps.AppAction>();
        lActions.add(getAppLaunchAction(PACKAGE_NAME_WHATSAPP));
        ActionBarApps.AppAction lSendAction = getAppSendAction(PACKAGE_NAME_WHATSAPP, "Send", R.drawable.ab_menu_send_icon, true);
        lActions.add(lSendAction);
        return lActions;
    }

    /**
     * Role-aware variant. A package listed for the requested role gets that role's actions; any
     * other package, or any other chosenApp value, gets only the generic Open action. Example:
     * PACKAGE_NAME_GOOGLE_KEEP with Notes uses getKnownNotesActions, while an unlisted package
     * with Tasks gets Open only. The icon is loaded without the cache, and chosenApp must not be
     * null.
     */
    public ActionBarApps.ActionBarApp getActionForApp(String aAppName, String chosenApp) {

        if (chosenApp.equals(KNOWN_APP_NOTES) && isAppInList(aAppName, knownNoteApps)) {
            return new ActionBarApps.ActionBarApp(aAppName, getAppIcon(aAppName), getKnownNotesActions(aAppName));
        }
        if (chosenApp.equals(KNOWN_APP_TASKS) && isAppInList(aAppName, knownTaskApps)) {
            return new ActionBarApps.ActionBarApp(aAppName, getAppIcon(aAppName), getKnownTasksActions(aAppName));
        }

        // In all other cases it is a generic app.
        return new ActionBarApps.ActionBarApp(aAppName, getAppIcon(aAppName), getGenericActions(aAppName));
    }

    /**
     * True for the three placeholders that can be swapped for a real app, compared
     * case-insensitively; null gives false.
     */
    public boolean isKnownAppToBeSet(String aAppName) {

        return aAppName != null && (aAppName.equalsIgnoreCase(KNOWN_APP_NOTES) || aAppName.equalsIgnoreCase(KNOWN_APP_TASKS) || aAppName.equalsIgnoreCase(KNOWN_APP_CALENDAR));
    }

    /**
     * Determines by checking against the known app lists if this app
     * is generic or not, and returns it with the suited actions list.
     */
    public ActionBarApps.ActionBarApp getActionForApp(String aAppName) {
        // Returns null only for a null or contentless title. Built-in titles are matched first and
        // get fixed icons; Calendar instead tries the default calendar app's icon and falls back
        // to a bundled one. Any other title is treated as a package. Its icon comes from the cache
        // or the package manager, and its actions from the first matching array (tasks, notes,
        // special), else the generic set. The icon may be null if the package is neither installed
        // nor in inHouseApps.
        if (aAppName != null && Utils.hasContent(aAppName)) {
            Drawable lImageDrawable = null;
            // First try to get this icon from memory
            if ((mMemoryCache.get(aAppName)) != null) {
                lImageDrawable = mMemoryCache.get(aAppName);
            }

            if (aAppName.equals(KNOWN_APP_GINGER)) {
                int lIcon = R.drawable.ab_g_icon;
                return new ActionBarApps.ActionBarApp(KNOWN_APP_GINGER, lIcon, getGButtonActions());
            }

            if (aAppName.equals(KNOWN_APP_GAMES)) {
                int lIcon = R.drawable.ab_game_icon;
                return new ActionBarApps.ActionBarApp(KNOWN_APP_GAMES, lIcon, getGamesButtonAction());
            }

            if (aAppName.equals(KNOWN_APP_GET_NEW_APPS)) {
                int lIcon = R.drawable.ab_discovery_icon;
                return new ActionBarApps.ActionBarApp(KNOWN_APP_GET_NEW_APPS, lIcon, getGetNewAppsActions());
            }
            if (aAppName.equals(KNOWN_APP_CALENDAR)) {
                if (lImageDrawable == null) {
                    lImageDrawable = getDefaultCalendarIcon();
                    // Stored under the placeholder title, so later calls reuse it without
                    // resolving the default calendar app again.
                    if (lImageDrawable != null && lImageDrawable instanceof BitmapDrawable)
                        mMemoryCache.put(aAppName, (BitmapDrawable) lImageDrawable);
                }
                if (lImageDrawable != null) {
                    return new ActionBarApps.ActionBarApp(KNOWN_APP_CALENDAR, lImageDrawable, getDefaultCalendarActions());
                } else {
                    int lCalendarIcon = R.drawable.ab_calendar_icon;
                    return new ActionBarApps.ActionBarApp(KNOWN_APP_CALENDAR, lCalendarIcon, getDefaultCalendarActions());
                }

            }

            if (aAppName.equals(KNOWN_APP_TASKS)) {
                int lIcon = R.drawable.ab_task_icon;
                // The placeholder's own title is passed as the package name. It matches no
                // tailored builder, so the generic task path builds Open and New Task from it.
                return new ActionBarApps.ActionBarApp(KNOWN_APP_TASKS, lIcon, getKnownTasksActions(KNOWN_APP_TASKS));
            }

            if (aAppName.equals(KNOWN_APP_SEARCH)) {
                int lIcon = R.drawable.ab_search_icon;
                return new ActionBarApps.ActionBarApp(KNOWN_APP_SEARCH, lIcon, getSearchActions());
            }

            if (aAppName.equals(KNOWN_APP_NOTES)) {
                int lIcon = R.drawable.ab_note_icon;
                return new ActionBarApps.ActionBarApp(KNOWN_APP_NOTES, lIcon, getKnownNotesActions(KNOWN_APP_NOTES));
            }


            // Only BitmapDrawable results are cached, because sizeOf measures the bitmap; other
            // drawable types are fetched again on the next call.
            if (lImageDrawable == null) {

                lImageDrawable = getAppIcon(aAppName);
                if (lImageDrawable != null && lImageDrawable instanceof BitmapDrawable)
                    mMemoryCache.put(aAppName, (BitmapDrawable) lImageDrawable);
            }

            // Array order settles overlaps: a package in both knownTaskApps and knownNoteApps is
            // built as a task app.
            if (isAppInList(aAppName, knownTaskApps)) {
                return new ActionBarApps.ActionBarApp(aAppName, lImageDrawable, getKnownTasksActions(aAppName));
            }
            if (isAppInList(aAppName, knownNoteApps)) {
                return new ActionBarApps.ActionBarApp(aAppName, lImageDrawable, getKnownNotesActions(aAppName));
            }
            if (isAppInList(aAppName, knownSpecialApps)) {
                return new ActionBarApps.ActionBarApp(aAppName, lImageDrawable, getKnownSpecialActions(aAppName));
            }
            // In all other cases it is a generic app.
            return new ActionBarApps.ActionBarApp(aAppName, lImageDrawable, getGenericActions(aAppName));
        }

        return null;
    }

    /**
     * Returns an empty list, so the GamesLauncher entry carries no actions of its own.
     */
    private List<ActionBarApps.AppAction> getGamesButtonAction() {
        List<ActionBarApps.AppAction> actions = new ArrayList<ActionBarApps.AppAction>();


        return actions;
    }

    /**
     * App items
     */

    public ArrayList<AppItem> getAppList(String aAppKind) {
        // Builds picker items for the Notes or Tasks role and skips packages already on the row.
        // Promoted packages are always listed with their install state; others appear only if
        // installed. Example for Tasks: PACKAGE_NAME_TODOIST is promoted and certified, so it is
        // listed with both flags true even when missing, while a non-promoted package that is not
        // installed is left out. Any other aAppKind gives an empty list.
        ArrayList<AppItem> lAppItems = new ArrayList<AppItem>();

        if (aAppKind.equals(KNOWN_APP_NOTES)) {
            for (int i = 0; i < knownNoteApps.length; i++) {
                String app = knownNoteApps[i];
                if (iActionBarApps.getActionAppByTitle(app) == null) {
                    boolean isAppInstalledOnDevice = appInstalledOnDevice(app, iContext);
                    boolean lIsCertified = isAppInList(app, certifiedNoteApps);
                    if (isAppInList(app, promotedNoteApps)) {
                        lAppItems.add(new AppItem(getAppName(iContext, app), app, getAppIcon(app), true, lIsCertified, isAppInstalledOnDevice));
                    } else if (isAppInstalledOnDevice) {
                        lAppItems.add(new AppItem(getAppName(iContext, app), app, getAppIcon(app), false, lIsCertified, true));
                    }
                }
            }
        }
        //Tasks
        if (aAppKind.equals(KNOWN_APP_TASKS)) {
            for (int i = 0; i < knownTaskApps.length; i++) {
                String app = knownTaskApps[i];
                if (iActionBarApps.getActionAppByTitle(app) == null) {
                    boolean isAppInstalledOnDevice = appInstalledOnDevice(app, iContext);
                    boolean lIsCertified = isAppInList(app, certifiedTaskApps);
                    if (isAppInList(app, promotedTaskApps)) {
                        lAppItems.add(new AppItem(getAppName(iContext, app), app, getAppIcon(app), true, lIsCertified, isAppInstalledOnDevice));
                    } else if (isAppInstalledOnDevice) {
                        lAppItems.add(new AppItem(getAppName(iContext, app), app, getAppIcon(app), false, lIsCertified, true));
                    }
                }
            }
        }
        return lAppItems;

    }

    /**
     * Can add app to ginger action bar.
     */
    public boolean canAddApp(final String aAppPackageName) {
        // A package qualifies only if every action it would get has an intent. A generic package
        // with no launch intent fails because its Open intent is null, and a null action list
        // fails too. An empty list passes, because there is nothing to check.
        ActionBarApps.ActionBarApp lActionBarApp = getActionForApp(aAppPackageName);
        if (lActionBarApp == null || lActionBarApp.actionsList == null) {
            return false;
        }
        for (ActionBarApps.AppAction action : lActionBarApp.actionsList) {
            if (action.intent == null) {
                return false;
            }
        }
        return true;

    }

    /**
     * Uses getPackageInfo as an existence check. Only NameNotFoundException counts as not
     * installed; any other exception reaches the caller.
     */
    public static boolean appInstalledOnDevice(String uri, Context aContext) {
        PackageManager packageManager = aContext.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, 256);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Opens the store details page for the package, with fixed campaign referrer parameters
     * appended. ActivityNotFoundException is not caught, so on a device with no handler for
     * market: URIs the exception reaches the caller.
     */
    public static void openGooglePlayForPackage(String aPackageName, Context aContext) {
        Intent lIntent = new Intent(Intent.ACTION_VIEW);
        lIntent.setFlags(343932928);
        lIntent.setData(Uri.parse("market://details?id=" + aPackageName
                + "&referrer=utm_source%3Dgingerkeyboard%26utm_medium%3Dgingerkeyboard%26utm_campaign%3Dgingerkeyboard"));
        aContext.startActivity(lIntent);
    }

    /**
     * Looks in order at the installed app's label, the bundled inHouseApps title, and finally the
     * package string itself, so any non-null package yields a non-null name. Example: an
     * uninstalled PACKAGE_NAME_TODOIST gets its inHouseApps title, while an uninstalled package
     * missing from that list returns its own package string.
     */
    public static String getAppName(Context aContext, String aPackageName) {
        PackageManager lPackageManager = aContext.getPackageManager();
        ApplicationInfo lAppInfo = null;
        String lAPPName = null;
        try {
            lAppInfo = lPackageManager.getApplicationInfo(aPackageName, 0);
            if (lAppInfo != null) {
                CharSequence lChar = lPackageManager.getApplicationLabel(lAppInfo);
                if (lChar != null) {
                    lAPPName = lChar.toString();
                }
            }
        } catch (final PackageManager.NameNotFoundException e) {
        }
        if (lAPPName == null) {
            lAPPName = getAppNameFromInHouseApps(aPackageName);
        }
        return (lAPPName != null) ? lAPPName : aPackageName;

    }

    /**
     * Matches the package name exactly and case-sensitively. Returns null when the static list is
     * unset or empty, or when no entry matches.
     */
    private static String getAppNameFromInHouseApps(String aAppName) {
        if (DBG) Log.d("ActionBar", "getAppNameFromInHouseApps : " + aAppName);
        if (inHouseApps == null || inHouseApps.size() == 0) return null;
        for (InHouseApp app : inHouseApps) {
            if (app.packageName.equals(aAppName)) {
                return app.title;
            }
        }
        return null;
    }

    /**
     * Tries the installed icon first, then the bundled in-house icon. Returns null when neither
     * exists, and callers pass that null into ActionBarApp.
     */
    public Drawable getAppIcon(String aAppName) {
        PackageManager lPackageManager = iContext.getPackageManager();
        Drawable lImageDrawable = null;
        try {
            lImageDrawable = lPackageManager.getApplicationIcon(aAppName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (lImageDrawable == null) {
            lImageDrawable = getAppIconFromInHouseApps(aAppName, iContext);
        }
        return lImageDrawable;

    }

    /**
     * Resolves the stored resource id with the caller's Context. Matching is by package name only.
     */
    private static Drawable getAppIconFromInHouseApps(String aAppName,
                                                      Context aContext) {
        if (inHouseApps == null || inHouseApps.size() == 0) return null;
        for (InHouseApp app : inHouseApps) {
            if (app.packageName.equals(aAppName)) {
                return aContext.getResources().getDrawable(app.iconResourse);
            }
        }
        return null;
    }

    /**
     * Null when no default calendar package resolves; otherwise that package's icon, which may
     * itself be null.
     */
    private Drawable getDefaultCalendarIcon() {
        Drawable lImageDrawable = null;
        String lCalendarPackage = getDefaultCalendarPackage(iContext);
        if (lCalendarPackage == null)
            return null;
        if (lCalendarPackage != null) {
            lImageDrawable = getAppIcon(lCalendarPackage);
        }

        return lImageDrawable;
    }

    /**
     * Asks which activity would handle a view of the calendar time URI. A null result, or the
     * package "android", counts as no usable default, and the insert-event intent is then tried
     * the same way. Returns null if both checks fail; otherwise the first acceptable package.
     */
    public String getDefaultCalendarPackage(Context aContext) {
        String defaultPackageName = null;
        Intent lTmp = new Intent(Intent.ACTION_VIEW);
        final Uri uri = Uri.parse("content://com.android.calendar/time");
        lTmp.setData(uri);
        ResolveInfo lResolveInfo = aContext.getPackageManager().resolveActivity(lTmp, PackageManager.MATCH_DEFAULT_ONLY);
        if (lResolveInfo != null && lResolveInfo.activityInfo != null && lResolveInfo.activityInfo.packageName != null) {
            defaultPackageName = lResolveInfo.activityInfo.packageName;
        }
        if (defaultPackageName == null || defaultPackageName.equalsIgnoreCase("android")) {
            // fall back option check if we have at least one for 'new event'
            lTmp = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
            lResolveInfo = aContext.getPackageManager().resolveActivity(lTmp, PackageManager.MATCH_DEFAULT_ONLY);
            if (lResolveInfo != null && lResolveInfo.activityInfo != null && lResolveInfo.activityInfo.packageName != null) {
                defaultPackageName = lResolveInfo.activityInfo.packageName;
            }

        }


        if (defaultPackageName == null || defaultPackageName.equalsIgnoreCase("android")) {
            return null;
        }

        return defaultPackageName;
    }

    /**
     * Takes the default SMS package from Telephony and rejects null or "android" the same way as
     * the calendar lookup. The lookup uses iContext, not the parameter.
     */
    public String getDefaultSMSPackage(Context aContext) {
        String defaultPackageName = Telephony.Sms.getDefaultSmsPackage(iContext);
        if (defaultPackageName == null || defaultPackageName.equalsIgnoreCase("android")) {
            return null;
        }
        return defaultPackageName;
    }

    /**
     * Catches any exception from the lookup, logs it and returns null. A package with no launcher
     * activity also gives null.
     */
    public Intent getLaunchIntent(String packageName) {
        PackageManager packageManager = iContext.getPackageManager();
        Intent intent = null;
        try {
            intent = packageManager.getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intent;
    }


    /**
     * True if at least one activity in the package handles the bare action under default-category
     * matching. No data or type is set on the probe, so filters that require data do not match.
     */
    public static boolean isIntentAvailable(Context context, String packageName, String action) {
        PackageManager packManager = context.getPackageManager();
        if (packManager == null) return false;
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfo = packManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Adding new app to ab.
     */
    private void addAppToSharedPrefs(String aAppName, int aIndex) {
        // Stores the position as a decimal string under the entry title. apply() writes to disk
        // asynchronously, while the other writers here use commit(). Both update the in-memory
        // preferences immediately, so later reads in this process see the value.
        if (DBG) Log.d("ActionBar", "addAppToSharedPrefs: " + aAppName + ", index: " + aIndex);
        SharedPreferences lAppsSP = iContext.getSharedPreferences(ACTION_BAR_APPS_SP, 0);
        SharedPreferences.Editor lEditor = lAppsSP.edit();
        lEditor.putString(aAppName, String.valueOf(aIndex)).apply();
    }

    /**
     * Replace updates the order of apps by adding a new member and removing an existing one.
     *
     * @return false if unable to replace the value. True otherwise.
     */
    private boolean replaceAppFromSharedPrefs(String aOldApp, String aNewApp) {
        // Renames one stored key, keeps its index, then updates the role state. Example: replacing
        // Tasks stored at 3 with a package stores the package at 3 and records Tasks mapped to
        // that package. Replacing a package with Tasks or Notes removes that role's state entry
        // instead. Returns false, and nothing changes, if aOldApp is not stored.
        if (DBG) Log.d("ActionBar", "replaceAppFromSharedPrefs: " + aOldApp + ", new: " + aNewApp);
        SharedPreferences lAppsSP = iContext.getSharedPreferences(ACTION_BAR_APPS_SP, 0);
        Map<String, ?> lAllPrefs = lAppsSP.getAll();
        SharedPreferences.Editor lEditor = lAppsSP.edit();


        for (Map.Entry<String, ?> entry : lAllPrefs.entrySet()) {
            String lAppName = entry.getKey().toString();
            Integer lIndex = Integer.valueOf(entry.getValue().toString());
            if (lAppName.equals(aOldApp)) {
                lEditor.remove(aOldApp);
                lEditor.putString(aNewApp, String.valueOf(lIndex));
                if (DBG)
                    Log.d("ActionBar", "replace app: " + lAppName + ", index: " + lIndex);

                lEditor.commit();
                if (aOldApp.equals(GingerABCandidateLogic.KNOWN_APP_TASKS) || aOldApp.equals(GingerABCandidateLogic.KNOWN_APP_NOTES)) {
                    SharedPreferences lStateSP = iContext.getSharedPreferences(ACTION_BAR_STATE_SP, 0);
                    SharedPreferences.Editor lEditorState = lStateSP.edit();
                    lEditorState.putString(aOldApp, aNewApp);
                    lEditorState.commit();
                } else if (aNewApp.equals(GingerABCandidateLogic.KNOWN_APP_TASKS) || aNewApp.equals(GingerABCandidateLogic.KNOWN_APP_NOTES)) {
                    SharedPreferences lStateSP = iContext.getSharedPreferences(ACTION_BAR_STATE_SP, 0);
                    SharedPreferences.Editor lEditorState = lStateSP.edit();
                    lEditorState.remove(aNewApp);
                    lEditorState.commit();

                }
                return true;
            }
        }

        return false;
    }

    /**
     * Removes the key and shifts every stored index above the removed one down by one. Example:
     * A=0, B=1, C=2 with B removed at 1 leaves A=0 and C=1. The removed app's own stored index
     * equals aRemovedIndex, so the loop does not write it back.
     */
    private void removeAppFromSharedPrefs(String aAppName, int aRemovedIndex) {
        if (DBG)
            Log.d("ActionBar", "removeAppFromSharedPrefs: " + aAppName + ", index: " + aRemovedIndex);
        SharedPreferences lAppsSP = iContext.getSharedPreferences(ACTION_BAR_APPS_SP, 0);
        Map<String, ?> lAllPrefs = lAppsSP.getAll();
        SharedPreferences.Editor lEditor = lAppsSP.edit();
        lEditor.remove(aAppName);
        for (Map.Entry<String, ?> entry : lAllPrefs.entrySet()) {
            String lAppName = entry.getKey().toString();
            Integer lIndex = Integer.valueOf(entry.getValue().toString());
            if (lIndex > aRemovedIndex) {
                lIndex--;
                lEditor.putString(lAppName, String.valueOf(lIndex));
            }
            if (DBG)
                Log.d("ActionBar", "update app: " + lAppName + ", index: " + lIndex);
        }

        lEditor.commit();
        SharedPreferences lStateSP = iContext.getSharedPreferences(ACTION_BAR_STATE_SP, 0);
        SharedPreferences.Editor lStateEditor = lStateSP.edit();
        for (Map.Entry<String, ?> entry : lStateSP.getAll().entrySet()) {
            String lAppName = entry.getKey().toString();
            String tmpAppName = entry.getValue().toString();

            // Only the first role whose assigned package is the removed app is cleared, because
            // the method returns right after that commit.
            if (tmpAppName.equals(aAppName)) {
                lStateEditor.remove(lAppName);
                lStateEditor.commit();
                return;
            }
        }

    }

    /**
     * Clears both files with synchronous commits, so a following init() finds empty preferences.
     */
    private void removeAppsFromSharedPrefs() {
        if (DBG)
            Log.d("ActionBar", "removeAppsFromSharedPrefs: ");
        SharedPreferences lAppsSP = iContext.getSharedPreferences(ACTION_BAR_APPS_SP, 0);
        SharedPreferences.Editor lEditor = lAppsSP.edit();
        lEditor.clear();
        lEditor.commit();
        SharedPreferences lAppsState = iContext.getSharedPreferences(ACTION_BAR_STATE_SP, 0);
        SharedPreferences.Editor lAppsStateEditor = lAppsState.edit();
        lAppsStateEditor.clear();
        lAppsStateEditor.commit();
    }

    /**
     * Package assigned to the given role, or null when the role is unassigned.
     */
    private String getDefaultAppFromSharedPrefs(String aKnownApp) {
        SharedPreferences lSP = iContext.getSharedPreferences(ACTION_BAR_STATE_SP, 0);
        return lSP.getString(aKnownApp, null);
    }


    /**
     * Logs each stored title and index when DBG is set.
     */
    private void printAppsFromSharedPrefs() {
        if (DBG)
            Log.d("ActionBar", "printAppsFromSharedPrefs");
        SharedPreferences lAppsSP = iContext.getSharedPreferences(ACTION_BAR_APPS_SP, 0);
        Map<String, ?> lAllPrefs = lAppsSP.getAll();
        for (Map.Entry<String, ?> entry : lAllPrefs.entrySet()) {
            String lAppName = entry.getKey().toString();
            Integer lIndex = Integer.valueOf(entry.getValue().toString());
            if (DBG) Log.d("ActionBar", "sp app: " + lAppName + ", index: " + lIndex);
        }
    }

    /**
     * Utils
     */
    private boolean preInstalledAppsFromCountry(String aCountryCode) {
        // True when the code, compared case-insensitively, is one of preInstalledCountryCodes. A
        // null code throws.
        for (int i = 0; i < preInstalledCountryCodes.length; i++) {
            if (aCountryCode.equalsIgnoreCase(preInstalledCountryCodes[i])) {
                return true;
            }
        }
        return false;
    }


    /**
     * Exact, case-sensitive membership test; a null value or a null or empty array gives false.
     */
    private boolean isAppInList(String aApp, String[] aAppList) {
        if (aApp == null || aAppList == null || aAppList.length <= 0)
            return false;
        for (String appFromList : aAppList) {
            if (appFromList.equals(aApp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overload for inHouseApps; it compares against each entry's title, not its package name.
     */
    private boolean isAppInList(String aApp, List<InHouseApp> aAppList) {
        if (aApp == null || aAppList == null || aAppList.size() <= 0)
            return false;
        for (InHouseApp appFromList : aAppList) {
            if (appFromList.title.equals(aApp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive. Any code other than US or IL, including an empty one, falls back to the US
     * list; a null code throws.
     */
    private String[] getAppListFromCountryCode(String aCountryCode) {
        if (aCountryCode.equalsIgnoreCase("US")) {
            return preInstalledAppsUS;
        }
        if (aCountryCode.equalsIgnoreCase("IL")) {
            return preInstalledAppsIsrael;
        }
        //default
        return preInstalledAppsUS;
    }

    private PackageManager getPackageManager() {
        return null;
    }

    /**
     * True while the last chosen title is still one of the role placeholders, meaning no package
     * has replaced it. aLastChosenApp must not be null.
     */
    public boolean isAppUnassigned(String aLastChosenApp){
        return aLastChosenApp.equalsIgnoreCase(KNOWN_APP_NOTES) || aLastChosenApp.equalsIgnoreCase(KNOWN_APP_TASKS);
    }

    /**
     * In house app class
     */
    public class InHouseApp {
        /**
         * Inner, non-static class, so each instance holds a reference to the
         * GingerABCandidateLogic that created it. iconResourse is a drawable resource id resolved
         * in getAppIconFromInHouseApps.
         */
        public String title;
        public String packageName;
        public int iconResourse;

        public InHouseApp(String aTitle, String aPackageName, int aIconResourse) {
            title = aTitle;
            packageName = aPackageName;
            iconResourse = aIconResourse;
        }
    }

    /**
     * Get the text and selection and decide which word to highlight.
     */
    private ContextualElement getContextualElement(String aTextToEdit, int aTextStart, int aTextEnd) {
        // Start -1 means there is no selection, so an empty element is returned. Otherwise the
        // start is moved past separator characters as judged by GingerTextUtils.isEOWChar, and the
        // word there is taken. If the character just before that point is a space, the word at
        // that earlier position replaces it. Any exception from that second lookup keeps the first
        // word.
        if (aTextStart == -1) {
            return new ContextualElement();
        }

        int lNewStart = aTextStart;
        // The loop stops at the first non-separator character. The equality check inside it
        // returns an empty element when the selection holds only separators. For a caret, where
        // start equals end, the loop does not run.
        while (lNewStart < aTextEnd) {
            if (GingerTextUtils.isEOWChar(aTextToEdit.charAt(lNewStart))) {
                lNewStart++;
            } else {
                break;
            }
            if (lNewStart == aTextEnd) {
                return new ContextualElement();
            }
        }

        GingerTextUtils.SentenceInText lContextual = GingerTextUtils.getWordAtPos(aTextToEdit, lNewStart);

        if (lNewStart > 0) {
            try {
                lNewStart--;
                if (aTextToEdit.length() >= lNewStart && aTextToEdit.charAt(lNewStart) == ' ') {
                    //Apparently the cursor was moved one place to the right - we should get back to previous word
                    lContextual = GingerTextUtils.getWordAtPos(aTextToEdit, lNewStart);
                }
            } catch (Exception ex) {
                //DO NOTHING
            }

        }

        return ContextualElement.createSelectedTextContextualElement(lContextual.sentence, aTextToEdit, lContextual.start);
    }


    /**
     * Gets the text and selection and returns the text that should be used by the actions.
     * The first should be a selected text.
     * If no text was highlighted, the word we are stand on in the text (If there is one), else return empty string.
     */
    private String getFocusedTextOrCursorWord(String aTextToEdit, boolean aUseTextOnly, int aTextStart, int aTextEnd) {

        // Checked in order: start -1 gives an empty string. A non-empty selection that ends within
        // the text gives that substring trimmed, so "hello world" with 0..5 gives "hello". With
        // aUseTextOnly set, the result is an empty string. Otherwise the result is the word at the
        // caret. Null is returned if the word lookup yields no sentence.
        if (aTextStart == -1) {
            return "";
        }
        // An end past the text length skips the selection branch and falls through to the caret
        // word.
        if ((aTextStart < aTextEnd) && (aTextEnd <= aTextToEdit.length())) {
            return aTextToEdit.substring(aTextStart, aTextEnd).trim();
        }
        if (aUseTextOnly) {
            return "";
        }
        GingerTextUtils.SentenceInText lContextual = GingerTextUtils.getWordAtPos(aTextToEdit, aTextStart);

        // The bounds check keeps charAt(aTextStart - 1) valid. At position 0, or at the very end
        // of the text, the first lookup stands.
        if (aTextStart > 0 && aTextStart < aTextToEdit.length()) {
            //Check if the text goes back - is it space or character. If space use the lContextual.
            if (aTextToEdit.charAt(aTextStart - 1) == ' ') {
                lContextual = GingerTextUtils.getWordAtPos(aTextToEdit, aTextStart - 1);
            }
        }
        return lContextual.sentence != null ? lContextual.sentence.trim() : null;
    }

}
