/*
 * Footer selection callbacks for the event details screen. Showing the footer opens the activity's
 * options menu, and picking position 0 logs the gesture and deletes the event.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.app.ui.SelectionCallbacks;

final class GroupEventDetailsFooterListener extends SelectionCallbacks {
    final GroupEventDetailsActivity activity;

    GroupEventDetailsFooterListener(GroupEventDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        activity.openOptionsMenu();
    }

    @Override
    public final void onSelected(int position) {
        // Only position 0 has an action; every other position falls to default and is ignored.
        switch (position) {
            default:
                break;

            case 0:
                AppLogger.logGestureEvent("footer delete item", GroupEventDetailsActivity.class);
                GroupEventDetailsActivity.deleteEvent(activity);
                break;
        }
    }
}
