package com.app.ui.activities;

/**
 * Pairs a day index with the field being edited. It is stored as a view tag and read back by the
 * office hours listeners.
 */
final class OfficeHoursSelection {
	OfficeHoursSelection(final ChannelOfficeHoursSettingsActivity channelOfficeHoursSettingsActivity, final int dayIndex, final OfficeHoursField field) {
		this.activity = channelOfficeHoursSettingsActivity;
		this.dayIndex = dayIndex;
		this.field = field;
	}

	final ChannelOfficeHoursSettingsActivity activity;
	int dayIndex;
	OfficeHoursField field;
}
