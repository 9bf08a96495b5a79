// Stand-in for the Yahoo Search SDK's interface of an image view that list rows recycle.
package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface IRecyclableImageView {
    void loadImage(Drawable placeholderDrawable, Uri uri, Drawable dynamicDrawable);

    void reset();
}
