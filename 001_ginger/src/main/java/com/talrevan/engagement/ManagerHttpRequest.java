/*
 * Runs each HTTP request on its own background thread and delivers the outcome to a listener on
 * the main thread. executeRequest starts a NetworkThread, which logs the request and sends it as a
 * POST or GET through NetworkHttpConnector. The thread then wraps the result, a missing result or
 * a thrown exception into a NetworkHttpResponse and posts it as a Message to the main-looper
 * handler. The handler maps message.what back to a response type and routes failures to
 * onResponseFail and successes to onResponseSuccess. The Context kept at construction is used only
 * for exception logging.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

/**
 * Manager for the multithreading networking enables sending network requests.
 */
class ManagerHttpRequest extends ModelManager
{
    private static final String LOG_TAG = ManagerHttpRequest.class.getSimpleName();
    private static final String ERROR_NETWORK_THREAD = "Network thread";

    private Context mContext;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whichever
     * NetworkThread posted the message. Messages whose what value maps to no response type, or
     * whose response or listener is null, are dropped without any callback.
     */
    private Handler mNetworkHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg != null)
            {
                //get the response type if possible
                EnumResponseType responseType = getResponseType(msg.what);

                if(responseType != null && msg != null)
                {
                    //get the response
                    NetworkHttpResponse response = (NetworkHttpResponse)msg.obj;

                    if (response != null && response.getListener() != null)
                    {
                        //handle response type
                        switch (responseType)
                        {
                            case FAILED:
                            case FAILED_WITH_EXCEPTION:
                                // Both failure kinds share one path; the error text travels in the
                                // message's data bundle rather than in the response object.
                                onResponseFail(msg, response);
                                break;

                            case SUCCESS:
                                onResponseSuccess(response);
                                break;

                            default:
                                break;
                        }
                    }
                }
            }
        }
    };

    ManagerHttpRequest(Context context)
    {
        super(EnumManagerType.HTTP_REQUEST);
        // Stores the context before any thread can start, so the exception logger in NetworkThread
        // always has it.
        construct(context);
    }

    @Override
    protected void construct(Context context)
    {
        mContext = context;
    }

    public void executeRequest(NetworkHttpRequest request, INetworkRequestListener listener)
    {
        // Each call creates a new thread with no pooling or limit on how many run at once.
        new NetworkThread(request, listener).start();
    }

    private class NetworkThread extends Thread
    {
        private NetworkHttpRequest request;
        private INetworkRequestListener listener;

        private NetworkThread(NetworkHttpRequest request, INetworkRequestListener listener)
        {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run()
        {
            NetworkHttpResponse response;
            try
            {
                //log the request
                request.logTheRequest();

                //call the proper method
                switch (request.getMethod())
                {
                    case POST:
                        // The connector gets the request and listener too; its returned response
                        // must carry a listener, or the handler ignores it.
                        response = NetworkHttpConnector.newRequest(request.getUrl()).addHeaders(request.getHeaders()).post(request.getBodyAsBytes(), request, listener);
                        break;

                    case GET:
                        response = NetworkHttpConnector.newRequest(request.getUrl()).addHeaders(request.getHeaders()).get(request, listener);
                        break;

                    // Any method other than POST or GET yields a null response, which is reported
                    // below as a plain FAILED with the text "Null response object".
                    default:
                        response = null;
                        break;
                }

                // Success is judged by the response type's isSucceed flag, and the response object
                // itself becomes the message payload.
                if (response != null && response.getResponseType().isSucceed())
                {
                    //send success message to the handler
                    Message successResponse = new Message();
                    successResponse.what = response.getResponseType().getId();
                    successResponse.obj = response;
                    mNetworkHandler.sendMessage(successResponse);
                }
                else if (response != null && !response.getResponseType().isSucceed())
                {
                    //send the failure message to the handler
                    Message failureMessage = new Message();
                    failureMessage.what = response.getResponseType().getId();
                    failureMessage.obj = response;

                    //build the error
                    Bundle messageExtraData = new Bundle();
                    // This key is the one onResponseFail reads back, so both sides must use the
                    // same string or the error text is lost.
                    messageExtraData.putString("general_error_message", response.getErrorMessage());
                    failureMessage.setData(messageExtraData);

                    //send the message
                    mNetworkHandler.sendMessage(failureMessage);
                }
                else if (response == null)
                {
                    //null response. handle like error
                    NetworkHttpResponse failureResponse = new NetworkHttpResponse();
                    failureResponse.setRequestType(request.getRequestType());
                    failureResponse.setResponseType(EnumResponseType.FAILED);
                    failureResponse.setExtraData(request.getExtraData());
                    failureResponse.setListener(listener);

                    //send the response to the handler
                    Message failureMessage = new Message();
                    failureMessage.what = failureResponse.getResponseType().getId();
                    failureMessage.obj = failureResponse;
                    Bundle messageExtraData = new Bundle();
                    messageExtraData.putString("general_error_message", "Null response object");
                    failureMessage.setData(messageExtraData);
                    mNetworkHandler.sendMessage(failureMessage);
                }
            }
            catch (Exception e)
            {
                //exception happens
                response = new NetworkHttpResponse();
                response.setRequestType(request.getRequestType());
                response.setResponseType(EnumResponseType.FAILED_WITH_EXCEPTION);
                response.setExtraData(request.getExtraData());
                response.setListener(listener);

                //send the response to the handler
                Message exceptionResponse = new Message();
                exceptionResponse.what = response.getResponseType().getId();
                exceptionResponse.obj = response;
                Bundle messageExtraData = new Bundle();
                messageExtraData.putString("general_error_message", e == null ? "Exception object is null, no message" : e.getMessage());
                exceptionResponse.setData(messageExtraData);
                mNetworkHandler.sendMessage(exceptionResponse);

                //log the exception
                new ExceptionLoggerBase().Log(mContext, e, ERROR_NETWORK_THREAD, true, false, null);
            }
        }
    }

    //converts the received message.what integer value to response type enumeration.
    private EnumResponseType getResponseType(int messageWhat)
    {
        EnumResponseType type;

        // These numbers must match the ids the senders put in message.what: 0 failed, 1 failed
        // with exception, 2 success. For example, an id of 2 arrives as SUCCESS, while 3 maps to
        // null and the message is ignored.
        switch (messageWhat)
        {
            case 0:
                type = EnumResponseType.FAILED;
                break;

            case 1:
                type = EnumResponseType.FAILED_WITH_EXCEPTION;
                break;

            case 2:
                type = EnumResponseType.SUCCESS;
                break;

            default:
                type = null;
                break;
        }

        return type;
    }

    private void onResponseSuccess(NetworkHttpResponse response)
    {
        // Stays true for request types with no body check, so they fall through to a plain success
        // callback at the end.
        boolean responseNotChecked = true;
        Map<String, Object> responseData;

        //check the response according to the request type
        switch (response.getRequestType())
        {
            // An empty body here is reported through onResponseSuccessWithErrors, since no "res"
            // entry can be read.
            case EMAIL_REGISTRATION:
                String jsonString = response.getResponseString();
                responseNotChecked = false;

                //check if the operation succeed
                if (!TextUtils.isEmpty(jsonString))
                {
                    responseData = UtilsJSON.jsonObjectStringToMap(jsonString);
                    // The cast assumes "res" holds a String, and the comparison ignores case. For
                    // example, {"res":"ok"} goes to onResponseSuccess, while {"res":"ERR"} goes to
                    // onResponseSuccessWithErrors with code -1 and the raw JSON.
                    if(UtilsGeneral.isDataExists(responseData, "res") && ((String) responseData.get("res")).compareToIgnoreCase("OK") == 0)
                    {
                        response.getListener().onResponseSuccess(response.getExtraData(), response.getRequestType(), response);
                    }
                    else
                    {
                        response.getListener().onResponseSuccessWithErrors(response.getExtraData(), response.getRequestType(), response, -1, jsonString);
                    }
                }
                else
                {
                    response.getListener().onResponseSuccessWithErrors(response.getExtraData(), response.getRequestType(), response, -1, jsonString);
                }
                break;

            default:
                break;
        }

        // Prevents a second callback for types already answered in the switch above.
        if(responseNotChecked)
        {
            //since the response wasn't handled send it directly to the listener
            response.getListener().onResponseSuccess(response.getExtraData(), response.getRequestType(), response);
        }
    }

    private void onResponseFail(Message failureResponse, NetworkHttpResponse response)
    {
        //get the error message
        String errorMessage = failureResponse.getData().getString("general_error_message");

        //notify the listener
        response.getListener().onResponseFail(response.getExtraData(), response.getRequestType(), failureResponse.arg1, response, errorMessage);
    }
}
