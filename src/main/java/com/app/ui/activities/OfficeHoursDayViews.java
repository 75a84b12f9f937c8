package com.app.ui.activities;

import android.view.View;
import android.widget.Switch;

import com.app.ui.DateTimePickerView;

/**
 * Holds the views for one weekday row: its content container, its switch, and its start and end
 * time pickers.
 */
final class OfficeHoursDayViews {
	OfficeHoursDayViews(final ChannelOfficeHoursSettingsActivity channelOfficeHoursSettingsActivity) {
		this.activity = channelOfficeHoursSettingsActivity;
	}

	final ChannelOfficeHoursSettingsActivity activity;
	View container;
	Switch toggle;
	DateTimePickerView fromTimePicker;
	DateTimePickerView toTimePicker;
}
