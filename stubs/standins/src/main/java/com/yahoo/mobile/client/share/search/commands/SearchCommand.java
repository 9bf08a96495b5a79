// Stand-in for the Yahoo Search SDK's search command: fetches its request URL (with the query's
// parameters) off the main thread, one result per line of the answer, and tells its callback on the
// main thread. The Yahoo services can't be had; a setting may point their host at a local server.
package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

public class SearchCommand {
    public enum SearchProgressEnum { STARTING, RESPONSE_RECEIVED, PARSING_DONE }

    public interface SearchTaskCallback {
        void onSearchTaskCompleted(SearchCommand command, SearchResponseData data, SearchQuery query);

        void onSearchTaskError(SearchCommand command, SearchError error, SearchQuery query);

        void onSearchTaskCancelled(SearchCommand command, SearchQuery query);

        void onProgressReceived(SearchCommand command, SearchProgressEnum progress, SearchQuery query);
    }

    protected final Context context;
    protected final SearchQuery query;
    private final int commandType;
    private final String requestUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SearchTaskCallback callback;

    public SearchCommand(Context context, SearchQuery query, int commandType, String requestUrl) {
        this.context = context;
        this.query = query;
        this.commandType = commandType;
        this.requestUrl = requestUrl;
    }

    public void setSearchTaskCallback(SearchTaskCallback callback) {
        this.callback = callback;
    }

    protected Uri.Builder buildUri() {
        Uri.Builder uri = Uri.parse(requestUrl).buildUpon();
        if (query.getQueryString().length() > 0) {
            uri.appendQueryParameter("p", query.getQueryString());
        }
        for (Map.Entry<String, String> param : query.getAdditionalParameters().entrySet()) {
            uri.appendQueryParameter(param.getKey(), param.getValue());
        }
        return uri;
    }

    /** Turns the answer's lines into the response list. */
    protected ArrayList<?> parse(ArrayList<String> lines) {
        return lines;
    }

    public void executeCommand() {
        report(() -> callback.onProgressReceived(this, SearchProgressEnum.STARTING, query));
        new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    new URL(buildUri().build().toString()).openStream(), StandardCharsets.UTF_8))) {
                ArrayList<String> lines = new ArrayList<String>();
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().length() > 0) {
                        lines.add(line.trim());
                    }
                }
                report(() -> callback.onProgressReceived(this, SearchProgressEnum.RESPONSE_RECEIVED, query));
                final SearchResponseData data = new SearchResponseData(parse(lines));
                report(() -> callback.onProgressReceived(this, SearchProgressEnum.PARSING_DONE, query));
                report(() -> callback.onSearchTaskCompleted(this, data, query));
            } catch (Exception e) {
                final SearchError error = new SearchError(commandType, 1, String.valueOf(e));
                report(() -> callback.onSearchTaskError(this, error, query));
            }
        }, "SearchCommand").start();
    }

    private void report(Runnable event) {
        if (callback != null) {
            mainHandler.post(event);
        }
    }
}
