/*
 * Caches the Google advertising ID and the limit-ad-tracking flag in shared preferences, and
 * refreshes each one on a background thread once its interval has passed. init() builds the single
 * instance. Its constructor loads the cached values and pull times, then calls checkAdTasks(),
 * which refreshes the ID after 12 hours and the opt-out flag after 10 minutes. Each refresh
 * commits its pull time before starting its thread, so a failed lookup still waits out a full
 * interval. getAdIdAsync() runs a caller's callback once an ID is known, either at once or when
 * the pull thread ends.
 */
package com.evvofen.android.internal.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import com.evvofen.android.internal.utils.Utils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingID {

    private static final String TAG = AdvertisingID.class.getName();
    private static final boolean DBG = false;

    private static final String PREF_AD_ID = "ad_id";
    private static final String PREF_AD_ID_PULL_TIME = "ad_id_pull_time";
    private static final String PREF_AD_OPT_OUT = "ad_opt_out";
    private static final String PREF_AD_OPT_OUT_PULL_TIME = "ad_opt_out_pull_time";

    /**
     * Minimum gap between ID pulls: 12 × 3,600,000 = 43,200,000 ms.
     */
    private static final long PULL_AD_INTERVAL = DateUtils.HOUR_IN_MILLIS * 12;
    /**
     * Minimum gap between opt-out pulls: 10 × 60,000 = 600,000 ms.
     */
    private static final long PULL_AD_OPT_OUT_INTERVAL = DateUtils.MINUTE_IN_MILLIS * 10;


    private Context iContext;
    /**
     * Set once by init(); later init() calls keep this instance and ignore their Context.
     */
    private static AdvertisingID sInstance = null;

    private String iAdId;
    private boolean iAdOptOut;
    private long iAdIdPullTime;
    private long iAdOptOutPullTime;
    /**
     * Non-null only while an ID pull thread runs; pullAdId() and getAdIdAsync() check it so that a
     * second thread is not started.
     */
    private Thread iPullAdIdThread;
    /**
     * Pending callback from getAdIdAsync(); whichever path finishes first runs it and then nulls
     * it.
     */
    private Runnable iPullCallback;

    public static void init(final Context aContext) {
        if (sInstance != null)
            return;

        sInstance = new AdvertisingID(aContext);
    }

    public static AdvertisingID getInstance() {
        if (sInstance == null) {
            // Callers must call init() before this; otherwise this throws rather than returning
            // null.
            throw new NullPointerException("AdvertisingID not initialized - " +
                    "did you forget to call init()?");
        }

        return sInstance;
    }

    public String getAdId() {
        return iAdId;
    }

    public boolean isOptOut() {
        return iAdOptOut;
    }

    private AdvertisingID(final Context aContext) {

        if (aContext == null)
            throw new NullPointerException("Can't create AdvertisingID. aContext is null!");

        iContext = aContext;
        // Preferences must load before checkAdTasks(), because the stored pull times decide
        // whether the intervals have passed; on first run both times are 0, so both pulls start at
        // once.
        loadPref();
        checkAdTasks();
    }

    private void loadPref() {
        final SharedPreferences pref = getSharedPref();
        iAdId = pref.getString(PREF_AD_ID, null);
        iAdIdPullTime = pref.getLong(PREF_AD_ID_PULL_TIME, 0);
        iAdOptOut = pref.getBoolean(PREF_AD_OPT_OUT, false);
        iAdOptOutPullTime = pref.getLong(PREF_AD_OPT_OUT_PULL_TIME, 0);
    }

    /**
     * Checks if AdId or AdOptOut calls are needed.
     */
    public void checkAdTasks() {
        pullAdIdIfTimePassed();
        pullAdOptOutIfTimePassed();
    }

    /**
     * Returns true when it hands off to pullAdId(), even if a pull is already running. Example:
     * last pull at T, now T+11h, so T+12h > now and it returns false.
     */
    private boolean pullAdIdIfTimePassed() {
        final boolean intervalPassed =
                iAdIdPullTime + PULL_AD_INTERVAL <= System.currentTimeMillis();

        if (!intervalPassed) {
            return false;
        }

        pullAdId();
        return true;
    }

    private void pullAdOptOutIfTimePassed() {
        final boolean intervalPassed =
                iAdOptOutPullTime + PULL_AD_OPT_OUT_INTERVAL <= System.currentTimeMillis();

        if (!intervalPassed)
            return;

        isOptOutOfGoogleAds();
    }

    public void getAdIdAsync(final Runnable aPullCallback) {
        // Stored before the null check, so passing null also drops any pending callback.
        iPullCallback = aPullCallback;

        if (aPullCallback == null)
            return;

        // A cached ID means the callback runs synchronously on the caller's thread.
        if (hasAdId()) {
            iPullCallback.run();
            iPullCallback = null;
            return;
        }
        // A running pull will invoke the stored callback itself when it ends.
        if (iPullAdIdThread != null)
            return;

        // If the interval hasn't passed, the callback runs now even though the ID may still be
        // null; otherwise it runs later on the pull thread.
        if (pullAdIdIfTimePassed() == false) {
            iPullCallback.run();
            iPullCallback = null;
        }
    }

    private boolean hasAdId() {
        return Utils.hasContent(iAdId);
    }

    /**
     * Synchronized so that the null check and the thread assignment happen as one step for
     * concurrent callers of this method.
     */
    private synchronized void pullAdId() {
        if (iPullAdIdThread != null) {
            return;
        }

        // Recorded and committed before the lookup, so an exception still counts as a pull and the
        // next try waits 12 hours.
        iAdIdPullTime = System.currentTimeMillis();

        final SharedPreferences.Editor editor = getSharedPref().edit();
        editor.putLong(PREF_AD_ID_PULL_TIME, iAdIdPullTime);
        editor.commit();

        iPullAdIdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final AdvertisingIdClient.Info info =
                            AdvertisingIdClient.getAdvertisingIdInfo(iContext);
                    final String newAdId = info.getId();

                    // A null ID leaves the cached one untouched, and an unchanged ID causes no
                    // write.
                    if (newAdId != null) {
                        //if it's the first time, don't raise the 'updated' flag
                        if (iAdId == null) {
                            setAdId(newAdId, false);
                        } else if (!newAdId.equals(iAdId)) {
                            setAdId(newAdId, true);
                        }
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "Unable to get ADID!", t);
                }

                // Cleared before the callback runs, so a callback that calls getAdIdAsync() again
                // is not blocked by this thread.
                iPullAdIdThread = null;

                if (iPullCallback != null) {
                    iPullCallback.run();
                    iPullCallback = null;
                }
            }
        });

        iPullAdIdThread.setName("PullAdvertiserIdThread");
        iPullAdIdThread.start();
    }

    private void setAdId(final String aNewAdId, boolean aBeenUpdated) {
        iAdId = aNewAdId;

        final SharedPreferences.Editor editor = getSharedPref().edit();

        // Persisted so that loadPref() restores it after a restart; commit() writes synchronously
        // on this background thread.
        editor.putString(PREF_AD_ID, iAdId);
        editor.commit();
    }

    private SharedPreferences getSharedPref() {
        // One private preference file holds all four keys.
        return iContext.getSharedPreferences("advertising-id-pref", Context.MODE_PRIVATE);
    }

    /**
     * Saves the pull time, and runs an async thread to
     * get the updated opt-out value.
     */
    private void isOptOutOfGoogleAds() {
        // Committed before the thread starts, so a failed lookup still delays the next try by 10
        // minutes.
        iAdOptOutPullTime = System.currentTimeMillis();

        final SharedPreferences.Editor editor = getSharedPref().edit();
        editor.putLong(PREF_AD_OPT_OUT_PULL_TIME, iAdOptOutPullTime);
        editor.commit();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.setThreadName("GetGoogleOptOutThread");

                // Stays false when the lookup throws, so a failure stores false over any earlier
                // true.
                boolean optOut = false;
                try {
                    AdvertisingIdClient.Info advertisingInfo =
                            AdvertisingIdClient.getAdvertisingIdInfo(iContext);

                    optOut = advertisingInfo.isLimitAdTrackingEnabled();

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // The field is set and the opt-out value is written to preferences, so loadPref()
                // reads it back.
                iAdOptOut = optOut;
                getSharedPref().edit().putBoolean(PREF_AD_OPT_OUT, optOut).commit();
            }
        }).start();
    }
}
