// Stand-in for the Yahoo Search SDK's review source names: "yelp" is shown as "Yelp".
package com.yahoo.mobile.client.share.search.util;

public final class ReviewSourceUtils {
    public static String getDisplayName(String source) {
        if (source == null || source.length() == 0) {
            return "";
        }
        return Character.toUpperCase(source.charAt(0)) + source.substring(1);
    }

    public static String formatReviewSource(String source) {
        return getDisplayName(source);
    }
}
