/*
 * Keeps a fixed set of named usage events, each sent through its own list of event dispatchers,
 * and runs local campaigns: JSON definitions read from a raw resource and handed to PushService as
 * local pushes. Counting events add up values and fire once a per-event threshold is reached;
 * their totals, and whether each one-time campaign already fired, are stored in a
 * SharedPreferences file for the current user ID. A campaign is run either by a timer event armed
 * at install time and fired through onTimer, or by a theme-pack purchase whose label maps to a
 * campaign name. The constructor must build every event before load() reads the stored counters,
 * and save() writes the counters back whenever the owner calls it.
 */
package com.evvofen.android.internal.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.push.PushService;
import com.evvofen.android.internal.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the public event objects that callers fill with labels, attributes and tags and then
 * dispatch; the nested event classes are inner classes, so they reach the outer instance's
 * preferences and campaign runner.
 */
public class UserUsageData {

    public static final String EVENT_NAME_ON_PROMO_TEXT_CLICK = "Click on the promo text";

    private static final String VALUE_UNIT_APPEARS = "appears";
    private static final String VALUE_NAME_APPEAR = "appear count";
    public static final String ATTRIBUTE_CAMPAIGN_ID = "campaign_id";

    private static final String EVENT_CATEGORY = "User Usage";

    private static final String EVENT_NAME_NUMBER_OF_EMOJIS = "emoji_used";
    private static final String VALUE_NAME_NUMBER_OF_EMOJIS = "emojis count";
    private static final String VALUE_UNIT_KEY = "key";

    private static final String EVENT_NAME_NUMBER_OF_SAVED_TAPS = "Saved Tap";
    private static final String VALUE_NAME_NUMBER_OF_SAVED_TAPS = "taps saved";

    private static final String EVENT_NAME_SWIPE_DISTANCE = "Swipe Distance";
    private static final String VALUE_NAME_SWIPE_DISTANCE = "distance";
    private static final String VALUE_UNIT_DISTANCE = "centimeter";

    private static final String EVENT_NAME_NUMBER_APPROVALS = "Approval";
    private static final String VALUE_NAME_NUMBER_APPROVALS = "approvals";
    private static final String VALUE_UNIT_WORD = "word";

    private static final String VALUE_NAME_NUMBER_OF_TAPS = "taps count";

    private static final String VALUE_UNIT_CURRENCY = "none";

    private static final String EVENT_NAME_PUSH_RECEIVED = "push_received";

    private static final String EVENT_NAME_INAPP_PURCHASES = "inAppPurchases";

    private static final String EVENT_NAME_CURRENT_THEME = "user_current_theme";

    private static final String EVENT_NAME_IS_CORRECTION_PREMIUM = "is_correction_premium";

    private static final String EVENT_NAME_IS_THEME_OR_PACK_PURCHASED = "is_theme_or_pack_purchased";

    private static final String EVENT_NAME_BUY_THEME_FROM_PACK = "buy_theme_from_pack";

    private static final String EVENT_NAME_THEME_PURCHASED = "Theme Purchased";
    private static final String EVENT_NAME_THEME_PURCHASED_INCOME = "Theme Purchased Income";
    private static final String VALUE_NAME_THEME_PURCHASED_INCOME = "income";

    private static final String EVENT_NAME_CORRECTIONS_PURCHASED = "correction_subscription";

    private static final String EVENT_NAME_PREMIUM_PURCHASE = "premium_purchase";

    private static final String EVENT_NAME_PREMIUM_STATUS = "premium_status";

    private static final String EVENT_NAME_THEME_DOWNLOADED = "user_themes_download_list";

    private static final String EVENT_NAME_LC_PUSH_VISIT_STORE = "lc_push_visit_store";

    private static final String EVENT_NAME_CORRECTIONS_BLOCKED = "kb_correction_blocked";

    private static final String EVENT_NAME_ON_SHARE_CAMPAIGN = "Share Campaign";

    private static final String EVENT_NAME_INVITE_A_FRIEND = "Invite a Friend";
    private static final String VALUE_NAME_INVITE_A_FRIEND = "invite a friend";
    private static final String EVENT_NAME_POD_SHARE = "POD Shared";
    private static final String VALUE_NAME_POD_SHARE = "phrase of the day";
    private static final String EVENT_NAME_ON_SHARE_PACK = "On Share Pack";
    private static final String VALUE_NAME_SHARE_PACK = "share a pack";
    private static final String EVENT_NAME_ON_SHARE_THEME = "On Share Theme";
    private static final String VALUE_NAME_SHARE_THEME = "share a theme";
    private static final String VALUE_UNIT_SHARE = "share";
    private static final String EVENT_NAME_THEME_PROMOTED_SHARED = "Theme Promoted";
    private static final String VALUE_NAME_THEME_PROMOTED_SHARED = "theme promotion";
    private static final String VALUE_UNIT_SCORE = "points";
    private static final String VALUE_NAME_SCORE = "game over";
    private static final String EVENT_NAME_ON_GAME_SCORE_SQUASH = "Squash Game Score";
    private static final String EVENT_NAME_ON_GAME_SCORE_2048 = "2048 Game Score";
    private static final String EVENT_NAME_ON_GAME_SCORE_COPTER = "Copter Game Score";
    private static final String EVENT_NAME_ON_GAME_SCORE_SNAKE = "Snake Game Score";

    private static final String EVENT_NAME_THEME_PREDEFINED_USAGE = "Predefined Theme Used";

    private static final String EVENT_NAME_RATE_US = "Rate Us";

    private static final String EVENT_NAME_ON_ACCESS_STORE = "access_store";

    private static final String EVENT_NAME_APP_UPGRADE = "upgrade";

    private static final String EVENT_NAME_THEME_CREATE_OR_DOWNLOAD = "theme_create_or_download";

    private static final String EVENT_NAME_ON_UPGRADE = "Upgrade";

    private static final String EVENT_NAME_ON_INSTALLATION = "InstallEvent";

    private static final String EVENT_NAME_ON_CUSTOM_THEME_CREATED = "Custom Theme Created";
    private static final String EVENT_NAME_ON_ADD_APP_TO_SMARTBAR = "Add App To SmartBar";

    private static final String EVENT_NAME_ON_POPUP_BUTTON_CLICK = "Click on popup button";
    private static final String EVENT_NAME_ON_GAME_SESSION = "Game Session";
    private static final String EVENT_NAME_ON_GAME_SESSION_SNAKE = "Snake Game Session";
    private static final String EVENT_NAME_ON_GAME_SESSION_SQUASH = "Squash Game Session";
    private static final String EVENT_NAME_ON_GAME_SESSION_2048 = "2048 Game Session";
    private static final String EVENT_NAME_ON_GAME_SESSION_COPTER = "Copter Game Session";
    private static final String EVENT_NAME_ON_GAME_SHARE = "Share Game";
    private static final String EVENT_NAME_ON_REWARD_USE_THEME = "Theme Reward Used";
    private static final String EVENT_NAME_ON_REWARD_USE_PACK = "Pack Reward Used";
    private static final String EVENT_NAME_DOWNLOADED_LANGUAGE = "Language Downloaded";

    private static final String EVENT_NAME_CORRECTIONS_CAPACITY_WARNING_POPUP = "Corrections Capacity Warning Popup";
    private static final String EVENT_NAME_CORRECTIONS_PURCHASE_FAILED_OR_CANCELED = "Corrections Purchase Failed or Canceled";

    /**
     * Log tag used when a named local campaign cannot be found.
     */
    private final String TAG = "UserUsageData";

    public final Event onCorrectionsCapacityWarningPopup;

    public final Event onCorrectionsPurchaseFailedOrCanceled;
    public final UnitsEvent onCorrectionsBlocked;

    public final Event userCurrentTheme;

    public  final Event premiumStatus;

    public final Event onBuyThemeFromPack;

    public final Event onPremiumPurchase;

    public final Event onAppUpgrade;

    public final TimerInstallEventWithCampaign lcPushVisitStore;

    public final Event onThemeCreateOrDownload;

    public final Event downloadedThemes;

    /**
     * Events whose alarms startTimers arms and whose names onTimer matches; it holds only
     * lcPushVisitStore.
     */
    private final TimerInstallEventWithCampaign[] timerEvents;

    public final Event pushReceived;

    public final Event inAppPurchasesTag;

    private final Context iContext;

    public final UnitsEvent onSavedTaps;
    public final UnitsEvent onSwipeDistance;
    public final UnitsEvent onEmojiUse;
    public final UnitsEvent onApprovalUse;
    public final UnitsEvent onThemePromotedShared;
    public final UnitsEvent onPODShare;
    public final UnitsEvent onInviteAFriend;
    public final UnitsEvent onShareTheme;
    public final UnitsEvent onSharePack;
    public final UnitsEvent onGameScoreSquash;
    public final UnitsEvent onGameScore2048;
    public final UnitsEvent onGameScoreCopter;
    public final UnitsEvent onGameScoreSnake;

    /**
     * All fourteen UnitsEvent fields, listed so load, save and flushAllEvents can walk them in one
     * loop; an event left out of this list would neither persist its counters nor be flushed.
     */
    public final UnitsEvent[] unitsEventsList;

    public final Event onLanguageSelected;

    public final Event onThemePredefinedUsage;

    public final Event onRateUs;

    public final Event onAccessStore;

    public final Event onShareCampaign;

    public final Event onInstallation;

    public final Event onPopupBottonClick;

    public final Event onGameSession;
    public final Event onGameSessionSnake;
    public  final Event onGameSessionSquash;
    public final Event onGameSession2048;
    public final Event onGameSessionCopter;

    public final Event onGameShare;

    public final Event OnAddAppToSmartBar;

    public final Event OnUpgrade;

    public final Event OnCustomeThemeCreated;

    public final Event onThemePurchased;

    public final Event onThemeRewardsUse;
    public final Event onPacksRewardsUse;

    private CampaignToTrigger[] localCampaigns = new CampaignToTrigger[] {
            iLCOnboardingAccessStore = new CampaignToTrigger("OnboardingAccessStore", TriggerOn.OneTime)
    };
    private CampaignToTrigger iLCOnboardingAccessStore;
    /**
     * Campaign JSON objects keyed by their "campaign_name" value, filled once at the end of the
     * constructor.
     */
    private HashMap<String, JSONObject> iLocalCampaigns;
    private static final boolean DBG = false;

    /**
     * Package-private, so only code in this package can create the instance. Events are built
     * first because load() walks unitsEventsList and would fail on a null array.
     */
    UserUsageData(Context aContext) {
        // A threshold of 0 means every append fires at once, since any total reaches 0 (0 >= 0
        // included).
        onCorrectionsBlocked = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_CORRECTIONS_BLOCKED, VALUE_NAME_APPEAR, VALUE_UNIT_APPEARS, 0, new EventDispatchers.EventDispatcher[]{EventDispatchers.BatchEventDispatcher});
        premiumStatus = new Event(EVENT_CATEGORY, EVENT_NAME_PREMIUM_STATUS, new EventDispatchers.EventDispatcher[]{ EventDispatchers.BatchAttDispatcher});

        userCurrentTheme = new Event(EVENT_CATEGORY, EVENT_NAME_CURRENT_THEME, new EventDispatchers.EventDispatcher[]{ EventDispatchers.BatchAttDispatcher});

        onPremiumPurchase = new Event(EVENT_CATEGORY, EVENT_NAME_PREMIUM_PURCHASE, new EventDispatchers.EventDispatcher[]{ EventDispatchers.BatchEventDispatcher});

        // Declared as a plain Event, but the BuyAsPackCampaignWithEvent override still runs, so
        // dispatching with a known pack label also starts a local campaign.
        onBuyThemeFromPack = new BuyAsPackCampaignWithEvent(EVENT_CATEGORY, EVENT_NAME_BUY_THEME_FROM_PACK, new EventDispatchers.EventDispatcher[]{ EventDispatchers.BatchEventDispatcher});

        onAppUpgrade = new Event(EVENT_CATEGORY, EVENT_NAME_APP_UPGRADE, new EventDispatchers.EventDispatcher[]{EventDispatchers.BatchEventDispatcher});


        onThemeCreateOrDownload = new Event(EVENT_CATEGORY, EVENT_NAME_THEME_CREATE_OR_DOWNLOAD, new EventDispatchers.EventDispatcher[]{EventDispatchers.BatchEventDispatcher});

        onAccessStore = new Event(EVENT_CATEGORY, EVENT_NAME_ON_ACCESS_STORE, new EventDispatchers.EventDispatcher[]{EventDispatchers.BatchEventDispatcher});


        // Several events share the same dispatcher instance; an event built with an empty
        // dispatcher array reaches no dispatcher when sent.
        downloadedThemes = new Event(EVENT_CATEGORY, EVENT_NAME_THEME_DOWNLOADED, new EventDispatchers.EventDispatcher[]{EventDispatchers.BatchTagDispatcher});
        pushReceived = new Event(EVENT_CATEGORY, EVENT_NAME_PUSH_RECEIVED, new EventDispatchers.EventDispatcher[]{EventDispatchers.BatchTagDispatcher});
        inAppPurchasesTag = new Event(EVENT_CATEGORY, EVENT_NAME_INAPP_PURCHASES, new EventDispatchers.EventDispatcher[]{ EventDispatchers.BatchTagDispatcher});


        // The interval is 1000 * 60 * 60 = 3,600,000, one hour if read as milliseconds.
        // UserType.New means only onAppInstall arms this alarm, and the one-time onboarding
        // campaign is what it triggers.
        lcPushVisitStore = new TimerInstallEventWithCampaign(EVENT_CATEGORY, EVENT_NAME_LC_PUSH_VISIT_STORE, new EventDispatchers.EventDispatcher[0], iLCOnboardingAccessStore, 1000 * 60 * 60, UserType.New);

        timerEvents = new TimerInstallEventWithCampaign[]{ lcPushVisitStore };

        // The fifth argument is the threshold: for saved taps, appends pile up until 100 are
        // reached, then the event fires and its count restarts at 0.
        onSavedTaps = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_NUMBER_OF_SAVED_TAPS, VALUE_NAME_NUMBER_OF_SAVED_TAPS, VALUE_UNIT_KEY, 100, new EventDispatchers.EventDispatcher[0]);
        onSwipeDistance = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_SWIPE_DISTANCE, VALUE_NAME_SWIPE_DISTANCE, VALUE_UNIT_DISTANCE, 50, new EventDispatchers.EventDispatcher[0]);
        onEmojiUse = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_NUMBER_OF_EMOJIS, VALUE_NAME_NUMBER_OF_EMOJIS, VALUE_UNIT_KEY, 5, new EventDispatchers.EventDispatcher[0]);
        onApprovalUse = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_NUMBER_APPROVALS, VALUE_NAME_NUMBER_APPROVALS, VALUE_UNIT_WORD, 5, new EventDispatchers.EventDispatcher[0]);

        onThemePromotedShared = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_THEME_PROMOTED_SHARED, VALUE_NAME_THEME_PROMOTED_SHARED, VALUE_UNIT_SHARE, 1, new EventDispatchers.EventDispatcher[0]);

        onPODShare = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_POD_SHARE, VALUE_NAME_POD_SHARE, VALUE_UNIT_SHARE, 1, new EventDispatchers.EventDispatcher[0]);
        onInviteAFriend = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_INVITE_A_FRIEND, VALUE_NAME_INVITE_A_FRIEND, VALUE_UNIT_SHARE, 1, new EventDispatchers.EventDispatcher[0]);
        onShareTheme = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_ON_SHARE_THEME, VALUE_NAME_SHARE_THEME, VALUE_UNIT_SHARE, 1, new EventDispatchers.EventDispatcher[0]);
        onSharePack = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_ON_SHARE_PACK, VALUE_NAME_SHARE_PACK, VALUE_UNIT_SHARE, 1, new EventDispatchers.EventDispatcher[0]);

        onGameScoreSquash =  new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_ON_GAME_SCORE_SQUASH, VALUE_NAME_SCORE, VALUE_UNIT_SCORE, 0, new EventDispatchers.EventDispatcher[0]);
        onGameScore2048 = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_ON_GAME_SCORE_2048, VALUE_NAME_SCORE, VALUE_UNIT_SCORE, 0, new EventDispatchers.EventDispatcher[0]);
        onGameScoreSnake = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_ON_GAME_SCORE_SNAKE, VALUE_NAME_SCORE, VALUE_UNIT_SCORE, 0, new EventDispatchers.EventDispatcher[0]);
        onGameScoreCopter = new UnitsEvent(EVENT_CATEGORY, EVENT_NAME_ON_GAME_SCORE_COPTER, VALUE_NAME_SCORE, VALUE_UNIT_SCORE, 0, new EventDispatchers.EventDispatcher[0]);

        unitsEventsList = new UnitsEvent[] {
                onCorrectionsBlocked,
                onSavedTaps,
                onSwipeDistance,
                onEmojiUse,
                onApprovalUse,
                onThemePromotedShared,
                onPODShare,
                onInviteAFriend,
                onShareTheme,
                onSharePack,
                onGameScore2048,
                onGameScoreCopter,
                onGameScoreSnake,
                onGameScoreSquash
        };

        onLanguageSelected = new Event(EVENT_CATEGORY, EVENT_NAME_DOWNLOADED_LANGUAGE, new EventDispatchers.EventDispatcher[0]);
        onThemePredefinedUsage = new Event(EVENT_CATEGORY, EVENT_NAME_THEME_PREDEFINED_USAGE, new EventDispatchers.EventDispatcher[0]);

        onRateUs = new Event(EVENT_CATEGORY, EVENT_NAME_RATE_US, new EventDispatchers.EventDispatcher[0]);

        onShareCampaign = new Event(EVENT_CATEGORY, EVENT_NAME_ON_SHARE_CAMPAIGN, new EventDispatchers.EventDispatcher[0]);

        onInstallation = new Event(EVENT_CATEGORY, EVENT_NAME_ON_INSTALLATION, new EventDispatchers.EventDispatcher[0]);

        onPopupBottonClick = new Event(EVENT_CATEGORY, EVENT_NAME_ON_POPUP_BUTTON_CLICK, new EventDispatchers.EventDispatcher[0]);

        onGameSession = new Event(EVENT_CATEGORY, EVENT_NAME_ON_GAME_SESSION, new EventDispatchers.EventDispatcher[0]);
        onGameSessionSnake = new Event(EVENT_CATEGORY, EVENT_NAME_ON_GAME_SESSION_SNAKE, new EventDispatchers.EventDispatcher[0]);
        onGameSessionSquash = new Event(EVENT_CATEGORY, EVENT_NAME_ON_GAME_SESSION_SQUASH, new EventDispatchers.EventDispatcher[0]);
        onGameSession2048 = new Event(EVENT_CATEGORY, EVENT_NAME_ON_GAME_SESSION_2048, new EventDispatchers.EventDispatcher[0]);
        onGameSessionCopter = new Event(EVENT_CATEGORY, EVENT_NAME_ON_GAME_SESSION_COPTER, new EventDispatchers.EventDispatcher[0]);

        onGameShare = new Event(EVENT_CATEGORY, EVENT_NAME_ON_GAME_SHARE, new EventDispatchers.EventDispatcher[0]);

        OnAddAppToSmartBar = new Event(EVENT_CATEGORY, EVENT_NAME_ON_ADD_APP_TO_SMARTBAR, new EventDispatchers.EventDispatcher[0]);

        OnUpgrade = new Event(EVENT_CATEGORY, EVENT_NAME_ON_UPGRADE, new EventDispatchers.EventDispatcher[0]);

        OnCustomeThemeCreated = new Event(EVENT_CATEGORY, EVENT_NAME_ON_CUSTOM_THEME_CREATED, new EventDispatchers.EventDispatcher[0]);

        onThemePurchased = new Event(EVENT_CATEGORY, EVENT_NAME_THEME_PURCHASED, new EventDispatchers.EventDispatcher[0]);


        onThemeRewardsUse = new Event(EVENT_CATEGORY, EVENT_NAME_ON_REWARD_USE_THEME, new EventDispatchers.EventDispatcher[0]);
        onPacksRewardsUse = new Event(EVENT_CATEGORY, EVENT_NAME_ON_REWARD_USE_PACK, new EventDispatchers.EventDispatcher[0]);

        onCorrectionsCapacityWarningPopup = new Event(EVENT_CATEGORY, EVENT_NAME_CORRECTIONS_CAPACITY_WARNING_POPUP, new EventDispatchers.EventDispatcher[0]);
        onCorrectionsPurchaseFailedOrCanceled = new Event(EVENT_CATEGORY,EVENT_NAME_CORRECTIONS_PURCHASE_FAILED_OR_CANCELED, new EventDispatchers.EventDispatcher[0]);

        // The null check runs only after every event is built, but before load(), which is the
        // first use of iContext through getUserPreferences.
        this.iContext = aContext;
        if (iContext == null) {
            throw new NullPointerException("aContext can not be null!");
        }
        // Restores counters and one-time flags; the campaign map is loaded only afterwards, so
        // nothing that runs inside load may look up a campaign.
        load();

        iLocalCampaigns = loadLocalCampagins();
    }


    /**
     * Reads each counter under "<eventName>_totalValue" and "<eventName>_aggregatedValue",
     * defaulting to 0, and each campaign flag under "<campaignName>_triggeredBefore", defaulting
     * to false. These keys must match the ones save() and CampaignToTrigger.trigger write.
     */
    private void  load() {
        SharedPreferences storage = getUserPreferences();

        for (UnitsEvent event : unitsEventsList) {
            // The setters are private to UnitsEvent, but the outer class may call them because it
            // encloses the nested class.
            event.setTotalValue(storage.getFloat(event.getEventName() + "_totalValue", 0));
            event.setAggregatedValue(storage.getFloat(event.getEventName() + "_aggregatedValue", 0));
        }

        for (CampaignToTrigger campaign : localCampaigns) {
            campaign.triggeredBefore = storage.getBoolean(campaign.campaignName + "_triggeredBefore", false);
        }

    }

    /**
     * Writes only the counters; campaign flags are written as soon as each campaign fires, in
     * CampaignToTrigger.trigger. apply() commits to memory at once and writes to disk in the
     * background.
     */
    void save() {
        SharedPreferences.Editor storage = getUserPreferences().edit();

        for (UnitsEvent event : unitsEventsList) {
            storage.putFloat(event.getEventName() + "_totalValue", event.getTotalValue());
            storage.putFloat(event.getEventName() + "_aggregatedValue", event.getAggregatedValue());
        }

        storage.apply();
    }

    /**
     * Sends each counting event that holds an unsent remainder; dispatching resets that remainder
     * to 0, so a second call right after sends nothing.
     */
    public void flushAllEvents() {
        for (UnitsEvent event : unitsEventsList) {
            if (event.getAggregatedValue() > 0)
                event.dispatchEvent();

        }
    }

    /**
     * The file name includes the user ID, so a different ID reads and writes a separate set of
     * counters and flags.
     */
    private SharedPreferences getUserPreferences() {
        return iContext.getSharedPreferences("pref-UserUsageStatus-" + Pref.getPref().getGingerUserID(), Context.MODE_PRIVATE);
    }

    /**
     * Parses a JSON array of campaign objects from the raw resource. Any exception stops parsing
     * and keeps only the entries read before it; a null resource string gives an empty map. A
     * later entry with the same campaign_name replaces an earlier one.
     */
    private HashMap<String, JSONObject> loadLocalCampagins() {
        HashMap<String, JSONObject> result = new HashMap<>();
        try {
            // Load that JSon from R.raw.local_camp
            String campaigns = Utils.getRawResAsString(iContext, R.raw.local_camp);
            if (campaigns == null) { return result; }

            JSONArray  campaignsArray = new JSONArray(campaigns);
            for (int i = 0; i < campaignsArray.length(); i ++) {
                JSONObject currCampaign = campaignsArray.getJSONObject(i);
                // getString throws when "campaign_name" is missing, which ends the loop through
                // the catch below.
                result.put(currCampaign.getString("campaign_name"), currCampaign);
            }

        } catch (Exception _e) {
        }

        return result;
    }

    private JSONObject getCampaign(String aCampaignName) {

        if (iLocalCampaigns == null && iLocalCampaigns.size() > 0) {
            return null;
        }

        // Returns null when no campaign with that exact name was loaded.
        return iLocalCampaigns.get(aCampaignName);
    }

    /**
     * Sends the campaign's JSON as a local push work item to PushService; an unknown name logs a
     * warning and sends nothing. This path does not check Definitions.ENABLE_CAMPAIGNS itself.
     */
    private void executeLocalCampaign(String aCampaignName) {
        JSONObject campaign = getCampaign(aCampaignName);
        if (campaign == null) {
            Log.w(TAG, "Unable to trigger campagin! " + aCampaignName + " is not defined.");
            return;
        }

        Intent intent = new Intent();
        // The extras carry the push type and the campaign as a JSON string, for PushService to
        // read back.
        intent.putExtra("push-type", Definitions.PushType.local);
        intent.putExtra("local-campagin-data", campaign.toString());
        PushService.enqueueWork(iContext, intent);

    }

    /**
     * Arms alarms for timer events meant for new users (or for all users).
     */
    public void onAppInstall() {
        startTimers(UserType.New);
    }

    /**
     * Arms alarms for timer events meant for upgrading users (or for all users); lcPushVisitStore
     * is for new users, so it is not armed here.
     */
    public void onAppUpgeade() {
        startTimers(UserType.Upgrade);
    }

    /**
     * The event name serves as the alarm ID, which is what onTimer later receives and matches on.
     */
    private void startTimers(UserType aForUserType) {
        for (TimerInstallEventWithCampaign currEvent : timerEvents) {
            // Skips events with a zero interval, events for another user type, and events whose
            // campaigns would not fire now: for instance, a one-time campaign that already ran, or
            // any campaign when campaigns are disabled.
            if (currEvent.intervalFromInstall != 0 && (currEvent.forUserType == UserType.All || currEvent.forUserType == aForUserType) && currEvent.shouldTriggerCampaigns()) {
                // Cancelling first replaces any alarm already set under this name instead of
                // adding a second one.
                UserUsageAlarm.cancelAlarm(iContext, currEvent.getEventName());
                UserUsageAlarm.setAlarm(iContext, currEvent.intervalFromInstall, currEvent.getEventName());
            }
        }
    }

    /**
     * Fires every timer event whose name equals the alarm ID; an unknown ID matches nothing and
     * does nothing.
     */
    public void onTimer(String aDispatcherId) {
        if (aDispatcherId == null) {
            return;
        }
        for (TimerInstallEventWithCampaign currEvent : timerEvents) {
            if (currEvent.getEventName().equals(aDispatcherId)){
                // For lcPushVisitStore this reaches no dispatcher, since its array is empty, and
                // then triggers the onboarding campaign.
                currEvent.dispatchEvent();
            }
        }
    }

    /**
     * Always fires on every trigger; OneTime fires only until the stored triggeredBefore flag is
     * set.
     */
    enum TriggerOn {
        Always,
        OneTime
	}
    
    /**
     * All matches both install and upgrade when startTimers filters timer events.
     */
    enum UserType {
        New,
        Upgrade,
        All
    }

    /**
     * An event that carries a number. iTotalValue keeps growing for good, while iAggregatedValue
     * holds the part not yet sent and goes back to 0 on each dispatch.
     */
    public class UnitsEvent extends Event {

        private String iValueName;
        private String iValueUnit;
        protected float iTotalValue;
        protected float iAggregatedValue;
        /**
         * The threshold at which append dispatches on its own.
         */
        private final float iValueToAggregate;

        public UnitsEvent(String aEventCategory, String aEventName, String aValueName, String aValueUnit, float aValueToAggregate, EventDispatchers.EventDispatcher[] aEventDispatchers) {
            super(aEventCategory, aEventName, aEventDispatchers);
            iValueName = aValueName;
            iValueUnit = aValueUnit;
            iValueToAggregate = aValueToAggregate;
        }

        public void setValueUnit(String aValueUnit) {
            iValueUnit = aValueUnit;
        }

        public String getValueUnit() { return iValueUnit; }

        public String getValueName() { return iValueName;}


        public float getAggregatedValue() { return iAggregatedValue; }

        private void setTotalValue(float aCurrValue) {
            iTotalValue = aCurrValue;
        }

        private void setAggregatedValue(float aAggregatedValue) {
            iAggregatedValue = aAggregatedValue;
        }

        public float getTotalValue() {
            return iTotalValue;
        }

        /**
         * Adds to both counters and dispatches once the unsent part reaches the threshold. Example
         * with onEmojiUse (threshold 5): append(3) leaves 3 unsent; append(2) makes 5, which
         * dispatches and resets to 0, while the total stays at 5.
         */
        public void append(float aAppendCount) {
            iTotalValue += aAppendCount;
            iAggregatedValue +=aAppendCount;

            // The whole unsent amount is sent in one dispatch, so append(12) with a threshold of 5
            // fires once with 12, not twice.
            if (iAggregatedValue >= iValueToAggregate) {
                dispatchEvent();
            }
        }

        /**
         * Sends through dispatchUnitsEvent rather than dispatchEvent, so dispatchers can read the
         * value name, unit and counters.
         */
        @Override
        public void dispatchEvent() {
            for (EventDispatchers.EventDispatcher currentDispatcher : iEventDispatchers) {
                currentDispatcher.dispatchUnitsEvent(this);
            }
            // The reset happens even with an empty dispatcher array, so such events drop their
            // unsent amount on each threshold crossing.
            iAggregatedValue = 0;
        }
    }

	/**
	 * Base event: category and name are fixed at construction, while label, attributes and tags
	 * are set by callers before dispatchEvent. Setters return this so calls can be chained.
	 */
	public class Event {
        private String iEventCategory, iEventName;

        private String iEventLabel;
        /**
         * Created on first use, so getEventAttributes returns null until an attribute has been
         * added.
         */
        private HashMap<String, Object> iEventAttributes;

        /**
         * iEventTags and iEventTagsToRemove never share a tag: addTag and removeTag each move the
         * tag out of the other list. Both stay null until first used.
         */
        private List<String> iEventTags;
        private List<String> iEventTagsToRemove;

        /**
         * Dispatchers this event is sent to, in array order.
         */
        protected EventDispatchers.EventDispatcher[] iEventDispatchers;

        public Event(String aEventCategory, String aEventName, EventDispatchers.EventDispatcher[] aEventDispatchers) {
            iEventCategory = aEventCategory;
            iEventName = aEventName;
            iEventDispatchers = aEventDispatchers;
        }

        public String getEventCategory() { return iEventCategory; }

        public String getEventName() {return iEventName;}

        public String getEventLabel() {
            return iEventLabel;
        }

        public Event setEventLabel(String aEventLabel) {
            iEventLabel = aEventLabel;
            return this;
        }

        /**
         * Ignores an empty key or a null value; adding an existing key replaces its value.
         */
        public Event addAttribute(String key, Object value) {
            if (Utils.isEmpty(key) || value == null) {
                return this;
            }
            if (iEventAttributes == null) {
                iEventAttributes = new HashMap<>();
            }
            iEventAttributes.put(key, value);
            return this;
        }

        public Map<String, Object> getEventAttributes() {
            return iEventAttributes;
        }

        /**
         * Ignores an empty tag and never adds a duplicate. Example: removeTag("a") then
         * addTag("a") leaves tags ["a"] and an empty, not null, remove list.
         */
        public Event addTag(String tag) {
            if (TextUtils.isEmpty(tag))
                return this;

            if (iEventTags == null) {
                iEventTags = new ArrayList<String>();
            }

            if (!iEventTags.contains(tag)) {
                iEventTags.add(tag);
            }

            if (iEventTagsToRemove != null && iEventTagsToRemove.contains(tag)) {
                iEventTagsToRemove.remove(tag);
            }

            return this;
        }

        /**
         * Mirrors addTag: the tag goes into the remove list and out of the add list.
         */
        public Event removeTag(String tag) {
            if (TextUtils.isEmpty(tag))
                return this;

            if (iEventTagsToRemove == null) {
                iEventTagsToRemove = new ArrayList<String>();
            }

            if (!iEventTagsToRemove.contains(tag)) {
                iEventTagsToRemove.add(tag);
            }

            if (iEventTags != null && iEventTags.contains(tag)) {
                iEventTags.remove(tag);
            }
            return this;
        }


        /**
         * Returns the live list, so changes a caller makes show up in the event.
         */
        public List<String> getEventTags() {
            return iEventTags;
        }

        public List<String> getEventTagsToRemove() {
            return iEventTagsToRemove;
        }

        /**
         * Label, attributes and tags are not cleared after sending, so values set for one dispatch
         * carry over to the next.
         */
        public void dispatchEvent() {
            for (EventDispatchers.EventDispatcher currentDispatcher : iEventDispatchers) {
                currentDispatcher.dispatchEvent(this);
            }
        }
    }

    /**
     * An event that, after its dispatchers run, triggers each linked campaign; every campaign
     * decides for itself whether it may fire.
     */
    public class EventWithCampaign extends Event {

        private final CampaignToTrigger[] iCampaignsToTrigger;

        public EventWithCampaign(String aEventCategory, String aEventName, EventDispatchers.EventDispatcher[] aEventDispatchers, CampaignToTrigger aCampaignToTrigger) {
            this(aEventCategory, aEventName, aEventDispatchers, new CampaignToTrigger[]{ aCampaignToTrigger});

        }

        public EventWithCampaign(String aEventCategory, String aEventName, EventDispatchers.EventDispatcher[] aEventDispatchers, CampaignToTrigger[]  aCampaignsToTrigger) {
            super(aEventCategory, aEventName, aEventDispatchers);
            iCampaignsToTrigger = aCampaignsToTrigger;
        }

        /**
         * Dispatchers run before any campaign fires.
         */
        @Override
        public void dispatchEvent() {
            super.dispatchEvent();
            if (iCampaignsToTrigger == null) { return; }
            for (CampaignToTrigger currCampaign : iCampaignsToTrigger) {
                currCampaign.trigger();
            }
        }

        /**
         * True when at least one linked campaign would fire now; startTimers uses it to avoid
         * arming alarms that would do nothing.
         */
        public boolean shouldTriggerCampaigns() {
            if (iCampaignsToTrigger == null) { return false; }

            for (CampaignToTrigger currCampaign : iCampaignsToTrigger) {
                if (currCampaign.shouldTrigger()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A campaign event paired with a delay and a user type, both read by startTimers to decide
     * whether, and after how long, to arm its alarm.
     */
    public class TimerInstallEventWithCampaign extends  EventWithCampaign {
        private long intervalFromInstall;
        private UserType forUserType;

        public TimerInstallEventWithCampaign(String aEventCategory, String aEventName, EventDispatchers.EventDispatcher[] aEventDispatchers, CampaignToTrigger aCampaignToTrigger, long aIntervalFromInstall, UserType aUserType) {
            super(aEventCategory, aEventName, aEventDispatchers, aCampaignToTrigger);
            intervalFromInstall = aIntervalFromInstall;
            forUserType = aUserType;
        }

        public TimerInstallEventWithCampaign(String aEventCategory, String aEventName, EventDispatchers.EventDispatcher[] aEventDispatchers, CampaignToTrigger[] aCampaignsToTrigger, long aIntervalFromInstall, UserType aUserType) {
            super(aEventCategory, aEventName, aEventDispatchers, aCampaignsToTrigger);
            intervalFromInstall = aIntervalFromInstall;
            forUserType = aUserType;
        }
    }

    /**
     * After a normal dispatch, maps the event label to a local campaign name and runs that
     * campaign. Example: label "cosmic" runs "BuyAsPackCosmic"; a null label or one not in the map
     * runs nothing. Matching is exact and case-sensitive.
     */
    public class BuyAsPackCampaignWithEvent extends Event {

        HashMap<String, String> iPack2Campaign =new HashMap<String, String>() {{
            put("mood", "BuyAsPackMood");
            put("materialdesign", "BuyAsPackMaterial");
            put("cities", "BuyAsPackCities");
            put("cosmic", "BuyAsPackCosmic");
            put("fantasy", "BuyAsPackFantasy");
            put("conceptual", "BuyAsPackConceptual");
            put("texture", "BuyAsPackTexture");
        }};

        public BuyAsPackCampaignWithEvent(String aEventCategory, String aEventName, EventDispatchers.EventDispatcher[] aEventDispatchers) {
            super(aEventCategory, aEventName, aEventDispatchers);
        }


        @Override
        public void dispatchEvent() {
            super.dispatchEvent();
            String eventLabel = getEventLabel();

            if (eventLabel == null ) { return; }
            String campaignName = iPack2Campaign.get(eventLabel);

            if (campaignName == null) { return; }
            // Runs through executeLocalCampaign directly, so neither the one-time flag nor
            // Definitions.ENABLE_CAMPAIGNS limits how often it runs.
            executeLocalCampaign(campaignName);
        }
    }

    /**
     * A named local campaign plus its firing rule; triggeredBefore is restored by load() and kept
     * up to date by trigger().
     */
    private class CampaignToTrigger {
        TriggerOn triggerOn;
        boolean triggeredBefore;
        String campaignName;

        CampaignToTrigger(String aCampaignName, TriggerOn aTriggerOn) {
            triggerOn = aTriggerOn;
            campaignName = aCampaignName;

        }

        /**
         * Runs the campaign when allowed, then records the first firing both in memory and in the
         * preferences file right away, so a OneTime campaign stays spent even if save() is never
         * called.
         */
        public void trigger() {
            if (shouldTrigger()) {
                executeLocalCampaign(campaignName);

                if (!triggeredBefore) {
                    triggeredBefore = true;
                    SharedPreferences.Editor storage = getUserPreferences().edit();
                    storage.putBoolean(campaignName + "_triggeredBefore", triggeredBefore) ;
                    storage.apply();
                }
            }
        }

        /**
         * Campaigns fire only when Definitions.ENABLE_CAMPAIGNS is set; after that, Always is
         * always allowed and OneTime only before its first firing.
         */
        public boolean shouldTrigger() {
            if (!Definitions.ENABLE_CAMPAIGNS) { return false; }

            return (triggerOn == TriggerOn.Always ||
                    triggerOn == TriggerOn.OneTime && !triggeredBefore);
        }
    }
}
