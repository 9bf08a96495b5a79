/*
 * Runs a 2048 game inside a panel. It inflates a board (GameLayout) and a RelativeLayout overlay,
 * turns each swipe into a GameLayout move, and plays slide, merge and appear animations on the
 * overlay with temporary Card views. It also updates the score views and reports win or game over
 * to the listener. Board, score and flags are kept in the private "gameHistory" preferences:
 * onStop writes them, and init restores them once if "isSaved" is set, or else starts a board with
 * two random cards. onCreate must run before the first onResume, because init uses the views it
 * finds.
 */
package com.gallara.android_2048;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvofen.android.internal.panel.GamePanel;

import java.util.ArrayList;
import java.util.Arrays;

public class G2048GamePanel extends GamePanel implements View.OnTouchListener {
	private static final String TAG = "G2048GamePanel";
	private static final boolean DBG = false;
	private boolean iGameStarted = false;

	/**
	 * Board that holds card values and the move rules; the panel only routes swipes to it and
	 * reads back scores and animation lists.
	 */
	GameLayout gameView;
	/**
	 * Overlay that holds short-lived Card views; each one is removed in its own onAnimationEnd.
	 */
	RelativeLayout mAnimView;
	/**
	 * Board snapshots, one pushed per finger lift; the undo in the game-over dialog pops from
	 * here.
	 */
	HistoryStack historyRecord = new HistoryStack();
	/**
	 * Entry that was on top of the history before the current swipe; it is pushed back when a
	 * swipe leaves the board unchanged.
	 */
	private int[] lastCardMapValue;

	private float X, Y; // X,Y are touch coordinates for the ACTION_DOWN
	private float offsetX, offsetY;
	private static final int APPEAR_ANIMTAION_DURATION = 200;
	private static final int MERGE_ANIMTAION_DURATION = 150;
	private static final int MOVE_ANIMTAION_DURATION = 100;
	/**
	 * Move animations still running; the one that brings it to zero refreshes the board and starts
	 * the merge animations.
	 */
	private int mAnimCompleteCounter;

	private TextView correntScoreTV;
	private TextView highScoreTV;
	/**
	 * Makes onResume call init only the first time, so coming back to the activity does not reset
	 * the board.
	 */
	private boolean beenInit = false;
	private int iCurrentScore = 0;
	private int iHighScore = 0;
	/**
	 * Set once the score passes the stored high score; the high score is written to preferences
	 * only on game over when this is set.
	 */
	private boolean iBrokeNewRecord = false;

	/**
	 * Result of the last gameRight/Left/Up/Down call; false sends the swipe down the game-over
	 * path.
	 */
	private boolean isContinue = true;
	boolean[] lastCanMove;
	/**
	 * Holds the canMove flags from before a swipe; they become lastCanMove only if that swipe
	 * changed the board.
	 */
	private boolean[] tempCanMove;

	private static final String PREF_USER_SCORE = "user-score";
	private static final String PREF_USER_HIGH_SCORE = "user-high-score";

	private AlertDialog.Builder gameExitDialog;
	private AlertDialog.Builder gameOverDialog;

	/**
	 * Cleared by the game-over dialog's quit button so that onStop does not save the finished
	 * board.
	 */
	private boolean isSaving = true;

	/**
	 * Keeps onGameWin to one report per game; it is saved with the board so a restored game does
	 * not report again.
	 */
	private boolean gameWinAlreadyCalled = false;

	public G2048GamePanel(Context context) {
		super(context);
		setName("2048 Game");
	}

	@Override
	public View onCreate(Bundle savedState) {
		View rootView = getLayoutInflater().inflate(R.layout.game_2048_layout,
				null);

		mAnimView = (RelativeLayout) rootView.findViewById(R.id.animationView);
		gameView = (GameLayout) rootView.findViewById(R.id.gameView);
		gameView.setGamePanel(this);
		gameView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		gameView.setVisibility(View.INVISIBLE);

		correntScoreTV = (TextView) rootView.findViewById(R.id.correntScore);
		highScoreTV = (TextView) rootView.findViewById(R.id.highScore);

		loadHighScore();

		return rootView;
	}

	@Override
	public void onStart() {
	}

	/**
	 * Resets the per-game flags and loads the high score, then builds either the saved board or a
	 * new one. The new-game branch clears history and gives the board all four canMove flags true
	 * before placing two random cards. The restore branch leaves the history stack as it is.
	 */
	void init() {
		iGameStarted = false;
		stepsCount = 0;
		iBrokeNewRecord = false;
		gameView.reached2048 = false;
		gameWinAlreadyCalled = false;

		SharedPreferences preferences = getHistorySharedPreferences();
		SharedPreferences.Editor editor = preferences.edit();

		loadHighScore();
		highScoreTV.setText("HighScore: " + getUserHighScore());

		if (preferences.getBoolean("isSaved", false)) {
			// Continue the saved game...
			iGameStarted = preferences.getBoolean("iGameStarted", false);
			int savedScore = preferences.getInt("SavedScore", 0);
			correntScoreTV.setText(String.valueOf(savedScore));
			gameView.setScore(savedScore);
			gameView.setCardMapValue(reloadCardMapValue());
			gameView.setCanMove(reloadCanMove());
			gameWinAlreadyCalled = preferences.getBoolean("gameWinCalled", false);
			editor.putBoolean("isSaved", false).commit(); // Can only be continue once!
		} else {
			// Prepare a new game...
			iGameStarted = false;
			gameView.setScore(0);
			correntScoreTV.setText("0");
			gameView.setCanMove(new boolean[] { true, true, true, true });
			tempCanMove = lastCanMove = gameView.getCanMove();
			// clearing the data
			historyRecord.clearStack();
			gameView.clearCardMap();

			// initialise game layout
			gameView.randomCard();
			gameView.randomCard();
		}

		// Runs after either branch so the board shows the restored or newly dealt cards.
		gameView.refreshView();
	}

	@Override
	public void onResume() {
		if (iListener != null) {
			iListener.onGameResumed(true);
		}
		if (!beenInit) {
			beenInit = true;
			init();
		}
	}

	@Override
	public void onPause() {
		if (iListener != null) {
			iListener.onGamePaused(true);
		}
	}

	@Override
	public void onStop() {	
		// Saves the board, the canMove flags, the score and the flags, and marks them "isSaved" so
		// the next init resumes this game.
		if(isSaving) {	
	        uploadCardMapValue(gameView.getCardMapValue(), gameView.canMove);
	    }
	}

	@Override
	public void onDestroy() {
		iView = null;
	}

	@Override
	public void pauseGame() {
		if (iListener != null) {
			iListener.onGamePaused(true);
		}
	}

	@Override
	public void resumeGame() {
		if (iListener != null) {
			iListener.onGameResumed(true);
		}
	}

	@Override
	public void restartGame() {
		// Clearing "isSaved" first makes init take the new-game branch even if a saved board
		// exists.
		getHistorySharedPreferences().edit().putBoolean("isSaved", false).commit();
		init();
	}

	@Override
	public void onSaveState(Bundle savedState) {

	}

	@Override
	public void onLoadState(Bundle savedState) {
	}

	@Override
	public int getUserScore() {
		return iCurrentScore;
	}

	@Override
	public int getUserHighScore() {
		return iHighScore;
	}

	public void share() {
	}

	@Override
	public boolean isGameStarted() {
		return iGameStarted;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// ACTION_DOWN only records the start point; all game work happens on ACTION_UP, using the
		// offset from that point.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			X = event.getX();
			Y = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Set before the swipe checks, so even a tap too short to move marks the game as
			// started and pushes a history snapshot.
			iGameStarted = true;

			ArrayList<GameLayout.AnimatedObject> animations = null;
			ArrayList<GameLayout.AnimatedObject> mergedAnimations = null;
			GameLayout.AnimatedObject appearingCard = null;

			// Peek before pushing so the previous top is kept for the unchanged-board case below.
			if(!historyRecord.empty()) {
				lastCardMapValue = historyRecord.peek();
			}
			historyRecord.push(gameView.getCardMapValue());
			tempCanMove = gameView.getCanMove(); 

			offsetX = event.getX() - X;
			offsetY = event.getY() - Y;
			// The larger axis picks the direction and must move more than 5 px. For example, (30,
			// -10) gives gameRight; (3, 2) is horizontal but under the threshold and is ignored;
			// equal magnitudes are always ignored.
			if (Math.abs(offsetX) > Math.abs(offsetY)) {
				if (offsetX > 5){
					isContinue = gameView.gameRight();
				}
				else if (offsetX < -5){
					isContinue = gameView.gameLeft();
				}
				else {
					// Too short to count as a swipe
					return true;
				}
			} else if (Math.abs(offsetX) < Math.abs(offsetY)) {
				if (offsetY > 5){
					isContinue = gameView.gameDown();
				}
				else if (offsetY < -5){
					isContinue = gameView.gameUp();
				}
				else {
					// Too short to count as a swipe
					return true;
				}
			} else {
				// No clear swipe direction
				return true;
			}

			/*************************************************************************************/
			// Append a new random card only when the move is valid
			if(gameView.canMove[0] && gameView.canMove[1] && gameView.canMove[2] && gameView.canMove[3]) {
				// randomCard returns the new card's cell and value, which drive the appear
				// animation; without it there is no appear animation.
				appearingCard = gameView.randomCard();
			}
			animations = gameView.getAnimatedObjects();
			mergedAnimations = gameView.getAnimatedMergedObjects();

			/*************************************************************************************/
			// ***************************** Animation Display
			// Layer***********************************
			displayAnimation(animations, mergedAnimations, appearingCard);

			/*************************************************************************************/
			// Display the current score...
			iCurrentScore = gameView.getScore();
			correntScoreTV.setText(Integer.toString(iCurrentScore));

			// A board equal to the snapshot pushed at the start of this swipe means nothing moved.
			// The older entry is pushed again, and lastCanMove keeps its old flags.
			if (Arrays.equals(gameView.getCardMapValue(), historyRecord.peek())) {
				historyRecord.push(lastCardMapValue);
			} else {
				lastCanMove = tempCanMove;
			}

			// Do something when user broke their highest score!
			if (iCurrentScore > getUserHighScore()) {
				highScoreTV.setText("HighScore: " + iCurrentScore);
				// Changes only the in-memory high score; the preferences are updated by
				// saveHighScore at game over.
				setNewHighScore(iCurrentScore);
			}

			/*************************************************************************************/
			// Real End condition check
			if(DBG_CHECK_GAME_OVER) {
				// Debug switch: the post-increment checks 0, 1, 2 and then 3, so with the flag on
				// the fourth swipe forces game over.
				if(stepsCount++ >= 3) {
					isContinue = false;
				}				
			}
			if (!isContinue) {
				if (iBrokeNewRecord) {
					saveHighScore();
				}
				if (iListener != null) {
					final boolean brokeNewRecord = iBrokeNewRecord;
					// Posting puts the listener call on the view's message queue, so it runs after
					// this touch handler returns.
					getView().post(new Runnable() {
						@Override
						public void run() {
							iListener.onGameOver(brokeNewRecord);
						}
					});
				}
			} else {
				boolean couldMoveUp = gameView.canGameUp();
				boolean couldMoveDown = gameView.canGameDown();
				boolean couldMoveLeft = gameView.canGameLeft();
				boolean couldMoveRight = gameView.canGameRight();
				// No direction is left. If 2048 was reached, the win is reported with false
				// because play cannot go on; otherwise it is game over.
				if (!couldMoveUp && !couldMoveDown && !couldMoveLeft
						&& !couldMoveRight) {// OR GAME OVER
					if (gameView.reached2048) {
						// Game Won Dialogue
						if(!gameWinAlreadyCalled) {
							if (iListener != null) {
								gameWinAlreadyCalled = true;
								getView().post(new Runnable() {
									@Override
									public void run() {
										iListener.onGameWin(false);
									}
								});
							}
						}
					} else {
						// Game Over Dialogue
						if (iBrokeNewRecord) {
							saveHighScore();
						}
						if (iListener != null) {
							final boolean brokeNewRecord = iBrokeNewRecord;
							getView().post(new Runnable() {
								@Override
								public void run() {
									iListener.onGameOver(brokeNewRecord);
								}
							});
						}
					}
				} else if (gameView.reached2048) {
					// Game Won Logic
					if(!gameWinAlreadyCalled) {
						if (iListener != null) {
							gameWinAlreadyCalled = true;
							getView().post(new Runnable() {
								@Override
								public void run() {
									iListener.onGameWin(true);
								}
							});
						}
					}
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	private int stepsCount = 0;
	private boolean DBG_CHECK_GAME_OVER = false;

	/**
	 * Each moving card gets a temporary Card that slides from (mI1, mJ1) to (mI2, mJ2) over 100
	 * ms. For example, with card width 100, mJ1 = 0 and mJ2 = 3 move x from 0 to 300 plus padding.
	 * The appear animation starts at the same time as the slides. The merge pulses wait for the
	 * last slide, or run at once if nothing slid.
	 */
	private void displayAnimation(ArrayList<GameLayout.AnimatedObject> animations,
			final ArrayList<GameLayout.AnimatedObject> mergedAnimations,
			GameLayout.AnimatedObject appearingCard) {
		int animCounts = animations.size();
		if (animCounts == 0) {
			gameView.refreshView();
			displayMergeAnimation(mergedAnimations);
		}

		// With zero slides the loop below never runs, so the counter never reaches zero in a
		// listener; the block above has already shown the merges.
		mAnimCompleteCounter = animCounts;
		for (final GameLayout.AnimatedObject animObj : animations) {
			final Card card = new Card(iContext);
			card.setValue(animObj.mValue);
			int mGridWidth = gameView.getCardWidth();
			mAnimView.addView(card, mGridWidth, mGridWidth);
			card.refresh();
			float fromXval = (animObj.mJ1 * mGridWidth) + gameView.getPaddingTop();
			float toXval = (animObj.mJ2 * mGridWidth) + gameView.getPaddingTop();
			float fromYval = (animObj.mI1 * mGridWidth) + gameView.getPaddingLeft();
			float toYval = (animObj.mI2 * mGridWidth) + gameView.getPaddingLeft();
			TranslateAnimation a = new TranslateAnimation(fromXval, toXval,
					fromYval, toYval);
			a.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mAnimView.removeView(card);
					/*********************************************************************************************/
					mAnimCompleteCounter--;
					if (mAnimCompleteCounter == 0) {
						gameView.refreshView();
						displayMergeAnimation(mergedAnimations);
					}
				}
			});
			a.setDuration(MOVE_ANIMTAION_DURATION);
			a.setInterpolator(new LinearInterpolator());
			card.startAnimation(a);
		}

		// The new card is placed on its cell with margins (column times width, row times width,
		// plus padding). It grows from 0 to full size around its centre over 200 ms.
		if (appearingCard != null) {

			final Card card = new Card(iContext);
			card.setValue(appearingCard.mValue);
			int mCardWidth = gameView.getCardWidth();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					mCardWidth, mCardWidth);
			lp.setMargins(appearingCard.mJ1 * mCardWidth
					+ gameView.getPaddingLeft(), appearingCard.mI1 * mCardWidth
					+ gameView.getPaddingTop(), 0, 0);
			mAnimView.addView(card, lp);
			card.refresh();
			ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1, mCardWidth / 2,
					mCardWidth / 2);
			sa.setDuration(APPEAR_ANIMTAION_DURATION);
			sa.setInterpolator(new LinearInterpolator());
			sa.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mAnimView.removeView(card);
				}
			});
			card.startAnimation(sa);
		}
	}

	/**
	 * Each merged cell gets a Card on top that scales from 1 to 1.2 about its centre over 150 ms.
	 * It is then removed, so the board underneath shows the result.
	 */
	private void displayMergeAnimation(
			ArrayList<GameLayout.AnimatedObject> mergedAnimations) {
		for (GameLayout.AnimatedObject mergedAnimObj : mergedAnimations) {
			final Card card = new Card(iContext);
			card.setValue(mergedAnimObj.mValue);
			int mGridWidth = gameView.getCardWidth();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					mGridWidth, mGridWidth);
			lp.setMargins(mergedAnimObj.mJ1 * mGridWidth
					+ gameView.getPaddingLeft(), mergedAnimObj.mI1 * mGridWidth
					+ gameView.getPaddingTop(), 0, 0);
			mAnimView.addView(card, lp);
			card.refresh();
			ScaleAnimation sa = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
					mGridWidth / 2, mGridWidth / 2);
			sa.setDuration(MERGE_ANIMTAION_DURATION);
			sa.setInterpolator(new LinearInterpolator());
			sa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mAnimView.removeView(card);
				}
			});
			card.startAnimation(sa);
		}
	}

	/**
	 * Builds a dialog with three choices. Quit turns off saving and finishes the hosting Activity,
	 * which assumes iContext is an Activity. New game calls restartGame. Undo pops the newest
	 * history snapshot and restores lastCanMove.
	 */
	private void showgameOverDialog() {
		gameOverDialog = new AlertDialog.Builder(iContext);
		gameOverDialog.setMessage("No more moves to make !");
		gameOverDialog.setTitle("Game Over");
		gameOverDialog.setCancelable(false);
		gameOverDialog.setPositiveButton("Let me out!",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						isSaving = false;
						((Activity) iContext).finish();
					}
				});

		gameOverDialog.setNeutralButton("New game",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						restartGame();
					}
				});

		gameOverDialog.setNegativeButton("Undo last move and try again",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (!historyRecord.empty()) {
							gameView.setCardMapValue(historyRecord.pop());
							gameView.setCanMove(lastCanMove);
							gameView.refreshView();
						}
					}
				});

		gameOverDialog.create().show();
	}

	// - End of GamePlay Logics & running methods
	// -----------------------------------------------------------//

	private boolean uploadCardMapValue(int[] cardValues, boolean[] canMoveValues) {
		SharedPreferences preferences = getHistorySharedPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("SavedScore", gameView.getScore());
		editor.putBoolean("gameWinCalled", gameWinAlreadyCalled);
		editor.putBoolean("iGameStarted", iGameStarted);
		for (int i = 0; i < 16; i++) {
			editor.putInt("CardValue" + (i), cardValues[i]);
		}
		for (int j = 0; j < 4; j++) {
			editor.putBoolean("CanMove" + (j), canMoveValues[j]);
		}
		boolean isSaved = editor.commit();
		editor.putBoolean("isSaved", isSaved).commit();
		return isSaved;
	}

	private int[] reloadCardMapValue() {
		SharedPreferences preferences = getHistorySharedPreferences();
		int[] cardValues = new int[16];
		for (int i = 0; i < (cardValues.length); i++) {
			// A missing cell key reads as 0.
			cardValues[i] = preferences.getInt("CardValue" + (i), 0);
		}
		return cardValues;
	}

	private boolean[] reloadCanMove() {
		SharedPreferences preferences = getHistorySharedPreferences();
		boolean[] canMoveValues = new boolean[4];
		for (int i = 0; i < 4; i++) {
			// A missing flag reads as true, which allows that direction.
			canMoveValues[i] = preferences.getBoolean("CanMove" + (i), true);
		}
		return canMoveValues;
	}

	private SharedPreferences getHistorySharedPreferences() {
		return iContext.getSharedPreferences("gameHistory", Context.MODE_PRIVATE);
	}

	private void loadHighScore() {
		// If no high score is stored, the current in-memory value is kept.
		iHighScore = getHistorySharedPreferences().getInt("highScore",
				iHighScore);
	}

	private void setNewHighScore(int newScore) {
		iBrokeNewRecord = true;
		iHighScore = newScore;
	}

	private void saveHighScore() {
		getHistorySharedPreferences().edit().putInt("highScore", iHighScore).commit();
	}
}
