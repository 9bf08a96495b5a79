/*
 * Contract for reporting analytics: events with an optional value, timed durations, and typed
 * events carrying string parameters.
 */
package com.evvofen.android.internal.lib;

import java.util.HashMap;

public interface GeneralTrackerListener {
	void trackEvent(String category, String action, Long value);
	void trackTiming(long aDuration, String category, String name);
	void trackBIEvent(String aEventType, String aActionType, HashMap<String, String> aParamsMap);
}
