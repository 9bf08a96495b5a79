/*
 * Holds at most one listener for each of two editing events and forwards them on request. The
 * protected send methods call the registered listener, or do nothing when none is set. Setting a
 * listener replaces the previous one, and passing null unregisters it.
 */
package com.evvofen.android.internal.controller.keyboard;

public class InputConnectionEvents
    {
    public interface OnFinishComposingTextListener
	{
	public void onFinishComposingText();
	}
    
    public interface OnStartWritingListener
	{
	public void onStartWriting();
	}
    
    /**
     * Single slot per event; a second set call drops the first listener.
     */
    private OnStartWritingListener iOnStartWritingListener;
    private OnFinishComposingTextListener iOnFinishComposingTextListener;
    
    public void setOnStartWritingListener(OnStartWritingListener aListener)
	{
	iOnStartWritingListener = aListener;
	}
    
    public OnStartWritingListener getOnStartWritingListener()
	{
	return iOnStartWritingListener;
	}
    
    public void setOnFinishComposingTextListener(OnFinishComposingTextListener aListener)
	{
	iOnFinishComposingTextListener = aListener;
	}
    
    public OnFinishComposingTextListener getOnFinishComposingTextListener()
	{
	return iOnFinishComposingTextListener;
	}
    
    protected void  sendOnStartWriting()
	{
	if (iOnStartWritingListener != null)
	    iOnStartWritingListener.onStartWriting();
	}

    protected void  sendOnFinishComposingText()
	{
	if (iOnFinishComposingTextListener != null)
	    iOnFinishComposingTextListener.onFinishComposingText();
	}

    }
