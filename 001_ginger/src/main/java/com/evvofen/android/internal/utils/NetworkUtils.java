/*
 * Static helpers that report the device's connectivity, radio and carrier details through the
 * system ConnectivityManager and TelephonyManager, and that turn network exceptions and cellular
 * type codes into strings. They also run HTTP GET requests. The shorter doGet overloads funnel
 * into the five-argument one. That method opens an instrumented HttpURLConnection, applies
 * timeouts, headers and optional Basic authentication, and returns null, raw bytes or UTF-8 text
 * according to DataType. doGetAsync runs that same path on a new thread and drops any error, and
 * no state is shared between calls apart from the constant log flags.
 */
package com.evvofen.android.internal.utils;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.evvofen.android.internal.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

public class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    private static final boolean DBG = false;

    /**
     * True only when an active network exists and is fully connected; a network that is still
     * connecting gives false here, unlike isOnline.
     */
    public static boolean isConnected(Context aContext) {
        ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Looser than isConnected: an active network that is still connecting also counts as online.
     */
    public static boolean isOnline(Context aContext) {
        ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * Reads the global airplane-mode setting, treating an absent value as 0, so any nonzero value
     * means on.
     */
    public static boolean isAirplaneModeOn(Context aContext) {
        return Settings.System.getInt(aContext.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Checks whether the current default network carries the Wi-Fi transport; a missing
     * connectivity service or no active network gives false.
     */
    public static boolean isConnectedToWiFi(Context aContext) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                final Network activeNetwork = connManager.getActiveNetwork();
                if (activeNetwork != null) {
                    final NetworkCapabilities networkCapabilities = connManager.getNetworkCapabilities(activeNetwork);
                    // If getNetworkCapabilities returns null, this line throws, and the catch
                    // below turns that into false, as it does for any other exception.
                    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Reports whether the system considers the default data network to be in its active,
     * transmitting state, not whether a connection exists.
     */
    public static boolean isNetworkActive(Context aContext) {
        ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.isDefaultNetworkActive();
    }

    /**
     * Returns the ISO country code of the registered mobile network as reported by
     * TelephonyManager, not the device locale.
     */
    public static String getCountryCode(Context aContext) {
        TelephonyManager telephonyManager = ((TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getNetworkCountryIso();
    }

    public static String getNetworkOperatorName(Context aContext) {
        TelephonyManager telephonyManager = ((TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * Airplane mode is checked first, so a device in airplane mode with Wi-Fi switched back on
     * still reports "AirplaneMode".
     */
    public static String getConnectionTypeAsString(Context aContext) {
        if (isAirplaneModeOn(aContext)) {
            return "AirplaneMode";
        }
        if (isConnectedToWiFi(aContext)) {
            return "WiFi";
        }
        // Any other state, including cellular data or no connection at all, yields an empty
        // string.
        return "";
    }

    /**
     * Appends the TelephonyManager type name to the "Cellular_" prefix, e.g. NETWORK_TYPE_LTE
     * gives "Cellular_LTE"; a code not listed in the switch leaves the bare prefix "Cellular_".
     */
    public static String getCellularConnectionTypeAsString(int aDataNetworkType) {
        String result = "Cellular_";
        switch (aDataNetworkType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                result += "UNKNOWN";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                result += "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                result += "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                result += "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                result += "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                result += "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                result += "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                result += "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                result += "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                result += "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                result += "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                result += "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                result += "EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                result += "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                result += "EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                result += "HSPAP";
                break;
        }
        return result;
    }

    /**
     * Picks a localized message by exception type: NetworkErrorException maps to the offline text,
     * and both SocketTimeoutException and UnknownHostException map to the socket-timeout text. Any
     * other throwable gets the general network message when aAllreadyChecked is true, and the
     * short general message otherwise.
     */
    public static String internetExceptionToReadableMessage(Context aContext, Throwable aException, boolean aAllreadyChecked) {
        String message;
        if (aException instanceof NetworkErrorException) {
            message = aContext.getString(R.string.ginger_sdk_dialog_error_device_offline);
        } else if (aException instanceof SocketTimeoutException) {
            message = aContext.getString(R.string.ginger_sdk_dialog_error_socket_timeout);
        } else if (aException instanceof UnknownHostException) {
            message = aContext.getString(R.string.ginger_sdk_dialog_error_socket_timeout);
        } else {
            message = aContext.getString(aAllreadyChecked ? R.string.ginger_sdk_dialog_error_network_general
                    : R.string.ginger_sdk_dialog_error_general_short);
        }
        return message;
    }

    /**
     * Starts a fresh named thread for each call and performs a GET without reading the body; every
     * throwable is caught, and with DBG false it is not even logged.
     */
    public static void doGetAsync(final String aUrl, final int aTimeoutMS) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                Utils.setThreadName(this);
                try {
                    doGet(aUrl, aTimeoutMS);
                } catch (Throwable t) {
                    if (DBG) Log.e(TAG, "Error in sending get !", t);
                }
            }
        });
        thread.setName("NetworkUtils.doGetAsync");
        thread.start();
    }

    /**
     * DataType.DontRead still sends the request, then returns null unless the request throws.
     */
    public static Object doGet(String aUrl, int aTimeoutMS) throws Throwable {
        return doGet(aUrl, aTimeoutMS, DataType.DontRead);
    }

    public static Object doGet(String aUrl, int aTimeoutMS, DataType aReadResponse) throws Throwable {
        return doGet(aUrl, aTimeoutMS, aReadResponse, null, null);
    }

    /**
     * Order matters: timeouts, headers and Authorization must all be set before connect(), because
     * HttpURLConnection rejects request-property changes once connected.
     */
    public static Object doGet(String aUrl, int aTimeoutMS, DataType aReadResponse, Map<String, String> aHttpHeaders, AuthWith aAuthWith) throws Throwable {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            if (DBG) Log.d(TAG, "Start get from " + aUrl);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(aUrl).openConnection());
            connection.setRequestMethod("GET");
            // The same value in milliseconds bounds both connecting and each read wait; a stall
            // beyond it surfaces as SocketTimeoutException.
            connection.setConnectTimeout(aTimeoutMS);
            connection.setReadTimeout(aTimeoutMS);
            if (aHttpHeaders != null) {
                for (Map.Entry<String, String> entry : aHttpHeaders.entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // This is applied after the caller's headers and uses setRequestProperty, so it
            // replaces any Authorization entry from aHttpHeaders. The value is "Basic " plus the
            // Base64 of "username:password", encoded without line breaks.
            if (aAuthWith != null) {
                String auth = aAuthWith.username + ":" + aAuthWith.password;
                String basicAuth = "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                connection.setRequestProperty("Authorization", basicAuth);
            }

            if (DBG) Log.d(TAG, "Get, Dunning conenction.connect()");
            connection.connect();

            // getResponseCode sends the request and waits for the status line, so even DontRead
            // calls reach the server before returning.
            int responseCode = connection.getResponseCode();

            // In DontRead mode the status is never checked, so a 404 or 500 still returns null; in
            // the other modes, anything but 200 becomes an HttpErrorException.
            if (aReadResponse == DataType.DontRead) {
                return null;
            } else if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new HttpErrorException(responseCode, connection.getResponseMessage());
            }

            // Reached only for Text or Bytes with a 200 status, and the whole body is buffered in
            // memory.
            inputStream = connection.getInputStream();
            byte[] bytes = readFully(inputStream);
            if (aReadResponse == DataType.Bytes) {
                return bytes;
            } else {
                // Text mode decodes the body as UTF-8 regardless of any charset the server
                // declares.
                String response = new String(bytes, "UTF-8");
                if (DBG) Log.d(TAG, "Get, response: " + response);

                return response;
            }

        } finally {
            // Runs on success and on any throw, closing the body stream before releasing the
            // connection.
            if (inputStream != null) {
                Utils.closeStream(inputStream);
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies the stream into memory in 4096-byte chunks until read returns -1; the input stream
     * itself is left for the caller to close.
     */
    private static byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int length;
            byte[] bytes = new byte[4096];
            while ((length = inputStream.read(bytes)) != -1) {
                baos.write(bytes, 0, length);
            }
            return baos.toByteArray();

        } finally {
            Utils.closeStream(baos);
        }
    }

    /**
     * DontRead returns null after the request, Text returns a UTF-8 String, and Bytes returns the
     * raw byte array.
     */
    public enum DataType {
        DontRead,
        Text,
        Bytes
    }

    /**
     * Credentials joined as username:password to build the Basic Authorization header in doGet.
     */
    public static class AuthWith {
        public String username;
        public String password;

        public AuthWith(String aUsername, String aPassword) {
            username = aUsername;
            password = aPassword;
        }
    }

    /**
     * Thrown by doGet for a non-200 status when the body is to be read. The message reads e.g.
     * "Http error code 404 - Not Found", while code and errorMessage keep the two parts
     * separately.
     */
    public static class HttpErrorException extends Exception {
        public int code;
        public String errorMessage;

        public HttpErrorException(int responseCode, String aResponseMessage) {
            super("Http error code " + responseCode + " - " + aResponseMessage);
            code = responseCode;
            errorMessage = aResponseMessage;
        }
    }
}
