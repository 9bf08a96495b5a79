/*
 * Holds a category name, a Vector of interest items and a changed flag that the interest manager
 * reads from sentence-query responses. Removing an item by id or by position also tells the
 * manager, which sends the removal to the server and on success refills the combined list from the
 * response.
 */
package com.evvofen.android.internal.panel.interests;

import java.util.List;
import java.util.Vector;

public class IntersetList
{
	public String catagory;
	public List<IntersetObject> intersetObjectList = null;
	public boolean hasChanged = false;

	public IntersetList(String aCategory)
	{
		this.catagory = aCategory;
		this.intersetObjectList = new Vector<IntersetObject>();
		
	}
	
	public void addInterestObject(IntersetObject anObject)
	{
		intersetObjectList.add(anObject);
	}

	/**
	 * Returns the index of the removed item, or -1 for a null id or an empty list; when no id
	 * matches, it returns size minus one and removes nothing.
	 */
	public int removeInterestObjectById(String aId)
	{
		if (aId == null)
		{
			return -1;
		}
		
		int count = -1;
		
		for (IntersetObject anInterestObject: intersetObjectList)
		{
			count++;
			
			if (anInterestObject.interestId.equals(aId))
			{
				removeInterestObjectByLocation(count);
				break;
			}
		}
		
		return count;
	}
	
	public void removeInterestObjectByLocation(int aLocation)
	{
		if (aLocation < 0 || aLocation >= intersetObjectList.size())
		{
			return;
		}
		
		IntersetObject removedObject = intersetObjectList.remove(aLocation);
		
		if (removedObject != null)
		{
			InterestManager interestManager = InterestManager.getInstance();
			interestManager.onInterestObjectRemoved(removedObject);
		}
	}

	public IntersetObject getIntersetObjectByLocation(int aLocation)
	{
		if (aLocation < 0 || aLocation >= intersetObjectList.size())
		{
			return null;
		}
		
		return intersetObjectList.get(aLocation);
	}
}
