package com.evvofen.android.internal.lib.ws;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evvofen.android.internal.BuildConfigClass;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for JSON-over-HTTP calls. Subclasses call doPost and doGet from a background thread,
 * usually inside a GingerWSTask.
 */
public class HttpWS {

    private static final String TAG = "HttpWS";
    private static boolean DBG = false;

    public HttpWS() {}

    /**
     * @param aUrl    - URL to post on.
     * @param aJsonData - Data to post.
     * @return JSON Response as a string.
     */
    protected String doPost(String aUrl, String aJsonData) throws Throwable {
        if (DBG) {
            Log.i(TAG, "doPost to url: " + aUrl + "\nWith data: " + aJsonData);
        }
        String res = null;
        InputStream istream = null;
        HttpURLConnection conn = null;

        try {
            // Encodes with the platform default charset. The Content-Length below is this byte
            // count, not the character count.
            byte[] data = aJsonData.getBytes();

            conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(new URL(aUrl).openConnection());

            //set timeouts
            conn.setConnectTimeout(15000); // 15 sec
            conn.setReadTimeout(15000);

            //add headers
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Both headers carry the same origin string, built from the app version name.
            conn.setRequestProperty("X-Reverso-Origin", "ginger.keyboard.android " + BuildConfigClass.Companion.getVERSION_NAME());
            conn.setRequestProperty("User-Agent",
                    "ginger.keyboard.android " + BuildConfigClass.Companion.getVERSION_NAME());

            //write data to server
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Set from the encoded byte length. A multi-byte character such as "é" adds 2 bytes,
            // not 1.
            conn.setRequestProperty("Content-Length", Integer.toString(data.length));
            conn.setUseCaches(false);
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();

            //get result from server
            int code = conn.getResponseCode();
            String msg = conn.getResponseMessage();
            // Reading the body before the status check lets the error exception carry the server's
            // response text. On HttpURLConnection, an error status usually makes getInputStream
            // throw IOException, so ServerHttpException is reached only for non-error codes that
            // are neither 200 nor 204.
            istream = conn.getInputStream();
            if (istream != null) {
                res = readFully(istream);
            }
            if (DBG) {
                Log.i(TAG, "Http code " + msg + " - " + code + ". Response is: " + res);
            }
            // 204 is accepted, so the returned string can be empty.
            if (code != 200 && code != 204) {
                throw new ServerHttpException(aUrl, code, msg, res);
            }
        } finally {
            // Runs on success and on any throw, so the stream and connection are always released.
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
     */
    protected String doGet(String aUrl) throws Throwable {
        InputStream is = null;
        HttpURLConnection urlConnection = null;
        try {
            if (DBG) {
                Log.i(TAG, "doGet from url: " + aUrl);
            }
            URL url = new URL(aUrl);
            urlConnection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setRequestMethod("GET");
            //set timeouts
            urlConnection.setConnectTimeout(12000); // 12 sec
            urlConnection.setReadTimeout(12000);
            //set web services request headers
            urlConnection.setRequestProperty("X-Reverso-Origin", "ginger.keyboard.android " + BuildConfigClass.Companion.getVERSION_NAME());
            urlConnection.setRequestProperty("User-Agent",
                    "ginger.keyboard.android " + BuildConfigClass.Companion.getVERSION_NAME());
            urlConnection.setRequestProperty("Accept", "application/json");
            //connect
            urlConnection.connect();

            int responeCode = urlConnection.getResponseCode();
            String responeMessage = urlConnection.getResponseMessage();
            // The status is checked before opening the body, so a rejected call reports an empty
            // response text.
            if (responeCode != HttpURLConnection.HTTP_OK && responeCode != HttpURLConnection.HTTP_NO_CONTENT) {
                throw new ServerHttpException(aUrl, responeCode, responeMessage, "");
            }
            if (DBG) {
                Log.i(TAG, "GingerStoreWS - Http result: " + responeCode + " - " + responeMessage);
            }
            is = urlConnection.getInputStream();
            String txt = readFully(is);
            if (DBG) {
                Log.i(TAG, "Recv:");
                Log.i(TAG, txt);
            }
            return txt;
        } finally {
            if (is != null) {
                Utils.closeStream(is);
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Reads until end of stream in 4096-byte chunks and decodes the whole body as UTF-8. Decoding
     * only at the end keeps a multi-byte character split across two chunks intact.
     */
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

    /**
     * @param aContext the application's context.
     * @return A JSON Object with device info.
     */
    private JSONObject getDeviceInfo(Context aContext) {
        JSONObject data = new JSONObject();
        String isp = null;
        TelephonyManager manager = (TelephonyManager)aContext.getSystemService(Context.TELEPHONY_SERVICE);
        // "isp" stays null when there is no telephony service.
        if (manager != null) {
            isp = manager.getSimOperator();
        }
        try {
            data.put("manufacturer", Build.MANUFACTURER);
            data.put("model", Build.MODEL);
            data.put("deviceVersion", Build.VERSION.RELEASE);
            data.put("deviceType", Utils.isTabletLarge(aContext) ? 1 : 0);
            data.put("locale", aContext.getResources().getConfiguration().locale.toString());
            data.put("isp", isp);
            data.put("connectedToWifi", NetworkUtils.isConnectedToWiFi(aContext));
        } catch (JSONException ignore) {
        }
        return data;
    }

    /**
     * Runs executeTask off the main thread and reports back on the main thread. onLoad(true) comes
     * first, then either onCancelled, or onLoad(false) followed by onSuccess or onFailure.
     */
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
                // Any Throwable is caught and stored, so a failure never escapes the background
                // thread.
                iResult = executeTask();
            } catch (Throwable t) {
                Log.w(TAG, "exception during " + iCallName + " !", t);
                iError = t;
            }
            // Not in a finally block, but the catch above makes sure this line is reached.
            threadNamer.finish();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (iCallback == null) {
                return;
            }
            // This check runs alongside the onCancelled override below, which also sends
            // onLoad(false).
            if (isCancelled()) {
                iCallback.onCancelled();
                return;
            }
            iCallback.onLoad(false);
            // A task that returns null and does not throw gets only onLoad(false), with neither
            // onSuccess nor onFailure.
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
