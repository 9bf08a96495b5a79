/*
 * Holds the action-bar apps as a public list of ActionBarApp entries. Each entry has a title, an
 * icon given either as a resource id or a Drawable, and its own list of AppAction entries. Callers
 * fill actionBarAppsList directly, then read entries by index or find, remove or replace them by
 * title. Lookup ignores case, but removal and replacement need an exact title, and each stops at
 * the first match.
 */
package com.evvofen.android.internal.view.ab;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.evvofen.android.internal.utils.Utils;

import java.util.List;
import java.util.Vector;

public class ActionBarApps {

    /**
     * One action inside an app. Its package-private fields are read directly by other classes
     * here; GingerActionsPopup, for example, uses iconId as a drawable resource and title as the
     * row label.
     */
    public static class AppAction {

        int iconId;
        String title;
        Intent intent;
        boolean requireExtra;
        AppCustomAction appCustomAction;

        public AppAction(int iconId, String title, Intent intent, boolean requireExtra, AppCustomAction appCustomAction) {
            super();
            this.iconId = iconId;
            this.title = title;
            this.intent = intent;
            this.requireExtra = requireExtra;
            this.appCustomAction = appCustomAction;
        }

    }


    /**
     * Each constructor sets only one icon form. iconId stays -1 when the entry is built from a
     * Drawable, and iconDrawable stays null when it is built from a resource id.
     */
    public static class ActionBarApp {

        String title = "GingerApp";
        int iconId = -1;
        Drawable iconDrawable;

        /**
         * This Vector default is always replaced by the list the constructor receives.
         */
        List<AppAction> actionsList = new Vector<ActionBarApps.AppAction>();

        public ActionBarApp(String title, Drawable iconDrawable, List<AppAction> actionsList) {
            super();
            this.title = title;
            this.iconDrawable = iconDrawable;
            this.actionsList = actionsList;
        }

        public ActionBarApp(String title, int iconId, List<AppAction> actionsList) {
            super();
            this.title = title;
            this.iconId = iconId;
            this.actionsList = actionsList;
        }

    }



    public List<ActionBarApp> actionBarAppsList = new Vector<ActionBarApps.ActionBarApp>();

    public ActionBarApps() {
        super();
    }



    //Find action by its title
    public ActionBarApp getActionAppByTitle(String aTitle) {
        // Returns null when the title has no content, the list is empty, or no non-null entry
        // matches. Matching ignores case, so "mail" finds an entry titled "Mail".
        if (!Utils.hasContent(aTitle)) {
            return null;
        }

        if (actionBarAppsList == null || actionBarAppsList.size() == 0) {
            return null;
        }

        for (ActionBarApp aActionBarApp : actionBarAppsList) {
            if (aActionBarApp != null) {
                if (aActionBarApp.title != null && aActionBarApp.title.equalsIgnoreCase(aTitle)) {
                    return aActionBarApp;
                }
            }
        }
        return null;
    }

    //Find action by its index
    public ActionBarApp getActionAppByIndex(int aIndex) {

        if (actionBarAppsList == null || actionBarAppsList.size() == 0) {
            return null;
        }


        // An out-of-range index, including a negative one, yields null instead of throwing.
        if (aIndex >= 0 && aIndex < actionBarAppsList.size()) {
            return actionBarAppsList.get(aIndex);
        }

        return null;
    }

    //Remove action by its title
    public int  removeActionAppByTitle(String aTitle) {

        if (actionBarAppsList == null || actionBarAppsList.size() == 0) {
            return -1;
        }

        // Returns the index the entry had before it was removed, e.g. 2 for the third entry, or -1
        // when no title matches exactly.
        for (int i = 0; i < actionBarAppsList.size(); i++) {
            ActionBarApp lActionBarApp = actionBarAppsList.get(i);
            if (lActionBarApp.title.equals(aTitle)) {
                actionBarAppsList.remove(i);
                return i;
            }
        }

        return -1;
    }




    //Replace action by its title
    public boolean  updateActionApp(String aTitle, ActionBarApp aActionBarApp) {

        if (actionBarAppsList == null || actionBarAppsList.size() == 0) {
            return false;
        }

        for (int i = 0; i < actionBarAppsList.size(); i++) {
            ActionBarApp lActionBarApp = actionBarAppsList.get(i);
            // The replacement may carry a different title, so later lookups must use the new
            // title.
            if (lActionBarApp.title.equals(aTitle)) {
                actionBarAppsList.set(i, aActionBarApp);
                return true;
            }
        }

        return false;
    }



}
