/*
 * Holds an in-memory index of asset paths, built once from a JSON array in the asset index.txt. It
 * answers existence, directory and listing queries from that set without opening the assets again.
 * Each query is normalized to a leading '/' and, for directories, a trailing '/', so the index is
 * matched in that form. init must run before getInstance, which otherwise throws.
 */
package com.evvofen.android.internal.utils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AssetsIndex {
    private static final boolean DBG = false;
    private static final String TAG = "AssetsIndex";

    private static final String[] EMPTY_LIST = new String[0];
    /**
     * Assigned only by init. A second init call keeps the first instance.
     */
    private static AssetsIndex sInstance;

    private HashSet<String> iFilenames = new HashSet<>();

    private AssetsIndex(Context aContext) throws IOException, JSONException {
        InputStream is = null;

        try {

            if (aContext == null)
                throw new NullPointerException("aContext == null!");

            is = aContext.getAssets().open("index.txt");
            if (is == null)
                throw new FileNotFoundException("Unable to find index.txt !");

            String json = Utils.getStringFromInputStream(is);
            JSONArray jsonArray = new JSONArray(json);
            // An array element that is not a string fails the cast with ClassCastException.
            for (int i = 0; i < jsonArray.length(); i++)
                iFilenames.add((String) jsonArray.get(i));
        } finally {
            Utils.closeStream(is);
        }
    }

    public static void init(Context aContext) throws IOException, JSONException {
        if (sInstance == null)
            sInstance = new AssetsIndex(aContext);
    }
    public static AssetsIndex getInstance() {
        if (sInstance == null)
            throw new NullPointerException("sInstance == null! Did you forgot to call init() ?");

        return sInstance;
    }

    /**
     * Matches either a file entry or a directory entry. For example, "a/b" checks both "/a/b" and
     * "/a/b/".
     */
    public boolean exists(String aFilePath) {
        if (Utils.isEmpty(aFilePath))
            return false;

        if (aFilePath.charAt(0) != '/') {
            aFilePath = '/' + aFilePath;
        }

        return iFilenames.contains(aFilePath) || iFilenames.contains(aFilePath + "/");
    }

    /**
     * "a/b" is normalized to "/a/b/", and the result is true only if that directory entry is
     * indexed.
     */
    public boolean isDirectory(String aFilePath) {
        if (Utils.isEmpty(aFilePath))
            return false;

        if (aFilePath.charAt(0) != '/') {
            aFilePath = '/' + aFilePath;
        }

        if (aFilePath.charAt(aFilePath.length() - 1) != '/') {
            aFilePath = aFilePath + '/';
        }

        return iFilenames.contains(aFilePath);
    }

    /**
     * Lists the files and directories under a dir path. Does not recursively iterate the list!
     * @param aFilePath
     * @param aNamesOnly if true only return the names, otherwise returns the full path of each file
     * @return the list of files and directories under aFilePath
     */
    public String[] list(String aFilePath, boolean aNamesOnly) {
        if (Utils.isEmpty(aFilePath))
            return EMPTY_LIST;

        if (aFilePath.charAt(0) != '/') {
            aFilePath = '/' + aFilePath;
        }

        if (aFilePath.charAt(aFilePath.length() - 1) != '/') {
            aFilePath = aFilePath + '/';
        }

        // A directory with no entry of its own lists as empty, even if other entries start with
        // its prefix.
        if (!iFilenames.contains(aFilePath))
            return EMPTY_LIST;

        List<String> files = new ArrayList<>();
        for (String node : iFilenames) {
            if (node.length() <= aFilePath.length() || !node.startsWith(aFilePath))
                continue;

            // Keeps direct children only. For "/a/": "/a/x.png" has no later slash and is kept;
            // "/a/sub/" has its only later slash at the end and is kept, named "sub";
            // "/a/sub/y.png" is skipped.
            int nodeSlashAfterRootSlash = node.indexOf('/', aFilePath.length() + 1);
            if (nodeSlashAfterRootSlash == -1 || nodeSlashAfterRootSlash == node.length() - 1) {
                if (aNamesOnly) {
                    File f = new File(node);
                    node = f.getName();
                }
                files.add(node);
            }
        }

        String[] resolvedFiles = new String[files.size()];
        files.toArray(resolvedFiles);

        return resolvedFiles;
    }

}
