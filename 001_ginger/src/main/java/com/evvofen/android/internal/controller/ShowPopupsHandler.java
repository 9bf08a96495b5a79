/*
 * A two-method callback, one method per popup, each reporting only through its boolean result.
 */
package com.evvofen.android.internal.controller;

/**
 * Shows the app's prompt popups over the keyboard when AppController asks; each method answers
 * whether the popup was shown.
 */
public interface ShowPopupsHandler {
    boolean onShowRateUsPopup();

    boolean onShowShareAppPopup();
}
