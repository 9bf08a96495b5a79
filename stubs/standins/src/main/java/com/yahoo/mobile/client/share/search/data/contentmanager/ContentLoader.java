// Stand-in for the Yahoo Search SDK's result loader: asks the search service for a page of results
// of the query, from its offset, one result per line.
package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;

import java.util.HashMap;
import java.util.Map;

public class ContentLoader extends ContentManager {
    private static final String SEARCH_URL = "https://search.yahoo.com/search";

    private final Context context;

    public ContentLoader(IContentHandler handler, Context context) {
        super(handler);
        this.context = context;
    }

    public void loadQuery(SearchQuery query) {
        Map<String, String> parameters = new HashMap<String, String>(query.getAdditionalParameters());
        parameters.put("b", String.valueOf(query.getOffset()));
        SearchQuery paged = new SearchQuery(new SearchQuery.Builder(query).setAdditionalParameters(parameters));
        SearchCommand command = new SearchCommand(context, paged, 4, SEARCH_URL);
        command.setSearchTaskCallback(this);
        command.executeCommand();
    }
}
