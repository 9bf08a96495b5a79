/*
 * Drives the keyboard service through a full input session. The constructor binds the word
 * prediction service, opens an editor in a new activity, creates the keyboard service, starts
 * input on the editor and shows its window, in that order. Tests set sEditorPackage and
 * sEditorInputType before construction, then call type, tap, swipe or pick. Each of these ends in
 * afterInput, which runs posted work, reports selection changes through the session and waits in
 * real time so other threads can answer. Suggestions, pixel colours and screenshots are read from
 * the keyboard's window, and stop() must run after each test to destroy both services and reset
 * the statics.
 */
package com.evvofen.android.keyboard;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodSession;
import android.widget.EditText;

import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.automation.ComponentViewsProvider;
import com.evvofen.android.internal.controller.automation.ViewRef;

import org.draterio.pckeyboard.Keyboard;
import org.draterio.pckeyboard.LatinKeyboardView;
import org.draterio.pckeyboard.R;
import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Plays the system's part for the keyboard under Robolectric: creates the keyboard service named
 * in the manifest, binds it to an editor of an activity, starts input and shows the keyboard
 * window, then sends touches to the keyboard view and reports the editor's selection changes to
 * the service, as InputMethodManager does on a device.
 */
public final class KeyboardHarness {

    /**
     * Loaded by name through reflection, so the tests compile when the class is absent and are
     * skipped instead of failing.
     */
    static final String SERVICE = "com.evvofen.android.keyboard.GingerLatinIMEAdapter";
    static final String WP_SERVICE = "com.evvofen.android.internal.wp.WPService";
    /**
     * The bind intent's action; the registered binder is returned only for an intent equal to the
     * one built with it.
     */
    static final String WP_BIND_ACTION = "com.evvofen.android.keyboard.wp_service.ACTION_BIND";

    final Activity activity;
    final EditText editor;
    final InputMethodService service;
    final LatinKeyboardView keyboardView;
    /**
     * Reports the editor's selection changes to the service after each input.
     */
    private final InputMethodSession session;
    private final ServiceController<? extends InputMethodService> controller;
    /** The keyboard a test started, stopped by {@link #stop()} when the test ends. */
    private static KeyboardHarness sRunning;
    private static ServiceController<? extends Service> sWordPrediction;
    /**
     * The selection last reported to the service; both start at 0, matching the empty editor.
     */
    private int selStart, selEnd;
    /** The app whose editor the next keyboard serves: the test's own app when null (reset by stop()). */
    static String sEditorPackage;
    /** The editor's input type for the next keyboard: a capitalised text field when 0 (reset by stop()). */
    static int sEditorInputType;

    /** The service's class; the calling test is skipped while the keyboard service is not in the build. */
    static Class<? extends InputMethodService> serviceClass() {
        try {
            // On a missing class, Assume.assumeNoException throws AssumptionViolatedException, so
            // JUnit marks the test skipped and the null return is never reached.
            return Class.forName(SERVICE).asSubclass(InputMethodService.class);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("keyboard service not in the build yet", e);
            return null;
        }
    }

    public KeyboardHarness() throws Exception {
        // Runs before the keyboard service exists, so its binder is already registered when the
        // keyboard binds.
        bindWordPredictionService();
        // the user has let the keyboard read contacts (else its bar asks for that first)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new EditText(activity);
        // Zero means unset and falls back to a text field that capitalises sentences.
        editor.setInputType(sEditorInputType != 0 ? sEditorInputType
                : android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        activity.setContentView(editor);
        editor.requestFocus();

        // Recorded before the service is built, so stop() can find this instance.
        sRunning = this;
        controller = Robolectric.buildService(serviceClass());
        service = controller.create().get();
        EditorInfo info = new EditorInfo();
        InputConnection ic = remote(editor.onCreateInputConnection(info));
        info.packageName = sEditorPackage != null ? sEditorPackage : activity.getPackageName();
        info.fieldId = editor.getId();

        InputMethod im = service.onCreateInputMethodInterface();
        IBinder token = new Binder();
        // the window token the system would give to the keyboard's window
        Method setToken = service.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(service.getWindow(), token);
        // The binding carries this process's uid and pid, since editor and keyboard share the test
        // process.
        im.bindInput(new InputBinding(ic, token, android.os.Process.myUid(), android.os.Process.myPid()));
        im.startInput(ic, info);
        session = service.onCreateInputMethodSessionInterface();
        // the system's call (an IME's own showSoftInput is refused): flags, result, show token, stats token
        for (Method show : im.getClass().getMethods()) {
            // Looked up by name, so if this SDK's InputMethod has no such method, no call is made
            // and the keyboard is never shown.
            if (show.getName().equals("showSoftInputWithToken")) {
                show.invoke(im, InputMethod.SHOW_EXPLICIT, null, new Binder(), null);
            }
        }
        // the system then makes the shown keyboard window visible on the screen
        service.getWindow().getWindow().getDecorView().setVisibility(View.VISIBLE);
        // Runs the work posted while showing, so the keyboard view is laid out before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        // Null if the shown layout has no view with this id, and every touch would then fail.
        keyboardView = service.getWindow().getWindow().getDecorView()
                .findViewById(R.id.LatinkeyboardBaseView);
    }

    /**
     * The editor's connection as the system hands it to the keyboard: a call from one of the
     * keyboard's own threads runs on the editor's thread, and the caller waits for its answer.
     */
    private static InputConnection remote(final InputConnection editorConnection) {
        final Handler editorThread = new Handler(Looper.getMainLooper());
        return (InputConnection) Proxy.newProxyInstance(InputConnection.class.getClassLoader(),
                new Class<?>[] {InputConnection.class}, (proxy, method, args) -> {
                    Callable<Object> call = () -> method.invoke(editorConnection, args);
                    // On the main thread the call runs at once, because posting and waiting there
                    // would block the very looper that must run the task.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        return call.call();
                    }
                    FutureTask<Object> task = new FutureTask<Object>(call);
                    editorThread.post(task);
                    // The waiting thread depends on the main looper being idled, as settle() does;
                    // if it is not, the call fails with a timeout after 5 seconds.
                    return task.get(5, TimeUnit.SECONDS);
                });
    }

    /**
     * What the system does when the keyboard binds its word prediction service: the service is
     * created in the keyboard's process, whose preferences the keyboard has set up first, and its
     * binder is handed to the keyboard's connection.
     */
    private static void bindWordPredictionService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends Service> wpClass;
        try {
            wpClass = Class.forName(WP_SERVICE).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("word prediction service not in the build yet", e);
            return;
        }
        Pref.init(app);
        Intent bind = new Intent(WP_BIND_ACTION).setPackage(app.getPackageName());
        sWordPrediction = Robolectric.buildService(wpClass, bind).create();
        Service wp = sWordPrediction.get();
        // Registers the binder onBind returned, so a bindService with an equal intent connects to
        // this service.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, wpClass), wp.onBind(bind));
    }

    /** Stops the running keyboard as the system does when it switches input methods (call after each test). */
    public static void stop() {
        // The statics are reset even when no keyboard ran, so the next test starts with the
        // default editor.
        sEditorPackage = null;
        sEditorInputType = 0;
        if (sRunning != null) {
            sRunning.controller.destroy();
            sRunning = null;
            // its last client gone, the system stops the word prediction service too
            sWordPrediction.destroy();
        }
    }

    String text() {
        return editor.getText().toString();
    }

    /** Taps the key of each character (letters, space, '.'...) of the text. */
    void type(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Lower-cased because keys are matched by lower-case character codes; a capital comes
            // from the editor's sentence capitalisation or a shift tap.
            tap(keyFor(Character.toLowerCase(text.charAt(i))));
        }
    }

    /** Taps the key with this code (Keyboard.KEYCODE_SHIFT, KEYCODE_DELETE, KEYCODE_MODE_CHANGE ...). */
    void tap(int code) {
        tap(keyFor(code));
    }

    private void tap(Keyboard.Key key) {
        long t = SystemClock.uptimeMillis();
        // A 60 ms press, down and up at the key's centre.
        touch(MotionEvent.ACTION_DOWN, key, t, t);
        touch(MotionEvent.ACTION_UP, key, t, t + 60);
        afterInput();
    }

    /** Draws a finger over the keys of the letters, 100 ms on each. */
    void swipe(String letters) {
        // For "cat": down on c at t, moves onto a at t+100 and onto t at t+200, then up on t at
        // t+300.
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, keyFor(letters.charAt(0)), t, t);
        for (int i = 1; i < letters.length(); i++) {
            touch(MotionEvent.ACTION_MOVE, keyFor(letters.charAt(i)), t, t + 100L * i);
        }
        touch(MotionEvent.ACTION_UP, keyFor(letters.charAt(letters.length() - 1)), t, t + 100L * letters.length());
        afterInput();
    }

    private void touch(int action, Keyboard.Key key, long down, long at) {
        // The key's bounds are used as keyboard-view coordinates, and its centre is touched.
        MotionEvent me = MotionEvent.obtain(down, at, action, key.x + key.width / 2f, key.y + key.height / 2f, 0);
        keyboardView.dispatchTouchEvent(me);
        me.recycle();
    }

    Keyboard.Key keyFor(int code) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            // Returns the first key whose primary code matches; alternate codes are not searched.
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code + " on the shown layout");
    }

    /**
     * Runs what the key posted, reports the editor's new selection to the service and lets the
     * word prediction (which answers from its own thread) reply.
     */
    void afterInput() {
        settle();
        Editable text = editor.getText();
        int newStart = editor.getSelectionStart(), newEnd = editor.getSelectionEnd();
        // Reported only when the selection moved, giving old and new ends plus the composing span,
        // which is -1 at both ends when there is none.
        if (newStart != selStart || newEnd != selEnd) {
            session.updateSelection(selStart, selEnd, newStart, newEnd,
                    BaseInputConnection.getComposingSpanStart(text), BaseInputConnection.getComposingSpanEnd(text));
            selStart = newStart;
            selEnd = newEnd;
        }
        // The second settle lets the service's reaction to the update, and any reply from word
        // prediction, run.
        settle();
    }

    private static void settle() {
        // Ten rounds of 20 ms, about 200 ms of both looper and wall time; the final idle runs
        // whatever the last sleep let in.
        for (int i = 0; i < 10; i++) {
            // the keyboard's clock moves on with the real one: its delayed posts run
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                // Real sleeps let other threads post their results, and calls waiting in the
                // proxied connection are run by the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of losing it.
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A word shown in the suggestions bar and the view that draws it. */
    static final class Shown {
        final String text;
        final View view;
        /**
         * In screen coordinates, which pick converts by subtracting the view's screen position.
         */
        final Rect rect;

        Shown(String text, View view, Rect rect) {
            this.text = text;
            this.view = view;
            this.rect = rect;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * The words shown in the keyboard's suggestions bar, as its views report them to the app's
     * automation (ComponentViewsProvider: screen rectangle and text of each word).
     */
    List<Shown> suggestions() {
        List<Shown> out = new ArrayList<Shown>();
        // Only the candidates area of the keyboard window is searched.
        collect(service.getWindow().getWindow().getDecorView().findViewById(android.R.id.candidatesArea), out);
        return out;
    }

    private static void collect(View view, List<Shown> out) {
        // A hidden view is skipped together with its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only active providers with a list count; their words are added in list order, and empty
        // texts are dropped.
        if (view instanceof ComponentViewsProvider && ((ComponentViewsProvider) view).isActive()
                && ((ComponentViewsProvider) view).getComponentViews() != null) {
            for (ViewRef ref : ((ComponentViewsProvider) view).getComponentViews()) {
                if (ref.text != null && ref.text.length() > 0) {
                    out.add(new Shown(ref.text, view, ref.rect));
                }
            }
        }
        // Recursion continues into a provider's children too, so the result is in depth-first
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps a shown word. */
    void pick(Shown word) {
        int[] at = new int[2];
        word.view.getLocationOnScreen(at);
        // Converts screen to view coordinates: a word centred at (150, 900) on a view placed at
        // (100, 850) is touched at (50, 50).
        float x = word.rect.exactCenterX() - at[0], y = word.rect.exactCenterY() - at[1];
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        word.view.dispatchTouchEvent(down);
        down.recycle();
        MotionEvent up = MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0);
        word.view.dispatchTouchEvent(up);
        up.recycle();
        afterInput();
    }

    /** The colour that the keyboard's window draws at this point of the keyboard view. */
    public int drawnAt(int x, int y) {
        View ime = service.getWindow().getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(ime.getWidth(), ime.getHeight(), Bitmap.Config.ARGB_8888);
        ime.draw(new Canvas(bitmap));
        int[] at = new int[2];
        keyboardView.getLocationInWindow(at);
        // x and y are offsets into the keyboard view, shifted by its position in the window to
        // index the bitmap.
        return bitmap.getPixel(at[0] + x, at[1] + y);
    }

    /** Saves the editor's screen with the keyboard window under it as a PNG. */
    File screenshot(String name) throws IOException {
        View top = activity.getWindow().getDecorView();
        View ime = service.getWindow().getWindow().getDecorView();
        // The wider of the two views is used, so neither is cut.
        int width = Math.max(top.getWidth(), ime.getWidth());
        // the keyboard's window ends where its input area ends; the system shows it at the screen's foot
        View input = ime.findViewById(android.R.id.inputArea);
        int bottom = input.getHeight();
        // Adds the tops of the input area and of each parent up to the decor view, giving the
        // input area's bottom edge in the window; for example, a height of 500 at top 300 gives
        // 800.
        for (View v = input; v != ime; v = (View) v.getParent()) {
            bottom += v.getTop();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, top.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        top.draw(canvas);
        // Shifts the keyboard so that edge meets the bottom of the activity's screen: with a
        // screen 1920 tall and a bottom of 800, it draws from 1120.
        canvas.translate(0, top.getHeight() - bottom);
        // Anything below the input area is clipped away.
        canvas.clipRect(0, 0, width, bottom);
        ime.draw(canvas);
        // The folder comes from the screenshots.dir system property, else target/screenshots, and
        // is created if missing.
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void setPreference(Context context, String key, boolean value) {
        // commit() writes synchronously, so the value is stored before this method returns.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
