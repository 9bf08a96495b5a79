/*
 * Shows a popup activity with a title, subtitle, optional image and up to two action buttons,
 * reading its data from a JSON "payload" extra or, when that extra is absent, from the query
 * string of a "dataUri" extra. onCreate fills the text fields and iButtons, setLayout applies them
 * to the views, and loadImage fetches the image in the background, whose listener shows it only
 * while the activity is alive. Each button's tag holds its link: a link containing a quoted "text"
 * key is read as JSON and opens a share sheet with the image, and any other link is opened as a
 * web URL. After either, usage events are dispatched and the popup finishes. encodeAmp and
 * decodeAmp swap '&' for a QUERY_AMP marker so values built by createStringOutOfObjects don't
 * split the query string.
 */
package com.evvofen.android.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import catalinc.games.pong.R;

import com.evvofen.android.keyboard.ui.GingerBaseActivity;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.utils.DataLoader;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.UriFromFileProvider;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.view.ShareUsingBottomSheet;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrinoRenIAMActivity extends GingerBaseActivity implements View.OnClickListener {
	private final String TAG = BrinoRenIAMActivity.class.getSimpleName();

	private TextView lblTitle;
	private TextView lblSubTitle;
	private ImageView imageReward;
	private Button btnPrimary;
	private Button btnSecondary;

	/**
	 * Filled by getDataFromPayload or getDataFromUrl before setLayout and loadImage read them.
	 */
	String title;
	String subTitle;
	String imageUrl;
	String campaignId;
	/**
	 * The shown image, kept so onDestroy can recycle it and getUri can save it as a file for
	 * sharing.
	 */
	private BitmapDrawable imageBitmap;
	private String iCampName;

	/**
	 * Set when any button label contains "share"; with openStoreOnShareClick it decides the toast
	 * shown in onDestroy.
	 */
	private boolean freeThemeWaiting = false;
	/**
	 * Defaults to true and is changed only by initStoreGetOpenFlag, from the first button's link.
	 */
	private boolean openStoreOnShareClick = true;
	private boolean sendOpenInAppMessage;
	/**
	 * Set in onDestroy so an image that finishes loading later is recycled instead of shown.
	 */
	private boolean isFinished;

	/**
	 * Holds at most two entries, primary then secondary; the secondary is added only when the
	 * primary was.
	 */
	List<ActionButton> iButtons = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.ginger_sdk_slide_down_in,
				com.evvofen.android.keyboard.R.anim.no_animation);
		setContentView(com.evvofen.android.keyboard.R.layout.touch_beam_popup_layout);
		lblTitle = (TextView)findViewById(R.id.lblTitle);
		lblSubTitle = (TextView)findViewById(com.evvofen.android.keyboard.R.id.lblSubTitle);
		imageReward = (ImageView)findViewById(com.evvofen.android.keyboard.R.id.imageReward);
		btnPrimary= (Button)findViewById(com.evvofen.android.keyboard.R.id.btnPrimary);
		btnSecondary = (Button)findViewById(com.evvofen.android.keyboard.R.id.btnSecondary);
		// Both buttons stay hidden unless setButtonTextAndData shows them for a parsed button.
		btnPrimary.setVisibility(View.GONE);
		btnSecondary.setVisibility(View.GONE);

		iCampName = getIntent().getStringExtra("campaign_name");
		if (iCampName == null) {
			iCampName = "";
		}

		// If there is no payload, try getting the data from the URL
		if (!this.getDataFromPayload()) {
			// Runs only when there is no payload; a payload that fails to parse still returns true
			// and skips this.
			this.getDataFromUrl();
		}
		// set the layout for sharing\storing the GIF
		setLayout();

		// Runs after setLayout, so imageReward already has its screen-based size when the image
		// arrives.
		loadImage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(com.evvofen.android.keyboard.R.anim.no_animation,
				R.anim.ginger_sdk_slide_up_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (freeThemeWaiting && openStoreOnShareClick) {
			ToastCentered.makeText(this, "Get your free theme in the store", Toast.LENGTH_SHORT).show();
		}

		isFinished = true;
		// The view drops its reference before the bitmap behind it is recycled.
		imageReward.setImageDrawable(null);
		imageReward = null;
		if (imageBitmap != null && !imageBitmap.getBitmap().isRecycled()) {
			imageBitmap.getBitmap().recycle();
		}

		if (!sendOpenInAppMessage) {
			sendOpenInAppMessage = true;
		}
	}

	/**
	 * set the layout for sharing\storing the GIF
	 */
	private void setLayout() {
		setImageviewSize();
		lblTitle.setText(title);
		lblSubTitle.setText(subTitle);
		btnPrimary.setOnClickListener(this);
		btnSecondary.setOnClickListener(this);

		findViewById(com.evvofen.android.keyboard.R.id.button_close_popup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish("Cancel");
			}
		});

		for (ActionButton button : iButtons) {
			setButtonTextAndData(button);
		}
	}

	/**
	 * Sizes the image to the screen width, keeping its aspect ratio.
	 */
	private void setImageviewSize() {
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		ViewGroup.LayoutParams layoutParams = imageReward.getLayoutParams();
		layoutParams.width = width;
		// Height is 0.606 of the screen width, e.g. 1080 wide gives (int)654.48 = 654.
		layoutParams.height = (int)(width*0.606);
		imageReward.setLayoutParams(layoutParams);
	}

	/**
	 * Shows the button with its text and stores its link as the tag.
	 *
	 * @param buttonView
	 */
	private void setButtonTextAndData(ActionButton buttonView) {
		String btnText = buttonView.text;
		String tag = buttonView.link;
		Button button = buttonView.button;
		button.setText(btnText);
		button.setTag(tag);
		button.setVisibility(View.VISIBLE);

		// Case-insensitive, so "Share Now" gets the share background and sets freeThemeWaiting.
		if (btnText.toLowerCase().contains("share")) {
			ViewUtils.setBackground(button, getResources().getDrawable(com.evvofen.android.keyboard.R.drawable.touch_beam_btn_share));
			freeThemeWaiting = true;
		} else if (iButtons.size() == 1 && (btnText.length() >= 8 || btnText.split(" ").length > 1)) { // single button
			// A single button with a long label is widened
			ViewGroup.LayoutParams params = button.getLayoutParams();
			// Compound assignment casts back to int, e.g. a width of 200 becomes 320.
			params.width *= 1.6;
			button.requestLayout();
		}
	}

	/**
	 * Reads the popup data from the "payload" extra.
	 *
	 * @return false if there is no payload
	 */
	private boolean getDataFromPayload() {
		String payload = getIntent().getStringExtra("payload");

		if (payload == null) {
			return false;
		}

		JSONObject payloadObj;
		try {
			// Missing keys come back from optString as an empty string. A payload that is not
			// valid JSON closes the popup.
			payloadObj = new JSONObject(payload);
			title = payloadObj.optString("title");
			subTitle = payloadObj.optString("sub_title");
			imageUrl = payloadObj.optString("image_url");
			campaignId = payloadObj.optString("campaign_id", "");
			String button0Text = payloadObj.optString("button0text");
			String button0Action = payloadObj.optString("button0action");
			String button1Text = payloadObj.optString("button1text");
			String button1Action = payloadObj.optString("button1action");

			// The secondary button needs both a label and an action, and is skipped when the
			// primary is missing.
			if (Utils.hasContent(button0Text) && Utils.hasContent(button0Action)) {
				iButtons.add(new ActionButton(button0Text, button0Action, btnPrimary));
			}
			if (!iButtons.isEmpty() && Utils.hasContent(button1Text) && Utils.hasContent(button1Action)) {
				iButtons.add(new ActionButton(button1Text, button1Action, btnSecondary));
			}
			if (iButtons.size() > 0) {
				// Only the first button's link decides whether the store opens after sharing.
				initStoreGetOpenFlag(iButtons.get(0));
			}
			return true;
		} catch (JSONException e) {
			Log.e(TAG, "Unable to parse IAM payload", e);
			// onCreate still goes on to setLayout and loadImage with empty fields after this
			// finish request.
			finish("Cancel");
			return true;
		}
	}

	private void getDataFromUrl() {
		Intent intent = getIntent();

		String dataUriStr = intent.getStringExtra("dataUri");
		// Percent signs are escaped so getQueryParameter's decoding gives them back literally,
		// e.g. "%20" in a value comes out as "%20", not a space.
		dataUriStr = dataUriStr.replace("%", "%25");
		Uri dataUri = Uri.parse(dataUriStr);

		// decodeAmp restores '&' that createStringOutOfObjects replaced with the QUERY_AMP marker.
		title = decodeAmp(dataUri.getQueryParameter("title"));
		subTitle = decodeAmp(dataUri.getQueryParameter("sub_title"));

		imageUrl = decodeAmp(dataUri.getQueryParameter("image_url"));
		campaignId = decodeAmp(dataUri.getQueryParameter("campaign_id"));
		String button0Text = decodeAmp(dataUri.getQueryParameter("button0text"));
		String button0Action = decodeAmp(dataUri.getQueryParameter("button0action"));
		String button1Text = decodeAmp(dataUri.getQueryParameter("button1text"));
		String button1Action = decodeAmp(dataUri.getQueryParameter("button1action"));

		if (Utils.hasContent(button0Text) && Utils.hasContent(button0Action)) {
			iButtons.add(new ActionButton(button0Text, button0Action, btnPrimary));
		}
		if (!iButtons.isEmpty() && Utils.hasContent(button1Text) && Utils.hasContent(button1Action)) {
			iButtons.add(new ActionButton(button1Text, button1Action, btnSecondary));
		}
		if (iButtons.size() > 0) {
			initStoreGetOpenFlag(iButtons.get(0));
		}
	}

	/**
	 * Inverse of encodeAmp; a null parameter is returned as null.
	 */
	private static String decodeAmp(String s) {
		if (s != null) {
			s = s.replaceAll("QUERY_AMP", "&");
		}

		return s;
	}

	/**
	 * Reads the "open_store" flag from the button's share link.
	 *
	 * @param buttonView
	 */
	private void initStoreGetOpenFlag(ActionButton buttonView) {
		String link = buttonView.link;
		// if the action button contain "text": It mean that open flag is exist.
		if (Utils.hasContent(link) && link.contains("\"text\"")) {
			JSONObject imageIamJsonPayload;
			try {
				// E.g. "text":"Hi","subject":"S","open_store":"false" is wrapped into an object
				// and gives open_store "false", so the store is not opened.
				imageIamJsonPayload = new JSONObject("{"+link+"}");
				String openStore = imageIamJsonPayload.optString("open_store", "");
				// if open store not exist\empty,after share it open store.
				if (Utils.isEmpty(openStore)) {
					openStoreOnShareClick = true;
				} else {
					// if open = true - Open store after share.
					// if open = false - Don't open store after share.
					openStoreOnShareClick = Boolean.parseBoolean(openStore);
				}
			} catch (JSONException e) {
				// On a parse error the flag keeps its earlier value, true by default.
				e.printStackTrace();
			}
		}
	}

	final DataLoader.ImageLoaderListener imageLoaderListener = new DataLoader.ImageLoaderListener() {
		@Override
		public void onImageLoaded(String identifier, BitmapDrawable bitmap) {
			// The load can finish after finish() was called or after onDestroy; then nothing will
			// show the bitmap, so it is recycled here.
			if (!isFinishing() && !isFinished) {
				imageReward.setImageDrawable(bitmap);
				imageReward.setVisibility(View.VISIBLE);
				imageBitmap = bitmap;
			} else {
				if (!bitmap.getBitmap().isRecycled()) {
					bitmap.getBitmap().recycle();
				}
			}
		}

		@Override
		public void onDataLoadFailure(String url, Throwable failureReason) {

		}

		@Override
		public void onDataLoadCancel(String url) {

		}
	};

	private void loadImage() {
		// With no image URL the image view keeps its layout default.
		if (Utils.isEmpty(imageUrl)) {
			return;
		}

		new DataLoader(this).load(imageUrl, imageLoaderListener);
	}

	private void setBtnShareVisible(Button button, String url) {
		ViewUtils.setBackground(button, getResources().getDrawable(com.evvofen.android.keyboard.R.drawable.touch_beam_btn_share));
		button.setTextColor(Color.WHITE);
		button.setText("SHARE");
		button.setTag(url);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// On up navigation, close the popup.
			case android.R.id.home:
				finish("Cancel");
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void finish(String buttonLabel) {
		// Every close path, whether a button, the close icon, up navigation or a payload parse
		// error, goes through here.
		sendOpenInAppMessage = true;
		finish();
	}

	@Override
	public void onClick(View view) {
		// Stops a second tap from repeating the action while the popup is finishing.
		view.setClickable(false);
		// The tag is the link stored by setButtonTextAndData.
		String fromToolPageUrl = (String)view.getTag();
		// The link can be Action button or share mission link
		if (!Utils.hasContent(fromToolPageUrl)) {

		} else if (fromToolPageUrl.contains("\"text\"")) {
			try {
				//  Check if the action is share
				JSONObject gingerPageJson = new JSONObject("{"+fromToolPageUrl+"}");
				String text2Share = gingerPageJson.getString("text");
				String subject = gingerPageJson.getString("subject");
				shareAppWithImage(text2Share, subject);

				// The share event is sent only after the share sheet was shown.
				AppController.getInstance().getUserUsageData().onShareCampaign.addAttribute("campaign_id", campaignId);
				AppController.getInstance().getUserUsageData().onShareCampaign.setEventLabel("CampaignId=" + campaignId);
				AppController.getInstance().getUserUsageData().onShareCampaign.dispatchEvent();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {  // Otherwise the link is opened as a URL
			try {
				Utils.openWebUrl(this, fromToolPageUrl);
			} catch (ActivityNotFoundException exc) {
				Log.e(TAG, "Unable to perform the uriAction: " + fromToolPageUrl);
				Toast.makeText(this, "Unable to perform the action", Toast.LENGTH_SHORT).show();
				FirebaseCrashlytics.getInstance().log(exc.getMessage());
			}
		}

		// The cast holds because this listener is set only on btnPrimary and btnSecondary.
		String label = ((Button)view).getText().toString();
		AppController.getInstance().getUserUsageData().onPopupBottonClick.addAttribute("campaign_id", campaignId);
		AppController.getInstance().getUserUsageData().onPopupBottonClick.setEventLabel(label + ",CampaignId=" + campaignId);
		AppController.getInstance().getUserUsageData().onPopupBottonClick.dispatchEvent();
		finish(label);
	}

	private void shareApp(String message, String title) {
		String text2Share = message + "\nhttp://www.app-home.example";
		new ShareUsingBottomSheet.Builder(this).setGingerShareTextDialogListener(null).setText(text2Share)
				.setSubject(title).setInShareAppMode(true).setOnCancelListener(new ShareUsingBottomSheet.DismissListener() {
					@Override
					public void dismissed(boolean isGmailLoaded) {

					}
				})
				.create().show();
	}

	private void shareAppWithImage(String message, String title) {
		// Null when no image has loaded yet; the share sheet also gets imageUrl.
		Uri currentMmsgUri = getUri();
		String text2Share = message + "\nhttp://www.app-home.example";
		new ShareUsingBottomSheet.Builder(this)
				.setGingerShareTextDialogListener(null)
				.setText(text2Share)
				.setTextMail(text2Share)
				.setSubject(title).setImageUri(currentMmsgUri)
				.setImageUrl(imageUrl)
				.setThemeUrl("http://www.app-home.example")
				.setPresentingTool("BrinoRenIAM")
				.setShareJustLinkToFacebook(true)
				.create().show();
	}

	/**
	 * Gives a Uri for the loaded image, saved as a file.
	 *
	 * @return the image Uri, or null if no image is loaded
	 */
	private Uri getUri() {
		Uri currentMmsgUri = null;
		// The bitmap is written out through UriFromFileProvider with a "gif" extension.
		if (imageBitmap != null && imageBitmap.getBitmap() != null) {
			currentMmsgUri = UriFromFileProvider.getInstance().getImageUriFromBitmap(this,
					imageBitmap.getBitmap(), "gif", false);
		}
		return currentMmsgUri;
	}

	private String getDemoIAM() {
		String imageUri =
		"http://cdn.images.example/tbimages/kb_subscription_post_block_promptt.png";
		String title = "My & Title";
		String message = "My & Message";
		ArrayList<String> buttons = new ArrayList<>();
		buttons.add("Use coupon!");
		buttons.add("http://www.google.com");
		buttons.add("Send Reminder");
		buttons.add("mailto:?subject=Claim%20Your%20Coupon!&body=Get%20your%20coupon%20when%20purchasing%20a%20desktop%20Premium%20Yearly%20plan!%20Discount%20code%20is%20GINGER25.");
		return createStringOutOfObjects(imageUri, title, message, buttons, "888");
	}

	/**
	 * Builds a URL that getDataFromUrl can read; buttons must hold at least four entries in order:
	 * text0, action0, text1, action1. E.g. title "My & Title" is sent as "My QUERY_AMP Title" and
	 * decoded back to "My & Title".
	 */
	protected static String createStringOutOfObjects(String imageUri, String title, String message,
	                                                 ArrayList<String> buttons, String campaignId) {
		String r = "gingerpage://brinoren/iap/?image_url=" + encodeAmp(imageUri);
		r += "&title=" + encodeAmp(title);
		r += "&sub_title=" + encodeAmp(message);
		String btn0Txt = buttons.get(0);
		r += "&button0text=" + encodeAmp(btn0Txt);
		String btn0Uri = buttons.get(1);
		r += "&button0action=" + encodeAmp(btn0Uri);
		String btn1Txt = buttons.get(2);
		r += "&button1text=" + encodeAmp(btn1Txt);
		String btn1Uri = buttons.get(3);
		r += "&button1action=" + encodeAmp(btn1Uri);
		r += "&campaign_id=" + encodeAmp(campaignId);
		return r;
	}

	/**
	 * Only '&' is replaced; other characters are left as they are.
	 */
	private static String encodeAmp(String s) {
		if (s != null) {
			s = s.replaceAll("&", "QUERY_AMP");
		}
		return s;
	}
	private void notifyTB() {

	}

	private void openStore() {

	}

	/**
	 * Pairs a parsed label and link with the view that shows them.
	 */
	class ActionButton {
		public String text;
		public String link;
		public Button button;

		public ActionButton(String text, String link, Button button) {
			this.text = text;
			this.link = link;
			this.button = button;
		}
	}
}
