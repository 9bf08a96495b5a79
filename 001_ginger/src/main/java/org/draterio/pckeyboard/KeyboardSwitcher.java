/*
 * Keeps up to three LatinKeyboard layouts, built lazily and cached by mode index, and puts the
 * chosen one on the keyboard view. Every page change goes through setKeyboardMode. It builds the
 * layout on first use, hands it to the view if one exists, then tells the listener. Shift means
 * two things: on the letters it is the layout's shift state, and on the symbols it swaps between
 * the two symbol pages.
 */
package org.draterio.pckeyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Owns the keyboard's input view and switches its layout between letters and the two symbols pages,
 * and the shift state of the letters.
 */
public class KeyboardSwitcher {

    public interface OnInputViewKeyboardChanged {
        void onInputViewKeyboardChanged(LatinKeyboard keyboard);
    }

    /**
     * These values index mKeyboards, so they must stay 0 to 2.
     */
    public static final int MODE_TEXT = 0;
    public static final int MODE_SYMBOLS = 1;
    public static final int MODE_SYMBOLS_SHIFTED = 2;

    private final Context mContext;
    private LatinKeyboardView mKeyboardView;
    private LatinKeyboard[] mKeyboards = new LatinKeyboard[3];
    private int mMode = MODE_TEXT;
    private int mThemeIndex;
    private OnInputViewKeyboardChanged mOnInputViewKeyboardChanged;

    public KeyboardSwitcher(Context context) {
        mContext = context;
    }

    /** Inflates the keyboard view inside its frame and shows the letters. */
    public LatinKeyboardView makeInputView(LatinKeyboardBaseView.OnKeyboardActionListener listener) {
        // Inflated without a parent; callers reach the frame through the keyboard view's
        // getParent.
        View frame = LayoutInflater.from(mContext).inflate(R.layout.input_keyboard, null);
        mKeyboardView = (LatinKeyboardView) frame.findViewById(R.id.LatinkeyboardBaseView);
        mKeyboardView.setOnKeyboardActionListener(listener);
        // A new view gets fresh layouts, which drops any built for an earlier view.
        mKeyboards = new LatinKeyboard[3];
        // Must come after the view and listener are set, so the letters reach the new view.
        setKeyboardMode(MODE_TEXT);
        return mKeyboardView;
    }

    /** The keyboard view (its frame is the service's input view); null before it is made. */
    public LatinKeyboardView getInputView() {
        return mKeyboardView;
    }

    public void setOnInputViewKeyboardUpdated(OnInputViewKeyboardChanged listener) {
        mOnInputViewKeyboardChanged = listener;
    }

    public void setCurrentThemeIndex(int themeIndex) {
        mThemeIndex = themeIndex;
        // Without a view only the index is stored.
        if (mKeyboardView != null) {
            mKeyboardView.updateThemeProps(true);
        }
    }

    public int getCurrentThemeIndex() {
        return mThemeIndex;
    }

    public void setKeyboardMode(int mode) {
        mMode = mode;
        if (mKeyboards[mode] == null) {
            // The letters use the qwerty layout, and the other two modes use the two symbol
            // layouts.
            int xml = mode == MODE_TEXT ? R.xml.kbd_qwerty : (mode == MODE_SYMBOLS ? R.xml.kbd_symbols : R.xml.kbd_symbols_shift);
            mKeyboards[mode] = new LatinKeyboard(mContext, xml, mode != MODE_TEXT, false);
        }
        if (mKeyboardView != null) {
            // Without a view the mode and layout are still recorded.
            mKeyboardView.setKeyboard(mKeyboards[mode]);
        }
        if (mOnInputViewKeyboardChanged != null) {
            mOnInputViewKeyboardChanged.onInputViewKeyboardChanged(mKeyboards[mode]);
        }
    }

    public LatinKeyboard getCurrentKeyboard() {
        return mKeyboards[mMode];
    }

    public boolean isAlphabetMode() {
        return mMode == MODE_TEXT;
    }

    /** Letters to the first symbols page and any symbols page back to the letters. */
    public void toggleSymbols() {
        setKeyboardMode(mMode == MODE_TEXT ? MODE_SYMBOLS : MODE_TEXT);
    }

    /** On letters: sets the shift state; on symbols: flips between the two symbols pages. */
    public void setShiftState(int shiftState) {
        if (mMode == MODE_TEXT) {
            // Redraws only when the layout's state really changed.
            if (getCurrentKeyboard() != null && getCurrentKeyboard().setShiftState(shiftState) && mKeyboardView != null) {
                mKeyboardView.invalidateAllKeys();
            }
        } else if (shiftState != Keyboard.SHIFT_OFF) {
            setKeyboardMode(mMode == MODE_SYMBOLS ? MODE_SYMBOLS_SHIFTED : MODE_SYMBOLS);
        }
    }

    public int getShiftState() {
        // The symbol pages always report SHIFT_OFF.
        return mMode == MODE_TEXT && getCurrentKeyboard() != null ? getCurrentKeyboard().getShiftState() : Keyboard.SHIFT_OFF;
    }
}
