/*
 * Runs a tablet translation screen: the user types text, picks source and target languages in two
 * spinners, and sends the text to TranslateService, which answers through the TranslationListener
 * callbacks. The view is built in onCreateView; onResume then either continues at once or first
 * waits for TranslateService.init, whose listener fills the spinners and then runs
 * onResumeContrinue. The flags iTranslating, detectionModeFlag, autoDetectSpinnerChange and
 * lastEOWFlag are shared by the text watchers, spinner listeners and callbacks, and together they
 * decide when detection and translation may run. Spinner choices are kept in the "app-pref" shared
 * preferences across pauses, and typed and translated text survive through the instance-state
 * bundle.
 */
package com.evvofen.android.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.AppData;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.TranslateService;
import com.evvofen.android.app.TranslateService.OnInit;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.ui.SendToWriterDialog;
import com.evvofen.android.bi.BI;
import com.evvofen.android.bi.BIEvents;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;
import com.evvofen.android.translation.Language;
import com.evvofen.android.translation.TranslationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TranslateFragmentTablets extends BaseFragment implements OnClickListener, TranslationListener 
{
	/**
	 * Tag used for the Log calls in getLanguagesList and trackBI_TranslationRequest.
	 */
	private static final String TAG = TranslateFragment.class.getSimpleName();
	
	/**
	 * Input length limit enforced by the input watcher's afterTextChanged, which shows an alert
	 * and trims the text.
	 */
	private static final int MAX_CHAR = 10000;
	
	// flag that define whether translate is made when language change from spinner.
	protected final static boolean TRANSLATE_ON_LANG_CHANGE = false;
	
	
	/**
	 * The Translate button; setTranslateBtnVisibility enables it only while the input holds text.
	 */
	private Button btnTranslate;
	private EditText txtInput;
	private TextView lblTranslation;
	private ImageButton btnCopy, btnShare, btnFavorites, btnInjectToEditor,btnGoogleTranlate;
	private View btnSwitchLang,layoutLoading;
	private Spinner fromLanguagesSpinner, toLanguagesSpinner;
	private ImageView imageLoading;
	
	/**
	 * Items backing the source spinner: a title row at index 0, then a "Detect language" row, then
	 * the service's languages. Rebuilt by initLanguagesSpinners.
	 */
	private ArrayList<Item> iLanguagesFrom = new ArrayList<Item>();
	/**
	 * Items backing the target spinner: a title row at index 0 followed by the service's
	 * languages, with no detect row.
	 */
	private ArrayList<Item> iLanguagesTo = new ArrayList<Item>();
	
	/**
	 * True from the moment translate() sends a request until a success, error or
	 * unrecognized-language callback arrives; while it is set, new requests, language switching
	 * and the result buttons are blocked.
	 */
	private boolean iTranslating = false;
	/**
	 * Text handed in through setTextToTranslate; onResumeContrinue translates it once and then
	 * clears it.
	 */
	private String iTextToTranslate;
	/**
	 * Typed text restored from the instance-state bundle, applied to txtInput when the view is
	 * created.
	 */
	private String txtTypingContent;
	/**
	 * Translation text restored from the instance-state bundle, applied to lblTranslation when the
	 * view is created.
	 */
	private String lblTranslationContent;
	
	/**
	 * Whether TranslateService was ready; decides whether onResume must run the asynchronous init
	 * before continuing.
	 */
	private boolean iTranslateServiceBeenInit; 
	
	/**
	 * Guards startLoadingAnimation so only one frame loop runs at a time; the loop clears it when
	 * it stops.
	 */
	boolean iLoadingAnimationStarted = false;
	
	//Check if the las character is EOW char
	private boolean lastEOWFlag = false;
	//True if we need to detect the language, False if the user selected from language mannual   
	private boolean detectionModeFlag = true; 
	
	//Check if change language -> Need to change "from" spinner to detected language
	private boolean autoDetectSpinnerChange = true;
	
	public TranslateFragmentTablets(MainActivity aMainActivity) 
	{
		super(aMainActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// reuseContentView hands back an already built view, so the inflation and listener wiring
		// below run only once per content view.
		super.onCreateView(inflater, container, savedInstanceState);
		
		View reusedView = reuseContentView();
		if (reusedView != null)
		{
			return reusedView;
		}

		iContentView = inflater.inflate(R.layout.fragment_translate_tablets, container, false);
		
		layoutLoading = findViewById(R.id.layoutLoading);
		imageLoading = (ImageView) findViewById(R.id.imageLoading);
		
		btnTranslate = (Button) findViewById(R.id.btnTranslate);
		btnTranslate.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Utils.hideKeyboard(getActivity(), txtInput);
				
				if (!isTranslatingWithToast()) 
				{
					if (txtInput.getText().length() > 0)
						translate(txtInput.getText().toString());
					
					showGoogleTranslateButton(false);
				}
			}
		});
		
		txtInput = (EditText) findViewById(R.id.txtTyping);
		txtInput.setOnCreateContextMenuListener(this);
		
		lblTranslation = (TextView) findViewById(R.id.lblTranslation);
		
		btnCopy = (ImageButton) findViewById(R.id.btnCopy);
		btnShare = (ImageButton) findViewById(R.id.btnShare);
		btnFavorites = (ImageButton) findViewById(R.id.btnFavorite);
		btnInjectToEditor = (ImageButton) findViewById(R.id.btnInjectToEditor);
		btnGoogleTranlate = (ImageButton) findViewById(R.id.btnGoogleTranlate);
		
		btnSwitchLang = findViewById(R.id.btnSwitchLang);
		fromLanguagesSpinner = (Spinner) findViewById(R.id.leftLanguagesSpinner);
		toLanguagesSpinner = (Spinner) findViewById(R.id.rightLanguagesSpinner);
		
		// The spinners can only be filled once the service has its language list; otherwise they
		// are filled later by iTranslateServiceInitListener.
		iTranslateServiceBeenInit = TranslateService.beenInit();
		if (iTranslateServiceBeenInit)
			initLanguagesSpinners();
		
		btnCopy.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnFavorites.setOnClickListener(this);
		btnInjectToEditor.setOnClickListener(this);
		btnSwitchLang.setOnClickListener(this);
		btnGoogleTranlate.setOnClickListener(this);
		
		// Before Honeycomb, touching the input also forces the soft keyboard open through
		// txtOnTouchListener.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			txtInput.setOnTouchListener(txtOnTouchListener); 
		
		// Starts language detection when a word ends or a block of text arrives at once. Example:
		// typing "hi" then a space gives one call on the space; a second space right after does
		// not, because lastEOWFlag is still set.
		txtInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int after) 
			{
				String newText = s.toString();
				// The last parameter holds the number of inserted characters, so additionLen is
				// the net growth. Example: typing one letter gives 1 - 0 = 1, a paste of 11
				// characters gives 11, and a backspace gives 0 - 1 = -1.
				int additionLen = after - before;
				if (additionLen > 0)
				{
					if (additionLen == 1) {
						if (GingerTextUtils.isEOWChar(newText.substring(start, start + after).toCharArray()[0]))
						{
							//Check if lastChar was EOW -> no need to detect
							if (!TranslateFragmentTablets.this.lastEOWFlag)
							{
								detectLang();
							}
							TranslateFragmentTablets.this.lastEOWFlag = true;
						}
						else 
						{
							TranslateFragmentTablets.this.lastEOWFlag = false;
						}
					}
					//Adding more than one character (automatically added text)
					else
					{
						detectLang();
						TranslateFragmentTablets.this.lastEOWFlag = false;
					}
				}
				else if (additionLen < 0)
				{
					//Need to Detect only after finish writting (space, enter...) no delete
					TranslateFragmentTablets.this.lastEOWFlag = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				// Over the limit, the text is cut to its first MAX_CHAR - 1 (9,999) characters.
				// That setText runs this watcher again, but the new length is under the limit, so
				// the alert is not shown twice.
				if (txtInput.length() > MAX_CHAR) 
				{
					Utils.showAlert(iContext, getMainActivity().getString(R.string.max_length_error_title), 
							getMainActivity().getString(R.string.length_translation_error));
					
					txtInput.setText(txtInput.getText().subSequence(0, MAX_CHAR - 1));
				}
				
				setTranslateBtnVisibility();
			}
		});
		
		// Keeps the result buttons in step with the translation label: they are enabled only when
		// the label has text and no request is pending. The result callbacks therefore clear
		// iTranslating before setting the text.
		lblTranslation.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				String text = s.toString();
				
				if (!Utils.isEmpty(text) && !iTranslating)
					enableButtons(true);
				else
					enableButtons(false);
			}
		});

		// Starts with the copy, share, favorite and send buttons disabled, since the label is
		// still empty.
		enableButtons(false);

		// In side-fragment mode the content is wrapped in a dialog frame, and iContentView then
		// refers to the wrapper.
		if (isSideFragmentMode())
		{
			iContentView = setDialogFrameForContent(inflater, iContentView, container);

			//Set title name according fragments language
			setFragmentIndexInSpinner(0);
		}

		// With TRANSLATE_ON_LANG_CHANGE false, choosing a target language does nothing until
		// Translate is pressed.
		toLanguagesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				if (TRANSLATE_ON_LANG_CHANGE)
				{
					if (txtInput.getText().length() > 0)
						translate(txtInput.getText().toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});
		
		// Tracks whether the user wants auto-detection. A selection made by code, while
		// autoDetectSpinnerChange is true, only clears that flag; a selection by the user of the
		// row with an empty code turns detection mode on, and any other row turns it off.
		fromLanguagesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				
				if (autoDetectSpinnerChange)
				{
					//Now not change spinner unmannualy
					autoDetectSpinnerChange = false;
				}
				//In case of mannual change to auto detect change detection flag
				else if (((Item)fromLanguagesSpinner.getSelectedItem()).getLanguageCode().equals(""))
				{
					TranslateFragmentTablets.this.detectionModeFlag = true;
				} 
				else
				{
					TranslateFragmentTablets.this.detectionModeFlag = false;
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
		});
		
		setTranslateBtnVisibility();
		
		// Applies text restored by restoreInstanceStateForFragment before the view existed.
		txtInput.setText(txtTypingContent);
		
		lblTranslation.setText(lblTranslationContent);
		
		// Watches layout changes to spot the soft keyboard covering the screen. Example: content
		// height 1200 with a visible frame 700 tall gives a difference of 500, which is more than
		// 1200 / 3 = 400, so the layout is shrunk.
		ViewTreeObserver viewTreeObserver = iContentView.getViewTreeObserver();
		if (viewTreeObserver.isAlive()) 
		{
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
			{
				@Override
				@SuppressLint({ "NewApi", "NewApi" })	@SuppressWarnings("deprecation")
				public void onGlobalLayout() 
				{
					Rect mainRect = new Rect();
					int heightFactor;
					int contentHeight = getMainActivity().getContentViewHeight();
					
					if (isSideFragmentMode()) 
					{
						findViewById(R.id.parent_dialog).getWindowVisibleDisplayFrame(mainRect);
						heightFactor = 3;
					} 
					else {
						findViewById(R.id.parent).getWindowVisibleDisplayFrame(mainRect);
						heightFactor = 3;
					}
					
					int heightDifference = contentHeight - (mainRect.bottom - mainRect.top);

					if (heightDifference > (contentHeight / heightFactor)) 
					{
						moveTranslateLayout(mainRect, heightDifference);
					} 

				}
			});
		}

		return iContentView;
	}

	/**
	 * Builds both item lists, attaches an adapter to each spinner, and selects the languages saved
	 * in preferences; a saved code with no matching item leaves the spinner at its default
	 * position.
	 */
	private void initLanguagesSpinners() 
	{
		iLanguagesFrom = getLanguagesList(true);
		iLanguagesTo = getLanguagesList(false);
		
		LanguageAdapter languageAdapter = new LanguageAdapter(iMainActivity, R.layout.spinner_title, iLanguagesFrom, true);
		fromLanguagesSpinner.setAdapter(languageAdapter);
		
		languageAdapter = new LanguageAdapter(iMainActivity, R.layout.spinner_title, iLanguagesTo, false);
		toLanguagesSpinner.setAdapter(languageAdapter);
		
		setLanguageToSpinner(fromLanguagesSpinner, loadFromLanguage());
		setLanguageToSpinner(toLanguagesSpinner, loadToLanguage());
	}

	/**
	 * Move main layout of translate tablet
	 * @param mainRect
	 * @param heightDifference
	 */
	private void moveTranslateLayout (Rect mainRect, int heightDifference)
	{
		// location[1] receives the top y of the button bar, measured on screen in side-fragment
		// mode and within the window otherwise.
		int location[] = new int[2];
        
        LinearLayout btnLayoutHeight = (LinearLayout) findViewById(R.id.btnTranslteBackground);
        
        if (isSideFragmentMode()) 
        {
			btnLayoutHeight.getLocationOnScreen(location);
		}
		else 
		{
			btnLayoutHeight.getLocationInWindow(location);
		}
        
        // set visible place
        if (location[1] + btnLayoutHeight.getHeight() > mainRect.bottom)
        {	
        	// This important line is reset the weight value, and we take care of changing the height of the edittexts
    		((LinearLayout.LayoutParams) txtInput.getLayoutParams()).weight = 0;
    		((LinearLayout.LayoutParams) lblTranslation.getLayoutParams()).weight = 0;
    		
    		// Shrinks the input by the amount the button bar overflows the visible frame and grows
    		// the label by the same amount. Example: bar top 900 and height 80 against a frame
    		// bottom of 700 gives delta 280; a 400-pixel input becomes 120, and a 300-pixel label
    		// (no taller than the input) becomes 400 + 280 = 680.
    		int delta = location[1] + btnLayoutHeight.getHeight() - mainRect.bottom;
    		
    		int newTxtHeight = txtInput.getHeight() - delta;
    		int i;
    		
    		if(lblTranslation.getHeight() <= (txtInput.getHeight())){
    				i = txtInput.getHeight() + delta;
    		}
    		else 
    		{
    				i = lblTranslation.getHeight() + delta;
    		}
        	
    		//Change main Views height
    		((LinearLayout.LayoutParams) txtInput.getLayoutParams()).height = newTxtHeight;
    		((LinearLayout.LayoutParams) lblTranslation.getLayoutParams()).height = i;
    		
    		//Change heights also in main components
    		txtInput.setHeight(newTxtHeight);
            lblTranslation.setHeight(i);
            ((LinearLayout.LayoutParams) layoutLoading.getLayoutParams()).weight = 0;
            ((LinearLayout.LayoutParams) layoutLoading.getLayoutParams()).height = i;
            Log.d("Move Function", "Exit function");
            //Refresh Screen
            txtInput.refreshDrawableState();
            lblTranslation.refreshDrawableState();
            iContentView.refreshDrawableState();

        }
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		
		// Pins the root view to the activity's content height, then sets it again 100 ms later,
		// since the content height can still change after the first layout on some devices.
		final int contentHeight = getMainActivity().getContentViewHeight();
		
		//Make sure parent is at the set size. On some devices it may change later on
		View parent;
		if (isSideFragmentMode())
			parent = view.findViewById(R.id.parent_dialog);
		else
			parent = view.findViewById(R.id.parent);
		
		if (parent.getLayoutParams() != null)
			parent.getLayoutParams().height = contentHeight;
		
		final View parentView = parent;
		parent.postDelayed(new Runnable() 
		{
			public void run() 
			{
				//Content resized, re-get height
				int contentHeight = getMainActivity().getContentViewHeight();
				
				if (parentView.getLayoutParams() != null)
					parentView.getLayoutParams().height = contentHeight;
			}
		}, 100);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Before the service is ready, a loading dialog covers the screen while
		// TranslateService.init runs; its listener finishes the resume work.
		if (!iTranslateServiceBeenInit)
		{
			showLoadingDialog();
			
			TranslateService.init(iTranslateServiceInitListener);
		}
		else
		{
			onResumeContrinue();
		}
		
 		setKeyboardInputType();
 		
 		// The send-to-editor button is hidden while the main fragment is in hub result mode.
 		btnInjectToEditor.setVisibility(getMainActivity().getMainFragment().isInHubResultMode() ? View.GONE : View.VISIBLE);
	}
	
	@SuppressLint("NewApi")
	public void onResumeContrinue() 
	{
		// Pending text is shown with the cursor at its end, translated, and then cleared so a
		// later resume does not translate it again. With nothing pending, the keyboard is shown
		// instead.
		if (Utils.hasContent(iTextToTranslate))
		{
			txtInput.setText(iTextToTranslate);
			txtInput.setSelection(iTextToTranslate.length());
			translate(iTextToTranslate);
			iTextToTranslate = "";
		}
		else
		{
			showKeyboardOnFullScreen(txtInput);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		// The input type is applied again whenever focus returns, in case the input method changed
		// in the meantime.
		if (hasFocus)
			setKeyboardInputType();

	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Saves both spinner choices so initLanguagesSpinners can select them again next time.
		saveFromSpinnerLanguage();
		saveToSpinnerLanguage();
	}
	
	/**
	 * Set local field for use in onResume
	 * @param text
	 */
	public void setTextToTranslate(String text)
	{
		iTextToTranslate = text;
	}

	@Override
	public void onClick(View aView) 
	{
		// The Google and switch buttons are handled first. The other buttons act only when no
		// request is pending and the label holds text after trimming.
		if (aView == (btnGoogleTranlate))
		{
			Utils.openWebUrl(iContext, getString(R.string.google_translate_url));
		}
		else if (aView == btnSwitchLang)
		{
			if (!isTranslatingWithToast())
				onSwitchLang();
		}
		else if (!iTranslating)
		{
			String text = lblTranslation.getText().toString().trim();
			
			if (!Utils.isEmpty(text))
			{
				if(aView == btnCopy )
				{
					// Copy and send use only the selected part of the translation when there is a
					// selection; share and favorite always use the whole trimmed text.
					final String translatedText = getSelectedTranslatedText();
					
					AppLogic.copyText(getMainActivity(), translatedText, true, "TranslationMenu", "Translation");
				}
				else if(aView == btnShare )
				{
					AppLogic.shareText(iContext, text, "AppTextExport");
				}
				else if(aView == btnFavorites )
				{
					String currentFavoriteID = AppData.getInstance().getCurrentFavoriteId();
					// Once the item is stored in favorites, the callback shows the selected star;
					// enableButtons puts back the plain icon on the next label change.
					AppLogic.getInstance().addToFavorites(getActivity(), null, text, "translator", "TranslationMenu", currentFavoriteID,new Runnable() {
							@Override
							public void run() {
								btnFavorites.setImageDrawable(iContext.getResources().getDrawable(R.drawable.favorite_btn_selected));
							}
						});
				}
				else if(aView == btnInjectToEditor)
				{
					final String translatedText = getSelectedTranslatedText();
					
					// Sends the translation to the editor: on tablets it goes straight into the
					// editor fragment, otherwise through the main fragment's handleCommand.
					Runnable sendTextBack = new Runnable() 
					{
						@Override
						public void run() 
						{
							ToastCentered.makeText(iContext, TranslateFragmentTablets.this.iContext.getString(R.string.toast_text_pasted), Toast.LENGTH_LONG).show();
							BIEvents.setAppToolUsageLocation("TranslationMenu");
							if (AppLogic.isOnTabletMode(iContext))
							{
								iMainActivity.getMainFragment().getEditorFragment().updateEditorText(translatedText);
							}
							else
							{
								iMainActivity.getMainFragment().handleCommand(0, translatedText, null, true, null, null, false);
							}
						}
					};
					
					SendToWriterDialog dialog = new SendToWriterDialog(iContext, sendTextBack);
					// When the confirmation dialog is enabled, its wording depends on whether the
					// editor has a selection; otherwise the text is sent at once.
					if (dialog.isDialogEnabled()) 
					{
						if(getMainActivity().getMainFragment().getEditorFragment().getFragmentEditText().hasSelection())
							dialog.showDialog(Html.fromHtml(getString(R.string.message_send_to_writer_replace)));
						else
							dialog.showDialog(Html.fromHtml(getString(R.string.message_send_to_writer_added)));
					}
					else
					{
						sendTextBack.run();
					}
				}
			}
		}
	}

	/**
	 * Enables or disables the buttons that act on the result, and resets the favorite icon to its
	 * unselected form for the current color mode each time.
	 */
	private void enableButtons(boolean aEnable)
	{		
		if(isSideFragmentMode())
			btnFavorites.setImageDrawable(iContext.getResources().getDrawable(R.drawable.btn_favorite_translate_dark));
		else
			btnFavorites.setImageDrawable(iContext.getResources().getDrawable(R.drawable.btn_favorite_translate));
		
		btnCopy.setEnabled(aEnable);
		btnShare.setEnabled(aEnable);
		btnFavorites.setEnabled(aEnable);
		btnInjectToEditor.setEnabled(aEnable);
		
		// Before Honeycomb the label always stays disabled, so its text cannot be selected there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			lblTranslation.setEnabled(aEnable);
		}
		else // if below HONEYCOMB, don't allow selection in txt labels
		{
			lblTranslation.setEnabled(false);
		}
		
	}
	
	/**
	 * Builds spinner rows: index 0 is a title item with code "title", which the adapter disables.
	 * Source lists then add the detect row with an empty code. The service's languages follow only
	 * when it is ready; otherwise a no-connection toast is shown and only those first rows are
	 * returned.
	 */
	public ArrayList<Item> getLanguagesList(boolean aFromList)
	{
		ArrayList<Item> languagesArray = new ArrayList<Item>();
		
		Item title = new Item(aFromList ? iContext.getString(R.string.translate_from) : iContext.getString(R.string.translate_to), "title");
		
		title.isTitle = true;
		languagesArray.add(title);
		if (aFromList) {
			languagesArray.add(new Item("Detect language", ""));
		}
		
		if (TranslateService.beenInit()) 
		{
			List<Language> langs = TranslateService.getLanguagesForTranslation();
			
		    for (Language lang : langs) 
			{
		    	Item item = new Item(lang.languageName, lang.languageCode);
				languagesArray.add(item);
				
				Log.i(TAG, lang.languageCode);
			}
		    	
			Log.i(TAG, "Array size: " + langs.size());
			Log.i(TAG, "languagesArray size: " + languagesArray.size());
		}
		else
		{
			ToastCentered.makeText(iContext, getString((R.string.toast_no_internet_connection)), Toast.LENGTH_LONG).show();
		}
		
		return languagesArray;
	}
	
	/**
	 * Swaps the two selected languages by code. A source set to detection cannot be swapped and
	 * shows a toast; an empty or missing target leaves both spinners unchanged.
	 */
	private void onSwitchLang() 
	{
		Item leftLang = (Item)fromLanguagesSpinner.getSelectedItem();

		if (leftLang == null ||	Utils.isEmpty(leftLang.getLanguageCode()) == true ||
				leftLang.getLanguageCode().equals("")) 
		{
			ToastCentered.makeText(iContext, R.string.auto_language_can_not_be_switched, Toast.LENGTH_SHORT).show();
			return;
		}
		
		Item rightLang = (Item)toLanguagesSpinner.getSelectedItem();
		
		if (rightLang != null && !Utils.isEmpty(rightLang.getLanguageCode()))
		{
			setLanguageToSpinner(fromLanguagesSpinner, rightLang.getLanguageCode());
			setLanguageToSpinner(toLanguagesSpinner, leftLang.getLanguageCode());
		}
	}
	
	/**
	 * Finds a row by comparing the code's hashCode with the adapter's item ids, which
	 * LanguageAdapter.getItemId derives the same way, and stops at the first match. When no row
	 * matches, the selection is left as it was. The code must not be null.
	 */
	private void setLanguageToSpinner(Spinner aSpinner, String aLocaleCode)
	{
		for (int i = 0; i < aSpinner.getAdapter().getCount(); i++)
		{
			if (aLocaleCode.hashCode() == aSpinner.getAdapter().getItemId(i))
			{
				aSpinner.setSelection(i);
				return;
			}
		}
	}

	/**
	 * Refuses while a request is pending or the device is offline. Otherwise it marks the fragment
	 * busy, shows the loading view and sends the request; in detection mode the source code is
	 * passed as null so the service detects it.
	 */
	private void translate(String wordToTranslate) 
	{
		if (!isTranslatingWithToast()) 
		{
			if (!NetworkUtils.isOnline(iContext))
			{
				ToastCentered.makeText(iContext, getString((R.string.toast_no_internet_connection)), Toast.LENGTH_LONG).show();
				return;
			}
			
			iTranslating  = true;
			setLoadingState(true);
			Item from      = (Item)fromLanguagesSpinner.getSelectedItem();
			Item to        = (Item)toLanguagesSpinner.getSelectedItem();
			
			if (detectionModeFlag) {
				TranslateService.getInstance().doTranslationFromToLanguage(null, to.getLanguageCode(), this, wordToTranslate);
			} else {
				TranslateService.getInstance().doTranslationFromToLanguage(from.getLanguageCode(), to.getLanguageCode(), this, wordToTranslate);
			}
			
			// The analytics event records the display names of the selected items, which
			// Item.toString returns.
			trackBI_TranslationRequest(wordToTranslate, from.toString(), to.toString());
			
			//Hide the keyboard shortly after the translation starts
			getView().postDelayed(new Runnable() {
				@Override
				public void run() {
					getMainActivity().getMainFragment().hideKeyboard();
				}
			}, 200);
		}
	}

	@Override
	public void onTranslationError(String error) 
	{
		// Clears the busy flag before emptying the label so the label watcher disables the result
		// buttons. A failed auto-detection gets its own message.
		iTranslating = false;
		
		//Show detailed error
		if (error != null && error.contains("AutoDetectLanguageFailedException"))
		{
			ToastCentered.makeText(iContext, getMainActivity().getString(R.string.translate_error_no_autodetect), Toast.LENGTH_SHORT).show();
		}
		else 
		{
			ToastCentered.makeText(iContext, getMainActivity().getString(R.string.translate_error), Toast.LENGTH_SHORT).show();
		}
		
		setLoadingState(false);
		lblTranslation.setText("");
	}
	
    @Override
    public void onTranslationSuccess(String result, String detectedLangCode, String translateService)
    {
    	setLoadingState(false);
    	
		if (result != null)
		{
			// Trims the result and drops one leading period. Example: " .Hello " becomes ".Hello",
			// then "Hello".
			result = result.trim();
			if (result.length() > 0 && result.charAt(0) == '.')
			{
				result = result.substring(1);
			}
				
			
			result = result.trim();
		}
		
		if (Utils.hasContent(result))
		{
			Item to = (Item)toLanguagesSpinner.getSelectedItem();
			
			//Result to English - Need to lower case chars
			if (to != null && to.iLangCode != null && to.iLangCode.equalsIgnoreCase("en"))
			{
				String[] words = GingerTextUtils.getWordsFromSentence(result);
				
				//Change only if only one word in result
				if (words != null && words.length == 1)
				{
					result = result.toLowerCase(Locale.ENGLISH);
				}
			}
		}
		
		
    	// The busy flag is cleared before the text is set, so the label watcher sees an idle state
    	// and enables the result buttons.
    	iTranslating = false;
		lblTranslation.setText(result);
		
		AppController.getInstance().onFeatureUsage();
		
		// A language detected by the service is written to the source spinner and its preference.
		if (detectedLangCode != null) 
		{
			setFromLangByCode(detectedLangCode);
		}
		
		//Check if translated by google translate --> enable google Btn or disable
		if (translateService != null && translateService.contains("Google"))
		{
			showGoogleTranslateButton(true);
		}
    }

	@Override
	public void onUnrecognizedLanguage() 
	{
		setLoadingState(false);
		iTranslating  = false;
		lblTranslation.setText("");
		ToastCentered.makeText(iContext, R.string.unable_to_translate_unrecognized_language, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Stored under "translate-lang-to" in the "app-pref" preferences; nothing is written when the
	 * spinner or its selection is missing.
	 */
	public void saveToSpinnerLanguage() 
	// Save the TO spinner current language to shared preferences.
	{
		if ((toLanguagesSpinner != null) && (toLanguagesSpinner.getSelectedItem() != null)) 
		{
			String savedSelectedItem = ((Item) toLanguagesSpinner.getSelectedItem()).getLanguageCode();
			SharedPreferences.Editor pref = iContext.getSharedPreferences("app-pref", 0).edit();
   			pref.putString("translate-lang-to", savedSelectedItem);
   			pref.commit();
		}
	}
	
	/**
	 * Falls back to "en" when no target language has been saved.
	 */
	public String loadToLanguage() 
	// load the TO spinner language from shared preferences. set default language to ENG.
	{
		SharedPreferences pref = iContext.getSharedPreferences("app-pref", 0);
    	return pref.getString("translate-lang-to", "en");
	}	
	
	/**
	 * Stored under "translate-lang-from"; the detect row saves its empty code, which
	 * loadFromLanguage maps back to the detect row.
	 */
	public void saveFromSpinnerLanguage() 
	// Save the FROM spinner current language to shared preferences.
	{
		if ((fromLanguagesSpinner != null) && (fromLanguagesSpinner.getSelectedItem() != null))
		{
			String savedSelectedItem = ((Item) fromLanguagesSpinner.getSelectedItem()).getLanguageCode();
			SharedPreferences.Editor pref = iContext.getSharedPreferences("app-pref", 0).edit();
   			pref.putString("translate-lang-from", savedSelectedItem);
   			pref.commit();
		}
	}
	
	/**
	 * The default and the stored value "AUTO" both become the empty code, which selects the detect
	 * row.
	 */
	public String loadFromLanguage()
	// Load the FROM spinner language from shared preferences. set default language to auto detect.
	{
		SharedPreferences pref = iContext.getSharedPreferences("app-pref", 0);
		String retVal = pref.getString("translate-lang-from", "");
		if (retVal != null && retVal.equals("AUTO"))
		{
			retVal = "";
		}
    	return retVal;
	}	
	
	private void startLoadingAnimation() 
	{
		if (!iLoadingAnimationStarted)
		{
			iLoadingAnimationStarted = true;
			
			// Cycles through three frames every 375 ms while the loading layout is visible. Once
			// the layout is hidden, the next tick stops the loop and clears
			// iLoadingAnimationStarted so a later call can start it again.
			layoutLoading.post(new Runnable() 
			{
				int frameIdx = 0;
				int frames[] = new int[] {R.drawable.ginger_sdk_cp_process_indicator_translate_1_app,
						R.drawable.ginger_sdk_cp_process_indicator_translate_2_app,
						R.drawable.ginger_sdk_cp_process_indicator_translate_3_app};

				@Override
				public void run() 
				{
					if (layoutLoading.getVisibility() == View.VISIBLE)
					{
						imageLoading.setBackgroundResource(frames[frameIdx]);
						 
						layoutLoading.postDelayed(this, 375);
						
						frameIdx++;
						if (frameIdx == frames.length)
							frameIdx = 0;
					}
					else
					{
						iLoadingAnimationStarted = false;
					}
				}
			});
		}
	}

	/**
	 * Used only before Honeycomb. On touch-down it toggles the soft keyboard with a forced show;
	 * returning false lets the EditText still handle the touch itself.
	 */
	final OnTouchListener txtOnTouchListener = new OnTouchListener() 
	{

		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					break;
			}
			
			return false;
		}
	};
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Hides the loading layout, which also ends the frame loop on its next tick.
		setLoadingState(false);
	}
	
	private void setTranslateBtnVisibility()
	{
		if (txtInput.length() == 0)
		{
			btnTranslate.setEnabled(false);
		}
		else
		{
			btnTranslate.setEnabled(true);
		}
	}
	
	private void setLoadingState(boolean aLoading)
	{
		if (aLoading)
		{
			layoutLoading.setVisibility(View.VISIBLE);
			lblTranslation.setVisibility(View.GONE);

			startLoadingAnimation();
		}
		else
		{
			layoutLoading.setVisibility(View.GONE);
			lblTranslation.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Public entry point: puts the text into the input and translates it, unless a request is
	 * already pending.
	 */
	public void doTranslate(String wordToTranslate) 
	{
		if (!isTranslatingWithToast())
		{
			txtInput.setText(wordToTranslate);
			translate(wordToTranslate);
		}
	}
	
	/**
	 * Success and failure both go on to fill the spinners and resume; after a failure
	 * getLanguagesList shows its no-connection toast and returns only its first rows.
	 */
	OnInit iTranslateServiceInitListener = new OnInit() 
	{
    	@Override
    	public void onInitSuccess() 
    	{
    		iTranslateServiceBeenInit = true;
    		initSpinnersAndContinue();
    	}
		
		@Override
		public void onInitFailure(Throwable ex)
		{
			iTranslateServiceBeenInit = false;
			initSpinnersAndContinue();
		}
		
		private void initSpinnersAndContinue()
		{
			//There is no need to continue if not in fragment
			if (!isAdded())
				return;
			
			// Posting to a view runs the spinner setup and resume on the UI thread, since the
			// callback may come from another thread.
			btnTranslate.post(new Runnable()
			{
				@Override
				public void run() 
				{
					hideLoadingDialog();				
					initLanguagesSpinners();
					onResumeContrinue();
				}
			});
		}
	};
	
	/**
	 * Empties both the cached and the shown text, so a later onCreateView has nothing to restore.
	 */
	@Override
	protected void clearFragmentData() 
	{
		txtTypingContent = null;
		if (txtInput != null)
		{
			txtInput.setText("");
		}
		
		lblTranslationContent = null;
		if (lblTranslation != null)
		{
			lblTranslation.setText("");
		}
	}
	
	@Override
	public EditText getFragmentEditText()
	{
		return txtInput;
	}

	/**
	 * Returns the busy flag and, as a side effect, shows a "translating in progress" toast when it
	 * is set; callers use it as a guard that also informs the user.
	 */
	private boolean isTranslatingWithToast()
	{
		if (iTranslating)
		{
			ToastCentered.makeText(iContext, R.string.translating_in_progress, Toast.LENGTH_SHORT).show();
		}
		
		return iTranslating;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onInitViewColors(boolean aDialogMode, View aView, Resources aRes) 
	{ 
		// Picks dark colors and drawables in dialog mode with no side margins, and light ones
		// otherwise with side margins taken from a dimension resource.
		View parent = iContentView.findViewById(R.id.parent);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent.getLayoutParams();
		
		if(aDialogMode)
		{
			txtInput.setBackgroundColor(aRes.getColor(R.color.txt_transltion_background_color_dark));
			txtInput.setTextColor(aRes.getColor(R.color.lbl_text_color_dark));
			
			findViewById(R.id.btnTranslteBackground).setBackgroundColor(aRes.getColor(R.color.translte_btn_bg_color_dark));
			findViewById(R.id.parentPanel).setBackgroundColor(aRes.getColor(R.color.lblTranslationColor_dark));
			
			lblTranslation.setBackgroundColor(aRes.getColor(R.color.lblTranslationColor_dark));
			lblTranslation.setTextColor(aRes.getColor(R.color.lbl_text_color_dark));

			layoutLoading.setBackgroundColor(aRes.getColor(R.color.lblTranslationColor_dark));
			
			findViewById(R.id.line1).setBackgroundColor(aRes.getColor(R.color.divider_color_dark));
			findViewById(R.id.line2).setBackgroundColor(aRes.getColor(R.color.divider_color_dark));
			findViewById(R.id.line3).setBackgroundColor(aRes.getColor(R.color.divider_color_dark));
			findViewById(R.id.line4).setBackgroundColor(aRes.getColor(R.color.divider_color_dark));
			findViewById(R.id.line5).setBackgroundColor(aRes.getColor(R.color.divider_color_dark));
			
			fromLanguagesSpinner.setBackgroundDrawable(aRes.getDrawable(R.drawable.btn_spinner_dark));
			toLanguagesSpinner.setBackgroundDrawable(aRes.getDrawable(R.drawable.btn_spinner_dark));
			btnSwitchLang.setBackgroundDrawable(aRes.getDrawable(R.drawable.btn_spinner_dark));
			
			btnCopy.setImageDrawable(aRes.getDrawable(R.drawable.btn_copy_dark));
			btnShare.setImageDrawable(aRes.getDrawable(R.drawable.btn_share_dark));
			btnFavorites.setImageDrawable(aRes.getDrawable(R.drawable.btn_favorite_translate_dark));
			btnInjectToEditor.setImageDrawable(aRes.getDrawable(R.drawable.btn_write_dark));
			
			//Translate button background
			btnTranslate.setBackgroundDrawable(aRes.getDrawable(R.drawable.btn_translte_dialog));
			//Change margin sizes
			params.leftMargin = 0;
			params.rightMargin = 0;

		}
		else
		{
			txtInput.setBackgroundColor(aRes.getColor(R.color.txt_transltion_background_color));
			txtInput.setTextColor(aRes.getColor(R.color.lbl_text_color));
			
			findViewById(R.id.btnTranslteBackground).setBackgroundColor(aRes.getColor(R.color.translte_btn_bg_color));
			findViewById(R.id.parentPanel).setBackgroundColor(aRes.getColor(R.color.lblTranslationColor));
			
			lblTranslation.setBackgroundColor(aRes.getColor(R.color.lblTranslationColor));
			lblTranslation.setTextColor(aRes.getColor(R.color.lbl_text_color));
			layoutLoading.setBackgroundColor(aRes.getColor(R.color.lblTranslationColor));
			
			
			findViewById(R.id.line1).setBackgroundColor(aRes.getColor(R.color.divider_color));
			findViewById(R.id.line2).setBackgroundColor(aRes.getColor(R.color.divider_color));
			findViewById(R.id.line3).setBackgroundColor(aRes.getColor(R.color.divider_color));
			findViewById(R.id.line4).setBackgroundColor(aRes.getColor(R.color.divider_color));
			findViewById(R.id.line5).setBackgroundColor(aRes.getColor(R.color.divider_color));
			
			fromLanguagesSpinner.setBackgroundDrawable(aRes.getDrawable(R.drawable.btn_spinner));
			toLanguagesSpinner.setBackgroundDrawable(aRes.getDrawable(R.drawable.btn_spinner));
			btnSwitchLang.setBackgroundDrawable(aRes.getDrawable(R.drawable.btn_spinner));
			
			btnCopy.setImageDrawable(aRes.getDrawable(R.drawable.btn_copy));
			btnShare.setImageDrawable(aRes.getDrawable(R.drawable.btn_share));
			btnFavorites.setImageDrawable(aRes.getDrawable(R.drawable.btn_favorite_translate));
			btnInjectToEditor.setImageDrawable(aRes.getDrawable(R.drawable.btn_write));
			
			//Translate button background
			btnTranslate.setBackgroundDrawable(aRes.getDrawable(R.drawable.btn_translte));
			
			//Change size of marging according to "pixels" result
			float margins = getResources().getDimension(R.dimen.right_left_margins_for_tablets);
			params.leftMargin = (int) margins;
			params.rightMargin = (int) margins;
		}
	}
	
	private void trackBI_TranslationRequest(String aText, String fromLng, String toLng)
	{
		try
		{
			// Tokens are split on single whitespace characters, so "a  b" with two spaces counts 3
			// tokens. Any failure while building or sending this event is logged and does not stop
			// the translation.
			String[] tokens = aText.split("\\s");
			
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("type", "TranslationRequest");
			params.put("ServiceProvider", "bing");
			params.put("CharsNum", Integer.toString(aText.length()));
			params.put("TokenNum", Integer.toString(tokens.length));
			params.put("OriginalLanguage", fromLng);
			params.put("DestinationLanguage", toLng);
			
			BI.getInstance().sendEvent("TranslationRequest", "1.0", params);
		}
		catch (Throwable ex)
		{
			Log.e(TAG, "Unable to generate BI event for TranslationRequest !", ex);
		}
		
		//GA Tracking
		GingerAnalytics.getInstance().sendEvent("Usage", "TranslateText", "", null);
	}

	@Override
	public void onSaveInstanceStateForFragment(Bundle outState) 
	{
		// A boolean marker records that this fragment wrote its keys. The live view text is used
		// when the views exist; otherwise the cached strings are saved.
		super.onSaveInstanceStateForFragment(outState);
		
		outState.putBoolean("TranslateFragment", true);
		outState.putString("TranslateFragment.txtTyping.text", (txtInput != null ? txtInput.getText().toString() : txtTypingContent));
		outState.putString("TranslateFragment.lblTranslation.text", (lblTranslation != null ? lblTranslation.getText().toString() : lblTranslationContent));
	}
	
	@Override
	public void restoreInstanceStateForFragment(Bundle bundle) 
	{
		// Restores only when the marker is set. Without a content view the text is kept and
		// applied later in onCreateView.
		boolean saved = bundle.getBoolean("TranslateFragment", false);
		
		if (saved)
		{
			txtTypingContent = bundle.getString("TranslateFragment.txtTyping.text");
			lblTranslationContent = bundle.getString("TranslateFragment.lblTranslation.text");
			
			if (isContentViewCreated())
			{
				txtInput.setText(txtTypingContent);
				lblTranslation.setText(lblTranslationContent);
			}
		}
	}
	
	/**
	 * Private function that set the write type of the keyboard
	 */
	private void setKeyboardInputType()
	{
		if (txtInput != null)
		{
			// The input is multi-line text with sentence capitalization; the no-suggestions flag
			// is added only when InputMethodUtils.isDefault is true.
			int defaultType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			
			if (InputMethodUtils.isDefault(getMainActivity()))
			{
				txtInput.setInputType(defaultType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			}
			else
			{
				txtInput.setInputType(defaultType);
			}
		}
	}
	
	private String getSelectedTranslatedText()
	{
		// Returns the selected range of the label, or the whole label text when there is no
		// selection. Example: a selection from 3 to 8 returns the 5 characters in that range.
		return isSelectingText()
				? lblTranslation.getText().toString().substring(lblTranslation.getSelectionStart(), lblTranslation.getSelectionEnd())
				: lblTranslation.getText().toString();
	}
	
	private boolean isSelectingText()
	{
		// A selection start of -1 or an empty range counts as no selection.
		return lblTranslation.getSelectionStart() != -1
				&& lblTranslation.getSelectionStart() < lblTranslation.getSelectionEnd();
	}
	
	@Override
	protected int getFragmentStyle(boolean aTabletMode)
	{
		//Change the Dialog style for Phones
		if(aTabletMode == false)
		{
			// Outside tablet mode the dialog is shown without a title.
			return android.app.DialogFragment.STYLE_NO_TITLE;   		
		}
		return super.getFragmentStyle(aTabletMode);
	}
	
	/**
	 * A spinner row. The code is the value sent to the service and matched by
	 * setLanguageToSpinner, and toString returns the name so the adapter's default views show it.
	 */
	private class Item
	{
		private String iLangName;
		private String iLangCode;
		/**
		 * Set only on the header item; the adapter itself finds the header by its position 0.
		 */
		boolean isTitle = false;
		
		public Item(String aLangName, String aLangCode) 
		{
			iLangName = aLangName;
			iLangCode = aLangCode;
		}
		
		public String getLanguageName()
		{
			return iLangName;
		}
		
		@Override 
		public String toString() 
		{
			return iLangName;
		}
		
		public String getLanguageCode()
		{
			return iLangCode;
		}
	}
	
	/**
	 * Adapter for both spinners. Position 0 is a disabled title row with its own view type, and
	 * item ids are the code's hashCode so setLanguageToSpinner can find rows. iIsFromSpinner picks
	 * which spinner's current choice is highlighted in the drop-down.
	 */
	public class LanguageAdapter extends ArrayAdapter<Item> 
	{
		final int ITEM_TITLE_ID = 0;
		final int ITEM_LANG_ID = 1;
		final int ITEMS_TYPES_COUNT = 2;
		
	    ArrayList<Item> iItems = null;
	    private boolean iIsFromSpinner;
	    
		public LanguageAdapter(Activity context, int resource, ArrayList<Item> aItems, boolean aFromSpinner) 
		{
			super(context, resource, aItems);
			
			iItems = aItems;
			iIsFromSpinner = aFromSpinner;
	    }
			
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	return super.getView(position, convertView, parent);
	    }
	    
	    @Override
	    public int getCount() 
	    {
	        return iItems.size();
	    }
	    
	    @Override
	    public long getItemId(int position)
	    {
	    	return iItems.get(position).getLanguageCode().hashCode();
	    }

		/**
		 * The title item is disabled
		 */
		@Override
		public boolean isEnabled(int position) 
		{
			// Position 0 holds the title item, so it cannot be chosen.
			return position != 0;
		}
		
		@Override
		public int getItemViewType(int position) 
		{
			return position == 0 ? ITEM_TITLE_ID : ITEM_LANG_ID;
		}
		
		@Override
		public int getViewTypeCount() {
			return Utils.getViewTypeCountForSpinner(ITEMS_TYPES_COUNT);
		}
		
		@Override
		public View getDropDownView(int position, View convertView,ViewGroup parent) 
		{
			View row = convertView;
			// Each call inflates a new row; the row that could be reused is only used as a
			// placeholder.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        Item item = iItems.get(position);
	        
	        //SUB TITLE
	        if (getItemViewType(position) == ITEM_TITLE_ID)
	        {
	        	row = inflater.inflate(R.layout.spinner_sub_title, parent, false);
	            TextView spinnerSubTitle = (TextView)row.findViewById(R.id.spinnerSubTitle);
	            spinnerSubTitle.setText(item.getLanguageName());
	        }
	        //LANG
	        else if (getItemViewType(position) == ITEM_LANG_ID)
	        {
	        	// The code selected in this adapter's own spinner decides which row gets the check
	        	// mark and the highlight color.
	        	String selectedItem;
	        	if (iIsFromSpinner) {
	        		selectedItem= ((Item)fromLanguagesSpinner.getSelectedItem()).getLanguageCode();
	        	} else {
	        		selectedItem= ((Item)toLanguagesSpinner.getSelectedItem()).getLanguageCode();
	        	}
	        	
	            row = inflater.inflate(R.layout.spinner_item, parent, false);
	    		
	    		if (item != null) 
	    		{
	            	TextView lblLanguage = (TextView)row.findViewById(R.id.lblTranslationLanguage);
	            	ImageView imageSelectedLang = (ImageView)row.findViewById(R.id.imageSelectedLang);
	        		RelativeLayout spinnerItemLayout = (RelativeLayout)row.findViewById(R.id.spinnerItemLayout);
	        		
	            	if (lblLanguage != null) 
	            	{
	            		lblLanguage.setText(item.getLanguageName());
	            	}
	            	if (selectedItem.equals(item.getLanguageCode())) 
	            	{
	            		imageSelectedLang.setVisibility(View.VISIBLE);
	            		spinnerItemLayout.setBackgroundColor(getResources().getColor(R.color.btn_spinner_title_pressed_color));
	            	}
	            	// The detect row gets its own text color and never shows the check mark, even
	            	// while it is selected.
	            	if(item.iLangName.equals("Detect language"))
	            	{
	            		lblLanguage.setTextColor(getResources().getColor(R.color.Translation_lbl_language_color));
	            		imageSelectedLang.setVisibility(View.GONE);
	            	}
	    		}
	        }
	        
	        return row;
		}
	}

	@Override
	public void onDetectionError(String error) 
	{
		
	}
	
	@Override
	public void onDetectionSuccess(String langCode) 
	{
		// Called by the detectLanguage requests from detectLang; the detected language goes to the
		// source spinner.
		setFromLangByCode(langCode);
	}
	
	/**
	 * Set the from spinner according to langCode 
	 */
	
	public void setFromLangByCode(String langCode) 
	{
		// Stores the code, then selects it through loadFromLanguage, so a stored "AUTO" becomes
		// the detect row. autoDetectSpinnerChange is raised first so the resulting selection event
		// leaves detection mode on.
		SharedPreferences.Editor pref = iContext.getSharedPreferences("app-pref", 0).edit();
		pref.putString("translate-lang-from", langCode);
		pref.commit();
		int shownPosition = fromLanguagesSpinner.getSelectedItemPosition();
		//We auto change spinner
		autoDetectSpinnerChange = true;
		setLanguageToSpinner(fromLanguagesSpinner, loadFromLanguage());
		//The spinner already showed it (or has no entry for it): no selection comes to clear the flag
		if (fromLanguagesSpinner.getSelectedItemPosition() == shownPosition)
			autoDetectSpinnerChange = false;
	}
	
	/**
	 * Asks the service to detect the language of the full input, only in detection mode and only
	 * when the input is not empty.
	 */
	private void detectLang() 
	{
		//Make sure "from" lang is auto detect and not null, more than zero character inside
		if (txtInput != null && detectionModeFlag && txtInput.getText().length() > 0) 
		{
			TranslateService.getInstance().detectLanguage(txtInput.getText().toString(), this);
		}
	}
	
	/**
	 * Shows or hides the button that opens Google Translate; a null button is ignored.
	 */
	private void showGoogleTranslateButton(boolean showFlag) 
	{
		if (btnGoogleTranlate != null) 
		{
			btnGoogleTranlate.setVisibility(showFlag ? View.VISIBLE : View.GONE);
		}

	}
	
}
