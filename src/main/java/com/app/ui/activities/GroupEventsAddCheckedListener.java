/*
 * Reacts to the toggle on the add-event screen by hiding the keyboard, switching both date pickers
 * between modes 1 and 0, and rewriting the start date through TimeUtils.withHourAndDay.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.util.ActivityUtils;
import com.app.util.TimeUtils;

final class GroupEventsAddCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GroupEventsAddActivity activity;

    GroupEventsAddCheckedListener(GroupEventsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        ActivityUtils.hideKeyboard(activity);
        if (checked) {
            activity.startPicker.setMode(1);
            activity.finishPicker.setMode(1);
            // Before the start date is rewritten, its current hour is saved in selectionStart and
            // dirty is cleared, so that hour can be restored on uncheck.
            activity.selectionStart = activity.startPicker.getDate().getHours();
            activity.dirty = false;
            activity.startPicker.setDate(TimeUtils.withHourAndDay(activity.startPicker.getDate(), true, 0, 0));
        } else {
            activity.startPicker.setMode(0);
            activity.finishPicker.setMode(0);
            // On uncheck the start date's GMT day of month is saved in selectionEnd. The saved
            // hour is passed back only if dirty is still false; otherwise hour 0 is passed.
            activity.selectionEnd = TimeUtils.dayOfMonthGmt(activity.startPicker.getDate());
            activity.startPicker.setDate(TimeUtils.withHourAndDay(activity.startPicker.getDate(), false, (activity.dirty) ? 0 : activity.selectionStart, activity.selectionEnd));
        }
    }
}
