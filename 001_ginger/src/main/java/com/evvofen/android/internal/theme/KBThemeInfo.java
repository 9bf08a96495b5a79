/*
 * Loads a theme's metadata eagerly and its preview image lazily. The constructor reads
 * themeInfo.json from the theme's folder through FileAccess, takes the name, hidden flag and
 * generated flag, and turns read or parse failures into MissingResourceException. getDrawable
 * decodes the preview on its first successful call and caches it. releaseInfo recycles the cached
 * bitmap, so a later getDrawable loads it again. Asset-backed themes count as preinstalled and not
 * deletable; file-system themes count as deletable.
 */
package com.evvofen.android.internal.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.evvofen.android.internal.utils.BitmapUtils;
import com.evvofen.android.internal.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;

import org.json.JSONException;
import org.json.JSONObject;

//Holds the info of a single keyboard theme
public class KBThemeInfo {
	private static final String TAG = "KBThemeInfo";
	private Context iContext;
	private String iThemeName;
	private String iThemeId;
	private Drawable iThemeDrawable;
	private String iPath;
	private FileAccess iFileAccess;
	private boolean iIsPreinstalled;
	private boolean iIsDeletable;
	private boolean iIsHidden;
	private Date iDateCreated;
    private boolean iIsGeneratedTheme;
	
	private static final boolean DBG = false;

	public KBThemeInfo(Context aContext, String aThemeId, String aPath,
			boolean aFromAssests) {
		long start = System.currentTimeMillis();
		iContext = aContext;
		iThemeId = aThemeId;
		iPath = aPath;
		iFileAccess = new FileAccess(aContext, aFromAssests);
		iIsPreinstalled = aFromAssests;
		iIsDeletable = !aFromAssests;
		InputStream is = null;
		try {
			is = iFileAccess.open(aPath + "/" + iThemeId + "/themeInfo.json");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			StringBuilder builder = new StringBuilder();
			// Lines are joined without separators, which JSON parsing tolerates because whitespace
			// between tokens carries no meaning.
			for (String line = null; (line = reader.readLine()) != null;) {
				builder.append(line);
			}
			JSONObject themeInfo = new JSONObject(builder.toString());
			// getString throws JSONException when keyboardThemeName is absent, so the name is
			// required; the two flags default to false.
			iThemeName = themeInfo.getString("keyboardThemeName");
			iIsHidden = themeInfo.optBoolean("isHidden", false);
            iIsGeneratedTheme = themeInfo.optBoolean("generatedTheme", false);
			// Uses the theme folder's modification time; File.lastModified returns 0 for a path
			// that does not exist on disk, which gives the epoch date.
			setDateCreated();
		} catch (IOException e) {
			throw new MissingResourceException("json filename does not exists in main folder "+aThemeId, "Json", aThemeId);
		} catch (JSONException e) {
			throw new MissingResourceException ("json filed is missing! " + e.toString(), "Json", aThemeId);
		}
		finally {
			Utils.closeStream(is);
		}

		long end = System.currentTimeMillis();
		if (DBG) {
			Log.d(TAG, "Info loading: " + (end - start));
		}
	}
	
	public boolean isDrawableLoaded() {
		return iThemeDrawable != null;
	}
	
	public void releaseInfo() {
		if (isDrawableLoaded()) {
			((BitmapDrawable)iThemeDrawable).getBitmap().recycle();
			iThemeDrawable = null;
		}
	}

	public Drawable getDrawable(int aTargetWidth, int aTargetHeight) {
		if (isDrawableLoaded()) {
			return iThemeDrawable;
		}
			
		// Each suffix is tried as the theme id plus the suffix plus ".jpg", in list order, and the
		// first readable file wins.
		List<String> approved_extensions = KBThemeProps.createAllPossiblePaths("ginger_sdk_theme_preview", iContext);

		byte[] data = null;
		
		for (String extension : approved_extensions) {
			try {
				String fileName = iPath + "/" + iThemeId + extension + ".jpg"; 
				data = iFileAccess.openToByteArray(fileName);
				break; // we've got the data, no need for the rest.
			} catch (IOException e) {
				// file with this extension doesn't exist, nevermind, let's try the next.
			} catch (OutOfMemoryError e) {
				// Running out of memory while reading returns null instead of throwing, so callers
				// must handle a null result as well as the exception.
				return null;
			}			
		}
		
		if(data == null) {
			// Reached when every suffix failed with IOException, or when the suffix list is empty.
			throw new MissingResourceException("Keyboard preview does not exists! "+iThemeId, "Drawable", iThemeId);
		}

		Bitmap bmap;
		try {
			// Decoded to fit the target size; a null bitmap or out-of-memory returns null and
			// caches nothing, so the next call tries again.
			bmap = BitmapUtils.decodeBitmapForSize(data, aTargetWidth, aTargetHeight, true);
		} catch (OutOfMemoryError e) {
			return null;
		}
        if (bmap == null) 
            return null;
		iThemeDrawable = new BitmapDrawable(iContext.getResources(), bmap);
		
		return iThemeDrawable;
	}
	
	private void setDateCreated() {
		File f = new File(iPath + "/" + iThemeId);
		iDateCreated = new Date(f.lastModified());
	}
	
	public String getName() {
		return iThemeName;
	}
	
	public String getId() {
		return iThemeId;
	}
	
	public boolean isDeletable() {
		return iIsDeletable;
	}
	
	public boolean isPreinstalled() {
		return iIsPreinstalled;
	}
	
	public boolean isHidden() {
		return iIsHidden;
	}
	
	public Date getDateCreated() {
		return iDateCreated;
	}

    public boolean isEditable() {
        return iIsGeneratedTheme;
    }

    public boolean isGeneratedTheme() {
        return iIsGeneratedTheme;
    }
}
