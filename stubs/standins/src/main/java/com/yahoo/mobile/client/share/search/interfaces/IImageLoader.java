// Stand-in for the Yahoo Search SDK's image loader interface: cached image loads, told to a listener.
package com.yahoo.mobile.client.share.search.interfaces;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.concurrent.Future;

public interface IImageLoader {
    /** Returns the image at once when cached, else null, and tells the listener when it is loaded. */
    Drawable loadImage(Uri uri, IImageLoadListener listener);

    Future<Drawable> loadImageAsync(Uri uri, IImageLoadListener listener, int[] dimensions);

    void removeCacheEntryForUri(Uri uri);
}
