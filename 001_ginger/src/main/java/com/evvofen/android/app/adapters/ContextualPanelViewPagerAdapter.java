/*
 * Supplies a ViewPager2 with two pages: a synonyms fragment at position 0 and a definitions
 * fragment at every other position. Both fragments are built once in the constructor and receive
 * the same GingerEditText as a parcelable argument. The getters return the same instances that
 * createFragment hands to the pager, so callers can reach those fragments directly.
 */
package com.evvofen.android.app.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evvofen.android.app.fragments.ContextualPanelDefinitionsFragment;
import com.evvofen.android.app.fragments.ContextualPanelSynonmsFragment;
import com.evvofen.android.app.ui.GingerEditText;

public class ContextualPanelViewPagerAdapter extends FragmentStateAdapter {

    private GingerEditText gingerEditText;
    /**
     * Bundle key under which each fragment receives the edit text in its arguments.
     */
    public static final String GINGER_EDIT_TEXT = "GINGER_EDIT_TEXT";
    private ContextualPanelSynonmsFragment contextualPanelSynonmsFragment;
    private ContextualPanelDefinitionsFragment contextualPanelDefinitionsFragment;

    public ContextualPanelViewPagerAdapter(@NonNull FragmentActivity fragmentActivity,GingerEditText gingerEditText) {
        super(fragmentActivity);
        this.gingerEditText = gingerEditText;
        contextualPanelSynonmsFragment = new ContextualPanelSynonmsFragment();
        contextualPanelDefinitionsFragment = new ContextualPanelDefinitionsFragment();
    }

    @NonNull
    @Override
    public Fragment createFragment(int pos) {
        // Any position other than 0 falls through to the definitions page; getItemCount limits
        // positions to 0 and 1.
        if (pos == 0) {
            // Synonyms fragment
            Bundle bundle = new Bundle();
            bundle.putParcelable(GINGER_EDIT_TEXT,gingerEditText);
            // Each call replaces the fragment's arguments with a fresh bundle and returns the same
            // instance rather than a new fragment.
            contextualPanelSynonmsFragment.setArguments(bundle);
            return contextualPanelSynonmsFragment;
        }
        // Definitions fragment
        Bundle bundle = new Bundle();
        bundle.putParcelable(GINGER_EDIT_TEXT,gingerEditText);
        contextualPanelDefinitionsFragment.setArguments(bundle);
        return contextualPanelDefinitionsFragment;
    }

    public ContextualPanelSynonmsFragment getSynonmsFragment() {
        return contextualPanelSynonmsFragment;
    }

    public ContextualPanelDefinitionsFragment getDefinitionsFragment() {
        return contextualPanelDefinitionsFragment;
    }

    @Override
    public int getItemCount() {
        // Fixed at two to match the two branches of createFragment.
        return 2;
    }
}
