/*
 * Posts a parameter map as a JSON body to a path on the events server, off the main thread.
 * sendAsync wraps the blocking send in an AsyncTask whose lifecycle hooks report loading state,
 * result or error to a caller-supplied callback. The outcome is stored in task fields on the
 * background thread and read back in onPostExecute.
 */
package com.evvofen.android.internal.lib.ws;

import android.os.AsyncTask;
import android.util.Log;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.utils.ThreadNamer;

import java.util.Map;

import org.json.JSONObject;

public class SodaEventsWS extends HttpWS
{
    private static final String TAG = SodaEventsWS.class.getSimpleName();
    private static boolean DBG = false;

    /**
     * Path suffixes appended to the server base in send; SodaEvents picks one per call.
     */
    public static String SendEventMethod = "/SodaForwader/v1/Forward/sendEvent";
    public static String SendUserProfileMethod = "/SodaForwader/v1/Forward/sendUserProfile";

    /**
     * Serializes the map with JSONObject and returns whatever doPost gives; any throwable
     * propagates, which under sendAsync lands in doInBackground's catch.
     */
    private String send(String aMethodName, Map aParams) throws Throwable
    {
        String lUrl = new StringBuilder(256).append(Definitions.SODA_EVENTS_SERVER).
                append(aMethodName).toString();

        JSONObject lRequestObject = new JSONObject(aParams);
        String lRequest = lRequestObject.toString();

        // The indented copy exists only for logging; the posted body stays compact.
        if (DBG)
        {
            String lPrettyJson = lRequestObject.toString(4);
            Log.i(TAG, lPrettyJson);
        }

        return doPost(lUrl, lRequest);
    }

    /**
     * The task is started at once and returned so the caller may cancel it.
     */
    public GingerWSTask sendAsync(final String aMethodName, final Map aParams, GingerWSCallback aCallback)
    {
        GingerWSTask lAsyncTask = new GingerWSTask(aCallback, "send Event Async")
        {
            @Override
            public Object executeTask() throws Throwable
            {
                return send(aMethodName, aParams);
            }
        };
        lAsyncTask.execute();

        return lAsyncTask;
    }

    /**
     * For a normal run the callback sees onLoad(true), then onLoad(false), then onSuccess or
     * onFailure.
     */
    public abstract class GingerWSTask extends AsyncTask<Void,Void,Void>
    {
        private GingerWSCallback iCallback;
        private String iCallName;
        private Object iResult;
        private Throwable iError;

        public GingerWSTask(GingerWSCallback aCallback, String aCallName)
        {
            iCallback = aCallback;
            iCallName = aCallName;
        }

        @Override
        protected Void doInBackground(Void... aParams)
        {
            ThreadNamer tn = new ThreadNamer(this).start();
            try
            {
                iResult = executeTask();
            }
            catch (Throwable t)
            {
                Log.w(TAG, "exception during " + iCallName + " !", t);
                iError = t;
            }
            // Reached on both paths because the catch above takes every Throwable.
            tn.finish();
            return null;
        }

        public abstract Object executeTask() throws Throwable;

        @Override
        protected void onCancelled()
        {
            super.onCancelled();

            // Ends the loading state before reporting cancellation so a listener's loading flag is
            // cleared.
            if (iCallback != null)
            {
                iCallback.onLoad(false);
                iCallback.onCancelled();
            }
        }

        @Override
        protected void onPostExecute(Void aResult)
        {
            super.onPostExecute(aResult);

            if (iCallback == null)
            {
                return;
            }

            if (isCancelled())
            {
                iCallback.onCancelled();
            }
            else
            {
                iCallback.onLoad(false);

                // A non-null result wins; if executeTask returned null without throwing, neither
                // onSuccess nor onFailure is called.
                if (iResult != null)
                {
                    iCallback.onSuccess(iResult);
                }
                else if (iError != null)
                {
                    iCallback.onFailure(iError);
                }
            }
        }


        @Override
        protected void onPreExecute()
        {
            if (iCallback != null)
            {
                iCallback.onLoad(true);
            }
        }
    }

}
