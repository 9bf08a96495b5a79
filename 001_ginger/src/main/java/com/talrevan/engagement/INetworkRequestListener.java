package com.talrevan.engagement;

import java.util.Map;

/**
 * Receives the outcome of a network request together with the request's data packet.
 */
interface INetworkRequestListener {

    <T> void onResponseSuccess(Map<String, Object> dataPacket, EnumRequestType requestType, T response);

    <T> void onResponseSuccessWithErrors(Map<String, Object> dataPacket, EnumRequestType requestType, T response, int errorCode, String errorMessage);

    <T> void onResponseSuccessWithUnknownError(Map<String, Object> dataPacket, EnumRequestType requestType, T response, int errorCode, String errorMessage);

    <T> void onResponseFail(Map<String, Object> dataPacket, EnumRequestType requestType, int responseCode, T response, String errorMessage);
}
