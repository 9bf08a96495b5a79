/*
 * Renders a flat list of SynonymsAdapterItemModel rows in a RecyclerView. getItemViewType maps
 * each model's enum type to an int view type, which picks the layout and holder class.
 * onBindViewHolder switches on the model type again and casts the holder, so both switches must
 * stay in step. Word, header and antonyms rows are set to full span, while synonym and antonym
 * rows fill single grid cells. Taps go to SynonymsAdapterListener: a single search word and each
 * antonym go to wordTapped, synonyms to onItemClicked, and the antonyms row to antonymsTapped with
 * its position.
 */
package com.evvofen.android.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evvofen.android.keyboard.R;

import java.util.ArrayList;

public class SynonymsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids derived from the model's enum in getItemViewType; the values only need to be
     * distinct.
     */
    private static final int TYPE_WORD = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_SYNONYM = 2;
    private static final int TYPE_ANTONYMS = 3;
    private static final int TYPE_ANTONYM = 4;

    private final Context context;
    /**
     * Kept as passed in, so the caller's list and this adapter share the same rows.
     */
    private final ArrayList<SynonymsAdapterItemModel> items;
    private final SynonymsAdapterListener listener;

    public SynonymsAdapter(Context context, ArrayList<SynonymsAdapterItemModel> items, SynonymsAdapterListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        switch (items.get(position).getType()) {
            case WORD:
                return TYPE_WORD;
            case HEADER:
                return TYPE_HEADER;
            case SYNONYM:
                return TYPE_SYNONYM;
            case ANTONYMS:
                return TYPE_ANTONYMS;
            case ANTONYM:
                return TYPE_ANTONYM;
        }
        // Reached only for a type matched by no case; RecyclerView's default view type is 0, the
        // same as TYPE_WORD, so such rows get the word layout.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default branch covers TYPE_WORD.
        switch (viewType) {
            case TYPE_HEADER:
                return new SynonymsAdapterHeaderItem(LayoutInflater.from(context).inflate(R.layout.list_item_synonyms_header, parent, false));
            case TYPE_SYNONYM:
                return new SynonymsAdapterSynonymItem(LayoutInflater.from(context).inflate(R.layout.list_item_synonyms_synonym, parent, false), listener);
            case TYPE_ANTONYMS:
                return new SynonymsAdapterAntonymsItem(LayoutInflater.from(context).inflate(R.layout.list_item_synonyms_antonyms, parent, false));
            case TYPE_ANTONYM:
                return new SynonymsAdapterAntonymItem(LayoutInflater.from(context).inflate(R.layout.list_item_synonyms_antonym, parent, false));
            default:
                return new SynonymsAdapterWordItem(LayoutInflater.from(context).inflate(R.layout.list_item_synonyms_word, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts hold because getItemViewType mapped the same model type to the holder class
        // created for it.
        switch (items.get(position).getType()) {
            case HEADER:
                onBindHeaderItem((SynonymsAdapterHeaderItem) holder, position);
                break;
            case SYNONYM:
                onBindSynonymItem((SynonymsAdapterSynonymItem) holder, position);
                break;
            case ANTONYMS:
                onBindAntonymsItem((SynonymsAdapterAntonymsItem) holder, position);
                break;
            case ANTONYM:
                onBindAntonymItem((SynonymsAdapterAntonymItem) holder, position);
                break;
            default:
                onBindWordItem((SynonymsAdapterWordItem) holder, position);
        }
    }

    private void onBindWordItem(SynonymsAdapterWordItem holder, int position) {
        SynonymsAdapterItemModel item = items.get(position);
        String text = item.getText().trim();
        // Only a single word can be looked up in the dictionary
        boolean isSingleWord = !text.isEmpty() && text.split("\\s+").length == 1;
        holder.setModel(item, isSingleWord);
        if (isSingleWord)
            holder.itemView.setOnClickListener(v -> listener.wordTapped(item.getText()));
        else
            holder.itemView.setOnClickListener(null);
        // The cast requires a StaggeredGridLayoutManager; full span makes the row cover every
        // column.
        StaggeredGridLayoutManager.LayoutParams params = ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams());
        params.setFullSpan(true);
    }

    private void onBindHeaderItem(SynonymsAdapterHeaderItem holder, int position) {
        holder.setModel(items.get(position));
        holder.itemView.setOnClickListener(null);
        StaggeredGridLayoutManager.LayoutParams params = ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams());
        params.setFullSpan(true);
    }

    private void onBindSynonymItem(SynonymsAdapterSynonymItem holder, int position) {
        SynonymsAdapterItemModel model = items.get(position);
        holder.setModel(model);
        // The listener receives both the model and the tapped view.
        holder.itemView.setOnClickListener(v -> listener.onItemClicked(model, v));
    }

    private void onBindAntonymsItem(SynonymsAdapterAntonymsItem holder, int position) {
        SynonymsAdapterItemModel model = items.get(position);
        holder.setModel(model);
        // The adapter position is captured at bind time and passed to antonymsTapped.
        holder.itemView.setOnClickListener(v -> listener.antonymsTapped(position));
        // An empty antonym text hides only the text view, and the header label stays visible.
        if (model.getText().isEmpty())
            holder.tvItemText.setVisibility(View.GONE);
        else
            holder.tvItemText.setVisibility(View.VISIBLE);
        StaggeredGridLayoutManager.LayoutParams params = ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams());
        params.setFullSpan(true);
    }

    private void onBindAntonymItem(SynonymsAdapterAntonymItem holder, int position) {
        SynonymsAdapterItemModel model = items.get(position);
        holder.setModel(model);
        holder.itemView.setOnClickListener(v -> listener.wordTapped(model.getText()));
    }

    static class SynonymsAdapterWordItem extends RecyclerView.ViewHolder {

        /**
         * Shown only when the word is a single token.
         */
        private final View btnGoDictionary;
        private final TextView tvItemText;

        public SynonymsAdapterWordItem(View itemView) {
            super(itemView);
            tvItemText = itemView.findViewById(R.id.tvItemText);
            btnGoDictionary = itemView.findViewById(R.id.btnGoDictionary);
        }

        public void setModel(SynonymsAdapterItemModel itemModel, boolean isSingleWord) {
            tvItemText.setText(itemModel.getText());
            if (isSingleWord)
                btnGoDictionary.setVisibility(View.VISIBLE);
            else
                btnGoDictionary.setVisibility(View.GONE);
        }
    }

    static class SynonymsAdapterSynonymItem extends RecyclerView.ViewHolder {

        private final TextView tvItemText;
        private SynonymsAdapterItemModel itemModel;
        private SynonymsAdapterListener listener;

        public SynonymsAdapterSynonymItem(View itemView, SynonymsAdapterListener listener) {
            super(itemView);
            this.listener = listener;
            tvItemText = itemView.findViewById(R.id.tvItemText);
        }

        public void setModel(SynonymsAdapterItemModel itemModel) {
            this.itemModel = itemModel;
            String text = itemModel.getText();
            // Rude and colloquial words get a "!" prefix, and only that first character is
            // colored; for a rude "damn", "!damn" has span 0 to 1 in the rude color. When both
            // flags are set, the rude color wins.
            if (itemModel.isRude() || itemModel.isColloquial())
                text = "!" + text;
            SpannableString spannableString = new SpannableString(text);
            if (itemModel.isRude())
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(tvItemText.getContext(), R.color.synonyms_text_color_rude)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            else if (itemModel.isColloquial())
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(tvItemText.getContext(), R.color.synonyms_text_color_colloquial)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            else
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(tvItemText.getContext(), R.color.synonyms_text_color)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvItemText.setText(spannableString);
        }
    }

    static class SynonymsAdapterHeaderItem extends RecyclerView.ViewHolder {

        private final TextView tvItemText;

        public SynonymsAdapterHeaderItem(View itemView) {
            super(itemView);
            tvItemText = itemView.findViewById(R.id.tvItemText);
        }

        public void setModel(SynonymsAdapterItemModel itemModel) {
            tvItemText.setText(itemModel.getText());
        }
    }

    static class SynonymsAdapterAntonymsItem extends RecyclerView.ViewHolder {

        private final TextView tvItemText;

        private final TextView tvItemTextHeader;

        public SynonymsAdapterAntonymsItem(View itemView) {
            super(itemView);
            tvItemText = itemView.findViewById(R.id.tvItemText);
            tvItemTextHeader = itemView.findViewById(R.id.tvItemTextHeader);
        }

        public void setModel(SynonymsAdapterItemModel itemModel) {
            tvItemText.setText(itemModel.getText());

            Resources resources = itemView.getContext().getResources();
            // Header label is the localized antonyms string followed by ": ".
            String textHeader = resources.getString(R.string.KAntonyms) + ": ";
            tvItemTextHeader.setText(textHeader);
        }
    }

    static class SynonymsAdapterAntonymItem extends RecyclerView.ViewHolder {

        private final TextView tvItemText;

        public SynonymsAdapterAntonymItem(View itemView) {
            super(itemView);
            tvItemText = itemView.findViewById(R.id.tvItemText);
        }

        public void setModel(SynonymsAdapterItemModel itemModel) {
            tvItemText.setText(itemModel.getText());
        }
    }
}
