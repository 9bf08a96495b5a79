/*
 * Fetches content-feed sections and articles over HTTP, either blocking or on an AsyncTask. The
 * *Async methods wrap sections or articles in an anonymous GingerWSTask whose executeTask calls
 * the blocking method, and the task reports to a ContentFeedWSCallback from the AsyncTask hooks.
 * Each blocking call builds a URL-encoded query, opens the GET through doGet, checks the status
 * code, reads the whole body through read, and disconnects on every path.
 */
package com.evvofen.android.internal.lib.ws;

import android.os.AsyncTask;
import android.util.Log;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.lib.ws.response.ArticlesResult;
import com.evvofen.android.internal.lib.ws.response.SectionsResult;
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

/**
 * Client for the content feed server (Definitions.CONTENT_FEED_SERVER): its sections, and the
 * articles of a section. Each *Async method starts a GingerWSTask at once and returns it so the
 * caller can cancel it. An HTTP error gives the result's error form (success false).
 */
public class ContentFeedWS {

	/**
	 * Both paths end in "?" so the encoded query can be appended directly, giving for example
	 * "/sections?country=US&lang=en".
	 */
	private static final String sectionsCall = "/sections?";
	private static final String articlesCall = "/articles?";

	/**
	 * Used for the log lines of both this class and its inner GingerWSTask.
	 */
	private final String TAG = ContentFeedWS.class.getSimpleName();

	/**
	 * Inner, not static, so it can use TAG; it carries the outcome of one call from the background
	 * thread to the callback hooks.
	 */
	public abstract class GingerWSTask extends AsyncTask<Void, Void, Void> {

		private ContentFeedWSCallback iCallback;
		private String iCallName;
		/**
		 * iResult and iError are written in doInBackground and read in onPostExecute; at most one
		 * of them is set.
		 */
		private Object iResult;
		private Throwable iError;

		public GingerWSTask(ContentFeedWSCallback aCallback, String aCallName) {
			iCallback = aCallback;
			iCallName = aCallName;
		}

		@Override
		protected void onPreExecute() {
			// A null callback is allowed, and every hook then skips it.
			if (iCallback != null)
				iCallback.onLoad(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The ThreadNamer is started before the work and finished after it; finish is reached
			// on failure too, because every Throwable is caught.
			ThreadNamer threadNamer = new ThreadNamer(this).start();
			try {
				iResult = executeTask();
			} catch (Throwable e) {
				Log.w(TAG, "exception during " + iCallName + " !", e);
				iError = e;
			}
			threadNamer.finish();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (iCallback == null) {
				return;
			}
			// A cancelled task reports only onCancelled here, without onLoad(false).
			if (isCancelled()) {
				iCallback.onCancelled();
				return;
			}
			iCallback.onLoad(false);
			// A result wins over an error; if both are null, only onLoad(false) is reported.
			if (iResult != null) {
				iCallback.onSuccess(iResult);
			} else if (iError != null) {
				iCallback.onFailure(iError);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (iCallback != null) {
				iCallback.onLoad(false);
				iCallback.onCancelled();
			}
		}

		/**
		 * Runs on the background thread; its return value becomes the onSuccess argument, and
		 * anything it throws becomes the onFailure argument.
		 */
		public abstract Object executeTask() throws Throwable;
	}

	public GingerWSTask sectionsAsync(final String aCountry, final String aLang, ContentFeedWSCallback aCallback) {
		GingerWSTask retVal = new GingerWSTask(aCallback, "sections") {
			@Override
			public Object executeTask() throws Throwable {
				return sections(aCountry, aLang);
			}
		};
		// AsyncTask requires execute() on the UI thread, so sectionsAsync must be called there
		// too; the returned task can be stopped with cancel().
		retVal.execute();
		return retVal;
	}

	/**
	 * The sections for the country and language (empty strings: every section).
	 */
	public SectionsResult sections(String aCountry, String aLang) throws Throwable {
		// Example: country "US" and lang "en" give the call "/sections?country=US&lang=en"; the
		// values are URL-encoded as UTF-8.
		List<NameValuePair> argList = new LinkedList<NameValuePair>();
		argList.add(new BasicNameValuePair("country", aCountry));
		argList.add(new BasicNameValuePair("lang", aLang));
		HttpURLConnection conn = doGet(sectionsCall + URLEncodedUtils.format(argList, "UTF-8"));
		try {
			// On any code other than 200 the body is not read; the code and message become the
			// error result instead of an exception.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new SectionsResult(conn.getResponseCode(), conn.getResponseMessage());
			}
			return new SectionsResult(read(conn));
		} finally {
			conn.disconnect();
		}
	}

	public GingerWSTask articlesAsync(final String aCountry, final String aLang, final int aSectionId, ContentFeedWSCallback aCallback) {
		GingerWSTask retVal = new GingerWSTask(aCallback, "articles") {
			@Override
			public Object executeTask() throws Throwable {
				return articles(aCountry, aLang, aSectionId);
			}
		};
		retVal.execute();
		return retVal;
	}

	/**
	 * The articles of the section; their images are paths on the feed server.
	 */
	public ArticlesResult articles(String aCountry, String aLang, int aSectionId) throws Throwable {
		List<NameValuePair> argList = new LinkedList<NameValuePair>();
		// sectionId comes first, so section 7 with "US" and "en" gives
		// "/articles?sectionId=7&country=US&lang=en".
		argList.add(new BasicNameValuePair("sectionId", String.valueOf(aSectionId)));
		argList.add(new BasicNameValuePair("country", aCountry));
		argList.add(new BasicNameValuePair("lang", aLang));
		HttpURLConnection conn = doGet(articlesCall + URLEncodedUtils.format(argList, "UTF-8"));
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new ArticlesResult(conn.getResponseCode(), conn.getResponseMessage());
			}
			// The server base is passed along with the body because the article images are given
			// as paths on that server.
			return new ArticlesResult(read(conn), Definitions.CONTENT_FEED_SERVER);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Sends a GET for the call (path and query) to the feed server; the caller reads the answer.
	 */
	private HttpURLConnection doGet(String aCall) throws IOException {
		String urlString = Definitions.CONTENT_FEED_SERVER + aCall;
		Log.i(TAG, "doGet from url: " + urlString);
		final int timeout = 10000; // milisec (10 seconds)
		// openConnection does not contact the server; connect() below does, and the caller's
		// getResponseCode fetches the response.
		HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
		urlConnection.setRequestProperty("Accept", "application/json");
		urlConnection.setRequestMethod("GET");
		// The connect and the read waits are each capped at 10 seconds; a timeout throws
		// SocketTimeoutException to the caller.
		urlConnection.setConnectTimeout(timeout);
		urlConnection.setReadTimeout(timeout);
		urlConnection.connect();
		return urlConnection;
	}

	private String read(HttpURLConnection aConnection) throws IOException {
		// Only called after the 200 check, since getInputStream throws for error status codes.
		InputStream is = aConnection.getInputStream();
		try {
			byte[] buffer = new byte[4096];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int read;
			// The body is collected in 4 KiB chunks and decoded only at the end, so a multi-byte
			// UTF-8 character split across two chunks still decodes correctly; the whole body is
			// held in memory.
			while ((read = is.read(buffer)) != -1)
				baos.write(buffer, 0, read);
			return new String(baos.toByteArray(), "UTF-8");
		} finally {
			// The stream is closed on every path, also when reading fails.
			Utils.closeStream(is);
		}
	}
}
