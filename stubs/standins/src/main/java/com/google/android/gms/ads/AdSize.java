// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): no ad network is
// reachable, so every load ends in "no fill" on the main thread; views stay empty.
package com.google.android.gms.ads;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
