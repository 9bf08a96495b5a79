/*
 * Builds request objects for each kind of server call. Each builder creates a fresh
 * NetworkHttpRequest and sets method, URL, request type, headers, charset, body and extra data in
 * the same order. GET builders pass query parameters to setUrl and leave the body empty, while
 * POST builders put a JSON string's bytes in the body. Headers come from one of two helpers: a
 * JSON-only map, or a report-event map that also carries user and vendor identifiers read through
 * FactoryManager. Every request's extra data ends up holding the request type name under
 * RESPONSE_TYPE_NAME.
 */
package com.talrevan.engagement;

import java.util.HashMap;
import java.util.Map;

// Based on the Factory Method design pattern
class FactoryNetworkRequest {

	// Generic constants
	public static final String RESPONSE_TYPE_NAME = "response_type_name";
	private static final String LOG_TAG = FactoryNetworkRequest.class.getSimpleName();

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Methods
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static NetworkGcmRequest buildGcmRequest() {
		// The GCM request is returned as constructed; nothing is set on it here, unlike the HTTP
		// builders.
		return new NetworkGcmRequest();
	}

	/**
	 * A GET to the customer gateway base URL with the given parameters. Charset and both body
	 * forms are set to null, and extra data holds only the response type name.
	 */
	public static NetworkHttpRequest buildSettingsRequest(Map<String, String> parameters, String customerGatewayBaseUrl) {
		final NetworkHttpRequest networkHttpRequest = new NetworkHttpRequest();
		networkHttpRequest.setMethod(EnumMethodType.GET);
		networkHttpRequest.setUrl(customerGatewayBaseUrl, parameters);
		networkHttpRequest.setRequestType(EnumRequestType.SETTINGS);

		networkHttpRequest.setHeaders(buildDefaultRequestHeaders());
		networkHttpRequest.setCharset(null);
		networkHttpRequest.setBodyAsBytes(null);
		networkHttpRequest.setBodyAsInputStream(null);
		networkHttpRequest.setExtraData(rebuildRequestExtraData(EnumRequestType.SETTINGS, null));

		return networkHttpRequest;
	}

	public static NetworkHttpRequest buildInAppMessageAuthRequest(String url, String payloadJson) {
		final NetworkHttpRequest networkHttpRequest = new NetworkHttpRequest();
		networkHttpRequest.setMethod(EnumMethodType.POST);
		networkHttpRequest.setUrl(url, null);
		networkHttpRequest.setRequestType(EnumRequestType.IAM_AUTH);

		networkHttpRequest.setHeaders(buildDefaultRequestHeaders());
		networkHttpRequest.setCharset(null);
		// getBytes() encodes with the platform default charset; a null payloadJson throws
		// NullPointerException here and no request is returned.
		networkHttpRequest.setBodyAsBytes(payloadJson.getBytes());
		networkHttpRequest.setBodyAsInputStream(null);
		networkHttpRequest.setExtraData(rebuildRequestExtraData(EnumRequestType.IAM_AUTH, null));

		return networkHttpRequest;
	}

	/**
	 * A GET to the REST API base URL. If the caller supplies extraData, that same map receives the
	 * response type name entry.
	 */
	public static NetworkHttpRequest buildDeviceIdRequest(Map<String, String> parameters, String restApiBaseUrl,
		Map<String, Object> extraData) {
		final NetworkHttpRequest networkHttpRequest = new NetworkHttpRequest();
		networkHttpRequest.setMethod(EnumMethodType.GET);
		networkHttpRequest.setUrl(restApiBaseUrl, parameters);
		networkHttpRequest.setRequestType(EnumRequestType.DEVICE_ID);

		networkHttpRequest.setHeaders(buildDefaultRequestHeaders());
		networkHttpRequest.setCharset(null);
		networkHttpRequest.setBodyAsBytes(null);
		networkHttpRequest.setBodyAsInputStream(null);
		networkHttpRequest.setExtraData(rebuildRequestExtraData(EnumRequestType.DEVICE_ID, extraData));

		return networkHttpRequest;
	}

	/**
	 * Method, URL and headers are fixed, but request type and extra data come from executeRequest,
	 * so one builder serves whatever event type the caller prepared.
	 */
	public static NetworkHttpRequest buildReportEventRequest(ModelExecuteRequest executeRequest, String restApiBaseUrl) {
		final NetworkHttpRequest networkHttpRequest = new NetworkHttpRequest();
		networkHttpRequest.setMethod(EnumMethodType.POST);
		networkHttpRequest.setUrl(restApiBaseUrl, null);
		networkHttpRequest.setRequestType(executeRequest.getRequestType());

		// The form-encoded header set needs FactoryManager initialized with a ManagerData entry;
		// see buildReportEventRequestHeaders.
		networkHttpRequest.setHeaders(buildReportEventRequestHeaders());
		networkHttpRequest.setCharset(null);
		networkHttpRequest.setBodyAsBytes(executeRequest.getPostBodyJson().getBytes());
		networkHttpRequest.setBodyAsInputStream(null);
		networkHttpRequest.setExtraData(rebuildRequestExtraData(executeRequest.getRequestType(),
			executeRequest.getExtraData()));

		return networkHttpRequest;
	}

	public static NetworkHttpRequest buildUserCommunicationRequest(String restApiBaseUrl, String payloadJson) {
		final NetworkHttpRequest networkHttpRequest = new NetworkHttpRequest();
		networkHttpRequest.setMethod(EnumMethodType.POST);
		networkHttpRequest.setUrl(restApiBaseUrl, null);
		// The request type is EMAIL_REGISTRATION, which is also the name written under
		// RESPONSE_TYPE_NAME in extra data.
		networkHttpRequest.setRequestType(EnumRequestType.EMAIL_REGISTRATION);

		networkHttpRequest.setHeaders(buildDefaultRequestHeaders());
		networkHttpRequest.setCharset(null);
		networkHttpRequest.setBodyAsBytes(payloadJson.getBytes());
		networkHttpRequest.setBodyAsInputStream(null);
		networkHttpRequest.setExtraData(rebuildRequestExtraData(EnumRequestType.EMAIL_REGISTRATION, null));

		return networkHttpRequest;
	}

	public static NetworkHttpRequest buildUserDataRequest(String restApiBaseUrl, String payloadJson,
		Map<String, Object> extraData) {
		final NetworkHttpRequest networkHttpRequest = new NetworkHttpRequest();
		networkHttpRequest.setMethod(EnumMethodType.POST);
		networkHttpRequest.setUrl(restApiBaseUrl, null);
		networkHttpRequest.setRequestType(EnumRequestType.USER_DATA);

		networkHttpRequest.setHeaders(buildDefaultRequestHeaders());
		networkHttpRequest.setCharset(null);
		networkHttpRequest.setBodyAsBytes(payloadJson.getBytes());
		networkHttpRequest.setBodyAsInputStream(null);
		networkHttpRequest.setExtraData(rebuildRequestExtraData(EnumRequestType.USER_DATA, extraData));

		return networkHttpRequest;
	}

	/**
	 * A GET with no query parameters. The only per-call input is extraData, which gets the
	 * IN_APP_MESSAGE_BODY type name added.
	 */
	public static NetworkHttpRequest buildInAppMessageBodyRequest(Map<String, Object> extraData, String customerGatewayBaseUrl) {
		final NetworkHttpRequest networkHttpRequest = new NetworkHttpRequest();
		networkHttpRequest.setMethod(EnumMethodType.GET);
		networkHttpRequest.setUrl(customerGatewayBaseUrl, null);
		networkHttpRequest.setRequestType(EnumRequestType.IN_APP_MESSAGE_BODY);

		networkHttpRequest.setHeaders(buildDefaultRequestHeaders());
		networkHttpRequest.setCharset(null);
		networkHttpRequest.setBodyAsBytes(null);
		networkHttpRequest.setBodyAsInputStream(null);
		networkHttpRequest.setExtraData(rebuildRequestExtraData(EnumRequestType.IN_APP_MESSAGE_BODY, extraData));

		return networkHttpRequest;
	}

	public static NetworkHttpRequest buildEventsStatisticsRequest(ModelExecuteRequest executeRequest, String restApiBaseUrl) {
		final NetworkHttpRequest networkHttpRequest = new NetworkHttpRequest();
		networkHttpRequest.setMethod(EnumMethodType.POST);
		networkHttpRequest.setUrl(restApiBaseUrl, null);
		networkHttpRequest.setRequestType(executeRequest.getRequestType());

		// Starting from the report-event headers keeps user_id and vendor_id; only the
		// Content-Type value is swapped next.
		networkHttpRequest.setHeaders(buildReportEventRequestHeaders());
		// The statistics body is JSON, not the report-event form.
		networkHttpRequest.getHeaders().put("Content-Type", "application/json");
		networkHttpRequest.setCharset(null);
		networkHttpRequest.setBodyAsBytes(executeRequest.getPostBodyJson().getBytes());
		networkHttpRequest.setBodyAsInputStream(null);
		networkHttpRequest.setExtraData(rebuildRequestExtraData(executeRequest.getRequestType(),
			executeRequest.getExtraData()));

		return networkHttpRequest;
	}

	/**
	 * Exception reports go to their own base URL with default JSON headers and carry no caller
	 * extra data.
	 */
	public static NetworkHttpRequest buildExceptionLoggerRequest(String gmeExceptionReportBaseUrl, String payloadJson) {
		final NetworkHttpRequest networkHttpRequest = new NetworkHttpRequest();
		networkHttpRequest.setMethod(EnumMethodType.POST);
		networkHttpRequest.setUrl(gmeExceptionReportBaseUrl, null);
		networkHttpRequest.setRequestType(EnumRequestType.EXCEPTION_LOGGER);

		networkHttpRequest.setHeaders(buildDefaultRequestHeaders());
		networkHttpRequest.setCharset(null);
		networkHttpRequest.setBodyAsBytes(payloadJson.getBytes());
		networkHttpRequest.setBodyAsInputStream(null);
		networkHttpRequest.setExtraData(rebuildRequestExtraData(EnumRequestType.EXCEPTION_LOGGER, null));

		return networkHttpRequest;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// General Purpose Methods
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private static Map<String, String> buildDefaultRequestHeaders() {
		// A new map on each call, so one request's header edits never reach another request.
		final Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");

		return headers;
	}

	private static Map<String, String> buildReportEventRequestHeaders() {
		final Map<String, String> headers = new HashMap<>();

		headers.put("Content-Type", "application/x-www-form-urlencoded");
		// Reads the advertising id from the ManagerData registered in FactoryManager. If init has
		// not run or free was called, getManager returns null and this line throws
		// NullPointerException.
		headers.put("user_id", FactoryManager.getInstance()
			.getManager(ManagerData.class)
			.loadAdvertisingId());
		// The vendor_id value is the hash of a fixed string, written as a decimal number by
		// Long.toString.
		headers.put("vendor_id", Long.toString(UtilsGeneral.doHash("sample-vendor")));

		return headers;
	}

	/**
	 * A supplied map is modified in place and returned, not copied, and any existing
	 * RESPONSE_TYPE_NAME value is overwritten. With null, a new map holding only that entry is
	 * returned; for SETTINGS that is a single-entry map.
	 */
	private static Map<String, Object> rebuildRequestExtraData(EnumRequestType requestType, Map<String, Object> extraData) {
		if (extraData == null) {
			extraData = new HashMap<>();
		}

		extraData.put(RESPONSE_TYPE_NAME, requestType.getRequestTypeName());

		return extraData;
	}
}
