package com.brinoren.sdk;

import com.talrevan.engagement.EnumRequestType;
import com.talrevan.engagement.UtilsLogger;
import com.talrevan.engagement.EnumMethodType;

import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Encapsulates the operations needed when building a new network request (such as the url, parameters and verb type)
 */
public  class NetworkRequest {
	private static final String LOG_TAG = NetworkRequest.class.getSimpleName();
	
	/**
	 * Members
	 */
	private EnumRequestType requestType;
	private EnumMethodType method;
	private String url;
	private Map<String, String> headers;
	private Map<String, Object> extraData;
	private String urlParams = null;
	private String charset;
	private ArrayList<BasicNameValuePair> parameterList = null;

	private byte[] bodyAsBytes;
	private InputStream bodyAsInputStream;

	public NetworkRequest() {
	}
	
	/**
	 * Constructor
	 *
	 * @param aMethod The method
	 * @param aUrl The url
	 */
	public NetworkRequest(EnumMethodType aMethod, String aUrl) {
		this.method = aMethod;
		this.url = aUrl;
	}
	
	/**
	 * Get the method
	 * @return EnumMethodType
	 */
	public EnumMethodType getMethod() {
		return method;
	}

	/**
	 * Set the method
	 * @param aMethod The method
	 */
	public void setMethod(EnumMethodType aMethod) {
		this.method = aMethod;
	}

	/**
	 * Get the url
	 * @return String
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Set the url and the url parameters
	 *
	 * @param aUrl The url
	 * @param aUrlParameters The url parameters
	 */
	public void setUrl(String aUrl, Map<String, String> aUrlParameters) {
		// The parameter string is stored in urlParams as well as appended, so getUrlParams returns
		// the same string that is in the URL.
		if(!UtilsGeneral.isEmpty(aUrlParameters)){
			buildUrlParametersRequest(aUrlParameters);
			// A "?" is always added, so a base URL that already has a query string ends up with
			// two.
			aUrl += "?" + urlParams;
		}
		
		this.url = aUrl;
	}

	/**
	 * Get the request type
	 * @return EnumRequestType
	 */
	public EnumRequestType getRequestType() {
		return requestType;
	}

	/**
	 * Set the request type
	 * @param aRequestType The request type 
	 */
	public void setRequestType(EnumRequestType aRequestType) {
		this.requestType = aRequestType;
	}

	/**
	 * Get the headers
	 * @return The headers
	 */
	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * Set the headers (ignored when null or empty)
	 * @param aHeaders The headers
	 */
	public void setHeaders(Map<String, String> aHeaders) {
		// A null or empty map keeps the previous headers instead of clearing them.
		if(aHeaders != null && !aHeaders.isEmpty()){
			this.headers = aHeaders;
		}
	}

	/**
	 * Get the charset
	 * @return String The character set
	 */
	public String getCharset() {
		return charset;
	}

	/**
	 * Set the character set
	 * @param aCharset The character set
	 */
	public void setCharset(String aCharset) {
		this.charset = aCharset;
	}

	/**
	 * Get the body's bytes
	 * @return byte[]
	 */
	public byte[] getBodyAsBytes() {
		return bodyAsBytes;
	}

	/**
	 * Set the post body as bytes
	 * @param aBytes The bytes
	 */
	public void setBodyAsBytes(byte[] aBytes) {
		this.bodyAsBytes = aBytes;
	}

	/**
	 * Get the body as input stream
	 * @return InputStream
	 */
	public InputStream getBodyAsInputStream() {
		return bodyAsInputStream;
	}

	/**
	 * Set the body as an input stream
	 * @param aBody The input stream representing the body
	 */
	public void setBodyAsInputStream(InputStream aBody) {
		this.bodyAsInputStream = aBody;
	}

	public String getUrlParams() {
		return urlParams;
	}

	/**
	 * Build the url parameters string (ignored when null or empty)
	 *
	 * @param aUrlParams The url parameters
	 */
	public void setUrlParams(Map<String, String> aUrlParams) {
		if(aUrlParams != null && !aUrlParams.isEmpty()){
			// Only urlParams and parameterList change here; the url field is left as it was.
			buildUrlParametersRequest(aUrlParams);
		}
	}

	public ArrayList<BasicNameValuePair> getParameterList() {
		return parameterList;
	}

	public void setParameterList(ArrayList<BasicNameValuePair> parameterList) {
		this.parameterList = parameterList;
	}
	
	/**
	 * Get the extra data
	 *
	 * @return The extra
	 */
	public Map<String, Object> getExtraData() {
		return extraData;
	}

	/**
	 * Set the extra data
	 *
	 * @param extraData The extra extraData
	 */
	public void setExtraData(Map<String, Object> extraData) {
		this.extraData = extraData;
	}

	/**
	 * Debugging Purposes
	 */
	public void logTheRequest(){
		
		try {
			if(UtilsLogger.canLog(Log.DEBUG)){
				UtilsLogger.d(LOG_TAG, "Request url: "+url);
	    		String aStrMethodType = method.getName();
	    		UtilsLogger.d(LOG_TAG, "Method: "+aStrMethodType);
	    		//Print parameters values
	    		if(parameterList != null && !parameterList.isEmpty()){
	    			UtilsLogger.d(LOG_TAG, "Parameters:");
	    			int aParamListSize = parameterList.size();
	    			for(int indexCounter=0; indexCounter<aParamListSize; indexCounter++){
	    				BasicNameValuePair aTempoParam = parameterList.get(indexCounter);
	    				String aParamStatement = "- \""+aTempoParam.getName()+"\" = \""+aTempoParam.getValue()+"\"";
	    				UtilsLogger.d(LOG_TAG, aParamStatement);
	    			}
	    			//Print parameters string
	    			UtilsLogger.d(LOG_TAG, "Parameters String: \""+urlParams+"\"");
	    		}
	    		if(bodyAsBytes != null){
		    		//Print the post data if this is POST request
		    		UtilsLogger.d(LOG_TAG, "Post data: "+bodyAsBytes);
	    		}
	    		if(bodyAsInputStream != null){
		    		//Print the post data if this is POST request
		    		UtilsLogger.d(LOG_TAG, "Post data: "+bodyAsInputStream);
	    		}
	    		if(headers != null && !headers.isEmpty()){
	    			UtilsLogger.d(LOG_TAG, "Headers:");
	    			for (Map.Entry<String, String> entry : headers.entrySet()) {
	    				UtilsLogger.d(LOG_TAG, "- "+entry.getKey()+" = "+entry.getValue());
	    			}
	    		}
			}
    		
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds an URL request parameters string to be appended to the url
	 *
	 * @param aRequestParameters	The parameters to include in the request
	 */
	private void buildUrlParametersRequest(Map<String, String> aRequestParameters){
    	try {
    		//Parse the collection to the parameters list
    		parameterList = new ArrayList<BasicNameValuePair>();
			for (Map.Entry<String, String> entry : aRequestParameters.entrySet()) {
				parameterList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			
    		StringBuilder result = new StringBuilder();
    		if(parameterList != null && !parameterList.isEmpty()) {
				int aParamListSize = parameterList.size();
				for (int indexCounter = 0; indexCounter < aParamListSize; indexCounter++) {
					BasicNameValuePair aTempoParam = parameterList.get(indexCounter);
					String paramName = aTempoParam.getName();
					String paramValue = aTempoParam.getValue();

					// Entries with an empty name are skipped but their index still counts, so when
					// the last entry is skipped the string ends with a trailing "&".
					if (!TextUtils.isEmpty(paramName)) {
						// A null value is sent as "name=" so the parameter still reaches the
						// server.
						if (paramValue == null)
							paramValue = "";

						// URLEncoder uses form encoding, so spaces become "+", not "%20".
						result.append(URLEncoder.encode(paramName, "UTF-8"));
						result.append("=");
						result.append(URLEncoder.encode(paramValue, "UTF-8"));
						if (indexCounter < (parameterList.size() - 1))
							result.append("&");
					}
				}
				
				urlParams = result.toString();
			}
    		
		} catch (UnsupportedEncodingException e) {
		}
	}

}
