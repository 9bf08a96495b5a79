/*
 * Lays out a text label above a horizontal progress bar and slides the label sideways so it sits
 * over the current progress point. setProgress stores the value and requests a new layout and
 * redraw. onLayout turns the progress into an x offset and finds the bar's vertical middle, which
 * onDraw reads to paint a round dot there. onMeasure must run before onLayout, because both rely
 * on each child's measured size.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;

public class YProgressBar extends ViewGroup
{
    private ProgressBar mProgressBar;
    private TextView mProgressLabel;

    /**
     * Progress position in pixels along the bar's measured width, written in onLayout and read in
     * onDraw; mCenterY is shared the same way.
     */
    private int mProgressX;
    private int mCenterY;
    private Context mContext;
    private AttributeSet mAttrs;

    public YProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mContext = context;
        mAttrs = attrs;

        View progressBarView = ((LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.yssdk_progress_bar, this, true);
        if (progressBarView != null)
        {
            mProgressBar = (ProgressBar)progressBarView.findViewById(R.id.progressBar);
            mProgressLabel = (TextView)progressBarView.findViewById(R.id.progress_label);
        }

        // With a maximum of 100, the progress value acts as a percentage in the ratio onLayout
        // computes.
        mProgressBar.setMax(100);
        setWillNotDraw(false);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        // Children inflated into this view get margin-aware params here, so the MarginLayoutParams
        // casts in onMeasure and onLayout hold.
        return new MarginLayoutParams(mContext, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int labelX, labelY, barX, barY;
        int left = getPaddingLeft();
        int top = getPaddingTop();

        MarginLayoutParams params = (MarginLayoutParams)mProgressLabel.getLayoutParams();
        int labelLeftMargin = params.leftMargin;
        int labelTopMargin = params.topMargin;
        int labelBottomMargin = params.bottomMargin;

        params = (MarginLayoutParams)mProgressBar.getLayoutParams();
        int barLeftMargin = params.leftMargin;
        int barTopMargin = params.topMargin;
        int barRightMargin = params.rightMargin;

        mProgressX = (int)((mProgressBar.getProgress() / (float)mProgressBar.getMax())
                * (float)mProgressBar.getMeasuredWidth());

        // Worked example: progress 50 of 100 on a 400px bar gives mProgressX 200; a 60px label
        // with a 10px bar left margin gives x = 200 - 30 + 10 = 180. The label is never placed
        // left of the left padding plus its own margin.
        int x = mProgressX - mProgressLabel.getMeasuredWidth() / 2 + barLeftMargin;
        labelX = Math.max(x, left + labelLeftMargin);
        labelY = top + labelTopMargin;
        mProgressLabel.layout(labelX,
                labelY,
                labelX
                        + mProgressLabel.getMeasuredWidth(),
                labelY
                        + mProgressLabel.getMeasuredHeight());

        barX = left + barLeftMargin;
        // The bar starts below the label, its bottom margin and the bar's own top margin.
        barY = labelY + mProgressLabel.getMeasuredHeight() + labelBottomMargin + barTopMargin;
        mProgressBar.layout(barX,
                barY,
                barX
                        + mProgressBar.getMeasuredWidth() - barRightMargin,
                barY
                        + mProgressBar.getMeasuredHeight());

        // Vertical middle of the bar, for example barY 40 and height 10 give 45.
        mCenterY = barY + mProgressBar.getMeasuredHeight() - (mProgressBar.getMeasuredHeight() / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int heightUsed = 0;
        int maxWidth = 0;

        for (int i = 0; i < getChildCount(); ++i)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                MarginLayoutParams params = (MarginLayoutParams)child.getLayoutParams();
                int margin = params.leftMargin + params.rightMargin;

                // Each child's width spec removes padding and the child's horizontal margins.
                int spec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft()
                        + getPaddingRight() + margin, params.width);

                margin = params.topMargin + params.bottomMargin;
                // Height already taken by earlier children is removed from each child's height
                // spec, so children stack top to bottom.
                int height = getPaddingTop() + heightUsed + getPaddingBottom() +
                        margin;

                child.measure(spec,
                        getChildMeasureSpec(heightMeasureSpec,
                                height,
                                params.height));

                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                params = (MarginLayoutParams)child.getLayoutParams();
                heightUsed += (params.topMargin + params.bottomMargin) + child.getMeasuredHeight();
            }
        }
        // Measured height is the sum of child heights and vertical margins, without padding; width
        // is the widest child, resolved against the parent's spec.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, 0), heightUsed);
    }

    public final void setProgress(int progress)
    {
        mProgressBar.setProgress(progress);
        mProgressBar.getMax();

        // requestLayout is needed because mProgressX is recomputed only in onLayout; invalidate
        // then repaints the dot.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(mContext.getResources().getColor(R.color.share_browser_progress_bar));
        // A zero-length line with a round cap and 20px stroke draws a 20px circle at (mProgressX,
        // mCenterY).
        paint.setStrokeWidth(20);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(mProgressX, mCenterY, mProgressX, mCenterY, paint);
    }

}
