/*
 * Tracks per-feature usage counters, keeps them in a private SharedPreferences file, and decides
 * whether a free limit has been reached. A single instance must be created with init before
 * getInstance is used; its constructor records the install time and loads each feature's stored
 * counters. Each Feature is an inner class that uses the outer context, install time and
 * preferences, and every change is written back with apply. A feature is limited when its capacity
 * counter meets the maximum or its time window has passed, unless a purchase check succeeds.
 */
package com.evvofen.android.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvofen.android.internal.utils.PackageInstallInfo;

public class FeatureCapacityManager
{
    private static final String TAG = "FeatureCapacityManager";
    private static final boolean DBG = false;

    /**
     * Chooses whether a feature's time window is measured from the stored install time or from the
     * feature's first recorded use.
     */
    private enum PeriodStartingFrom
    {
        FirstUse,
        Installation,
    }

    private static FeatureCapacityManager sInstance;

    private final Context iContext;
    private long iInstallTime;
    private boolean iUpgradingUser;

    public final Feature correctionBarFeature;
    public final Feature rephraseFeature;

    /**
     * Later calls are ignored, so the first context passed is kept.
     */
    public static void init(Context aContext)
    {
        if (sInstance != null)
            return;

        sInstance = new FeatureCapacityManager(aContext);
    }

    public static boolean beenInit()
    {
        return sInstance != null;
    }

    public static FeatureCapacityManager getInstance()
    {
        if (sInstance == null)
            throw new NullPointerException("FeatureCapacityManager not initialized - did you forget to call init()?");

        return sInstance;
    }


    private FeatureCapacityManager(Context aContext)
    {
        iContext = aContext;
        initInstallParams();

        // Limits of 40 and 20 uses. A time limit of 0 makes hasTimeLimit false, so only the
        // capacity counter can end these features.
        correctionBarFeature = new Feature("keyboard.correction_bar", 40, 0, PeriodStartingFrom.Installation);
        rephraseFeature = new Feature("writer.rephrase", 20, 0, PeriodStartingFrom.Installation);

        Feature[] allFeatues = new Feature[]
        {
                correctionBarFeature,
                rephraseFeature,
        };

        SharedPreferences pref = getPref();
        for (Feature f : allFeatues)
            f.load(pref);
    }

    private void initInstallParams()
    {
        PackageInstallInfo packageInstallInfo = new PackageInstallInfo(iContext);
        iUpgradingUser = packageInstallInfo.isUpgrade();

        // Stored once, so later launches reuse the saved value. An upgraded install uses its last
        // update time, so an existing user's period starts at the upgrade rather than at the first
        // install.
        iInstallTime = getPref().getLong("install-time", 0);
        if (iInstallTime == 0)
        {
            iInstallTime = packageInstallInfo.isUpgrade() ? packageInstallInfo.getLastUpdateTime() : packageInstallInfo.getFirstInstallTime();
            getPref().edit().putLong("install-time", iInstallTime).apply();
        }
    }

    private SharedPreferences getPref()
    {
        return iContext.getSharedPreferences("feature-capacity-manager", Context.MODE_PRIVATE);
    }

    public class Feature
    {
        private final String iFeatureId;
        private final long iMaxCapacityCount;
        private final long iMaxTimeMS;
        PeriodStartingFrom iPeriodStartingFrom;

        /**
         * The counter that isCapacityOver compares with the maximum; usageCount is a separate
         * counter that the limit checks do not read.
         */
        private long iCurrentCapacity;
        private long iFirstUseTime;
        private long usageCount;

        public Feature(String aFeatureId, long aMaxCapacityCount, long aMaxTimeMS, PeriodStartingFrom aPeriodStartingFrom)
        {
            iFeatureId = aFeatureId;
            iMaxCapacityCount = aMaxCapacityCount;
            iMaxTimeMS = aMaxTimeMS;
            iPeriodStartingFrom = aPeriodStartingFrom;
        }

        public void appendOne()
        {
            append(1f);
        }

        /**
         * Zero is ignored, so it neither stamps the first use time nor writes. The compound
         * assignment converts the float sum back to long and drops the fraction; e.g. 3 plus 0.5
         * stores 3.
         */
        public void append(float aAppendCount)
        {
            if (aAppendCount == 0)
                return;

            iCurrentCapacity += aAppendCount;
            if (iFirstUseTime == 0)
                iFirstUseTime = System.currentTimeMillis();

            save(getPref());
        }

        public void incrementUsageCount()
        {
            // Stops at the maximum, so usageCount never exceeds iMaxCapacityCount; the counters
            // are saved even when the value is unchanged.
            if (usageCount < iMaxCapacityCount)
                ++usageCount;

            save(getPref());
        }

        public long getUsageCount()
        {
            return usageCount;
        }

        public boolean isReachedLimitWithPurchaseCheck()
        {
            // If either check returns true, the feature is treated as unlimited.
            boolean isPurchased = PurchasesManager.checkIfPurchased(iContext, "com.evvofen.keyboard.all_features.") ||
                    PurchasesManager.isUserPremium(iContext);
            if (isPurchased)
                return false;
            return isReachedLimit();
        }
        public boolean isReachedLimit()
        {
            return isCapacityOver() || isTimeOver();
        }

        public boolean isCapacityOver()
        {
            // Example: a max of 40 is reached when the counter hits 40, not 41. A max of 0 means
            // there is no capacity limit.
            return hasCapacityLimit() && iCurrentCapacity >= iMaxCapacityCount;
        }

        public boolean isTimeOver()
        {
            // A start time of 0 means no start is known yet and never counts as over. Otherwise
            // the limit is over once start plus the window is earlier than now.
            return hasTimeLimit() && getStartTime() > 0 && getStartTime()+ iMaxTimeMS < System.currentTimeMillis();
        }

        private boolean hasCapacityLimit()
        {
            return iMaxCapacityCount > 0;
        }

        private boolean hasTimeLimit()
        {
            return iMaxTimeMS > 0;
        }

        private void load(SharedPreferences aPref)
        {
            iCurrentCapacity = aPref.getLong(iFeatureId+".CurrentCapacity", 0);
            iFirstUseTime = aPref.getLong(iFeatureId+".FirstUseTime", 0);
            usageCount = aPref.getLong(iFeatureId+".UsageCount", 0);
        }

        private void save(SharedPreferences aPref)
        {
            SharedPreferences.Editor writePref = aPref.edit();
            writePref.putLong(iFeatureId + ".CurrentCapacity", iCurrentCapacity);
            writePref.putLong(iFeatureId + ".FirstUseTime", iFirstUseTime);
            writePref.putLong(iFeatureId + ".UsageCount", usageCount);
            writePref.apply();
        }

        public long getCurrentCapacity()
        {
            return iCurrentCapacity;
        }

        public long getMaxCapacity()
        {
            return iMaxCapacityCount;
        }

        public long getLeftCapacity()
        {
            // Clamped at zero; e.g. a max of 20 with 23 used gives 0, not -3.
            return Math.max(iMaxCapacityCount- iCurrentCapacity, 0);
        }

        public long getStartTime()
        {
            // Installation returns the shared install time, so every feature with that setting
            // starts its period at the same moment.
            if (iPeriodStartingFrom == PeriodStartingFrom.Installation)
                return iInstallTime;
            else if (iPeriodStartingFrom == PeriodStartingFrom.FirstUse)
                return iFirstUseTime;
            else
                return 0;
        }
    }
}
