/*
 * Runs without any UI of its own and acts on a tapped push in a single pass. onCreate reads the
 * campaign name and provider from the launch intent. onResume then opens the deep link, or failing
 * that the custom payload's IAM entry, records the open event and finishes. The lifecycle
 * callbacks also pass onStart, onNewIntent, onStop and onDestroy on to Batch.
 */
package com.evvofen.android.internal.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.batch.android.Batch;
import com.evvofen.android.analytics.AppsFlyerEvents;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.Utils;

import org.json.JSONObject;

/**
 * Background activity used to open the correct destination when the user
 * clicks on a push message from the tray menu.
 */
public class PushIntentLauncherActivity extends Activity {

	private static final String TAG = "PushIntentLauncherActivity";

	public static final String EXTRA_CAMPAIGN_NAME = "campaign-name";
	public static final String EXTRA_PUSH_PROVIDER = "push-provider";
	public static final String EXTRA_CUSTOM_PAYLOAD = "custom-payload";
	public static final String EXTRA_DEEPLINK = "deeplink";

	private String iCampName;
	private Definitions.PushType iPushType;

    private final String PAYLOAD_MESSAGE_IAM = "IAM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		iCampName = getIntent().getStringExtra(EXTRA_CAMPAIGN_NAME);
		// A missing campaign name becomes "", so iCampName is never null when it is passed on to
		// the IAM screen.
		if (iCampName == null)
			iCampName = "";

		iPushType = (Definitions.PushType)getIntent().getSerializableExtra(EXTRA_PUSH_PROVIDER);

    }

	@Override
	protected void onStart() {
		super.onStart();

		Batch.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

        Intent intent = getIntent();
        Intent customIntent = null;

        // A non-empty deep link takes priority, and in that case the custom payload is not read at
        // all.
        String deeplink = intent.getExtras().getString(EXTRA_DEEPLINK, "");
        if (Utils.hasContent(deeplink))
		{
            Uri uri = Uri.parse(deeplink);
            customIntent = new Intent(Intent.ACTION_VIEW, uri);
            // The view intent gets its own task because this activity finishes right away.
            customIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(customIntent);
		}
		else
		{
			String customPalyload = intent.getExtras().getString(EXTRA_CUSTOM_PAYLOAD, "");
			if (Utils.hasContent(customPalyload))
				handlePayloadSafe(customPalyload);
		}

		// The open event is sent in every case, whether a deep link, an IAM payload or neither was
		// found.
		AppsFlyerEvents.sendOpenPush();

		// Finishing here triggers onStop and onDestroy, which forward to Batch.
		finish();
	}

	@Override
	protected void onDestroy() {
		Batch.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Batch.onNewIntent(this, intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		Batch.onStop(this);
		super.onStop();
	}

    /**
     * Any Throwable, including a JSON parse error, is logged together with the payload and
     * reported as false, so a bad payload never reaches the caller.
     */
    private boolean handlePayloadSafe(String aPayload)
    {
        boolean state = false;
        try {
            state = handlePayload(aPayload);
        }
        catch (Throwable e)
        {
            Log.e(TAG, "Unable to handle the given custom payload!\n" + aPayload, e);
        }

        return state;
    }
    /**
     * Only the "IAM" key is acted on. For example, {"IAM":{...}} passes the nested object as text
     * to the IAM activity and returns true, while any other payload returns false and does
     * nothing.
     */
    private boolean handlePayload(String aPayload)throws Throwable
    {
        JSONObject payload = new JSONObject(aPayload);
        if (payload.has(PAYLOAD_MESSAGE_IAM))
        {
             String iamPayload = payload.getString(PAYLOAD_MESSAGE_IAM);
            AppUtils.openBrinoRenIAMActivity(this, iamPayload, null, iCampName);
            return true;
        }

        return false;
    }
}
