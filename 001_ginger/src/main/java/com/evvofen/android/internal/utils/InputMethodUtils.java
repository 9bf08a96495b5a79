/*
 * Reads the input-method service and the secure default-input-method setting to tell whether one
 * fixed keyboard service is enabled or default. It also opens the system input-method settings and
 * picker. It sorts the current editor by device brand, host package and inputType into
 * EditorInfoEx.EditorType values; getEditorType tries the predicates in a fixed order and the
 * first match wins. One email app's version is read once and cached in a static field.
 */
package com.evvofen.android.internal.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.keyboard.EditorInfoEx;

import java.util.List;

public class InputMethodUtils {
	public static final String TAG = InputMethodUtils.class.getName();
	/**
	 * Defaults to false, which keeps the debug logging below off.
	 */
	private static boolean DBG;

	/**
	 * Used as the request code by both openInputMethodSettings and closeInputMethodSettings, so
	 * finishActivity targets the activity started for that result.
	 */
	static final int SettingsActivityId = 1234;

    public static final String PACKAGE_NAME_SAMSUNG_EMAIL_APP_EMAIL = "com.android.email";
    public static final String PACKAGE_NAME_SAMSUNG_EMAIL_APP_COMPOSER = "com.samsung.android.email.composer";

    /**
     * The non-zero values are six-digit numbers, the same form getEmailSamsungAppVersion returns,
     * e.g. 420000.
     */
    public static final int SamsungEmailVer_unknown = 0;
    public static final int SamsungEmailVer20 = 200000;
    public static final int SamsungEmailVer40 = 400000;
    public static final int SamsungEmailVer42 = 420000;

	/** check if Ginger keyboard is enabled */
	public static boolean isEnabled(Context aContext) {
		// Only enabled methods are listed, and a match needs both the package and the service
		// class name.
		InputMethodManager imManager = (InputMethodManager)aContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> list = imManager.getEnabledInputMethodList();
		for (InputMethodInfo i:list) {
			if ("com.evvofen.android.keyboard".equals(i.getPackageName())) {
				if (i.getServiceName().equals("com.evvofen.android.keyboard.GingerLatinIMEAdapter")) return true;
			}
		}
		return false;
	}

	/** check if Ginger keyboard is the default input method */
	public static boolean isDefault(Context aContext) {
		// The component comes from the secure setting, so null means none is set or it could not
		// be parsed.
		ComponentName cn = getDefaultKeyboardComponentName(aContext);
		if (cn != null && "com.evvofen.android.keyboard".equals(cn.getPackageName())) {
			return cn.getClassName().equals("com.evvofen.android.keyboard.GingerLatinIMEAdapter");
		} 
		else return false;
	}

	public static ComponentName getDefaultKeyboardComponentName(Context aContext) {
		// The setting holds a flattened "package/class" name; unflattenFromString returns null if
		// it has no '/'.
		String sDefaultIM = Settings.Secure.getString(aContext.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName cn = null;
		if (sDefaultIM != null) {
			cn = ComponentName.unflattenFromString(sDefaultIM);	
		}
		return cn;
	}
	
	/**
	 * Never returns null; "unknown" stands in when no default can be read.
	 */
	public static String getDefaultKeyboardPackageName(Context aContext) {
		ComponentName cn = getDefaultKeyboardComponentName(aContext);
		if (cn != null) {
			return cn.getPackageName();
		}
		else return "unknown";
	}

	/** return the settings activity for this input method */
	public static String getSettingsActivity(Context aContext) {
		// Searches all installed methods, not only enabled ones, and matches on service name
		// alone. It returns null when none matches or the match declares no settings activity.
		String activity = null; 
		InputMethodManager imManager = (InputMethodManager)aContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> list = imManager.getInputMethodList();
		for (InputMethodInfo i:list) {
			if (i.getServiceName().equals("com.evvofen.android.keyboard.GingerLatinIMEAdapter")) {
				activity=i.getSettingsActivity();
				break;
			}
		}
		return activity;
	}
	
	/** open Settings activity for setting input method */
	public static void openInputMethodSettings(Context aContext) {
    	Intent i = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
    	// From an Activity the settings screen is started for a result, so
    	// closeInputMethodSettings can finish it later by the shared request code.
    	if (aContext instanceof Activity) {
    		((Activity)aContext).startActivityForResult(i, SettingsActivityId);
    	}
    	else aContext.startActivity(i);
	}

	/** close Settings activity */
	public static void closeInputMethodSettings(Activity aActivity) {
		// Finishes only an activity this Activity started with SettingsActivityId.
		aActivity.finishActivity(SettingsActivityId);
	}

	/** open the system input methods picker */
	public static void openInputMethodPicker(Context aContext) {
	    InputMethodManager imManager = (InputMethodManager) aContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imManager.showInputMethodPicker();		
	}
	
	public static boolean isInSepcialEditorApp(String aBrand, String aPackageName){
        return isInsideEmailSamsungApp(aBrand, aPackageName) || isInsideEmailHTCApp(aBrand, aPackageName);
    }

    /**
     * Both arguments must be non-null, and brand and package are compared exactly and
     * case-sensitively with the lowercase brand and the two package constants.
     */
    public static boolean isInsideEmailSamsungApp(String aBrand, String aPackageName){
        return (aBrand != null && aPackageName != null)
                    && aBrand.equals("samsung")
                    && (aPackageName.equals(PACKAGE_NAME_SAMSUNG_EMAIL_APP_EMAIL) || aPackageName.equals(PACKAGE_NAME_SAMSUNG_EMAIL_APP_COMPOSER));
    }

    /**
     * True only when the app matches and the editor is multi-line.
     */
    public static boolean isInsideEmailSamsungEditor(String aBrand, String aPackageName, EditorInfo aEditorInfo){

        if (isInsideEmailSamsungApp(aBrand, aPackageName)) {
            return isEditorMultiline(aEditorInfo);
        } else {
            return false;
        }
    }

    public static boolean isEditorMultiline(EditorInfo aInfo){

        if (aInfo == null) return false;

        // Both bits must be present: inputType 0x20001 (text class plus multi-line flag) gives
        // true, while 0x00001 gives false.
        if ((aInfo.inputType & (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)) == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE))
        {
            // The flag TYPE_TEXT_FLAG_MULTI_LINE is turned on.
            return true;
        }
        else {
            return false;
        }
    }

    public static boolean isInsideEmailHTCApp(String aBrand, String aPackageName){
        return (aBrand != null && aPackageName != null) && aBrand.equals("htc")
                    && aPackageName.equals("com.htc.android.mail");
    }

    public static boolean isInsideEmailLGApp(String aBrand, String aPackageName){
        if (DBG) {
            Log.d(TAG, "isInsideEmailLGApp, brand: " + aBrand + ", aPackageName: " + aPackageName);
        }
        return (aBrand != null && aPackageName != null) && aBrand.equals("lge")
                    && aPackageName.equals("com.lge.email");
    }

    /**
     * Only the package name is checked; aContext is not read.
     */
    public static boolean isInsideGingerPage(Context aContext, String aPackageName) {

        if (aPackageName == null) return false;

        return aPackageName.equals(Definitions.GINGER_APP_PACKAGE_NAME);
    }

    public static boolean isInsideSnapchat(String aPackageName) {

        if (aPackageName == null) return false;

        return aPackageName.equals("com.snapchat.android");
    }

    public static boolean isInsideNineApp(String aPackageName) {

        if (aPackageName == null) return false;

        return aPackageName.equals("com.ninefolders.hd3");
    }

    public static boolean isInsideOneNoteApp(String aPackageName) {

        if (aPackageName == null) return false;

        return aPackageName.equals("com.microsoft.office.onenote");
    }

    /**
     * ComponentName.toString includes both package and class, so "voicesearch" in either makes
     * this true.
     */
    public static boolean isOnVoiceSearch(Context aContext)
    {
        ComponentName componentName = InputMethodUtils.getDefaultKeyboardComponentName(aContext);
        if (componentName != null && componentName.toString().contains("voicesearch"))
            return true;
        else
            return false;



    }

    /**
     * aEditorInfo must be non-null, since its packageName is read directly. Order matters: one
     * branch also requires a multi-line editor, and the lge branch picks between two types only by
     * an exact inputType match against 180385.
     */
    public static EditorInfoEx.EditorType getEditorType(EditorInfo aEditorInfo)
    {
        boolean isMultiline = isEditorMultiline(aEditorInfo);

        if (isInsideEmailSamsungEditor(Build.BRAND, aEditorInfo.packageName, aEditorInfo)) {
            return EditorInfoEx.EditorType.SAMSUNG_EMAIL;
        } else if (isInsideEmailHTCApp(Build.BRAND, aEditorInfo.packageName) && isMultiline) {
            return EditorInfoEx.EditorType.HTC_EMAIL;
        } else if (isInsideEmailLGApp(Build.BRAND, aEditorInfo.packageName)) {
            if (aEditorInfo.inputType == 180385) {
                return EditorInfoEx.EditorType.LG_G3_EMAIL;
            } else {
                return EditorInfoEx.EditorType.LG_G2_EMAIL;
            }
        } else if (isInsideSnapchat(aEditorInfo.packageName)) {
            return EditorInfoEx.EditorType.SNAPCHAT_APP;
        } else if (isInsideNineApp(aEditorInfo.packageName)) {
            return EditorInfoEx.EditorType.NINE_APP;
        } else if (isInsideOneNoteApp(aEditorInfo.packageName)) {
            return EditorInfoEx.EditorType.ONE_NOTE_APP;
        } else {
            return EditorInfoEx.EditorType.REGULAR;
        }
    }

    /**
     * Zero means the version has not been read yet; after a failed lookup it stays zero, so the
     * lookup is retried on the next call.
     */
    static int iSamsungEmailVer = 0;
    public static int getEmailSamsungAppVersion(Context aContext)
    {
        if (iSamsungEmailVer == 0)
        {
            try {
                // A code longer than six digits is cut to its first six, e.g. 400012345 becomes
                // "400012" and then 400012.
                iSamsungEmailVer = aContext.getPackageManager().getPackageInfo(PACKAGE_NAME_SAMSUNG_EMAIL_APP_EMAIL, 0).versionCode;
                String verStr = iSamsungEmailVer+"";
                if (verStr.length() > 6) // Does the number contain 7 or more digits.
                    iSamsungEmailVer = Integer.parseInt(verStr.substring(0,6)); // Take the first 6 digits.

                if (DBG) {
                    Log.i(TAG, "Samsung Email Version is: " + iSamsungEmailVer);
                }
            }catch (Throwable t)
            {
                // A missing package or any other failure is logged and the cached value stays 0.
                Log.w(TAG,"Unable to get Samsung Email Version via package " + PACKAGE_NAME_SAMSUNG_EMAIL_APP_EMAIL +" !",t);
            }
        }
        return iSamsungEmailVer;
    }

    /**
     * Two nulls or the same reference give true, and a single null gives false. Otherwise fieldId,
     * inputType and package name must all match, and the first object's packageName must be
     * non-null.
     */
    public static boolean isSameEditor(EditorInfo aEditorInfoA, EditorInfo aEditorInfoB)
    {
        if (aEditorInfoA == aEditorInfoB) // The same EditorInfo
            return true;
        else if (aEditorInfoA != null && aEditorInfoB != null) // We need to compare them one by one
        {
            if (aEditorInfoA.fieldId == aEditorInfoB.fieldId && aEditorInfoA.inputType == aEditorInfoB.inputType &&
                    aEditorInfoA.packageName.equals(aEditorInfoB.packageName))
                return true;
            else
                return false;
        }

        return false;
    }
}
