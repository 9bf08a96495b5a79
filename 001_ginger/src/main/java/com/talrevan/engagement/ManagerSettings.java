/*
 * Loads the settings config URL in the background and requests server settings, and decides
 * whether an analytics event must be flushed at once. executeConfigServerSettingsTask starts a
 * ConfigServerSettingsTask only when the network is connected. The task reads the stored config
 * URL under a shared lock, preferring the current URL over the default. On the main thread it then
 * calls performSettingsRequest, which builds the request from buildSettingsUrlParameters and hands
 * it to the HTTP manager with the caller's listener. loadFlushState is independent of this flow
 * and reads the settings that ManagerData has stored.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ManagerSettings extends ModelManager
{
    private static final String LOG_TAG = ManagerSettings.class.getSimpleName();

    private static final String ERROR_EXECUTE_CONFIG_SERVER_SETTINGS_TASK = "Execute config server settings task";
    private static final String ERROR_LOAD_FLUSH_STATE = "Load flush state";


    public static final String SETTINGS_INFO = "settings_info";

    private Context mContext;

    /**
     * Created once in construct and shared by every ConfigServerSettingsTask, so concurrent tasks
     * read the config URL one at a time.
     */
    private InfraLock mConfigServerSettingsTaskLock;


    ManagerSettings(Context context)
    {
        super(EnumManagerType.SETTINGS);

        construct(context);
    }


    @Override
    protected void construct(Context context)
    {
        mContext = context;

        mConfigServerSettingsTaskLock = new InfraLock();
    }

    public void executeConfigServerSettingsTask(INetworkRequestListener listener)
    {
        if (UtilsNetwork.isConnected(mContext))
        {
            ConfigServerSettingsTask configServerSettingsTask = new ConfigServerSettingsTask(listener);
            configServerSettingsTask.execute();
        }
    }

    /**
     * The package name goes out twice: hashed under "app", and only when non-empty, and raw under
     * "app_package_name". The API key and package id come from ManagerData at call time.
     */
    public Map<String, String> buildSettingsUrlParameters()
    {
        Map<String, String> urlParameters   = new HashMap<>();

        String packageName = UtilsData.getAppPackageName(mContext);
        if (!TextUtils.isEmpty(packageName))
        {
            urlParameters.put("app", "" + UtilsGeneral.doHash(packageName));
        }

        urlParameters.put("api_key", FactoryManager.getInstance().getManager(ManagerData.class).loadApiKey());
        urlParameters.put("device_os", "android");
        urlParameters.put("app_package_name", UtilsData.getAppPackageName(mContext));
        urlParameters.put("app_package_id", FactoryManager.getInstance().getManager(ManagerData.class).loadAppPackageId());
        urlParameters.put("app_package_version", UtilsData.getAppPackageVersion(mContext));
        urlParameters.put("sdk_version", "1.0.28.512");

        return urlParameters;
    }


    //Events block
    public boolean loadFlushState(ModelEvent currentEventMessage)
    {
        try
        {
            // Returns true in four fixed cases: DEVICE_ID_INITIALIZED always; DEVICE_ID_UPDATED
            // and REGISTER only when isFlushBlocked is false; SESSION_START only when its text
            // value is "first". Any other event is flushed only if its name appears in the stored
            // settings' flush event list. A null or nameless event, missing settings, an empty
            // list or any exception gives false.
            if (!UtilsGeneral.isEmpty(currentEventMessage) && !TextUtils.isEmpty(currentEventMessage.getEventName()))
            {
                // The local name suggests a server-side device id, but the value comes from
                // isFlushBlocked; false lets DEVICE_ID_UPDATED and REGISTER flush.
                boolean isDeviceIdExistsOnServer = FactoryManager.getInstance().getManager(ManagerData.class).isFlushBlocked();

                if (currentEventMessage.getEventName().compareTo(EnumEventType.DEVICE_ID_INITIALIZED.getEventName()) == 0 ||
                        (currentEventMessage.getEventName().compareTo(EnumEventType.DEVICE_ID_UPDATED.getEventName()) == 0 && !isDeviceIdExistsOnServer) ||
                        (currentEventMessage.getEventName().compareTo(EnumEventType.SESSION_START.getEventName()) == 0 && currentEventMessage.getTextValue().compareTo("first") == 0) ||
                        (currentEventMessage.getEventName().compareTo(EnumEventType.REGISTER.getEventName()) == 0 && !isDeviceIdExistsOnServer))
                {
                    return true;
                }
                else
                {
                    ModelSettings settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();
                    if (!UtilsGeneral.isEmpty(settings))
                    {
                        ArrayList<String> events = settings.getFlushEvents();
                        if (!UtilsGeneral.isEmpty(events))
                        {
                            for (int index = 0; index < events.size(); index++)
                            {
                                if (events.contains(currentEventMessage.getEventName()))
                                {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            new ExceptionLoggerBase().Log(mContext, e, ERROR_LOAD_FLUSH_STATE, true, false, null);
        }

        return false;
    }


    /**
     * Nothing is sent when the request factory returns null.
     */
    private void performSettingsRequest(String configUrl, INetworkRequestListener listener)
    {
        NetworkHttpRequest request = FactoryNetworkRequest.buildSettingsRequest(buildSettingsUrlParameters(), configUrl);
        if (request != null)
        {
            FactoryManager.getInstance().getManager(ManagerHttpRequest.class).executeRequest(request, listener);
        }
    }

    class ConfigServerSettingsTask extends AsyncTask<String, Void, String>
    {
        private INetworkRequestListener listener;

        public ConfigServerSettingsTask(INetworkRequestListener listener)
        {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... params)
        {
            String configUrl;
            // The lock is released in finally, so it is also released on the early empty return
            // and when an exception is logged.
            mConfigServerSettingsTaskLock.lock();
            try
            {
                ModelConfigUrl configUrlModel = FactoryManager.getInstance().getManager(ManagerData.class).loadConfigUrl();
                if (UtilsGeneral.isEmpty(configUrlModel))
                {
                    // An empty string means no config URL is stored; onPostExecute treats it like
                    // the null returned after an exception and sends no request.
                    return "";
                }

                configUrl = configUrlModel.getConfigUrlCurrent();
                if (TextUtils.isEmpty(configUrl))
                {
                    // Falls back to the default URL only when the current one is null or empty; if
                    // both are empty the result stays empty and no request follows.
                    configUrl = configUrlModel.getConfigUrlDefault();
                }
            }
            catch (Exception e)
            {
                new ExceptionLoggerBase().Log(mContext, e, ERROR_EXECUTE_CONFIG_SERVER_SETTINGS_TASK, true, false, null);
                configUrl = null;
            }
            finally
            {
                mConfigServerSettingsTaskLock.unlock();
            }
            return configUrl;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the main thread after doInBackground, so the settings request is issued from
            // there only for a non-empty URL.
            if (!TextUtils.isEmpty(result))
            {
                performSettingsRequest(result, listener);
            }
        }
    }
}
