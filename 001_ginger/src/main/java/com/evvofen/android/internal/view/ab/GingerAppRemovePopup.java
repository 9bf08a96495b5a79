/*
 * A small PopupWindow with a single remove control, placed horizontally centered on a parent view.
 * Tapping it calls the candidate view's onRemoveAppClick and closes the popup. An outside touch
 * also closes it, and every close that goes through hide while it is showing switches off all of
 * the candidate view's icons.
 */
package com.evvofen.android.internal.view.ab;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.utils.KeyboardPopupUtils;

public class GingerAppRemovePopup extends PopupWindow implements View.OnClickListener {

    public final static String TAG = GingerAppRemovePopup.class.getName();
    private static boolean DBG;


    private Context iContext;

    private View contentView;

    private GingerABCandidateView iGingerABCandidateView;

    public GingerAppRemovePopup(Context aContext, GingerABCandidateView aGingerABCandidateView) {
        super(aContext);
        this.iContext = aContext;
        iGingerABCandidateView = aGingerABCandidateView;

        LayoutInflater inflater = LayoutInflater.from(aContext);

        contentView = inflater.inflate(R.layout.remove_popup_layout, null);
        // Measuring with unspecified specs gives the content's own size. show needs that size for
        // the height and the centering before the popup is laid out.
        contentView.measure(0, 0);
        
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iGingerABCandidateView.onRemoveAppClick();
				hide(false);
			}
		});

		setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    hide(false);
                    return true;
                }
                return false;
            }
        });

		setContentView(contentView);

		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setTouchable(true);
	}

	/**
	 * Does nothing while the popup is already showing.
	 */
	public void show(View aParentView) {
		if (isShowing()) {
			return;
		}

		int height = contentView.getMeasuredHeight();
		setAnimationStyle(R.style.PopupActionbarAnimation);

		//Get AB location
		int[] tblCord = {0, 0};
		aParentView.getLocationInWindow(tblCord);
		setHeight(height);
		setWidth(LayoutParams.WRAP_CONTENT);
		
		//Center the popup horizontally above the parent view
		int width = contentView.getMeasuredWidth();
		// Example: a parent at x=100 that is 300 wide, with an 80-wide popup, gives x = 100+150-40
		// = 210. y is minus the popup height.
		int[] location = { 
				tblCord[0] + aParentView.getWidth() / 2 - width/2, 
				-height};

		try {
			KeyboardPopupUtils.showAtLocation(this, aParentView, Gravity.TOP | Gravity.LEFT, //
					location[0], location[1]);
		}catch (Exception e) {
			return;
		}

	}

	public void hide(boolean aOnlyRemove) {

		if (!isShowing()) {
			return;
		}
		// Passing true drops the animation so the popup closes at once; the next show sets the
		// style again.
		if (aOnlyRemove) {
			setAnimationStyle(0);
		}

		dismiss();
		
		iGingerABCandidateView.setAllIconsOff();

	}

	@Override
	public void onClick(View v) {

		iGingerABCandidateView.onRemoveAppClick();

	}
}
