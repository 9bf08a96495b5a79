/*
 * Callbacks reporting a Google sign-in outcome: profile data, failure message, or cancellation.
 */
package com.evvofen.android.google;

public interface GooglePlusConnectionListener {
  void onConnectSuccess(GooglePlusInfo aGooglePlusInfo);

  void onConnectFail(String aMessage);

  void onConnectCanceled();
}
