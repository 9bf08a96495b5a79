/*
 * Builds a full-screen themed loading dialog whose window either copies an anchor dialog's
 * position, size and gravity or spans the screen width. The constructor also decides whether the
 * window sits over the soft keyboard, tints the progress bar, uses the action bar height as a
 * margin when given an activity, and picks a background for the light variant. The progress bar is
 * set visible 200 ms later, and only if the dialog is showing by then.
 */
package com.evvofen.android.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import catalinc.games.pong.R;

import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

public class LoadingDialog  extends Dialog {
    
    /**
     * Loader style codes for the DialogType argument; only G_LOADER_LIGHT changes the background,
     * so any other value keeps what the layout defines.
     */
    public static final  int G_LOADER_DARK = 0;
    public static final  int G_LOADER_LIGHT = 1;
    public LoadingDialog(final Context context, final Dialog anchor,int DialogType,boolean OverKeyboard) {
    	super(context, R.style.Theme_CustomDialogFullScreen);
    	setContentView(com.evvofen.android.keyboard.R.layout.dialog_loading);
    	Window window = getWindow();
		final WindowManager.LayoutParams layoutAttributes = window.getAttributes();
        // With OverKeyboard, FLAG_ALT_FOCUSABLE_IM on this focusable window means it does not
        // interact with the input method, so it can be placed above the keyboard.
        if (OverKeyboard){
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } else{
            // FLAG_NOT_FOCUSABLE keeps the keyboard under the dialog and focus with the window
            // behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

		layoutAttributes.windowAnimations = com.evvofen.android.keyboard.R.style.PopupGDialogAnimationFadeIn;
		
		if (anchor != null){
			WindowManager.LayoutParams anchorAttributes = anchor.getWindow().getAttributes();
			
			layoutAttributes.x = anchorAttributes.x;
			layoutAttributes.y = anchorAttributes.y;
			layoutAttributes.width = anchorAttributes.width;
			layoutAttributes.height = anchorAttributes.height;
			layoutAttributes.gravity = anchorAttributes.gravity;
		}else{
			layoutAttributes.width = ViewUtils.getScreenWidth(context);
		}
		
		// Needed for the copied anchor geometry or the screen width to take effect on the window.
		window.setAttributes(layoutAttributes);

		this.setCancelable(false);
		final View layoutLoading = this.findViewById(com.evvofen.android.keyboard.R.id.layoutLoading);

        final ProgressBar animatedProgressBar = findViewById(com.evvofen.android.keyboard.R.id.imageLoader);
        animatedProgressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(com.evvofen.android.keyboard.R.color.primary_color_progress_bar), PorterDuff.Mode.SRC_IN);

        // Any exception here, such as a context that is not an AppCompatActivity or has no support
        // action bar, is printed and the margin is left unchanged.
        try{
            if (context instanceof Activity){
                ViewUtils.setRelativeLayoutMargin(layoutLoading, -1, ((AppCompatActivity) context).getSupportActionBar().getHeight(), -1, -1);
            }
        }catch(Exception e){
           e.printStackTrace();
        }

        if(DialogType == G_LOADER_LIGHT){
        	if (Utils.isLandsacpeMode(context) && Utils.isTabletLarge(context)){
				layoutLoading.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        	}else{
				layoutLoading.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
        	}

			
		}

        layoutLoading.postDelayed(new Runnable() {
			
			@Override
			public void run() {
		
				// Checked because the dialog may already be dismissed, or never shown, when the
				// 200 ms delay ends.
				if (LoadingDialog.this.isShowing())
					
					findViewById(com.evvofen.android.keyboard.R.id.imageLoader).setVisibility(View.VISIBLE);
				
			}
		},200);
       
	}

}
