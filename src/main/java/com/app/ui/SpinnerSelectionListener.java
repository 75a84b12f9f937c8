/*
 * Bridges spinner selection events to a HeadSpinnerAdapter and an optional position callback.
 */
package com.app.ui;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	private final HeadSpinnerAdapter adapter;
	private final OnPositionSelectedListener listener; 

	public SpinnerSelectionListener(HeadSpinnerAdapter itemAdapter, OnPositionSelectedListener callback) {
		this.adapter = itemAdapter;
		this.listener = callback;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Save the head position
        adapter.setHeadPosition(adapter.getSelectedIndex());
		// This must follow the head-position save above, which reads the index this line
		// overwrites; the refresh then redraws the head and the marked row.
		adapter.setSelectedIndex(position);
		adapter.notifyDataSetChanged();
		
		if (listener != null)
			listener.onPositionSelected(position);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		// With no selection, the adapter falls back to the first item, and the callback is not
		// told.
		adapter.setSelectedIndex(0);
		adapter.notifyDataSetChanged();
	}
}
