/*
 * Runs a keyboard theme editor: it builds a live preview (background image view, sample suggestion
 * strip and sample keyboard, plus a touch-swallowing overlay) inside the fragment's view, and
 * keeps the chosen background (a color or an image), background brightness and key alpha. The
 * constructor loads either the default builder theme or the theme being edited, restores that
 * theme's saved values in edit mode, and fills the preview once the view is ready in a window. The
 * fragment then forwards seekbar, color, image and base-theme events, each of which updates the
 * state and redraws the preview. saveTheme captures a preview bitmap and hands the settings to
 * ThemeProvider to create or update a theme. Static helpers start the crop screen, and other
 * methods send analytics events and, on large tablets, regenerate the stored preview at the phone
 * ratio.
 */
package com.evvofen.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvofen.android.analytics.AppsFlyerEvents;
import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.ColorDrawableWithFilter;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.view.CenterCropNonMeasurableImageView;
import com.evvofen.android.internal.view.wp.GingerWPCandidateView;
import com.evvofen.android.internal.view.wp.WordPredictionViewWithMore;
import com.evvofen.android.keyboard.R;
import com.evvofen.crop.PhotoCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.draterio.pckeyboard.LatinIME;
import org.draterio.pckeyboard.LatinKeyboardView;

public class CreateThemeLogic {
	
	private static final String TAG = CreateThemeLogic.class.getSimpleName();
	private static final boolean DBG = false;

    /**
     * Phone keyboard aspect of 720:527, used as the crop ratio and for the tablet share preview;
     * these are floats so the division in generateKeyboardPreviewWithMobileRatio is not integer
     * division (527/720 ≈ 0.732).
     */
    public static final float KEYBOARD_RATIO_MOBILE_X = 720f;
	public static final float KEYBOARD_RATIO_MOBILE_Y = 527f;
	
	/**
	 * Crop ratio of 1600:720, used only when Utils.isTabletLarge reports a large tablet.
	 */
	public static final int KEYBOARD_RATIO_TABLET_X = 1600;
	public static final int KEYBOARD_RATIO_TABLET_Y = 720;
	
	/**
	 * Picks which drawable the preview and saveTheme use: COLOR uses
	 * iCurrentBackgroudColorDrawable and iCurrentBackgroudColor, IMAGE uses
	 * iCurrentBackgroudBitmapDrawable.
	 */
	public static enum BackgroundType {
		IMAGE,
		COLOR
	}
	
	/**
	 * Base themes the builder can start from; entry 0 is the default for a new theme, while edit
	 * mode replaces it with the saved sourceThemeId when there is one.
	 */
	public static final String[] THEMES_IDS = {
		"com.evvofen.keyboard.theme.creathemeswhite",
		"com.evvofen.keyboard.theme.creathemesblack",
		"com.evvofen.keyboard.theme.creathemesred",
		"com.evvofen.keyboard.theme.creathemesblue",
		"com.evvofen.keyboard.theme.creathemesgree", 
		"com.evvofen.keyboard.theme.creathemesyellow" };
	
	private static final String DEFAULT_THEME_BUILDER_ID = THEMES_IDS[0];

    private final View iView;
    private final Context iContext;

    private final CreateThemeFragment iFragment;

    private ViewGroup layoutThemePreview;
	private CenterCropNonMeasurableImageView kbBackground;
    private LinearLayout iKeyboardAndCandidateContainer;
    private LatinKeyboardView iKeyboardView;
    private WordPredictionViewWithMore iWordPredictionView;
    private GingerWPCandidateView iWordPredictionParent;

    private ColorDrawable iCurrentBackgroudColorDrawable;
	private String iSelectedColoredThemeId;
	
	private BackgroundType iCurrentBackgroudType;
	private int iCurrentBackgroudColor;
	private int iCurrentKeysTransparencyLevel;
	private BitmapDrawable iCurrentBackgroudBitmapDrawable;
	/**
	 * True when the bitmap was taken from the edited theme itself; onImagePicked clears it, and
	 * while it is set saveTheme sends no background bitmap.
	 */
	private boolean iCurrentBackgroudBitmapBelongToExistingTheme;
	
	private KBThemeProps iCurrentThemeProps;
	private String iCurrentThemeId;
	/**
	 * Passed to Utils.changeDrawableContrastBrightness with a contrast of 1.0 whenever the
	 * background is redrawn, and saved as keyboardBackgroundBrightness.
	 */
	private int iCurrentBackgroundBrightnessLevel;

	/**
	 * A non-empty value switches on edit mode (see isEditMode); the field is final, so the mode is
	 * fixed for the object's life.
	 */
	private final String iEditThemeId;
	private String iEditThemeName;
    /**
     * Id of the theme written by the last saveTheme call, and null before that; the tablet preview
     * regeneration stores its bitmap under this id.
     */
    private String iGeneratedThemeId;

	/**
	 * True when iCurrentThemeProps came from the builder folder; in edit mode saveTheme uses it to
	 * choose between regenerating the theme and updating its props in place.
	 */
	private boolean iBuilderTheme;
	
	public int getDefaultKeyboardColor() {
		return Color.BLACK;
	}
	
	private boolean isEditMode() {
		return Utils.hasContent(iEditThemeId);
	}
	
	public String getSelectedColoredThemeId() {
		return iSelectedColoredThemeId;
	}

    /**
     * The steps run in order: set defaults, load props, override the defaults from those props in
     * edit mode, create the color drawable once the color is final, add the preview views, and
     * only then wait for the view to be ready before filling it.
     */
    protected CreateThemeLogic(CreateThemeFragment fragment, View view, String editThemeId) {
        this.iContext = view.getContext();
        this.iFragment = fragment;
        this.iView = view;
        this.iEditThemeId = editThemeId;
        iSelectedColoredThemeId = DEFAULT_THEME_BUILDER_ID;
        iCurrentBackgroudType = BackgroundType.COLOR;
        iCurrentBackgroudColor = getDefaultKeyboardColor();

        // load theme
        loadBuilderTheme(isEditMode() ? iEditThemeId : iSelectedColoredThemeId, !isEditMode());

        if (isEditMode()) {
            iEditThemeName = iCurrentThemeProps.getName();
            // If a key is absent, brightness falls back to 0 and key alpha to 64; both are pushed
            // into the fragment so that initBrightnessAndTransparency later reads them back.
            iCurrentBackgroundBrightnessLevel = iCurrentThemeProps.optInt("keyboardBackgroundBrightness", 0/*default*/);
            iCurrentKeysTransparencyLevel = iCurrentThemeProps.optInt("keyAlpha", 64/*default*/);
            iSelectedColoredThemeId = iCurrentThemeProps.optString("sourceThemeId", iSelectedColoredThemeId);

            iFragment.setBrightnessLevel(iCurrentBackgroundBrightnessLevel);
            iFragment.setTransparencyLevel(iCurrentKeysTransparencyLevel);

            // A stored color of 0 means an image background, matching saveTheme, which writes 0
            // for images.
            int backgroundColor = iCurrentThemeProps.optInt("keyboardBackgroundColor", 0);
            if(backgroundColor != 0) {
                iCurrentBackgroudType = BackgroundType.COLOR;
                iCurrentBackgroudColor = backgroundColor;
            } else {
                iCurrentBackgroudType = BackgroundType.IMAGE;
                // The bitmap drawable is taken out of the props cache and marked as belonging to
                // the existing theme.
                iCurrentBackgroudBitmapDrawable = (BitmapDrawable) iCurrentThemeProps.getDrawable("keyboard_background", iContext);
                iCurrentThemeProps.removeDrawableFromCache("keyboard_background");
                iCurrentBackgroudBitmapBelongToExistingTheme = true;
            }
        }

        // Created after the color is settled; onBackgroundColorPicked recolors this same instance,
        // and setThemePreviewContent sizes its bounds.
        iCurrentBackgroudColorDrawable = new ColorDrawableWithFilter();
        iCurrentBackgroudColorDrawable.setColor(iCurrentBackgroudColor);
		
		setThemePreviewLayout();

        // The preview content and the seekbar levels are applied only once ViewUtils reports the
        // view ready in a window.
        ViewUtils.notifyWhenViewReadyInWindow(view, new Runnable() {
            @Override
            public void run() {
                setThemePreviewContent();
                initBrightnessAndTransparency();
            }
        });
	}
	
	/**
	 * Reads the levels back from the fragment's seekbars (in edit mode these are the values set by
	 * the constructor) and applies both to the preview; without a fragment nothing changes.
	 */
	private void initBrightnessAndTransparency() {
        if (iFragment == null) return;
		
		iCurrentBackgroundBrightnessLevel = iFragment.getBrightnessLevel();
		iCurrentKeysTransparencyLevel = iFragment.getTransparencyLevel();
		setThemePreviewBackground();
		setThemePreviewKeys(false);
	}
	
	/**
	 * Only swaps the props reference, the builder flag and the id; releasing the previous props is
	 * left to the caller, as onColoredThemeChanged does.
	 */
	private void loadBuilderTheme(String themeId, boolean builderTheme) {
		if (builderTheme) {
			iCurrentThemeProps = new KBThemeProps(themeId, getApplicationContext(), "theme_builder_folder", true);
			iBuilderTheme = true;
		} else {
			iCurrentThemeProps = ThemeProvider.loadKBThemeProps(themeId, iContext);
			iBuilderTheme = false;
		}
		iCurrentThemeId = themeId;
	}
	
	private void setThemePreviewLayout() {

        // Children are added from bottom to top: the background image, then the keyboard
        // container, then the overlay, which ends up on top.
        layoutThemePreview = (ViewGroup) findViewById(R.id.layoutThemePreview);

        kbBackground = new CenterCropNonMeasurableImageView(getContext());
        kbBackground.setPadding(0, 0, 0, 0);
        kbBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layoutThemePreview.addView(kbBackground);

        iKeyboardAndCandidateContainer = new LinearLayout(getContext());
        iKeyboardAndCandidateContainer.setOrientation(LinearLayout.VERTICAL);
        layoutThemePreview.addView(iKeyboardAndCandidateContainer);

		// transparent clickable overlay so the preview keys can't be pressed
		View unPressView = new View(getContext());
		unPressView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		unPressView.setClickable(true);
		layoutThemePreview.addView(unPressView);
	}
    
    private void setThemePreviewContent() {
        setThemePreviewBackground();
        setThemePreviewKeyboardViews();

        // Passing 0 for both specs measures with MeasureSpec.UNSPECIFIED, so the container reports
        // its natural size; that height is then given to the background and the preview frame so
        // all three match.
        iKeyboardAndCandidateContainer.measure(0, 0);

        kbBackground.getLayoutParams().height = iKeyboardAndCandidateContainer.getMeasuredHeight();
        layoutThemePreview.getLayoutParams().height = iKeyboardAndCandidateContainer.getMeasuredHeight();

        iCurrentBackgroudColorDrawable.setBounds(0, 0, iKeyboardAndCandidateContainer.getMeasuredWidth(), iKeyboardAndCandidateContainer.getMeasuredHeight());
    }

    private void setThemePreviewKeyboardViews() {
        // Clearing first means a call after a base-theme change replaces the sample views instead
        // of stacking a second set.
        iKeyboardAndCandidateContainer.removeAllViews();

        View suggestionsView = LatinIME.generateSampleCandidateView(getContext());
        View keyboardView = LatinIME.generateSampleInputView(getContext());

        // References to the inner views are kept so setThemePreviewKeys can ask them to reread the
        // theme props.
        iWordPredictionParent = (GingerWPCandidateView) suggestionsView.findViewById(catalinc.games.pong.R.id.wordPredictionParent);
        iWordPredictionView = (WordPredictionViewWithMore) suggestionsView.findViewById(catalinc.games.pong.R.id.viewSuggestionsParent);
        iKeyboardView = (LatinKeyboardView) keyboardView.findViewById(org.draterio.pckeyboard.R.id.LatinkeyboardBaseView);

        iKeyboardAndCandidateContainer.addView(suggestionsView);
        iKeyboardAndCandidateContainer.addView(keyboardView);
    }
	
	private void setThemePreviewBackground() {
		
		Drawable bg = null;
		// If the chosen drawable is null (for example IMAGE with no bitmap loaded), the preview is
		// left as it is.
		if (iCurrentBackgroudType == BackgroundType.COLOR) {
			bg = iCurrentBackgroudColorDrawable;
		} else if (iCurrentBackgroudType == BackgroundType.IMAGE) {
			bg = iCurrentBackgroudBitmapDrawable;
		}

		if (bg == null) {
			return;
		}
			
		Utils.changeDrawableContrastBrightness(bg, 1.0f, iCurrentBackgroundBrightnessLevel);
		
		kbBackground.setDrawable(bg);
		kbBackground.invalidate();
	}

	protected void onStart() {
		// While started, the current props are published as the sample theme; onStop clears this
		// again.
		ThemeProvider.setSampleThemeProps(iCurrentThemeProps);
	}
			
	protected void onStop() {
		ThemeProvider.setSampleThemeProps(null);
	}
	
	protected void onDestroy() {
        // The null checks cover destruction before the layout was built or the props were loaded.
        if (layoutThemePreview != null)
            layoutThemePreview.removeAllViews();
		if (iCurrentThemeProps != null)
			iCurrentThemeProps.release();
	}
	
	protected void onTransparencySeekBarChanged(int i) {
		iCurrentKeysTransparencyLevel = i;
		setThemePreviewKeys(false);
	}
	
	protected void onBrightnessSeekBarChanged(int i) {
		iCurrentBackgroundBrightnessLevel = i;
		setThemePreviewBackground();
	}
	
	/**
	 * Amount added to the key alpha to get the pressed-key alpha.
	 */
	private static final int KEY_ALPHA_MIN = 50;
	
	private void setThemePreviewKeys(boolean inBackground) {

		try {
			// The alpha values are written into the props JSON that the preview views reread; a
			// JSONException is ignored and leaves the previous values in place.
			iCurrentThemeProps.getJsonProps().put("keyAlpha", iCurrentKeysTransparencyLevel);
			iCurrentThemeProps.getJsonProps().put("keyPressedAlpha", getKeysTransparencyPressedLevel());
		} catch (JSONException e) {
		}

        // Before the preview content exists these views are null, so only the props are updated.
        if(iKeyboardView != null) {
            iKeyboardView.updateThemeProps(inBackground);
            iKeyboardView.invalidateAllKeys();
        }
        if(iWordPredictionParent != null) {
            iWordPredictionParent.updateThemeProps(inBackground);
            iWordPredictionView.invalidate();
        }
	}

    private View findViewById(int id) {
        return iView.findViewById(id);
    }

    private Context getContext() {
        return iContext;
    }

    private Resources getResources() {
        return iContext.getResources();
    }
    
    private Context getApplicationContext() {
        return iContext.getApplicationContext();
    }

	public void onColoredThemeChanged(String newThemeId) {		
		// Choosing the already loaded id does nothing, which also avoids releasing props that are
		// still in use.
		if (iCurrentThemeId != null && iCurrentThemeId.equals(newThemeId))
			return; // selected the same theme
				
		KBThemeProps oldTheme = iCurrentThemeProps;
		// The new builder theme is loaded, published, rebuilt into fresh sample views and given
		// the current key alpha, and the old props are released only at the end; this also sets
		// iBuilderTheme to true in edit mode.
		loadBuilderTheme(newThemeId, true);
		ThemeProvider.setSampleThemeProps(iCurrentThemeProps);		
		
		setThemePreviewKeyboardViews();
		setThemePreviewKeys(false);
		
		if (oldTheme != null)
			oldTheme.release();
	}

	/**
	 * Exceptions propagate to the caller, but the captured preview bitmap is recycled in every
	 * case by the finally block.
	 */
	public String saveTheme() throws Throwable {
		String themeId = null;
		ThemeProvider.ThemeGeneratedFields gf = new ThemeProvider.ThemeGeneratedFields();
		try {
			// sanity test
			if (iKeyboardView.getKeyboard().mRowCount == 0) {
				throw new IllegalArgumentException("Unable to save theme. Keyboard.mRowCount == 0!");
			}
			
			gf.keyAlpha = iCurrentKeysTransparencyLevel;
			gf.keyPressedAlpha = getKeysTransparencyPressedLevel();
			gf.keyboardBackgroundBrightness = iCurrentBackgroundBrightnessLevel;

            // Captures what the preview frame currently shows, including the applied brightness
            // and key alpha.
            gf.keyboardPreview = ViewUtils.getBitmapFromView(layoutThemePreview);
			
			if (iCurrentBackgroudType == BackgroundType.COLOR) {
				gf.keyboardBackground = null;
				gf.keyboardBackgroundColor = iCurrentBackgroudColor;
			} else if (iCurrentBackgroudType == BackgroundType.IMAGE) {
				gf.keyboardBackground = iCurrentBackgroudBitmapBelongToExistingTheme ? null :
						iCurrentBackgroudBitmapDrawable.getBitmap(); 
						//null is in case of bitmap belongs to current theme
				gf.keyboardBackgroundColor = 0; // 0 marks an image background
			}
			
			if (isEditMode()) {	
				gf.themeName = iEditThemeName;
				// Edit mode: a builder-based theme is regenerated under the existing edit id,
				// while any other theme has its props updated in place under its own id.
				if (iBuilderTheme) {
					ThemeProvider.generateNewTheme(iContext, iCurrentThemeId, iEditThemeId, gf);
					iGeneratedThemeId = iEditThemeId;
				} else {
					ThemeProvider.updateThemeProps(iContext, null, iCurrentThemeId, gf);
					iGeneratedThemeId = iCurrentThemeId;
				}
				themeId = iGeneratedThemeId;
			} else { // create new theme mode
				// Example: a stored count of 2 gives the name "My Theme 3", and 3 is saved only
				// when ThemeProvider returns a non-null id.
				int counter = getCreationCounter()+1;
				
				// TODO set name according to locale
				String THEME_NAME = "My Theme ";
				
				gf.themeName = THEME_NAME + counter;
				themeId = ThemeProvider.generateNewTheme(iContext, iCurrentThemeId, null, gf);		
				
				if (themeId != null)
					setCreationCounter(counter); // only if succeeded
				iGeneratedThemeId = themeId;
			}
		} finally {
			if (gf.keyboardPreview != null)
				gf.keyboardPreview.recycle();	
		}
		
		return themeId;
	}
	
	// pressed keys use the normal alpha + 50, capped at 255
	private int getKeysTransparencyPressedLevel() {
		// Example: 64 gives 114, while 220 gives 270, which is capped to 255.
		return Math.min(iCurrentKeysTransparencyLevel + KEY_ALPHA_MIN, 255);
	}
	
	private void setCreationCounter(int i) {
		// commit writes synchronously, so the counter is stored before saveTheme returns.
		getSharedPref().edit().putInt("create-count", i).commit();
	}
	
	private int getCreationCounter() {
		return getSharedPref().getInt("create-count", 0);
	}
	
	private SharedPreferences getSharedPref() {
		return iContext.getSharedPreferences("create-theme-pref", Context.MODE_PRIVATE);
	}
	
	//=================== crop ===========================
	public static boolean openCrop(final Activity activity, final String imageLocation, final int requestCode) {
		try {
			Intent i = new Intent(activity, PhotoCropActivity.class);
			i.putExtra("imageUri", Uri.fromFile( createImageFile(activity) ).toString());
			i.putExtra("imageLocation", imageLocation);
			int[] ratio = getKeyboardRatio(activity);
			i.putExtra("ratioX", ratio[0]);
			i.putExtra("ratioY", ratio[1]);

			activity.startActivityForResult(i, requestCode);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	private static int[] getKeyboardRatio(Context context) {
		// Example: a phone gets {720, 527}, while a large tablet gets {1600, 720}.
		int[] ratio = {(int)KEYBOARD_RATIO_MOBILE_X, (int)KEYBOARD_RATIO_MOBILE_Y};
		if (Utils.isTabletLarge(context)) {
			ratio[0] = KEYBOARD_RATIO_TABLET_X;
			ratio[1] = KEYBOARD_RATIO_TABLET_Y;
		}
		return ratio;
	}
	
	private static File createImageFile(Context context) throws IOException {
	    // The name is time-stamped to the second, so two calls within the same second get the same
	    // name.
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String imageFileName = "Crop_JPEG_" + timeStamp + "_";
	    FileOutputStream out = context.openFileOutput(imageFileName, 0);
	    out.close();
	    return new File(context.getCacheDir(), imageFileName);
	}

	//=================== color ===========================
	protected int getCurrentBackgroundColor() {
		return iCurrentBackgroudColor;
	}
	
	public void onBackgroundColorPicked(int color) {
		// Switching to a color leaves the current bitmap drawable in place, so picking an image
		// again replaces it and recycles the old bitmap.
		iCurrentBackgroudColor = color;
		iCurrentBackgroudType = BackgroundType.COLOR;
		iCurrentBackgroudColorDrawable.setColor(iCurrentBackgroudColor);
		setThemePreviewBackground();
	}
	
	
	//=================== image ===========================
	public void onImagePicked(Uri uri) {
		try {
			// If decoding throws, nothing has changed yet and a toast shows the error message.
			Bitmap bm = Utils.getBitmapFromUri(iContext, uri);
			
			Bitmap prevBitmap = iCurrentBackgroudBitmapDrawable != null ? iCurrentBackgroudBitmapDrawable.getBitmap() : null;
			iCurrentBackgroudBitmapDrawable = new BitmapDrawable(getResources(), bm); 
			iCurrentBackgroudType = BackgroundType.IMAGE;
			iCurrentBackgroudBitmapBelongToExistingTheme = false;
			
			setThemePreviewBackground();
			
			// The old bitmap is recycled only after the preview has switched to the new drawable.
			if (prevBitmap != null)
				prevBitmap.recycle();
			
		} catch (Throwable e) {
			Toast.makeText(iContext, "Unable to set image\nerror: "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

    public void sendSplunkReport(boolean success, Throwable e) {
        // The stackTrace entry is added only when a Throwable is passed; sourceThemeId is the
        // currently loaded base theme.
        HashMap<String, String> eventsMap = new HashMap<String, String>();
        eventsMap.put("success", success ? "true" : "false");
        eventsMap.put("updateMode", isEditMode() ? "true" : "false");
        eventsMap.put("sourceThemeId", iCurrentThemeId);
        if (e != null) {
            eventsMap.put("stackTrace", Utils.getExceptionStackTraceInsideJson(e, "stackTraceData").toString());
        }

        SplunkAlert.getInstance().sendAlert("createThemeResult", eventsMap);
    }

    public void sendBIEvent(String logTag){

        // The AppsFlyer create event is sent only for newly created themes, not for edits.
        if (!isEditMode()) {
            if (iCurrentBackgroudType == BackgroundType.IMAGE) {
                iFragment.isImageFromCamera();
            }

            AppsFlyerEvents.sendCreateTheme();
        }
    }

    public void sendBrinorenEvent(String logTag) {
        // Dispatched on every call, whatever the mode.
        AppController.getInstance().getUserUsageData().OnCustomeThemeCreated.dispatchEvent(); //brinoren
    }

    public void onShareFinished() {
        // Phones keep the preview captured by saveTheme.
        if (Utils.isTabletLarge(iContext)) {
            // on tablets the preview image is regenerated with the mobile keyboard ratio
            generateKeyboardPreviewWithMobileRatio();
        }
    }

    private void generateKeyboardPreviewWithMobileRatio() {
        layoutThemePreview.setVisibility(View.INVISIBLE);

        // Example: with a width of 1600, 1600 × 527/720 gives 1171; if the suggestion strip is 100
        // high, the keyboard is rebuilt at 1071.
        int expectedHeight = (int)(layoutThemePreview.getWidth() * (KEYBOARD_RATIO_MOBILE_Y / KEYBOARD_RATIO_MOBILE_X));
        int viewHeight = iWordPredictionParent.getHeight();
        int expectedKeyboardHeight = expectedHeight-viewHeight;

        //setting new height to keyboard
        layoutThemePreview.getLayoutParams().height = expectedHeight;
        kbBackground.getLayoutParams().height = expectedHeight;

        // Setting the same keyboard again after the rebuild makes the view take on the new key
        // sizes.
        iKeyboardView.resetFontSize();
        iKeyboardView.getKeyboard().rebuildKeyboardWithNewHeight(expectedKeyboardHeight);
        iKeyboardView.setKeyboard(iKeyboardView.getKeyboard());

        // The capture waits for the next pre-draw, after requestLayout has applied the new
        // heights; errors are swallowed and the bitmap is always recycled.
        iKeyboardView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                iKeyboardView.getViewTreeObserver().removeOnPreDrawListener(this);
                Bitmap bitmap = null;
                try {
                    bitmap = ViewUtils.getBitmapFromView(layoutThemePreview);
                    ThemeProvider.setKeyboardGeneratedPreview(iContext, iGeneratedThemeId, bitmap);
                } catch (Throwable e) {
                } finally {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }

                // The listener removes itself, so the capture runs only once and the draw goes on.
                return true;
            }
        });

        layoutThemePreview.requestLayout();
    }
}
