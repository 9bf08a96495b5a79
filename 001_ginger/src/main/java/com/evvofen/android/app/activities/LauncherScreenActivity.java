/*
 * Shows a launcher menu that leads to the main page, keyboard settings, smart typing settings, the
 * theme store and language selection, but only once this keyboard is the default input method.
 * Whenever the window gains focus it posts one of two delayed runnables, and iOpenedDefaultPopup
 * alternates them: first an explanatory dialog, then, after that dialog closes and focus returns,
 * the system input method picker. The cycle repeats on each focus return until the keyboard
 * becomes default or the dialog is cancelled, which finishes the activity.
 */
package com.evvofen.android.app.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.keyboard.R;

import org.draterio.pckeyboard.GingerIMESettings;
import org.draterio.pckeyboard.InputLanguageSelection;
import org.draterio.pckeyboard.PrefScreenSmartWriting;

public class LauncherScreenActivity extends Activity implements View.OnClickListener {

    private View btnLaunchGingerPage;
    private View btnKBSettings;
    private View btnSmartTyping;
    private View btnChooseTheme;
    private View btnLanguage;
    /**
     * True after the dialog has been shown and until the picker is opened; it selects which
     * runnable the next focus gain posts.
     */
    private boolean iOpenedDefaultPopup = false;
    private Handler iHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.primary_color_progress_bar));
        iHandler = new Handler();
        setContentView(R.layout.launcher_screen_layout);
        btnLaunchGingerPage = findViewById(R.id.btnLaunchGingerPage);
        btnKBSettings = findViewById(R.id.btnKBSettings);
        btnSmartTyping = findViewById(catalinc.games.pong.R.id.btnSmartTyping);
        btnChooseTheme = findViewById(R.id.btnChooseTheme);
        btnLanguage = findViewById(R.id.btnLanguage);
        btnLaunchGingerPage.setOnClickListener(this);
        btnKBSettings.setOnClickListener(this);
        btnSmartTyping.setOnClickListener(this);
        btnChooseTheme.setOnClickListener(this);
        btnLanguage.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Every button is ignored while another keyboard is the default, leaving the dialog and
        // picker cycle as the only way forward.
        if(!InputMethodUtils.isDefault(this))
            return;
        if(v == btnLaunchGingerPage){
            startActivity(new Intent(this, MainActivity.class));
            // Only this button closes the launcher, so returning from the other screens lands back
            // on this menu.
            finish();
        }else if(v == btnKBSettings){
            startActivity(new Intent(this, GingerIMESettings.class));
        }else if(v == btnSmartTyping){
            startActivity(new Intent(this, PrefScreenSmartWriting.class));
        }else if(v == btnChooseTheme){
            try {
                Intent i = new Intent(this, GingerStoreActivity.class);
                // Tells the store screen it was opened from the settings menu.
                i.putExtra("arrived_from_settings", true);
                startActivity(i);
            }catch (ActivityNotFoundException e){
                Toast.makeText(this, "This keyboard does not contains  activity.", Toast.LENGTH_SHORT).show();
            }
        }else if(v == btnLanguage){
            startActivity(new Intent(this, InputLanguageSelection.class));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            if (iOpenedDefaultPopup) {
                // The 300 ms delay lets the window settle after gaining focus; each runnable
                // checks the default keyboard again when it runs, so nothing appears if the user
                // has already switched.
                iHandler.postDelayed(openMethodChooser, 300);
            } else {
                iHandler.postDelayed(openGingerNotDefaultPopup, 300);
            }
        }

    }

    private final Runnable openGingerNotDefaultPopup = new Runnable() {
        @Override
        public void run() {
            if(!InputMethodUtils.isDefault(LauncherScreenActivity.this)) {
                callKeyboardIsntGingerDialog();
                iOpenedDefaultPopup = true;
            }
        }
    };

    private final Runnable openMethodChooser = new Runnable() {
        @Override
        public void run() {
            if(!InputMethodUtils.isDefault(LauncherScreenActivity.this)) {
                InputMethodUtils.openInputMethodPicker(LauncherScreenActivity.this);
                iOpenedDefaultPopup = false;
            }
        }
    };

    private void callKeyboardIsntGingerDialog(){

        // Dark keyboard themes get the dark Holo dialog, light ones the light Holo dialog.
        int theme = ThemeProvider.getSelectedKeyboardThemeProps(this).isDark() ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, theme);
        builder.setTitle(R.string.force_ginger_dialog_title_default);
        builder.setMessage(R.string.force_ginger_dialog_message_default);
        // A null listener means the button only dismisses the dialog; the focus gain that follows
        // then opens the input method picker.
        builder.setPositiveButton(R.string.force_ginger_dialog_button_default, null);
        // Back cancels the dialog and closes the launcher, ending the cycle.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        AlertDialog dlg = builder.create();
        // Touching outside does not cancel, so only the button or back can close the dialog.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

}
