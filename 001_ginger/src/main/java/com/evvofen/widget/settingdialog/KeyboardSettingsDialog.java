/*
 * Builds a full-screen, dimmed quick-settings panel that slides up from the bottom and carries an
 * ad banner. The constructor inflates the hub layout and picks a settings layout by screen
 * density. It moves the settings container into the view returned by AdsUtils.addBannerPlaceholder
 * and requests a banner into that view. onCreate measures the container and starts the slide-in
 * animation. Callers use show(View) rather than plain show(): it builds a
 * KeyboardSettingsDialogLogic over the content view, attaches the window to the given view's
 * window token, then shows the dialog. A click on the frame, on the ad, or on a button whose
 * command is handled dismisses it, and detaching removes the ad.
 */
package com.evvofen.widget.settingdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.evvofen.android.common.R;
import com.evvofen.android.internal.ads.AdsUtils;
import com.evvofen.android.internal.view.CommandHandler;

public class KeyboardSettingsDialog extends Dialog {

    /**
     * Passed both as the ad placement location and as the location string of the logic, so both
     * carry the same value.
     */
    public static final String BI_LOCATION_NAME = "HubShortCutMenu";
    /**
     * Length of the slide-in animation in milliseconds, used by onCreate.
     */
    private static final int ANIMATION_DURATION = 400;
    private static final String TAG = KeyboardSettingsDialog.class.getSimpleName();
    private Context iContext;
    private View iSettingsParent;
    private int iPopupHeight;
    private CommandHandler iCommandHandler;
    /**
     * Created only in show(View), so it stays null until then; setCommandHandler forwards the
     * handler only when it exists.
     */
    private KeyboardSettingsDialogLogic iLogic;

    /**
     * OR-ed into the window in show(View): touches outside the window go to windows behind it,
     * outside touches are still reported, and FLAG_ALT_FOCUSABLE_IM without FLAG_NOT_FOCUSABLE
     * keeps the window from interacting with an input method.
     */
    int dialogWindowFocusFlags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

    int dialogWindowFocusFlags_api_18 = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

    /**
     * Given to the logic as its command-handled listener, so a button whose action returns true
     * closes the dialog; any Throwable thrown by dismiss is swallowed.
     */
    private Runnable iOnCommandHandled = new Runnable() {
        @Override
        public void run() {
            try {
                dismiss();
            } catch (Throwable e) {
            }
        }
    };

    public KeyboardSettingsDialog(Context aContext) {
        super(aContext);
        this.iContext = aContext;
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // Low, medium and high density get the compact mdpi layout below; any other densityDpi,
        // e.g. 480 or a non-standard value, gets the default layout.
        DisplayMetrics metrics = this.iContext.getResources().getDisplayMetrics();
        int screenDensity = metrics.densityDpi;

        //--------Buld View Container
        View settingsHubContainerView = LayoutInflater.from(aContext).inflate(R.layout.
                settings_hub_layout, null);
        setContentView(settingsHubContainerView);

        View quickSettingsMainView;
        if (screenDensity == DisplayMetrics.DENSITY_MEDIUM
                || screenDensity == DisplayMetrics.DENSITY_HIGH
                || screenDensity == DisplayMetrics.DENSITY_LOW) {
            quickSettingsMainView = LayoutInflater.from(aContext).inflate(R.layout.
                    speed_dial_quick_setting_layout_mdpi, null);
        }
        else {
            quickSettingsMainView = LayoutInflater.from(aContext).inflate(R.layout.
                    speed_dial_quick_setting_layout, null);
        }
        // The container belongs to the hub layout set as content above, so it can only be found
        // after setContentView.
        iSettingsParent = findViewById(R.id.settingsParent);

        ViewGroup quickSettingsContainerView = ((ViewGroup) iSettingsParent);
        quickSettingsContainerView.addView(quickSettingsMainView);

        // The container is detached first because a view that still has a parent cannot be added
        // to another one. The view returned by addBannerPlaceholder takes its place and is kept in
        // iSettingsParent, so putAd, the animation and removeAd all act on that returned view.
        ViewGroup parentContainer = (ViewGroup) iSettingsParent.getParent();
        parentContainer.removeView(iSettingsParent);
        parentContainer.addView(iSettingsParent = AdsUtils.addBannerPlaceholder(iSettingsParent, this.iContext.getResources().getColor(R.color.settings_hub_background_color)));


        // Only a click on the ad dismisses the dialog; the load, error and impression callbacks do
        // nothing.
        AdsUtils.putAd(iSettingsParent, "KEYBOARD_SETTINGS_PANEL_BANNER", KeyboardSettingsDialog.BI_LOCATION_NAME, 1, new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                dismiss();//Closing the Settings HUB
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // A click anywhere on the layoutFrame view closes the dialog.
        findViewById(R.id.layoutFrame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();//Closing the Settings HUB
            }
        });
    }

    /**
     * Removes the ad from the same view that putAd received, so the ad is released when the window
     * goes away.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        AdsUtils.removeAd(iSettingsParent);
    }



    /**
     * Can be called before or after show(View): the handler is stored for createLogic and also
     * pushed to a logic that already exists.
     */
    public void setCommandHandler(CommandHandler aCommandHandler) {
        this.iCommandHandler = aCommandHandler;
        if (iLogic != null)
            iLogic.setCommandHandler(aCommandHandler);
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the height is the container's natural height. The
     * animation starts that many pixels down and accelerates up to rest; e.g. a 600 px panel moves
     * from offset 600 to 0 over 400 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = findViewById(R.id.settingsParent);
        view.measure(0, 0);
        iPopupHeight = view.getMeasuredHeight();

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, iPopupHeight, 0.00f);

        translateAnimation.setDuration(ANIMATION_DURATION);
        translateAnimation.setInterpolator(new AccelerateInterpolator());

        iSettingsParent.startAnimation(translateAnimation);
    }

    /**
     * The given view must already be attached to a window, because its token becomes the parent
     * token of this attached-dialog window.
     */
    public void show(View v) {
        View contentLayout = findViewById(
                android.R.id.content);
        createLogic(contentLayout);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(getDialogWindowFocusFlags());
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims what lies behind to half strength, and the window fills the screen so taps around
        // the panel still land on the layout.
        params.dimAmount = 0.50F;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.token = v.getWindowToken();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        show();
        trackBI_OpenHabMenu();
    }

    /**
     * Stores the logic as the content view's tag, so code holding that view can reach it; the same
     * view is returned.
     */
    private View createLogic(View contentLayout) {
        iLogic = new KeyboardSettingsDialogLogic(contentLayout, iOnCommandHandled, KeyboardSettingsDialog.BI_LOCATION_NAME);
        iLogic.setCommandHandler(iCommandHandler);
        contentLayout.setTag(iLogic);
        return contentLayout;
    }

    private void trackBI_OpenHabMenu() {
    }

    private int getDialogWindowFocusFlags() {
        return dialogWindowFocusFlags;
    }
}
