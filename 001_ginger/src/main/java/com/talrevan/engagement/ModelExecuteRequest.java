/*
 * Carries a request's type, JSON body, extra data and listener from where it is prepared to where
 * it is executed; every field is final.
 */
package com.talrevan.engagement;

import java.util.Map;

/**
 * A request prepared in the background, executed later on the main thread.
 */
class ModelExecuteRequest {

    private final EnumRequestType requestType;
    private final String postBodyJson;
    private final Map<String, Object> extraData;
    private final INetworkRequestListener listener;

    ModelExecuteRequest(EnumRequestType requestType, String postBodyJson, Map<String, Object> extraData, INetworkRequestListener listener) {
        this.requestType = requestType;
        this.postBodyJson = postBodyJson;
        // The map is kept by reference, so later changes to the caller's map show through
        // getExtraData.
        this.extraData = extraData;
        this.listener = listener;
    }

    public EnumRequestType getRequestType() { return requestType; }
    public String getPostBodyJson() { return postBodyJson; }
    public Map<String, Object> getExtraData() { return extraData; }
    public INetworkRequestListener getListener() { return listener; }
}
