package com.evvofen.android.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;

import com.evvofen.android.installer.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ui.UpgradingUsersDialog;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.slider.SliderAnimationObject;
import com.evvofen.android.internal.view.slider.SliderView;

import org.draterio.pckeyboard.ginger.PopupManager;

/**
 * Keyboard service that drives the first-run tutorial and the upgrade dialog. Both are attached to
 * the input view's window token, so they can only appear while that view is attached.
 */
public class GingerKeyboardService extends org.draterio.pckeyboard.ginger.GingerLatinIMEAdapter
{

    protected static final String TAG = "GingerKeyboardService";
    private static final boolean DBG = false;

    private boolean iShowUpgradeDialogOnNextStartInput;

    private SliderView ftueSliderDialog = null;

    /**
     * Runs directly or after a one second delay, so it checks visibility again when it actually
     * runs.
     */
    Runnable iShowStartTutorialDialog = new Runnable() {
        public void run() {
            // check if keyboard is currenctly visible (the user may quit the app before starting the tutorial,
            // in this case the tutorial won't be shown).
            if (!GingerKeyboardService.this.isInputViewShown()) {
                return;
            }
            // show the ftue dialog only if it is first run
            if (Pref.getPref().isFtueStartDialogWasShown(getService()) == false) {

                // If the app was upgraded - do not run Ftue and simply remember that the dialog was shown
                if (!Pref.getPref().isFirstInstall()) {
                    Pref.getPref().setFtueStartDialogWasShown(getService(), true);
                    return;

                } else {
                    showStartTutorial();
                }
            }
        }
    };

     /**
      * Marks the share dialog as shown before showing the popup, so the time is recorded even if
      * the popup does not appear.
      */
     Runnable iShowShareGingerDialog = new Runnable() {
        public void run() {
            if (!isInputViewShown()) {
                return;
            }
            // Check if we are online - only if we are online we can show the dialog
            if (!com.evvofen.android.internal.utils.NetworkUtils.isOnline(getService())) {
                return;
            }

            // Recorded only after both checks pass; an offline or hidden keyboard leaves the timer
            // alone, so the next trigger tries again.
            Pref.getPref().setShareDialogWasShownAfterXHours(getService());

            PopupManager.getInstance().showShareAppPopup();

        }};

    /**
     * Same gating as the share dialog: visible input view, then network, then record the time,
     * then show.
     */
    Runnable iShowRateUsDialog = new Runnable() {
        public void run() {
            // check if keyboard is currently visible
            if (!isInputViewShown()) {
                return;
            }

            // Check if we are online - only if we are online we can show the dialog
            if (!NetworkUtils.isOnline(getService())) {
                return;
            }

            // Store the time when the dialog was shown
            Pref.getPref().setRateUsDialogWasShownAfterXHours(getService());


            PopupManager.getInstance().onShowRateUsPopup();

        }
    };

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        // Dismiss the ftue dialog when the orientation has changed
        if (Pref.getPref().isOrientationChange()) {
            if (ftueSliderDialog != null && ftueSliderDialog.isShowing()) {
                ftueSliderDialog.dismiss();
            }
        }
        super.onStartInputView(attribute, restarting);
    }

    @Override
    protected void onInputViewStarted() {
        // Called on every input view start, so the first-run check repeats until the tutorial has
        // been marked as shown.
        doStartupCheck();
    }

    /**
     * Show Ftue dialog if first run
     */
    private void doStartupCheck()
    {
        // No tutorial over a lock screen; the check simply waits for a later start.
        if (Utils.isScreenLocked(getService())) {
            return;
        }

        // Show the ftue start dialog only if it wasn't already shown
        if (  ((iGingerCandidateView != null && iGingerCandidateView.isShown())
                ||
                (iDefaultWPCandidateView != null && iDefaultWPCandidateView.isShown()))

                        &&

                Pref.getPref().isFtueStartDialogWasShown(getService()) == false
                ) {

            // Requires a shown candidate view plus a first run; the delayed path retries only
            // once.
            if (this.isInputViewShown()) {
                iShowStartTutorialDialog.run();

            // Input view is not shown (probably due to the enclosing application's user-interface not loading yet).
            // Post the start-tutorial runnable with a delay to give the opportunity for the
            // user-interface to load.
            } else {
                // The Handler is bound to the calling thread's looper, which is the service's main
                // thread here.
                Handler handler = new Handler();
                handler.postDelayed(iShowStartTutorialDialog, 1000);
            }
        }
    }

    @Override
    protected void onLanguageChanged(String previousLanguage, String newLanguage) {
        super.onLanguageChanged(previousLanguage, newLanguage);
        // Switching language rebuilds the candidate views, so the first-run check runs again.
        doStartupCheck();
    }

    @Override
    public void hideWindow() {
        // Dismissed first so the dialog does not outlive the window its token belongs to.
        if (ftueSliderDialog != null && ftueSliderDialog.isShowing()) {
            ftueSliderDialog.dismiss();
        }
        super.hideWindow();
    }

    @Override
    protected void onKeyboardUpgrade(AppController.UpgradeInfo upgradeInfo) {
        // show the upgrade dialog if it was registered to be triggered for this version
        if (upgradeInfo != null && Pref.getPref().shouldTriggerUpgradeDialog(getService(), 13)) {

            // The service was just started and the input view was not yet shown. Showing the upgrade dialog
            // will fail, so mark the flag to show the dialog on next startInput.
            if (!isInputViewReady()) {
                iShowUpgradeDialogOnNextStartInput = true;
                return;
            }

            showUpgradeUsersDialog();
        }
    }

    /**
     * @return true if the input view is ready to be used.
     */
    protected boolean isInputViewReady() {
        // A view without a window token is not attached yet, and dialogs using its token cannot be
        // added.
        return (iKeyboardSettings.getInputView() != null && iKeyboardSettings.getInputView().getWindowToken() != null);
    }

    @Override
    protected boolean isInputViewShown() {
        if (isInputViewReady() && iKeyboardSettings.getInputView() != null) {
            return iKeyboardSettings.getInputView().isShown();
        } else {
            return false;
        }
    }


    private void showUpgradeUsersDialog() {
        // Shown only in portrait. The pending flag is cleared before this check, so a landscape
        // start loses the dialog.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        UpgradingUsersDialog dialog = new UpgradingUsersDialog(getService());
        Window window = dialog.getWindow();
        LayoutParams lp = window.getAttributes();
        // An input-method dialog needs the input view's token; this method assumes
        // isInputViewReady() was true.
        lp.token = iKeyboardSettings.getInputView().getWindowToken();
        lp.type = LayoutParams.TYPE_INPUT_METHOD_DIALOG;
        window.addFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();
    }


    private void showStartTutorial() {
        // Marked as shown before any display attempt, so a failed show is never retried.
        Pref.getPref().setFtueStartDialogWasShown(getService(), true);
        // A second call while the dialog is open closes it instead of opening another.
        if (ftueSliderDialog != null && ftueSliderDialog.isShowing()) {
            ftueSliderDialog.dismiss();
            return;
        }

        // Covers the keyboard window: its height and the full display width.
        final int dialogHeight = getWindowHeight();
        WindowManager wm = (WindowManager) mService.getSystemService(Context.WINDOW_SERVICE);
        int dialogWidth = wm.getDefaultDisplay().getWidth();
        ftueSliderDialog = new SliderView(mService.getApplicationContext(), dialogWidth, dialogHeight, new SliderView.SliderListener() {
            private boolean onEndReached = false;

            public void onEndPage() {
                onEndReached = true;
            }
        });

        Window window = ftueSliderDialog.getWindow();
        LayoutParams lp = window.getAttributes();
        lp.type = LayoutParams.TYPE_INPUT_METHOD_DIALOG;
        // Attach the dialog to the input view's window
        lp.token = getInputView().getWindowToken();
        window.setAttributes(lp);
        // 0 turns off window animations for the dialog.
        window.setWindowAnimations(0);
        // Not focusable and not touch-modal, so the app underneath keeps input focus and receives
        // touches outside the dialog.
        window.addFlags(LayoutParams.FLAG_NOT_FOCUSABLE |
                                    LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                                    LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);


        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ftue_img1);
        // Four images added in order; the numeric arguments go to SliderAnimationObject as they
        // stand.
        ftueSliderDialog.addAnimationObjects(new SliderAnimationObject(bitmap1, new Point(0, 0), 0, true, 0));


        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ftue_img2);
        ftueSliderDialog.addAnimationObjects(new SliderAnimationObject(bitmap, new Point(0, 0), 4, true, 2));

        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ftue_img3);
        ftueSliderDialog.addAnimationObjects(new SliderAnimationObject(bitmap2, new Point(0, 0), 1, true, 1));

        Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.ftue_img4);
        ftueSliderDialog.addAnimationObjects(new SliderAnimationObject(bitmap3, new Point(0, 0), 2, true, 2));


        if (ftueSliderDialog != null) {
            try {
                // If show fails, for example on an invalid token, the reference is dropped; the
                // tutorial stays marked as shown.
                ftueSliderDialog.show();
            } catch (Throwable t) {
                ftueSliderDialog = null;
                return;
            }
        }
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        // Rechecks the preference, so a trigger that was cleared meanwhile is skipped.
        if (iShowUpgradeDialogOnNextStartInput && Pref.getPref().shouldTriggerUpgradeDialog(getService(), 13)) {

            if (!isInputViewReady()) {
                return;
            }

            // Cleared only when the view is ready; otherwise the next window show tries again.
            iShowUpgradeDialogOnNextStartInput = false;
            showUpgradeUsersDialog();
        }
    }

}
