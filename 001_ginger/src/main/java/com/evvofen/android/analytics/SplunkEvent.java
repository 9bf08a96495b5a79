/*
 * Carries an alert name and its string key-value payload as a GenericEvent, both public fields
 * first set by the constructor.
 */
package com.evvofen.android.analytics;

import com.evvofen.android.eventdispatcher.GenericEvent;

import java.util.Map;

public class SplunkEvent extends GenericEvent
{

	public SplunkEvent(String alertName, Map<String, String> payload)
	{
		super();
		this.alertName = alertName;
		this.payload = payload;
	}

	public String alertName;

	public Map<String, String> payload;

}
