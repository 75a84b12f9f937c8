/*
 * Whenever it runs, sets the title to the list's name once the list is known to exist.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;
import com.calvilio.group.GroupList;
import com.app.util.TriState;

/**
 * Keeps the title showing the name of the list being discussed.
 */
final class CommentLifecycleHandler extends BackgroundTask {
    final GroupListsCommentActivity activity;

    CommentLifecycleHandler(final GroupListsCommentActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void update() {
        final GroupList list = activity.service.getList(activity.listUri, activity.getGroupUri());
        // A list that is not known to exist leaves the title unchanged.
        if (list.exists == TriState.YES) {
            activity.titleView.setText(list.name);
        }
    }
}
