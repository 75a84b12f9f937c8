package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

/**
 * Footer of a list's comments: 0 goes back to the lists, 1 sends the typed comment.
 */
final class CommentFooterListener extends SelectionCallbacks {
    final GroupListsCommentActivity activity;

    CommentFooterListener(final GroupListsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(final int index) {
        if (index == 0) {
            activity.finish();
        } else if (index == 1) {
            GroupListsCommentActivity.sendComment(activity);
        }
    }

    @Override
    public final void onShow() {
        activity.finish();
    }
}
