/*
 * A plain holder of public, mutable fields for one auto-replacement. It keeps the editor text and
 * cursor ends before and after the replacement, the typed word and the word that replaced it, the
 * separator, and how the replacement ended. Nothing is checked or derived here, and callers fill
 * and read the fields directly.
 */
package com.evvofen.android.internal.view.wp;

/**
 * The last automatic replacement of a typed word, kept so that a backspace right after it can
 * put the typed word back.
 */
public class GingerAutoReplaceObject {

    /** Editor text up to the replaced word's end, before and after the replacement. */
    public String mLastAutoReplaceTextBeforeReplace;
    public String mLastAutoReplaceTextAfterReplace;
    /** The word as the user typed it, and the word that replaced it. */
    public String mLastAutoReplaceTokenBefore;
    public String mLastAutoReplaceSuggestion;
    /** Cursor positions after the typed word and after the replacement. */
    public int mLastAutoReplaceBeforeCursorEnd;
    public int mLastAutoReplaceAfterCursorEnd;
    /** Set when a replacement was just made, until the editor reports the new text. */
    public boolean mAutoReplaceJustAdded;
    /** The typed word's part after the last composing span. */
    public String mCurrentToken;
    /** The separator typed after the word (space, enter or punctuation). */
    public String mLastAutoReplaceSeparator;
    public boolean mLastAutoReplaceHasSpaceAtEnd;
    public boolean mLastAutoReplaceDoubleSpace;
    public boolean mLastAutoReplaceEnter;
    /** The replacement was a quick fix of a word, not a completion. */
    public boolean mLastAutoReplaceQuickFix;

    /**
     * The arguments map one to one, in field order, onto the fields; nulls and any cursor values
     * are stored as given.
     */
    public GingerAutoReplaceObject(String aTextBeforeReplace, String aTextAfterReplace, String aTokenBefore,
                                   String aSuggestion, int aBeforeCursorEnd, int aAfterCursorEnd,
                                   boolean aJustAdded, String aCurrentToken, String aSeparator,
                                   boolean aHasSpaceAtEnd, boolean aDoubleSpace, boolean aEnter, boolean aQuickFix) {
        mLastAutoReplaceTextBeforeReplace = aTextBeforeReplace;
        mLastAutoReplaceTextAfterReplace = aTextAfterReplace;
        mLastAutoReplaceTokenBefore = aTokenBefore;
        mLastAutoReplaceSuggestion = aSuggestion;
        mLastAutoReplaceBeforeCursorEnd = aBeforeCursorEnd;
        mLastAutoReplaceAfterCursorEnd = aAfterCursorEnd;
        mAutoReplaceJustAdded = aJustAdded;
        mCurrentToken = aCurrentToken;
        mLastAutoReplaceSeparator = aSeparator;
        mLastAutoReplaceHasSpaceAtEnd = aHasSpaceAtEnd;
        mLastAutoReplaceDoubleSpace = aDoubleSpace;
        mLastAutoReplaceEnter = aEnter;
        mLastAutoReplaceQuickFix = aQuickFix;
    }

    /**
     * Copies every field of aOther, so later changes to either object's fields leave the other
     * unchanged; the strings are shared, and a String cannot be changed.
     */
    public GingerAutoReplaceObject(GingerAutoReplaceObject aOther) {
        this(aOther.mLastAutoReplaceTextBeforeReplace, aOther.mLastAutoReplaceTextAfterReplace,
                aOther.mLastAutoReplaceTokenBefore, aOther.mLastAutoReplaceSuggestion,
                aOther.mLastAutoReplaceBeforeCursorEnd, aOther.mLastAutoReplaceAfterCursorEnd,
                aOther.mAutoReplaceJustAdded, aOther.mCurrentToken, aOther.mLastAutoReplaceSeparator,
                aOther.mLastAutoReplaceHasSpaceAtEnd, aOther.mLastAutoReplaceDoubleSpace,
                aOther.mLastAutoReplaceEnter, aOther.mLastAutoReplaceQuickFix);
    }
}
