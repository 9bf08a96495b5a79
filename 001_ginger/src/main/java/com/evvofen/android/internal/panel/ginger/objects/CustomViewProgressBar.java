/*
 * Draws a 270-degree arc inside the view's bounds. While spinning, each onDraw moves the arc's
 * start angle 10 degrees and schedules the next frame itself, so the animation is a chain of
 * redraws. start() restarts the chain by invalidating, and stop() only clears the flag, so the
 * chain ends after the next draw.
 */
package com.evvofen.android.internal.panel.ginger.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A round loader drawn in code: an arc of the given colour turning around the view's centre, on an
 * optional round background. Spins while visible unless made with autoStart off, then between
 * start() and stop().
 */
public class CustomViewProgressBar extends View {

    private static final int SWEEP = 270;
    private static final int STEP = 10;

    private final Paint iArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF iOval = new RectF();
    private boolean iRunning;
    private int iAngle;

    /**
     * By default the loader spins at once, with a gray arc 4 dp wide.
     */
    public CustomViewProgressBar(Context context) {
        this(context, false, 4, Color.GRAY);
        iRunning = true;
    }

    /** aWaitForStart: spin only after start(); aStrokeDp: width of the arc in dp. */
    public CustomViewProgressBar(Context context, boolean aWaitForStart, int aStrokeDp, int aColor) {
        super(context);
        iRunning = !aWaitForStart;
        iArcPaint.setStyle(Paint.Style.STROKE);
        iArcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is converted from dp; 4 dp at density 2.0 is 8 px.
        iArcPaint.setStrokeWidth(aStrokeDp * context.getResources().getDisplayMetrics().density);
        iArcPaint.setColor(aColor);
        iBackgroundPaint.setColor(Color.TRANSPARENT);
    }

    public void setBackgroundColorForLoader(int aColor) {
        iBackgroundPaint.setColor(aColor);
        invalidate();
    }

    public void start() {
        iRunning = true;
        invalidate();
    }

    public void stop() {
        iRunning = false;
    }

    public boolean isRunning() {
        return iRunning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the arc's outer edge inside the view.
        float half = iArcPaint.getStrokeWidth() / 2;
        iOval.set(half, half, getWidth() - half, getHeight() - half);
        if (iBackgroundPaint.getColor() != Color.TRANSPARENT) {
            canvas.drawOval(iOval, iBackgroundPaint);
        }
        canvas.drawArc(iOval, iAngle, SWEEP, false, iArcPaint);
        // The chain also stops while the view is not VISIBLE; 36 frames make one full turn.
        if (iRunning && getVisibility() == VISIBLE) {
            iAngle = (iAngle + STEP) % 360;
            postInvalidateOnAnimation();
        }
    }
}
