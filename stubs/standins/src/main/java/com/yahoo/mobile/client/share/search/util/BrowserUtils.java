// Stand-in for the Yahoo Search SDK's browser helper: opens a page in the device's browser.
package com.yahoo.mobile.client.share.search.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BrowserUtils {
    public static Intent getBrowserIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(getBrowserIntent(context).setData(Uri.parse(url)));
    }

    public static void openInBrowser(Activity activity, String url, String title, String screenName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
