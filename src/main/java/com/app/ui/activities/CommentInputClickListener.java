package com.app.ui.activities;

import android.view.View;

/**
 * Typing into the comment field closes the emoticon picker.
 */
final class CommentInputClickListener implements View.OnClickListener {
    final GroupListsCommentActivity activity;

    CommentInputClickListener(final GroupListsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.emoticonPanel.hideEmoticonPicker();
    }
}
