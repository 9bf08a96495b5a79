/*
 * Abstract base for game screens: subclasses supply scores, the game state query and restart,
 * pause and resume, and a listener set through setGamePanelEventsListener hears game over, win,
 * pause and resume events. Left-handed and sound settings sit in nullable Boolean fields that are
 * read lazily from the panel's shared preferences on first query and written through on every set.
 * Text getters return the score as a plain number, a game-over label from resources, or null for
 * optional texts that subclasses may override.
 */
package com.evvofen.android.internal.panel;

import android.content.Context;

import com.evvofen.android.internal.R;

public abstract class GamePanel extends Panel {

	/**
	 * Null until setGamePanelEventsListener is called.
	 */
	protected GamePanelEvents iListener;

	public interface GamePanelEvents {
		public void onGameOver(boolean isPaused);
		
		public void onGameWin(boolean isPaused);

		public void onGamePaused(boolean byUser);

		public void onGameResumed(boolean byUser);
	}

	/**
	 * Null means not yet read from preferences; the first isLeftHandedMode call fills it, and
	 * later calls skip the preference read.
	 */
	private Boolean iLeftHandedMode = null;
	private Boolean iSoundMode = null;
	private static final String PREF_LEFT_HANDED_MODE = "game-pref-left-handed-mode";
	private static final String PREF_SOUND_ON = "game-pref-sound_on";

	private static final boolean DEFALT_VAL_LEFT_HANDED_MODE = false;
	private static final boolean DEFALT_VAL_SOUND_ON = false;

	public GamePanel(Context aContext) {
		super(aContext);
	}

	public void setGamePanelEventsListener(GamePanelEvents aListener) {
		iListener = aListener;
	}

	public abstract int getUserScore();

	public abstract int getUserHighScore();

	public String getScoreTitle(int aScore) {
		return String.valueOf(aScore);
	}

	public abstract boolean isGameStarted();

	public abstract void restartGame();

	public abstract void resumeGame();

	public abstract void pauseGame();

	public void setLeftHandedMode(boolean aLeftHanded) {
		iLeftHandedMode = aLeftHanded;
		// commit writes to storage synchronously on the calling thread before returning, unlike
		// apply.
		getPanelSharedPreferences().edit().putBoolean(PREF_LEFT_HANDED_MODE, iLeftHandedMode).commit();
	}

	public boolean isLeftHandedMode() {
		if (iLeftHandedMode == null) {
			// False when the key has never been stored.
			iLeftHandedMode = getPanelSharedPreferences().getBoolean(PREF_LEFT_HANDED_MODE, DEFALT_VAL_LEFT_HANDED_MODE);
		}
		return iLeftHandedMode;
	}

	public void setSoundOn(boolean aOn) {
		iSoundMode = aOn;
		getPanelSharedPreferences().edit().putBoolean(PREF_SOUND_ON, iSoundMode).commit();
	}

	public boolean isSoundOn() {
		if (iSoundMode == null) {
			iSoundMode = getPanelSharedPreferences().getBoolean(PREF_SOUND_ON, DEFALT_VAL_SOUND_ON);
		}
		return iSoundMode;
	}

	public String getGameOverTitle() {
		return getString(R.string.games_lbl_game_over);
	}
	
	public String getYouWonSubtitle(){
		return null;
	}

	public String getLevelName() {
		return null;
	}

	public String getInstantShareMessage() {
		return null;
	}
	public String getShareMessage() {
		return null;
	}

}
