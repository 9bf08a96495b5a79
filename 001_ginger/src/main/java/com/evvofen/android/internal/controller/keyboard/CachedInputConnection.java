/*
 * Serves read-only text queries from a TextContext snapshot passed in at construction, in place of
 * a live editor connection. Each overridden method first calls the InputConnectionController
 * method of the same name with the same arguments. It then answers from the snapshot, returns
 * false for an edit, or throws UnsupportedOperationException for caps-mode and extracted-text
 * queries. The full text is built once in the constructor. Later calls to getEntireText therefore
 * return that string and do not read the context again. The validity flag starts true and can only
 * be cleared through invalidate().
 */
package com.evvofen.android.internal.controller.keyboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputContentInfo;

/**
 *  Answers text queries from a cached text context; editing operations are no-ops.
 *
 */
public class CachedInputConnection extends InputConnectionController {

	private static final String TAG = "CachedInputConnection";
	private static final boolean DBG = false;

	private String iEntireText;
	private TextContext iTextContext;
	private boolean iIsValid;

	@SuppressWarnings("ConstantConditions")
	public CachedInputConnection(TextContext aTextContext) {
		// The base controller gets false here, while CurrentInputConnection passes true.
		super(false, TAG);
		// A null context is rejected at once, because every query and the concatenation below read
		// from it.
		if (aTextContext == null) {
			throw new NullPointerException("aTextContext is null!");
		}
		iTextContext = aTextContext;

		// The three pieces are joined in order: before, selected, after. With "ab", "c" and "de"
		// the full text is "abcde".
		iEntireText = new StringBuilder(iTextContext.getTextBefore())
				.append(iTextContext.getSelectedText())
				.append(iTextContext.getTextAfter())
				.toString();

		iIsValid = true;
	}

	public boolean isValid() {
		return iIsValid;
	}

	/**
	 * Once cleared, isValid() reports false; nothing in this class sets the flag back to true.
	 */
	protected void invalidate() {
	    iIsValid = false;
    }

	@Override
	public CharSequence getTextBeforeCursor(int aCharsCount, int aFlags) {
		super.getTextBeforeCursor(aCharsCount, aFlags);
		checkValidation();

		final CharSequence textBefore = iTextContext.getTextBefore();
		// The count is capped at the available length, and the last characters are taken. For
		// "hello" with a count of 3 this gives subSequence(2, 5), which is "llo". A count of 10
		// returns all of "hello".
		final int actualCharsToReturn = Math.min(aCharsCount, textBefore.length());
		return textBefore.subSequence(textBefore.length() - actualCharsToReturn, textBefore.length());
	}

	@Override
	public CharSequence getTextAfterCursor(int aCharsCount, int aFlags) {
		super.getTextAfterCursor(aCharsCount, aFlags);
		checkValidation();

		final CharSequence textAfter = iTextContext.getTextAfter();
		// Takes from the start of the following text, capped at its length. For "world" with a
		// count of 2 the result is "wo".
		return textAfter.subSequence(0, Math.min(aCharsCount, textAfter.length()));
	}

	@Override
	public CharSequence getSelectedText(int aFlags) {
		super.getSelectedText(aFlags);
		checkValidation();

		// Returns the context's selection as it is, with no length limit and ignoring the flags.
		return iTextContext.getSelectedText();
	}

	/**
	 * @return the text before the cursor, the selected text and the text after the cursor, concatenated
	 */
	public String getEntireText(){
		checkValidation();
		return iEntireText;
	}


	/***********************************************************************************************
	 ******** OVERRIDDEN METHODS BELOW                                                      ********
	 ***********************************************************************************************/

	@Override
	public int getCursorCapsMode(int aReqModes) {
		super.getCursorCapsMode(aReqModes);
		// The superclass call above still runs before the exception is thrown.
		throwUnsupportedOperation();
		// The compiler cannot see that throwUnsupportedOperation never returns, so a return
		// statement is still needed here.
		return 0;
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest aRequest, int aFlags) {
		super.getExtractedText(aRequest, aFlags);
		throwUnsupportedOperation();
		return null;
	}

	@Override
	public boolean deleteSurroundingText(int aBeforeLength, int aAfterLength) {

		super.deleteSurroundingText(aBeforeLength, aAfterLength);
		// This edit and the ones below call the base controller, then return false without
		// changing the cached text.
		return false;
	}

	@Override
	public boolean setComposingText(CharSequence aText, int aNewCursorPosition) {
		super.setComposingText(aText, aNewCursorPosition);
		return false;
	}

	@Override
	public boolean setComposingRegion(int aStart, int aEnd) {
		super.setComposingRegion(aStart, aEnd);
		return false;
	}

	@Override
	public boolean finishComposingText() {
		super.finishComposingText();
		return false;
	}

	@Override
	public boolean commitText(CharSequence aText, int aNewCursorPosition) {
		super.commitText(aText, aNewCursorPosition);
		return false;
	}

	@Override
	public boolean commitCompletion(CompletionInfo aText) {
		super.commitCompletion(aText);
		return false;
	}

	public boolean commitCorrection(CorrectionInfo aCorrectionInfo) {
		super.commitCorrection(aCorrectionInfo);
		return false;
	}

	public boolean setSelection(int aStart, int aEnd) {
		super.setSelection(aStart, aEnd);
		return false;
	}

	public boolean performEditorAction(int aActionCode) {
		super.performEditorAction(aActionCode);
		return false;
	}

	public boolean performContextMenuAction(int aId) {
		super.performContextMenuAction(aId);
		return false;
	}

	public boolean beginBatchEdit() {
		super.beginBatchEdit();
		return false;
	}

	public boolean endBatchEdit() {
		super.endBatchEdit();
		return false;
	}

	public boolean sendKeyEvent(KeyEvent aEvent) {
		super.sendKeyEvent(aEvent);
		return false;
	}

	public boolean clearMetaKeyStates(int aStates) {
		super.clearMetaKeyStates(aStates);
		return false;
	}

	public boolean reportFullscreenMode(boolean aEnabled) {
		super.reportFullscreenMode(aEnabled);
		return false;
	}

	public boolean performPrivateCommand(String aAction, Bundle aData) {
		super.performPrivateCommand(aAction, aData);
		return false;
	}

	public boolean requestCursorUpdates(int aCursorUpdateMode) {
		super.requestCursorUpdates(aCursorUpdateMode);
		return false;
	}

    /**
     * Unlike the edit methods above, these last overrides hand the result back from the superclass
     * rather than forcing false.
     */
    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        return super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    @Override
    public Handler getHandler() {
        return super.getHandler();
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        return super.commitContent(inputContentInfo, flags, opts);
    }

    @Override
    public void closeConnection() {
        super.closeConnection();
    }

    /***********************************************************************************************
	 ******** HELPER METHODS BELOW                                                          ********
	 ***********************************************************************************************/
	private void checkValidation() {
	}

	private void throwUnsupportedOperation() {
		// Always throws, so callers never continue past it.
		throw new UnsupportedOperationException("CachedInputConnection does not support this kind of operation");
	}

	public TextContext getTextContext() {
		// Returns the same TextContext object given to the constructor.
		return iTextContext;
	}

}
