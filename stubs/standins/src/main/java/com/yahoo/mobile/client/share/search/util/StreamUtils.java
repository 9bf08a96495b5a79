// Stand-in for the Yahoo Search SDK's stream and text helpers: reads a stream to its end, tells an
// empty text, and sets the typed query in bold where it stands in a suggestion.
package com.yahoo.mobile.client.share.search.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static CharSequence highlightQuery(String query, String text) {
        SpannableString rich = new SpannableString(text);
        String lowerText = text.toLowerCase();
        String lowerQuery = query.trim().toLowerCase();
        if (lowerQuery.length() > 0) {
            for (int at = lowerText.indexOf(lowerQuery); at >= 0; at = lowerText.indexOf(lowerQuery, at + lowerQuery.length())) {
                rich.setSpan(new StyleSpan(Typeface.BOLD), at, at + lowerQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return rich;
    }
}
