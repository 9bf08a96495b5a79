/*
 * A plain holder: the constructor copies its three arguments into public, mutable fields without
 * checking them.
 */
package com.evvofen.android.internal.panel.interests;

/** One action of an interest card (e.g. FLIGHTS): its title, the page it opens and its category. */
public class InterestActionObject {
	public String title;
	public String url;
	public String category;

	public InterestActionObject(String aTitle, String aUrl, String aCategory) {
		title = aTitle;
		url = aUrl;
		category = aCategory;
	}
}
