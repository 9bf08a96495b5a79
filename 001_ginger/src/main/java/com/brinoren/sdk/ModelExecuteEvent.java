/*
 * Bundles what one network request needs: its EnumRequestType, a JSON body string, a map of extra
 * data and the INetworkRequestListener to notify. All four are set by the constructor, and each
 * can be replaced through its setter.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.EnumRequestType;

import java.util.Map;

class ModelExecuteEvent {
    private EnumRequestType requestType;
    private String postBodyJson;
    private Map<String, Object> extraData;
    private INetworkRequestListener listener;

    public ModelExecuteEvent(EnumRequestType requestType,
                             String postBodyJson,
                             Map<String, Object> extraData,
                             INetworkRequestListener listener) {
        this.requestType = requestType;
        this.postBodyJson = postBodyJson;
        // The map is stored by reference, not copied, so later changes the caller makes to it show
        // through getExtraData.
        this.extraData = extraData;
        this.listener = listener;
    }

    public EnumRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(EnumRequestType requestType) {
        this.requestType = requestType;
    }

    public String getPostBodyJson() {
        return postBodyJson;
    }

    public void setPostBodyJson(String postBodyJson) {
        this.postBodyJson = postBodyJson;
    }

    public Map<String, Object> getExtraData() {
        return extraData;
    }

    public void setExtraData(Map<String, Object> extraData) {
        this.extraData = extraData;
    }

    public INetworkRequestListener getListener() {
        return listener;
    }

    public void setListener(INetworkRequestListener listener) {
        this.listener = listener;
    }
}
