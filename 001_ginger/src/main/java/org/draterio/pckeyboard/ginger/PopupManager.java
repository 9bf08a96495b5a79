/*
 * Shows the rate-us and share-app prompts as system notifications on behalf of the app controller.
 * The single instance registers itself as the controller's popup handler when it is built. It then
 * relies on callers to hand it an application context and/or a keyboard context with its input
 * view, and to release them later. The keyboard context gates both prompts, and getContext picks
 * it only when no application context is set. Tapping a notification launches the package's
 * HANDLE_NOTIFICATION action with a boolean extra that names the prompt.
 */
package org.draterio.pckeyboard.ginger;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.ShowPopupsHandler;
import com.evvofen.android.internal.lib.ws.UnsWS;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.widget.dialog.share.GingerShareTextDialog;
import com.evvofen.widget.dialog.share.GingerShareTextDialogListener;

import org.draterio.pckeyboard.R;

public class PopupManager implements ShowPopupsHandler {
	
	
	/**
	 * Created lazily by the first getInstance call; the constructor also registers the handler
	 * with the controller.
	 */
	private static PopupManager sInstance;
	public static PopupManager getInstance(){
		if(sInstance == null){
			sInstance = new PopupManager();
		}
		return sInstance;
	}
	
	private Context iAppContext;
	private Context iKeyboardContext;
	private View iInputView;
	/**
	 * Only ever cancelled and cleared, by dismissPopups.
	 */
	private AlertDialog iRateUsPopup;
	
	
	private PopupManager(){
		// Register for handling of popups in app controller
		AppController.getInstance().setShowPopupsHandler(this);
	}
	
	public void initAppContext(Context aContext){
		iAppContext = aContext;
	}
	/**
	 * The input view's window token is later required by checkFieldsValidation and
	 * setDialogParams.
	 */
	public void initKeyboardContext(Context aContext,View aInputView){
		iKeyboardContext = aContext;
		iInputView = aInputView;
	}
	
	public void releaseAppContext(){
		iAppContext = null;
	}
	public void releaseKeybordContext(){
		iKeyboardContext = null;
		iInputView = null;
	}

	
	@Override
	public boolean onShowRateUsPopup() {	
		// Without a keyboard context nothing can be posted, so the controller is told the popup
		// was not shown.
		if(iKeyboardContext == null){
			return false;
		}
		showRateNotification(iKeyboardContext.getResources().getString(R.string.enjoying_ginger), iKeyboardContext.getResources().getString(R.string.give_us_5_stars), 1003);
		
		// Returns true whenever a keyboard context exists, even if showRateNotification returns
		// early because the rate bar was already triggered.
		return true;
	}
	

	private void showRateNotification(String aTitle,String aSubtitle, int aNotifyID) {
		
		if(iKeyboardContext == null) return;
		// No notification is posted once the in-keyboard rate bar reports that it was triggered.
		if (new KeyboardRateUsBar(iKeyboardContext).isTriggered()) return;
		
		NotificationManager mNotifyMgr = (NotificationManager) iKeyboardContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNotifyMgr == null) return;
		
		// Notification channels exist only from Android 8. Creating channel "100" again on each
		// call is allowed by the platform and only updates its name and description.
		if (Utils.isAndroidOreoAndAbove()) {
			NotificationChannel androidChannel = new NotificationChannel("100",
					"Ginger Local Notifications", NotificationManager.IMPORTANCE_DEFAULT);
			// Configure the notification channel.
			androidChannel.setDescription("Ginger Local Notifications");
			mNotifyMgr.createNotificationChannel(androidChannel);
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				iKeyboardContext,"100")
				.setSmallIcon(R.drawable.ic_notification_bar)
				.setLargeIcon(
						BitmapFactory.decodeResource(iKeyboardContext.getResources(), R.drawable.ic_launcher))
				.setContentTitle(aTitle).setContentText(aSubtitle)
				.setTicker(aTitle);

		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		// The LED blinks blue, on for 1000 ms and then off for 3000 ms.
		mBuilder.setLights(Color.BLUE, 1000, 3000);
		mBuilder.setAutoCancel(true);

		Intent notifyIntent = new Intent(Utils.addPackagePrefix(iKeyboardContext,  ".HANDLE_NOTIFICATION"));
		Bundle bundle = new Bundle();
		bundle.putBoolean("rate_invite", true);
		notifyIntent.putExtras(bundle);
		// Both prompts use request code 12345 with the same action, so the platform treats them as
		// one pending intent, and FLAG_UPDATE_CURRENT replaces its extras with the newest ones.
		// FLAG_IMMUTABLE is required for pending intents on Android 12 and above.
		PendingIntent resultPendingIntent = PendingIntent
				.getActivity(getContext(), 12345, notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(resultPendingIntent);

		// ID 1003 is also used by the share-app notification, so posting one replaces the other if
		// it is still showing.
		mNotifyMgr.notify(aNotifyID, mBuilder.build());
	}
	
	@Override
	public boolean onShowShareAppPopup() {
		return showShareAppPopup();
	}

	public boolean showShareAppPopup() {
		// checkFieldsValidation passes whenever an app context exists, so the keyboard context is
		// checked on its own as well.
		if(!checkFieldsValidation() || iKeyboardContext == null)//check if we have the proper context
		{
			return false;			
		}

		// The invite prompt is skipped entirely while the device is offline.
		if(!NetworkUtils.isOnline(getContext()))
		{
			return false;
		}

		showInviteFriendsNotification(iKeyboardContext.getResources().getString(R.string.invite_notification_title), iKeyboardContext.getResources().getString(R.string.invite_notification_subtitle), 1003);
		// The flag is recorded whenever this point is reached.
		Pref.getPref().setShareAppNotificationShowed(true);
		return true;
	}
	

	
	private void showInviteFriendsNotification(String aTitle,String aSubtitle, int aNotifyID) {
		
		if(iKeyboardContext == null) return;
		
		NotificationManager mNotifyMgr = (NotificationManager) iKeyboardContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNotifyMgr == null) return;
		
		if (Utils.isAndroidOreoAndAbove()) {
			NotificationChannel androidChannel = new NotificationChannel("100",
					"Ginger Local Notifications", NotificationManager.IMPORTANCE_DEFAULT);
			// Configure the notification channel.
			androidChannel.setDescription("Ginger Local Notifications");
			mNotifyMgr.createNotificationChannel(androidChannel);
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(iKeyboardContext,"100")
				.setSmallIcon(R.drawable.ic_notification_bar)
				.setLargeIcon(
						BitmapFactory.decodeResource(iKeyboardContext.getResources(), R.drawable.ic_launcher))
				.setContentTitle(aTitle).setContentText(aSubtitle)
				.setTicker(aTitle);

		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		mBuilder.setLights(Color.BLUE, 1000, 3000);
		mBuilder.setAutoCancel(true);

		Intent notifyIntent = new Intent(Utils.addPackagePrefix(iKeyboardContext,  ".HANDLE_NOTIFICATION"));
		Bundle bundle = new Bundle();
		// This extra lets the handling activity tell the share prompt apart from the rate invite.
		bundle.putBoolean("share_app", true);
		notifyIntent.putExtras(bundle);
		PendingIntent resultPendingIntent = PendingIntent
				.getActivity(getContext(), 12345, notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
		
		mBuilder.setContentIntent(resultPendingIntent);

		mNotifyMgr.notify(aNotifyID, mBuilder.build());
	}

	// Common code
	
	
	
	private void setDialogParams(Dialog aDialog){
		// Inside the keyboard service, the dialog is anchored to the input view's window token as
		// a non-focusable attached dialog at the bottom. That lets it show over the host app
		// without taking focus from the editor, and it needs iInputView to be non-null there.
		Window window = aDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.windowAnimations = R.style.PopupDialogAnimation;
		if(isInKeyboardService()){
			wlp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
			wlp.token = iInputView.getWindowToken();
			wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		wlp.dimAmount = 0.5f;
		window.setAttributes(wlp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		aDialog.setCanceledOnTouchOutside(true);
	}
	
	
	/**
	 * Returns the keyboard context only when no app context is set; otherwise it returns the app
	 * context, which is null if neither context is set.
	 */
	private Context getContext(){
		if(isInKeyboardService()){
			return iKeyboardContext;
		}
		return iAppContext;
	}
	
	private boolean isInKeyboardService(){
		if(iAppContext == null && iKeyboardContext != null){
			return true;
		}
		return false;
	}
	
	/**
	 * Always valid while an app context is set. Otherwise it needs a keyboard context, an input
	 * view, and a window token, meaning the view is attached to a window.
	 */
	private boolean checkFieldsValidation(){
		if(iAppContext == null){
			if(iKeyboardContext == null
					||iInputView == null
					|| iInputView.getWindowToken() == null
					){
				return false;
			}
		}
		return true;
	}

	public void dismissPopups() {
		GingerShareTextDialog.dismissDialogs();
		if(iRateUsPopup != null){
			// Any Throwable from cancel is swallowed, and the reference is cleared either way.
			try{
				iRateUsPopup.cancel();
			}catch(Throwable e){}
			iRateUsPopup = null;
		}
	}
	
	
	/**
	 * When text is shared, the listener tells the controller the share prompt was approved and
	 * reports the invite; choosing later does nothing.
	 */
	static GingerShareTextDialogListener shareAppListener = new GingerShareTextDialogListener(){

		@Override
		public void TextSharedViaApp(String aApp, String aTag) {
			AppController.getInstance().onShareAppPopupApproved();
			UnsWS.sendMobileInviteFriend();
		}

		@Override
		public void TextSharedViaAppLater() {
			
		}
	};
	
	
}
