// Stand-in for the Yahoo Search SDK's font helper: the SDK's icon font can't be had, so the icons are
// drawn as plain characters in the default bold face.
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.graphics.Typeface;

public final class FontUtils2 {
    public static Typeface getIconTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
