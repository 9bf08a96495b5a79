/*
 * Sticker tile that shows an image in a Fresco SimpleDraweeView centred over a white backing, with
 * the button background drawn on top. The ImageView field points at that same drawee, so drawable
 * setters, bitmap setters and resource ids all reach the one view; resource ids go through Fresco
 * as res URIs.
 */
package com.evvofen.android.internal.panel.ginger.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.ViewUtils;

public class StickerImageView extends RelativeLayout
{
    ImageView iImageView;
    SimpleDraweeView iImageViewFresco;
    View iImageViewBackground;

    public StickerImageView(Context context)
    {
        super(context);

        iImageViewFresco = new SimpleDraweeView(context);
        iImageViewFresco.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        LayoutParams params = (LayoutParams) iImageViewFresco.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        iImageViewFresco.setLayoutParams(params);

        // CENTER_INSIDE scales a sticker down to fit the tile but never enlarges it beyond its own
        // size.
        GenericDraweeHierarchy fadingDraweeHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                                .build();

        iImageViewFresco.setHierarchy(fadingDraweeHierarchy);
        // An alias, not a second view: getImageView hands out the drawee itself.
        iImageView = iImageViewFresco;

        iImageViewBackground = new View(context);
        ThemeProvider.getSelectedKeyboardThemeProps(context);
        iImageViewBackground.setBackgroundColor(Color.WHITE);
        // Reuses the drawee's params object, so the white backing matches its size and centring.
        iImageViewBackground.setLayoutParams(params);

        View backgroundView = new View(context);
        backgroundView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));

        Drawable backgroundDrawable = getResources()
                .getDrawable(R.drawable.btn_general_ginger);
        ViewUtils.setBackground(backgroundView, backgroundDrawable);

        // Added in draw order: backing, sticker, then the background drawable over both.
        addView(iImageViewBackground);
        addView(iImageViewFresco);
        addView(backgroundView);
    }

    public void setImageDrawable(Drawable aDrawable)
    {
        iImageView.setImageDrawable(aDrawable);
    }

    public void setImageResource(int aResId)
    {
        iImageViewFresco.setImageURI(Uri.parse("res:///" + aResId));
    }

    public ImageView getImageView() {
        return iImageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        iImageView.setImageBitmap(bitmap);
    }
}
