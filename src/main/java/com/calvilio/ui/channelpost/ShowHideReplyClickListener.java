/*
 * Toggles a top-level comment row's reply button when the row is tapped. It does nothing while
 * replies are blocked or replyEnabled is set. Before revealing a button, it hides the previously
 * revealed one and clears the row selection. It then records the new button as the adapter's
 * replyView, so buttons revealed this way show one at a time.
 */
package com.calvilio.ui.channelpost;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.activities.ViewChannelPostActivity;
import com.app.util.ActivityUtils;

final class ShowHideReplyClickListener implements View.OnClickListener{
    final ChannelPostCommentAdapter adapter;
    final CommentViewHolder holder;

    ShowHideReplyClickListener(ChannelPostCommentAdapter adapter, CommentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("showHideReplyButtonListener Clicked", ChannelPostCommentAdapter.class);
        if (!this.adapter.replyBlocked && !this.adapter.replyEnabled) {
            ActivityUtils.hideSoftKeyboard((ViewChannelPostActivity) this.adapter.context, true);
            // 0 is View.VISIBLE, so a tap on a row whose button is showing just hides it.
            if (this.holder.replyButton.getVisibility() == 0) {
                this.holder.replyButton.setVisibility(View.GONE);
            } else {
                this.adapter.hideReplyView();
                this.adapter.clearSelection();
                this.holder.replyButton.setVisibility(View.VISIBLE);
                this.adapter.replyView = this.holder.replyButton;
                ActivityUtils.hideKeyboard((ViewChannelPostActivity) this.adapter.context);
            }
        }
    }
}
