/*
 * Shows a grid of three fixed text entries, each bound to a clickable TextView. Clicks on an entry
 * go to onItemClick. If an external listener is set, it takes the click. Otherwise a yellow
 * ColorPanelSample is created and the parent PanelGroup is asked to switch from this panel to it.
 * State saving and loading are passed straight to GridViewPanel.
 */
package com.evvofen.android.internal.panel.samples;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvofen.android.internal.panel.GridViewPanel;
import com.evvofen.android.internal.panel.PanelGroup;

import java.util.ArrayList;

public class GridPanelSample extends GridViewPanel
{
	ArrayList<String> iNames;
	private AdapterView.OnItemClickListener onItemClickListener;
	
	public GridPanelSample(Context aContext) {
		super(aContext);		
	}

	@Override
	public View onCreate(Bundle savedInstanceState) 
	{
		View view = super.onCreate(savedInstanceState);
		
		// The list is rebuilt on every onCreate, so the entries do not depend on any saved state.
		iNames = new ArrayList<String>();
		iNames.add("Squash");
		iNames.add("2048");
		iNames.add("Up Next...");
		setItems(iNames);
		
		return view;
	}

	@Override
	protected void releaseViewItem(View view) 
	{
	}

	@Override
	protected View getViewItem(View createdView, Object data, final int pos) 
	{
		// createdView is a recycled item or null, and only null leads to a new TextView.
		TextView view = (TextView)createdView;
		if (view == null)
		{
			view = new TextView(iContext);
			view.setClickable(true);
		}
		
		view.setText((String)data);
		// The listener is replaced on every bind so that the captured pos matches the position
		// currently shown, even in a recycled view.
		view.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View aView) 
			{
				// No AdapterView is passed, and the position doubles as the id, so an external
				// listener receives parent == null and id == position.
				onItemClick(null, aView, pos, pos);
			}
		});
		
		
		
		return view;
	}

	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// A registered listener fully replaces the default panel switch.
		if (onItemClickListener != null)
		{
			onItemClickListener.onItemClick(parent, view, position, id);
			return;
		}
		
		// The parent must be a PanelGroup, otherwise the cast throws.
		PanelGroup panelGroup = (PanelGroup)getParent();
		ColorPanelSample panel = new ColorPanelSample(iContext);
		panel.setColor(Color.YELLOW);
		panel.setName("Yello");
		panelGroup.switchPanel(this, panel, true);
	}

	@Override
	public void onSaveState(Bundle outState) 
	{
		super.onSaveState(outState);
	}
	
	@Override
	public void onLoadState(Bundle savedInstanceState) 
	{
		super.onLoadState(savedInstanceState);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener aListener)
	{
		onItemClickListener = aListener;
	}
}
