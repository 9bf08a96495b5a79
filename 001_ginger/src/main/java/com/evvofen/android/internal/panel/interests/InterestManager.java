/*
 * Keeps one process-wide combined interest list and keeps it in step with an interest web service.
 * Each server call (reload, fetch, sentence query, removal) builds a request from the user id and
 * locations read from shared preferences. On success, it copies the returned items into the single
 * combined list, so callers already holding that list see the new contents. Reload, fetch and
 * removal then notify the list-updated listener. A sentence query replaces the list only when the
 * response is marked changed, and then raises the notification count instead; failures and
 * cancellations are only logged.
 */
package com.evvofen.android.internal.panel.interests;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.AdvertisingID;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.InterestWS;
import com.evvofen.android.internal.lib.ws.InterestWSCallback;
import com.evvofen.android.internal.lib.ws.response.InterestWSObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InterestManager
{
	public static final String TAG = InterestManager.class.getSimpleName();
	/**
	 * Gates only the debug-level logs; the Log.i calls in this class run regardless of this flag.
	 */
	private static boolean DBG = false;
	
	public static final String CATEGORY_TRAVEL = "TRAVEL";
	public static final String CATEGORY_SHOPPING = "SHOPPING";
	
	
	/**
	 * Created lazily on the first getInstance call and reused for the life of the process.
	 */
	private static InterestManager instance;
	/**
	 * Every successful response is copied into this list; this class only clears and refills its
	 * Vector, never replaces it, so the reference returned by getCurrentUserInterestsList stays
	 * current.
	 */
	private IntersetList iIntersetList = new IntersetList("Combined");
	/**
	 * Counts changed sentence-query results since the last clearNotifications call.
	 */
	private int iNotificationsCount = 0;
	private OnNotificationsCountChangeListener iOnNotificationsCountChangeListener;
	private OnIntersestsListUpdatedListener iOnIntersestsListUpdatedListener;
	
	/**
	 * Static and shared, but each request first overwrites these three values from preferences, so
	 * the initial values only show before the first request.
	 */
	private static String iCurrentHomeLocation = "Tel Aviv, Israel";
	private static String iCurrentLocation = "Tel Aviv, Israel";
	private static String iCurrentUser = "aid";
	
	public static InterestManager getInstance()
	{
        if (instance == null)
        {
            instance = new InterestManager();
        }
        return instance;
    }
	
	private Context getContext()
	{
		return AppController.getInstance().getApplicationContext();
	}
	
	/**
	 * Empties the held Vector and adds the response items one by one, keeping the same list object
	 * instead of adopting the response's.
	 */
	private void loadInterestsFromLists(IntersetList aResutlsInterests)
	{
		iIntersetList.intersetObjectList.clear();
		for (IntersetObject anInterestObject : aResutlsInterests.intersetObjectList)
		{
			iIntersetList.addInterestObject(anInterestObject);
		}
	}
	
	public List<IntersetObject> getCurrentUserInterestsList()
	{
		return iIntersetList.intersetObjectList;
	}
	
	public IntersetList getCurrentUserInterests()
	{
		return iIntersetList;
	}
	
	/**
	 * Identical to getCurrentUserInterestsFromServer except that it calls
	 * reloadCurrentInterestsAsync; the request carries no sentence.
	 */
	public void reloadCurrentUserInterestsFromServer()
	{
		if(DBG)Log.d(TAG, "getCurrentUserInterestsList");
		InterestWSCallback interestWSCallback = new InterestWSCallback()
    	{
			@Override
			public void onSuccess(Object aResponse)
			{
				if(DBG)Log.d(TAG, "onSuccess");
				IntersetList resutlsInterests = (IntersetList)aResponse;
				loadInterestsFromLists(resutlsInterests);
				if (iOnIntersestsListUpdatedListener != null)
				{
					iOnIntersestsListUpdatedListener.OnIntersestsListUpdated();
				}
			}
			
			@Override
			public void onFailure(Throwable ex)
			{
				if(DBG)Log.d(TAG, "onFailure");
			}
			@Override
			public void onCancelled()
			{
				if(DBG)Log.d(TAG, "onCancelled");
			}
			@Override
			public void onLoad(boolean aLoading)
			{
				if(DBG)Log.d(TAG, "onLoad - " + aLoading);
			}
		};
		
		InterestWS getInterestWS = new InterestWS();
		getInterestWS.reloadCurrentInterestsAsync(getInterestWSObject(null), interestWSCallback);
	}
	
	
	public void getCurrentUserInterestsFromServer()
	{
		if(DBG)Log.d(TAG, "getCurrentUserInterestsFromServer");
		InterestWSCallback interestWSCallback = new InterestWSCallback()
    	{
			@Override
			public void onSuccess(Object aResponse)
			{
				if(DBG)Log.d(TAG, "onSuccess");
				IntersetList resutlsInterests = (IntersetList)aResponse;
				loadInterestsFromLists(resutlsInterests);
				if (iOnIntersestsListUpdatedListener != null)
				{
					iOnIntersestsListUpdatedListener.OnIntersestsListUpdated();
				}
			}
			
			@Override
			public void onFailure(Throwable ex)
			{
				if(DBG)Log.d(TAG, "onFailure");
			}
			@Override
			public void onCancelled()
			{
				if(DBG)Log.d(TAG, "onCancelled");
			}
			@Override
			public void onLoad(boolean aLoading)
			{
				if(DBG)Log.d(TAG, "onLoad - " + aLoading);
			}
		};
		
		InterestWS getInterestWS = new InterestWS();
		getInterestWS.getCurrentInterestsAsync(getInterestWSObject(null), interestWSCallback);
	}
	
	/**
	 * Unlike the other server calls, a successful query does not fire the list-updated listener;
	 * it only bumps the notification count when the result is marked changed.
	 */
	public void queryInterest(String aSentence, final Context aContext)
	{
		
		if(DBG)Log.d(TAG, "queryInterest: " + aSentence + "|");
		
		InterestWSCallback interestWSCallback = new InterestWSCallback()
    	{
			@Override
			public void onSuccess(Object aResponse)
			{
				if(DBG)Log.d(TAG, "onSuccess");
				IntersetList resutlsInterests = (IntersetList)aResponse;
				
				// An unchanged response leaves both the held list and the notification count as
				// they were.
				if (resutlsInterests.hasChanged)
				{
					if(DBG)Log.d(TAG, "resutlsInterests hasChanged");
					loadInterestsFromLists(resutlsInterests);
					addNotifications(aContext);
				}
			}
			
			@Override
			public void onFailure(Throwable ex)
			{
				if(DBG)Log.d(TAG, "onFailure");
			}
			@Override
			public void onCancelled()
			{
				if(DBG)Log.d(TAG, "onCancelled");
			}
			@Override
			public void onLoad(boolean aLoading)
			{
				if(DBG)Log.d(TAG, "onLoad - " + aLoading);
			}
		};
		
		InterestWS getInterestWS = new InterestWS();
		getInterestWS.getInterestsFromSentenceAsync(getInterestWSObject(aSentence), interestWSCallback);
	}
	
	public void setOnNotificationsCountChangeListener(OnNotificationsCountChangeListener aListener)
	{
		iOnNotificationsCountChangeListener = aListener;
	}
	
	public void setOnIntersestsListUpdatedListener(OnIntersestsListUpdatedListener aListener)
	{
		iOnIntersestsListUpdatedListener = aListener;
	}
	
	/**
	 * Calls setValuesFromPref first, so a value passed to setCurrentUser, setCurrentLocation or
	 * setCurrentHomeLocation is replaced by the preference values before it is sent.
	 */
	private InterestWSObject getInterestWSObject(String aSentence)
	{
		// read user id and locations from preferences
		setValuesFromPref();
		
		// Local time of the device in the default time zone, to the second, with a literal T
		// between date and time and no zone suffix.
		String timeStamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
		String userId = iCurrentUser;
		String appPrefix = Pref.getPref().getCurrentApp();
		String location = iCurrentLocation;
		String homeLocation = iCurrentHomeLocation;
		
		// Logged at info level on every request, whatever DBG says.
		Log.i(TAG, "VALUES ARE -- userId: " + userId + ", homeLocation: " + homeLocation + ", currLocation: " + location);
		
		// The third constructor argument is always null here; aSentence is null for every call
		// except queryInterest.
		InterestWSObject anInterestWSObject = new InterestWSObject(aSentence, timeStamp, null, userId, appPrefix, location, homeLocation);
		
		return anInterestWSObject;
	}
	
	
	private void addNotifications(Context aContext)
	{
		if(DBG)Log.d(TAG, "addNotifications");
		// The running total is kept here, and clearNotifications later reports it as the old
		// count.
		iNotificationsCount++;
		
		if (iOnNotificationsCountChangeListener != null)
		{
			Log.i(TAG, "OnNotificationsCountChangeListener ok");
			// The listener always receives the fixed pair (0, 1), not the running total.
			iOnNotificationsCountChangeListener.OnNotificationsCountChanged(0, 1);
		}
		else
		{
			Log.i(TAG, "OnNotificationsCountChangeListener is null !!!");
		}
	}

	/**
	 * A private void method, not a constructor; the class has only the default constructor.
	 */
	private void IntersestManager()
	{
	}
	
	public static interface OnNotificationsCountChangeListener
	{
		public void OnNotificationsCountChanged(int aOldCount, int aCount);
	}
	
	public static interface OnIntersestsListUpdatedListener
	{
		public void OnIntersestsListUpdated();
	}
	
	/**
	 * Reports the count held before the reset, then zero; with no listener set, the count is still
	 * reset.
	 */
	public void clearNotifications()
	{
		int oldCount = iNotificationsCount;
		iNotificationsCount = 0;
		
		if (iOnNotificationsCountChangeListener != null)
		iOnNotificationsCountChangeListener.OnNotificationsCountChanged(oldCount, 0);
		
	}
	
	
	/**
	 * A null id re-reads the preferences instead; in both cases a full reload from the server
	 * follows.
	 */
	public void setCurrentUser(String aUserId)
	{
		if (aUserId != null)iCurrentUser = aUserId;
		else setValuesFromPref();
		
		//force reload
		reloadCurrentUserInterestsFromServer();
	}
	
	/**
	 * Only stores the value; nothing is sent until the next request.
	 */
	public void setCurrentLocation(String aLocation)
	{
		if (aLocation != null)iCurrentLocation = aLocation;
		else setValuesFromPref();
	}
	
	public void setCurrentHomeLocation(String aHomeLocation)
	{
		if (aHomeLocation != null)iCurrentHomeLocation = aHomeLocation;
		else setValuesFromPref();
	}
	
	/**
	 * A stored user id of "this device" is replaced by the advertising id, or by the stored UUID
	 * when the advertising id is empty.
	 */
	private void setValuesFromPref()
	{
		String userIdFromPref = readPref("pref_interests_user_id", "pref_custom_id_editor", R.string.interests_user_ids_default_value);
		
		String uniqueId = AdvertisingID.getInstance().getAdId();
		if (uniqueId.isEmpty())
		{
			uniqueId = Pref.getPref().getUUID();
		}
		
		iCurrentUser = userIdFromPref.equals("this device")?uniqueId:userIdFromPref;
		
		iCurrentHomeLocation = readPref("pref_interests_home_location", "pref_custom_home_location_editor", R.string.interests_home_location_default_value);
		iCurrentLocation = readPref("pref_interests_current_location", "pref_custom_current_location_editor", R.string.interests_location_default_value);
	}
	
	/**
	 * Reads the list-preference value, and when it names a custom choice, reads the free-text
	 * preference instead; both fall back to the same string resource.
	 */
	private String readPref(String aKeyForList, String aKeyForCustom, int aResIdDefaultValue)
	{
		Context context = AppController.getInstance().getApplicationContext();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String defaultValue = context.getResources().getString(aResIdDefaultValue);
		String value = sharedPref.getString(aKeyForList, defaultValue);
		
		// For example, a list value of "Custom" lower-cases to "custom", so the value under
		// aKeyForCustom is returned.
		if (value.toLowerCase().contains("custom"))
		{
			value = sharedPref.getString(aKeyForCustom, defaultValue);
		}
		
		return value;
	}
	

	/**
	 * Called by IntersetList after an item leaves its Vector; the removal request carries the
	 * removed item, and a successful response replaces the whole combined list.
	 */
	public void onInterestObjectRemoved(IntersetObject aRemovedObject)
	{
		if (aRemovedObject == null)return;
		
		InterestWSCallback interestWSCallback = new InterestWSCallback()
    	{
			@Override
			public void onSuccess(Object aResponse)
			{
				IntersetList resutlsInterests = (IntersetList)aResponse;
				loadInterestsFromLists(resutlsInterests);
				if (iOnIntersestsListUpdatedListener != null)
				{
					iOnIntersestsListUpdatedListener.OnIntersestsListUpdated();
				}
			}
			
			@Override
			public void onFailure(Throwable ex)
			{
				if(DBG)Log.d(TAG, "aRemovedObject - onFailure");
			}
			@Override
			public void onCancelled()
			{
				if(DBG)Log.d(TAG, "aRemovedObject - onCancelled");
			}
			@Override
			public void onLoad(boolean aLoading)
			{
				if(DBG)Log.d(TAG, "onLoad - " + aLoading);
			}
		};
		
		InterestWS getInterestWS = new InterestWS();
		getInterestWS.removeInterestAsync(getInterestWSObject(null), aRemovedObject, interestWSCallback);
		
		
	}

}
