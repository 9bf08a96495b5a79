/*
 * Shows an anchored popup whose close button just dismisses it and whose enable button asks
 * MainActivity to enable the keyboard before dismissing.
 */
package com.evvofen.android.app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.internal.lib.ui.CorrectionPanelPopupWindow;
import com.evvofen.android.keyboard.R;

public class EnableKeyboardPopupWindow extends CorrectionPanelPopupWindow {

	public EnableKeyboardPopupWindow(Context aContext) {
		super(aContext);
	}
	
	public void show(View aAnchor, final MainActivity aMainActivity, PopupWindow.OnDismissListener aOnDismissListener) {

		View contentView = View.inflate(iContext, R.layout.header_menu, null);
		
		// The layout and the enable button id come from the keyboard R class, but this id is read
		// from the catalinc.games.pong R class.
		ImageView btnClose = (ImageView) contentView.findViewById(catalinc.games.pong.R.id.btnClose);
		btnClose.setOnClickListener( new View.OnClickListener() {

			public void onClick(View aView) {
		        dismiss();
			}
		});
		
		Button btnTryItOut = (Button) contentView.findViewById(R.id.btnEnbaleKeyboard);
		btnTryItOut.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Passes false to enableKeyboard, then closes the popup.
				aMainActivity.enableKeyboard(false);
				dismiss();
			}
		});
		
		super.show(contentView, aAnchor, 0, true, false, aOnDismissListener);
	}
}
