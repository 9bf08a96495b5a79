package com.evvofen.android.internal.panel;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

import java.util.ArrayList;

/**
 * A representation of {@link androidx.viewpager.widget.ViewPager} that will show 
 * tabs according to defined style.<br>
 * 
 */
public class PanelGroup extends Panel implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private static final String TAG = PanelGroup.class.getSimpleName();
	// dbg
	private static final boolean DBG = true;

	protected CustomViewPager iPager;

	public static final int TAB_STYLE_NATIVE = 0;
	public static final int TAB_STYLE_STATIC_TEXT = 1;
	public static final int TAB_STYLE_STATIC_ICON = 2;
	private int iTabStyle = TAB_STYLE_NATIVE;
	
    private boolean iIsShowIndicatorLine = false;
    private boolean iIsShowBackgroundColor = true;
    private boolean iHideTabs = false;

	protected boolean iIsTabsOnTop = true;

	protected LinearLayout tabsLayout;
	protected LinearLayout iTabsLayout;
	protected LinearLayout parentLayout;

	private PanelsAdapter iAdapter;

	private Panel iResumedPanel;
	private int iLastPos = -1;

    private ArrayList<Panel> iPanels;
    private ArrayList<Panel> iStartedPanels;
    private ArrayList<TextView> iTabsText;
	private ArrayList<View> iTabsIndicator;
	private ArrayList<ImageView> iTabsIcons;

	private Resources iResources;
	private KBThemeProps iKbProps;
	private int indicatorLineHeight;
	private int indicatorColorSelected;
	private int indicatorColorNormal;
	private int imageBackgroundColorSelected;
	private int imageBackgroundColorNormal;
	private int lineIndicatorColor = Color.WHITE; // default color
	private int lineIndicatorUnselectedColor = Color.TRANSPARENT;

    private LayoutTransition layoutTransition;
    private int tabLocation;
	/** Tabs view ID */
	public final int TABS_LAYOUT_ID = 33445566;
	/** Transition vars */
	private int iTransitionTabSize = 0;
	private int iTransitionWidth = 0;
	
	protected int iOffscreenPageLimit = 1;

	public PanelGroup(Context aContext) {
		super(aContext);

		iPanels = new ArrayList<Panel>();
		iStartedPanels = new ArrayList<Panel>();
		iTabsText = new ArrayList<TextView>();
		iTabsIndicator = new ArrayList<View>();
		iTabsIcons = new ArrayList<ImageView>();
	}

	public PanelGroup(Context aContext, int aTabsStyle) {
		this(aContext);
		iTabStyle = aTabsStyle;
	}

	public PanelGroup(Context aContext, int aTabsStyle, boolean aIsTabsOnTop) {
		this(aContext, aTabsStyle);
		iIsTabsOnTop = aIsTabsOnTop;
	}

	public PanelGroup(Context aContext, int aTabsStyle, boolean aIsTabsOnTop, boolean aIsShowIndictorLine) {
		this(aContext, aTabsStyle, aIsTabsOnTop);
		iIsShowIndicatorLine = aIsShowIndictorLine;
	}
	
    public PanelGroup(Context aContext, int aTabsStyle, boolean aIsTabsOnTop, boolean aIsShowIndictorLine, boolean aIsShowBackgroundColor) {
        this(aContext, aTabsStyle, aIsTabsOnTop, aIsShowIndictorLine);
        iIsShowBackgroundColor = aIsShowBackgroundColor;
    }
    
    public PanelGroup(Context aContext, int aTabsStyle, boolean aIsTabsOnTop, boolean aIsShowIndictorLine, boolean aIsShowBackgroundColor, boolean aHideTabs) {
        this(aContext, aTabsStyle, aIsTabsOnTop, aIsShowIndictorLine, aIsShowBackgroundColor);
        iHideTabs = aHideTabs;
    }

	public void addPanel(Panel aPanel) {
		if (iPanels.contains(aPanel)) {
			// do nothing
			return;
		}
		// add panel to the list
		iPanels.add(aPanel);
		// set parent
        aPanel.setParent(this);
		notifyDataSetChanged(null);
	}

	public void removePanel(Panel aPanel) {
		// The panel is paused and stopped before it is removed even if it was not running, and it
		// stays in iStartedPanels until the pager destroys its page.
		if (!iPanels.contains(aPanel)) {
			// do nothing
			return;
		}
		// stop
		aPanel.doPause();
		aPanel.doStop();
		// remove panel from the list
		iPanels.remove(aPanel);
        // set parent
        aPanel.setParent(null);
		notifyDataSetChanged(null);
	}

	public void setTabsTextColor(int aSelectedColor, int aUnselectedColor) {
		// Applies only to tabs already built; calling before onCreate does nothing. Selected takes
		// priority over enabled in the state list.
		for (TextView tab : iTabsText) {
            // selector
            int[][] textStates = new int[][] {
                    new int[] { android.R.attr.state_selected },
                    new int[] { android.R.attr.state_enabled } };
            int[] textColors = new int[] { aSelectedColor, aUnselectedColor };
            ColorStateList textColorsStateList = new ColorStateList(textStates, textColors);
            tab.setTextColor(textColorsStateList);

            ViewUtils.setBackground(tab, iContext.getResources().getDrawable(R.drawable.btn_general_ginger));
        }
	}

	@Override
	public View onCreate(Bundle aSavedInstanceState) {
		// save resources
		
		iResources = iContext.getResources();
		/* init static pref */
		Pref.init(iContext);

		// create the panels
		for (Panel panel : iPanels) {
			panel.doCreate(aSavedInstanceState);
		}

        iKbProps = ThemeProvider.getSelectedKeyboardThemeProps(iContext);

		int h = ((int) (iIsTabsOnTop ? iResources.getDimension(R.dimen.ginger_sdk_candidate_height)
                : iResources.getDimension(R.dimen.pager_panel_bottom_height)));

		indicatorLineHeight = (int) iResources.getDimension(R.dimen.pager_panel_indicator_height);

		if (iKbProps.isDark()) {
			indicatorColorSelected = iContext.getResources().getColor(R.color.speed_dial_lbl_selected_color_dark);
			indicatorColorNormal = iContext.getResources().getColor(R.color.speed_dial_lbl_normal_color_dark );
		} else {
			indicatorColorSelected = iContext.getResources().getColor(R.color.speed_dial_lbl_selected_color_light);
			indicatorColorNormal = iContext.getResources().getColor(R.color.speed_dial_lbl_normal_color_light );
		}

		// The default is Color.WHITE, which equals -1 as an int, so this turns the default into
		// the theme's selected color. A caller who set white on purpose also gets the theme color.
		if (lineIndicatorColor == -1 /* default */) {
			lineIndicatorColor = indicatorColorSelected;
		}

        imageBackgroundColorSelected = iKbProps.getColor("emojisIndicatorLineNormal");
        imageBackgroundColorNormal = iKbProps.getColor("emojisTopPanel");

		// create the parent layout for the pager
		parentLayout = new LinearLayout(iContext);
		LinearLayout.LayoutParams parentLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		parentLayout.setLayoutParams(parentLP);
		// Weight sum 100 with pager weight 99 and tabs weight 1 gives the pager the remaining
		// height; the tabs keep their fixed height.
		parentLayout.setWeightSum(100);
		parentLayout.setOrientation(LinearLayout.VERTICAL);

        // initialize layout transitions
        layoutTransition = new LayoutTransition();
        int transitionTypes[] = {LayoutTransition.APPEARING, LayoutTransition.CHANGE_APPEARING,
                LayoutTransition.DISAPPEARING, LayoutTransition.CHANGE_DISAPPEARING, LayoutTransition.CHANGING};
        for (int type : transitionTypes) {
            // Transitions run with no start delay; only CHANGING is toggled per call in hideTabBar
            // and showTabBar.
            layoutTransition.setStartDelay(type, 0);
        }
        // set the layout transitions
        parentLayout.setLayoutTransition(layoutTransition);

		// Create ViewPager
		iPager = new CustomViewPager(iContext);
        LinearLayout.LayoutParams panelsParentLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelsParentLP.width = LayoutParams.MATCH_PARENT;
        panelsParentLP.height = LayoutParams.WRAP_CONTENT;
        panelsParentLP.weight = 99;
        iPager.setLayoutParams(panelsParentLP);
		iPager.setOffscreenPageLimit(iOffscreenPageLimit);
		parentLayout.addView(iPager);
		tabsLayout = null;
		// Create Tabs View
		if (iTabStyle == TAB_STYLE_NATIVE) {
			// create pager strip
			PagerTabStrip strip = new PagerTabStrip(iContext);
			ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.gravity = iIsTabsOnTop ? Gravity.TOP : Gravity.BOTTOM;
			strip.setLayoutParams(lp);
			strip.setBackgroundColor(iKbProps.getColor("emojisTopPanel"));
			
			iPager.addView(strip);
			
		} else {
			/**
			 * create tabs views. There are two static options. <br>
			 * 1. Static labels. <br>
			 * 2. Static icons. <br>
			 */
			int tabHeight;
			tabHeight = h;

			// create the base tabs layout
			tabsLayout = new LinearLayout(iContext);
            tabsLayout.setId(TABS_LAYOUT_ID);
			LinearLayout.LayoutParams tabsLayoutLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, iHideTabs ? LayoutParams.WRAP_CONTENT : tabHeight);
            tabsLayoutLP.weight = 1;
			tabsLayout.setLayoutParams(tabsLayoutLP);
			tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
			tabsLayout.setGravity(Gravity.TOP);
			tabsLayout.setBackgroundColor(iKbProps.getColor("emojisTopPanel"));
			// set tabs weight sum
			tabsLayout.setWeightSum(iPanels.size());

			int order;
			if (iIsTabsOnTop) {
				order = 1;
			} else {
				order = 0;
			}
			
			// Creates layout position. If iIsTabsOnTop is true, tabs will be displayed on the TOP of the pager. Otherwise, Bottom.
			tabLocation = order == 1 ? 0 : 1;

			if (iTabStyle == TAB_STYLE_STATIC_TEXT) {
			    
			    int i = 0;
				// create tab's static labels
				for (Panel p:iPanels) {
					LinearLayout tabLayout = new LinearLayout(iContext);
					tabLayout.setOrientation(LinearLayout.VERTICAL);
					tabLayout.setOnClickListener(this);
                    tabLayout.setBackgroundColor(iKbProps.getColor("emojisTopPanel"));

					// set tabs tag
					tabLayout.setTag(i++);
					// set tab layout params
					LinearLayout.LayoutParams tabLayoutLP = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
					tabLayoutLP.gravity = Gravity.CENTER;
					tabLayoutLP.weight = 1;
					tabLayout.setLayoutParams(tabLayoutLP);

					// create tab, set params and style
					TextView tab = new TextView(iContext);
					tab.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));
					tab.setTextSize(Utils.getDpsFromPixels(iContext, iResources.getDimension(R.dimen.tab_text_size)));
					LayoutParams tabLayoutParams = 
					        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, iHideTabs ? 0 : (iIsShowIndicatorLine ? tabHeight - indicatorLineHeight : tabHeight));
					tab.setLayoutParams(tabLayoutParams);
					tab.setGravity(Gravity.CENTER);
					tab.setText(p.getName());
					iTabsText.add(tab);
					tabLayout.addView(tab);

					if (iIsShowIndicatorLine) {
						// create tab's indicator
						LayoutParams tabIndicatorLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						RelativeLayout indicatorLayout = new RelativeLayout(iContext);
						indicatorLayout.setLayoutParams(tabIndicatorLP);
						indicatorLayout.setBackgroundColor(lineIndicatorUnselectedColor);
						indicatorLayout.setClickable(false);
						View tabIndicator = createIndicatorLineView();
						indicatorLayout.addView(tabIndicator);
						tabLayout.addView(indicatorLayout, order);

						iTabsIndicator.add(tabIndicator);
					} 

					// add the tab to the tabs layout
					tabsLayout.addView(tabLayout);
				}

				// set children selected or not
				setTabsTextColor(indicatorColorSelected, indicatorColorNormal);
				// Requires at least one panel; with an empty group get(0) throws. The real
				// selection is set on the first scroll callback.
				iTabsText.get(0).setSelected(false);
				// set first tab indicator `on`
				if (iIsShowIndicatorLine) {
					iTabsIndicator.get(0).setBackgroundColor(lineIndicatorColor);	
				}
				

				// add the tabs layout to the parent layout
				parentLayout.addView(tabsLayout, tabLocation);
			} 
			
			if (iTabStyle == TAB_STYLE_STATIC_ICON) {
				
				 int i = 0;
				// create tab's static icons
				for (Panel p:iPanels) {
					LinearLayout tabLayout = new LinearLayout(iContext);
					tabLayout.setOrientation(LinearLayout.VERTICAL);
					tabLayout.setOnClickListener(this);
					
					// set tabs tag
					tabLayout.setTag(i++);
					// set tab layout params
					LinearLayout.LayoutParams tabLayoutLP = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
					tabLayoutLP.gravity = Gravity.CENTER;
					tabLayoutLP.weight = 1;
					tabLayout.setLayoutParams(tabLayoutLP);

					// create tab, set params and style
					ImageView tabIcon = new ImageView(iContext);
					LayoutParams tabLayoutParams = 
					        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, iHideTabs ? 0 : (iIsShowIndicatorLine ? tabHeight - indicatorLineHeight : tabHeight));
					tabIcon.setLayoutParams(tabLayoutParams);
					tabIcon.setScaleType(ScaleType.CENTER);
					tabIcon.setImageDrawable(p.getIcon());
					iTabsIcons.add(tabIcon);
					tabLayout.addView(tabIcon);

					if (iIsShowIndicatorLine) {
						// create tab's indicator
						LayoutParams tabIndicatorLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						RelativeLayout indicatorLayout = new RelativeLayout(iContext);
						indicatorLayout.setLayoutParams(tabIndicatorLP);
						indicatorLayout.setBackgroundColor(lineIndicatorUnselectedColor);
						indicatorLayout.setClickable(false);
						View tabIndicator = createIndicatorLineView();
						indicatorLayout.addView(tabIndicator);
						tabLayout.addView(indicatorLayout, order);

						iTabsIndicator.add(tabIndicator);
					} 
					
					// add the tab to the tabs layout
					tabsLayout.addView(tabLayout);
				}

				// set children selected or not
				setSelectedTabIcon(0, false);
				
				for (int j = 0; j < iTabsIcons.size(); ++j) {
				    ViewUtils.setBackground(iTabsIcons.get(j), iContext.getResources().getDrawable(R.drawable.btn_general_ginger));
				}

				// set first tab indicator `on`
				if (iIsShowIndicatorLine) {
					// Requires at least one panel when the indicator line is shown.
					iTabsIndicator.get(0).setBackgroundColor(lineIndicatorColor);	
				}

				// add the tabs layout to the parent layout
				parentLayout.addView(tabsLayout, tabLocation);
			}
		}
		
		// set adapter
		iPager.setOnPageChangeListener(this);
		iAdapter = new PanelsAdapter();
		iPager.setAdapter(iAdapter);
		
		// save tabs view reference
		iTabsLayout = tabsLayout;
		
		return parentLayout;
	}

	/**
	 * Hide the tab bar if it is shown, optionally with an animation.
	 *
	 * @return true if the tab bar was shown and now it is hidden. false if the tab bar was not shown.
	 */
	public boolean hideTabBar(boolean withAnimation) {
		// Returns false when no tab layout exists, as with the native strip style.
		if (tabsLayout != null && tabsLayout.getVisibility() == View.VISIBLE) {
			Utils.enableTransitionType(withAnimation, layoutTransition, LayoutTransition.CHANGING);
			tabsLayout.setVisibility(View.GONE);
			return true;
		}

		return false;
	}

	/**
	 * Show the tab bar if it is not shown, optionally with an animation.
	 *
	 * @return true if the tab bar was hidden and now it is shown. false if the tab bar was shown.
	 */
	public boolean showTabBar(boolean withAnimation) {
		if (tabsLayout != null && tabsLayout.getVisibility() != View.VISIBLE) {
			Utils.enableTransitionType(withAnimation, layoutTransition, LayoutTransition.CHANGING);
			tabsLayout.setVisibility(View.VISIBLE);
			return true;
		}

		return false;
	}

	private float selectedIconAlpha = 1;
	private float notSelectedIconAlpha = 1;
	public void setSelectedIconAlpha(float alpha) {
		selectedIconAlpha = alpha;
	}

	public void setNotSelectedIconAlpha(float alpha) {
		notSelectedIconAlpha = alpha;
	}

	private void setSelectedTabIcon(int p, boolean isSelected) {
		iTabsIcons.get(p).setSelected(isSelected);
		iTabsIcons.get(p).setAlpha(isSelected ? selectedIconAlpha : notSelectedIconAlpha);
	}
	
	/** called when tabs are updated */
	protected void onTabIconsUpdated() {
		// Does nothing when no icon tabs were built; otherwise updates as many tabs as both lists
		// cover.
		if (iPanels == null || iTabsIcons == null || iTabsIcons.size() == 0) {
			return;
		}
		
		for (int i = 0; i < iPanels.size() && i < iTabsIcons.size(); ++i) {
			Drawable icon = iPanels.get(i).getIcon();
			iTabsIcons.get(i).setImageDrawable(icon);
		}
	}
	
	@Override
	public void onDestroy() {
		// destroy the panels
		for (Panel panel : iPanels) {
			panel.doDestroy();
		}
	}
	
	public Panel getCurrentPanel() {
		// Throws if the pager's current item is out of range, for example with no panels.
		return iPanels.get(getCurrentPanelIndex());
	}
	
	public int getCurrentPanelIndex() {
		return iPager.getCurrentItem();
	}
	
	public void setCurrentPanelIndex(int aIndex, boolean aAsSmoothScroll) {
		// Indexes at or past the panel count are ignored; negative values go to the pager as they
		// are.
		if ((aIndex < iPanels.size())) {
            iPager.setCurrentItem(aIndex, aAsSmoothScroll);
        }
    }
	
	@Override
	public void onStart() {
		for (Panel panel : iStartedPanels) {
			panel.doStart();
		}
	}

	@Override
	public void onStop() {
		// stop panels
		for (Panel panel : iStartedPanels) {
			panel.doStop();
		}
	}

	@Override
	public void onResume() {
		if (iResumedPanel != null) {
			iResumedPanel.doResume();
		}
	}

	@Override
	public void onPause() {
		if (iResumedPanel != null) {
			iResumedPanel.doPause();
		}
	}
	
	/** on save state */
	@Override
	public void onSaveState(Bundle aBundle) {
		int pos = getCurrentPanelIndex();
		aBundle.putInt("panel-index", pos);
		
		// call on save state for all the panels that have state
		for (Panel p:iPanels) {
			p.onSaveState(aBundle);
		}
	}

	/** on load state */
	@Override
	public void onLoadState(Bundle aBundle) {
		// Falls back to the first panel when no index was saved.
		int pos = aBundle.getInt("panel-index", 0);
		setCurrentPanelIndex(pos, false);
	}

	/** Override this method to get when pager is scrolled */
	@Override
	public void onPageScrolled(int aPos, float aPositionOffset, int aPositionOffsetPixels) {
	    /* only draw tabs if there are some */
	    if (iTabsIndicator.size() > 0 && iLastPos != -1) {
	        /* set tab width */
	        if (iTransitionWidth == 0) {
	            iTransitionWidth = iTabsIndicator.get(0).getWidth();	
	        }
	        if (iTransitionTabSize == 0) {
	        	iTransitionTabSize = iTabsIndicator.size();
			}
	        /* calculate new indicator position */
	        float translationX = (aPos * iTransitionWidth + (aPositionOffsetPixels / iTransitionTabSize));

	        for (int i=0; i < iTabsIndicator.size(); ++i) {
	        	// Each indicator sits inside its own tab, so subtracting its own left edge (i *
	        	// width) turns the shared position into a local shift. Only the indicator under
	        	// the moving line shows over its tab.
	        	iTabsIndicator.get(i).setTranslationX(-((i * iTransitionWidth)) + translationX);
				// When the scroll settles (offset 0), every indicator except the last committed
				// position is cleared; while moving, all are colored and the translation decides
				// which one shows.
				if (aPositionOffsetPixels == 0 && i != iLastPos) {
					iTabsIndicator.get(i).setBackgroundColor(Color.TRANSPARENT);
				} else {
					iTabsIndicator.get(i).setBackgroundColor(lineIndicatorColor);
				}
	        }
	    }
	    
		// set current postion 
		if (iLastPos == -1) {
			iLastPos = aPos;
			iResumedPanel = iPanels.get(aPos);
			
			// set panel
			if (isResumed()) {
				iResumedPanel.doResume();	
			}
			onPageChanged(-1, aPos);
		}
	}

	@Override
	public void onPageScrollStateChanged(int aPos) {
	}
	
	/** Override this method to be called when pager is changed */
	protected void onPageChanged(int aOldPos, int aNewPos) {
		// change tab text state and indicator
		if (iTabsText.size() > 0) {
			// Indexes here are panel positions, so every tab list must have one entry per panel;
			// tabs are built only in onCreate.
			if (iTabsIndicator.size() > 0) {
				if (aOldPos != -1) {
					iTabsIndicator.get(aOldPos).setBackgroundColor(Color.TRANSPARENT);
				}
				if (aNewPos != -1) {
					iTabsIndicator.get(aNewPos).setBackgroundColor(lineIndicatorColor);
				}
			}

			if (aOldPos != -1) {
				iTabsText.get(aOldPos).setSelected(false);
			}
			if (aNewPos != -1) {
				iTabsText.get(aNewPos).setSelected(true);
			}
		}
		
		// change tab icon state and indicator
		if (iTabsIcons.size() > 0) {
			if (iTabsIndicator.size() > 0) {
				if (aOldPos != -1) {
					iTabsIndicator.get(aOldPos).setBackgroundColor(Color.TRANSPARENT);
				}
				if (aNewPos != -1) {
					iTabsIndicator.get(aNewPos).setBackgroundColor(lineIndicatorColor);
				}
			}

            if (iIsShowBackgroundColor) {
                if (aOldPos != -1) {
                    iTabsIcons.get(aOldPos).setBackgroundColor(imageBackgroundColorNormal);
                }
                if (aNewPos != -1) {
                    iTabsIcons.get(aNewPos).setBackgroundColor(imageBackgroundColorSelected);
                }
            }

			if (aOldPos != -1) {
				setSelectedTabIcon(aOldPos, false);
			}
			if (aNewPos != -1) {
				setSelectedTabIcon(aNewPos, true);
			}
			
		}
	}
	
	@Override
	public void onPageSelected(int aPos) {
		// pause current panel
		if (iResumedPanel != null) {
			iResumedPanel.doPause();
		}
		// resume the new panel
		iResumedPanel = iPanels.get(aPos);
		
		// The tab highlight and iLastPos move only when the group is resumed and the new panel is
		// started. Otherwise iLastPos keeps the old page and the tabs stay on it.
		if (isResumed() && iResumedPanel.isStarted()) {
			iResumedPanel.doResume();	
			onPageChanged(iLastPos, aPos);
			iLastPos = aPos;
		}
		
		// enable tabs
		showTabBar(false);
	}

	@Override 
	public void onClick(View v) {
		if (v.getTag() != null) {
			// The tag must be the Integer set when the tab was built.
			int pos = ((Integer) v.getTag()).intValue();
			setCurrentPanelIndex(pos, true);
			onScrolledByClickOnParentPanelGroup(pos);
		}
	}

	/**
	 * Create the line indicator view.
	 */
	private View createIndicatorLineView() {
		LinearLayout indicatorContainer = new LinearLayout(iContext);
		
		LayoutParams indicatorLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, indicatorLineHeight);
		indicatorContainer.setLayoutParams(indicatorLP);
		indicatorContainer.setBackgroundColor(Color.TRANSPARENT);

		return indicatorContainer;
	}
	
	/**
	 * Swaps a panel in place at the same index and carries over the started and resumed state of
	 * the outgoing panel. Nothing happens if both are the same object or aPanelFrom is not in the
	 * group.
	 */
	public void switchPanel(Panel aPanelFrom, Panel aPanelTo, boolean aInEffect) {
		if (aPanelFrom == aPanelTo) {
			Log.w(TAG, "Unalbe to switch panels. aPanelFrom and aPanelTo are the same object");
			return;
		}
		// get the index of aPanelFrom in the array list
		int panelIndex = iPanels.indexOf(aPanelFrom);
		if (panelIndex == -1) {
			Log.w(TAG, "Unable to switch panels. aPanelFrom does not exists in the group");
			return;
		}
		// stop which ever from state the first panel 
		boolean isResumed = aPanelFrom.isResumed();
		boolean isStarted = aPanelFrom.isStarted();
		if (isResumed) {
			aPanelFrom.doPause();
			iResumedPanel = null;
		}
		if (isStarted) {
			aPanelFrom.doStop();
			iStartedPanels.remove(aPanelFrom);
		}
        // set parent null
        aPanelFrom.setParent(null);
		// remove the panel from the list
		iPanels.remove(panelIndex);
		// put the new panel in the panels list
		iPanels.add(panelIndex, aPanelTo);
		// set as parent group
        aPanelTo.setParent(this);
		// create panel if needed
		if (!aPanelTo.isCreated()) {
			aPanelTo.doCreate(null);
		}
		// start new panel if group is running
        if (isStarted) {
            aPanelTo.doStart();
            if (!iStartedPanels.contains(aPanelTo)) {
                iStartedPanels.add(aPanelTo);	
            }
        }
		// resume new panel if group resumed
		if (isResumed) {
			aPanelTo.doResume();
			iResumedPanel = aPanelTo;
		}
		// Only the removed panel is reported as invalid, so the pager drops its page and
		// instantiates aPanelTo at that position.
		notifyDataSetChanged(aPanelFrom);
	}

	/**
	 * Invalidate the pager adapter.
	 * @param aObjectToInvalidate
	 */
	public void notifyDataSetChanged(Object aObjectToInvalidate) {
		// Before onCreate there is no adapter yet; changes are picked up when the adapter is set.
		if (iAdapter == null) {
			return;
		}
		iAdapter.objectToInvalidate = aObjectToInvalidate;
		iAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Set color to indicator line.
	 * 
	 * @param aColor The color.
	 */
	public void setLineIndicatorColor(int aColor) {
		lineIndicatorColor = aColor;
	}

    /**
     * Set unselected color to indicator line.
     *
     * @param aColor The color.
     */
    public void setLineIndicatorUnselectedColor(int aColor) {
        // Colors the container behind each line, not the line itself; the stored value is used by
        // tabs built later.
        for (int i=0; i < iTabsIndicator.size(); ++i) {
            View indicatorLine = iTabsIndicator.get(i);
            ViewGroup indicator = (ViewGroup) indicatorLine.getParent();
            indicator.setBackgroundColor(aColor);
        }

        lineIndicatorUnselectedColor = aColor;
    }
	public void setLineIndicatorColors(int selectedColor, int unselectedColor) {
		setLineIndicatorColor(selectedColor);
		setLineIndicatorUnselectedColor(unselectedColor);
	}

	protected void refreshColors() {
		iKbProps = ThemeProvider.getSelectedKeyboardThemeProps(iContext);

		int backgroundColor = iKbProps.getColor("emojisTopPanel");

		View v = parentLayout.findViewById(TABS_LAYOUT_ID);

		// Only the static tab layout has this id; with the native strip v is null and nothing
		// changes.
		if (v != null && v.getDrawingCacheBackgroundColor() !=  backgroundColor) {
			v.setBackgroundColor(backgroundColor);
		}
	}

	public int getPanelsCount() {
		return iPanels.size();
	}

	public Panel getPanelAt(int index) {
		return iPanels.get(index);
	}

    public class PanelsAdapter extends PagerAdapter {

		/** The object that should be invalidated on the next data set change, or null if none. */
		private Object objectToInvalidate = null;

		@Override
        public int getCount() {
            return iPanels.size();
        }

        @Override
        public boolean isViewFromObject(View aView, Object aObject) {
            Panel panel = (Panel) aObject;
            return aView == panel.getView();
        }

		/** View pager panels title */
		@Override
        public CharSequence getPageTitle(int position) {
			Panel panel = iPanels.get(position);
			return panel.getName();
        }

		@Override
        public Object instantiateItem(ViewGroup aContainer, int aPosition) {
			Log.i(TAG, "instantiateItem - " + aPosition);
			Panel panel = iPanels.get(aPosition);

			// The panel view is detached from any earlier parent before being added, because a
			// View can have only one parent and addView would throw.
			ViewUtils.removeFromParent(panel.getView());

			View view =  panel.getView();

			if (view == null) {
				String warningTxt = "Panel Info: Class=" + panel.getClass().getName() + ", Id=" + panel.getId() + ", Name=" + panel.getName() + ", Panel state=" + panel.getPanelState() + ", Panel creation count =" + panel.getCreationCount() + "Panel iView=" + panel.getView() + ". ";
				warningTxt += "Panel *group* Info (the parent): Class=" + getClass().getName() + ", Id=" + getId() + ", Name=" + getName() + ", Panel state=" + getPanelState() + ", Creation count =" + getCreationCount() + ", iView=" + getView();

				Log.w(TAG, warningTxt);
			}
			if (view == null) {
				// A missing view triggers doCreate and is read back afterwards; any exception is
				// swallowed. If the view is still null nothing is added, yet the panel is still
				// started.
				try {
					panel.doCreate(null);
					view = panel.getView();
				} catch (Exception ex) {}
			}

			if (view != null) {
				aContainer.addView(view);
			}

			// start it
			panel.doStart();
            // iStartedPanels holds exactly the panels the pager has instantiated and not
            // destroyed; onStart and onStop of the group act only on these, not on every panel.
            if (!iStartedPanels.contains(panel)) {
                iStartedPanels.add(panel);
            }
			return panel;
        }

		@Override
        public void destroyItem(ViewGroup aContainer, int aPosition, Object aObject) {
			Log.i(TAG, "destroyItem - " + aPosition);
			Panel panel = (Panel) aObject;
			aContainer.removeView(panel.getView());
			// stop it
			panel.doStop();
			iStartedPanels.remove(panel);
        }

		@Override
		public int getItemPosition(Object aObject) {

			// The object passed to notifyDataSetChanged is reported as gone, and only once; it is
			// cleared so a later change leaves it alone. Other panels report their current index,
			// or are reported as gone once they are no longer in the group.
			if (aObject == objectToInvalidate) {
				objectToInvalidate = null;
				return POSITION_NONE;
			}

			int index = iPanels.indexOf(aObject);
			return index == -1 ? POSITION_NONE : index;
		}
    }

	/** Pager view that will not scroll if disabled */
	public class CustomViewPager extends ViewPager {

		public CustomViewPager(Context aContext, AttributeSet aAttrs) {
			super(aContext, aAttrs);
		}

		public CustomViewPager(Context aContext) {
			super(aContext);
		}

		@Override
		public boolean onTouchEvent(MotionEvent aEvent) {
			if (!isPagingEnabled) { return false; }
			// Swiping is blocked while the tab bar is hidden, as well as when paging is disabled.
			// With no tab layout (native strip style) only the flag applies.
			if (tabsLayout != null && tabsLayout.getVisibility() != View.VISIBLE) { return false; }
			return super.onTouchEvent(aEvent);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent aEvent) {
			if (!isPagingEnabled) { return false; }
			if (tabsLayout != null && tabsLayout.getVisibility() != View.VISIBLE) { return false; }
			return super.onInterceptTouchEvent(aEvent);
		}

		private boolean isPagingEnabled = true;

		public void setPagingSwipe(boolean b) {
			isPagingEnabled = b;
		}

		/**
		 * An IndexOutOfBoundsException thrown while drawing is swallowed unless the group is
		 * resumed. This covers drawing after the panel list changed while paused or stopped.
		 */
		@Override
		public void draw(Canvas aCanvas) {
		    try {
		        super.draw(aCanvas);
		    } catch(IndexOutOfBoundsException e) {
		        if (isResumed()) {
		            throw e;	
		        }
		    }
		}
	}
}
