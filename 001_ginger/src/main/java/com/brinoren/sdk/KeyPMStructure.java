/*
 * Package-private string keys for the push-message structure, each holding its constant's name in
 * lowercase.
 */
package com.brinoren.sdk;

/* package */ class KeyPMStructure {

    /**
     * These three ids have the same text as their KeyEventSdkProperties counterparts, as do
     * META_DATA and OPERABLE_DATA below, so changing one side alone makes the two key sets
     * disagree on that key.
     */
    public static final String CAMPAIGN_ID = "campaign_id";
    public static final String EXPERIMENT_ID = "experiment_id";
    public static final String VARIANT_ID = "variant_id";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String MESSAGE = "message";
    public static final String META_DATA = "meta_data";
    public static final String IAM = "iam";
    public static final String USER_DATA = "user_data";
    public static final String PUSH = "push";
    public static final String INTERNAL_IAM = "internal_iam";
    public static final String EXTERNAL_IAM = "external_iam";
    public static final String DEEP_LINK = "deep_link";
    public static final String OPERABLE_DATA = "operable_data";
    public static final String BRINOREN_IDENTIFIER = "brinoren_identifier";

}
