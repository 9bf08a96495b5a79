/*
 * Runs an automated typing benchmark for the input method. It records or builds key presses as
 * pairs of touch events, replays them into a view on a timer, and appends per-run results and
 * overall timing figures to TestLogs.txt in the public Downloads directory. init sets up a
 * singleton bound to the IME service. runTest then reads preferences, picks the reference text for
 * the input language, builds Keys from the keyboard layout, and starts a chain in which
 * runTestByKeys and dispatchTouchEventKeys post one Runnable per key. After each run,
 * onFinishedSingleTest records the duration and writeLog scores the field text;
 * onFinishedHandleKey feeds per-key timings into the counters that the summary reports.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.wp.WPConnector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.draterio.pckeyboard.Keyboard;
import org.draterio.pckeyboard.LatinIME;
import org.draterio.pckeyboard.R;

public class Test {

    private static final String TAG = "Test";

    /**
     * Threshold in milliseconds for counting a response as slow: a key duration without WP time,
     * or a WP duration, strictly above 100 counts; exactly 100 does not.
     */
    private static final long SLOW_CALL_DURATION = 100;

    /**
     * Compared against the "keyboard_tester_mode" preference, which defaults to MODE_KEYS_TIMER;
     * any other stored value matches neither branch in onBeginTest, clearFile, writeLog or
     * runTestByKeys.
     */
    public static final String MODE_KEYS_TIMER = "Test With Timer";
    public static final String MODE_REGRESSION = "Auto-Regression Mode";

    /**
     * Only printed in the timer-mode summary.
     */
    private static final boolean CLEAR_CACHED_WP_DATA_ON_EACH_TEST = true;
    private static final boolean RUN_GC_ON_EACH_SINGLE_TEST = false;

    /**
     * Created once by init; later init calls rebind the same object to a new service, so test
     * state survives service changes.
     */
    private static Test sInstance;

    /*
     * ATTACHED COMPONENTS
     */
    private InputMethodService iService;
    /**
     * Static and assigned in runTest; createRegressionKeysFromString reads its key geometry, so
     * runTest must run before any keys are built.
     */
    private static Keyboard iKeyboard;

    /*
     * PRIVATE MEMBERS
     */
    private boolean iRecording = false;
    private boolean iRunningTest = false;
    private long iStartRecordingTime;
    /**
     * Copies of every touch event seen while recording; an empty list marks the first event, which
     * stamps iStartRecordingTime.
     */
    private ArrayList<MotionEvent> iMotionEvents = new ArrayList<MotionEvent>();
    /**
     * Keys per minute: set in onBeginTest, raised by iSpeedStep after each run when iAutoInc is
     * set, and written in regression log rows.
     */
    private double iSpeed = 1;
    private double iSpeedStep = 0.5;
    private String iCurrentLanguageText = "";
    private String iCurrentLanguageTextWithErrors = "";
    /**
     * Runs remaining in regression mode; in timer mode it is a count of HOUR units measured from
     * runTestTimeStamp.
     */
    private int numberOfTestsLeft = 0;
    private int goodResult = 0;
    private int badResult = 0;
    private long iStartTestingTime;
    private long iRecordedTime;
    
    private boolean iAutoInc = false;
    private long iDelayBetweenKeys;
    private final long intervalBetweenKeys = 35;

    private final long systemBenchmarkTime = 30;
    private String runMode = "";
    private long runTestTimeStamp = 0;
    /**
     * Holds 60,000 ms, so in timer mode numberOfTestsLeft*HOUR is a duration in minutes, matching
     * the " minute" label in the log header.
     */
    private final long HOUR = 60 * 1000;
    private long iMinTestingTime;
    private long iMaxTestingTime;
    private long iTotalTestingTime;
    private long iMinKeyResponseTime;
    private long iMaxKeyResponseTime;
    private long iTotalKeyResponseTime;
    private long iSlowKeyDurationCount;
    private long iTotalKeysCount;
    private long iMinWPResponseTime;
    private long iMaxWPResponseTime;
    private long iTotalWPResponseTime;
    private long iSlowWPDurationCount;
    private long iTotalWPCount;
    
    private long iFirstTestCompareDuration = 0;

    /**
     * The list that dispatchTouchEventKeys replays; recording fills it, while onBeginTest points
     * it at keysRegression for both named modes.
     */
    private ArrayList<Keys> keys = new ArrayList<Keys>();
    private ArrayList<Keys> keysRegression = new ArrayList<Keys>();
    private Keys tempKey = new Keys();
    
    /**
     * Wall-clock time spent dispatching one down/up pair; dispatchTouchEventKeys subtracts it from
     * the next delay.
     */
    long keyDownUpStartTime;
    long keyDownUpTook;
    int keyCount;
    private long temp = 0;
    
    /*
     * CONSTANTS
     */
    private final String seperator = ";";
    
    /**
     * Each language has a correct text and a misspelled one: the misspelled text is what gets
     * typed, and the field result is compared with the correct text in addDidSuccessToRes.
     */
    private final String REGRESSION_TEXT_EN = "Its always a pleasure speaking with you, let me know when you're in town.";
 
    private final String REGRESSION_TEXT_WITH_ERRORS_EN = "Its alwa apleas speakibg wotj tou, letbme know when youre in town.";
    
    private final String REGRESSION_TEXT_HE = "\ufffd\ufffd\ufffd\ufffd, \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd. \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd.";
    
    private final String REGRESSION_TEXT_WITH_ERRORS_HE = "\ufffd\ufffd\ufffd\ufffd, \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd. \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd.";
    
    private final String REGRESSION_TEXT_DE = "Stuur me een kopie van de noturen van de vergadering van vandaag.";
    
    private final String REGRESSION_TEXT_WITH_ERRORS_DE = "Stuurme eem jopir vannde noturen vsn de vergsd van vandag.";	
    
    
    /*
     * CONSTRUCTORS
     */
    private Test(InputMethodService aService) {
        setInstance(aService);
    }

    /*
     * METHODS
     */
    /**
     * Create singleton instance
     * 
     * @param aService IME service
     */
    public static void init(InputMethodService aService) {

        // The first call creates the instance; later calls only swap the service.
        if (sInstance == null) {
            sInstance = new Test(aService);
        } else {
            sInstance.setInstance(aService);
        }
    }

    /**
     * Is test instance initialized?
     * 
     * @return true or false
     */
    public static boolean isInit() {
        return sInstance != null;
    }

    /**
     * Get Test singleton instance
     * 
     * @return Test instance
     */
    public static Test getInstance() {
        // Callers must run init first; otherwise this throws instead of returning null.
        if (sInstance == null) {
        	throw new NullPointerException("Did you forgot to call init for Test() class ?");
        }

        return sInstance;
    }

    /**
     * set current instance as current input method service
     * 
     * @param aService IME service
     */
    private void setInstance(InputMethodService aService) {
        iService = aService;
    }

    /*
     * Test Methods :
     */

    public void startRecord() {

        // A second start while recording is ignored, so the buffers are not cleared mid-recording.
        if (iRecording) {
            // already recording
            return;
        }

        // prepare for test - clean buffers
        cleanScreen();

        // Both buffers are reset and down/up pairing is re-armed before iRecording is set, so
        // onTouchEvent starts filling empty lists.
        startRecordingMotion();
        startRecordingKeys();

        iRecording = true;

        ToastCentered.makeText(iService, "Start Typing", Toast.LENGTH_LONG).show();
    }

    private void startRecordingMotion() {
        iMotionEvents.clear();
    }

    private void startRecordingKeys() {
    	keys.clear();
    	waitingForDown = true;
    }

    public void stopRecord() {

        if (!iRecording) {
            // not recording
            return;
        }

        iRecording = false;

        // get current text:
        InputConnection inputConnection = KeyboardController.getInstance().getCurrentInputConnection();
        // Reads up to 5000 characters on each side of the cursor and joins them into the reference
        // text. For inputs other than he/iw/en/de, setLanguage leaves this recorded value as the
        // text that runs are scored against.
        if (null != inputConnection) {
            CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(5000, 0);
            CharSequence textAfterCursor = inputConnection.getTextAfterCursor(5000, 0);
            iCurrentLanguageText = "";
            if (Utils.hasContent(textBeforeCursor)) {
                iCurrentLanguageText = textBeforeCursor.toString();
            }
            if (Utils.hasContent(textAfterCursor)) {
                iCurrentLanguageText += textAfterCursor.toString();
            }
        }

        stopRecordKeys();
        stopRecordMotion();

        // prepare for test :

        ToastCentered.makeText(iService,
                "Finished recording." + "\n" + "Press the 'G' Button to start test.",
                Toast.LENGTH_LONG).show();;
    }

    private void stopRecordMotion() {
        // Measured from the first touch event of the recording, not from startRecord.
        iRecordedTime = System.currentTimeMillis() - iStartRecordingTime;
    }

    private void stopRecordKeys() {
    	Log.d(TAG, "Record finished. number of keys: " + keys.size());
    	// onTouchEvent adds a Keys only once its UP arrives, so mDown and mUp are both set for
    	// every recorded item.
    	for(Keys item : keys) {
    		Log.d(TAG, "key down: " + item.mDown.getEventTime() + "key up: " + item.mUp.getEventTime());
    	}
    }
    
    public boolean isTestRunning() {
        return iRunningTest;
    }

    public void toggleRecord() {

        // When the tester preference is off (resource default when unset), the toggle does
        // nothing.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iService);

        boolean lEnableTester = prefs.getBoolean("keyboard_tester_enable",
                iService.getResources().getBoolean(R.bool.default_keyboard_tester_enable));

        if (!lEnableTester) {
            return;
        }

        if (iRecording) {
            stopRecord();
        } else {
            startRecord();
        }
    }

    public void runTest(View view, Keyboard keyboard) {

    	// A second press while a run is active ends the whole process instead of waiting for the
    	// chain of posted runs.
    	if(iRunningTest) {
    		iRunningTest = false;
    		System.exit(0);
    		return;
    	}
    	
        // Stored before the enable check, so the keyboard is updated even when testing is
        // disabled.
        iKeyboard = keyboard;
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iService);

        boolean lEnableTester = prefs.getBoolean("keyboard_tester_enable",
                iService.getResources().getBoolean(R.bool.default_keyboard_tester_enable));

        if (!lEnableTester) {
            return;
        }

        view.setKeepScreenOn(true);
        iFirstTestCompareDuration = 0;
        iAutoInc = prefs.getBoolean("keyboard_tester_inc_speed", iService.getResources().getBoolean(
                R.bool.default_keyboard_tester_inc_speed));
        // Reset per session; addDidSuccessToRes counts into these, and the non-timer summary
        // derives its success rate from them.
        goodResult = 0;
        badResult = 0;
        
        runMode = prefs.getString("keyboard_tester_mode", MODE_KEYS_TIMER);

        // Must precede onBeginTest, which builds keys from iCurrentLanguageTextWithErrors.
        setLanguage();
        
        onBeginTest(prefs, view);
    }

    private void setLanguage() {
        Log.d(TAG, "language: " + LatinIME.getInstance().getInputLanguage());
    	// The value is trimmed and lowercased, so "en_US" becomes "en_us" and matches the
    	// startsWith("en") branch, while "de" must match exactly.
    	String language = LatinIME.getInstance().getInputLanguage().trim().toLowerCase();
    	
    	if(language != null) {
    		if(language.equalsIgnoreCase("he") || language.startsWith("iw")) {
    			iCurrentLanguageText = REGRESSION_TEXT_HE;
                iCurrentLanguageTextWithErrors = REGRESSION_TEXT_WITH_ERRORS_HE;        
    		} else if(language.equalsIgnoreCase("en") || language.startsWith("en")) {
    			iCurrentLanguageText = REGRESSION_TEXT_EN;
    			iCurrentLanguageTextWithErrors = REGRESSION_TEXT_WITH_ERRORS_EN;    
    		} else if(language.equalsIgnoreCase("de")) {
    			iCurrentLanguageText = REGRESSION_TEXT_DE;
    			iCurrentLanguageTextWithErrors = REGRESSION_TEXT_WITH_ERRORS_DE;    
    		}
    	}
    }

	/**
	 * For each character, scans the layout in order and takes the first key whose label equals the
	 * character ignoring case, or, for a space, the first key reporting isSpaceKey. It taps that
	 * key's centre: a key at x=10, width 40, y=100, height 50 gives (30,125). Characters with no
	 * matching key are skipped, so the list can be shorter than the text.
	 */
	private void createRegressionKeysFromString(String regressionText) {
		// A fresh list is created so that an earlier list still referenced by keys is not emptied.
		keysRegression = new ArrayList<Keys>();
		keysRegression.clear();
		Keyboard.Key currKey = null;
		List<Keyboard.Key> allKeys = iKeyboard.getKeys();
		String charText = "";

		for(int i = 0; i < regressionText.length(); i++) {
			charText = String.valueOf(regressionText.charAt(i));
			boolean isSpacialKey = false;
			if(charText.equals(" ")) {
				isSpacialKey = true;
			}
	       	Iterator<Keyboard.Key> iter = allKeys.iterator();
        	while(iter.hasNext()) {
        		currKey = iter.next();
        		// The comparison ignores case and no shift is pressed, so an uppercase letter maps
        		// to the same key as its lowercase form.
        		if(charText.equalsIgnoreCase(String.valueOf(currKey.label))) {
					int keyPositionX = currKey.x + currKey.width / 2;
		    		int keyPositionY = currKey.y + currKey.height / 2;
		    		keysRegression.add(createKey(keyPositionX, keyPositionY, regressionText.charAt(i)));
		    		break;
		    		
				} else if(isSpacialKey) {
					if(currKey.isSpaceKey()) {
						int keyPositionX = currKey.x + currKey.width / 2;
			    		int keyPositionY = currKey.y + currKey.height / 2;
			    		keysRegression.add(createKey(keyPositionX, keyPositionY, regressionText.charAt(i)));	
			    		break;
					}
					
				}
 	        		
        	}
		}
	}
	
	/**
	 * Down and up share time 0, the same point and meta state 0; mChar keeps the source character,
	 * which no other code here reads.
	 */
	private Keys createKey(int moveToX, int moveToY, char aChar) {
		
		Keys key = new Keys();
		long lTime = 0;

		// create Down event
		key.mDown = MotionEvent.obtain(lTime, lTime, MotionEvent.ACTION_DOWN, moveToX, moveToY, 0);

		// create UP event
		key.mUp = MotionEvent.obtain(lTime, lTime, MotionEvent.ACTION_UP, moveToX, moveToY, 0);
		key.mChar = aChar;
		return key;
	}
	
	/**
	 * Ends the session when called fresh while a run is active, when regression runs reach zero,
	 * or in timer mode once the allowed minutes have passed. For example, 10 means 600,000 ms
	 * after runTestTimeStamp; the check happens only at the start of a run, so a run in progress
	 * finishes first.
	 */
	private void runTestByKeys(final View view, final int numberOfTestsLeft, boolean nextTest) {
		
    	if( (iRunningTest && nextTest == false) 
    			|| (!runMode.equals(MODE_KEYS_TIMER) && numberOfTestsLeft <= 0)
    			|| (runMode.equals(MODE_KEYS_TIMER) && runTestTimeStamp + numberOfTestsLeft*HOUR < System.currentTimeMillis())) {
    		Log.d(TAG, "runTestByKeys() - finished!");
        	iRunningTest = false;
        	onEndTest(view);
        	return; 
    	} else {
    		Log.d(TAG, "runTestByKeys()");
        	iRunningTest = true;
    	}

		this.numberOfTestsLeft = numberOfTestsLeft;
        
		cleanScreen();
        
        // Each run is prefixed with "counter: " in the field; writeLog later strips a prefix of
        // length (digits of counter)+2 before scoring.
        if(runMode.equals(MODE_KEYS_TIMER) || runMode.equals(MODE_REGRESSION)) {
			InputConnection ic = KeyboardController.getInstance().getCurrentInputConnection();
        	ic.commitText(counter + ": ", 0);
			counter++;
        }
        
        // The first run of a session deletes the log and writes its header. Later runs raise
        // iSpeed when iAutoInc is set, for example 350, 355, 360 in regression mode.
        if(nextTest == false) { //clear first time
        	clearFile();
        } else { 
    		if(iAutoInc) {
    			iSpeed += iSpeedStep;
    		}
        }
        
        dispatchTouchEventKeys(0, view);
	}

	/** This Method is responsible on dividing the delay between keys. Each key would be called in a "diff" time
	 * 
	 * @param i index of the key to dispatch
	 * @param view view receiving the touch events
	 */
	private void dispatchTouchEventKeys(final int i, final View view) {
	
	    // Index 0 stamps the run start and posts with no delay. Later keys wait iDelayBetweenKeys
	    // minus the previous key's dispatch time, so taps stay about one interval apart: at 200 ms
	    // with a 30 ms dispatch, the next key is posted after 170 ms.
	    long millsecForNextCall;
		// Reaching keys.size() ends the run; this is also what happens at once when keys is empty.
		if(i == keys.size()) {
			onFinishedSingleTest(view);
			return; 
		} else if (i <= 0) { //first call
			onStartSingleTest(view);
			millsecForNextCall = 0;
			keyCount = 0;
		} else { //which is most of the time
		    millsecForNextCall = iDelayBetweenKeys - keyDownUpTook;
	    }

		keyCount++;
		keyDownUpStartTime = System.currentTimeMillis();

		view.postDelayed(new Runnable() {
			
            public void run() {
            	final long lCurrTime = System.currentTimeMillis();
            	// the last key is not dispatched
            	if( i != keys.size() -1 ) {
    				Keys key = keys.get(i);
    			
                	// The timing measurement is tagged with this index before the pair is
                	// dispatched.
                	LatinIME.startMeasureKeyDurationWithKeyIndex(i);

    				view.dispatchTouchEvent(key.mDown);
                	view.dispatchTouchEvent(key.mUp);
            	}
            	// Measured even for the skipped last index, so the value is always fresh for the
            	// next delay.
            	keyDownUpTook = System.currentTimeMillis() - lCurrTime;
                dispatchTouchEventKeys(i+1, view);
            }
        }, millsecForNextCall);
	}
    
    /**
     * Records per-key figures: keyDuration is total minus the last WP call and decides only the
     * slow count, while min, max and total use the full analyzeTook. For example, 150 total with
     * 60 WP gives 90, which is not slow, but 150 feeds the min, max and total. A zero min or max
     * stands for "unset", so it is replaced by the next value.
     */
    public void onFinishedHandleKey(long analyzeTook, int keyIndex, char aChar) {
    	// get wpLastDuration:
    	long wpDuration = WPConnector.getsLastWPCallDuration();
    	
    	long keyDuration = analyzeTook - wpDuration;

        Log.i(TAG, "[" + keyIndex + "] key=" + aChar + " keyDuration=" + analyzeTook + " wpDuration=" + wpDuration);

        // update total statitistics:
        if (iMinKeyResponseTime == 0 || iMinKeyResponseTime > analyzeTook) {
            iMinKeyResponseTime = analyzeTook;
        }
        if (iMaxKeyResponseTime == 0 || iMaxKeyResponseTime < analyzeTook) {
            iMaxKeyResponseTime = analyzeTook;
        }
        if (keyDuration > SLOW_CALL_DURATION) {
            iSlowKeyDurationCount++;
        }

        iTotalKeyResponseTime += analyzeTook;

        iTotalKeysCount++;

        // now handle Web Service Calls stats:
        if (wpDuration != 0) {
            
            if (iMinWPResponseTime == 0 || iMinWPResponseTime > wpDuration) {
                iMinWPResponseTime = wpDuration;
            }
            if (iMaxWPResponseTime == 0 || iMaxWPResponseTime < wpDuration) {
                iMaxWPResponseTime = wpDuration;
            }
            if (wpDuration > SLOW_CALL_DURATION) {
                iSlowWPDurationCount++;
            }

            iTotalWPResponseTime += wpDuration;
            iTotalWPCount++;
            
        } else {
            Log.w(TAG, "wp duration is zero! Spare this key.");
        }
    }

    /**
     * Commits a space, then deletes up to 5000 characters on each side of the cursor, leaving the
     * field empty for fields up to that size.
     */
    private void cleanScreen() {
        InputConnection ic = KeyboardController.getInstance().getCurrentInputConnection();

        if (null != ic) {
            ic.commitText(" ", 0);
            ic.deleteSurroundingText(5000, 5000);
        }
    }

    /**
     * True while waiting for the DOWN that opens the next Keys pair; flipped by each DOWN and UP
     * during recording.
     */
    private boolean waitingForDown = true;

    /**
     * While recording, every event is copied. The first DOWN after an UP opens a Keys and the next
     * UP closes it and adds it; MOVE events, and further DOWNs before that UP, are only copied.
     */
    public void onTouchEvent(MotionEvent me) {
    	
    	
    	if (iRecording) {
            if (iMotionEvents.isEmpty()) {
                iStartRecordingTime = System.currentTimeMillis();
            }

            iMotionEvents.add(MotionEvent.obtain(me));

		    if (waitingForDown) {
		    	if (me.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d(TAG, "Down clicked. downtime:" + me.getDownTime() + ", eventT:" + me.getEventTime() + ", x:" + me.getX() + ", y:" + me.getY() + ", metaState:" + me.getMetaState());
		    		tempKey = new Keys();
		    		tempKey.mDown = MotionEvent.obtain(me);
					waitingForDown = false;
				}
			} else if (me.getAction() == MotionEvent.ACTION_UP) {
				Log.d(TAG, "up clicked. downtime:" + me.getDownTime() + ", eventT:" + me.getEventTime() + ", x:" + me.getX() + ", y:" + me.getY() + ", metaState:" + me.getMetaState());
				tempKey.mUp = MotionEvent.obtain(me);
				keys.add(tempKey);
				waitingForDown = true;
			}
    		
    	}
    }
    
	/**
	 * Scores the text before the cursor and appends one CSV-style row. Timer rows hold
	 * counter;V/X;PSS in MB;duration, and regression rows hold V/X;PSS;duration;speed;typed text.
	 * Total PSS is in kB, so 51200 becomes "50.00".
	 */
	private void writeLog(Context context) {
		InputConnection ic = KeyboardController.getInstance().getCurrentInputConnection();
		if(ic != null) {
			
			CharSequence inputNormalText = ic.getTextBeforeCursor(5000, 0);
			
			if(inputNormalText != null) {
				
				String resultText = inputNormalText.toString();
				String logLine = "";
				if(runMode.equals(MODE_KEYS_TIMER)) {
					String inputRegText = resultText.substring(String.valueOf(counter).length()+2);
					logLine = ""+counter;
					logLine += seperator + addDidSuccessToRes(inputRegText);
					Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
					Debug.getMemoryInfo(memoryInfo);
					// maxMem is updated only in timer mode and is reported in that mode's summary.
					maxMem = Math.max(maxMem,memoryInfo.getTotalPss()/1024.0);
					logLine += seperator + String.format("%.2f", memoryInfo.getTotalPss()/1024.0);
					// By now onFinishedSingleTest has overwritten iStartTestingTime with the run
					// duration, so the row gets the duration, not a timestamp.
					logLine += seperator + iStartTestingTime;
				} else if(runMode.equals(MODE_REGRESSION)) {
					String inputRegText = resultText.substring(String.valueOf(counter).length()+2);
					logLine = ""+addDidSuccessToRes(inputRegText);
					Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
					Debug.getMemoryInfo(memoryInfo);
					logLine += seperator + String.format("%.2f", (memoryInfo.getTotalPss()/1024.0));
					logLine += seperator + iStartTestingTime;
					logLine += seperator + iSpeed;
					logLine += seperator + inputRegText;
				}
				
				logLine = logLine + '\n';
				ToastCentered.makeText(iService, logLine, Toast.LENGTH_SHORT).show();
				writeToFile(logLine);
			}
		}
	}
	
	/**
	 * The whole typed text must equal the reference text, ignoring case, to count as good; any
	 * difference gives "X".
	 */
	private String addDidSuccessToRes(String inputRegText){
		String res = "";
		if (inputRegText.equalsIgnoreCase(iCurrentLanguageText)) {
			goodResult++;
			res += "V";
		} else {
			badResult++;
			res += "X"; 
		}
		
		return res;
	}
	
	/**
	 * Timer mode builds a detailed summary; the other modes write only the success rate. For
	 * elapsed time, 3,725,000 ms splits as 3725 s % 60 = 5, 62 min % 60 = 2 and 1 hour, giving
	 * "1:2:5".
	 */
	private void writeTestSummeryLog(View view) {
		String logText = "";
		if(runMode.equals(MODE_KEYS_TIMER)) {
			long timeTookMsec = System.currentTimeMillis() - runTestTimeStamp;
			
			// These integer averages divide by counter and iTotalKeysCount, so each must be
			// nonzero when the summary is written. The WP average is 0 when no WP call was made.
			long averageTestTime = iTotalTestingTime/counter;	
	        
			long keyAvgResponseTime = iTotalKeyResponseTime/iTotalKeysCount;
	        
	        long wpAvgResponseTime = iTotalWPCount == 0 ? 0 : iTotalWPResponseTime/iTotalWPCount;
	        
	    	int sec = (int) (timeTookMsec/1000 % 60);
	        int min = (int) (timeTookMsec/(1000*60) % 60);
	        int hours = (int) (timeTookMsec/(1000*60*60) % 24);  
	        
	        logText += seperator + hours + ":" + min + ":" + sec + "[h:m:s]";
			
			String summary = iSpeed + " " + "kpm test ended with " + counter + " Tests, Total duration of " 
			+ logText + ", " + "Max Mem Usage is " + maxMem;	
			
			summary += String.format("\nKeys tested amount: %d per %dms for a key. Single test should be over after %dms", 
					iTotalKeysCount, iDelayBetweenKeys, iDelayBetweenKeys*keys.size() );
			summary += String.format("\nTest durations [min/avg/max]: %d,%d,%d", iMinTestingTime, averageTestTime, iMaxTestingTime);
			summary += String.format("\nKey response durations [min/avg/max]: %d,%d,%d", iMinKeyResponseTime, keyAvgResponseTime, iMaxKeyResponseTime);
			summary += String.format("\nWP response durations [min/avg/max]: %d,%d,%d", iMinWPResponseTime, wpAvgResponseTime, iMaxWPResponseTime);
			summary += "\n\nSlow responses count (above " + SLOW_CALL_DURATION + "ms)";
			// The percentages are computed in double, so 3 slow out of 40 gives 7.5, not 0.
			double lWPSlowPercent = iSlowWPDurationCount;
			lWPSlowPercent /= iTotalWPCount;
			lWPSlowPercent*=100;
			
			summary += "\nWP count: " + iSlowWPDurationCount + ", percent " + lWPSlowPercent + "%";
			
			// calculate percent:
			double lPercent = iSlowKeyDurationCount;
			lPercent /= iTotalKeysCount;
			lPercent *= 100;
			
			summary += "\nKey count: " + iSlowKeyDurationCount + ", percent " + lPercent + "% (total keyboard without WP time)";
			
			String lBatteryLevelStr = String.format("\n\nBattary level: %f", Utils.getBatteryLevel(view.getContext()));
			summary += lBatteryLevelStr;
			
			String lClearedWPDataStr = String.format("\nClear WP cache during test: %s", String.valueOf(CLEAR_CACHED_WP_DATA_ON_EACH_TEST));
			summary += lClearedWPDataStr;
			
			String lPackageName = "\nTested in host app: " + KeyboardController.getInstance().getEditorInfo().getInfo().packageName;
			summary += lPackageName;
			
			String lHostAppVersionStr = "\nTested in host app version code: " + getAppVersionCode(KeyboardController.getInstance().getEditorInfo().getInfo().packageName);
			summary += lHostAppVersionStr;
			
			String lGingerAppVersionStr = "\n* Ginger app version: " + ("v" + Pref.getPref().getAppVersion() + " (" + Pref.getPref().getAppVersionCode() + ")");
			summary += lGingerAppVersionStr;
			
			String lDBGFlagStr = String.format("\nDBG flag is: %s", "OFF (ok)");
			
			summary += lDBGFlagStr;
			
    		Log.d(TAG, summary);
    		
    		// write summary to file
    		writeToFile("\n" + summary);
    		
			ToastCentered.makeText(view.getContext(), summary, Toast.LENGTH_LONG).show();;
			
			
		} else {		
			// The success rate uses integer division: 45 good of 60 gives 75.
			int numOfIterations =  goodResult + badResult;
			logText += "\nTest ended with " + goodResult + " good results" + " \n" + "out of "
			+ numOfIterations + " tries." + "\n" + "Success rate is " + (goodResult*100 / (goodResult + badResult)) + "%";
			writeToFile(logText);
		}
	}
	
	/**
	 * Any failure, such as an unknown package, yields version code 0 instead of an exception.
	 */
	private int getAppVersionCode(String pkgName) {
		
		try {
			PackageManager pm = iService.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(pkgName, 0);
			int versionCode = pi.versionCode;
			
			return versionCode;
		} catch (Throwable t) {
			return 0;
		}
	}
	
	/**
	 * When the lengths are equal, counts positions that differ, case-sensitively ("abc" vs "abd"
	 * gives 1); otherwise returns only the length difference ("abcd" vs "ab" gives 2).
	 */
	private int numOfMismatch(String checkText) {
		int errorAmount = 0;
		if(checkText.length() == iCurrentLanguageText.length()) {
			for(int i = 0; i < checkText.length() && i < iCurrentLanguageText.length(); i++) {
				if(checkText.charAt(i) != iCurrentLanguageText.charAt(i)) {
					errorAmount++;
				}
			}
		} else {
			errorAmount = Math.abs(checkText.length() - iCurrentLanguageText.length());
		}
		return errorAmount;
	}
	
  /**
   * Appends to TestLogs.txt under the public Downloads directory, encoding with the platform
   * default charset; an IOException is logged and otherwise dropped.
   */
  private void writeToFile(String text) {
	  try {
		  
		  String folderName = Environment.getExternalStoragePublicDirectory(
			        Environment.DIRECTORY_DOWNLOADS).toString();
		  File myFile = new File(folderName + File.separator+"TestLogs.txt");
		  myFile.getParentFile().mkdirs(); 
		  
		  FileOutputStream fOut = new FileOutputStream(myFile, true); 
		  fOut.write(text.getBytes()); 
		  fOut.flush();
		  fOut.close();

	  }
	  catch (IOException e) {
		  Log.e("Exception", "File write failed: " + e.toString());
	  } 
	}
  
  /**
   * Starts a session log afresh; only the two named modes write a header, so for other modes the
   * file is recreated by the first appended row.
   */
  private void clearFile() {
	  String folderName = Environment.getExternalStoragePublicDirectory(
		        Environment.DIRECTORY_DOWNLOADS).toString();
	  File myFile = new File(folderName + File.separator+"TestLogs.txt");
	  myFile.delete();
	  
	  String header = "";
	  if(runMode.equals(MODE_KEYS_TIMER)) {
		  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iService);
		  String manufacturerDetails = Build.MANUFACTURER + " " + Build.MODEL + ", " + prefs.getString("keyboard_tester_num_of_tests", "NA")+ " minute";
		  header = "Counter;" + "Memory;" + "TestDuration;" + manufacturerDetails + '\n';
		  writeToFile(header);
	  } else if(runMode.equals(MODE_REGRESSION)) {
		  header = "Success;" + "NumOfMismatch;" + "Memory;" + "TestDuration;" + "KPM;" + "Text;" + REGRESSION_TEXT_WITH_ERRORS_EN + '\n';
		  writeToFile(header);
	  }
  }
    /*
     * HIDDEN CLASSES
     */
    
    private class Keys {
    	/**
    	 * A key press as its DOWN and UP events, plus the character when built by createKey.
    	 */
    	private Keys(MotionEvent down, MotionEvent up) {
    		mDown = down;
    		mUp = up;
    	}
    	
    	private Keys() { }
    	
    	MotionEvent mDown;
    	MotionEvent mUp;
    	
    	char mChar;
    }

    private void onBeginTest(SharedPreferences prefs, View view) {

		// The preference is stored as a string and parsed with Integer.valueOf, so a non-numeric
		// value throws NumberFormatException; regression mode replaces it with 60.
		int numberOfTests = Integer.valueOf(prefs.getString("keyboard_tester_num_of_tests", "10"));
		
		if(runMode.equals(MODE_KEYS_TIMER)) {
	    	counter = 0;
	        iAutoInc = false;

	    	// The timer-mode speed comes from preferences; the default of 300 keys per minute
	    	// gives a delay of round(60000/300) = 200 ms.
	    	iSpeed = Integer.valueOf(prefs.getString("keyboard_tester_speed_kpm", "300"));
	        // there are x strike in one minute:
	        iDelayBetweenKeys = Math.round(60000.0/iSpeed);
	        
	        // Both named modes type the misspelled text plus a trailing '.', replacing any
	        // recorded keys; other modes replay the last recording as is.
	        createRegressionKeysFromString(iCurrentLanguageTextWithErrors + ".");
	    	keys = keysRegression;
	    	
	    	runTestTimeStamp = System.currentTimeMillis(); //will be used for calculate the duration 
        
		} else if(runMode.equals(MODE_REGRESSION)) {
			// Regression mode starts at 350 keys per minute, which gives round(171.43) = 171 ms
			// between keys, then raises the logged speed by 5 per run.
			iSpeed = 350;
			iDelayBetweenKeys = Math.round(60000.0/iSpeed);
			iAutoInc = true;
		    
	        iSpeedStep = 5;
			createRegressionKeysFromString(iCurrentLanguageTextWithErrors + ".");
	    	keys = keysRegression;
	    	numberOfTests = 60;
	    	runTestTimeStamp = System.currentTimeMillis(); //will be used for calculate the duration 
	    	
		}
		
		// All counters are zeroed before the first run, because onFinishedHandleKey and
		// onFinishedSingleTest only ever add to them.
		iTotalTestingTime = 0;
		
		iMinTestingTime = 0;
		iMaxTestingTime = 0;
		iTotalKeyResponseTime = 0;
		iMinKeyResponseTime = 0;
		iMaxKeyResponseTime = 0;

		iTotalKeysCount = 0;
		iSlowKeyDurationCount = 0;

	    iTotalWPResponseTime = 0;
		iMinWPResponseTime = 0;
		iMaxWPResponseTime = 0;

		iTotalWPCount = 0;
		iSlowWPDurationCount = 0;
	
		runTestByKeys(view, numberOfTests, false);
    }
    
    private void onEndTest(View view) {
        writeTestSummeryLog(view);
    }

    /**
     * Run number used for the field prefix and the log rows; onBeginTest resets it only in timer
     * mode.
     */
    private int counter = 0;
    private double maxMem = 0;
    
    private void onStartSingleTest(View view) {
		iStartTestingTime = System.currentTimeMillis();
    }
    
    
    /**
     * Ends one run: computes its duration minus 1000 ms (12,400 elapsed gives 11,400) and folds it
     * into min, max and total, with 0 treated as unset. It then clears the WP personal vocabulary,
     * logs the result while the typed text is still in the field, and only after that starts the
     * next run, whose cleanScreen wipes the field.
     */
    private void onFinishedSingleTest(View view) {
        
	    long took = (System.currentTimeMillis() - iStartTestingTime) - 1000;
	    // writeLog reads this field as the run duration.
	    iStartTestingTime = took;
	    
	    iTotalTestingTime += took;
	    
	    if(iMinTestingTime == 0 || iMinTestingTime > took) {
	    	iMinTestingTime = took;
	    }
	    
	    if(iMaxTestingTime == 0 || iMaxTestingTime < took) {
	    	iMaxTestingTime = took;
	    }
	    
	    WPConnector.getInstance().clearPersonalVocab();
	    
	    // Only regression mode counts runs down; timer mode ends on elapsed time in runTestByKeys.
	    if(runMode.equals(MODE_REGRESSION)) numberOfTestsLeft--;
	    
    	writeLog(view.getContext());
    	runTestByKeys(view,numberOfTestsLeft, true); // run next test
}

}
