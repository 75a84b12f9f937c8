/*
 * Background task whose update sets the title view to the name of the list found by listUri and
 * the group URI.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;

final class GroupListsTitleTask extends BackgroundTask {
    final GroupListsCommentActivity activity;

    GroupListsTitleTask(GroupListsCommentActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void update() {
        activity.titleView.setText(activity.service.getList(activity.listUri, activity.getGroupUri()).name);
    }
}
