/*
 * Shows synonyms for a searched word in a tablet layout. A search box sends the word, or a word
 * with its sentence context, to a web service; the shared response handler flattens the grouped
 * result into one array, fills a header and lays the synonyms out as buttons wrapped into rows
 * that fit the measured width. Tapping a synonym opens a small popup offering copy or dictionary
 * lookup. The item array, original word and search text are shared by the view-building code, the
 * response handler and save/restore, and restored state is redrawn only once the content view
 * exists. onResume reads the contextual element whenever a word is pending, so
 * setContextualElement and setWordToSearch must both be called before it.
 */
package com.evvofen.android.app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.object.Syns;
import com.evvofen.android.app.ws.FavoritesWS;
import com.evvofen.android.app.ws.GingerWSCallbackWithErrorNotifications;
import com.evvofen.android.app.ws.result.GetSynonymsResult;
import com.evvofen.android.bi.BIEvents;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;

public class SynonymsFragmentTablets extends BaseFragment {

	private static final String TAG = SynonymsFragmentTablets.class.getSimpleName();
	
	/**
	 * contains all the synonym options relevant to this word.
	 */
	private Syns[] iItems;
	/**
	 * Holds one horizontal row layout per line of synonym buttons; displaySynonymsItems empties
	 * and rebuilds it on every display.
	 */
	private LinearLayout synonymsListLayout;
	/**
	 * Visible only while the search box has text; the text watcher toggles it on every edit.
	 */
	private View btnClear;
	private EditText txtSearch;

	private LayoutInflater iLayoutInflater;
	/**
	 * Of infoLayout, notFoundLayout and the results area, the two show methods leave exactly one
	 * visible.
	 */
	private LinearLayout infoLayout;
	private RelativeLayout notFoundLayout;

	/**
	 * The bubble currently on screen; while it is non-null openSmallBubble does nothing, and the
	 * dismiss listener resets it to null.
	 */
	private PopupWindow iDiscaredPopup;

	/**
	 * the word to search.
	 */
	private String iWordToSearch;

	private View btnTextReader;
	
	/**
	 * the original word as returned with the synonyms result.
	 */
	private String iOrigWord;

	/**
	 * Search text restored from a bundle, copied into the box when the view is built or redrawn;
	 * clearFragmentData sets it to null.
	 */
	private String txtSearchContent;

	/**
	 * Its sentence is emptied after one contextual request, so a later resume with a new word
	 * falls back to a plain lookup.
	 */
	private ContextualElement iContextualElement;
	
	
	//header items
	private TextView lblHeaderSynonymsTitle;
	
	//colors
	private int colorLine = 0;
	/**
	 * These stay 0 until onInitViewColors picks the dark or light set; createHeader and
	 * createButton read them when results are drawn.
	 */
	private int colorLblHeaderSynonymsTitle = 0;
	private int colorLblText = 0;
	private int btnSynonymsDrawableResId;

	private int btnSynonymsTextColor = 0;


	/**
	 * Header title size in pixels, captured the first time initHeader runs; 0 means not captured
	 * yet.
	 */
	private int origFontSize = 0;
	/**
	 * Last word shown in the header, so the title size is reset only when the word changes.
	 */
	private String iPreviousword = "";
	
	
	/**
	 * Both request methods pass this handler, so any response replaces whatever list is on screen.
	 */
	GingerWSCallbackWithErrorNotifications iResponseHandler = new GingerWSCallbackWithErrorNotifications(iContext)	{

		@Override
		public void onSuccess(Object aResponse) {
			
			GetSynonymsResult res = (GetSynonymsResult) aResponse;
			// setContent rebuilds header and buttons first; the visibility check then sees the new
			// item count and shows the not-found view for an empty result.
			setContent(res);
			
			showNotFoundWhenListIsEmpty();
			AppController.getInstance().onFeatureUsage();
		}

		@Override
		public void onLoad(boolean aLoading) {
			// The keyboard is hidden both when loading starts and when it ends.
			getMainActivity().getMainFragment().hideKeyboard();
			if (aLoading)	{
				showLoadingDialog();
			} else	{
				hideLoadingDialog();
			}
		}

		@Override
		public void onFailure(Throwable ex) {
			super.onFailure(ex);
		}

		@Override
		public void onCancelled() {
			
		}
		
	};
	
	

	public SynonymsFragmentTablets(MainActivity aMainActivity) {
		super(aMainActivity);
		// Starting from an empty array keeps the length checks in the two show methods valid on a
		// fresh instance.
		if (this.iItems == null)	this.iItems = new Syns[0];
		
		this.iLayoutInflater = (LayoutInflater) this.iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume();


		// A pending word is put in the box with the cursor at its end and queried; the contextual
		// request is used only when a sentence is present.
		if (Utils.hasContent(this.iWordToSearch))	{
			this.txtSearch.setText(this.iWordToSearch);
			this.txtSearch.setSelection(this.iWordToSearch.length());

			if (this.iContextualElement.sentence.length() > 0)	{
				this.loadContextualSynonyms(this.iContextualElement);
				// Emptying the sentence makes the contextual lookup one-shot.
				this.iContextualElement.sentence = "";
			} else	{
				this.loadSynonyms(this.iWordToSearch);
			}

			// Clearing the word stops the next resume from sending the same request again.
			this.iWordToSearch = "";

		}	else	{
			this.showKeyboardOnFullScreen(this.txtSearch);
		}

		// This runs before the asynchronous response arrives, so it reflects the previous list or
		// the empty state.
		showInfoWhenListIsEmpty();
	}

	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The view is built only once; later calls return the view made earlier.
		View existingView = reuseContentView();
		
		if (existingView == null)	{
			this.iContentView = inflater.inflate(R.layout.fragment_synonyms_tablets, container, false);

			this.synonymsListLayout = (LinearLayout) findViewById(R.id.synonymsListLayout);
			this.txtSearch = (EditText) findViewById(R.id.txtSearch);
			this.txtSearch.setOnCreateContextMenuListener(this);
			this.infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
			this.notFoundLayout = (RelativeLayout) findViewById(R.id.notFoundLayout);
			
			//handle enter key
			this.txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()	{

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// An empty box sends no request, but the keyboard is still hidden and the
					// action is consumed.
					if (SynonymsFragmentTablets.this.txtSearch.getText().length() > 0) {
						loadSynonyms(SynonymsFragmentTablets.this.txtSearch.getText().toString());
					}

					getMainActivity().getMainFragment().hideKeyboard();
					return true;
				}
				
			});
			
			//toggle the clear button and clear the results when all the text is deleted.
			this.txtSearch.addTextChangedListener(new TextWatcher()	{
				
				// Records whether the box had text before each edit, so results are cleared only
				// on the change from some text to none.
				boolean hadText = false;
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					this.hadText = txtSearch.getText().length() > 0;					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					boolean isEmpty = s.length() == 0;
					btnClear.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
					if (hadText && isEmpty) {
						clearFragmentData();
						showInfoWhenListIsEmpty();
					}	
				}

			});
			this.btnClear = findViewById(R.id.btnClear);
			btnClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Emptying the box fires the text watcher, which clears the data and shows the
					// info layout.
					txtSearch.setText("");
					showKeyboardOnFullScreen(txtSearch);
				}
			});
			
			// Puts back text restored from a bundle before the view first appears.
			this.txtSearch.setText(this.txtSearchContent);
			
			// Redraws results restored before the view existed.
			if (this.hasItems())	{
				createHeader();
				initHeader(this.iOrigWord);
				displaySynonymsItems();
			}
			
			showInfoWhenListIsEmpty();
		

			if (isSideFragmentMode())	{
				iContentView = setDialogFrameForContent(inflater, iContentView, container);
				setFragmentIndexInSpinner(2);
			}
			
			existingView = iContentView;
		}
		return existingView;
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}



	/**
	 * Tolerates null because restoring a bundle without an item array sets the field to null.
	 */
	private boolean hasItems() {
		return (this.iItems != null) && (this.iItems.length > 0);
	}

	private void loadContextualSynonyms(ContextualElement aContextualElement) {
		
		// Each request builds a new service object with the current settings; the result goes to
		// the shared handler.
		FavoritesWS ws = new FavoritesWS(this.iContext, this.iMainActivity.getGingerSettings());
		ws.getContextualSynonymsAsync(aContextualElement.word, aContextualElement.sentence, aContextualElement.wordIndex, this.iResponseHandler);
	}

	public void loadSynonyms(String aWord) {
		FavoritesWS ws = new FavoritesWS(iContext, this.iMainActivity.getGingerSettings());
		ws.getSynonymsAsync(aWord, this.iResponseHandler);
	}

	/**
	 * createHeader must run before initHeader, which uses the title label that createHeader looks
	 * up.
	 */
	protected void setContent(GetSynonymsResult res)	{
		this.iOrigWord = res.origWord;
		createHeader();
		initHeader(this.iOrigWord);
		initItemsFromRes(res);
		displaySynonymsItems();
	}
	
	
	@Override
	public void onTTSInit(boolean aSuccess, String aError)	{
		super.onTTSInit(aSuccess, aError);
		// The reader button is null until a header has been created, and TTS may finish starting
		// before any result exists.
		if (this.btnTextReader != null)	{
			this.btnTextReader.setEnabled(aSuccess);
		}		
	}

	
	
	public void setWordToSearch(String word) {
		this.iWordToSearch = word;
	}

	
	/**
	 * The bubble is placed above the tapped button: location holds its screen position, and the
	 * bubble's measured height is subtracted, e.g. a button at y = 400 with a 120 px bubble shows
	 * it at y = 280. Touches outside dismiss it.
	 */
	protected void openSmallBubble(int[] location, final String aText)	{
		if (this.iDiscaredPopup == null)	{
			final PopupWindow pw = new PopupWindow(this.iContext.getApplicationContext());
			pw.setBackgroundDrawable(new BitmapDrawable());
			pw.setTouchable(true);
			pw.setFocusable(false);
			pw.setOutsideTouchable(true);
			pw.setAnimationStyle(android.R.style.Animation_Dialog);
	
			pw.setTouchInterceptor(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					boolean ret = false;
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						pw.dismiss();
						ret = true;
					}
					return ret;
				}
	
			});
			
			pw.setOnDismissListener(new PopupWindow.OnDismissListener()	{
				@Override
				public void onDismiss() {
					iDiscaredPopup = null;
				}
				
			});
			
			pw.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
			pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			
			FrameLayout layout = new FrameLayout(this.iContext);
			// With a root given, inflate attaches the bubble to the frame and returns the frame,
			// so the height measured below is the whole bubble's.
			View view = this.iLayoutInflater.inflate(R.layout.small_bubble, layout);
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			
			RelativeLayout btnCopy = (RelativeLayout) view.findViewById(R.id.btnCopy);
			btnCopy.setOnClickListener(new View.OnClickListener()	{
				@Override
				public void onClick(View v) {
					copyToClipboard(aText);
					pw.dismiss();
				}
			});

			RelativeLayout btnDefine = (RelativeLayout) view.findViewById(R.id.btnDefine);
			btnDefine.setOnClickListener(new View.OnClickListener()	{
				@Override
				public void onClick(View v) {
					goToDictionaryFragment(aText);
					pw.dismiss();
				}
			});
			
			
			pw.setContentView(layout);

			// Absolute location on screen.
			int x = location[0];
			int y = location[1] - view.getMeasuredHeight();
			Utils.fixPopupsDefaultProperties(pw);
			pw.showAtLocation(this.synonymsListLayout, Gravity.TOP | Gravity.LEFT, x, y);
			// Kept so that further taps do not stack more bubbles until this one is dismissed.
			iDiscaredPopup = pw;
		}
	}

	
	
	private void copyToClipboard(String aText)	{
		AppLogic.copyText(this.getMainActivity(), aText, true, "contextMenu", "Synonyms");
	}
	
	
	private void goToDictionaryFragment(String aText)	{
		// Empty text opens nothing; the dictionary opens in the same side-fragment mode as this
		// fragment.
		if (!Utils.isEmpty(aText))	{

			ContextualElement contextualElement = new ContextualElement();
			contextualElement.word = aText;
			this.getMainActivity().getMainFragment().openDictionaryFragment(contextualElement, isSideFragmentMode());
		}
	}

	
	/**
	 * Display the info layout when there are no results.
	 */
	private void showInfoWhenListIsEmpty()	{
		// The empty case shows the info layout, used before any search and after clearing; the
		// not-found variant below is used after a response.
		if (iItems.length == 0) {
			infoLayout.setVisibility(View.VISIBLE);
			notFoundLayout.setVisibility(View.GONE);
			findViewById(R.id.layoutResults).setVisibility(View.GONE);
		} else	{
			infoLayout.setVisibility(View.GONE);
			notFoundLayout.setVisibility(View.GONE);
			findViewById(R.id.layoutResults).setVisibility(View.VISIBLE);
		}
	}
	
	
	
	/**
	 * Display the 'No Results Found' layout.
	 */
	private void showNotFoundWhenListIsEmpty()	{
			// Both methods show the results when items exist; they differ only in which layout an
			// empty list gets.
			if (iItems.length == 0) {
				infoLayout.setVisibility(View.GONE);
				notFoundLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.layoutResults).setVisibility(View.GONE);
			} else	{
				infoLayout.setVisibility(View.GONE);
				notFoundLayout.setVisibility(View.GONE);
				findViewById(R.id.layoutResults).setVisibility(View.VISIBLE);
			}
	}
	
	
	
	@Override
	protected void clearFragmentData() {
		// An empty array rather than null keeps the length checks in the show methods valid.
		this.iItems = new Syns[0];
		this.iWordToSearch = "";
		this.iOrigWord = null;
		this.txtSearchContent = null;
		if (this.txtSearch != null)	{
			// When called from the text watcher the box is already empty, so this nested change
			// sees no previous text and does not clear again.
			this.txtSearch.setText("");

		}
	}

	
	@Override
	public EditText getFragmentEditText() {
		return this.txtSearch;
	}

	@Override
	protected void onInitViewColors(boolean aDialogMode, View aView,
			Resources aRes) {
		
	    // Dialog mode gets dark colours and no side margins; otherwise light colours and tablet
	    // margins from a dimension resource.
	    View parent = iContentView.findViewById(catalinc.games.pong.R.id.parent);   
	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent.getLayoutParams();
		if (aDialogMode)	{
			aView.findViewById(catalinc.games.pong.R.id.parent).setBackgroundColor(aRes.getColor(R.color.backgrounds_color_dark));

			aView.findViewById(R.id.notFoundLayout).setBackgroundColor(aRes.getColor(R.color.backgrounds_color_dark));
			aView.findViewById(R.id.infoLayout).setBackgroundColor(aRes.getColor(R.color.backgrounds_info_color_dark));
			aView.findViewById(R.id.line).setBackgroundColor(aRes.getColor(R.color.divider_color_dark));

			this.txtSearch.setTextColor(aRes.getColor(R.color.txt_text_title_define_color_dark));
			this.txtSearch.setBackgroundDrawable(aRes.getDrawable(R.drawable.txt_search_borders_dark));
			
			colorLine = aRes.getColor(R.color.divider_color_dark);
			colorLblHeaderSynonymsTitle = aRes.getColor(R.color.header_title_color_dark);
			colorLblText = aRes.getColor(R.color.lbl_text_color_For_synon_and_define_dark);
			btnSynonymsDrawableResId = R.drawable.btn_synonyms_dark;
			btnSynonymsTextColor = aRes.getColor(R.color.btn_synonyms_text_color_dark);
			

			params.leftMargin = 0;
			params.rightMargin = 0;
		} else	{
			
			aView.findViewById(catalinc.games.pong.R.id.parent).setBackgroundColor(aRes.getColor(R.color.backgrounds_color));
			aView.findViewById(R.id.notFoundLayout).setBackgroundColor(aRes.getColor(R.color.backgrounds_color));
			aView.findViewById(R.id.infoLayout).setBackgroundColor(aRes.getColor(R.color.backgrounds_info_color));
			aView.findViewById(R.id.line).setBackgroundColor(aRes.getColor(R.color.divider_color));

			this.txtSearch.setTextColor(aRes.getColor(R.color.txt_text_title_define_color));
			this.txtSearch.setBackgroundDrawable(aRes.getDrawable(R.drawable.txt_search_borders));
			
			colorLine = aRes.getColor(R.color.divider_color);
			colorLblHeaderSynonymsTitle = aRes.getColor(R.color.header_title_color);
			colorLblText = aRes.getColor(R.color.lbl_text_color_For_synon_and_define);
			btnSynonymsDrawableResId = R.drawable.btn_synonyms;
			btnSynonymsTextColor = aRes.getColor(R.color.btn_synonyms_text_color);
			
			float margins;

			// getDimension returns pixels as a float, truncated to int for the margins.
			margins = getResources().getDimension(R.dimen.right_left_margins_for_tablets);
			params.leftMargin = (int) margins;  
			params.rightMargin = (int) margins;
			
		}
		
		// Reapplies the line and label colours here because the header views may already be
		// showing.
		findViewById(catalinc.games.pong.R.id.line1).setBackgroundColor(colorLine);
		findViewById(catalinc.games.pong.R.id.line2).setBackgroundColor(colorLine);


		((TextView) findViewById(R.id.lblHeaderSynonymsTitle)).setTextColor(colorLblHeaderSynonymsTitle);
		((TextView) findViewById(R.id.lblStaticText)).setTextColor(colorLblText);
		((TextView) findViewById(R.id.lblSubHeaderTitle)).setTextColor(colorLblText);
	}

	
	private void createHeader()	{
		
		findViewById(catalinc.games.pong.R.id.line1).setBackgroundColor(colorLine);

		findViewById(catalinc.games.pong.R.id.line2).setBackgroundColor(colorLine);
		this.lblHeaderSynonymsTitle = (TextView) findViewById(R.id.lblHeaderSynonymsTitle);
		
		

		this.lblHeaderSynonymsTitle.setTextColor(colorLblHeaderSynonymsTitle);
		((TextView) findViewById(R.id.lblStaticText)).setTextColor(colorLblText);
		((TextView) findViewById(R.id.lblSubHeaderTitle)).setTextColor(colorLblText);
		this.lblHeaderSynonymsTitle.setTypeface(FontUtils.getTypefaceRobotoLight(iContext));
		
		this.btnTextReader = findViewById(R.id.btnTextReader);
		// Enabled only if TTS has already started; onTTSInit updates it later.
		this.btnTextReader.setEnabled(this.getMainActivity().getTTS().beenInit());
		this.btnTextReader.setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View v) {
				// Only speaks when the header word is non-empty.
				if (Utils.hasContent(iOrigWord))	{
					getMainActivity().getTTS().speakOut(iOrigWord);
					BIEvents.sendTextToSpeech("synonyms");
				}
			}
			
		});

		RelativeLayout goTo = (RelativeLayout) findViewById(R.id.goTo);
		goTo.setSoundEffectsEnabled(false);
		goTo.setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View v) {
				goToDictionaryFragment(iOrigWord);
			}
			
		});		
	}
	
	
	
	private void initHeader(String aWord)	{
		// aWord must not be null, since equals is called on it. The size is captured once; when
		// the word changes it is restored and the layout re-requested 5 ms later.
		if (this.origFontSize == 0)	this.origFontSize = (int)this.lblHeaderSynonymsTitle.getTextSize();
		this.lblHeaderSynonymsTitle.setText(aWord);
		
		if (!aWord.equals(iPreviousword))	{
			this.lblHeaderSynonymsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, origFontSize);
			this.lblHeaderSynonymsTitle.postDelayed(new Runnable()	{

				@Override
				public void run() {
					lblHeaderSynonymsTitle.requestLayout();
				}
				
			}, 5L);
		}
		iPreviousword = aWord;
		
		((TextView) findViewById(R.id.lblSubHeaderTitle)).setText(aWord);
	}
	
	
	/**
	 * Flattens the groups in order, e.g. groups of 3 and 2 synonyms give 5 items, the first
	 * group's first. A null or empty group array gives an empty list; each group's array must be
	 * non-null.
	 */
	private void initItemsFromRes(GetSynonymsResult res)	{
		if ((res.synsByPos == null) || (res.synsByPos.length == 0))	{
			this.iItems = new Syns[0];
		} else	{
			
			int totalItemsCount = 0; //iItems will contain this many items.
			for (int i = 0; i < res.synsByPos.length; i++) {
				totalItemsCount += res.synsByPos[i].syns.length;
			}
	
			
			this.iItems = new Syns[totalItemsCount];
			totalItemsCount = 0; //reusing totalItemsCount for iItems' iterations.
			for (int i = 0; i < res.synsByPos.length; i++) {
				for (int j = 0; j < res.synsByPos[i].syns.length; j++) {
					this.iItems[totalItemsCount] = res.synsByPos[i].syns[j];
					totalItemsCount++;
				}
			}
		}
	}

	
	
	@Override
	public void onSaveInstanceStateForFragment(Bundle outState) {
		super.onSaveInstanceStateForFragment(outState);
		
		// Restore reads the other keys only when this flag is present.
		outState.putBoolean("SynonymsFragment", true);
		outState.putParcelableArray("SynonymsFragment.iItems", this.iItems);
		outState.putString("SynonymsFragment.iWordToSearch", this.iWordToSearch);
		outState.putString("SynonymsFragment.iOrigWord", this.iOrigWord);
		// Saves the live box text when the view exists, otherwise the restored text still waiting
		// for it.
		outState.putString("SynonymsFragment.txtSearch.text", this.txtSearch != null ? this.txtSearch.getText().toString() : this.txtSearchContent);
	}
	
	@Override
	@SuppressLint("NewApi")
	public void restoreInstanceStateForFragment(Bundle bundle) {
		boolean saved = bundle.getBoolean("SynonymsFragment", false);
		if (saved)	{
			Parcelable[] parcelables = bundle.getParcelableArray("SynonymsFragment.iItems");
			// copyOf turns the Parcelable array into a Syns array; a missing array gives null.
			this.iItems = (parcelables == null) ? null : Arrays.copyOf(parcelables, parcelables.length, Syns[].class);
			// getString with a default needs API 12 or later; older platforms use the helper. Both
			// keep the current field value when a key is missing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)	{
				this.iWordToSearch = bundle.getString("SynonymsFragment.iWordToSearch", this.iWordToSearch);
				this.iOrigWord = bundle.getString("SynonymsFragment.iOrigWord", this.iOrigWord);
				this.txtSearchContent = bundle.getString("SynonymsFragment.txtSearch.text", this.txtSearchContent);
			}	else	{
				this.iWordToSearch = Utils.getBundleString(bundle, "SynonymsFragment.iWordToSearch", this.iWordToSearch);
				this.iOrigWord = Utils.getBundleString(bundle, "SynonymsFragment.iOrigWord", this.iOrigWord);;
				this.txtSearchContent = Utils.getBundleString(bundle, "SynonymsFragment.txtSearch.text", this.txtSearchContent);;
			}
			
			// Redraws only if views exist; otherwise onCreateView uses the restored fields.
			if (this.isContentViewCreated())	{
				this.txtSearch.setText(this.txtSearchContent);

				if (this.hasItems())	{
					this.createHeader();
					this.initHeader(this.iOrigWord);
					displaySynonymsItems();
				}
				this.showInfoWhenListIsEmpty();
			}
		}

	}
	

	
	private View createButton(int position)	{
		// Inflated with no root, so the returned parent can be added to a row; a click passes the
		// button's screen position and text to the bubble.
		View btnOptionParent = this.iLayoutInflater.inflate(R.layout.item_synonyms, null).findViewById(R.id.btnOptionParent);
		Button btnOption = (Button) btnOptionParent.findViewById(R.id.btnOption);
		btnOption.setText(iItems[position].word);	
		btnOption.setBackgroundResource(btnSynonymsDrawableResId);			
		btnOption.setTextColor(btnSynonymsTextColor);	
		
		btnOption.setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View v) {
				Button button = (Button)v;
				final int[] location = new int[2];
				button.getLocationOnScreen(location);

				String text = button.getText().toString();
				openSmallBubble(location, text);
			}
			
		}
	);
		
		return btnOptionParent;
	}
	
	
	
	/**
	 * Lays the buttons out greedily in rows of the measured width. With width 500 and buttons 200,
	 * 250 and 100 wide, row one takes 200 and 250 (50 left); 100 does not fit, so a new row starts
	 * and holds it.
	 */
	private void displaySynonymsItems()	{
		this.synonymsListLayout.removeAllViews();
		
		if (this.hasItems())	{
			final View scrollViewParent = findViewById(R.id.scrollViewParent);
			final int contentWidth = scrollViewParent.getMeasuredWidth();
			
			// The global layout listener removes itself once a width is known and calls this
			// method again.
			if (contentWidth == 0)	{
				//the width is not known yet, so wait for the layout and display the items then.
				final ViewTreeObserver viewTreeObserver = scrollViewParent.getViewTreeObserver();
				if (viewTreeObserver.isAlive())	{
					viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (scrollViewParent.getMeasuredWidth() != 0)	{
								Utils.removeOnGlobalLayoutListener(scrollViewParent, this);
								displaySynonymsItems();
							}
						}
					});
					
					return;
				}
			}
			
			LinearLayout rowLayout = null;
			int rawSpaceLeft = 0;
			
			View newButton = null;
			int buttonWidth = 0;
			for(int i=0; i<this.iItems.length; i++) {
				if (rowLayout == null) {
					rowLayout = this.createNewRowLayout();
					this.synonymsListLayout.addView(rowLayout);
					rawSpaceLeft = contentWidth;
				}
				
				// A button that did not fit is kept here, so it is not inflated and measured again
				// on the retry.
				if (newButton == null)	{
					newButton = createButton(i);
					buttonWidth = getMeasuredWidth(iContext, newButton);
				}
				
				if (buttonWidth <= rawSpaceLeft)	{ // button fits current row's size.
					rowLayout.addView(newButton);
					rawSpaceLeft = rawSpaceLeft - buttonWidth;
					newButton = null;
				} else	{
					// A button wider than an empty row is stretched to match the row's width and
					// gets the row to itself.
					if (rowLayout.getChildCount() == 0)	{ //button is larger then an empty row can handle
						//break button into 2 lines.
						newButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						rowLayout.addView(newButton);
						newButton = null;
					} else		{
						//button is wider then the space left on current row, retry it on a new row.
						i--;
					}
					// Any button that fails to fit ends the row; the next pass starts a new one
					// with the full width.
					rowLayout = null;
				}
			}
		}
	}
	

	
	/**
	 * Measures with no constraints; a detached view is put in a temporary frame for measuring and
	 * removed again so it can be added to a row. Null gives 0.
	 */
	private int getMeasuredWidth(Context aContext, View aView)	{
		int retVal = 0;
		if (aView != null)	{
			FrameLayout tempParent = null;
			if (aView.getParent() == null)	{
				tempParent = new FrameLayout(aContext);
				tempParent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				tempParent.addView(aView);
			}
			
			aView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			retVal = aView.getMeasuredWidth();

			if (tempParent != null)	tempParent.removeView(aView);
		}
		
		return retVal;
	}
	
	
	
	
	/**
	 *  get a new linear-layout to be put in the synonyms list.
	 */
	private LinearLayout createNewRowLayout() {
		LinearLayout rowLayout = new LinearLayout(iContext);
		// Rows wrap their content, so each is as wide as its buttons.
		rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return rowLayout;
	}


	public void setContextualElement(ContextualElement contextualElement) {
		this.iContextualElement = contextualElement;		
	}


	@Override
	protected int getFragmentStyle(boolean aTabletMode) {
		// 1 is the dialog style without a title
		return (!aTabletMode) ? 1 : super.getFragmentStyle(aTabletMode);
	}
	 
	
}
