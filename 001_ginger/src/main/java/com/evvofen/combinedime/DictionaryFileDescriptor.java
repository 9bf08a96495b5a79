package com.evvofen.combinedime;

import android.content.Context;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Where dictionary data is read from: a descriptor plus the byte range inside it, so an entry
 * packed into a larger file is read from offset for length bytes.
 */
public class DictionaryFileDescriptor {

    public FileDescriptor fd;
    public  long offset;
    public long length;
    FileInputStream fis = null;
    public DictionaryFileDescriptor() {
    }

    /**
     * Only closes a stream opened by getDictionaryFromPath; descriptors from resources are not
     * closed here.
     */
    public void close()
    {
        try
        {
            if (fis!=null)
                fis.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    public void getDictionaryFromPath(String dictionaryPath)
    {
        File dictionary = new File(dictionaryPath);
        // Length comes from the file before it is opened; for a missing file File.length() returns
        // 0.
        length = dictionary.length();
        offset = 0;
        try
        {
            fis = new FileInputStream(dictionary);

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            // On a missing file fd stays as it was, so callers should check fd before use.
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
        // Each line opens the raw resource again; the three values come from separate opens of the
        // same resource.
        fd = context.getResources().openRawResourceFd(id).getFileDescriptor();
        offset = context.getResources().openRawResourceFd(id).getStartOffset();
        length = context.getResources().openRawResourceFd(id).getLength();

    }

}
