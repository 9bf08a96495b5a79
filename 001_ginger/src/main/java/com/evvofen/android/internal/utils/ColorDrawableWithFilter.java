/*
 * Paints a solid rectangle of the drawable's color over its bounds using its own Paint. The
 * setters copy each color and color filter into that Paint, so the filter takes effect when
 * drawing.
 */
package com.evvofen.android.internal.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

/**
 * This drawable is like the original {@link ColorDrawable} except it is using {@link ColorFilter}
 */
public class ColorDrawableWithFilter extends ColorDrawable {

    private Paint iPaint = new Paint();
    /**
     * Holds the last value passed to setColor. draw returns early while it is 0.
     */
    private int iColor;
    private ColorFilter iFilter;

    @Override
    public void setColor(int color) {
        super.setColor(color);
        iColor = color;
        iPaint.setColor(color);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        super.setColorFilter(colorFilter);
        iFilter = colorFilter;
        iPaint.setColorFilter(colorFilter);
    }

    @Override
    public void draw(Canvas canvas) {
        if (iColor == 0) {
            return;
        }
        // Reads getColor() at draw time, so the paint uses the color the superclass reports now
        // rather than only the last setColor argument.
        iPaint.setColor(getColor());
        canvas.drawRect(getBounds(), iPaint);
    }
}
