/*
 * Passes messages to a CombinedInputMethodService held through a weak reference, so a pending
 * message does not keep the service alive. what 2 goes to handleSetJapanese and what 1 to
 * handleSetLatin. Other codes, or a service already collected, are ignored.
 */
package org.draterio.pckeyboard.ginger;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MainHandler extends Handler
{
	private final WeakReference<CombinedInputMethodService> myObjectWeakReference;
	public MainHandler(CombinedInputMethodService aH)
	{
		myObjectWeakReference = new WeakReference<>(aH);
	}

	@Override
	public void handleMessage(Message aMessage)
	{
		CombinedInputMethodService h = myObjectWeakReference.get();
		if (h == null)
			return;



		if (aMessage.what == 2)
		{
			h.handleSetJapanese(aMessage);
		}
		else if (aMessage.what == 1)
		{
			h.handleSetLatin(aMessage);

		}
	}
}
