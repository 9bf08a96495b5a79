/*
 * Callback contract for network request outcomes, where each call gets the request's parameter map
 * and its EnumRequestType: success with data, success with errors or with an unknown error (status
 * code and message), or failure without a response.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.EnumRequestType;

import java.util.Map;

interface INetworkRequestListener {

    <T> void onResponseSuccess(Map<String, Object> brinorenNetworkRequest, EnumRequestType enumRequestType, T data);

    <T> void onResponseSuccessWithErrors(Map<String, Object> brinorenNetworkRequest, EnumRequestType enumRequestType, T response, int statusCode, String errorMessage);

    <T> void onResponseSuccessWithUnknownError(Map<String, Object> brinorenNetworkRequest, EnumRequestType enumRequestType, T response, int statusCode, String errorMessage);

    void onResponseFail(Map<String, Object> brinorenNetworkRequest, EnumRequestType enumRequestType, int statusCode, String errorMessage);
}
