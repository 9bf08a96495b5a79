/*
 * Shows dictionary definitions for a searched word in a list with a header. A search, a see-also
 * tap or a pending word sends an asynchronous request through FavoritesWS, and the shared
 * iResponseHandler turns the result into a flat list of Item rows that DictionaryAdapter draws
 * below the header view. iItems is the one list read by the adapter, the info and not-found panel
 * toggles and the saved state, so it is replaced as a whole rather than edited in place. A word,
 * and optionally a contextual sentence, can be handed in before onResume, which runs that lookup
 * once and then blanks it.
 */
package com.evvofen.android.app.fragments;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.object.Defs;
import com.evvofen.android.app.object.DefsByPos;
import com.evvofen.android.app.ws.FavoritesWS;
import com.evvofen.android.app.ws.GingerWSCallbackWithErrorNotifications;
import com.evvofen.android.app.ws.result.GetDefinitionsResult;
import com.evvofen.android.bi.BIEvents;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;

import java.util.ArrayList;

public class DictionaryFragmentTablets extends BaseFragment {
    private static final String TAG = DictionaryFragmentTablets.class
            .getSimpleName();

    private Button btnOption;
    private EditText txtSearch;
    private View btnClear;
    private ListView definesList;
    private TextView lblHeaderDictionaryTitle;
    private LinearLayout infoLayout;
    private RelativeLayout notFoundLayout;
    private View btnTextReader;
    /**
     * Background drawable for see-also buttons; onInitViewColors picks the dark or light variant.
     */
    private int btnSynonymsDrawableResId;
    /**
     * Word returned by the last definitions result. It is shown in the header, spoken by the text
     * reader and passed on to the synonyms screen.
     */
    private String iOrigWord;

    /**
     * Rows in display order: each part-of-speech title followed by its numbered definitions, then
     * an optional "See also" title and its words.
     */
    private ArrayList<Item> iItems;
    private View iHeaderView;
    private DictionaryAdapter iAdapter;
    /**
     * Word set from outside before the fragment resumes. onResume consumes it once and resets it
     * to "".
     */
    private String iWordToSearch;
    private ContextualElement iContextualElement;
    /**
     * These colors stay 0 until onInitViewColors fills them. createHeader and the adapter read
     * them when they build views.
     */
    private int colorLine = 0;
    private int colorLblText = 0;
    private int colorLblHeaderDictionaryTitle = 0;
    private int colorLblDescription = 0;
    /**
     * Header title size in pixels, captured on the first initHeader call so later words can reset
     * to it.
     */
    private int origFontSize = 0;
    private int btnSynonymsTextColor = 0;
    /**
     * Last word put in the header; initHeader compares the next word against it.
     */
    private String iPreviousword = "";
    /**
     * Search text restored from the bundle, written into the field once the view exists.
     */
    private String txtSearchContent;

    /**
     * iItems is made non-null here so the adapter and the visibility checks can read its size
     * before any result arrives.
     */
    public DictionaryFragmentTablets(final MainActivity aMainActivity) {
        super(aMainActivity);
        if (iItems == null) {
            iItems = new ArrayList<Item>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // We check if there is a word to search
        if (Utils.hasContent(iWordToSearch)) {
            txtSearch.setText(iWordToSearch);
            txtSearch.setSelection(iWordToSearch.length());

            // iContextualElement must be set whenever a word is pending, since its sentence is
            // read here without a check. A non-empty sentence selects the contextual lookup.
            // Blanking the sentence and the pending word afterwards keeps a later resume from
            // sending the same request again.
            if (iContextualElement.sentence.length() > 0) {
                loadContextualDefines(iContextualElement);
                iContextualElement.sentence = "";
            } else {
                loadDefines(iWordToSearch);
            }
            iWordToSearch = "";
        } else {
            // With no pending word the search field gets focus and the keyboard instead.
            showKeyboardOnFullScreen(txtSearch);
        }

        showInfoWhenListIsEmpty();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A reused content view is returned at once, skipping all view setup below.
        View reused = reuseContentView();
        if (reused != null) {
            return reused;
        }

        iContentView = inflater.inflate(R.layout.fragment_dictionary_tablets,
                container, false);
        definesList = (ListView) findViewById(R.id.DictionaryList);
        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        notFoundLayout = (RelativeLayout) findViewById(R.id.notFoundLayout);

        txtSearch = (EditText) findViewById(R.id.txtSearch);
        txtSearch.setOnCreateContextMenuListener(this);

        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(final TextView v, final int actionId,
                    final KeyEvent event) {
                // The editor action only searches when the field has text. The keyboard is hidden
                // either way, and returning true consumes the action.
                if (txtSearch.getText().length() > 0) {
                    loadDefines(txtSearch.getText().toString());
                }
                getMainActivity().getMainFragment().hideKeyboard();
                return true;
            }
        });

        txtSearch.addTextChangedListener(new android.text.TextWatcher() {
            // Records whether the field had text just before each edit, so afterTextChanged can
            // spot the change from non-empty to empty.
            boolean hadText = false;

            public void onTextChanged(final CharSequence s, final int start,
                    final int before, final int count) {
            }

            public void beforeTextChanged(final CharSequence s,
                    final int start, final int count, final int after) {
                hadText = txtSearch.getText().length() > 0;
            }

            public void afterTextChanged(final Editable s) {
                boolean isEmpty = (s.length() == 0);
                btnClear.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

                // Results are cleared only on that change. For example, deleting the last letter
                // of "a" clears them. The setText("") inside clearFragmentData fires this watcher
                // again, but hadText is then false, so it does not repeat.
                if (hadText && isEmpty) {
                    clearFragmentData();
                    showInfoWhenListIsEmpty();
                }
            }

        });

        // btnClear must be assigned before the setText below, because that call runs
        // afterTextChanged, which sets the button's visibility.
        btnClear = findViewById(R.id.btnClear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                txtSearch.setText("");
                showKeyboardOnFullScreen(txtSearch);
            }
        });

        // Restores saved search text. The watcher then shows or hides the clear button to match.
        txtSearch.setText(txtSearchContent);
        // Items restored from the bundle before the view existed get a fresh header and adapter on
        // the new list.
        if (iHeaderView != null || hasItems()) {
            createHeader();
            initHeader(iOrigWord);
            iAdapter.notifyDataSetChanged();
        }
        showInfoWhenListIsEmpty();

        // In side mode the content is wrapped in a dialog frame, and entry 1 of the spinner is
        // selected.
        if (isSideFragmentMode()) {
            iContentView = setDialogFrameForContent(inflater, iContentView,
                    container);
            setFragmentIndexInSpinner(1);
        }

        return iContentView;
    }

    @Override
    public void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private boolean hasItems() {
        return iItems != null && iItems.size() > 0;
    }

    /**
     * Each request builds its own FavoritesWS but shares iResponseHandler, so plain and contextual
     * lookups end up in the same onSuccess path.
     */
    public void loadDefines(final String aWord) {
        FavoritesWS ws = new FavoritesWS(iContext, iMainActivity.getGingerSettings());
        ws.getDefinitionsAsync(aWord, iResponseHandler);
    }

    private void loadContextualDefines(final ContextualElement aContextualElement) {
        FavoritesWS ws = new FavoritesWS(iContext, iMainActivity.getGingerSettings());
        ws.getContextualDefinitionsAsync(aContextualElement.word, aContextualElement.sentence, aContextualElement.wordIndex, iResponseHandler);
    }

    GingerWSCallbackWithErrorNotifications iResponseHandler = new GingerWSCallbackWithErrorNotifications(iContext) {
        @Override
        public void onSuccess(final Object aResponse) {
            GetDefinitionsResult res = (GetDefinitionsResult) aResponse;
            setContent(res);
            showNotFoundWhenListIsEmpty();

            AppController.getInstance().onFeatureUsage();
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onLoad(final boolean aLoading) {
            // The keyboard is hidden both when loading starts and when it ends. The loading dialog
            // is shown only while the request is pending.
            getMainActivity().getMainFragment().hideKeyboard();
            if (aLoading) {
                showLoadingDialog();
            } else {
                hideLoadingDialog();
            }
        }

        @Override
        public void onFailure(final Throwable ex) {
            super.onFailure(ex);
        }
    };

    @Override
    public void onTTSInit(final boolean aSuccess, final String aError) {
        super.onTTSInit(aSuccess, aError);
        // The header, and with it the reader button, may not exist yet; createHeader reads the
        // engine state itself in that case.
        if (btnTextReader != null) {
            btnTextReader.setEnabled(aSuccess);
        }
    }

    protected void setContent(final GetDefinitionsResult res) {
        iOrigWord = res.origWord;
        // The header is built only once, because each createHeader call adds another header view
        // to the ListView and sets a new adapter.
        if (iHeaderView == null) {
            createHeader();
        }
        // Header text is set before the rows are rebuilt, and the adapter is notified last so it
        // redraws against the new iItems.
        initHeader(iOrigWord);
        initItemsFromRes(res);
        iAdapter.notifyDataSetChanged();
    }

    public void setWordToSearch(final String word) {
        iWordToSearch = word;
    }

    public void setContextualElement(
            final ContextualElement aContextualElement) {
        iContextualElement = aContextualElement;
    }

    private void goToSynonymsFragment(final String aText) {
        // An empty word is ignored. Otherwise the synonyms screen gets an element carrying only
        // the word, with the same side-mode flag as this fragment.
        if (!Utils.isEmpty(aText)) {
            ContextualElement contextualElement = new ContextualElement();
            contextualElement.word = aText;
            getMainActivity().getMainFragment().openSynonymsFragment(
                    contextualElement, isSideFragmentMode());
        }
    }

    /**
     * Before any search, an empty list shows the info panel; showNotFoundWhenListIsEmpty is used
     * after a completed search instead.
     */
    private void showInfoWhenListIsEmpty() {
        if (iItems.size() == 0) {
            infoLayout.setVisibility(View.VISIBLE);
            notFoundLayout.setVisibility(View.GONE);
            definesList.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
            definesList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a search, an empty list shows the not-found panel rather than the info panel.
     */
    private void showNotFoundWhenListIsEmpty() {
        if (iItems.size() == 0) {
            infoLayout.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.VISIBLE);
            definesList.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
            definesList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void clearFragmentData() {
        // A new list replaces the old one instead of clearing it. The adapter reads the iItems
        // field on every call, so it picks up the new list.
        iItems = new ArrayList<Item>();
        iWordToSearch = "";
        this.iOrigWord = null;
        this.txtSearchContent = null;
        // txtSearch is null until the content view has been created.
        if (txtSearch != null) {
            txtSearch.setText("");
        }
    }

    @Override
    public EditText getFragmentEditText() {
        return txtSearch;
    }

    @Override
    protected void onInitViewColors(final boolean aDialogMode, final View aView,
            final Resources aRes) {
        // parent's layout params are changed in place below, for margins only.
        View parent = iContentView.findViewById(catalinc.games.pong.R.id.parent);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent
                .getLayoutParams();

        // Dialog mode uses the dark palette with no side margins. Otherwise the light palette is
        // used, with the tablet margin on both sides. The colors are kept in fields so that rows
        // and headers built later match.
        if (aDialogMode) {
            aView.findViewById(catalinc.games.pong.R.id.parent).setBackgroundColor(
                    aRes.getColor(R.color.backgrounds_color_dark));
            aView.findViewById(R.id.notFoundLayout).setBackgroundColor(
                    aRes.getColor(R.color.backgrounds_color_dark));
            aView.findViewById(R.id.infoLayout).setBackgroundColor(
                    aRes.getColor(R.color.backgrounds_info_color_dark));
            aView.findViewById(R.id.line).setBackgroundColor(
                    aRes.getColor(R.color.divider_color_dark));

            txtSearch.setTextColor(aRes
                    .getColor(R.color.txt_text_title_define_color_dark));
            txtSearch.setBackgroundDrawable(aRes.getDrawable(R.drawable.txt_search_borders_dark));

            colorLine = aRes.getColor(R.color.divider_color_dark);
            colorLblHeaderDictionaryTitle = aRes
                    .getColor(R.color.header_title_color_dark);
            colorLblText = aRes
                    .getColor(R.color.lbl_text_color_For_synon_and_define_dark);
            colorLblDescription = aRes
                    .getColor(R.color.lbl_define_means_text_color_dark);
            btnSynonymsDrawableResId = R.drawable.btn_synonyms_dark;
            btnSynonymsTextColor = aRes.getColor(R.color.btn_synonyms_text_color_dark);
            params.leftMargin = 0;
            params.rightMargin = 0;

        } else {
            aView.findViewById(catalinc.games.pong.R.id.parent).setBackgroundColor(
                    aRes.getColor(R.color.backgrounds_color));
            aView.findViewById(R.id.notFoundLayout).setBackgroundColor(
                    aRes.getColor(R.color.backgrounds_color));
            aView.findViewById(R.id.infoLayout).setBackgroundColor(
                    aRes.getColor(R.color.backgrounds_info_color));
            aView.findViewById(R.id.line).setBackgroundColor(
                    aRes.getColor(R.color.divider_color));

            txtSearch.setTextColor(aRes
                    .getColor(R.color.txt_text_title_define_color));
            txtSearch.setBackgroundDrawable(aRes
                    .getDrawable(R.drawable.txt_search_borders));

            colorLine = aRes.getColor(R.color.divider_color);
            colorLblHeaderDictionaryTitle = aRes
                    .getColor(R.color.header_title_color);
            colorLblText = aRes
                    .getColor(R.color.lbl_text_color_For_synon_and_define);
            colorLblDescription = aRes
                    .getColor(R.color.lbl_define_means_text_color);
            btnSynonymsDrawableResId = R.drawable.btn_synonyms;
            btnSynonymsTextColor = aRes.getColor(R.color.btn_synonyms_text_color);

            // getDimension returns pixels as a float, which is truncated to int for the margins.
            float margins = getResources().getDimension(
                    R.dimen.right_left_margins_for_tablets);
            params.leftMargin = (int) margins;
            params.rightMargin = (int) margins;
        }

        // A header built before this color change is recolored here; rows pick the colors up when
        // they are next drawn.
        if (iHeaderView != null) {
            iHeaderView.findViewById(R.id.line).setBackgroundColor(colorLine);
            ((TextView) iHeaderView.findViewById(R.id.lblStaticText))
                    .setTextColor(colorLblText);
            ((TextView) iHeaderView.findViewById(R.id.lblSubHeaderTitle))
                    .setTextColor(colorLblText);
            ((TextView) iHeaderView.findViewById(R.id.lblHeaderDictionaryTitle))
                    .setTextColor(colorLblHeaderDictionaryTitle);
        }
    }

    private void createHeader() {
        iHeaderView = View.inflate(iContext,
                R.layout.header_dictionary_list, null);

        lblHeaderDictionaryTitle = (TextView) iHeaderView
                .findViewById(R.id.lblHeaderDictionaryTitle);

        // The header is added before setAdapter, the order ListView required before API 19.
        definesList.addHeaderView(iHeaderView);
        iAdapter = new DictionaryAdapter();
        definesList.setAdapter(iAdapter);

        // init header

        btnTextReader = iHeaderView.findViewById(R.id.btnTextReader);
        // The reader starts enabled only if the speech engine has already initialised; onTTSInit
        // updates it later.
        btnTextReader.setEnabled(getMainActivity().getTTS().beenInit());
        iHeaderView.findViewById(R.id.line).setBackgroundColor(colorLine);
        ((TextView) iHeaderView.findViewById(R.id.lblStaticText))
                .setTextColor(colorLblText);
        ((TextView) iHeaderView.findViewById(R.id.lblSubHeaderTitle))
                .setTextColor(colorLblText);
        lblHeaderDictionaryTitle.setTypeface(FontUtils
                .getTypefaceRobotoLight(iContext));
        lblHeaderDictionaryTitle.setTextColor(colorLblHeaderDictionaryTitle);

        btnTextReader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Nothing is spoken and no event is sent when there is no word yet.
                if (Utils.hasContent(iOrigWord)) {
                    getMainActivity().getTTS().speakOut(iOrigWord);
                    BIEvents.sendTextToSpeech("define");
                }
            }
        });

        // goTo is looked up through the fragment's findViewById, not on iHeaderView.
        RelativeLayout goTo = (RelativeLayout) findViewById(R.id.goTo);
        goTo.setSoundEffectsEnabled(false);
        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                goToSynonymsFragment(iOrigWord);
            }
        });
    }

    private void initHeader(final String aWord) {
        // The size is captured only once, so later resets always return to the first measured
        // size, not to a size changed after it.
        if (origFontSize == 0) {
            origFontSize = (int) lblHeaderDictionaryTitle.getTextSize();
        }

        lblHeaderDictionaryTitle.setText(aWord);

        // A new or null word resets the title to its original pixel size and requests a layout 5
        // ms later. For example, "run" followed by "runner" resets the size, while showing "run"
        // twice leaves it as it is.
        if (aWord == null || !aWord.equals(iPreviousword)) {
            lblHeaderDictionaryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    origFontSize);
            lblHeaderDictionaryTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lblHeaderDictionaryTitle.requestLayout();
                }
            }, 5);
        }
        // The previous word is updated on every call, and the subheader shows the same word.
        iPreviousword = aWord;
        ((TextView) iHeaderView.findViewById(R.id.lblSubHeaderTitle))
                .setText(aWord);
    }

    private void initItemsFromRes(final GetDefinitionsResult res) {
        // Only the first entry of defsByWord is used. A missing array, an empty array or no parts
        // of speech all give an empty list.
        if (res.defsByWord == null || res.defsByWord.length == 0
                || res.defsByWord[0].defsByPos.length == 0) {
            iItems = new ArrayList<Item>();
        } else {
            ArrayList<Item> items = new ArrayList<Item>();
            // Numbering restarts at 1 for each part of speech. For example, noun with 2
            // definitions, verb with 1, and seeAlso ["jog"] give 7 rows: noun, 1, 2, verb, 1, "See
            // also", jog.
            for (DefsByPos defsByPos : res.defsByWord[0].defsByPos) {
                Item item = new Item();
                item.name = defsByPos.pos;
                item.type = Item.ITEM_TITLE;
                items.add(item);

                int defNumber = 1;
                for (Defs def : defsByPos.defs) {
                    item = new Item();
                    item.name = def.def;
                    item.type = Item.ITEM_DEF;
                    item.index = defNumber;
                    items.add(item);
                    defNumber++;
                }
            }
            // seeAlso is read without a null check, so the result must carry a list here, even an
            // empty one.
            if (res.defsByWord[0].seeAlso.size() > 0) {
                Item item = new Item();
                item.name = "See also";
                item.type = Item.ITEM_TITLE;
                items.add(item);
                for (String word : res.defsByWord[0].seeAlso) {
                    Item seeAlsoItem = new Item();
                    seeAlsoItem.name = word;
                    seeAlsoItem.type = Item.ITEM_SEE_ALSO;
                    items.add(seeAlsoItem);
                }
            }

            iItems = items;
        }
    }

    @Override
    public void onSaveInstanceStateForFragment(final Bundle outState) {
        super.onSaveInstanceStateForFragment(outState);
        // The marker flag lets restore tell whether this bundle holds this fragment's state.
        outState.putBoolean("DictionaryFragment", true);
        outState.putParcelableArrayList("DictionaryFragment.iItems", iItems);
        outState.putString("DictionaryFragment.iWordToSearch", iWordToSearch);
        outState.putString("DictionaryFragment.iOrigWord", iOrigWord);
        // The live field text is saved when the view exists; otherwise the previously restored
        // text is saved again.
        outState.putString(
                "DictionaryFragment.txtSearch.text",
                txtSearch != null ? txtSearch.getText().toString() : txtSearchContent);
    }

    @SuppressLint("NewApi")
    @Override
    public void restoreInstanceStateForFragment(final Bundle bundle) {
        boolean saved = bundle.getBoolean("DictionaryFragment", false);
        if (saved) {
            iItems = bundle.getParcelableArrayList("DictionaryFragment.iItems");
            // Bundle.getString with a default value exists only from API 12; older devices go
            // through the Utils helper with the same keys and defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                this.iWordToSearch = bundle.getString(
                        "DictionaryFragment.iWordToSearch", iWordToSearch);
                iOrigWord = bundle.getString("DictionaryFragment.iOrigWord",
                        iOrigWord);
                this.txtSearchContent = bundle
                        .getString("DictionaryFragment.txtSearch.text",
                                this.txtSearchContent);
            } else {
                iWordToSearch = Utils.getBundleString(bundle,
                        "DictionaryFragment.iWordToSearch", iWordToSearch);
                iOrigWord = Utils.getBundleString(bundle,
                        "DictionaryFragment.iOrigWord", iOrigWord);
                this.txtSearchContent = Utils.getBundleString(bundle,
                        "DictionaryFragment.txtSearch.text",
                        this.txtSearchContent);
            }
            // When the view already exists, the restored text, header and list are pushed into it
            // now; otherwise onCreateView applies them.
            if (isContentViewCreated()) {
                this.txtSearch.setText(txtSearchContent);
                if (hasItems()) {
                    if (iHeaderView == null) {
                        createHeader();
                    }
                    initHeader(iOrigWord);
                    iAdapter.notifyDataSetChanged();
                }
                showInfoWhenListIsEmpty();
            }
        }
    }

    @Override
    protected int getFragmentStyle(final boolean aTabletMode) {
        // Outside tablet mode the dialog is shown without a title; in tablet mode the base class
        // decides.
        return !aTabletMode ? DialogFragment.STYLE_NO_TITLE : super.getFragmentStyle(aTabletMode);
    }

    /**
     * Parcelable so that iItems can be put in the instance-state bundle.
     */
    private static class Item implements Parcelable {

        /**
         * These values double as adapter view-type indices, so they must stay from 0 to
         * ITEM_TYPE_COUNT - 1.
         */
        static final int ITEM_TITLE = 0;
        static final int ITEM_DEF = 1;
        static final int ITEM_SEE_ALSO = 2;
        static final int ITEM_TYPE_COUNT = 3;

        String name;
        int type;
        /**
         * One-based definition number; only definition rows set it.
         */
        int index;

        public static final Creator<Item> CREATOR = new Creator<Item>() {

            @Override
            public Item createFromParcel(final Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(final int size) {
                return new Item[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            // name, type and index are written in this order, and the Parcel constructor must read
            // them back in the same order.
            out.writeString(name);
            out.writeInt(type);
            out.writeInt(index);
        }

        private Item(final Parcel in) {
            this.name = in.readString();
            this.type = in.readInt();
            this.index = in.readInt();
        }

        private Item() {
        }
    }

    /**
     * Every method reads the iItems field at call time, so replacing the list and calling
     * notifyDataSetChanged is enough to refresh it.
     */
    public class DictionaryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return iItems.size();
        }

        @Override
        public Object getItem(final int location) {
            return iItems.get(location);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return Item.ITEM_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(final int position) {
            // Returning the row's type makes ListView hand back only a recycled view of the same
            // type, so the title and definition branches can reuse convertView safely.
            return iItems.get(position).type;
        }

        @Override
        public View getView(final int position, View convertView,
                final ViewGroup parent) {
            final Item item = iItems.get(position);
            if (item.type == Item.ITEM_TITLE) {
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) iContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(
                            R.layout.item_first_dictionary, null);
                }

                TextView topic = (TextView) convertView
                        .findViewById(R.id.lblDictionaryTopic);
                topic.setText(item.name);
                convertView.findViewById(R.id.line).setBackgroundColor(
                        colorLine);

            } else if (item.type == Item.ITEM_DEF) {
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) iContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(
                            R.layout.item_second_dictionary, null);
                }

                TextView index = (TextView) convertView
                        .findViewById(R.id.lblIndex);
                // The number is concatenated into a string so that setText takes a CharSequence;
                // an int would be treated as a resource id.
                index.setText("" + item.index);

                TextView description = (TextView) convertView
                        .findViewById(R.id.lblDescription);
                description.setText(item.name);
                ((TextView) convertView.findViewById(R.id.lblDescription))
                        .setTextColor(colorLblDescription);
            } else if (item.type == Item.ITEM_SEE_ALSO) {
                // See-also rows ignore convertView and inflate a new row each time. btnOption
                // holds the most recently built button.
                LayoutInflater inflater = (LayoutInflater) iContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_synonyms, null);

                btnOption = (Button) convertView.findViewById(R.id.btnOption);

                btnOption.setText(item.name);
                btnOption.setBackgroundResource(btnSynonymsDrawableResId);
                btnOption.setTextColor(btnSynonymsTextColor);


                btnOption.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        Button b = (Button) v;
                        // Putting the word in the field runs the watcher while the field stays
                        // non-empty, so nothing is cleared. The lookup then replaces the list.
                        txtSearch.setText(b.getText().toString());
                        loadDefines(b.getText().toString());

                    }
                });

            }
            return convertView;
        }

    }

}
