/*
 * Builds a keyboard panel with two buttons, one opening a theme store and one opening a
 * theme-creation screen, wrapped with a banner ad placeholder tinted to the selected keyboard
 * theme. onCreate inflates the layout and wires the buttons; onResume places a banner into the
 * panel's view and onDestroy removes it from that same view. Both button actions set up a fresh
 * KeyboardSettingsDialogLogic in the same way before opening their screen.
 */
package com.evvofen.widget.panel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.facebook.ads.AdView;
import com.evvofen.android.internal.ads.AdsUtils;
import com.evvofen.android.internal.panel.Panel;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.widget.settingdialog.KeyboardSettingsDialogLogic;

import org.draterio.pckeyboard.LatinIME;
import org.draterio.pckeyboard.R;

public class StorePanel extends Panel {
	private static final boolean DBG = false;
	private static final String TAG = "StorePanel";

	/**
	 * Location label used for the ad request and as both the constructor location and the tool
	 * location of the settings logic.
	 */
	public static final String BI_LOCATION_NAME = "ThemesSpeedDial";

	private AdView iAdView;

	public StorePanel(Context context) {
		super(context);
	}

	@Override
	public View onCreate(Bundle savedInstanceState) {
		// The placeholder tint is the "emojisTopPanel" color of the theme currently selected for
		// the keyboard.
		View view = AdsUtils.addBannerPlaceholder(getLayoutInflater().inflate(R.layout.speed_dial_store_and_create_theme, null),
				ThemeProvider.getSelectedKeyboardThemeProps(iContext).getColor("emojisTopPanel"));

		view.findViewById(R.id.btnStore).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openThemeStore();
			}

		});

		view.findViewById(R.id.btnCreateTheme).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCreateTheme();
			}

		});

		return view;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {
		super.doResume();
		// Runs on every resume, so a banner is requested again each time the panel comes back.
		AdsUtils.putAd(getView(), "PLACEMENT_ID_KEYBOARD_THEMES_PANEL_BANNER", BI_LOCATION_NAME, 1, null);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		// Takes out the ad that onResume put into the same view.
		AdsUtils.removeAd(getView());
	}

	@Override
	public void onLoadState(Bundle state) {

	}

	@Override
	public void onSaveState(Bundle state) {

	}

	/**
	 * A new logic object is built per click, so nothing carries over between clicks; the command
	 * handler comes from LatinIME's static accessor.
	 */
	private void openThemeStore() {
		KeyboardSettingsDialogLogic logic = new KeyboardSettingsDialogLogic(iContext, BI_LOCATION_NAME);
		logic.setBiAppToolLocation(BI_LOCATION_NAME);
		logic.setCreateThemeScreenLocation(AppUtils.OpenCreateThemeScreenLocation.KB_SPEED_DIAL_THEMES);
		logic.setCommandHandler(LatinIME.getsSettingsCommandHandler());
		logic.openGingerStore();
	}

	/**
	 * Same setup as openThemeStore; only the final call differs.
	 */
	private void openCreateTheme() {
		KeyboardSettingsDialogLogic logic = new KeyboardSettingsDialogLogic(iContext, BI_LOCATION_NAME);
		logic.setBiAppToolLocation(BI_LOCATION_NAME);
		logic.setCreateThemeScreenLocation(AppUtils.OpenCreateThemeScreenLocation.KB_SPEED_DIAL_THEMES);
		logic.setCommandHandler(LatinIME.getsSettingsCommandHandler());
		logic.openCreateTheme();
	}
}
