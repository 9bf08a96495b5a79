package com.evvofen.android.internal.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.UserUsageData;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.store.GingerStoreManager;
import com.evvofen.android.internal.utils.AssetsIndex;
import com.evvofen.android.internal.utils.Decompress;
import com.evvofen.android.internal.utils.DiskUtils;
import com.evvofen.android.internal.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.UUID;

import org.json.JSONObject;

/**
 * This class helps to manage the themes of the keyboard
 */
public class ThemeProvider {
    private static final boolean DBG = false;
    /** The themes assets folder */
    public static final String ASSET_THEME_FOLDER = "theme_root_folder";
    public static final String ASSET_THEME_BUILDER_FOLDER = "theme_builder_folder";

    static final String SD_THEME_FOLDER = "kb_themes";

    static final String SD_GENERATED_THEMES_FOLDER = "generated_themes";

    public static final String THEME_ID = "themeId";

    private static final String TAG = "ThemeProvider";

    /**
     * The ginger page theme.
     */
    public static final String GINGER_APP_THEME = "com.evvofen.keyboard.theme.ginger_page";

    /** The name file for the preview of the theme */
    static final String DEFULT_THEME_PREVIEW = "ginger_sdk_theme_preview";

    /** The default theme */
    public static String DEFAULT_THEME = "com.evvofen.keyboard.theme.materialdesignwhite";

    /** The themes from assets */
    private static ArrayList<String> sFilesFromAssets;
    private static BroadcastReceiver sOnKeyboardHidden;
    private static String sSelectedTheme;
    private static OnThemeChangedListner iListener;

    public static interface OnThemeChangedListner {
        public void onThemeChanged();
    }

    private static KBThemeProps sSampleThemeProps;

    private static KBThemeProps currentKBThemeProps;
    private static KBThemeInfo currentKBThemeInfo;

    /**
     * Fixed display positions of predefined themes, keyed by theme id.
     */
    public static final HashMap<String, Integer> iPredefineThemesOrder = new HashMap<String, Integer>() {
        {
            put("com.evvofen.keyboard.theme.new_york_dark", 0);
            put("com.evvofen.keyboard.theme.materialdesignblack", 1);
            put("com.evvofen.keyboard.theme.materialdesignwhite", 2);
            put("com.evvofen.keyboard.theme.midnight", 3);
            put("com.evvofen.keyboard.theme.beijing_light", 4);
            put("com.evvofen.keyboard.theme.paris_light", 5);
            put("com.evvofen.keyboard.theme.rio_dark", 6);
            put("com.evvofen.keyboard.theme.tokyo_neon", 7);
            put("ginger keyboard", 8);
        }
    };

    private static void unregisterOnKeyboardHidden(Context aContext) {
        if (sOnKeyboardHidden != null) {
            BroadcastUtils.unregisterLocal(aContext, sOnKeyboardHidden);
            sOnKeyboardHidden = null;
        }
    }

    /**
     * This method set the keyboard theme to be used.
     *
     * @param aThemeId The id of the theme (is the name of the folder in the themes, assets and
     *            temporary
     * @param aContext
     * @param aSaveThemeSelection if set to true, will save theme choice for 'current user'
     */
    public static void setSelectedKeyboardThemeProps(final String aThemeId, Context aContext,
            final boolean aSaveThemeSelection) {
        // Any earlier deferred request is dropped first, so only the latest requested theme is
        // applied and at most one receiver is registered.
        unregisterOnKeyboardHidden(aContext);

        // While the keyboard is on screen the change is put off until the keyboard-hidden
        // broadcast, so the theme never switches under a visible keyboard.
        if (KeyboardController.isCreated()
                   && KeyboardController.getInstance().isInputWindowShown()) {
            sOnKeyboardHidden = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver unregisters itself before applying, so it acts on a single
                    // hidden event only.
                    unregisterOnKeyboardHidden(context);
                    setSelectedKeyboardThemePropsImpl(aThemeId, context, aSaveThemeSelection);
                }
            };
            BroadcastUtils.registerToOnKeyboardHidden(aContext, sOnKeyboardHidden);
        } else {
            setSelectedKeyboardThemePropsImpl(aThemeId, aContext, aSaveThemeSelection);
        }
    }

    /**
     * This method set the keyboard theme to be used.
     *
     * called directly or once the keyboard is hidden.
     *
     * @param aThemeId The id of the theme (is the name of the folder in the themes, assets and
     *            temporary
     * @param aContext
     */
    public static void setSelectedKeyboardThemePropsImpl(String aThemeId, Context aContext,
            boolean aSaveThemeSelection) {
        // Only ids found among the existing themes are accepted; an unknown id is ignored
        // silently, with nothing saved and no listener call.
        String[] existingIds = getExistingThemeIds(aContext);
        for (String id : existingIds) {
            if (aThemeId.equals(id)) {
                if (aSaveThemeSelection) {
                    saveCurrentThemeId(aContext, aThemeId);
                }

                String prevSelectedTh = sSelectedTheme;
                sSelectedTheme = aThemeId;
                // The listener fires only when the selection really changes, but the id is still
                // saved when it is reselected.
                if (prevSelectedTh == null || !prevSelectedTh.equals(aThemeId)) {
                    // Was effected
                    OnThemeChangedListner listener = iListener;
                    if (listener != null) {
                        listener.onThemeChanged();
                    }
                }

                break;
            }
        }
    }

    private static void saveCurrentThemeId(Context aContext, String aThemeID) {
        SharedPreferences sp = getUserPreferences(aContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(THEME_ID, aThemeID);
        edit.commit();
        if (aThemeID != null) {
            AppController.getInstance().getUserUsageData().userCurrentTheme.addAttribute("user_current_theme", getThemeName(aContext, aThemeID)).dispatchEvent();
        }
    }

    private static String getThemeName(Context aContext, String aThemeID) {
        KBThemeInfo kbThemeInfo = getKeyboardThemeInfo(aThemeID, aContext);
        if (kbThemeInfo == null) {
            return "custom";
        }
        boolean isGeneratedTheme = kbThemeInfo.isGeneratedTheme();
        kbThemeInfo.releaseInfo();
        // Generated themes are reported as "custom", others by short id, e.g.
        // "com.evvofen.keyboard.theme.midnight" gives "midnight"; the info is released once
        // the flag is read.
        return isGeneratedTheme ? "custom" : getShortId(aThemeID);
    }

    private static String getSelectedFromPref(Context aContext) {
        if (sSelectedTheme == null) {
            sSelectedTheme = getSavedKeyboardTheme(aContext);
        }
        return sSelectedTheme;
    }

    public static void setSampleThemeProps(KBThemeProps sampleProps) {
        sSampleThemeProps = sampleProps;
    }

    public static KBThemeProps getSelectedKeyboardThemeProps(Context aContext) {
        return getSelectedKeyboardThemeProps(aContext, false);
    }

    public static KBThemeProps getSelectedKeyboardThemeProps(Context aContext,
            boolean aIgnoreSample) {
        // Sample props set through setSampleThemeProps win over the saved selection until they are
        // set back to null or the caller asks to ignore them.
        if (!aIgnoreSample && sSampleThemeProps != null) {
            return sSampleThemeProps;
        } else {
            return getKeyboardThemeProps(getSelectedFromPref(aContext), aContext);
        }
    }

    /**
     * This method read and return the keyboard theme id from the preferences
     *
     * @param aContext the context
     * @return The selected theme id
     */
    public static String getSavedKeyboardTheme(Context aContext) {
        SharedPreferences sp = getUserPreferences(aContext);
        String themeId = sp.getString(THEME_ID, null);
        if (themeId == null) {
            // On first read the default is written back, so later reads and the usage event see a
            // stored value.
            saveCurrentThemeId(aContext, DEFAULT_THEME);
        }
        return sp.getString(THEME_ID, DEFAULT_THEME);
    }

    /**
     * This method return the keyboard theme props for the given theme id, loading them if needed
     *
     * @param aThemeId The theme to load
     * @return The selected theme
     */
    private static KBThemeProps getKeyboardThemeProps(String aThemeId, Context aContext) {
        // Only one props object is cached; it is reloaded whenever the requested id differs from
        // the cached one.
        if ((currentKBThemeProps == null) || !currentKBThemeProps.getThemeID().equals(aThemeId)) {
            loadCurrentKBThemeProps(aThemeId, aContext);
        }

        return currentKBThemeProps;
    }

    public static KBThemeInfo getKeyboardThemeInfo(String aThemeId, Context aContext) {
        return generateKBThemeInfo(aThemeId, aContext.getApplicationContext());
    }

    /**
     * This method return the selected keyboard theme id, or the id of the loaded theme props
     *
     * @return The selected theme id
     */
    public static String getSelectedThemeId() {
        // With no selection yet, this falls back to the id of the props currently loaded, or null
        // if none are.
        if (sSelectedTheme != null && !Utils.isEmpty(sSelectedTheme)) {
            return sSelectedTheme;
        }

        if (currentKBThemeProps != null) {
            return currentKBThemeProps.getThemeID();
        } else {
            return null;
        }
    }

    /**
     * This method read and return all the exist keyboard themes
     *
     * @param aContext
     * @return The exist keyboard themes that include
     *         {@value ThemeProvider#ASSET_THEME_FOLDER} and
     *         {@value ThemeProvider#SD_THEME_FOLDER} and
     *         {@value ThemeProvider#SD_GENERATED_THEMES_FOLDER} folders
     */
    public static String[] getExistingThemeIds(Context aContext) {
        initAssetsListImpl(aContext);

        final String[] fromAssets = sFilesFromAssets.toArray(new String[sFilesFromAssets.size()]);
        String[] fromSd;

        try {
            fromSd = new FileAccess(aContext, false).list(createPaths(aContext));
        } catch (IOException e) {
            fromSd = new String[0];
        }

        final int numOfThemes = fromAssets.length + fromSd.length;

        final String[] result = new String[numOfThemes];

        // Downloaded themes come first, then assets; duplicate ids are not removed.
        System.arraycopy(fromSd, 0, result, 0 /*start*/, fromSd.length);
        System.arraycopy(fromAssets, 0, result, fromSd.length /*start*/, fromAssets.length);

        final String selectedTheme = getSelectedThemeId();

        if (selectedTheme != null) {
            // Get selected theme to be the first item
            for (int i = 0; i < numOfThemes; ++i) {
                if (selectedTheme.equals(result[i])) {
                    // Swap
                    result[i] = result[0];
                    result[0] = selectedTheme;
                }
            }
        }

        return result;
    }

    private static KBThemeProps loadCurrentKBThemeProps(String aThemeId, Context aContext) {
        // The previous props are released before being replaced, so callers must not keep using an
        // old instance.
        if (currentKBThemeProps != null) {
            currentKBThemeProps.release();
        }

        currentKBThemeProps = loadKBThemeProps(aThemeId, aContext);

        return currentKBThemeProps;
    }

    public static KBThemeProps loadKBThemeProps(String aThemeId, Context aContext) {
        boolean fromAssets = themeExistInAssetes(aThemeId, aContext);
        String parentFolder = getThemeParentFolder(fromAssets, aThemeId, aContext);

        return new KBThemeProps(aThemeId, aContext, parentFolder, fromAssets);
    }

    private static KBThemeInfo generateKBThemeInfo(String aThemeId, Context aContext) {
        boolean fromAssets = themeExistInAssetes(aThemeId, aContext);
        String parentFolderPath = getThemeParentFolder(fromAssets, aThemeId, aContext);
        try {
            currentKBThemeInfo = new KBThemeInfo(aContext, aThemeId,
                          /*theme.path=*/parentFolderPath, fromAssets);
        } catch (MissingResourceException e) {
            currentKBThemeInfo = null;
        }
        return currentKBThemeInfo;
    }

    /**
     * This method check if the theme can be used in the device
     *
     * @param aSize the size that the theme support
     * @param aDPI the DPI that the theme support
     * @param aContext
     * @return true if device support the theme
     */
    public static boolean checkIfDeviceSupport(String aSize, String aDPI, Context aContext) {
        // Size qualifiers carry a leading slash; any size other than these two passes this check.
        if (aSize.equals("/xlarge")
                    && !aContext.getResources().getBoolean(R.bool.isXLargeAssets))
            return false;

        if (aSize.equals("/large")
                    && !aContext.getResources().getBoolean(R.bool.isLargeAssets))
            return false;

        int dpiRes = aContext.getResources().getDisplayMetrics().densityDpi;
        int dpiFromStr = getDpiFromString(aDPI);
        // The device density must be at least the theme's; an unknown qualifier maps to 0, so it
        // always passes.
        if (dpiRes >= dpiFromStr) {
            return true;
        } else {
            return false;
        }
    }

    public static void setOnThemeChangedListner(OnThemeChangedListner aListner) {
        iListener = aListner;
    }

    /**
     * This method return the DPI that the theme support
     *
     * @param aDPI the dpi of the theme
     * @return the density value for the given dpi qualifier, 0 if unknown
     */
    public static int getDpiFromString(String aDPI) {
        // These are the standard Android density bucket values for each qualifier.
        int dpi = 0;
        if (aDPI.equals("@xxxhdpi")) {
            dpi = 640;
        } else if (aDPI.equals("@xxhdpi")) {
            dpi = 480;
        } else if (aDPI.equals("@xhdpi")) {
            dpi = 320;
        } else if (aDPI.equals("@hdpi")) {
            dpi = 240;
        } else if (aDPI.equals("@tvdpi")) {
            dpi = 213;
        } else if (aDPI.equals("@mdpi")) {
            dpi = 160;
        } else if (aDPI.equals("@ldpi")) {
            dpi = 120;
        }

        return dpi;
    }

    /**
     * This method allow to extract zip file to special folder.
     *
     * @param aFilePath The path of the zip file
     * @param aContext
     * @return true if extract succeed.
     */
    public static synchronized boolean extractFromZipFile(String aFilePath, Context aContext) {
        String s = Decompress.unZipIt(aFilePath, createPathUser(aContext));

        // Success means the unzip returned a non-empty theme name.
        return !Utils.isEmpty(s);
    }

    /**
     * extract from zip file and return the theme name
     *
     * @param aFilePath the zip file path
     * @param aContext
     * @return the theme name
     */
    public static synchronized String extractFromZipFileAndGetThemeName(String aFilePath,
            Context aContext) {
        return Decompress.unZipIt(aFilePath, createPathUser(aContext));
    }

    /**
     * This method allow to delete the folder and sub folders.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            // Children are deleted first because deleting a non-empty directory fails.
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }
        return fileOrDirectory.delete();
    }

    /**
     * This method allow to delete the folder by theme name
     * @param aThemeName the theme id that want to delete
     */
    public static void deleteTheme(String aThemeName, Context aContext) {
        // Themes shipped in assets are never deleted.
        if(!themeExistInAssetes(aThemeName, aContext)){
            // if theme was selected - select new theme before delete
            // otherwise setSelectedKeyboardThemeProps ignored
            if(aThemeName.equals(sSelectedTheme)) {
                setSelectedKeyboardThemeProps(DEFAULT_THEME, aContext, true);
            }
            // else. theme exist in SD
            for (String aFolderName : createPaths(aContext)) {
                File fileOrDirectory = new File(aFolderName + File.separator + aThemeName);
                // Each folder is tried in turn, stopping at the first one where the delete
                // succeeds.
                if (deleteRecursive(fileOrDirectory))
                    return; // each theme should be only in one folder
            }
        }
    }

    /**
     * Check if the theme exist in assets folder.
     *
     * @param aThemeName A theme that want to check
     * @return true if the theme exist in the assets folder.
     */
    public static boolean themeExistInAssetes(String aThemeName, Context aContext) {
        initAssetsListImpl(aContext);
        return sFilesFromAssets.contains(aThemeName);
    }

    /**
     * This method return the parent folder of a theme
     *
     * @param aIsTheme true if the theme is in the assets
     * @param aThemeName Theme name to get its parent
     * @return The parent folder of the theme
     */
    private static String getThemeParentFolder(boolean aIsTheme, String aThemeName,
            Context aContext) {
        // Asset themes use a path relative to the assets root. Otherwise the generated folder wins
        // when it holds the name, and the user folder is returned even when the theme is not
        // there.
        if (aIsTheme) {
            return ASSET_THEME_FOLDER;
        } else {
            final String sdGeneratedThemesFolder = createPathGeneratedThemes(aContext);

            // check generated themes folder
            File f = new File(sdGeneratedThemesFolder + File.separator + aThemeName);
            if (f.exists()) {
                return sdGeneratedThemesFolder;
            }

            // User new theme
            return createPathUser(aContext);
        }
    }

    public static void userChanged(Context aContext) {
        // The cached id is cleared so it is read again from the new user's preferences before
        // listeners run.
        sSelectedTheme = null;
        getSelectedFromPref(aContext);
        OnThemeChangedListner listener = iListener;
        if (listener != null) {
            listener.onThemeChanged();
        }
    }

    /**
     * Creates theme objects
     */
    public static class ThemeGeneratedFields {
        // name
        public String themeName;
        // keyAlpha
        public int keyAlpha;
        // keyPressedAlpha
        public int keyPressedAlpha;
        // keyboardPreview
        public Bitmap keyboardPreview;
        // keyboardBackgroundBrightness
        public int keyboardBackgroundBrightness;
        // keyboardBackground
        public Bitmap keyboardBackground;
        // keyboardBackgroundColor
        public int keyboardBackgroundColor;
    }

    /**
     * Generate a new theme from an existing one, updated by supplied ThemeGeneratedFields
     *
     * @param aContext
     * @param aSourceThemeId Name of existing theme to copy (must be a predefined theme)
     * @param aTargetThemeId (Optional) - ID of theme to create, if null uses a UUID
     * @param aThemeFileds Generated theme fields properties
     * @return theme id (directory name) of the new theme, if targetThemeId wasn't null than is
     *         equal, otherwise generated from UUID
     * @throws Throwable
     */
    public static String generateNewTheme(Context aContext, String aSourceThemeId,
            String aTargetThemeId, ThemeGeneratedFields aThemeFileds) throws Throwable {

        checkThemeGeneratedFields(aThemeFileds);

        // update the theme fields
        final String src = ASSET_THEME_BUILDER_FOLDER + File.separator + aSourceThemeId;

        if (aTargetThemeId == null) {
            // generate a new (random) theme ID
            aTargetThemeId = UUID.randomUUID().toString();
        }

        final String targetThemeId = aTargetThemeId;

        final String dst = createPathGeneratedThemes(aContext) + File.separator + targetThemeId;
        // The copy comes before the update, so the target id then resolves to the new directory in
        // the generated folder.
        DiskUtils.copyDirFromAssets(src, dst, aContext.getAssets());
        try {
            updateThemeProps(aContext, aSourceThemeId /* may be null */, targetThemeId, aThemeFileds);
            return targetThemeId;
        } catch (Throwable e) {
            // delete partially created theme
            DiskUtils.recursiveDelete(new File(dst));
            throw e;
        }
    }

    /**
     * Update existing theme with new theme fields
     *
     * @param aContext
     * @param aTargetThemeId Name of already existing theme
     * @param aSourceThemeId (Optional) ID of source theme which the newly created theme based on
     * @param aThemeFileds Generated theme fields properties
     * @throws Throwable
     */
    public static void updateThemeProps(Context aContext, String aSourceThemeId, String aTargetThemeId,
            ThemeGeneratedFields aThemeFileds) throws Throwable {
        checkThemeGeneratedFields(aThemeFileds);

        // update the theme fields
        KBThemeProps props = null;
        try {
            // The target id must not be an asset theme name, or its props would be loaded from
            // assets instead of the generated folder.
            props = loadKBThemeProps(aTargetThemeId, aContext);
            JSONObject jsonProps = props.getJsonProps();
            jsonProps.put("generatedTheme", true);

            // optional fields
            if (aSourceThemeId != null) {
                jsonProps.put("sourceThemeId", aSourceThemeId);
            }

            // required fields
            jsonProps.put("keyboardThemeID", aTargetThemeId);
            jsonProps.put("keyboardThemeName", aThemeFileds.themeName);
            jsonProps.put("keyAlpha", aThemeFileds.keyAlpha);
            jsonProps.put("keyPressedAlpha", aThemeFileds.keyPressedAlpha);
            jsonProps.put("keyboardBackgroundBrightness", aThemeFileds.keyboardBackgroundBrightness);
            jsonProps.put("keyboardBackgroundColor", aThemeFileds.keyboardBackgroundColor);

            // save props
            props.saveJsonInfo();
            final String targetThemeId = aTargetThemeId;
            // Images are always written under the generated themes folder, whatever folder the
            // props came from.
            final String themePath = createPathGeneratedThemes(aContext) + File.separator + targetThemeId;

            // optional images
            if (aThemeFileds.keyboardBackground != null) {
                File file = new File(themePath, "keyboard_background@xhdpi.jpg");
                Utils.saveBitmapAsJpg(file, aThemeFileds.keyboardBackground);
            }
            // optional preview
            if (aThemeFileds.keyboardPreview != null) {
                setKeyboardGeneratedPreview(aContext, aTargetThemeId, aThemeFileds.keyboardPreview);
            }
        } finally {
            // The props are released whether or not the update succeeded.
            if (props != null) {
                props.release();
            }
        }

        // If the target is already selected, the cached props are reloaded so the edits show.
        // Otherwise it is selected and saved, which may wait until the keyboard hides.
        if (ThemeProvider.getSelectedThemeId() != null
                    && ThemeProvider.getSelectedThemeId().equals(aTargetThemeId)) {
            loadCurrentKBThemeProps(aTargetThemeId, aContext);
            OnThemeChangedListner listener = iListener;
            if (listener != null)
                listener.onThemeChanged();
        } else {
            setSelectedKeyboardThemeProps(aTargetThemeId, aContext, true);
        }
    }

    /**
     * Update existing theme with new keyboard preview
     *
     * @param aContext
     * @param aTargetThemeId Name of already existing theme
     * @param aKeyboardPreview optional preview bitmap
     * @throws IOException
     */
    public static void setKeyboardGeneratedPreview(Context aContext, String aTargetThemeId,
            Bitmap aKeyboardPreview) throws IOException {
        final String themePath = createPathGeneratedThemes(aContext) + File.separator + aTargetThemeId;
        File file = new File(themePath, DEFULT_THEME_PREVIEW + "@xhdpi.jpg");
        Utils.saveBitmapAsJpg(file, aKeyboardPreview);
    }

    private static void checkThemeGeneratedFields(ThemeGeneratedFields aThemeFileds)
            throws Throwable {
        if (aThemeFileds == null) {
            // An invalid argument is reported as a NullPointerException, including an empty theme
            // name.
            throw new NullPointerException("aThemeFileds is not valid. aThemeFileds is null!");
        }
        if (Utils.isEmpty(aThemeFileds.themeName)) {
            throw new NullPointerException("aThemeFileds is not valid. themeName should not be null!");
        }
    }

    private static String[] createPaths(Context context) {
        return new String[] {
                   createPathUser(context),
                   createPathGeneratedThemes(context)
        };
    }

    private static String createPathUser(Context context) {
        // Per-user folder under the app files directory: files/<user>/kb_themes.
        return createPathUser(context, Pref.getPref().getRecentSignedInUserID());
    }

    private static String createPathUser(Context context, String userName) {
        return context.getFilesDir().toString() + File.separator + userName + File.separator
                + SD_THEME_FOLDER;
    }

    private static String createPathGeneratedThemes(Context context) {
        return context.getFilesDir().toString() + File.separator + SD_GENERATED_THEMES_FOLDER;
    }

    /**
     * Synchronized so the list is built once; after that it is never refreshed.
     */
    private static synchronized void initAssetsListImpl(Context aContext) {
        if (sFilesFromAssets != null)
            return; // if exist do nothing
        try {
            // The app's screens may ask before the keyboard service, which reads the index first, has started.
            AssetsIndex.init(aContext);
        } catch (Exception e) {
            Log.e(TAG, "Unable to read the assets index", e);
        }
        String[] assets = AssetsIndex.getInstance().list(ASSET_THEME_FOLDER, true);
        final int len = assets.length;
        sFilesFromAssets = new ArrayList<String>(len);
        for (int i = 0; i < len; ++i) {
            sFilesFromAssets.add(assets[i]);
        }
    }

    private static SharedPreferences getUserPreferences(Context aContext) {
        Pref.init(aContext); // must be initialized
        return getUserPreferences(aContext, Pref.getPref().getRecentSignedInUserID());
    }

    private static SharedPreferences getUserPreferences(Context aContext, String aUserName) {
        Pref.init(aContext); // must be initialized
        // Each user gets a separate preferences file, so theme choice and report flags are per
        // user.
        return aContext.getSharedPreferences("themeProvider-pref-" + aUserName, Context.MODE_PRIVATE);
    }

    public static void copyAnonThemesToUser(Context aContext) {
        final String anonUserID = Pref.getPref().getAnonymousUserID();
        final String srcPath = createPathUser(aContext, anonUserID);
        final String dstPath = createPathUser(aContext);
        try {
            // The anonymous user's themes are kept; on failure the theme choice is not carried
            // over either.
            DiskUtils.copyDir(srcPath, dstPath, /*removeSrc=*/false);
        } catch (Throwable e) {
            Log.e(TAG, "DiskUtils.copyDir failed", e);
            return;
        }

        // theme choice
        SharedPreferences sp = getUserPreferences(aContext, anonUserID);
        String selectedTheme = sp.getString(THEME_ID, null);
        // Only a non-default choice is carried over, so the signed-in user's own choice is not
        // replaced by the default.
        if (!Utils.isEmpty(selectedTheme) && !selectedTheme.equals(DEFAULT_THEME)) {
            saveCurrentThemeId(aContext, selectedTheme);
            sSelectedTheme = selectedTheme;
        }

        //verify sent items are added to the downloaded items
        final File srcThemes = new File(srcPath);
        if(srcThemes.isDirectory() && srcThemes.listFiles() != null) {
            File[] childs = srcThemes.listFiles();
            for (File file: childs) {
                String name = file.getName();
                // Every copied folder name is registered as a downloaded product if it is not
                // already listed.
                if(!GingerStoreManager.getInstance(aContext).isProductDownloaded(name))
                    GingerStoreManager.getInstance(aContext).addProductToDownloadedList(name);
            }
        }
    }

    /**
     * Text after the last dot is kept; an id ending in a dot, or with no dot, comes back
     * unchanged.
     */
    public static String getShortId(String aThemeId) {
        if (Utils.hasContent(aThemeId)) {
            final int lastDotIndex = aThemeId.lastIndexOf('.');
            if (lastDotIndex != -1) {
                final int startIndex = lastDotIndex + 1;
                if (startIndex < aThemeId.length()) {
                    aThemeId = aThemeId.substring(startIndex);
                }
            }
        }
        return aThemeId;
    }

    public static void reportUserAttributes(Context aContext) {
        SharedPreferences sp = getUserPreferences(aContext);

        // The flag is set before reporting, so this runs at most once per user even if reporting
        // then fails.
        if (sp.getBoolean("installed-themes-reported", false)) {
            return; // already reported
        }
        sp.edit().putBoolean("installed-themes-reported", true).commit();

        String[] downloadedThemesIDs = ThemeProvider.getExistingThemeIds(aContext);
        if (downloadedThemesIDs != null && downloadedThemesIDs.length != 0) {
            UserUsageData.Event downloadedThemes = AppController.getInstance().getUserUsageData().downloadedThemes;

            int count = 0;
            for (int i = 0; i < downloadedThemesIDs.length; ++i) {

                KBThemeInfo themeInfo = ThemeProvider.getKeyboardThemeInfo(downloadedThemesIDs[i], aContext);
                // Only themes that are neither preinstalled nor hidden are tagged and counted.
                if (themeInfo != null && !themeInfo.isPreinstalled() && !themeInfo.isHidden()) {
                    downloadedThemes.addTag(getShortId(themeInfo.getId()));
                    ++count;
                }
            }

            // The event is sent only when at least one theme was tagged.
            if (count > 0) {
                downloadedThemes.dispatchEvent();
            }

            String selectedTheme = ThemeProvider.getSavedKeyboardTheme(aContext);
            if (selectedTheme != null) {
                AppController.getInstance().getUserUsageData().userCurrentTheme.addAttribute("user_current_theme", getThemeName(aContext, selectedTheme)).dispatchEvent();
            }
        }
    }
}
