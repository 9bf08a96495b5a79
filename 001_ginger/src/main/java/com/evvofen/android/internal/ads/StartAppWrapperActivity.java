/*
 * Hosts one StartApp ad and finishes when it is closed or cannot be shown. onCreate reads the ad
 * mode and BI location from the "params" extra, starts loading, and asks to show at once. Each
 * adNotDisplayed callback leads to retryOrFinish, which asks again every 500 ms until a limit
 * measured from the load start passes, then reports the failure and finishes. The display
 * callbacks send BI impression and click events tagged with the mode and location.
 */
package com.evvofen.android.internal.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.bi.BIEvents;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;

import java.io.Serializable;

public class StartAppWrapperActivity extends Activity implements AdDisplayListener {

	private static final boolean DBG = false;
	private static final String TAG = "StartApp";

	/**
	 * Delay in milliseconds between show attempts.
	 */
	private static final long SHOW_RETRY_DELAY = 500;
	/**
	 * An instance field rather than a constant: init doubles it to 12000 ms for rewarded video,
	 * and retryOrFinish compares elapsed time against it.
	 */
	private long MAX_RETRY_TIME = 6000;
	private long iStartToloadAt;

	private StartAppAd startAppAd = new StartAppAd(this);	
	private Handler iHandler = new Handler(); 
	private Params iParams	= new Params();
	private Toast iLoadingToast;

	/** The parameters that indicates which kind of ad to show*/
	public static class Params implements Serializable {

		/**
		 * Defaults used when the intent carries no "params" extra: offerwall mode with an empty BI
		 * location.
		 */
		StartAppAd.AdMode adMode		= StartAppAd.AdMode.OFFERWALL;	//AdMode <Offerwall, fullpage or video ad>
		String biLocation				= ""; 				//used for bi
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			init();
		}
		catch(Throwable ex){
			// If init failed before reading the extra, iParams still holds the defaults, so the
			// report names OFFERWALL.
			StartAppUtils.reportFailure(this, "StartAppWrapperActivity - Error while init the activity"+iParams.adMode.toString() , ex.toString());
			SplunkAlert.getInstance().reportCaughtException(ex, "Unable to init the StartApp activity");
			ToastCentered.makeText(this, "Unable to initiate the ads screen", Toast.LENGTH_SHORT).show();
			finish();
		}
		
	}

	private void init() {
		
		iHandler = new Handler();
		
		Params params = (Params) getIntent().getSerializableExtra("params");
		if (params != null) {
			iParams = params;
		}
	    
		if (iParams.adMode == StartAppAd.AdMode.REWARDED_VIDEO) {
			//larger retry time frame for video
			MAX_RETRY_TIME *= 2; // max wait 12 seconds
		}
		
		StartAppUtils.init(getApplicationContext());
		startAppAd.loadAd(iParams.adMode);
		// The timer starts right after loadAd; the first show attempt follows at once, and if it
		// fails it enters the retry loop through adNotDisplayed.
		iStartToloadAt = System.currentTimeMillis();
		showOfferWall();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		startAppAd.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		startAppAd.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the loading toast when the activity stops; retryOrFinish creates a new one if
		// retries continue.
		if (iLoadingToast != null) {
			iLoadingToast.cancel();
			iLoadingToast = null;	
		}
	}
		
	private void showOfferWall() {		
		startAppAd.showAd(null, this);
	}

	public void adDisplayed(Ad aAd) {
		BIEvents.sendAdImpression("Startapp", iParams.adMode.toString(), "Apps", iParams.biLocation, 0);
	}

	public void adClicked(Ad aAd) {
		BIEvents.sendClickOnAd("Startapp", iParams.adMode.toString(), "Apps", iParams.biLocation, 0);
	}

	public void adHidden(Ad aAd) {
		finish();
	}
	
	public void adNotDisplayed(Ad aAd) {
		String reason = aAd.getNotDisplayedReason() != null ? aAd.getNotDisplayedReason().toString() : "none";
		retryOrFinish(reason);	
	}

	private void retryOrFinish(String aError) {
		// Stops further retries and duplicate failure reports once finish has been called.
		if (isFinishing()) {
			return;
		}

		long timePassed = System.currentTimeMillis() - iStartToloadAt;
		// Example: with the default 6000 ms, a failure 6200 ms after loading began ends here,
		// while one at 5900 ms schedules another attempt 500 ms later.
		if (timePassed > MAX_RETRY_TIME) {

			if (!NetworkUtils.isOnline(this)) {
				aError += ". (device is offline)";
			}
			BIEvents.sendAdImpression("Startapp", iParams.adMode.toString(), "Apps", iParams.biLocation, 0, aError);	
			StartAppUtils.reportFailure(this, "StartAppWrapperActivity - Error while loading "+iParams.adMode.toString() , aError);
			ToastCentered.makeText(this, "Unable to load screen content", Toast.LENGTH_LONG).show();
			finish();

		}
		else {

			// The toast is created only on the first retry, not once per attempt.
			if (iLoadingToast == null) {
				iLoadingToast = ToastCentered.makeText(this, "Loading", Toast.LENGTH_LONG);
				iLoadingToast.show();
			}

			iHandler.postDelayed(new Runnable() {

				public void run() {
					// Rechecked when the delay ends, since the activity may have finished during
					// the 500 ms wait.
					if (!isFinishing()){
						showOfferWall();
					}
				}
			}, SHOW_RETRY_DELAY);

		}
	}
}
