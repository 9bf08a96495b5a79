// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.engine.options;

/** Drawing here is on a Canvas, so the OpenGL extension switch only records the choice. */
public class RenderOptions {
	private boolean mDisableExtensionVertexBufferObjects;

	public RenderOptions disableExtensionVertexBufferObjects() {
		mDisableExtensionVertexBufferObjects = true;
		return this;
	}
}
