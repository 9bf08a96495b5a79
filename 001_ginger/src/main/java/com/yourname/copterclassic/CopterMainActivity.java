/*
 * Hosts the copter game panel as the activity's whole content, shrinks it to 40% of the window
 * height, and forwards each activity lifecycle step to the panel's matching do-method. The same
 * game object is kept under two references: the general Panel one drives lifecycle calls, and the
 * game one drives pause and resume. A tap that reaches the activity toggles the game between
 * paused and running.
 */
package com.yourname.copterclassic;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.evvofen.android.internal.panel.GamePanel;
import com.evvofen.android.internal.panel.Panel;
import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.panel.samples.ColorPanelSample;

public class CopterMainActivity extends Activity {
	@SuppressWarnings("unused")
	private static final boolean DBG = false;

	private static final String TAG = "CopterMainActivity";

	/**
	 * Refers to the same object as iCopterGamePanel once onCreate has run, so the lifecycle
	 * methods below depend on onCreate having set it.
	 */
	private Panel iPanel;
	private CopterGamePanel iCopterGamePanel;
	private PanelGroup iPanelGroup;
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iPanelGroup = new PanelGroup(this);
		iCopterGamePanel = new CopterGamePanel(this);
		// Every callback is left empty, so win, loss and pause events from the game trigger
		// nothing here.
		iCopterGamePanel.setGamePanelEventsListener(new GamePanel.GamePanelEvents() {
			
			@Override
			public void onGameWin(boolean byOwnerShip) {
			}
			
			@Override
			public void onGameResumed(boolean userInitiated) {
			}
			
			@Override
			public void onGamePaused(boolean userInitiated) {
			}
			
			@Override
			public void onGameOver(boolean byOwnerShip) {
			}
		});
		ColorPanelSample panelSample = new ColorPanelSample(this);
		panelSample.setColor(Color.GREEN);
		panelSample.setName("Greeny");
		ColorPanelSample panelSample2 = new ColorPanelSample(this);
		panelSample2.setColor(Color.BLUE);
		panelSample2.setName("Bluish");
		ColorPanelSample panelSample3 = new ColorPanelSample(this);
		panelSample3.setColor(Color.RED);
		panelSample3.setName("Reddie");

		// doCreate must run before getView, because the view set as content is the one the panel
		// supplies.
		iPanel = iCopterGamePanel;
		iPanel.doCreate(savedInstanceState);
		setContentView(iPanel.getView());
		View lNeededView = iPanel.getView();
		{
			// setContentView has given the view its layout params, so they exist here; for a 1920
			// px tall window the panel gets 768 px.
			int lHeight = (int) (getWindowHeight() *.4);
			lNeededView.getLayoutParams().height = lHeight;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press of a tap toggles the game, so a single tap flips pause state once rather
		// than again on move or release.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(iCopterGamePanel.isGamePasued()){
				iCopterGamePanel.resumeGame();
			}else {
				iCopterGamePanel.pauseGame();				
			}
		}
		return super.onTouchEvent(event);
	}
	
		/**
		 * Reports the full default display height in pixels.
		 */
		int getWindowHeight() {
			DisplayMetrics displaymetrics = new DisplayMetrics(); 
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			return displaymetrics.heightPixels;
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false reports that no menu item was handled.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		iPanel.doStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting delays doResume until the UI thread works through its message queue, after the
		// view attached by onCreate has been queued for layout.
		iPanel.getView().post(new Runnable() {
			
			@Override
			public void run() {
				iPanel.doResume();
				
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		iPanel.doPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		iPanel.doStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		iPanel.doDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the panel add its own state to the bundle that onCreate later passes to doCreate.
		iPanel.onSaveState(outState);
	}

}
