/*
 * Base class for list-style bottom sheets. The constructor asks the subclass for an adapter
 * through createAdapter, then builds a BottomSheetUniversal from the title, items, up to three
 * button labels and that adapter. It routes the sheet's item clicks, button clicks and dismissal
 * to the abstract onItemClick, onButtonClick and onDismiss hooks. Subclasses reach the adapter,
 * sheet and context through protected getters, and callers drive the sheet with show and dismiss.
 */
package com.evvofen.android.internal.view;

import android.content.Context;
import android.content.DialogInterface;

import com.evvofen.android.internal.view.BottomSheetUniversal.BottomSheetAdapter;
import com.evvofen.android.internal.view.BottomSheetUniversal.ButtonClickListener;
import com.evvofen.android.internal.view.BottomSheetUniversal.ItemSelectedListener;

import java.util.ArrayList;

public abstract class AbsBottomSheetHelper {
	private BottomSheetAdapter mAdapter;
	private BottomSheetUniversal mSheet;
	private ArrayList<?> mApps;
	private Context mContext;

	public AbsBottomSheetHelper(final Context context, String title, ArrayList<?> items, String button0, String button1, String button2) {
		mContext = context;
		// createAdapter runs during superclass construction, before any subclass field is
		// initialized. Implementations may rely only on the items argument and getContext, which
		// is why mContext is assigned first.
		mAdapter = createAdapter(items);
		mApps = items;
		mSheet = new BottomSheetUniversal(context, title, new ItemSelectedListener() {

			@Override
			public void itemClick(int itemId) {
				onItemClick(itemId);

			}
		}, button0, button1, button2, new ButtonClickListener() {

			@Override
			public void btnClick(int btnId) {
				onButtonClick(btnId);

			}
		}, mAdapter);
		// Forwards the sheet's dismiss event to the subclass hook.
		mSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				AbsBottomSheetHelper.this.onDismiss();
			}
		});
	}
	
	protected BottomSheetAdapter getAdapter() {
		return mAdapter;
	}

	
	protected BottomSheetUniversal getBottomSheet() {
		return mSheet;
	}

	protected abstract BottomSheetAdapter createAdapter(ArrayList<?> items);
	
	protected Context getContext() {
		return mContext;
	}

	protected abstract void onItemClick(int itemId);

	protected abstract void onButtonClick(int btnId);
	
	protected abstract void onDismiss();

	public void show() {
		mSheet.show();
	}

	public void dismiss() {
		mSheet.dismiss();
	}
}
