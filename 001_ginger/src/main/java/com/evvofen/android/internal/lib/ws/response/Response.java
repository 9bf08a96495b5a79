/*
 * Base class for service replies, holding request metrics the caller sets: duration in
 * milliseconds, request and response sizes, and connection type. Nothing here measures anything,
 * so the values stay 0 and false until the setters run.
 */
package com.evvofen.android.internal.lib.ws.response;

public class Response {
    private long requestDuration = 0;
    private long requestSize     = 0;
    private long responseSize    = 0;
    private int  cellularType    = 0;
	private boolean wifi;
    
	public void setRequestDurationMs(long d) {
	    this.requestDuration = d;
	}
	
	public long getRequestDurationMs() {
	    return this.requestDuration;
	}

	public void setRequestSize(long requestSize) {
	    this.requestSize = requestSize;
	}

	public long getRequestSize() {
	    return this.requestSize;
	}

	public void setResponseSize(long responseSize) {
	    this.responseSize = responseSize;
	}
	
	public long getResponseSize() {
	    return this.responseSize;
	}

	/**
	 * The cellular type is stored even when wifi is true, but getConnectionTypeAsString ignores it
	 * then.
	 */
	public void setConnectionType(boolean wifi, int cellularType) {
		this.wifi = wifi;
		this.cellularType = cellularType;
	}
	
	/**
	 * Gives "WiFi_0" when wifi is set, otherwise "Cellular_" plus the name for cellularType 0 to
	 * 15, so 13 gives "Cellular_LTE". Any other value, such as 16 or -1, yields just "Cellular_".
	 */
	public String getConnectionTypeAsString() {
		String res = "";
	    if(wifi) {
	    	res = "WiFi_0";
	    }
	    else {
	    	res = "Cellular_";
	    		 if(cellularType == 0 ) res += "UNKNOWN";
	    	else if(cellularType == 1 ) res += "GPRS";
	    	else if(cellularType == 2 ) res += "EDGE";
	    	else if(cellularType == 3 ) res += "UMTS";
	    	else if(cellularType == 4 ) res += "CDMA";
	    	else if(cellularType == 5 ) res += "EVDO_0";
	    	else if(cellularType == 6 ) res += "EVDO_A";
	    	else if(cellularType == 7 ) res += "1xRTT";
	    	else if(cellularType == 8 ) res += "HSDPA";
	    	else if(cellularType == 9 ) res += "HSUPA";
	    	else if(cellularType == 10) res += "HSPA";
	    	else if(cellularType == 11) res += "IDEN";
	    	else if(cellularType == 12) res += "EVDO_B";
	    	else if(cellularType == 13) res += "LTE";
	    	else if(cellularType == 14) res += "EHRPD";
	    	else if(cellularType == 15) res += "HSPAP";
	    }
		return res;
	}
	
	
}
