/*
 * Shows local search results in a scrolling list and loads more pages as the user nears the end. A
 * ContentLoader created in onCreate reports back through onProgressReceived, onContentReceived and
 * onContentError. Received lists pass through ResultsLoadTask, whose onPostExecute builds or
 * extends the adapter on the UI thread. First-page errors pass through SearchErrorTask, which
 * shows an error view or a no-results view. The adapter calls onShowRowView as rows appear, which
 * sends the next-page query; loadingMore, lastResultReached and pageNumber are shared by these
 * callbacks to hold back duplicate or needless requests.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentLoader;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentManager;
import com.yahoo.mobile.client.share.search.data.contentmanager.IListViewAdapterHandler;
import com.yahoo.mobile.client.share.search.ui.scroll.ListScrollHelper;
import com.yahoo.mobile.client.share.search.util.BrowserUtils;

import java.util.ArrayList;

/**
 * The fragment is the list's scroll and click listener, the content loader's handler and the
 * adapter's row callback, so all of these flows meet in one object and share its fields.
 */
public class LocalResultsFragment extends ContentFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ContentManager.IContentHandler, IListViewAdapterHandler {

    private static final String TAG = "c";

    /**
     * Wraps the list view; scroll events are forwarded to it, and it is reset when a new first
     * page replaces the list.
     */
    private ListScrollHelper scrollHelper;

    // Views

    /**
     * List view to show local results
     */
    private ListView listView = null;

    // variables

    /**
     * Adapter for display results
     */
    protected LocalListAdapter adapter;

    /**
     * Infinite scrolling
     */
    private boolean loadingMore = false;
    /**
     * Set from the last item's flag when a page arrives, or set true on an empty page or once the
     * adapter holds 200 rows; while it is true, onShowRowView requests no more pages.
     */
    private boolean lastResultReached;

    // keeps track of page count / numbers
    // increments by 1 per scroll chunk
    private int pageNumber = 1;

    /**
     * Query text of the latest response, sent with item clicks; before any response arrives,
     * clicks send no extras.
     */
    protected String queryString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader calls back this fragment's IContentHandler methods and is given the
        // application context rather than the activity.
        contentLoader = new ContentLoader(this, getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (FrameLayout) inflater.inflate(R.layout.yssdk_search_result_local_page, container,
                false);

        listView = (ListView) rootView.findViewById(R.id.local_list);
        scrollHelper = new ListScrollHelper(listView);
        // The helper reports to the listener supplied by the superclass, while the list itself
        // reports to this fragment, which forwards to both the helper and the adapter.
        scrollHelper.setOnScrollListener(getOnScrollListener());
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideSpinnerView();
        // In display mode 0, both the root and content backgrounds are made transparent.
        if (displayMode == 0) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
            contentView.setBackgroundColor(Color.TRANSPARENT);
        }
        //adding user defined result padding for local results view
        if (searchConfig != null) {
            // Padding from searchConfig applies to the list only, not to the root view.
            listView.setPadding(searchConfig.searchResultLeftPadding,
                    searchConfig.searchResultTopPadding,
                    searchConfig.searchResultRightPadding,
                    searchConfig.searchResultBottomPadding);
        }
    }

    @Override
    public void onProgressReceived(ContentManager cl, SearchCommand.SearchProgressEnum progress,
            SearchQuery searchQuery) {
        // Only first-page progress is passed to the superclass and hides the list, so loading
        // later pages leaves the visible rows in place.
        if (searchQuery.getOffset() == 0) {
            super.onProgressReceived(cl, progress, searchQuery);
            if (progress == SearchCommand.SearchProgressEnum.STARTING && listView != null) {
                listView.setVisibility(View.GONE);
            }
        }
        // The rest runs only for this fragment's own loader.
        if (cl == contentLoader) {
            switch (progress) {
                case STARTING:
                    if (searchQuery.getOffset() == 0) {
                        showSpinnerView();
                    }
                    // spinnerView is set to GONE on every start, even right after showSpinnerView
                    // for a first page.
                    if (spinnerView != null) {
                        spinnerView.setVisibility(View.GONE);
                    }
                    // A new first page scrolls the list back to the top and logs event 1.
                    if (searchQuery.getOffset() == 0) {
                        if (listView != null) {
                            // Start from top of list
                            listView.setSelection(0);
                            if (eventLogger != null) {
                                eventLogger.logEvent(1, searchQuery);
                            }
                        }
                    }
                    break;

                case RESPONSE_RECEIVED:
                    // Events 2 and 3 are logged only for the first page and only when both the
                    // list and the logger exist.
                    if (searchQuery.getOffset() == 0) {
                        if (listView != null && eventLogger != null) {
                            eventLogger.logEvent(2, searchQuery);
                        } else {
                            break;
                        }
                    }
                    break;

                case PARSING_DONE:
                    if (searchQuery.getOffset() == 0) {

                        if (listView != null && eventLogger != null) {
                            eventLogger.logEvent(3, searchQuery);
                        } else {
                            break;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public String getRefreshQueryViewName() {
        return "local";
    }

    @Override
    public void onContentReceived(ContentManager cl, SearchResponseData data, SearchQuery queryData) {
        // queryString is taken from every response, including responses from other loaders.
        queryString = queryData.getQueryString();
        if (cl == contentLoader) {
            ResultsLoadTask localTask = new ResultsLoadTask();
            // A null data leaves the list, the content flag and lastResultReached unchanged, but
            // loadingMore and pageNumber below are still updated.
            if (data != null) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.INVISIBLE);
                }
                if (spinnerView != null) {
                    spinnerView.setVisibility(View.INVISIBLE);
                }
                ArrayList<LocalData> localList = data.getResponseList();
                // Hands the list and query to ResultsLoadTask, whose onPostExecute updates the
                // adapter later; it may set lastResultReached again there once the adapter reaches
                // 200 rows.
                executeTask(localTask, localList, queryData);
                setContentAvailable(true);
                //Setting the lastlocalresult item to last result flag
                if (localList != null && !localList.isEmpty()) {
                    // For example, a page whose last item reports isLastLocalResult true stops
                    // further paging, and a null or empty list stops it as well.
                    lastResultReached = localList.get(localList.size() - 1).isLastLocalResult();
                } else {
                    lastResultReached = true;
                }
            }

        }
        // Cleared on any response so that onShowRowView may request the next page.
        loadingMore = false;
        // Offset 0 restarts the count at 1, and each later page adds one, so a first page followed
        // by two more pages gives 3.
        if (queryData.getOffset() == 0) {
            if (eventLogger != null) {
                eventLogger.logEvent(4, queryData);
            }
            pageNumber = 1;
        } else {
            ++pageNumber;
        }
    }

    /**
     * SearchError processing
     */
    private final class SearchErrorTask extends AsyncTask<Object, Void, SearchQuery> {

        /**
         * Must be set through setError before the task runs, because onPostExecute reads it.
         */
        SearchError error = null;

        @Override
        protected final SearchQuery doInBackground(Object... params) {
            // The query is read from the second argument, and the first argument is ignored.
            SearchQuery queryData = (SearchQuery) params[1];
            return queryData;
        }

        @Override
        protected final void onPostExecute(SearchQuery queryData) {
            super.onPostExecute(queryData);
            // Skipped when the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                int errorCode = error.getErrorCode();
                String errorMessage = SearchError.getErrorMessageFromErrorCode(getActivity(),
                        errorCode, error.getCommandType());
                // Process errors show an error view with a retry choice decided by the error code;
                // every other error is shown as no results.
                if (SearchError.isProcessError(errorCode)) {
                    displayProcessError(queryData, errorMessage,
                            SearchError.shouldRetryOnError(errorCode));

                } else {
                    // no results
                    displayNoResultsFound(queryData, errorMessage);
                }
            }
        }

        public final void setError(SearchError error) {
            this.error = error;
        }
    }

    /**
     * LocalData loading
     */
    private final class ResultsLoadTask extends AsyncTask<Object, Void, Object[]> {
        @Override
        protected final Object[] doInBackground(Object[] params) {
            // Returns the list and query unchanged, so all the work happens in onPostExecute on
            // the UI thread.
            return params;
        }

        @Override
        protected final void onPostExecute(Object[] params) {

            if (getActivity() != null) {
                @SuppressWarnings("unchecked")
                ArrayList<LocalData> localList = (ArrayList<LocalData>) params[0];
                SearchQuery query = (SearchQuery) params[1];
                // The first result creates the adapter, sized to the root view's height. Later
                // results clear the adapter and reset scrolling when the offset is 0, and
                // otherwise append the page.
                if (adapter == null) {
                    adapter = createAdapter(query, LocalResultsFragment.this, localList);
                    adapter.setListHeight(rootView.getHeight());
                } else {
                    if (query.getOffset() == 0) {
                        adapter.clear();
                        scrollHelper.reset();
                    }
                    adapter.addItems(query, localList);
                }
                // Caps paging at 200 rows whatever the items' last-result flag says.
                final int maxResults = 200;
                if (adapter.getCount() >= maxResults) {
                    lastResultReached = true;
                }
                // The adapter is attached and the list shown only when the adapter's query is a
                // first page; appended pages just notify the adapter.
                if (adapter.getSearchQuery().getOffset() == 0) {
                    listView.setAdapter(adapter);
                    listView.invalidate();
                    listView.requestFocus();
                    listView.setVisibility(View.VISIBLE);
                }
                hideSpinnerView();
                adapter.notifyDataSetChanged();

            }
        }

    }

    /**
     * Protected hook so a subclass can supply its own adapter; this fragment is passed as the row
     * callback.
     */
    protected LocalListAdapter createAdapter(SearchQuery searchData,
            IListViewAdapterHandler listViewAdapterHandler, ArrayList<LocalData> localList) {
        return new LocalListAdapter(getActivity().getApplicationContext(), searchData,
                listViewAdapterHandler, localList);
    }
    
    @Override
    public void onShowRowView(BaseAdapter adapter, int position, View v,
            SearchQuery searchQuery) {
        // Called by the adapter as each row is shown. With 20 rows, showing row 16 or later asks
        // for offset 21, as long as fewer than 200 rows are loaded, no request is pending and the
        // last result has not been reached.
        int adapterCount = ((LocalListAdapter) adapter).getCount();
        final int maxResults = 200;
        if (adapterCount < maxResults && !loadingMore) {
            // load the next page on scrolling
            if (!lastResultReached
                    && (position >= (adapterCount - 4))) {
                // Load next set
                SearchQuery.Builder searchQueryBuilder = new SearchQuery.Builder(searchQuery)
                        .setOffset(adapterCount + 1);

                // create the new searchData
                SearchQuery nextQueryData = new SearchQuery(searchQueryBuilder);
                contentLoader.loadQuery(nextQueryData);

                nextQueryData.getQueryString();
                // Blocks further requests until onContentReceived clears it.
                loadingMore = true;
            }
        }
    }

    @Override
    public void onRefreshContentFinished(BaseAdapter adapter, SearchQuery queryData) {
        if (eventLogger != null) {
            // Logs event 5 when the adapter reports that refreshed content has finished.
            eventLogger.logEvent(5, queryData);
        }
    }

    @Override
    public void onContentError(ContentManager cl, SearchError err, SearchQuery queryData) {
        // Only handle errors of this command type for the first page
        if (err.getCommandType() == 4
                && queryData.getOffset() == 0) {
            // The view to show is chosen later, in SearchErrorTask.onPostExecute, while
            // hideSpinnerView runs right away, before that task finishes.
            SearchErrorTask errTask = new SearchErrorTask();
            errTask.setError(err);
            executeTask(errTask, null, queryData);
            hideSpinnerView();
        }
    }

    @Override
    public String getLabel(Context context) {
        // Returns null when no context is given.
        if (context != null) {
            return context.getResources().getString(R.string.yssdk_local_search);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The whole list, the clicked position and the query are sent with the intent. If the item
        // or queryString is null, the browser intent is still started, only without these extras.
        ArrayList<LocalData> localList = (ArrayList<LocalData>) adapter.getItems();
        final Intent intent = BrowserUtils.getBrowserIntent(getActivity().getApplicationContext());

        if (localList != null && localList.size() >= position && position >= 0) {
            LocalData obj = (LocalData) localList.get(position);
            if (obj != null && adapter.getCount() >= position && queryString != null) {
                // Pass the results, the clicked position and the query
                intent.putParcelableArrayListExtra("localdata", localList);
                intent.putExtra("local_position", position);
                intent.putExtra("local_query", queryString);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Each scroll event goes to scrollHelper first, then to the adapter if one has been
        // created.
        scrollHelper.onScrollStateChanged(view, scrollState);
        if (adapter != null) {
            adapter.onScrollStateChanged(view, scrollState);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (adapter != null) {
            adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    @Override
    public boolean isAvailable(Context context) {
        // Whether local search is offered comes from a boolean resource, which can differ by
        // locale.
        return context.getResources().getBoolean(R.bool.yssdk_locale_isLocalSearchEnabled);
    }

    @Override
    public View getParallaxView() {
        // The list view serves as the parallax view, and getScrollY always reports 0 instead of
        // tracking the list's offset.
        return listView;
    }

    @Override
    public int getScrollY() {
        return 0;
    }

}
