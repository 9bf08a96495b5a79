/*
 * Three callbacks for the input view's start, finish and selection change; aRestarting passes on
 * whether the start is a restart.
 */
package com.evvofen.android.internal.interests;

/** What the candidate view tells the interests service about the keyboard's input view. */
public interface InterestsServiceInterface {

    void onStartInputView(boolean aRestarting);

    void onFinishInputView();

    void onUpdateSelection();
}
