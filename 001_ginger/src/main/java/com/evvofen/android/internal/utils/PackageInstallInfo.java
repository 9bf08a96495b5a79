/*
 * Reads this app's own first-install and last-update timestamps once from the PackageManager at
 * construction, keeps them, and derives from them whether the install has ever been updated.
 */
package com.evvofen.android.internal.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInstallInfo {

    private final long firstInstallTime;
    private final long lastUpdateTime;

    public PackageInstallInfo(Context aContext) {
        PackageInfo packageInfo;
        try {
            String pname = aContext.getPackageName();
            PackageManager pm = aContext.getPackageManager();
            packageInfo = pm.getPackageInfo(pname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is rethrown unchecked, so no instance ever exists with unset times.
            throw new RuntimeException("Unable to init install info", e);
        }

        firstInstallTime = packageInfo.firstInstallTime;
        lastUpdateTime = packageInfo.lastUpdateTime;
    }

    public boolean isFirstInstall() {
        return !isUpgrade();
    }

    public boolean isUpgrade() {
        // A fresh install has equal times, so this is false and isFirstInstall is true; any update
        // moves lastUpdateTime later.
        return lastUpdateTime > firstInstallTime;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public String toString() {
        return "isUpgrade: " + isUpgrade() + ", firstInstallTime=" + firstInstallTime + ", lastUpdateTime=" + lastUpdateTime;
    }
}
