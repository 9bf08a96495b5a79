/*
 * Shows a share-prompt bar over the input method's candidates area, and a tap on either of its
 * buttons opens the system share chooser with a text message. show() first checks that the
 * keyboard controller exists, no correction window is up, the input window is shown and the
 * candidates area is a laid-out ViewGroup. It then hides that area's first child, adds the bar at
 * the same height, themes it and animates it in. hide() makes that child visible again and
 * detaches the bar. The show count and the time of the last tap are kept in a private
 * SharedPreferences file, loaded once in the constructor and written again after each show or tap.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.ViewUtils;

import java.util.Map;

import org.draterio.pckeyboard.R;

public class KeyboardTellAFriendBar {
	@SuppressWarnings("Convert2Lambda")
	private View.OnClickListener iOnButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			Context context = getContext();
			final String SUBJECT = context.getString(R.string.share_app_subject);
			final String MESSAGE = context.getString(R.string.share_app_meassege);

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, MESSAGE);
			intent.putExtra (Intent.EXTRA_SUBJECT, SUBJECT);
			intent.setType("text/plain");
			intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			final String LABEL = "Tell a Friend with:";
			Intent chooser = Intent.createChooser(intent, LABEL);
			chooser.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooser);
			ToastCentered.makeText(context,"Thank you for sharing us 🙏", Toast.LENGTH_SHORT).show();
			// Stores the keyboard window usage time at the moment of the tap. Any nonzero value
			// makes isTriggered() return true, and savePref writes it together with showCount.
			isTriggeredAt = KeyboardController.getKeyboardWindowUsageTime(context).getTime();
			savePref();
			sendSplunk("tellAFriendBarClicked");

			// This is the listener passed to the latest show() call. It runs only after the
			// chooser has started and the state has been saved.
			if (iButtonClickListener != null)
			{
				iButtonClickListener.run();
			}
		}
	};
	/**
	 * 4 * 60 * 60 * 1000 = 14,400,000 ms, four hours; the next constant is 10 * 60 * 1000 =
	 * 600,000 ms, ten minutes.
	 */
	public static final long START_SHOWING_TELL_A_FRIEND_BAR_AFTER = 4 * 60 * 60 * 1000;
	public static final long SHOW_TELL_A_FRIEND_BAR_ON_EACH_INTERVAL =10  * 60 * 1000;
	public static final long SHOW_MIN_TIME = 1500;
	private final Context iContext;
	private View iBarView;
	/**
	 * Wall-clock ms until which hide(true) leaves the bar in place. show() sets it to now +
	 * SHOW_MIN_TIME (1,500 ms), and hide() resets it to 0.
	 */
	private long ignoreHideDelayUntil;
	private Runnable iButtonClickListener;
	private int showCount;
	/**
	 * Usage time of the last button tap, or 0 if a button was never tapped; it is persisted under
	 * the same key name.
	 */
	private long isTriggeredAt;

	/**
	 * setTheme() refreshes these on every show, and setThemeForButton reads them.
	 */
	int iconColor;
	int textColor;
	int alphaNormal;
	int alphaPressed;
	String normalImage;
	String pressedImage;

	public KeyboardTellAFriendBar(Context aContext)
	{
		iContext = aContext;
		loadPref();
	}

	@SuppressWarnings("Convert2Lambda")
	public boolean show(InputMethodService aService, Runnable listener)
	{
		iButtonClickListener = listener;
		if ((iBarView != null) && (iBarView.isShown()))
		{
			return true;
		}

		if (iBarView != null)
		{
			hide();
		}

		if (!KeyboardController.isCreated())
		{
			return false;
		}

		if (KeyboardController.getInstance().isCorrectionWindowShown())
		{
			return false;
		}
		if (!KeyboardController.getInstance().isInputWindowShown())
		{
			return false;
		}


		View candidatesLayout = aService.getWindow().findViewById(android.R.id.candidatesArea);

		// The bar is added to the candidates area as a sibling of its first child, so the area
		// must be a visible ViewGroup.
		if ((candidatesLayout == null) || !(candidatesLayout instanceof ViewGroup) || !candidatesLayout.isShown())
		{
			return false;
		}
		ViewGroup candidatesParent = (ViewGroup) candidatesLayout;
		// the candidates area has not been laid out yet
		if (candidatesLayout.getMeasuredHeight()==0){
			return false;
		}

		// The view is inflated once and reused on later shows until onServiceDestory clears it.
		if (iBarView == null)
		{
			iBarView = createView(aService.getLayoutInflater());
		}

		setTheme();
		// The bar takes the area's measured height so it covers the first child exactly. That
		// child becomes INVISIBLE rather than GONE, which keeps its layout space.
		ViewUtils.setLayoutParams(iBarView, ViewGroup.LayoutParams.MATCH_PARENT, candidatesLayout.getMeasuredHeight());
		candidatesParent.getChildAt(0).setVisibility(View.INVISIBLE);
		candidatesParent.addView(iBarView);
		Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
		iBarView.startAnimation(animation);
		// The icon wave starts 250 ms after the slide-in. The null check covers onServiceDestory
		// clearing the view during that delay.
		iBarView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (iBarView == null)
				{
					return;
				}
				View icon = iBarView.findViewById(R.id.icon);
				startWavingAnim(icon, 2);
			}
		}, 250);
		// Each successful show increments and saves showCount and opens the minimum-time window.
		// For example, a show at t = 10,000 ms gives ignoreHideDelayUntil = 11,500.
		showCount++;
		savePref();
		ignoreHideDelayUntil = System.currentTimeMillis() + SHOW_MIN_TIME;
		return true;
	}

	/**
	 * With aForceNow false the bar is removed at once. With true it is removed only once now is
	 * past ignoreHideDelayUntil; for example, a call at 11,000 against 11,500 does nothing.
	 */
	public void hide(boolean aForceNow)
	{
		if (iBarView == null)
		{
			return;
		}
		if (!aForceNow)
		{
			hide();
		}
		else
		{
			if (ignoreHideDelayUntil < System.currentTimeMillis()){
				hide();
			}
		}
	}

	/**
	 * Makes the parent's first child visible again before detaching the bar, which relies on the
	 * bar still sitting in the parent whose first child show() hid.
	 */
	private void hide()
	{
		ignoreHideDelayUntil = 0;
		if (iBarView == null)
		{
			return;
		}
		if(iBarView.getParent() == null){
			return;
		}
		((ViewGroup) iBarView.getParent()).getChildAt(0).setVisibility(View.VISIBLE);
		ViewUtils.removeFromParent(iBarView);
		isTriggered();
	}

	private View createView(LayoutInflater aLayoutInflater)
	{
		View barView = aLayoutInflater.inflate(R.layout.layout_keyboard_tell_a_friend_bar, null);

		View buttonLeftView = barView.findViewById(R.id.btnEnjoyingGinger);
		buttonLeftView.setOnClickListener(iOnButtonClick);
		View buttonRightView = barView.findViewById(R.id.btnAction);
		buttonRightView.setOnClickListener(iOnButtonClick);

		return barView;
	}

	/**
	 * Reads colors and alphas from the selected keyboard theme, using 255 when an alpha key is
	 * missing. Only the right button gets an icon to tint.
	 */
	private void setTheme()
	{
		KBThemeProps props = getProps();

		iconColor = props.getColor("keyBottomRowTextColor");
		textColor = props.getColor("keyMainTextColor");
		alphaNormal = props.optInt("keyAlpha", 255);
		alphaPressed = props.optInt("keyPressedAlpha", 255);
		normalImage = "word_prediction_secondary_normal";
		pressedImage = "word_prediction_secondary_pressed";

		View buttonL = iBarView.findViewById(R.id.btnEnjoyingGinger);
		View buttonR = iBarView.findViewById(R.id.btnAction);
		TextView textL = iBarView.findViewById(R.id.lblEnjoyingGinger);
		ImageView imgIcon = iBarView.findViewById(R.id.icon);
		TextView textR = iBarView.findViewById(R.id.lblRight);

		setThemeForButton(props, buttonL, null, textL);
		setThemeForButton(props, buttonR, imgIcon, textR);

	}

	private void setThemeForButton(KBThemeProps aProps, View aView, ImageView aImageView,TextView aText)
	{
		if (aImageView != null){
			ViewUtils.paintImageDrawableWithColor(aImageView, iconColor);
		}

		if (aText != null)
		{
			aText.setTextColor(textColor);
		}

		if (aView != null)
		{
			Drawable statesDrawable = ViewUtils.getStatesDrawableWithAlpha(getContext(), aProps, normalImage, pressedImage, alphaNormal, alphaPressed);
			aView.setBackground(statesDrawable);
		}
	}

	private KBThemeProps getProps()
	{
		return ThemeProvider.getSelectedKeyboardThemeProps(getContext(), true);
	}

	private Context getContext()
	{
		return iContext;
	}

	public void onServiceDestory()
	{
		hide();
		iBarView = null;
	}

	@SuppressWarnings("Convert2Lambda")
	private void startWavingAnim(final View view, final int waves)
	{
		int duration = 200;
		ScaleAnimation scaleAnim = new ScaleAnimation
				(
						1f, 1.3f,
						1f, 1.3f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f
				);
		scaleAnim.setDuration(duration);
		view.startAnimation(scaleAnim);

		view.setAlpha(1);
		scaleAnim.setAnimationListener(new ViewUtils.AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation)
			{
				ScaleAnimation scaleAnim2 = new ScaleAnimation
						(
								1.3f, 1f,
								1.3f, 1f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f
						);
				scaleAnim2.setDuration(duration);
				view.startAnimation(scaleAnim2);
				scaleAnim2.setAnimationListener(new ViewUtils.AnimationEndListener() {
					@Override
					public void onAnimationEnd(Animation animation)
					{
						if (waves - 1 > 0)
						{
							startWavingAnim(view, waves - 1);
						}
					}
				});
			}
		});
	}

	/**
	 * Defaults of 0 mean no shows yet and never tapped.
	 */
	private void loadPref()
	{
		SharedPreferences pref = getPref();
		showCount = pref.getInt("showCount", 0);
		isTriggeredAt = pref.getLong("isTriggeredAt", 0);
	}

	private void savePref()
	{
		SharedPreferences pref = getPref();
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt("showCount", showCount);
		edit.putLong("isTriggeredAt", isTriggeredAt);
		// apply() writes to disk asynchronously, so saving does not block the calling thread.
		edit.apply();
	}

	private SharedPreferences getPref()
	{
		return iContext.getSharedPreferences("KeyboardTellAFriendBar", Context.MODE_PRIVATE);
	}

	public boolean isTriggered()
	{
		return isTriggeredAt != 0;
	}

	private void sendSplunk(String aType)
	{
		Map<String, String> vals = new ArrayMap<>();
		vals.put("showCount", String.valueOf(showCount));
		SplunkAlert.getInstance().sendAlert(aType, vals);
	}
}
