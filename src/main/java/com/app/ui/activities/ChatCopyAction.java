/*
 * Builds one text transcript of the conversation's messages on a background task and hands it to a
 * subclass through handleBuiltText. attempt() loads every message first, then every sender. It
 * returns false if any of them is still MAYBE, so no partial transcript is built. Each message
 * becomes one line, formatted from the sender's display name and a per-type text, and lines are
 * joined by newlines.
 */
package com.app.ui.activities;

import android.text.TextUtils;

import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.Message;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.observable.BackgroundTask2;
import com.calvilio.ui.messages.MessageType;
import com.app.util.TriState;

import java.util.ArrayList;

abstract class ChatCopyAction
extends BackgroundTask2 {
    final ConversationActivity activity;

    ChatCopyAction(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    protected final boolean attempt() {
        Conversation conversation = this.activity.profileManager.getConversation(this.activity.conversationUri);
        String conversationId = UserProfileManager.lastPathSegment(this.activity.conversationUri);
        ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
        long messageCount = conversation.numMessages;
        boolean pending = false;
        // the last messageCount messages, oldest first, ending at lastMessageId
        for (long index = 0L; index < messageCount; ++index) {
            // For example, lastMessageId 50 and numMessages 3 fetch ids 48, 49 and 50. With
            // numMessages 0 the list is empty and the transcript is empty text.
            ChatMessage chatMessage = this.activity.profileManager.makeKey(conversationId, conversation.lastMessageId + index - conversation.numMessages + 1L);
            messages.add(chatMessage);
            if (chatMessage.verdict == TriState.MAYBE) {
                pending = true;
            }
        }
        if (pending) {
            return false;
        }
        // Senders are checked only after every message has resolved, because senderUri is read
        // from those messages.
        for (ChatMessage chatMessage : messages) {
            if (this.activity.profileManager.getUser(chatMessage.senderUri).state == TriState.MAYBE) {
                pending = true;
            }
        }
        if (pending) {
            return false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // first skips the separator before the first line, so the text has no leading newline.
        boolean first = true;
        for (ChatMessage chatMessage : messages) {
            if (first) {
                first = false;
            } else {
                stringBuilder.append("\n");
            }
            String string;
            // Pings use a fixed string. Context messages are blank for RealtimeLocation and
            // ChannelPost and use the message text otherwise. All other types use the message
            // text.
            switch (MessageType.fromValue(chatMessage.type)) {
                case PING: {
                    string = this.activity.getApplicationContext().getString(R.string.conversation_ping);
                    break;
                }
                case TEXT_WITH_CONTEXT: {
                    Message message = this.activity.profileManager.getTextMessageContext(chatMessage.textMessageContextId);
                    if (TextUtils.equals((CharSequence)"RealtimeLocation", (CharSequence)message.type)) {
                        string = "";
                        break;
                    }
                    if (!TextUtils.equals((CharSequence)"Dropbox", (CharSequence)message.type)) {
                        string = TextUtils.equals((CharSequence)"ChannelPost", (CharSequence)message.type) ? "" : chatMessage.messageText;
                        break;
                    }
                    // a Dropbox context falls through to the plain message text
                }
                default: {
                    string = chatMessage.messageText;
                    break;
                }
            }
            UserProfile userProfile = this.activity.profileManager.getUser(chatMessage.senderUri);
            stringBuilder.append(String.format(this.activity.getString(R.string.copy_chat_sender_message), userProfile.displayName, string));
        }
        return this.handleBuiltText(stringBuilder);
    }

    /**
     * Receives the finished transcript; its return value becomes the result of attempt().
     */
    protected abstract boolean handleBuiltText(StringBuilder text);
}
