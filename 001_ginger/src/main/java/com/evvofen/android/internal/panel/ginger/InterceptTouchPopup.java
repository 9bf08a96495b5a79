/*
 * A popup that covers the screen with a transparent, full-size frame that catches touches. A click
 * goes to the listener from setOnClickListener, or dismisses the popup when none is set. The
 * window is not focusable, stays touchable, is not clipped and spans the full width. Its height is
 * the display height minus the keyboard height when KeyboardWindowProps are given, or minus one
 * pixel otherwise, and it is recomputed whenever the frame changes size. show places the popup
 * through KeyboardPopupUtils and retries once after 250 ms when the window token is not ready.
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

public class InterceptTouchPopup extends PopupWindow {

	private static final String TAG = InterceptTouchPopup.class.getSimpleName();
	private static final boolean DBG = true;

	
	private Context iContext;
	private InterceptTouchView iOutsideView;
	private View.OnClickListener iOnClickListener;
	private GameHostPanel.KeyboardWindowProps iKeyboardWindowProps;
	
	public InterceptTouchPopup(Context aContext) {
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
					InterceptTouchPopup.this.dismiss();
				}
			}
		});
		initWindowParams();
		setContentView(iOutsideView);
		
	}

	public InterceptTouchPopup(Context aContext,GameHostPanel.KeyboardWindowProps aGameWindowProps) {
		super();
		iContext = aContext;
		// The props must be stored before initWindowParams, because the first height calculation
		// reads them to subtract the keyboard height.
		iKeyboardWindowProps = aGameWindowProps;
		iOutsideView = new InterceptTouchView(aContext);
		iOutsideView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		iOutsideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aV) {
				if(iOnClickListener != null){
					iOnClickListener.onClick(aV);
				}
				else{
					InterceptTouchPopup.this.dismiss();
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
	 * offset is the negative popup height: with a 1920 px display and a 700 px keyboard, the
	 * height is 1220 and the offset is -1220.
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
			aViewWithToken.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The retry makes a single further attempt through the anchor view's message
					// queue.
					KeyboardPopupUtils.showAtLocation(InterceptTouchPopup.this, aViewWithToken, Gravity.TOP|Gravity.LEFT, 0, - getHeight());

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

	/**
	 * Example without props: a display 1920 px tall gives a popup height of 1919.
	 */
	private void setWindowHeight() {
		if(iKeyboardWindowProps != null){
			setHeight(getWindowHeight()- iKeyboardWindowProps.getKeyboardHeight());
		}
		else{
			setHeight(getWindowHeight() - 1);
		}
	}
	
	/**
	 * Reads heightPixels from the default display's metrics on every call, so each height update
	 * uses the current metrics.
	 */
	private int getWindowHeight() {
		Display display = ((WindowManager)iContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics.heightPixels;
		
	}

}
