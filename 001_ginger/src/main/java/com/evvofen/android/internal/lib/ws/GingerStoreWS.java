/*
 * Builds HTTP requests to a store server and turns the replies into result objects. Each public
 * query method joins the base address held in Definitions.GINGER_STORE_SERVER with a controller
 * path, appends URL-encoded parameters (app id, BI values, product types, device type, and
 * sometimes the user token and a preview flag), calls doGet, and wraps either the body or a
 * ServerHttpException in its result type. Purchase reports instead build a JSON body and send it
 * through doPost. Each *Async method runs the matching call inside a GingerWSTask, which reports
 * to a GingerWSCallback. The static preview flag and the base address are shared by all instances
 * and are set by setDeveloperModeFlags, which the constructor calls.
 */
package com.evvofen.android.internal.lib.ws;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evvofen.android.bi.BI;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.response.StoreDataResult;
import com.evvofen.android.internal.lib.ws.response.StoreGetBannerResult;
import com.evvofen.android.internal.lib.ws.response.StoreGetMachinePurchasesResult;
import com.evvofen.android.internal.lib.ws.response.StoreGetProductDataResult;
import com.evvofen.android.internal.lib.ws.response.StoreGetProductsResult;
import com.evvofen.android.internal.lib.ws.response.StoreGetUserPurchasesResult;
import com.evvofen.android.internal.lib.ws.response.StoreResult;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;
import com.evvofen.android.internal.store.GingerStoreManager.ProductType;
import com.evvofen.android.internal.utils.ThreadNamer;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.http.BasicNameValuePair;
import com.evvofen.android.internal.utils.http.NameValuePair;
import com.evvofen.android.internal.utils.http.URLEncodedUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GingerStoreWS {
	
	private static final boolean DBG                   = false;

	/**
	 * Each controller path ends in a question mark, so the encoded query string can be appended
	 * straight after it. The two paths used for POST keep that mark and get no query.
	 */
	private static final String machinePurchaseController = "/MobileStore/v1/MachinePurchases?";
	private static final String productController          = "/MobileStore/V3/Products?";
	private static final String purchaseController        = "/MobileStore/UserPurchases?";
	private static final String bannerController          = "/MobileStore/Banners?";
	private static final String storeController           = "/MobileStore/v1/UserStore?";
	private static final String productDataController     = "/MobileStore/ProductData?";

    private static final String TAG = GingerStoreWS.class.getSimpleName();

	/**
	 * Boxed so that null means "not yet computed". setDeveloperModeFlags uses this to run its
	 * check once per process unless forced. The constructor calls it before any instance method
	 * can run, so the unboxing reads in the query methods see a value.
	 */
	private static Boolean isDevMode = null;

	private final Context iContext;

	/**
	 * Passes forceRefresh as false, so the first instance decides preview mode and the server
	 * address, and later instances reuse that decision.
	 */
	public GingerStoreWS(Context aContext) {
		iContext = aContext;
		setDeveloperModeFlags(aContext, false/*forceRefresh*/);
	}

	// Adds the BI parameters as query parameters
	private void addBIParams( List<NameValuePair> params ) {
		// Query-string form. The dotted keys under deviceInformation.deviceBiInformation let the
		// server bind them to a nested object. The client version here comes from BI, while the
		// JSON form reads it from Pref.
		String biSource = BI.getInstance().getSource();
		String appVersion = BI.getInstance().getClientVersion();
		String machineId = Pref.getPref().getUUID();
		params.add( new BasicNameValuePair("deviceInformation.deviceBiInformation.deviceBiSource", biSource) );
		params.add( new BasicNameValuePair("deviceInformation.deviceBiInformation.clientVersion", appVersion) );
		params.add( new BasicNameValuePair("deviceInformation.deviceBiInformation.machineId", machineId) );
	}

	// Adds the BI parameters to a JSON post body
	private void addBIParams( JSONObject params ) throws JSONException {
		// JSON form with flat keys. Callers nest this object under deviceInformation as
		// deviceBiInformation.
		String biSource = BI.getInstance().getSource();
		String appVersion = Pref.getPref().getAppVersion();
		String machineId = Pref.getPref().getUUID();
		params.put( "deviceBiSource", biSource );
		params.put( "clientVersion", appVersion );
		params.put( "machineId", machineId );
	}
	
	/**
	 * apiVersion is fixed at 1.0.0 and the app id is the package name. This also appends the three
	 * BI values, so callers need no separate call for them.
	 */
	private void addBasicParams( List<NameValuePair> params ) {
		params.add( new BasicNameValuePair("apiVersion", "1.0.0") );
		String packageName = iContext.getPackageName();
		params.add( new BasicNameValuePair("deviceInformation.appId", String.valueOf(packageName)) );
		addBIParams( params );
	}
	
	private void addDeviceType( List<NameValuePair> params ) {
		// Only the two values Tablet and Phone are ever sent, and Utils.isTabletLarge chooses
		// between them.
		String deviceType = Utils.isTabletLarge( iContext ) ? "Tablet" : "Phone";
		params.add( new BasicNameValuePair("deviceInformation.deviceType", deviceType) );
	}

	private void addProductTypes( List<NameValuePair> params, List<ProductType> aProducts ) {
		// Writes indexed keys in list order. For example, two types give productTypes[0].name,
		// productTypes[0].version, productTypes[1].name and productTypes[1].version. An empty list
		// adds nothing, and a null list throws NullPointerException.
		for( int i=0; i<aProducts.size(); i++ ) {
			ProductType productType = aProducts.get( i );
			params.add( new BasicNameValuePair("deviceInformation.productTypes[" + i + "].name", productType.typeName) );
			params.add( new BasicNameValuePair("deviceInformation.productTypes[" + i + "].version", productType.typeVersion) );
		}
	}

	/**
	 * Appends one object holding name and version per type, in list order. The caller places the
	 * array under deviceInformation.
	 */
	private void addProductTypes( JSONArray params, List<ProductType> aProducts ) throws JSONException {
		for( int i=0; i<aProducts.size(); i++ ) {
			ProductType productType = aProducts.get( i );
			JSONObject obj = new JSONObject();
			obj.put( "name", productType.typeName );
			obj.put( "version", productType.typeVersion );
			params.put( obj );
		}
	}

	/**
	 * The token is read from Pref on every call, so a sign-in change shows up in the next request.
	 */
	private void addUserToken( List<NameValuePair> params ) {
	    params.add( new BasicNameValuePair("gingerToken", getUserToken()) );                                                              
	}
    
	/**
	 * Sends postBody as a JSON POST and returns the body on success. A non-success status surfaces
	 * as ServerHttpException, and I/O errors propagate unchanged.
	 */
	private String doPost( String url, String postBody ) throws Throwable {
      	HttpURLConnection connection = null;
       	int responseCode = 0;
        String responseString = null;
        InputStream instream = null;

        try {
	        // Content-Length below is taken from this byte array rather than from the character
	        // count, so multibyte characters are counted correctly.
	        byte[] data = postBody.getBytes();
	        URL urlReq = new URL( url );
	        // FirebasePerfUrlConnection.instrument wraps the connection so the request is
	        // measured. It takes and returns a plain Object, which is why the result is cast back
	        // through URLConnection.
	        connection = (HttpURLConnection)(URLConnection) FirebasePerfUrlConnection.instrument( urlReq.openConnection() );
	        // Both timeouts are 15 seconds, compared with 12 seconds in doGet.
	        connection.setConnectTimeout( 15000 );
	        connection.setReadTimeout( 15000 );
	        connection.setRequestProperty( "Content-Type", "application/json; charset=utf-8" );
	        connection.setRequestProperty( "Accept", "application/json" );
	        connection.setDoOutput( true );
	        connection.setRequestMethod( "POST" );
	        connection.setRequestProperty( "Content-Length", Integer.toString(data.length) );
	        connection.setUseCaches( false );
	 
	        // The body must be written and its stream closed before the response code is read,
	        // because reading the code completes the request.
	        OutputStream wr = connection.getOutputStream();
	        wr.write( data );
	        wr.close();
	 
	        responseCode = connection.getResponseCode();
	        String responseMessage = connection.getResponseMessage();
	        
	        // Only 200 and 204 count as success. Any other code, including other 2xx codes,
	        // becomes a ServerHttpException that carries the URL, the code, the status message and
	        // whatever error body could be read.
	        if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_NO_CONTENT ) {
		        String errBody = readResponseSafe( connection );
		        throw new ServerHttpException(url, responseCode, responseMessage, errBody);
	        }
        
	        // The returned text is not parsed here. The purchase methods discard it and rely only
	        // on whether an exception was thrown.
	        instream = connection.getInputStream();
	        if (instream != null) {
	            responseString = readFully(instream);
	        }
        } finally {
        	// Runs on both the success path and the exception path, so the input stream and the
        	// connection are released even when ServerHttpException is thrown.
        	if (instream != null) {
        		Utils.closeStream( instream );
        	}
        	if (connection != null) {
        		connection.disconnect();
        	}
        }
        return responseString;
	}

    
    private String getUserToken() {
        return Pref.getPref().getUserToken();
    }
    
	/**
	 * Reports a purchase tied to the signed-in user by posting the token and the price. Only
	 * ServerHttpException becomes a failed StoreResult. JSON and I/O errors propagate to
	 * GingerWSTask, which passes them to onFailure.
	 */
	private StoreResult productPurchased( String productID, String orderID, String price, List<ProductType> aProductTypes ) throws Throwable {
        final String url = new StringBuilder(256)
        		.append(Definitions.GINGER_STORE_SERVER)
        		.append(purchaseController)
        		.toString();
    	// Body shape: apiVersion, productID, orderID, gingerToken and price at the top level, plus
    	// a nested deviceInformation object. Inside it, the type array goes under the key
    	// productsTypes.
    	JSONObject postData = new JSONObject();
    	postData.put( "apiVersion", "1.0.0" );
    	postData.put( "productID", productID );
    	postData.put( "orderID", orderID );
		postData.put( "gingerToken", getUserToken() );
		postData.put( "price",price );
    	JSONObject deviceInformation = new JSONObject();
    	deviceInformation.put( "appId", iContext.getPackageName() );
   		deviceInformation.put( "deviceType", (Utils.isTabletLarge( iContext ) ? "Tablet" : "Phone") );
   		JSONArray productsTypes = new JSONArray();
   		addProductTypes( productsTypes, aProductTypes );
   		deviceInformation.put( "productsTypes", productsTypes );
   		JSONObject postBI = new JSONObject();
   		addBIParams(postBI);
   		deviceInformation.put("deviceBiInformation",postBI);
    	postData.put( "deviceInformation", deviceInformation );
    	String postBody = postData.toString();
    	
    	try {
	    	doPost( url, postBody );
	    	// A StoreResult built with null stands for success, since no exception occurred.
	    	return new StoreResult( null );
    	} catch (ServerHttpException e) {
        	return new StoreResult( e );
    	}		
	}

	/**
	 * Same flow as productPurchased, but it posts to the machine purchase path. The body has no
	 * gingerToken, so the buyer is identified only by the machineId inside deviceBiInformation.
	 */
	private StoreResult productPurchasedUsingMachineId( String productID, String orderID, String price, List<ProductType> aProductTypes ) throws Throwable {
        final String url = new StringBuilder(256)
        		.append(Definitions.GINGER_STORE_SERVER)
        		.append(machinePurchaseController)
        		.toString();
    	JSONObject postData = new JSONObject();
    	postData.put( "apiVersion", "1.0.0" );
    	postData.put( "productID", productID );
    	postData.put( "orderID", orderID );
    	JSONObject deviceInformation = new JSONObject();
    	deviceInformation.put( "appId", iContext.getPackageName() );
   		deviceInformation.put( "deviceType", (Utils.isTabletLarge( iContext ) ? "Tablet" : "Phone") );
   		JSONArray productsTypes = new JSONArray();
   		addProductTypes( productsTypes, aProductTypes );
   		deviceInformation.put( "productsTypes", productsTypes );
   		JSONObject postBI = new JSONObject();
   		addBIParams(postBI);
   		deviceInformation.put("deviceBiInformation",postBI);
    	postData.put( "deviceInformation", deviceInformation );
    	String postBody = postData.toString();
    	
    	try {
	    	doPost( url, postBody );
	    	return new StoreResult( null );
    	} catch (ServerHttpException e) {
        	return new StoreResult( e );
    	}		
	}

	/**
	 * Reads 4096-byte chunks until read returns -1, then decodes the whole buffer as UTF-8 in one
	 * step. Decoding once means a multibyte character split across two chunks is not broken. An
	 * empty stream yields an empty string.
	 */
	private String readFully(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int maxLen = 0;
		while (true) {
		    maxLen = inputStream.read(buffer);
		    if (maxLen != -1) {
		      baos.write(buffer, 0, maxLen);
		    } else {
		      break;
		    }
		}
		byte[] rsData = baos.toByteArray();
		baos.close();
		return new String(rsData, "UTF-8");
	}
	
	/**
	 * Drains the stream the same way as readFully but returns only the byte count. For example,
	 * reads of 4096, 4096 and 1808 bytes return 10000.
	 */
	private int readFullyBytes(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int maxLen = 0;
		while (true) {
		    maxLen = inputStream.read(buffer);
		    if (maxLen != -1) {
		      baos.write(buffer, 0, maxLen);
		    } else {
		      break;
		    }
		}
		byte[] rsData = baos.toByteArray();
		baos.close();
		return rsData.length;
	}

	/**
	 * Used only while building a ServerHttpException. Any failure in reading gives null, so
	 * creating the exception never fails because of the body.
	 */
	private String readResponseSafe( HttpURLConnection aConn ) {
		String ret = null;
		InputStream is = null;
		try {
			is = aConn.getInputStream();
			if (is != null)
				ret = readFully( is );
		} catch (Throwable t) { 
			// the error body is optional, failures are ignored
		} finally {
			if (is != null)
				Utils.closeStream( is );
		}
		return ret;
	}

	/**
	 * Developer preview and the store server selection apply only to the store test account.
	 */
	public static void setDeveloperModeFlags( Context aContext, boolean aForceRefresh ) {
		// this flag is in memory so there is no harm in initializing it only once 
		if (isDevMode == null || aForceRefresh) {
			// Resets the flag to false before checking. A forced refresh after switching to
			// another account therefore clears an earlier true value. For other accounts the
			// server address is left as it was.
			isDevMode = false;
			// Only a single fixed preview account turns on preview mode or a server switch.
			// getUserEmail must not return null here, or equals throws NullPointerException.
			if (Pref.getPref().getUserEmail().equals( "preview.account@qa.example" )) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aContext);
				isDevMode = prefs.getBoolean( "developer_preview", false );
				// developer_clientdev defaults to true, so the preview account uses the dev
				// address unless that preference is explicitly false. The URL builders read
				// Definitions.GINGER_STORE_SERVER at call time, so the switch applies to the next
				// request.
				boolean isDevServer = prefs.getBoolean( "developer_clientdev", true);
				if (isDevServer) {
					Definitions.GINGER_STORE_SERVER = "http://dev-server.example";	
				} else{
					Definitions.GINGER_STORE_SERVER = "https://store-server.example";
				}
			} 
		}
	}

	/**
	 * Plain variant that does not ask for gzip.
	 */
	protected String doGet( String url ) throws Throwable {
	    return doGet( url, false );
	}

	protected String doGet( String url, boolean acceptGzip ) throws Throwable {
		HttpURLConnection connection = null; 
		InputStream is = null;
	    try {
	    	URL urlReq = new URL( url );
	    	connection = (HttpURLConnection)(URLConnection) FirebasePerfUrlConnection.instrument( urlReq.openConnection() ); 
	    	connection.setRequestProperty( "Accept", "application/json" );
	    	// Setting Accept-Encoding by hand means HttpURLConnection hands back the body still
	    	// compressed. That is why Content-Encoding is checked below.
	    	if (acceptGzip) {
		        connection.setRequestProperty( "Accept-Encoding", "gzip" );    	    
	    	}
	        connection.setRequestMethod( "GET" );
	        connection.setConnectTimeout( 12000 );
	        connection.setReadTimeout( 12000 );
	        connection.connect();
	   	 
	        int responseCode = connection.getResponseCode();
	        
	        // Uses the same success rule as doPost: only 200 and 204 pass.
	        if (responseCode != HttpURLConnection.HTTP_OK && 
	        		responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
		        String errMsg = connection.getResponseMessage();
		        String errBody = readResponseSafe( connection );
		        throw new ServerHttpException(url, responseCode, errMsg, errBody);
	        }
	        
	        is = connection.getInputStream();
        	
	        boolean isCompressed = false;
	        String contentEncoding = connection.getHeaderField( "Content-Encoding" );
	        // The lowercase contains check treats values such as GZIP or x-gzip as compressed too,
	        // and in that case the stream is wrapped for decompression.
	        if (contentEncoding != null && contentEncoding.toLowerCase().contains( "gzip" )) {
	        	isCompressed = true;
	        }
	        if (isCompressed) {
	        	is = new GZIPInputStream( is );
	        }
	        
	        String responseString = readFully( is );
	        return responseString;
	    } finally {
	    	// Closing the gzip wrapper also closes the connection stream it wraps.
	    	if (is != null) {
	    		is.close();
	    	}
	    	if (connection != null) {
	    		connection.disconnect();
	    	}
	    }
    }

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Public methods
	
	public StoreGetBannerResult getBanner( List<ProductType> iSupportedProductTypes ) throws Throwable {
		// The parameter order differs between methods, but each adds basic, type and device
		// values. Banners send no user token, a fixed localeCode, and an explicit true or false
		// for isStorePreview.
		String url = new StringBuilder(256)
			.append(Definitions.GINGER_STORE_SERVER)
			.append(bannerController)
			.toString(); 
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		addBasicParams( params );
		addProductTypes( params, iSupportedProductTypes );
		addDeviceType( params );
		params.add( new BasicNameValuePair("localeCode","lc") );
		if (isDevMode){
			params.add( new BasicNameValuePair("isStorePreview","true") );
		}else{
			params.add( new BasicNameValuePair("isStorePreview","false") );
		}
		// The encoded query is appended directly after the controller's trailing question mark.
		String query = URLEncodedUtils.format( params, "UTF-8" );
		url += query;
    	// Only HTTP status failures become an error result. Network and other exceptions propagate
    	// to the caller, or to GingerWSTask when called asynchronously.
    	try {
    		String responseString = doGet( url );
    		return new StoreGetBannerResult( responseString );
    	} catch (ServerHttpException e) {
        	return new StoreGetBannerResult( e );
    	}
    }
	
	public GingerWSTask getBannerAsync( final List<ProductType> iSupportedProductTypes, GingerWSCallback aCallback ) {
		// The task name is used only in the log line written when executeTask throws.
		GingerWSTask iTask = new GingerWSTask(aCallback, "GetBanner") {
			@Override
			public Object executeTask() throws Throwable {
				return getBanner( iSupportedProductTypes );
			}
		};
		// Starts the task at once. The returned task lets the caller cancel it.
		iTask.executeAsync();
		return iTask;
	}
	
	/**
	 * GET on the machine purchase path, sending the user token along with the basic and BI values.
	 */
	public StoreGetMachinePurchasesResult getDevicePurchases( List<ProductType> iSupportedProductTypes ) throws Throwable {
		String url = new StringBuilder(256)
			.append(Definitions.GINGER_STORE_SERVER)
			.append(machinePurchaseController)
			.toString();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		addProductTypes( params, iSupportedProductTypes );
		addBasicParams( params );
		addUserToken( params );
		addDeviceType( params );
		if(isDevMode){
			params.add( new BasicNameValuePair("isStorePreview","true") );
		}else{
			params.add( new BasicNameValuePair("isStorePreview","false") );
		}
		String query = URLEncodedUtils.format( params, "UTF-8" );
		url += query;
    	try {
    		String responseString = doGet( url );
    		return new StoreGetMachinePurchasesResult( responseString );
    	} catch (ServerHttpException e) {
        	return new StoreGetMachinePurchasesResult( e );
    	}
    }
	/**
	 * GETs a fixed address outside the store server. It returns the body, or on an HTTP error the
	 * exception's message. The concatenation with an empty string turns a null message into the
	 * text null.
	 */
	public String getEmptyCall() throws Throwable {
		String url = new StringBuilder(256)
			.append("http://www.example.com/")
			.toString();
    	try {
    		String responseString = doGet( url );
    		return responseString;
    	} catch (ServerHttpException e) {
        	return e.getHttpErrorMessage() + "";
    	}
    }
	
	public GingerWSTask getEmptyCallAsync( GingerWSCallback aCallback ) {
		GingerWSTask iTask = new GingerWSTask(aCallback, "emptyCall") {
			@Override
			public Object executeTask() throws Throwable {
				return getEmptyCall();
			}
		};
		iTask.executeAsync();
		return iTask;
	}
	
	/**
	 * Runs getDevicePurchases on the background thread.
	 */
	public GingerWSTask getMachinePurchasesAsync( final List<ProductType> iSupportedProductTypes, GingerWSCallback aCallback ) {
		GingerWSTask iTask = new GingerWSTask(aCallback, "GetDevicePurchases") {
			@Override
			public Object executeTask() throws Throwable {
				return getDevicePurchases( iSupportedProductTypes );
			}
		};
		iTask.executeAsync();
		return iTask;
	}
	
	/**
	 * String.valueOf sends a null productID as the text null. Unlike getBanner, isStorePreview is
	 * sent only when preview mode is on and is left out otherwise.
	 */
	public StoreGetProductDataResult getProductData( List<ProductType> aProducts, String productID ) throws Throwable {
		String url = new StringBuilder(256)
			.append(Definitions.GINGER_STORE_SERVER)
			.append(productDataController)
			.toString();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		addProductTypes( params, aProducts );
		addBasicParams( params );
		addUserToken( params );
		params.add( new BasicNameValuePair("productID", String.valueOf(productID) ) );
		addDeviceType( params );
		if(isDevMode){
			params.add( new BasicNameValuePair("isStorePreview","true") );
		}
		String query = URLEncodedUtils.format( params, "UTF-8" ); 
		url += query;
       	try {
    		String responseString = doGet( url );
    		return new StoreGetProductDataResult( responseString );
    	} catch (ServerHttpException e) {
        	return new StoreGetProductDataResult( e );
    	}
	}

	public GingerWSTask getProductDataAsync( final List<ProductType> aProducts, final String productID, GingerWSCallback aCallback ) {
		GingerWSTask iTask = new GingerWSTask(aCallback, "GetProductData" ) {
			@Override
			public Object executeTask() throws Throwable {
				return getProductData( aProducts, productID );
			}
		};
		iTask.executeAsync();
		return iTask;
	}
	
	/**
	 * Uses the V3 products path and always sends the user token, even when no user is signed in.
	 */
	public StoreGetProductsResult getProductsListByType( List<ProductType> iSupportedProductTypes ) throws Throwable {
		String url = new StringBuilder(256)
		.append(Definitions.GINGER_STORE_SERVER)
		.append(productController )
		.toString();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		addBasicParams( params );
		addUserToken( params );
		addProductTypes( params, iSupportedProductTypes );
		addDeviceType( params );
		params.add( new BasicNameValuePair("localeCode","lc") );
		if (isDevMode){
			params.add( new BasicNameValuePair("isStorePreview","true") );
		}
		String query = URLEncodedUtils.format( params, "UTF-8" );
		url += query;
    	try {
    		String responseString = doGet( url );
    		return new StoreGetProductsResult( responseString );
    	} catch (ServerHttpException e) {
        	return new StoreGetProductsResult( e );
    	}
    }
	
	public GingerWSTask getProductsListByTypeAsync( final List<ProductType> iSupportedProductTypes, GingerWSCallback aCallback ) {
		GingerWSTask iTask = new GingerWSTask( aCallback, "GetProductsListByTypeV3" ) {
			@Override
			public Object executeTask() throws Throwable {
				return getProductsListByType( iSupportedProductTypes );
			}
		};
		iTask.executeAsync();
		return iTask;
	}
	
	/**
	 * Sends the token only for a signed-in user, so the store can also be fetched anonymously.
	 * This is the only caller that asks for gzip.
	 */
	public StoreDataResult getStore( List<ProductType> iSupportedProductTypes ) throws Throwable {
		String url = new StringBuilder(256)
		.append(Definitions.GINGER_STORE_SERVER)
		.append(storeController )
		.toString();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		addProductTypes( params, iSupportedProductTypes );
		addBasicParams( params );
		if (Pref.getPref().isUserSignedIn()) {
			addUserToken( params );
		}
		addDeviceType( params );
		if (isDevMode){
			params.add( new BasicNameValuePair("isStorePreview","true") );
		} else{
			params.add( new BasicNameValuePair("isStorePreview","false") );
		}
		params.add( new BasicNameValuePair("localeCode","lc") );
		String query = URLEncodedUtils.format( params, "UTF-8" );
		url += query;
    	try {
    		String responseString = doGet( url, true );
    		return new StoreDataResult( responseString );
    	} catch (ServerHttpException e) {
        	return new StoreDataResult( e );
    	}
    }
	
	public GingerWSTask getStoreAsync( final List<ProductType> aProducts, GingerWSCallback aCallback ) {
		GingerWSTask iTask = new GingerWSTask(aCallback, "getStoreAsync" ) {
			@Override
			public Object executeTask() throws Throwable {
				return getStore( aProducts );
			}
		};
		iTask.executeAsync();
		return iTask;
	}
	
	/**
	 * GETs the same path that productPurchased POSTs to, with the user token identifying whose
	 * purchases to return.
	 */
	public StoreGetUserPurchasesResult getUserPurchases( List<ProductType> iSupportedProductTypes ) throws Throwable {
		String url = new StringBuilder(256)
			.append(Definitions.GINGER_STORE_SERVER)
			.append(purchaseController)
			.toString();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		addProductTypes( params, iSupportedProductTypes );
		addBasicParams( params );
		addUserToken( params );
		addDeviceType( params );
		if (isDevMode){
			params.add( new BasicNameValuePair("isStorePreview","true") );
		}
		String query = URLEncodedUtils.format( params, "UTF-8" );
		url += query;
    	try {
    		String responseString = doGet( url );
    		return new StoreGetUserPurchasesResult( responseString );
    	} catch (ServerHttpException e) {
        	return new StoreGetUserPurchasesResult( e );
    	}
    }
	
	public GingerWSTask getUserPurchasesAsync( final List<ProductType> iSupportedProductTypes, GingerWSCallback aCallback ) {
		GingerWSTask iTask = new GingerWSTask(aCallback, "GetUserPurchases") {
			@Override
			public Object executeTask() throws Throwable {
				return getUserPurchases( iSupportedProductTypes );
			}
		};
		iTask.executeAsync();
		return iTask;
	}
	
	/**
	 * recipentID is passed as the orderID argument of productPurchased.
	 */
	public GingerWSTask productPurchasedAsync( final String productID, final String recipentID, final String price, final List<ProductType> aProductTypes, GingerWSCallback aCallback ) {
		GingerWSTask iTask = new GingerWSTask(aCallback, "PostProductPurchased") {
			@Override
			public Object executeTask() throws Throwable {
				return productPurchased( productID, recipentID, price, aProductTypes );
			}
		};
		iTask.executeAsync();
		return iTask;	
	}
	
	/**
	 * recipentID becomes orderID, as in productPurchasedAsync.
	 */
	public GingerWSTask productPurchasedUsingMachineIdAsync( final String productID, final String recipentID, final String price ,final List<ProductType> aProductTypes, GingerWSCallback aCallback ) {
		GingerWSTask iTask = new GingerWSTask(aCallback, "PostMachinePurchase" ) {
			@Override
			public Object executeTask() throws Throwable {
				return productPurchasedUsingMachineId( productID, recipentID,price , aProductTypes );
			}
		};
		iTask.executeAsync();
		return iTask;
	}
	

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Async Task with callback
	
	public abstract class GingerWSTask extends AsyncTask<Void, Void, Void> {
		
		/**
		 * ASTResult and ASTThrows are written on the worker thread in doInBackground and read in
		 * onPostExecute on the main thread. AsyncTask orders those calls, so the main thread sees
		 * the writes.
		 */
		private GingerWSCallback ASTCallback;
		private Throwable ASTThrows;
		private Object ASTResult;
		private String ASTTaskName;
		
		public GingerWSTask( GingerWSCallback aCallback, String aTaskName ) {
			this.ASTCallback = aCallback;
			this.ASTTaskName = aTaskName;
		}
		
		@Override
		protected Void doInBackground( Void... params ) {
			// finish is called after the catch, so it runs whether executeTask returns or throws.
			ThreadNamer tn = new ThreadNamer( this ).start();
			try {
				ASTResult = executeTask();
			} catch( Throwable e ) {
		    	// Any Throwable is logged with the task name and kept for onPostExecute.
		    	// doInBackground always returns null because results travel through the fields.
		    	Log.e( TAG, "exception during " + ASTTaskName + " !\n" + e.toString(), e );
		    	ASTThrows = e;
			}
			tn.finish();
			return null;
		}
		
		@SuppressLint("NewApi")
		public void executeAsync() {
			// From Honeycomb on, execute runs tasks one at a time on a serial executor.
			// THREAD_POOL_EXECUTOR lets several store calls run in parallel.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) { 
				executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
			} else {
				execute();
			}
		}
		
		/**
		 * Runs on the background thread. If it returns null without throwing, the callback gets
		 * onLoad(false) but neither onSuccess nor onFailure.
		 */
		abstract public Object executeTask() throws Throwable;
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if( ASTCallback != null ) {
				ASTCallback.onLoad(false);
				ASTCallback.onCancelled();
			}
		}

		@Override
		protected void onPostExecute( Void result ) {
			super.onPostExecute( result );
			if( ASTCallback == null ) {
				return;
			}
			if( isCancelled() ) {
				ASTCallback.onCancelled();
				return;
			} else {
				ASTCallback.onLoad(false);
			}
			if( ASTResult != null ) {
				ASTCallback.onSuccess( ASTResult );
			} else if( ASTThrows != null ) {
				ASTCallback.onFailure( ASTThrows );
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background work begins, so onLoad(true) always
			// comes before the closing onLoad(false).
			if( ASTCallback != null ) {
				ASTCallback.onLoad(true);
			}
		}
	}
}
