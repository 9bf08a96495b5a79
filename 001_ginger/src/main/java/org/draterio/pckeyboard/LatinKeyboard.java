/*
 * Wraps a Keyboard built from an XML layout resource with two flags fixed at construction, and
 * scans the built keys for an empty one.
 */
package org.draterio.pckeyboard;

import android.content.Context;

/**
 * A layout of the Latin keyboard: the letters layout of a language or one of the symbols layouts.
 */
public class LatinKeyboard extends Keyboard {

    private final boolean mIsSymbols;
    private final boolean mIsChinese;

    public LatinKeyboard(Context context, int xmlLayoutResId, boolean isSymbols, boolean isChinese) {
        super(context, xmlLayoutResId);
        mIsSymbols = isSymbols;
        mIsChinese = isChinese;
    }

    public boolean isSymbolsKeyboard() {
        return mIsSymbols;
    }

    public boolean isChineseKeyboard() {
        return mIsChinese;
    }

    /** Whether the layout keeps a blank area for the handwriting pad (a key with no code and no label). */
    public boolean hasPlaceholderForDrawingPad() {
        for (Key key : getKeys()) {
            // A key is the blank area only when all three hold; the first such key ends the scan,
            // and a layout with none gives false.
            if (key.codes[0] == 0 && key.label == null && key.icon == null) {
                return true;
            }
        }
        return false;
    }
}
