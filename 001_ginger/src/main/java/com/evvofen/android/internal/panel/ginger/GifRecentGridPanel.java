/*
 * Shows the GIFs saved in the recent list as a grid, reloading that list from RecentUtils on every
 * resume rather than once at creation. Before the list reaches setItems, entries equal to the
 * marker strings the grids use for empty, failed, placeholder and credits tiles are taken out of
 * the stored recents.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvofen.android.internal.panel.ginger.objects.GifTag;
import com.evvofen.android.internal.utils.RecentUtils;

import java.util.ArrayList;

public class GifRecentGridPanel extends GifGridPanel {

	private final String TAG = "GifRecentGridPanel";

	public GifRecentGridPanel(Context aContext) {
		super(aContext);
		iContext = aContext;
	}

	ArrayList<String> iGiphyURLs;

	@Override
	public View onCreate(Bundle savedInstanceState) {

		return super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();


		iGiphyURLs = RecentUtils.loadRecent(RecentUtils.TYPE_GIPHY, iContext);
		removeUnvalidlinks();
		setItems(GifTag.createTagList(iGiphyURLs));


	}

	/**
	 * Each marker found is removed through RecentUtils, and the list it returns replaces
	 * iGiphyURLs. With several markers, the list from the last removal is kept; with none,
	 * iGiphyURLs stays as loaded.
	 */
	private void removeUnvalidlinks() {
		ArrayList<String> afterRemoveList = null;
		for(String url:iGiphyURLs){
			if(url.equals("EMPTY_TAG") ||url.equals("FAIL_TAG") || url.equals("PLACE_HOLDER_TAG") ||url.equals("GIPHY_CREDITS_TAG")){
				afterRemoveList = RecentUtils.removeFromRecent(RecentUtils.TYPE_GIPHY, iContext, url, iGiphyURLs);

			}
		}

		if(afterRemoveList!=null){
			iGiphyURLs = afterRemoveList;
		}
	}




	@Override
	public void onStart() {
		super.onStart();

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
	protected void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
		super.onItemClick(aParent, aView, aPosition, aId);
	}


}
