/*
 * Holds a file descriptor with a start offset and length for one dictionary, filled either from a
 * path on disk or from a raw resource, and keeps the underlying stream or AssetFileDescriptor open
 * until close. Callers fill it with one of the two getDictionary methods, read fd, offset and
 * length, and then call close.
 */
package com.evvofen.combinedime;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DictionaryFileDescriptor {

    public FileDescriptor fd;
    public  long offset;
    public long length;
    FileInputStream fis = null;
    private AssetFileDescriptor afd = null;
    public DictionaryFileDescriptor() {
    }

    /**
     * Closes a stream opened by getDictionaryFromPath and a descriptor opened by
     * getDictionaryFromResource.
     */
    public void close()
    {
        try
        {
            if (fis!=null)
                fis.close();
            if (afd!=null)
                afd.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    public void getDictionaryFromPath(String dictionaryPath)
    {
        File dictionary = new File(dictionaryPath);
        // File.length returns 0 for a missing file, so a bad path leaves length at 0 even though
        // the open below fails.
        length = dictionary.length();
        offset = 0;
        try
        {
            // The stream is kept in a field rather than closed here because fd is only valid while
            // the stream is open.
            fis = new FileInputStream(dictionary);

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            // On a missing file fd keeps whatever value it had before, null for a new instance.
            return;
        }

        try
        {
            fd = fis.getFD();

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void getDictionaryFromResource (Context context, int id)
    {
        // The raw resource is opened once and kept so its descriptor stays valid until close().
        afd = context.getResources().openRawResourceFd(id);
        fd = afd.getFileDescriptor();
        // A raw resource can lie inside a larger package file, so offset and length describe where
        // the dictionary starts and how long it is, not the whole file.
        offset = afd.getStartOffset();
        length = afd.getLength();

    }

}
