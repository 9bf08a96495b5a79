/*
 * Drawee view that loads an animated image from a URI through Fresco and turns the controller's
 * load-status callbacks into calls on a GifImageViewListener. Each setGifByUri call builds a fresh
 * controller and replaces the previous one.
 */
package com.evvofen.android.internal.panel.ginger.objects;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.info.ImagePerfData;
import com.facebook.drawee.backends.pipeline.info.ImagePerfDataListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class GifImageView extends SimpleDraweeView {
    private final String TAG = "GifImageView";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Animations start on their own once decoded; the listener is captured by the anonymous perf
     * listener, so it must be non-null whenever one of the three handled statuses arrives.
     */
    public void setGifByUri(String uri, final GifImageViewListener listener) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setPerfDataListener(new ImagePerfDataListener() {
                    @Override
                    public void onImageVisibilityUpdated(ImagePerfData imagePerfData, int visibilityState) {

                    }

                    // Status values other than the three handled ones are ignored, so the listener
                    // hears nothing for them.
                    @Override
                    public void onImageLoadStatusUpdated(ImagePerfData imagePerfData, int status) {
                        // 3 = success, 5 = error, 0 = requested
                        if (status == 3) {
                            listener.onGifLoadedOnSuccess();
                        } else if (status == 5) {
                            listener.onGifLoadedOnFailure();
                        } else if (status == 0) {
                            listener.onGifLoading();
                        }
                    }
                }).build();
        setController(controller);
    }
}
