/*
 * Wraps a SnakeView in a GamePanel: it inflates the joystick layout, restores or starts the game,
 * and routes joystick presses and releases into the view's touchKeyDown and touchKeyUp. Scores are
 * mirrored in the panel's shared preferences, saved on pause, user pause and restart, and read
 * back on create, resume and game resume. Panel lifecycle and game-control calls mostly become
 * SnakeView mode changes, and the pause and resume paths also notify the inherited events listener
 * when one is set.
 */
package com.example.android.snake;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvofen.android.internal.panel.GamePanel;

public class SnakeGamePanel extends GamePanel implements JoystickView.OnJoystickKeyEvent {
	private static final boolean DBG = false;

    private static final boolean USE_JOYSTICK = true;

    private SnakeView mSnakeView;
    private static final String ICICLE_KEY = "snake-view";
    private static final String TAG = "SnakeGamePanel";

    /**
     * Preference keys for the persisted score and high score; savePref writes both and loadPref
     * reads both.
     */
    private static final String PREF_USER_SCORE = "user-score";
    private static final String PREF_USER_HIGH_SCORE = "user-high-score";
    
    public SnakeGamePanel(Context context) {
		super(context);
        setName("Snake");
	}

	@Override
	public View onCreate(Bundle savedInstanceState) {
        
        View v = getLayoutInflater().inflate(R.layout.snake_layout_with_joystick, null);

        mSnakeView = (SnakeView) v.findViewById(R.id.snake);
        mSnakeView.setTextView((TextView) v.findViewById(R.id.text));
        // Hands the view the listener the panel holds at the time of creation.
        mSnakeView.setGameEventsListener(iListener);
        
        // If a restored state has no inner bundle under the key, the game is left paused rather
        // than reset to READY.
        if (savedInstanceState == null) {
            // We were just launched -- set up a new game
            mSnakeView.setMode(SnakeView.READY);
        } else {
            // We are being restored
            Bundle map = savedInstanceState.getBundle(ICICLE_KEY);
            if (map != null) {
                mSnakeView.restoreState(map);
            } else {
                mSnakeView.setMode(SnakeView.PAUSE);
            }
        }
        
        setJoystickView(v);
        
        // Stored scores override any that restoreState brought back; when a key is absent, the
        // view's current score serves as the default, so it stays unchanged.
        loadPref();
        
        return v;
	}
    
    private void setJoystickView(View v) {
        JoystickView jv = (JoystickView) v.findViewById(R.id.joystickView);
        jv.setOnJoystickKeyEventListener(this);
    }

    /**
     * Each button's tag carries its D-pad key code; a press maps to touchKeyDown, an up, cancel or
     * outside event maps to touchKeyUp, and the event is always consumed.
     */
    View.OnTouchListener touchButtonController = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            Integer keyCode = (Integer) v.getTag();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mSnakeView.touchKeyDown(keyCode);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                mSnakeView.touchKeyUp(keyCode);
            }

            return true;
        }
    };

    private void setGameControllers(View v) {
        View leftbtn = v.findViewById(R.id.btnLeft);
        leftbtn.setTag(KeyEvent.KEYCODE_DPAD_LEFT);
        leftbtn.setOnTouchListener(touchButtonController);

        View rightbtn = v.findViewById(R.id.btnRight);
        rightbtn.setTag(KeyEvent.KEYCODE_DPAD_RIGHT);
        rightbtn.setOnTouchListener(touchButtonController);

        View upkey = v.findViewById(R.id.btnUp);
        upkey.setTag(KeyEvent.KEYCODE_DPAD_UP);
        upkey.setOnTouchListener(touchButtonController);

        View downkey = v.findViewById(R.id.btnDown);
        downkey.setTag(KeyEvent.KEYCODE_DPAD_DOWN);
        downkey.setOnTouchListener(touchButtonController);
    }

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
        loadPref();
	}

	@Override
	public void onPause() {
		 // Unlike pauseGame, this passes false to onGamePaused.
		 mSnakeView.setMode(SnakeView.PAUSE);
	        savePref();
	        if(iListener != null){
	        	iListener.onGamePaused(false);
	        }
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		iView = null;
	}

	@Override
	public void onLoadState(Bundle savedInstanceState) {
	}

	@Override
	public void onSaveState(Bundle savedInstanceState) {
        // Stores the view's state under the same key that onCreate reads when restoring.
        savedInstanceState.putBundle(ICICLE_KEY, mSnakeView.saveState());
	}
	
	@Override
	public void pauseGame() {
		  mSnakeView.setMode(SnakeView.PAUSE);
	        savePref();
	        if(iListener != null){
	        	iListener.onGamePaused(true);
	        }
	}
	
	@Override
	public void resumeGame() {
        // Stored scores are reloaded first; the game then runs again only if it had already
        // started, otherwise it waits in READY.
        loadPref();
        
        if(isGameStarted()){
            mSnakeView.setMode(SnakeView.RUNNING);
        }else{
            mSnakeView.setMode(SnakeView.READY);
        }
        
        if(iListener != null){
        	iListener.onGameResumed(true);
        }
	}
	
	@Override
	public void restartGame() {
        // savePref runs after initNewGame, so the stored scores match what the view reports after
        // the reset, and a later loadPref brings those back.
        mSnakeView.setMode(SnakeView.READY);
        mSnakeView.initNewGame();
        savePref();
	}

	@Override
	public int getUserScore() {
		return mSnakeView.getUserScore();
	}
	
	@Override
	public int getUserHighScore() {
		return mSnakeView.getHighScore();
	}
	
	@Override
	public boolean isGameStarted() {
		return mSnakeView.isGameStarted();
	}
	
    private void loadPref() {
        // getInt returns its second argument when the key is missing; for example, with nothing
        // stored and a view score of 12, currentScore stays 12.
        int currentScore = getPanelSharedPreferences().getInt(PREF_USER_SCORE, getUserScore());
        int highScore = getPanelSharedPreferences().getInt(PREF_USER_HIGH_SCORE, getUserHighScore());
        
        mSnakeView.setUserScore(currentScore);
        mSnakeView.setHighScore(highScore);
    }

    private void savePref() {
        SharedPreferences.Editor editor = getPanelSharedPreferences().edit();
        editor.putInt(PREF_USER_SCORE, getUserScore());
        editor.putInt(PREF_USER_HIGH_SCORE, getUserHighScore());
        // commit writes to storage synchronously before it returns.
        editor.commit();
    }

	@Override
	public void onJoystickKeyDown(int aKeyCode) {
		// Joystick events reach the view through the same touchKeyDown and touchKeyUp calls that
		// the button controller uses.
		mSnakeView.touchKeyDown(aKeyCode);
	}

	@Override
	public void onJoystickKeyUp(int aKeyCode) {
		mSnakeView.touchKeyUp(aKeyCode);
	
	}

}
