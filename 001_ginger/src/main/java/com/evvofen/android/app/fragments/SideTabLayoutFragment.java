/*
 * Shows the given fragments as pages of a ViewPager under a scrollable TabLayout, with tab
 * position equal to array index. A tab tap moves the pager, and swipes move the tab through
 * TabLayoutOnPageChangeListener. When a Synonyms or Dictionary tab is selected, that fragment
 * first gets the word at MainActivity's cursor. The view and pager are set up once; later
 * onCreateView calls return the reused view.
 */
package com.evvofen.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.object.SideFragmentPagerAdapter;
import com.evvofen.android.keyboard.R;
import com.google.android.material.tabs.TabLayout;

public class SideTabLayoutFragment extends BaseFragment
{
    private static final String TAG = "SideTabLayoutFragment";
    /**
     * Array order defines both tab and page order. onTabSelected and scrollToFragment index into
     * it by position.
     */
    BaseFragment[] iFragmentsList;
    SideFragmentPagerAdapter iSideFragmentPagerAdapter;
    ViewPager iViewPager;

    private final MainActivity activity;
    @Override
    public int getSoftInputMode() {
        return 33;
    }

    public SideTabLayoutFragment(MainActivity pMainActivity, BaseFragment[] pFragmentsList)
    {
        super(pMainActivity);
        activity = pMainActivity;
        iFragmentsList = pFragmentsList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

        // A non-null reused view is returned as is, skipping inflation and initTabLayout, so the
        // adapter and listeners are not attached twice.
        View lReusedContentView = reuseContentView();
        if (lReusedContentView != null)
        {
            return lReusedContentView;
        }

        iContentView = inflater.inflate(R.layout.fragment_side_tablayout, container, false);
        initTabLayout();
        return iContentView;
    }

    private void initTabLayout(){
        // The child fragment manager keeps the pages owned by this fragment rather than by the
        // activity.
        iSideFragmentPagerAdapter = new SideFragmentPagerAdapter(getChildFragmentManager(), iFragmentsList);

        iViewPager = (ViewPager) findViewById(R.id.side_viewpager);
        iViewPager.setAdapter(iSideFragmentPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabTextColors(getResources().getColor(R.color.primary_color_disabled),
                getResources().getColor(R.color.primary_color));

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);


        // Tabs are created from the adapter's page titles here, once; the tab count follows the
        // adapter as it is now.
        tabLayout.setTabsFromPagerAdapter(iViewPager.getAdapter());
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getToolName(tab.getText(), tab.getPosition());

                // An exception while fetching or loading the cursor word is swallowed, so the page
                // switch below still happens.
                try{
                    BaseFragment lCorrespondingFragment = iFragmentsList[tab.getPosition()];
                    if (lCorrespondingFragment instanceof SynonymsFragment || lCorrespondingFragment instanceof DictionaryFragment)
                        lCorrespondingFragment.loadTextFromWritePage(getMainActivity().getWordByCurrentCursorPosition());
                } catch (Exception e) {
                }

                iViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        iViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    // FIXME: handle a fixed and dynamic name per each fragment, so it won't break if new fragment added.
    private String getToolName(CharSequence pFragmentName, int pPosition){
        // Positions 0 to 3 get fixed names. Any other position returns the tab text cast to
        // String; for example, position 4 returns that tab's title.
        String lRet = null;
        if (pPosition == 0){
            lRet = "Favorites";
        }else if (pPosition == 1){
            lRet = "Translation";
        }else if (pPosition == 2){
            lRet = "WordDefinitions";
        }else if (pPosition == 3){
            lRet = "Synonyms";
        }else{
            lRet = (String) pFragmentName;
        }

        return lRet;
    }

    @Override
    public void onViewCreated(View pView, Bundle pSavedInstanceState)
    {
        super.onViewCreated(pView, pSavedInstanceState);
    }

    public void scrollToFragment(BaseFragment pFragment)
    {
        // Fragments are matched by getFragmentName, not by reference. If none matches, the index
        // stays 0 and the pager goes to the first page; a match at i = 2 scrolls smoothly to page
        // 2.
        int lFragmentIdx = 0;
        for (int i = 0; i < iFragmentsList.length; i++)
        {
            if (iFragmentsList[i].getFragmentName().equals(pFragment.getFragmentName()))
            {
                lFragmentIdx = i;
                break;
            }
        }
        // iViewPager stays null until initTabLayout runs, so calls made before the view exists do
        // nothing.
        if (iViewPager != null)
            iViewPager.setCurrentItem(lFragmentIdx, true);
    }
}
