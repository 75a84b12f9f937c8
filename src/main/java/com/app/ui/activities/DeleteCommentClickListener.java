package com.app.ui.activities;

import android.view.View;

import com.app.util.ChannelUtils;

/**
 * The bottom item of a comment's menu (admins): asks before deleting the selected comment.
 */
final class DeleteCommentClickListener implements View.OnClickListener {
    final ViewChannelPostActivity activity;

    DeleteCommentClickListener(ViewChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChannelUtils.confirmDeleteComment(this.activity.getChannelUri(), this.activity.postKey,
                this.activity.selectedComment.id, this.activity);
    }
}
