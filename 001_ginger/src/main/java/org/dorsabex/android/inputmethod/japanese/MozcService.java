/*
 * Implements the combined keyboard's input-method interface for the Japanese mode with almost no
 * behaviour of its own. onCreate keeps the service and loads the native library through MozcJNI,
 * and isReady then reports true until onDestroy drops the service. The input view is a plain
 * TextView built on that service. Every other callback either does nothing or returns a fixed
 * value.
 */
package org.dorsabex.android.inputmethod.japanese;

import android.content.res.Configuration;
import android.inputmethodservice.AbstractInputMethodService;
import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evvofen.combinedime.CombinedInputMethodInterface;

import org.dorsabex.android.inputmethod.japanese.session.MozcJNI;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * The Japanese keyboard the combined service switches to. Its conversion engine is native
 * (MozcJNI); this plain stand-in loads it when created and otherwise hands every event back to
 * the service's defaults, showing a note in place of the Japanese keyboard.
 */
public class MozcService implements CombinedInputMethodInterface {

  private InputMethodService iService;

  /**
   * Must run before onCreateInputView, whose TextView uses iService as its context. The service's
   * files directory path is passed to MozcJNI.load, and the log line records whether the native
   * code is loaded.
   */
  public void onCreate(InputMethodService service) {
    iService = service;
    MozcJNI.load(service, service.getFilesDir().getAbsolutePath());
    MozcLog.d("MozcService#onCreate native loaded: " + MozcJNI.isMozcNativeLoaded());
  }

  @Override public boolean isReady() { return iService != null; }

  /**
   * Builds a new view on every call, showing fixed text.
   */
  @Override public View onCreateInputView() {
    TextView view = new TextView(iService);
    view.setText("\u65e5\u672c\u8a9e");
    return view;
  }

  /**
   * Supplies no candidates view.
   */
  @Override public View onCreateCandidatesView() { return null; }
  @Override public void onConfigurationChanged(Configuration newConfig) { }
  @Override public boolean onEvaluateInputViewShown(boolean isInputViewShown) { return isInputViewShown; }
  @Override public void onBindInput() { }
  @Override public void onUnbindInput() { }
  @Override public void onStartInputView(EditorInfo attribute, boolean restarting) { }
  /**
   * Ignores visible and always returns false.
   */
  @Override public boolean setCandidatesViewShown(boolean visible) { return false; }
  @Override public void onFinishCandidatesView(boolean finishingInput) { }
  @Override public void onDisplayCompletions(CompletionInfo[] completions) { }
  @Override public boolean onEvaluateFullscreenMode() { return false; }
  @Override public void updateFullscreenMode() { }
  @Override public void onComputeInsets(InputMethodService.Insets outInsets) { }
  @Override public AbstractInputMethodService.AbstractInputMethodImpl onCreateInputMethodInterface() { return null; }
  @Override public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                          int candidatesStart, int candidatesEnd) { }
  @Override public void onExtractedTextClicked() { }
  @Override public void onExtractedCursorMovement(int dx, int dy) { }
  @Override public void onFinishInputView(boolean finishingInput) { }
  @Override public void onStartInput(EditorInfo attribute, boolean restarting) { }
  @Override public void onFinishInput() { }
  @Override public void onWindowShown() { }
  @Override public void onWindowHidden() { }
  @Override public void hideWindow() { }
  @Override public void onInitializeInterface() { }
  @Override public void onDestroy() { iService = null; }
  @Override public void dump(FileDescriptor fd, PrintWriter fout, String[] args) { }
  /**
   * Both key callbacks return false, reporting every key as not handled.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
  @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }
}
