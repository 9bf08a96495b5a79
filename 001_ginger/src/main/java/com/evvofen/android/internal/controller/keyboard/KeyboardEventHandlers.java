/*
 * A stack of back-key handlers: onBackPressed walks the list from newest to oldest and stops at
 * the first that consumes the key. Adding the same handler twice puts it in twice, and remove
 * drops only its first occurrence.
 */
package com.evvofen.android.internal.controller.keyboard;

import java.util.ArrayList;

/**
 * Handlers that want the keyboard's back key before the keyboard closes (e.g. a popup that can't
 * take focus); the last one added is asked first.
 */
public class KeyboardEventHandlers {

    public interface OnBackPressedHandler {
        /** @return true when the back key was consumed */
        boolean handleBackPressed();
    }

    private final ArrayList<OnBackPressedHandler> iOnBackPressedHandlers = new ArrayList<OnBackPressedHandler>();

    public void addOnBackPressedHandler(OnBackPressedHandler aHandler) {
        iOnBackPressedHandlers.add(aHandler);
    }

    public void removeOnBackPressedHandler(OnBackPressedHandler aHandler) {
        iOnBackPressedHandlers.remove(aHandler);
    }

    /** @return true when a handler consumed the back key */
    public boolean onBackPressed() {
        // Walking backwards lets the most recently added handler take the key before those added
        // earlier.
        for (int i = iOnBackPressedHandlers.size() - 1; i >= 0; i--) {
            if (iOnBackPressedHandlers.get(i).handleBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public void clearAllHandlers() {
        iOnBackPressedHandlers.clear();
    }
}
