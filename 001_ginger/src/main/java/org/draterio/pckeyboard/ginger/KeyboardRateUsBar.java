/*
 * Shows a rating prompt bar over the suggestion line of the candidates area, counts how often it
 * was shown, and records when the user acted on it. show attaches the bar, plays a slide-in and a
 * short pulsing icon animation, increments and persists showCount, and opens a 1.5 second hold
 * during which hide(true) is ignored. Tapping either button while online stores the keyboard usage
 * time as rateUsTriggeredAt, opens the store link with a browser fallback, sends an analytics
 * alert and runs the caller's callback. Both counters live in a private SharedPreferences file
 * that the constructor reads and savePref rewrites.
 */
package org.draterio.pckeyboard.ginger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.ViewUtils;

import java.util.Map;

public class KeyboardRateUsBar {

    /**
     * Milliseconds after show during which hide(true) does nothing.
     */
    public static final long SHOW_MIN_TIME = 1500;
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, one day.
     */
    public static final long SHOW_RATE_US_BAR_ON_EACH_INTERVAL = 24 * 3600l * 1000l; // 1 day - 24 hours

    private final Context iContext;
    private Runnable iRateUsClickListener;

    private View iKeyboardRateUsBar;
    /**
     * Wall-clock millis up to which delayed hides are skipped; 0 means no hold is active.
     */
    private long ignoreHideDelayUntil;

    /**
     * number of times the bar was shown
     */
    private int showCount;

    /**
     * save the time (on local keyboard window usage clock) in which rate us was triggered
     */
    private long rateUsTriggeredAt;

    int iconColor;
    int textColor;
    int alphaNormal;
    int alphaPressed;

    String normalImage;
    String pressedImage;

    public KeyboardRateUsBar(Context aContext) {
        iContext = aContext;
        loadPref();
    }

    /**
     * Returns true if the bar is visible after the call; false when the controller is missing, a
     * correction window is open, the input window is hidden, or the candidates area is absent, not
     * a ViewGroup, not shown or unmeasured.
     */
    public boolean show(InputMethodService aService, Runnable aRateUsClickListener) {

        // Stored before any check, so even a failed or repeated show changes which callback a
        // later tap runs.
        iRateUsClickListener = aRateUsClickListener;

        if (iKeyboardRateUsBar != null && iKeyboardRateUsBar.isShown()) {
            return true;
        }

        // An existing bar that is not visible may still be attached; detaching it first restores
        // the suggestion line and keeps addView from failing on a view that already has a parent.
        if (iKeyboardRateUsBar != null) {
            hide();
        }

        if (!KeyboardController.isCreated()) {
            return false;
        }

        if (KeyboardController.getInstance().isCorrectionWindowShown()) {
            return false;
        }

        if (!KeyboardController.getInstance().isInputWindowShown()) {
            return false;
        }

        View candidateView = aService.getWindow().findViewById(android.R.id.candidatesArea);

        if (candidateView == null || !(candidateView instanceof ViewGroup) || !candidateView.isShown()) {
            return false;
        }

        if (candidateView.getMeasuredHeight() == 0) {
            return false;
        }

        if (iKeyboardRateUsBar == null) {
            iKeyboardRateUsBar = createView(aService.getLayoutInflater());
        }

        setTheme();

        ViewUtils.setLayoutParams(iKeyboardRateUsBar, ViewGroup.LayoutParams.MATCH_PARENT, candidateView.getMeasuredHeight());
        ViewGroup parent = (ViewGroup) candidateView;
        View candidateLine = parent.getChildAt(0); //first element - candidates line
        // INVISIBLE keeps the suggestion line's layout space while the bar is added to the same
        // container.
        candidateLine.setVisibility(View.INVISIBLE);
        parent.addView(iKeyboardRateUsBar);
        iKeyboardRateUsBar.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left));

        // The 250 ms delay lets the slide-in start first; the null check covers onServiceDestory
        // dropping the view in the meantime.
        iKeyboardRateUsBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iKeyboardRateUsBar == null) {
                    return;
                }

                startWavingAnim(iKeyboardRateUsBar.findViewById(org.draterio.pckeyboard.R.id.imageRateUs), 2);
            }
        }, 250l);

        // Counted only on a fresh attach, not when the bar was already visible.
        showCount++;
        savePref();
        // Example: shown at t=10,000 ms, the hold lasts to 11,500; hide(true) at 11,500 is ignored
        // and at 11,501 it hides.
        ignoreHideDelayUntil = System.currentTimeMillis() + SHOW_MIN_TIME;
        return true;
    }

    /**
     * With aRespectDelay false the bar hides at once; with true it hides only after the hold set
     * by show has passed.
     */
    public void hide(boolean aRespectDelay) {
        if (iKeyboardRateUsBar == null) {
            return;
        }

        if (!aRespectDelay) {
            hide();
            return;
        }

        if (ignoreHideDelayUntil >= System.currentTimeMillis()) {
            return;
        }

        hide();
    }

    private void hide() {
        //NOTE hide is called in other places on service destroy. we must allow it and not crash.
        ignoreHideDelayUntil = 0;
        if (iKeyboardRateUsBar == null) {
            return;
        }

        if (iKeyboardRateUsBar.getParent() == null) {
            return;
        }

        // The parent is the candidates area the bar was added to, whose first child is the
        // suggestion line made invisible in show.
        ViewGroup parent = (ViewGroup) iKeyboardRateUsBar.getParent();
        View candidateLine = parent.getChildAt(0); //first element - candidates line
        candidateLine.setVisibility(View.VISIBLE);

        ViewUtils.removeFromParent(iKeyboardRateUsBar);
        isTriggered();
    }

    private View createView(LayoutInflater aInflater) {
        View view = aInflater.inflate(org.draterio.pckeyboard.R.layout.layout_keyboard_rate_us_bar, null);

        // Both buttons share one listener, so either starts the rating flow.
        view.findViewById(org.draterio.pckeyboard.R.id.btnEnjoyingGinger).setOnClickListener(iOnRateUsClick);
        view.findViewById(org.draterio.pckeyboard.R.id.btnRateUs).setOnClickListener(iOnRateUsClick);

        return view;
    }

    private void setTheme() {
        KBThemeProps props = getProps();

        iconColor = props.getColor("keyBottomRowTextColor");
        textColor = props.getColor("keyMainTextColor");
        alphaNormal = props.optInt("keyAlpha", 0xFF);
        alphaPressed = props.optInt("keyPressedAlpha", 0xFF);
        normalImage = "word_prediction_secondary_normal";
        pressedImage = "word_prediction_secondary_pressed";

        // The first button passes no image and is themed for its text and background only.
        setThemeForButton(props, iKeyboardRateUsBar.findViewById(org.draterio.pckeyboard.R.id.btnEnjoyingGinger), null, (TextView) iKeyboardRateUsBar.findViewById(org.draterio.pckeyboard.R.id.lblEnjoyingGinger));
        setThemeForButton(props, iKeyboardRateUsBar.findViewById(org.draterio.pckeyboard.R.id.btnRateUs), (ImageView) iKeyboardRateUsBar.findViewById(org.draterio.pckeyboard.R.id.imageRateUs), (TextView) iKeyboardRateUsBar.findViewById(org.draterio.pckeyboard.R.id.lblRateUs));
    }

    /**
     * Each null argument is skipped, which lets buttons without an icon use the same routine.
     */
    private void setThemeForButton(KBThemeProps aProps, View aParent, ImageView aImg, TextView aLbl) {
        if (aImg != null) {
            ViewUtils.paintImageDrawableWithColor(aImg, iconColor);
        }
        if (aLbl != null) {
            aLbl.setTextColor(textColor);
        }
        if (aParent != null) {
            aParent.setBackground(ViewUtils.getStatesDrawableWithAlpha(
                    getContext(), aProps,
                    normalImage, pressedImage,
                    alphaNormal, alphaPressed));
        }
    }

    private KBThemeProps getProps() {
        return ThemeProvider.getSelectedKeyboardThemeProps(getContext(), true);
    }

    private Context getContext() {
        return iContext;
    }

    public void onServiceDestory() {
        hide();
        iKeyboardRateUsBar = null;
    }

    /**
     * Each wave scales the view up to 1.3 times about its center over 200 ms, then back to 1.0
     * over 200 ms, and recurses with one fewer wave; with waveCount 2 that gives two pulses
     * lasting 800 ms, stopping when the count would reach 0.
     */
    private void startWavingAnim(final View v, final int waveCount) {
        final ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        v.startAnimation(animation);
        v.setAlpha(1f);

        animation.setAnimationListener(new ViewUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                final ScaleAnimation animation2 = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation2.setDuration(200);
                v.startAnimation(animation2);

                animation2.setAnimationListener(new ViewUtils.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if ((waveCount - 1) > 0) {
                            startWavingAnim(v, waveCount - 1);
                        }
                    }
                });
            }
        });
    }

    private View.OnClickListener iOnRateUsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Context context = getContext();

            // Offline: only a toast is shown; nothing is recorded and the callback does not run.
            if (!NetworkUtils.isOnline(getContext())) {
                ToastCentered.makeText(getContext(), context.getResources().getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                return;
            }

            // The trigger time comes from the keyboard usage clock rather than the wall clock, and
            // is saved before the store activity is launched.
            rateUsTriggeredAt = KeyboardController.getKeyboardWindowUsageTime(context).getTime();
            savePref();

            //open the store, or the browser as fallback
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed to start an activity from a non-activity context such as the input method
            // service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app handles the market link, ActivityNotFoundException sends the same intent
            // to the browser link.
            try {
                intent.setData(Uri.parse(context.getResources().getString(R.string.ginger_market_link)));
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                intent.setData(Uri.parse(context.getResources().getString(R.string.ginger_browser_link)));
                context.startActivity(intent);
            }

            ToastCentered.makeText(getContext(), "5-star review will be awesome \uD83D\uDE03\nThank you!", Toast.LENGTH_LONG).show();

            sendSplunk("rateUsBarClicked");

            if (iRateUsClickListener != null) {
                iRateUsClickListener.run();
            }
        }
    };

    /**
     * Reads both counters; when no timestamp is stored but the older rateUsTriggered flag is set,
     * the current usage time is recorded as the trigger time and written back once.
     */
    private void loadPref() {
        SharedPreferences pref = getPref();
        showCount = pref.getInt("showCount", 0);
        rateUsTriggeredAt = pref.getLong("rateUsTriggeredAt", 0);
        if (rateUsTriggeredAt == 0 && pref.getBoolean("rateUsTriggered", false)) {
            rateUsTriggeredAt = KeyboardController.getKeyboardWindowUsageTime(getContext()).getTime();
            pref.edit().putLong("rateUsTriggeredAt", rateUsTriggeredAt).apply();
        }
    }

    private void savePref() {
        SharedPreferences.Editor editor = getPref().edit();
        editor.putInt("showCount", showCount);
        editor.putLong("rateUsTriggeredAt", rateUsTriggeredAt);
        editor.apply();
    }

    private SharedPreferences getPref() {
        return iContext.getSharedPreferences("KeyboardRateUsBar", Context.MODE_PRIVATE);
    }

    /**
     * A stored time of 0 means the user never tapped through, so any nonzero value marks the
     * prompt as acted on.
     */
    public boolean isTriggered() {
        return rateUsTriggeredAt != 0;
    }

    /**
     * Attaches the current show count as the only extra on the named analytics alert.
     */
    private void sendSplunk(String alertName) {
        Map<String, String> extras = new ArrayMap<>();
        extras.put("showCount", String.valueOf(showCount));
        SplunkAlert.getInstance().sendAlert(alertName, extras);
    }

    /**
     * Returns 0 when never triggered; otherwise a reading of the keyboard usage clock, so compare
     * it against that clock, not System.currentTimeMillis.
     */
    public long getTriggeredTime() {
        return rateUsTriggeredAt;
    }
}
