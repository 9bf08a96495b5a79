/*
 * Robolectric tests that drive the app's screens from start to finish: custom and chosen keyboard
 * themes, onboarding, e-mail sign-up, sign-in and sign-out, the personal dictionary page,
 * settings, shared text and deep links. Each test builds an activity, clicks its views, takes the
 * next started intent from a shadow to build the following screen, and checks stored preferences
 * or visible views. setUp and tearDown give every test a bound word prediction service and a
 * signed-out user. waitFor runs the main looper until background work has produced the expected
 * state.
 */
package com.evvofen.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.android.app.AppData;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.AssetsIndex;
import com.evvofen.android.internal.wp.WPConnector;
import com.evvofen.android.internal.wp.WPService;
import com.evvofen.android.keyboard.KeyboardHarness;
import com.evvofen.android.keyboard.R;
import com.evvofen.crop.PhotoCropActivity;
import com.flask.colorpicker.ColorPickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Under this runner the framework is simulated on the JVM; the tests move the main looper forward
 * themselves through ShadowLooper.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * The test application, used as the context for Pref, theme lookups and the shadows that
     * record started activities.
     */
    private Application app;
    /**
     * This same intent object is reused by bindWordPrediction(), so the shadow's binding matches
     * the intent the screens bind with.
     */
    private Intent bindWordPrediction;
    /**
     * Holds the service created in setUp; its binder is handed to the shadow, and tearDown
     * destroys it, so each test gets a fresh one.
     */
    private ServiceController<WPService> wordPrediction;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Pref is initialised before AppController, and the Pref.getPref() check below reads what
        // this sets up.
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        if (Pref.getPref().isUserSignedIn())
            AppController.getInstance().signoutUser(); // Pref outlives a test
        // The app's screens run beside the keyboard (the launcher opens them only once it is the
        // default input method), whose start indexes the assets.
        AssetsIndex.init(app);
        // The keyboard's word prediction service, which the theme preview's suggestions bar binds
        // as the keyboard does (see KeyboardHarness).
        bindWordPrediction = new Intent("com.evvofen.android.keyboard.wp_service.ACTION_BIND").setPackage(app.getPackageName());
        // create() runs the service's onCreate before bindWordPrediction() asks it for a binder
        // through onBind.
        wordPrediction = Robolectric.buildService(WPService.class, bindWordPrediction).create();
        // From here on, any bindService call with a matching intent connects to the service
        // created above.
        bindWordPrediction();
        // No main screen of an earlier test stays behind (these screens reach it through
        // MainActivity.getInstance()): one opens and closes.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
    }

    @After
    public void tearDown() {
        // Signing out here as well as in setUp keeps a user signed in by this test out of the next
        // one.
        if (Pref.getPref().isUserSignedIn())
            AppController.getInstance().signoutUser(); // Pref outlives a test
        WPConnector.releaseInstance(); // as the keyboard's end does
        // The service is destroyed only after the connector is released; the next setUp creates a
        // new one.
        wordPrediction.destroy();
    }

    /** A theme made on the create-theme screen from a picked colour becomes the keyboard's
     *  theme, whose colour the keyboard then draws behind its keys; choosing another one on the
     *  themes screen makes that one the keyboard's; a theme made from a gallery picture has the
     *  picture as its background. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customThemeThenChosenTheme() throws Exception {
        // An empty intent opens the screen with no extras.
        CreateThemeActivity create = Robolectric.buildActivity(CreateThemeActivity.class, new Intent()).setup().get();
        // Runs the work the screen posted while it was being set up.
        ShadowLooper.idleMainLooper();
        create.findViewById(R.id.btnColors).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The picker view has no id to look up, so the dialog's view tree is searched for it.
        ColorPickerView wheel = findPicker(picker.getWindow().getDecorView());
        // A view that has not been laid out has zero size; a 400 by 400 layout lets the touch
        // below land on the wheel.
        wheel.layout(0, 0, 400, 400);
        long t = SystemClock.uptimeMillis();
        // A release at x 380, y 200 is near the right edge at mid-height of the 400 by 400 wheel;
        // the test reads back whatever colour this selects rather than assuming one.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 380, 200, 0));
        int picked = wheel.getSelectedColor();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(create).clickMenuItem(R.id.action_go_to_next_page);
        shadowOf(create).clickMenuItem(R.id.action_create_theme);
        // Idles 100 ms of the main clock so delayed work from creating the theme runs before the
        // theme is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        KBThemeProps made = ThemeProvider.getSelectedKeyboardThemeProps(app, true);
        // The first theme made in this test is numbered 1; the one made from a picture below is
        // numbered 2.
        assertEquals("My Theme 1", made.getName());
        assertEquals(picked, made.optInt("keyboardBackgroundColor", 0));
        KeyboardHarness keyboard = new KeyboardHarness();
        // The pixel at (1, 1) is near the keyboard's top-left corner, outside any key, where only
        // the background colour is drawn.
        assertEquals(picked, keyboard.drawnAt(1, 1)); // beside the first key
        KeyboardHarness.stop();
        bindWordPrediction(); // the keyboard's stop ended the one it bound

        KeyboardThemesActivity themes = Robolectric.buildActivity(KeyboardThemesActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = themes.findViewById(R.id.themesRecyclerView);
        // RecyclerView creates its item views only once measured and laid out; at 1080 by 4000
        // both items fit, so getChildAt(0) and getChildAt(1) return views.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        // Two entries are asserted so that child index 1 below exists.
        assertEquals(2, grid.getAdapter().getItemCount());
        // each preview is drawn off the main thread, then shown
        waitFor(() -> grid.getChildAt(1).findViewById(R.id.imageTheme).getVisibility() == View.VISIBLE
                && grid.getChildAt(0).findViewById(R.id.imageTheme).getVisibility() == View.VISIBLE);
        // Entry 1 is the one the two assertions below identify as the default theme: after its
        // click the selection is no longer the made theme, and DEFAULT_THEME is saved.
        grid.getChildAt(1).findViewById(R.id.btnRipple).performClick();
        assertNotEquals(made.getThemeID(), ThemeProvider.getSelectedKeyboardThemeProps(app, true).getThemeID());
        assertEquals(ThemeProvider.DEFAULT_THEME, ThemeProvider.getSavedKeyboardTheme(app));

        create = Robolectric.buildActivity(CreateThemeActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        // The permission is granted before the gallery button is clicked.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        create.findViewById(R.id.btnOpenGallery).performClick();
        // The gallery click starts the crop screen; its intent is kept so the crop's result can be
        // routed back under the same request.
        Intent toCrop = shadowOf(create).getNextStartedActivity();
        // On setup the crop screen starts the system picker, whose intent is read back at the next
        // receiveResult.
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, toCrop).setup().get();
        // the system's picker hands back a red picture
        File red = new File(app.getCacheDir(), "red.png");
        // A 40 by 40 picture filled with pure red, written as a lossless PNG into the cache
        // directory.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(red)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file's URI to the crop screen as the picker's successful result.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
        // Forwards the crop screen's result code and data to the create screen under the intent
        // that started the crop, so that screen can match the result to its request.
        shadowOf(create).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(create).clickMenuItem(R.id.action_go_to_next_page);
        shadowOf(create).clickMenuItem(R.id.action_create_theme);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        KBThemeProps fromPicture = ThemeProvider.getSelectedKeyboardThemeProps(app, true);
        assertEquals("My Theme 2", fromPicture.getName());
        Bitmap background = ((BitmapDrawable) fromPicture.getDrawable("keyboard_background", app)).getBitmap();
        // Reads the centre pixel of the stored background.
        int middle = background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
        // The bounds (red above 240, green and blue below 16) leave room for small colour changes
        // from scaling; the pixel's hex value is the failure message.
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 240 && Color.green(middle) < 16 && Color.blue(middle) < 16);
    }

    /** Onboarding creates the anonymous user, leads to enabling the keyboard, then to choosing
     *  it, then to customizing, whose continue leads to sign-up; skipping it opens the main screen. */
    @Test
    public void onboardingLeadsThroughItsSteps() {
        OnBoardingActivityV2 onboarding = Robolectric.buildActivity(OnBoardingActivityV2.class).setup().get();
        // Creating the anonymous user happens in the background, so the test waits for it before
        // using the screen.
        waitFor(() -> AppController.getInstance().isUserProvisioned());
        onboarding.findViewById(R.id.btnEnableKeyboard).performClick();
        // The enable button opens the system's input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(onboarding).getNextStartedActivity().getAction());

        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reports the keyboard as enabled, as if the user had switched it on in those settings.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                "com.evvofen.android.keyboard", "com.evvofen.android.keyboard.GingerLatinIMEAdapter", "Ginger", null)));
        // Regaining window focus stands for returning from the settings screen.
        onboarding.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        // Making the keyboard the default input method is what moves onboarding on to customizing.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.evvofen.android.keyboard/com.evvofen.android.keyboard.GingerLatinIMEAdapter");
        // Lets up to one second of delayed main-thread work run, after which the customize screen
        // has been started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent customize = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(CustomizeKeyboardActivityV2.class.getName(), customize.getComponent().getClassName());

        CustomizeKeyboardActivityV2 personalize = Robolectric.buildActivity(CustomizeKeyboardActivityV2.class, customize).setup().get();
        personalize.findViewById(R.id.btnContinueButton).performClick();
        Intent signup = shadowOf(personalize).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), signup.getComponent().getClassName());

        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class, signup).setup().get();
        signin.findViewById(R.id.btnSkipp).performClick();
        // Robolectric records started activities on the application, so reading them through
        // personalize's shadow returns the intent the sign-in screen started.
        assertEquals(MainActivity.class.getName(), shadowOf(personalize).getNextStartedActivity().getComponent().getClassName());
    }

    /** An e-mail sign-up from the app's settings (the main screen's navigation list, the keyboard never
     *  started) stores the user; the settings' Sign out clears it and shows Login at once; a wrong password
     *  is refused with the code's message; the right one signs in. */
    @Test
    public void emailSignUpSignInSignOut() {
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class).setup(); // as the launcher's Open
        MainActivity main = opened.get();
        // The navigation button has no id; it is found as the toolbar's ImageButton child.
        ViewGroup toolbar = main.findViewById(R.id.main_fragment_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick(); // navigation
        // Picks the settings entry from the popup the navigation button opened.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.tool_settings, 0);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btnLogin).performClick();
        Intent register = shadowOf(main).getNextStartedActivity();
        assertEquals(SigninActivityPopupPhoneStyle.class.getName(), register.getComponent().getClassName());
        signUp(Robolectric.buildActivity(SigninActivityPopupPhoneStyle.class, register).setup().get(), "reader@mail.example", "secret7");
        assertTrue(Pref.getPref().isUserSignedIn());
        assertEquals("reader@mail.example", Pref.getPref().getUserEmail());

        // Pausing and resuming stands for returning from the sign-up screen, so the settings show
        // the signed-in state.
        opened.pause().resume(); // back from the sign-up screen
        assertEquals(View.VISIBLE, main.findViewById(R.id.settings_logoutButton).getVisibility());
        main.findViewById(R.id.settings_logoutButton).performClick();
        // Sign out takes effect at once, without waiting for the looper.
        assertFalse(Pref.getPref().isUserSignedIn());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.settings_logoutButton).getVisibility());

        SigninActivity signin = signIn("reader@mail.example", "wrong-one");
        // The refusal arrives after the server answers, so the test waits for a dialog to appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string.error_message_unauthorized_access_exception),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // After a refusal the sign-in screen stays open.
        assertFalse(signin.isFinishing());
        assertFalse(Pref.getPref().isUserSignedIn());

        signin = signIn("reader@mail.example", "secret7");
        // On success the screen finishes; waitFor fails the test if that takes longer than its
        // limit.
        waitFor(signin::isFinishing);
        assertTrue(Pref.getPref().isUserSignedIn());
    }

    /** Done on the password keyboard signs in as the button does: not before the terms are agreed to. */
    @Test
    public void passwordDoneWaitsForTheTerms() {
        // An account is made first and then signed out, so the sign-in below has a user to match.
        signUp("keeper@mail.example", "secret9");
        AppController.getInstance().signoutUser();
        // The start-with-signin extra opens the sign-in form directly.
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class,
                new Intent().putExtra("start-with-signin", true)).setup().get();
        ((EditText) signin.findViewById(R.id.txtEmail)).setText("keeper@mail.example");
        EditText password = signin.findViewById(R.id.txtPassword);
        password.setText("secret9");
        // Done is pressed while the terms box is still unchecked.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The loading layout not being visible shows that no sign-in request started.
        assertNotEquals(View.VISIBLE, signin.findViewById(R.id.layoutLoading).getVisibility()); // no request went out
        ((CheckBox) signin.findViewById(R.id.checkboxAgreeToTermsAndPrivacy)).setChecked(true);
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(signin::isFinishing);
        assertTrue(Pref.getPref().isUserSignedIn());
    }

    /** The sign-up that customizing leads to, turned (made anew) before the user signs up, still
     *  leads on to the main screen. */
    @Test
    public void signUpAfterATurnOfTheScreenLeadsOn() {
        // A device account is registered before the sign-in screen opens.
        shadowOf(AccountManager.get(app)).addAccount(new Account("turner@mail.example", "com.google")); // the phone's account
        CustomizeKeyboardActivityV2 personalize = Robolectric.buildActivity(CustomizeKeyboardActivityV2.class,
                new Intent().putExtra("enable-skip-button", false)).setup().get(); // as onboarding opens it
        personalize.findViewById(R.id.btnContinueButton).performClick();
        ActivityController<SigninActivity> opened = Robolectric.buildActivity(SigninActivity.class,
                shadowOf(personalize).getNextStartedActivity()).setup();
        // recreate() destroys and rebuilds the activity from its saved state; opened.get() returns
        // the new instance from here on.
        opened.recreate();
        signUp(opened.get(), "turner@mail.example", "secret6");
        // The shared record of started activities lets personalize's shadow return what the
        // recreated screen started.
        assertEquals(MainActivity.class.getName(), shadowOf(personalize).getNextStartedActivity().getComponent().getClassName());
    }

    /** The sign-in screen's e-mail button first shows the terms disclosure; the screen turned
     *  (made anew) while it shows, it stays, and agreeing to it opens the e-mail sign-in. */
    @Test
    public void disclosureOutlivesATurnOfTheScreen() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("reader@mail.example", "com.google")); // the phone's account
        ActivityController<SigninActivity> opened = Robolectric.buildActivity(SigninActivity.class, new Intent()).setup();
        // The e-mail button shows the terms disclosure dialog.
        opened.get().findViewById(R.id.register_mail).performClick();
        ShadowLooper.idleMainLooper();
        // The screen is rebuilt while the disclosure is showing.
        opened.recreate();
        ShadowLooper.idleMainLooper();
        // The latest dialog is the one shown by the rebuilt screen.
        Dialog disclosure = ShadowDialog.getLatestDialog();
        assertTrue(disclosure.isShowing());
        ((CheckBox) disclosure.findViewById(R.id.checkboxAgreeToTermsAndPrivacy)).setChecked(true);
        disclosure.findViewById(R.id.agreeButton).performClick();
        // Agreeing opens the e-mail form in place of the sign-in options.
        assertEquals(View.VISIBLE, opened.get().findViewById(R.id.connectWithEmailLayout).getVisibility());
        assertEquals(View.GONE, opened.get().findViewById(R.id.signInOptionsLayout).getVisibility());
    }

    /** Back from the e-mail form, by its own back button or the system's, shows the sign-in options again. */
    @Test
    public void backFromTheEmailFormShowsTheOptions() {
        // Runs the same steps with the sign-in screen opened both ways: without and with
        // start-with-signin.
        for (boolean startWithSignIn : new boolean[] {false, true}) {
            SigninActivity signin = Robolectric.buildActivity(SigninActivity.class,
                    new Intent().putExtra("start-with-signin", startWithSignIn)).setup().get();
            signin.findViewById(R.id.register_firstLineText).performClick();
            // The form's own back button.
            signin.findViewById(R.id.btnBack).performClick();
            assertEquals(View.VISIBLE, signin.findViewById(R.id.signInOptionsLayout).getVisibility());
            signin.findViewById(R.id.register_firstLineText).performClick();
            // The system back.
            signin.onBackPressed();
            assertEquals(View.VISIBLE, signin.findViewById(R.id.signInOptionsLayout).getVisibility());
            assertNotEquals(View.VISIBLE, signin.findViewById(R.id.connectWithEmailLayout).getVisibility());
        }
    }

    /** A signed-in user's personal dictionary opens as a web page of the user's account. */
    @Test
    public void personalDictionaryPage() {
        // Signs up first, so a signed-in user's dictionary opens.
        signUp("writer@mail.example", "secret8");
        // Opened from the application context, so the started activity is read from the
        // application's shadow.
        AppUtils.openPersonalDictionaryScreen(app, "test", false);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalDictionaryActivity.class.getName(), opened.getComponent().getClassName());
        PersonalDictionaryActivity dictionary = Robolectric.buildActivity(PersonalDictionaryActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        WebView page = dictionary.findViewById(R.id.webView);
        // The page loaded is the controller's personal dictionary URL for the signed-in user.
        assertEquals(AppController.getInstance().getPersonalDictionaryUrl(), shadowOf(page).getLastLoadedUrl());
    }

    /** The settings screen opens for the app's settings command; a dialect picked there is
     *  stored and shown. */
    @Test
    public void settingsStoreThePickedDialect() {
        // The settings command is passed in the intent, as the app sends it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("cmd", Definitions.APP_CMD_OPEN_SETTINGS)).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btnDialect).performClick();
        ListView dialects = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Position 1 is the list's second item, which the assertions below show is stored as UK.
        dialects.performItemClick(null, 1, 1);
        assertEquals("UK", AppData.getInstance().loadDialectLang(main));
        assertEquals(app.getString(R.string.lbl_english_uk),
                ((TextView) main.findViewById(R.id.tvSelectedDialectOption)).getText().toString());
    }

    /** Text shared to the app opens the main screen's editor with it; a spelling-book deep link
     *  opens that page, whose banner leads to enabling the keyboard. */
    @Test
    public void sharedTextAndDeepLinkOpenTheirScreens() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Shared words")).setup().get();
        // The share screen finishes as soon as it has handed the text on.
        assertTrue(share.isFinishing());
        // The main screen is built from the intent the share screen started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Shared words", AppData.getInstance().getCurrentText());

        ShareActivity link = Robolectric.buildActivity(ShareActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gingerpage://spelling-book"))).setup().get();
        // The deep link opens the spelling-book screen through the same share activity.
        Intent opened = shadowOf(link).getNextStartedActivity();
        assertEquals(SpellingBookActivity.class.getName(), opened.getComponent().getClassName());
        SpellingBookActivity book = Robolectric.buildActivity(SpellingBookActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("http://www.spellingsite.example/spelling-book?media=android",
                shadowOf((WebView) book.findViewById(R.id.webView)).getLastLoadedUrl());
        book.findViewById(R.id.banner).performClick();
        // The banner's started activity is read through main's shadow, since started activities
        // are recorded on the application.
        assertEquals(OnBoardingActivityV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Signs up from a sign-in screen opened with no extras.
     */
    private void signUp(String email, String password) {
        signUp(Robolectric.buildActivity(SigninActivity.class, new Intent()).setup().get(), email, password);
    }

    /**
     * Opens the e-mail form, fills in both fields, agrees to the terms and submits, then waits for
     * the screen to finish.
     */
    private void signUp(SigninActivity signup, String email, String password) {
        signup.findViewById(R.id.register_firstLineText).performClick();
        ((EditText) signup.findViewById(R.id.txtEmailReg)).setText(email);
        ((EditText) signup.findViewById(R.id.txtPasswordReg)).setText(password);
        ((CheckBox) signup.findViewById(R.id.checkboxAgreeToTermsAndPrivacy)).setChecked(true);
        signup.findViewById(R.id.btnSignIn).performClick();
        waitFor(signup::isFinishing);
    }

    /**
     * Submits the sign-in form but does not wait, so callers can check either a refusal or a
     * success.
     */
    private SigninActivity signIn(String email, String password) {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class,
                new Intent().putExtra("start-with-signin", true)).setup().get();
        ((EditText) signin.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) signin.findViewById(R.id.txtPassword)).setText(password);
        ((CheckBox) signin.findViewById(R.id.checkboxAgreeToTermsAndPrivacy)).setChecked(true);
        signin.findViewById(R.id.btnSignIn).performClick();
        return signin;
    }

    /**
     * Registers the service's binder for the bind intent; it is called again after
     * KeyboardHarness.stop() ended the binding the keyboard made.
     */
    private void bindWordPrediction() {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindWordPrediction,
                new ComponentName(app, WPService.class), wordPrediction.get().onBind(bindWordPrediction));
    }

    /**
     * Repeats idling the main looper and sleeping 20 ms until the condition holds or 15 s of
     * wall-clock time pass; the sleeps let background threads post their results. A condition
     * already true returns at the final check without looping.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // An interrupt ends the waiting early; the final check still decides the outcome.
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        // The condition is checked once more after the loop, so a timeout fails with this message.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Depth-first search of the view tree; returns the first ColorPickerView met in child order,
     * or null if there is none.
     */
    private static ColorPickerView findPicker(View v) {
        if (v instanceof ColorPickerView) return (ColorPickerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ColorPickerView found = findPicker(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
