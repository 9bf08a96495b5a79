/*
 * Dialog filling its parent with a fade-in animation that offers a quick tour; tapping its button
 * dismisses the dialog and then starts TutorialPlayerActivity from the context given at
 * construction.
 */
package com.evvofen.android.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import catalinc.games.pong.R;

import com.evvofen.android.app.activities.TutorialPlayerActivity;

public class QuickTourDialog  extends Dialog implements View.OnClickListener {
	
	private Button btnQuickTour;
	private Context iContext;
	public QuickTourDialog(Context context) {
		super(context, R.style.Theme_CustomDialog);
		setContentView(com.evvofen.android.keyboard.R.layout.dialog_start_quick_tour);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().getAttributes().windowAnimations = R.style.PopupDialogAnimationFadeIn;
		// Stored for onClick, which builds the tutorial Intent from it and starts the activity.
		iContext = context;
		btnQuickTour = (Button)findViewById(com.evvofen.android.keyboard.R.id.btnQuickTour);
		btnQuickTour.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		if (v == btnQuickTour){
			dismiss();
			Intent intent = new Intent(iContext, TutorialPlayerActivity.class);
			iContext.startActivity(intent);
		}
		
		
		
	}


}
