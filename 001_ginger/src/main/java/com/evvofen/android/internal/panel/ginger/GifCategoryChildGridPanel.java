/*
 * Shows the GIF grid for one category or search term. The grid is topped by a search bar in search
 * mode, or by a back-button title bar otherwise. On resume it uses the cached URL entries
 * GiphyPrefs holds for the category. With no cache it starts an async Giphy search and shows nine
 * placeholder cells until the callback fills the grid with results plus a credits cell, or with
 * fail cells. The callback and connectionIsBackFromOffline share the iCouldntLoadAnything flag, so
 * a failed search is re-run once the connection is back.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.GiphyPrefs;
import com.evvofen.android.internal.lib.ws.GiphyWS;
import com.evvofen.android.internal.lib.ws.GiphyWSCallback;
import com.evvofen.android.internal.lib.ws.response.GiphyResults;
import com.evvofen.android.internal.lib.ws.response.objects.GiphyObject;
import com.evvofen.android.internal.panel.KeyboardSearchPanel;
import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.panel.ginger.objects.GifTag;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GifCategoryChildGridPanel extends GifGridPanel
{

private final String TAG = "GifCategoryChildGridPanel";

/**
 * Category or search term as passed in, with "+" between words. It is the request query and the
 * GiphyPrefs key, and is shown with spaces instead of "+".
 */
String iCategoryName;

/**
 * Panel that exitCurrentPanel switches back to. It stays null until setPanelFatherToReturnTo is
 * called.
 */
PanelGroup iParentPanelToReturnTo;

private TextView lblNoREsultsMessage;

/**
 * Each entry is a JSON string with "url" and "shareUrl". It is loaded from GiphyPrefs in onResume
 * or rebuilt by the search callback.
 */
ArrayList<String> iGiphyURLs;

private ImageView       btnBack;
private TextView        lblTitle;

/**
 * Set by a failed search and cleared by a success or a retry, so connectionIsBackFromOffline
 * searches again only after a failure.
 */
private boolean iCouldntLoadAnything = false;
private boolean iSearchMode = false;

/**
 * Only stores arguments; the view tree is built later in onCreate.
 */
public GifCategoryChildGridPanel(Context aContext, String aCategoryName, boolean aSearchMode)
{
	super(aContext);
	iContext  = aContext;
	
	iCategoryName = aCategoryName;
	iSearchMode = aSearchMode;
}

@Override
public View onCreate(Bundle savedInstanceState)
{
	KBThemeProps theme = ThemeProvider.getSelectedKeyboardThemeProps(iContext);
	
	LinearLayout rootLayout = new LinearLayout(iContext);
	rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	rootLayout.setOrientation(LinearLayout.VERTICAL);

	// The superclass builds the grid, and its layout params are replaced so it fills the frame it
	// is added to below.
	View gridView = super.onCreate(savedInstanceState);
	gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	
	// For example, "THUMBS+UP" is shown as "THUMBS UP".
	final String catName = iCategoryName.replace("+", " ");
	
	if (iSearchMode)
	{
		KeyboardSearchPanel panel = new KeyboardSearchPanel();
		panel.onKeyboardCreate(iContext);
		// Leaving search exits this panel, while deleting the search broadcasts an empty search
		// term.
		panel.setEventsHandler(new KeyboardSearchPanel.Events() {
			
			@Override
			public void onExitSearch()
			{
				GifCategoryChildGridPanel.this.exitCurrentPanel();				
			}
			
			@Override
			public void onDeleteSearch()
			{
				BroadcastUtils.sendOnGifSearchButton(iContext, "");
			}
			
		});		
		
		rootLayout.addView(panel.getView());
		
		panel.show(true, false);
		
		// The field only displays the term and its cursor is hidden. A touch re-broadcasts the
		// term and returns true, so the edit text never handles the touch itself.
		panel.getEditText().setText(catName);
		panel.getEditText().setCursorVisible(false);
		panel.getEditText().setOnTouchListener(new View.OnTouchListener()
		{
		    @Override
		    public boolean onTouch(View v, MotionEvent event)
		    {
		    	BroadcastUtils.sendOnGifSearchButton(iContext, catName);
		        return true;
		    }
		});
	}
	else
	{
		LinearLayout panelTitle = new LinearLayout(iContext);
		panelTitle.setOrientation(LinearLayout.HORIZONTAL);
		panelTitle.setBackgroundColor(theme.getColor("emojisTopPanel"));
		panelTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		panelTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) iContext.getResources().getDimension(R.dimen.pager_title_panel_height)));
		    	
		btnBack = new ImageView(iContext);
		lblTitle = new TextView(iContext);
		
		// Dark themes get a white chevron and white text, light themes black ones.
		if (theme.isDark())
		{
			btnBack.setImageDrawable(iContext.getResources().getDrawable(R.drawable.chevron_left_white));
			lblTitle.setTextColor(Color.WHITE);
		}
		else
		{
			btnBack.setImageDrawable(iContext.getResources().getDrawable(R.drawable.chevron_left_black));
			lblTitle.setTextColor(Color.BLACK);
		}
		
		// getDimension returns pixels, so the value is converted before setTextSize, which does
		// not take pixels by default.
		lblTitle.setTextSize(Utils.getDpsFromPixels(iContext, iContext.getResources().getDimension(R.dimen.pager_title_text_size)));
		lblTitle.setText(catName);		
		lblTitle.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));
		lblTitle.setPadding(10, 0, 70, 5);
		
		                
		// Chevron and title share one clickable layout, so tapping the title also exits the panel.
		LinearLayout btnBackLayout = new LinearLayout(iContext);
		btnBackLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
		btnBackLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnBackLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		
		ViewUtils.setBackground(btnBackLayout, iContext.getResources().getDrawable(R.drawable.btn_general_ginger));
		
		btnBackLayout.addView(btnBack);
		btnBackLayout.addView(lblTitle);
		
		panelTitle.addView(btnBackLayout);
		
		rootLayout.addView(panelTitle);
		
		btnBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				exitCurrentPanel();
			}
		});	
	}


	
	// The frame stacks the no-results label over the grid so that the label can cover it.
	FrameLayout controlComponents = new FrameLayout(iContext);
	rootLayout.addView(controlComponents, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	controlComponents.addView(gridView);
	
	addNoResultsTextView(controlComponents);	

	// Placeholders are set here so the grid shows cells before onResume decides between cache and
	// network.
	iCouldntLoadAnything = false;
	setPlaceHolders();
	
	return rootLayout;
}

/**
 * Fills the grid with nine "PLACE_HOLDER_TAG" cells while data is pending.
 */
private void setPlaceHolders()
{
	ArrayList<String> arr = new ArrayList<String>();
	for (int i=0; i < 9; i++) arr.add("PLACE_HOLDER_TAG");
	setItems(GifTag.createTagList(arr));	
}

@Override
public void onResume()
{
	super.onResume();
		
	// Cached entries for this category are looked up first; a non-empty list skips the network
	// entirely.
	iGiphyURLs = GiphyPrefs.getGiphyChildCategoryUrls(iContext, iCategoryName);
	
	if ((iGiphyURLs != null) && (iGiphyURLs.size() > 0))
	{
		setItems(GifTag.createTagList(iGiphyURLs));
	}
	else
	{
		// Uses the rating, amount and offset statics of GifCategoryGridPanel ("pg-13", "50", "0").
		new GiphyWS().searchEndpointsAsync(iCategoryName, 
			GifCategoryGridPanel.iRating, GifCategoryGridPanel.iAmount, GifCategoryGridPanel.iOffset, giphyCallBack);

		setPlaceHolders();
	}
}

private void showNoResultsTextView(boolean aShow)
{
	if (aShow)
	{
		lblNoREsultsMessage.setVisibility(View.VISIBLE);
	}
	else
	{
		lblNoREsultsMessage.setVisibility(View.GONE);
	}
}

/**
 * The label is created only here, so showNoResultsTextView depends on onCreate having run first.
 * It starts hidden.
 */
private void addNoResultsTextView(ViewGroup aViewGroup)
{
	//TEXT MESSAGE
	
	lblNoREsultsMessage = new TextView(iContext);
	lblNoREsultsMessage.setText(R.string.search_emoji_no_results);
	lblNoREsultsMessage.setTextColor(0xFF6F7071);
	lblNoREsultsMessage.setBackgroundColor(0xFFD6D7D9);
	lblNoREsultsMessage.setGravity(Gravity.CENTER);
	aViewGroup.addView(lblNoREsultsMessage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	lblNoREsultsMessage.setVisibility(View.GONE);	
}

private GiphyWSCallback giphyCallBack = new GiphyWSCallback()
{
	@Override
	public void onSuccess(Object aResponse)
	{
		GiphyResults results = (GiphyResults) aResponse;

		// Replaces whatever list was loaded from the cache.
		iGiphyURLs = new ArrayList<>();
		
		String previewUrl;
		String shareUrl;
		
		for (GiphyObject obj : results.giphyList)
		{
			previewUrl = obj.getPreviewUrl();
			shareUrl = obj.getShareUrl();
			
			// Results without a preview URL are skipped, and an entry whose JSON cannot be built
			// is dropped silently.
			if (previewUrl != null)
			{
			    JSONObject json;
				try
				{
					json = new JSONObject();
				    json.put("url", previewUrl);
				    json.put("shareUrl", shareUrl);
					iGiphyURLs.add(json.toString());
				} 
				catch (JSONException e)
				{
				}			    
			}
		}
		
		// With no usable results the no-results label covers the grid. Otherwise the credits cell
		// is appended last, so 50 usable results give 51 cells.
		if (iGiphyURLs.isEmpty())
		{
			showNoResultsTextView(true);
		}
		else
		{
			showNoResultsTextView(false);
			
			//Add giphy credits link
			iGiphyURLs.add("GIPHY_CREDITS_TAG");			
			setItems(GifTag.createTagList(iGiphyURLs));
		}
		
		iCouldntLoadAnything = false;
	}

	@Override
	public void onCancelled()
	{
	}

	@Override
	public void onFailure(Throwable ex)
	{
		// Eight fail cells plus the credits cell make nine, the same count as the placeholders.
		iCouldntLoadAnything = true;
		fillWithErrors();
	}

	@Override
	public void onLoad(boolean aLoading)
	{
		
	}
	
};

private void fillWithErrors()
{
	ArrayList<String> arr = new ArrayList<String>();
	
	for (int i=0; i < 8; i++) arr.add("FAIL_TAG");
	
	arr.add("GIPHY_CREDITS_TAG");
	setItems(GifTag.createTagList(arr));	
}

@Override
public void onStart()
{
	super.onStart();
}

@Override
protected void releaseViewItem(View view)
{	
	super.releaseViewItem(view);
}

@Override
public void onSaveState(Bundle outState)
{
	super.onSaveState(outState);
}

@Override
public void onLoadState(Bundle savedInstanceState)
{
	super.onLoadState(savedInstanceState);
}

@Override
protected void onItemClick(AdapterView<?> aAdapterView, View aView, int aPosition, long aId)
{
	super.onItemClick(aAdapterView, aView, aPosition, aId);
	
}

public void setPanelFatherToReturnTo(PanelGroup aPanelFather)
{
	iParentPanelToReturnTo = aPanelFather;
}

/**
 * If the panel has no parent it falls back to BroadcastUtils.sendReturnToQuerty instead of
 * switching panels.
 */
private void exitCurrentPanel()
{
	// The cast assumes any parent is a PanelGroup.
	PanelGroup parent = (PanelGroup) this.getParent();
	if (parent != null)
	{
		parent.switchPanel(GifCategoryChildGridPanel.this, iParentPanelToReturnTo,
				true);
	}
	else
	{
		BroadcastUtils.sendReturnToQuerty(iContext);
	}	
}

@Override
protected void connectionIsBackFromOffline()
{
	// The flag is cleared right after starting the retry, so repeated notifications do not start
	// more requests until another failure sets it.
	if (iCouldntLoadAnything)
	{
		new GiphyWS().searchEndpointsAsync(iCategoryName, 
				GifCategoryGridPanel.iRating, GifCategoryGridPanel.iAmount, GifCategoryGridPanel.iOffset, giphyCallBack);
		
		iCouldntLoadAnything = false;
	}
}

}
