/*
 * Registers the device with Google Cloud Messaging on a background thread and reports the outcome
 * back through a Handler. The constructor starts the worker at once. The worker obtains a
 * GoogleCloudMessaging instance if none was passed and calls register with the sender id. It then
 * posts a message whose what field is a response type id and whose obj is a map holding the
 * listener, plus the context and registration id on success. The Handler, created on the thread
 * that constructs this object, turns that message back into a response type and calls the
 * listener's success or failure method on that thread.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.EnumRequestType;
import com.talrevan.engagement.EnumResponseType;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.HashMap;
import java.util.Map;

final class ManagerGcm {
  private static final String            LOG_TAG                                      = ManagerGcm.class.getSimpleName();
  // /////////////////////////////////////// Error messages //////////////////////////////////////////////
  private static final String            ERROR_INIT_GCM_DEVICE_NOT_REGISTERED         = "Init gcm device not registered";

  /**
   * Key for the registration id, used both in the callback map and in the extra data handed to the
   * listener.
   */
  public static final String             REG_ID                                       = "regId";
  /**
   * The no-argument Handler binds to the Looper of the thread that creates this object, so that
   * thread must have one; listener callbacks then run there rather than on the registration
   * thread.
   */
  private Handler                        mRgisterationHandler                         = new Handler() {
                                                                                        @Override public void handleMessage(Message msg) {
                                                                                          // A what value with no mapping gives null, and the
                                                                                          // message is dropped without any callback.
                                                                                          EnumResponseType responeType = getResponseType(msg.what);
                                                                                          if (responeType != null && msg != null) {
                                                                                            @SuppressWarnings("unchecked") Map<String, Object> callBack = (Map<String, Object>) msg.obj;
                                                                                            // The worker always puts the listener into the map,
                                                                                            // but a null listener still ends handling silently.
                                                                                            if (!UtilsGeneral.isEmpty(callBack)) {
                                                                                              INetworkRequestListener listener = (INetworkRequestListener) callBack.get("listener");
                                                                                              if (listener != null) {
                                                                                                Map<String, Object> extraData = new HashMap<String, Object>();
                                                                                                extraData.put("responseType", responeType);
                                                                                                // extraData always carries the response type. Both
                                                                                                // failure cases add the bundle's message text and
                                                                                                // pass -1 as the code. Success adds the context and
                                                                                                // registration id and hands over the whole message,
                                                                                                // so its bundle's success text stays reachable.
                                                                                                switch (responeType) {
                                                                                                case FAILED:
                                                                                                  listener.onResponseFail(extraData, EnumRequestType.REGISTER, -1,
                                                                                                      msg.getData().getString("error_message"));
                                                                                                  break;
                                                                                                case FAILED_WITH_EXCEPTION:
                                                                                                  // The worker stored the caught exception as a
                                                                                                  // Serializable; it is cast back here before being
                                                                                                  // passed on.
                                                                                                  extraData.put("exception", (Exception) msg.getData().getSerializable("exception"));
                                                                                                  listener.onResponseFail(extraData, EnumRequestType.REGISTER, -1,
                                                                                                      msg.getData().getString("exception_error_message"));
                                                                                                  break;
                                                                                                case SUCCESS:
                                                                                                  extraData.put("context", (Context) callBack.get("context"));
                                                                                                  extraData.put(REG_ID, (String) callBack.get(REG_ID));
                                                                                                  listener.onResponseSuccess(extraData, EnumRequestType.REGISTER, msg);
                                                                                                  break;
                                                                                                }
                                                                                              }
                                                                                            }
                                                                                          }
                                                                                        }
                                                                                      };

  /**
   * Registration starts immediately, so the listener may be called at any time after construction;
   * nothing here waits for or cancels the thread.
   */
  public ManagerGcm(Context context, String senderId, GoogleCloudMessaging gcm, INetworkRequestListener listener) {
    RgisterationThread rgisterationThread = new RgisterationThread(context, senderId, gcm, listener);
    rgisterationThread.start();
  }

  /**
   * Only ids 0, 1 and 2 map to a type, so the ids the worker sends through getId must match these
   * cases.
   */
  private EnumResponseType getResponseType(int id) {
    EnumResponseType type = null;
    switch (id) {
    case 0:
      type = EnumResponseType.FAILED;
      break;
    case 1:
      type = EnumResponseType.FAILED_WITH_EXCEPTION;
      break;
    case 2:
      type = EnumResponseType.SUCCESS;
      break;
    }
    return type;
  }

  /**
   * Runs the blocking register call off the constructing thread and holds the inputs it needs.
   */
  private class RgisterationThread extends Thread {
    private Context                        context;
    private String                         senderId;
    private GoogleCloudMessaging           gcm;
    private INetworkRequestListener        listener;

    private RgisterationThread(Context context, String senderId, GoogleCloudMessaging gcm, INetworkRequestListener listener) {
      this.context = context;
      this.senderId = senderId;
      this.gcm = gcm;
      this.listener = listener;
    }

    @Override public void run() {
      Map<String, Object> callBack = new HashMap<String, Object>();
      callBack.put("listener", listener);
      try {
        // A null gcm argument is allowed; the instance is then fetched for the given context on
        // this thread.
        if (gcm == null)
          gcm = GoogleCloudMessaging.getInstance(context);
        String regId = gcm.register(senderId);
        // A null or empty id counts as a failure without an exception.
        if (!TextUtils.isEmpty(regId)) {
          callBack.put("context", context);
          callBack.put(REG_ID, regId);
          Message msg = new Message();
          msg.what = EnumResponseType.SUCCESS.getId();
          msg.obj = callBack;
          Bundle data = new Bundle();
          data.putString("success_message", "Device registered, registration ID= " + regId);
          msg.setData(data);
          mRgisterationHandler.sendMessage(msg);
        } else {
          Message msg = new Message();
          msg.what = EnumResponseType.FAILED.getId();
          msg.obj = callBack;
          Bundle data = new Bundle();
          data.putString("error_message", ERROR_INIT_GCM_DEVICE_NOT_REGISTERED);
          msg.setData(data);
          mRgisterationHandler.sendMessage(msg);
        }
      } catch (Exception ex) {
        Message msg = new Message();
        msg.what = EnumResponseType.FAILED_WITH_EXCEPTION.getId();
        msg.obj = callBack;
        Bundle data = new Bundle();
        data.putString("exception_error_message", ERROR_INIT_GCM_DEVICE_NOT_REGISTERED);
        data.putSerializable("exception", ex);
        msg.setData(data);
        mRgisterationHandler.sendMessage(msg);
      }
    }
  }

}
