/*
 * Footer selection callbacks for the events list. Showing the footer opens the options menu, and
 * position 0 logs the gesture and opens the add-event screen.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.app.ui.SelectionCallbacks;

final class GroupEventsFooterListener extends SelectionCallbacks {
    final GroupEventsActivity activity;

    GroupEventsFooterListener(GroupEventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        activity.openOptionsMenu();
    }

    @Override
    public final void onSelected(int position) {
        // Any position other than 0 is ignored.
        switch (position) {
            default:
                break;

            case 0:
                AppLogger.logGestureEvent("footer addevent onAction", GroupEventsActivity.class);
                activity.openAddEventScreen();
                break;
        }
    }
}
