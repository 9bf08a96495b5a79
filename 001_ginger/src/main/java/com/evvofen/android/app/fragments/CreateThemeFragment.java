/*
 * Screen for building a custom keyboard theme, shown as a two-page pager with a background tab and
 * a buttons tab. The fragment owns the views and forwards every user choice to a CreateThemeLogic
 * instance: camera or gallery images (after a permission check), a picked background color, a
 * preset color theme, and brightness and transparency levels from two seek bars. On save it asks
 * the logic object to store the theme and send its reports, then opens a dialog where the user may
 * rename or share it. Closing that dialog finishes the activity. A static interstitial ad may be
 * preloaded during save and later handed out once through getAdToShow.
 */
package com.evvofen.android.app.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.ads.Interstitial.AppInterstitialAd;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.theme.KBThemeInfo;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.view.GingerActivityTransitions;
import com.evvofen.android.internal.widget.GingerColorPickerDialogBuilder;
import com.evvofen.android.keyboard.R;

public class CreateThemeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = "CreateThemeFragment";
    private static final boolean DBG = false;

    /**
     * Request codes passed to CreateThemeLogic.openCrop; onActivityResult uses them to tell which
     * source returned an image, and both must differ from every other request code this fragment
     * receives.
     */
    private static final int REQUEST_CODE_IMAGE_CROP_CAMERA = 101;
    private static final int REQUEST_CODE_IMAGE_CROP_GALLERY = 102;

    /**
     * Brightness is a signed level from -128 to 128. It maps onto a 0 to 100 seek bar progress, so
     * a progress of 50 means a level of 0.
     */
    static final int BRIGTHNESS_MAX_VALUE = 128, BRIGTHNESS_MIN_VALUE = -128;
    /**
     * Transparency runs from 0 to 128. Because the minimum is 0, progress maps on linearly from
     * the origin.
     */
    static final int TRANSPARENCY_MAX_VALUE = 128, TRANSPARENCY_MIN_VALUE = 0;

    private LinearLayout iTabsParent;
    private ViewPager iViewPager;
    private View bottomLine1;
    private View bottomLine2;

    private View iPage1View = null;
    /**
     * The two pre-inflated pager pages: index 0 holds the background controls and index 1 holds
     * the button colors and transparency. They are created once in setPagingData and reused by the
     * adapter.
     */
    private View[] iLayoutIdsList = null;
    private LayoutPagerAdapter iPagerAdapter;
    private LayoutInflater iLayoutInflater;
    private int iScreenWidth;

    private TextView lblTabBackground, lblTabButtons;
    private View tabBackground, tabButtons;
    private AppCompatSeekBar brightnessSeekBar, transparencySeekBar;
    private View btnOpenCamera, btnOpenGallery, btnColors;

    private CreateThemeLogic iCreateThemeLogic;
    /**
     * Set once the share action starts, so the activity is finished in onStop when the share
     * screen covers it.
     */
    private boolean iQuitOnStop; // flag if to quit activity (after share was done)
    private String iEditThemeId; // id of theme to edit, or null if none (creating new theme)
    private Menu iCreateThemeMenu;
    /**
     * Guards onSaveTheme against running twice. It is reset only when saving fails, so after a
     * successful save it stays true for the life of the fragment.
     */
    private boolean iDuringSaveTheme;

    /**
     * Starts as the storage permissions. The click listeners switch it to the media-images
     * permission on API 33 and up before every check, and the same array is later passed to
     * requestPermissions.
     */
    private String[] permissions = WR_PERMISSIONS;
    /**
     * Shared by the camera and gallery buttons. The first denied check only clears it; every later
     * denied check shows the app-settings dialog from hasSelfPermission instead.
     */
    private boolean firstWRPermissionRequested = true;

    /**
     * Records whether the last image came from the camera. It is set both when a picker opens and
     * again from the request code when its result arrives.
     */
    private boolean iImageFromCamera;
    private static final String[] WR_PERMISSIONS_13 = {Manifest.permission.READ_MEDIA_IMAGES};
    private static final String[] WR_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    // Ads lifecycle
    private static AppInterstitialAd sAdToShow;
    /**
     * Refreshed in each onResume from Definitions.ENABLE_ADS. onSaveTheme reads it to decide
     * whether to preload an ad.
     */
    private boolean iAdsOn;

    private View.OnClickListener iOpenCameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = WR_PERMISSIONS_13;
            }
            // When the check fails, an explanation dialog appears whose OK button requests the
            // permissions with request code 100. The camera opens only on a later tap, after the
            // permissions are granted.
            if (!hasSelfPermission(getActivity(), permissions)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("Permission Required")
                        .setMessage(getActivity().getString(R.string.create_camera_permission_deny))
                        .setPositiveButton("Ok", (dialog, which) -> ActivityCompat.requestPermissions(getActivity(), permissions, 100))
                        .setNegativeButton("Cancel", null)
                        .setCancelable(false);
                alertDialog.create().show();
            } else {
                openCropWithCamera();
            }
        }
    };

    private View.OnClickListener iOpenGalleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = WR_PERMISSIONS_13;
            }
            // Same permission flow as the camera button, except that success opens the gallery
            // crop flow.
            if (!hasSelfPermission(getActivity(), permissions)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("Permission Required")
                        .setMessage(getActivity().getString(R.string.create_camera_permission_deny))
                        .setPositiveButton("Ok", (dialog, which) -> ActivityCompat.requestPermissions(getActivity(), permissions, 100))
                        .setNegativeButton("Cancel", null)
                        .setCancelable(false);
                alertDialog.create().show();
            } else {
                openCropWithGallery();
            }
        }
    };

    private View.OnClickListener iColorsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the color wheel seeded with the current background color.
            showColorPikerDialog();
        }
    };

    /**
     * UI fragment constructor.
     */
    public CreateThemeFragment() {
    }

    public CreateThemeFragment(MainActivity aMainAct) {
        super(aMainAct);
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        super.onCreateView(aInflater, aContainer, aSavedInstanceState);

        iLayoutInflater = aInflater;

        // get theme id to edit (if any), otherwise get null
        Intent i = getActivity().getIntent();
        // A null extra means a new theme is being created. Otherwise the id is passed to
        // CreateThemeLogic so it can load the existing theme for editing.
        iEditThemeId = i.getStringExtra("edit-theme-id");

        // Inflate the layout for this fragment
        iContentView = iLayoutInflater.inflate(R.layout.fragment_create_theme, aContainer, false);

        View container = iContentView.findViewById(R.id.groupContainer);
        // Plays the reveal transition on the content container, using the intent that started the
        // activity.
        GingerActivityTransitions.startActivityWithRevealTransitionAtDest(getActivity(), getActivity().getIntent(), container, iContentView);

        iViewPager = (ViewPager)iContentView.findViewById(R.id.pager);
        iViewPager.setOnPageChangeListener(this);
        // Must run before the adapter is created and before any findViewById on iLayoutIdsList
        // below, because both read the pages it inflates.
        setPagingData(iLayoutInflater, aContainer);
        iPagerAdapter = new LayoutPagerAdapter();
        iViewPager.setAdapter(iPagerAdapter);

        bottomLine1 = iContentView.findViewById(R.id.bottomLine1);
        bottomLine2 = iContentView.findViewById(R.id.bottomLine2);
        bottomLine1.setVisibility(View.VISIBLE);
        bottomLine2.setVisibility(View.VISIBLE);

        iTabsParent = (LinearLayout)iContentView.findViewById(R.id.tabsParent);
        // Cached screen width. onPageScrolled divides by it to turn swipe pixels into
        // tab-indicator movement.
        iScreenWidth = ViewUtils.getScreenWidth(getActivity());

        lblTabBackground = (TextView) iContentView.findViewById(R.id.lblTabBackground);
        lblTabButtons = (TextView) iContentView.findViewById(R.id.lblTabButtons);

        btnOpenCamera = iLayoutIdsList[0].findViewById(R.id.btnOpenCamera);
        // The first-use hint is shown only while its preference flag is set. It waits until the
        // camera button is laid out in the window, because the popup is placed from the button's
        // on-screen position.
        if (Pref.getPref().isShowCreateThemeFtue())
        {
            ViewUtils.notifyWhenViewReadyInWindow(btnOpenCamera, new Runnable() {
                @Override
                public void run() {
                    showFtuePopup();
                }
            });
        }

        btnOpenGallery = iLayoutIdsList[0].findViewById(R.id.btnOpenGallery);
        btnColors = iLayoutIdsList[0].findViewById(R.id.btnColors);
        tabBackground = iContentView.findViewById(R.id.tabBackground);
        tabButtons = iContentView.findViewById(R.id.tabButtons);

        tabBackground.setOnClickListener(this);
        tabButtons.setOnClickListener(this);

        btnOpenCamera.setOnClickListener(iOpenCameraClickListener);
        btnOpenGallery.setOnClickListener(iOpenGalleryClickListener);
        btnColors.setOnClickListener(iColorsClickListener);

        brightnessSeekBar = (AppCompatSeekBar)iLayoutIdsList[0].findViewById(R.id.brightnessSeekBar);
        transparencySeekBar = (AppCompatSeekBar)iLayoutIdsList[1].findViewById(R.id.transparencySeekBar);

        // Places the indicator and label colors on the background tab before any swipe happens.
        setTabSelected(0);
        // Created after every view lookup and before textColorPickerInit and init. The first reads
        // the selected color theme from it and the seek bar listeners from the second forward to
        // it.
        iCreateThemeLogic = new CreateThemeLogic(this, iContentView, iEditThemeId);

        textColorPickerInit();
        init();

        return iContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // determine if ads are on
        iAdsOn = Definitions.ENABLE_ADS;
    }


    private int getBrightnessFromProgress(int progress) {
        // The progress fraction is scaled over the 256-wide range and shifted by the minimum. For
        // example, progress 37 gives 0.37 × 256 − 128 = −33.28, which rounds to −33, and progress
        // 50 gives 0.
        return Math.round((progress / 100.0f) * (BRIGTHNESS_MAX_VALUE + Math.abs(BRIGTHNESS_MIN_VALUE)) + BRIGTHNESS_MIN_VALUE);
    }

    private int getProgressFromBrightness(int level) {
        // Inverse of getBrightnessFromProgress. Level −33 gives (128 − 33) / 256 × 100 = 37.1,
        // which rounds to 37, so integer levels survive a round trip through the bar.
        return Math.round(((Math.abs(BRIGTHNESS_MIN_VALUE) + level) / (float)(BRIGTHNESS_MAX_VALUE + Math.abs(BRIGTHNESS_MIN_VALUE))) * 100);
    }
    private int getTransparencyFromProgress(int progress) {
        // Since the minimum is 0, this is progress × 1.28 rounded. Progress 50 gives 64.
        return Math.round((progress / 100.0f) * (TRANSPARENCY_MAX_VALUE + Math.abs(TRANSPARENCY_MIN_VALUE)) + TRANSPARENCY_MIN_VALUE);
    }
    private int getProgressFromTransparency(int level) {
        // Divides by the maximum alone, which equals the full range only while the minimum is 0.
        // Level 64 gives 64 / 128 × 100 = 50.
        return Math.round(((Math.abs(TRANSPARENCY_MIN_VALUE) + level) / (float)(TRANSPARENCY_MAX_VALUE)) * 100 );
    }

    private void init()
    {
        // The listeners ignore fromUser, so calls to setProgress from setBrightnessLevel or
        // setTransparencyLevel are also forwarded to the logic object whenever the progress
        // actually changes.
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int level = getTransparencyFromProgress(progress);
                iCreateThemeLogic.onTransparencySeekBarChanged(level);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int level = getBrightnessFromProgress(progress);
                iCreateThemeLogic.onBrightnessSeekBarChanged(level);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0f);
        }

        // Lets the logic object start its own work only after the action bar shadow has been
        // cleared.
        iCreateThemeLogic.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        iCreateThemeLogic.onStop();
        // Finishes the activity only after a share was started from the dialog, since the share
        // screen is what stops this fragment.
        if (iQuitOnStop) {
            // quit (the intent is now done)
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the logic object release what it holds when the fragment is destroyed.
        iCreateThemeLogic.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == tabBackground) {
            iViewPager.setCurrentItem(0, true);
            setTabSelected(0);
        }
        else if (v == tabButtons) {
            iViewPager.setCurrentItem(1, true);
            setTabSelected(1);
            // When the menu still shows the next-page action, switching to the buttons page swaps
            // it for the create action.
            if (iCreateThemeMenu != null) {
                // next page option on
                if (iCreateThemeMenu.findItem(R.id.action_go_to_next_page).isVisible()) {
                    iCreateThemeMenu.findItem(R.id.action_create_theme).setVisible(true);
                    iCreateThemeMenu.findItem(R.id.action_go_to_next_page).setVisible(false);
                }
            }
        }
    }

    private void textColorPickerInit() {
        // Both arrays list six entries in the same color order, so index i pairs a color button
        // with its check mark and with THEMES_IDS[i].
        View[] colorButtons = new View[] {
                iLayoutIdsList[1].findViewById(R.id.btnWhite),
                iLayoutIdsList[1].findViewById(R.id.btnBlack),
                iLayoutIdsList[1].findViewById(R.id.btnRed),
                iLayoutIdsList[1].findViewById(R.id.btnBlue),
                iLayoutIdsList[1].findViewById(R.id.btnGreen),
                iLayoutIdsList[1].findViewById(R.id.btnYellow),
        };

        final View[] checkViews = new View[] {
                iLayoutIdsList[1].findViewById(R.id.imageWhite),
                iLayoutIdsList[1].findViewById(R.id.imageBlack),
                iLayoutIdsList[1].findViewById(R.id.imageRed),
                iLayoutIdsList[1].findViewById(R.id.imageBlue),
                iLayoutIdsList[1].findViewById(R.id.imageGreen),
                iLayoutIdsList[1].findViewById(R.id.imageYellow),
        };

        View.OnClickListener colorClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                for (int i = 0; i < colorButtons.length; i++) {
                    // Only the tapped button's check mark becomes visible, which gives a single
                    // selection. The theme id is read back from the tag set below.
                    if (v == colorButtons[i]) {
                        // add the 'selected' icon to color button
                        checkViews[i].setVisibility(View.VISIBLE);
                        onColoredThemeChanged((String) v.getTag());
                    }
                    else {
                        // remove the 'selected' icon of all other color buttons
                        checkViews[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        };

        // get selected theme index
        int themeIndex = 0;
        // If no colored theme is selected, or its id is not among THEMES_IDS, the first color
        // stays marked.
        String selectedThemeId = iCreateThemeLogic.getSelectedColoredThemeId();
        if (selectedThemeId != null) {
            for (int i = 0; i < CreateThemeLogic.THEMES_IDS.length; i++) {
                if (CreateThemeLogic.THEMES_IDS[i].equals(selectedThemeId)) {
                    themeIndex = i;
                    break;
                }
            }
        }

        // init layout buttons values
        for (int i = 0; i < 6; i++) {
            colorButtons[i].setTag(CreateThemeLogic.THEMES_IDS[i]); // put theme id in tag
            colorButtons[i].setOnClickListener(colorClickListener);
            // set default color theme selection
            if (i == themeIndex) {
                checkViews[i].setVisibility(View.VISIBLE);
            } else {
                checkViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onColoredThemeChanged(String aNewThemeId) {
        // if null this is an error
        if (Utils.isEmpty(aNewThemeId)) {
            return;
        }
        // take action and update background image with specified theme
        iCreateThemeLogic.onColoredThemeChanged(aNewThemeId);
    }

    public int getBrightnessLevel() {
        // Converts the bar's current progress, so the result is always within −128 to 128 for a 0
        // to 100 progress.
        return getBrightnessFromProgress(brightnessSeekBar.getProgress());
    }

    public int getTransparencyLevel() {
        return getTransparencyFromProgress(transparencySeekBar.getProgress());
    }

    public void setBrightnessLevel(int level) {
        // Setting a level of 0 gives progress 50, which fires the brightness listener and forwards
        // the level back to the logic object.
        int progress = getProgressFromBrightness(level);
        brightnessSeekBar.setProgress(progress);
    }
    public void setTransparencyLevel(int level) {
        int progress = getProgressFromTransparency(level);
        transparencySeekBar.setProgress(progress);
    }

    public void onSaveTheme() {

        // if already created the theme - return!
        if (iDuringSaveTheme) {
            return;
        }

        // The ad is only requested here. Whatever later calls getAdToShow decides when it appears.
        if (iAdsOn)
        {
            prepareInterstitialAd();
        }

        iDuringSaveTheme = true;
        Toast toast = Toast.makeText(getContext(), "Saving...", Toast.LENGTH_LONG);
        toast.show();
        // Posted to the UI thread through a view, so the save runs 50 ms later, after this call
        // has returned and the toast has been queued. The same toast object is then changed to
        // show the result.
        btnColors.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String themeId;
                    try {
                        // A throw from the save or from any report or event call lands in the
                        // catch block, which clears the guard so the user can try again. The share
                        // dialog opens only when every step succeeds.
                        themeId = iCreateThemeLogic.saveTheme();
                        toast.setText("Saved!");
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                        iCreateThemeLogic.sendSplunkReport(true, null);
                        iCreateThemeLogic.sendBIEvent(themeId);
                        iCreateThemeLogic.sendBrinorenEvent(themeId);
                        // user usage data
                        AppController.getInstance().getUserUsageData().onThemeCreateOrDownload
                                .setEventLabel("Create")
                                .dispatchEvent();
                    }
                    catch (Throwable throwable) {
                        iDuringSaveTheme = false;
                        toast.setText("Saving failed");
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                        iCreateThemeLogic.sendSplunkReport(false, throwable);
                        return;
                    }

                    shareThemeDialog();
                }
            }
            , 50);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float leftLineX = 0;
        if(positionOffsetPixels != 0) {
            // While dragging, the indicator moves by half the tabs' width scaled by the dragged
            // fraction of the screen. For example, with the tabs and screen both 1080 px wide,
            // page 0, and 540 px dragged, (540 × 540) / 1080 = 270. The arithmetic is integer, so
            // the result is truncated.
            leftLineX = bottomLine1.getWidth() * position + ((iTabsParent.getWidth()/2)*positionOffsetPixels)/iScreenWidth;
        } else {
            leftLineX = bottomLine1.getWidth() * position;
        }
        bottomLine1.setTranslationX(leftLineX);
        // The second line is kept one full line width to the left of the first, so the two
        // segments move together.
        bottomLine2.setTranslationX(-bottomLine2.getWidth() + leftLineX);
    }

    @Override
    public void onPageSelected(int position) {
        setTabSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the two pre-inflated page views instead of creating new ones, so controls looked up
     * in onCreateView stay attached to the pages shown.
     */
    public class LayoutPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return iLayoutIdsList.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int postion) {
            View vi = iLayoutIdsList[postion];
            container.addView(vi);
            // Stores the page most recently instantiated. destroyItem makes that page visible
            // again after removing the other one.
            iPage1View = vi;
            return vi;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            synchronized (CreateThemeFragment.this) {
                container.removeView((View) object);
                iPage1View.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is its own view, so identity is enough.
            return view == o;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
        }
    }

    private void setPagingData(LayoutInflater aInflater, ViewGroup aContainer) {
        // The array length defines the page count the adapter reports. Index 0 and index 1 are
        // referenced directly across the fragment.
        iLayoutIdsList = new View[2];
        iLayoutIdsList[0] = aInflater.inflate(R.layout.create_theme_page_1, aContainer, false);
        iLayoutIdsList[1] = aInflater.inflate(R.layout.create_theme_page_2, aContainer, false);
    }

    private void setTabSelected(int index) {
        if(index == 0) {
            // On the first tab, the second indicator line sits one line width to the left and the
            // background label is drawn in full white. The other label is a partly transparent
            // white.
            bottomLine1.setTranslationX(0);
            bottomLine2.setTranslationX(-bottomLine1.getWidth());
            lblTabBackground.setTextColor(Color.parseColor("#ffffff"));
            lblTabButtons.setTextColor(Color.parseColor("#99ffffff"));
        }
        else if(index == 1) {
            bottomLine1.setTranslationX(bottomLine1.getWidth());
            bottomLine2.setTranslationX(0);
            lblTabBackground.setTextColor(Color.parseColor("#99ffffff"));
            lblTabButtons.setTextColor(Color.parseColor("#ffffff"));
            // Reaching the second page also swaps the next-page menu action for the create action.
            if (iCreateThemeMenu != null) {
                // next page option on
                if (iCreateThemeMenu.findItem(R.id.action_go_to_next_page).isVisible()) {
                    iCreateThemeMenu.findItem(R.id.action_create_theme).setVisible(true);
                    iCreateThemeMenu.findItem(R.id.action_go_to_next_page).setVisible(false);
                }
            }
        }
    }

    /**
     * Returns true only when every permission in the array is granted. Returns false when a
     * rationale should be shown, when access is denied, or when any exception is thrown.
     */
    private boolean hasSelfPermission(Activity activity, String[] permissions) {
        try {
            boolean allGranted = true;
            for (String permission : permissions) {
                // Returns false at once for any permission whose rationale should be shown. The
                // caller then shows its own explanation dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return false;
                } else if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    // The first denial seen by this fragment only clears the flag, and the loop
                    // continues with a false result. Any later denial shows a dialog that opens
                    // this app's system settings page.
                    if (firstWRPermissionRequested) {
                        firstWRPermissionRequested = false;
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity)
                                .setTitle("Permission Required")
                                .setMessage(activity.getString(R.string.create_camera_permission_deny))
                                .setPositiveButton("Settings", (dialog, which) -> {
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", activity.getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                })
                                .setNegativeButton("Cancel", null)
                                .setCancelable(false);
                        alertDialog.create().show();
                        return false;
                    }
                }
            }
            // True only when no permission needed a rationale and every one reported as granted.
            // An empty array gives true.
            return allGranted;
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to the base class. A grant does not open the camera or gallery by itself;
        // the user taps the button again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void openCropWithCamera() {
        iImageFromCamera = true;
        // The source string and request code tell CreateThemeLogic.openCrop which picker to start.
        // The result returns through onActivityResult.
        CreateThemeLogic.openCrop(getActivity(), "camera", REQUEST_CODE_IMAGE_CROP_CAMERA);
    }

    private void openCropWithGallery() {
        iImageFromCamera = false;
        CreateThemeLogic.openCrop(getActivity(), "gallery", REQUEST_CODE_IMAGE_CROP_GALLERY);
    }

    private void showColorPikerDialog() {

        int backgroundColor = iCreateThemeLogic.getCurrentBackgroundColor();

        // When the background still uses the default keyboard color, the wheel starts on white.
        if (backgroundColor == iCreateThemeLogic.getDefaultKeyboardColor()) {
            backgroundColor = Color.WHITE;
        }

        GingerColorPickerDialogBuilder gingerColorPickerDialogBuilder = new GingerColorPickerDialogBuilder(getActivity());
        gingerColorPickerDialogBuilder
                .initialColor(backgroundColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .setOnColorConfirmedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // Only a confirmed color is forwarded. Dismissing the picker changes
                        // nothing.
                        iCreateThemeLogic.onBackgroundColorPicked(selectedColor);
                    }
                })
                .density(11)
                .build();
        gingerColorPickerDialogBuilder.showDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled result returns here. A centered toast appears only when the extras carry
        // the cancel reason "camera failure".
        if (resultCode == AppCompatActivity.RESULT_CANCELED) {
            if (data != null) {
                String cancelReason = data.getStringExtra("cancelReason");
                if (!Utils.isEmpty(cancelReason) && cancelReason.equals("camera failure")) {
                    ToastCentered.makeText(iContext, iContext.getResources().getString(R.string.create_camera_save_issue), Toast.LENGTH_LONG).show();

                }
            }
            return;
        }

        if ((requestCode == REQUEST_CODE_IMAGE_CROP_CAMERA || requestCode == REQUEST_CODE_IMAGE_CROP_GALLERY)
                && resultCode == AppCompatActivity.RESULT_OK) {
            // Rederived from the request code, so the flag matches the source that actually
            // returned the image.
            iImageFromCamera = REQUEST_CODE_IMAGE_CROP_CAMERA == requestCode;

            // returned image crop - handle result, fetch image
            Uri pathUri = data.getData(); // file path of fetched data

            iCreateThemeLogic.onImagePicked(pathUri);
            // Resets brightness to neutral for the newly picked image by moving the bar to
            // progress 50.
            setBrightnessLevel(0);
        }
    }

    private void shareThemeDialog() {

        // fetch info of theme
        final KBThemeProps props = ThemeProvider.getSelectedKeyboardThemeProps(iContext, true);
        final KBThemeInfo kbInfo= ThemeProvider.getKeyboardThemeInfo(props.getThemeID(), iContext);

        // create dialog to name the theme
        final Dialog dialog = new Dialog(getActivity());
        View view = iLayoutInflater.inflate(R.layout.create_theme_share_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        // setup name view
        final EditText txtName = (EditText) view.findViewById(R.id.txtCreateTheme);
        txtName.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));

        // The current theme name is only a hint, so leaving the field blank keeps that name
        // through saveNewName.
        txtName.setHint(props.getName());

        // setup just save button
        View btnJustSave = view.findViewById(R.id.btnJustSave);
        btnJustSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(getContext(), txtName);
                // Passing true dismisses the dialog, which triggers the dismiss listener that
                // finishes the activity.
                saveNewName(dialog, txtName.getText().toString(), true);
            }
        });

        // setup share button
        View btnShare = view.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(getContext(), txtName);
                // Passing false saves the name but keeps the dialog open, and the returned name
                // labels the shared image.
                String name = saveNewName(dialog, txtName.getText().toString(), false);

                // The shared bitmap comes from a drawable requested at 0 × 0 and cast to
                // BitmapDrawable, so it relies on getDrawable returning that type.
                AppLogic.shareGeneratedTheme(iContext, name, ((BitmapDrawable)kbInfo.getDrawable(0, 0)).getBitmap(), "ThemeSaveScreen", true, null);
                // quit activity once the share was done
                // (note that the actual action is done in onStop)
                iQuitOnStop = true;
            }
        });

        // setup theme preview
        final ImageView img = (ImageView) view.findViewById(R.id.themeImage);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The preview is built only once the image view is in the window. Its size comes
                // from the preview dimension resources.
                ViewUtils.notifyWhenViewReadyInWindow(img, new Runnable() {
                    @Override
                    public void run() {
                        int themeWidth = (int)getResources().getDimension(R.dimen.create_theme_preview_image_width);
                        int themeHeight = (int)getResources().getDimension(R.dimen.create_theme_preview_image_height);
                        Drawable d = kbInfo.getDrawable(themeWidth, themeHeight);
                        img.setImageDrawable(d);
                    }
                });
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every way of closing the dialog releases the theme info, tells the logic object
                // sharing is over and finishes the activity.
                kbInfo.releaseInfo();
                iCreateThemeLogic.onShareFinished();
                getActivity().finish();
            }
        });

        // Outside taps cannot close the dialog, so it closes only through its buttons or other
        // dismiss paths such as Back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dialog.show();
    }

    /**
     * Set the new name on the selected theme props and return the theme's name.
     * @param dialog dialog to dismiss if dismissAfter is set
     * @param newName name entered by the user
     * @param dismissAfter whether to dismiss the dialog
     * @return the theme's name
     */
    private String saveNewName(Dialog dialog, String newName, boolean dismissAfter) {

        // Loads the props of the currently selected keyboard theme fresh, instead of reusing the
        // dialog's copy.
        KBThemeProps props = ThemeProvider.getSelectedKeyboardThemeProps(iContext, true);

        // if user got a name, set the theme to be with this name
        if (!Utils.isEmpty(newName)) {
            // Errors from renaming or writing the JSON are swallowed. The method still dismisses
            // the dialog and returns whatever name the props then hold.
            try {
                props.setName(newName);
                props.saveJsonInfo();
            } catch (Throwable t) {
            }
        }

        if (dismissAfter) {
            dialog.dismiss();
        }

        // Returns the new name when it was set, otherwise the existing theme name.
        return props.getName();
    }

    public boolean isImageFromCamera() {
        return iImageFromCamera;
    }

    private void showFtuePopup()
    {
        final Context context = getActivity();
        ImageView imageView = new ImageView(context);
        // The hint image is wrapped in a LinearLayout and shown as the content of a wrap-content
        // popup.
        imageView.setImageDrawable(iContext.getResources().getDrawable(R.drawable.ftue_create_theme_start_here));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(imageView);
        final PopupWindow popupWindow = new PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(linearLayout);
        // Taps outside the popup may close it. The empty BitmapDrawable gives the window a
        // background, which older platform versions need before they dismiss on an outside touch.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimationForPopup);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        final int points[] = new int[2] ;
        // The position is read when this method runs and used 700 ms later. For a 200 × 120 button
        // at (100, 800), the popup's top-left goes to (100 − 100 + 10, 800 + 60 + 10) = (10, 870).
        btnOpenCamera.getLocationOnScreen(points);
        final int widthOffset = btnOpenCamera.getWidth()/2;
        final int heightOffset = btnOpenCamera.getHeight()/2;

        btnOpenCamera.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.showAtLocation(btnOpenCamera, Gravity.NO_GRAVITY,
                            points[0] - widthOffset + 10, points[1] + heightOffset + 10);
                    // The first-use flag is cleared and saved only after the popup was really
                    // shown. If the window is already gone, BadTokenException is swallowed and the
                    // hint stays pending for next time.
                    Pref.getPref().setIsShowCreateThemeFtue(false);
                    Pref.getPref().savePreferences(context);
                }
                catch (WindowManager.BadTokenException ex) {
                }
            }
        }, 700);
    }

    public void goToNextPage() {
        // Moves to the buttons page and also applies its tab styling and menu swap right away,
        // without waiting for onPageSelected.
        iViewPager.setCurrentItem(1, true);
        setTabSelected(1);
    }

    /**
     * Set the menu of this fragment.
     * @param menu
     */
    public void setMenu(Menu menu) {
        // Stored so the tab handlers can swap the next-page and create actions. Until this is
        // called, they skip the menu.
        iCreateThemeMenu = menu;
    }

    private void prepareInterstitialAd() {
        // Loads a new ad only when none is waiting, so repeated saves do not stack ads.
        AppInterstitialAd ad = sAdToShow;
        if (ad != null) {
            // already have ad loaded, no need to load
            return;
        }

        // load the ad
        ad = new AppInterstitialAd(getContext(), AppInterstitialAd.AppPart.ThemeScreen);
        ad.loadAd();
        setAdToShow(ad);
    }

    private void setAdToShow(AppInterstitialAd aAdToShow) {
        // Writes the static slot shared by all instances.
        sAdToShow = aAdToShow;
    }

    public static AppInterstitialAd getAdToShow() {
        AppInterstitialAd adToShow = sAdToShow;
        // Hands out the ad once: the slot is cleared, so a second call returns null until another
        // save preloads a new ad.
        sAdToShow = null; // assuming the ad will be shown when calling this!
        return adToShow;
    }
}
