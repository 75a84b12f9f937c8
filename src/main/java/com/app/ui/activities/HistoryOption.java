/*
 * Pairs a display label with the HistoryDuration it selects, for one row of the history settings
 * list.
 */
package com.app.ui.activities;

final class HistoryOption {

    final GroupChatHistorySettingsActivity activity;
    
	public final String label;
	public final HistoryDuration duration;
	
	public HistoryOption(GroupChatHistorySettingsActivity activity, String label, HistoryDuration duration) {
		this.activity = activity;
	    this.label = label;
		this.duration = duration;
	}
	
}
