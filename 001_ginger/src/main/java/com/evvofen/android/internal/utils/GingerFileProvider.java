package com.evvofen.android.internal.utils;

import androidx.core.content.FileProvider;

/** The app's FileProvider: content:// URIs for the files it shares (images, texts) with other apps. */
public class GingerFileProvider extends FileProvider {
}
