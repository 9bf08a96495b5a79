/*
 * Sends one HTTP GET or POST through HttpURLConnection and turns the outcome into a
 * NetworkHttpResponse. A caller gets an instance from newRequest, sets it up through chained
 * setters, then calls get or post. Both go through execute, which opens the connection, applies
 * timeouts, headers and TLS setup, writes any body and sorts the status code against four static
 * sets. Most paths end in buildResponseObject, which fills the response with bytes, headers,
 * certificate names, errors and the caller's request data and listener. Redirects start a new
 * connector, and I/O failures retry by recursion on the same instance while mMaxRetry lasts.
 */
package com.talrevan.engagement;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

class NetworkHttpConnector {
   private static final String LOG_TAG = NetworkHttpConnector.class.getSimpleName();
   public static final String CHARSET_UTF_8 = "UTF-8";
   public static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";
   public static final String CONTENT_TYPE_APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
   /**
    * In milliseconds, since execute passes it to both setConnectTimeout and setReadTimeout; it
    * seeds GLOBAL_CONNECTION_TIMEOUT.
    */
   public static final int DEFAULT_CONN_TIMEOUT = 15000;
   /**
    * Retries allowed after the first attempt, so with 1 a failing request is tried at most twice.
    */
   public static final int DEFAULT_MAX_RETRY = 1;
   /**
    * Process-wide default that each constructor reads; changing it affects only connectors created
    * afterwards, not existing ones.
    */
   public static int GLOBAL_MAX_RETRY = DEFAULT_MAX_RETRY;
   public static int GLOBAL_CONNECTION_TIMEOUT = DEFAULT_CONN_TIMEOUT;
   private static final boolean IGNORE_SSL = true;
   /**
    * Remaining retry budget. shouldRetry lowers it on every call, so recursive retries on one
    * instance all draw on the same count.
    */
   private int mMaxRetry;
   private String mUrl;
   private String mCookies;
   private int mTimeout;
   /**
    * Copied onto the connection in execute before anything is sent; addHeaders swaps in the
    * caller's map, so later addHeader calls write into that map.
    */
   private Map<String, String> mHeaders;
   private boolean mIsUsingGzip;
   private boolean mIsFollowingRedirects;
   /**
    * When true, execute encodes mUrl once before connecting and then clears the flag.
    */
   private boolean mEncodeUrl;
   /**
    * Statuses reported as SUCCESS. A code that is in none of the four sets is only examined after
    * getInputStream succeeds, and then ends as FAILED without a body.
    */
   private static Set<Integer> acceptableResponseCodes = new HashSet<Integer>() {
      {
         add(HttpURLConnection.HTTP_OK);
         add(HttpURLConnection.HTTP_CREATED);
         add(HttpURLConnection.HTTP_ACCEPTED);
         add(HttpURLConnection.HTTP_NOT_AUTHORITATIVE);
         add(HttpURLConnection.HTTP_NO_CONTENT);
         add(HttpURLConnection.HTTP_RESET);
         add(HttpURLConnection.HTTP_PARTIAL);
      }
   };
   /**
    * The statuses that execute chases by hand with a new request to the Location header.
    */
   private static Set<Integer> redirectionResponseCodes = new HashSet<Integer>() {
      {
         add(HttpURLConnection.HTTP_MOVED_PERM);
         add(HttpURLConnection.HTTP_MOVED_TEMP);
         add(HttpURLConnection.HTTP_SEE_OTHER);
      }
   };
   /**
    * With serverSideError, selects statuses whose body is read from getErrorStream rather than
    * getInputStream.
    */
   private static Set<Integer> clientSideError = new HashSet<Integer>() {
      {
         add(HttpURLConnection.HTTP_BAD_REQUEST);
         add(HttpURLConnection.HTTP_UNAUTHORIZED);
         add(HttpURLConnection.HTTP_PAYMENT_REQUIRED);
         add(HttpURLConnection.HTTP_FORBIDDEN);
         add(HttpURLConnection.HTTP_NOT_FOUND);
         add(HttpURLConnection.HTTP_BAD_METHOD);
         add(HttpURLConnection.HTTP_NOT_ACCEPTABLE);
         add(HttpURLConnection.HTTP_PROXY_AUTH);
         add(HttpURLConnection.HTTP_CLIENT_TIMEOUT);
         add(HttpURLConnection.HTTP_CONFLICT);
         add(HttpURLConnection.HTTP_GONE);
         add(HttpURLConnection.HTTP_LENGTH_REQUIRED);
         add(HttpURLConnection.HTTP_PRECON_FAILED);
         add(HttpURLConnection.HTTP_ENTITY_TOO_LARGE);
         add(HttpURLConnection.HTTP_REQ_TOO_LONG);
         add(HttpURLConnection.HTTP_UNSUPPORTED_TYPE);
      }
   };
   private static Set<Integer> serverSideError = new HashSet<Integer>() {
      {
         add(HttpURLConnection.HTTP_INTERNAL_ERROR);
         add(HttpURLConnection.HTTP_NOT_IMPLEMENTED);
         add(HttpURLConnection.HTTP_BAD_GATEWAY);
         add(HttpURLConnection.HTTP_UNAVAILABLE);
         add(HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
         add(HttpURLConnection.HTTP_VERSION);
      }
   };

   /**
    * Private, so instances come only from newRequest; timeout and retry count are copied from the
    * globals at creation, and redirects are followed by default.
    */
   private NetworkHttpConnector(final String url){
      mMaxRetry = DEFAULT_MAX_RETRY;
      mUrl = url;
      mTimeout = GLOBAL_CONNECTION_TIMEOUT;
      mIsFollowingRedirects = true;
      mHeaders = new HashMap();
      mIsUsingGzip = false;
      mMaxRetry = GLOBAL_MAX_RETRY;
      mEncodeUrl = false;
   }

   public static NetworkHttpConnector newRequest(final String url){
      return new NetworkHttpConnector(url);
   }

   /**
    * Only connectors created after this call use the new value; existing instances keep their own
    * mTimeout.
    */
   public static void setGlobalTimeout(final int timeout){
      GLOBAL_CONNECTION_TIMEOUT = timeout;
   }

   public static void setGlobalMaxRetry(final int globalMaxRetry){
      GLOBAL_MAX_RETRY = globalMaxRetry;
   }

   /**
    * A ByteArrayInputStream supports reset back to its start, so a retry or a POST redirect can
    * resend the same bytes.
    */
   public NetworkHttpResponse post(byte[] data, NetworkHttpRequest request, INetworkRequestListener networkListener){
      return execute(true, new ByteArrayInputStream(data), request, networkListener);
   }

   /**
    * A retry rewinds this stream with reset; if reset throws, rewindPostData reports failure and
    * the exception is returned as a FAILED response instead of retrying.
    */
   public NetworkHttpResponse post(InputStream data, NetworkHttpRequest request, INetworkRequestListener networkListener){
      return execute(true, data, request, networkListener);
   }

   /**
    * GET passes a null body, which rewindPostData treats as always rewindable, so GET retries
    * depend only on the budget and the exception type.
    */
   public NetworkHttpResponse get( NetworkHttpRequest request, INetworkRequestListener networkListener){
      return execute(false, null, request, networkListener);
   }

   /**
    * Returns a response filled in by buildResponseObject for each completed or failed exchange, or
    * the result of a nested call for redirects and retries; only a null connection returns it
    * unfilled.
    */
   private NetworkHttpResponse execute(boolean isPost, InputStream postData, NetworkHttpRequest networkHttpRequest, INetworkRequestListener networkListener){
      if(mEncodeUrl){
         try {
            // Only the components are encoded, scheme and separators are kept, and the result
            // replaces mUrl. The flag is cleared so a retry does not encode it a second time.
            final URL rawUrl = new URL(mUrl);
            mUrl = new URI(rawUrl.getProtocol(), rawUrl.getUserInfo(), rawUrl.getHost(), rawUrl.getPort(), rawUrl.getPath(), rawUrl.getQuery(), rawUrl.getRef()).toASCIIString();
            mEncodeUrl = false;
         } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : "UnsupportedEncodingException");
         }
      }
      NetworkHttpResponse response = new NetworkHttpResponse();
      // Stays -1 if an exception occurs before the status is read, and that value is what the
      // failed response records.
      int responseCode = -1;

      try{
         URL url = new URL(mUrl);
         // Nothing is sent until getOutputStream or getResponseCode, so every setting below has to
         // be made before those calls.
         final HttpURLConnection c = (HttpURLConnection)url.openConnection();
         if(c == null){
            return response;
         }
         // TLS settings must be in place before connecting; plain HTTP connections pass through
         // unchanged.
         handleSslConnection(c);
         c.setConnectTimeout(mTimeout);
         c.setReadTimeout(mTimeout);
         c.setInstanceFollowRedirects(mIsFollowingRedirects);
         for(Map.Entry<String, String> entry : mHeaders.entrySet()){
            c.setRequestProperty(entry.getKey(), entry.getValue());
         }
         if(isPost){
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if(postData!=null){
               final OutputStream outputStream = c.getOutputStream();
               byte[] buffer = new byte[4096];
               int len;
               // Copies the body in 4 KB chunks until read returns 0 or -1.
               while((len = postData.read(buffer)) > 0){
                  outputStream.write(buffer, 0, len);
               }
            }
         }else{
            c.setRequestMethod("GET");
         }
         // Blocks until the status line arrives; connect, write and read failures surface here as
         // IOExceptions and go to the catch block.
         responseCode = c.getResponseCode();

         // For these 4xx and 5xx codes the body comes from getErrorStream; all three outcomes
         // below are FAILED and differ only in whether error bytes are attached.
         if (isClientSideErrorResponseCode(responseCode) || isServerSideErrorErrorResponseCode(responseCode)) {
            final InputStream errorStream = constructsANewBufferedInputStream(c.getErrorStream());

            // getErrorStream can give null when there is no error body, and
            // constructsANewBufferedInputStream also returns null when gzip setup fails.
            if(errorStream==null){
               buildResponseObject(response, null, c, null, responseCode, networkHttpRequest, EnumResponseType.FAILED, networkListener);
               return response;
            }
            final ByteArrayOutputStream byteArrayOutputStream = buffToByteArray(errorStream);
            if(byteArrayOutputStream == null){
               buildResponseObject(response, null, c, null, responseCode, networkHttpRequest, EnumResponseType.FAILED, networkListener);
               return response;
            }
            buildResponseObject(response, byteArrayOutputStream, c, null, responseCode, networkHttpRequest, EnumResponseType.FAILED, networkListener);
            return response;
         }

         // For statuses outside the error sets getInputStream may still throw, which sends control
         // to the catch block and possibly a retry.
         final InputStream inputStream = constructsANewBufferedInputStream(c.getInputStream());
         if(inputStream == null){
            buildResponseObject(response, null, c, null, responseCode, networkHttpRequest, EnumResponseType.FAILED, networkListener);
            return response;
         }

         // Checked only after a readable input stream was obtained; the Location and Set-Cookie
         // headers are read from this connection before it is abandoned.
         if(shouldFollowRedirect(responseCode)){
            final String location = c.getHeaderField("Location");
            final String cookie = c.getHeaderField("Set-Cookie");
            // The original request object and listener are passed on, so the final response still
            // carries the first request's type and extra data.
            if(!isPost){
               return NetworkHttpConnector.newRequest(location).setCookies(cookie).get(networkHttpRequest, networkListener);
            }
            postData.reset();
            // A redirect is re-sent with the same method to the Location header, carrying over only the
            // Set-Cookie value. It gets a fresh connector with default retry, timeout and gzip
            // settings rather than this instance's settings.
            return NetworkHttpConnector.newRequest(location).setCookies(cookie).post(postData, networkHttpRequest, networkListener);
         }
         // Statuses outside every set, such as 304, end here as FAILED with no body attached.
         if(!isAcceptableResponseCode(responseCode)){
            buildResponseObject(response, null, c, null, responseCode, networkHttpRequest, EnumResponseType.FAILED, networkListener);
            return response;
         }
         // Reads the whole body into memory; a read error yields null and a FAILED result rather
         // than an exception.
         final ByteArrayOutputStream byteArrayOutputStream = buffToByteArray(inputStream);
         if(byteArrayOutputStream == null){
            buildResponseObject(response, null, c, null, responseCode, networkHttpRequest, EnumResponseType.FAILED, networkListener);
            return response;
         }
         buildResponseObject(response, byteArrayOutputStream, c, null, responseCode, networkHttpRequest, EnumResponseType.SUCCESS, networkListener);
      }catch(Exception e){
         // shouldRetry runs first and lowers mMaxRetry even when the rewind that follows fails.
         if(e != null && shouldRetry(e) && rewindPostData(postData)){
            // A retry re-enters execute on the same instance, so the decremented mMaxRetry carries
            // over and bounds the recursion depth. A POST stream is rewound before it is passed
            // again, and no retry is made if it cannot be rewound.
            response = execute(isPost, postData, networkHttpRequest, networkListener);
         }else{
            // With no connection to ask for a status message, the exception's toString becomes the
            // error text.
            buildResponseObject(response, null, null, (e != null ? e.toString() : "Exception"), responseCode, networkHttpRequest, EnumResponseType.FAILED, networkListener);
         }
      }
      return response;
   }

   /**
    * Returns true when there is nothing to resend. For a stream without mark support,
    * InputStream.reset throws, so false is returned and the retry is skipped.
    */
   private boolean rewindPostData(final InputStream postData){
      if(postData == null){
         return true;
      }
      try{
         postData.reset();
         return true;
      }catch(Exception e){
         return false;
      }
   }

   /**
    * Wraps the raw stream in a 512-byte buffer, inflating it first when gzip is on. Any exception,
    * such as GZIPInputStream failing to read a gzip header from a plain body, is swallowed and
    * gives null.
    */
   private InputStream constructsANewBufferedInputStream(final InputStream responseInputStream) {
      InputStream inputStream = null;
      try{
         inputStream = mIsUsingGzip ? new BufferedInputStream(new GZIPInputStream(responseInputStream), 512) : new BufferedInputStream(responseInputStream, 512);
      }catch(Exception e){

      }
      return inputStream;
   }

   /**
    * Drains the stream to its end in 256-byte reads; if any read throws it returns null rather
    * than partial data. The stream is not closed here.
    */
   private ByteArrayOutputStream buffToByteArray(final InputStream inIS){
      ByteArrayOutputStream byteArrayOutputStream = null;
      try{
         byteArrayOutputStream = new ByteArrayOutputStream();
         byte[] buffer = new byte[256];
         while (true) {
            int len = inIS.read(buffer);
            if(len == -1){
               break;
            }
            byteArrayOutputStream.write(buffer, 0, len);
         }
      }catch(Exception e){
         byteArrayOutputStream = null;
      }
      return byteArrayOutputStream;
   }

   private boolean shouldFollowRedirect(final int responseCode) {
      // True for 301, 302 and 303 only while following is enabled on this instance.
      return mIsFollowingRedirects && !isAcceptableResponseCode(responseCode) && isRedirectionResponseCode(responseCode);
   }

   private boolean isAcceptableResponseCode(final int responseCode) {
      return  acceptableResponseCodes.contains(responseCode);
   }

   private boolean isRedirectionResponseCode(final int responseCode) {
      return  redirectionResponseCodes.contains(responseCode);
   }

   private boolean isClientSideErrorResponseCode(int responseCode) {
      return clientSideError.contains(responseCode);
   }

   private boolean isServerSideErrorErrorResponseCode(final int responseCode) {
      return serverSideError.contains(responseCode);
   }

   /**
    * The post-decrement means the test sees the old value: with mMaxRetry 1, the first failure
    * retries (1 >= 1, budget becomes 0) and the second does not (0 >= 1 is false, budget -1). The
    * budget drops on every call, whatever the exception type, and only IOException or
    * TimeoutException can retry.
    */
   private boolean shouldRetry(final Exception e) {
      boolean shouldRetry = false;
      if(mMaxRetry-- >=1){
         boolean isIoException = e instanceof IOException;
         boolean isTimeoutException = e instanceof TimeoutException;
         if(isIoException || isTimeoutException){
            shouldRetry = true;
         }
      }
      return shouldRetry;
   }

   public NetworkHttpConnector setEncodeUrl(final boolean isUrlEncoded){
      this.mEncodeUrl = isUrlEncoded;
      return this;
   }

   public NetworkHttpConnector setMaxRetry(final int maxRetry){
      this.mMaxRetry = maxRetry;
      return this;
   }

   public NetworkHttpConnector setFollowRedirects(final boolean followRedirects){
      this.mIsFollowingRedirects = followRedirects;
      return this;
   }

   public NetworkHttpConnector setUseGzip(final boolean useGzip){
      this.mIsUsingGzip = useGzip;
      return this;
   }

   /**
    * Replaces rather than merges, so headers added earlier by addHeader, setUserAgent, setCookies
    * or setContentType are dropped; later addHeader calls put into the given map, which must then
    * accept puts.
    */
   public NetworkHttpConnector addHeaders(final Map<String, String> headers){
      this.mHeaders= headers;
      return this;
   }

   /**
    * A null or empty key or value is ignored, and a repeated key overwrites the earlier value.
    */
   public NetworkHttpConnector addHeader(final String key, final String value){
      if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
         mHeaders.put(key, value);
      }
      return this;
   }

   public NetworkHttpConnector setUserAgent(final String userAgent){
      return addHeader("User-Agent", userAgent);
   }

   /**
    * Sent as the cookie header; a null or empty value adds nothing, as on a redirect with no
    * Set-Cookie header.
    */
   public NetworkHttpConnector setCookies(final String cookies){
      this.mCookies = cookies;
      return addHeader("cookie", cookies);
   }

   public NetworkHttpConnector setTimeout(final int timeout){
      this.mTimeout = timeout;
      return this;
   }

   public NetworkHttpConnector setContentType(final String contentType){
      return addHeader("content-type", contentType);
   }

   private void handleSslConnection(final HttpURLConnection c){
      if(c instanceof HttpsURLConnection){
         final HttpsURLConnection sslCon = (HttpsURLConnection) c;
         setHostnameVerifier(sslCon);
         setSSLSocketFactory(sslCon);
      }
   }

   /**
    * Installs a verifier that hands each check to the default HostnameVerifier as it stands at the
    * moment of the check.
    */
   private void setHostnameVerifier(final HttpsURLConnection sslCon){
      sslCon.setHostnameVerifier(new HostnameVerifier() {
         @Override
         public boolean verify(final String hostname, final SSLSession session){
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
         }
      });
   }

   /**
    * Builds a fresh TLS context per connection; on failure it only logs, and the connection keeps
    * its existing socket factory.
    */
   private void setSSLSocketFactory(final HttpsURLConnection sslCon){
      try{
         SSLContext sc = SSLContext.getInstance("TLS");
         // Default trust managers: the server certificate is validated against the system trust store
         sc.init(null, null, new SecureRandom());
         sslCon.setSSLSocketFactory(sc.getSocketFactory());
      }catch(Exception e){
         UtilsLogger.e(LOG_TAG, e !=null ? e.getMessage() : "Can't set SSL socket factory");
      }
   }

   /**
    * Returns the leaf certificate's issuer organization under issuer and its subject common name
    * under subject. Returns null for plain HTTP or when no certificates are available, since a
    * failed lookup leaves the empty array.
    */
   private HashMap<String, String> extractSslHeaders(final HttpURLConnection c){
      if(c instanceof HttpsURLConnection) {
         HttpsURLConnection sslConnection = (HttpsURLConnection) c;
         Certificate[] certs = new Certificate[0];
         try {
            certs = sslConnection.getServerCertificates();
         } catch (SSLPeerUnverifiedException e) {
            UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : "SSLPeerUnverifiedException");
         }
         if(0 < certs.length) {
            // The first certificate from getServerCertificates is the server's own, ahead of any
            // chain certificates.
            X509Certificate cert = (X509Certificate) certs[0];
            HashMap<String, String> sslHeaders = new HashMap<String, String>();
            Hashtable<String, String> issuerDN = parseX500Principal(cert.getIssuerX500Principal());
            if(issuerDN.containsKey("o"))
               sslHeaders.put("issuer", issuerDN.get("o"));
            Hashtable<String, String> subjectDN = parseX500Principal(cert.getSubjectX500Principal());
            if(subjectDN.containsKey("cn"))
               sslHeaders.put("subject", subjectDN.get("cn"));
            return sslHeaders;
         }
      }
      return null;
   }

   /**
    * Splits the RFC 2253 name from getName on commas, then each entry on '=', keeping only entries
    * that split into exactly two parts, with keys lower-cased. For example CN=host,O=Org gives
    * cn=host and o=Org; a repeated key keeps its last value.
    */
   private Hashtable<String, String> parseX500Principal(final X500Principal principal){
      Hashtable<String, String> directoryString = new Hashtable<String, String>();
      String DN = principal.getName();
      String[] DNEntries = DN.split(",");
      for(int i = 0; i < DNEntries.length; i++){
         String[] DNData = DNEntries[i].split("=");
         if(2 == DNData.length) {
            directoryString.put(DNData[0].toLowerCase(), DNData[1]);
         }
      }
      return directoryString;
   }

   /**
    * Every exception is swallowed, so a response can be left partly filled. SUCCESS copies headers
    * and certificate names; FAILED prefers the connection's status message over the error text.
    * The common fields, including the listener, are set last.
    */
   private void buildResponseObject(final NetworkHttpResponse response, final ByteArrayOutputStream data, final HttpURLConnection c, final String error, final int responseCode, final NetworkHttpRequest request, final EnumResponseType type, final INetworkRequestListener networkListener){
      try{
         if(data != null){
            response.setResponseBytes(data.toByteArray());
         }
         switch(type){
            case SUCCESS:
               response.setHeaders(c.getHeaderFields());
               response.setSslHeaders(extractSslHeaders(c));
               break;
            case FAILED:
               if(c!=null){
                  response.addError(c.getResponseMessage());
               }else{
                  if(!TextUtils.isEmpty(error)){
                     response.addError(error);
                  }
               }
               break;
         }
         response.setResponseCode(responseCode);
         response.setRequestType(request.getRequestType());
         response.setResponseType(type);
         response.setExtraData(request.getExtraData());
         response.setListener(networkListener);
      } catch (Exception e) {
      }
   }
}
