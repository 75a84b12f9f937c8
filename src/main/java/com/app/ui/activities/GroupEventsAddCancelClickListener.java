/*
 * Closes the add-event screen by finishing its activity as soon as the cancel view is clicked,
 * with no confirmation step.
 */
package com.app.ui.activities;

import android.view.View;

final class GroupEventsAddCancelClickListener implements View.OnClickListener {
    final GroupEventsAddActivity activity;

    GroupEventsAddCancelClickListener(GroupEventsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
