/*
 * Hosts a LunarView game inside a panel and wires three on-screen buttons to it as left, center
 * and right D-pad key presses. The game thread is driven by the panel lifecycle: resources are
 * created in onStart, the thread runs between onResume and onPause, and onStop joins the view
 * before releasing resources. Score and high score are read from the panel's SharedPreferences on
 * create and on resumeGame, and written back on pauseGame.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.panel.GamePanel;

public class LunarGamePanel extends GamePanel {

    private static final String TAG = "LunarGamePanel";
    private static final String PREF_USER_SCORE = "user-score";
    private static final String PREF_USER_HIGH_SCORE = "user-high-score";
    /**
     * Taken from mLunarView in onCreate; the panel only drives its state and running flag.
     */
    private LunarView.LunarThread mLunarThread;
    private LunarView mLunarView;
    private int iUserScore  = 0;
    private int iUserHighScore = 0;
	public LunarGamePanel(Context aContext) {
		super(aContext);
	}

    public LunarView.LunarThread getThread() {
        return mLunarThread;
    }

	@Override
	public View onCreate(Bundle savedInstanceState) {

		View view = getLayoutInflater().inflate(R.layout.game_lunar_layout, null);
        loadPref();
        mLunarView = (LunarView) view.findViewById(R.id.lunar);
        mLunarThread = mLunarView.getThread();
        View buttonLeft = view.findViewById(R.id.btnLeft);
        // Each button's tag holds the KeyEvent code that touchButtonController forwards, boxed as
        // an Integer.
        buttonLeft.setTag(KeyEvent.KEYCODE_DPAD_LEFT);
        buttonLeft. setOnTouchListener(touchButtonController);
        View buttonCenter = view.findViewById(R.id.btnCenter);
        buttonCenter.setTag(KeyEvent.KEYCODE_DPAD_CENTER);
        buttonCenter. setOnTouchListener(touchButtonController);
        View buttonRight = view.findViewById(R.id.btnRight);
        buttonRight.setTag(KeyEvent.KEYCODE_DPAD_RIGHT);
        buttonRight. setOnTouchListener(touchButtonController);

        // give the LunarView a handle to the TextView used for messages
        mLunarView.setTextView((TextView) view.findViewById(R.id.text));
        if (savedInstanceState == null) {
            // we were just launched: set up a new game (ready state)
            mLunarThread.setState(3);

        } else {
            // we are being restored: resume a previous game
            mLunarThread.restoreState(savedInstanceState);

        }

		return view;
	}

    /**
     * ACTION_DOWN presses the tagged key and UP, CANCEL or OUTSIDE release it, so a key is not
     * left held when a gesture is cancelled. Returning true consumes ACTION_DOWN, which keeps the
     * rest of the gesture's events coming to this listener.
     */
    View.OnTouchListener touchButtonController = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View aView, MotionEvent aEvent) {
            Integer tag = (Integer)aView.getTag();
            if (aEvent.getAction() == MotionEvent.ACTION_DOWN) {
                mLunarView.touchKeyDown(tag);
            }
            else if(aEvent.getAction() == MotionEvent.ACTION_UP || aEvent.getAction() == MotionEvent.ACTION_CANCEL || aEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                mLunarView.touchKeyUp(tag);
            }


            return true;
        }
    };

	@Override
	public void onStart() {
		Log.i(TAG, "onStart called");
        mLunarThread.createResources(iContext);
	}

	
	@Override
	public void onResume() {
		Log.i(TAG, "onResume called");
        mLunarThread.setRunning(true);

	}

	
	@Override
	public void onPause() {
		Log.i(TAG, "onPause called");
        // The game is paused before its loop is stopped, so it does not keep advancing while the
        // panel is hidden.
        mLunarThread.pause(); // pause game when Activity pauses
        mLunarThread.setRunning(false);

	}

	
	@Override
	public void onStop() {
		Log.i(TAG, "onStop called");
        // join is called first, so releasing resources happens only after it returns.
        mLunarView.join();
        mLunarThread.releaseResources(iContext);//release at last!

	}

	
	@Override
	public void onDestroy() {
        Log.i(TAG, "onDestroy called");
        iView = null;

	}

	
	@Override
	public void onSaveState(Bundle outState) {
        Log.i(TAG, "onSaveState called");
        mLunarThread.saveState(outState);

	}

	
	@Override
	public void onLoadState(Bundle savedInstanceState) {
        Log.i(TAG, "onLoadState called");
	}

	@Override
	public boolean isGameStarted() {
		return false;
	}

	/**
	 * pauseGame and resumeGame go through pause() and resume(), which also save and reload the
	 * scores.
	 */
	@Override
	public void pauseGame() {
		pause();
	}

	@Override
	public void resumeGame() {
		resume();
	}

	@Override
	public void restartGame() {

	}

	@Override
	public int getUserScore() {
		return iUserScore;
	}

	@Override
	public int getUserHighScore() {
		return iUserHighScore;
	}

	/**
	 * The thread is paused first, then the current scores are written.
	 */
	private void pause()
	{
		mLunarThread.pause();
		savePref();
	}

	private void resume()
	{
		loadPref();
		mLunarThread.unpause();
	}

	private void loadPref()
	{
		// The current field values act as defaults, so a missing key keeps the value already in
		// memory.
		iUserScore = getPanelSharedPreferences().getInt(PREF_USER_SCORE, iUserScore);
		iUserHighScore = getPanelSharedPreferences().getInt(PREF_USER_HIGH_SCORE, iUserHighScore);
	}


	private void savePref()
	{
		SharedPreferences.Editor editor = getPanelSharedPreferences().edit();
		editor.putInt(PREF_USER_SCORE, iUserScore);
		editor.putInt(PREF_USER_HIGH_SCORE, iUserHighScore);
		// commit writes synchronously on the calling thread and returns a success flag, which is
		// not checked here.
		editor.commit();
	}
}
