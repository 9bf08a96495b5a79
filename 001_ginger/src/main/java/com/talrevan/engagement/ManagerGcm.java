/*
 * Registers the device with Google Cloud Messaging on a background thread and reports the outcome
 * to an INetworkRequestListener. The constructor starts RgisterationThread at once. The thread
 * calls register with the sender id and posts a Message whose what is a response type id and whose
 * obj is a payload map carrying the listener. mRgisterationHandler, bound to the constructing
 * thread's Looper, decodes that message. It then calls onResponseSuccess or onResponseFail on that
 * thread, with an extra-data map marked as a REGISTER response.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.HashMap;
import java.util.Map;

final class ManagerGcm {

    private static final String LOG_TAG = ManagerGcm.class.getSimpleName();

    private static final String ERROR_INIT_GCM_DEVICE_NOT_REGISTERED = "Init gcm device not registered";

    public static final String REG_ID = "regId";

    /**
     * Field initializers run before the constructor body, so the handler exists before the thread
     * can post to it. The no-argument Handler needs a Looper on the constructing thread, or it
     * throws.
     */
    ManagerGcm(Context context, String senderId, GoogleCloudMessaging gcm, INetworkRequestListener listener) {
        RgisterationThread rgisterationThread = new RgisterationThread(context, senderId, gcm, listener);
        rgisterationThread.start();
    }


    private class RgisterationThread extends Thread {

        private GoogleCloudMessaging gcm;
        private String senderId;
        private INetworkRequestListener listener;
        private Context context;

        private RgisterationThread(Context context, String senderId, GoogleCloudMessaging gcm, INetworkRequestListener listener) {
            this.context = context;
            this.senderId = senderId;
            this.gcm = gcm;
            this.listener = listener;
        }

        @Override
        public void run() {
            String regId = null;
            Map<String, Object> payload = new HashMap<>();
            // The listener goes into the payload on every path so the handler can find it; context
            // and regId are added only on success.
            payload.put("listener", listener);
            try {
                // Without a supplied instance, one is obtained from the context.
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(context);
                }

                // register blocks on the network, which is why it runs on this thread and not the
                // caller's.
                regId = gcm.register(senderId);

                // A null or empty id is reported as a plain failure rather than as an exception.
                if (!TextUtils.isEmpty(regId)) {
                    payload.put("context", context);
                    payload.put(REG_ID, regId);

                    Message message = new Message();
                    message.what = EnumResponseType.SUCCESS.getId();
                    message.obj = payload;

                    Bundle successBundle = new Bundle();

                    String successMessage = "Device registered, registration ID= " + regId;
                    successBundle.putString("success_message", successMessage);
                    message.setData(successBundle);

                    mRgisterationHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = EnumResponseType.FAILED.getId();
                    message.obj = payload;

                    Bundle errorBundle = new Bundle();
                    errorBundle.putString("error_message", ERROR_INIT_GCM_DEVICE_NOT_REGISTERED);
                    message.setData(errorBundle);

                    mRgisterationHandler.sendMessage(message);
                }
            } catch (Exception exception) {
                Message message = new Message();
                message.what = EnumResponseType.FAILED_WITH_EXCEPTION.getId();
                message.obj = payload;

                Bundle exceptionBundle = new Bundle();
                exceptionBundle.putString("exception_error_message", ERROR_INIT_GCM_DEVICE_NOT_REGISTERED);
                // The exception is Serializable, so it can ride in the Bundle; the handler reads
                // it back under the same key.
                exceptionBundle.putSerializable("exception", exception);
                message.setData(exceptionBundle);

                mRgisterationHandler.sendMessage(message);
            }
        }
    }

    /**
     * These ids must agree with EnumResponseType.getId() as used when the messages are built. Any
     * other value gives null, and the handler drops the message.
     */
    private EnumResponseType getResponseType(int id) {
        EnumResponseType responseType = null;
        switch (id) {
            case 0:
                responseType = EnumResponseType.FAILED;
                break;
            case 1:
                responseType = EnumResponseType.FAILED_WITH_EXCEPTION;
                break;
            case 2:
                responseType = EnumResponseType.SUCCESS;
                break;
        }
        return responseType;
    }

    private Handler mRgisterationHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            EnumResponseType enumResponseType;
            Map<String, Object> payload;
            INetworkRequestListener listener;
            // A null message, an unknown what, an empty payload or a missing listener all end the
            // call without notifying anyone.
            if (msg != null && (enumResponseType = getResponseType(msg.what)) != null) {
                payload = (Map<String, Object>) msg.obj;
                if (!UtilsGeneral.isEmpty(payload)) {
                    listener = (INetworkRequestListener) payload.get("listener");
                    if (listener != null) {
                        Map<String, Object> listenerExtraData = new HashMap<>();
                        listenerExtraData.put("response_type_name", EnumRequestType.REGISTER.getRequestTypeName());
                        listenerExtraData.put("responseType", enumResponseType);

                        // Success adds the context and registration id to the extra data. Both
                        // failure kinds pass -1 as the code, plus the message string from their
                        // bundle; the exception case also adds the exception itself.
                        switch (enumResponseType) {
                            case SUCCESS:
                                listenerExtraData.put("context", payload.get("context"));
                                listenerExtraData.put(REG_ID, payload.get(REG_ID));
                                listener.onResponseSuccess(listenerExtraData, EnumRequestType.REGISTER, msg);
                                break;
                            case FAILED:
                                listener.onResponseFail(listenerExtraData, EnumRequestType.REGISTER, -1, msg, msg.getData().getString("error_message"));
                                break;
                            case FAILED_WITH_EXCEPTION:
                                Exception exception = (Exception) msg.getData().getSerializable("exception");
                                listenerExtraData.put("exception", exception);
                                listener.onResponseFail(listenerExtraData, EnumRequestType.REGISTER, -1, msg, msg.getData().getString("exception_error_message"));
                                break;
                        }
                    }
                }
            }
        }
    };

}
