/*
 * Parses a Giphy API reply into GiphyObject entries, with an optional tag kept alongside. Both
 * constructors set tag and then call init, which reads meta.status and fills giphyList only for
 * status 200.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.GiphyObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiphyResults {

	public boolean success = false;
	public String  msg     = "";
	public String  tag     = "";
	public ArrayList<GiphyObject> giphyList = new ArrayList<GiphyObject>();
	
	public GiphyResults(String res) throws JSONException {
	    this.tag = "";
	    init(res);
	}
	
	public GiphyResults(String res, String tag) throws JSONException {
	    this.tag = tag;
	    init(res);
    }
	
	// ------------------------------
	// MEMBER METHODS
	// ------------------------------

    private void init(String res) throws JSONException {
        JSONObject jo = new JSONObject(res);

		JSONObject metaObj       = jo.getJSONObject("meta");
		int    rescode   = metaObj.getInt("status");
		// Any other status returns with success false and an empty list. msg comes from meta, and
		// optString makes it empty when absent.
		if(rescode!=200) {
			this.success = false;
			this.msg     = metaObj.optString("msg");
			return;
		}

		JSONArray joArr = jo.getJSONArray("data");
		for(int i=0 ; i<joArr.length() ; i++) {
			JSONObject curData = joArr.getJSONObject(i);
			// An exception from a GiphyObject constructor propagates out of the GiphyResults
			// constructor. success is set true only after every element has parsed.
			GiphyObject gif = new GiphyObject(curData);
			this.giphyList.add(gif);
		}
		this.success = true;
    }

}
