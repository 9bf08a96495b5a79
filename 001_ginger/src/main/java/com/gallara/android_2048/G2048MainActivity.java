/*
 * Shows the 2048 game panel as the activity's content. It builds a KeyboardPanelGroup with three
 * sample panels and gives the game panel an event listener whose callbacks do nothing. It then
 * creates the panel's view and sets the content area to 40% of the screen height. Activity
 * lifecycle calls are passed on to the panel's do* methods, so the panel's onStop saving follows
 * the activity.
 */
package com.gallara.android_2048;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;

import com.evvofen.android.internal.panel.GamePanel;
import com.evvofen.android.internal.panel.KeyboardPanelGroup;
import com.evvofen.android.internal.panel.Panel;
import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.panel.samples.ColorPanelSample;
import com.evvofen.android.internal.panel.samples.GridPanelSample;

public class G2048MainActivity extends Activity {
	private static final boolean DBG = false;
	private static final String TAG = "G2048MainActivity";

	private PanelGroup iPanelGroup;
	private Panel iPanel;

	private G2048GamePanel iG2048GamePanel;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.g2048_main, menu);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*----------------------------------------------------- */
		iPanelGroup = new KeyboardPanelGroup(this);

		iG2048GamePanel = new G2048GamePanel(this);
		// Win, resume, pause and game-over events are received but have no effect here.
		iG2048GamePanel.setGamePanelEventsListener(new GamePanel.GamePanelEvents() {

			@Override
			public void onGameWin(boolean continued) {
				
			}

			@Override
			public void onGameResumed(boolean isResumed) {
				
			}

			@Override
			public void onGamePaused(boolean isPaused) {
				
			}

			@Override
			public void onGameOver(boolean brokeNewRecord) {
				
			}
		});
		ColorPanelSample mPanelSample;
		mPanelSample = new ColorPanelSample(this);
		mPanelSample.setColor(Color.GREEN);
		mPanelSample.setName("Greeny");
		mPanelSample.setIcon(getResources().getDrawable(R.drawable.emoji_art_birthday));
		iPanelGroup.addPanel(mPanelSample);

		// These samples go into iPanelGroup; the content set below is the game panel's own view.
		GridPanelSample mGridPanelSample = new GridPanelSample(this);
		iPanelGroup.addPanel(mGridPanelSample);

		mPanelSample = new ColorPanelSample(this);
		mPanelSample.setColor(Color.BLUE);
		mPanelSample.setName("Bluish");
		iPanelGroup.addPanel(mPanelSample);

		/*----------------------------------------------------- */
		iPanel = iG2048GamePanel;
		// doCreate builds the panel's view; getView is used only after this call.
		iPanel.doCreate(savedInstanceState);
		iPanel.getView().setBackgroundColor(0xFFFAF8EF);
		setContentView(iPanel.getView());

		/*----------------------------------------------------- */
		View currentView = getWindow().getDecorView().findViewById(android.R.id.content);
		// The content height is 40% of the display height; for example, 1920 px gives (int) 768.0
		// = 768.
		int adjustedPanelHeight = (int)(getWindowHeight() * 0.40);
		currentView.getLayoutParams().height = adjustedPanelHeight;
		
	}

	int getWindowHeight() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		iPanel.doStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		iPanel.doResume();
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
		// Only saving is forwarded; the game panel's onSaveState is empty, so the board survives
		// through its preferences, not this Bundle.
		iPanel.onSaveState(outState);
	}
}
