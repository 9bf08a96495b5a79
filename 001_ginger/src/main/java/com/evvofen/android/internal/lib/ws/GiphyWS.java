/*
 * Wraps Giphy HTTP GET calls for GIF search, trending GIFs and tag suggestions. Each call has a
 * blocking method that builds the URL, fetches it with doGet and wraps the JSON text in a response
 * object. Each also has an Async variant that runs the blocking method in an anonymous
 * GingerWSTask and reports to a GiphyWSCallback on the UI thread. The API key is masked by maskKey
 * wherever a keyed URL is logged.
 */
package com.evvofen.android.internal.lib.ws;

import android.os.AsyncTask;
import android.util.Log;

import com.evvofen.android.internal.lib.ws.response.GiphyResults;
import com.evvofen.android.internal.lib.ws.response.GiphySearchForTagsResult;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerException;
import com.evvofen.android.internal.utils.ThreadNamer;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.http.BasicNameValuePair;
import com.evvofen.android.internal.utils.http.NameValuePair;
import com.evvofen.android.internal.utils.http.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public class GiphyWS {

	//The url for API
	private static final String GiphyServer = "http://api.giphy.com";
	/**
	 * Sent as the api_key query parameter of the search and trending calls, and replaced by "***"
	 * in logged URLs.
	 */
	private static final String API_KEY = "YOUR_GIPHY_API_KEY";
	private static final String searchByTagCall = "/v1/gifs/search?";
	private static final String trendingCall = "/v1/gifs/trending?";

	//The search for tags uses the site's ajax endpoint instead of the API.
	private static final String searchForTagsCallUrl = "https://giphy.com/ajax/tags/search?";

	private final String TAG = GiphyWS.class.getSimpleName();
	private final boolean DBG = true;

	/**
	 * Runs executeTask on the AsyncTask worker thread and reports through the callback:
	 * onLoad(true) before starting, then either onLoad(false) followed by onSuccess or onFailure,
	 * or onLoad(false) followed by onCancelled.
	 */
	public abstract class GingerWSTask extends AsyncTask<Void, Void, Void> {

		private GiphyWSCallback iCallback;
		private String iCallName;
		/**
		 * Written on the worker thread and read in onPostExecute; at most one of iResult and
		 * iError is set in a run.
		 */
		private Object iResult;
		private Throwable iError;

		public GingerWSTask(GiphyWSCallback aCallback, String aCallName) {
			iCallback = aCallback;
			iCallName = aCallName;
		}

		@Override
		protected void onPreExecute() {
			if (iCallback != null)
				iCallback.onLoad(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			ThreadNamer threadNamer = new ThreadNamer(this).start();
			// A task cancelled before it runs skips executeTask, so iResult and iError both stay
			// null.
			if (isCancelled()) {
				threadNamer.finish();
			} else {
				try {
					iResult = executeTask();
				} catch (Throwable e) {
					Log.w(TAG, "exception during " + iCallName + " !", e);
					iError = e;
				}
				threadNamer.finish();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (iCallback != null) {
				if (isCancelled()) { // check again, may have been cancelled meanwhile
					iCallback.onCancelled();
				} else {
					iCallback.onLoad(false);
					// If executeTask returns null without throwing, the callback gets only
					// onLoad(false), with neither onSuccess nor onFailure.
					if (iResult != null) {
						iCallback.onSuccess(iResult);
					} else if (iError != null) {
						iCallback.onFailure(iError);
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (iCallback != null)
			{
				iCallback.onLoad(false);
				iCallback.onCancelled();
			}
		}

		/**
		 * Runs on the worker thread; a non-null return goes to onSuccess and anything thrown goes
		 * to onFailure.
		 */
		public abstract Object executeTask() throws Throwable;

	}

	/**
	 * Starts the task immediately with execute() and returns it so the caller can cancel it; like
	 * any AsyncTask.execute call it belongs on the UI thread.
	 */
	public GingerWSTask searchEndpointsAsync(final String aTag, final String aRating, final String aLimit, final String aOffset, GiphyWSCallback aCallback) {
		GingerWSTask retVal = new GingerWSTask(aCallback, "stories") {
			@Override
			public Object executeTask() throws Throwable
			{
				return searchEndpoints(aTag, aRating, aLimit, aOffset);
			}
		};
		retVal.execute();
		return retVal;
	}

	/**
	 * Makes a call to the API that searches for GIFs by tag.
	 * @param aTag - User's word to search for.
	 * @param aRating - all the images that the user find through this search will be limited by this rating
	 * @param aLimit - max gifs to return.
	 * @param aOffset - offset used for paging to get the next bunch of results.
	 */
	public GiphyResults searchEndpoints(String aTag, String aRating, String aLimit, String aOffset) throws Throwable {
		StringBuilder sb = new StringBuilder(256);

		sb.append(GiphyServer);
		// The path already ends in '?', so the encoded arguments follow it directly.
		sb.append(searchByTagCall);

		List<NameValuePair> argList = new LinkedList<NameValuePair>();
		argList.add(new BasicNameValuePair("api_key", API_KEY));
		argList.add(new BasicNameValuePair("q", aTag));
		argList.add(new BasicNameValuePair("limit", aLimit));
		argList.add(new BasicNameValuePair("offset", aOffset));
		argList.add(new BasicNameValuePair("rating", aRating));
		String args = URLEncodedUtils.format(argList, "UTF-8");
		sb.append(args);

		String url = sb.toString();

		Log.d(TAG, "getProductsListByType args: " + maskKey(url));

		String json = doGet(url, false);
		// Unlike the trending result, the search result is also given the tag that was searched
		// for.
		return new GiphyResults(json, aTag);
	}

	public GingerWSTask searchForTagsAsync(final String aSearchWord, final int aMaxCount, GiphyWSCallback aCallback) {
		GingerWSTask retVal = new GingerWSTask(aCallback, "searchForTags") {
			@Override
			public Object executeTask() throws Throwable
			{
				return searchForTags(aSearchWord, aMaxCount);
			}
		};
		retVal.execute();
		return retVal;
	}

	/**
	 * Searches for tags matching the given word.
	 * @param aSearchWord - User's word to search for.
	 * @param aMaxCount - max number of tags to keep from the result
	 */
	public GiphySearchForTagsResult searchForTags(String aSearchWord, int aMaxCount) throws Throwable {
		StringBuilder sb = new StringBuilder(256);

		// This endpoint takes a full URL and no api_key; only the search word is sent.
		sb.append(searchForTagsCallUrl);

		List<NameValuePair> argList = new LinkedList<NameValuePair>();
		argList.add(new BasicNameValuePair("q", aSearchWord));
		String args = URLEncodedUtils.format(argList, "UTF-8");
		sb.append(args);

		String url = sb.toString();

		Log.d(TAG, "searchForTags args: " + sb);

		String json = doGet(url, false);
		// aMaxCount is never sent to the server; it is applied when the JSON result is parsed.
		return new GiphySearchForTagsResult(json, aMaxCount);
	}

	public GingerWSTask getTrendingAsync(final String aRating, final String aLimit, GiphyWSCallback aCallback) {
		GingerWSTask retVal = new GingerWSTask(aCallback, "stories") {
			@Override
			public Object executeTask() throws Throwable
			{
				return getTrending(aRating, aLimit);
			}
		};
		retVal.execute();
		return retVal;
	}

	/**
	 * Makes a call to the API that searches for TRENDING GIFs
	 * @param aRating - all the images that the user find through this search will be limited by this rating
	 * @param aLimit - max gifs to return.
	 */
	public GiphyResults getTrending(String aRating, String aLimit) throws Throwable {
		StringBuilder sb = new StringBuilder(256);

		sb.append(GiphyServer);
		sb.append(trendingCall);

		List<NameValuePair> argList = new LinkedList<NameValuePair>();
		argList.add(new BasicNameValuePair("api_key", API_KEY));
		argList.add(new BasicNameValuePair("limit", aLimit));
		argList.add(new BasicNameValuePair("rating", aRating));
		String args = URLEncodedUtils.format(argList, "UTF-8");
		sb.append(args);

		String url = sb.toString();

		Log.d(TAG, "getProductsListByType args: " + maskKey(url));

		String json = doGet(url, false);
		// Trending has no tag, so the result is built from the JSON alone.
		return new GiphyResults(json);
	}

	// Hides the api key when a url is written to the log
	private static String maskKey(String aText) {
		// Null passes through unchanged; every occurrence of the key in the text is replaced.
		return aText == null ? null : aText.replace(API_KEY, "***");
	}

	/**
	 * Sends a http GET request to the given url and return its output to the caller in a string object.
	 */
	protected String doGet(String urlString, boolean aHandleRedirect) throws Throwable
	{
		HttpURLConnection urlConnection = null;
		String retVal = null;

		InputStream is = null;
		URL url;
		try {
			Log.i(TAG, "doGet from url: " + maskKey(urlString));

			// The same 10 s limit applies separately to connecting and to reading, and a timeout
			// propagates to the caller as an exception.
			final int timeout = 10000; // milisec (10 seconds)

			url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestProperty("Accept", "application/json");
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(timeout);
			urlConnection.setReadTimeout(timeout);
			urlConnection.connect();

			// Get the response code
			int statusCode = urlConnection.getResponseCode();
			// Only 200 counts as success; any other status, including other 2xx codes, goes
			// through the redirect check and otherwise throws.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				is = urlConnection.getInputStream();
				retVal = readFully(is);
				Log.i(TAG, "Recv:");
				Log.i(TAG, retVal);
			} else {
				boolean handled = false;
				if (aHandleRedirect && (statusCode == HttpURLConnection.HTTP_MOVED_TEMP)
						|| (statusCode == HttpURLConnection.HTTP_MOVED_PERM)
						|| (statusCode == HttpURLConnection.HTTP_SEE_OTHER))
				{
					// Follows the Location header with one nested GET that itself never follows
					// redirects; with no header the error below is thrown.
					String newUrl = urlConnection.getHeaderField("Location");
					if (newUrl != null)
					{
						retVal = doGet(newUrl, false);
						handled = true;
					}
				}

				if (!handled)
				{
					// The message joins the server's reason phrase and status, for example "Not
					// Found (404)".
					throw new ServerException("Http error", urlConnection.getResponseMessage() + " (" + statusCode + ")");
				}
			}
		} finally {
			// Runs on success and on any exception, so the stream is closed and the connection
			// released in both cases.
			if (is != null)
				Utils.closeStream(is);
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return retVal;
	}

	/**
	 * Collects the whole body in 4096-byte chunks before decoding, so a multi-byte UTF-8 character
	 * split across two chunks still decodes correctly.
	 */
	private String readFully(InputStream inputStream) throws IOException
	{
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int read;

		while ((read = inputStream.read(buffer)) != -1)
			baos.write(buffer, 0, read);

		buffer = baos.toByteArray();
		baos.close();

		return new String(buffer, "UTF-8");
	}

}
