// Stand-in for the Yahoo Search SDK's search helpers: whether images are loaded at their display size
// and delayed while a list flings.
package com.yahoo.mobile.client.share.search.util;

public final class SearchUtils {
    public static boolean optimizeImageLoading = true;
}
