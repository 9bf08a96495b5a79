/*
 * Shows a synonym search screen: typed text triggers suggestion lookups, and a chosen word, a
 * voice result, a word handed in before the view was built or text passed from the writing screen
 * is sent to SynManager for synonyms. Results fill synonymsList, the list shared with
 * SynonymsAdapter, and showInfoWhenListIsEmpty then decides whether the grid or the no-synonyms
 * layout is visible. Tapping a result stores it in itemClicked and opens a popup whose replace,
 * copy and search options are handled in onClick. Back with results on screen resets to an empty
 * search instead of leaving.
 */
package com.evvofen.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.AppData;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.adapters.AutocompleteRecyclerAdapter;
import com.evvofen.android.app.adapters.SynonymsAdapter;
import com.evvofen.android.app.adapters.SynonymsAdapterItemModel;
import com.evvofen.android.app.adapters.SynonymsAdapterListener;
import com.evvofen.android.app.ws.contextsynonyms.SynManager;
import com.evvofen.android.app.ws.contextsynonyms.model.SynonymResponse;
import com.evvofen.android.app.ws.contextsynonyms.utils.RetrofitCallback;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.keyboard.R;

import java.util.ArrayList;

public class SynonymsFragment extends BaseFragment implements SynonymsAdapterListener, View.OnClickListener {

    private static final String TAG = "SynonymsFragment";
    private RecyclerView rvSynonyms;
    private SynonymsAdapter synonymsAdapter;
    /**
     * Backing list handed to the adapter; it is refilled in place with clear and addAll, never
     * reassigned.
     */
    private ArrayList<SynonymsAdapterItemModel> synonymsList = new ArrayList<>();
    /**
     * Word handed in through setWordToSearch; it takes priority in onCreateView and is the first
     * choice for the text replaced by the popup's replace option.
     */
    private String iWordToSearch = null;
    private View layoutNoSynonyms, btnClearText, layoutInfo;
    private AppCompatEditText textInputED;
    private RecyclerView autocompleteRV;
    private AutocompleteRecyclerAdapter autocompleteAdapter;
    /**
     * Kept from the "text_from_write_fragment" argument so the replace option has a fallback when
     * iWordToSearch is null or empty.
     */
    private String textFromWriteFragment;

    public SynonymsFragment(MainActivity activity) {
        super(activity);

        setFragmentName("Synonyms");

    }

    private void setNewRecycler() {
        // The adapter gets synonymsList itself, so later in-place changes only need a notify call
        // to show up.
        synonymsAdapter = new SynonymsAdapter(getActivity(), synonymsList, this);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvSynonyms.setLayoutManager(staggeredGridLayoutManager);
        rvSynonyms.setAdapter(synonymsAdapter);
    }

    @Override
    public void antonymsTapped(int position) {
        // Copies the tapped item's antonyms; the copy holds the same element objects, so
        // containsAll below compares them against the current list entries.
        ArrayList<SynonymsAdapterItemModel> newList = new ArrayList<>(synonymsList.get(position).getAntonymList());

        // check if antonyms list is not already in the synonyms list
        if (!synonymsList.containsAll(newList)) {
            // clear antonyms word
            synonymsList.get(position).setText("");
            // add antonyms into the list
            synonymsList.addAll(position + 1, newList);
            synonymsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void wordTapped(String word) {

        GingerAnalytics.getInstance().sendEvent("synonyms", "dictionary", "tap");
        goToDictionaryFragment(word);
    }

    private SynonymsAdapterItemModel itemClicked;
    private PopupWindow iMorePopup;

    @Override
    public void onItemClicked(SynonymsAdapterItemModel item, View v) {
        // Remembered for onClick, which reads its text for the replace, copy and search options.
        this.itemClicked = item;
        createPopup(v);
    }

    private void createPopup(View relativeView) {
        // Built per click; the touch interceptor dismisses it on a touch outside, and the dismiss
        // listener clears iMorePopup.
        PopupWindow popup = new PopupWindow(iContext.getApplicationContext());
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                popup.dismiss();
                return true;
            }
            return false;
        });
        popup.setOnDismissListener(() -> iMorePopup = null);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        FrameLayout layout = new FrameLayout(iContext);

        LayoutInflater layoutInflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = layoutInflater.inflate(R.layout.popup_menu_option_synonyms, layout);
        // Replace is offered only when AppData holds non-null, non-empty current text.
        if (AppData.getInstance().getCurrentText()!=null&&!AppData.getInstance().getCurrentText().isEmpty()){
            myView.findViewById(R.id.replaceOption).setVisibility(View.VISIBLE);
        } else {
            myView.findViewById(R.id.replaceOption).setVisibility(View.GONE);
        }

        // All three options route to this fragment's onClick, which tells them apart by view id.
        myView.findViewById(R.id.replaceOption).setOnClickListener(this);
        myView.findViewById(R.id.copyOption).setOnClickListener(this);
        myView.findViewById(R.id.searchOption).setOnClickListener(this);

        relativeView.measure(0, 0);

        popup.setContentView(layout);
        // Measuring with 0 specs (unspecified) gives the menu its natural height before it is
        // positioned.
        layout.measure(0, 0);

        int[] relativeViewPos = new int[2];
        relativeView.getLocationOnScreen(relativeViewPos);
        int menuLeft = relativeViewPos[0];
        int menuTop = relativeViewPos[1];
        final int screenHeight = ViewUtils.getScreenHeight(false, getActivity());
        final int menuHeight = layout.getMeasuredHeight();
        // Shifts the menu up by however far its bottom would pass the screen. Example: screen
        // height 1920, menuTop 1800, menu height 300 gives a bottom of 2100, so bottomDiff is 180
        // and the menu is shown at y 1620; if the menu fits, bottomDiff is 0.
        int bottomDiff = screenHeight < (menuTop + menuHeight) ? (menuTop + menuHeight) - screenHeight : 0;
        popup.showAtLocation(relativeView, Gravity.NO_GRAVITY, menuLeft, menuTop - bottomDiff);
        // Stored only after showing, so onClick can dismiss the visible popup.
        iMorePopup = popup;
    }


    @Override
    public void onResume() {
        // Analytics screen and open event are sent on every resume, not just the first.
        super.onResume();
        // Set screen name.
        GingerAnalytics.getInstance().setScreenName("/synonyms");

        // SEND ANALYTICS EVENT
        GingerAnalytics.getInstance().sendEvent("synonyms", "open", "");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        iContentView = inflater.inflate(R.layout.synonms_fragment, container, false);

        ((ImageView) iContentView.findViewById(R.id.searchIcon)).setImageResource(R.drawable.ic_icon_search_new);

        rvSynonyms = (RecyclerView) findViewById(R.id.rvSynonyms);
        btnClearText = findViewById(R.id.btnClearText);
        btnClearText.setOnClickListener(this);
        layoutInfo = findViewById(R.id.layoutInfo);
        layoutNoSynonyms = findViewById(R.id.layoutNoSynonyms);

        autocompleteRV = (RecyclerView) findViewById(R.id.autocompleteRV);
        textInputED = (AppCompatEditText) findViewById(R.id.textInputED);
        // The keyboard shows a search action, handled by the editor action listener below.
        textInputED.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        textInputED.setRawInputType(InputType.TYPE_CLASS_TEXT);
        textInputED.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no implementation
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Reads the field rather than the callback text; an empty field hides the clear
                // button and suggestions, anything else shows them and starts a suggestion request
                // per change.
                if (textInputED.getText().toString().isEmpty()) {
                    btnClearText.setVisibility(View.GONE);
                    autocompleteRV.setVisibility(View.GONE);
                } else {
                    autocompleteRV.setVisibility(View.VISIBLE);
                    btnClearText.setVisibility(View.VISIBLE);
                    searchOnline(text.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no implementation

            }
        });

        // Pressing search on the keyboard runs a full synonym lookup for the whole field text and
        // consumes the action.
        textInputED.setOnEditorActionListener((views, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadSynonyms(views.getText().toString());
                return true;
            }
            return false;
        });

        setNewRecycler();

        setHasOptionsMenu(true);

        Bundle arg = getArguments();

        // Starting searches happen only when an arguments bundle exists: a non-empty iWordToSearch
        // wins, then the writing-screen text, otherwise the info layout is shown.
        if (arg != null) {
            String textFromMain = arg.getString("text_from_write_fragment");
            if (iWordToSearch != null && !iWordToSearch.isEmpty()) {
                loadSynonyms(iWordToSearch);
            } else if (textFromMain != null && !textFromMain.isEmpty()) {
                textFromWriteFragment = textFromMain;
                loadSynonyms(textFromMain);
            } else {
                layoutInfo.setVisibility(View.VISIBLE);
            }

        }

        return iContentView;
    }

    private void searchOnline(CharSequence text) {
        // Suggestions are requested only for short input: at most 5 space-separated pieces and at
        // most 70 characters. Example: "a b c d e f" splits into 6 pieces and sends nothing.
        if (text.toString().split(" ").length <= 5 && text.length() <= 70) {
            SynManager.getInstance().getSynonymsSuggestions("en", text.toString(), false, false, new RetrofitCallback() {
                @Override
                public String onSuccess(Object response, int requester) {
                    // The response is cast to a list of strings; an empty result leaves the
                    // previous adapter and its suggestions in place.
                    ArrayList<String> result = (ArrayList<String>) response;
                    if (!result.isEmpty()) {
                        // A fresh adapter is built for each non-empty response, and tapping a
                        // suggestion runs a full synonym lookup for it.
                        autocompleteAdapter = new AutocompleteRecyclerAdapter(getContext(), result,
                                word -> loadSynonyms(word));
                        autocompleteRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        autocompleteRV.setAdapter(autocompleteAdapter);
                    }
                    return "";
                }

                @Override
                public void onFailure(Throwable t) {
                    // no implementation.
                }
            });
        }
    }

    @Override
    public void loadTextFromWritePage(String content) {
        super.loadTextFromWritePage(content);
        // Null or empty text from the writing page starts no lookup.
        if (content != null && !content.isEmpty()) {
            loadSynonyms(content);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Requests the synonyms of the given word; when they arrive the list is refreshed,
     * the keyboard is hidden and the word is put into the search field.
     *
     * @param aWord - The source word.
     */
    public void loadSynonyms(String aWord) {

        // The progress bar stays visible until showInfoWhenListIsEmpty hides it after the reply or
        // failure.
        findViewById(com.facebook.R.id.progress_bar).setVisibility(View.VISIBLE);
        autocompleteRV.setVisibility(View.GONE);
        GingerAnalytics.getInstance().sendEvent("synonyms", "synonyms", "search");
        // The progress bar and the autocomplete list are toggled before the request goes out. On
        // failure the progress bar is hidden and the current list state is shown again.
        SynManager.getInstance().getSynonyms("en", aWord, "12", true, false, true, new RetrofitCallback<SynonymResponse>() {
            @Override
            public String onSuccess(SynonymResponse result, int request) {
                try {
                    ArrayList<SynonymsAdapterItemModel> items = SynonymsAdapterItemModel.responseToList(getActivity(), result);

                    // Clearing and refilling keeps the same list object the adapter was given; a
                    // null adapter just skips the refresh.
                    synonymsList.clear();
                    synonymsList.addAll(items);
                    if (synonymsAdapter != null) {
                        synonymsAdapter.notifyDataSetChanged();
                    }

                    // need to hide the keyboard
                    Utils.hideKeyboard(getContext(), textInputED);

                    showInfoWhenListIsEmpty();
                    // Setting the text fires the TextWatcher, which makes the suggestion list
                    // visible and starts a suggestion request, so the next line must hide the list
                    // again afterwards.
                    textInputED.setText(aWord);
                    autocompleteRV.setVisibility(View.GONE);
                    return "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void onFailure(Throwable t) {
                showInfoWhenListIsEmpty();
            }
        });
    }

    /**
     * Set the word which Synonyms should search for.
     *
     * @param iWordToSearch - The word which the synonyms page search for.
     */
    public void setWordToSearch(String iWordToSearch) {
        // Read when the view is created; clearFragmentData resets it to an empty string and
        // clearSearch to null, and both make onCreateView fall through to the writing-screen text.
        this.iWordToSearch = iWordToSearch;
    }

    private void goToDictionaryFragment(String word) {

        // Empty words are ignored, so nothing opens.
        if (Utils.isEmpty(word)) {
            return;
        }
        // The dictionary receives an element that carries only the word.
        ContextualElement contextualItem = new ContextualElement();
        contextualItem.word = word;

        // Signed-in users go to the dictionary; others are sent to the registration screen
        // instead.
        if (Pref.getPref().isUserSignedIn()) {
            getMainActivity().getMainFragment().openDictionaryFragment(contextualItem, isSideFragmentMode());
        } else {
            AppUtils.openRegisterScreen(getMainActivity(), Definitions.REG_SOURCE_APP);
        }
    }

    private void showInfoWhenListIsEmpty() {
        // Hidden in both branches, so a finished or failed request never leaves the spinner up.
        findViewById(com.facebook.R.id.progress_bar).setVisibility(View.GONE);
        // An empty list shows the no-synonyms layout rather than the info layout, so after any
        // lookup or reset the start hint stays hidden.
        if (synonymsList.size() == 0) {
            rvSynonyms.setVisibility(View.GONE);
            layoutNoSynonyms.setVisibility(View.VISIBLE);
            layoutInfo.setVisibility(View.GONE);
            findViewById(com.facebook.R.id.progress_bar).setVisibility(View.GONE);
        } else {
            rvSynonyms.setVisibility(View.VISIBLE);
            layoutInfo.setVisibility(View.GONE);
            layoutNoSynonyms.setVisibility(View.GONE);
            findViewById(com.facebook.R.id.progress_bar).setVisibility(View.GONE);
        }
    }

    @Override
    protected void clearFragmentData() {
        iWordToSearch = "";
    }

    @Override
    public void onDestroy() {

        // Clearing the field fires the TextWatcher's empty branch, hiding the clear button and
        // suggestions.
        clearSearch();

        super.onDestroy();
    }

    @Override
    protected int getFragmentStyle(boolean sideBar) {
        if (!sideBar) {
            // Outside the side bar the style is fixed to 1; in side-bar mode the base class
            // decides.
            return 1;
        }

        return super.getFragmentStyle(sideBar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.synonyms_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }



    /**
     * Request code matched in onActivityResult to pick up the speech result.
     */
    private static final int REQUEST_VOICE_RECOGNITION = 1001;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        try {

            // Every menu item launches speech recognition, with no item id check, asking for one
            // free-form English result; exceptions such as no available recognizer are only
            // printed.
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getClass().getPackage().getName());
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
            startActivityForResult(intent, REQUEST_VOICE_RECOGNITION);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressed() {
        GingerAnalytics.getInstance().sendEvent("synonyms", "back", "tap");

        // Results on screen make back reset to a fresh search and consume the event; otherwise the
        // base class handles it.
        if (!synonymsList.isEmpty()) {
            recreateNewSearch();
            return true;
        }
        return super.onBackPressed();
    }

    private void clearSearch() {
        // Clears the field text, the list and the handed-in word; the adapter is not notified
        // here, so callers rely on showInfoWhenListIsEmpty to hide the grid.
        textInputED.setText(null);
        synonymsList.clear();
        iWordToSearch = null;
    }

    private void recreateNewSearch() {
        clearSearch();
        // With the list now empty this shows the no-synonyms layout, then opens the keyboard for
        // new input.
        showInfoWhenListIsEmpty();
        Utils.showKeyboard(textInputED.getContext(), textInputED, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VOICE_RECOGNITION && resultCode == Activity.RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first result is used, matching the one result requested in
            // onOptionsItemSelected.
            String text = results.get(0);
            loadSynonyms(text);
        }


    }

    @Override
    public void onClick(View view) {
        if (R.id.btnClearText == view.getId()) {
            // Null text makes the TextWatcher hide the clear button and suggestions.
            textInputED.setText(null);
        } else if (R.id.replaceOption == view.getId()) { //Replace
            // Each popup option dismisses the popup first; iMorePopup is set because these views
            // exist only inside the shown popup.
            iMorePopup.dismiss();
            if (getMainActivity() != null) {
                // The text to replace is iWordToSearch when non-empty, otherwise the stored
                // writing-screen text; the replacement is the tapped item's text, then the editor
                // is shown.
                String alternativeSentence = iWordToSearch;
                if (alternativeSentence == null || alternativeSentence.isEmpty()) {
                    if (textFromWriteFragment != null && !textFromWriteFragment.isEmpty()) {
                        alternativeSentence = textFromWriteFragment;
                    }
                }

                getMainActivity().getMainFragment().replaceSelectedText(alternativeSentence,itemClicked.getText());
                getMainActivity().getMainFragment().goToEditorFragment();
            }
        } else if (R.id.copyOption == view.getId()) {
            iMorePopup.dismiss();
            GingerAnalytics.getInstance().sendEvent("write", "copy", "tap");
            // Copies the tapped item's text to the clipboard through AppLogic, after logging a
            // copy event under the write category.
            AppLogic.copyText(getMainActivity(), itemClicked.getText(), true, "contextMenu","Editor");
        } else if (R.id.searchOption == view.getId()) {
            iMorePopup.dismiss();
            // Setting the field also fires the TextWatcher and a suggestion request before the
            // full lookup starts.
            textInputED.setText(itemClicked.getText());
            loadSynonyms(itemClicked.getText());
        }
    }
}
