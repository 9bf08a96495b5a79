// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {
	public enum DebugLevel { NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE }

	private static DebugLevel sDebugLevel = DebugLevel.VERBOSE;

	public static void setDebugLevel(DebugLevel pDebugLevel) {
		sDebugLevel = pDebugLevel;
	}

	public static void e(Throwable pThrowable) {
		if (sDebugLevel != DebugLevel.NONE) {
			Log.e("AndEngine", "Exception", pThrowable);
		}
	}
}
