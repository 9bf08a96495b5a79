/*
 * Shows "what's new" pages in a ViewPager inside a centred, dimmed dialog with a close button.
 * init inflates the layout, fills the page-layout and indicator arrays, wires the pager to its
 * adapter and this listener, and dims the window behind by 0.75. The adapter reports one page, so
 * only the first layout is inflated, and the slider indicator is hidden. When shown, the dialog
 * waits 750 ms and records in Pref that it was shown, but only if it is still showing and has not
 * been detached.
 */
package com.evvofen.android.internal.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.Pref;

public class UpgradingUsersDialog extends Dialog implements ViewPager.OnPageChangeListener, DialogInterface.OnCancelListener, DialogInterface.OnShowListener, View.OnClickListener {

	/**
	 * While true, init hides the slider indicator image.
	 */
	private static final boolean NO_PAGING = true;
	private ViewPager iPager;
	private ImagesPagerAdapter iPagerAdapter;
	/**
	 * Page layout resource ids indexed by pager position; iSliderIndicationResId holds the
	 * indicator drawable for the same positions.
	 */
	private int[] iPhotosIdsList;
	private ImageView imageSliderIndication;
	private int[] iSliderIndicationResId;
	private ImageView imageClose;
	private View iPage1View = null;
	private Context iContext;
	private boolean iDetachedFromWindow;

	public UpgradingUsersDialog(Context context, int theme) {
		super(context, theme);
		iContext = context;
		init();
	}

	public UpgradingUsersDialog(Context context) {
		super(context, R.style.DialogTheme);
		iContext = context;
		init();
	}

	public void init() {
		setContentView(R.layout.upgrading_users_dialog_pager);
		// The arrays must be filled before the adapter is set, because instantiateItem and
		// setPrimaryItem index into them.
		setPagingData();
		iPager = (ViewPager) findViewById(R.id.pager);
		imageSliderIndication = (ImageView) findViewById(R.id.imageSliderIndication);
		iPager.setOnPageChangeListener(this);
		iPagerAdapter = new ImagesPagerAdapter();
		iPager.setAdapter(iPagerAdapter);
		setOnShowListener(this);
		setOnCancelListener(this);
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.dimAmount = 0.75f;
		wlp.gravity = Gravity.CENTER;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setAttributes(wlp);
		imageClose = (ImageView) findViewById(R.id.imageClose);
		imageClose.setOnClickListener(this);
		
		if (NO_PAGING) {
			imageSliderIndication.setVisibility(View.GONE);
		}
	}

	private void setPagingData() {
		iPhotosIdsList = new int[] {
				R.layout.whats_new_page_1,
				R.layout.whats_new_page_2,
		};

		iSliderIndicationResId = new int[] {
				R.drawable.slider_indication_new_1,
				R.drawable.slider_indication_new_2,
		};
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Rounds to the nearer page: position 0 with offset 0.6 gives index 1, offset 0.4 gives
		// index 0. The index must stay inside the indicator array.
		int actualIndex = position + Math.round(positionOffset);
		imageSliderIndication.setImageResource(iSliderIndicationResId[actualIndex]);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onShow(DialogInterface dialog) {
		//mark the dialog as shown after a short delay, if it is still showing
		imageClose.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The delayed task may run after the window is gone; the flag set in
				// onDetachedFromWindow makes it do nothing then.
				if (iDetachedFromWindow) {
					return;
				}
				// Only a dialog still visible 750 ms after showing is recorded as shown, so a
				// quick dismiss leaves the preference untouched.
				if (UpgradingUsersDialog.this.isShowing()) {
					Pref.getPref().setUpgradeDialogWasShown(iContext, 13);
				}
			}
		}, 750);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		iDetachedFromWindow = true;
	}

	@Override
	public void onClick(View v) {
		if (v == imageClose) {
			dismiss();
		}
	}

	/**
	 * Inflates each page from iPhotosIdsList and uses the page view itself as the pager's key
	 * object.
	 */
	public class ImagesPagerAdapter extends PagerAdapter {

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			imageSliderIndication.setImageResource(iSliderIndicationResId[position]);
		}

		@Override
		public int getCount() {
			// One page, so only index 0 of the layout and indicator arrays is used.
			return 1;
		}

		@Override
		public boolean isViewFromObject(View aView, Object aObj) {
			return aView == aObj;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int layoutId = iPhotosIdsList[position];
			View view = inflater.inflate(layoutId, null);
			// The page view's id is set to its layout resource id.
			view.setId(layoutId);
			((ViewPager) collection).addView(view);
			// Holds the most recently inflated page, which destroyItem later makes visible.
			iPage1View = view;
			return view;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removal and the visibility change run while holding the dialog's monitor.
			synchronized (UpgradingUsersDialog.this) {
				((ViewPager) container).removeView((View) object);
				iPage1View.setVisibility(View.VISIBLE);
			}
		}
	}
}
