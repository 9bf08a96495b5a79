package com.evvofen.android.internal.panel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A class that wrap a simple ListView, its intent is to remove the doubling writing for ListView adapter.
 * This class will write the adapter for the ListView and will call the methods:
 * 		- getCount:								Return the number of objects in this ListView.
 * 		- getViewItem:							Return a view for the current object.
 * 		- releaseViewItem:						Respond the releasing of the current object from the ListView.
 * 		- getViewTypeCount & getItemViewType:	Return the types counts that this ListView can receive and which type is it.
 * 
 * In addition, this class implements the ListView.OnItemClickListener specified in: onItemClick(...)
 */
public abstract class ListViewPanel extends Panel{

	private ListAdapter iListAdapter;
	protected ArrayList<?> iItems = new ArrayList<Object>();
	protected ListView iListView;

	public ListViewPanel(Context aContext) {
		super(aContext);
	}

	/**
	 * Adapter that forwards to the panel's own getCount, getViewItem and view-type methods, so
	 * subclasses never write an adapter.
	 */
	class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ListViewPanel.this.getCount();
		}

		@Override
		public Object getItem(int pos) {
			return iItems.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// The row id is the position itself, so ids are not stable across data changes.
			return pos;
		}

		@Override
		public View getView(int pos, View createdView, ViewGroup container) {
			return getViewItem(createdView, iItems.get(pos), pos);
		}

		public int getViewTypeCount() {
			return ListViewPanel.this.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return ListViewPanel.this.getItemViewType(position);
		}
	}
	
	protected abstract View getViewItem(View aConvertView, Object aItem, int aListItemPosition);
	protected abstract void releaseViewItem(View aView);

	/**
	 * 
	 * @return The expected number of object in the list
	 */
	protected int getCount() {
		// Until the panel is resumed the adapter reports an empty list, so the ListView shows
		// nothing before onResume and after onPause even when iItems holds data.
		if(!isResumed())
			return 0;
		return iItems.size();
	}

	/**
	 * Notifies the observers that the data set has changed and that any views reflecting the data set should refresh itself.
	 */
	protected void notifyDataSetChanged() {
		// Read into a local because iListAdapter stays null until onCreate; a call before that
		// does nothing.
		ListAdapter la = iListAdapter;
		if(la != null) {
			la.notifyDataSetChanged();
		}
	}

	protected int getViewTypeCount() {
		return 1;
	}
	
	protected int getItemViewType(int aPosition) {
		return 0;
	}

	protected View getHeaderView() {
		return null;
	}

	public void setItems(ArrayList<?> aItems) {
		// The list is held by reference, not copied; a change made to it later shows only after
		// notifyDataSetChanged.
		iItems = aItems;
		notifyDataSetChanged();
	}

	public ArrayList<?> getItems() {
		return iItems;
	}

	@Override
	public void onDestroy() {
		// Only clears the view reference; doDestroy clears it again after this returns.
		iView = null;
	}

	@Override
	public void onLoadState(Bundle aSavedInstanceState) {
	}

	@Override
	public void onSaveState(Bundle aSavedInstanceState) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	       // Entering the resumed state makes getCount return the real size, so the adapter must
	       // be told to reload.
	       notifyDataSetChanged();
	}

	@Override
	public void onPause() {
	  // doPause has already dropped the state below resumed, so this refresh makes the list show
	  // as empty.
	  notifyDataSetChanged();
	}

	@Override
	public void onStop() {
	}

	@Override
	public View onCreate(Bundle aSavedInstanceState) {
		iListView = new ListView(iContext);
		iListView.setCacheColorHint(0);
		// Rows that go to the scrap heap are handed to releaseViewItem so subclasses can free what
		// a row holds before it is reused.
		iListView.setRecyclerListener(new AbsListView.RecyclerListener(){
			@Override
			public void onMovedToScrapHeap(View aView) {
				releaseViewItem(aView);
			}
		});
		iListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> aAdapterView, View aView, int aPosition, long aId) {
				ListViewPanel.this.onItemClick(aAdapterView, aView, aPosition, aId);
				
			}
			
		});
		// Any header is added before setAdapter, so header and list are set up together;
		// getHeaderView returns null by default, which means no header.
		View hv = getHeaderView();
		if(hv != null) {
			iListView.addHeaderView(hv);
		}
		iListAdapter = new ListAdapter();

		iListView.setAdapter(iListAdapter);

		return iListView;
	}

	/**
	 * Override this to respond how to click this list item.
	 * @param aAdapterView	The AdapterView where the click happened.
	 * @param aView			The view within the AdapterView that was clicked
	 * @param aPosition		The position of the view in the adapter.
	 * @param aId			The row id of the item that was clicked.
	 */
	protected void onItemClick(AdapterView<?> aAdapterView, View aView, int aPosition, long aId) {
		
	}
}
