/*
 * Base outcome of content feed requests. The no-argument form means success with 200, and the
 * other sets success only when code equals HTTP_OK.
 */
package com.evvofen.android.internal.lib.ws.response;

import java.net.HttpURLConnection;

public class ContentFeedResult {
	public boolean success        = true;
	public int     httpErrorCode  = HttpURLConnection.HTTP_OK;
	public String  httpErrorMessage="OK";
	
	public ContentFeedResult() {
    }

	public ContentFeedResult(int code, String msg) {
		this.success = (code==HttpURLConnection.HTTP_OK );
		this.httpErrorCode = code;
		this.httpErrorMessage = msg;
    }
}
