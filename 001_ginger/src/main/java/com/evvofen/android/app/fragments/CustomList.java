/*
 * A ListView that asks its attached fragment, on every intercept check, whether a row is being
 * dragged, and stops taking over the gesture while one is. Either of the two fragment types can be
 * wired in through the setters.
 */
package com.evvofen.android.app.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The favorites list: while one of its rows is dragged open (its second layout, with the row's
 * actions), the list leaves the touches to that row instead of scrolling.
 */
public class CustomList extends ListView {

    private FavoritsFragment iFavoritsFragment;
    private FavoritesFragment iFavoritesFragment;

    public CustomList(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
    }

    public void setFavoritsFragment(FavoritsFragment aFragment) {
        iFavoritsFragment = aFragment;
    }

    public void setFavoritsFragment(FavoritesFragment aFragment) {
        iFavoritesFragment = aFragment;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent aEvent) {
        // When both fragments are set, the FavoritsFragment is asked. When neither is set, dragged
        // is false and the list intercepts like a plain ListView.
        boolean dragged = iFavoritsFragment != null ? iFavoritsFragment.getIsOnDraggedItem()
                : iFavoritesFragment != null && iFavoritesFragment.getIsOnDraggedItem();
        // While dragged, super is not called at all, so the list neither scrolls nor tracks that
        // gesture and the touches reach the row.
        return !dragged && super.onInterceptTouchEvent(aEvent);
    }
}
