/*
 * Callback contract with two methods: one takes a share target and text, one takes nothing.
 */
package com.evvofen.android.internal.view;

public interface GingerShareTextDialogListener {
  public void TextSharedViaApp(String aShareVia, String aGingeredText);
  public void TextSharedViaAppLater();
}
