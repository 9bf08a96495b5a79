/*
 * Drives the correction bar of the keyboard's candidate view. It watches changes to the editor
 * text, decides when to send the text to a sentence-checking dispatcher, and turns the corrections
 * that come back into tagged TextView buttons held in viewCorrectionsParent. Each button's
 * CorrectionTag holds the mistake's absolute range in the editor text, and edits shift or drop
 * those ranges so that approving a button replaces the right span. Text reaches
 * performGingerTheText from the TextWatcher callbacks, or from onUpdateSelection through
 * triggerGingerOnUpdatedText and handleEntireTextV2. Results return through
 * onGingerTheSentanceDone, and approve, approve-all, undo and ignore write back through
 * TextContextWrapper. A MainHandler runs the inactivity timers, the delayed offline icon and the
 * loading-indicator messages on one thread, and an optional corrections window shows the same
 * button views.
 */
package com.evvofen.android.internal.view.cp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import androidx.core.content.ContextCompat;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.billing.FeatureCapacityManager;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.KeyboardPref;
import com.evvofen.android.internal.controller.KeyboardPref.KeyboardState;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.automation.ViewRef;
import com.evvofen.android.internal.controller.keyboard.EditingUtils;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.lib.GeneralTrackerListener;
import com.evvofen.android.internal.lib.ws.GingerWS;
import com.evvofen.android.internal.lib.ws.LearnsinkWS;
import com.evvofen.android.internal.lib.ws.response.GingerTheTextResult;
import com.evvofen.android.internal.lib.ws.response.objects.Correction;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerException;
import com.evvofen.android.internal.panel.clipboard_history.ClipboardHistoryPanel;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.GingerTextUtils.SentenceInText;
import com.evvofen.android.internal.utils.GingerTextUtils.SentenceInfo;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.TextWatcherDispatcher;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.view.rephrase.RephraseDispatcher;
import com.evvofen.android.internal.view.rephrase.RephraseEvents;
import com.evvofen.android.internal.view.rephrase.RephraseWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance serves as the dispatcher's result listener, the editor's TextWatcher, the
 * rephrase listener, the tracker and the corrections window's event sink, so all these callbacks
 * share the fields below.
 */
public class GingerCandidateViewLogic implements GingerTheSentancesEvents, TextWatcher, RephraseEvents, GeneralTrackerListener, GingerCandidateViewCorrectionsWindow.Events {
	
	private final boolean DBG = false;
	private final String TAG = GingerCandidateViewLogic.class.getSimpleName();
	
	/**
	 * Observer for the list of correction views. onCorrectionAdded receives an exclusive end
	 * (mistakeTo + 1), while onCorrectionRemoved receives mistakeTo as stored, which is the
	 * inclusive end.
	 */
	public static interface CorrectionsUpdateEvents {
		void onCorrectionAdded(int aFrom, int aTo, View aCorrectionView, boolean aApply, ArrayList<Correction> aCorrectionsList);
		void onCorrectionRemoved(int aFrom, int aTo, View aCorrectionView, ArrayList<Correction> aCorrectionsList);
		void onCorrectionCountChange(int aCurrentCount);
		void onRemoveAllCorrections();
		}
	
	/**
	 * Tag attached to each correction button. The constructor turns the sentence-relative indexes
	 * of a Correction into absolute editor positions by adding the sentence offset. For example, a
	 * sentence at offset 40 with a mistake at 3..7 gives mistakeFrom 43 and mistakeTo 47, and
	 * replacements then use 43..48 because the stored end is inclusive.
	 */
	public static class CorrectionTag {
		public CorrectionTag(Correction aCorrection, int aOffsetOfSentance) {
			// With no suggestions, correctText stays null and learningCategoryId stays 0.
			// hasSuggestion() and every replace path rely on that null.
			if (aCorrection.hasSuggestions()) {
				correctText = aCorrection.getDefaultSuggestion();
				learningCategoryId = aCorrection.getDefaultSuggestionLearningCategoryId();
				}
			mistakeText = aCorrection.mistakeText;
			mistakeFrom = aCorrection.mistakeTextFromIndex + aOffsetOfSentance;
			mistakeTo = aCorrection.mistakeTextToIndex + aOffsetOfSentance;
			type = aCorrection.type;
			offsetOfSentance = aOffsetOfSentance;
			canAddToDict = aCorrection.canAddToDict;
			moreCorrectionInfo = aCorrection;
			}
		
		public boolean hasSuggestion() {
			return correctText != null;
			}
				
		/**
		 * Subtracts offsetOfSentance to get back to the sentence-relative range and hashes it as a
		 * "from-to" string. With the example above, mistakeFrom 43, mistakeTo 47 and offset 40
		 * hash "3-7". onGingerTheSentanceDone compares this id with Correction.getMistakeRangeId()
		 * to pair an existing button with a new result. Moving mistakeFrom without moving
		 * offsetOfSentance changes the id.
		 */
		public int getMistakeRangeId() {
			return (String.valueOf(mistakeFrom - offsetOfSentance) + "-" + String.valueOf(mistakeTo - offsetOfSentance)).hashCode();
			}
	
		/**
		 * When aCompareAlsoRange is false, only the mistake text, whether suggestions exist, and
		 * the first suggestion's text against correctText are compared. A different range with the
		 * same wording still counts as the same correction.
		 */
		public boolean isSame(Correction aCorrection, boolean aCompareAlsoRange) {
			boolean vSame = true;
			if (aCompareAlsoRange && getMistakeRangeId() != aCorrection.getMistakeRangeId())
				vSame = false;
			else
				{
				vSame = mistakeText.equals(aCorrection.mistakeText);
				if (vSame) {
					vSame = aCorrection.hasSuggestions() == hasSuggestion();
					if (vSame && aCorrection.hasSuggestions())
						vSame = correctText.equals(aCorrection.suggestions[0].text); 
					}
				}
			return vSame;
			}
		
		/**
		 * Absolute positions in the editor text, both inclusive. offsetCorrections and
		 * shiftCorrectionsOnDelete change them in place as the text changes.
		 */
		public int mistakeFrom;
		public int mistakeTo;
		public int type;
		public int offsetOfSentance;
		public String correctText;
		public String mistakeText;
		public int mistakeNum;
		public boolean canAddToDict; 
		public int learningCategoryId;
		
		public Object userData;
		public Correction moreCorrectionInfo;
		}
	
	/**
	 * Counts taken from the child views: totalCount counts only VISIBLE buttons, and
	 * importantCount counts those whose Correction reports isImportant().
	 */
	public static class CorrectionsInfo {
		public void reset() {
			totalCount = 0;
			importantCount = 0;
			}

		int totalCount;
		int importantCount;
		};
	
	/**
	 * Used only by removeCorrectionsUponTextChange. It reacts before a change, dropping
	 * corrections that overlap the replaced span [aStart, aStart + aCount]. It shifts no other
	 * ranges, touches no snapshot and starts no check.
	 */
	private TextWatcher iTextWatcherToRemoveCorrectionsOnly = new TextWatcher() {
		@Override public void onTextChanged(CharSequence aS, int aStart, int aBefore, int aCount) { }
		@Override public void beforeTextChanged(CharSequence aS, int aStart, int aCount, int aAfter) { 
			int vRemoveStart = aStart;
			int vRemoveEnd = vRemoveStart + aCount;
			removeCorrectionsInRange(vRemoveStart, vRemoveEnd);
			}
		@Override public void afterTextChanged(Editable aS) { }
	};
	
	/**
	 * Holds the logic object only weakly, so delayed messages still in the queue do not keep it
	 * reachable. A message that arrives after the object is gone is dropped.
	 */
	private static class MainHandler extends Handler {
		private final WeakReference<GingerCandidateViewLogic> myObjectWeakReference;

		public MainHandler(GingerCandidateViewLogic myClassInstance) {
			myObjectWeakReference = new WeakReference<>(myClassInstance);
		}

		@Override
		public void handleMessage(Message aMsg) {
			GingerCandidateViewLogic ref = myObjectWeakReference.get();
			if (ref == null) {
				return;
			}

			// CHECK_FULL_GRAMMAR and CHECK_SPELLING share one handler, which tells them apart by
			// what. The error and stop-loading cases clear their pending-message fields first, so
			// the next request can schedule a fresh message.
			switch(aMsg.what) {
			case UPDATE_SELECTION_INACTIVITY_TIMEOUT:
				ref.onUpdateSelectionInactivityTimeout(aMsg);
				break;
			case CHECK_FULL_GRAMMAR:
			case CHECK_SPELLING:
				ref.onInactivityTimout(aMsg);
				break;
			case MSG_SHOW_ERROR_INDICATION:
				ref.iMsg = null;
				ref.showErrorIndication(((Boolean)aMsg.obj).booleanValue());
				break;
			case MSG_SHOW_NO_CORRECTIONS_FOUND:
				ref.showNoCorrectionsFoundImpl();
				break;
			case MSG_STOP_LOADING_INDICATOR:
				ref.iStopMsg = null;
				ref.iParent.onLoadingEnded();
				break;
			}
		}
	}
	
	/**
	 * The corrections array from the most recent result, kept as a list and passed to the update
	 * listener on every add and remove.
	 */
	private ArrayList<Correction> correctionsList;
	public void setParentView(LinearLayout parentView) {
		this.parentView = parentView;
	}

	private LinearLayout parentView;

	/**
	 * Travels with each check request and comes back as aUserData. onGingerTheSentanceDone casts
	 * userData to Integer and uses it as the cursor when the editor reports -1, so every caller
	 * stores an int cursor position there.
	 */
	private class GingerTheTextAppData {
		public GingerTheTextAppData(Object aUserData, String aApplication, String aGingeringTriggerFrom, boolean aIsOnTheFly) {
			userData = aUserData;
			application = aApplication;
			gingeringTriggerFrom = aGingeringTriggerFrom;
			isOnTheFly = aIsOnTheFly;
			}
		public Object userData;
		public String application;
		public String gingeringTriggerFrom;
		public boolean isOnTheFly;
		};
	
	private final GingerCandidateViewCorrectionsWindow iCorrectionsWindow;
	private View.OnClickListener iOnApproveAllListener;
	private Context iContext;
	/**
	 * The pending MSG_SHOW_ERROR_INDICATION message, or null. While it is pending, later requests
	 * only overwrite its obj instead of queuing another message.
	 */
	private Message iMsg;	
	private LayoutInflater iInflater;
	private GingerCandidateView iParent;
	private GingerSettings iSettings;
	private GeneralTrackerListener iTrackerListener; 
	private final View iGingerCorrectionsView;
	private final boolean iEnableCorrectionsWindow;
	private GingerTheSentancesDispatcher iGingerDispatcher;
	private RephraseDispatcher iRephraseDispatcher;
	private HashMap<Integer, GingerTextUtils.SentenceInfo> iCurrentSentencesWithRephrase;
	
	private TextContextWrapper iTextContext;
	private ViewGroup viewCorrectionsParent;
	private CorrectionsHorizontalScrollView viewCorrectionsScroller;
	private ImageView iconConnError;
	private android.widget.TextView correctionsCount;
	protected ImageView btnCorrectAll;
	private TextView lblWritingChecked;
	private View btnUndo;
	private ImageView btnBack;
	private ImageView btnPreviousCorrection;
	private ImageView btnNextCorrection;
	private CorrectionsUpdateEvents iCorrectionsUpdateListener;
	
	/**
	 * Snapshot of the editor text as last processed. triggerGingerOnUpdatedText diffs the current
	 * text against it, and the wrapper's replace clears it or patches it.
	 */
	private String iBefore = null;
	/**
	 * End of the last text change (aStart + aCount). Cursor-dependent code falls back to it
	 * whenever the editor reports a selection of -1.
	 */
	private int iLastUpdatePos = -1;
	/**
	 * Selection bounds that markCorrection set. unmarkCorrection falls back to them when the
	 * editor has lost its selection.
	 */
	private int iLastMarkedStart = -1;
	private int iLastMarkedEnd = -1;
	/**
	 * Visible count from the previous update. sumCorrectionsCount adds only the increase over it
	 * to the stored total.
	 */
	private int iLastCorrectionsCount;
	private long iTextChangedAt = 0;
	private boolean iDisableIntensiveMode;
	private boolean iTriggerGingerOnNextTextSelelction;
	private boolean iDuringUndoProcess;
	private boolean iDuringCorrectAllProcess;
	/**
	 * Buttons removed by the last approve-all, in ascending text order. undo replays them, and
	 * resetUndo empties the list.
	 */
	private List<View> iRecentCorrections = new ArrayList<View>();
	private int iBeforeCorrectAllStartSelection;
	/**
	 * Time of the last accepted tap. canPerformInputAction rejects taps that come within 250 ms of
	 * it.
	 */
	private long iLastInputActionWas;
	private boolean iIntensiveModeOn;
	private boolean correctionMadeFlag;

	/**
	 * Set in the constructor to 800 ms, 800 ms and 1000 ms. The first two are the inactivity
	 * delays for the spelling and full-grammar messages; the third is the delay before the
	 * no-corrections message.
	 */
	private final long InactivityAfter_SpellingCheck;
	private final long InactivityAfter_FullGrammar; 
	private final long InactivityAfter_NoMistakesFound; 
	/**
	 * Delay used when the offline icon should appear. Hiding it when the connection returns is
	 * sent without delay (see showErrorIndication).
	 */
	private final long DelayBeforeErrorIndicationChange = 10 * 1000;
	private static final boolean ENABLE_GRAMMAR_AFTER_EOS_CHAR = true;
	private static final boolean ENABLE_WAKEUP_CONNECTION = true;

	/**
	 * Popup opened from a long-press, or null. onGingerTheSentanceDone does not update the buttons
	 * while it is showing, and its dismiss listener clears this field.
	 */
	private Bubble iDiscaredPopup;
	private boolean iEnableAddToDictionaryFunctionality = true;
	/**
	 * Time offline was first seen, or 0 while online. checkInternetConnectivity sets it once per
	 * offline period and clears it when the connection returns.
	 */
	private long iOfflineSince;
	private boolean iAirplaneModeOn;
	private boolean wasCorrectionJustClicked;
	private final ClipboardHistoryPanel clipboardHistoryPanel;

	

	public GingerCandidateViewLogic(GingerCandidateView aParent, Context aContext, GingerSettings aSettings, ViewGroup aPanel, TextContextInterface aTextContext, GeneralTrackerListener aTrackerListener, boolean aEnableCorrectionsWindow) {

		// The three delays are final and can only be set here.
		InactivityAfter_SpellingCheck = 800;
		InactivityAfter_FullGrammar = 800;
		InactivityAfter_NoMistakesFound = 1 * 1000;

		iParent = aParent;
		iContext = aContext;
		iSettings = aSettings;
		// Must come before any call that reaches iTextContext. Every editor access below goes
		// through the wrapper created here.
		setTextContext(aTextContext);
		iTrackerListener = aTrackerListener;
		iGingerCorrectionsView = aPanel;
		iEnableCorrectionsWindow = aEnableCorrectionsWindow;
		iCorrectionsWindow = new GingerCandidateViewCorrectionsWindow(this);
		clipboardHistoryPanel = new ClipboardHistoryPanel(getContext());
		KBThemeProps vProps = getProps();

		// Static, so all instances share the ignored words and they outlive a single instance. The
		// table is created only once.
		if (sIgnoredWords == null)
			sIgnoredWords = new Hashtable<String, String>();
			
		iGingerDispatcher = new GingerTheSentancesDispatcher(iContext, iSettings, aTrackerListener);
		iRephraseDispatcher = new RephraseDispatcher(iContext, iSettings, aTrackerListener);
		iCurrentSentencesWithRephrase = new HashMap<Integer, GingerTextUtils.SentenceInfo>();
		// Links rephrase requests to the grammar dispatcher and makes this object the rephrase
		// listener, so rephrase results arrive in onRephraseDone.
		iGingerDispatcher.setRephrase(iRephraseDispatcher, this);
		
		viewCorrectionsParent = (ViewGroup)aPanel.findViewById(R.id.viewCorrectionsParent);
		// Empties the container so that child counts, ordering and the visible-count queries start
		// from the results of this instance only.
		viewCorrectionsParent.removeAllViews();

		viewCorrectionsScroller = (CorrectionsHorizontalScrollView)aPanel.findViewById(R.id.viewCorrectionsScroller);
		viewCorrectionsScroller.setHorizontalScrollBarEnabled(false);
				
		iconConnError = (ImageView)aPanel.findViewById(R.id.iconConnError);
		boolean vIsOnline = isOnline();
		// Sets the icon directly, without the 10-second delay. This matters because
		// inOfflineState() reads the icon's visibility as the offline flag.
		enableErrorIndicationVisibility(!vIsOnline);
		iconConnError.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ginger_sdk_cp_no_connectivity_icon));

		correctionsCount = (TextView)aPanel.findViewById(R.id.tvCorrectionCount);
		showNoCorrectionsFound(false);

		btnCorrectAll = (ImageView)aPanel.findViewById(R.id.btnCorrectAll);
		vProps = getProps();
		ViewUtils.setBackgroundStates(btnCorrectAll, "correction_panel_btn_correct_all_normal", "correction_panel_btn_correct_all_pressed", "correction_panel_btn_correct_all_disabled", vProps);
		btnCorrectAll.bringToFront();
		
		// Approve-all starts visible but disabled. addCorrection enables it once a visible
		// correction exists.
		showCorrectAllButton(true, false);

		btnCorrectAll.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View aV) {
				// Passes the number of visible corrections so the billing check can account for
				// all of them at once.
				onCorrectAll("CorrectionBar",  getCorrectionsVisiableCount().totalCount);
				}
			});

		lblWritingChecked = (TextView)aPanel.findViewById(R.id.lblWritingChecked);
		lblWritingChecked.setClickable(true);
		lblWritingChecked.setTextColor(vProps.getColor("cpTextColor"));

		btnUndo = aPanel.findViewById(R.id.btnUndo);
		ViewUtils.setBackgroundStates(btnUndo, "correction_panel_btn_undo_up", "correction_panel_btn_undo_pressed", vProps);
		showUndoButton(false);

		btnUndo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View aV) {
				onUndo();
				}
			});

		// The dismiss, previous and next buttons are looked up only in window mode, so these
		// fields stay null in bar mode.
		if (enableCorrectionsWindow()) {
			btnBack = (ImageView)aPanel.findViewById(R.id.btnCwDismiss);
			btnBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closePanel(iCorrectionsWindow.getSelectedCorrectionButton());
				}});
			
			btnPreviousCorrection = (ImageView)aPanel.findViewById(R.id.btnCwPrev);
			btnPreviousCorrection.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					iCorrectionsWindow.setPreviousCorrectionAsExpanded();
				}});
			
			btnNextCorrection = (ImageView)aPanel.findViewById(R.id.btnCwNext);
			btnNextCorrection.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					iCorrectionsWindow.setNextCorrectionAsExpanded();
				}});
		
			}		
			
		// Sample views never register the connectivity receiver, so their icon changes only
		// through direct calls.
		if (iParent.isSample() == false)
			registerToConnectionChanges();

		// A super-user preference can turn checking off: performGingerTheText returns at once
		// while iDisableGingerTheText is set.
		if (AppController.getInstance().getIsSuperUser())
			iDisableGingerTheText = PreferenceManager.getDefaultSharedPreferences(iContext).getBoolean("keyboard_tester_disable_correction", false);
		
		// In window mode the bar's own undo, approve-all and correction list are hidden. The
		// buttons are still created and handed to the window.
		if (enableCorrectionsWindow()) {
			btnUndo.setVisibility(View.GONE);
			btnCorrectAll.setVisibility(View.GONE);
			viewCorrectionsParent.setVisibility(View.GONE);
			lblWritingChecked.setText("");
			}
		}
	
	/**
	 * cancel() marks the popup as cancelled and dismisses it, which also runs its dismiss
	 * listener. The field is cleared afterwards as well.
	 */
	public void dismissPopups() {
		if (iDiscaredPopup != null) {
			unmarkCorrection(null);
			iDiscaredPopup.cancel();
			iDiscaredPopup = null;
			}
		ViewUtils.removeFromParent(clipboardHistoryPanel.getView());
		dismissCorrectionWindow();
		}

	/**
	 * Deselects the button the window has marked, then collapses the editor selection and
	 * dismisses the window, but only while it is shown.
	 */
	private void dismissCorrectionWindow() {
		View vCorrection = iCorrectionsWindow.getSelectedCorrectionButton();
		if (vCorrection != null) 
			vCorrection.setSelected(false);
		if (iCorrectionsWindow.isShown()) {
			unmarkCorrection(null);
			iCorrectionsWindow.dismiss(false);
			}
		}

	/**
	 * The error indication goes through the delayed path. The start time and airplane-mode state
	 * are recorded only on the first offline check of a period and reset once a check finds the
	 * device online.
	 */
	public void checkInternetConnectivity() {
		boolean vOffline = !isOnline();
		showErrorIndication(vOffline, false);
		if (vOffline && iOfflineSince == 0) {
			iOfflineSince = System.currentTimeMillis();
			iAirplaneModeOn = NetworkUtils.isAirplaneModeOn(iContext);
		}
		else if (!vOffline && iOfflineSince != 0) {
			long vOfflinePeriod = System.currentTimeMillis() - iOfflineSince;
			
			iOfflineSince = 0;
			iAirplaneModeOn = false;
			}
		}
	
	public void setOnApproveAllEventListener(View.OnClickListener aListener) {
		iOnApproveAllListener = aListener;
		}

	/**
	 * Visibility is applied only in bar mode (see setCorrectAllVisibility). The enabled state is
	 * always applied.
	 */
	private void showCorrectAllButton(boolean aIsVisible, boolean aIsEnabled) {
		setCorrectAllVisibility(aIsVisible ? View.VISIBLE : View.GONE);
		btnCorrectAll.setEnabled(aIsEnabled);
		}

	protected void correctAll() {
		setCorrectionClicked(true);
		// This flag makes isPaused() true, so the text callbacks fired by the replacements below
		// are ignored. The delayed runnable at the end clears it.
		iDuringCorrectAllProcess = true;
		iRecentCorrections.clear();
		List<View> vRecentCorrections = new ArrayList<View>();
		Hashtable<Integer, Integer> vCorrectedCorrections = new Hashtable<Integer, Integer>();
		Vector<LearnsinkWS.CorrectionEntry> vCorrectionsEntries = new Vector<LearnsinkWS.CorrectionEntry>();

		int vCorrectedCount = 0;

		// Cursor source, in order of preference: iStartSelection (saved when the window opened),
		// the editor's selection, then iLastUpdatePos.
		int vIntialSelection = iStartSelection;
		iBeforeCorrectAllStartSelection = iStartSelection;
		if (vIntialSelection == -1)
			vIntialSelection = iTextContext.getSelectionStart();
		if (vIntialSelection == -1)
			vIntialSelection = iLastUpdatePos;

		int vEndOfLastCorrection = 0;
		List<String> vCorrectedWords = new ArrayList<String>();
		// Takes the last child first. addCorrection inserts children in mistakeFrom order, so
		// replacing from the end leaves the stored positions of the earlier corrections valid. For
		// example, with mistakes at 5..7 and 20..22, rewriting 20..22 into a longer word does not
		// move 5..7.
		while (viewCorrectionsParent.getChildCount() > 0) {
			View vCorrectionView = viewCorrectionsParent.getChildAt(viewCorrectionsParent.getChildCount() - 1);
			CorrectionTag vCorrection = (CorrectionTag)vCorrectionView.getTag();
			if (vCorrection.hasSuggestion()) {
				// When a replace fails the loop stops: that button and all earlier ones stay in
				// the bar, and only the corrections already applied are reported.
				if (iTextContext.replace(vCorrection.mistakeFrom, vCorrection.mistakeTo + 1, vCorrection.correctText, vCorrection.mistakeText) == false)
					break;
				}

			// Tracks the largest exclusive end among processed corrections, for the flash region
			// below.
			vEndOfLastCorrection = java.lang.Math.max(vEndOfLastCorrection, vCorrection.mistakeTo + 1);
			removeCorrection(vCorrectionView);
			// Inserting at the front turns the end-first processing order back into ascending text
			// order, which onUndo relies on.
			vRecentCorrections.add(0, vCorrectionView);

			if (vCorrection.hasSuggestion()) {
				vCorrectedWords.add(vCorrection.mistakeText);
				if (vIntialSelection != -1) {
					// The cursor is moved past each replacement in turn. iStartSelection follows
					// it, so closePanel later restores a position that is still valid.
					vIntialSelection = GingerTextUtils.getNewCursorPos(vIntialSelection, vCorrection.mistakeFrom, vCorrection.mistakeTo + 1, vCorrection.mistakeFrom + vCorrection.correctText.length());
					iTextContext.setSelection(vIntialSelection);
					if (iStartSelection != -1)
						iStartSelection = vIntialSelection; 
					}
				else
					iLastUpdatePos = vCorrection.mistakeTo + vCorrection.correctText.length();
				
				removeRephraseResults(vCorrection.mistakeFrom, vCorrection.mistakeFrom + vCorrection.correctText.length());
				vCorrectedCount++;
				// Keyed by sentence offset, so the table's size is the number of distinct
				// sentences touched. For example, 3 corrections in 2 sentences report
				// NumberOfCorrections 3 and NumberOfSentences 2.
				vCorrectedCorrections.put(vCorrection.offsetOfSentance, vCorrection.offsetOfSentance);
				
				LearnsinkWS.CorrectionEntry vCorrectionEntry = new LearnsinkWS.CorrectionEntry();
				vCorrectionEntry.correctWord = vCorrection.correctText;
				vCorrectionEntry.incorrectWord = vCorrection.mistakeText;
				vCorrectionEntry.from = vCorrection.mistakeFrom;
				vCorrectionEntry.to = vCorrection.mistakeTo;
				vCorrectionsEntries.add(vCorrectionEntry);
				}
			}

		iParent.notifyWPOnCorrection(vCorrectedWords.toArray(new String[vCorrectedWords.size()]));

		if (vEndOfLastCorrection > 0) {
			// Flashes from the start of the text to 200 characters past the last corrected end.
			// For example, a last end of 57 flashes 0..257.
			int vEstimatedAfterTextLength = vEndOfLastCorrection + 200;			
			iTextContext.flashRegion(0, vEstimatedAfterTextLength);
			}

		final int vFinalCorrectedCount = vCorrectedCount;
		// Undo becomes possible only when this runs: iRecentCorrections was cleared above and is
		// filled here, and the pause flag is released at the same time. The delay is 1250 ms when
		// the text context's isEmailSamsungEditor() is true and more than 5 corrections were
		// applied, otherwise 250 ms.
		btnCorrectAll.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				iRecentCorrections = vRecentCorrections;
				iDuringCorrectAllProcess = false;
				showUndoButton(true);
				}
			}, iTextContext.isEmailSamsungEditor() && vFinalCorrectedCount > 5 ? 1250 : 250);

		trackBI_ApproveAllEvent(vCorrectedCorrections.size(), vCorrectedCount);
		GingerAnalytics.getInstance().sendEvent("write", "corrections", String.valueOf(vCorrectedCount));
		GingerAnalytics.getInstance().sendEvent("write", "words", String.valueOf(vCorrectedCorrections.size()));

		// Learning statistics are sent only for signed-in users, and only for corrections that had
		// a suggestion.
		if (Pref.getPref().isUserSignedIn()) {
			if (vCorrectionsEntries.size() > 0) {
				LearnsinkWS.CorrectionEntry[] vCorrectionsEntriesArray = new LearnsinkWS.CorrectionEntry[vCorrectionsEntries.size()];
				vCorrectionsEntries.toArray(vCorrectionsEntriesArray);
				new LearnsinkWS().updateApproveStats(vCorrectionsEntriesArray);
			}
		}

		reportOnFeatureUsage();
		AppController.getInstance().getUserUsageData().onApprovalUse.append(vCorrectionsEntries.size());
	}

	/**
	 * Debounce first, then the billing check with the visible count. A false return means nothing
	 * changed. On success the window's remaining-corrections counter is refreshed.
	 */
	private boolean onCorrectAll(String triggerLocation, int aCount) {
		if (!canPerformInputAction())
			return false;
		

		boolean canUseFeature = canUseCorrectionBarFeature(aCount, triggerLocation);
		
		if (!canUseFeature)
			return false;
		
		correctAll();
		trackEvent("ButtonApproveAll", null, null);

		if (iOnApproveAllListener != null)
			iOnApproveAllListener.onClick(null);
		
		setCorrectionsLeft();

		return true;
	}

	@Override
	public boolean onUndo() {
		if (!canPerformInputAction())
			return false;

		if (!iRecentCorrections.isEmpty()) {
			// Pauses the text callbacks while the replacements below revert the text.
			iDuringUndoProcess = true;
			lblWritingChecked.clearAnimation();
			lblWritingChecked.setVisibility(View.GONE);
			showCorrectAllButton(false, false);
			showNoCorrectionsFound(false);

			List<CorrectionTag> vCorrections = new ArrayList<CorrectionTag>();
			int vInitialSelection = iTextContext.getSelectionStart();
			if (vInitialSelection == -1)
				vInitialSelection = iLastUpdatePos;

			// Replays in ascending order. Each earlier correction is already reverted before the
			// next one, so each tag's original mistakeFrom matches the text again. For example,
			// after "teh"→"the" at 0 and "alot"→"a lot" at 10, reverting position 0 first leaves
			// "a lot" at 10. Each view is re-added at the end of the bar without notification;
			// onAddCorrection then reports it as an undo.
			for (View v: iRecentCorrections) {
				addCorrectionView(v, false, true);
				CorrectionTag c = (CorrectionTag)v.getTag();
				vCorrections.add(c);
				if (c.hasSuggestion())
					iTextContext.replace(c.mistakeFrom, c.mistakeFrom + c.correctText.length(), c.mistakeText);
				onAddCorrection(v, true);				

				if (c.hasSuggestion()) {
					if (vInitialSelection != -1) {
						vInitialSelection = GingerTextUtils.getNewCursorPos(vInitialSelection, c.mistakeFrom, c.mistakeFrom + c.correctText.length(), c.mistakeFrom + c.mistakeText.length());
						iTextContext.setSelection(vInitialSelection);						
					}
					else
						iLastUpdatePos = Integer.MAX_VALUE;
				
				removeRephraseResults(c.mistakeFrom, c.mistakeFrom + c.correctText.length());
					}
				}

			// Posted, so the scroll to the far end runs after the re-added buttons are laid out.
			btnUndo.postDelayed(new Runnable() {				
				@Override
				public void run() {
					if (enableCorrectionsWindow() == false)
						viewCorrectionsScroller.smoothScrollTo(Integer.MAX_VALUE, 0);
					}
				}, 1);

			trackBI_UndoEvent("UndoAll", vCorrections);

			iDuringUndoProcess = false;
			// Restores the window cursor saved before approve-all, undoing the shifts correctAll
			// applied to iStartSelection.
			iStartSelection = iBeforeCorrectAllStartSelection;

			}

		// Runs whether or not anything was undone. showCorrectionsWindow returns at once in bar
		// mode.
		resetUndo();
		showCorrectionsWindow(false,false);
		onCorrectionsCountUpdated(true);
		return true;
		}
	
	@Override
	public boolean canUseFeature() {
		return canUseCorrectionBarFeature(0, "CorrectionWindow");
	}

	@Override
	public void onGingerTheSentanceCanceled(Throwable aError, int aOffsetInText, int aOffsetInSentence, String iOrignText, Object aUserData) {
		// Clearing the start time lets the timeout poller started in performGingerTheText stop on
		// its next tick.
		iGingerTheTextPerformedAt = 0;
		}

	@Override
	public void onGingerTheSentanceFailure(Throwable aError, int aOffsetInEditor, int aOffsetInSentence, String aOriginalSentanceText, Object aUserData) {
		String vText = iTextContext.getEntireText();
		// Removes corrections only if the editor still holds the original sentence at that offset,
		// so a late failure does not remove corrections from text that has since changed.
		if (vText != null && aOffsetInEditor < vText.length() && vText.substring(aOffsetInEditor).startsWith(aOriginalSentanceText))
			removeCorrectionsInRange(aOffsetInEditor, aOffsetInEditor + aOriginalSentanceText.length());
		}
		
	@Override
	public void onGingerTheSentanceDone(GingerTheTextResult aResult, int aOffsetInEditor, int aOffsetInSentence, String aOriginalSentanceText, Object aUserData, boolean aFromCache, int grayedOutIndex) {
		iCorrectionsWindow.setTextToCorrect(iTextContext.getEntireText());
		// A grayed-out index replaces the editor's text with a copy grayed from the sentence
		// offset to the end, and the result is then not processed. If that throws, processing
		// continues as for a normal result.
		if (grayedOutIndex != -1) {
			try	{
				Spannable vNewText = new SpannableString(iTextContext.getEntireText());
				vNewText.setSpan(new ForegroundColorSpan(Color.GRAY), aOffsetInEditor, iTextContext.getEntireText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				iTextContext.setText(vNewText, BufferType.SPANNABLE);
				return;
				}
			catch (Exception e)	{
				}
		}
		
		if (aResult == null) return;
		correctionsList = new ArrayList<>(Arrays.asList(aResult.corrections));
		boolean vCorrectionsChanged = false;
		// A result that did not come from the cache ends the timeout measurement and asks to hide
		// the offline icon. While the icon is showing, that request is applied at once.
		if (aFromCache == false) {
			iGingerTheTextPerformedAt = 0;
			showErrorIndication(false, false);
			}
		
		GingerTheTextAppData vAppData = (GingerTheTextAppData)aUserData;
		
		// The buttons are left unchanged while the long-press popup is showing.
		if (iDiscaredPopup == null || iDiscaredPopup.isShowing() == false) {
			String vText = iTextContext.getEntireText();
			// Applies the result only if the sentence that was checked is still at the same
			// offset. Otherwise the result is out of date and dropped.
			if (vText != null && aOffsetInEditor < vText.length() && vText.substring(aOffsetInEditor).startsWith(aOriginalSentanceText)) {
				
				// Existing buttons that overlap the sentence, keyed by range id, so each can be
				// matched to a correction in the new result.
				Hashtable<Integer, View> vCorrectionViews = getCorrectionsInRangeWithHashtable(aOffsetInEditor, aOffsetInEditor + aOriginalSentanceText.length());
				
				int vSelection = iTextContext.getSelectionStart();
				if (vSelection == -1)
					vSelection = ((Integer)vAppData.userData).intValue();

				// Cursor position relative to the sentence, valid in 0..length. For example, a
				// sentence at 40 of length 25 with the cursor at 52 gives 12 (valid); with the
				// cursor at 70 it gives 30 (outside).
				int vSelectionInSentance = vSelection - aOffsetInEditor;				
				boolean vSelectionInSentanceValid = vSelectionInSentance >= 0 && vSelectionInSentance <= aOriginalSentanceText.length();
				
				ArrayList<Correction> vNeedToBeAdded = new ArrayList<Correction>(Arrays.asList(aResult.corrections));				
				ArrayList<Correction> vTempList = new ArrayList<Correction>(vNeedToBeAdded);
				// A button whose range id matches is kept. It is rebuilt in place only if its
				// wording or suggestion changed, and the match leaves both the leftover table and
				// the to-add list.
				for (int i = 0; i < vTempList.size(); i++) {
					Correction vCorrection = vTempList.get(i);					
					int vIdToFind = vCorrection.getMistakeRangeId();					
					View vFoundView = vCorrectionViews.get(vIdToFind);					
					if (vFoundView != null) {						
						CorrectionTag vFoundCorrect = (CorrectionTag)vFoundView.getTag();
						if (!vFoundCorrect.isSame(vCorrection, false))
							vCorrectionsChanged |= initCorrection((TextView) vFoundView, vCorrection, aOffsetInEditor + aOffsetInSentence);
						vCorrectionViews.remove(vIdToFind);
						// This removes the match from the to-add list by the object itself, since
						// that list shrinks while vTempList keeps its indexes.
						vNeedToBeAdded.remove(vCorrection);
						}
					}
				
				// Buttons still in the table overlap the sentence but are no longer in the result,
				// so they are removed.
				if (vCorrectionViews.isEmpty() == false) {
					Enumeration<View> vViews = vCorrectionViews.elements();
					while (vViews.hasMoreElements()) {
						View v = vViews.nextElement();
						removeCorrection(v);
						}
					}
				
				
				// add corrections
				boolean vAlreadyAppliedVisibleCorrection = false;
				for (int i = 0; i < vNeedToBeAdded.size(); i++)	{
					Correction vCorrection = vNeedToBeAdded.get(i);
					// Words in the shared ignore table get no button.
					if (sIgnoredWords.containsKey(vCorrection.mistakeText))	continue;
					boolean vHasSuggestion = vCorrection.hasSuggestions();
					View vCorrectionView;
					try	{
						vCorrectionView = createCorrection(vCorrection, aOffsetInEditor + aOffsetInSentence);
						}
					catch (OutOfMemoryError e)	{
						System.gc();
						vCorrectionView = createCorrection(vCorrection, aOffsetInEditor + aOffsetInSentence);
						}
					
					// Applies only when the cursor is outside this sentence and the mistake starts
					// before that relative position. Such a button is added without scrolling into
					// view, and the scroller moves right by its width.
					boolean vPlaceAsDefault = vSelectionInSentanceValid == false && vCorrection.mistakeTextFromIndex < vSelectionInSentance;
					// Buttons are scrolled into view and animated only up to the first correction
					// that covers the cursor. For example, with the cursor at relative 12 and
					// mistakes at 3..5 and 10..13, both are shown and applied; a mistake at 20
					// after them is added without either.
					boolean visibleTemp = !enableCorrectionsWindow() && vHasSuggestion && vSelectionInSentanceValid && (vAlreadyAppliedVisibleCorrection == false);
					boolean applyTemp = vHasSuggestion && (vSelectionInSentanceValid == true) && (vAlreadyAppliedVisibleCorrection == false);
					addCorrection(vCorrectionView, visibleTemp, applyTemp, vHasSuggestion && vPlaceAsDefault);
					// Covering means the cursor lies between the mistake's start and one past its
					// inclusive end.
					vAlreadyAppliedVisibleCorrection = vAlreadyAppliedVisibleCorrection | (vSelectionInSentanceValid && vSelectionInSentance >= vCorrection.mistakeTextFromIndex && vSelectionInSentance <= vCorrection.mistakeTextToIndex + 1);
				}
			}
		}
		// Set only when a rebuilt button's visibility changed. New buttons already updated the
		// controls inside addCorrection.
		if (vCorrectionsChanged) {
			showCorrectAllButton(isCorrectionsParentHasVisiableChildren(), true);
			showUndoButton(false);
			onCorrectionsCountUpdated(false);
			}
		
		showProcessingIndication(getCorrectionsCount() == 0);
		// Pushes the parent's count to the listener and the window after every result.
		correctionCountUpdated(getCorrectionsCount());
		}

	/**
	 * Does nothing without an update listener. Otherwise the window's found-mistakes count is
	 * updated along with the listener.
	 */
	void correctionCountUpdated(int count) {
		if (viewCorrectionsParent != null && iCorrectionsUpdateListener != null) {
			iCorrectionsUpdateListener.onCorrectionCountChange(count);
			getWindow().setMistakesFound(count);
		}
	}

	private View createCorrection(Correction aCorrection, int aOffsetInEditor) {
		// The inflater is fetched once, on first use. Buttons are inflated without a parent
		// because addCorrection inserts them itself.
		if (iInflater == null) {
			iInflater = (LayoutInflater)iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

		TextView btnCorrection = (TextView)iInflater.inflate(R.layout.ginger_sdk_cp_correction_button, null);

		KBThemeProps vProps = getProps();
		ViewUtils.setBackgroundStates(btnCorrection, "correction_panel_button_normal", "correction_panel_button_pressed", "correction_panel_button_normal", "correction_panel_button_pressed", "correction_panel_button_normal", vProps);
		btnCorrection.setTextColor(vProps.getColor("cpTextColor"));

		// correction's data
		initCorrection(btnCorrection, aCorrection, aOffsetInEditor);

		btnCorrection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aV) {					
				// An approve tap passes a count of 1 to the billing check; the look and ignore
				// paths pass 0.
				if (!canUseCorrectionBarFeature(1, "CorrectionBar"))
					return;
				
				CorrectionTag vTag = (CorrectionTag)aV.getTag();

				onCorrectionApproved(vTag, btnCorrection);
				}
			});					

		if (enableCorrectionsWindow() == false) {
			// Bar mode only: a long press selects the mistake in the editor and may open the
			// personal-dictionary popup when the tag allows it.
			btnCorrection.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View aV) {
					if (!canUseCorrectionBarFeature(0, "CorrectionBar"))
						return true;
					
					iParent.wasCorrectionPressed = true;
					CorrectionTag vTag = (CorrectionTag)aV.getTag();
					markCorrection(vTag);
					if (iEnableAddToDictionaryFunctionality && vTag.canAddToDict)
						openAddToPersonalDictionaryPopup(iContext, btnCorrection, vTag);

					trackBI_LongTapEvent(vTag);

					return true;
					}
				});
			}
		
		if (enableCorrectionsWindow()) {
			btnCorrection.setOnTouchListener(new OnTouchListener() {
				private float startY;
				// Swipe threshold of 6 dp converted to pixels once per listener.
				private float minDistance = (float) Utils.getPixelsFromDps(iContext, 6);

				@Override
				public boolean onTouch(View v, MotionEvent me) {
					// When the buttons are wider than the scroller, the parent is asked not to
					// intercept touches. ACTION_UP gives touch handling back to it.
					if (viewCorrectionsParent.getWidth() > viewCorrectionsScroller.getWidth())
						iParent.requestDisallowInterceptTouchEvent(true);
					if (me.getAction() == MotionEvent.ACTION_DOWN) {
						startY = me.getY();
						// Returning false on down lets the normal click handling still see the
						// gesture.
						return false;
						}
					else if (me.getAction() == MotionEvent.ACTION_MOVE) {						
						// swiping up ignores the correction
						float upDistance = startY - me.getY();
						if (upDistance > minDistance) {
							CorrectionTag vTag = (CorrectionTag)v.getTag();
							// Ignoring adds the word to the ignore table and rechecks the whole
							// text, which rebuilds the bar without this word. The move event is
							// consumed.
							onCorrectionIgnored(vTag, "CorrectionBar");
							
							return true;
							}
						}
					else if (me.getAction() == MotionEvent.ACTION_UP)
						iParent.requestDisallowInterceptTouchEvent(false);
					return false; 
					}});
			}
		
		return btnCorrection;
		}

	/**
	 * Billing check with a count of 0. The BI event gets no tag, so it carries only the
	 * application package.
	 */
	private void onCorrectionIgnored(CorrectionTag aCorrection, String triggerLocation) {
		if (!canUseCorrectionBarFeature(0, triggerLocation))
			return;
		
		addWordToIgnoreList(aCorrection.mistakeText);
		trackBI_IgnoreCorrectionEvent(null);
	}

	/**
	 * The analytics event is sent before the debounce, so rejected taps are counted too. A
	 * rejected tap returns before the view is removed. After a normal run, or a caught Throwable,
	 * the button is removed.
	 */
	private void onCorrectionApproved(CorrectionTag aCorrection, View btnCorrection) {
		try {
			GingerAnalytics.getInstance().recordCorrectionsEvent("Accept Correction", "");
			
			if (canPerformInputAction() == false) return;
			setCorrectionClicked(true);
			
			commitCorrection(aCorrection);
	
			trackEvent("WordCorrectionApprove", null, null);
			trackBI_ApproveEvent(aCorrection);
			
			String[] vCorrectedWord = {(aCorrection.mistakeText)};
	
			iParent.notifyWPOnCorrection(vCorrectedWord);
			
			// send corrections to stat site
			if (Pref.getPref().isUserSignedIn()) {
				LearnsinkWS.CorrectionEntry correctionEntry = new LearnsinkWS.CorrectionEntry();
				correctionEntry.correctWord = aCorrection.correctText;
				correctionEntry.incorrectWord = aCorrection.mistakeText;
				correctionEntry.from = aCorrection.mistakeFrom;
				correctionEntry.to = aCorrection.mistakeTo;
				new LearnsinkWS().updateApproveStats(new LearnsinkWS.CorrectionEntry[] {correctionEntry});
			}
			
			// Tells onCorrectionsCountUpdated that a user approval happened, so the "writing
			// checked" label is shown once when the count reaches zero.
			correctionMadeFlag = true;
			AppController.getInstance().getUserUsageData().onApprovalUse.append(1f);
		}
		 catch (Throwable t) {
			 Log.e(TAG, "Need to be fixed!", t);
		}
		removeCorrection(btnCorrection);
	}

	/**
	 * Replaces the tag and shows the button only when there is a suggestion. The return value says
	 * whether visibility changed, which onGingerTheSentanceDone uses to refresh the bar's
	 * controls.
	 */
	private boolean initCorrection(TextView aCorrectionView, Correction aCorrection, int aOffsetInEditor) {
		int vOldVisibility = aCorrectionView.getVisibility();

		CorrectionTag vTag = new CorrectionTag(aCorrection, aOffsetInEditor);
		aCorrectionView.setTag(vTag);
		
		if (vTag.hasSuggestion()) {
			aCorrectionView.setText(vTag.correctText);
			aCorrectionView.setVisibility(View.VISIBLE);
		} else {
			aCorrectionView.setVisibility(View.GONE);
		}
		aCorrectionView.refreshDrawableState();

		return vOldVisibility != aCorrectionView.getVisibility();
	}
	
	private void commitCorrection(CorrectionTag c) {
		String vCorrectWord = c.correctText;
		
		// Shifts the later buttons by the change in length before the text is replaced. For
		// example, a 4-character mistake at 10..13 replaced by a 5-character word gives a diff of
		// +1, so ranges from position 14 on move one step right.
		int vCurrentTextSpan = c.mistakeTo - c.mistakeFrom + 1;		
		int vDiff = vCorrectWord.length() - vCurrentTextSpan;
		if (vDiff != 0)
			offsetCorrections(c.mistakeTo + 1, Integer.MAX_VALUE, vDiff);

		int vSelection = iTextContext.getSelectionStart();
		if (vSelection == -1) 
			vSelection = iLastUpdatePos;

		if (iTextContext.replace(c.mistakeFrom, c.mistakeTo + 1, vCorrectWord, c.mistakeText) == false)
			return;

		// Flashes only the inserted word, starting at mistakeFrom.
		iTextContext.flashRegion(c.mistakeFrom, vCorrectWord);
		if (vSelection != -1) {
			// The cursor is moved past the replacement with the same helper correctAll uses.
			// Without a cursor, the fallback position is set to the end of the new word.
			int vNewCursor = GingerTextUtils.getNewCursorPos(vSelection, c.mistakeFrom, c.mistakeTo + 1, c.mistakeFrom + vCorrectWord.length());
			iTextContext.setSelection(vNewCursor);
			}
		else
			iLastUpdatePos = c.mistakeFrom + vCorrectWord.length();
			
		// Rephrase results for any sentence that overlaps the replaced span are dropped.
		removeRephraseResults(c.mistakeFrom, c.mistakeTo + 1);
		reportOnFeatureUsage();
		}

	private void markCorrection(CorrectionTag c) {
		
		// Returns at once when the editor cannot take a selection, so neither the scroll nor the
		// delayed range selection happens.
		if (iTextContext.isSelectionPossible() == false) return;
		final int start = c.mistakeFrom;
		final int end = c.mistakeTo + 1;

		try	{
			iTextContext.scrollToPos(start);
			// Places the cursor at the start and scrolls there first. Start and end are captured
			// as finals, so the delayed selection uses these values even if the tag is shifted in
			// between.
			iTextContext.setSelection(start);
			iLastMarkedStart = start;
		}
		 catch (Throwable t) {
			 Log.e(TAG, "Need to be fixed!", t);
		 }
				
		// The full range is selected 250 ms later as a separate step, and its end is recorded for
		// unmarkCorrection.
		viewCorrectionsParent.postDelayed(new Runnable() {						
			@Override
			public void run() {					
				try	{
					iTextContext.setSelection(start, end);
					iLastMarkedEnd = end;
					}
					 catch (Throwable t) {
						 Log.e(TAG, "Need to be fixed!", t);
					 }
				}
		}, 250);						
		}

	/**
	 * Collapses the current selection to its end. When the editor reports -1, the bounds
	 * markCorrection recorded are used. Nothing happens if no start is known or the range is
	 * empty.
	 */
	private void unmarkCorrection(View v) {
		if (iTextContext.isSelectionPossible() == false) return;
		if (v != null)
			v.setSelected(false);
		
		int vStart = iTextContext.getSelectionStart();
		int vEnd = iTextContext.getSelectionEnd();

		if (vStart == -1)
			vStart = iLastMarkedStart;
		if (vEnd == -1)
			vEnd = iLastMarkedEnd;

		if (vStart == -1)		// selection was lost
			return;
		if (vStart >= vEnd)
			return;
				
		try {
			iTextContext.setSelection(vEnd, vEnd);
			}
		catch (Throwable t)
			{
			Log.e(TAG, "Error while trying to unmark correction!", t);
			}
		}	
	
	/**
	 * Finds the insertion index by mistakeFrom and sums the measured widths of the children up to
	 * and including the new button, which gives the x position of its right edge. measure(0, 0)
	 * asks for each view's natural size.
	 */
	private void addCorrection(View aCorrectionView, boolean aAdd, final boolean aApply, boolean aPlaceAsDefault) {		
		CorrectionTag vCorrection = (CorrectionTag)aCorrectionView.getTag();
		int vCount = viewCorrectionsParent.getChildCount();
		
		int vCorrectionsWidth = 0;		
		boolean vLayoutFound = false; 
		for (int i = 0; i < vCount && vLayoutFound == false; i++) {			
			View vView = viewCorrectionsParent.getChildAt(i);
			CorrectionTag vFoundCorrect = (CorrectionTag)viewCorrectionsParent.getChildAt(i).getTag();
			if (vCorrection.mistakeFrom < vFoundCorrect.mistakeFrom) {
				addCorrectionView(aCorrectionView, i);
				aCorrectionView.measure(0, 0);
				vCorrectionsWidth += aCorrectionView.getMeasuredWidth();
				vLayoutFound = true;
				}
			else {	// measure this view as well..
				vView.measure(0, 0);
				vCorrectionsWidth += vView.getMeasuredWidth();
				}
			}
		
		// No child starts later, so the button goes at the end. The three-argument overload also
		// notifies the listener.
		if (vLayoutFound == false) {
			addCorrectionView(aCorrectionView, true, false);
			aCorrectionView.measure(0, 0);
			vCorrectionsWidth += aCorrectionView.getMeasuredWidth();  
			}
			
		if (aAdd) {			
			if (aApply && canRunAnimations()) {
				aCorrectionView.setVisibility(View.INVISIBLE);

				Animation vAnim = AnimationUtils.loadAnimation(iContext, android.R.anim.slide_in_left);
				aCorrectionView.startAnimation(vAnim);
				
				aCorrectionView.setVisibility(View.VISIBLE);
				}
			else
				aCorrectionView.setVisibility(View.VISIBLE);
			
			// Scrolls so the new button's right edge lines up with the scroller's right edge. For
			// example, widths 100, 120 and a new 80 sum to 300; with a scroller width of 250 it
			// scrolls to 50. A result of 0 or less scrolls to the start.
			final int vPos = vCorrectionsWidth - viewCorrectionsScroller.width;
			// Posted, so the scroll runs after the new child has been laid out.
			viewCorrectionsScroller.postDelayed(new Runnable() {				
				@Override
				public void run() {
					if (vPos > 0)
						if (aApply && canRunAnimations())
							viewCorrectionsScroller.smoothScrollTo(vPos, 0);
						else
							viewCorrectionsScroller.scrollTo(vPos, 0);
					else
						viewCorrectionsScroller.scrollTo(0, 0);
					}
				}, 1);
			}
		else if (aPlaceAsDefault) {
			// Scrolls right by the new button's measured width after layout.
			final int vWidth = aCorrectionView.getMeasuredWidth(); 
			viewCorrectionsScroller.postDelayed(new Runnable() {				
				@Override
				public void run() {
					viewCorrectionsScroller.scrollBy(vWidth, 0);
					}
				}, 1);
			
			}
		
		// Enables approve-all as soon as any button is visible. Buttons without a suggestion are
		// GONE and do not count.
		if (isCorrectionsParentHasVisiableChildren()) {
			showCorrectAllButton(true, true);
			showNoCorrectionsFound(false);
			}
		}
	
	private Vector<View> removeCorrectionsInRange(int aFromPos, int aToPos) {
		Vector<View> vCorrectionOnActual = getCorrectionsInRange(aFromPos, aToPos);
		for (View v: vCorrectionOnActual)
			removeCorrection(v);
		return vCorrectionOnActual;
		}

	/**
	 * Overlap test with inclusive ends. A button matches if it lies inside the range, or if either
	 * end of the range falls inside it. For example, the range 5..6 matches a button at 6..9 but
	 * not one at 7..9.
	 */
	private Vector<View> getCorrectionsInRange(int aFromPos, int aToPos) {
		Vector<View> vCorrectionOnActual = new Vector<View>();		
		int vCount = viewCorrectionsParent.getChildCount();
		for (int i = 0; i < vCount; i++) {			
			View v = viewCorrectionsParent.getChildAt(i);
			CorrectionTag vFoundCorrect = (CorrectionTag)v.getTag();
			if ((aFromPos <= vFoundCorrect.mistakeFrom && aToPos >= vFoundCorrect.mistakeTo) ||
				(aFromPos >= vFoundCorrect.mistakeFrom && aFromPos <= vFoundCorrect.mistakeTo) ||
				(aToPos >= vFoundCorrect.mistakeFrom && aToPos <= vFoundCorrect.mistakeTo))
				vCorrectionOnActual.add(v);
			}
		
		return vCorrectionOnActual;
		}

	/**
	 * Removes the first button whose inclusive range contains the position, and returns it (or
	 * null).
	 */
	private View removeCorrectionInPos(int aPos) {
		View vView = getCorrectionInPos(aPos);
		if (vView != null)
			removeCorrection(vView);
		return vView;
		}

	private View getCorrectionInPos(int aPos) {
		int vCount = viewCorrectionsParent.getChildCount();
		for (int i = 0; i < vCount; i++) {			
			View v = viewCorrectionsParent.getChildAt(i);
			CorrectionTag vFoundCorrect = (CorrectionTag)v.getTag();
			if (aPos >= vFoundCorrect.mistakeFrom && aPos <= vFoundCorrect.mistakeTo)
				return v;
			}
		return null;
		}
	
	/**
	 * Same overlap test as getCorrectionsInRange, keyed by range id. Two buttons with the same id
	 * keep only the later child.
	 */
	private Hashtable<Integer, View> getCorrectionsInRangeWithHashtable(int aFromPos, int aToPos) {
		Hashtable<Integer, View> vCorrectionViews = new Hashtable<Integer, View>();		
		int vCount = viewCorrectionsParent.getChildCount();
		for (int i = 0; i < vCount; i++) {			
			View v = viewCorrectionsParent.getChildAt(i);
			CorrectionTag vFoundCorrect = (CorrectionTag)v.getTag();
			if ((aFromPos <= vFoundCorrect.mistakeFrom && aToPos >= vFoundCorrect.mistakeTo) ||
				(aFromPos >= vFoundCorrect.mistakeFrom && aFromPos <= vFoundCorrect.mistakeTo) ||
				(aToPos >= vFoundCorrect.mistakeFrom && aToPos <= vFoundCorrect.mistakeTo))
				vCorrectionViews.put(((CorrectionTag)v.getTag()).getMistakeRangeId(), v);
			}
		return vCorrectionViews;
		}

	/**
	 * Decides whether a text change should start a check, and how to label it. Pastes, a space or
	 * tab, sentence-ending characters, and any change in delay-only mode start one. Otherwise the
	 * correction and rephrase results at the edit point are dropped.
	 */
	private boolean handleEntireTextV2(String aOldText, String aNewText, int aStart, String aAdditionalText, Object aUserData) {		
		boolean vLastAlsoCompleted = !isInIntensiveMode();
		boolean vCallGingerTheText = false;		
		String vGingeringTriggerFrom = "";
		boolean vIsEOS = false;
		
		// A multi-character insertion that GingerTextUtils treats as an inline reply stops both
		// timers and starts no check.
		if (aAdditionalText.length() > 1 && GingerTextUtils.isInlineReply(aAdditionalText)) {
			stopInactivityTimer(true);
			return false;
			}
		
		char vLastEnteredChar = aAdditionalText.length() > 0 ? aAdditionalText.charAt(aAdditionalText.length() - 1) : 0;
		
		// Text from the start up to the end of the inserted part, used for the not-end-of-sentence
		// check below.
		String vPrevText = aNewText.substring(0, 0 + aStart + aAdditionalText.length());			
							
		// Any insertion longer than one character is treated as a paste, unless delay-only mode
		// relabels it. It always marks the last sentence as completed.
		if (aAdditionalText.length() > 1) {
			vCallGingerTheText = true;
			vGingeringTriggerFrom = "UserPastedText";				
			if (gingerTheTextAfterDelayOnly())
				vGingeringTriggerFrom = "UserTypingGeneral";

			// the added text ends a sentence if its last non-blank char is an end-of-sentence char
			for (int i = aAdditionalText.length() - 1; i > -1; i--) {
				char c = aAdditionalText.charAt(i);
				if (".!?\n".indexOf(c) != -1) {
					vIsEOS = true;
					break;
					}
				if (" \t".indexOf(c) == -1)
					break;
				}
			
			vLastAlsoCompleted = true;					
			}				
		else if (aAdditionalText.length() > 0 && " \t".indexOf(vLastEnteredChar) != -1) {								
			vCallGingerTheText = true;
			vGingeringTriggerFrom = "UserCreatedWord";
			}
		else if (aAdditionalText.length() > 0 && GingerTextUtils.checkForNotEOS(vPrevText) != null) {
			vCallGingerTheText = false;
			}				
		else if (aAdditionalText.length() > 0 && ".!?\n".indexOf(vLastEnteredChar) != -1) {
			vCallGingerTheText = true;
			vIsEOS = true;
			vLastAlsoCompleted = true;
			vGingeringTriggerFrom = "UserCreatedSentence";				
			}
		else if (gingerTheTextAfterDelayOnly()) {
			vGingeringTriggerFrom = "UserTypeInactivity";
			vCallGingerTheText = true;
			vLastAlsoCompleted = true;
			}
		
		if (vCallGingerTheText) {				
			GingerTheTextAppData vAppData = new GingerTheTextAppData(aUserData, iTextContext.getCurrentApplicationPackage(), vGingeringTriggerFrom, false);
			
			// The update range passed is 0..iLastUpdatePos, and aUserData is the start of the
			// change, used later as the fallback cursor.
			performGingerTheText(iTextContext.getEntireText(), vLastAlsoCompleted, this, vAppData, 0, iLastUpdatePos, vIsEOS);
			}
		
		else if (aStart > 0) {	// not first char in text
			// Typing ordinary characters invalidates the correction just before the edit point and
			// any rephrase result for the sentence around it.
			removeCorrectionsInRange(aStart - 1, aStart);	// remove correction on nomal chars
			SentenceInText vSentence = GingerTextUtils.getSentenceAtPos(aNewText, aStart);
			removeRephraseResults(vSentence.start, vSentence.end);
			}

		return vCallGingerTheText;
		}

	/**
	 * Rechecks the whole text from scratch: the bar is emptied, all rephrase results are dropped,
	 * and the full text is sent with the sentence marked as completed. The cursor (or the text
	 * length when unknown) travels as userData.
	 */
	public void refreshCorrections() {
		if (isPaused()) return;
		cleanCandidateView();
		
		String text = iTextContext.getEntireText();
		
		if (text == null) {
			text = "";
			}
		int userData;

		int updatedStartSelection = iTextContext.getSelectionStart();
		if (updatedStartSelection == -1) 
			updatedStartSelection = iLastUpdatePos;

		userData = updatedStartSelection;
		if (userData == -1) 
			userData = text.length();

		removeRephraseResults(0, Integer.MAX_VALUE);
		performGingerTheText(text, true, this, new GingerTheTextAppData(userData, iTextContext.getCurrentApplicationPackage(), "UserCreatedSentence", false), 0, text.length(), false);

		if (text.length() == 0)
			showNoCorrectionsFound(true);
		}

	/**
	 * Empties the bar, reports the new count, tells the listener, leaves approve-all visible but
	 * disabled, and drops any undo state.
	 */
	protected void cleanCandidateView() {
		viewCorrectionsParent.removeAllViews();		
		onCorrectionsCountUpdated(false);
		if(iCorrectionsUpdateListener != null) {
			iCorrectionsUpdateListener.onRemoveAllCorrections();
			}
		showCorrectAllButton(true, false);
		resetUndo();
		}

	public GingerTheSentancesDispatcher getDispatcher() {
		return iGingerDispatcher;
		}

	@Override
	public void onSpellCheckingStarted() {
		// Cancels a pending stop message, so a stop scheduled for an earlier check does not hide
		// the indicator of this one.
		iParent.onLoadingStarted();
		iMainHandler.removeMessages(MSG_STOP_LOADING_INDICATOR);
		iStopMsg = null;
		}
	
	@Override
	public void onSpellCheckingEnded() {		
		// The indicator is hidden 1000 ms after the end, with at most one pending stop. A new
		// start within that second cancels it.
		if (iStopMsg == null) {
			iStopMsg = iMainHandler.obtainMessage(MSG_STOP_LOADING_INDICATOR);
			iMainHandler.sendMessageDelayed(iStopMsg, 1000);
			}
		}
	
	@Override
	public void onSpellCheckingError(Throwable aThrowable) {
		iGingerTheTextPerformedAt = 0;
		// A ServerException means the server was reached, so only other errors ask for the offline
		// icon, through the delayed path.
		if ((aThrowable instanceof ServerException) == false)
			showErrorIndication(true, false);
		showProcessingIndication(false);
		}	
	
	

	@Override
	public boolean isPurchased() {
		return (PurchasesManager.checkIfPurchased(getContext(), "com.evvofen.keyboard.correction_bar.")) ? true : false;
		}

	@Override
	public boolean isFreeUsageLimitDone() {
		return (FeatureCapacityManager.getInstance().correctionBarFeature.isReachedLimit() ? true : false);
		}	

	/**
	 * Refuses when the free limit is reached and the user is not premium. Otherwise use is allowed
	 * only when billCorrectionBar returns false; it receives the window token and the keyboard
	 * height minus 6 dp.
	 */
	protected boolean canUseCorrectionBarFeature(int aAppendCount, String aBITriggerLocation) {		
		long aAppliedCorrectionsOnAccount = Pref.getPref().getSumOfCorrectionsCount();
		PurchasesManager vPurchasesManager = new PurchasesManager(getContext());
		int pixelsFromDps = Utils.getPixelsFromDps(iContext, 6);

		if (FeatureCapacityManager.getInstance().correctionBarFeature.isReachedLimit() && !PurchasesManager.isUserPremium(iContext))
			return false;
		
		boolean vBilled = vPurchasesManager.billCorrectionBar(aAppendCount, aAppliedCorrectionsOnAccount, aBITriggerLocation, iParent.getWindowToken(), iParent.getKeyboardHeight() - pixelsFromDps);
		
		return !vBilled; 
		}

	private void openAddToPersonalDictionaryPopup(final Context aContext, final View aTheButton, final CorrectionTag aCorrection) {
		int vButtonHight = Utils.getPixelsFromDps(aContext, 18);
		
		// Only one popup at a time: returns while iDiscaredPopup is set.
		if (iDiscaredPopup != null)
			return;
		
		final Bubble pw = new Bubble(aContext.getApplicationContext());
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setTouchable(true);
		pw.setFocusable(false);
		pw.setOutsideTouchable(true);

		pw.setTouchInterceptor(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
		        	pw.dismiss();
		            return true;
		        }
		        return false;
		    }
		});
		
		// On dismiss, the field is cleared so another popup can open, and the editor selection is
		// collapsed.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {				
				iDiscaredPopup = null;
				unmarkCorrection(null);
				}
			});
		
		pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}

	/**
	 * True while the corrections window is shown or the dictionary popup is showing.
	 */
	public boolean isCorrectionPopupShown() {
		if (iCorrectionsWindow.isShown())
			return true;
		return iDiscaredPopup == null || iDiscaredPopup.isShowing() == false ? false : true;
		}

	@Override
	public void beforeTextChanged(CharSequence aS, int aStart, int aCount, int aAfter) {
		// Paused callbacks (own edits, approve-all, undo) leave the snapshot and the buttons
		// untouched.
		if (isPaused()) return;
		iBefore = aS.toString();
		// Removes buttons overlapping the aCount characters about to be replaced, since their text
		// is going away.
		removeCorrectionsInRange(aStart, aStart + aCount);
		}

	@Override
	public void onTextChanged(CharSequence aS, int aStart, int aBefore, int aCount) {
		// Recorded even while paused, so the cursor fallback and timestamp follow every edit.
		iLastUpdatePos = aStart + aCount;
		iTextChangedAt = System.currentTimeMillis();
		
		if (aS == null || aS.length() == 0) {
			showProcessingIndication(false);
			showNoCorrectionsFound(true);
			}

		if (isPaused()) return;
		int vDiff = aCount - aBefore;
		// Moves every button at or past the new end by the change in length. For example, deleting
		// 3 characters at 10 gives aBefore 3, aCount 0 and a diff of -3, so a button at 13..16
		// becomes 10..13.
		offsetCorrections(iLastUpdatePos, Integer.MAX_VALUE, vDiff);
		
		removeRephraseResults(aStart, aStart + aBefore - aCount);
		
		resetUndo();
		// In intensive mode every change restarts the inactivity timers.
		if (gingerTheTextAfterDelayOnly() == false) 
			setInactivityTimer(iLastUpdatePos);
								
		String vBefore = iBefore;
		String vAfter = aS.toString();
		// When the length changed the diff is used; for a same-length replacement, aCount. For
		// example, replacing "teh" with "the" gives aBefore 3 and aCount 3, so "the" is treated as
		// the added text.
		int vAdditionalTextLen = aCount != aBefore ? vDiff : aCount; 
		
		if (vAfter.length() == 0)
			showProcessingIndication(false);
		
		// aStart is passed as userData, so a result can place the cursor at the start of the
		// change if the editor loses it.
		handleEntireTextV2(vBefore, vAfter, aStart, vAdditionalTextLen > 0 ? vAfter.substring(aStart, iLastUpdatePos) : "", aStart);

		showWritingChecked(false);
		}

	/**
	 * Drops stored rephrase results whose sentence overlaps [aStart, aEnd) and reports the count
	 * change only when something was removed.
	 */
	private void removeRephraseResults(int aStart, int aEnd) {
		int vFoundCount = iCurrentSentencesWithRephrase.size();
		for (Iterator<Map.Entry<Integer, GingerTextUtils.SentenceInfo>> iterator = iCurrentSentencesWithRephrase.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<Integer, GingerTextUtils.SentenceInfo> i = iterator.next();
			if (i.getValue().getStart() < aEnd && i.getValue().getEnd() > aStart) {
				iterator.remove();
			}  
			
		}
		if (iCurrentSentencesWithRephrase.size() != vFoundCount)
			iTextContext.onRephraseCountChanged(vFoundCount, iCurrentSentencesWithRephrase.size());
		}	

	/**
	 * Time of the last wake-up attempt and its thread; together they allow at most one attempt per
	 * 3 seconds and one thread at a time.
	 */
	private long iWakeupConnectionCheckingTime = 0;
	private Thread iWakeupConnectionThread;
	
	private void wakeupConnection() {
		if (iGingerDispatcher.isPaused() || ENABLE_WAKEUP_CONNECTION == false) return;
		if (iWakeupConnectionThread != null) return;
		long vNow = System.currentTimeMillis();
		// Returns when the previous attempt was less than 3 seconds ago, or when the service
		// connection was used in the last 3 seconds. It also returns on Wi-Fi, while offline, or
		// when the network is already active.
		if (iWakeupConnectionCheckingTime + 3000 > vNow) return;
		iWakeupConnectionCheckingTime = vNow;
		
		GingerWS vGingerWS = iGingerDispatcher.getGingerWS();
		long vLastConnection = vGingerWS.getRecentConnectionTime(); 
		if (vNow - vLastConnection <= 3000) return;

		if (NetworkUtils.isConnectedToWiFi(iContext)) return;
		if (NetworkUtils.isOnline(iContext) == false) return;
		if (NetworkUtils.isNetworkActive(iContext) == true) return;
		
		iWakeupConnectionThread = new Thread(new Runnable() {			
			@Override
			public void run() {
				Utils.setThreadName(this);
				try	{
					Thread.sleep(100);
					long vLastConnection = vGingerWS.getRecentConnectionTime(); 
					long now = System.currentTimeMillis();
					}
				 catch (Throwable e)	{
					e.printStackTrace();
					}
				iWakeupConnectionThread = null;
				}
			});
		
		iWakeupConnectionThread.start();
		
		}

	private int iPrevKeyCode;

	private boolean iDisableGingerTheText;

	private boolean iIsTextProvidedLocally;

	/**
	 * Called on key input. It clears stale corrections at the cursor and arms the flag that makes
	 * the next onUpdateSelection check the text at once.
	 */
	public void onUserKeyboardInteraction() {
		if (iGingerDispatcher.isPaused()) return;
		
		if (KeyboardController.isCreated() == false) return;

		wakeupConnection();
		
		EditingUtils vEditingUtils =  KeyboardController.getInstance().getEditingUtils();
		if (vEditingUtils.getLastUserInteraction() == 1) {
			int vLastKeyCode = vEditingUtils.getLastKeyCode();
			int vPrevCursorPos = KeyboardController.getInstance().getUpdateSelectionParams().getCursorPos();			
			if (vPrevCursorPos > 0) {
				// A delete or a letter key at cursor position p removes the button covering p - 1,
				// the character being edited.
				if (vLastKeyCode == GingerCandidateView.KEYCODE_DELETE || Character.isLetter(vLastKeyCode))
					removeCorrectionInPos(vPrevCursorPos - 1);
			}
			// The flag is sticky until onUpdateSelection consumes it. KEYCODE_DOUBLE_SPACE_PERIOD_ACTION always sets it.
			iTriggerGingerOnNextTextSelelction = iTriggerGingerOnNextTextSelelction | vLastKeyCode  == GingerCandidateView.KEYCODE_DOUBLE_SPACE_PERIOD_ACTION;			
			
			if (!iTriggerGingerOnNextTextSelelction) {
				// The key code is looked up as a character among ?!.\r\n\t. Only the first of a
				// run arms the flag: in "..." only the first period does, because the previous key
				// is also in the set.
				iTriggerGingerOnNextTextSelelction = iTriggerGingerOnNextTextSelelction | "?!.\r\n\t".indexOf(vLastKeyCode) != -1 && (iPrevKeyCode == 0 || "?!.\r\n\t".indexOf(iPrevKeyCode) == -1);
				}
			
			iPrevKeyCode = vLastKeyCode;
			}
		else
			iPrevKeyCode = 0;
		}

	private Message iStopMsg;
	private MainHandler iMainHandler = new MainHandler(this);
	/**
	 * Message codes for MainHandler. CHECK_SPELLING and CHECK_FULL_GRAMMAR carry the cursor in
	 * arg1 and the scheduling time in obj.
	 */
	private static final int UPDATE_SELECTION_INACTIVITY_TIMEOUT = 3;
	private static final int CHECK_FULL_GRAMMAR = 2;
	private static final int CHECK_SPELLING = 1;
	private static final int MSG_SHOW_ERROR_INDICATION = 4; 
	private static final int MSG_SHOW_NO_CORRECTIONS_FOUND = 5; 
	private static final int MSG_STOP_LOADING_INDICATOR = 6;
	
	/**
	 * Used as a set of mistake texts; only the keys are read. It is cleared when the editor is
	 * found empty with the cursor at 0.
	 */
	private static Hashtable<String, String> sIgnoredWords;  

	/**
	 * Sets the icon directly, without the delay or the connectivity callbacks of
	 * showErrorIndication.
	 */
	public void enableErrorIndicationVisibility(boolean aEnable) {
		iconConnError.setVisibility(aEnable ? View.VISIBLE : View.GONE);
		}
	
	/**
	 * With aWithoutTimout the pending message is cancelled and the state applied at once.
	 * Otherwise a pending message just takes the new value, and a new one is scheduled only on a
	 * change of state: offline to online is sent at once, online to offline after 10 seconds. For
	 * example, a brief drop that recovers within those 10 seconds only changes the pending value
	 * back to false.
	 */
	private void showErrorIndication(boolean aError, boolean aWithoutTimout) {
		if (aWithoutTimout) {
			iMsg = null;
			iMainHandler.removeMessages(MSG_SHOW_ERROR_INDICATION);
			showErrorIndication(aError);
			}
		else
			{
			if (iMsg != null)
				iMsg.obj = Boolean.valueOf(aError);
			else
				if (inOfflineState() != aError) {
					iMsg = iMainHandler.obtainMessage(MSG_SHOW_ERROR_INDICATION);
					iMsg.obj = Boolean.valueOf(aError);
					boolean vInOfflineState = inOfflineState();
					if (vInOfflineState)
						iMainHandler.sendMessage(iMsg);
					else
						iMainHandler.sendMessageDelayed(iMsg, DelayBeforeErrorIndicationChange);
				}
				
			}
		}

	/**
	 * Showing the icon notifies the text context and logs an event. Hiding it happens only if
	 * isOnline() confirms the connection, so a stale "no error" message cannot hide it while
	 * offline.
	 */
	private void showErrorIndication(boolean aError) {
		int vVisibile = aError ? View.VISIBLE : View.GONE;
		if (iconConnError.getVisibility() != vVisibile) {
			if (aError) {
				iconConnError.setVisibility(vVisibile);
				iTextContext.onInternentConnectivityStateChanged(false);
				trackEvent("IconNoConnection", null, null);
				showNoCorrectionsFound(false);
				}
			else
				{
				if (isOnline() == false) return;
				iconConnError.setVisibility(vVisibile);
				iTextContext.onInternentConnectivityStateChanged(true);
				}
			}
		
		if (aError)
			showProcessingIndication(false);
	}

	/**
	 * Start time of the outstanding check, or 0 when none. The timeout is chosen per check: 12 s
	 * on Wi-Fi, 24 s otherwise.
	 */
	private long iGingerTheTextPerformedAt = 0;
	private long iGingerTheTextTimeoutAfter = 1000 * 24;
	private boolean iIsMeasuringGingerTheTextTimeout = false;
	
	/**
	 * The argument is not read. Only the visible-correction count decides whether the
	 * no-corrections indication is requested.
	 */
	private void showProcessingIndication(boolean aProcessing) {
		final int vCount = getCorrectionsVisiableCount().totalCount;
		
		if (vCount == 0)
			showNoCorrectionsFound(true);
		}

	public int getCorrectionsCount() {
		return iParent.getCorrectionCount();
		}

	@Override
	public void trackEvent(String eventCategory, String trackerLabel, Long aEventValue) {
		if (iTrackerListener != null)
			iTrackerListener.trackEvent(eventCategory, trackerLabel, aEventValue);
		}

	/**
	 * Switches the stored keyboard state to the rephrase state for the duration of the event call,
	 * then restores the previous state.
	 */
	public void trackRephraseEvent(String eventCategory, String trackerLabel, Long aEventValue) {
		if (iTrackerListener != null) {
			KeyboardState vPrevState = KeyboardPref.getPref().getKeyboardState();
			KeyboardPref.getPref().setKeyboardState(KeyboardState.GingerKeyboardRephrase);
			iTrackerListener.trackEvent(eventCategory, trackerLabel, aEventValue);
			KeyboardPref.getPref().setKeyboardState(vPrevState);
			}
		}

	@Override
	public void trackTiming(long aStartedAt, String timingCategory, String timingLabel) {
		if (iTrackerListener != null)
			iTrackerListener.trackTiming(aStartedAt, timingCategory, timingLabel);
		}
	
	@Override
	public void trackBIEvent(String eventName, String version, HashMap<String, String> aData) {
		if (iTrackerListener != null)
			iTrackerListener.trackBIEvent(eventName, version, aData);
		}
	
	private BroadcastReceiver iConnectionChangeReceiver;
	
	/**
	 * Registers only once. Every connectivity broadcast re-runs checkInternetConnectivity, and any
	 * Throwable from it is logged and dropped.
	 */
	private void registerToConnectionChanges() {
		if (iConnectionChangeReceiver != null) return;
		
		IntentFilter vConnectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);			
		iConnectionChangeReceiver = new BroadcastReceiver() {			
			@Override
			public void onReceive(Context aContext, Intent aIntent) {
				try	{					
					checkInternetConnectivity();
					}
				catch (Throwable t)
					{
					Log.e(TAG, "unable to checkInternetConnectivity() on onReceive() ServicesChanges event", t);
					}
				}
		};
		
        // On Android O and later the form of registerReceiver with the RECEIVER_EXPORTED flag is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            iContext.registerReceiver(iConnectionChangeReceiver, vConnectivityFilter, Context.RECEIVER_EXPORTED);
        else
            iContext.registerReceiver(iConnectionChangeReceiver, vConnectivityFilter);
	}
	
	private void unregisterToConnectionChanges() {
		if (iConnectionChangeReceiver == null) return;
		iContext.unregisterReceiver(iConnectionChangeReceiver);
		iConnectionChangeReceiver = null;	
		}
	
	/**
	 * The dispatcher is paused while the candidate view is hidden and resumed when it shows. Its
	 * return value is passed through.
	 */
	public boolean onCandidateViewShown(boolean show) {
		return iGingerDispatcher.setPause(!show);
	}
	
	public void onStartInputView(boolean attachedToWindow, boolean aRestarting) {
		// Only a fresh input start resets state; a restart or an already attached view returns
		// early.
		if (attachedToWindow || aRestarting)
			return;
		
		checkInternetConnectivity();
		iBefore = null;
		iPrevKeyCode = 0;
		iTriggerGingerOnNextTextSelelction = false;

		// Delay-only mode just empties the bar. Intensive mode rechecks the whole text at once.
		if (gingerTheTextAfterDelayOnly()) {
			cleanCandidateView();
			}
		else
			refreshCorrections();
		
		// With -1 and the trigger flag cleared above, delay-only mode schedules the 800 ms diff of
		// the new editor's text.
		onUpdateSelection(-1);
		}

	private void resetUndo() {
		showUndoButton(false);
		if (!iRecentCorrections.isEmpty())
			iRecentCorrections.clear();
		}
	
	/**
	 * Acts only when the requested visibility differs from btnUndo's current one. Showing undo
	 * also shows the label and hides approve-all; hiding it shows approve-all again, enabled only
	 * if a button is visible.
	 */
	private void showUndoButton(boolean aVisibile) {
		boolean vVisibility = btnUndo.getVisibility() == View.VISIBLE;
		if (vVisibility != aVisibile) {
			setUndoVisibility(aVisibile ? View.VISIBLE : View.GONE);
			lblWritingChecked.setVisibility(aVisibile ? View.VISIBLE : View.GONE);
			if (aVisibile) {
				if (canRunAnimations())
					lblWritingChecked.startAnimation(AnimationUtils.loadAnimation(iContext, android.R.anim.fade_in));
				showCorrectAllButton(false, false);
				}
			else
				{
				btnUndo.clearAnimation();
				setUndoVisibility(View.GONE);
				
				showCorrectAllButton(true, isCorrectionsParentHasVisiableChildren());
				}
			}
		if (aVisibile)
			showNoCorrectionsFound(false);
		}

	/**
	 * Each BI helper builds its map inside a try; any failure building or sending the event is
	 * caught and dropped, so the correction action goes on.
	 */
	private void trackBI_IgnoreCorrectionEvent(CorrectionTag aCorrection) {
		try	{
			HashMap<String, String> vData = new HashMap<String, String>();
			if (aCorrection != null)
				vData.put("Correctiondetails", createCorrectionDetailsFromTag(aCorrection));
			vData.put("application", iTextContext.getCurrentApplicationPackage());
			trackBIEvent("IgnoreCorrectionEvent", "1.0", vData);
			}
		catch (Throwable t) {}
		}

	/**
	 * Sentence and correction counts come from correctAll.
	 */
	private void trackBI_ApproveAllEvent(int aNumberOfCorrectedSentences, int aNumberOfCorrections) {
		try	{
			HashMap<String, String> vData = new HashMap<String, String>();
			vData.put("NumberOfSentences", String.valueOf(aNumberOfCorrectedSentences));
			vData.put("NumberOfCorrections", String.valueOf(aNumberOfCorrections));
			vData.put("application", iTextContext.getCurrentApplicationPackage());
			trackBIEvent("ApproveAllEvent", "1.0", vData);
			}
		catch (Throwable t) {}
		GingerAnalytics.getInstance().sendEvent("Usage", "ApproveGrammarQuery", "ApproveGrammarQuery", null);
		}

	private void trackBI_ApproveEvent(CorrectionTag aCorrection) {
		try	{
			HashMap<String, String> vData = new HashMap<String, String>();
			vData.put("Correctiondetails", createCorrectionDetailsFromTag(aCorrection));
			vData.put("application", iTextContext.getCurrentApplicationPackage());
			trackBIEvent("ApproveEvent", "1.0", vData);
			}
		catch (Throwable t) {}
		GingerAnalytics.getInstance().sendEvent("Usage", "ApproveGrammarQuery", "ApproveSingleGrammarQuery", null);
		}

	private void trackBI_LongTapEvent(CorrectionTag aCorrection) {
		try	{
			HashMap<String, String> vData = new HashMap<String, String>();
			vData.put("WordHighlighted", aCorrection.mistakeText);
			vData.put("Correctiondetails", createCorrectionDetailsFromTag(aCorrection));
			vData.put("application", iTextContext.getCurrentApplicationPackage());
			trackBIEvent("LongTapEvent", "1.0", vData);
			}
		catch (Throwable t) {}
		}

	private void trackBI_UndoEvent(String aOriginalEvent, List<CorrectionTag> aCorrections) {
		try	{
			HashMap<String, String> vData = new HashMap<String, String>();
			vData.put("Originalevent", aOriginalEvent);
			vData.put("correctionsDetails", createCorrectionsDetailsFromTags(aCorrections));
			vData.put("application", iTextContext.getCurrentApplicationPackage());
			trackBIEvent("UndoEvent", "1.0", vData);
			}
		catch (Throwable t) {}
		}

	/**
	 * For each correction, the first suggestion's text and learning category are used, or "" and 0
	 * when there are none.
	 */
	private String buildCorrectionsDetailsFromResult(GingerTheTextResult aResult) throws JSONException {
		JSONArray vArray = new JSONArray();
		for (Correction c: aResult.corrections) {			
			JSONObject vJSON = new JSONObject();
			vJSON.put("Original", c.mistakeText);
			vJSON.put("Suggestion", c.suggestions.length > 0 ? c.suggestions[0].text : "");
			vJSON.put("correctionType", typeToString(c.type));
			vJSON.put("learningCategory", c.suggestions.length > 0 ? c.suggestions[0].learningCategoryId : 0);
			vArray.put(vJSON);
			}
		return Utils.getCleanedJsonString(vArray.toString());			
		}
	
	private String createCorrectionDetailsFromTag(CorrectionTag c) throws JSONException {
		return Utils.getCleanedJsonString(createJsonFromCorrectionTag(c).toString());
		}
	
	private JSONObject createJsonFromCorrectionTag(CorrectionTag c) throws JSONException {
		JSONObject vJSON = new JSONObject();
		vJSON.put("Original", c.mistakeText);
		vJSON.put("Suggestion", c.hasSuggestion() ? c.correctText : "");
		vJSON.put("correctionType", typeToString(c.type));
		vJSON.put("learningCategory", c.learningCategoryId);
		return vJSON;
		}

	private String createCorrectionsDetailsFromTags(List<CorrectionTag> aCorrections) throws JSONException {
		JSONArray vArray = new JSONArray();
		for (CorrectionTag c: aCorrections) {			
			vArray.put(createJsonFromCorrectionTag(c));
			}
		return Utils.getCleanedJsonString(vArray.toString());			
		}

	/**
	 * Correction type codes 1 to 4 map to the labels below; any other value gives an empty string.
	 */
	private String typeToString(int aType) {
		switch (aType)
			{
			case 2:
				return "Misused";
			case 1:
				return "Spelling";
			case 3:
				return "Grammar";
			case 4:
				return "Synonyms";
			}
		return "";
		}

	/**
	 * Same state swap as trackRephraseEvent, using the add-to-dictionary state.
	 */
	private void trackAddToDictionaryEvent(String aVertical) {
		KeyboardState vPrevState = KeyboardPref.getPref().getKeyboardState();
		KeyboardPref.getPref().setKeyboardState(KeyboardState.GingerKeyboardAddtoDictioary);
		
		trackEvent(aVertical, null, null);
		
		KeyboardPref.getPref().setKeyboardState(vPrevState);
		}

	@Override
	public void onRephraseStarted() {
	}

	@Override
	public void onRephraseEnded() {
	}

	@Override
	public void onRephraseError(Throwable aThrowable) {
	}

	@Override
	public void onRephraseDone(GingerTheTextResult aResult, int aSentenceIndex, String aOriginalSentanceText, Object aUserData, boolean aFromCache) {
		int vFoundCount = iCurrentSentencesWithRephrase.size();
		
		if (aFromCache == false) {
			RephraseWindow.trackBI_RephraseTheTextRTEvent(this, iTextContext, aResult, aOriginalSentanceText, aFromCache);
			trackRephraseEvent("RephraseTheTextEvent", null, null);
			}
		
		// A sentence index is kept only if the result has a suggestion and the current text still
		// has the same trimmed sentence at that index. Otherwise the entry is removed, and
		// aUserData is stored as the SentenceInfo.
		if (Utils.length(aResult.corrections) > 0 && Utils.length(aResult.corrections[0].suggestions) > 0) {
			String vText = iTextContext.getEntireText();
			if (vText == null) vText = "";

			String[] vLines = GingerTextUtils.splitToSentences(vText);
			if (aSentenceIndex >= vLines.length || vLines[aSentenceIndex].trim().equals(aOriginalSentanceText.trim()) == false)
				iCurrentSentencesWithRephrase.remove(aSentenceIndex);
			else
				iCurrentSentencesWithRephrase.put(aSentenceIndex, (SentenceInfo) aUserData);
		} else {
			iCurrentSentencesWithRephrase.remove(aSentenceIndex);
		}

		if (iCurrentSentencesWithRephrase.size() != vFoundCount)
			iTextContext.onRephraseCountChanged(vFoundCount, iCurrentSentencesWithRephrase.size());
		}

	public boolean hasSentencesWithRephrase() {
		return iCurrentSentencesWithRephrase.size() > 0;
		}

	/**
	 * With no text to verify, the stored entries come back in map order. Otherwise the given text
	 * is split again, and sentences whose trimmed text matches a stored one are returned with
	 * their current offsets, sorted by position. A matching sentence that appears twice is
	 * returned twice.
	 */
	public SentenceInfo[] getSentencesWithRephrase(String aCurrTextVerify) {
		int vCount = iCurrentSentencesWithRephrase.size();
		GingerTextUtils.SentenceInfo[] vSentences = new GingerTextUtils.SentenceInfo[vCount]; 
		iCurrentSentencesWithRephrase.values().toArray(vSentences);
		
		if (aCurrTextVerify == null)
			return vSentences; 
		
		Vector<SentenceInfo> vTrimmedVerify = GingerTextUtils.getTrimmedSentences(GingerTextUtils.splitToSentences(aCurrTextVerify));
		Vector<SentenceInfo> vFinalSentences = new Vector<SentenceInfo>();

		for (int j = 0; j < vTrimmedVerify.size(); j++) {
			String vSentenceAtPos = vTrimmedVerify.get(j).trimmedSentence;
			for (int i = 0; i < vCount; i++) {
				if (vSentences[i].trimmedSentence.equals(vSentenceAtPos)) {
					vFinalSentences.add(vTrimmedVerify.get(j));
					break;
					}
				}
			}
		
		Collections.sort(vFinalSentences, new Comparator<SentenceInfo>() {
			@Override
			public int compare(SentenceInfo lhs, SentenceInfo rhs) {
				return lhs.offsetInText - rhs.offsetInText;
			}});		
		GingerTextUtils.SentenceInfo[] vRephrasedSentences = new GingerTextUtils.SentenceInfo[vFinalSentences.size()];
		vFinalSentences.toArray(vRephrasedSentences);
		
		return vRephrasedSentences;
		}

	/**
	 * Notifies the text context only if there was something to clear.
	 */
	public void resetRephrase() {
		int vFoundCount = iCurrentSentencesWithRephrase.size();		
		iCurrentSentencesWithRephrase.clear();
		if (iCurrentSentencesWithRephrase.size() != vFoundCount)
			iTextContext.onRephraseCountChanged(vFoundCount, iCurrentSentencesWithRephrase.size());
		}
	
	private void trackBI_PersonalDictionaryModification(String aWord) {
		try	{
			HashMap<String, String> vData = new HashMap<String, String>();
			vData.put("word", aWord);
			vData.put("modification", "WordAddition");
			trackBIEvent("PersonalDictionaryModification", "1.0", vData);
			}
		catch (Throwable t) {}

		GingerAnalytics.getInstance().sendEvent("Usage", "AddedToDictionaryEvent", "", null);			
		}
	
	private void trackBI_RegisterFromDICT() {
		try	{
			HashMap<String, String> vData = new HashMap<String, String>();
			vData.put("Application", iTextContext.getCurrentApplicationPackage());
			trackBIEvent("RegisterFromDICT", "1.0", vData);
			}
		catch (Throwable t) {}
		}

	/**
	 * After a deletion of aTo - aFrom characters, moves the buttons from aTo + 1 onward left by
	 * that amount. It moves offsetOfSentance as well, so their range ids stay the same. For
	 * example, deleting 10..15 moves a button at 20..22 to 15..17.
	 */
	private void shiftCorrectionsOnDelete(int aFrom, int aTo) {
		int vDiff = aTo - aFrom;
		if (vDiff > 0) {
			Vector<View> vCorrectionsToShift = getCorrectionsInRange(aTo + 1, Integer.MAX_VALUE);
			for (View v: vCorrectionsToShift) {
				CorrectionTag c = (CorrectionTag)v.getTag();
				c.mistakeFrom = c.mistakeFrom - vDiff;
				c.mistakeTo = c.mistakeTo - vDiff;
				c.offsetOfSentance = c.offsetOfSentance - vDiff;
				}
			}
		}	

	private void performGingerTheText(String aText, boolean aLastAlsoCompleted, GingerTheSentancesEvents aListener, Object aUserData, int aUpdateStart, int aUpdateEnd, boolean aFromTyping) {
		// Stops the spelling timer, and the full-grammar timer only when the last sentence counts
		// as completed, so a pending full check survives an on-the-fly request.
		if (iDisableGingerTheText) return;
		stopInactivityTimer(aLastAlsoCompleted);

		int vPerformingGinger = iGingerDispatcher.performGingerTheText(aText, aLastAlsoCompleted, aListener, aUserData, aUpdateStart, aUpdateEnd, aFromTyping);
		// A return of 0 from the dispatcher means nothing was sent, and no timeout tracking
		// starts. None starts while offline either.
		if (vPerformingGinger == 0) return;
		
		if (inOfflineState()) return;
		
		if (iGingerTheTextPerformedAt == 0) {
			iGingerTheTextPerformedAt = System.currentTimeMillis();
			iGingerTheTextTimeoutAfter = NetworkUtils.isConnectedToWiFi(iContext) ? (1000 * 12) : (1000 * 24);
			}
		// One poller at a time checks every 500 ms. It ends when a done, cancel or error callback
		// clears the start time, or when the timeout passes. For example, a Wi-Fi check started at
		// t stops being tracked after t + 12 s.
		if (iIsMeasuringGingerTheTextTimeout == false) {
			btnCorrectAll.postDelayed(new Runnable() {					
					@Override
					public void run() {
						if (iGingerTheTextPerformedAt != 0) {						
							long vNow = System.currentTimeMillis();
							if (iGingerTheTextPerformedAt + iGingerTheTextTimeoutAfter < vNow) {
								iGingerTheTextPerformedAt = 0;
								iIsMeasuringGingerTheTextTimeout = false;								
								}
							else
								btnCorrectAll.postDelayed(this, 500);
							}
						else
							iIsMeasuringGingerTheTextTimeout = false;
						}
					}, 500);
			iIsMeasuringGingerTheTextTimeout = true;
			}
		}

	/**
	 * The icon's visibility is the offline state that other code reads.
	 */
	protected boolean inOfflineState() {
		return iconConnError.getVisibility() == View.VISIBLE;
		}
	
	public boolean isOnline() {
		return NetworkUtils.isOnline(iContext);
		}

	/**
	 * The message type chooses between a full-grammar check (completed) and an on-the-fly spelling
	 * check. The cursor from arg1 is both the fallback cursor and the update range.
	 */
	private void onInactivityTimout(Message aMsg) {
		int vSelectionStartPos = aMsg.arg1;
		long vReferenceTime = ((Long)aMsg.obj).longValue();
		
		boolean vCompleted = aMsg.what == CHECK_FULL_GRAMMAR;
		
		long vNow = System.currentTimeMillis();
		
		GingerTheTextAppData vAppData = new GingerTheTextAppData(vSelectionStartPos, iTextContext.getCurrentApplicationPackage(), "InactivityTimeout", vCompleted == false);

		performGingerTheText(iTextContext.getEntireText(), vCompleted, this, vAppData, vSelectionStartPos, vSelectionStartPos, false);
		}

	/**
	 * Restarts both timers from now. The spelling message is queued only in intensive mode; both
	 * fire after 800 ms with the cursor in arg1.
	 */
	public void setInactivityTimer(int aSelectionStartPos) {
		iMainHandler.removeMessages(CHECK_SPELLING);
		iMainHandler.removeMessages(CHECK_FULL_GRAMMAR);
		long vReferenceTime = System.currentTimeMillis();

		Message vMsgOnTheFly = iMainHandler.obtainMessage(CHECK_SPELLING, aSelectionStartPos, 0, Long.valueOf(vReferenceTime));
		Message vMsg = iMainHandler.obtainMessage(CHECK_FULL_GRAMMAR, aSelectionStartPos, 0, Long.valueOf(vReferenceTime));
		
		if (isInIntensiveMode())
			iMainHandler.sendMessageDelayed(vMsgOnTheFly, InactivityAfter_SpellingCheck);
		iMainHandler.sendMessageDelayed(vMsg, InactivityAfter_FullGrammar);
		}	

	void stopInactivityTimer(boolean aFullGrammar) {
		if (isInIntensiveMode())
			iMainHandler.removeMessages(CHECK_SPELLING);
		if (aFullGrammar)
			iMainHandler.removeMessages(CHECK_FULL_GRAMMAR);
		}

	public void setTextContext(TextContextInterface aEditor) {
		// Every editor call goes through the wrapper, so self-made edits pause the dispatcher and
		// keep iBefore in step.
		iTextContext = new TextContextWrapper(aEditor);
		}

	/**
	 * The index overload always notifies; this one notifies only when asked, which undo uses to
	 * notify after its replacement.
	 */
	private void addCorrectionView(View aView, boolean aTriggerOnAdd, boolean aIsUndo) {
		viewCorrectionsParent.addView(aView);
		if(aTriggerOnAdd) {
			onAddCorrection(aView, aIsUndo);
		}
		showNoCorrectionsFound(false);
		}
	
	private void addCorrectionView(View aView, int aIndex) {
		viewCorrectionsParent.addView(aView, aIndex);
		onAddCorrection(aView, false);
		showNoCorrectionsFound(false);
		}
	
	private void onAddCorrection(View aView, boolean aIsUndo) {
		CorrectionTag vCorrectionTag = (CorrectionTag)aView.getTag();
		// The listener receives an exclusive end (mistakeTo + 1) and whether the button has a
		// suggestion.
		if (iCorrectionsUpdateListener != null)
			iCorrectionsUpdateListener.onCorrectionAdded(vCorrectionTag.mistakeFrom, vCorrectionTag.mistakeTo + 1, aView, vCorrectionTag.hasSuggestion(), correctionsList);
		onCorrectionsCountUpdated(aIsUndo);
		}

	/**
	 * When the last visible button goes, approve-all is disabled and the no-corrections indication
	 * is requested. The listener gets the inclusive end.
	 */
	private void removeCorrection(View aView) {
		aView.setSelected(false);
		viewCorrectionsParent.removeView(aView);
		onCorrectionsCountUpdated(false);
		if (isCorrectionsParentHasVisiableChildren() == false) {
			showCorrectAllButton(true, false);
			showNoCorrectionsFound(true);
			}
		CorrectionTag vCorrectionTag = (CorrectionTag)aView.getTag();
		if (iCorrectionsUpdateListener != null)
			iCorrectionsUpdateListener.onCorrectionRemoved(vCorrectionTag.mistakeFrom, vCorrectionTag.mistakeTo, aView, correctionsList);
		}
	
	/**
	 * Recomputes the visible counts, informs the parent and adds any increase to the stored total.
	 * At zero, the "writing checked" label appears only after a user approval set
	 * correctionMadeFlag. In window mode a zero count is also pushed to the window.
	 */
	private void onCorrectionsCountUpdated(boolean aAddedByUndo) {		
		CorrectionsInfo vCorrectionsInfo = getCorrectionsVisiableCount();
		iParent.onCorrectionsCountUpdated(vCorrectionsInfo, aAddedByUndo);
		
		sumCorrectionsCount(vCorrectionsInfo.totalCount);

		correctionsCount.setText(vCorrectionsInfo.totalCount + "");
		if (vCorrectionsInfo.totalCount == 0) {
			if (correctionMadeFlag) {
				showNoCorrectionsFound(false);
				showWritingChecked(true);
				correctionMadeFlag = false;
			}
			} 
		else	{
			showNoCorrectionsFound(false);
			showWritingChecked(false);
			}
		if (enableCorrectionsWindow()) {
			if (vCorrectionsInfo.totalCount == 0) {
				correctionCountUpdated(getCorrectionsCount());
				}
			}
		}

	public void setCorrectionsUpdateListener(CorrectionsUpdateEvents aListener) {
		iCorrectionsUpdateListener = aListener;		
		}
	
	public void setEnableAddToDictionaryFunctionality(boolean aEnabled) {
		iEnableAddToDictionaryFunctionality = aEnabled;
		}
	
	public void setEnableRephraseDuringGrammar(boolean aEnabled) {
		iGingerDispatcher.setEnableRephrase(aEnabled);
		}

	public void onDestory() {
		unregisterToConnectionChanges();
		showProcessingIndication(false);
		stopInactivityTimer(true);
		iGingerDispatcher.setPause(false);
		dismissPopups();
	}

	public static void onDestoryService() {
		GingerTheSentancesDispatcher.onDestory();					
		RephraseDispatcher.onDestory();					
		}
	
	/**
	 * Adding a word rechecks the whole text, so every button for that word disappears.
	 */
	public void addWordToIgnoreList(String aWord) {
		sIgnoredWords.put(aWord, "");
		
		refreshCorrections();
		}
	
	public void clearIgnoreList() {
		sIgnoredWords.clear();		
		}

	/**
	 * Buttons without a suggestion are GONE and are left out of both counts.
	 */
	public CorrectionsInfo getCorrectionsVisiableCount() {
		CorrectionsInfo vInfo = new CorrectionsInfo();
		int vCount = viewCorrectionsParent.getChildCount();
		for (int i = 0; i < vCount; i++) {
			View v = viewCorrectionsParent.getChildAt(i);
			CorrectionTag c = (CorrectionTag)v.getTag();
			if (v.getVisibility() == View.VISIBLE) {  
				vInfo.totalCount++;
				if (c.moreCorrectionInfo.isImportant())
					vInfo.importantCount++;
				}
			}
		return vInfo;
		}
	
	public ArrayList<View> getCorrectionsViews() {
		ArrayList<View> vViews = new ArrayList<View>();
		
		int vCount = viewCorrectionsParent.getChildCount();
		for (int i = 0; i < vCount; i++) {
			View v = viewCorrectionsParent.getChildAt(i);
			if (viewCorrectionsParent.getChildAt(i).getVisibility() == View.VISIBLE)  
				vViews.add(v);
			}		
		return vViews;
		}
	
	/**
	 * Refs are numbered in visible order and carry each button's text.
	 */
	public List<ViewRef> getCorrectionsViewsRef() {
		List<ViewRef> vRefs = new ArrayList<ViewRef>();
		int i = 0;
		for (View v: getCorrectionsViews()) {
			ViewRef r = ViewRef.fromView(v, 1);
			r.index = i++;
			r.text = ((TextView)v).getText().toString(); 
			vRefs.add(r);
			}
		return vRefs;
		}
	
	public ViewRef getCorrectAllButtonViewRef() {
		if (btnCorrectAll.isShown())
			return ViewRef.fromView(btnCorrectAll, 2);
		else
			return null;
		}

	public ViewRef getUndoButtonViewRef() {
		if (btnUndo.isShown())
			return ViewRef.fromView(btnUndo, 3);
		else
			return null;
		}

	private boolean isCorrectionsParentHasVisiableChildren() {
		if (viewCorrectionsParent.getChildCount() > 0) {
			for (int i = 0; i < viewCorrectionsParent.getChildCount(); i++)	{
				if (viewCorrectionsParent.getChildAt(i).getVisibility() == View.VISIBLE)
					return true;
				}
			}
		return false;
		}
	
	/**
	 * Moves every button overlapping [aStart, aEnd] by aOffset. iStartSelection moves too when it
	 * is at or after aStart. Only mistakeFrom and mistakeTo change; offsetOfSentance stays as is.
	 */
	private void offsetCorrections(int aStart, int aEnd, int aOffset) {
		if (aOffset == 0) return;
		Vector<View> vCorrectionsToOffset = getCorrectionsInRange(aStart, aEnd);
		for (View v: vCorrectionsToOffset) {
			CorrectionTag c = (CorrectionTag)v.getTag();
			c.mistakeFrom = c.mistakeFrom + aOffset;
			c.mistakeTo = c.mistakeTo + aOffset;
			}

		if (iStartSelection != -1)
			if (aStart <= iStartSelection)
				iStartSelection += aOffset;
			}

	@Override
	public void afterTextChanged(Editable aS) {
		}

	/**
	 * Hiding is done only if the label is visible. Showing fades it in when the panel is shown and
	 * cancels the pending no-corrections message.
	 */
	private void showWritingChecked(boolean aShow) {
		if (aShow == false) {
			if (lblWritingChecked.getVisibility() == View.VISIBLE)
				lblWritingChecked.setVisibility(View.GONE);
			return;
			}
		
		if (lblWritingChecked.getVisibility() == View.VISIBLE) return;
		lblWritingChecked.setVisibility(View.VISIBLE);
			if (canRunAnimations())
				lblWritingChecked.startAnimation(AnimationUtils.loadAnimation(iContext, android.R.anim.fade_in));
		showNoCorrectionsFound(false);
		}

	/**
	 * In window mode nothing happens. A call with false cancels any pending
	 * MSG_SHOW_NO_CORRECTIONS_FOUND.
	 */
	private void showNoCorrectionsFound(boolean aVisibile) {
		if (enableCorrectionsWindow()) return;
		if (aVisibile) return;
		
		if (aVisibile) {
			iMainHandler.removeMessages(MSG_SHOW_NO_CORRECTIONS_FOUND);
			Message vMsg = iMainHandler.obtainMessage(MSG_SHOW_NO_CORRECTIONS_FOUND);
			iMainHandler.sendMessageDelayed(vMsg, InactivityAfter_NoMistakesFound);
			}
		else
			{
			iMainHandler.removeMessages(MSG_SHOW_NO_CORRECTIONS_FOUND);
			}
		}

	/**
	 * With any ignored words the "writing checked" label is shown. Otherwise it returns while undo
	 * is visible, during approve-all, while offline, or while any button is visible, and hides the
	 * label if it gets past those checks.
	 */
	protected void showNoCorrectionsFoundImpl() {
		if (sIgnoredWords.size() > 0) {
			showWritingChecked(true);
			return;
			}
		
		if (btnUndo.getVisibility() == View.VISIBLE || iDuringCorrectAllProcess == true) return;
		
		if (inOfflineState()) return;
		
		if (isCorrectionsParentHasVisiableChildren()) return;

		showWritingChecked(false);
		}

	/**
	 * Paused when the dispatcher is paused or briefly paused, or during approve-all or undo. The
	 * text callbacks, refreshes and diffs all check this.
	 */
	protected boolean isPaused() {
		return iGingerDispatcher.isPaused() || iGingerDispatcher.isPauseMomently() || iDuringCorrectAllProcess == true || iDuringUndoProcess == true;
	}
	public void setIntensiveMode(boolean aEnable) {
		iIntensiveModeOn = aEnable;
		}

	/**
	 * disableIntensiveMode overrides setIntensiveMode.
	 */
	private boolean isInIntensiveMode() {
		if (iDisableIntensiveMode)
			return false;
		else
			return iIntensiveModeOn;
		}
	
	/**
	 * Reported 250 ms later on the button's message queue.
	 */
	private void reportOnFeatureUsage() {
		btnCorrectAll.postDelayed(new Runnable() {
			@Override
			public void run() {
				AppController.getInstance().onFeatureUsage();
			}}, 250);
		}
	
	/**
	 * Accepts at most one action per 250 ms, and only accepted calls move the timestamp. For
	 * example, taps at 1000, 1200 and 1260 ms: 1000 is accepted, 1200 is rejected, 1260 is
	 * accepted.
	 */
	private boolean canPerformInputAction() {
		long now = System.currentTimeMillis();
		if (iLastInputActionWas + 250 > now) {
			return false;
			}
		else
			iLastInputActionWas = now;
		
		return true;
		}

	public void setCorrectionClicked(boolean aCorrectionWasJustClicked) {
		wasCorrectionJustClicked = aCorrectionWasJustClicked;
	}

	public boolean wasCorrectionClicked() {
		return wasCorrectionJustClicked;
	}

	public void setAvoidCapitalization(boolean aAvoidCap) {
		iGingerDispatcher.setAvoidCapitalization(aAvoidCap);
		}

	public void onStartWriting() {
	}

	public void onUpdateSelection(int aNewSelStart) {		
		// The trigger flag is consumed here whatever the outcome.
		boolean vTriggerGingerOnNextTextSelelction = iTriggerGingerOnNextTextSelelction;
		iTriggerGingerOnNextTextSelelction = false;

		if (isTextProvidedLocally())
			removeCorrectionsUponTextChange();

		
		if (isPaused()) return;
		
		// In delay-only mode, a selection change waits 800 ms of quiet before diffing the text. A
		// pending sentence-end or KEYCODE_DOUBLE_SPACE_PERIOD_ACTION trigger runs it at once instead.
		if (gingerTheTextAfterDelayOnly() && vTriggerGingerOnNextTextSelelction == false) {
			if (iTextContext.isSelectingText()) return;

			// An empty editor with the cursor at 0 clears the ignore table, so previously ignored
			// words get corrections in the next text.
			if (aNewSelStart == 0 && sIgnoredWords.size() > 0 && KeyboardController.isCreated() && KeyboardController.getInstance().getEditingUtils().isEditorEmpty())
				clearIgnoreList();
			
			iMainHandler.removeMessages(UPDATE_SELECTION_INACTIVITY_TIMEOUT);
			iMainHandler.sendEmptyMessageDelayed(UPDATE_SELECTION_INACTIVITY_TIMEOUT, 800);				
			}
		else
			triggerGingerOnUpdatedText();
	}
	
		private void onUpdateSelectionInactivityTimeout(Message aMsg) {
		triggerGingerOnUpdatedText();
	}

	/**
	 * Replays the difference between iBefore and the current text through this object's
	 * TextWatcher methods, then takes the current text as the new snapshot.
	 */
	public void triggerGingerOnUpdatedText() {
		if (isPaused()) return;
		
		String vAfter = iTextContext.getEntireText();
		if (vAfter == null)	return;
		
		TextWatcherDispatcher.watchTextChange(iBefore, vAfter, this);
				
		iBefore = vAfter;
	}

	protected boolean gingerTheTextAfterDelayOnly() {
		return isInIntensiveMode() == false;
		}

	private int cpFontSize = 0;
	public void setCpFontSize(int aFontSize) {
		cpFontSize = aFontSize;
	}
	
	/**
	 * Sample views pass false to the theme lookup.
	 */
	private KBThemeProps getProps() {
		return ThemeProvider.getSelectedKeyboardThemeProps(iContext, !iParent.isSample());
		}	

	public void disableIntensiveMode(boolean aDisable) {
		iDisableIntensiveMode = aDisable;
		}

	public void setIsTextProvidedLocally(boolean aIsTextProvidedLocally) {
		iIsTextProvidedLocally = aIsTextProvidedLocally;
	}

	private boolean isTextProvidedLocally() {
		return iIsTextProvidedLocally;
	}

	/**
	 * Animations and animated scrolling run only while the corrections panel is on screen.
	 */
	private boolean canRunAnimations() {
		return iGingerCorrectionsView.isShown();
		}

	private void removeCorrectionsUponTextChange() {
		String vAfter = iTextContext.getEntireText();
		if (vAfter == null)	return;
		
		TextWatcherDispatcher.watchTextChange(iBefore, vAfter, iTextWatcherToRemoveCorrectionsOnly);
		}

	/**
	 * Cursor saved when the panel opens in window mode, or -1. offsetCorrections and correctAll
	 * move it, and closePanel restores it and resets it to -1.
	 */
	private int iStartSelection = -1;

	private void pauseMomently() {
		iGingerDispatcher.pauseMomently();
		}
	
	public interface TextContextInterface {
		boolean flashRegion(int aStartPos, int aEndPos);
		boolean flashRegion(int aStartPos, String aNewText);
		String getCurrentApplicationPackage();
		String getEntireText();
		int getSelectionEnd();
		int getSelectionStart();
		boolean isEmailSamsungEditor();
		boolean isSelectingText();
		boolean isSelectionPossible();
		void onInternentConnectivityStateChanged(boolean aOnline);
		void onRephraseCountChanged(int aPrevCount, int aNewCount);
		void openRegistrationScreen(String aRegistrationSource, Runnable aOnSuccess);
		boolean replace(int start, int end, String text);
		void scrollToPos(int aPos);
		void setSelection(int aStart);
		void setSelection(int aStart, int aEnd);
		void setText(Spannable sp, BufferType t);
		}
	
	/**
	 * Pass-through to the real editor. Selection, scroll, replace and flash calls first call
	 * pauseMomently(), which isPaused() reports through the dispatcher's isPauseMomently().
	 */
	class TextContextWrapper implements TextContextInterface {

		public int getSelectionStart() {
			return textContext.getSelectionStart();
			}
		
		@Override
		public int getSelectionEnd() {
			return textContext.getSelectionEnd();
			}

		@Override
		public boolean isSelectionPossible() {
			return textContext.isSelectionPossible();
			}

		public void setSelection(int aStart) {
			pauseMomently();
			textContext.setSelection(aStart);
			}
		
		public void setSelection(int aStart, int aEnd) {
			pauseMomently();
			textContext.setSelection(aStart, aEnd);
			}
		
		public void scrollToPos(int aPos) {
			pauseMomently();
			textContext.scrollToPos(aPos);
			}
		
		public String getEntireText() {
			return textContext.getEntireText();
			}

		@Override
		public void setText(Spannable sp, BufferType t) {
			textContext.setText(sp, t);
		}

		public boolean replace(int start, int end, String text, String aOriginalReplacedWord) {
			
			String beforeReplace = iBefore;
			boolean vReplaced = replace(start, end, text);
			if (vReplaced && beforeReplace != null && aOriginalReplacedWord != null) {
				if (end <= beforeReplace.length() && beforeReplace.substring(start, end).equals(aOriginalReplacedWord)) {
					StringBuilder sb = new StringBuilder(beforeReplace);
					sb.replace(start, end, text);
					iBefore = sb.toString();
					}
				}
			
			return vReplaced;
			}
		
		/**
		 * A successful replace clears the snapshot; a failed one leaves it.
		 */
		public boolean replace(int start, int end, String text) {
			pauseMomently();
			boolean vReplaced = textContext.replace(start, end, text);
			if (vReplaced)
				iBefore = null;
			return vReplaced;
			}

		public String getCurrentApplicationPackage() {
			return textContext.getCurrentApplicationPackage();
			}
		
		public void onRephraseCountChanged(int aPrevCount, int aNewCount) {
			textContext.onRephraseCountChanged(aPrevCount, aNewCount);
			}
		
		@Override
		public void openRegistrationScreen(String aRegistrationSource, Runnable aOnSuccess) {
			textContext.openRegistrationScreen(aRegistrationSource, aOnSuccess);
			}
		
		@Override
		public boolean isEmailSamsungEditor() {
			return textContext.isEmailSamsungEditor();
			}

		@Override
		public void onInternentConnectivityStateChanged(boolean aOnline) {
			textContext.onInternentConnectivityStateChanged(aOnline);
			}
		
		@Override
		public boolean flashRegion(int aStartPos, int aEndPos) {
			pauseMomently();
			return textContext.flashRegion(aStartPos, aEndPos);
			}

		@Override
		public boolean flashRegion(int aStartPos, String aNewText) {
			pauseMomently();
			return textContext.flashRegion(aStartPos, aNewText);
			}
		
		@Override
		public boolean isSelectingText() {			
			return textContext.isSelectingText();
			}

		private final TextContextInterface textContext;
		
		public TextContextWrapper(TextContextInterface aContext) {
			textContext = aContext;
			}
		};

	/**
	 * Popup whose cancel() records that it was closed by cancel before dismissing it.
	 */
	public class Bubble extends PopupWindow {
		private boolean iCanceled;

		public Bubble(Context aContext) {
			super(aContext);
			}
		
		void cancel() {
			iCanceled = true;
			dismiss();
		}
		public boolean isCanceled() 
		{
			return iCanceled;
		}
		
	}

	/**
	 * Adds only increases to the stored total, and the baseline follows every count. For example,
	 * 3 to 5 adds 2; 5 to 2 adds nothing and sets the baseline to 2; then 2 to 4 adds 2.
	 */
	private void sumCorrectionsCount(int aCount) {
		int vAdded = aCount - iLastCorrectionsCount;
		iLastCorrectionsCount = aCount;
		if (vAdded <= 0) return;
		
		long vCurrent = Pref.getPref().getSumOfCorrectionsCount();
		long vAdd = vCurrent + vAdded;
		
		Pref.getPref().setSumOfCorrectionsCount(vAdd);
	}

	private Context getContext() {
		return iContext;
		}

	public void panelBecomeVisible(boolean aShow) {
		// In window mode the cursor is saved and the current text is diffed with the dispatcher in
		// cache-only mode, which is switched off again right after. The window is then shown, and
		// each opening is counted.
		if (aShow) {
			if (enableCorrectionsWindow()) {
				iStartSelection = iTextContext.getSelectionStart();
				iGingerDispatcher.cacheOnly(true);
				triggerGingerOnUpdatedText();
				iGingerDispatcher.cacheOnly(false);
				}
			showCorrectionsWindow(true,false);
			Pref.getPref().appendAccessGrammarCount(getContext());
			}
		else
			dismissCorrectionWindow();
		}

	public View getClipboardHistoryPanelView() {
		// doCreate runs on every call before the panel's view is returned.
		clipboardHistoryPanel.doCreate(null);
		return clipboardHistoryPanel.getView();
		}

	private boolean enableCorrectionsWindow() {
		return iEnableCorrectionsWindow;
	}

	/**
	 * Bar mode returns at once. Otherwise the window gets the visible buttons, using parentView
	 * when opened from the editor. The upgrade button and the remaining count appear only when the
	 * feature is neither purchased nor covered by premium.
	 */
	public void showCorrectionsWindow(boolean aAnim,boolean isPayFromEditor) {
		if (enableCorrectionsWindow() == false) return;
		
		ArrayList<View> vCorrectionViews = getCorrectionsViews();
		if(isPayFromEditor)
			iCorrectionsWindow.show(vCorrectionViews, aAnim,parentView,getContext());
		else
			iCorrectionsWindow.show(vCorrectionViews, aAnim);


		if(!(PurchasesManager.checkIfPurchased(getContext(), "com.evvofen.keyboard.correction_bar.")) && !PurchasesManager.isUserPremium(iContext)) {
			iCorrectionsWindow.showUpgradeButton(true);
			setCorrectionsLeft();
			}
		else
			{
			iCorrectionsWindow.showUpgradeButton(false);
			}
		}

	private void setCorrectionsLeft() {
		// Shows 0 once the limit is reached, otherwise the capacity left.
		if (FeatureCapacityManager.getInstance().correctionBarFeature.isReachedLimit())
			iCorrectionsWindow.showCorrectionsLeftCount(0);
		else
			iCorrectionsWindow.showCorrectionsLeftCount(FeatureCapacityManager.getInstance().correctionBarFeature.getLeftCapacity());
		}

	@Override
	public boolean onIgnore(final CorrectionTag aTag, final View aView) {
		// After the billing check the word is ignored, which rechecks the text, and this button is
		// removed.
		if (!canUseCorrectionBarFeature(0, "CorrectionWindow"))
			return false;
		
		onCorrectionIgnored(aTag, "CorrectionWindow");
		removeCorrection(aView);
		return true;
		}

	@Override
	public boolean onAdd(final CorrectionTag aTag, final View aView) {
		// Passes the billing check and removes the button; nothing else is done here.
		if (!canUseCorrectionBarFeature(0, "CorrectionWindow"))
			return false;
		
		removeCorrection(aView);
		return true;
		}
	
	@Override
	public void onCorrectionSelected(CorrectionTag aTag, View aView) {
		markCorrection(aTag);
		}

	@Override
	public void onCorrectionUnselect(View aView) {
		unmarkCorrection(aView);
		}

	@Override
	public boolean onApproveAll(int aCount) {
		return onCorrectAll("CorrectionWindow", aCount);
		}
	
	@Override
	public boolean onApprove(final CorrectionTag aTag, final View aView) {
		// A count of 1 is passed to the billing check. The counter shown in the window is
		// refreshed after the approval.
		if (!canUseCorrectionBarFeature(1, "CorrectionWindow"))
			return false;
		
		onCorrectionApproved(aTag, aView);
		removeCorrection(aView);
		setCorrectionsLeft();

		return true;
	}

	@Override
	public void onUpgrade() {
		AppUtils.openUpgradesScreen(getContext(), "", true);
		}
	
	/**
	 * Compares each button with isSame without the range, so buttons for the same mistake text and
	 * suggestion at other positions match too.
	 */
	private void removeCorrectionsWithSameTag(View aView) {
		CorrectionTag vTag = (CorrectionTag)aView.getTag();
		for (int i = 0; i < viewCorrectionsParent.getChildCount(); i++) {
			View v = viewCorrectionsParent.getChildAt(i);
			
			CorrectionTag vTag1 = (CorrectionTag)v.getTag();
			boolean vSame = vTag.isSame(vTag1.moreCorrectionInfo, false);
			if (vSame)
				removeCorrection(v);
			}
		}

	@Override
	public void onWindowClosedByUser(View aView) {
		closePanel(aView);
		}

	/**
	 * Collapses the selection, switches back to the candidate bars and returns the cursor to the
	 * position saved when the window opened.
	 */
	private void closePanel(View aView) {
		unmarkCorrection(aView);
		iParent.toggleCandidatesBarsFromCorrectionWindow();
		if ( iStartSelection != -1) {
			iTextContext.setSelection(iStartSelection);
			iStartSelection = -1;
			}
		}
	
	private void setUndoVisibility(int value){
		if(!enableCorrectionsWindow())
			btnUndo.setVisibility(View.GONE);
		}
	
	/**
	 * Bar mode only; in window mode approve-all stays hidden.
	 */
	private void setCorrectAllVisibility(int value){
		if(!enableCorrectionsWindow())
			btnCorrectAll.setVisibility(value);
		}

	public GingerCandidateViewCorrectionsWindow getWindow(){
		return iCorrectionsWindow;
		}
	}
