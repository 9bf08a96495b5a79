/*
 * Tracks one in-app message, with its data map, type, listener and campaign, experiment and
 * variant ids, and reports what happens to it. Each report method first passes an SDK event built
 * by getExtraData to the ManagerBrinoren instance through validateBeforeReport. Then, for the
 * INTERNAL type only, it hands the event name and a description to the listener. The ids should be
 * set before any report, since every event carries them and unset ones go out as -1. The listener
 * call runs whether the SDK report succeeded or was only logged.
 */
package com.brinoren.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class ModelInAppMessage {

    /**
     * Description texts that tell the two closing reports apart; both send the same IAM_CLOSED
     * event.
     */
    private static final String IAM_DESCRIPTION_DISMISS = "dismiss";
    private static final String IAM_DESCRIPTION_TIME_OUT = "time out";

    /**
     * Uses the name of BrinorenInAppMessage, not of this class.
     */
    private static final String LOG_TAG = BrinorenInAppMessage.class.getSimpleName();

    private static final String ERROR_REPORT_IAM_DISPLAYED = "Report iam displayed";
    private static final String ERROR_REPORT_IAM_DISPLAYED_SDK_NOT_INITIALIZED = ERROR_REPORT_IAM_DISPLAYED + " - SDK not initialized";
    private static final String ERROR_REPORT_IAM_ACTION = "Report iam action";
    private static final String ERROR_REPORT_IAM_ACTION_SDK_NOT_INITIALIZED = ERROR_REPORT_IAM_ACTION + " - SDK not initialized";
    private static final String ERROR_REPORT_IAM_DISMISSED = "Report iam dismissed";
    private static final String ERROR_REPORT_IAM_DISMISSED_SDK_NOT_INITIALIZED = ERROR_REPORT_IAM_DISMISSED + " - SDK not initialized";
    private static final String ERROR_REPORT_IAM_TIMED_OUT = "Report iam timed out";
    private static final String ERROR_REPORT_IAM_TIMED_OUT_SDK_NOT_INITIALIZED = ERROR_REPORT_IAM_TIMED_OUT + " - SDK not initialized";
    private static final String ERROR_REPORT_IAM_TRIGGERED_OUT = "Report iam triggered out";
    private static final String ERROR_REPORT_IAM_TRIGGERED_OUT_SDK_NOT_INITIALIZED = ERROR_REPORT_IAM_TRIGGERED_OUT + " - SDK not initialized";

    /**
     * Used only as the first argument to UtilsExceptionLogger when a report cannot be made.
     */
    private Context context;
    private Map<String, Object> data;
    /**
     * -1 until a setter assigns it; sent as is in every event's extra data.
     */
    private int campaignId = -1;
    private int experimentId = -1;
    private int variantId = -1;
    /**
     * Decides in sendBrinorenIamEventData whether the listener hears about events; it must be
     * non-null there, since switching on a null enum throws NullPointerException.
     */
    private EnumIAMType iamType;
    private IBrinorenListener listener;

    public ModelInAppMessage(Context context,
                             Map<String, Object> data,
                             EnumIAMType iamType,
                             IBrinorenListener listener) {
        this.context = context;
        this.data = data;
        this.iamType = iamType;
        this.listener = listener;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public int getExperimentId() {
        return experimentId;
    }

    public void setExperimentId(int experimentId) {
        this.experimentId = experimentId;
    }

    public int getVariantId() {
        return variantId;
    }

    public void setVariantId(int variantId) {
        this.variantId = variantId;
    }

    /**
     * Sends IAM_LAUNCHED with no description, so the extra data holds no textValue and the
     * listener map gets a null iamDescription.
     */
    public void reportIamDisplayed() {
        validateBeforeReport(EnumEventType.IAM_LAUNCHED,
                getExtraData(null),
                ERROR_REPORT_IAM_DISPLAYED_SDK_NOT_INITIALIZED,
                ERROR_REPORT_IAM_DISPLAYED);
        sendBrinorenIamEventData(EnumEventType.IAM_LAUNCHED.getEventName(), null);
    }

    public void reportIamDismissed() {
        validateBeforeReport(EnumEventType.IAM_CLOSED,
                getExtraData(IAM_DESCRIPTION_DISMISS),
                ERROR_REPORT_IAM_DISMISSED_SDK_NOT_INITIALIZED,
                ERROR_REPORT_IAM_DISMISSED);
        sendBrinorenIamEventData(EnumEventType.IAM_CLOSED.getEventName(), IAM_DESCRIPTION_DISMISS);
    }

    public void reportIamTimedOut() {
        validateBeforeReport(EnumEventType.IAM_CLOSED,
                getExtraData(IAM_DESCRIPTION_TIME_OUT),
                ERROR_REPORT_IAM_TIMED_OUT_SDK_NOT_INITIALIZED,
                ERROR_REPORT_IAM_TIMED_OUT);
        sendBrinorenIamEventData(EnumEventType.IAM_CLOSED.getEventName(), IAM_DESCRIPTION_TIME_OUT);
    }

    /**
     * The triggering event name is both the textValue of the SDK event and the listener's
     * description; an empty name adds no textValue but is still passed to the listener.
     */
    public void reportIamTriggeredOut(String eventName) {
        validateBeforeReport(EnumEventType.IAM_CLOSED,
                getExtraData(eventName),
                ERROR_REPORT_IAM_TRIGGERED_OUT_SDK_NOT_INITIALIZED,
                ERROR_REPORT_IAM_TRIGGERED_OUT);
        sendBrinorenIamEventData(EnumEventType.IAM_CLOSED.getEventName(), eventName);
    }

    public void reportIamAction(String action) {
        validateBeforeReport(EnumEventType.IAM_ACTION,
                getExtraData(action),
                ERROR_REPORT_IAM_ACTION_SDK_NOT_INITIALIZED,
                ERROR_REPORT_IAM_ACTION);
        sendBrinorenIamEventData(EnumEventType.IAM_ACTION.getEventName(), action);
    }

    /**
     * Builds a fresh string map on each call, so no map is shared between events; any type other
     * than INTERNAL, or a null listener, means nothing is sent.
     */
    private void sendBrinorenIamEventData(String iamEvent, String iamDescription) {
        switch (iamType) {
            case INTERNAL:
                if (this.listener != null) {
                    Map<String, String> data = new HashMap<>();
                    data.put("iamEvent", iamEvent);
                    data.put("iamDescription", iamDescription);
                    listener.onBrinorenIamEvent(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * report the event if the SDK is initialized, otherwise log an error
     * @param eventType
     * @param extraData relevant data corresponding to the event type
     * @param error logged when the SDK is not initialized
     * @param exceptionError logged when reporting throws
     */
    private void validateBeforeReport(EnumEventType eventType, Map<String, Object> extraData, String error, String exceptionError) {
        // Any Exception thrown while reporting is caught and logged, so it does not stop the
        // caller from reaching sendBrinorenIamEventData.
        try {
            if (FactoryManager.getInstance().getManager(ManagerBrinoren.class) != null) {
                FactoryManager.getInstance().getManager(ManagerBrinoren.class).
                        reportSdkEventByType(eventType, extraData);
            } else {
                new UtilsExceptionLogger().Log(context, null, error, true, false, null);
            }
        } catch (Exception e) {
            new UtilsExceptionLogger().Log(context, e, exceptionError, true, false, null);
        }
    }

    /**
     * Builds the extra data for one SDK event: a fixed "inAppMessage" marker, the three ids and,
     * when value is non-empty, a textValue. After setCampaignId(7) alone, reportIamDismissed sends
     * inAppMessage, campaignId 7, experimentId -1, variantId -1 and textValue "dismiss".
     */
    private Map<String, Object> getExtraData(String value) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("inAppMessage", "inAppMessage");
        extraData.put("campaignId", this.campaignId);
        extraData.put("experimentId", this.experimentId);
        extraData.put("variantId", this.variantId);
        if (!TextUtils.isEmpty(value)) {
            extraData.put("textValue", value);
        }
        return extraData;
    }
}
