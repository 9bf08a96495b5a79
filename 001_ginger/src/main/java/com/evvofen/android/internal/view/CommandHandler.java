/*
 * A one-method callback that takes an int command, a string argument and a ContextualElement, and
 * returns a boolean.
 */
package com.evvofen.android.internal.view;

import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;

public interface CommandHandler {
	public boolean onHandleCommand(int c, String arg, ContextualElement contextualElement);
}
