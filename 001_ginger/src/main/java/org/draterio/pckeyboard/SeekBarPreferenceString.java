/*
 * Seek-bar dialog preference that stores its value as a string rather than a float. On restore it
 * parses back the leading number, and on OK it writes getValString. A vibration mode, chosen with
 * setSpecialPreferenceSeekbar, hides the min and max labels, shows a resource string for values
 * below 1 and turns the negative button into set-to-zero-and-save. While the user drags, the
 * dialog keeps the bar, the value label and the stepped value in step.
 */
package org.draterio.pckeyboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeekBarPreferenceString extends SeekBarPreference
{
	static final int VIBRATION_PREF = 1;
	/**
	 * Matches a leading unsigned decimal followed by any suffix: "25.5 ms" gives 25.5 and "3."
	 * gives 3.0. "-2" or "abc" fail to match, so floatFromString returns 0.0.
	 */
	private static Pattern FLOAT_RE = Pattern.compile("(\\d+\\.?\\d*).*");

	private float floatFromString(String str) {
		Matcher matc = FLOAT_RE.matcher(str);
		if (!matc.matches()) {
			return 0.0f;
		}
		String number = matc.group(1);
		return Float.valueOf(number).floatValue();
	}

	public SeekBarPreferenceString(Context ctxt, AttributeSet attr)
	{
		super(ctxt,attr);
		init(ctxt, attr);
	}

    @Override
	protected Float onGetDefaultValue(TypedArray a, int index) {
        return floatFromString(a.getString(index));
    }

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValueObj)
	{
		if (restoreValue) {
			// A missing stored string falls back to "0.0". The stored string is whatever
			// getValString wrote, and only its leading number is recovered.
			String persist = getPersistedString("0.0");
			float def = floatFromString(persist);
			setVal(def);
		} else {
			Float defaultValue = (Float) defaultValueObj;
			setVal(defaultValue);
		}
		// Records the starting value so that restoreVal in onDialogClosed can bring it back on
		// cancel.
		savePrevVal();
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		// Cancel rolls back any value changed by dragging and persists nothing.
		if (!positiveResult)
		{
			restoreVal();
			return;
		}

		if (shouldPersist())
		{
			savePrevVal();
			persistString(getValString());
		}

		notifyChanged();
	}

	/*
	 * Touch listener applied to the seek bar when the dialog view is bound.
	 */

	protected View.OnTouchListener customOtl = null;

	public void setOnTouchListener(View.OnTouchListener otl){
		// A null argument is ignored, so once a touch listener is set it can't be cleared through
		// this method.
		if (otl != null) customOtl = otl;
	}

	@Override
	public void setNegativeButtonText(CharSequence txt){
		super.setNegativeButtonText(txt);
	}

	private int specialPrefSeekbar = 0;


	@Override
	public void onClick (DialogInterface dialog, int which){
		// For the vibration bar the negative button means zero. The value is set to 0 and the
		// click is forwarded as positive, so onDialogClosed gets a positive result and persists
		// the zero.
		if (specialPrefSeekbar == VIBRATION_PREF && which == DialogInterface.BUTTON_NEGATIVE){
			mVal = 0;
			savePrevVal();
			notifyChanged();
			super.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			return;
		}
		else {
			super.onClick(dialog, which);
		}
	}




	/*
	 * specialPrefSeekbar selects the display text used for special
	 * preference types such as VIBRATION_PREF.
	 */

	public void setSpecialPreferenceSeekbar(int ver){
		specialPrefSeekbar = ver;
	}

	@Override
	protected void onBindDialogView(View view)
	{
		mSeek = (SeekBar) view.findViewById(R.id.seekBarPref);

		if (customOtl != null)
			mSeek.setOnTouchListener(customOtl);

		mMinText = (TextView) view.findViewById(R.id.seekMin);
		mMaxText = (TextView) view.findViewById(R.id.seekMax);
		mValText = (TextView) view.findViewById(R.id.seekVal);

		// The min and max labels are hidden for the vibration seekbar.
		if (specialPrefSeekbar == VIBRATION_PREF){
			mMinText.setVisibility(View.GONE);
			mMaxText.setVisibility(View.GONE);
		}

		showVal();

		mMinText.setText(formatFloatDisplay(mMin));
		mMaxText.setText(formatFloatDisplay(mMax));

		mSeek.setProgress(getProgressVal());

		mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromTouch)
			{
				if (fromTouch)
				{
					// The raw bar position is snapped to a stepped value, and the bar is moved to
					// that value's position so the thumb rests on a valid step.
					setVal(percentToSteppedVal(progressValue, mMin, mMax, mStep, mLogScale));
					mSeek.setProgress(getProgressVal());
				}

				showVal();
			}
		});
	}

	private void showVal()
	{mValText.setText(formatFloatDisplay(mVal));}

	protected String formatFloatDisplay(Float f){
		// Checks in order: vibration below 1 shows the resource string, then percent mode (0.25
		// shows "25%"), then the custom format, then Float.toString.
		if(specialPrefSeekbar == VIBRATION_PREF && f < 1)
			return getContext().getResources().getString(R.string.vibrate_duration_ms);
		else if (mAsPercent)
			return String.format("%d%%", (int) (f * 100));
		else if (mDisplayFormat != null)
			return String.format(mDisplayFormat, f);
		else
			return f.toString();
	}
	
	@Override
	protected String getValString()
	{
		// For vibration below 1 the resource string itself is persisted. On restore,
		// floatFromString reads only a leading number in that string, giving 0.0 if there is none.
		if(specialPrefSeekbar == VIBRATION_PREF && mVal < 1)
				return getContext().getResources().getString(R.string.vibrate_duration_ms);
		else
			return "" + mVal;
	}
	@Override
	public CharSequence getSummary(){
		return formatFloatDisplay(mVal);
	}
}
