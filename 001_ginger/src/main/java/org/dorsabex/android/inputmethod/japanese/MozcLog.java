/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package org.dorsabex.android.inputmethod.japanese;

import android.util.Log;

/**
 * The Japanese input's log, under the "Mozc" tag the native loader also logs with.
 */
public class MozcLog {

  private static final String TAG = "Mozc";

  public static void d(String msg) {
    Log.d(TAG, msg);
  }
}
