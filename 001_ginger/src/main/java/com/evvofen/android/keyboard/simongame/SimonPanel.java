/*
 * Runs a Simon memory game inside a panel: each level appends a random button index to a stored
 * pattern, plays the pattern back by pressing buttons with sound and vibration, then checks the
 * user's taps against it. Control moves through delayed runnables, from startNewGame or resumeGame
 * to playPattern, then a chain of playButton calls, then startUserTurn. Taps, from the touch pad
 * or a button click, reach iOnButtonClicked, which leads either to onUserFinishPattern for the
 * next level or to onGameOver and then onGameEnded. The flags iPlayPattern, iWaitForUserInput and
 * iIsScreenActive decide which phase may act. Level, pattern, high score and mute live in a
 * private shared-preferences file.
 */
package com.evvofen.android.keyboard.simongame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvofen.android.internal.panel.GamePanel;
import com.evvofen.android.internal.utils.SoundUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

public class SimonPanel extends GamePanel {

	private static final String TAG = SimonPanel.class.getSimpleName();

	/**
	 * While true, addPattern logs every new index and level.
	 */
	private static final boolean DBG = true;

	private static final int START_GAME_DELAY = 300;
	private static final int START_LEVEL_DELAY = 250;

	/**
	 * Each playback step holds a button for 350 ms and waits 200 ms before the next one, so a
	 * 3-step pattern takes about 1650 ms.
	 */
	private static final int PLAY_BUTTONS_PRESS_INTERVAL = 350;
	private static final int PLAY_BUTTONS_NEXT_BUTTON_INTERVAL = 200;
	
	private static final String PREF_GAME_PATTERN = "game-pattern";
	private static final String PREF_LEVEL = "level";
	private static final String PREF_HIGH_SCORE = "high-score";
	
	private View viewTouchPad;
	private TextView lblScore;
	private ImageView btnSoundOnOff;
	private View lblTabToStart;
	private ImageView btnReply;
	private TextView lblHighScore;
	
	private Vibrator iVibrator;
	private AudioManager iAudioManager;

	/**
	 * Created in onStart and released in onStop, so the sound ids below are only playable between
	 * those calls.
	 */
	private SoundPool iSoundPull;

	private int iSoundIdLose;

	/**
	 * A button's position in this array is the value stored in the pattern and the tag on its
	 * view, and it matches the quadrant rect set in the layout listener.
	 */
	private GameButton[] buttons = new GameButton[] { new GameButton(), new GameButton(), 
			new GameButton(), new GameButton() };

	/**
	 * Set true in onResume and false in pauseGame, and checked both before and after every guarded
	 * delay.
	 */
	private boolean iIsScreenActive;
	
	/**
	 * Holds button indexes 0 to 3 in play order; an empty list means no game is in progress.
	 */
	private List<Integer> iGamePattern = new ArrayList<Integer>();
	private int iLevel;
	/**
	 * Index in iGamePattern that the user's next tap must match.
	 */
	private int iUserStep;

	private Random iRand = new Random();

	/**
	 * iPlayPattern is true while the playback chain runs, and clearing it cancels the chain;
	 * iWaitForUserInput is true only during the user's turn.
	 */
	private boolean iPlayPattern;
	private boolean iWaitForUserInput;
	private SharedPreferences iGamePreferences;

	public SimonPanel(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return "simon";
	}
	
	@Override
	public View onCreate(Bundle savedInstanceState) {
		iView = getLayoutInflater().inflate(R.layout.layout_simon_board, null);

		iAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		iVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		attachUI();
		// Must follow attachUI, because setLevel and setHighScoreLabel write to the labels it
		// looks up.
		loadGame();
		
		return iView;
	}

	@Override
	public void onDestroy() {
		saveGame();
		
		iAudioManager = null;
		iVibrator = null;
		iGamePreferences = null;
	}
	
	private void setSounds() {
		SoundPool soundPool = iSoundPull = SoundUtils.createSoundPool();
		
		buttons[0].sound = soundPool.load(getContext(), R.raw.simon_do_octave, 1);
		buttons[1].sound = iSoundPull.load(getContext(), R.raw.simon_la, 1);
		buttons[2].sound = iSoundPull.load(getContext(), R.raw.simon_do, 1);
		buttons[3].sound = iSoundPull.load(getContext(), R.raw.simon_mi, 1);
		
		iSoundIdLose = iSoundPull.load(getContext(), R.raw.simon_game_lose, 1);
	}

	@Override
	public void onStart() {
		setSounds();
	}

	@Override
	public void onStop() {
		releaseSounds();
	}

	@Override
	public void onResume() {
		iIsScreenActive = true;
		// The game does not continue on its own after resume; the tap-to-start label calls
		// startOrResumeGame.
		lblTabToStart.setVisibility(View.VISIBLE);
		lblScore.setVisibility(View.GONE);
	}
	
	@Override
	public void onPause() {
		pauseGame();
	}
	
	private void releaseSounds() {
		iSoundPull.release();
	}

	private void attachUI() {
		viewTouchPad = findViewById(R.id.viewTouchPad);
		lblScore = (TextView) findViewById(R.id.lblScore);
		btnSoundOnOff = (ImageView) findViewById(R.id.btnSoundOnOff);
		btnReply = (ImageView) findViewById(R.id.btnReply);
		lblHighScore = (TextView) findViewById(R.id.lblHighScore);
		lblTabToStart = findViewById(R.id.lblTabToStart);

		buttons[0].view = findViewById(R.id.btn1);
		buttons[1].view = findViewById(R.id.btn2);
		buttons[2].view = findViewById(R.id.btn3);
		buttons[3].view = findViewById(R.id.btn4);

		for (int i = 0; i < buttons.length; i++) {
			// The tag carries the button index read by setPressed and iOnButtonClicked; built-in
			// click sounds are off so only the game's tones play.
			buttons[i].view.setTag(i);
			buttons[i].view.setOnClickListener(iOnButtonClicked);
			buttons[i].view.setSoundEffectsEnabled(false);
		}

		lblTabToStart.setOnClickListener(iOnTabToStartClick);
		viewTouchPad.setOnTouchListener(iOnTouchPad);
		viewTouchPad.addOnLayoutChangeListener(iOnTouchPadLayoutChanged);
		btnSoundOnOff.setOnClickListener(iOnSoundOnOff);
		btnReply.setOnClickListener(iOnReply);
		
		lblTabToStart.setVisibility(View.GONE);
		lblScore.setVisibility(View.GONE);
		setSoundButtonState();
	}

	private void setSoundButtonState() {
		btnSoundOnOff.setImageResource(isSoundMute() ? R.drawable.simon_sound_off_icon : R.drawable.simon_sound_on_icon);
	}

	private OnClickListener iOnSoundOnOff = new OnClickListener() {

		@Override
		public void onClick(View v) {
			setSoundMute(!isSoundMute());
			setSoundButtonState();
		}
		
	};

	private OnClickListener iOnReply = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Replay only works during the user's turn; resumeGame sets iUserStep back to 0, so
			// the user starts again from the first step.
			if (!iWaitForUserInput)
				return;
			
			resumeGame();
		}

	};

	OnClickListener iOnTabToStartClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			v.setVisibility(View.GONE);
			
			if (lblScore.getVisibility() != View.VISIBLE)
			{
				lblScore.setVisibility(View.VISIBLE);
				lblScore.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
			}
			
			startOrResumeGame();
		}
		
	};

	private void startOrResumeGame() {
		// A saved non-empty pattern is replayed; otherwise a fresh game starts at level 1.
		if (isDuringGame())
			resumeGame();
		else
			startNewGame();
		
		if (iListener != null)
			iListener.onGameResumed(true);
	}

	private boolean isDuringGame() {
		return !iGamePattern.isEmpty();
	}
	
	private void startNewGame() {
		setLevel(1);
		iUserStep = 0;
		iGamePattern.clear();
		iWaitForUserInput = false;
		resetButtons();
		
		// The first index is added 300 ms later, and only if the screen is still active then.
		postDelayedIfScreenActive(new Runnable() {
			
			@Override
			public void run() {
				addPattern();
				playPattern();
			}
		}, START_GAME_DELAY);
	}

	private void resetButtons() {
		for (GameButton button: buttons) {
			button.view.setEnabled(true);
			setPressed(button.view, false);
		}
	}
	
	@Override
	public void pauseGame() {
		// Clearing iPlayPattern stops pending playButton steps, and the inactive flag drops any
		// guarded runnable still queued.
		stopGame();
		iIsScreenActive = false;
		
		if (iListener != null)
			iListener.onGamePaused(true);
	}

	@Override
	public void resumeGame() {
		// Adds no step; the current pattern is replayed from its start.
		iUserStep = 0;
		iWaitForUserInput = false;
		
		postDelayedIfScreenActive(new Runnable() {
			
			@Override
			public void run() {
				playPattern();
			}
		}, START_GAME_DELAY);
	}

	@Override
	public void restartGame() {
		startNewGame();
	}

	private void stopGame() {
		iPlayPattern = false;
	}

	private void addPattern() {
		int buttonsCount = buttons.length;
		// nextInt(4) yields 0 to 3, and repeats of the same button are allowed.
		int index = iRand.nextInt(buttonsCount);
		iGamePattern.add(index);
		
		if (DBG)
			Log.i(TAG, "addPattern button index=" + index + ", level=" + iLevel);
	}

	private void playPattern() {
		// Keeps a second playback chain from starting while one is running.
		if (iPlayPattern)
			return;

		iWaitForUserInput = false;
		iPlayPattern = true;
		playButton(0);
		lblScore.setVisibility(View.VISIBLE);
	}

	/**
	 * Steps advance through posts instead of a loop: for pattern [2,0], button 2 is pressed,
	 * released after 350 ms, button 0 is pressed 200 ms later, and once step reaches 2 the turn
	 * passes to the user.
	 */
	private void playButton(final int step) {
		if (!iPlayPattern)
			onPlayPatternCanceled();
		else if (step >= iGamePattern.size())
			onPlayPatternFinished();
		else {
			int buttonIndex = iGamePattern.get(step);
			final View v = buttons[buttonIndex].view;
			setPressed(v, true);
			
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Stops the chain if stopGame ran during the press delay.
					if (!iPlayPattern)
						return;
					
					setPressed(v, false);
					postDelayedIfScreenActive(new Runnable() {
						
						@Override
						public void run() {
							playButton(step + 1);
						}
					}, PLAY_BUTTONS_NEXT_BUTTON_INTERVAL);
				}
			}, PLAY_BUTTONS_PRESS_INTERVAL);
		}
		
	}
	
	/**
	 * Sound plays only on press; both playback and the user's touches go through here, so each
	 * button always has the same tone.
	 */
	private void setPressed(View v, boolean pressed) {
		v.setPressed(pressed);
		
		if (pressed)
			playButtonSound((Integer) v.getTag());
	}

	private void playButtonSound(int index) {
		if (index >= buttons.length)
			return;
		
		int sound = buttons[index].sound;
		playSound(sound);
	}
	
	private void playSound(int sound) {
		playSound(sound, 1.0f, 1.0f);
	}
	
	private void playSound(int sound, float volume, float playSpeed) {
		// Silent ringer gives neither sound nor vibration, vibrate mode gives only a 20 ms buzz,
		// and normal mode adds the sound unless the mute preference is set.
		int audioMode = iAudioManager.getRingerMode();
		if (audioMode == AudioManager.RINGER_MODE_SILENT)
			return;

		iVibrator.vibrate(20);
		
		if (audioMode == AudioManager.RINGER_MODE_VIBRATE)
			return;
		
		if (!isSoundMute())
			iSoundPull.play(sound, volume, volume, 1, 0, playSpeed);
	}

	private void onPlayPatternCanceled() {
		
	}

	private void onPlayPatternFinished() {
		startUserTurn();
	}

	private void startUserTurn() {
		iPlayPattern = false;
		iWaitForUserInput = true;
		iUserStep = 0;
	}

	private OnClickListener iOnButtonClicked = new OnClickListener() {

		@Override
		public void onClick(View viewButton) {
			// Taps during playback or after a game ends are ignored.
			if (!iWaitForUserInput)
				return;
			
			int userClickIndex = (Integer) viewButton.getTag();
			// A wrong tap ends the game at once. For pattern [1,3], tapping 1 then 3 moves
			// iUserStep to 2, which equals the size and completes the level.
			int correctIndex = iGamePattern.get(iUserStep);
			if (userClickIndex != correctIndex) {
				onGameOver(correctIndex);
				return;
			}
			
			iUserStep++;
			if (iUserStep == iGamePattern.size())
				onUserFinishPattern();
		}

	};

	private void onGameOver(final int correctIndex) {
		iWaitForUserInput = false;
		
		// Only the expected button stays enabled and is shown pressed, to reveal what should have
		// been tapped.
		for (int i = 0; i < buttons.length; i++)
			buttons[i].view.setEnabled(i == correctIndex);
		
		buttons[correctIndex].view.setPressed(true);
		float volume = 0.5f, playSpeed = 0.9f;
		playSound(iSoundIdLose, volume, playSpeed);
		
		// The ringer mode is read once, and it gates two 30 ms buzzes at 200 ms and 400 ms.
		final int audioMode = iAudioManager.getRingerMode();
		postDelayed(new Runnable() {

			@Override
			public void run() {
				if (audioMode != AudioManager.RINGER_MODE_SILENT)
					iVibrator.vibrate(30);

				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (audioMode != AudioManager.RINGER_MODE_SILENT)
							iVibrator.vibrate(30);
					}
				}, 200);
			}
		}, 200);
		
		// This 2000 ms post is not guarded by the screen-active check, so it runs even after a
		// pause.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onGameEnded();
			}

		}, 2000);
	}

	private void onGameEnded() {
		// Strict less-than, so tying the best score does not rewrite it.
		boolean isHighScore = getUserHighScore() < getUserScore();
		
		if (isHighScore)
		{
			saveNewRecord(getUserScore());
			setHighScoreLabel();
		}
		
		if (iListener != null)
			iListener.onGameOver(isHighScore);
	}

	@Override
	public int getUserScore() {
		// Score counts completed levels: level 1 scores 0, level 5 scores 4.
		return iLevel > 0 ? iLevel - 1 : 0;
	}

	@Override
	public boolean isGameStarted() {
		return isDuringGame();
	}

	@Override
	public int getUserHighScore() {
		return getGamePreferences().getInt(PREF_HIGH_SCORE, 0);
	}

	private void saveNewRecord(int score) {
		getGamePreferencesEditor().putInt(PREF_HIGH_SCORE, score).commit();
	}
	
	

	@Override
	public void onSaveState(Bundle stateBundle) {
		
	}

	@Override
	public void onLoadState(Bundle stateBundle) {
		
	}

	private void onUserFinishPattern() {
		iWaitForUserInput = false;
		// The pattern grows first; the label then fades out, shows the new level, fades back in
		// and stays visible, and the longer pattern plays 250 ms later.
		addPattern();
		
		Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
		anim.setAnimationListener(new AnimationEndListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				setLevel(iLevel + 1);
				
				Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
				anim.setFillAfter(true);
				anim.setAnimationListener(new AnimationEndListener() {
					
					@Override
					public void onAnimationEnd(Animation animation) {
						postDelayedIfScreenActive(new Runnable() {
							
							@Override
							public void run() {
								playPattern();
							}
						}, START_LEVEL_DELAY);
					}
				});
				lblScore.startAnimation(anim);
			}
		});
		lblScore.startAnimation(anim);
	}

	/**
	 * Checking both when scheduling and when running drops work whose delay spans a pause.
	 */
	private void postDelayedIfScreenActive(final Runnable runnable, int delay) {
		if (!isScreenActive())
			return;

		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isScreenActive())
					return;

				runnable.run();
			}
		}, delay);
	}
	
	private boolean isScreenActive() {
		return iIsScreenActive;
	}

	private Context getContext() {
		return iContext;
	}
	
	public void setLevel(int level)
	{
		iLevel = level;
		// Shows level minus one so the label matches getUserScore.
		lblScore.setText(String.valueOf(level - 1));
	}
	
	private boolean isSoundMute() {
		return getGamePreferences().getBoolean("isSoundMute", false);
	}
	
	private void setSoundMute(boolean mute) {
		getGamePreferencesEditor().putBoolean("isSoundMute", mute).commit();
	}
	
	private void loadGame() {
		try
		{
			SharedPreferences prefs = getGamePreferences();
			// Defaults are level 1 and an empty pattern; any read or parse failure resets both.
			iLevel = prefs.getInt(PREF_LEVEL, 1);
			JSONArray patternJson = new JSONArray(prefs.getString(PREF_GAME_PATTERN, "[]"));
			iGamePattern.clear();
			for (int i = 0; i < patternJson.length(); i++)
				iGamePattern.add(patternJson.getInt(i));
		}
		catch (Throwable e)
		{
			iLevel = 1;
			iGamePattern.clear();
		}
		
		setLevel(iLevel);
		setHighScoreLabel();
	}

	private void setHighScoreLabel() {
		lblHighScore.setText("Best: " + getUserHighScore());
	}
	
	private void saveGame() {
		SharedPreferences.Editor editor = getGamePreferencesEditor();
		editor.putInt(PREF_LEVEL, iLevel);
		// The pattern is stored as a JSON array string such as [2,0,3].
		editor.putString(PREF_GAME_PATTERN, new JSONArray(iGamePattern).toString());
		editor.commit();
	}
	
	private Editor getGamePreferencesEditor() {
		// Uses the same file name as getGamePreferences, so writes here are seen by later reads.
		return getContext().getSharedPreferences("simon-game", Context.MODE_PRIVATE).edit();
	}


	private SharedPreferences getGamePreferences() {
		// Cached after the first lookup; onDestroy clears it, so a later call looks it up again.
		if (iGamePreferences == null)
			iGamePreferences = getContext().getSharedPreferences("simon-game", Context.MODE_PRIVATE);
		
		return iGamePreferences;
	}

	private View findViewById(int id) {
		return iView.findViewById(id);
	}

	private OnTouchListener iOnTouchPad = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int x = (int)event.getX();
			int y = (int)event.getY();
			int action = event.getAction();
			
			// DOWN or MOVE counts as pressed, and any other action counts as release. The loop
			// runs only during the user's turn.
			boolean pressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
			for (int i = 0; iWaitForUserInput && i < buttons.length; i++)
			{
				View btn = buttons[i].view;
				Rect rect = buttons[i].rect;
				// Sliding into a quadrant presses it, and sliding out releases it without a click.
				// Lifting the finger inside it releases it and calls performClick, which reaches
				// iOnButtonClicked.
				if (rect.contains(x, y))
				{
					if (pressed && !btn.isPressed())
						setPressed(btn, true);
					else if (!pressed && btn.isPressed())
					{
						setPressed(btn, false);
						btn.performClick();
					}
				}
				else if (btn.isPressed())
					setPressed(btn, false);
			}
			// Consuming every event keeps the MOVE and UP events of the gesture coming to this
			// listener.
			return true;
		}


	};
	
	private OnLayoutChangeListener iOnTouchPadLayoutChanged = new OnLayoutChangeListener() {
		
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
				int oldTop, int oldRight, int oldBottom) {
			// Splits the pad into four quadrants in its own coordinates, matching event.getX and
			// getY. For a 400x300 pad, cx is 200 and cy is 150, so button 1 covers x 200 to 400
			// and y 0 to 150.
			int cx = (right - left) / 2;
			int cy = (bottom - top) / 2;
			
			buttons[0].rect.set(0, 0, cx, cy);
			buttons[1].rect.set(cx, 0, cx + cx, cy);
			buttons[2].rect.set(0, cy, cx, cy + cy);
			buttons[3].rect.set(cx, cy, cx + cx, cy + cy);
		}
		
	};
	
	/**
	 * Pairs each button view with its hit rect on the touch pad and its loaded sound id.
	 */
	class GameButton {
		View view;
		Rect rect = new Rect();
		int sound;
	}

	/**
	 * Lets the listeners above override only onAnimationEnd.
	 */
	private abstract class AnimationEndListener implements Animation.AnimationListener {
		@Override public void onAnimationStart(Animation animation) {}
		@Override public void onAnimationRepeat(Animation animation) {}
	}

	@Override
	public String getInstantShareMessage() {
		String message = "I'm playing Simon game in #KeyboardApp and my score is [score]!\n" +
				"Try to beat me!" + " getkeyboard.example";
		// Swaps the placeholder for the current score; getShareMessage uses the high score
		// instead.
		return message.replace("[score]", getUserScore() + "");
	}

	@Override
	public String getShareMessage() {
		String message = "I'm playing Simon game in #KeyboardApp and my highest score is [score]!\n" +
				"Try to beat me!" + " getkeyboard.example";
		return message.replace("[score]", getUserHighScore() + "");
	}

}
