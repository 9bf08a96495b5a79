/*
 * A HorizontalScrollView that writes its width into a public field on every size change, so
 * callers can read it without measuring again.
 */
package com.evvofen.android.internal.view.cp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** The scroller of the corrections row; width holds its last laid-out width for the scroll sums. */
public class CorrectionsHorizontalScrollView extends HorizontalScrollView {

    /**
     * Stays 0 until the first layout reports a size.
     */
    public int width;

    public CorrectionsHorizontalScrollView(Context context) {
        super(context);
    }

    public CorrectionsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CorrectionsHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
    }
}
