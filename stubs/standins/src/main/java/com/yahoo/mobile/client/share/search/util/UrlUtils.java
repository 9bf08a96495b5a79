// Stand-in for the Yahoo Search SDK's URL helper: a web address without its scheme, "www." and
// trailing slash, as shown to a user.
package com.yahoo.mobile.client.share.search.util;

public final class UrlUtils {
    public static String truncateUrl(String url) {
        String shown = url.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("^www\\.", "");
        return shown.endsWith("/") ? shown.substring(0, shown.length() - 1) : shown;
    }
}
