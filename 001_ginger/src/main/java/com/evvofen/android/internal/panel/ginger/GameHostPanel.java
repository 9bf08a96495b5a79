/*
 * Hosts one game inside a frame sized to the keyboard height and switches that frame among
 * full-size screens: start, paused, game over, help, settings, landscape-not-supported, you-win
 * and, when ads are on, an ad screen. Every screen is a child of the same container, and showView
 * hides all but one, so the visibility of the children is the only record of which screen is
 * current; getShownView reads it back. Lifecycle calls are forwarded to the GamePanel, and the
 * panel reports back through onGameOver and onGameWin, which after a short delay lead to the ad,
 * game-over or you-win screen. A touch-intercepting popup over the input view pauses the game or
 * leaves the games when tapped. Per-game colours and drawables come from the inner GamesPropsRes,
 * picked by matching the game panel's class name, and setGamePanel must be called before onCreate.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.analytics.AppsFlyerEvents;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.ads.AdProperties;
import com.evvofen.android.internal.ads.AdsListener;
import com.evvofen.android.internal.ads.AdsManager;
import com.evvofen.android.internal.ads.AdsRequestObject;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.lib.ui.roboto.TextViewRobotoMedium;
import com.evvofen.android.internal.panel.GamePanel;
import com.evvofen.android.internal.panel.Panel;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.view.GingerShareTextDialogListener;
import com.evvofen.android.internal.view.ShareUsingBottomSheet;

import java.util.ArrayList;

public class GameHostPanel extends Panel implements GamePanel.GamePanelEvents, GingerShareTextDialogListener
{
	private static final boolean DBG = false;

	private static final String TAG = "GameHostPanel";

	/**
	 * Milliseconds the board stays on screen after onGameOver or onGameWin before the end screen
	 * replaces it.
	 */
	private static final int DELAY_ON_GAME_END_TRANSITION = 500;
	/**
	 * Milliseconds the ad stays visible after its content is revealed before iAdsDismissRunnable
	 * moves on to game over; the reveal itself waits 2000 ms, so the ad screen lasts about 12
	 * seconds when nobody taps close.
	 */
	private static final long AD_TIME_AUTOMATIC_CLOSE = 10_000;

	/**
	 * Keys written by onSaveState and read back in onCreate and createGameViews to restore which
	 * screen was showing; the two score keys are only read when the game-over flag is set.
	 */
	private static final String PREF_IS_GAME_STARTED = "host-is-game-started";
	private static final String PREF_IS_GAME_WIN = "host-is-game-win";
	private static final String PREF_IS_GAME_OVERED = "host-is-game-overed";
	private static final String PREF_BROKE_NEW_REC = "host-broke-new-rec";
	private static final String PREF_GAME_OVER_SCORE = "host-game-over-score";
	private static final String PREF_IS_GAME_SETTINGS = "host-is-game-setting";

	/**
	 * Pending task that leaves the ad screen for game over; kept in a field so a later game over
	 * can remove the earlier scheduled copy from adView before posting a new one.
	 */
	private Runnable iAdsDismissRunnable;

	/**
	 * Supplied by the host so instantShare can put its message into the text field; while it is
	 * unset, instantShare returns without doing anything.
	 */
	public interface GameHostPanelActions
	{
		/**
		 * Commits the given text to the input field.
		 *
		 * @param text the text to commit
		 */
		void commitText(String text);
	}

	/**
	 * Represents the window properties of the keyboard.
	 */
	public interface KeyboardWindowProps
	{
		/**
		 * Used as the container height in pixels in onCreate and again on every onResume, and
		 * handed to the intercept popup.
		 */
		int getKeyboardHeight();
	}

	/**
	 * Wall-clock milliseconds when the current play session began, 0 meaning none;
	 * initStartingTime only writes it while it is 0, and onDestroy sets it back to 0.
	 */
	private long iGameStartedAt = 0;
	/**
	 * Created in onCreate before any screen is built, because every create*View method and the
	 * background setup read their colours and drawables from it.
	 */
	private GamesPropsRes iGamesPropRes;
	/**
	 * True only when ads are enabled at build time and the ads manager reports ads for
	 * "GAMES_ON_RESTART"; when false the ad screen is never created and adView stays null.
	 */
	private boolean iAdsOn;

	/**
	 * Must be set through setGamePanel before onCreate, which throws a NullPointerException
	 * otherwise; all game-state questions are forwarded to it.
	 */
	private GamePanel iGamePanel;

	/**
	 * Starts as the game panel's own view, but createGameViews can replace it with the tablet
	 * container and then with the wrapper holding the top panel; every identity check against it
	 * uses whichever view it holds at that point.
	 */
	private View gameViewPanel;
	private View startGameView;
	private View pausedGameView;
	private View endGameView;
	private View helpGameView;
	private View settingsView;
	private View inviteView;
	private View landscapeView;
	private View youWinView;
	private View adView;

	/**
	 * Every screen added to the container, in the order they were added; showView hides each entry
	 * except the target and getShownView returns the first visible one.
	 */
	private ArrayList<View> iGameViews;

	/**
	 * Popup created by showInterceptWindow after each screen change and set back to null when it
	 * is dismissed, so a null value means no popup is showing.
	 */
	InterceptTouchPopup iInterceptWindow;

	private OnClickListener iAbcClickListener;

	private OnClickListener iHomeClickListener;

	/**
	 * Score of the most recent game over, set by setGameOverData; instantShare uses it while it is
	 * above 0 and otherwise asks the panel for its current score.
	 */
	private int iRecentUserScore = 0;

	private ViewGroup iViewsContainer;

	/**
	 * Rect that the circular reveal and its reverse animation start from, passed to ViewUtils
	 * unchanged; it stays null until setFromViewRect is called.
	 */
	private Rect iFromViewRect;

	/**
	 * Screen to restore when the device leaves landscape, saved when the landscape screen is put
	 * up.
	 */
	private View lastShownView;

	/**
	 * Set true by the ad listener's success callback and back to false by each generateAd;
	 * showAdInsteadOfEndGame shows the ad screen only while it is true.
	 */
	private boolean adReady = false;

	private AdsManager iAdsManager = null;

	private TextViewRobotoMedium iPauseTextView;
	/**
	 * Set by GamesPropsRes.initGamesRes: true for simon, puzzle and 2048. Static games get the top
	 * panel inside the game view and are never shown on the paused screen.
	 */
	private boolean iIsStaticGame;
	private View iInputView;
	private KeyboardWindowProps iKeyboardWindowProps;

	/**
	 * Handles taps on the intercept popup. On the game screen a static game calls returnToABC, a
	 * running game pauses and a game that has not started shows the start screen; on any other
	 * screen the tap calls returnToABC.
	 */
	private View.OnClickListener iOnOutsideClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (getShownView() == gameViewPanel)
			{
				if (isStaticGame())
					returnToABC();
				else
				{
					if (isGameStarted())
						pauseGame();
					else
						showStartGame();
				}
			}
			else
			{
				returnToABC();
			}
		}
	};

	private GameHostPanelActions iGameHostPanelActions;
	/**
	 * Screen that was showing when settings opened; the Done button in settings shows it again.
	 */
	private View viewToReturnWhenDoneSettings;
	private View.OnClickListener iOnAbcClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			returnToABC();
		}
	};
	private View.OnClickListener iOnHomeClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			returnToHome();
		}
	};
	/**
	 * Restart from the paused screen or the in-game button; for 2048 a toast confirms the restart
	 * before restartGame runs.
	 */
	private View.OnClickListener iOnRestartGame = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (is2048())
			{
				Toast.makeText(iContext, R.string.toast_2048_your_game_was_restarted, Toast.LENGTH_SHORT).show();
			}

			restartGame();
		}
	};
	private View.OnClickListener iOnStartGame = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			startGame();
		}
	};
	/**
	 * The help screen's tag, set by openGameHelp before the screen is shown, chooses the action:
	 * true starts a fresh game, false resumes the one already running.
	 */
	private View.OnClickListener iOnStartGameFromHelp = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			if ((Boolean) helpGameView.getTag())
			{
				startGame();
			}
			else
			{
				resumeGame();
			}
		}
	};
	private View.OnClickListener iOnResumeGame = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			resumeGame();
		}
	};
	private View.OnClickListener iOnOpenSettings = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			openGameSettings();
		}
	};
	private View.OnClickListener iOnOpenHelp = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			openGameHelp();
		}
	};
	private View.OnClickListener iOnOpenHelpFromGame = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			openGameHelp(false);
		}
	};
	private View.OnClickListener iOnInstantShare = new View.OnClickListener()
	{
		@Override
		public void onClick(final View aView)
		{
			instantShare(false);
		}
	};
	private View.OnClickListener iOnInstantShareFromYouWin = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			instantShare(true);
		}
	};
	/**
	 * Counts an invite in the usage data, then reads the record flag from the button's tag; the
	 * start screen tags its share button true, game over tags it with the record flag, and a
	 * missing tag counts as true.
	 */
	private View.OnClickListener iOnShare = new View.OnClickListener()
	{
		@Override
		public void onClick(final View aView)
		{
			AppController.getInstance().getUserUsageData().onInviteAFriend.append(1.0F);
			boolean brokeNewRecord = aView.getTag() != null ? (boolean) aView.getTag() : true;
			shareGame(brokeNewRecord);
		}
	};


	/**
	 * Looks up ad availability once, here; with ads disabled at build time iAdsManager stays null
	 * and iAdsOn false for the panel's whole life.
	 */
	public GameHostPanel(Context aContext, View aInputView, KeyboardWindowProps aGameWindowProps)
	{
		super(aContext);
		if (Definitions.ENABLE_ADS)
		{
			iAdsManager = new AdsManager(iContext);
			iAdsOn = iAdsManager.isAdsAvailableForAppPart("GAMES_ON_RESTART");
		}
		else
		{
			iAdsOn = false;
		}
		iInputView = aInputView;
		iKeyboardWindowProps = aGameWindowProps;
	}


	public void setGamePanel(GamePanel aGamePanel)
	{
		iGamePanel = aGamePanel;
	}


	/**
	 * Sets the input view
	 *
	 * @param aInputView the input view to set
	 */
	public void setInputView(View aInputView)
	{
		iInputView = aInputView;
	}


	/**
	 * Sets the keyboard window props
	 *
	 * @param aKeyboardWindowProps the props to set
	 */
	public void setKeyboardWindowProps(KeyboardWindowProps aKeyboardWindowProps)
	{
		iKeyboardWindowProps = aKeyboardWindowProps;
	}


	public void setGameHostPanelActions(GameHostPanelActions aGameHostPanelActions)
	{
		iGameHostPanelActions = aGameHostPanelActions;
	}


	/**
	 * Order matters: the resources must exist before createGameViews builds the screens, the game
	 * panel must be set before its view is taken, and generateAd runs last because it fills the
	 * adView that createGameViews inflates.
	 */
	@Override
	public View onCreate(Bundle aSavedInstanceState)
	{
		if (iAdsOn)
		{
			iAdsManager.onStartUsing();
		}

		iGamesPropRes = new GamesPropsRes();
		iGamesPropRes.initGamesRes();

		iRecentUserScore = 0;

		iViewsContainer = new FrameLayout(iContext);
		// The container is exactly as tall as the keyboard so every screen fills the keyboard
		// area; onResume resets this height.
		FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, iKeyboardWindowProps.getKeyboardHeight());
		iViewsContainer.setLayoutParams(ll);
		iViewsContainer.setClickable(true); // to prevent clicking on the panels behind!

		setGameContainerHeight();

		if (iGamePanel == null)
		{
			throw new NullPointerException("iGamePanel is null during GameHostPanel.onCreate() - Did you forgot to call setGamePanel with a GamePanel ?");
		}

		iGamePanel.setGamePanelEventsListener(this);
		// The saved bundle reaches the game panel only when a game had been started; for example a
		// bundle saved on the start screen has PREF_IS_GAME_STARTED false, so doCreate receives
		// null and builds a fresh game.
		Bundle gamePanelState = aSavedInstanceState != null && aSavedInstanceState.getBoolean(PREF_IS_GAME_STARTED) ? aSavedInstanceState : null;
		iGamePanel.doCreate(gamePanelState);
		gameViewPanel = iGamePanel.getView();

		createGameViews(aSavedInstanceState);

		// Copies the start screen's root background onto the container so every screen sits on the
		// same backdrop.
		Drawable background = startGameView.getBackground();
		ViewUtils.setBackground(iViewsContainer, background);

		if (iAdsOn)
		{
			generateAd();
		}

		return iViewsContainer;
	}


	public void setOnAbcClickListener(OnClickListener aOnClick)
	{
		iAbcClickListener = aOnClick;
	}


	public void setOnHomeClickListener(OnClickListener aOnClick)
	{
		iHomeClickListener = aOnClick;
	}


	/**
	 * True on the game screen and on the paused screen; getShownView reports the paused screen
	 * whenever it is visible over the game.
	 */
	public boolean isDuringGame()
	{
		View shownView = getShownView();
		return shownView != null && (shownView == pausedGameView || shownView == gameViewPanel);
	}


	@Override
	public void onStart()
	{
		iGamePanel.doStart();
	}


	/**
	 * Runs the entry animation once the view is in a window, then handles orientation: in
	 * landscape the current screen is remembered and the landscape screen shown; back in portrait
	 * the remembered screen returns, except that a non-static game that was on the board comes
	 * back paused. The game panel is resumed on the next message and, 250 ms later, paused again
	 * unless its own screen is showing.
	 */
	@Override
	public void onResume()
	{
		iViewsContainer.getLayoutParams().height = iKeyboardWindowProps.getKeyboardHeight();
		final View shownView = getShownView();

		if (iView != null)
			ViewUtils.notifyWhenViewReadyInWindow(iView, new Runnable()
			{
				@Override
				public void run()
				{
					// The panel may have been destroyed while waiting for the window, in which
					// case iView is null and nothing is animated.
					if (iView == null)
						return; // already destroied

					iView.setVisibility(View.INVISIBLE);
					try
					{
						// Falls back to the slide-up animation when the circular reveal reports it
						// could not run.
						if (!ViewUtils.startCircularRevealEffect(iContext, iView, iFromViewRect, false))
							iView.startAnimation(AnimationUtils.loadAnimation(iContext, R.anim.ginger_sdk_slide_up_in));
					}
					catch (Throwable aE)
					{
						// Any failure while animating leaves the panel simply visible, so it never
						// stays hidden.
						iView.setVisibility(View.VISIBLE);
					}
				}
			});

		if (isLandscape())
		{
			if (shownView != landscapeView)
			{
				lastShownView = shownView;
				printLandscape("onResume()");
				showView(landscapeView);
			}
		}
		else
		{
			if (shownView == landscapeView)
			{
				// A running non-static game returns paused rather than live; a static game or any
				// other screen returns as it was.
				if (lastShownView == gameViewPanel && !isStaticGame())
					showView(pausedGameView);
				else
					showView(lastShownView);
			}
		}
		post(new Runnable()
		{
			@Override
			public void run()
			{
				iGamePanel.doResume();

				postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// The 250 ms check keeps the game running only while its board is the
						// shown screen; on any other screen the resume above is undone.
						if (isGamePanelShown())
							initStartingTime();
						else
							iGamePanel.doPause();
					}
				}, 250);
			}
		});
	}


	@Override
	public void onPause()
	{
		// Pauses the game and removes the popup; onResume and showView show it again later.
		iGamePanel.doPause();
		dismissInterceptWindow();
	}


	@Override
	public void onStop()
	{
		iGamePanel.doStop();
	}


	/**
	 * Releases ad use, destroys the game panel, removes the popup, clears the session start time
	 * and clears the images held by every screen.
	 */
	@Override
	public void onDestroy()
	{
		if (iAdsOn)
		{
			iAdsManager.onStopUsing();
		}

		iGamePanel.doDestroy();

		dismissInterceptWindow();

		if (iGameStartedAt != 0)
		{
			long passedSeconds = ((System.currentTimeMillis() - iGameStartedAt) / 1000);

			iGamePanel.getName();

			iGameStartedAt = 0;
		}

		for (View g : iGameViews)
		{
			ViewUtils.clearImages(g);
		}
	}


	/**
	 * Runs the reverse of the entry animation and then aWhenDone; when iView is already null the
	 * method returns at once and aWhenDone is not run.
	 */
	public void showEndAnimation(final Runnable aWhenDone)
	{
		if (iView == null)
			return; // we are during destruction, go end go!

		// When the circular effect cannot run, a slide-up-out animation plays instead and calls
		// aWhenDone from its end listener.
		if (!ViewUtils.endCircularRevalEffect(iView, iFromViewRect, aWhenDone))
		{
			Animation slideOutAnimation = AnimationUtils.loadAnimation(iContext, R.anim.ginger_sdk_slide_up_out);
			slideOutAnimation.setAnimationListener(new ViewUtils.AnimationEndListener()
			{
				@Override
				public void onAnimationEnd(Animation animation)
				{
					if (aWhenDone != null)
						aWhenDone.run();
				}
			});
			iView.startAnimation(slideOutAnimation);
		}
	}


	/**
	 * Writes the game panel's own state plus one flag per screen. The landscape screen is saved as
	 * the screen it covers, and the ad screen is saved as game over with no game started, so a
	 * restore shows the game-over screen with the saved score instead of the ad.
	 */
	@Override
	public void onSaveState(Bundle aOutState)
	{
		iGamePanel.onSaveState(aOutState);
		aOutState.putBoolean(PREF_IS_GAME_STARTED, isGameStarted());

		View shownView = getShownView();

		if (shownView == landscapeView)
		{
			shownView = lastShownView;
		}

		aOutState.putBoolean(PREF_IS_GAME_OVERED, shownView == endGameView);
		aOutState.putBoolean(PREF_IS_GAME_WIN, shownView == youWinView);
		aOutState.putBoolean(PREF_IS_GAME_SETTINGS, shownView == settingsView);

		if (shownView == adView)
		{
			aOutState.putBoolean(PREF_IS_GAME_OVERED, true);
			aOutState.putBoolean(PREF_IS_GAME_STARTED, false);
		}

		// The tag is null until the first setGameOverData, so the score keys are written only
		// after at least one game over.
		if (endGameView.getTag() != null)
		{
			GameOverData data = (GameOverData) endGameView.getTag();

			aOutState.putBoolean(PREF_BROKE_NEW_REC, data.brokeNewRecored);
			aOutState.putInt(PREF_GAME_OVER_SCORE, data.userScore);

			if (adView != null && getShownView() == adView)
			{
				// While the ad is showing, the live game is restarted after its state has already
				// been written above.
				iGamePanel.restartGame();
			}
		}
	}


	@Override
	public void onLoadState(Bundle aSavedInstanceState)
	{
		iGamePanel.onLoadState(aSavedInstanceState);
	}


	/**
	 * Builds every screen, adds them to the container and restores the screen saved in the bundle.
	 * Priority is you-win, then game over, then a started game, then the start screen; for example
	 * a bundle with started true and the other flags false puts a non-static game back on the
	 * paused screen.
	 */
	private void createGameViews(Bundle aSavedInstanceState)
	{
		iGameViews = new ArrayList<View>();

		if (Utils.isTabletLarge(iContext))
		{
			// On large tablets the game view is placed inside a container with corner images, and
			// that container becomes gameViewPanel.
			View gameContainer = getLayoutInflater().inflate(R.layout.games_container_for_tablets, null);

			FrameLayout gamePlaceHolder = (FrameLayout) gameContainer.findViewById(R.id.gameContainer);
			gamePlaceHolder.addView(gameViewPanel);

			gameViewPanel = gameContainer;

			ImageView imageLeftcorner = (ImageView) gameViewPanel.findViewById(R.id.imageLeftcorner);
			ImageView imageRightcorner = (ImageView) gameViewPanel.findViewById(R.id.imageRightcorner);

			imageLeftcorner.setBackgroundResource(iGamesPropRes.imageLeftCornerForTablets);
			imageRightcorner.setBackgroundResource(iGamesPropRes.imageRightCornerForTablets);

			// Tapping the tablet container around the board pauses a running non-static game;
			// static games ignore the tap.
			gameViewPanel.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (isStaticGame())
						return;

					if (isGameStarted())
					{
						pauseGame();
					}
				}
			});
		}

		iGameViews.add(gameViewPanel);
		iGameViews.add(createStartView());
		iGameViews.add(createPausedView());
		iGameViews.add(createEndView());
		iGameViews.add(createLandscapeView());
		iGameViews.add(createSettingsView());
		iGameViews.add(createHelpView());
		iGameViews.add(createYouWinView());
		if (iAdsOn)
		{
			// The ad screen exists only when ads are on, so adView stays null otherwise.
			iGameViews.add(createAdView());
		}

		// A static game's board is swapped for a wrapper carrying the top panel; the wrapper is
		// put back at index 0 so it keeps the first place in the list.
		if (isStaticGame())
		{
			iGameViews.remove(gameViewPanel);
			gameViewPanel = addTopPanel(gameViewPanel);

			// A value of 0 means no in-game home icon is set, and the layout's own image is kept.
			if (iGamesPropRes.btnHomeInsideGame != 0)
			{
				ImageView btnHome = (ImageView) gameViewPanel.findViewById(R.id.btnHome);
				if (btnHome != null)
					btnHome.setImageResource(iGamesPropRes.btnHomeInsideGame);
			}

			iGameViews.add(0, gameViewPanel);
		}

		// wire the in-game restart and help buttons
		View restartButton = gameViewPanel.findViewById(R.id.btnRestart);

		if (restartButton != null)
		{
			restartButton.setOnClickListener(iOnRestartGame);
		}

		View btnHelp = gameViewPanel.findViewById(R.id.btnHelp);

		if (btnHelp != null)
		{
			btnHelp.setOnClickListener(iOnOpenHelpFromGame);
		}

		for (View view : iGameViews)
			iViewsContainer.addView(view);

		boolean isGameOver = false, isGameWin = false, isGameStarted = false;
		boolean isSettings = false;

		if (aSavedInstanceState != null)
		{
			isGameOver = aSavedInstanceState.getBoolean(PREF_IS_GAME_OVERED);
			isGameWin = aSavedInstanceState.getBoolean(PREF_IS_GAME_WIN);
			isSettings = aSavedInstanceState.getBoolean(PREF_IS_GAME_SETTINGS);
			// A started game counts only when no end, win or settings flag was saved with it.
			isGameStarted = aSavedInstanceState.getBoolean(PREF_IS_GAME_STARTED) && !isGameOver && !isGameWin && !isSettings;
		}

		View chooseView = null;

		if (isGameWin)
			chooseView = youWinView;
		else if (isGameOver)
			chooseView = endGameView;
		else if (isGameStarted)
			chooseView = gameViewPanel;
		else
			chooseView = startGameView;

		// Only non-static games are restored onto the paused screen; static games go straight back
		// to the board.
		final View showPaused = isGameStarted && !isStaticGame() ? pausedGameView : null;

		if (isLandscape())
		{
			// In landscape nothing is shown yet except the landscape screen; the chosen screen, or
			// the paused screen, is kept for onResume to restore.
			lastShownView = showPaused != null ? showPaused : chooseView;
			printLandscape("startup");
			showView(landscapeView);
		}
		else
		{
			if (isGameOver)
			{
				// isGameOver can only be true when a bundle was given, so the bundle is non-null
				// here; false for aJustOver gives the normal title and reports no session.
				showGameOver(aSavedInstanceState.getBoolean(PREF_BROKE_NEW_REC), aSavedInstanceState.getInt(PREF_GAME_OVER_SCORE), false);
			}
			else if (chooseView == startGameView)
				showStartGame();
			else
			{
				if (chooseView == youWinView)
				{
					prepareYouWinView();
				}
				showView(chooseView);
				if (showPaused != null)
				{
					// Posted so it runs after the resume that showView(gameViewPanel) posted;
					// showView(pausedGameView) then pauses the panel again, leaving the game
					// paused under its pause screen.
					post(new Runnable()
					{
						@Override
						public void run()
						{
							showView(pausedGameView);
						}
					});
				}
			}
		}
	}


	/**
	 * Puts the game view inside a new parent and lays the top panel over it, wiring its back and
	 * home buttons; the returned wrapper replaces the game view in the screen list.
	 */
	private View addTopPanel(View gameViewPanel)
	{
		View topPanel = getLayoutInflater().inflate(R.layout.games_top_panel, null);
		FrameLayout wrapper = ViewUtils.wrapWithParent(gameViewPanel, true);
		wrapper.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		wrapper.addView(topPanel);

		topPanel.findViewById(R.id.btnAbc).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				returnToABC();
			}
		});
		topPanel.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				returnToHome();
			}
		});

		setTopPanelColors(topPanel);

		return wrapper;
	}


	private boolean isStaticGame()
	{
		return iIsStaticGame;
	}


	/**
	 * Makes aView the only visible screen, except that the paused screen also keeps the board
	 * visible beneath it. Any screen other than the board pauses the game panel at once; resuming
	 * the panel and showing the popup are posted to the next message. A null view is ignored, so
	 * nothing changes.
	 */
	private void showView(final View aView)
	{
		if (aView == null)
			return;

		// The popup is removed before the switch and shown again in the posted task, where
		// isGamePanelShown decides its dim background and pause text for the new screen.
		dismissInterceptWindow();

		for (View g : iGameViews)
		{
			if (g != aView)
				g.setVisibility(View.GONE);
		}
		aView.setVisibility(View.VISIBLE);

		if (aView == pausedGameView)
		{
			gameViewPanel.setVisibility(View.VISIBLE);
		}

		if (aView != gameViewPanel)
		{
			iGamePanel.doPause();
		}

		post(new Runnable()
		{
			@Override
			public void run()
			{
				if (aView == gameViewPanel)
				{
					iGamePanel.doResume();
				}
				showInterceptWindow();

			}
		});

	}


	/**
	 * Returns the first visible screen in iGameViews, or null when none is visible. The board
	 * stays visible under the paused screen, so a visible paused screen wins over the board.
	 */
	private View getShownView()
	{
		View ret = null;

		for (View g : iGameViews)
		{
			if (g.getVisibility() == View.VISIBLE)
			{
				ret = g;
				break;
			}
		}

		if (ret == gameViewPanel)
		{
			// can be either the game or the paused state, check paused
			if (pausedGameView.getVisibility() == View.VISIBLE)
				ret = pausedGameView;
		}

		return ret;
	}


	/**
	 * Inflated once and reused; later calls return the existing view.
	 */
	private View createStartView()
	{
		if (startGameView != null)
			return startGameView;

		LayoutInflater inflater = getLayoutInflater();

		startGameView = inflater.inflate(R.layout.games_starting_layout, null);

		View btnAbc = startGameView.findViewById(R.id.btnAbc);
		ImageView btnHome = (ImageView) startGameView.findViewById(R.id.btnHome);
		View btnStartGame = startGameView.findViewById(R.id.btnStartGame);
		TextView lblScoreTitle = (TextView) startGameView.findViewById(R.id.lblScoreTitle);
		TextView lblScore = (TextView) startGameView.findViewById(R.id.lblScore);
		ImageView btnSettings = (ImageView) startGameView.findViewById(R.id.btnSettings);
		ImageView btnHelp = (ImageView) startGameView.findViewById(R.id.btnHelp);
		View btnHelpBg = startGameView.findViewById(R.id.btnHelpBg);
		View btnSettingsBg = startGameView.findViewById(R.id.btnSettingsBg);
		ImageView btnShare = (ImageView) startGameView.findViewById(R.id.btnShare);

		// The start screen's share button always counts as a new record for iOnShare.
		btnShare.setTag(true);
		btnStartGame.setOnClickListener(iOnStartGame);
		btnAbc.setOnClickListener(iOnAbcClickListener);
		btnHome.setOnClickListener(iOnHomeClickListener);
		btnShare.setOnClickListener(iOnShare);
		btnSettings.setOnClickListener(iOnOpenSettings);
		btnHelp.setOnClickListener(iOnOpenHelp);

		setTopPanelColors(startGameView);
		lblScoreTitle.setTextColor(iGamesPropRes.colorScoreTitle);
		lblScore.setTextColor(iGamesPropRes.colorScore);
		startGameView.findViewById(R.id.btnSettingsBg).setBackgroundResource(iGamesPropRes.btnSecondry);
		btnSettings.setImageResource(iGamesPropRes.btnSettingsImage);
		startGameView.findViewById(R.id.btnHelpBg).setBackgroundResource(iGamesPropRes.btnSecondry);
		btnHelp.setImageResource(iGamesPropRes.btnHelpImage);
		startGameView.findViewById(R.id.btnShareBg).setBackgroundResource(iGamesPropRes.btnSecondry);

		btnStartGame.setBackgroundResource(iGamesPropRes.btnStartGame);
		ImageView imagePlay = (ImageView) startGameView.findViewById(R.id.imagePlay);
		imagePlay.setImageResource(iGamesPropRes.playIcon);

		ImageView imageGameTitle = (ImageView) startGameView.findViewById(R.id.imageGameTitle);
		imageGameTitle.setImageResource(iGamesPropRes.imageGameTitle);

		btnShare.setImageResource(iGamesPropRes.btnShareImage);

		// Shows or hides the settings and help buttons according to the current game's flags.
		iGamesPropRes.setComponentsVisibility(btnSettingsBg, btnHelpBg);
		iGamesPropRes.setBackground(startGameView);
		return startGameView;
	}


	/**
	 * Inflated once; the play button in help starts or resumes according to the tag openGameHelp
	 * sets.
	 */
	private View createHelpView()
	{
		if (helpGameView != null)
			return helpGameView;

		LayoutInflater inflater = getLayoutInflater();

		helpGameView = inflater.inflate(R.layout.games_help_layout, null);

		View btnAbc = helpGameView.findViewById(R.id.btnAbc);
		ImageView btnHome = (ImageView) helpGameView.findViewById(R.id.btnHome);
		View btnStartGame = helpGameView.findViewById(R.id.btnStartGame);

		btnStartGame.setOnClickListener(iOnStartGameFromHelp);
		btnAbc.setOnClickListener(iOnAbcClickListener);
		btnHome.setOnClickListener(iOnHomeClickListener);

		setTopPanelColors(helpGameView);
		btnStartGame.setBackgroundResource(iGamesPropRes.btnStartGame);
		TextView lblAction = (TextView) helpGameView.findViewById(R.id.lblAction);
		lblAction.setText(R.string.lbl_how_to_play);

		lblAction.setTextColor(iGamesPropRes.colorScoreTitle);
		helpGameView.findViewById(R.id.parent).setBackgroundColor(iGamesPropRes.colorBackground);
		ImageView imageGameTitle = (ImageView) helpGameView.findViewById(R.id.imageGameTitle);
		imageGameTitle.setImageResource(iGamesPropRes.imageGameTitle);
		ImageView playIcon = (ImageView) helpGameView.findViewById(R.id.imagePlay);
		playIcon.setImageResource(iGamesPropRes.playIcon);

		// Passing null leaves settings untouched and ties the help label's visibility to the
		// game's help flag.
		iGamesPropRes.setComponentsVisibility(null, helpGameView.findViewById(R.id.lblHelp));
		iGamesPropRes.setBackground(helpGameView);

		// Puzzle and simon replace the default help text; other games keep the layout's text.
		if (isPuzzle())
		{
			TextView lblHelp = (TextView) helpGameView.findViewById(R.id.lblHelp);

			if (lblHelp != null)
			{
				lblHelp.setText(R.string.lbl_puzzle_help);
			}
		}
		else if (isSimon())
		{
			TextView lblHelp = (TextView) helpGameView.findViewById(R.id.lblHelp);

			if (lblHelp != null)
			{
				lblHelp.setText(R.string.lbl_simon_help);
			}
		}

		return helpGameView;
	}


	/**
	 * Screens that lack a home button or abc label are skipped, so this is used on every kind of
	 * screen.
	 */
	private void setTopPanelColors(View aStartGameView)
	{
		ImageView btnHome = (ImageView) aStartGameView.findViewById(R.id.btnHome);
		TextView lblAbc = (TextView) aStartGameView.findViewById(R.id.lblAbc);

		if (btnHome != null)
			btnHome.setImageResource(iGamesPropRes.btnHome);

		if (lblAbc != null)
			lblAbc.setTextColor(iGamesPropRes.colorLblAbc);
	}


	/**
	 * Inflated once; resume and restart buttons drive the game, while back and home leave it.
	 */
	private View createPausedView()
	{
		if (pausedGameView != null)
			return pausedGameView;

		LayoutInflater inflater = getLayoutInflater();

		pausedGameView = inflater.inflate(R.layout.games_paused_layout, null);

		View btnAbc = pausedGameView.findViewById(R.id.btnAbc);
		ImageView btnHome = (ImageView) pausedGameView.findViewById(R.id.btnHome);
		View btnResumeGame = pausedGameView.findViewById(R.id.btnResumeGame);
		ImageView btnRestart = (ImageView) pausedGameView.findViewById(R.id.btnRestart);

		btnRestart.setOnClickListener(iOnRestartGame);
		btnResumeGame.setOnClickListener(iOnResumeGame);
		btnAbc.setOnClickListener(iOnAbcClickListener);
		btnHome.setOnClickListener(iOnHomeClickListener);

		ImageView imagePlay = (ImageView) pausedGameView.findViewById(R.id.imagePlay);
		imagePlay.setImageResource(iGamesPropRes.playIcon);
		btnRestart.setImageResource(iGamesPropRes.btnRestart);
		pausedGameView.findViewById(R.id.btnRestartBg).setBackgroundResource(iGamesPropRes.btnSecondry);

		TextView lblPlay = (TextView) pausedGameView.findViewById(R.id.lblPlay);
		lblPlay.setTextColor(iGamesPropRes.colorScoreTitle);

		TextView lblRestart = (TextView) pausedGameView.findViewById(R.id.lblRestart);
		lblRestart.setTextColor(iGamesPropRes.colorLblRestart);
		btnResumeGame.setBackgroundResource(iGamesPropRes.btnStartGame);
		return pausedGameView;
	}


	/**
	 * Inflated once. Holds both the plain game-over layout and the new-record layout, and
	 * showGameOver picks between them.
	 */
	private View createEndView()
	{
		if (endGameView != null)
			return endGameView;

		LayoutInflater inflater = getLayoutInflater();

		endGameView = inflater.inflate(R.layout.games_game_over_layout, null);

		View btnAbc = endGameView.findViewById(R.id.btnAbc);
		ImageView btnHome = (ImageView) endGameView.findViewById(R.id.btnHome);
		View btnStartGameAgain = endGameView.findViewById(R.id.btnStartGameAgin);
		ImageView btnShare = (ImageView) endGameView.findViewById(R.id.btnShare);
		ImageView btnSettings = (ImageView) endGameView.findViewById(R.id.btnSettings);
		ImageView btnHelp = (ImageView) endGameView.findViewById(R.id.btnHelp);

		TextView lblScoreTitle = (TextView) endGameView.findViewById(R.id.lblScoreTitle);
		TextView lblScore = (TextView) endGameView.findViewById(R.id.lblScore);

		// The win effect stays hidden until setYouWinLayout shows it for a new record.
		View imageWinEffect = endGameView.findViewById(R.id.imageWinEffect);

		imageWinEffect.setVisibility(View.GONE);

		btnStartGameAgain.setOnClickListener(iOnStartGame);
		btnShare.setOnClickListener(iOnShare);
		btnSettings.setOnClickListener(iOnOpenSettings);
		btnHelp.setOnClickListener(iOnOpenHelp);
		btnAbc.setOnClickListener(iOnAbcClickListener);
		btnHome.setOnClickListener(iOnHomeClickListener);

		View shareAfter = endGameView.findViewById(R.id.btnShareAfterGameOver);
		shareAfter.setOnClickListener(iOnInstantShare);

		TextView lblGameMessage = (TextView) endGameView.findViewById(R.id.lblGameMessage);
		ImageView imageShareScore = (ImageView) endGameView.findViewById(R.id.imageShareScore);
		TextView lblShareText = (TextView) endGameView.findViewById(R.id.lblShareText);
		TextView lblNewHighScoreTitle = (TextView) endGameView.findViewById(R.id.lblNewHighScoreTitle);

		ImageView imageOnRightTitle = (ImageView) endGameView.findViewById(R.id.imageOnRightTitle);
		ImageView imageOnLeftTitle = (ImageView) endGameView.findViewById(R.id.imageOnLeftTitle);

		setTopPanelColors(endGameView);
		btnShare.setImageResource(iGamesPropRes.btnShareImage);
		endGameView.findViewById(R.id.btnShareBg).setBackgroundResource(iGamesPropRes.btnSecondry);
		endGameView.findViewById(R.id.btnSettingsBg).setBackgroundResource(iGamesPropRes.btnSecondry);
		endGameView.findViewById(R.id.btnHelpBg).setBackgroundResource(iGamesPropRes.btnSecondry);
		btnSettings.setImageResource(iGamesPropRes.btnSettingsImage);
		btnHelp.setImageResource(iGamesPropRes.btnHelpImage);

		lblScoreTitle.setTextColor(iGamesPropRes.colorScoreTitle);
		lblScore.setTextColor(iGamesPropRes.colorScore);
		btnStartGameAgain.setBackgroundResource(iGamesPropRes.btnStartGame);

		imageOnRightTitle.setImageResource(iGamesPropRes.imageOnRightTitle);
		imageOnLeftTitle.setImageResource(iGamesPropRes.imageOnLeftTitle);

		// A drawable id of 0 means the game has no side image for the title, so the view is
		// removed from layout.
		imageOnRightTitle.setVisibility(iGamesPropRes.imageOnRightTitle != 0 ? View.VISIBLE : View.GONE);
		imageOnLeftTitle.setVisibility(iGamesPropRes.imageOnLeftTitle != 0 ? View.VISIBLE : View.GONE);

		shareAfter.setBackgroundResource(iGamesPropRes.btnShareAfterGameOver);

		imageShareScore.setImageResource(iGamesPropRes.imageShareScore);

		lblGameMessage.setTextColor(iGamesPropRes.colorLblGameMessage);
		lblShareText.setTextColor(iGamesPropRes.colorLblShareText);

		lblScore.setTextColor(iGamesPropRes.colorEndLblScore);

		ImageView imagePlay = (ImageView) endGameView.findViewById(R.id.imagePlay);
		imagePlay.setImageResource(iGamesPropRes.playIcon);

		lblNewHighScoreTitle.setTextColor(iGamesPropRes.colorLblNewHighScoreTitle);

		iGamesPropRes.setComponentsVisibility(endGameView.findViewById(R.id.btnSettingsBg), endGameView.findViewById(R.id.btnHelpBg));
		iGamesPropRes.setBackground(endGameView);

		// Measures a one-character sample with an unspecified size and fixes the label's height to
		// it, so the blank text that showGameOver sets first does not collapse the label.
		lblScore.setText("8");

		lblScore.measure(0, 0);
		int desiredHeight = lblScore.getMeasuredHeight();

		if (desiredHeight > 0)
		{
			lblScore.getLayoutParams().height = desiredHeight;
			lblScore.requestLayout();
		}

		return endGameView;
	}


	/**
	 * Inflated once; keep playing resumes the current game, and the share button sends the record
	 * message through instantShare(true).
	 */
	private View createYouWinView()
	{
		if (youWinView != null)
			return youWinView;

		LayoutInflater inflater = getLayoutInflater();

		youWinView = inflater.inflate(R.layout.games_you_win_layout, null);

		TextView lblShareText = (TextView) youWinView.findViewById(R.id.lblShareText);
		ImageView imageShareScore = (ImageView) youWinView.findViewById(R.id.imageShareScore);

		View btnAbc = youWinView.findViewById(R.id.btnAbc);
		ImageView btnHome = (ImageView) youWinView.findViewById(R.id.btnHome);

		btnAbc.setOnClickListener(iOnAbcClickListener);
		btnHome.setOnClickListener(iOnHomeClickListener);

		View btnKeepPlaying = youWinView.findViewById(R.id.btnKeepPlaying);
		View btnShareAfterWin = youWinView.findViewById(R.id.btnShareAfterGameOver);

		btnKeepPlaying.setOnClickListener(iOnResumeGame);
		btnShareAfterWin.setOnClickListener(iOnInstantShareFromYouWin);

		btnShareAfterWin = youWinView.findViewById(R.id.btnShareAfterGameOver);
		btnShareAfterWin.setBackgroundResource(iGamesPropRes.btnShareAfterGameOver);

		imageShareScore.setImageResource(iGamesPropRes.imageShareScore);
		lblShareText.setTextColor(iGamesPropRes.colorLblShareText);

		btnHome.setImageResource(iGamesPropRes.btnHome);

		iGamesPropRes.setBackground(youWinView);
		setTopPanelColors(youWinView);
		return youWinView;
	}


	/**
	 * Inflated once; only its back and home buttons work, since no game is offered in landscape.
	 */
	private View createLandscapeView()
	{
		if (landscapeView != null)
			return landscapeView;

		LayoutInflater inflater = getLayoutInflater();

		landscapeView = inflater.inflate(R.layout.games_landscape_not_supported_layout, null);

		View btnAbc = landscapeView.findViewById(R.id.btnAbc);
		ImageView btnHome = (ImageView) landscapeView.findViewById(R.id.btnHome);

		btnAbc.setOnClickListener(iOnAbcClickListener);
		btnHome.setOnClickListener(iOnHomeClickListener);

		ImageView imagelandscapeMode = (ImageView) landscapeView.findViewById(R.id.imagelandscapeMode);
		imagelandscapeMode.setImageResource(iGamesPropRes.imageLandscapeMode);
		TextView lblLandTitle = (TextView) landscapeView.findViewById(R.id.lblLandTitle);
		lblLandTitle.setTextColor(iGamesPropRes.colorLblLandTitle);

		setTopPanelColors(landscapeView);
		iGamesPropRes.setBackground(landscapeView);
		return landscapeView;
	}


	/**
	 * Does nothing once the panel is destroyed. The popup is built once with its centred pause
	 * hint and reused until it is dismissed. Over the board it dims with 0x55000000 black and
	 * shows the hint; on other screens it is fully transparent with the hint hidden.
	 */
	private void showInterceptWindow()
	{
		if (isDestroied())
			return;

		if (iInterceptWindow == null)
		{
			iInterceptWindow = new InterceptTouchPopup(iContext, iKeyboardWindowProps);
			FrameLayout interceptContent = iInterceptWindow.getContentView();

			iPauseTextView = new TextViewRobotoMedium(iContext);
			iPauseTextView.setText(R.string.games_tap_to_pause_state);
			iPauseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iContext.getResources().getDimensionPixelSize(R.dimen.games_pause_state_text_size));
			iPauseTextView.setTextColor(Color.WHITE);
			iPauseTextView.setClickable(false);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			interceptContent.addView(iPauseTextView, params);

		// Clearing the field on dismiss makes the next call build a new popup.
		iInterceptWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				iInterceptWindow = null;
			}
		});

		iInterceptWindow.setOnClickListener(iOnOutsideClick);

		if (isGamePanelShown())
		{
			iInterceptWindow.setBackgroundColor(0x55000000);
			if (iPauseTextView != null)
			{
				iPauseTextView.setVisibility(View.VISIBLE);
				}
		}
		else
		{
			iInterceptWindow.setBackgroundColor(0);

			if (iPauseTextView != null)
			{
				iPauseTextView.setVisibility(View.INVISIBLE);
			}
		}
		// Anchored to the input view when one is set, otherwise to this panel's own view.
		if (iInputView != null)
			iInterceptWindow.show(iInputView);
		else
			iInterceptWindow.show(getView());
	}
}


/**
 * Dismisses and forgets the popup; anything thrown by dismiss is swallowed, and the field is
 * cleared in every case.
 */
private void dismissInterceptWindow()
{
	if (iInterceptWindow != null)
	{
		try
		{
			iInterceptWindow.dismiss();
		}
		catch (Throwable e)
		{
		}
	}

	iInterceptWindow = null;
}


/**
 * Reports the ending session with the score reached so far before the board is reset, then makes
 * sure the board is showing and resumes play.
 */
private void restartGame()
{
	informEndSession(iGamePanel.getName(),
	                 iGamePanel.getUserScore(),
	                 false,
	                 iGamePanel.getLevelName());
	// Only sets the start time when no session is being timed, so a restart does not move it.
	initStartingTime();
	iGamePanel.restartGame();
	if (getShownView() != gameViewPanel)
		showView(gameViewPanel);
	iGamePanel.resumeGame();
}


/**
 * Sends a general games-play event and a session event, then adds the session and score to the
 * counters of copter, pong, 2048 or snake; other games get only the general events.
 */
private void informEndSession(String aGameName,
                              int aUserScore,
                              boolean aBrokeNewRecord,
                              String aLevelName)
{
	AppsFlyerEvents.sendGamesPlay();

	AppController.getInstance().getUserUsageData().onGameSession.dispatchEvent();

	if (isCopter())
	{
		AppController.getInstance().getUserUsageData().onGameSessionCopter.dispatchEvent();
		AppController.getInstance().getUserUsageData().onGameScoreCopter.append(aUserScore);
	}
	else if (isPong())
	{
		AppController.getInstance().getUserUsageData().onGameSessionSquash.dispatchEvent();
		AppController.getInstance().getUserUsageData().onGameScoreSquash.append(aUserScore);
	}
	else if (is2048())
	{
		AppController.getInstance().getUserUsageData().onGameSession2048.dispatchEvent();
		AppController.getInstance().getUserUsageData().onGameScore2048.append(aUserScore);
	}
	else if (isSnake())
	{
		AppController.getInstance().getUserUsageData().onGameSessionSnake.dispatchEvent();
		AppController.getInstance().getUserUsageData().onGameScoreSnake.append(aUserScore);
	}
}


/**
 * Restarts the board before showing it so play always begins from a fresh state, then resumes the
 * panel.
 */
private void startGame()
{
	initStartingTime();
	iGamePanel.restartGame();
	showView(gameViewPanel);
	iGamePanel.resumeGame();
}


/**
 * Pauses the panel first, then fades in the paused screen over the still-visible board.
 */
private void pauseGame()
{
	iGamePanel.pauseGame();
	showView(pausedGameView);
	pausedGameView.startAnimation(AnimationUtils.loadAnimation(iContext, android.R.anim.fade_in));
}


/**
 * showView posts its own doResume; resumeGame here also resumes the game state itself.
 */
private void resumeGame()
{
	showView(gameViewPanel);
	iGamePanel.resumeGame();
}


/**
 * Does nothing when no listener is set. The popup is removed before the listener runs, and the
 * listener receives a null view.
 */
private void returnToABC()
{
	if (iAbcClickListener != null)
	{
		dismissInterceptWindow();
		iAbcClickListener.onClick(null);
	}
}


private void returnToHome()
{
	if (iHomeClickListener != null)
	{
		dismissInterceptWindow();
		iHomeClickListener.onClick(null);
	}
}


/**
 * Waits DELAY_ON_GAME_END_TRANSITION before choosing between the ad and the game-over screen.
 */
@Override
public void onGameOver(final boolean aBrokeNewRecord)
{
	// show the game over window
	postDelayed(new Runnable()
	{
		@Override
		public void run()
		{
			showAdInsteadOfEndGame(aBrokeNewRecord);
		}
	}, DELAY_ON_GAME_END_TRANSITION);
}


/**
 * The best score is read from the panel every time the start screen is shown.
 */
private void showStartGame()
{
	TextView lblScore = (TextView) startGameView.findViewById(R.id.lblScore);
	int userHighScore = iGamePanel.getUserHighScore();

	lblScore.setText(String.valueOf(userHighScore));
	showView(startGameView);
}


/**
 * A new record shows the high score, otherwise the score of the game just played; for a new record
 * the two are the same game.
 */
private void showGameOver(boolean aBrokeNewRecord)
{
	int score = aBrokeNewRecord ? iGamePanel.getUserHighScore() : iGamePanel.getUserScore();
	showGameOver(aBrokeNewRecord, score, true);
}


/**
 * Shows the game-over screen with aScore. When aJustOver is true the panel's own title is used and
 * the session is reported; when restoring it is false and a generic title shows. The score label
 * starts blank and is filled 500 ms later, after which the panel is restarted for the next game.
 */
private void showGameOver(boolean aBrokeNewRecord, final int aScore, boolean aJustOver)
{
	TextView lblScore = (TextView) endGameView.findViewById(R.id.lblScore);
	setGameOverData(aBrokeNewRecord, aScore, aJustOver);

	if (!aBrokeNewRecord)
	{
		String title = aJustOver ? iGamePanel.getGameOverTitle() : getString(R.string.games_title_normal_score);

		TextView lblScoreTitle = (TextView) endGameView.findViewById(R.id.lblScoreTitle);
		lblScoreTitle.setText(title);
	}
	// delay user update score

	lblScore.setText("");

	// Exactly one of the two layouts is visible: the plain one without a record, the high-score
	// one with a record.
	endGameView.findViewById(R.id.gameOverLayout).setVisibility(aBrokeNewRecord == false ? View.VISIBLE : View.GONE);
	endGameView.findViewById(R.id.newHighScoreLayout).setVisibility(aBrokeNewRecord == true ? View.VISIBLE : View.GONE);

	showView(endGameView);
	endGameView.startAnimation(AnimationUtils.loadAnimation(iContext, android.R.anim.fade_in));

	ImageView imageShareScore = (ImageView) endGameView.findViewById(R.id.imageShareScore);

	TextView lblShareText = (TextView) endGameView.findViewById(R.id.lblShareText);

	// The plain score colour is set first; setYouWinLayout then overrides it for a new record.
	lblScore.setTextColor(iGamesPropRes.colorScore);
	iGamesPropRes.setYouWinLayout(aBrokeNewRecord, lblScore, imageShareScore, lblShareText);

	// intermediate score

	postDelayed(new Runnable()
	{
		@Override
		public void run()
		{
			if (getView() == null)
				return; // not relevant, we are in the fringes

			CharSequence title = iGamePanel.getScoreTitle(aScore);

			// A title longer than 10 characters gets half the dimension size; for example an
			// 11-character title is halved while a 10-character one keeps full size.
			if (title.length() > 10)
			{
				// long score titles get half the text size
				lblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getView().getResources().getDimension(R.dimen.games_score_text_size) / 2);
			}
			else
			{
				lblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getView().getResources().getDimension(R.dimen.games_score_text_size));
			}

			lblScore.setText(title);

			// The pop-in animation plays only for a fresh game over or a record, not for a plain
			// restored screen.
			if (aJustOver || aBrokeNewRecord)
			{
				lblScore.startAnimation(AnimationUtils.loadAnimation(iContext, R.anim.ginger_sdk_popup_dialog_in));
			}
			// The board is reset behind the game-over screen so the next start or resume begins a
			// new game.
			iGamePanel.restartGame();
		}
	}, 500);

	if (aJustOver)
	{
		informEndSession(iGamePanel.getName(),
		                 aScore,
		                 aBrokeNewRecord,
		                 iGamePanel.getLevelName());
	}
}


protected void openCharts()
{
	Toast.makeText(iContext, "Not available", Toast.LENGTH_SHORT).show();
}


/**
 * Remembers the current screen for Done and sets the two hand buttons from the panel's current
 * mode.
 */
private void openGameSettings()
{
	viewToReturnWhenDoneSettings = getShownView();

	boolean isLeftHanded = iGamePanel.isLeftHandedMode();

	settingsView.findViewById(R.id.btnLeftHanded).setSelected(isLeftHanded);
	settingsView.findViewById(R.id.btnRightHanded).setSelected(!isLeftHanded);

	showView(settingsView);
}


private void openGameHelp()
{
	openGameHelp(true);
}


/**
 * The tag tells iOnStartGameFromHelp whether its button starts a new game (true) or resumes the
 * current one (false).
 */
private void openGameHelp(boolean doRestart)
{
	helpGameView.setTag(doRestart);
	showView(helpGameView);
}


/**
 * Built once; the hands row is hidden unless the game supports both hands, the sound switch
 * mirrors and writes the panel's sound setting, and Done returns to viewToReturnWhenDoneSettings,
 * which showView ignores when it is null.
 */
private View createSettingsView()
{
	LayoutInflater inflater = getLayoutInflater();
	final View settingsView = inflater.inflate(R.layout.games_settings_layout, null);

	if (this.settingsView != null)
		return this.settingsView; // create once

	iGamesPropRes.setBackground(settingsView);
	settingsView.findViewById(R.id.line1).setBackgroundColor(iGamesPropRes.colorLinesSetting);
	settingsView.findViewById(R.id.line2).setBackgroundColor(iGamesPropRes.colorLinesSetting);

	final View btnLeftHanded = settingsView.findViewById(R.id.btnLeftHanded);
	final View btnRightHanded = settingsView.findViewById(R.id.btnRightHanded);

	boolean isLeftAndRightHandedGame = iGamesPropRes.isLeftAndRightHandedGame;

	if (!isLeftAndRightHandedGame)
		settingsView.findViewById(R.id.handsParent).setVisibility(View.GONE);

	// Right-handed is the initial selection; openGameSettings sets the real mode each time
	// settings open.
	btnRightHanded.setSelected(true);

	// The two hand buttons behave like a radio pair: selecting one clears the other and updates
	// the panel's mode.
	btnLeftHanded.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(final View aView)
		{
			aView.setSelected(true);
			btnRightHanded.setSelected(false);
			iGamePanel.setLeftHandedMode(true);
		}
	});

	btnRightHanded.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View aView)
		{
			aView.setSelected(true);
			btnLeftHanded.setSelected(false);
			iGamePanel.setLeftHandedMode(false);
		}
	});

	final View btnSound = settingsView.findViewById(R.id.btnSound);
	btnSound.setBackgroundResource(iGamesPropRes.settingSwitchImage);

	btnSound.setSelected(iGamePanel.isSoundOn());

	btnSound.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Flips the selection and passes the new state to the panel, so the selection always
			// matches the sound setting.
			v.setSelected(!v.isSelected());
			iGamePanel.setSoundOn(v.isSelected());
		}
	});

	settingsView.findViewById(R.id.btnAbc).setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
				returnToABC();
		}
	});

	OnClickListener onClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			showView(viewToReturnWhenDoneSettings);
		}
	};

	settingsView.findViewById(R.id.btnDone).setOnClickListener(onClick);

	this.settingsView = settingsView;
	return settingsView;
}


/** Commits a message with the user's recent score through the host panel actions. */
protected void instantShare(boolean aBrokeNewRecord)
{
	// Without the host's actions there is nowhere to commit the text, so nothing happens.
	if (iGameHostPanelActions == null)
		return;

	String appTag = iGamePanel.getName();

	int recentScore = iRecentUserScore;

	// A recent score of 0 or less falls back to the panel's current score.
	if (iRecentUserScore <= 0)
	{
		recentScore = iGamePanel.getUserScore();
	}

	String textToCommit = String.valueOf(recentScore);
	String messageTemplate = iGamePanel.getInstantShareMessage();

	// The panel's own template wins; without it a record uses the you-win text and otherwise the
	// normal share text.
	if (messageTemplate == null)
	{
		if (aBrokeNewRecord)
			messageTemplate = getString(R.string.share_game_instant_share_you_win_text);
		else
			messageTemplate = getString(R.string.share_game_instant_share_text);
	}

	// Every occurrence of each placeholder is replaced; for example "[score] in [game name]" with
	// 42 and a game named Snake gives "42 in Snake".
	String textToShare = messageTemplate.replace("[score]", textToCommit);
	textToShare = textToShare.replace("[game name]", appTag);

	iGameHostPanelActions.commitText(textToShare);
}


/**
 * Builds the share title and message from string templates, always with the high score, and opens
 * a share sheet bound to the input view's window token, so iInputView must be set. The sheet is
 * dismissed along with the popup.
 */
protected void shareGame(boolean aBrokeNewRecord)
{
	String appTag = iGamePanel.getName();

	String recentScore = String.valueOf(iGamePanel.getUserHighScore());

	String shareTemplate = getString(R.string.share_game_title);
	String messageTemplate = iGamePanel.getShareMessage();

	// The panel's share message is used when it has one; otherwise the default share message.
	if (messageTemplate == null)
		messageTemplate = getString(R.string.share_game_message);

	String shareableTitle = shareTemplate.replace("[score]", recentScore);
	shareableTitle = shareableTitle.replace("[game name]", appTag);
	String shareableMessage = messageTemplate.replace("[score]", recentScore);
	shareableMessage = shareableMessage.replace("[game name]", appTag);

	String shareMessage = getString(R.string.share_game_link);

	final ShareUsingBottomSheet sheet = new ShareUsingBottomSheet.Builder(iContext).setGingerShareTextDialogListener(this).setText(shareableMessage).setSubject(shareableTitle).setThemeUrl(shareMessage).setToken(iInputView.getWindowToken()).create();
	sheet.show();

	if (iInterceptWindow != null)
	{
		// This replaces the listener set in showInterceptWindow, so dismissing the popup closes
		// the sheet; dismissInterceptWindow still clears the field on its own.
		iInterceptWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				sheet.dismiss();
			}
		});
	}
}


/**
 * False on the paused screen, because getShownView reports the paused screen whenever it covers
 * the board.
 */
private boolean isGamePanelShown()
{
	View shownView = getShownView();
	return shownView != null && shownView == gameViewPanel;
}


public boolean isGameStarted()
{
	return iGamePanel.isGameStarted();
}


public String getGameId()
{
	return iGamePanel.getId();
}


public String getGameName()
{
	return iGamePanel.getName();
}


/**
 * Only 2048 counts as a bright game.
 */
public boolean isBrightGame()
{
	return is2048();
}


/**
 * Games are identified by a substring of the panel's class name; the match is case-sensitive here,
 * so a class name containing only "2048" in another form would not match.
 */
public boolean is2048()
{
	return iGamePanel.getClass().getName().contains("2048");
}


public boolean isPuzzle()
{
	// Case-sensitive: a class name containing "Puzzle" but not "puzzle" does not match.
	return iGamePanel.getClass().getName().contains("puzzle");
}


public boolean isSimon()
{
	// Lower-cases the class name first, so any capitalisation of "simon" matches.
	return iGamePanel.getClass().getName().toLowerCase().contains("simon");
}


public boolean isSnake()
{
	return iGamePanel.getClass().getName().contains("snake");
}


public boolean isCopter()
{
	return iGamePanel.getClass().getName().contains("copter");
}


public boolean isPong()
{
	return iGamePanel.getClass().getName().contains("pong");
}


@Override
public void TextSharedViaAppLater()
{
	return;
}


/**
 * Counts one game share in the usage data each time a text is shared through an app.
 */
@Override
public void TextSharedViaApp(String AppName, String aPresentingTool)
{
	AppController.getInstance().getUserUsageData().onGameShare.dispatchEvent();
}


private boolean isLandscape()
{
	return Utils.isLandsacpeMode(iContext);
}


/**
 * Waits the same transition delay as game over, then fills the subtitle and shows the you-win
 * screen.
 */
@Override
public void onGameWin(boolean aCanResume)
{
	postDelayed(new Runnable()
	{
		@Override
		public void run()
		{
			prepareYouWinView();

			showView(youWinView);

		}
	}, DELAY_ON_GAME_END_TRANSITION);
}


/**
 * Does nothing before the you-win screen exists; an empty subtitle from the panel hides the label,
 * and any other text is shown.
 */
private void prepareYouWinView()
{
	if (youWinView == null)
	{
		return;
	}

	TextView lblYouWinSubtitle = (TextView) youWinView.findViewById(R.id.lblYouWinSubtitle);
	if (lblYouWinSubtitle != null)
	{
		String text = iGamePanel.getYouWonSubtitle();
		if (Utils.isEmpty(text))
		{
			lblYouWinSubtitle.setVisibility(View.GONE);
		}
		else
		{
			lblYouWinSubtitle.setVisibility(View.VISIBLE);
			lblYouWinSubtitle.setText(text);
		}
	}
}


public void onGameResumed(boolean aResumedByUser)
{

}


public void onGamePaused(boolean aPausedByUser)
{

}


public void onSizeChanged(int w, int h, int oldw, int oldh)
{

}


/**
 * Only the first call of a session records a time; later calls leave it until onDestroy resets it
 * to 0.
 */
private void initStartingTime()
{
	if (iGameStartedAt == 0)
	{
		iGameStartedAt = System.currentTimeMillis();

	}
}


/**
 * Logs where the landscape screen was shown from and the keyboard height at that moment.
 */
private void printLandscape(String aFrom)
{
	Log.d("Avery", "put landscape from " + aFrom + ". KB height is: " + iKeyboardWindowProps.getKeyboardHeight());
}


/**
 * Sets the rect that onResume and showEndAnimation pass to the reveal animations.
 */
public void setFromViewRect(Rect aRect)
{
	iFromViewRect = aRect;
}


/**
 * Inflated once; its placeholder content is filled by the ad request in generateAd.
 */
private View createAdView()
{
	if (adView != null)
		return adView;

	LayoutInflater inflater = getLayoutInflater();

	adView = inflater.inflate(R.layout.ad_game_on_restart_layout, null);
	return adView;

}


/**
 * Marks the ad as not ready, shows the placeholder on the ad screen and asks the ads manager for
 * one ad of the article ad height. Success marks it ready and removes the placeholder; an error
 * leaves adReady false, so the next game over goes straight to game over and requests again.
 */
private void generateAd()
{
	adReady = false;

	AdsManager.setViewPlaceholder(adView, true);

	// getDimension already returns pixels, so the value is passed to getAd without further
	// density scaling.
	int adHeightPx = (int) iContext.getResources().getDimension(R.dimen.article_ad_height);
	ArrayList<AdsRequestObject> adRequests = new ArrayList<AdsRequestObject>(1);
	AdsListener aListener = new AdsListener()
	{
		@Override
		public void onSuccess(View aAdView, AdProperties aAdProperties)
		{
			adReady = true;
			AdsManager.setViewPlaceholder(aAdView, false);
		}


		@Override
		public void onError(View aAdView, String aErrorMessage)
		{

		}
	};

	AdsRequestObject push = new AdsRequestObject(adView, aListener);
	adRequests.add(push);

	iAdsManager.getAd("GAMES_ON_RESTART", adRequests, adHeightPx, true);
}


private void showAdInsteadOfEndGame(final boolean aBrokeNewRecord)
{
	int score = aBrokeNewRecord ? iGamePanel.getUserHighScore() : iGamePanel.getUserScore();
	showAdInsteadOfEndGame(aBrokeNewRecord, score, true);
}


/**
 * Game-over data is stored first so a state save during the ad restores the game-over screen. With
 * a ready ad the screen appears with a progress bar, the ad is revealed after 2000 ms and closes
 * itself AD_TIME_AUTOMATIC_CLOSE later, or sooner through its close button. Without a ready ad the
 * game-over screen shows at once and a new ad is requested.
 */
private void showAdInsteadOfEndGame(final boolean aBrokeNewRecord, final int aScore, final boolean aJustOver)
{
	// set the end game stuff in advance
	setGameOverData(aBrokeNewRecord, aScore, aJustOver);

	if (iAdsOn)
	{
		// Removes any close task left from an earlier ad so only the newest one can fire.
		if (iAdsDismissRunnable != null)
		{
			adView.removeCallbacks(iAdsDismissRunnable);
		}

		iAdsDismissRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// Acts only if the ad screen is still showing; after the user has left it, the
				// scheduled close does nothing.
				if (adView.isShown())
				{
					showGameOver(aBrokeNewRecord, aScore, aJustOver);
					generateAd();
				}
			}
		};

		if (adReady)
		{
			adView.findViewById(R.id.adGameOnRestartTopPanelCloseButton).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The close button runs the dismiss at once and cancels the scheduled copy so
					// game over is not shown twice.
					iAdsDismissRunnable.run();
					adView.removeCallbacks(iAdsDismissRunnable);
				}
			});

			showView(adView);

			adView.findViewById(R.id.adParent).setVisibility(View.INVISIBLE);
			adView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

			adView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					adView.findViewById(R.id.adParent).setVisibility(View.VISIBLE);
					adView.findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
					adView.postDelayed(iAdsDismissRunnable, AD_TIME_AUTOMATIC_CLOSE);
				}
			}, 2000);
		}
		else
		{
			showGameOver(aBrokeNewRecord, aScore, aJustOver);
			generateAd(); // we missed it this time, get another one
		}
	}
	else
	{
		showGameOver(aBrokeNewRecord, aScore, aJustOver);
	}
}


/**
 * Keeps the score for instantShare, stores score and record flag as the end screen's tag for
 * onSaveState, and tags both share buttons with the record flag for iOnShare.
 */
private void setGameOverData(boolean aBrokeNewRecord, final int aScore, boolean aJustOver)
{
	iRecentUserScore = aScore;

	GameOverData data = new GameOverData();
	data.brokeNewRecored = aBrokeNewRecord;
	data.userScore = aScore;

	endGameView.setTag(data);
	endGameView.findViewById(R.id.btnShare).setTag(aBrokeNewRecord);
	endGameView.findViewById(R.id.btnShareAfterGameOver).setTag(aBrokeNewRecord);
}


/**
 * Score and record flag of the last game over, kept as the end screen's tag.
 */
private class GameOverData
{
	boolean brokeNewRecored;
	int userScore;
}


private void setGameContainerHeight()
{

}


/**
 * Colours and drawable ids for the current game. Fields are filled once by initGamesRes; a
 * drawable field left at 0 means the game has none, and colorBackground holds a drawable id for
 * snake and copter but a colour for the rest.
 */
public class GamesPropsRes
{
	public int colorScoreTitle;
	public int colorScore;
	public int colorLblRestart;
	public int btnSecondry;
	public int btnSettings;
	public int btnSettingsImage;
	public int btnHelpImage;
	public int colorBackground;
	public int imageGameTitle;
	public int playIcon;
	public int btnShareImage;
	public int btnStartGame;
	public int btnHome;
	public int colorLblAbc;
	public int btnRestart;
	public int btnShareAfterGameOver;
	public int imageShareScore;
	public int colorLblGameMessage;
	public int colorLblShareText;
	public int colorEndLblScore;
	public int colorLblNewHighScoreTitle;
	public int imageOnRightTitle;
	public int imageOnLeftTitle;
	public int imageLandscapeMode;
	public int colorLblLandTitle;
	public int colorLblHighScore;
	public int imageShareHighScore;
	public int btnShareAfterGameOverHighScore;
	public int btnHomeInsideGame;
	public int imageRightCornerForTablets;
	public int imageLeftCornerForTablets;
	public int colorLinesSetting;
	public int settingSwitchImage;
	public boolean isLeftAndRightHandedGame = false;
	private boolean enableHelpButton;
	private boolean enableSettingsButton;


	/**
	 * Checks simon, puzzle, copter, 2048 and snake in that order and falls back to the default,
	 * pong-style set. Also sets the outer iIsStaticGame, and any field a branch does not assign
	 * keeps 0 or false.
	 */
	public void initGamesRes()
	{
		if (isSimon())
		{
			iIsStaticGame = true;
			colorScoreTitle = iContext.getResources().getColor(R.color.games_simon_text_color_score_title);
			colorScore = iContext.getResources().getColor(R.color.games_simon_text_color_score_value);
			colorLblRestart = iContext.getResources().getColor(R.color.games_simon_text_color);
			btnSecondry = R.drawable.btn_games_play_simon;
			btnHelpImage = R.drawable.help_icon_simon;
			colorBackground = iContext.getResources().getColor(R.color.games_simon_background_color);
			imageGameTitle = R.drawable.games_simon_logo;
			playIcon = R.drawable.play_icon_simon;
			btnShareImage = R.drawable.share_icon_simon;
			btnStartGame = R.drawable.btn_games_play_simon;
			btnHome = R.drawable.games_copter_back_icon;
			btnHomeInsideGame = R.drawable.games_copter_back_icon;
			colorLblAbc = R.color.games_simon_text_color;
			imageOnRightTitle = 0;
			imageOnLeftTitle = 0;
			btnShareAfterGameOver = R.drawable.games_simon_invite_a_freind_btn;
			btnShareAfterGameOverHighScore = btnShareAfterGameOver;
			imageShareHighScore = R.drawable.games_simon_share_high_score_icon;
			imageShareScore = R.drawable.games_simon_share_high_score_icon;
			colorLblGameMessage = iContext.getResources().getColor(R.color.games_simon_lbl_game_message_color);
			colorLblShareText = iContext.getResources().getColor(R.color.games_simon_lbl_share_text_color);
			colorEndLblScore = iContext.getResources().getColor(R.color.games_simon_lbl_score_title);
			colorLblNewHighScoreTitle = iContext.getResources().getColor(R.color.games_simon_new_high_score_title_color);
			imageLandscapeMode = R.drawable.games_copter_landscape_mode;
			colorLblLandTitle = iContext.getResources().getColor(R.color.games_simon_text_color);
			colorLblHighScore = iContext.getResources().getColor(R.color.games_simon_text_color_score_value);
			imageLeftCornerForTablets = R.drawable.games_snake_padding_triangle_left;
			imageRightCornerForTablets = R.drawable.games_snake_padding_triangle_right;
			enableSettingsButton = false;
			enableHelpButton = true;
		}
		else if (isPuzzle())
		{
			iIsStaticGame = true;
			colorScoreTitle = iContext.getResources().getColor(R.color.games_puzzle_text_color);
			colorScore = iContext.getResources().getColor(R.color.games_puzzle_text_color);
			colorLblRestart = iContext.getResources().getColor(R.color.games_puzzle_text_color);
			btnSecondry = R.drawable.games_puzzle_secondry_btn;
			colorBackground = iContext.getResources().getColor(R.color.games_puzzle_background_color);
			imageGameTitle = R.drawable.games_puzzle_logo;
			playIcon = R.drawable.play_icon_puzzle;
			btnShareImage = R.drawable.share_icon_puzzle;
			btnStartGame = R.drawable.btn_games_play_puzzle;
			btnHome = R.drawable.games_copter_back_icon;
			btnHomeInsideGame = R.drawable.games_2048_back_icon;
			colorLblAbc = R.color.games_puzzle_text_color;
			imageOnRightTitle = 0;
			imageOnLeftTitle = 0;
			btnShareAfterGameOver = R.drawable.games_puzzle_invite_a_freind_btn;
			btnShareAfterGameOverHighScore = btnShareAfterGameOver;
			imageShareHighScore = R.drawable.games_copter_share_high_score_icon;
			imageShareScore = R.drawable.games_copter_share_high_score_icon;
			colorLblGameMessage = iContext.getResources().getColor(R.color.games_puzzle_lbl_game_message_color);
			colorLblShareText = iContext.getResources().getColor(R.color.games_puzzle_lbl_share_text_color);
			colorEndLblScore = iContext.getResources().getColor(R.color.games_puzzle_lbl_score_title);
			colorLblNewHighScoreTitle = iContext.getResources().getColor(R.color.games_puzzle_new_high_score_title_color);
			imageLandscapeMode = R.drawable.games_copter_landscape_mode;
			colorLblLandTitle = iContext.getResources().getColor(R.color.games_puzzle_text_color);
			colorLblHighScore = iContext.getResources().getColor(R.color.games_puzzle_text_color);
			imageLeftCornerForTablets = R.drawable.games_2048_padding_triangle_left;
			imageRightCornerForTablets = R.drawable.games_2048_padding_triangle_right;
			enableSettingsButton = false;
			enableHelpButton = false;
		}
		else if (isCopter())
		{
			iIsStaticGame = false;

			colorScoreTitle = Color.WHITE;
			colorScore = Color.WHITE;
			colorLblRestart = iContext.getResources().getColor(R.color.games_copter_lbl_restart_color);
			btnSettingsImage = R.drawable.games_copter_settings_icon;
			btnSecondry = R.drawable.games_copter_circle_secondary_btn;
			// A drawable id rather than a colour; setBackground applies it with
			// setBackgroundResource for copter and snake.
			colorBackground = R.drawable.games_copter_bg;
			imageGameTitle = R.drawable.games_copter_logo;
			playIcon = R.drawable.games_copter_play_icon;
			btnShareImage = R.drawable.games_copter_share_icon;
			btnStartGame = R.drawable.games_copter_circle_main_btn;
			btnHome = R.drawable.games_copter_back_icon;
			colorLblAbc = Color.WHITE;
			btnRestart = R.drawable.games_copter_restart_icon;
			imageOnRightTitle = R.drawable.games_copter_new_high_score_icon_right;
			imageOnLeftTitle = R.drawable.games_copter_new_high_score_icon_left;
			imageShareScore = R.drawable.games_copter_share_score_icon;
			colorLblGameMessage = Color.WHITE;
			colorLblShareText = Color.BLACK;
			colorEndLblScore = Color.WHITE;
			colorLblNewHighScoreTitle = Color.WHITE;
			imageLandscapeMode = R.drawable.games_copter_landscape_mode;
			colorLblLandTitle = Color.WHITE;
			colorLblHighScore = Color.WHITE;
			colorLinesSetting = iContext.getResources().getColor(R.color.games_copter_settings_lines_color);
			imageLeftCornerForTablets = R.drawable.games_copter_padding_triangle_left;
			imageRightCornerForTablets = R.drawable.games_copter_padding_triangle_right;
			btnShareAfterGameOver = R.drawable.games_copter_invite_a_freind_btn;
			btnShareAfterGameOverHighScore = R.drawable.games_copter_invite_a_freind_btn_high_score;
			imageShareHighScore = R.drawable.games_copter_share_high_score_icon;
			settingSwitchImage = R.drawable.copter_settings_sound_btn_background;
			enableSettingsButton = true;
			enableHelpButton = false;
		}
		else if (is2048())
		{
			iIsStaticGame = true;
			colorScoreTitle = iContext.getResources().getColor(R.color.games_2048_text_color);
			colorScore = iContext.getResources().getColor(R.color.games_2048_text_color);
			colorLblRestart = iContext.getResources().getColor(R.color.games_2048_text_color);
			btnSecondry = R.drawable.games_2048_secondry_btn;
			colorBackground = iContext.getResources().getColor(R.color.games_2048_background_color);
			imageGameTitle = R.drawable.logo_2048;
			playIcon = R.drawable.play_icon_2048;
			btnShareImage = R.drawable.share_icon_2048;
			btnStartGame = R.drawable.btn_games_play_2048;
			btnHome = R.drawable.games_2048_back_icon;
			colorLblAbc = R.color.games_abc_text_color_dark;
			imageOnRightTitle = R.drawable.games_2048_new_high_score_icon;
			imageOnLeftTitle = R.drawable.games_2048_new_high_score_icon;
			btnShareAfterGameOver = R.drawable.games_2048_invite_a_freind_btn;
			imageShareScore = R.drawable.games_2048_share_score_icon;
			colorLblGameMessage = iContext.getResources().getColor(R.color.games_2048_lbl_game_message_color);
			colorLblShareText = iContext.getResources().getColor(R.color.games_2048_lbl_share_text_color);
			colorEndLblScore = iContext.getResources().getColor(R.color.games_2048_lbl_score_title);
			colorLblNewHighScoreTitle = iContext.getResources().getColor(R.color.games_2048_new_high_score_title_color);
			imageLandscapeMode = R.drawable.landscape_mode_icon_2048;
			colorLblLandTitle = iContext.getResources().getColor(R.color.games_abc_text_color_dark);
			colorLblHighScore = iContext.getResources().getColor(R.color.games_2048_lbl_high_score_title);
			imageLeftCornerForTablets = R.drawable.games_2048_padding_triangle_left;
			imageRightCornerForTablets = R.drawable.games_2048_padding_triangle_right;
			enableSettingsButton = false;
			enableHelpButton = false;
		}
		else if (isSnake())
		{
			iIsStaticGame = false;

			colorScoreTitle = iContext.getResources().getColor(R.color.games_snake_lbl_game_message_color);
			colorScore = iContext.getResources().getColor(R.color.games_snake_new_high_score_title_color);
			colorLblRestart = iContext.getResources().getColor(R.color.games_snake_new_high_score_title_color);
			btnSecondry = R.drawable.games_snake_circle_secondary_btn;
			colorBackground = R.drawable.games_snake__bg;
			imageGameTitle = R.drawable.games_snake__logo;
			playIcon = R.drawable.games_snake_play_icon;
			btnShareImage = R.drawable.games_snake_share_icon;
			btnStartGame = R.drawable.games_snake_circle_main_btn;
			btnHome = R.drawable.games_snake_back_icon;
			colorLblAbc = R.color.games_snake_abc_color;
			btnRestart = R.drawable.games_snake_restart_icon;
			imageOnRightTitle = R.drawable.snake_food;
			imageOnLeftTitle = R.drawable.snake_food;
			btnShareAfterGameOver = R.drawable.games_snake_invite_a_freind_btn;
			imageShareScore = R.drawable.games_snake_share_score_icon;
			colorLblGameMessage = iContext.getResources().getColor(R.color.games_snake_lbl_game_message_color);
			colorLblShareText = iContext.getResources().getColor(R.color.games_snake_lbl_share_text_color);
			colorEndLblScore = iContext.getResources().getColor(R.color.games_snake_new_high_score_title_color);
			colorLblNewHighScoreTitle = iContext.getResources().getColor(R.color.games_snake_new_high_score_title_color);
			imageLandscapeMode = R.drawable.landscape_mode_icon_2048;
			colorLblLandTitle = iContext.getResources().getColor(R.color.games_snake_abc_color);
			colorLblHighScore = Color.WHITE;
			imageLeftCornerForTablets = R.drawable.games_snake_padding_triangle_left;
			imageRightCornerForTablets = R.drawable.games_snake_padding_triangle_right;
			enableSettingsButton = false;
			enableHelpButton = false;
		}
		else
		{
			// The only branch that offers left- and right-handed play, so only this game shows the
			// hands row in settings.
			isLeftAndRightHandedGame = true;

			iIsStaticGame = false;
			btnSettingsImage = R.drawable.games_settings_icon;
			colorScoreTitle = Color.WHITE;
			colorScore = Color.WHITE;
			colorLblRestart = Color.WHITE;
			btnSecondry = R.drawable.games_secondary_btn;
			colorBackground = iContext.getResources().getColor(R.color.games_pong_background_color);
			imageGameTitle = R.drawable.games_pong_logo;
			playIcon = R.drawable.games_play_icon;
			btnShareImage = R.drawable.games_share_icon;
			btnStartGame = R.drawable.games_main_btn;
			btnHome = R.drawable.games_pong_back_icon;
			colorLblAbc = Color.WHITE;
			btnRestart = R.drawable.games_restart_icon;
			imageOnRightTitle = R.drawable.games_pong_new_high_score_icon_right;
			imageOnLeftTitle = R.drawable.games_pong_new_high_score_icon_left;
			btnShareAfterGameOver = R.drawable.games_pong_invite_a_freind_btn;
			imageShareScore = R.drawable.games_pong_share_score_icon;
			colorLblGameMessage = iContext.getResources().getColor(R.color.games_pong_lbl_game_message_color);
			colorLblShareText = iContext.getResources().getColor(R.color.games_pong_lbl_share_text_color);
			colorEndLblScore = iContext.getResources().getColor(R.color.games_pong_lbl_game_message_color);
			colorLblNewHighScoreTitle = iContext.getResources().getColor(R.color.games_pong_lbl_high_score_title);
			imageLandscapeMode = R.drawable.games_pong_landscape_mode_icon;
			colorLblLandTitle = Color.WHITE;
			colorLblHighScore = iContext.getResources().getColor(R.color.games_pong_lbl_high_score_title);
			imageShareHighScore = R.drawable.games_pong_share_high_score_icon;
			btnShareAfterGameOverHighScore = R.drawable.games_pong_invite_a_freind_btn_high_score;
			imageLeftCornerForTablets = R.drawable.games_pong_padding_triangle_left;
			imageRightCornerForTablets = R.drawable.games_pong_padding_triangle_right;
			colorLinesSetting = iContext.getResources().getColor(R.color.games_pong_settings_lines_color);
			settingSwitchImage = R.drawable.pong_settings_sound_btn_background;
			enableSettingsButton = true;
			enableHelpButton = false;
		}
	}


	/**
	 * Null views are skipped; otherwise each button shows only when the game enables it.
	 */
	public void setComponentsVisibility(View settingsView, View helpGameView)
	{
		if (settingsView != null)
		{
			settingsView.setVisibility(iGamesPropRes.enableSettingsButton ? View.VISIBLE : View.GONE);
		}

		if (helpGameView != null)
		{
			helpGameView.setVisibility(iGamesPropRes.enableHelpButton ? View.VISIBLE : View.GONE);
		}
	}


	/**
	 * Copter and snake use a background drawable, every other game a plain colour, both applied to
	 * the view with id parent.
	 */
	public void setBackground(View aView)
	{
		if (isSnake() || isCopter())
		{
			aView.findViewById(R.id.parent).setBackgroundResource(iGamesPropRes.colorBackground);
		}
		else
		{
			aView.findViewById(R.id.parent).setBackgroundColor(iGamesPropRes.colorBackground);
		}
	}


	/**
	 * For a new record the score gets the high-score colour, and only copter and the default game
	 * also show the win effect, the high-score share button and image, and white share text.
	 * Without a record every game except 2048 and snake resets the share button, image and text
	 * colour and hides the win effect.
	 */
	public void setYouWinLayout(boolean aBrokeNewRecord, TextView lblScore, ImageView imageShareScore, TextView lblShareText)
	{
		if (aBrokeNewRecord)
		{
			lblScore.setTextColor(iGamesPropRes.colorLblHighScore);

			// && binds tighter than ||, so this holds for copter and for a game that is none of
			// 2048, snake, puzzle or simon.
			if (isCopter() || !is2048() && !isSnake() && !isPuzzle() && !isSimon())
			{
				endGameView.findViewById(R.id.imageWinEffect).setVisibility(View.VISIBLE);

				View btnShareView = endGameView.findViewById(R.id.btnShareAfterGameOver);
				btnShareView.setBackgroundResource(iGamesPropRes.btnShareAfterGameOverHighScore);

				imageShareScore.setImageResource(iGamesPropRes.imageShareHighScore);
				lblShareText.setTextColor(Color.WHITE);
			}
		}
		else
		{
			// This holds for every game except 2048 and snake.
			if (isCopter() || isSimon() || isPuzzle() || !is2048() && !isSnake())
			{
				View btnShareView = endGameView.findViewById(R.id.btnShareAfterGameOver);
				btnShareView.setBackgroundResource(iGamesPropRes.btnShareAfterGameOver);

				imageShareScore.setImageResource(iGamesPropRes.imageShareScore);
				lblShareText.setTextColor(iGamesPropRes.colorLblShareText);

				endGameView.findViewById(R.id.imageWinEffect).setVisibility(View.GONE);
			}
		}
	}
}
}
