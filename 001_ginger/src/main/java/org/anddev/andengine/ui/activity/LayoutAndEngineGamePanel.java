/*
 * Builds the panel content from an inflated layout rather than a bare surface view. The subclass
 * supplies the layout ID and the ID of the render surface inside it. That view gets the same
 * configuration with the engine as renderer, and the inflated root becomes the view onCreate
 * returns.
 */
package org.anddev.andengine.ui.activity;

import android.content.Context;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutAndEngineGamePanel extends BaseAndEngineGamePanel {

	public LayoutAndEngineGamePanel(Context context) {
		super(context);
	}
	@Override
	protected void onSetContentView() {
		wholeLayoutView = this.getLayoutInflater().inflate(this.getLayoutID(), null);
		this.mRenderSurfaceView = (RenderSurfaceView)this.wholeLayoutView.findViewById(this.getRenderSurfaceViewID());

		this.mRenderSurfaceView.setEGLConfigChooser(false);

		this.mRenderSurfaceView.setRenderer(this.mEngine);
	}

	protected abstract int getLayoutID();
	protected abstract int getRenderSurfaceViewID();

}
