// Stand-in for the Yahoo Search SDK's server settings: the search history page, built on the
// search host the locale names.
package com.yahoo.mobile.client.share.search.settings;

public final class ServerSettings {
    private static final ServerSettings INSTANCE = new ServerSettings();

    public static ServerSettings getInstance() {
        return INSTANCE;
    }

    public String getHistoryUrlTemplate() {
        return "%s/history";
    }
}
