/*
 * Static helpers that each build one Android platform object from its constructor arguments or set
 * one window layout field. The helpers hold no state and do not depend on one another.
 */
package com.google.android.gms.internal.ads;

import android.media.AudioFocusRequest;
import android.media.MediaCodec;
import android.media.RouteDiscoveryPreference;
import android.media.metrics.TrackChangeEvent;
import android.view.WindowManager;

import dalvik.system.DelegateLastClassLoader;

import java.util.List;

public final class zzc$$ExternalSyntheticApiModelOutline0 {
    public static AudioFocusRequest.Builder m(int audioFocus) {
        return new AudioFocusRequest.Builder(audioFocus);
    }

    /**
     * Sets a repeating block pattern: encrypt 1, skip 9 means one encrypted block followed by nine
     * clear blocks.
     */
    public static MediaCodec.CryptoInfo.Pattern m(int encrypt, int skip) {
        return new MediaCodec.CryptoInfo.Pattern(encrypt, skip);
    }

    public static RouteDiscoveryPreference.Builder m(List preferredFeatures, boolean activeScan) {
        return new RouteDiscoveryPreference.Builder(preferredFeatures, activeScan);
    }

    /**
     * Takes the name m_3 because a method m(int) already exists above.
     */
    public static TrackChangeEvent.Builder m_3(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }

    /**
     * Searches dexPath for classes before asking the parent loader.
     */
    public static DelegateLastClassLoader m(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    // No-op.
    public static void m() {}

    /**
     * Changes the caller's params object in place and returns nothing.
     */
    public static void m(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    // No-op.
    public static void m$1() {}
}
