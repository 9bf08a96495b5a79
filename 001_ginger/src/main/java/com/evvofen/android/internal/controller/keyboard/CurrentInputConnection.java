/*
 * Wraps a live Android InputConnection and forwards each call to it. Most overridden methods first
 * call the matching InputConnectionController method. Calls that can change the editor's text
 * include deletes, commits, composing text, key events, and editor, context-menu and private
 * commands. For these, a true result is reported to the KeyboardController singleton through
 * onTextUpdated. finishComposingText instead notifies the InputConnectionEvents object. Selection,
 * composing-region, batch-edit and query calls pass the editor's result back with no notification.
 * flashRegion highlights a span by committing a correction whose old and new text are the same.
 */
package com.evvofen.android.internal.controller.keyboard;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

public class CurrentInputConnection extends InputConnectionController {
	
    private static final boolean DBG = false;
    private static final String TAG = "CurrentInputConnection";
    
    private final InputConnection                  iInputConnection;
    private final InputConnectionEvents            iInputConnectionEvents;

    private long                             iTimeMeasure;

    public CurrentInputConnection(InputConnection aInputConnection, InputConnectionEvents aInputConnectionEvents) {
        // The base controller gets true here, while CachedInputConnection passes false.
        super(true, TAG);

        // Both collaborators are required, because every forwarded call and every notification
        // uses them.
        if(aInputConnection == null) {
            throw new NullPointerException("aInputConnection cannot be null!");
        }
		
        if(aInputConnectionEvents == null) {
            throw new NullPointerException("aInputConnectionEvents cannot be null!");
        }

        iInputConnection = aInputConnection;
        // On Android Q (API 29) and later, the wrapper asks the editor for an immediate cursor
        // update as soon as it is built.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            aInputConnection.requestCursorUpdates(InputConnection.CURSOR_UPDATE_IMMEDIATE);
        }
        iInputConnectionEvents = aInputConnectionEvents;
    }

    /***********************************************************************************************
	 ******** OVERRIDDEN METHODS BELOW                                                      ********
	 ***********************************************************************************************/

    @Override
    public CharSequence getTextBeforeCursor(int aCharsCount, int aFlags) {
		super.getTextBeforeCursor(aCharsCount, aFlags);
		
    	// The timing hooks wrap only the forwarded call, not the superclass call before it.
    	startTimeMeasure();
    	CharSequence lCharSequence = iInputConnection.getTextBeforeCursor(aCharsCount, aFlags);
    	stopTimeMeasure("getTextBeforeCursor()");
    	
		return lCharSequence;
	}

	@Override
	public CharSequence getTextAfterCursor(int aCharsCount, int aFlags) {
		super.getTextAfterCursor(aCharsCount, aFlags);
    	
		startTimeMeasure();
    	CharSequence lCharSequence = iInputConnection.getTextAfterCursor(aCharsCount, aFlags);
    	stopTimeMeasure("getTextAfterCursor()");
    	
		return lCharSequence;
	}

	@Override
	public CharSequence getSelectedText(int aFlags) {
		super.getSelectedText(aFlags);
		
    	startTimeMeasure();
    	CharSequence lCharSequence = iInputConnection.getSelectedText(aFlags);
    	stopTimeMeasure("getSelectedText()");
    	
		return lCharSequence;
	}

	@Override
	public int getCursorCapsMode(int aReqModes) {
		super.getCursorCapsMode(aReqModes);
		
		// Caps-mode queries are forwarded with no timing and no notification.
		return iInputConnection.getCursorCapsMode(aReqModes);
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest aRequest, int aFlags) {
		super.getExtractedText(aRequest, aFlags);
		
		return iInputConnection.getExtractedText(aRequest, aFlags);
	}

	@Override
	public boolean deleteSurroundingText(int aBeforeLength, int aAfterLength) {
		super.deleteSurroundingText(aBeforeLength, aAfterLength);

		final boolean isTextUpdated = iInputConnection.deleteSurroundingText(aBeforeLength, aAfterLength);
		// The KeyboardController is notified only when the editor reports success. A false result
		// is still returned unchanged.
		if (isTextUpdated) KeyboardController.getInstance().onTextUpdated();
		return isTextUpdated;
	}

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {

        // commitContent exists on InputConnection only from API 25 (N_MR1). Below that level the
        // method returns false before it calls the superclass or the editor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return false;
        
        super.commitContent(inputContentInfo, flags, opts);

        final boolean isTextUpdated = iInputConnection.commitContent(inputContentInfo, flags, opts);
        if(isTextUpdated) KeyboardController.getInstance().onTextUpdated();
        return isTextUpdated;
    }

    @Override
	public boolean setComposingText(CharSequence aText, int aNewCursorPosition) {
		super.setComposingText(aText, aNewCursorPosition);

		final boolean isTextUpdated = iInputConnection.setComposingText(aText, aNewCursorPosition);
		if(isTextUpdated) KeyboardController.getInstance().onTextUpdated();
		return isTextUpdated;
	}

	@Override
	public boolean setComposingRegion(int aStart, int aEnd) {
		super.setComposingRegion(aStart, aEnd);
		
		// Changing the composing region does not count as a text update, so no notification is
		// sent.
		return iInputConnection.setComposingRegion(aStart, aEnd);
	}

	@Override
	public boolean finishComposingText() {
		super.finishComposingText();

		final boolean isTextUpdated = iInputConnection.finishComposingText();
		// A finished composition is reported through the events object, not through
		// KeyboardController.
		if(isTextUpdated) iInputConnectionEvents.sendOnFinishComposingText();
		return isTextUpdated;
	}

	@Override
	public boolean commitText(CharSequence aText, int aNewCursorPosition) {
		super.commitText(aText, aNewCursorPosition);

		final boolean isTextUpdated = iInputConnection.commitText(aText, aNewCursorPosition);
		if (isTextUpdated) KeyboardController.getInstance().onTextUpdated();
		return isTextUpdated;
	}

	@Override
	public boolean commitCompletion(CompletionInfo aText) {
		super.commitCompletion(aText);

		final boolean isTextUpdated = iInputConnection.commitCompletion(aText);
		if (isTextUpdated) KeyboardController.getInstance().onTextUpdated();
		return isTextUpdated;
	}

	@Override
    public boolean commitCorrection(CorrectionInfo aCorrectionInfo) {
		super.commitCorrection(aCorrectionInfo);

		final boolean isTextUpdated = iInputConnection.commitCorrection(aCorrectionInfo);
        if (isTextUpdated) KeyboardController.getInstance().onTextUpdated();
        return isTextUpdated;
    }

    @Override
    public boolean setSelection(int aStart, int aEnd) {
		super.setSelection(aStart, aEnd);
		
		// Moving the selection is forwarded without any text-update notification.
		return iInputConnection.setSelection(aStart, aEnd);
	}

    @Override
    public boolean performEditorAction(int aActionCode) {
		super.performEditorAction(aActionCode);

		final boolean isTextUpdated = iInputConnection.performEditorAction(aActionCode);
		if (isTextUpdated) KeyboardController.getInstance().onTextUpdated();
        return isTextUpdated;
    }

    @Override
    public boolean performContextMenuAction(int aId) {
		super.performContextMenuAction(aId);

		final boolean isTextUpdated = iInputConnection.performContextMenuAction(aId);
		if (isTextUpdated) KeyboardController.getInstance().onTextUpdated();
		return isTextUpdated;
	}

    @Override
    public boolean beginBatchEdit() {
		super.beginBatchEdit();
		
		// Batch-edit brackets are forwarded as they are, and the editor's result is returned.
		return iInputConnection.beginBatchEdit();
	}

    @Override
    public boolean endBatchEdit() {
		super.endBatchEdit();
		
		return iInputConnection.endBatchEdit();
	}

    @Override
    public boolean sendKeyEvent(KeyEvent aEvent) {
		super.sendKeyEvent(aEvent);

		final boolean isTextUpdated = iInputConnection.sendKeyEvent(aEvent);
		if (isTextUpdated) KeyboardController.getInstance().onTextUpdated();
        return isTextUpdated;
    }

    @Override
    public boolean clearMetaKeyStates(int aStates) {
		super.clearMetaKeyStates(aStates);
    	
    	startTimeMeasure();
    	
    	// Clearing meta states is the one non-query call wrapped in the timing hooks.
    	boolean lClearMetaKeyStates = iInputConnection.clearMetaKeyStates(aStates);
    	stopTimeMeasure("clearMetaKeyStates()");
    	
		return lClearMetaKeyStates;
	}

    @Override
    public boolean reportFullscreenMode(boolean aEnabled) {
		super.reportFullscreenMode(aEnabled);
		
		return iInputConnection.reportFullscreenMode(aEnabled);
	}

    @Override
    public boolean performPrivateCommand(String aAction, Bundle aData) {
		super.performPrivateCommand(aAction, aData);

		final boolean isTextUpdated = iInputConnection.performPrivateCommand(aAction, aData);
		if (isTextUpdated) KeyboardController.getInstance().onTextUpdated();
        return isTextUpdated;
    }

    @Override
    public boolean requestCursorUpdates(int aCursorUpdateMode) {
		super.requestCursorUpdates(aCursorUpdateMode);
    	
    	return iInputConnection.requestCursorUpdates(aCursorUpdateMode);
	}
	
	/***********************************************************************************************
	 ******** HELPER FUNCTIONS BELOW                                                            ****
	 ***********************************************************************************************/

    private void startTimeMeasure() {
    }

    private void stopTimeMeasure(String aMethodName) {
    }	

    /**
     * Commits a correction over the given region with text of the same length, so the editor
     * highlights the region without changing its content.
     * @param aStart start of the region to flash
     * @param aEnd end of the region to flash
     * @return whether succeeded
     */
    public boolean flashRegion(int aStart, int aEnd) {
    	// An empty range has nothing to flash, so it returns false and commits nothing.
    	if(aStart == aEnd) {
    		return false;
    	}
    	
    	if(aStart > aEnd) {
    		aStart = aEnd;
    	}
    	
    	// Can't send text length in the correction info, we have to send dummy text
    	int lLength = aEnd - aStart;
    	StringBuffer lEmptyTextBuffer = new StringBuffer(lLength);
    	for (int i = 0; i < lLength; i++) {
    		lEmptyTextBuffer.append(' ');
		}
    	
    	return flashRegion(aStart, lEmptyTextBuffer.toString());
    }
    
    public boolean flashRegion(int aStart, String aLenOfText) {
    	// A negative start offset is rejected before any correction is built.
    	if (aStart < 0) {
    		return false;
    	}
    	
    	// A null or empty text gives a zero-length region, which is rejected.
    	if (aLenOfText == null || aLenOfText.length() == 0) {
    		return false;
    	}
    	
    	// This path calls the editor's commitCorrection directly. It skips both the base
    	// controller and the KeyboardController notification that commitCorrection above performs.
    	CorrectionInfo lCorrectionInfo = new CorrectionInfo(aStart, aLenOfText, aLenOfText);
    	return iInputConnection.commitCorrection(lCorrectionInfo);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // Unlike deleteSurroundingText, this skips the superclass call and sends no text-update
        // notification, even on success.
        return iInputConnection.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    @Override
    public Handler getHandler() {
        // Returns the wrapped editor connection's own handler.
        return iInputConnection.getHandler();
    }

    @Override
    public void closeConnection() {
        // Closes the wrapped connection directly, without calling the superclass first.
        iInputConnection.closeConnection();
    }
}
