/*
 * A popup that covers the screen with a transparent, full-size frame that catches touches. A click
 * goes to the listener from setOnClickListener, or dismisses the popup when none is set. The
 * window is not focusable, stays touchable, is not clipped and spans the full width. Its height is
 * always the default display height minus one pixel, recomputed whenever the frame changes size.
 * show places the popup through KeyboardPopupUtils at the top left and retries once after 250 ms
 * if the window token is not ready yet.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.evvofen.android.internal.utils.KeyboardPopupUtils;

public class InterceptTouchPopupV2 extends PopupWindow {

	private static final String TAG = InterceptTouchPopup.class.getSimpleName();
	private static final boolean DBG = true;

	
	private Context iContext;
	private InterceptTouchView iOutsideView;
	private View.OnClickListener iOnClickListener;
	
	public InterceptTouchPopupV2(Context aContext) {
		super();

		iContext = aContext;
		iOutsideView = new InterceptTouchView(aContext);
		iOutsideView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		iOutsideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aV) {
				if(iOnClickListener != null){
					iOnClickListener.onClick(aV);
				}
				else{
					InterceptTouchPopupV2.this.dismiss();
				}
			}
		});
		initWindowParams();
		setContentView(iOutsideView);
		
	}


	/** Returns the view that intercepts the touches. */
	public FrameLayout getContentView(){
		return iOutsideView;
	}

	public void setOnClickListener(View.OnClickListener aOnClickListener){
		iOnClickListener = aOnClickListener;
	}
	/** background is transparent by default. */
	public void setBackgroundColor(int aColor){
		iOutsideView.setBackgroundColor(aColor);
	}

	public void show(final View aViewWithToken){
		show(aViewWithToken, 0);
	}

	/**
	 * A null anchor shows nothing, and a style of 0 keeps the current animation style. The y
	 * offset is the negative popup height, so a 1920 px display gives a height of 1919 and an
	 * offset of -1919.
	 */
	public void show(final View aViewWithToken, int aStyle){
		
		if(aViewWithToken == null){
			return;
		}
		
		if(aStyle != 0){
			setAnimationStyle(aStyle);
		}
		try {
			KeyboardPopupUtils.showAtLocation(this, aViewWithToken, Gravity.TOP|Gravity.LEFT, 0, - getHeight());
		} catch (WindowManager.BadTokenException aE) {
			// the window token may not be ready yet, retry a bit later
			iOutsideView.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The retry is posted on the popup's own content view rather than on the
					// anchor, and it makes one further attempt.
					KeyboardPopupUtils.showAtLocation(InterceptTouchPopupV2.this, aViewWithToken, Gravity.TOP|Gravity.LEFT, 0, - getHeight());

				}
			}, 250);
			
		}
	}



	class InterceptTouchView extends FrameLayout {
		public InterceptTouchView(Context context) {
			super(context);

		}
		@Override
		protected void onSizeChanged(int aW, int aH, int aOldW, int aOldH) {
			super.onSizeChanged(aW, aH, aOldW, aOldH);
			setWindowHeight();
		}

	}

	private void initWindowParams() {

		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(false);
		setTouchable(true);
		setClippingEnabled(false);
		setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		setWindowHeight();
	}
	private void setWindowHeight() {
			setHeight(getWindowHeight() - 1);
	}
	
	private int getWindowHeight() {
		Display display = ((WindowManager)iContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics.heightPixels;
		
	}



}
