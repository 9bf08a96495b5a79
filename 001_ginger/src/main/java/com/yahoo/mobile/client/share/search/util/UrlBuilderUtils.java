/*
 * Holds small URL helpers: the history URL built from a server template and the locale host, a
 * current crumb shared through a static field, and the mapping from query actions to action-type
 * labels.
 */
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;

import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.settings.LocaleSettings;
import com.yahoo.mobile.client.share.search.settings.ServerSettings;

public final class UrlBuilderUtils {
    public static class Crumb {
        public String title;
        public String url;
    }
    /**
     * Shared crumb; CookieUtils resets it to null whenever a cookie fetch completes with a list.
     */
    private static Crumb currentCrumb;

    public static String getHistoryUrl(Context context) {
        ServerSettings serverSettings = ServerSettings.getInstance();
        String searchHostUrl = LocaleSettings.getSearchHostUrl(context);
        // Fall back to a default locale when none is defined
        if (searchHostUrl.equals("")) {
            searchHostUrl = "en-US";
        }
        // String.format fills the template with the host value, which is en-US in the fallback
        // case.
        return String.format(serverSettings.getHistoryUrlTemplate(), searchHostUrl);
    }

    public static Crumb getCrumb() {
        return currentCrumb;
    }

    public static void setCrumb(Crumb crumb) {
        currentCrumb = crumb;
    }

    /**
     * The action must not be null. SUGGESTION and EXACT_MATCH both map to assist, and any action
     * not listed falls through to key.
     */
    public static String getActionType(SearchQuery.SearchQueryAction searchQueryAction) {
        String actionType;
        switch (searchQueryAction) {
        case SUGGESTION:
            actionType = "assist";
            break;
        case TRENDING:
            actionType = "trending";
            break;
        case REQUERY:
            actionType = "other";
            break;
        case EXACT_MATCH:
            actionType = "assist";
            break;
        case PREDEFINED:
            actionType = "predefined";
            break;
        default:
            actionType = "key";
        }
        return actionType;
    }
}
