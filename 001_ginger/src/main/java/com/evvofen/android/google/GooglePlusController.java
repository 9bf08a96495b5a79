package com.evvofen.android.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evvofen.android.internal.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

public class GooglePlusController implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = "GooglePlusController";

	private static final boolean DBG = false;

	private Activity mainActivity;
	private SignInOnClickListener signInOnClickListener;
	private SignOutOnClickListener signOutOnClickListener;

	private GoogleApiClient mGoogleApiClient;
	private GooglePlusConnectionListener mConnectionListener;

	private int mSignInError;
	private PendingIntent mSignInIntent;

	Person currentUser;

	public static final int RC_SIGN_IN = 0;
	public static final String SAVED_PROGRESS = "sign_in_progress";

	public static final int STATE_DEFAULT = 0;
	public static final int STATE_SIGN_IN = 1;
	public static final int STATE_IN_PROGRESS = 2;

	/**
	 * Holds one of the STATE_ constants; STATE_IN_PROGRESS makes onConnectionFailed ignore errors
	 * while a resolution activity is showing.
	 */
	private int mSignInProgress;

	// dialog id for the Google Play services error dialog
	public static final int DIALOG_PLAY_SERVICES_ERROR = 0;
	private ConnectionResult mConnectionResult;

	public GooglePlusController() {
	}

	/**
	 * Init Google Plus
	 * @param aContext
	 * @param anActivity
	 */
	public void init(Context aContext, Activity anActivity) {
		mainActivity = anActivity;
		mGoogleApiClient = new GoogleApiClient.Builder(aContext)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Plus.API)
		.addScope(Plus.SCOPE_PLUS_PROFILE)
		.addScope(new Scope("https://www.googleapis.com/auth/plus.login"))
		.build();
	}

	/**
	 * on start
	 */
	public void onStart() {
		mGoogleApiClient.connect();
	}

	/**
	 * on stop
	 */
	public void onStop() {
		// Disconnecting only when connected leaves a client that is still connecting running.
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * sign in on click listener
	 * @return
	 */
	public SignInOnClickListener getSignInListener(GooglePlusConnectionListener aGooglePlusConnectionListener) {
		// The listener is created once; later calls return the first instance, and only its
		// constructor sets mConnectionListener.
		if (signInOnClickListener == null) {
			signInOnClickListener = new SignInOnClickListener(aGooglePlusConnectionListener);
		}

		return signInOnClickListener;
	}

	/**
	 * sign out on click listener
	 * @return
	 */
	public SignOutOnClickListener getSignOutListener() {
		if (signOutOnClickListener == null) {
			signOutOnClickListener = new SignOutOnClickListener();
		}

		return signOutOnClickListener;
	}


	/**
	 * get name
	 * @return
	 */
	public String getName() {
		String result = "";

		if (mGoogleApiClient.isConnected() && getConnectedUser()) {
			String name = currentUser.getDisplayName();

			if (name != null) {
				result = name;
			}
		}

		return result;
	}

	/**
	 * get first name
	 * @return
	 */
	public String getFirstName() {
		String result = "";

		if (mGoogleApiClient.isConnected() && getConnectedUser()) {
			// getName() may be null when the profile has no name object.
			Person.Name personName = currentUser.getName();
			if (personName != null) {
				result = personName.getGivenName();
			}
		}

		return result;
	}

	/**
	 * get last name
	 * @return
	 */
	public String getLastName() {
		String result = "";

		if (mGoogleApiClient.isConnected() && getConnectedUser()) {
			Person.Name personName = currentUser.getName();
			if (personName != null) {
				result = personName.getFamilyName();
			}
		}

		return result;
	}

	/**
	 * get email
	 * @return
	 */
	public String getEmail() {

		String result = "";

		// The only getter that checks the client for null; the others throw if init was not
		// called.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			try {
				result = Plus.AccountApi.getAccountName(mGoogleApiClient);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * get id
	 * @return
	 */
	public String getId() {
		String result = "";

		if (mGoogleApiClient.isConnected() && getConnectedUser()) {
			String id = currentUser.getId();

			if (id != null) {
				result = id;
			}
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener#onConnectionFailed(com.google.android.gms.common.ConnectionResult)
	 */
	@Override
	public void onConnectionFailed(ConnectionResult aConnectionResult) {
		// refer to the javadoc for ConnectionResult to see what error codes might
		// be returned in onConnectionFailed.
		if (mSignInProgress != STATE_IN_PROGRESS) {

			// Only the latest failure is kept; resolveSignInError and getDialog read these two
			// fields later.
			mSignInIntent = aConnectionResult.getResolution();
			mSignInError = aConnectionResult.getErrorCode();

			// In STATE_DEFAULT the error is only stored, so a failed automatic connect from
			// onStart shows no UI until the user asks to sign in.
			if (mSignInProgress == STATE_SIGN_IN) {
				// STATE_SIGN_IN indicates the user already clicked the sign in button
				// so we should continue processing errors until the user is signed in
				// or they click cancel
				resolveSignInError();
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks#onConnected(android.os.Bundle)
	 */
	@Override
	public void onConnected(Bundle aConnectionHint) {
		// We've resolved any connection errors.  mGoogleApiClient can be used to
		// access Google APIs on behalf of the user.
		currentUser = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

		// getEmail may return an empty string on a SecurityException; the other getters return
		// empty when no person is available.
		GooglePlusInfo googlePlusInfo = new GooglePlusInfo(getId(), getEmail(), getFirstName(), getLastName());

		if (mConnectionListener != null) {
			mConnectionListener.onConnectSuccess(googlePlusInfo);
		}

		// Reset after notifying, so the next failure is stored again without starting a
		// resolution.
		mSignInProgress = STATE_DEFAULT;
	}

	/**
	 * Loads the current person if needed.
	 * @return true if a current person is available
	 */
	private boolean getConnectedUser() {
		// The person is cached once loaded; it is not cleared on sign out, so later getters may
		// return the previous user.
		if (currentUser == null) {
			currentUser = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
		}

		return currentUser != null;
	}

	/* (non-Javadoc)
	 * @see com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks#onConnectionSuspended(int)
	 */
	@Override
	public void onConnectionSuspended(int aCause) {
		// Reconnects on any suspension cause.
		mGoogleApiClient.connect();
	}

	/**
	 * on activity results
	 * @param aRequestCode
	 * @param aResponseCode
	 * @param anIntent
	 * @param anActivityCallback
	 */
	public void onActivityResult(int aRequestCode, int aResponseCode, Intent anIntent, Activity anActivityCallback) {
		switch (aRequestCode) {
		case RC_SIGN_IN:
			if (aResponseCode == Activity.RESULT_OK) {
				// If the error resolution was successful we should continue
				// processing errors.
				mSignInProgress = STATE_SIGN_IN;
			}
			else {
				// If the error resolution was not successful or the user canceled,
				// we should stop processing errors.
				Log.e(TAG, "Google Play services resolution cancelled");
				mSignInProgress = STATE_DEFAULT;
				if (mConnectionListener != null) {
					mConnectionListener.onConnectFail("Google Play services resolution cancelled");
				}
			}

			// Without this no new connect happens after a dialog-based resolution, since onStart
			// is not called again.
			if (!mGoogleApiClient.isConnecting()) {
				// If Google Play services resolved the issue with a dialog then
				// onStart is not called so we need to re-attempt connection here.
				mGoogleApiClient.connect();
			}
			break;
		}
	}

	/**
	 * sign in
	 */
	public void signIn(GooglePlusConnectionListener aGooglePlusConnectionListener) {

		mConnectionListener = aGooglePlusConnectionListener;

		// Already connected: report success at once without any UI.
		if (mGoogleApiClient.isConnected()) {

			GooglePlusInfo googlePlusInfo = new GooglePlusInfo(getId(), getEmail(), getFirstName(), getLastName());
			mConnectionListener.onConnectSuccess(googlePlusInfo);
		}

		else if (!mGoogleApiClient.isConnecting()) {

			// Skipped while connecting; the pending onConnectionFailed or onConnected will carry
			// the sign-in forward.
			if (mSignInIntent == null && mSignInError == ConnectionResult.SUCCESS) {
				mSignInProgress = STATE_SIGN_IN;
				mGoogleApiClient.connect();
			} else {
				resolveSignInError();
			}
		}      		
	}

	/**
	 * sign out
	 */
	public void signOut() {

		if (mGoogleApiClient.isConnected()) {

			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * A helper method to resolve the current ConnectionResult error.
	 */
	private void resolveSignInError() {
		if (mSignInIntent != null) {
			// We have an intent which will allow our user to sign in or
			// resolve an error.  For example if the user needs to
			// select an account to sign in with, or if they need to consent
			// to the permissions your app is requesting.

			try {
				// Send the pending intent that we stored on the most recent
				// OnConnectionFailed callback.  This will allow the user to
				// resolve the error currently preventing our connection to
				// Google Play services.
				mSignInProgress = STATE_IN_PROGRESS;
				// The result arrives through onActivityResult with RC_SIGN_IN, which the host
				// activity must forward.
				mainActivity.startIntentSenderForResult(mSignInIntent.getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				Log.i(TAG, "Sign in intent could not be sent: "	+ e.getLocalizedMessage());
				// The intent was canceled before it was sent.  Attempt to connect to
				// get an updated ConnectionResult.
				mSignInProgress = STATE_SIGN_IN;
				// Connecting again yields a fresh ConnectionResult, and the STATE_SIGN_IN set
				// above makes onConnectionFailed resolve it.
				mGoogleApiClient.connect();	
			}
		} else {
			// Google Play services wasn't able to provide an intent for some
			// error types, so we show the default Google Play services error
			// dialog which may still start an intent on our behalf if the
			// user can resolve the issue.
			mainActivity.showDialog(DIALOG_PLAY_SERVICES_ERROR);
		}
	}

	/**
	 * @param aItemId
	 * @return
	 */
	public Dialog getDialog(int aItemId) {

		switch (aItemId) {

		case DIALOG_PLAY_SERVICES_ERROR:
			// mSignInError is the code saved by the last onConnectionFailed.
			if (GooglePlayServicesUtil.isUserRecoverableError(mSignInError)) {

				return GooglePlayServicesUtil.getErrorDialog(mSignInError,
						mainActivity,
						DIALOG_PLAY_SERVICES_ERROR,
						new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						Log.e(TAG, "Google Play services resolution cancelled");
						// Cancelling the dialog ends the sign-in attempt and reports it as a
						// failure, not a cancel.
						mSignInProgress = STATE_DEFAULT;
						if (mConnectionListener != null) {
							mConnectionListener.onConnectFail("Google Play services resolution cancelled");
						}
					}
				});
			} else {
				return new AlertDialog.Builder(mainActivity)
				.setMessage(R.string.play_services_error)
				.setPositiveButton(R.string.play_services_error_close,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.e(TAG, "Google Play services error could not be "
								+ "resolved: " + mSignInError);
						// Closing this dialog resets state but does not notify the listener.
						mSignInProgress = STATE_DEFAULT;
					}
				}).create();
			}
		// Also reached for any other id, returning null so the activity shows no dialog.
		default:
			return null;
		}

	}

	public class SignInOnClickListener implements View.OnClickListener{

		public SignInOnClickListener(GooglePlusConnectionListener aGooglePlusConnectionListener) {
			// Sets the shared listener on the outer controller, replacing any set by signIn.
			mConnectionListener = aGooglePlusConnectionListener;
		}

		@Override
		public void onClick(View aView) {

			if(!mGoogleApiClient.isConnecting()) {
				resolveSignInError();
			}
		}
	}

	public class SignOutOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View aView) {

			if (!mGoogleApiClient.isConnecting()) {

				if (mGoogleApiClient.isConnected()) {

					// To Sign the user out of your application, you should clear
					// the default account
					Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
					Toast.makeText(mainActivity, "User disconnected!", Toast.LENGTH_LONG).show();
					mGoogleApiClient.disconnect();
					// Reconnecting right away lets the next sign-in start with a fresh
					// ConnectionResult.
					mGoogleApiClient.connect();
				} else {
					Toast.makeText(mainActivity, "User ALREADY disconnected!", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

}
