/*
 * Draws a row of four arrow buttons and turns presses on them into direction clicks, with
 * auto-repeat while an arrow is held. On layout the width is split into equal cells, and each
 * ArrowView.set call also rebuilds that cell's triangle path. Touch events mark the cell under the
 * finger as selected. Selecting fires one click at once and schedules repeats through the view's
 * message queue, and deselecting cancels them. Drawing reads the same selected flag to choose the
 * pressed or normal background. The panel registers itself with a shared provider so each cell's
 * on-screen rectangle can be listed for automation.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.FillType;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evvofen.android.internal.controller.KeyboardViewsProvider;
import com.evvofen.android.internal.controller.automation.ComponentViewsProvider;
import com.evvofen.android.internal.controller.automation.ViewRef;

import java.util.ArrayList;
import java.util.List;

public class KeyboardArrowsPanel extends View implements ComponentViewsProvider {
	public enum ArrowDirection {LEFT, UP, DOWN, RIGHT}

	/**
	 * Ratios scale the triangle to its cell; UP and DOWN apply ARROW_HEIGHT_RATIO to x offsets and
	 * ARROW_WIDTH_RATIO to y offsets.
	 */
	final static double	ARROW_WIDTH_RATIO	= 0.0888;
	final static double ARROW_HEIGHT_RATIO	= 0.1634;

	/**
	 * An empty state set puts iDrawableWithStates into its default, non-pressed look.
	 */
	public static final int[] KEY_STATE_NORMAL = {};
	public static final int[] KEY_STATE_PRESSED = {android.R.attr.state_pressed};


	// Interval in msec between repeated clicks while an arrow is held.
	private static final int REPEAT_TIME_FOR_CURSOR_MOVEMENT = 50;
	/** Delay in msec before a held arrow starts repeating. */
	private static final int ON_LONG_PRESS_DELAY = 500;

	private ArrayList<ArrowView>	iArrowViews;
	private Drawable				iNormalDrawable;
	private Drawable				iPressedDrawable;
	/**
	 * When non-null, this one drawable overrides the normal/pressed pair for every arrow.
	 */
	private Drawable				iDrawableWithStates;
	private Paint					iArrowsPaint;
	private OnArrowClickListener	iOnArrowClickListener;

	public KeyboardArrowsPanel(Context aContext, AttributeSet aAttrs, int aDefStyle)
	{
		super(aContext, aAttrs, aDefStyle);
		
		init();
	}

	public KeyboardArrowsPanel(Context aContext, AttributeSet aAttrs)
	{
		super(aContext, aAttrs);
		
		init();
	}

	public KeyboardArrowsPanel(Context aContext)
	{
		super(aContext);
		
		init();
	}

	private void init()
	{
		iArrowsPaint = new Paint();
		iArrowsPaint.setStrokeWidth(4);
        setBackgroundColor(Color.BLACK);
		iArrowsPaint.setColor(Color.WHITE);
		iArrowsPaint.setStyle(Style.FILL_AND_STROKE);
		iArrowsPaint.setAntiAlias(true);
		
		// By default the normal background is fully transparent and the pressed one is
		// semi-transparent white.
		iNormalDrawable = new ColorDrawable(0);
		iPressedDrawable = new ColorDrawable(0x88FFFFFF);

		// Insertion order fixes each arrow's left-to-right cell in onLayout and its index in
		// getComponentViews.
		iArrowViews = new  ArrayList<ArrowView>() {{
			add(new ArrowView(ArrowDirection.LEFT));
			add(new ArrowView(ArrowDirection.UP));
			add(new ArrowView(ArrowDirection.DOWN));
			add(new ArrowView(ArrowDirection.RIGHT));
		}};
		
		KeyboardViewsProvider.getInstance().setComponentViewsProvider("ArrowsPanel", this);
	}
	
	public void setArrowsColor(int aColor) {
		iArrowsPaint.setColor(aColor);
	}
	
	public void setArrowsBackgroundNormalDrawable(final Drawable aNormalDrawable) {
		iNormalDrawable = aNormalDrawable;
	}
	
	public void setArrowsBackgroundPressedDrawable(final Drawable aPressedDrawable) {
		iPressedDrawable = aPressedDrawable;
	}

	public void setArrowsBackgroundDrawableWithStates(final Drawable aDrawable) {
		iDrawableWithStates = aDrawable;
	}

	public void setOnArrowClickListener(final OnArrowClickListener aOnArrowClickListener) {
		iOnArrowClickListener = aOnArrowClickListener;
	}

	@Override
	protected void onLayout(final boolean aChanged, final int aLeft, final int aTop, final int aRight, final int aBottom)
	{
		super.onLayout(aChanged, aLeft, aTop, aRight, aBottom);
		// Cells are laid out in view-local coordinates starting at 0, the same space as touch x/y
		// and the canvas; e.g. width 400, height 100 gives xStep 100 and cells [0,100), [100,200),
		// [200,300), [300,400).
		if (aChanged) {
			final float diffX = aRight - aLeft;
			final float diffY = aBottom - aTop;
			float xCounter = 0;
			final float xStep = diffX/iArrowViews.size();
			for (ArrowView arrowView : iArrowViews) {
				arrowView.set(xCounter, 0, xCounter + xStep, diffY);
				xCounter += xStep;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent aMotionEvent)
	{
		boolean theReturnValue = false;
		
		final float x = aMotionEvent.getX();
		final float y = aMotionEvent.getY();
		
		switch (aMotionEvent.getAction()) {
		// Every down or move re-tests all cells, so sliding onto another arrow deselects the old
		// one (stopping its repeat) and selects the new one (firing a click). Leaving every cell
		// deselects them all.
		case MotionEvent.ACTION_DOWN: // fall through
		case MotionEvent.ACTION_MOVE:
			boolean needInvalidate = false;
			for (ArrowView arrowView : iArrowViews) {
				if (arrowView.contains(x, y)) {
					needInvalidate |= arrowView.setArrowSelected(true);
				}
				else {
					needInvalidate |= arrowView.setArrowSelected(false);
				}
			}
			if (needInvalidate) {
				invalidate();
			}
			theReturnValue = true;
			break;
		// RectF.contains is half-open, so cells never share a point and at most one arrow can be
		// selected; this is what lets the loop stop at the first match.
		case MotionEvent.ACTION_UP: // fall through
		case MotionEvent.ACTION_CANCEL:
			needInvalidate = false;
			for (ArrowView arrowView : iArrowViews) {
				if (arrowView.isArrowSelected()) {
					needInvalidate |= arrowView.setArrowSelected(false);
					break;
				}
			}
			if (needInvalidate) {
				invalidate();
			}
			theReturnValue = true;
			break;
		}

		return theReturnValue;
	}

	@Override
	protected void onDraw(Canvas aCanvas)
	{
		super.onDraw(aCanvas);
		
		for (ArrowView arrowView : iArrowViews) {
			arrowView.draw(aCanvas);
		}
	}
	
	private void onArrowClicked(ArrowDirection aArrowDirection)
	{
		if (iOnArrowClickListener != null) {
			iOnArrowClickListener.onArrowClick(aArrowDirection);
		}
	}

	public interface OnArrowClickListener
	{
		void onArrowClick(ArrowDirection aArrowDirection);
	}

	/**
	 * Inner class: it uses the panel's paint, drawables, listener and postDelayed/removeCallbacks.
	 */
	public class ArrowView extends RectF
	{
		private boolean				iIsArrowSelected;
		private ArrowDirection		iArrowDirection;
		private Path				iPath;
		/**
		 * Re-posts itself before clicking as long as the arrow stays selected. Held arrows
		 * therefore click at press, again after ON_LONG_PRESS_DELAY, then every
		 * REPEAT_TIME_FOR_CURSOR_MOVEMENT msec, until unClick removes it.
		 */
		private Runnable			iClickRunnable = new Runnable() {
			@Override
			public void run() {
				if (iIsArrowSelected) {
					postDelayed(this, REPEAT_TIME_FOR_CURSOR_MOVEMENT);
					onArrowClicked(iArrowDirection);
				}
			}
		};



		public ArrowView(ArrowDirection aArrowDirection)
		{
			iArrowDirection = aArrowDirection;
			iPath = new Path();
		}

		@Override
		public void set(float aX, float aY, float aX1, float aY1)
		{
			super.set(aX, aY, aX1, aY1);
			
			float point1X = 0;
			float point1Y = 0;
			float point2X = 0;
			float point2Y = 0;
			float point3X = 0;
			float point3Y = 0;
			
			if (iArrowDirection == ArrowDirection.LEFT) {
				point1X = centerX();
				point1Y = (float) (centerY() - (height() * ARROW_HEIGHT_RATIO));
				
				point2X = (float) (centerX() - (width() * ARROW_WIDTH_RATIO));
				point2Y = centerY();
				
				point3X = centerX();
				point3Y = (float) (centerY() + (height() * ARROW_HEIGHT_RATIO));
			}
			else if (iArrowDirection == ArrowDirection.UP) {
				// For cell (100,0)-(200,100), the base corners sit at x 150±16.34, y 60, and the
				// apex at (150, 45.56), so the triangle points up.
				point1X = (float) (centerX() - (height() * ARROW_HEIGHT_RATIO));
				point1Y = (float) (aY + (height() * 0.60));
				
				point2X = (centerX());
				point2Y = (float) (centerY() - (width() * ARROW_WIDTH_RATIO) + (width() * ARROW_WIDTH_RATIO)/2);
				
				point3X = (float) (centerX() + (height() * ARROW_HEIGHT_RATIO));
				point3Y = (float) (aY + (height() * 0.60));
			}
			else if (iArrowDirection == ArrowDirection.DOWN) {
				// Base corners at y = centerY − 4.44 and the apex at centerY + 4.44 (for a
				// 100-wide cell), so the triangle points down.
				point1X = (float) (centerX() - (height() * ARROW_HEIGHT_RATIO));
				point1Y = (float) (centerY() - (width() * ARROW_WIDTH_RATIO) + (width() * ARROW_WIDTH_RATIO)/2);

				point2X = (float) (centerX() + (height() * ARROW_HEIGHT_RATIO));
				point2Y = (float) (centerY() - (width() * ARROW_WIDTH_RATIO) + (width() * ARROW_WIDTH_RATIO)/2);

				point3X = centerX();
				point3Y = (float) (centerY() + (width() * ARROW_WIDTH_RATIO) - (width() * ARROW_WIDTH_RATIO)/2);
			}
			else if (iArrowDirection == ArrowDirection.RIGHT) {
				point1X = centerX();
				point1Y = (float) (centerY() - (height() * ARROW_HEIGHT_RATIO));

				// aX + width/2 equals centerX, so points 1 and 2 form a vertical edge and point 3
				// lies to its right.
				point2X = (float) (aX + (width() * 0.50));
				point2Y = (float) (centerY() + (height() * ARROW_HEIGHT_RATIO));

				point3X = (float) (centerX() + (width() * ARROW_WIDTH_RATIO));
				point3Y = centerY();
			}
			
			iPath.reset();
			iPath.setFillType(FillType.EVEN_ODD);
			iPath.moveTo(point1X, point1Y);
			iPath.lineTo(point1X, point1Y);
			iPath.lineTo(point2X, point2Y);
			iPath.lineTo(point3X, point3Y);
			iPath.close();
		}
		
        public void draw(final Canvas aCanvas) {
            if (iPath != null) {
                final Drawable arrowBackground = getArrowBackgroundDrawable();
                // Bounds are truncated to int, and the same drawable instance may be re-bounded
                // for each arrow in turn.
                arrowBackground.setBounds((int) left, (int) top, (int) right, (int) bottom);
                arrowBackground.draw(aCanvas);
                aCanvas.drawPath(iPath, iArrowsPaint);
            }
        }

        /**
         * Returns true only when the flag changes. onTouchEvent uses this to invalidate only when
         * needed, and repeated moves over the same arrow do not re-fire the click.
         */
        public boolean setArrowSelected(boolean aPressed) {
			boolean theReturnValue;
            if (iIsArrowSelected != aPressed) {
                iIsArrowSelected = aPressed;
                if (iIsArrowSelected) {
                    notifyClick();
                } else {
                    unClick();
                }
                theReturnValue = true;
            }
            else {
            	theReturnValue = false;
            }

            return theReturnValue;
        }

		public boolean isArrowSelected()
		{
			return iIsArrowSelected;
		}

		public Drawable getArrowBackgroundDrawable()
		{
			Drawable theReturnValue;
			
			// The stateful drawable is shared by all arrows, so its state is set just before use;
			// draw calls this and paints immediately, before the next arrow changes it.
			if (iDrawableWithStates != null) {
				iDrawableWithStates.setState(iIsArrowSelected ? KEY_STATE_PRESSED : KEY_STATE_NORMAL);
				theReturnValue = iDrawableWithStates;
			} else {
				theReturnValue = (iIsArrowSelected ? iPressedDrawable : iNormalDrawable);
			}

			return theReturnValue;
		}
		
		/**
		 * One click is delivered immediately; repetition starts only after the long-press delay.
		 */
		private void notifyClick() {
			onArrowClicked(iArrowDirection);
			postDelayed(iClickRunnable, ON_LONG_PRESS_DELAY);
		}

		private void unClick() {
			removeCallbacks(iClickRunnable);
		}
	}
		/**
		 * Returns null rather than an empty list when there are no arrows. Otherwise it returns
		 * one entry per arrow, indexed in list order.
		 */
		public List<ViewRef> getComponentViews() {
			List<ViewRef> theReturnValue;
			if (iArrowViews != null && iArrowViews.size() != 0) {
				theReturnValue = new ArrayList<ViewRef>();
				for (int i = 0; i < iArrowViews.size(); i++) {
					theReturnValue.add(getViewRefFromArrowView(iArrowViews.get(i), i));
				}
			}
			else {
				theReturnValue = null;
			}
			return theReturnValue;
		}

		public boolean isActive()
		{
			// isShown is true only when this view and all its ancestors are visible.
			return this.isShown();
		}

		/**
		 * The rectangle is rounded to integers and shifted from view-local to screen coordinates.
		 * The ID depends on direction (left 1, right 2, up 3, down 4), not on list index, which
		 * runs LEFT, UP, DOWN, RIGHT as 0–3.
		 */
		private ViewRef getViewRefFromArrowView(final ArrowView arrowView, int aIndex)
		{
			Rect rect = new Rect();
			arrowView.round(rect);
			
			int[] theLocation = new int[2];
			getLocationOnScreen(theLocation);
			rect.offset(theLocation[0], theLocation[1]);
			int theID = 0;
			if (arrowView.iArrowDirection == ArrowDirection.LEFT) {
				theID =	1;
			}
			else if (arrowView.iArrowDirection == ArrowDirection.UP) {
				theID =	3;				
			}
			else if (arrowView.iArrowDirection == ArrowDirection.DOWN) {
				theID =	4;
			}
			else if (arrowView.iArrowDirection == ArrowDirection.RIGHT) {
				theID =	2;
			}
			return new ViewRef(rect, aIndex, null, theID, -1, -1, null);
		}
}
