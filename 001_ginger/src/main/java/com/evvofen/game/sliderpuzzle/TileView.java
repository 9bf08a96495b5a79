/*
 * A sliding-puzzle tile that shows one slice of the picture as its background and has a small
 * number label in its top-left corner. The constructor builds the label and hides it;
 * `setSliceBitmap` fills in both the background and the label text, and `clearSliceBitmap` removes
 * them. The position checks pass straight to `coordinate`, so `coordinate` must be assigned before
 * any of them is called. `setEmpty(true)` takes away the background and makes the tile fully
 * transparent.
 */
package com.evvofen.game.sliderpuzzle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

public class TileView extends FrameLayout {

	/**
	 * Fixed in the constructor; `index`, `coordinate` and `numberOfDrags` are public and are not
	 * assigned anywhere in this class.
	 */
	public int originalIndex;
	public int index;
	public Coordinate coordinate;
	private boolean empty;
	public int numberOfDrags;
	
	private TileSlicer.SliceBitmap sliceBitmap;

	private TextView lblHintNumber;
	
	public TileView(Context context, int originalIndex) {
		super(context);
		this.originalIndex = originalIndex;
		
		lblHintNumber = new TextView(context);
		lblHintNumber.setGravity(Gravity.CENTER);
		lblHintNumber.setTextColor(Color.WHITE);
		lblHintNumber.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.puzzle_hint_background));
		lblHintNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		// The label sits 2dp in from the top-left corner and is padded 8dp left and right, 2dp top
		// and bottom.
		int topLeftMargin = Utils.getPixelsFromDps(context, 2);
		int topBottomPadding = Utils.getPixelsFromDps(context, 2);
		int leftRightPadding = Utils.getPixelsFromDps(context, 8);
		lblHintNumber.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = topLeftMargin;
		params.topMargin = topLeftMargin;
		addView(lblHintNumber, params);
		
		// The label starts as `GONE`, so hint numbers stay hidden until `showHints(true)` is
		// called.
		showHints(false);
	}
	
	public boolean isEmpty() {
		return empty;
	}
	
	/**
	 * Passing false only resets the flag; the background and the zero alpha set by an earlier true
	 * call stay as they are.
	 */
	public void setEmpty(boolean empty) {
		this.empty = empty;
		if (empty) {
			setBackgroundDrawable(null);
			setAlpha(0);
		}
	}
	
	/**
	 * A null `coordinate` on either tile makes this throw a `NullPointerException`.
	 */
	public boolean isInRowOrColumnOf(TileView other) {
		return this.coordinate.sharesAxisWith(other.coordinate);
	}
	
	public boolean isToRightOf(TileView other) {
		return this.coordinate.isToRightOf(other.coordinate);
	}
	
	public boolean isToLeftOf(TileView other) {
		return this.coordinate.isToLeftOf(other.coordinate);
	}
	
	public boolean isAbove(TileView other) {
		return this.coordinate.isAbove(other.coordinate);
	}
	
	public boolean isBelow(TileView other) {
		return this.coordinate.isBelow(other.coordinate);
	}

	public void setXY(float xPos, float yPos) {
		setX(xPos);
		setY(yPos);
	}
	
	public float getXPos() {
		return getX();
	}
	public float getYPos() {
		return getY();
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
	}
	
	/**
	 * A null slice clears both the background and the hint text, so the label never shows a stale
	 * number.
	 */
	@SuppressWarnings("deprecation")
	public void setSliceBitmap(TileSlicer.SliceBitmap sliceBitmap) {
		this.sliceBitmap = sliceBitmap;
		if (sliceBitmap != null) {
			ViewUtils.setBackground(this, sliceBitmap.bitmap);
			lblHintNumber.setText(String.valueOf(sliceBitmap.index));
		} else {
			ViewUtils.setBackground(this, (Drawable) null);
			lblHintNumber.setText("");
		}
	}
	
	/**
	 * This nulls the bitmap inside the `SliceBitmap` object itself, so every holder of that object
	 * sees it. `getSliceBitmap` still returns the object, now with a null bitmap.
	 */
	public void clearSliceBitmap() {
		if (sliceBitmap != null) {
			sliceBitmap.bitmap = null;
		}
		ViewUtils.setBackground(this, (Drawable) null);
		lblHintNumber.setText("");
	}

	public void showHints(boolean show) {
		// `GONE` rather than `INVISIBLE`, so the hidden label takes up no layout space.
		lblHintNumber.setVisibility(show ? VISIBLE : GONE);
	}
	
	public TileSlicer.SliceBitmap getSliceBitmap() {
		return sliceBitmap;
	}
}
