// Stand-in for the Yahoo Search SDK's listener of a trending view: ready, or failed.
package com.yahoo.mobile.client.share.search.interfaces;

import android.widget.GridView;

import com.yahoo.mobile.client.share.search.SearchError;

public interface ITrendingViewListener {
    void onTrendingViewReady(GridView trendingView);

    void onTrendingViewError(SearchError error);
}
