/*
 * Holds one synonym and whether it is contextual, built either from JSON or from a Parcel.
 * writeToParcel writes the word and then the flag, and the private Parcel constructor must read
 * them back in that same order. CREATOR uses that constructor to rebuild instances.
 */
package com.evvofen.android.app.object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Syns implements Parcelable
{
	public String word = "";
	public boolean contextual = false;
	
	public Syns(JSONObject aObj) throws JSONException
	{
		word = aObj.getString("Word");
		contextual = aObj.getBoolean("Contextual");
	}

	private Syns(Parcel in) 
	{
		word = in.readString();
		// The flag travels as a single byte, 1 for true and 0 for false, matching writeToParcel.
		contextual = in.readByte() == 1;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(word);
		dest.writeByte((byte) (contextual ? 1 : 0));
	}
	
	public static final Parcelable.Creator<Syns> CREATOR = new Parcelable.Creator<Syns>() 
	{
		public Syns createFromParcel(Parcel in) 
		{
			return new Syns(in);
		}

		public Syns[] newArray(int size) 
		{
			return new Syns[size];
		}
	};
}
