/*
 * PanelGroup that rebuilds its tab strip in onCreate into one horizontal row: a button to return
 * to the keyboard (either "ABC" text or a keyboard icon), the original tab view, and a backspace
 * button, all colored from the selected keyboard theme. Pager swiping is turned off. The row uses
 * a weight sum of 6, and the side buttons shrink on large tablets (×0.65 in portrait, ×0.4 in
 * landscape). Callers reach the two buttons through getAbcButton and getBackspaceButton, which
 * stay null until onCreate finds the tab view. Each page change sends a "group -> panel" name to
 * KeyboardController when it has been created.
 */
package com.evvofen.android.internal.panel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

public class KeyboardPanelGroup extends PanelGroup {

	private static final String BTN_ABC_TEXT = "ABC";
	private static final String BTN_BACKSPACE_DRAWABLE = "keyboard_delete";

	private LinearLayout btnKeyboard;
	private ImageView btnBackspace;
	private final float WEIGHT_TOTAL = 6;
	private final float WEIGHT_BTN_ABC = 1.5f;
	private final float WEIGHT_BTN_BACKSPACE = 1.5f;
	/**
	 * True by default; only the constructors that take aShowDeleteButton change it.
	 */
	private boolean iShowDeleteButton = true;
	
	/**
	 * False unless one of the six- or seven-argument constructors sets it; when true the return
	 * button shows an icon instead of the ABC text.
	 */
	private boolean isOnKeyboardIcon;

	public KeyboardPanelGroup(Context aContext) {
		// Passes tab style 2 and two fixed flags to PanelGroup; the delete button keeps its
		// default of shown.
		super(aContext, 2, false, true);
	}

	public KeyboardPanelGroup(Context aContext, int aTabStyle, boolean aShowDeleteButton) {
		super(aContext, aTabStyle);
		iShowDeleteButton = aShowDeleteButton;
	}

	public KeyboardPanelGroup(Context aContext, int aTabStyle, boolean aIsOnTop, boolean aShowDeleteButton) {
		super(aContext, aTabStyle, aIsOnTop);
		iShowDeleteButton = aShowDeleteButton;
	}
	
	public KeyboardPanelGroup(Context aContext, int aTabStyle, boolean aIsOnTop, boolean aShowIndicatorLine, boolean aShowDeleteButton, boolean aIsOnKeyboardIcon) {
		super(aContext, aTabStyle, aIsOnTop, aShowIndicatorLine);
		iShowDeleteButton = aShowDeleteButton;
		isOnKeyboardIcon = aIsOnKeyboardIcon;
	}
	
	public KeyboardPanelGroup(Context aContext, int aTabStyle, boolean aIsOnTop, boolean aShowIndicatorLine, boolean aShowDeleteButton, boolean aIsOnKeyboardIcon, boolean showBackgroundState) {
		super(aContext, aTabStyle, aIsOnTop, aShowIndicatorLine, showBackgroundState);
		iShowDeleteButton = aShowDeleteButton;
		isOnKeyboardIcon = aIsOnKeyboardIcon;
	}
	
	@Override
	public View onCreate(Bundle savedInstanceState) {
		View view = super.onCreate(savedInstanceState);
		iPager.setPagingSwipe(false);
		//find tab view
		View tabView = view.findViewById(33445566);
		if (tabView == null) {
			return view;
		}
		
		KBThemeProps kbThemeProps = ThemeProvider.getSelectedKeyboardThemeProps(iContext);
		Resources res = iContext.getResources();
		
		//create new linear layout to hold: ABC, tab, del buttons
		LinearLayout ll = new LinearLayout(iContext);
		ll.setBackgroundColor(kbThemeProps.getColor("emojisTopPanel"));
		ll.setWeightSum(WEIGHT_TOTAL);
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	
		int txtColor;
		int backspaceImgId;
		if (kbThemeProps.isDark()) {
			txtColor = iContext.getResources().getColor(R.color.speed_dial_lbl_selected_color_dark);
			backspaceImgId = R.drawable.back_tab_white_selected;
		} else {
			txtColor = iContext.getResources().getColor(R.color.speed_dial_lbl_selected_color_light);
			backspaceImgId = R.drawable.back_tab_black_selected;
		}
		 
		//create keyboard 
		btnKeyboard = new LinearLayout(iContext);
		Drawable bgDrawable = iContext.getResources().getDrawable(R.drawable.btn_general_ginger);
		// Zero width with a weight makes the row split its width by weight.
		android.widget.LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		ViewUtils.setBackground(btnKeyboard, bgDrawable);
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		clp.gravity = Gravity.CENTER;
		//set weight
		if (Utils.isTabletLarge(iContext) && Utils.isLandsacpeMode(iContext)) {
			// Example weights with the delete button shown: phone 1.5 + 3 + 1.5, large tablet
			// portrait 0.975 + 4.05 + 0.975, large tablet landscape 0.6 + 4.8 + 0.6, each summing
			// to 6.
			llp.weight = (float) (WEIGHT_BTN_ABC * 0.4);	
		} else if (Utils.isTabletLarge(iContext)) {
			llp.weight = (float) (WEIGHT_BTN_ABC * 0.65);		
		} else {
			llp.weight = WEIGHT_BTN_ABC;	
		}
		
		if(isOnKeyboardIcon) {
			int imgDrawable = R.drawable.keyboard_tab_icon_white_selected;
			// The icon variant follows the theme's darkness.
			imgDrawable = kbThemeProps.isDark() ? R.drawable.keyboard_tab_icon_dark_selected : R.drawable.keyboard_tab_icon_white_selected;
			
			ImageView iconImgView = new ImageView(iContext);
			iconImgView.setImageResource(imgDrawable);
			iconImgView.setScaleType(ImageView.ScaleType.CENTER);
			llp.gravity = Gravity.CENTER;
			iconImgView.setLayoutParams(clp);
			btnKeyboard.setLayoutParams(clp);
			btnKeyboard.addView(iconImgView);
			ll.addView(btnKeyboard, llp);
		} else {
		
			//create ABC button
			TextView btnTabAbc = new TextView(iContext);
			btnTabAbc.setText(BTN_ABC_TEXT);
			btnTabAbc.setGravity(Gravity.CENTER);
			btnTabAbc.setTextColor(txtColor);
			// TextView.setTextSize(float) takes scaled pixels, so the pixel dimension is converted
			// back with Utils.getDpsFromPixels.
			btnTabAbc.setTextSize(Utils.getDpsFromPixels(iContext, res.getDimension(R.dimen.panel_abc_btn_text_size)));
			btnTabAbc.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));
			btnTabAbc.setLayoutParams(clp);
			btnKeyboard.setLayoutParams(clp);
			btnKeyboard.addView(btnTabAbc);
			ll.addView(btnKeyboard, llp);
		}
		
		
		//add tab view
		llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (Utils.isTabletLarge(iContext) && Utils.isLandsacpeMode(iContext)) {
			// With the delete button shown, the tab view takes what is left after both side
			// buttons; without it, the tab view's weight is 6 minus the full 1.5 on every screen
			// size.
			llp.weight = (float) (WEIGHT_TOTAL - (iShowDeleteButton ? 2 * WEIGHT_BTN_BACKSPACE * 0.4 : WEIGHT_BTN_ABC)); 
		} else if (Utils.isTabletLarge(iContext)) {
			llp.weight = (float) (WEIGHT_TOTAL - (iShowDeleteButton ? 2 * WEIGHT_BTN_BACKSPACE * 0.65 : WEIGHT_BTN_ABC));
		} else { 
			llp.weight = WEIGHT_TOTAL - (iShowDeleteButton ? 2 * WEIGHT_BTN_BACKSPACE : WEIGHT_BTN_ABC);
		}	
		//remove old tab view parent
		ViewGroup tabViewParent = (ViewGroup) tabView.getParent();
		// A view can have only one parent, so the tab view must be detached before it is added to
		// the new row, or addView throws IllegalStateException.
		tabViewParent.removeView(tabView);
		ll.addView(tabView, llp);

		//add tabs linear layout
		tabViewParent.addView(ll, iIsTabsOnTop ? 0 : 1);			
		
		//create backspace button
		btnBackspace = new ImageView(iContext);
		btnBackspace.setImageResource(backspaceImgId);
		btnBackspace.setScaleType(ImageView.ScaleType.CENTER);
		llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		//set weight
		if (Utils.isTabletLarge(iContext) && Utils.isLandsacpeMode(iContext)) {
			llp.weight = (float) (WEIGHT_BTN_BACKSPACE * 0.4);	
		} else if (Utils.isTabletLarge(iContext)) {
			llp.weight = (float) (WEIGHT_BTN_BACKSPACE * 0.65);		
		} else {
			llp.weight = WEIGHT_BTN_BACKSPACE;	
		}
		llp.gravity = Gravity.CENTER;
		ll.addView(btnBackspace, llp);
		ViewUtils.setBackground(btnBackspace, iContext.getResources().getDrawable(R.drawable.btn_general_ginger));
		
		// GONE takes no layout space, but the button is still created, so getBackspaceButton never
		// returns null once the row is built.
		if (!iShowDeleteButton) {
			btnBackspace.setVisibility(View.GONE);
		}
		
		return view;
	}

	public View getAbcButton() {
		return btnKeyboard;
	}

	public View getBackspaceButton() {
		return btnBackspace;
	}
	
	@Override
	public void onPageChanged(int oldPos, int newPos) {
		super.onPageChanged(oldPos, newPos);
		
		// When KeyboardController reports it has not been created, no name is recorded.
		if (KeyboardController.isCreated()) {
			String keyboardLayoutName = this.getName();
			Panel panel = this.getCurrentPanel();
			if (panel != null) {
				// Example: group "G" showing panel "P" gives "G -> P"; with no current panel only
				// "G" is sent.
				keyboardLayoutName += " -> " + panel.getName();
			}
			KeyboardController.getInstance().setCurrentKeyboardLayoutName(keyboardLayoutName);	
		}
	}
	
}
