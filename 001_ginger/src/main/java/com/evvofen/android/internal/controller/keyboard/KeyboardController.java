/*
 * Keeps one shared controller for the keyboard service: it records editor info, selection
 * positions, a cached snapshot of the text around the cursor, window visibility, layout names and
 * two delayed idle timers. create() must run before getInstance(), and destroy() cancels the
 * timers and clears the instance. The service's lifecycle callbacks feed state in: start of input,
 * selection and text updates each invalidate the cached connection, and the next
 * getCachedInputConnection() call rebuilds it through TextContextFactory. Showing the window
 * cancels the keyboard idle timer and may start the writing timer. Hiding it posts the keyboard
 * idle timer, which later broadcasts idle and backs up the usage counters.
 */
package com.evvofen.android.internal.controller.keyboard;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.UsageTimeCounters;

public class KeyboardController
{
    private static final String TAG = KeyboardController.class.getSimpleName(); //$NON-NLS-1$
    private static final boolean DBG = false;

    /**
     * Milliseconds passed to postDelayed, so the keyboard idle broadcast fires three seconds after
     * the window is hidden unless the window is shown again first.
     */
    private static final long INACTIVITY_KEYBOARD_DELAY = 3000;
    /**
     * Milliseconds of quiet after the window is shown or the selection last changed before the
     * writing idle broadcast fires.
     */
    private static final long INACTIVITY_KEYBOARD_WRITING_DELAY = 3000;

    /**
     * Set only by create() and cleared by destroy(); between those, getInstance() throws and
     * isCreated() returns false.
     */
    private static KeyboardController sInstance;

    private InputMethodService iService;

    /**
     * Replaced on every start of input; handleStartInput reads the old value first so it can tell
     * whether the editor changed.
     */
    private EditorInfoEx iEditorInfoEx = EditorInfoEx.EMPTY_INFO;
    private UpdateSelectionParams iUpdateSelectionParams = new UpdateSelectionParams();
    private InputConnectionEvents iInputConnectionEvents = new InputConnectionEvents();
    private EditingUtils iEditingUtils = new EditingUtils();
    private InputLanguageParams iInputLanguageParams = new InputLanguageParams();
    private KeyboardEventHandlers iKeyboardEventHandlers = new KeyboardEventHandlers();
    private boolean iIsInputStarted = false;
    private boolean iStartWriting = false;
    private boolean iWindowShown = false;
    private boolean iWindowUpdatedToFullscreen = false;
    private String iCurrentKeyboardLayoutName = "none";
    private String iLastKeyboardLayoutName = "none";
    /**
     * Both idle flags start true, so the controller counts as idle until the window is shown or
     * the selection changes; the timer Runnables set them back to true.
     */
    private boolean iInactivityState = true;
    private boolean iWritingInactivityState = true;

    private boolean iCorrectionWindowShown;
    private UsageTimeCounters iTimeCounters;

    /**
     * Lazily built snapshot of text around the cursor; callbacks that may change the text
     * invalidate it, and getCachedInputConnection rebuilds it when it is null or invalid.
     */
    private CachedInputConnection iCachedInputConnection;

    /**
     * Created with no Looper argument in the constructor, so both timer Runnables run on the
     * thread that built the controller.
     */
    private final Handler iHandler;
    /**
     * These two flags mirror whether each Runnable is queued, so a second post queues no duplicate
     * and a remove with nothing queued does nothing.
     */
    private boolean iPostingInactivityCallback;

    private boolean iPostingWritingInactivityCallback;

    /**
     * Number of registered writing idle requests; the writing timer is only posted while this is
     * not zero.
     */
    private int iKeyboardWritingIdealRegisteredCount = 0;

    private KeyboardController(InputMethodService aService)
    {
        super();
        iService = aService;
        iHandler = new Handler();
        iTimeCounters = new UsageTimeCounters(aService.getApplicationContext());
        // The service counter runs from construction until destroy() calls endAll().
        iTimeCounters.startCounting("KEYBOARD_SERVICE");
    }

    /**
     * Only the first call builds an instance; later calls are ignored, even with another service,
     * until destroy() clears it.
     */
    public static void create(InputMethodService aService)
    {
        if (sInstance == null)
        {
            sInstance = new KeyboardController(aService);
        }
    }

    /**
     * Throws instead of creating lazily, because building the controller needs a service.
     */
    public static KeyboardController getInstance()
    {
        if (sInstance == null)
            throw new NullPointerException("KeyboardController instance is null! Did you forget to call create()? or did you call destroy() without calling create()?");
        return sInstance;
    }

    /**
     * Cancels both timers before clearing the instance so neither broadcasts after teardown; a
     * Runnable that fires anyway sees isCreated() false and skips its work.
     */
    public void destroy()
    {
        removeInactivityCallback();
        removeWritingInactivityCallback();
        iTimeCounters.endAll();
        iService = null;
        sInstance = null;
    }

    /**
     * Each call wraps the service's connection in a new CurrentInputConnection tied to
     * iInputConnectionEvents, and returns null when the service has no connection.
     */
    public InputConnection getCurrentInputConnection()
    {
        checkInstance();
        InputConnection inputConnection = iService.getCurrentInputConnection();
        if(inputConnection  == null)
            return null;
        inputConnection = new CurrentInputConnection(inputConnection,iInputConnectionEvents);
        return inputConnection;
    }
    /**
     * Reuses the snapshot until something invalidates it; a rebuild reads text through
     * getCurrentInputConnection via TextContextFactory.
     */
    public CachedInputConnection getCachedInputConnection()
    {
        checkInstance();
        if (iCachedInputConnection == null || !iCachedInputConnection.isValid())
        {
            iCachedInputConnection = createCachedInputConnection();
        }
        return iCachedInputConnection;
    }
    
    public EditorInfoEx getEditorInfo()
    {
        return iEditorInfoEx;
    }
    
    public UpdateSelectionParams getUpdateSelectionParams()
    {
        return iUpdateSelectionParams;
    }
    
    public InputConnectionEvents getInputConnectionEvents()
    {
        return iInputConnectionEvents;
    }

    public InputMethodService getService()
    {
        return iService;
    }
        
    public void onStartInput(EditorInfo aEditorInfo, boolean aRestarting)
    {
        handleStartInput(aEditorInfo, aRestarting, false);
    }

    /**
     * Same path as onStartInput except that a view start also resets the text pull amount.
     */
    public void onStartInputView(EditorInfo aEditorInfo, boolean aRestarting)
    {
        handleStartInput(aEditorInfo, aRestarting, true);
    }

    /**
     * Only clears the started flag; window state and timers are handled in onWindowHidden.
     */
    public void onFinishInputView(boolean finishingInput) {
        iIsInputStarted = false;
    }
    
    public void onFinishInput() {
        iIsInputStarted = false;
    }

    /**
     * The keyboard is now active, so any pending keyboard idle broadcast is cancelled; the writing
     * timer is posted only if requests are registered.
     */
    public void onWindowShown()
    {
        iWindowShown = true;

        iInactivityState = false;
        removeInactivityCallback();
        postWritingInactivityCallback();
        
        iTimeCounters.startCounting("KEYBOARD_WINDOW");
    }

    /**
     * Removing before posting is a no-op when nothing is queued; when the idle Runnable is already
     * queued, it moves the posted flag to false so the post below is not skipped and the three
     * seconds count from this hide.
     */
    public void onWindowHidden()
    {
        iWindowShown = false;

        removeInactivityCallback();
        postInactivityCallback();
        removeWritingInactivityCallback();

        iKeyboardEventHandlers.clearAllHandlers();
        
        iTimeCounters.endCounting("KEYBOARD_WINDOW");
    }

    public void onUpdateSelection(int aOldSelStart, int aOldSelEnd, int aNewSelStart, int aNewSelEnd, int aCandidatesStart, int aCandidatesEnd)
    {
        // The selection moved, so the cached text no longer matches the cursor.
        if (iCachedInputConnection != null)
        {
            iCachedInputConnection.invalidate();
        }
        // For the two editors flagged by EditorInfoEx, the reported start is replaced by the
        // length of text before the cursor, and the selection width is kept. Example: reported
        // 10..14 with 7 chars before the cursor gives 7..11. The cache was just invalidated, so
        // this call rebuilds it.
        if(iEditorInfoEx.isInsideSamsungEmailEditor() || iEditorInfoEx.isInsideHTCEmailEditor()){

            int lDifference = aNewSelEnd - aNewSelStart;
            int lLengthBefore = getCachedInputConnection().getTextContext().getTextBefore().length();
            if(lLengthBefore != aNewSelStart){
                aNewSelStart = lLengthBefore;
                aNewSelEnd = aNewSelStart + lDifference;
            }
        }
        // Stored after the adjustment, so readers of the params see the corrected positions.
        iUpdateSelectionParams.setParams(aOldSelStart, aOldSelEnd,
                aNewSelStart, aNewSelEnd, aCandidatesStart, aCandidatesEnd);

        iEditingUtils.onUpdateSelection();
        
        // Each selection update restarts the writing timer, so the writing idle broadcast fires
        // only after three seconds without updates.
        iWritingInactivityState = false;
        removeWritingInactivityCallback();
        postWritingInactivityCallback();
    }

    /**
     * The start-writing event goes out once per input session; only a start of input that is not a
     * restart clears iStartWriting.
     */
    public void onTextUpdated()
    {
        if (iCachedInputConnection != null)
        {
            iCachedInputConnection.invalidate();
        }
        if (!iStartWriting)
        {
            iStartWriting = true;
            iInputConnectionEvents.sendOnStartWriting();
        }
    }
    
    private void handleStartInput(EditorInfo aEditorInfo, boolean aRestarting, boolean aViewStarted)
    {
        // Read before the field is replaced, because the new-editor check compares the old editor
        // with the new one; when the old info is null, no comparison is made.
        EditorInfo lEditorInfo = iEditorInfoEx.getInfo();
        
        iEditorInfoEx = new EditorInfoEx(aEditorInfo);
        
        iIsInputStarted = true;

        if (iCachedInputConnection != null)
        {
            iCachedInputConnection.invalidate();
        }
        
        // On a restart, the writing flag, the pull amount and the new-editor check are all left
        // alone.
        if (!aRestarting)
        {
            iStartWriting = false;
            if (aViewStarted)
            {
                // Only a view start resets TextContextFactory's shared pull size to its start
                // amount.
                TextContextFactory.setCharsPullToStartAmount();
            }
            if (lEditorInfo != null && !InputMethodUtils.isSameEditor(lEditorInfo, aEditorInfo))
            {
                onStartInputInNewEditor();
            }
        }
    }
    
    private void onStartInputInNewEditor() 
    {
    }

    private CachedInputConnection createCachedInputConnection()
    {
        final TextContext textContext = TextContextFactory.create();
        return new CachedInputConnection(textContext);
    }

    public static boolean isCreated()
    {
        return sInstance != null;
    }

    private Context getContext()
    {
        return iService;
    }

    /**
     * Checks the static instance, not iService, so it fails after destroy() even on a stale
     * reference.
     */
    private void checkInstance()
    {
        if (!isCreated())
        {
            throw new IllegalStateException(
                    "You are tring to work with KeyboardController that " +
                            "has null iService. Please check that you call init() and release() " +
                            "was not called yet");
        }
    }


    public KeyboardEventHandlers getKeyboardEventHandlers()
    {
        return iKeyboardEventHandlers;
    }
    
    public EditingUtils getEditingUtils()
    {
        return iEditingUtils;
    }

    public boolean isCachedInputConnectionValid()
    {
        return iCachedInputConnection != null && iCachedInputConnection.isValid();
    }

    public boolean isInputStarted()
    {
        return iIsInputStarted;
    }

    public boolean isInputWindowShown()
    {
        return iWindowShown;
    }
    
    public boolean isWindowUpdatedToFullscreen()
    {
        return iWindowUpdatedToFullscreen;
    }

    public void setWindowUpdatedToFullscreen(boolean aWindowUpdatedToFullscreen)
    {
        this.iWindowUpdatedToFullscreen  = aWindowUpdatedToFullscreen;
    }

    public InputLanguageParams getInputLanguageParams()
    {
        return iInputLanguageParams;
    }
    
    /**
     * Guarded by the posted flag, so a repeated hide while queued keeps the original delay.
     */
    private void postInactivityCallback() 
    {
        if (iPostingInactivityCallback)
        {
            return;
        }
        
        iPostingInactivityCallback = true;
        iHandler.postDelayed(onKeyboardInactivityCallback, INACTIVITY_KEYBOARD_DELAY);
    }
    
    /**
     * Skips posting when already queued or when no writing idle requests are registered.
     */
    private void postWritingInactivityCallback() 
    {
        if (iPostingWritingInactivityCallback)
        {
            return;
        }
        
        if (iKeyboardWritingIdealRegisteredCount == 0)
        {
            return;
        }
        
        iPostingWritingInactivityCallback = true;
        iHandler.postDelayed(onKeyboardWritingInactivityCallback, INACTIVITY_KEYBOARD_WRITING_DELAY);
    }
    
    private void removeInactivityCallback() 
    {
        if (!iPostingInactivityCallback)
        {
            return;
        }
        
        iPostingInactivityCallback = false;
        iHandler.removeCallbacks(onKeyboardInactivityCallback);
    }

    private void removeWritingInactivityCallback() 
    {
        if (!iPostingWritingInactivityCallback)
        {
            return;
        }
        
        iPostingWritingInactivityCallback = false;
        iHandler.removeCallbacks(onKeyboardWritingInactivityCallback);
    }
    
    /**
     * Fires after the keyboard idle delay: marks idle, broadcasts it and backs up usage counters,
     * but only while an instance exists; the posted flag is cleared either way so a later post can
     * run.
     */
    private Runnable onKeyboardInactivityCallback = new Runnable() 
    {
        @Override
        public void run()
        {
            if (isCreated())
            {
                iInactivityState = true;
                BroadcastUtils.sendKeyboardIdle(iService);
                iTimeCounters.backup();
            }
            
            iPostingInactivityCallback = false;
        }
    };
    
    /**
     * Fires after the writing delay, marks writing idle and broadcasts it while an instance
     * exists, then clears its posted flag.
     */
    private Runnable onKeyboardWritingInactivityCallback = new Runnable() 
    {
        @Override
        public void run()
        {
            if (isCreated())
            {
                iWritingInactivityState = true;
                BroadcastUtils.sendKeyboardWritingIdle(iService);
            }
            
            iPostingWritingInactivityCallback = false;
        }
    };

    /**
     * Null or unchanged names are ignored, so the last name always holds the previous distinct
     * one. Example: starting from "none", set "a", "a", "b" leaves current "b" and last "a".
     */
    public void setCurrentKeyboardLayoutName(String aValue)
    {
        if (aValue != null && !iCurrentKeyboardLayoutName.equals(aValue))
        {
            iLastKeyboardLayoutName = iCurrentKeyboardLayoutName;
            iCurrentKeyboardLayoutName = aValue;
            Log.d(TAG, "CurrentKeyboardLayoutName: " + getCurrentKeyboardLayoutName());
            Log.d(TAG, "LastKeyboardLayoutName: " + getLastKeyboardLayoutName());
        }
    }

    public String getCurrentKeyboardLayoutName()
    {
        return iCurrentKeyboardLayoutName;
    }

    public String getLastKeyboardLayoutName()
    {
        return iLastKeyboardLayoutName;
    }

    public boolean isInactivityState()
    {
        return iInactivityState;
    }
    
    public boolean isWritingInactivityState()
    {
        return iWritingInactivityState;
    }
    
    public boolean isCorrectionWindowShown() {
        return iCorrectionWindowShown;
    }

    public void setCorrectionWindowShown(boolean correctionWindowShown) {
        iCorrectionWindowShown = correctionWindowShown;
    }
    
    /**
     * Static so it works without a controller; when none exists, it reads the counter from a fresh
     * UsageTimeCounters on the given context.
     */
    public static UsageTimeCounters.TimeCounter getKeyboardServiceUsageTime(Context context) 
    {
        if (isCreated())
        {
            return getInstance().iTimeCounters.getCounter("KEYBOARD_SERVICE");
        }
        else
        {
            return new UsageTimeCounters(context).getCounter("KEYBOARD_SERVICE");
        }
    }
    
    public static UsageTimeCounters.TimeCounter getKeyboardWindowUsageTime(Context context) 
    {
        if (isCreated())
        {
            return getInstance().iTimeCounters.getCounter("KEYBOARD_WINDOW");
        }
        else
        {
            return new UsageTimeCounters(context).getCounter("KEYBOARD_WINDOW");
        }
    }

    /**
     * Registering and unregistering should be paired; the count only gates new posts, and
     * unregistering does not cancel a queued writing timer.
     */
    public void keyboardWritingIdealRequestRegistered() 
    {
        ++iKeyboardWritingIdealRegisteredCount;
    }
    public void keyboardWritingIdealRequestUnregistered() 
    {
        --iKeyboardWritingIdealRegisteredCount;
    }
    
}
