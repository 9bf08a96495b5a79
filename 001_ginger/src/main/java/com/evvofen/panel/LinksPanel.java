/*
 * A panel of link buttons with an optional native ad slot. The constructor decides once whether
 * ads are on: `Definitions.ENABLE_ADS` must be set and the ads manager must allow the "LINKS"
 * part. `onCreate` inflates the layout and collects the buttons in animation order. It also sets
 * up the settings logic and, when ads are on, waits for the ad slot to get a real width before
 * requesting an ad. `doResume` shows the ad slot again and replays the button animation, and
 * `onDestroy` undoes the ads and Fresco setup done in `onCreate`.
 */
package com.evvofen.panel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evvofen.android.common.R;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.ads.AdProperties;
import com.evvofen.android.internal.ads.AdsListener;
import com.evvofen.android.internal.ads.AdsManager;
import com.evvofen.android.internal.ads.AdsRequestObject;
import com.evvofen.android.internal.panel.Panel;
import com.evvofen.android.internal.settings.GingerKeyboardSettings;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.FrescoUtils;
import com.evvofen.android.internal.view.CommandHandler;
import com.evvofen.widget.settingdialog.KeyboardSettingsDialogLogic;

import java.util.ArrayList;
import java.util.List;

public class LinksPanel extends Panel {

	
	/**
	 * Given to `KeyboardSettingsDialogLogic` both as its constructor location and through
	 * `setBiAppToolLocation`.
	 */
	public static final String BI_LOCATION_NAME= "SpeedDialLinks";
	
	
	private KeyboardSettingsDialogLogic iLogic;
	private CommandHandler iCommandHandler;
	private View btnInvite; 
	private View btnThemes; 
	private View btnCreateTheme; 
	private View btnMoreApps; 
	private View btnGingerPage;
	private View btnTranslate;
	private View btnUpgrades;
	private View adView;
	
	private ArrayList<View> iButtonsArray;
	
	/**
	 * Stays null when ads are disabled; it is only used behind `iAdsOn`, which can be true only
	 * after this has been created.
	 */
	private AdsManager iAdsManager = null;
	private final GingerKeyboardSettings iKeyboardSettings;

	private boolean iAdsOn = false;

	public LinksPanel(Context context, GingerKeyboardSettings keyboardSettings) {
		super(context);
		iKeyboardSettings = keyboardSettings;
		if (Definitions.ENABLE_ADS) {
			iAdsManager = new AdsManager(iContext);
			iAdsOn = iAdsManager.isAdsAvailableForAppPart("LINKS");
		} else {
			iAdsOn = false;
		}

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
		// Uses `adView` and `iButtonsArray`, so it relies on `onCreate` having already run;
		// `adView` is null when ads are off, hence the check.
		super.doResume();
		if(adView != null) {adView.setVisibility(View.VISIBLE);}
		startAnimation();
	}

	@Override
	public View onCreate(Bundle savedInstanceState) {
		
		// Paired with `onStopUsing` in `onDestroy`; both check the same flag, which does not
		// change after the constructor.
		if (iAdsOn) {
			iAdsManager.onStartUsing();
		}
		// Balanced by `releaseInstance` in `onDestroy`.
		FrescoUtils.initInstance(iContext.getApplicationContext());
		
		View view = getLayoutInflater().inflate(R.layout.speed_dial_links_layout, null); 
		btnInvite = view.findViewById(R.id.btnTellAFriend);
		btnThemes = view.findViewById(R.id.btnThemes);
		btnCreateTheme = view.findViewById(R.id.btnCreateTheme);
		btnGingerPage = view.findViewById(R.id.btnGingerPage);
		btnTranslate = view.findViewById(R.id.btnTranslate);
		btnMoreApps = view.findViewById(R.id.btnMoreApps);
		btnUpgrades = view.findViewById(R.id.btnUpgrades);
		

		// The list order is the reveal order in `startAnimation`. The ad placeholder is fifth and
		// is added whether or not ads are on.
		iButtonsArray = new ArrayList<View>(8);
		iButtonsArray.add(btnThemes);
		iButtonsArray.add(btnCreateTheme);
		iButtonsArray.add(btnTranslate);
		iButtonsArray.add(btnGingerPage);
		//ad place holder
		iButtonsArray.add(view.findViewById(R.id.adButton));		
		iButtonsArray.add(btnMoreApps);
		iButtonsArray.add(btnInvite);
		iButtonsArray.add(btnUpgrades);

		
		// `iCommandHandler` is still null if `setCommandHandler` has not been called yet; a later
		// call passes the handler through.
		iLogic = new KeyboardSettingsDialogLogic(view, null, BI_LOCATION_NAME);
		iLogic.setBiAppToolLocation(BI_LOCATION_NAME);
		iLogic.setCreateThemeScreenLocation(AppUtils.OpenCreateThemeScreenLocation.KB_SPEED_DIAL_LINKS);
		iLogic.setCommandHandler(iCommandHandler);
		
		iLogic.setKeyboardSettings(iKeyboardSettings);
		
		putNativeAd(view);
		return view;
	}


	/**
	 * Does nothing unless ads are on and the layout contains the ad slot.
	 */
	private void putNativeAd(View parent) {
		//check if i want this on
		if (!iAdsOn) {
			return;
		}
		adView = parent.findViewById(R.id.adButton);
		if (adView == null) {
			return;
		}


		// The slot's width is not known before layout, so the ad request waits for a layout pass.
		adView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				final int width = right - left;
				// Returning early keeps the listener attached, so the next layout pass tries
				// again.
				if (width <= 0) return;
				//remove layout change listener
				adView.removeOnLayoutChangeListener(this);
				
				//create the ads request and request the ad
				List<AdsRequestObject> adsRequestObjects = new ArrayList<AdsRequestObject>();
				adsRequestObjects.add(new AdsRequestObject(adView, new AdsListener() {

					@Override
					public void onSuccess(View view, AdProperties properties) {}

					@Override
					public void onError(View view, String error) {}	
				}));
				// The slot is hidden while the ad loads; both callbacks are empty, and only
				// `doResume` makes it visible again.
				adView.setVisibility(View.INVISIBLE);
				// The measured slot width is passed so the ad can be sized to fit the slot.
				iAdsManager.getAd("LINKS", 
						adsRequestObjects, width, false);
				
			}
		});
}




	/**
	 * Safe to call before or after `onCreate`; before it, the handler is stored and passed to the
	 * logic when the logic is created.
	 */
	public void setCommandHandler(CommandHandler	commandHandler) {
		iCommandHandler = commandHandler;
		if (iLogic != null) {
			iLogic.setCommandHandler(commandHandler);
		}
	}
	
	/**
	 * Hides every button, then after 200 ms shows them one by one with a scale-in. Each start
	 * offset is 25 ms times the button's position, so the first button starts at 25 ms and the
	 * eighth at 200 ms.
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
		// Checks the same flag as `onCreate`, so the manager is released only if it was started.
		if (iAdsOn) {
			iAdsManager.onStopUsing();
		}
		FrescoUtils.releaseInstance();
	}

	@Override
	public void onLoadState(Bundle savedInstanceState) { }

	@Override
	public void onSaveState(Bundle outState) { }
}
