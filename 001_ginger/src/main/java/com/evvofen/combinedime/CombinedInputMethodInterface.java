package com.evvofen.combinedime;

import android.content.res.Configuration;
import android.inputmethodservice.AbstractInputMethodService;
import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Every child input method must support these methods
 */
public interface CombinedInputMethodInterface {

    // {{ Base InputMethodService specific methods that should be supported

    public void onConfigurationChanged(Configuration newConfig);

    /**
     * @see InputMethodService#onEvaluateInputViewShown()
     */
    public boolean onEvaluateInputViewShown(boolean isInputViewShown);

    /**
     * @see InputMethodService#onBindInput()
     */
    public void onBindInput();

    /**
     * @see InputMethodService#onUnbindInput()
     */
    public void onUnbindInput();

    /**
     * Called with restarting true when input restarts on the same field.
     */
    public void onStartInputView(EditorInfo attribute, boolean restarting);

    /**
     * @see InputMethodService#setCandidatesViewShown(boolean)
     */
    public boolean setCandidatesViewShown(boolean visible);

    /**
     * @see InputMethodService#onFinishCandidatesView(boolean)
     */
    public void onFinishCandidatesView(boolean finishingInput);

    /**
     * @see InputMethodService#onDisplayCompletions(CompletionInfo[])
     */
    public void onDisplayCompletions(CompletionInfo[] completions);

    /**
     * @see InputMethodService#onEvaluateFullscreenMode()
     */
    public boolean onEvaluateFullscreenMode();

    /**
     * @see InputMethodService#updateFullscreenMode()
     */
    public void updateFullscreenMode();

    /**
     * @see InputMethodService#onComputeInsets(InputMethodService.Insets)
     */
    public void onComputeInsets(InputMethodService.Insets outInsets);

    /**
     * @see InputMethodService#onCreateInputMethodInterface()
     */
    public AbstractInputMethodService.AbstractInputMethodImpl onCreateInputMethodInterface();

    /**
     * @see InputMethodService#onUpdateSelection(int, int, int, int, int, int)
     */
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart,
                                  int newSelEnd, int candidatesStart, int candidatesEnd);


    /**
     * @see InputMethodService#onExtractedTextClicked()
     */
    public void onExtractedTextClicked();

    /**
     * @see InputMethodService#onExtractedCursorMovement(int, int)
     */
    public void onExtractedCursorMovement(int dx, int dy);

    /**
     * @see InputMethodService#onCreateInputView()
     */
    public View onCreateInputView();

    /**
     * @see InputMethodService#onFinishInputView(boolean)
     */
    public void onFinishInputView(boolean finishingInput);

    /**
     * @see InputMethodService#onCreateCandidatesView()
     */
    public View onCreateCandidatesView();

    /**
     * @see InputMethodService#onStartInput(EditorInfo, boolean)
     */
    public void onStartInput(EditorInfo attribute, boolean restarting);

    /**
     * @see InputMethodService#onFinishInput()
     */
    public void onFinishInput();

    /**
     * Called when the service window is shown; children get no window callbacks of their own.
     */
    public void onWindowShown();

    /**
     * Counterpart of onWindowShown, called when the service window is hidden.
     */
    public void onWindowHidden();

    // }}

    // {{ Combined Interface specific methods that should be supported

    public boolean isReady();

    /**
     * Asks the child to hide its window; what that hides is up to the child.
     */
    public void hideWindow();

    /**
     * Called when the interface is (re)built, for example after a configuration change; a child
     * should recreate views that depend on it.
     */
    public void onInitializeInterface();

    /**
     * Called when the keyboard is being destroyed.
     */
    public void onDestroy();

    /**
     * Writes child state into the service dump; fout is the writer to print to.
     */
    public void dump(FileDescriptor fd, PrintWriter fout, String[] args);
    /**
     * Returns true if the child consumed the key, so the caller does not pass it to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event);
    public boolean onKeyUp(int keyCode, KeyEvent event);
    // }}

}
