/*
 * A plain data holder for one interest: its id, category, display texts, picture URL and actions;
 * the id is what IntersetList matches when removing by id.
 */
package com.evvofen.android.internal.panel.interests;

import java.util.List;

public class IntersetObject
{
	public String interestId;
	public String catagory;
	public String title;
	public String subTitle;
	public String picUrl;
	public List<InterestActionObject> actions;

	public IntersetObject(String interestId, String category, String title,
			String subTitle, String picUrl, List<InterestActionObject> actionList)
	{
		this.catagory = category;
		this.title = title;
		this.subTitle = subTitle;
		this.picUrl = picUrl;
		this.actions = actionList;
		this.interestId = interestId;
	}
}
