/*
 * Completes a long-press selection once the sender's profile is known. It finds the message body
 * view, highlights it, and stores the message, sender name and text on the activity. It then fills
 * and opens the slide menu with message actions. MessageLongClickListener builds this action and
 * posts it through BackgroundTask2.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.UserProfile;
import com.app.observable.BooleanCallback;
import com.app.ui.LinkifyTextView;
import com.calvilio.ui.messages.MessageType;
import com.app.util.ActivityUtils;
import com.app.util.TriState;

final class MessageSelectAction implements BooleanCallback {
    final View anchorView;
    final ChatMessage message;
    final MessageLongClickListener parent;
    final View rootView;

    MessageSelectAction(MessageLongClickListener messageLongClickListener, ChatMessage chatMessage, View view, View view2) {
        this.parent = messageLongClickListener;
        this.message = chatMessage;
        this.anchorView = view;
        this.rootView = view2;
    }

    @Override
    public final boolean execute() {
        MessageType messageType = MessageType.fromValue(this.message.type);
        UserProfile user = this.parent.activity.profileManager.getUser(this.message.senderUri);
        // While the sender profile is still MAYBE, the action stops here with false, before the
        // activity is touched.
        if (user.state == TriState.MAYBE) {
            return false;
        }
        // anchorView comes from ChatsAdapter.getBodyView. When it is not itself a TextView, the
        // body is looked up inside it by R.id.message_body.
        if (this.anchorView instanceof TextView) {
            this.parent.activity.titleView = (TextView) this.anchorView;
        } else {
            this.parent.activity.titleView = (TextView) this.anchorView.findViewById(R.id.message_body);
        }
        // If no body view is found, the selection is abandoned but true is still returned, and
        // rootView's class is logged to show which row type it was.
        if (this.parent.activity.titleView == null) {
            AppLogger.logInfo("ConversationActivity", "Got and unexpected class type =>" + this.rootView.getClass().getCanonicalName());
            return true;
        }
        if (this.parent.activity.titleView instanceof LinkifyTextView) {
            if (!((LinkifyTextView) this.parent.activity.titleView).isSpanClicked()) {
                ((LinkifyTextView) this.parent.activity.titleView).setSpanClicked(true);
            }
        }
        this.parent.activity.styleView(this.parent.activity.titleView, R.color.conversation_message_body_selected, R.color.listItemSubtitle_selected);
        this.parent.activity.messageLabel = user.displayName;
        this.parent.activity.selectedMessage = this.message;
        // For a PING message the stored text is the localized ping string, not the message's own
        // text.
        this.parent.activity.messageText = MessageType.PING.equals(messageType) ? this.parent.activity.getApplicationContext().getString(R.string.conversation_ping) : this.message.messageText;
        this.parent.activity.titleDirty = true;
        this.parent.activity.setupMessageMenu(this.parent.activity.getSlideMenu());
        ActivityUtils.hideKeyboard(this.parent.activity);
        this.parent.activity.showSlideMenu();
        return true;
    }
}
