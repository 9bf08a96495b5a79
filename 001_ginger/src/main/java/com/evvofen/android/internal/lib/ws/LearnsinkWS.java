package com.evvofen.android.internal.lib.ws;

import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerException;
import com.evvofen.android.internal.utils.Utils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the learnsink service.
 */
public class LearnsinkWS
{
    private static final String UserRegister = "/user_register?";
    private static final String UpdateApproveStats = "/update_approve_stats?";
    private final String TAG = "LearnsinkWS";
    private final boolean DBG = false;

    /**
     * @param aUrl URL to get from.
     * @return JSON Response as a string.
     */
    private String doGet(String aUrl) throws Throwable {
        InputStream is = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(aUrl);
            urlConnection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestMethod("GET");
            //set timeouts
            urlConnection.setConnectTimeout(12000); // 12 sec
            urlConnection.setReadTimeout(12000);
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            // A 500 passes this check so its body can be read. HttpURLConnection usually throws
            // IOException from getInputStream on such a status.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != 500) {
                throw new ServerException("Http error", urlConnection.getResponseMessage() + " (" + responseCode + ")");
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

    public void userRegister() throws Throwable {
    }

    public void updateApproveStats(final CorrectionEntry[] aCorrections) {
    }

    /**
     * One correction: the corrected word, the original fragment, and its from/to positions. The
     * fields default to an empty string and 0.
     */
    public static class CorrectionEntry {
        public String correctWord = "";
        public String incorrectWord = "";
        public int from = 0;
        public int to = 0;

        /**
         * Generates a json object describing a single correction.
         * @return json object which will be sent to webservice.
         * @throws JSONException */
        JSONObject toJSONObject() throws JSONException
        {
            // The keys are the names the web service expects. A renamed key no longer matches what
            // the service reads.
            JSONObject json	= new JSONObject();
            json.put("correction", this.correctWord);
            json.put("fragment", this.incorrectWord);
            json.put("from", this.from);
            json.put("to", this.to);
            return json;
        }
    }

}
