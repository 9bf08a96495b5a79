/*
 * Turns a JSON array of feed articles into FeedArticle objects. Its second constructor instead
 * records an HTTP failure through ContentFeedResult's code-and-message constructor.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.FeedArticle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesResult extends ContentFeedResult {
	public ArrayList<FeedArticle> articles = new ArrayList<FeedArticle>();

	/**
	 * Every element must carry all seven keys, or JSONException aborts the constructor partway
	 * through. An empty array leaves articles empty and keeps the inherited success true.
	 */
	public ArticlesResult(String articlesJsonStr, String contentFeedServer) throws JSONException {
		JSONArray ja = new JSONArray(articlesJsonStr);
		if(ja.length()==0){
			return ;
		}

		for(int i=0 ; i<ja.length() ; i++) {
			JSONObject jo = ja.getJSONObject(i);
			
			FeedArticle article = new FeedArticle();
			article.id     = jo.getInt("id");
			article.type   = jo.getString("type");
			article.source = jo.getString("source");
			// The image path is joined by plain concatenation with no separator added, so server
			// "host/" and img "p.png" give "host/p.png".
			article.img    = contentFeedServer+jo.getString("img");
			article.title  = jo.getString("title");
			article.text   = jo.getString("text");
			article.link   = jo.getString("link");
			articles.add(article);
		}
	}
	
	public ArticlesResult(int error_code, String msg) {
	    super(error_code, msg);
    }

	public String toString(){
		return articles.toString();
	}
}
