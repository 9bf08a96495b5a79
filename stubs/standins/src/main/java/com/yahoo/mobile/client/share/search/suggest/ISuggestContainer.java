// Stand-in for the Yahoo Search SDK's suggestion container (one source of suggestions in the list).
package com.yahoo.mobile.client.share.search.suggest;

import android.view.View;

import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;

import java.util.List;

public interface ISuggestContainer {
    boolean shouldOverrideInstrumentation(ISuggestContainer container, SearchAssistData data, int position, String query);

    void loadContainerResult(SearchQuery query, int maxSize);

    View getView(List<SearchAssistData> items, SearchQuery query, View container);

    String getContainerName();

    void setSuggestContentHandler(ISuggestContentHandler handler);

    SearchAssistData getDataByRankingId(String rankingId);

    String getItemRankingId(SearchAssistData data);

    String getItemI13nId(SearchAssistData data);

    boolean canCacheResults();

    boolean canIncrementalFilter();

    int getMaxResultCount(SearchQuery query);

    void performItemClick(SearchAssistData item, int itemIndex, String clickAction, SearchQuery query);

    void prepareDataForDisplay(List<SearchAssistData> responseList, SearchQuery query);
}
