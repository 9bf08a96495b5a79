/*
 * Runs a keyboard setup wizard that moves on to the keyboard customization screen, and finishes,
 * as soon as the user is provisioned and this keyboard is the system default. On create it starts
 * creating an anonymous user in the background if none exists. The enable button either brings
 * that request to the foreground with a loading overlay or walks the user through enabling the
 * keyboard in system settings and then picking it as default. The iStep field records which system
 * screen was opened, so that regaining focus or being destroyed can report the new keyboard state.
 * Delayed runnables posted on the loading view poll until the needed state is reached.
 */
package com.evvofen.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.keyboard.ui.GingerBaseActivity;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.lib.ws.GingerWSCallback;
import com.evvofen.android.internal.utils.GingerUXUtils;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;
import com.evvofen.android.keyboard.RetentionManager;

import java.io.IOException;
import java.util.HashMap;

public class OnBoardingActivityV2 extends GingerBaseActivity implements
        View.OnClickListener, Animation.AnimationListener {

    private static final String	TAG				= "OnBoardingActivityV2";
    private static final boolean	DBG				= false;
    private boolean	iRedirectToMainActivity;
    /**
     * Set in onDestroy; it stops the settings poll in openManageKeyboardsScreen from scheduling
     * itself again.
     */
    private boolean isDestroyed = false;
    /**
     * Cleared before leaving for system settings or the license page, so onStop does not raise the
     * retention notification for those trips; onResume re-arms it.
     */
    private boolean shouldSendNotificationOnStop = true;


    private View btnEnableKeyboard;
    private ImageView			imageGingerPageLogo;
    private TextView			textTitle;
    private View mainImage;
    private Animation			iFadeInAndMovmentAnim;
    /**
     * Guards startCheckIsAllSet against two polls at once. onStop clears it, which ends the poll
     * at its next tick, and onStart starts a new one.
     */
    private boolean             iCheckSetAllStarted;

    private Animation			iFadeInAnim;
    CornerPathEffect			cornerPathEffect;

    private long currentTime = 0;
    private View layoutLoading;
    private View layoutEULA;
    /**
     * Reset both when a request starts and when the overlay is shown, so a request moved to the
     * foreground reports time from the moment the overlay appeared.
     */
    private long iStartLoadingTime;
    /**
     * False while the request runs silently from onCreate. The enable button sets it to true,
     * after which the overlay, the error dialog and the follow-up keyboard step all happen.
     */
    private boolean iUserCreationInForeground;
    /**
     * Mirrors the callback's onLoad value, so it turns true only once the controller reports
     * loading.
     */
    private boolean iUserCreationRunning;

    private Step iStep = Step.None;

    /**
     * None means no system screen is pending, Enabling means input method settings were opened,
     * and Selecting means the input method picker was shown.
     */
    enum Step {
        None,
        Enabling,
        Selecting,
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestroyed = false;
        setContentView(R.layout.pager_screen_v2);
        // An already finished setup moves on at once, before any view lookup or listener setup.
        if (isAllSet()) {
            continueToCustomizeKeyboard();
            return;
        }

        if (getIntent().getBooleanExtra("opened-from-upgrade-popup", false)) {
            iRedirectToMainActivity = !AppController.getInstance().shouldSignin();
        }
        layoutLoading = findViewById(R.id.layoutLoading);
        layoutLoading.setVisibility(View.INVISIBLE);
        ProgressBar imageLoader = (ProgressBar)findViewById(R.id.imageLoader);
        imageLoader.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primary_color_progress_bar), PorterDuff.Mode.SRC_IN);

        mainImage = findViewById(R.id.pagerWrapper);
        btnEnableKeyboard = findViewById(R.id.btnEnableKeyboard);
        btnEnableKeyboard.setOnClickListener(this);
        imageGingerPageLogo = (ImageView) findViewById(R.id.imageGingerPageLogo);
        textTitle = (TextView) findViewById(R.id.textTitle);
        cornerPathEffect = new CornerPathEffect(getResources().getDimension(R.dimen.onboarding_buttons_corners_size));
        layoutEULA = findViewById(R.id.layoutEULA);
        layoutEULA.setOnClickListener(this);
        TextView lblEULA = (TextView) findViewById(R.id.lblEULA);
        lblEULA.setPaintFlags(lblEULA.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        fadeInAndMovmentAnim();

        // Background attempt, so there is no overlay or dialog; a later enable tap can take it
        // over.
        if (!AppController.getInstance().isUserProvisioned()) {
            iUserCreationInForeground = false;
            createAnonymousUser();
        }
        sendEnterInstallationWizard();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startCheckIsAllSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shouldSendNotificationOnStop = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On return from settings the new state is reported, and if the keyboard is now enabled
        // the default picker opens at once. The step resets either way, so later focus changes do
        // nothing.
        if (hasFocus && iStep == Step.Enabling) {
            if (InputMethodUtils.isEnabled(this)) {
                createLaunchParamsWithKeyboardState();
                onKeyboardStatusChanged();
                openSetAsDefaultPopup(0);
            }
            iStep = Step.None;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        iCheckSetAllStarted = false;
        if (shouldSendNotificationOnStop) {
            RetentionManager.showRetentionNotificationIfNeeded(this, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // If the picker was the pending step, a keyboard that became default is reported before
        // the step resets.
        if (iStep == Step.Selecting) {
            if (InputMethodUtils.isDefault(this)) {
                createLaunchParamsWithKeyboardState();
                onKeyboardStatusChanged();
            }
            iStep = Step.None;
        }
    }

    // Polls until the user is provisioned and the keyboard is the default one
    private void startCheckIsAllSet() {
        if (iCheckSetAllStarted) {
            return;
        }
        iCheckSetAllStarted = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAllSet()) {
                    continueToCustomizeKeyboard();
                } else if (iCheckSetAllStarted) {
                    // Reschedules itself every 150 ms until the condition holds or the flag is
                    // cleared.
                    postDelayed(this, 150);
                }
            }
        }, 150);
    }


    private void fadeInAndMovmentAnim() {
        iFadeInAndMovmentAnim = AnimationUtils.loadAnimation(this,
                R.anim.fade_in_and_movment);
        iFadeInAndMovmentAnim.setAnimationListener(this);
        imageGingerPageLogo.setVisibility(View.VISIBLE);
        imageGingerPageLogo.startAnimation(iFadeInAndMovmentAnim);
        imageGingerPageLogo.setVisibility(View.VISIBLE);
        imageGingerPageLogo.startAnimation(iFadeInAndMovmentAnim);
    }

    private void fadeInAnim() {
        iFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        iFadeInAnim.setAnimationListener(this);
        findViewById(catalinc.games.pong.R.id.layoutButtons).setAnimation(iFadeInAnim);
        textTitle.setAnimation(iFadeInAnim);
        mainImage.setAnimation(iFadeInAnim);
        layoutEULA.setAnimation(iFadeInAnim);
        findViewById(catalinc.games.pong.R.id.layoutButtons).setVisibility(View.VISIBLE);
        textTitle.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.VISIBLE);
        layoutEULA.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(final View v) {
        // A provisioned user goes on to the keyboard steps. A silent request in flight is brought
        // forward by showing the overlay, and its success then calls enableGingerKeyboard. With no
        // request running, a new foreground one starts. A click while a foreground request is
        // already running does nothing.
        if (v == btnEnableKeyboard) {
            if (AppController.getInstance().isUserProvisioned()) {
                enableGingerKeyboard();
            } else if (iUserCreationRunning && !iUserCreationInForeground) {
                setLoadingState(true);
                iUserCreationInForeground = true;
            } else if (!iUserCreationRunning) {
                iUserCreationInForeground = true;
                createAnonymousUser();
            }
        } else if (v == layoutEULA) {
            // Opening the license page in a browser must not trigger the retention notification in
            // onStop.
            shouldSendNotificationOnStop = false;
            String url = getString(org.draterio.pckeyboard.R.string.eula_url);
            Utils.openWebUrl(this, url);
        }
    }

    private boolean shouldLetSignupHandleNotification() {
        return !Utils.isTabletLarge(this);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (animation == iFadeInAndMovmentAnim) {
            fadeInAnim();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading overlay is visible.
        if (layoutLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        super.onBackPressed();
    }

    private void setLoadingState(final boolean state) {
        if (state) {
            if (layoutLoading.isShown()) {
                return;
            }
            iStartLoadingTime = System.currentTimeMillis();
            findViewById(R.id.subParent).setVisibility(View.INVISIBLE);
            layoutLoading.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.subParent).setVisibility(View.VISIBLE);
            layoutLoading.setVisibility(View.GONE);
        }
    }

    private void createAnonymousUser() {
        // Allows one request at a time, going by the running flag that onLoad sets.
        if (iUserCreationRunning) {
            return;
        }

        if (!NetworkUtils.isConnected(this)) {
            // Offline: a failed attempt with zero time is still reported, and the dialog appears
            // only if the user asked for the request.
            sendLoadingTimeSplunkEvent(0, !iUserCreationInForeground, new IOException("Device is offline."));
            if (iUserCreationInForeground) {
                GingerUXUtils.showGingerDialog(this, null, getString(catalinc.games.pong.R.string
                                .ginger_sdk_dialog_error_device_offline),
                        null, null);
            }
            return;
        }

        iStartLoadingTime = System.currentTimeMillis();
        AppController.getInstance().doCreateAnonymousUser(new
                 GingerWSCallback() {
             @Override
             public void onSuccess(Object result) {
                 // inBackground is the inverse of the foreground flag at completion time, so a
                 // request taken over by the button counts as foreground.
                 sendLoadingTimeSplunkEvent(System.currentTimeMillis() - iStartLoadingTime, !iUserCreationInForeground, null);
                 if (iUserCreationInForeground) {
                     enableGingerKeyboard();
                 }
             }

             @Override
             public void onCancelled() {}

             @Override
             public void onLoad(final boolean isLoading) {
                 iUserCreationRunning = isLoading;
                 if (iUserCreationInForeground) {
                     setLoadingState(isLoading);
                 }
             }

             @Override
             public void onFailure(final Throwable e) {
                 if (iUserCreationInForeground) {
                     final String message = NetworkUtils
                             .internetExceptionToReadableMessage(getActivity(), e, true);
                     GingerUXUtils.showGingerDialog(getActivity(), null, message, null, null);
                 }
                 sendLoadingTimeSplunkEvent(System.currentTimeMillis() - iStartLoadingTime, !iUserCreationInForeground, e);
             }
         });
    }

    /**
     * Takes the first missing step: enabling in settings, then choosing the keyboard as default,
     * otherwise continuing to customization.
     */
    private void enableGingerKeyboard() {
        if (!InputMethodUtils.isEnabled(OnBoardingActivityV2.this)) {
            openManageKeyboardsScreen();
        } else if (!InputMethodUtils.isDefault(getApplicationContext())) {
            openSetAsDefaultPopup(0);
        } else {
            continueToCustomizeKeyboard();
        }
    }

    private void openManageKeyboardsScreen() {
        shouldSendNotificationOnStop = false;
        // Marks the step so onWindowFocusChanged knows the user is coming back from settings.
        iStep = Step.Enabling;
        InputMethodUtils.openInputMethodSettings(OnBoardingActivityV2.this);
        // Close the settings screen as soon as the keyboard gets enabled
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (InputMethodUtils.isEnabled(getApplicationContext())) {
                    InputMethodUtils.closeInputMethodSettings(getActivity());
                } else if (!isDestroyed) {
                    postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /**
     * Does nothing if the keyboard is already default. Otherwise, after the delay, it marks the
     * Selecting step, restarts the all-set poll so that picking the keyboard finishes the wizard,
     * and opens the system picker.
     */
    private void openSetAsDefaultPopup(int delay) {
        if (InputMethodUtils.isDefault(OnBoardingActivityV2.this)) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                iStep = Step.Selecting;
                startCheckIsAllSet();
                InputMethodUtils.openInputMethodPicker(getApplication());
            }
        }, delay);
    }

    /**
     * Both conditions are needed; a default keyboard without a provisioned user keeps the wizard
     * open.
     */
    private boolean isAllSet() {
        return AppController.getInstance().isUserProvisioned()
                && InputMethodUtils.isDefault(getApplicationContext());
    }

    /**
     * The customization screen starts with its skip button disabled, and this wizard closes.
     */
    private void continueToCustomizeKeyboard() {
        Intent intent = new Intent(OnBoardingActivityV2.this, CustomizeKeyboardActivityV2.class);
        intent.putExtra("enable-skip-button", false);
        startActivity(intent);
        finish();
    }

    /**
     * All delayed work is posted through the loading view, so it depends on that view having been
     * looked up in onCreate.
     */
    private void postDelayed(Runnable aRunnable, int aDelay) {
        layoutLoading.postDelayed(aRunnable, aDelay);
    }


    /**
     * Entering the wizard only records launch parameters with the current keyboard state.
     */
    private void sendEnterInstallationWizard() {
        createLaunchParamsWithKeyboardState();
    }

    private void onKeyboardStatusChanged() {
        AppController.getInstance().unsSendMobileKeyboardStatus();
    }


    /**
     * Reports one user-creation attempt under the same alert name as the first onboarding screen,
     * adding success, inBackground and, on failure, the error's text.
     */
    private void sendLoadingTimeSplunkEvent(long loadingTimeInMilli, boolean inBackground, Throwable error) {
        HashMap<String, String> params = new HashMap<>();
        params.put("loadingTime", String.valueOf(loadingTimeInMilli));
        params.put("success", String.valueOf(error == null));
        params.put("inBackground", String.valueOf(inBackground));
        if (error != null) {
            params.put("error", error.toString());
        }
        SplunkAlert.getInstance().sendAlertImmediately("boardingNotNowAlert", params);
    }

    /**
     * Lets the anonymous callbacks pass this activity where an Activity is expected.
     */
    private Activity getActivity() {
        return this;
    }

}
