/*
 * Acts on a tapped push notification: the intent extras choose between a rate-us dialog and an
 * invite-friends flow, and each path logs the push open before showing its UI. The activity only
 * hosts that UI and finishes once the rate dialog is dismissed or the invite has been launched.
 */
package com.evvofen.android.app.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evvofen.android.analytics.AppsFlyerEvents;
import com.evvofen.android.keyboard.ui.GingerBaseActivity;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.utils.FacebookUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.GingerRateDialog;
import com.evvofen.android.keyboard.R;

public class NotificationHandlerActivity extends GingerBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.primary_color_progress_bar));
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // rate_invite is checked first, so when both flags are true only the rate dialog is
            // shown; with neither flag no dialog or invite is started.
            if (intent.getExtras().getBoolean("rate_invite", false)) {
                AppsFlyerEvents.sendOpenPush();
                showRateUsDialog();
            } else if (intent.getExtras().getBoolean("share_app", false)) {
                AppsFlyerEvents.sendOpenPush();
                showInviteFriendsDialog();
            }
        }
    }

    /** RATE US DIALOG */

    private void showRateUsDialog() {
        GingerRateDialog dialog = new GingerRateDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog in any way also closes this activity.
                finish();
            }
        });
        dialog.show();
    }

    /** INVITE FRIENDS */

    private void showInviteFriendsDialog() {

        // The Facebook invite is used whenever FacebookUtils allows it.
        if(FacebookUtils.canSendAppInvite(this)){
            Utils.launchFacebookAppInvite(this);
        }else {
            // Without Facebook invites, the main app is opened on APP_CMD_OPEN_SPREAD_THE_WORD and
            // marked as coming from a push.
            String packageName = Definitions.GINGER_APP_PACKAGE_NAME;
            Intent intent = new Intent();
            intent.setClassName(packageName, MainActivity.class.getName());
            intent.putExtra("cmd", Definitions.APP_CMD_OPEN_SPREAD_THE_WORD);
            intent.putExtra("cameFromPush", true);
            // Clear History
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // If the target app is not installed the user gets a centered toast instead of a
                // crash.
                ToastCentered.makeText(this, "Ginger App is not installed on this device", Toast.LENGTH_LONG).show();
            }
        }

        // The invite is counted in usage data whichever path ran, even when the fallback activity
        // failed to start, and the activity then finishes.
        AppController.getInstance().getUserUsageData().onInviteAFriend.append(1.0f);
        finish();
    }

}
