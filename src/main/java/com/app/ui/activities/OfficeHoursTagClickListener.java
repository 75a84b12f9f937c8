/*
 * Records the tapped view's tagged day and field as the current selection, so the next time change
 * knows what to update.
 */
package com.app.ui.activities;

import android.view.View;

final class OfficeHoursTagClickListener implements View.OnClickListener {
	OfficeHoursTagClickListener(final ChannelOfficeHoursSettingsActivity channelOfficeHoursSettingsActivity) {
		this.activity = channelOfficeHoursSettingsActivity;
	}

	@Override
	public void onClick(final View v) {
		activity.selection = (OfficeHoursSelection) v.getTag();
	}

	final ChannelOfficeHoursSettingsActivity activity;
}
