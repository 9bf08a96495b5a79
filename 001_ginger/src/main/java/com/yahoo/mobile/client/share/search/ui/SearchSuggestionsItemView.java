/*
 * Custom RelativeLayout for one search-suggestion row, built from XML through the attribute-set
 * constructor.
 */
package com.yahoo.mobile.client.share.search.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SearchSuggestionsItemView extends RelativeLayout {

    public SearchSuggestionsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
