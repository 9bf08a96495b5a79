/*
 * Posts user-state notifications to a remote notification service. Each public Async method starts
 * a new thread that runs the matching blocking method and logs any throwable instead of throwing
 * it. The blocking methods call post, which fills the email or device-id placeholders from Pref,
 * builds a JSON body with createPayload and sends it with doPost. If the preference a path needs
 * is empty, the request is skipped without any error. The static APP_NAME, when set, is added to
 * bodies built with the envelope flag on.
 */
package com.evvofen.android.internal.lib.ws;

import android.util.Log;

import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.http.URLEncodedUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnsWS {
    /**
     * Tag for the warnings logged when a background call fails.
     */
    private static final String TAG = UnsWS.class.getSimpleName();

    /**
     * Tokens inside call paths. createUrl replaces each one with the URL-encoded value read from
     * Pref.
     */
    private static final String EMAIL_PLACEHOLDER = "<email>";
    private static final String APID_PLACEHOLDER = "<apid>";
    private static final boolean DBG = false;

    /**
     * While this is null, createPayload omits the appName key.
     */
    public static String APP_NAME;

    private static final String PLATFORM_NAME = "android";

    public static final String KEYBOARD_STATE_ENABLE = "enable";
    public static final String KEYBOARD_STATE_DISABLE = "disable";

    public static final String KEYBOARD_STATE_DEFAULT = "setDefault";
    public static final String KEYBOARD_STATE_NOT_DEFAULT = "unsetDefault";

    private static final String UpdateClientVersionCall = "/update-mobile-client-ver/<apid>";
    private static final String MobileRegisterCall = "/mobile-register/<apid>";
    private static final String MobileCountryCall = "/mobile-country/<apid>";
    private static final String MobileFirstLoginCall = "/mobile-first-login/<apid>";
    private static final String MobileKeyboardEventCall = "/mobile-keyboard-event/<apid>";
    private static final String MobileInviteFriendCall = "/mobile-invite-friend/<apid>";
    private static final String MobileShareTextCall = "/mobile-share-text/<apid>";
    private static final String MobileRegistrationCall = "/mobile-registration/<apid>";

    /**
     * The corrections methods below post each of these four paths with no arguments and with the
     * envelope flag off.
     */
    private static final String MobileCorrectionsBlocked = "/<email>/mobile-corrections-blocked";
    private static final String MobileCorrectionsPurchaseFailedOrCanceled = "/<email>/mobile-corrections-purchase-failed-or-canceled"; 
    private static final String MobileCorrectionsPurchased = "/<email>/mobile-corrections-purchased";
    private static final String MobileCorrectionsCapacityWarningPopup = "/<email>/mobile-corrections-capacity-warning-popup";

    public void updateClientVersionAsync() {
    }

    /**
     * Returns at once: the request runs on a new, unpooled thread, and a failure only reaches the
     * log as a warning.
     */
    public void correctionsBlockedAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.setThreadName(this);
                try {
                    correctionsBlocked();
                } catch (Throwable t) {
                    Log.w(TAG, "correctionsBlocked failed", t);
                }
            }
        }).start();
    }

    public void correctionsPurchaseFailedOrCanceledAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.setThreadName(this);
                try {
                    correctionsPurchaseFailedOrCanceled();
                } catch (Throwable t) {
                    Log.w(TAG, "correctionsPurchaseFailedOrCanceled failed", t);
                }
            }
        }).start();
    }

    public void correctionsCapacityWarningPopupAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.setThreadName(this);
                try {
                    correctionsCapacityWarningPopup();
                } catch (Throwable t) {
                    Log.w(TAG, "correctionsCapacityWarningPopup failed", t);
                }
            }
        }).start();
    }

    public void correctionsPurchasedAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.setThreadName(this);
                try {
                    correctionsPurchased();
                } catch (Throwable t) {
                    Log.w(TAG, "correctionsPurchased failed", t);
                }
            }
        }).start();
    }

    public void updateClientVersion() throws Throwable {
    }

    public static void sendMobileRegister() {
    }

    public static void sendMobileCountry() {
    }

    public static void sendMobileFirstLogin() {
    }

    public void mobileRegister() throws Throwable {
    }

    public void mobileCountry() throws Throwable {
    }

    public void mobileFirstLogin() throws Throwable {
    }

    public void mobileKeyboardEvent(final String aEvent) throws Throwable {
    }

    public static void sendMobileInviteFriend() {
    }

    public static void sendMobileShareText() {
    }

    public void mobileInviteFriend() throws Throwable {
    }

    public void mobileShareText() throws Throwable {
    }

    public static void sendMobileRegistration() {
    }

    public void mobileRegistration() throws Throwable {
    }

    public void correctionsBlocked() throws Throwable {
        // With null arguments and the envelope off, createPayload returns "{}", so the body is an
        // empty JSON object.
        post(MobileCorrectionsBlocked, null, false);
    }

    public void correctionsPurchaseFailedOrCanceled() throws Throwable {
        post(MobileCorrectionsPurchaseFailedOrCanceled, null, false);
    }

    public void correctionsPurchased() throws Throwable {
        post(MobileCorrectionsPurchased, null, false);
    }

    private void correctionsCapacityWarningPopup() throws Throwable {
        post(MobileCorrectionsCapacityWarningPopup, null, false);
    }

    /**
     * Defaults the envelope flag to true, so the body also gets platform and, when set, appName.
     */
    private void post(final String aCall, final Map<String, Object> aArgs) throws Throwable {
        post(aCall, aArgs, true);
    }

    private void post(final String aCall, final Map<String, Object> aArgs, final boolean aSendReversoEnvelope) throws Throwable {
        final String urlString = createUrl(aCall);
        // A null URL means a preference the path needs is empty. The post is dropped silently, so
        // callers cannot tell a skipped post from a sent one.
        if (null == urlString) {
            return;
        }
        final String data = createPayload(aArgs, aSendReversoEnvelope);
        // The response body is discarded; only a non-200 status or an I/O failure reaches the
        // caller.
        doPost(urlString, data);
    }

    /**
     * Copies aArgs into a JSONObject, or starts from an empty one. With the envelope on, args
     * {"event":"x"} and APP_NAME null give {"event":"x","platform":"android"}. Because put
     * replaces, "platform" overrides any key of that name in aArgs.
     */
    private String createPayload(final Map<String, Object> aArgs, final boolean aSendReversoEnvelope) throws JSONException {
        final JSONObject content = aArgs != null ? new JSONObject(aArgs) : new JSONObject();
        if (aSendReversoEnvelope) {
            content.put("platform", PLATFORM_NAME);
            if (null != APP_NAME) {
                content.put("appName", APP_NAME);
            }
        }
        return content.toString();
    }

    /**
     * Example: "/<email>/mobile-corrections-blocked" with a stored email becomes the host followed
     * by "/", the encoded email and "/mobile-corrections-blocked". Null is returned whenever
     * Utils.isEmpty reports the needed preference empty.
     */
    private String createUrl(final String aUrl) throws JSONException {
        String url = aUrl;
        if (url.contains(EMAIL_PLACEHOLDER)) {
            final String gingerUserID = Pref.getPref().getUserEmail();
            if (Utils.isEmpty(gingerUserID)) {
                return null;
            }
            // replaceAll takes a regular expression, but "<email>" and "<apid>" contain no special
            // characters, so they match literally.
            url = url.replaceAll(EMAIL_PLACEHOLDER, URLEncodedUtils.encode(gingerUserID, "UTF-8"));
        }
        if (url.contains(APID_PLACEHOLDER)) {
            final String apid = Pref.getPref().getAPID();
            if (Utils.isEmpty(apid)) {
                return null;
            }
            url = url.replaceAll(APID_PLACEHOLDER, URLEncodedUtils.encode(apid, "UTF-8"));
        }
        return "https://uns.keyboardco.example" + url;
    }

    /**
     * Uses 15-second connect and read timeouts. A non-200 status throws ServerHttpException
     * carrying the URL and the code.
     */
    private String doPost(final String aUrl, final String aJsonData) throws Throwable {
        InputStream is = null;
        HttpURLConnection httpCon = null;
        try {
            // On Android the default charset is UTF-8, which matches the charset declared in
            // Content-Type below.
            final byte[] postData = aJsonData.getBytes();
            final HttpURLConnection conn = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(new URL(aUrl).openConnection());
            httpCon = conn;
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Length", Integer.toString(postData.length));

            // Turns off caching so each notification goes to the server instead of being answered
            // from a cache.
            conn.setUseCaches(false);
            final OutputStream os = conn.getOutputStream();
            os.write(postData);
            os.close();
            final int resCode = conn.getResponseCode();
            if (resCode != 200) {
                throw new ServerHttpException(aUrl, resCode, "Http error code " + resCode, "");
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
     * Collects all bytes up to end of stream, then decodes them once as UTF-8; the caller closes
     * aInputStream.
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
