/*
 * Records whether an event report post succeeded; error is set only on failure, so a result built
 * as successful has a null error.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

public class ReportEventsResults {
	public boolean success;
	public String error;
	public static ReportEventsResults resultFromString(boolean postSuccess, String errorMsg)
			throws Throwable {
		return new ReportEventsResults(postSuccess, errorMsg);
	}

	private ReportEventsResults(boolean postSuccess, String errorMsg) throws Throwable {
		this.success = postSuccess;
		if (!postSuccess){
			this.error = errorMsg;
		}
	}
}
