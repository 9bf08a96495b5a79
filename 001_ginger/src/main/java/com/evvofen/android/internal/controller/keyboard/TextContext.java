/*
 * Hands plain String copies of all three texts to the base class and keeps the selected text
 * itself as given, so any spans on it survive. None of the three arguments may be null, because
 * each is converted with toString.
 */
package com.evvofen.android.internal.controller.keyboard;

/**
 * The text around the cursor as read from the editor: the keyboard's TextContext
 * (org.draterio.pckeyboard.ginger.TextContext, text before and after the cursor) plus the
 * selected text, which that one does not keep.
 */
public class TextContext extends org.draterio.pckeyboard.ginger.TextContext {

    private final CharSequence iSelectedText;

    public TextContext(CharSequence aTextBefore, CharSequence aTextAfter, CharSequence aSelectedText) {
        super(aTextBefore.toString(), aTextAfter.toString(), aSelectedText.toString());
        iSelectedText = aSelectedText;
    }

    public CharSequence getTextBefore() {
        return getLeadingText();
    }

    public CharSequence getTextAfter() {
        return getTrailingText();
    }

    public CharSequence getSelectedText() {
        return iSelectedText;
    }
}
