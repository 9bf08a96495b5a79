/*
 * Hosts a SnakeGamePanel as the whole content of the activity and forwards each activity lifecycle
 * callback to the panel's matching do-method, with resume deferred through the view's message
 * queue. It also builds a PanelGroup holding two colour panels and a grid panel. After the panel's
 * view is set as content, its height is cut to 40 percent of the display height.
 */
package com.example.android.snake;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.evvofen.android.internal.panel.GamePanel;
import com.evvofen.android.internal.panel.Panel;
import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.panel.samples.ColorPanelSample;
import com.evvofen.android.internal.panel.samples.GridPanelSample;

public class SnakeMainActivity extends Activity {
    private static final boolean DBG = false;
    private static final String TAG = "PongMainActivity";

    private Panel iPanel;
    private SnakeGamePanel iSnakeGamePanel;

    private PanelGroup iPanelGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iPanelGroup = new PanelGroup(this);

        iSnakeGamePanel = new SnakeGamePanel(this);

        /**
         * Seteo el listener que es notificado de varias acciones que puede tomar el usuario en GamePanel
         */
        iSnakeGamePanel.setGamePanelEventsListener(new GamePanel.GamePanelEvents() {

            // All four callbacks are empty, so game events from the panel cause no action in this
            // activity.
            @Override
            public void onGameWin(boolean pause) {

            }

            @Override
            public void onGamePaused(boolean resume) {

            }

            @Override
            public void onGameOver(boolean restart) {

            }

            @Override
            public void onGameResumed(boolean pause) {
            }
        });

        ColorPanelSample colorPanel = new ColorPanelSample(this);
        colorPanel.setColor(Color.GREEN);
        colorPanel.setName("Greeny");
        colorPanel.setIcon(getResources().getDrawable(R.drawable.emoji_art_birthday));

        iPanelGroup.addPanel(colorPanel);
        iPanelGroup.addPanel(new GridPanelSample(this));
        ColorPanelSample colorPanel2 = new ColorPanelSample(this);
        colorPanel2.setColor(Color.BLUE);
        colorPanel2.setName("Bluish");
        iPanelGroup.addPanel(colorPanel2);

        iPanel = iSnakeGamePanel;

        // Creation runs before the panel's view is requested and set as the activity's content.
        iPanel.doCreate(savedInstanceState);

        setContentView(iPanel.getView());
        
        View view = iPanel.getView();
        
        // Calculate window height
        int windowHeight = getWindowHeight();
        // For example, a display 1920 pixels high gives (int)(1920 * 0.4) = 768 pixels.
        int newHeight = (int) (windowHeight * 0.4);
        // Set View height to newHeight
        LayoutParams lp = view.getLayoutParams();
        // The view has layout params only once setContentView has placed it, which is why this
        // runs afterwards.
        lp.height = newHeight;
    }
    
    int getWindowHeight() {
        // Calculate window height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics reports the display size available to the app, which can exclude system
        // decoration such as the navigation bar.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    protected void onStart() {
        super.onStart();

        iPanel.doStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume the panel once the view has processed its pending work
        iPanel.getView().post(new Runnable() {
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

        // The panel writes the snake view's state into outState; Android passes this bundle back
        // to onCreate on recreation, where it goes to doCreate.
        iPanel.onSaveState(outState);

    }

}
