package com.evvofen.android.internal.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The BatteryMonitor class estimates the average time (in ms) it takes the battery to go down by 1%.<br><br>
 * Each measurement runs from one battery level drop to the next one, while tracking how long the screen was OFF:<br>
 * <ul>
 * <li>Mostly screen ON: the measured time per 1% is added to the recent usage times and averaged.</li>
 * <li>Mostly screen OFF: the measured time per 1% is kept as the screen-off estimation.</li>
 * </ul><br>
 * On every battery update, the class sends an update notification to all its listeners.
 *
 */
public class BatteryMonitor {
	
	static private final String TAG = "BatteryMonitor";

	private static final boolean DBG = false;
	
	private static BatteryMonitor sInstance = null;
	
	public interface OnBattreyChangeListener {
		public void OnBattreyChange(BatteryParams aBatteryParams);
	}
	
	public class BatteryParams {
		public static final int VALUE_UNKNOWN = -1;
		private final int iBatteryLevel;	// in percent
		private final boolean isFullyCharged;
		private final boolean isCharging;
		private final int chargePlug;	// 1 ac, 2 usb
		
		// avg time per 1% decrease in milis
		private long iAvgTimePerPecentMS = -1;
		
		public BatteryParams(Intent aBatteryStatusIntent) {
			super();
			
			int level = aBatteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	        int scale = aBatteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	        
	        // A missing extra or a zero scale marks the level as unknown instead of dividing by
	        // zero.
	        if (level < 0 || scale <= 0) {
	        	iBatteryLevel = -1;
	        } else {
	        	// Scales the raw level to 0..100. Example: level 150 on scale 200 gives 75.
	        	iBatteryLevel = level * 100 / scale;
	        }

	        int status = aBatteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	        // A full battery also counts as charging, so no measurement runs while the battery is
	        // full.
	        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
	                             status == BatteryManager.BATTERY_STATUS_FULL;
	        isFullyCharged = status == BatteryManager.BATTERY_STATUS_FULL;
	        
	        chargePlug = aBatteryStatusIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		}
		
		@Override
		public String toString() {
			return iBatteryLevel + "%, isCharging=" + isCharging + ", AvgSecondsPerPecent=" + (iAvgTimePerPecentMS / 1000);
		}
		
		/**
		 * Get battery level in percent, or -1 for unknown
		 * 
		 * @return int 0..100% or -1 for unknown
		 */
		public int getBatteryLevel() {
			return iBatteryLevel;
		}

		public long getLeftBatteryTimeMS() {
			if (getBatteryLevel() != VALUE_UNKNOWN && iAvgTimePerPecentMS != VALUE_UNKNOWN) {
				// Example: 74% at 30,000 ms per percent gives 2,220,000 ms, about 37 minutes.
				return iAvgTimePerPecentMS * getBatteryLevel();
			}
			return VALUE_UNKNOWN;
		}
		
		public boolean isCharging() {
			return isCharging;
		}
		
		public boolean isUsbCharge() {
			return (chargePlug == BatteryManager.BATTERY_PLUGGED_USB);
		}
		
		public boolean isAcCharge() {
			return (chargePlug == BatteryManager.BATTERY_PLUGGED_AC);
		}

		public boolean isFullyCharge() {
			return isFullyCharged;
		}
	}
	
	/// const
	
	/** Used to decide if should start calculating values */ 
	private static final int SAMPLE_SCREEN_ON_STATE_IF_ABOVE = 85;
	
	/** Used to decide if should start calculating values */ 
	private static final int SAMPLE_SCREEN_OFF_STATE_IF_ABOVE = 95;
	
	/**
	 * Multiplier applied to the average time per percent once a screen OFF estimation is known.
	 */
	private static final float DEVICE_OFF_AVG_RATIO = 5.0f;
	
	// main data 
	private final Context iContext;
	
	private boolean iIsMeasuring;	// false means the measure values were reset
	private long iLastUpdateTime = 0;					// used in calculating to determine how much time passed since last estimate
	private int iLastBatteryLevel = 0;					// battery level when the current measure started
	private long iScreenOffAt;							// used to know when the screen turned off
	private long iScreenOffDuration;					// screen OFF counter accumulator
	private int iBatteryLevelReduceChange = -1;
	
	// last values calculated
	private BatteryParams iLastParams;
	
	// recent time per percent values in MS (the last 10 are kept)
	private final LinkedList<Long> iLastUsageTimes = new LinkedList<Long>();
	
	private long iLastAvgTimePerPercentMS = -1;
		
	// listeners
	private final List<OnBattreyChangeListener> iListeners = new ArrayList<BatteryMonitor.OnBattreyChangeListener>();
	
	private long iTimeEstimationPerPercentForOFF = BatteryParams.VALUE_UNKNOWN;
	
	
	private BroadcastReceiver iScreenChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {			
			if (intent == null || intent.getAction() == null) {
				return;
			}
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				BatteryMonitor.this.onScreenOn();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				BatteryMonitor.this.onScreenOff();
			}
		}
	};

	private BroadcastReceiver iBatteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {			
			// first, calculate everything
			BatteryParams params = new BatteryParams(intent);

			// Charging discards both the drop tracking and any measurement in progress, so no
			// interval spans a charge.
			if(params.isCharging)
			{
				iBatteryLevelReduceChange = -1;
				resetMeasureValues();
			}
			else
			{
				// The first level seen while discharging is only recorded. An estimate is computed
				// only after the level falls below the last recorded drop.
				if(iBatteryLevelReduceChange == -1)
					iBatteryLevelReduceChange = params.getBatteryLevel();
				else
				{
					if(params.getBatteryLevel() != BatteryParams.VALUE_UNKNOWN && iBatteryLevelReduceChange > params.getBatteryLevel())
					{
						iLastAvgTimePerPercentMS = calcBatteryRemainTime(params);
						iBatteryLevelReduceChange = params.getBatteryLevel();
					}
				}
			}

			// Every listener receives the latest known average, even when this event did not
			// change it.
			params.iAvgTimePerPecentMS = iLastAvgTimePerPercentMS;
			
			iLastParams = params; // update last values
			
			// update everyone
			for (OnBattreyChangeListener lis : iListeners) {
				lis.OnBattreyChange(params);
			}
		}
	};

	
	private BatteryMonitor(Context aContext) {
		iContext = aContext;
		
		loadAndInitTimes();
	}
	
	/**
	 * Init the singleton BatteryMonitor object
	 * 
	 * @param aContext application context
	 */
	public static void init(Context aContext) {
		// Only the first context is kept. Later calls to init are ignored.
		if (sInstance == null) {
			sInstance = new BatteryMonitor(aContext);
		}
	}
	
	/**
	 * Get the singleton BatteryMonitor instance
	 * @return the instance created by init()
	 * @throws NullPointerException if init() was not called yet
	 */
	public static BatteryMonitor getInstance() {
		if (sInstance == null) {
			throw new NullPointerException("BatteryMonitor is not created yet. Did you forget to call init()?");
		}
		return sInstance;
	}
		
	/**
	 * Start listening to Screen OFF/ON and Battery change events as well to start estimate the battery time.
	 */
	public void start() {
		resetMeasureValues();
		
		IntentFilter filter = new IntentFilter();
		
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// When this receiver is registered, the system delivers the sticky battery intent at once,
		// which starts the tracking.
		iContext.registerReceiver(iBatteryReceiver, filter);  
		
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		iContext.registerReceiver(iScreenChangeReceiver, screenFilter);
	}
	
	public void stop() {
		// Calling stop without a prior start makes unregisterReceiver throw an exception.
		iContext.unregisterReceiver(iBatteryReceiver);
		iContext.unregisterReceiver(iScreenChangeReceiver);
		
		resetMeasureValues();
	}
	
	/**
	 * Add listener which will be notified on Battery update events.
	 * @param aOnBattreyChangeListener
	 */
	public void addOnBattreyChangeListener(OnBattreyChangeListener aOnBattreyChangeListener) {
		// Duplicate listeners are ignored, so each listener is notified once per event.
		if (!iListeners.contains(aOnBattreyChangeListener)) {
			iListeners.add(aOnBattreyChangeListener);
		}
	}
	
	/**
	 * Remove listener.
	 * @param aOnBattreyChangeListener
	 */
	public void removeOnBattreyChangeListener(OnBattreyChangeListener aOnBattreyChangeListener) {
		iListeners.remove(aOnBattreyChangeListener);
	}
	
	public BatteryParams getLastBatteryParams() {
		return iLastParams;
	}

	
	/**
	 * Adds the off period that just ended to the accumulator. Screen events are ignored while no
	 * measurement runs.
	 */
	private void onScreenOn() {
		if (!iIsMeasuring) {
			return;
		}
		if (iScreenOffAt != 0) {
			long screenOffPeriod = System.currentTimeMillis() - iScreenOffAt;
			iScreenOffDuration += screenOffPeriod;
					
			iScreenOffAt = 0;
		}
	}
	
	private void onScreenOff() {
		if (!iIsMeasuring) {
			return;
		}
		// Keeps the first off time if several screen-off events arrive in a row.
		if (iScreenOffAt == 0) {
			iScreenOffAt = System.currentTimeMillis();
		}
	}
	
	
	/**
	 * Calculate the estimated average time per 1% battery decrease in MS.
	 * 
	 * The basic idea: we constantly measure the average time to go down by 1% and estimate the time by it.
	 * This mean that if we are at 74% and every 1% takes 30 sec, then most probably we will die in about 37 miniute.
	 * 
	 * 
	 * @param batteryParams current battery values
	 * @return Estimated average time per 1% decrease in ms, or the previous value if nothing was measured
	 */
	private long calcBatteryRemainTime(BatteryParams batteryParams) {

		final long prevEstimatedTime = iLastAvgTimePerPercentMS;
		if(batteryParams.isCharging())
		{
			Log.i(TAG, "isCharging=true. No measuring");
			resetMeasureValues();
			return prevEstimatedTime;
		}
		if(batteryParams.getBatteryLevel() == BatteryParams.VALUE_UNKNOWN) {
			return prevEstimatedTime;
		}


		if (iIsMeasuring) {
			int batteryLevelChange = Math.abs(iLastBatteryLevel - batteryParams.getBatteryLevel());
			if (batteryLevelChange == 0) {	// no change since the last value, keep measuring
				Log.i(TAG, "Same percent, leave.");
				return prevEstimatedTime;
			}
			
			// Closes a still-open screen-off period at the moment of the level drop, so the off
			// time covers the whole interval.
			if (iScreenOffAt != 0) {
				iScreenOffDuration += System.currentTimeMillis() - iScreenOffAt;
				iScreenOffAt = 0;
			}
			
			// we have battery level change, now measure
			long now = System.currentTimeMillis();

			long timePassedMS = now - iLastUpdateTime;
			// Divides by the number of percent dropped, so a 2% drop over 60,000 ms gives 30,000
			// ms per percent.
			long avgTimePerPercentMS = timePassedMS / batteryLevelChange; 
			// Fraction of the measured interval the screen spent off, as a whole percent. Example:
			// 57,000 ms off out of 60,000 ms gives 95.
			long screenOffDurationPercent = (long)((iScreenOffDuration / (float)timePassedMS) * 100);

			// Values of 98 or 99 are rounded up to 100, so a nearly all-off interval counts as
			// fully off.
			if (screenOffDurationPercent >= 98)
			{
				screenOffDurationPercent = 100;
			}
			
			// sample only when the screen was mostly ON
			boolean takeNewSample = 
				((100 - screenOffDurationPercent) >= SAMPLE_SCREEN_ON_STATE_IF_ABOVE);
						
			if (takeNewSample) {
				iLastAvgTimePerPercentMS = appendTimeEstimationPerPercent(avgTimePerPercentMS);
			}
			
			// screen off average calc
			final long lastTimeEstimationPerPercentForOFF = iTimeEstimationPerPercentForOFF;
			// An interval that was at least 95% screen off replaces the screen-off estimation and
			// persists it. Intervals between 16% and 94% off feed neither estimation.
			if (screenOffDurationPercent >= SAMPLE_SCREEN_OFF_STATE_IF_ABOVE) {
				iTimeEstimationPerPercentForOFF = avgTimePerPercentMS;
				saveTimeEstimationPerPercentForOFF(avgTimePerPercentMS);
			} else {
				// use previous value
				iTimeEstimationPerPercentForOFF = lastTimeEstimationPerPercentForOFF;
			}

			long estimatedShortTime;
			// Once any screen-off estimation is known, a freshly sampled average is multiplied by
			// 5. Example: a 30,000 ms average is reported as 150,000 ms.
			if (takeNewSample && iTimeEstimationPerPercentForOFF != BatteryParams.VALUE_UNKNOWN) { 

				estimatedShortTime = (long) (iLastAvgTimePerPercentMS * DEVICE_OFF_AVG_RATIO); 
			} else {
				estimatedShortTime = iLastAvgTimePerPercentMS;
			}
			// Every completed measurement clears the state, so the next battery event starts a new
			// interval from the current level.
			resetMeasureValues();	// In any case, prepare for the next measurement
			return estimatedShortTime;
		} else {
			// start measuring
			iLastUpdateTime = System.currentTimeMillis();
			iLastBatteryLevel = batteryParams.getBatteryLevel();
			
			// The screen state at the start must be read directly, because no screen broadcast
			// arrives for a state that already holds.
			PowerManager pm = (PowerManager)iContext.getSystemService(Context.POWER_SERVICE); 
			boolean isScreenON = pm.isScreenOn();
			
			// A start time of 0 means the screen is on. Otherwise the off period is counted from
			// the start of the measurement.
			iScreenOffAt  = (isScreenON ? 0 : iLastUpdateTime);
			iScreenOffDuration = 0;
			iIsMeasuring = true;
			
			Log.i(TAG, "Start to measure while: iLastBatteryLevel=" + iLastBatteryLevel + ", isScreenON=" + isScreenON + ".");
			
			// The first call only starts a measurement and returns the previous estimate
			// unchanged.
			return prevEstimatedTime;
		}
	} // calcBatteryRemainTime()
	
	private void resetMeasureValues() {
		iIsMeasuring = false;
		iLastUpdateTime = 0;
		iLastBatteryLevel = 0;
		iScreenOffAt = 0;
		iScreenOffDuration = 0;
	}
	
	private static final String PREFS_TIME_ESTIMATION_PER_PERCENT_FOR_OFF = "timeEstimationPerPercentForOFF";
	
	private static final String PREFS_RECENT_USAGE_TIMES = "recent-usage-times";
	
	/**
	 * Add value to the usage times.<br>
	 * This method adds a new average usage value to the prefs array.
	 * The class uses the last 10 values to calculate the average value. 
	 * 
	 * @param aNewVal new value to add
	 * @return long average value of the last usages, or 0 in case of non-positive input.
	 */
	private long appendTimeEstimationPerPercent(long aNewVal) {

		// Non-positive values are neither stored nor averaged, and a 0 is returned instead.
		if (aNewVal <= 0) {
			return 0;
		}
		
		if (aNewVal > 0) {
			iLastUsageTimes.add(aNewVal);
			// Only the 10 most recent values are kept, and the oldest ones are dropped first.
			while (iLastUsageTimes.size() > 10) {
				iLastUsageTimes.removeFirst();
			}
			
			saveLastUsageTimes();
		}
		
		long avg = 0;
		
		for (int i = 0; i < iLastUsageTimes.size(); ++i) {
			long l = iLastUsageTimes.get(i);
			
			avg += l;
		}
		
		// The list is never empty here, because a positive value was just added.
		avg /= iLastUsageTimes.size();
		return avg;
	}
	
	private void loadAndInitTimes() {
		loadTimeEstimationPerPercentForOFF();
		
		// With no stored value, "[]" is used, which gives an empty list and an unknown average.
		String s = getPref().getString(PREFS_RECENT_USAGE_TIMES, "[]");
		
		JSONArray arr;
		try {
			arr = new JSONArray(s);
		} catch (JSONException e) {
			return;
		}
		
		iLastUsageTimes.clear();
		long totalValSum = 0;
		for (int i = 0; i < arr.length(); ++i) {
			long val;
			try {
				val = arr.getLong(i);
				// Non-positive or unreadable entries are skipped, matching what
				// appendTimeEstimationPerPercent accepts.
				if (val > 0) {
					iLastUsageTimes.add(val);
					totalValSum += val;
				}
			} catch (JSONException e) {
				continue;
			}
		}
		
		long eq = BatteryParams.VALUE_UNKNOWN;
		if (!iLastUsageTimes.isEmpty()) {
			eq = totalValSum / iLastUsageTimes.size();
		}
		
		iLastAvgTimePerPercentMS = eq;
		
		// Applies the same 5x multiplier as calcBatteryRemainTime, so a restored estimate matches
		// one computed live.
		if (iTimeEstimationPerPercentForOFF != BatteryParams.VALUE_UNKNOWN
				&& iLastAvgTimePerPercentMS != BatteryParams.VALUE_UNKNOWN) {
			iLastAvgTimePerPercentMS *= DEVICE_OFF_AVG_RATIO;
		}
	}
	
	private void saveLastUsageTimes() {
		JSONArray arr = new JSONArray(iLastUsageTimes);
		getPref().edit()
			.putString(PREFS_RECENT_USAGE_TIMES, arr.toString())
			.apply();
	}
	
	private SharedPreferences getPref() {
		// Both the usage times and the screen-off estimation are stored in this one preferences
		// file.
		return iContext.getSharedPreferences("battery-monitor-info", Context.MODE_PRIVATE);
	}
	
	private void saveTimeEstimationPerPercentForOFF(long aNewVal) {
		getPref().edit()
			.putLong(PREFS_TIME_ESTIMATION_PER_PERCENT_FOR_OFF, aNewVal)
			.apply();
	}
	
	private void loadTimeEstimationPerPercentForOFF() {
		iTimeEstimationPerPercentForOFF = getPref().getLong(PREFS_TIME_ESTIMATION_PER_PERCENT_FOR_OFF, BatteryParams.VALUE_UNKNOWN);
	}
}
