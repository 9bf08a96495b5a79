/*
 * Builds TextContext snapshots of the text before, after and inside the selection from the
 * controller's current input connection. The number of characters asked for on each side is static
 * and shared between calls: it starts at 5000, then after each pull shrinks to the longer side
 * plus 200, and setCharsPullToStartAmount() restores it. For one editor flag, runs of newlines and
 * spaces at the outer edges of the pulled text are trimmed.
 */
package com.evvofen.android.internal.controller.keyboard;

import android.view.inputmethod.InputConnection;

public class TextContextFactory
{
    private static final String TAG = TextContextFactory.class.getSimpleName(); //$NON-NLS-1$
    private static final boolean DBG = false;

    private static final int CHARS_PULL_START_AMOUNT = 5000;
    private static final int CHARS_PULL_ADDITION_AMOUNT = 200;
    /**
     * Flag 0 asks the input connection for plain text without styles.
     */
    private static final int CHARS_PULL_FLAG = 0;
    /**
     * Shared by every create() call; KeyboardController resets it when an input view starts.
     */
    private static int sCharsPullAmount = CHARS_PULL_START_AMOUNT;

    public static TextContext create()
    {
        TextContext textContext = getTextContext();

        // Only for this flagged editor, a leading separator block before the cursor and trailing
        // separators after it are cut off.
        if (KeyboardController.getInstance().getEditorInfo().isInsideSamsungEmailEditor())
        {
            CharSequence charsBefore = textContext.getTextBefore();
            CharSequence charsAfter = textContext.getTextAfter();
            
            charsBefore = lTrimSeparators(charsBefore);
            charsAfter = rTrimSeparators(charsAfter);
            
            textContext = new TextContext(charsBefore, charsAfter, textContext.getSelectedText());
        }

        // Example: at 5000, a pull of 120 before and 30 after sets the amount to 320. If the next
        // pull returns exactly 320 on either side, the amount resets and create() recurses; that
        // nested call sees the start amount and takes the first branch, so it recurses at most
        // once.
        final int beforeCount = textContext.getTextBefore().length();
        final int afterCount = textContext.getTextAfter().length();
        // if a reduced pull amount was filled completely, there may be more text: pull again with the start amount
        if (sCharsPullAmount == CHARS_PULL_START_AMOUNT || (beforeCount != sCharsPullAmount && afterCount != sCharsPullAmount))
        {
            sCharsPullAmount = Math.max(beforeCount, afterCount) + CHARS_PULL_ADDITION_AMOUNT;
        }
        else
        {
            setCharsPullToStartAmount();
            textContext = create();
        }
        
        return textContext;
    }

    private static TextContext getTextContext()
    {
        CharSequence charsBefore = null;
        CharSequence charsAfter = null;
        CharSequence charsSelected = null;

        InputConnection currentInputConnection = KeyboardController.getInstance().getCurrentInputConnection();
        if (currentInputConnection != null)
        {
            charsBefore = currentInputConnection.getTextBeforeCursor(sCharsPullAmount, CHARS_PULL_FLAG);
            charsAfter = currentInputConnection.getTextAfterCursor(sCharsPullAmount, CHARS_PULL_FLAG);
            charsSelected = currentInputConnection.getSelectedText(CHARS_PULL_FLAG);

            // Drops one leading zero-width space (U+200B) from the text before the cursor.
            if (charsBefore != null && charsBefore.length() > 0 && charsBefore.charAt(0) == 0x200B)
            {
                charsBefore = charsBefore.subSequence(1, charsBefore.length());
            }
        }

        return new TextContext(returnCharsObject(charsBefore), returnCharsObject(charsAfter), returnCharsObject(charsSelected));
    }
    
    /**
     * Removes a leading block made of a newline, one or more spaces and a newline; "\n  \nabc"
     * becomes "abc", while "\n x" or "\nabc" stays unchanged.
     */
    private static CharSequence lTrimSeparators(CharSequence aChars)
    {
        if (aChars == null)
        {
            return ""; //$NON-NLS-1$
        }
        
        final int length = aChars.length();
        
        if (length > 1 && aChars.charAt(0) == '\n' && aChars.charAt(1) == ' ')
        {
            int i = 2;
            for ( ; i < length && aChars.charAt(i) == ' '; ++i);
            
            if (i < length && aChars.charAt(i) == '\n')
            {
                aChars = aChars.subSequence(i + 1, aChars.length());; 
            }
        }
        
        return aChars;
    }
    
    /**
     * Strips trailing newlines and spaces; text made only of them, or empty text, becomes "".
     */
    private static CharSequence rTrimSeparators(CharSequence aChars)
    {
        if (aChars == null)
        {
            return ""; //$NON-NLS-1$
        }
        
        for (int i = aChars.length() - 1; i >= 0; --i)
        {
            if (aChars.charAt(i) != '\n' && aChars.charAt(i) != ' ')
            {
                return aChars.subSequence(0, i + 1);
            }
        }

        return ""; //$NON-NLS-1$
    }

    /**
     * Turns null into "", so a TextContext is never built with null parts, even when there is no
     * connection.
     */
    private static CharSequence returnCharsObject(CharSequence aChars)
    {
        return aChars == null ? "" : aChars; //$NON-NLS-1$
    }
    
    public static void setCharsPullToStartAmount()
    {
        sCharsPullAmount = CHARS_PULL_START_AMOUNT;
    }
}
