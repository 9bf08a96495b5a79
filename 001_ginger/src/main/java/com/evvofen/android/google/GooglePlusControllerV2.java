/*
 * Builds a GoogleApiClient tied to the activity through enableAutoManage, launches the Google
 * Sign-In screen, and turns the returned result into a GooglePlusInfo for a
 * GooglePlusConnectionListener. signIn stores the listener and starts the sign-in activity with
 * RC_SIGN_IN. The hosting activity must forward its onActivityResult here, or the listener never
 * hears anything. Each outcome also sends an analytics event: cancel, success or error.
 */
package com.evvofen.android.google;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.evvofen.android.analytics.GingerAnalytics;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GooglePlusControllerV2 implements GoogleApiClient.OnConnectionFailedListener {

  private static final String TAG = "GooglePlusControllerV2";
  private static final boolean DBG = false;
  private AppCompatActivity iActivity;
  private GoogleApiClient iGoogleApiClient;
  /**
   * Request code for startActivityForResult; onActivityResult ignores results carrying any other
   * code.
   */
  public static final int RC_SIGN_IN = 3275;

  /**
   * Replaced on each signIn call and null before the first one; while null, outcomes still go to
   * analytics but reach no listener.
   */
  private GooglePlusConnectionListener iConnectionListener;

  public GooglePlusControllerV2(AppCompatActivity aActivity) {
    iActivity = aActivity;
    buildApi();
  }

  private void buildApi() {
    GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
    // enableAutoManage links connecting and disconnecting to the activity lifecycle and sends
    // connection failures to onConnectionFailed.
    iGoogleApiClient = new GoogleApiClient.Builder(iActivity.getApplicationContext())
    .enableAutoManage(iActivity, this)
    .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
    .build();
  }

  public void signIn(GooglePlusConnectionListener aGooglePlusConnectionListener) {
    iConnectionListener = aGooglePlusConnectionListener;
    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(iGoogleApiClient);
    iActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
  }

  public void signOut() {
    try {
      Auth.GoogleSignInApi.signOut(iGoogleApiClient);
    } catch (IllegalStateException ex) {
      // If we are not connected, OK, just pass this silently.
    }
  }

  public void onStart() {
    // TODO: Check if needed.
  }

  public void onStop() {
    // TODO: Check if needed.
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
   * #onConnectionFailed(com.google.android.gms.common.ConnectionResult)
   */
  @Override
  public void onConnectionFailed(ConnectionResult aConnectionResult) {
  }

  /**
   * The response code is passed along because a cancel is detected from it, not from the sign-in
   * result.
   */
  public void onActivityResult(int aRequestCode, int aResponseCode, Intent anIntent) {
    if (aRequestCode == RC_SIGN_IN) {
      GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(anIntent);
      handleSignInResult(aResponseCode, signInResult);
    }
  }

  private void handleSignInResult(int aResultCode, GoogleSignInResult aSignInResult) {
    // 0 is Activity.RESULT_CANCELED
    if (aResultCode == 0) {
      // a user canceled the sign in
      GingerAnalytics.getInstance().sendEvent("account", "googleconnect", "cancel");
      if (iConnectionListener != null) {
        iConnectionListener.onConnectCanceled();
      }
    }

    else if (aSignInResult.isSuccess()) {

      // Signed in successfully, show authenticated UI.
      GoogleSignInAccount acct = aSignInResult.getSignInAccount();
      // A null display name leaves both name parts empty.
      String fullName = acct.getDisplayName();
      String firstName = "";
      String lastName = "";
      if (fullName != null) {
        // Only the first two space-separated tokens are kept, so "Ana Maria Lopez" gives first
        // "Ana" and last "Maria"; a one-word name leaves the last name empty.
        String[] nameParts = fullName.split(" ");
        if (nameParts != null && nameParts.length >= 1) {
          firstName = nameParts[0];
        }

        if (nameParts != null && nameParts.length >= 2) {
          lastName = nameParts[1];
        }
      }
      GooglePlusInfo googlePlusInfo = new GooglePlusInfo(acct.getId(), acct.getEmail(), firstName, lastName);

      GingerAnalytics.getInstance().sendEvent("account", "googleconnect", "success");
      if (iConnectionListener != null) {
        iConnectionListener.onConnectSuccess(googlePlusInfo);
      }
    }

    else {

      GingerAnalytics.getInstance().sendEvent("account", "googleconnect", "error");

      if (iConnectionListener != null) {
        iConnectionListener.onConnectFail(aSignInResult.getStatus().getStatusMessage());
      }
    }
  }

}
