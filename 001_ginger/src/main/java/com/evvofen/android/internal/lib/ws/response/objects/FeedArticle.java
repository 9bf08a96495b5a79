package com.evvofen.android.internal.lib.ws.response.objects;

import java.util.Locale;

public class FeedArticle {

	public int id;
	public String title;
	public String text;
	public String img;
	public String link;
	public String type;
	public String source;
		
	/**
	 * Locale.ENGLISH keeps %d formatting fixed regardless of the device locale.
	 */
	public String toString(){
		return String.format(Locale.ENGLISH, "FeedArticle {%d, %s, %s, %s, %s, %s, %s}", 
				id,
				title,
				text,
				img,
				link,
				type,
				source);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {	
		// Compares only id. A null or non-FeedArticle argument returns false,
		// and hashCode is overridden to match.
		if (!(obj instanceof FeedArticle)) {
			return false;
		}
		return this.id == ((FeedArticle)obj).id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
