package com.evvofen.widget.dialog.share;

/**
 * General FB OpenGraph object.<br>
 * Holds the object, action, title, description, url and image url of a share.
 * <p>
 * All fields can be null, though this will lead to missing values in the
 * shared object.
 **/
public class FBGingerOpenGraphObject {

	/**
	 * Package-private fields, readable only by classes in this package.
	 */
	String title;
	String url;
	String imageUrl;
	String action;
	String object;
	String description;

	/**
	 * Construct the Open Graph object.
	 * 
	 * @param title
	 *            [String] Title to be displayed in the dialogue & home-wall.
	 * 
	 * @param url
	 *            [String] (optional) result page of the share.
	 * 
	 * @param imageUrl
	 *            [String] (optional)
	 * 
	 * @param action
	 *            [String] Sets the personal action text such as "I did it with
	 *            Ginger ".
	 * 
	 * @param object
	 *            [String] Sets the text describing the object such as "a flier"
	 *            in open graph.
	 * 
	 * @param description
	 *            [String] (opt) description of the shared object.
	 */
	public FBGingerOpenGraphObject(String title, String url, String imageUrl,
			String action, String object, String description) {
		// Values are stored as given, without copying or null checks, so a null here stays null in
		// the share.
		this.title = title;
		this.url = url;
		this.imageUrl = imageUrl;
		this.action = action;
		this.object = object;
		this.description = description;
	}

}
