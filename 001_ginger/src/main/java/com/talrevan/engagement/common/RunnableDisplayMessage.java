/*
 * Must run on the UI thread, as Android requires for showing dialogs. It closes the dialog held by
 * the weak reference, builds and shows a new one, and reports DISPLAYED; the new dialog reaches
 * the caller only through onInitializeInAppMessageData.
 */
package com.talrevan.engagement.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Shows a prepared message on the UI thread, closing the dialog shown before it.
 */
public class RunnableDisplayMessage implements Runnable {

    private static final String ERROR_DISPLAY_MESSAGE = "Display in-app message";

    private final Activity activity;
    private final GMEMessage message;
    private final WeakReference<GMEDialog> currentDialog;
    private final boolean cancelable;
    private final IGMEInAppMessageListener listener;
    private final IExceptionLoggerListener exceptionLogger;

    public RunnableDisplayMessage(Activity activity, GMEMessage message, WeakReference<GMEDialog> currentDialog,
                                  boolean cancelable, IGMEInAppMessageListener listener, IExceptionLoggerListener exceptionLogger) {
        this.activity = activity;
        this.message = message;
        this.currentDialog = currentDialog;
        this.cancelable = cancelable;
        this.listener = listener;
        this.exceptionLogger = exceptionLogger;
    }

    @Override
    public void run() {
        try {
            // A null reference or a collected dialog means there is nothing to close.
            GMEDialog previous = currentDialog != null ? currentDialog.get() : null;
            if (previous != null && previous.isShowing()) {
                previous.dismiss();
            }
            GMEDialog dialog = new GMEDialog(activity, message, listener);
            dialog.setCancelable(cancelable);
            if (listener != null) {
                // Called before show, so the listener can keep or adjust the dialog first.
                listener.onInitializeInAppMessageData(dialog, message);
            }
            dialog.show();
            if (listener != null) {
                // Reached only when show returned without throwing.
                listener.onReportInAppMessageAction(EnumActionType.DISPLAYED, null);
            }
        } catch (Exception e) {
            // Any failure, such as showing on a finishing activity, is reported and not rethrown,
            // so no DISPLAYED follows.
            if (exceptionLogger != null) {
                exceptionLogger.onReportExceptionLogger(activity.getApplicationContext(), e, ERROR_DISPLAY_MESSAGE, false, false, null);
            }
        }
    }
}
