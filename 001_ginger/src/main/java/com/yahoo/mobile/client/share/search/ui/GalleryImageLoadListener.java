/*
 * Receives image-load results for one gallery page and puts the loaded drawable into that page's
 * ImageView, but only when the loaded URI matches the full-size photo URI or the thumbnail URI it
 * was built with. GalleryPagerAdapter passes one instance to both loads of a page.
 */
package com.yahoo.mobile.client.share.search.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;

final class GalleryImageLoadListener implements IImageLoadListener {

    final GalleryPagerAdapter adapter;
    final Uri fullUri;
    final ImageView imageView;
    final Uri thumbnailUri;

    GalleryImageLoadListener(GalleryPagerAdapter adapter, Uri fullUri, ImageView imageView, Uri thumbnailUri) {
        this.adapter = adapter;
        this.fullUri = fullUri;
        this.imageView = imageView;
        this.thumbnailUri = thumbnailUri;
    }

    /**
     * The drawable-only callback is ignored, because matching needs the loaded URI.
     */
    @Override
    public void onImageReady(Drawable drawable) {
    }

    @Override
    public void onImageReady(Drawable drawable, Uri loadedUri) {
        // Both loads share this listener, so the lock makes their callbacks set the view one at a
        // time.
        synchronized (this) {
            if (drawable != null && loadedUri != null) {
                // URIs are compared as strings with case ignored; a null drawable or URI, or a URI
                // matching neither, leaves the view untouched.
                if(fullUri != null && fullUri.toString().equalsIgnoreCase(loadedUri.toString())){
                    imageView.setImageDrawable(drawable);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setAdjustViewBounds(true);
                } else if(thumbnailUri != null && thumbnailUri.toString().equalsIgnoreCase(loadedUri.toString())){
                    imageView.setImageDrawable(drawable);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setAdjustViewBounds(true);
                }
            }
        }
    }

}
