/*
 * Shows a content view as a popup bubble centred above an anchor view and records whether it has
 * been dismissed. Supplying the view through the two-argument constructor or setView runs init,
 * which makes the popup touchable, non-focusable, content-sized and not closed by outside touches.
 * iCanceled turns true on any dismissal.
 */
package com.evvofen.android.internal.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evvofen.android.internal.utils.KeyboardPopupUtils;

public class GingerBubble extends PopupWindow {

	private View innerView = null;
	private boolean iCanceled = false;

	public GingerBubble(Context aContext) {
		super(aContext);
		// This constructor does not call init, so the popup settings and content view are applied
		// only once setView is called.
		innerView = new View(aContext);
	}

	public void setView(View v) {
		innerView = v;
		init();
	}

	public GingerBubble(Context aContext, View v) {
		super(aContext);
		innerView = v;
		init();
	}

	private void init() {
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		// Left non-focusable so that key input stays with the window underneath.
		setFocusable(false);
		setCancelableFromOuterTouch(false);
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iCanceled = true;
			}
		});
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		if (innerView != null) {
			setContentView(innerView);
		}
	}

	public void show(View RelativeView) {
		show(RelativeView, 0, 0);
	}

	public void show(View RelativeView, int extraX, int extraY) {
		int[] xy = new int[]{0, 0};
		RelativeView.getLocationInWindow(xy);
		// Measured with UNSPECIFIED specs to get the view's natural size before it is shown.
		innerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = innerView.getMeasuredHeight();
		int y = xy[1] - height;
		y += extraY;
		int width = innerView.getMeasuredWidth();
		// Centres the bubble over the anchor and puts its bottom at the anchor's top: an anchor at
		// (100, 500) of width 80 and a 60x40 bubble give x = 100 + 40 - 30 = 110 and y = 460.
		int x = xy[0] + RelativeView.getWidth() / 2 - width / 2;
		x += extraX;

		// Failures while showing are printed and swallowed, so the bubble simply stays hidden.
		try {
			KeyboardPopupUtils.fixPopupsDefaultProperties(this);
			showAtLocation(RelativeView, Gravity.TOP | Gravity.LEFT, x, y);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void cancel() {
		iCanceled = true;
		setOutsideTouchable(false);
		this.dismiss();
	}

	public boolean isCanceled() {
		return iCanceled;
	}

	/**
	 * When enabled, a touch outside the popup dismisses it, which also sets iCanceled through the
	 * dismiss listener.
	 */
	public void setCancelableFromOuterTouch(boolean isCancelableFromOuterTouch) {
		if (isCancelableFromOuterTouch) {
			setOutsideTouchable(true);
			setTouchInterceptor(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						dismiss();
						return true;
					}
					return false;
				}
			});
		} else {
			setOutsideTouchable(false);
		}
	}

}
