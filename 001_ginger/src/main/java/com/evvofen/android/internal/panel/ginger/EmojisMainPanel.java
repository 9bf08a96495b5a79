/*
 * Builds the keyboard's emoji panel as a pager of category panels, with one tab per category and a
 * search button with a separator placed ahead of the tabs. The constructor picks one of two modes:
 * the normal mode loads the recent list and category lists from resources, while the WhatsApp mode
 * loads its own recent list, migrates older stored recents, and builds its fixed set of
 * categories. Both paths fill iEmojisCategoryPanel in tab order and then register each panel, so a
 * pager position is also an index into that list. Page changes keep neighbouring categories
 * scrolled to the edge the user will swipe into, and notifyRecentChanged pushes new recents into
 * the recent panel.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.emoji.EmojiConst;
import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.panel.ginger.objects.EmojiObject;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.Emoji;
import com.evvofen.android.internal.utils.EmojiCategory;
import com.evvofen.android.internal.utils.EmojiResourceUtils;
import com.evvofen.android.internal.utils.EmojisUtils;
import com.evvofen.android.internal.utils.RecentUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmojisMainPanel extends PanelGroup {

    private final String TAG= "EmojisMainPanel";
    
    /**
     * Category panels in the same order they are registered with the pager, so pager positions
     * index straight into this list.
     */
    private ArrayList<EmojisCategoryPanelSmooth> iEmojisCategoryPanel = new ArrayList<EmojisCategoryPanelSmooth>();

    /**
     * Recent entries shown in the recent tab; in normal mode these are the stored strings, in
     * WhatsApp mode each entry is built as a file name, a comma, then the emoji character.
     */
    public ArrayList<String> iEmojisRecentArray;

    /**
     * Panel of the category whose type is 0, kept so notifyRecentChanged can refresh it without
     * searching the list.
     */
    public EmojisCategoryPanelSmooth iRecentEmojisCategoryPanel;

    /**
     * Last pager position seen by onPageChanged; -1 means no page change has happened yet, so
     * onResume leaves the position alone.
     */
    int iLastPage = -1;

    boolean iWhatsappMode;
       
    // theme
    private KBThemeProps kbThemeProps;    
    /**
     * Cached darkness of the theme, compared in onThemeChanged so tab icons are swapped only when
     * it actually flips.
     */
    private boolean iIsThemeDark;
    /**
     * Index of the dark icon in each panel's two-element icon set, which is always built as {dark,
     * light}.
     */
    private int DARK_INDEX = 0;
    private int LIGHT_INDEX = 1;
    
    private ImageButton btnSearch;
    private ImageButton searchSeparator;
    
    /**
     * Theme props are read before any category is built because the panel builders use
     * kbThemeProps to choose each tab's icon index.
     */
    public EmojisMainPanel(Context aContext, boolean aWhatsappMode) {
        super(aContext, 2, true, true, false);

        iWhatsappMode = aWhatsappMode;
        
        kbThemeProps = ThemeProvider.getSelectedKeyboardThemeProps(iContext);
        iIsThemeDark = kbThemeProps.isDark();
        
        if (!iWhatsappMode) {
            iEmojisRecentArray = loadEmojisRecent(iContext);
            addAllCategories();
        } else {          
            // Order matters here: restoreOldRecentsIfNecessary tests whether iEmojisRecentArray is
            // empty and appends to it, so the current list must be loaded first.
            loadEmojisWhatsappRecent();
            restoreOldRecentsIfNecessary();
            addAllWhatsappCategories();
        }

    }
    
    /**
     * Migrates recents from the older WhatsApp store into the current one, but only when the
     * current list is empty and the old list has entries. Each old entry is parsed as a decimal
     * code point, so for "128512" Character.toChars yields a two-char surrogate pair that is
     * appended after the file name and a comma. An entry that fails to parse or map is skipped
     * silently, and the old store is removed after the loop whatever the outcome.
     */
    private void restoreOldRecentsIfNecessary() {
        ArrayList<String> lOldRecents = RecentUtils.loadRecent(RecentUtils.TYPE_EMOJI_WHATSAPP_V2, iContext);
        if (iEmojisRecentArray.size() == 0 && lOldRecents != null && lOldRecents.size() > 0) {
            for (String lOldRecent : lOldRecents) {
                try {
                    String lCodeStringOnly = EmojisUtils.getFileNameFromCodeString(iContext, lOldRecent);
                    if (!Utils.isEmpty(lCodeStringOnly)) {
                        String lFileNameComma = lCodeStringOnly + "," + new String(Character.toChars(Integer.parseInt(lOldRecent)));
                        RecentUtils.addToRecent(RecentUtils.TYPE_EMOJI_WHATSAPP_V3, iContext, lFileNameComma, iEmojisRecentArray);
                    }
                } catch (Throwable t) {
                }
            }
            // clean old recents
            RecentUtils.removeRecent(RecentUtils.TYPE_EMOJI_WHATSAPP_V2, iContext);
        }
    }
    
    @Override
    public View onCreate(Bundle savedInstanceState) {
        // The search controls can only be added after the base class has built the tabs layout; if
        // there is no tabs layout, none are created and the theme setter skips the null buttons.
        View lView =super.onCreate(savedInstanceState);
        
        if (iTabsLayout!=null) {
        	int myPadding = Utils.getPixelsFromDps(iContext, 6);
        	int btnPadding = Utils.getPixelsFromDps(iContext, 4);
			
        	// search btn
        	btnSearch = new ImageButton(iContext);
        	btnSearch.setBackgroundColor(Color.TRANSPARENT);
        	btnSearch.setPadding(myPadding, 0, 0, 0);
        	// Index 0 puts the search button before every category tab, and the separator goes to
        	// index 1 right after it.
        	iTabsLayout.addView(btnSearch, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        	
        	// separator
        	searchSeparator = new ImageButton(iContext);
        	searchSeparator.setBackgroundColor(Color.TRANSPARENT);
        	searchSeparator.setPadding(myPadding, 0, btnPadding, 0);
        	iTabsLayout.addView(searchSeparator, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        	
        	// Icons are set only after both buttons exist, since setSearchIconsForTheme skips
        	// whichever is still null.
        	setSearchIconsForTheme();
        	iTabsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        	
        	btnSearch.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The click is only broadcast; the search itself is handled by whatever
						// receives the broadcast.
						BroadcastUtils.sendOnEmojiSearchButton(v.getContext());
						
					}
				});
        }
             
        return lView;
    }

    /////////////////////////////////
    ///  Add categories ///////////
    ////////////////////////////////

    private void addAllCategories() {
        // Recent
        iEmojisCategoryPanel.add(createCategory(
        		new EmojiCategory(0, getEmojiListFromCharacters(iEmojisRecentArray)),
        		R.drawable.ic_emoji_recents_lxx_dark, R.drawable.ic_emoji_recents_lxx_light, "Recent"));
      
        // Smiley & People          
        addSingleCategory(EmojisUtils.emoji_list_smiley_and_people, R.drawable.ic_emoji_people_lxx_dark, R.drawable.ic_emoji_people_lxx_light, "Smiley & People");
        // Animals & Nature          
        addSingleCategory(EmojisUtils.emoji_list_animals_and_nature, R.drawable.ic_emoji_nature_lxx_dark, R.drawable.ic_emoji_nature_lxx_light, "Animals & Nature");
        // Food & Drink            
        addSingleCategory(EmojisUtils.emoji_list_food_and_drink, R.drawable.ic_emoji_food_lxx_dark, R.drawable.ic_emoji_food_lxx_light, "Food & Drinks");
        // Travel & Places         
        addSingleCategory(EmojisUtils.emoji_list_travel_and_places, R.drawable.ic_emoji_places_lxx_dark, R.drawable.ic_emoji_places_lxx_light, "Travel & Places");
        // Activity                
        addSingleCategory(EmojisUtils.emoji_list_activities, R.drawable.ic_emoji_activity_lxx_dark, R.drawable.ic_emoji_activity_lxx_light, "Activity");
        // Objects                 
        addSingleCategory(EmojisUtils.emoji_list_objects, R.drawable.ic_emoji_objects_lxx_dark, R.drawable.ic_emoji_objects_lxx_light, "Objects");
        // Symbols                 
        addSingleCategory(EmojisUtils.emoji_list_symbols, R.drawable.ic_emoji_symbols_lxx_dark, R.drawable.ic_emoji_symbols_lxx_light, "Symbols");
        // Flags                   
        addSingleCategory(EmojisUtils.emoji_list_flags, R.drawable.ic_emoji_flag_lxx_dark, R.drawable.ic_emoji_flag_lxx_light, "Flags");
        // Textual Smiley            
        iEmojisCategoryPanel.add(createCategory(
        		new EmojiCategory(16, getEmojiListFromCharacters(Arrays.asList(iContext.getResources().getStringArray(R.array.emoji_emoticons))
        		)),
        		R.drawable.ic_emoji_emoticons_lxx_dark, R.drawable.ic_emoji_emoticons_lxx_light, "Textual Smiley"));

        // Registration happens once the list is complete, so tab order is exactly the order of the
        // add calls above: recent first, textual smileys last.
        addPanels();
    }

    private void addAllWhatsappCategories() {
    	// The category type passed last is what marks the recent panel; only the value 0 sets
    	// iRecentEmojisCategoryPanel.
    	addSingleWhatsappCategory(EmojiObject.createObjectListForWhatsappRecent(iContext, iEmojisRecentArray),
                R.drawable.ic_emoji_recents_lxx_dark, R.drawable.ic_emoji_recents_lxx_light,
                "Recent", 0);
    	addSingleWhatsappCategory(EmojiObject.createObjectListForWhatsapp(EmojiConst.unicode_wa_people, EmojiConst.unicode_wa_people_drawable),
                R.drawable.ic_emoji_people_lxx_dark, R.drawable.ic_emoji_people_lxx_light, "Smiley & People", 17);
    	addSingleWhatsappCategory(EmojiObject.createObjectListForWhatsapp(EmojiConst.unicode_wa_nature, EmojiConst.unicode_wa_nature_drawable),
                R.drawable.ic_emoji_nature_lxx_dark, R.drawable.ic_emoji_nature_lxx_light, "Animals & Nature", 18);
    	addSingleWhatsappCategory(EmojiObject.createObjectListForWhatsapp(EmojiConst.unicode_wa_places, EmojiConst.unicode_wa_people_drawable),
                R.drawable.ic_emoji_places_lxx_dark,R.drawable.ic_emoji_places_lxx_light, "Travel & Places", 19);
    	addSingleWhatsappCategory(EmojiObject.createObjectListForWhatsapp(EmojiConst.unicode_wa_object, EmojiConst.unicode_wa_object_drawable),
                R.drawable.ic_emoji_objects_lxx_dark, R.drawable.ic_emoji_objects_lxx_light, "Objects", 20);
    	addSingleWhatsappCategory(EmojiObject.createObjectListForWhatsapp(EmojiConst.unicode_wa_symboles, EmojiConst.unicode_wa_symboles_drawable),
                R.drawable.ic_emoji_symbols_lxx_dark, R.drawable.ic_emoji_symbols_lxx_light, "Symbols", 21);

        addPanels();
    }

    private void addSingleWhatsappCategory(ArrayList<EmojiObject> aEmojisArrayList, int aIconIdDark, int aIconIdLight, String aName, int aCategoryType) {
    	// The panel is built from an empty category with a null type, so its content does not come
    	// from the EmojiCategory here.
    	EmojisCategoryPanelSmooth lNewPanel = new EmojisCategoryPanelSmooth(iContext, new EmojiCategory(null, new ArrayList<Emoji>()), aName, iWhatsappMode); 
        lNewPanel.setName(aName);
        lNewPanel.setIconSet(new Drawable[] {iContext.getResources().getDrawable(aIconIdDark), iContext.getResources().getDrawable(aIconIdLight)});
        // Icon index is chosen from the current theme; onThemeChanged later rewrites it on every
        // panel when darkness changes.
        int lDrawableIndex = kbThemeProps.isDark() ? DARK_INDEX : LIGHT_INDEX;
        lNewPanel.setIconSetIndex(lDrawableIndex);
        
        if (aCategoryType == 0)
            iRecentEmojisCategoryPanel = lNewPanel;        

        iEmojisCategoryPanel.add(lNewPanel);
    }

    /**
     * createCategory returns null for an empty non-recent category, and that case is left out so
     * no empty tab appears.
     */
    private void addSingleCategory(int aEmojiFileId, int aIconIdDark, int aIconIdLight, String aName) {
        EmojisCategoryPanelSmooth lNewPanel = createCategory(aEmojiFileId, aIconIdDark, aIconIdLight, aName);
        if (lNewPanel != null) {
        	iEmojisCategoryPanel.add(lNewPanel);
        }
    }

    private void addPanels() {
        for (EmojisCategoryPanelSmooth lPanel : iEmojisCategoryPanel) {
            addPanel(lPanel);
        }
    }

    /**
     * Static so the recent list can be read without a panel instance; ArrayList.remove(Object)
     * drops only the first empty string, so a second blank entry would stay.
     */
    public static ArrayList<String> loadEmojisRecent(Context aContext) {
        ArrayList<String> lEmojisRecent = RecentUtils.loadRecent(RecentUtils.TYPE_EMOJI_V2, aContext);
        lEmojisRecent.remove("");
        return lEmojisRecent;
    }

    private void loadEmojisWhatsappRecent() {
        iEmojisRecentArray = RecentUtils.loadRecent(RecentUtils.TYPE_EMOJI_WHATSAPP_V3, iContext);
        iEmojisRecentArray.remove("");
    }

    private EmojisCategoryPanelSmooth createCategory(int aEmojiFileId, int aIconIdDark, int aIconIdLight, String aName) {
        
        // Loads the category's emojis from the given resource id and hands off to the overload
        // that builds the panel.
        EmojiCategory category = EmojiResourceUtils.INSTANCE.getEmojiCategoryFromResources(iContext.getResources(), aEmojiFileId);
    	
        return createCategory(category, aIconIdDark, aIconIdLight, aName);
    }

    /**
     * Rejects empty categories except the recent one (type 0), which must exist even when empty so
     * later recents have a tab to land in. The icon set is stored as {dark, light} and the index
     * picks one; a type-0 category also becomes iRecentEmojisCategoryPanel, so the last one built
     * wins.
     */
    private EmojisCategoryPanelSmooth createCategory(EmojiCategory category, int aIconIdDark, int aIconIdLight, String aName) {
    	
    	// if the category type isn't 'recent' and its empty, then don't add it to panel.
    	if (category.getCategoryType().intValue() != 0 && category.getEmojis().size() == 0) {
    		return null;
    	}
    	
        EmojisCategoryPanelSmooth lNewPanel = new EmojisCategoryPanelSmooth(iContext, category, aName, iWhatsappMode);
        lNewPanel.setName(aName);
        lNewPanel.setIconSet(new Drawable[] {iContext.getResources().getDrawable(aIconIdDark), iContext.getResources().getDrawable(aIconIdLight)});
        int lDrawableIndex = kbThemeProps.isDark() ? DARK_INDEX : LIGHT_INDEX;
        lNewPanel.setIconSetIndex(lDrawableIndex);
        if (category.getCategoryType().intValue() == 0)
        	iRecentEmojisCategoryPanel = lNewPanel;

        return lNewPanel;
    }

    public void onThemeChanged() {
    	// Tab icons change only when darkness flips, but search icons are refreshed on every call
    	// because they read the props through a different accessor.
    	boolean isDark = ThemeProvider.getSelectedKeyboardThemeProps(iContext).isDark();
    	if (isDark != iIsThemeDark) {
	    	iIsThemeDark = isDark;
	    	// update tab icons
	        for (EmojisCategoryPanelSmooth lPanel : iEmojisCategoryPanel) {
	        	lPanel.setIconSetIndex(iIsThemeDark ? DARK_INDEX : LIGHT_INDEX);
	        }
	        // Signals that the panels' icon indices changed so the tab strip can redraw them.
	        onTabIconsUpdated();
    	}
    	
    	setSearchIconsForTheme();
    }
    
    private void setSearchIconsForTheme() {
    	KBThemeProps props = getProps();
    	
    	if (btnSearch != null) {
    		btnSearch.setImageResource(props.isDark() ? R.drawable.search_emoji_icon_white : R.drawable.search_emoji_icon_black);
    	}
    	
    	if (searchSeparator != null) {
    		searchSeparator.setImageResource(props.isDark() ? R.drawable.separator_white : R.drawable.separator_black);
    	}
    }

    @Override
    protected void onPageChanged(int oldPos, int newPos) {
        super.onPageChanged(oldPos, newPos);

        if (iEmojisCategoryPanel != null) {
            if (newPos > 0) {
                // incoming page is not first
                EmojisCategoryPanelSmooth leftPage = iEmojisCategoryPanel.get(newPos - 1);
                if (leftPage.emojiPages!=null) {
                    int leftIndex = leftPage.emojiPages.size() - 1;
                    leftPage.setCurrentPanelIndex(leftIndex, false);
                    leftPage.onPageSelected(leftIndex);
                    leftPage.onPageChanged(leftIndex);                  
                }

                // Scrolling to the end runs even when the left category has no inner pages list.
                leftPage.scrollToEnd();

            }

            if (newPos < iEmojisCategoryPanel.size() - 2) {
                // reset the page to the right to its start
                EmojisCategoryPanelSmooth rightPage = iEmojisCategoryPanel.get(newPos + 1);
               rightPage.setCurrentPanelIndex(0, false);
               rightPage.onPageSelected(0);
               rightPage.onPageChanged(0);
                rightPage.scrollToStart();
            }
        }

        iLastPage = newPos;
    }

    @Override
    public void onScrolledByClickOnParentPanelGroup(int indexInPanelGroup) {            
        // True when the clicked tab is already the current page; it is passed as the second
        // argument, while onResume passes false.
        boolean dueToAnotherPage=getCurrentPanelIndex()==indexInPanelGroup;
        iEmojisCategoryPanel.get (indexInPanelGroup).setCurrentPanelIndex(0, dueToAnotherPage);
        iEmojisCategoryPanel.get (indexInPanelGroup).scrollToStart();
    }
    
    @Override
    public void onStart() {
        // Colors are refreshed before the base class starts, so the panel is shown with the
        // current theme.
        refreshColors();
        super.onStart();
    }
       
    @Override
    public void onResume() {    	

        // Restores the page recorded by onPageChanged, and only once the pager exists.
        if (iLastPage!=-1 && iPager!=null) {
            setCurrentPanelIndex(iLastPage, false);
        }

        // The recent tab (index 0) is skipped when there are no recents, moving to the first real
        // category; this runs after the restore above, so it also overrides a restored index 0.
        if (getCurrentPanelIndex() == 0 && iEmojisRecentArray.size() == 0) {
        	setCurrentPanelIndex(1, false);
        }

        super.onResume();
    }
    
    @Override
    public void onPause() {   
        super.onPause();
    }    
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void doDestroy() {
        if (iView != null) {
        	// Detaches the root view from its parent.
        	ViewUtils.removeFromParent(iView);
        }
        
        if (iWhatsappMode && System.currentTimeMillis()%3==0) {
            for (EmojisCategoryPanelSmooth lPanel : iEmojisCategoryPanel) {
                lPanel.clearDrawables();
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();        
    }

    /**
     * With reloadFromRecentUtils the list is re-read from the mode's own store first; otherwise
     * the in-memory list is used as is. The recent panel is updated only while it is not resumed,
     * so a panel currently on screen keeps its content until a later call.
     */
    public void notifyRecentChanged(boolean reloadFromRecentUtils) {
    	if (reloadFromRecentUtils) {
    		if (iWhatsappMode )
            {
                loadEmojisWhatsappRecent();
            } else
            {
                iEmojisRecentArray = loadEmojisRecent(iContext);
            }    		
    	}
        
        if (iRecentEmojisCategoryPanel != null && !iRecentEmojisCategoryPanel.isResumed()) {
        	
        	iRecentEmojisCategoryPanel.setEmojis(getEmojiListFromCharacters(iEmojisRecentArray));
            
        }
    }
    
    /**
     * Wraps each string as a UniqueEmoji in input order; an empty list gives an empty result, and
     * a null list throws NullPointerException from the for-each loop.
     */
    public List<Emoji> getEmojiListFromCharacters(List<String> icons) {
    	List<Emoji> emojis = new ArrayList<Emoji>();
    	for (String str : icons) {
    		emojis.add(new Emoji.UniqueEmoji(str));
		}
    	
    	return emojis;
    }

    private KBThemeProps getProps() {
    	return ThemeProvider.getSelectedKeyboardThemeProps(iContext, true);
    }
    
    /**
     * Logs, per category, which emojis in the new lists are absent from the old ones, then counts
     * old emojis absent from every new list. The names array gives labels by index, so it needs at
     * least as many entries as EmojisUtils.emoji_lists.
     */
    private void performEmojiCompareFromOldToNewVer() {

    	String[] categories = new String[]{
    			"smileys_and_people",
    			"animals_and_nature",
    			"food_and_drink",
    			"travel_and_places",
    			"activities",
    			"objects",
    			"symbols",
    			"flags"
    	};
    	
    	for (int i = 0; i < EmojisUtils.emoji_lists.length; i++) {
    		compareArraies(categories[i], EmojisUtils.old_emoji_lists[i], EmojisUtils.emoji_lists[i]);
		}
    	
    	// compare all 
    	List<EmojiTest> newEmojis = new ArrayList<EmojiTest>();
    	Set<EmojiTest> newEmojisSet = new HashSet<EmojiTest>();
    	// Despite its name, newEmojis gathers the old lists, while newEmojisSet gathers the new
    	// lists for membership checks.
    	for (int i = 0; i < EmojisUtils.emoji_lists.length; i++) {
    		newEmojis.addAll(Arrays.asList(loadArray(EmojisUtils.old_emoji_lists[i])));
    		newEmojisSet.addAll(Arrays.asList(loadArray(EmojisUtils.emoji_lists[i])));
		}
    	Log.i("EmojiDiff", " ");
    	Log.i("EmojiDiff", "Checking All");
    	int i = 0;
    	// Each old entry not found in the combined new set is logged with a running number, and
    	// the total is logged at the end.
    	for (int j = 0; j < newEmojis.size(); j++) {
        	EmojiTest emojiTest = newEmojis.get(j);
        	if (!newEmojisSet.contains(emojiTest)) {
        		i++;
        		Log.i("EmojiDiff", i + ") " + emojiTest  + " is missing");
        	}
		}
    	Log.i("EmojiDiff", i + " old emoji are missing from the new version");
    }
    
    /**
     * Splits each resource string at the first '#' into an upper-cased code and a name, trimming
     * both. "1f600 # grinning" gives code "1F600" and name "grinning". With no '#', or a '#' as
     * the last character, the whole trimmed string becomes the code, so "1f600#" gives code
     * "1F600#" and an empty name.
     */
    private EmojiTest[] loadArray(int id) {
    	String[] lEmojiNamesAndCodes = iContext.getResources().getStringArray(id);

    	
    	EmojiTest[] lEmojiNamesAndCodesStringArray = new EmojiTest[lEmojiNamesAndCodes.length];
		 
    	for (int i=0;i<lEmojiNamesAndCodes.length;i++) {
    		 lEmojiNamesAndCodesStringArray[i] =new EmojiTest();
    		 int sharp = lEmojiNamesAndCodes[i].indexOf('#');
    		 if (sharp!=-1 && sharp+1<lEmojiNamesAndCodes[i].length()) {
    			 lEmojiNamesAndCodesStringArray[i].code = lEmojiNamesAndCodes[i].substring(0, sharp).trim().toUpperCase();
    			 lEmojiNamesAndCodesStringArray[i].name = lEmojiNamesAndCodes[i].substring(sharp+1).trim();
    		 }
    		 else {
    			 lEmojiNamesAndCodesStringArray[i].code = lEmojiNamesAndCodes[i].trim().toUpperCase();
    			 lEmojiNamesAndCodesStringArray[i].name = "";
    		 }
    	}
    	
    	return lEmojiNamesAndCodesStringArray;
    }
    
    /**
     * Looks up each entry of the new category in a set of the old one; entries not found are
     * logged as added with a running count, and the rest are counted as existing.
     */
    private void compareArraies(String string, int oldCategory, int newCategory) {
		EmojiTest[] oldCategoryList = loadArray(oldCategory);
		EmojiTest[] newCategoryList = loadArray(newCategory);
		Log.i("EmojiDiff", "Comparing category: " + string);

		List<EmojiTest> oldEmojiList = Arrays.asList(oldCategoryList);
		Set<EmojiTest> oldEmojiSet = new HashSet<EmojiTest>(oldEmojiList);
		
		int countAdded = 0;
		int counrExists = 0;
		EmojiTest tempEmoji;
		for (int i = 0; i < newCategoryList.length; i++) {
			tempEmoji = newCategoryList[i];
			if (!oldEmojiSet.contains(tempEmoji)) {
				countAdded++;
				Log.i("EmojiDiff", countAdded + " added) " +  tempEmoji);
				continue;
			}
			counrExists++;
		}
		
    	Log.i("EmojiDiff", "*** " + string  + " *** ");
    	Log.i("EmojiDiff", "Added: " + countAdded);
    	Log.i("EmojiDiff", "Exists: " + counrExists);
    	Log.i("EmojiDiff", "   ");
	}
    
    /**
     * Holds a code and name pair for the old/new list comparison; equality looks only at the code.
     */
    class EmojiTest {
    	String code;
    	String name;
    	
    	@Override
    	public boolean equals(Object o) {
    		if (!(o instanceof EmojiTest)) {
    			return super.equals(o);
    		}
    		
    		if (TextUtils.equals(code, ((EmojiTest)o).code)) {
    			return true;
    		}
    		
    		if (TextUtils.equals(code, ((EmojiTest)o).code + ",FE0F")) {
    			return true;
    		}

    		if (TextUtils.equals(code + ",FE0F", ((EmojiTest)o).code)) {
    			return true;
    		}
    		
    		return false;
    	}
    	
    	@Override
    	public int hashCode() {
    		return 0;
    	}
    	
    	@Override
    	public String toString() {
    		return code + " - " + name;
    	}
    }

}
