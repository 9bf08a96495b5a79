/*
 * Extends the base settings with two references a keyboard needs: the input method service and the
 * candidate view's text context. Both are plain set-then-get fields with no checks, so a getter
 * returns null until its setter has run.
 */
package com.evvofen.android.internal.settings;

import android.inputmethodservice.InputMethodService;

import com.evvofen.android.internal.view.cp.GingerCandidateView;

public class GingerKeyboardSettings extends GingerSettings
{
    private InputMethodService inputMethodService;
    private GingerCandidateView.ImeTextContext imeTextContext;

    public void setInputMethodService(InputMethodService inputMethodService)
    {
        this.inputMethodService = inputMethodService;
    }
    public InputMethodService getInputMethodService() {
        return inputMethodService;
   }
    public void setImeTextContext(GingerCandidateView.ImeTextContext imeTextContext) {
        this.imeTextContext = imeTextContext;
    }

   public GingerCandidateView.ImeTextContext getImeTextContext() {
       return imeTextContext;
   }
}
