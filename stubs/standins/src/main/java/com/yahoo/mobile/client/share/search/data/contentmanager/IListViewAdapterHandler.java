// Stand-in for the Yahoo Search SDK's host of a result list adapter: told when a row is shown and
// when a refresh has finished.
package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.view.View;
import android.widget.BaseAdapter;

import com.yahoo.mobile.client.share.search.data.SearchQuery;

public interface IListViewAdapterHandler {
    void onShowRowView(BaseAdapter adapter, int position, View view, SearchQuery query);

    void onRefreshContentFinished(BaseAdapter adapter, SearchQuery query);
}
