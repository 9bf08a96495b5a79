/*
 * Asks a remote resale service to apply a package to one email address. resell builds the
 * operation path and a JSON body holding that single address. doPost sends the body over an
 * instrumented HttpURLConnection, and readFully turns the reply into a UTF-8 string for
 * ResellResults to parse. Each call opens and disconnects its own connection, so no state is
 * shared between calls beyond the constants.
 */
package com.evvofen.android.internal.lib.ws;

import com.evvofen.android.internal.BuildConfigClass;
import com.evvofen.android.internal.lib.ws.response.ResellResults;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerException;
import com.evvofen.android.internal.utils.Utils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResellerWS {
    private final String TAG = "ResellerWS";
    private final boolean DBG = false;

    public static final String PACKAGE_ID_PREMIUM_ONE_TIME = "a74d257b-000e-4517-89bf-a21300cbbba8";

    private static final String ResellerId = "YOUR_RESELLER_ID";
    /**
     * resell fills the two angle-bracket tokens with plain String.replace, so the reseller id and
     * the package id go into the path exactly as given, with no URL encoding.
     */
    private static final String ResellersCall = "/ResellersAPI/jsonSecured/v1/Resellers/<ResellerId>/Operations/<OperationId>/Perform";

    public ResellResults resell(String aEmail, String aPackageId) throws Throwable {
        
        final String serviceUrl = "https://umservices.keyboardco.example" + ResellersCall;
        final String urlString = new StringBuilder(256).append(serviceUrl).toString();
        String urlCall = urlString.replace("<ResellerId>", ResellerId).replace("<OperationId>", aPackageId);
        JSONArray arr = new JSONArray();
        // The body becomes {"emails":[aEmail]}, a one-element array whose only slot is index 0.
        arr.put(0, aEmail);
        JSONObject obj = new JSONObject();
        obj.put("emails", arr);

        String json = new String(obj.toString());
        // The bytes sent are whatever Utils.getCleanedJsonString returns for the serialized
        // object, not obj.toString() itself.
        json = Utils.getCleanedJsonString(json);
        // doPost measures this array for content-length, so the header counts bytes, not
        // characters: "é" adds 2.
        final byte[] body = json.getBytes("UTF-8");
        // ResellResults parses only a 200 body; any other status or I/O failure propagates out of
        // doPost as a throwable.
        return ResellResults.resultFromString(doPost(urlCall, body));
    }

    /**
     * Returns the whole response body. Any status other than 200 throws ServerException carrying
     * the server's message and code, for example "Not Found (404)".
     */
    private String doPost(final String aUrl, final byte[] postData) throws Throwable {
        InputStream is = null;
        HttpURLConnection httpCon = null;
        try {
            // instrument wraps the connection for Firebase Performance network tracing. The cast
            // back to HttpURLConnection needs aUrl to be an http or https URL.
            final HttpURLConnection conn = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(new URL(aUrl).openConnection());
            httpCon = conn;
            conn.setConnectTimeout(12000);
            conn.setReadTimeout(12000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The length is set explicitly from postData, so exactly these bytes must be written
            // below or the declared length is wrong.
            conn.setRequestProperty("content-length", Integer.toString(postData.length));
            conn.setRequestProperty("content-type", "application/json");
            conn.setRequestProperty("X-Reverso-Origin", "acme.keyboard.android " + BuildConfigClass.Companion.getVERSION_NAME());
            conn.setRequestProperty("User-Agent", "acme.keyboard.android " + BuildConfigClass.Companion.getVERSION_NAME());

            final OutputStream os = conn.getOutputStream();
            os.write(postData);
            // Closing the stream ends the request body before getResponseCode reads the reply.
            os.close();

            final int resCode = conn.getResponseCode();
            if (resCode != 200) {
                throw new ServerException("Http error", conn.getResponseMessage() + " (" + resCode + ")");
            }
            is = conn.getInputStream();
            final String responseStringData = readFully(is);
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
     * Drains the stream in 4096-byte chunks until read returns -1, then decodes all collected
     * bytes at once as UTF-8, so a multi-byte character split across two chunks still decodes
     * correctly. The caller closes aInputStream.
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
