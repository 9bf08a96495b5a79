/*
 * Wraps one internal in-app message and drives its life cycle from storage to screen and back.
 * Before it is shown, isDelayedType or isInboxTriggerType reads the raw message data, sets the
 * subtype on the shared iamType, and stores the events or deeplink that the matching execute
 * method then persists. When the UI passes in the dialog and parsed message through
 * onInitializeInAppMessageData, onReportInAppMessageAction turns display, dismiss, time-out and
 * action events into reports. Display also removes the stored copies and starts listening for
 * local disappearance broadcasts, and dismiss stops listening. A broadcast whose event name is
 * among the message's disappearance events closes the dialog while it is showing.
 */
package com.talrevan.engagement;


import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talrevan.engagement.common.EnumActionType;
import com.talrevan.engagement.common.GMEMessage;
import com.talrevan.engagement.common.IGMEInAppMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * Model associated to a in-app internal message.
 */
class ModelInAppMessageInternal extends ModelInAppMessageBase implements IGMEInAppMessageListener {
    private static final String LOG_TAG = ModelInAppMessageInternal.class.getSimpleName();

    /**
     * These subtype values are written to the iamType by the type checks. deleteInAppMessage
     * compares against them to decide which stored copies to remove.
     */
    private static final String SUB_TYPE_DELAYED = "delayed";
    private static final String SUB_TYPE_INBOX_TRIGGER = "inboxTrigger";

    /**
     * The local broadcast action and string extra that the disappearance receiver listens for. The
     * extra carries an event name that is matched against the message's disappearance events.
     */
    public static final String ACTION_INTERNAL_IAM_DISAPPEARANCE = "com.talrevan.engagement.action_internal_iam_disappearance";
    public static final String EXTRA_INTERNAL_IAM_EVENT_NAME = "com.talrevan.engagement.extra_internal_iam_event_name";

    /**
     * Used to register and unregister the receiver and to parse deeplink actions. A null context
     * silently skips both.
     */
    private Context context;


    /**
     * Dialog and message are set by onInitializeInAppMessageData and read by the disappearance
     * receiver.
     */
    private Dialog containerDialog;
    private GMEMessage message;
    /**
     * Set by isDelayedType. Each entry becomes one stored record in executeDelayedAction.
     */
    private ArrayList<String> appearanceEvents;

    /**
     * Set by isInboxTriggerType and sent as deep_link in the inbox trigger notification to the
     * listener.
     */
    private String inboxTriggerDeeplink;

    /**
     * Dismisses the dialog only when all of these hold: the action matches, the extra is
     * non-empty, the message has disappearance events containing that name, and the dialog is
     * still showing. For example, an extra of "checkout" closes the dialog only if "checkout" is
     * in that list. Any exception in here is swallowed.
     */
    private BroadcastReceiver disappearanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action) && action.equals(ACTION_INTERNAL_IAM_DISAPPEARANCE)) {
                        String dynamicEventName = intent.getStringExtra(EXTRA_INTERNAL_IAM_EVENT_NAME);
                        if (!TextUtils.isEmpty(dynamicEventName) && message != null && message.getDisappearance() != null) {
                            ArrayList<String> disappearanceEvents = message.getDisappearance().getEvents();
                            if (!UtilsGeneral.isEmpty(disappearanceEvents) && disappearanceEvents.contains(dynamicEventName)) {
                                if (containerDialog.isShowing()) {
                                    UtilsLogger.i(LOG_TAG, "Disappearance receiver executed.");
                                    containerDialog.dismiss();
                                }
                            }
                        }
                    }
                }
            } catch (Exception exp) {
                //do nothing
            }
        }
    };


    /**
     * The context is kept as passed. The register and unregister helpers switch to its application
     * context themselves.
     */
    ModelInAppMessageInternal(final Context context, String messageId, Map<String, Object> messageData, EnumIAMType iamType, IGMEMessageListener listener) {
        super(context, messageId, messageData, iamType, listener);
        this.context = context;
    }


    /********************************************************************************* getters

     **********************************************************************************************/
    public Dialog getContainerDialog() {
        return containerDialog;
    }

    public void setContainerDialog(Dialog containerDialog) {
        this.containerDialog = containerDialog;
    }

    public GMEMessage getMessage() {
        return message;
    }

    public void setMessage(GMEMessage message) {
        this.message = message;
    }

    public ArrayList<String> getAppearanceEvents() {
        return appearanceEvents;
    }

    public void setAppearanceEvents(ArrayList<String> appearanceEvents) {
        this.appearanceEvents = appearanceEvents;
    }

    public String getInboxTriggerDeeplink() {
        return inboxTriggerDeeplink;
    }

    public void setInboxTriggerDeeplink(String deeplink) {
        this.inboxTriggerDeeplink = deeplink;
    }


    /********************************************************************************* IGMEInAppMessageListener

     **********************************************************************************************/
    @Override
    public void onReportInAppMessageAction(EnumActionType actionType, String actionParams) {
        // Display and dismiss are paired: the receiver is registered on DISPLAYED and removed on
        // DISMISSED. TIMED_OUT, TRIGGERED_OUT and the two action types only report and leave
        // storage and the receiver as they are.
        switch (actionType) {
            case DISPLAYED:
                reportIamDisplayed();
                // Removes stored copies by this message's id. Which records go depends on the
                // subtype set earlier by a type check.
                deleteInAppMessage(getMessageId());
                registerDisappearanceReceiver();
                break;
            case DISMISSED:
                reportIamDismissed();
                unregisterDisappearanceReceiver();
                break;
            case TIMED_OUT:
                reportIamTimedOut();
                break;
            case TRIGGERED_OUT:
                reportIamTriggeredOut(actionParams);
                break;
            case ACTION_REGULAR:
                reportIamAction(actionParams);
                break;
            // Deeplink parameters are first resolved through UtilsGeneral.parseDeeplink with the
            // context. With a null context nothing is reported for this action.
            case ACTION_DEEPLINK:
                if (context != null) {
                    reportIamAction(UtilsGeneral.parseDeeplink(context, actionParams));
                }
                break;
        }
    }

    /**
     * Must run before the disappearance receiver can dismiss anything, because the receiver reads
     * both fields set here.
     */
    @Override
    public void onInitializeInAppMessageData(Dialog dialog, GMEMessage message) {
        setContainerDialog(dialog);
        setMessage(message);
    }


    /*********************************************************************************** triggers helpers

     **********************************************************************************************/
    public boolean isDelayedType() {
        // Walks data.appearance.events. For example, {"appearance":{"events":["a","b"]}} sets the
        // subtype to delayed, stores [a, b] and returns true. A missing level or an empty list
        // returns false and changes nothing; a value of another type makes a cast throw, which is
        // caught and also gives false.
        try {
            Map<String, Object> messageData = getData();
            if (!UtilsGeneral.isEmpty(messageData)) {
                if (UtilsGeneral.isDataExists(messageData, "appearance")) {
                    Map<String, Object> appearanceData = (Map<String, Object>) messageData.get("appearance");
                    if (UtilsGeneral.isDataExists(appearanceData, "events")) {
                        ArrayList<String> delayedTriggerEvents = (ArrayList<String>) appearanceData.get("events");
                        if (!UtilsGeneral.isEmpty(delayedTriggerEvents)) {
                            getIamType().setSubType(SUB_TYPE_DELAYED);
                            setAppearanceEvents(delayedTriggerEvents);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception exp) {
            //do nothing
        }
        return false;
    }

    /**
     * Stores one record per appearance event. updateInAppMessage is tried first, and when it
     * returns 0, addInAppMessage inserts a new record instead. Does nothing unless isDelayedType
     * has filled the events.
     */
    public void executeDelayedAction() {
        try {
            if (!UtilsGeneral.isEmpty(getAppearanceEvents())) {
                for (String event : getAppearanceEvents()) {
                    if (FactoryManager.getInstance().getManager(ManagerPersistentData.class).updateInAppMessage(this, event) == 0) {
                        FactoryManager.getInstance().getManager(ManagerPersistentData.class).addInAppMessage(this, event);
                    }
                }
            }
        } catch (Exception exp) {
            //Do nothing
        }
    }

    /**
     * Walks data.inbox_trigger.deeplinks.android. A non-empty string sets the subtype to
     * inboxTrigger, stores it as the deeplink and returns true; anything else, including a failed
     * cast, returns false.
     */
    public boolean isInboxTriggerType() {
        try {
            Map<String, Object> messageData = getData();
            if (!UtilsGeneral.isEmpty(messageData)) {
                if (UtilsGeneral.isDataExists(messageData, "inbox_trigger")) {
                    Map<String, Object> inboxTriggerData = (Map<String, Object>) messageData.get("inbox_trigger");
                    if (UtilsGeneral.isDataExists(inboxTriggerData, "deeplinks")) {
                        Map<String, Object> deeplinksData = (Map<String, Object>) inboxTriggerData.get("deeplinks");
                        if (UtilsGeneral.isDataExists(deeplinksData, "android")) {
                            String deeplinkUrl = (String) deeplinksData.get("android");
                            if (!TextUtils.isEmpty(deeplinkUrl)) {
                                getIamType().setSubType(SUB_TYPE_INBOX_TRIGGER);
                                setInboxTriggerDeeplink(deeplinkUrl);
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception exp) {
            //do nothing
        }
        return false;
    }

    public void executeInboxTriggerAction() {
        try {
            // Loads stored messages of this message's subtype, so isInboxTriggerType must have run
            // first to set it.
            ArrayList<ModelInAppMessageBase> inApps = FactoryManager.getInstance().getManager(ManagerPersistentData.class).loadAllInAppMessage(getIamType().getSubType());

            //check if inbox trigger queue is full, delete and report old in-app.
            if (!UtilsGeneral.isEmpty(inApps)) {
                // Default cap of 10 queued inbox triggers, replaced by the settings value whenever
                // settings load.
                int maxInboxTrigger = 10;
                ModelSettings settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();
                if (!UtilsGeneral.isEmpty(settings)) {
                    maxInboxTrigger = settings.getInboxTriggerQueueSize();
                }
                // Evicts only on an exact match. With a cap of 10 and 10 stored, the oldest is
                // deleted and reported expired, and the add below brings the count back to 10.
                if (inApps.size() == maxInboxTrigger) {
                    ModelInAppMessageBase oldestInApp = FactoryManager.getInstance().getManager(ManagerPersistentData.class).getOldestInAppMessage(getIamType().getSubType());
                    FactoryManager.getInstance().getManager(ManagerPersistentData.class).deleteOldestInAppMessage(getIamType().getSubType());
                    // The evicted message is loaded from storage and given this message's
                    // listener, so its expiry report is delivered to that listener.
                    oldestInApp.setListener(getListener());
                    oldestInApp.reportIamExpired();
                }
            }
            // Stored once with an empty event name, unlike delayed messages, which store one
            // record per event.
            FactoryManager.getInstance().getManager(ManagerPersistentData.class).addInAppMessage(this, "");
            // Notifies the listener with {"inbox_trigger": {"deep_link": deeplink, "iam_id":
            // message id}}. The double-brace form builds this as an anonymous HashMap subclass.
            HashMap<String, Object> inboxTriggerData = new HashMap<String, Object>() {
                {
                    Map<String, String> inboxData = new HashMap<>();
                    inboxData.put("deep_link", getInboxTriggerDeeplink());
                    inboxData.put("iam_id", getMessageId());

                    put("inbox_trigger", inboxData);
                }
            };
            getListener().onInAppMessage(inboxTriggerData);
        } catch (Exception exp) {

        }
    }

    /********************************************************************************************** helpers

     **********************************************************************************************/
    private void deleteInAppMessage(String messageId) {
        // For any other or empty subtype no stored record is deleted, but onRemoveInboxMessage is
        // still called whenever the id is non-empty. Failures here are swallowed.
        try {
            if (!TextUtils.isEmpty(messageId)) {

                String subType = getIamType().getSubType();
                if (!TextUtils.isEmpty(subType)) {
                    if (subType.compareTo(SUB_TYPE_INBOX_TRIGGER) == 0) { //delete only one inbox message
                        FactoryManager.getInstance().getManager(ManagerPersistentData.class).deleteInAppMessage(messageId);
                    } else if (subType.compareTo(SUB_TYPE_DELAYED) == 0) { //delete all delayed messages with this id
                        FactoryManager.getInstance().getManager(ManagerPersistentData.class).deleteAllInAppMessages(subType, messageId);
                    }
                }

                getListener().onRemoveInboxMessage(messageId);
            }
        } catch (Exception exp) {
            //do nothing
        }
    }

    /**
     * Registers with the application-context LocalBroadcastManager, so only broadcasts sent
     * through that in-process manager reach the receiver. Called on DISPLAYED.
     */
    public void registerDisappearanceReceiver() {
        if (context != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(disappearanceReceiver, new IntentFilter(ACTION_INTERNAL_IAM_DISAPPEARANCE));
        }
    }

    /**
     * Unregisters from the same application-context manager. Called on DISMISSED.
     */
    public void unregisterDisappearanceReceiver() {
        if (context != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(disappearanceReceiver);
        }
    }
}
