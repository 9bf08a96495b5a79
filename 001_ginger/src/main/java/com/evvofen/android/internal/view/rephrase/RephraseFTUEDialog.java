/*
 * Builds the whole layout in code on each call: a vertical column of title, example sentence,
 * one-pixel separator, rephrased sentence and OK button, each coloured from resources. The dialog
 * comes back unshown, and the caller shows it.
 */
package com.evvofen.android.internal.view.rephrase;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.Pref;

/**
 * The first-time explanation of the rephrase feature: a sentence and its rephrased form; its
 * button records that the user saw it, so it is not shown again.
 */
public class RephraseFTUEDialog {

    public static Dialog build(final Context aContext) {
        final Dialog dialog = new Dialog(aContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels, e.g. 32 at density 2.0; the two sentences use half of it, 16, above and
        // below.
        int padding = Math.round(16 * aContext.getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(aContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(aContext);
        title.setText(R.string.rephrase_ftue_title);
        title.setTextColor(aContext.getResources().getColor(R.color.ginger_sdk_rephrase_ftue_example_title_text_color));
        // setTextSize without a unit argument is in sp.
        title.setTextSize(18);
        content.addView(title);

        TextView original = new TextView(aContext);
        original.setText(R.string.rephrase_ftue_example_original);
        original.setTextColor(aContext.getResources().getColor(R.color.ginger_sdk_ftue_sentence_rephraser_text_color));
        original.setPadding(0, padding / 2, 0, padding / 2);
        content.addView(original);

        View separator = new View(aContext);
        separator.setBackgroundColor(aContext.getResources().getColor(R.color.ginger_sdk_rephrase_ftue_example_seperator_color));
        // A height of 1 is in pixels, so the line stays one pixel thin at every density.
        content.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        TextView rephrased = new TextView(aContext);
        rephrased.setText(R.string.rephrase_ftue_example_rephrased);
        rephrased.setTextColor(aContext.getResources().getColor(R.color.ginger_sdk_rephrase_suggestion_text_color));
        rephrased.setPadding(0, padding / 2, 0, padding / 2);
        content.addView(rephrased);

        Button ok = new Button(aContext);
        ok.setText(R.string.rephrase_ftue_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set only here, so closing the dialog any other way, such as with the
                // back key, leaves it unset; savePreferences writes it to storage before the
                // dialog closes.
                Pref.getPref().setConfirmedFTUERephraseDialog(true);
                Pref.getPref().savePreferences(aContext);
                dialog.dismiss();
            }
        });
        content.addView(ok);

        dialog.setContentView(content);
        return dialog;
    }
}
