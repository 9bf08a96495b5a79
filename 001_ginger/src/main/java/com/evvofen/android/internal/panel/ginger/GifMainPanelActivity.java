/*
 * Hosts a tabbed GIF browser in its own activity. onCreate sets up the Fresco image loader, builds
 * the panel tree with getPanel and shows its view, and each later lifecycle callback is forwarded
 * to that panel after the matching super call. getPanel fills a GifMainGroup with the recent,
 * trends and category grids, with light or dark tab icons chosen from the selected keyboard theme.
 * The group puts a search button in front of the tabs and sizes it on each layout. On the first
 * resume after creation it opens the recent tab only when saved recents exist.
 */
package com.evvofen.android.internal.panel.ginger;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.panel.Panel;
import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.FrescoUtils;
import com.evvofen.android.internal.utils.RecentUtils;
import com.evvofen.android.internal.utils.ViewUtils;

import java.util.ArrayList;

public class GifMainPanelActivity extends Activity {


	private PanelGroup iGifPanelGroup;
	private GifCategoryGridPanel iGifCategoriesGridPanel;
	private GifRecentGridPanel iGifRecentGridPanel;
	private GifTrendsGridPanel iGifTrendsGridPanel;
	private Panel iPanel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fresco is set up before any panel is built and is released in onDestroy only after the
		// panel is destroyed, so the panels' whole lifetime falls inside it.
		FrescoUtils.initInstance(getApplicationContext());
		iPanel = getPanel(this);
		iPanel.doCreate(savedInstanceState);
		setContentView(iPanel.getView());
	}
	@Override
	protected void onStart() {
		super.onStart();
		iPanel.doStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		iPanel.doResume();
	}



	@Override
	protected void onPause() {
		super.onPause();
		iPanel.doPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		iPanel.doStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		iPanel.doDestroy();
		FrescoUtils.releaseInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		iPanel.onSaveState(outState);
	}

	/**
	 * Static, so a caller with any Context can build the same panel tree. The order of the three
	 * addPanel calls fixes the tab indexes that GifMainGroup.onResume relies on: recent is 0,
	 * trends is 1 and categories is 2.
	 */
	public static Panel getPanel(Context aContext) {

		KBThemeProps selectedKbProps = ThemeProvider.getSelectedKeyboardThemeProps(aContext);

		GifMainGroup group = new GifMainGroup(aContext, 2, true, true,false);

		GifRecentGridPanel recentGifPanel = (new GifRecentGridPanel(aContext));
		GifTrendsGridPanel trendsGifPanel = (new GifTrendsGridPanel(aContext));
		GifCategoryGridPanel categoriesGifPanel = (new GifCategoryGridPanel(aContext));
		if(selectedKbProps.isDark()){
			recentGifPanel.setIcon(aContext.getResources().getDrawable(R.drawable.giphy_recent_dark));
			trendsGifPanel.setIcon(aContext.getResources().getDrawable(R.drawable.giphy_trends_icon_dark));
			categoriesGifPanel.setIcon(aContext.getResources().getDrawable(R.drawable.giphy_hashtag_dark));
		}
		else{
			recentGifPanel.setIcon(aContext.getResources().getDrawable(R.drawable.giphy_recent_white));
			trendsGifPanel.setIcon(aContext.getResources().getDrawable(R.drawable.giphy_trends_icon_white));
			categoriesGifPanel.setIcon(aContext.getResources().getDrawable(R.drawable.giphy_hashtag_white));

		}
		group.addPanel(recentGifPanel);
		group.addPanel(trendsGifPanel);
		group.addPanel(categoriesGifPanel);
		group.setSelectedIconAlpha(0.9f);


		return group;

	}

	/**
	 * Tab group that adds a search button and picks the starting tab; it listens to layout changes
	 * of its own tab strip to resize that button.
	 */
	public static class GifMainGroup extends PanelGroup  implements View.OnLayoutChangeListener{

		private ImageButton btnSearch;
		/**
		 * Set in onCreate and cleared by the first onResume, so the starting tab is chosen once
		 * per view creation and later resumes keep the tab the user left open.
		 */
		private boolean iSetDefaultPage;

		public GifMainGroup(Context aContext, int aTabsStyle,boolean aIsTabsOnTop, boolean aIsShowIndictorLine,boolean aIsShowBackgroundColor) {
			super(aContext, aTabsStyle, aIsTabsOnTop, aIsShowIndictorLine, aIsShowBackgroundColor);

		}

		@Override
		public void addPanel(Panel aPanel) {
			super.addPanel(aPanel);

		}

		@Override
		public View onCreate(Bundle savedInstanceState) {
			View v = super.onCreate(savedInstanceState);
			if(iTabsLayout != null){
				//add search button
				btnSearch = new ImageButton(iContext);
				ViewUtils.setRippleBackground(btnSearch);
				// Index 0 places the button before every tab. Its WRAP_CONTENT width is replaced
				// in onLayoutChange.
				iTabsLayout.addView(btnSearch, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				setSearchIconsForTheme();

				iTabsLayout.setGravity(Gravity.CENTER_HORIZONTAL);

				btnSearch.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View aV) {
						BroadcastUtils.sendOnGifSearchButton(aV.getContext(),"");
					}
				});

				iTabsLayout.addOnLayoutChangeListener(this);
			}

			//set default panel on the next resume
			iSetDefaultPage = true;

			return v;
		}



		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onResume() {
			super.onResume();

			if(iSetDefaultPage){
				ArrayList<String> recentList = RecentUtils.loadRecent(RecentUtils.TYPE_GIPHY,iContext);
				// Example: if loadRecent returns null or an empty list, index 1 (trends) is shown;
				// with one saved GIF the size is 1 and index 0 (recent) is shown.
				setCurrentPanelIndex(recentList==null || recentList.size()<1?1:0,true);
				iSetDefaultPage = false;

			}
		}

		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
				int oldBottom) {
			// Gives the search button an even share of the strip's width: a 600 px strip holding
			// the button and three tabs has 4 children, so w is 150.
			int w = (right - left)/iTabsLayout.getChildCount();
			ViewGroup.LayoutParams lp = btnSearch.getLayoutParams();
			lp.width = w;

		}

		private void setSearchIconsForTheme() {
			KBThemeProps kbThemeProps = getProps();
			if (btnSearch != null) {
				btnSearch.setImageResource(kbThemeProps.isDark()?R.drawable.search_emoji_icon_white:R.drawable.search_emoji_icon_black);
			}
		}

		private KBThemeProps getProps() {
			return ThemeProvider.getSelectedKeyboardThemeProps(iContext,true);
		}

		/**
		 * Hands the query to the first category grid among the panels and switches to its tab.
		 * When the group holds no such grid, nothing changes.
		 */
		public void setNextCategoryToDisplay(String aQuery ,boolean aWebSearch) {

			for(int i =0 ; i < getPanelsCount();i++){
				if(getPanelAt(i) instanceof GifCategoryGridPanel){
					((GifCategoryGridPanel)getPanelAt(i)).setNextCategoryToDisplay(aQuery,aWebSearch);
					setCurrentPanelIndex(i, false);
					break;
				}

			}

		}
	}

}
