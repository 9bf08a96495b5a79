/*
 * Shows trending GIFs in a grid. Each resume first fills eight placeholder tiles, then uses the
 * cached trend list from GiphyPrefs when it has entries. Otherwise it requests trends
 * asynchronously when online, or shows eight failure tiles and sets iCouldntLoadAnything when
 * offline. A successful reply is cached and displayed, and a reconnect after a failed load starts
 * one new request. Every list passed to setItems ends with a single credits tag.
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

public class GifTrendsGridPanel extends GifGridPanel {

	private final String TAG = "GifTrendsGridPanel";

	private final String iRating = "pg-13";
	private final String iAmount = "50";
	/**
	 * True while the grid shows no real results because of an offline start, a failed request or a
	 * notice from the base class. connectionIsBackFromOffline refetches only while it is set.
	 */
	private boolean iCouldntLoadAnything = false;
	ArrayList<String> iGiphyURLs; 

	public GifTrendsGridPanel(Context aContext) {
		super(aContext);
		iContext = aContext;
	}

	@Override
	public View onCreate(Bundle savedInstanceState) {
		View v = super.onCreate(savedInstanceState);
		iCouldntLoadAnything = false;
		return v;
	}


	@Override
	protected void releaseViewItem(View aV) {

		super.releaseViewItem(aV);

	}

	@Override
	public void onSaveState(Bundle outState) {
		super.onSaveState(outState);

	}

	@Override
	public void onLoadState(Bundle savedInstanceState) {
		super.onLoadState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		setPlaceHolders();

		// check if there are cached results.
		iGiphyURLs = new ArrayList<String>(GiphyPrefs.getGiphyTrendsUrls(iContext));

		// The cached list is copied first, so appending the credits tag never alters the list
		// GiphyPrefs returned.
		if(iGiphyURLs.size() >0){
			iGiphyURLs.add("GIPHY_CREDITS_TAG");
			setItems(GifTag.createTagList(iGiphyURLs));
		}
		else{
			if(NetworkUtils.isOnline(iContext)){
				getTrendsResultFromGiphy();
			}
			else{
				fillWithErrors();
				iCouldntLoadAnything = true;
			}

		}

	}

	private void fillWithErrors() {

		ArrayList<String> lFillList = new ArrayList<String>();
		for(int i =0; i<8;i++){
			lFillList.add("FAIL_TAG");
		}
		lFillList.add("GIPHY_CREDITS_TAG");
		setItems(GifTag.createTagList(lFillList));

	}

	private void setPlaceHolders() {

		ArrayList<String> list = new ArrayList<String>();

		for(int i =0; i<8;i++){
			list.add("PLACE_HOLDER_TAG");
		}
		list.add("GIPHY_CREDITS_TAG");
		setItems(GifTag.createTagList(list));


	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	protected void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
		super.onItemClick(aParent, aView, aPosition, aId);
	}
	private GiphyWSCallback giphyCallBack = new GiphyWSCallback() {

		@Override
		public void onSuccess(Object aResponse) {
			GiphyResults results = (GiphyResults) aResponse;
			iGiphyURLs  = new ArrayList<String>();
			// Only objects with a preview URL are kept, each stored as its JSON string. The cache
			// is written without the credits tag, which onResume appends after reading it.
			for (GiphyObject giphyObject : results.giphyList) {
				if (giphyObject.getPreviewUrl() != null) {
					iGiphyURLs.add(giphyObject.toJsonString());
				}
			}

			// cache the results before adding the credits tag
			GiphyPrefs.setGiphyTrendsUrl(iContext, iGiphyURLs);
			iGiphyURLs.add("GIPHY_CREDITS_TAG");
			// The cache is written even when the panel is not resumed. In that case the grid is
			// left alone, and the next onResume shows the cached list.
			if (!isResumed()) {
				return;
			}
			setItems(GifTag.createTagList(iGiphyURLs));
			iCouldntLoadAnything = false;

		}

		@Override
		public void onLoad(boolean aIsLoading) {
		}

		@Override
		public void onFailure(Throwable aCause) {
			iCouldntLoadAnything = true;
			fillWithErrors();			
		}

		@Override
		public void onCancelled() {

		}
	};

	private void getTrendsResultFromGiphy() {
		new GiphyWS().getTrendingAsync(iRating, iAmount, giphyCallBack);
	}
	@Override
	protected void connectionIsBackFromOffline() {
		if(iCouldntLoadAnything){
			// The flag is cleared right after the request starts; onFailure sets it again if this
			// attempt fails.
			getTrendsResultFromGiphy();
			iCouldntLoadAnything = false;
		}	}

	@Override
	protected void notifyCouldntLoadAnything() {
		iCouldntLoadAnything = true;
	}

}
