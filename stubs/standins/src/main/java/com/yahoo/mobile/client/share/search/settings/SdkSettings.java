// Stand-in for the Yahoo Search SDK's settings holder: its instrument (analytics sink) writes the
// duration events it is given to the log, as no Yahoo analytics service can be reached; its image
// loader fetches images over the network into a memory cache and tells the listener on the main thread.
// The URL shortener is set by the system properties yssdk.shortener.baseUrl and yssdk.shortener.apiKey,
// suggestions for an empty query (the history) by yssdk.emptyQueryLoad.
package com.yahoo.mobile.client.share.search.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;
import com.yahoo.mobile.client.share.search.util.StreamUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    public static final class Instrument {
        public void logDurationEvent(String name, long durationMs, Map<String, String> attributes) {
            Log.i("YSearchSDK", name + " " + durationMs + "ms " + attributes);
        }
    }

    private static final class ImageLoader implements IImageLoader {
        private final Context context;
        private final Map<Uri, Drawable> cache = new ConcurrentHashMap<Uri, Drawable>();
        private final ExecutorService executor = Executors.newFixedThreadPool(2);
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        ImageLoader(Context context) {
            this.context = context;
        }

        @Override
        public Drawable loadImage(Uri uri, IImageLoadListener listener) {
            Drawable cached = cache.get(uri);
            if (cached == null) {
                loadImageAsync(uri, listener, null);
            }
            return cached;
        }

        @Override
        public Future<Drawable> loadImageAsync(final Uri uri, final IImageLoadListener listener, int[] dimensions) {
            return executor.submit(() -> {
                Drawable drawable = cache.get(uri);
                if (drawable == null) {
                    try (InputStream in = "content".equals(uri.getScheme()) || "file".equals(uri.getScheme())
                            ? context.getContentResolver().openInputStream(uri) : new URL(uri.toString()).openStream()) {
                        byte[] bytes = StreamUtils.readBytes(in);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            drawable = new BitmapDrawable(context.getResources(), bitmap);
                            cache.put(uri, drawable);
                        }
                    } catch (Exception e) {
                        Log.w("YSearchSDK", "image load failed: " + uri, e);
                    }
                }
                final Drawable result = drawable;
                if (listener != null) {
                    mainHandler.post(() -> {
                        listener.onImageReady(result, uri);
                        listener.onImageReady(result);
                    });
                }
                return result;
            });
        }

        @Override
        public void removeCacheEntryForUri(Uri uri) {
            cache.remove(uri);
        }
    }

    private final Instrument instrument = new Instrument();
    private ImageLoader imageLoader;

    public static String getShortenerBaseUrl() {
        return System.getProperty("yssdk.shortener.baseUrl");
    }

    public static String getShortenerApiKey() {
        return System.getProperty("yssdk.shortener.apiKey");
    }

    public static boolean isShortenerEnabled() {
        return getShortenerBaseUrl() != null;
    }

    public static String getShortenerRequestUrl() {
        return Uri.parse(getShortenerBaseUrl()).buildUpon().appendQueryParameter("apikey", getShortenerApiKey())
                .build().toString();
    }

    public static boolean isEmptyQueryLoadEnabled() {
        return Boolean.getBoolean("yssdk.emptyQueryLoad");
    }

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public synchronized IImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context.getApplicationContext());
        }
        return imageLoader;
    }

    public Instrument getInstrument() {
        return instrument;
    }
}
