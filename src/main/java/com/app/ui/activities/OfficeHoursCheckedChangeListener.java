/*
 * Toggles one day's office hours from its switch. The switch's tag holds the day and field, which
 * are stored as the current selection. The day's detail views are shown or hidden, and the JSON
 * entry for that day in officeHours gets an updated "available" flag.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.CompoundButton;

import com.app.AppLogger;

import org.json.JSONObject;

final class OfficeHoursCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	OfficeHoursCheckedChangeListener(final ChannelOfficeHoursSettingsActivity channelOfficeHoursSettingsActivity) {
		this.activity = channelOfficeHoursSettingsActivity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton switchButton, final boolean isChecked) {
		try {
			activity.selection = (OfficeHoursSelection) switchButton.getTag();
			final int dayIndex = activity.selection.dayIndex;
			final OfficeHoursField field = activity.selection.field;
			final OfficeHoursDayViews dayViews = (OfficeHoursDayViews) activity.dayViews.get(dayIndex);
			final View dayContentView = dayViews.container;
			final JSONObject dayJson = (JSONObject) activity.officeHours.get(dayIndex);
			// The day object is copied through a string round trip, and the list entry is then
			// replaced instead of being changed in place.
			final JSONObject newDayJson = new JSONObject(dayJson.toString());
			if (isChecked) {
				dayContentView.setVisibility(View.VISIBLE);
			} else {
				dayContentView.setVisibility(View.GONE);
			}
			newDayJson.put("available", isChecked);
			activity.officeHours.set(dayIndex, newDayJson);
		} catch (final Exception e) {
			// If any step throws, the error is logged. The list entry is only replaced at the last
			// step, so on failure it keeps its old value.
			AppLogger.logError(e);
		}
	}

	final ChannelOfficeHoursSettingsActivity activity;
}
