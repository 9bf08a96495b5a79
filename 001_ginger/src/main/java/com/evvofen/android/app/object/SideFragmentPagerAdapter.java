/*
 * Serves a fixed array of fragments to a view pager. The page count is the array length, each
 * position returns the fragment at that index, and each tab title is that fragment's name in upper
 * case.
 */
package com.evvofen.android.app.object;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvofen.android.app.fragments.BaseFragment;

public class SideFragmentPagerAdapter extends FragmentPagerAdapter
{
	 /**
	  * Holds the caller's array itself, not a copy; positions index straight into it.
	  */
	 BaseFragment[] mFragmentsList;

	 public SideFragmentPagerAdapter(FragmentManager fm, BaseFragment[] fragsList) 
	 {
		 super(fm);
		 this.mFragmentsList = fragsList;
	 }

	 @Override
	 public Fragment getItem(int position) 
	 {
		 return mFragmentsList[position];
	 }

	 @Override
	 public int getCount() 
	 {
		 return mFragmentsList.length;
	 }

	 @Override
	 public CharSequence getPageTitle(int position) 
	 {
		 // toUpperCase uses the default locale, so titles can differ between device languages.
		 return mFragmentsList[position].getFragmentName().toUpperCase();
	 }
}
