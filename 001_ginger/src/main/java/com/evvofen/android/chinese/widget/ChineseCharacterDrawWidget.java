/*
 * Captures handwritten strokes on a dashed-grid surface and turns them into candidate characters.
 * Touches extend a smoothed Path for display and append coordinates to mPointData. Each lifted
 * finger arms a timeout and starts a MatcherTask, which recognizes the points in the background
 * and returns them through publishResults. When the timeout fires with results stored, the
 * configured number of candidates goes to the CharacterResultsListener and the drawing is cleared.
 * Touching again before then cancels the timeout, so further strokes join the same character.
 */
package com.evvofen.android.chinese.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import net.zenlarel.scutgpen.lib.gPenLib;

public class ChineseCharacterDrawWidget extends View {
    /**
     * Message code for the delayed end-of-character timeout; each touch removes pending messages
     * with this code.
     */
    private static final int WHAT_TIMEOUT = 1;


    /**
     * Its right and bottom are reset in onDraw, because the view still has zero size when the
     * constructor runs.
     */
    private    android.graphics.RectF mBackgroundRect = null;

    private Paint mCharacterPaint;
    private Paint mBackgroundPaint;
    private Paint mGridPaint;

    private Path  mCharacterPath;
    private Path  mBackgroundPath;
    private Path  mGridPath;
    float   mPrevX;
    float   mPrevY;
    /**
     * Flat list of x,y pairs for the recognizer, with (-1, 0) after each stroke; it is replaced by
     * a new list when drawing starts on an empty path.
     */
    LinkedList<Integer> mPointData = new LinkedList<Integer>();

    private int iOverrideBackgroundColor = 0;
    private int iOverrideGridColor       = 0;

    MainHandler iMainHandler = new MainHandler(this);

    MatcherTask mCurrentMatch = null;
    /**
     * Candidates from the last finished lookup; null while a lookup is pending and after they have
     * been delivered.
     */
    Character[] mLastResults  = null;

    Context              mContext;
    WidgetConfiguration  mConfiguration;
    CharacterResultsListener mListener;

    private gPenLib mGenPenLib;

    public  interface CharacterResultsListener {
        void onCharacterResults(Character[] theResults);
        void onDrawingStarted();
    }

    public ChineseCharacterDrawWidget(Context theContext, CharacterResultsListener theListener) {
        super(theContext, null);
        mContext = theContext;

        mConfiguration = new WidgetConfiguration(theContext);

        mCharacterPath     = new Path();
        mBackgroundPath    = new Path();
        mGridPath          = new Path();

        mListener          = theListener;
        mBackgroundRect    = new RectF(0,0, getWidth(), getHeight());

        createPaints();

        mGenPenLib = new gPenLib();
        // The configuration flags pick the version: both simplified and traditional give 3,
        // simplified only gives 2, anything else gives 1. It is set only here, so
        // reloadConfiguration leaves it unchanged.
        if ( getUseSimplified() && getUseTraditional()  ) {
            mGenPenLib.iSetVersion(3);
        } else if (getUseSimplified() ) {
            mGenPenLib.iSetVersion(2);
        } else {
            mGenPenLib.iSetVersion(1);
        }
    }

    LinkedList<Integer> getPointData() {
        return mPointData;
    }

    private void createPaints() {
        mCharacterPaint = new Paint();
        mCharacterPaint.setAntiAlias(true);
        mCharacterPaint.setStrokeWidth(getPixelsFromDps(mConfiguration.getStrokeWidth()));
        mCharacterPaint.setColor(mConfiguration.getCharacterColor());
        mCharacterPaint.setStyle(Paint.Style.STROKE);
        mCharacterPaint.setStrokeJoin(Paint.Join.ROUND);

        mGridPaint = new Paint();
        mGridPaint.setAlpha(255);
        mGridPaint.setStrokeWidth(getPixelsFromDps(1.5f));
        mGridPaint.setColor(iOverrideGridColor==0?mConfiguration.getGridColor():iOverrideGridColor);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setPathEffect(new DashPathEffect(new float[]{getPixelsFromDps(5), getPixelsFromDps(2.5f)}, 0));

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAlpha(255);
        mBackgroundPaint.setStrokeWidth(getPixelsFromDps(1.5f));
        mBackgroundPaint.setColor(iOverrideBackgroundColor==0?mConfiguration.getBackgroundColor():iOverrideBackgroundColor);
        mBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBackgroundPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void overrideBackgroundColor(int iColor) {
        iOverrideBackgroundColor = iColor;
        if ( mBackgroundPaint != null ) {
            mBackgroundPaint.setColor(iOverrideBackgroundColor);
        }
    }

    public void overrideGridColor(int iColor) {
        iOverrideGridColor = iColor;
        if ( mGridPaint != null ) {
            mGridPaint.setColor(iOverrideGridColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first, then both diagonals and both center lines dashed, and the
        // character path last so strokes stay on top.
        mBackgroundPath.reset();
        mBackgroundPath.moveTo(0,0);

        mBackgroundRect.bottom = getHeight();
        mBackgroundRect.right = getWidth();
        mBackgroundPath.addRect(mBackgroundRect, Path.Direction.CW);
        canvas.drawPath(mBackgroundPath, mBackgroundPaint);

        mGridPath.reset();
        mGridPath.moveTo(0,0);
        mGridPath.lineTo(getWidth(), getHeight());
        canvas.drawPath(mGridPath, mGridPaint);

        mGridPath.reset();
        mGridPath.moveTo(0,getHeight());
        mGridPath.lineTo(getWidth(), 0);
        canvas.drawPath(mGridPath, mGridPaint);

        mGridPath.reset();
        mGridPath.moveTo(getWidth()/2,0);
        mGridPath.lineTo(getWidth()/2, getHeight());
        canvas.drawPath(mGridPath, mGridPaint);

        mGridPath.reset();
        mGridPath.moveTo(0, getHeight()/2);
        mGridPath.lineTo(getWidth(), getHeight()/2);
        canvas.drawPath(mGridPath, mGridPaint);

        canvas.drawPath(mCharacterPath, mCharacterPaint);
    }

    /**
     * Polls while a lookup is running: with no results yet it checks again 100 ms later. With
     * results, it delivers at most getNumberOfResults of them, e.g. 10 candidates with a setting
     * of 5 sends the first 5. It then clears the drawing and the stored results so they are not
     * sent twice.
     */
    private void handleTimeout(Message theMessage) {
        if (mLastResults == null) {
            iMainHandler.sendEmptyMessageDelayed(1, 100);
        } else {
            int theShowResults = Math.min(getNumberOfResults(), mLastResults.length);
            Character[] theResults = new Character[theShowResults];
            for (int x=0; x<theShowResults; x++) {
                theResults[x] = mLastResults[x];
            }
            mListener.onCharacterResults(theResults);
            clear();
            mLastResults = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent theEvent) {
        float x = theEvent.getX();
        float y = theEvent.getY();
        // Any touch cancels a pending timeout, so a stroke begun before it fires is added to the
        // same character.
        iMainHandler.removeMessages(WHAT_TIMEOUT);

        switch (theEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // An empty path means a new character, so the listener is told and the previous
                // character's points are dropped.
                if ( mCharacterPath.isEmpty() ) {
                    mListener.onDrawingStarted();
                    mPointData = new LinkedList<Integer>();
                }
                mCharacterPath.moveTo(x, y);
                mPrevX = x;
                mPrevY = y;
                pushPoint((int) x -2,  (int) y -2 );
                return true;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint is the end, which
                // smooths the line; prev (10,10) and new (20,30) end the segment at (15,20).
                mCharacterPath.quadTo(mPrevX, mPrevY, (x + mPrevX)/2, (y + mPrevY)/2);
                pushPoint((int) x, (int) y );
                mPrevX = x;
                mPrevY = y;
                break;
            case MotionEvent.ACTION_UP:
                // The lookup starts at once, so results are usually ready before the timeout
                // fires; handleTimeout keeps polling if they are not.
                iMainHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, mConfiguration.getTimeout());
                pushPoint((int) x, (int) y );
                // stroke end marker
                pushPoint(-1, 0 );

                runLookup();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void pushPoint(int x, int y) {
        mPointData.add(x);
        mPointData.add(y);
    }

    /**
     * Recognizes all strokes so far. The previous task is only flagged, so its result is dropped
     * in onPostExecute instead of being published.
     */
    void runLookup() {
        mLastResults = null;
        if ( mCurrentMatch != null ) {
            mCurrentMatch.cancel();
        }
        mCurrentMatch = new MatcherTask(this);
        mCurrentMatch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    public void reloadConfiguration() {
        mConfiguration = new WidgetConfiguration(mContext);
        createPaints();
        invalidate();
    }

    public void publishResults(Character[] theResults) {
        mLastResults = theResults;
        mCurrentMatch = null;
    }

    public boolean getUseTraditional() {
        return mConfiguration.getUseTraditional();
    }

    public boolean getUseSimplified() {
        return mConfiguration.getUseSimplified();
    }

    public int getNumberOfResults() {
        return mConfiguration.getNumberOfResults();
    }

    public void clear() {
        mCharacterPath.reset();
        invalidate();
    }

    /**
     * Scales by display density, returning 0 for 0 and never less than 1 otherwise; e.g. 0.5 dp at
     * density 1.5 gives 0.75, raised to 1.
     */
    private float getPixelsFromDps(float theDps) {
        if ( theDps == 0 ) {
            return 0;
        }
        float density   = getContext().getResources().getDisplayMetrics().density;
        float thePixels = theDps * density;

        if (thePixels < 1.0) {
            thePixels = 1;
        }
        return thePixels;
    }

    public gPenLib getGpenLibrary() {
        return mGenPenLib;
    }

    public boolean getUseTimeout() {
        return mConfiguration.useTimeout();
    }

    public void stop() {

    }

    /**
     * Holds the widget weakly so delayed messages do not keep it alive; messages that arrive after
     * it is collected are ignored.
     */
    static private class MainHandler extends Handler {
        private final WeakReference<ChineseCharacterDrawWidget> myObjectWeakReference;

        public MainHandler(ChineseCharacterDrawWidget theParent) {
            myObjectWeakReference = new WeakReference<ChineseCharacterDrawWidget>(theParent);
        }

        @Override
        public void handleMessage(Message msg) {
            ChineseCharacterDrawWidget theParent = myObjectWeakReference.get();
            if (theParent == null) return;
            if (msg.what == WHAT_TIMEOUT    ) {
                theParent.handleTimeout(msg);
            }
        }
    }
}
