/*
 * Collects up to expectedTagsCount tag names from result.objects[].name of a tag search reply.
 */
package com.evvofen.android.internal.lib.ws.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiphySearchForTagsResult {

	public boolean success = false;
	public String  msg     = "";
	public List<String>  tags;
	
	public  GiphySearchForTagsResult(String res, int expectedTagsCount) throws JSONException{
		tags = new ArrayList<String>();
		 JSONObject jo = new JSONObject(res);
		 int    rescode   = jo.getInt("status");
	     // A status other than 200 ends with success false and msg taken from the reply.
	     if(rescode!=200) {
			this.success = false;
			this.msg     = jo.optString("msg");
			return;
	     }
	     
	     this.success = true;
	     // Parse errors after the status check are caught. If any tag was read, success stays true
	     // with the partial list, so a failure on the third object keeps two tags. Only an empty
	     // list turns success false and sets msg.
	     try{
	     JSONObject ret = jo.getJSONObject("result");
	     JSONArray objectsArr = ret.getJSONArray("objects");
	     // An expectedTagsCount of zero or less gives an empty list with success true.
	     for(int i=0 ; i < objectsArr.length() && i<expectedTagsCount; i++) {
	    	 JSONObject curData = objectsArr.getJSONObject(i);
	    	 final String name = curData.getString("name");
	    	 tags.add(name);
	     }
	     }
	     catch(Throwable e){
	    	 if(tags.isEmpty()){
	    		 success = false;
	    		 msg = "unable to parse the incoming tags data\nError is: "+e.toString(); 
	    	 }
	     }
	}
}
