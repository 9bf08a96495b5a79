package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.search.graphics.RepeatBitmapDrawable;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;
import com.yahoo.mobile.client.share.search.settings.SdkSettings;
import com.yahoo.mobile.client.share.search.ui.view.justifiedview.IRecyclableImageView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 
 * Smart image view with an important feature (async loading)
 * 
 */
public class AsyncImageView extends ImageView implements IRecyclableImageView {

    /**
     * Null when nothing is in flight, or when the loader completed the request before loadImageNow
     * returned.
     */
    protected Future<Drawable> pendingLoad;
    protected IImageLoader imageLoader;
    protected IImageLoadListener loadListener;
    protected Drawable currentDrawable; // Currently loaded drawable
    private Runnable pendingRunnable; // For delayed loading
    private Uri currentUri;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Load local temporary (placeholder) drawable resource and remote drawable
     * image
     * 
     * @param placeholderDrawable Temp placeholder drawable
     * @param uri The URI to be loaded into this image view
     * @param resId Drawable resource ID to be layered on top
     */
    public void loadImage(Drawable placeholderDrawable, Uri uri, int resId) {
        loadImage(placeholderDrawable, uri, getResources().getDrawable(resId), 0, null);
    }

    /**
     * Load local temporary (placeholder) drawable resource and remote drawable
     * image
     * 
     * @param placeholderDrawable Temp placeholder drawable
     * @param uri The URI to be loaded into this image view
     */
    public void loadImage(Drawable placeholderDrawable, Uri uri) {
        loadImage(placeholderDrawable, uri, null, 0, null);
    }

    /**
     * Load local temporary (placeholder) drawable resource and remote drawable
     * image
     * 
     * @param uri The URI to be loaded into this image view
     */
    public void loadImage(Uri uri) {
        loadImage(null, uri, null, 0, null);
    }

    @Override
    public void loadImage(Drawable placeholderDrawable, Uri uri, Drawable dynamicDrawable) {
        loadImage(placeholderDrawable, uri, dynamicDrawable, 0, null);
    }

    public void loadImage(Drawable placeholderDrawable, Uri uri, Drawable dynamicDrawable, int delayms) {
        loadImage(placeholderDrawable, uri, dynamicDrawable, delayms, null);
    }

    public void loadImage(final Drawable placeholderDrawable, final Uri uri, final Drawable dynamicDrawable,
            int delayms, final int[] dimensions) {

        // Only one delayed load is kept. A new call cancels the earlier one, so the last request
        // wins.
        Runnable pendingDelayedCoreLoading = pendingRunnable;
        if (pendingDelayedCoreLoading != null) {
            // Cancel it. Important for fast scrolling.
            removeCallbacks(pendingDelayedCoreLoading);
            pendingRunnable = null;
        }

        // Wait or load now...
        if (delayms <= 0) {
            loadImageNow(placeholderDrawable, uri, dynamicDrawable, dimensions);
        } else {
            // Set a timer to do this lengthy loading later, when things are
            // calm.
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // Clear the field only if no newer request has replaced this runnable.
                    if (this == pendingRunnable) {
                        pendingRunnable = null;
                    }
                    loadImageNow(placeholderDrawable, uri, dynamicDrawable, dimensions);
                }
            };
            postDelayed(pendingRunnable, delayms);
        }
    }

    private void loadImageNow(final Drawable placeholderDrawable, final Uri uri, Drawable dynamicDrawable,
            int[] dimensions) {

        if (dynamicDrawable != null) {
            dynamicDrawable = wrapDrawable(dynamicDrawable);
        }

        // A loader set on this view takes precedence. Otherwise the SDK-wide loader is used, and
        // it is not stored in the field.
        IImageLoader imageLoader = this.imageLoader;
        if (imageLoader == null) {
            Context ctx = getContext();
            imageLoader = SdkSettings.getInstance().getImageLoader(ctx);
        }
        Drawable fgDrawable = null;

        // Abort the pending async call for thumbnail download or memory loading,
        // before putting up the
        // next one (important for fast scrolling)
        Future<Drawable> pendingLoad = this.pendingLoad;
        if (pendingLoad != null) {
            // cancel(false) does not interrupt a load that is already running. Its callback can
            // still arrive, which is why onImageReady compares URIs.
            pendingLoad.cancel(false);
        }

        // Set before the request starts, so callbacks from earlier requests no longer match. After
        // reset it is null, and every late callback is dropped.
        currentUri = uri;
        this.pendingLoad = imageLoader.loadImageAsync(uri, new IImageLoadListener() {
            private Uri requestUri = uri;

            @Override
            public void onImageReady(Drawable drawable, Uri uri) {
                // do nothing
            }

            @Override
            public void onImageReady(Drawable drawable) {
                if (!requestUri.equals(currentUri)) {
                    // Invalid
                    return;
                }

                // Stored even when null, so a failed load clears the previous result.
                currentDrawable = drawable;

                if (drawable == null) {
                    return;
                }

                if (loadListener != null) {
                    loadListener.onImageReady(drawable);
                }

                Drawable newDrawable = wrapDrawable(drawable);

                final Drawable oldDrawable = getDrawable();
                if (oldDrawable == null) {
                    setImageDrawable(newDrawable);
                    return;
                }
                // A two-layer LayerDrawable, like the background-plus-overlay one built below,
                // keeps its top layer. Only the bottom layer fades to the new image.
                if (oldDrawable instanceof LayerDrawable && !(oldDrawable instanceof TransitionDrawable)
                        && ((LayerDrawable) oldDrawable).getNumberOfLayers() == 2) {
                    LayerDrawable ld = (LayerDrawable) oldDrawable;
                    Drawable drawable1 = ld.getDrawable(0);
                    Drawable drawable2 = ld.getDrawable(1);

                    Drawable[] drawables = {
                            crossFade(drawable1, newDrawable), drawable2
                    };

                    newDrawable = new LayerDrawable(drawables);
                    setImageDrawable(newDrawable);
                    return;
                }
                newDrawable = crossFade(oldDrawable, newDrawable);
                setImageDrawable(newDrawable);
            }
        }, dimensions);

        // The loader can return a future that is already complete. That image is then shown
        // directly, with no cross-fade. If get fails, fgDrawable stays null and the placeholder is
        // used.
        if (this.pendingLoad.isDone()) {
            try {
                fgDrawable = this.pendingLoad.get();
            } catch (InterruptedException e) {
                e.getMessage();
            } catch (ExecutionException e) {
                e.getMessage();
            }

            this.pendingLoad = null;
        }

        Drawable bgDrawable;

        if (fgDrawable != null) {
            bgDrawable = fgDrawable;
            currentDrawable = fgDrawable;
            if (loadListener != null) {
                loadListener.onImageReady(fgDrawable);
            }

            // Use loaded image
            bgDrawable = wrapDrawable(bgDrawable);

        } else {

            // Use placeholder. Finds an existing drawable if exists. Or use
            // placeholderDrawable.
            Drawable oldDrawable = placeholderDrawable;
            // Background order: the given placeholder, then the drawable already shown, then a
            // nearly transparent color.
            if (oldDrawable == null) {
                oldDrawable = getDrawable();
                // Alpha 1 of 255 is almost invisible but not null. The loaded image then
                // cross-fades in instead of replacing an empty view.
                if (oldDrawable == null) {
                    // Use an almost transparent drawable
                    oldDrawable = new ColorDrawable(0x01000000);
                }
            }
            bgDrawable = wrapDrawable(oldDrawable);
        }

        // The dynamic drawable is always the top layer, so it stays above both the placeholder and
        // the loaded image.
        if (dynamicDrawable != null) {

            // Put both background and foreground into one drawable
            Drawable[] drawables = {
                    bgDrawable, dynamicDrawable
            };
            LayerDrawable ld = new LayerDrawable(drawables);
            setImageDrawable(ld);
        } else {
            setImageDrawable(bgDrawable);
        }
    }

    /**
     * Replaces a BitmapDrawable with clamped horizontal tiling by a RepeatBitmapDrawable
     * of the same bitmap. Other drawables are returned unchanged.
     */
    protected final Drawable wrapDrawable(Drawable drawable) {
        // RepeatBitmapDrawable is excluded, so wrapping an already wrapped drawable returns it
        // unchanged.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getTileModeX() == Shader.TileMode.CLAMP
                && !(drawable instanceof RepeatBitmapDrawable)) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            drawable = new RepeatBitmapDrawable(getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Allow derived classes to use custom transitions
     * 
     * @param d1 The original drawable
     * @param d2 The destination drawable
     * @return A transition drawable with these two layers
     */
    protected static Drawable crossFade(Drawable d1, Drawable d2) {
        Drawable[] drawables = {
                d1, d2
        };
        TransitionDrawable crossFader = new TransitionDrawable(drawables);
        crossFader.setCrossFadeEnabled(true);
        // The fade runs for 500 ms.
        crossFader.startTransition(500);
        return crossFader;
    }

    public IImageLoadListener getLoadListener() {
        return loadListener;
    }

    public void setLoadListener(IImageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public IImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void reset() {
        // Clearing currentUri first makes any callback still in flight fail the URI check.
        currentDrawable = null;
        currentUri = null;

        setImageDrawable(null);

        Runnable pendingRunnable = this.pendingRunnable;
        if (pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
            this.pendingRunnable = null;
        }
        Future<Drawable> pendingLoad = this.pendingLoad;
        if (pendingLoad != null) {
            pendingLoad.cancel(false);
            this.pendingLoad = null;
        }
    }
}
