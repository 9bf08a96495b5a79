/*
 * Streams a tutorial video full screen and closes the screen when the video ends, on a horizontal
 * swipe, Skip, Back, cancelling the loading dialog, or when the device is offline. onCreate calls
 * setLayout, which wires the buttons and the tap-to-pause listener, picks the stream by display
 * width, sets the video URI and shows a loading dialog. The prepared callback then closes the
 * dialog, reveals Replay and Skip, and starts playback. The lifecycle callbacks share restartFlag
 * and iPausedAt: onPause saves the position and sets the flag, so a later onResume shows the
 * resume panel instead of replaying, and startPlayback seeks back to any saved position.
 */
package com.evvofen.android.app.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.keyboard.ui.GingerBaseActivity;
import com.evvofen.android.app.ui.LoadingDialog;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;

import java.io.File;
import java.util.HashMap;

public class TutorialPlayerActivity extends GingerBaseActivity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener {

	private String TAG = TutorialPlayerActivity.class.getSimpleName();
	private VideoView iPlayer;
	private Button btnReplay;
	private Button btnResume;
	private Button btnSkip;
	private GestureDetector iGestureDetector;
	/**
	 * Playback position in milliseconds, saved when the screen pauses; zero means play from the
	 * start, and startPlayback resets it to zero after seeking there.
	 */
	private int iPausedAt;
	private enum VideoType {RES_320, RES_720};
	/**
	 * True once the activity has been paused or restarted; onResume then shows the resume panel
	 * instead of calling startPlayback, so coming back never plays by itself.
	 */
	private boolean restartFlag = false;
	protected Dialog iLoadingDialog;
	/**
	 * Set at the start of onDestroy so the delayed layout runnable posted by startPlayback returns
	 * without touching views.
	 */
	protected boolean beenDestroied;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.primary_color_progress_bar));
		// If inflating the layout or setting up the player throws, a toast is shown and the early
		// return skips the rest of onCreate.
		try {
			setLayout();
		} catch (Throwable t) {
			ToastCentered.makeText(this, "Opess, there was a problem to start the tutorial screen.",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		this.restartFlag = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs when the stopped screen comes back, so the following onResume shows the
		// resume panel rather than starting playback.
		this.restartFlag = true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		this.iGA.sendActivityStart(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		GingerAnalytics.getInstance().setScreenName("/quicktour");
		// GA
		GingerAnalytics.getInstance().sendEvent("tour", "open", "");

		// start player
		if (!this.restartFlag){
			// Only the first resume after creation starts the player; later resumes wait for the
			// Resume button.
			try {
				startPlayback();
			} catch (Throwable t) {
				ToastCentered.makeText(this, "There was a problem playing the tutorial video.",
						Toast.LENGTH_LONG).show();
				this.finish();
			}
		}else{
			findViewById(R.id.resumeBtnParent).setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// stop player
		if (iPlayer != null) {
			// The position is captured only while the video is playing; after the pause,
			// stopPlayback below sees it stopped and keeps the value saved here.
			if (iPlayer.isPlaying()) {
				iPausedAt = iPlayer.getCurrentPosition();
			}
			iPlayer.pause();
		}

		this.restartFlag = true;

		// stopPlayback also clears keep-screen-on; any error from it is swallowed so onPause still
		// completes.
		try {
			stopPlayback();
		} catch (Throwable t) {
			// ignore
		}
	}

	@Override
	protected void onStop() {

		super.onStop();
		this.trackBI_SkipedTutorial();
		this.iGA.sendActivityStop(this);
	}

	@Override
	protected void onDestroy() {

		// Set before super.onDestroy so a still-pending delayed runnable from startPlayback sees
		// it and does nothing.
		beenDestroied = true;

		super.onDestroy();

		// stop player
		this.releasePlayer();

		// open the main activity (or bring it to front if previously it was not
		// destroied)
		if (getIntent().getBooleanExtra("open-main-on-finish", false)) {

			Intent intent = new Intent(this, MainActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);

		}

		// Reaches into the running MainActivity to show the soft keyboard on its editor field; an
		// exception anywhere along that call chain is caught and printed.
		try {
			EditText keyboardView = MainActivity.getInstance().getMainFragment()
					.getEditorFragment().getFragmentEditText();
			Utils.showKeyboard(this.getApplicationContext(), keyboardView, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops playback, removes the VideoView from its parent and nulls the field. The touch, click
	 * and delayed handlers check for null, and a second call does nothing, so both the
	 * loading-dialog cancel and onDestroy can call it.
	 */
	private void releasePlayer() {
		// stop player
		if (iPlayer != null) {
			iPlayer.stopPlayback();
			iPlayer.destroyDrawingCache();
			ViewGroup parentView = (ViewGroup) iPlayer.getParent();
			parentView.removeView(iPlayer);

			iPlayer = null;
		}
	}

	/**
	 * LOADING OF LAYOUT
	 */
	void setLayout() {

		setContentView(R.layout.v2_activity_tutorial_player);
		iPlayer = (VideoView) findViewById(R.id.videoView);
		btnReplay = (Button) findViewById(R.id.btnReplay);
		btnSkip = (Button) findViewById(R.id.btnSkip);
		btnResume = (Button) findViewById(R.id.btnResume);

		btnReplay.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
		btnResume.setOnClickListener(this);

		iPlayer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Once releasePlayer has run, touches are consumed and nothing else happens.
				if (iPlayer == null) {
					return true;
				}

				// A tap only pauses and shows the resume panel; resuming goes through the panel's
				// button. Returning true consumes every touch on the video, so those touches do
				// not reach the activity's onTouchEvent and swipe detector.
				if (iPlayer.isPlaying()) {
					iPlayer.pause();

					// GA
					GingerAnalytics.getInstance().sendEvent(
							"tour",
							"pause", "tap");


					findViewById(R.id.resumeBtnParent).setVisibility(View.VISIBLE);
				}

				return true;
			}
		});

		// play the movie via remote file, picking the resolution by screen width
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

		// getWidth is the display width in pixels: a 1080-pixel-wide screen picks RES_720, and a
		// 480-pixel-wide one picks RES_320.
		VideoType resolution = (wm.getDefaultDisplay().getWidth() >= 720 ?  VideoType.RES_720 : VideoType.RES_320);
		this.playViaRemoteFile(resolution);

		// Reaching the end calls onCompletion, which finishes the screen with the rightward slide.
		iPlayer.setOnCompletionListener(this);

		this.iGestureDetector = new GestureDetector(this,
				new SwipeGestureDetector());
	}

	private void playViaRemoteFile(VideoType resolution) {

		// When offline, no URI is set and the screen ends once the dialog is dismissed or
		// cancelled.
		boolean isOnline = NetworkUtils.isOnline(this);

		// 'No Internet' pop-up
		if (!isOnline) {
			showNoInternetDialogAndFinish();
			return;
		}

		String urlString = resolution == VideoType.RES_720
				? "http://cdn.tutorial-media.example/mobile/video/ftue_android_movie_720.mp4"
				: "http://cdn.tutorial-media.example/mobile/video/ftue_android_movie_320.mp4";
		Uri uri = Uri.parse(urlString);
		iPlayer.setVideoURI(uri);

		// Show loading dialog and hide 'replay' and 'skip' buttons
		this.showLoadingDialog();
		this.btnReplay.setVisibility(View.INVISIBLE);
		this.btnSkip.setVisibility(View.INVISIBLE);
		// When the stream is ready, this dismisses the loading dialog, shows both buttons and
		// calls startPlayback, which also seeks to any saved iPausedAt.
		iPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// close loading dialog and show the 'replay' button
				closeLoadingDialog();
				btnReplay.setVisibility(View.VISIBLE);
				btnSkip.setVisibility(View.VISIBLE);
				startPlayback();
			}
		});
		// The loading dialog is closed, and returning false leaves the error to VideoView's
		// default handling.
		iPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {

				closeLoadingDialog();
				return false;
			}
		});
	}

	/**
	 * Builds an android.resource URI for the raw resource named after the chosen resolution in
	 * this package.
	 */
	private void playViaLocalFile(VideoType resolution) {
		String moviesRawName = resolution == VideoType.RES_720 ? "ftue_android_movie_720"
				: "ftue_android_movie_320";
		Uri video = Uri.parse("android.resource://" + getPackageName()
				+ File.separator + "raw" + File.separator
				+ moviesRawName);

		iPlayer.setVideoURI(video);
	}

	/**
	 * Keeps the screen on, starts the video and seeks to any saved position; for example, a pause
	 * at 42000 ms resumes at 42000 ms, and iPausedAt goes back to 0.
	 */
	private void startPlayback() {
		iPlayer.setKeepScreenOn(true);
		iPlayer.start();
		if (iPausedAt != 0) {
			iPlayer.seekTo(iPausedAt);
			iPausedAt = 0;
		}

		// after a short delay, re-center the player at full size
		iPlayer.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (beenDestroied) {
					return;
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// -1 is the value of RelativeLayout.TRUE, which turns the centring rule on.
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				if (iPlayer != null) {
					iPlayer.setLayoutParams(params);
					iPlayer.invalidate();
				}
			}
		}, 2000);
	}

	/**
	 * Returns at once after releasePlayer. Otherwise it clears keep-screen-on and, if the video is
	 * playing, saves the position before pausing.
	 */
	private void stopPlayback() {
		if (iPlayer == null) {
			return;
		}

		iPlayer.setKeepScreenOn(false);
		if (iPlayer.isPlaying()) {
			iPausedAt = iPlayer.getCurrentPosition();
			iPlayer.pause();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the gesture detector reports as handled are consumed; the rest go to the default
		// handling.
		if (this.iGestureDetector.onTouchEvent(event))
			return true;
		else
			return super.onTouchEvent(event);
	}

	/**
	 * Called for a right-to-left fling. The transition override comes right after finish, so it
	 * applies to this closing; onRightSwipe does the same with the rightward slide.
	 */
	private void onLeftSwipe() {
		// skip tutorial
		this.finish();
		this.setOutAnimation(false);
	}

	private void onRightSwipe() {
		// skip tutorial
		this.finish();
		this.setOutAnimation(true);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, and the override that follows sets its
		// closing slide.
		super.onBackPressed();
		this.setOutAnimation(true);
	}

	/**
	 * Overrides the transition of the finish just requested: true slides right, false slides left.
	 */
	private void setOutAnimation(boolean toRight) {

		if (toRight) {
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		} else {
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	}

	/**
	 * The end of the video behaves like a right swipe.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// When tutorial is complete
		this.onRightSwipe();
	}

	/**
	 * Accepts horizontal flings only: a vertical drift over 200 px rejects the fling, and the
	 * horizontal move must exceed 50 px at more than 200 px per second. For example, moving 120 px
	 * left and 30 px down at 800 px/s counts as a left swipe.
	 */
	private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 50;
		private static final int SWIPE_MAX_OFF_PATH = 200;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Errors while reading the events are logged; onFling reports false in every case.
			try {

				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					onLeftSwipe();
				}
				// left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					onRightSwipe();
				}
			} catch (Exception e) {
				Log.e(TAG, "Error on gestures");
			}
			return false;
		}
	}

	/**
	 * Clicks do nothing after releasePlayer. Replay seeks to zero and Resume continues from the
	 * player's current position, and both hide the resume panel. Skip stops playback and finishes
	 * without a custom transition.
	 */
	public void onClick(View v) {

		if (this.iPlayer == null) {
			return;
		}

		if (v == this.btnReplay) {
			// When Replay is tapped on
			// GA
			GingerAnalytics.getInstance().sendEvent("tour",
					"replay", "tap");
			this.iPlayer.seekTo(0);
			this.iPlayer.start();
			findViewById(R.id.resumeBtnParent).setVisibility(View.GONE);
		}else if(v == btnSkip){
			//skip
			GingerAnalytics.getInstance().sendEvent(
					"tour",
					"skip", "tap");
			this.iPlayer.stopPlayback();
			this.finish();
		}else if(v == btnResume){
			//resume
			GingerAnalytics.getInstance().sendEvent(
					"tour",
					"resume", "tap");
			this.iPlayer.start();
			findViewById(R.id.resumeBtnParent).setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unused")
	private void trackBI_SkipedTutorial() {

        try {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("IsFirstLaunch", String.valueOf(Pref.getPref()
					.isFirstRun()));
			map.put("IsfirstlaunchAfterUpgrade", String.valueOf(Pref.getPref()
					.isAfterUpgrade()));
		} catch (Throwable t) {
			Log.e(this.TAG, "Unable to generate BI event for SkipedTutorial !",
					t);
		}
	}

	/**
	 * Creates and shows a dialog only when none is open, so repeated calls keep one dialog.
	 * Cancelling it, for example with Back, releases the player and finishes.
	 */
	public void showLoadingDialog() {

		if (this.iLoadingDialog == null) {
			this.iLoadingDialog = new LoadingDialog(this, null, 0, true);
			this.iLoadingDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							releasePlayer();
							finish();
						}
					});
			this.iLoadingDialog.setCancelable(true);
			this.iLoadingDialog.show();
		}
	}

	/**
	 * Dismisses the dialog and nulls the field so showLoadingDialog can create a new one; a second
	 * call does nothing.
	 */
	public void closeLoadingDialog() {

		if (this.iLoadingDialog != null) {
			this.iLoadingDialog.dismiss();
			this.iLoadingDialog = null;
		}
	}

	/**
	 * Show dialog in case there is no internet & finish screen after that.
	 */
	private void showNoInternetDialogAndFinish() {
		// The screen finishes whether Ok dismisses the dialog or the user cancels it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("No internet connection. Please try again later");
		builder.setPositiveButton("Ok", null);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		dialog.show();
	}

}
