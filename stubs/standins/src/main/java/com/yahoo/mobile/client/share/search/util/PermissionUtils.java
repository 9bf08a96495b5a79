// Stand-in for the Yahoo Search SDK's permission helper: asks the context whether a permission is granted.
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
