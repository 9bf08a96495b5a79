/*
 * Sends in-process broadcasts through LocalBroadcastManager with the fixed action LocalBroadcast,
 * carrying a property map and a view label as extras. Only receivers registered with that manager
 * for this action receive them.
 */
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

/**
 * LocalBroadcast utilities class
 * 
 */
public final class LocalBroadcastUtils {
    public static synchronized void sendLocalBroadcast(Context context, String viewContent, HashMap hashMap) {
        Intent intent = new Intent("LocalBroadcast");
        intent.putExtra("properties", hashMap);
        broadcast(context, viewContent, intent);
    }
    
    private static synchronized void broadcast(Context context, String viewContent, Intent intent) {
        intent.putExtra("view_content", viewContent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
