/*
 * Requests ads from the Ginger ad server and delivers them asynchronously. postAdRequestAsync
 * starts a GingerAdWSTask whose executeTask runs postAdRequest on the AsyncTask background thread;
 * that method builds a JSON body, sends it with doPost and parses the reply through
 * AdProperties.getAdPropertiesFromJsonForGinger. The task stores either the list or the thrown
 * error, then on the main thread passes the list to the AdProviderListener through onAdLoaded or
 * the error through onAdError. The Context given to the constructor decides where the user agent
 * comes from and, through the Wi-Fi check, which timeouts apply.
 */
package com.evvofen.android.internal.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.evvofen.android.internal.controller.AdvertisingID;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ThreadNamer;
import com.evvofen.android.internal.utils.Utils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class GingerAdsWS {
	private static final String TAG = GingerAdsWS.class.getSimpleName();
	private static final boolean DBG = false;

	public static final String GINGER_ADS_PROVIDER_URL = "https://adserver.example/areq";

	private Context iContext;

	public GingerAdsWS(Context aContext) {
		iContext = aContext;
	}

	/**
	 * Starts the request immediately and returns the task so the caller can cancel it; an
	 * AsyncTask can execute only once, so each request needs a new call.
	 */
	public GingerAdWSTask postAdRequestAsync(final AdsRequestInfo adsWSObject, AdProviderListener aCallback) {
		GingerAdWSTask task = new GingerAdWSTask(aCallback, "post Interests Report") {
			@Override
			public Object executeTask() throws Throwable {
				return postAdRequest(adsWSObject);
			}
		};

		task.execute();
		return task;
	}

	// runs in background thread
	private List<AdProperties> postAdRequest(AdsRequestInfo aGingerAdsWSObject) throws Throwable {
		StringBuilder urlBuilder = new StringBuilder(256);
		// The builder only copies the constant, and no query parameters are appended.
		String serverUrl = urlBuilder.append(GINGER_ADS_PROVIDER_URL).toString();

		String userInterestInfo;

		JSONObject userInterests = new JSONObject();

		userInterests.put("page_url", aGingerAdsWSObject.appPart);
		userInterests.put("referrer_url", "ginger");
		userInterests.put("device_model", Build.MODEL);
		userInterests.put("device_os", "android");
		userInterests.put("ad_size", aGingerAdsWSObject.imageSize);
		// Seconds since the epoch as a decimal string: 1234567 ms becomes "1234".
		userInterests.put("timestamp", Long.valueOf(System.currentTimeMillis() / 1000).toString());
		userInterests.put("user_agent", generateUserAgent());
		userInterests.put("android_sdk", String.valueOf(Build.VERSION.SDK_INT));
		userInterests.put("json_reply", "1");
		userInterests.put("gaid", AdvertisingID.getInstance().getAdId());
		// Unlike the other values, num_ad goes in as a JSON number.
		userInterests.put("num_ad", aGingerAdsWSObject.numOfAds);

		userInterestInfo = userInterests.toString();

		if (DBG) Log.d(TAG, "Posting interests report to " + serverUrl + ": " + userInterestInfo);
		long startTime = System.currentTimeMillis();

		// Blocks until the POST completes or times out; any exception propagates to the task and
		// becomes its error.
		String res = doPost(serverUrl, userInterestInfo);

		long endTime = System.currentTimeMillis();
		if (DBG) Log.d(TAG, "Posting interests report totally took: " + (endTime - startTime) + " ms");

		// A JSONException from parsing also surfaces as the task error, never as a partial list.
		return AdProperties.getAdPropertiesFromJsonForGinger(res);
	}

	/*
	 * Uses the WebView default user-agent when a context is available, otherwise builds a
	 * WebView-like user-agent from the system http.agent property.
	 */
	private String generateUserAgent() {
		// With a context, the WebView default user agent is returned directly.
		if (iContext != null) {
			return WebSettings.getDefaultUserAgent(iContext);
		}
		String sysUserAgent = System.getProperty("http.agent");

		String userAgent = "";
		// An empty http.agent yields an empty user agent.
		if (sysUserAgent.isEmpty()) {
			return userAgent;
		}

		int openPrnPos = sysUserAgent.indexOf("(");
		int closePrnPos = sysUserAgent.indexOf(")");

		// Worked: for "Agent/1 (A; B)" both indices move one position right, giving the segment
		// "A; B)", which becomes "Mozilla/5.0 (A; B; wv) AppleWebKit/..."; without an opening
		// parenthesis that comes before a closing one, the result stays empty.
		if (openPrnPos >= 0 && closePrnPos >= 0 && openPrnPos < closePrnPos) {
			userAgent = "Mozilla/5.0 (" + sysUserAgent.substring(++openPrnPos, ++closePrnPos).replace(")", "; wv)") + " AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/45.0.2454.95 Mobile Safari/537.36";

		}

		return userAgent;
	}

	// runs in background thread
	private String doPost(String aUrl, String aJsonData) throws Throwable {
		URL url = new URL(aUrl);

		// getBytes uses the platform default charset, and Content-Length is set from this byte
		// count rather than from the string length.
		byte[] postData = aJsonData.getBytes();

		HttpURLConnection connection = null;
		InputStream inputStream = null;
		String responseStr = null;

		try {
			connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

			boolean connectedByWifi = NetworkUtils.isConnectedToWiFi(iContext);
			// Both timeouts are 2000 ms on Wi-Fi and 3000 ms otherwise; the read-timeout line
			// inverts the condition but ends up with the same pairing.
			connection.setConnectTimeout((connectedByWifi) ? 2000 : 3000);
			connection.setReadTimeout((!connectedByWifi) ? 3000 : 2000);

			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setDoOutput(true);

			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Length", Integer.toString(postData.length));
			connection.setUseCaches(false);

			// Writing the body sends the request, and getResponseCode then waits for the server's
			// reply.
			OutputStream os = connection.getOutputStream();
			os.write(postData);
			os.close();

			int resCode = connection.getResponseCode();
			String resMessage = connection.getResponseMessage();

			// The body is read before the status check so that its text can go into
			// ServerHttpException; for status 400 and above, getInputStream throws an IOException
			// first.
			inputStream = connection.getInputStream();
			responseStr = (inputStream != null) ? readFully(inputStream) : null;
			// Only 200 and 204 count as success.
			if (resCode != HttpURLConnection.HTTP_OK && resCode != HttpURLConnection.HTTP_NO_CONTENT) {
				throw new ServerHttpException(aUrl, resCode, resMessage, responseStr);
			}
		} finally {
			// Runs on success and on failure alike, closing the stream and releasing the
			// connection.
			if (inputStream != null) Utils.closeStream(inputStream);
			if (connection != null) connection.disconnect();
		}

		return responseStr;
	}

	// runs in background thread
	@SuppressWarnings("unused")
	private String doGet(String aUrl) throws Throwable {
		HttpURLConnection connection = null;

		InputStream inputStream = null;
		int timeout = 3000;

		try {
			timeout = NetworkUtils.isConnectedToWiFi(iContext) ? 2000 : 3000;

			URL url = new URL(aUrl);
			connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

			connection.setRequestMethod("GET");
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);

			connection.setRequestProperty("Accept", "application/json");

			connection.connect();

			int resCode = connection.getResponseCode();
			String resMessage = connection.getResponseMessage();
			if (resCode != HttpURLConnection.HTTP_OK && resCode != HttpURLConnection.HTTP_NO_CONTENT) {
				throw new ServerHttpException(aUrl, resCode, resMessage, "");
			}

			inputStream = connection.getInputStream();
			return readFully(inputStream);

		} finally {
			if (inputStream != null) Utils.closeStream(inputStream);
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Collects all bytes in 4096-byte chunks and decodes them once at the end, so a multi-byte
	 * UTF-8 character split across two reads still decodes correctly.
	 */
	private String readFully(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[4096];

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (true) {
			int count = inputStream.read(buffer);
			if (count == -1) {
				break;
			}
			baos.write(buffer, 0, count);
		}
		byte[] data = baos.toByteArray();
		baos.close();

		return new String(data, "UTF-8");
	}

	/**
	 * Being an inner class lets each task reach the enclosing instance's context and private
	 * methods through executeTask. iResult and iError are written on the background thread and
	 * read in onPostExecute on the main thread.
	 */
	public abstract class GingerAdWSTask extends AsyncTask<Void, Void, Void> {
		private AdProviderListener iCallback = null;
		private Throwable iError = null;
		private Object iResult = null;
		private String iCallName = "";

		public GingerAdWSTask(AdProviderListener aCallback, String aCallName) {
			iCallback = aCallback;
			iCallName = aCallName;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			ThreadNamer namer = new ThreadNamer(this).start();
			long ts = System.currentTimeMillis();
			try {
				// Any Throwable, errors included, is caught and stored, so the failure reaches the
				// callback on the main thread instead of crashing the worker thread.
				iResult = executeTask();
			} catch (Throwable e) {
				Log.w(TAG, "exception during " + iCallName + " !", e);
				iError = e;
			}
			long te = System.currentTimeMillis();
			if (DBG) Log.d(TAG, iCallName + " took: " + (te - ts) + " ms");
			namer.finish();
			// The result travels in iResult, which is why the AsyncTask result type is Void.
			return null;
		}

		public abstract Object executeTask() throws Throwable;

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			// With no callback, the outcome is dropped.
			if (iCallback == null) return;

			if (isCancelled()) {
				iCallback.onAdError("Load Canceled");
				return;
			}

			// An error is reported only when no result was produced; a stored result takes
			// precedence over it.
			if (iResult == null && iError != null) {
				iCallback.onAdError(iError.getMessage());
				return;
			}
			// A successful result is handed to the callback as one batch.
			iCallback.onAdLoaded((List<AdProperties>) iResult);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (iCallback != null) {
				iCallback.onAdError("Load Canceled");
			}
		}
	}
}
