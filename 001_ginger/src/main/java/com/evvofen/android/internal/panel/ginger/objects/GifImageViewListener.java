/*
 * Callbacks that GifImageView.setGifByUri makes as a load is requested, succeeds or fails.
 */
package com.evvofen.android.internal.panel.ginger.objects;

public interface GifImageViewListener {
    void onGifLoading();
    void onGifLoadedOnSuccess();
    void onGifLoadedOnFailure();
}
