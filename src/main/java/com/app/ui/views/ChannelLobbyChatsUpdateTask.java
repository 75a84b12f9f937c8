/*
 * Background task that refreshes a channel lobby's chats pane from the profile manager. It first
 * reloads the channel into the pane. When chat is enabled, it shows the newest chat of that
 * channel with its sender, picture, last message text and unread marker, plus a caption with the
 * chat count. When chat is off, it shows a default picture and a turned-off notice. Every widget
 * it touches is a field of the pane, so the pane must have them set up before the task runs.
 */
package com.app.ui.views;

import android.view.View;
import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.util.TriState;

import java.util.List;

final class ChannelLobbyChatsUpdateTask extends com.app.observable.BackgroundTask {
    final ChannelLobbyChatsPaneView pane;

    ChannelLobbyChatsUpdateTask(ChannelLobbyChatsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    protected final void update() {
        Conversation lastChat = null;
        UserProfileManager session = Alaska.getProfileManager();
        this.pane.channel = session.getChannel(this.pane.channelId);
        // Hidden up front so the unread marker only reappears when the latest message below is
        // incoming and unread.
        this.pane.splatView.setVisibility(View.GONE);
        if (this.pane.channel.chatEnabled) {
            int chatCount = 0;
            List<Conversation> conversations = (List) session.getConversations().get();
            Conversation lastChat2 = null;
            // Counts this channel's chats and keeps the most recent one.
            for (Conversation conv : conversations) {
                // Only channel conversations whose channelId equals this channel's uri count.
                // Because the test is a strict greater-than, ties keep the earlier one: timestamps
                // 10, 30, 30 give a count of 3 and the first 30 as latest.
                if (conv.isChannel && conv.channelId.equals(this.pane.channel.uri)) {
                    chatCount++;
                    if (lastChat2 == null || conv.timestamp > lastChat2.timestamp) {
                        lastChat2 = conv;
                    }
                }
            }

            lastChat = lastChat2;
            if (lastChat != null && lastChat.participants.size() > 0) {
                // The first participant is taken as the contact whose name and picture stand for
                // the chat.
                UserProfile contact = session.getUser((String) lastChat.participants.get(0));
                this.pane.lastTitleView.setText(contact.displayName);
                this.pane.lastTitleView.setVisibility(View.VISIBLE);
                this.pane.pictureView.setObservableImage(session.fetchContactConversation(contact));
                // The message is looked up by the last path segment of the conversation uri and
                // the conversation's last message id; its text is used only once its verdict is
                // YES.
                ChatMessage lastMsg = session.makeKey(UserProfileManager.lastPathSegment(lastChat.conversationUri), lastChat.lastMessageId);
                if (lastMsg.verdict == TriState.YES) {
                    this.pane.lastContentView.setText(lastMsg.messageText);
                    this.pane.lastContentView.setVisibility(View.VISIBLE);
                    // The status check ignores case, so "read" and "READ" also count as read.
                    if (lastMsg.incoming && !lastMsg.status.equalsIgnoreCase("Read")) {
                        this.pane.splatView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                this.pane.pictureView.setObservableImage(R.drawable.channel_lobby_chats_default);
                this.pane.lastTitleView.setVisibility(View.INVISIBLE);
                this.pane.lastContentView.setVisibility(View.VISIBLE);
                this.pane.lastContentView.setText(this.pane.getContext().getString(R.string.no_current_chat));
            }

            // The caption embeds chatCount, which is 0 when no conversation matched the channel.
            this.pane.captionView.setText(String.format(this.pane.getContext().getString(R.string.channel_chats_caption_with_count), Integer.valueOf(chatCount)));
        } else {
            this.pane.pictureView.setObservableImage(R.drawable.channel_lobby_chats_default);
            this.pane.captionView.setText(this.pane.getContext().getString(R.string.channel_chats_caption));
            this.pane.lastTitleView.setVisibility(View.INVISIBLE);
            this.pane.lastContentView.setVisibility(View.VISIBLE);
            this.pane.lastContentView.setText(this.pane.getContext().getString(R.string.channel_chat_turned_off));
        }
    }
}
