/*
 * Ties a popup's lifetime to keyboard events. Construction registers a receiver for the keyboard
 * being hidden and, for non-focusable dialogs, a back-press handler with KeyboardController.
 * Either event unregisters both and then runs the close callback. iReleased makes release
 * idempotent, so the owner may call it again after a callback already did.
 */
package com.evvofen.android.internal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.controller.keyboard.KeyboardEventHandlers;

public class DismissPopupHelper
{
	private static final String TAG = DismissPopupHelper.class.getSimpleName();
	private static final boolean DBG = false;

	private boolean iReleased;

	private final Context iContext;
	private final Runnable iClosePopupListener;
	private final BroadcastReceiver onKeyboardHide;
	private final KeyboardEventHandlers.OnBackPressedHandler onBackPressed;

	public DismissPopupHelper(Context aContext, boolean aNonfocusableDialog, Runnable aClosePopupListener)
	{
		this.iContext = aContext;
		this.iClosePopupListener = aClosePopupListener;

		onKeyboardHide = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Unregisters before running the callback, so the close action runs once the
				// handlers are already removed.
				release();
				iClosePopupListener.run();
			}
		};


		this.onBackPressed = aNonfocusableDialog ? new KeyboardEventHandlers.OnBackPressedHandler()
		{
			@Override
			public boolean handleBackPressed()
			{
				release();
				iClosePopupListener.run();
				// Returning true reports the back press as handled.
				return true;
			}
		}
		: null;

		BroadcastUtils.registerToOnKeyboardHidden(aContext, onKeyboardHide);

		if ( onBackPressed  != null )
		{
			KeyboardController.getInstance().getKeyboardEventHandlers().addOnBackPressedHandler(onBackPressed);
		}

	}

	public void release()
	{
		if ( iReleased )
		{
			return;
		}

		BroadcastUtils.unregisterLocal(iContext, onKeyboardHide);

		if ( onBackPressed != null )
		{
			KeyboardController.getInstance().getKeyboardEventHandlers().removeOnBackPressedHandler(onBackPressed);
		}

		iReleased = true;
	}
}
