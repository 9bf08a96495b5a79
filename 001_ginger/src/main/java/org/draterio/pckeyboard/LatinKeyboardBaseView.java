/*
 * Lays out and paints the keys of the current Keyboard, then turns raw touches into press, release
 * and key or text events for an OnKeyboardActionListener. Touches are mapped to keys by
 * onTouchEvent and handed to the overridable onTouchDown, onTouchMove and onTouchUp hooks;
 * subclasses build swipe handling on these. mCurrentKey is the one key held at a time, and
 * releaseKey is the single place that clears it and cancels repeating. Key repeat is a Runnable
 * posted on a main-looper Handler, and mRepeated tells onTouchUp whether the key was already sent.
 * Theme colors and backgrounds are cached in fields by updateThemeProps and read on every onDraw.
 */
package org.draterio.pckeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.ViewUtils;

import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;

/**
 * Draws a {@link Keyboard} and turns touches on its keys into key presses for the listener;
 * a held repeatable key (delete) repeats.
 */
public class LatinKeyboardBaseView extends View {

    public interface OnKeyboardActionListener {
        void onPress(int primaryCode);

        void onRelease(int primaryCode);

        /** x and y are the touch point on the keyboard view; -1 when the key did not come from a touch. */
        void onKey(int primaryCode, int[] keyCodes, int x, int y);

        void onText(CharSequence text);

        void onSwipeStarted();

        void onSwipeEnded(String aSwipedText, KeyboardSwipeInfo aSwipeInfo, long aSwipeStartTime, boolean emptySwipe);

        void callDuringSwipePredict(String swipedText, KeyboardSwipeInfo aSwipeInfo, boolean final_predict);
    }

    /**
     * Milliseconds before the first repeat of a held repeatable key. After that it repeats every
     * REPEAT_INTERVAL ms, so holding delete for about 550 ms sends it at 400, 450, 500 and 550 ms
     * and nothing more on release.
     */
    private static final int REPEAT_START_DELAY = 400;
    private static final int REPEAT_INTERVAL = 50;

    private Keyboard mKeyboard;
    protected OnKeyboardActionListener mKeyboardActionListener;
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mKeyRect = new RectF();
    private Drawable mKeyBackground;
    private Drawable mModifierKeyBackground;
    private int mLabelColor;
    private int mModifierLabelColor;
    private float mKeyPadding;
    protected Keyboard.Key mCurrentKey;
    /**
     * Set once the repeat Runnable has sent the key, so that onTouchUp does not send it a second
     * time. It is cleared on each new press.
     */
    private boolean mRepeated;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself for as long as a key is held and a listener is set. The key has no touch
     * point, so it is sent with x and y of -1.
     */
    private final Runnable mRepeatKey = new Runnable() {
        @Override
        public void run() {
            if (mCurrentKey != null && mKeyboardActionListener != null) {
                mRepeated = true;
                sendKey(mCurrentKey, -1, -1);
                mHandler.postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    public LatinKeyboardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is still null here, so the first read takes the non-listener branch of
        // ThemeProvider. setOnKeyboardActionListener reads the props again once a listener is set.
        updateThemeProps(false);
        resetFontSize();
    }

    /**
     * Reads the selected theme's keys (its images at its key alphas) and text colors again; the
     * theme's background is the window's (CombinedInputMethodService.setMainWindowTheme), seen
     * between the keys. The theme editor's sample keyboard (no listener) draws the editor's sample
     * props. With invalidate the keys are redrawn with them.
     */
    public void updateThemeProps(boolean invalidate) {
        Resources r = getResources();
        KBThemeProps props = ThemeProvider.getSelectedKeyboardThemeProps(getContext(), mKeyboardActionListener != null);
        // Both alphas default to 255 (opaque) when the theme does not set them. They are applied
        // to the normal and pressed states of both the ordinary and modifier key backgrounds.
        int alpha = props.optInt("keyAlpha", 255), pressedAlpha = props.optInt("keyPressedAlpha", 255);
        mKeyBackground = ViewUtils.getStatesDrawableWithAlpha(getContext(), props,
                "word_prediction_primary_normal", "word_prediction_primary_pressed", alpha, pressedAlpha);
        mModifierKeyBackground = ViewUtils.getStatesDrawableWithAlpha(getContext(), props,
                "word_prediction_secondary_normal", "word_prediction_secondary_pressed", alpha, pressedAlpha);
        mLabelColor = props.getColor("keyMainTextColor");
        mModifierLabelColor = props.getColor("keyBottomRowTextColor");
        mKeyPadding = r.getDimension(R.dimen.keyboard_key_padding);
        if (invalidate) {
            invalidateAllKeys();
        }
    }

    public void resetFontSize() {
        mLabelPaint.setTextSize(getResources().getDimension(R.dimen.keyboard_key_label_size));
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        invalidate();
    }

    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        mKeyboardActionListener = listener;
        // The props chosen depend on whether a listener is set, so they are read again and the
        // keys redrawn.
        updateThemeProps(true);
    }

    public void setKeyboard(Keyboard keyboard) {
        mKeyboard = keyboard;
        // A key held on the old keyboard must not be released or sent against the new one. This
        // drops it, but it does not cancel a pending repeat.
        mCurrentKey = null;
        requestLayout();
        invalidateAllKeys();
    }

    public Keyboard getKeyboard() {
        return mKeyboard;
    }

    public void invalidateAllKeys() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width comes from the parent unless the parent leaves it open. The height always
        // follows the keyboard: a 200 px keyboard with 8 px top padding and no bottom padding
        // measures 208 px high.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && mKeyboard != null) {
            width = mKeyboard.getMinWidth();
        }
        int height = (mKeyboard != null ? mKeyboard.getHeight() : 0) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mKeyboard == null) {
            return;
        }
        for (Keyboard.Key key : mKeyboard.getKeys()) {
            // Each key is inset by mKeyPadding on all sides, which leaves gaps that show what lies
            // behind the view. It is also shifted down by the top padding; onTouchEvent subtracts
            // the same padding.
            mKeyRect.set(key.x + mKeyPadding, key.y + mKeyPadding + getPaddingTop(),
                    key.x + key.width - mKeyPadding, key.y + key.height - mKeyPadding + getPaddingTop());
            Drawable background = key.modifier ? mModifierKeyBackground : mKeyBackground;
            // Toggled keys (on) are drawn like pressed keys.
            background.setState(key.pressed || key.on ? PRESSED_STATE_SET : ENABLED_STATE_SET);
            background.setBounds((int) mKeyRect.left, (int) mKeyRect.top, (int) mKeyRect.right, (int) mKeyRect.bottom);
            background.draw(canvas);
            mLabelPaint.setColor(key.modifier ? mModifierLabelColor : mLabelColor);
            CharSequence label = key.getCaseLabel();
            if (label != null) {
                // ascent is negative, so this gives the baseline that centers the text vertically.
                // With an ascent of -30 and a descent of 8, the baseline is centerY + 11.
                float y = mKeyRect.centerY() - (mLabelPaint.descent() + mLabelPaint.ascent()) / 2;
                canvas.drawText(label.toString(), mKeyRect.centerX(), y, mLabelPaint);
            } else if (key.icon != null) {
                Drawable icon = key.icon;
                int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
                // Icons keep their intrinsic size, centered in the key rectangle, and are not
                // scaled to fit it.
                int left = (int) (mKeyRect.centerX() - w / 2f), top = (int) (mKeyRect.centerY() - h / 2f);
                icon.setBounds(left, top, left + w, top + h);
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        if (mKeyboard == null) {
            return false;
        }
        int x = (int) me.getX();
        // Converts the touch point into keyboard coordinates, undoing the top-padding shift used
        // when drawing.
        int y = (int) me.getY() - getPaddingTop();
        // getAction, unlike getActionMasked, carries the pointer index for secondary pointers.
        // Those events match no case and are ignored, so only the first finger drives keys.
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(mKeyboard.getKeyAt(x, y), x, y, me.getEventTime());
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(mKeyboard.getKeyAt(x, y), x, y, me.getEventTime());
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(mKeyboard.getKeyAt(x, y), x, y, me.getEventTime());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture releases the key without sending it.
                releaseKey();
                break;
            default:
                break;
        }
        return true;
    }

    protected void onTouchDown(Keyboard.Key key, int x, int y, long eventTime) {
        // A press outside every key still clears the held key, so a later up sends nothing.
        mCurrentKey = key;
        if (key == null) {
            return;
        }
        key.pressed = true;
        mRepeated = false;
        if (mKeyboardActionListener != null) {
            mKeyboardActionListener.onPress(key.codes[0]);
        }
        if (key.repeatable) {
            // Only repeatable keys schedule the repeat, and releaseKey removes it when the key is
            // released or cancelled.
            mHandler.postDelayed(mRepeatKey, REPEAT_START_DELAY);
        }
        invalidate();
    }

    protected void onTouchMove(Keyboard.Key key, int x, int y, long eventTime) {
    }

    protected void onTouchUp(Keyboard.Key key, int x, int y, long eventTime) {
        // Both values are saved because releaseKey clears mCurrentKey. The send comes after
        // onRelease, and it happens only if the key did not already repeat.
        Keyboard.Key pressed = mCurrentKey;
        boolean repeated = mRepeated;
        releaseKey();
        if (pressed != null && !repeated) {
            sendKey(pressed, x, y);
        }
    }

    protected void releaseKey() {
        // The repeat is removed first, so no repeat can fire for a key that has been released.
        mHandler.removeCallbacks(mRepeatKey);
        Keyboard.Key key = mCurrentKey;
        mCurrentKey = null;
        if (key != null) {
            key.pressed = false;
            if (mKeyboardActionListener != null) {
                mKeyboardActionListener.onRelease(key.codes[0]);
            }
            invalidate();
        }
    }

    private void sendKey(Keyboard.Key key, int x, int y) {
        if (mKeyboardActionListener == null) {
            return;
        }
        // Keys that carry text send the whole string; all other keys send their primary code plus
        // all their codes.
        if (key.text != null) {
            mKeyboardActionListener.onText(key.text);
        } else {
            mKeyboardActionListener.onKey(key.getPrimaryCode(), key.codes, x, y);
        }
    }
}
