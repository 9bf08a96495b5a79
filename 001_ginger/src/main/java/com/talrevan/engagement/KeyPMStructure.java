/*
 * Holds the string keys used to read message payload maps; GMEUnityPlayerActivity looks up PUSH,
 * IAM and INBOX_TRIGGER here.
 */
package com.talrevan.engagement;

class KeyPMStructure {

    public static final String DEEPLINKS = "deeplinks";

    public static final String ANDROID = "android";

    public static final String MESSAGE = "message";
    public static final String EVENTS = "events";
    public static final String CAMPAIGN_ID = "campaign_id";
    public static final String PUSH = "push";
    public static final String IAM = "iam";
    public static final String INBOX_TRIGGER = "inbox_trigger";
    public static final String VARIANT_ID = "variant_id";
    
    
   
    public static final String PUSH_EVENT = "push_event";
    public static final String IAM_EVENT = "iam_event";
    public static final String IAM_URL = "iam_url";
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String MIN_TIME_BETWEEN_COMM = "min_time_between_comm";
    /**
     * Holds the same values as the "deep_link" and "iam_id" literals that the inbox check in
     * GMEUnityPlayerActivity tests.
     */
    public static final String DEEP_LINK = "deep_link";
    public static final String OPERABLE_DATA = "operable_data";
    public static final String USER_DATA = "user_data";
    public static final String SOUND = "sound";
    public static final String ACTION_ICON = "action_icon";
    public static final String GME_IDENTIFIER = "brinoren_identifier";
    public static final String IAM_DESCRIPTION = "iam_description";
    public static final String IAM_ID = "iam_id";


    public static final String EXTERNAL_IAM = "external_iam";
    public static final String INTERNAL_IAM = "internal_iam";
    public static final String META_DATA = "meta_data";
    public static final String EXPERIMENT_ID = "experiment_id";
    public static final String APPEARANCE = "appearance";
    public static final String LINES = "lines";
    /**
     * TITLE and BUTTON_TITLE share the value "title", so the map being read decides which meaning
     * applies.
     */
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String IMAGE_URL = "image_url";
    public static final String BUTTONS = "buttons";
    public static final String BUTTON_TITLE = "title";
    /**
     * "deeplink" is separate from DEEP_LINK ("deep_link") and DEEPLINKS ("deeplinks"), so these
     * three constants name three different keys.
     */
    public static final String BUTTON_DEEPLINK = "deeplink";

}
