/*
 * TextView that draws a diagonal discount strike line across its text and a thin vertical
 * separator at its right edge. onMeasure adds iRightSeperatorPadding to the width when the
 * separator is on, and onDraw ends the strike line short of that padding so it spans only the text
 * area.
 */
package com.evvofen.android.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvofen.android.internal.utils.Utils;

public class TextViewPrice extends TextView{


	private Paint iDiscountStrikeThruPaint = new Paint();
	private Paint iSeperatorPaint = new Paint();
	private boolean iDiscountStrikeThruVisibile = true;
	private boolean iDrawRightSeperator = true;
	/**
	 * Set in initPaintObject from dp: 7 dp extra width here and a 2 dp vertical inset below.
	 */
	private float iRightSeperatorPadding = 0f;
	private float iRightSeperatorVerticalPadding = 0f;


	public TextViewPrice(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaintObject();
		Utils.fixLollipopButtons(this);
	}

	
	public TextViewPrice(Context context) {
		super(context);
		initPaintObject();
		Utils.fixLollipopButtons(this);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		boolean hasRightSeperator = iDrawRightSeperator;
		// Example: a 100 px text width at density 2 gets 14 px added, measuring 114 px.
		setMeasuredDimension((hasRightSeperator ? (int)(width + iRightSeperatorPadding) : width), height);
	}

	private void initPaintObject(){
		iDiscountStrikeThruPaint.setColor(Color.YELLOW);
		iDiscountStrikeThruPaint.setStrokeWidth(3);
		iDiscountStrikeThruPaint.setAntiAlias(true);

		// Alpha 102 of 255 gives black at 40 percent opacity.
		iSeperatorPaint.setColor(Color.argb(102, 0, 0, 0));
		iSeperatorPaint.setStrokeWidth(Utils.getPixelsFromDps(getContext(), 1.5f));
		iSeperatorPaint.setAntiAlias(true);

		iRightSeperatorPadding = Utils.getPixelsFromDps(getContext(), 7f);
		iRightSeperatorVerticalPadding = Utils.getPixelsFromDps(getContext(), 2f);
	}

	public void setDiscountStrikeThruVisibile(boolean discountStrikeThruVisibile) {
		this.iDiscountStrikeThruVisibile = discountStrikeThruVisibile;
	}

	public void setDiscountStrikeThruColor(int color){
		iDiscountStrikeThruPaint.setColor(color);
	}

	public void setDiscountStrikeThruWidth(float width){
		iDiscountStrikeThruPaint.setStrokeWidth(width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rightPadding = iDrawRightSeperator ? iRightSeperatorPadding : 0f;
		if (iDiscountStrikeThruVisibile){
			// Runs from bottom-left to top-right; with the example widths it ends at x = 114 - 14
			// = 100.
			canvas.drawLine(0, getHeight(), getWidth() - rightPadding,0, iDiscountStrikeThruPaint);
		}
		if (iDrawRightSeperator){
			// Drawn at x = getWidth(); with 2 dp = 4 px at density 2 it spans from y = 4 to height
			// - 2.
			canvas.drawLine(getWidth(), iRightSeperatorVerticalPadding, getWidth(), getHeight() - iRightSeperatorVerticalPadding/2f, iSeperatorPaint);
		}

	}

}
