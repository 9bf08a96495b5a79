/*
 * Runs a snake game on a grid of square tiles sized from the view. setMode drives a main-thread
 * Handler that calls update every mMoveDelay milliseconds while running; each tick moves the head,
 * grows on an apple or drops the tail, and ends the game on a wall or the snake's own body. Keys
 * go through touchKeyDown, which starts, resumes or queues a turn that the next tick applies.
 * saveState and restoreState flatten points into int arrays in a Bundle.
 */
package com.example.android.snake;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evvofen.android.internal.panel.GamePanel;

import java.util.ArrayList;
import java.util.Random;

/**
 * The snake board: a grid of tiles walled on all sides. The snake moves one tile per tick in its
 * direction; eating an apple grows it, adds a point and speeds it up; running into a wall or
 * into itself loses the game.
 * Modes: 0 pause, 1 ready (waits for a key to start a new game), 2 running, 3 lost.
 */
public class SnakeView extends View {

    public static final int PAUSE = 0;
    public static final int READY = 1;
    public static final int RUNNING = 2;
    public static final int LOSE = 3;

    private static final int NORTH = 1;
    private static final int SOUTH = 2;
    private static final int EAST = 3;
    private static final int WEST = 4;

    private static final int TILE_DP = 12;
    private static final int START_LENGTH = 4;
    private static final long START_MOVE_DELAY = 600;

    private int mMode = READY;
    private int mDirection = EAST;
    /**
     * Turn requested by a key, taken over at the next tick. The reverse check reads mDirection, so
     * heading east, pressing up then left within one tick leaves NORTH queued, because left is
     * refused while the snake still faces east.
     */
    private int mNextDirection = EAST;
    private long mMoveDelay = START_MOVE_DELAY;
    private int mScore = 0;
    private int mHighScore = 0;
    private boolean mBrokeRecord;
    /**
     * True from the key that starts a game until that game is lost; kept across saveState and
     * restoreState.
     */
    private boolean mGameStarted;

    private final int mTileSize;
    private int mXTileCount;
    private int mYTileCount;

    private ArrayList<Point> mSnakeTrail = new ArrayList<Point>();
    private ArrayList<Point> mAppleList = new ArrayList<Point>();

    private TextView mStatusText;
    private GamePanel.GamePanelEvents mGameEventsListener;

    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint();
    /**
     * Ticks run on the main looper, the same thread as drawing and key handling, so a tick never
     * runs at the same time as onDraw or touchKeyDown.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public SnakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TILE_DP is in dp: at density 2.0 tiles are 24 pixels.
        mTileSize = (int) (TILE_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setTextView(TextView newView) {
        mStatusText = newView;
    }

    public void setGameEventsListener(GamePanel.GamePanelEvents listener) {
        mGameEventsListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division, so leftover pixels at the right and bottom stay empty; 1080 pixels
        // with 24-pixel tiles gives 45 columns.
        mXTileCount = w / mTileSize;
        mYTileCount = h / mTileSize;
    }

    /**
     * A new snake in the middle row heading east, two apples, score 0 and the start speed.
     */
    public void initNewGame() {
        mSnakeTrail.clear();
        mAppleList.clear();
        // Index 0 of mSnakeTrail is the head and the body trails to the west; on a 45 x 60 grid
        // the head is at (22, 30) and the tail at (19, 30).
        int y = mYTileCount / 2;
        int x = mXTileCount / 2;
        for (int i = 0; i < START_LENGTH; i++) {
            mSnakeTrail.add(new Point(x - i, y));
        }
        mDirection = mNextDirection = EAST;
        addRandomApple();
        addRandomApple();
        mMoveDelay = START_MOVE_DELAY;
        mScore = 0;
        mBrokeRecord = false;
        mGameStarted = false;
        invalidate();
    }

    public void setMode(int newMode) {
        mMode = newMode;
        // Removing the pending tick first keeps at most one tick queued, so repeated
        // setMode(RUNNING) calls don't speed the snake up.
        mHandler.removeCallbacks(mTick);

        if (newMode == RUNNING) {
            // mStatusText is used on every mode change, so setTextView must come before the first
            // setMode.
            mStatusText.setVisibility(View.INVISIBLE);
            mHandler.postDelayed(mTick, mMoveDelay);
            return;
        }

        CharSequence str = "";
        if (newMode == PAUSE) {
            str = getResources().getText(R.string.snake_mode_pause);
        } else if (newMode == READY) {
            str = getResources().getText(R.string.snake_mode_ready);
        } else if (newMode == LOSE) {
            str = getResources().getString(R.string.snake_mode_lose, mScore);
        }
        mStatusText.setText(str);
        mStatusText.setVisibility(View.VISIBLE);
    }

    /**
     * A key starts a new game when ready or lost, resumes a paused one, and otherwise turns the
     * snake (never straight back onto itself).
     */
    public boolean touchKeyDown(int keyCode) {
        // Any key, even one not handled below, starts or resumes the game and is consumed.
        if (mMode == READY || mMode == LOSE) {
            initNewGame();
            mGameStarted = true;
            setMode(RUNNING);
            return true;
        }
        if (mMode == PAUSE) {
            setMode(RUNNING);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mDirection != SOUTH) mNextDirection = NORTH;
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mDirection != NORTH) mNextDirection = SOUTH;
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mDirection != EAST) mNextDirection = WEST;
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mDirection != WEST) mNextDirection = EAST;
                return true;
            default:
                return false;
        }
    }

    /**
     * The snake turns on key down only; releasing a key changes nothing.
     */
    public boolean touchKeyUp(int keyCode) {
        return false;
    }

    /**
     * Mode, high score and the record flag are not saved; apples and trail are stored as flat x, y
     * arrays.
     */
    public Bundle saveState() {
        Bundle map = new Bundle();
        map.putIntArray("mAppleList", pointsToArray(mAppleList));
        map.putIntArray("mSnakeTrail", pointsToArray(mSnakeTrail));
        map.putInt("mDirection", mDirection);
        map.putInt("mNextDirection", mNextDirection);
        map.putLong("mMoveDelay", mMoveDelay);
        map.putInt("mScore", mScore);
        map.putBoolean("mGameStarted", mGameStarted);
        return map;
    }

    /**
     * Restores a saved game paused.
     */
    public void restoreState(Bundle icicle) {
        // Pausing first cancels any pending tick and shows the pause text, so the restored game
        // waits for a key. Missing keys read back as 0, false or an empty list.
        setMode(PAUSE);
        mAppleList = arrayToPoints(icicle.getIntArray("mAppleList"));
        mSnakeTrail = arrayToPoints(icicle.getIntArray("mSnakeTrail"));
        mDirection = icicle.getInt("mDirection");
        mNextDirection = icicle.getInt("mNextDirection");
        mMoveDelay = icicle.getLong("mMoveDelay");
        mScore = icicle.getInt("mScore");
        mGameStarted = icicle.getBoolean("mGameStarted");
    }

    public int getUserScore() {
        return mScore;
    }

    public void setUserScore(int score) {
        mScore = score;
    }

    public int getHighScore() {
        return mHighScore;
    }

    public void setHighScore(int highScore) {
        mHighScore = highScore;
    }

    public boolean isGameStarted() {
        return mGameStarted;
    }

    private void update() {
        if (mMode != RUNNING) {
            return;
        }
        updateSnake();
        invalidate();
        // updateSnake may have switched to LOSE, so the next tick is queued only while still
        // running.
        if (mMode == RUNNING) {
            mHandler.postDelayed(mTick, mMoveDelay);
        }
    }

    private void updateSnake() {
        mDirection = mNextDirection;
        Point head = mSnakeTrail.get(0);
        // A copy, so the current head Point stays unchanged in the trail.
        Point newHead = new Point(head.x, head.y);
        switch (mDirection) {
            case NORTH: newHead.y--; break;
            case SOUTH: newHead.y++; break;
            case EAST: newHead.x++; break;
            default: newHead.x--; break;
        }

        // The outer ring of tiles is wall.
        if (newHead.x < 1 || newHead.y < 1 || newHead.x > mXTileCount - 2
                || newHead.y > mYTileCount - 2 || mSnakeTrail.contains(newHead)) {
            // Reached when the new head leaves the playable cells (x from 1 to mXTileCount - 2, y
            // likewise) or lands on any trail cell, the tail included even though it would move
            // away this tick.
            onLose();
            return;
        }

        // Point equality compares x and y, so this removes the apple on the new head's cell, if
        // any; on a hit the tail is kept and the snake grows by one.
        boolean grow = mAppleList.remove(newHead);
        mSnakeTrail.add(0, newHead);
        if (grow) {
            addRandomApple();
            mScore++;
            if (mScore > mHighScore) {
                mHighScore = mScore;
                mBrokeRecord = true;
            }
            // Each apple cuts the delay by a tenth, truncated: 600, 540, 486, 437 ms.
            mMoveDelay = (long) (mMoveDelay * 0.9);
        } else {
            mSnakeTrail.remove(mSnakeTrail.size() - 1);
        }
    }

    private void onLose() {
        mGameStarted = false;
        setMode(LOSE);
        if (mGameEventsListener != null) {
            mGameEventsListener.onGameOver(mBrokeRecord);
        }
    }

    private void addRandomApple() {
        // The inner area needs at least one tile each way, and nextInt needs a positive bound.
        if (mXTileCount < 3 || mYTileCount < 3) {
            return;
        }
        // At most 100 random tries; if each lands on the snake or an apple, no apple is added this
        // time.
        for (int tries = 0; tries < 100; tries++) {
            Point p = new Point(1 + mRandom.nextInt(mXTileCount - 2), 1 + mRandom.nextInt(mYTileCount - 2));
            if (!mSnakeTrail.contains(p) && !mAppleList.contains(p)) {
                mAppleList.add(p);
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colours are ARGB; walls first, then apples, then the snake drawn on top.
        mPaint.setColor(0xff4caf50);
        for (int x = 0; x < mXTileCount; x++) {
            drawTile(canvas, x, 0);
            drawTile(canvas, x, mYTileCount - 1);
        }
        for (int y = 1; y < mYTileCount - 1; y++) {
            drawTile(canvas, 0, y);
            drawTile(canvas, mXTileCount - 1, y);
        }
        mPaint.setColor(0xffe53935);
        for (Point p : mAppleList) {
            drawTile(canvas, p.x, p.y);
        }
        mPaint.setColor(0xfffdd835);
        for (Point p : mSnakeTrail) {
            drawTile(canvas, p.x, p.y);
        }
    }

    private void drawTile(Canvas canvas, int x, int y) {
        // Inset by one pixel on each side, leaving a two-pixel gap between neighbouring tiles.
        canvas.drawRect(x * mTileSize + 1, y * mTileSize + 1, (x + 1) * mTileSize - 1,
                (y + 1) * mTileSize - 1, mPaint);
    }

    private static int[] pointsToArray(ArrayList<Point> points) {
        // Layout is x0, y0, x1, y1 and so on.
        int[] array = new int[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            array[2 * i] = points.get(i).x;
            array[2 * i + 1] = points.get(i).y;
        }
        return array;
    }

    private static ArrayList<Point> arrayToPoints(int[] array) {
        ArrayList<Point> points = new ArrayList<Point>();
        // A null array gives an empty list, and an odd trailing value is ignored.
        for (int i = 0; array != null && i + 1 < array.length; i += 2) {
            points.add(new Point(array[i], array[i + 1]));
        }
        return points;
    }
}
