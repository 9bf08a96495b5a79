/*
 * Built either from a service JSON object or from a Parcel. The private Parcel constructor must
 * read fields in exactly the order writeToParcel writes them, with the second-layout flag as one
 * byte.
 */
package com.evvofen.android.app.object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One saved text of the favorites service (an element of the "favorites" array); the list screens
 * keep them in saved state as parcelables and mark the one whose options row is shown.
 */
public class Favorite implements Parcelable
{
	private String id;
	private String text;
	private long createdAt;
	private long updatedAt;
	/**
	 * Screen state only: never read from the JSON, but written to the parcel so an open row stays
	 * marked.
	 */
	private boolean isOnSecondLayout = false;

	public Favorite(JSONObject aObj) throws JSONException
	{
		// id, text and createdAt are required; a missing one throws JSONException.
		id = aObj.getString("id");
		text = aObj.getString("text");
		createdAt = aObj.getLong("createdAt");
		// An object without "updatedAt" takes its creation time, e.g. createdAt 1000 gives
		// updatedAt 1000.
		updatedAt = aObj.optLong("updatedAt", createdAt);
	}

	private Favorite(Parcel in)
	{
		id = in.readString();
		text = in.readString();
		createdAt = in.readLong();
		updatedAt = in.readLong();
		isOnSecondLayout = in.readByte() == 1;
	}

	public String getId() { return id; }

	public String getText() { return text; }

	public long getCreatedAt() { return createdAt; }

	public long getUpdatedAt() { return updatedAt; }

	public boolean getIsOnSecondLayout() { return isOnSecondLayout; }

	public void setIsOnSecondLayout(boolean aIsOnSecondLayout) { isOnSecondLayout = aIsOnSecondLayout; }

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(text);
		dest.writeLong(createdAt);
		dest.writeLong(updatedAt);
		dest.writeByte((byte) (isOnSecondLayout ? 1 : 0));
	}

	/**
	 * The platform looks up this static CREATOR field to rebuild Favorite objects and arrays from
	 * a parcel.
	 */
	public static final Parcelable.Creator<Favorite> CREATOR = new Parcelable.Creator<Favorite>()
	{
		public Favorite createFromParcel(Parcel in)
		{
			return new Favorite(in);
		}

		public Favorite[] newArray(int size)
		{
			return new Favorite[size];
		}
	};
}
