/*
 * Builds GET requests for the synonyms and suggestions endpoints, runs each one on a single
 * background worker, and hands the parsed JSON to the callback on the main thread. Both public
 * methods collect their parameters as name-value pairs, URL-encode them into a query string, and
 * pass request a Parser lambda that turns the body into the expected type. request joins the path
 * to SERVER, fetches it with the inherited doGet, parses the body and posts the outcome. Because
 * the executor has one thread, requests finish in the order they were made.
 */
package com.evvofen.android.app.ws.contextsynonyms;

import android.os.Handler;
import android.os.Looper;

import com.evvofen.android.app.ws.contextsynonyms.model.SynonymResponse;
import com.evvofen.android.app.ws.contextsynonyms.utils.RetrofitCallback;
import com.evvofen.android.internal.lib.ws.HttpWS;
import com.evvofen.android.internal.utils.http.BasicNameValuePair;
import com.evvofen.android.internal.utils.http.URLEncodedUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the contextual synonyms service: the synonyms (and antonyms) of a word by part of
 * speech, and the words that complete a typed prefix. Requests run one at a time off the main
 * thread; the callback is called on the main thread with the HTTP status code.
 */
public class SynManager extends HttpWS {

    private static final String SERVER = "https://dictionary-api.example/contextsynonyms";
    /**
     * Created lazily by getInstance. The synchronized getter stops two threads from each creating
     * an instance.
     */
    private static SynManager sInstance;

    /**
     * One worker thread, so a second request waits until the first has been fetched and parsed.
     */
    private final ExecutorService iExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread whatever
     * thread request ran on.
     */
    private final Handler iMainHandler = new Handler(Looper.getMainLooper());
    private final Gson iGson = new Gson();

    public static synchronized SynManager getInstance() {
        if (sInstance == null) {
            sInstance = new SynManager();
        }
        return sInstance;
    }

    /**
     * @param aSize the most synonyms wanted per part of speech.
     */
    public void getSynonyms(String aLanguage, String aText, String aSize, boolean aAntonyms, boolean aRude,
            boolean aColloquial, RetrofitCallback<SynonymResponse> aCallback) {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("lang", aLanguage));
        params.add(new BasicNameValuePair("text", aText));
        params.add(new BasicNameValuePair("size", aSize));
        params.add(new BasicNameValuePair("antonyms", String.valueOf(aAntonyms)));
        params.add(new BasicNameValuePair("rude", String.valueOf(aRude)));
        params.add(new BasicNameValuePair("colloquial", String.valueOf(aColloquial)));
        // Booleans are sent as the text true or false, and format encodes each name and value as
        // UTF-8, giving for example
        // lang=en&text=big&size=5&antonyms=true&rude=false&colloquial=false.
        request("/synonyms?" + URLEncodedUtils.format(params, "UTF-8"), aCallback,
                json -> iGson.fromJson(json, SynonymResponse.class));
    }

    /** Answers an ArrayList of String: the words that start with aText. */
    public void getSynonymsSuggestions(String aLanguage, String aText, boolean aRude, boolean aColloquial,
            RetrofitCallback aCallback) {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("lang", aLanguage));
        params.add(new BasicNameValuePair("text", aText));
        params.add(new BasicNameValuePair("rude", String.valueOf(aRude)));
        params.add(new BasicNameValuePair("colloquial", String.valueOf(aColloquial)));
        request("/suggestions?" + URLEncodedUtils.format(params, "UTF-8"), aCallback,
                json -> iGson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType()));
    }

    /**
     * Turns the response body into the object handed to onSuccess. Each public method supplies its
     * own parser.
     */
    private interface Parser {
        Object parse(String aJson);
    }

    @SuppressWarnings("unchecked")
    private void request(final String aPathAndQuery, final RetrofitCallback aCallback, final Parser aParser) {
        iExecutor.execute(() -> {
            try {
                // A failure in either the fetch or the parse jumps to the catch before result is
                // assigned, so onSuccess only ever receives a fully parsed object.
                final Object result = aParser.parse(doGet(SERVER + aPathAndQuery));
                // The code handed to onSuccess is the constant 200 on every success.
                iMainHandler.post(() -> aCallback.onSuccess(result, 200));
            } catch (final Throwable t) {
                // Throwable is caught rather than only Exception, so even an Error during the
                // fetch or parse reaches onFailure instead of escaping the task.
                iMainHandler.post(() -> aCallback.onFailure(t));
            }
        });
    }
}
