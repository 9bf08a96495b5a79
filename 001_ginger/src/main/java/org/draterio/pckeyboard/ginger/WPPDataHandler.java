/*
 * Saves the personal vocabulary through WPConnector when asked, and also when a keyboard-use
 * timestamp comes an hour or more after the last save.
 */
package org.draterio.pckeyboard.ginger;

import com.evvofen.android.internal.wp.WPConnector;

/**
 * Keeps the word prediction's personal data (words learnt while typing) saved: on demand and
 * at most once an hour while the keyboard is used.
 */
public class WPPDataHandler implements CombinedInputMethodService.OnKeyboardUsageListener {

    private static final long SAVE_INTERVAL = 60 * 60 * 1000L;

    /**
     * Set when the handler is made, so the first timed save comes an hour after creation. ts must
     * be in the same wall-clock milliseconds.
     */
    private long iLastSave = System.currentTimeMillis();

    @Override
    public void onKeyboardUsage(final long ts) {
        if (ts - iLastSave >= SAVE_INTERVAL) {
            saveToDisk();
        }
    }

    public void saveToDisk() {
        iLastSave = System.currentTimeMillis();
        WPConnector.getInstance().savePersonalVocabilary();
    }
}
