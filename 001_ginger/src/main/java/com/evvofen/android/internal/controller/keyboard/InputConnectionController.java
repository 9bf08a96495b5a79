/*
 * Stub InputConnection that keeps no text of its own: its five read methods return null or zero,
 * and every other method first runs the write check and then reports failure. A connection built
 * with aCanWrite false throws IllegalInputConnectionException on any such call, naming the
 * connection in the message; one built with true returns false (null from getHandler) instead.
 * Read calls never throw, whatever the flag.
 */
package com.evvofen.android.internal.controller.keyboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

public class InputConnectionController implements InputConnection
    {
    private static final boolean DBG = false;
    private static final String TAG = "InputConnectionController";
    
    /**
     * Fixed at construction; decides whether checkWritingAccess throws or lets the call fall
     * through to its default result.
     */
    private final boolean iCanWrite;
    /**
     * Used only to name the connection in the exception message.
     */
    private final String iInputConnectionName;

    public InputConnectionController(boolean aCanWrite, String aInputConnectionName)
	{
	iCanWrite = aCanWrite;
	iInputConnectionName = aInputConnectionName;
	}

    // Update text
    @Override
    public boolean deleteSurroundingText(int aBeforeLength, int aAfterLength)
	{
	checkWritingAccess();
	// Returning false reports the edit as not carried out, since nothing here holds text to
	// change.
	return false;
	}

    @Override
    public boolean setComposingText(CharSequence aText, int aNewCursorPosition)
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean setComposingRegion(int aStart, int aEnd)
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean finishComposingText()
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean commitText(CharSequence aText, int aNewCursorPosition)
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean commitCompletion(CompletionInfo aText)
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean commitCorrection(CorrectionInfo aCorrectionInfo)
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean setSelection(int aStart, int aEnd)
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean performEditorAction(int aEditorAction)
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean performContextMenuAction(int aId)
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean beginBatchEdit()
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean endBatchEdit()
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean sendKeyEvent(KeyEvent aEvent)
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean clearMetaKeyStates(int aStates)
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean reportFullscreenMode(boolean aEnabled)
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean performPrivateCommand(String aAction, Bundle aData)
	{
	checkWritingAccess();
	return false;
	}

    @Override
    public boolean requestCursorUpdates(int aCursorUpdateMode)
	{
	checkWritingAccess();
	return false;
	}

    // Get text
    @Override
    public int getCursorCapsMode(int aReqModes)
	{
	// Zero requests no capitalisation mode, and this read skips the write check.
	return 0;
	}

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest aRequest, int aFlags)
	{
	// A null result means no extracted text is available.
	return null;
	}

    @Override
    public CharSequence getTextAfterCursor(int aN, int aFlags)
	{
	// When a null result like this reaches EditingUtils.getTextAfterCursor on its live-connection
	// path, it becomes an empty string.
	return null;
	}

    @Override
    public CharSequence getSelectedText(int aFlags)
	{
	return null;
	}

    @Override
    public CharSequence getTextBeforeCursor(int aN, int aFlags)
	{
	// When a null result like this reaches EditingUtils, getTextBeforeCursor turns it into an
	// empty string and inquireCursorPos into -1.
	return null;
	}

    @Override
    public boolean deleteSurroundingTextInCodePoints(int aBeforeLength, int aAfterLength)
	{
	checkWritingAccess();
	return false;
	}

	@Override
	public Handler getHandler() {
		// Even the handler lookup goes through the write check, so a read-only connection throws
		// here too.
		checkWritingAccess();
		return null;
	}

	@Override
	public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
		checkWritingAccess();
		return false;
	}

	@Override
	public void closeConnection() {
		// Closing the connection counts as a write, so a read-only connection throws here as well.
		checkWritingAccess();
	}

	private void checkWritingAccess()
	{
		// A single flag guards every mutating call, so a read-only connection fails loudly instead
		// of returning false quietly.
		if (!iCanWrite)
		{
			throw new IllegalInputConnectionException("You are tring to set text or attribute on non writable connection -> " + iInputConnectionName);
		}
	}
    }
