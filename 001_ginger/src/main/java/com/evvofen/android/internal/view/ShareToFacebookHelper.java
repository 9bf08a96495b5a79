/*
 * Shares content to Facebook from an Activity by one of three paths: an open graph publish, the
 * native photo share dialog when the image URI decoded to a bitmap, or a confirmation dialog
 * followed by a Graph API POST to me/feed. The feed post needs the publish_actions permission. If
 * the current access token lacks it, a publish-permission login is started and LoginCallback
 * resumes the work through publish(), with requestingPublish marking that the login came from a
 * publish request. Results reach the caller through FacebookShareListener, and the static one-shot
 * runnable is run and cleared when a feed post ends, when a login fails or when the query dialog
 * is dismissed.
 */
package com.evvofen.android.internal.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.utils.ToastCentered;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class ShareToFacebookHelper {
	private static String TAG = "ShareToFacebookHelper";

	private static final boolean DBG = true;
	/**
	 * The only permission requested for publishing; hasPublishPermission checks it against the
	 * token's granted set.
	 */
	private static final List<String> PUBLISH_PERMISSION = Arrays.asList("publish_actions");
	private static final String READ_PREMISSIONS = "email";

	/**
	 * A runnable which will be run once the facebook (publishing/sharing) interaction will be finished,
	 * and gets consumed at the first facebook interaction ended (publishing/sharing or cancel).
	 */
	private static Runnable sOnFacebookIntercationFinished;

	public interface FacebookShareListener {
		void shared();
		void cancelled();
	}

	/**
	 * Supplied by the caller; both the login callback and each share dialog callback are
	 * registered on this manager.
	 */
	private CallbackManager iFacebookCallback = null;
	private LoginCallback iLoginCallback = new LoginCallback();
	private Uri iImageUri = null;
	private Bitmap iImageBitmap = null;
	private String iUrl = null, iImageUrl = null, iText = null, iSubject = null;
	String iPackageName = "com.facebook.katana";

	private Context mContext = null;

	/**
	 * Set when a publish-permission login starts and cleared by resetRequestFlags; publish() uses
	 * it to tell a login started for publishing from any other login.
	 */
	private boolean requestingPublish = false;

	private FacebookShareListener iListener;
	/**
	 * iOpenGraphFlag takes precedence over every other path; iShareJustLinkToFacebook makes the
	 * feed post carry only the link and skips the photo dialog; iInShareAppMode only selects the
	 * query message.
	 */
	boolean iInShareAppMode, iOpenGraphFlag, iShareJustLinkToFacebook;

	public ShareToFacebookHelper(Context context,
	                             boolean aInShareAppMode,
	                             boolean aOpenGraphFlag,
	                             boolean aShareJustLinkToFacebook,
	                             String aUrl, String aImageUrl, Uri imageUri, String aText, String aSubject,
	                             FBGingerOpenGraphObject aFbGingerOpenGraphObject,
	                             FacebookShareListener listener,
	                             CallbackManager facebookCallback) {
		mContext = context;
		iInShareAppMode = aInShareAppMode;
		iOpenGraphFlag = aOpenGraphFlag;
		iShareJustLinkToFacebook = aShareJustLinkToFacebook;
		iUrl = aUrl;
		iImageUrl = aImageUrl;
		iText = aText;
		iSubject = aSubject;
		iImageUri = imageUri;
		iFbGingerOpenGraphObject = aFbGingerOpenGraphObject;
		iFacebookCallback = facebookCallback;
		// The bitmap is decoded up front; on failure the error is logged and iImageBitmap stays
		// null, so shareViaFacebook uses the text query path instead of the photo dialog.
		if (iImageUri != null) {
			try {
				iImageBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), iImageUri);
			} catch (Throwable e) {
				Log.e(TAG, "Unable to decoce image for sharing", e);
			}
		}
		// Facebook listener
		iListener = listener;
	}

	public void share() {
		shareViaFacebook();
	}

	/**
	 * Facebook publishing result call from facebook auth callbacks
	 */
	private void publish() {
		// Runs after a successful login. With a pending publish request it posts only if the
		// permission is now granted and returns either way; otherwise it goes through
		// shareTextViaFacebook, which checks the permission again.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			if (DBG) Log.i(TAG, "FB session just opened");
			if (requestingPublish) {
				if (hasPublishPermission(accessToken)) {
					if (DBG) Log.i(TAG, "Got FB publish permission");
					if (iOpenGraphFlag) {
						fbPublishToOpenGraph();
					} else {
						postFeed();
					}

				} else {
					if (DBG) Log.i(TAG, "User didn't allow publish");
					// The permission was declined: the flag is cleared, and this branch shows no
					// toast and makes no listener call.
					resetRequestFlags();
				}
				return;
			}
			if (iOpenGraphFlag) {
				fbPublishToOpenGraph();

			} else {
				shareTextViaFacebook();
			}
		}
	}

	private boolean canPresentDialog() {
		return true;
	}

	/**
	 * Try to share the text via different way
	 */
	private void shareViaFacebook() {
		// check if use Open Graph flag is on
		if (iOpenGraphFlag) {
			fbPublishToOpenGraph();
		} else {
			// Example: with open graph off and link mode off, a decoded bitmap opens the photo
			// dialog with no confirmation, while a null bitmap shows the query and posts text on
			// Ok; in link mode the query is always shown, whether or not there is an image.
			if (!iShareJustLinkToFacebook) {
				// if there is an image - share it via the native share dialog
				if (iImageBitmap != null) {
					shareImageToFacebookDialog();
				} else {
					showPostToFacebookQuery(new Runnable() {

						@Override
						public void run() {
							shareTextViaFacebook();
						}
					});
				}
			} else {
				showPostToFacebookQuery(new Runnable() {

					@Override
					public void run() {
						shareTextViaFacebook();
					}
				});
			}
		}
	}

	/**
	 * Show appropriate toast once publishing is ended
	 */
	public void showFacebookShareResultToast(boolean aResultOk, FacebookRequestError error) {
		// A failed result with a null error, as from a login cancel or error, gets the generic
		// text; in every case the one-shot finish runnable is then run.
		if (aResultOk) {
			ToastCentered.makeText(mContext, "Published to Facebook", Toast.LENGTH_LONG).show();
		} else if (error != null) {
			ToastCentered.makeText(mContext, "Publish to Facebook failed due:\n" + error.getErrorMessage() + " (" + error.getErrorCode() + ")", Toast.LENGTH_LONG).show();
		} else {
			ToastCentered.makeText(mContext, "Publish to Facebook failed", Toast.LENGTH_LONG).show();
		}
		notifyOnFacebookIntercationFinished();
	}

	private void notifyOnFacebookIntercationFinished() {
		// The runnable is read into a local before it runs, and is cleared afterwards even if it
		// threw, so each assigned runnable runs at most once.
		final Runnable onFinished = sOnFacebookIntercationFinished;
		if (onFinished != null) {
			try {
				onFinished.run();
			} catch (Throwable t) {
				; // ignore
			}
			sOnFacebookIntercationFinished = null;
		}
	}

	private boolean prepareSessionForPublish() {
		if (DBG) Log.i(TAG, "prepareSessionForPublish");
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// Returning false means a login was started; the post then happens asynchronously through
		// LoginCallback.onSuccess and publish().
		if (accessToken == null || !hasPublishPermission(accessToken)) {
			if (DBG) Log.i(TAG, "requesting FB publish permission...");
			requestingPublish = true;
			LoginManager.getInstance().registerCallback(iFacebookCallback, iLoginCallback);
			// The cast requires that the context passed to the constructor is an Activity.
			LoginManager.getInstance().logInWithPublishPermissions((Activity) mContext, PUBLISH_PERMISSION);
			return false;
		} else {
			if (DBG) Log.i(TAG, "Session is ready for publish.");
			return true;
		}
	}

	boolean hasPublishPermission(AccessToken accessToken) {
		if (accessToken == null || accessToken.getPermissions() == null)
			return false;
		// True only when every entry of PUBLISH_PERMISSION is in the granted set; a null token or
		// a null permission set counts as no permission.
		return isSubsetOf(PUBLISH_PERMISSION, accessToken.getPermissions());
	}

	private boolean isSubsetOf(List<String> subset, Set<String> superset) {
		// An empty subset returns true, because the loop has nothing to reject.
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	private void shareTextViaFacebook() {
		if (DBG) Log.i(TAG, "share Text Via Facebook...");

		// Without publish permission a login request is started instead; the login callback continues the publishing.
		if (prepareSessionForPublish()) {
			// We have publish permission, so we will continue...
			postFeed();
		}
	}

	private void postFeed() {
		// Link mode sends only "link"; otherwise it sends "message" plus "picture" when an image
		// URL exists. For example, text "hi" with a null image URL gives params {message: "hi"}.
		ToastCentered.makeText(mContext, "Publishing...", Toast.LENGTH_LONG).show();
		if (DBG) Log.i(TAG, "FB posting feed...");
		Bundle params = new Bundle();

		if (iShareJustLinkToFacebook) {
			params.putString("link", iUrl);
		} else {
			params.putString("message", iText);
			if (iImageUrl != null)
				params.putString("picture", iImageUrl);
		}

		/* make the API call */
		new GraphRequest(
			AccessToken.getCurrentAccessToken(),
			"me/feed",
			params,
			HttpMethod.POST,
			new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse response) {
					FacebookRequestError error = response.getError();
					// Success means the response carries no error; the toast and flag reset happen
					// before the listener is told.
					final boolean success = error == null;
					showFacebookShareResultToast(success, error);
					resetRequestFlags();
					if (success) {
						if (DBG) Log.i(TAG, "FB post feed on success!");
						if (iListener != null)
							iListener.shared();
					} else {
						if (DBG) Log.w(TAG, "FB post feed on failure:\n" + error.toString());
						if (iListener != null)
							iListener.cancelled();
					}
				}
			}
		).executeAsync();
	}

	/**
	 * Reset publish request flags
	 */
	private void resetRequestFlags() {
		requestingPublish = false;
	}

	private FBGingerOpenGraphObject iFbGingerOpenGraphObject;

	public void fbPublishToOpenGraphDialog() {}

	public void fbPublishToOpenGraphBackgroundObject() {}

	public void fbPublishToOpenGraphBackgroundAction(final GraphRequestBatch requestBatch) {}

	public void fbPublishToOpenGraph() {}

	//-----------------------
	// Dialogs
	//-----------------------

	/**
	 * Shows Dialog which asks the user if he want to post something to Facebook
	 */
	private void showPostToFacebookQuery(final Runnable runnable) {
		// Ok only runs the given runnable; the Cancel button and a back-key cancel each run the
		// finish runnable and report cancelled.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

		alertDialogBuilder.setMessage(iInShareAppMode ? R.string.share_app_to_facebook_query : R.string.post_to_facebook_query);

		// set positive button: Ok
		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				runnable.run();
			}
		});

		// set negative button: Cancel
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				notifyOnFacebookIntercationFinished();
				if (iListener != null)
					iListener.cancelled();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// set cancel listener
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				notifyOnFacebookIntercationFinished();
				if (iListener != null)
					iListener.cancelled();
			}
		});
		// show it
		alertDialog.show();
	}

	private void shareImageToFacebookDialog() {
		ShareDialog shareDialog = getShareDialog();
		// If the dialog cannot show photo content, the listener is told cancelled, with no dialog
		// and no toast.
		if (ShareDialog.canShow(SharePhotoContent.class)) {
			SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(iImageBitmap)
				.build();
			SharePhotoContent photoContent = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.build();
			shareDialog.show(photoContent);
		} else if (iListener != null) {
			iListener.cancelled();
		}
	}

	private ShareDialog getShareDialog() {
		ShareDialog shareDialog = new ShareDialog((Activity) mContext);
		// A new dialog and callback are registered on each call; share outcomes go only to the
		// listener, with no toast and no finish runnable.
		shareDialog.registerCallback(iFacebookCallback, new FacebookCallback<Sharer.Result>() {

			@Override
			public void onSuccess(Sharer.Result result) {
				Log.d(TAG, "Share onSuccess");
				if (iListener != null)
					iListener.shared();
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "Share Cancel");
				if (iListener != null)
					iListener.cancelled();
			}

			@Override
			public void onError(FacebookException error) {
				Log.d(TAG, "Share Error: " + error.getMessage());
				if (iListener != null)
					iListener.cancelled();
			}
		});

		return shareDialog;
	}

	/**
	 * On success the flow continues in publish(); a cancel or an error shows the generic failure
	 * toast, which also runs the finish runnable, then reports cancelled, and the exception
	 * message is not shown.
	 */
	private class LoginCallback implements FacebookCallback<LoginResult> {
		@Override
		public void onSuccess(LoginResult loginResult) {
			publish();
		}

		@Override
		public void onCancel() {
			showFacebookShareResultToast(false, null);
			if (iListener != null)
				iListener.cancelled();
		}

		@Override
		public void onError(FacebookException exception) {
			showFacebookShareResultToast(false, null);
			if (iListener != null)
				iListener.cancelled();
		}
	}
}
