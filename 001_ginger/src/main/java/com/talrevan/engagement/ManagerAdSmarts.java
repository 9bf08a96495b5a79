/*
 * Decides whether an ad may be shown at a named placement by checking stored rules against a
 * stored history of shown ads, and records each ad it approves. shouldShowAd loads the rules and
 * history from ManagerData into fields, fixes one current time, and runs handleAdSmartsLogic.
 * Those checks run in a fixed order and stop at the first failure, each writing a return type and
 * a message into one shared result map. The last step picks the ad type at the placement's current
 * position in its pattern. On a SHOW result the ad is added to the history, the pattern position
 * advances, and both are saved. init replaces the rules and resets the history.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ManagerAdSmarts extends ModelManager {
    private static final String LOG_TAG = ManagerAdSmarts.class.getSimpleName();

    /**
     * These texts become the GmeAdSmartMessageKey value of a result. The placement message and the
     * not-recognized message are format strings that take the placement or ad type.
     */
    private static final String ERROR_GENERAL = "General error.";
    private static final String ERROR_MESSAGE_PLACEMENT = "Placement %s is not recognized.";
    private static final String ERROR_MESSAGE_AD_TYPE = "Non of the ad types provided are supported.";
    private static final String ERROR_MESSAGE_USER_AGE = "User age in minutes criteria not satisfied.";
    private static final String ERROR_MESSAGE_MIN_TIME_IN_SESSION_IN_SECONDS = "Min time in session in seconds criteria not satisfied.";
    private static final String ERROR_MESSAGE_MIN_TIME_SPENT_IN_APP_IN_SECONDS = "Min time spent in app in seconds criteria not satisfied.";
    private static final String ERROR_MESSAGE_MAX_ADS_PER_SESSION = "Max ads per session criteria not satisfied.";
    private static final String ERROR_MESSAGE_MAX_ADS_PER_HOUR = "Max ads per hour criteria not satisfied.";
    private static final String ERROR_MESSAGE_MAX_ADS_PER_DAY = "Max ads per day criteria not satisfied.";
    private static final String ERROR_MESSAGE_MIN_TIME_SINCE_LAST_AD_OF_TYPE_IN_SECONDS = "Min time since last ad of type in seconds criteria not satisfied";
    private static final String ERROR_MESSAGE_CURRENT_TYPE_IS_NULL = "Current type to show in cofig is null";

    private static final String ERROR_TYPE_TO_SHOW_NOT_RECOGNIZED = "The recommended ad type to show, %s, is not included in the types passed in to should show ad API method.";

    private static final String KEY_TYPE = "type";
    private static final String KEY_DISPLAY_TIME = "displayTime";
    private static final String KEY_PATTERN = "pattern";
    private static final String KEY_ANY_AD = "any_ad";

    /**
     * Window lengths in milliseconds (3,600,000 and 86,400,000), subtracted from mCurrentTime to
     * get the start of the hourly and daily ad counts.
     */
    private static final long ONE_HOUR = 1000 * 60 * 60;
    private static final long ONE_DAY = 1000 * 60 * 60 * 24;

    /**
     * Read only by validateUserAge, to get the app's first install time.
     */
    private Context mContext;

    /**
     * Both fields are reloaded from ManagerData by canHandleAdSmartLogic on every shouldShowAd
     * call. The private checks assume that load has already run.
     */
    private ModelAdSmartsHistory mAdSmartsHistory;
    private ModelAdSmartsLogic mAdSmartsLogic;
    /**
     * Set once per shouldShowAd call, so every check and the display time recorded by trackAdShown
     * use the same instant.
     */
    private long mCurrentTime;
    /**
     * Loaded from ManagerData.loadAppSessionLength. It is the starting point for the session-time
     * checks and for the per-session ad count.
     */
    private long mSavedSessionTime;

    ManagerAdSmarts(Context context) {
        super(EnumManagerType.AD_SMARTS);
        construct(context);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // ModelManager Protected API
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void construct(Context context) {

        // Kept for validateUserAge, which needs a Context to read the install time.
        mContext = context;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Public API
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * This api returns a map containing a key 'GmeAdSmartReturnKey' and its vleu is of type
     * GMEAdSmartReturnType. This result key will return either SHOW, NONE or NOT_SUPPORTED. if the result was
     * SHOW a new key will be added to the map whose key is 'GmeAdSmartTypeKey'.
     * In case the result is none, the map will contain another key 'GmeAdSmartMessageKey' that will
     * have a string value explaining why should not I show.
     *
     * @param placement Name of the placement where this is being called from
     * @param adTypes   list of ad types exists in this placement.
     * @return Map containing a key 'GmeAdSmartReturnKey' whose value is a GMEAdSmartReturnType.
     * If the value is not SHOW the map contains a key 'GmeAdSmartMessageKey' stating the reason why
     * should not I show.
     */
    public Map<String, Object> shouldShowAd(String placement, ArrayList<String> adTypes) {

        // This early exit comes before mCurrentTime is refreshed, so a call with no usable rules
        // or history leaves the time fields unchanged.
        if (!canHandleAdSmartLogic()) {
            Map<String, Object> result = new HashMap<>();
            result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
            result.put("GmeAdSmartMessageKey", ERROR_GENERAL);
            return result;
        }

        // The time must be set before handleAdSmartsLogic runs, because every time-based check
        // reads these two fields.
        mCurrentTime = UtilsFormat.getUtcEpochTimeInMilliseconds();
        mSavedSessionTime = FactoryManager.getInstance().getManager(ManagerData.class).loadAppSessionLength();
        Map<String, Object> result = handleAdSmartsLogic(placement, adTypes);

        // An empty or null result comes from a check that threw, from an empty adTypes list (no
        // message is written for it), or from the null returned by the final step. All three are
        // reported as NONE with the general error.
        if (UtilsGeneral.isEmpty(result)) {
            result = new HashMap<>();
            result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
            result.put("GmeAdSmartMessageKey", ERROR_GENERAL);
        } else if (result.containsKey("GmeAdSmartReturnKey") && (GMEAdSmartReturnType) result.get("GmeAdSmartReturnKey") == GMEAdSmartReturnType.SHOW) {
            // Only a SHOW result with a non-empty type is recorded and moves the cycle forward.
            // Any other result leaves the same type to be offered on the next call.
            if (result.containsKey("GmeAdSmartTypeKey") && !TextUtils.isEmpty((String) result.get("GmeAdSmartTypeKey"))) {
                trackAdShown((String) result.get("GmeAdSmartTypeKey"));
                moveCyclePositionForPlacement(placement);
            }
        } else {
            // When the pattern slot holds the literal text "null", the position is advanced even
            // though nothing was shown. Without this step the cycle would stay on that slot and
            // every later call would fail.
            String adType = currentAdTypeForPlacement(placement);
            if (!TextUtils.isEmpty(adType) && adType.compareTo("null") == 0) {
                moveCyclePositionForPlacement(placement);
            }
        }

        return result;
    }

    /**
     * Saves the rules JSON as given and replaces the history with a new one whose cycle positions
     * are reset. This drops all recorded ads. Any failure is ignored.
     */
    public void init(String logicJson) {
        try {
            FactoryManager.getInstance().getManager(ManagerData.class).saveAdSmartsLogics(logicJson);
            ModelAdSmartsHistory model = new ModelAdSmartsHistory();
            model.resetCyclePostions();
            FactoryManager.getInstance().getManager(ManagerData.class).saveAdSmartsHistory(model.toJson());
        } catch (Exception ex) {

        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Private Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean canHandleAdSmartLogic() {
        // Returns true only when the rules load and have placements, and the history also loads.
        // An exception leaves the result false.
        boolean canHandle = false;

        try {
            mAdSmartsLogic = FactoryManager.getInstance().getManager(ManagerData.class).loadAdSmartsLogics();
            if (UtilsGeneral.isEmpty(mAdSmartsLogic)) {
                canHandle = false;
            } else if (UtilsGeneral.isEmpty(mAdSmartsLogic.getPlacementsConfig())) {
                canHandle = false;
            } else {
                // The history is loaded only after the rules pass, so on a false return
                // mAdSmartsHistory may still hold the previous call's value.
                mAdSmartsHistory = FactoryManager.getInstance().getManager(ManagerData.class).loadAdSmartsHistory();
                canHandle = !UtilsGeneral.isEmpty(mAdSmartsHistory);
            }
        } catch (Exception ex) {

        }

        return canHandle;
    }

    /**
     * Synchronized on this instance, so two calls cannot run the checks at the same time. The
     * first two checks report NOT_SUPPORTED; the later ones report NONE. The first failing check
     * sets the returned result.
     */
    private synchronized Map<String, Object> handleAdSmartsLogic(String placement, ArrayList<String> adTypes) {
        Map<String, Object> result = new HashMap<>();

        if (!validatePlacementIsRecognized(result, placement)) {
            return result;
        }
        // With a null or empty adTypes this check fails but writes nothing, so shouldShowAd turns
        // the empty map into a general error.
        if (!validateAtLeastOneAdTypeIsRecognized(result, adTypes)) {
            return result;
        }
        if (!validateUserAge(result))
            return result;

        if (!validateMinTimeInSessionInSeconds(result))
            return result;

        if (!validateMinTimeSpentInAppInSeconds(result))
            return result;

        if (!validateMaxAdsPerSession(result))
            return result;

        if (!validateMaxAdsPerHour(result))
            return result;

        if (!validateMaxAdsPerDay(result))
            return result;

        return whichAdTypeIsComingUpInTheCycleForThisPlacement(result, placement, adTypes);
    }

    private boolean validatePlacementIsRecognized(Map<String, Object> result, String placement) {
        boolean isRecognized = false;

        try {
            // A placement is recognized only when it is a key in the rules' placement config.
            if (!UtilsGeneral.isDataExists(mAdSmartsLogic.getPlacementsConfig(), placement)) {
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NOT_SUPPORTED);
                result.put("GmeAdSmartMessageKey", String.format(ERROR_MESSAGE_PLACEMENT, placement));
            } else {
                isRecognized = true;
            }
        } catch (Exception ex) {
        }

        return isRecognized;
    }

    private boolean validateAtLeastOneAdTypeIsRecognized(Map<String, Object> result, ArrayList<String> adTypes) {
        boolean isRecognized = false;

        try {
            ArrayList<String> allCurrentTypes = mAdSmartsLogic.getAdTypes();
            // The check passes when at least one requested type is in the rules' ad type list. For
            // example, a request for ["banner","video"] passes if the rules list "video".
            if (!UtilsGeneral.isEmpty(adTypes)) {
                for (String item : adTypes) {
                    if (allCurrentTypes.contains(item)) {
                        isRecognized = true;
                        break;
                    }
                }
                if (!isRecognized) {
                    result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NOT_SUPPORTED);
                    result.put("GmeAdSmartMessageKey", ERROR_MESSAGE_AD_TYPE);
                }
            }
        } catch (Exception ex) {
        }

        return isRecognized;
    }

    private boolean validateUserAge(Map<String, Object> result) {
        boolean isValidUserAge = false;

        try {
            if (!validateUserAge()) {
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
                result.put("GmeAdSmartMessageKey", ERROR_MESSAGE_USER_AGE);
            } else {
                isValidUserAge = true;
            }
        } catch (Exception ex) {
        }

        return isValidUserAge;
    }

    private boolean validateUserAge() {
        long appInstallTime = UtilsData.getAppFirstInstallTime(mContext);
        double diffTime = UtilsFormat.getTimeDiffInGivenType(appInstallTime, mCurrentTime, UtilsFormat.TimeType.MINUTES);
        // The comparison is strict. For example, with a threshold of 30, a user whose install is
        // exactly 30 minutes old fails and must wait past 30 minutes.
        return diffTime > mAdSmartsLogic.getUserAgeInMinutes();
    }

    private boolean validateMinTimeInSessionInSeconds(Map<String, Object> result) {
        boolean isValidMinInSessionInSeconds = false;

        try {
            if (!validateMinTimeInSessionInSeconds()) {
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
                result.put("GmeAdSmartMessageKey", ERROR_MESSAGE_MIN_TIME_IN_SESSION_IN_SECONDS);
            } else {
                isValidMinInSessionInSeconds = true;
            }
        } catch (Exception ex) {
        }

        return isValidMinInSessionInSeconds;
    }

    private boolean validateMinTimeInSessionInSeconds() {
        // Measures seconds from mSavedSessionTime to now, and the result must be strictly greater
        // than the configured minimum.
        double diffTime = UtilsFormat.getTimeDiffInGivenType(mSavedSessionTime, mCurrentTime, UtilsFormat.TimeType.SECONDS);
        return diffTime > mAdSmartsLogic.getMinTimeInSessionInSeconds();
    }

    private boolean validateMinTimeSpentInAppInSeconds(Map<String, Object> result) {
        boolean isValidMinSpentInAPPInSeconds = false;

        try {
            if (!validateMinTimeSpentInAppInSeconds()) {
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
                result.put("GmeAdSmartMessageKey", ERROR_MESSAGE_MIN_TIME_SPENT_IN_APP_IN_SECONDS);
            } else {
                isValidMinSpentInAPPInSeconds = true;
            }
        } catch (Exception ex) {
        }

        return isValidMinSpentInAPPInSeconds;
    }

    private boolean validateMinTimeSpentInAppInSeconds() {
        // Adds the stored total of in-app seconds to the seconds of the current session, so time
        // from earlier sessions counts toward the minimum.
        double totalTimeInSeconds = FactoryManager.getInstance().getManager(ManagerData.class).loadTimeSpentInAppInSeconds() + UtilsFormat.getTimeDiffInGivenType(mSavedSessionTime, mCurrentTime, UtilsFormat.TimeType.SECONDS);
        return totalTimeInSeconds > mAdSmartsLogic.getMinTimeSpentInAppInSeconds();
    }

    private boolean validateMaxAdsPerSession(Map<String, Object> result) {
        boolean isValidMaxAdsPerSession = false;

        try {
            if (!validateMaxAdsPerSession()) {
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
                result.put("GmeAdSmartMessageKey", ERROR_MESSAGE_MAX_ADS_PER_SESSION);
            } else {
                isValidMaxAdsPerSession = true;
            }
        } catch (Exception ex) {
        }

        return isValidMaxAdsPerSession;
    }

    private boolean validateMaxAdsPerSession() {
        int maxAdsPerSession = mAdSmartsLogic.getMaxAdsPerSession();
        int countOfAdsPerSession = countOfAdsShowenAfterDate(mSavedSessionTime, null);
        // Strictly greater is required, so a per-session maximum of 3 allows a fourth request only
        // when 2 or fewer ads were counted. A count of -1 from a failed history read passes
        // whenever the maximum is 0 or more.
        return maxAdsPerSession > countOfAdsPerSession;
    }

    private boolean validateMaxAdsPerHour(Map<String, Object> result) {
        boolean isValidMaxAdsPerHour = false;

        try {
            // The window starts one hour before mCurrentTime. For example, with now = 10,000,000
            // ms, only ads shown after 6,400,000 ms are counted.
            long sinceTime = mCurrentTime - ONE_HOUR;
            if (!validateMaxAdsPerHour(sinceTime)) {
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
                result.put("GmeAdSmartMessageKey", ERROR_MESSAGE_MAX_ADS_PER_HOUR);
            } else {
                isValidMaxAdsPerHour = true;
            }
        } catch (Exception ex) {

        }

        return isValidMaxAdsPerHour;
    }

    private boolean validateMaxAdsPerHour(long sinceTime) {
        int maxAdsPerHour = mAdSmartsLogic.getMaxAdsPerHour();
        int countOfAdsPerHour = countOfAdsShowenAfterDate(sinceTime, null);
        return maxAdsPerHour > countOfAdsPerHour;
    }

    private boolean validateMaxAdsPerDay(Map<String, Object> result) {
        boolean isValidMaxAdsPerDay = false;

        try {
            // The window starts one day (86,400,000 ms) before mCurrentTime. The check then works
            // like the hourly one.
            long sinceTime = mCurrentTime - ONE_DAY;
            if (!validateMaxAdsPerDay(sinceTime)) {
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
                result.put("GmeAdSmartMessageKey", ERROR_MESSAGE_MAX_ADS_PER_DAY);
            } else {
                isValidMaxAdsPerDay = true;
            }
        } catch (Exception ex) {

        }

        return isValidMaxAdsPerDay;
    }

    private boolean validateMaxAdsPerDay(long sinceTime) {
        int maxAdsPerDay = mAdSmartsLogic.getMaxAdsPerDay();
        int countOfAdsPerDay = countOfAdsShowenAfterDate(sinceTime, null);
        return maxAdsPerDay > countOfAdsPerDay;

    }

    /**
     * Runs only after all the global checks pass. The pattern type must exist, the caller must
     * supply types, the caller's list must contain that type, and its spacing rule must pass
     * before a SHOW is returned.
     */
    private Map<String, Object> whichAdTypeIsComingUpInTheCycleForThisPlacement(Map<String, Object> result, String placement, ArrayList<String> adTypes) {
        try {
            String adType = currentAdTypeForPlacement(placement);
            String message;
            if (TextUtils.isEmpty(adType)) {
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
                result.put("GmeAdSmartMessageKey", ERROR_GENERAL);
            } else if (UtilsGeneral.isEmpty(adTypes)) {
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
                result.put("GmeAdSmartMessageKey", ERROR_GENERAL);
            } else if (!validateTypeToShowIsRecognized(adType, adTypes)) {
                // The type picked by the pattern is named in the message, so the caller can see
                // that the pattern chose a type the placement does not offer.
                message = ERROR_TYPE_TO_SHOW_NOT_RECOGNIZED;
                message = String.format(message, adType);
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
                result.put("GmeAdSmartMessageKey", message);
            } else if (!validateMinTimeSinceLastAdOfTypeInSeconds(adType)) {
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
                result.put("GmeAdSmartMessageKey", ERROR_MESSAGE_MIN_TIME_SINCE_LAST_AD_OF_TYPE_IN_SECONDS);
            } else if (adType.compareTo("null") == 0) {
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.NONE);
                result.put("GmeAdSmartMessageKey", ERROR_MESSAGE_CURRENT_TYPE_IS_NULL);
            } else {
                result.put("GmeAdSmartReturnKey", GMEAdSmartReturnType.SHOW);
                result.put("GmeAdSmartTypeKey", adType);
            }
        } catch (Exception ex) {
            // Any exception, including a failed cast on a rules value, makes the result null.
            // shouldShowAd turns that into the general error.
            result = null;
        }

        return result;
    }

    private boolean validateTypeToShowIsRecognized(String adType, ArrayList<String> adTypes) {
        return adTypes.contains(adType);
    }

    /**
     * When the spacing map is empty this returns false, so a SHOW needs at least one entry in the
     * map.
     */
    private boolean validateMinTimeSinceLastAdOfTypeInSeconds(String adType) {
        boolean canContinue = false;

        Map<String, Object> minTimeSinceLastAdEachTypeInSeconds = mAdSmartsLogic.getMinTimeSinceLastAdOfTypeInSeconds();
        if (!UtilsGeneral.isEmpty(minTimeSinceLastAdEachTypeInSeconds)) {
            int minTimeSinceLastAdOfTypeInSecondsConstant;
            boolean isAnyAdExists;

            // An any_ad entry takes precedence over an entry for the specific type, and it counts
            // every ad type in the history. A value that does not parse as an integer blocks the
            // ad.
            if (UtilsGeneral.isDataExists(minTimeSinceLastAdEachTypeInSeconds, KEY_ANY_AD)) {
                Class classType = Integer.class;
                String str = (String) minTimeSinceLastAdEachTypeInSeconds.get(KEY_ANY_AD);
                minTimeSinceLastAdOfTypeInSecondsConstant = UtilsFormat.isValidNumber(classType, str) ? Integer.parseInt(str) : -1;
                if (minTimeSinceLastAdOfTypeInSecondsConstant == -1)
                    return canContinue;
                isAnyAdExists = true;
            } else if (UtilsGeneral.isDataExists(minTimeSinceLastAdEachTypeInSeconds, adType)) {
                Class classType = Integer.class;
                String str = (String) minTimeSinceLastAdEachTypeInSeconds.get(adType);
                minTimeSinceLastAdOfTypeInSecondsConstant = UtilsFormat.isValidNumber(classType, str) ? Integer.parseInt(str) : -1;
                if (minTimeSinceLastAdOfTypeInSecondsConstant == -1)
                    return canContinue;
                isAnyAdExists = false;
            } else {
                // The map has entries but none apply to this type, so there is no spacing limit.
                return true;
            }

            // For example, with any_ad "60" and now = 1,000,000 ms, the window starts at 940,000
            // ms, and any ad shown after that blocks this one.
            long sinceTime = mCurrentTime - (minTimeSinceLastAdOfTypeInSecondsConstant * 1000);
            int count = countOfAdsShowenAfterDate(sinceTime, isAnyAdExists ? null : adType);

            // Only an empty window passes. A count of -1 from a failed history read blocks the ad.
            if (count != -1 && count == 0)
                canContinue = true;
        }

        return canContinue;
    }

    private String currentAdTypeForPlacement(String placement) {
        String adTypeToShow = null;

        try {
            // The pattern is the placement's ordered list of ad types, and the history stores a
            // position for each placement as a string. Both must exist for a type to be picked.
            Map<String, Object> placementConfig = (Map<String, Object>) mAdSmartsLogic.getPlacementsConfig().get(placement);
            if (!UtilsGeneral.isDataExists(placementConfig, KEY_PATTERN)) {
                adTypeToShow = null;
            } else {
                ArrayList<String> adTypesEnum = (ArrayList<String>) placementConfig.get(KEY_PATTERN);
                if (UtilsGeneral.isEmpty(adTypesEnum)) {
                    adTypeToShow = null;
                } else {
                    Map<String, Object> cyclePositions = mAdSmartsHistory.getCyclePositions();
                    if (!UtilsGeneral.isDataExists(cyclePositions, placement)) {
                        adTypeToShow = null;
                    } else {
                        Class classType = Integer.class;
                        String str = (String) cyclePositions.get(placement);
                        // A stored position that does not parse becomes -1 and gives null. A
                        // position past the end of the pattern throws, which the catch below also
                        // turns into null.
                        int pos = UtilsFormat.isValidNumber(classType, str) ? Integer.parseInt(str) : -1;
                        adTypeToShow = pos == -1 ? null : adTypesEnum.get(pos);
                    }
                }
            }
        } catch (Exception ex) {

        }

        return adTypeToShow;
    }

    /**
     * Advances the same position that currentAdTypeForPlacement reads, and saves the whole
     * history. If the pattern or position is missing or cannot be parsed, nothing changes.
     */
    private void moveCyclePositionForPlacement(String placement) {
        try {
            Map<String, Object> placementConfig = (Map<String, Object>) mAdSmartsLogic.getPlacementsConfig().get(placement);
            if (!UtilsGeneral.isDataExists(placementConfig, KEY_PATTERN))
                return;
            ArrayList<String> adTypesEnum = (ArrayList<String>) placementConfig.get(KEY_PATTERN);
            if (UtilsGeneral.isEmpty(adTypesEnum))
                return;

            Map<String, Object> cyclePositions = mAdSmartsHistory.getCyclePositions();
            if (!UtilsGeneral.isDataExists(cyclePositions, placement))
                return;
            int size = adTypesEnum.size();
            Class classType = Integer.class;
            String str = (String) cyclePositions.get(placement);
            int pos = UtilsFormat.isValidNumber(classType, str) ? Integer.parseInt(str) : -1;
            if (pos == -1)
                return;

            // The position wraps around the pattern length. For example, with a 3-type pattern,
            // position 2 moves to 0.
            pos = (pos + 1) % size;
            cyclePositions.put(placement, pos);
            mAdSmartsHistory.setCyclePositions(cyclePositions);

            FactoryManager.getInstance().getManager(ManagerData.class).saveAdSmartsHistory(mAdSmartsHistory.toJson());
        } catch (Exception ex) {

        }
    }

    /**
     * Walks the history from newest to oldest and counts matching ads. When adType is null, every
     * ad counts. The walk stops at the first ad whose time is past sinceTime by the diff sign,
     * and that boundary ad is not counted. An unparseable display time returns 0 for the
     * whole count, and an exception returns -1.
     */
    private int countOfAdsShowenAfterDate(long sinceTime, String adType) {
        int count = 0;
        try {
            // Walking from the end and stopping early both assume the ads are stored in the order
            // they were shown, oldest first.
            ArrayList<Map<String, Object>> ads = mAdSmartsHistory.getAds();
            if (UtilsGeneral.isEmpty(ads))
                return 0;
            for (int i = ads.size() - 1; i >= 0; --i) {
                Map<String, Object> ad = ads.get(i);
                if (UtilsGeneral.isDataExists(ad, KEY_DISPLAY_TIME)) {
                    Class classType = Long.class;
                    String str = (String) ad.get(KEY_DISPLAY_TIME);
                    long displayTime = UtilsFormat.isValidNumber(classType, str) ? Long.parseLong(str) : -1;
                    if (displayTime == -1)
                        return 0;
                    double diff = UtilsFormat.getTimeDiffInGivenType(displayTime, sinceTime, UtilsFormat.TimeType.MILLISECONDS);
                    // The ad that ends the loop lies outside the window and is not counted.
                    if (diff > 0)
                        break;
                    // The two increments cannot both apply: a null adType counts every ad, and a
                    // non-null adType counts only ads whose stored type matches it.
                    if (adType == null)
                        ++count;
                    str = (String) ad.get(KEY_TYPE);
                    if (adType != null && !TextUtils.isEmpty(str) && str.compareTo(adType) == 0)
                        ++count;
                }
            }
        } catch (Exception ex) {
            count = -1;
        }

        return count;
    }

    private void trackAdShown(String adType) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(KEY_TYPE, adType);
            // The display time is mCurrentTime, the same instant that the checks of this call
            // measured against.
            map.put(KEY_DISPLAY_TIME, mCurrentTime);
            mAdSmartsHistory.addAd(map);

            // At most one expired entry is removed per recorded ad, and only when the oldest entry
            // is more than one day older than now. This keeps the history near the one-day window
            // that the daily count uses.
            Map<String, Object> oldestAd = mAdSmartsHistory.getOldestAd();
            if (UtilsGeneral.isDataExists(oldestAd, KEY_DISPLAY_TIME)) {
                Class classType = Long.class;
                // String.valueOf lets the display time be read whether it is stored as a number or
                // as text.
                String str = String.valueOf(oldestAd.get(KEY_DISPLAY_TIME));
                long displayTime = UtilsFormat.isValidNumber(classType, str) ? Long.parseLong(str) : -1;
                if (displayTime == -1)
                    return;
                if ((mCurrentTime - displayTime) > ONE_DAY) {
                    mAdSmartsHistory.removeAd(oldestAd);
                }
            }

            FactoryManager.getInstance().getManager(ManagerData.class).saveAdSmartsHistory(mAdSmartsHistory.toJson());
        } catch (Exception ex) {
            // Unlike the other catch blocks in this class, this one logs the failure. The history
            // is then not saved for this call, but the SHOW result already built is still
            // returned.
            UtilsLogger.e(LOG_TAG, (ex != null) ? ex.getMessage() : "Exception");
        }
    }
}
