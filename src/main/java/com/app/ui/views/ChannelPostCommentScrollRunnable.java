/*
 * Runnable that scrolls a post comment list so the row its hosting activity reports as selected
 * sits at the top, then clears the list's scrollOnSizeChange flag.
 */
package com.app.ui.views;

import android.util.Log;

import com.app.ui.activities.ViewChannelPostActivity;

final class ChannelPostCommentScrollRunnable implements Runnable {
    final ChannelPostCommentListView commentList;

    ChannelPostCommentScrollRunnable(ChannelPostCommentListView commentList) {
        this.commentList = commentList;
    }

    @Override
    public final void run() {
        // Casts the list's context, so the list must live inside a ViewChannelPostActivity.
        int position = ((ViewChannelPostActivity) this.commentList.getContext()).getSelectionPosition();
        Log.d("jdoe", "onSizeChanged, setSelection to position: " + position);
        this.commentList.setSelectionFromTop(position, 0);
        this.commentList.scrollOnSizeChange = false;
    }
}
