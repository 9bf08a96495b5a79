// Stand-in for the Yahoo Search SDK's suggestion loader: asks the suggestion service for the typed
// query's suggested searches, one per line.
package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;

import java.util.ArrayList;

public class SearchContentLoader extends ContentManager {
    private static final String SUGGEST_URL = "https://search.yahoo.com/sugg/gossip";

    private final Context context;

    public SearchContentLoader(IContentHandler handler, Context context) {
        super(handler);
        this.context = context;
    }

    public void loadQuery(SearchQuery query) {
        SearchCommand command = new SearchCommand(context, query, 1, SUGGEST_URL) {
            @Override
            protected ArrayList<?> parse(ArrayList<String> lines) {
                ArrayList<SearchAssistData> suggestions = new ArrayList<SearchAssistData>();
                for (String line : lines) {
                    suggestions.add(new SearchAssistData(line, line, 1));
                }
                return suggestions;
            }
        };
        command.setSearchTaskCallback(this);
        command.executeCommand();
    }
}
