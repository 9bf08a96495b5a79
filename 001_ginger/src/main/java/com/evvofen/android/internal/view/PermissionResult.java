/*
 * One-method callback that PermissionActivity invokes with whether the permission was granted.
 */
package com.evvofen.android.internal.view;

public interface PermissionResult {
  public void gotPermissionResult(boolean result);
}
