/*
 * Keeps the message list's transcript mode in step with the scroll position. It also submits a
 * conversation update when the user scrolls while unread messages exist.
 */
package com.app.ui.activities;

import android.widget.AbsListView;

final class TranscriptScrollListener implements AbsListView.OnScrollListener {
    final ConversationActivity activity;

    TranscriptScrollListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        // States 1 and 2 are touch scrolling and flinging, so the idle state 0 never submits an
        // update.
        if (this.activity.hasUnreadMessages() && (i == 2 || i == 1)) {
            this.activity.profileManager.submitUpdate(this.activity.conversationUri);
        }
        // Always scroll to new messages only while the last one is fully visible.
        if (this.activity.messageList.getLastVisiblePosition() != this.activity.messageList.getAdapter().getCount() - 1 || this.activity.messageList.getChildAt(this.activity.messageList.getChildCount() - 1).getBottom() > this.activity.messageList.getHeight()) {
            // Example: with 20 rows, last visible row 19 and its bottom at 900 in an 880-pixel
            // list, the mode becomes 1, normal. The mode is set only when it changes.
            if (this.activity.messageList.getTranscriptMode() != 1) {
                this.activity.messageList.setTranscriptMode(1);
            }
        } else if (this.activity.messageList.getTranscriptMode() != 2) {
            this.activity.messageList.setTranscriptMode(2);
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
