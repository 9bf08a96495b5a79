/*
 * A dialog, attached to the window of a given view, that asks the user to turn off the system
 * spell checker. Its settings button opens the spell checker system settings and then dismisses.
 * Its underlined "no thanks" text cancels instead. Both first save the "don't show again" checkbox
 * to Pref, and that checkbox starts checked.
 */
package com.evvofen.android.internal.view.cp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.Utils;

public class DialogDisableSpellCheckerService extends Dialog {

	public DialogDisableSpellCheckerService(Context context, View aView) {
		super(context, R.style.Theme_CustomDialog);
		setContentView(R.layout.ginger_sdk_dialog_disable_spell_checker_service);

		Window window = getWindow();
		// FLAG_ALT_FOCUSABLE_IM changes how the dialog window interacts with the input method
		// compared with its focusable state. FLAG_DIM_BEHIND, with dimAmount 0.5, darkens what
		// lies underneath.
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0.5f;
		params.windowAnimations = R.style.PopupDialogAnimation;
		// The token comes from aView, so the view must already be attached to a window for this
		// attached-dialog type.
		params.token = aView.getWindowToken();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(params);
		
		final CheckBox checkboxDontShowAgain = (CheckBox) findViewById(R.id.checkboxDontShowAgain);
		
		findViewById(R.id.btnGoToSettings).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saved before the settings screen opens, so the choice is stored even if the user
				// never comes back.
				Pref.getPref().setDontShowDisableSpellChecker(checkboxDontShowAgain.isChecked());
				Pref.getPref().savePreferences(getContext());

				Utils.openSpellCheckerSystemSettings(getContext(), false);
				dismiss();				
			}
		});
		
		TextView btnNoThanks = (TextView) findViewById(R.id.btnNoThanks);
		// Adds the underline flag to the existing paint flags rather than replacing them.
		btnNoThanks.setPaintFlags(btnNoThanks.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		btnNoThanks.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Pref.getPref().setDontShowDisableSpellChecker(checkboxDontShowAgain.isChecked());
				Pref.getPref().savePreferences(getContext());

				// cancel() rather than dismiss(), so a cancel listener, if one is set, can tell
				// this path apart from the settings button.
				cancel();
			}
		});
		
		// Checked by default, so closing with either button without touching it stores true.
		checkboxDontShowAgain.setChecked(true);
	}
}
