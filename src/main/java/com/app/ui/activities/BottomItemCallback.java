/*
 * Runs when the end-chat task finishes: it removes the conversation through the listener's
 * activity, then finishes that activity.
 */
package com.app.ui.activities;

import com.calvilio.util.chatend.EndChatCallback;

final class BottomItemCallback
implements EndChatCallback {
    final BottomItemClickListener clickListener;

    BottomItemCallback(BottomItemClickListener bottomItemClickListener) {
        this.clickListener = bottomItemClickListener;
    }

    @Override
    public final void onEndChat() {
        this.clickListener.activity.removeConversation();
        this.clickListener.activity.finish();
    }
}
