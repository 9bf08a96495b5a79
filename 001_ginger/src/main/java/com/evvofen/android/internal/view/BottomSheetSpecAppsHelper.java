/*
 * Chooser sheet for completing an action with one of several apps. Apps are sorted promoted-first.
 * A tap selects and highlights a row and swaps the buttons: installed apps get JUST ONCE and
 * ALWAYS, others get GET APP. A button press reports appChosen or onGetAppChosen to the
 * AppChooserListener and clears mIsCancelled before dismissing. As a result, only dismissals
 * without a button press reach onCancel.
 */
package com.evvofen.android.internal.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.view.BottomSheetUniversal.BottomSheetAdapter;
import com.evvofen.android.internal.view.ab.AppChooserListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BottomSheetSpecAppsHelper extends AbsBottomSheetHelper {
	private ArrayList<AppItem> mApps;
	private AppChooserListener mAppChooserListener;
	/**
	 * Set true by show and false by onButtonClick; onDismiss reports a cancel only while it is
	 * true.
	 */
	private boolean mIsCancelled;

	public BottomSheetSpecAppsHelper(final Context context, final ArrayList<AppItem> apps, AppChooserListener appChooserListener, IBinder token) {

		super(context, "Complete action using", apps, "JUST ONCE", "ALWAYS", "GET APP");
		// The adapter already holds this same list object, so it sees the sorted order.
		// Collections.sort is stable, so promoted apps move to the front while each group keeps
		// its input order. The caller's list is reordered in place.
		Collections.sort(apps, new Comparator<AppItem>() {
			public int compare(AppItem lhs, AppItem rhs) {
				if (lhs.mIsPromoted == rhs.mIsPromoted) {
					return 0;
				}
				if (lhs.mIsPromoted) {
					return -1;
				}
				return 1;
			}
		});
		mApps = apps;
		mAppChooserListener = appChooserListener;
		// Initial button state before any row is chosen; onItemClick replaces it for each
		// selection.
		getBottomSheet().setupButton(0, false);
		getBottomSheet().setupButton(1, false);
		getBottomSheet().removeButton(2);

		// Attaches the dialog window to the token and makes it not focusable. Unlike the share
		// sheet, rows keep the adapter's default click handling.
		if (token != null) {
			Window dialogWindow = this.getBottomSheet().getWindow();
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			p.token = token;
			dialogWindow.setAttributes(p);
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	@Override
	public void show() {
		super.show();
		// Set after showing, so any dismissal counts as a cancel until a button press clears it.
		mIsCancelled = true;
	}

	@Override
	protected void onItemClick(int itemId) {

		BottomSheetAdapter adapter = getAdapter();
		BottomSheetUniversal sheet = getBottomSheet();
		// Re-rendering highlights the new row.
		adapter.setSelectedItem(itemId);
		adapter.notifyDataSetChanged();

		// itemId indexes the same sorted list the adapter renders. For example, tapping an app
		// whose mIsInstalled is false leaves only GET APP.
		if (!mApps.get(itemId).mIsInstalled) {
			sheet.setupButton(2, true);
			sheet.removeButton(0);
			sheet.removeButton(1);
		} else {
			sheet.removeButton(2);
			sheet.setupButton(0, true);
			sheet.setupButton(1, true);
		}
	}

	@Override
	protected void onButtonClick(int btnId) {
		int selectedItem = getAdapter().getSelectedItem();
		// Without a selection or a listener, nothing is reported, but the sheet still dismisses as
		// a non-cancel.
		if (selectedItem != -1 && mAppChooserListener != null) {
			AppItem item = mApps.get(selectedItem);
			switch (btnId) {
			// Button ids follow the constructor's label order: 0 is JUST ONCE (false), 1 is ALWAYS
			// (true), 2 is GET APP.
			case 0:
				mAppChooserListener.appChosen(item.mAppName, item.mPackageName, false);
				break;
			case 1:
				mAppChooserListener.appChosen(item.mAppName, item.mPackageName, true);
				break;
			case 2:
				mAppChooserListener.onGetAppChosen(item.mAppName, item.mPackageName);
				break;
			}
		}

		// Cleared before dismiss() so the resulting onDismiss returns before calling onCancel.
		mIsCancelled = false;
		dismiss();

	}

	@Override
	protected void onDismiss() {
		if (!mIsCancelled) {
			return;
		}
		// The names stay null when nothing is selected, so onCancel then receives two nulls.
		String appName = null;
		String packageName = null;
		int selectedItem = (getAdapter().getSelectedItem());
		if (mAppChooserListener != null) {
			if (selectedItem != -1) {
				AppItem item = mApps.get(selectedItem);
				appName = item.mAppName;
				packageName = item.mPackageName;
			}

			mAppChooserListener.onCancel(appName, packageName);
		}
	}

	@Override
	protected BottomSheetAdapter createAdapter(ArrayList<?> items) {

		// The cast relies on the constructor accepting only AppItem lists. This runs inside the
		// superclass constructor, before the list is sorted.
		return new SpecialAppsAdapter((ArrayList<AppItem>) items, getContext());
	}

	private class SpecialAppsAdapter extends BottomSheetAdapter {
		private ArrayList<AppItem> mApps;
		private Context mContext;
		private LayoutInflater mInflator;

		public SpecialAppsAdapter(ArrayList<AppItem> apps, Context context) {
			super(context);
			mApps = apps;
			mContext = context;
			mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mApps.size();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				view = mInflator.inflate(R.layout.app_item_layout, null);
			}

			TextView title = (TextView) view.findViewById(R.id.title);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);

			// The selected row gets the darker grey background; every other row is reset, because
			// views are recycled.
			if (isSelected(position)) {
				view.setBackgroundColor(0xffbebebe);
			} else {
				view.setBackgroundColor(0xffFAFAFA);
			}

			String appActivity = mApps.get(position).mAppName;
			Drawable app = mApps.get(position).mAppIcon;
			title.setText(appActivity);
			icon.setImageDrawable(app);

			// Unconditional show or hide on each bind, so a recycled row never keeps the previous
			// item's icon state.
			ImageView downloadIcon = (ImageView) view.findViewById(R.id.download_play_icon);
			if (!mApps.get(position).mIsInstalled) {
				downloadIcon.setVisibility(View.VISIBLE);
			} else {
				downloadIcon.setVisibility(View.GONE);
			}

			// The certified_label view follows mIsCertified, not mIsPromoted.
			ImageView promotedLabel = (ImageView) view.findViewById(R.id.certified_label);
			if (!mApps.get(position).mIsCertified) {
				promotedLabel.setVisibility(View.GONE);
			} else {
				promotedLabel.setVisibility(View.VISIBLE);
			}

			return view;
		}

		@Override
		public int getListHeight(DisplayMetrics display) {
			int buttonHeightDp = 48;
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, display) * getCount();
		}

		@Override
		public int getTwoItemsHeight(DisplayMetrics display) {
			float buttonHeightDp = 48;
			// Two and a half rows. For example, at density 2.0: 96f × 2.5 = 240px.
			return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, display) * 2.5F);
		}
	}
}
