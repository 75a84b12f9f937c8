/*
 * Forwards the overall availability switch's new state to the activity's onAvailabilityChanged.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

final class OfficeHoursAvailabilityListener implements CompoundButton.OnCheckedChangeListener {
	OfficeHoursAvailabilityListener(final ChannelOfficeHoursSettingsActivity channelOfficeHoursSettingsActivity) {
		this.activity = channelOfficeHoursSettingsActivity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton switchButton, final boolean isChecked) {
		activity.onAvailabilityChanged(isChecked);
	}

	final ChannelOfficeHoursSettingsActivity activity;
}
