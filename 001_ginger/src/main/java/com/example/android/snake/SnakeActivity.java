package com.example.android.snake;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

public class SnakeActivity extends Activity {

    private SnakeView mSnakeView;

    private static String ICICLE_KEY = "snake-view";

    /**
     * Called when Activity is first created. Sets up the content views, limits
     * the content height to 40% of the window, and fires up the SnakeView.
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.snake_layout_with_controllers);

        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        int windowHeight = getWindowHeight();
        // The content root is made 40% of the display height; with 1920 pixels that is 768.
        int newHeight = (int) (windowHeight * 0.4);
        LayoutParams lp = activityRootView.getLayoutParams();
        // The new height is set on the layout params before layout happens, so no request for a
        // new layout is made.
        lp.height = newHeight;

        mSnakeView = (SnakeView) findViewById(R.id.snake);
        mSnakeView.setTextView((TextView) findViewById(R.id.text));

        // A saved state without this game's bundle starts the game paused instead of as a new
        // game.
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
        
        setGameControllers();
    }

    int getWindowHeight() {
        // Calculate window height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Invoked when the Activity loses user focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the activity always pauses the game so it does not run while hidden.
        mSnakeView.setMode(SnakeView.PAUSE);
    }

    /**
     * Notification that something is about to happen, to give the Activity a
     * chance to save state.
     *
     * @param outState a Bundle into which this Activity should save its state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Store the game state
        outState.putBundle(ICICLE_KEY, mSnakeView.saveState());
    }

    View.OnTouchListener touchButtonController = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The tag set in setGameControllers holds the key code; a view without a tag would
            // give null and fail on unboxing.
            Integer keyCode = (Integer) v.getTag();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mSnakeView.touchKeyDown(keyCode);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                mSnakeView.touchKeyUp(keyCode);
            }

            // The touch is consumed so the button keeps getting the up or cancel event.
            return true;
        }
    };

    private void setGameControllers() {
        View leftbtn = findViewById(R.id.btnLeft);
        leftbtn.setTag(KeyEvent.KEYCODE_DPAD_LEFT);
        leftbtn.setOnTouchListener(touchButtonController);

        View rightbtn = findViewById(R.id.btnRight);
        rightbtn.setTag(KeyEvent.KEYCODE_DPAD_RIGHT);
        rightbtn.setOnTouchListener(touchButtonController);

        View upkey = findViewById(R.id.btnUp);
        upkey.setTag(KeyEvent.KEYCODE_DPAD_UP);
        upkey.setOnTouchListener(touchButtonController);

        View downkey = findViewById(R.id.btnDown);
        downkey.setTag(KeyEvent.KEYCODE_DPAD_DOWN);
        downkey.setOnTouchListener(touchButtonController);

    }

}
