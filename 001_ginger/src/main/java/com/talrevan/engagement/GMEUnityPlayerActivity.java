/*
 * Bridges the engagement SDK to Unity by registering this activity as an initialization, message
 * and report listener and passing each callback on to the Unity object "GME" with
 * UnityPlayer.UnitySendMessage, mostly as JSON strings. Listeners are added and GME.Hook is called
 * in onResume, and GME.UnHook is called in onDestroy. Each in-app message sent to Unity gets a
 * generated id under "messageId", and the message object is kept in mInAppMessages under that id.
 * The public report methods take that id back, and reportInAppMessageAction looks the message up
 * and forwards the report to it.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.os.Bundle;

import com.talrevan.engagement.common.EnumActionType;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GMEUnityPlayerActivity  extends UnityPlayerActivity implements IGMEInitializationListener, IGMEMessageListener, IGMEReportResponseListener {

    private static final String LOG_TAG = GMEUnityPlayerActivity.class.getSimpleName();
    /**
     * Maps each generated messageId to the ModelInAppMessageExternal it came from;
     * executeGMEMessageInAppMessageAction adds entries and reportInAppMessageAction reads and
     * removes them.
     */
    private Map<String, Object> mInAppMessages = new HashMap();
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Context sContext;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        sContext = this;
       	UtilsLogger.e(LOG_TAG, "GMEUnityPlayerActivity class called." );
        UnityPlayer.UnitySendMessage("GME", "HelloFromAndroid", "onCreate!");
        GME.GcmRegistartion(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration runs on every resume rather than once in onCreate, and the three listeners
        // are added before GME.Hook is called.
        GME.addGMEInitializationListener(this);
        GME.addGMEReportResponseListener(this);
        GME.addGMEMessageListener(this);
        GME.Hook(this);
    }
    public void onDestroy() {
        // UnHook pairs with the Hook done in onResume and runs before the superclass teardown.
        GME.UnHook(this);
        super.onDestroy();
    }
    @Override
    public void onInitializationSuccess(Map<String, Object> data) {
         // Unity receives only the string "true" on method initResult; the data map is not passed
         // on, and any error from the native call is caught so the callback does not throw.
         try {
            UnityPlayer.UnitySendMessage("GME", "initResult", "true");
        } catch (UnsatisfiedLinkError er) {
        } catch (Exception e) {
        }
    }

    @Override
    public void onInitializationFail(Map<String, Object> data) {
        try {
            UnityPlayer.UnitySendMessage("GME", "initResult", "false");
        } catch (UnsatisfiedLinkError er) {
        } catch (Exception e) {
        }
    }

    /**
     * These event and report callbacks are accepted but send nothing to Unity.
     */
    @Override
    public void onBatchedEvent(Map<String, Object> data) {

    }

    @Override
    public void onDroppedEvent(Map<String, Object> data) {

    }

    @Override
    public void onReportResponseSuccess(Map<String, Object> data) {

    }

    @Override
    public void onReportResponseFail(Map<String, Object> data) {

    }

    @Override
    public void onInAppMessage(Map<String, Object> iamData) {
        executeGMEInAppMessageAction(iamData);
    }

    @Override
    public void onPushMessage(Map<String, Object> pushData) {
        executeGMEMessagePushAction(pushData);
    }

    @Override
    public void onIamEvent(Map<String, Object> iamEvent) {
        executeGMEIamEventAction(iamEvent);
    }

    @Override
    public void onRemoveInboxMessage(String iamId) {

    }

    /**
     * Chooses one path by key: IAM wins over INBOX_TRIGGER, so a map with both goes only to the
     * in-app path, and a null or empty map, or one with neither key, does nothing.
     */
    private void executeGMEInAppMessageAction(Map<String, Object> data) {
        try {
            if (UtilsGeneral.isEmpty(data) == false) {
                if (data.containsKey(KeyPMStructure.IAM)) {
                    executeGMEMessageInAppMessageAction(data);
                }
                else if (data.containsKey(KeyPMStructure.INBOX_TRIGGER)) {
                    executeGMEMessageInboxMessageAction(data);
                }
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Only the nested map under PUSH is converted and sent to pushReceived; a value that is not a
     * map fails the cast and is caught by the Exception handler.
     */
    private void executeGMEMessagePushAction(Map<String, Object> data) {
        try {
            if (UtilsGeneral.isDataExists(data, KeyPMStructure.PUSH)) {
                JSONObject messageJSONObject = new JSONObject();
                UtilsJSON.mapToJSONObject(messageJSONObject, (Map<String, Object>)data.get(KeyPMStructure.PUSH));
                UnityPlayer.UnitySendMessage("GME", "pushReceived", messageJSONObject.toString());
            }
        }
        catch (UnsatisfiedLinkError er) {}
        catch (Exception e) {}
    }

    /**
     * The IAM value must be a ModelInAppMessageExternal with non-empty data. The message is stored
     * before Unity is told, so a report that uses the id can find it. Example: createGuid returns
     * X, Unity receives the data plus "messageId":"X", and a later reportIamDisplayed("X") reaches
     * this message.
     */
    private void executeGMEMessageInAppMessageAction(Map<String, Object> data) {
        try {
            ModelInAppMessageExternal externalInAppMessage = (ModelInAppMessageExternal)data.get(KeyPMStructure.IAM);
            if (externalInAppMessage != null && UtilsGeneral.isEmpty(externalInAppMessage.getData()) == false) {
                JSONObject messageJSONObject = new JSONObject();
                UtilsJSON.mapToJSONObject(messageJSONObject, externalInAppMessage.getData());
                String messageKey = UtilsData.createGuid();
                messageJSONObject.put("messageId", messageKey);
                mInAppMessages.put(messageKey, externalInAppMessage);
                UnityPlayer.UnitySendMessage("GME", "inAppMessageReceived", messageJSONObject.toString());
            }
        }
        catch (UnsatisfiedLinkError er) {
        }
        catch (JSONException e) {
        }
        catch (Exception e) {
        }
    }

    private void executeGMEMessageInboxMessageAction(Map<String, Object> data) {
        try {
            // Forwarded only if the inbox map has "deep_link" or "iam_id"; a null value under
            // INBOX_TRIGGER throws inside the try and is caught.
            Map<String, Object> inboxData = (Map<String, Object>)data.get(KeyPMStructure.INBOX_TRIGGER);
            if (inboxData.containsKey("deep_link") || inboxData.containsKey("iam_id")) {
                JSONObject messageJSONObject = new JSONObject();
                UtilsJSON.mapToJSONObject(messageJSONObject, inboxData);
                UnityPlayer.UnitySendMessage("GME", "inboxMessageReceived", messageJSONObject.toString());
            }
        }
        catch (UnsatisfiedLinkError er) {
        }
        catch (Exception e) {
        }
    }

    private void executeGMEIamEventAction(Map<String, Object> data) {
        try {
            // The whole event map is converted with no key check.
            JSONObject eventJSONObject = new JSONObject();
            UtilsJSON.mapToJSONObject(eventJSONObject, data);
            UnityPlayer.UnitySendMessage("GME", "inAppMessageEventReceived", eventJSONObject.toString());
        }
        catch (UnsatisfiedLinkError er) {
        }
        catch (Exception e) {
        }
    }

    /**
     * Each report method expects the messageId value that executeGMEMessageInAppMessageAction put
     * into the JSON.
     */
    public void reportIamDisplayed(String messageKey) {
        reportInAppMessageAction(messageKey, EnumActionType.DISPLAYED, null);
    }

    public void reportIamDismissed(String messageKey) {
        reportInAppMessageAction(messageKey, EnumActionType.DISMISSED, null);
    }

    public void reportIamTimedOut(String messageKey) {
        reportInAppMessageAction(messageKey, EnumActionType.TIMED_OUT, null);
    }

    public void reportIamTriggeredOut(String messageKey, String triggeredEvent) {
        reportInAppMessageAction(messageKey, EnumActionType.TRIGGERED_OUT, triggeredEvent);
    }

    /**
     * isDeeplink selects ACTION_DEEPLINK, and that branch passes actionName through
     * UtilsGeneral.parseDeeplink before reporting.
     */
    public void reportIamAction(String messageKey, String actionName, boolean isDeeplink) {
        if (isDeeplink == false) {
            reportInAppMessageAction(messageKey, EnumActionType.ACTION_REGULAR, actionName);
        }
        else {
            reportInAppMessageAction(messageKey, EnumActionType.ACTION_DEEPLINK, actionName);
        }
    }

    /**
     * An unknown id or an empty map does nothing. Example: display X keeps X, dismiss X reports
     * and then drops X, and a second dismiss X finds nothing.
     */
    private void reportInAppMessageAction(String messageKey, EnumActionType actionType, String actionData) {
        if (UtilsGeneral.isEmpty(mInAppMessages) == false) {
            ModelInAppMessageExternal inAppMessageExternal = (ModelInAppMessageExternal)mInAppMessages.get(messageKey);
            if (inAppMessageExternal != null) {
                switch (actionType) {
                    case DISPLAYED:
                        inAppMessageExternal.reportIamDisplayed();
                        break;
                    case DISMISSED:
                        inAppMessageExternal.reportIamDismissed();
                        break;
                    case TIMED_OUT:
                        inAppMessageExternal.reportIamTimedOut();
                        break;
                    case TRIGGERED_OUT:
                        inAppMessageExternal.reportIamTriggeredOut(actionData);
                        break;
                    case ACTION_REGULAR:
                        inAppMessageExternal.reportIamAction(actionData);
                        break;
                    case ACTION_DEEPLINK:
                        inAppMessageExternal.reportIamAction(UtilsGeneral.parseDeeplink(this, actionData));
                        break;
                    default:
                        break;
                }
                // A displayed message stays tracked for its later reports
                if (actionType != EnumActionType.DISPLAYED) {
                    mInAppMessages.remove(messageKey);
                }
            }
        }
    }
}
