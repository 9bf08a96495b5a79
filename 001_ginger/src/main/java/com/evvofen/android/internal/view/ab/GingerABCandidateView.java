/*
 * Shows a row of app icons above the keyboard, plus a button that opens a clipboard history panel
 * inside the input area. The icons are built from the list held by a GingerABCandidateLogic
 * instance. Each icon's tag holds its app title, and that tag is the key used to find, retag,
 * remove or replay a click on it. A tap goes through appOnClickListener, which opens search or
 * games, starts a lone "Open" action directly, or shows an actions popup whose choices come back
 * through startAction and startIntentAction. Alpha marks selection: 0.65 is off and 1 is the
 * selected icon. The setVisibility and onStartInputView hooks rerun the check* methods that resync
 * the plus button, the launcher entry, the app limit and removed apps.
 */
package com.evvofen.android.internal.view.ab;

import android.animation.LayoutTransition;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.KeyboardViewsProvider;
import com.evvofen.android.internal.controller.automation.ComponentViewsProvider;
import com.evvofen.android.internal.controller.automation.ViewRef;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.panel.clipboard_history.ClipboardHistoryPanel;
import com.evvofen.android.internal.panel.ginger.InterceptTouchPopup;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.AppItem;
import com.evvofen.android.internal.view.BottomSheetSpecAppsHelper;
import com.evvofen.android.internal.view.CommandHandler;
import com.evvofen.android.internal.view.ab.ActionBarApps.ActionBarApp;
import com.evvofen.android.internal.view.ab.ActionBarApps.AppAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with KeyboardViewsProvider under "ActionBar", so getComponentViews and isActive
 * report the icons' screen rectangles to that provider.
 */
public class GingerABCandidateView extends FrameLayout implements ComponentViewsProvider
{
	
	public static final String TAG     = "com.evvofen.android.internal.view.ab.GingerABCandidateView";
	/**
	 * Gates every log call in this class; with false, the DBG-only loops over action lists do
	 * nothing.
	 */
	private static boolean DBG         = false;
	/**
	 * Static default, so it is shared by all instances; checkAppLimit overwrites it once from
	 * measured widths.
	 */
	public static int       iAppLimit  = 7;
	/**
	 * Static; once checkAppLimit sets it, no later instance in the same process recomputes the
	 * limit.
	 */
	private static boolean  iAppLimitSet;
	
	private ViewGroup iViewPanel;
	private ViewGroup iViewActionBarApps;
	/**
	 * Kept so checkIfTransitionIsOff can put it back after resetAppsOnActionBar sets the row's
	 * transition to null.
	 */
	LayoutTransition iAppsLayoutTransition;
	private ImageView  iPlusButton;
	private BottomSheetSpecAppsHelper iSheetHelper;
	private GingerAppRemovePopup iRemovePopup;
	private InterceptTouchPopup iInterceptWindow;
	
	
	private Context           iContext;
	public GingerABCandidateView iGingerABCandidateView;
	private boolean insideGingerApp;
	private boolean iAnimatePlusButton = false;
	/**
	 * Starts at 0, which equals View.VISIBLE, so a first setVisibility(VISIBLE) returns at the
	 * "called twice" check without running the resync steps.
	 */
	private int iLastVisiblity = 0;
	/**
	 * Title of the icon last tapped or long-pressed; removeCurrentIcon, startAction,
	 * startIntentAction's analytics label and appChooserListener all act on it.
	 */
	private String iLastChosenApp;
	/**
	 * Action title recorded by startAction; after an app is picked in the bottom sheet,
	 * appChooserListener launches the action with this same title.
	 */
	private String iLastChosenAction;
	/**
	 * View removed from the row by removeCurrentIcon; it pairs with iLastChosenApp and is set at
	 * the same points.
	 */
	private View iLastChosenView;
	/**
	 * Set by addAppToActionBar and read once by the transition end listener, which fades that icon
	 * and then clears the field.
	 */
	private String iLastAddedApp;
	/**
	 * True after resetAppsOnActionBar removed the row's transition; checkIfTransitionIsOff
	 * restores it and clears this flag.
	 */
	private boolean iIsAppsTransitionOff;
	/**
	 * Tag of an icon tapped while the search activity was open;
	 * checkIfAppNeedsToBeLaunchedAfterSearch replays that tap on the next visibility change and
	 * then clears it.
	 */
	private String iAppPressedAfterSearch;
	/**
	 * True right after a replayed tap; isAppPressedAfterSearch reports it and clears it once the
	 * cursor position changes.
	 */
	private boolean iAppPressedAfterSearchFlag;
	/**
	 * Starts at -1 so the first cursor passed to isAppPressedAfterSearch counts as a change.
	 */
	private int iAppPressedAfterSearchLastCursorPos = -1;
	/**
	 * Set true in this class only by an accepted icon tap; setAllIconsOffIfNotClickedOnApp skips
	 * its reset while it is true.
	 */
	public boolean clickedOnApp;
	public GingerABViewInterface iABInterface;
	private GingerABCandidateLogic iGingerABCandidateLogic;
	/**
	 * Passed inverted to ThemeProvider by getProps to choose the theme props used for icon
	 * backgrounds.
	 */
	private final boolean mIsSample;
	@NonNull
	private ClipboardHistoryPanel clipboardHistoryPanel;
	@NonNull
	private final LinearLayoutCompat candidateViewContainer;
	@NonNull
	private final ViewGroup clipboardHistoryCandidate;
	@Nullable
	private View clipboardHistoryPanelView;
	
	public GingerABCandidateView(Context aContext, CommandHandler handler, GingerABViewInterface aInterface, boolean aIsSample)
	{
		super(aContext);
		mIsSample = aIsSample;
		clipboardHistoryPanel = new ClipboardHistoryPanel(aContext);
		if(DBG)
			Log.e("ActionBar","GingerABCandidateView on Create");
		if(aContext == null)
			throw new IllegalArgumentException("aContext cannot be null !");
		iGingerABCandidateView = this;
		iABInterface = aInterface;
		iContext = aContext;
		// Fills the parent's width and takes only the height its content needs.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutInflater lInflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's XML layout params are not applied; the show path
		// sets them explicitly.
		clipboardHistoryCandidate = (ViewGroup) lInflater.inflate(R.layout.clipboard_history_candidate, null);
		clipboardHistoryCandidate.setVisibility(GONE);
		clipboardHistoryCandidate.findViewById(R.id.clipboard_history_back_button).setOnClickListener(view -> setClipboardHistoryPanelVisibility(false));
		iViewPanel = (ViewGroup) lInflater.inflate(R.layout.ginger_sdk_actionbar_panel, null);
		candidateViewContainer = (LinearLayoutCompat) lInflater.inflate(R.layout.layout_clipboard, null);
		addView(iViewPanel);
		iViewActionBarApps = iViewPanel.findViewById(R.id.viewActionBarApps);
		// The transition comes from the inflated layout; the listener added below runs after each
		// animated add or remove in the row.
		iAppsLayoutTransition = iViewActionBarApps.getLayoutTransition();
		iAppsLayoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
			public void startTransition(LayoutTransition lt, ViewGroup vg, View cv, int i) {}
			// After an animation ends, the plus button is rechecked and the icon just added fades
			// down; clearing iLastAddedApp keeps later transitions from fading it again, and a
			// null name makes setFadeOutAnimation a no-op.
			public void endTransition(LayoutTransition lt, ViewGroup vg, View cv, int i) {
				checkToShowPlusButton();
				setFadeOutAnimation(iLastAddedApp);
				iLastAddedApp = null;
		}});
		// The logic has to be built and initialised before setAppsOnActionBar reads its app list.
		iGingerABCandidateLogic = new GingerABCandidateLogic(iContext,iGingerABCandidateView,handler);
		iGingerABCandidateLogic.init();
		setAppsOnActionBar();
		// Assigned before checkToShowPlusButton, which sets this button's visibility.
		iPlusButton = (ImageView) iViewPanel.findViewById(R.id.addAppButton);
		iPlusButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This button opens the clipboard history panel; apps are added through
				// addAppToActionBar.
				setClipboardHistoryPanelVisibility(true);
			}
		});
		checkToShowPlusButton();
		checkToShowGApp();
		iRemovePopup = new GingerAppRemovePopup(aContext,GingerABCandidateView.this);
		KeyboardViewsProvider.getInstance().setComponentViewsProvider("ActionBar", this);
	}

	/**
	 * On show, refills the container with the header and a fresh panel, hides the plus button and
	 * the apps bar, attaches the container to the input area and opens a touch-intercepting popup.
	 * On hide, restores the plus button and the apps bar and detaches the container. Any exception
	 * in either path is caught and ignored.
	 */
	private void setClipboardHistoryPanelVisibility(boolean show) {
		try {
			if (show) {
				candidateViewContainer.setVisibility(VISIBLE);
				clipboardHistoryCandidate.setVisibility(VISIBLE);
				// Padding values are raw pixels, not dp.
				clipboardHistoryCandidate.setPadding(0, 40, 0, 50);
				clipboardHistoryCandidate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// Clearing first keeps repeated shows from stacking extra copies of the header and
				// panel in the container.
				candidateViewContainer.removeAllViews();
				candidateViewContainer.addView(clipboardHistoryCandidate);
				// A new panel is built on every show, so its contents reflect the current history;
				// the previous one is destroyed, which ends its history collector.
				clipboardHistoryPanel.doDestroy();
				clipboardHistoryPanel = new ClipboardHistoryPanel(getContext());
				clipboardHistoryPanel.doCreate(null);
				clipboardHistoryPanelView = clipboardHistoryPanel.getView();
				clipboardHistoryPanelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				candidateViewContainer.addView(clipboardHistoryPanelView);
				iPlusButton.setVisibility(GONE);
				iABInterface.setVisibilityAppsBar(false);
				ViewGroup inputViewParent = (ViewGroup) KeyboardController.getInstance().getService().getWindow().findViewById(android.R.id.inputArea);
				// Adding a view that already has a parent throws IllegalStateException, so the
				// container is attached only when detached; its height is the input area's height
				// at that moment.
				if (candidateViewContainer.getParent() == null) {
					LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputViewParent.getHeight());
					candidateViewContainer.setVisibility(VISIBLE);
					inputViewParent.addView(candidateViewContainer, params);
				}
				// A tap on the intercept popup dismisses it and then hides the panel through this
				// same method.
				showInterceptWindow(inputViewParent,
						view -> {
							dismissInterceptWindow();
							setClipboardHistoryPanelVisibility(false);
						});
			} else {
				iPlusButton.setVisibility(View.VISIBLE);
				iABInterface.setVisibilityAppsBar(true);
				ViewGroup inputViewParent = (ViewGroup) KeyboardController.getInstance().getService().getWindow().findViewById(android.R.id.inputArea);
				inputViewParent.removeView(candidateViewContainer);
				candidateViewContainer.setVisibility(GONE);
			}
		}catch (Exception e){}
	}

	/**
	 * Errors from dismiss are printed, and the reference is cleared regardless, so the next show
	 * builds a new popup.
	 */
	private void dismissInterceptWindow() {
		if (iInterceptWindow != null) {
			try {
				iInterceptWindow.dismiss();
			}  catch (Throwable e) {
				e.printStackTrace();
			}
			iInterceptWindow = null;
		}
	}

	/**
	 * An existing popup is reused, but its click listener is replaced on each call, so only the
	 * latest callback runs.
	 */
	private void showInterceptWindow(View viewWithToken, View.OnClickListener aOnClickListener) {
		if (iInterceptWindow == null) {
			iInterceptWindow = new InterceptTouchPopup(viewWithToken.getContext());
			iInterceptWindow.setBackgroundColor(Color.TRANSPARENT);
		}
		iInterceptWindow.setOnClickListener(aOnClickListener);
		iInterceptWindow.show(viewWithToken, R.style.SearchSuggestionAnimation);
	}

	/**
	 * Removes the icon named by iLastChosenApp, the one last long-pressed or tapped.
	 */
	protected void onRemoveAppClick()
	{
		removeCurrentIcon();
	}
	
	/**
	 * Tags "Search" and "GamesLauncher" are left at their current alpha, so the already-selected
	 * check in appOnClickListener does not block repeated taps on them.
	 */
	private void setIconOn(ImageView aView)
	{
		if(aView.getTag().equals("Search"))
			return;
		if(aView.getTag().equals("GamesLauncher"))
			return;
		aView.setAlpha(1f);
	}
	
	/**
	 * 0.65 is the off level; new icons start at it and the fade animation ends at it.
	 */
	private void setIconOff(ImageView aView)
	{
		aView.setAlpha(0.65f);
	}
	
	/**
	 * Does nothing while the search activity flag is set, so the selected icon keeps its highlight
	 * during search. Every child is cast to ImageView, which holds for the icons setAppOnActionBar
	 * adds.
	 */
	public void setAllIconsOff()
	{
		if(DBG) Log.d("ActionBar","setAllIconsOff");
		if(iViewActionBarApps == null) 
			return;
		if(GingerABSearchActivity.isSearchActivityOn)
			return;
		for(int lI = 0 ; lI < iViewActionBarApps.getChildCount() ; lI ++)
		{
			ImageView lTemp = (ImageView) iViewActionBarApps.getChildAt(lI);
			setIconOff(lTemp);
		}
	}

	/**
	 * Closes popups and turns icons off unless an icon tap set clickedOnApp.
	 */
	public void setAllIconsOffIfNotClickedOnApp(){
		if (!clickedOnApp) {
			removeActionsPopup();
			setAllIconsOff();
		}
	}
	/**
	 * Acts on the first child tagged "Search" and returns; children with no tag are skipped.
	 */
	public void turnOnSearchIcon(boolean aShow)
	{
		if(DBG) Log.d("ActionBar","turnOnSearchIcon: "+aShow);
		if(iViewActionBarApps == null) 
			return;
		for(int lI = 0 ; lI < iViewActionBarApps.getChildCount() ; lI ++)
		{
			View lView = iViewActionBarApps.getChildAt(lI);
			if(lView.getTag() == null)
				continue;
			if(lView.getTag().toString().equals("Search"))
			{
				if(aShow)
				{
					if(DBG) Log.d("ActionBar","turnOnSearchIcon - FOUND ICON");
					setIconOn((ImageView) lView);
				}
				else
				{
					ImageView lImage = (ImageView) lView;
					setIconOff(lImage);
				}
				return;	
			}
		}
	}
	
	/**
	 * Plays on the first icon whose tag equals aPackage; a null name or a missing row does
	 * nothing.
	 */
	private void setFadeOutAnimation(String aPackage)
	{
		if((iViewActionBarApps == null) || (aPackage == null))
			return;
		for(int lI = 0 ; lI < iViewActionBarApps.getChildCount() ; lI ++)
		{
			ImageView lIconView = (ImageView) iViewActionBarApps.getChildAt(lI);
			if(lIconView.getTag() == null)
				continue;
			String lTag = lIconView.getTag().toString();
			if(lTag.equals(aPackage))
			{
				// Runs from 1 to 0.65 after a 500 ms delay over 500 ms; fillAfter keeps the end
				// look. A view Animation changes drawing only, and the view's alpha property is
				// already 0.65.
				AlphaAnimation lAnimation = new AlphaAnimation(1f, 0.65f);
				lAnimation.setInterpolator(new AccelerateInterpolator());
				lAnimation.setStartOffset(500);
				lAnimation.setDuration(500);
				lAnimation.setFillAfter(true);
				lIconView.startAnimation(lAnimation);
				return;
			}
		}
	}
	
	/**
	 * Adds the app in the foreground editor to the row. It stops at the app limit, on an empty
	 * package, on packages containing the excluded prefix or named "GingerLauncher", on a title
	 * already present, or when the logic cannot build an entry. Example: a foreground package not
	 * yet on the bar, under the limit, gets an icon appended, the plus button hidden and an
	 * analytics event; when the transition ends, the icon fades.
	 */
	protected void addAppToActionBar()
	{
		if(DBG) Log.d("ActionBar","addAppToActionBar");
		// The transition is restored first so the new icon animates and the end listener that
		// fades it runs.
		checkIfTransitionIsOff();
		if(iGingerABCandidateLogic.isAppLimitReached())
		{
			if(DBG) Log.d("ActionBar","appLimitReached");
			return;
		}
		String lPackageName = iABInterface.getCurrentPackage();
		if(Utils.isEmpty(lPackageName))
			return;
		if(DBG) Log.d("ActionBar","addAppToActionBar, package name: "+lPackageName);
		if(!lPackageName.contains("com.evvofen") && !lPackageName.equalsIgnoreCase("GingerLauncher"))
		{
			// check duplicates
			ActionBarApps.ActionBarApp lSuggestionForThisPackage = iGingerABCandidateLogic.iActionBarApps.getActionAppByTitle(lPackageName);
			if(lSuggestionForThisPackage != null)
			{
				if(DBG) Log.d("ActionBar","ActionBar already has: "+lPackageName);
				return;
			}
			ActionBarApps.ActionBarApp lActionBarApps = iGingerABCandidateLogic.addApp(lPackageName);
			if(lActionBarApps == null)
			{
				if(DBG) Log.d("ActionBar","cant' create action for: "+lPackageName);
				return;
			}
			// Hidden at once, without waiting for the recheck in the transition end listener.
			iPlusButton.setVisibility(GONE);
			iLastAddedApp = lActionBarApps.title;
			setAppOnActionBar(lActionBarApps);
			AppController.getInstance().getUserUsageData().OnAddAppToSmartBar.setEventLabel(lPackageName);
			AppController.getInstance().getUserUsageData().OnAddAppToSmartBar.dispatchEvent();
		}
	}
	
	/**
	 * Rebuilds the whole row from the logic's list in list order, discarding the old icon views.
	 */
	private void setAppsOnActionBar()
	{
		List<ActionBarApp> lActionBarAppsList = iGingerABCandidateLogic.iActionBarApps.actionBarAppsList;
		iViewActionBarApps.removeAllViews();
		for(ActionBarApp lActionBarApps : lActionBarAppsList)
			setAppOnActionBar(lActionBarApps);
	}
	
	/**
	 * Reloads the logic and rebuilds the row with the transition off so icons appear without
	 * animation; the next checkIfTransitionIsOff call turns it back on.
	 */
	public void resetAppsOnActionBar()
	{
		iGingerABCandidateLogic.init();
		if(DBG) Log.i("ActionBar","set layout transition OFF");
		if (iViewActionBarApps != null)
		{
			iViewActionBarApps.setLayoutTransition(null);
			iIsAppsTransitionOff = true;
		}
		setAppsOnActionBar();
		checkToShowPlusButton();
		checkToShowGApp();
	}
	
	/**
	 * Builds one icon. Size comes from a dimension resource with 7.5 dp padding. The drawable is
	 * the entry's own, or its resource id as a fallback; a missing resource leaves the image
	 * blank. The tag is the entry title, which is the lookup key used across this class.
	 */
	protected void setAppOnActionBar(ActionBarApp aActionBarApp)
	{
		if(aActionBarApp == null)
			return;
		int lIconSize = getResources().getDimensionPixelSize(R.dimen.ginger_sdk_candidate_action_bar_icons_size);
		int lDpsPadding = Utils.getPixelsFromDps(iContext,7.5f);
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(lIconSize, lIconSize);
		lParams.gravity = Gravity.CENTER_VERTICAL;
		ImageView lImageView = new ImageView(iContext);
		Drawable lDrawable = aActionBarApp.iconDrawable;
		if(lDrawable == null)
		{
			try
			{
				lDrawable = getResources().getDrawable(aActionBarApp.iconId);
			}catch (Resources.NotFoundException e){}
		}
		if(lDrawable != null)
			lImageView.setImageDrawable(lDrawable);
		lImageView.setLayoutParams(lParams);
		lImageView.setPadding(lDpsPadding, lDpsPadding, lDpsPadding, lDpsPadding);
		lImageView.setTag(aActionBarApp.title);
		lImageView.setAlpha(0.65f);
		if (getProps().isDark()) {
			lImageView.setBackgroundResource(R.drawable.btn_general_ginger_dark);
		} else {
			lImageView.setBackgroundResource(R.drawable.btn_general_ginger);
		}
		lImageView.setOnClickListener(appOnClickListener);
		lImageView.setOnLongClickListener(appOnLongClickListener);
		iViewActionBarApps.addView(lImageView);
	}
	
	/**
	 * Finds the icon tagged iOldTag, swaps in the drawable of the action built for iNewTag, and
	 * retags it with iNewTag so later taps look up the new package. An empty row leaves nothing to
	 * update.
	 */
	private void updateAppIconOnActionBar(String iOldTag, String iNewTag)
	{
		if(iViewActionBarApps == null)
			return;
		checkIfTransitionIsOff();
		if(DBG) Log.d("ActionBar","updateAppIconOnActionBar, iOldTag: "+iOldTag);
		if(DBG) Log.d("ActionBar","updateAppIconOnActionBar, iNewTag: "+iNewTag);
		ImageView lImageViewToUpdate = null;
		for(int lI = 0 ; lI < iViewActionBarApps.getChildCount() ; lI ++)
		{
			lImageViewToUpdate = (ImageView) iViewActionBarApps.getChildAt(lI);
			if(lImageViewToUpdate.getTag().equals(iOldTag))
				break;
		}
		if(lImageViewToUpdate == null)
			return;
		ActionBarApp lActionToSet; 
		// Known apps still to be set get the two-argument lookup, which is also given the old tag.
		if(iGingerABCandidateLogic.isKnownAppToBeSet(iOldTag))
			lActionToSet = iGingerABCandidateLogic.getActionForApp(iNewTag,iOldTag);
		else
			lActionToSet = iGingerABCandidateLogic.getActionForApp(iNewTag);
		if(lActionToSet == null)
			return;
		if(DBG)
		{
			List<AppAction> lActions = lActionToSet.actionsList;
			if(lActions != null)
				for(AppAction lAction : lActions)
					if(DBG) Log.d("ActionBar","updated action: "+lAction.title);
		}
		Drawable lDrawabletToSet = lActionToSet.iconDrawable;
		if(lDrawabletToSet == null)
			lDrawabletToSet = getResources().getDrawable(lActionToSet.iconId);
		lImageViewToUpdate.setImageDrawable(lDrawabletToSet);
		lImageViewToUpdate.setTag(iNewTag);
		AppController.getInstance().getUserUsageData().OnAddAppToSmartBar.setEventLabel(iNewTag);
		AppController.getInstance().getUserUsageData().OnAddAppToSmartBar.dispatchEvent();
	}
	
	/**
	 * Closes a search activity that is open: a tap on Search then just ends, and a tap on another
	 * icon is stored for replay. A tap on an icon already at alpha 1 is ignored; otherwise that
	 * icon alone is turned on and the games, search or app path runs.
	 */
	OnClickListener appOnClickListener = new OnClickListener() {
		public void onClick(View aView) {
			if (clipboardHistoryPanelView != null) {
				clipboardHistoryPanelView.setVisibility(GONE);
			}
			if(DBG) Log.d("ActionBar","appOnClickListener: "+aView.getTag());
			if(aView.getTag() == null)
				return;
			iAppPressedAfterSearchFlag = false;
			if(GingerABSearchActivity.isSearchActivityOn)
			{
				GingerABSearchActivity.closeApp();
				if(aView.getTag().equals("Search"))
				{
					iAppPressedAfterSearch = null;
					return;
				}
				else
				{
					iAppPressedAfterSearch = aView.getTag().toString();
					if(DBG) Log.d("ActionBar","set iAppPressedAfterSearch: "+iAppPressedAfterSearch);
				}
			}
			
			if(aView.getAlpha() == 1f)
				return;
			clickedOnApp = true;
			setAllIconsOff();
			setIconOn((ImageView) aView);
			if(aView.getTag().equals("GamesLauncher"))
			{
				iAppPressedAfterSearch = null;
				// The games icon records "Search" as the last chosen app, not its own tag.
				iLastChosenApp = "Search";
				iLastChosenView = aView;
				removeActionsPopup();
				openKeyboardGamesPanel();
			}
			else if(aView.getTag().equals("Search"))
			{
				iAppPressedAfterSearch = null;
				iLastChosenApp = "Search";
				iLastChosenView = aView;
				removeActionsPopup();
				String currentPackage = iABInterface.getCurrentPackage();
				if(Utils.isEmpty(currentPackage))
					return;
				// For packages outside the excluded prefix, a local broadcast asks listeners to
				// finish their activities before search opens.
				if(!currentPackage.contains("com.evvofen"))
				{
					Intent finish = new Intent();
					finish.setAction("com.gingerkeyboard.FINISH_ACTIVITIES");
					LocalBroadcastManager.getInstance(iContext).sendBroadcast(finish);
				}
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iContext.getApplicationContext());
				if(prefs != null)
				{
					// The provider defaults to "Yahoo!" when unset; any value containing that text
					// picks openYahooSearch, and others pick openGoogleSearch.
					String provider = prefs.getString("keys_search_provider", "Yahoo!");
					boolean openYahoo = provider.contains("Yahoo!");
					if (openYahoo)
					{
						openYahooSearch();	
					}
					else
					{
						openGoogleSearch();
					}
				}
				else
				{
					openYahooSearch();
				}
			}
			else 
			{
				ActionBarApp lActionBarApps = iGingerABCandidateLogic.iActionBarApps.getActionAppByTitle(aView.getTag().toString());
				if(lActionBarApps != null)
				{
					if(DBG) Log.d("ActionBar","action app to apply: "+lActionBarApps.title);
					if(DBG)
					{
						List<AppAction> lActions = lActionBarApps.actionsList;
						if(lActions != null)
							for(AppAction lAction : lActions)
								if(DBG) Log.d("ActionBar","show action: "+lAction.title);
					}
					List<AppAction> lActions = lActionBarApps.actionsList;
					// Example: a single action titled "open" in any case starts at once and resets
					// all icons; two or more actions, or one with another title, open the actions
					// popup.
					if((lActions != null) && (lActions.size() == 1) && (lActions.get(0).title.equalsIgnoreCase("Open")))
					{
						startIntentAction(lActions.get(0),lActionBarApps.title);
						setAllIconsOff();
					}
					else
					{
						setActionsOnBar(lActionBarApps);
					}
					iLastChosenApp = lActionBarApps.title;
					iLastChosenView = aView;
				}
				else
				{
					if(DBG) Log.d("ActionBar","onClick not found");
				}
			}
		}
	};
	
	/**
	 * Long-press on any icon except the games, launcher and get-apps tags selects it and shows the
	 * remove popup. For those three, false is returned so the press is not consumed.
	 */
	OnLongClickListener appOnLongClickListener = new OnLongClickListener() {
		public boolean onLongClick(View aView) {
			if(DBG) Log.d("ActionBar","onLongClick: "+aView.getTag());
			if(aView.getTag() == null)
				return false;
			setAllIconsOff();
			if(!aView.getTag().toString().equals("GamesLauncher") && 
			   !aView.getTag().toString().equals("GingerLauncher") &&
			   !aView.getTag().toString().equals("GetApps"))
			{
				setIconOn((ImageView) aView);
				// Built with the remove actions, but only its title is read afterwards.
				final ActionBarApp lActionBarApps = new ActionBarApp(aView.getTag().toString(), 0, iGingerABCandidateLogic.getRemoveActions());
				iRemovePopup.show(aView);
				iLastChosenApp = lActionBarApps.title;
				iLastChosenView = aView;
				return true;
			}
			else
			{
				return false;
			}
		}
	};

	/**
	 * A new popup is made on each setActionsOnBar call, and its dismiss listener clears this
	 * field.
	 */
	private GingerActionsPopup iGingerActionsPopup;
	
	/**
	 * Callbacks the host supplies; this class calls getCurrentPackage, getDialogToken,
	 * getParentHeight and setVisibilityAppsBar.
	 */
	public static interface GingerABViewInterface 
	{
		public String getCurrentEditorId();
		public String getCurrentPackage();
		public IBinder getDialogToken();
		public int getParentHeight();
		public int getParentWidth();
		public int getSelectionEndText();
		public int getSelectionStartText();
		public boolean isCorrectionBtnShown();
		public void openRephrase();
		public void setVisibilityAppsBar(boolean aVisible);
	}

	/**
	 * Receives the result of the app-choice bottom sheet opened by startAction for an unassigned
	 * app.
	 */
	AppChooserListener appChooserListener = new AppChooserListener() {

		@Override
		public void onCancel(String aApp, String aAppName) {
			iSheetHelper = null;
		}

		@Override
		public void appChosen(String aTitle, String aPackageName, boolean aChecked) {
			if(iGingerABCandidateLogic == null)
				return;
			if (aChecked) {
				iGingerABCandidateLogic.setAssignedApp(iLastChosenApp, aPackageName);
				updateAppIconOnActionBar(iLastChosenApp, aPackageName);
			}
			
			ActionBarApp appAction = iGingerABCandidateLogic.getActionForApp(aPackageName, iLastChosenApp);
			if(appAction == null || iLastChosenAction == null)
				return;
			List<AppAction> actions = appAction.actionsList;
			for(AppAction action : actions)
			{
				if(action.title.equals(iLastChosenAction))
				{
					startIntentAction(action,aPackageName);
					return;
				}
			}
			if(actions.size() > 0)
			{
				startIntentAction(actions.get(0),aPackageName);
				return;
			}
			iSheetHelper = null;
		}

		@Override
		public void onGetAppChosen(String aTitle, String aPackageName) {
			try
			{
				if(iGingerABCandidateLogic != null)
					iGingerABCandidateLogic.openGooglePlayForPackage(aPackageName,iContext);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			iSheetHelper = null;
		}
	};

	@Override
	public void setVisibility(int aVisibility)
	{
		// Read before super changes it, since isShown afterwards reflects the new state.
		boolean lWasShown = isShown();
		super.setVisibility(aVisibility);
		if(aVisibility == VISIBLE && lWasShown)
		{
			if(DBG) Log.e("ActionBar","setVisibility called but already shown");
			iLastVisiblity = aVisibility;
			return;
		}
		if(aVisibility == iLastVisiblity && aVisibility == VISIBLE)
		{
			if(DBG) Log.e("ActionBar","setVisibility called twice");
			iLastVisiblity = aVisibility;
			return;
		}
		// Only real changes reach here; they close popups, turn icons off, sync the launcher
		// entry, replay a tap made during search and set the search icon.
		iLastVisiblity = aVisibility;
		removeActionsPopup();
		setAllIconsOff();
		checkToShowGApp();
		checkIfAppNeedsToBeLaunchedAfterSearch();
		checkForSearchIcon();
	}
	
	protected void onVisibilityChanged(android.view.View changedView, int visibility)
	{
		if(DBG) Log.d("ActionBar","onVisibilityChanged");
	    super.onVisibilityChanged(changedView, visibility);
	    // The remove popup is hidden whenever this view stops being visible.
	    if(visibility != View.VISIBLE)
	    	iRemovePopup.hide(true);
	}
	
	public void removeActionsPopup()
	{
		if (iGingerActionsPopup != null)
		{
			// show(false, ...) hides the actions popup; the remove popup and the bottom sheet are
			// closed as well.
			iGingerActionsPopup.show(false,null,0,0);
		}
		if(iRemovePopup != null)
			iRemovePopup.hide(true);
		if(iSheetHelper != null)
		{
			iSheetHelper.dismiss();
			iSheetHelper = null;
		}
	}
	
	
	/**
	 * Opens a new actions popup for the entry, sized to the full display width and the host's
	 * parent height.
	 */
	private void setActionsOnBar(final ActionBarApp aActionBarApp)
	{
		if(DBG) Log.d("ActionBar","setActionsOnBar: "+aActionBarApp.title);
		Display display = ((WindowManager) iContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    int width = size.x; 
	    int height = size.y;
		
		iGingerActionsPopup = new GingerActionsPopup(iContext, GingerABCandidateView.this);
		iGingerActionsPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){

			@Override
			public void onDismiss() 
			{
				iGingerActionsPopup = null;
			}
			
		});
		iGingerActionsPopup.addActions(aActionBarApp.title, aActionBarApp.actionsList);
		iGingerActionsPopup.show(true, GingerABCandidateView.this, width, iABInterface.getParentHeight());
	}
	
	/**
	 * The order matters: the app limit needs laid-out widths, and the plus button is rechecked
	 * after uninstalled apps are removed, since removals can free a slot.
	 */
	public void onStartInputView()
	{
		if(DBG) Log.e("ActionBar","onStartInputView");
		checkToShowGApp();
		checkAppLimit();
		checkIfAppsUninstalled();
		checkToShowPlusButton();
		checkIfTransitionIsOff();
		checkForSearchIcon();
	}
	
	/**
	 * Drops iLastChosenApp from the logic, rechecks the plus button, removes the stored icon view
	 * and closes popups; a null or contentless title does nothing.
	 */
	public void removeCurrentIcon()
	{
		if(DBG) Log.d("ActionBar","remove current icon");
		checkIfTransitionIsOff();
		if((iLastChosenApp == null) || (!Utils.hasContent(iLastChosenApp)))
			return;
		iGingerABCandidateLogic.removeApp(iLastChosenApp);
		iAnimatePlusButton = true;
		checkToShowPlusButton();
		if(iLastChosenView != null)
			iViewActionBarApps.removeView(iLastChosenView);
		removeActionsPopup();
	}
	
	/**
	 * Records the action title, then takes one of three paths: "remove" in any case removes the
	 * icon; an unassigned app opens the app-choice sheet, whose result comes back through
	 * appChooserListener; otherwise the popup closes without animation and the intent starts.
	 */
	public void startAction(AppAction aAppAction)
	{
		if(aAppAction == null)
			return;
		checkIfTransitionIsOff();
		if(DBG) Log.d("ActionBar","got action: "+aAppAction.title);
		iLastChosenAction = aAppAction.title;
		if(aAppAction.title.equalsIgnoreCase("remove"))
		{
			removeCurrentIcon();
			return;
		}
		else if(iGingerABCandidateLogic.isAppUnassigned(iLastChosenApp))
		{
			if(DBG) Log.d("ActionBar","app unasigned: "+iLastChosenApp);
			ArrayList<AppItem> lAppList = iGingerABCandidateLogic.getAppList(iLastChosenApp);
			iSheetHelper = new BottomSheetSpecAppsHelper(iContext, lAppList, appChooserListener, iABInterface.getDialogToken());
			iSheetHelper.show();
			return;
		}
		else
		{
			if(iGingerActionsPopup != null)
				iGingerActionsPopup.removeWithoutAnimation();
			setAllIconsOff();
			startIntentAction(aAppAction,iLastChosenApp);
		}
	}
	
	/**
	 * The analytics label is iLastChosenApp, not aPackageName. Flags are set on the action's own
	 * intent object. Actions needing extra data get the cached input connection's entire text and
	 * skip startActivity.
	 */
	public void startIntentAction(AppAction aAppAction,String aPackageName)
	{
		if(DBG) Log.d("ActionBar","startIntentAction: "+aAppAction +", packageName: "+aPackageName);
		GingerAnalytics.getInstance().sendEvent(GingerAnalytics.ACTION_BAR_CATEGORY, aAppAction.title, iLastChosenApp, 0L);
		String lCurrentPackageName = iABInterface.getCurrentPackage();
		boolean lIsGingerLauncher = aPackageName.equalsIgnoreCase("GingerLauncher");
		if (aAppAction.intent != null)
		{
			aAppAction.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		}
		if(aAppAction.requireExtra)
		{
			aAppAction.appCustomAction.startCustomAction(KeyboardController.getInstance().getCachedInputConnection().getEntireText(), iContext, aAppAction.intent);
			return;
		}
		try
		{
			if(aAppAction.intent != null)
			{
				// Set just before launching so the search activity code sees the keyboard is to be
				// kept running; a missing activity is ignored.
				GingerABSearchActivity.iDontStopKeyboard = true;
				iContext.startActivity(aAppAction.intent);	
			}
			else
			{
				if(DBG) Log.e("ActionBar","appAction.intent: null");
			}
			
		}catch (ActivityNotFoundException e)
		{
		}
	}
	
	/**
	 * Shows the plus button only for a non-empty package that lacks the excluded prefix and is
	 * under the limit, not already on the bar, and accepted by canAddApp. An empty package leaves
	 * the visibility unchanged.
	 */
	public void checkToShowPlusButton()
	{
		if(DBG) Log.d("ActionBar","checkToShowPlusButton");
		iAnimatePlusButton = false;
		String lPackageName = iABInterface.getCurrentPackage();
		if(Utils.isEmpty(lPackageName))
			return;
		if(DBG) Log.d("ActionBar","addAppToActionBar, package name: "+lPackageName);
		if(lPackageName.contains("com.evvofen"))
			iPlusButton.setVisibility(GONE);
		else if(iGingerABCandidateLogic.isAppLimitReached())
			iPlusButton.setVisibility(GONE);
		else if(iGingerABCandidateLogic.iActionBarApps.getActionAppByTitle(lPackageName) != null)
		{
			if(DBG) Log.d("ActionBar","ActionBar already has: "+lPackageName);
			iPlusButton.setVisibility(GONE);
		}
		else if(!iGingerABCandidateLogic.canAddApp(lPackageName))
		{
			if(DBG) Log.d("ActionBar","can't add: "+lPackageName);
			iPlusButton.setVisibility(GONE);
		}
		else
			iPlusButton.setVisibility(VISIBLE);
	}

	/**
	 * Inside the excluded-prefix app, or a package named "GingerLauncher", with no search activity
	 * on top, a leading "Open" action is removed from the launcher entry so the one-tap shortcut
	 * does not fire. Otherwise the logic's resetGingerApp runs.
	 */
	public void checkToShowGApp()
	{
		if(DBG) Log.d("ActionBar","checkToShowGApp");
		String lPackageName = iABInterface.getCurrentPackage();
		if(Utils.isEmpty(lPackageName))
			return;
		if(DBG) Log.d("ActionBar","checkToShowGApp, package name: "+lPackageName);
		if((iViewActionBarApps == null) || (iViewActionBarApps.getChildCount() == 0))
			return;
		if(!isSearchActivityOn() && (lPackageName.contains("com.evvofen") ||
		   lPackageName.equalsIgnoreCase("GingerLauncher")))
		{
			if(iGingerABCandidateLogic == null)
				return;
			ActionBarApp lAction = iGingerABCandidateLogic.iActionBarApps.getActionAppByTitle("GingerLauncher");
			if(lAction == null)
				return;
			if(lAction.actionsList.get(0).title == null)
				return;
			else if(lAction.actionsList.get(0).title.equalsIgnoreCase("Open"))
				lAction.actionsList.remove(0);
		}
		else
		{
			if(iGingerABCandidateLogic != null)
				iGingerABCandidateLogic.resetGingerApp();
		}
	}
	
	/**
	 * Works out the limit once, in portrait, after layout. Example: a parent 1080 px wide with 120
	 * px icons gives 1080 / 120 = 9, minus 1, so 8 apps; a zero width or no icons leaves the limit
	 * unchanged.
	 */
	public void checkAppLimit()
	{
		if(DBG) Log.d("ActionBar","checkAppLimit");
		if(iAppLimitSet)
			return;
		if(Utils.isLandsacpeMode(iContext))
		{
			if(DBG) Log.d("ActionBar","isLandsacpeMode true");
			return;
		}
		int lParentWidth = getWidth();
		int lAppLayoutWidth = iViewActionBarApps.getWidth();
		if(iViewActionBarApps.getChildCount() == 0)
		{
			if(DBG) Log.d("ActionBar","no children: ");
			return;
		}
		int lIconWidth = iViewActionBarApps.getChildAt(0).getWidth(); 
		if(DBG) Log.d("ActionBar","parentWidth: "+lParentWidth);
		if(DBG) Log.d("ActionBar","appLayoutWidth: "+lAppLayoutWidth);
		if(DBG) Log.d("ActionBar","iconWidth: "+lIconWidth);
		if((lParentWidth == 0) || (lIconWidth == 0))
			return;
		iAppLimit = (lParentWidth / lIconWidth) - 1;
		iAppLimitSet = true;
		return;
	}
	
	/**
	 * Removes icons of packages no longer installed, skipping special tags and known apps still to
	 * be set.
	 */
	public void checkIfAppsUninstalled()
	{
		if(DBG) Log.d("ActionBar","checkIfAppsUninstalled");
		for(int lI = 0 ; lI < iViewActionBarApps.getChildCount() ; lI ++)
		{
			View lAppView = iViewActionBarApps.getChildAt(lI);
			String lPackage = lAppView.getTag().toString();
			if(!Utils.hasContent(lPackage))
				continue;
			if(lPackage.equalsIgnoreCase("GamesLauncher"))
				continue;
			if(lPackage.equalsIgnoreCase("GingerLauncher"))
				continue;
			if(lPackage.equals("Search"))
				continue;
			if(lPackage.equals("GetApps"))
				continue;
			if(iGingerABCandidateLogic.isKnownAppToBeSet(lPackage))
				continue;
			if(GingerABCandidateLogic.appInstalledOnDevice(lPackage,iContext))
				continue;
			if(DBG) Log.d("ActionBar","app not installed: "+lPackage);
			iGingerABCandidateLogic.removeApp(lPackage);
			iViewActionBarApps.removeView(lAppView);
			// Steps back after a removal because the next child shifts down. Example: in [A, B,
			// C], removing B at index 1 sets the index to 0, the loop moves it to 1, and C is
			// checked.
			lI--;
		}
	}
	
	/**
	 * Puts back the transition saved in the constructor; called before add, remove and update so
	 * those changes animate.
	 */
	public void checkIfTransitionIsOff()
	{
		if (iIsAppsTransitionOff)
		{
			if(DBG) Log.i("ActionBar","set layout transition ON");
			iIsAppsTransitionOff = false;
			if (iViewActionBarApps != null)
				iViewActionBarApps.setLayoutTransition(iAppsLayoutTransition);
		}
	}
	
	public void checkIfAppNeedsToBeLaunchedAfterSearch()
	{
		if(DBG) Log.d("ActionBar","checkIfAppNeedsToBeLaunchedAfterSearch: "+iAppPressedAfterSearch);
		if(iAppPressedAfterSearch == null)
		{}
		else
		{
			if(iViewActionBarApps == null)				
				return;
			for(int lI = 0; lI < iViewActionBarApps.getChildCount() ; lI ++)
			{
				View lView = iViewActionBarApps.getChildAt(lI);
				if(lView.getTag() == null)
					continue;
				if(lView.getTag().toString().equalsIgnoreCase(iAppPressedAfterSearch))
				{
					if(DBG) Log.d("ActionBar","preform click of: "+iAppPressedAfterSearch);
					// The click listener clears the flag, so it is set only after performClick
					// returns.
					lView.performClick();
					iAppPressedAfterSearchFlag = true;
					break;
				}
			}
		}
		// Cleared on every path so a stored tap is replayed at most once.
		iAppPressedAfterSearch = null;
	}
	
	/**
	 * Example: with the flag true and the last cursor at 12, a call with 12 returns true and keeps
	 * it; a call with 13 returns true and clears it; another call with 13 returns false.
	 */
	public boolean isAppPressedAfterSearch(int aCursor)
	{
		if(DBG) Log.d("ActionBar","isAppPressedAfterSearch: "+aCursor);
		if(DBG) Log.d("ActionBar","isAppPressedAfterSearch: "+iAppPressedAfterSearchFlag);
		boolean lReturn = iAppPressedAfterSearchFlag;
		if(aCursor != iAppPressedAfterSearchLastCursorPos)
			iAppPressedAfterSearchFlag = false;
		iAppPressedAfterSearchLastCursorPos = aCursor;
		return lReturn;
	}
	
	/**
	 * Based on the top activity's name, not on the static flag set when opening search.
	 */
	private void checkForSearchIcon()
	{
		if(isSearchActivityOn())
			turnOnSearchIcon(true);
		else
			turnOnSearchIcon(false);
	}
	
	public void resetDefaultApp(String aPackageName)
	{
		if(iGingerABCandidateLogic == null)
			return;
		iGingerABCandidateLogic.resetDefaultApp(aPackageName);
	}
	
	/**
	 * Resets the logic and rebuilds the row with the transition left as it is.
	 */
	public void reset()
	{
		if(iGingerABCandidateLogic != null)
			iGingerABCandidateLogic.reset();
		setAppsOnActionBar();
	}
	
	public void resetApp(String aKnowApp)
	{
		if(iGingerABCandidateLogic != null)
			iGingerABCandidateLogic.resetDefaultApp(aKnowApp);
		setAppsOnActionBar();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int aVisibility)
	{
		super.onWindowVisibilityChanged(aVisibility);
		// When the window goes away, the app-choice sheet is dismissed so it does not outlive the
		// keyboard.
		if(aVisibility == GONE && iSheetHelper != null)
		{
			iSheetHelper.dismiss();
			iSheetHelper = null;
		}
			
	}
	
	/**
	 * Static fields are set before launching so the search activity can reach this view, knows the
	 * hosting package and shows as open to setAllIconsOff and the click handler.
	 */
	private void openGoogleSearch()
	{
		
		String lPackageName = iABInterface.getCurrentPackage();
		Intent i = new Intent(getContext(), GingerABSearchActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		GingerABSearchActivity.iAbCandidateView = iGingerABCandidateView;
		GingerABSearchActivity.isSearchActivityOn = true;
		GingerABSearchActivity.iHostingApplication = iABInterface.getCurrentPackage();
		iContext.startActivity(i);
	}
	
	/**
	 * Unlike openGoogleSearch, this sets no static fields on the search activity.
	 */
	private void openYahooSearch()
	{

		String lPackageName = iABInterface.getCurrentPackage();
		Intent i = new Intent(iContext, YahooSearchActivityContainer.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		iContext.startActivity(i);

	}

	private boolean isSearchActivityOn(){
		String packageName = Utils.getTopActivity(iContext);
		if (DBG) Log.d("SearchActivity", packageName);
		return packageName.contains("SearchActivity");
	}
	
	public boolean isInsideGingerApp()
	{
		String lPackageName = iABInterface.getCurrentPackage();
		if(Utils.isEmpty(lPackageName))
			return false;
		return lPackageName.contains("com.evvofen");
	}

	private KBThemeProps getProps() {
		return ThemeProvider.getSelectedKeyboardThemeProps(iContext, !mIsSample);
	}

	/**
	 * Returns the first icon whose tag matches the title in any case, or null.
	 */
	private View getAppViewForActionBarApp(ActionBarApp action)
	{
		for(int lI = 0 ; lI < iViewActionBarApps.getChildCount() ; lI ++)
		{
			View lView = iViewActionBarApps.getChildAt(lI);
			if(lView.getTag().toString().equalsIgnoreCase(action.title))
			{
				return lView;
			}
		}  
		return null;
	}

	/**
	 * Returns one ViewRef per list entry in list order, indexed by position, then the plus button
	 * at index list size when it is shown; an empty or null list gives null.
	 */
	@Override
	public List<ViewRef> getComponentViews() {
		List<ActionBarApp> lActionBarAppsList = iGingerABCandidateLogic.iActionBarApps.actionBarAppsList;
		if ( lActionBarAppsList == null || lActionBarAppsList.size()==0)
			return null;
		List<ViewRef> ret = new ArrayList<>();
		for(int lI = 0 ; lI < lActionBarAppsList.size(); lI++)
		{
			View v = getAppViewForActionBarApp(lActionBarAppsList.get(lI));
			ret.add(getViewRefFromApp(lActionBarAppsList.get(lI),v,lI));
		}
		if(iPlusButton.isShown()) {
			Rect rect  = ViewRef.getLocationOnScreenFromView(iPlusButton);
			// view type 3: the add-app (plus) button
			ret.add(new ViewRef(rect,lActionBarAppsList.size(),"",3,-1,-1, null));
		}
		return ret;
	}

	@Override
	public boolean isActive() {
		return isShown();
	}

	/**
	 * Type is -1 for an ordinary app, 1 for the launcher title and 2 for Search; the rectangle is
	 * the icon's location on screen.
	 */
	private ViewRef getViewRefFromApp(ActionBarApp app, View v, int i){
		Rect rect  = ViewRef.getLocationOnScreenFromView(v);
		// view types: -1 normal app, 1 Ginger launcher, 2 search
		int type = -1;
		String label = app.title;
		if(app.title.equalsIgnoreCase("GingerLauncher"))
			type = 1;
		if(app.title.equalsIgnoreCase("Search"))
			type = 2;
		return new ViewRef(rect,i,label,type,-1,-1, app);
	}
	/**
	 * Asks for the games zone by broadcast.
	 */
	private void openKeyboardGamesPanel(){
		String lPackageName = iABInterface.getCurrentPackage();
		BroadcastUtils.sendOpenGingerZone(getContext(),"games");
	}

	public void addCPMargin(boolean aAdd)
	{
	}
}
