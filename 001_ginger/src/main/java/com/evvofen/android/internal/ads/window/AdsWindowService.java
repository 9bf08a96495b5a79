/*
 * Runs as a background service that listens for screen-off, screen-on and user-present broadcasts
 * and decides when to show an ad window after the device is unlocked. The first showing (the
 * "ftue" state) waits FTUE_DELAY after a stored start time. Later showings follow a delay table
 * chosen by country and indexed by a persisted step, and a long enough charge resets the step and
 * the last-show time. showAdOnNextAwake forces a window on the next unlock. State is kept in
 * instance fields mirrored into a private SharedPreferences file, plus static flags that other
 * classes can read or set.
 */
package com.evvofen.android.internal.ads.window;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.battery.BatteryMonitor;
import com.evvofen.android.internal.location.IP2GeoProvider;

public class AdsWindowService extends Service implements BatteryMonitor.OnBattreyChangeListener
{
	public static boolean ENABLE_ADS = true;

	private static final String TAG = "AdsWindowService";
	private static final boolean DBG = false;
	private static final boolean SHOW_ALWAYS = false;
	private static final boolean DBG_TOAST = false;

    private static final long HOUR = 1000L*60*60;
    private static final long FTUE_DELAY = 1000;


	private static final long NEVER = -1;
	private static final long RIGHT_NOW = 0;
	private static final long CHARGING_TIME_TO_RESET_TIMERS = HOUR/2;

	public static boolean sShowAdOnNextAwake; 

	private static final long FINISH_TIMEOUT = 1000 * 7;


	/**
	 * Waits between consecutive scheduled showings, indexed by iDelayIndex. Index 0 waits half an
	 * hour after the last showing and index 1 one hour. The trailing NEVER entry stops showings
	 * until a charge of more than half an hour resets the index to 0.
	 */
	private static final long[] REGULAR_DELAYS = new long[]{
		HOUR/2,
		1*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		2*HOUR,
		NEVER
		};
	
    /**
     * Schedule used when the geo country code is "US". It has the same length as REGULAR_DELAYS,
     * so an index that is valid for one table stays valid if getDelays switches tables once the
     * country becomes known.
     */
    private static final long[] US_DELAYS = new long[]{
        1*HOUR,
        2*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        3*HOUR,
        NEVER
        };

	//=============================================
	private static AdsWindowService sInstance;
    /**
     * iFtue stays true until the first window is dismissed; iFtueStartTime is when the first-run
     * countdown began.
     */
    private boolean iFtue;
    private long iFtueStartTime;

    private int iDelayIndex; // time delay (index in the delays array) between any 2 showings of the ads window
    private long iLastShowTime; // the last timestampe the ads window was displayed
	private AdsWindowLayout iLayout;
    private String iInstallCountryCode = null;
	//=============================================
	// external static apis

	
	public static void start(Context aContext)
	{
		aContext.startService(new Intent(aContext, AdsWindowService.class));
	}
	
	public static void stop(Context aContext)
	{
		aContext.stopService(new Intent(aContext, AdsWindowService.class));
	}
	
	/**
	 * When the service is running, the layout is built right away so its ad can load before the
	 * next unlock. Otherwise the flag waits for onScreenOff or onScreenAwake to act on it.
	 */
	public static void showAdOnNextAwake()
	{
		sShowAdOnNextAwake = true;
		
		if(sInstance != null)
		{
			sInstance.prepareAdsWindow();
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		sInstance = this;

		loadPref();
		
		// ENABLE_ADS is overwritten from the default preferences each time the service is created,
		// so changes made to the static field earlier are lost.
		ENABLE_ADS = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("asd_window_on", getResources().getBoolean(R.bool.default_asd_window_on));

		registerToScreenChanges();

		// init must run before getInstance, which both this method and onDestroy rely on.
		BatteryMonitor.init(getApplicationContext());
		BatteryMonitor.getInstance()
			.addOnBattreyChangeListener(this);
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		sInstance = null;
		unregisterToScreenChanges();

		BatteryMonitor.getInstance()
			.removeOnBattreyChangeListener(this);
	}

    private BroadcastReceiver iScreenChangeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
			if(intent == null)
			{
				return;
			}
			
			if(intent.getAction() == null)
			{
				return;
			}
			
			if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{
				onScreenOff();
			}
			else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON))
			{
				onScreenAwake();
			}
			else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT))
			{
				onScreenAwake();
			}

            
        }
    };

    private void registerToScreenChanges()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(iScreenChangeReceiver, filter);
    }

    private void unregisterToScreenChanges()
    {
        unregisterReceiver(iScreenChangeReceiver);
    }
	
	/**
	 * Building the layout while the screen is off gives its ad time to load before the user
	 * unlocks. This is skipped when a layout already exists.
	 */
	private void onScreenOff()
	{
		if(iLayout == null)
		{
			if(sShowAdOnNextAwake)
			{
				prepareAdsWindow();
			}
		}
	}
	
	/**
	 * Both SCREEN_ON and USER_PRESENT end up here. While the keyguard is up the call returns
	 * early, so on a locked device it is usually the later USER_PRESENT that gets through.
	 */
	private void onScreenAwake()
	{
		if(isScreenLocked())
		{
			return;
		}
		
		if(sShowAdOnNextAwake)
		{
			showAdsWindow(false);
			return;
		}

		long currentTimeMillis = System.currentTimeMillis();


        // The flag is reread from preferences because the dismiss listener may have cleared it.
        iFtue = getPref().getBoolean("ftue", true);
        if(iFtue)
        {
        	// Despite its name, this value is the time elapsed since iFtueStartTime. The window is
        	// requested once that time reaches FTUE_DELAY, which is one second.
        	long timeLeftForFirstShow = currentTimeMillis - iFtueStartTime;
        	log("time left for showing the popup for the first time: " + getHours(FTUE_DELAY - timeLeftForFirstShow));
            // handle the first run of the ads window
            if (timeLeftForFirstShow >= FTUE_DELAY)
            {
				showAdsWindow(false);
            } 
            return;
        }


		// Scheduled showings wait until BatteryMonitor has delivered at least one reading.
		if(BatteryMonitor.getInstance().getLastBatteryParams() == null)
		{
			return;
		}

		long delayForNextShow = getDelays()[iDelayIndex];
		if (delayForNextShow == NEVER)
		{
			log("stop displaying till the next charge");
			return;
		}

		// Example: with the last showing at T and index 1 of the regular table, the delay is one
		// hour, so the first awake at or after T+1h shows the window. With iLastShowTime at 0
		// (never shown), the target is already past and the window shows at once.
		long timeForNextShow = (iLastShowTime + delayForNextShow);
		log("delayForNextShow=" + getSec(delayForNextShow) + ", timeLeft: " + getSec(timeForNextShow - currentTimeMillis));
		if(delayForNextShow == RIGHT_NOW || timeForNextShow <= currentTimeMillis)
		{
			showAdsWindow(true);
		}
	}

    private long[] getDelays() {
    // Once the country code is found it is cached. Until geo data is available, the regular delays
    // are used.
    if (iInstallCountryCode == null && IP2GeoProvider.isInitilaized() && IP2GeoProvider.getInstance().getGeoData() != null) {
            iInstallCountryCode = IP2GeoProvider.getInstance().getGeoData().getCountryCode();
        }
        log("Geting delays for: " + iInstallCountryCode);
        return  iInstallCountryCode != null && iInstallCountryCode.equalsIgnoreCase("US") ? US_DELAYS : REGULAR_DELAYS;
    }

    /**
	 * Creates the ads window layout without attaching it yet.
	 */
	private void prepareAdsWindow()
	{
		if(!ENABLE_ADS)
		{
			return;
		}
		
		// Only one layout exists at a time; the dismiss listener clears it.
		if(iLayout != null)
		{
			return;
		}

		WindowManager wm = (WindowManager)getApplicationContext().getSystemService(WINDOW_SERVICE);
		
		if(wm == null)
		{
			return;
		}

		log("Prepare the window.");

		iLayout = new AdsWindowLayout(this, wm);
		iLayout.setDefaultShownState(true);
		// A requested showing gets timeout 0, a scheduled one 7 seconds; the flag is cleared only
		// once the window is attached.
		iLayout.setAutoFinishTimeout(sShowAdOnNextAwake ? 0L : FINISH_TIMEOUT);


	}

	/**
	 * Each call advances at most one stage. With no layout, it prepares one and returns. If the ad
	 * is not ready, it waits or reloads and returns. If the ad is ready, it attaches the window.
	 * So the window usually appears on a later awake than the one that created the layout.
	 */
	private void showAdsWindow(boolean moveToNextStep)
	{

		if(!ENABLE_ADS)
		{
			return;
		}
		if(iLayout == null)
		{
			prepareAdsWindow();
			return;
		}

		if(iLayout.isAttached())
		{
			return;
		}

		if(iLayout.getAdStatus() == AdsWindowLayout.AdStatus.RequestingAd)
		{
			return;
		}
		else if(iLayout.getAdStatus() == AdsWindowLayout.AdStatus.AdUnavailable)
		{
			iLayout.loadAd();
			return;
		}
		else if(iLayout.getAdStatus() == AdsWindowLayout.AdStatus.AdExpired)
		{
			iLayout.loadAd();
			return;
		}

		attachAdsWindow(moveToNextStep);
	}
	
	private void attachAdsWindow(final boolean moveToNextStep)
	{
		if(iLayout == null)
		{
			return;
		}
		
		if(iLayout.isAttached())
		{
			return;
		}
		
		log("Attach the window.");
		
		// If attaching fails, the flag and the layout are kept, so the next awake can retry.
		if(iLayout.attachWindow())
		{
			sShowAdOnNextAwake = false;
			iLayout.setOnDismissLayoutListener(
				new Runnable()
				{
					@Override
					public void run()
					{
						// The first dismissal ends the first-run state without advancing the
						// index. Scheduled showings advance the index, while forced showings
						// (moveToNextStep false) only record the time.
						setLastShowTime();
						
						if(iFtue)
						{
							iFtue = false;
							getPref().edit().putBoolean("ftue", false).apply();
						}
						else
						{
							if(moveToNextStep)
							{
								setDelayIndex(iDelayIndex + 1);
							}
						}
						
						// Clearing the layout lets the next prepare build a fresh one.
						iLayout = null;
					}
				});
		}
	}
	
	
    private void loadPref()
    {
        SharedPreferences pref = getPref();
        iFtue = pref.getBoolean("ftue", true);
        if(iFtue) //initialize ftue variables in pref
        {
        	// A stored 0 means the value is unset. It is replaced by the current time and saved,
        	// so the first-run countdown survives service restarts.
        	iFtueStartTime = pref.getLong("ftue-start-time", RIGHT_NOW);
        	if(iFtueStartTime == RIGHT_NOW)
        	{
	    		iFtueStartTime = System.currentTimeMillis();
				pref.edit().putLong("ftue-start-time", iFtueStartTime).apply();
        	}
        }
        
        iDelayIndex = pref.getInt("delay-index", 0);
        // The default of 0 for last-show-time makes the first scheduled check due immediately.
        iLastShowTime = pref.getLong("last-show-time", 0);
    }
    
    private void setLastShowTime()
    {
    	iLastShowTime = System.currentTimeMillis();
        getPref().edit().putLong("last-show-time", iLastShowTime).apply();
    }

    private void setDelayIndex(int index)
    {
    	// Out-of-range indexes are ignored, so the index can never move past the final NEVER
    	// entry.
    	if(index >= 0 && index < getDelays().length)
    	{
    		iDelayIndex = index; 
	        getPref().edit().putInt("delay-index", iDelayIndex).apply();
    	}
    }
	 
    private SharedPreferences getPref()
    {
        return getSharedPreferences("ads-window-service-pref", MODE_PRIVATE);
    }
    
    private String getSec(long time)
    {
    	return "" + time/1000 + " seconds";
    }
    private String getMinutes(long time)
    {
    	return "" + time/1000/60 + " minutes";
    }
    private String getHours(long time)
    {
    	return "" + time/1000/60/60 + " hours";
    }
    
	/**
	 * 0 means no charge is being timed. The field is static, so the value survives when the
	 * service is recreated within the same process.
	 */
	static long sChargeStartTime = 0L;

	@Override
	public void OnBattreyChange(BatteryMonitor.BatteryParams aBatteryParams)
	{
		if(aBatteryParams.isCharging())
		{
			// The start time is recorded only on the first charging event; later charging updates
			// keep it.
			if(sChargeStartTime == 0L)
			{
				sChargeStartTime = System.currentTimeMillis();
			}
		}
		else
		{
			if(sChargeStartTime != 0L)
			{
				// Example: a 40-minute charge exceeds the 30-minute limit. The index resets to 0
				// and the last-show time becomes now, so the next regular showing is due 30
				// minutes after unplugging. A shorter charge leaves the schedule unchanged.
				if(System.currentTimeMillis() - sChargeStartTime > CHARGING_TIME_TO_RESET_TIMERS)
				{
					setDelayIndex(0);
					setLastShowTime();
					log("Battery charge was more than the time needed. Reset timers");
				}
				else
				{
					log("Battery charge was less than the time needed. doing nothing.");
				}
				
				sChargeStartTime = 0L;
			}
		}
	}

	private boolean isScreenLocked() {
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// True while the keyguard restricts input, which is how a locked screen is detected.
		return km.inKeyguardRestrictedInputMode();
	}

	private void log(String log)
	{
	}
}
