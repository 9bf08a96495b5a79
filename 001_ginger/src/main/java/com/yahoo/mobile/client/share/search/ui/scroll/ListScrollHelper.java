package com.yahoo.mobile.client.share.search.ui.scroll;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Scroll helper for generic lists
 * 
 */
public final class ListScrollHelper implements AbsListView.OnScrollListener, IScrollable {

    /**
     * Scroll events are reported with x always 0 and y from scrollY; only vertical scrolling is
     * tracked.
     */
    private IScrollable.OnScrollListener listener;
    private int scrollY;
    /**
     * Set by a touch scroll and cleared on idle; a fling leaves it as it was. onScroll ignores
     * events while it is false.
     */
    private boolean tracking;

    // Deferred initialization
    private ArrayList<Integer> itemOffsets;

    /**
     * Constructor
     * 
     * @param view The ListView or GridView to track
     */
    public ListScrollHelper(AbsListView view) {
        // Replaces any scroll listener already set on the view.
        view.setOnScrollListener(this);
    }

    @Override
    public final IScrollable.OnScrollListener getOnScrollListener() {
        return listener;
    }

    @Override
    public final void setOnScrollListener(IScrollable.OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // Layout passes and programmatic scrolls outside a touch gesture do not move scrollY.
        if (totalCount <= 0 || !tracking) {
            return;
        }

        // Lazy init (we'll have the total count for sure - never neeed to
        // expand)
        if (itemOffsets == null) {
            itemOffsets = new ArrayList<Integer>(totalCount);
        }

        // Assuming visible elements will have different heights - I'll measure
        // all of them (actually only once) so the total height adds up very high
        // accuracy
        while (itemOffsets.size() < firstVisible + visibleCount) {
            // Measure
            int index = itemOffsets.size() - firstVisible;
            // Entry i of itemOffsets is the summed height of the rows up to and including item i's
            // row, so the top of item i is
            // entry i - 1. Heights 100, 80, 120 give [100, 180, 300], and item 2 starts at 180.
            int heightOfT;
            View cacheItem;
            // A negative index is an item above the visible window that was never measured, for
            // example after a jump. It is built from the adapter because it has no child view.
            if (index < 0) {

                // For "off-screen" measurement, get the item view without a recycled view
                cacheItem = view.getAdapter().getView(itemOffsets.size(), null, view);

                // Then use UNSPECIFIED measure spec
                cacheItem.measure(0, 0);

                // Then measure the actual height
                heightOfT = cacheItem.getMeasuredHeight();

            } else {
                cacheItem = view.getChildAt(index);
                heightOfT = cacheItem.getHeight();
            }

            // The measured height already includes the item's padding

            // In a grid only the first cell of each row adds its height
            if (view instanceof GridView
                    && itemOffsets.size() % Math.max(1, ((GridView) view).getNumColumns()) != 0) {
                heightOfT = 0;
            }

            // Start taking top pixel offset into account
            if (itemOffsets.size() == 0) {
                // First item
                itemOffsets.add(heightOfT);
            } else {
                // Accumulate height
                itemOffsets.add(itemOffsets.get(itemOffsets.size() - 1) + heightOfT);
            }
        }

        // Actual pixel offsetting
        int offset;
        // Without laid-out children the offset falls back to 0.
        View firstItem = view.getChildAt(0);
        if (firstItem == null) {
            offset = 0;
        } else {
            // The primary (yet hard to track) offset
            int currentItemOffset = firstVisible == 0 ? 0 : itemOffsets.get(firstVisible - 1);

            // The secondary (easy to track) offset
            int currentItemToPos = firstItem.getTop();

            // Diff both offsets, along with the padding
            offset = currentItemOffset - currentItemToPos + firstItem.getPaddingTop() + view.getPaddingTop();
        }

        // Remember the offset
        scrollY = offset;

        // Notify!
        if (listener != null) {
            listener.onScroll(this, 0, scrollY);
        }
    }

    /**
     * Reset cache
     */
    public final void reset() {
        // Call this when the items change; otherwise heights measured for the old items keep being
        // added up.
        itemOffsets = null;
        scrollY = 0;
    }

    /**
     * Simulate a scroll event, and pretend to be user-scrolling
     * 
     * @param listView Abs list view
     * @param scrollPos First visible position
     * @param totalCount Total item count
     */
    public final void simulateScroll(AbsListView listView, int scrollPos, int totalCount) {
        // visibleCount 0 makes onScroll measure only the items before scrollPos, all through the
        // adapter. tracking is forced on so the call is not ignored, then switched off again.
        tracking = true;
        onScroll(listView, scrollPos, 0, totalCount);
        tracking = false;
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int scrollMode) {
        switch (scrollMode) {
            case SCROLL_STATE_TOUCH_SCROLL:
                tracking = true;
                if (listener != null) {
                    listener.onScrollBegin(this, 0, scrollY);
                }
                break;

            case SCROLL_STATE_FLING:
                // If user flings, pixel tracking is disabled (invalid)
                break;

            case SCROLL_STATE_IDLE:
                tracking = false;
                if (listener != null) {
                    listener.onScrollEnd(this, 0, scrollY, 0);
                }
                break;
        }
    }

    @Override
    public final int getScrollY() {
        return scrollY;
    }

    @Override
    public final boolean isScrollEnabled() {
        return true;
    }

}
