/*
 * Share-target sheet built on AbsBottomSheetHelper. Each row is either a resolved activity, shown
 * with its label and application icon, or a placeholder picked by tag for email or Facebook.
 * Tapping a row reports its index through ShareViaAppChosenListener.appSelected and dismisses the
 * sheet. The dismissal then reports dismissed with the adapter's selected index. When a window
 * token is given, the dialog attaches to that window, and each row wires its own click listener.
 */
package com.evvofen.android.internal.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.view.BottomSheetUniversal.BottomSheetAdapter;

import java.util.ArrayList;

public class BottomSheetShareHelper extends AbsBottomSheetHelper {
	private boolean mFromKeyBoard;
	private ShareViaAppChosenListener mShareViaAppChosenListener;
	public static final String EMAIL_TAG = "email";
	public static final String FACEBOOK_TAG = "facebook";

	/**
	 * A share target uses mInfo when it is non-null; otherwise mTag is matched against EMAIL_TAG
	 * or FACEBOOK_TAG.
	 */
	public static class AppShareItem {
		public String mTag;
		public ResolveInfo mInfo;

		public AppShareItem(String tag, ResolveInfo info) {
			mTag = tag;
			mInfo = info;
		}
	}

	public BottomSheetShareHelper(Context context, ArrayList<AppShareItem> items, ShareViaAppChosenListener appChosenListener, IBinder token) {
		// Passes no button labels. Choosing happens through item clicks, since onButtonClick does
		// nothing.
		super(context, "Share via", items, null, null, null);
		mShareViaAppChosenListener = appChosenListener;
		getBottomSheet().setupButton(0, false);
		mFromKeyBoard = false;
		// With a token, the dialog window is attached to it and marked not focusable.
		// mFromKeyBoard then makes getView install per-row click handlers.
		if (token != null) {
			mFromKeyBoard = true;
			Window dialogWindow = this.getBottomSheet().getWindow();
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			p.token = token;
			dialogWindow.setAttributes(p);
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		}
	}

	@Override
	protected void onItemClick(int itemId) {

		// -1 means no item. The sheet is dismissed in either case, which leads to onDismiss
		// through the dismiss listener.
		if (itemId != -1 && mShareViaAppChosenListener != null) {
			mShareViaAppChosenListener.appSelected(itemId);
		}
		dismiss();

	}

	@Override
	protected void onButtonClick(int btnId) {
	}

	@Override
	protected void onDismiss() {
		if (mShareViaAppChosenListener != null) {
			// Reports the adapter's selected index with isSelected fixed at false, whether or not
			// appSelected was called just before.
			mShareViaAppChosenListener.dismissed(getAdapter().getSelectedItem(), false);

		}
	}

	@Override
	protected BottomSheetAdapter createAdapter(ArrayList<?> items) {

		// The unchecked cast relies on the constructor accepting only AppShareItem lists. This
		// runs inside the superclass constructor, before mShareViaAppChosenListener is set.
		return new ShareViaAppAdapter((ArrayList<AppShareItem>) items, getContext());
	}

	public interface ShareViaAppChosenListener {
		public void appSelected(int itemId);

		public void dismissed(int itemId, boolean isSelected);
	}

	/**
	 * Renders AppShareItem rows, fetching labels and icons from the PackageManager on each getView
	 * call.
	 */
	private class ShareViaAppAdapter extends BottomSheetAdapter {
		private ArrayList<AppShareItem> mApps;
		private Context mContext;
		private LayoutInflater mInflator;
		private PackageManager mPackageManager;

		public ShareViaAppAdapter(ArrayList<AppShareItem> apps, Context context) {
			super(context);
			mApps = apps;
			mContext = context;
			mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mPackageManager = mContext.getPackageManager();
		}

		@Override
		public int getCount() {
			return mApps.size();
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reuses a recycled row when given one; otherwise inflates a new row without a parent.
			if (view == null) {
				view = mInflator.inflate(R.layout.app_item_share_layout, null);
			}
			TextView title = (TextView) view.findViewById(R.id.title);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);

			AppShareItem item = mApps.get(position);
			ResolveInfo info = item.mInfo;
			// The label comes from the ResolveInfo and the icon from its owning application. If
			// the package is not found, the stack trace is printed, and the title and icon stay as
			// they were in the inflated or recycled view.
			if (info != null) {
				ActivityInfo activity = info.activityInfo;
				ApplicationInfo applicationInfo = null;
				try {
					applicationInfo = mPackageManager.getApplicationInfo(activity.packageName, 0);
					CharSequence appActivity = info.loadLabel(mContext.getPackageManager());
					Drawable app = mPackageManager.getApplicationIcon(applicationInfo);

					title.setText(appActivity);
					icon.setImageDrawable(app);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} else if (item.mTag != null && item.mTag.equals(EMAIL_TAG)) {
				title.setText(mContext.getResources().getString(R.string.lbl_share_email_apps));
				icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.email_icon));
			} else if (item.mTag != null && item.mTag.equals(FACEBOOK_TAG)) {
				title.setText("Facebook");
				icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fb_icon_for_dialog));
			}
			// Stores the position in the container's tag before attaching the inherited
			// mViewsClickListener.
			if (mFromKeyBoard) {
				view.setBackgroundResource(R.drawable.app_select_buttons_background_color);
				LinearLayout containerClick = (LinearLayout) view.findViewById(R.id.container_click);
				containerClick.setTag(position);
				containerClick.setOnClickListener(mViewsClickListener);
			}
			return view;
		}

		@Override
		public int getListHeight(DisplayMetrics display) {
			int buttonHeightDp = 48;
			// Every row counts as 48dp. For example, at density 2.0 with 5 items, applyDimension
			// gives 96.0, cast to 96, times 5 = 480px.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, display) * getCount();
		}

		@Override
		public int getTwoItemsHeight(DisplayMetrics display) {
			int buttonHeightDp = 48;
			// Height of exactly two rows. For example, at density 1.5: 72px × 2 = 144px.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, display) * 2;
		}
	}
}
