// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): no Facebook app or
// server can be reached; nobody is logged in (no current access token), logins end with an error
// and Graph requests complete with a FacebookRequestError, all on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    /** The error every request ends with: there is no Facebook server to reach. */
    public static final int ERROR_CODE_UNREACHABLE = -1;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    /**
     * The Facebook SDK returns a GraphRequestAsyncTask here, not the batch.
     */
    public static GraphRequestBatch executeBatchAsync(GraphRequest... requests) {
        GraphRequestBatch batch = new GraphRequestBatch(requests);
        batch.executeAsync();
        return batch;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public String getGraphPath() {
        return graphPath;
    }

    /**
     * No request is sent and nothing is returned, whereas the Facebook SDK returns a
     * GraphRequestAsyncTask; the error text only tells a missing token apart.
     */
    public void executeAsync() {
        final GraphResponse response = new GraphResponse(null, new FacebookRequestError(ERROR_CODE_UNREACHABLE,
                accessToken == null ? "No access token: the user is not logged in to Facebook"
                        : "Facebook cannot be reached (" + httpMethod + " " + graphPath + ")"));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompleted(response);
                }
            });
        }
    }
}
