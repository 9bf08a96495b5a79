/*
 * Shows a full-screen themed store loading layout in a dialog window that can sit above the soft
 * keyboard, copying position, size and gravity from an optional anchor dialog so it covers the
 * same area.
 */
package com.evvofen.android.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import catalinc.games.pong.R;

public class LoadingGingerStoreDialog extends Dialog {

	public LoadingGingerStoreDialog(Context context, Dialog anchor, boolean cancelable) {
    	super(context, R.style.Theme_CustomDialogFullScreen);
    	setContentView(com.evvofen.android.keyboard.R.layout.dialog_ginger_store_loading);
    	
    	Window window = getWindow();
    	
    	window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		final WindowManager.LayoutParams layoutAttributes = window.getAttributes();
		
		if (anchor != null){
			WindowManager.LayoutParams anchorLayoutAttributes = anchor.getWindow().getAttributes();
			
			layoutAttributes.x = anchorLayoutAttributes.x;
			layoutAttributes.y = anchorLayoutAttributes.y;
			layoutAttributes.width = anchorLayoutAttributes.width;
			layoutAttributes.height = anchorLayoutAttributes.height;
			layoutAttributes.gravity = anchorLayoutAttributes.gravity;
		}
		
		window.setAttributes(layoutAttributes);
		// Unlike LoadingDialog, cancelability comes from the caller instead of always being off.
		setCancelable(cancelable);
	}
  
}
