package com.evvofen.widget.dialog.share;

/**
 * Implementations receive the outcome of the share text dialog, through one of these two
 * callbacks.
 */
public interface GingerShareTextDialogListener {

	/**
	 * Called when the text was shared via an app.
	 */
	public abstract void TextSharedViaApp(String appName, String shareText);

	/**
	 * Called when user decided to share the text later.
	 */
	public abstract void TextSharedViaAppLater();

}
