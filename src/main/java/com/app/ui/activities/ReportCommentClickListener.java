package com.app.ui.activities;

import android.view.View;

import com.app.util.ChannelUtils;

/**
 * The bottom item of another subscriber's comment: asks before reporting the selected comment.
 */
final class ReportCommentClickListener implements View.OnClickListener {
    final ViewChannelPostActivity activity;

    ReportCommentClickListener(ViewChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showContent();
        ChannelUtils.confirmReportComment(this.activity, this.activity.getChannelUri(), this.activity.selectedComment.id,
                this.activity.postKey);
    }
}
