/*
 * Holds one app entry for a chooser list. Name, package and icon are fixed at construction, while
 * the promoted, certified and installed flags stay public and mutable.
 */
package com.evvofen.android.internal.view;

import android.graphics.drawable.Drawable;

public class AppItem {
	public final String mAppName;
	public final Drawable mAppIcon;
	public final String mPackageName;
	public boolean mIsPromoted;
	public boolean mIsCertified;
	public boolean mIsInstalled;
	
	public AppItem(String appName, String packageName, Drawable icon, boolean isPromoted, boolean isCertified, boolean isInstalled){
		mAppName = appName;
		mAppIcon = icon;
		mPackageName = packageName;
		mIsPromoted = isPromoted;
		mIsCertified = isCertified;
		mIsInstalled = isInstalled;
	}
}
