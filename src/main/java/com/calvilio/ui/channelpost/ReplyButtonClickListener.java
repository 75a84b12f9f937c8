/*
 * Handles a tap on a top-level comment's reply button. It asks the activity to open a reply to
 * that comment, hides the button, selects the row and scrolls to it. The row's position is read
 * from its parent, which the cast requires to be a ListView.
 */
package com.calvilio.ui.channelpost;

import android.view.View;
import android.widget.ListView;

import com.app.AppLogger;
import com.calvilio.request.ChannelComment;
import com.app.ui.activities.ViewChannelPostActivity;

final class ReplyButtonClickListener implements View.OnClickListener{
    final ChannelPostCommentAdapter adapter;
    final ChannelComment channelPost;
    final CommentViewHolder holder;
    final View rowView;

    ReplyButtonClickListener(ChannelPostCommentAdapter adapter, ChannelComment channelPost,
                             CommentViewHolder holder, View rowView) {
        this.adapter = adapter;
        this.channelPost = channelPost;
        this.holder = holder;
        this.rowView = rowView;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("replyButton Clicked", ChannelPostCommentAdapter.class);

        ((ViewChannelPostActivity) adapter.context).openReply(this.channelPost.id);

        this.holder.replyButton.setVisibility(View.GONE);

        int position = ((ListView)this.rowView.getParent()).getPositionForView(this.rowView);
        // The tapped button's parent is highlighted. The same list position goes to selectView,
        // which reads item position - 1, and to scrollToComment.
        adapter.selectView((View)view.getParent(), position);

        ((ViewChannelPostActivity) adapter.context).scrollToComment(position);
    }
}
