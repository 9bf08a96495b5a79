package com.evvofen.android.internal.controller.keyboard;

import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.evvofen.android.internal.utils.GingerFileProvider;
import com.evvofen.android.internal.utils.GingerTextUtils;

import java.io.File;

/**
 * Tracks what the user last did (typing, swiping or moving the cursor) and wraps editor text reads
 * and replacements, with per-editor workarounds for several email apps.
 */
public class EditingUtils
    {
    private static final boolean DBG = false;
    private static final String TAG = "EditingUtils";
	
    public static final int USER_INTERACTION_NAVIGATE_CURSOR = 0;
    public static final int USER_INTERACTION_TYPING = 1;
    public static final int USER_INTERACTION_SWIPING = 2;
    private static final long SEC = 1000;
    private int iLastKeyCode;
    private String iLastSwipedWord;
    private int iLastUserInteraction;
    
    /**
     * Zero means no suppression window is active; otherwise a wall-clock time in milliseconds
     * before which selection updates are treated as caused by our own typing.
     */
    private long iIgnoreUpdateSelectionUntil;
    
    private int iLastTouchEventAction = -1;
    private int iLastTouchEventX = -1;
    private int iLastTouchEventY = -1;
    private long iLastTouchEventTime;
    /**
     * Upper bound for the text read when inquiring the cursor position, so positions beyond 1000
     * characters are reported as 1000.
     */
    private static final int INQUIRE_POS_WITH_LEN_OF = 1000;
    

    /**
     * Indicates if editor is empty
     * 
     * @return true if editor is empty even if cursor is on middle
     */
    public boolean isEditorEmpty()
	{
	KeyboardController controller = KeyboardController.getInstance();

	// The cached connection, when valid, answers from its own copy of the text instead of querying
	// the editor.
	if (controller.isCachedInputConnectionValid())
	    return controller.getCachedInputConnection().getEntireText().length() == 0;
	
	InputConnection input = controller.getCurrentInputConnection();
	// With no connection the editor is reported as not empty, so callers never act on an unknown
	// editor as if it were blank.
	if (input == null)
	    return false;

	// One character on each side is enough to decide emptiness; a null read is treated as no text
	// on that side.
	CharSequence leftText = input.getTextBeforeCursor(1, 0);

	if (leftText != null)
	    if (leftText.length() > 0)
		return false;

	CharSequence rightText = input.getTextAfterCursor(1, 0);
	if (rightText != null)
	    if (rightText.length() > 0)
		return false;

	return true;
	}
    
    
    /**
     * Returns the character to send for a bracket key, mirrored for Hebrew input where the target
     * editor does not mirror it itself; non-bracket characters pass through unchanged.
     */
    public int flipBracketsIfNeeded(int aChar)
	{
	if (!GingerTextUtils.isBrackets(aChar))
	    return aChar;

	KeyboardController controller = KeyboardController.getInstance();

	// A null input language counts as Hebrew here, so brackets may be flipped before a language is
	// set.
	if (!controller.getInputLanguageParams().isHebrewLocale())
	    return aChar;

	if (!Build.BRAND.equalsIgnoreCase("samsung"))
	    {
	    // For all brands but Samsung the brackets are always flipped.
	    return GingerTextUtils.flipBrackets(aChar);
	    }

	// ** Samsung section **

	if (controller.getEditorInfo().isInsideSamsungEmailEditor())
	    {
	    // Inside the Samsung email composer, or the Samsung email app from
	    // version 5 on, the brackets are flipped.

	    if (controller.getEditorInfo().getPackageName().equals("com.samsung.android.email.composer"))
		return GingerTextUtils.flipBrackets(aChar);

	    PackageInfo info = controller.getEditorInfo().getPackageInfo();
	    if (info != null)
		{
		// Only the first character of the version name is compared, so "10.x" reads as '1' and is
		// not flipped; a null versionName would throw here.
		char version = info.versionName.charAt(0);

		if (version >= '5')
		    return GingerTextUtils.flipBrackets(aChar);
		}
	    }

	if (controller.getUpdateSelectionParams().isComposingText())
	    {
	    // While composing text the brackets are flipped.
	    return GingerTextUtils.flipBrackets(aChar);
	    }

	// Samsung's native editor don't need brackets flipping
	return aChar;

	}
 
    public boolean replace(int aBegin, int aEnd, String aString)
	{
	return replace(aBegin, aEnd, aString, false);
	}

    public boolean replace(int aBegin, int aEnd, String aString, boolean aShouldComposeAtEnd)
	{
	final InputConnection input = KeyboardController.getInstance().getCurrentInputConnection();
	if (input == null)
	    return false;

	final EditorInfoEx editorInfo = KeyboardController.getInstance().getEditorInfo();

	// Positive when the replacement is shorter than the replaced range, e.g. begin 0, end 5, "abc"
	// gives 2.
	final int spacesToAdd = aEnd - aBegin - aString.length();

	if (editorInfo.isInsideHTCEmailEditor() && (spacesToAdd > 0) && (aBegin == 0))
	    {
	    // Pad the replacement with spaces to the replaced length, then
	    // delete the padding again.
	    input.setComposingRegion(aBegin, aEnd);
	    String spaces = "";
	    // Builds spacesToAdd spaces, e.g. 2 gives "  ", which are deleted again right after the
	    // commit.
	    for (int i = 0; i < spacesToAdd; i++)
		spaces += " ";

	    input.setComposingText(aString + spaces, 1);
	    input.finishComposingText();

	    input.deleteSurroundingText(spaces.length(), 0);
	    return true;
	    }
	// An empty range is an insertion: the cursor is placed at aBegin and the text committed there.
	if ((aBegin == aEnd) && !editorInfo.isInsideHTCEmailEditor())
	    {
	    input.finishComposingText();
	    if (editorInfo.isInsideSamsungEmailEditor())
	    	{
	    	// Write a dummy selection change on 0,0 and a following real selection change
	    	// (probably cursor position). this makes this email editor to behave like other editors
	    	input.setSelection(0, 0);
	    	}
	    
	    input.setSelection(aBegin, aBegin);
	    if(editorInfo.isInsideLGG2EmailEditor())
	    	{
	    	GingerTextUtils.commitForLGEmailEditor(aString, 1, input);
	    	}
	    else
	    	{
	    	input.commitText(aString, 1);
	    	}
	    }
	else
	    {
	    if (editorInfo.isInsideSamsungEmailEditor())
		{
		// Write a dummy selection change on 0,0 and a following real selection change
		// (probably cursor position). this makes this email editor to behave like other editors
		input.setSelection(0, 0);
		}
	    else if (editorInfo.isInsideHTCEmailEditor() || editorInfo.isInsideLGG2EmailEditor())
		{
		input.setSelection(aBegin, aEnd);
		}
	    else if (editorInfo.isInsideLGG3EmailEditor())
		{
		input.finishComposingText();
		// Reads the character before the cursor and re-commits it over aBegin..aBegin+1 before the
		// composing region is set.
		CharSequence lastChar = input.getTextBeforeCursor(1, 1);
		input.setSelection(aBegin, aBegin + 1);
		input.commitText(lastChar, 1);
		}

	    if (editorInfo.isInsideLGG2EmailEditor())
		{
		input.finishComposingText();
		}

	    input.setComposingRegion(aBegin, aEnd);
	    input.setComposingText(aString, 1);
		
		// Leaving the text composing lets a caller keep editing the replaced word; otherwise it is
		// committed at once.
		if ( !aShouldComposeAtEnd )
		{
		input.finishComposingText();
		}
	    }
	return true;
	}
 
    
    
    public CharSequence getTextBeforeCursor(int aNumOfChars)
	{
	KeyboardController controller = KeyboardController.getInstance();
	if (controller.isCachedInputConnectionValid()){
		CharSequence currentText = controller.getCachedInputConnection().getTextBeforeCursor(aNumOfChars, 0);
		return currentText;
	}

	InputConnection input = controller.getCurrentInputConnection();
	// Callers always get a non-null result from the editor path; the cached path returns whatever
	// the cache returns.
	if (input == null)
	    return "";

	CharSequence charSequence = input.getTextBeforeCursor(aNumOfChars, 0);
	if (charSequence == null)
	    return "";
	
	return charSequence;
	}
    
    public CharSequence getTextAfterCursor(int aNumOfChars)
	{
	KeyboardController controller = KeyboardController.getInstance();
	if (controller.isCachedInputConnectionValid())
	    return controller.getCachedInputConnection().getTextAfterCursor(aNumOfChars, 0);

	InputConnection input = controller.getCurrentInputConnection();
	if (input == null)
	    return "";

	CharSequence charSequence = input.getTextAfterCursor(aNumOfChars, 0);
	if (charSequence == null)
	    return "";

	return charSequence;

	}
	
	public int inquireCursorPos()
	{
		InputConnection input = KeyboardController.getInstance().getCurrentInputConnection();
		
		if (input == null)
		{
		    // -1 means the position is unknown, either with no connection or when the editor
		    // returns null.
		    return -1;
		}
		
		CharSequence leftText = input.getTextBeforeCursor(INQUIRE_POS_WITH_LEN_OF, 0);
	
		if (leftText == null)
		{
		    return -1;
		}
		
		return leftText.length();
	}
    public CharSequence getContextTextForWP()
	{
	// Left context string for Word Predictions.
	CharSequence textBeforeCursor = getTextBeforeCursor(30);
	
	if (textBeforeCursor == null)
	    return "";

	return textBeforeCursor;
	}
        
    public String getEntireText()
	{
	KeyboardController controller = KeyboardController.getInstance();

	// Unlike the other readers this does not check that the cache is valid or present.
	return controller.getCachedInputConnection().getEntireText();

	}

	public int getLastKeyCode() {
		return iLastKeyCode;
	}
	
	public void setLastKeyCode(int aCode) {
		iLastKeyCode = aCode;
		iLastUserInteraction = USER_INTERACTION_TYPING;
		// Selection updates arriving within 500 ms of a key press are attributed to typing, not
		// cursor navigation.
		iIgnoreUpdateSelectionUntil = System.currentTimeMillis() + 500;
	}
	
	public void setLastSwipedWord(String aWord) {
		iLastSwipedWord = aWord;
		iLastUserInteraction = USER_INTERACTION_SWIPING;
		iIgnoreUpdateSelectionUntil = System.currentTimeMillis() + 500;
	}
	
	public void onUpdateSelection() {
		// Once the window has passed, the next selection update marks cursor navigation and clears
		// the window.
		if (iIgnoreUpdateSelectionUntil == 0 || iIgnoreUpdateSelectionUntil < System.currentTimeMillis())
			{
			iLastUserInteraction = USER_INTERACTION_NAVIGATE_CURSOR;
			iIgnoreUpdateSelectionUntil = 0;
			}
	}

	public int getLastUserInteraction() {
		return iLastUserInteraction;
	}
	
	public void setLastTouchEvent(MotionEvent aTouchEvent) {
		iLastTouchEventAction = aTouchEvent.getAction();
		iLastTouchEventX = (int)aTouchEvent.getX();
		iLastTouchEventY = (int)aTouchEvent.getY();
		iLastTouchEventTime = System.currentTimeMillis();
	}
	
	public int getLastTouchEventAction() {
		return iLastTouchEventAction;
	}

	public int getLastTouchEventX() {
		return iLastTouchEventX;
	}

	public int getLastTouchEventY() {
		return iLastTouchEventY;
	}

	public long getLastTouchEventTime() {
		return iLastTouchEventTime;
	}
	
	/**
	 * Commits "something" to the editor, with any type of formatting.
	 * @param aContentAsFile the content as a file object.
	 * @param aMimeType the mime type of the content
	 * @param aDescription description of content to be used as the alt name for the image.
	 * @param checkIfSupported true if we need to check if the content is supparted before commiting it.
	 * @return true if content was successfully committed
	 */
	public boolean commitContent(File aContentAsFile, String aMimeType, String aDescription, boolean checkIfSupported)
	{
		// Always checks support here, regardless of checkIfSupported, before creating a URI for
		// the file.
		if (!isCommitContentSupported(aMimeType))
		{
			return false;
		}
		
		Uri uri = GingerFileProvider.getUriForFile(KeyboardController.getInstance().getService(), "com.evvofen.keyboard", aContentAsFile);
		return commitContent(uri, aMimeType, aDescription, checkIfSupported);
	}
	
	/**
	 * Commits "something" to the editor, with any type of formatting.
	 * @param aContentUri the URI of the content to be commited.
	 * @param aMimeType the mime type of the content
	 * @param aDescription description of content to be used as the alt name for the image.
	 * @param checkIfSupported true if we need to check if the content is supparted before commiting it.
	 * @return true if content was successfully committed
	 */
	public boolean commitContent(Uri aContentUri, String aMimeType, String aDescription, boolean checkIfSupported)
		{
		if (checkIfSupported && !isCommitContentSupported(aMimeType))
		{
			return false;
		}
		
		if (!KeyboardController.isCreated())
			{
			return false;
			}

		KeyboardController controller = KeyboardController.getInstance();

		InputConnection input = controller.getCurrentInputConnection();
		if (input == null)
		{
			return false;
		}
		
		// Replace any other scheme with the content scheme.
		String scheme = aContentUri.getScheme();
		if (scheme != null && !scheme.equals(ContentResolver.SCHEME_CONTENT))
			{
			int startIndex = aContentUri.toString().indexOf(scheme);
			if (startIndex != -1)
				{
				aContentUri = Uri.parse(new StringBuilder(aContentUri.toString()).replace(startIndex, startIndex + scheme.length(), ContentResolver.SCHEME_CONTENT).toString());		
				}
			}
		
		ClipDescription description = new ClipDescription(aDescription, new String[]{aMimeType});
		InputContentInfoCompat content = new InputContentInfoCompat(aContentUri, description, null);
		// Grants the editor read permission on the URI so it can open the content.
		return InputConnectionCompat.commitContent(input, controller.getEditorInfo().getInfo(), content, InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null);
		}
	
	public boolean isCommitContentSupported(String aMimeType)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
		{
			// Only API level 25 and up supports this API.
			return false;
		}
		
		if (!KeyboardController.isCreated())
			{
			return false;
			}

		KeyboardController controller = KeyboardController.getInstance();
		
		if (!controller.getEditorInfo().isContentTypeSupported(aMimeType))
		{
			return false;
		}
		
		return true;
	}
	
	}
