/*
 * Shows a fixed grid with one preview GIF per category in iCategories, followed by a credits cell.
 * onResume rebuilds the cells from the cached title entries in GiphyPrefs, each JSON with url,
 * shareUrl and category. A category with no cached entry becomes a placeholder when online, or a
 * fail cell when offline. When a placeholder cell is drawn, getViewItem starts a single search for
 * that category, tracked in iGiphyTasks. The shared callback stores the first preview as that
 * category's title, swaps it in for the placeholder at the same position, and caches all previews
 * under results.tag for GifCategoryChildGridPanel.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvofen.android.internal.controller.GiphyPrefs;
import com.evvofen.android.internal.lib.ws.GiphyWS;
import com.evvofen.android.internal.lib.ws.GiphyWSCallback;
import com.evvofen.android.internal.lib.ws.response.GiphyResults;
import com.evvofen.android.internal.lib.ws.response.objects.GiphyObject;
import com.evvofen.android.internal.panel.ginger.objects.GifTag;
import com.evvofen.android.internal.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GifCategoryGridPanel extends GifGridPanel
{

private final String TAG = "GifCategoryGridPanel";

int PLACE_HOLDER_SIZE = 6;

/** 
 * LEAVE THIS CATEGORIES TO STAY THE SAME
 * */
String[] iCategories = new String[]
{
	"OK","YES","NO","WHATEVER","THUMBS+UP","THANK+YOU","APPLAUSE",
	"LOL","HIGH+FIVE","CUTE","FAIL","SAD","HAPPY","WINK","KISS",
	"FLIRTING","BORED","EXCITED","FRUSTRATED","TIRED","HUNGRY",
	"DRUNK","LOVE","LONELY","DISAPPOINTED","SHOCKED","CAT","DOG" 

};

/**
 * Search parameters, static so that GifCategoryChildGridPanel sends the same values.
 */
static String iRating = "pg-13";

static String iAmount = "50";

static String iOffset = "0";
/**
 * Order follows iCategories, with the credits tag appended last; getViewItem relies on that order.
 */
ArrayList<GifTag> iGiphyURLsTAGs;

ArrayList<String> iGiphyURLs;

/**
 * Category requested while not resumed; onResume opens it and clears it.
 */
private String iNextCatName;
private boolean iNextCatNameSearchMode;

//Key images with categories
private HashMap<String,GiphyWS.GingerWSTask> iGiphyTasks = new HashMap<>();

private boolean iCouldntLoadAnything = false;

public GifCategoryGridPanel(Context aContext)
{
	super(aContext);
	iContext  = aContext;
}

@Override
public View onCreate(Bundle savedInstanceState)
{
	View ret = super.onCreate(savedInstanceState);
    
	iGiphyURLs = new ArrayList<>();
	iGiphyURLsTAGs = new ArrayList<>();
	iCouldntLoadAnything = false;
	
	
	return ret;
}

public void setNextCategoryToDisplay(String aNextCatName, boolean aSearchMode)
{
	if (isResumed())
	{
		openCategory(aNextCatName, aSearchMode);
	}
	else
	{
		iNextCatName = aNextCatName;
		iNextCatNameSearchMode = aSearchMode;
	}
}

@Override
protected View getViewItem(View aView, Object aRowItem, int aPosition)
{
	GifTag tag = (GifTag) aRowItem;

	// aPosition indexes iCategories, which holds only because the tags were built in iCategories
	// order.
	if (tag.getUrl().equals("PLACE_HOLDER_TAG"))
	{
		if (!iGiphyTasks.containsKey(tag.getCategory()))
		{
			GiphyWS.GingerWSTask task = new GiphyWS().searchEndpointsAsync(iCategories[aPosition], 
					iRating, iAmount, iOffset, giphyCallBack);
			
			iGiphyTasks.put(tag.getCategory(), task);			
		}
	}
	
	return super.getViewItem(aView, aRowItem, aPosition);
}

@Override
public void onResume()
{
	super.onResume();

	iGiphyURLs = GiphyPrefs.getGiphyCategoriesTitlesUrls(iContext);
	// generateTags clears the list, so the credits tag must be re-added after each call.
	generateTags();
	iGiphyURLsTAGs.add(new GifTag("GIPHY_CREDITS_TAG","GIPHY_CREDITS_TAG",""));
	
	setItems(iGiphyURLsTAGs);
	
	if (iNextCatName != null)
	{
		openCategory(iNextCatName, iNextCatNameSearchMode);
		iNextCatName = null;
		iNextCatNameSearchMode = false;
	}		
}

/**
 * Cached entries are mapped by category, and a later entry for the same category overwrites an
 * earlier one. Malformed entries are logged and skipped. For example, online with only "CAT"
 * cached, the result is 27 placeholders plus the CAT preview at index 26.
 */
private void generateTags()
{
	iGiphyURLsTAGs.clear();
	
	HashMap<String, GifTag> categoryMetaData = new HashMap<>();
	
	if (iGiphyURLs != null)
	{
		for (String tagInfoes : iGiphyURLs)
		{
			JSONObject obj;
			try
			{
				obj = new JSONObject(tagInfoes);				
				GifTag tag = new GifTag(obj.getString("url"), obj.getString("shareUrl"), obj.getString("category"));
				
				categoryMetaData.put(tag.getCategory(), tag);
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}	
		}	
	}
	
	for (String category : iCategories)
	{
		GifTag tag = categoryMetaData.get(category);
		
		if (tag != null)
		{
			iGiphyURLsTAGs.add(new GifTag(tag));
		}
		else
		{
			// Offline categories get a fail cell and set the flag so connectionIsBackFromOffline
			// rebuilds the grid later.
			if (NetworkUtils.isOnline(iContext))
			{
				iGiphyURLsTAGs.add(new GifTag("PLACE_HOLDER_TAG","PLACE_HOLDER_TAG",category));
			}
			else
			{
				iCouldntLoadAnything = true;
				iGiphyURLsTAGs.add(new GifTag("FAIL_TAG","FAIL_TAG",category));
			}
		}
	}
}

@Override
public void onStart()
{
	super.onStart();
}

@Override
public void onPause()
{
	super.onPause();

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

}

@Override
protected void connectionIsBackFromOffline()
{
	if (iCouldntLoadAnything)
	{
		generateTags();
		iGiphyURLsTAGs.add(new GifTag("GIPHY_CREDITS_TAG","GIPHY_CREDITS_TAG",""));
		setItems(iGiphyURLsTAGs);
		iCouldntLoadAnything = false;
	}
}

/**
 * Lets the superclass mark the grid for a rebuild when the connection returns.
 */
@Override
protected void notifyCouldntLoadAnything()
{
	iCouldntLoadAnything = true;
}

private GiphyWSCallback giphyCallBack = new GiphyWSCallback()
{
	@Override
	public synchronized void onSuccess(Object aResponse)
	{
		GiphyResults results = (GiphyResults) aResponse;

		// Only the first result with a preview becomes the category title. Every result with a
		// preview goes into the child list.
		if (results.giphyList.size() > 0)
		{
			String previewUrl;
			String shareUrl;
			
			ArrayList<String> iGiphyURLsListFetch = new ArrayList<>();
			
			boolean gotFirst = false;
			
			for (GiphyObject obj : results.giphyList)
			{
				previewUrl = obj.getPreviewUrl();
				shareUrl = obj.getShareUrl();
				
				if (previewUrl != null)
				{
					if (!gotFirst)
					{
						JSONObject json = new JSONObject();
						try
						{
							json.put("url", previewUrl);
							json.put("shareUrl", shareUrl);
							json.put("category",results.tag);

							GiphyPrefs.addGiphyCategoryTitleUrl(iContext, json.toString());
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
						
						iGiphyURLs.add(json.toString());
						replaceOrAddTag(previewUrl, shareUrl, results.tag);
						// The grid is refreshed only while the panel is resumed; otherwise
						// onResume rebuilds it from GiphyPrefs.
						if (isResumed())
						{
							setItems(iGiphyURLsTAGs);
						}
						gotFirst = true;
					}
					
					try
					{
						JSONObject json2 = new JSONObject();
						json2.put("url", previewUrl);
						json2.put("shareUrl", shareUrl);
						iGiphyURLsListFetch.add(json2.toString());
						
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			
			//Save in the preferences the urls
			if (gotFirst)
			{
				// Stored under results.tag; GifCategoryChildGridPanel reads this store using its
				// category name.
				GiphyPrefs.addGiphyChildCategoryUrls(iContext, iGiphyURLsListFetch, results.tag);
			}
		}
	}

	// Adding the new tag at the old index before removing the old one keeps the cell's position.
	// The break is required because the list is changed during the loop. When no tag matches the
	// category, nothing changes.
	private void replaceOrAddTag(String previewUrl, String shareUrl, String category)
	{
		//REPLACE OR ADD IT TO THE CORRECT POSITION
		for (GifTag ifTag : iGiphyURLsTAGs)
		{
			if (ifTag.getCategory().equals(category))
			{
				int idx = iGiphyURLsTAGs.indexOf(ifTag);
				iGiphyURLsTAGs.add(idx, new GifTag(previewUrl, shareUrl, ifTag.getCategory()));
				iGiphyURLsTAGs.remove(ifTag);
				break;
			}
		}
	}

	@Override
	public void onCancelled()
	{

	}

	@Override
	public synchronized void onFailure(Throwable ex)
	{		
		// With all tasks cleared, any placeholder drawn again starts a new search. The flag is set
		// only when the device is offline.
		iGiphyTasks.clear();
		
		if (!NetworkUtils.isOnline(iContext))
		{
			iCouldntLoadAnything = true;
		}
	}

	@Override
	public synchronized void onLoad(boolean aLoading)
	{
		
	}


};


}
