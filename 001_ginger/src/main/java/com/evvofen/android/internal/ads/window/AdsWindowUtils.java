/*
 * Decides whether to start the battery monitor and the ads window services. Both start only when
 * the global ads flag is on and the persisted enable status is enabled. When interval is set,
 * twelve hours must also have passed since the last check. If the keyboard controller exists, the
 * keyboard must have been used for at least three days.
 */
package com.evvofen.android.internal.ads.window;

import android.content.Context;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.battery.BatteryMonitorService;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;

public class AdsWindowUtils
{

	static final String TAG = "AdsWindowUtils";
	
	static final boolean DBG = false;
	
	private static final long START_SERVICE_INTERVAL_CHECK = 1000 * 60 * 60 * 12;
	private static final long TURN_ON_AFTER_KEYBOARD_USAGE = 3;
	static final int disabled = -1;
	static final int enabled = 1;
    static final int unknown = 0;
    /**
     * This timestamp is held only in memory, so the throttle restarts with the process. It is
     * updated before the keyboard-usage check, so a rejected attempt also waits out the interval.
     */
    private static long startCheckTime = 0;
	public static void startAdsWindowServices(Context aContext, boolean interval)
	{
		if(!Definitions.ENABLE_ADS)
		{
			return;
		}		
		
		int enableStatus = getEnableStatus(aContext);
		if(enableStatus != enabled)
		{
			return;
		}
		long currentTimeMillis = System.currentTimeMillis();
		if(interval)
		{
			// Example: with interval true and the last check at T, any call before T+12h returns.
			if(startCheckTime + START_SERVICE_INTERVAL_CHECK > currentTimeMillis )
			{
				return;
			}
		}
		
		startCheckTime = currentTimeMillis;

		// keyboard should run at least 3 days before getting any message 
        if(KeyboardController.isCreated())
        {
            // Usage is checked only when the KeyboardController has been created; otherwise the
            // services start without this check.
            if(KeyboardController.getKeyboardServiceUsageTime(aContext).getDays() < TURN_ON_AFTER_KEYBOARD_USAGE)
            {
                return;
            }
        }
		BatteryMonitorService.start(aContext);
		AdsWindowService.start(aContext);

	}


	private static int getEnableStatus(Context aContext)
	{
		// An unknown status (0) is resolved once and then saved through Pref, so later calls reuse
		// the same decision.
		int enableStatus = Pref.getPref().getAdsWindowEnableStatus();
		if(enableStatus == unknown)
		{
			if(AppController.getInstance().isAppBeenUpgraded() != null)
			{
				/*
				 * If the app was upgraded, the ads window is disabled.
				 */
				enableStatus = disabled;
			}
			else
			{
				enableStatus = enabled; 
			}
			
			Pref.getPref().setAdsWindowEnableStatus(enableStatus);
			Pref.getPref().savePreferences(aContext);
		}
		return enableStatus;
	}
}
