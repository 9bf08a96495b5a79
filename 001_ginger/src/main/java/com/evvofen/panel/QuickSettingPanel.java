/*
 * A quick-settings panel of eight shortcut buttons under a banner ad placeholder. `onCreate` picks
 * a layout by screen density and collects the buttons in animation order. It wraps the layout in a
 * banner placeholder coloured from the current theme and returns that wrapper. `doResume` puts a
 * banner ad on the panel's view and replays the staggered button reveal, and `onDestroy` removes
 * the ad.
 */
package com.evvofen.panel;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evvofen.android.common.R;
import com.evvofen.android.internal.ads.AdsUtils;
import com.evvofen.android.internal.panel.Panel;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.view.CommandHandler;
import com.evvofen.widget.settingdialog.KeyboardSettingsDialogLogic;

import java.util.ArrayList;

public class QuickSettingPanel extends Panel {
	

	private KeyboardSettingsDialogLogic iLogic;
	private CommandHandler iCommandHandler;
	
	/**
	 * Used both as the ad placement label and as the logic's location.
	 */
	public static final String BI_LOCATION_NAME= "SpeedDialSettings";
	
	private View btnInvite;
	private View btnThemes;
	private View btnCreateTheme;
	private View btnSettings;
	private View btnSmartTyping;
	private View btnLanguages;
	private View btnGingerPage;
	private View btnResizeKeyboard;
	
	private ArrayList<View> iButtonsArray;

	public QuickSettingPanel(Context context) {
		super(context);

	}

	@Override
	public void onStart() {
		

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {
		

	}

	@Override
	public void onStop() {

	}

	@Override
	public void doResume() {
		super.doResume();
		// Runs on every resume, after `onCreate` has built the view, and is undone by `removeAd`
		// in `onDestroy`.
		AdsUtils.putAd(getView(), "KEYBOARD_SETTINGS_PANEL_BANNER", BI_LOCATION_NAME, 1, null);
		startAnimation();
	}

	@Override
	public View onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = getLayoutInflater();
		DisplayMetrics displayMetrics = iContext.getResources().getDisplayMetrics();		
		int densityDpi = displayMetrics.densityDpi;						
		View view = null;
				
		// Low, medium and high densities get the mdpi layout; any other value, such as xhdpi
		// (320), falls through to the default layout.
		if (densityDpi == DisplayMetrics.DENSITY_MEDIUM || densityDpi == DisplayMetrics.DENSITY_HIGH || densityDpi == DisplayMetrics.DENSITY_LOW) {
			view = inflater.inflate(R.layout.speed_dial_quick_setting_layout_mdpi, null);
		} else {
			view = inflater.inflate(R.layout.speed_dial_quick_setting_layout, null);
		}
		
		btnInvite = view.findViewById(R.id.btnTellAFriend);
		btnThemes = view.findViewById(R.id.btnThemes);
		btnSettings = view.findViewById(R.id.btnSettings);
		btnCreateTheme = view.findViewById(R.id.btnCreateTheme);
		btnLanguages = view.findViewById(R.id.btnLanguages);
		btnSmartTyping = view.findViewById(R.id.btnSmartTyping);
		btnGingerPage = view.findViewById(R.id.btnGingerPage);
		btnResizeKeyboard = view.findViewById(R.id.btnResize);
		

		// The list order is the reveal order: Themes first, Settings last.
		iButtonsArray = new ArrayList<View>(8);
		iButtonsArray.add(btnThemes);
		iButtonsArray.add(btnCreateTheme);
		iButtonsArray.add(btnInvite);
		iButtonsArray.add(btnGingerPage);
		iButtonsArray.add(btnLanguages);
		iButtonsArray.add(btnSmartTyping);
		iButtonsArray.add(btnResizeKeyboard);
		iButtonsArray.add(btnSettings);
		
		
		// The banner background uses the selected theme's "emojisTopPanel" colour so it matches
		// the keyboard.
		int color = ThemeProvider.getSelectedKeyboardThemeProps(iContext).getColor("emojisTopPanel");
		View adView = AdsUtils.addBannerPlaceholder(view, color);

		// The logic gets the wrapper returned by `addBannerPlaceholder`, and that wrapper, not the
		// inflated layout, is what `onCreate` returns.
		iLogic = new KeyboardSettingsDialogLogic(adView, null, BI_LOCATION_NAME);
		iLogic.setBiAppToolLocation(BI_LOCATION_NAME);
		iLogic.setCommandHandler(iCommandHandler);
		
		return adView;
	}

	/**
	 * If called before `onCreate`, the handler is stored and given to the logic when `onCreate`
	 * creates it.
	 */
	public void setCommandHandler(CommandHandler	commandHandler) {
		iCommandHandler = commandHandler;
		if (iLogic != null) {
			iLogic.setCommandHandler(commandHandler);
		}
	}


	/**
	 * Same timing as the links panel: hide all buttons, wait 200 ms, then start each scale-in 25
	 * ms after the one before, beginning at 25 ms.
	 */
	private void startAnimation() {
		for (View view : iButtonsArray) {
			view.setVisibility(View.INVISIBLE);
		}

		postDelayed(new Runnable() {

			@Override
			public void run() {
				int counter = 0;
				for (View view : iButtonsArray) {
					view.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(iContext, R.anim.scale_in_anim);
					counter++;
					anim.setStartOffset(counter * 25);
					view.startAnimation(anim);
				}
			}
		}, 200);
	}
	@Override
	public void onDestroy() {
		AdsUtils.removeAd(getView());
	}

	@Override
	public void onLoadState(Bundle savedInstanceState) {
		

	}

	@Override
	public void onSaveState(Bundle outState) {
		
	}
}
