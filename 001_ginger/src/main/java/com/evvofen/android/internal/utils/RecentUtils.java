/*
 * Keeps most-recently-used string lists as JSON arrays in the "app-pref" SharedPreferences file,
 * one key per RecentType. Loading parses the stored JSON, and adding moves an item to the front
 * and trims the list to the type's maximum. Every change is written back synchronously with
 * commit. When a stored value is not valid JSON, jsonToArray converts older formats for the emoji
 * and Giphy types and saves the result at once, so the next load parses cleanly.
 */
package com.evvofen.android.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class RecentUtils {
    private static final String TAG = "RecentUtils";

    /**
     * Each constant pairs a preference key with a list cap. RecentType does not override equals,
     * so the type checks in jsonToArray match only these exact instances.
     */
    public static final RecentType TYPE_EMOJI_V2 = new RecentType("EmojisRecentV2",30);
    public static final RecentType TYPE_EMOJI_WHATSAPP_V3 = new RecentType("EmojisRecentWhatsappV3",30);

    public static final RecentType TYPE_EMOJI_WHATSAPP_V2 = new RecentType("EmojisRecentWhatsappV2",30);
    public static final RecentType TYPE_EMOJI = new RecentType("EmojisRecent",30);
    public static final RecentType TYPE_EMOJI_WHATSAPP = new RecentType("EmojisRecentWhatsapp",30);

    public static final RecentType TYPE_GIPHY = new RecentType("GiphyRecent",30);
    public static final RecentType TYPE_STICKER = new RecentType("StickerRecent",9);

    public static ArrayList<String> loadRecent(RecentType aType, Context aContext) {
        SharedPreferences prefs = aContext.getSharedPreferences("app-pref",  Context.MODE_PRIVATE);
        // A missing key yields "", which is not valid JSON, so that case goes through the
        // conversion path in jsonToArray.
        String recentString = prefs.getString(aType.type, "");
        return jsonToArray(recentString, aType, aContext);
    }

    public static void addToRecent(RecentType aType, Context aContext, String aObjectToAdd) {
        ArrayList<String> recent = loadRecent(aType, aContext);

        addToRecent(aType, aContext, aObjectToAdd, recent);
    }

    /**
     * Moves an existing entry to the front instead of duplicating it. With a cap of 9 and a full
     * list, adding a new item makes 10 entries and the last one is dropped; re-adding an item
     * already present keeps 9. At most one item is trimmed per call, and aRecent itself is
     * modified before saving.
     */
    public static void addToRecent(RecentType aType, Context aContext, String aObjectToAdd, ArrayList<String> aRecent) {
        aRecent.remove(aObjectToAdd);
        aRecent.add(0, aObjectToAdd);

        if (aRecent.size() > aType.max) {
            aRecent.remove(aRecent.size() - 1);
        }

        saveRecent(aType, aContext, aRecent);
    }

    /**
     * Works on a copy, so the caller's list is unchanged; the copy, with the first matching entry
     * removed, is saved and returned.
     */
    public static ArrayList<String> removeFromRecent(RecentType aType, Context aContext, String aObjectToRemove, ArrayList<String> aRecent) {
        ArrayList<String> recent = new ArrayList<String>(aRecent);
        recent.remove(aObjectToRemove);
        saveRecent(aType, aContext, recent);
        return recent;
    }

    private static void saveRecent(RecentType aType, Context aContext, ArrayList<String> aStickers) {
        SharedPreferences.Editor editor = aContext.getSharedPreferences("app-pref", Context.MODE_PRIVATE).edit();

        String recentJson = ArrayToJson(aStickers);
        editor.putString(aType.type, recentJson);
        // commit writes synchronously on the calling thread, so the value is persisted when this
        // method returns.
        editor.commit();
    }

    private static ArrayList<String> jsonToArray(String aRecentString, RecentType aType, Context aContext) {
        ArrayList<String> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(aRecentString);
            for (int i = 0; i < array.length(); i++) {
                String s = array.getString(i);
                // Empty strings in the stored array are skipped.
                if (Utils.isEmpty(s)) {
                    continue;
                }
                result.add(s);
            }
        } catch (JSONException e) {
            // migrate from old version of array
            if (aType.equals(TYPE_EMOJI)) {
                // Emoji data in this form was a space-separated string, split here into entries.
                result = new ArrayList<String>(Arrays.asList(aRecentString.split(" ")));

            } else if (aType.equals(TYPE_GIPHY)) {
                SharedPreferences prefs = aContext.getSharedPreferences("GIPHY_PREFS", Context.MODE_PRIVATE);
                // Giphy recents in this form lived as an unordered string set in a separate
                // preferences file; entries whose text contains /giphy.mp4 are dropped.
                Set<String> recentSet = prefs.getStringSet("recents", null);
                if (recentSet != null) {
                    result = new ArrayList<>(recentSet);
                    for (Iterator<String> it = result.iterator(); it.hasNext(); ) {
                        String item = it.next();
                        if (item.contains("/giphy.mp4")) {
                            it.remove();
                        }
                    }
                } else {
                    result = new ArrayList<>();
                }
            }

            // Saving the converted list as JSON sends later loads down the normal parse path; for
            // any other type, the list saved here is empty.
            saveRecent(aType, aContext, result);
        }

        return result;
    }

    private static String ArrayToJson(ArrayList<String> aRecentArray) {
        JSONArray array = new JSONArray();
        for (String s : aRecentArray) {
            array.put(s);
        }
        return array.toString();
    }

    /**
     * Deletes the key entirely, so the next load sees "" and goes through the conversion path
     * again.
     */
    public static void removeRecent(RecentType aType, Context aContext){
        SharedPreferences.Editor editor = aContext.getSharedPreferences("app-pref", Context.MODE_PRIVATE).edit();
        editor.remove(aType.type);
        editor.commit();
    }

    /**
     * type is the preference key, and max is the cap enforced by addToRecent.
     */
    public static class RecentType {
        public RecentType(String aType,int aMax) {
            type = aType;
            max = aMax;
        }
        String type;
        int max;
    }
}
