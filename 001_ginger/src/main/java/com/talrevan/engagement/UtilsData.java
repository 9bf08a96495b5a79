/*
 * Static helpers that read facts about the device, the hosting app and the mobile network from
 * Android framework services: package metadata, permissions, version strings, display size,
 * locale, telephony codes, install times and a root check. Most helpers take a Context and return
 * a sentinel instead of throwing when it or a service is missing: an empty string, -1, false or
 * null, depending on the return type. Caught lookup exceptions are logged through UtilsLogger.
 * getAppPackageName feeds getClassForActivityClassName and getLauncher, and the has* SDK checks at
 * the end choose which API path the display and install-time helpers take.
 */
package com.talrevan.engagement;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class UtilsData {

    private final static String LOG_TAG = UtilsData.class.getSimpleName();

    public static final String VENDOR = "acmevendor";
    public static final String SDK_VERSION = "1.0.28.512";

    public static final String PHONE_TYPE_GSM_IMEI = "IMEI";
    public static final String PHONE_TYPE_CDMA_MEID = "MEID";
    public static final String PHONE_TYPE_NONE = "NONE";

    public static final String DEVICE_OS_TYPE_ANDROID = "android";

    public static final String ANDROID_PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String ANDROID_PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String ANDROID_PERMISSION_BLUETOOTH = "android.permission.BLUETOOTH";

    /**
     * Copies the names of the permissions the package defines itself (PackageInfo.permissions),
     * not the ones it asks for. Returns null, after logging, when the PackageInfo carries no such
     * array, and an empty list only for an empty array.
     */
    public static ArrayList<String> getAppDeclaredPermissions(String pkgName, PackageInfo pkg) {
        ArrayList<String> permissions = null;
        PermissionInfo[] permissionsArr = pkg.permissions;

        if (permissionsArr != null) {
            permissions = new ArrayList<String>();
            for (int i = 0; i < permissionsArr.length; i++) {
                permissions.add(permissionsArr[i].name);
            }
        } else { // unexpected scenario
            UtilsLogger.e(LOG_TAG, "No declared permissions for " + pkgName);
        }

        return permissions;
    }

    /**
     * Same shape as getAppDeclaredPermissions, but over requestedPermissions, the permissions the
     * package asks for. Returns null when that array is absent.
     */
    public static ArrayList<String> getAppRequestedPermissions(String pkgName, PackageInfo pkg) {
        ArrayList<String> permissions = null;
        String[] permissionsArr = pkg.requestedPermissions;

        if (permissionsArr != null) {
            permissions = new ArrayList<String>();
            for (int i = 0; i < permissionsArr.length; i++) {
                permissions.add(permissionsArr[i]);
            }
        } else { // unexpected scenario
            UtilsLogger.e(LOG_TAG, "No requested permissions for " + pkgName);
        }

        return permissions;
    }

    /**
     * Resolves an activity name to its Class. A name starting with a dot is taken as relative to
     * this app's package; any other name must be fully qualified. For package com.example.app,
     * ".MainActivity" becomes com.example.app.MainActivity. Returns null for an empty name, for a
     * null context (getAppPackageName then gives ""), or for a class that cannot be loaded.
     */
    public static Class<?> getClassForActivityClassName(Context context, String activityClassName) {
        String packageName = getAppPackageName(context);

        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activityClassName)) {
            return null;
        }

        Class<?> activityClass = null;

        String fullActivityClassPath = activityClassName;
        if (activityClassName.startsWith(".")) {
            fullActivityClassPath = packageName + activityClassName;
        }

        try {
            activityClass = Class.forName(fullActivityClassPath);
        } catch (ClassNotFoundException e) {
            String errorMessage = e != null ? e.getMessage() : "ClassNotFoundException";
            UtilsLogger.e(LOG_TAG, errorMessage);
        }

        return activityClass;
    }

    /**
     * Builds an intent that brings this app's launcher activity forward. It lists every launcher
     * activity on the device, finds the first whose package equals this app's, and asks the
     * PackageManager for that package's launch intent. Returns null when there is no context, no
     * manager, no launcher entries or no match.
     */
    public static Intent getLauncher(Context context) {
        if (context == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos == null || infos.isEmpty()) {
            return null;
        }

        Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));

        String packageName = getAppPackageName(context);
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        for (ResolveInfo info : infos) {
            if (info == null) {
                continue;
            }

            UtilsLogger.v("my logs", "package and activity name = " + info.activityInfo.packageName + "    " +
                    info.activityInfo.name);

            if (packageName.compareTo(info.activityInfo.packageName) == 0) {
                String pkg = info.activityInfo.packageName;
                // The intent is built from the package as a whole, so which matching entry was
                // found does not change it.
                Intent launcher = pm.getLaunchIntentForPackage(pkg);
                // NEW_TASK is required to start an activity from a Context that is not an
                // Activity. REORDER_TO_FRONT brings an already running instance forward instead of
                // stacking a new one.
                launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcher.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                return launcher;
            }
        }

        return null;
    }

    /**
     * Returns "" only for a null context; otherwise returns whatever the secure ANDROID_ID setting
     * holds.
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }

        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns a random version-4 UUID in its 36-character hyphenated string form.
     */
    public static synchronized String createGuid() {
        return String.valueOf(UUID.randomUUID());
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        Field[] flds = null;
        StringBuilder sd = new StringBuilder();

        sd.append(Build.VERSION.RELEASE);

        flds = Build.VERSION_CODES.class.getFields();
        if (flds != null) {
            for (Field f : flds) {
                if (f == null)
                    continue;
                int fld = -1;
                try {
                    // The fields are static, so the object argument is ignored. A field that
                    // cannot be read as an int is logged and left at -1, which never equals a real
                    // SDK_INT.
                    fld = f.getInt(new Object());
                } catch (NullPointerException e) {
                    String errorMessage = null;
                    errorMessage = e != null ? e.getMessage() : "NullPointerException";
                    UtilsLogger.e(LOG_TAG, errorMessage);
                    fld = -1;
                } catch (IllegalArgumentException e) {
                    String errorMessage = null;
                    errorMessage = e != null ? e.getMessage() : "IllegalArgumentException";
                    UtilsLogger.e(LOG_TAG, errorMessage);
                    fld = -1;
                } catch (IllegalAccessException e) {
                    String errorMessage = null;
                    errorMessage = e != null ? e.getMessage() : "IllegalAccessException";
                    UtilsLogger.e(LOG_TAG, errorMessage);
                    fld = -1;
                }

                if (fld == Build.VERSION.SDK_INT) {
                    sd.append(".").append(fld);
                    // Stops at the first match; constants that share a value would all give the
                    // same suffix.
                    break;
                }
            }
        }

        return sd.toString();
    }

    /**
     * Returns the carrier name as TelephonyManager reports it, or "" when the context or the
     * service is missing.
     */
    public static String getNetworkOperatorName(Context context) {
        if (context == null) {
            return "";
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null)
            return "";

        return tm.getNetworkOperatorName();
    }

    /**
     * Returns "" for a null context but "Unknown package name" when no ApplicationInfo is
     * available. Callers that test TextUtils.isEmpty only catch the first case.
     */
    public static String getAppPackageName(Context context) {
        if (null == context) {
            return "";
        }
        String packageName = "Unknown package name";
        ApplicationInfo appInfo = null;

        appInfo = context.getApplicationInfo();

        if (null != appInfo) {
            packageName = appInfo.packageName;
        }

        return packageName;
    }

    /**
     * Looks the app up again through PackageManager to read its display label. Returns "" when the
     * context, ApplicationInfo or manager is missing, and "Unknown application label" when the
     * lookup throws.
     */
    public static String getApplicationLabel(Context context) {
        if (context == null) {
            return "";
        }

        if (context.getApplicationInfo() == null) {
            return "";
        }

        String label = "";
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return label;
        }

        ApplicationInfo info = null;

        try {
            info = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (NameNotFoundException nameNotFoundException) {
            String errorMessage = null;
            errorMessage = nameNotFoundException != null ? nameNotFoundException.getMessage() : "Could not get package name";
            UtilsLogger.e(LOG_TAG, errorMessage);
        } catch (Exception exception) {
            String errorMessage = null;
            errorMessage = exception != null ? exception.getMessage() : "Could not get application name";
            UtilsLogger.e(LOG_TAG, errorMessage);
        }

        label = info != null ? pm.getApplicationLabel(info).toString() :
                "Unknown application label";

        return label;
    }

    /**
     * Returns versionName, the user-facing version string, or "Unknown application version" when
     * the lookup fails. versionName itself can be null if the manifest sets none.
     */
    public static String getAppPackageVersion(Context context) {
        if (null == context) {
            return "";
        }

        if (TextUtils.isEmpty(context.getPackageName())) {
            return "";
        }

        if (context.getPackageManager() == null) {
            return "";
        }

        String version = "";
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (NameNotFoundException nameNotFoundException) {
            String errorMessage = null;
            errorMessage = nameNotFoundException != null ? nameNotFoundException.getMessage() : "Could not get package name";
            UtilsLogger.e(LOG_TAG, errorMessage);
        } catch (Exception exception) {
            String errorMessage = null;
            errorMessage = exception != null ? exception.getMessage() : "Could not get application version code";
            UtilsLogger.e(LOG_TAG, errorMessage);
        }

        version = packageInfo != null ? packageInfo.versionName :
                "Unknown application version";

        return version;
    }

    /**
     * Returns the integer versionCode, or -1 when the context, package name or manager is missing,
     * or when the lookup throws.
     */
    public static int getApplicationVersionCode(Context context) {
        if (null == context) {
            return -1;
        }

        if (TextUtils.isEmpty(context.getPackageName())) {
            return -1;
        }

        if (context.getPackageManager() == null) {
            return -1;
        }

        int versionCode = -1;
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (NameNotFoundException nameNotFoundException) {
            String errorMessage = null;
            errorMessage = nameNotFoundException != null ? nameNotFoundException.getMessage() : "Could not get package name";
            UtilsLogger.e(LOG_TAG, errorMessage);
        } catch (Exception exception) {
            String errorMessage = null;
            errorMessage = exception != null ? exception.getMessage() : "Could not get application version code";
            UtilsLogger.e(LOG_TAG, errorMessage);
        }

        versionCode = packageInfo != null ? packageInfo.versionCode : -1;

        return versionCode;
    }

    /**
     * Returns the display width in pixels as a string, or "" when no display is reachable. On API
     * 17 and up it reads getRealMetrics, the full panel size. On API 11 to 16 it calls getRawWidth
     * through reflection, because that method is not public API. Older versions, and a failed
     * reflective call, use getWidth, which can leave out system decoration. The annotation covers
     * getRealMetrics, which runs only behind the hasJellyBeanMR1 check.
     */
    @TargetApi(17)
    public static String getScreenWidth(Context context) {
        if (context == null) {
            return "";
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return "";
        }

        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return "";
        }

        int width = -1;

        if (UtilsData.hasJellyBeanMR1()) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            width = realMetrics.widthPixels;
        } else if (UtilsData.hasHoneycomb()) {
            try {
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
            } catch (Exception e) {
                // reflection failed, fall back to the plain width
                width = display.getWidth();
                UtilsLogger.e("Display Info", "Couldn't use reflection to get the real display metrics.");
            }
        } else {
            width = display.getWidth();
        }

        return Integer.toString(width);
    }

    /**
     * Height counterpart of getScreenWidth, with the same split by API level and the same
     * fallbacks.
     */
    @TargetApi(17)
    public static String getScreenHeight(Context context) {
        if (context == null) {
            return "";
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return "";
        }

        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return "";
        }

        int height = -1;

        if (UtilsData.hasJellyBeanMR1()) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            height = realMetrics.heightPixels;
        } else if (UtilsData.hasHoneycomb()) {
            try {
                height = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {
                // reflection failed, fall back to the plain height
                height = display.getHeight();
                UtilsLogger.e("Display Info", "Couldn't use reflection to get the real display metrics.");
            }
        } else {
            height = display.getHeight();
        }

        return Integer.toString(height);
    }

    /**
     * Returns the ISO 639 language code of the default locale, such as "en", or "" when no locale
     * or language is set.
     */
    public static String getDeviceDefaultLanguage() {
        String language = "";
        Locale locale = Locale.getDefault();

        if (locale == null) {
            return language;
        }

        language = locale.getLanguage();

        if (TextUtils.isEmpty(language)) {
            return "";
        }

        return locale.getLanguage();
    }

    /**
     * True when an su binary exists in any of the directories listed in findBinary; only those
     * directories are checked.
     */
    public static boolean isRooted() {
        return findBinary("su");
    }

    /**
     * Checks each fixed directory in order and stops at the first one where the file exists. Only
     * existence is tested, so a file that is present but not executable still counts.
     */
    private static boolean findBinary(String binaryName) {
        boolean found = false;
        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        for (String where : places) {

            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }


    /**
     * Returns false unless ManagerData is registered with FactoryManager and reports the BLUETOOTH
     * permission name. Only then does it check whether the default adapter exists and is switched
     * on.
     */
    public static boolean isBluetoothAvailable() {
        if (FactoryManager.getInstance().getManager(ManagerData.class) == null) {
            return false;
        }

        if (FactoryManager.getInstance().getManager(ManagerData.class).isAppPermissionNameExists(ANDROID_PERMISSION_BLUETOOTH) == false) {
            return false;
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return (bluetoothAdapter != null && bluetoothAdapter.isEnabled());
    }

    /**
     * Returns false for a null context or a missing service; otherwise returns the telephony
     * roaming flag.
     */
    public static boolean isRoaming(Context context) {
        if (context == null) {
            return false;
        }

        TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return (telecomManager != null && telecomManager.isNetworkRoaming());
    }

    /**
     * Returns the first install time in milliseconds since the epoch, or -1 when unknown. From API
     * 8 this is PackageInfo.firstInstallTime. Before that, the APK file's modification time is
     * used as an estimate.
     */
    public static long getAppFirstInstallTime(Context context) {
        if (context == null) {
            return -1;
        }

        String pkgName = context.getPackageName();

        if (TextUtils.isEmpty(pkgName)) {
            return -1;
        }

        long date = -1;

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return date;
        }

        try {
            if (hasFroyo()) {
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                if (packageInfo != null) {
                    date = packageInfo.firstInstallTime;
                }
            } else { // pre-froyo (android 2.1 or older)
                ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
                if (ai != null) {
                    String appFile = ai.sourceDir;

                    if (!TextUtils.isEmpty(appFile)) {
                        date = new File(appFile).lastModified();
                    }
                }
            }
        } catch (NameNotFoundException nameNotFoundException) {
            String errorMessage = null;
            errorMessage = nameNotFoundException != null ? nameNotFoundException.getMessage() : "Could not get package name";
            UtilsLogger.e(LOG_TAG, errorMessage);
        } catch (Exception exception) {
            String errorMessage = null;
            errorMessage = exception != null ? exception.getMessage() : "Could not get first install time";
            UtilsLogger.e(LOG_TAG, errorMessage);
        }

        return date;
    }

    /**
     * Same as getAppFirstInstallTime but returns lastUpdateTime. Before API 8 it reads the same
     * APK modification time, so both helpers return the same value there.
     */
    public static long getAppLastUpdateTime(Context context) {
        if (context == null) {
            return -1;
        }

        String pkgName = context.getPackageName();

        if (TextUtils.isEmpty(pkgName)) {
            return -1;
        }

        long date = -1;

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return date;
        }

        try {
            if (hasFroyo()) {
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                if (packageInfo != null) {
                    date = packageInfo.lastUpdateTime;
                }
            } else { // pre-froyo (android 2.1 or older)
                ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
                if (ai != null) {
                    String appFile = ai.sourceDir;

                    if (!TextUtils.isEmpty(appFile)) {
                        date = new File(appFile).lastModified();
                    }
                }
            }
        } catch (NameNotFoundException nameNotFoundException) {
            String errorMessage = null;
            errorMessage = nameNotFoundException != null ? nameNotFoundException.getMessage() : "Could not get package name";
            UtilsLogger.e(LOG_TAG, errorMessage);
        } catch (Exception exception) {
            String errorMessage = null;
            errorMessage = exception != null ? exception.getMessage() : "Could not get last update time";
            UtilsLogger.e(LOG_TAG, errorMessage);
        }

        return date;
    }

    /**
     * getNetworkOperator returns the MCC followed by the MNC, so "310260" gives "260". A value of
     * exactly three characters gives "" through substring(3), and a shorter or empty one also
     * gives "".
     */
    public static String getMNC(Context context) {
        if (context == null) {
            return "";
        }

        TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telecomManager == null) {
            return "";
        }

        String operator = telecomManager.getNetworkOperator();
        if (TextUtils.isEmpty(operator)) {
            return "";
        }

        if (operator.length() >= 3) {
            return operator.substring(3); // mnc : everything after the 3-char mcc
        }

        return "";
    }


    /**
     * Returns the first three characters of the operator code, the MCC, so "310260" gives "310".
     * Codes shorter than three characters, or empty ones, give "".
     */
    public static String getMCC(Context context) {
        if (context == null) {
            return "";
        }

        TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telecomManager == null) {
            return "";
        }

        String operator = telecomManager.getNetworkOperator();
        if (TextUtils.isEmpty(operator)) {
            return "";
        }

        if (operator.length() >= 3) {
            return operator.substring(0, 3); // mcc : in 3 chars
        }

        return "";
    }

    // self-explanatory Android OS version checks for onward compatibility
    public static boolean hasFroyo() {
        // Can use static final constants like FROYO, declared in later versions of the OS
        // since they are inlined at compile time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Decides whether the screen-size helpers try the reflective getRawWidth and getRawHeight
     * calls.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Decides whether the screen-size helpers use getRealMetrics.
     */
    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

}
