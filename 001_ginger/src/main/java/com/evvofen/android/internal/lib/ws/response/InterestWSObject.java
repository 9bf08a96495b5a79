/*
 * Plain holder for one sentence and its context values; the constructor stores all seven strings
 * as given, with no checks or conversion.
 */
package com.evvofen.android.internal.lib.ws.response;

public class InterestWSObject {
	
	public String sentence;
	public String timestamp;
	public String clientIp;
	public String userId;
	public String appName;
	public String location;
	public String homeLocation;

	public InterestWSObject(String sentence, String timestamp, String clientIp, String userId, String appName, String location, String homeLocation) { 
		this.sentence     = sentence;
		this.timestamp    = timestamp;
		this.clientIp     = clientIp;
		this.userId       = userId;
		this.appName      = appName;
		this.location     = location;
		this.homeLocation = homeLocation;
	}
	
	
	
}
