/*
 * Compares an old and a new text and reports the changed span to a TextWatcher through
 * beforeTextChanged and onTextChanged, without ever calling afterTextChanged. Same-length texts go
 * to watchDiff, which reports one replaced span running from the first to the last differing
 * character. Texts of different lengths go to watchAddition, which reports a pure insertion or
 * removal. A static pause time, shared by all callers, suppresses notifications until it passes.
 */
package com.evvofen.android.internal.utils;

import android.text.TextWatcher;
import android.util.Log;

public class TextWatcherDispatcher {

    private static final String TAG = TextWatcherDispatcher.class.getSimpleName();

    /**
     * Absolute time in milliseconds, compared with System.currentTimeMillis; 0 means no pause.
     */
    private static long iPauseUntil;

    /**
     *      returns true if text content changed
     *      false otherwise
     **/
    public static boolean watchTextChange(String aBefore, String aAfter, TextWatcher aWatcher) {
        // Null texts count as empty, so a change from null to "" is no change and returns false.
        if (aBefore == null) {
            aBefore = "";
        }
        if (aAfter == null) {
            aAfter = "";
        }
        if (aBefore.equals(aAfter)) {
            return false;
        }

        // During a pause a real change still returns true, but the watcher is not called; the
        // first call after the time has passed clears the pause.
        if ((iPauseUntil != 0) && (iPauseUntil >= System.currentTimeMillis())) {
            return true;
        } else {
            iPauseUntil = 0;
        }

        // Length alone picks the path, so an edit that both replaces characters and changes the
        // length is reported as an insertion or a removal.
        if (aBefore.length() != aAfter.length()) {
            watchAddition(aBefore, aAfter, aWatcher);
        } else if (aBefore.length() == aAfter.length()) {
            watchDiff(aBefore, aAfter, aWatcher);
        }

        return true;
    }

    /**
     * Both texts have equal length here. Example: "cat" to "cut" gives start 1, end 2 and count 1,
     * so the before and after counts are both 1; "abcd" to "xbcy" gives start 0 and count 4,
     * spanning the unchanged middle.
     */
    private static void watchDiff(String aBefore, String aAfter, TextWatcher aWatcher) {
        char[] originalChar = aBefore.toCharArray();
        char[] newChar = aAfter.toCharArray();

        boolean originalFinish = false, newFinish = false;
        int start = -1, end = -1;
        for (int i = 0; i < originalChar.length || i < newChar.length; i++) {
            originalFinish |= (i == originalChar.length);
            newFinish |= (i == newChar.length);

            if (originalFinish || newFinish) {
                if (start == -1) {
                    start = i;
                }
                end = i + 1;

            } else if (originalChar[i] != newChar[i]) {
                if (start == -1) {
                    start = i;
                }
                end = i + 1;
            }
        }

        int count = end - start;

        aWatcher.beforeTextChanged(aBefore, start, count, count);
        aWatcher.onTextChanged(aAfter, start, count, count);
    }

    /**
     * Example: "abc" to "abXc" first mismatches at 2; the shorter remainder "c" ends the longer
     * text, so end is 4 - 1 = 3 and count is 1, reported as 0 removed and 1 added at 2. Appending
     * "c" to "ab" instead reaches the end of the shorter text at 2, giving start 2 and end 3.
     */
    private static void watchAddition(String aBefore, String aAfter, TextWatcher aWatcher) {
        try {
            boolean removeMode = aBefore.length() > aAfter.length();

            String shorterText;
            String longerText;
            if (removeMode) {
                shorterText = aAfter;
                longerText = aBefore;
            } else {
                shorterText = aBefore;
                longerText = aAfter;
            }

            char[] originalChar = shorterText.toCharArray();
            char[] newChar = longerText.toCharArray();

            boolean originalFinish = false, newFinish = false;
            int start = -1, end = -1;
            for (int i = 0; i < originalChar.length || i < newChar.length; i++) {
                originalFinish |= (i == originalChar.length);
                newFinish |= (i == newChar.length);

                if (originalFinish || newFinish) {
                    if (start == -1) {
                        start = i;
                    }
                    end = i + 1;

                } else if (originalChar[i] != newChar[i]) {
                    if (start == -1) {
                        start = i;
                    }

                    // the rest of the string is from the end (not from i)
                    String shorterRemaining = shorterText.substring(i);
                    // Otherwise the loop continues, and if no later position matches, reaching the
                    // end of the shorter text pushes end to the longer text's length.
                    if (longerText.endsWith(shorterRemaining)) {
                        end = newChar.length - shorterRemaining.length();
                        break;
                    }
                }
            }

            int count = end - start;
            // Removal reports count characters removed from the longer old text; insertion reports
            // count characters added to the shorter old text.
            if (removeMode) {
                aWatcher.beforeTextChanged(longerText, start, count, 0);
                aWatcher.onTextChanged(shorterText, start, count, 0);
            } else {
                aWatcher.beforeTextChanged(shorterText, start, 0, count);
                aWatcher.onTextChanged(longerText, start, 0, count);
            }
        } catch (Throwable t) {
            // Any exception is logged and swallowed, so whichever watcher call has not yet run for
            // this change is skipped.
            Log.e(TAG, "Exception during TextWatcherDispatcher.watchAddition()", t);
        }
    }

    /**
     * Takes an absolute currentTimeMillis value; 0 or a time already past lets notifications
     * through on the next change.
     */
    public static void pauseNotificationsUntil(long aUntilTime) {
        iPauseUntil = aUntilTime;
    }
}
