/*
 * Builds and shows modal dialogs for a given Context: a custom message box with an optional title,
 * an optional tappable link and an OK button; a two-button query version; a text-input version
 * that hands entered text to a callback; and plain AlertDialog messages. The three custom builders
 * follow one sequence: inflate a layout, fill its views, wire listeners that dismiss the dialog
 * before running caller code, then set window attributes (half dim, popup animation) and show.
 * With a window token the dialog is attached to that window. Without one, the message and query
 * boxes take 75% of the display width. Message text is parsed as HTML.
 */
package com.evvofen.android.internal.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvofen.android.internal.R;

public class GingerUXUtils {

    private static final String TAG = "GingerUXUtils";
    private static final boolean DBG = false;

    /**
     * Passes a null title, so the title view is hidden.
     */
    public static void showGingerDialog(final Context aContext, final IBinder aWindowToken, String aMessage, String aOkButtonText, final String aShowLinkAddress) {
        showGingerDialog(aContext, aWindowToken, null, aMessage, aOkButtonText, aShowLinkAddress);
    }

    /**
     * Passes a null callback, so OK only closes the dialog.
     */
    public static void showGingerDialog(final Context aContext, final IBinder aWindowToken, String aTitle, String aMessage, String aOkButtonText, final String aShowLinkAddress){
        showGingerDialog(aContext, aWindowToken, aTitle, aMessage, aOkButtonText, aShowLinkAddress, null);
    }

    /**
     * Title and link are shown only when Utils.hasContent accepts them, and a null button text
     * keeps the layout's own label. Back and outside touches are disabled, so only OK or the link
     * closes this box.
     */
    public static void showGingerDialog(final Context aContext, final IBinder aWindowToken, String aTitle, String aMessage, String aOkButtonText, final String aShowLinkAddress, final Runnable aOnClick){

        // Final so the anonymous listeners below can dismiss it.
        final Dialog dialog = new Dialog(aContext, R.style.Theme_CustomDialog);
        LayoutInflater inflater = (LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ginger_sdk_message_box, null);
        dialog.setContentView(view);

        // Both flags are off, so the user must press OK or the link to leave.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ((TextView)view.findViewById(R.id.lblMessage)).setText(Html.fromHtml(aMessage));
        // The title is plain text here, unlike the message, which goes through Html.fromHtml.
        if (Utils.hasContent(aTitle)) {
            ((TextView)view.findViewById(R.id.lblTitle)).setText(aTitle);
            ((TextView)view.findViewById(R.id.lblTitle)).setVisibility(View.VISIBLE);
        }
        else {
            ((TextView)view.findViewById(R.id.lblTitle)).setVisibility(View.GONE);
        }
        // Kept final because the click listener reads the address back from this view.
        final TextView textView = ((TextView)view.findViewById(R.id.lblLink));
        if (Utils.hasContent(aShowLinkAddress)) {
            textView.setText(aShowLinkAddress);
            // Underlining is the only visual cue that the text can be tapped.
            textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the box is closed even if no activity can be started
                    // below.
                    dialog.dismiss();
                    String address = textView.getText().toString();
                    Intent linkIntent;
                    // Any text containing '@' is opened as a mailto: URI; all other text is parsed
                    // as a URI unchanged.
                    if (address.contains("@")) {
                        // an e-mail address is opened as a mailto link
                        linkIntent = new Intent(Intent.ACTION_VIEW);
                        linkIntent.setData(Uri.parse("mailto:" + address));
                    }
                    else {
                        linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                    }
                    // NEW_TASK lets the activity start when aContext is not an Activity.
                    linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A failed start, such as no app handling the intent, is ignored and nothing
                    // else happens.
                    try {
                        aContext.startActivity(linkIntent);
                    }
                    catch (Throwable t){
                    }
                }
            });
        }
        else {
            textView.setVisibility(View.GONE);
        }

        Button button = (Button)view.findViewById(R.id.btnOK);
        if (aOkButtonText != null){
            button.setText(aOkButtonText);
        }
        // The dialog is dismissed before aOnClick runs, so the callback sees it already closed.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (aOnClick != null) {
                    aOnClick.run();
                }
            }
        });

        // Attributes are changed after setContentView and before show, then applied together by
        // setAttributes.
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0.5 dims the content behind to half brightness.
        lp.dimAmount = 0.5f;

        lp.windowAnimations = R.style.PopupDialogAnimation;

        // A token lets the dialog sit over the window it identifies, as an attached dialog, even
        // when aContext has no window of its own.
        if (aWindowToken != null) {
            lp.token = aWindowToken;
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }
        else {
            WindowManager wm = (WindowManager)aContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Without a token the width is three quarters of the display, e.g. 1080 px wide gives
            // 810.
            lp.width = (int)(display.getWidth() * 0.75);
        }
        window.setAttributes(lp);
        // A failed show, for example with a token that is no longer valid, is logged and not
        // thrown to the caller.
        try {
            dialog.show();
        }
        catch (Throwable t) {
            Log.e(TAG, "GingerUXUtils Dialog Fail:", t);
        }
    }

    /**
     * The positive button's listener is empty; pressing it closes the dialog through AlertDialog's
     * default behaviour.
     */
    public static void showDefaultDialog(final Context aContext, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext, R.style.AlertDialogCustom)
                .setMessage(aMessage)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        try {
            builder.show();
        }
        catch (Throwable t) {
            Log.e(TAG, "GingerUXUtils Dialog Fail:", t);
        }
    }

    /**
     * Same as the message-only version, with a title added.
     */
    public static void showDefaultDialog(final Context aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext, R.style.AlertDialogCustom)
                .setTitle(aTitle)
                .setMessage(aMessage)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        try {
            builder.show();
        }
        catch (Throwable t) {
            Log.e(TAG, "GingerUXUtils Dialog Fail:", t);
        }
    }

    /**
     * Called only with non-empty text, from either the Enter/Done key or the OK button.
     */
    public interface GingerDialogWithEditTextEvents {
        void onGingerDialogWithEditText(String aEnteredText);
    }

    /*
    aTitle - dialog title
    aMessage - message shown above the input
    aEditText - text which the user edits.
     */
    public static Dialog showGingerDialogWithEditText(final Context aContext, final IBinder aWindowToken, String aTitle, String aMessage, String aEditText, String aOkButtonText, final GingerDialogWithEditTextEvents aListener){
        // Unlike the message box, this dialog can be cancelled by back or an outside touch; the
        // listener is not called then.
        final Dialog dialog = new Dialog(aContext, R.style.Theme_CustomDialog);
        LayoutInflater inflater = (LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ginger_sdk_message_box_with_edit_text, null);
        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        ((TextView)view.findViewById(R.id.lblTitle)).setText(Html.fromHtml(aTitle));
        ((TextView)view.findViewById(R.id.lblMessage)).setText(Html.fromHtml(aMessage));

        final EditText editText = (EditText)view.findViewById(R.id.txtInput);
        // aEditText must be non-null, because its length is read on the next step.
        editText.setText(aEditText);

        // Place the cursor at the end of the text
        editText.setSelection(aEditText.length());

        // An Enter key event or the IME Done action submits the text; other actions are ignored.
        // Returning false leaves the editor's default handling of the action in place.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (    ((event!=null) && 	(event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) ||
                                actionId == EditorInfo.IME_ACTION_DONE) {

                    String data = v.getText().toString();
                    // Empty text keeps the dialog open and skips the callback.
                    if (Utils.hasContent(data)) {
                        // The listener runs before dismiss, so it still sees the dialog open.
                        aListener.onGingerDialogWithEditText(data);
                        dialog.dismiss();
                    }
                }
                return false;
            }
        });

        Button button = (Button)view.findViewById(R.id.btnOK);
        if (aOkButtonText != null){
            button.setText(aOkButtonText);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = editText.getText().toString();
                // Same rule as the editor action: only non-empty text is reported and closes the
                // dialog.
                if (Utils.hasContent(data)) {
                    aListener.onGingerDialogWithEditText(data);
                    dialog.dismiss();
                }
            }
        });

        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        lp.windowAnimations = R.style.PopupDialogAnimation;
        // There is no width fallback here, so without a token the layout's own width is kept.
        if (aWindowToken != null) {
            lp.token = aWindowToken;
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }

        window.setAttributes(lp);
        // The keyboard is requested in onShow, once the dialog window exists, so the EditText can
        // receive it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dlg)
            {
                Utils.showKeyboard(editText.getContext(), editText, true);
            }
        });

        // Unlike the message box, a failure here is not caught and reaches the caller.
        dialog.show();

        // Returned so the caller can dismiss the dialog itself.
        return dialog;
    }

    /**
     * Each button dismisses the dialog and then runs its own optional callback. Back cancels
     * without running either callback, and outside touches are ignored.
     */
    public static void showGingerDialogQuery(final Context aContext, final IBinder aWindowToken, String aTitle, String aMessage,
                                        String aYesButtonText, String aNoButtonText, final String aShowLinkAddress, final Runnable aOnYesClick, final Runnable aOnNoClick){

        final Dialog dialog = new Dialog(aContext, R.style.Theme_CustomDialog);
        LayoutInflater inflater = (LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ginger_sdk_message_box_query, null);
        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        ((TextView)view.findViewById(R.id.lblMessage)).setText(Html.fromHtml(aMessage));
        if (Utils.hasContent(aTitle)) {
            ((TextView)view.findViewById(R.id.lblTitle)).setText(aTitle);
            ((TextView)view.findViewById(R.id.lblTitle)).setVisibility(View.VISIBLE);
        }
        else {
            ((TextView)view.findViewById(R.id.lblTitle)).setVisibility(View.GONE);
        }
        // The link handling matches the message box: '@' text opens as mailto:, failures are
        // ignored.
        final TextView textView = (TextView)view.findViewById(R.id.lblLink);
        if (Utils.hasContent(aShowLinkAddress)) {
            textView.setText(aShowLinkAddress);
            textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    String address = textView.getText().toString();
                    Intent linkIntent;
                    if (address.contains("@")) {
                        // an e-mail address is opened as a mailto link
                        linkIntent = new Intent(Intent.ACTION_VIEW);
                        linkIntent.setData(Uri.parse("mailto:" + address));
                    }
                    else {
                        linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                    }
                    linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        aContext.startActivity(linkIntent);
                    }
                    catch (Throwable t){
                    }
                }
            });
        }
        else {
            textView.setVisibility(View.GONE);
        }

        Button button = (Button)view.findViewById(R.id.btnOK);
        if (aYesButtonText != null){
            button.setText(aYesButtonText);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (aOnYesClick != null) {
                    aOnYesClick.run();
                }
            }
        });

        // The No button mirrors OK: dismiss first, then the optional aOnNoClick.
        Button buttonNo = (Button)view.findViewById(R.id.btnNo);
        if (aNoButtonText != null){
            buttonNo.setText(aNoButtonText);
        }
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (aOnNoClick != null) {
                    aOnNoClick.run();
                }
            }
        });

        Window window = dialog.getWindow();

        // Only this variant sets this flag. With FLAG_NOT_FOCUSABLE unset, the window is ordered
        // apart from any active input method, typically above it.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;

        lp.windowAnimations = R.style.PopupDialogAnimation;

        if (aWindowToken != null) {
            lp.token = aWindowToken;
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }
        else {
            WindowManager wm = (WindowManager)aContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            lp.width = (int)(display.getWidth() * 0.75);
        }
        window.setAttributes(lp);
        // Not wrapped in try/catch, so a failed show reaches the caller.
        dialog.show();
    }
}
