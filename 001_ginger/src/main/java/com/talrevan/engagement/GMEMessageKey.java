/*
 * Holds string constants for keys in GME message payloads. Within this code only PUSH is read, as
 * the operable data key that marks a push message.
 */
package com.talrevan.engagement;

public class GMEMessageKey {

    // Keys defined by GME
    public static final String CAMPAIGN_ID = "campaign_id";
    public static final String MESSAGE = "message";
    public static final String USER_DATA = "user_data";

    public static final String PUSH = "push";
    public static final String DEEP_LINK = "deep_link";
    public static final String PUSH_EVENT = "push_event";
    public static final String INBOX_TRIGGER = "inbox_trigger";

    public static final String IAM = "iam";
    public static final String IAM_ID = "iam_id";
    public static final String IAM_EXPIRED = "iam_expired";
    public static final String IAM_EVENT = "iam_event";
    public static final String IAM_DESCRIPTION = "iam_description";

}
