package com.app.ui.activities;

/**
 * Which office hours value a selection refers to: start time, end time or the available flag.
 */
enum OfficeHoursField {
	FROM, TO, AVAILABLE;
}
