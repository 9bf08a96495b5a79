/*
 * Every method is empty, so callers can use the interface unconditionally instead of checking
 * whether the feature is on.
 */
package com.evvofen.android.internal.interests;

/** The interests service used while the interests feature is off: it ignores the input view's events. */
public class InterestsServiceStub implements InterestsServiceInterface {

    @Override
    public void onStartInputView(boolean aRestarting) {
    }

    @Override
    public void onFinishInputView() {
    }

    @Override
    public void onUpdateSelection() {
    }
}
