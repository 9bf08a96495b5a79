/*
 * Optionally wraps each thumbnail of the justified photo rows in a clickable container. When
 * overlays are enabled, createItemView wraps the base image view in a ClickableImageWrapper tagged
 * with the photo's global index, and a click passes that photo and index to the link listener, if
 * one is set. The row hooks only delegate to the base class, and being final they close the hook
 * chain.
 */
package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.contentmanager.IListViewAdapterHandler;
import com.yahoo.mobile.client.share.search.ui.contentfragment.IYahooSearchToLinkListener;
import com.yahoo.mobile.client.share.search.ui.view.ClickableImageWrapper;

import java.util.ArrayList;

public final class JustifiedViewLinkAdapter extends JustifiedViewAdapter {
    /**
     * Set once at construction; when true, the base image views are returned unwrapped.
     */
    private boolean overlayDisabled;
    IYahooSearchToLinkListener linkListener;

    public JustifiedViewLinkAdapter(Context context, SearchQuery query,
               IListViewAdapterHandler handler, ArrayList<PhotoData> photos, boolean disableOverlays) {
        super(context, query, handler, photos);
        overlayDisabled = disableOverlays;
    }

    @Override
    protected final View createRow(int rowIndex, View rowView) {
        return super.createRow(rowIndex, rowView);
    }

    @Override
    protected final LinearLayout prepareRowLayout(LinearLayout rowLayout, JustifiedViewRowInfo row,
                                                  int position) {
        return super.prepareRowLayout(rowLayout, row, position);
    }

    @Override
    protected final View createItemView(JustifiedViewRowInfo row, JustifiedViewItem item, int rowItemIndex) {
        View imgView = super.createItemView(row, item, rowItemIndex);

        // Check if this thumbnail should be clickable
        if (!overlayDisabled) {
            // Captured per item, so each click reports the photo at its own global position in
            // getPhotos().
            final int index = row.startIndex + rowItemIndex;

            // Wrap the image view in a clickable container
            final ClickableImageWrapper wrapper = new ClickableImageWrapper(context, imgView);
            wrapper.setTag(index);
            wrapper.setClickable(true);
            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setLinkListener is called are ignored.
                    if (linkListener != null) {
                        linkListener.onYahooImageSelected(getPhotos().get(index), index);
                    }
                }
            });

            imgView = wrapper;
        }
        return imgView;
    }

    public final void setLinkListener(IYahooSearchToLinkListener listener) {
        this.linkListener = listener;
    }
}
