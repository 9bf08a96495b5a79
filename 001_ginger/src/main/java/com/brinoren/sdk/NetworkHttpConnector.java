package com.brinoren.sdk;

import com.talrevan.engagement.UtilsLogger;
import com.talrevan.engagement.EnumResponseType;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Performs calls to a specified URL
 */
class NetworkHttpConnector {
    private static final String LOG_TAG = NetworkHttpConnector.class.getSimpleName();

    // Default max retry attempt if timed out or io exception occurred
    public static final int DEFAULT_MAX_RETRY = 1;

    /**
     * Read once when each connector is constructed, so changing it later affects only connectors
     * created after the change, never ones already built.
     */
    public static int GLOBAL_CONNECTION_TIMEOUT = 15000;
    public static int GLOBAL_MAX_RETRY = DEFAULT_MAX_RETRY;
    public static final String CONTENT_TYPE_APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    public static final String CHARSET_UTF_8 = "UTF-8";
    public static final int DEFAULT_CONN_TIMEOUT = 15000;

    private static final boolean IGNORE_SSL = true;

    private boolean mIsUsingGzip;
    private boolean mEncodeUrl;
    private boolean mIsFollowingRedirects;
    private int mMaxRetry = DEFAULT_MAX_RETRY;
    /**
     * The url we connect to
     */
    private String mUrl;
    /**
     * The headers we use
     */
    private Map<String, String> mHeaders;
    /**
     * The concerted cookies string
     */
    private String mCookies;
    /**
     * The connection timeout
     */
    private int mTimeout;


    /**
     * Private constructor
     *
     * @param url The url we connect to
     */
    private NetworkHttpConnector(String url) {
        mUrl = url;
        // Copied from the static defaults here, so later calls to setGlobalTimeout or
        // setGlobalMaxRetry leave this instance untouched.
        mTimeout = GLOBAL_CONNECTION_TIMEOUT;
        mIsFollowingRedirects = true;
        mHeaders = new HashMap<String, String>();
        mIsUsingGzip = false;
        mMaxRetry = GLOBAL_MAX_RETRY;
        mEncodeUrl = false;
    }

    /**
     * @param url The url we connect to
     * @return An instance of NetworkHttpConnector
     */
    public static NetworkHttpConnector newRequest(String url) {
        return new NetworkHttpConnector(url);
    }

    /**
     * Sets the connection timeout used by newly created connectors
     *
     * @param aTimeout The timeout in milliseconds
     */
    public static void setGlobalTimeout(final int aTimeout) {
        GLOBAL_CONNECTION_TIMEOUT = aTimeout;
    }

    /**
     * Sets the maximum retry amount used by newly created connectors
     *
     * @param aMaxRetry The maximum retry amount
     */
    public static void setGlobalMaxRetry(final int aMaxRetry) {
        GLOBAL_MAX_RETRY = aMaxRetry;
    }

    /**
     * Perform a POST call
     *
     * @param aBody     The POST message
     * @param aRequest  NetworkRequest reference
     * @param aListener The request listener
     */
    public NetworkResponse post(byte[] aBody, NetworkRequest aRequest, INetworkRequestListener aListener) {
        // Wrapping the bytes in a ByteArrayInputStream gives a stream that supports reset(), which
        // the redirect path relies on to resend the body.
        return execute(true, new ByteArrayInputStream(aBody), aRequest, aListener);
    }

    /**
     * Perform a POST call
     *
     * @param aBody     The POST message as an InputStream
     * @param aRequest  NetworkRequest reference
     * @param aListener The request listener
     */
    public NetworkResponse post(final InputStream aBody, final NetworkRequest aRequest, final INetworkRequestListener aListener) {
        return execute(true, aBody, aRequest, aListener);
    }

    /**
     * Perform a get call
     *
     * @param aRequest  NetworkRequest reference
     * @param aListener The request listener
     */
    public NetworkResponse get(final NetworkRequest aRequest, final INetworkRequestListener aListener) {
        return execute(false, null, aRequest, aListener);
    }

    /**
     * Executes a http method
     *
     * @param isPostRequest  A flag stating if the method is POST or GET
     * @param aBody    The POST body
     * @param aRequest NetworkRequest reference
     * @param mListener The request listener
     */
    private NetworkResponse execute(final boolean isPostRequest, final InputStream aBody, final NetworkRequest aRequest, final INetworkRequestListener mListener) {

        // Encoding goes into a local copy, so mUrl stays as given and a retry encodes it only once.
        String requestUrl = mUrl;
        if (mEncodeUrl) {
            // Encode the url
            try {
                URL rawUrl = new URL(mUrl);
                requestUrl = new java.net.URI(rawUrl.getProtocol(), rawUrl.getUserInfo(), rawUrl.getHost(), rawUrl.getPort(), rawUrl.getPath(), rawUrl.getQuery(), rawUrl.getRef()).toASCIIString();
            } catch (Exception e) {
                UtilsLogger.e(LOG_TAG, e.getMessage());
            }
        }

        NetworkResponse result = new NetworkResponse();

        try {
            URL url = new URL(requestUrl);
            final HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Must run before any timeout, header or method call, because those are applied to
            // whichever socket factory and verifier are set at this point.
            handleSslConnection(conn);

            conn.setConnectTimeout(mTimeout);
            conn.setReadTimeout(mTimeout);
            conn.setInstanceFollowRedirects(mIsFollowingRedirects);

            // Set headers
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }

            if (isPostRequest) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                // A POST with a null body still sets doOutput and is sent with an empty body.
                if (aBody != null) {

                    OutputStream os = conn.getOutputStream();
                    int count;
                    byte[] buffer = new byte[4096];

                    // The loop stops on a read of 0 as well as on -1, so a stream that returns 0
                    // before its end truncates the body.
                    while ((count = aBody.read(buffer)) > 0) {
                        os.write(buffer, 0, count);
                    }
                }
            } else {
                conn.setRequestMethod("GET");
            }

            // Prepare the reader
            InputStream is;

            // Getting the input stream here is what sends the request and waits for the response,
            // so getResponseCode below returns a cached value.
            if (mIsUsingGzip) {
                is = new BufferedInputStream(new GZIPInputStream(conn.getInputStream()), 512);
            } else {
                is = new BufferedInputStream(conn.getInputStream(), 512);
            }

            int responseCode = conn.getResponseCode();

            // Handle redirect
            if (shouldFollowRedirect(responseCode)) {

                String location = conn.getHeaderField("Location");
                String cookies = conn.getHeaderField("Set-Cookie");

                // Rewind the body so it can be sent again to the new location
                if (aBody != null) {
                    aBody.reset();
                }
                result = isPostRequest
                        ? newRequest(location).setCookies(cookies).post(aBody, aRequest, mListener)
                        : newRequest(location).setCookies(cookies).get(aRequest, mListener);
            }

            // Read all bytes
            else {

                ByteArrayOutputStream buff = new ByteArrayOutputStream();
                int currentRead;
                byte[] bytes = new byte[256];
                // The whole body is buffered in memory before it is returned, so the response size
                // is limited only by the heap.
                while ((currentRead = is.read(bytes)) != -1) {
                    buff.write(bytes, 0, currentRead);
                }

                // Finally, set the bytes
                result.setResponseBytes(buff.toByteArray());
                result.setResponseCode(responseCode);
                result.setHeaders(conn.getHeaderFields());
                result.setSslHeaders(extractSslHeaders(conn));
                result.setRequestType(aRequest.getRequestType());
                // SUCCESS marks only that a response was read, whatever its status code; callers
                // must check the response code themselves.
                result.setResponseType(EnumResponseType.SUCCESS);
                result.setExtraData(aRequest.getExtraData());
                result.setListener(mListener);
            }

        } catch (Exception e) {

            // A retry first rewinds the body stream; a POST body that cannot be rewound is not
            // retried.
            if(shouldRetry(e) && rewindBody(aBody)) {
                // Recursive call on the same instance; mMaxRetry is counted down on each failure,
                // so at most mMaxRetry extra attempts are made. Example: 1 means two attempts in
                // all.
                result = execute(isPostRequest, aBody, aRequest, mListener);
            }
            else {
                // Set the occurred error (if any)
                result.addError(e.getMessage());
                result.setRequestType(aRequest.getRequestType());
                result.setResponseType(EnumResponseType.FAILED);
                result.setExtraData(aRequest.getExtraData());
                result.setListener(mListener);
            }
        }

        return result;
    }

    /**
     * Rewinds the POST body for a retry
     *
     * @param aBody The POST body, null for a GET
     * @return boolean True if there is no body or it was rewound, otherwise false
     */
    private boolean rewindBody(final InputStream aBody) {
        if (aBody == null) {
            return true;
        }
        try {
            aBody.reset();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Checks for redirections
     *
     * @param aResponseCode The http response code
     * @return boolean True if redirection needed, otherwise false
     */
    private boolean shouldFollowRedirect(final int aResponseCode) {
        return this.mIsFollowingRedirects && aResponseCode != 200 && (aResponseCode == 302 || aResponseCode == 301 || aResponseCode == 303);
    }

    /**
     * Consumes one retry attempt and checks whether the failure is retryable
     *
     * @param aException The exception
     * @return boolean True if the request should be retried, otherwise false
     */
    private boolean shouldRetry(final Exception aException) {
        boolean shouldRetry = false;

        // Post-decrement: the check uses the old value. With a value of 1 one retry is allowed and
        // the counter drops to 0, after which the next failure stops.
        if (mMaxRetry-- >= 1) {

            boolean isIOException = aException instanceof IOException;
            boolean isTimeoutException = aException instanceof TimeoutException;

            // Only I/O and timeout failures are retried; parsing or runtime errors fail at once
            // but still use up one attempt.
            if (isIOException || isTimeoutException) {
                shouldRetry = true;
            }
        }

        return shouldRetry;
    }

    /**
     * Set the flag indicating if the urls should be encoded prior to usage
     *
     * @param aShouldEncode True if encode, otherwise false
     */
    public NetworkHttpConnector setEncodeUrl(final boolean aShouldEncode) {
        mEncodeUrl = aShouldEncode;
        return this;
    }

    /**
     * Sets the maximum retry amount
     *
     * @param aMaxRetry The maximum retry amount
     */
    public NetworkHttpConnector setMaxRetry(final int aMaxRetry) {
        mMaxRetry = aMaxRetry;
        return this;
    }

    /**
     * Set if should follow redirects when encountered
     *
     * @param aFollowRedirects Should follow
     */
    public NetworkHttpConnector setFollowRedirects(final boolean aFollowRedirects) {
        this.mIsFollowingRedirects = aFollowRedirects;
        return this;
    }

    /**
     * Set if should use GZIP
     *
     * @param aUseGzip use g-zip
     */
    public NetworkHttpConnector setUseGzip(final boolean aUseGzip) {
        this.mIsUsingGzip = aUseGzip;
        return this;
    }

    /**
     * Add headers
     *
     * @param aHeaders The collection of headers
     */
    public NetworkHttpConnector addHeaders(final Map<String, String> aHeaders) {
        // Replaces the whole map instead of merging, so headers added earlier are lost, and later
        // addHeader calls write into the caller's map.
        this.mHeaders = aHeaders;
        return this;
    }

    /**
     * Add a header
     *
     * @param aKey   The key
     * @param aValue The value
     */
    public NetworkHttpConnector addHeader(final String aKey, final String aValue) {

        // An empty key or value is silently dropped, so passing an empty value cannot remove a
        // header that is already set.
        if (!TextUtils.isEmpty(aKey) && !TextUtils.isEmpty(aValue)) {
            mHeaders.put(aKey, aValue);
        }
        return this;
    }

    /**
     * Set the user agent
     *
     * @param aUserAgent The user agent
     */
    public NetworkHttpConnector setUserAgent(final String aUserAgent) {
        return addHeader("User-Agent", aUserAgent);
    }

    /**
     * Set the cookies string
     *
     * @param aCookies The cookies string
     */
    public NetworkHttpConnector setCookies(final String aCookies) {
        this.mCookies = aCookies;
        // The header key is lower case, so it sits next to a mixed-case "Cookie" entry in the map
        // rather than replacing it.
        return addHeader("cookie", aCookies);
    }

    /**
     * @param aTimeout The connection timeout
     */
    public NetworkHttpConnector setTimeout(final int aTimeout) {
        this.mTimeout = aTimeout;
        return this;
    }

    /**
     * @param aContentType The content type
     */
    public NetworkHttpConnector setContentType(final String aContentType) {
        return addHeader("content-type", aContentType);
    }

    private void handleSslConnection(HttpURLConnection conn) {
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection sslConnection = (HttpsURLConnection) conn;

            if (IGNORE_SSL) {
                setHostnameVerifier(sslConnection);
                setSSLSocketFactory(sslConnection);
            }
        }
    }

    /**
     * Verify hosts with the platform's default hostname verifier
     *
     * @param sslConnection The https connection
     */
    private void setHostnameVerifier(HttpsURLConnection sslConnection) {
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        sslConnection.setHostnameVerifier(new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                return defaultVerifier.verify(hostname, sslSession);
            }
        });
    }

    /**
     * Use a TLS socket factory backed by the platform's default trust managers
     *
     * @param sslConnection The https connection
     */
    private void setSSLSocketFactory(HttpsURLConnection sslConnection) {

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context fall back to the platform defaults,
            // with a fresh SecureRandom as the randomness source.
            sc.init(null, null, new SecureRandom());
            sslConnection.setSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, e.getMessage());
        }
    }

    private HashMap<String, String> extractSslHeaders(HttpURLConnection conn) {

        HashMap<String, String> headers = null;

        if (conn instanceof HttpsURLConnection) {

            HttpsURLConnection sslConnection = (HttpsURLConnection) conn;

            // Starts as an empty array so that a peer-unverified failure leaves the length check
            // below false instead of dereferencing null.
            Certificate[] certs = new Certificate[0];
            try {
                certs = sslConnection.getServerCertificates();
            } catch (SSLPeerUnverifiedException e) {
                UtilsLogger.e(LOG_TAG, e.getMessage());
            }

            // Only the first (server) certificate is inspected
            if (certs.length > 0) {

                X509Certificate x509 = (X509Certificate) certs[0];

                headers = new HashMap<String, String>();

                Hashtable<String, String> formatted;

                formatted = parseX500Principal(x509.getIssuerX500Principal());
                // Keys are lower-cased by parseX500Principal, so "O" and "CN" from the name are
                // found under "o" and "cn".
                if (formatted.containsKey("o")) {
                    headers.put("issuer", formatted.get("o"));
                }

                formatted = parseX500Principal(x509.getSubjectX500Principal());
                if (formatted.containsKey("cn")) {
                    headers.put("subject", formatted.get("cn"));
                }
            }
        }

        // Stays null for plain HTTP and whenever no certificate is available;
        // NetworkResponse.isSSL depends on that null.
        return headers;
    }

    private Hashtable<String, String> parseX500Principal(X500Principal entity) {
        Hashtable<String, String> fields = new Hashtable<String, String>();
        // A plain comma split does not handle escaped commas or '=' inside values; such pairs come
        // out with the wrong length and are skipped.
        String[] pairs = entity.getName().split(",");
        for (int i = 0; i < pairs.length; i++) {
            String s = pairs[i];
            String[] keyValue = s.split("=");
            if (2 == keyValue.length) {
                // Only keys are lower-cased, and spaces around ',' or '=' are kept, so "CN = x" is
                // stored under the key "cn ".
                fields.put(keyValue[0].toLowerCase(), keyValue[1]);
            }
        }
        return fields;
    }
}
