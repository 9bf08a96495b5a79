/*
 * Shortens a source URL through a search command and reports the result through IShortUrlCallback.
 * The first overload checks the shortener settings and builds the request command. The second
 * attaches a task callback to a command and runs it. That callback maps completion, error and
 * cancellation to onShortUrlReceived, passing null whenever no short URL was obtained.
 */
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;

import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.commands.ShareSearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.settings.SdkSettings;

import java.util.ArrayList;

public class ShortUrlUtils {
    /**
     * Receives the original URL together with the result; shortUrl is null when shortening is
     * disabled or fails.
     */
    public interface IShortUrlCallback {
        void onShortUrlReceived(String sourceUrl, String shortUrl);
    }

    public static void shortenSourceUrl(Context context, final String sourceUrl, final IShortUrlCallback callback) {
        // If the shortener is disabled or its base URL or API key is missing, no request is made.
        // The callback is then called at once on the calling thread with a null short URL.
        if (!SdkSettings.isShortenerEnabled() || SdkSettings.getShortenerBaseUrl() == null || SdkSettings.getShortenerApiKey() == null) {
            if (callback != null) {
                callback.onShortUrlReceived(sourceUrl, null);
            }
            return;
        }

        // The request uses the empty search query and carries the source URL and the shortener
        // request URL taken from the settings.
        SearchCommand command = new ShareSearchCommand(context, SearchQuery.EMPTY_SEARCH_QUERY, null, -1, sourceUrl, SdkSettings.getShortenerRequestUrl());
        shortenSourceUrl(context, sourceUrl, callback, command);
    }

    /**
     * Runs a command that is already built, such as the one made by the first overload; a null
     * callback is allowed and simply receives no report.
     */
    public static void shortenSourceUrl(Context context, final String sourceUrl, final IShortUrlCallback callback, SearchCommand command) {
        // Report the first response entry as the short URL, or null on failure
        command.setSearchTaskCallback(new SearchCommand.SearchTaskCallback() {
            @Override
            public void onSearchTaskCompleted(SearchCommand searchCommand, SearchResponseData responseData, SearchQuery searchQuery) {
                ArrayList<?> results;
                String shortUrl = null;
                if (responseData != null) {
                    results = responseData.getResponseList();
                    if (results != null && results.size() != 0) {
                        // The response list must hold strings; any other element type makes this
                        // cast throw.
                        String result = (String)results.get(0);
                        shortUrl = result;
                    }
                }
                if (callback != null) {
                    callback.onShortUrlReceived(sourceUrl, shortUrl);
                }
            }

            @Override
            public void onSearchTaskError(SearchCommand searchCommand, SearchError error, SearchQuery searchQuery) {
                if (callback != null) {
                    callback.onShortUrlReceived(sourceUrl, null);
                }
            }

            @Override
            public void onSearchTaskCancelled(SearchCommand searchCommand, SearchQuery searchQuery) {
                if (callback != null) {
                    callback.onShortUrlReceived(sourceUrl, null);
                }
            }

            // Progress updates are ignored; only final outcomes are reported.
            @Override
            public void onProgressReceived(SearchCommand searchCommand, SearchCommand.SearchProgressEnum searchProgress, SearchQuery searchQuery) {
            }

        });

        command.executeCommand();
    }
}
