package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * This rating view draws a region of a bitmap
 * 
 */
public class RatingView extends ImageView {

    private Bitmap bitmap;
    private Rect sourceRect;
    private Rect destRect;

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set the bitmap to draw
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        requestLayout();
    }

    /**
     * Set the region of the bitmap to draw
     */
    public final void setSourceRect(Rect sourceRect) {
        this.sourceRect = sourceRect;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width, height;

        if (bitmap != null && sourceRect != null) {

            // Use the source image size. Not floating
            width = sourceRect.right - sourceRect.left;
            // Clamped to the bitmap, so a source rect larger than the bitmap does not enlarge the
            // view.
            width = Math.min(bitmap.getWidth(), width);

            // Always calculate newWidth and see if height still fits
            int osWidth = resolveSizeAndState(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 1);
            height = sourceRect.bottom - sourceRect.top;
            height = Math.min(bitmap.getHeight(), height);

            // Keeps the source aspect ratio at the resolved width. A 50x10 region at a width of
            // 100 gives a height of 20. A zero width would divide by zero, so the height becomes 0
            // instead.
            if (width != 0 && osWidth != 0) {
                height = (int) (height * 1F / width * osWidth);
            } else {
                height = 0;
            }

            // Always use suggested height
            int osHeight = resolveSizeAndState(height, heightMeasureSpec, 0);

            width = osWidth;
            height = osHeight;

        } else {

            width = getSuggestedMinimumWidth();
            height = getSuggestedMinimumHeight();
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public int getBaseline() {
        // The bottom edge is the baseline, so in a row the view sits on the text baseline.
        return getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap == null) {
            return;
        }

        // Allocated once and updated from the current measured size on every draw.
        if (destRect == null) {
            destRect = new Rect();
        }
        destRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        // A null sourceRect draws the whole bitmap.
        canvas.drawBitmap(bitmap, sourceRect, destRect, null);
    }
}
