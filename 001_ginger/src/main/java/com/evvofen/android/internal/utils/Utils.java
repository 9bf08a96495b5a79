/*
 * Static helpers for an Android app. They cover string checks, alert dialogs and toasts, keyboard
 * and screen measurement, feedback email and share intents, process and task queries, stream
 * copying, device-class detection, JSON list conversion and color math. All members are static,
 * and the only mutable state is the cached device type and the public log file name. The feedback
 * path builds a device summary with showDetailsAboutUser. It can also write logcat output to a
 * cache file after a permission round trip through askForPermission, and then hands a mail chooser
 * to sendFeedback. Device-class decisions flow from isTabletLarge and getScreenInches into
 * isPhablet, the orientation helpers and getDeviceType.
 */
package com.evvofen.android.internal.utils;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activities.RateUsActivity;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.view.LaunchFacebookAppInviteActivity;
import com.evvofen.android.internal.view.PermissionActivity;
import com.evvofen.android.internal.view.PermissionResult;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.text.BreakIterator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Log tag used by sendFeedbackWithLogs when attaching the log fails and by
     * printCurrentThreads.
     */
    private static final String TAG = Utils.class.getSimpleName();
    final static boolean DBG = false;

    /**
     * Durations in milliseconds, each built from the previous one: MINUTE is 60 SECONDs, HOUR is
     * 60 MINUTEs, DAY is 24 HOURs and WEEK is 7 DAYs; WEEK, at about 605 million, still fits in an
     * int.
     */
    public static final int SECOND = 1000;
    public static final int MINUTE = 60000;
    public static final int HOUR = 3600000;
    public static final int DAY = 86400000;
    public static final int WEEK = 604800000;


/** This length in bytes falls in the boolean data type*/
    public static final int SIZEOF_BOOL = Byte.SIZE/Byte.SIZE;
/** This length in bytes falls in the char data type*/
    public static final int SIZEOF_CHAR = Character.SIZE/Byte.SIZE;
/** This length in bytes falls in the int data type*/
    public static final int SIZEOF_INT = Integer.SIZE/Byte.SIZE;
/** This length in bytes falls in the referance data type*/
    public static final int SIZEOF_REFERANCE = Integer.SIZE/Byte.SIZE;


    /**
     * Public and not final, so other code can change it; sendFeedbackWithLogs reads it on every
     * run and creates a file of that name in the app cache directory, overwriting any earlier one.
     */
    public static String LOG_FILENAME = "log.txt";

    /*
     * Email validation
     */
    private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+"
    );


    /**
     * Only null and zero length count as empty, so a whitespace-only string such as " " returns
     * false.
     */
    public static boolean isEmpty(String aStr) {
        return aStr == null || aStr.length() == 0;
    }

    /**
     * Also treats the literal text null, in any letter case, as empty, so "NULL" returns true; a
     * null reference is caught by isEmpty before equalsIgnoreCase could be called on it.
     */
    public static boolean isEmptyOrNull(String aString){
        return (isEmpty(aString) || aString.equalsIgnoreCase("null"));
    }

    /**
     * Same rule as the String overload; for a String argument the compiler picks the more specific
     * String overload.
     */
    public static boolean isEmpty(CharSequence aStr) {
        return aStr == null || aStr.length() == 0;
    }

    /**
     * Exact negation of isEmpty: null and "" give false, and " " gives true.
     */
    public static boolean hasContent(String aStr){
        return aStr != null && aStr.length() > 0;
    }

    public static boolean hasContent(CharSequence aStr){
        return aStr != null && aStr.length() > 0;
    }

    /**
     * Shrinks len from the end while the last kept char is whitespace, so "ab \t" goes from length
     * 4 to 2 and returns "ab"; leading blanks stay, an all-blank string becomes "", and null
     * passes through.
     */
    public static String trimTrailingBlanks(String str) {
        if (str == null) {
            return null;
        }
        int len = str.length();

        while ((len > 0) && (Character.isWhitespace(str.charAt(len - 1)))) {
            len--;
        }
        return str.substring(0, len);
    }

    /**
     * Builds a mailto intent with no address in the URI and supplies the support address through
     * EXTRA_EMAIL, with the device summary as the body. No FLAG_ACTIVITY_NEW_TASK is added, unlike
     * the chooser-based senders below, so the context passed must be an Activity.
     */
    public static void sendEmailFeedback(Context aContext, String aSubject) {

        String text = showDetailsAboutUser(aContext);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{aContext.getString(R.string.app_email_support)});

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, aSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            aContext.startActivity(emailIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            // Reached when no app handles mailto, so the user gets a toast instead of a crash.
            Toast.makeText(aContext, "Please set a default email on your device", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Compares two texts word by word after splitting on single spaces and returns positions in
     * secondStr mapped to the words judged different. A null argument throws from split, which
     * runs before the try. Any exception inside the loop ends the scan, and the entries gathered
     * so far are returned. Example: "a b" against "a x" gives {1=x}; "a b" against "a b c" gives
     * {2=c}.
     */
    public static HashMap<Integer, String> getDifferencesBetweenTexts(String firstStr, String secondStr) {
        String[] firstArr = firstStr.split(" ");
        String[] secondArr = secondStr.split(" ");
        HashMap<Integer, String> differences = new HashMap<>();
        String differenceStr = "";
        // Separate cursor into secondArr used by the lookahead below; it advances on matches and
        // on handled mismatches, so it can lag behind i.
        int addedIndex = 0;
        try {
            for (int i = 0; i < secondArr.length; i++) {
                boolean found = true;
                // Every word past the end of firstStr is recorded as a difference without further
                // checks.
                if (i >= firstArr.length) {
                    differences.put(i, secondArr[i]);
                    continue;
                }
                // A word equal to the word at the same position in firstStr is not recorded.
                if (secondArr[i].equals(firstArr[i])) {
                    differenceStr += " " + secondArr[i];
                    addedIndex++;
                    found = false;
                } else {
                    // A mismatch at position 0 skips the lookahead, so found stays true and the
                    // word is recorded.
                    if (i != 0) {
                        differenceStr += " " + secondArr[i];
                        if (i + 1 < firstArr.length) {
                            // When the next word of firstStr equals secondArr at addedIndex, the
                            // mismatch is treated as handled and not recorded.
                            if (firstArr[i + 1].equals(secondArr[addedIndex])) {
                                addedIndex++;
                                found = false;
                            } else {
                                firstArr[i + 2].equals(secondArr[addedIndex]);
                                addedIndex++;
                            }
                        }
                    }
                }
                // found starts true for each word and is cleared only by the matching branches
                // above, so any case not handled there ends up in the map.
                if (found) {
                    differences.put(i, secondArr[i]);
                }
            }
        } catch (Exception e) {
        }
        return differences;
    }

    public static void showAlert(Context aContext, String aTitle, String aMessage) {
        showAlert(aContext, aTitle, aMessage, false);
    }

    public static void showAlert(Context aContext, String aTitle, String aMessage, boolean aWarnning) {
        showAlert(aContext, aTitle, aMessage, aWarnning, null);
    }

    /**
     * Returns without a dialog only when both title and message are null. An empty string only
     * skips that part, so two empty strings still show a dialog with just an icon and the OK
     * button. A null listener leaves OK with the default behaviour of dismissing the dialog.
     */
    public static void showAlert(Context aContext, String aTitle, String aMessage, boolean aWarnning,
                                 DialogInterface.OnClickListener aListener) {

        if (aTitle == null && aMessage == null) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(aContext);

        if (!Utils.isEmpty(aTitle)) {
            dialog.setTitle(aTitle);
        }

        if (!Utils.isEmpty(aMessage)) {
            dialog.setMessage(aMessage);
        }

        // The warning flag only chooses between the platform alert and info icons; the buttons and
        // text are the same either way.
        dialog.setIcon(aWarnning ? android.R.drawable.ic_dialog_alert
                : android.R.drawable.ic_dialog_info);

        dialog.setPositiveButton(android.R.string.ok, aListener);

        dialog.create().show();
    }

    /**
     * A null active network means there is no default network, so the method returns false before
     * calling isConnected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * A resource id of 0 leaves that part null; with both ids 0 the three-string showAlert returns
     * without showing anything.
     */
    public static void showAlert(Context aContext, int aTitleResId, int aBodyResId) {
        String title = aTitleResId != 0 ? (String) aContext.getText(aTitleResId) : null;
        String body = aBodyResId != 0 ? (String) aContext.getText(aBodyResId) : null;

        showAlert(aContext, title, body);
    }

    public static void hideKeyboardOnStartup(final Activity aActivity) {
        //Hide the keyboard when activity started
        aActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Null arguments return silently. The keyboard is hidden for the window the view is attached
     * to, found through its window token.
     */
    public static void hideKeyboard(Context aContext, View aEditField) {
        if (aEditField == null || aContext == null) {
            return;
        }

        InputMethodManager inputManager = (InputMethodManager)
                aContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(aEditField.getWindowToken(), 0);
    }

    /**
     * Swallows every Throwable, so calling it again on a stream that is already closed, as
     * sendFeedbackWithLogs does, raises nothing.
     */
    public static void closeStream(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Adds 0.5 before the int cast so positive results round to the nearest pixel: 3dp at density
     * 1.5 gives 4.5 + 0.5 = 5.0, which is 5. The cast truncates toward zero, so -3dp at 1.5 gives
     * -4.5 + 0.5 = -4.
     */
    public static int getPixelsFromDps(Context aContext, float aDpUnites){
        float densityScale = aContext.getResources().getDisplayMetrics().density;
        return (int) ((aDpUnites * densityScale) + 0.5f);
    }

    /**
     * Returns a float that keeps the 0.5 added and is not cast: 30px at density 2 gives 15.0 + 0.5
     * = 15.5.
     */
    public static float getDpsFromPixels(Context aContext, float aPixelsUnites){
        float densityScale = aContext.getResources().getDisplayMetrics().density;
        return (aPixelsUnites / densityScale) + 0.5f;
    }
    
    // searches backwards from aSearchFromIndex - 1 for the first char that is one of aChars
    public static int indexOfChars(String aStr, String aChars, int aSearchFromIndex, boolean aReverse) {
        // -1 means nothing was found and also stops both loops once a match is set. Example:
        // "a,b;c" with chars ",;" and a start of 5 checks index 4 ('c') and then index 3 (';'),
        // returning 3. The first index read is aSearchFromIndex - 1, so the start must not exceed
        // aStr.length(); a start of 0 or less returns -1 at once.
        int number = -1;
        if (aStr != null && aChars != null) {
            int charsLength = aChars.length();
            for (int i = aSearchFromIndex - 1; i >= 0 && number == -1; i--) {
                for (int j = 0; j < charsLength && number == -1; j++) {
                    if (aStr.charAt(i) == aChars.charAt(j)) {
                        number = i;
                    }
                }
            }
        }
        return number;
    }

    /**
     * returns true if an input text contains only latins, ignoring other characters
     * e.g.: hello world, 1/1/2014, !//%#@ will return true
     *
     * @param aText
     * @return
     */

    public static boolean containsLatinsOnly(String aText) {
        // Null counts as Latin-only.
        if (aText == null) {
            return true;
        }
        char[] chars = aText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            //aha, letter id above U+00FF, thus not Latin.
            if (((int) chars[i]) > 255) {
                // Any char above 255 ends the check, so "café" (é is 233) passes, while Greek,
                // Cyrillic or emoji text fails; emoji are stored as surrogate chars above 255.
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the top edge, in pixels, of the decor view's visible display frame; that edge
     * matches the status bar height only while the window is laid out and the bar is shown.
     */
    public static int getStatusbarHeight(Activity aActivity) {
        //get the status bar height using code
        Rect rectangle = new Rect();
        Window window = aActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    /**
     * Returns the y of getNavigationBarSize; for a bar at the bottom that is its thickness in
     * pixels, and with no bar it is 0.
     */
    public static int getNavigationBarHeight(Context context) {
        Point navBarSize = getNavigationBarSize(context);
        return navBarSize.y;
    }

    /**
     * Compares the app's usable area with the full display. Example: real 1080x2340 and usable
     * 1080x2214 gives a bottom bar of Point(1080, 126). The width is checked first, so a narrower
     * usable area is always reported as a side bar.
     */
    public static Point getNavigationBarSize(Context context) {
        Point appUsableSize = getAppUsableScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);

        // navigation bar on the side
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        // navigation bar is not present
        return new Point();
    }

    /**
     * getSize gives the area available to the app, which excludes system decoration such as the
     * navigation bar.
     */
    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * getRealSize gives the full display size including system decoration; the difference from
     * getAppUsableScreenSize is what getNavigationBarSize reports.
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }

    public static void showInputMethodPicker(Context aContext) {
        InputMethodManager inputMethodManager = (InputMethodManager) aContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showInputMethodPicker();
    }

    /**
     * Null gives "". First it unescapes quotes, then it drops the quotes around embedded objects
     * and arrays. Example: {"a":"{\"b\":1}"} becomes {"a":"{"b":1}"} and then {"a":{"b":1}}. Every
     * occurrence of these pairs is replaced, including ones inside ordinary string values.
     */
    public static String getCleanedJsonString(String string) {
        if (string == null) {
            return "";
        }

        return string
                .replace("\\\"", "\"")
                .replace("\"{", "{")
                .replace("}\"", "}")
                .replace("\"[", "[")
                .replace("]\"", "]");
    }

    /**
     * Null counts as length 0, so callers can size loops without a null check.
     */
    public static int length(Object[] array){
        return array != null ? array.length: 0;
    }

    /**
     * Reads the zone's offset for instant 0 rather than the current time. It converts milliseconds
     * to whole hours with integer division, so a +5:30 zone (19,800,000 ms) gives 5 and a -3:30
     * zone gives -3.
     */
    public static int getUtcOffset() {
        Calendar cal = Calendar.getInstance();
        TimeZone timezone = cal.getTimeZone();
        final int offset = timezone.getOffset(0);
        return offset / (60 * 60 * 1000);
    }

    /**
     * @return the Android system's current spellchecker ID, or null if spellchecker is disabled.
     */

    public static String getCurrentSpellCheckerId(Context context) {

        // A missing text services manager, a null session, a disabled service or an empty id all
        // give null. On the path that returns an id, the session is closed first.
        TextServicesManager textServicesManager = (TextServicesManager) context.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);

        if (textServicesManager == null) {
            return null;
        }

        // No checks are requested on the session, so both callbacks are left empty.
        SpellCheckerSession.SpellCheckerSessionListener listener = new SpellCheckerSession.SpellCheckerSessionListener() {
            @Override
            public void onGetSuggestions(SuggestionsInfo[] results) {

            }


            @Override
            public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {

            }
        };


        // The session exists only to read its spell checker info; it is null when no spell checker
        // service is available.
        SpellCheckerSession ses = textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, listener, true);

        if (ses == null) {
            return null;
        }

        SpellCheckerInfo sinfo = ses.getSpellChecker();


        if (sinfo != null) {
            // A service whose info reports enabled = false is treated as no spell checker.
            if (sinfo.getServiceInfo() != null && !sinfo.getServiceInfo().enabled) {
                return null;
            }

            String scid = sinfo.getId();
            if (isEmpty(scid)) {
                return null;
            }

            ses.close();

            return scid;
        }

        return null;
    }

    /**
     * Tries the spell-checker settings screen first when aServiceSelection is true. Its
     * ActivityNotFoundException recurses with false, which tries the language settings screen and
     * then the general Settings screen. The recursion ends after one step because the inner call
     * passes false. A failure to start general Settings reaches the caller.
     */
    public static void openSpellCheckerSystemSettings(Context context, boolean aServiceSelection) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // FLAG_ACTIVITY_NEW_TASK lets the screen start from a non-Activity context; the same
        // intent object is reused for both explicit class names.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (aServiceSelection) {
            try {
                intent.setClassName("com.android.settings", "com.android.settings.Settings$SpellCheckersSettingsActivity");

                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                openSpellCheckerSystemSettings(context, false);
            }
        } else {
            try {
                intent.setClassName("com.android.settings", "com.android.settings.LanguageSettings");
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Checks if an String is a format of a valid email address
     *
     * @param email the string to check
     * @return <code>true</code> is <code>email</code is a valid email address. <code>False</code> otherwise
     */
    public static boolean checkEmailFormat(String email) {
        // matches() requires the whole string to fit the pattern. The pattern needs a local part,
        // @, a first label and at least one dot followed by another label, so a string with no dot
        // after the @ fails. A null argument throws from matcher.
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * launches a chooser of popular emailing apps and loads the given params into the email.
     *
     * @param aContext
     * @param aToAddress
     * @param aSubject
     * @param aMessage
     */
    public static void openEmailComposer(Context aContext, String aToAddress, String aSubject, String aMessage, String aChooserTitle) {
        // Puts the address in the mailto URI, so only apps that handle mailto appear in the
        // chooser. A null title falls back to a fixed English one. FLAG_ACTIVITY_NEW_TASK on the
        // chooser allows a non-Activity context.
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", aToAddress, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, aSubject);
            intent.putExtra(Intent.EXTRA_TEXT, aMessage);
            if (aChooserTitle == null) {
                aChooserTitle = "Send email with:";
            }
            Intent chooseIntent = Intent.createChooser(intent, aChooserTitle);
            chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aContext.startActivity(chooseIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(aContext, "Email app does not found on device", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * launches a chooser with email apps that are available on the device for selection with given subject and default message to the support team
     *
     * @param aContext
     */
    public static void sendFeedback(Context aContext, String aSubject) {
        // Same flow as the three-argument sendFeedback with no attachment.
        sendFeedback(aContext, aSubject, null);
    }

    /**
     * The log is written to LOG_FILENAME in the app's cache and attached by a GingerFileProvider
     * content Uri. Without the write permission an explanation dialog is shown first, and the
     * permission request starts when that dialog is dismissed. The task runs only if the
     * permission is granted, otherwise a toast is shown.
     */
    public static void sendFeedbackWithLogs(final Context aContext, final String aSubject) {

        // Writes a logcat dump to the cache file and mails it. Any failure is caught as a
        // Throwable and only logged, so the email is not sent in that case. If getLog returns
        // null, getBytes throws here and lands in that catch.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                FileOutputStream logOutput = null;
                try {
                    String filename = LOG_FILENAME;

                    File outputFile = new File(aContext.getCacheDir(), filename);
                    byte[] bytes = Utils.getLog().getBytes();

                    logOutput = new FileOutputStream(outputFile);
                    logOutput.write(bytes);
                    // The file is closed before a content Uri is made for it, so all bytes are on
                    // disk when the mail app reads it; the close in finally then finds nothing
                    // left to do.
                    closeStream(logOutput);

                    // Exposes the cache file through a content Uri from the file provider, using
                    // the authority constant, instead of a file path.
                    Uri localDataFileLink = GingerFileProvider.getUriForFile(aContext, UriFromFileProvider.FILE_PROVIDER_DOMAIN, outputFile);

                    sendFeedback(aContext, aSubject, localDataFileLink);
                } catch (Throwable t) {
                    Log.w(TAG, "Unable to create and attach the log file with the feedback email.", t);
                } finally {
                    closeStream(logOutput);
                }
            }
        };

        // Without the permission, the task runs only from the permission callback and the method
        // returns early; with it, the task runs at once on the calling thread.
        if (!checkForPermission(aContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            AlertDialog showMessageDialog = new AlertDialog.Builder(aContext)
                    .setTitle("Permission is needed")
                    .setMessage("Dear user,\nInorder to send us the app log file to explorer and solve the issue, " +
                            "you will need to confirm the next file access permission. " +
                            "Thanks for your cooperation! :)")
                    .setCancelable(true)
                    .setNegativeButton("Continue", null)
                    .create();


            // The permission request is tied to dismissal rather than to the button, so closing
            // the dialog in any way, including cancelling it, still starts the request.
            showMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface aDialog) {
                    // The foreground task's package is passed on; askForPermission starts nothing
                    // for a null or empty package, and then this callback never fires.
                    String packageName = Utils.getCurrentPackageName(aContext);
                    Utils.askForPermission(aContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName, new PermissionResult() {
                        @Override
                        public void gotPermissionResult(boolean aResult) {
                            if (aResult) {
                                task.run();
                            } else {
                                ToastCentered.makeText(aContext,
                                        "Unable to create the log file. Please confirm the permission next time...",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });

            showMessageDialog.show();
            return;
        }

        task.run();
    }
        /**
         * Finds email apps by querying activities for a mailto SENDTO intent, then builds one
         * ACTION_SEND intent per app pinned with setPackage. The first becomes the chooser target
         * and the rest go into EXTRA_INITIAL_INTENTS. Example: three mail apps give a chooser
         * wrapping the first, with the other two as initial intents. FLAG_ACTIVITY_NEW_TASK allows
         * a non-Activity context.
         */
        public static void sendFeedback(Context aContext, String aSubject, Uri attachmentPath) {
        String appEmailSupport = aContext.getString(R.string.app_email_support);

        String sendEmailTitle = aContext.getString(R.string.send_feedback_title_in_email_chooser);

        String text = showDetailsAboutUser(aContext);

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", appEmailSupport, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, aSubject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        if (attachmentPath != null) {
            intent.putExtra(Intent.EXTRA_STREAM, attachmentPath);
        }

        // The SENDTO query limits the list to apps that handle mail addresses; the SEND intents
        // built below would match many more apps on their own.
        List<ResolveInfo> resolveInfos = aContext.getPackageManager().queryIntentActivities(intent, 0);
        // With no email app the toast is shown and nothing is started, which also keeps remove(0)
        // below from running on an empty list.
        if (resolveInfos.isEmpty()) {
            Toast.makeText(aContext, "Email app does not found on device", Toast.LENGTH_LONG).show();
            return;
        }

        List<android.content.Intent> targetShareIntents = new ArrayList<android.content.Intent>();

        for (ResolveInfo info : resolveInfos) {

            Intent targeted = new Intent(Intent.ACTION_SEND);
            targeted.putExtra(Intent.EXTRA_EMAIL, new String[]{appEmailSupport});
            targeted.putExtra(Intent.EXTRA_SUBJECT, aSubject);
            targeted.putExtra(Intent.EXTRA_TEXT, text);
            // attachmentPath may be null here; the extra is still put, with a null value, when
            // there is no attachment.
            targeted.putExtra(Intent.EXTRA_STREAM, attachmentPath);
            targeted.setType("text/plain");
            targeted.setPackage(info.activityInfo.packageName);

            targetShareIntents.add(targeted);
        }

        // remove(0) takes the first intent out of the list, so it is not offered twice by also
        // being an initial intent.
        android.content.Intent chooserIntent = android.content.Intent.createChooser(targetShareIntents.remove(0), sendEmailTitle);
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));

        try {
            aContext.startActivity(chooserIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(aContext, "Email app does not found on device", Toast.LENGTH_LONG).show();
        }

    }

    public static String getYesNoString(boolean aYes) {
        return aYes ? "Yes" : "No";
    }

    /**
     * Forwards with a null replacement text, so the default copied-to-clipboard message is shown
     * when a toast is asked for.
     */
    public static void copyTextIntoClipboard(Context context, String aText, boolean aShowCopiedToast, String location, String tool) {
        copyTextIntoClipboard(context, aText, aShowCopiedToast, null);
    }

    public static void copyTextIntoClipboard(Context context, String aText, boolean aShowCopiedToast, String aReplacementToastText) {
        //copy the recognized text into clipboard
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is a fixed string; only aText is copied.
        ClipData clip = ClipData.newPlainText("text label", aText);
        clipboard.setPrimaryClip(clip);


        // The replacement text is used only when a toast is requested; with aShowCopiedToast false
        // nothing is shown, whatever the text.
        if ((aReplacementToastText != null) && aShowCopiedToast) {
            ToastCentered.makeText(context, aReplacementToastText, Toast.LENGTH_SHORT).show();
        } else if (aShowCopiedToast) {
            ToastCentered.makeText(context, R.string.toast_the_text_has_been_copied_to_the_clipboard, Toast.LENGTH_SHORT).show();
        }
    }


    public static void shareText(Context aContext, String aText, String aSharingTitle) {
        // Null or empty text returns without starting anything.
        if (Utils.isEmpty(aText)) {
            return;
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, aText);
        sendIntent.setType("text/plain");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //inorder to open the intent chooser when called not within an activity or a fragment
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        Intent chooseIntent = Intent.createChooser(sendIntent, "Share with:");
        // setFlags replaces any flags already on the chooser intent, so both needed flags are set
        // together in one call.
        chooseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        aContext.startActivity(chooseIntent);
    }

    /**
     * shares the message given along with the link to this app in Google Play
     *
     * @param aContext
     * @param aText
     */
    public static void shareApp(final Context aContext, String aText) {
        // Appends a newline and the web form of the store link; a null aText becomes the text null
        // in front of the link through string concatenation.
        shareText(aContext, aText + "\n" + getLinkToGooglePlay(aContext, false), null);
    }

    /**
     * Uses this app's own package name as the store id.
     */
    public static String getLinkToGooglePlay(Context aContext, boolean aUsingMarketPrefix) {

        String packageName = aContext.getPackageName().toString();
        String link = Utils.getLinkToGooglePlay(packageName, aUsingMarketPrefix);

        return link;
    }

    /**
     * The market scheme form opens the store app; the https form opens in a browser, and
     * openGooglePlayAppPage uses it as the fallback.
     */
    public static String getLinkToGooglePlay(String aPackacgeName, boolean aUsingMarketPrefix) {
        String link;
        if (aUsingMarketPrefix) {
            link = "market://details?id=" + aPackacgeName;
        } else {
            link = "https://play.google.com/store/apps/details?id=" + aPackacgeName;
        }

        return link;
    }

    /**
     * Every exception is swallowed, including a null URL and the absence of any app that handles
     * it, so a failed open does nothing visible.
     */
    public static void openWebUrl(Context aContext, String aUrl) {
        try {
            Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(aUrl));
            openLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            aContext.startActivity(openLink);
        } catch (Exception e) {
        }
    }

    /**
     * returns a list of words that are parsed from a given phrase.
     * the words will be broken at language specific word format
     *
     * @param phrase
     * @param languageCode
     * @return
     */
    public static List<String> getWords(final String phrase, final String languageCode) {

        // Splits a phrase at word boundaries for the given language and keeps only the segments
        // isWord accepts, in their original case. The lower-cased copy is used only for the check.
        // Below Android N it uses java.text.BreakIterator, otherwise the ICU one, with the same
        // loop. Example: "Hi, you" gives the segments "Hi", ",", " " and "you", and returns [Hi,
        // you]. A null languageCode throws when the Locale is built.
        List<String> words;
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            BreakIterator wordIterator = BreakIterator.getWordInstance(new Locale(languageCode));
            wordIterator.setText(phrase);
            int start = wordIterator.first();
            int end = wordIterator.next();
            words = new ArrayList<String>();
            // Each pass takes the text between two adjacent boundaries; DONE after the last
            // boundary ends the loop.
            while (end != BreakIterator.DONE) {
                String word = phrase.substring(start, end).toLowerCase();
                if (isWord(word)) {
                    words.add(phrase.substring(start, end));
                }
                start = end;
                end = wordIterator.next();
            }
        } else {
            android.icu.text.BreakIterator wordIterator = android.icu.text.BreakIterator.getWordInstance(new Locale(languageCode));
            wordIterator.setText(phrase);
            int start = wordIterator.first();
            int end = wordIterator.next();
            words = new ArrayList<String>();
            while (end != android.icu.text.BreakIterator.DONE) {
                String word = phrase.substring(start, end).toLowerCase();
                if (isWord(word)) {
                    words.add(phrase.substring(start, end));
                }
                start = end;
                end = wordIterator.next();
            }
        }

        return words;
    }

    /**
     * A one-char segment must be a letter, so "," and " " are dropped; a longer segment is kept
     * unless it is all whitespace, so it can be kept even with no letters.
     */
    private static boolean isWord(String word) {
        if (word.length() == 1) {
            return Character.isLetter(word.charAt(0));
        }
        return !"".equals(word.trim());
    }


    /**
     * Tries the store-app link first; any Throwable, such as no app handling the market scheme,
     * falls back to opening the web link in a browser.
     */
    public static void openGooglePlayAppPage(Context aContext) {
        try {
            String link;
            link = getLinkToGooglePlay(aContext, true);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aContext.startActivity(intent);
        } catch (Throwable t) {
            openWebUrl(aContext, getLinkToGooglePlay(aContext, false));
        }
    }

    /**
     * Same fallback as openGooglePlayAppPage, but for the store's main page instead of this app's
     * page.
     */
    public static void openGooglePlay(Context aContext) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aContext.startActivity(intent);
        } catch (Throwable t) {
            openWebUrl(aContext, "https://play.google.com");
        }
    }


    /**
     * Lower-cases Build.BRAND with the default locale and tests it for a fixed brand substring.
     */
    public static boolean isKindleDevice() {
        return Build.BRAND.toLowerCase().contains("amazon");

    }

    /**
     * Null arguments return silently. When asked, focus is cleared and then requested again, so
     * requestFocus runs even if the field already held focus. SHOW_IMPLICIT only asks the input
     * method to show, and it may decline.
     */
    public static void showKeyboard(Context aContext, EditText aEditText, boolean aRequestFocus) {
        if (aEditText == null || aContext == null) {
            return;
        }

        if (aRequestFocus) {
            aEditText.clearFocus();
            aEditText.requestFocus();
            aEditText.setCursorVisible(true);

        }

        InputMethodManager manager = (InputMethodManager) aContext
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        manager.showSoftInput(aEditText, InputMethodManager.SHOW_IMPLICIT);
    }


    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }


    /**
     * Only a null stored value falls back to defValue, so a stored "" is returned as is. A null
     * bundle throws.
     */
    public static String getBundleString(Bundle bundle, String key, String defValue) {
        String value = bundle.getString(key);
        if (value != null) {
            return value;
        } else {
            return defValue;
        }
    }

    /**
     * Reads the first two chars as the language. For length 5, chars 3 and 4 are the country
     * ("pt-BR" gives pt and BR). For length 6, chars 4 and 5 are the country. Length 2 gives a
     * language-only locale. Any other length, and null, return null. The separator chars are not
     * checked.
     */
    public static Locale createLocaleFromLanguageCode(String aCode) {

        Locale locale = null;

        final int length = aCode != null ? aCode.length() : 0;

        if (length == 2 || length == 5 || length == 6) {
            String language = aCode.substring(0, 2);
            if (length == 5) {
                String country = aCode.substring(3, 5);
                locale = new Locale(language, country);
            } else if (length == 6) {
                String country = aCode.substring(4, 6);
                locale = new Locale(language, country);
            } else {
                locale = new Locale(language);
            }
        }

        return locale;

    }


    // ==========================================================
    // Handler
    // ==========================================================

    public static void runOnMainThread(Runnable aRunnable) {
        // Null is ignored. On the main thread the runnable runs now, before this method returns.
        // Elsewhere it is posted to the main looper and runs later, so the caller does not wait
        // for it.
        if (aRunnable == null) {
            return;
        }

        if (isRunningOnMainThread()) {
            aRunnable.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(aRunnable);
        }
    }

    public static boolean isRunningOnMainThread() {
        // A thread without a looper has a null myLooper, which never equals the main looper, so
        // the result is false there.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /*
     * IO functions
     */
    public static void closeStream(InputStream stream) {
        // Same swallow-everything close as the OutputStream overload.
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable t) {
                /* ignore */
            }
        }
    }

    /**
     * Reads in 4 KiB chunks until read returns -1 and returns everything read. The input stream is
     * left open for the caller to close; closing the ByteArrayOutputStream has no effect on its
     * contents.
     */
    public static byte[] inputStreamToByteArray(InputStream aInputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        byte[] buffer = new byte[4 * 1024];
        int read;

        while ((read = aInputStream.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, read);
        }

        byte[] data = out.toByteArray();

        closeStream(out);

        return data;
    }

    public static boolean isTabletLarge(Context ctx) {
        // A null context gives false. The size bits are masked out and compared as numbers, so
        // both LARGE and XLARGE count.
        return ctx != null && (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTabletXLarge(Context ctx) {
        // No null check here, unlike isTabletLarge, so ctx must not be null.
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isPhone(Context ctx) {
        // Anything below LARGE counts as a phone, and so does a null context, because
        // isTabletLarge returns false for it.
        return !isTabletLarge(ctx);
    }


    /**
     * Finds this process by matching its pid in the running list and returns its name. It returns
     * "" rather than null when the list is null or has no match.
     */
    public static String getCurrentProccessName(Context aContext) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();

        if (procInfos == null) {
            return "";
        }

        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {

            if (procInfo == null) {
                continue;
            }

            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }

        return "";
    }

    /**
     * Logs each running process with a 1-based index, its importance and whether it is this
     * process; null entries are skipped without using up an index.
     */
    public static void logCurrentRunningProccesses(Context aContext) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();

        if (procInfos == null) {

            android.util.Log.i("processes", "no processes exist");
            return;
        }

        int i = 1;

        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {

            if (procInfo == null) {
                continue;
            }

            android.util.Log.i("processes", "" + i + "] " + procInfo.processName + ", importance: " + procInfo.importance + ", mine: " + (procInfo.pid == pid));
            i++;
        }
    }

    /**
     * The identity check also covers two nulls. Otherwise null is treated as "", so equals(null,
     * "", false) is true.
     */
    public static boolean equals(String a, String b, boolean ignoreCase){
        if(a == b){
            return true;
        }
        if(a == null){
            a = "";
        }
        if(b == null){
            b = "";
        }

        return ignoreCase?
                a.equalsIgnoreCase(b):
                a.equals(b);
    }

    /**
     * Builds a one-line device summary, followed by a prompt line, for feedback email bodies.
     * Pref.init runs before Pref.getPref is read for the two reference ids. The paying part is
     * included only when PurchasesManager reports a paying user and is left out entirely
     * otherwise.
     */
    public static String showDetailsAboutUser(Context context) {
        PackageInfo pInfo = null;

        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NameNotFoundException", e.toString());
        }

        String androidVersion = Build.VERSION.RELEASE;

        Pref.init(context);

        new PurchasesManager(context);
        String isPayingUserPart = "";
        if (PurchasesManager.isPayingUser(context)){
            isPayingUserPart = "Is Paying: [true],";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("Device Info: [" + android.os.Build.MODEL + "], Device Locale: ["+  Locale.getDefault().getLanguage() +"], Android Version: [" + androidVersion + "], App Version: ["
                + pInfo.versionName + "], "+isPayingUserPart+" Reference: [" + Pref.getPref().getGingerUserID() + "], Reference2: [" +  Pref.getPref().getUUID() + "] \n" +
                "We've already got your device info above, please write about your feedback/technical issue here -----------> \n");

        return builder.toString();
    }

    /**
     * Substring test on the process name; getCurrentProccessName returns "" rather than null, so
     * the null check always passes.
     */
    public static boolean isOnWpService(Context context) {
        String currentProccessName = getCurrentProccessName(context);
        boolean onWpService = currentProccessName != null && currentProccessName.contains("wp_service");

        return onWpService;
    }

    /**
     * returns true if the execution is happening inside the main app process, false otherwise
     *
     * @param aContext
     * @param aCurrentProcName
     * @return
     */

    public static boolean isExecutingInAppProcess(Context aContext, String aCurrentProcName) {
        //if a process name was given, we skip the name retrieval, as its timeconsuming.
        if (aCurrentProcName == null) {
            aCurrentProcName = getCurrentProccessName(aContext);
        }

        // The main process name equals the package name; a component running in a separate process
        // has a different process name, so it gives false.
        return (aCurrentProcName != null && aCurrentProcName.equals(aContext.getPackageName()));
    }

    /**
     * rreturn true if main activity is in foreground, othewise false
     */
    public static boolean isAppInForeground(Context aContext) {

        // True only when the base activity of the top task belongs to this package; a null or
        // empty result from getCurrentPackageName gives false.
        String currentActivity = getCurrentPackageName(aContext);
        if (Utils.isEmpty(currentActivity)) {
            return false;
        }

        return currentActivity.equals(aContext.getPackageName());
    }

    /**
     * Reads the package of the base activity of the single most recent task. It returns null when
     * the activity manager is missing or no task is returned. getRunningTasks is deprecated, and
     * on newer Android versions it only reports the caller's own tasks.
     */
    @SuppressWarnings("deprecation")
    public static String getCurrentPackageName(Context aContext) {
        ActivityManager am = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = null;

        if (am == null) {
            return null;
        }

        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            currentPackageName = runningTasks.get(0).baseActivity
                    .getPackageName();
        }

        return currentPackageName;
    }

    public static boolean isLandsacpeMode(Context aContext) {
        return aContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Makes a new Handler on the main looper for each call; post and postDelayed below use it and
     * keep no reference.
     */
    public static Handler createUIHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void post(Runnable aRunnable) {
        createUIHandler().post(aRunnable);
    }

    /**
     * aTimeToDelay is in milliseconds; the runnable runs on the main thread after that delay.
     */
    public static void postDelayed(Runnable aRunnable, long aTimeToDelay) {
        createUIHandler().postDelayed(aRunnable, aTimeToDelay);
    }

    /**
     * The trace is printed into an in-memory writer and flushed before it is read; a null
     * throwable throws from printStackTrace.
     */
    public static String getExceptionStackTrace(Throwable ex) {
        String stackTraceStr;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.flush();
        pw.close();
        stackTraceStr = sw.toString();
        try {
            sw.close();
        } catch (IOException ignore) {
            // ignore, writer closing exception
        }
        return stackTraceStr;
    }


    /**
     * pcks the given throwable and converts it to String objects
     * can hold the info of an exception
     * @param throwable
     * @param aStackTraceFieldName
     * @return
     */

    public static JSONObject getExceptionStackTraceInsideJson(Throwable throwable, String aStackTraceFieldName) {
        // A JSONException from put, for example for a null field name, is swallowed and an empty
        // object is returned.
        String stackTraceStr = Utils.getExceptionStackTrace(throwable);

        JSONObject json = new JSONObject();
        try {
            json.put(aStackTraceFieldName, stackTraceStr);
        } catch (JSONException e) {}

        return json;
    }

    /**
     * return true if app is installed on the SDCard
     * @param aContext
     * @return
     * @throws PackageManager.NameNotFoundException
     */

    public static boolean isAppInstalledOnExternalStorage(Context aContext) throws PackageManager.NameNotFoundException {

        // True when the FLAG_EXTERNAL_STORAGE bit is set in the application flags; the
        // NameNotFoundException from the package lookup reaches the caller.
        PackageInfo packageInfo = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0);
        if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE){
            return true;
        }

        return false;
    }

    /**
     * Returns the installed app's label, or applicationName when the package manager or package
     * name is null or the package is not found. The lookup failure is caught inside, so the
     * declared exception is not thrown by this body.
     */
    public static String getInstalledApplicationName(Context aContext, String packageName, String applicationName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = aContext.getPackageManager();

        if ((packageManager == null) || (packageName == null)) {
            return applicationName;
        }

        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = aContext.getPackageManager().
                    getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {}

        if (applicationInfo != null) {
            return (String) packageManager.getApplicationLabel(applicationInfo);
        }

        return applicationName;
    }

    /**
     * Removes the view's state list animator, so its press animations, such as the elevation
     * change on Material buttons, no longer run.
     */
    public static void fixLollipopButtons(View v) {
        v.setStateListAnimator(null);
    }

    /**
     * @return the values is in percent (0 to 100), 50 when the level can't be read
     */
    @SuppressLint("NewApi")
    public static float getBatteryLevel(Context aContext) {
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything. From Android O the flags overload is used with RECEIVER_EXPORTED. The percent
        // is level divided by scale: level 45 and scale 100 give 45.0, and level 3 and scale 4
        // give 75.0. 50 is returned when either extra is missing.
        Intent batteryIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            batteryIntent = aContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
        } else {
            batteryIntent = aContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        int rawLevel = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);
        if (rawLevel != -1 && scale != -1) {
            return (float) rawLevel / scale * 100;
        }

        return 50; //not supported so returning default
    }

    /**
     * Returns the class name of the top activity of the most recent task. When the lookup fails,
     * returns no task or has no top activity, it returns the four-letter text null rather than a
     * null reference.
     */
    public static String getTopActivity(Context context) {
        List<ActivityManager.RunningTaskInfo> taskInfo = null;
        try {
            taskInfo = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        } catch (Throwable t) {
        }

        if (taskInfo != null && taskInfo.size() != 0) {
            ComponentName toptask = taskInfo.get(0).topActivity;

            if (toptask == null) {
                return "null";
            } else {
                return toptask.getClassName();
            }
        } else {
            return "null";
        }
    }

    /**
     * Starts the invite activity in a new separate task that is excluded from recents;
     * MULTIPLE_TASK lets a new task be made even if one for it already exists.
     */
    public static void launchFacebookAppInvite(Context aContext) {
        Intent intent = new Intent(aContext, LaunchFacebookAppInviteActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        aContext.startActivity(intent);
    }

    /**
     * When this app is not in front, it first sends the finish-activities broadcast through
     * LocalBroadcastManager, which reaches only receivers registered with it in this process. That
     * broadcast is delivered on the main thread later, so its receivers may run after the discover
     * activity has been asked to start. The implicit action carries the location extra.
     */
    public static void launchDiscover(Context aContext, String aLocation) {
        if (!Utils.isAppInForeground(aContext)) {
            Intent finishActivitiesIntent = new Intent();
            finishActivitiesIntent.setAction("com.gingerkeyboard.FINISH_ACTIVITIES");
            LocalBroadcastManager.getInstance(aContext).sendBroadcast(finishActivitiesIntent);
        }

        Intent intent = new Intent("com.evvofen.android.keyboard.LAUNCH_DISCOVER");
        intent.putExtra("location", aLocation);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        aContext.startActivity(intent);
    }

    /**
     * Computes the diagonal in inches from the pixel size and the physical dpi. It prefers
     * getRealSize, called by reflection, so system bars are included, and keeps the metrics size
     * if the call fails. The result is rounded up to one decimal. Example: 1080x2340 at 400 dpi on
     * both axes gives 2.7 by 5.85 inches, a diagonal of about 6.443, which becomes 6.5.
     */
    @SuppressWarnings("unused")
    public static double getScreenInches(Context aContext) {
        WindowManager windowManager = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        //including the virtual buttons width and height
        try {
            Point realSize = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            widthPixels = realSize.x;
            heightPixels = realSize.y;
        } catch (Exception ignored) {
        }

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // xdpi is a float, so this is float division; an int division would drop the fraction of
        // each side.
        double x = Math.pow(widthPixels / metrics.xdpi, 2);
        double y = Math.pow(heightPixels / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        // round up to 1 decimal point
        screenInches = Math.ceil(screenInches * 10) / 10;

        return screenInches;
    }

    /**
     * True for LARGE or bigger screens, or for a smaller screen whose diagonal is between 5.5 and
     * 7.0 inches.
     */
    public static boolean isPhabletOrLarger(Context ctx) {
        return isTabletLarge(ctx) || isPhablet(ctx);
    }

    public static boolean isPhablet(Context ctx) {
        if (isTabletLarge(ctx)) {
            return false;
        }

        double screenInches = getScreenInches(ctx);

        // Lower bound inclusive, upper bound exclusive: 5.5 inches counts and 7.0 does not. Large
        // tablets were already excluded above.
        return ((screenInches >= 5.5) && (screenInches < 7.0));
    }

    /**
     * Phones are always locked to portrait. Phablets and tablets are only changed when
     * aForceSensor is true, which unlocks tablets and keeps phablets in portrait; without it their
     * orientation is left as it is.
     */
    public static void forcePortraitOnMobileNotPhablet(Activity aActivity, boolean aForceSensor) {
        if (!isPhabletOrLarger(aActivity)) {
            aActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (aForceSensor) {
            if (isTabletLarge(aActivity)) {
                aActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {//phablet, we dont want it rotating
                aActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * forces portrait mode on mobile devices and phablet, but lets tablet rotate. used by all free routines
     *
     * @param aActivity
     */
    public static void forcePortraitOnMobileAndPhablet(Activity aActivity) {
        // Everything below LARGE, phablets included, is locked to portrait; tablets are left
        // untouched rather than set to unspecified.
        if (!isTabletLarge(aActivity)) {
            aActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void setDefaultOrientation(Activity aActivity) {
        aActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * prints to the received log tag the given android input type inputType.
     * used for debugging mostly
     *
     * @param inputType
     * @param logTag
     */

    public static void printToLogInputType(int inputType, String logTag) {
        // Splits the input type into class, variation and flag bits with the platform masks. A
        // class of TYPE_NULL is logged as text. Each flag switch matches only when exactly one
        // flag is set, so a combination such as CAP_SENTENCES plus AUTO_CORRECT logs No Flags
        // Found with the combined value.
        int inputClass = inputType & android.text.InputType.TYPE_MASK_CLASS;
        if (inputClass == android.text.InputType.TYPE_NULL) {
            inputClass = android.text.InputType.TYPE_CLASS_TEXT;
            Log.v(logTag, "No Class found - assuming TEXT");
        }
        int variation = inputType & android.text.InputType.TYPE_MASK_VARIATION;
        int flags = inputType & android.text.InputType.TYPE_MASK_FLAGS;

        switch (inputClass) {
            case android.text.InputType.TYPE_CLASS_TEXT:
                Log.v(logTag, "Class Type: TYPE_CLASS_TEXT (" + inputClass + ")");
                switch (variation) {
                    case android.text.InputType.TYPE_TEXT_VARIATION_NORMAL:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_NORMAL (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_URI:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_URI (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_EMAIL_ADDRESS (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_EMAIL_SUBJECT (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_SHORT_MESSAGE (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_LONG_MESSAGE (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_PERSON_NAME:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_PERSON_NAME (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_POSTAL_ADDRESS (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_PASSWORD (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_WEB_EDIT_TEXT (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_FILTER:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_FILTER (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_PHONETIC:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_PHONETIC (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
                        Log.v(logTag, "Variation Type: TYPE_TEXT_VARIATION_WEB_PASSWORD (" + variation + ")");
                        break;
                    default:
                        Log.v(logTag, "No Variation Found (" + variation + ")");
                }

                switch (flags) {
                    case android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS:
                        Log.v(logTag, "Flag Type: TYPE_TEXT_FLAG_CAP_CHARACTERS (" + flags + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_FLAG_CAP_WORDS:
                        Log.v(logTag, "Flag Type: TYPE_TEXT_FLAG_CAP_WORDS (" + flags + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES:
                        Log.v(logTag, "Flag Type: TYPE_TEXT_FLAG_CAP_SENTENCES (" + flags + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_FLAG_AUTO_CORRECT:
                        Log.v(logTag, "Flag Type: TYPE_TEXT_FLAG_AUTO_CORRECT (" + flags + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE:
                        Log.v(logTag, "Flag Type: TYPE_TEXT_FLAG_AUTO_COMPLETE (" + flags + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE:
                        Log.v(logTag, "Flag Type: TYPE_TEXT_FLAG_MULTI_LINE (" + flags + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE:
                        Log.v(logTag, "Flag Type: TYPE_TEXT_FLAG_IME_MULTI_LINE (" + flags + ")");
                        break;
                    case android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS:
                        Log.v(logTag, "Flag Type: TYPE_TEXT_FLAG_NO_SUGGESTIONS (" + flags + ")");
                        break;
                    default:
                        Log.v(logTag, "No Flags Found (" + flags + ")");
                }

                break;
            case android.text.InputType.TYPE_CLASS_NUMBER:
                Log.v(logTag, "Class Type: TYPE_CLASS_NUMBER (" + inputClass + ")");
                switch (variation) {
                    case android.text.InputType.TYPE_NUMBER_VARIATION_NORMAL:
                        Log.v(logTag, "Variation Type: TYPE_NUMBER_VARIATION_NORMAL (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD:
                        Log.v(logTag, "Variation Type: TYPE_NUMBER_VARIATION_PASSWORD (" + variation + ")");
                        break;
                    default:
                        Log.v(logTag, "No Variation Found (" + variation + ")");
                }

                switch (flags) {
                    case android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL:
                        Log.v(logTag, "Variation Type: TYPE_NUMBER_FLAG_DECIMAL (" + flags + ")");
                        break;
                    case android.text.InputType.TYPE_NUMBER_FLAG_SIGNED:
                        Log.v(logTag, "Variation Type: TYPE_NUMBER_FLAG_SIGNED (" + flags + ")");

                        break;
                    default:
                        Log.v(logTag, "No Flags Found (" + flags + ")");

                }
                break;
            case android.text.InputType.TYPE_CLASS_PHONE:
                Log.v(logTag, "Class Type: TYPE_CLASS_PHONE (" + inputClass + ")");

                break;
            case android.text.InputType.TYPE_CLASS_DATETIME:
                Log.v(logTag, "Class Type: TYPE_CLASS_DATETIME (" + inputClass + ")");
                switch (variation) {
                    case android.text.InputType.TYPE_DATETIME_VARIATION_DATE:
                        Log.v(logTag, "Variation Type: TYPE_DATETIME_VARIATION_DATE (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_DATETIME_VARIATION_NORMAL:
                        Log.v(logTag, "Variation Type: TYPE_DATETIME_VARIATION_NORMAL (" + variation + ")");
                        break;
                    case android.text.InputType.TYPE_DATETIME_VARIATION_TIME:
                        Log.v(logTag, "Variation Type: TYPE_DATETIME_VARIATION_TIME (" + variation + ")");
                        break;
                    default:
                        Log.v(logTag, "No Variation Found (" + variation + ")");
                }

                break;
            default:
                Log.v(logTag, "No Class Found (" + inputType + ")");
        }

    }

    /**
     * return true if the now time is big by minTimeToPass than lastTime
     *
     * @param lastTime
     * @param minTimeToPass
     * @return
     */
    public static boolean hasTimePassedInterval(long lastTime, long minTimeToPass) {
        // Example: lastTime 1000 ms in the past and minTimeToPass 1000 gives true. A lastTime in
        // the future gives a negative diff and false for any non-negative interval, while a
        // lastTime of 0 gives true for any ordinary interval.
        long now = System.currentTimeMillis();
        long diff = now - lastTime;

        return (diff >= minTimeToPass);
    }

    /**
     * True while the keyguard is shown, using the deprecated restricted-input-mode check.
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        return km.inKeyguardRestrictedInputMode();
    }

    public static String getClientTime() {
        return getTimeAsClientTime(System.currentTimeMillis());
    }

    /**
     * Formats in UTC as date, space, time, then turns the space into T and appends Z. A new
     * SimpleDateFormat is built on each call because the class keeps mutable state and cannot be
     * shared across threads.
     */
    public static String getTimeAsClientTime(long time) {
        SimpleDateFormat cliedntFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        cliedntFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        //return date in format: 2014-08-27T20:49:59Z  -  there MUST be Z at the end.
        return cliedntFormat.format(
                new Date(time))
                .replace(' ', 'T')
                + "Z";
    }

    /**
     * Returns this process's total PSS, proportional set size, converted from kB to whole MB:
     * 153600 kB gives 150. It is not a measure of free device memory.
     */
    public static long getMemoryAvailableMemoryInMB(Context context) {

        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        android.os.Debug.getMemoryInfo(memoryInfo);

        double nativeHeapAllocatedSize = (memoryInfo.getTotalPss() / 1024.0);

        return Math.round(nativeHeapAllocatedSize);
    }

    /**
     * A null context gives false; otherwise it checks the permission for this app through
     * checkSelfPermission.
     */
    public static boolean checkForPermission(Context context, String permission) {
        if(context == null){
            return false;
        }

        int permissionCheck = context.checkSelfPermission(permission);


        return (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The permission and the listener are handed to PermissionActivity through static fields, so a
     * second call before the first result arrives overwrites them. Nothing is started when
     * aPackage is empty. For a package without "com.evvofen", the finish broadcast is sent
     * before launching.
     */
    public static void askForPermission(Context aContext, String aPermission, String aPackage, PermissionResult aPermissionResult) {

        // These static fields are set before the package check below, so they are replaced even on
        // calls that start nothing.
        PermissionActivity.iPermission = aPermission;
        PermissionActivity.permissionResultListener = aPermissionResult;

        Intent intent = new Intent(aContext, PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // NEW_TASK lets a non-Activity context start it, and NO_ANIMATION with
        // EXCLUDE_FROM_RECENTS keeps the permission screen out of view as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        if (Utils.isEmpty(aPackage)) {
            return;
        }
        if (!aPackage.contains("com.evvofen")) {
            Intent intenti = new Intent();
            intenti.setAction("com.gingerkeyboard.FINISH_ACTIVITIES");
            LocalBroadcastManager.getInstance(aContext).sendBroadcast(intenti);
        }

        aContext.startActivity(intent);
    }

    public static String getCurrentUTCTime() {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // Gives millisecond precision and a literal Z suffix, unlike getTimeAsClientTime, which
        // drops milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US); // Quoted "Z" to indicate UTC, no timezone offset
        sdf.setTimeZone(tz);
        return sdf.format(new Date());
    }

    /**
     * Cache for getDeviceType. Once set it is kept for the life of the process, so later
     * configuration changes are not reflected.
     */
    static String sDeviceType;

    /**
     * Returns tablet for LARGE screens and larger, phablet for 5.5 to under 7 inch screens below
     * that, and phone otherwise; the result is cached on the first call.
     */
    public static String getDeviceType(Context aContext) {
        if (hasContent(sDeviceType)) {
            return sDeviceType;
        }

        String deviceType = null;

        if (Utils.isPhabletOrLarger(aContext)) {
            if (Utils.isTabletLarge(aContext)) {
                deviceType = "tablet";
            } else {
                deviceType = "phablet";
            }
        } else {
            deviceType = "phone";
        }

        sDeviceType = deviceType;//save it one member

        return deviceType;
    }

    /**
     * Defaults to UTF-8.
     */
    public static String getStringFromInputStream(InputStream aInputStream) throws IOException {
        return getStringFromInputStream(aInputStream, "UTF-8");
    }

    /**
     * Reads the whole stream into memory before decoding, so a multi-byte character split across
     * two reads is still decoded correctly. An unknown charset name throws
     * UnsupportedEncodingException, an IOException. The input stream is left open.
     */
    public static String getStringFromInputStream(InputStream aInputStream, String aCharsetName) throws IOException {
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream outputStreamWriter = new ByteArrayOutputStream();

        int length;
        while ((length = aInputStream.read(buffer)) != -1) {
            outputStreamWriter.write(buffer, 0, length);
        }

        byte[] byteArray = outputStreamWriter.toByteArray();

        outputStreamWriter.close();

        String string = new String(byteArray, aCharsetName);

        return string;
    }

    /**
     * The boolean extra tells RateUsActivity to open its dialog; NEW_TASK allows starting from a
     * non-Activity context.
     */
    public static void showRateUsDialog(Context context) {
        Intent rateUs = new Intent(context, RateUsActivity.class);
        rateUs.putExtra("open-rate-us-dialog", true);
        rateUs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(rateUs);
    }

    /**
     * Decodes the raw resource with the platform default charset; any failure prints the stack
     * trace and returns "".
     */
    public static String getRawResAsString(Context aContext, int aRawResId){
        String rawRes;
        try {
            Resources resources = aContext.getResources();
            InputStream inputStream = resources.openRawResource(aRawResId);
            byte[] buffers = inputStreamToByteArray(inputStream);
            rawRes = new String(buffers);

        } catch (Throwable t) {
            System.out.println("An error has occurred");
            t.printStackTrace();

            rawRes = "";
        }

        return rawRes;
    }

    /**
     * A NameNotFoundException means false. On newer Android versions a package that is not visible
     * to this app under package visibility rules also reads as not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Names the current thread with Runnable or AsyncTask, then " - ", then the object's class
     * name; for a Runnable of class com.x.Worker that is Runnable - com.x.Worker. Any failure,
     * including a null argument, leaves the name unchanged.
     */
    public static void setThreadName(Object classObject) {
        try {
            String prefix = "AsyncTask";
            if (classObject instanceof Runnable) {
                prefix = "Runnable";
            }
            String name = prefix + " - " + classObject.getClass().getName();
            Thread.currentThread().setName(name);
        } catch (Throwable t) {
            //ignore
        }
    }

    public static void setThreadName(String name) {
        try {
            Thread.currentThread().setName(name);
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Copies in 1 KiB chunks and returns the byte count as a long, so totals over 2 GB do not
     * overflow. Neither stream is flushed or closed here.
     */
    public static long copyStream(InputStream aInput, OutputStream aOutput) throws IOException {
        byte[] buffer = new byte[1024];
        long total = 0;
        int read = -1;
        while ((read = aInput.read(buffer)) != -1) {
            aOutput.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    /**
     * Compares element by element in order, so the same items in a different order are not equal.
     * Two null elements at the same index match, while one null and one non-null do not.
     */
    public static boolean isEqual(List<?> list1, List<?> list2) {
        if (list1 == list2) {
            return true;
        }

        if ((list1 == null) || (list2 == null)) {
            return false;
        }

        if (list1.size() != list2.size()) {
            return false;
        }

        int size = list1.size();
        for (int i = 0; i < size; i++) {
            Object obj1 = list1.get(i);
            Object obj2 = list2.get(i);

            if (obj1 == obj2) {
                continue;
            }

            if ((obj1 == null) || (obj2 == null)) {
                return false;
            }

            if (!obj1.equals(obj2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Any interruption is swallowed; Thread.sleep clears the interrupt flag when it throws, so the
     * caller cannot see that an interrupt happened.
     */
    public static void sleep(long aMiliseconds) {
        try {
            Thread.sleep(aMiliseconds);
        } catch (Throwable t) {
        }
    }

    /**
     * The result uses the runtime component type of the first array and has length1 + length2
     * slots, filled with the first array's items and then the second's. An element of the second
     * array that the first's type cannot hold throws ArrayStoreException, and a null array throws.
     */
    public static <T> T[] addAll(T[] aItems1, T[] aItems2) {
        final int length1 = aItems1.length;
        final int length2 = aItems2.length;
        T[] newArray = (T[]) Array.newInstance(aItems1.getClass().getComponentType(), length1 + length2);
        System.arraycopy(aItems1, 0, newArray, 0, length1);
        System.arraycopy(aItems2, 0, newArray, length1, length2);
        return newArray;
    }

    /**
     * JPEG at quality 85 out of 100.
     */
    public static void saveBitmapAsJpg(File aFile, Bitmap aBitmap) throws IOException {
        saveBitmap(aFile, aBitmap, Bitmap.CompressFormat.JPEG, 85);
    }

    /**
     * Quality runs from 0 to 100 and is ignored by lossless formats such as PNG. The stream is
     * flushed before it is closed so all compressed bytes reach the file.
     */
    public static void saveBitmap(File aFile, Bitmap aBitmap, Bitmap.CompressFormat aCompressFormat, int aQuality) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(aFile);
        aBitmap.compress(aCompressFormat, aQuality, fileOutputStream);
        fileOutputStream.flush();

        closeStream(fileOutputStream);
    }

    /**
     * Applies a 4x5 color matrix in which each RGB channel becomes contrast times the channel plus
     * brightness, with alpha unchanged and results clamped to 0..255. Example: contrast 1.2 and
     * brightness -10 turn a channel of 100 into 110.
     */
    public static void changeDrawableContrastBrightness(Drawable aDrawable, float aContrast, float aBrightness) {
        float[] m = {
                aContrast, 0, 0, 0, aBrightness,
                0, aContrast, 0, 0, aBrightness,
                0, 0, aContrast, 0, aBrightness,
                0, 0, 0, 1, 0
        };

        ColorMatrix cm = new ColorMatrix(m);

        aDrawable.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /**
     * Decodes the image at full size with no sampling, so large images can throw OutOfMemoryError.
     * decodeStream returns null for data it cannot decode, and the input stream is closed in
     * either case.
     */
    public static Bitmap getBitmapFromUri(Context aContext, Uri aUri) throws FileNotFoundException, OutOfMemoryError {
        ContentResolver resolver = aContext.getContentResolver();
        InputStream imageStream = resolver.openInputStream(aUri);
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, null);
        closeStream(imageStream);

        return bitmap;
    }

    public static Bitmap copyBitmap(Bitmap aBitmap) {
        // Creates a new bitmap with the same size and config and draws the source onto it at the
        // origin, so the copy does not share pixels with the source.
        Bitmap newBitmap = Bitmap.createBitmap(aBitmap.getWidth(), aBitmap.getHeight(), aBitmap.getConfig());
        Canvas newCanvas = new Canvas(newBitmap);
        newCanvas.drawBitmap(aBitmap, 0, 0, null);

        return newBitmap;
    }

    /**
     * Boxed so null can mean the package info was not found; versionCode is the deprecated int
     * version code.
     */
    public static Integer getApplicationVersionCode(Context aContext) {
        PackageInfo packageInfo = getApplicationPackageInfo(aContext);
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }

        return null;
    }

    public static String getApplicationVersionName(Context aContext) {
        PackageInfo packageInfo = getApplicationPackageInfo(aContext);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }

        return null;
    }

    /**
     * Uses the application context, so any context type gives the same result; a
     * NameNotFoundException gives null.
     */
    public static PackageInfo getApplicationPackageInfo(Context aContext) {
        try {
            final Context context = aContext.getApplicationContext();
            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;
    }


    /**
     * Logs each thread's name, state and stack frames; the frames go to the debug level, one line
     * each. The array is sized from activeCount once before enumerate fills it.
     */
    public static void printCurrentThreads() {
        int threadCount = Thread.activeCount();

        Thread threads[] = new Thread[threadCount];
        Thread.enumerate(threads);

        Log.i(TAG, "Threads count: " + threadCount);

        int i = 0;
        int threadIndex = 1;

        while (i < threadCount) {

            Thread thread = threads[i];

            Log.i(TAG, "*** " + threadIndex + " ***");
            Log.i(TAG, "Name: " + thread.getName());
            Log.i(TAG, "State: " + thread.getState().toString());
            Log.i(TAG, "StackTrace: " + thread.getStackTrace());

            for (StackTraceElement aStackTrace : thread.getStackTrace()) {
                Log.d(TAG, aStackTrace.toString());
            }

            Log.i(TAG, " ");

            i++;
            threadIndex++;
        }
    }


    /**
     * Checks the package of the foreground task, not this app's own package, against the keyboard
     * flavor name.
     */
    public static boolean isKeyboardFlavorByPackageName(Context context) {
        return isFlavor(context, "keyboard");
    }

    public static boolean isPageFlavorByPackageName(Context context) {
        return isFlavor(context, "page");
    }

    /**
     * Compares the foreground task's package with "com.evvofen.android." plus aFlavor. When
     * getCurrentPackageName returns null, the equals call throws.
     */
    public static boolean isFlavor(Context context, String aFlavor) {
        // Example: a foreground package equal to the fixed prefix followed by page makes
        // isPageFlavorByPackageName return true.
        String currentPackageName = getCurrentPackageName(context);
        String flavor = "com.evvofen.android." + aFlavor;
        return (currentPackageName.equals(flavor));
    }

    /**
     * Plain concatenation with no separator, so aName must start with a dot when a dotted name is
     * wanted: a package a.b with ".X" gives a.b.X.
     */
    public static String addPackagePrefix(Context aContext, String aName) {
        return aContext.getPackageName() + aName;
    }

    /**
     * Returns the http.agent system property, which may be null.
     */
    public static String getUserAgentString() {
        String userAgent = System.getProperty("http.agent");

        return userAgent;
    }

    /**
     * Runs logcat -d, which dumps the current buffer and exits, and joins its lines with newlines.
     * It returns null on an IOException. On Android versions since Jelly Bean an app reads only
     * its own log lines this way.
     */
    public static String getLog() {
        Process process = null;
        BufferedReader bufferedReader = null;

        try {
            String commandLine = "logcat -d";
            process = Runtime.getRuntime().exec(commandLine);

            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            StringBuilder logReportBuilder = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                logReportBuilder.append(line);
                logReportBuilder.append("\n");
            }

            return logReportBuilder.toString();

        } catch (IOException e) {
            return null;
        }
    }

    /**
     * nextInt(100) + 1 gives 1..100, so the result is true with aPercent percent probability. 0 or
     * less never passes, 100 or more always passes, and 30 passes for about 30 of every 100 calls.
     */
    public static boolean randWithPercent(int aPercent) {
        Random rand = new Random();
        int randNumber = rand.nextInt(100) + 1;
        if (randNumber <= aPercent) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same swallow-everything close as closeStream, for XML resource parsers.
     */
    public static void closeParser(XmlResourceParser aParser) {
        if (aParser != null) {
            try {
                aParser.close();
            } catch (Throwable t) {
            }
        }
    }

    public static boolean isHardkeyboardPresented(Context context) {
        // Assume that physical keyboard is only available when it is
        // explicitly
        // set
        return context.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY
                || context.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_12KEY;
    }

    /**
     * A null array gives an empty list rather than null. Lower-casing uses the default locale, and
     * an index that getString cannot read throws JSONException.
     */
    public static List<String> jsonArrayToStringList(JSONArray aArray, boolean lowerCase) throws JSONException {
        List<String> collection = new ArrayList<String>();
        if (aArray != null) {
            for (int i = 0; i < aArray.length(); i++) {
                String item = aArray.getString(i);

                if (lowerCase) {
                    item = item.toLowerCase();
                }

                collection.add(item);
            }
        }

        return collection;
    }

    /**
     * getInt converts numeric strings such as "5"; a value that cannot be read as a number throws
     * JSONException. A null array gives an empty list.
     */
    public static List<Integer> jsonArrayToIntList(JSONArray aArray) throws JSONException {
        List<Integer> collection = new ArrayList<Integer>();
        if (aArray != null) {
            for (int i = 0; i < aArray.length(); i++) {
                Integer item = aArray.getInt(i);

                collection.add(item);
            }
        }

        return collection;
    }

    /**
     * Expects gzip data; an invalid header throws an IOException. The stream is closed in finally
     * even when reading fails.
     */
    public static byte[] extractZippedBytes(byte[] aFileBytes) throws IOException {
        InputStream inputStream = null;

        try {
            inputStream = new GZIPInputStream(new ByteArrayInputStream(aFileBytes));

            return Utils.inputStreamToByteArray(inputStream);
        } finally {
            closeStream(inputStream);
        }
    }

    /**
     * @param aEnable
     * @param aLayoutTransition
     * @param aTransitionType
     * @see android.animation.LayoutTransition
     * @see android.animation.LayoutTransition#APPEARING
     * @see android.animation.LayoutTransition#DISAPPEARING
     * @see android.animation.LayoutTransition#CHANGE_APPEARING
     * @see android.animation.LayoutTransition#CHANGE_DISAPPEARING
     * @see android.animation.LayoutTransition#CHANGING
     */

    public static void enableTransitionType(boolean aEnable, LayoutTransition aLayoutTransition, int aTransitionType) {
        // Switches a single animation type on or off; other types on the same LayoutTransition are
        // unchanged.
        if (aEnable) {
            aLayoutTransition.enableTransitionType(aTransitionType);
        } else {
            aLayoutTransition.disableTransitionType(aTransitionType);
        }
    }

    /**
     * returns the ISO3166-1 Alpha-2 country (two capital letters) taken from the sim card,
     * or from the network when the phone is not CDMA, or null if not available.
     *
     * @param context
     * @return
     */
    public static String getUserCountryFromSIM(Context context) {
        // Any exception, including a null telephony manager, is caught and gives null.
        try {
            TelephonyManager manager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

            //guess by the sim card data
            String simCountry = manager.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                // Upper-casing with Locale.US keeps locale rules, such as Turkish dotted and
                // dotless i, from changing the letters.
                return simCountry.toUpperCase(Locale.US);
            }

            if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String value = manager.getNetworkCountryIso();
                // The network country is skipped on CDMA phones, where the platform treats it as
                // unreliable.
                if (value != null && value.length() == 2) { // lets be strict about valid network string value
                    return value.toUpperCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Builds a country-only locale with an empty language from the SIM or network country; null
     * when no country is found.
     */
    public static Locale getUserCountryFromSIMAsLocale(Context aContext) {

        String country = getUserCountryFromSIM(aContext);
        if (country == null) {
            return null;
        }

        // The country code is passed as the country argument, so getCountry() returns it.
        Locale locale = new Locale("", country);

        String langCode = locale.getCountry();
        if (Utils.isEmpty(langCode)) {
            return null;
        }

        return locale;
    }

    /**
     * Null and size 0 both count as empty.
     */
    public static boolean isEmpty(List aList) {
        return aList == null || aList.size() == 0;
    }


    /**
     * Tied to the Android O version check.
     */
    public static boolean isBackgroundServicesLimited() {
        return isAndroidOreoAndAbove();
    }

    /**
     * Tied to the Android P version check.
     */
    public static boolean isPopupWindowsLimitedToKeyboardWindow() {
        return isAndroidPieAndAbove();
    }

    public static boolean isAndroidOreoAndAbove() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    public static boolean isAndroidPieAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Any failure, including a package that is not installed or a null name, returns null instead
     * of throwing.
     */
    public static Drawable getAppIcon(Context aContext, String aPackageName) {
        aContext = aContext.getApplicationContext();
        PackageManager packageManager = aContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(aPackageName, 0);
            return packageManager.getApplicationIcon(applicationInfo);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * isFinishing covers an activity being closed, and isDestroyed covers one already torn down;
     * either means the activity should not be used for UI.
     */
    public static boolean isFinishingOrDestroyed (Activity aActivity) {
        if (aActivity.isFinishing()) {
            return true;
        }

        if (aActivity.isDestroyed()) {
            return true;
        }

        return false;
    }

    /**
     * Looks up a string resource by its name in this app's package. getIdentifier returns 0 when
     * there is no such name, and then the fallback is returned, as it is for any error while
     * reading the string.
     */
    public static String getStringResourceByName(Context context, String aString, String aFallback) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aString, "string", packageName);

        if (resId == 0 || resId == -1) {
            return aFallback;
        }

        try {
            return context.getString(resId);
        } catch (Throwable t) {
            return aFallback;
        }
    }

    /**
     * Returns 1 for every input.
     */
    public static int getViewTypeCountForSpinner (int wantedValue) {
        return 1;
    }


    /**
     * Returns true on every device.
     */
    public static boolean isOnLollipop () {
        return true;
    }

    /**
     * Apply blending to two colors, including their alpha values.
     *
     * @param color1 The first color
     * @param color2 The second color
     * @param ratio The percentage of how much of color2 to apply.
     * @return The result color
     */
    public static int blendColors(int color1, int color2, float ratio) {

        // Clamps ratio to 0..1 and mixes each ARGB channel linearly: color1 times (1 - ratio) plus
        // color2 times ratio, truncated to an int. Alpha is shifted before masking so the sign bit
        // of the int does not leak into it. Example: opaque black and opaque white at 0.5 give 127
        // per channel, 0xFF7F7F7F.
        float keepPercentage;
        if (ratio > 1) {
            ratio = 1;
        } else if (ratio < 0) {
            ratio = 0;
        }

        keepPercentage = 1 - ratio;

        int inverseRed = (color1 & 0x00ff0000) >> 16;
        int inverseGreen = (color1 & 0x0000ff00) >> 8;
        int inverseBlue = (color1 & 0x000000ff);
        int inverseAlpha =(color1 >> 24) & 0xff;


        int red = (color2 & 0x00ff0000) >> 16;
        int green = (color2 & 0x0000ff00) >> 8;
        int blue = (color2 & 0x000000ff);
        int alpha = (color2 >> 24) & 0xff;

        int newRed = (int)(red * ratio + inverseRed * keepPercentage);
        int newBlue = (int)(blue * ratio + inverseBlue * keepPercentage);
        int newGreen = (int)(green * ratio + inverseGreen * keepPercentage);
        int newAlpha = (int)(alpha * ratio + inverseAlpha * keepPercentage);

        return newAlpha << 24 | newRed << 16 | newGreen << 8 | newBlue;
    }



    /**
     * The same look for a popup on every Android version: no shadow, and no clipping to the screen
     * (callers place their popups themselves).
     */
    public static void fixPopupsDefaultProperties(android.widget.PopupWindow aPopup) {
        // Turns off clipping, so the popup can be placed partly off screen, and sets elevation to
        // 0 so no shadow is drawn.
        aPopup.setClippingEnabled(false);
        aPopup.setElevation(0);
    }
}
