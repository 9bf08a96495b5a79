/*
 * Shows PopupWindows offset from the top of the keyboard's input area. getKeyboardYPos reads the
 * KeyboardController singleton to find the window y of the input area's parent. showAtLocation
 * adds the caller's y to it and shows the popup only when a position exists.
 */
package com.evvofen.android.internal.utils;

import android.view.View;
import android.widget.PopupWindow;

import com.evvofen.android.internal.controller.keyboard.KeyboardController;

public class KeyboardPopupUtils {
    /**
     * A shared scratch array reused on every call; only the y slot is read.
     */
    private static int [] xy = new int[2];

    public static void showAtLocation(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        Integer keyboardYPos = getKeyboardYPos();
        // Null means no keyboard window is showing, so the popup is not shown at all.
        if (keyboardYPos == null) return;
        fixPopupsDefaultProperties(popupWindow);
        popupWindow.showAtLocation(
                parent,
                gravity,
                x,
                keyboardYPos + y
        );
    }

    public static Integer getKeyboardYPos() {
        if (!KeyboardController.isCreated()) return null;
        if (!KeyboardController.getInstance().isInputWindowShown()) return null;
        // Zero is returned when the window has not been updated to fullscreen, so the caller's y
        // is used unchanged.
        if (!KeyboardController.getInstance().isWindowUpdatedToFullscreen()) return 0;
        View keyboardRoot = KeyboardController.getInstance().getService().getWindow().getWindow().findViewById(android.R.id.inputArea);
        if (keyboardRoot == null) {
            throw new NullPointerException("inputArea view is null!");
        }
        if (keyboardRoot.getParent() == null) {
            throw new NullPointerException("inputArea.getParent() is null!");
        }
        xy[1] = 0;
        ((View)keyboardRoot.getParent()).getLocationInWindow(xy);
        return xy[1];
    }

    public static void fixPopupsDefaultProperties(PopupWindow popupWindow) {
        popupWindow.setAttachedInDecor(false);
    }
}
