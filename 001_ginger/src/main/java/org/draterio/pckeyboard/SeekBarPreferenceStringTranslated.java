/*
 * Seek-bar preference with the same string storage as SeekBarPreferenceString, whose getSummary
 * returns the parent's formatted current value.
 */
package org.draterio.pckeyboard;

import android.content.Context;
import android.util.AttributeSet;

public class SeekBarPreferenceStringTranslated extends SeekBarPreferenceString {

	public SeekBarPreferenceStringTranslated(Context ctxt, AttributeSet attr) {
		super(ctxt, attr);
	}
	@Override
	public CharSequence getSummary(){
		return formatFloatDisplay(mVal);
	}

}
