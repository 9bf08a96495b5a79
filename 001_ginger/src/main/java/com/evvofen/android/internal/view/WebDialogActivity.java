/*
 * Shows the page from the "url" extra in a WebView inside a window anchored at the bottom of the
 * screen, with a height taken from an extra or half the screen; the OK button closes it.
 * Navigations within two seconds of the first intercepted one stay in the WebView, and later ones
 * open in an external viewer and close this activity.
 */
package com.evvofen.android.internal.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.evvofen.android.internal.R;

public class WebDialogActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ginger_sdk_web_dialog);

		// A missing or empty url shows a toast and finishes before any window setup.
		String targetUrl = getIntent().getStringExtra("url");
		if(targetUrl == null || targetUrl.length()==0)
		{
			Toast.makeText(this, "You forgot to pass 'url' in the intent string extra to open the web dialog with a given address.", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// The height is in pixels; 0, negative or absent falls back to half the screen height, for
		// example 1920 becomes 960.
		int windowHeight = getIntent().getIntExtra("window-height", 0);
		if(windowHeight>0)
			getWindow().getAttributes().height = windowHeight;
		else {
			// Use a default value - window height will be half the screen height
			int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			getWindow().getAttributes().height = screenHeight/2;
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		getWindow().getAttributes().windowAnimations = R.style.PopupDialogAnimation;

		((Button)findViewById(R.id.btnOk)).setOnClickListener(this);
		WebView webview = (WebView)findViewById(R.id.webViewGinger);
		webview.loadUrl(targetUrl);

		webview.setWebViewClient(new WebViewClient() {

			// The time of the first shouldOverrideUrlLoading call; 0 means none has happened yet.
			long requestedAt = 0;
			final long MaxStartPeriod = 2000;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String aUrl) {
				// Example: first call at t=1000 records the time; a call at 2500 or 3000 stays in
				// the WebView (strict less-than); a call at 3500 exceeds 3000 and goes to
				// ACTION_VIEW.
				if (requestedAt == 0)
					// just record the request timestamp
					requestedAt = System.currentTimeMillis();
				else {
					long currentTime = System.currentTimeMillis();
					if (requestedAt + MaxStartPeriod < currentTime) {
						// we're beyond the grace period for "late entry", meaning, more than MaxStartPeriod since the first load request.
						// Spoil the original request by opening the URL at an external web viewer
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(aUrl));
						startActivity(intent);
						finish();
						return true;
					}
				}
				return false;
			}
		});
	}

	public void onClick(View v) {
		finish();
	}
}
