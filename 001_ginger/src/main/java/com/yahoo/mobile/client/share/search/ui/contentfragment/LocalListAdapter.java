/*
 * Binds a list of LocalData records to list rows. The first row gets a larger layout with a
 * rounded, cropped thumbnail, and every other row gets a standard layout reused through a
 * ViewHolder. getView fills the text fields, then loadThumbnail attaches a holder to the row and
 * asks the image loader for the photo, and the holder's onImageReady draws the image once it
 * arrives. Each request is counted by the shared ImageLoadTracker, and when the tracker reports
 * completion the handler is told the refresh finished. setListHeight gives the tracker the number
 * of rows that fill the list, and clear resets both the items and the tracker.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.contentmanager.IListViewAdapterHandler;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;
import com.yahoo.mobile.client.share.search.metrics.ImageLoadTracker;
import com.yahoo.mobile.client.share.search.settings.SdkSettings;
import com.yahoo.mobile.client.share.search.ui.view.RatingView;
import com.yahoo.mobile.client.share.search.ui.view.Utils;
import com.yahoo.mobile.client.share.search.util.BitmapUtils;
import com.yahoo.mobile.client.share.search.util.ImageLoadUtils;
import com.yahoo.mobile.client.share.search.util.LocalDataUtils;
import com.yahoo.mobile.client.share.search.util.ReviewSourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class LocalListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private Context context;

    /**
     * Assigned whenever getView inflates a row. It is read again when a recycled view without a
     * holder must be replaced.
     */
    private LayoutInflater inflater;

    private IImageLoader imageLoader;

    /**
     * When the constructor gets a list, this field holds that same list, so addItems and clear
     * change the caller's list too.
     */
    private List<LocalData> items;

    private SearchQuery searchQuery;

    // Tracks thumbnail loads so the handler can be told when they are done.
    private ImageLoadTracker metrics = null;

    private int listHeight;

    /**
     * Told about every row shown and, once the tracked thumbnails are in, that the refresh is
     * finished.
     */
    private IListViewAdapterHandler adapterHandler;

    /**
     * Caches a row's child views and also acts as the image-load listener. It keeps the record and
     * position it was last bound to, so a late image can be checked against the row's current
     * data.
     */
    public final class ViewHolder implements IImageLoadListener {
        TextView title;
        RatingView rating;
        TextView price;
        TextView reviewCount;
        TextView separator1;
        TextView separator2;
        TextView isOpen;
        TextView distance;
        TextView address;
        TextView type;
        ImageView thumb;

        LocalData data;
        int position;

        // Fade-in played when a thumbnail arrives.
        Animation fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.yssdk_image_fade_anim);

        /**
         * Runs under the holder's own lock so two deliveries to one row do not draw over each
         * other. Position 0 gets a rounded, center-cropped copy, and every other row shows the
         * drawable as it is.
         */
        @Override
        public final void onImageReady(Drawable drawable, Uri uri) {
            synchronized (this) {
                // Drops the image if the URI no longer matches the photo URL of the record this
                // holder now shows, ignoring case. A recycled row therefore ignores a late image
                // meant for its earlier record.
                if (uri == null || drawable == null || !(uri.toString().equalsIgnoreCase(data.getPhotourl()))) {
                    return;
                }
                if (position == 0) {
                    Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
                    int targetWidth = (int) Utils.convertDpToPixel(context.getResources().getDimension(R.dimen.yssdk_local_list_thumb_width), context);
                    int targetHeight = (int) Utils.convertDpToPixel(context.getResources().getDimension(R.dimen.yssdk_local_list_thumb_height), context);
                    Bitmap output = null;
                    // If either target size is not positive or the drawable gave no bitmap, output
                    // stays null and the thumbnail is set to no image.
                    if (targetWidth > 0 && targetHeight > 0 && bitmap != null) {
                        final int color = 0xff424242;
                        final Paint paint = new Paint();
                        final Rect rect = new Rect(0, 0, targetWidth, targetHeight);
                        final RectF rectF = new RectF(rect);
                        final float cornerRadius = 10;

                        output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(output);

                        // The source bitmap is first stretched to the target size. When the source
                        // is at least as wide in proportion as the target, it is redrawn instead
                        // as a center crop; when it is taller in proportion, the stretched copy is
                        // used as it is.
                        float bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                        float targetRatio = (float) targetWidth / targetHeight;
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);

                        if (bitmapRatio >= targetRatio) {
                            float destinationWidth = targetWidth;
                            float destinationHeight = targetHeight;

                            if ((int) destinationWidth != 0 && (int) destinationHeight != 0 && bitmap != null) {
                                float sourceWidth = bitmap.getWidth();
                                float sourceHeight = bitmap.getHeight();
                                scaledBitmap = Bitmap.createBitmap((int) destinationWidth, (int)destinationHeight, Bitmap.Config.ARGB_8888);
                                final Canvas center_crop_canvas = new Canvas(scaledBitmap);

                                // The crop scales the source to the target height and centers it
                                // horizontally. For a 400x200 source and an 80-pixel-high target
                                // of width 100, scale = 80/200 = 0.4, the scaled width is 160, and
                                // dx = (100 - 160) * 0.5 = -30, so 30 pixels are cut from each
                                // side.
                                float scale = sourceHeight != 0 ? destinationHeight / sourceHeight : 1.0f;
                                float dx = (destinationWidth - sourceWidth * scale) * 0.5f;

                                Matrix matrix = new Matrix();
                                matrix.postTranslate(dx, 0);
                                // preScale after postTranslate makes the scale apply first and the
                                // shift second, so dx is measured in target pixels.
                                matrix.preScale(scale, scale);

                                Paint paint1 = new Paint();
                                paint1.setFilterBitmap(true);
                                center_crop_canvas.drawBitmap(bitmap, matrix, paint1);
                            }
                        }

                        paint.setAntiAlias(true);
                        // Clears the output to transparent, then fills a rounded rectangle with a
                        // 10-pixel corner radius as a mask.
                        canvas.drawARGB(0, 0, 0, 0);
                        paint.setColor(color);
                        // Round corner
                        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

                        // SRC_IN keeps the image's pixels only where the mask was drawn, which
                        // leaves the corners transparent.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(scaledBitmap, rect, rect, paint);
                    }
                    thumb.setImageBitmap(output);
                } else {
                    thumb.setImageDrawable(drawable);
                }
                thumb.startAnimation(fadeAnimation);

                // Notify all updates are done
                if (metrics.isComplete()) {
                    metrics.stopTracking();
                    adapterHandler.onRefreshContentFinished(LocalListAdapter.this, searchQuery);
                }

            }
        }

        /**
         * Images delivered without a URI cannot be matched to a record, so they are ignored.
         */
        @Override
        public final void onImageReady(Drawable drawable) {
            // Do nothing.
        }

    }

    /**
     * A null list becomes an empty list, so getCount and getItem always have a list to read. The
     * image loader comes from the SDK settings for this context.
     */
    public LocalListAdapter(Context c, SearchQuery sq, IListViewAdapterHandler adHandler, List<LocalData> datas) {
        this.context = c;
        this.searchQuery = sq;
        adapterHandler = adHandler;
        metrics = new ImageLoadTracker();

        if (datas == null) {
            items = new ArrayList<LocalData>();
        } else {
            items = datas;
        }

        imageLoader = SdkSettings.getInstance().getImageLoader(context);
    }

    /**
     * Tells the tracker how many whole rows fit in the list, using integer division. For example,
     * a list height of 1200 pixels and a row height of 150 gives 8 rows.
     */
    public final void setListHeight(int listHeight) {
        this.listHeight = listHeight;
        int rowHeight = (int) (context.getResources().getDimension(R.dimen.yssdk_local_list_item_height));

        int rowCount = this.listHeight / rowHeight;
        metrics.setRowCount(rowCount);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * Returns null for a position at or past the end of the list instead of throwing.
     */
    @Override
    public final Object getItem(int position) {
        if (items.size() > position) {
            return items.get(position);
        }
        else {
            return null;
        }
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the live list, not a copy.
     */
    public final List<LocalData> getItems() {
        return items;
    }

    /**
     * Builds or reuses the view for one row. Position 0 always uses its own layout, and other
     * positions reuse convertView through the ViewHolder kept in its tag. Both paths show a
     * default icon and then start the thumbnail load when ImageLoadUtils allows it.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        LocalData data = null;

        // The handler sees the original convertView, before any inflation below.
        if (adapterHandler != null) {
            adapterHandler.onShowRowView(this, position, convertView, searchQuery);
        }
        // The first row always inflates a fresh row-one layout and ignores convertView, so its
        // views never come from a standard row.
        if (position == 0) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.yssdk_search_local_item_row_one, parent, false);
            ImageView thumb = (ImageView) v.findViewById(R.id.local_result_thumb);
            TextView title = (TextView) v.findViewById(R.id.name);
            RatingView rating = (RatingView) v.findViewById(R.id.rating);
            TextView reviewCount = (TextView) v.findViewById(R.id.nrating);
            TextView price = (TextView) v.findViewById(R.id.symbolic_price);
            TextView isOpen = (TextView) v.findViewById(R.id.isopen);
            TextView distance = (TextView) v.findViewById(R.id.distance);
            TextView address = (TextView) v.findViewById(R.id.address);
            TextView type = (TextView) v.findViewById(R.id.type);

            if (items != null && items.size() > 0) {
                title.setText(Html.fromHtml(items.get(position).getTitle()));
                String ratingValue = items.get(position).getRating();
                String reviewSource = items.get(position).getReviewSource();
                if (!TextUtils.isEmpty(ratingValue)) {
                    // The rating is applied only for the "yelp" and "yahoo" sources. A non-empty
                    // rating with a null source is not applied.
                    if ("yelp".equalsIgnoreCase(reviewSource)) {
                        LocalDataUtils.setYelpRating(rating, ratingValue, context);
                    } else if ("yahoo".equalsIgnoreCase(reviewSource)) {
                        LocalDataUtils.setYahooRating(rating, ratingValue, context);
                    }
                }
                String isOpenValue = items.get(position).getIsopen();
                LocalDataUtils.setOpenStatus(isOpen, isOpenValue, context);

                address.setText(items.get(position).getAddress());
                distance.setText(items.get(position).getDistance() + " " + context.getResources().getString(R.string.yssdk_local_mi));
                // The price string is parsed as a count of dollar signs. A non-numeric value
                // throws NumberFormatException.
                if (!TextUtils.isEmpty(items.get(position).getSymbolicPrice())) {
                    int symbolicPrice = Integer.parseInt(items.get(position).getSymbolicPrice());
                    price.setText(LocalDataUtils.buildDollarSigns(symbolicPrice));
                }
                // Each separator is shown only when the field it follows ended up with text.
                if (!TextUtils.isEmpty(price.getText())) {
                    v.findViewById(R.id.separator_1).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.separator_1).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(isOpen.getText())) {
                    v.findViewById(R.id.isOpenSeparator).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.isOpenSeparator).setVisibility(View.GONE);
                }
                type.setText(items.get(position).getType());

                String numberOfReviews = items.get(position).getNumberOfReviews();
                // Sets text such as the review count, then the "on" string, then the source's
                // display name. The text is set only when both the count and the source are
                // present.
                if (numberOfReviews != null && reviewSource != null) {
                    reviewCount.setText(numberOfReviews + " " + context.getResources().getString(R.string.yssdk_local_on) + " " + ReviewSourceUtils.getDisplayName(reviewSource));
                }
                // The default icon stays if image loading is off or the record has no photo URL.
                thumb.setImageDrawable(context.getResources().getDrawable(R.drawable.yssdk_local_list_default_icon));
                if (ImageLoadUtils.shouldLoadImages(context)) {
                    loadThumbnail(thumb, items.get(position), position, v);
                }
                // loadThumbnail just set this view's tag to a holder. Clearing it marks the view
                // as the row-one layout, so if it is later offered as convertView for another
                // position, that branch inflates a standard layout instead.
                v.setTag(null);
            }
        } else {
            ViewHolder holder;
            // No view to recycle: inflate a standard row and cache its child views in a new
            // holder.
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.yssdk_search_local_item, parent, false);
                holder = new ViewHolder();

                data = items.get(position);
                holder.data = data;

                ImageView thumb = (ImageView) v.findViewById(R.id.local_result_thumb);
                TextView title = (TextView) v.findViewById(R.id.name);
                RatingView rating = (RatingView) v.findViewById(R.id.rating);
                TextView reviewCount = (TextView) v.findViewById(R.id.nrating);
                TextView price = (TextView) v.findViewById(R.id.symbolic_price);
                TextView separator1 = (TextView) v.findViewById(R.id.separator_1);
                TextView separator2 = (TextView) v.findViewById(R.id.separator_2);
                TextView isOpen = (TextView) v.findViewById(R.id.isopen);
                TextView distance = (TextView) v.findViewById(R.id.distance);
                TextView address = (TextView) v.findViewById(R.id.address);
                TextView type = (TextView) v.findViewById(R.id.type);

                holder.title = title;
                holder.rating = rating;
                holder.price = price;
                holder.separator1 = separator1;
                holder.separator2 = separator2;
                holder.isOpen = isOpen;
                holder.distance = distance;
                holder.address = address;
                holder.type = type;
                holder.thumb = thumb;
                holder.reviewCount = reviewCount;

                // loadThumbnail may later replace this tag with a holder that carries only the
                // thumbnail.
                v.setTag(holder);
            } else {
                // A null tag means the recycled view is the row-one layout. A new standard row is
                // inflated with the inflater set earlier, because the row-one views do not match
                // this holder.
                if (convertView.getTag() == null) {
                    holder = new ViewHolder();
                    v = inflater.inflate(R.layout.yssdk_search_local_item, parent, false);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // A holder created in loadThumbnail holds only the thumbnail, so each child view
                // still missing is looked up in the current view.
                if (holder.thumb == null) {
                    holder.thumb = (ImageView) v.findViewById(R.id.local_result_thumb);
                }

                if (holder.title == null) {
                    holder.title = (TextView) v.findViewById(R.id.name);
                }

                if (holder.rating == null) {
                    holder.rating = (RatingView) v.findViewById(R.id.rating);
                }

                if (holder.price == null) {
                    holder.price = (TextView) v.findViewById(R.id.symbolic_price);
                }

                if (holder.separator1 == null) {
                    holder.separator1  = (TextView) v.findViewById(R.id.separator_1);
                }

                if (holder.separator2 == null) {
                    holder.separator2  = (TextView) v.findViewById(R.id.separator_2);
                }

                if (holder.isOpen == null) {
                    holder.isOpen = (TextView) v.findViewById(R.id.isopen);
                }

                if (holder.distance == null) {
                    holder.distance = (TextView) v.findViewById(R.id.distance);
                }

                if (holder.address == null) {
                    holder.address = (TextView) v.findViewById(R.id.address);
                }

                if (holder.type == null) {
                    holder.type = (TextView) v.findViewById(R.id.type);
                }

                if (holder.reviewCount == null) {
                    holder.reviewCount = (TextView) v.findViewById(R.id.nrating);
                }
            }

            if (items != null && items.size() > 0) {
                holder.title.setText(Html.fromHtml(items.get(position).getTitle()));
                String ratingValue = items.get(position).getRating();
                String reviewSource = items.get(position).getReviewSource();
                // The rating is applied only for the "yelp" and "yahoo" sources, as in the first
                // row.
                if (TextUtils.isEmpty(ratingValue) == false) {
                    if ("yelp".equalsIgnoreCase(reviewSource)) {
                        LocalDataUtils.setYelpRating(holder.rating, ratingValue, context);
                    } else if ("yahoo".equalsIgnoreCase(reviewSource)) {
                        LocalDataUtils.setYahooRating(holder.rating, ratingValue, context);
                    }
                }

                String isOpenValue = items.get(position).getIsopen();
                LocalDataUtils.setOpenStatus(holder.isOpen, isOpenValue, context);

                holder.address.setText(items.get(position).getAddress());
                holder.distance.setText(items.get(position).getDistance() + " " + context.getResources().getString(R.string.yssdk_local_mi));
                if (TextUtils.isEmpty(items.get(position).getSymbolicPrice()) == false) {
                    int symbolicPrice = Integer.parseInt(items.get(position).getSymbolicPrice());
                    holder.price.setText(LocalDataUtils.buildDollarSigns(symbolicPrice));
                } else {
                    // Price and review count are cleared when absent, so a recycled row does not
                    // keep the previous record's text.
                    holder.price.setText("");
                }
                if (!TextUtils.isEmpty(holder.price.getText())) {
                    v.findViewById(R.id.separator_1).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.separator_1).setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(holder.isOpen.getText())) {
                    v.findViewById(R.id.isOpenSeparator).setVisibility(View.GONE);
                } else {
                    v.findViewById(R.id.isOpenSeparator).setVisibility(View.VISIBLE);
                }
                holder.type.setText(items.get(position).getType());

                String numberOfReviews = items.get(position).getNumberOfReviews();
                if (numberOfReviews != null && reviewSource != null) {
                    holder.reviewCount.setText(numberOfReviews + " " + context.getResources().getString(R.string.yssdk_local_on) + " " + ReviewSourceUtils.getDisplayName(reviewSource));
                } else {
                    holder.reviewCount.setText("");
                }
                // Resets the thumbnail to the default icon so the old record's image is not shown
                // while the new one loads.
                holder.thumb.setImageDrawable(context.getResources().getDrawable(R.drawable.yssdk_local_list_default_icon));
                if (ImageLoadUtils.shouldLoadImages(context)) {
                    loadThumbnail(holder.thumb, items.get(position), position, v);
                }
            }
        }

        return v;
    }

    /**
     * Attaches a holder to both the row and the thumbnail and records the record and position it
     * now shows. It then requests the photo with that holder as the listener. Overwriting data
     * here is what lets onImageReady reject images for the row's earlier record.
     */
    private void loadThumbnail(ImageView imageView, LocalData data, int position, View v) {
        // Reuses the holder already tagged on this thumbnail, if any, so repeated binds of one
        // view share a single listener.
        ViewHolder holder = (ViewHolder) imageView.getTag();

        if (holder == null) {
            holder = new ViewHolder();
        }
        holder.thumb = imageView;
        holder.data = data;
        holder.position = position;

        v.setTag(holder);
        holder.thumb.setTag(holder);

        String url = data.getPhotourl();
        // A record with no photo URL makes no request and is not counted by the tracker.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            imageLoader.loadImage(uri, holder);
            metrics.onImageRequested();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        metrics.stopTracking();
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * A null list is ignored and leaves the query unchanged. Otherwise the query is replaced, and
     * only the non-null records are appended to the end.
     */
    public final void addItems(final SearchQuery sq, final ArrayList<LocalData> arrayList) {
        if (arrayList == null) {
            return;
        }
        this.searchQuery = sq;
        for (LocalData data : arrayList) {
            if (data != null) {
                items.add(data);
            }
        }
    }

    /**
     * Empties the list and resets the tracker so counts from the old results do not carry over
     * into the next load.
     */
    public final void clear() {
        items.clear();
        metrics.reset();
    }

    public final SearchQuery getSearchQuery() {
        return searchQuery;
    }
}
