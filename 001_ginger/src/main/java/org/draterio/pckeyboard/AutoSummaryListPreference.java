/*
 * Uses the label of the currently chosen entry as the summary, read fresh each time the summary is
 * asked for.
 */
package org.draterio.pckeyboard;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/** A list preference whose summary is the chosen entry. */
public class AutoSummaryListPreference extends ListPreference {

	public AutoSummaryListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CharSequence getSummary() {
		// getEntry returns null when the value matches no entry, which leaves the summary empty.
		return getEntry();
	}
}
