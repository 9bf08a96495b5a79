package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;

/**
 * This class is for the the LinearLayout container that houses the view that shows the source of each enhancement.
 */
public class EnhancementTitleView extends LinearLayout {
    private LinearLayout googleView;
    private LinearLayout flickrView;

    public EnhancementTitleView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public EnhancementTitleView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setPoweredBy relies on both views. Until inflation has finished they are null.
        googleView = (LinearLayout) findViewById(R.id.is_powered_by_google);
        flickrView = (LinearLayout) findViewById(R.id.is_powered_by_flickr);
    }

    /**
     * Sets whether the source is "Google" or "Flickr" and shows the matching view.
     * @param values "Google", "Flickr", or an empty string, which leaves the view unchanged.
     */
    public final void setPoweredBy(String values) {
        // A null argument throws here. Any other non-empty value besides "Google" and "Flickr"
        // makes this container visible but leaves both child views as they were.
        if (!(values.equals(""))) {
            this.setVisibility(View.VISIBLE);
            if (values.equals("Google")) {
                googleView.setVisibility(View.VISIBLE);
                flickrView.setVisibility(View.GONE);
            } else if (values.equals("Flickr")) {
                flickrView.setVisibility(View.VISIBLE);
                googleView.setVisibility(View.GONE);
            }
        }
    }
}
