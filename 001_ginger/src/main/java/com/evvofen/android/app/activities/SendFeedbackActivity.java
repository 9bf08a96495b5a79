/*
 * Collects free-text feedback plus a sender address and submits it as URL-encoded JSON in the
 * query of a GET request on a background thread. onCreate builds one of two toolbar layouts and
 * fills the sender spinner with the device's Google accounts followed by "Anonymous". A body-text
 * watcher enables the send item. That item comes either from the additional toolbar or from
 * onCreateOptionsMenu, and sendItem is the state they share. sendRequest reads the views, adds the
 * rating from the "rate" extra and device details, and reports the result by toast through
 * toastOnUIThread.
 */
package com.evvofen.android.app.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.evvofen.android.app.ContactsManager;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class SendFeedbackActivity extends AppCompatActivity {
    /**
     * Base endpoint; the encoded JSON is appended directly as the value of its json query
     * parameter.
     */
    private static final String URL = "https://www.feedback-portal.example/content/contact/contactus.php?json=";
    /**
     * Both timeouts are 8000 ms and are used as the read and connect limits of the single feedback
     * request.
     */
    private static final int TIMEOUT_SOCKET = 8*1000;
    private static final int TIMEOUT_CONNECTION = 8*1000;
    private EditText mailBody;
    private ArrayList<String> deviceEmailAccounts;
    private static final String ANONYMOUS = "Anonymous";
    private static final String ENTER_YOUR_EMAIL = "Enter your e-mail";
    private Spinner email;
    private MenuItem sendItem;
    /**
     * Rating supplied by the launcher through the "rate" extra; it stays 0 when the extra is
     * absent and is echoed at the start of the comments text.
     */
    private int rate = 0;
    /**
     * Non-null only when the layout has the second toolbar; this decides where the send item lives
     * and whether light or dark icons are used.
     */
    private Toolbar additionalToolbar;

	@Override
	public void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
        getWindow().getDecorView().setBackgroundColor(
                ContextCompat.getColor(SendFeedbackActivity. this, R.color.primary_color_progress_bar));
        setContentView(R.layout.activity_send_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));
        actionBar.setHomeAsUpIndicator(R.drawable.clear_btn_dark_primary);
        actionBar.setDisplayShowTitleEnabled(false);

		additionalToolbar = (Toolbar) findViewById(R.id.additional_toolbar);
		// With the additional toolbar, the send item is built here and onCreateOptionsMenu adds
		// nothing. Without it, the title is shown on the action bar and the item is created in
		// onCreateOptionsMenu.
		if(additionalToolbar != null) {
			//inflate the menu in the layout
			additionalToolbar.inflateMenu(R.menu.feedback_menu);
			MenuItem item = additionalToolbar.getMenu().findItem(R.id.action_send);
			// Only the icon is set to the disabled look here; the item itself stays enabled until
			// the first text change, and sendRequest still rejects an empty body.
			item.setIcon(R.drawable.send_btn_light_disabled);

			additionalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if(item.getItemId() == R.id.action_send){
						// Disabled to stop repeated taps while the request runs; only the body
						// watcher enables it again, on the next text change.
						item.setEnabled(false);
						sendRequest();
						return true;
					}
					return false;
				}
			});
			// Kept so the body watcher can enable the item and swap its icon. It must be set
			// before the first text change, or the watcher skips the update.
			sendItem = item;
			//change the layout of the action bar (set only the logo icon)
			actionBar.setDisplayShowTitleEnabled(false);
		}
		else
		{
			actionBar.setDisplayShowTitleEnabled(true);
			// The title text is wrapped in a font tag so it renders white on the colored bar.
			actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.feedback) + "</font>"));
		}

        deviceEmailAccounts = ContactsManager.getDeviceEmailGoogleAccounts(this);
        // Anonymous is appended last, so the list reads as the accounts first and then Anonymous.
        deviceEmailAccounts.add(ANONYMOUS);
        email = (Spinner) findViewById(R.id.user_email);

        // A size of 1 means no accounts were found, and the list becomes [Anonymous, Enter your
        // e-mail], so position 1 is the manual-entry choice.
        if (deviceEmailAccounts.size()==1){//if list of emails (besides anonymous) is empty, add an "enter email" option and turn the spinner into Edittext
            deviceEmailAccounts.add(ENTER_YOUR_EMAIL);
            email.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                    // Choosing the entry hides the spinner and its icon and shows the text field
                    // instead; no code here brings the spinner back.
                    if (position == 1) {
                        EditText editText = (EditText) findViewById(R.id.user_email_editext);
                        if (editText != null) {
                            email.setVisibility(View.INVISIBLE);
                            View imageView = findViewById(R.id.user_email_image);
                            if (imageView != null) {
                                imageView.setVisibility(View.INVISIBLE);
                            }
                            editText.setVisibility(View.VISIBLE);
                            editText.requestFocus();
                        }
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.email_pick_spinner_item, deviceEmailAccounts);
        email.setAdapter(adapter);
        //  Enable the send item and update its icon when the body content changes
        mailBody = ((EditText) findViewById(R.id.mailBody));
        mailBody.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Changes made before any send item exists are ignored; the icon is set correctly
                // later when the menu is created.
                if (sendItem == null) {
                    return;
                }
                // Any non-empty body enables sending; deleting the last character disables it
                // again.
                sendItem.setEnabled(s.length() != 0);
				if(additionalToolbar != null) {
					// Light icons belong to the additional toolbar and dark icons to the action
					// bar menu, so the pair is chosen by which layout is active.
					sendItem.setIcon((s.length() != 0) ? R.drawable.send_btn_light_primary : R.drawable.send_btn_light_disabled);
				}else{
					sendItem.setIcon((s.length() != 0) ? R.drawable.send_btn_dark_primary : R.drawable.send_btn_dark_disabled);
				}
            }
            public void  beforeTextChanged (CharSequence s, int start, int count, int after) {}
            public void onTextChanged  (CharSequence s, int start, int before, int count) {}
        });

        rate = getIntent().getIntExtra("rate",0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning true without inflating keeps the action bar free of a second send item and
		// leaves sendItem pointing at the toolbar's item.
		if(additionalToolbar != null)
		{
			return true;
		}

		getMenuInflater().inflate(R.menu.feedback_menu, menu);
		MenuItem item = menu.findItem(R.id.action_send);
        // The item's state is derived from the current body each time the menu is built, so a
        // rebuilt menu matches the text already typed.
        boolean hasBody = mailBody.getText().length() != 0;
        item.setIcon(hasBody ? R.drawable.send_btn_dark_primary : R.drawable.send_btn_dark_disabled);//disabled while there is no email body yet
        item.setEnabled(hasBody);
        sendItem = item;
        return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_send:
				item.setEnabled(false);
                sendRequest();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void sendRequest(){
        // Needed because the send item can be enabled while the body is empty, for example before
        // any text change has happened.
        if(mailBody.getText() == null || mailBody.getText().length() == 0){
            Toast.makeText(SendFeedbackActivity.this, "Please enter your feedback", Toast.LENGTH_SHORT).show();
            return;
        }

        // The network call runs off the main thread; every user-visible result goes back through
        // toastOnUIThread.
        new Thread(){
            public void run(){
                Utils.setThreadName(this);
            	JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("f_name", "Android");
					jsonObject.put("l_name", "User");
					jsonObject.put("country", "country");
					jsonObject.put("state", "state");
					// String.valueOf turns a null selection into the text "null" rather than
					// throwing.
					String mailFrom = String.valueOf(email.getSelectedItem());
                    EditText emailEditView = ((EditText) findViewById(R.id.user_email_editext));
                    // A visible text field overrides the spinner; if it is left blank, the sender
                    // falls back to Anonymous.
                    if (emailEditView != null && emailEditView.getVisibility()==View.VISIBLE) {
                        mailFrom = emailEditView.getText().toString();
                        if (Utils.isEmpty(mailFrom)){
                            mailFrom = ANONYMOUS;
                        }
                    }
                    // Anonymous, whether picked or fallen back to, is replaced by a fixed
                    // placeholder sender address.
                    mailFrom = (mailFrom.equals(ANONYMOUS))? "anonymous@feedback-portal.example" : mailFrom;
					jsonObject.put("email", mailFrom);
					jsonObject.put("tel", "tel");
					jsonObject.put("subject", "subject");
					// Collect debug info about the app and device
					String appVersion = Pref.getPref().getAppVersion();
					String deviceInfo = Build.MODEL;
					String language = Locale.getDefault().toString();
					String androidVersion = String.valueOf(Build.VERSION.RELEASE);
					// Builds one header line with bracketed fields, for example "Rating: [4],
					// Device Info: [model], ...", then a newline, then the user's text.
					jsonObject.put("comments", "Rating: ["+ rate + "], Device Info: ["+deviceInfo+"], Device Locale: ["+language+"], Android Version: ["+androidVersion+"], App Version: ["+appVersion + "]\n"+mailBody.getText());

                    // The whole JSON string is percent-encoded so it fits inside a single query
                    // value.
                    String data = convertURL(jsonObject.toString());
                    URL url = new URL(URL+data);
                    // The connection is wrapped by Firebase Performance so that this request is
                    // monitored.
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(TIMEOUT_CONNECTION);
                    connection.setReadTimeout(TIMEOUT_SOCKET);
                    connection.connect();

					int status = connection.getResponseCode();
					// Only HTTP 200 counts as success, which toasts and closes the screen; any
					// other status is shown with its message.
					if (status == HttpURLConnection.HTTP_OK) {
                        toastOnUIThread("Your feedback has been sent");
                        finish();
					} else {
						toastOnUIThread("Response status: " + status + ": " + connection.getResponseMessage());
					}

                } catch(Throwable t) {
                	toastOnUIThread("Error occured: " + t.getMessage());
                	Log.e("SendFeedbackActivity", "Error sending feedback", t);
                }
            }
        }.start();
    }

    /**
     * Uses URLEncoder with UTF-8, which turns spaces into '+' and escapes other symbols; for
     * example {"a":1} becomes %7B%22a%22%3A1%7D. If encoding throws, the method returns null.
     */
    public static String convertURL(String str) {
        try{
            str = URLEncoder.encode(str, "UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    /**
     * Toasts must be shown on the main thread, so the sender thread posts them here.
     */
    private void toastOnUIThread(final String msg) {
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SendFeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
    }
}
