/*
 * Reads the weekly approval count from a reply after ServerException.checkForException has
 * inspected it. The count starts as UNLIMITED (-1), and hasLimition is true for any other value,
 * zero included.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApprovedRephraseResult extends Response {
	public static final int UNLIMITED = -1;
	
	private int WeeklyApprovalsLeft = UNLIMITED;

	public static UserApprovedRephraseResult resultFromJSON(String aJsonString) throws JSONException,ServerException{
		UserApprovedRephraseResult result = new UserApprovedRephraseResult();
		JSONObject response = new JSONObject(aJsonString);
		ServerException.checkForException(response);
		// getInt requires this key, so a parsed result holds the server's value, and only a server
		// -1 reads as unlimited.
		result.WeeklyApprovalsLeft = response.getInt("WeeklyApprovalsLeft");
		return result;
	}
	
	public int getWeeklyApprovalsLeft(){
		return WeeklyApprovalsLeft;
	}
	
	public boolean hasLimition(){
		return WeeklyApprovalsLeft != UNLIMITED;
	}
}
