/*
 * Shows dictionary definitions for the first word of a definitions result, grouped by part of
 * speech with at most five numbered definitions each. Results given through setDefinitions are
 * drawn at once when the fragment is visible and are otherwise stored and drawn on the next
 * onResume. When the result has no words or no parts of speech, a no-definitions message replaces
 * the list.
 */
package com.evvofen.android.app.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.object.DefsByPos;
import com.evvofen.android.app.ui.GingerEditText;
import com.evvofen.android.app.ws.result.GetDefinitionsResult;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.keyboard.R;

public class ContextualPanelDefinitionsFragment extends Fragment {
    private Context mContext;
    private LinearLayoutCompat layoutDefResults;
    private TextView tvNoDefFound;

    /**
     * Latest result passed to setDefinitions; kept so onResume can redraw it.
     */
    private GetDefinitionsResult definitions;
    private GingerEditText gingerEditText;
    public ContextualPanelDefinitionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The edit text is read from the "GINGER_EDIT_TEXT" parcelable argument when arguments
            // exist.
            gingerEditText = getArguments().getParcelable("GINGER_EDIT_TEXT");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.contextual_panel_definitions_fragment, container, false);

        layoutDefResults = view.findViewById(R.id.layoutDefResults);
        tvNoDefFound = view.findViewById(R.id.tvNoDefFound);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws stored results that arrived before the views were ready; an analytics event is
        // recorded on every resume.
        if (definitions!=null) {
            initItemsFromRes(getContext(), definitions);
        }
        GingerAnalytics.getInstance().recordQuickSynonymsEvent("View Definitions", "");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void initItemsFromRes(Context mContext, GetDefinitionsResult definitions) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clears rows from any earlier result so repeated calls do not stack lists.
        layoutDefResults.removeAllViews();
        // Only the first word's parts of speech are checked and shown.
        if(definitions.defsByWord == null || definitions.defsByWord.length == 0 || definitions.defsByWord[0].defsByPos.length == 0) {
            tvNoDefFound.setVisibility(View.VISIBLE);
            layoutDefResults.setVisibility(View.GONE);
            return;
        }
        tvNoDefFound.setVisibility(View.GONE);
        layoutDefResults.setVisibility(View.VISIBLE);
        for (DefsByPos defsByPos: definitions.defsByWord[0].defsByPos) {
            String pos_details = defsByPos.pos;

            TextView posTV = new TextView(mContext);
            posTV.setTextColor(Color.parseColor("#1B94A6"));
            // Part-of-speech headers use 24 on tablets and 14 otherwise.
            if (AppController.getInstance().isTablet()) {
                posTV.setTextSize(24);
            }else {
                posTV.setTextSize(14);
            }
            posTV.setTypeface(null, Typeface.BOLD);
            posTV.setText(pos_details);
            layoutDefResults.addView(posTV);
            // After addView the header carries the container's default layout params, so the cast
            // holds and its margins are set in place.
            LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) posTV.getLayoutParams();
            params.setMargins(10,30,10,0);

            // Show at most five definitions per part of speech
            int loopSize = 5;
            // Caps rows per part of speech: 8 definitions give 5 rows, 3 definitions give 3.
            if(defsByPos.defs.length < loopSize) {
                loopSize = defsByPos.defs.length;
            }

            int defNumber = 1;
            for (int index = 0; index<loopSize; index++) {
                View view = inflater.inflate(R.layout.item_contextual_panel_dictionary, null, false);
                TextView defNumberTV = view.findViewById(R.id.defNumberTV);
                TextView defTextTV = view.findViewById(R.id.defTextTV);
                // Numbering restarts at 1 for each part of speech, giving "1. ", "2. " and so on.
                defNumberTV.setText(defNumber + ". ");
                defTextTV.setText(defsByPos.defs[index].def);
                defNumber++;
                LinearLayoutCompat.LayoutParams paramsDef = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsDef.setMargins(0,30,0,0);
                layoutDefResults.addView(view, paramsDef);
            }

        }
    }

    public void setDefinitions(GetDefinitionsResult definitions) {
        this.definitions = definitions;
        // When not visible the result is only stored and is drawn later by onResume.
        if (isVisible()) {
            initItemsFromRes(getContext(), this.definitions);
        }
    }

}
