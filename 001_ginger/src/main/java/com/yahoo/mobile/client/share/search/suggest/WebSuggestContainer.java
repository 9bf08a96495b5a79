/*
 * Supplies web search suggestions to a suggest UI and renders them as a list of item views.
 * loadContainerResult either answers an empty query at once with an empty list or passes the query
 * to a SearchContentLoader. The loader reports back through onContentReceived or onContentError,
 * and both forward a list to the ISuggestContentHandler. getView turns such a list into item
 * views, rewrites their text by item type and marker, highlights the query, and adds a
 * clear-history row for an empty query. Item clicks come back through the controller methods and
 * reach the handler as action strings, so setSuggestContentHandler must be called before any
 * results arrive.
 */
package com.yahoo.mobile.client.share.search.suggest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentManager;
import com.yahoo.mobile.client.share.search.data.contentmanager.SearchContentLoader;
import com.yahoo.mobile.client.share.search.interfaces.ISearchAssistController;
import com.yahoo.mobile.client.share.search.interfaces.ISearchAssistData;
import com.yahoo.mobile.client.share.search.interfaces.ISearchAssistItemHolder;
import com.yahoo.mobile.client.share.search.settings.SdkSettings;
import com.yahoo.mobile.client.share.search.util.DialogUtils;
import com.yahoo.mobile.client.share.search.util.StreamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggest container that shows web search suggestions.
 */
public final class WebSuggestContainer implements ContentManager.IContentHandler, ISearchAssistController,
        ISuggestContainer {

    /**
     * Receives result lists and item clicks; null until setSuggestContentHandler runs, and the
     * result paths call it without checking.
     */
    ISuggestContentHandler contentHandler = null;
    /**
     * Built in the constructor with this container as its callback, so loader results come back to
     * onContentReceived and onContentError.
     */
    private SearchContentLoader contentManager = null;
    /**
     * Builds the container layout and the item views used by getView.
     */
    private ItemInflater itemInflater;

    /**
     * Used for resources and inflation, and cast to Activity when the clear-history dialog is
     * shown.
     */
    Context context;

    // Layout Id for individual suggestion items
    private int resourceId;

    /**
     * resId is only inflated by obtainItemView when itemInflater.createItemView returns null.
     */
    public WebSuggestContainer(final Context context, final int resId) {
        contentManager = new SearchContentLoader(this, context);

        resourceId = resId;
        this.context = context;

        itemInflater = new ItemInflater(context, R.layout.yssdk_suggest_container);
    }

    @Override
    public boolean shouldOverrideInstrumentation(final ISuggestContainer container, final SearchAssistData data,
            final int position, final String query) {
        return false;
    }

    @Override
    public void loadContainerResult(final SearchQuery searchQuery, final int maxSize) {
        if (TextUtils.isEmpty(searchQuery.getQueryString())) {
            // Empty query: deliver no suggestions unless the setting allows loading it
            if (!SdkSettings.isEmptyQueryLoadEnabled()) {
                contentHandler.onContainerContentReceived(this, new ArrayList<SearchAssistData>(), searchQuery);

                return;
            }
        }

        // Reached for a non-empty query, or for an empty one when the setting allows it; the
        // answer arrives through onContentReceived or onContentError.
        contentManager.loadQuery(searchQuery);
    }

    @Override
    public View getView(final List<SearchAssistData> items, final SearchQuery searchQuery, final View container) {

        // Inflate the container view.
        final LinearLayout containerView = (LinearLayout) itemInflater.inflateContainer((ViewGroup) container);

        // Each item gets one view, appended to the container in list order.
        final int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            final View view = obtainItemView(context, containerView, itemInflater.createItemView());
            final ISearchAssistItemHolder item = (ISearchAssistItemHolder) view;
            final SearchAssistData data = items.get(i);

            // Stores the index so buildQuery and onSearchAssistItemClick can report the item's
            // position to the handler.
            data.setPosition(i);

            item.setSearchController(this);
            item.setData(data);

            String textString = data.getText();

            final TextView suggestText = item.getTextView();

            // Type 2 items show the formatted search-for string built from the current query
            // instead of their own text; onContentError creates such an item.
            if (data.getType() == 2) {
                final Resources res = context.getResources();
                textString = String.format(res.getString(R.string.yssdk_search_for), searchQuery.getQueryString());
            }

            // A marker of 1 appends "?" and sets the text to bold.
            if (data.getMrk() == 1) {

                textString = textString + "?";
                suggestText.setTypeface(null, Typeface.BOLD);
            }

            // The plain text stays only when the query is empty; otherwise it is replaced below by
            // a highlighted version.
            suggestText.setText(textString);

            if (searchQuery != null && !TextUtils.isEmpty(searchQuery.getQueryString())) {
                CharSequence richText = null;
                // If textString is null, richText stays null and the text view is cleared.
                if (textString != null) {
                    richText = StreamUtils.highlightQuery(searchQuery.getQueryString(), textString);
                }

                suggestText.setText(richText);
            }
            // Suggestion views carry the item's tip as their tag.
            view.setTag(items.get(i).getTip());

        }

        // The clear-history row is added only when the list has items and the query is empty,
        // which happens only if empty-query loading is enabled.
        if (itemCount > 0 && StreamUtils.isEmpty(searchQuery.getQueryString())) {

            final View view = obtainItemView(context, containerView, itemInflater.createItemView());
            final ISearchAssistItemHolder item = (ISearchAssistItemHolder) view;
            // Type 14 marks the clear-history row, and onSearchAssistItemClick maps that type to
            // the clear_history action.
            final SearchAssistData data = new SearchAssistData("", "", 14);

            item.setSearchController(this);
            item.setData(data);

            final Resources res = context.getResources();

            final String textString = res.getString(R.string.yssdk_clear_history_summary);
            final TextView textView = item.getTextView();
            textView.setText(textString);

            // A click on the text asks for confirmation first, so the history is cleared only
            // after the positive button.
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {

                    final DialogInterface.OnClickListener saveButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            switch (which) {
                                // Confirmed: reported as clear_history with position 0, the same
                                // as the type 14 path in onSearchAssistItemClick.
                                case DialogInterface.BUTTON_POSITIVE:
                                    if (contentHandler != null) {
                                        contentHandler
                                                .onItemClick(WebSuggestContainer.this, 0, "clear_history");
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Cancel Button, just close dialog
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    // Needs the context to be an Activity; any other context makes this cast
                    // throw.
                    DialogUtils.showYesNoDialog((Activity) context,
                            context.getString(R.string.yssdk_clear_history_warning_title),
                            context.getString(R.string.yssdk_clear_history_warning_text), saveButtonListener);

                }
            });

            // Unlike suggestion rows, this row's tag is its data object rather than a tip.
            view.setTag(data);
        }

        return containerView;
    }

    /**
     * Adds "view" to the list view if it is given, otherwise creates a new item
     * view by inflating the resource with id "resourceId" into the list view.
     * @param context android context
     * @param listView  The parent list view to be added
     * @param view The passed in view. If "null", new view needs to be created,
     *                else the view needs to be added to list view.
     * @return The view added to list view
     */
    private View obtainItemView(final Context context, final ViewGroup listView, final View view) {

        if (view != null) {
            if (listView != null) {
                listView.addView(view); // Add the view object to the listview
            }

        } else {
            // NOTE: Create a new view object by inflating the view with id resourceId
            final View vi = View.inflate(context, resourceId, listView);
            if (vi == listView) {
                // Inflating into a parent returns the parent itself
                // Fetch the newly added view
                return listView.getChildAt(listView.getChildCount() - 1);
            }
            // With a null listView, View.inflate has no parent, so the inflated view itself is
            // returned and nothing is added.
            return vi;
        }
        return view;
    }

    @Override
    public String getContainerName() {
        // Fixed name for this container, the same for every instance.
        return "web";
    }

    @Override
    public void setSuggestContentHandler(final ISuggestContentHandler contentCallback) {
        contentHandler = contentCallback;
    }

    @Override
    public void onContentReceived(final ContentManager manager, final SearchResponseData respData,
            final SearchQuery searchQuery) {

        // A null response is dropped, so the handler gets no list for that query.
        if (respData != null) {
            contentHandler.onContainerContentReceived(this, (List) respData.getResponseList(), searchQuery);
        }
    }

    @Override
    public SearchAssistData getDataByRankingId(final String rankingId) {

        // Creates type 13 data with the ranking id as its second argument and no text; buildQuery
        // reports type 13 as add history.
        return new SearchAssistData(null, rankingId, 13, null);
    }

    @Override
    public String getItemRankingId(final SearchAssistData data) {

        // Ranking id and i13n id are both the item's text, so two items with the same text share
        // both ids.
        return data.getText();
    }

    @Override
    public String getItemI13nId(final SearchAssistData data) {

        return data.getText();
    }

    @Override
    public void buildQuery(final ISearchAssistData data) {
        // Type 13 items are reported as add history and every other type as add gossip, each with
        // the position set in getView.
        final SearchAssistData assistData = (SearchAssistData) data;
        final int assistType = assistData.getType();
        if (assistData != null && assistType == 13) {
            if (contentHandler != null) {
                contentHandler.onItemClick(this, assistData.getPosition(), "add history");
            }

        } else {
            if (contentHandler != null) {
                contentHandler.onItemClick(this, assistData.getPosition(), "add gossip");
            }
        }
    }

    @Override
    public void onSearchAssistItemClick(final ISearchAssistData data) {
        final SearchAssistData assistData = (SearchAssistData) data;
        // The clear-history row always reports position 0; any other item reports search_query
        // with its position from getView.
        if (assistData.getType() == 14) {
            if (contentHandler != null) {
                contentHandler.onItemClick(this, 0, "clear_history");
            }

        } else {
            if (contentHandler != null) {
                contentHandler.onItemClick(this, assistData.getPosition(), "search_query");
            }

        }
    }

    @Override
    public boolean canCacheResults() {
        // Results may be cached, but they are not filtered incrementally.
        return true;
    }

    @Override
    public boolean canIncrementalFilter() {
        return false;
    }

    /**
     * Returns 0 for every query.
     */
    @Override
    public int getMaxResultCount(final SearchQuery filter) {
        return 0;
    }

    @Override
    public void onProgressReceived(final ContentManager manager, final SearchCommand.SearchProgressEnum progress,
            final SearchQuery query) {
    }

    @Override
    public void performItemClick(final SearchAssistData item, final int itemIndex, final String clickAction,
            final SearchQuery query) {

    }

    @Override
    public void prepareDataForDisplay(final List<SearchAssistData> responseList, final SearchQuery query) {
    }

    @Override
    public void onContentError(final ContentManager manager, final SearchError error, final SearchQuery query) {
        // If the load fails for a non-empty query, one type 2 item with the query as its text is
        // sent, so getView still shows the search-for row; for example, a failed query "cats"
        // gives a single item with text "cats". An empty query gets an empty list.
        if (!StreamUtils.isEmpty(query.getQueryString())) {
            final List<SearchAssistData> fallbackItems = new ArrayList<SearchAssistData>();
            fallbackItems.add(new SearchAssistData(query.getQueryString(), "", 2));
            contentHandler.onContainerContentReceived(this, fallbackItems, query);
        } else {
            contentHandler.onContainerContentReceived(this, new ArrayList<SearchAssistData>(), query);
        }

    }

}
