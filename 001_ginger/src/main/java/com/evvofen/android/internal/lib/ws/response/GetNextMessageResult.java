/*
 * Parses the reply for the next message to show into either an error message or an id, url, width
 * and height, all kept as strings.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerException;
import com.evvofen.android.internal.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNextMessageResult extends Response {

	public boolean error        = false;
	public String  errorMessage = null;
	public String  id;
	public String  url;
	public String  width;
	public String  height;
	
	// FACTORY METHOD
	static public GetNextMessageResult resultFromJSON(String aJsonStr) throws JSONException, ServerException {
		GetNextMessageResult result = new GetNextMessageResult();

		// When Utils.hasContent rejects the input, parsing is skipped: error stays false and id,
		// url, width and height stay null.
		if(Utils.hasContent(aJsonStr)) {
			JSONObject jo = new JSONObject(aJsonStr);

			// The "success" flag from the server is stored negated into error, and error
			// defaults to false when the flag is absent.
			result.error = !jo.optBoolean("success", true);
			if(result.error) {
				if(jo.has("message"))result.errorMessage = jo.getString("message");
			}
			else {
				// isNull is true both for an absent key and for JSON null, so either case leaves
				// the field null instead of throwing.
				if(!jo.isNull("id")    )result.id     = jo.getString("id");
				if(!jo.isNull("url")   )result.url    = jo.getString("url");
				if(!jo.isNull("width") )result.width  = jo.getString("width");
				if(!jo.isNull("height"))result.height = jo.getString("height");
			}			
		}
		
		return result;
	}

}
