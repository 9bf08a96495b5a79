// Stand-in for the Yahoo Search SDK's request manager of the trending view: asks the trending
// service for the terms of the query's category, one term per line.
package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.TrendingData;

import java.util.ArrayList;

public class ContentRequestManager extends ContentManager {
    private static final String TRENDING_URL = "https://search.yahoo.com/trending";

    private final Context context;

    public ContentRequestManager(IContentHandler handler, Context context) {
        super(handler);
        this.context = context;
    }

    public void requestContent(final SearchQuery query) {
        SearchCommand command = new SearchCommand(context, query, 0, TRENDING_URL) {
            @Override
            protected ArrayList<?> parse(ArrayList<String> lines) {
                ArrayList<TrendingData> terms = new ArrayList<TrendingData>();
                for (String line : lines) {
                    terms.add(new TrendingData(line, query.getAdditionalParameters().get("category")));
                }
                return terms;
            }
        };
        command.setSearchTaskCallback(this);
        command.executeCommand();
    }
}
