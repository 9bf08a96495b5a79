// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.opengl.texture;

/**
 * Only filtering kept; AndEngine's also set alpha and wrapping.
 */
public class TextureOptions {
	public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions(false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true);

	/** Bilinear filtering when a texture is scaled. */
	final boolean mFilter;

	private TextureOptions(boolean pFilter) {
		mFilter = pFilter;
	}

	public boolean isFilter() {
		return mFilter;
	}
}
