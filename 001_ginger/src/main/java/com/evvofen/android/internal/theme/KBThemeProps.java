/*
 * Loads a keyboard theme's themeInfo.json into a JSONObject when constructed, and serves typed
 * lookups from it: colors, ints, booleans and strings. It also serves image drawables. getDrawable
 * first checks the in-memory bitmap cache. On a miss it walks the candidate paths from
 * createAllPossiblePaths, trying each image extension, and decodes the first file that opens, with
 * density scaling. The result is cached as a BitmapAsset per orientation. Optional images that are
 * not found are remembered, so later requests skip the search. After release() recycles the cached
 * bitmaps and drops the JSON, each guarded lookup throws IllegalStateException, so callers must
 * fetch fresh props instead of keeping this instance.
 */
package com.evvofen.android.internal.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.MissingResourceException;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * This calls holds keyboard themes props data from themeInfo.json file
 * Also, this object holds a drawable cache, so themes re-use Drawables  
 */
public class KBThemeProps {
    private static final boolean DBG = false;
    private static final String TAG = KBThemeProps.class.getSimpleName();

    /**
     * Theme folder name; files are read from basePath/themeID/... and release() sets it to an
     * empty string.
     */
    String themeID;
    String basePath;
    /**
     * Passed to each FileAccess to choose where files are opened from; when true, saveJsonInfo
     * writes nothing.
     */
    boolean isFromAssets;
    JSONObject myJson;

    /**
     * Size folder prefixes, largest to smallest; getIndexOfSize gives the start index, so a device
     * searches only its own size folder and smaller ones, ending with the root ("").
     */
    static String[] sizes = new String[] {"/xlarge", "/large", ""};
    /**
     * Density suffixes, highest to lowest; createAllPossiblePaths starts at the device's index and
     * uses this order to rank candidates.
     */
    static String[] dpis = new String[] {"@xxxhdpi", "@xxhdpi", "@xhdpi", "@hdpi", "@tvdpi", "@mdpi", "@ldpi"};

    //The order of the expected themes assets extensions
    String[] imagesTypes = {".png", ".9.png", ".jpg"};
    /**
     * Decoded bitmaps keyed by file name, or by "land/" + file name for landscape, so both
     * orientations of one image can be cached at once.
     */
    Hashtable<String, BitmapAsset> iLoadedAssets = new Hashtable<String, BitmapAsset>();
    /**
     * Optional drawables already searched without success, with "/land" appended in landscape, so
     * repeat requests return null at once instead of repeating the whole path search.
     */
    HashSet<String> iNotFoundIgnoreList = new HashSet<String>();
    HashSet<String> iAssetsIgnoreList = new HashSet<String>() {{ // Assets a theme may lack without raising an error
        add("correction_panel_background");
        add("keyboard_next");
        add("keyboard_done");
        add("content_icon");
        add("content_icon_v2");
        add("ab_add_app_icon");
    }};
    Hashtable<String, String> iColorFallbackList = new Hashtable<String, String>() {{
        put("cpNumberTextColor", "cpTextColor"); // Missing color key -> key to read instead
    }};
    
    /**
     * Set once by release() and never cleared; checked by throwExceptionIfReleased.
     */
    private boolean iReleased = false;
    /**
     * Lazily filled copies of the matching JSON booleans; null means not read yet.
     */
    Boolean hasSpacesBetweenKeys = null;
    Boolean isDark = null;

    public String getThemeID() {
        return themeID;
    }

    /**
     * Joins the file's lines without separators; this keeps valid JSON valid, because a line break
     * in JSON can only be whitespace between tokens.
     */
    public KBThemeProps(String iThemeId, Context cx, String path, boolean isFromAssets) {
        themeID = iThemeId;
        basePath = path;
        this.isFromAssets = isFromAssets;
        InputStreamReader streamReader = null;
        InputStream istr = null;
        FileAccess fileAccess = new FileAccess(cx, isFromAssets);
        try {
            istr = fileAccess.open(basePath + "/" + themeID + "/themeInfo.json");
            streamReader = new InputStreamReader(istr);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) sb.append(line);
            
            String response = sb.toString();
            myJson = new JSONObject(response);
            
        } catch (Throwable t) {
            // Every failure, from a missing file to malformed JSON, becomes the same exception
            // type; only the message tells them apart.
            throw new MissingResourceException(t.getMessage(), null, "");
        } finally {
            // The reader is closed before the raw stream; both helpers ignore null and swallow
            // close errors.
            closeStream(streamReader);
            closeStream(istr);
        }
    }

    /**
     * Recycles every cached bitmap, and drawables generated earlier were given these same Bitmap
     * objects; it then marks the props released, so guarded lookups throw from now on.
     */
    public synchronized void release() {
        cleanLoadedAssets(true);
        myJson = null;
        themeID = "";
        iNotFoundIgnoreList.clear();
        iReleased = true;
        
    }
    
    /**
     * With aWithRecycle false only the map is emptied and the bitmaps are left unrecycled.
     */
    private void cleanLoadedAssets(boolean aWithRecycle) {
        if (aWithRecycle) {
            Enumeration<BitmapAsset> elements = iLoadedAssets.elements();
            while(elements.hasMoreElements()) {
                BitmapAsset asset = elements.nextElement();
                asset.recycle();
            }
        }
        
        iLoadedAssets.clear();
    }

    private boolean isAPic(String aFileName) {
        for (String ext : imagesTypes) {
            if (aFileName.contains(ext)) return true;
        }
        return false;
    }
    
    /**
     * Uses the current configuration's orientation; see the three-argument overload.
     */
    public Drawable getDrawable(String fileName, Context context) {
        return getDrawable(fileName, false, context);
    }
    
    /**
     * Same as {@link #getDrawable(String, Context)}, uses the landscape variant when forced or when in landscape
     */
    public Drawable getDrawable(String fileName, boolean forceLanscape, Context context) {
        throwExceptionIfReleased();
        boolean isCurrentLand = forceLanscape || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Used for the not-found list and as the drawable's name, e.g. "key_bg" becomes
        // "key_bg/land" in landscape.
        String updatedFileName = isCurrentLand ? (fileName + "/land") : (fileName);

        // An optional image already known to be absent returns null without touching storage.
        if (iNotFoundIgnoreList.contains(updatedFileName)) return null;

        Drawable result = getDrawableFromCache(fileName, context, isCurrentLand);
        if (result != null) return result; // Fetched from cache
        
        FileAccess fileAccess = new FileAccess(context, isFromAssets);
        
        // For a 160 dpi device with no large flags the list starts "/land/key_bg@mdpi",
        // "/land/key_bg@tvdpi" and climbs to "@xxxhdpi". It then adds "/land/key_bg@ldpi" and
        // repeats the same order without "/land".
        List<String> paths = createAllPossiblePaths(fileName, context);
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            // Portrait requests skip landscape folders; landscape requests try them first and fall
            // back to the portrait paths later in the list.
            if (isCurrentLand || !path.contains("land/")) {
                // Extensions are tried in imagesTypes order, so for one path a .png beats a .9.png
                // and a .jpg; the first file that opens ends the whole search.
                for (String type : imagesTypes) {
                    InputStream istr = null;
                    try {
                        istr = fileAccess.open(basePath + "/" + themeID + path + type);
                        BitmapAsset asset = null;
                        Bitmap bmp = null;
                        // Only a file whose full path contains ".9." is decoded with a padding
                        // rectangle, which BitmapFactory fills from the nine-patch data.
                        boolean isNpatch = (basePath + "/" + themeID + path + type).contains(".9.");
                        if (isNpatch) {
                            Rect paddinRectAsReturnValue = new Rect();
                            bmp = createBitmapFromFileName(istr, path, paddinRectAsReturnValue, context);
                            // A .9 file without a valid chunk falls through to the plain branch,
                            // which reuses the decoded bmp because the stream is already consumed.
                            if (NinePatch.isNinePatchChunk(bmp.getNinePatchChunk())) { // We yet not sure we have a 9 patch
                                asset = new BitmapAsset(context.getResources(), bmp, paddinRectAsReturnValue);
                            }
                        }
                        
                        if (asset == null) {
                            if (bmp == null) bmp = createBitmapFromFileName(istr, path, null, context);
                            asset = new BitmapAsset(context.getResources(), bmp, null);
                        }

                        // Cached under the base name, not the found path, so the chosen size and
                        // density stay fixed until the entry is removed or released.
                        addDrawableToCache(fileName, asset, isCurrentLand);
                        
                        return asset.generateDrawable(updatedFileName);
                    } catch (IOException e) {
                        // In case we could not open the specific asset
                    } finally {
                        closeStream(istr);
                    }
                }
            }
        } // for

        // Only names in iAssetsIgnoreList may be missing; their miss is recorded for this
        // orientation, and any other missing image throws with the theme name.
        if (!iAssetsIgnoreList.contains(fileName)) {
            throw new MissingResourceException("Drawable does not exists - " + fileName + " in theme " + this.getName(), "Drawable", fileName);
        } else {
            iNotFoundIgnoreList.add(updatedFileName);
            return null;
        }
    }

    /**
     * The "land/" prefix matches the keys read by getDrawableFromCache.
     */
    private void addDrawableToCache(String fileName, BitmapAsset asset, boolean isCurrentLand) {
        String updatedFileName = isCurrentLand ? ("land/" + fileName) : (fileName);
        iLoadedAssets.put(updatedFileName, asset);
    }

    /**
     * <pre>
     * Make sure you remove a drawable from cache if it's theme props are changed. 
     * We use bitmap drawables without copying them, means that when theirs theme props are
     * changed, their cached drawable might be corrupted.
     * </pre>
     */
    public void removeDrawableFromCache(String fileName) {
        // Takes the raw cache key, so a landscape entry must be removed as "land/" + name; the
        // bitmap is dropped from the map without being recycled.
        iLoadedAssets.remove(fileName);
    }

    /**
     * aFileName is the search path without extension, e.g. "/large/key_bg@xhdpi", so the text from
     * "@" on is the density suffix. BitmapFactory scales by inTargetDensity / inDensity, e.g. a
     * 320 source on a 240 screen comes out at 0.75 of its size.
     */
    private Bitmap createBitmapFromFileName(InputStream aIstr, String aFileName, Rect aRect, Context aContext) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = ThemeProvider.getDpiFromString(aFileName.substring(aFileName.indexOf("@"), aFileName.length())); // ex: "@xxhdpi"
        options.inTargetDensity = aContext.getResources().getDisplayMetrics().densityDpi;
        options.inScaled = true;
        return BitmapFactory.decodeStream(aIstr, aRect, options);
    }

    /**
     * Returns: List({format}/{name}{dpi}) for example: List("/xlarge/land/background2@xhdpi")
     */
    protected static List<String> createAllPossiblePaths(String fileName, Context context) {
        // List order is the search priority that getDrawable follows.
        List<String> result = new Vector<String>();
        String dpiString = getDpiAsString(context);
        int baseDpi = getIndexOfDpi(dpiString);
        int baseSize = getIndexOfSize(context);
        // orient 0 builds landscape paths and orient 1 portrait ones, so every landscape candidate
        // comes before every portrait one. An xlarge device gets 2 × 3 × 7 = 42 paths; a normal
        // one gets 2 × 1 × 7 = 14.
        for (int orient = 0; orient < 2; orient++) {
            for (int sizeI = baseSize; sizeI < KBThemeProps.sizes.length; sizeI++) {
                String format = "";
                if (orient == 0) format = "/land";
                format = sizes[sizeI] + format;
                
                // Add the bigger assets with base size
                for (int dpi = baseDpi; dpi >= 0; dpi--) {
                    String dpiAsString = KBThemeProps.dpis[dpi];
                    result.add(format + "/" + fileName + dpiAsString);
                }
                // Now add the smaller assets:
                for (int dpi = baseDpi + 1; dpi < (KBThemeProps.dpis.length); dpi++) {
                    String dpiAsString = KBThemeProps.dpis[dpi];
                    result.add(format + "/" + fileName + dpiAsString);
                }
            }
        }
        return result;
    }

    /**
     * xlarge is checked first, so if both flags are true index 0 is used.
     */
    private static int getIndexOfSize(Context aContext) {
        if (aContext.getResources().getBoolean(R.bool.isXLargeAssets))
            return 0;
        else if (aContext.getResources().getBoolean(R.bool.isLargeAssets))
            return 1;
        else
            return 2;
    }

    /**
     * Unknown strings, including "" from dpiIntToString, give index 0 (xxxhdpi). The search then
     * tries xxxhdpi and afterwards every lower density in descending order.
     */
    private static int getIndexOfDpi(String string) {
        int result = 0; // default value
        for (int dpi = 0; dpi < KBThemeProps.dpis.length; dpi++) {
            if (KBThemeProps.dpis[dpi].equals("@" + string)) return dpi;
        }
        return result;
    }
    
    private static String getDpiAsString(Context aContext) {
        int dpi = aContext.getResources().getDisplayMetrics().densityDpi;
        return dpiIntToString(dpi);
    }
    
    /**
     * Only these seven exact densities are recognised; any other value, e.g. 400, returns "".
     */
    private static String dpiIntToString(int dpi) {
        if (dpi == 640)
            return "xxxhdpi";
        else if (dpi == 480)
            return "xxhdpi";
        else if (dpi == 320)
            return "xhdpi";
        else if (dpi == 240)
            return "hdpi";
        else if (dpi == 213)
            return "tvdpi";
        else if (dpi == 160)
            return "mdpi";
        else if (dpi == 120)
            return "ldpi";
        return "";
    }

    /**
     * A missing key falls back through iColorFallbackList, e.g. a missing "cpNumberTextColor"
     * reads "cpTextColor". If that key is missing too, getString throws MissingResourceException.
     */
    public int getColor(String id) {
        throwExceptionIfReleased();
        String jValue = optString(id);
        if (jValue == null) {
            if (!iColorFallbackList.containsKey(id)) throw new MissingResourceException("String name does not exists in json - " + id, "String", id);
            jValue = getString(iColorFallbackList.get(id));
        }
        
        try {
            return stringToColor(jValue);
        } catch (Throwable e) {
            // Parse errors from either color format become IllegalThemeException naming the key
            // and the raw value.
            throw new IllegalThemeException("Unable to parse color value of " + id + " -> " + jValue + "\n" + e.getMessage());
        }
    }

    /**
     * Returns aDefColor for a missing key without a fallback, or for an unparsable value; a
     * fallback key that is itself missing still throws from getString.
     */
    public int optColor(String id, int aDefColor) {
        throwExceptionIfReleased();
        String jValue = optString(id);
        if (jValue == null) {
            if (!iColorFallbackList.containsKey(id)) return aDefColor;
            jValue = getString(iColorFallbackList.get(id));
        }
        try {
            return stringToColor(jValue);
        } catch (Throwable e) {
            return aDefColor;
        }
    }
    
    public JSONObject getJsonProps() {
        return myJson;
    }

    public int optInt(String id, int defaultValue) {
        throwExceptionIfReleased();
        return myJson.optInt(id, defaultValue);
    }
    
    /**
     * Any JSONException, whether the key is missing or the value is not numeric, becomes
     * MissingResourceException.
     */
    public int getInt(String id) {
        throwExceptionIfReleased();
        try {
            return myJson.getInt(id);
        } catch (Throwable e) {
            throw new MissingResourceException("integer does not exists in json - " + id, "Integer", id); 
        }
    }
    
    /**
     * Same conversion as getInt: a missing or non-boolean value throws MissingResourceException.
     */
    public boolean getBoolean(String id) {
        throwExceptionIfReleased();
        try {
            return myJson.getBoolean(id);
        } catch (Throwable e) {
            throw new MissingResourceException("boolean does not exists in json - " + id, "Boolean", id);
        }
    }
    
    /**
     * The name lives in the JSON under "keyboardThemeName"; setName changes only the in-memory
     * JSON until saveJsonInfo writes it out.
     */
    public String getName() {
        throwExceptionIfReleased();
        return getString("keyboardThemeName");
    }
    
    public void setName(String aThemeName) throws JSONException {
        throwExceptionIfReleased();
        myJson.put("keyboardThemeName", aThemeName);
    }

    public String getString(String id) {
        throwExceptionIfReleased();
        try {
            return myJson.getString(id);
        } catch (Throwable e) {
            throw new MissingResourceException("String name does not exists in json - " + id, "String", id);
        }
    }
    
    public String optString(String id, String fallback) {
        throwExceptionIfReleased();
        return myJson.optString(id, fallback);
    }

 
    /**
     * @return Will return null if fails, will not throw exception
     */
    private String optString(String id) {
        throwExceptionIfReleased();
        return myJson.optString(id, null);
    }

    /**
     * Four comma-separated parts are read as red, green, blue, alpha, e.g. "255,0,0,128" gives
     * Color.argb(128, 255, 0, 0). Any other text goes to Color.parseColor, such as "#FF0000"; a
     * non-integer part throws NumberFormatException to the caller.
     */
    private int stringToColor(String jValue) {
        String[] parts = jValue.split(",");
        return parts.length == 4 ?
                Color.argb(Integer.parseInt(parts[3]), Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])) :
                    Color.parseColor(jValue);
    }

    /**
     * Caches the given bitmap under the given name for the current orientation
     */
    public void addDynamicDrawable(String aName, Context aContext, Bitmap aBmp) {
        // Orientation picks the cache key, so the bitmap is found only by getDynamicDrawable calls
        // made in the same orientation.
        boolean isCurrentLand = aContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        addDrawableToCache(aName, new BitmapAsset(aContext.getResources(), aBmp, null), isCurrentLand);
    }

    /**
     * Returns a drawable cached for the current orientation (see {@link #addDynamicDrawable}), or null
     */
    public Drawable getDynamicDrawable(String aName, Context aContext) {
        boolean isCurrentLand = aContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return getDrawableFromCache(aName, aContext, isCurrentLand);
    }

    /**
     * Close failures are swallowed, so cleanup never replaces the caller's result or exception.
     */
    private void closeStream(InputStream istr) {
        if (istr != null) {
            try {
                istr.close();
            } catch (IOException e) {
            }
        }
    }

    private void closeStream(InputStreamReader streamReader) {
        if (streamReader != null) {
            try {
                streamReader.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * A decoded bitmap plus, for nine-patches, its padding; a non-null padding is what marks the
     * asset as a nine-patch. Each generateDrawable call passes the same Bitmap to a new drawable.
     */
    class BitmapAsset {
        private Resources resource;
        private Bitmap bitmap;
        private Rect ninePatchPadding;

        public BitmapAsset(Resources aResource, Bitmap aBitmap, Rect aNinePatchPadding) {
            if (aBitmap == null) throw new NullPointerException("Can't create BitmapAsset with null bitmap!");
            this.resource = aResource;
            this.bitmap = aBitmap;
            this.ninePatchPadding = aNinePatchPadding;
        }

        public void recycle() {
            // The check lets release() run over bitmaps that were already recycled.
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
        
        public Drawable generateDrawable(String aImageName) {
            if (isNinePatch()) {
                // The chunk is read back from the bitmap, where decodeStream stored it while
                // parsing the .9 file.
                return new GingerNinePatchDrawable(resource, bitmap, bitmap.getNinePatchChunk(), ninePatchPadding, null, getThemeID(), aImageName);
            } else {
                return new ThemeBitmapDrawable(resource, bitmap, getThemeID(), aImageName);
            }
        }

        public boolean isNinePatch() {
            return ninePatchPadding != null;
        }
        
    } //class BitmapAsset
    
    /**
     * @return True if keys supposed to have empty spaces between each other (not continuous). False otherwise.
     */
    public boolean hasSpacesBetweenKeys() {
        // Read once from JSON, then served from the field; if the key is missing, every call
        // throws, since the field stays null.
        if (hasSpacesBetweenKeys == null) {
            hasSpacesBetweenKeys = getBoolean("hasSpacesBetweenKeys");
        }
        return hasSpacesBetweenKeys;
    }
    
    public boolean isDark() {
        if (isDark == null) {
            isDark = getBoolean("isDark");
        }
        return isDark;
    }
    
    /**
     * Called first by getDrawable and the JSON lookups; release() is one-way, so a released
     * instance never becomes usable again.
     */
    public void throwExceptionIfReleased() {
        if (iReleased) throw new IllegalStateException("You are trying to work with released theme props! Make sure you" +
                " are not keeping old theme props as data-member. You should call getSelectedKeyboardThemeProps() to work " +
                    "with the current one");
    }

    /**
     * Each hit returns a new drawable over the cached bitmap; in landscape only the "land/" entry
     * is checked, with no fallback to the portrait one.
     */
    private Drawable getDrawableFromCache(String fileName, Context context, boolean isCurrentLand) {
        if (isCurrentLand) {
            String updatedFileName = "land/" + fileName;
            BitmapAsset bmp = iLoadedAssets.get(updatedFileName);
            if (bmp != null) {
                return bmp.generateDrawable(updatedFileName);
            }
        } else {
            BitmapAsset bmp = iLoadedAssets.get(fileName);
            if (bmp != null) {
                return bmp.generateDrawable(fileName);
            }
        }
        return null;
    }

    public void saveJsonInfo() throws Throwable {
        // Themes read from assets are never written back.
        if (isFromAssets) return;
        String path = basePath + "/" + themeID + "/themeInfo.json";
        FileOutputStream fos = new FileOutputStream(new File(path));
        // toString(3) indents nested levels by three spaces; getBytes uses the platform default
        // charset.
        fos.write(myJson.toString(3).getBytes()); // 3 spaces for indentiation!
        Utils.closeStream(fos);
        
    }
} //class KBThemeProps
