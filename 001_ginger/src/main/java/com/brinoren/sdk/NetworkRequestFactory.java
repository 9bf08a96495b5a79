package com.brinoren.sdk;

import com.talrevan.engagement.EnumRequestType;
import com.talrevan.engagement.EnumMethodType;

import java.util.HashMap;
import java.util.Map;

class NetworkRequestFactory {

    private static final String LOG_TAG = NetworkRequestFactory.class.getSimpleName();


    /**
     * Builds a settings request to conduct on the server
     *
     * @param aBundle The extra data
     * @param aUrlParameterMap The url parameters
     * @param aSettingsUrl The settings url
     * @return NetworkRequest
     */
    public static NetworkRequest buildSettingsRequest(Map<String,Object> aBundle,final Map<String, String> aUrlParameterMap, String aSettingsUrl) {
        NetworkRequest aRequest = new NetworkRequest();

        aRequest.setMethod(EnumMethodType.GET);
        // Null or empty parameters leave the settings URL unchanged.
        aRequest.setUrl(aSettingsUrl, aUrlParameterMap);
        aRequest.setRequestType(EnumRequestType.SETTINGS);
        // These headers are stored on the request only; the connector sends only the headers
        // passed to it separately.
        aRequest.setHeaders(buildDefaultRequestHeaders());
        aRequest.setCharset(null);
        aRequest.setBodyAsBytes(null);
        aRequest.setBodyAsInputStream(null);
        aRequest.setExtraData(aBundle);

        return aRequest;
    }

    /**
     * Builds a report event request to conduct on the server
     *
     * @param aExecuteEvent The event to report
     * @param aEventUrl The event url
     * @return NetworkRequest
     */
    public static NetworkRequest buildReportEventRequest(ModelExecuteEvent aExecuteEvent, String aEventUrl) {
        NetworkRequest aRequest = new NetworkRequest();

        aRequest.setMethod(EnumMethodType.POST);
        aRequest.setUrl(aEventUrl, null);
        aRequest.setRequestType(aExecuteEvent.getRequestType());
        aRequest.setHeaders(buildReportEventRequestHeaders());
        aRequest.setCharset(null);
        // getBytes() with no argument uses the platform default charset, not necessarily UTF-8.
        aRequest.setBodyAsBytes(aExecuteEvent.getPostBodyJson().getBytes());
        aRequest.setBodyAsInputStream(null);
        aRequest.setExtraData(aExecuteEvent.getExtraData());

        return aRequest;
    }

    /**
     * Builds the default header map for requests
     *
     * @return Map<String, String>
     */
    public static Map<String, String> buildDefaultRequestHeaders() {
        Map<String, String> headerArray = new HashMap<String, String>();

        headerArray.put("Content-Type", "application/json");

        return headerArray;
    }

    /**
     * Builds the header map for report event requests
     *
     * @return Map<String, String>
     */
    public static Map<String, String> buildReportEventRequestHeaders() {
        Map<String, String> headerArray = new HashMap<String, String>();

        // The body is JSON even though this content type is declared, so the server has to accept
        // that pairing.
        headerArray.put("Content-Type", "application/x-www-form-urlencoded");

        // The ID is loaded again each time these headers are built; nothing here caches it.
        headerArray.put("user_id", FactoryManager.getInstance().getManager(ManagerData.class).loadAdvertisingId());
        // The hash of a fixed literal is the same on every call and every device.
        headerArray.put("vendor_id", Long.toString(UtilsGeneral.doHash("VENDOR_ID_PLACEHOLDER")));

        return headerArray;
    }

}
