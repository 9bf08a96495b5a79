// Stand-in for the Yahoo Search SDK's scroll tracking interface that ListScrollHelper implements.
package com.yahoo.mobile.client.share.search.ui.scroll;

public interface IScrollable {
    interface OnScrollListener {
        void onScroll(IScrollable scrollable, int x, int y);

        void onScrollBegin(IScrollable scrollable, int x, int y);

        void onScrollEnd(IScrollable scrollable, int x, int y, int velocity);
    }

    OnScrollListener getOnScrollListener();

    void setOnScrollListener(OnScrollListener listener);

    int getScrollY();

    boolean isScrollEnabled();
}
