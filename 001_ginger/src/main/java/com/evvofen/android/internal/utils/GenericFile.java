/*
 * A File that stands for either a plain filesystem path or an entry in the app's assets, chosen by
 * whether an AssetManager was passed in. In asset mode, existence, directory and listing checks go
 * to the AssetsIndex singleton, while reads and length go to the AssetManager. Write operations
 * throw RuntimeException and canWrite reports false. listFiles passes the same manager to every
 * child, so children stay in the same mode as their parent.
 */
package com.evvofen.android.internal.utils;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GenericFile extends File {
	/**
	 * Null means filesystem mode. Only the two-argument constructor sets it, and every override
	 * branches on it.
	 */
	private AssetManager iAssetsManager;
	
	public GenericFile(String aPathname) {
		this(aPathname, null);
	}
	
	public GenericFile(String aPathname, AssetManager aAssetsManager) {
		super(aPathname);
		if (aAssetsManager == null) {
			return;
		}
		
		iAssetsManager = aAssetsManager;
	}
	
	@Override
	public boolean isDirectory() {
		if (iAssetsManager == null) {
			return super.isDirectory();
		}
		
		return AssetsIndex.getInstance().isDirectory(getPath());
	}
	
	@Override
	public boolean exists() {
		if (iAssetsManager == null) {
			return super.exists();
		}
		
		return AssetsIndex.getInstance().exists(getPath());
	}
	
	@Override
	public String[] list() {
		if (iAssetsManager == null) {
			return super.list();
		}

		return AssetsIndex.getInstance().list(getPath(), false);
	}
	
	@Override
	public File[] listFiles() {
		String[] filesNames;
		if (iAssetsManager == null) {
			// The filesystem children are turned into full paths, so each child GenericFile is
			// built from a complete path. The asset branch instead uses list() output as it comes.
			File[] fileContents = super.listFiles();
			filesNames = getStringNamesFromFileList(fileContents);
		} else {
			filesNames = list();
		}
		
		// Both an unlistable directory and an empty one reach here as null, because
		// getStringNamesFromFileList maps an empty array to null. Either way the caller gets an
		// empty array, never null.
		if (filesNames == null) {
			return new GenericFile[0];
		}
		
		GenericFile[] files = new GenericFile[filesNames.length];
		
		for (int i = 0; i < filesNames.length; i++) {
			files[i] = new GenericFile(filesNames[i], iAssetsManager);
		}
		
		return files;
	}

	/**
	 * Returns null, not an empty array, for null or zero-length input. Otherwise element i is
	 * fileList[i].getPath().
	 */
	public String[] getStringNamesFromFileList(File[] fileList) {
		String[] fileNamesStringArray;
		if ((fileList == null) || (fileList.length == 0)) {
			fileNamesStringArray = null;
		} else {
			fileNamesStringArray = new String[fileList.length];
			for (int i = 0; i < fileList.length; i++) {
				fileNamesStringArray[i] = fileList[i].getPath();
			}
		}
		
		return fileNamesStringArray;
	}
	
	@Override
	public File[] listFiles(FileFilter filter) {
		// Only entries accepted by the filter are returned; a null filter returns all entries.
		File[] allFiles = listFiles();
		if (filter == null) {
			return allFiles;
		}
		
		List<File> accepted = new ArrayList<File>();
		// allFiles cannot be null here, because listFiles returns an empty array instead of null.
		for (File file : allFiles) {
			if (filter.accept(file)) {
				accepted.add(file);
			}
		}
		// Every entry came from listFiles and is a GenericFile, so they fit a GenericFile[] array.
		return accepted.toArray(new GenericFile[accepted.size()]);
	}
	
	@Override
	public boolean mkdir() {
		if (iAssetsManager != null) {
			throw new RuntimeException("mkdir() is not supported on assets file!");
		}
		
		return super.mkdir();
	}
	
	@Override
	public boolean mkdirs() {
		if (iAssetsManager != null) {
			throw new RuntimeException("mkdirs() is not supported on assets file!");
		}
		
		return super.mkdirs();
	}
	
	@Override
	public boolean canWrite() {
		if (iAssetsManager == null) {
			return super.canWrite();
		}
		
		return false;
	}
	
	@Override
	public long length() {
		if (iAssetsManager == null) {
			return super.length();
		}

		// For assets, the length comes from a file descriptor opened through AssetManager.openFd.
		// Any failure is rethrown as RuntimeException, unlike File.length, which returns 0 for a
		// missing file.
		AssetFileDescriptor fd = null;
		long len = 0;
		try {
			fd = iAssetsManager.openFd(getPathForManager());
			len = fd.getLength();
		} catch (Throwable e) {
			throw new RuntimeException("Unable to get file len from AssetFileDescriptor", e);
		}
		finally {
			// The descriptor is closed whether or not the lookup succeeded. A close error is
			// ignored because the length was already read.
			if (fd != null) {
				try {
					fd.close();
				} catch (IOException e) {
				}
			}
		}
		return len;
	}
	
	@Override
	public boolean setLastModified(long time) {
		if (iAssetsManager != null) {
			throw new RuntimeException("setLastModified() is not supported on assets file!");
		}
		
		return super.setLastModified(time);
	}

	/**
	 * The caller owns the returned stream and must close it.
	 */
	public InputStream open() throws IOException {
		if (iAssetsManager == null) {
			return new FileInputStream(this);
		}
		
		return iAssetsManager.open(getPathForManager());
	}
	
	public boolean isFileAsset() {
		return (iAssetsManager != null);
	}

	/**
	 * AssetManager expects relative paths, so one leading slash is removed: "/fonts/a.ttf" becomes
	 * "fonts/a.ttf". An empty path is returned as it is.
	 */
	private String getPathForManager() {
		String path = getPath();
		if ((path.length() > 0) && (getPath().charAt(0) == '/')) {
			path = path.substring(1);
		}
		return path;
	}
}
