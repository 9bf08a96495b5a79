/*
 * Records the down point and the row under it on ACTION_DOWN, then on ACTION_MOVE decides whether
 * the gesture is a sideways swipe of that row. A swipe flags the row's Favorite, tells the
 * fragment an item is dragged and refreshes the adapter so the row redraws. The pause only works
 * if the listener from makeScrollListener is installed on the same list.
 */
package com.evvofen.android.app.ui.swip;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evvofen.android.app.fragments.FavoritsFragment;
import com.evvofen.android.app.object.Favorite;

/**
 * Swiping a favorites row sideways opens its second layout (the row's actions) and marks the list
 * as dragged; no swipe is taken while the list scrolls.
 */
public class SwipeListViewTouchListener implements View.OnTouchListener {

    private final ListView iListView;
    private final FavoritsFragment.FavoritsAdapter iAdapter;
    private final FavoritsFragment iFragment;
    /**
     * Touch slop in pixels for this device; sideways travel must exceed it before a move counts as
     * a swipe.
     */
    private final int iSlop;
    private float iDownX;
    private float iDownY;
    /**
     * Row under the current down, or INVALID_POSITION when no swipe may start; cleared after a
     * swipe and on every up or cancel.
     */
    private int iDownPosition = AbsListView.INVALID_POSITION;
    private boolean iPaused;

    public SwipeListViewTouchListener(ListView aListView, FavoritsFragment.FavoritsAdapter aAdapter, FavoritsFragment aFragment) {
        iListView = aListView;
        iAdapter = aAdapter;
        iFragment = aFragment;
        iSlop = ViewConfiguration.get(aListView.getContext()).getScaledTouchSlop();
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView aView, int aScrollState) {
                // Only SCROLL_STATE_TOUCH_SCROLL pauses swiping; fling and idle let it resume.
                iPaused = aScrollState == SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView aView, int aFirst, int aVisible, int aTotal) {
            }
        };
    }

    @Override
    public boolean onTouch(View aView, MotionEvent aEvent) {
        switch (aEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                iDownX = aEvent.getX();
                iDownY = aEvent.getY();
                // While paused, the down is recorded with no row, so no move of this gesture can
                // swipe. A down outside any row also gives INVALID_POSITION.
                iDownPosition = iPaused ? AbsListView.INVALID_POSITION
                        : iListView.pointToPosition((int) iDownX, (int) iDownY);
                // false leaves the down to the list, so clicks and scrolling still work.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = aEvent.getX() - iDownX;
                // Needs more horizontal than vertical travel and more than the slop. For example,
                // with slop 16, dx 20 and dy 5 swipes, while dx 20 and dy 25 does not.
                if (iDownPosition != AbsListView.INVALID_POSITION && Math.abs(dx) > iSlop
                        && Math.abs(dx) > Math.abs(aEvent.getY() - iDownY)) {
                    Favorite favorite = (Favorite) iAdapter.getItem(iDownPosition);
                    favorite.setIsOnSecondLayout(true);
                    iFragment.setIsOnDraggedItem(true);
                    iAdapter.notifyDataSetChanged();
                    // Cleared so that one gesture swipes at most once; later moves return false.
                    iDownPosition = AbsListView.INVALID_POSITION;
                    return true;
                }
                return false;
            default:
                // Up, cancel and any other action end the gesture.
                iDownPosition = AbsListView.INVALID_POSITION;
                return false;
        }
    }
}
