/*
 * Hosts Android app widgets in a keyboard panel as a vertical list, with a trailing card that
 * launches a widget-configuration activity and swipe-to-remove on widget rows. Widget ids come
 * from Pref into widgetIdList, which the inner WidgetAdapter binds row by row, creating host views
 * through the shared AppWidgetHost and caching them by position. Heap use is sampled at the end of
 * onCreate; each new host view or removal rechecks growth since then and blocks adding once it
 * reaches a fifth of the maximum heap. onStart and onStop toggle the host's listening, which is
 * skipped until onCreate has created the host.
 */
package com.evvofen.widget.panel;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.panel.Panel;

import java.util.List;

import org.draterio.pckeyboard.R;

public class WidgetPanel extends Panel implements View.OnClickListener {

	/**
	 * Host id given to AppWidgetHost; removeWidget deletes widget ids from this host.
	 */
	private static final int APPWIDGET_HOST_ID = 2222;
	private AppWidgetManager mAppWidgetManager;
	private AppWidgetHost mAppWidgetHost;
	private RecyclerView iWidgetList;
	private WidgetAdapter iWidgetAdapter;
	private List<String> widgetIdList;
	private RelativeLayout mPanel;

	/**
	 * Baseline heap use taken in onCreate; checkConsumedMemory measures growth against it.
	 */
	private long iInitialOccupiedMem;
	private long iMaxMemForWidgets;
	/**
	 * Starts true, so adding is allowed until a check sees growth reach the limit.
	 */
	private boolean iAllowAddNewWidgets = true;

	public WidgetPanel(Context c) {
		super(c);
	}

	@Override
	public View onCreate(Bundle savedInstanceState) {
		mPanel = (RelativeLayout) getLayoutInflater().inflate(R.layout.speed_dial_widget, null);
		mAppWidgetManager = AppWidgetManager.getInstance(iContext.getApplicationContext());
		mAppWidgetHost = new AppWidgetHost(iContext.getApplicationContext(), APPWIDGET_HOST_ID);
		iWidgetList = (RecyclerView) mPanel.findViewById(R.id.recycler_view_widget_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(iContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		iWidgetList.setLayoutManager(layoutManager);
		new ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(iWidgetList);
		addExistingWidgets();
		// Requests a collection before the baseline is measured, so less garbage is counted in it.
		System.gc();
		// Widgets may take up to a fifth of the heap on top of what is used now
		iMaxMemForWidgets = (Runtime.getRuntime().maxMemory() / 5);
		iInitialOccupiedMem = getOccupiedMem();
		return mPanel;
	}

	/**
	 * Used heap is allocated minus free; e.g. 64 MB total with 20 MB free gives 44 MB.
	 */
	private long getOccupiedMem() {
		Runtime rt = Runtime.getRuntime();
		return rt.totalMemory() - rt.freeMemory();
	}

	/**
	 * The flag flips both ways: with a 256 MB max heap the limit is 51.2 MB, so 60 MB of growth
	 * blocks adding, and a later check below 51.2 MB allows it again.
	 */
	private void checkConsumedMemory() {
		if (getOccupiedMem() - iInitialOccupiedMem >= iMaxMemForWidgets) {
			iAllowAddNewWidgets = false;
		} else {
			iAllowAddNewWidgets = true;
		}
	}

	/**
	 * Re-reads ids from Pref; an existing adapter is reused, but setItems drops all cached host
	 * views so they are created anew on the next bind.
	 */
	public void addExistingWidgets() {
		widgetIdList = Pref.getPref().getWidgetId(iContext.getApplicationContext());
		if (iWidgetAdapter == null) {
			iWidgetAdapter = new WidgetAdapter(widgetIdList, R.layout.widget_item, mAppWidgetManager, mAppWidgetHost, iContext, mPanel);
		} else {
			iWidgetAdapter.setItems(widgetIdList);
		}
		iWidgetList.setAdapter(iWidgetAdapter);
	}

	/**
	 * When the memory check has blocked adding, only a toast is shown; FLAG_ACTIVITY_NEW_TASK lets
	 * startActivity work when the context is not an Activity.
	 */
	private void addWidget(Context context) {
		if (!iAllowAddNewWidgets) {
			Toast.makeText(iContext, "Remove some widgets to add new", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent("com.evvofen.android.keyboard.CONFIGURE_WIDGET_JB");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Pref is updated before the id is parsed, so a non-numeric id throws NumberFormatException
	 * after it has already left Pref. The result is always true.
	 */
	private boolean removeWidget(String id) {
		Pref.getPref().removeWidgetId(iContext, id);
		mAppWidgetHost.deleteAppWidgetId(Integer.valueOf(id));
		checkConsumedMemory();
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onStart() {
		if (mAppWidgetHost != null)
			mAppWidgetHost.startListening();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStop() {
		if (mAppWidgetHost != null)
			mAppWidgetHost.stopListening();
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onLoadState(Bundle state) {
	}

	@Override
	public void onSaveState(Bundle state) {
	}

	/**
	 * Rows 0 to n-1 show widgets and row n shows the add card; iWidgets caches one host view per
	 * widget row, indexed by position.
	 */
	public class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.ViewHolder> {
		private List<String> items;
		private int itemLayout;
		private AppWidgetManager mAppWidgetManager;
		private AppWidgetHost mAppWidgetHost;
		private Context iContext;
		private AppWidgetHostView[] iWidgets;
		private RelativeLayout mPanel;

		public WidgetAdapter(List<String> items, int itemLayout, AppWidgetManager appWidgetManager, AppWidgetHost appWidgetHost,
				Context context, RelativeLayout panel) {
			this.items = items;
			this.itemLayout = itemLayout;
			this.mAppWidgetManager = appWidgetManager;
			this.mAppWidgetHost = appWidgetHost;
			this.iContext = context;
			// A null list gives an empty cache and a single add-card row.
			this.iWidgets = new AppWidgetHostView[items == null ? 0 : items.size()];
			this.mPanel = panel;
		}

		/**
		 * Requires a non-null list, since its size sizes the new cache.
		 */
		public void setItems(List<String> items) {
			this.items = items;
			this.iWidgets = new AppWidgetHostView[items.size()];
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
			ViewHolder vh = new ViewHolder(v);
			return vh;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			holder.pos = position;
			if (items != null && position < items.size()) {
				// Holders are recycled, so a holder that last showed the add card must lose its
				// click listener.
				holder.cardView.setOnClickListener(null);
				holder.widgetAddCard.setVisibility(View.GONE);
				holder.widgetContainerCard.setVisibility(View.VISIBLE);
				holder.id_2 = items.get(position);
				int id = Integer.valueOf(holder.id_2);
				AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(id);
				AppWidgetHostView hostView = iWidgets[position];
				if (hostView == null) {
					hostView = mAppWidgetHost.createView(iContext.getApplicationContext(), id, appWidgetInfo);
					iWidgets[position] = hostView;
					// Each newly created host view rechecks memory, so adding gets blocked as
					// widgets bind.
					checkConsumedMemory();
				} else {
					// A view can have only one parent, so a cached view is detached from its
					// earlier container before being added again; removeAllViews empties that
					// whole container.
					RelativeLayout existingParent = (RelativeLayout) hostView.getParent();
					if (existingParent != null) {
						existingParent.removeAllViews();
					}
				}
				// WRAP_CONTENT unless the widget resizes vertically and the panel has been laid
				// out; then the larger of minHeight and panel height, e.g. 300 vs 500 gives 500.
				int panelHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
				if (appWidgetInfo != null && (appWidgetInfo.resizeMode == AppWidgetProviderInfo.RESIZE_VERTICAL || appWidgetInfo.resizeMode == AppWidgetProviderInfo.RESIZE_BOTH) && mPanel.getHeight() > 0) {
					panelHeight = (appWidgetInfo.minHeight > mPanel.getHeight()) ? appWidgetInfo.minHeight : mPanel.getHeight();
				}

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
				// A recycled container may still hold another widget's view.
				holder.widgetContainerCard.removeAllViews();
				holder.widgetContainerCard.addView(hostView, layoutParams);
			} else {
				// Clearing the id keeps a later swipe from acting on a stale widget.
				holder.id_2 = null;
				holder.widgetAddCard.setVisibility(View.VISIBLE);
				holder.widgetContainerCard.setVisibility(View.GONE);
				holder.cardView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						addWidget(iContext);
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			// One extra row for the add card; e.g. 3 ids give 4 rows.
			return items != null ? items.size() + 1 : 1;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public String id_2;
			public CardView cardView;
			public RelativeLayout widgetContainerCard;
			public LinearLayout widgetAddCard;
			public int pos;

			public ViewHolder(View v) {
				super(v);
				cardView = (CardView) v;
				widgetContainerCard = (RelativeLayout) v.findViewById(R.id.widget_container_card);
				widgetAddCard = (LinearLayout) v.findViewById(R.id.add_widget_card);
			}
		}
	}

	/**
	 * Swipes in either horizontal direction remove a widget; dragging is disabled because onMove
	 * returns false.
	 */
	ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
			return false;
		}

		@Override
		public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			WidgetAdapter.ViewHolder myViewHolder = (WidgetAdapter.ViewHolder) viewHolder;
			// The add card opts out of swiping by allowing no directions.
			if(myViewHolder.widgetAddCard.getVisibility() == View.VISIBLE){
				return 0;
			} else {
				return super.getSwipeDirs(recyclerView, viewHolder);
			}
		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
			WidgetAdapter.ViewHolder myViewHolder = (WidgetAdapter.ViewHolder) viewHolder;
			if(myViewHolder.widgetAddCard.getVisibility() == View.VISIBLE){
				return;
			}

			// The id recorded at bind time identifies which widget this swipe removes; the row is
			// taken from the holder's current adapter position.
			removeWidget(myViewHolder.id_2);
			// Removes by value from the same list the adapter holds; setItems then clears the view
			// cache before the removal is announced at the holder's current position.
			widgetIdList.remove(myViewHolder.id_2);
			iWidgetAdapter.setItems(widgetIdList);
			iWidgetAdapter.notifyItemRemoved(myViewHolder.getAdapterPosition());
		}

	};
}
