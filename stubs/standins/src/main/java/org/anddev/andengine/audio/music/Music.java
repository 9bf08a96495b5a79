// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
	private final MusicManager mMusicManager;
	private MediaPlayer mMediaPlayer;

	Music(MusicManager pMusicManager, MediaPlayer pMediaPlayer) {
		mMusicManager = pMusicManager;
		mMediaPlayer = pMediaPlayer;
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	public void play() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	public void pause() {
		if (isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public void setLooping(boolean pLooping) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setLooping(pLooping);
		}
	}

	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
