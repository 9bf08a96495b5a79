/*
 * Handles push-notification events: routes report, click and app-launch actions, resolves any deep
 * link carried by a clicked push, reports the event to the GME manager and passes the payload to
 * the host app's listener. A launch (LIFE_CYCLE) loads the push message stored for the saved
 * notification id and runs it through the click path. The click path always ends by re-entering
 * executePushMessageAction with REPORT and PUSH_ACTION. That report step sends the extra data to
 * ManagerGME, then hands the nested "operable_data" map to the listener.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class ManagerPushMessage extends ModelManager
{
    enum ActionType
    {
        REPORT,
        CLICKED,
        LIFE_CYCLE
    }

    private static final String LOG_TAG = ManagerPushMessage.class.getSimpleName();

    private static final String ERROR_PUSH_LAUNCHED_ACTION = "Push launched action";

    private Context mContext;


    ManagerPushMessage(Context context)
    {
        super(EnumManagerType.PUSH_MESSAGE);

        construct(context);
    }


    @Override
    protected void construct(Context context)
    {
        mContext = context;
    }

    /**
     * Single entry point for push handling. customGMETarget and eventName are read only by REPORT;
     * CLICKED reads only jsonObject and listener, and LIFE_CYCLE reads only the listener.
     */
    public void executePushMessageAction(ActionType actionType, Object jsonObject, String customGMETarget, EnumEventType eventName, IGMEMessageListener listener)
    {
        switch (actionType)
        {
            case REPORT:
            {
                executePushMessageReport(jsonObject, eventName, customGMETarget, listener);
                break;
            }
            case CLICKED:
            {
                executePushMessageClicked(jsonObject, listener);
                break;
            }
            case LIFE_CYCLE:
            {
                executePushMessageLifeCycle(listener);
                break;
            }
        }

    }

    /**
     * Only PUSH_ACTION events are enriched; any other event type is reported with the extra data
     * exactly as initExtraData built it.
     */
    private void executePushMessageReport(Object jsonObject, EnumEventType eventName, String customGMETarget, IGMEMessageListener listener)
    {
        Map<String, Object> extraData = UtilsGeneral.initExtraData(jsonObject);

        switch (eventName)
        {
            case PUSH_ACTION:
            {
                // The marker and the deep-link target are added only to a non-empty map, so an
                // empty payload is reported without them. textValue carries the
                // hosting-application part found by the click handler, or null when no deep link
                // matched.
                if (!UtilsGeneral.isEmpty(extraData))
                {
                    extraData.put("pushMessage", "pushMessage");
                    extraData.put("textValue", customGMETarget);
                }

                break;
            }
        }

        FactoryManager.getInstance().getManager(ManagerGME.class).reportSdkEventByType(eventName, extraData);

        // The listener receives only the nested operable data, not the enriched map, so the
        // pushMessage and textValue keys reported above never reach the host app.
        Map<String, Object> operableData = (Map<String, Object>)extraData.get("operable_data");
        sendPushMessageDataToEnclosingApplication(eventName, operableData, listener);
    }

    /**
     * Stored push action data takes priority over the payload's own deep link; the payload's
     * "push" -> "deep_link" entry is checked only when nothing is stored. In both paths the target
     * is set only when the parsed link has both a gme_part and a hosting_application_part.
     */
    private void executePushMessageClicked(Object jsonObject,IGMEMessageListener listener)
    {
        String customGMETarget = null;
        Map<String, Object> extraData = UtilsGeneral.initExtraData(jsonObject);


        Map<String, Object> operableData = (Map<String, Object>)extraData.get("operable_data");

        String pushActionData = FactoryManager.getInstance().getManager(ManagerData.class).loadPushActionData();
        if(!TextUtils.isEmpty(pushActionData))
        {
            Map<String, Object> pushActionDataMap = UtilsJSON.jsonObjectStringToMap(pushActionData);

            Map<String, Object> pushActionDataMessageMap = pushActionDataMap;
            if (UtilsGeneral.isDataExists(pushActionDataMessageMap, "deeplink"))
            {
                Map<String, Object> deeplinkDataMap = UtilsGeneral.parseDeeplink(mContext, (String) pushActionDataMessageMap.get("deeplink"));
                if (UtilsGeneral.isDataExists(deeplinkDataMap, "gme_part") && UtilsGeneral.isDataExists(deeplinkDataMap, "hosting_application_part"))
                {
                    customGMETarget = (String) deeplinkDataMap.get("hosting_application_part");
                    FactoryManager.getInstance().getManager(ManagerDeeplink.class).handleDeepLink(ManagerDeeplink.MessageType.PUSH, operableData, (String) deeplinkDataMap.get("hosting_application_part"), listener);
                }

                // Stored action data is cleared only when it held a "deeplink" key, whether or not
                // that link parsed into both parts; stored data without that key remains.
                FactoryManager.getInstance().getManager(ManagerData.class).deletePushActionData();
            }
        }
        else
        {
            // no stored action data: look for a deep link inside the push payload
            if (UtilsGeneral.isDataExists(operableData, "push"))
            {
                Map<String, Object> pushMessageMap = (Map<String, Object>) operableData.get("push");
                if (UtilsGeneral.isDataExists(pushMessageMap, "deep_link"))
                {
                    Map<String, Object> deeplinkDataMap = UtilsGeneral.parseDeeplink(mContext, (String) pushMessageMap.get("deep_link"));
                    if (UtilsGeneral.isDataExists(deeplinkDataMap, "gme_part") && UtilsGeneral.isDataExists(deeplinkDataMap, "hosting_application_part"))
                    {
                        customGMETarget = (String) deeplinkDataMap.get("hosting_application_part");
                        FactoryManager.getInstance().getManager(ManagerDeeplink.class).handleDeepLink(ManagerDeeplink.MessageType.PUSH, operableData, (String) deeplinkDataMap.get("hosting_application_part"), listener);
                    }
                }
            }
        }

        executePushMessageAction(ActionType.REPORT, jsonObject, customGMETarget, EnumEventType.PUSH_ACTION, listener);
    }

    /**
     * Does nothing unless a notification id was saved. The persisted message is deleted after the
     * attempt, even when handling threw and the error was logged, so the same message is not
     * replayed on a later launch.
     */
    private void executePushMessageLifeCycle(IGMEMessageListener listener)
    {
        if(FactoryManager.getInstance().getManager(ManagerData.class).isNotificationIdExists())
        {
            int notificationId = FactoryManager.getInstance().getManager(ManagerData.class).loadNotificationId();

            ModelPushMessage pushMessage = FactoryManager.getInstance().getManager(ManagerPersistentData.class).loadPushMessage(notificationId);
            if(!UtilsGeneral.isEmpty(pushMessage))
            {
                try
                {
                    executePushMessageClicked(pushMessage,listener);
                }
                catch (Exception e)
                {
                    new ExceptionLoggerBase().Log(mContext, e, ERROR_PUSH_LAUNCHED_ACTION, true, false, null);
                }
            }

            FactoryManager.getInstance().getManager(ManagerPersistentData.class).deletePushMessage(notificationId);
        }
    }

    /**
     * Builds a new map for the listener: a null payload gives an empty map, and a non-null event
     * adds its name under "push_event". With no listener nothing is built.
     */
    public void sendPushMessageDataToEnclosingApplication(EnumEventType eventName, Map<String, Object> extraData, IGMEMessageListener listener)
    {
        if(listener != null)
        {
            Map<String,Object> extraDataReported = new HashMap<>();
            if(extraData != null)
            {
                extraDataReported.putAll(extraData);
            }

            if(eventName != null)
            {
                extraDataReported.put("push_event", eventName.getEventName());
            }

            listener.onPushMessage(extraDataReported);
        }
    }
}
