/*
 * Receives each built dialog with its message before it is shown, then every action, with a
 * parameter or null.
 */
package com.talrevan.engagement.common;

import android.app.Dialog;

/**
 * Told by the message UI which dialog shows a message and what the user did with it.
 */
public interface IGMEInAppMessageListener {

    void onInitializeInAppMessageData(Dialog dialog, GMEMessage message);

    void onReportInAppMessageAction(EnumActionType actionType, String actionParams);
}
