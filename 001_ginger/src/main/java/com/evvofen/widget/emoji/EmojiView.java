/*
 * An emoji picker panel: a full-size FrameLayout that inflates a layout with seven category tabs
 * and a ViewPager that shows one grid per category. Three parallel lists hold the tab buttons,
 * their images and their indicator lines, indexed by page. A tab click moves the pager, and a page
 * change re-marks the tabs and saves the page index in a static. Category data is static and
 * shared by all instances, and isEmojiAvailable must find every category filled before the last
 * page is restored. The constructor fills the tab lists in setLayout before it sets up paging
 * data, and calls setTheme last. Static helpers look up drawable ids for alternative emoji images
 * by trying several resource-name patterns.
 */
package com.evvofen.widget.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.common.R;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.emoji.EmojiWhatsappConst;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.RecentUtils;
import com.evvofen.android.internal.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own tab click listener and page change listener, so tab selection and page selection
 * both go through the same index-based helpers.
 */
@SuppressWarnings("deprecation")
public class EmojiView extends FrameLayout implements View.OnClickListener,ViewPager.OnPageChangeListener {

	/**
	 * Callback for a picked emoji; implementations receive the emoji text, whether it came from
	 * the alternative image set, and an optional accessibility description.
	 */
	public interface OnEmojiClickListener {
        /**
         * @param emoji the emoji text.
         * @param isWhatsupRes true if whatsapp emoji
         * @param description optional description - for accessibility.
         */
        void onEmojiClick(String emoji, boolean isWhatsupRes, String description);
    }
	
	private static final boolean DBG = false;
	private static final String TAG = "EmojiView";
	/**
	 * Minimum entry count every category list must reach; a single list below 14 makes
	 * isEmojiAvailable return false.
	 */
	private static final int EMOJI_LIMIT_FOR_TAB = 14;
    /**
     * Key in the "emoji-pref" preferences that records that the shortage report was already sent
     * on this install.
     */
    private static final String UNAVAILABLE_EMOJIS_PREF_NAME = "sentEmojiUnavailableForSplunk";
	
	private ViewPager iViewPager;

	private View iView;
	private Context iContext;
	private OnEmojiClickListener iListener;
	
	private RelativeLayout btnEmojiRecent, btnEmojiPeople, btnEmojiNature,
			btnEmojiObjects, btnEmojiPlaces, btnEmojiSymbols, btnEmojiSmiles;

	private ImageView imageEmojiRecent, imageEmojiPeople, imageEmojiNature,
			imageEmojiObjects, imageEmojiPlaces, imageEmojiSymbols,
			imageEmojiSmiles;

	private GridViewAdapter iGridViewSmilesAdapter;
	private GridViewAdapter iGridViewRecentAdapter;
	
	private final int EMOJIS_ASCII_ITEM_WIDTH_IN_DP = 48;
	private final int EMOJIS_ASCII_ITEM_HEIGHT_IN_DP = 48;
	private final int EMOJIS_ASCII_SIZE_IN_DP = 20;
	
	private final int EMOJIS_ITEM_HEIGHT_IN_DP = 48;
	private final int EMOJIS_ITEM_WIDTH_IN_DP = 48;
	private final int EMOJIS_SIZE_IN_DP = 25;
	private final int EMOJIS_SIZE_EXTRA_FOR_TABLETS = 10;
	private int indicatorLineNormalColor = 0;
	private int indicatorLineSelectedColor = 0;
	private boolean isOnDarkTheme;
	/**
	 * Static flag read by isEmojiLoaded, shared by every instance in the process.
	 */
	private static boolean EMOJI_LOADED;
	/**
	 * Boxed so it stays null until a page is first selected; being static, a new panel reopens on
	 * the page the previous one showed.
	 */
	private static Integer sRecentCategoryPosition;
	/**
	 * Shared category data; by the report keys in sendEmojiUnavailableForSplunk, data2 to data7
	 * are people, objects, nature, places, symbols and smiles.
	 */
	private static EmojiCategory data2, data3,data4, data5, data6,data7;
	private static EmojiCategory data2_whatsapp, data3_whatsapp,data4_whatsapp, data5_whatsapp, data6_whatsapp;
	/**
	 * Per-process guard so the shortage report runs its preference check and send at most once per
	 * process.
	 */
	private static boolean sentSplunkOnFailed;
	/**
	 * Maps emoji text to a drawable resource id; loadWhatsappEmojis replaces the whole map on each
	 * call.
	 */
	private static HashMap<String, Integer> iWhatsappRes = new HashMap<String, Integer>();

	// Handles all emojis categories paging
	private ArrayList<EmojiCategory> iEmojiCategoryArray;
	/**
	 * Index i in this list, iImageEmojisSelectArray and iIndicatorLinesArray all refer to the same
	 * tab, which is also pager page i.
	 */
	private ArrayList<RelativeLayout> iBtnEmojisSelectArray;
	private ArrayList<ImageView> iImageEmojisSelectArray;
	private ArrayList<View> iIndicatorLinesArray;

	/**
	 * Loaded from RecentUtils in the constructor and passed back to RecentUtils when an emoji is
	 * added to the recent list.
	 */
	private ArrayList<String> iEmojisRecentArray;
	private ArrayList<String> iEmojisRecentWhatsappArray;
	
	/**
	 * Extra dp added to the grid column width: 0 on phones, 10 on large tablets, 20 when a device
	 * counts as both large and extra large.
	 */
	private int extraSizeForTablets = 0;
	private static final boolean ENABLE_WHATSAPP_EMOJIS = false;
	/**
	 * Public static, so every instance and outside code share one mode; the constructor resets it
	 * to false each time.
	 */
	public static boolean isWhatsappEmojis = false;
	
	/**
	 * Steps run in a fixed order: size, load recent, inflate, wire tabs, choose paging data,
	 * attach pager, restore the last page, then apply the theme.
	 */
	public EmojiView(Context iContext) {
		super(iContext);
		isWhatsappEmojis = false;
		
		// The doubling on the next check only raises the size if this check already set it; an
		// extra-large device that is not also large keeps 0, since 0 times 2 is 0.
		if (Utils.isTabletLarge(iContext)) {
			extraSizeForTablets = EMOJIS_SIZE_EXTRA_FOR_TABLETS;
		}
		if (Utils.isTabletXLarge(iContext)) {
			extraSizeForTablets *= 2;
		}
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.iContext = iContext;

		// Recent emojis are read before inflation, so the list exists before any grid or adapter
		// needs it.
		iEmojisRecentArray = loadEmojisRecent();
		iEmojiCategoryArray = new ArrayList<EmojiCategory>();
		
		iView = ((LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.emojis_layout, null);
		// Must run before the branch below, because the branch adds to or removes from the lists
		// that setLayout creates.
		setLayout();
		addView(iView);
		// The smiles tab is dropped from the parallel lists in one mode and kept in the other; the
		// contains checks stop a second copy from being added.
		if (isWhatsappEmojis) {
			iImageEmojisSelectArray.remove(imageEmojiSmiles);
			iBtnEmojisSelectArray.remove(btnEmojiSmiles);
			setPagingDataWhatsapp(iContext);
		} else {
			if (!iImageEmojisSelectArray.contains(imageEmojiSmiles)) {
				iImageEmojisSelectArray.add(imageEmojiSmiles);
			}
			if (!iBtnEmojisSelectArray.contains(btnEmojiSmiles)) {
				iBtnEmojisSelectArray.add(btnEmojiSmiles);
			}
			setPagingDataNormal(iContext);	
		}
		// The adapter reads iEmojiCategoryArray, so it is attached only after the paging data step
		// has set that list up.
		iViewPager = (ViewPager) iView.findViewById(R.id.pager);
		iViewPager.setOffscreenPageLimit(0);
		iViewPager.setAdapter(new PagesAdapter());
		iViewPager.setOnPageChangeListener(this);
		// The saved page is restored only when every category passes the isEmojiAvailable check.
		if (allEmojisMode(iContext)) {
			try {
				// A null saved position fails on unboxing and an out-of-range index fails on get;
				// the catch swallows both, and the pager stays on its current page.
				iViewPager.setCurrentItem(sRecentCategoryPosition);
				iImageEmojisSelectArray.get(sRecentCategoryPosition).setSelected(true);
			} catch (Throwable e) {}
		}
		// Runs last because it styles the tab images and indicator lines that setLayout fetched
		// and recolours them by selection state.
		setTheme(true);
	}
	
    public void setOnEmojiClickListener(OnEmojiClickListener aListener) {
        iListener = aListener;
    }
	
	
	/**
	 * Looks up each tab view from the inflated layout and builds the three parallel lists in the
	 * same tab order: recent, people, nature, objects, places, symbols, smiles.
	 */
	private void setLayout() {
		
		// ImageView
		imageEmojiRecent = (ImageView) iView.findViewById(R.id.imageEmojiRecent);
		imageEmojiPeople = (ImageView) iView.findViewById(R.id.imageEmojiPeople);
		imageEmojiNature = (ImageView) iView.findViewById(R.id.imageEmojiNature);
		imageEmojiObjects = (ImageView) iView.findViewById(R.id.imageEmojiObjects);
		imageEmojiPlaces = (ImageView) iView.findViewById(R.id.imageEmojiPlaces);
		imageEmojiSymbols = (ImageView) iView.findViewById(R.id.imageEmojiSymbols);
		imageEmojiSmiles = (ImageView) iView.findViewById(R.id.imageEmojiSmiles);

		// Buttons
		btnEmojiRecent = (RelativeLayout) iView.findViewById(R.id.btnEmojiRecent);
		btnEmojiPeople = (RelativeLayout) iView.findViewById(R.id.btnEmojiPeople);
		btnEmojiNature = (RelativeLayout) iView.findViewById(R.id.btnEmojiNature);
		btnEmojiObjects = (RelativeLayout) iView.findViewById(R.id.btnEmojiObjects);
		btnEmojiPlaces = (RelativeLayout) iView.findViewById(R.id.btnEmojiPlaces);
		btnEmojiSymbols = (RelativeLayout) iView.findViewById(R.id.btnEmojiSymbols);
		btnEmojiSmiles = (RelativeLayout) iView.findViewById(R.id.btnEmojiSmiles);

		// The lists are recreated here, so they always start with exactly seven entries before the
		// constructor adjusts the smiles tab.
		iImageEmojisSelectArray = new ArrayList<ImageView>();
		iBtnEmojisSelectArray = new ArrayList<RelativeLayout>();
		
		iImageEmojisSelectArray.add(imageEmojiRecent);
		iImageEmojisSelectArray.add(imageEmojiPeople);
		iImageEmojisSelectArray.add(imageEmojiNature);
		iImageEmojisSelectArray.add(imageEmojiObjects);
		iImageEmojisSelectArray.add(imageEmojiPlaces);
		iImageEmojisSelectArray.add(imageEmojiSymbols);
		iImageEmojisSelectArray.add(imageEmojiSmiles);
		
		iBtnEmojisSelectArray.add(btnEmojiRecent);
		iBtnEmojisSelectArray.add(btnEmojiPeople);
		iBtnEmojisSelectArray.add(btnEmojiNature);
		iBtnEmojisSelectArray.add(btnEmojiObjects);
		iBtnEmojisSelectArray.add(btnEmojiPlaces);
		iBtnEmojisSelectArray.add(btnEmojiSymbols);
		iBtnEmojisSelectArray.add(btnEmojiSmiles);
		
	    // Each button routes its clicks to onClick, which matches the clicked view against this
	    // list to find its index.
	    for (View v : iBtnEmojisSelectArray) {
	        v.setOnClickListener(this);
        }

		// Indicator lines follow the button order; loops elsewhere use the button list size, so a
		// shorter button list leaves the trailing lines unchanged.
		iIndicatorLinesArray = new ArrayList<View>();
		
		iIndicatorLinesArray.add(iView.findViewById(R.id.indicatorLine));
		iIndicatorLinesArray.add(iView.findViewById(R.id.indicatorLine2));
		iIndicatorLinesArray.add(iView.findViewById(R.id.indicatorLine3));
		iIndicatorLinesArray.add(iView.findViewById(R.id.indicatorLine4));
		iIndicatorLinesArray.add(iView.findViewById(R.id.indicatorLine5));
		iIndicatorLinesArray.add(iView.findViewById(R.id.indicatorLine6));
		iIndicatorLinesArray.add(iView.findViewById(R.id.indicatorLine7));
    }

	
	/**
	 * Changes the current params object in place; the constructor set params first, so
	 * getLayoutParams is not null here.
	 */
	public void setLayoutHeight(int iHeight) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.height = iHeight;
	}

	public void setLayoutWidth(int iWidth) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = iWidth;
	}

	public static boolean isEmojiLoaded() {
		return EMOJI_LOADED;
	}

	/**
	 * Synchronized on the class because it reads the shared static data. It returns false while
	 * any category is missing and reports once when the first list shorter than the limit is
	 * found.
	 */
	public static synchronized boolean isEmojiAvailable(Context context) {
		if (data2 == null || data3 == null || data4 == null || data5 == null || data6 == null || data7 == null) {
			return false;
		}

		// Each check stops at the first short category, so only one report attempt is made per
		// call.
		if (data2.iEmojiList.size() < EMOJI_LIMIT_FOR_TAB) {
			// splunk report
			sendEmojiUnavailableForSplunk(context);
			return false;
		}
		if (data3.iEmojiList.size() < EMOJI_LIMIT_FOR_TAB) {
			// splunk report
			sendEmojiUnavailableForSplunk(context);
			return false;
		}
		if (data4.iEmojiList.size() < EMOJI_LIMIT_FOR_TAB) {
			// splunk report
			sendEmojiUnavailableForSplunk(context);
			return false;
		}
		if (data5.iEmojiList.size() < EMOJI_LIMIT_FOR_TAB) {
			// splunk report
			sendEmojiUnavailableForSplunk(context);
			return false;
		}
		if (data6.iEmojiList.size() < EMOJI_LIMIT_FOR_TAB) {
			// splunk report
			sendEmojiUnavailableForSplunk(context);
			return false;
		}
		if (data7.iEmojiList.size() < EMOJI_LIMIT_FOR_TAB) {
			// splunk report
			sendEmojiUnavailableForSplunk(context);
			return false;
		}
		return true;
	}

    /**
     * Sends one alert with the entry count of each category; callers reach it only after all six
     * data fields are non-null, which the count calls below rely on.
     */
    private static void sendEmojiUnavailableForSplunk(Context context) {
        // The static flag avoids reading preferences again once this process has handled the
        // report.
        if (sentSplunkOnFailed) {
            return;
        }
        
        // The preference remembers a sent report across restarts, so the alert goes out at most
        // once per install unless app data is cleared.
        SharedPreferences sent_emoji_splunk_prefs = context.getSharedPreferences("emoji-pref", Context.MODE_PRIVATE);
        boolean splunkEmojiAlreadySent = sent_emoji_splunk_prefs.getBoolean(UNAVAILABLE_EMOJIS_PREF_NAME, false);
        if (splunkEmojiAlreadySent) {
            sentSplunkOnFailed = true;
            return;
        }
        
        // The flag and the preference are set before sending, so a failure while sending is not
        // retried.
        sentSplunkOnFailed = true;
        SharedPreferences.Editor editor = sent_emoji_splunk_prefs.edit();
        editor.putBoolean(UNAVAILABLE_EMOJIS_PREF_NAME, true);
		editor.commit();
        
        // Counts are stored as strings, for example a people list of 9 entries becomes "9", and
        // the whole object is sent as one "categories" string value.
        JSONObject lSBData = new JSONObject();
        try {
        	lSBData.put("people", String.valueOf(data2.iEmojiList.size()));
        	lSBData.put("objects", String.valueOf(data3.iEmojiList.size()));
        	lSBData.put("nature", String.valueOf(data4.iEmojiList.size()));
        	lSBData.put("places", String.valueOf(data5.iEmojiList.size()));
        	lSBData.put("symbols", String.valueOf(data6.iEmojiList.size()));
        	lSBData.put("smiles", String.valueOf(data7.iEmojiList.size()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        HashMap<String,String> lData = new HashMap<String, String>();
		lData.put("categories", lSBData.toString());
        // Sends under the "emojiReport" alert name with the JSON text as the only field.
        SplunkAlert.getInstance().sendAlert("emojiReport", lData);
    }

	/**
	 * Layout changes for the alternative image mode: the top panel is shown and the upper
	 * separator line is hidden.
	 */
	private void setPagingDataWhatsapp(Context context) {
		
		iView.findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
		View upperLineEmoji = iView.findViewById(R.id.upperLineEmoji);
		upperLineEmoji.setVisibility(View.GONE);
	}
	
	/**
	 * Empties the category list if it has entries, so the pager's page count follows this list's
	 * size.
	 */
	private void setPagingDataNormal(Context context) {
		if (iEmojiCategoryArray != null && iEmojiCategoryArray.size() > 0) {
			iEmojiCategoryArray.clear();
		}
	}

	/**
	 * The flag chooses between two width constants; both are 48 dp, so the tablet extra decides
	 * the width. For example, 48 plus 20 at density 2.0 gives 136 px.
	 */
	private GridView createGridView(boolean isTablet) {

		GridView iGridView = new GridView(this.iContext);
		if (isTablet) {
			iGridView.setColumnWidth(pxFromDp(EMOJIS_ASCII_ITEM_WIDTH_IN_DP + extraSizeForTablets));
		} else {
			iGridView.setColumnWidth(pxFromDp(EMOJIS_ITEM_WIDTH_IN_DP + extraSizeForTablets));
		}
		// With AUTO_FIT and STRETCH_COLUMN_WIDTH, the grid fits as many columns as the width
		// allows and spreads the leftover width across them.
		iGridView.setNumColumns(GridView.AUTO_FIT);
		iGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		iGridView.setGravity(Gravity.CENTER);
		iGridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iGridView.setPadding(0, 0, 0, 0);
		// The 4 dp gap is truncated by pxFromDp, for example 6 px at density 1.5.
		iGridView.setVerticalSpacing(pxFromDp(4f));
		
		return iGridView;
	}
	
	@Override
	public void onClick(View view) {
		chooseEmojisCategory(view);		
	}

	/**
	 * Index i is both the tab and the pager page, so selecting button i moves to page i and only
	 * that tab is marked selected.
	 */
	private void chooseEmojisCategory(View view) {
	    for (int i = 0; i < iBtnEmojisSelectArray.size(); i++) {
	        if (view == iBtnEmojisSelectArray.get(i)) {
				iImageEmojisSelectArray.get(i).setSelected(true);
				iIndicatorLinesArray.get(i).setBackgroundColor(indicatorLineSelectedColor);
				iViewPager.setCurrentItem(i);
	        } else {
				iImageEmojisSelectArray.get(i).setSelected(false);
				iIndicatorLinesArray.get(i).setBackgroundColor(indicatorLineNormalColor);
	        }
        }
	}

	/**
	 * Same marking as chooseEmojisCategory but driven by a page index, so the pager is not moved
	 * again while it reports a page change.
	 */
	private void setEmojisCategoryButtonsByPosition(int position) {
	    for (int i = 0; i < iBtnEmojisSelectArray.size(); i++) {
	        if (position == i) {
				iImageEmojisSelectArray.get(i).setSelected(true);
				iIndicatorLinesArray.get(i).setBackgroundColor(indicatorLineSelectedColor);
	        } else {
				iImageEmojisSelectArray.get(i).setSelected(false);
				iIndicatorLinesArray.get(i).setBackgroundColor(indicatorLineNormalColor);
	        }
        }
	}
	/**
	 * Re-applies the indicator colours from each image's current selected state; setTheme calls it
	 * after changing the colour pair.
	 */
	private void setIndicatorsColor() {
	    
	    
	    for (int i = 0; i < iBtnEmojisSelectArray.size(); i++) {
	        if (iImageEmojisSelectArray.get(i).isSelected()) {
				iIndicatorLinesArray.get(i).setBackgroundColor(indicatorLineSelectedColor);
	        } else {
	        	iImageEmojisSelectArray.get(i).setSelected(false);
				iIndicatorLinesArray.get(i).setBackgroundColor(indicatorLineNormalColor);
	        }
        }
	}

	/**
	 * Called by the pager for a swipe and for a setCurrentItem from a tab click, so tabs and the
	 * static position stay in step in both cases.
	 */
	public void onPageSelected(int position) {
		// Sync the category buttons with the selected page
		setEmojisCategoryButtonsByPosition(position);
		sRecentCategoryPosition = position;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * One page per entry of iEmojiCategoryArray; each page view is that category's prebuilt grid.
	 */
	class PagesAdapter extends PagerAdapter {

		public PagesAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return iEmojiCategoryArray.size();
		}

		/**
		 * Setting the grid adapter's init flag makes its getCount report the real size, so a grid
		 * lists items only after its page has been created.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((GridViewAdapter)iEmojiCategoryArray.get(position).iGridView.getAdapter()).init = true;
			((ViewPager) container).addView(iEmojiCategoryArray.get(position).iGridView);
			return iEmojiCategoryArray.get(position).iGridView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removal is synchronized on the enclosing panel, the same lock used by code that
			// synchronizes on this instance.
			synchronized (EmojiView.this) {
				((ViewPager) container).removeView((View) object);				
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			
		}
	}

	/**
	 * Adapter over one category; the item and the item id are both just the position.
	 */
	class GridViewAdapter extends BaseAdapter {

		EmojiCategory iEmojiCategory;
		/**
		 * Stays false until PagesAdapter creates the page, and while false the grid reports no
		 * items.
		 */
		boolean init = false;
		
		public GridViewAdapter(EmojiCategory iEmojiCategory) {
			this.iEmojiCategory = iEmojiCategory;
		}

		@Override
		public int getCount() {
			if (!init) return 0;
			return iEmojiCategory.iEmojiList.size();
		}

		@Override
		public Object getItem(int item) {
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return convertView;
		}
	}

	/**
	 * The panel colours come from the selected keyboard theme; the flag chooses the tab icon set
	 * and the light or dark indicator colour pair.
	 */
	public void setTheme(boolean aDark) {
		isOnDarkTheme = aDark;
			Resources res = iContext.getResources();
			KBThemeProps props = ThemeProvider.getSelectedKeyboardThemeProps(iContext);
	        // The top panel and the upper separator line use the same "emojisTopPanel" theme
	        // colour.
	        iView.findViewById(R.id.topPanel).setBackgroundColor(props.getColor("emojisTopPanel"));
	        iView.findViewById(R.id.upperLineEmoji).setBackgroundColor(props.getColor("emojisTopPanel"));
	        setEmojisBackground(props.getColor("emojisBackgroundState1"),props.getColor("emojisBackgroundState2"));
		if (aDark) {
			
			// Pref is initialised only on the dark path, before the dark resources are read.
			Pref.init(getContext());
			
			indicatorLineNormalColor = res.getColor(R.color.speed_dial_lbl_normal_color_dark);
			indicatorLineSelectedColor = res.getColor(R.color.speed_dial_lbl_selected_color_dark);
			
			imageEmojiRecent.setBackgroundResource(R.drawable.giphy_recent_dark);
			imageEmojiPeople.setBackgroundResource(R.drawable.emoji_2_dark);
			imageEmojiNature.setBackgroundResource(R.drawable.emoji_3_dark);
			imageEmojiObjects.setBackgroundResource(R.drawable.emoji_4_dark);
			imageEmojiPlaces.setBackgroundResource(R.drawable.emoji_5_dark);
			imageEmojiSymbols.setBackgroundResource(R.drawable.emoji_6_dark);
			imageEmojiSmiles.setBackgroundResource(R.drawable.emoji_7_dark);
			
		} else {
			indicatorLineNormalColor = res.getColor(R.color.speed_dial_lbl_normal_color_light);
			indicatorLineSelectedColor = res.getColor(R.color.speed_dial_lbl_selected_color_light);
			
			imageEmojiRecent.setBackgroundResource(R.drawable.giphy_recent_white);
			imageEmojiPeople.setBackgroundResource(R.drawable.emoji_2_white);
			imageEmojiNature.setBackgroundResource(R.drawable.emoji_3_white);
			imageEmojiObjects.setBackgroundResource(R.drawable.emoji_4_white);
			imageEmojiPlaces.setBackgroundResource(R.drawable.emoji_5_white);
			imageEmojiSymbols.setBackgroundResource(R.drawable.emoji_6_white);
			imageEmojiSmiles.setBackgroundResource(R.drawable.emoji_7_white);
		}
		// Must follow the colour assignment above, otherwise the indicator lines keep the old
		// theme's colours.
		setIndicatorsColor();
		if (iGridViewSmilesAdapter != null) {
			iGridViewSmilesAdapter.notifyDataSetChanged();
		}
		// The recent grid is refreshed only when all categories pass isEmojiAvailable and its
		// adapter exists.
		if (allEmojisMode(iContext) && iGridViewRecentAdapter != null) {
			iGridViewRecentAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * @return the isOnDarkTheme
	 */
	public boolean isOnDarkTheme() {
		return isOnDarkTheme;
	}
	
	private void setEmojisBackground(int aColorState1, int aColorState2) {

		for (int i =0; i < iEmojiCategoryArray.size(); i++) {
				iEmojiCategoryArray.get(i).iGridView.setBackgroundColor(Color.WHITE);
		}
	}
	
	/**
	 * Reads the stored recent list for regular emojis; the image-set variant below uses its own
	 * recent type.
	 */
	private ArrayList<String> loadEmojisRecent() {
		return RecentUtils.loadRecent(RecentUtils.TYPE_EMOJI, iContext);
	}
	
	private ArrayList<String> loadEmojisWhatsappRecent() {
		return RecentUtils.loadRecent(RecentUtils.TYPE_EMOJI_WHATSAPP, iContext);
	}
	
	/**
	 * The isWhatsappEmojis flag decides which recent type and which in-memory list receive the new
	 * entry.
	 */
	private void addEmojiToRecent(String aContent) {
		if (isWhatsappEmojis) {
			RecentUtils.addToRecent(RecentUtils.TYPE_EMOJI_WHATSAPP, iContext, aContent, iEmojisRecentWhatsappArray);
		} else {
			RecentUtils.addToRecent(RecentUtils.TYPE_EMOJI, iContext, aContent, iEmojisRecentArray);
		}
	}

	/**
	 * Multiplies by display density and truncates toward zero, for example 25 dp at density 1.75
	 * gives 43 px.
	 */
	private int pxFromDp(float dp) {
		return (int) (dp * getContext().getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Every call goes through isEmojiAvailable, so each call can also trigger the one-time
	 * shortage report.
	 */
	private boolean allEmojisMode(Context context) {
		return isEmojiAvailable(context);
	}
	
	@SuppressWarnings("deprecation")
	private void addTestWebView(Context iContext) {

		WebView lView = new WebView(iContext);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); 
		lView.setLayoutParams(layoutParams );
		lView.setWebViewClient(new WebViewClient());
		lView.getSettings().setJavaScriptEnabled(true);
		addView(lView);
		
		lView.loadUrl("http://games.mi9.com/play_android-soccer/");
	}
	
	

	/**
	 * Builds a fresh map from the five alternative-set categories; each of the five data fields
	 * must be non-null, and repeated emoji text keeps the id from its last lookup.
	 */
	private static void loadWhatsappEmojis(Context context) {
		iWhatsappRes = new HashMap<String, Integer>();
		
		loadSingleWhatsappData(context, data2_whatsapp.iEmojiList);
		loadSingleWhatsappData(context, data3_whatsapp.iEmojiList);
		loadSingleWhatsappData(context, data4_whatsapp.iEmojiList);
		loadSingleWhatsappData(context, data5_whatsapp.iEmojiList);
		loadSingleWhatsappData(context, data6_whatsapp.iEmojiList);
	}
		
	
	/**
	 * Resolves a drawable id for each entry and stores it under the emoji text.
	 */
	private static void loadSingleWhatsappData(Context context, List<String> iEmojiList) {
		for(String s: iEmojiList) {
			int id = getWhatsappResIdFromName(context, s);
			iWhatsappRes.put(s, id);
		}
	}
	
	/**
	 * Uses only the first code point of the text, maps it through EmojiWhatsappConst, and if that
	 * mapping leaves it unchanged tries the reverse mapping instead.
	 */
	private static int getWhatsappResIdFromName(Context context, String aUnicodeFromAssets) {
		int unicode = getCodePointFromUnicode(aUnicodeFromAssets);
		int unicodeForEmojiCode = EmojiWhatsappConst.unicodeToEmojiCode(unicode);
		if (unicodeForEmojiCode == unicode) {
			unicodeForEmojiCode = EmojiWhatsappConst.emojiCodeToUnicode(unicode);
		}
		// try each symbol name pattern
		int resourceID = tryToGetResourceId(context,"",unicode);
		if (!EmojiWhatsappConst.isValidWhatsappResId(resourceID)) {
			resourceID = tryToGetResourceId(context,"",unicodeForEmojiCode);
		}
		
		if (!EmojiWhatsappConst.isValidWhatsappResId(resourceID)) {
			resourceID = tryToGetResourceId(context,"em_",unicode);
		}
		if (!EmojiWhatsappConst.isValidWhatsappResId(resourceID)) {
			resourceID = tryToGetResourceId(context,"em_",unicodeForEmojiCode);
		}
		if (!EmojiWhatsappConst.isValidWhatsappResId(resourceID)) {			
			resourceID = tryToGetResourceId(context,"st",unicode);
		}
		if (!EmojiWhatsappConst.isValidWhatsappResId(resourceID)) {
			resourceID = tryToGetResourceId(context,"st",unicodeForEmojiCode);
		}
		
		// If no pattern is accepted, the result is the id from the last "st" lookup.
		return resourceID; 
	}
	
	
	/**
	 * Integer.toHexString gives lowercase hex without leading zeros, and getIdentifier returns 0
	 * when no drawable of that name exists in the app package.
	 */
	private static int tryToGetResourceId(Context context, String aPrefix, int unicodeForEmojiCode) {
		String resName = aPrefix+Integer.toHexString(unicodeForEmojiCode);
		return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
	}

	/**
	 * Empty or null text throws inside codePointAt, and the catch turns that into 0, so the later
	 * lookups search for names ending in "0".
	 */
	private static int getCodePointFromUnicode(String s) {
		try {
			return s.codePointAt(0);	
		} catch (Exception e) {
			return 0;
		}
		
	}
	

}
