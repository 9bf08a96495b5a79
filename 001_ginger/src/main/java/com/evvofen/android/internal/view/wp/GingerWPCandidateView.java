/*
 * Renders the word-prediction strip of the keyboard candidate bar by inflating one panel that
 * holds three areas: a row of suggestion words, a live swipe-preview text, and a
 * dictionary-download notice, of which the methods below show one at a time. A prediction request
 * enters through predict, which stores its arguments in static fields so recallPredict and
 * onFinishLoadingLogic can replay it. It then hands the request to GingerWPCandidateLogic, pads
 * the returned list to three entries and passes it to setSuggestions. setSuggestions applies shift
 * casing, reorders the holders so the top suggestion sits in the middle slot, and posts
 * displaySuggestions to the UI thread, which binds each holder to a word view whose click commits
 * that word. Shift-state changes re-case the holders already shown, while the swipe and download
 * methods switch visibility between the three areas.
 */
package com.evvofen.android.internal.view.wp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.settings.WPSettings;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.EmojisUtils;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.RecentUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.view.cp.GingerCandidateView;
import com.evvofen.android.internal.widget.GingerPopupMenu;
import com.evvofen.android.internal.wp.PredictResult;
import com.evvofen.android.internal.wp.WPConnector;
import com.evvofen.android.internal.wp.WPHelper;

import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PredictionMode;

import java.util.ArrayList;
import java.util.List;

public class GingerWPCandidateView extends FrameLayout {
	public static final String TAG = GingerWPCandidateView.class.getName();
	private static boolean DBG = false;

	public static final String SUGGESTION_TYPE_NORMAL = "normal";
	public static final String SUGGESTION_TYPE_SWIPE = "swipe";
	/**
	 * Milliseconds between frames of the dot animation in updateDownloadWPAnimation, so one full
	 * three-frame cycle takes about three seconds.
	 */
	public static final int TEXT_ANIMATION_DELAY = 1000;
	private static final int SWIPE_PREDICT_TIME = 500;

	/**
	 * Shift states passed to onShiftStateChanged and kept in iShiftState; the code here compares
	 * only against SHIFT_OFF, SHIFT_ON and SHIFT_CAPS_LOCKED.
	 */
	public static final int SHIFT_OFF = 0;
	public static final int SHIFT_ON = 1;
	public static final int SHIFT_LOCKED = 2;
	public static final int SHIFT_CAPS = 3;
	public static final int SHIFT_CAPS_LOCKED = 4;
	/**
	 * Number of word slots filled per prediction: predict pads non-empty lists up to this size,
	 * and setSuggestions builds holders for at most this many entries.
	 */
	private static final int MAX_SUGGESTIONS = 3;

	/**
	 * These fields are static, so the last request is shared by every instance; a view built later
	 * can replay, through recallPredict, a request stored by an earlier one.
	 */
	private static WPHelper.PredictCallContext lastPredictContext;
	private static String lastKnowComposingTextToPredict = "";
	private static String lastKnowTextToPredict = "";
	private static int lastKnowCursorPosToPredict;
	private static KeyboardSwipeInfo lastSwipeInfo;

	private GingerWPCandidateLogic iLogic;
	private Context iContext;
	private LayoutInflater iInflater;
	/**
	 * Cased copy of the top suggestion; removeAllSuggestions moves it into iLastDefaultSuggestion
	 * before clearing it, so the previous default stays readable after the row is reset.
	 */
	private Suggestion iDefaultSuggestion;
	private Suggestion iLastDefaultSuggestion;

	/**
	 * Holders in display order, after setSuggestions has moved the top entry to the middle and
	 * applied the emoji swap; guarded by the synchronized methods that mutate it.
	 */
	private ArrayList<SuggestionHolder> iSuggestionHolders =  new ArrayList<>();

	private ViewGroup viewSwipeSuggestionsParent;
	private TextView swipeSuggestionsText;
	private ViewGroup viewDownloadWPParent;
	private TextView downloadWPText;
	private TextView downloadWPButton;
	/**
	 * Prevents a second dot-animation loop from being started while one is already scheduled on
	 * mHandler.
	 */
	private boolean downloadWPTextAnimationFlag = false;

	private boolean iLanguageSupported = true;
	private boolean iAutoReplaceOn = false;
	private boolean iQuickFix = false;
	private boolean iAutoSpacing = false;
	private boolean iEmojiPredicition = false;
	private boolean iAutoReplaceRollback = false;
	/**
	 * When true, suggestions are shown with their first letter upper-cased; SHIFT_ON sets it,
	 * while caps lock, onStartSwipeShift and a plain prediction with no composing text clear it.
	 */
	private boolean iDuringCapital;
	private int iShiftState = SHIFT_OFF;
	private boolean iShiftFromFullCaps = false;
	private String iLastWord = "";
	private boolean iComposingMode = true;
	private OnSuggestionClick iOnSuggestionClick;
	/**
	 * Only the dot animation posts to this handler, so removeCallbacksAndMessages(null) cancels
	 * that loop without touching runnables queued through View.post.
	 */
	private Handler mHandler = new Handler();

	/**
	 * While set, the more-suggestions indicator is forced off and displayDuringSwipeResult is
	 * allowed to show the live preview.
	 */
	private boolean swipeStartedFlag = false;
	private boolean displayFinalSwipeResult = false;
	public boolean isEmptySwipe = false;
	/**
	 * Kept so onSizeChanged can redraw the last result after a layout change.
	 */
	private PredictResult iLastPredictResult = null;
	private String iLastPredictText = null;

	private ArrayList<View> iViews = new ArrayList<View>();
	private int wpFontSize = 0;
	/**
	 * Fixed words shown in place of predictions when the parent candidate view is a sample
	 * preview.
	 */
	String[] iPreviewModeText = {"I", "Love", "Ginger"};
	private ViewGroup iViewPanel;
	private WordPredictionViewWithMore viewSuggestionsParent;
	
	GingerCandidateView gingerCandidateView;

	/**
	 * Builds the style for the primary word: centered, anti-aliased medium typeface in the theme's
	 * primary color with the primary backgrounds; both alphas default to 255, fully opaque, when
	 * the theme lacks the keys.
	 */
	private WordPredictionView.WordStyle getWordStylePrimery(KBThemeProps theme) {

		WordPredictionView.WordStyle wordStyle = new WordPredictionView.WordStyle();
		wordStyle.paint = new TextPaint();
		wordStyle.paint.setColor(theme.getColor("wpPrimaryTextColor" ) );
		wordStyle.paint.setStyle(Paint.Style.FILL);
		wordStyle.paint.setTextAlign(Paint.Align.CENTER);
		wordStyle.paint.setAntiAlias(true);
		wordStyle.paint.setTypeface(FontUtils.getTypefaceRobotoMedium(iContext));
		getContext().getResources();

		wordStyle.backgroundNormal = theme.getDrawable("word_prediction_primary_normal" , getContext());
		wordStyle.backgroundPressed = theme.getDrawable("word_prediction_primary_pressed", getContext());

		wordStyle.alphaNormal = theme.optInt("keyAlpha", 255);
		wordStyle.alphaPressed = theme.optInt("keyPressedAlpha", 255);


		return wordStyle;
	}

	/**
	 * Same construction as the primary style but with the secondary color key, the regular
	 * typeface and the secondary background drawables.
	 */
	private WordPredictionView.WordStyle getWordStyleSecondary(KBThemeProps theme) {
		WordPredictionView.WordStyle wordStyle = new WordPredictionView.WordStyle();
		wordStyle.paint = new TextPaint();
		wordStyle.paint.setColor(theme.getColor("wpSecondaryTextColor" ) );
		wordStyle.paint.setStyle(Paint.Style.FILL);
		wordStyle.paint.setTextAlign(Paint.Align.CENTER);
		wordStyle.paint.setAntiAlias(true);
		wordStyle.paint.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));
		getContext().getResources();
		wordStyle.backgroundNormal = theme.getDrawable("word_prediction_secondary_normal" , getContext());
		wordStyle.backgroundPressed = theme.getDrawable("word_prediction_secondary_pressed", getContext());

		wordStyle.alphaNormal = theme.optInt("keyAlpha", 255);
		wordStyle.alphaPressed = theme.optInt("keyPressedAlpha", 255);

		return wordStyle;
	}

	/**
	 * Throws on a null context; gingerCandidateView is dereferenced before the constructor returns
	 * (isSample), so it must also be non-null.
	 */
	public GingerWPCandidateView(Context aContext, GingerCandidateView gingerCandidateView) {
		super(aContext);

		if (aContext == null)
			throw new IllegalArgumentException("aContext cannot be null !");
		
		this.gingerCandidateView = gingerCandidateView;

		iContext = aContext;
		iInflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Theme is read once here for the swipe and download text colors; later theme changes
		// reach the words through updateThemeProps.
		final KBThemeProps theme  = getProps();

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT  ));

		iViewPanel = (ViewGroup)iInflater.inflate(R.layout.ginger_sdk_cp_word_prodiction_panel_v2 , null);
		addView(iViewPanel);


		viewSuggestionsParent = (WordPredictionViewWithMore) iViewPanel.findViewById(R.id.viewSuggestionsParent);
		viewSuggestionsParent.removeAllViews();
		viewSuggestionsParent.setBackgroundColor(Color.TRANSPARENT);
		viewSuggestionsParent.setWPCandidateView(this);


		// Set word style
		setWordsStyle();

		viewSuggestionsParent.setTextMaxSize(getResources().getDimension(R.dimen.text_wp_candidate_word) );

		// Words get 2 dp of padding only when the selected theme leaves spaces between keys,
		// otherwise none.
		int wordPadding = 0;
		if (ThemeProvider.getSelectedKeyboardThemeProps(getContext()).hasSpacesBetweenKeys())
		{
			wordPadding = Utils.getPixelsFromDps(getContext(), 2);
		}

		viewSuggestionsParent.setWordsPaddings(wordPadding);
		// Bottom padding adds the progress line's height and bottom margin so words clear that
		// line; e.g. if 2 dp converts to 4 px, the top extra is 8 px and the bottom is 4 px plus
		// both dimensions.
		int bottomMargin =  (int) getResources().getDimension(R.dimen.ginger_sdk_candidate_progress_line_height );
		bottomMargin += (int) getResources().getDimension(R.dimen.ginger_sdk_candidate_progress_line_bottom_margin );
		viewSuggestionsParent.setVerticalExtraPaddings(wordPadding * 2, wordPadding + bottomMargin);

		// Swipe suggestions
		viewSwipeSuggestionsParent = (ViewGroup)iViewPanel.findViewById(R.id.viewSwipeSuggestionsParent);
		swipeSuggestionsText = (TextView) iViewPanel.findViewById(R.id.swipeSuggestionsText);
		swipeSuggestionsText.setTextColor((theme.getColor("wpPrimaryTextColor" )));
		swipeSuggestionsText.setTypeface(FontUtils.getTypefaceRobotoMedium(iContext));

		viewDownloadWPParent = (ViewGroup)iViewPanel.findViewById(R.id.viewDownloadWPParent);
		downloadWPText = (TextView) iViewPanel.findViewById(R.id.downloadWPText);
		downloadWPText.setTextColor((theme.getColor("keyMainHintColor" )));
		downloadWPText.setTypeface(FontUtils.getTypefaceRobotoMedium(iContext));
		downloadWPButton = (TextView) iViewPanel.findViewById(R.id.downloadWPButton);

		iViewPanel.findViewById(R.id.viewBackground).setVisibility(GONE);

		// Logic is created only after every view field is assigned, because its callbacks run
		// methods of this view that touch those fields.
		iLogic = new GingerWPCandidateLogic(aContext, this);

		// Sample mode fills the row with the preview words immediately instead of waiting for a
		// prediction.
		if (gingerCandidateView.isSample())
		{
			viewSuggestionsParent.setIsSample(true);
			setSampleSuggestions();
		}
		else
		{
			viewSuggestionsParent.setIsSample(false);
		}
	}

	/**
	 * Copies preview words into word views, bounded by both the preview array and the number of
	 * word views.
	 */
	private void setSampleSuggestions()
	{
		for(int j = 0; j < iPreviewModeText.length && j < viewSuggestionsParent.getWordsCount(); j++)
		{
			viewSuggestionsParent.getWord(j).setText(iPreviewModeText[j]);
		}
	}

	public void setOnSuggestionClick(OnSuggestionClick aOnSuggestionClick) {
		iOnSuggestionClick = aOnSuggestionClick;

	}

	/**
	 * Replays the stored request with no listener; since the fields are static, the request may
	 * have come from another instance.
	 */
	public void recallPredict()
	{
		predict(lastKnowTextToPredict, lastKnowCursorPosToPredict, lastKnowComposingTextToPredict, lastSwipeInfo, lastPredictContext, null);
	}

	public void predict(
			final String aText,
			int aCursorPos,
			final String aComposingText,
			final KeyboardSwipeInfo aSwipeInfo,
			final WPHelper.PredictCallContext aCallContext,
			final WPConnector.OnGetSuggestionsListener aListener)
	{
		// An aborted request returns before the static fields are updated, so it never replaces
		// the last known request.
		if (aCallContext != null && aCallContext.isAborted())
		{
			return;
		}
		
		if (DBG)
		{
			Log.d(TAG, "predict: aComposingText " + aComposingText +
					" , aText: " + aText + " , aCursorPos: " + aCursorPos);
			Log.d(TAG, "predict: lastKnowComposingTextToPredict: " + lastKnowComposingTextToPredict + ",lastKnowTextToPredict: " + lastKnowTextToPredict + ",lastKnowCursorPosToPredict: " + lastKnowCursorPosToPredict);
			if (aSwipeInfo != null)
			{
				Log.d(TAG, "predict, aSwipeInfo: " + aSwipeInfo.path());
				Log.d(TAG, "predict, firstLetterXPercent: " + aSwipeInfo.firstLetterXPercent() +
						"," + aSwipeInfo.firstLetterXPercent() +
						"," + aSwipeInfo.firstLetterYPercent() +
						"," + aSwipeInfo.lastLetterXPercent() +
						"," + aSwipeInfo.lastLetterYPercent());
			}
		}
		// Stored before the logic is called so recallPredict and onFinishLoadingLogic can replay
		// this request even if its callback never arrives.
		lastKnowComposingTextToPredict = aComposingText;
		lastKnowTextToPredict = aText;
		lastKnowCursorPosToPredict = aCursorPos;
		lastSwipeInfo = aSwipeInfo;
		lastPredictContext = aCallContext;
		
		iLogic.predict(
				aText, aCursorPos, aSwipeInfo, new WPConnector.OnGetSuggestionsListener() {
					@Override
					public void onGetSuggestions(final PredictResult aPredictResult) {
					    // Abort is checked again because the context can be aborted while the
					    // logic computes the result.
					    if (aCallContext != null && aCallContext.isAborted())
                        {
                            return;
                        }

                        // Saved before any early return, so onSizeChanged redraws the newest
                        // result, including an empty swipe result.
                        iLastPredictResult = aPredictResult;
						iLastPredictText = aText;
						ArrayList<ISuggestion> aSuggestion = aPredictResult.suggestions();

						// In swipe mode an empty result is posted as is
						if(aSwipeInfo != null)
						{
							// Posted without padding and with showMore false; an empty list makes
							// setSuggestions take its clearing branch, and iLastWord, composing
							// mode and the empty-swipe flag stay unchanged.
							if (aSuggestion != null && aSuggestion.size() == 0)
							{
								postPredictResult(aText, aPredictResult, aListener, false);
								return;
							}
						}

						// The last word comes from the composing text when there is one, otherwise
						// from the logic's current input text.
						if (aComposingText != null)
						{
							iLastWord = aComposingText.toString();
							iComposingMode = true;
						}
						else
						{
							iComposingMode = false;
							String data = iLogic.getInputText();
							if (data != null && data.length() > 0) {
								// Composing mode follows GingerTextUtils.isEOWChar applied to the
								// final character of the input; empty or null input leaves it
								// false.
								iComposingMode = GingerTextUtils.isEOWChar(
										data.charAt(data.length() - 1));
							}

							// The length is read here only when getInputText returned non-null. The
							// check above only guards the composing-mode flag.
							iLastWord = data != null ? GingerTextUtils.getWordAtPos(data, data.length()).sentence : "";
						}

						// Capitalization is reset only for a plain prediction: no composing text,
						// no swipe, and no empty swipe flagged.
						if ( ( aComposingText == null || aComposingText.length() == 0) && aSwipeInfo == null && !isEmptySwipe)
						{
							iDuringCapital = false;
						}
						// Cleared after being consulted above, so an empty swipe affects only the
						// first prediction that follows it.
						setEmptySwipe(false);

						// Padding example: a result of ["cat"] becomes ["cat", empty, empty]; an
						// empty result becomes [typed word, empty, empty], so the typed word stays
						// visible in the row.
						if(!aSuggestion.isEmpty()) {
							while(aSuggestion.size() < MAX_SUGGESTIONS) {
								aSuggestion.add(Suggestion.empty());
							}
						} else {
							if (aComposingText != null)
							{
								aSuggestion.add(new Suggestion(aComposingText, false, false, false  , "", false));
							}
							else
							{

								aSuggestion.add(new Suggestion(iLastWord, false, false, false  , "", false));
							}
							aSuggestion.add(Suggestion.empty());
							aSuggestion.add(Suggestion.empty());
						}
						// showMore is requested here, but setSuggestions still forces it off while
						// a swipe is in progress.
						postPredictResult(aText, aPredictResult, aListener, true);
					}
				}
		);
	}

	/**
	 * Updates this view's holders first and only then notifies the caller's listener with the same
	 * result.
	 */
	protected void postPredictResult(String aText, final PredictResult aPredictResult, final WPConnector.OnGetSuggestionsListener aListener, final boolean aShowMoreSuggestions) {
		setSuggestions(aText, aPredictResult, SUGGESTION_TYPE_NORMAL, aShowMoreSuggestions);
		if (aListener != null)
		{
			aListener.onGetSuggestions(aPredictResult);
		}
	}

	/**
	 * A single space keeps the swipe preview area showing while it displays nothing readable.
	 */
	public void predictDuringSwipeEmptySuggestions() {
		displayDuringSwipeResult(" ");
	}

	/**
	 * Updates the stored text, cursor and composing text but not the swipe info, call context or
	 * iLastPredictResult, so a resize still redraws the last final result rather than a preview.
	 */
	public void predictDuringSwipe(final String aText, int aCursorPos, final String aComposingText, final KeyboardSwipeInfo aSwipeInfo,final  Runnable aPredictDone) {
		lastKnowComposingTextToPredict = aComposingText;
		lastKnowTextToPredict = aText;
		lastKnowCursorPosToPredict = aCursorPos;
		iLogic.predict(aText, aCursorPos, aSwipeInfo, new WPConnector.OnGetSuggestionsListener() {
			@Override
			public void onGetSuggestions(PredictResult aPredictResult) {
				final ArrayList<ISuggestion> aSuggestion = aPredictResult.suggestions();

				post(new Runnable() {
					@Override
					public void run() {
						// Only the top suggestion is previewed, cased like the row; an empty
						// result shows a single space, and aPredictDone runs on the UI thread
						// after the preview is set.
						if (aSuggestion.size() > 0)
						{
							String currSuggestion = capSuggestion(aSuggestion.get(0).text());
							displayDuringSwipeResult(currSuggestion);
						}
						else
						{
							displayDuringSwipeResult(" ");
						}
						if (aPredictDone != null)
						{
							aPredictDone.run();
						}
					}
				});
			}
		});
	}

	/**
	 * Caps lock takes precedence over iDuringCapital: "hello" becomes "HELLO" under caps lock,
	 * "Hello" during capital, and stays unchanged otherwise or for a language without case.
	 */
	public String capSuggestion(CharSequence aText)
	{
		if (aText == null)
		{
			return null;
		}
		if (iShiftState == SHIFT_CAPS_LOCKED) {
			aText = toUpper(aText);
		} else if (iDuringCapital) {
			aText = toCapital(aText);
		}
		return  aText.toString();
	}

	/**
	 * Synchronized on this view together with removeAllSuggestions, onShiftStateChanged and
	 * displaySuggestions, which all read or mutate iSuggestionHolders.
	 */
	private synchronized void setSuggestions(final String aText, final PredictResult aPredictResult, final String aType, final boolean aShowMoreSuggestions) {
		if (DBG)
		{
			Log.d(TAG, "setSuggestions");
			Log.d(TAG, "iShiftState: " + iShiftState);
			Log.d(TAG, "iDuringCapital: " + iDuringCapital);
		}

		// An ongoing swipe overrides the caller's request and hides the more-suggestions
		// indicator.
		final boolean showMoreSuggestions = swipeStartedFlag ? false : aShowMoreSuggestions;
		final ArrayList<ISuggestion> aSuggestion = aPredictResult.suggestions();
		if (aSuggestion != null && aSuggestion.size() != 0) {
			removeAllSuggestions();

			// Calc how much possible previews we can display
			int count = Math.min(aSuggestion.size(),MAX_SUGGESTIONS);
			// Middle slot index: 3 entries give 1, 2 give 1, 1 gives 0.
			int middleSuggestionIndex = count / 2;

			CharSequence sug;
			for (int i = 0; i < count; i++) {
				sug = aSuggestion.get(i).text();
				if (DBG) Log.d(TAG, "suggestion: " + sug);
				if (iShiftState == SHIFT_CAPS_LOCKED) {
					sug = toUpper(sug);
					if (DBG) Log.d(TAG, "toUpper: " + sug);
				}
				else if (iDuringCapital)
				{
					sug = toCapital(sug);
					if (DBG) Log.d(TAG, "toCapital: " + sug);
				}
				iSuggestionHolders.add(new SuggestionHolder(aSuggestion.get(i), sug, aType));

			}
			// The default is taken from the first holder before reordering, so it carries the
			// shift casing and the raw suggestion's flags.
			String defaultText =  iSuggestionHolders.get(0).text.toString();
			iDefaultSuggestion =new Suggestion (defaultText, aSuggestion.get(0).fromPersonalVocab(),
					aSuggestion.get(0).autoReplace(), aSuggestion.get(0).isUserTextFallback(), aSuggestion.get(0).suggestionTypeForBi(), aSuggestion.get(0).isEmoji());

			// We need the main word to be in the center of the viewSuggestionsParent
			if (viewSuggestionsParent.getWordsCount() > 1 && middleSuggestionIndex < iSuggestionHolders.size())
			{
				SuggestionHolder temp = iSuggestionHolders.remove(0);
				iSuggestionHolders.add(middleSuggestionIndex, temp);
			}

			// An emoji in the first position is swapped with the third suggestion

			if (iSuggestionHolders.size() >= 3 && iSuggestionHolders.get(0).suggestion.isEmoji())
			{
				SuggestionHolder suggTemp = iSuggestionHolders.get(0);
				SuggestionHolder suggTemp2 = iSuggestionHolders.get(2);
				iSuggestionHolders.set(0, suggTemp2);
				iSuggestionHolders.set(2, suggTemp);
			}

			// Drawing is deferred to the UI thread and reads iSuggestionHolders when it runs, so a
			// shift change made before then is what appears.
			post(new Runnable() {
				@Override
				public void run() {
					displaySuggestions(aText, aPredictResult, showMoreSuggestions, aType);
				}
			});

		} else {
			// Null or empty input clears the holders and removes the word views immediately,
			// without posting a redraw.
			removeAllSuggestions();
			removeAllSuggestionsViews();
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (DBG) Log.e(TAG, "displaySuggestions, onSizeChanged");

		if (w > 0 && h > 0) {
			if (iLastPredictResult != null)
			{
				post(new Runnable() {
					@Override
					public void run() {
						displaySuggestions(iLastPredictText, iLastPredictResult, true, SUGGESTION_TYPE_NORMAL);
					}
				});
			}
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Returns the live holder list, so callers see later reorderings and re-casing.
	 */
	public List<SuggestionHolder> getSuggestions() {
		return iSuggestionHolders;
	}

	public void clear() {
		removeAllSuggestions();
		removeAllSuggestionsViews();
	}

	public void removeAllSuggestionsViews() {
		viewSuggestionsParent.removeAllViews();
	}

	/**
	 * Clearing the holders also rotates the current default into iLastDefaultSuggestion as a fresh
	 * Suggestion.
	 */
	public synchronized void removeAllSuggestions() {
		iSuggestionHolders.clear();
		if (iDefaultSuggestion != null)
		{
			iLastDefaultSuggestion = new Suggestion (iDefaultSuggestion.text(), iDefaultSuggestion.fromPersonalVocab(),
					iDefaultSuggestion.autoReplace(), iDefaultSuggestion.isUserTextFallback(), iDefaultSuggestion.suggestionTypeForBi(), iDefaultSuggestion.isEmoji());

		}
		iDefaultSuggestion = null;
		
	}

	/**
	 * Reports the choice to the logic first and then to the click listener; the listener's boolean
	 * result is ignored.
	 */
	private void commitSuggestion(
			int aSelectedIndex, 
			String aText, 
			String aToken, 
			PredictionMode aPredictionMode, 
			String aSuggestionType, 
			boolean aAutoReplaced, 
			boolean aUserTextFallBack, 
			boolean isFromPersonalVocab, 
			boolean isEmoji) {
		if (DBG) Log.d("temp tag","pickSuggestionManually: " + aText );
		// Commit suggestion to logic
		iLogic.userChoseSuggestion(
				new Suggestion(
						aText,
						isFromPersonalVocab,
						aAutoReplaced,
						aUserTextFallBack,
						aSuggestionType,
						isEmoji));

		if (iOnSuggestionClick != null) {
			iOnSuggestionClick.onWordPredictionSuggestionClick(
					aSelectedIndex,
					aText,
					aToken,
					aPredictionMode,
					aSuggestionType,
					aAutoReplaced,
					isEmoji);

		}
	}

	public void setWordPredicationVisibility(int visibility) {
		if (DBG) Log.d("ActionBar","setWordPredicationVisibility: " + visibility);
		viewSuggestionsParent.setVisibility(visibility);
	}

	public static void onDestoryService() {
	}

	public boolean beenInit()
	{
		return iLogic.beenInit() ;
	}

	public boolean isCurrentLanguageSupported() {
		return iLanguageSupported;
	}

	public ISuggestion getDefaultSuggestion() {
		return iDefaultSuggestion;
	}

	public PredictResult getLastPredictResult()
	{
		return iLastPredictResult;
	}


	public ISuggestion getLastDefaultSuggestion() {
		return iLastDefaultSuggestion;
	}

	public void setCurrentInputLanguage(String aLocale) {
		// Supported when settings report a dictionary for the locale or the locale counts as
		// English, which includes a null locale.
		iLanguageSupported = WPSettings.doesLanguageHaveDictionary(aLocale)  || isEnglishLocale(aLocale);
		if (DBG) Log.i(TAG , "setCurrentInputLanguage to '" + aLocale + "'. Is supported = " + iLanguageSupported);
	}

	/**
	 * Trims and lower-cases before matching: "en" and " EN_us " match, while "eng" and "en-US" do
	 * not, since only an underscore separator is accepted.
	 */
	private boolean isEnglishLocale(String aLocal) {
		if (aLocal == null) return true;
		aLocal = aLocal.trim().toLowerCase();
		return aLocal.equals("en") || aLocal.startsWith("en_");
	}

	public boolean  isAutoReplaceOn()
	{
		return iAutoReplaceOn;
	}

	public boolean isQuickFixOn()
	{
		return iQuickFix;
	}

	public boolean  isAutoSpacingOn()
	{
		return iAutoSpacing;
	}

	public boolean isEmojiPredictionOn()
	{
		return iEmojiPredicition;
	}

	/**
	 * Keeps local copies for the getters and forwards the same four flags to the logic.
	 */
	public void setAutoReplaceSettings(boolean aAutoReplace ,boolean aQuickFix, boolean aAutoSpacing, boolean aEmojiPredicition)
	{
		iAutoReplaceOn = aAutoReplace;
		iQuickFix = aQuickFix;
		iAutoSpacing = aAutoSpacing;
		iEmojiPredicition = aEmojiPredicition;
		iLogic.setAutoReplaceSettings(aAutoReplace, aQuickFix, aAutoSpacing, aEmojiPredicition);
	}

	public String getLastWord() {
		return iLastWord;
	}

	public boolean getComposingMode() {
		return iComposingMode;
	}

	/**
	 * Returns the text unchanged when the language has no case; otherwise String.toUpperCase with
	 * the default locale.
	 */
	private CharSequence toUpper(CharSequence aString) {
		if  (aString == null ) return null;

		if ( iLogic.isLanguageHasCaps()  == false) return aString ;

		return aString.toString().toUpperCase();
	}


	private CharSequence toLower(CharSequence aString) {
		if  (aString == null ) return null;

		if ( iLogic.isLanguageHasCaps()  == false) return aString ;

		return aString.toString().toLowerCase();
	}

	/**
	 * Upper-cases only the first character and keeps the rest as is, so "word" becomes "Word" and
	 * "wORD" becomes "WORD".
	 */
	private CharSequence toCapital(CharSequence s) {
		if (s == null) return null;
		if ( iLogic.isLanguageHasCaps() == false ) return s ;
		if (s.length() == 0) return s;
		if (s.length() == 1) return toUpper(s);

		return toUpper(s.subSequence(0, 1)).toString() + s.subSequence(1, s.length()).toString();
	}

	/**
	 * Re-cases the holders already shown and rebinds their word views without running a new
	 * prediction.
	 */
	public synchronized void onShiftStateChanged(int aOldShiftState, int aNewShiftState) {
		if (DBG) Log.d(TAG, "onShiftStateChanged, old: " + aOldShiftState + ", new: " + aNewShiftState);
		if (DBG) Log.d(TAG, "iShiftState, : " + iShiftState);

		// Without case or without holders, only the new state is recorded; casing then applies at
		// the next setSuggestions.
		if ( iLogic.isLanguageHasCaps() == false )
		{
			iShiftState = aNewShiftState;
			return;
		}

		if (iSuggestionHolders == null || iSuggestionHolders.size() == 0) {
			iShiftState = aNewShiftState;
			return;
		}

		// Entering SHIFT_ON from caps lock leaves words fully upper-case, because toCapital never
		// lowers letters; this flag lets the next SHIFT_OFF lower them again.
		if (iShiftState == SHIFT_CAPS_LOCKED && aNewShiftState == SHIFT_ON)
		{
			if (DBG) Log.d(TAG, "iShiftFromFullCaps, : " + iShiftFromFullCaps);

			iShiftFromFullCaps = true;
		}

		//re-render CT:
		int counter = 0;
		for (SuggestionHolder holder : iSuggestionHolders) {
			if (holder.text.length() > 0) {//if not empty:
				if (aNewShiftState == SHIFT_ON) //ON
				{
					holder.text = toCapital(holder.text);
					iDuringCapital = true;
				}
				else if (aNewShiftState == SHIFT_CAPS_LOCKED) //CAPS LOCK ON
				{
					holder.text = toUpper(holder.text);
					iDuringCapital = false;
				}
				else if (aNewShiftState == SHIFT_OFF && iShiftFromFullCaps)//Shift from CAPS LOCK - back to regular
				{
					// Lowers the whole word, e.g. "HELLO" becomes "hello", and does so only when
					// the off state follows caps lock.
					holder.text = toLower(holder.text);
					iDuringCapital = false;
				}	
			}

			if (counter < viewSuggestionsParent.getWordsCount()) {
				WordPredictionView.WordView btn = viewSuggestionsParent.getWord(counter++);
				if (DBG) Log.d(TAG, "onShiftStateChanged set: " + holder);
				btn.setText(holder.text.toString());
				btn.setSuggestion(holder.suggestion);
			}
		}
		// Reset after the loop so that only one SHIFT_OFF per caps-lock exit lowers the words.
		if (aNewShiftState == SHIFT_OFF)
		{
			iShiftFromFullCaps = false;
		}
		iShiftState = aNewShiftState;
		viewSuggestionsParent.postInvalidate();
	}

	public void onStartSwipeShift()
	{
		iDuringCapital = false;
	}

	/**
	 * Setting the flag also posts a shake animation onto the suggestion row; clearing it only
	 * resets the flag.
	 */
	public void setEmptySwipe(boolean aFlag)
	{
		isEmptySwipe = aFlag;
		if (aFlag)
		{
			viewSuggestionsParent.post(new Runnable() {
				@Override
				public void run() {
					viewSuggestionsParent.startAnimation(AnimationUtils.loadAnimation(getContext(),  R.anim.shake_animation));
				}
			});
		}
	}

	public boolean isEmptySwipe()
	{
		return isEmptySwipe;
	}

	public interface OnSuggestionClick {

		boolean onWordPredictionSuggestionClick(
				int aSelectedIndex,
				String aText,
				String aToken,
				PredictionMode aPredictionMode,
				String aSuggestionType,
				boolean aAutoReplaced, boolean aIsEmoji);

		void onWordPredictionSuggestionCommitedWithSpace();
	}

	/**
	 * text is the display form, which shift changes re-case separately from suggestion.text().
	 */
	public class SuggestionHolder {
		public SuggestionHolder(ISuggestion aSuggestion, CharSequence aText, String aType) {
			suggestion = aSuggestion;
			text = aText;
			type = aType;
		}

		public ISuggestion suggestion;
		public CharSequence text;
		public String type;
	}

	/**
	 * Restores the suggestion row if the swipe or download area is showing, then replays the
	 * stored text without swipe info, call context or listener.
	 */
	public void onFinishLoadingLogic() {



		post(new Runnable() {
			@Override
			public void run() {
				if (viewSwipeSuggestionsParent.getVisibility() == VISIBLE ||
						viewDownloadWPParent.getVisibility()== VISIBLE) {
					viewSwipeSuggestionsParent.setVisibility(GONE);
					viewDownloadWPParent.setVisibility(GONE);
					showDownloadWPStartAnimation(false);
					 setWordPredicationVisibility(VISIBLE);
				}

				predict(lastKnowTextToPredict, lastKnowCursorPosToPredict, lastKnowComposingTextToPredict, null,null,null);
			}
		});


	}

	/**
	 * Passes three empty suggestions instead of an empty list, so setSuggestions builds three
	 * blank holders and redraws the row rather than removing its views.
	 */
	public void setEmptySugguestions() {
		if (viewSwipeSuggestionsParent.getVisibility() == VISIBLE ||
				viewDownloadWPParent.getVisibility()== VISIBLE) {

			viewSwipeSuggestionsParent.setVisibility(GONE);
			viewDownloadWPParent.setVisibility(GONE);
			showDownloadWPStartAnimation(false);
			setWordPredicationVisibility(VISIBLE);
		}

		ArrayList<ISuggestion> aSuggestion = new ArrayList<>();
		for (int i = 0; i < MAX_SUGGESTIONS; i++){
			aSuggestion.add(Suggestion.empty());
		}
		setSuggestions("", new PredictResult(aSuggestion), SUGGESTION_TYPE_NORMAL, false);
	}

	/**
	 * Forwarded through post so it runs on the UI thread whatever thread calls it.
	 */
	public void showWPLoading( final boolean aShow) {
		post(new Runnable() {
			@Override
			public void run() {
				gingerCandidateView.showWPLoading(aShow);
			}
		});
	}

	/**
	 * Clears holders and word views before loading, so no words from the previous language remain
	 * on screen.
	 */
	public void loadWPLang(String aLanguage, String aPersonalVocabPath) {
		removeAllSuggestions();
		removeAllSuggestionsViews();
		iLogic.loadWPLang(aLanguage, aPersonalVocabPath, false);
	}

	/**
	 * Hides the preview, shows the row again and shows the final swipe result tagged as swipe type
	 * without the more indicator, using the text from the last predict call.
	 */
	public void displaySwipeResult(PredictResult aPredictResult) {
		if (DBG)Log.d(TAG, "displaySwipeResult() called with: aPredictResult = [" + aPredictResult + "]");

		displayFinalSwipeResult = true;
		viewSwipeSuggestionsParent.setVisibility(GONE);
		displayFinalSwipeResult = false;
		swipeSuggestionsText.setText("");
		setWordPredicationVisibility(VISIBLE);

		viewDownloadWPParent.setVisibility(GONE);
		showDownloadWPStartAnimation(false);
		setSuggestions(iLastPredictText, aPredictResult, SUGGESTION_TYPE_SWIPE, false);
	}

	/**
	 * The flags are checked both before posting and inside the runnable, so a swipe that ends
	 * between the two drops its stale preview.
	 */
	public void displayDuringSwipeResult(final String resultToDisplay) {
		if (DBG)Log.d(TAG, "displayDuringSwipeResult() called with: resultToDisplay = [" + resultToDisplay + "]");

		if (!displayFinalSwipeResult && swipeStartedFlag) {
			post(new Runnable() {
				@Override
				public void run() {
					if (!displayFinalSwipeResult && swipeStartedFlag) {
						if (DBG)Log.d(TAG, "displayDuringSwipeResult() Thread called with: resultToDisplay = [" + resultToDisplay + "]");

						setWordPredicationVisibility(GONE);


						viewDownloadWPParent.setVisibility(GONE);
						showDownloadWPStartAnimation(false);
						swipeSuggestionsText.setText(resultToDisplay);
						viewSwipeSuggestionsParent.setVisibility(VISIBLE);

					}
				}
			});

		}
	}

	public boolean isWPLoaded() {
		return iLogic.isWPLoaded();
	}

	/**
	 * Whether a swipe is starting or ending, the more-suggestions indicator is hidden right away.
	 */
	public void setSwipeStarted(boolean flag) {
		swipeStartedFlag = flag;
		viewSuggestionsParent.setShowMoreSuggestionsIndicator(false);
	}

	public void savePersonalVocabilary() {
		iLogic.savePersonalVocabilary();
	}

	public String getCurrentLanguage() {
		return iLogic.getCurrentLanguage();
	}

	public String clearCurrentLanguage() {
		return iLogic.clearCurrentLanguage();
	}

	public String getKeyboardLang() {
		return gingerCandidateView.getKeyboardLang();
	}

	/**
	 * Sizes the text to the center view's measured width and this view's measured height; before
	 * the first layout pass both measurements are zero.
	 */
	public void showDownloadWPStart() {
		post(new Runnable() {
			@Override
			public void run() {
				setWordPredicationVisibility(GONE);

				downloadWPButton.setVisibility(GONE);
				downloadWPText.setVisibility(VISIBLE);
				int centerWidth = iViewPanel.findViewById(R.id.viewCenteral).getMeasuredWidth();
				int candidateHeight = getMeasuredHeight();
				downloadWPText.setWidth(centerWidth);
				downloadWPText.setHeight(candidateHeight);

				int size = Utils.getPixelsFromDps(getContext(), 2);
				downloadWPText.setPadding(size, size, size, size);

				downloadWPText.setText(R.string.download_wp_dictionary);
				viewDownloadWPParent.setVisibility(VISIBLE);
				showDownloadWPStartAnimation(true);
			}
		});


	}

	public WordPredictionViewWithMore getViewSuggestionsParent() {
		return viewSuggestionsParent;
	}


	/**
	 * Starting is idempotent through the flag, while stopping clears the flag and cancels any
	 * pending frame on mHandler.
	 */
	private void showDownloadWPStartAnimation(boolean aShow) {
		if (aShow) {
			if (downloadWPTextAnimationFlag == false) {
				downloadWPTextAnimationFlag = true;
				updateDownloadWPAnimation();
			}
		} else {
			downloadWPTextAnimationFlag = false;
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Cycles the trailing dots one frame per TEXT_ANIMATION_DELAY, ".  " to ".. " to "..." and
	 * back to ".  "; text containing none of these is written back unchanged while the loop
	 * continues.
	 */
	private synchronized void updateDownloadWPAnimation() {
		if (downloadWPText == null ) {
			showDownloadWPStartAnimation(false);
			return;
		}

		String old = downloadWPText.getText().toString();
		String res = old;

		if (old.contains("..."))
		{
			res = old.replace("...", ".  ");
		}
		else if (old.contains(".. "))
		{
			res = old.replace(".. ", "...");
		}
		else if (old.contains(".  "))
		{
			res = old.replace(".  ",".. " );
		}


		downloadWPText.setText(res);

		if (downloadWPTextAnimationFlag) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateDownloadWPAnimation();
				}
			}, TEXT_ANIMATION_DELAY);
		}
	}

	public void removeWPDownload() {
		post(new Runnable() {
			@Override
			public void run() {
				setWordPredicationVisibility(VISIBLE);
				downloadWPText.setText("");
				viewDownloadWPParent.setVisibility(GONE);
				showDownloadWPStartAnimation(false);


			}
		});
	}

	/**
	 * Replaces the animated text with a retry button whose two halves are drawn in the hint and
	 * main text colors.
	 */
	public void showWPDownloadStop(final String aLang) {
		post(new Runnable() {
			@Override
			public void run() {
				setWordPredicationVisibility(GONE);
				downloadWPText.setVisibility(GONE);

				showDownloadWPStartAnimation(false);

				KBThemeProps theme = getProps();
				ViewUtils.setBackgroundStates(downloadWPButton ,"word_prediction_primary_normal", "word_prediction_primary_pressed", theme);

				downloadWPButton.setTextColor(theme.getColor("keyMainTextColor" ));
				downloadWPButton.setTypeface(FontUtils.getTypefaceRobotoMedium(iContext));

				String textStart = iContext.getString(R.string.download_wp_retry_p1);
				String textEnd = iContext.getString(R.string.download_wp_retry_p2);
				String textHtml =


						"<font color=" + String.format("#%06X",
								0xFFFFFF & theme.getColor("keyMainHintColor")) + ">" +
								textStart + "</font> <font color=" + String.format("#%06X",
								0xFFFFFF & theme.getColor("keyMainTextColor")) + ">" +
								textEnd + "</font>";
				if (DBG) Log.d(TAG, textHtml);
				downloadWPButton.setText(Html.fromHtml(textHtml));

				int centerWidth = iViewPanel.findViewById(R.id.viewCenteral).getMeasuredWidth();
				int candidateHeight = getMeasuredHeight();
				downloadWPButton.setWidth(centerWidth);
				downloadWPButton.setHeight(candidateHeight);

				int size = Utils.getPixelsFromDps(getContext(), 2);
				downloadWPButton.setPadding(size, size, size, size);

				downloadWPButton.setVisibility(VISIBLE);
				viewDownloadWPParent.setVisibility(VISIBLE);

				downloadWPButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (DBG) Log.d(TAG, "downloadWPButton");


						// send to ginger analytics the download retry clicked by the user
						GingerAnalytics.getInstance().sendEvent(
								GingerAnalytics.DICTIOARY_DOWNLOAD_CATEGORY,
								"Download Retry by User",
								"Langauge: " + getKeyboardLang(), 0L);



						// The analytics event is sent before the network check, so every click is
						// counted, even those that stop at the no-connection toast.
						if (!NetworkUtils.isConnected(getContext())) {
							ToastCentered.makeText(getContext(),
									R.string.lbl_no_internet_connection, Toast.LENGTH_SHORT).show();
							return;
						}

						// Broadcasts the language to download and then switches the area back to
						// the animated downloading state.
						Intent langIntent = new Intent("org.draterio.pckeyboard.download_language");
						langIntent.putExtra("language" , aLang);
						iContext.sendBroadcast(langIntent);
						showDownloadWPStart();
					}
				});
			}
		});
	}

	public void notifyWPOnCorrection(String[] aCorrections) {
		iLogic.onCorrection(aCorrections);
	}

	public void setAutoReplaceRollback(boolean aAutoReplaceRollback)
	{
		iAutoReplaceRollback = aAutoReplaceRollback;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		iViews.clear();
	}

	public void setWpFontSize(int aWpFontSize) {
		wpFontSize = aWpFontSize;
	}

	/**
	 * Binds holders to word views up to the smaller of the two counts; the rollback flag is
	 * cleared after binding so it affects a single display.
	 */
	private synchronized void displaySuggestions(String aText, PredictResult aPredictResult, boolean aShowMoreSuggestions, String aType) {

		if (DBG) Log.d(TAG, "displaySuggestions");
		viewSuggestionsParent.removeAllViews();

		viewSuggestionsParent.setPredictedText(aText);

		viewSuggestionsParent.setShowMoreSuggestionsIndicator(aShowMoreSuggestions);

		if (iSuggestionHolders == null || iSuggestionHolders.size() == 0) {
			return;
		}

		for(int j = 0; j < iSuggestionHolders.size() && j < viewSuggestionsParent.getWordsCount(); j++)
		{
			SuggestionHolder holder = iSuggestionHolders.get(j);
			setWord(j, holder.text.toString(), holder.suggestion, aPredictResult.lastToken(), aPredictResult.predictionMode(), aType, holder.suggestion.isUserTextFallback());
		}

		iAutoReplaceRollback = false;
		viewSuggestionsParent.postInvalidate();

	}

	private void setWord(final int aIndex, final String aText, final ISuggestion aSuggestion, final String aToken, final PredictionMode aPredictionMode, final String aType, boolean aUserTextFallback) {

		WordPredictionView.WordView word = viewSuggestionsParent.getWord(aIndex);

		if (gingerCandidateView.isSample())
		{
			word.setText(iPreviewModeText[aIndex]);
		}

		word.setHighlight(false);

		// An auto-replace suggestion is highlighted unless a rollback is pending, in which case
		// the default suggestion's auto-replace flag is cleared instead.
		if (aSuggestion.autoReplace())
		{
			if (iAutoReplaceRollback)
			{
				iDefaultSuggestion.setAutoReplace(false);
				if (DBG) Log.d(TAG, "AutoReplaceRollback" );
			}
			else
			{
				if (DBG) Log.d(TAG, "AutoReplaceRollback: false" );
				word.setHighlight(true);
			}
		}

		word.setUserTextFallback(aUserTextFallback);
		word.setText(aText);
		word.setSuggestion(aSuggestion);
		// The click handler captures this bind's index, text and token, and always commits with
		// aAutoReplaced false.
		word.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try
				{
					if (DBG) Log.d(TAG, "btnSuggestion - OnClickListener, IsEmoji:" + aSuggestion.isEmoji());

					commitSuggestionWithLogic(aIndex, aText, aToken, aPredictionMode, aSuggestion.suggestionTypeForBi(), false, aSuggestion.isUserTextFallback(), aSuggestion.fromPersonalVocab(), aSuggestion.isEmoji(), aType);
				} catch (Throwable e) {

					Log.e(TAG, "Need to be fixed!", e);
				}
			}
		});
	}


	/**
	 * Text without content according to Utils.hasContent is ignored; emoji commits are also added
	 * to recents and counted in the usage data.
	 */
	public void commitSuggestionWithLogic(int aSelectedIndex, String aText, String aToken, PredictionMode aPredictionMode, String aSuggestionType, boolean aAutoReplaced, boolean aUserFallback, boolean aFromPersonalVocab, boolean aIsEmoji, String aType) {
		if (Utils.hasContent(aText)) {
			commitSuggestion(aSelectedIndex, aText, aToken, aPredictionMode, aSuggestionType, aAutoReplaced, aUserFallback, aFromPersonalVocab, aIsEmoji);
			if (aIsEmoji)
			{
				// When the host package name contains the checked substring, the recent entry is
				// "fileName,emoji" and is added only if a file name was found; otherwise the emoji
				// is added to the plain recent list.
				if (GingerCandidateView.iPackageName.contains("whatsapp"))
				{
					String fileName = EmojisUtils.getWhatsappFileNameByUnicode(iContext, aText);
					if (fileName != null) {
						RecentUtils.addToRecent(RecentUtils.TYPE_EMOJI_WHATSAPP_V3, iContext, fileName +","+ aText);
					}
				}
				else
				{
					RecentUtils.addToRecent( RecentUtils.TYPE_EMOJI_V2, getContext(), aText);
				}

				gingerCandidateView.iSettings.getImeTextContext().refreshEmojiRecents();
				AppController.getInstance().getUserUsageData().onEmojiUse.append(1);
			}
		}
	}

	/**
	 * true rebuilds both word styles from the theme; false only copies the theme's alphas,
	 * defaulting to 255, into the existing style objects.
	 */
	public void updateThemeProps(boolean aSetStyle) {
		if (aSetStyle)
		{
			setWordsStyle();
			return;
		}

		KBThemeProps theme = ThemeProvider.getSelectedKeyboardThemeProps(getContext());

		int normalAlpha = theme.optInt("keyAlpha", 255);
		int pressedAlpha = theme.optInt("keyPressedAlpha", 255);

		viewSuggestionsParent.getWordStylePrimary().alphaNormal = normalAlpha;
		viewSuggestionsParent.getWordStylePrimary().alphaPressed = pressedAlpha;
		viewSuggestionsParent.getWordStyleSecondary().alphaNormal = normalAlpha;
		viewSuggestionsParent.getWordStyleSecondary().alphaPressed = pressedAlpha;
	}

	public GingerPopupMenu getGingerPopupMenu() {
		return viewSuggestionsParent.getGingerPopupMenu();
	}

	private void setWordsStyle()
	{
		final KBThemeProps theme = getProps();
		viewSuggestionsParent.setWordStylePrimary(getWordStylePrimery(theme));
		viewSuggestionsParent.setWordStyleSecondary(getWordStyleSecondary( theme));
	}

	/**
	 * The second argument is the inverse of sample mode, so sample previews and live keyboards
	 * request theme properties differently.
	 */
	private KBThemeProps getProps()
	{
		return ThemeProvider.getSelectedKeyboardThemeProps(getContext(), !gingerCandidateView.isSample());
	}

}
