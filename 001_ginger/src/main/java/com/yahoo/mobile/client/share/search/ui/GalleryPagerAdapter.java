/*
 * Backs a ViewPager of gallery photos in which each page is an ImageView from GifImageViewFactory,
 * tagged with its PhotoData. instantiateItem shows a thumbnail and then requests the full photo in
 * one of two ways. Most photos go through the shared IImageLoader, with a GalleryImageLoadListener
 * filling the view later. URLs ending in "gif" go through a GifLoadTask, which downloads raw bytes
 * off the main thread while the IGifImageLoader shows a spinner for that position. Live pages are
 * kept in activeViews, so releaseGifs can stop every animation and destroyItem can stop and drop
 * one page.
 */
package com.yahoo.mobile.client.share.search.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.interfaces.IGifImageLoader;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;
import com.yahoo.mobile.client.share.search.settings.SdkSettings;
import com.yahoo.mobile.client.share.search.ui.view.gif.GifImageView;
import com.yahoo.mobile.client.share.search.ui.view.gif.GifImageViewFactory;
import com.yahoo.mobile.client.share.search.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Weak keys let page views be garbage-collected even without destroyItem; only the key set is
     * read, by releaseGifs.
     */
    private WeakHashMap<ImageView,Boolean> activeViews;

    private ArrayList<PhotoData> photos;
    private Context context;
    private IImageLoader imageLoader;
    private IGifImageLoader gifImageLoader;

    public GalleryPagerAdapter(final IGifImageLoader gifImageLoader, final Context context, final ArrayList<PhotoData> photos) {
        this.gifImageLoader = gifImageLoader;
        this.context = context;
        // A null list becomes empty, so getCount and clearCache need no null checks.
        if (photos == null) {
            this.photos = new ArrayList<PhotoData>();
        } else {
            this.photos = photos;
        }

        // Fetched once; instantiateItem calls it without a null check whenever a thumbnail or
        // non-gif photo URI exists.
        imageLoader = SdkSettings.getInstance().getImageLoader(this.context);

        activeViews = new WeakHashMap<ImageView, Boolean>();
    }

    /**
     * Drops cached entries for both the original and escaped photo URLs of every photo; thumbnails
     * stay cached.
     */
    public final void clearCache(){
        for (PhotoData photo:photos){
            if(imageLoader != null){
                if(photo.getOrigPhotoUrl() != null)
                    imageLoader.removeCacheEntryForUri(Uri.parse(photo.getOrigPhotoUrl()));
                if(photo.getEscapedPhotoUrl() != null)
                    imageLoader.removeCacheEntryForUri(Uri.parse(photo.getEscapedPhotoUrl()));
            }
        }
    }

    @Override
    public final int getCount() {
        return photos.size();
    }

    public final PhotoData getPhoto(final int index){
        // Out-of-range indexes such as -1 or getCount() give null instead of throwing.
        if (index < photos.size() && index >= 0){
            return photos.get(index);
        }

        return null;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        final PhotoData photo = getPhoto(position);

        ImageView image = GifImageViewFactory.createGifImageView(context);
        image.setTag(photo);

        if (photo != null){

            Uri thumbnailUri = null;
            if(photo.getEscapedThumbnailUrl() != null){
                thumbnailUri = Uri.parse(photo.getEscapedThumbnailUrl());
            }

            Uri photoUri = null;
            // Example: a resource value of 1024 allows photos up to 1,048,576 bytes; larger photos
            // leave photoUri null, so the page shows only the thumbnail.
            long maxImageSize = context.getResources().getInteger(R.integer.yssdk_max_image_size);
            // Only fetch the photo uri when its byte size is within the square of the max image size.
            if(photo.getByteSize() <= maxImageSize*maxImageSize){
                if(photo.getEscapedPhotoUrl() != null)
                    photoUri = Uri.parse(photo.getEscapedPhotoUrl());
            }

            // One listener serves both loads, so whichever result arrives later decides what the
            // view shows.
            final GalleryImageLoadListener listener = new GalleryImageLoadListener(this, photoUri, image, thumbnailUri);

            if(thumbnailUri!=null){
                // A returned drawable is shown at once; otherwise the view waits for the listener
                // callback.
                Drawable thumbnailDrawable = imageLoader.loadImage(thumbnailUri, listener);
                if (thumbnailDrawable != null) {
                    image.setImageDrawable(thumbnailDrawable);
                }
            }

            if(photoUri != null){
                // Only the URL suffix picks the gif path, which skips imageLoader and the
                // listener.
                if (photoUri != null && photoUri.toString().endsWith("gif")) {
                    GifLoadTask gifLoadTask = new GifLoadTask((GifImageView) image, position);
                    gifLoadTask.execute(photoUri);
                    gifImageLoader.showLoadingSpinner(position);
                } else {
                    Drawable drawable = imageLoader.loadImage(photoUri, listener);
                    if (drawable != null) {
                        image.setImageDrawable(drawable);
                    }
                }
            }
        }
        // Registered even for a null photo, so releaseGifs and destroyItem see every page.
        activeViews.put(image, true);

        container.addView(image, 0);

        return image;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // A GIF page stops animating before it leaves the container.
        if (object instanceof GifImageView){
            GifImageView gifImageView = (GifImageView)object;
            gifImageView.stop();
        }

        ImageView image = (ImageView) object;
        container.removeView(image);

        activeViews.remove(image);
    }

    public final void releaseGifs() {
        if (activeViews != null) {
            for (ImageView image : activeViews.keySet()) {
                if (image instanceof GifImageView) {
                    GifImageView gifView = (GifImageView) image;
                    gifView.stop();
                }
            }
        }
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // Pages are keyed by their own view, since instantiateItem returns the ImageView itself.
        return view == object;
    }

    /**
     * Downloads one GIF's bytes in the background, then on the main thread hides that page's
     * spinner and starts the animation.
     */
    private final class GifLoadTask extends AsyncTask<Uri, Void, byte[]> {

        GifImageView gifView;

        private int position;

        @Override
        protected byte[] doInBackground(final Uri... params) {
            return fetchBytes(params);
        }

        @Override
        protected void onPostExecute(final byte[] bytes) {
            // Hide the loading spinner for this page
            gifImageLoader.hideLoadingSpinner(position);

            // bytes is null when the download failed; the spinner is still hidden, and the page
            // keeps whatever it showed, such as the thumbnail.
            if (bytes != null) {
                gifView.loadGif(bytes);
                gifView.start2();
            }
        }

        public GifLoadTask(final GifImageView gifView, final int position) {
            this.gifView = gifView;
            this.position = position;

            // Set in the constructor, before execute, so the view draws in software when the GIF
            // plays.
            gifView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        /**
         * Download the bytes at the first supplied Uri.
         * @param params The first element is a Uri.
         */
        private byte[] fetchBytes(final Uri... params) {
            InputStream bmpData = null;
            try {
                // Only params[0] is used; the stream is opened through Firebase Performance
                // Monitoring's wrapper.
                bmpData = FirebasePerfUrlConnection.openStream(new URL(params[0].toString()));

                byte[] bytes = StreamUtils.readBytes(bmpData);
                return bytes;
            } catch (IOException e) {
                // Any IOException, including a failed open, reaches onPostExecute as null.
                return null;
            } finally {
                try {
                    bmpData.close();
                } catch (Exception e2) {
                }
            }
        }

    }
}
