/*
 * A popup window that shows a themed "connection lost" or "connection is back" message and can
 * close itself after a deadline. setContentView stores the view and paints it for the current
 * iOnline value, and setOnline repaints it. setAppearnceTimeout sets a deadline that a Runnable
 * checks every 500 ms through the content view until it dismisses the window. The window registers
 * itself as PopupWindow's dismiss listener, records the dismissal, and forwards it to any listener
 * the caller set.
 */
package com.evvofen.android.internal.view.cp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.lib.GeneralTrackerListener;
import com.evvofen.android.internal.theme.SdkThemes;

public class ConnectivityWindow extends PopupWindow implements PopupWindow.OnDismissListener {
	
	private static final String TAG = "ConnectivityWindow";
	private static final boolean DBG = false;

	private Context iContext;

	private View iContentView;
	private OnDismissListener iDismissListener;
	
	public boolean dismissWithUserInteraction = false;
	
	private boolean iCanceled;
	private boolean iDismissed;

	
	public ConnectivityWindow(Context aContext) {
		// The superclass gets the application context, while iContext keeps the context that was
		// passed in.
		super(aContext.getApplicationContext()); 
		// Calls super directly because the override below would only store this window as its own
		// forwarded listener.
		super.setOnDismissListener(this);
		iContext = aContext;
	}
	
	/**
	 * iContentView must be set before updateVisibility, which looks up viewParent, imageIcon and
	 * lblText inside it.
	 */
	public void setContentView(View aContentView) {
		iContentView = aContentView;
		updateVisibility();
		super.setContentView(aContentView);
	}

	/**
	 * Stores the caller's listener without replacing the superclass listener, which stays this
	 * window.
	 */
	public void setOnDismissListener(OnDismissListener aDismissListener) {
		iDismissListener = aDismissListener;
	}
	
	/**
	 * Sets iCanceled before dismissing, so afterwards both isCanceled and isDismissed return true.
	 */
	public void cancel() {
		iCanceled = true;
		dismiss();
	}

	@Override
	public void onDismiss() {
		iDismissed = true;
		if (iDismissListener != null) iDismissListener.onDismiss();
	}
	
	public boolean isCanceled() {
		return iCanceled;
	}
	
	public boolean isDismissed() {
		return iDismissed;
	}
	
	private GeneralTrackerListener iTracker = null;

	public void setOnline(boolean aOnline) {
		iOnline = aOnline;
		updateVisibility();
	}
	
	private boolean iOnline = false;
	
	/**
	 * With no content view yet this returns early. A setOnline call made before setContentView is
	 * applied once the view arrives.
	 */
	private void updateVisibility() {
		if (iContentView == null) return;
		final View parent = iContentView.findViewById(R.id.viewParent);
		final ImageView image = (ImageView) iContentView.findViewById(R.id.imageIcon);
		final TextView message = (TextView) iContentView.findViewById(R.id.lblText);
		SdkThemes.SdkTheme currentTheme = SdkThemes.getInstance().getCurrentTheme();		
		
		parent.setBackgroundColor(currentTheme.getColor(R.color.ginger_sdk_connectivity_toast_bg_color));
		
		image.setBackgroundResource(currentTheme.getResourceId(iOnline ? R.drawable.ginger_sdk_cp_connectivity_small :
			R.drawable.ginger_sdk_cp_no_connectivity_icon_small));
		message.setText(iOnline ? R.string.ginger_sdk_connection_is_back : R.string.ginger_sdk_connection_is_lost);
		message.setTextColor(currentTheme.getColor(R.color.ginger_sdk_connectivity_toast_text_color));
	}
	
	private long iCloseAt;
	public boolean isOnline() {
		return iOnline;
	}
	
	private boolean iAppearTimoutStarted;
	
	/**
	 * Has an effect only while the window is showing and not dismissed. A repeat call moves the
	 * deadline and does not start a second poller. Example: a 2000 ms timeout set at time t is
	 * checked every 500 ms, and the window closes on the first check at or after t+2000.
	 */
	public void setAppearnceTimeout(long aAppearTimeout) {
		if (isShowing() && !iDismissed) {
			iCloseAt = System.currentTimeMillis() + aAppearTimeout;
			if (!iAppearTimoutStarted) startAppearTimout();
		}
	}

	private void startAppearTimout() {
		iAppearTimoutStarted = true;
		iContentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clears the started flag before stopping, so a later setAppearnceTimeout call can
				// start a new poller.
				if (iCloseAt == 0 || !isShowing() || iDismissed) {
					iAppearTimoutStarted = false;
					return;
				}
				
				if (iCloseAt <= System.currentTimeMillis()) {
					iAppearTimoutStarted = false;
					dismiss();
				}
				else {
					// Reposts itself until the deadline passes.
					iContentView.postDelayed(this, 500);
				}
			}
		}, 500);
	}

}
