/*
 * A started-only service (onBind returns null) whose lifetime bounds the BatteryMonitor singleton:
 * creation initializes and starts it, destruction stops it, and the static start and stop methods
 * drive it.
 */
package com.evvofen.android.internal.battery;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that keeps the battery monitor running: it starts the monitor's battery and screen
 * tracking when created and stops it when destroyed.
 */
public class BatteryMonitorService extends Service
{
	public static void start(Context aContext)
	{
		aContext.startService(new Intent(aContext, BatteryMonitorService.class));
	}

	public static void stop(Context aContext)
	{
		aContext.stopService(new Intent(aContext, BatteryMonitorService.class));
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

		// init must come before getInstance. It gets the application context, so the monitor holds
		// no reference to this service.
		BatteryMonitor.init(getApplicationContext());
		BatteryMonitor.getInstance().start();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		BatteryMonitor.getInstance().stop();
	}
}
