/*
 * Builds the whole layout once, in the constructor, from the message, and picks the background for
 * the orientation at that moment. Buttons and cancelling report to the given listener, which may
 * be null; in that case actions only close the dialog.
 */
package com.talrevan.engagement.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The dialog that shows an internal in-app message: background image, title, body and one
 * button per action. A button reports its action and closes the dialog; cancelling reports a
 * dismissal.
 */
public class GMEDialog extends Dialog {

    public GMEDialog(Activity activity, GMEMessage message, final IGMEInAppMessageListener listener) {
        super(activity);
        setOwnerActivity(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The background stays unset until the matching image has been downloaded, so a dialog
        // built earlier shows none.
        if (message.getBgImage(activity) != null) {
            layout.setBackground(new BitmapDrawable(activity.getResources(), message.getBgImage(activity)));
        }
        layout.addView(textView(activity, message, message.getTitle()));
        layout.addView(textView(activity, message, message.getBody()));
        // Each action is a title followed by a deep link: {"OK", ""} reports ACTION_REGULAR with
        // "OK", while a non-empty link reports ACTION_DEEPLINK with the link.
        for (final String[] action : message.getButtons()) {
            Button button = new Button(activity);
            button.setText(action[0]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (action[1].isEmpty()) {
                            listener.onReportInAppMessageAction(EnumActionType.ACTION_REGULAR, action[0]);
                        } else {
                            listener.onReportInAppMessageAction(EnumActionType.ACTION_DEEPLINK, action[1]);
                        }
                    }
                    // dismiss does not fire the cancel listener, so a button press is never also
                    // reported as DISMISSED.
                    dismiss();
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
        // Fires on cancel, for example the back key when the dialog is cancelable, and reports
        // DISMISSED with no parameter.
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onReportInAppMessageAction(EnumActionType.DISMISSED, null);
            }
        });
    }

    private static TextView textView(Activity activity, GMEMessage message, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        // A custom font is applied only when setCustomFontFamily was called on the message.
        if (message.getCustomFont() != null) {
            view.setTypeface(message.getCustomFont());
        }
        return view;
    }
}
