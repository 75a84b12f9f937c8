/*
 * Reads the chat hours JSON from the intent into seven per-day objects, index 0 to 6. It then
 * builds one switch and a from/to pair of "HH:mm" time pickers for each day, and shows the day
 * list only while the always-available switch is off. The listener objects attached to these views
 * are each given this activity, so they can reach officeHours, dayViews, selection and
 * alwaysAvailable. readOfficeHours must run before addDayViews, which reads officeHours by day
 * index, and daysLayout must be found before the day views are added or onAvailabilityChanged
 * runs. applyChanges turns officeHours and the flag into the result intent.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.app.AppLogger;
import com.app.R;
import com.app.ui.DateTimePickerView;
import com.app.ui.FooterActionBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Edits a channel's chat hours: one entry per day of the week (0 = Sunday) with "available",
 * "startTime" and "endTime" ("HH:mm"), or always available. The result goes back under the same
 * extras it came with, with result code 1.
 */
public class ChannelOfficeHoursSettingsActivity extends BaseActivity {

	/**
	 * Parses "HH:mm" strings into Dates whose time of day is what the pickers edit; Locale.US
	 * keeps the digits independent of the device language.
	 */
	final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
	/**
	 * Filled by readOfficeHours in day order, so the list index equals "dayOfWeek"; addDayViews
	 * reads it by that index.
	 */
	final List<JSONObject> officeHours = new ArrayList<JSONObject>();
	final List<OfficeHoursDayViews> dayViews = new ArrayList<OfficeHoursDayViews>();
	OfficeHoursSelection selection;
	boolean alwaysAvailable;
	private LinearLayout daysLayout;

	/**
	 * The end of a day's hours must come after its start.
	 */
	static Date minDateTimeFor(final Date startTime) {
		// The earliest allowed end is one minute after the start, e.g. a start of 09:00 allows an
		// end from 09:01.
		return new Date(startTime.getTime() + 60000L);
	}

	/**
	 * Mirror rule for the start picker: an end of 17:00 allows a start up to 16:59.
	 */
	static Date maxDateTimeFor(final Date endTime) {
		return new Date(endTime.getTime() - 60000L);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_office_hours);

		// A missing extra counts as always available, so the day list starts hidden.
		alwaysAvailable = getIntent().getBooleanExtra("alwaysAvailable", true);
		// A null extra is read as an empty array, so every day gets the 09:00 to 17:00 default.
		readOfficeHours(getIntent().getStringExtra("officeHours"));

		final Switch alwaysSwitch = (Switch) findViewById(R.id.office_hours_always_available);
		alwaysSwitch.setChecked(alwaysAvailable);
		alwaysSwitch.setOnCheckedChangeListener(new OfficeHoursAvailabilityListener(this));
		daysLayout = (LinearLayout) findViewById(R.id.office_hours_days);
		// getWeekdays is indexed from 1 (Calendar.SUNDAY), with an empty string at 0, hence i + 1:
		// day 0 gets Sunday's name in the device locale.
		final String[] dayNames = new DateFormatSymbols().getWeekdays();
		for (int i = 0; i < 7; i++) {
			addDayViews(i, dayNames[i + 1]);
		}
		// Runs after all day views exist so the list's visibility matches the switch.
		onAvailabilityChanged(alwaysAvailable);

		final FooterActionBar footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
		footerActionBar.setOverflowEnabled(false);
		footerActionBar.setFooterActionBarListener(new OfficeHoursBackListener(this));
	}

	/**
	 * Takes the given hours; days that are missing get 09:00 to 17:00, not available.
	 */
	private void readOfficeHours(final String json) {
		try {
			// A non-object element makes getJSONObject throw; the catch below logs it and reading
			// stops.
			final JSONArray given = new JSONArray(json == null ? "[]" : json);
			for (int day = 0; day < 7; day++) {
				JSONObject dayJson = null;
				for (int i = 0; i < given.length(); i++) {
					// If several entries share a dayOfWeek, the last one wins; entries without it
					// or outside 0..6 are never matched.
					if (given.getJSONObject(i).optInt("dayOfWeek", -1) == day) {
						dayJson = given.getJSONObject(i);
					}
				}
				if (dayJson == null) {
					dayJson = new JSONObject().put("dayOfWeek", day).put("startTime", "09:00")
							.put("endTime", "17:00").put("available", false);
				}
				// The given object itself is kept, so edits made to it go into the result along
				// with any extra keys it had.
				officeHours.add(dayJson);
			}
		} catch (final JSONException e) {
			AppLogger.logError(e);
		}
	}

	private void addDayViews(final int dayIndex, final String dayName) {
		final JSONObject dayJson = officeHours.get(dayIndex);
		final OfficeHoursDayViews views = new OfficeHoursDayViews(this);
		views.toggle = new Switch(this);
		views.toggle.setText(dayName);
		views.toggle.setChecked(dayJson.optBoolean("available", false));
		views.toggle.setTag(new OfficeHoursSelection(this, dayIndex, OfficeHoursField.AVAILABLE));
		views.toggle.setOnCheckedChangeListener(new OfficeHoursCheckedChangeListener(this));
		final LinearLayout container = new LinearLayout(this);
		views.container = container;
		views.fromTimePicker = newTimePicker(dayIndex, OfficeHoursField.FROM, dayJson.optString("startTime", "09:00"));
		views.toTimePicker = newTimePicker(dayIndex, OfficeHoursField.TO, dayJson.optString("endTime", "17:00"));
		// Each picker is bounded by the other's current time so the start stays at least a minute
		// before the end.
		views.toTimePicker.setMinDateTime(minDateTimeFor(views.fromTimePicker.getDate()));
		views.fromTimePicker.setMaxDateTime(maxDateTimeFor(views.toTimePicker.getDate()));
		container.addView(views.fromTimePicker);
		container.addView(views.toTimePicker);
		// Days switched off keep their times but hide the pickers, and GONE frees their space.
		container.setVisibility(views.toggle.isChecked() ? View.VISIBLE : View.GONE);
		daysLayout.addView(views.toggle);
		daysLayout.addView(container);
		dayViews.add(views);
	}

	private DateTimePickerView newTimePicker(final int dayIndex, final OfficeHoursField field, final String time) {
		final DateTimePickerView picker = new DateTimePickerView(this, null);
		picker.setMode(2);
		try {
			// On a parse failure the error is logged and the picker keeps whatever date it had.
			picker.setDate(timeFormat.parse(time));
		} catch (final ParseException e) {
			AppLogger.logError(e);
		}
		picker.setTag(new OfficeHoursSelection(this, dayIndex, field));
		picker.setOnClickListener(new OfficeHoursTagClickListener(this));
		picker.setOnDateTimePickerViewChangeListener(new OfficeHoursTimeChangeListener(this));
		return picker;
	}

	/**
	 * The days are only shown while the channel is not always available.
	 */
	final void onAvailabilityChanged(final boolean available) {
		// This flag, not the switch itself, is what applyChanges sends back.
		alwaysAvailable = available;
		daysLayout.setVisibility(available ? View.GONE : View.VISIBLE);
	}

	final void applyChanges() {
		final Intent result = new Intent();
		// Every day is returned, including unavailable days and filled-in defaults.
		result.putExtra("officeHours", new JSONArray(officeHours).toString());
		result.putExtra("alwaysAvailable", alwaysAvailable);
		setResult(1, result);
	}
}
