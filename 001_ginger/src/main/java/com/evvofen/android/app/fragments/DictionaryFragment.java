/*
 * Looks up dictionary definitions for one word and shows them as a header plus a list of parts of
 * speech, numbered definitions and tappable "see also" words. A lookup can start from typed text
 * with the search action, a voice result, text passed from the writing screen, or a tapped
 * see-also word. Each lookup goes through loadDefines and FavoritesWS.getDefinitionsAsync, and the
 * result comes back to iResponseHandler. On success, setContent records the word, fills the
 * header, flattens the response into iItems, and notifyDataChanged rebuilds every view from that
 * list. iItems, iOrigWord and iNewHeaderView are shared across these steps and are reset together
 * by clearSearch.
 */
package com.evvofen.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.object.Defs;
import com.evvofen.android.app.object.DefsByPos;
import com.evvofen.android.app.ws.FavoritesWS;
import com.evvofen.android.app.ws.GingerWSCallbackWithErrorNotifications;
import com.evvofen.android.app.ws.result.GetDefinitionsResult;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

public class DictionaryFragment extends BaseFragment implements View.OnClickListener {
    //region members
    private static final int REQUEST_VOICE_RECOGNITION = 1001;
    private ScrollView infoScrollView;
    private AppCompatEditText textInputED;
    /**
     * Word of the current result; the header buttons read it when clicked, and onCreateView uses
     * it to avoid replacing a loaded word.
     */
    private String iOrigWord;
    private View containerViewSeeAlso, btnClearText;
    private View layoutInfo, layoutNoDef, dictionaryHeaderLayout;
    private LinearLayout infoLayoutContainer;
    private TextView btnOption;
    private LinearLayout infoLinearLayout;
    private FlexboxLayout infoLinearLayoutSeeAlso;
    /**
     * Header with copy, synonyms, share and speech buttons; clearSearch sets it to null so
     * setContent builds a new one for the next result.
     */
    private View iNewHeaderView;
    /**
     * When true, loadTextFromWritePage does not start a lookup on its own.
     */
    private boolean showTextByTap;


    public void showTextbyTap(boolean showTextByTap) {
        this.showTextByTap = showTextByTap;
    }
    //endregion

    //region result data structures

    private static class Item implements Parcelable {
        static final int ITEM_TITLE = 0;
        static final int ITEM_DEF = 1;
        static final int ITEM_SEE_ALSO = 2;
        /**
         * Equals the number of row types defined above.
         */
        static final int ITEM_TYPE_COUNT = 3;
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
        String name;
        int type, index;

        private Item() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them (name, type, index);
         * changing one order without the other mixes up the fields.
         */
        private Item(Parcel in) {
            name = in.readString();
            type = in.readInt();
            index = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(type);
            dest.writeInt(index);
        }
    }

    private ArrayList<Item> iItems;

    //endregion
    //region ctors

    public DictionaryFragment(MainActivity activity) {
        // iItems has no initializer, so the list is created here; later code calls size() and
        // clear() on it without a null check.
        super(activity);
        if (iItems == null) {
            iItems = new ArrayList<Item>();
        }
        setFragmentName("Define");
    }

    @Override
    public void onResume() {
        super.onResume();
        GingerAnalytics.getInstance().setScreenName("/define");
        GingerAnalytics.getInstance().sendEvent("define", "open", "");
        // Rebuilds the result views only when a result exists; with an empty list the header may
        // be null after clearSearch.
        if (iItems.size() > 0) {
            notifyDataChanged();
        }
        // Empties the search field on every resume, even when a result is still shown.
        textInputED.setText(null);
    }
    //endregion

    //region lifecycle

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            String text = bundle.getString("text_from_write_fragment");
            // Only searches the passed text when no word is loaded yet, so coming back to the
            // fragment does not replace the current result.
            if (text != null && !text.isEmpty() && (iOrigWord == null || iOrigWord.isEmpty()))
                loadDefines(text);
        }

        iContentView = inflater.inflate(R.layout.define_fragment, container, false);
        ImageView imageView = (ImageView) iContentView.findViewById(R.id.searchIcon);
        imageView.setImageResource(R.drawable.ic_icon_search_new);

        infoLinearLayout = (LinearLayout) findViewById(R.id.def_info_linearlayout);
        infoLinearLayoutSeeAlso = (FlexboxLayout) findViewById(R.id.linearLayoutSeeAlso);
        containerViewSeeAlso = findViewById(R.id.containerViewSeeAlso);
        layoutInfo = findViewById(R.id.layoutInfo);
        layoutNoDef = findViewById(R.id.layoutNoDef);
        dictionaryHeaderLayout = findViewById(R.id.dictionaryHeaderLayout);
        infoLayoutContainer = (LinearLayout) findViewById(R.id.infoLayoutContainer);
        infoScrollView = (ScrollView) findViewById(R.id.def_list_container);

        btnClearText = findViewById(R.id.btnClearText);
        btnClearText.setOnClickListener(this);

        textInputED = (AppCompatEditText) findViewById(R.id.textInputED);
        textInputED.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        textInputED.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // Shows the clear button only while the field has text.
        textInputED.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String textInput = textInputED.getText().toString();
                if (textInput.isEmpty()) {
                    btnClearText.setVisibility(View.GONE);
                } else {
                    btnClearText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Only the keyboard's search action starts a lookup and consumes the event; other actions
        // return false so default handling continues.
        textInputED.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadDefines(textView.getText().toString());
                return true;
            }
            return false;
        });

        // Builds the header here because the later listeners and initHeader expect a non-null
        // header.
        createHeader();
        setHasOptionsMenu(true);

        return iContentView;
    }

    @Override
    public void loadTextFromWritePage(String text) {
        super.loadTextFromWritePage(text);
        // Skips null or empty text, and skips everything while tap mode is on.
        if (!showTextByTap && !(text == null || text.isEmpty())) {
            loadDefines(text);
        }
    }

    private boolean hasItems() {
        return iItems != null && iItems.size() > 0;
    }

    /**
     * Sends the request without waiting; the result arrives on iResponseHandler, and
     * iResponseHandler's onLoad shows and hides the loading dialog.
     */
    public void loadDefines(String word) {
        GingerAnalytics.getInstance().sendEvent("define", "define", "search");
        Context context = iContext;
        GingerSettings settings = MainActivity.getGingerSettings();
        FavoritesWS ws = new FavoritesWS(context, settings);
        ws.getDefinitionsAsync(word, iResponseHandler);

    }

    protected void setContent(GetDefinitionsResult response) {
        iOrigWord = response.origWord;
        // clearSearch may have set the header to null since the last result, so a new one is built
        // before it is filled.
        if (null == iNewHeaderView) {
            createHeader();
        }
        initHeader(iOrigWord);
        // Must run before notifyDataChanged, which reads iItems to create the rows.
        initItemsFromRes(response);
        notifyDataChanged();
    }

    public void setWordToSearch(String iOrigWord) {
        // Stores the word before the response arrives, so the header buttons already act on it
        // while loading.
        this.iOrigWord = iOrigWord;
        loadDefines(this.iOrigWord);
    }


    private void goToSynonymsFragment(String word) {
        // Empty or missing words are ignored, so a synonyms screen never opens without a word.
        if (Utils.isEmpty(word)) {
            return;
        }
        GingerAnalytics.getInstance().sendEvent("define", "synonyms", "tap");
        ContextualElement element = new ContextualElement();
        element.word = word;
        getMainActivity().getMainFragment().openSynonymsFragment(element, isSideFragmentMode());
    }

    GingerWSCallbackWithErrorNotifications iResponseHandler = new GingerWSCallbackWithErrorNotifications(iContext) {
        @Override
        public void onSuccess(Object result) {
            // The cast assumes this callback is used only with getDefinitionsAsync.
            setContent((GetDefinitionsResult) result);
            // Must run after setContent so it sees the new item count and picks the "no
            // definitions" or the results layout.
            showInfoWhenListIsEmpty();
            AppController.getInstance().onFeatureUsage();
        }

        @Override
        public void onFailure(Throwable e) {
            // The base class handles its error notification first; the toast is shown in addition
            // to it.
            super.onFailure(e);
            Toast.makeText(DictionaryFragment.this.getContext(),DictionaryFragment.this.getString(R.string.lbl_no_definitions_found_),Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onLoad(boolean isLoading) {
            // Hides the keyboard both when loading starts and when it ends.
            getMainActivity().getMainFragment().hideKeyboard();
            if (isLoading) {
                showLoadingDialog();
            } else {
                hideLoadingDialog();
            }
        }
    };

    private void showInfoWhenListIsEmpty() {
        // An empty result shows the "no definitions" layout; any result shows the scroll view. The
        // info layout is hidden in both cases.
        if (iItems.size() == 0) {
            infoScrollView.setVisibility(View.GONE);
            layoutNoDef.setVisibility(View.VISIBLE);
            layoutInfo.setVisibility(View.GONE);
        } else {
            infoScrollView.setVisibility(View.VISIBLE);
            layoutInfo.setVisibility(View.GONE);
            layoutNoDef.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clearFragmentData() {
        clearSearch();
    }

    @Override
    protected void onInitViewColors(boolean sideFragmentMode, View header, Resources resources) {

        // Full-width mode sets the tablet side margins and side mode sets them to zero. Any
        // failure is swallowed, for example a missing root view or layout params that are not
        // LinearLayout params.
        try {
            View root = iContentView.findViewById(R.id.parent);
            LinearLayout.LayoutParams styleParams = (LinearLayout.LayoutParams) root
                    .getLayoutParams();
            if (sideFragmentMode) {
                styleParams.leftMargin = 0;
                styleParams.rightMargin = 0;
            } else {
                styleParams.leftMargin = styleParams.rightMargin = (int) getResources().getDimension(R.dimen.right_left_margins_for_tablets);
            }
        } catch (Exception ignored) {
        }
    }

    private void createHeader() {
        iNewHeaderView = View.inflate(iContext, R.layout.layout_new_definition_header, null);
        TextView textView = iNewHeaderView.findViewById(R.id.def_header_text);
        textView.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));

        // Each header listener reads iOrigWord when clicked, not when created, so it always acts
        // on the latest loaded word.
        iNewHeaderView.findViewById(R.id.def_header_copy).setOnClickListener(view -> {
            AppLogic.copyText(getMainActivity(), iOrigWord, true, "contextMenu", "define");
        });
        iNewHeaderView.findViewById(R.id.def_header_syn).setOnClickListener(view -> {
            goToSynonymsFragment(iOrigWord);
        });
        iNewHeaderView.findViewById(R.id.def_header_share).setOnClickListener(view -> {
            GingerAnalytics.getInstance().sendEvent("define", "share", "tap");
            AppUtils.shareText(iContext, iOrigWord);
        });
        iNewHeaderView.findViewById(R.id.def_header_tts).setOnClickListener(view -> {
            if (Utils.hasContent(iOrigWord)) {
                speakOut(iOrigWord);
            }
        });

        iNewHeaderView.setTag("HeaderType");

        // Index 0 keeps the header above the other children; notifyDataChanged later clears the
        // container and adds the header back.
        infoLayoutContainer.addView(iNewHeaderView, 0);
    }

    private void initHeader(String iOrigWord) {
        TextView textView = iNewHeaderView.findViewById(R.id.def_header_text);
        if (textView != null) {
            textView.setText(iOrigWord);
        }
    }

    private void initItemsFromRes(GetDefinitionsResult response) {
        // Shows the word the service returned in the field, which may differ from the word typed.
        textInputED.setText(response.origWord);

        // A missing entry, or a first entry with no parts of speech, leaves an empty list. Only
        // the first defsByWord entry is ever used.
        if (response.defsByWord == null || response.defsByWord.length == 0 || response.defsByWord[0].defsByPos.length == 0) {
            iItems = new ArrayList<Item>();
            return;
        }
        ArrayList<Item> items = new ArrayList<Item>();
        // Example: noun with two definitions, verb with one, and seeAlso ["a","b"] gives the rows
        // title noun, def 1, def 2, title verb, def 1, see-also a, see-also b.
        for (DefsByPos item : response.defsByWord[0].defsByPos) {
            Item it = new Item();
            it.name = item.pos;
            it.type = Item.ITEM_TITLE;
            items.add(it);

            // Numbering restarts at 1 for each part of speech.
            int i = 1;
            for (Defs def : item.defs) {
                it = new Item();
                it.name = def.def;
                it.type = Item.ITEM_DEF;
                it.index = i;

                i++;
                items.add(it);
            }

        }

        if (response.defsByWord[0].seeAlso.size() > 0) {
            for (String seeAlso : response.defsByWord[0].seeAlso) {
                Item it = new Item();
                it.name = seeAlso;
                it.type = Item.ITEM_SEE_ALSO;
                items.add(it);
            }
        }

        // Replaces the list rather than changing it, so the old rows stay intact until this
        // assignment.
        iItems = items;
    }


    @Override
    protected int getFragmentStyle(boolean sideFragmentMode) {
        if (!sideFragmentMode) {
            // Full-width mode uses style 1; side mode keeps the base class style.
            return 1;
        }
        return super.getFragmentStyle(sideFragmentMode);
    }

    @Override
    public void onDestroy() {
        clearSearch();
        super.onDestroy();
    }

    //endregion


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.definitions_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The chosen menu item is not checked; each selection starts free-form English speech
        // recognition and asks for one result. Launch errors are only printed.
        try {
            String launchingPackage = this.getClass().getPackage().getName();

            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, launchingPackage);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
            this.startActivityForResult(intent, REQUEST_VOICE_RECOGNITION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onOptionsItemSelected(item);
    }

    //region UI

    private void notifyDataChanged() {
        // Removes all old rows and the header, then adds the header back first so it stays on top.
        infoLinearLayout.removeAllViews();
        infoLinearLayoutSeeAlso.removeAllViews();
        infoLayoutContainer.removeAllViews();
        infoLayoutContainer.addView(iNewHeaderView);

        int i = 0;
        View item;
        while (i < iItems.size()) {
            item = generateItem(i);
            // Each view from generateItem carries its type as a boxed Integer tag. See-also rows,
            // and a title whose text equals the "See also" string, go to the flex layout; all
            // other rows go to the vertical list.
            if (item.getTag().equals(Item.ITEM_SEE_ALSO)) {
                infoLinearLayoutSeeAlso.addView(item);
            } else {
                infoLinearLayout.addView(item);
            }
            i++;
        }
        // Hides the see-also section when nothing was placed in it.
        if (infoLinearLayoutSeeAlso.getChildCount() == 0) {
            containerViewSeeAlso.setVisibility(View.GONE);
        } else {
            containerViewSeeAlso.setVisibility(View.VISIBLE);
        }
        infoLinearLayout.invalidate();
        infoLinearLayoutSeeAlso.invalidate();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btnClearText == id) {
            // Clearing the text also hides this button through the TextWatcher.
            textInputED.setText(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the first match, which is the only one requested, and looks it up like typed text.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_VOICE_RECOGNITION)) {
            //Select the most confident result
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String match = matches.get(0);

            loadDefines(match);
        }
    }

    //endregion

    //region Generate Items

    private View generateItem(int position) {
        Item item = iItems.get(position);
        View _view = null;

        // Each row type gets its own layout. A title whose text equals the "See also" string is
        // tagged as see-also and its divider line is hidden.
        if (item.type == Item.ITEM_TITLE) {
            final LayoutInflater _inflater = (LayoutInflater) iContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            _view = _inflater.inflate(R.layout.item_first_dictionary, null);
            TextView lblDictionaryTopic = (TextView) _view.findViewById(R.id.lblDictionaryTopic);
            lblDictionaryTopic.setText(item.name);
            if (item.name.equals(getString(R.string.Seealso))) {
                _view.setTag(Item.ITEM_SEE_ALSO);
                _view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            } else {
                _view.setTag(Item.ITEM_TITLE);
            }
        } else if (item.type == Item.ITEM_DEF) {
            final LayoutInflater _inflater = (LayoutInflater) iContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            _view = _inflater.inflate(R.layout.item_second_dictionary, null);
            TextView lblIndex = (TextView) _view.findViewById(R.id.lblIndex);
            lblIndex.setText(String.valueOf(item.index));
            TextView lblDescription = (TextView) _view.findViewById(R.id.lblDescription);
            lblDescription.setText(item.name);
            _view.setTag(Item.ITEM_DEF);
        } else if (item.type == Item.ITEM_SEE_ALSO) {
            final LayoutInflater _inflater = (LayoutInflater) iContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Creates a new view each time; btnOption ends up pointing at the last see-also row
            // built.
            _view = _inflater.inflate(R.layout.item_synonyms, null, false);
            btnOption = (TextView) _view.findViewById(R.id.btnOption);
            String word = item.name;
            btnOption.setText(word);
            View relativeLayout=_view.findViewById(R.id.syn_item_inner_relative);
            // Tapping a see-also word starts a new lookup for that word, which then replaces the
            // whole result.
            relativeLayout.setOnClickListener(v -> {
                GingerAnalytics.getInstance().sendEvent("define", "seeaalso", "tap");
                loadDefines(word);
            });

            _view.setTag(Item.ITEM_SEE_ALSO);
        }
        return _view;
    }
    //endregion

    private void clearSearch() {
        // Resets the field, header, rows and word together so the next setContent starts from
        // scratch.
        textInputED.setText(null);
        iNewHeaderView = null;
        iItems.clear();
        iOrigWord = null;
    }

    private void recreateNewSearch() {
        clearSearch();
        // With the list now empty this shows the "no definitions" layout, then opens the keyboard
        // for a new search.
        showInfoWhenListIsEmpty();
        Utils.showKeyboard(textInputED.getContext(),textInputED,true);
    }

    @Override
    public boolean onBackPressed() {
        GingerAnalytics.getInstance().sendEvent("define", "back", "tap");
        // While a result is shown, back clears it and consumes the event; otherwise the base class
        // handles back.
        if (hasItems()) {
            recreateNewSearch();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

}
