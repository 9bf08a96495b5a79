/*
 * Wraps three GET calls to a translation service: the supported-language list, text translation
 * and language detection. Each call runs in its own AsyncTask, so the network work happens in
 * doInBackground and the listener is called from onPostExecute. Every task builds its query from
 * the user id and app version in Pref plus an API key, fetches the body with doGet and parses it
 * as JSON. Failures never reach the caller as exceptions: each task catches Throwable and reports
 * through the listener's error callback instead. Results travel from the background step to
 * onPostExecute through task fields.
 */
package com.evvofen.android.internal.lib.ws;

import android.os.AsyncTask;

import com.evvofen.android.internal.BuildConfigClass;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerException;
import com.evvofen.android.internal.utils.ThreadNamer;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.http.BasicNameValuePair;
import com.evvofen.android.internal.utils.http.URLEncodedUtils;
import com.evvofen.android.translation.GetLanguagesListener;
import com.evvofen.android.translation.Language;
import com.evvofen.android.translation.TranslationListener;
import com.evvofen.android.translation.Translator;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslatorWS {
	private final String TAG = "TranslatorWS";
	private final boolean DBG = false;

	private static final String GetSupportedLanguageList = "/GetSupportedLanguageList?";
	private static final String TranslateText = "/TranslateText?";
	private static final String DetectLanguage = "/DetectLanguage?";


	public TranslatorWS() {

	}

	/**
	 * Returns at once with a fresh task each time, because an AsyncTask instance can be executed
	 * only once.
	 */
	public void requestLanguageCodesForTranslation(GetLanguagesListener aListener){
		new requestLanguageCodesForTranslationTask(aListener).execute();
	}

	public void translateText(final String fromLang, final String toLang, final TranslationListener tl, final String sentenceToTranslate){
		new translateTextTask(fromLang, toLang, tl, sentenceToTranslate).execute();
	}

	public void detectLanguage(final TranslationListener tl, final String sentenceToTranslate){
		new detectLanguageTask(sentenceToTranslate, tl).execute();
	}


	/**
	 * On success the parsed languages go both into Translator's shared list and to the listener.
	 * On failure the caught throwable is kept in error so onGetLanguagesError receives the real
	 * cause.
	 */
	private class requestLanguageCodesForTranslationTask extends AsyncTask<String, Void, Boolean>{

		List<Language> returnList = null;
		GetLanguagesListener getLanguagesListener;
		Throwable error = null;
		public requestLanguageCodesForTranslationTask(GetLanguagesListener aListener) {
			getLanguagesListener = aListener;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			final ThreadNamer namer = new ThreadNamer(this).start();
			boolean success = false;
			try{
				final String serviceUrl = "https://servicesht.keyboardco.example/Translation/jsonSecured" + GetSupportedLanguageList;
				final String urlString = new StringBuilder(256).append(serviceUrl).toString();
				// URLEncodedUtils.format turns these pairs into the query string, which is
				// appended right after the '?' that ends the path constant.
				List<BasicNameValuePair> queryParams = new LinkedList<BasicNameValuePair>();
				queryParams.add(new BasicNameValuePair("userIdentifier", Pref.getPref().getGingerUserID()));
				queryParams.add(new BasicNameValuePair("apiKey", "YOUR_API_KEY"));
				queryParams.add(new BasicNameValuePair("clientVersion", "android_" + Pref.getPref().getAppVersion()));
				String paramString = URLEncodedUtils.format(queryParams, "UTF-8");
			    String url = urlString + paramString;
			    String data = doGet(url);
				// The reply must be a JSON array of objects, each holding languageCode and
				// languageName. A missing key throws and is caught below, so one malformed entry
				// fails the whole request instead of being skipped.
				JSONArray jArray = new JSONArray(data);
			    returnList = new ArrayList<Language>();
				for(int i=0; i<jArray.length(); i++){
					final JSONObject element = jArray.getJSONObject(i);
					final String key = element.getString("languageCode");
					final String val = element.getString("languageName");
					Language elem = new Language(key, val);
					returnList.add(elem);
				}
				// This runs only after every entry has parsed, so a failed request leaves the
				// shared list untouched.
				Translator.setLanguagesForTranslation(returnList);
				success = true;
			}catch(Throwable e){
				error = e;
			}
			// Every throwable is caught above, so finish always follows start on this task.
			namer.finish();
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// true from doInBackground means returnList was fully built and the shared list was
			// already updated.
			if(result){
				getLanguagesListener.onGetLanguagesSuccess(returnList);
			}else{
				getLanguagesListener.onGetLanguagesError(error);
			}
		}
	}

	private class translateTextTask extends AsyncTask<String, Void, String>{
		/**
		 * detectedFromLang and translateService stay null unless a successful reply supplies them.
		 */
		String iFromLang, iToLang, sentenceToTranslate, detectedFromLang=null, translateService=null;
		TranslationListener translationListener;
		
		public translateTextTask(final String fromLang, final String toLang, final TranslationListener tl, final String sentence) {
			iFromLang = fromLang;
			iToLang = toLang;
			translationListener = tl;
			sentenceToTranslate = sentence;
		}
		
		/**
		 * These hold a server error description. doGet also returns 500 bodies, so a server-side
		 * failure arrives here as JSON rather than as an exception.
		 */
		String ExceptionType = null;
		String Message = null;
		
		@Override
		protected String doInBackground(String... input) {
			new ThreadNamer(this).start();
			String toReturn=null;
			try{
				final String serviceUrl = "https://servicesht.keyboardco.example/Translation/jsonSecured" + TranslateText;
				final String urlString = new StringBuilder(256).append(serviceUrl).toString();
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("fromLanguage", iFromLang));
				params.add(new BasicNameValuePair("toLanguage", iToLang));
				params.add(new BasicNameValuePair("textToTranslate", sentenceToTranslate));
				params.add(new BasicNameValuePair("userIdentifier", Pref.getPref().getGingerUserID()));
				params.add(new BasicNameValuePair("apiKey", "YOUR_API_KEY"));
				params.add(new BasicNameValuePair("clientVersion", "android_" + Pref.getPref().getAppVersion()));
				String paramString = URLEncodedUtils.format(params, "UTF-8");
				String url = urlString +paramString;
				String data = doGet(url);
				JSONObject jsonobj = new JSONObject(data);
				// A reply carrying ExceptionType counts as failure: toReturn stays null, and
				// Message, if present, goes to onTranslationError.
				if(jsonobj.has("ExceptionType"))ExceptionType = jsonobj.getString("ExceptionType");
				if(jsonobj.has("Message"))Message = jsonobj.getString("Message");

				//if no exception
				if(ExceptionType == null){							//if no exception
					toReturn = jsonobj.getString("translatedText");
					// "Undefined" means the source language was not determined, and
					// detectedFromLang then stays null. For fromLanguage "en", detectedFromLang
					// becomes "en".
					if(!jsonobj.getString("fromLanguage").equals("Undefined")){
						detectedFromLang = jsonobj.getString("fromLanguage");
					}
					translateService = jsonobj.getString("translationEngine");
				}
			}catch(Throwable e){
				// Any failure, such as a network error or a missing translatedText key, yields
				// null. If Message was not parsed before the failure, onTranslationError receives
				// null.
				toReturn=null;
			}
			return toReturn;
		}

		@Override
		protected void onPostExecute(String result) {
			if(result != null){
				translationListener.onTranslationSuccess(result, detectedFromLang, translateService);
			}else{
				translationListener.onTranslationError(Message);
			}

		}
	}

	private class detectLanguageTask extends AsyncTask<String, Void, String>{
		TranslationListener translationListener;
		String textToDetect;
		
		public detectLanguageTask(final String sentence, final TranslationListener tl) {
			translationListener = tl;
			textToDetect = sentence;
		}
		
		@Override
		protected String doInBackground(String... params) {
			final ThreadNamer namer = new ThreadNamer(this).start();
			String toReturn = null;
			try{
				final String serviceUrl = "https://servicesht.keyboardco.example/Translation/jsonSecured" + DetectLanguage;
				final String urlString = new StringBuilder(256).append(serviceUrl).toString();
				List<BasicNameValuePair> queryParams = new LinkedList<BasicNameValuePair>();
				queryParams.add(new BasicNameValuePair("text", textToDetect));
				queryParams.add(new BasicNameValuePair("userIdentifier", Pref.getPref().getGingerUserID()));
				queryParams.add(new BasicNameValuePair("apiKey", "YOUR_API_KEY"));
				queryParams.add(new BasicNameValuePair("clientVersion", "android_" + Pref.getPref().getAppVersion()));
				String paramString = URLEncodedUtils.format(queryParams, "UTF-8");
				String url = urlString + paramString;
				String data = doGet(url);
				JSONObject jsonObj = new JSONObject(data);
				// A reply without detectedLanguageCode throws and is caught, leaving the result
				// null.
				toReturn = jsonObj.getString("detectedLanguageCode");
			}catch(Throwable e){
				toReturn = null;
			}
			namer.finish();
			return toReturn;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A null result (any failure) and the server value "Undefined" are both treated as
			// detection failure. The error callback always gets the literal "Undefined", not the
			// cause.
			if(result != null && !result.equals("Undefined") ){
				translationListener.onDetectionSuccess(result);
			}else{
				translationListener.onDetectionError("Undefined");
			}
		}
	}

	/**
	 * Accepts both 200 and 500 and returns either body as a string, so the tasks parse error JSON
	 * the same way as normal replies. Any other status throws ServerException with the message and
	 * code.
	 */
	private String doGet(final String aUrl) throws Throwable {
		InputStream is = null;
		HttpURLConnection httpCon = null;
		try {
			final HttpURLConnection conn = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(new URL(aUrl).openConnection());
			httpCon = conn;
			conn.setRequestProperty("Accept", "application/json");
		    conn.setRequestMethod("GET");
		    conn.setConnectTimeout(12000);
		    conn.setReadTimeout(12000);
			conn.setRequestProperty("User-Agent", "acme.keyboard.android " + BuildConfigClass.Companion.getVERSION_NAME());
			conn.setRequestProperty("X-Reverso-Origin", "acme.keyboard.android " + BuildConfigClass.Companion.getVERSION_NAME());
			// This opens the connection explicitly before the status is read; the request
			// properties must be set before this point.
			conn.connect();
			final int resCode = conn.getResponseCode();
			if (resCode != 200 && resCode !=500) {
				throw new ServerException("Http error", conn.getResponseMessage() + " (" + resCode + ")");
			}
			// a 500 response carries its error description in the error stream
			is = resCode == 500 ? conn.getErrorStream() : conn.getInputStream();
			String responseStringData = readFully(is);
			return responseStringData;
		} finally {
			if (is != null) {
				Utils.closeStream(is);
			}
			if (null != httpCon) {
				httpCon.disconnect();
			}
		}
	}


	/**
	 * Reads until end of stream in 4096-byte chunks and decodes the whole result as UTF-8 in one
	 * step, so a character split across chunks is not broken.
	 */
	private String readFully(final InputStream aInputStream) throws IOException {
		final byte[] buffer = new byte[4096];
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		int len;
		while ((len = aInputStream.read(buffer)) != -1) {
		  os.write(buffer, 0, len);
		}
		final byte[] byteArray = os.toByteArray();
		os.close();
		final String responseStringData = new String(byteArray, "UTF-8");
		return responseStringData;
	}
}
