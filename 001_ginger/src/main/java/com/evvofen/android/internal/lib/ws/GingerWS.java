/*
 * Talks to the keyboard's remote web services: anonymous and registered accounts, sign-in and
 * sign-out, user details, password reset, text correction and rephrasing. Each operation joins a
 * base host and a path, adds either a URL-encoded query or a JSON or plain-text body, and hands
 * the request to one of three blocking HTTP helpers. Each helper returns the response body as a
 * UTF-8 string or throws on any status other than 200. Response classes then parse that string
 * into typed results. The Async variants wrap a blocking call in a GingerWSTask, which reports
 * load start, success, failure or cancellation to a GingerWSCallback on the main thread. The calls
 * that put the API key in a query, except forgotPassword, run checkSettings first because they
 * read the key from the shared GingerSettings.
 */
package com.evvofen.android.internal.lib.ws;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evvofen.android.billing.FeatureCapacityManager;
import com.evvofen.android.google.GooglePlusInfo;
import com.evvofen.android.internal.BuildConfigClass;
import com.evvofen.android.internal.controller.AdvertisingID;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.GeneralTrackerListener;
import com.evvofen.android.internal.lib.ws.response.GingerTheTextResult;
import com.evvofen.android.internal.lib.ws.response.RegisterUserResult;
import com.evvofen.android.internal.lib.ws.response.RestCreateAnonymousUserResult;
import com.evvofen.android.internal.lib.ws.response.RestCreateUserResult;
import com.evvofen.android.internal.lib.ws.response.SignInResult;
import com.evvofen.android.internal.lib.ws.response.UserDetailsResult;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerException;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.settings.GingerSettingsException;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ThreadNamer;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.http.BasicNameValuePair;
import com.evvofen.android.internal.utils.http.NameValuePair;
import com.evvofen.android.internal.utils.http.URLEncodedUtils;
import com.evvofen.android.internal.view.cp.GingerCandidateView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GingerWS {
    /**
     * Read by addDeviceInfo for the platform field of sign-up and sign-in bodies. Nothing here
     * assigns it, so it must be set before those calls. While it is null, org.json's put removes
     * the key instead of sending a null value.
     */
    public static String PLATFORM_NAME;
    /**
     * Base hosts; each path constant below is appended to one of them. Query-style paths end in
     * '?' so the encoded parameters can follow directly. The JSON POST paths used with
     * REST_GINGER_URL have no '?'.
     */
    private static final String REST_SERVER_URL = "https://users-api.example";
    private static final String REST_GINGER_URL = "https://auth.example";
    private static final String REST_REPHRASE_URL = "https://spelling-api.example";
    private static final String REST_REPHRASE_API_URL = "https://rephrase-api.example";

    // Login based ops
    private static final String RegisterUserCall = "/UM_LoginBased/UMOperations/jsonSecured/RegisterUser?";
    private static final String GetUserDetails = "/UM_LoginBased/UMOperations/jsonSecured/GetUserDetails?";

    /**
     * Posted to REST_REPHRASE_URL by gingerTheText: the query carries the options and the POST
     * body carries the text.
     */
    private static final String GingerTheTextCall = "/correction/v1/document?";

    // Anonymous ops
    private static final String CreateAnonymousUserCall = "/UM_ApiRest/jsonSecured/CreateAnonymousUser?";
    private static final String ForgotPasswordCall = "/UM_LoginBased/UMOperations/jsonSecured/ForgotPassword?";

    private static final String UserApprovedRephraseCall ="/ClientData/jsonSecured/UserApprovedRephrase?";
    private static final String GetRephraseApprovalCount ="/ClientData/jsonSecured/GetRephraseApprovalCount?";

    /**
     * Used with REST_GINGER_URL over POST; signOut also appends '/' and the raw token as an extra
     * path segment.
     */
    private static final String SignoutCall = "/signOut";
    private static final String SignupCall = "/signUp";
    private static final String SigninCall = "/signIn";
    private static final String AddAuthenticationToUser = "/addAuthentication";

    /**
     * Shared by rephrase and rephraseV2 on REST_REPHRASE_API_URL; the two differ only in the query
     * they append.
     */
    private static final String RephraseCall = "/Rephrase/secured/rephrase?";


    private static final String TAG = GingerWS.class.getSimpleName();
    private static final boolean DBG = false;
    protected GingerSettings iSettings;
    private Context iContext;
    /**
     * Set to the wall-clock time whenever doGetUsingUrlConnection passes its online check and is
     * about to open a connection. The POST helpers never update it, and it stays 0 until the first
     * such GET.
     */
    private long iRecentConnectionOpenedAt;

    /**
     * Get the system time when the most recent REST API was open.
     */
    public long getRecentConnectionTime () {
        return iRecentConnectionOpenedAt;
    }

    /**
     * aContext may be null, and then doGetUsingUrlConnection skips its online check. A null
     * aSettings is rejected by checkSettings on the query calls, but the JSON account calls read
     * it directly and would throw NullPointerException.
     */
    public GingerWS(Context aContext, GingerSettings aSettings) {
        iContext = aContext;
        iSettings = aSettings;
    }

    /**
     * Runs one blocking call on a background thread and delivers its outcome to the callback on
     * the main thread; subclasses supply only executeTask. As with any AsyncTask, an instance runs
     * once. The Async helpers call execute themselves, so they must be invoked from the main
     * thread.
     */
    public abstract class GingerWSTask extends AsyncTask<Void, Void, Void> {
        private GingerWSCallback iCallback;
        /**
         * At most one of these two is set by doInBackground: either the value executeTask
         * returned, or the Throwable it threw.
         */
        private Object iResult;
        private Throwable iError;
        /**
         * Only used in the warning logged when executeTask throws.
         */
        private String iCallName;

        public GingerWSTask(GingerWSCallback aCallback, String aCallName) {
            super();
            iCallback = aCallback;
            iCallName = aCallName;
        }

        @Override
        protected void onPreExecute() {
            // A null callback makes the task fire-and-forget; every hook checks for null before
            // calling it.
            if (iCallback != null)
                iCallback.onLoad(true); // load begin
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Catching Throwable, Errors included, lets doInBackground always return normally so
            // namer.finish runs. The failure reaches the main thread through iError instead of
            // crashing the worker.
            ThreadNamer namer = new ThreadNamer(this).start();
            try {
                iResult = executeTask();
            } catch (Throwable t) {
                Log.w(TAG, "exception during " + iCallName +" !", t); // log the error
                iError = t;
            }
            namer.finish();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Order matters: load-end is signalled before the outcome, and a non-null result takes
            // precedence over an error. If executeTask returned null without throwing, the
            // callback receives onLoad(false) and nothing else.
            if (iCallback == null)
                return;
            if (isCancelled()) {
                iCallback.onCancelled();
                return;
            }
            iCallback.onLoad(false); // load end
            if (iResult != null)
                iCallback.onSuccess(iResult);
            else if (iError != null)
                iCallback.onFailure(iError);
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this on the main thread instead of onPostExecute once cancel was
            // requested, so this path must also close the loading state before reporting
            // cancellation.
            super.onCancelled();
            if (iCallback != null) {
                iCallback.onLoad(false); // load end
                iCallback.onCancelled();
            }
        }

        /**
         * Runs on the background thread; whatever it returns becomes the onSuccess argument, so
         * returning null suppresses both onSuccess and onFailure.
         */
        public abstract Object executeTask() throws Throwable;
    }

    /* ************************************************************************
    **  Anonymous ops
    **  ********************************************************************* */

    public GingerWSTask createAnonymousUserAsync(final String aClientVersion, final GingerWSCallback aCallback) {
        // Starts the task immediately and returns it so the caller can cancel it; the final
        // parameters are captured by the anonymous subclass.
        GingerWSTask task = new GingerWSTask(aCallback, "createAnonymousUser") {
            @Override
            public Object executeTask() throws Throwable {
                return createAnonymousUser(aClientVersion);
            }
        };
        task.execute();
        return task;
    }

    public GingerWSTask  gingerTheTextAsync(final String aText, final boolean aUseForLearning, final boolean aIsOnTheFly, final boolean aGenerateSynonyms,
                                            final String aClientVersion, final String aUserIdentifier, final String aFgApp, final String aLang, final boolean avoidCapitalization,
                                            final GingerWSCallback aCallback) {
        // Unlike gingerTheTextWithTracker, this path passes the caller's synonym flag through to
        // the request.
        GingerWSTask task = new GingerWSTask(aCallback, "gingerTheText") {
            @Override
            public Object executeTask() throws Throwable {
                return gingerTheText(aText, aUseForLearning, aIsOnTheFly, aGenerateSynonyms, aClientVersion, aUserIdentifier, aFgApp, aLang, avoidCapitalization);
            }
        };
        task.execute();
        return task;
    }

    public RestCreateUserResult createAnonymousUser(final String aClientVersion) throws Throwable {
        // Throws GingerSettingsException before any network use when the settings or the API key
        // are missing.
        checkSettings();

        StringBuilder sb = new StringBuilder(256);
        sb.append(REST_SERVER_URL).append(CreateAnonymousUserCall);

        List<NameValuePair> args = new LinkedList<NameValuePair>();

        // The parameter is spelled 'apikey' here, in registerUser and in getUserDetails, but
        // 'apiKey' in gingerTheText and forgotPassword; the spelling differs per call, so keep
        // each as it is.
        args.add(new BasicNameValuePair("apikey", iSettings.getApiKey()));

        sb.append(URLEncodedUtils.format(args, "UTF-8"));

        String json = doGet(sb.toString(), false);

        return RestCreateAnonymousUserResult.resultFromJSON(json);
    }

    public RegisterUserResult registerUser(String aEmail, String aSource, String aMobileUserType) throws Throwable {
        String name = aEmail.indexOf('@') != -1 ? aEmail.substring(0, aEmail.indexOf('@')) : aEmail;
        String email = aEmail;
        checkSettings();

        StringBuilder sb = new StringBuilder(256);
        sb.append(REST_SERVER_URL).append(RegisterUserCall);

        List<NameValuePair> args = new LinkedList<NameValuePair>();

        args.add(new BasicNameValuePair("apikey", iSettings.getApiKey()));
        args.add(new BasicNameValuePair("authenticationProvider", "GingerUser"));
        args.add(new BasicNameValuePair("email", email));
        // The email doubles as the username.
        args.add(new BasicNameValuePair("username", email));
        args.add(new BasicNameValuePair("name", name));
        args.add(new BasicNameValuePair("referrerId", "0"));
        args.add(new BasicNameValuePair("source", aSource));
        args.add(new BasicNameValuePair("clientSettings", ""));
        args.add(new BasicNameValuePair("additionalData", "{\"AllowEmailComm\":true}"));
        // A null user type is sent as 'Unknown' rather than left out of the query.
        String userType = aMobileUserType ==null?"Unknown":aMobileUserType;
        args.add(new BasicNameValuePair("mobileUserType", userType));

        sb.append(URLEncodedUtils.format(args, "UTF-8"));

        String json = doGet(sb.toString(), false);

        return RegisterUserResult.resultFromJSON(json);
    }

    public GingerWSTask getUserDetailsAsync(final GingerWSCallback aCallback) {
        GingerWSTask task = new GingerWSTask(aCallback, "getUserDetails") {
            @Override
            public Object executeTask() throws Throwable {
                return getUserDetails();
            }
        };
        task.execute();
        return task;
    }

    public UserDetailsResult getUserDetails() throws Throwable {
        checkSettings();

        StringBuilder sb = new StringBuilder(256);
        sb.append(REST_SERVER_URL).append(GetUserDetails);

        List<NameValuePair> args = new LinkedList<NameValuePair>();

        args.add(new BasicNameValuePair("apikey", iSettings.getApiKey()));
        // The user is identified by the ID stored in Pref rather than by an argument, so the
        // result depends on what Pref holds at call time.
        args.add(new BasicNameValuePair("userIdentifier", Pref.getPref().getGingerUserID()));

        sb.append(URLEncodedUtils.format(args, "UTF-8"));

        String json = doGet(sb.toString(), false);

        return UserDetailsResult.resultFromJSON(json);
    }

    public GingerTheTextResult gingerTheTextWithTracker(GeneralTrackerListener aTracker, String aText, boolean aUseForLearning, boolean aIsOnTheFly,
                                                        String aClientVersion, String aUserIdentifier, String aFgApp, String aLang, boolean aAvoidCapitalization) throws Throwable {
        // Without a tracker this falls back to a plain correction call and reports nothing.
        // Synonym generation is off on both paths.
        if (aTracker == null) {
            Log.w(TAG, "Warnning: gingerTheTextWithTracker got aTracker == null !");
            return gingerTheText(aText, aUseForLearning, aIsOnTheFly, false, aClientVersion, aUserIdentifier, aFgApp, aLang, aAvoidCapitalization);
        }

        GingerTheTextResult r = null;
        // Only offline and timeout failures are tracked, each under the same category with its own
        // label, and the exception is rethrown so callers still see it. Other failures, such as
        // ServerException, pass through untracked.
        try {
            r = gingerTheText(aText, aUseForLearning, aIsOnTheFly, false, aClientVersion, aUserIdentifier, aFgApp, aLang, aAvoidCapitalization);
        } catch (NetworkErrorException e) {
            aTracker.trackEvent("ErrorNoConnection", "NoInternet", null);
            throw e;
        } catch (SocketTimeoutException e) {
            aTracker.trackEvent("ErrorNoConnection", "NoServerConnection", null);
            throw e;
        }
        return r;
    }

    public GingerTheTextResult gingerTheText(String aText, boolean aUseForLearning, boolean aIsOnTheFly, boolean aGenerateSynonyms,
                                             String aClientVersion, String aUserIdentifier, String aFgApp, String aLang, boolean avoidCapitalization ) throws Throwable {
            checkSettings();

        StringBuilder sb = new StringBuilder(256);
        sb.append(REST_REPHRASE_URL).append(GingerTheTextCall);

        List<NameValuePair> args = new LinkedList<NameValuePair>();
        // Options travel in the query while the text itself is the POST body, so a long text never
        // lengthens the URL.
        args.add(new BasicNameValuePair("apiKey", iSettings.getApiKey()));
        args.add(new BasicNameValuePair("lang", aLang));
        args.add(new BasicNameValuePair("useForLearning", String.valueOf(aUseForLearning)));
        args.add(new BasicNameValuePair("isOntheFly", String.valueOf(aIsOnTheFly)));
        args.add(new BasicNameValuePair("generateSynonyms", String.valueOf(aGenerateSynonyms)));
        args.add(new BasicNameValuePair("userIdentifier", aUserIdentifier));
        args.add(new BasicNameValuePair("clientVersion", aClientVersion));
        args.add(new BasicNameValuePair("fgApp", aFgApp));
        args.add(new BasicNameValuePair("avoidCapitalization", String.valueOf(avoidCapitalization)));
        // Besides the caller's options, the query carries the advertising ID and the static
        // search-or-URL-field flag of the candidate view. It also gets the auth token, added
        // below.
        args.add(new BasicNameValuePair("adid", AdvertisingID.getInstance().getAdId()));
        args.add(new BasicNameValuePair("isSearch", String.valueOf(GingerCandidateView.sIsOnSearchOrUrlField)));
        appendUserToken(args);

        sb.append(URLEncodedUtils.format(args, "UTF-8"));
        String urlRequest = sb.toString();
        // The duration covers only the HTTP exchange, measured in wall-clock milliseconds; parsing
        // is not included.
        final long timeStarted = System.currentTimeMillis();
        // getBytes uses the platform default charset, which on Android is UTF-8; a null text
        // throws NullPointerException before any request is made.
        final String json = doPostCorrections(urlRequest, aText.getBytes());
        long requestDurMilli =System.currentTimeMillis() - timeStarted;


        NetworkUtils.isConnectedToWiFi(iContext);

        // The parser receives the original text along with the response, since the result is built
        // from both.
        GingerTheTextResult res = GingerTheTextResult.resultCorrectionsFromJSON(json, aText);
        res.setRequestDurationMs(requestDurMilli);
        // The request size counts only the URL's bytes, not the posted text. The response size
        // counts the decoded JSON re-encoded to bytes.
        res.setRequestSize(urlRequest.getBytes().length);
        res.setResponseSize(json.getBytes().length);

        // Reached only after a response was received and parsed, because any earlier exception
        // skips this line, so only completed corrections are counted.
        FeatureCapacityManager.getInstance().correctionBarFeature.appendOne();
        return res;
    }
    /**
     * Builds the request by appending the URL-encoded text to the query string.
     */
    public GingerTheTextResult rephraseV2(String aText) throws Throwable {
        StringBuilder sb = new StringBuilder(256);
        sb.append(REST_REPHRASE_API_URL).append(RephraseCall);
        // URLEncoder keeps reserved characters inside the value: 'a&b c' becomes 'a%26b+c'. This
        // request carries no API key and no auth token, and no settings check runs.
        String urlRequest = sb.toString()+"sentence="+URLEncoder.encode(aText, "UTF-8");

        final long timeStarted = System.currentTimeMillis();
        // Goes through the GET helper with the extended-timeout flag off, so the timeout is 12
        // seconds.
        final String json = doGetUsingReversoOrigin(urlRequest, false);
        long requestDurMilli =System.currentTimeMillis() - timeStarted;

        NetworkUtils.isConnectedToWiFi(iContext);
        GingerTheTextResult res = GingerTheTextResult.rephraseV2ResultFromJSON(json, aText);
        res.setRequestDurationMs(requestDurMilli);
        res.setRequestSize(urlRequest.getBytes().length);
        res.setResponseSize(json.getBytes().length);
        return res;
    }
    public GingerTheTextResult rephrase(String aText, String aClientVersion) throws Throwable {
        // Sends the text in the query as parameter 's' of a GET, so the whole sentence is part of
        // the URL and of the measured request size.
        StringBuilder sb = new StringBuilder(256);
        sb.append(REST_REPHRASE_API_URL).append(RephraseCall);

        List<NameValuePair> args = new LinkedList<NameValuePair>();
        // textual parameters first
        args.add(new BasicNameValuePair("s", aText));
        args.add(new BasicNameValuePair("clientVersion", aClientVersion));
        appendUserToken(args);

        sb.append(URLEncodedUtils.format(args, "UTF-8"));
        String urlRequest = sb.toString();

        final long timeStarted = System.currentTimeMillis();
            final String json = doGetUsingReversoOrigin(urlRequest, false);
        long requestDurMilli =System.currentTimeMillis() - timeStarted;

        NetworkUtils.isConnectedToWiFi(iContext);
        GingerTheTextResult res = GingerTheTextResult.rephraseResultFromJSON(json, aText);
        res.setRequestDurationMs(requestDurMilli);
        res.setRequestSize(urlRequest.getBytes().length);
        res.setResponseSize(json.getBytes().length);
        return res;
    }


    /**
     * isGingerTheText only selects the longer timeout off Wi-Fi; every call in this class passes
     * false.
     */
    protected String doGet(String aUrl, boolean isGingerTheText) throws Throwable {
            return doGetUsingUrlConnection(aUrl, isGingerTheText, false);
    }
    private String doGetUsingReversoOrigin(String aUrl, boolean isGingerTheText) throws Throwable {
        return doGetUsingUrlConnection(aUrl, isGingerTheText, true);
    }

    protected String doGetUsingUrlConnection(String aUrl, boolean isGingerTheText, boolean setReversoOrigin) throws Throwable {
        String result = null;
        HttpURLConnection connection = null;
        InputStream in = null;

        try {
            // A null context skips the online check and goes straight to the network. With a
            // context, an offline device gets NetworkErrorException without any connection being
            // opened.
            if (iContext == null || NetworkUtils.isOnline(iContext)) {
                iRecentConnectionOpenedAt = System.currentTimeMillis();

                // Timeouts are in milliseconds and apply separately to connecting and to each
                // read: 12 s by default, and 24 s for a correction request made off Wi-Fi.
                int timeout = 12000;
                if (isGingerTheText && !NetworkUtils.isConnectedToWiFi(iContext)) // set extended timeout for GingerTheText request (but only if working not over wifi connection)
                    timeout = 24000;
                // The connection is wrapped by Firebase Performance instrumentation so the request
                // is measured; the cast holds because these are http(s) URLs.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(aUrl).openConnection());
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("X-Reverso-Origin","ginger.keyboard.android "+BuildConfigClass.Companion.getVERSION_NAME());
                connection.setRequestProperty("User-Agent" ,"ginger.keyboard.android "+BuildConfigClass.Companion.getVERSION_NAME());
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);

                connection.connect();
                int status = connection.getResponseCode();
                // Only 200 counts as success. Any other status, including other 2xx codes, becomes
                // a ServerException whose detail reads like 'Not Found (404)'.
                if (status == HttpURLConnection.HTTP_OK) {
                    in = connection.getInputStream();
                    result = readFully(in);
                } else {
                    throw new ServerException("Http error", connection.getResponseMessage() + " (" + status + ")");
                }
            } else {
                throw new NetworkErrorException("The device is offline");
            }
        } finally {
            // Runs on success and on every exception, closing the stream before releasing the
            // connection.
            if (in != null)
                Utils.closeStream(in);
            if (connection != null)
                connection.disconnect();
        }
        return result;
    }

    /**
     * Collects the whole body in 4096-byte chunks and decodes it once at the end, so a multi-byte
     * UTF-8 character split across two reads still decodes correctly. An empty body yields an
     * empty string; closing the input stays with the caller.
     */
    private String readFully(InputStream aInput) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        while ((n = aInput.read(buffer)) != -1)
            os.write(buffer, 0, n);
        byte[] data = os.toByteArray();
        os.close();
        return new String(data, "UTF-8");
    }

    /**
     * Only null is rejected, so an empty API key passes this check.
     */
    protected void checkSettings() throws GingerSettingsException {
        if (iSettings == null)
            throw new GingerSettingsException("GingerSettings is null !");
        if (iSettings.getApiKey() == null)
            throw new GingerSettingsException("GingerSettings.getApiKey() is null ! Did you forget to call GingerSettings.setApiKey() ?");
    }

    /* ************************************************************************
    **  User Accounts Sync
    **  ********************************************************************* */

    public SignInResult signUp(String mobileUserType,String userName, String aEmail, String aPassword, String aFirstName, String aLastName,
                               String aFacebookExtraInfo, GooglePlusInfo aGooglePlusInfo) throws Throwable {
        // The provider is chosen by precedence: extra-info text accepted by Utils.hasContent wins,
        // then a non-null GooglePlusInfo, otherwise the local account type. If both are given, the
        // first provider is named but both extra-info fields are sent.
        final boolean useFacebook = Utils.hasContent(aFacebookExtraInfo);
        final boolean useGooglePlus = aGooglePlusInfo != null;

        final String authenticationProvider = useFacebook ? "Facebook" : (useGooglePlus ? "GooglePlus" : "GingerUser");
        // The account calls read the key without checkSettings. A null iSettings therefore throws
        // NullPointerException, and a null key leaves apiKey out of the body.
        final String apiKey = iSettings.getApiKey();
        final JSONObject jobj = new JSONObject();

        // Null arguments are omitted from the body, since org.json's put removes a key whose value
        // is null.
        jobj.put("userName", userName);
        jobj.put("email", aEmail);
        jobj.put("firstName", aFirstName);
        jobj.put("lasttName", aLastName);
        jobj.put("authenticationProvider", authenticationProvider);
        jobj.put("apiKey", apiKey);
        jobj.put("password", aPassword);
        jobj.put("referrerId", "0");
        jobj.put("clientSettings", "");
        jobj.put("additionalData", "{\"AllowEmailComm\":true}");
        jobj.put("mobileUserType", mobileUserType);
        jobj.put("source", "mobile");
        // These helpers add the same clientVersion, machineId and platform fields to both sign-up
        // and sign-in bodies.
        addClientVersion(jobj);
        addDeviceInfo(jobj);

        if (useFacebook)
            jobj.put("fbExtraInfo", aFacebookExtraInfo);
        if (useGooglePlus)
            jobj.put("googlePlusExtraInfo", aGooglePlusInfo.extraInfo);


        // The JSON text is encoded with the default charset, which is UTF-8 on Android, and posted
        // by doHttpRequest with a JSON content type.
        final String json = doPost(REST_GINGER_URL + SignupCall, jobj.toString().getBytes());
        return SignInResult.resultFromJSON(json);
    }

    public SignInResult signIn(String aUserName, String aPassword, String aFacebookExtraInfo, GooglePlusInfo aGooglePlusInfo) throws Throwable {
        final boolean useFacebook = Utils.hasContent(aFacebookExtraInfo);
        final boolean useGooglePlus = aGooglePlusInfo != null;

        final String authenticationProvider = useFacebook ? "Facebook" : (useGooglePlus ? "GooglePlus" : "GingerUser");
        final String apiKey = iSettings.getApiKey();
        final JSONObject jobj = new JSONObject();

        jobj.put("userName", aUserName);
        jobj.put("authenticationProvider", authenticationProvider);
        jobj.put("apiKey", apiKey);
        jobj.put("password", aPassword);
        jobj.put("source", "mobile");

        addClientVersion(jobj);
        addDeviceInfo(jobj);
        if (useFacebook)
            jobj.put("fbExtraInfo", aFacebookExtraInfo);
        if (useGooglePlus)
            jobj.put("googlePlusExtraInfo", aGooglePlusInfo.extraInfo);

        final String json = doPost(REST_GINGER_URL + SigninCall, jobj.toString().getBytes());
        return SignInResult.resultFromJSON(json);
    }

    public Boolean signOut(String aUserToken) throws Throwable {
        // The token is concatenated into the path without encoding, and the POST has no body. The
        // response is discarded, so true only means the server answered 200; any other status
        // throws instead of returning false.
        doPost(REST_GINGER_URL + SignoutCall +"/"+aUserToken, null);

        return true;
    }

    /**
     * Pairs the existing login with a new one that reuses the same password and takes the email as
     * username. The raw response JSON is returned unparsed.
     */
    public String addAuthenticationToUser(String aExistingUserName, String aEmail, String aPassword, String aExistingAuthenticationProvider, String aNewAuthenticationProvider) throws Throwable {
        final String apiKey = iSettings.getApiKey();
        final JSONObject jobj = new JSONObject();

        jobj.put("apiKey", apiKey);

        final JSONObject auth1 = new JSONObject();
        auth1.put("username",aExistingUserName);
        auth1.put("password",aPassword);
        auth1.put("authenticationProvider", aExistingAuthenticationProvider);

        final JSONObject auth2 = new JSONObject();
        auth2.put("username",aEmail);
        auth2.put("password", aPassword);
        auth2.put("authenticationProvider",aNewAuthenticationProvider);

        jobj.put("existingUserAuthentication",auth1);
        jobj.put("newAuthentication", auth2);

        return doPost(REST_GINGER_URL + AddAuthenticationToUser, jobj.toString().getBytes());
    }

    public Boolean forgotPassword(String aUsername) throws Throwable {
        final String apiKey = iSettings.getApiKey();

        StringBuilder sb = new StringBuilder(256);
        sb.append(REST_SERVER_URL).append(ForgotPasswordCall);

        List<NameValuePair> args = new LinkedList<NameValuePair>();

        args.add(new BasicNameValuePair("apiKey", apiKey));
        args.add(new BasicNameValuePair("username", aUsername));

        sb.append(URLEncodedUtils.format(args, "UTF-8"));
        String json = doGet(sb.toString(),false);
        // Success is judged from the body, not only the status: a 200 response with an
        // 'ExceptionType' key yields false. A non-200 status throws ServerException, and a body
        // that is not a JSON object throws JSONException.
        JSONObject jobject = new JSONObject(json);

        if (jobject.has("ExceptionType")) {
            return false;
        } else {
            return true;
        }
    }

    public GingerWSTask signUpAsync(final String mobileUserType,final String aUserName, final String aEmail, final String aPassword, final String aFirstName, final String aLastName,
                                    final String aFacebookExtraInfo, final GooglePlusInfo aGooglePlusInfo, final GingerWSCallback aCallback) {
        GingerWSTask task = new GingerWSTask(aCallback, "signUp") {
            @Override
            public Object executeTask() throws Throwable {
                return signUp(mobileUserType, aUserName, aEmail, aPassword, aFirstName, aLastName, aFacebookExtraInfo, aGooglePlusInfo);
            }
        };
        task.execute();
        return task;
    }

    public GingerWSTask signInAsync(final String aUserName, final String aPassword, final String aFacebookExtraInfo, final GooglePlusInfo aGooglePlusInfo, final GingerWSCallback aCallback) {
        GingerWSTask task = new GingerWSTask(aCallback, "signIn") {
            @Override
            public Object executeTask() throws Throwable {
                return signIn(aUserName, aPassword, aFacebookExtraInfo, aGooglePlusInfo);
            }
        };
        task.execute();
        return task;
    }

    public GingerWSTask signOutAsync(final String aUserToken,  final GingerWSCallback aCallback) {
        GingerWSTask task = new GingerWSTask(aCallback, "signOut") {
            @Override
            public Object executeTask() throws Throwable {
                return signOut(aUserToken);
            }
        };
        task.execute();
        return task;
    }

    /**
     * Overloads the blocking method through the extra callback parameter; the task's result is the
     * raw response string.
     */
    public GingerWSTask addAuthenticationToUser(final String aExistingUserName, final String aEmail, final String aPassword,
                                                final String aExistingAuthenticationProvider, final String aNewAuthenticationProvider, final GingerWSCallback aCallback) {
        GingerWSTask task = new GingerWSTask(aCallback, "signIn") {
            @Override
            public Object executeTask() throws Throwable {
                return addAuthenticationToUser(aExistingUserName, aEmail, aPassword, aExistingAuthenticationProvider, aNewAuthenticationProvider);
            }
        };
        task.execute();
        return task;
    }

    public GingerWSTask forgotPasswordAsync(final String aUsername, final GingerWSCallback aCallback) {
        GingerWSTask task = new GingerWSTask(aCallback, "forgotPassword") {
            @Override
            public Object executeTask() throws Throwable {
                return forgotPassword(aUsername);
            }
        };
        task.execute();
        return task;
    }


    /**
     * The account calls use the JSON variant and the correction call uses the plain-text one.
     */
    protected String doPost(String aUrl, byte[] postData) throws Throwable {
        return doHttpRequest(aUrl, postData, "POST");
    }
    protected String doPostCorrections(String aUrl, byte[] postData) throws Throwable {
        return doHttpRequestCorrections(aUrl, postData, "POST");
    }
    /**
     * Same flow as doHttpRequest, but declares both the body and the expected reply as text/plain.
     * Neither POST helper checks connectivity, so an offline device fails with an I/O exception
     * from the connection rather than NetworkErrorException. Neither updates
     * iRecentConnectionOpenedAt.
     */
    protected String doHttpRequestCorrections(String aUrl, byte[] postData, String aRequestMethod) throws Throwable {
        InputStream in = null;
        HttpURLConnection connection = null;
        String result = null;
        try {
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(aUrl).openConnection());
            // Fixed 15-second connect and read timeouts whatever the network type; a stalled read
            // throws SocketTimeoutException, which gingerTheTextWithTracker tracks.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(aRequestMethod);
            // Output mode and Content-Length are set only when there is a body, so a null body
            // sends a bare request of the given method.
            if (postData != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Length", Integer.toString(postData.length));
            }
            connection.setRequestProperty("User-Agent", "ginger.keyboard.android "+BuildConfigClass.Companion.getVERSION_NAME());
            connection.setRequestProperty("X-Reverso-Origin","ginger.keyboard.android "+BuildConfigClass.Companion.getVERSION_NAME());
            connection.setRequestProperty("Content-Type", "text/plain");
            connection.setRequestProperty("Accept", "text/plain");
            connection.setUseCaches(false);

            // The body must be written before getResponseCode, because that call sends the request
            // and waits for the status.
            if (postData != null) {
                OutputStream out = connection.getOutputStream();
                out.write(postData);
                out.close();
            }
            int status = connection.getResponseCode();

            if (status == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                result = readFully(in);
            } else {
                throw new ServerException("Http error", connection.getResponseMessage() + " (" + status + ")");
            }
        } finally {
            if (in != null)
                Utils.closeStream(in);
            if (connection != null)
                connection.disconnect();
        }
        return result;
    }


    /**
     * Serves the JSON account calls. Apart from the content headers it matches
     * doHttpRequestCorrections step by step, including the 200-only success rule and the cleanup
     * in finally.
     */
    protected String doHttpRequest(String aUrl, byte[] postData, String aRequestMethod) throws Throwable {
        InputStream in = null;
        HttpURLConnection connection = null;

        String result = null;
        try {
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(aUrl).openConnection());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(aRequestMethod);
            if (postData != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Length", Integer.toString(postData.length));
            }
             connection.setRequestProperty("User-Agent", "ginger.keyboard.android "+BuildConfigClass.Companion.getVERSION_NAME());
            connection.setRequestProperty("X-Reverso-Origin","ginger.keyboard.android "+BuildConfigClass.Companion.getVERSION_NAME());
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setUseCaches(false);

            if (postData != null) {
                OutputStream out = connection.getOutputStream();
                out.write(postData);
                out.close();
            }
            int status = connection.getResponseCode();

            if (status == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                result = readFully(in);
            } else {
                throw new ServerException("Http error", connection.getResponseMessage() + " (" + status + ")");
            }
        } finally {
            if (in != null)
                Utils.closeStream(in);
            if (connection != null)
                connection.disconnect();
        }
        return result;
    }

    /**
     * Adds exactly one authToken pair, with an empty value when no user is signed in, so
     * signed-out requests still carry the key.
     */
    private void appendUserToken(List<NameValuePair> aArgList) {
        if (Pref.getPref().isUserSignedIn()) {
            aArgList.add(new BasicNameValuePair("authToken", Pref.getPref().getUserToken()));
        } else {
            aArgList.add(new BasicNameValuePair("authToken", ""));
        }
    }

    /**
     * Puts clientVersion as an empty string; unlike null, an empty string keeps the key in the
     * body.
     */
    private void addClientVersion(final JSONObject aJson) throws JSONException {
        aJson.put("clientVersion", "");
    }
    /**
     * machineId comes from the UUID stored in Pref; either field is left out of the body when its
     * value is null.
     */
    private void addDeviceInfo(final JSONObject aJson) throws JSONException{
        aJson.put("machineId", Pref.getPref().getUUID());
        aJson.put("platform", PLATFORM_NAME);
    }
}
