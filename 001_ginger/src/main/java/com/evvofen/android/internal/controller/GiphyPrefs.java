/*
 * Keeps lists of strings in a private SharedPreferences file, each list under one key as a
 * serialized JSONArray; getList and putList do the conversion, and every public method goes
 * through them. Trends and category titles have fixed keys, while each category's list gets its
 * own key made from a prefix and the category name.
 */
package com.evvofen.android.internal.controller;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The GIF panels' cache of Giphy results between openings: the trending GIFs, the first GIF of
 * each category (its title cell) and each category's GIFs, every entry a JSON string as the
 * panels build it ({"url", "shareUrl"[, "category"]}).
 */
public class GiphyPrefs {

    private static final String PREFS_NAME = "giphy_prefs";
    private static final String KEY_TRENDS = "giphy_trends_urls";
    private static final String KEY_CATEGORIES_TITLES = "giphy_categories_titles_urls";
    private static final String KEY_CHILD_CATEGORY_PREFIX = "giphy_child_category_urls_";

    private static SharedPreferences prefs(Context aContext) {
        return aContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never returns null: a missing key gives an empty list, and a parse failure is printed and
     * returns the list built so far, usually empty.
     */
    private static ArrayList<String> getList(Context aContext, String aKey) {
        ArrayList<String> list = new ArrayList<String>();
        String stored = prefs(aContext).getString(aKey, null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private static void putList(Context aContext, String aKey, ArrayList<String> aList) {
        // Replaces the whole stored list. apply makes the new value visible to readers at once and
        // writes the file in the background.
        prefs(aContext).edit().putString(aKey, new JSONArray(aList).toString()).apply();
    }

    public static ArrayList<String> getGiphyTrendsUrls(Context aContext) {
        return getList(aContext, KEY_TRENDS);
    }

    public static void setGiphyTrendsUrl(Context aContext, ArrayList<String> aUrls) {
        putList(aContext, KEY_TRENDS, aUrls);
    }

    public static ArrayList<String> getGiphyCategoriesTitlesUrls(Context aContext) {
        return getList(aContext, KEY_CATEGORIES_TITLES);
    }

    public static void addGiphyCategoryTitleUrl(Context aContext, String aUrl) {
        // Read, append and write back: the title goes at the end with no check for duplicates.
        ArrayList<String> list = getList(aContext, KEY_CATEGORIES_TITLES);
        list.add(aUrl);
        putList(aContext, KEY_CATEGORIES_TITLES, list);
    }

    public static ArrayList<String> getGiphyChildCategoryUrls(Context aContext, String aCategory) {
        // For category "cats" the key is "giphy_child_category_urls_cats".
        return getList(aContext, KEY_CHILD_CATEGORY_PREFIX + aCategory);
    }

    public static void addGiphyChildCategoryUrls(Context aContext, ArrayList<String> aUrls, String aCategory) {
        // Despite its name, this overwrites the category's stored list with aUrls rather than
        // appending to it.
        putList(aContext, KEY_CHILD_CATEGORY_PREFIX + aCategory, aUrls);
    }
}
