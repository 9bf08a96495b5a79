/*
 * Opens a deep link in one of two ways. A string starting with "com." is treated as an activity
 * class name and launched directly in this app's package. Any other string is fetched on a
 * ValidationThread to check that it can be reached. The thread reports back by posting a map of
 * KEY_* entries to mValidationHandler on the manager's own thread. Only a true status that carries
 * both context and link makes the handler call openBrowser. openBrowser prefers a resolved
 * activity whose class name contains "BrowserActivity" and otherwise falls back to a plain view
 * intent.
 */
package com.talrevan.engagement;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class ManagerDeeplink extends ModelManager
{
    // Static members.

    private static final String LOG_TAG                         = ManagerDeeplink.class.getSimpleName();
    /**
     * Used both as the fallback log text and as the label given to ExceptionLoggerBase when
     * opening fails.
     */
    private static final String ERROR_OPEN_BROWSER              = "Can't open browser";
    private static final String ERROR_OPEN_ACTIVITY             = "Can't open activity";

    // Message map keys.

    private static final String KEY_STATUS                      = "status";
    private static final String KEY_CONTEXT                     = "context";
    private static final String KEY_MESSAGE_TYPE                = "message_type";
    private static final String KEY_OPERABLE_DATA_EXTRAS        = "operable_data_extras";
    private static final String KEY_LISTENER                    = "listener";
    private static final String KEY_DEEPLINK                    = "deeplink";

    // Members.

    private Context mContext;
    /**
     * new Handler() binds to the Looper of the thread that builds this manager, so construction
     * must happen on a thread that has one, and openBrowser then runs on that thread rather than
     * on ValidationThread.
     */
    private Handler mValidationHandler                          = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            if(message != null)
            {
                Map<String, Object> messageData = (Map<String, Object>) message.obj;
                // The status key is checked for presence before its value is cast and unboxed to
                // boolean. A failure map sets status to false and has no context or deeplink, so
                // it never reaches openBrowser.
                if((!UtilsGeneral.isEmpty(messageData)) && UtilsGeneral.isDataExists(messageData, KEY_STATUS) &&
                   ((boolean) messageData.get(KEY_STATUS)) && (UtilsGeneral.isDataExists(messageData, KEY_CONTEXT) &&
                   (UtilsGeneral.isDataExists(messageData, KEY_DEEPLINK))))
                {
                    openBrowser((Context)messageData.get(KEY_CONTEXT), (String)messageData.get(KEY_DEEPLINK));
                }
            }
        }
    };

    // Life cycle.

    ManagerDeeplink(Context context)
    {
        super(EnumManagerType.DEEPLINK);
        construct(context);
    }

    // ModelManager (implementation) methods.

    @Override
    protected void construct(Context context)
    {
        mContext = context;
    }

    // Public methods.

    public void handleDeepLink(MessageType messageType, Map<String, Object> operableDataExtras,
                               String deepLink, IGMEMessageListener listener)
    {
        if(deepLink.startsWith("com."))
        {
            openActivity(mContext, deepLink);
        }
        else
        {
            // The network check runs on its own thread because it opens a connection, which must
            // not happen on the calling thread; the result returns asynchronously through
            // mValidationHandler.
            ValidationThread validationThread = new ValidationThread(mContext, messageType,
                                                                     operableDataExtras, deepLink, listener);
            validationThread.start();
        }
    }

    // Private methods.

    private void openBrowser(Context context, String deeplink)
    {
        // Every failure in lookup or launch, including a missing activity or null intent, is
        // caught below and logged rather than thrown to the handler.
        try
        {
            if(context != null)
            {
                PackageManager packageManager = context.getPackageManager();
                if(packageManager != null)
                {
                    if(!TextUtils.isEmpty(deeplink))
                    {
                        Uri data = Uri.parse(deeplink);
                        if(data != null)
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            boolean isBrowserFound = false;
                            ComponentName name = null;
                            // The query intent has only the view action and no data, so the loop
                            // scans every activity that can handle a bare ACTION_VIEW.
                            for(ResolveInfo info : packageManager.queryIntentActivities(intent, 0))
                            {
                                // Browser detection is a plain substring match on the activity
                                // class name; the first match wins because of the break.
                                if(info.activityInfo.name.contains("BrowserActivity"))
                                {
                                    name = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                                    if(name != null)
                                    {
                                        intent.setDataAndType(data, "text/html");
                                        isBrowserFound = true;
                                        // The intent is replaced by the chosen package's launch
                                        // intent, so openDefaultBrowser rebuilds the action,
                                        // category, component and data on that object.
                                        intent = packageManager.getLaunchIntentForPackage(info.activityInfo.packageName);
                                        break;
                                    }
                                }
                            }
                            // With no match, the original ACTION_VIEW intent is started with the
                            // link, leaving the choice of handler to the system.
                            if(isBrowserFound)
                            {
                                openDefaultBrowser(context, intent, name, data);
                            }
                            else
                            {
                                openUserChoiceBrowser(context, intent, data);
                            }
                        }
                    }
                }
            }
        }
        catch(Exception exception)
        {
            // Exceptions are both logged locally and reported through ExceptionLoggerBase with the
            // same error label.
            UtilsLogger.e(LOG_TAG, (exception != null) ? exception.getMessage() : "Exception: " + ERROR_OPEN_BROWSER);
            new ExceptionLoggerBase().Log(context, exception, ERROR_OPEN_BROWSER, true, false, null);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the context may be a non-Activity context such as
     * an application context. The explicit component pins the launch to the browser found in
     * openBrowser.
     */
    private void openDefaultBrowser(Context context, Intent intent, ComponentName name, Uri data)
    {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(name);
        intent.setData(data);
        context.startActivity(intent);
    }

    private void openUserChoiceBrowser(Context context, Intent intent, Uri data)
    {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * className must be a fully qualified class name; the component is always built in this app's
     * own package, so only this app's activities can be opened.
     */
    private void openActivity(Context context, String className)
    {
        try
        {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(UtilsData.getAppPackageName(context), className));
            context.startActivity(intent);
        }
        catch(Exception exception)
        {
            UtilsLogger.e(LOG_TAG, (exception != null) ? exception.getMessage() : "Exception: " + ERROR_OPEN_ACTIVITY);
            new ExceptionLoggerBase().Log(context, exception, ERROR_OPEN_ACTIVITY, true, false, null);
        }
    }

    // Enums.

    enum MessageType
    {
        /**
         * Carried only in failure messages, together with the extras and listener from the
         * original call.
         */
        PUSH,
        IN_APP_MESSAGE
    }

    // Private classes.

    private class ValidationThread extends Thread
    {
        // Members.

        private Context                 context;
        /**
         * Snapshot of the handleDeepLink arguments; context and deeplink go into the success
         * message, and the rest go into failure messages.
         */
        private MessageType             messageType;
        private Map<String, Object>     operableDataExtras;
        private IGMEMessageListener      listener;
        private String                  deeplink;

        // Life cycle.

        private ValidationThread(Context context, MessageType messageType,
                                 Map<String, Object> operableDataExtras, String deeplink,
                                 IGMEMessageListener listener)
        {
            this.context = context;
            this.messageType = messageType;
            this.operableDataExtras = operableDataExtras;
            this.deeplink = deeplink;
            this.listener = listener;
        }

        // Thread methods.

        @Override
        public void run()
        {
            try
            {
                URL url = new URL(deeplink);
                InputStream inputStream = null;
                try
                {
                    // If openStream throws, inputStream stays null, so only the failure message is
                    // sent and the success branch below is skipped.
                    inputStream = url.openStream();
                }
                catch(IOException exception)
                {
                    Map<String, Object> messageData = new HashMap<>();
                    messageData.put(KEY_STATUS, false);
                    messageData.put(KEY_MESSAGE_TYPE, messageType);
                    messageData.put(KEY_OPERABLE_DATA_EXTRAS, operableDataExtras);
                    messageData.put(KEY_LISTENER, listener);
                    Message message = new Message();
                    message.obj = messageData;
                    mValidationHandler.sendMessage(message);
                }
                if(inputStream != null)
                {
                    // The stream only proves the link is reachable.
                    try
                    {
                        // A failure while closing is ignored because reachability was already
                        // established once the stream opened.
                        inputStream.close();
                    }
                    catch(IOException ignored)
                    {
                    }
                    // The success message carries the thread's context and the original link,
                    // which is all the handler needs to call openBrowser.
                    Map<String, Object> messageData = new HashMap<>();
                    messageData.put(KEY_STATUS, true);
                    messageData.put(KEY_CONTEXT, context);
                    messageData.put(KEY_DEEPLINK, deeplink);
                    Message message = new Message();
                    message.obj = messageData;
                    mValidationHandler.sendMessage(message);
                }
            }
            catch(MalformedURLException exception)
            {
                Map<String, Object> messageData = new HashMap<>();
                messageData.put(KEY_STATUS, false);
                messageData.put(KEY_MESSAGE_TYPE, messageType);
                messageData.put(KEY_OPERABLE_DATA_EXTRAS, operableDataExtras);
                messageData.put(KEY_LISTENER, listener);
                Message message = new Message();
                message.obj = messageData;
                mValidationHandler.sendMessage(message);
            }
        }
    }
}
