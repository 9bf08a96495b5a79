/*
 * Shows rephrase suggestions for one sentence of the editor text at a time in a popup, and lets
 * the user step between sentences, apply a suggestion to the editor and undo it. setContentView
 * wires the buttons and caches panel views. start then picks the sentence index and calls
 * doRephrase, which marks the sentence in the editor and asks RephraseDispatcher for suggestions.
 * Results return through the RephraseEvents callbacks, and onRephraseDone builds the rows through
 * setResults and createSuggestion. Applying a row unmarks the selection, replaces the text through
 * RephraseWindowInterface after delayed posts, and shifts the offsets of later sentences. The
 * shared state is iInfo (sentences, current index, last cursor), the static counters in
 * sTrackingInfo and the static sInstance, and setContentView must be called before start.
 */
package com.evvofen.android.internal.view.rephrase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.billing.FeatureCapacityManager;
import com.evvofen.android.billing.FeatureCapacityManager.Feature;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.KeyboardPref;
import com.evvofen.android.internal.controller.KeyboardPref.KeyboardState;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.GeneralTrackerListener;
import com.evvofen.android.internal.lib.ws.response.GingerTheTextResult;
import com.evvofen.android.internal.lib.ws.response.objects.Correction;
import com.evvofen.android.internal.lib.ws.response.objects.SuggestionInfo;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.cp.GingerCandidateViewLogic.TextContextInterface;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Implements RephraseEvents so the dispatcher reports progress and results back here, and listens
 * to its own dismissal so it can update state before forwarding to an outside listener.
 */
public class RephraseWindow extends PopupWindow implements RephraseEvents, PopupWindow.OnDismissListener, GeneralTrackerListener, OnClickListener
{
	private static final boolean DBG = false;
	private static final String TAG = "RephraseWindow";
	private static final int FREE_REPHRASE_CAPACITY = 10;
	private final Context iContext;
	private final GingerSettings iSettings;
	private final TextContextInterface iTextContext;
	private final RephraseWindowInfo iInfo;
	private View iContentView;
	private CustomRephraseScrollView iScrollView;
	/**
	 * iDismissed is set only in onDismiss, and the dispatcher callbacks check it to drop results
	 * that arrive after the popup closed; iCanceled is set only by cancel().
	 */
	private boolean iDismissed, iCanceled;
	/**
	 * Outside dismiss listener, kept apart from the superclass listener, which is always this
	 * window (see the constructor).
	 */
	private OnDismissListener iDismissListener;
	/**
	 * -1 means the processing icon is hidden and 0 means it is shown; it acts as a flag so
	 * repeated start callbacks don't re-show the icon.
	 */
	private int iProcessingImageIdx = -1;
	private final RephraseDispatcher iRephraseDispatcher;
	
	/**
	 * Both tables serve as sets of sentence indexes, with each key mapped to itself, so
	 * Hashtable.contains (which checks values) works as a membership test; they make per-sentence
	 * counters count each sentence only once.
	 */
	private final Hashtable<Integer, Integer>
		iRephraseCalledIndex,
		iRephraseResponeIndex;
	
	/**
	 * The underline text in the EditText originated the suggestions
	 */
	private StringBuffer iEditorText;
	private GeneralTrackerListener iTracker;
	
	/** Tracking info */
	private static TrackingInfo sTrackingInfo = new TrackingInfo();
	/**
	 * Number of suggestions applied in this window; read through getRephraseSelectedCount.
	 */
	private int iRephraseSelectedCount = 0;
	/**
	 * Child count returned by setResults, which includes the hidden row holding the original text.
	 */
	private int iVisibleSuggstionOffered = 0;
	/**
	 * Time of the last accepted suggestion click; a further click within 1000 ms of it is ignored.
	 */
	private long iSuggestionClickedAt = 0;
	/**
	 * Time the undo button last appeared, or 0 while it is hidden; undo clicks within 1000 ms of
	 * it are ignored.
	 */
	private long iUndoStateBecomeAt = 0;
	/**
	 * Set by the undo button so that the replacement it triggers, by clicking the hidden original
	 * row, skips approval tracking; it is cleared after that replacement.
	 */
	private boolean iUndoModeEnabeld = false;
	/**
	 * Most recently constructed window, cleared in onDismiss; isInstanceShown reads it.
	 */
	private static RephraseWindow sInstance;
	private RephraseWindowInterface iRephraseWindowInterface;
	private TextView previousSuggestionTV;
	/**
	 * Once true, setResults adds a top margin to the suggestion list.
	 */
	boolean isUpgradeButtonShowing;
	private View premiumOverlayView;
	private View anchor;
	private Button newUpgradeButton;
	private LinearLayout newUpgradeLayout;
	/**
	 * When true, showNewUpgradeButton leaves the upgrade layout untouched.
	 */
	private boolean isFirstTimeLimitReached;
	private View freeTrialRephraseLayout;
	/**
	 * The single row now showing its undo button; selecting another row resets it first.
	 */
	View currentUndoParent = null;

	/**
	 * Only the free-trial banner registers this listener. The event recorded depends on whether
	 * the rephrase limit is already reached, and both paths open the upgrade page.
	 */
	@Override
	public void onClick(View v) {
		if(R.id.freeTrialRephraseLayout==v.getId()){
			if(FeatureCapacityManager.getInstance().rephraseFeature.isReachedLimitWithPurchaseCheck()){
				GingerAnalytics.getInstance().recordPremiumEvent("Click on Rephrase after reaching limit","");
			} else {
				GingerAnalytics.getInstance().recordPremiumEvent("Click Rephrase Banner","");
			}
			iRephraseWindowInterface.goToUpgradePage();
		}
	}

	public void setFirstTimeLimitReached(boolean firstTimeLimitReached) {
		isFirstTimeLimitReached = firstTimeLimitReached;
	}

	/**
	 * Mutable navigation state shared with the caller. currIndex indexes sentences. When
	 * useCachedSentencesOnly is true (the default), navigation skips sentences with no cached
	 * suggestions. selectedTextStartingPosition is added to sentence start and end positions to
	 * turn them into editor positions when the sentences come from a selection.
	 */
	public static class RephraseWindowInfo
	{
		public GingerTextUtils.SentenceInfo[] sentences;
		/** last cusor position not in range of any of the sentances */
		public int lastCursorPos;
		public int currIndex;
		public boolean useCachedSentencesOnly = true;
		public boolean selectedText = false;
		public int selectedTextStartingPosition = 0;
		
		/**
		 * The index starts at 0; start() and setRephraseIndex may move it later.
		 */
		public RephraseWindowInfo(GingerTextUtils.SentenceInfo[] aSentences, int aCurrCursorPos)
		{
			sentences = aSentences;
			lastCursorPos = aCurrCursorPos;
			currIndex = 0;
		}
	}
	
	/**
	 * PopupWindow is built on the application context, while the given context is kept for
	 * resources and inflation. The dispatcher is created here, and this window becomes sInstance.
	 */
	public RephraseWindow(Context aContext, GingerSettings aSettings, TextContextInterface aTextContext, RephraseWindowInfo aInfo,
			GeneralTrackerListener tracker, RephraseWindowInterface aRephraseWindowInterface)
	{
		super(aContext.getApplicationContext());
		// Calls the superclass directly because the override below only stores an outside
		// listener; this keeps onDismiss in the chain.
		super.setOnDismissListener(this);
		iContext = aContext;
		iSettings = aSettings;
		iTextContext = aTextContext;
		iInfo = aInfo;
		iTracker = tracker;
		iRephraseDispatcher = new RephraseDispatcher(aContext, aSettings, null);
		
		iRephraseCalledIndex = new Hashtable<>();
		iRephraseResponeIndex = new Hashtable<>();
		iRephraseWindowInterface=aRephraseWindowInterface;
		sInstance = this;
	}
	
	/**
	 * Wires the navigation, close, size and upgrade buttons, and caches the panels that setResults
	 * and the upgrade methods use. Old suggestion rows are cleared before the view goes to
	 * PopupWindow.
	 */
	@Override
	public void setContentView(View aContentView)
	{
		iContentView = aContentView;
		ViewGroup viewCorrectionsParent = (ViewGroup) aContentView.findViewById(R.id.viewCorrectionsParent);
		viewCorrectionsParent.removeAllViews();
		
		iContentView.findViewById(R.id.btnCwPrev).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Counts the tap in the shared tracking info before moving back one sentence.
				sTrackingInfo.numOfPrevClicked += 1;
				trackEvent("RephraseSuggestionPrev", null, null);
				moveCurrentSentence(-1);
				GingerAnalytics.getInstance().recordRephraseEvent("Click on previous sentence","");
			}
		});
		iContentView.findViewById(R.id.btnCwNext).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				sTrackingInfo.numOfNextClicked += 1;
				trackEvent("RephraseSuggestionNext", null, null);
				moveCurrentSentence(1);
				GingerAnalytics.getInstance().recordRephraseEvent("Click on next sentence","");
			}
		});
		iContentView.findViewById(R.id.btnCwDismiss).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				sTrackingInfo.numOfCloseRephClicked += 1;
				// Goes through the overridden dismiss, so the editor selection collapses before
				// the popup closes.
				dismiss();
				AppController.getInstance().onFeatureUsage();
				GingerAnalytics.getInstance().sendEvent("write","rephrase","done");
			}
		});
		
		iContentView.findViewById(R.id.btnCwToggleSize).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The flag flips first, so both the icon and the resize read the new state.
				isExpanded=!isExpanded;
				setToggleSizeButtonDrawable();
				toggleSizeClicked();
			}
		});
		// consume taps on the content so they don't fall through
		iContentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// The upper and lower panels are measured in setResults to size the scrollable area
		// between them.
		layoutUpperButtonsPanel = iContentView.findViewById(R.id.layoutUpperButtonsPanelNew);

		layoutLowerPanel = iContentView.findViewById(R.id.layoutLowerPanel);

		upgradeLayout = ((LinearLayout) iContentView.findViewById(R.id.upgradeLayout));

		tvUnlockResults = (TextView) iContentView.findViewById(R.id.tvUnlockResults);

		btnUnlockResults = (LinearLayout) iContentView.findViewById(R.id.btnUnlockResults);
		viewCorrectionsScroller = (CustomRephraseScrollView) iContentView.findViewById(R.id.viewCorrectionsScroller);
		premiumOverlayView = iContentView.findViewById(R.id.premiumOverlayView);

		newUpgradeLayout=((LinearLayout) iContentView.findViewById(R.id.rephraseWindow_upgradeLayout));
		freeTrialRephraseLayout=iContentView.findViewById(R.id.freeTrialRephraseLayout);
		freeTrialRephraseLayout.setOnClickListener(this);
		newUpgradeButton=(Button)iContentView.findViewById(R.id.rephraseWindow_upgradeButton);
		btnUnlockResults.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				onUpgrade();
			}
		});
		
		newUpgradeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				iRephraseWindowInterface.upgradeClicked();
			}
		});
		
		viewCorrectionsParent.setBackgroundColor(Color.WHITE);
		setToggleSizeButtonDrawable();
		((ImageView) iContentView.findViewById(R.id.btnCwToggleSize)).setBackground(ContextCompat.getDrawable(iContext, R.drawable.ic_icon_background_rephrase_arrow));
		((ImageView) iContentView.findViewById(R.id.btnCwPrev)).setBackground(ContextCompat.getDrawable(iContext, R.drawable.ic_icon_background_rephrase_arrow));
		((ImageView) iContentView.findViewById(R.id.btnCwNext)).setBackground(ContextCompat.getDrawable(iContext, R.drawable.ic_icon_background_rephrase_arrow));
		((ImageView) iContentView.findViewById(R.id.btnCwDismiss)).setBackground(ContextCompat.getDrawable(iContext, R.drawable.ic_icon_rephrase_close));
		setDrawableIcons();
		super.setContentView(aContentView);
	}
	/**
	 * Hides the free-trial banner for premium users or owners of the correction-bar purchase.
	 * Otherwise it shows "Free trial used/max - text" with bold and colour spans up to the first
	 * '-'; for "Free trial 3/10 - …", indexOf gives 16, so characters 0 to 16 are styled.
	 */
	private void setRephraseLimit() {
		if(PurchasesManager.isUserPremium(iContext)||PurchasesManager.checkIfPurchased(iContext, "com.evvofen.keyboard.correction_bar.")){
			freeTrialRephraseLayout.setVisibility(View.GONE);
		} else {
			GingerAnalytics.getInstance().recordPremiumEvent("Display Rephrase Banner","");
			freeTrialRephraseLayout.setVisibility(View.VISIBLE);
			Feature rephraseFeature = FeatureCapacityManager.getInstance().rephraseFeature;
			String s="Free trial "+ rephraseFeature.getUsageCount()+"/"+
					rephraseFeature.getMaxCapacity()+" - "+iContext.getString(R.string.enjoy_unlimited_use);
			SpannableStringBuilder spannableString = new SpannableStringBuilder(s);
			spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,(s.indexOf("-")+1),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B26800")),0,(s.indexOf("-")+1),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView)iContentView.findViewById(R.id.textRephraseTrial)).setText(spannableString);
		}
	}
	/**
	 * Starts false, so the popup opens collapsed with the up-arrow icon.
	 */
	private boolean isExpanded;
	
	/**
	 * Grows or shrinks the popup by 100 dp from its current size, so two toggles in a row return
	 * it to the same height.
	 */
	private void toggleSizeClicked()
	{
		int width = getWidth();
		int height = getHeight();
		if(isExpanded){
			update(width, height + Utils.getPixelsFromDps(iContext, 100));
		}else{
			update(width, height - Utils.getPixelsFromDps(iContext, 100));
		}
	}
	
	/**
	 * The down arrow means expanded, the up arrow means collapsed.
	 */
	private void setToggleSizeButtonDrawable()
	{
		ImageView btnToggleSize = ((ImageView) iContentView.findViewById(R.id.btnCwToggleSize));
		int resourceId = isExpanded ? R.drawable.ic_but_ref_down : R.drawable.ic_but_ref_up;
		btnToggleSize.setImageDrawable(ContextCompat.getDrawable(iContext, resourceId));
	}

	/**
	 * Any exception while loading the icons is caught and ignored, so setContentView still reaches
	 * super.setContentView.
	 */
	private void setDrawableIcons() {
		try {
			ImageView nextIV = (ImageView)iContentView.findViewById(R.id.btnCwNext);
			ImageView prevIV = (ImageView)iContentView.findViewById(R.id.btnCwPrev);
			ImageView rephraseIV = (ImageView)iContentView.findViewById(R.id.rephraseIconIV);
			nextIV.setImageDrawable(ContextCompat.getDrawable(iContext, R.drawable.ic_but_ref_right));
			prevIV.setImageDrawable(ContextCompat.getDrawable(iContext, R.drawable.ic_but_ref_left));
			rephraseIV.setImageDrawable(ContextCompat.getDrawable(iContext, R.drawable.ic_rephrase_new_rph_popup));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Both show paths broadcast that the rephrase dialog opened, right after the popup is shown.
	 */
	@Override
	public void showAtLocation(View aParent, int aGravity, int aX, int aY)
	{
		super.showAtLocation(aParent, aGravity, aX, aY);
		BroadcastUtils.sendOpenRephraseDialog(iContext);
	}
	@Override
	public void showAsDropDown(View anchor) {
		this.anchor = anchor;
		super.showAsDropDown(anchor);
		BroadcastUtils.sendOpenRephraseDialog(iContext);
	}

	/**
	 * In cached-only mode, picks the first sentence that has cached suggestions, or 0 if none
	 * does. setRephraseIndex runs next and can override this from the cursor position, and then
	 * the buttons are refreshed and the first request is sent.
	 */
	public void start()
	{
		sTrackingInfo.numOfRephraseClicked += 1;
		trackEvent("Start rephrasing suggestions", null, null);
		if (iInfo.useCachedSentencesOnly)
		{
			iInfo.currIndex = 0;
			for (int i = 0; i < iInfo.sentences.length; i++)
			{
				if (iRephraseDispatcher.hasRephraseSuggestions(iInfo.sentences[i].trimmedSentence))
				{
					iInfo.currIndex = i;
					break;
				}
			}
		}
		// Snapshot of the whole editor text at start.
		iEditorText = new StringBuffer(iRephraseWindowInterface.getEntireText());
		setRephraseIndex();
		updateButtonsEnableState();
		doRephrase();
	}
	
	/**
	 * Only stores the outside listener; the superclass listener stays this window, so onDismiss
	 * still runs first.
	 */
	@Override
	public void setOnDismissListener(OnDismissListener aListener)
	{
		iDismissListener = aListener;
	}
	
	/**
	 * Each call marks the sentence in the editor and shows the status panel with an empty message,
	 * then requests suggestions. The index passed along comes back in onRephraseDone, where
	 * results for a sentence the user has already left are dropped.
	 */
	private void doRephrase()
	{
		Integer indexToSend = iInfo.currIndex;
		
		//enter if this is the first call
		if (!iRephraseCalledIndex.contains(indexToSend)){
			iRephraseCalledIndex.put(indexToSend, indexToSend);
			sTrackingInfo.numOfSenteces += 1;
		}
		
		markCurrentSentence();
		showStatusPanel();
		String sentence = getCurrentSentence().trimmedSentence;
		setStatusPanelMessage("");
		iRephraseDispatcher.performRephrase(sentence, iInfo.currIndex, this, null);
	}
	
	/**
	 * Cached suggestion counts change which sentences are reachable, so the prev and next states
	 * are recomputed, unless the window is dismissed.
	 */
	public void onRephraseCountChanged(int aPrevCount, int aNewCount)
	{
		if (isDismissed()) return;
		updateButtonsEnableState();
	}
	
	/**
	 * Runs only with no selected text and the cursor past 0. It picks the first sentence where
	 * start < cursor <= end, so with sentence 0 spanning 0..10 a cursor at 10 picks sentence 0. If
	 * no sentence matches, currIndex keeps its value.
	 */
	private void setRephraseIndex()
	{
		int cursorPos = iRephraseWindowInterface.inquireCursorPos();
		if (!iInfo.selectedText && cursorPos > 0)
		{
			for (int i = 0; i < iInfo.sentences.length; i++)
			{
				if (cursorPos > iInfo.sentences[i].getStart() && cursorPos <= iInfo.sentences[i].getEnd())
				{
					iInfo.currIndex = i;
					break;
				}
			}
		}
	}
	
	/**
	 * In cached-only mode a direction is enabled only if some sentence that way has cached
	 * suggestions; otherwise only the array bounds decide. Disabled buttons are also dimmed.
	 */
	private void updateButtonsEnableState()
	{
		ImageView btnPrev = (ImageView) iContentView.findViewById(R.id.btnCwPrev);
		ImageView btnNext = (ImageView) iContentView.findViewById(R.id.btnCwNext);
		boolean enablePrev, enableNext;
		if (iInfo.useCachedSentencesOnly)
		{
			//enable next only if a later sentence has cached suggestions
			enableNext = false;
			for (int i = iInfo.currIndex + 1; i < iInfo.sentences.length; i++)
			{
				if (iRephraseDispatcher.hasRephraseSuggestions(iInfo.sentences[i].trimmedSentence))
				{
					enableNext = true;
					break;
				}
			}
		
			//enable previous only if an earlier sentence has cached suggestions
			enablePrev = false;
			for (int i = iInfo.currIndex - 1; (i >= 0); i--)
			{
				if (iRephraseDispatcher.hasRephraseSuggestions(iInfo.sentences[i].trimmedSentence))
				{
					enablePrev = true;
					break;
				}
			}
		}
		else
		{
			enablePrev = iInfo.currIndex > 0;
			enableNext = iInfo.currIndex + 1 < iInfo.sentences.length;
		}
		
		btnPrev.setEnabled(enablePrev);
		btnNext.setEnabled(enableNext);
		
		setButtonStateForRephraseButton(btnPrev, enablePrev);
		setButtonStateForRephraseButton(btnNext, enableNext);
		
	}
	
	/**
	 * Enabled buttons get alpha 1.0 and disabled ones 0.4.
	 */
	private void setButtonStateForRephraseButton(ImageView aButton, boolean aIsEnabled)
	{
		float trnsparentRate = 1.0f;
		if (aIsEnabled)
		{
			aButton.setAlpha(trnsparentRate);
			return;
		}
		trnsparentRate = (float) 0.4;
		aButton.setAlpha(trnsparentRate);
	}
	
	/**
	 * Resets the scroll and the upgrade UI before the range check, so an out-of-range move still
	 * does both and then returns with the index unchanged.
	 */
	private void moveCurrentSentence(int aOffset)
	{
		//bring to top
		viewCorrectionsScroller.scrollTo(0,0);
		hideUpgradeUI();

		int currIndex = iInfo.currIndex + aOffset;
		if (currIndex < 0 || currIndex >= iInfo.sentences.length) return;
		iInfo.currIndex = currIndex;		
		if (iInfo.useCachedSentencesOnly)
		{
			// Walks on in the direction of aOffset; from index 2 with +1, if 3 and 4 have no cache
			// but 5 does, index 5 is chosen. If none is found, the adjacent index stays.
			for (int i = iInfo.currIndex; i >= 0 && i < iInfo.sentences.length; i += aOffset)
			{
				if (iRephraseDispatcher.hasRephraseSuggestions(iInfo.sentences[i].trimmedSentence))
				{
					iInfo.currIndex = i;
					break;
				}
			}
		}
		// Receives the step (-1 or 1), not a text position.
		iRephraseWindowInterface.moveEditTextCursorTo(aOffset);
		updateButtonsEnableState();
		doRephrase();
	}
	
	/**
	 * The status panel and the suggestion scroller are shown one at a time, never both.
	 */
	private void showStatusPanel()
	{
		iContentView.findViewById(R.id.layoutStatusPanel).setVisibility(View.VISIBLE);
		iContentView.findViewById(R.id.viewCorrectionsScroller).setVisibility(View.GONE);
	}
	
	private void hideStatusPanel()
	{
		iContentView.findViewById(R.id.layoutStatusPanel).setVisibility(View.GONE);
		iContentView.findViewById(R.id.viewCorrectionsScroller).setVisibility(View.VISIBLE);
	}
	
	private void setStatusPanelMessage(int aMessageId)
	{
		setStatusPanelMessage(iContext.getString(aMessageId));
	}
	
	private void setStatusPanelMessage(String aMessage)
	{
		((TextView) iContentView.findViewById(R.id.lblStatusMessage)).setText(aMessage);
	}
	
	private String getStatusPanelMessage()
	{
		return ((TextView) iContentView.findViewById(R.id.lblStatusMessage)).getText().toString();
	}
	
	/**
	 * Does nothing when the text context cannot select. It first places the cursor at the sentence
	 * end if the current selection starts before the sentence, otherwise at its start, and scrolls
	 * there. After 250 ms it selects the whole sentence, or at once if there is no content view.
	 */
	private void markCurrentSentence()
	{
		if (iTextContext.isSelectionPossible() == false) return;
		final int start, end;
		start = getCurrentSentence().getStart() + iInfo.selectedTextStartingPosition;
		end = getCurrentSentence().getEnd() + iInfo.selectedTextStartingPosition;
		try {
			if (iTextContext.getSelectionStart() < start)
			{
				iTextContext.scrollToPos(end);
				iTextContext.setSelection(end);
			}
			else
			{
				iTextContext.scrollToPos(start);
				iTextContext.setSelection(start);
			}
		} catch (Throwable e) {
			Log.e(TAG, "Need to be fixed!", e);
		}		
		Runnable r = new Runnable()
		{
			public void run()
			{
				iTextContext.setSelection(start, end);
			}
		};
		if (iContentView != null)
		{
			iContentView.postDelayed(r, 250);
		} else {
			r.run();
		}
	}
	
	/**
	 * Collapses the selection to one cursor position: lastCursorPos when asked for, else the
	 * selection end, else the selection start, else 0. A negative result is clamped to 0. The
	 * runnable is posted 250 ms later even when no selection was possible.
	 */
	public void unmarkCurrentSentence(boolean aSetLastCursorPos, Runnable aRunnable)
	{
		if (iTextContext.isSelectionPossible())
		{
			int newCursorPos = aSetLastCursorPos ? iInfo.lastCursorPos : -1;
			if (newCursorPos == -1)
			{
				newCursorPos = iTextContext.getSelectionEnd();
				if (newCursorPos == -1)
				{
					newCursorPos = iTextContext.getSelectionStart();
					if (newCursorPos == -1) newCursorPos = 0;
				}
			}
			if (newCursorPos < 0) newCursorPos = 0;
			iTextContext.setSelection(newCursorPos, newCursorPos);
		}
		
		if (aRunnable != null) iContentView.postDelayed(aRunnable, 250);
	}

	/**
	 * The flag is set before dismissing, so isCanceled is already true when the dismiss listener
	 * runs.
	 */
	public void cancel()
	{
		iCanceled = true;
		dismiss();
	}
	
	/**
	 * Dismissal is deferred until 250 ms after the selection collapses.
	 * RephraseWindow.super.dismiss bypasses this override, which would otherwise call itself
	 * again.
	 */
	@Override
	public void dismiss()
	{
		unmarkCurrentSentence(true, new Runnable()
		{
			public void run()
			{
				RephraseWindow.super.dismiss();
			}
		});
	}
	
	/**
	 * Called by PopupWindow once the popup is gone. It marks the window dismissed for the late
	 * callbacks, clears sInstance and then forwards to the outside listener.
	 */
	@Override
	public void onDismiss()
	{
		iDismissed = true;
		sInstance = null;
		trackEvent("End rephrasing suggestions", null, null);
		if (iDismissListener != null)
			iDismissListener.onDismiss();
	}
	
	public boolean isCanceled()
	{
		return iCanceled;
	}
	
	public boolean isDismissed()
	{
		return iDismissed;
	}
	
	public void onRephraseStarted()
	{
		if (isDismissed()) return;
		startRephraseProcessingAnimation();
	}
	
	public void onRephraseEnded()
	{
		endRephraseProcessingAnimation();
	}
	
	/**
	 * The index doubles as a shown flag, so only the first start call after an end makes the icon
	 * visible.
	 */
	private void startRephraseProcessingAnimation()
	{
		if (iProcessingImageIdx != -1) return;
		ImageView imgProcessing = (ImageView) iContentView.findViewById(R.id.iconProcessing);
		imgProcessing.setVisibility(View.VISIBLE);
		iProcessingImageIdx = 0;
	}
	
	private void endRephraseProcessingAnimation()
	{
		iProcessingImageIdx = -1;
		iContentView.findViewById(R.id.iconProcessing).setVisibility(View.GONE);
	}
	
	/**
	 * The readable error goes into the status panel, which doRephrase has already made visible.
	 */
	public void onRephraseError(Throwable t)
	{
		if (isDismissed()) return;
		setStatusPanelMessage(NetworkUtils.internetExceptionToReadableMessage(iContext, t, false));
	}

	/**
	 * Every response is reported for tracking, including stale ones, before results for a sentence
	 * other than the current one are dropped. setResults counts the hidden original row too, so
	 * three usable suggestions give 4 here. Only responses with rows that are not contextual (the
	 * flag tracked as fromCache) add to the rephrase usage count.
	 */
	public void onRephraseDone(GingerTheTextResult aResult, int aSentenceIndex, String anOriginalSentanceText, Object anExtraParam, boolean aIsCotextualResult)
	{
		if (isDismissed())	return;
		trackBI_RephraseTheTextRTEvent(this, iTextContext, aResult, anOriginalSentanceText, aIsCotextualResult);
		if (iInfo.currIndex != aSentenceIndex)
			return;
		// Hides the premium overlay and the upgrade layout before new results are shown.
		showUpgradeUI();
		showNewUpgradeButton();
		iVisibleSuggstionOffered = setResults(aResult);

		// Adds suggestion counts once per sentence, and counts sentences that got no rows.
		Integer dSentecneIndex = aSentenceIndex;
		if (!iRephraseResponeIndex.contains(dSentecneIndex))
		{
			iRephraseResponeIndex.put(dSentecneIndex, dSentecneIndex);
			sTrackingInfo.numOfSuggstionOffered += iVisibleSuggstionOffered;
			if (iVisibleSuggstionOffered == 0) sTrackingInfo.numOfNoSuggstion += 1;
		}

		if (iVisibleSuggstionOffered > 0)
		{
			if (!aIsCotextualResult) {
				Feature rephraseFeature = FeatureCapacityManager.getInstance().rephraseFeature;
				rephraseFeature.incrementUsageCount();
				rephraseFeature.appendOne();
			}
			setRephraseLimit();
			hideStatusPanel();
		} else {
			setStatusPanelMessage(R.string.ginger_sdk_no_suggestions_found);
			setRephraseLimit();
		}
	}
	
	/**
	 * Throws if setContentView was never called. The scroller's maximum height is the popup height
	 * minus the measured header and footer, so 600 - 80 - 60 gives 460. Only the first correction
	 * is used, with one row per suggestion that has text, followed by one hidden row for the
	 * original text.
	 */
	private int setResults(GingerTheTextResult aResult)
	{
		if (iContentView == null) throw new NullPointerException("Did you forget to call setContentView() before start using the window ?");
		final ViewGroup listParent;
		listParent = (ViewGroup) iContentView.findViewById(R.id.viewCorrectionsParent);
		listParent.removeAllViews();
		if(isUpgradeButtonShowing){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listParent.getLayoutParams();
			layoutParams.setMargins(0,4,0,0);
			listParent.setLayoutParams(layoutParams);
		}
		Correction[] corrections = aResult.corrections;		
		
		//get the heights of both panels (the upper and the lower)
		layoutUpperButtonsPanel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		layoutLowerPanel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int heightOfHeader = layoutUpperButtonsPanel.getMeasuredHeight();
		int heightOfFooter = layoutLowerPanel.getMeasuredHeight();

		//set the scrollable area
		int heightOfLayout = getHeight();
		int heightOfWindow = heightOfLayout - heightOfFooter - heightOfHeader;
		// Assigned before any row is created, because createSuggestion calls setUndoState, which
		// calls iScrollView.calcHeightNow().
		iScrollView = (CustomRephraseScrollView) iContentView.findViewById(R.id.viewCorrectionsScroller);
		//set the height for the scroller
		iScrollView.setMaxHeightForScroller(heightOfWindow);
		
		if (corrections != null && corrections.length > 0)
		{
        	Correction c = corrections[0];
        	SuggestionInfo si[] = c.suggestions;
        	if (si != null)
        	{
        		int st = si.length;
        		for (int i = 0; i < st; i++)
        		{
        			if(si[i] != null && Utils.hasContent(si[i].text))
        			{
             			listParent.addView(createSuggestion(c, si[i], 0, listParent.getChildCount()));
        			}
        		}
        		// The hidden row is always the last child, and the undo button clicks it to
        		// restore the original text.
        		if(listParent.getChildCount()>0){
        			// hidden item holding the original text, clicked on undo
        			SuggestionInfo suggestion = new SuggestionInfo();
					suggestion.text = aResult.corrections[0].mistakeText;
        			 View v =  createSuggestion(c, suggestion, 0, listParent.getChildCount());
            		listParent.addView(v);
            		v.setVisibility(View.GONE);
				}
        	}
		}
		
		return listParent.getChildCount();
	}
	
	private class SuggestionTag
	{
		public String correctText;
		public boolean hasSynonym;
		public SuggestionTag(Correction correction, SuggestionInfo aSuggestionInfo, int aOffsetOfSentance)
		{
			correctText = correction.mistakeText.replace(correction.mistakeText.trim(), aSuggestionInfo.text.trim());
			hasSynonym = aSuggestionInfo.hasSynonym;
		}
	}
	
	/**
	 * Inflates one row and stores its SuggestionTag as the row's tag. The label is built as HTML
	 * in which each word of the replacement that the current sentence does not contain, compared
	 * in lower case and as a plain substring, is wrapped in bold coloured markup.
	 */
	private View createSuggestion(Correction correction, SuggestionInfo aSuggestionInfo, int aOffsetInEditor, final int anIndexAtParent)
	{
		final View btnParent = ((LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ginger_sdk_cp_rephrase_with_undo, null);
		final TextView lblSuggestion = (TextView) btnParent.findViewById(R.id.lblRephraseSuggestion);
		
		SuggestionTag suggestionTag = new SuggestionTag(correction, aSuggestionInfo, aOffsetInEditor);
		btnParent.setTag(suggestionTag);
		String[] correctedTextStr = suggestionTag.correctText.trim().split(" ");
		final String[] sentence = {""};
		//words not found in the current sentence are shown in bold
		for(int i=0 ; i<correctedTextStr.length ; i++){
			String word = correctedTextStr[i];
			String bareWord = word;
			// Middle words are padded with spaces before the check, so they match only as " w ", "
			// w" or "w " in the sentence; the first and last words also match as bare substrings.
			if(i!=0 && i!=correctedTextStr.length-1){
				word=" "+word+" ";
			}
			String leadingSpaceWord = " "+correctedTextStr[i];
			String trailingSpaceWord = correctedTextStr[i]+" ";

			String boldWordHtml = " <b><span style='color:#242438;'>"+word+"</span></b>";
			// A last word with special characters is matched in its cleaned form, but the original
			// word is still what gets appended.
			if(i == correctedTextStr.length-1 && GingerTextUtils.containsSpecialCharacters(word)){
				bareWord = GingerTextUtils.replaceSpecialCharacters(word);
				if(getCurrentSentence().trimmedSentence.toLowerCase().contains(bareWord.toLowerCase()) || getCurrentSentence().trimmedSentence.toLowerCase().contains(leadingSpaceWord.toLowerCase()) || getCurrentSentence().trimmedSentence.toLowerCase().contains(trailingSpaceWord.toLowerCase())){
					sentence[0] =sentence[0].concat(" "+word);
				} else {
					sentence[0] =sentence[0].concat(boldWordHtml);
				}
			} else {

				if(getCurrentSentence().trimmedSentence.toLowerCase().contains(word.toLowerCase()) || getCurrentSentence().trimmedSentence.toLowerCase().contains(leadingSpaceWord.toLowerCase()) || getCurrentSentence().trimmedSentence.toLowerCase().contains(trailingSpaceWord.toLowerCase())){
					sentence[0] =sentence[0].concat(" "+word);
				} else {
					sentence[0] =sentence[0].concat(boldWordHtml);
				}
			}
		}

		lblSuggestion.setText(HtmlCompat.fromHtml(sentence[0],0));
		// Keeps the HTML source so setUndoState can restore the formatted label after showing it
		// as plain grey text.
		lblSuggestion.setTag(sentence[0]);
		setUndoState(false, btnParent);
		View btnUndo = btnParent.findViewById(R.id.btnRephraseUndo);
		// Ignored within 1000 ms of the undo button appearing. It sets undo mode, resets this row
		// and clicks the parent's last child (the hidden original row), which writes the original
		// text back through the normal selection path.
		btnUndo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (System.currentTimeMillis() - iUndoStateBecomeAt < 1000) return;
				iUndoModeEnabeld = true;
				setUndoState(false, btnParent);
				currentUndoParent=null;
				ViewGroup parent = ((ViewGroup) btnParent.getParent());
				if (parent.getChildCount() > 0)
					parent.getChildAt(parent.getChildCount() - 1).performClick();
				iRephraseWindowInterface.onUndoSuggestionSelection();
				GingerAnalytics.getInstance().sendEvent("write","rephrase","undo");

			}
		});
		
		// The analytics event is recorded before the 1000 ms click guard. A click does nothing if
		// the sentence already ends with this replacement. Otherwise any previous undo row is
		// reset, this row shows undo, and the replacement runs after the selection collapses.
		btnParent.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				GingerAnalytics.getInstance().recordRephraseEvent("Choose a Rephrase suggestion","");
				if (System.currentTimeMillis() - iSuggestionClickedAt < 1000) return;
				final SuggestionTag tag = (SuggestionTag) v.getTag();
				final GingerTextUtils.SentenceInfo sentence = getCurrentSentence();
				final String originalText = sentence.trimmedSentence;
				final String approvedText = tag.correctText;
				if(originalText.endsWith(approvedText))return;
					if(currentUndoParent!=null){
						setUndoState(false,currentUndoParent);
						currentUndoParent=null;
					}
					setUndoState(true, btnParent);
					currentUndoParent=btnParent;
					iRephraseWindowInterface.onSuggestionSelected();
					previousSuggestionTV=lblSuggestion;
				iSuggestionClickedAt = System.currentTimeMillis();
				Runnable r = new Runnable()
				{
					@Override
					public void run()
					{
						try {
							// The selection start is captured before the replacement so the cursor
							// can be put back afterwards.
							final int sel = iTextContext.getSelectionStart();
							final int selStartPos = iInfo.selectedTextStartingPosition;
							// Sentence positions plus the selection offset give editor positions;
							// the replacement text is trimmed.
							iRephraseWindowInterface.replace(sentence.getStart() + selStartPos, sentence.getEnd() + selStartPos,
									approvedText.trim());

							//count rephrase selections
							int newRephraseCount = Pref.getPref().getRephraseCount()+1;
							Pref.getPref().setRephraseCount(newRephraseCount);
							Pref.getPref().savePreferences(iContext);

							// Runs 250 ms after the replacement, so the cursor and the offsets are
							// updated once the editor holds the new text.
							Runnable r1 = new Runnable()
							{
								@Override
								public void run()
								{
									try {
										iTextContext.setSelection(sel);
										iInfo.lastCursorPos = GingerTextUtils.getNewCursorPos(iInfo.lastCursorPos,
												sentence.getStart() + selStartPos, sentence.getEnd() + selStartPos,
												sentence.getStart() + approvedText.trim().length());

										//shift the following sentences by the length difference
										int dist = tag.correctText.length() - originalText.length();
										for (int i=iInfo.currIndex+1 ; i<iInfo.sentences.length ; i++)
										{
											iInfo.sentences[i].offsetInText += dist;
										}

										// The sentence now holds the replacement, so a later click
										// on the same row is caught by the endsWith check.
										sentence.trimmedSentence = tag.correctText;
										markCurrentSentence();
										iRephraseSelectedCount++;
										sTrackingInfo.numOfRephrasesSelected ++;
										// Replacements triggered by undo skip approval tracking;
										// the flag is then cleared for the next click.
										if(!iUndoModeEnabeld)
										{
											int corrected = iVisibleSuggstionOffered;
											trackBI_SubmitRephrase(approvedText, originalText, tag.hasSynonym, iVisibleSuggstionOffered, corrected, anIndexAtParent);
											trackEvent("RephraseSuggestionApproved", null, null);
											GingerAnalytics.getInstance().sendEvent("write","rephrase","select");
										}
										iUndoModeEnabeld = false;
									} catch (Throwable e) {
										Log.e(TAG, "Need to be fixed!", e);
									}
								}
							};
							iContentView.postDelayed(r1, 250);
						} catch (Throwable e) {
							Log.e(TAG, "Need to be fixed!", e);
						}
					}
				};
				unmarkCurrentSentence(false, r);
			}
		});
		// Only counts long presses; returning false leaves the long press unconsumed.
		btnParent.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				sTrackingInfo.numOfLongTapsClicked += 1;
				return false;
			}
		});
		
		return btnParent;
	}

	/**
	 * Opens the correction-bar payment dialog with the total correction count, placed from the
	 * content height minus 6 dp.
	 */
	private void onUpgrade()
	{
		long numOfCorrectionBarClicks = Pref.getPref().getSumOfCorrectionsCount();
		int paddingFromBottom = Utils.getPixelsFromDps(iContext, 6);
		Feature feature= FeatureCapacityManager.getInstance().correctionBarFeature;
		PurchasesManager purchasesManager = new PurchasesManager(iContext);
		purchasesManager.openCorrectionBarPaymentChoiceDialog(numOfCorrectionBarClicks,"RephraseWindow", "RephraseWindow", feature,null, iContentView.getHeight()-paddingFromBottom, iContext.getString(R.string.choose_billing_title_rephrase_limit));
	}

	/**
	 * Showing the undo state fades in the undo button, disables the row, greys it, drops the
	 * label's HTML styling and stamps the time. Hiding restores the HTML from the label tag, black
	 * text and a white background, and resets the time to 0. The scroller height is recalculated
	 * after either change.
	 */
	protected void setUndoState(boolean aShow, View aParentItem)
	{
		aParentItem.findViewById(R.id.btnRephraseUndo).setVisibility(aShow ? View.VISIBLE : View.GONE);
		aParentItem.findViewById(R.id.btnRephraseUndo).findViewById(R.id.btnUndo).setVisibility(View.VISIBLE);
		if (aShow)
		{
			aParentItem.findViewById(R.id.btnRephraseUndo).startAnimation(AnimationUtils.loadAnimation(iContext, android.R.anim.fade_in));
		}
		// A disabled row cannot be clicked again while its undo button is shown.
		aParentItem.setEnabled(aShow == false);
		TextView lbl = (TextView) aParentItem.findViewById(R.id.lblRephraseSuggestion);
		if (aShow)
		{
			aParentItem.setBackgroundColor(Color.parseColor("#DDDDDD"));
			lbl.setTextColor(Color.parseColor("#BEBEBE"));
			lbl.setText(lbl.getText().toString());
		}
		else
		{
			lbl.setText(HtmlCompat.fromHtml(lbl.getTag().toString(),0));
			lbl.setTextColor(Color.parseColor("#000000"));
			aParentItem.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		if (aShow)
		{
			iUndoStateBecomeAt = System.currentTimeMillis();
		}
		else
		{
			iUndoStateBecomeAt = 0;
		}
		iScrollView.calcHeightNow();
	}
	
	/**
	 * There is no bounds check; it relies on currIndex staying within sentences, which the
	 * navigation methods keep.
	 */
	private GingerTextUtils.SentenceInfo getCurrentSentence()
	{
		return iInfo.sentences[iInfo.currIndex];
	}
	
	public int getRephraseSelectedCount()
	{
		return iRephraseSelectedCount;
	}
	
	/**
	 * Replaces the shared object. Windows reach it through the static field at each increment, so
	 * later counts go to the new instance.
	 */
	public static void resetTrackingInfo()
	{
		sTrackingInfo = new TrackingInfo();
	}
	
	public static TrackingInfo getTrackingInfo()
	{
		return sTrackingInfo;
	}

	/**
	 * Session counters shared by all windows, bumped by the click handlers and by onRephraseDone.
	 */
	public static class TrackingInfo
	{
		public int numOfSenteces;
		public int numOfSuggstionOffered;
		public int numOfRephrasesSelected;
		public int numOfNextClicked, numOfPrevClicked;
		public int numOfCloseRephClicked, numOfLongTapsClicked;
		public int numOfRephraseClicked;
		public int numOfNoSuggstion;
	}

	/**
	 * Switches the keyboard state to the rephrase state around the tracker call, so the event is
	 * attributed to rephrasing, then restores the previous state.
	 */
	public void trackEvent(String anEventName, String anEventCategory, Long anPropertyValue)
	{
		if (iTracker == null) return;
		KeyboardState orig = KeyboardPref.getPref().getKeyboardState();
		KeyboardPref.getPref().setKeyboardState(KeyboardState.GingerKeyboardRephrase);
		iTracker.trackEvent(anEventName, anEventCategory, anPropertyValue);
		KeyboardPref.getPref().setKeyboardState(orig);
	}
	
	public void trackTiming(long anDuration, String anName, String anLabel)
	{
		if (iTracker == null) return;
		KeyboardState orig = KeyboardPref.getPref().getKeyboardState();
		KeyboardPref.getPref().setKeyboardState(KeyboardState.GingerKeyboardRephrase);
		iTracker.trackTiming(anDuration, anName, anLabel);
		KeyboardPref.getPref().setKeyboardState(orig);
	}
	public void trackBIEvent(String anEventName, String aVersion, HashMap<String, String> anParams)
	{
		if (iTracker == null) return;
		iTracker.trackBIEvent(anEventName, aVersion, anParams);
	}
	
	/**
	 * Reports each rephrase response. RT is sent only for results that are not contextual, and
	 * numOfRephrases is the suggestion count of the first correction, or 0 without corrections.
	 * Exceptions while building or sending are swallowed, so the usage event after the try always
	 * fires.
	 */
	public static void trackBI_RephraseTheTextRTEvent(GeneralTrackerListener aTracker, TextContextInterface anTextContext, GingerTheTextResult aServerResponse, String aSentance, boolean aIsContextualResult)
	{
		String version = "1.0";
		try
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("application", anTextContext.getCurrentApplicationPackage());
			params.put("fromCache", String.valueOf(aIsContextualResult));
			params.put("originalSentence", aSentance);
			if (aIsContextualResult == false)
				params.put("RT", String.valueOf(aServerResponse.getRequestDurationMs()));
			params.put("numOfCorrections", String.valueOf(aServerResponse.numOfCorrections));
			if (aServerResponse.corrections != null && aServerResponse.corrections.length>0)
				params.put("numOfRephrases", String.valueOf(Utils.length(aServerResponse.corrections[0].suggestions)));
			else
				params.put("numOfRephrases", String.valueOf(0));
			params.put("hasSynonym", String.valueOf(aServerResponse.hasSynonym));
			aTracker.trackBIEvent("RephraseTheTextRTEvent", version, params);
		}
		catch (Throwable e)
		{
		}
		GingerAnalytics.getInstance().sendEvent("Usage","SentRephraseQuery", "", null);
	}
	
	/**
	 * Reports an applied suggestion. The same flag fills both sentenceHasSynonym and
	 * synonymSelected, and the usage event fires even if the report throws.
	 */
	private void trackBI_SubmitRephrase(String approvedSentence, String originalSentence, boolean anHasSynonyms, int aSuggstionsCount, int aSuggstionsIndex, int aSelectionIndex)
	{
		String version = "1.0";
		try
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("application", iTextContext.getCurrentApplicationPackage());
			params.put("approvedSentence", approvedSentence);
			params.put("originalSentence", originalSentence);
			params.put("numOfCorrections", String.valueOf(aSuggstionsCount));
			params.put("numOfRephrases", String.valueOf(aSuggstionsIndex));
			params.put("selectionIndex", String.valueOf(aSelectionIndex));
			params.put("sentenceHasSynonym", String.valueOf(anHasSynonyms));
			params.put("synonymSelected", String.valueOf(anHasSynonyms));
			trackBIEvent("SubmitRephrase", version, params);
		}
		catch (Throwable e)
		{
		}
		GingerAnalytics.getInstance().sendEvent("Usage","ApproveRephraseQuery", "", null);
	}
	
	/**
	 * True only while the most recent window exists and is showing.
	 */
	public static boolean isInstanceShown()
	{
		return sInstance != null && sInstance.isShowing();
	}
	/**
	 * Panel views cached by setContentView; setResults measures the upper and lower panels, and
	 * the upgrade methods toggle upgradeLayout.
	 */
	private LinearLayout btnUnlockResults;
	private TextView tvUnlockResults;
	private LinearLayout upgradeLayout;
	private View layoutUpperButtonsPanel;
	private View layoutLowerPanel;
	private CustomRephraseScrollView viewCorrectionsScroller;

	private void hideUpgradeUI() {
		premiumOverlayView.setVisibility(View.GONE);
		upgradeLayout.setVisibility(View.GONE);
	}

	/**
	 * Skipped entirely once isFirstTimeLimitReached is set. The upgrade layout is hidden unless
	 * the limit is reached and the user has neither premium nor the correction-bar purchase. When
	 * shown, it replaces the free-trial banner, and isUpgradeButtonShowing stays true for later
	 * setResults calls.
	 */
	private void showNewUpgradeButton()
	{
		if (!isFirstTimeLimitReached) {
			Feature rephraseFeature = FeatureCapacityManager.getInstance().rephraseFeature;
			if (!rephraseFeature.isReachedLimitWithPurchaseCheck()||PurchasesManager.isUserPremium(iContext)||PurchasesManager.checkIfPurchased(iContext, "com.evvofen.keyboard.correction_bar.")) {
				newUpgradeLayout.setVisibility(View.GONE);
				return;
			}
			isUpgradeButtonShowing = true;
			newUpgradeLayout.setVisibility(View.VISIBLE);
			freeTrialRephraseLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Sets the same visibility as hideUpgradeUI: overlay and upgrade layout both gone.
	 */
	private void showUpgradeUI() {
		premiumOverlayView.setVisibility(View.GONE);
		upgradeLayout.setVisibility(View.GONE);
	}

	private void setTextViewAppearance(int id, String color, String style, boolean isSerif) {
	}

	/**
	 * Host callbacks. replace receives editor positions that already include
	 * selectedTextStartingPosition, and moveEditTextCursorTo receives a sentence step of -1 or 1.
	 */
	public interface RephraseWindowInterface
	{
		void replace(int anStart, int aEnd, String aText);
		void listen(String aText);
		int inquireCursorPos();
		String getEntireText();
		void moveEditTextCursorTo(int aPos);
		void goToUpgradePage();
		void onSuggestionSelected();
		void onUndoSuggestionSelection();
		void upgradeClicked();
	}
}
