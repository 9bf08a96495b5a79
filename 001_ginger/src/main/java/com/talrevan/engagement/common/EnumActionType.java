/*
 * Six outcomes that a message reports to its listener's action callback.
 */
package com.talrevan.engagement.common;

/**
 * What the user did with a displayed in-app message.
 */
public enum EnumActionType {
    DISPLAYED, DISMISSED, TIMED_OUT, TRIGGERED_OUT, ACTION_REGULAR, ACTION_DEEPLINK
}
