/*
 * Popup menu for the correction panel. On each show it inflates the hub panel layout, binds it to
 * a new GingerHubViewLogic, shows it at the anchor, optionally hides the editor's selection mark
 * for a moment, and sends an analytics event. The command handler, settings and predefined region
 * can be given before or after show: they are kept in fields, pushed to the logic object if it
 * exists, and applied again to each newly created view.
 */
package com.evvofen.widget.hubmenu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evvofen.android.bi.BI;
import com.evvofen.android.common.R;
import com.evvofen.android.internal.lib.ui.CorrectionPanelPopupWindow;
import com.evvofen.android.internal.view.CommandHandler;
import com.evvofen.android.internal.view.cp.GingerCandidateView;
import com.evvofen.android.internal.view.cp.GingerCandidateViewLogic;

public class GingerHubMenu extends CorrectionPanelPopupWindow {

	private static final String TAG = GingerHubMenu.class.getSimpleName();

	/**
	 * Default settings used when setSettings is never called.
	 */
	private Settings iSettings = new Settings();
	private CommandHandler iCommandHandler;
	private GingerHubViewLogic iHubLogic;

	private boolean iUsePredefineRegion;
	private int iStart;
	private int iEnd;

	public GingerHubMenu(Context aContext) {
		super(aContext);
	}

	public void setCommandHandler(CommandHandler aOptionalCommandHandler) {
		//we keep the handler because creation of the view can be after this call.
		iCommandHandler = aOptionalCommandHandler;
		// iHubLogic exists only after the first show, so earlier calls take effect through
		// createGingerHubView.
		if (iHubLogic != null) {
			iHubLogic.setCommandHandler(iCommandHandler);
			iHubLogic.setSettings(iSettings);
		}
	}

	public void setSettings(Settings aSettings) {
		// Not pushed to an existing logic object; the new settings reach it on the next show or
		// setCommandHandler call.
		iSettings = aSettings;
	}

	public void setPredefineRegion(int aStart, int aEnd) {
		// Once set, the flag is never cleared, so every later view gets the stored region.
		iUsePredefineRegion = true;
		iStart = aStart;
		iEnd = aEnd;
		if (iHubLogic != null) {
			iHubLogic.setPredefineRegion(iStart, iEnd);
		}
	}

	public void show(View aAnchor, GingerCandidateView.ImeTextContext aTextContext, GingerCandidateViewLogic.TextContextInterface aTextContextEx, PopupWindow.OnDismissListener aOnDismissListener) {

		// Each show inflates a fresh view and replaces iHubLogic, so the setters above act on the
		// most recently shown view.
		View gingerHubView = createGingerHubView(aTextContext, aTextContextEx);

		// Popup position and frame style come from the settings current at this call.
		show(gingerHubView, aAnchor, iSettings.popupBottomLocation, true, iSettings.popupFrameNoBubble, aOnDismissListener);

		//Clear selection mark
		if (iSettings.clearSelectionMark) {
			clearSelectionMark(aAnchor, aTextContextEx);
		}

		trackBI_OpenHabMenu();
	}


	//region helpers

	private void clearSelectionMark(View aAnchor, final GingerCandidateViewLogic.TextContextInterface aTextContextEx) {
		final int start = aTextContextEx.getSelectionStart();
		final int end = aTextContextEx.getSelectionEnd();
		// Does nothing when there is no selection (start -1) or the range is empty or reversed.
		if ((start == -1) || (start >= end))
			return;
		aTextContextEx.setSelection(start);   //Removing in some editors only the display of the selection mark

		// Restores the original selection after 250 ms in the Samsung email editor and after 50 ms
		// elsewhere.
		aAnchor.postDelayed(new Runnable() {
			@Override
			public void run() {
				aTextContextEx.setSelection(start, end);
			}
		}, aTextContextEx.isEmailSamsungEditor() ? 250 : 50);
	}

	private View createGingerHubView(GingerCandidateView.ImeTextContext aTextContext, GingerCandidateViewLogic.TextContextInterface aTextContextEx) {
		LayoutInflater inflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View retVal = (ViewGroup) inflater.inflate(R.layout.ginger_sdk_app_integration_panel, null);
		// The logic object receives this menu and the inflated view along with both text contexts.
		iHubLogic = new GingerHubViewLogic(iContext, this, retVal, aTextContext, aTextContextEx);
		iHubLogic.setCommandHandler(iCommandHandler);
		iHubLogic.setSettings(iSettings);
		if (iUsePredefineRegion) {
			iHubLogic.setPredefineRegion(iStart, iEnd);
		}
		//for the other classes to access the logic
		retVal.setTag(iHubLogic);
		return retVal;
	}

	//region Bi

	private void trackBI_OpenHabMenu() {

		// Failures are only logged, so an analytics error never stops the menu from opening.
		try {
			BI.getInstance().sendEvent("OpenHubShortCutMenu", "1.0", null);
		} catch (Throwable ex) {
			Log.e(TAG, "Unable to generate BI event for OpenHubShortCutMenu !", ex);
		}
	}

	//endregion

	//endregion


	//region settings

	public static class Settings {
		//show
		public int popupBottomLocation = 0;
		public boolean popupFrameNoBubble = false;

		/**
		 * When true, show collapses an existing selection to its start and restores it after a
		 * short delay.
		 */
		public boolean clearSelectionMark;
		//icons
		public boolean hideWriteOption;
		/**
		 * Flags read by the hub view logic, which receives this object through setSettings.
		 */
		public boolean hideRephraseOption;
		public boolean hideReviewOption;

		//bi
		public String sourceEditorId;
		public String sourceAppPackage;
	}

	//endregion
}
