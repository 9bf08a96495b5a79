/*
 * Base class for activities that sign in through the Facebook SDK and then fetch the user's
 * profile. A subclass passes its login button to setLayout. A tap checks connectivity, sets the
 * request-profile flag and starts a login with the email read permission. The shared static
 * CallbackManager receives activity results and hands login outcomes to LoginCallback. On success
 * it sends one Graph "me" request when the flag is set; cancel, error and request failure go to
 * the abstract hooks. The flag survives recreation through the saved instance state.
 */
package com.evvofen.android.app.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evvofen.android.keyboard.ui.GingerBaseActivity;
import com.evvofen.android.internal.utils.GingerUXUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.keyboard.R;

import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONObject;

public abstract class FBActivity extends GingerBaseActivity{
	private static final String TAG = FBActivity.class.getSimpleName();
	private static final boolean DBG = false;
	private final LoginCallback iLoginCallback = new LoginCallback();	
	/**
	 * Static and created lazily by getFacebookCallback, so every instance of every subclass uses
	 * the same manager.
	 */
	private static CallbackManager facebookCallback ;
	private Bundle iSavedInstanceState;
	
	public static CallbackManager getFacebookCallback(){
		if(facebookCallback == null){
			facebookCallback =CallbackManager.Factory.create();
		}
		return facebookCallback ;
	}
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(FBActivity.this, R.color.primary_color_progress_bar));			
	
		iSavedInstanceState = savedInstanceState;
		if(savedInstanceState != null){
			// Restores the pending-profile flag so a login that finishes after recreation still
			// fetches the profile.
			iRequestFacebookMEData = savedInstanceState.getBoolean(KEY_REQUEST_ME_DATA, false);
		}
		// Registers this instance's callback on the shared manager; onDestroy unregisters it.
		LoginManager.getInstance().registerCallback(getFacebookCallback(), iLoginCallback);
	}

	private static final String KEY_REQUEST_ME_DATA = "FBActivity.requestMEData";
	
	protected void setLayout(View facebookLoginButton){
		facebookLoginButton.setOnClickListener(onFBButtonListener = 
            new View.OnClickListener() {
                public void onClick(final View view) {
                	onLoginClick();
                }
			});    	
	}	
	
	protected boolean onLoginClick(){
		// Without a network connection, shows an error dialog and returns false without starting a
		// login.
		if(!NetworkUtils.isConnected(FBActivity.this)){
			GingerUXUtils.showGingerDialog(FBActivity.this, null, getString(R.string.error_message_signin_favebook_error_message), null,null);
			return false;
		}
		
		// Set before the login so LoginCallback.onSuccess knows to fetch the profile; onSuccess
		// clears it after one request.
		iRequestFacebookMEData = true;
		facebookLogin();
		return true;

	}
	
	public View.OnClickListener getOnFBButtonListener(){
		return onFBButtonListener;
	}	
	
	protected View.OnClickListener onFBButtonListener ;

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}	

	@Override
	protected void onDestroy() {
		// Unregisters from the shared manager so login results no longer reach this destroyed
		// instance's callback.
		LoginManager.getInstance().unregisterCallback(getFacebookCallback());
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int iRequestCode, int iResultCode, Intent iData) {
		super.onActivityResult(iRequestCode, iResultCode, iData);
		// Hands the login activity's result to the SDK, which then calls LoginCallback.
		getFacebookCallback().onActivityResult(iRequestCode, iResultCode, iData);
	}
	
	
	@Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_REQUEST_ME_DATA, iRequestFacebookMEData);
	}
	
	private class LoginCallback implements FacebookCallback<LoginResult>{

		@Override
		public void onSuccess(LoginResult result) {
			// A successful login with no pending flag does nothing more.
			if(iRequestFacebookMEData){
				requestFacebookMEData();
				iRequestFacebookMEData = false;
			}		
			
		}

		@Override
		public void onCancel() {
			onFacebookOperationCanceled();
		}

		@Override
		public void onError(FacebookException exception) {
			onFacebookSessionError(exception);
		}
		
	}
	
	public void facebookLogout(){
		LoginManager.getInstance().logOut();
	}
	
	public void facebookLogin(){
		// Registers again before each login; because the manager is shared, another instance's
		// onDestroy may have removed the callback.
		LoginManager.getInstance().registerCallback(getFacebookCallback(), iLoginCallback);
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(READ_PREMISSIONS));
	}		

	private boolean iRequestFacebookMEData = false;
	GraphUserWithInfo iUser;
	
	protected void requestFacebookMEData() {
		// The wrapper is created before the request so the async callback can fill in info later;
		// the current token is read when this line runs.
		iUser = new GraphUserWithInfo(AccessToken.getCurrentAccessToken());
		
		GraphRequest request = GraphRequest.newMeRequest(
			    AccessToken.getCurrentAccessToken(),
			    new GraphRequest.GraphJSONObjectCallback() {
			
			        @Override
			        public void onCompleted(
			            JSONObject object,
			            GraphResponse response) {
			    			// A null object means the request failed; the response's error goes to
			    			// the failure hook and no profile is delivered.
			    			if (object == null) {
			                  FacebookRequestError error = response.getError();
			                  onRequestFacebookMEFailure(error);
			                  
			                  return;
			    			}
			    			
			                iUser.info = object;
			                onRequestFacebookMEData(iUser);			                
			        }
			    });
			
			Bundle parameters = new Bundle();
			// Limits the "me" response to these profile fields.
			parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location, languages");
			request.setParameters(parameters);
			
			// Runs asynchronously, so the callback fires after this method has returned.
			GraphRequest.executeBatchAsync(request);
	}

	protected abstract void onFacebookSessionError(Throwable error);

	protected abstract void onRequestFacebookMEData(GraphUserWithInfo iUser);

	protected abstract void onFacebookOperationCanceled();

	protected abstract void onRequestFacebookMEFailure(FacebookRequestError error);

	private static final boolean REQUEST_USER_LIKES = true;

	private static final String READ_PREMISSIONS = "email";
	
	/**
	 * Pairs an access token with the "me" response JSON; info stays null until that request
	 * succeeds.
	 */
	public class GraphUserWithInfo {
		public GraphUserWithInfo(AccessToken t) {
			this.accessToken = t;
		}
		public JSONObject info;
		public AccessToken accessToken;
	}
		
	/**
	 * Sends an async DELETE to /me/permissions with the current access token and only logs the
	 * response.
	 */
	protected void revokeUserLogin(final String token){
		new GraphRequest(
			    AccessToken.getCurrentAccessToken(), 
			    "/me/permissions", 
			    null, 
			    HttpMethod.DELETE, 
			    new GraphRequest.Callback() {
			        public void onCompleted(GraphResponse response) {
			        	Log.d(TAG, "revokeUserLogin: onCompleted: " + response);
			        }
			}).executeAsync();
	}
	
	private void printCertKeyHasheForFB(){
		// Logs the key hash of each signing certificate
        try {
            // Any failure, from the package lookup or the digest, is swallowed, so this method
            // only ever logs.
            PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Logs each certificate's SHA digest, Base64 encoded, one line per signature.
                Log.d(TAG, "FB cer keyhash: "+Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Throwable t) {
           
        }
	}
}
