/*
 * Extends the base view's touch hooks to turn a drag across letter keys into a swipe. A down
 * resets the swipe state, and moves onto new letter keys add letters and per-key dwell times.
 * While the swipe goes on, partial results go to callDuringSwipePredict, and on finger up the
 * result goes to onSwipeEnded. A swipe releases the key pressed at the start, so lifting the
 * finger types nothing. Without a swipe, taps fall through to the base class.
 */
package org.draterio.pckeyboard;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;

import java.util.ArrayList;

/**
 * The Latin keyboard view: taps type keys, and a finger drawn from letter to letter is a swipe,
 * reported as the letters passed (path), the time spent on each and where on the first and last
 * key the swipe began and ended (percent of the key).
 */
public class LatinKeyboardView extends LatinKeyboardBaseView {

    /** The options key: the keyboard's settings dialog (InputMethodParentInterface.showSettings). */
    public static final int KEYCODE_OPTIONS = -100;
    /** The G menu key: the emoji mode (LatinIME.onGMenuPressed). */
    public static final int KEYCODE_G_MENU = -101;

    public enum GingerZonePanelType {
        Links, Games, Themes, Settings
    }

    static GingerZonePanelType sGingerZoneNextPanel;
    private static Activity sSwipeTestingActivity;
    private static String sLastSwipeInfo = "";

    private boolean mDuringSwipe;
    private boolean mSwipeEnabled;
    private long mSwipeStartTime;
    private long mEnteredKeyTime;
    /**
     * Touch-down point in keyboard coordinates, used for the start position inside the first key.
     */
    private int mDownX, mDownY;
    private Keyboard.Key mFirstKey;
    /**
     * The letter most recently added to the path. Staying on it adds nothing, but returning to an
     * earlier letter adds it again: a→s→a gives "asa".
     */
    private Keyboard.Key mLastSwipeKey;
    private final StringBuilder mPath = new StringBuilder();
    /**
     * Milliseconds spent on each key of the path, in the same order as the letters.
     */
    private final ArrayList<Double> mTimings = new ArrayList<Double>();

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setGingerZoneNextPanel(GingerZonePanelType panelType) {
        sGingerZoneNextPanel = panelType;
    }

    public static void setSwipeTestingActivity(Activity activity) {
        sSwipeTestingActivity = activity;
    }

    public static String getLastSwipeInfoForTesting() {
        return sLastSwipeInfo;
    }

    public boolean isDuringSwipe() {
        return mDuringSwipe;
    }

    private static boolean isLetterKey(Keyboard.Key key) {
        // The positive-code test rules out the negative special codes, such as KEYCODE_OPTIONS,
        // before the letter test.
        return key != null && key.codes[0] > 0 && Character.isLetter(key.codes[0]);
    }

    @Override
    protected void onTouchDown(Keyboard.Key key, int x, int y, long eventTime) {
        mDuringSwipe = false;
        // The preference is read on every press, so a change takes effect from the next touch.
        mSwipeEnabled = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("swipe_on", getResources().getBoolean(R.bool.default_swipe_on));
        mFirstKey = key;
        mLastSwipeKey = key;
        mDownX = x;
        mDownY = y;
        mSwipeStartTime = eventTime;
        mEnteredKeyTime = eventTime;
        mPath.setLength(0);
        mTimings.clear();
        super.onTouchDown(key, x, y, eventTime);
    }

    @Override
    protected void onTouchMove(Keyboard.Key key, int x, int y, long eventTime) {
        // A swipe needs the preference on, a letter under the starting touch, and a move onto a
        // different letter key. Moves over non-letter keys are skipped without changing
        // mLastSwipeKey.
        if (!mSwipeEnabled || !isLetterKey(mFirstKey) || !isLetterKey(key) || key == mLastSwipeKey) {
            return;
        }
        if (!mDuringSwipe) {
            mDuringSwipe = true;
            // Cancels the held key and its repeat, so neither the starting key nor a repeat is
            // typed.
            releaseKey();
            mPath.append(letterOf(mFirstKey));
            if (mKeyboardActionListener != null) {
                mKeyboardActionListener.onSwipeStarted();
            }
        }
        // The time spent on the key just left. After the swipe passes a, s and d there are two
        // timings for three letters; the last one is added on finger up.
        mTimings.add((double) (eventTime - mEnteredKeyTime));
        mEnteredKeyTime = eventTime;
        mPath.append(letterOf(key));
        mLastSwipeKey = key;
        if (mKeyboardActionListener != null) {
            mKeyboardActionListener.callDuringSwipePredict(mPath.toString(), buildSwipeInfo(key, x, y), false);
        }
    }

    @Override
    protected void onTouchUp(Keyboard.Key key, int x, int y, long eventTime) {
        if (!mDuringSwipe) {
            super.onTouchUp(key, x, y, eventTime);
            return;
        }
        mTimings.add((double) (eventTime - mEnteredKeyTime));
        KeyboardSwipeInfo info = buildSwipeInfo(mLastSwipeKey, x, y);
        // Kept statically so that getLastSwipeInfoForTesting can read the last finished swipe.
        sLastSwipeInfo = info.toString();
        mDuringSwipe = false;
        if (mKeyboardActionListener != null) {
            mKeyboardActionListener.onSwipeEnded(mPath.toString(), info, mSwipeStartTime, mPath.length() == 0);
        }
    }

    private static char letterOf(Keyboard.Key key) {
        return Character.toLowerCase((char) key.codes[0]);
    }

    private KeyboardSwipeInfo buildSwipeInfo(Keyboard.Key lastKey, int x, int y) {
        // There is one timing slot per letter. During a swipe the slot for the letter under the
        // finger is still 0 because its dwell time is not yet known.
        double[] timing = new double[mPath.length()];
        for (int i = 0; i < timing.length; i++) {
            timing[i] = i < mTimings.size() ? mTimings.get(i) : 0;
        }
        return new KeyboardSwipeInfo(mPath.toString(), timing,
                percentIn(mDownX, mFirstKey.x, mFirstKey.width), percentIn(mDownY, mFirstKey.y, mFirstKey.height),
                percentIn(x, lastKey.x, lastKey.width), percentIn(y, lastKey.y, lastKey.height));
    }

    private static double percentIn(int p, int start, int size) {
        // Gives the position as a percent of the key along one axis, clamped to 0–100. For a key
        // at x=100 with width 50, a touch at 125 gives 50 and a touch at 170 gives 100.
        return Math.max(0, Math.min(100, (p - start) * 100.0 / size));
    }
}
