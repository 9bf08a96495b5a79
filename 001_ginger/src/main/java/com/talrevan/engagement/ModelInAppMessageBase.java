package com.talrevan.engagement;


import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for In App Message implementations.
 */
class ModelInAppMessageBase {

    private static final String LOG_TAG = ModelInAppMessageBase.class.getSimpleName();

    private static final String ERROR_REPORT_IAM_DISPLAYED_SDK_NOT_INITIALIZED = "Report iam displayed - SDK not initialized";
    private static final String ERROR_REPORT_IAM_DISPLAYED = "Report iam displayed";

    private static final String ERROR_REPORT_IAM_DISMISSED_SDK_NOT_INITIALIZED = "Report iam dismissed - SDK not initialized";
    private static final String ERROR_REPORT_IAM_DISMISSED = "Report iam dismissed";

    private static final String ERROR_REPORT_IAM_TIMED_OUT_SDK_NOT_INITIALIZED = "Report iam timed out - SDK not initialized";
    private static final String ERROR_REPORT_IAM_TIMED_OUT = "Report iam timed out";

    private static final String ERROR_REPORT_IAM_TRIGGERED_OUT_SDK_NOT_INITIALIZED = "Report iam triggered out - SDK not initialized";
    private static final String ERROR_REPORT_IAM_TRIGGERED_OUT = "Report iam triggered out";

    private static final String ERROR_REPORT_IAM_ACTION_SDK_NOT_INITIALIZED = "Report iam action - SDK not initialized";
    private static final String ERROR_REPORT_IAM_ACTION = "Report iam action";

    private static final String IAM_DESCRIPTION_TIME_OUT = "time out";
    private static final String IAM_DESCRIPTION_DISMISS = "dismiss";
    private static final String IAM_EVENT_IAM_EXPIRED = "iam_expired";

    //region Members
    private String messageId;                                   //The Internal message id.
    private Map<String, Object> data;                           //The message data, containing all the info needed for the popup creation.
    private EnumIAMType iamType;                                //The IAM type.
    private IGMEMessageListener listener;                       //Register for messages events.
    private Context context;

    //Reporting
    private int campaignId                  = -1;               //The campaign's id.
    /**
     * -1 marks an id that was never set; it is reported as "-1".
     */
    private int experimentId                = -1;               //The campaign's experiment id.
    private int variantId                   = -1;               //The campaign's variant id.
    //endregion

    //region Constructor
    public ModelInAppMessageBase(){}

    public ModelInAppMessageBase(Context context, String messageId, Map<String, Object> data, EnumIAMType iamType, IGMEMessageListener listener) {
        this.context        = context;
        this.messageId      = messageId;
        this.data           = data;
        this.iamType        = iamType;
        this.listener       = listener;

        // replace body.background.image_url with a map of portrait and landscape urls
        injectBodyBgImageURLs(context, data);
    }
    //endregion

    //region Getters / Setters
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }

    public Map<String, Object> getData() { return data; }
    public void setData(Map<String, Object> data) { this.data = data; }

    public EnumIAMType getIamType() { return iamType; }
    public void setIamType(EnumIAMType iamType) { this.iamType = iamType; }

    public IGMEMessageListener getListener() { return listener; }
    public void setListener(IGMEMessageListener listener) { this.listener = listener; }

    public int getCampaignId() { return campaignId; }
    public void setCampaignId(int campaignId) { this.campaignId = campaignId; }

    public int getExperimentId() { return experimentId; }
    public void setExperimentId(int experimentId) { this.experimentId = experimentId; }

    public int getVariantId() { return variantId; }
    public void setVariantId(int variantId) { this.variantId = variantId; }
    //endregion

    //region Public Methods
    public void reportIamDisplayed() {

        // Every report goes first to the SDK event pipeline, then to the host listener;
        // reportIamExpired skips the SDK report.
        validateBeforeReport(EnumEventType.IAM_LAUNCHED, getExtraData(null),
                ERROR_REPORT_IAM_DISPLAYED_SDK_NOT_INITIALIZED, ERROR_REPORT_IAM_DISPLAYED);

        sendIamEventData(EnumEventType.IAM_LAUNCHED.getEventName(), null);
    }

    public void reportIamDismissed() {

        validateBeforeReport(EnumEventType.IAM_CLOSED, getExtraData(IAM_DESCRIPTION_DISMISS),
                ERROR_REPORT_IAM_DISMISSED_SDK_NOT_INITIALIZED, ERROR_REPORT_IAM_DISMISSED);

        sendIamEventData(EnumEventType.IAM_CLOSED.getEventName(), IAM_DESCRIPTION_DISMISS);
    }

    public void reportIamTimedOut() {

        validateBeforeReport(EnumEventType.IAM_CLOSED, getExtraData(IAM_DESCRIPTION_TIME_OUT),
                ERROR_REPORT_IAM_TIMED_OUT_SDK_NOT_INITIALIZED, ERROR_REPORT_IAM_TIMED_OUT);

        sendIamEventData(EnumEventType.IAM_CLOSED.getEventName(), IAM_DESCRIPTION_TIME_OUT);
    }

    public void reportIamTriggeredOut(String description) {

        validateBeforeReport(EnumEventType.IAM_CLOSED, getExtraData(description),
                ERROR_REPORT_IAM_TRIGGERED_OUT_SDK_NOT_INITIALIZED, ERROR_REPORT_IAM_TRIGGERED_OUT);

        sendIamEventData(EnumEventType.IAM_CLOSED.getEventName(), description);
    }

    public void reportIamAction(String description) {

        validateBeforeReport(EnumEventType.IAM_ACTION, getExtraData(description),
                ERROR_REPORT_IAM_ACTION_SDK_NOT_INITIALIZED, ERROR_REPORT_IAM_ACTION);

        sendIamEventData(EnumEventType.IAM_ACTION.getEventName(), description);
        //no need to handle deep link in regular I*AM type
    }

    /**
     * Only acts when both parts are present: the SDK gets the gme part, the host listener and deep
     * link handler get the host application part.
     */
    protected void reportIamAction(Map<String, Object> data) {
        //handle non-regular I*AM action report
        if (UtilsGeneral.isDataExists(data, "gme_part") &&
                UtilsGeneral.isDataExists(data, "hosting_application_part")) {

            String gmeDesc = (String) data.get("gme_part");
            String hostAppDesc = (String) data.get("hosting_application_part");

            validateBeforeReport(EnumEventType.IAM_ACTION, getExtraData(gmeDesc),
                    ERROR_REPORT_IAM_ACTION_SDK_NOT_INITIALIZED, ERROR_REPORT_IAM_ACTION);

            sendIamEventData(EnumEventType.IAM_ACTION.getEventName(), hostAppDesc);

            handleDeepLink(hostAppDesc);
        }
    }

    public void reportIamExpired() {

        sendIamEventData(IAM_EVENT_IAM_EXPIRED, null);
    }
    //endregion

    //region Private Methods

    /**
     * Send the I*AM SDK event data to the host application, only for internal I*AM types.
     *
     * @param eventName The current triggered event.
     * @param description The event 's description.
     */
    private void sendIamEventData(String eventName, String description) {

        // Only INTERNAL messages reach the listener; EXTERNAL is silent. A null iamType throws
        // here, since switch on a null enum fails.
        switch (iamType) {
            case INTERNAL:
                if (this.listener != null) {
                    Map<String, Object> dataContainer = new HashMap<>();
                    dataContainer.put("iam_id", messageId);
                    dataContainer.put("iam_event", eventName);
                    // The description may be null; the key is still put so listeners always see
                    // all three keys.
                    dataContainer.put("iam_description", description);
                    listener.onIamEvent(dataContainer);
                }
                break;
            case EXTERNAL:
                break;
        }
    }

    /**
     * Sends deep link data received from a I*AM action call to deep link handler.
     *
     * @param deepLink The deep link to handler.
     */
    private void handleDeepLink(String deepLink) {

        Map<String, Object> extraData = new HashMap<>();
        // Ids are sent as strings; an unset campaign id appears as "-1".
        extraData.put("campaign_id", Integer.toString(campaignId));

        FactoryManager.getInstance().getManager(ManagerDeeplink.class).
                handleDeepLink(ManagerDeeplink.MessageType.IN_APP_MESSAGE, extraData, deepLink, listener);
    }

    /**
     * Verification before reporting events originated from this type of I*AM will be valid.
     *
     * @param eventType The Event's type.
     * @param extraData The Event's data.
     * @param failMessage The corresponding message to display/log in case there is no SDK.
     * @param exceptionMessage The corresponding message to display/log in case an exception occurred during the report.
     */
    private void validateBeforeReport(EnumEventType eventType, Map<String, Object> extraData,
                                      String failMessage, String exceptionMessage) {

        // Reporting failures are logged and swallowed, so the listener notification below still
        // runs.
        try{
            if (FactoryManager.getInstance().getManager(ManagerGME.class) != null){
                FactoryManager.getInstance().getManager(ManagerGME.class).reportSdkEventByType(eventType, extraData);
            }
            else{
                ExceptionLoggerBase exceptionLoggerBase = new ExceptionLoggerBase();
                exceptionLoggerBase.Log(context, null,failMessage, true, false, null);
            }
        }
        catch (Exception e) {
            ExceptionLoggerBase exceptionLoggerBase = new ExceptionLoggerBase();
            exceptionLoggerBase.Log(context, e, exceptionMessage, true, false, null);
        }
    }

    /**
     * Extracts the needed data for the I*AM events.
     *
     * @param textValue The type of the text that needs to be placed in the text value.
     * @return Properly filled map.
     */
    private Map<String, Object> getExtraData(String textValue){
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("inAppMessage", "inAppMessage");
        extraData.put("campaign_id", Integer.toString(campaignId));
        extraData.put("experiment_id", Integer.toString(experimentId));
        extraData.put("variant_id", Integer.toString(variantId));

        // Null or empty text leaves the key out rather than storing an empty value.
        if (!TextUtils.isEmpty(textValue)) {
            extraData.put("textValue", textValue);
        }

        return extraData;
    }

    /**
     * Replaces the body background image path with portrait and landscape image urls.
     *
     * @param context The context used to read the display density
     * @param data The data that need to be modified
     */
    private void injectBodyBgImageURLs(Context context, Map<String, Object> data) {
        // Any failure, such as a missing body map or a non-map value, leaves data unchanged; the
        // cast does not check generic types.
        try {
            // check if body.background.image_url exists
            Map<String, Object> body = (Map<String, Object>) data.get("body");
            if ( UtilsGeneral.isDataExists(body, "background")) {
                Map<String, Object> bg = (Map<String, Object>) body.get("background");
                if (UtilsGeneral.isDataExists(bg, "image_url")) {
                    String defaultBgImagePath = (String) bg.get("image_url");

                    // Either URL may be null when settings, base URL or density are missing; the
                    // map then holds nulls.
                    String portraitUrl = buildImageUrl(context, defaultBgImagePath, "portrait");
                    String landscapeUrl = buildImageUrl(context, defaultBgImagePath, "landscape");

                    Map<String, Object> bg_url = new HashMap<>();
                    bg_url.put("portrait_image_url", portraitUrl);
                    bg_url.put("landscape_image_url", landscapeUrl);

                    // Replaces the image path string with a map, so readers of image_url must
                    // expect a map after construction, and the caller's map is changed in place.
                    bg.put("image_url", bg_url);
                    body.put("background", bg);
                    data.put("body",body);
                }
            }

        } catch (Exception ignored) {}
    }

    /**
     * Creates an image URL according to image path/orientation.
     *
     * @param defaultEncodedImagePath The image path
     * @param orientation need to be either portrait or landscape
     *
     * @return either a URL or null
     */
    private String buildImageUrl (Context context, String defaultEncodedImagePath, String orientation) {
        String imageUrl = null;

        try{
            ModelSettings settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();

            if(!UtilsGeneral.isEmpty(settings)){
                //data from setting
                String baseUrl = settings.getBgIamUrl();
                String density =  UtilsFormat.getDisplayDensity(context);

                if(    !TextUtils.isEmpty(baseUrl)
                        && !TextUtils.isEmpty(orientation)
                        && !TextUtils.isEmpty("android")
                        && !TextUtils.isEmpty(density)){

                    //the path is URL-encoded as UTF-8
                    String encodedImagePath = URLEncoder.encode(defaultEncodedImagePath, "UTF-8");
                    imageUrl = baseUrl + encodedImagePath + "/" + orientation + "_android_" + density + ".png";
                }
            }
        }
        catch (UnsupportedEncodingException e) {
            imageUrl = null;
        }

        return imageUrl;
    }
    //endregion
}
