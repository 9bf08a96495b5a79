/*
 * Callbacks that a child input method makes to its parent.
 */
package com.evvofen.combinedime;

public interface InputMethodParentInterface {
    void showSettings();
    void setJapanese();

    void setLatin();
}
