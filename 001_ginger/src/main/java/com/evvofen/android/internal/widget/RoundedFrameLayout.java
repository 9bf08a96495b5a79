/*
 * Clips its children and its own drawing to a rectangle with rounded corners, 2 dp by default. The
 * clip path is built lazily in draw from the current size and discarded whenever the corner size
 * or the view size changes.
 */
package com.evvofen.android.internal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evvofen.android.internal.utils.Utils;

public class RoundedFrameLayout extends FrameLayout
{
    Path  iPath;
    float iCornerSize;

    public RoundedFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        iCornerSize = Utils.getPixelsFromDps(context, 2);
        setWillNotDraw(false);
    }
    
    public void setRoundCornersSize(float aCornerSize)
    {
        if (iCornerSize != aCornerSize)
        {
            iCornerSize = aCornerSize;
            // Clearing the path makes the next draw rebuild it with the new radius; no redraw is
            // requested here.
            iPath = null;
        }
    }
    
    @Override
    public void draw(Canvas canvas)
    {
        if(iPath == null)
        {
            iPath = new Path();
            RectF r = new RectF(0, 0, getWidth(), getHeight());
            iPath.addRoundRect(r, iCornerSize, iCornerSize, Path.Direction.CW);
        }
        
        canvas.save();
        canvas.clipPath(iPath);
        super.draw(canvas);
        canvas.restore();
    }
    
    /**
     * The path's rectangle comes from the width and height, so a new size needs a new path.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        iPath = null;
    }
}
