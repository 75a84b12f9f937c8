/*
 * Selects a history option when its radio button is tapped; nothing is sent until the confirm
 * button.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class HistoryOptionClickListener implements View.OnClickListener {

	final HistoryOptionAdapter adapter;
	final HistoryOption option;
	
	HistoryOptionClickListener(HistoryOptionAdapter adapter, HistoryOption option) {
		this.adapter = adapter;
		this.option = option;
	}
	
	@Override
	public final void onClick(View v) {
		// LOG
		AppLogger.logGestureEvent("historyRadioButton Positive Button Clicked", GroupChatHistorySettingsActivity.class);
		
		// Tapping the current option does nothing; otherwise the new duration is stored and the
		// adapter refresh re-checks every button from it.
		if (adapter.activity.selectedOption != option.duration) {
			adapter.activity.selectedOption = option.duration;
			
			// Update data set
			adapter.activity.historyAdapter.notifyDataSetChanged();
		}
	}
}
