/*
 * Builds a new SoundPool on each call, tagged as game audio with sonification content so the
 * system handles it like other game effects; the caller owns the returned pool.
 */
package com.evvofen.android.internal.utils;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Sound helpers for the keyboard's games.
 */
public class SoundUtils {

	/**
	 * One pool plays at most four sounds at the same time.
	 */
	private static final int MAX_STREAMS = 4;

	/**
	 * A pool for short game sounds, played on the game stream.
	 */
	public static SoundPool createSoundPool() {
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		return new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attributes).build();
	}
}
