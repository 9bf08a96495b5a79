/*
 * Runs a sliding-tile puzzle inside a keyboard game panel. onCreate inflates the layout, wires the
 * level, picture and hint buttons, and registers this panel as the GameBoardView listener. The
 * board then reports each move through onTileMoved and a solved board through onPuzzleCompleted.
 * Score, level, picture, hints and tile order are kept in one private SharedPreferences file:
 * onStop saves them and sets the "isSaved" flag, and init restores them once while clearing that
 * flag. onCreate must run before onResume, because init uses the board and score label that
 * onCreate looks up.
 */
package com.evvofen.game.sliderpuzzle;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvofen.android.internal.panel.GamePanel;
import com.evvofen.android.internal.utils.KeyboardPopupUtils;

import java.util.LinkedList;

import org.json.JSONArray;

/**
 * <PRE>
 * Slide Puzzle game keyboard panel class.
 * </PRE>
 */

public class PuzzlePanel extends GamePanel implements GameBoardView.GameBoardViewEvents {
    /**
     * Ordinal of PicView, so a fresh panel starts with that picture.
     */
    private static final int DEFAULT_PIC = Pix.PicView.ordinal();
    private static final String TAG = "PuzzlePanel";
    private static final boolean DBG = false;
    /**
     * Level 0 plays on a 3x3 grid and level 1 on a 4x4 grid.
     */
    private static final int GRID_SIZE_LEVEL_ONE = 3;
    private static final int START_SCORE_LEVEL_ONE = 0;
    private static final int START_SCORE_LEVEL_TWO = 0;
    private static final int GRID_SIZE_LEVEL_TWO = 4;
    /**
     * Used as the modulus when the level button is pressed, so iGameLevel toggles between 0 and 1.
     */
    private static final int MAX_GAME_LEVELS = 2;

    /**
     * Persisted under "iGameLevel" and reloaded by loadHighScore, so the value in preferences wins
     * over this field whenever init runs.
     */
    private int iGameLevel = 0;
    private PopupWindow iPopupWindowForPic;

    /**
     * Ordinals of these constants are what iPic holds and what is saved under "iPic", so
     * reordering them would change which picture a saved game reopens with.
     */
    public enum Pix {
        NoPic,
        PicView,
        PicSurfing,
        PicGlob,
        PicNature,
        PicNewYork,
        PicNewYork2
    }

    private GameBoardView iGameBoard;

    private int iHighScoreLevel;

    /**
     * Fewest moves needed to solve a puzzle; 0 means no record yet, and onPuzzleCompleted relies
     * on that.
     */
    private int iHighScore;

    private TextView lblCurrentScore;

    /**
     * Number of moves in the current game, raised by one on each onTileMoved.
     */
    private int iCurrentScore;

    private boolean iShowHints;

    /**
     * Makes sure init runs on the first onResume only.
     */
    private boolean beenInit;

    private boolean iBrokeNewRecord;
    private boolean iGameStarted;
    private int iPic = DEFAULT_PIC;
    /**
     * Set once a win has been reported, so the next onResume replaces the solved board with a new
     * game.
     */
    private boolean gameWinAlreadyCalled;

    public PuzzlePanel(Context context) {
        super(context);
        setName("Sliding Puzzle");
    }

    @Override
    public void onStart() {
    }

    public View onCreate(Bundle savedInstanceState) {
        View v = getLayoutInflater().inflate(R.layout.puzzle_game_layout, null);
        iGameBoard = (GameBoardView) v.findViewById(R.id.gameboard);
        lblCurrentScore = (TextView) v.findViewById(R.id.lblCurrentScore);

        iGameBoard.setListener(this);

        setGameModeLabel(v);

        v.findViewById(R.id.btnChangeMode).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps are ignored while tiles are sliding.
                if (iGameBoard.isRunningAnimation()) return;
                iGameLevel = (iGameLevel + 1) % MAX_GAME_LEVELS;
                // Committed before restartGame because init calls loadHighScore, which reads
                // iGameLevel back from preferences and would otherwise bring back the old level.
                SharedPreferences.Editor prefs = getHistorySharedPreferences().edit();
                prefs.putInt("iGameLevel", iGameLevel);
                prefs.commit();
                setGameModeLabel(iView);
                restartGame();
            }
        });

        v.findViewById(R.id.btnChoosePic)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (iGameBoard.isRunningAnimation()) return;
                        showPopup(v);
                    }
                });
        v.findViewById(R.id.btnShowNumbers)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Only the board changes here; the new hint setting reaches preferences on
                        // the next save.
                        iShowHints = !iShowHints;
                        iGameBoard.setShowHints(iShowHints);
                    }
                });

        loadHighScore();

        return v;
    }

    public void showPopup(View anchorView) {
        // Any menu that is already open is closed first, so only one is shown at a time.
        dismissPopupWindowForPic();

        LayoutInflater inflater = (LayoutInflater) anchorView.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the picture menu
        View contentView = inflater.inflate(R.layout.puzzle_pic_menu_layout, null, false);

        // Creating the PopupWindow
        iPopupWindowForPic = new PopupWindow(anchorView.getContext());
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iPopupWindowForPic.setContentView(contentView);
        iPopupWindowForPic.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height comes from the measured menu content so that every picture entry fits.
        iPopupWindowForPic.setHeight(contentView.findViewById(R.id.menuContent).getMeasuredHeight());
        iPopupWindowForPic.setBackgroundDrawable(new BitmapDrawable());
        iPopupWindowForPic.setTouchable(true);
        // Not focusable, so the popup does not take key focus from the window beneath it.
        iPopupWindowForPic.setFocusable(false);
        iPopupWindowForPic.setOutsideTouchable(true);
        iPopupWindowForPic.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside-touchable windows receive ACTION_OUTSIDE for taps beyond them; such a
                // tap closes the menu and the event is consumed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    iPopupWindowForPic.dismiss();
                    return true;
                }
                return false;
            }
        });


        iPopupWindowForPic.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the field so that dismissPopupWindowForPic does not act on a window that
                // is already gone.
                iPopupWindowForPic = null;
            }
        });


        ViewGroup vg = (ViewGroup) contentView.findViewById(R.id.menuContent);
        // Each menu entry gets a listener that maps its view id to a Pix constant, and any unknown
        // id maps to NoPic.
        for (int i = 0; i < vg.getChildCount(); i++) {
            vg.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (iGameBoard.isRunningAnimation()) return;
                    boolean changed;
                    if (v.getId() == R.id.pic_view)
                        changed = setPuzzleImage(Pix.PicView.ordinal());
                    else if (v.getId() == R.id.pic_surfing)
                        changed = setPuzzleImage(Pix.PicSurfing.ordinal());
                    else if (v.getId() == R.id.pic_glob)
                        changed = setPuzzleImage(Pix.PicGlob.ordinal());
                    else if (v.getId() == R.id.pic_nature)
                        changed = setPuzzleImage(Pix.PicNature.ordinal());
                    else if (v.getId() == R.id.pic_newyork)
                        changed = setPuzzleImage(Pix.PicNewYork.ordinal());
                    else if (v.getId() == R.id.pic_newyork_2)
                        changed = setPuzzleImage(Pix.PicNewYork2.ordinal());
                    else
                        changed = setPuzzleImage(Pix.NoPic.ordinal());

                    // The game restarts only when the board reports an actual picture change, so
                    // picking the current picture keeps the player's progress.
                    if(changed)
                        restartGame();

                    dismissPopupWindowForPic();
                }
            });
        }

        KeyboardPopupUtils.fixPopupsDefaultProperties(iPopupWindowForPic);
        iPopupWindowForPic.showAsDropDown(anchorView);
    }

    private void setGameModeLabel(View v) {
        if (v == null) return;
        TextView gameModeLabel = (TextView) v.findViewById(R.id.lblGameMode);
        int gridSizeAccordingToStage = getGridSizeAccordingToStage();
        // For example level 1 gives a grid size of 4 and the label "4x4".
        gameModeLabel.setText(String.format("%dx%d", gridSizeAccordingToStage, gridSizeAccordingToStage));
    }

    @Override
    public void onResume() {
        if (iListener != null)
            iListener.onGameResumed(true);

        // The first resume runs init, which may restore a saved game. A later resume starts a new
        // game only if a win was reported after the previous one.
        if (!beenInit) {
            beenInit = true;
            init();
        } else if (gameWinAlreadyCalled) {
            gameWinAlreadyCalled = false;
            restartGame();
        }
    }

    @Override
    public void onPause() {
        if (iListener != null)
            iListener.onGamePaused(true);
    }

    @Override
    public void onStop() {
        LinkedList<Integer> tileOrder = null;
        try {
            tileOrder = iGameBoard.getTileOrder();
        } catch (Throwable ignored) {
        } // probably no iGameBoard...
        // Saving is skipped when the tile order could not be read, so the earlier saved state and
        // its "isSaved" flag stay as they were.
        if (tileOrder != null) {
            save(tileOrder);
        }
        dismissPopupWindowForPic();
    }

    @Override
    public void onDestroy() {
        iView = null;
    }

    public void pauseGame() {
        if (iListener != null)
            iListener.onGamePaused(true);
    }

    public void resumeGame() {
        if (iListener != null)
            iListener.onGameResumed(true);
    }

    private void restartGameForWin() {
        if (iGameBoard.isRunningAnimation()) return;

        init();

        LinkedList<Integer> lsTileOrder = new LinkedList<Integer>(); //default order
        if (iGameBoard.getGridSize() == 3) {
            lsTileOrder.add(0);
            lsTileOrder.add(3);
            lsTileOrder.add(6);
            lsTileOrder.add(1);
            lsTileOrder.add(4);
            lsTileOrder.add(7);
            lsTileOrder.add(2);
            lsTileOrder.add(5);
            lsTileOrder.add(8);
        } else if (iGameBoard.getGridSize() == 4) {
            lsTileOrder.add(0);
            lsTileOrder.add(4);
            lsTileOrder.add(8);
            lsTileOrder.add(12);
            lsTileOrder.add(1);
            lsTileOrder.add(5);
            lsTileOrder.add(9);
            lsTileOrder.add(13);
            lsTileOrder.add(2);
            lsTileOrder.add(6);
            lsTileOrder.add(10);
            lsTileOrder.add(14);
            lsTileOrder.add(3);
            lsTileOrder.add(7);
            lsTileOrder.add(11);
            lsTileOrder.add(15);
        }

        iGameBoard.setTileOrder(lsTileOrder);
        iGameBoard.determineGameboardSizes();
        iGameBoard.fillTiles();
    }

    public void restartGame() {
        if (iGameBoard.isRunningAnimation()) return;

        // Clearing "isSaved" first makes init build a fresh board at the starting score rather
        // than restore the last saved one.
        getHistorySharedPreferences().edit().putBoolean("isSaved", false).commit();
        init();
        iGameBoard.determineGameboardSizes();
        iGameBoard.fillTiles();
    }

    @Override
    public void onLoadState(Bundle aState) {
    }

    @Override
    public void onSaveState(Bundle aState) {
    }

    public int getUserScore() {
        return iCurrentScore;
    }

    public int getUserHighScore() {
        return iHighScore;
    }

    public boolean isGameStarted() {
        return iGameStarted;
    }

    private void init() {
        SharedPreferences preferences = getHistorySharedPreferences();
        SharedPreferences.Editor sp = preferences.edit();
        // Also reloads iGameLevel, so the grid size chosen below follows the stored level.
        loadHighScore();

        LinkedList<Integer> lsTileOrder = null;
        boolean tryRestore = preferences.getBoolean("isSaved", false);
        boolean loadSucceeded = false;
        if (tryRestore) {
            // The flag is cleared before parsing, so a saved state that fails to parse is not
            // tried again on the next init.
            sp.putBoolean("isSaved", false).commit();
            String json = preferences.getString("savedGameState", null);
            if (json != null) {
                try {
                    JSONArray array = new JSONArray(json);
                    // only keep the tile order once it was parsed completely
                    LinkedList<Integer> parsedOrder = new LinkedList<Integer>();
                    for (int i = 0; i < array.length(); i++) {
                        parsedOrder.add(array.getInt(i));
                    }
                    lsTileOrder = parsedOrder;

                    iGameLevel = preferences.getInt("iGameLevel", iGameLevel);
                    iGameStarted = preferences.getBoolean("iGameStarted", false);
                    iCurrentScore = preferences.getInt("SavedScore", getStartScoreAccordingToStage());
                    iShowHints = preferences.getBoolean("iShowHints", false);
                    iPic = preferences.getInt("iPic", iPic);

                    loadSucceeded = true;
                } catch (Throwable t) {
                }
            }
        }

        // Without a restored game, the game counts as not started and the score drops to the
        // level's starting value of 0.
        if (!loadSucceeded) {
            iGameStarted = false;
            iCurrentScore = getStartScoreAccordingToStage();
        }

        // Null when nothing was restored; otherwise the saved order, for example
        // [0,3,6,1,4,7,2,5,8] on a 3x3 board.
        iGameBoard.setTileOrder(lsTileOrder);
        iGameBoard.setGridSize(getGridSizeAccordingToStage());
        // The return value is ignored; during an animation the picture is left unchanged.
        setPuzzleImage(iPic);
        iGameBoard.setShowHints(iShowHints);
        lblCurrentScore.setText(String.valueOf(iCurrentScore));
        setGameModeLabel(iView);
    }

    private boolean save(LinkedList<Integer> tileOrder) {
        SharedPreferences.Editor prefs = getHistorySharedPreferences().edit();
        prefs.putInt("SavedScore", iCurrentScore);
        prefs.putInt("highScore", iHighScore);
        prefs.putInt("iHighScoreLevel", iHighScoreLevel);
        prefs.putBoolean("gameWinCalled", gameWinAlreadyCalled);
        prefs.putInt("iGameLevel", iGameLevel);

        prefs.putBoolean("iShowHints", iShowHints);
        prefs.putInt("iPic", iPic);
        prefs.putBoolean("iGameStarted", iGameStarted);
        // The list becomes a JSON array string, which init later parses back element by element.
        JSONArray array = new JSONArray(tileOrder);
        prefs.putString("savedGameState", array.toString());

        // "isSaved" is written in a second commit and set to whether the first one succeeded, so
        // init only tries to restore state that was actually stored.
        boolean success = prefs.commit();
        prefs.putBoolean("isSaved", success).commit();
        return success;
    }

    private void loadHighScore() {
        SharedPreferences prefs = getHistorySharedPreferences();
        // Current field values are the defaults, so a missing key keeps what is in memory.
        iHighScore = prefs.getInt("highScore", iHighScore);
        iHighScoreLevel = prefs.getInt("iHighScoreLevel", iGameLevel);
        iGameLevel = prefs.getInt("iGameLevel", iGameLevel);
    }

    private void setNewHighScore(int score) {
        iBrokeNewRecord = true;
        iHighScore = score;
        iHighScoreLevel = iGameLevel;
        // A new record is committed right away rather than waiting for onStop.
        SharedPreferences.Editor prefs = getHistorySharedPreferences().edit();
        prefs.putInt("highScore", iHighScore);
        prefs.putInt("iHighScoreLevel", iHighScoreLevel);
        prefs.putInt("iGameLevel", iGameLevel);
        prefs.commit();
    }

    private SharedPreferences getHistorySharedPreferences() {
        // Every key this panel reads or writes lives in this one private preferences file.
        return iContext.getSharedPreferences("PuzzlePanel.gameHistory",
                Context.MODE_PRIVATE);
    }

    public void onTileMoved() {
        // Pre-increment so the label shows the new count: the first move turns 0 into 1.
        lblCurrentScore.setText(String.valueOf(++iCurrentScore));
        iGameStarted = true;
    }

    public void onPuzzleCompleted() {
        if (iListener != null) {
            // The verdict runs 1 ms later on the view's message queue, and not at all when no
            // listener is set.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // It is a win when no record exists or the game used fewer moves: with a
                    // record of 40, a game of 35 wins and sets 35, while 40 does not win.
                    boolean won = (iHighScore == 0 || iCurrentScore < iHighScore);
                    if (won)
                        setNewHighScore(iCurrentScore);
                    gameWinAlreadyCalled = true;
                    iListener.onGameOver(won);
                }
            }, 1);
        }
    }

    public int getGridSizeAccordingToStage() {
        // Level 1 gives 4; any other value, including 0, gives 3.
        return iGameLevel == 1 ? GRID_SIZE_LEVEL_TWO : GRID_SIZE_LEVEL_ONE;
    }

    public String getLevelSize(int aGameLevel) {
        return aGameLevel == 1 ? "4x4" : "3x3";
    }

    private int getStartScoreAccordingToStage() {
        // Both constants are 0, so every fresh game starts from 0 moves on either level.
        return iGameLevel == 1 ? START_SCORE_LEVEL_TWO : START_SCORE_LEVEL_ONE;
    }

    private boolean setPuzzleImage(int aPuzzleType) {
        // Returns false without touching iPic while an animation runs.
        if (iGameBoard.isRunningAnimation()) return false;

        iPic = aPuzzleType;
        if (aPuzzleType == Pix.PicView.ordinal()) {
            return setPuzzleResId(R.drawable.puzzle_pic_sea_view_havazelt);
        } else if (aPuzzleType == Pix.PicSurfing.ordinal()) {
            return setPuzzleResId(R.drawable.puzzle_pic_wave_surfing_aa_s);
        } else if (aPuzzleType == Pix.PicGlob.ordinal()) {
            return setPuzzleResId(R.drawable.puzzle_pic_globe);
        } else if (aPuzzleType == Pix.NoPic.ordinal()) {
            return setPuzzleResId(0);
        } else if (aPuzzleType == Pix.PicNature.ordinal()) {
            return setPuzzleResId(R.drawable.puzzle_pic_nature);
        } else if (aPuzzleType == Pix.PicNewYork.ordinal()) {
            return setPuzzleResId(R.drawable.puzzle_pic_newyork);
        } else if (aPuzzleType == Pix.PicNewYork2.ordinal()) {
            return setPuzzleResId(R.drawable.puzzle_pic_newyork_2);
        } else {
            // An ordinal outside Pix, such as a bad saved value, is reset to PicView so the stored
            // choice is corrected on the next save.
            iPic = Pix.PicView.ordinal();
            return setPuzzleResId(R.drawable.puzzle_pic_sea_view_havazelt);
        }
    }

    /**
     * return true if changed
     */
    private boolean setPuzzleResId(int resId) {
        return iGameBoard.setPuzzleImage(resId, false);
    }

    public String getInstantShareMessage() {
        if (iGameLevel == 1)
            return getString(R.string.share_game_instant_share_you_win_text_puzzle_4x4);
        else
            return getString(R.string.share_game_instant_share_you_win_text_puzzle_3x3);
    }

    public String getShareMessage() {
        // The "[score]" token is left in the text; it is not replaced here.
        return new StringBuilder("I'm playing ").append("Sliding Puzzle").append(" in ")
                .append("#DemoKeyboard and my highest score is [score] steps!")
                .append("\n").append("Try to beat me! demo-keyboard.example")
                .toString();
    }

    @Override
    public String getScoreTitle(int aScore) {
        // For example a score of 27 gives "It took you 27 steps".
        return "It took you [steps] steps".replace("[steps]", String.valueOf(aScore));
    }

    @Override
    public String getGameOverTitle() {
        return "You Won!";
    }

    @Override
    public String getLevelName() {
        // Level 1 is named "World Class" and any other level "Professional".
        if (iGameLevel == 1)
            return "World Class";
        else
            return "Professional";
    }

    private void dismissPopupWindowForPic() {
        if (iPopupWindowForPic != null) {
            // Errors from dismiss are ignored so the field is still cleared to null below.
            try {
                iPopupWindowForPic.dismiss();
            } catch (Throwable ignored) {
            }
            iPopupWindowForPic = null;
        }
    }
}
