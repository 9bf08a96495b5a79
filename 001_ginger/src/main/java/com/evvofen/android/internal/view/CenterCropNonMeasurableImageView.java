/*
 * Paints one drawable itself rather than measuring around it. Each frame, onDraw works out
 * center-crop bounds from either the live view size or the size captured by lockBackgroundSize,
 * then clips drawing to that rectangle.
 */
package com.evvofen.android.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The keyboard's background picture: draws its drawable scaled to cover the view and centred
 * (center crop). It asks for no size of its own, so it never makes the keyboard window bigger; while
 * the size is locked the picture keeps the size it had. When the drawable's bitmap was recycled the
 * listener is told, so a new drawable can be set.
 */
public class CenterCropNonMeasurableImageView extends View {

    private Drawable iDrawable;
    private Runnable iOnBitmapRecycled;
    private boolean iSizeLocked;
    private int iLockedWidth;
    private int iLockedHeight;

    public CenterCropNonMeasurableImageView(Context aContext) {
        super(aContext);
    }

    public void setDrawable(Drawable aDrawable) {
        iDrawable = aDrawable;
        invalidate();
    }

    public void setOnBitmapRecycled(Runnable aOnBitmapRecycled) {
        iOnBitmapRecycled = aOnBitmapRecycled;
    }

    /**
     * Captures the current laid-out size; if called before the first layout it captures 0 by 0,
     * and the clip then leaves nothing visible until unlocked.
     */
    public void lockBackgroundSize() {
        iSizeLocked = true;
        iLockedWidth = getWidth();
        iLockedHeight = getHeight();
    }

    /**
     * The redraw makes the picture follow the live size again.
     */
    public void unlockBackgroundSize() {
        iSizeLocked = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 gives 0 only for an UNSPECIFIED spec; for AT_MOST and EXACTLY it
        // takes the size the parent offers, and never a size taken from the drawable.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (iDrawable == null) {
            return;
        }
        if (iDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) iDrawable).getBitmap();
            // Drawing a recycled bitmap throws, so nothing is drawn in this frame. The listener
            // runs inside onDraw and may call setDrawable, whose invalidate asks for a new frame.
            if (bitmap == null || bitmap.isRecycled()) {
                if (iOnBitmapRecycled != null) {
                    iOnBitmapRecycled.run();
                }
                return;
            }
        }
        int width = iSizeLocked ? iLockedWidth : getWidth();
        int height = iSizeLocked ? iLockedHeight : getHeight();
        int dw = iDrawable.getIntrinsicWidth();
        int dh = iDrawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            // a colour: fills the view
            iDrawable.setBounds(0, 0, width, height);
        } else {
            // The larger scale factor makes the picture cover both sides; e.g. a 1000x1000 image
            // in a 1080x300 view gives scale 1.08 and bounds 1080x1080 at top -390, so the
            // overflow above and below is centred and clipped.
            float scale = Math.max((float) width / dw, (float) height / dh);
            int sw = Math.round(dw * scale), sh = Math.round(dh * scale);
            int left = (width - sw) / 2, top = (height - sh) / 2;
            iDrawable.setBounds(left, top, left + sw, top + sh);
        }
        // save and restore limit the clip to this drawable, so it does not carry over into later
        // drawing on the same canvas.
        canvas.save();
        canvas.clipRect(0, 0, width, height);
        iDrawable.draw(canvas);
        canvas.restore();
    }
}
