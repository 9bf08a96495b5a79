/*
 * Shows a confirmation AlertDialog with a message and a "don't show again" check box, running the
 * OK callback on confirm. The check box choice is stored as a boolean in the "app-pref" shared
 * preferences, and isDialogEnabled reads it back, returning true until OK is pressed with the box
 * checked. showDialog does not consult that flag itself, so callers check isDialogEnabled first
 * when they want to honour it.
 */
package com.evvofen.android.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvofen.android.keyboard.R;

public class SendToWriterDialog {

    private Runnable iOkCallback;
    private Context iContext;

    public SendToWriterDialog(Context context, Runnable okCallback){
        this.iContext = context;
        this.iOkCallback = okCallback;
    }

    public void showDialog(Spanned message){
        AlertDialog.Builder builder = new AlertDialog.Builder(iContext, AlertDialog.THEME_HOLO_LIGHT);
        LayoutInflater inflater = LayoutInflater.from(iContext);
        View v = inflater.inflate(R.layout.send_to_writer_layout, null);
        TextView lblMessage = (TextView) v.findViewById(R.id.lblmessage);
        final CheckBox checkBoxDontShowAgainDialog = (CheckBox) v.findViewById(R.id.checkBoxDontShowAgainDialog);
        lblMessage.setText(message);
        builder.setView(v);
        builder.setTitle(R.string.send_to_write_title);
        builder.setPositiveButton(catalinc.games.pong.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The preference is written before the callback runs, so the callback already sees
                // isDialogEnabled return false.
                if (checkBoxDontShowAgainDialog.isChecked()) saveDisabledDialogState();
                iOkCallback.run();
            }
        });
        builder.setNegativeButton(catalinc.games.pong.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
        // An AlertDialog's buttons exist only after show, so the color is applied here, with a
        // null guard.
        Button btn = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        if (btn != null) btn.setTextColor(iContext.getResources().getColor(R.color.lbl_yes_btn_color_copy_dialog));
    }


    private void saveDisabledDialogState(){
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously and its result is ignored.
        SharedPreferences sharedPreferences = iContext.getSharedPreferences("app-pref",0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("SendToWriterDialog-CheckBox-state", false);
        editor.commit();
    }

    public boolean isDialogEnabled(){
        SharedPreferences sharedPreferences = iContext.getSharedPreferences("app-pref",0);
        return sharedPreferences.getBoolean("SendToWriterDialog-CheckBox-state", true);
    }




}
