/*
 * Supplies a component's on-screen views, and whether that component is currently active.
 */
package com.evvofen.android.internal.controller.automation;

import java.util.List;

public interface ComponentViewsProvider {

	public boolean isActive();	
	public List<ViewRef> getComponentViews();
	
}
