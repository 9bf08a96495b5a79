/*
 * Builds HTTPS requests for two services: dictionary lookups (definitions and synonyms, plain or
 * with sentence context) sent as GET query strings, and a per-user favorites store reached through
 * path templates with GET, POST, PUT and DELETE. Each blocking method assembles its URL, hands it
 * to doGet, doPost or doHttpRequest inherited from GingerWS, and turns the reply into a result
 * object with that result class's resultFromJSON. Each Async twin wraps the same blocking method
 * in a GingerWSTask built with the caller's GingerWSCallback. Dictionary calls first run
 * checkSettings and send an analytics event, while favorites calls fill in the stored user id
 * through createUrl.
 */
package com.evvofen.android.app.ws;

import android.content.Context;
import android.util.Log;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.ws.result.AddFavoriteResult;
import com.evvofen.android.app.ws.result.FavoriteSuccessResult;
import com.evvofen.android.app.ws.result.GetDefinitionsResult;
import com.evvofen.android.app.ws.result.GetFavoritesResult;
import com.evvofen.android.app.ws.result.GetSynonymsResult;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.GingerWS;
import com.evvofen.android.internal.lib.ws.GingerWSCallback;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.utils.http.BasicNameValuePair;
import com.evvofen.android.internal.utils.http.URLEncodedUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class FavoritesWS extends GingerWS
{
	private static final String TAG = FavoritesWS.class.getSimpleName();
	private static final boolean DBG = false;

	/**
	 * Dictionary endpoint paths end in '?' so the encoded query string can be appended directly
	 * after them.
	 */
	private static final String GetDefinitionsCall = "/dictionary/jsonSecured/GetDefinitions?";
	private static final String GetSynonymsCall = "/dictionary/jsonSecured/GetSynonyms?";
	private static final String GetContextualSynonymsCall = "/dictionary/jsonSecured/GetContextualSynonyms?";
	private static final String GetContextualDefinitionsCall = "/dictionary/jsonSecured/GetContextualDefinitions?";

	/**
	 * Favorites templates carry angle-bracket placeholders; createUrl fills <userId> and each
	 * caller fills the rest with String.replace, which swaps every occurrence and inserts the
	 * value as-is, without URL encoding.
	 */
	private static final String GetFavoritesCall = "/fav/get/<userId>/<fromIndex>/<toIndex>";
	private static final String SearchFavoritesCall = "/fav/search/<userId>?";
	private static final String AddFavoriteCall = "/fav/add/<userId>/<serviceType>";
	private static final String RemoveFavoriteCall = "/fav/remove/<userId>/<favoritesId>";
	private static final String UpdateFavoriteCall = "/fav/update/<userId>/<favoritesId>";
	private static final String RemoveAllCall = "/fav/removeAll/<userId>";
	private static final String FavoritesCountCall = "/fav/count/<userId>";

	public FavoritesWS(Context aContext, GingerSettings aSettings)
	{
		super(aContext, aSettings);
	}

//	Dictionary API

	public GingerWSTask getDefinitionsAsync(final String aWord, GingerWSCallback aCallback)
	{
		// The anonymous task's executeTask just calls the blocking getDefinitions; aWord is final
		// so the inner class can capture it.
		GingerWSTask result = new GingerWSTask(aCallback, "getDefinitions")
		{
			@Override
			public Object executeTask() throws Throwable
			{
			    return getDefinitions(aWord);
			}
		};

		// execute() is called before returning, so the caller gets back a task that has already
		// been handed off rather than one it must start itself.
		result.execute();

		return result;
	}

	/**
	 * Same wrapper pattern as getDefinitionsAsync, delegating to getSynonyms.
	 */
	public GingerWSTask getSynonymsAsync(final String aWord, GingerWSCallback aCallback)
	{
		GingerWSTask result = new GingerWSTask(aCallback, "getSynonyms")
		{
			@Override
			public Object executeTask() throws Throwable
			{
			    return getSynonyms(aWord);
			}
		};
		result.execute();
		return result;
	}

	/**
	 * Same wrapper pattern; word, sentence and start index are all captured as finals for the
	 * task.
	 */
	public GingerWSTask getContextualSynonymsAsync(final String aWord, final String aSentence, final int aStartIndex, GingerWSCallback aCallback)
	{
		GingerWSTask result = new GingerWSTask(aCallback, "getContextualSynonyms")
		{
			@Override
			public Object executeTask() throws Throwable
			{
			    return getContextualSynonyms(aWord, aSentence, aStartIndex);
			}
		};
		result.execute();
		return result;
	}

	public GingerWSTask getContextualDefinitionsAsync(final String aWord, final String aSentence, final int aStartIndex, GingerWSCallback aCallback)
	{
		GingerWSTask result = new GingerWSTask(aCallback, "getContextualDefinitions")
		{
			@Override
			public Object executeTask() throws Throwable
			{
			    return getContextualDefinitions(aWord, aSentence, aStartIndex);
			}
		};
		result.execute();
		return result;
	}

	public GetSynonymsResult getSynonyms(String aWord) throws Throwable
	{
	    // checkSettings runs first, so if it throws, no analytics event is sent and no request is
	    // made.
	    checkSettings();

	    // Synonym lookups from here pass the NavMenu location; the contextual variant passes
	    // contextMenu.
	    trackBI_SynonymsRequest(lBI_LocationMainApp);

	    StringBuilder lUrl = new StringBuilder(256);
	    lUrl.append("https://dictionary-api.example");
	    lUrl.append(GetSynonymsCall);

	    List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
	    params.add(new BasicNameValuePair("apikey", iSettings.getApiKey()));
	    // Example: app version 4.1 yields clientVersion=android_4.1.
	    params.add(new BasicNameValuePair("clientVersion", "android_" + Pref.getPref().getAppVersion()));
	    params.add(new BasicNameValuePair("userIdentifier", Pref.getPref().getGingerUserID()));
	    params.add(new BasicNameValuePair("lang", iSettings.getLanguageStringCode()));
	    params.add(new BasicNameValuePair("word", aWord));

	    // Pairs are appended in list order straight after the '?' of GetSynonymsCall, encoded as
	    // UTF-8.
	    lUrl.append(URLEncodedUtils.format(params, "UTF-8"));

	    // Every doGet call in this class passes false as its second argument.
	    GetSynonymsResult lResult = GetSynonymsResult.resultFromJSON(doGet(lUrl.toString(), false));

	    return lResult;
	}

	public GetSynonymsResult getContextualSynonyms(String aWord, String aSentence, int aStartIndex) throws Throwable
	{
	    checkSettings();

	    trackBI_SynonymsRequest(lBI_LocationContextMenu);

	    StringBuilder lUrl = new StringBuilder(256);
	    lUrl.append("https://dictionary-api.example");
	    lUrl.append(GetContextualSynonymsCall);

	    List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
	    params.add(new BasicNameValuePair("apikey", iSettings.getApiKey()));
	    params.add(new BasicNameValuePair("clientVersion", "android_" + Pref.getPref().getAppVersion()));
	    params.add(new BasicNameValuePair("userIdentifier", Pref.getPref().getGingerUserID()));
	    params.add(new BasicNameValuePair("lang", iSettings.getLanguageStringCode()));
	    params.add(new BasicNameValuePair("word", aWord));
	    params.add(new BasicNameValuePair("sentence", aSentence));
	    // The index travels as decimal text, e.g. 7 becomes startIndex=7; no range check against
	    // aSentence is made here.
	    params.add(new BasicNameValuePair("startIndex", String.valueOf(aStartIndex)));

	    lUrl.append(URLEncodedUtils.format(params, "UTF-8"));

	    GetSynonymsResult lResult = GetSynonymsResult.resultFromJSON(doGet(lUrl.toString(), false));

	    return lResult;
	}

	public GetDefinitionsResult getDefinitions(String aWord) throws Throwable
	{
	    checkSettings();

	    // Definition lookups use the word-definition analytics action rather than the synonym one.
	    trackBI_WordDefinitionRequest(lBI_LocationMainApp);

	    StringBuilder lUrl = new StringBuilder(256);
	    lUrl.append("https://dictionary-api.example");
	    lUrl.append(GetDefinitionsCall);

	    List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
	    params.add(new BasicNameValuePair("apikey", iSettings.getApiKey()));
	    params.add(new BasicNameValuePair("clientVersion", "android_" + Pref.getPref().getAppVersion()));
	    params.add(new BasicNameValuePair("userIdentifier", Pref.getPref().getGingerUserID()));
	    params.add(new BasicNameValuePair("lang", iSettings.getLanguageStringCode()));
	    params.add(new BasicNameValuePair("word", aWord));

	    lUrl.append(URLEncodedUtils.format(params, "UTF-8"));

	    GetDefinitionsResult lResult = GetDefinitionsResult.resultFromJSON(doGet(lUrl.toString(), false));

	    return lResult;
	}

	public GetDefinitionsResult getContextualDefinitions(String aWord, String aSentence, int aStartIndex) throws Throwable
	{
	    checkSettings();

	    // Contextual lookups report the contextMenu location.
	    trackBI_WordDefinitionRequest(lBI_LocationContextMenu);

	    StringBuilder lUrl = new StringBuilder(256);
	    lUrl.append("https://dictionary-api.example");
	    lUrl.append(GetContextualDefinitionsCall);

	    List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
	    params.add(new BasicNameValuePair("apikey", iSettings.getApiKey()));
	    params.add(new BasicNameValuePair("clientVersion", "android_" + Pref.getPref().getAppVersion()));
	    params.add(new BasicNameValuePair("userIdentifier", Pref.getPref().getGingerUserID()));
	    params.add(new BasicNameValuePair("lang", iSettings.getLanguageStringCode()));
	    params.add(new BasicNameValuePair("word", aWord));
	    params.add(new BasicNameValuePair("sentence", aSentence));
	    params.add(new BasicNameValuePair("startIndex", String.valueOf(aStartIndex)));

	    lUrl.append(URLEncodedUtils.format(params, "UTF-8"));

	    GetDefinitionsResult lResult = GetDefinitionsResult.resultFromJSON(doGet(lUrl.toString(), false));

	    return lResult;
	}

//	Favorites API

	public GingerWSTask getFavoritesAsync(final int aFromIndex, final int aToIndex, GingerWSCallback aCallback)
	{
		GingerWSTask result = new GingerWSTask(aCallback, "getFavorites")
		{
			@Override
			public Object executeTask() throws Throwable
			{
			    return getFavorites(aFromIndex, aToIndex);
			}
		};

		result.execute();

		return result;
	}

	public GetFavoritesResult getFavorites(int aFromIndex, int aToIndex) throws Throwable
	{
		String lUrl = createUrl("https://favorites-api.example", GetFavoritesCall);

		lUrl = lUrl.replace("<fromIndex>", String.valueOf(aFromIndex));
		lUrl = lUrl.replace("<toIndex>", String.valueOf(aToIndex));

		return GetFavoritesResult.resultFromJSON(doGet(lUrl, false));
	}

	public GingerWSTask searchFavoritesAsync(final String aKeywords, final int aMaxResults,
			GingerWSCallback aCallback)
	{
		GingerWSTask result = new GingerWSTask(aCallback, "searchFavorites")
		{
			@Override
			public Object executeTask() throws Throwable
			{
			    return searchFavorites(aKeywords, aMaxResults);
			}
		};

		result.execute();

		return result;
	}

	public GetFavoritesResult searchFavorites(String aKeywords, int aMaxResults) throws Throwable
	{
	    // The template already ends in '?' after the user id, so the encoded maxResults and text
	    // pairs follow directly.
	    String lUrl = createUrl("https://favorites-api.example", SearchFavoritesCall);

	    StringBuilder lBuilder = new StringBuilder(lUrl);

	    List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
	    params.add(new BasicNameValuePair("maxResults", String.valueOf(aMaxResults)));
	    params.add(new BasicNameValuePair("text", aKeywords));

	    lBuilder.append(URLEncodedUtils.format(params, "UTF-8"));

	    return GetFavoritesResult.resultFromJSON(doGet(lBuilder.toString(), false));
	}

	public GingerWSTask addFavoriteAsync(final String aText, final String aServiceType,
			GingerWSCallback aCallback)
	{
		GingerWSTask result = new GingerWSTask(aCallback, "AddFavorite")
		{
			@Override
			public Object executeTask() throws Throwable
			{
			    return addFavorite(aText, aServiceType);
			}
		};

		result.execute();

		return result;
	}

	public AddFavoriteResult addFavorite(String aText, String aServiceType) throws Throwable
	{
		// aServiceType goes into the path as-is; a null value makes String.replace throw
		// NullPointerException.
		String lUrl = createUrl("https://favorites-api.example", AddFavoriteCall);
		lUrl = lUrl.replace("<serviceType>", aServiceType);

		// The body is the JSON object {"text": aText}; org.json removes the key when the value is
		// null, which would give {}.
		JSONObject lData = new JSONObject();
		lData.put("text", aText);

		// getBytes() without a charset uses the platform default encoding.
		return AddFavoriteResult.resultFromJSON(doPost(lUrl, lData.toString().getBytes()));
	}

	public GingerWSTask updateFavoriteAsync(final String aFavoriteId, final String aText,
			GingerWSCallback aCallback)
	{
		GingerWSTask result = new GingerWSTask(aCallback, "updateFavorite")
		{
			@Override
			public Object executeTask() throws Throwable
			{
			    return updateFavorite(aFavoriteId, aText);
			}
		};

		result.execute();

		return result;
	}

	public FavoriteSuccessResult updateFavorite(String aFavoriteId, String aText) throws Throwable
	{
        String lUrl = createUrl("https://favorites-api.example", UpdateFavoriteCall);
		lUrl = lUrl.replace("<favoritesId>", aFavoriteId);

		JSONObject lData = new JSONObject();
		lData.put("text", aText);

		// Same body as addFavorite, but sent through the generic doHttpRequest with the PUT
		// method.
		return FavoriteSuccessResult.resultFromJSON(doHttpRequest(lUrl, lData.toString().getBytes(),
		        "PUT"));
	}

	public GingerWSTask removeFavoriteAsync(final String aFavoriteId, GingerWSCallback aCallback)
	{
		GingerWSTask result = new GingerWSTask(aCallback, "removeFavorite")
		{
			@Override
			public Object executeTask() throws Throwable
			{
			    return removeFavorite(aFavoriteId);
			}
		};

		result.execute();

		return result;
	}

	public FavoriteSuccessResult removeFavorite(String aFavoriteId) throws Throwable
	{
		String lUrl = createUrl("https://favorites-api.example", RemoveFavoriteCall);
		lUrl = lUrl.replace("<favoritesId>", aFavoriteId);

		// DELETE sends no body, hence the null data argument.
		return FavoriteSuccessResult.resultFromJSON(doHttpRequest(lUrl, null, "DELETE"));
	}

	public GingerWSTask removeAllFavoritesAsync(GingerWSCallback aCallback)
	{
		GingerWSTask result = new GingerWSTask(aCallback, "removeAllFavorites")
		{
			@Override
			public Object executeTask() throws Throwable
			{
			    return removeAllFavorites();
			}
		};

		result.execute();

		return result;
	}

	public FavoriteSuccessResult removeAllFavorites() throws Throwable
	{
		String lUrl = createUrl("https://favorites-api.example", RemoveAllCall);

		// Clears every favorite of the current user in one DELETE, so no id placeholder is
		// involved.
		return FavoriteSuccessResult.resultFromJSON(doHttpRequest(lUrl, null, "DELETE"));
	}

//	private

	private String createUrl(String aBaseUrl, String aAction)
	{
	    // Only <userId> is filled here and other placeholders are left for the caller; the id is
	    // read from Pref on each call, so a changed user id applies to the next request.
	    String lUrl = aBaseUrl + aAction;
	    lUrl = lUrl.replace("<userId>", Pref.getPref().getGingerUserID());

	    return lUrl;
	}

	// Built-in Analytics

    private static final String lBI_LocationContextMenu = "contextMenu";
    private static final String lBI_LocationMainApp = "NavMenu";

    /**
     * Category and action names shared by the two analytics helpers below.
     */
    private static final String lBI_Usage_Category = "Usage";
    private static final String lBI_WordDefinitionRequest_Action = "SentWordDefinitionQuery";
    private static final String lBI_SynonymsRequest_Action = "SentSynonymQuery";

    /**
     * Sends a Usage event with action SentWordDefinitionQuery, an empty label and a null last
     * argument; the sendEvent call sits outside the try, so an exception from it propagates into
     * the lookup and stops the request.
     */
    private void trackBI_WordDefinitionRequest(String aLocation)
    {
    	try
    	{
    	    HashMap<String, String> params = new HashMap<String, String>();
    	    params.put("location", aLocation);
		}
    	catch (Throwable e)
		{
    		Log.e(TAG, "Unable to generate BI event for WordDefinitionRequest !", e);
		}

    	GingerAnalytics.getInstance().sendEvent(lBI_Usage_Category, lBI_WordDefinitionRequest_Action, "", null);
    }

    /**
     * Mirrors trackBI_WordDefinitionRequest with the SentSynonymQuery action, and its sendEvent
     * failures likewise propagate to the synonym lookup.
     */
    private void trackBI_SynonymsRequest(String aLocation)
    {
    	try
    	{
    	    HashMap<String, String> params = new HashMap<String, String>();
    	    params.put("location", aLocation);
		}
    	catch (Throwable e)
		{
    		Log.e(TAG, "Unable to generate BI event for SynonymsRequest !", e);
		}

    	GingerAnalytics.getInstance().sendEvent(lBI_Usage_Category, lBI_SynonymsRequest_Action, "", null);
    }

}
