/*
 * Maps a float setting to a seek bar position and back, on a straight or a log scale. init reads
 * the range, step and display attributes from XML, getProgressVal turns the current value into a
 * position, and percentToSteppedVal turns a position back into a value. savePrevVal and restoreVal
 * keep one earlier value to return to.
 */
package org.draterio.pckeyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A dialog preference holding a float picked with a seek bar between a minimum and a maximum,
 * optionally in steps and on a log scale; SeekBarPreferenceString persists and shows it. The seek
 * bar runs 0 to 100 over the range.
 */
public class SeekBarPreference extends DialogPreference {

	/**
	 * These are the range ends. On a log scale both must be above zero, since getProgressVal and
	 * percentToSteppedVal take their logarithms.
	 */
	protected float mMin;
	protected float mMax;
	/**
	 * A step of 0 means no stepping; any other step rounds the offset from mMin to a whole number
	 * of steps.
	 */
	protected float mStep;
	protected boolean mLogScale;
	protected boolean mAsPercent;
	protected String mDisplayFormat;
	protected float mVal;
	/**
	 * Set by savePrevVal and read by restoreVal; it stays 0 until the first save.
	 */
	private float mPrevVal;
	protected SeekBar mSeek;
	protected TextView mMinText;
	protected TextView mMaxText;
	protected TextView mValText;

	/**
	 * The constructor leaves every field at its Java default, zero or null; init is what reads
	 * them.
	 */
	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Reads the range, step and display attributes and sets the dialog's layout. */
	protected void init(Context context, AttributeSet attrs) {
		setDialogLayoutResource(R.layout.seek_bar_dialog_settings);
		// Any attribute not given in XML takes the default passed to its getter. recycle hands the
		// array back, so it must not be read after that.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
		mMin = a.getFloat(R.styleable.SeekBarPreference_minValue, 0.0f);
		mMax = a.getFloat(R.styleable.SeekBarPreference_maxValue, 100.0f);
		mStep = a.getFloat(R.styleable.SeekBarPreference_stepValue, 0.0f);
		mLogScale = a.getBoolean(R.styleable.SeekBarPreference_logScale, false);
		mAsPercent = a.getBoolean(R.styleable.SeekBarPreference_asPercent, false);
		// This is null when no display format is given.
		mDisplayFormat = a.getString(R.styleable.SeekBarPreference_displayFormat);
		a.recycle();
	}

	public float getVal() {
		return mVal;
	}

	protected void setVal(float val) {
		mVal = val;
	}

	protected void savePrevVal() {
		mPrevVal = mVal;
	}

	protected void restoreVal() {
		mVal = mPrevVal;
	}

	protected String getValString() {
		// Float.toString shows a whole number with a decimal, so 35 becomes "35.0".
		return Float.toString(mVal);
	}

	/** The seek bar position, 0 to 100, of the current value. */
	protected int getProgressVal() {
		if (mLogScale) {
			double logMin = Math.log(mMin);
			// Log example: with min 1, max 100 and value 10, (ln 10 - 0) * 100 / ln 100 gives 50.
			return (int) Math.round((Math.log(mVal) - logMin) * 100 / (Math.log(mMax) - logMin));
		}
		// Straight example: with min 0, max 200 and value 50, the position is 25.
		return Math.round((mVal - mMin) * 100 / (mMax - mMin));
	}

	/** The value at a seek bar position, rounded to the nearest step from min when a step is set. */
	protected static float percentToSteppedVal(int percent, float min, float max, float step, boolean logScale) {
		if (logScale) {
			// This recurses on the logs of the ends with no step, then takes the exponent, so no
			// step is applied on a log scale. With min 1, max 100 and percent 50, exp(ln 100 / 2)
			// gives 10.
			return (float) Math.exp(percentToSteppedVal(percent, (float) Math.log(min), (float) Math.log(max), 0.0f, false));
		}
		float delta = percent * (max - min) / 100;
		if (step > 0.0f) {
			// Example: min 0, max 100, step 5 and percent 37 give a delta of 37. 37 / 5 = 7.4
			// rounds to 7, so the value is 35.
			delta = Math.round(delta / step) * step;
		}
		return min + delta;
	}
}
