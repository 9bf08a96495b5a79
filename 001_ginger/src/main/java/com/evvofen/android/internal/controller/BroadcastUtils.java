/*
 * Sends and subscribes to named keyboard events as Intents. Every event except permission-changed
 * goes through LocalBroadcastManager and stays inside the app process; permission-changed uses the
 * Context's system-wide broadcast. Each send method builds an Intent carrying one private action
 * string plus its extras, and the matching registerTo method filters on that same string, so a
 * sender and a receiver meet only through the methods here. Receivers added locally must be
 * removed with unregisterLocal(), and the permission-changed receiver must be removed with
 * unregisterGlobal().
 */
package com.evvofen.android.internal.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Hold constants and functions for sending and receiving broadcast events
 *
 */
public class BroadcastUtils {

    /**
     * Action names are private, so outside code can reach these events only through the paired
     * send and register methods below.
     */
    private static final String ACTION_OPEN_GINGER_ZONE = "com.evvofen.android.keyboard.OPEN_GINGER_ZONE";
    private static final String ACTION_ON_PERMISSION_CHANGED = "com.evvofen.android.keyboard.ACTION_ON_PERMISSION_CHANGED";
    private static final String ACTION_OPEN_REPHRASE_DIALOG = "com.evvofen.android.keyboard.OPEN_REPHRASE_DIALOG";
    private static final String ACTION_REGISTER_TO_GINGER_USER_CREATION = "com.evvofen.android.keyboard.GINGER_USER_CREATION";
    private static final String ACTION_KEYBOARD_HIDDEN = "com.evvofen.android.keyboard.HIDE_KEYBOARD";
    private static final String ACTION_KEYBOARD_IDLE = "com.evvofen.android.keyboard.IDLE_KEYBOARD";
    private static final String ACTION_KEYBOARD_WRITING_IDLE = "com.evvofen.android.keyboard.IDLE_KEYBOARD_WRITING";
    private static final String ACTION_OPEN_WEB_BROWSER_DIALOG = "com.evvofen.android.keyboard.OPEN_WEB_BROWSER_DIALOG";
    private static final String ACTION_ON_EMOJI_SEARCH_BUTTON = "com.evvofen.android.keyboard.ON_EMOJI_SEARCH_BUTTON";
    private static final String ACTION_ON_GIF_SEARCH_BUTTON = "com.evvofen.android.keyboard.ON_GIF_SEARCH_BUTTON";
    private static final String ACTION_ON_CLEAR_CORRECTIONS_CACHE = "com.evvofen.android.keyboard.ON_CLEAR_CORRECTIONS_CACHE";
    private static final String ACTION_ON_BOARDING_LOADER = "com.evvofen.android.keyboard.ON_BOARDING_LOADER";
    private static final String ACTION_START_SESSION = "com.evvofen.android.keyboard.START_SESSION";
    private static final String ACTION_USER_SIGNED_IN_RESULT = "com.evvofen.android.keyboard.USER_SIGNED_IN_RESULT";
    private static final String ACTION_USER_SIGNED_OUT = "com.evvofen.android.keyboard.USER_SIGNED_OUT";
    private static final String ACTION_RETURN_TO_QUERTY = "com.evvofen.android.keyboard.ACTION_RETURN_TO_QUERTY";

    /**
     * These extra keys are private, so a receiver outside this class has to repeat the literal
     * strings to read them.
     */
    private static final String EXTRA_KB_SESSION = "kbSession";
    private static final String EXTRA_APP_SESSION = "appSession";

    /**
     * Boolean extra on the onboarding-loader event; true means loading.
     */
    public static final String EXTRA_ON_BOARDING_LOADER_STATE = "isLoading";

    /**
     * Public keys for reading the sign-in result broadcast.
     */
    public static final String EXTRA_USER_SIGNED_IN_RESULT = "isLoggedIn";
    public static final String EXTRA_REQUEST_ID = "requestId";

    public static void sendStartSession(final Context aContext, final boolean aKbSession) {
        final Intent intent = new Intent(ACTION_START_SESSION);
        intent.putExtra(EXTRA_KB_SESSION, aKbSession);
        // The two extras are always opposites. Example: aKbSession = true puts kbSession = true
        // and appSession = false.
        intent.putExtra(EXTRA_APP_SESSION, aKbSession==false);
        sendLocal(aContext, intent);
    }

    public static void sendUserSignedOut(Context aContext) {
        final Intent intent = new Intent(ACTION_USER_SIGNED_OUT);
        sendLocal(aContext, intent);
    }

    public static void sendKeyboardHidden(Context aContext) {
        sendLocal(aContext, new Intent(ACTION_KEYBOARD_HIDDEN));
    }

    public static void sendKeyboardIdle(Context aContext) {
        sendLocal(aContext, new Intent(ACTION_KEYBOARD_IDLE));
    }

    public static void sendKeyboardWritingIdle(Context aContext) {
        sendLocal(aContext, new Intent(ACTION_KEYBOARD_WRITING_IDLE));
    }

    public static void sendOpenRephraseDialog(Context aContext) {
        sendLocal(aContext, new Intent(ACTION_OPEN_REPHRASE_DIALOG));
    }

    public static void sendOnBoardingLoaderState(Context aContext, boolean aLoading) {
        final Intent intent = new Intent(ACTION_ON_BOARDING_LOADER);
        intent.putExtra(EXTRA_ON_BOARDING_LOADER_STATE, aLoading);
        sendLocal(aContext, intent);
    }

    /**
     * The request ID travels with the result, so a receiver can match it to the request that it
     * started.
     */
    public static void sendRegistrationScreenResult(Context aContext, boolean aLoggedIn, int aRequestId) {
        final Intent intent = new Intent(ACTION_USER_SIGNED_IN_RESULT);
        intent.putExtra(EXTRA_USER_SIGNED_IN_RESULT, aLoggedIn);
        intent.putExtra(EXTRA_REQUEST_ID, aRequestId);
        sendLocal(aContext, intent);
    }

    public static void sendGingerUserCreation(Context aContext) {
        sendLocal(aContext, new Intent(ACTION_REGISTER_TO_GINGER_USER_CREATION));
    }

    public static void sendOpenWebBrowserDialog(Context aContext, String aUrl, String aTitle) {
        final Intent intent = new Intent(ACTION_OPEN_WEB_BROWSER_DIALOG);
        // "url" and "title" are inline literals, not constants, so receivers must read the same
        // keys; null arguments are stored as null extras.
        intent.putExtra("url", aUrl);
        intent.putExtra("title", aTitle);
        sendLocal(aContext, intent);
    }

    public static void sendOpenGingerZone(Context aContext, String aPlannedPanelName) {
        final Intent intent = new Intent(ACTION_OPEN_GINGER_ZONE);
        // Receivers read the planned panel under the literal key "panelName".
        intent.putExtra("panelName", aPlannedPanelName);
        sendLocal(aContext, intent);
    }

    public static void sendOnEmojiSearchButton(Context aContext) {
        sendLocal(aContext, new Intent(ACTION_ON_EMOJI_SEARCH_BUTTON));
    }

    public static void sendOnGifSearchButton(Context aContext, String aCurrentTypedText) {
        final Intent intent = new Intent(ACTION_ON_GIF_SEARCH_BUTTON);
        // The text typed so far is passed under the literal key "text".
        intent.putExtra("text", aCurrentTypedText);
        sendLocal(aContext, intent);
    }

    public static void sendReturnToQuerty(Context aContext) {
        sendLocal(aContext, new Intent(ACTION_RETURN_TO_QUERTY));
    }

    public static void sendOnClearCorrectionsCache(Context aContext) {
        sendLocal(aContext, new Intent(ACTION_ON_CLEAR_CORRECTIONS_CACHE));
    }

    public static void sendOnPermissionChanged(Context aContext) {
        // This is the only event sent through Context.sendBroadcast(), so it reaches receivers
        // outside the local manager, including any that are registered through
        // registerToOnPermissionChanged().
        final Intent intent = new Intent(ACTION_ON_PERMISSION_CHANGED);
        sendGlobal(aContext, intent);
    }



    public static void registerToReturnToQuerty(Context aContext, BroadcastReceiver aReceiver) {
        // Local registration: only sendLocal() broadcasts from this process can reach the
        // receiver.
        registerLocal(aContext, new IntentFilter(ACTION_RETURN_TO_QUERTY), aReceiver);
    }

    public static void registerToOnGifSearchButton(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_ON_GIF_SEARCH_BUTTON), aReceiver);
    }

    public static void registerToOnEmojiSearchButton(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_ON_EMOJI_SEARCH_BUTTON), aReceiver);
    }

    public static void registerToOpenWebBrowserDialog(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_OPEN_WEB_BROWSER_DIALOG), aReceiver);
    }

    public static void registerToOpenGingerZone(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_OPEN_GINGER_ZONE), aReceiver);
    }

    /**
     * Receivers can tell keyboard sessions from app sessions by the kbSession and appSession
     * extras.
     */
    public static void registerToStartSession(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_START_SESSION), aReceiver);
    }

    public static void registerToUserSignedOut(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_USER_SIGNED_OUT), aReceiver);
    }


    /**
     * Register to events from the register-screen, that raised to signal a result - for example, LOGIN
     */
    public static void registerToRegistertionScreenResult(Context aContext, BroadcastReceiver aReceiver) {
        // Pairs with sendRegistrationScreenResult(); the result is under
        // EXTRA_USER_SIGNED_IN_RESULT and the ID under EXTRA_REQUEST_ID.
        registerLocal(aContext, new IntentFilter(ACTION_USER_SIGNED_IN_RESULT), aReceiver);
    }

    public static void registerToOnKeyboardHidden(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_KEYBOARD_HIDDEN), aReceiver);
    }

    public static void registerToOnKeyboardIdle(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_KEYBOARD_IDLE), aReceiver);
    }

    public static void registerToOnKeyboardWritingIdle(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_KEYBOARD_WRITING_IDLE), aReceiver);
    }

    public static void registerToGingerUserCreation(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_REGISTER_TO_GINGER_USER_CREATION), aReceiver);
    }

    public static void registerToOpenRephraseDialog(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_OPEN_REPHRASE_DIALOG), aReceiver);
    }

    public static void registerToOnClearCorrectionsCache(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_ON_CLEAR_CORRECTIONS_CACHE), aReceiver);
    }

    public static void registerToOnBoardingLoaderState(Context aContext, BroadcastReceiver aReceiver) {
        registerLocal(aContext, new IntentFilter(ACTION_ON_BOARDING_LOADER), aReceiver);
    }

    public static void registerToOnPermissionChanged(Context aContext, BroadcastReceiver aReceiver) {
        // Global registration, so this receiver must be removed with unregisterGlobal();
        // unregisterLocal() only touches LocalBroadcastManager.
        registerGlobal(aContext, new IntentFilter(ACTION_ON_PERMISSION_CHANGED), aReceiver);
    }

    private static void sendLocal(Context aContext, Intent aIntent) {
        // getInstance() returns one manager per process, so sends and registrations made through
        // different Contexts still reach each other.
        LocalBroadcastManager.getInstance(aContext).sendBroadcast(aIntent);
    }

    private static void sendGlobal(Context aContext, Intent aIntent) {
        aContext.sendBroadcast(aIntent);
    }

    private static void registerLocal(Context aContext,
                                      IntentFilter aFilter,
                                      BroadcastReceiver aReceiver) {
        LocalBroadcastManager.getInstance(aContext)
                .registerReceiver(aReceiver, aFilter);
    }

    private static void registerGlobal(Context aContext, IntentFilter aIntentFilter, BroadcastReceiver aReceiver) {
        // From API 26 the overload with flags is used, and RECEIVER_EXPORTED lets the receiver
        // accept broadcasts from other apps; recent Android versions reject registration of such
        // receivers without an explicit exported flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            aContext.registerReceiver(aReceiver, aIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            // Older versions have no flags overload, and the receiver is registered without one.
            aContext.registerReceiver(aReceiver, aIntentFilter);
        }


    }

    public static void unregisterLocal(Context aContext, BroadcastReceiver aReceiver) {
        // Removes the receiver from every local filter it was registered with.
        LocalBroadcastManager.getInstance(aContext)
                .unregisterReceiver(aReceiver);
    }

    public static void unregisterGlobal(Context aContext, BroadcastReceiver aReceiver) {
        // Any exception is swallowed, such as the IllegalArgumentException thrown for a receiver
        // that was never registered, so calling this twice does no harm.
        try {
            aContext.unregisterReceiver(aReceiver);
        } catch (Exception e) {
        }
    }


}
