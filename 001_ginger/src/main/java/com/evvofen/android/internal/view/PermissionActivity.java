/*
 * Title-less activity that asks for the one runtime permission named in the static iPermission and
 * reports the outcome to the static permissionResultListener. Callers set both statics before
 * starting it. onResume requests on its first pass and finishes on any later resume, and onStop
 * also finishes it. After a system result, a permission-change broadcast is sent and the listener
 * is called once, then cleared.
 */
package com.evvofen.android.internal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import com.evvofen.android.internal.controller.BroadcastUtils;

public class PermissionActivity extends Activity {

  private static final String TAG = "PermissionActivity";
  private static final int MY_PERMISSIONS_REQUEST_GENERAL = 101;
  private boolean permissionGranted = false;
  private boolean permissionRequested = false;
  /**
   * Shared by all instances and cleared after each delivery, so one registration receives at most
   * one result.
   */
  public static PermissionResult permissionResultListener;
  /**
   * Cleared in onDestroy, so each launch needs it set again.
   */
  public static String iPermission;

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.d(TAG, "PermissionActivity onResume");
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @SuppressLint("NewApi")
  @Override
  protected void onResume() {
    Log.d(TAG, "PermissionActivity onResume");
    super.onResume();
    // permissionRequested is per instance, so resuming after the system permission prompt lands in
    // the else branch and finishes.
    if (iPermission != null && !permissionRequested) {
      permissionRequested = true;
      getPermission(iPermission, PermissionActivity.MY_PERMISSIONS_REQUEST_GENERAL);

    } else {
      Log.d(TAG, "PermissionActivity already called - finishing");
      finish();

    }
  }

  @SuppressLint("NewApi")
  @Override
  protected void onStop() {
    Log.d(TAG, "PermissionActivity onStop");
    super.onStop();
    finish();
  }

  @SuppressLint("NewApi")
  @Override
  protected void onDestroy() {
    Log.d(TAG, "PermissionActivity onDestroy");
    super.onDestroy();
    iPermission = null;
  }

  @SuppressLint("NewApi")
  private void getPermission(String permission, int aRequestCode) {
    if (permission == null)
      return;

    // Already granted reports true at once. If denied with a rationale expected, it requests
    // again. If denied without one, it requests only while the stored first-time flag is true, and
    // otherwise returns without requesting or notifying.
    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
      Log.d(TAG, "checkSelfPermission: -> false -> " + permission);
      if (shouldShowRequestPermissionRationale(permission)) {
        Log.d(TAG, "shouldShowRequestPermissionRationale: -> true -> " + permission);
      } else {
        Log.d(TAG, "shouldShowRequestPermissionRationale: -> false -> " + permission);
        // should not show rationale
        // only request the permission if this is the first time
        if (!isFirstTimeRequestForPermission(permission)) {
          return;
        }
      }
      setFirstTimeRequestForPermission(permission, true);
      requestPermissions(new String[] { permission }, aRequestCode);

    } else {
      Log.d(TAG, "checkSelfPermission: -> true -> " + permission);
      permissionGranted = true;
      if (permissionResultListener != null) {
        permissionResultListener.gotPermissionResult(permissionGranted);
        permissionResultListener = null;
      }

    }
  }

  @SuppressLint("NewApi")
  private void openAppSettings() {
    Intent intent = null;
    try {
      intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.parse("package:com.evvofen.android.keyboard"));
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
      startActivity(intent);
    }
  }

  @SuppressLint("NewApi")
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
    case MY_PERMISSIONS_REQUEST_GENERAL: {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Log.d(TAG, "General permission GRANTED");
        permissionGranted = true;
      } else {
        Log.e(TAG, "General permission DENIED");
        permissionGranted = false;
      }
      BroadcastUtils.sendOnPermissionChanged(getApplicationContext());

      if (permissionResultListener != null) {
        permissionResultListener.gotPermissionResult(permissionGranted);
        permissionResultListener = null;
      }

      return;
    }
    }
  }

  private boolean isFirstTimeRequestForPermission(String aPermission) {
    // Stored per permission under "firstTimeRequest-" plus its name in the private
    // "permissions-pref" file; a missing key reads as true.
    return getSharedPref().getBoolean("firstTimeRequest-" + aPermission, true);
  }

  private SharedPreferences getSharedPref() {
    return getSharedPreferences("permissions-pref", Context.MODE_PRIVATE);
  }

  public void setFirstTimeRequestForPermission(String aPermission, boolean aFirstTime) {
    getSharedPref().edit().putBoolean("firstTimeRequest-" + aPermission, aFirstTime);
  }
}
