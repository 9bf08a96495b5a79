/*
 * Keeps the game panel given to init and hands any scene to its engine; calling setScene before
 * init throws a NullPointerException.
 */
package com.yourname.copterclassic.scenes;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseAndEngineGamePanel;

/**
 * Switches the scene shown by the game panel's engine.
 */
public class SceneManager {

	private static BaseAndEngineGamePanel sGamePanel;

	public static void init(BaseAndEngineGamePanel gamePanel) {
		sGamePanel = gamePanel;
	}

	public static void setScene(Scene scene) {
		sGamePanel.getEngine().setScene(scene);
	}
}
