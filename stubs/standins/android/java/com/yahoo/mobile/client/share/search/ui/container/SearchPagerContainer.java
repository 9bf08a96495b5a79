// Stand-in for the Yahoo Search SDK's pager of search verticals: one page for each vertical's
// arguments, the page's class named in them ("vertical_class"), made with those arguments.
package com.yahoo.mobile.client.share.search.ui.container;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.yahoo.mobile.client.share.search.exceptions.SearchContainerException;
import com.yahoo.mobile.client.share.search.interfaces.ISearchViewHolder;
import com.yahoo.mobile.client.share.search.ui.contentfragment.SearchResultFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerContainer {
    public static final String VERTICAL_CLASS = "vertical_class";

    public static class PagerAdapter {
        private final List<SearchResultFragment> fragments = new ArrayList<SearchResultFragment>();

        public List<SearchResultFragment> getFragmentList() {
            return fragments;
        }
    }

    protected final PagerAdapter pagerAdapter = new PagerAdapter();
    protected int currentIndex;

    public SearchPagerContainer(Context context, Bundle args, FragmentManager fm, ViewGroup container,
                                ISearchViewHolder searchViewHolder, View footerView, List<Bundle> vertList,
                                int vertIndex, boolean hasSuggestionFragment) throws SearchContainerException {
        for (Bundle vertical : vertList) {
            try {
                SearchResultFragment fragment = (SearchResultFragment) fm.getFragmentFactory()
                        .instantiate(context.getClassLoader(), vertical.getString(VERTICAL_CLASS));
                fragment.setArguments(new Bundle(vertical));
                pagerAdapter.getFragmentList().add(fragment);
            } catch (RuntimeException e) {
                throw new SearchContainerException("No vertical " + vertical.getString(VERTICAL_CLASS), e);
            }
        }
        currentIndex = vertIndex;
    }
}
