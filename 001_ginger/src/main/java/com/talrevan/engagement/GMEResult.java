/*
 * Each constant is one shared instance, so its message holds whatever was last set, for every
 * caller.
 */
package com.talrevan.engagement;

/**
 * Result of a call into the SDK, with a message saying why it failed.
 */
public enum GMEResult {
    SUCCESS, GME_GENERAL_ERROR, GME_INTERNAL_ERROR;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
