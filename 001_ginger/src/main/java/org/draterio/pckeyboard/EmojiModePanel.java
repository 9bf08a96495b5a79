/*
 * Builds a vertical layout with the shown panel on top and a tab bar below, keeping only one of
 * the emoji, GIF and stickers panels attached at a time. It passes its own start, resume, pause
 * and stop on to that panel alone. Search broadcasts call startSearch, which hides this panel,
 * brings the keys back and puts a search line first in the candidates strip. onKey then takes the
 * typed keys until Enter or a tapped result ends the search. Emoji queries go to
 * WPHelper.searchEmoji on every change, and their results are posted to the main looper before any
 * view changes.
 */
package org.draterio.pckeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.panel.Panel;
import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.panel.ginger.EmojisMainPanel;
import com.evvofen.android.internal.panel.ginger.GifMainPanelActivity;
import com.evvofen.android.internal.panel.ginger.StickersMainPanel;
import com.evvofen.android.internal.wp.EmojiSearchResult;
import com.evvofen.android.internal.wp.WPConnector;
import com.evvofen.android.internal.wp.WPHelper;
import com.evvofen.android.internal.utils.FrescoUtils;

/**
 * The keyboard's emoji mode, in the keys' place (LatinIME.switchToEmojiMode): the emoji, GIF and
 * stickers panels above a bar that picks one of them or brings the keys back (ABC). The emoji and
 * GIF panels' search buttons bring the keys back with a search line in the suggestions' place:
 * the typed keys go to the search, whose emojis (found by the word prediction) are committed when
 * tapped, and whose GIF query runs in the GIF panel on enter.
 */
public class EmojiModePanel extends Panel {

    /**
     * Index 0 closes the mode; each other tab i shows iPanels[i − 1], so this order must stay
     * Emoji 0, GIF 1, Stickers 2.
     */
    static final String[] TABS = {"ABC", "Emoji", "GIF", "Stickers"};

    private final LatinIME iKeyboard;
    private final ViewGroup iCandidates;
    /**
     * The emoji panel comes from the constructor; show creates the GIF and stickers panels on
     * first use.
     */
    private final Panel[] iPanels = new Panel[3];
    private FrameLayout iContent;
    private Panel iShown;
    /**
     * Kept apart from iPanels[1], which holds the host group wrapped around it, because a search
     * talks to the GIF group directly.
     */
    private GifMainPanelActivity.GifMainGroup iGifGroup;
    private LinearLayout iSearchLine;
    private TextView iQuery;
    private boolean iGifSearch;
    private final Handler iMainThread = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver iOnSearch = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both search buttons share this receiver. A text extra makes it a GIF search, with
            // the extra's value as the starting query; without one it is an emoji search.
            startSearch(intent.hasExtra("text"), intent.getStringExtra("text"));
        }
    };

    private final BroadcastReceiver iOnReturnToKeys = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            iKeyboard.closeGingerZone();
        }
    };

    public EmojiModePanel(LatinIME aKeyboard, EmojisMainPanel aEmojis, ViewGroup aCandidates) {
        super(aKeyboard.getService());
        iKeyboard = aKeyboard;
        iCandidates = aCandidates;
        iPanels[0] = aEmojis;
    }

    @Override
    public View onCreate(Bundle aSavedInstanceState) {
        // the GIF and sticker tiles draw through Fresco
        FrescoUtils.initInstance(iContext.getApplicationContext());
        LinearLayout root = new LinearLayout(iContext);
        root.setOrientation(LinearLayout.VERTICAL);
        iContent = new FrameLayout(iContext);
        // Height 0 with weight 1 lets the content take all the height the bar leaves.
        root.addView(iContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(iContext);
        for (int i = 0; i < TABS.length; i++) {
            final int tab = i;
            TextView button = new TextView(iContext);
            button.setText(TABS[i]);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tab == 0) {
                        iKeyboard.closeGingerZone();
                    } else {
                        show(tab - 1);
                    }
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                iContext.getResources().getDimensionPixelSize(R.dimen.keyboard_candidates_height)));
        // Registered for the panel's whole life and unregistered in onDestroy.
        BroadcastUtils.registerToOnEmojiSearchButton(iContext, iOnSearch);
        BroadcastUtils.registerToOnGifSearchButton(iContext, iOnSearch);
        BroadcastUtils.registerToReturnToQuerty(iContext, iOnReturnToKeys);
        // Runs last because show adds its view into iContent.
        show(0);
        return root;
    }

    /** Shows the emoji (0), GIF (1) or stickers (2) panel. */
    public void show(int aIndex) {
        // On first use, index 1 builds the GIF group inside a new PanelGroup; any other missing
        // index gets a stickers panel.
        if (iPanels[aIndex] == null && aIndex == 1) {
            // the GIF group opens a category or a search in its own place, inside a group of its own
            iGifGroup = (GifMainPanelActivity.GifMainGroup) GifMainPanelActivity.getPanel(iContext);
            PanelGroup host = new PanelGroup(iContext, 2, true, false, false, true);
            host.addPanel(iGifGroup);
            iPanels[1] = host;
        } else if (iPanels[aIndex] == null) {
            iPanels[aIndex] = new StickersMainPanel(iContext);
        }
        Panel panel = iPanels[aIndex];
        // Showing the panel that is already shown does nothing.
        if (panel == iShown) {
            return;
        }
        hideShown();
        // doCreate runs on every switch, always with no saved state.
        panel.doCreate(null);
        // A view can have only one parent, and adding one that still has a parent throws, so it is
        // first detached from wherever it was.
        ViewGroup parent = (ViewGroup) panel.getView().getParent();
        if (parent != null) {
            parent.removeView(panel.getView());
        }
        iContent.addView(panel.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iShown = panel;
        // The new panel is started and resumed only as far as this panel itself has been, keeping
        // both lifecycles in step.
        if (isStarted()) {
            panel.doStart();
        }
        if (isResumed()) {
            panel.doResume();
        }
    }

    public Panel getShownPanel() {
        return iShown;
    }

    private void hideShown() {
        if (iShown != null) {
            // Paused before stopped, the reverse of show's start-then-resume order.
            iShown.doPause();
            iShown.doStop();
            iContent.removeView(iShown.getView());
            iShown = null;
        }
    }

    /** The keys come back with the search line over them; aText starts a GIF search's query. */
    void startSearch(boolean aGif, String aText) {
        iGifSearch = aGif;
        iView.setVisibility(View.GONE);
        // Paired with switchPanelMode(true, false) in endSearch.
        iKeyboard.switchPanelMode(false, false);
        // The search line is built once and reused. It stays allocated after a search ends, which
        // is why isSearching checks whether it is attached rather than whether it exists.
        if (iSearchLine == null) {
            iSearchLine = new LinearLayout(iContext);
            iQuery = new TextView(iContext);
            iQuery.setGravity(Gravity.CENTER_VERTICAL);
            iSearchLine.addView(iQuery, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Every existing candidate view is hidden, and the search line is inserted at index 0 with
        // the strip's standard height.
        for (int i = 0; i < iCandidates.getChildCount(); i++) {
            iCandidates.getChildAt(i).setVisibility(View.GONE);
        }
        iCandidates.addView(iSearchLine, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                iContext.getResources().getDimensionPixelSize(R.dimen.keyboard_candidates_height)));
        iQuery.setHint(aGif ? "Search GIFs" : "Search emojis");
        setQuery(aText == null ? "" : aText);
    }

    public boolean isSearching() {
        return iSearchLine != null && iSearchLine.getParent() != null;
    }

    /** A key typed while searching goes to the query; false when no search is open. */
    boolean onKey(int aPrimaryCode) {
        if (!isSearching()) {
            return false;
        }
        String query = iQuery.getText().toString();
        // Delete drops the last char and does nothing on an empty query. A character outside the
        // basic plane needs two deletes, since toChars below adds two chars for it.
        if (aPrimaryCode == Keyboard.KEYCODE_DELETE) {
            setQuery(query.isEmpty() ? query : query.substring(0, query.length() - 1));
        } else if (aPrimaryCode == LatinIME.KEYCODE_ENTER) {
            endSearch();
            if (iGifSearch) {
                show(1);
                PanelGroup host = (PanelGroup) iPanels[1];
                if (iGifGroup.getParent() == null) {
                    host.switchPanel(host.getPanelAt(0), iGifGroup, false);
                }
                iGifGroup.setNextCategoryToDisplay(query, true);
            }
        } else if (aPrimaryCode > 0) {
            setQuery(query + new String(Character.toChars(aPrimaryCode)));
        }
        return true;
    }

    private void setQuery(final String aQuery) {
        iQuery.setText(aQuery);
        // Index 0 is the query text; every later child is a result from an earlier query and is
        // removed.
        while (iSearchLine.getChildCount() > 1) {
            iSearchLine.removeViewAt(1);
        }
        // GIF queries run only on Enter, and a blank query starts no search.
        if (iGifSearch || aQuery.trim().isEmpty()) {
            return;
        }
        WPHelper.SearchEmojiParams params = new WPHelper.SearchEmojiParams();
        params.text = aQuery.trim();
        params.currLocale = iKeyboard.getInputLocale();
        params.maxResultCount = 8;
        params.context = iContext;
        params.listener = new WPConnector.OnSearchEmojiResultListener() {
            @Override
            public void onSearchEmojiResult(final EmojiSearchResult aResult) {
                // answered from the word prediction's thread: shown on the keyboard's
                iMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results are added only while a search is open, and only when they answer
                        // the trimmed text that this request sent.
                        if (isSearching() && aQuery.trim().equals(aResult.getSearchText())) {
                            for (Object emoji : aResult.emojis()) {
                                addResult(emoji.toString());
                            }
                        }
                    }
                });
            }
        };
        WPHelper.searchEmoji(params);
    }

    private void addResult(final String aEmoji) {
        TextView result = new TextView(iContext);
        result.setText(aEmoji);
        result.setGravity(Gravity.CENTER);
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputConnection ic = KeyboardController.getInstance().getCurrentInputConnection();
                if (ic != null) {
                    // Finishing the composing text first keeps the word being typed, so commitText
                    // inserts the emoji after it instead of replacing it.
                    ic.finishComposingText();
                    ic.commitText(aEmoji, 1);
                }
                // Ends the search before closing the mode, so the candidates strip is back to
                // normal.
                endSearch();
                iKeyboard.closeGingerZone();
            }
        });
        iSearchLine.addView(result, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The search line goes; the panels come back in the keys' place. */
    private void endSearch() {
        iCandidates.removeView(iSearchLine);
        // Every candidate child becomes visible again, whatever its visibility was before the
        // search.
        for (int i = 0; i < iCandidates.getChildCount(); i++) {
            iCandidates.getChildAt(i).setVisibility(View.VISIBLE);
        }
        iView.setVisibility(View.VISIBLE);
        iKeyboard.switchPanelMode(true, false);
    }

    @Override
    public void onStart() {
        // Only the shown panel is forwarded to; panels that show hid were already paused and
        // stopped.
        if (iShown != null) {
            iShown.doStart();
        }
    }

    @Override
    public void onResume() {
        if (iShown != null) {
            iShown.doResume();
        }
    }

    @Override
    public void onPause() {
        if (iShown != null) {
            iShown.doPause();
        }
    }

    @Override
    public void onStop() {
        if (iShown != null) {
            iShown.doStop();
        }
    }

    /** The emoji panel stays for the next time (LatinIME keeps it); the GIF and stickers panels go. */
    @Override
    public void onDestroy() {
        // Ends any open search first, restoring the candidates strip.
        if (isSearching()) {
            endSearch();
        }
        BroadcastUtils.unregisterLocal(iContext, iOnSearch);
        BroadcastUtils.unregisterLocal(iContext, iOnReturnToKeys);
        hideShown();
        // Starts at index 1, leaving the emoji panel at index 0 undestroyed; panels never shown
        // are still null and are skipped.
        for (int i = 1; i < iPanels.length; i++) {
            if (iPanels[i] != null) {
                iPanels[i].doDestroy();
            }
        }
        // Pairs with the initInstance call in onCreate.
        FrescoUtils.releaseInstance();
    }

    /**
     * Nothing is saved, so a recreated panel opens on the emoji tab with no search.
     */
    @Override
    public void onSaveState(Bundle aOutState) {
    }

    @Override
    public void onLoadState(Bundle aSavedInstanceState) {
    }
}
