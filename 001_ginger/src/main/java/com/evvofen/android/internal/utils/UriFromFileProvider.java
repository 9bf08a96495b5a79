package com.evvofen.android.internal.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Like UriFromExternalStorage, but writes under the app cache "images" folder and returns Uris
 * through GingerFileProvider with FILE_PROVIDER_DOMAIN as authority.
 */
public class UriFromFileProvider {

    private static final boolean DBG = false;
    private static final String TAG = "UriFromFileProvider";

    private static final String GINGER_TEMP_FILE_NAME = "GingerRandomFile";
    public static String FILE_PROVIDER_DOMAIN = "com.evvofen";

    private static UriFromFileProvider instance;
    private static String iRandomFileName = "";

    /**
     * This file can be created when we try to create writable file,
     * so we can't guarantee that when we when call {@code iLastCreatedFile} it is writable.
     */
    @Nullable
    private File iLastCreatedFile;

    public static UriFromFileProvider getInstance() {
        if (instance == null) {
            instance = new UriFromFileProvider();
        }
        return instance;
    }

    public Uri getImageUriFromResource(final Context aContext, final int aResId, final String aFileFormat, final boolean aUseBitmapWithWhiteBG) {
        final Resources resources = aContext.getResources();
        final InputStream in = resources.openRawResource(aResId);
        return getImageUri(aContext, in, aFileFormat, aUseBitmapWithWhiteBG, null);
    }

    /**
     * Create {@link Uri} from a byte array.
     *
     * @param aContext              - the context.
     * @param aData                 - the byte array to convert.
     * @param aFileFormat           - the file extension ("jpg" or "jpeg" give a JPEG file, anything else PNG).
     * @param aUseBitmapWithWhiteBG - whether to decode the data and draw it over a white background.
     * @return a Uri obj related to the byte array.
     */
    public Uri getImageUriFromByteArray(final Context aContext, final byte[] aData, final String aFileFormat, final boolean aUseBitmapWithWhiteBG) {
        final InputStream in = new ByteArrayInputStream(aData);
        return getImageUri(aContext, in, aFileFormat, aUseBitmapWithWhiteBG, null);
    }

    public Uri getImageUriFromBitmap(final Context aContext, final Bitmap aBitmap, final String aFileFormat, final boolean aUseBitmapWithWhiteBG) {
        return getImageUri(aContext, null, aFileFormat, aUseBitmapWithWhiteBG, aBitmap);
    }

    public Uri getImageUriFromBitmap(final Context aContext, final Bitmap aBitmap, final String aFileFormat, final boolean aUseBitmapWithWhiteBG, String aTempFileName) {
        return getImageUri(aContext, null, aFileFormat, aUseBitmapWithWhiteBG, aBitmap, aTempFileName);
    }

    //used to create a writable file which can be used for Content URI etc.
    //DO NOT call Uri.fromFile(file) with the file creted since its not secure.
    public Uri getUriForWritableFile(final Context aContext, final String aFileFormat) {
        // Only the name is chosen here; no file is created, so the caller writes through the
        // returned Uri.
        final File outFile = getOutFile(aContext, prepareCachedFolderForImages(aContext, "images"), aFileFormat, GINGER_TEMP_FILE_NAME);
        return GingerFileProvider.getUriForFile(aContext, FILE_PROVIDER_DOMAIN, outFile);
    }

    private Uri getImageUri(final Context aContext, final InputStream aInputStream, final String aFileFormat, final boolean aUseBitmapWithWhiteBG, Bitmap aBitmap) {
        return getImageUri(aContext, aInputStream, aFileFormat, aUseBitmapWithWhiteBG, aBitmap, GINGER_TEMP_FILE_NAME);
    }

    private Uri getImageUri(final Context aContext, final InputStream aInputStream, final String aFileFormat, final boolean aUseBitmapWithWhiteBG, Bitmap aBitmap, String aGingerTempFileName) {
        // Preparing the folder deletes all earlier files in it, so only the newest Uri stays
        // valid.
        final File outFile = getOutFile(aContext, prepareCachedFolderForImages(aContext, "images"), aFileFormat, aGingerTempFileName);
        final Bitmap.CompressFormat compressFormat = (aFileFormat.equals("jpg") || aFileFormat.equals("jpeg")) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;

        Bitmap bitmap = null;
        Bitmap bitmapWithWhiteBG = null;
        // success starts out true only when the white background was asked for; it falls to false
        // if decoding runs out of memory.
        boolean success = aUseBitmapWithWhiteBG;
        if (aUseBitmapWithWhiteBG) {
            // draw the decoded image over a white background
            try {
                // Requires an InputStream; with only a Bitmap given the stream is null and the
                // white-background path is not usable.
                bitmap = BitmapFactory.decodeStream(aInputStream);
                if (bitmap == null) {
                    return null;
                }
                bitmapWithWhiteBG = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                // White fill shows through transparent pixels, which matters mostly when
                // compressing to JPEG, which has no alpha.
                bitmapWithWhiteBG.eraseColor(Color.WHITE);
                final Canvas canvas = new Canvas(bitmapWithWhiteBG);
                canvas.drawBitmap(bitmap, 0, 0, null);
            } catch (OutOfMemoryError e) {
                success = false;
            }
        }

        FileOutputStream outFileStream = null;
        try {
            outFile.createNewFile();
            outFileStream = new FileOutputStream(outFile);
            // Recycling both bitmaps only after compression is finished, since a recycled bitmap
            // cannot be drawn or compressed.
            if (aUseBitmapWithWhiteBG && success) { //we work with Bitmap
                bitmapWithWhiteBG.compress(compressFormat, 100, outFileStream);
                bitmap.recycle();
                bitmapWithWhiteBG.recycle();
            } else if (aBitmap != null) {
                aBitmap.compress(compressFormat, 100, outFileStream);
            } else { //we work with InputStream
                copyFile(aInputStream, outFileStream);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (outFileStream != null) {
                try {
                    outFileStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return GingerFileProvider.getUriForFile(aContext, FILE_PROVIDER_DOMAIN, outFile);
    }

    private File getOutFile(final Context aContext, final File aDir, final String aFileFormat, final String aGingerTempFileName) {
        //delete old file if we not do this after use of the file
        if (!iRandomFileName.isEmpty()) {
            final File fileToDelete = new File(aDir, iRandomFileName);
            fileToDelete.delete();
        }

        // Name ends in current time modulo 10000, e.g. "GingerRandomFile_2345.jpg"; clashes within
        // that cycle are possible.
        iRandomFileName = aGingerTempFileName + "_" + String.valueOf(System.currentTimeMillis() % 10000) + "." + aFileFormat;
        final File lastCreatedFile = new File(aDir, iRandomFileName);
        // Remembered so callers of getUriForWritableFile can reach the File behind the Uri.
        iLastCreatedFile = lastCreatedFile;
        return lastCreatedFile;
    }

    @Nullable
    public File getLastCreatedFile() {
        return iLastCreatedFile;
    }

    private void copyFile(InputStream aInputStream, OutputStream aOutputStream) throws IOException {
        final byte[] buffer = new byte[1024];
        int read;
        while ((read = aInputStream.read(buffer)) != -1) {
            aOutputStream.write(buffer, 0, read);
        }
    }

    @Nullable
    private File prepareCachedFolderForImages(Context aContext, String aDirName) {
        final File cacheDir = aContext.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        final File dir = new File(cacheDir, aDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File[] children = dir.listFiles();
        if (children != null) {
            for (final File child : children) {
                child.delete();
            }
        }
        return dir;
    }
}
