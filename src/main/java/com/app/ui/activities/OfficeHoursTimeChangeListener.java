package com.app.ui.activities;

import com.app.AppLogger;
import com.app.ui.DateRangeListener;

import java.util.Date;

import org.json.JSONObject;

/**
 * Writes a picked time into the selected day's office hours. It relies on the selection stored by
 * a previous tag click or switch change. For a FROM selection it sets startTime and moves the end
 * picker's minimum; for TO it sets endTime and moves the start picker's maximum.
 */
final class OfficeHoursTimeChangeListener implements DateRangeListener {
	OfficeHoursTimeChangeListener(final ChannelOfficeHoursSettingsActivity channelOfficeHoursSettingsActivity) {
		this.activity = channelOfficeHoursSettingsActivity;
	}

	@Override
	public void onDateRangeChanged(final Date oldDate, final Date newDate) {
		try {
			// If no selection has been made yet, this throws, and the catch below logs it.
			final int dayIndex = activity.selection.dayIndex;
			final OfficeHoursField field = activity.selection.field;
			final JSONObject dayArray = (JSONObject) activity.officeHours.get(dayIndex);
			final JSONObject newDayArray = new JSONObject(dayArray.toString());
			final String date = activity.timeFormat.format(newDate);
			final OfficeHoursDayViews officeHoursDayViews = (OfficeHoursDayViews) activity.dayViews.get(dayIndex);
			// A FROM change limits the TO picker and a TO change limits the FROM picker, so the
			// two stay ordered. An AVAILABLE selection updates nothing.
			if (field == OfficeHoursField.FROM) {
				newDayArray.put("startTime", date);
				activity.officeHours.set(dayIndex, newDayArray);
				officeHoursDayViews.toTimePicker.setMinDateTime(ChannelOfficeHoursSettingsActivity.minDateTimeFor(newDate));
			} else if (field == OfficeHoursField.TO) {
				newDayArray.put("endTime", date);
				activity.officeHours.set(dayIndex, newDayArray);
				officeHoursDayViews.fromTimePicker.setMaxDateTime(ChannelOfficeHoursSettingsActivity.maxDateTimeFor(newDate));
			}
		} catch (final Exception e) {
			AppLogger.logError(e);
		}
	}

	final ChannelOfficeHoursSettingsActivity activity;
}
