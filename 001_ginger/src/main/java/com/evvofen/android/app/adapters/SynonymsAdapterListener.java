/*
 * Callbacks SynonymsAdapter fires when synonym, antonyms-row or word rows are tapped.
 */
package com.evvofen.android.app.adapters;

import android.view.View;

public interface SynonymsAdapterListener {
    void onItemClicked(SynonymsAdapterItemModel item, View v);
    void antonymsTapped(int position);
    void wordTapped(String word);
}
