/*
 * Times how long the keyboard takes to open and reports slow opens. All state is static and shared
 * across calls. onCreateProcess and onCreateService stamp start times, onKeyboardOpenStarted
 * resets the event map and starts the clock, startOpenKeyboardEvent and endOpenKeyboardEvent time
 * named steps in between, and onKeyboardOpenedDone measures the total. When the open took longer
 * than SLOW_OPEN_DURATION, it sends an alert carrying the step durations, the process and service
 * ages, and the open and service counters.
 */
package org.draterio.pckeyboard.ginger;

import androidx.collection.ArrayMap;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class records some data while the keyboard is opened, to check what the keyboard is doing.
 */
public class OpenKeyboardCheck {

	private static final String TAG = "OpenKeyboardCheck";
	private static final boolean DBG = false;
	
	public enum EventName {
		showWindow,
		onWindowShown,
		onInitializeInterface,		
		onBindInput,
		onStartInput,
		onCreateInputView,
		onCreateCandidatesView,
		onCreateInputMethodInterface,
		onStartInputView,
	};
	
	/**
	 * Threshold in milliseconds and a strict limit: an open of 1500 ms is reported, but one of
	 * exactly 1200 ms is not.
	 */
	private static final long SLOW_OPEN_DURATION = 1200; // 1.2 sec 
	
	private static class Event {
		String name;	
		long start;
		long duration;
		
		public Event(String name) {
			this.name = name;
		}
	}
	
	/**
	 * Keyed by event name, so starting the same step twice keeps only the latest start. The map is
	 * cleared on service creation, at each open start, when an open completes and when the
	 * keyboard closes.
	 */
	private static Map<String, Event> events = new ArrayMap<String, Event>();
	private static long processCreateTime;
	private static long serviceCreateTime;
	private static long openKeyboardStartTime;
	private static long openKeyboardCount;

	private static long serviceCreateCount;
	private static long serviceDestroyCount;


	public static void onCreateProcess() {
		processCreateTime = System.currentTimeMillis();
	}
	
	public static void onCreateService() {
		serviceCreateCount++;
		serviceCreateTime = System.currentTimeMillis();
		// The open counter restarts with each service instance, while the create and destroy
		// counters keep growing for the life of the process.
		openKeyboardCount = 0;
		events.clear();
	}
	
	public static void onDestoryService() {
		serviceDestroyCount++;
	}
	
	public static void onKeyboardOpenStarted() {
		openKeyboardCount++;
		openKeyboardStartTime = System.currentTimeMillis();
		events.clear();
	}
	
	public static void startOpenKeyboardEvent(EventName name) {
		Event event = new Event(name.toString());
		
		event.start = System.currentTimeMillis();
		events.put(name.toString(), event);
	}
	
	public static void endOpenKeyboardEvent(EventName name) {
		// An end without a matching start is ignored, and a step that was started but never ended
		// is reported with duration 0.
		Event event = events.get(name.toString());
		if (event != null) {
			event.duration = System.currentTimeMillis() - event.start;
		}
	}
	
	public static void onKeyboardOpenedDone() {
		
		// Events must be serialized here, before the map is cleared on the next line.
		JSONArray eventsJson = getEventsAsJson();
		
		events.clear();

		long now = System.currentTimeMillis();

		long openDuration = now - openKeyboardStartTime;
		long serviceCreatedDurationTime = now - serviceCreateTime;
		// If onCreateProcess was never called, processCreateTime is still 0, so this value becomes
		// the current epoch time in milliseconds.
		long processCreatedDurationTime = now - processCreateTime;
		
		if (openDuration > SLOW_OPEN_DURATION) {
			ArrayMap<String, String> params = new ArrayMap<String, String>();
			params.put("processDurationTime", String.valueOf(processCreatedDurationTime));
			params.put("serviceDurationTime", String.valueOf(serviceCreatedDurationTime));
			params.put("openDuration", String.valueOf(openDuration));
			params.put("events", eventsJson.toString());
			params.put("openKeyboardCount", String.valueOf(openKeyboardCount));
			params.put("serviceCreateCount", String.valueOf(serviceCreateCount));	
			params.put("serviceDestroyCount", String.valueOf(serviceDestroyCount));	
			
			// Editor details are attached only when the controller instance already exists.
			if (KeyboardController.isCreated()) {
				params.put("editorInfo", KeyboardController.getInstance().getEditorInfo().getInfoAsJson(false).toString());
			}
			
			SplunkAlert.getInstance().sendAlert("openKeyboardSlowly", params);
		}
	}
	
	public static void onKeyboardClosed() {
		events.clear();		
	}


	
	/**
	 * Builds one object per event holding name and durationMs, in the map's iteration order rather
	 * than call order. Any failure yields an empty array, so the alert is still sent.
	 */
	private static JSONArray getEventsAsJson()  {
		try {
			JSONArray result = new JSONArray();
			for (Map.Entry<String, Event> e:events.entrySet()) {
				Event event = e.getValue();
				JSONObject event_json = new JSONObject();
				event_json.put("name", event.name);
				event_json.put("durationMs", event.duration);
				result.put(event_json);
			}
			
			return result;
		}
		catch (Throwable th) {
			return new JSONArray();
		}
		
	}


	

}
