/*
 * Abstract panel that lists items in a GridView built in onCreate, one column by default.
 * GridAdapter reads from iItems, which is held as an unmodifiable wrapper, and passes each cell to
 * the subclass's getViewItem; views moved to the recycler scrap heap go to releaseViewItem. The
 * inner GridViewEx tracks touch and scroll state and reports every offset change to onGridScroll.
 * It reports the first scroll direction of each drag to onScrollDownDirection or
 * onScrollUpDirection, and a downward finger travel of at least SWIPE_TO_TRIGGER_DISTANCE while
 * the grid is at the top to onSwipeDownDirection. Methods that use iGridView need onCreate to have
 * run first.
 */
package com.evvofen.android.internal.panel;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.evvofen.android.internal.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class GridViewPanel extends Panel {
	private static final String TAG = "GridViewPanel";
	private static final boolean DBG = false;
	
	private GridAdapter iGridAdapter;
	protected GridView iGridView;
	/**
	 * Shared immutable empty list; setItems stores it as is instead of wrapping it again.
	 */
	protected static List<?> EMPTY_LIST = Collections.unmodifiableList(new ArrayList<Object>(0));
	
	/**
	 * Starts empty, so getCount returns 0 before setItems is called.
	 */
	private List<?> iItems = EMPTY_LIST;
	
	protected final float SWIPE_TO_TRIGGER_DISTANCE;

	public GridViewPanel(Context aContext) {
		super(aContext);
		// Threshold for a downward swipe, 5 dp converted to pixels with Utils.getPixelsFromDps.
		SWIPE_TO_TRIGGER_DISTANCE = Utils.getPixelsFromDps(aContext, 5);
	}

	@Override
	public void onStart() {
	}

	@Override
	public View onCreate(Bundle savedInstanceState) {
		iGridView = new GridViewEx(iContext);
		iGridView.setCacheColorHint(0);
		iGridView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				releaseViewItem(view);
			}
		});
		iGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridViewPanel.this.onItemClick(parent, view, position, id);
			}
		});
		iGridAdapter = new GridAdapter();
		iGridView.setAdapter(iGridAdapter);
		
		// Single column is the default layout; subclasses can switch with setGridColumns
		// afterwards.
		setGridAsList();
		
		return iGridView;
	}
	
	protected void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {}

	public void setGridAsList() {
		iGridView.setNumColumns(1);
		iGridView.setColumnWidth(0);
	}

	public void setGridColumns(int numColumns, int columnWidth) {
		iGridView.setNumColumns(numColumns);
		iGridView.setColumnWidth(columnWidth);
	}

	public void setItems(List<?> aItems) {
		// The unmodifiableList wrapper is a view, not a copy, so later changes the caller makes to
		// aItems show through, but the grid only redraws them after another notifyDataSetChanged.
		if (aItems == EMPTY_LIST) {
			iItems = aItems;
		} else {
			iItems = Collections.unmodifiableList(aItems);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		iView = null;
	}

	@Override
	public void onResume() {
		notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		notifyDataSetChanged();
	}

	protected void notifyDataSetChanged() {
		// The adapter exists only after onCreate, so earlier calls are ignored; a list passed to
		// setItems is still stored and shown once the adapter is attached.
		if (iGridAdapter != null) {
			iGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSaveState(Bundle outState) {

	}

	@Override
	public void onLoadState(Bundle savedInstanceState) {

	}

	protected abstract void releaseViewItem(View aView);

	protected abstract View getViewItem(View aCreatedView,
			Object aItem, int aPosition);

	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return iItems.size();
		}

		@Override
		public Object getItem(int pos) {
			return iItems.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// The position serves as the id, so ids shift whenever items are inserted or removed.
			return pos;
		}

		@Override
		public View getView(int pos, View createdView, ViewGroup aContainer) {
			// createdView is a recycled view or null; the subclass decides whether to reuse it.
			return GridViewPanel.this
					.getViewItem(createdView, iItems.get(pos), pos);
		}

	}
	
	class GridViewEx extends GridView {
		
		/**
		 * dragging turns true on the first ACTION_MOVE; scrollHandled turns true once a direction
		 * callback returns true, which blocks further direction callbacks and the swipe check
		 * until the gesture ends.
		 */
		private boolean dragging;
		private boolean scrollHandled;
		private int gridScrollY;
		private float startY;

		public GridViewEx(Context context) {
			super(context);
		}
		
		public int getGridScrollY(){
			return gridScrollY;
		}
		
		/**
		 * Used as a hook: whenever the framework asks for the offset, the new value is stored and
		 * compared with the previous one.
		 */
		@Override
		public int computeVerticalScrollOffset() {
			int newScrollY = super.computeVerticalScrollOffset();
			int oldScrollY = gridScrollY;
			gridScrollY = newScrollY;
		
			onGridScroll(newScrollY, oldScrollY);
		
			if (dragging && !scrollHandled) {
				// Example: old offset 120, new 150 gives 30, so onScrollDownDirection runs; equal
				// offsets call neither callback.
				float direction = newScrollY - oldScrollY;
				if (direction > 0) {
					//scroll down
					scrollHandled = onScrollDownDirection(gridScrollY);
				} else if (direction < 0) {
					//scroll up
					scrollHandled = onScrollUpDirection(gridScrollY);
				}
			}
		
			return gridScrollY;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
		
			int action = ev.getAction();
		
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					dragging = false;
					scrollHandled = false;
					// Start point for measuring swipe distance on release.
					startY = ev.getY();
					break;
				
				case MotionEvent.ACTION_MOVE:
					dragging = true;
					break;
						
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (dragging && !scrollHandled) {
						float currentY = ev.getY();
						// Example: with a 10 px threshold, a drag from y 100 to 130 gives 30, so
						// onSwipeDownDirection(30) runs if the grid is at the top; its return
						// value is not used here.
						float direction = currentY - startY;
						
						if (direction >= SWIPE_TO_TRIGGER_DISTANCE) {
							// Top of the list means the last offset recorded by
							// computeVerticalScrollOffset is 0.
							if (getGridScrollY() == 0) {
								onSwipeDownDirection(direction);
							}
						} 
					}
					
					dragging = false;
					scrollHandled = false;
					break;
			}
		
			// Always forwarded, so normal scrolling and item clicks keep working alongside the
			// tracking.
			return super.onTouchEvent(ev);
		}
	}	//GridViewEx
	
	protected void onGridScroll(int newScrollY, int oldScrollY) {}
	protected boolean onScrollDownDirection(int gridScrollY) {
		return false;
	}
	protected boolean onScrollUpDirection(int gridScrollY) {
		return false;
	}
	protected boolean onSwipeDownDirection(float direction) {
		return false;
	}

	
}
