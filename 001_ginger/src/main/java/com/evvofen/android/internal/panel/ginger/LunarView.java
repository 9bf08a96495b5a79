/*
 * Runs a one-screen lander game on a SurfaceView. The view forwards surface events and key
 * presses, and the inner LunarThread holds all game state, steps the physics and draws each frame
 * on its own worker thread. Every state change and key handler is synchronized on the LunarThread,
 * and the loop holds that same lock while it updates and draws, so input, size changes and surface
 * loss never interleave with a frame. Status text goes through a main-looper Handler, and nothing
 * is drawn until createResources has run and setRunning(true) has started the loop.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.evvofen.android.internal.R;

import java.util.Random;

/**
 * Lunar lander: the lander falls under gravity; the centre key fires its engine along its
 * heading (burning fuel), left and right turn it. Touching the ground on the pad, upright and
 * slowly enough wins; anything else loses. The game loop runs on its own thread while running.
 */
public class LunarView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * A Runnable rather than a Thread: setRunning creates the worker, so the game state outlives a
     * stopped loop and a later setRunning(true) starts a new one.
     */
    public class LunarThread implements Runnable {
        public static final int STATE_LOSE = 1;
        public static final int STATE_PAUSE = 2;
        public static final int STATE_READY = 3;
        public static final int STATE_RUNNING = 4;
        public static final int STATE_WIN = 5;

        /** Pixels per second squared, degrees per second, fuel units. */
        private static final double GRAVITY = 35;
        /**
         * Firing upright, thrust 70 against gravity 35 gives a net 35 px/s² upward; 60 fuel burned
         * at 10 per second lasts 6 seconds of firing.
         */
        private static final double THRUST = 70;
        private static final double TURN_SPEED = 120;
        private static final double FUEL_INIT = 60;
        private static final double FUEL_PER_SECOND = 10;
        /**
         * Landing limits: a combined speed of at most 25 px/s and at most 15 degrees from upright;
         * FRAME_MS is the sleep between frames.
         */
        private static final double SPEED_OK = 25;
        private static final double ANGLE_OK = 15;
        private static final int FRAME_MS = 30;

        /**
         * The game starts READY, so the first centre key press calls doStart.
         */
        private int mMode = STATE_READY;
        /** Lander centre x and height of its bottom above the ground, in pixels. */
        private double mX, mY, mDX, mDY;
        /** Degrees from upright, clockwise positive. */
        private double mHeading;
        private double mFuel;
        private boolean mEngineFiring;
        /**
         * -1 turns left (heading decreasing), 1 turns right, 0 holds the heading; only the key
         * handlers set it.
         */
        private int mTurning;
        /**
         * The pad spans mGoalX to mGoalX + mGoalWidth, in pixels from the left edge.
         */
        private int mGoalX, mGoalWidth;
        /**
         * Kept at least 1, both here and in setSurfaceSize.
         */
        private int mCanvasWidth = 1, mCanvasHeight = 1;
        /**
         * Time of the last physics step; it is set ahead of now to hold the physics still briefly.
         */
        private long mLastTime;
        private int mWinsInARow;

        /**
         * volatile because the loop reads it outside the lock on every iteration.
         */
        private volatile boolean mRunning;
        private Thread mWorker;
        private Paint mLanderPaint, mFlamePaint, mPadPaint, mGroundPaint;
        private final Random mRandom = new Random();

        /**
         * Must run before any frame can show, because doDraw draws nothing while the paints are
         * null; releaseResources returns to that state.
         */
        public synchronized void createResources(Context context) {
            mLanderPaint = paint(Color.LTGRAY);
            mFlamePaint = paint(Color.rgb(255, 140, 0));
            mPadPaint = paint(Color.GREEN);
            mGroundPaint = paint(Color.DKGRAY);
        }

        public synchronized void releaseResources(Context context) {
            mLanderPaint = mFlamePaint = mPadPaint = mGroundPaint = null;
        }

        private Paint paint(int color) {
            Paint p = new Paint();
            p.setColor(color);
            p.setAntiAlias(true);
            return p;
        }

        /** Starts a new landing from the top of the screen, over a new pad. */
        private void doStart() {
            mFuel = FUEL_INIT;
            mEngineFiring = false;
            mTurning = 0;
            mHeading = 0;
            // The lander starts centred, with its bottom one lander height below the top of the
            // playfield, since mY counts up from the ground.
            mX = mCanvasWidth / 2.0;
            mY = mCanvasHeight - landerSize();
            // A random sideways drift of -20 to 20 px/s, so each landing needs steering.
            mDX = mRandom.nextInt(41) - 20;
            mDY = 0;
            // The pad is twice the lander's width or a quarter of the screen, whichever is larger;
            // a screen 800 px wide gives 200.
            mGoalWidth = Math.max(landerSize() * 2, mCanvasWidth / 4);
            // A random left edge from 0 to width minus pad width minus 1 (0..599 in that example);
            // max(1, …) keeps nextInt's bound positive when the pad fills the screen.
            mGoalX = mRandom.nextInt(Math.max(1, mCanvasWidth - mGoalWidth));
            // Set 100 ms in the future, so updatePhysics skips steps until then and the first step
            // has a small elapsed time.
            mLastTime = System.currentTimeMillis() + 100;
            setState(STATE_RUNNING);
        }

        public synchronized void setRunning(boolean running) {
            // false only clears the flag; the loop finishes its current frame and exits, and
            // join() waits for that.
            mRunning = running;
            // A new worker starts only when none is alive, so repeated calls never run two loops.
            if (running && (mWorker == null || !mWorker.isAlive())) {
                mWorker = new Thread(this, "LunarThread");
                mWorker.start();
            }
        }

        public synchronized void pause() {
            if (mMode == STATE_RUNNING) {
                setState(STATE_PAUSE);
            }
        }

        public synchronized void unpause() {
            if (mMode == STATE_PAUSE) {
                // Resetting the clock keeps the paused time out of the next step's elapsed time,
                // which would otherwise move the lander in one jump.
                mLastTime = System.currentTimeMillis() + 100;
                setState(STATE_RUNNING);
            }
        }

        public synchronized void setState(int mode) {
            setState(mode, null);
        }

        /**
         * Not synchronized itself, because every caller already holds the lock.
         */
        private void setState(int mode, CharSequence message) {
            mMode = mode;
            final int textId;
            switch (mode) {
                case STATE_READY: textId = R.string.lunar_mode_ready; break;
                case STATE_PAUSE: textId = R.string.lunar_mode_pause; break;
                case STATE_LOSE: textId = R.string.lunar_mode_lose; break;
                case STATE_WIN: textId = R.string.lunar_mode_win; break;
                default: textId = 0; break;
            }
            // The ready, pause, lose and win texts are formatted with the wins-in-a-row count, and
            // a loss adds its reason on a second line; running has no text, which hides the view.
            final String text = textId == 0 ? "" : getResources().getString(textId, mWinsInARow)
                    + (message == null ? "" : "\n" + message);
            // Posted to the main looper because this can run on the game thread; setTextView must
            // have been called before any state change.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStatusText.setText(text);
                    mStatusText.setVisibility(text.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                }
            });
        }

        public synchronized void saveState(Bundle map) {
            map.putInt("mMode", mMode);
            // The lander values are packed in the order x, y, dx, dy, heading, fuel, and
            // restoreState reads them back by index.
            map.putDoubleArray("mLander", new double[] { mX, mY, mDX, mDY, mHeading, mFuel });
            map.putInt("mGoalX", mGoalX);
            map.putInt("mGoalWidth", mGoalWidth);
            map.putInt("mWinsInARow", mWinsInARow);
        }

        /** A restored game waits paused. */
        public synchronized void restoreState(Bundle map) {
            // The bundle must come from saveState; the physics clock is not saved, and unpause
            // resets it.
            double[] lander = map.getDoubleArray("mLander");
            mX = lander[0];
            mY = lander[1];
            mDX = lander[2];
            mDY = lander[3];
            mHeading = lander[4];
            mFuel = lander[5];
            mGoalX = map.getInt("mGoalX");
            mGoalWidth = map.getInt("mGoalWidth");
            mWinsInARow = map.getInt("mWinsInARow");
            int mode = map.getInt("mMode", STATE_READY);
            // A game saved while running comes back paused, so it stays still until the centre key
            // is pressed.
            setState(mode == STATE_RUNNING ? STATE_PAUSE : mode);
        }

        synchronized void setSurfaceSize(int width, int height) {
            mCanvasWidth = Math.max(1, width);
            mCanvasHeight = Math.max(1, height);
        }

        /**
         * Returns true when it handles the key. The centre key starts a new game after ready, win
         * or loss, resumes from pause and fires the engine while running; left and right turn the
         * lander only while running.
         */
        synchronized boolean doKeyDown(int keyCode) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (mMode == STATE_READY || mMode == STATE_LOSE || mMode == STATE_WIN) {
                    doStart();
                } else if (mMode == STATE_PAUSE) {
                    unpause();
                } else {
                    mEngineFiring = true;
                }
                return true;
            }
            if (mMode == STATE_RUNNING && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                mTurning = -1;
                return true;
            }
            if (mMode == STATE_RUNNING && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                mTurning = 1;
                return true;
            }
            return false;
        }

        synchronized boolean doKeyUp(int keyCode) {
            // Releasing a key stops the engine or the turning in any mode.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                mEngineFiring = false;
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                mTurning = 0;
                return true;
            }
            return false;
        }

        @Override
        public void run() {
            // Physics steps only while running, but every state is drawn, so paused and finished
            // games stay on screen.
            while (mRunning) {
                // The lock is held for the step and the draw, so key handlers and surfaceDestroyed
                // wait for a whole frame.
                synchronized (this) {
                    if (mMode == STATE_RUNNING) {
                        updatePhysics();
                    }
                    if (mSurfaceReady) {
                        Canvas c = getHolder().lockCanvas();
                        if (c != null) {
                            doDraw(c);
                            getHolder().unlockCanvasAndPost(c);
                        }
                    }
                }
                // Sleeping outside the lock lets input and state changes get in between frames; an
                // interrupt ends the loop.
                try {
                    Thread.sleep(FRAME_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private void updatePhysics() {
            long now = System.currentTimeMillis();
            // Steps are skipped while doStart or unpause has set the clock ahead.
            if (mLastTime > now) {
                return;
            }
            // Elapsed time in seconds; at the 30 ms frame pace this is about 0.03, so gravity
            // alone changes the vertical speed by about -1.05 px/s per frame.
            double elapsed = (now - mLastTime) / 1000.0;
            mLastTime = now;

            // A held turn changes the heading by 120 degrees per second, about 3.6 per frame.
            mHeading += mTurning * TURN_SPEED * elapsed;
            double ddx = 0;
            double ddy = -GRAVITY;
            if (mEngineFiring && mFuel > 0) {
                // Thrust points along the heading: 0 degrees pushes straight up, and a positive
                // (clockwise) heading adds a push to the right through sin; firing with no fuel
                // applies gravity only.
                double rad = Math.toRadians(mHeading);
                ddx = Math.sin(rad) * THRUST;
                ddy += Math.cos(rad) * THRUST;
                mFuel = Math.max(0, mFuel - FUEL_PER_SECOND * elapsed);
            }
            // Position moves by v·t + a·t²/2 using the old velocities, so it must come before the
            // velocity update; updating velocity first would add the acceleration term again.
            mX += (mDX + ddx * elapsed / 2) * elapsed;
            mY += (mDY + ddy * elapsed / 2) * elapsed;
            mDX += ddx * elapsed;
            mDY += ddy * elapsed;
            // x is clamped to the screen, so the lander slides along an edge instead of leaving
            // the screen.
            mX = Math.max(0, Math.min(mCanvasWidth, mX));

            // Touchdown checks run in a fixed order: off the pad, then tilted more than 15
            // degrees, then faster than 25, and the first failure is the reason shown. Example: dx
            // 15 and dy -20 give a speed of 25, which is not over the limit, so an upright landing
            // on the pad wins.
            if (mY <= 0) {
                mY = 0;
                CharSequence reason = null;
                if (mX < mGoalX || mX > mGoalX + mGoalWidth) {
                    reason = getResources().getText(R.string.lunar_message_off_pad);
                } else if (Math.abs(mHeading) > ANGLE_OK) {
                    reason = getResources().getText(R.string.lunar_message_bad_angle);
                } else if (Math.hypot(mDX, mDY) > SPEED_OK) {
                    reason = getResources().getText(R.string.lunar_message_too_fast);
                }
                if (reason == null) {
                    mWinsInARow++;
                    setState(STATE_WIN);
                } else {
                    // Any loss resets the streak shown in the status text.
                    mWinsInARow = 0;
                    setState(STATE_LOSE, reason);
                }
            }
        }

        private void doDraw(Canvas canvas) {
            if (mLanderPaint == null) {
                return;
            }
            canvas.drawColor(Color.BLACK);
            // The ground is a 4 px strip at the bottom; mY 0 puts the lander's bottom on the
            // strip's top edge.
            int ground = mCanvasHeight - 4;
            canvas.drawRect(0, ground, mCanvasWidth, mCanvasHeight, mGroundPaint);
            canvas.drawRect(mGoalX, ground, mGoalX + mGoalWidth, mCanvasHeight, mPadPaint);
            // The fuel gauge is 2 px per fuel unit, 120 px when full.
            canvas.drawRect(4, 4, 4 + (float) (mFuel * 2), 10, mFlamePaint);

            int size = landerSize();
            float bottom = (float) (ground - mY);
            canvas.save();
            // The rotation is around the lander's centre, so the body and the flame tilt together;
            // restore() undoes it before the next frame.
            canvas.rotate((float) mHeading, (float) mX, bottom - size / 2f);
            canvas.drawRect((float) mX - size / 2f, bottom - size, (float) mX + size / 2f, bottom, mLanderPaint);
            if (mEngineFiring && mFuel > 0) {
                // The flame is a third as wide as the lander and half as long, drawn below its
                // bottom.
                canvas.drawRect((float) mX - size / 6f, bottom, (float) mX + size / 6f, bottom + size / 2f, mFlamePaint);
            }
            canvas.restore();
        }

        private int landerSize() {
            // 16 dp in pixels, for example 32 at density 2.0.
            return (int) (16 * getResources().getDisplayMetrics().density);
        }
    }

    private final LunarThread mThread;
    private TextView mStatusText;
    private volatile boolean mSurfaceReady;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public LunarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        mThread = new LunarThread();
    }

    public LunarThread getThread() {
        return mThread;
    }

    public void setTextView(TextView textView) {
        mStatusText = textView;
    }

    public boolean touchKeyDown(int keyCode) {
        return mThread.doKeyDown(keyCode);
    }

    public boolean touchKeyUp(int keyCode) {
        return mThread.doKeyUp(keyCode);
    }

    /** Waits for the game loop to end once it was told to stop running. */
    public void join() {
        Thread worker = mThread.mWorker;
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                // An interrupt stops the wait, and the interrupted flag is set again so the caller
                // can see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view size is passed on as well, so pad placement and drawing use the current size
        // even before surfaceChanged.
        mThread.setSurfaceSize(w, h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only a flag; the loop starts drawing on its next frame once it is set.
        mSurfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mThread.setSurfaceSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Taking the game lock waits for any frame in progress, so the loop never draws after the
        // surface is gone.
        synchronized (mThread) {
            mSurfaceReady = false;
        }
    }
}
