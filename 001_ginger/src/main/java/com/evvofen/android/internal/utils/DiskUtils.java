/*
 * Static helpers over java.io.File and the AssetManager. Copying goes file by file through one
 * stream loop, which creates missing parent folders and overwrites the target. Folder and asset
 * copies recurse through that loop, and a move is a full copy followed by recursiveDelete. The
 * searches walk folders depth-first and return the first match in listFiles order.
 */
package com.evvofen.android.internal.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app on the device: the app's files folder (dictionaries, personal vocabulary,
 * themes), copying folders (also out of the assets), deleting them and the free space check.
 */
public class DiskUtils {

    /** Space a dictionary download needs at least. */
    private static final long MIN_FREE_SPACE = 50L * 1024 * 1024;

    /** The app's files folder; with aCreate it is made when missing. */
    public static File getFilesDir(Context aContext, boolean aCreate) {
        File dir = aContext.getFilesDir();
        if (aCreate && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean haveEnoughDiskSpace(Context aContext) {
        // Compares the usable space on the files folder's volume with 50 MiB; the result is true
        // when at least that much is free.
        return aContext.getFilesDir().getUsableSpace() >= MIN_FREE_SPACE;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void recursiveDelete(File aFile) {
        if (aFile == null || !aFile.exists()) {
            return;
        }
        // listFiles gives null for a plain file, so files go straight to delete; a folder's
        // children go first because only an empty folder can be deleted.
        File[] children = aFile.listFiles();
        if (children != null) {
            for (File child : children) {
                recursiveDelete(child);
            }
        }
        aFile.delete();
    }

    /**
     * The file named aFileName in a folder named aFolderName: aDir itself or a folder below it,
     * searched down to the file; null when there is none.
     */
    public static File findFile(File aDir, String aFolderName, String aFileName) {
        if (aDir == null || !aDir.isDirectory()) {
            return null;
        }
        // Once a folder with the name is found, only its subtree is searched; if that finds
        // nothing, the search goes on with the next sibling folders.
        if (aDir.getName().equals(aFolderName)) {
            return findFileBelow(aDir, aFileName);
        }
        File[] children = aDir.listFiles();
        if (children != null) {
            for (File child : children) {
                File found = findFile(child, aFolderName, aFileName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static File findFileBelow(File aDir, String aFileName) {
        File[] children = aDir.listFiles();
        if (children == null) {
            return null;
        }
        for (File child : children) {
            // Descends into every subfolder and matches file names only, so a folder named
            // aFileName is never returned.
            File found = child.isDirectory() ? findFileBelow(child, aFileName)
                    : (child.getName().equals(aFileName) ? child : null);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void copy(File aSrc, File aDst) throws IOException {
        InputStream in = new FileInputStream(aSrc);
        try {
            copy(in, aDst);
        } finally {
            in.close();
        }
    }

    /**
     * The caller owns and closes aIn; missing parent folders are created and an existing aDst is
     * overwritten.
     */
    private static void copy(InputStream aIn, File aDst) throws IOException {
        File parent = aDst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(aDst);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = aIn.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /** Copies the folder aSrc into aDst; with aRemoveSrc the source is deleted afterwards (a move). */
    public static void copyDir(String aSrc, String aDst, boolean aRemoveSrc) throws IOException {
        copyDir(new File(aSrc), new File(aDst));
        // The source is deleted only after the whole copy has succeeded; if copying throws, the
        // source stays in place.
        if (aRemoveSrc) {
            recursiveDelete(new File(aSrc));
        }
    }

    private static void copyDir(File aSrc, File aDst) throws IOException {
        // Each folder is recreated and each file copied under the same name; with aSrc a and aDst
        // x, a/b/c.txt becomes x/b/c.txt.
        if (aSrc.isDirectory()) {
            aDst.mkdirs();
            File[] children = aSrc.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyDir(child, new File(aDst, child.getName()));
                }
            }
        } else {
            copy(aSrc, aDst);
        }
    }

    /** Copies the assets folder aSrc (path inside the assets) into the folder aDst. */
    public static void copyDirFromAssets(String aSrc, String aDst, AssetManager aAssets) throws IOException {
        String[] names = aAssets.list(aSrc);
        // An empty listing is taken to mean a single asset file, which is copied to aDst itself.
        if (names == null || names.length == 0) {
            InputStream in = aAssets.open(aSrc);
            try {
                copy(in, new File(aDst));
            } finally {
                in.close();
            }
            return;
        }
        new File(aDst).mkdirs();
        for (String name : names) {
            // Asset paths always use "/", while the destination uses the platform separator.
            copyDirFromAssets(aSrc + "/" + name, aDst + File.separator + name, aAssets);
        }
    }
}
