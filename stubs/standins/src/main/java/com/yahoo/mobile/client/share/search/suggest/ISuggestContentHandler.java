// Stand-in for the Yahoo Search SDK's host of suggestion containers: gets their items and clicks.
package com.yahoo.mobile.client.share.search.suggest;

import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;

import java.util.List;

public interface ISuggestContentHandler {
    void onContainerContentReceived(ISuggestContainer container, List<SearchAssistData> items, SearchQuery query);

    void onItemClick(ISuggestContainer container, int position, String action);
}
