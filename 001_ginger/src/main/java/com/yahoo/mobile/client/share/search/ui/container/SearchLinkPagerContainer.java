package com.yahoo.mobile.client.share.search.ui.container;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.yahoo.mobile.client.share.search.exceptions.SearchContainerException;
import com.yahoo.mobile.client.share.search.interfaces.ILinkableContent;
import com.yahoo.mobile.client.share.search.interfaces.ISearchToLinkListener;
import com.yahoo.mobile.client.share.search.interfaces.ISearchViewHolder;
import com.yahoo.mobile.client.share.search.ui.contentfragment.SearchResultFragment;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ShareWebContentFragment;
import com.yahoo.mobile.client.share.search.ui.contentfragment.BaseContentFragment;

import java.util.List;

public class SearchLinkPagerContainer extends SearchPagerContainer {

    public SearchLinkPagerContainer(Context context, Bundle args, FragmentManager fm, ViewGroup container,
                                    ISearchViewHolder searchViewHolder, View footerView, List<Bundle> vertList, int vertIndex,
                                    boolean hasSuggestionFragment, boolean showCopyright, boolean enableWebPreview,
                                    boolean enableImagePreview, boolean enableLocalPreview, boolean generateCard, ISearchToLinkListener listener)
    throws SearchContainerException {
        // The loop below reads pagerAdapter's fragment list, so it depends on this superclass call
        // having filled the adapter first.
        super(context, args, fm, container, searchViewHolder, footerView, vertList, vertIndex, hasSuggestionFragment);

        for (SearchResultFragment resultFragment : pagerAdapter.getFragmentList()) {
            // A fragment that doesn't implement the interface ends the constructor with an
            // unchecked IllegalArgumentException, not the declared SearchContainerException.
            // Fragments earlier in the list have already been given the listener and flags by
            // then.
            if (!(resultFragment instanceof ILinkableContent)) {
                throw new IllegalArgumentException("Vertical : " + resultFragment.getClass() + " must implement ILinkableContent");
            }

            ((ILinkableContent) resultFragment).setSearchToLinkListener(listener);

            Bundle contentArgs = resultFragment.getArguments();
            // A fragment with no arguments gets a new Bundle attached before any flag is written,
            // so the flags go into the bundle the fragment itself holds.
            if (contentArgs == null) {
                contentArgs = new Bundle();
                resultFragment.setArguments(contentArgs);
            }

            contentArgs.putBoolean("should_enable_web_preview", enableWebPreview);
            contentArgs.putBoolean("should_enable_image_preview", enableImagePreview);
            contentArgs.putBoolean("should_enable_local_preview", enableLocalPreview);
            contentArgs.putBoolean("should_generate_card", generateCard);

            // Fragments of other types never get this key, so whatever they read for it is left
            // unset here.
            if (resultFragment instanceof ShareWebContentFragment || resultFragment instanceof BaseContentFragment) {
                contentArgs.putBoolean("should_show_copyright", showCopyright);
            }
        }
    }
}
