/*
 * Pairs a start hook with a stop hook that takes a job name.
 */
package com.evvofen.android.internal.utils.http;

public class TimeMeasure {
	final static boolean DBG= false;
	private final static String TAG = "TimeMeasure";
	long iTimeMeasure;

	public void startTimeMeasure()
	{
	}
	
	public void stopTimeMeasure(String sJobName)
	{
	}
}
