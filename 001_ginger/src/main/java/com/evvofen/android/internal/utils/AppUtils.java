/*
 * Static helpers that launch activities of the keyboard app package by explicit class name. They
 * cover sharing text, theme creation, upgrades, the personal dictionary, sign-in, an in-app
 * message screen and the main activity with a command. The create-theme, upgrades and dictionary
 * openers share one static timestamp, so an open within 1000 ms of the previous one is ignored
 * across all three. Each of those three records a number through
 * AppController.setLastFragmentCommand before starting its activity.
 */
package com.evvofen.android.internal.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.store.GingerStoreManager;
import com.evvofen.android.internal.view.GingerActivityTransitions;

public class AppUtils {
    /**
     * Wraps an ACTION_SEND plain-text intent in a chooser titled "Share via".
     */
    public static void shareText(Context aContext, String aText) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, aText);
        share.setType("text/plain");
        aContext.startActivity(Intent.createChooser(share, "Share via"));
    }


    /**
     * Delegates with no edit id, no activity and no animation view.
     */
    public static void openCreateThemeScreen(Context aContext,
                                             OpenCreateThemeScreenLocation aLocation) {
        openCreateThemeScreen(aContext, aLocation, null, null, null);
    }

    public static void openCreateThemeScreen(Context aContext, OpenCreateThemeScreenLocation aLocation,
                                             String aEditThemeId) {
        openCreateThemeScreen(aContext, aLocation, aEditThemeId, null, null);
    }

    public static void openCreateThemeScreenWithAnimation(Context aContext, OpenCreateThemeScreenLocation aLocation,
                                                          Activity aActivity, View aStartAnimationView) {
        openCreateThemeScreen(aContext, aLocation, null, aActivity, aStartAnimationView);
    }

    /**
     * Shared debounce timestamp, in ms since the epoch, read and written by openCreateThemeScreen,
     * openUpgradesScreen and openPersonalDictionaryScreen.
     */
    private static long mLastClickOnFabTime = 0;

    public static void openCreateThemeScreen(Context aContext,
                                             OpenCreateThemeScreenLocation aLocation, String aEditThemeId,
                                             Activity aActivity, View aStartAnimationView) {
        // Example: a call at t=5000 after one at t=4500 sees 4500+1000 > 5000 and returns without
        // opening anything. A call at t=5600 proceeds and resets the stamp.
        if (mLastClickOnFabTime + 1000L > System.currentTimeMillis()) {
            return;
        }
        mLastClickOnFabTime = System.currentTimeMillis();

        Intent intent = new Intent();
        boolean fromStore = false;
        boolean doAnimation = false;
        boolean startAsMainTask = false;

        // The location picks the launch style. Keyboard and deep-link entry points open as a
        // separate document task, and the floating and action-bar buttons use a reveal animation.
        // The action-bar case also marks the screen as opened from the store. NAVIGATION_DRAWER
        // and WHATS_NEW take the defaults.
        switch (aLocation) {
            case KB_SPEED_DIAL_LINKS:
            case KB_SPEED_DIAL_THEMES:
            case KB_QUICK_SETTINGS:
            case DEEP_LINK:
            case EDIT_BUTTON:
                startAsMainTask = true;
                break;

            case FLOATING_BUTTON:
                doAnimation = true;
                break;

            case ACTION_BAR_BUTTON:
                doAnimation = true;
                fromStore = true;
                break;

            default:
                break;
        }


        intent.setClassName("com.evvofen.android.keyboard", "com.evvofen.android.app.activities.CreateThemeActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Null when the screen is opened through the overloads that take no edit id.
        intent.putExtra("edit-theme-id", aEditThemeId);
        intent.putExtra("from-store", fromStore);


        // An animated launch with a start view returns early through the reveal transition,
        // skipping the task flags and setLastFragmentCommand. Without a start view it falls
        // through to a plain startActivity with the window animation left on.
        if (doAnimation) {
            if (aStartAnimationView != null) {
                GingerActivityTransitions.startActivityWithRevealTransitionAtSrc(aActivity, intent, aStartAnimationView);
                return;
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        // Opens the screen in its own document task, clears the activities above it and keeps it
        // out of recents.
        if (startAsMainTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }

        AppController.getInstance().setLastFragmentCommand(24);
        aContext.startActivity(intent);
    }

    /**
     * Uses the same debounce and task flags as the create-theme screen, with no animation
     * handling.
     */
    public static void openUpgradesScreen(Context aContext, String biLocation, boolean startAsRootTask) {
        if (mLastClickOnFabTime + 1000L > System.currentTimeMillis()) {
            return;
        }
        mLastClickOnFabTime = System.currentTimeMillis();

        Intent intent = new Intent();
        intent.setClassName("com.evvofen.android.keyboard", "com.evvofen.android.app.activities.UpgradesActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (startAsRootTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }

        AppController.getInstance().setLastFragmentCommand(25);
        aContext.startActivity(intent);
    }

    public static void openPersonalDictionaryScreen(Context aContext, String biLocation, boolean startAsRootTask) {
        // A signed-out user gets a toast and the sign-in screen instead. This check runs before
        // the debounce, so it neither reads nor updates the timestamp.
        if (!Pref.getPref().isUserSignedIn()) {
            ToastCentered.makeText(aContext, "Please login to access your personal dictionary", Toast.LENGTH_LONG).show();
            openRegisterScreen(aContext, biLocation);
            return;
        }

        if (mLastClickOnFabTime + 1000L > System.currentTimeMillis()) {
            return;
        }
        mLastClickOnFabTime = System.currentTimeMillis();

        Intent intent = new Intent();
        intent.setClassName("com.evvofen.android.keyboard", "com.evvofen.android.app.activities.PersonalDictionaryActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The dictionary URL is read from AppController at call time.
        intent.putExtra("url", AppController.getInstance().getPersonalDictionaryUrl());
        if (startAsRootTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }

        AppController.getInstance().setLastFragmentCommand(9);
        aContext.startActivity(intent);
    }

    public static void openRegisterScreen(Context aContext, String aRegistrationSource) {
        openRegisterScreen(aContext, aRegistrationSource, 0);
    }

    public static void openRegisterScreen(Context aContext, String aRegistrationSource, int aRequestId) {
        // Large tablets get the tablet-styled sign-in popup; every other device gets the
        // phone-styled one.
        String fullClassName = Utils.isTabletLarge(aContext) ?
                "com.evvofen.android.app.activities.SigninActivityPopupTabletStyle"
                : "com.evvofen.android.app.activities.SigninActivityPopupPhoneStyle";
        Intent i = createIntentWithClassName(aContext, fullClassName);
        i.putExtra("start-with-signin", false);
        i.putExtra("open-main-on-finish", false);
        i.putExtra("origion-reg-source", aRegistrationSource);
        i.putExtra("requestId", aRequestId);
        startActivity(aContext, i);
    }


    /**
     * When no activity matches the intent, the failure is shown as a centered toast instead of
     * being thrown.
     */
    private static void startActivity(Context aContext, Intent aIntent) {
        try {
            aContext.startActivity(aIntent);
        } catch (ActivityNotFoundException e) {
            ToastCentered.makeText(aContext, "Unable to start activity - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private static Intent createIntentWithClassName(Context aContext, String aActivityClassName) {
        Intent i = new Intent();
        i.setClassName(Definitions.GINGER_APP_PACKAGE_NAME, aActivityClassName);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // When the app is not in the foreground, the target task is cleared first, so the sign-in
        // screen starts on its own.
        if (!Utils.isAppInForeground(aContext))
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return i;
    }

    public static void openBrinoRenIAMActivity(Context aContext, String aPayload, String aUri, String aCampaignName) {
        // Calls clearStoreData(false) on the store manager before the in-app message screen opens.
        GingerStoreManager.getInstance(aContext).clearStoreData(false);
        Intent intent = new Intent();
        intent.setClassName("com.evvofen.android.keyboard", "com.evvofen.android.app.activities.BrinoRenIAMActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("payload", aPayload);
        intent.putExtra("dataUri", aUri);
        intent.putExtra("campaign_name", aCampaignName);
        aContext.startActivity(intent);
    }

    /**
     * Starts MainActivity with the command, the text and the optional selection bounds. When the
     * keyboard controller exists, the current editor's package and id are added. It returns true
     * whether or not the launch succeeds; a missing activity only shows a toast.
     */
    public static boolean openGingerAppWithCommand(Context aContext, int aCmd, String aText, Integer aStart, Integer aEnd, String aBiAppToolLocation) {
        String packageName = Definitions.GINGER_APP_PACKAGE_NAME;

        Intent i = new Intent();
        i.setClassName(packageName, "com.evvofen.android.app.activities.MainActivity");
        i.putExtra("cmd", aCmd);
        i.putExtra("text", aText);
        if (aStart != null) {
            i.putExtra("text-selection-start", aStart);
        }
        if (aEnd != null) {
            i.putExtra("text-selection-end", aEnd);
        }

        if (KeyboardController.isCreated()) {
            i.putExtra("source-app-package", KeyboardController.getInstance().getEditorInfo().getPackageName());
            i.putExtra("source-editor-id", KeyboardController.getInstance().getEditorInfo().createEditorId());
        }
        // CLEAR_TOP brings an existing MainActivity in the task forward and removes the activities
        // above it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            aContext.startActivity(i);
        } catch (ActivityNotFoundException e) {
            ToastCentered.makeText(aContext, "Ginger App is not installed on this device", Toast.LENGTH_LONG).show();

            return true;
        }
        return true;
    }

    /**
     * Where the create-theme screen was opened from; openCreateThemeScreen maps each value to a
     * launch style.
     */
    public enum OpenCreateThemeScreenLocation {
        NAVIGATION_DRAWER,
        KB_SPEED_DIAL_LINKS,
        KB_SPEED_DIAL_THEMES,
        KB_QUICK_SETTINGS,
        FLOATING_BUTTON,
        ACTION_BAR_BUTTON,
        WHATS_NEW,
        DEEP_LINK,
        EDIT_BUTTON
    }
}
