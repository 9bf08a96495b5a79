/*
 * Holds one outgoing request: method, URL, headers, body as bytes or as a stream, caller data and
 * query parameters. A query map is turned by buildUrlParametersRequest into parameterList and a
 * URL-encoded urlParams string, and setUrl also appends that string after '?'. logTheRequest
 * writes these fields to the log and may replace the body stream so it can still be sent.
 * NetworkHttpConnector reads the request type and extra data when it fills a response.
 */
package com.talrevan.engagement;

import android.text.TextUtils;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

class NetworkHttpRequest {
   private static final String LOG_TAG = NetworkHttpRequest.class.getSimpleName();
   private EnumMethodType method;
   private EnumRequestType requestType;
   private String url;
   /**
    * Encoded query string written only by buildUrlParametersRequest; stays null until a non-empty
    * map is given.
    */
   private String urlParams = null;
   private String charset;
   private Map<String, String> headers;
   private byte[] bodyAsBytes;
   /**
    * Raw pairs from the last query map given, in the map's iteration order; logTheRequest prints
    * them.
    */
   private ArrayList<Pair<String, String>> parameterList = null;
   private InputStream bodyAsInputStream;
   /**
    * Copied unchanged onto the response by NetworkHttpConnector.
    */
   private Map<String, Object> extraData;


   public NetworkHttpRequest(){

   }

   public NetworkHttpRequest(EnumMethodType method, String url) {
      this.method = method;
      this.url = url;
   }

   public EnumMethodType getMethod() {
      return method;
   }

   public void setMethod(EnumMethodType method) {
      this.method = method;
   }

   public String getUrl() {
      return url;
   }

   /**
    * With a non-empty map, the encoded query is appended after '?'. For a=1 and b=x y the URL
    * becomes url?a=1&b=x+y, since URLEncoder writes a space as '+'; pair order follows the map.
    */
   public void setUrl(String url, Map<String, String> urlParams) {
      if(!UtilsGeneral.isEmpty(urlParams)){
         buildUrlParametersRequest(urlParams);
         url += ("?" + this.urlParams);
      }
      this.url = url;
   }

   public EnumRequestType getRequestType() {
      return requestType;
   }

   public void setRequestType(EnumRequestType requestType) {
      this.requestType = requestType;
   }

   public Map<String, String> getHeaders() {
      return headers;
   }

   /**
    * A null or empty map is ignored, so earlier headers are kept.
    */
   public void setHeaders(Map<String, String> headers) {
      if(headers!=null && !headers.isEmpty()){
         this.headers = headers;
      }
   }

   public String getCharset() {
      return charset;
   }

   public void setCharset(String charset) {
      this.charset = charset;
   }

   public byte[] getBodyAsBytes() {
      return bodyAsBytes;
   }

   public void setBodyAsBytes(byte[] dataAsByte) {
      this.bodyAsBytes = dataAsByte;
   }

   public InputStream getBodyAsInputStream() {
      return bodyAsInputStream;
   }

   public void setBodyAsInputStream(InputStream is){
      this.bodyAsInputStream = is;
   }

   public String getUrlParams() {
      return urlParams;
   }

   /**
    * Only builds parameterList and urlParams; unlike setUrl, the URL itself is left as it is.
    */
   public void setUrlParams(Map<String,String> urlParams) {
      if(urlParams != null && !urlParams.isEmpty()){
         buildUrlParametersRequest(urlParams);
      }
   }

   public ArrayList<Pair<String, String>> getParameterList() {
      return parameterList;
   }

   public void setParameterList(ArrayList<Pair<String, String>> parameterList) {
      this.parameterList = parameterList;
   }

   public Map<String, Object> getExtraData() {
      return extraData;
   }

   public void setExtraData(Map<String, Object> extraData) {
      this.extraData = extraData;
   }

   /**
    * Logs the request type at info level and the rest at debug level. Nothing past the type is
    * logged when url is empty, and nothing past the URL without a method name. Every exception is
    * swallowed, so logging cannot break a request.
    */
   public void logTheRequest() {
      try {
         if (requestType != null) {
            UtilsLogger.i(LOG_TAG, "Request type: " + requestType.getRequestTypeName() + ".");
         }

         if (!TextUtils.isEmpty(url)) {
            UtilsLogger.d(LOG_TAG, "Request url: " + url);

            if (method != null && !TextUtils.isEmpty(method.getName())) {
               UtilsLogger.d(LOG_TAG, "Method: " + method.getName());

               if (parameterList != null && !parameterList.isEmpty()) {
                  UtilsLogger.d(LOG_TAG, "Parameters:");

                  int size = parameterList.size();

                  for(int index = 0; index < size; ++index) {
                     Pair parameter = parameterList.get(index);
                     if (parameter != null && !TextUtils.isEmpty((CharSequence)parameter.first) && !TextUtils.isEmpty((CharSequence)parameter.second)) {
                        String message = "- \"" + (String)parameter.first + "\" = \"" + (String)parameter.second + "\"";
                        UtilsLogger.d(LOG_TAG, message);
                     }
                  }

                  UtilsLogger.d(LOG_TAG, "Parameters String: \"" + (!TextUtils.isEmpty(this.urlParams) ? this.urlParams : "Params is null") + "\"");
               }

               if (bodyAsBytes != null) {
                  // Bodies are decoded as UTF-8 for display, whatever charset holds.
                  String body = new String(bodyAsBytes, "UTF-8");
                  if (!TextUtils.isEmpty(body)) {
                     UtilsLogger.d(LOG_TAG, "Post data: " + body);
                  }
               }

               if(bodyAsInputStream != null){
                  // Reading the body stream to log it consumes the stream, so it is replaced with
                  // a new stream over the bytes read for a later send.
                  byte[] data = UtilsGeneral.readFully(bodyAsInputStream);
                  if(data!=null){
                     bodyAsInputStream = new ByteArrayInputStream(data);
                     String postData = new String(data, "UTF-8");
                     if(!TextUtils.isEmpty(postData)){
                        UtilsLogger.d(LOG_TAG, "Post data: " + postData);
                     }
                  }
               }

               if (headers != null && !headers.isEmpty()) {
                  UtilsLogger.d(LOG_TAG, "Headers:");

                  for (Map.Entry entry : headers.entrySet()) {
                     if (entry != null && !TextUtils.isEmpty(((String)entry.getKey())) && !TextUtils.isEmpty(((String)entry.getValue()))) {
                        UtilsLogger.d(LOG_TAG, "- " + entry.getKey() + " = " + entry.getValue());
                     }
                  }
               }
            }
         }

      } catch (Exception e) {

      }
   }

   /**
    * Rebuilds both parameterList and urlParams from scratch. Entries with empty keys are left out
    * of the string, null values become empty strings, and keys and values are form-encoded as
    * UTF-8.
    */
   private void buildUrlParametersRequest(Map<String, String> valuePairs){
      try{
         parameterList = new ArrayList<Pair<String, String>>();
         for(Map.Entry<String, String> pair :valuePairs.entrySet()){
            parameterList.add(new Pair<String, String>(pair.getKey(), pair.getValue()));
         }
         StringBuilder result = new StringBuilder();
         if ((parameterList != null) && (!parameterList.isEmpty())) {
            int parametersCounter = parameterList.size();
            for (int index = 0; index < parametersCounter; ++index) {
               Pair<String, String> aUrlParameter = parameterList.get(index);
               String aParameterKey = aUrlParameter.first;
               String aParameterValue = aUrlParameter.second;

               if (!TextUtils.isEmpty(aParameterKey)) {
                  if (aParameterValue == null) {
                     aParameterValue = "";
                  }
                  result.append(URLEncoder.encode(aParameterKey, NetworkHttpConnector.CHARSET_UTF_8));
                  result.append("=");
                  result.append(URLEncoder.encode(aParameterValue, NetworkHttpConnector.CHARSET_UTF_8));
                  // Adds '&' after each entry except the last one in the list.
                  if (index < parameterList.size() - 1) {
                     result.append("&");
                  }
               }
            }
            // Assigned only when the map had entries; an UnsupportedEncodingException leaves
            // urlParams as it was.
            urlParams = result.toString();
         }
      }catch(UnsupportedEncodingException e){
      }
   }
}
