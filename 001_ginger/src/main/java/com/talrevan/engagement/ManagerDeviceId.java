/*
 * Obtains a device id from a server, retrying later when it can't. handleDeviceIdAction picks
 * between a fresh request, a retry only when ManagerData flags one, or an update event when an id
 * already exists. A fresh request blocks flushing in ManagerData and then runs
 * DeviceIDInitializedTask. That task loads settings under a lock with a retry strategy, then on
 * its completion either sends the HTTP request to the settings' device id endpoint or records that
 * a retry is needed. That retry flag is what a later RETRY call checks.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

class ManagerDeviceId extends ModelManager
{
    // Static members.

    private static final String LOG_TAG                             = ManagerDeviceId.class.getSimpleName();

    public static final String TASK_TYPE                            = "task_type";
    public static final String GENERATED_ADVERTISE_ID               = "generated_advertise_id";

    // Errors.

    private static final String ERROR_EXECUTE_DEVICE_ID_TASK        = "Execute device id task";

    // Members.

    private Context mContext;
    /**
     * Held for the whole settings load-and-retry loop so that two tasks never run it at the same
     * time.
     */
    private InfraLock mDeviceIdTaskLock;

    // Life cycle.

    ManagerDeviceId(Context context)
    {
        super(EnumManagerType.DEVICE_ID);
        construct(context);
    }

    // ModelManager (implementation) methods.

    @Override
    protected void construct(Context context)
    {
        mContext = context;
        mDeviceIdTaskLock = new InfraLock();
    }

    // Public methods.

    public void handleDeviceIdAction(TaskType taskType, Map<String, Object> extraData,
                                     INetworkRequestListener listener)
    {
        // taskType must be non-null; DEFAULT and any unlisted value take the default branch.
        switch(taskType)
        {
            case AUTO_GENERATED:
            {
                // AUTO_GENERATED always starts a new request, even when a device id already
                // exists.
                initialize(extraData, listener);
                break;
            }
            // RETRY acts only when a previous attempt set the retry flag through
            // saveDeviceIdRetry(true).
            case RETRY:
            {
                if(isRetryNeeded())
                {
                    initialize(extraData, listener);
                }
                break;
            }
            default:
            {
                if(isInitializationNeeded())
                {
                    initialize(extraData, listener);
                }
                else
                {
                    // With an id already stored, no request is made; only a DEVICE_ID_UPDATED SDK
                    // event is reported.
                    update();
                }
                break;
            }
        }
    }

    // Private methods.

    private void initialize(Map<String, Object> extraData, INetworkRequestListener listener)
    {
        // Flush blocking is switched on before the asynchronous work starts, so it covers the
        // settings load and the request; nothing in this class switches it back.
        FactoryManager.getInstance().getManager(ManagerData.class).saveFlushBlockedState(true);
        new DeviceIDInitializedTask(extraData, listener).execute();
    }

    private void update()
    {
        FactoryManager.getInstance().getManager(ManagerGME.class)
                .reportSdkEventByType(EnumEventType.DEVICE_ID_UPDATED, null);
    }

    private boolean isRetryNeeded()
    {
        return FactoryManager.getInstance().getManager(ManagerData.class).isDeviceIdRetry();
    }

    private boolean isInitializationNeeded()
    {
        return !FactoryManager.getInstance().getManager(ManagerData.class).isDeviceIdExists();
    }

    /**
     * Builds the query parameters from stored app package id, advertising id and registration
     * token. Any exception while loading them returns null, so no request is sent.
     */
    private Map<String, String> buildDeviceIdUrlParameters()
    {
        Map<String, String> urlParametersMap = null;
        try
        {
            urlParametersMap = new HashMap<>();
            urlParametersMap.put("app_package_id",
                                 FactoryManager.getInstance().getManager(ManagerData.class).loadAppPackageId());
            urlParametersMap.put("advertise_id",
                                 FactoryManager.getInstance().getManager(ManagerData.class).loadAdvertisingId());
            urlParametersMap.put("token",
                                 FactoryManager.getInstance().getManager(ManagerData.class).loadRegistrationId(mContext));
        }
        catch(Exception exception)
        {
            UtilsLogger.e(LOG_TAG, (exception != null) ? exception.getMessage() : "Error");
            urlParametersMap = null;
        }
        return urlParametersMap;
    }

    private void performDeviceIdRequest(String endPoint, Map<String, Object> extraData,
                                        INetworkRequestListener listener)
    {
        Map<String, String> parametersMap = buildDeviceIdUrlParameters();
        if(!UtilsGeneral.isEmpty(parametersMap))
        {
            // When the factory returns no request, nothing is sent and no retry flag is set.
            NetworkHttpRequest request = FactoryNetworkRequest.buildDeviceIdRequest(parametersMap, endPoint,
                                                                                    extraData);
            if(request != null)
            {
                FactoryManager.getInstance().getManager(ManagerHttpRequest.class).executeRequest(request, listener);
            }
        }
    }

    // Enums.

    enum TaskType
    {
        AUTO_GENERATED,
        RETRY,
        DEFAULT
    }

    // Private classes.

    class DeviceIDInitializedTask extends AsyncTask<ModelSettings, Void, ModelSettings>
    {
        // Members.

        private INetworkRequestListener             listener;
        private Map<String, Object>                 extraData;

        // Life cycle.

        public DeviceIDInitializedTask(Map<String, Object> extraData, INetworkRequestListener listener)
        {
            this.extraData = extraData;
            this.listener = listener;
        }

        @Override
        protected ModelSettings doInBackground(ModelSettings... settings)
        {
            // The lock is taken before the try, so the finally block always releases exactly the
            // lock that was acquired.
            mDeviceIdTaskLock.lock();
            try
            {
                ModelSettings modelSettings = null;
                InfraRetryStrategy infraRetryStrategy = new InfraRetryStrategy();
                // Each empty settings load reports an error to the strategy before looping again.
                // Once the strategy stops allowing retries, the last empty result is returned.
                while(infraRetryStrategy.shouldRetry())
                {
                    modelSettings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();
                    if(!UtilsGeneral.isEmpty(modelSettings))
                    {
                        return modelSettings;
                    }
                    else
                    {
                        infraRetryStrategy.errorOccured(mContext);
                    }
                }
                return modelSettings;
            }
            catch(Exception exception)
            {
                // After an exception is logged, the finally block releases the lock and the method
                // falls through to return null.
                new ExceptionLoggerBase().Log(mContext, exception, ERROR_EXECUTE_DEVICE_ID_TASK, true, false, null);
            }
            finally
            {
                mDeviceIdTaskLock.unlock();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ModelSettings settings)
        {
            // This runs after the background work completes. Missing or empty settings, or no
            // network connection, lead to saving the retry flag instead of sending the request.
            if(!UtilsGeneral.isEmpty(settings) && UtilsNetwork.isConnected(mContext))
            {
                performDeviceIdRequest(settings.getDeviceIdEndpoint(), extraData, listener);
            }
            else
            {
                FactoryManager.getInstance().getManager(ManagerData.class).saveDeviceIdRetry(true);
            }
        }
    }
}
