/*
 * Loads trending search terms into a grid. The listener and settings builder are stored, column
 * count is set, and one content request is issued, so `initialize` must run before results arrive
 * because the callbacks read `settingsBuilder`. The request manager reports back through
 * `onContentReceived` or `onContentError`. On success the term list is trimmed to the configured
 * count, topped with a row of header items and handed to a `TrendingAdapter`, after which the
 * listener is told the view is ready.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.data.TrendingData;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentManager;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentRequestManager;
import com.yahoo.mobile.client.share.search.interfaces.ITrendingViewListener;
import com.yahoo.mobile.client.share.search.settings.TrendingViewSettings;
import com.yahoo.mobile.client.share.search.ui.activity.TrendingSearchEnum;
import com.yahoo.mobile.client.share.search.ui.contentfragment.TrendingAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The default view for Trending searches
 */
public class TrendingView extends GridView implements ContentManager.IContentHandler {
    /**
     * The builder itself is kept, not a built settings object; it supplies category, column count
     * and term limit, and is passed to the adapter.
     */
    private TrendingViewSettings.Builder settingsBuilder;
    private ContentRequestManager contentManager;
    private ArrayList<TrendingData> trendingItems;
    private ITrendingViewListener listener;

    public TrendingView(Context context) {
        super(context);
    }

    public TrendingView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public TrendingView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    /**
     * Initialize trending view with settings and listener
     * @param builder Settings builder
     * @param listener Listener for this view
     */
    public void initialize(TrendingViewSettings.Builder builder, ITrendingViewListener listener) {
        if (builder == null) {
            this.settingsBuilder = new TrendingViewSettings.Builder();
        } else {
            this.settingsBuilder = builder;
        }

        this.listener = listener;

        // Passing this view as the handler is what routes the response back to the callbacks
        // below.
        contentManager = new ContentRequestManager(this, getContext());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category", settingsBuilder.getCategory().toString());

        SearchQuery query = new SearchQuery(new SearchQuery.Builder(SearchQuery.EMPTY_SEARCH_QUERY)
                .setAdditionalParameters(params));
        // This goes through the overridden `setNumColumns`, so the count is validated before the
        // request is sent.
        setNumColumns(settingsBuilder.getNumColumns());

        contentManager.requestContent(query);

    }

    @Override
    public void onContentReceived(ContentManager contentManager, SearchResponseData response, SearchQuery query) {

        // A null response is reported as a `SearchError` carrying the default message for command
        // type 0; with no listener it is dropped.
        if (response == null) {
            // A null response is an error
            if (listener != null) {
                Context ctx = getContext();
                String errorMsg = SearchError.getDefaultErrorMessageForCommandType(ctx, 0);
                SearchError error = new SearchError(0, 1, errorMsg);
                listener.onTrendingViewError(error);
            }
            return;
        }

        // Set as adapter
        trendingItems = (ArrayList<TrendingData>) response.getResponseList();

        // If a number is set, don't display more terms than given number
        if (settingsBuilder.getNumTerms() < trendingItems.size()) {
            // Clearing the sublist removes the tail from the response list itself, e.g. 15 items
            // with a limit of 10 clears indexes 10 to 14, leaving 10.
            trendingItems.subList(settingsBuilder.getNumTerms(), trendingItems.size()).clear();
        }

        // Add a header item for each column of the first row
        for (int i = 0; i < settingsBuilder.getNumColumns(); i++) {
            // Inserting at index i for each column fills positions 0 to n-1, so with 3 columns the
            // whole first row is headers and terms start at position 3; the list ends up holding
            // the kept terms plus one header per column.
            trendingItems.add(i, new TrendingData(getContext().getString(R.string.yssdk_trending_view_header_text),
                    TrendingSearchEnum.DEFAULT.toString()));
        }

        setAdapter(new TrendingAdapter(getContext(), trendingItems, settingsBuilder));

        if (listener != null) {
            listener.onTrendingViewReady(this);
        }
    }

    @Override
    public void onProgressReceived(ContentManager contentMgr, SearchCommand.SearchProgressEnum progress,
            SearchQuery query) {
        // Progress events are ignored.
    }

    @Override
    public void onContentError(ContentManager contentManager, SearchError error, SearchQuery query) {
        if (listener != null) {
            listener.onTrendingViewError(error);
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Validate and set
        TrendingViewSettings.validateColumns(numColumns);
        // `validateColumns` runs before the grid takes the value.
        super.setNumColumns(numColumns);
    }
}
