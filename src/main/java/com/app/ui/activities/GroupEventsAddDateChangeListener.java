package com.app.ui.activities;

import java.util.Date;

import com.app.ui.DateRangeListener;

final class GroupEventsAddDateChangeListener implements DateRangeListener {
    final GroupEventsAddActivity activity;

    GroupEventsAddDateChangeListener(GroupEventsAddActivity activity) {
        this.activity = activity;
    }
    // Moves the finish date by the same amount as the start date changed
    @Override
    public final void onDateRangeChanged(Date start, Date finish) {
        // Example: start 10:00 and finish 11:00 give a one-hour delta, so the finish picker moves
        // one hour later.
        long delta = finish.getTime() - start.getTime();
        activity.finishPicker.setDate(new Date(delta + activity.finishPicker.getDate().getTime()));
    }
}
