/*
 * Caches the radio button of one history setting row so that a reused row skips findViewById.
 */
package com.app.ui.activities;

import android.widget.RadioButton;

final class HistoryOptionViewHolder {

    final GroupChatHistorySettingsActivity activity;
    
	RadioButton radioButton;

	HistoryOptionViewHolder(GroupChatHistorySettingsActivity activity) {
		this.activity = activity;
	}
}
