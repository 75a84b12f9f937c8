/*
 * Holds one row of a channel list, which is either a post, with optional channel details and a
 * pending flag, or a group invitation. isInvitation picks the branch, and getTitle and
 * getTimestamp read from the post or the invitation to match.
 */
package com.app.ui.activities;

import com.calvilio.group.GroupConversation;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.Conversation;

public final class ChannelListItem {
    public final Conversation post;
    /**
     * Boxed Boolean that the initializer and every constructor set; the getters unbox it, so it
     * must not be set to null.
     */
    public Boolean isInvitation = false;
    public final GroupConversation invitation;
    public final ChannelDetails channel;
    public final boolean isPending;
    public ChannelListItem(Conversation conversation, ChannelDetails channelDetails, boolean isPending) {
        this.post = conversation;
        this.isInvitation = false;
        this.invitation = null;
        this.channel = channelDetails;
        this.isPending = isPending;
    }

    public ChannelListItem(Conversation conversation, boolean isPending) {
        this.post = conversation;
        this.isInvitation = false;
        this.invitation = null;
        this.channel = null;
        this.isPending = isPending;
    }

    public ChannelListItem(GroupConversation groupConversation) {
        this.invitation = groupConversation;
        this.isInvitation = true;
        this.post = null;
        this.channel = null;
        this.isPending = false;
    }

    /**
     * For a post row, post must be non-null, because the first two constructors store the given
     * conversation without any check.
     */
    public final String getTitle() {
        if (this.isInvitation) {
            return this.invitation.name;
        } else {
            return this.post.title;
        }
    }

    public final long getTimestamp() {
        if (this.isInvitation) {
            return this.invitation.lastActivity;
        } else {
            return this.post.timestamp;
        }
    }
}
