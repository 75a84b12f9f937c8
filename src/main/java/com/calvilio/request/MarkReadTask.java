/*
 * Background task that marks a conversation as read up to its newest message. setKey must supply
 * the conversation uri before execute runs. Execute then looks up the conversation. If the newest
 * message is known and not yet read, it reports earlier unread incoming messages and passes a
 * "Read" status request to deleteRequest. It also records the message key in the ReadMarker, so
 * the same message is skipped next time.
 */
package com.calvilio.request;

import android.text.TextUtils;

import com.app.Alaska;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;

final class MarkReadTask extends BackgroundTask2 {
    private String conversationUri;
    final ReadMarker owner;

    private MarkReadTask(ReadMarker marker) {
        this.owner = marker;
    }

    /**
     * The byte parameter only selects this constructor; it is ignored.
     */
    MarkReadTask(ReadMarker marker, byte unused) {
        this(marker);
    }

    public final void setKey(String uri) {
        this.conversationUri = uri;
    }

    @Override
    protected final boolean execute() {
        Conversation conversation = this.owner.owner.getConversation(this.conversationUri);
        if (conversation.exists == TriState.YES) {
            String token = UserProfileManager.lastPathSegment(this.conversationUri);
            ChatMessage lastMessage = this.owner.owner.makeKey(token, conversation.lastMessageId);
            // The key has the form token#id: for example, token "abc" and id 42 give "abc#42".
            String lastMessageKey = token + "#" + conversation.lastMessageId;
            if (lastMessage.verdict == TriState.YES) {
                if ("read".equalsIgnoreCase(lastMessage.status) || TextUtils.equals(lastMessageKey, this.owner.lastReadKey)) {
                    return true;
                }
                // Walk back from the message before the newest until one that is already read
                for (long i = conversation.lastMessageId - 1; i >= 1; i--) {
                    ChatMessage message = this.owner.owner.makeKey(token, i);
                    if (message != null && message.verdict == TriState.YES && message.incoming) {
                        if ("read".equalsIgnoreCase(message.status)) {
                            break;
                        }
                        Alaska.getLifecycle().trackDToR(message, conversation.isGroupChat);
                    }
                }
                ((ChatDataService) this.owner.owner).deleteRequest(new MessageStatusRequest(this.conversationUri, conversation.lastMessageId, "Read"));
                this.owner.lastReadKey = lastMessageKey;
                Alaska.getLifecycle().trackDToR(lastMessage, conversation.isGroupChat);
                return true;
            }
        }
        // Returned when the conversation or its newest message is not confirmed to exist.
        return false;
    }
}
