/*
 * Mutable holder for the latest selection and composing positions; every field is -1 until the
 * first setParams call. The setters are protected, so KeyboardController writes them from this
 * package while other code only reads them.
 */
package com.evvofen.android.internal.controller.keyboard;

/**
 * Params received in {@link android.inputmethodservice.InputMethodService}.onUpdateSelection
 */
public class UpdateSelectionParams
{
    private int oldSelStart = -1;
    private int oldSelEnd = -1;
    private int newSelStart = -1;
    private int newSelEnd = -1;
    private int candidatesStart = -1;
    private int candidatesEnd = -1;
    
    public UpdateSelectionParams()
    {
        super();
    }
    
    /**
     * The cursor is taken as the new selection start, which is -1 before any update.
     */
    public int getCursorPos() 
    {
        return newSelStart;
    }
    
    public int getOldSelStart()
    {
        return oldSelStart;
    }
    
    protected void setOldSelStart(int aOldSelStart)
    {
        oldSelStart = aOldSelStart;
    }
    
    public int getNewSelStart()
    {
        return newSelStart;
    }

    protected void setNewSelStart(int aNewSelStart)
    {
        newSelStart = aNewSelStart;
    }

    public int getNewSelEnd()
    {
        return newSelEnd;
    }
    
    protected void setNewSelEnd(int aNewSelEnd)
    {
        newSelEnd = aNewSelEnd;
    }

    public int getCandidatesEnd()
    {
        return candidatesEnd;
    }

    protected void setCandidatesEnd(int aCandidatesEnd)
    {
        candidatesEnd = aCandidatesEnd;
    }

    public int getCandidatesStart()
    {
        return candidatesStart;
    }

    protected void setCandidatesStart(int aCandidatesStart)
    {
        candidatesStart = aCandidatesStart;
    }

    public int getOldSelEnd()
    {
        return oldSelEnd;
    }

    protected void setOldSelEnd(int aOldSelEnd)
    {
        oldSelEnd = aOldSelEnd;
    }
    
    /**
     * Sets all six values in one call, so readers never see old and new positions mixed.
     */
    protected void setParams(int aOldSelStart, int aOldSelEnd,
            int aNewSelStart, int aNewSelEnd, int aCandidatesStart, int aCandidatesEnd)
    {
        this.oldSelStart = aOldSelStart;
        this.oldSelEnd = aOldSelEnd;
        this.newSelStart = aNewSelStart;
        this.newSelEnd = aNewSelEnd;
        this.candidatesStart = aCandidatesStart;
        this.candidatesEnd = aCandidatesEnd;
    }
    
    /**
     * True only for a known, non-empty selection: 4..9 is true, 5..5 is false, and an unset start
     * of -1 is false.
     */
    public boolean isSelectingText()
    {
        return newSelStart > -1 && newSelStart < newSelEnd;
    }
    
    /**
     * Any candidatesStart other than -1, the value used when no composing region is reported,
     * counts as composing.
     */
    public boolean isComposingText()
    {
        return candidatesStart != -1;
    }
}
