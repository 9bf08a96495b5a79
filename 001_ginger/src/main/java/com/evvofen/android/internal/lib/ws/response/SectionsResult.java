package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.FeedSection;
import com.evvofen.android.internal.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionsResult extends ContentFeedResult{
	
	/** The array of sections contained in this result */
	public ArrayList<FeedSection> sections;
	
	/** Constructs an error result. This result will only be returned when an error occurred when trying to receive the Json from the server (authentication,
	 *  connectivity or server errors, timeout, etc)
	 * @param aHttpErrorCode Error code as received from the server.
	 * @param aHttpErrorMessage Error message as received from the server.
	 */
	public SectionsResult(int aHttpErrorCode,
			String aHttpErrorMessage) {
		super(aHttpErrorCode, aHttpErrorMessage);
		sections = new ArrayList<FeedSection>();
	}
	
	/**
	 * Parses a JSON array of section objects; any missing or mistyped field throws JSONException,
	 * so one bad entry fails the whole result.
	 */
	public SectionsResult(String pJsonString) throws JSONException {
		sections = new ArrayList<FeedSection>();
		JSONArray sectionsJSon = new JSONArray(pJsonString);
		// An empty array leaves sections as an empty list, never null.
		if(sectionsJSon.length() == 0)
			return; // Response is empty - no need to handle json further
			
		JSONObject sectionJSon;
		FeedSection section;
		// Build a FeedSection for each section entry
		for(int i = 0; i < sectionsJSon.length(); i++) {
			sectionJSon = sectionsJSon.getJSONObject(i);
			section = new FeedSection();
			
			section.id = sectionJSon.getInt("id");
			section.type = sectionJSon.getString("type");
			section.name = sectionJSon.getString("name");
			section.country = sectionJSon.getString("country");
			section.lang = sectionJSon.getString("lang");
			section.isRTL = isRTL(section.lang);
			
			sections.add(section);
		}
	}
	
	/**
	 * True only for "he" or "iw"; null or empty lang yields false.
	 */
	private boolean isRTL(final String lang){
		return !Utils.isEmpty(lang) && (lang.equals("he") || lang.equals("iw"));
	}
	
	@Override
	public String toString() {
		return this.sections.toString();
	}

}
