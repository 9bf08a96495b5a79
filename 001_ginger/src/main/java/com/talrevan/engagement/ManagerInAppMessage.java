/*
 * Takes in-app message payloads as JSON, keeps only those addressed to the hosting app that pass
 * authorization, reports a received event and requests the message body. handleInAppMessage is a
 * separate entry point that takes iam data and extra data, picks external or internal delivery,
 * checks required fields and builds a message model. External messages go to the client listener.
 * Internal ones run an inbox trigger, a delayed action or a dialog, which PrepareMessageTask
 * builds off the main thread and displays on the UI thread. mContext, set in construct, is the
 * context for parsing and for every error report; the dialog path uses the caller's context
 * instead.
 */
package com.talrevan.engagement;


import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.talrevan.engagement.common.GMEDialog;
import com.talrevan.engagement.common.GMEMessage;
import com.talrevan.engagement.common.RunnableDisplayMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ManagerInAppMessage extends ModelManager {

    //region Constants

    private static final String LOG_TAG = ManagerInAppMessage.class.getSimpleName();

    /**
     * Fully qualified names of the optional UI library classes, probed with
     * UtilsGeneral.isClassExists so the manager can run when that library is not bundled.
     */
    private static final String UI_LIBRARY_CLASS_GME_MESSAGE = "com.talrevan.engagement.common.GMEMessage";
    private static final String UI_LIBRARY_CLASS_RUNNABLE_DISPLAY_MESSAGE = "com.talrevan.engagement.common.RunnableDisplayMessage";

    /******************* ERROR CODES: *******************/
    private static final String ERROR_NO_OPERABLE_DATA = "No operable data";
    private static final String ERROR_NO_IAM_URL = "No iam URL";
    private static final String UI_LIBRARY_DOES_NOT_EXSITS = "GME ui library doesn't exsits";
    private static final String ERROR_NO_OPERABLE_DATA_EXTRAS = "No operable data extras";
    private static final String ERROR_NO_IAM_DATA = "No iam data";
    private static final String ERROR_NO_IAM_TYPE = "No iam type";
    private static final String ERROR_NO_IAM_EXTRA_DATA = "No iam extra data";
    private static final String ERROR_NULLABLE_ACTIVITY_CONTEXT = "Can't display a message with a nullable activity context";
    private static final String ERROR_NON_ACTIVITY_CONTEXT = "Can't display a message with a non-activity context";
    private static final String ERROR_NO_UI_LIBRARY = "Can't display a message, no UI library";
    private static final String ERROR_IN_APP_MESSAGE_DATA_MISSING = "In-app message data missing";

    /******************* ERROR TITLES: *******************/
    private static final String ERROR_PARSE_IN_APP_MESSAGE_DATA = "Parse in app message data";
    private static final String ERROR_EXECUTE_IN_APP_MESSAGE_ACTION = "Execute in app message action";
    private static final String ERROR_HANDLE_IN_APP_MESSAGE = "Handle in app message";
    private static final String ERROR_EXECUTE_PREPARE_MESSAGE_TASK = "Execute prepare message task";

    //endregion

    //region Fields

    private Context mContext;

    //endregion

    //region Constructors

    ManagerInAppMessage(Context context) {
        // Registers this manager under its type before construct stores the context, so mContext
        // is set once the constructor returns.
        super(EnumManagerType.IN_APP_MESSAGE);
        construct(context);
    }

    @Override
    protected void construct(Context context) {
        // Kept for all error logging, even in methods that receive a different context from the
        // caller.
        mContext = context;
    }

    //endregion

    //region Public Methods

    @SuppressWarnings("unchecked")
    void parseInAppMessageData(String inAppMessageDataJson) {
        try {
            Context context = this.mContext;
            // Parse from JSON string.
            Map<String, Object> data = UtilsJSON.jsonObjectStringToMap(inAppMessageDataJson);

            // Handle only messages that the hosting application needs to handle.
            if (UtilsGeneral.isHostingApplicationMessage(context, UtilsData.getAppPackageName(context), data)) {

                // Handle the operable data.
                if (UtilsGeneral.isDataExists(data, "operable_data")) {
                    // Unchecked cast: a non-map value under operable_data throws
                    // ClassCastException, which the outer catch logs as a parse error.
                    final Map<String, Object> operableData = (Map<String, Object>) data.get("operable_data");

                    // Unauthorized messages are dropped without any log, unlike the missing-url
                    // and missing-operable-data cases.
                    if (UtilsGeneral.isMessageAuthorized(context, operableData)) {
                        if (UtilsGeneral.isDataExists(operableData, "iam_url")) {
                            executeInAppMessageAction(data, operableData);
                        } else {
                            String errorMessage = ERROR_NO_IAM_URL;
                            UtilsLogger.e(LOG_TAG, errorMessage);
                            new ExceptionLoggerBase().Log(context, new Exception(), errorMessage, true, false, null);
                        }
                    }
                } else {
                    String errorMessage = ERROR_NO_OPERABLE_DATA;
                    UtilsLogger.e(LOG_TAG, errorMessage);
                    new ExceptionLoggerBase().Log(context, new Exception(), errorMessage, true, false, null);
                }
            }
        } catch (Exception ex) {
            String errorMessage = ERROR_PARSE_IN_APP_MESSAGE_DATA;
            // In the catch block ex is the caught exception, so its message is what gets logged at
            // info level; the error title goes to the remote logger.
            UtilsLogger.i(LOG_TAG, ex != null ? ex.getMessage() : errorMessage);
            new ExceptionLoggerBase().Log(mContext, new Exception(), errorMessage, true, false, null);
        }
    }

    /**
     * Checks run in a fixed order, extra data, iam data, UI library, then type, and the first
     * failure logs and returns. Anything thrown further down the chain, such as a
     * ClassCastException from the id parsing, lands in this method's catch.
     */
    void handleInAppMessage(Context context, WeakReference<GMEDialog> currentDialog, Map<String, Object> extraData, Map<String, Object> iamData, IGMEMessageListener gmeMessageListener) {
        try {

            if (UtilsGeneral.isEmpty(extraData)) {
                String errorMessage = ERROR_NO_OPERABLE_DATA_EXTRAS;
                UtilsLogger.i(LOG_TAG, errorMessage);
                new ExceptionLoggerBase().Log(mContext, new Exception(), errorMessage, true, false, null);
                return;
            }

            if (UtilsGeneral.isEmpty(iamData)) {
                String errorMessage = ERROR_NO_IAM_DATA;
                UtilsLogger.i(LOG_TAG, errorMessage);
                new ExceptionLoggerBase().Log(mContext, new Exception(), errorMessage, true, false, null);
                return;
            }

            // Blocks only an internal message, and only when both UI classes are absent. With just
            // one class present the message passes here but is still refused later in
            // showInAppMessageDialog, which needs both.
            if (UtilsGeneral.isDataExists(iamData, "internal_iam") && !UtilsGeneral.isClassExists(UI_LIBRARY_CLASS_GME_MESSAGE) && !UtilsGeneral.isClassExists(UI_LIBRARY_CLASS_RUNNABLE_DISPLAY_MESSAGE)) {
                String error = UI_LIBRARY_DOES_NOT_EXSITS;
                UtilsLogger.e(LOG_TAG, error);
                new ExceptionLoggerBase().Log(mContext, new IllegalArgumentException(error), error, true, false, null);
                return;
            }

            // loadIAMType checks external before internal, so a payload holding both keys is
            // treated as EXTERNAL.
            EnumIAMType iamType = loadIAMType(iamData);
            if (iamType.equals(EnumIAMType.NO_IAM)) {
                String errorMessage = ERROR_NO_IAM_TYPE;
                UtilsLogger.i(LOG_TAG, errorMessage);
                new ExceptionLoggerBase().Log(mContext, new Exception(), errorMessage, true, false, null);
                return;
            }

            executeInAppMessage(context, currentDialog, extraData, iamData, iamType, gmeMessageListener);
        } catch (Exception ex) {
            String errorMessage = ERROR_HANDLE_IN_APP_MESSAGE;
            UtilsLogger.i(LOG_TAG, ex != null ? ex.getMessage() : errorMessage);
            new ExceptionLoggerBase().Log(mContext, new Exception(), errorMessage, true, false, null);
        }
    }

    //endregion

    //region Private Methods

    private void executeInAppMessageAction(Map<String, Object> data, Map<String, Object> operableData) {
        try {
            // Uses UtilsGeneral.initExtraData on the parsed map, not this class's initExtraData,
            // which reads a Bundle or a ModelPushMessage.
            Map<String, Object> extraData = UtilsGeneral.initExtraData(data);
            if (UtilsGeneral.isEmpty(extraData)) {
                String errorMessage = ERROR_NO_IAM_EXTRA_DATA;
                UtilsLogger.e(LOG_TAG, errorMessage);
                new ExceptionLoggerBase().Log(mContext, new Exception(), errorMessage, true, false, null);
                return;
            }

            // Report event to the backend and update communication channels data, using the foreground/background status of the app.
            if (InfraAppLifeCycle.get(mContext).isForeground()) {
                // Save active communication channels.
                FactoryManager.getInstance().getManager(ManagerData.class).saveCommunicationChannelsAttribution(operableData);

                // Report an IAM_RECEIVED event.
                FactoryManager.getInstance().getManager(ManagerGME.class).reportSdkEventByType(EnumEventType.IAM_RECEIVED, extraData);
            } else {
                // Report an IAM_RCVD_IN_BG event.
                FactoryManager.getInstance().getManager(ManagerGME.class).reportSdkEventByType(EnumEventType.IAM_RCVD_IN_BG, extraData);
            }

            // Request the in-app message body.
            FactoryManager.getInstance().getManager(ManagerGME.class).performInAppMessageBodyRequest(operableData);
        } catch (Exception ex) {
            String errorMessage = ERROR_EXECUTE_IN_APP_MESSAGE_ACTION;
            UtilsLogger.i(LOG_TAG, ex != null ? ex.getMessage() : errorMessage);
            new ExceptionLoggerBase().Log(mContext, new Exception(), errorMessage, true, false, null);
        }
    }

    private EnumIAMType loadIAMType(Map<String, Object> iamJsonData) {
        // Uses containsKey, so a key present with a null value still selects that type.
        if (iamJsonData.containsKey("external_iam")) {
            return EnumIAMType.EXTERNAL;
        } else if (iamJsonData.containsKey("internal_iam")) {
            return EnumIAMType.INTERNAL;
        } else {
            return EnumIAMType.NO_IAM;
        }
    }

    private void executeInAppMessage(Context context, WeakReference<GMEDialog> currentDialog, Map<String, Object> extraData, Map<String, Object> iamJsonData, EnumIAMType iamType, IGMEMessageListener gmeMessageListener) {
        // The inline map turns the type into its JSON key; NO_IAM has no entry, but
        // handleInAppMessage returns before calling here for that type.
        @SuppressWarnings("unchecked")
        Map<String, Object> data  = (Map<String, Object>) iamJsonData.get(new HashMap<EnumIAMType, String>() {
            {
                put(EnumIAMType.EXTERNAL, "external_iam");
                put(EnumIAMType.INTERNAL, "internal_iam");
            }
        }.get(iamType));

        // Empty type data returns without logging. Missing required fields are logged by
        // isInAppMessageDataMissing.
        if (UtilsGeneral.isEmpty(data)) {
            return;
        }

        if (isInAppMessageDataMissing(mContext, iamType, data)) {
            return;
        }

        ModelInAppMessageBase iam = initializeInAppMessageObject(extraData, data, iamType, gmeMessageListener);
        if (iam == null) {
            return;
        }

        executeInAppMessageAction(context, currentDialog, iam, gmeMessageListener);
    }

    @SuppressWarnings("unchecked")
    private ModelInAppMessageBase initializeInAppMessageObject(Map<String, Object> extraData, Map<String, Object> iamJsonData, EnumIAMType iamType, IGMEMessageListener gmeMessageListener) {
        // A fresh GUID is generated on every call, so handling the same payload twice yields two
        // message objects with different ids.
        ModelInAppMessageBase iam = FactoryMessage.buildInAppMessage(mContext, UtilsData.createGuid(), iamJsonData, iamType, gmeMessageListener);

        // Inject the template campaign details to the in-app message object.
        if (extraData.containsKey("campaign_id") && extraData.containsKey("variant_id") && extraData.containsKey("experiment_id")) {
            // Each id is parsed only if it is a valid integer string, otherwise it becomes -1. For
            // example "42" gives 42 and "abc" gives -1. The value must be a String, or the cast
            // throws.
            int campaignId = UtilsFormat.isValidNumber(Integer.class, (String) extraData.get("campaign_id")) ? Integer.parseInt((String) extraData.get("campaign_id")) : -1;
            int experimentId = UtilsFormat.isValidNumber(Integer.class, (String) extraData.get("experiment_id")) ? Integer.parseInt((String) extraData.get("experiment_id")) : -1;
            int variantId = UtilsFormat.isValidNumber(Integer.class, (String) extraData.get("variant_id")) ? Integer.parseInt((String) extraData.get("variant_id")) : -1;

            iam.setCampaignId(campaignId);
            iam.setExperimentId(experimentId);
            iam.setVariantId(variantId);
        }

        return iam;
    }

    private void executeInAppMessageAction(Context context, WeakReference<GMEDialog> currentDialog, ModelInAppMessageBase iam, IGMEMessageListener gmeMessageListener) {
        // Second guard, because the factory-built model may carry empty data even after the map
        // checks passed.
        if (iam == null || UtilsGeneral.isEmpty(iam.getData())) {
            return;
        }

        // Only EXTERNAL and INTERNAL have branches; any other type does nothing.
        switch (iam.getIamType()) {
            case EXTERNAL:
                sendInAppMessageToEnclosingApplication((ModelInAppMessageExternal) iam, gmeMessageListener);
                break;
            case INTERNAL:
                ModelInAppMessageInternal internalMessage = (ModelInAppMessageInternal) iam;

                // Silent mode suppresses every internal action, including inbox triggers and
                // delayed actions, not only the dialog.
                if (!FactoryManager.getInstance().getManager(ManagerGME.class).isSilentMode()) {
                    // Precedence: an inbox trigger wins over delayed, and only a message that is
                    // neither is shown immediately as a dialog.
                    if (internalMessage.isInboxTriggerType()) {
                        internalMessage.executeInboxTriggerAction();
                    } else if (internalMessage.isDelayedType()) {
                        internalMessage.executeDelayedAction();
                    } else {
                        showInAppMessageDialog(context, currentDialog, (ModelInAppMessageInternal) iam);
                    }
                }
                break;
        }
    }

    private void sendInAppMessageToEnclosingApplication(ModelInAppMessageExternal iam, IGMEMessageListener gmeMessageListener) {
        // Without a listener an external message is dropped silently; it is only ever delivered
        // through the listener.
        if (gmeMessageListener != null) {
            // Build the data map.
            final Map<String, Object> dataMap = new HashMap<>();
            // The client reads the model from the "iam" key of the map.
            dataMap.put("iam", iam);

            // Notify the client of the in-app message via the onInAppMessage method.
            gmeMessageListener.onInAppMessage(dataMap);
        }
    }

    /**
     * Null context, non-Activity context and missing UI library are logged as errors. A
     * backgrounded app returns silently, because the dialog should not appear while the app is not
     * visible.
     */
    public void showInAppMessageDialog(Context context, WeakReference<GMEDialog> currentDialog, ModelInAppMessageInternal iam) {
        if (context == null) {
            String errorMessage = ERROR_NULLABLE_ACTIVITY_CONTEXT;
            UtilsLogger.e(LOG_TAG, errorMessage);
            new ExceptionLoggerBase().Log(mContext, new IllegalArgumentException(errorMessage), errorMessage, true, false, null);
            return;
        }

        if (!(context instanceof Activity)) {
            String errorMessage = ERROR_NON_ACTIVITY_CONTEXT;
            UtilsLogger.e(LOG_TAG, errorMessage);
            new ExceptionLoggerBase().Log(mContext, new IllegalArgumentException(errorMessage), errorMessage, true, false, null);
            return;
        }

        Activity activity = (Activity) context;
        // Foreground state is read again here, so a message accepted earlier is not shown if the
        // app left the foreground meanwhile.
        if (!InfraAppLifeCycle.get(activity.getApplicationContext()).isForeground()) {
            return;
        }

        // Both UI classes must exist, because PrepareMessageTask builds a GMEMessage and posts a
        // RunnableDisplayMessage.
        if (UtilsGeneral.isClassExists(UI_LIBRARY_CLASS_GME_MESSAGE) && UtilsGeneral.isClassExists(UI_LIBRARY_CLASS_RUNNABLE_DISPLAY_MESSAGE)) {
            // Building the message and downloading its image are done in doInBackground, keeping
            // network work off the main thread.
            new PrepareMessageTask(activity, currentDialog, iam).execute();
        } else {
            String errorMessage = ERROR_NO_UI_LIBRARY;
            UtilsLogger.e(LOG_TAG, errorMessage);
            new ExceptionLoggerBase().Log(mContext, new IllegalArgumentException(errorMessage), errorMessage, true, false, null);
        }
    }

    private boolean isInAppMessageDataMissing(Context context, EnumIAMType iamType, Map<String, Object> data) {
        // Every type that reaches this method through handleInAppMessage passes this check, so in
        // practice the field check always runs.
        if (iamType.equals(EnumIAMType.INTERNAL) || iamType.equals(EnumIAMType.EXTERNAL)) {
            // Validate the existence of in-app message params.
            ArrayList<String> keysToCheck = new ArrayList<>();
            // All seven keys are required; for example data lacking only "actions" and
            // "appearance" is rejected, and the log carries ["actions", "appearance"].
            keysToCheck.add("body");
            keysToCheck.add("message");
            keysToCheck.add("actions");
            keysToCheck.add("inbox_trigger");
            keysToCheck.add("close_button");
            keysToCheck.add("appearance");
            keysToCheck.add("disappearance");

            // Missing means UtilsGeneral.isDataExists returned false, the same test used for
            // operable_data and iam_url.
            ArrayList<String> missingData = getMissingData(data, keysToCheck);
            if (!UtilsGeneral.isEmpty(missingData)) {
                // Initialize the data map.
                Map<String, Object> dataMap = new HashMap<>();
                // Attached as extra data so the remote log shows which fields were missing.
                dataMap.put("missingData", missingData);

                // Log the exception.
                String errorMessage = ERROR_IN_APP_MESSAGE_DATA_MISSING;
                UtilsLogger.e(LOG_TAG, errorMessage);
                new ExceptionLoggerBase().Log(mContext, new Exception(), errorMessage, true, false, dataMap);
                return true;
            }
        }
        return false;
    }

    private ArrayList<String> getMissingData(Map<String, Object> data, ArrayList<String> keysToCheck) {
        ArrayList<String> missingData = new ArrayList<>();

        // Missing keys are listed in check order, so log output is stable for the same payload.
        for (String key : keysToCheck) {
            if (!UtilsGeneral.isDataExists(data, key)) {
                missingData.add(key);
            }
        }

        return missingData;
    }

    /**
     * Reads meta_data and operable_data as JSON strings from a Bundle or a ModelPushMessage and
     * parses each into a nested map. Other object types are not read.
     */
    public Map<String, Object> initExtraData(Object messageData) {
        String metaDataStr = "", operableDataStr = "";

        if (messageData instanceof Bundle) {
            // Casts the Bundle value to String; a non-string value under this key throws
            // ClassCastException, which is not caught here.
            metaDataStr = (String) ((Bundle)messageData).get("meta_data");
            operableDataStr = (String) ((Bundle)messageData).get("operable_data");
        } else if (messageData instanceof  ModelPushMessage) {
            metaDataStr = ((ModelPushMessage)messageData).getMetaData();
            operableDataStr = ((ModelPushMessage)messageData).getOperableData();
        }

        // Parse data from JSON string and return a combined object.
        Map<String, Object> extraData = new HashMap<>();
        // Both keys are always put in the result, each holding whatever the JSON parser returns
        // for its string.
        extraData.put("meta_data", UtilsJSON.jsonObjectStringToMap(metaDataStr));
        extraData.put("operable_data", UtilsJSON.jsonObjectStringToMap(operableDataStr));
        return extraData;
    }

    //endregion

    //region Inner classes
    /************************** AsyncTasks *********************************/
    class PrepareMessageTask extends AsyncTask<GMEMessage, Void, GMEMessage> {

        /**
         * Strong reference held for the task's lifetime, used both to build the message and to
         * post it to the UI thread.
         */
        private Activity activity;
        /**
         * Passed through unchanged to RunnableDisplayMessage.
         */
        private WeakReference<GMEDialog> currentDialog;
        /**
         * Source of the message data, and handed to the display runnable along with the built
         * message.
         */
        private ModelInAppMessageInternal inAppMessageInternal;

        public PrepareMessageTask(Activity activity,
                                  WeakReference<GMEDialog> currentDialog,
                                  ModelInAppMessageInternal inAppMessageInternal) {
            this.activity = activity;
            this.currentDialog = currentDialog;
            this.inAppMessageInternal = inAppMessageInternal;
        }

        @Override
        protected GMEMessage doInBackground(GMEMessage... strings) {
            // Stays null if construction or preparation throws, which tells onPostExecute to skip
            // display.
            GMEMessage gmeMessage = null;
            try {
                // Initialize the GMEMessage object.
                GMEMessage preparedMessage = new GMEMessage(activity,
                        inAppMessageInternal.getData(),
                        new ExceptionLoggerRemote());

                if (preparedMessage != null) {
                    // Set the custom font family for the message.
                    if (FactoryManager.getInstance().getManager(ManagerData.class).isFontFamilyExists()) {
                        String systemFontFamilies = FactoryManager.getInstance().getManager(ManagerData.class).loadFontFamily();
                        preparedMessage.setCustomFontFamily(systemFontFamilies);
                    }

                    // Download the background image.
                    preparedMessage.downloadBgImage(GMEMessage.DownloadType.FIRST,
                            activity,
                            new ExceptionLoggerRemote());
                }
                // Only a fully prepared message is returned.
                gmeMessage = preparedMessage;
            } catch (Exception ex) {
                String errorMessage = ERROR_EXECUTE_PREPARE_MESSAGE_TASK;
                UtilsLogger.i(LOG_TAG, ex != null ? ex.getMessage() : errorMessage);
                // Unlike the other handlers, this passes the caught exception itself to the
                // logger.
                new ExceptionLoggerBase().Log(mContext, ex, errorMessage, true, false, null);
            }
            // Either a message that passed the FIRST image download step or null.
            return gmeMessage;
        }

        @Override
        protected void onPostExecute(GMEMessage gmeMessage) {
            // onPostExecute runs on the UI thread, so the SECOND download step and the display
            // start there; a null result shows nothing.
            if (gmeMessage != null) {
                // Download the background image.
                gmeMessage.downloadBgImage(GMEMessage.DownloadType.SECOND,
                        activity,
                        new ExceptionLoggerRemote());

                // Since this already runs on the UI thread, runOnUiThread executes the runnable
                // immediately rather than queuing it.
                activity.runOnUiThread(new RunnableDisplayMessage(activity,
                        gmeMessage,
                        currentDialog,
                        true,
                        inAppMessageInternal,
                        new ExceptionLoggerRemote()));
            }
        }
    }
    //endregion
}
