// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): no ad network is
// reachable, so every load ends in "no fill" on the main thread; views stay empty.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the content main image. */
    public void setMediaContent(MediaContent content) {
        // Shows only the still main image, never video, and replaces any image shown before.
        removeAllViews();
        if (content != null && content.getMainImage() != null) {
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(content.getMainImage());
            addView(image);
        }
    }
}
