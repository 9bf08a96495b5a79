/*
 * Adds a long-press "more suggestions" popup to the word prediction strip. A long press on a word
 * asks WPHelper for up to 13 predictions for the text stored through setPredictedText. The results
 * are then handed to the UI thread, where they are laid out as a grid of rows for a
 * GingerPopupMenu. In email mode the rows are instead a single-column list with provider icons,
 * and an empty result shows a one-line notice popup. Choosing an item either commits it through
 * the attached GingerWPCandidateView or, for the "remove word" item, disables that suggestion and
 * asks the candidate view to predict again.
 */
package com.evvofen.android.internal.view.wp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.widget.GingerPopupMenu;
import com.evvofen.android.internal.widget.GingerPopupMenu.GingerPopupMenuListener;
import com.evvofen.android.internal.widget.GingerPopupMenu.ItemData;
import com.evvofen.android.internal.wp.PredictResult;
import com.evvofen.android.internal.wp.WPConnector;
import com.evvofen.android.internal.wp.WPHelper;

import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;

import java.util.ArrayList;

public class WordPredictionViewWithMore extends WordPredictionView {
	private static final String TAG = "WordPredictionViewWithMore";
	private static final boolean DBG = false;
		
	/**
	 * Passed as the requested result count to WPHelper.predict, so the popup can list at most this
	 * many suggestions minus the ones skipped at the start.
	 */
	private static final int MORE_SUGGESTIONS_MAX_COUNT = 13;
	/**
	 * Target for committing a chosen suggestion; while it is null, selecting a popup item does
	 * nothing.
	 */
	private GingerWPCandidateView iGingerWPCandidateView = null;
	/**
	 * Replaced by a new popup on every showMoreSuggestions or showNoMoreSuggestionDialog call, so
	 * the getter and onTouchEvent always see the latest popup.
	 */
	private GingerPopupMenu iGingerPopupMenu;
	/**
	 * Input text for the long-press prediction request, so it must be set before a long click for
	 * the popup to reflect the current text.
	 */
	private String iPredictedText;
	/**
	 * Switches request context, skip count, row layout and icons to the email variants in the
	 * methods below.
	 */
	private boolean iIsPredictEmail = false;
	private PredictionContext iPredictionContextEmail;
	/**
	 * Text of the last popup item committed as a suggestion; reset to an empty string each time a
	 * suggestion popup opens.
	 */
	private String iTextSelectedForBi;
	

	public WordPredictionViewWithMore(Context aContext) {
		super(aContext);
	}

	public WordPredictionViewWithMore(
		Context context, AttributeSet aAttrs, int aDefStyle)
	{
		super(context, aAttrs, aDefStyle);
	}

	public WordPredictionViewWithMore(
		Context aContext, AttributeSet aAttrs)
	{
		super(aContext, aAttrs);
	}

	// NOTE: Any field used in here should be initialized before calling this
	// method, as base class calls this method.
	@Override
	protected void init() {
		super.init();

		// The field is declared without an initializer because Java runs field initializers after
		// the super constructor returns, so an initializer would overwrite a value assigned here
		// during base construction.
		iPredictionContextEmail = new PredictionContext(FieldType.Email);
	}

	public void setWPCandidateView(GingerWPCandidateView aGingerWPCandidateView) {
		iGingerWPCandidateView = aGingerWPCandidateView;
	}
	
	public void setPredictedText(String aText) {
		iPredictedText = aText;
	}
	
	public GingerPopupMenu getGingerPopupMenu() {
		return iGingerPopupMenu;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (iGingerPopupMenu!=null && iGingerPopupMenu.isShowing()) {
			return true; // Consume this event to prevent the base class from dismissing our popup
		} else {
			return super.onTouchEvent(event);
		}
	}
	
	@Override
	protected boolean onWordLongClick(final ISuggestion fSelectedSuggestion) {
		super.onWordLongClick(fSelectedSuggestion);
		// When the setting is off, the base long-click handling is all that happens and false is
		// returned.
		if (!getShowMoreSuggestionsDialog()) {
			return false;
		}
		
		WPConnector.OnGetSuggestionsListener listener = new WPConnector.OnGetSuggestionsListener() {   
            @Override
            public void onGetSuggestions(final PredictResult aPredictResult) {
            	// The listener may be called off the UI thread, so post moves the dismiss-and-show
            	// work onto the view's UI thread before touching any views.
            	post(new Runnable() {
            		@Override
            		public void run() {
                	dismissCurrentWordSelection();
                	showMoreSuggestions(aPredictResult, fSelectedSuggestion);
            	}});
            }
    	};
    	// Email mode passes its dedicated PredictionContext; otherwise the helper's default
    	// context overload is used.
    	if(iIsPredictEmail) {
    		WPHelper.predict(getContext(), iPredictedText, MORE_SUGGESTIONS_MAX_COUNT, iPredictionContextEmail, listener);
    	} else {
    		WPHelper.predict(getContext(), iPredictedText, MORE_SUGGESTIONS_MAX_COUNT, listener);    		
    	}
    	// Returns true as soon as the request is started, before any results arrive.
    	return true;
	}

	@SuppressWarnings("deprecation")
	private void showMoreSuggestions(PredictResult aPredictResult, ISuggestion aSuggestionForDeleteWord) {
		int i;
		int startSuggestion;
		// In normal mode the first three results are skipped; in email mode every result is
		// listed.
		if(iIsPredictEmail) {
			startSuggestion = 0;	
		} else {
			startSuggestion = 3;	
		}
        // With 13 results in normal mode, indexes 3 to 12 give 10 popup items; with 3 or fewer,
        // nothing is left and the notice popup is shown instead.
        if (aPredictResult.suggestions().size() <= startSuggestion ) {
            showNoMoreSuggestionDialog();
            return;
        }
        ArrayList<ISuggestion> suggestions = new ArrayList<ISuggestion>();
        String suggestionsDebugStr = "";
        for ( i = startSuggestion; i < aPredictResult.suggestions().size(); i++ ) {
            ISuggestion suggestion = aPredictResult.suggestions().get( i );
            suggestions.add(suggestion);
            suggestionsDebugStr += suggestion.text().toString() + "\n";
        }

        // The last token and prediction mode from the result travel with the popup so that a later
        // selection can be committed with the context in which it was predicted.
        openMoreSuggestionsPopup(suggestions,
                                 aPredictResult.lastToken(),
                                 aPredictResult.predictionMode(),
                                 aSuggestionForDeleteWord);
    }
	
    private void openMoreSuggestionsPopup(
        ArrayList<ISuggestion> aSuggestions, final String aLastToken,
        final PredictionMode aPredictionMode, final ISuggestion aISuggestionForDeleteWord)
    {
    	iTextSelectedForBi = "";
        final int padding = (int) getResources().getDimension(R.dimen.popup_menu_lbl_padding);
		final int sidesPadding = (int) getResources().getDimension(R.dimen.popup_menu_sides_padding);
		final int topDownPadding = (int) getResources().getDimension(R.dimen.popup_menu_top_down_padding);

        // Each call builds a fresh popup; the listeners below capture this call's last token, mode
        // and delete target.
        iGingerPopupMenu = new GingerPopupMenu(getContext());
        iGingerPopupMenu.setOnGingerPopupMenuListener(
            new GingerPopupMenuListener() {
                @Override
                public void onItemSelected(View aView, ItemData aItemData, int aIndex) {
                	ISuggestion tag = (ISuggestion) aItemData.tag;
                	if (iGingerWPCandidateView != null) {
                		// Matches by object identity, so any item whose tag is that same
                		// suggestion object triggers removal and a new prediction instead of a
                		// commit.
                		if (tag == aISuggestionForDeleteWord) {
                			WPConnector.getInstance().disableSuggestion(aISuggestionForDeleteWord);
                			iGingerWPCandidateView.recallPredict();
                			return;
                		}
                		iTextSelectedForBi = ((ISuggestion)aItemData.tag).text().toString();
                		iGingerWPCandidateView.commitSuggestionWithLogic(0, ((ISuggestion)aItemData.tag).text(), aLastToken,
                				aPredictionMode,((ISuggestion)aItemData.tag).suggestionTypeForBi(),false,
                				((ISuggestion)aItemData.tag).isUserTextFallback(),
                				((ISuggestion)aItemData.tag).fromPersonalVocab(), 
                				((ISuggestion)aItemData.tag).isEmoji(), "normal");
                	}
                }
        	}
        );
        
        iGingerPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener(){

			@Override
			public void onDismiss() {
				for(int i=0; i<iWords.length; i++) {
					if(iWords[i].isPrimery()) {
						iWords[i].getOrigText();
						break;
					}
				}
			}
		});
        
        // Item highlight and text colors follow the keyboard theme's dark flag.
        if (iKbProps.isDark()) {
            iGingerPopupMenu.setItemSelectedBackgroundColor(1728053247);
            iGingerPopupMenu.setItemTextColor(-1);
        } else {
        	iGingerPopupMenu.setItemSelectedBackgroundColor(1275068416);
            iGingerPopupMenu.setItemTextColor(-1308622848);
        }
        iGingerPopupMenu.setContainerElevation((int)getContext().getResources().
        		getDimension(R.dimen.ginger_popup_menu_container_elevation_size));
        iGingerPopupMenu.setItemVerticalMargin(0);
        iGingerPopupMenu.setItemHorizontalMargin(Utils.getPixelsFromDps(getContext(), 4));
        iGingerPopupMenu.setItemHorizontalPadding(padding);
        iGingerPopupMenu.setItemVerticalPadding(padding);
        iGingerPopupMenu.setiItemCornerRadius((int)getContext().getResources()
				.getDimension(R.dimen.ginger_popup_menu_item_default_corners_raduis_size));
        iGingerPopupMenu.setContainerBackgroundColor(iKbProps.getColor("emojisTopPanel"));
        iGingerPopupMenu.setContainerPadding(sidesPadding, topDownPadding);
        /// Set a minimum width so the popup menu is not too narrow.
        int minWidth = ViewUtils.getScreenWidth(getContext()) - getPixelsFromDps(16);
        // With a screen 400dp wide, the minimum width is the screen width minus 16dp in pixels,
        // i.e. 384dp.
        iGingerPopupMenu.setPopupMinimumWidth(minWidth);
        iGingerPopupMenu.setItemTextSize(17);
        ArrayList<ArrayList<ItemData>> itemData;
        // Email results become one item per row, other results become a multi-column grid headed
        // by the remove row.
        if (iIsPredictEmail) {
        	itemData = getMatrixDataForEmail(aSuggestions);
        } else {
        	itemData = getMatrixData(aSuggestions, aISuggestionForDeleteWord);        	
        }
		iGingerPopupMenu.setItems(itemData);
		iGingerPopupMenu.setFocusable(true);
		iGingerPopupMenu.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // Anchored to this view and lifted 4dp upward so that it overlaps the strip slightly.
        iGingerPopupMenu.show(this, 0,
        		-Utils.getPixelsFromDps(getContext(), 4));
    }

    /**
     * Builds rows of items for the popup, with an optional first row holding only the localized
     * "remove word" item, whose tag is the suggestion to delete.
     */
    private ArrayList<ArrayList<ItemData>> getMatrixData(ArrayList<ISuggestion> aSuggestions, ISuggestion aISuggestionForDeleteWord) {
        ArrayList<ArrayList<ItemData>> itemData = new ArrayList<ArrayList<ItemData>>();
        if ( aISuggestionForDeleteWord != null ) {
            ArrayList<ItemData> remove_word = new ArrayList<ItemData>(1);
            ItemData item = new ItemData();
			// The placeholder in the localized string is replaced by the word as it is.
			item.text = getContext().getString(R.string.remove_word_in_ginger_popup_string).
                replace("WORD-TO-DELETE", aISuggestionForDeleteWord.text().toString());
			item.tag = aISuggestionForDeleteWord;
            item.underlineStyle = true;
            remove_word.add(item);
            itemData.add(remove_word);
        }

        ArrayList<ItemData> row = null;
        // Portrait rows hold 3 items and landscape rows hold 4; for example, 10 suggestions in
        // portrait with a remove row give 5 rows: remove, 0-2, 3-5, 6-8, 9.
        int numOfColums = Utils.isLandsacpeMode(getContext()) ? 4 : 3;
        for (int i = 0; i < aSuggestions.size(); i++) {
        	// A new row is opened only when i reaches a multiple of the column count, so the first
        	// pass always creates the row before row.add is used.
        	if (i % numOfColums == 0) {
                row = new ArrayList<GingerPopupMenu.ItemData>();
                // show only 2 rows in landscape mode
                if ( itemData.size() == 2 && Utils.isLandsacpeMode(getContext()) )
                	return itemData;
        		// The landscape check runs before the row is added, so at most two rows appear in
        		// total, including the remove row; with a remove row and 10 suggestions in
        		// landscape, only suggestions 0 to 3 are shown.
        		itemData.add(row);
        	}
        	ItemData item = new ItemData();
        	item.text = aSuggestions.get(i).text().toString();
			item.tag = aSuggestions.get(i);
        	row.add(item);
        }
        return itemData;
    }

    /**
     * Builds a one-row, one-item matrix with no tag; the notice popup sets no selection listener.
     */
    private ArrayList<ArrayList<ItemData>> getMatrixDataForNoResult(String aSuggestion) {
        ArrayList<ArrayList<ItemData>> itemData = new ArrayList<ArrayList<ItemData>>();
        ArrayList<ItemData> suggestions = new ArrayList<ItemData>();
        ItemData item = new ItemData();
        item.text = aSuggestion;
        suggestions.add(item);
        itemData.add(suggestions);
        return itemData;
    }

    /**
     * Each suggestion gets its own row, laid out as an icon with left-aligned text.
     */
    private ArrayList<ArrayList<ItemData>> getMatrixDataForEmail(ArrayList<ISuggestion> aSuggestions) {
        ArrayList<ArrayList<ItemData>> itemData = new ArrayList<ArrayList<ItemData>>();
        ArrayList<ItemData> suggestions;
        for (int i = 0; i < aSuggestions.size(); i++) {
        	suggestions = new ArrayList<ItemData>(aSuggestions.size());
            // The check runs before the row is added, so a sixth suggestion stops the loop and at
            // most 5 rows are returned.
            if (itemData.size() == 5) // Limit to 5 suggestions
            	break;
        	itemData.add(suggestions);
        	ItemData item = new ItemData();
        	item.text = aSuggestions.get(i).text().toString();
			item.tag = aSuggestions.get(i);
            item.imageWithTextStyle = true;
            item.imageResId = getEmailIconFromName(item.text);
            item.itemGravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
        	suggestions.add(item);
        }
        return itemData;
    }

    /**
     * Shows a single fixed-text item in a popup styled like the suggestion popup, but with 8dp
     * padding, no container padding and larger text.
     */
    private void showNoMoreSuggestionDialog() {
        int padding = Utils.getPixelsFromDps(getContext(), 8);
        iGingerPopupMenu = new GingerPopupMenu(getContext());
        if (iKbProps.isDark())
        	iGingerPopupMenu.setItemTextColor(- 1);
        else 
        	iGingerPopupMenu.setItemTextColor(-1308622848);
        iGingerPopupMenu.setContainerPadding(0, 0);
        ArrayList<String> suggestionsStr =
            new ArrayList<String>();
        String suggestionsDebugStr = "No more suggestions available";
        suggestionsStr.clear();
        suggestionsStr.add(suggestionsDebugStr);
        iGingerPopupMenu.setItemVerticalPadding(padding);
        iGingerPopupMenu.setItemHorizontalPadding(padding);
        iGingerPopupMenu.setiItemCornerRadius((int)getContext().getResources()
				.getDimension(R.dimen.ginger_popup_menu_item_default_corners_raduis_size));
        iGingerPopupMenu.setContainerBackgroundColor(iKbProps.getColor("emojisTopPanel"));
        iGingerPopupMenu.setItemTextSize(18);
        iGingerPopupMenu.setItems(getMatrixDataForNoResult(suggestionsStr.get(0)));
        iGingerPopupMenu.setContainerElevation((int)getContext().getResources().
        		getDimension(R.dimen.ginger_popup_menu_container_elevation_size));
        iGingerPopupMenu.setFocusable(true);
		iGingerPopupMenu.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        iGingerPopupMenu.show(this, 0,
        		-Utils.getPixelsFromDps(getContext(), 4));
    }
    
    /**
     * Picks a provider icon by substring after "@", testing in order and returning the first
     * match; null becomes empty and falls through to the default.
     */
    private int getEmailIconFromName(String aEmail) {
        if ( aEmail == null )
            aEmail = "";
    	aEmail = aEmail.toLowerCase();

        if      ( aEmail.contains("@gmail"  ) ) return R.drawable.email_icon_gmail;
        else if ( aEmail.contains("@yahoo"  ) ) return R.drawable.email_icon_yahoo;
        else if ( aEmail.contains("@outlook") ) return R.drawable.email_icon_outlook_hotmail;
        else if ( aEmail.contains("@hotmail") ) return R.drawable.email_icon_outlook_hotmail;
        else if ( aEmail.contains("@mail.ru") ) return R.drawable.email_icon_mail_ru;
        else if ( aEmail.contains("@aol"    ) ) return R.drawable.email_icon_aol;
        else if ( aEmail.contains("@naver"  ) ) return R.drawable.email_icon_mail_naver;
        else if ( aEmail.contains("@libero" ) ) return R.drawable.email_icon_mail_libero;
        else if ( aEmail.contains("@yandex" ) ) return R.drawable.email_icon_mail_yandex;
        else if ( aEmail.contains("@qq"     ) ) return R.drawable.email_icon_mail_qq;
        else if ( aEmail.contains("@icloud" ) ) return R.drawable.email_icon_mail_icloud;
        else if ( aEmail.contains("@walla"  ) ) return R.drawable.email_icon_mail_walla;
        else
        {
            // Addresses matching no provider get the generic icon, white on a dark theme and black
            // otherwise.
            return (iKbProps.isDark() ? R.drawable.email_icon_default_white :
                                        R.drawable.email_icon_default_black);
        }
    }
}
