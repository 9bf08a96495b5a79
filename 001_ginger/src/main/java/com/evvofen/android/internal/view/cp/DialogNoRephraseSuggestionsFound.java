/*
 * A dialog telling the user that no rephrase suggestions were found, attached to a given view's
 * window. Its height is the caller's preferred height plus 20 dp when that beats the content's own
 * height; otherwise it wraps its content. The OK button saves the "don't show again" checkbox to
 * Pref and dismisses.
 */
package com.evvofen.android.internal.view.cp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.Utils;

public class DialogNoRephraseSuggestionsFound extends Dialog {

	public DialogNoRephraseSuggestionsFound(Context context, View aView, int aPreferedHeight) {
		super(context, R.style.Theme_CustomDialogFullScreen);
		setContentView(R.layout.ginger_sdk_dialog_no_rephrase_suggestions_found);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0.5f;
		params.windowAnimations = R.style.PopupDialogAnimation;
		params.token = aView.getWindowToken();
		
		final View parent = findViewById(R.id.parent);
		// A 0 measure spec is UNSPECIFIED with size 0, so this gives the layout's natural height.
		parent.measure(0, 0);
		
		// Example: a measured height of 200 px with 20 dp equal to 40 px gives a minimum of 240. A
		// preferred height of 300 then makes the dialog 340 px high, while 230 falls back to
		// WRAP_CONTENT.
		int minDialogHeight = parent.getMeasuredHeight() + Utils.getPixelsFromDps(context, 20);
		if (aPreferedHeight > 0 && aPreferedHeight > minDialogHeight) {
			int dialogHeight = aPreferedHeight + Utils.getPixelsFromDps(context, 20);
			params.height = dialogHeight;
		}
		else {
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(params);
		
		final CheckBox checkboxDontShowAgain = (CheckBox) findViewById(R.id.checkboxDontShowAgain);
		
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Pref.getPref().setDontShowNoRephraseSuggestionsFound(checkboxDontShowAgain.isChecked());
				Pref.getPref().savePreferences(getContext());

				dismiss();				
			}
		});
	}
}
