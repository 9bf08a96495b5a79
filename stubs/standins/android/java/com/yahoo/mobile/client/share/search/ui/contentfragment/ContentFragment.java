// Stand-in for the Yahoo Search SDK's page of search results: wraps the page's own view with a
// spinner and a message line, shows progress and errors, and runs the page's tasks with their query.
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentLoader;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentManager;
import com.yahoo.mobile.client.share.search.ui.scroll.IScrollable;

public abstract class ContentFragment extends SearchResultFragment implements ContentManager.IContentHandler {
    /** Paddings of the result list, as the host sets them. */
    public static class SearchConfig {
        public int searchResultLeftPadding;
        public int searchResultTopPadding;
        public int searchResultRightPadding;
        public int searchResultBottomPadding;
    }

    /** Told of each step of a page's search (1 started, 2 answered, 3 parsed, 4 shown, 5 refreshed). */
    public interface EventLogger {
        void logEvent(int step, SearchQuery query);
    }

    protected View rootView;
    protected View contentView;
    protected View spinnerView;
    protected TextView emptyView;
    protected int displayMode;
    protected SearchConfig searchConfig;
    protected EventLogger eventLogger;
    protected ContentLoader contentLoader;
    private IScrollable.OnScrollListener onScrollListener;
    private boolean contentAvailable;

    /** The page's subclass sets rootView first; the spinner and the message line go on top of it. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = rootView;
        if (rootView instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) rootView;
            spinnerView = new ProgressBar(frame.getContext());
            frame.addView(spinnerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            emptyView = new TextView(frame.getContext());
            emptyView.setVisibility(View.INVISIBLE);
            frame.addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return rootView;
    }

    public void setOnScrollListener(IScrollable.OnScrollListener listener) {
        onScrollListener = listener;
    }

    protected IScrollable.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    protected void showSpinnerView() {
        if (spinnerView != null) {
            spinnerView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideSpinnerView() {
        if (spinnerView != null) {
            spinnerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressReceived(ContentManager manager, SearchCommand.SearchProgressEnum progress, SearchQuery query) {
        if (progress == SearchCommand.SearchProgressEnum.STARTING && emptyView != null) {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    protected void setContentAvailable(boolean available) {
        contentAvailable = available;
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    /** Runs the task with the page's data and the query it belongs to. */
    protected void executeTask(AsyncTask<Object, ?, ?> task, Object data, SearchQuery query) {
        task.execute(data, query);
    }

    protected void displayProcessError(SearchQuery query, String message, boolean retry) {
        displayNoResultsFound(query, message);
    }

    protected void displayNoResultsFound(SearchQuery query, String message) {
        hideSpinnerView();
        if (emptyView != null) {
            emptyView.setText(message);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public abstract String getRefreshQueryViewName();

    public View getParallaxView() {
        return contentView;
    }

    public int getScrollY() {
        return 0;
    }
}
