/*
 * Picks the GIF view implementation at runtime. It looks up an optional GIF view class by name
 * and, if that cannot be loaded or built, returns this package's own GifImageView. Callers get a
 * plain ImageView and must not assume which subclass it is.
 */
package com.yahoo.mobile.client.share.search.ui.view.gif;

import android.content.Context;
import android.widget.ImageView;

import java.lang.reflect.Constructor;

public final class GifImageViewFactory {
    /**
     * Attempts to use <pre>pl.droidsonroids.gif.GifImageView</pre> if available, falling back to
     * {@link GifImageView}.
     *
     * @param context The context used for the view
     * @return A <pre>pl.droidsonroids.gif.GifImageView</pre> if it is available, otherwise a
     * {@link GifImageView}.
     */
    public static final ImageView createGifImageView(Context context) {
        ImageView gifImageView = tryCreatePlGifView(context);
        // Falls back whenever the reflective attempt yields null.
        return (gifImageView == null) ? new GifImageView(context) : gifImageView;
    }

    /**
     * Attempts to create a GifImageView implemented by pl.droidsonroids.gif.GifImageView.
     *
     * @param context The context used for the view
     * @return A GifImageView that is created by pl.droidsonroids.gif.GifImageView at runtime
     * using reflection. If it is not available, null will be returned.
     */
    private static ImageView tryCreatePlGifView(Context context) {
        Class<?> gifImageViewClass = null;
        try {
            gifImageViewClass = Class.forName("pl.droidsonroids.gif.GifImageView");
            Constructor<?> gifImageViewConstructor = gifImageViewClass.getConstructor(Context.class);
            return (ImageView) gifImageViewConstructor.newInstance(context);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }
}
