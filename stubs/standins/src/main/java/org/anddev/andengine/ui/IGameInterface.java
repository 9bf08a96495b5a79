// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.ui;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public interface IGameInterface {
	Engine onLoadEngine();

	void onLoadResources();

	void onUnloadResources();

	Scene onLoadScene();

	void onLoadComplete();

	void onPauseGame();

	void onResumeGame();
}
