/*
 * Turns batches of photos into justified rows and serves each row to an AbsListView as one
 * horizontal LinearLayout of image views. The constructor sizes rows from the display and calls
 * addPhotos. addPhotos numbers photos globally, lays out the new batch with JustifiedRowLayout and
 * stamps each new row with the index of its first photo. getView then builds the row, reusing
 * image views pooled from recycled rows. Scroll-state changes set the image load delay and end the
 * current load-tracking period, which the first finished image also ends.
 */
package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.contentmanager.IListViewAdapterHandler;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.metrics.ImageLoadTracker;
import com.yahoo.mobile.client.share.search.ui.view.AsyncImageView;
import com.yahoo.mobile.client.share.search.util.SearchUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter for a list of photos to be displayed in a justified layout.
 */
public class JustifiedViewAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    @SuppressWarnings("unused")
    private static final String TAG = "c";

    protected Context context;
    protected View.OnClickListener itemClickListener;
    /**
     * Told about each row before it is built, and told that content finished refreshing when the
     * first image loads while tracking.
     */
    IListViewAdapterHandler handler;
    /**
     * Delay passed to each image load; onScrollStateChanged sets it to 200 during a fling and 0
     * otherwise.
     */
    protected int scrollDelay;
    protected ImageLoadTracker metrics = null;

    /**
     * Rows in display order; each row's startIndex is the global index of its first photo, so the
     * list stays sorted by index, which findRowIndex relies on.
     */
    private ArrayList<JustifiedViewRowInfo> rows = new ArrayList<>();
    private JustifiedRowLayout rowLayout = new JustifiedRowLayout();
    // List of ImageViews for recycling
    protected ArrayDeque<IRecyclableImageView> recycledViews = new ArrayDeque<>();
    /**
     * Every photo added so far, in order; a photo's position here equals the imgPos set on it.
     */
    private ArrayList<PhotoData> photos = new ArrayList<>();
    private int viewWidth;
    private int spacing;
    private int rowHeight;
    private SearchQuery query;
    private int scrollPosition;

    public JustifiedViewAdapter(Context context, SearchQuery query,
                                IListViewAdapterHandler handler, ArrayList<PhotoData> photos) {
        this.query = query;
        this.handler = handler;
        this.context = context;

        metrics = new ImageLoadTracker();

        // Spacing is 4dp and rows are 130dp, converted to pixels; at density 2.0 that gives 8 px
        // and 260 px.
        final DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        float density = metrics.density;

        this.viewWidth = displayWidth;
        this.spacing = (int) (4 * density);
        this.rowHeight = (int) (130 * density);

        // For large tablets, limit the max number of rows and increase row height.
        int numRowsOnScreen = displayHeight / rowHeight;
        // If more than six rows would fit, rows grow so six fill the height: a 2560 px display
        // with 260 px rows fits 9, so rowHeight becomes 2560 / 6 = 426.
        if (numRowsOnScreen > 6) {
            rowHeight = displayHeight / 6;
        }

        // Initial photos take the same path as later batches, so a null list leaves the adapter
        // empty.
        addPhotos(query, photos);
    }

    public final SearchQuery getQuery() {
        return query;
    }

    /**
     * Integer division: 1040 px scrolled with 260 px rows gives 4 rows, reported as 8 items.
     */
    public final void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
        // Approximation of the visible items, assuming 2 items per row.
        metrics.trackScroll(scrollPosition / rowHeight * 2);
    }

    public final ArrayList<PhotoData> getPhotos() {
        return photos;
    }

    public final void addPhotos(SearchQuery query, ArrayList<PhotoData> photos) {
        this.query = query;

        // The query is replaced before this check, so a null batch still changes it.
        if (photos == null) {
            return;
        }

        // Store the new photos and plot them
        int offset = rows.size();
        int startIndex = this.photos.size();

        ArrayList<JustifiedViewItem> justifiedViewInfo = new ArrayList<>(photos.size());
        // Numbering continues from the photos already held: with 10 stored, the new batch gets
        // imgPos 10, 11, and so on.
        int imgIndex = this.photos.size();
        for (PhotoData photo : photos) {
            photo.setImgPos(imgIndex);
            this.photos.add(photo);

            JustifiedViewItem item = new JustifiedViewItem();

            item.photo = photo;
            item.originalSize = new Dimension(photo.getThumbWidth(), photo.getThumbHeight());

            justifiedViewInfo.add(item);
            ++imgIndex;
        }

        // Only the new batch is laid out, so an existing last row is never refilled and no row
        // mixes two batches; layoutRows writes the scaled sizes into each item.
        ArrayList<JustifiedViewRowInfo> newRows =
                rowLayout.layoutRows(justifiedViewInfo, this.viewWidth, this.rowHeight, this.spacing);

        // Add the new rows to the list of rows
        rows.addAll(newRows);

        // Assign photo indices for the row
        int rowIndex = offset;
        // Only rows appended by this call are numbered: with 10 earlier photos and new rows of 3
        // and 4 items, their startIndex values are 10 and 13.
        for (int l = rows.size(); rowIndex < l; ++rowIndex) {
            JustifiedViewRowInfo rowInfo = rows.get(rowIndex);
            rowInfo.startIndex = startIndex;
            startIndex += rowInfo.items.size();
        }
    }

    // Returns a row index given an image index
    // If the image index is not found, return the first row
    public final int findRowIndex(int imgIndex) {
        // Probe row covering only imgIndex; compareTo returns 0 for any row whose range contains
        // it, so binarySearch lands on that row.
        JustifiedViewRowInfo rowInfo = new JustifiedViewRowInfo();
        rowInfo.startIndex = imgIndex;
        // The dummy item makes the probe's range one index wide; with no items its last index
        // would fall below its start.
        rowInfo.items.add(new JustifiedViewItem());

        int index = Collections.binarySearch(rows, rowInfo);
        if (index >= 0)
            return index;

        return 0;
    }

    /**
     * Drops photos, rows and pooled image views and resets the tracker; the query and layout sizes
     * stay.
     */
    public final void clear() {
        photos.clear();
        rows.clear();
        recycledViews.clear();
        metrics.reset();
    }

    @Override
    public Object getItem(int position) {
        // Positions count rows, not photos; a position past the end yields null.
        if (rows.size() > position) {
            return rows.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (rows == null || position >= rows.size())
            return null;

        // The handler hears about the row, with the incoming convertView, before the row is
        // rebuilt.
        if (handler != null) {
            handler.onShowRowView(this, position, convertView, query);
        }

        return createRow(position, convertView);
    }

    protected View createRow(int position, View convertView) {
        // At this point, row contains at least 1 image
        JustifiedViewRowInfo row = rows.get(position);
        // Reuse previous view that's passed in if applicable
        LinearLayout rowLayout = prepareRowLayout((LinearLayout) convertView, row, position);

        // Each image gets its laid-out size truncated to whole pixels and a right margin of
        // spacing.
        int len = row.getArrayJustifiedViewInfo().size();
        for (int i = 0; i < len; ++i) {
            JustifiedViewItem item = row.getArrayJustifiedViewInfo().get(i);
            View imgView = createItemView(row, item, i);
            // Add the img to the row
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) item.scaledSize.width,
                    (int) item.scaledSize.height);
            params.rightMargin = spacing;
            rowLayout.addView(imgView, params);
        }

        return rowLayout;
    }

    // Recycle the LinearLayout to reuse afterward
    protected LinearLayout prepareRowLayout(LinearLayout rowLayout, JustifiedViewRowInfo row, int position) {
        // A reused row first returns its image views to the pool and drops its children, so
        // createRow always fills an empty layout.
        if (rowLayout == null) {
            rowLayout = new LinearLayout(context);
        } else {
            recycleViews(rowLayout);
        }

        // Height is the row's image height plus spacing, and the bottom padding of spacing
        // supplies the gap between rows.
        rowLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) row.getRowHeight() + spacing));
        rowLayout.setPadding(0, 0, 0, spacing);
        rowLayout.setTag(position);
        return rowLayout;
    }

    private void recycleViews(ViewGroup root) {
        // Nested ViewGroups are searched recursively, so image views wrapped in another container
        // are pooled too; each is reset before reuse.
        for (int i = 0; i < root.getChildCount(); ++i) {
            View v = root.getChildAt(i);
            if (v instanceof ViewGroup) {
                recycleViews((ViewGroup)v);
            } else if (v instanceof IRecyclableImageView) {
                recycledViews.add((IRecyclableImageView) root.getChildAt(i));
                ((IRecyclableImageView)root.getChildAt(i)).reset();
            }
        }
        // Children are detached at every level, since Android will not add a view that still has a
        // parent.
        root.removeAllViews();
    }

    protected View createItemView(JustifiedViewRowInfo row, JustifiedViewItem item, int rowItemIndex) {
        // Pooled views are used first; an empty pool yields null and a new view is made, and the
        // cast expects pooled views to be AsyncImageView.
        AsyncImageView imgView = (AsyncImageView) recycledViews.pollFirst();
        if(imgView == null)
        {
            imgView = new AsyncImageView(context);
            // Only new views get this listener, and pooled views keep theirs; the first image
            // ready while tracking ends the period and reports that content finished refreshing.
            imgView.setLoadListener(new IImageLoadListener() {
                @Override
                public void onImageReady(Drawable drawable) {
                    if (metrics.isTracking()) {
                        metrics.stopTracking();

                        handler.onRefreshContentFinished(JustifiedViewAdapter.this, query);
                    }
                }

                @Override
                public void onImageReady(Drawable drawable, Uri uri) {
                }
            });
        }
        // The placeholder shows until the thumbnail arrives; mutate keeps state changes from
        // spreading to other users of the same drawable.
        imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.yssdk_grid_item_background).mutate());

        int[] requestedSizes = null;

        // With optimized loading the laid-out width and height are sent as requested sizes;
        // otherwise null is passed.
        if (SearchUtils.optimizeImageLoading) {
            requestedSizes = new int[] { (int) item.scaledSize.width,
                    (int) item.scaledSize.height };
        }

        imgView.loadImage(null, Uri.parse(((PhotoData) item.photo).getEscapedThumbnailUrl()),
                context.getResources().getDrawable(R.drawable.yssdk_list_items_stateful).mutate(),
                scrollDelay, requestedSizes);

        // Each item view built counts as one image request for the tracker.
        metrics.trackImageRequest();

        imgView.setOnClickListener(itemClickListener);
        // The tag is the photo's global index, matching its position in photos.
        imgView.setTag(row.startIndex + rowItemIndex);
        return imgView;
    }

    public final int getPhotoCount() {
        return photos.size();
    }

    public final void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Clear previous bookkeeping
        metrics.stopTracking();

        // The delay affects loads started afterward; with optimization off it keeps its last
        // value.
        if (SearchUtils.optimizeImageLoading) {
            switch (scrollState) {
                // The user had previously been scrolling using touch and had performed a fling
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    scrollDelay = 200;
                    break;
                // Not flinging
                default:
                    scrollDelay = 0;
                    break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * The list shows one item per row, so the count is rows, not photos.
     */
    @Override
    public int getCount() {
        return rows.size();
    }
}
