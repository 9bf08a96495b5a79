// Stand-in for the Yahoo Search SDK's view helpers: the screen width in pixels.
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;

public final class Utils {
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
