/*
 * iMaxFontSizePx holds the size the caller set and iMinFontSizePx the floor. onMeasure steps down
 * from the maximum one pixel at a time until the text fits the available width or the floor is
 * reached, applies that size, then measures normally. Any size the caller sets becomes the new
 * maximum through the setTextSize override.
 */
package com.evvofen.android.internal.lib.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView kept on one line: when its text is wider than the view, the font is made smaller,
 * down to the minimum size, and what still does not fit is cut at the truncate point.
 */
public class SingleLineTextView extends TextView {

    private float iMinFontSizePx;
    private float iMaxFontSizePx;

    public SingleLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleLineTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        iMaxFontSizePx = getTextSize();
        // With the minimum equal to the maximum nothing shrinks until setMinFontSizeDP lowers the
        // floor.
        iMinFontSizePx = iMaxFontSizePx;
    }

    public void setMinFontSizeDP(int aMinFontSizeDp) {
        iMinFontSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, aMinFontSizeDp,
                getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setTruncateAt(TextUtils.TruncateAt aWhere) {
        setEllipsize(aWhere);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // With no width limit, or no room left after padding, the size is left as it is, which may
        // be the size an earlier measure chose.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && available > 0) {
            float size = iMaxFontSizePx;
            CharSequence text = getText();
            TextPaint paint = new TextPaint(getPaint());
            paint.setTextSize(size);
            // Text that measures 300 px at 40 px, with 250 px free and width growing with size,
            // tries 34 px (255 px, still too wide) and then 33 px (247.5 px), where the loop
            // stops.
            while (size > iMinFontSizePx && paint.measureText(text, 0, text.length()) > available) {
                size = Math.max(iMinFontSizePx, size - 1);
                paint.setTextSize(size);
            }
            // super.setTextSize is called because the override below would make the shrunk size
            // the new maximum.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        iMaxFontSizePx = getTextSize();
    }
}
