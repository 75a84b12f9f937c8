/*
 * Handles taps on a message's slide menu. Position 0 copies message text and position 1 resends
 * the message this listener was built with. Both then clear titleDirty, restyle the title view
 * with the message-body background and black text, and show a toast. Any other position only
 * closes the menu.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ActivityUtils;

final class MessageMenuListener
implements OnSlideMenuItemClickListener {
    final ConversationActivity conversationActivity;
    /**
     * Only the resend item uses this message; copying goes through the activity.
     */
    final ChatMessage message;

    MessageMenuListener(ConversationActivity conversationActivity, ChatMessage chatMessage) {
        this.conversationActivity = conversationActivity;
        this.message = chatMessage;
    }

    @Override
    public final void onItemClick(SlidingMenuItem slidingMenuItem, int position) {
        switch (position) {
            case 0: {
                AppLogger.logGestureEvent("on copy message selected", ConversationActivity.class);
                this.conversationActivity.copyMessageText();
                this.conversationActivity.titleDirty = false;
                this.conversationActivity.styleView(this.conversationActivity.titleView, R.color.conversation_message_body_bg, R.color.black);
                ActivityUtils.showToast(this.conversationActivity, this.conversationActivity.getString(R.string.message_copied));
                break;
            }
            case 1: {
                AppLogger.logGestureEvent("on copy resend message selected", ConversationActivity.class);
                this.conversationActivity.resendMessage(this.message);
                this.conversationActivity.titleDirty = false;
                this.conversationActivity.styleView(this.conversationActivity.titleView, R.color.conversation_message_body_bg, R.color.black);
                ActivityUtils.showToast(this.conversationActivity, this.conversationActivity.getString(R.string.message_resent));
            }
        }
        // Runs for every position, including unhandled ones.
        this.conversationActivity.closeSlideMenu();
    }
}
