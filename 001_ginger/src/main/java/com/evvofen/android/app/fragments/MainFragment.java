/*
 * Builds every tool once in the constructor and swaps them into one content container through
 * showFragment. showFragment also records the current tool, and the options menu, back key, window
 * focus and side mode all forward to that tool. Commands from an Intent (handleIntent) and from
 * the tools popup (showTools) both go through handleCommand. handleCommand stores the hub result
 * mode and the source selection before picking a tool. Commands that launch another screen still
 * put the editor underneath when nothing is shown yet. Layout transitions built here count their
 * running animations, so callers can ask isAnimationRunning before acting.
 */
package com.evvofen.android.app.fragments;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evvofen.android.app.AppData;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.LaunchUtils;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.ui.GingerEditText;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;

import org.draterio.pckeyboard.GingerIMESettings;
import org.draterio.pckeyboard.InputLanguageSelection;
import org.draterio.pckeyboard.PrefScreenSmartWriting;

/**
 * The main screen: its toolbar and one tool at a time below it (the editor, translate, dictionary,
 * synonyms or favorites). The toolbar's navigation button lists the tools; the toolbar's actions are
 * the shown tool's menu. Commands sent to the app (MainActivity's "cmd" extra) open a tool with the
 * given text, or the screen they name (store, personal dictionary, keyboard settings...); when they
 * come from the keyboard's editor (a "source-editor-id"), the result can be pasted back there (hub
 * result mode). Tablets get the tablet versions of the tools.
 */
public class MainFragment extends BaseFragment {

    /**
     * Duration of each layout transition, in milliseconds as LayoutTransition.setDuration takes
     * it.
     */
    private static final long ANIMATION_DURATION = 300;

    /**
     * The tools are created once and reused, so their state lasts across switches. The settings
     * and phrase screens in handleCommand are instead created anew on each command.
     */
    private final EditorFragment iEditorFragment;
    private final BaseFragment iTranslateFragment;
    private final BaseFragment iDictionaryFragment;
    private final BaseFragment iSynonymsFragment;
    private final FavoritsFragment iFavoritsFragment;
    /**
     * The tool last passed to showFragment, null until the first command. Menu, back, focus and
     * side-mode handling all go to it.
     */
    private BaseFragment iCurrentFragment;
    private Menu iMenu;

    /**
     * Rewritten on every handleCommand call. From an Intent it is true exactly when a source
     * editor id came with it; from the popup it keeps its value.
     */
    private boolean iInHubResultMode;
    private String iHubSourceAppPackage;
    private String iHubSourceEditorId;
    /**
     * Selection of the source text in its editor, -1 when the command gave none.
     */
    private int iSourceTextSelectionStart = -1;
    private int iSourceTextSelectionEnd = -1;

    /**
     * Set through setContextualMenuMode, which also captures the editor's selection into the two
     * send-back indexes below.
     */
    private GingerEditText.ContextualMenuOptions iContextualMenuMode;
    private String iContextualMenuResult;
    /**
     * Captured when a non-null mode is set and -1 until then. Setting a null mode leaves them as
     * they were.
     */
    private int iTranslateSendBackIndexStart = -1;
    private int iTranslateSendBackIndexEnd = -1;

    /**
     * Layout-transition animations started and not yet ended. It can go above 1 when several views
     * animate at once.
     */
    private int iRunningAnimations;

    public MainFragment(MainActivity aMainActivity) {
        super(aMainActivity);
        // Tablet mode is decided once here, so the variants stay fixed for this fragment's life.
        // The code below uses instanceof to tell which variant it holds.
        boolean tablet = AppLogic.isOnTabletMode(aMainActivity);
        iEditorFragment = new EditorFragment(aMainActivity);
        iTranslateFragment = tablet ? new TranslateFragmentTablets(aMainActivity) : new TranslateFragment(aMainActivity);
        iDictionaryFragment = tablet ? new DictionaryFragmentTablets(aMainActivity) : new DictionaryFragment(aMainActivity);
        iSynonymsFragment = tablet ? new SynonymsFragmentTablets(aMainActivity) : new SynonymsFragment(aMainActivity);
        iFavoritsFragment = new FavoritsFragment(aMainActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options-menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        iContentView = inflater.inflate(R.layout.fragment_main, container, false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_fragment_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::showTools);
        return iContentView;
    }

    private void showTools(View aAnchor) {
        PopupMenu popup = new PopupMenu(getActivity(), aAnchor);
        popup.inflate(R.menu.main_tools_menu);
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            // Maps the picked item to the same command codes an Intent carries. Any other item
            // falls back to opening the editor.
            int cmd = id == R.id.tool_translate ? Definitions.APP_CMD_OPEN_TRANSLATE
                    : id == R.id.tool_define ? Definitions.APP_CMD_OPEN_DICTIONARY
                    : id == R.id.tool_synonyms ? Definitions.APP_CMD_OPEN_SYNONYMS
                    : id == R.id.tool_favorites ? Definitions.APP_CMD_OPEN_FAVORITS
                    : id == R.id.tool_settings ? Definitions.APP_CMD_OPEN_SETTINGS
                    : Definitions.APP_CMD_OPEN_EDITOR;
            // Text is null, so no tool's text and not the editor's stored text is replaced. The
            // current hub mode and its stored selection are passed again, so switching tools keeps
            // a pending paste-back; outside hub mode the selection is null and becomes -1.
            handleCommand(cmd, null, null, false, iInHubResultMode ? iSourceTextSelectionStart : null,
                    iInHubResultMode ? iSourceTextSelectionEnd : null, iInHubResultMode);
            return true;
        });
        popup.show();
    }

    /** Reads a command sent to the app (extras "cmd", "text", "contextual-element", ...) and runs it. */
    public void handleIntent(Intent aIntent) {
        // Overwritten on each intent, so an intent without these extras clears the previous
        // source.
        iHubSourceAppPackage = aIntent.getStringExtra("source-app-package");
        iHubSourceEditorId = aIntent.getStringExtra("source-editor-id");
        // A missing selection extra becomes null, which handleCommand turns into -1.
        Integer start = aIntent.hasExtra("text-selection-start") ? aIntent.getIntExtra("text-selection-start", -1) : null;
        Integer end = aIntent.hasExtra("text-selection-end") ? aIntent.getIntExtra("text-selection-end", -1) : null;
        // A missing cmd opens the editor. Intents always open the editor in edit mode, unlike the
        // popup.
        handleCommand(aIntent.getIntExtra("cmd", Definitions.APP_CMD_OPEN_EDITOR), aIntent.getStringExtra("text"),
                (ContextualElement) aIntent.getParcelableExtra("contextual-element"), true, start, end,
                iHubSourceEditorId != null);
    }

    /**
     * Opens the tool of aCmd (Definitions.APP_CMD_OPEN_*) on aText (for the dictionary and synonyms,
     * on aElement's word when given). aStart and aEnd are the text's selection in the editor it came
     * from, where a result is pasted back in hub result mode.
     */
    public void handleCommand(int aCmd, String aText, ContextualElement aElement, boolean aOpenInEditMode,
            Integer aStart, Integer aEnd, boolean aHubResultMode) {
        // All of this state is replaced on every call. For example, a later command without a
        // selection resets both indexes to -1.
        iInHubResultMode = aHubResultMode;
        iSourceTextSelectionStart = aStart != null ? aStart : -1;
        iSourceTextSelectionEnd = aEnd != null ? aEnd : -1;
        // Plain text is wrapped as an element holding only its word, so the dictionary and
        // synonyms tools take either input. A null or empty text with no element leaves aElement
        // null, and those tools are not given a new word.
        if (aElement == null && !Utils.isEmpty(aText)) {
            aElement = new ContextualElement();
            aElement.word = aText;
        }
        switch (aCmd) {
            case Definitions.APP_CMD_OPEN_TRANSLATE:
                if (!Utils.isEmpty(aText)) {
                    // Each variant is cast to its own class to receive the text. Empty text is not
                    // passed on, so the tool keeps whatever it held.
                    if (iTranslateFragment instanceof TranslateFragment) {
                        ((TranslateFragment) iTranslateFragment).setTextToTranslate(aText);
                    } else {
                        ((TranslateFragmentTablets) iTranslateFragment).setTextToTranslate(aText);
                    }
                }
                showFragment(iTranslateFragment, false);
                break;
            case Definitions.APP_CMD_OPEN_DICTIONARY:
                openDictionaryFragment(aElement, false);
                break;
            case Definitions.APP_CMD_OPEN_SYNONYMS:
                openSynonymsFragment(aElement, false);
                break;
            case Definitions.APP_CMD_OPEN_FAVORITS:
                openDictionaryFavorits(false);
                break;
            case Definitions.APP_CMD_OPEN_SETTINGS:
                // Shown in place of the current tool, so back from here returns to the editor
                // through onBackPressed.
                showFragment(new SettingsFragment((MainActivity) getActivity()), false);
                break;
            case Definitions.APP_CMD_OPEN_PHRASE_OF_THE_DAY:
                WebViewFragment phrase = new WebViewFragment((MainActivity) getActivity());
                phrase.setUrl(Definitions.PHRASE_OF_THE_DAY_WEB_URL + (Utils.isKindleDevice() ? "kindle" : "android"));
                showFragment(phrase, false);
                break;
            case Definitions.APP_CMD_OPEN_GINGER_STORE:
                // These commands open a separate screen. openEditorIfNothingShown ensures the main
                // screen has the editor behind it when the app was launched straight into one of
                // them.
                LaunchUtils.openStore(getActivity(), null, null, false, "MainScreen", false);
                openEditorIfNothingShown();
                break;
            case Definitions.APP_CMD_OPEN_SPREAD_THE_WORD:
                ((MainActivity) getActivity()).spreadTheWord();
                openEditorIfNothingShown();
                break;
            case Definitions.APP_CMD_OPEN_PERSONAL_DICTIONARY:
                AppUtils.openPersonalDictionaryScreen(getActivity(), "MainScreen", false);
                openEditorIfNothingShown();
                break;
            case Definitions.APP_CMD_OPEN_KEYBOARD_SETTINGS:
            case Definitions.APP_CMD_OPEN_KEYBOARD_LANGUAGES:
            case Definitions.APP_CMD_OPEN_KEYBOARD_SMART_TYPING:
                // One intent serves all three keyboard commands; the class is picked by the
                // command, and only APP_CMD_OPEN_KEYBOARD_SMART_TYPING reaches the last choice.
                startActivity(new Intent(getActivity(), aCmd == Definitions.APP_CMD_OPEN_KEYBOARD_SETTINGS ? GingerIMESettings.class
                        : aCmd == Definitions.APP_CMD_OPEN_KEYBOARD_LANGUAGES ? InputLanguageSelection.class
                        : PrefScreenSmartWriting.class));
                openEditorIfNothingShown();
                break;
            case Definitions.APP_CMD_OPEN_TTS:
                // the editor reads its text out when it shows (EditorFragment.onResume)
                AppData.getInstance().setStartReadOn(true);
            // The TTS case has no break, so it runs this branch after setting its flag.
            // APP_CMD_OPEN_EDITOR and any unknown command land here as well.
            default:
                // Only a non-null text replaces the stored current text and saves it with
                // iContext. Null keeps what the editor already had.
                if (aText != null) {
                    AppData.getInstance().setCurrentText(aText);
                    AppData.getInstance().save(iContext);
                }
                iEditorFragment.setOpenInEditMode(aOpenInEditMode);
                openEditorFragment();
        }
    }

    private void showFragment(BaseFragment aFragment, boolean aSideFragmentMode) {
        // The soft keyboard is hidden from this fragment's view before the tool changes.
        hideKeyboard();
        aFragment.setAsSideFragment(aSideFragmentMode);
        // Set before the transaction, so the menu rebuilt after invalidateOptionsMenu already
        // inflates the new tool's menu.
        iCurrentFragment = aFragment;
        // replace removes whatever the container held. commit runs later, so the new tool's view
        // does not exist yet when this method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.main_fragment_content, aFragment).commit();
        // getActivity is null when the fragment is not attached; the menu is then left as it is.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public void openEditorFragment() {
        showFragment(iEditorFragment, false);
    }

    /** A command that opened another screen: the main screen under it shows the editor when it showed nothing yet. */
    private void openEditorIfNothingShown() {
        // Checked only here, so a command that opens another screen never replaces a tool already
        // shown.
        if (iCurrentFragment == null) {
            openEditorFragment();
        }
    }

    /** Back to the editor from a tool that put its result there. */
    public void goToEditorFragment() {
        openEditorFragment();
    }

    public void openDictionaryFragment(ContextualElement aElement, boolean aSideFragmentMode) {
        if (aElement != null) {
            // The phone dictionary takes the word through arguments, the tablet one the whole
            // element. With a null element neither is touched and the previous word stays.
            if (iDictionaryFragment instanceof DictionaryFragment) {
                Bundle args = new Bundle();
                args.putString("text_from_write_fragment", aElement.word);
                iDictionaryFragment.setArguments(args);
            } else {
                ((DictionaryFragmentTablets) iDictionaryFragment).setContextualElement(aElement);
            }
        }
        showFragment(iDictionaryFragment, aSideFragmentMode);
    }

    public void openSynonymsFragment(ContextualElement aElement, boolean aSideFragmentMode) {
        if (aElement != null) {
            // Same split as the dictionary: the phone version gets only the word, the tablet one
            // the element, and a null element keeps the previous search.
            if (iSynonymsFragment instanceof SynonymsFragment) {
                ((SynonymsFragment) iSynonymsFragment).setWordToSearch(aElement.word);
            } else {
                ((SynonymsFragmentTablets) iSynonymsFragment).setContextualElement(aElement);
            }
        }
        showFragment(iSynonymsFragment, aSideFragmentMode);
    }

    public void openDictionaryFavorits(boolean aSideFragmentMode) {
        showFragment(iFavoritsFragment, aSideFragmentMode);
    }

    public EditorFragment getEditorFragment() {
        return iEditorFragment;
    }

    public void notifyFavoritesListUpdated() {
        iFavoritsFragment.onFavoritesListUpdated();
    }

    /** Puts aNewString in the editor in place of aSelectedString (a synonym for its word). */
    public void replaceSelectedText(String aSelectedString, String aNewString) {
        iEditorFragment.replaceSelectedText(aSelectedString, aNewString);
    }

    public void hideKeyboard() {
        // getView is null before the view is created and after it is destroyed; then nothing is
        // hidden.
        if (getView() != null) {
            Utils.hideKeyboard(iContext, getView());
        }
    }

    public Menu getMenu() {
        return iMenu;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With no tool shown the menu stays empty, but it is still stored for getMenu.
        if (iCurrentFragment != null) {
            inflater.inflate(iCurrentFragment.getMenuResId(), menu);
        }
        iMenu = menu;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (iCurrentFragment != null) {
            iCurrentFragment.onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no tool shown, false lets the framework handle the item.
        return iCurrentFragment != null && iCurrentFragment.onMenuButtonSelected(item);
    }

    @Override
    public boolean onBackPressed() {
        // The tool gets the back key first. Any other tool then returns to the editor, and only
        // the editor itself lets back fall through with false.
        if (iCurrentFragment != null && iCurrentFragment.onBackPressed()) {
            return true;
        }
        if (iCurrentFragment != iEditorFragment) {
            openEditorFragment();
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceStateForFragment(Bundle aOutState) {
        // Every tool saves into the same bundle whether it is shown or not, so their keys must not
        // collide.
        for (BaseFragment tool : new BaseFragment[] {iEditorFragment, iTranslateFragment, iDictionaryFragment,
                iSynonymsFragment, iFavoritsFragment}) {
            tool.onSaveInstanceStateForFragment(aOutState);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (iCurrentFragment != null) {
            iCurrentFragment.onWindowFocusChanged(hasFocus);
        }
    }

    /** Shows the tools beside the editor (side mode) or over it, animating the change when asked. */
    public void setSideFragmentMode(boolean aSideFragmentMode, boolean aAnimate, boolean aHideKeyboard) {
        if (aHideKeyboard) {
            hideKeyboard();
        }
        // Set before the re-show below, so that layout change uses it; null turns animation off.
        // The transition stays on the container for later changes too.
        ViewGroup content = (ViewGroup) findViewById(R.id.main_fragment_content);
        if (content != null) {
            content.setLayoutTransition(aAnimate ? getAnimationLayoutTransition(true) : null);
        }
        // The editor is never re-shown here. Another tool is replaced with itself so it picks up
        // the new side mode.
        if (iCurrentFragment != null && iCurrentFragment != iEditorFragment) {
            showFragment(iCurrentFragment, aSideFragmentMode);
        }
    }

    public boolean isAnimationRunning() {
        return iRunningAnimations > 0;
    }

    /**
     * A layout transition whose running animations isAnimationRunning() counts; aChangingOnly
     * animates only the views that move, not those that appear or disappear.
     */
    public LayoutTransition getAnimationLayoutTransition(boolean aChangingOnly) {
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(ANIMATION_DURATION);
        if (aChangingOnly) {
            // With APPEARING and DISAPPEARING off, only the change types remain, so only views
            // that move or resize animate.
            transition.disableTransitionType(LayoutTransition.APPEARING);
            transition.disableTransitionType(LayoutTransition.DISAPPEARING);
        }
        // Each started animation raises iRunningAnimations and each ended one lowers it.
        // isAnimationRunning is true while any is in flight.
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition t, ViewGroup c, View v, int type) {
                iRunningAnimations++;
            }

            @Override
            public void endTransition(LayoutTransition t, ViewGroup c, View v, int type) {
                iRunningAnimations--;
            }
        });
        return transition;
    }

    public boolean isInHubResultMode() {
        return iInHubResultMode;
    }

    public String getHubSourceAppPackage() {
        return iHubSourceAppPackage;
    }

    public String getHubSourceEditorId() {
        return iHubSourceEditorId;
    }

    public int getSourceTextSelectionStart() {
        return iSourceTextSelectionStart;
    }

    public int getSourceTextSelectionEnd() {
        return iSourceTextSelectionEnd;
    }

    public GingerEditText.ContextualMenuOptions getContextualMenuMode() {
        return iContextualMenuMode;
    }

    /**
     * A tool opened for the editor's selection (e.g. Translate) gives its result back in place of
     * that selection, which is kept here while the tool is shown.
     */
    public void setContextualMenuMode(GingerEditText.ContextualMenuOptions aMode) {
        iContextualMenuMode = aMode;
        // Captured only when a mode is set and the editor's text field exists. For example, with
        // selection 4 to 9 when the mode is set, getTranslateSendBackIndexStart gives 4 and
        // getTranslateSendBackIndexEnd gives 9.
        if (aMode != null && iEditorFragment.getFragmentEditText() != null) {
            iTranslateSendBackIndexStart = iEditorFragment.getFragmentEditText().getSelectionStart();
            iTranslateSendBackIndexEnd = iEditorFragment.getFragmentEditText().getSelectionEnd();
        }
    }

    public String getContextualMenuResult() {
        return iContextualMenuResult;
    }

    public void setContextualMenuResult(String aResult) {
        iContextualMenuResult = aResult;
    }

    public int getTranslateSendBackIndexStart() {
        return iTranslateSendBackIndexStart;
    }

    public int getTranslateSendBackIndexEnd() {
        return iTranslateSendBackIndexEnd;
    }
}
