/*
 * Writes an image to a temporary file in a TempImages folder on external storage and returns a
 * file Uri for it. The three public methods feed getImageUri with a raw resource stream, a byte
 * array stream or a Bitmap. getImageUri picks JPEG or PNG from the extension, creates the file,
 * and either compresses the bitmap or copies the stream into it. Each call first empties the
 * folder, so only the latest image remains, and the static iRandomFileName carries the last file
 * name from one call to the next.
 */
package com.evvofen.android.internal.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriFromExternalStorage {

    private static final boolean DBG = false;
    private static final String TAG = "UriFromExternalStorage";

    private static final String GINGER_TEMP_FILE_NAME = "GingerRandomFile";

    private static UriFromExternalStorage instance;
    /**
     * Name of the last file written, empty until the first call; getOutFile deletes that file
     * before it picks a new name.
     */
    private static String iRandomFileName = "";

    /**
     * Creates the single instance on first use; the state it relies on lives in static fields.
     */
    public static UriFromExternalStorage getInstance() {
        if (instance == null) {
            instance = new UriFromExternalStorage();
        }
        return instance;
    }

    public Uri getImageUriFromResource(final Context aContext, final int aResId, final String aFileFormat) {
        final Resources resources = aContext.getResources();
        final InputStream in = resources.openRawResource(aResId);
        return getImageUri(aContext, in, aFileFormat, null, GINGER_TEMP_FILE_NAME);
    }

    public Uri getImageUriFromBitmap(final Context aContext, final Bitmap aBitmap, final String aFileFormat) {
        return getImageUri(aContext, null, aFileFormat, aBitmap, GINGER_TEMP_FILE_NAME);
    }

    public Uri getImageUriFromByteArray(final Context aContext, final byte[] aData, final String aFileFormat) {
        final InputStream in = new ByteArrayInputStream(aData);
        return getImageUri(aContext, in, aFileFormat, null, GINGER_TEMP_FILE_NAME);
    }

    private Uri getImageUri(final Context aContext, final InputStream aInputStream, final String aFileFormat, Bitmap aBitmap, String aGingerTempFileName) {
        final File outFile = getOutFile(prepareFolderForImages(), aFileFormat, aGingerTempFileName);
        // Only the exact lowercase extensions jpg and jpeg give JPEG; for example "JPG" or "webp"
        // fall through to PNG. The format only matters for the Bitmap path, because streams are
        // copied byte for byte.
        final Bitmap.CompressFormat compressFormat = (aFileFormat.equals("jpg") || aFileFormat.equals("jpeg")) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;

        FileOutputStream outFileStream = null;
        try {
            // Any IOException from creating, opening or writing the file makes the method return
            // null instead of a Uri.
            outFile.createNewFile();
            outFileStream = new FileOutputStream(outFile);
            if (aBitmap != null) { //we work with Bitmap
                aBitmap.compress(compressFormat, 100, outFileStream);
            } else { //we work with InputStream
                copyFile(aInputStream, outFileStream);
            }
            // Closing here lets a failure on close surface as IOException and return null; the
            // close in the finally block then has no further effect.
            outFileStream.close();
        } catch (IOException e) {
            return null;
        } finally {
            if (outFileStream != null) {
                try {
                    outFileStream.close();
                } catch (IOException e) {
                }
            }
        }

        return Uri.fromFile(outFile);
    }

    private File getOutFile(File aDir, String aFileFormat, final String aGingerTempFileName) {
        //delete old file if we not do this after use of the file
        if (!iRandomFileName.isEmpty()) {
            final File fileToDelete = new File(aDir, iRandomFileName);
            fileToDelete.delete();
        }

        // The suffix is the current time modulo 10000, so it runs from 0 to 9999; for example at
        // 1234567 ms with format png the name is GingerRandomFile_4567.png.
        iRandomFileName = aGingerTempFileName + "_" + String.valueOf(System.currentTimeMillis() % 10000) + "." + aFileFormat;
        final File outFile = new File(aDir, iRandomFileName);
        return outFile;
    }

    private void copyFile(InputStream aInputStream, OutputStream aOutputStream) throws IOException {
        final byte[] buffer = new byte[1024];
        int read;
        // Writes only the bytes read in each pass, so a short last chunk is not padded to the
        // 1024-byte buffer.
        while ((read = aInputStream.read(buffer)) != -1) {
            aOutputStream.write(buffer, 0, read);
        }
    }

    private File prepareFolderForImages() {
        final String dirPath = Environment.getExternalStorageDirectory().toString() + "/TempImages";
        final File fileDir = new File(dirPath);
        // Deletes every entry of an existing folder, so older images are gone before the new one
        // is written; list returns bare names, which are resolved against fileDir. A missing
        // folder is created instead.
        if (fileDir.isDirectory() && fileDir.exists()) {
            final String[] children = fileDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(fileDir, children[i]).delete();
            }
        } else {
            fileDir.mkdirs();
        }
        return fileDir;
    }
}
