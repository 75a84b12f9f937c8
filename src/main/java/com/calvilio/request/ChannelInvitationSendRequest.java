/*
 * Builds a channelInvitationSend request for one channel and a list of to entries. cookie and
 * inviteMessage are optional and are added only through their with methods, each of which returns
 * this.
 */
package com.calvilio.request;

import java.util.List;

public final class ChannelInvitationSendRequest extends BaseRequest {
    public ChannelInvitationSendRequest(String channelUri, List<String> to) {
        super("channelInvitationSend");
        put("channelUri", channelUri);
        put("to", to);
    }

    public final ChannelInvitationSendRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }

    public final ChannelInvitationSendRequest withInviteMessage(String inviteMessage) {
        put("inviteMessage", inviteMessage);
        return this;
    }
}
