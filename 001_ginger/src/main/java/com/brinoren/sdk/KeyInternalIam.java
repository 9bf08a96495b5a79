/*
 * Package-private string keys for the in-app message structure, each equal to its name in
 * lowercase; MESSAGE has the same text as KeyPMStructure.MESSAGE.
 */
package com.brinoren.sdk;

/* package */ class KeyInternalIam {

    public static final String MESSAGE = "message";
    public static final String IMAGE_META_DATA = "image_meta_data";
    public static final String BODY = "body";
    public static final String ACTIONS = "actions";
    public static final String CLOSE_BUTTON = "close_button";
    public static final String APPEARANCE = "appearance";
    public static final String DISAPPEARANCE = "disappearance";
    public static final String INBOX_TRIGGER = "inbox_trigger";

}
