/*
 * Constructs the correction bar with both trailing flags false, then points its logic at the given
 * text context, so corrections read and change that text.
 */
package com.evvofen.android.app.ui;

import android.content.Context;

import com.evvofen.android.internal.lib.GeneralTrackerListener;
import com.evvofen.android.internal.settings.GingerKeyboardSettings;
import com.evvofen.android.internal.view.CommandHandler;
import com.evvofen.android.internal.view.cp.GingerCandidateView;
import com.evvofen.android.internal.view.cp.GingerCandidateViewLogic;

/**
 * The keyboard's correction bar inside the app's editor: its logic checks and corrects the text of
 * the given text context (the app's GingerEditText) instead of the keyboard's editor. Word
 * prediction stays off.
 */
public class GingerCandidateViewApp extends GingerCandidateView {

    public GingerCandidateViewApp(Context aContext, GingerKeyboardSettings aSettings, GeneralTrackerListener aTracker,
            GingerCandidateViewLogic.TextContextInterface aTextContext, CommandHandler aCommandHandler) {
        super(aContext, aSettings, aTracker, aCommandHandler, false, false);
        // Attached only after the superclass constructor has run, so that constructor works
        // without this text context.
        getLogic().setTextContext(aTextContext);
    }

    /** There is no keyboard window here: the screen's window holds the bar. */
    @Override
    protected int getKeyboardHeight() {
        // The root view's full height is returned where the superclass asks for the keyboard
        // height.
        return getRootView().getHeight();
    }
}
