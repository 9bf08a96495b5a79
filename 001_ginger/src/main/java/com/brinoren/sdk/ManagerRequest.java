/*
 * Runs network requests off the calling thread and hands each outcome back through a Handler.
 * executeRequest starts one NetworkThread per request. The thread sends a GET or POST through
 * NetworkHttpConnector, then turns the response, a failed response, a missing response or a thrown
 * exception into a Message for mNetworkHandler. The handler maps the message code back to a
 * response type and calls the listener stored in the response object.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.EnumResponseType;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ManagerRequest extends ModelManager {

	private static final String LOG_TAG = ManagerRequest.class.getSimpleName();

	private Context mContext;

	private static final String ERROR_NETWORK_THREAD = "Network thread";

	/**
	 * Registers this manager under the REQUEST type and keeps the context, which is later passed
	 * to the exception logger.
	 */
	ManagerRequest(Context context) {
		super(EnumTBSdkClassType.REQUEST);
		construct(context);
	}

	@Override
	protected void construct(Context context) {
		mContext = context;
	}

	/**
	 * Each call starts its own thread, with no pool or queue. The method returns at once, and the
	 * outcome arrives later through mNetworkHandler.
	 */
	public void executeRequest(NetworkRequest aNetworkRequest, INetworkRequestListener aNetworkRequestListener) {
		NetworkThread networkThread = new NetworkThread(aNetworkRequest, aNetworkRequestListener);
		networkThread.start();
	}

	private class NetworkThread extends Thread {

		private NetworkRequest request;
		private INetworkRequestListener listener;

		private NetworkThread(NetworkRequest aNetwokRequest, INetworkRequestListener aNetworkRequestListener) {
			request = aNetwokRequest;
			listener = aNetworkRequestListener;
		}

		@Override
		public void run() {
			try {
				NetworkResponse networkResponse = null;

				// Methods other than GET and POST leave networkResponse null, so they end up in
				// the null-response branch below.
				switch (request.getMethod()) {
					case GET:
						networkResponse = NetworkHttpConnector.newRequest(request.getUrl()).addHeaders(request.getHeaders()).get(request, listener);
						break;
					case POST:
						networkResponse = NetworkHttpConnector.newRequest(request.getUrl()).addHeaders(request.getHeaders()).post(request.getBodyAsBytes(), request, listener);
						break;
					default:
						break;
				}

				if (networkResponse != null && networkResponse.getResponseType().isSuccess()) {
					Message msg = new Message();
					// The success code comes from the response's own type, so getResponseType must
					// map it back to a response type before the listener is called.
					msg.what = networkResponse.getResponseType().getId();
					msg.obj = networkResponse;
					mNetworkHandler.sendMessage(msg);
				} else if (networkResponse != null && !networkResponse.getResponseType().isSuccess()) {
					// Failure messages carry the response as obj, so the handler can reach its
					// listener.
					Message msg = new Message();
					msg.what = EnumResponseType.FAILED.getId();
					msg.obj = networkResponse;
					Bundle bundle = new Bundle();
					bundle.putString("error_message", networkResponse.getErrorMessage());
					msg.setData(bundle);
					mNetworkHandler.sendMessage(msg);
				} else if (networkResponse == null) {
					// No obj is attached here, so handleMessage finds no response object and calls
					// no listener for this message.
					Message msg = new Message();
					msg.what = EnumResponseType.FAILED.getId();
					Bundle bundle = new Bundle();
					bundle.putString("error_message", "Null response object");
					msg.setData(bundle);
					mNetworkHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Copies the request type, extra data and listener into a fresh response, so the
				// handler can still notify the caller after an exception.
				NetworkResponse failureResponse = new NetworkResponse();
				failureResponse.setRequestType(request.getRequestType());
				failureResponse.setExtraData(request.getExtraData());
				failureResponse.setListener(listener);
				Message msg = new Message();
				msg.what = EnumResponseType.FAILED_WITH_EXCEPTION.getId();
				msg.obj = failureResponse;
				Bundle bundle = new Bundle();
				bundle.putString("error_message", ((e == null) ? "no exception message" : e.getMessage()));
				msg.setData(bundle);
				mNetworkHandler.sendMessage(msg);

				// Logging runs after the failure message has been queued, so the listener's
				// notification does not wait on the logger.
				new UtilsExceptionLogger().Log(mContext, e, ERROR_NETWORK_THREAD, true, false, null);

			}
		}
	}

	/**
	 * Handler delivering network response messages to their listeners one by one
	 * on the thread that created it.
	 */
	private Handler mNetworkHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Any code outside the three mapped values gives null, and the message is dropped.
			EnumResponseType responseType = getResponseType(message.what);
			if (responseType != null) {
				if (message != null) {
					final NetworkResponse netResponse = (NetworkResponse) message.obj;
					if (netResponse != null) {
						if (netResponse.getListener() != null) {
							switch (responseType) {
								case FAILED:
								case FAILED_WITH_EXCEPTION:
									// NetworkThread never sets arg1, so for messages built in this
									// class this argument is always 0.
									netResponse.getListener().onResponseFail(netResponse.getExtraData(), netResponse.getRequestType(), message.arg1, message.getData().getString("error_message"));
									break;
								case SUCCESS:
									netResponse.getListener().onResponseSuccess(netResponse.getExtraData(), netResponse.getRequestType(), netResponse);
									break;

							}
						}
					}
				}
			}
		}
	};

	/**
	 * Maps Message.what back to a type: 0 gives FAILED, 1 gives FAILED_WITH_EXCEPTION, 2 gives
	 * SUCCESS, and any other value gives null.
	 */
	private EnumResponseType getResponseType(int message) {
		EnumResponseType responseType = null;
		switch (message) {
			case 0:
				responseType = EnumResponseType.FAILED;
				break;
			case 1:
				responseType = EnumResponseType.FAILED_WITH_EXCEPTION;
				break;
			case 2:
				responseType = EnumResponseType.SUCCESS;
				break;
			default:
				break;
		}
		return responseType;
	}

}
