/*
 * Wraps an EditorInfo, possibly null, and answers the keyboard's questions about the field:
 * package, id, accepted MIME types, enter action, and field kind from the class and variation bits
 * of inputType. InputMethodUtils works out the editor type once in the constructor, and the
 * isInside methods only compare against it. Every method turns a null info into a neutral answer
 * (empty string, false, null, IME_ACTION_NONE or an empty JSON object), which is what lets
 * EMPTY_INFO stand in for a missing editor.
 */
package com.evvofen.android.internal.controller.keyboard;

import android.content.ClipDescription;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.evvofen.android.internal.utils.InputMethodUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The EditorInfo of the field being edited, with what the keyboard asks about it: the kind of
 * field and the app editors that need special handling.
 */
public class EditorInfoEx {

    public enum EditorType {
        REGULAR, SAMSUNG_EMAIL, HTC_EMAIL, LG_G2_EMAIL, LG_G3_EMAIL, SNAPCHAT_APP, NINE_APP, ONE_NOTE_APP
    }

    /** Stands for "no editor yet": no info and a regular editor. */
    public static final EditorInfoEx EMPTY_INFO = new EditorInfoEx(null);

    private final EditorInfo iInfo;
    /**
     * Fixed at construction, so a wrapper always reports the type of the info it was built with.
     */
    private final EditorType iEditorType;

    public EditorInfoEx(EditorInfo aInfo) {
        iInfo = aInfo;
        iEditorType = aInfo == null ? EditorType.REGULAR : InputMethodUtils.getEditorType(aInfo);
    }

    public EditorInfo getInfo() {
        return iInfo;
    }

    public String getPackageName() {
        // Never null: a missing info or package name gives the empty string.
        return iInfo != null && iInfo.packageName != null ? iInfo.packageName : "";
    }

    /** The installed package of the editor's app, or null when it can't be read. */
    public PackageInfo getPackageInfo() {
        // The package manager comes from the keyboard service, so there is nothing to ask until
        // KeyboardController is created.
        if (iInfo == null || iInfo.packageName == null || !KeyboardController.isCreated()) {
            return null;
        }
        try {
            return KeyboardController.getInstance().getService().getPackageManager().getPackageInfo(iInfo.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Same id as the hub uses: package, field id and field name. */
    public String createEditorId() {
        if (iInfo == null) {
            return "";
        }
        // For package "com.example", field id 5 and name "body" this gives "com.example-5-body"; a
        // null package or name appears as the text "null".
        return iInfo.packageName + "-" + iInfo.fieldId + "-" + iInfo.fieldName;
    }

    /** Whether the editor accepts rich content of this MIME type (e.g. a GIF). */
    public boolean isContentTypeSupported(String aMimeType) {
        if (iInfo == null || iInfo.contentMimeTypes == null) {
            return false;
        }
        for (String type : iInfo.contentMimeTypes) {
            if (ClipDescription.compareMimeTypes(aMimeType, type)) {
                return true;
            }
        }
        return false;
    }

    private int getVariation() {
        // Keeps only the class and variation bits and drops the flags: an e-mail field with the
        // no-suggestions flag, inputType 0x80021, masks to 0x21, which is TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_EMAIL_ADDRESS.
        return iInfo == null ? 0 : iInfo.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
    }

    public boolean isEmailField() {
        int variation = getVariation();
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
    }

    public boolean isUrlField() {
        // The class takes part in the comparison because variation values repeat across classes:
        // TYPE_TEXT_VARIATION_URI and TYPE_NUMBER_VARIATION_PASSWORD are both 0x10, so a numeric
        // password field is not a URL field.
        return getVariation() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    }

    public boolean isSearchField() {
        // A field counts as search either by its enter action or by the filter variation, so a
        // plain text field with a Search enter key is included.
        return getEnterImeAction() == EditorInfo.IME_ACTION_SEARCH
                || getVariation() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
    }

    public boolean isInsideWebForm() {
        int variation = getVariation();
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
    }

    /** The action of the enter key (EditorInfo.IME_ACTION_*); IME_ACTION_NONE when enter is a new line. */
    public int getEnterImeAction() {
        // A field that sets IME_FLAG_NO_ENTER_ACTION wants a new line from enter whatever action
        // it also names.
        if (iInfo == null || (iInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            return EditorInfo.IME_ACTION_NONE;
        }
        // IME_MASK_ACTION keeps the low byte: imeOptions 0x02000003 (IME_FLAG_NO_FULLSCREEN |
        // IME_ACTION_SEARCH) gives 3.
        return iInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
    }

    /**
     * Static and taking a raw EditorInfo, so it can be asked before a wrapper exists. It covers
     * the hidden and visible text passwords, the web password and the numeric password.
     */
    public static boolean checkIsPasswordField(EditorInfo aInfo) {
        if (aInfo == null) {
            return false;
        }
        int variation = aInfo.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public boolean isInsideSamsungEmailEditor() {
        return iEditorType == EditorType.SAMSUNG_EMAIL;
    }

    public boolean isInsideHTCEmailEditor() {
        return iEditorType == EditorType.HTC_EMAIL;
    }

    public boolean isInsideLGG2EmailEditor() {
        return iEditorType == EditorType.LG_G2_EMAIL;
    }

    public boolean isInsideLGG3EmailEditor() {
        return iEditorType == EditorType.LG_G3_EMAIL;
    }

    public boolean isInsideLGEmailEditor() {
        return isInsideLGG2EmailEditor() || isInsideLGG3EmailEditor();
    }

    public boolean isInsideSnapchat() {
        return iEditorType == EditorType.SNAPCHAT_APP;
    }

    public boolean isInsideNineApp() {
        return iEditorType == EditorType.NINE_APP;
    }

    public boolean isInsideOneNoteEditor() {
        return iEditorType == EditorType.ONE_NOTE_APP;
    }

    /** The editor's fields for a report; with aFull also its hint and label texts. */
    public JSONObject getInfoAsJson(boolean aFull) {
        JSONObject json = new JSONObject();
        // Without an info the report is an empty object, never null.
        if (iInfo == null) {
            return json;
        }
        try {
            json.put("packageName", iInfo.packageName);
            json.put("fieldId", iInfo.fieldId);
            json.put("fieldName", iInfo.fieldName);
            json.put("inputType", iInfo.inputType);
            json.put("imeOptions", iInfo.imeOptions);
            json.put("editorType", iEditorType.name());
            if (aFull) {
                // org.json drops a key whose value is null, so a field without a hint, label or
                // action label leaves that key out.
                json.put("hintText", iInfo.hintText);
                json.put("label", iInfo.label);
                json.put("actionLabel", iInfo.actionLabel);
            }
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        return json;
    }
}
