/*
 * Subclasses build a content view and call show, which configures this PopupWindow and places it
 * bottom-centered in the anchor's window. The vertical offset is worked out from the anchor's
 * position in its window, so that aBottomLocation is measured from the anchor's bottom rather than
 * from the window's.
 */
package com.evvofen.android.internal.lib.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evvofen.android.common.R;

/**
 * Base of the popups shown over the correction panel (the keyboard's hub menu, the app's enable
 * keyboard popup): shows a content view in the anchor's window, its bottom edge aBottomLocation
 * pixels above the anchor's bottom, framed as a bubble unless asked for none. Written from its
 * subclasses' calls.
 */
public class CorrectionPanelPopupWindow extends PopupWindow {

	protected Context iContext;

	public CorrectionPanelPopupWindow(Context aContext) {
		super(aContext);
		iContext = aContext;
	}

	/**
	 * @param aContentView the popup's content
	 * @param aAnchor a view in the window the popup shows over
	 * @param aBottomLocation distance in pixels between the anchor's bottom and the popup's bottom
	 * @param aDismissOnOutsideTouch whether a touch outside the popup closes it
	 * @param aNoBubble true for the bare content, false for the content on the bubble's frame
	 * @param aOnDismissListener told when the popup closes (may be null)
	 */
	protected void show(View aContentView, View aAnchor, int aBottomLocation, boolean aDismissOnOutsideTouch,
			boolean aNoBubble, PopupWindow.OnDismissListener aOnDismissListener) {
		if (!aNoBubble) {
			// This replaces any background the content view already had.
			aContentView.setBackgroundResource(R.drawable.correction_panel_bubble);
		}
		setContentView(aContentView);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// a background is what lets a popup close on an outside touch
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(aDismissOnOutsideTouch);
		// Not focusable, so key input keeps going where it went before the popup appeared.
		setFocusable(false);
		setOnDismissListener(aOnDismissListener);

		int[] xy = new int[2];
		aAnchor.getLocationInWindow(xy);
		int rootHeight = aAnchor.getRootView().getHeight();
		// The offset counts upward from the window's bottom. With a 1920 px root, an anchor at y
		// 1500 that is 300 px tall (bottom at 1800) and aBottomLocation 50, fromBottom is 1920 -
		// 1800 + 50 = 170.
		int fromBottom = rootHeight - (xy[1] + aAnchor.getHeight()) + aBottomLocation;
		// Negative offsets are clamped to 0, so the popup never starts below the window's bottom
		// edge.
		showAtLocation(aAnchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Math.max(0, fromBottom));
	}
}
