/*
 * Shows the first onboarding screen. A logo animation plays first, and when it ends the title,
 * picture and buttons fade in. From there the user goes to sign-up or sign-in, to the main screen,
 * or, on skip, on through an anonymous account. The join and login buttons start the sign-in
 * activity with extras that set its mode and whether it opens the main screen when it finishes.
 * The skip button reuses an already provisioned user or asks the app controller to create one, and
 * shows a loading overlay while that request runs. One flag, cleared by skip, by sign-in success
 * and (except on large tablets) by the main buttons, decides whether onStop shows a retention
 * notification.
 */
package com.evvofen.android.app.activities;

import android.content.Intent;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.keyboard.ui.GingerBaseActivity;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.GingerWSCallback;
import com.evvofen.android.internal.utils.GingerUXUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;
import com.evvofen.android.keyboard.RetentionManager;

import java.util.HashMap;

public class OnBoardingActivity extends GingerBaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener, Animation.AnimationListener {

    private static final String	TAG				= "OnBoardingActivity";
    private static final boolean	DBG				= false;
    /**
     * True only when the screen was opened from the upgrade popup and the controller reports that
     * no sign-in is needed; it then relabels the two buttons and makes onClick skip the sign-in
     * flow.
     */
    private boolean	iRedirectToMainActivity;
    /**
     * Cleared through cancelNotification; onResume sets it back to true, so coming back to this
     * screen re-arms the retention notification shown from onStop.
     */
    private boolean shouldSendNotificationOnDestroy = true;


    private TextView			btnJoinNow;
    private TextView			btnLogIn;
    private ImageView			imageGingerPageLogo;
    private TextView			textTitle;
    private View mainImage;
    private Animation			iFadeInAndMovmentAnim;
    private Animation			iFadeInAnim;
    CornerPathEffect			cornerPathEffect;

    /**
     * Time of the last skip tap in milliseconds; gotoMainScreen subtracts it to report how long
     * the skip took, including any anonymous user request.
     */
    private long currentTime = 0;
    private View layoutLoading;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_screen);



        // Only the upgrade popup extra can turn redirect mode on; otherwise the field keeps its
        // default of false.
        if (getIntent().getBooleanExtra("opened-from-upgrade-popup", false)) {
            iRedirectToMainActivity = !AppController.getInstance().shouldSignin();
        }
        layoutLoading = findViewById(R.id.layoutLoading);
        // The loading overlay starts hidden; onBackPressed reads its visibility to block leaving
        // while a user request runs.
        layoutLoading.setVisibility(View.INVISIBLE);
        ProgressBar imageLoader = (ProgressBar)findViewById(R.id.imageLoader);
        imageLoader.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primary_color_progress_bar), PorterDuff.Mode.SRC_IN);

        mainImage = findViewById(R.id.pagerWrapper);
        btnJoinNow = (TextView) findViewById(R.id.btnJoinNow);
        btnLogIn = (TextView) findViewById(R.id.btnLogIn);
        // In redirect mode the same two views are relabelled, and onClick treats join as "try it"
        // (open the main screen) and login as "close".
        if (iRedirectToMainActivity) {
            btnJoinNow.setText(R.string.btn_try_it);
            btnLogIn.setText(R.string.btn_close);
        }
        btnJoinNow.setOnClickListener(this);
        btnLogIn.setOnClickListener(this);
        imageGingerPageLogo = (ImageView) findViewById(R.id.imageGingerPageLogo);
        textTitle = (TextView) findViewById(R.id.textTitle);
        // Shared corner rounding, read by setButtonBackgroundColors for both button states.
        cornerPathEffect = new CornerPathEffect(getResources().getDimension(R.dimen.onboarding_buttons_corners_size));

        // Starts the animation chain; the logo animation's end reaches onAnimationEnd, which runs
        // fadeInAnim.
        fadeInAndMovmentAnim();
        setSkipButton();
        // Clears any earlier skip marker so that only a completed skip on this visit sets it
        // again.
        Pref.getPref().setUserSkippedReg(false);

        // The one-time start-from-onboarding preference is cleared and written to storage only
        // when it was set.
        if (Pref.getPref().shouldStartFromOnboarding()){
            Pref.getPref().shouldStartFromOnboarding(false);
            Pref.getPref().savePreferences(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        shouldSendNotificationOnDestroy = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skipped when the user left through skip, sign-in success or, outside large tablets, a
        // main button, because those paths clear the flag.
        if (shouldSendNotificationOnDestroy) {
            RetentionManager.showRetentionNotificationIfNeeded(this, false);
        }
    }


    /**
     * Loads the logo animation and registers this activity as its listener, so the animation's end
     * drives the second stage.
     */
    private void fadeInAndMovmentAnim() {
        iFadeInAndMovmentAnim = AnimationUtils.loadAnimation(this,
                R.anim.fade_in_and_movment);
        iFadeInAndMovmentAnim.setAnimationListener(this);
        imageGingerPageLogo.setVisibility(View.VISIBLE);
        imageGingerPageLogo.startAnimation(iFadeInAndMovmentAnim);
        imageGingerPageLogo.setVisibility(View.VISIBLE);
        imageGingerPageLogo.startAnimation(iFadeInAndMovmentAnim);
    }

    /**
     * One animation instance is set on the button row, title and picture, and all three are made
     * visible in the same step, so they fade in together; the listener is set here too, but
     * onAnimationEnd ignores this animation.
     */
    private void fadeInAnim() {
        iFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        iFadeInAnim.setAnimationListener(this);
        findViewById(catalinc.games.pong.R.id.layoutButtons).setAnimation(iFadeInAnim);
        textTitle.setAnimation(iFadeInAnim);
        mainImage.setAnimation(iFadeInAnim);
        findViewById(catalinc.games.pong.R.id.layoutButtons).setVisibility(View.VISIBLE);
        textTitle.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    public void onPageSelected(final int position) {

    }

    @Override
    public void onClick(final View v) {
        // On devices that are not large tablets the sign-in activity takes over the retention
        // notification, so this screen stops showing its own.
        if (shouldLetSignupHandleNotification()) {
            cancelNotification();
        }

        // Redirect mode never reaches sign-in: join opens the main screen, and either button
        // closes this screen.
        if (iRedirectToMainActivity) {
            if (v == btnJoinNow) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
            return;
        }
        // Gives true for the login button and false for join or any other view.
        final boolean startWithSignin = v == btnJoinNow ? false : v == btnLogIn;
        boolean fromNotification = getIntent().getBooleanExtra("FromNotification", false);

        // Large tablets get the popup-styled sign-in activity, phones the full-screen one.
        Class clazz = Utils.isTabletLarge(this) ? SigninActivityPopupTabletStyle.class : SigninActivity.class;
        Intent intent = new Intent(this, clazz);
        intent.putExtra("start-with-signin", startWithSignin);
        // Same condition as above: the sign-in activity is told to raise the notification itself
        // when it is destroyed.
        if (shouldLetSignupHandleNotification()) {
            intent.putExtra("trigger-notification-on-destroy", true);
        }
        // Only a launch that did not come from a notification asks sign-in to open the main screen
        // when it finishes.
        if (!fromNotification) {
            intent.putExtra("open-main-on-finish", true);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in_ginger,
                R.anim.slide_left_out_ginger);

        // The callback is stored through a static setter after the activity starts; on sign-in
        // success it clears the notification flag and closes this screen, and any throwable from
        // those two calls is swallowed.
        SigninActivity.setOnSigninSuccessCallback(new Runnable() {
            @Override
            public void run() {
                try {
                    cancelNotification();
                    finish();
                } catch (Throwable t){}
            }
        });
    }
    /**
     * False only on large tablets, where the popup-styled sign-in is used and this screen keeps
     * handling the notification.
     */
    private boolean shouldLetSignupHandleNotification() {
        return !Utils.isTabletLarge(this);
    }

    /**
     * Blends the normal pair and the pressed pair with the same ratio and applies both as the
     * button's states; for example ratio 0.25 takes 75% of color1 and 25% of color2.
     */
    private void setButtonBackgroundWithBlandedColors(final Button button,
                                                      final int color1, final int color2, final int color3,
                                                      final int color4, final float blendRatio) {
        setButtonBackgroundColors(button, blendColors(color1, color2, blendRatio),
                blendColors(color3, color4, blendRatio));
    }

    /**
     * Builds two rectangles rounded by cornerPathEffect. The pressed shape is added first because
     * a StateListDrawable uses the first matching entry, and the empty state set matches every
     * state, so it acts as the fallback.
     */
    private void setButtonBackgroundColors(final Button button,
                                           final int colorNormal, final int colorPressed) {
        final ShapeDrawable shapeNormal = new ShapeDrawable(new RectShape());
        shapeNormal.getPaint().setColor(colorNormal);
        shapeNormal.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        shapeNormal.getPaint().setPathEffect(cornerPathEffect);

        final ShapeDrawable shapePressed = new ShapeDrawable(new RectShape());
        shapePressed.getPaint().setColor(colorPressed);
        shapePressed.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        shapePressed.getPaint().setPathEffect(cornerPathEffect);

        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(
                new int[]{android.R.attr.state_pressed}, shapePressed);
        stateListDrawable.addState(new int[]{}, shapeNormal);
        button.setBackground(stateListDrawable);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Only the logo animation starts the second stage; the fade-in's own end also arrives here
        // and is ignored.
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
        // Back does nothing while the loading overlay is visible, that is while the anonymous user
        // request is in progress.
        if (layoutLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        super.onBackPressed();
    }

    private void setSkipButton() {
        findViewById(R.id.btnNotNow).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(final View view) {
                onSkip();
            }
        });
    }

    /**
     * Records the start time and stops the retention notification. A user the controller already
     * reports as provisioned goes straight to the main screen with the skip marker saved;
     * otherwise an anonymous user is created first.
     */
    protected void onSkip() {
        currentTime = System.currentTimeMillis();
        cancelNotification();
        if (AppController.getInstance().isUserProvisioned()) {
            Pref.getPref().setUserSkippedReg(true);
            Pref.getPref().savePreferences(OnBoardingActivity.this);
            gotoMainScreen();
            return;
        }
        createAnonymousUserExplictly();
    }

    private void createAnonymousUserExplictly() {
        // Offline: shows an error dialog and returns without calling the controller, so the user
        // stays on this screen and can tap skip again.
        if (!NetworkUtils.isConnected(this)) {
            GingerUXUtils.showGingerDialog(this, null, getString(catalinc.games.pong.R.string
                            .ginger_sdk_dialog_error_device_offline),
                    null, null);
            return;
        }
        // onLoad drives the overlay, success saves the skip marker and opens the main screen,
        // failure shows a readable error and leaves the user here, and cancellation changes
        // nothing.
        AppController.getInstance().doCreateAnonymousUser(new
                                                             GingerWSCallback() {
                                                                 @Override
                                                                 public void onSuccess(Object result){
                                                                     Pref.getPref().setUserSkippedReg(true);
                                                                     Pref.getPref().savePreferences(OnBoardingActivity.this);
                                                                     gotoMainScreen();
                                                                 }

                                                                 @Override
                                                                 public void onCancelled() {
                                                                 }

                                                                 @Override
                                                                 public void onLoad(final boolean isLoading){
                                                                     setLoadingState(isLoading);
                                                                 }

                                                                 @Override
                                                                 public void onFailure(final Throwable e) {
                                                                     final String message = NetworkUtils
                                                                             .internetExceptionToReadableMessage(OnBoardingActivity.this, e, true);
                                                                     GingerUXUtils.showGingerDialog(OnBoardingActivity.this, null, message, null, null);
                                                                 }
                                                             });
    }

    /**
     * Showing hides the screen's content behind the overlay, and a second show while the overlay
     * is already displayed does nothing. Hiding restores the content and removes the overlay from
     * layout with GONE.
     */
    private void setLoadingState(final boolean state) {
        if (state) {
            if (layoutLoading.isShown()) {
                return;
            }
            findViewById(R.id.subParent).setVisibility(View.INVISIBLE);
            layoutLoading.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.subParent).setVisibility(View.VISIBLE);
            layoutLoading.setVisibility(View.GONE);
        }
    }

    private void gotoMainScreen() {
        // Elapsed time since the skip tap, for example 1200 ms when the anonymous user request
        // took about that long.
        sendSplunkEvent(System.currentTimeMillis() - currentTime);
        startActivity(new Intent(OnBoardingActivity.this, MainActivity.class));
        finish();
    }

    private void cancelNotification() {
        shouldSendNotificationOnDestroy = false;
    }

    private void sendSplunkEvent(long loadingTimeInMilli) {
        HashMap<String, String> params = new HashMap<>();
        params.put("loadingTime", String.valueOf(loadingTimeInMilli));
        // Sent under a fixed alert name with loadingTime as its only parameter.
        SplunkAlert.getInstance().sendAlertImmediately("boardingNotNowAlert", params);
    }

    /**
     * Interpolates each 8-bit ARGB channel on its own after clamping the ratio to 0..1, and
     * truncates the results. Example: 0xFF000000 and 0xFFFFFFFF at 0.5 give alpha 255 and each
     * colour channel (int)(0*0.5 + 255*0.5) = 127, so 0xFF7F7F7F.
     */
    private int blendColors(int color1, int color2, float ratio) {
        if (ratio > 1f) ratio = 1f;
        else if (ratio < 0f) ratio = 0f;
        float inverseRatio = 1.0f - ratio;

        // The mask after the shift drops the sign bits that the arithmetic shift copies in when
        // alpha is 128 or more.
        int a1 = (color1 >> 24 & 0xff);
        int r1 = ((color1 & 0xff0000) >> 16);
        int g1 = ((color1 & 0xff00) >> 8);
        int b1 = (color1 & 0xff);

        int a2 = (color2 >> 24 & 0xff);
        int r2 = ((color2 & 0xff0000) >> 16);
        int g2 = ((color2 & 0xff00) >> 8);
        int b2 = (color2 & 0xff);

        int a = (int) ((a1 * inverseRatio) + (a2 * ratio));
        int r = (int) ((r1 * inverseRatio) + (r2 * ratio));
        int g = (int) ((g1 * inverseRatio) + (g2 * ratio));
        int b = (int) ((b1 * inverseRatio) + (b2 * ratio));

        return a << 24 | r << 16 | g << 8 | b;
    }
}
