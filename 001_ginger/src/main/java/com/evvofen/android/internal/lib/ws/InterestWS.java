package com.evvofen.android.internal.lib.ws;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evvofen.android.internal.BuildConfigClass;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.lib.ws.response.InterestWSObject;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.FeedHttpException;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;
import com.evvofen.android.internal.panel.interests.InterestActionObject;
import com.evvofen.android.internal.panel.interests.IntersetList;
import com.evvofen.android.internal.panel.interests.IntersetObject;
import com.evvofen.android.internal.utils.ThreadNamer;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.cp.GingerCandidateView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the user interests service. Each public *Async method starts a GingerWSTask at once
 * and returns it so the caller can cancel it.
 */
public class InterestWS {

    private final String TAG = "InterestWS";
    private final boolean DBG = false;
    private static final String baseUrl_prod = "https://ei.evvofen.com/UserInterests/Mobile";
    private static final String baseUrl_dev = "https://clientdev.evvofen.com/UserInterests/Mobile";
    private static String baseUrl = baseUrl_prod;
    private static final String getCurrentInterestUrl = "Reload";

    /**
     * Reads a debug preference on every call. When it is true, the dev host is chosen despite the
     * variable name isProd.
     */
    public static void setBaseUrlFromPref() {
        Context appContext = AppController.getInstance().getApplicationContext();
        boolean isProd = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("pref_interest_use_client_dev", false);
        baseUrl = isProd ? baseUrl_dev : baseUrl_prod;
    }

    public InterestWS(){
        // The base URL is static, so building any instance switches the host for every instance.
        setBaseUrlFromPref();
    }


    public GingerWSTask removeInterestAsync(final InterestWSObject interestWSObject, final IntersetObject aRemoveObject, InterestWSCallback aCallback) {
        GingerWSTask task = new GingerWSTask(aCallback, "remove interest") {
            @Override
            public Object executeTask() throws Throwable {
                return removeInterest(interestWSObject, aRemoveObject);
            }
        };
        task.execute();
        return task;
    }
    private IntersetList removeInterest(InterestWSObject interestWSObject, IntersetObject aRemoveObject) throws Throwable{

        // URL example: base + "/42/7/Delete". The ids are appended as they are, without URL
        // encoding.
        String requestUrl = new StringBuilder(256).append(baseUrl)
                .append("/" + interestWSObject.userId)
                .append("/" + aRemoveObject.interestId)
                .append("/Delete").toString();

        // The delete request sends an empty body, so Content-Length is 0.
        String json = "";

        // make HTTP request
        json = doPost( requestUrl,json);

        return getInterestFromResult(json);
    }

    public GingerWSTask getInterestsFromSentenceAsync(final InterestWSObject interestWSObject, final InterestWSCallback aCallback) {
        GingerWSTask task = new GingerWSTask(aCallback, "interests") {
            @Override
            public Object executeTask() throws Throwable {
                return getInterestsFromSentence(interestWSObject );
            }
        };
        task.execute();
        return task;
    }

    private IntersetList getInterestsFromSentence( InterestWSObject interestWSObject) throws Throwable{

        // The POST goes to base + "/" + userId. The sentence and other data travel in the body.
        String requestUrl = new StringBuilder(256).append(baseUrl)
                .append("/" + interestWSObject.userId)
                .toString();
        JSONObject addInterestJsonObject = new JSONObject();
        JSONArray activitiesJsonArray = new JSONArray();
        JSONObject activityJsonObject = new JSONObject();
        activityJsonObject.put("sentence", interestWSObject.sentence);
        activityJsonObject.put("timestamp", interestWSObject.timestamp);

        // The optional fields are left out of the JSON entirely when null, instead of being sent
        // as JSON null.
        if (interestWSObject.clientIp != null) {
            activityJsonObject.put("clientIp", interestWSObject.clientIp);
        }

        activityJsonObject.put("userId", interestWSObject.userId);
        activityJsonObject.put("appName", interestWSObject.appName);
        // Sent as the string "true" or "false", not a JSON boolean. The value comes from a static
        // flag read at the moment of sending.
        activityJsonObject.put("isSearch", String.valueOf(GingerCandidateView.sIsOnSearchOrUrlField));

        if (interestWSObject.location != null) {
            activityJsonObject.put("location", interestWSObject.location);
        }

        if (interestWSObject.homeLocation != null) {
            activityJsonObject.put("homeLocationOverride", interestWSObject.homeLocation);
        }

        activitiesJsonArray.put(activityJsonObject);
        addInterestJsonObject.put("activities", activitiesJsonArray);

        String json = addInterestJsonObject.toString();

        // make HTTP request
        json = doPost( requestUrl,json);
        return getInterestFromResult(json);
    }

    /**
     * Asks the server to reload the user's current interests.
     *
     * @param aCallback object that handles the retrieved interests, can be null.
     * @return AsyncTask that can be canceled by calling cancel(true).
     */
    public GingerWSTask reloadCurrentInterestsAsync(final InterestWSObject interestWSObject, final InterestWSCallback aCallback) {
        GingerWSTask task = new GingerWSTask(aCallback, "interests") {
            @Override
            public Object executeTask() throws Throwable {
                return reloadCurrentInterests(interestWSObject);
            }
        };
        task.execute();
        return task;
    }

    private IntersetList reloadCurrentInterests( InterestWSObject interestWSObject) throws Throwable{

        String requestUrl = new StringBuilder(256).append(baseUrl)
                .append("/" + interestWSObject.userId + "/" + getCurrentInterestUrl)
                .toString();

        // make HTTP request
        String json = doGet(requestUrl);

        return getInterestFromResult(json);
    }


    /**
     * Retrieves the user's current interests from the server.
     *
     * @param aCallback object that handles the retrieved interests, can be null.
     * @return AsyncTask that can be canceled by calling cancel(true).
     */
    public GingerWSTask getCurrentInterestsAsync(final InterestWSObject interestWSObject, final InterestWSCallback aCallback) {
        GingerWSTask task = new GingerWSTask(aCallback, "interests") {
            @Override
            public Object executeTask() throws Throwable {
                return getCurrentInterests(interestWSObject);
            }
        };
        task.execute();
        return task;
    }
    private IntersetList getCurrentInterests( InterestWSObject interestWSObject) throws Throwable{

        String requestUrl = new StringBuilder(256).append(baseUrl)
                .append("/" + interestWSObject.userId)
                .toString();

        // make HTTP request
        String json = doGet(requestUrl);

        return getInterestFromResult(json);
    }

    /**
     * Returns null when the body is not valid JSON or any required field is missing. A 204 with an
     * empty body also gives null, so the task reports neither success nor failure.
     */
    private IntersetList getInterestFromResult(String json) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {

        }
        IntersetList intersetList = new IntersetList("General");;
        if (jsonObject == null) {
            return null;
        }

        try {
            // hasChanged is read as a string and parsed, so anything other than "true" (in any
            // letter case) counts as false.
            intersetList.hasChanged = Boolean.parseBoolean(jsonObject.getString("hasChanged"));

            JSONArray userInterestsJsonArray = jsonObject.getJSONArray("userInterests");
            for (int i = 0; i < userInterestsJsonArray.length(); i++) {
                JSONObject userInterestsJsonObject = userInterestsJsonArray.getJSONObject(i);
                String id = userInterestsJsonObject.getString("id");
                String domain = userInterestsJsonObject.getString("domain");
                String title = userInterestsJsonObject.getString("title");
                String subtitle = userInterestsJsonObject.getString("subtitle");
                String imageUrl = userInterestsJsonObject.getString("imageUrl");
                List<InterestActionObject> actions = new Vector<InterestActionObject>();
                JSONArray servicesJsonArray = userInterestsJsonObject.getJSONArray("services");
                for (int j = 0; j < servicesJsonArray.length(); j++) {
                    String actionTitle = servicesJsonArray.getJSONObject(j).getString("name");
                    String url = servicesJsonArray.getJSONObject(j).getString("activationUrl");
                    // Action titles are upper-cased with the default locale, and each action
                    // carries its interest's domain.
                    InterestActionObject actionObject = new InterestActionObject(actionTitle.toUpperCase(), url, domain);
                    actions.add(actionObject);
                }
                // Prepare the data object
                IntersetObject intersetObject = new IntersetObject(id, domain, title, subtitle, imageUrl, actions);
                intersetList.addInterestObject(intersetObject);
            }
        } catch (JSONException jsonException) {
            // One malformed entry throws away the whole list, including entries already parsed.
            return null;
        }
        return intersetList;

    }

    /**
     * @param aUrl    - URL to post on.
     * @param aJsonData - Data to post.
     * @return JSON Response as a string.
     * @throws IOException if faced any problems while interacting with the data streams.
     */
    private String doPost(String aUrl, String aJsonData) throws Throwable {
        String res = null;
        InputStream istream = null;
        HttpURLConnection conn = null;

        try {
            byte[] data = aJsonData.getBytes();

            conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(new URL(aUrl).openConnection());

            //set timeouts
            conn.setConnectTimeout(15000); // 15 sec
            conn.setReadTimeout(15000);

            //set the headers
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("X-Reverso-Origin", "ginger.keyboard.android " + BuildConfigClass.Companion.getVERSION_NAME());
            conn.setRequestProperty("User-Agent",
                    "ginger.keyboard.android " + BuildConfigClass.Companion.getVERSION_NAME());


            //write data to server
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Length", Integer.toString(data.length));
            conn.setUseCaches(false);
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();

            //get result from server
            int code = conn.getResponseCode();
            String msg = conn.getResponseMessage();
            istream = conn.getInputStream();
            if (istream != null) {
                res = readFully(istream);
            }
            if (code != 200 && code != 204) {
                throw new ServerHttpException(aUrl, code, msg, res);
            }
        } finally {
            if (istream != null) {
                Utils.closeStream(istream);
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return res;
    }

    /**
     * @param aUrl URL to get from.
     * @return JSON Response as a string.
     * @throws IOException if faced any problems while interacting with the data streams.
     */
    protected String doGet(String aUrl) throws Throwable  {
        InputStream is = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(aUrl);
            urlConnection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setRequestMethod("GET");
            //set timeouts
            urlConnection.setConnectTimeout(12000); // 12 sec
            urlConnection.setReadTimeout(12000);
            //set web services request headers
            urlConnection.setRequestProperty("Accept", "application/json");
            //connect
            urlConnection.connect();

            int responeCode = urlConnection.getResponseCode();
            String responeMessage = urlConnection.getResponseMessage();
            // Only 200 is accepted here, and errors are raised as FeedHttpException instead of
            // ServerHttpException.
            if (responeCode != HttpURLConnection.HTTP_OK) {
                throw new FeedHttpException(responeMessage + " (" + responeCode + ")", responeCode, responeMessage);
            }
            is = urlConnection.getInputStream();
            return readFully(is);
        } finally {
            if (is != null) {
                Utils.closeStream(is);
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private String readFully(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int bytesRead = 0;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
        byte[] totalResponse = out.toByteArray();
        out.close();
        String response = new String(totalResponse, "UTF-8");
        return response;
    }

    public abstract class GingerWSTask extends AsyncTask<Void, Void, Void> {

        private Object iResult;
        private Throwable iError;
        private InterestWSCallback iCallback;
        private String iCallName;

        public GingerWSTask(InterestWSCallback aCallback, String aCallName) {
            iCallback = aCallback;
            iCallName = aCallName;
        }

        public abstract Object executeTask() throws Throwable;

        @Override
        protected void onPreExecute() {
            if (iCallback != null) {
                iCallback.onLoad(true);
            }
        }

        @Override
        protected Void doInBackground(Void... args) {
            ThreadNamer threadNamer = new ThreadNamer(this).start();
            try {
                iResult = executeTask();
            } catch (Throwable t) {
                Log.w(TAG, "exception during " + iCallName + " !", t);
                iError = t;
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
            if (isCancelled()) {
                iCallback.onCancelled();
                return;
            }
            iCallback.onLoad(false);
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
    }

}
