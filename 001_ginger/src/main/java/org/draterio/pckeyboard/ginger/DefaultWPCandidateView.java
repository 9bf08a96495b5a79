/*
 * Builds a keyboard candidate strip with three tappable word slots, an area for the dictionary
 * download prompt, and an action bar panel, all stacked in one container inside this view. Theme
 * properties from ThemeProvider style the backgrounds, the word paints and the speed-dial icon.
 * showDefaultWP decides whether the strip shows suggestions, an animated downloading message or a
 * retry button; those changes are posted to the view's message queue. checkForActionBarOnSelection
 * switches between the action bar and the word panel from the selection start, isWPOn and
 * isActionBarEnabled. Every touch goes to a PanelRotator, which asks getRotatorPanels which panels
 * sit left, middle and right.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.view.CommandHandler;
import com.evvofen.android.internal.view.PanelRotator;
import com.evvofen.android.internal.view.ab.GingerABCandidateView;
import com.evvofen.android.internal.view.wp.WordPredictionView;

import java.util.ArrayList;
import java.util.List;

import org.draterio.pckeyboard.CandidatesInterface;
import org.draterio.pckeyboard.DictionaryDownloadManager;
import org.draterio.pckeyboard.LatinIME;
import org.draterio.pckeyboard.R;

/**
 * A view that renders suggestions for the predictive typing.
 */
public class DefaultWPCandidateView extends FrameLayout implements CandidatesInterface  {

	public final static String TAG = DefaultWPCandidateView.class.getName();
	/**
	 * Gates all debug logging here; the static DBG(String) method of the same name reads it.
	 */
	private static boolean DBG = false;

	/**
	 * Root inflated layout; the action bar can hide or show it through its setVisibilityAppsBar
	 * callback.
	 */
	private final RelativeLayout mainCandidateView;
	/**
	 * Holds the word slots, addressed by index 0 to 2 in setSuggestion.
	 */
	private final WordPredictionView viewSuggestionsParent;
	private LatinIME iService;
	/**
	 * Starts as an empty list but is replaced by the caller's list in setSuggestions, so
	 * getSuggestions returns that same list object.
	 */
	private List<CharSequence> iSuggestions = new ArrayList<CharSequence>();
	private Context iContext;
	private ViewGroup iViewPanel;
	private ViewGroup viewDownloadWPParent;
	private TextView downloadWPText;
	private TextView downloadWPButton;

	/**
	 * True while the dots animation loop is scheduled; it stops a second loop from starting
	 * alongside the first.
	 */
	private boolean downloadWPTextAnimationFlag = false;
	/**
	 * Milliseconds between frames of the downloading-dots animation.
	 */
	public static final int TEXT_ANIMATION_DELAY = 1000;

	private GingerABCandidateView iAB;
	private boolean isActionBarEnabled = true;
	/**
	 * Changed only by turnOnWP; it decides whether the word panel may replace the action bar and
	 * whether it is offered as the right-hand rotator panel.
	 */
	private boolean isWPOn = false;
	private CommandHandler iCommandHandler = null;
	private PanelRotator iPanelRotator;
	/**
	 * Holds both the word panel and the action bar, so the two share one slot and visibility picks
	 * which is seen.
	 */
	FrameLayout iCandidateViewContainer;
	/**
	 * Used only for animation frames, so removeCallbacksAndMessages(null) cancels those frames
	 * without touching runnables posted to the view itself.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Inflates and nests the layouts, styles them from the current theme, adds the action bar and
	 * creates the rotator; a null context throws IllegalArgumentException before any view work.
	 */
	public DefaultWPCandidateView(Context aContext, CommandHandler aCommandHandler) {
		super(aContext);
		if (aContext == null) {
			throw new IllegalArgumentException("aContext cannot be null !");
		}

		iContext = aContext;
		iCommandHandler = aCommandHandler;

		KBThemeProps props = getProps();

		setLayoutParams( new LayoutParams(LayoutParams.MATCH_PARENT ,LayoutParams.WRAP_CONTENT));

		LayoutInflater inflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    		
		mainCandidateView = (RelativeLayout) inflater.inflate(R.layout.ginger_sdk_default_candidates_view_layout, null);
		FrameLayout candidateViewContainer = (FrameLayout) mainCandidateView.findViewById(R.id.layoutCandidatesContainer);
		iViewPanel = (ViewGroup) inflater.inflate(R.layout.ginger_sdk_cp_word_prodiction_panel, null);
		LinearLayout gingerZone = (LinearLayout) inflater.inflate(R.layout.ginger_sdk_cp_ginger_zone, null);
		iCandidateViewContainer = (FrameLayout) gingerZone.findViewById(R.id.candidateViewContainer);
		// Nesting order: word panel inside the zone's container, zone inside the candidates
		// container, candidates layout inside this view.
		iCandidateViewContainer.addView(iViewPanel);
		candidateViewContainer.addView(gingerZone);
		addView(mainCandidateView);

    ViewUtils.setBackground(gingerZone, "correction_panel_background", props);

		final ImageView speedDialButton = (ImageView)gingerZone.findViewById(R.id.btnSpeedDial);

		Drawable drawable = props.getDrawable("content_icon", aContext);
		// a theme icon on a black background with black text is replaced by the bundled white icon
		boolean classicWhiteTheme = false;
		if (drawable != null) {
			// Bundled icons replace the theme icon only when the background is black and equals
			// the key text color; for example background and text both 0xFF000000 gives true and
			// the white icon, while a black background with white text keeps the theme icon.
			int bgColor = props.optInt("keyboardBackgroundColor", Color.TRANSPARENT);
			classicWhiteTheme = (bgColor != Color.TRANSPARENT
					&& bgColor == props.optColor("keyMainTextColor", Color.TRANSPARENT)
					&& bgColor == Color.BLACK);
		}
		
		// With no theme icon, dark themes get the white bundled icon and light themes the black
		// one.
		if (drawable == null || classicWhiteTheme) {
			if(classicWhiteTheme==true || props.isDark())
				speedDialButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.content_icon_white));
			else
				speedDialButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.content_icon_black));

		} else {
			speedDialButton.setImageDrawable(drawable);
		}
		
				
		speedDialButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When no LatinIME instance exists the tap does nothing.
				if (LatinIME.getInstance() != null) {
					LatinIME.getInstance().switchToGingerZone(true, true);
				}   
			}
		});

		TextView speedDialCounter = (TextView)gingerZone.findViewById(R.id.lblSpeedDialCounter);
		if (speedDialCounter != null ) {
			speedDialCounter.setText("");
			speedDialCounter.setVisibility(View.GONE);       	  
		}

		// get word suggestions components
		viewSuggestionsParent = (WordPredictionView) iViewPanel.findViewById(R.id.viewSuggestionsParent);
		viewSuggestionsParent.removeAllViews();

		setWordsStyle();

		FrameLayout.LayoutParams suggestionViewParams = 
				(LayoutParams) viewSuggestionsParent.getLayoutParams();

		// Bottom margin is the progress line height plus its bottom margin plus 1.5dp, with the
		// float sum truncated; for example 2px + 3px + 3px (1.5dp at density 2) gives 8px.
		int suggestionViewBottomMargin = 
				(int)(
						iContext.getResources().getDimension(
								R.dimen.ginger_sdk_candidate_progress_line_height) 
						+
						iContext.getResources().getDimension(
								R.dimen.ginger_sdk_candidate_progress_line_bottom_margin)
						+
						Utils.getPixelsFromDps(iContext, 1.5f)
						);

		int suggestionViewTopMargin = Utils.getPixelsFromDps(iContext, 4);

		// The existing params object is changed in place; no setLayoutParams call follows.
		suggestionViewParams.setMargins(
				0, 
				suggestionViewTopMargin, 
				0, 
				suggestionViewBottomMargin);



		// get download WP dictionary components
		viewDownloadWPParent = (ViewGroup)iViewPanel.findViewById(R.id.viewDownloadWPParent);
		downloadWPText = (TextView)iViewPanel.findViewById(R.id.downloadWPText); 
		downloadWPText.setTextColor(props.getColor("keyMainHintColor"));
		downloadWPText.setTypeface(FontUtils.getTypefaceRobotoMedium(iContext));

		downloadWPButton = (TextView)iViewPanel.findViewById(R.id.downloadWPButton);


		// background of word prediction line
		ViewUtils.setBackground(
				iViewPanel.findViewById(R.id.imageBackgroundWp), 
				"correction_panel_background",
				props);

		// background of word prediction central zone
		ViewUtils.setBackground(
				iViewPanel.findViewById(R.id.viewBackground), 
				"correction_panel_background",
				props);

		// The action bar is added after the word panel, so in the FrameLayout it draws above it;
		// addActionBarPanel leaves it hidden.
		addActionBarPanel();

		// The rotator must exist before the first touch, because the touch overrides call it
		// without a null check.
		initPanelRotator();
		iPanelRotator.restartTouchVars();

	}


	@Override
	protected void onLayout(boolean aChanged, int aLeft, int aTop, int aRight, int aBottom) {
		super.onLayout(aChanged, aLeft, aTop, aRight, aBottom);
		if (!aChanged)
			return;

		int width = aRight - aLeft;
		int height = aBottom - aTop;
		if (iPanelRotator != null) {
			iPanelRotator.updateSize(width, height);
		}
	}

	@Override
	public void setService(LatinIME listener) {
		iService = listener;
	}

	/**
	 * Fills exactly three slots: extra suggestions are ignored and missing ones blank their slot.
	 * For example five suggestions show the first three, while one suggestion fills slot 0 and
	 * clears slots 1 and 2.
	 */
	@Override
	public void setSuggestions(List<CharSequence> aSuggestions,
			boolean aTypedWordValid,
			boolean aHaveMinimalSuggestion,
			boolean aTrueWhenTyping) {
		if (aSuggestions != null) {
			iSuggestions = aSuggestions;
		} else {
			// A null list empties the held list instead of replacing it.
			iSuggestions.clear();
		}

		final int maxWordNum = 3;
		int size = iSuggestions.size();
		for (int i = 0; i < maxWordNum; i++) {
			if (i < size) {
				setSuggestion(i, iSuggestions.get(i).toString());
			} else {
				setSuggestion(i, null);
			}
		}

		// postInvalidate lets this run from a thread other than the UI thread.
		viewSuggestionsParent.postInvalidate();
	}

	/**
	 * A null text also removes the click listener, so a blank slot ignores taps.
	 */
	private void setSuggestion(final int index, final String text) {
		WordPredictionView.WordView word = viewSuggestionsParent.getWord(index);

		word.setText(text);

		OnClickListener listener = null;
		if (text != null) {
			listener = new OnClickListener() {
				public void onClick(View v) {
					// The slot index is passed as the position of the picked suggestion.
					commitSuggestion(index, text);
				}
			};
		}
		word.setOnClickListener(listener);
	}

	@Override
	public List<CharSequence> getSuggestions() {
		return iSuggestions;
	}

	@Override
	public void clear() {
		removeAllSuggestions();
	}

	/**
	 * Removes the slot views as well as emptying the held list.
	 */
	private void removeAllSuggestions() {
		viewSuggestionsParent.removeAllViews();
		iSuggestions.clear();
	}

	private void commitSuggestion(int aPos, String aSuggestion) {
		// setService must have been called before any slot is tapped.
		iService.pickSuggestionManually(aPos, aSuggestion, null);
	}

	/**
	 * Disabled prediction hides suggestions and the download area. Enabled prediction with a
	 * dictionary offered for the language but not yet on the device shows either the animated
	 * downloading text (when the caller allows it and the network is connected) or the retry
	 * button. Any other case shows plain suggestions.
	 */
	public void showDefaultWP(boolean isWordPredicationEnabled, final String aLanguage, boolean isShowDownloadOptionIfNeeded){
		if (isWordPredicationEnabled){
			boolean needToDownload = DictionaryDownloadManager.doesLanguageHaveDictionary(aLanguage) &&
					!DictionaryDownloadManager.dictionaryExists(iContext, aLanguage);

			// Made visible at once; the posted runnables below run later and may hide the strip
			// again.
			setWordPredicationVisibility(View.VISIBLE);
			if (needToDownload) {
				if(DBG) Log.d(TAG, "show default downloading message");
				boolean isConnected = NetworkUtils.isConnected(getContext());
				if(isShowDownloadOptionIfNeeded && isConnected){
					showDownloadWPStart();
				}else{
					showWPDownloadStop(aLanguage);   
				}
			}else{
				removeWPDownload();		    
			}
		}else{
			setWordPredicationVisibility(View.GONE);
			removeWPDownload();
		}
	}

	private void setWordPredicationVisibility(int aVisibility){
		viewSuggestionsParent.setVisibility(aVisibility);
	}

	/**
	 * Toggles the whole word panel, unlike setWordPredicationVisibility, which toggles only the
	 * suggestion strip.
	 */
	private void showWPPanel(boolean aShow){
		iViewPanel.setVisibility(aShow ? View.VISIBLE : View.GONE);
	}

	public void turnOnWP(boolean aOn) {
		isWPOn = aOn;
		if (iViewPanel != null) {
			iViewPanel.setVisibility(isWPOn ? View.VISIBLE : View.GONE);
		}
	}

	public void showDownloadWPStart(){
		// Runs later on the UI thread through the view's queue, so any callers' visibility changes
		// made before it are overridden by it.
		post(new Runnable() {

			@Override
			public void run() {
				// change view
				setWordPredicationVisibility(View.GONE);
				downloadWPButton.setVisibility(View.GONE);
				downloadWPText.setVisibility(View.VISIBLE);
				View viewSpace = iViewPanel.findViewById(R.id.viewCenteral);
				// Sizes come from the last measure pass, so they are zero if this view has not
				// been measured yet.
				int width = viewSpace.getMeasuredWidth();
				int height =  DefaultWPCandidateView.this.getMeasuredHeight();
				downloadWPText.setWidth(width);
				downloadWPText.setHeight(height);
				int padding = Utils.getPixelsFromDps(getContext(), 2);
				downloadWPText.setPadding(padding, padding, padding, padding);

				downloadWPText.setText(R.string.download_wp_dictionary);

				viewDownloadWPParent.setVisibility(View.VISIBLE);

				//enable text animation
				showDownloadWPStartAnimation(true);	    	
			}
		});

	}
	/**
	 * Enabling starts the loop only if it is not already running; disabling clears the flag and
	 * drops every pending frame.
	 */
	private void showDownloadWPStartAnimation(boolean enable) {
		if(enable){
			if(!downloadWPTextAnimationFlag){
				downloadWPTextAnimationFlag=true;			
				updateDownloadWPAnimation();			
			}
		}else{
			downloadWPTextAnimationFlag=false;
			mHandler.removeCallbacksAndMessages(null);			
		}		
	}
	/**
	 * Advances the dots one step per frame: "..." becomes ".  ", ".. " becomes "..." and ".  "
	 * becomes ".. ", so the count cycles 3, 1, 2, 3. Text with none of these patterns stays
	 * unchanged while the loop keeps running.
	 */
	private void updateDownloadWPAnimation(){
		if(downloadWPText==null){showDownloadWPStartAnimation(false);return;}
		String text = downloadWPText.getText().toString();

		if(text.contains("...")){
			text=text.replace("...",".  ");
		}else if(text.contains(".. ")){
			text=text.replace(".. ","...");
		}else if(text.contains(".  ")){
			text=text.replace(".  ",".. ");
		}

		if (DBG) Log.d(TAG,"Current WP text: " +text);
		downloadWPText.setText(text);		

		// Reschedules itself only while the flag is still set.
		if(downloadWPTextAnimationFlag){
			mHandler.postDelayed(new Runnable() {			
				@Override
				public void run() {	updateDownloadWPAnimation();}
			}, TEXT_ANIMATION_DELAY);			
		}		
	}
	/**
	 * Restores the suggestion strip, clears the message, hides the download area and stops the
	 * animation.
	 */
	public void removeWPDownload(){		
		post(new Runnable() {

			@Override
			public void run() {
				setWordPredicationVisibility(View.VISIBLE);
				downloadWPText.setText("");
				viewDownloadWPParent.setVisibility(View.GONE);
				showDownloadWPStartAnimation(false);
			}
		});

	}
	/**
	 * Shows a themed retry button in place of suggestions; tapping it starts another download for
	 * aLanguage.
	 */
	public void showWPDownloadStop(final String aLanguage){
		post(new Runnable() {

			@Override
			public void run() {
				// change view
				setWordPredicationVisibility(View.GONE);
				downloadWPText.setVisibility(View.GONE);
				showDownloadWPStartAnimation(false);
				final KBThemeProps props = getProps();

				ViewUtils.setBackgroundStates(
						downloadWPButton,
						"word_prediction_primary_normal",
						"word_prediction_primary_pressed",
						props);
				downloadWPButton.setTextColor(props.getColor("keyMainTextColor"));
				downloadWPButton.setTypeface(FontUtils.getTypefaceRobotoMedium(iContext));

				String strp1 = iContext.getString(R.string.download_wp_retry_p1);
				String strp2 = iContext.getString(R.string.download_wp_retry_p2);

				// Drops the alpha byte and formats the RGB as six hex digits for the font tag; for
				// example 0x80FF8800 becomes "#FF8800".
				String tmpColorP1 = String.format("#%06X",  (0xFFFFFF & props.getColor("keyMainHintColor")) );
				String tmpColorP2 = String.format("#%06X",  (0xFFFFFF & props.getColor("keyMainTextColor")) );
				// The two retry strings are colored with the hint color and the main text color
				// and joined by a space.
				String tmpHtml = "<font color="+ tmpColorP1 + ">" + strp1 + "</font> "+
						"<font color="+ tmpColorP2 + ">" + strp2 + "</font>";

				if(DBG)Log.d(TAG,tmpHtml);

				downloadWPButton.setText(Html.fromHtml(tmpHtml));

				View viewSpace = iViewPanel.findViewById(R.id.viewCenteral);
				int width = viewSpace.getMeasuredWidth();
				int height =  DefaultWPCandidateView.this.getMeasuredHeight();
				downloadWPButton.setWidth(width);
				downloadWPButton.setHeight(height);
				int padding = Utils.getPixelsFromDps(getContext(), 2);
				downloadWPButton.setPadding(padding, padding, padding, padding);

				downloadWPButton.setVisibility(View.VISIBLE);
				viewDownloadWPParent.setVisibility(View.VISIBLE);

				// process retry event
				downloadWPButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(DBG)Log.d(TAG,"downloadWPButton");
						// Offline, a centered toast is shown and the retry button stays in place.
						if(!NetworkUtils.isConnected(getContext()))
						{         
							ToastCentered.makeText(getContext(), R.string.lbl_no_internet_connection, 
									Toast.LENGTH_SHORT).show();

							return;
						}else{
							GingerAnalytics.getInstance().sendEvent(
									GingerAnalytics.DICTIOARY_DOWNLOAD_CATEGORY,
									"Download Retry by User",
									"",
									0L);

							// download again
							Intent i = new Intent("org.draterio.pckeyboard.download_language");
							// The download is requested by broadcast carrying the language, then
							// the view switches to the animated downloading state.
							i.putExtra("language", aLanguage);
							iContext.sendBroadcast(i);

							// show downloading
							showDownloadWPStart();
						}
					}
				});    	
			}
		});
	}

	/**
	 * Creates the action bar once; later calls return early. Its callbacks read selection and
	 * editor details through the adapter and keyboard controller singletons.
	 */
	private void addActionBarPanel() {
		if (iAB  != null) {
			return;
		}
		iAB = new GingerABCandidateView(getContext(), iCommandHandler, new GingerABCandidateView.GingerABViewInterface() {
			public void openRephrase() {
				GingerLatinIMEAdapter gl = GingerLatinIMEAdapter.getInstance();			
				if (gl != null) {
					gl.openRephrase();
				}
			}
			public int getSelectionStartText() {
				if (GingerLatinIMEAdapter.getInstance() != null) {
					// Returns the controller's last selection start, or 0 when no adapter instance
					// exists.
					return KeyboardController.getInstance().getUpdateSelectionParams().getNewSelStart();
				} else {
					return 0;
				}
			}

			public int getSelectionEndText() {
				if (GingerLatinIMEAdapter.getInstance() != null) {
					return KeyboardController.getInstance().getUpdateSelectionParams().getNewSelEnd();
				} else {
					return 0;
				}
			}
			@Override
			public int getParentWidth() {
				return DefaultWPCandidateView.this.getWidth();
			}
			@Override
			public int getParentHeight() {
				return DefaultWPCandidateView.this.getHeight();
			}
			@Override
			public boolean isCorrectionBtnShown() {
				// Reports that no correction button is shown.
				return false;
			}
			@Override
			public IBinder getDialogToken() {
				GingerLatinIMEAdapter gl = GingerLatinIMEAdapter.getInstance();
				if (gl != null) {
					return gl.getInputView().getWindowToken();
				}
				return null;
			}
			@Override
			public String getCurrentPackage() {
				GingerLatinIMEAdapter gl = GingerLatinIMEAdapter.getInstance();
				if (gl != null) {
					EditorInfo ei = gl.getCurrentInputEditorInfo();
					if (ei != null) {
						return ei.packageName;
					}
				}
				return null;
			}
			@Override
			public String getCurrentEditorId() {
				GingerLatinIMEAdapter gl = GingerLatinIMEAdapter.getInstance();
				// Returns an empty string without an adapter, whereas getCurrentPackage returns
				// null in that case.
				return gl != null ? gl.getEditorId() : "";
			}
			@Override
			public void setVisibilityAppsBar(boolean aVisible) {
				if (aVisible) {
					mainCandidateView.setVisibility(View.VISIBLE);
				} else {
					mainCandidateView.setVisibility(View.GONE);
				}

			}
		}, false);
		if (iCandidateViewContainer != null) {
			iCandidateViewContainer.addView(iAB);			
		}
		// The bar starts hidden until checkForActionBarOnSelection or showActionBar shows it.
		iAB.addCPMargin(false);
		setVisibilityActionBar(false);
	}


	public void setVisibilityActionBar(boolean visible) {
		DBG("setVisibilityActionBar: " + visible);
		// Calls made before the bar exists are ignored.
		if (iAB == null) return;

		if (visible) {
			iAB.setVisibility(View.VISIBLE);    		
		} else {
			iAB.setVisibility(View.GONE);
		}
	}

	public void setActionBarEnabled(boolean isEnabled) {
		isActionBarEnabled = isEnabled;
		// Disabling hides the bar at once; enabling shows nothing until the next selection check.
		if (!isActionBarEnabled) {
			setVisibilityActionBar(false);
		}
	}

	public void resetActionBar() {
		if (iAB != null) {
			iAB.reset();
		}
	}

	public void resetActionBarApp(String pkgName) {
		if (iAB != null) {
			iAB.resetApp(pkgName);
		}
	}

	/**
	 * The word panel replaces the action bar only when the cursor is past position 0, prediction
	 * is on, the last key was not Enter and the bar does not report an app pressed after search at
	 * that position. For example a cursor at 0 in an empty field shows the action bar, while a
	 * cursor at 5 after typing a letter with prediction on shows the word panel.
	 */
	public void checkForActionBarOnSelection(int newSelStart) {
		if (DBG) Log.i("ActionBar", "checkForActionBarOnSelection");
		if (iAB == null) return;

		if (isActionBarEnabled) {
			GingerLatinIMEAdapter gl = GingerLatinIMEAdapter.getInstance();
			// Without an adapter instance, the current panel is left as it is.
			if (gl == null) return;

			if (newSelStart > 0 && isWPOn && gl.getLastKeyPressed() != '\n' && !iAB.isAppPressedAfterSearch(newSelStart)) {
				setVisibilityActionBar(false);
				showWPPanel(true);
			} else {
				if (DBG) Log.e("ActionBar", "showActionBar on index 0");
				showActionBar();
			}
		}
	}

	public void showActionBar() {
		DBG("showActionBar");
		showWPPanel(false);
		setVisibilityActionBar(true);
	}

	/**
	 * The restarting flag is not used; only isActionBarEnabled decides between notifying the bar
	 * and hiding it.
	 */
	public void onStartInputView(boolean restarting) {
		if (isActionBarEnabled) {
			if (iAB != null) {
				iAB.onStartInputView();
			}
		} else {
			setVisibilityActionBar(false);
		}
	}

	private void initPanelRotator() {
		// The rotator starts at size 0 by 0; onLayout supplies the real size.
		iPanelRotator = new PanelRotator(getContext(), 0, 0, new PanelRotator.PanelRotatorInterface() {

			@Override
			public ViewGroup[] getMiddleRightLeftPanels() {
				return getRotatorPanels();
			}

			@Override
			public void onAnimationFinished(View newPanel) {}
		});

	}

	/**
	 * Returns left, middle and right panels, with null meaning no panel on that side. A visible
	 * action bar is the middle panel, with the word panel on the right only when prediction is on;
	 * a hidden action bar sits on the left of the word panel; with no bar or the bar disabled,
	 * only the word panel is offered.
	 */
	private ViewGroup[] getRotatorPanels() {
		ViewGroup[] viewsArr = new ViewGroup[3];

		ViewGroup left = null;
		ViewGroup middle = null;
		ViewGroup rightPanel = null;

		if (iAB != null && isActionBarEnabled) {
			if (iAB.isShown()) {
				left = null;
				middle = iAB;
				rightPanel = isWPOn ? iViewPanel : null;
			} else {
				left = iAB;
				middle = iViewPanel;
				rightPanel = null;
			}
		} else {
			left = null;
			middle = iViewPanel;
			rightPanel = null;
		}
		viewsArr[0] = left;
		viewsArr[1] = middle;
		viewsArr[2] = rightPanel;

		if (DBG) {
			DBG("left: " + (left != null ? left.getClass().getName() : null));
			DBG("middle: " + (middle != null ? middle.getClass().getName() : null));
			DBG("rightPanel: " + (rightPanel != null ? rightPanel.getClass().getName() : null));			
		}

		return viewsArr;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every touch is routed to the rotator, whose intercept result decides whether child views
		// such as word slots receive the event.
		return iPanelRotator.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return iPanelRotator.onTouchEvent(me);
	}

	@Override
	public void setVisibility(int aVisibility) {
		// Before becoming visible, the current selection start decides which panel shows, but only
		// once the keyboard controller has been created.
		if (aVisibility == View.VISIBLE) {
			if (KeyboardController.isCreated() == true) {
				checkForActionBarOnSelection(KeyboardController.getInstance().getUpdateSelectionParams().getNewSelStart());	
			}			
		}

		super.setVisibility(aVisibility);
	}

	private void setWordsStyle() {

		// Themes are read again here, so restyling picks up the currently selected theme.
		final KBThemeProps props = getProps();

		viewSuggestionsParent.setWordStylePrimary(getWordStylePrimery(props));
		viewSuggestionsParent.setWordStyleSecondary(getWordStyleSecondary(props));

	}

	/**
	 * Primary words use the medium typeface and primary text color and backgrounds; both alphas
	 * default to 255, fully opaque, when the theme lacks the key.
	 */
	private WordPredictionView.WordStyle getWordStylePrimery(KBThemeProps props) {
		WordPredictionView.WordStyle style = new WordPredictionView.WordStyle();
		style.paint = new TextPaint();
		style.paint.setColor(props.getColor("wpPrimaryTextColor"));
		style.paint.setStyle(Paint.Style.FILL);
		style.paint.setTextAlign(Paint.Align.CENTER);
		style.paint.setAntiAlias(true);
		style.paint.setTypeface(FontUtils.getTypefaceRobotoMedium(iContext));

		getContext().getResources();
		style.backgroundNormal = props.getDrawable("word_prediction_primary_normal", getContext());
		style.backgroundPressed = props.getDrawable("word_prediction_primary_pressed", getContext());

		style.alphaNormal = props.optInt("keyAlpha", 255);
		style.alphaPressed = props.optInt("keyPressedAlpha", 255);

		return style;
	}

	/**
	 * Differs from the primary style only in text color, regular typeface and the secondary
	 * background drawables.
	 */
	private WordPredictionView.WordStyle getWordStyleSecondary(KBThemeProps props) {
		WordPredictionView.WordStyle style = new WordPredictionView.WordStyle();
		style.paint = new TextPaint();
		style.paint.setColor(props.getColor("wpSecondaryTextColor"));
		style.paint.setStyle(Paint.Style.FILL);
		style.paint.setTextAlign(Paint.Align.CENTER);
		style.paint.setAntiAlias(true);
		style.paint.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));

		getContext().getResources();
		style.backgroundNormal = props.getDrawable("word_prediction_secondary_normal", getContext());
		style.backgroundPressed = props.getDrawable("word_prediction_secondary_pressed", getContext());

		style.alphaNormal = props.optInt("keyAlpha", 255);
		style.alphaPressed = props.optInt("keyPressedAlpha", 255);

		return style;
	}

	/**
	 * Logs under the "ActionBar" tag, separate from TAG.
	 */
	private static void DBG(String msg) {
		if (DBG) Log.d("ActionBar", msg);
	}

	private KBThemeProps getProps() {
		return ThemeProvider.getSelectedKeyboardThemeProps(getContext(), true);
	}

	/**
	 * Add-to-dictionary hints are not supported here: dismissing reports false, showing does
	 * nothing and the hint is never reported as shown.
	 */
	@Override
	public boolean dismissAddToDictionaryHint() {
		return false;
	}


	@Override
	public void showAddToDictionaryHint(CharSequence aWord) {
	}


	@Override
	public boolean isShowingAddToDictionaryHint() {
		return false;
	}
}
