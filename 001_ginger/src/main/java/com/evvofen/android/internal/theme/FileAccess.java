/*
 * Reads theme files either from the app's bundled assets or from the file system, chosen once by
 * the constructor flag. list gathers entry names for one or several paths, using the assets index
 * in asset mode, and never returns null. open yields a stream that the caller must close.
 * openToByteArray reads a whole file into memory and closes its stream afterwards.
 */
package com.evvofen.android.internal.theme;

import android.content.Context;

import com.evvofen.android.internal.utils.AssetsIndex;
import com.evvofen.android.internal.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileAccess {
	private Context iContext;
	private boolean iFromAssests;

	public static void init(Context aContext) {
	}

	public FileAccess(Context aContext, boolean aFromAssests) {
		iContext = aContext;
		iFromAssests = aFromAssests;
	}

	String[] list(String[] aPaths) throws IOException {
		// Starting from an empty array means an empty aPaths yields an empty result rather than
		// null.
		String[] result = new String[0];
		for (String path : aPaths) {
			String[] all = list(path);
			result = Utils.addAll(result, all);
		}

		return result;
	}

	String[] list(String aPath) throws IOException {
		String[] result;
		if (iFromAssests) {
			AssetsIndex index = AssetsIndex.getInstance();
			result = index.list(aPath, true);
		} else {
			File f = new File(aPath);
			result = f.list();
		}
		// File.list returns null for a missing path or a non-directory; both modes turn null into
		// an empty array so callers can loop without checks.
		if (result == null) {
			result = new String[0];
		}

		return result;
	}

	InputStream open(String aFileName) throws IOException {
		if (iFromAssests) {
			InputStream result = iContext.getAssets().open(aFileName);
			if (result == null) {
				throw new FileNotFoundException("Filename does not exists - "
						+ aFileName);
			}
			return result;
		} else {
			// read from the file system
			File f = new File(aFileName);
			return new FileInputStream(f);
		}
	}

	byte[] openToByteArray(String aFileName) throws IOException {
		InputStream is = open(aFileName);
		byte[] res = Utils.inputStreamToByteArray(is);
		Utils.closeStream(is);
		return res;
	}
}
