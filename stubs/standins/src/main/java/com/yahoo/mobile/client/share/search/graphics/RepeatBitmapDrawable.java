// Stand-in for the Yahoo Search SDK's bitmap drawable that repeats its bitmap across the width.
package com.yahoo.mobile.client.share.search.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class RepeatBitmapDrawable extends BitmapDrawable {
    public RepeatBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        setTileModeX(Shader.TileMode.REPEAT);
    }
}
