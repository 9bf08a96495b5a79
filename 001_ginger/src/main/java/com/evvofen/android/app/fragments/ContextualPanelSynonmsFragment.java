/*
 * Shows synonym suggestions for text in a GingerEditText as tappable word chips, and swaps the
 * chosen word into the editor. A caller passes a SynonymResponse to setSynonyms, which stores it
 * and shows it through showSynonyms when the fragment is visible; otherwise onResume shows it
 * later. showSynonyms rebuilds the chips through createSynResultsViews in one of two modes held in
 * showSmallPanel: a compact, deduplicated block, or an expanded list grouped under part-of-speech
 * labels. The more button reaches the expanded mode through expand(), which also saves the current
 * selection so a later tap can still replace it.
 */
package com.evvofen.android.app.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.keyboard.ui.GingerBaseActivity;
import com.evvofen.android.app.ui.GingerEditText;
import com.evvofen.android.app.ws.FavoritesWS;
import com.evvofen.android.app.ws.contextsynonyms.model.SynonymCluster;
import com.evvofen.android.app.ws.contextsynonyms.model.SynonymResponse;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class ContextualPanelSynonmsFragment extends Fragment implements OnClickListener {
    /**
     * Cap on entries scanned per part of speech in the compact panel; the expanded panel uses
     * MAX_SIZE_NORMAL_PANEL instead.
     */
    public static final int MAX_SIZE_SMALL_PANEL = 8;

    private SynonymResponse synonyms;
    private View contextualMoreButton;
    private ScrollView scrollViewSynResults;
    private LinearLayoutCompat layoutSynResults;
    private View noSynFound;
    private GingerEditText gingerEditText;
    private LayoutInflater inflater;
    private FavoritesWS ws;

    private String selectedText;
    /**
     * Offset of selectedText saved by expand(); -1 means nothing was saved, and String.startsWith
     * returns false for a negative offset, so onClick then replaces nothing.
     */
    private int selectedTextStart = -1;

    /**
     * True for the compact panel; setSynonyms and reset return to it, and expand() leaves it.
     */
    private boolean showSmallPanel = true;
    /**
     * Response currently on screen, which expand() rebuilds from; synonyms holds the value most
     * recently passed to setSynonyms.
     */
    private SynonymResponse lastResult;
    private int MAX_SIZE_NORMAL_PANEL = 15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        // The host activity must be a GingerBaseActivity, or this cast throws.
        GingerBaseActivity baseActivity = (GingerBaseActivity) getActivity();
        GingerSettings gingerSettings = baseActivity.getGingerSettings();
        ws = new FavoritesWS(context, gingerSettings);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (getArguments() != null) {
            // The editor arrives through the arguments; later methods call gingerEditText without
            // null checks, so the fragment needs this argument.
            gingerEditText = getArguments().getParcelable("GINGER_EDIT_TEXT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.contextual_panel_synonms_fragment, container, false);
        contextualMoreButton = view.findViewById(R.id.contextualLayoutMoreBtn);
        // The fragment also listens to every word chip; onClick tells the more button apart from
        // the chips by view id.
        contextualMoreButton.setOnClickListener(this);
        layoutSynResults = (LinearLayoutCompat) view.findViewById(R.id.layoutSynResults);
        scrollViewSynResults = (ScrollView) view.findViewById(R.id.scrollViewSynResults);
        noSynFound = view.findViewById(R.id.tvNoSynFound);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        // Redisplays a response stored by setSynonyms while the fragment was not visible.
        if (synonyms != null) {
            showSynonyms(synonyms);
        }

        super.onResume();
    }

    /**
     * Maps the response's part-of-speech codes to label strings; any other code gets the generic
     * label.
     */
    private int getPosLabel(String pos) {
        switch (pos) {
            case "n":
                return R.string.KSynonymNoun;
            case "v":
                return R.string.KSynonymVerb;
            case "adj":
                return R.string.KSynonymAdj;
            case "adv":
                return R.string.KSynonymAdv;
            default:
                return R.string.KSynonymOther;
        }
    }

    /**
     * Empties layoutSynResults and refills it from the response; with a null response or null pos
     * the panel is simply left empty and the scroll height is unchanged.
     */
    private void createSynResultsViews(SynonymResponse synonymResponse, boolean isReset) {
        FlexboxLayout tempLayout = null;
        List<String> addedSynonyms = new ArrayList<>();
        layoutSynResults.removeAllViews();

        if (synonymResponse != null && synonymResponse.getPos() != null) {
            int posNum = synonymResponse.getPos().getDesc().size();
            // Per-part-of-speech limit on distinct chips in compact mode: one part gets 8, two get
            // 4 each, three or more get 3 each, so two parts show at most 8 chips together; the
            // expanded branch below never reads this limit.
            int rowMaxSize = 3;
            if (showSmallPanel) {
                if (synonymResponse.getPos().getDesc().size() <= 1) {
                    rowMaxSize = 8;
                } else if (synonymResponse.getPos().getDesc().size() == 2) {
                    rowMaxSize = 4;
                }
            } else {
                rowMaxSize = 8;
            }

            // In compact mode one FlexboxLayout is shared by every part of speech, so all chips
            // wrap together; expanded mode swaps in a fresh layout per part.
            tempLayout = new FlexboxLayout(getContext());

            for (int i = 0; i < posNum; i++) {
                SynonymCluster synonymCluster;
                if (!showSmallPanel) {
                    tempLayout = new FlexboxLayout(getContext());
                }

                tempLayout.setAlignItems(AlignItems.STRETCH);
                tempLayout.setFlexWrap(FlexWrap.WRAP);

                int cluserSize;
                // Results may be null or shorter than the part-of-speech list; such parts get no
                // chips, though expanded mode still adds their label and an empty block.
                if (synonymResponse.getResults() != null && i < synonymResponse.getResults().size()) {
                    cluserSize = synonymResponse.getResults().get(i).getCluster().size();
                } else {
                    cluserSize = 0;
                }

                if (showSmallPanel) {
                    if (cluserSize > MAX_SIZE_SMALL_PANEL) {
                        cluserSize = MAX_SIZE_SMALL_PANEL;
                    }
                } else {
                    if (cluserSize > MAX_SIZE_NORMAL_PANEL) {
                        cluserSize = MAX_SIZE_NORMAL_PANEL;
                    }
                }

                // Declared inside the loop, so the compact limit applies to each part of speech
                // separately rather than to the total.
                int rowSize = 0;
                for (int j = 0; j < cluserSize; j++) {
                    synonymCluster = synonymResponse.getResults().get(i).getCluster().get(j);
                    // A synonym already shown under an earlier part is skipped, but it still uses
                    // up one of the capped j slots, so a part with repeats can show fewer chips
                    // than its limit; expanded mode adds every entry, repeats included.
                    if (showSmallPanel && !addedSynonyms.contains(synonymCluster.getSynonym()) && rowSize < rowMaxSize) {
                        addSynonymView(synonymResponse.getResults().get(i).getCluster().get(j).getSynonym(), tempLayout);
                        addedSynonyms.add(synonymResponse.getResults().get(i).getCluster().get(j).getSynonym());
                        rowSize++;
                    } else if (!showSmallPanel) {
                        addSynonymView(synonymResponse.getResults().get(i).getCluster().get(j).getSynonym(), tempLayout);

                    }
                }

                if (!showSmallPanel) {
                    TextView tempText = new TextView(getContext());
                    tempText.setTextColor(Color.parseColor("#1B94A6"));
                    if (AppController.getInstance().isTablet()) {
                        tempText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    } else {
                        tempText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                    tempText.setText(getPosLabel(synonymResponse.getPos().getDesc().get(i)));


                    // The label's layout params exist only once addView has assigned them, which
                    // is why its margins are set after adding it; the cast relies on the params
                    // that LinearLayoutCompat hands out.
                    layoutSynResults.addView(tempText);
                    ((LinearLayoutCompat.LayoutParams) tempText.getLayoutParams()).setMargins(10, 30, 10, 30);

                    layoutSynResults.addView(tempLayout);

                    layoutSynResults.invalidate();

                }
            }
            // The shared compact block is attached once, after every part has filled it.
            if (showSmallPanel) {
                layoutSynResults.addView(tempLayout);

                layoutSynResults.invalidate();
            }

            // Panel heights in dp, compact versus expanded, raised on large tablets and converted
            // to pixels; the casts below require the scroll view to sit in a ConstraintLayout.
            float DpHeigSmal = 90;
            float DpHeigMedium = 252;

            if (Utils.isTabletLarge(getContext())) {
                DpHeigSmal = 150;
                DpHeigMedium = 450;
            }
            if (showSmallPanel) {
                ((ConstraintLayout.LayoutParams) scrollViewSynResults.getLayoutParams()).height = Utils.getPixelsFromDps(getContext(), DpHeigSmal);
            } else {
                ((ConstraintLayout.LayoutParams) scrollViewSynResults.getLayoutParams()).height = Utils.getPixelsFromDps(getContext(), DpHeigMedium);

            }

        }
    }

    /**
     * Creates a chip for one word and appends it to the given flex block, with this fragment as
     * its click listener.
     */
    private void addSynonymView(String word, FlexboxLayout layout) {
        View wordView = createWord(word);
        wordView.setOnClickListener(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        if (!AppController.getInstance().isTablet()) {
            // On phones, negative margins pull neighbouring chips closer together; tablets keep
            // zero margins.
            lp.setMargins(-5, 0, 1, -10);
        }
        layout.addView(wordView, lp);
    }

    protected View createWord(String word) {
        // Inflated with no parent, so the chip's layout params come from addSynonymView; the tag
        // carries the word for onClick to read back.
        View view = inflater.inflate(R.layout.page_contextual_synonyms_suggestions, null);
        TextView tv = (TextView) view.findViewById(R.id.btnCorrection);
        tv.setText(word);
        view.setTag(word);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the more button has this id; any other clicked view is taken to be a word chip.
        if (R.id.contextualLayoutMoreBtn == view.getId()) {


            GingerAnalytics.getInstance().recordQuickSynonymsEvent("Expand Synonyms view", "");

            expand(false);
        } else {
            if (showSmallPanel) {
                GingerAnalytics.getInstance().recordQuickSynonymsEvent("Choose a Synonym", "From Small View");

            } else {
                GingerAnalytics.getInstance().recordQuickSynonymsEvent("Choose a Synonym", "From Expanded View");

            }

            gingerEditText.setFocusable(true);
            gingerEditText.setFocusableInTouchMode(true);

            // The word stored as the tag by createWord.
            String wordStr = (String) view.getTag();

            gingerEditText.hideContextualOptions(true);

            GingerAnalytics.getInstance().sendEvent("synonyms", "item", "replace");

            // With no live selection, this falls back to the text and position saved by expand(),
            // so only the occurrence that was selected is swapped.
            if (gingerEditText.getSelectedText().isEmpty()) {
                if (selectedText != null && !selectedText.isEmpty()) {
                    String text = gingerEditText.getText().toString();
                    // Replaces the word only if the saved text still sits at the saved offset: for
                    // "a big cat" with "big" saved at 2, characters 2 to 5 become the chosen word;
                    // if edits moved it, nothing changes.
                    if (text.startsWith(selectedText, selectedTextStart)) {
                        gingerEditText.setText(new StringBuilder(text).replace(selectedTextStart,
                                selectedTextStart + selectedText.length(), wordStr).toString());
                    }
                }
            } else {
                // A live selection is replaced directly.
                gingerEditText.replaceSelectedText(wordStr);
            }
        }

    }

    /**
     * Switches to the expanded panel; showSmallPanel must be cleared before the rebuild so the
     * grouped layout is drawn. The selection is then saved for onClick's fallback replacement.
     */
    public void expand(boolean isReset) {
        showSmallPanel = false;
        createSynResultsViews(lastResult, isReset);
        contextualMoreButton.setVisibility(View.GONE);
        selectedText = gingerEditText.getSelectedText();
        selectedTextStart = gingerEditText.getSelectionStart();

        gingerEditText.setFocusable(true);
        gingerEditText.setFocusableInTouchMode(true);
        gingerEditText.showContextualCloseButton();
    }

    /**
     * Records the response and shows it; a null response shows only the no-synonyms note, and a
     * response with null results shows that note above an empty list.
     */
    private void showSynonyms(SynonymResponse syn) {
        lastResult = syn;
        if (lastResult == null) {
            noSynFound.setVisibility(View.VISIBLE);
            contextualMoreButton.setVisibility(View.GONE);
            layoutSynResults.setVisibility(View.GONE);
        } else {
            noSynFound.setVisibility(View.GONE);
            layoutSynResults.setVisibility(View.VISIBLE);
            if (lastResult.getResults() == null) {
                noSynFound.setVisibility(View.VISIBLE);

            }

            if (showSmallPanel) {
                contextualMoreButton.setVisibility(View.VISIBLE);
            } else {
                contextualMoreButton.setVisibility(View.GONE);
            }

            gingerEditText.setFocusable(true);
            gingerEditText.setFocusableInTouchMode(true);

            createSynResultsViews(lastResult, false);
        }
    }

    public void setSynonyms(SynonymResponse synonyms) {
        this.synonyms = synonyms;
        showSmallPanel = true;
        // When the fragment is not visible, the stored response is shown later by onResume.
        if (isVisible()) {
            showSynonyms(this.synonyms);
        }
    }

    /**
     * Only returns to compact mode; nothing is redrawn until the next showSynonyms call.
     */
    public void reset() {
        showSmallPanel = true;
    }
}
