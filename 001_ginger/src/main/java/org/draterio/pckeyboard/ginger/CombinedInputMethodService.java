/*
 * Runs two keyboards behind one platform input method service: a Latin adapter built in onCreate
 * and a Japanese service built only on first switch, with mCurrentActiveKeyboard choosing which
 * one getActiveKeyboard returns. Most lifecycle callbacks go to the superclass, to the active
 * keyboard and often to the KeyboardController singleton, in an order fixed per callback.
 * Switching hides the window and posts a message to the main handler after a short delay; the
 * protected handle methods then swap the input view and show the window again. A static image view
 * carrying the theme background sits behind the window content for the Latin keyboard and is
 * removed for the Japanese one. On SDK 35 and later the input view's bottom padding is recomputed
 * from window insets so keys clear the navigation bar.
 */
package org.draterio.pckeyboard.ginger;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.batch.android.Batch;
import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.controller.AdvertisingID;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.AssetsIndex;
import com.evvofen.android.internal.utils.ColorDrawableWithFilter;
import com.evvofen.android.internal.utils.EmojisUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.utils.http.TimeMeasure;
import com.evvofen.android.internal.view.CenterCropNonMeasurableImageView;
import com.evvofen.android.internal.view.ab.GingerABSearchActivity;
import com.evvofen.android.internal.wp.WPConnector;
import com.evvofen.combinedime.CombinedInputMethodInterface;
import com.evvofen.combinedime.InputMethodParentInterface;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.dorsabex.android.inputmethod.japanese.MozcService;
import org.draterio.pckeyboard.LatinIME;
import org.draterio.pckeyboard.LatinKeyboardBaseView;
import org.draterio.pckeyboard.R;

public class CombinedInputMethodService extends InputMethodService implements InputMethodParentInterface {

	static final String TAG = "CombinedInputMethodService";

	static final boolean DBG = false;

	/**
	 * Same value as KeyEvent.KEYCODE_BACK; hideWindow lets the hide go through when this was the
	 * last key pressed.
	 */
	static final int KEY_CODE_BACK = 4;

	/**
	 * Delay shared by the posted selection update and both listener notifications.
	 */
	static final long ON_UPDATE_SELECTION_POST_DELAY = 250;

	private static final String COMBINED_KB_BG_NAME = "dynamic_combined_keyboard_background";

	/**
	 * A 10:16 model ratio, i.e. 1.6 once normalised long side over short side; isAspectSmallerThan
	 * allows the screen to exceed it by at most ASPECT_ERROR_APPROVED, so up to 1.61.
	 */
	private static final double ASPECT_WIDTH = 10.0;
	private static final double ASPECT_HEIGHT = 16.0;
	private static final double ASPECT_ERROR_APPROVED = 0.01;

	/**
	 * How long after setJapanese the start-input callbacks are ignored while the view swap is
	 * pending.
	 */
	private static final long TIMEOUT_JAPANESE_SETTING_TIME = 1000;

	/**
	 * Message codes posted to iMainHandler by setLatin and setJapanese.
	 */
	protected static final int WHAT_SET_LATIN = 1;
	protected static final int WHAT_SET_JAPANESE = 2;

	/**
	 * Static, so the background view and its drawable are shared by every service instance and
	 * kept between input sessions.
	 */
	private static CenterCropNonMeasurableImageView kbBackground;
	private final int kbBackgroundID = 12345;
	private static Drawable kbBackgroundDrawable;

	/**
	 * Raised by needToGenerateThemeDrawable and cleared when generateThemeDrawableOptimized
	 * rebuilds, forcing one rebuild even when the theme name is unchanged.
	 */
	private static boolean sNeedToGenerateThemeDrawable;

	/**
	 * Set at the start of onCreate and cleared at the end of onDestroy; getInstance and
	 * isServiceCreated read it, and setBackgroundToMainWindow takes its window from it.
	 */
	static CombinedInputMethodService sInstance;

	public static interface OnKeyboardUsageListener {
		public abstract void onKeyboardUsage(final long ts);
	}

	public static interface OnKeyboardStatusChangedListener {
		public abstract void onKeyboardStatusChanged();
	}

	/**
	 * Usage listeners are held strongly and per instance; status listeners are static and held
	 * through weak references, so a status listener nobody else references is pruned when the next
	 * notification runs.
	 */
	Vector<OnKeyboardUsageListener> mOnKeyboardUsageListeners = new Vector<OnKeyboardUsageListener>();
	static Vector<WeakReference<OnKeyboardStatusChangedListener>> mOnKeyboardStatusChangedListener = new Vector<WeakReference<OnKeyboardStatusChangedListener>>();

	/**
	 * The two legal values of mCurrentActiveKeyboard; getActiveKeyboard returns null for anything
	 * else.
	 */
	private final static int GINGER_LATIN = 0;
	private final static int GINGER_MOZC = 1;

	/**
	 * Also the delay between hiding the window and posting the keyboard switch message.
	 */
	private final static int SHOW_WINDOW_RETRY_INTERVAL_MS = 200;
	private final static int SHOW_WINDOW_RETRY_LIMIT = 3;

	// ---[FIELDS]---------------------------------------------------------------------------------

	MozcService mMozcService;

	GingerLatinIMEAdapter mGingerLatinImeAdapter;

	/**
	 * Last configuration seen by onConfigurationChanged; handleSetLatin replays it to the Japanese
	 * service if one exists.
	 */
	Configuration mLastConfiguration = null;

	/**
	 * Set when hideWindow declines to hide; onFinishInputView and onFinishCandidatesView then call
	 * hideWindow again.
	 */
	private boolean iLastKeybaordStoppedOnHidden = false;

	/**
	 * Package of the current editor, empty when unknown; a change between input views sends a
	 * start-session broadcast.
	 */
	private String iPackageName = "";

	/**
	 * True only while super.onConfigurationChanged runs.
	 */
	private boolean iDuringOnConfigurationChanged;

	private int showWindowFailureCount = 0;

	private EditorInfo iEditorInfo;

	/**
	 * Last key code seen by onKeyDown, -1 for none; reset by hideWindow and onFinishInput.
	 */
	private int iLastKeyDownCode = -1;

	private static boolean sReportServiceSessionStart;
	MainHandler iMainHandler = new MainHandler(this);
	private long iTimeMeasure;
	private PowerManager iPowerManager;

	private FrameLayout mCandidatesFrame;

	/**
	 * Time setJapanese started, or 0 when no switch to Japanese is pending.
	 */
	private long iSetJapaneseStartTime;
	private TimeMeasure timeMeasure = new TimeMeasure();

	private static String kbBackgroundLastThemeName = "";

	// Base paddings of the input view, the navigation bar padding is added on top of them
	private int baseB;
	private int baseL;
	private int baseR;
	private int baseT;

	/**
	 * Sets the mode before anything else so setInputView takes the Japanese branch; creates and
	 * initialises the service only when needed, and clearing iSetJapaneseStartTime ends the window
	 * in which start-input callbacks are ignored. The window is hidden and shown again only if
	 * input was requested.
	 */
	protected void handleSetJapanese(Message m) {
		mCurrentActiveKeyboard = GINGER_MOZC;
		if (mMozcService == null) {
			mMozcService = new MozcService();
		}
		if (!mMozcService.isReady()) {
			mMozcService.onCreate(this);
		}
		mMozcView = mMozcService.onCreateInputView();
		iSetJapaneseStartTime = 0;
		setInputView(mMozcView);
		hideWindow();
		if (isShowInputRequested()) {
			showWindow(true);
		}
	}

	/**
	 * On SDK 29 and later, when the selection ends at 0 and the editor's extracted text is empty,
	 * the Latin adapter is told to update its cursor; any failure, including a missing connection,
	 * is caught and printed.
	 */
	@Override
	public void onUpdateCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) {
		super.onUpdateCursorAnchorInfo(cursorAnchorInfo);

		try {
			if (Build.VERSION.SDK_INT >= 29) {
				if (cursorAnchorInfo.getSelectionEnd() == 0 && getCurrentInputConnection() != null && getCurrentInputConnection()
						.getExtractedText(new ExtractedTextRequest(), 0) != null && getCurrentInputConnection()
						.getExtractedText(new ExtractedTextRequest(), 0).text.toString().isEmpty()) {
					mGingerLatinImeAdapter.onUpdateCursor();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onUpdateCursor(Rect newCursor) {
		super.onUpdateCursor(newCursor);
	}

	/**
	 * Sets the Latin mode first so setInputView installs the view's parent container; the adapter
	 * is recreated only if it reports not ready, and the Japanese service gets the last
	 * configuration so it stays current while inactive.
	 */
	protected void handleSetLatin(Message m) {
		mCurrentActiveKeyboard = GINGER_LATIN;
		if (!mGingerLatinImeAdapter.isReady()) {
			mGingerLatinImeAdapter.onCreate(this);
		}

		mGingerView = mGingerLatinImeAdapter.onCreateInputView();
		setInputView(mGingerView);
		setCandidatesView(mGingerLatinImeAdapter.onCreateCandidatesView());
		if (mLastConfiguration != null) {
			if (mMozcService != null) {
				mMozcService.onConfigurationChanged(mLastConfiguration);
			}
		}
		showWindow(true);
		setCandidatesViewShown(true);
	}

	/**
	 * Hides candidates and window now and posts the switch after 200 ms; the recorded start time
	 * makes onStartInput and onStartInputView return early for up to 1000 ms, until
	 * handleSetJapanese clears it.
	 */
	@Override
	public void setJapanese() {
		setCandidatesViewShown(false);
		hideWindow();
		iMainHandler.sendEmptyMessageDelayed(WHAT_SET_JAPANESE, SHOW_WINDOW_RETRY_INTERVAL_MS);
		iSetJapaneseStartTime = System.currentTimeMillis();
	}

	/**
	 * Unlike setJapanese, no start time is recorded, so input callbacks keep running while the
	 * switch is pending.
	 */
	@Override
	public void setLatin() {
		hideWindow();
		iMainHandler.sendEmptyMessageDelayed(WHAT_SET_LATIN, SHOW_WINDOW_RETRY_INTERVAL_MS);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance and KeyboardController must exist before the rest of creation, which relies
		// on them.
		OpenKeyboardCheck.onCreateService();
		long start = System.currentTimeMillis();
		sInstance = this;

		KeyboardController.create(this);

		iPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

		AdvertisingID.init(getApplicationContext());
		try {
			AssetsIndex.init(this);
		} catch (Exception e) {
			Log.e(TAG, "Unable to read the assets index", e);
		}

		startTimeMeasure();
		WPConnector.init(this);
		stopTimeMeasure("Utils.getCurrentProccessName");

		mCurrentActiveKeyboard = GINGER_LATIN;

		startTimeMeasure();

		Object glIMEObject = null;

		// The class named by the ime_class_name string is loaded with its no-argument constructor;
		// any failure is logged and the default adapter is used instead.
		try {
			String str = this.getString(R.string.ime_class_name);
			if (str != null && !str.isEmpty()) {
				Class<?> iMEClass = Class.forName(str);
				glIMEObject = iMEClass.getConstructor().newInstance();
			}
		} catch (Throwable tr) {
			Log.e(TAG, "Specific GingerLatinIME was not found !", tr);
		}

		stopTimeMeasure("new object");
		startTimeMeasure();

		if (glIMEObject == null) {
			Log.w(TAG, "Creating the default ginger keyboard instance (GingerLatinIMEAdapter)");
			glIMEObject = new GingerLatinIMEAdapter();
		}

		stopTimeMeasure("new GingerLatinIMEAdapter()");

		// The loaded class must extend GingerLatinIMEAdapter, otherwise this cast throws
		// ClassCastException and creation fails.
		mGingerLatinImeAdapter = (GingerLatinIMEAdapter) glIMEObject;

		startTimeMeasure();
		mGingerLatinImeAdapter.onCreate(this);

		stopTimeMeasure("mGingerLatinImeAdapter.onCreate()");

		{
			// Emojis are loaded before the two emoji panels are built from them.
			startTimeMeasure();
			EmojisUtils.loadAllEmojis(this);
			stopTimeMeasure("load Normal Emojis");

			startTimeMeasure();
			LatinIME.createEmojiMainPanel(this);
			stopTimeMeasure("Create Normal Emoji Panel");

			startTimeMeasure();
			LatinIME.createEmojiWhatsappMainPanel(this);
			stopTimeMeasure("Create Whatsapp Emoji Panel");
		}

		notifyOnKeyboardStatusChanged();

		// Applies the transparent window settings and caches the candidates frame.
		setWindowAttributes();

		timeMeasure.startTimeMeasure();

		Batch.onServiceCreate(this, true);

		timeMeasure.stopTimeMeasure("Batch.onServiceCreate");

		long duration = System.currentTimeMillis() - start;
		Log.i(TAG, "onCreate() duration " + duration + " ms");
	}

	/**
	 * The Japanese case is never null here, because handleSetJapanese creates the service before
	 * setting that mode; callers dereference the result directly.
	 */
	CombinedInputMethodInterface getActiveKeyboard() {

		switch (mCurrentActiveKeyboard) {
		case GINGER_LATIN:
			return mGingerLatinImeAdapter;

		case GINGER_MOZC:
			return mMozcService;

		default:
			return null;
		}
	};

	@Override
	public void onDestroy() {

		// The open-keyboard check is notified both before and after the superclass teardown.
		OpenKeyboardCheck.onDestoryService();
		super.onDestroy();
		OpenKeyboardCheck.onDestoryService();

		Pref.getPref().savePreferences(this);

		{
			timeMeasure.startTimeMeasure();
			Batch.onServiceDestroy(this);
			timeMeasure.stopTimeMeasure("Batch.onServiceDestroy");
		}

		// The pending selection runnable is cancelled before the keyboard is destroyed so it
		// cannot run afterwards; sInstance is cleared last.
		removeOnUpdateSelectionEvent();
		getActiveKeyboard().onDestroy();
		notifyOnKeyboardStatusChanged();
		WPConnector.releaseInstance();
		KeyboardController.getInstance().destroy();
		sInstance = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The background is flagged for regeneration even when the controller does not exist yet
		// and the rest is skipped.
		needToGenerateThemeDrawable();
		if (!KeyboardController.isCreated()) {
			return;
		}

		// The active keyboard sees the new configuration before the superclass does, and the
		// window attributes are applied again at the end.
		getActiveKeyboard().onConfigurationChanged(newConfig);

		mLastConfiguration = newConfig;
		iDuringOnConfigurationChanged = true;
		super.onConfigurationChanged(newConfig);
		iDuringOnConfigurationChanged = false;

		setWindowAttributes();
	}

	public static void needToGenerateThemeDrawable() {
		sNeedToGenerateThemeDrawable = true;
	}

	@Override
	public void onStartInputView(final EditorInfo attribute, boolean restarting) {
		// A pending switch to Japanese swallows the call entirely, including the open-keyboard
		// events.
		if (isCurrentlySettingJapanese()) {
			return;
		}

		OpenKeyboardCheck.startOpenKeyboardEvent(OpenKeyboardCheck.EventName.onStartInputView);
		final EditorInfo prevInfo = iEditorInfo;
		iEditorInfo = attribute;

		// With the screen off nothing is forwarded; a posted check hides the window if the screen
		// is still off when it runs, and the method returns before the inset handling and the
		// closing event.
		if (!isScreenOn()) {
			iMainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!isScreenOn()) {
						hideWindow();
					}
				}
			});
			return;
		} else {
			// The controller and the active keyboard see the new editor before the superclass
			// does.
			KeyboardController.getInstance().onStartInputView(attribute, restarting);
			getActiveKeyboard().onStartInputView(attribute, restarting);

			super.onStartInputView(attribute, restarting);
			notifyOnKeyboardUsage();
			AppController.getInstance().unsUpdateClientVersion(false);
			String prevPackageName = iPackageName;
			iPackageName = attribute != null && attribute.packageName != null ? attribute.packageName : "";

			// Example: moving from one app's field to another app's field sends a start-session
			// broadcast, while a second field in the same app does not.
			if (!iPackageName.equals(prevPackageName)) {
				BroadcastUtils.sendStartSession(this, true);
			}

			// The theme background is only used under the Latin keyboard; setMainWindowTheme must
			// run first because it creates the view that setBackgroundToMainWindow inserts.
			if (mCurrentActiveKeyboard == GINGER_MOZC) {
				removeBackgroundFromMainWindow();
			} else {
				setMainWindowTheme(this);
				setBackgroundToMainWindow();
			}

			// Schedules a synthetic selection update, skipped for the Japanese keyboard and for
			// restarts.
			considerToPostUpdateSelection(prevInfo, iEditorInfo, restarting);
		}

		// Insets are requested now and again after the view's next layout pass, so the navigation
		// bar padding uses current values.
		if (view != null) {
			ViewCompat.requestApplyInsets(view);
			view.post(() -> ViewCompat.requestApplyInsets(view));
		}

		// On SDK 35 and later the bars are shown and the bottom padding is applied immediately, on
		// the next frame and after 16 and 32 ms, each pass reading the insets current at that
		// time.
		if (Build.VERSION.SDK_INT >= 35) {
			Window win = getWindow().getWindow();
			forceBarsVisible(win);
			View deco = win.getDecorView();
			ViewCompat.requestApplyInsets(deco);
			brutalApplyBottomPad(win);
			deco.post(() -> brutalApplyBottomPad(win));
			deco.postDelayed(() -> brutalApplyBottomPad(win), 16);
			deco.postDelayed(() -> brutalApplyBottomPad(win), 32);
		}

		OpenKeyboardCheck.endOpenKeyboardEvent(OpenKeyboardCheck.EventName.onStartInputView);
	}

	/**
	 * Requires kbBackground to exist already; it is added at index 0 of the content view so it
	 * draws behind the keyboard, and is not added again when it already has that parent.
	 */
	private void setBackgroundToMainWindow() {
		ViewGroup viewGroup = (ViewGroup) sInstance.getWindow().getWindow().getDecorView()
				.findViewById(android.R.id.content);

		if (kbBackground.getParent() == viewGroup) {
			Log.i("start_kb_optimization", "kbBackground has the same parent. prevent set it again.");
			return;
		}

		Log.w("start_kb_optimization", "set the bg again.");
		removeBackgroundFromMainWindow();
		viewGroup.addView(kbBackground, 0);
	}

	private void removeBackgroundFromMainWindow() {
		if (kbBackground != null) {
			ViewUtils.removeFromParent(kbBackground);
		}
	}

	public void lockBackgroundSize() {
		if (kbBackground == null) {
			return;
		}
		kbBackground.lockBackgroundSize();
	}

	public void unlockBackgroundSize() {
		if (kbBackground == null) {
			return;
		}
		kbBackground.unlockBackgroundSize();
	}

	/**
	 * The view is created once and reused; when its bitmap is recycled it rebuilds the drawable
	 * and redraws itself.
	 */
	public static void setMainWindowTheme(final Context context) {
		if (kbBackground == null) {
			kbBackground = new CenterCropNonMeasurableImageView(context);
			kbBackground.setLayoutParams(
					new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
			kbBackground.setOnBitmapRecycled(new Runnable() {

				@Override
				public void run() {
					needToGenerateThemeDrawable();
					setMainWindowTheme(context);
					kbBackground.invalidate();
				}
			});
		}

		KBThemeProps KBThemeProps = ThemeProvider.getSelectedKeyboardThemeProps(context, true);

		// A colour is looked up as an int and then as a colour value; only when both give 0 is the
		// theme image used, so a colour whose value is 0 cannot be chosen this way.
		int backgroundColor = KBThemeProps.optInt("keyboardBackgroundColor", 0);
		if (backgroundColor == 0) {
			backgroundColor = KBThemeProps.optColor("keyboardBackgroundColor", 0);
		}
		if (backgroundColor == 0) {
			kbBackgroundDrawable = generateThemeDrawableOptimized(context);
		} else {
			ColorDrawableWithFilter colorDrawableWithFilter = new ColorDrawableWithFilter();
			colorDrawableWithFilter.setColor(backgroundColor);
			kbBackgroundDrawable = colorDrawableWithFilter;

			Log.i("start_kb_optimization",
					KBThemeProps.getName() + " using color! :)");
		}

		// A non-zero brightness is applied to whichever drawable was chosen, colour or image.
		int keyBoardBrightness = KBThemeProps.optInt("keyboardBackgroundBrightness", 0);
		if (keyBoardBrightness != 0) {
			Utils.changeDrawableContrastBrightness(kbBackgroundDrawable, 1, keyBoardBrightness);
		}

		// The picture may change while the keyboard is shown, so the drawable is set with setDrawable()
		kbBackground.setDrawable(kbBackgroundDrawable);
	}

	/**
	 * Generates the drawable only when the theme's name changes or a new one was requested.
	 */
	private static Drawable generateThemeDrawableOptimized(final Context context) {
		// The cached drawable is returned only when it exists, the theme name is unchanged and no
		// rebuild was requested.
		KBThemeProps KBThemeProps = ThemeProvider.getSelectedKeyboardThemeProps(context, true);

		if (kbBackgroundDrawable != null && kbBackgroundLastThemeName.equals(KBThemeProps.getName())
				&& !sNeedToGenerateThemeDrawable) {
			return kbBackgroundDrawable;
		} else {
			kbBackgroundLastThemeName = KBThemeProps.getName();
			sNeedToGenerateThemeDrawable = false;

			Drawable ret = KBThemeProps
					.getDynamicDrawable(COMBINED_KB_BG_NAME, context);

			// A combined bitmap stored earlier for this theme is reused as long as it has not been
			// recycled.
			if (ret != null && ((BitmapDrawable) ret).getBitmap() != null && ((BitmapDrawable) ret)
					.getBitmap().isRecycled() == false) {
				return ret;
			}

			// The wide variant is used only on large tablets whose screen ratio is at most 1.61.
			boolean useWideDrawable = Utils.isTabletLarge(context) && isAspectSmallerThan(context,
					ASPECT_WIDTH, ASPECT_HEIGHT);

			Drawable backround = KBThemeProps.getDrawable("keyboard_background",
					useWideDrawable, context);

			Drawable correctionPanel = KBThemeProps.getDrawable("correction_panel_background",
					useWideDrawable, context);

			// The correction panel is stacked above the background in one bitmap as wide as the
			// background. Example: a 1080x700 background and a 1080x120 panel give a 1080x820
			// bitmap with the panel at y 0 and the background from y 120. Both drawables must be
			// BitmapDrawables.
			if (correctionPanel != null) {
				Bitmap bmpBackground = ((BitmapDrawable) backround).getBitmap();
				int width = bmpBackground.getWidth();
				int height = bmpBackground.getHeight();

				Bitmap bmpCorrectionPanel = ((BitmapDrawable) correctionPanel).getBitmap();

				Bitmap combined = Bitmap
						.createBitmap(width, height + bmpCorrectionPanel.getHeight(),
								Bitmap.Config.ARGB_8888);
				Canvas comboImage = new Canvas(combined);
				comboImage.drawBitmap(bmpCorrectionPanel, 0f, 0f, null);
				comboImage.drawBitmap(bmpBackground, 0f, bmpCorrectionPanel.getHeight(),
						null);

				// The result is stored as a dynamic drawable and then fetched back through
				// getDrawable, so later calls find it in the cache.
				KBThemeProps.addDynamicDrawable(COMBINED_KB_BG_NAME, context, combined);

				// the source drawables are no longer used, remove them from the cache
				KBThemeProps.removeDrawableFromCache("keyboard_background");
				KBThemeProps.removeDrawableFromCache("correction_panel_background");

				return KBThemeProps.getDrawable(COMBINED_KB_BG_NAME, context);
			} else {
				// Without a correction panel the plain background is returned unchanged.
				return backround;
			}
		}
	}

	/**
	 * Both ratios are long side over short side, so orientation does not matter. Example: 10 and
	 * 16 give 1.6; a 1600x2560 screen gives 1.6 and returns true, a 1080x2400 screen gives about
	 * 2.22 and returns false. Uses the real size of the display.
	 */
	private static boolean isAspectSmallerThan(Context context, double modelAspectWidth,
			double modelAspectHeight) {
		double modelAspect = Math.max(modelAspectWidth, modelAspectHeight) / Math.min(
				modelAspectWidth, modelAspectHeight);
		Display defaultDisplay = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		Point screenDimen = new Point();
		defaultDisplay.getRealSize(screenDimen);
		int screenWidth = screenDimen.x;
		int screenHeight = screenDimen.y;
		double screenAspect = (double) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight);
		if (screenAspect > modelAspect + ASPECT_ERROR_APPROVED) {
			return false;
		} else {
			return true;
		}
	}

	private static Drawable generateThemeDrawable(final Context context) {
		KBThemeProps KBThemeProps = ThemeProvider.getSelectedKeyboardThemeProps(context, true);
		if (kbBackgroundDrawable != null && kbBackgroundLastThemeName.equals(KBThemeProps.getName())
				&& !sNeedToGenerateThemeDrawable) {
			return kbBackgroundDrawable;
		} else {
			kbBackgroundLastThemeName = KBThemeProps.getName();
			sNeedToGenerateThemeDrawable = false;

			boolean useWideDrawable = isAspectSmallerThan(context, ASPECT_WIDTH, ASPECT_HEIGHT);

			Drawable backround = KBThemeProps
					.getDrawable("keyboard_background", useWideDrawable, context);

			Drawable correctionPanel = KBThemeProps
					.getDrawable("correction_panel_background", useWideDrawable, context);

			if (correctionPanel != null) {

				Bitmap bmpBackground = Bitmap.createBitmap(backround.getIntrinsicWidth(),
						backround.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas cvBackground = new Canvas(bmpBackground);
				backround.setBounds(0, 0, cvBackground.getWidth(), cvBackground.getHeight());
				backround.draw(cvBackground);

				int backgroundWidth = cvBackground.getWidth();
				int backgroundHeight = cvBackground.getHeight();

				Bitmap bmpCorrectionPanel = Bitmap.createBitmap(correctionPanel.getIntrinsicWidth(),
						correctionPanel.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas cvCorrectionPanel = new Canvas(bmpCorrectionPanel);
				correctionPanel.setBounds(0, 0, cvCorrectionPanel.getWidth(),
						cvCorrectionPanel.getHeight());
				correctionPanel.draw(cvCorrectionPanel);

				Bitmap combined = Bitmap
						.createBitmap(backgroundWidth, backgroundHeight + cvCorrectionPanel
								.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas comboImage = new Canvas(combined);
				comboImage.drawBitmap(bmpCorrectionPanel, 0f, 0f, null);
				comboImage.drawBitmap(bmpBackground, 0f, bmpCorrectionPanel.getHeight(),
						null);

				bmpBackground.recycle();
				bmpCorrectionPanel.recycle();
				return new BitmapDrawable(context.getResources(), combined);

			} else {
				return backround;
			}
		}
	}

	/**
	 * The new view is kept in view, which the inset padding code changes, and in the active
	 * keyboard's own field, which showSettings reads.
	 */
	@Override
	public View onCreateInputView() {
		OpenKeyboardCheck.startOpenKeyboardEvent(OpenKeyboardCheck.EventName.onCreateInputView);
		View view = getActiveKeyboard().onCreateInputView();
		this.view = view;
		switch (mCurrentActiveKeyboard) {
		case GINGER_LATIN:
			mGingerView = view;
			break;

		case GINGER_MOZC:
			mMozcView = view;
			break;
		default:
			break;
		}

		OpenKeyboardCheck.endOpenKeyboardEvent(OpenKeyboardCheck.EventName.onCreateInputView);
		return this.view;
	}

	/**
	 * Null clears the input view. In Japanese mode a LatinKeyboardBaseView is ignored so it cannot
	 * replace the Japanese view; in Latin mode the view's parent container is installed instead
	 * when there is one.
	 */
	@Override
	public void setInputView(View view) {
		if (view == null) {
			super.setInputView(null);
			return;
		}

		if (mCurrentActiveKeyboard == GINGER_MOZC) {
			if (!(view instanceof LatinKeyboardBaseView)) {
				super.setInputView(view);
			}
			return;
		}

		// the keyboard's container is used as the input view when there is one
		View kb = (View) view.getParent();
		if (kb != null) {
			view = kb;
		}
		// It is detached first because Android throws IllegalStateException when adding a view
		// that already has a parent.
		ViewUtils.removeFromParent(view);
		super.setInputView(view);
	}

	@Override
	public void onFinishInput() {
		OpenKeyboardCheck.onKeyboardClosed();
		// Clearing the last key keeps an old back press from affecting a later hideWindow.
		iLastKeyDownCode = -1;
		KeyboardController.getInstance().onFinishInput();
		getActiveKeyboard().onFinishInput();
		try {
			super.onFinishInput();
		} catch (NullPointerException npe) {
			// empty on purpose
		}
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		OpenKeyboardCheck.onKeyboardClosed();
		super.onFinishInputView(finishingInput);

		// The pending selection runnable is dropped before the controller and keyboard finish, and
		// a hide that was declined earlier is retried.
		removeOnUpdateSelectionEvent();
		KeyboardController.getInstance().onFinishInputView(finishingInput);
		getActiveKeyboard().onFinishInputView(finishingInput);
		if (iLastKeybaordStoppedOnHidden) {
			hideWindow();
		}
		AdvertisingID.getInstance().checkAdTasks();
	}

	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
								  int candidatesStart, int candidatesEnd) {
		iUpdateSelectionBeenCalled = true;
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
		onUpdateSelectionHandler(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
								 candidatesStart, candidatesEnd);
	}

	private boolean iUpdateSelectionBeenCalled;

	/**
	 * Runs only with the screen on, the input view shown and the controller created; a real update
	 * cancels any pending synthetic one. The controller sees it before the active keyboard.
	 */
	private void onUpdateSelectionHandler(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
		if (!isScreenOn()) {
			return;
		}
		if (!isInputViewShown()) {
			return;
		}
		removeOnUpdateSelectionEvent();

		if (!KeyboardController.isCreated()) {
			return;
		}

		KeyboardController.getInstance().onUpdateSelection(oldSelStart, oldSelEnd,
				newSelStart, newSelEnd,
				candidatesStart, candidatesEnd);
		getActiveKeyboard().onUpdateSelection(oldSelStart, oldSelEnd,
				newSelStart, newSelEnd, candidatesStart,
				candidatesEnd);
	}

	@Override
	public View onCreateCandidatesView() {
		OpenKeyboardCheck.startOpenKeyboardEvent(OpenKeyboardCheck.EventName.onCreateCandidatesView);
		// If the active keyboard gives no candidates view, the superclass's is used.
		View candidatesView = getActiveKeyboard().onCreateCandidatesView();
		if (candidatesView == null) {
			candidatesView = super.onCreateCandidatesView();
		}

		OpenKeyboardCheck.endOpenKeyboardEvent(OpenKeyboardCheck.EventName.onCreateCandidatesView);

		// In both orientations the input view gets an insets listener that sets only its bottom
		// padding to the navigation bar inset and keeps the other three sides.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			View inputView = getActiveKeyboard().onCreateInputView();
			ViewCompat.setOnApplyWindowInsetsListener(inputView, (iV, iW) -> {
				int navB = iW.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
				iV.setPadding(iV.getPaddingLeft(), iV.getPaddingTop(),
							  iV.getPaddingRight(), navB);
				return iW; });
			ViewCompat.requestApplyInsets(candidatesView);

		} else {
			View inputView = getActiveKeyboard().onCreateInputView();
			ViewCompat.setOnApplyWindowInsetsListener(inputView, (iV, iW) -> {
				int navB = iW.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
				iV.setPadding(iV.getPaddingLeft(), iV.getPaddingTop(),
							  iV.getPaddingRight(), navB);
				return iW; });
			ViewCompat.requestApplyInsets(candidatesView);
		}

		return candidatesView;
	}

	@Override
	public void onExtractedTextClicked() {
		getActiveKeyboard().onExtractedTextClicked();
		super.onExtractedTextClicked();
	}

	@Override
	public void onExtractedCursorMovement(int dx, int dy) {
		getActiveKeyboard().onExtractedCursorMovement(dx, dy);
		super.onExtractedCursorMovement(dx, dy);
	}

	@Override
	public void hideWindow() {
		// The hide goes through when enough time has passed since the search activity closed and
		// it is not on, or the last key was back, or home was pressed, or iDontStopKeyboard is
		// set. Otherwise the hide is recorded for a later retry. Both paths reset the last key and
		// that flag.
		if ((GingerABSearchActivity.hasEnoughTimePassedAfterClosed() &&
				!GingerABSearchActivity.isSearchActivityOn) ||
				iLastKeyDownCode == KEY_CODE_BACK || GingerABSearchActivity.isHomePressed()
				|| GingerABSearchActivity.iDontStopKeyboard) {
			iLastKeybaordStoppedOnHidden = false;
			GingerABSearchActivity.iDontStopKeyboard = false;
			iLastKeyDownCode = -1;
		} else {
			iLastKeyDownCode = -1;
			iLastKeybaordStoppedOnHidden = true;
			GingerABSearchActivity.iDontStopKeyboard = false;
			return;
		}

		getActiveKeyboard().hideWindow();
		super.hideWindow();
	}

	@Override
	public void onDisplayCompletions(CompletionInfo[] completions) {
		getActiveKeyboard().onDisplayCompletions(completions);
	}

	@Override
	public void onFinishCandidatesView(boolean finishingInput) {
		super.onFinishCandidatesView(finishingInput);
		getActiveKeyboard().onFinishCandidatesView(finishingInput);
		// Retries a hide that hideWindow declined earlier.
		if (iLastKeybaordStoppedOnHidden) {
			hideWindow();
		}
	}

	@Override
	public boolean onEvaluateInputViewShown() {
		// The active keyboard may override the superclass decision, which it receives.
		boolean showInputView = super.onEvaluateInputViewShown();
		return getActiveKeyboard().onEvaluateInputViewShown(showInputView);
	}

	@Override
	public boolean onEvaluateFullscreenMode() {
		// Fullscreen extract mode is never used.
		return false;
	}

	@Override
	public void setCandidatesViewShown(boolean shown) {
		// The active keyboard returns true when it handled the change itself; only otherwise does
		// the superclass act.
		if (!getActiveKeyboard().setCandidatesViewShown(shown)) {
			super.setCandidatesViewShown(shown);
		}
	}

	/**
	 * A BadTokenException, matched by type or by its name in the exception text, is swallowed; any
	 * other RuntimeException is thrown again.
	 */
	public void setCandidatesViewShownSuper(boolean shown) {
		try {
			super.setCandidatesViewShown(shown);
		} catch (RuntimeException ex) {
			if (!(ex instanceof WindowManager.BadTokenException)
					&& !ex.toString().contains("WindowManager$BadTokenException")) {
				throw ex;
			}
		}
	}

	/**
	 * Dumps the state of the service and of the active keyboard.
	 */
	@Override
	public void dump(FileDescriptor fd, PrintWriter fout, String[] args) {
		super.dump(fd, fout, args);
		getActiveKeyboard().dump(fd, fout, args);
	}

	@Override
	public void onComputeInsets(Insets outInsets) {
		super.onComputeInsets(outInsets);
		getActiveKeyboard().onComputeInsets(outInsets);
		// Moves the background's top edge to the content top inset so the image starts where the
		// keyboard content starts.
		if (kbBackground != null) {
			kbBackground.setTop(outInsets.contentTopInsets);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, @SuppressWarnings("NullableProblems") KeyEvent msg) {
		// Recorded before dispatch so hideWindow can tell whether back triggered the hide.
		iLastKeyDownCode = keyCode;

		if (getActiveKeyboard().onKeyDown(keyCode, msg)) {
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public void showWindow(boolean showInput) {
		OpenKeyboardCheck.onKeyboardOpenStarted();
		OpenKeyboardCheck.startOpenKeyboardEvent(OpenKeyboardCheck.EventName.showWindow);
		// With the screen off the window is not shown and the end events are not reported;
		// exceptions from the superclass are swallowed.
		if (!isScreenOn()) {
			return;
		}
		try {
			super.showWindow(showInput);
		} catch (Exception e) {
		}
		OpenKeyboardCheck.endOpenKeyboardEvent(OpenKeyboardCheck.EventName.showWindow);
		OpenKeyboardCheck.onKeyboardOpenedDone();
	}

	private void handleShowWindowFailure(boolean showInput, Throwable e) {
		showWindowFailureCount++;
		if (showWindowFailureCount > SHOW_WINDOW_RETRY_LIMIT) {
			sendShowWindowFailureAlert(false, e);
			throw new RuntimeException(e);
		}
		iMainHandler.postDelayed(() -> showWindow(showInput), SHOW_WINDOW_RETRY_INTERVAL_MS);
	}

	private void sendShowWindowFailureAlert(boolean didSucceed, Throwable e) {
		HashMap<String, String> params = new HashMap<String, String>();
		int i = showWindowFailureCount;
		params.put("tryCount", String.valueOf(i));
		params.put("didSucceed", String.valueOf(didSucceed));
		String msg = e != null ? Utils.getCleanedJsonString(e.getMessage()) : "none";
		params.put("exceptionMessage:", msg);
		SplunkAlert.getInstance().sendAlert("showWindowFailure", params);
	}

	@Override
	public boolean onKeyUp(int keyCode, @SuppressWarnings("NullableProblems") KeyEvent msg) {
		if (getActiveKeyboard().onKeyUp(keyCode, msg)) {
			return true;
		}
		return super.onKeyUp(keyCode, msg);
	}

	@Override
	public void onInitializeInterface() {
		OpenKeyboardCheck.startOpenKeyboardEvent(OpenKeyboardCheck.EventName.onInitializeInterface);
		super.onInitializeInterface();
		getActiveKeyboard().onInitializeInterface();
		OpenKeyboardCheck.endOpenKeyboardEvent(OpenKeyboardCheck.EventName.onInitializeInterface);
	}

	@Override
	public void onBindInput() {
		// Binding runs the superclass first and the keyboard second; unbinding runs them in
		// reverse order.
		OpenKeyboardCheck.startOpenKeyboardEvent(OpenKeyboardCheck.EventName.onBindInput);
		super.onBindInput();
		getActiveKeyboard().onBindInput();
		OpenKeyboardCheck.endOpenKeyboardEvent(OpenKeyboardCheck.EventName.onBindInput);
	}

	@Override
	public void onUnbindInput() {
		getActiveKeyboard().onUnbindInput();
		super.onUnbindInput();
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		// Skipped while a switch to Japanese is pending or the screen is off; the controller is
		// called only if it exists.
		if (isCurrentlySettingJapanese()) {
			return;
		}

		OpenKeyboardCheck.startOpenKeyboardEvent(OpenKeyboardCheck.EventName.onStartInput);
		if (!isScreenOn()) {
			return;
		}
		super.onStartInput(attribute, restarting);
		if (KeyboardController.isCreated()) {
			KeyboardController.getInstance().onStartInput(attribute, restarting);
		}
		getActiveKeyboard().onStartInput(attribute, restarting);
		OpenKeyboardCheck.endOpenKeyboardEvent(OpenKeyboardCheck.EventName.onStartInput);
	}

	/**
	 * Requests insets, then applies the bottom padding now, on the next frame and after 16 and 32
	 * ms; does nothing for a null window.
	 */
	private void brutalBurst(Window win) {
		if (win == null) return;
		View deco = win.getDecorView();
		ViewCompat.requestApplyInsets(deco);
		brutalApplyBottomPad(win);
		deco.post(() -> brutalApplyBottomPad(win));
		deco.postDelayed(() -> brutalApplyBottomPad(win), 16);
		deco.postDelayed(() -> brutalApplyBottomPad(win), 32);
	}

	@Override
	public void onWindowShown() {
		OpenKeyboardCheck.startOpenKeyboardEvent(OpenKeyboardCheck.EventName.onWindowShown);
		super.onWindowShown();
		if (KeyboardController.isCreated()) {
			KeyboardController.getInstance().onWindowShown();
		}
		getActiveKeyboard().onWindowShown();

		if (Build.VERSION.SDK_INT >= 35) {
			Window win = getWindow().getWindow();
			forceBarsVisible(win);
			brutalBurst(win);
		}

		// Event dispatching stays paused while the window is shown and is resumed in
		// onWindowHidden.
		SplunkAlert.getInstance().pauseEventDispatching();
		OpenKeyboardCheck.endOpenKeyboardEvent(OpenKeyboardCheck.EventName.onWindowShown);
	}

	@Override
	public void onWindowHidden() {
		super.onWindowHidden();
		BroadcastUtils.sendKeyboardHidden(getApplicationContext());
		if (mGingerLatinImeAdapter != null) {
			mGingerLatinImeAdapter.closeKeyboardSettingsOnWindowHidden();
		}
		if (KeyboardController.isCreated()) {
			KeyboardController.getInstance().onWindowHidden();
		}
		getActiveKeyboard().onWindowHidden();
		SplunkAlert.getInstance().resumeEventDispatching();

		KeyboardController.isCreated();

		// Restores the base padding, dropping the bottom pad added for the navigation bar.
		if (Build.VERSION.SDK_INT >= 35 && view != null) {
			view.setPadding(baseL, baseT, baseR, baseB);
		}
	}

	@Override
	public AbstractInputMethodImpl onCreateInputMethodInterface() {
		OpenKeyboardCheck.startOpenKeyboardEvent(OpenKeyboardCheck.EventName.onCreateInputMethodInterface);
		// The active keyboard may supply its own implementation; null falls back to the
		// superclass.
		AbstractInputMethodImpl inputMethodImpl = getActiveKeyboard().onCreateInputMethodInterface();
		if (inputMethodImpl == null) {
			inputMethodImpl = super.onCreateInputMethodInterface();
		}
		OpenKeyboardCheck.endOpenKeyboardEvent(OpenKeyboardCheck.EventName.onCreateInputMethodInterface);
		return inputMethodImpl;
	}

	@Override
	public InputConnection getCurrentInputConnection()
	{
		return super.getCurrentInputConnection();
	}

	@Override
	public void showSettings() {
		// The settings dialog always comes from the Latin adapter, anchored to the current
		// keyboard's view.
		View view = (mCurrentActiveKeyboard == GINGER_MOZC) ? mMozcView : mGingerView;

		mGingerLatinImeAdapter.launchKeyboardSettingsDialog(view);
	}

	int mCurrentActiveKeyboard;

	View mMozcView;

	/**
	 * Input view most recently built by onCreateInputView; null until then, and the inset code
	 * skips padding while it is null.
	 */
	View view;

	View mGingerView;

	public static CombinedInputMethodService getInstance() {
		return sInstance;
	}

	public static boolean isServiceCreated() {
		return sInstance != null;
	}

	public void addOnKeyboardUsageListener(OnKeyboardUsageListener onKeyboardUsageListener) {
		mOnKeyboardUsageListeners.add(onKeyboardUsageListener);
	}

	public void removeOnKeyboardUsageListener(OnKeyboardUsageListener onKeyboardUsageListener) {
		mOnKeyboardUsageListeners.remove(onKeyboardUsageListener);
	}

	public static void addOnKeyboardStatusChangedListener(
			OnKeyboardStatusChangedListener onKeyboardStatusChangedListener) {
		// Only a weak reference is kept, so callers must keep the listener reachable themselves.
		mOnKeyboardStatusChangedListener.add(new WeakReference(onKeyboardStatusChangedListener));
	}

	public static void removeOnKeyboardStatusChangedListener(
			OnKeyboardStatusChangedListener onKeyboardStatusChangedListener) {
		mOnKeyboardStatusChangedListener.remove(onKeyboardStatusChangedListener);
		// Removes every entry whose referent is the given listener, duplicates included.
		Iterator<WeakReference<OnKeyboardStatusChangedListener>> it = mOnKeyboardStatusChangedListener
				.iterator();
		while (it.hasNext()) {
			if (it.next().get() == onKeyboardStatusChangedListener) {
				it.remove();
			}
		}
	}

	private void notifyOnKeyboardUsage() {

		// With listeners present, all of them get the same timestamp 250 ms later on the main
		// handler.
		if (mOnKeyboardUsageListeners.size() <= 0) {
			return;
		}
		iMainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				long ts = System.currentTimeMillis();
				for (OnKeyboardUsageListener onKeyboardUsageListener : mOnKeyboardUsageListeners) {
					onKeyboardUsageListener.onKeyboardUsage(ts);
				}
			}
		}, ON_UPDATE_SELECTION_POST_DELAY);
	}

	private void notifyOnKeyboardStatusChanged() {
		// The status report goes out even without listeners; the Latin adapter is only notified
		// inside the posted runnable, so it is skipped when the list is empty.
		AppController.getInstance().unsSendMobileKeyboardStatus();

		if (mOnKeyboardStatusChangedListener.size() <= 0) {
			return;
		}

		iMainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mGingerLatinImeAdapter != null) {
					mGingerLatinImeAdapter.onKeyboardStatusChanged();
				}

				Iterator<WeakReference<OnKeyboardStatusChangedListener>> it = mOnKeyboardStatusChangedListener
						.iterator();
				while (it.hasNext()) {
					// Entries whose listener was collected are removed while iterating.
					OnKeyboardStatusChangedListener listner = it.next().get();
					if (listner == null) {
						it.remove();
					} else {
						listner.onKeyboardStatusChanged();
					}
				}
			}
		}, ON_UPDATE_SELECTION_POST_DELAY);

	}

	private boolean isScreenOn() {
		// Before onCreate obtains the power manager, the screen counts as on.
		return iPowerManager == null || iPowerManager.isScreenOn();
	}

	public static void setBackgroundHeight(int height) {
		// Changes only the height in the layout params; a no-op before the background view exists.
		if (kbBackground != null) {
			kbBackground.getLayoutParams().height = height;
		}
	}

	private void setWindowAttributes() {

		// Makes the window and its decor view transparent so the background view shows through,
		// and caches the candidates frame for isCandidateFrameShown.
		Dialog mFullScreenDialog = getWindow();
		Window mFullScreenWindow = getWindow().getWindow();
		WindowManager.LayoutParams mFullScreenLps = mFullScreenDialog.getWindow().getAttributes();
		ViewUtils.addFlagNoMoveAnimation(mFullScreenLps);
		mFullScreenWindow.setAttributes(mFullScreenLps);
		mFullScreenWindow.setBackgroundDrawable(new ColorDrawable(0));
		ViewUtils.setBackground(mFullScreenWindow.getDecorView(), new ColorDrawable(0));

		mCandidatesFrame = (FrameLayout) mFullScreenWindow.getDecorView()
				.findViewById(android.R.id.candidatesArea);
	}


	@Override
	public void sendDownUpKeyEvents(int keyCode) {
		// Uses the controller's connection, not the superclass's; no connection means nothing is
		// sent. Down and up share the same down time and are flagged as soft keyboard events.
		InputConnection conn = KeyboardController.getInstance().getCurrentInputConnection();
		if (conn == null) {
			return;
		}
		long eventTime = SystemClock.uptimeMillis();
		conn.sendKeyEvent(
				new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0, 0,
						KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
		conn.sendKeyEvent(new KeyEvent(eventTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP,
				keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
	}

	@Override
	public void sendKeyChar(char charCode) {
		switch (charCode) {
		case '\n':
			// Newline tries the editor action first and sends Enter only when no action was
			// performed.
			if (!sendDefaultEditorAction(true)) {
				sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
			}
			break;
		default:
			// Digits map to key codes: '7' gives 7 minus '0' plus KEYCODE_0, i.e. KEYCODE_7. Other
			// characters are committed with the cursor after them.
			if (charCode >= '0' && charCode <= '9') {
				sendDownUpKeyEvents(charCode - '0' + KeyEvent.KEYCODE_0);
			} else {
				InputConnection conn = KeyboardController.getInstance().getCurrentInputConnection();
				if (conn != null) {
					conn.commitText(String.valueOf(charCode), 1);
				}
			}
			break;
		}
	}

	private void considerToPostUpdateSelection(EditorInfo prevInfo, EditorInfo iEditorInfo,
											   boolean restarting) {
		// Only fresh Latin input sessions get the synthetic update.
		if (mCurrentActiveKeyboard == CombinedInputMethodService.GINGER_MOZC) {
			return;
		}
		if (restarting) {
			return;
		}
		postOnUpdateSelectionEvent();
	}

	private void postOnUpdateSelectionEvent() {
		// Cancelling first keeps at most one runnable pending.
		removeOnUpdateSelectionEvent();
		iMainHandler.postDelayed(iOnUpdateSelectionEventRunnable, ON_UPDATE_SELECTION_POST_DELAY);
		iPostingOnUpdateSelectionEvent = true;
	}

	/**
	 * True while the runnable is pending; removeOnUpdateSelectionEvent only touches the handler
	 * when it is set, and the runnable exits when it is cleared.
	 */
	boolean iPostingOnUpdateSelectionEvent;

	Runnable iOnUpdateSelectionEventRunnable = new Runnable() {

		@Override
		public void run() {
			if (!iPostingOnUpdateSelectionEvent) {
				return;
			}
			iPostingOnUpdateSelectionEvent = false;
			if (!KeyboardController.isCreated()) {
				return;
			}
			if (!isInputViewShown()) {
				return;
			}
			// The cursor position stands for both selection ends; -1 means unknown and nothing is
			// sent. Old selection and candidate bounds are passed as -1.
			int newSelStartEnd = KeyboardController.getInstance().getEditingUtils().inquireCursorPos();
			if (newSelStartEnd == -1) {
				return;
			}
			onUpdateSelectionHandler(-1, -1, newSelStartEnd, newSelStartEnd, -1, -1);
		}
	};

	private void removeOnUpdateSelectionEvent() {
		if (iPostingOnUpdateSelectionEvent) {
			iMainHandler.removeCallbacks(iOnUpdateSelectionEventRunnable);
			iPostingOnUpdateSelectionEvent = false;
		}
	}

	public boolean isCandidateFrameShown() {
		return mCandidatesFrame != null && mCandidatesFrame.getVisibility() == View.VISIBLE;
	}

	private void startTimeMeasure() {
	}

	private void stopTimeMeasure(String taskName) {
	}

	@Override
	public void updateFullscreenMode() {
		getActiveKeyboard().updateFullscreenMode();
	}

	/**
	 * True within 1000 ms of setJapanese; once that passes the start time is reset. Example:
	 * started at t, a call at t+400 returns true, a call at t+1200 resets to 0 and returns false.
	 */
	private boolean isCurrentlySettingJapanese() {
		if (iSetJapaneseStartTime != 0) {
			long timeSinceStartedSet = System.currentTimeMillis() - iSetJapaneseStartTime;
			if (timeSinceStartedSet < TIMEOUT_JAPANESE_SETTING_TIME) {
				return true;
			} else {
				iSetJapaneseStartTime = 0;
			}
		}
		return false;
	}

	private void forceBarsVisible(Window win) {
		View deco = win.getDecorView();
		WindowInsetsControllerCompat c = new WindowInsetsControllerCompat(win, deco);
		// Both system and navigation bars are shown, and bars hidden later come back on swipe.
		c.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE);
		int tp = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.navigationBars();
		c.show(tp);
	}

	// Pads the input view's bottom by the largest of the system insets, the navigation bar height and a minimum
	private void brutalApplyBottomPad(Window w) {

		// Each inset type uses only its bottom value, and the navigation bar inset counts even
		// when hidden; without root insets this part is 0.
		WindowInsetsCompat ins = ViewCompat.getRootWindowInsets(w.getDecorView());
		int bot = 0;
		if (ins != null) {
			int navB = ins.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom;
			int gestures = ins.getInsets(WindowInsetsCompat.Type.systemGestures()).bottom;
			int mand = ins.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures()).bottom;
			int tap = ins.getInsets(WindowInsetsCompat.Type.tappableElement()).bottom;
			int notch = ins.getInsets(WindowInsetsCompat.Type.displayCutout()).bottom;
			bot = Math.max(Math.max(navB, gestures), Math.max(Math.max(mand, tap), notch));
		}
		int resId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		int navBarHpx = (resId > 0) ? getResources().getDimensionPixelSize(resId) : 0;
		// The floor is 34 dp on SDK 36 and later, 28 dp otherwise. Example: at density 2.75 the 28
		// dp floor is 77 px, and with a 132 px navigation_bar_height and smaller insets the pad is
		// 132 px, added to baseB.
		int floorDp = (Build.VERSION.SDK_INT >= 36) ? 34 : 28;
		int floorPx = dpToPx(floorDp);
		int bottomPad = Math.max(bot, Math.max(navBarHpx, floorPx));

		if (view != null) {
			view.setPadding(baseL, baseT, baseR, baseB + bottomPad);
		}
	}

	private int dpToPx(int v) {
		// Rounds to the nearest pixel: 28 dp at density 3.0 gives 84 px.
		return Math.round(v * getResources().getDisplayMetrics().density);
	}
}
