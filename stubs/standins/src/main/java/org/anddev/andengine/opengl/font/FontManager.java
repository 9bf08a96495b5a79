// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<Font> mFontsManaged = new ArrayList<Font>();

	public void loadFont(Font pFont) {
		mFontsManaged.add(pFont);
	}
}
